/*
 * Shows a non-cancellable dialog that asks the user to spend points to unlock a movie episode for
 * playback or download, filled from a MovieUnlockRequiredBean and wired to callbacks supplied by
 * the host. Each render sets the title, point balance, expiry text and every click listener from
 * the current bean. When points_needed is not positive, the main button posts the unlock through
 * postCall and dismisses. Otherwise taps lead to login and the integral task screen. After that
 * screen returns, a changed cached point balance triggers reloadCall, and the host can push new
 * data back with refreshData.
 */
package com.mivenia.app.ui.player

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.DialogIntegralPlayurlBinding
import com.mivenia.app.model.MovieUnlockRequiredBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.integralgoods.IntegralTaskActivity
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.config.HELP_URL
import com.sylatro.library.base.activity.ActivityResultLauncher
import com.sylatro.library.base.view.BaseFragmentDialog
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import obfuse.NPStringFog

class IntegralPlayUrlDialog(
    var activityResultLauncher: ActivityResultLauncher,
    var movieId: String,
    private var movieName1: String,
    private var episodeName1: String,
    requiredBean: MovieUnlockRequiredBean,
    var postCall:()->Unit,
    var autoCall:  (Boolean) -> Unit,
    var changeResCall:()->Unit,
    val isDownload: Boolean = false,
    private val isFullScreen: Boolean = false,
    var isPreviewFinished:Boolean = false,
    var closeAutoRePlay:()->Unit,
    var reloadCall:()->Unit,
    val cancelRefreshCall:()->Unit,
    val replayWhenClose:()->Unit
): BaseFragmentDialog<DialogIntegralPlayurlBinding>(){

    /**
     * Mutable so refreshData can swap it; the click listeners read this field when tapped, so
     * listeners set earlier still see the latest bean.
     */
    private var requiredBean: MovieUnlockRequiredBean = requiredBean

    /**
     * renderContent reads these copies rather than the constructor parameters, so refreshData can
     * overwrite them.
     */
    private var movieName2 = movieName1
    private var episodeName2 = episodeName1
    /**
     * Starts from the constructor flag and is updated by setIsPreviewFinished; the close button
     * reads it to decide whether to call closeAutoRePlay.
     */
    private var previewDone = isPreviewFinished

    fun setIsPreviewFinished(isPreviewFinished: Boolean) {
        previewDone = isPreviewFinished
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // bindBinding must run before returning binding.root, because the binding property is only
        // usable once the inflated binding has been stored.
        val viewBinding = DialogIntegralPlayurlBinding.inflate(
            inflater,
            container,
            false
        )
        bindBinding(viewBinding)
        return binding.root
    }

    /**
     * Outside taps never close the dialog, so the host callbacks always run through the close
     * button or the unlock path.
     */
    override fun getCanceledOnTouchOutside() = false


    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun getScaleWidth(): Float {
        // Full screen uses 0.45 and the normal layout uses 0.85.
        return if(isFullScreen){
            0.45f
        }else{
            0.85f
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // renderContent touches binding, so it can only run once the view exists.
        renderContent()
    }

    /**
     * The sheet is shown on the child fragment manager, and dismissing it calls this dialog's
     * onResume whether or not login succeeded.
     */
    private fun showLoginSheet() {
        LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(
            NPStringFog.decode("")
        ).let {
            it.setOnDismissListener {
                onResume()
            }
            it.show(childFragmentManager, NPStringFog.decode(""))
        }
    }

    /**
     * On return, the cached user's integral (0 when there is no user bean) is compared with
     * current_points. For example, cached 120 against bean 100 calls reloadCall, while 100 against
     * 100 does nothing.
     */
    private fun openIntegralTask() {
        activityResultLauncher.launch(
            Intent(context, IntegralTaskActivity::class.java)
        ) { result: ActivityResult ->
            var integralInt = CacheUtil.getUserBean()?.integral ?: 0
            LogUtil.e(NPStringFog.decode(""), "${NPStringFog.decode("")}$integralInt${NPStringFog.decode("")}${requiredBean.current_points}")
            if(integralInt!=requiredBean.current_points){
                reloadCall()
            }
        }
    }

    /**
     * A logged-out user gets the login sheet on the parent fragment manager, and the task screen
     * opens on dismiss only if login succeeded. Closing the sheet without logging in does nothing.
     */
    private fun checkLoginAndOpenTask() {
        if (MMKVUtil.isLogin()) {
            openIntegralTask()
        } else {
            LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(
                NPStringFog.decode("")
            ).let {
                it.setOnDismissListener {
                    if (MMKVUtil.isLogin()) {
                        openIntegralTask()
                    }
                }
                it.show(parentFragmentManager, NPStringFog.decode(""))
            }
        }
    }

    private fun updateHelpVisibility() {
        // Download mode hides the auto-unlock tip, the toggle, the right help icon and the text
        // help, and shows llHelp instead; playback mode does the reverse.
        binding.tvAutoTips.visibility = if (isDownload) View.GONE else View.VISIBLE
        binding.ivSelect.visibility = if (isDownload) View.GONE else View.VISIBLE
        binding.ivHelpRight.visibility = if (isDownload) View.GONE else View.VISIBLE
        binding.tvHelp.visibility = if (isDownload) View.GONE else View.VISIBLE
        binding.llHelp.visibility = if (isDownload) View.VISIBLE else View.GONE
    }

    /**
     * Runs from onViewCreated and again from each refreshData call, so every run resets the texts
     * and replaces the previously set listeners.
     */
    private fun renderContent() {
        binding.itemView.setBackgroundResource(R.drawable.shape_r4_303033)
        updateHelpVisibility()
        // The HTML title combines both names, a fragment chosen by whether points_needed is
        // positive, and points_required.
        binding.tvVideoTitle.text = Html.fromHtml(
            "${movieName2} ${episodeName2}${NPStringFog.decode("")}${if (requiredBean.points_needed > 0) NPStringFog.decode("") else NPStringFog.decode("")}${NPStringFog.decode("")}${requiredBean.points_required}${NPStringFog.decode("")}",
            Html.FROM_HTML_MODE_COMPACT
        )
        binding.tvChangeRes.setOnClickListener {
            changeResCall()
        }
        binding.btnSpeed.setOnClickListener {

        }
        binding.tvPostIntegral.apply {
            text = if (requiredBean.points_needed > 0) {
                NPStringFog.decode("")
            } else {
                NPStringFog.decode("")
            }
            // With points still needed, this goes to login and the task screen. Otherwise
            // auto-unlock is saved only the first time for this movie and never for downloads, and
            // then the unlock is posted and the dialog closes.
            setOnClickListener {
                if (requiredBean.points_needed > 0) {
                    checkLoginAndOpenTask()
                } else {
                    if (!App.isInitUnlockKey(movieId) && !isDownload) {
                        App.saveAutoUnlock(movieId, true)
                    }
                    postCall()
                    dismiss()
                }
            }
        }
        binding.tvVideoDayLTips.text = "${NPStringFog.decode("")}${requiredBean.token_expiry_days}${NPStringFog.decode("")}"
        binding.tvIntegral.text = "${NPStringFog.decode("")}${requiredBean.current_points}"
        binding.llHelp.setOnClickListener { checkLoginAndOpenTask() }
        binding.tvHelp.apply {
            text = if (requiredBean.points_needed > 0) {
                NPStringFog.decode("")
            } else {
                NPStringFog.decode("")
            }
            // With points still needed, a logged-in user gets the help web page and a logged-out
            // user gets the login sheet; otherwise the task flow opens.
            setOnClickListener {
                if (requiredBean.points_needed > 0) {
                    if (MMKVUtil.isLogin()) {
                        Router.openIntegralGoodsWeb(
                            context,
                            NPStringFog.decode(""),
                            HELP_URL,
                            true,
                            false,
                            true
                        )
                    } else {
                        showLoginSheet()
                    }
                } else {
                    checkLoginAndOpenTask()
                }
            }
        }
        // Same branching as tvHelp, opening the web page with this icon's own context.
        binding.ivHelpRight.setOnClickListener {
            if (requiredBean.points_needed > 0) {
                if (MMKVUtil.isLogin()) {
                    Router.openIntegralGoodsWeb(
                        binding.ivHelpRight.context,
                        NPStringFog.decode(""),
                        HELP_URL,
                        true,
                        false,
                        true
                    )
                } else {
                    showLoginSheet()
                }
            } else {
                checkLoginAndOpenTask()
            }
        }
        // The tag tracks the toggle state, 1 for on and 0 for off. Each tap flips the image and
        // the tag and reports the new state through autoCall. The tag is set to 1 on every render,
        // and download mode attaches no listener.
        binding.ivSelect.apply {
            if (!isDownload) {
                tag = 1
                setOnClickListener {
                    if (tag == 1) {
                        setImageResource(R.drawable.ic_delete_normal)
                        tag = 0
                        autoCall.invoke(false)

                    } else {
                        setImageResource(R.drawable.icon_play_res_selected)
                        tag = 1
                        autoCall.invoke(true)
                    }
                }
            }
        }
        // Download mode first cancels the refresh, and closeAutoRePlay runs only once the preview
        // has finished. replayWhenClose and dismiss run on every close.
        binding.ivClose.setOnClickListener {
            if (isDownload) {
                cancelRefreshCall()
            }
            if (previewDone) {
                closeAutoRePlay()
            }
            replayWhenClose()
            dismiss()
        }
    }

    /**
     * Needs the view to exist, because renderContent writes to binding.
     */
    fun refreshData(
        movieName1: String,
        episodeName1: String,
        requiredBean: MovieUnlockRequiredBean,
    ) {
        this.requiredBean = requiredBean
        movieName2 = movieName1
        episodeName2 = episodeName1
        renderContent()
    }

}
