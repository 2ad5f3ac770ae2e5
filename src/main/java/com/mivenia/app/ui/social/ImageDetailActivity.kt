/*
 * Shows one post's media full screen. Image posts get a horizontal paging list with an "n/total"
 * counter and a download button; other posts get a looping video player instead. newIntent packs
 * the transition name, id, post and start index into the Intent and also stores the post in the
 * shared POST holder. initData reads these back, and setView and the download click need `post`,
 * so initData must run before them. The enter transition is held in onCreate and resumed from the
 * image list's pre-draw listener, while currentPosition picks which file the download button
 * saves.
 */
package com.mivenia.app.ui.social

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mivenia.app.adapter.DetailImageAdapter
import com.mivenia.app.databinding.ActivityImageDetailBinding
import com.mivenia.app.dkplayer.widget.component.SocialControlView
import com.mivenia.app.dkplayer.widget.controller.SocialVideoController
import com.mivenia.app.dkplayer.widget.videoview.ExoVideoView
import com.mivenia.app.model.social.Post
import com.mivenia.app.utils.config.POST
import com.mivenia.app.utils.config.isImagePreview
import com.mivenia.app.viewmodel.SocialViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.showToast
import java.io.File
import java.io.IOException
import java.nio.file.Files
import obfuse.NPStringFog

class ImageDetailActivity : BaseVMActivity<SocialViewModel, ActivityImageDetailBinding>(),
    SocialControlView.OnPlayPauseListener {

    /**
     * Reading this before initData assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var post: Post
    /**
     * Index of the file shown first; setView scrolls to it and uses it for the first counter text.
     */
    private var initialPosition = 0
    /**
     * Stays 0 until the list first comes to rest after a scroll, so downloading before any swipe
     * saves the first file even if the list opened at another index.
     */
    private var currentPosition = 0
    private var permissions:Array<String> = arrayOf(NPStringFog.decode(""))
    /**
     * Stays -1 when the extra is absent; the adapter receives it as a string.
     */
    private var socialId: Int = -1
    private var transitionName: String = NPStringFog.decode("")

    companion object {
        fun newIntent(
            context: Context,
            transitionName: String,
            socialId: Int,
            socialVO: Post,
            position: Int = 0
        ): Intent {
            val intent = Intent(context, ImageDetailActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), transitionName)
            intent.putExtra(NPStringFog.decode(""), socialId)
            intent.putExtra(NPStringFog.decode(""), socialVO)
            intent.putExtra(NPStringFog.decode(""), position)
            // The shared holder lets initData recover the post when the serialized extra cannot be
            // read back as a Post.
            POST = socialVO
            return intent
        }
    }

    override fun onPlay() {

    }

    override fun pause() {

    }

    override fun createObserver() {
        super.createObserver()
    }

    override fun getRootLayout(): View {
        mBinding = ActivityImageDetailBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        socialId = intent.getIntExtra(NPStringFog.decode(""), -1)
        // Falls back to the shared POST; `!!` throws if both the extra and the holder are missing.
        post = intent.getSerializableExtra(NPStringFog.decode("")) as? Post ?: POST!!
        transitionName = intent.getStringExtra(NPStringFog.decode("")) ?: transitionName
        initialPosition = intent.getIntExtra(NPStringFog.decode(""), 0)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The shared flag is set only after the default back handling has run.
        isImagePreview = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition resumes once the image list is about to draw
        supportPostponeEnterTransition()
    }

    /**
     * The download path uses java.nio.file.Files, which needs API 26.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun setListener() {
        super.setListener()
        mBinding.backBtn.setOnClickListener {
            onBackPressed()
        }
        mBinding.downloadBtn.setOnClickListener {
            // Only devices below Q check the runtime permission; on Q and above the code goes
            // straight to the download.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        NPStringFog.decode("")
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // If the permission is not granted, the tap only asks for it and returns, so
                    // the user must tap again after granting.
                    ActivityCompat.requestPermissions(this, permissions, 0)
                    return@setOnClickListener
                }
            }
            val resourceURL = post.files.get(currentPosition).resourceURL
            if (resourceURL != null) {
                downloadImageWithGlide(
                    this,
                    resourceURL,
                    System.currentTimeMillis().toString() + NPStringFog.decode("")
                )
            }
        }
    }


    /**
     * Glide's downloadOnly fetches the image into a cache file, and onResourceReady copies that
     * file into the public Pictures folder under fileName.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun downloadImageWithGlide(context: Context, url: String, fileName: String) {
        // 获取应用的公共图片文件夹
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // 创建文件对象
        val file = File(directory, fileName)

        // 使用Glide加载图片，并在加载完成后保存到文件
        Glide.with(context)
            .downloadOnly() // 仅下载不显示
            .load(url)
            .into(object : CustomTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    // 保存资源文件到指定目录
                    try {
                        // REPLACE_EXISTING overwrites a file of the same name. An IOException is
                        // only logged, so the user sees no toast in that case.
                        Files.copy(resource.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING)
                        showToast(NPStringFog.decode(""))
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // 当资源被清除时调用
                }

                // A failed load shows a toast and does not create the target file.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // 当加载失败时调用
                    showToast(NPStringFog.decode(""))
                }
            })
    }

    override fun setView() {
        super.setView()
        // The image layout needs both the matching file_type and at least one file; anything else
        // falls through to the video branch.
        if (post.file_type == NPStringFog.decode("") && !post.files.isEmpty()) {
            // Example: initialPosition 2 with 5 files shows "3/5".
            mBinding.currentPosTv.text = "${initialPosition + 1}/${post.files.size}"
            mBinding.detailImageRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            val imageAdapter = DetailImageAdapter(post.files, socialId.toString())
            mBinding.detailImageRv.adapter = imageAdapter
            // The listener returns true so drawing proceeds. It is never removed, so the start
            // call repeats on every pre-draw pass.
            mBinding.detailImageRv.viewTreeObserver.addOnPreDrawListener {
                supportStartPostponedEnterTransition()
                true
            }
            // Snapping one item per page lets findSnapView below name exactly one file as the
            // current one.
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(mBinding.detailImageRv)
            mBinding.detailImageRv.scrollToPosition(initialPosition)
            mBinding.detailImageRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // RecyclerView滚动停止
                        val lm = recyclerView.layoutManager as LinearLayoutManager
                        // `!!` assumes the list has a snapped child whenever scrolling goes idle.
                        val centerView: View = snapHelper.findSnapView(lm)!!
                        // Example: settling on the third page gives pos 2, so the counter reads
                        // "3/5" and a download saves files[2].
                        val pos: Int = lm.getPosition(centerView)
                        currentPosition = pos
                        mBinding.currentPosTv.text = "${pos + 1}/${post.files.size}"
                    }
                }
            })
        } else {
            // Non-image posts never show the list or the download button.
            mBinding.detailImageRv.visibility = View.GONE
            mBinding.vodView.visibility = View.VISIBLE
            mBinding.downloadBtn.visibility = View.GONE
            // Clears any earlier player before a new one may be added.
            mBinding.vodView.removeAllViews()
            // Only the first file is played, even when the post holds several.
            if (post.isVideo && !post.files.isEmpty()) {
                mBinding.vodView.visibility = View.VISIBLE
                val videoView = ExoVideoView(this)
                val controller = SocialVideoController(videoView.context)
                controller.setVideoControlListener(this)
                videoView.setVideoController(controller)
                videoView.setCacheEnabled(true)
                videoView.setLooping(true)
                val videoUri =
                    Uri.parse(post.files.get(0).resourceURL)
                videoView.setUrl(videoUri.toString())
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                videoView.layoutParams = FrameLayout.LayoutParams(-1, -2)
                videoView.start()
                mBinding.vodView.addView(videoView)
            } else {
                mBinding.vodView.visibility = View.GONE
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the player view from the container when the activity is destroyed.
        mBinding.vodView.removeAllViews()
    }
}
