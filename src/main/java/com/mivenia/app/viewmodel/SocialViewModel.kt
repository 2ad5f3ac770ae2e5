/*
 * Backs the social screens: each request method packs its arguments into a string map, passes a
 * call on the shared api object to the request helper, and publishes the result into a private
 * MutableLiveData that callers observe through a read-only LiveData getter. Tab feeds live in a
 * map of LiveData keyed by menu text, which only init fills, from the cached app config. A tab
 * result therefore reaches observers only if its menu text was registered then. Beyond these
 * holders, the calls share only the HAVE_ACTION flag and the share-info cache.
 */
package com.mivenia.app.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.model.CreatePostComment
import com.mivenia.app.model.CreatePostCommentReply
import com.mivenia.app.model.SocialMenu
import com.mivenia.app.model.social.SocialCommentBean
import com.mivenia.app.model.social.SocialMoreReplieBean
import com.mivenia.app.model.social.SocialPostBean
import com.mivenia.app.network.api
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.config.HAVE_ACTION
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.toJson
import com.sylatro.library.network.AppException
import com.sylatro.library.util.LogUtil
import obfuse.NPStringFog

class SocialViewModel : BaseViewModel() {

    /**
     * Carries only the msg field of a successful post reaction, not the whole response.
     */
    private val likeResponse: MutableLiveData<String> = MutableLiveData()
    private val socialPostBeans: MutableLiveData<SocialPostBean> = MutableLiveData()
    /**
     * Only init writes to this map, so getSocialPostBeanMap hands out the same fixed set of keys
     * for the life of the view model.
     */
    private val socialPostBeanMap: MutableMap<String, MutableLiveData<SocialPostBean>> = mutableMapOf()
    private val socialPostFollows: MutableLiveData<SocialPostBean> = MutableLiveData()
    private val socialRecommendPosts: MutableLiveData<SocialPostBean> = MutableLiveData()
    private val socialComments: MutableLiveData<SocialCommentBean> = MutableLiveData()
    private val socialMoreReplies: MutableLiveData<SocialMoreReplieBean> = MutableLiveData()
    private val createdComment: MutableLiveData<CreatePostComment> = MutableLiveData()
    private val createdCommentReply: MutableLiveData<CreatePostCommentReply> = MutableLiveData()
    /**
     * Holds the server's list after a successful delete, or an empty list after a failed one.
     */
    private val deleteCommentSuccess: MutableLiveData<List<String>> = MutableLiveData()

    init {
        // If no config is cached or it has no social_menu, the map stays empty and every tab
        // request later finds no holder.
        CacheUtil.getAppConfigCache()?.data?.social_menu?.let {
            for (socialMenu in it) {
                // When two menus share the same text, this check keeps the first holder, so the
                // duplicate adds no second entry.
                if (socialPostBeanMap[socialMenu.text] == null) {
                    socialPostBeanMap[socialMenu.text] = MutableLiveData()
                }
            }
        }
    }

    /**
     * 评论
     * @param cmtId  评论的Id
     * @param postId 帖子id
     * @param content 评论的内容
     * @param replyreplyId 评论的ID
     */
    fun createCommentReply(cmtId: String, postId: String, content: String, replyreplyId: String) {
        // All four values are sent as strings in the request body, paired with fixed keys.
        val body = mutableMapOf(
            NPStringFog.decode("") to cmtId,
            NPStringFog.decode("") to postId,
            NPStringFog.decode("") to content,
            NPStringFog.decode("") to replyreplyId
        )
        LogUtil.e(NPStringFog.decode(""), NPStringFog.decode("") + replyreplyId)
        // The endpoint depends on whether cmtId equals one fixed string. On a match,
        // createPostComment is called and its result goes to createdComment. Otherwise
        // createPostCommentOrReply is called and its result goes to createdCommentReply.
        if (cmtId == NPStringFog.decode("")) {
            request({
                api.createPostComment(requestBody = getRequestBody(body))
            }, {
                // postValue queues the update onto the main thread, while the failure lambda
                // assigns value directly.
                createdComment.postValue(it)
            },
                {
                    // A failure in either branch is reported through createdCommentReply with a
                    // null second field, so that holder's observers see failures of both kinds.
                    // The error message is then shown as a toast.
                    createdCommentReply.value = CreatePostCommentReply(NPStringFog.decode(""), null)
                    showToast(it.errorMsg)
                }, true
            )
        } else {
            request({
                api.createPostCommentOrReply(requestBody = getRequestBody(body))
            }, {
                createdCommentReply.postValue(it)
            },
                {
                    createdCommentReply.value = CreatePostCommentReply(NPStringFog.decode(""), null)
                    showToast(it.errorMsg)
                }, true
            )
        }
    }

    /**
     * 删除评论或回复
     * @param isReply true 删除回复，false 删除评论
     * @param id  评论或回复id
     */
    fun deleteCommentOrReply(isReply: Boolean, id: Int) {
        // isReply picks which of two values the first entry carries. The Int id travels as its
        // decimal text, so 42 becomes "42".
        val body = mutableMapOf(
            "" to if (isReply) NPStringFog.decode("") else NPStringFog.decode(""),
            NPStringFog.decode("") to "$id"
        )
        request({
            api.deletePostCommentOrReply(requestBody = getRequestBody(body))
        }, {
            deleteCommentSuccess.value = it

        }, {
            // On failure observers receive an empty list, the same value a successful call
            // returning no items would give.
            deleteCommentSuccess.value = arrayListOf()
        }, true
        )
    }

    /**
     * 创建评论订阅
     */
    fun getCreatePostComment(): LiveData<CreatePostComment> = createdComment

    /**
     * 创建回复订阅
     */
    fun getCreatePostCommentReply(): LiveData<CreatePostCommentReply> = createdCommentReply

    /**
     * 删除回复订阅
     */
    fun getDeleteCommentSuccess(): LiveData<List<String>> = deleteCommentSuccess

    /**
     * 点赞接口订阅
     */
    fun getLikeResponse(): LiveData<String> = likeResponse

    /**
     * 社区评论列表
     * @param pageNum 页数
     * @param pageSize 每页条数
     * @param postId 帖子id
     * @param isShowDialog 未使用
     */
    fun getSocialCommentByPost(pageNum: Int, pageSize: Int, postId: String, isShowDialog: Boolean) {
        // Page number and page size are sent as text, so page 2 with size 20 becomes "2" and "20".
        val map = mutableMapOf(
            NPStringFog.decode("") to "$pageNum",
            NPStringFog.decode("") to "$pageSize",
            NPStringFog.decode("") to postId
        )
        // The error lambda is empty, so on failure socialComments keeps whatever value it held
        // before.
        request(
            { api.getSocialCommentList(getRequestMap(map)) },
            {
                socialComments.value = it
            },
            {
            },
            false, true
        )
    }

    /**
     * 社区评论数据订阅
     */
    fun getSocialCommentList(): LiveData<SocialCommentBean> = socialComments

    /**
     * 只构建参数，不发起请求
     * @param commentId 评论id
     * @param lastReplyId  上一条回复id
     * @param limit  获取条数
     */
    fun getSocialMoreCommentReplies(
        commentId: String,
        lastReplyId: String,
        limit: Int = 5,
        isShowDialog: Boolean = false
    ) {
        val map = mapOf(
            NPStringFog.decode("") to commentId
        )
    }

    /**
     * 更多回复评论数据订阅
     */
    fun getSocialMoreRepliesCommentList(): LiveData<SocialMoreReplieBean> = socialMoreReplies

    /**
     * 社区数据-动态 订阅
     */
    fun getSocialPostBeanList(): LiveData<SocialPostBean> = socialPostBeans

    /**
     * 社区数据-各Tab菜单 订阅
     */
    fun getSocialPostBeanMap(): Map<String, LiveData<SocialPostBean>> = socialPostBeanMap

    /**
     * 关注用户帖子数据订阅
     */
    fun getSocialPostFollowList(): LiveData<SocialPostBean> = socialPostFollows

    /**
     * Tab菜单数据请求
     */
    fun getSocialPostBeanList(
        page: Int, pageSize: Int, socialMenu: SocialMenu?, isShowDialog: Boolean,tabId:Int, error: (AppException) -> Unit = {}
    ) {
        // When socialMenu is null, no request is made and the error callback is not invoked
        // either.
        socialMenu?.let {
            val map = mutableMapOf(
                NPStringFog.decode("") to "$page",
                NPStringFog.decode("") to "$pageSize"
            )
            // The holder is looked up before the request. If this menu text was not registered in
            // init, data is null and the safe call drops the result.
            val data = socialPostBeanMap[it.text]
            request({
                // The menu's path selects which dynamic list endpoint is queried, so each tab can
                // hit a different route with the same paging map.
                api.getDynamicSocialPostList(it.path, getRequestMap(map))
            }, {
                data?.value = it
            }, error, isShowDialog
            )
        }

    }

    /**
     * 关注用户数据请求
     */
    fun getSocialPostFollowList(page: Int, pageSize: Int, error: (AppException) -> Unit = {}) {
        val map = mutableMapOf(
            NPStringFog.decode("") to "$page",
            NPStringFog.decode("") to "$pageSize"
        )
        // The caller's error lambda is forwarded unchanged, and false is passed for the dialog
        // flag.
        request({
            api.getSocialPostFollowList(getRequestMap(map))
        }, {
            socialPostFollows.value = it
        }, error, false
        )
    }

    /**
     * 推荐用户帖子请求 订阅
     */
    fun getSocialRecommendPostList(): LiveData<SocialPostBean> = socialRecommendPosts

    /**
     * 获取推荐的帖子
     */
    fun getSocialPostSaveList(page: Int, pageSize: Int, error: (AppException) -> Unit = {}) {
        val map = mutableMapOf(
            NPStringFog.decode("") to "$page",
            NPStringFog.decode("") to "$pageSize"
        )
        // The response of the save-post endpoint is published into socialRecommendPosts, which
        // getSocialRecommendPostList exposes.
        request({
            api.getSocialSavePostList(
                getRequestMap(map)
            )
        }, {
            socialRecommendPosts.value = it
        }, error, false
        )
    }

    /**
     * 帖子点赞
     * @param postId 帖子id
     * @param status 帖子点赞状态
     */
    fun postReaction(postId: Int, status: Int, error: (AppException) -> Unit = {}) {
        val body = mutableMapOf(
            NPStringFog.decode("") to "$postId",
            NPStringFog.decode("") to "$status"

        )
        request({
            api.postReaction(requestBody = getRequestBody(body))
        }, {
            // Sets the shared HAVE_ACTION flag, which lives outside this class, before publishing
            // the result. It is set only on success.
            HAVE_ACTION = true
            Log.e(NPStringFog.decode(""), "")
            likeResponse.value = it.msg
        }, error, false
        )
    }

    /**
     * 根据评论ID获取更多回复评论
     * @param commentId 评论id
     * @param lastReplyId  上一条回复id
     * @param limit  获取条数
     */
    fun requestMoreReplyComments(
        commentId: String,
        lastReplyId: String,
        limit: Int = 5,
        isShowDialog: Boolean = false
    ) {
        val map = mutableMapOf(
            NPStringFog.decode("") to commentId,
            NPStringFog.decode("") to lastReplyId,
            NPStringFog.decode("") to "$limit"
        )
        // isShowDialog is passed in two argument positions around a fixed true, and failures are
        // ignored.
        request({
            api.getMoreRepliesCommentList(getRequestMap(map))
        }, {
            socialMoreReplies.value = it
        },
            {
            }, isShowDialog, true, isShowDialog
        )
    }

    /**
     * 评论点赞
     * @param cmtId 评论id
     * @param status 点赞状态
     */
    fun requestReaction(cmtId: String, status: Int) {
        val body = mutableMapOf(
            NPStringFog.decode("") to cmtId,
            NPStringFog.decode("") to "$status"
        )
        // The success result is discarded, and no error lambda is given, so the helper's default
        // error handling applies.
        request({
            api.commentReaction(requestBody = getRequestBody(body))
        }, {
        }, isShowDialog = false
        )
    }

    /**
     * 回复点赞
     * @param replyId 回复id
     * @param status 点赞状态
     */
    fun requestReplyReaction(replyId: String, status: Int) {
        val body = mutableMapOf(
            NPStringFog.decode("") to replyId,
            NPStringFog.decode("") to "$status"
        )
        // Mirrors requestReaction for replies: the id and status are sent as text and the response
        // is not kept.
        request({
            api.commentReplyReaction(requestBody = getRequestBody(body))
        }, {
        }, isShowDialog = false
        )
    }

    /**
     * 分享信息请求
     * @param qr_create 二维码创建参数
     */
    fun requestShareInfoData(qr_create: Int) {
        // Unlike the other calls, values here are Any? and go through getIMRequestMap, so
        // qr_create is sent as an Int rather than as text.
        val body = mutableMapOf<String, Any?>(
            NPStringFog.decode("") to (qr_create)
        )
        request({
            api.getShareInfo(getIMRequestMap(body))
        }, {
            // The response is serialised to JSON text and cached through CacheUtil. The empty
            // error lambda leaves the cached share info unchanged on failure.
            CacheUtil.setShareInfo(it.toJson().toString())
        }, {

        }, false
        )
    }

    /**
     * 用户行为=》关注或取关
     * @param followUserId:被关注用户Id
     * @param status:关注状态
     */
    fun userFollowAction(followUserId: Long, status: Int, error: (AppException) -> Unit = {}) {
        // The Long user id is sent as its decimal text. The success lambda is empty, so only
        // failures reach the caller, through error.
        val body = mutableMapOf(
            NPStringFog.decode("") to "$followUserId",
            NPStringFog.decode("") to "$status"
        )
        request({
            api.userFollowAction(requestBody = getRequestBody(body))
        }, {},
            error, false
        )
    }

}
