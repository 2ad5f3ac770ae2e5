/*
 * Stand-in for NettyTcpClient of the NettyChat IM client (com.freddy.im, not served; no netty needed): a plain TCP
 * client. A reader thread connects, sends the sign-in packet, then reads length-delimited MessageOuterClass.Output
 * frames (varint length + message); sign-in answers go to the message callback, the rest to the event listener.
 * Writes and the heartbeat run on one writer thread; a lost connection is retried every few seconds until close().
 */
package com.freddy.im.netty;

import com.freddy.im.UserInfo;
import com.freddy.im.interf.IMSClientInterface;
import com.freddy.im.listener.OnConnectStatusListener;
import com.freddy.im.listener.OnEventListener;
import com.freddy.im.listener.OnMessageListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import d.z.b.videol.MessageOuterClass;

public final class NettyTcpClient implements IMSClientInterface {
    private static final int CONNECT_TIMEOUT_MS = 10_000;
    private static final long RECONNECT_DELAY_MS = 3_000;
    private static final NettyTcpClient INSTANCE = new NettyTcpClient();

    private String host;
    private int port;
    private UserInfo userInfo;
    private OnEventListener eventListener;
    private OnConnectStatusListener connectStatusListener;
    private OnMessageListener messageCallback;
    private volatile int appStatus;
    private volatile boolean closed = true;
    private volatile Socket socket;
    private Thread reader;
    private ScheduledExecutorService writer;

    private NettyTcpClient() {
    }

    public static NettyTcpClient getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void init(String host, int port, UserInfo userInfo, OnEventListener eventListener,
                                  OnConnectStatusListener connectStatusListener, OnMessageListener messageListener) {
        close();
        this.host = host;
        this.port = port;
        this.userInfo = userInfo;
        this.eventListener = eventListener;
        this.connectStatusListener = connectStatusListener;
        this.messageCallback = messageListener;
        closed = false;
        writer = Executors.newSingleThreadScheduledExecutor();
        reader = new Thread(this::readLoop, "ims-tcp-reader");
        reader.start();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public OnMessageListener getMessageCallback() {
        return messageCallback;
    }

    @Override
    public void sendMsg(MessageOuterClass.Input msg) {
        ScheduledExecutorService w = writer;
        if (closed || w == null || msg == null) {
            return;
        }
        try {
            w.execute(() -> write(msg));
        } catch (RejectedExecutionException ignored) {
        }
    }

    @Override
    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    @Override
    public synchronized void close() {
        closed = true;
        closeSocket(socket);
        if (writer != null) {
            writer.shutdownNow();
            writer = null;
        }
        if (reader != null) {
            reader.interrupt();
            reader = null;
        }
    }

    private void readLoop() {
        while (!closed) {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                socket = s;
                connectStatusListener.onConnected();
                sendMsg(eventListener.getHandshakeMsg());
                scheduleHeartbeat(s);
                InputStream in = s.getInputStream();
                MessageOuterClass.Output out;
                while (!closed && (out = MessageOuterClass.Output.parseDelimitedFrom(in)) != null) {
                    receive(out);
                }
            } catch (IOException ignored) {
            } finally {
                socket = null;
                closeSocket(s);
            }
            if (closed) {
                return;
            }
            connectStatusListener.onConnectFailed();
            try {
                Thread.sleep(RECONNECT_DELAY_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void receive(MessageOuterClass.Output out) throws IOException {
        if (out.getType() == MessageOuterClass.PackageType.PT_SIGN_IN) {
            messageCallback.onSiginReceived(MessageOuterClass.SignInOutput.parseFrom(out.getData()));
        } else {
            eventListener.dispatchMsg(out);
        }
    }

    private void scheduleHeartbeat(Socket s) {
        ScheduledExecutorService w = writer;
        if (closed || w == null || socket != s) {
            return;
        }
        try {
            w.schedule(() -> {
                if (socket == s) {
                    write(eventListener.getHeartbeatMsg());
                    scheduleHeartbeat(s);
                }
            }, eventListener.getHeartbeatInterval(appStatus), TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException ignored) {
        }
    }

    private void write(MessageOuterClass.Input msg) {
        Socket s = socket;
        if (s == null) {
            return;
        }
        try {
            OutputStream out = s.getOutputStream();
            msg.writeDelimitedTo(out);
            out.flush();
        } catch (IOException e) {
            closeSocket(s);
        }
    }

    private static void closeSocket(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
