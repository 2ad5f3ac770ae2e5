/*
 * Creates the rows of a primary-comment list. Each row inflates AdapterCommentListBinding and
 * passes the root view, the binding, the detail activity and the user id to a
 * CommentListViewHolder, so that holder can reach all of them.
 */
package com.mivenia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.mivenia.app.databinding.AdapterCommentListBinding
import com.mivenia.app.model.social.PrimaryComment
import com.mivenia.app.ui.social.SocialDetailActivity
import com.mivenia.app.viewholder.BaseViewHolder
import com.mivenia.app.viewholder.CommentListViewHolder

class CommentListAdapter(
    private val context: Context,
    private val socialDetailActivity: SocialDetailActivity,
    private val userId: String
) : BaseAdapter<BaseViewHolder<PrimaryComment>, PrimaryComment>() {

    /**
     * Every viewType gets the same holder type. Passing false for attachToRoot leaves adding the
     * row to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PrimaryComment> {
        // 使用 View Binding 来加载布局
        val binding =
            AdapterCommentListBinding.inflate(LayoutInflater.from(context), parent, false)
        return CommentListViewHolder(
            binding.root,
            binding,
            socialDetailActivity,
            userId
        )
    }
}
