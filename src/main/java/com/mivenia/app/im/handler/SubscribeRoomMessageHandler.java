/*
 * Handles the reply to a room subscription. It publishes the roomConns value and reports success
 * or failure to the TCP client's message callback. On success it immediately sends a sync request.
 */
package com.mivenia.app.im.handler;

import androidx.lifecycle.MutableLiveData;

import com.mivenia.app.im.RequestMessageBuilder;
import com.mivenia.app.im.bean.AppMessage;
import com.freddy.im.netty.NettyTcpClient;
import com.google.protobuf.InvalidProtocolBufferException;

import d.z.b.videol.MessageOuterClass;

public class SubscribeRoomMessageHandler extends AbstractMessageHandler {

    private SubscribeRoomMessageHandler() {}

    private static final SubscribeRoomMessageHandler instance = new SubscribeRoomMessageHandler();

    public static SubscribeRoomMessageHandler getInstance() {
        return instance;
    }

    public MutableLiveData<Long> roomConnLiveData = new MutableLiveData<>();


    @Override
    protected void handleMessage(AppMessage appMessage) {
        if (appMessage == null) {
            return;
        }
        MessageOuterClass.Output response = appMessage.getResponse();
        if (response == null) {
            return;
        }

        try {
            MessageOuterClass.SubscribeRoomOutput subscribeRoomOutput = MessageOuterClass.SubscribeRoomOutput.parseFrom(response.getData());
            long code = subscribeRoomOutput.getCode();

            // Posted before the code check, so observers see roomConns even when the subscription
            // failed.
            roomConnLiveData.postValue(subscribeRoomOutput.getRoomConns());

            // Only code 1 counts as success. The callback is notified before the sync request
            // built with 1L is sent.
            if (code == 1) {
                NettyTcpClient.getInstance().getMessageCallback().onSubscribeReceived(subscribeRoomOutput);

                MessageOuterClass.Input input = RequestMessageBuilder.INSTANCE.buildSyncInputMessage(1L);
                NettyTcpClient.getInstance().sendMsg(input);
            } else {
                // Any other code is passed to onSubscribeFailed narrowed to int.
                NettyTcpClient.getInstance().getMessageCallback().onSubscribeFailed((int) code);
            }

        } catch (InvalidProtocolBufferException e) {
            // A parse failure is logged, and neither callback runs.
            e.printStackTrace();
        }
    }
}
