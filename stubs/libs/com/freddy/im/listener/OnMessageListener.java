/* Stand-in for OnMessageListener of the NettyChat IM client (com.freddy.im, not served): the chat server's answers. */
package com.freddy.im.listener;

import d.z.b.videol.MessageOuterClass;

public interface OnMessageListener {
    void onSiginReceived(MessageOuterClass.SignInOutput signInOutput);

    void onSubscribeReceived(MessageOuterClass.SubscribeRoomOutput subscribeRoomOutput);

    void onSubscribeFailed(int responseCode);

    void onMessageReceived(MessageOuterClass.MessageOutput messageOutput);

    void onHeartBeatReceived(MessageOuterClass.HeartBeatOutput heartBeatOutput);

    void onSyncMessageReceived(MessageOuterClass.SyncOutput syncOutput);
}
