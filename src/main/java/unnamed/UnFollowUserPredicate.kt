package unnamed

import com.mivenia.app.model.social.Post
import com.mivenia.app.utils.config.POST

/**
 * 未关注用户判断条件
 */
private val UnFollowUserPredicate: (Post) -> Boolean =
    { post ->
        post.user.id.toInt() == POST!!.user.id.toInt()
    }
