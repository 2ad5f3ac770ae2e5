/* Stand-in for the NettyChat IM client's connection-status callback (com.freddy.im, not served). */
package com.freddy.im.listener;

public interface OnConnectStatusListener {
    void onConnected();

    void onConnectFailed();
}
