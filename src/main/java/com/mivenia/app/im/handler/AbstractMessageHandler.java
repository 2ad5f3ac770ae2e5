/*
 * Base for message handlers: execute simply forwards each AppMessage to the subclass's
 * handleMessage implementation.
 */
package com.mivenia.app.im.handler;

import com.mivenia.app.im.bean.AppMessage;

public abstract class AbstractMessageHandler implements IMessageHandler {

    protected abstract void handleMessage(AppMessage appMessage);

    @Override
    public void execute(AppMessage appMessage) {
        handleMessage(appMessage);
    }
}
