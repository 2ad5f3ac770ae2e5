/* Stand-in for HapplayUtils of the Lebo/hpplay cast SDK (not served): joins a parameter map as key=value pairs with '&'. */
package com.hpplay.sdk.source.common.utils;

import android.text.TextUtils;

import java.util.Map;

public final class HapplayUtils {
    private HapplayUtils() {
    }

    private static String join(Map<String, String> params, boolean skipEmpty) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (skipEmpty && TextUtils.isEmpty(e.getValue())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public static String getMapParams(Map<String, String> params) {
        return join(params, false);
    }

    public static String getMapParamsWithoutEmpty(Map<String, String> params) {
        return join(params, true);
    }
}
