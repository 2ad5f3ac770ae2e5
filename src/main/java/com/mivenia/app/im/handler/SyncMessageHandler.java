/*
 * Parses a sync reply from the response payload and passes it to the TCP client's message callback
 * via onSyncMessageReceived.
 */
package com.mivenia.app.im.handler;

import com.mivenia.app.im.bean.AppMessage;
import com.freddy.im.netty.NettyTcpClient;
import com.google.protobuf.InvalidProtocolBufferException;

import d.z.b.videol.MessageOuterClass;

public class SyncMessageHandler extends AbstractMessageHandler {

    @Override
    protected void handleMessage(AppMessage appMessage) {
        if (appMessage == null) {
            return;
        }
        // A null message or response is skipped without notifying the callback.
        MessageOuterClass.Output response = appMessage.getResponse();
        if (response == null) {
            return;
        }
        try {
            MessageOuterClass.SyncOutput syncOutput = MessageOuterClass.SyncOutput.parseFrom(response.getData());

            syncOutput.getHasMore();

            NettyTcpClient.getInstance().getMessageCallback().onSyncMessageReceived(syncOutput);

        } catch (InvalidProtocolBufferException e) {
            // An unparseable payload is logged, and the callback is not called.
            e.printStackTrace();
        }
    }
}
