/*
 * Models one message pushed from the server and adapts it for a multi-type list adapter.
 * getContent turns the loosely typed content field into a ChatMsgContent. It either places a raw
 * string according to type or re-parses a serialized object through GsonUtil. itemType picks a
 * layout number from the from field, from whether user.id matches the id MMKVUtil returns, and
 * from type. Both are recomputed on each call from the constructor fields, and nothing is cached.
 */
package com.mivenia.app.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sylatro.library.util.GsonUtil
import com.sylatro.library.util.MMKVUtil

import obfuse.NPStringFog

data class ServerPushNewMessage(val from: String,
                                val user: MsgUser,
                                val target_type: String,
                                val target_id: String,
                                val type: String,
                                val content: Any,
                                val message_id: Long,
                                val send_time: Long,
                                val original_message_id: Long,
                                val original_message_snippet: String):MultiItemEntity {
    // Raw content is either a plain string (placed by message type) or a JSON object
    fun getContent(): ChatMsgContent {
        // An unrecognized type or content shape yields an empty ChatMsgContent rather than partial
        // data.
        return when(content) {
            is String -> {
                when(type) {
                    NPStringFog.decode("") -> ChatMsgContent(text = content)
                    // For these types the string goes into the first constructor parameter instead
                    // of text.
                    NPStringFog.decode("") -> ChatMsgContent(content)
                    NPStringFog.decode("") -> ChatMsgContent(content)
                    NPStringFog.decode("") -> ChatMsgContent(text = content)
                    else -> ChatMsgContent()
                }
            }
            else -> {
                // Non-string content is turned back into text so its outer shape can be checked
                // before parsing.
                val msgStr = GsonUtil.gsonToString(content)
                // Only text with the expected opening and closing markers is parsed; anything else
                // becomes empty content.
                if (msgStr.startsWith(NPStringFog.decode("")) && msgStr.endsWith(NPStringFog.decode(""))) {
                    GsonUtil.gsonToBean(GsonUtil.gsonToString(content), ChatMsgContent::class.java)

                } else {
                    ChatMsgContent()
                }
            }
        }
    }

    /**
     * For the first from value, others' messages map by type to 1, 8, 2 or 6, and the current
     * user's to 3, 9, 4 or 7. The second from value always gives 5. Any other from gives 0 for
     * other senders and the own-message codes for the current user. Unmatched types give 0.
     */
    override val itemType: Int
        get() {
            return if (from == NPStringFog.decode("")) {
                // Compares the sender id with the current user id that MMKVUtil returns.
                if (user.id != MMKVUtil.getUserId()) {
                    when (type) {
                        "" -> {
                            1
                        }
                        NPStringFog.decode("") -> {
                            8
                        }
                        "" -> {
                            2
                        }
                        NPStringFog.decode("") -> {
                            6
                        }
                        else -> 0
                    }
                }else {
                    when (type) {
                        "" -> {
                            3
                        }
                        NPStringFog.decode("") -> {
                            9
                        }
                        "" -> {
                            4
                        }
                        NPStringFog.decode("") -> {
                            7
                        }
                        else -> 0
                    }
                }
            } else {
                if (from == NPStringFog.decode("")) {
                    5
                } else {
                    // For other from values only the current user's messages get a real layout;
                    // everyone else's fall to 0.
                    if (user.id != MMKVUtil.getUserId()) {
                        0
                    } else {
                        when (type) {
                            "" -> {
                                3
                            }
                            NPStringFog.decode("") -> {
                                9
                            }
                            "" -> {
                                4
                            }
                            NPStringFog.decode("") -> {
                                7
                            }
                            else -> 0
                        }
                    }
                }
            }
        }
}
