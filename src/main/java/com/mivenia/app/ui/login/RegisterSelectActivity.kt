/*
 * Shows a screen for choosing how to register, with a title and a back button. Tapping the phone
 * row opens RegisterAccountActivity with 0, and tapping the email row opens it with 1. The view
 * binding is inflated in getRootLayout, and the click listeners read it. The status bar colour is
 * set after the base onCreate has run.
 */
package com.mivenia.app.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityRegisterSelectBinding
import com.mivenia.app.viewmodel.LoginViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity

import obfuse.NPStringFog

class RegisterSelectActivity: BaseVMActivity<LoginViewModel, ActivityRegisterSelectBinding>() {


    companion object {
        /**
         * A null context makes this a no-op, because the safe call skips startActivity.
         */
        fun startActivity(ctx: Context?) {
            ctx?.startActivity(Intent(ctx, RegisterSelectActivity::class.java))
        }
    }


    override fun initData() {
        super.initData()
        mRootView.showTitle(NPStringFog.decode(""))
        mRootView.showBackImg()
    }

    override fun setListener() {
        super.setListener()
        mBinding.llPhone.setOnClickListener {
            // The int is the only thing that tells the two entries apart when
            // RegisterAccountActivity opens.
            RegisterAccountActivity.startActivity(this, 0)
        }
        mBinding.llEmail.setOnClickListener {
            RegisterAccountActivity.startActivity(this, 1)
        }
    }

    override fun getRootLayout(): View {
        // setListener reads mBinding, so it depends on this assignment having happened first.
        mBinding = ActivityRegisterSelectBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * 设置状态栏颜色
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarColor(R.color.color_161619).init()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0){
        }
        return super.onKeyDown(keyCode, event)
    }

}
