// Stand-in for the chat protocol's protobuf-generated d.z.b.videol.MessageOuterClass (not served by any registry):
// only the quoted-message record that model/IMMessage.kt reads from the REST chat history (Gson fills its fields).
package d.z.b.videol;

public final class MessageOuterClass {

    private MessageOuterClass() {
    }

    public static final class LinkMessage {
        private long sendTime;
        private String senderName;
        private String messageContent;

        public long getSendTime() {
            return sendTime;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getMessageContent() {
            return messageContent;
        }
    }
}
