/*
 * Wraps an AndroidX StartActivityForResult launcher so that one object can start activities and
 * route each result to the callback passed with the launch.
 */
package com.sylatro.library.base.activity

import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import obfuse.NPStringFog

/**
 * 用于处理[Activity.startActivityForResult]
 */
class ActivityResultLauncher {

    private lateinit var launcher: androidx.activity.result.ActivityResultLauncher<Intent>
    /**
     * Only one callback is held. Each launch replaces it, and a null callback drops the result.
     */
    private var callback: ((ActivityResult) -> Unit)? = {}

    private fun notifyResult(result: ActivityResult) {
        callback?.invoke(result)
    }

    fun launch(
        intent: Intent,
        options: ActivityOptionsCompat? = null,
        callback: ((ActivityResult) -> Unit)? = {},
    ) {
        // launcher must already be set by onActivityCreate or onCreate; otherwise this throws
        // UninitializedPropertyAccessException.
        this.callback = callback
        launcher.launch(intent, options)
    }

    fun onActivityCreate(activity: AppCompatActivity) {
        Log.d(
            NPStringFog.decode(""), ""
        )
        // Registration must happen before the host activity or fragment is started, which is why
        // BaseActivity calls this from its onCreate.
        launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            Log.d(
                NPStringFog.decode(""), ""
            )
            notifyResult(it)
        }
    }

    fun onCreate(fragment: Fragment) {
        launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            notifyResult(it)
        }
    }

}
