package unnamed

import com.mivenia.app.model.social.Post
import com.mivenia.app.utils.config.POST

/**
 * 帖子评论数同步动作
 */
private val PostCommentSyncAction: (Post) -> Unit = { post ->
    post.comment_count = POST!!.comment_count
}
