/*
 * Copies the head fields and body of an AppMessage into a new SingleMessage, logs the AppMessage,
 * and passes the SingleMessage to CEventCenter.dispatchEvent.
 */
package com.mivenia.app.im.handler;

import android.util.Log;

import com.mivenia.app.im.bean.AppMessage;
import com.mivenia.app.im.bean.BaseMessage;
import com.mivenia.app.im.bean.SingleMessage;
import com.mivenia.app.im.event.CEventCenter;

import obfuse.NPStringFog;

public class SingleChatMessageHandler extends AbstractMessageHandler {

    private static final String TAG = "";

    @Override
    protected void handleMessage(AppMessage appMessage) {
        Log.d(TAG, NPStringFog.decode("") + appMessage);

        // There are no null checks here, so appMessage and its head must be non-null, or a
        // NullPointerException is thrown.
        BaseMessage baseMessage = new SingleMessage();

        baseMessage.setMsgId(appMessage.getHead().getMsgId());
        baseMessage.setMsgType(appMessage.getHead().getMsgType());
        baseMessage.setMsgContentType(appMessage.getHead().getMsgContentType());
        baseMessage.setFromId(appMessage.getHead().getFromId());
        baseMessage.setToId(appMessage.getHead().getToId());
        baseMessage.setTimestamp(appMessage.getHead().getTimestamp());
        baseMessage.setExtend(appMessage.getHead().getExtend());

        baseMessage.setContent(appMessage.getBody());

        // Both int arguments are 0, and the built message travels as the last argument.
        CEventCenter.dispatchEvent(NPStringFog.decode(""), 0, 0, baseMessage);
    }
}
