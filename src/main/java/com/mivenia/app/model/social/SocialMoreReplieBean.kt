/*
 * Holds one page of secondary comments and whether more remain.
 */
package com.mivenia.app.model.social

data class SocialMoreReplieBean(
    var list: List<SecondaryComment>,
    var hasMore: Boolean//false没更多，true还有更多,
)
