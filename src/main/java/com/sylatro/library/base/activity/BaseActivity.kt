/*
 * Base activity that locks portrait orientation and wraps content in a RootView with a title and a
 * back button. It registers the shared result launcher, debounces clicks and keeps itself in
 * ActivityManagers until destroyed.
 */
package com.sylatro.library.base.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.sylatro.library.base.view.RootView
import com.sylatro.library.util.ActivityManagers

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity(), View.OnClickListener {

    lateinit var mRootView: RootView
    lateinit var mBinding: T

    var activityResultLauncher: ActivityResultLauncher

    private var clickTime = 0L

    abstract fun getRootLayout(): View

    init {
        // Created at construction so that onCreate can register it before the activity starts.
        activityResultLauncher = ActivityResultLauncher()
    }

    override fun onClick(v: View?) {
        // Clicks within 300 ms of the last handled one are ignored. For example, clicks at 1000
        // and 1200 ms run doClick only once.
        if (System.currentTimeMillis() - clickTime > 300) {
            doClick(v)
            clickTime = System.currentTimeMillis()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The launcher is registered first, then the RootView is built, because initData,
        // setListener and setView may use mRootView.
        activityResultLauncher.onActivityCreate(this)
        initRootView()
        initData()
        setListener()
        setView()
        ActivityManagers.getInstance().addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityManagers.getInstance().removeActivity(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun initRootView() {
        mRootView = RootView(this)
        getRootLayout()?.let {
            mRootView.addContentView(it)
        }
        // super.setContentView is called because this class's own override adds layouts into
        // mRootView instead.
        super.setContentView(mRootView)
    }

    open fun setView() {

    }

    open fun setListener() {
        if (!isCustomBack()) {
            // By default the back image finishes the activity; subclasses that return true from
            // isCustomBack skip this.
            mRootView.showBackImg { finish() }
        }
    }

    open fun isDarkMode(): Boolean = false

    open fun isCustomBack(): Boolean {
        return false
    }

    open fun initData() {

    }

    fun setActivityTitle(title: String?) {
        mRootView.showTitle(title)
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        mRootView.addContentView(layoutResID)
    }

    open fun doClick(v: View?) {}
}
