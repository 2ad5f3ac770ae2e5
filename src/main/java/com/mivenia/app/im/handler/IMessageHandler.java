/*
 * Single-method contract the factory returns, invoked with one incoming AppMessage.
 */
package com.mivenia.app.im.handler;

import com.mivenia.app.im.bean.AppMessage;

public interface IMessageHandler {
    void execute(AppMessage appMessage);
}
