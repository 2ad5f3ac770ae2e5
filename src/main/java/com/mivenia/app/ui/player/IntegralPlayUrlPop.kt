/*
 * Shows a centered popup telling the user how many points an episode unlock needs, with actions
 * that depend on whether bean.points_needed is positive. When points are needed, the buttons open
 * IntegralTaskActivity or the help web page. Otherwise the main button turns on auto-unlock for
 * the movie, runs postCall and closes. isDownload switches between two sets of help controls, and
 * the select icon reports its on/off state through autoCall.
 */
package com.mivenia.app.ui.player

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.model.MovieUnlockRequiredBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.integralgoods.IntegralTaskActivity
import com.mivenia.app.utils.config.HELP_URL
import com.sylatro.library.util.MMKVUtil
import com.lxj.xpopup.core.CenterPopupView
import obfuse.NPStringFog

//已弃用，使用IntegralPlayUrlDialog
@Deprecated("使用IntegralPlayUrlDialog")
class IntegralPlayUrlPop(context: Context,
                         var movieId: String,
                         var movieName: String,
                         var episodeName: String,
                         var bean: MovieUnlockRequiredBean,
                         var postCall: () -> Unit,
                         var autoCall: (Boolean) -> Unit,
                         var changeResCall:() -> Unit,
                         var isDownload:Boolean = false
): CenterPopupView(context){

    /**
     * CenterPopupView inflates this layout as the popup body, and every findViewById in onCreate
     * expects an id from it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_integral_playurl
    }

    override fun onCreate() {
        super.onCreate()

        // The title is parsed as HTML in compact mode, so the text joined around the names and
        // bean.points_required may carry markup; the middle part changes with points_needed.
        findViewById<TextView>(R.id.tv_video_title).text = Html.fromHtml("$movieName $episodeName" + NPStringFog.decode("") +
                (if(bean.points_needed>0) NPStringFog.decode("") else NPStringFog.decode("")) +
                NPStringFog.decode("") + bean.points_required + NPStringFog.decode(""),Html.FROM_HTML_MODE_COMPACT)

        //换资源
        findViewById<View>(R.id.tv_change_res).setOnClickListener {
            changeResCall()
            dismiss()
        }

        //领积分
        findViewById<TextView>(R.id.tv_post_integral).let {
            // The label here and the click action below test the same points_needed > 0 condition,
            // so the text always matches what a click does.
            it.text = if(bean.points_needed>0) NPStringFog.decode("") else NPStringFog.decode("")
            it.setOnClickListener {
                //可免费看，只开启自动解锁本部剧
                if(bean.points_needed>0) {
                    IntegralTaskActivity.start(
                        it.context
                    )
                }else{
                    // No points are needed on this path, so auto-unlock is saved only when
                    // App.isInitUnlockKey(movieId) is false, and postCall then runs either way
                    // before the popup closes.
                    if(!App.isInitUnlockKey(movieId)){
                        App.saveAutoUnlock(movieId, true)
                    }
                    postCall()
                    dismiss()
                }
            }
        }

        //积分值
        findViewById<TextView>(R.id.tv_integral).text = NPStringFog.decode("") + bean.current_points

        //跳转积分中心
        findViewById<View>(R.id.ll_help).let {
            it.setOnClickListener {
                IntegralTaskActivity.start(
                    it.context
                )

            }
            // ll_help is visible only in download mode, which is the opposite of tv_help,
            // iv_help_right, iv_select and tv_auto_tips, since those hide in download mode.
            it.visibility = if(isDownload) VISIBLE else GONE
        }

        //帮助
        findViewById<TextView>(R.id.tv_help).let {
            it.text = if(bean.points_needed>0) NPStringFog.decode("") else NPStringFog.decode("")
            it.setOnClickListener {
                if(bean.points_needed>0) {
                    // When points are needed, the help text opens HELP_URL through
                    // Router.openIntegralGoodsWeb; otherwise it goes to the task screen, as the
                    // main button does.
                    Router.openIntegralGoodsWeb(
                        it.context,
                        NPStringFog.decode(""),
                        HELP_URL,
                        true,
                        false,
                        true
                    )
                    MMKVUtil.isLogin()
                }else{
                    IntegralTaskActivity.start(
                        it.context
                    )
                }
            }
            it.visibility = if(isDownload) GONE else VISIBLE
        }
        findViewById<View>(R.id.iv_help_right).let {
            it.setOnClickListener {
                if(bean.points_needed>0) {
                    Router.openIntegralGoodsWeb(it.context, NPStringFog.decode(""),
                        HELP_URL,
                        true,false,true)
                }else IntegralTaskActivity.start(it.context)
            }

            it.visibility = if(isDownload) GONE else VISIBLE
        }
        findViewById<ImageView>(R.id.iv_select).let { imageView ->
            imageView.tag = 1
            // Each click flips the tag between 1 and 0 and swaps the icon. The tag starts at 1, so
            // the first click shows ic_delete_normal and calls autoCall(false), and the second
            // restores the selected icon and calls autoCall(true).
            imageView.setOnClickListener {
                var bool = imageView.tag == 1
                if(bool){
                    imageView.setImageResource(R.drawable.ic_delete_normal)
                    imageView.tag = 0
                    bool = false
                }else{
                    imageView.setImageResource(R.drawable.icon_play_res_selected)
                    imageView.tag = 1
                    bool = true
                }
                autoCall(bool)
            }
            imageView.visibility = if(isDownload) GONE else VISIBLE
        }
        findViewById<View>(R.id.tv_auto_tips).let {
            it.visibility = if(isDownload) GONE else VISIBLE
        }
    }
}
