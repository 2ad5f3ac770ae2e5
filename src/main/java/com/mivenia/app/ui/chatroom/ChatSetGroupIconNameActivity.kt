/*
 * Lets the user view a chat group's name and avatar and replace the avatar with a picked, cropped
 * image. The start method passes the group id, avatar and name as extras, and setView reads them
 * back, shows them, and wires two click targets. Tapping the avatar opens PictureSelector with the
 * crop, compress and sandbox engines below. The cropped file then goes through
 * analyticalSelectResults and handleCroppedMedia to the view model's upload. The uploaded URL is
 * sent to the server through WebSocketManager, and a later group-setting event reloads the avatar
 * and rebroadcasts it. The uploading flag blocks both back paths while an upload is pending.
 */
package com.mivenia.app.ui.chatroom

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityChatSetGroupIconNameBinding
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.im.bean.MsgResponseType
import com.mivenia.app.model.RoomListBean
import com.mivenia.app.model.UpdateGroupBean
import com.mivenia.app.model.UpdateGroupNameBean
import com.mivenia.app.network.WebSocketManager
import com.mivenia.app.utils.GlideEngine
import com.mivenia.app.viewmodel.ChatRoomModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.image.ImageLoaderUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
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

import com.bumptech.glide.Glide

import java.io.File

import obfuse.NPStringFog

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

class ChatSetGroupIconNameActivity : BaseVMActivity<ChatRoomModel, ActivityChatSetGroupIconNameBinding>() {
    /**
     * groupId, avatarUrl and groupName are lateinit and are filled in setView, so they must not be
     * read before setView has run.
     */
    private lateinit var groupId: String
    private lateinit var avatarUrl: String
    private lateinit var groupName: String
    /**
     * Set to true when an upload starts in handleCroppedMedia and cleared when imageMessageUrl
     * emits; while it is true, the title back button and the system back key are both ignored.
     */
    private var uploading: Boolean = false

    /**
     * Holds the path of the cropped file most recently sent for upload.
     */
    var pathAvastar: String = NPStringFog.decode("")

    companion object {
        // The extra keys written here must match the keys read in setView, or the screen falls
        // back to its default values.
        fun start(context: Context, groupId: String, avatar: String, name: String) {
            val intent = Intent(context, ChatSetGroupIconNameActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), groupId)
            intent.putExtra(NPStringFog.decode(""), avatar)
            intent.putExtra(NPStringFog.decode(""), name)
            context.startActivity(intent)
        }
    }

    override fun setView() {
        super.setView()
        // Each value falls back to the default when the intent or the extra is missing, so the
        // lateinit fields are always set.
        groupId = intent?.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("")
        avatarUrl = intent?.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("")
        groupName = intent?.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("")

        mRootView.showTitle(NPStringFog.decode(""))
        mRootView.showLine()
        // This mirrors onBackPressed, so neither back path can close the screen during an upload.
        mRootView.showBackImg {
            if (!uploading) {
                finish()
            }
        }

        mBinding.tvGroupName.text = groupName
        GlideUtil.loadUrlCircle(this,mBinding.headImg,avatarUrl)
        mBinding.rlModifyImg.setOnDebouncedClickListener({
            // Single selection with direct return makes one tap end the picker. The crop engine
            // forces a square crop before the result reaches MeOnResultCallbackListener.
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(ImageFileCompressEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDirectReturnSingle(true)
                .isPreviewImage(true)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                .setCropEngine(ImageCropEngine())
                .setSandboxFileEngine(MeSandboxFileEngine())
                .forResult(MeOnResultCallbackListener())
        })

        // The edited name does not come back as an activity result; it arrives through the
        // LiveEventBus observer in createObserver.
        mBinding.rlGroupName.setOnDebouncedClickListener({
            ChatSetModifyNameActivity.start(this,groupId,groupName)
        })
    }

    /**
     * Content and http paths are parsed as URIs and any other path is treated as a local file. The
     * output goes to a generated file name in getCropOutputDir. Every selected path is passed to
     * UCrop as its data source, and the crop is started from the picker fragment with its
     * requestCode so the result returns to the picker.
     */
    inner class ImageCropEngine : CropEngine {
        override fun onStartCrop(fragment: Fragment, currentLocalMedia: LocalMedia, dataSource: ArrayList<LocalMedia>, requestCode: Int) {
            val sourceUri: Uri = if (PictureMimeType.isContent(currentLocalMedia.availablePath)
                || PictureMimeType.isHasHttp(currentLocalMedia.availablePath)
            ) {
                Uri.parse(currentLocalMedia.availablePath)
            } else {
                Uri.fromFile(File(currentLocalMedia.availablePath))
            }

            val destinationUri = Uri.fromFile(
                File(getCropOutputDir(), DateUtils.getCreateFileName(NPStringFog.decode("")) + NPStringFog.decode(""))
            )
            val options = buildCropOptions()
            val dataSources = ArrayList<String>()
            for (media in dataSource) {
                dataSources.add(media.availablePath)
            }

            val uCrop = UCrop.of(sourceUri, destinationUri, dataSources)
            uCrop.withOptions(options)
            uCrop.setImageEngine(object : UCropImageEngine {
                // Thumbnails load at 180 by 180 pixels, and nothing loads when ImageLoaderUtils
                // reports the context as unusable.
                override fun loadImage(context: Context, url: String, imageView: ImageView) {
                    if (!ImageLoaderUtils.assertValidRequest(context)) return
                    Glide.with(context).load(url).override(180, 180).into(imageView)
                }

                override fun loadImage(
                    context: Context,
                    url: Uri,
                    maxWidth: Int,
                    maxHeight: Int,
                    call: UCropImageEngine.OnCallbackListener<Bitmap>
                ) {
                }
            })
            uCrop.start(fragment.requireActivity(), fragment, requestCode)
        }
    }

    /**
     * Builds a fixed 1:1, non-freestyle crop with hidden bottom controls. It writes to the same
     * directory as the crop destination and does not crop GIF or WebP files. Colors come from a
     * default PictureSelectorStyle.
     */
    private fun buildCropOptions(): UCrop.Options {
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setFreeStyleCropEnabled(false)
        options.setShowCropFrame(true)
        options.setShowCropGrid(true)
        options.setCircleDimmedLayer(false)
        options.withAspectRatio(1f, 1f)
        options.setCropOutputPathDir(getCropOutputDir())
        options.isCropDragSmoothToCenter(false)
        options.isForbidCropGifWebp(true)
        options.isForbidSkipMultipleCrop(true)
        options.setMaxScaleMultiplier(100f)

        val selectorStyle = PictureSelectorStyle()
        val statusBarColor: Int
        val toolbarColor: Int
        val toolbarWidgetColor: Int
        // A status bar color of zero means the style has none, so the else branch uses grey for
        // the bars and white for the toolbar widgets.
        if (selectorStyle.selectMainStyle.statusBarColor != 0) {
            val mainStyle = selectorStyle.selectMainStyle
            val darkStatusBarBlack = mainStyle.isDarkStatusBarBlack
            statusBarColor = mainStyle.statusBarColor
            options.isDarkStatusBarBlack(darkStatusBarBlack)
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.setStatusBarColor(statusBarColor)
                // The toolbar takes the status bar color only when that color passes the validity
                // check; otherwise both use grey.
                toolbarColor = statusBarColor
            } else {
                options.setStatusBarColor(ContextCompat.getColor(this, R.color.ps_color_grey))
                toolbarColor = ContextCompat.getColor(this, R.color.ps_color_grey)
            }
            val titleBarStyle = selectorStyle.titleBarStyle
            // The title text color is used for the toolbar widgets only when it is valid; white is
            // used otherwise.
            toolbarWidgetColor = if (StyleUtils.checkStyleValidity(titleBarStyle.titleTextColor)) {
                titleBarStyle.titleTextColor
            } else {
                ContextCompat.getColor(this, R.color.ps_color_white)
            }
        } else {
            options.setStatusBarColor(ContextCompat.getColor(this, R.color.ps_color_grey))
            toolbarColor = ContextCompat.getColor(this, R.color.ps_color_grey)
            toolbarWidgetColor = ContextCompat.getColor(this, R.color.ps_color_white)
        }

        options.setToolbarColor(toolbarColor)
        options.setToolbarWidgetColor(toolbarWidgetColor)
        return options
    }

    private inner class MeOnResultCallbackListener : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>) {
            analyticalSelectResults(result)
        }

        /**
         * Cancelling leaves the avatar, the flags and the loading view unchanged.
         */
        override fun onCancel() {
        }
    }

    /**
     * Fills in a zero width or height by measuring the file: an image or a video is measured by
     * its MIME type, and other types stay at zero. Each item is then passed on to
     * handleCroppedMedia.
     */
    fun analyticalSelectResults(result: ArrayList<LocalMedia>) {
        for (media in result) {
            if (media != null && (media.width == 0 || media.height == 0)) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageSizePair = MediaUtils.getImageSize(this, media.path)
                    media.width = imageSizePair.width
                    media.height = imageSizePair.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoSizePair = MediaUtils.getVideoSize(this, media.path)
                    media.width = videoSizePair.width
                    media.height = videoSizePair.height
                }
            }
            // handleCroppedMedia changes views and starts the upload, so it is run on the UI
            // thread.
            runOnUiThread {
              handleCroppedMedia(media)
            }
        }
    }

    private fun handleCroppedMedia(media: LocalMedia?) {
        // Only a selection that went through the crop step has a cutPath; a result without one is
        // dropped silently.
        if (media == null || media.cutPath.isNullOrEmpty()) return

        // 判断图片大小是否大于 1MB
        if (File(media.cutPath).length() > 1024 * 1024) {
            showToast(NPStringFog.decode(""))
            File(media.cutPath).deleteOnExit()
            return
        }

        // The loading view and the uploading flag are set before the request, so back presses are
        // blocked from the moment the upload begins.
        showLoading()
        uploading = true
        pathAvastar = media.cutPath ?: NPStringFog.decode("")
        mViewModel.requestUploadImage(pathAvastar)
    }


    /**
     * Creates a subdirectory of the app's external files directory when it is missing and returns
     * its path with a trailing separator. Both the crop destination and the crop options rely on
     * this path. If getExternalFilesDir returns null, File treats the child name as a path on its
     * own.
     */
    private fun getCropOutputDir(): String {
        val externalFilesDir = getExternalFilesDir(NPStringFog.decode(""))
        val saveDir = File(externalFilesDir?.absolutePath, NPStringFog.decode(""))
        if (!saveDir.exists()) saveDir.mkdirs()
        return saveDir.absolutePath + File.separator
    }

    /**
     * Copies the picked source into the app sandbox and reports the pair of source path and copied
     * path to the picker.
     */
    private class MeSandboxFileEngine : UriToFileTransformEngine {
        override fun onUriToFileAsyncTransform(
            context: Context,
            srcPath: String,
            mineType: String,
            call: OnKeyValueResultCallbackListener
        ) {
            call.onCallback(
                srcPath,
                SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType)
            )
        }
    }

    /**
     * Luban compresses each source; files at or below 100 KB are left as they are. Each result is
     * reported back keyed by its source: the compressed file's absolute path on success, or null
     * on error.
     */
    inner class ImageFileCompressEngine : CompressFileEngine {
        override fun onStartCompress(
            context: Context,
            source: ArrayList<Uri>,
            call: OnKeyValueResultCallbackListener
        ) {
            Luban.with(context)
                .load(source)
                .ignoreBy(100)
                .setRenameListener { renameCompressedFile(it) }
                .filter { shouldCompress(it) }
                .setCompressListener(object : OnNewCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(source: String, compressFile: File) {
                        call?.onCallback(source, compressFile.absolutePath)
                    }

                    override fun onError(source: String, e: Throwable) {
                        call?.onCallback(source, null)
                    }
                })
                .launch()
        }

        /**
         * Keeps the suffix from the last occurrence of the marker string, or none when the marker
         * is absent, and appends it to a generated file name.
         */
        private fun renameCompressedFile(filePath: String) = with(filePath) {
            val lastIndex = lastIndexOf(NPStringFog.decode(""))
            val extension = if (lastIndex != -1) substring(lastIndex) else NPStringFog.decode("")
            DateUtils.getCreateFileName(NPStringFog.decode("")) + extension
        }

        /**
         * Returns true for a local image path, or for any path that is not a GIF.
         */
        private fun shouldCompress(filePath: String) = with(filePath) {
            (PictureMimeType.isUrlHasImage(this) && !PictureMimeType.isHasHttp(this))
                    || !PictureMimeType.isUrlHasGif(this)
        }

    }

    override fun createObserver() {
        super.createObserver()

        // An empty or null URL only clears the loading state; avatarUrl stays as it was and
        // nothing is sent.
        mViewModel.imageMessageUrl.observe(this) { url ->
            uploading = false
            hideLoading()
            if (!TextUtils.isEmpty(url)) {
                // avatarUrl is updated here, before the server's setting event arrives, so the
                // handler below posts and shows the new URL.
                avatarUrl = url!!
                // The settings map carries the group id and the new avatar URL under their two
                // keys.
                WebSocketManager.settingChatGroup(mutableMapOf<String, Any>().apply {
                    put(
                        NPStringFog.decode(""),groupId
                    )
                    put(
                        NPStringFog.decode(""),url
                    )
                })
            }
        }

        // Updates the stored and displayed name when the name screen posts a change.
        LiveEventBus.get(NPStringFog.decode(""), UpdateGroupNameBean::class.java).observe(this){
            groupName = it.name
            mBinding.tvGroupName.text = groupName
        }

        // Runs for every event of this type received while observing. It rebroadcasts the current
        // groupId and avatarUrl to other observers, shows a toast and reloads the circular avatar.
        LiveEventBus.get(MsgResponseType.GROUP_EVENT_SETTING_UPDATE.respType, RoomListBean::class.java).observe(this) {
            LiveEventBus.get(NPStringFog.decode(""),UpdateGroupBean::class.java).post(UpdateGroupBean(groupId, avatarUrl))
            showToast(NPStringFog.decode(""))
            GlideUtil.loadUrlCircle(this,mBinding.headImg,avatarUrl)
        }

    }


    private fun showLoading() {
        mBinding.loadingView.visibility = View.VISIBLE
    }

    /**
     * mBinding is assigned here, so the binding exists only after the root layout has been
     * inflated.
     */
    override fun getRootLayout(): View {
        mBinding = ActivityChatSetGroupIconNameBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * The system back key does nothing while uploading is true.
     */
    override fun onBackPressed() {
        if (!uploading) {
            super.onBackPressed()
        }
    }

    private fun hideLoading() {
        mBinding.loadingView.visibility = View.GONE
    }

}
