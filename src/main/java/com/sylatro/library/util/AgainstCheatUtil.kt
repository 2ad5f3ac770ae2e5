/*
 * When the argument is null, finishes and removes every task of this app and shows a long toast,
 * returning true; a non-null argument leaves the app untouched and returns false.
 */
package com.sylatro.library.util

import android.app.ActivityManager
import android.os.Build
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.sylatro.library.base.BaseApp
import obfuse.NPStringFog

/**
 * 防作弊工具类
 */
object AgainstCheatUtil {

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun showWarn(obj: Any?): Boolean {
        // Any non-null object counts as a pass, so nothing is closed.
        if (obj != null) return false

        // 结束本APP的所有任务
        (BaseApp.context.getSystemService(NPStringFog.decode("")) as ActivityManager).apply {
            for (task in getAppTasks()) {
                task.finishAndRemoveTask()
            }
        }

        Toast.makeText(
            BaseApp.context,
            NPStringFog.decode(""),
            Toast.LENGTH_LONG
        ).show()

        return true
    }

}
