/*
 * Keeps casting state in static fields that the whole process shares: a list of UPnP devices found
 * on the network, the chosen device and its name, the current URL and title, playing and paused
 * flags, a start position, the last playback record and a floating flag. The class has no
 * instances and most members are plain getters and setters. addDevice is the only method with
 * logic: it drops a device whose UDN is already in the list. Replacing the list through setDevices
 * changes what addDevice, clearList and getDevices all work on.
 */
package com.mivenia.app.common;

import android.util.Log;

import com.mivenia.app.model.PlayBackBean;

import java.util.ArrayList;
import java.util.List;

import obfuse.NPStringFog;

import org.fourthline.cling.model.meta.Device;

public class CastManager {
    /**
     * Separate int codes for the connection and playback states of a cast session.
     */
    public static final int CONNECTED = 0, DISCONNECTED = 1, LOADING = 2, PLAY_STARTED = 3;
    private static String currentDeviceName = NPStringFog.decode("");
    /**
     * Starts empty and can be swapped for another list, or for null, through setDevices.
     */
    private static List<Device> devices = new ArrayList<>();
    private static String currentUrl;
    private static Device currentDevice;
    private static boolean playing;
    private static boolean paused;
    private static String currentName;
    /**
     * Stays 0 until a caller sets an offset for the next playback.
     */
    private static int startPosition = 0;
    private static PlayBackBean last_playback;
    private static boolean fromFloating = false;

    public static void addDevice(Device device) {
        // The log line reads the device's UDN before the null check below, so a null device throws
        // here.
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + device.getIdentity().getUdn().getIdentifierString());
        // The list is null only after setDevices(null); the device is then dropped without an
        // error.
        if (devices == null) {
            return;
        }
        // Matching uses the UDN identifier string, not object identity, so a device announced
        // again as a new object keeps its first entry and the new one is discarded.
        String udn = device.getIdentity().getUdn().getIdentifierString();
        for (Device d : devices) {
            if (d.getIdentity().getUdn().getIdentifierString().equals(udn)) {
                return;
            }
        }

        devices.add(device);
    }

    public static void clearList() {
        if (devices == null) {
            return;
        }
        devices.clear();
    }

    public static Device getCurrentDevice() {
        return currentDevice;
    }

    public static void setCurrentDevice(Device cDevice) {
        currentDevice = cDevice;
    }

    public static String getCurrentDeviceName() {
        return currentDeviceName;
    }

    public static void setCurrentDeviceName(String currentDeviceName) {
        CastManager.currentDeviceName = currentDeviceName;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }

    public static void setCurrentUrl(String currentUrl) {
        CastManager.currentUrl = currentUrl;
    }

    /**
     * Returns the live list, so items added here skip the UDN check in addDevice.
     */
    public static List<Device> getDevices() {
        return devices;
    }

    /**
     * Keeps the given reference; passing null turns addDevice and clearList into no-ops.
     */
    public static void setDevices(List<Device> devices) {
        CastManager.devices = devices;
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static void setPlaying(boolean playing) {
        CastManager.playing = playing;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void setPaused(boolean paused) {
        CastManager.paused = paused;
    }

    public static String getCurrentName() {
        return currentName;
    }

    public static void setCurrentName(String currentName) {
        CastManager.currentName = currentName;
    }

    public static int getStartPosition() {
        return startPosition;
    }

    public static void setStartPosition(int startPosition) {
        CastManager.startPosition = startPosition;
    }

    public static PlayBackBean getLast_playback() {
        return last_playback;
    }

    public static void setLast_playback(PlayBackBean last_playback) {
        CastManager.last_playback = last_playback;
    }

    public static boolean isFromFloating() {
        return fromFloating;
    }

    public static void setFromFloating(boolean fromFloating) {
        CastManager.fromFloating = fromFloating;
    }
}
