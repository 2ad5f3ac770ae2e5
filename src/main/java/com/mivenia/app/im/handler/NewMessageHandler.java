/*
 * Turns a new-message server push into a local Message row. It parses the protobuf payload and
 * builds a Message, filling the quote fields from a previously stored message when one exists. It
 * then stores the sender and the message through the two DAOs and publishes the Message to
 * observers on the main thread. The DAOs are fetched once when the singleton is built, and the
 * database writes run on whichever thread calls execute.
 */
package com.mivenia.app.im.handler;

import androidx.lifecycle.MutableLiveData;

import com.mivenia.app.im.bean.AppMessage;
import com.mivenia.app.im.db.ImDatabase;
import com.mivenia.app.im.db.bean.Message;
import com.mivenia.app.im.db.bean.Sender;
import com.mivenia.app.im.db.dao.MessageDao;
import com.mivenia.app.im.db.dao.SenderDao;
import com.mivenia.app.utils.MainThreadHelper;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sylatro.library.base.BaseApp;

import d.z.b.videol.MessageOuterClass;

public class NewMessageHandler extends AbstractMessageHandler {

    private final MessageDao messageDao;

    private final SenderDao senderDao;

    /**
     * Runs during class initialization, so BaseApp.getContext() must already return a usable
     * context when this class is first loaded.
     */
    private NewMessageHandler() {
        messageDao = ImDatabase.Companion.getInstance(BaseApp.getContext()).messageDao();
        senderDao = ImDatabase.Companion.getInstance(BaseApp.getContext()).senderDao();
    }

    private static final NewMessageHandler instance = new NewMessageHandler();

    public static NewMessageHandler getInstance() {
        return instance;
    }

    /**
     * Observers receive each Message after both inserts have been issued.
     */
    public MutableLiveData<Message> newMsgLiveData = new MutableLiveData<>();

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
            MessageOuterClass.MessageOutput messageOutput = MessageOuterClass.MessageOutput.parseFrom(response.getData());
            MessageOuterClass.Message message = messageOutput.getMessage();
            MessageOuterClass.Sender senderOutput = message.getSender();

            Message msg;

            // A positive linkSeq marks a reply quoting another message. The quoted one is looked
            // up locally by its seq, so stored values win over the copy embedded in the payload.
            if (message.getLinkSeq() > 0) {
                // The long seq is narrowed to int, which keeps only the low 32 bits, so seqs must
                // stay within int range. For example, 4294967301 would become 5.
                Message quoteMessage = messageDao.getMessageBySeqid((int) message.getLinkSeq());
                // All three quote fields come from the local row when one is found, otherwise from
                // the payload's linkMessage. The eighteenth argument is always 0.
                msg = new Message((int) message.getLinkSeq(),
                        message.getReceiverTypeValue(),
                        (int) message.getReceiverId(),
                        message.getMessageTypeValue(),
                        message.getMessageContent(),
                        (int) message.getSeq(),
                        message.getSendTime(),
                        message.getStatusValue(),
                        (int) senderOutput.getSenderId(),
                        senderOutput.getSenderTypeValue(),
                        senderOutput.getAvatarUrl(),
                        senderOutput.getNickname(),
                        (int) senderOutput.getRankLevel(),
                        senderOutput.getRankColor(),
                        senderOutput.getRankName(),
                        senderOutput.getRankImg(),
                        (int) senderOutput.getMemberType(),
                        0,
                        quoteMessage != null ? quoteMessage.getInnername() : message.getLinkMessage().getSenderName(),
                        quoteMessage != null ? quoteMessage.getContent() : message.getLinkMessage().getMessageContent(),
                        quoteMessage != null ? quoteMessage.getSendtime() : message.getLinkMessage().getSendTime());

            } else {
                // With linkSeq zero or negative, the quote fields are read straight from
                // linkMessage. Protobuf returns a default instance when that field is unset, which
                // yields default values.
                msg = new Message((int) message.getLinkSeq(),
                        message.getReceiverTypeValue(),
                        (int) message.getReceiverId(),
                        message.getMessageTypeValue(),
                        message.getMessageContent(),
                        (int) message.getSeq(),
                        message.getSendTime(),
                        message.getStatusValue(),
                        (int) senderOutput.getSenderId(),
                        senderOutput.getSenderTypeValue(),
                        senderOutput.getAvatarUrl(),
                        senderOutput.getNickname(),
                        (int) senderOutput.getRankLevel(),
                        senderOutput.getRankColor(),
                        senderOutput.getRankName(),
                        senderOutput.getRankImg(),
                        (int) senderOutput.getMemberType(),
                        0,
                        // linkMessage
                        message.getLinkMessage().getSenderName(),
                        message.getLinkMessage().getMessageContent(),
                        message.getLinkMessage().getSendTime());
            }


            // 保存sender
            MessageOuterClass.Sender senderInfo = message.getSender();
            // senderInfo is the same object as senderOutput, and the sender row is inserted before
            // the message row.
            senderDao.insertSender(new Sender(
                    senderInfo.getSenderTypeValue(),
                    (int)senderInfo.getSenderId(),
                    senderInfo.getAvatarUrl(),
                    senderInfo.getNickname(),
                    (int) senderInfo.getRankLevel(),
                    senderInfo.getRankColor(),
                    senderInfo.getRankName(),
                    senderInfo.getRankImg(),
                    (int)senderInfo.getMemberType()));

            // Stored before the LiveData update is scheduled.
            messageDao.insertMessage(msg);

            // setValue requires the main thread, so the update is handed to MainThreadHelper. msg
            // is assigned exactly once in each branch, which makes it effectively final and lets
            // the Runnable capture it.
            MainThreadHelper.INSTANCE.runOnMainThred(new Runnable() {
                @Override
                public void run() {
                    newMsgLiveData.setValue(msg);
                }
            });

        } catch (InvalidProtocolBufferException e) {
            // A malformed payload is logged, and nothing is stored or published.
            e.printStackTrace();
        }
    }
}
