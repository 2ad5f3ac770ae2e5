/*
 * Builds the protobuf Input packets for the IM client: heartbeat, sign-in, room subscription and
 * sync. Apart from the heartbeat, each method fills a type-specific payload and stores its
 * toByteString bytes in the Input's data field, tagged with a PackageType. The device id comes
 * from the NettyTcpClient singleton's user info, and the token and user id come from MMKVUtil, so
 * that user info must be set before building.
 */
package com.mivenia.app.im

import android.os.Build

import com.mivenia.app.im.db.ImDatabase
import com.freddy.im.netty.NettyTcpClient
import com.sylatro.library.base.BaseApp
import com.sylatro.library.util.MMKVUtil

import d.z.b.videol.MessageOuterClass

import obfuse.NPStringFog

object RequestMessageBuilder {

    /**
     * 心跳包
     */
    fun buildHeartBeatInputMessage(): MessageOuterClass.Input {
        // The request id is the current wall-clock time in ms, and no payload is attached.
        return MessageOuterClass.Input.newBuilder()
            .setType(MessageOuterClass.PackageType.PT_HEARTBEAT)
            .setRequestId(System.currentTimeMillis())
            .build()
    }

    /**
     * 签到
     */
    fun buildSignInInputMessage(): MessageOuterClass.Input {
        val token = MMKVUtil.getToken()
        val deviceId = NettyTcpClient.getInstance().userInfo.deviceId
        val userId = MMKVUtil.getUserId().toLong()
        val dataSignInput = MessageOuterClass.SignInInput.newBuilder()
            .setDeviceId(deviceId)
            .setUserId(userId)
            .setToken(NPStringFog.decode("") + token)
            .build()
        return MessageOuterClass.Input.newBuilder()
            .setType(MessageOuterClass.PackageType.PT_SIGN_IN)
            .setRequestId(100L)
            .setData(dataSignInput.toByteString())
            .build()
    }

    /**
     * 订阅房间
     */
    fun buildSubRoomInputMessage(): MessageOuterClass.Input {
        val deviceInfo = MessageOuterClass.DeviceInfo.newBuilder()
            .setDeviceId(NettyTcpClient.getInstance().userInfo.deviceId)
            .setType(1L)
            .setBrand(Build.BRAND)//手机生产商
            .setModel(Build.MODEL)// 手机型号
            .setSystemVersion(Build.VERSION.RELEASE)//系统版本号
            .setSdkVersion(Build.VERSION.SDK_INT.toString()) //sdk版本
            .build()
        val subscribeRoomInput = MessageOuterClass.SubscribeRoomInput.newBuilder()
            .setDeviceId(NettyTcpClient.getInstance().userInfo.deviceId)
            .setRoomId(IMConstants.ROOMID)
            .setDeviceInfo(deviceInfo)
            .build()
        return MessageOuterClass.Input.newBuilder()
            .setType(MessageOuterClass.PackageType.PT_SUBSCRIBE_ROOM)
            .setRequestId(System.currentTimeMillis())
            .setData(subscribeRoomInput.toByteString())
            .build()
    }


    /**
     * 同步数据
     */
    fun buildSyncInputMessage(flag: Long): MessageOuterClass.Input {

        // Reads both the newest and oldest stored sequence numbers from the local message table,
        // though only one is sent.
        val messageDao = ImDatabase.getInstance(BaseApp.context).messageDao()
        val maxSeq = messageDao.getLastestSeq()
        val minSeq = messageDao.getOldestSeq()

        val relayOutput = MessageOuterClass.SyncInput.newBuilder()
            .setDeviceId(NettyTcpClient.getInstance().userInfo.deviceId)
            .setSeq(if (flag.toInt() == IMConstants.SYNC_UP) minSeq else maxSeq)
            .setFlag(flag)
            .build()
        return MessageOuterClass.Input.newBuilder()
            .setType(MessageOuterClass.PackageType.PT_SYNC)
            .setRequestId(System.currentTimeMillis())
            .setData(relayOutput.toByteString())
            .build()
    }
}
