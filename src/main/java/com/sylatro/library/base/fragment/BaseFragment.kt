/*
 * Base fragment that wraps a subclass-supplied content view in a RootView with its title bar
 * hidden, obtains an activity-scoped ViewModel and wires loading-dialog observers before returning
 * that wrapper. onCreateView runs the hooks in a fixed order: createObserver, initData, setView,
 * setListener, then loading registration. onResume calls lazyLoadData on the first resume after
 * each view creation and refreshData on later ones, then onVisible. Clicks pass a 300 ms debounce
 * before reaching doClick.
 */
package com.sylatro.library.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.sylatro.library.base.view.RootView
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.util.getVmClazz

/**
 *描述： 基类Fragment
 */
abstract class BaseFragment<VM : BaseViewModel, T : ViewBinding> : Fragment(),
    View.OnClickListener {
    /**
     * 防止重复点击
     */
    private var clickTime: Long = 0
    private var isVisib = false
    private var isResume = false
    private var isFirst = true

    /**
     * 当前activity
     */
    lateinit var mActivity: AppCompatActivity

    /**
     * fragment视图
     */
    lateinit var mRootView: RootView

    /**
     * viewbinding
     */
    lateinit var mBinding: T

    /**
     * 是否可见
     */
    fun isResume(): Boolean {
        return isResume
    }

    /**
     * 是否可见
     */
    fun setResume(resume: Boolean) {
        isResume = resume
    }

    /**
     * viewmodel
     */
    lateinit var mViewModel: VM

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity; onCreateView relies
        // on mActivity being set here first.
        mActivity = context as AppCompatActivity
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isVisib = isVisibleToUser
        if (isVisib) {
            onVisible()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reset on every view creation, so a recreated view triggers lazyLoadData again on its
        // next resume instead of refreshData.
        isFirst=true
        mRootView = RootView(mActivity)
        var rootView = getRootLayout(inflater, container, savedInstanceState)
        mRootView.addContentView(rootView)
        // Must precede createObserver and registorDefUIChange, which both read mViewModel.
        mViewModel = createViewModel()
        mRootView.hideTitleBar()
        createObserver()
        initData()
        setView()
        setListener()
        registorDefUIChange()
        return mRootView
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        // For example, the first resume gives lazyLoadData, and returning from another screen
        // gives refreshData; both are followed by onVisible.
        if (isFirst) {
            isFirst = false
            lazyLoadData()
        } else {
            //已经执行过懒加载，再次可见时同步状态
            refreshData()
        }
        onVisible()
    }

    /**
     * fragment可见才会调用
     */
    open fun onVisible() {
    }

    /**
     * 初始化
     */
    open fun initData() {}

    /**
     * 状态改变同步请求
     */
    open fun refreshData() {}

    /**
     * 懒加载
     */
    abstract fun lazyLoadData()

    /**
     * 可另写监听事件
     */
    open fun setListener() {}

    /**
     * 视图处理可另写
     */
    open fun setView() {}

    /**
     * 此方法会过滤掉多次点击事件
     */
    override fun onClick(v: View?) {
        // clickTime starts at 0, so the first click passes. With clicks at 1000 and 1200 ms, the
        // second is dropped (200 is not > 300). A click at 1301 passes, because the gap is
        // measured from the last accepted click.
        if ((System.currentTimeMillis() - clickTime) > 300) {
            doClick(v)
            clickTime = System.currentTimeMillis()
        }

    }

    /**
     * 带防抖功能的点击事件
     */
    open fun doClick(v: View?) {
    }

    /**
     * 获取根布局
     */
    abstract fun getRootLayout(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    /**
     * 创建ViewModel
     */
    private fun createViewModel(): VM {
        // Scoped to the activity, so fragments of the same activity that ask for the same class
        // share one instance.
        return ViewModelProvider(mActivity).get(getVmClazz(this) as Class<VM>)
    }

    /**
     * 观察者
     */
    open fun createObserver() {
        // The activity is the owner, so this observer outlives the fragment's view.
        mViewModel.getShowToastData().observe(
            requireActivity()
        ) {
        }

    }

    /**
     * 显示弹窗
     */
    fun showLoading(isTransport: Boolean) {
        showLoadingExt(isTransport)
    }

    /**
     * 消失弹窗
     */
    fun dismissLoading() {
        dismissLoadingExt()
    }

    /**
     * 注册弹窗
     */
    private fun registorDefUIChange() {
        //显示弹窗
        mViewModel.getLoadingChange().getShowDialog().observe(requireActivity()) {
            // Also observed with the activity as owner, so a view recreated in the same activity
            // adds another pair of observers.
            showLoading(it)
        }
        //弹窗消失
        mViewModel.getLoadingChange().getDismissDialog().observe(requireActivity()) {
            dismissLoading()
        }
    }

    /**
     * 可自定义viewMode的弹窗
     * @param viewModels Array<out BaseViewModel>
     */
    protected fun addLoadingObserve(vararg viewModels: BaseViewModel) {
        viewModels.forEach { viewModel ->
            //显示弹窗
            viewModel.getLoadingChange().getShowDialog().observe(viewLifecycleOwner) {
                showLoading(it)
            }
            viewModel.getLoadingChange().getDismissDialog().observe(viewLifecycleOwner) {
                dismissLoading()
            }
        }
    }

}
