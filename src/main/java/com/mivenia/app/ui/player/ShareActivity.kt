/*
 * Shows a share card for one video and lets the user send it to another app, save it as an image,
 * or copy the share text. The caller passes the video as a JSON string extra, and initData parses
 * it into videoDetail. initData then sizes the card from the stored screen height, asks the view
 * model for share info, and fills in the card's text and images. When the share info arrives,
 * createObserver stores its text in shareContent and shows the QR image. The button handlers
 * snapshot the card view into a bitmap, then either hand it to another app, write it to the media
 * store on a background thread, or put shareContent on the clipboard.
 */
package com.mivenia.app.ui.player

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityShareBinding
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.viewmodel.UserViewModel
import com.mivenia.app.widget.ShareDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.Constants
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil

import java.util.Calendar

import obfuse.NPStringFog

class ShareActivity : BaseVMActivity<UserViewModel, ActivityShareBinding>() {

    /**
     * Set only in initData from the intent extra. It stays null when the extra is missing or
     * blank, and bindVideoDetail then leaves the card's fields untouched.
     */
    private var videoDetail: VideoDetailBean? = null
    /**
     * Holds the most recent dialog from showShareDialog. Each call replaces it with a new
     * instance.
     */
    private var shareDialog: ShareDialog? = null
    /**
     * Passed to requestPermissions with request code 0, which is the only code that
     * onRequestPermissionsResult acts on.
     */
    private var permissions = arrayOf(
        NPStringFog.decode("")
    )
    /**
     * Replaced by the text of each share-info response. The copy button refuses to copy while this
     * is blank.
     */
    private var shareContent = NPStringFog.decode("")

    companion object {

        // Puts the serialized detail under the same extra key that initData reads. When context is
        // null the intent is built but nothing is started.
        fun startActivity(
            context: Context?, detailsData: String
        ) {
            val intent = Intent(
                context,
                ShareActivity::class.java
            )
            intent.putExtra(NPStringFog.decode(""), detailsData)
            context?.startActivity(intent)
        }

    }

    override fun createObserver() {
        super.createObserver()
        // Mode 2 passes the QR data straight to GlideUtil. Mode 1 splits it on the decoded
        // separator and Base64-decodes element 1, so the payload must contain that separator. Any
        // other mode leaves the image unset.
        mViewModel.shareInfoResult.observe(this) {
            it?.let { data ->
                shareContent = data.content
                if (data.qrcode.mode == 2) {
                    GlideUtil.loadOval(this, mBinding.ivCode, data.qrcode.data, 0)
                } else if (data.qrcode.mode == 1) {
                    val imageBytes =
                        Base64.decode(data.qrcode.data.split(NPStringFog.decode(""))[1], Base64.DEFAULT)
                    val decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                    mBinding.ivCode.setImageBitmap(decodedImage)
                }
                // Hidden for every mode, so an unknown mode shows an empty code area without the
                // loading image.
                mBinding.loadingImage.visibility = View.GONE
            }
        }
    }

    @SuppressLint("")
    override fun getRootLayout(): View {

        // Assigned here because initData and setListener both read mBinding afterwards.
        mBinding = ActivityShareBinding.inflate(layoutInflater)

        mBinding.tv1.text = NPStringFog.decode(
            ""
        ) + getString(R.string.app_name)

        return mBinding.root
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).transparentStatusBar().init()
        mRootView.hideTitleBar()

        intent.getStringExtra(NPStringFog.decode(""))?.let { data ->
            if (data.isNotBlank()) {
                val type = object : TypeToken<VideoDetailBean>() {}.type
                videoDetail = Gson().fromJson(data, type)
            }
        }

        // Integer division runs first. For example, a screen height of 2000 gives 20 * 63 = 1260
        // and 1260 * 325 / 515 = 795. Because the constructor takes width first, the card becomes
        // 795 wide and 1260 high. A null stored height leaves the layout unchanged.
        MMKVUtil.getInt(Constants.KEY_SCREENHEIGHT)?.let { screenHeight ->

            val width = (screenHeight / 100) * 63
            val height = ((screenHeight / 100) * 63) * 325 / 515

            val rlp = RelativeLayout.LayoutParams(
                height, width
            )
            rlp.topMargin = UIUtil.dip2px(this, 10)
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            rlp.addRule(RelativeLayout.BELOW, mBinding.rlTitle.id)

            mBinding.rlContent.layoutParams = rlp
        }

        // The result arrives asynchronously through shareInfoResult, which createObserver
        // observes.
        mViewModel.requestShareInfoData(1)

        // Runs after the extra has been parsed, so videoDetail is already set or known to be null.
        bindVideoDetail()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // On a grant this repeats the save path of the save button. Only the first grant result is
        // checked.
        if (requestCode == 0) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val bitmap = captureView(mBinding.rlContent)
                saveBitmapAsync(bitmap)
            } else {
                Toast.makeText(this, NPStringFog.decode(""), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun setListener() {
        super.setListener()
        mBinding.rlBack.setOnClickListener {
            finish()
        }
        mBinding.ivCancel.setOnClickListener {
            finish()
        }
        mBinding.llShareWechat.setOnClickListener {
            // The target package is checked before capturing, so nothing is inserted into the
            // gallery when the app is missing.
            if (DeviceUtil.isAvilible(this, NPStringFog.decode(""))) {
                val bitmap = captureView(mBinding.rlContent)
                shareBitmapTo(NPStringFog.decode(""), bitmap)
            } else {
                showToast(NPStringFog.decode(""))
            }
        }
        mBinding.llShareQQ.setOnClickListener {
            if (DeviceUtil.isAvilible(this, NPStringFog.decode(""))) {
                val bitmap = captureView(mBinding.rlContent)
                shareBitmapTo(NPStringFog.decode(""), bitmap)
            } else {
                showToast(NPStringFog.decode(""))
            }
        }
        mBinding.llShareSave.setOnClickListener {
            // From Android 10 onward no runtime permission is checked and the image is saved
            // directly. Earlier versions need the decoded permission and otherwise request it with
            // code 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, NPStringFog.decode("")) == PackageManager.PERMISSION_GRANTED) {
                val bitmap = captureView(mBinding.rlContent)
                saveBitmapAsync(bitmap)
            } else {
                ActivityCompat.requestPermissions(this, permissions, 0)
            }
        }
        mBinding.llShareCopy.setOnClickListener {
            // Any failure while copying is swallowed without a message.
            try {
                if (shareContent.isBlank()) {
                    showToast(NPStringFog.decode(""))
                    return@setOnClickListener
                }
                val cm: ClipboardManager =
                    getSystemService(ClipboardManager::class.java)
                cm.text = shareContent
                showToast(NPStringFog.decode(""))
            } catch (e: Exception) {
            }
        }
        mBinding.llShare.setOnClickListener {
            try {
                showShareDialog()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Saving runs on a plain background thread. The helper sends its toasts back through
     * runOnUiThread.
     */
    private fun saveBitmapAsync(bitmap: Bitmap) {
        Thread {
            saveBitmapToGalleryHelper(this, bitmap)
        }.start()
    }

    /**
     * Inserts the bitmap into the gallery with a title made of a decoded prefix and the current
     * time, then shares the resulting URI. setPackage limits the chooser to the app that was
     * checked for installation.
     */
    private fun shareBitmapTo(app: String, bitmap: Bitmap) {
        val intent = Intent()
        intent.action = NPStringFog.decode("")
        // 首先需要将图片插入到图库并获取uri
        val uri = Uri.parse(
            MediaStore.Images.Media.insertImage(
                contentResolver, bitmap, NPStringFog.decode(
                    ""
                ) + Calendar.getInstance().time, null
            )
        )
        intent.setPackage(app)
        intent.type = NPStringFog.decode(
            ""
        )
        intent.putExtra(NPStringFog.decode(""), uri)
        startActivity(
            Intent.createChooser(
                intent, NPStringFog.decode(
                    ""
                )
            )
        )
    }

    /**
     * Shares the cached share info, falling back to a decoded default when the cache returns null.
     */
    private fun showShareDialog() {
        val shareInfo = CacheUtil.getShareInfo() ?: NPStringFog.decode("")
        val tmp = ShareDialog()
        tmp.isCancelable = true
        tmp.setShareInfoData(shareInfo)
        tmp.show(supportFragmentManager, NPStringFog.decode(""))
        shareDialog = tmp
    }

    private fun bindVideoDetail() {
        videoDetail?.let { data ->
            mBinding.tvContent.text = data.content
            mBinding.tvName.text = data.name
            // Builds the description from the year, then the area and type name, each appended
            // with a separator only when non-blank. Tags follow after a lead-in, with a separator
            // after every tag but the last. For example, tags A, B and C give "A", sep, "B", sep,
            // "C".
            val sbDes = StringBuilder(data.year)
            data.area?.let {
                if (it.isNotBlank()) sbDes.append(NPStringFog.decode("") + it)
            }
            data.type_name?.let {
                if (it.isNotBlank()) sbDes.append(NPStringFog.decode("") + it)
            }
            data.tags?.let { tags ->
                if (tags.size > 0) {
                    sbDes.append(NPStringFog.decode(""))
                    tags.forEachIndexed { index, bean ->
                        sbDes.append(
                            if (index == tags.size - 1) bean.name else bean.name + NPStringFog.decode(
                                ""
                            )
                        )
                    }
                }
            }
            mBinding.tvDes.text = sbDes
            val sbMembers = StringBuilder()
            data.members?.let { members ->
                if (members.size > 0) {
                    members.forEachIndexed { index, bean ->
                        sbMembers.append(if (index == members.size - 1) bean.name else bean.name + NPStringFog.decode(
                            ""
                        ))
                    }
                }
            }
            mBinding.tvMembers.text = Html.fromHtml(sbMembers.toString())
            // The same cover is loaded twice: the background with radius 0 and the foreground
            // cover with radius 8.
            GlideUtil.loadOval(this, mBinding.ivBg, data.cover, 0)
            GlideUtil.loadOval(this, mBinding.ivCover, data.cover, 8)
        }
    }

    private fun captureView(view: View): Bitmap {
        // Returns the view's drawing cache, so the bitmap reflects the card as it is currently
        // laid out, including the loaded QR image.
        view.buildDrawingCache()
        return view.drawingCache
    }

    private fun saveBitmapToGalleryHelper(context: Context, bitmap: Bitmap) {
        try {
            // Describes a new media row with three decoded keys: a name built from the current
            // milliseconds plus a suffix, an empty value, and the Pictures directory.
            val contentValues = ContentValues()
            contentValues.put(
                NPStringFog.decode(""), System.currentTimeMillis()
                    .toString() + NPStringFog.decode(
                    ""
                )
            )
            contentValues.put(NPStringFog.decode(""), "")
            contentValues.put(NPStringFog.decode(""), Environment.DIRECTORY_PICTURES)
            val uri = this.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

            // 检查是否创建成功
            if (uri == null || TextUtils.isEmpty(uri.toString())) {
                runOnUiThread {
                    Toast.makeText(
                        context, NPStringFog.decode(""),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }

            val outputStream = contentResolver.openOutputStream(uri!!)
            // The && short-circuits, so compress runs only with a non-null stream. PNG at quality
            // 100 keeps the snapshot lossless.
            val saveSuccess = outputStream != null && bitmap.compress(
                Bitmap.CompressFormat.PNG,
                100, outputStream
            )

            // On success, a broadcast with the decoded action carries the new URI after the toast.
            // Both run on the UI thread because this method is called from the background thread.
            if (saveSuccess) {
                runOnUiThread {
                    Toast.makeText(
                        context, NPStringFog.decode(""),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Update the MediaStore content resolver
                    // 更新媒体存储内容
                    val intent = Intent(NPStringFog.decode(""))
                    intent.data = uri
                    context.sendBroadcast(intent)
                }
            } else {
                runOnUiThread {
                    Toast.makeText(
                        context, NPStringFog.decode(""),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
            // Exceptions are only printed, so a failure here shows the user no toast.
            e.printStackTrace()
        }
    }
}
