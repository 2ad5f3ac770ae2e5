package com.sylatro.library.util.aes;

import android.util.Base64;

/** URL-safe Base64 without padding or line breaks, the form AESUtils reads and writes. */
public class UrlSafeBase64 {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    public static byte[] decode(String str) {
        return Base64.decode(str, FLAGS);
    }

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, FLAGS);
    }
}
