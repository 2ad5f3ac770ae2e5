package unnamed

import com.mivenia.app.model.social.Post

/**
 * 帖子‘ID’选择器
 */
private val PostIdSelector: (Post) -> Any = { post -> post.post_id }
