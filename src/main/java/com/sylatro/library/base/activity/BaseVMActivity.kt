/*
 * A base activity that builds the ViewModel from getVmClazz, runs the parent's onCreate, routes
 * the ViewModel's loading show and dismiss events to the loading dialog, and then calls
 * createObserver for subclasses.
 */
package com.sylatro.library.base.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.util.getVmClazz

/**
 * 带 ViewModel 的基类Activity
 */
abstract class BaseVMActivity<VM : BaseViewModel, VB : ViewBinding> : BaseActivity<VB>() {

    lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate so mViewModel is ready for anything the parent's onCreate
        // calls.
        mViewModel = createViewModel()
        super.onCreate(savedInstanceState)
        registerUiChange()
        createObserver()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM {
        return ViewModelProvider(this).get(getVmClazz<Class<VM>>(this))
    }

    /**
     * 观察者
     */
    open fun createObserver() {}

    private fun registerUiChange() {
        // Tied to this activity's lifecycle, so the observers stop when it is destroyed.
        mViewModel.getLoadingChange().getShowDialog().observe(this) { showLoading(it) }
        mViewModel.getLoadingChange().getDismissDialog().observe(this) { dismissLoading() }
    }

    fun showLoading(isTransport: Boolean) {
        showLoadingExt(isTransport)
    }

    fun dismissLoading() {
        dismissLoadingExt()
    }
}
