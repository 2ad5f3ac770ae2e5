/*
 * Contract for creative report handlers: send a report, bind a context, pause, stop and release,
 * plus report-state callbacks.
 */
package com.hpplay.sdk.source.report;

import android.content.Context;

import com.hpplay.sdk.source.bean.OutParameter;

public interface CreativeHandler extends ReportStateListener {
    void sendReport(OutParameter outParameter, CreativeData creativeData);

    void bindContext(Context context);

    void pause();

    void stop();

    void release();
}
