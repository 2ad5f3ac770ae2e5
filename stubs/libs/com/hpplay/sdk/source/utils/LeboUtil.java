/* Stand-in for LeboUtil of the Lebo/hpplay cast SDK (not served): anonymises an identifier as its MD5 or SHA-256 hex digest. */
package com.hpplay.sdk.source.utils;

import java.security.MessageDigest;

public final class LeboUtil {
    private LeboUtil() {
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String anonymizeByMD5(String text) {
        return hex("MD5", text);
    }

    public static String anonymizeBySHA256(String text) {
        return hex("SHA-256", text);
    }
}
