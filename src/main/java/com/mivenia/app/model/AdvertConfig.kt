/*
 * Groups advert entries by placement, with one List<AdvertBean> for each screen position such as
 * the home popup, search, player, records and launch. It is a data class, so equality, hashing and
 * copy come from these constructor properties. Its toString replaces the generated one and joins
 * all nineteen lists together in constructor order.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

/**
 * 广告配置
 */

data class AdvertConfig(
        val index_popup: List<AdvertBean>,//首页弹窗广告

        val search_input_under: List<AdvertBean>,//搜索输入框下方广告
        val screen_index: List<AdvertBean>,

        val player_episode_up: List<AdvertBean>,//播放页面选集上方广告
        val player_recommend_up: List<AdvertBean>,//播放页面推荐上方广告
        val search_result_up: List<AdvertBean>,//搜索结果页面上方广告

        val play_record_up: List<AdvertBean>,//播放记录页面上方广告

        val downloaded_up: List<AdvertBean>,//已下载页面上方广告

        val collect_up: List<AdvertBean>,//收藏页面上方广告
        val projection_up: List<AdvertBean>,//投屏页面上方广告

        val player_pause: List<AdvertBean>,//播放暂停广告

        val notice_up: List<AdvertBean>,//公告上方广告

        val zhuiju_weektable_under: List<AdvertBean>,//追剧日历页面下方广告
        val zhuiju_collect_top: List<AdvertBean>,//追剧收藏上方广告

        val ranking: List<AdvertBean>,//排行广告

        val topic_movies_top: List<AdvertBean>,//专题影片上方广告
        val task_count_under: List<AdvertBean>,//任务中心次数下方
        val user_index: List<AdvertBean>,//我的中心广告
        val start: List<AdvertBean>//启动广告
) {
    /**
     * Replaces the data-class toString, so a property added to or removed from the constructor is
     * left out of this output until it is also edited here.
     */
    override fun toString(): String {
        // Each of the nineteen NPStringFog.decode calls is placed before one list, and each list
        // is appended through its own toString, from index_popup through start.
        return NPStringFog.decode("") + index_popup +
                NPStringFog.decode("") + search_input_under + NPStringFog.decode("") + screen_index +
                NPStringFog.decode("") + player_episode_up + NPStringFog.decode("") + player_recommend_up + NPStringFog.decode("") + search_result_up +
                NPStringFog.decode("") + play_record_up +
                NPStringFog.decode("") + downloaded_up +
                NPStringFog.decode("") + collect_up + NPStringFog.decode("") + projection_up +
                NPStringFog.decode("") + player_pause +
                NPStringFog.decode("") + notice_up +
                NPStringFog.decode("") + zhuiju_weektable_under + NPStringFog.decode("") + zhuiju_collect_top +
                NPStringFog.decode("") + ranking +
                NPStringFog.decode("") + topic_movies_top + NPStringFog.decode("") + task_count_under + NPStringFog.decode("") + user_index +
                NPStringFog.decode("") + start
    }
}
