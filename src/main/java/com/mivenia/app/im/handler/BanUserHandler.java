/*
 * Decodes a ban-user server response from the AppMessage's protobuf payload and republishes it to
 * observers through one shared LiveData on the main thread.
 */
package com.mivenia.app.im.handler;

import androidx.lifecycle.MutableLiveData;

import com.mivenia.app.im.bean.AppMessage;
import com.mivenia.app.utils.MainThreadHelper;
import com.google.protobuf.InvalidProtocolBufferException;

import d.z.b.videol.MessageOuterClass;

public class BanUserHandler extends AbstractMessageHandler {

    private BanUserHandler() {}

    /**
     * Created eagerly as a singleton, so the factory and UI observers share the same
     * banUserLiveData.
     */
    private static final BanUserHandler instance = new BanUserHandler();

    public static BanUserHandler getInstance() {
        return instance;
    }

    public MutableLiveData<MessageOuterClass.BanUserOutput> banUserLiveData = new MutableLiveData<>();

    @Override
    protected void handleMessage(AppMessage appMessage) {
        if (appMessage == null) {
            return;
        }

        // A missing message or response is ignored, and the LiveData keeps its old value.
        MessageOuterClass.Output response = appMessage.getResponse();
        if (response == null) {
            return;
        }

        try {
            MessageOuterClass.BanUserOutput banUserOutput = MessageOuterClass.BanUserOutput.parseFrom(response.getData());
            MainThreadHelper.INSTANCE.runOnMainThred(new Runnable() {
                @Override
                public void run() {
                    banUserLiveData.setValue(banUserOutput);
                }
            });
        } catch (InvalidProtocolBufferException e) {
            // A malformed payload is only logged, and no value is published.
            e.printStackTrace();
        }
    }
}
