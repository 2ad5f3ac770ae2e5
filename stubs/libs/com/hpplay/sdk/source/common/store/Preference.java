/* Stand-in for Preference of the Lebo/hpplay cast SDK (not served): the SDK's stored strings, in SharedPreferences. */
package com.hpplay.sdk.source.common.store;

import com.hpplay.sdk.source.utils.AppContextUtils;

public final class Preference {
    private static final Preference INSTANCE = new Preference();

    public static Preference getInstance() {
        return INSTANCE;
    }

    public String get(String key, String defValue) {
        return AppContextUtils.getInstance().getAppContext().getSharedPreferences("hpplay_source", 0).getString(key, defValue);
    }
}
