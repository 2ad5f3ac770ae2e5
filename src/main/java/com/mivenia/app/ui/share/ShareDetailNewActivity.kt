/*
 * Share screen that shows a share text and a QR image, lets the user copy the text, and saves the
 * QR area to the gallery. initData requests share info, and also user info when logged in. The
 * shareInfoResult observer fills shareContent and the QR image, and the copy button reads
 * shareContent. Saving captures qrLy as a bitmap on the main thread, then writes it as a PNG to
 * MediaStore on a background thread; below API 29 a permission check comes first. Results come
 * back as toasts posted to the UI thread. Invite paging goes through the adapter's load-more
 * module, and each call advances page.
 */
package com.mivenia.app.ui.share

import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.mivenia.app.R
import com.mivenia.app.adapter.MyInviteAdapter
import com.mivenia.app.databinding.ActShareDetailNewBinding
import com.mivenia.app.model.InviteData
import com.mivenia.app.viewmodel.UserViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil

import java.io.OutputStream

import obfuse.NPStringFog

class ShareDetailNewActivity :
    BaseVMActivity<UserViewModel, ActShareDetailNewBinding>() {
    private lateinit var adapter: MyInviteAdapter
    /**
     * Passed to requestPermissions when saving on devices below API 29.
     */
    private var permissions = arrayOf(NPStringFog.decode(""))

    // 分享文案
    private var shareContent: String = NPStringFog.decode("");
    // 邀请用户列表
    private val inviteList = mutableListOf<InviteData>()
    /**
     * Starts at 1 and is only incremented before a request, so the first load-more asks for page
     * 2.
     */
    private var page = 1
    private var pageSize = 10

    companion object {
        /**
         * 跳转
         */
        fun startActivity(context: Context?) {
            // Explicit intent with no extras; the screen loads its own data in initData.
            val intent = Intent(context, ShareDetailNewActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * Runs on the worker thread started by saveBitmapAsync, so every toast is posted with
     * runOnUiThread. Exceptions are only printed, so a failure thrown inside the try shows the
     * user nothing.
     */
    private fun saveBitmapToGallery(activity: ShareDetailNewActivity, bitmap: Bitmap) {
        try {
            val contentValues = ContentValues()
            // The current time in milliseconds starts the name, so repeated saves get different
            // names.
            contentValues.put(
                NPStringFog.decode(""),
                System.currentTimeMillis().toString() + NPStringFog.decode("")
            )
            contentValues.put(NPStringFog.decode(""), "")
            contentValues.put(NPStringFog.decode(""), Environment.DIRECTORY_PICTURES)
            //执行insert操作，向系统文件夹中添加文件
            //EXTERNAL_CONTENT_URI代表外部存储器，该值不变
            val uri =
                activity.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
            // Shows the insert-failed toast and returns before any stream is opened.
            if (TextUtils.isEmpty(uri.toString())) {
                activity.runOnUiThread {
                    showInsertFailed(activity)
                }
                return
            }

            val outputStream: OutputStream?

            // 若生成了uri，则表示该文件添加成功
            // 使用流将内容写入该uri中即可
            outputStream = activity.contentResolver.openOutputStream(uri!!)
            // Success needs both an opened stream and compress returning true; anything else shows
            // the compress-failed toast. PNG is lossless, so the quality value 100 does not change
            // the output.
            if (outputStream != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                activity.runOnUiThread {
                    notifySaveSuccess(activity, uri)
                }
            } else {
                activity.runOnUiThread {
                    showCompressFailed(activity)
                }
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    private fun showCompressFailed(activity: ShareDetailNewActivity) {
        Toast.makeText(activity, NPStringFog.decode(""), Toast.LENGTH_SHORT).show()
    }

    private fun showInsertFailed(activity: ShareDetailNewActivity) {
        Toast.makeText(activity, NPStringFog.decode(""), Toast.LENGTH_SHORT).show()
    }

    /**
     * After the toast, sends a broadcast whose data is the saved image's uri.
     */
    private fun notifySaveSuccess(activity: ShareDetailNewActivity, uri: Uri?) {
        Toast.makeText(activity, NPStringFog.decode(""), Toast.LENGTH_SHORT)
            .show()

        val intent = Intent(NPStringFog.decode(""))
        intent.data = uri
        activity.sendBroadcast(intent)
    }

    /**
     * getSystemService(Class) used for the clipboard exists only from API 23.
     */
    @RequiresApi(23)
    override fun setListener() {
        super.setListener()

        // 返回
        mBinding.imgBack.setOnClickListener {
            finish()
        }
        // 复制文案链接
        mBinding.llLast.setOnClickListener {
            try {
                // Blank until shareInfoResult has delivered non-blank content, so early taps only
                // show a toast.
                if (shareContent.isBlank()) {
                    showToast(NPStringFog.decode(""))
                    return@setOnClickListener
                }
                val systemService = getSystemService(ClipboardManager::class.java)
                val clipboardManager = systemService as ClipboardManager
                // Copies the raw share text; any exception in this block is swallowed with no
                // toast.
                clipboardManager.setText(shareContent)
                showToast(NPStringFog.decode(""))
            } catch (e: Exception) {
            }
        }
        // 保存二维码到本地
        mBinding.llShareSave.setOnClickListener {
            //对于SDK小于29的机型
            if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(
                    this, NPStringFog.decode("")
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // This branch only requests the permission; nothing is saved in the same tap.
                ActivityCompat.requestPermissions(this, permissions, 0)
            } else {
                // On API 29 and above no permission is checked before saving. The bitmap is
                // captured here on the main thread; only the write runs in the background.
                val bitmap = getViewBitmap(mBinding.qrLy)
                saveBitmapAsync(bitmap)
            }

        }
    }

    /**
     * Builds the view's drawing cache and returns it, so the bitmap holds what qrLy currently
     * renders, including the loaded QR image.
     */
    private fun getViewBitmap(qrLy: View): Bitmap {
        qrLy.buildDrawingCache()
        return qrLy.drawingCache
    }

    override fun createObserver() {
        super.createObserver()

        // Mode 2 loads data as an image source through GlideUtil.loadOval; mode 1 decodes it as
        // base64. Any other mode leaves the image as is, but the loading indicator is still
        // hidden.
        this.mViewModel.shareInfoResult.observe(this) {
            it?.let {
                shareContent = it.content
                // 二维码链接
                if (it.qrcode.mode == 2) {
                    GlideUtil.loadOval(this, mBinding.qrImg, it.qrcode.data, 0)
                } else if (it.qrcode.mode == 1) {
                    // base64形式
                    val split = it.qrcode.data.split(NPStringFog.decode(""))[1]
                    // The payload is element [1] of the split: for "head<sep>body" it is "body".
                    // Data without the separator throws here, and the observer stops before hiding
                    // the loading image.
                    val decode = Base64.decode(split, Base64.DEFAULT)
                    val decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                    // 圆角
                    val newBitMap = roundCorners(decodeByteArray, 10f);
                    // Shows the rounded bitmap instead of the raw decoded one.
                    mBinding.qrImg.setImageBitmap(newBitMap)
                }
                // 隐藏加载中
                mBinding.loadingImage.visibility = View.GONE
            }

        }
        mViewModel.shareInfoResult2.observe(this) {}
    }

    override fun getRootLayout(): View {
        // mBinding is assigned here; every other use of mBinding in this class depends on this
        // having run.
        mBinding = ActShareDetailNewBinding.inflate(layoutInflater)
        return mBinding.root
    }


    // 给radius 进行圆角处理
    private fun roundCorners(bitmap: Bitmap, radius: Float): Bitmap {
        // The output matches the source size and uses ARGB_8888, so pixels outside the rounded
        // shape stay transparent. A second round rect, painted with the bitmap shader over the
        // same shape, fills the inside with the source. For a 300x300 image and radius 10, each
        // corner is cut by a 10px arc.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        canvas.drawRoundRect(rectF, radius, radius, paint)
        // CLAMP never takes effect, because the shaded rect equals the bitmap's bounds.
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(rectF, radius, radius, paint)
        return output

    }

    override fun setView() {
        super.setView()
    }

    private fun initLoadMore() {
        // 初始化加载更多
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    override fun initData() {
        super.initData()
        // adapter is lateinit, so it must be created before initLoadMore reads
        // adapter.loadMoreModule. It wraps inviteList itself, the same list instance this activity
        // holds.
        adapter = MyInviteAdapter(inviteList)
        initLoadMore()

        /**请求分享图片 */
        mViewModel.requestShareInfoData(1)
        /**请求个人信息 */
        if (MMKVUtil.isLogin()) {
            // User info is requested only for a logged-in user.
            mViewModel.requestUserInfoData(false)
        }
    }

    // 加载更多
    fun loadMore() {
        // Incremented before the request, so the requested page is always one past the last.
        page++
        mViewModel.requestInviteList(page, pageSize)
    }

    private fun saveBitmapAsync(bitmap: Bitmap) {
        // A plain Thread holds a reference to this activity until the save finishes, even if the
        // screen closes.
        Thread {
            saveBitmapToGallery(
                this@ShareDetailNewActivity, bitmap
            )
        }.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the base layout's title bar, and ImmersionBar then makes the status bar
        // transparent.
        mRootView.hideTitleBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .init()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

}
