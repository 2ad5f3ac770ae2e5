/* Stand-in for SocializeNetUtils of Umeng Share (share-core, not served): fetches a URL's bytes with HttpURLConnection (null on failure). */
package com.umeng.socialize.net.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SocializeNetUtils {
    private SocializeNetUtils() {
    }

    public static byte[] getNetData(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            com.umeng.socialize.utils.Log.um("getNetData " + e.getMessage());
            return null;
        }
    }
}
