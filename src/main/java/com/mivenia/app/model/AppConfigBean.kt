/*
 * Holds app configuration lists and screens; latest_notice_hash defaults to empty, and only
 * social_menu may be null.
 */
package com.mivenia.app.model

class AppConfigBean(
    var index_top_nav: List<TabTitleBean>,
    var movie_screen: MovieScreenBean,
    var movie_search_screen: MovieSearchScreenBean,
    var movie_type_tabs: List<TabTitleBean>,
    val feedback: List<FeedbackBean>,
    val about: List<AboutBean>,
    val start_countdown: Int,
    var latest_notice_hash: String = "",
    var social_menu: List<SocialMenu>?
)
