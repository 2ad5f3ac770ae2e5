/* Stand-in for Event4XReporter of the Tencent LiteAV SDK (not served): collects an event's fields and logs them on sendReport; nothing leaves the device. */
package com.tencent.liteav.base.datareport;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event4XReporter {
    private final int eventId;
    private final int module;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Event4XReporter(int eventId, int module, String streamId, boolean realtime, int version) {
        this.eventId = eventId;
        this.module = module;
    }

    public void setEventStringValue(String key, String value) {
        values.put(key, value);
    }

    public void setEventIntValue(String key, long value) {
        values.put(key, value);
    }

    public void sendReport() {
        Log.i("Event4XReporter", eventId + "/" + module + " " + values);
    }

    public void reportDau(int eventId, int errorCode, String info) {
        Log.i("Event4XReporter", "dau " + eventId + " " + errorCode + " " + info);
    }
}
