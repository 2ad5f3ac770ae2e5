/*
 * Decodes a heartbeat reply from the response payload and republishes it on the main thread
 * through a single shared LiveData that observers of the singleton watch.
 */
package com.mivenia.app.im.handler;

import androidx.lifecycle.MutableLiveData;

import com.mivenia.app.im.bean.AppMessage;
import com.mivenia.app.utils.MainThreadHelper;
import com.google.protobuf.InvalidProtocolBufferException;

import d.z.b.videol.MessageOuterClass;

public class HeartbeatResponseHandler extends AbstractMessageHandler {

    private HeartbeatResponseHandler() {}

    /**
     * Created at class load, so the factory's entry and any getInstance caller hold the same
     * instance and stream.
     */
    private static final HeartbeatResponseHandler instance = new HeartbeatResponseHandler();

    public static HeartbeatResponseHandler getInstance() {
        return instance;
    }


    public MutableLiveData<MessageOuterClass.HeartBeatOutput> heartBeatLiveData = new MutableLiveData<>();

    @Override
    protected void handleMessage(AppMessage appMessage) {
        if (appMessage == null) {
            return;
        }
        // A null message or response returns early without touching the LiveData.
        MessageOuterClass.Output response = appMessage.getResponse();
        if (response == null) {
            return;
        }

        try {
            MessageOuterClass.HeartBeatOutput heartBeatOutput = MessageOuterClass.HeartBeatOutput.parseFrom(response.getData());
            MainThreadHelper.INSTANCE.runOnMainThred(new Runnable() {
                @Override
                public void run() {
                    heartBeatLiveData.setValue(heartBeatOutput);
                }
            });
        } catch (InvalidProtocolBufferException e) {
            // A payload that fails protobuf parsing is logged and dropped.
            e.printStackTrace();
        }
    }
}
