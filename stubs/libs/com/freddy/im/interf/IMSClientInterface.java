/* Stand-in for IMSClientInterface of the NettyChat IM client (com.freddy.im, not served): what the app asks of the client. */
package com.freddy.im.interf;

import com.freddy.im.UserInfo;
import com.freddy.im.listener.OnConnectStatusListener;
import com.freddy.im.listener.OnEventListener;
import com.freddy.im.listener.OnMessageListener;

import d.z.b.videol.MessageOuterClass;

public interface IMSClientInterface {
    void init(String host, int port, UserInfo userInfo, OnEventListener eventListener,
              OnConnectStatusListener connectStatusListener, OnMessageListener messageListener);

    void sendMsg(MessageOuterClass.Input msg);

    /** 1: the app is in use (short heartbeat); other values: in the background. */
    void setAppStatus(int appStatus);

    void close();
}
