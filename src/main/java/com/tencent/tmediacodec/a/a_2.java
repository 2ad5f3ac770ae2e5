package com.tencent.tmediacodec.a;

import androidx.annotation.NonNull;

import com.tencent.liteav.base.util.LiteavLog;

import obfuse.NPStringFog;

public final class a_2 {
    // lowest level that gets logged
    private static int a = 5;
    // whether logging is switched on
    private static boolean b = true;

    public static void a(@NonNull String tag, @NonNull String msg) {
        boolean enable = b && 3 >= a;
        if (enable) {
            LiteavLog.d(NPStringFog.decode("") + tag, msg);
        }
    }

}
