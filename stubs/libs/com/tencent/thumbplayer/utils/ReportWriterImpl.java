/* Stand-in for ReportWriterImpl of Tencent ThumbPlayer (not served): keeps the written report fields in order in a map. */
package com.tencent.thumbplayer.utils;

import com.tencent.thumbplayer.common.report.ReportWriter;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReportWriterImpl implements ReportWriter {
    private final Map<String, String> fields = new LinkedHashMap<>();

    @Override
    public void write(String key, String value) {
        fields.put(key, value);
    }

    @Override
    public void write(String key, int value) {
        fields.put(key, String.valueOf(value));
    }
}
