/* Stand-in for PersistStorage of the Tencent LiteAV SDK (not served): named key/value storage in the app's SharedPreferences. */
package com.tencent.liteav.base.storage;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class PersistStorage {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public PersistStorage(String name) {
        prefs = ActivityThread.currentApplication().getSharedPreferences("liteav_" + name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public Integer getInt(String key) {
        return prefs.contains(key) ? prefs.getInt(key, 0) : null;
    }

    public void put(String key, int value) {
        editor.putInt(key, value);
    }

    public void commit() {
        editor.commit();
    }
}
