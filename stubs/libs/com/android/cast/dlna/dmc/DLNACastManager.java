/*
 * Stand-in for DLNACastManager of the DLNA-Cast DMC library (com.android.cast.dlna.dmc, not served). No network
 * search: search() reads the device list from the Java system property "cast.devices" or, when that is unset, from
 * the file cast-devices.txt in the app's files dir; one device per line (or per ';' in the property) as "name|id".
 * Each device found is reported to the listeners (a listener registered later gets the devices already found),
 * devices gone from the list are reported removed. getDevices() and getSearchCount() show what happened.
 */
package com.android.cast.dlna.dmc;

import android.app.ActivityThread;
import android.app.Application;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.UDN;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DLNACastManager {
    private static final List<OnDeviceRegistryListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, Device<?, ?, ?>> devices = new LinkedHashMap<>();
    private static int searchCount;

    public static synchronized void search() {
        searchCount++;
        Map<String, Device<?, ?, ?>> found = new LinkedHashMap<>();
        for (String line : readSetting().split("[;\\n]")) {
            String[] parts = line.trim().split("\\|", 2);
            if (parts[0].isEmpty()) continue;
            String id = parts.length > 1 ? parts[1].trim() : parts[0];
            found.put(id, new Device<DeviceIdentity, Device<?, ?, ?>, Object>(
                    new DeviceIdentity(new UDN(id)), new DeviceDetails(parts[0].trim(), id)));
        }
        for (Map.Entry<String, Device<?, ?, ?>> old : devices.entrySet())
            if (!found.containsKey(old.getKey())) for (OnDeviceRegistryListener l : listeners) l.onDeviceRemoved(old.getValue());
        devices.clear();
        devices.putAll(found);
        for (Device<?, ?, ?> device : found.values()) for (OnDeviceRegistryListener l : listeners) l.onDeviceAdded(device);
    }

    public static synchronized void registerDeviceListener(OnDeviceRegistryListener listener) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        for (Device<?, ?, ?> device : devices.values()) listener.onDeviceAdded(device);
    }

    public static void unregisterListener(OnDeviceRegistryListener listener) {
        listeners.remove(listener);
    }

    public static synchronized List<Device<?, ?, ?>> getDevices() {
        return new ArrayList<>(devices.values());
    }

    public static synchronized int getSearchCount() {
        return searchCount;
    }

    private static String readSetting() {
        String property = System.getProperty("cast.devices");
        if (property != null) return property;
        Application app = ActivityThread.currentApplication();
        File file = app == null ? null : new File(app.getFilesDir(), "cast-devices.txt");
        try {
            return file != null && file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            return "";
        }
    }
}
