/*
 * Hosts a WebView with a black background and DOM storage turned on. When the view is created, it
 * sets the activity's soft input mode to start hidden and to pan. setView also posts true to the
 * app-wide showHideTitleBar holder. The remaining lifecycle hooks do nothing beyond calling super,
 * apart from onHiddenChanged, which stores the hidden flag in hiddenToUser.
 */
package com.mivenia.app.ui.chatroom

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.mivenia.app.App
import com.mivenia.app.databinding.FragmentChatWebviewBinding
import com.mivenia.app.viewmodel.ChatRoomModel
import com.sylatro.library.base.fragment.BaseFragment

import obfuse.NPStringFog

class ChatNewFragment : BaseFragment<ChatRoomModel, FragmentChatWebviewBinding>() {
    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The keyboard starts hidden and the window pans rather than resizes. If the activity is
        // null, the call is skipped.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mBinding = FragmentChatWebviewBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun setListener() {
    }

    override fun refreshData() {

    }

    /**
     * Starts false and always holds the last value passed to onHiddenChanged.
     */
    var hiddenToUser = false
    override fun createObserver() {

    }

    override fun setView() {
        super.setView()
        App.eventViewModelInstance.showHideTitleBar.postValue(true)
        val webView = mBinding.webView
        webView.setBackgroundColor(Color.BLACK); // 设置WebView的背景为黑色
        webView.getSettings().setDomStorageEnabled(true)  //启用 DOM storage API
    }
    override fun initData() {

    }

    override fun lazyLoadData() {

    }

    override fun onResume() {
        super.onResume()
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        hiddenToUser = hidden
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
