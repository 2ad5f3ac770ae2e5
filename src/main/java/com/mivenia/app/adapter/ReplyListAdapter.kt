/*
 * Creates reply rows for a list of SecondaryComment entries, handing each holder the inflated
 * binding, the detail activity and the post author's id. Storing data and binding it to holders is
 * left to BaseAdapter and ReplyListViewHolder.
 */
package com.mivenia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.mivenia.app.databinding.AdapterReplyListBinding
import com.mivenia.app.model.social.SecondaryComment
import com.mivenia.app.ui.social.SocialDetailActivity
import com.mivenia.app.viewholder.BaseViewHolder
import com.mivenia.app.viewholder.ReplyListViewHolder

/**
 * The activity and postUserId are shared by every holder this adapter creates.
 */
class ReplyListAdapter(
    private val context: Context,
    private val mDelegate: SocialDetailActivity,
    private val postUserId: String
) :
    BaseAdapter<BaseViewHolder<SecondaryComment>, SecondaryComment>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<SecondaryComment> {
        // attachToRoot is false because the RecyclerView attaches the row itself, and attaching
        // here would add it twice.
        val binding = AdapterReplyListBinding.inflate(LayoutInflater.from(context), parent, false)
        return ReplyListViewHolder(
            binding.root,
            binding, mDelegate,postUserId
        )
    }
}
