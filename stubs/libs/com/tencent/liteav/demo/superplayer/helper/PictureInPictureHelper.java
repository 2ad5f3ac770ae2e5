/* Stand-in for PictureInPictureHelper of the Tencent SuperPlayer demo module (source-only demo, not in the tree): asks AppOps whether picture-in-picture is allowed. */
package com.tencent.liteav.demo.superplayer.helper;

import android.app.Activity;
import android.app.AppOpsManager;
import android.os.Build;
import android.os.Process;

public class PictureInPictureHelper {
    public static boolean hasPipPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
        AppOpsManager ops = activity.getSystemService(AppOpsManager.class);
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(),
                activity.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
