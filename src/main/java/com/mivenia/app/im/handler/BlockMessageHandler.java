/*
 * Decodes a block-user server response and routes it by its isBlock field to one of two LiveData
 * streams, setting values on the main thread via MainThreadHelper. A single eager instance is
 * shared with the factory, so observers see the same streams.
 */
package com.mivenia.app.im.handler;

import androidx.lifecycle.MutableLiveData;

import com.mivenia.app.im.bean.AppMessage;
import com.mivenia.app.utils.MainThreadHelper;
import com.google.protobuf.InvalidProtocolBufferException;

import d.z.b.videol.MessageOuterClass;

public class BlockMessageHandler extends AbstractMessageHandler {

    private BlockMessageHandler() {}

    private static final BlockMessageHandler instance = new BlockMessageHandler();

    public static BlockMessageHandler getInstance() {
        return instance;
    }

    public MutableLiveData<MessageOuterClass.BlockUserOutput> blockUserLiveData = new MutableLiveData<>();

    /**
     * Receives both isBlock 2 and isBlock 0 results, so observers must read getIsBlock to tell
     * them apart.
     */
    public MutableLiveData<MessageOuterClass.BlockUserOutput> banChatRoomLiveData = new MutableLiveData<>();

    @Override
    protected void handleMessage(AppMessage appMessage) {
        if (appMessage == null) {
            return;
        }
        MessageOuterClass.Output response = appMessage.getResponse();
        if (response == null) {
            return;
        }

        try {
            MessageOuterClass.BlockUserOutput blockUserOutput = MessageOuterClass.BlockUserOutput.parseFrom(response.getData());
            // Only 0, 1 and 2 are handled. For example, isBlock 3 parses fine but publishes
            // nothing.
            if (blockUserOutput.getIsBlock() == 1) {
                MainThreadHelper.INSTANCE.runOnMainThred(new Runnable() {
                    @Override
                    public void run() {
                        // setValue must run on the main thread, hence the wrapping Runnable.
                        blockUserLiveData.setValue(blockUserOutput);
                    }
                });
            } else if (blockUserOutput.getIsBlock() == 2) {
                MainThreadHelper.INSTANCE.runOnMainThred(new Runnable() {
                    @Override
                    public void run() {

                        banChatRoomLiveData.setValue(blockUserOutput);
                    }
                });
            } else if (blockUserOutput.getIsBlock() == 0){
                MainThreadHelper.INSTANCE.runOnMainThred(new Runnable() {
                    @Override
                    public void run() {

                        banChatRoomLiveData.setValue(blockUserOutput);
                    }
                });
            }

        } catch (InvalidProtocolBufferException e) {
            // A parse failure is logged and nothing is published.
            e.printStackTrace();
        }
    }
}
