/* Stand-in for AesHelper of Umeng Share (share-core, not served): only its MD5 hex helper is used here. */
package com.umeng.socialize.net.utils;

import java.security.MessageDigest;

public final class AesHelper {
    private AesHelper() {
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
