/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv). The served AAR needs its native library, which the JVM under
 * Robolectric cannot load, so this small key-value store keeps the members that the app calls: one file per
 * store id under the root folder given to initialize(), values typed, written through on every change.
 */
package com.tencent.mmkv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {

    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static File rootDir;
    private static final Map<String, MMKV> STORES = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException ignored) {
                // an unreadable store starts empty, as a new one does
            }
        }
    }

    /** The native library that the real store loads here is none: the loader is kept and not called. */
    public static String initialize(String root, LibLoader loader) {
        synchronized (STORES) {
            rootDir = new File(root);
            rootDir.mkdirs();
            STORES.clear();
        }
        return root;
    }

    public static MMKV mmkvWithID(String mmapID) {
        synchronized (STORES) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            MMKV kv = STORES.get(mmapID);
            if (kv == null) {
                kv = new MMKV(new File(rootDir, "mmkv-" + Integer.toHexString(mmapID.hashCode()) + ".properties"));
                STORES.put(mmapID, kv);
            }
            return kv;
        }
    }

    /** As the real store, an empty key is refused: nothing is stored, and a read of it gives the default. */
    private synchronized boolean put(String key, char type, String value) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        values.setProperty(key, type + value);
        return save();
    }

    private synchronized String get(String key, char type) {
        String v = values.getProperty(key);
        return v != null && !v.isEmpty() && v.charAt(0) == type ? v.substring(1) : null;
    }

    private boolean save() {
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            remove(key);
            return true;
        }
        return put(key, 's', value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, 'b', String.valueOf(value));
    }

    public boolean encode(String key, int value) {
        return put(key, 'i', String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return put(key, 'l', String.valueOf(value));
    }

    public String decodeString(String key) {
        return get(key, 's');
    }

    public String decodeString(String key, String defaultValue) {
        String v = get(key, 's');
        return v != null ? v : defaultValue;
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String v = get(key, 'b');
        return v != null ? Boolean.parseBoolean(v) : defaultValue;
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        String v = get(key, 'i');
        return v != null ? Integer.parseInt(v) : defaultValue;
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        String v = get(key, 'l');
        return v != null ? Long.parseLong(v) : defaultValue;
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public synchronized MMKV remove(String key) {
        values.remove(key);
        save();
        return this;
    }
}
