/*
 * Reports whether any listed su-related path exists on the filesystem, as a basic check for root
 * access.
 */
package com.mivenia.app.utils;

import java.io.File;

import obfuse.NPStringFog;

public class RootUtils {
    /**
     * Entries are checked in array order.
     */
    private static final String[] rootPaths = {
            NPStringFog.decode(""), "/su/bin/su",
            NPStringFog.decode(""), "/data/local/xbin/su",
            NPStringFog.decode(""), "/data/local/su",
            NPStringFog.decode(""), "/system/bin/su",
            NPStringFog.decode(""), "/system/bin/failsafe/su",
            NPStringFog.decode(""), "/system/xbin/cufsdosck",
            NPStringFog.decode(""), "",
            NPStringFog.decode(""), "",
            NPStringFog.decode(""), "/system/xbin/conbb"
    };

    public static boolean hasRootPrivilege() {
        boolean isExist = false;
        for (String path : rootPaths
        ) {
            // The first path that exists stops the scan and makes the result true. If none exists
            // the method returns false.
            if (new File(path).exists()) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }
}
