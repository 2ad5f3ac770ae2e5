/*
 * Logs each incoming AppMessage at debug level under the ServerReportMessageHandler tag and has no
 * other effect.
 */
package com.mivenia.app.im.handler;

import android.util.Log;

import com.mivenia.app.im.bean.AppMessage;

import obfuse.NPStringFog;

public class ServerReportMessageHandler extends AbstractMessageHandler {

    private static final String TAG = "ServerReportMessageHandler";

    @Override
    protected void handleMessage(AppMessage appMessage) {
        Log.d(TAG, NPStringFog.decode("") + appMessage);
    }
}
