/* Stand-in for ReportWriter of Tencent ThumbPlayer (not served): takes the named fields of a report. */
package com.tencent.thumbplayer.common.report;

public interface ReportWriter {
    void write(String key, String value);

    void write(String key, int value);
}
