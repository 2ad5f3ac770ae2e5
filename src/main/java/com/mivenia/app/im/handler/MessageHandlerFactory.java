/*
 * Maps message type numbers to handlers. The map is filled once by the static initializer and read
 * for each incoming message.
 */
package com.mivenia.app.im.handler;

import android.util.SparseArray;

import com.mivenia.app.im.MessageType;

import d.z.b.videol.MessageOuterClass;

public class MessageHandlerFactory {

    private MessageHandlerFactory() {}

    private static final SparseArray<IMessageHandler> handlers = new SparseArray<>();

    static {
        // Keys come from two sources, MessageType and PackageType. If two numbers coincide, the
        // later put replaces the earlier handler.
        handlers.put(MessageType.GROUP_CHAT.getMsgType(), new GroupChatMessageHandler());
        handlers.put(MessageOuterClass.PackageType.PT_SUBSCRIBE_ROOM.getNumber(), SubscribeRoomMessageHandler.getInstance());
        // The GroupChat and Sync handlers are fresh instances; the rest reuse their shared
        // singletons.
        handlers.put(MessageOuterClass.PackageType.PT_SYNC.getNumber(), new SyncMessageHandler());
        handlers.put(MessageOuterClass.PackageType.PT_MESSAGE.getNumber(), NewMessageHandler.getInstance());
        handlers.put(MessageOuterClass.PackageType.PT_HEARTBEAT.getNumber(), HeartbeatResponseHandler.getInstance());
        handlers.put(MessageOuterClass.PackageType.PT_REVOKE.getNumber(), RevokeMessageHandler.getInstance());
        handlers.put(MessageOuterClass.PackageType.PT_BLOCK_USER.getNumber(), BlockMessageHandler.getInstance());
        handlers.put(MessageOuterClass.PackageType.PT_BAN_USER.getNumber(), BanUserHandler.getInstance());

    }

    /**
     * Returns null for a type with no registered handler, so callers must check before executing.
     */
    public static IMessageHandler getHandlerByMsgType(int msgType) {
        return handlers.get(msgType);
    }
}
