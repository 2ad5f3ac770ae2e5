/*
 * Holds the comment screen's state as LiveData and fills it from the comment API: loading a page
 * of comments, loading more replies under a comment, posting, deleting and liking. Each method
 * builds a string parameter map and hands it to request, either as a body or as a query map. Most
 * of them then write the result into the matching LiveData field for the UI to observe. Deleting a
 * non-reply, and posting when the returned type matches a given value, also move the running total
 * by one. Failed posts and deletes are reported through the same LiveData with a placeholder
 * value.
 */
package com.mivenia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.model.CommentsBean
import com.mivenia.app.model.CreateCommentReply
import com.mivenia.app.model.RepliesBean
import com.mivenia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.LogUtil
import obfuse.NPStringFog

class CommentsViewModel : BaseViewModel() {
    /**
     * Starts out holding null, so an observer attached before the first page loads receives null
     * and must handle it.
     */
    var commentsData: MutableLiveData<CommentsBean> = MutableLiveData(null)

    val postCommentSuccess = MutableLiveData<CreateCommentReply>()
    val deleteCommentSuccess = MutableLiveData<Array<String>>()
    val moreSubComments = MutableLiveData<RepliesBean>()
    /**
     * Changed in this class only by plus or minus one. When it holds no value, total.value?.plus
     * or minus yields null, and null is what gets posted.
     */
    val total = MutableLiveData<Int>()
    var replyCommentIdPos = -1

    fun deleteCommentOrReply(isReply: Boolean, id: Int) {
        val params: MutableMap<String, String> = mutableMapOf()
        params[""] = if (isReply) {
            NPStringFog.decode("")
        } else {
            NPStringFog.decode("")
        }
        params[NPStringFog.decode("")] = id.toString()
        request(
            {
                api.deleteCommentOrReply(getRequestBody(params))
            },
            {
                if (!isReply) {
                    // postValue is applied later on the main thread, while deleteCommentSuccess
                    // below is set at once, so its observers can still read the old total.
                    total.postValue(total.value?.minus(1))
                }
                deleteCommentSuccess.value = it
            },
            {
                // An empty array marks a failed delete, so observers can tell it apart from a
                // successful result.
                deleteCommentSuccess.value = arrayOf()
            }
            , true)
    }

    /**
     * 评论或回复评论
     */
    fun postCommentOrReply(
        cmtId: String,
        movieId: String,
        type: String,
        content: String,
        replyreplyId: String
    ) {
        val params: MutableMap<String, String> = LinkedHashMap()
        params[NPStringFog.decode("")] = cmtId
        params[NPStringFog.decode("")] = movieId
        params[NPStringFog.decode("")] = type
        params[NPStringFog.decode("")] = content
        params[NPStringFog.decode("")] = replyreplyId
        LogUtil.e(NPStringFog.decode(""), NPStringFog.decode("") + replyreplyId)
        request(
            {
                api.postCommentOrReply(getRequestBody(params))
            },
            {
                // Only results of this type move the count, for example a total of 10 becomes 11.
                if (it.type == NPStringFog.decode("")) {
                    total.postValue(total.value?.plus(1))
                }
                postCommentSuccess.postValue(it)
            },
            {
                // A reply whose second field is null stands for a failed post, so observers of
                // postCommentSuccess must check that field before using the reply.
                postCommentSuccess.value = CreateCommentReply(NPStringFog.decode(""), null)
                showToast(it.errorMsg)
            }
            , true)
    }

    /**
     * 评论列表
     */
    fun requestCommentsList(pageNum: Int, pageSize: Int, moiveId: String, isShowDialog: Boolean) {
        val params: MutableMap<String, String> = LinkedHashMap()
        params[NPStringFog.decode("")] = pageNum.toString()
        params[NPStringFog.decode("")] = pageSize.toString()
        params[NPStringFog.decode("")] = moiveId
        request(
            {
                api.getCommentsList(getRequestMap(params))
            },
            {
                commentsData.value = it
            },
            {
            }
            ,
            false,
            true
        )
    }

    fun requestLikeComment(cmtId: String) {
        val params: MutableMap<String, String> = mutableMapOf()
        params[NPStringFog.decode("")] = cmtId
        request(
            {
                // The response is ignored and errors raise no toast, so a failed like goes
                // unnoticed by the user.
                api.postLikeComment(getRequestBody(params))
            },
            {

            }, isShowErrorToast = false
        )
    }

    // 获取更多子评论
    fun requestMoreSubComments(
        commentId: String,
        lastReplyId: String,
        limit: Int = 5,
        isShowDialog: Boolean = false
    ) {
        val map = mutableMapOf<String, String>()
        map[NPStringFog.decode("")] = commentId
        map[NPStringFog.decode("")] = lastReplyId
        map[NPStringFog.decode("")] = limit.toString()
        // isShowDialog is passed in two positions of request, so both follow the caller's flag.
        request(
            {
                api.getMoreSubComments(getRequestMap(map))
            },
            {
                moreSubComments.value = it
            },
            {
            },
            isShowDialog,
            true,
            isShowDialog
        )
    }
}
