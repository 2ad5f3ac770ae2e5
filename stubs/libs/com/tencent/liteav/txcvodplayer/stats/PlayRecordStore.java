/* Stand-in for PlayRecordStore of the Tencent LiteAV VOD player (not served): per-app-id play records in SharedPreferences. */
package com.tencent.liteav.txcvodplayer.stats;

import android.content.Context;
import android.content.SharedPreferences;

public final class PlayRecordStore {
    private static PlayRecordStore instance;
    private final SharedPreferences prefs;

    private PlayRecordStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("liteav_play_record", Context.MODE_PRIVATE);
    }

    public static synchronized PlayRecordStore getInstance(Context context) {
        if (instance == null) instance = new PlayRecordStore(context);
        return instance;
    }

    public boolean isRecorded(String appId) {
        return prefs.contains(String.valueOf(appId));
    }

    public void markRecorded(String appId) {
        String key = String.valueOf(appId);
        prefs.edit().putLong(key, prefs.getLong(key, 0) + 1).apply();
    }

    public long getPlayCount(String appId) {
        return prefs.getLong(String.valueOf(appId), 0);
    }
}
