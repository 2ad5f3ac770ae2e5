/* Stand-in for GlobalEventNotifier of Tencent ThumbPlayer (not served): the list of player-wide event listeners. */
package com.tencent.thumbplayer.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GlobalEventNotifier {
    public interface OnGlobalEventListener {
        void onEvent(int eventId, int arg1, int arg2, Object extra);
    }

    private static final List<OnGlobalEventListener> listeners = new CopyOnWriteArrayList<>();

    private GlobalEventNotifier() {
    }

    public static void addListener(OnGlobalEventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }
}
