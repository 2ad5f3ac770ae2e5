/*
 * Declares the Retrofit service for the app's backend: each suspend function maps to one HTTP
 * call. All but three calls return ApiResponse<T>, with T either a typed bean or a String that
 * hands the payload back as text; doGet, doGetAddRoute and preloadHtml return raw text. GET
 * endpoints mostly take their parameters through @QueryMap, so each map entry becomes a query
 * parameter. POST endpoints take a prebuilt RequestBody or a single multipart Part. Path-templated
 * endpoints fill segments from @Path arguments, which Retrofit URL-encodes unless they are marked
 * encoded.
 */
package com.mivenia.app.network

import com.mivenia.app.model.*
import com.mivenia.app.model.social.PostActionResponse
import com.mivenia.app.model.social.SocialCommentBean
import com.mivenia.app.model.social.SocialMoreReplieBean
import com.mivenia.app.model.social.SocialPostBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Retrofit generates the implementation at runtime; a suspend function whose return type is not
 * Response throws HttpException on a non-2xx status.
 */
interface Api {

    // 配置线路（字符串转换器）
    @GET
    suspend fun doGet(@Url url: String): String

    @GET
    suspend fun doGetAddRoute(@Url url: String): String?

    @GET
    suspend fun preloadHtml(@Url url: String): Response<String>

    // 启动与配置
    @GET("api/v1/get_server_time")
    suspend fun getServerTime(): ApiResponse<ServerTimeBean>

    /**
     * Every map entry becomes a query parameter, so mapOf("k" to "v") gives ?k=v; the data decodes
     * into AppConfigBean.
     */
    @GET("api/v1/app/config")
    suspend fun getAppConfig(@QueryMap map: Map<String, String>): ApiResponse<AppConfigBean>

    /**
     * Same query-map pattern, decoded into AdvertConfig.
     */
    @GET("api/v1/advert/config")
    suspend fun getAdvert(@QueryMap map: Map<String, String>): ApiResponse<AdvertConfig>

    /**
     * POSTs a prebuilt body; the data is typed String, so any structure inside it reaches the
     * caller as text.
     */
    @POST("api/v1/get_advert_info")
    suspend fun getAdvertInfo(@Body requestBody: RequestBody): ApiResponse<String>

    @GET("api/v1/request_version")
    suspend fun requestVersion(@QueryMap map: Map<String, String>): ApiResponse<CheckVersionBean>

    /**
     * The data is a JSON array decoded into a list of NoticeData.
     */
    @GET("api/v1/get_notices")
    suspend fun getNotices(@QueryMap map: Map<String, String>): ApiResponse<List<NoticeData>>

    @GET("api/v1/request_notices")
    suspend fun requestNotices(@QueryMap map: Map<String, String>): ApiResponse<MessageBean>

    @GET("api/v1/get_share_info")
    suspend fun getShareInfo(@QueryMap map: Map<String, String>): ApiResponse<ShareInfoBean>

    // 首页与发现
    @GET("api/v1/movie/index_recommend")
    suspend fun indexList(@QueryMap map: Map<String, String>): ApiResponse<Array<HomeRecomdBean?>>

    /**
     * This and the next two POSTs share one shape: a RequestBody in, data typed String out.
     */
    @POST("api/v1/index_label_list")
    suspend fun indexLabelList(@Body requestBody: RequestBody): ApiResponse<String>

    @POST("api/v1/index_vod_list")
    suspend fun indexVodList(@Body requestBody: RequestBody): ApiResponse<String>

    @POST("api/v1/index_vod_rec_list")
    suspend fun indexVodRecList(@Body requestBody: RequestBody): ApiResponse<String>

    /**
     * Query map in; the data object decodes into MovieListBean.
     */
    @GET("api/v1/query_movie_list")
    suspend fun queryMovieList(@QueryMap map: Map<String, String>): ApiResponse<MovieListBean>

    /**
     * themeList and themeInfo both return their data as a String rather than a bean.
     */
    @POST("api/v1/theme_list")
    suspend fun themeList(@Body requestBody: RequestBody): ApiResponse<String>

    @POST("api/v1/theme_info")
    suspend fun themeInfo(@Body requestBody: RequestBody): ApiResponse<String>

    @GET("api/v1/get_all_features")
    suspend fun getAllFeatures(@QueryMap map: Map<String, String>): ApiResponse<FeaturesListBean>

    /**
     * The id fills the {id} segment and is URL-encoded: id "12" requests
     * api/v1/get_topic_detail/12, with the map appended as query parameters.
     */
    @GET("api/v1/get_topic_detail/{id}")
    suspend fun getTopicDetail(@Path("id") id: String, @QueryMap map: Map<String, String>): ApiResponse<FeaturesDetailBean>

    /**
     * The data is an array decoded as a list of RecommendListBean; getMayLike has the same shape.
     */
    @GET("api/v1/get_week_drama")
    suspend fun getWeekDrama(@QueryMap map: Map<String, String>): ApiResponse<List<RecommendListBean>>

    @GET("api/v1/get_may_like")
    suspend fun getMayLike(@QueryMap map: Map<String, String>): ApiResponse<List<RecommendListBean>>

    @GET("api/v1/get_explore_movie")
    suspend fun getExploreMovie(@QueryMap map: Map<String, String>): ApiResponse<ExploreMovieBean>

    @GET("api/v1/get_ranking_title_list")
    suspend fun getRankingTitleList(@QueryMap map: Map<String, String>): ApiResponse<List<RankingTitleBean>>

    /**
     * Ranking details come back as a list of ResultItemBean.
     */
    @GET("api/v1/get_ranking_detail_list")
    suspend fun getRankingDetailList(@QueryMap map: Map<String, String>): ApiResponse<List<ResultItemBean>>

    // 搜索
    @GET("api/v1/search_tip_list")
    suspend fun searchTipList(@QueryMap map: Map<String, String>): ApiResponse<List<RankingItemBean>>

    @GET("api/v1/search_ranking")
    suspend fun searchRanking(@QueryMap map: Map<String, String>): ApiResponse<List<SearchRankingBean>>

    @GET("api/v1/search_text")
    suspend fun searchText(@QueryMap map: Map<String, String>): ApiResponse<List<SearchCompleteBean>>

    /**
     * Unlike the list-returning search calls, the result here is a single SearchResultBean object.
     */
    @GET("api/v1/search_list")
    suspend fun searchList(@QueryMap map: Map<String, String>): ApiResponse<SearchResultBean>

    // 播放
    @GET("api/v1/get_movie_detail")
    suspend fun getMovieDetail(@QueryMap map: Map<String, String>): ApiResponse<VideoDetailBean>

    /**
     * Returns a MutableList, so callers may edit the decoded items in place.
     */
    @GET("api/v1/get_video_list")
    suspend fun getVideoList(@QueryMap map: Map<String, String>): ApiResponse<MutableList<PlayResourceItemBean>>

    /**
     * This and vodResourceList POST a body and get their data back as a String.
     */
    @POST("api/v1/get_video_info")
    suspend fun getVideoInfo(@Body requestBody: RequestBody): ApiResponse<String>

    @POST("api/v1/vod_resource_list")
    suspend fun vodResourceList(@Body requestBody: RequestBody): ApiResponse<String>

    @GET("api/v1/get_parse_url")
    suspend fun getParseUrl(@QueryMap map: Map<String, String>): ApiResponse<ParseBean>

    @GET("api/v1/get_unlock_required")
    suspend fun getUnlockRequired(@QueryMap map: Map<String, String>): ApiResponse<MovieUnlockRequiredBean>

    /**
     * Body in, MovieUnlockBean out; the request fields are whatever the caller encoded into the
     * RequestBody.
     */
    @POST("api/v1/movie_unlock")
    suspend fun movieUnlock(@Body requestBody: RequestBody): ApiResponse<MovieUnlockBean>

    /**
     * Overloaded: this form sends only the query map, while the next one also places movieId in
     * the path.
     */
    @GET("api/v1/get_movie_recommend")
    suspend fun getMovieRecommend(@QueryMap map: Map<String, String>): ApiResponse<RecommendResponseBean>

    /**
     * movieId "42" yields api/v1/get_movie_recommend/42, and Kotlin picks between the overloads by
     * argument count.
     */
    @GET("api/v1/get_movie_recommend/{movieId}")
    suspend fun getMovieRecommend(@Path("movieId") movieId: String, @QueryMap map: Map<String, String>): ApiResponse<RecommendResponseBean>

    @GET("api/v1/get_user_recommend")
    suspend fun getUserRecommend(@QueryMap map: Map<String, String>): ApiResponse<List<RecommendListBean>>

    @GET("api/v1/get_movie_features/{movieId}")
    suspend fun getMovieFeatures(@Path("movieId") movieId: String, @QueryMap map: Map<String, String>): ApiResponse<List<FeaturesBean>>

    @GET("api/v1/request_barrage_v2/{type}/{authVerification}")
    suspend fun requestBarrageV2(@Path("type") type: String, @Path("authVerification") authVerification: String, @QueryMap map: Map<String, String>): ApiResponse<Map<String, List<BarrageBeanNew>>>

    /**
     * Typed Any, so the data is not decoded into any bean and only the wrapper's fields are typed.
     */
    @POST("api/v1/request_send_barrage")
    suspend fun requestSendBarrage(@Body requestBody: RequestBody): ApiResponse<Any>

    /**
     * The data decodes as a list of strings.
     */
    @POST("api/v1/report_history")
    suspend fun reportHistory(@Body requestBody: RequestBody): ApiResponse<List<String>>

    /**
     * Typed Any?, so the data is not decoded into any bean.
     */
    @POST("api/v1/feedback")
    suspend fun feedback(@Body requestBody: RequestBody): ApiResponse<Any?>

    @POST("api/v1/collect")
    suspend fun collect(@Body requestBody: RequestBody): ApiResponse<List<String>>

    /**
     * Unlike collect, this call decodes its data into TotalCollectBean.
     */
    @POST("api/v1/explore_collect")
    suspend fun exploreCollect(@Body requestBody: RequestBody): ApiResponse<TotalCollectBean>

    // 影片评论
    @GET("api/v1/get_comments_list")
    suspend fun getCommentsList(@QueryMap map: Map<String, String>): ApiResponse<CommentsBean>

    /**
     * Further replies under a comment decode into RepliesBean.
     */
    @GET("api/v1/get_more_sub_comments")
    suspend fun getMoreSubComments(@QueryMap map: Map<String, String>): ApiResponse<RepliesBean>

    @POST("api/v1/post_comment_or_reply")
    suspend fun postCommentOrReply(@Body requestBody: RequestBody): ApiResponse<CreateCommentReply>

    /**
     * The data is declared as Array<String> here, where similar calls use List<String>; both
     * decode a JSON array of strings.
     */
    @POST("api/v1/delete_comment_or_reply")
    suspend fun deleteCommentOrReply(@Body requestBody: RequestBody): ApiResponse<Array<String>>

    @POST("api/v1/post_like_comment")
    suspend fun postLikeComment(@Body requestBody: RequestBody): ApiResponse<Any?>

    // 历史与收藏
    @GET("api/v1/user/playback/list")
    suspend fun getPlayHistory(@QueryMap map: Map<String, String>): ApiResponse<List<PlayHistoryBean>>

    /**
     * Sent as a GET, so the parameters travel in the query string.
     */
    @GET("api/v1/delete_play_history")
    suspend fun deletePlayHistory(@QueryMap map: Map<String, String>): ApiResponse<Any?>

    @GET("api/v1/user/movie_collect/list")
    suspend fun getCollectionList(@QueryMap map: Map<String, String>): ApiResponse<CollectBean>

    /**
     * Also a GET, carrying its parameters in the URL.
     */
    @GET("api/v1/delete_collection")
    suspend fun deleteCollection(@QueryMap map: Map<String, String>): ApiResponse<Any?>

    // 短视频
    @GET("api/v1/get_short_video_display_list")
    suspend fun getShortVideoDisplayList(@Query("num") num: Int): ApiResponse<ShortVideoAllBean>

    /**
     * Unlike getShortVideoDisplayList, whose single num argument becomes ?num=N (num 5 gives
     * ?num=5), this call posts a body and gets its data as text.
     */
    @POST("api/v1/get_short_video_list")
    suspend fun getShortVideoList(@Body requestBody: RequestBody): ApiResponse<String>

    // 登录注册
    @GET("api/v1/request_tourist_login")
    suspend fun requestTouristLogin(@QueryMap map: Map<String, String>): ApiResponse<RefreshTokenBean>

    /**
     * login and the register calls below all decode into RefreshTokenBean.
     */
    @POST("api/v1/login")
    suspend fun login(@Body requestBody: RequestBody): ApiResponse<RefreshTokenBean>

    /**
     * The mail-code call returns its data as a plain String.
     */
    @POST("api/v1/login_mail_code")
    suspend fun loginMailCode(@Body requestBody: RequestBody): ApiResponse<String>

    /**
     * The captcha fetch and the check below both decode into UserCaptchaBean.
     */
    @GET("api/v1/get_user_captcha")
    suspend fun getUserCaptcha(@QueryMap map: Map<String, String>): ApiResponse<UserCaptchaBean>

    @POST("api/v1/check_captcha")
    suspend fun checkCaptcha(@Body requestBody: RequestBody): ApiResponse<UserCaptchaBean>

    @GET("api/v1/get_code")
    suspend fun getCode(@QueryMap map: Map<String, String>): ApiResponse<MutableList<String>>

    @POST("api/v1/register_phone")
    suspend fun registerPhone(@Body requestBody: RequestBody): ApiResponse<RefreshTokenBean>

    @POST("api/v1/register_email")
    suspend fun registerEmail(@Body requestBody: RequestBody): ApiResponse<RefreshTokenBean>

    @POST("api/v1/register_with_user_name")
    suspend fun registerWithUserName(@Body requestBody: RequestBody): ApiResponse<RefreshTokenBean>

    @POST("api/v1/register_social")
    suspend fun registerSocial(@Body requestBody: RequestBody): ApiResponse<RefreshTokenBean>

    /**
     * Question lookup returns a QuestionResponse, while the forgot-password variant below returns
     * a bare MutableList of QuestionVO.
     */
    @GET("api/v1/get_security_question")
    suspend fun getSecurityQuestion(@QueryMap map: Map<String, String>): ApiResponse<QuestionResponse>

    @GET("api/v1/get_forget_security_question")
    suspend fun getForgetSecurityQuestion(@QueryMap map: Map<String, String>): ApiResponse<MutableList<QuestionVO>>

    /**
     * A correct answer yields a SessionTokenVO.
     */
    @POST("api/v1/check_answer")
    suspend fun checkAnswer(@Body requestBody: RequestBody): ApiResponse<SessionTokenVO>

    @POST("api/v1/reset_password")
    suspend fun resetPassword(@Body requestBody: RequestBody): ApiResponse<List<String>>

    @GET("api/v1/get_forget_init")
    suspend fun getForgetInit(@QueryMap map: Map<String, String>): ApiResponse<UserForgetInitBean>

    @GET("api/v1/get_forget_get_code")
    suspend fun getForgetGetCode(@QueryMap map: Map<String, String>): ApiResponse<Array<String>>

    @POST("api/v1/set_pass_word")
    suspend fun setPassWord(@Body requestBody: RequestBody): ApiResponse<Array<String>>

    @GET("api/v1/get_social_login")
    suspend fun getSocialLogin(@QueryMap map: Map<String, String>): ApiResponse<SocialLoginBean>

    @POST("api/v1/social_login_bind")
    suspend fun socialLoginBind(@Body requestBody: RequestBody): ApiResponse<RefreshTokenBean>

    @POST("api/v1/social_action_bind")
    suspend fun socialActionBind(@Body requestBody: RequestBody): ApiResponse<Any?>

    @POST("api/v1/add_invitation_code")
    suspend fun addInvitationCode(@Body requestBody: RequestBody): ApiResponse<Array<String>>

    // 用户资料
    @GET("api/v1/get_user_info")
    suspend fun getUserInfo(@QueryMap map: Map<String, String>): ApiResponse<UserInfoBean>

    @Multipart
    @POST("api/v1/set_avatar")
    suspend fun setAvatar(@Part part: MultipartBody.Part): ApiResponse<AvatarBean>

    @POST("api/v1/set_nick_name")
    suspend fun setNickName(@Body requestBody: RequestBody): ApiResponse<Array<String>>

    @POST("api/v1/set_user_name")
    suspend fun setUserName(@Body requestBody: RequestBody): ApiResponse<Array<String>>

    /**
     * These profile changes return string lists as data rather than beans.
     */
    @POST("api/v1/change_phone")
    suspend fun changePhone(@Body requestBody: RequestBody): ApiResponse<List<String>>

    @POST("api/v1/change_email")
    suspend fun changeEmail(@Body requestBody: RequestBody): ApiResponse<List<String>>

    @POST("api/v1/change_password")
    suspend fun changePassword(@Body requestBody: RequestBody): ApiResponse<List<String>>

    // 积分与邀请
    @GET("api/v1/get_user_daily_tasks")
    suspend fun getUserDailyTasks(@QueryMap map: Map<String, String>): ApiResponse<List<DailyTaskBean>>

    @GET("api/v1/get_flow")
    suspend fun getFlow(@QueryMap map: Map<String, String>): ApiResponse<UserFlowBean>

    @GET("api/v1/get_invite_details")
    suspend fun getInviteDetails(@QueryMap map: Map<String, String>): ApiResponse<UserInviteBean>

    @GET("api/v1/get_invite_notices")
    suspend fun getInviteNotices(@QueryMap map: Map<String, String>): ApiResponse<List<String>>

    /**
     * The invite rules and the points rules below both decode into RichTextBean.
     */
    @GET("api/v1/get_invite_rules")
    suspend fun getInviteRules(@QueryMap map: Map<String, String>): ApiResponse<RichTextBean>

    @GET("api/v1/get_integral_rules")
    suspend fun getIntegralRules(@QueryMap map: Map<String, String>): ApiResponse<RichTextBean>

    /**
     * The movie list and the per-movie episode list below share IntegralVideoDetailWrapBean.
     */
    @GET("api/v1/get_unlock_movie_list")
    suspend fun getUnlockMovieList(@QueryMap map: Map<String, String>): ApiResponse<IntegralVideoDetailWrapBean>

    /**
     * movieId is a path segment, and the map supplies the query parameters.
     */
    @GET("api/v1/get_unlock_episode_list/{movieId}")
    suspend fun getUnlockEpisodeList(@Path("movieId") movieId: String, @QueryMap map: Map<String, String>): ApiResponse<IntegralVideoDetailWrapBean>

    @POST("api/v1/request_invite_report")
    suspend fun requestInviteReport(@Body requestBody: RequestBody): ApiResponse<Any?>

    // 社区
    @GET("api/v1/post/list")
    suspend fun getSocialPostBeanList(@QueryMap map: Map<String, String>): ApiResponse<SocialPostBean>

    /**
     * encoded = true inserts path unescaped, so its slashes stay separators: path "v1/post/list"
     * requests api/v1/post/list.
     */
    @GET("api/{path}")
    suspend fun getDynamicSocialPostList(@Path(value = "path", encoded = true) path: String, @QueryMap map: Map<String, String>): ApiResponse<SocialPostBean>

    @GET("api/v1/get_social_post_follow_list")
    suspend fun getSocialPostFollowList(@QueryMap map: Map<String, String>): ApiResponse<SocialPostBean>

    /**
     * Recommended posts decode into the same SocialPostBean as the other post lists.
     */
    @GET("api/v1/post/recommend/list")
    suspend fun getSocialSavePostList(@QueryMap map: Map<String, String>): ApiResponse<SocialPostBean>

    /**
     * Decodes into SocialCommentBean, the paged list of PrimaryComment.
     */
    @GET("api/v1/get_social_comment_list")
    suspend fun getSocialCommentList(@QueryMap map: Map<String, String>): ApiResponse<SocialCommentBean>

    /**
     * More replies under one comment decode into SocialMoreReplieBean.
     */
    @GET("api/v1/get_more_replies_comment_list")
    suspend fun getMoreRepliesCommentList(@QueryMap map: Map<String, String>): ApiResponse<SocialMoreReplieBean>

    @POST("api/v1/create_post_comment")
    suspend fun createPostComment(@Body requestBody: RequestBody): ApiResponse<CreatePostComment>

    @POST("api/v1/create_post_comment_or_reply")
    suspend fun createPostCommentOrReply(@Body requestBody: RequestBody): ApiResponse<CreatePostCommentReply>

    @POST("api/v1/delete_post_comment_or_reply")
    suspend fun deletePostCommentOrReply(@Body requestBody: RequestBody): ApiResponse<List<String>>

    /**
     * Post reactions return a PostActionResponse, while the comment and reply reactions below
     * return untyped Any? data.
     */
    @POST("api/v1/post_reaction")
    suspend fun postReaction(@Body requestBody: RequestBody): ApiResponse<PostActionResponse>

    @POST("api/v1/comment_reaction")
    suspend fun commentReaction(@Body requestBody: RequestBody): ApiResponse<Any?>

    @POST("api/v1/comment_reply_reaction")
    suspend fun commentReplyReaction(@Body requestBody: RequestBody): ApiResponse<Any?>

    @POST("api/v1/user_follow_action")
    suspend fun userFollowAction(@Body requestBody: RequestBody): ApiResponse<Any?>

    // 聊天室
    @GET("api/v1/request_chat_room_status")
    suspend fun requestChatRoomStatus(@QueryMap map: Map<String, String>): ApiResponse<ChatroomStatus>

    @GET("api/v1/get_chat_room_user_status")
    suspend fun getChatRoomUserStatus(@QueryMap map: Map<String, String>): ApiResponse<ChatRoomUserStatus>

    @GET("api/v1/get_latest_msg")
    suspend fun getLatestMsg(@QueryMap map: Map<String, String>): ApiResponse<LatestMsgBean>

    /**
     * The data is a list of RoomMaxSeq entries.
     */
    @GET("api/v1/get_room_max_seq")
    suspend fun getRoomMaxSeq(@QueryMap map: Map<String, String>): ApiResponse<List<RoomMaxSeq>>

    /**
     * The body is sent as built, and the reply decodes into SendMsgResp.
     */
    @POST("api/v1/post_send_msg")
    suspend fun postSendMsg(@Body requestBody: RequestBody): ApiResponse<SendMsgResp>

    @POST("api/v1/revoke_msg")
    suspend fun revokeMsg(@Body requestBody: RequestBody): ApiResponse<RevokeMsgBean>

    @POST("api/v1/block_user")
    suspend fun blockUser(@Body requestBody: RequestBody): ApiResponse<BlockUserResp>

    @POST("api/v1/ban_user")
    suspend fun banUser(@Body requestBody: RequestBody): ApiResponse<BanUserResp>

    @POST("api/v1/ban_chat_room")
    suspend fun banChatRoom(@Body requestBody: RequestBody): ApiResponse<BanChatRoomResp>

    /**
     * Same single-part upload as setAvatar; the image and audio uploads both decode into
     * AvatarBean.
     */
    @Multipart
    @POST("api/v1/upload_chat_image")
    suspend fun uploadChatImage(@Part part: MultipartBody.Part): ApiResponse<AvatarBean>

    @Multipart
    @POST("api/v1/upload_chat_audio")
    suspend fun uploadChatAudio(@Part part: MultipartBody.Part): ApiResponse<AvatarBean>
}
