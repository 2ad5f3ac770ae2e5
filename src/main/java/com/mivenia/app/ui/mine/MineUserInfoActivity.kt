/*
 * Shows and edits the signed-in user's profile: it fills the screen from a cached user record or
 * from the view model, and sends each row tap to a separate editing screen. An avatar change goes
 * through PictureSelector: a gallery pick, a square UCrop crop, Luban compression and a sandbox
 * copy. analyticalSelectResults then passes the cropped file to handleCutResult, which uploads it
 * through the view model when it is at most 1 MiB. The avatarBean observer stores the new URL,
 * redraws the round image, deletes the local crop and clears uploadingAvatar, which blocks back
 * navigation while the upload runs.
 */
package com.mivenia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityMineUserInfoBinding
import com.mivenia.app.ext.fadeIn
import com.mivenia.app.ext.fadeOut
import com.mivenia.app.model.UserInfoBean
import com.mivenia.app.ui.newlogin.InvitationActivity
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.GlideEngine
import com.mivenia.app.utils.config.IS_DONE
import com.mivenia.app.viewmodel.UserInfoViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.image.ImageLoaderUtils
import com.sylatro.library.util.showToast
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.CropEngine
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.utils.DateUtils
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.SandboxTransformUtils
import com.luck.picture.lib.utils.StyleUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import obfuse.NPStringFog
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

/**
 * Screen state lives in userInfo, uploadingAvatar and pathAvastar; the view model drives both the
 * profile load and the avatar upload through LiveData observed in createObserver.
 */
class MineUserInfoActivity :
    BaseVMActivity<UserInfoViewModel, ActivityMineUserInfoBinding>() {

    companion object {
        /**
         * IS_DONE is reset before launch so the first onResume does not refetch the profile. A
         * null context launches nothing because of the safe call.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, MineUserInfoActivity::class.java)
            IS_DONE = false
            context?.startActivity(intent)
        }
    }

    /**
     * Stays uninitialized until the cache or the observer supplies a bean; every click handler
     * that reads it checks isInitialized first, so taps before loading do nothing.
     */
    private lateinit var userInfo: UserInfoBean
    /**
     * True from the upload request in handleCutResult until avatarBean emits; onBackPressed and
     * onBackClick ignore input during that time.
     */
    private var uploadingAvatar = false
    /**
     * Path of the cropped file being uploaded, kept so the avatarBean observer can delete that
     * file after a successful upload.
     */
    var pathAvastar: String = NPStringFog.decode("")

    override fun isCustomBack() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView.hideTitleBar()
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
    }

    /**
     * A logged-out user closes the screen. Otherwise the profile is refetched only while IS_DONE
     * is true, and the flag is cleared so later resumes do not repeat the request.
     */
    override fun onResume() {
        super.onResume()

        if (MMKVUtil.isLogin()) {
            if (IS_DONE) {
                mViewModel.requestUserInfoData(false)
                IS_DONE = false
            }
        } else {
            finish()
        }
    }


    override fun createObserver() {
        super.createObserver()

        // Each non-null emission replaces userInfo, redraws the rows and writes the bean as JSON
        // to CacheUtil, so the next initData can start from the cache without a request.
        mViewModel.userInfoData.observe(this) {
            if (it != null) {
                userInfo = it
                showUserInfo(it)
                CacheUtil.setUserBean(it.toJson())
            }
        }

        // Only a non-null bean counts as success. A null emission still clears the upload flag and
        // the loading view, so the screen is not left locked, but the local crop file is kept.
        mViewModel.avatarBean.observe(this) {
            if (it != null) {
                showToast(NPStringFog.decode(""))
                MMKVUtil.setAvatar(it.url)
                GlideUtil.loadUrlCircle(this, mBinding.headImg, it.url)
                val file:File = File(pathAvastar)
                file.delete()
            }
            uploadingAvatar = false
            hideLoading()

        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityMineUserInfoBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * When logged in with a cached bean, it is shown with no request; any other case requests with
     * true. The stored avatar and nickname are then applied whenever they are non-blank, so they
     * overwrite what the cached bean drew until the observer emits.
     */
    override fun initData() {
        super.initData()
        if (MMKVUtil.isLogin()) {
            CacheUtil.getUserBean()?.let {
                userInfo = it
                showUserInfo(it)
            } ?: kotlin.run {
                mViewModel.requestUserInfoData(true)
            }
        } else {
            mViewModel.requestUserInfoData(true)
        }

        val avatar = MMKVUtil.getAvatar()
        if (!avatar.isNullOrBlank()) {
            GlideUtil.loadUrlCircle(this@MineUserInfoActivity, mBinding.headImg, MMKVUtil.getAvatar())
        }

        val nickname = MMKVUtil.getNickname()
        if (!nickname.isNullOrBlank()) {
            mBinding.nickNameTv.text = MMKVUtil.getNickname()
        }

    }

    override fun setListener() {
        super.setListener()

        mBinding.rlBack.setOnClickListener { onBackClick(it) }

        mBinding.rlModifyImg.setOnClickListener { onAvatarClick(it) }

        mBinding.rlReferal.setOnClickListener { onReferalClick(it) }

        mBinding.rlModifyNickName.setOnClickListener { onNickNameClick(it) }

        mBinding.rlModifyUserName.setOnClickListener { onUserNameClick(it) }

        mBinding.bindPhone.setOnClickListener { onPhoneClick(it) }

        mBinding.bindEmail.setOnClickListener { onEmailClick(it) }

        mBinding.quickBind.setOnClickListener { onQuickBindClick(it) }

        mBinding.rlModifyPassWord.setOnClickListener { onPasswordClick(it) }

    }

    /**
     * Swallows the system back press while an avatar upload is pending, matching onBackClick.
     */
    override fun onBackPressed() {
        if (!uploadingAvatar) {
            super.onBackPressed()
        }
    }

    private fun hideLoading() {
        mBinding.loadingView.visibility = View.GONE
    }

    // 返回按钮点击事件
    private fun onBackClick(view: View) {
        if (uploadingAvatar) return
        finish()
    }

    /**
     * Opens the image gallery with single selection and direct return, so one pick goes straight
     * on to compression, cropping and sandbox copying through the inner engines. The result
     * arrives in MeOnResultCallbackListener.
     */
    private fun onAvatarClick(view: View) {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setCompressEngine(ImageFileCompressEngine())
            .setSelectionMode(1)
            .isDirectReturnSingle(true)
            .isPreviewImage(true)
            .isPreviewFullScreenMode(true)
            .isPreviewZoomEffect(true)
            .setCropEngine(ImageCropEngine())
            .setSandboxFileEngine(MeSandboxFileEngine())
            .setLanguage(0)
            .forResult(MeOnResultCallbackListener())

    }

    /**
     * An inviter_id of 0 opens the invitation screen. Otherwise the fading alert is shown, unless
     * it is already visible, so repeated taps do not restart its animation.
     */
    private fun onReferalClick(view: View) {
        if (!::userInfo.isInitialized) return
        if (userInfo.inviter_id == 0) {
            startActivity(InvitationActivity.newIntent(this))
        } else {
            if (mBinding.referalAlertTv.visibility == View.VISIBLE) return
            showReferalAlert()
        }
    }

    private fun onNickNameClick(view: View) {
        if (!::userInfo.isInitialized) return
        val bean = userInfo
        UpdateNikeNameActivity.startActivity(this, bean.nickname, 0)
    }

    /**
     * bean is the same object as userInfo, so a null username is replaced inside the shown bean
     * itself before the editor is opened with mode 1; the nickname editor uses mode 0.
     */
    private fun onUserNameClick(view: View) {
        if (!::userInfo.isInitialized) return
        val bean = userInfo
        if (bean.username == null) bean.username = NPStringFog.decode("")
        UpdateNikeNameActivity.startActivity(this, bean.username, 1)
    }

    /**
     * As with the username, a null phone is filled in on userInfo itself; the binding screen gets
     * mode 0 for phone and 1 for email.
     */
    private fun onPhoneClick(view: View) {
        if (!::userInfo.isInitialized) return
        val bean = userInfo
        if (bean.phone == null) bean.phone = NPStringFog.decode("")
        ModifyBindChannelActivity.startActivity(this, bean.phone, 0)

    }

    private fun onEmailClick(view: View) {
        if (!::userInfo.isInitialized) return
        val bean = userInfo
        if (bean.email == null) bean.email = NPStringFog.decode("")
        ModifyBindChannelActivity.startActivity(this, bean.email, 1)

    }

    /**
     * Needs a loaded userInfo even though only its JSON is logged before opening the
     * account-connect screen.
     */
    private fun onQuickBindClick(view: View) {
        if (!::userInfo.isInitialized) return
        val bean = userInfo
        Log.d(NPStringFog.decode(""), bean.toJson());
        AccountConnectActivity.startActivity(this)
    }

    /**
     * Does not read userInfo, so it has no isInitialized check and works before the profile loads.
     */
    private fun onPasswordClick(view: View) {
        ModifyPwdActivity.startActivity(this)
    }

    /**
     * 显示用户信息
     * @param userInfoBean [UserInfoBean]
     */
    private fun showUserInfo(userInfoBean: UserInfoBean) {
        // A null avatar, nickname, username or email leaves that row's earlier content in place.
        // The nickname is also saved to MMKV so initData can show it on the next launch.
        if (userInfoBean.avatar != null) {
            GlideUtil.loadUrlCircle(this, mBinding.headImg, userInfoBean.avatar)
        }

        if (userInfoBean.nickname != null) {
            MMKVUtil.setNickname(userInfoBean.nickname)
            mBinding.nickNameTv.text = userInfoBean.nickname
        }
        if (userInfoBean.username != null) {
            mBinding.userName.text = userInfoBean.username
        }
        // Unlike the other rows, the phone text is always assigned, with fallback text when the
        // phone is null or empty.
        mBinding.phoneNum.text =
            if (userInfoBean.phone == null || userInfoBean.phone == NPStringFog.decode("")) NPStringFog.decode("") else userInfoBean.phone
        if (userInfoBean.email != null) {
            mBinding.email.text = userInfoBean.email
        }
        // An inviter_id of 0 gets the accent colour at 12sp; any other id is shown as a number in
        // white at 14sp, for example inviter_id 42 displays "42".
        mBinding.referalCodeTv.apply {
            if (userInfoBean.inviter_id == 0) {
                text = NPStringFog.decode("")
                setTextColor(ContextCompat.getColor(this@MineUserInfoActivity, R.color.colorAccent))
                textSize = 12f
            } else {
                text = userInfoBean.inviter_id.toString()
                setTextColor(ContextCompat.getColor(this@MineUserInfoActivity, R.color.white))
                textSize = 14f
            }
        }
        Log.d(NPStringFog.decode(""), userInfoBean.toJson())
    }

    /**
     * Fades the alert in, then fades it out after 1000 ms. The delay runs in lifecycleScope, so it
     * is cancelled if the activity is destroyed first.
     */
    private fun showReferalAlert() {
        mBinding.referalAlertTv.visibility = View.VISIBLE
        mBinding.referalAlertTv.fadeIn()
        lifecycleScope.launch {
            delay(1000L)
            fadeOut(mBinding.referalAlertTv)
        }
    }

    private fun showLoading() {
        mBinding.loadingView.visibility = View.VISIBLE
    }

    /**
     * 裁剪处理结果
     * @param media [LocalMedia]
     */
    private fun handleCutResult(media: LocalMedia?) {
        // Nothing happens when there is no cut path, for example when no crop result was produced.
        if (media == null || media.cutPath.isNullOrEmpty()) return
        // The limit is 1024 * 1024 = 1,048,576 bytes: a crop of exactly that size is uploaded,
        // while one byte more is rejected with a toast.
        if (File(media.cutPath!!).length() > (1024 * 1024)) { // 文件过大
            showToast(NPStringFog.decode(""))
            File(media.cutPath!!).deleteOnExit()
        } else {
            // Loading and the upload flag are set before the request, so back navigation is
            // blocked before any response can arrive.
            showLoading()
            uploadingAvatar = true
            pathAvastar = media.cutPath ?: NPStringFog.decode("")
            mViewModel.requestSetAvatarData(pathAvastar)
        }
    }


    /**
     * Builds a fixed 1:1 crop with its frame and grid shown, the bottom controls hidden and the
     * output written to getCropOutputDir. Colours come from a default PictureSelectorStyle: a
     * non-zero, valid status bar colour is used for both bars, otherwise grey. The title colour is
     * the title bar's if valid, otherwise white.
     */
    private fun createCropOptions(): UCrop.Options {
        val options = UCrop.Options().apply {
            setHideBottomControls(true)
            setFreeStyleCropEnabled(false)
            setShowCropFrame(true)
            setShowCropGrid(true)
            setCircleDimmedLayer(false)
            withAspectRatio(1f, 1f)
            setCropOutputPathDir(getCropOutputDir())
            isCropDragSmoothToCenter(false)
            isForbidCropGifWebp(true)
            isForbidSkipMultipleCrop(true)
            setMaxScaleMultiplier(100f)
        }

        val selectorStyle = PictureSelectorStyle()
        val titleTextColor: Int
        if (selectorStyle.selectMainStyle.statusBarColor != 0) {
            val mainStyle = selectorStyle.selectMainStyle
            val isDarkStatusBarBlack = mainStyle.isDarkStatusBarBlack
            val statusBarColor = mainStyle.statusBarColor
            options.isDarkStatusBarBlack(isDarkStatusBarBlack)
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.setStatusBarColor(statusBarColor)
                options.setToolbarColor(statusBarColor)
            } else {
                options.setStatusBarColor(ContextCompat.getColor(this, R.color.ps_color_grey))
                options.setToolbarColor(ContextCompat.getColor(this, R.color.ps_color_grey))
            }
            val titleBarStyle = selectorStyle.titleBarStyle
            titleTextColor =
                if (StyleUtils.checkStyleValidity(titleBarStyle.titleTextColor)) {
                    titleBarStyle.titleTextColor
                } else {
                    ContextCompat.getColor(this, R.color.ps_color_white)
                }
        } else {
            options.setStatusBarColor(ContextCompat.getColor(this, R.color.ps_color_grey))
            options.setToolbarColor(ContextCompat.getColor(this, R.color.ps_color_grey))
            titleTextColor = ContextCompat.getColor(this, R.color.ps_color_white)
        }
        options.setToolbarWidgetColor(titleTextColor)
        return options
    }

    /**
     * Builds the folder under the app's external files directory and creates it if missing. The
     * trailing separator lets callers append a file name directly.
     */
    private fun getCropOutputDir(): String {
        val dir = File(getExternalFilesDir(NPStringFog.decode(""))?.absolutePath, NPStringFog.decode(""))
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath + File.separator
    }

    /**
     * 解析图片资源
     * @param result [ArrayList<LocalMedia>]
     */
    fun analyticalSelectResults(result: ArrayList<LocalMedia>) {
        // Items with a width or height of 0 get their size read from the file, as image or video
        // by MIME type. Each item is then handed to handleCutResult on the UI thread; with single
        // selection that is one upload at most.
        for (media in result) {
            if (media != null && (media.width == 0 || media.height == 0)) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(this, media.path)
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(this, media.path)
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                }
            }
            runOnUiThread { handleCutResult(media) }
        }
    }

    /**
     * 自定义压缩引擎
     *
     */
    inner class ImageFileCompressEngine : CompressFileEngine {
        /**
         * Luban leaves files under 100 KB as they are. Each source is reported with its compressed
         * path, or with null when compression fails.
         */
        override fun onStartCompress(
            context: Context,
            source: ArrayList<Uri>,
            call: OnKeyValueResultCallbackListener,
        ) {
            // 自定义Luban压缩库
            Luban.with(context).load(source).ignoreBy(100).setRenameListener { filePath ->
                createCompressFileName(filePath)
            }.filter { path ->
                shouldCompress(path)
            }.setCompressListener(object : OnNewCompressListener {
                override fun onStart() {}
                override fun onSuccess(source: String, compressFile: File) {
                    call?.onCallback(source, compressFile.absolutePath)
                }

                override fun onError(source: String, e: Throwable) {
                    call?.onCallback(source, null)
                }
            }).launch()
        }

        /**
         * A path is excluded only when it fails both tests, for example a GIF fetched over HTTP; a
         * local GIF passes the first test and any non-GIF passes the second.
         */
        private fun shouldCompress(path: String): Boolean {
            return ((PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) || !PictureMimeType.isUrlHasGif(
                path
            ))
        }

        /**
         * Keeps the source's suffix from the last match of the separator string, or none when
         * there is no match, and appends it to a generated file name.
         */
        private fun createCompressFileName(path: String): String {
            val index = path.lastIndexOf(NPStringFog.decode(""))
            val ext = if (index != -1) path.substring(index) else NPStringFog.decode("")
            return DateUtils.getCreateFileName(NPStringFog.decode("")) + ext
        }
    }

    /**
     * 自定义裁剪引擎
     *
     */
    inner class ImageCropEngine : CropEngine {
        /**
         * Content and HTTP paths are parsed as URIs; anything else is treated as a local file. The
         * destination is a generated name in the crop folder, and every selected item's path is
         * passed as the multi-crop list.
         */
        override fun onStartCrop(
            fragment: Fragment,
            currentLocalMedia: LocalMedia,
            dataSource: ArrayList<LocalMedia>,
            requestCode: Int,
        ) {
            val currentCropPath = currentLocalMedia.availablePath
            val sourceUri: Uri = if (PictureMimeType.isContent(currentCropPath) ||
                PictureMimeType.isHasHttp(currentCropPath)
            ) {
                Uri.parse(currentCropPath)
            } else {
                Uri.fromFile(File(currentCropPath))
            }
            val fileName = DateUtils.getCreateFileName(NPStringFog.decode("")) +
                NPStringFog.decode("")
            val destinationUri = Uri.fromFile(File(getCropOutputDir(), fileName))
            val options = createCropOptions()
            val dataCropSource = ArrayList<String?>()
            dataCropSource.addAll(dataSource.map { it.availablePath })

            val uCrop = UCrop.of(sourceUri, destinationUri, dataCropSource)
            uCrop.withOptions(options)
            // The bitmap loader has an empty body. The string loader checks that the context is
            // still valid, then draws a 180x180 thumbnail with Glide.
            uCrop.setImageEngine(object : UCropImageEngine {
                override fun loadImage(
                    context: Context,
                    url: Uri,
                    maxWidth: Int,
                    maxHeight: Int,
                    call: UCropImageEngine.OnCallbackListener<Bitmap>,
                ) {}

                override fun loadImage(context: Context, url: String, imageView: ImageView) {
                    if (!ImageLoaderUtils.assertValidRequest(context))
                        return
                    Glide.with(context).load(url).override(180, 180).into(imageView)
                }
            })
            // Started from the fragment with its requestCode, so the crop result returns to the
            // picker that launched it.
            uCrop.start(fragment.requireActivity(), fragment, requestCode)
        }
    }

    /**
     * 沙盒文件转换器
     *
     */
    private class MeSandboxFileEngine : UriToFileTransformEngine {
        /**
         * Copies the source into the app sandbox under its MIME type and reports the source with
         * the copied path.
         */
        override fun onUriToFileAsyncTransform(
            context: Context,
            srcPath: String,
            mineType: String,
            call: OnKeyValueResultCallbackListener,
        ) {
            call.onCallback(
                    srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType)
                )

        }
    }

    /**
     * 自定义结果回调
     *
     */
    private inner class MeOnResultCallbackListener : OnResultCallbackListener<LocalMedia> {

        /**
         * Hands the picked and cropped items on for sizing and upload; a cancel does nothing, so
         * no loading or upload state has to be undone.
         */
        override fun onResult(result: ArrayList<LocalMedia>) {
            // 结果回调
            analyticalSelectResults(result)
        }

        override fun onCancel() {
            // 取消
        }
    }

}
