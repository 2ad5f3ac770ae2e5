/* Stand-in for the NettyChat IM client's event listener (com.freddy.im, not served): the app supplies the sign-in
 * and heartbeat packets and takes every packet the client does not handle itself. */
package com.freddy.im.listener;

import d.z.b.videol.MessageOuterClass;

public interface OnEventListener {
    MessageOuterClass.Input getHandshakeMsg();

    MessageOuterClass.Input getHeartbeatMsg();

    long getHeartbeatInterval(int appStatus);

    void dispatchMsg(MessageOuterClass.Output msg);
}
