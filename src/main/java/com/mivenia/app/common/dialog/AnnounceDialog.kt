/*
 * A dialog showing the content of the first notice in the first cached notice group, closed by its
 * button.
 */
package com.mivenia.app.common.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mivenia.app.databinding.FragmentAnnounceDialogBinding
import com.mivenia.app.utils.CacheUtil
import com.sylatro.library.base.view.BaseFragmentDialog

/**
 * 公告弹窗：显示缓存公告中最新的一条，点关闭消失
 */
class AnnounceDialog : BaseFragmentDialog<FragmentAnnounceDialogBinding>() {

    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        // The binding must be set before binding is read on the next lines.
        setBinding(FragmentAnnounceDialogBinding.inflate(inflater, container, false))
        // Each step is null-safe, so a missing cache, an empty group list or a group without
        // notices leaves the text empty.
        binding.tvContent.text = CacheUtil.getNoticeList()?.firstOrNull()?.notices?.firstOrNull()?.content
        binding.btnClose.setOnClickListener { dismiss() }
        return binding.root
    }
}
