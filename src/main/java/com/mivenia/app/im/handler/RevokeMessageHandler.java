/*
 * Handles a revoke notice. It parses the list of revoked seqs, calls MessageDao.updateMessageState
 * with state 1 for the first seq, and posts that seq to revokeLiveData.
 */
package com.mivenia.app.im.handler;

import androidx.lifecycle.MutableLiveData;

import com.mivenia.app.im.bean.AppMessage;
import com.mivenia.app.im.db.ImDatabase;
import com.mivenia.app.im.db.dao.MessageDao;
import com.mivenia.app.utils.MainThreadHelper;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sylatro.library.base.BaseApp;

import d.z.b.videol.MessageOuterClass;

import java.util.List;

public class RevokeMessageHandler extends AbstractMessageHandler {

    private RevokeMessageHandler() {}

    private static final RevokeMessageHandler instance = new RevokeMessageHandler();

    public static RevokeMessageHandler getInstance() {
        return instance;
    }

    public MutableLiveData<Integer> revokeLiveData = new MutableLiveData<>();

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
            MessageOuterClass.RevokeMessageOutput revokeMessageOutput = MessageOuterClass.RevokeMessageOutput.parseFrom(response.getData());
            // Only element 0 is processed. An empty list does nothing, and any further seqs are
            // ignored.
            List<Long> toBeReplacedMsgIds = revokeMessageOutput.getSeqsList();
            if (toBeReplacedMsgIds.size() > 0) {
                // The DAO is looked up on each call rather than held in a field.
                MessageDao messageDao = ImDatabase.Companion.getInstance(BaseApp.getContext()).messageDao();
                // The seq is narrowed to int, so only its low 32 bits are used.
                int seq = toBeReplacedMsgIds.get(0).intValue();
                messageDao.updateMessageState(1, seq);
                MainThreadHelper.INSTANCE.runOnMainThred(new Runnable() {
                    @Override
                    public void run() {
                        // postValue may be called from any thread, and it delivers the seq to
                        // observers on the main thread later.
                        revokeLiveData.postValue(seq);
                    }
                });
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
