/*
 * Stand-in for LelinkSourceSDK of the Lebo/hpplay cast SDK (not served). No receiver is reached: it records what the
 * app sends (getCalls(): "stopBrowse", "connect <uid>", "play <url> <start seconds>", "stop") and the receiver last
 * connected (getConnectedService()).
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private volatile LelinkServiceInfo connected;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void stopBrowse() {
        calls.add("stopBrowse");
    }

    public void connect(LelinkServiceInfo info) {
        connected = info;
        calls.add("connect " + (info == null ? null : info.getUid()));
    }

    public void play(String url, int startSeconds) {
        calls.add("play " + url + " " + startSeconds);
    }

    public void stop() {
        calls.add("stop");
    }

    public List<String> getCalls() {
        return calls;
    }

    public LelinkServiceInfo getConnectedService() {
        return connected;
    }
}
