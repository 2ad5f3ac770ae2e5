/* Stand-in for IMSClientFactory of the NettyChat IM client (com.freddy.im, not served): hands out the one TCP client. */
package com.freddy.im;

import com.freddy.im.interf.IMSClientInterface;
import com.freddy.im.netty.NettyTcpClient;

public final class IMSClientFactory {
    private IMSClientFactory() {
    }

    public static IMSClientInterface getIMSClient() {
        return NettyTcpClient.getInstance();
    }
}
