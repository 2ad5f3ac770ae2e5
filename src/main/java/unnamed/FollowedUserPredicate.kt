package unnamed

import com.mivenia.app.model.social.Post

/**
 * 已关注用户判断条件
 */
private fun FollowedUserPredicate(userId: Long): (Post) -> Boolean =
    { post -> post.user.id.toInt() == userId.toInt() }
