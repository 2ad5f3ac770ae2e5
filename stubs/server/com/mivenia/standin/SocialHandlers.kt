// Part of the stand-in for the app's server (StandInServer.kt): its answers for the social feed.
package com.mivenia.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.mivenia.app.model.CreatePostComment
import com.mivenia.app.model.CreatePostCommentReply
import com.mivenia.app.model.social.Post
import com.mivenia.app.model.social.PostActionResponse
import com.mivenia.app.model.social.PostFile
import com.mivenia.app.model.social.PrimaryComment
import com.mivenia.app.model.social.SecondaryComment
import com.mivenia.app.model.social.SocialCommentBean
import com.mivenia.app.model.social.SocialMoreReplieBean
import com.mivenia.app.model.social.SocialPostBean
import com.mivenia.app.model.social.User

/*
 * The social feed. Only the menu path of a post list reaches the server: which post a like, comment, reply,
 * follow or delete is about, and its text, are in the app's unreadable parameters. So the server answers lists
 * from its state, counts the actions it receives in "socialActions", and keeps new comments and replies (with the
 * text it can't read, i.e. empty) in "newComments"/"newReplies", shown with every post's comments.
 */

private fun StandInServer.posts(): List<JsonObject> = (state.getAsJsonArray("posts") + state.getAsJsonArray("morePosts")).map { it.asJsonObject }

private fun StandInServer.socialUser(name: String) = User(media("media/cover.png"), 2L + posts().map { it.str("user") }.distinct().indexOf(name), "", name)

private fun StandInServer.listed(key: String): JsonArray = state.getAsJsonArray(key) ?: JsonArray().also { state.add(key, it) }

private fun StandInServer.count(action: String) = synchronized(state) {
    val actions = state.getAsJsonObject("socialActions") ?: JsonObject().also { state.add("socialActions", it) }
    actions.addProperty(action, (actions.get(action)?.asInt ?: 0) + 1)
}

private fun now() = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(java.util.Date())

// file_type: the app shows a post's images only when its file type equals its hidden (empty) code, so image posts send "";
// with that code a post also counts as video and audio, whose tap opens no detail: text posts ("text" in the data file)
// send another type and no files, and open their detail
private fun StandInServer.post(o: JsonObject) = Post(
    comment_count = o.getAsJsonArray("comments").size().toString(), create_time = "2025-06-%02d 20:00".format(o.int("id")),
    description = o.str("content"), file_type = if (o.has("text")) "text" else "",
    files = if (o.has("text")) listOf() else listOf(PostFile("1", "60", "80", "png", media("media/cover.png"), media("media/cover.png"), "")),
    is_followed = listed("followedUsers").any { it.asString == o.str("user") },
    is_liked = false, is_saved = listed("savedPosts").any { it.asInt == o.int("id") }, like_count = o.int("likes").toString(),
    post_id = o.int("id"), user = socialUser(o.str("user")), ads_info = null, is_top = 0, type = "post"
)

private fun page(list: List<Post>) = SocialPostBean(list, 1, 10, list.size)

private fun reply(o: JsonObject, by: User) = SecondaryComment(by.id, by, o.str("content"), o.str("time").ifEmpty { "2025-06-01 22:00" })

internal fun StandInServer.socialHandlers() {
    // each menu path of the app config lists the posts its own way: "latest" newest first, the others most liked first
    on("getDynamicSocialPostList") { call ->
        val path = call.pathArgs["path"].orEmpty()
        if (state.getAsJsonArray("socialMenu").none { it.asJsonObject.str("path") == path }) throw Refusal(404, "no such menu")
        val all = posts().map { post(it) }
        page(if (path == "latest") all.sortedByDescending { it.post_id } else all.sortedByDescending { it.like_count.toInt() })
    }
    on("getSocialPostBeanList") { page(posts().map { post(it) }.sortedByDescending { it.post_id }) }
    on("getSocialPostFollowList") { page(posts().map { post(it) }.filter { it.is_followed }) }
    on("getSocialSavePostList") { page(posts().map { post(it) }.filter { it.is_saved }) }

    on("getSocialCommentList") {
        val kept = listed("newComments").reversed().map { PrimaryComment(content = it.asJsonObject.str("content"), create_time = it.asJsonObject.str("time")) }
        val seeded = posts().flatMap { p ->
            p.getAsJsonArray("comments").map { c ->
                val o = c.asJsonObject
                val by = socialUser(p.str("user"))
                PrimaryComment(by.id, by, o.str("content"), "2025-06-01 21:00",
                    replies = PrimaryComment.Replies(o.getAsJsonArray("replies").map { reply(it.asJsonObject, by) }.toMutableList()))
            }
        }
        (kept + seeded).let { SocialCommentBean(it.size, 1, 10, it.toMutableList()) }
    }
    on("getMoreRepliesCommentList") {
        SocialMoreReplieBean(listed("newReplies").map { reply(it.asJsonObject, User("", 0, "", "")) }, false)
    }
    on("createPostComment") {
        val c = JsonObject().apply { addProperty("content", ""); addProperty("time", now()) }
        synchronized(state) { listed("newComments").add(c) }
        CreatePostComment("comment", PrimaryComment(content = "", create_time = c.str("time")))
    }
    on("createPostCommentOrReply") {
        val r = JsonObject().apply { addProperty("content", ""); addProperty("time", now()) }
        synchronized(state) { listed("newReplies").add(r) }
        CreatePostCommentReply("reply", reply(r, User("", 0, "", "")))
    }
    on("deletePostCommentOrReply") { count("deletePostCommentOrReply"); listOf<String>() }
    on("postReaction") { count("postReaction"); PostActionResponse("ok", listOf()) }
    on("commentReaction") { count("commentReaction"); null }
    on("commentReplyReaction") { count("commentReplyReaction"); null }
    on("userFollowAction") { count("userFollowAction"); null }
}
