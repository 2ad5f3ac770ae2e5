/* Stand-in for Session of the Lebo/hpplay cast SDK (not served): the app key/secret the SDK was bound with (none here) and this install's uid. */
package com.hpplay.sdk.source.common.store;

import com.hpplay.sdk.source.utils.AppContextUtils;

public final class Session {
    private static final Session INSTANCE = new Session();
    public String appKey;
    public String appSecret;

    public static Session getInstance() {
        return INSTANCE;
    }

    public String getUID() {
        String uid = Preference.getInstance().get("uid", null);
        if (uid == null) {
            uid = java.util.UUID.randomUUID().toString().replace("-", "");
            AppContextUtils.getInstance().getAppContext().getSharedPreferences("hpplay_source", 0).edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
