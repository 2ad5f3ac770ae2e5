package unnamed

import com.mivenia.app.model.social.Post
import com.mivenia.app.utils.config.POST

/**
 * 帖子点赞同步动作
 */
private val PostLikeSyncAction: (Post) -> Unit = { post ->
    post.is_liked = POST!!.is_liked
    post.like_count = POST!!.like_count
}
