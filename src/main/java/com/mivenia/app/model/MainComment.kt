/*
 * Holds one comment record with its author, nullable status and replies, and two integer ids, and
 * renders every field as text in declaration order.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

/**
 * As a data class, equals and hashCode cover all twelve properties, including the var ones, so
 * changing id, user, status or replies changes its hash while it sits in a hash-based collection.
 */
data class MainComment(
    var id: String,
    val movie_id: String?,
    val user_id: String,
    val type: String,
    val content: String,
    val likes: Int,
    val create_time: Int,
    var user: UserBean,
    var status: Int?,
    var replies: RepliesBean?,
    val comment_id: Int,
    val parent_id: Int,
) {
    override fun toString(): String {
        // A null movie_id, status or replies prints as "null", and user and replies print through
        // their own toString.
        return NPStringFog.decode("") + id + NPStringFog.decode("") +
            movie_id + NPStringFog.decode("") + user_id + NPStringFog.decode("") +
            type + NPStringFog.decode("") + content + NPStringFog.decode("") +
            likes + NPStringFog.decode("") + create_time +
            NPStringFog.decode("") + user + NPStringFog.decode("") + status +
            NPStringFog.decode("") + replies +
            NPStringFog.decode("") + comment_id +
            NPStringFog.decode("") + parent_id + ""
    }
}
