/*
 * Static entry points for an event-reporting SDK: init writes an informational log line marking
 * setup start, and report takes an event name with string key-value pairs.
 */
package com.tencent.thumbplayer.common.report;

import android.content.Context;

import com.tencent.thumbplayer.utils.TPLogUtil;

import java.util.Map;

import obfuse.NPStringFog;

public class BeaconReporter {
    private static boolean initialized = false;

    public static void init(Context context) {
        TPLogUtil.i(NPStringFog.decode(""), "Beacon sdk init start.");
    }


    public static void report(String eventName, Map<String, String> map) {
    }
}
