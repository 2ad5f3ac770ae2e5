/*
 * Renders one top-level comment row in a post's comment list and handles taps on it. bindData
 * copies the PrimaryComment's avatar, level badge, name, like count, date, like icon and reply
 * summary into the binding, then builds a nested reply list from comment.replies.list. Click
 * listeners are set once in init and call companion handlers, which read whatever comment was last
 * bound, update the row in place and report to SocialDetailActivity. Like state, like count and
 * reply expansion are written back into the PrimaryComment, so they persist when the row is bound
 * again.
 */
package com.mivenia.app.viewholder

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mivenia.app.R
import com.mivenia.app.adapter.ReplyListAdapter
import com.mivenia.app.databinding.AdapterCommentListBinding
import com.mivenia.app.model.social.PrimaryComment
import com.mivenia.app.ui.social.SocialDetailActivity
import com.sylatro.library.util.MMKVUtil
import obfuse.NPStringFog

class CommentListViewHolder(
    private val view: View,
    private val binding: AdapterCommentListBinding,
    private val activity: SocialDetailActivity,
    private val postUserId: String,
) : BaseViewHolder<PrimaryComment>(view) {
    /**
     * The click handlers also read this field, so a like, reply or view-reply tap before the first
     * bindData would throw because the field is not yet initialized.
     */
    private lateinit var comment: PrimaryComment
    private lateinit var replyAdapter: ReplyListAdapter
    override fun bindData(data: PrimaryComment) {
        comment = data
        Glide.with(itemView.context)
            .load(data.user.avatar)
            .circleCrop()
            .placeholder(R.drawable.profilepicture_new)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.ivProfile)
        // An empty level loads a transparent color into the view instead of leaving it unchanged,
        // so a reused row does not keep the previous user's badge.
        if (TextUtils.isEmpty(data.user.level)) {
            Glide.with(itemView.context)
                .load(R.color.transparent)
                .into(binding.ivLevel)
        } else {
            Glide.with(itemView.context)
                .load(data.user.level)
                .into(binding.ivLevel)
        }
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + postUserId + NPStringFog.decode("") + data.user_id)
        // The ids are compared as strings: postUserId "42" matches user_id 42, so comments by the
        // post's author get the owner tag.
        binding.ivOwnerTag.isVisible = postUserId == data.user_id.toString()
        binding.tvName.text = data.user.nickname
        binding.tvLikeCount.text = data.comment_like_count.toString()
        binding.tvDateTime.text = data.create_time.toString()
        // Status 0 shows the wrapped content as compact HTML in a dimmed color and hides the reply
        // and like controls. Any other status shows plain text with those controls visible.
        if (data.status == 0) {
            binding.tvComment.text = Html.fromHtml(
                NPStringFog.decode("") + data.content + NPStringFog.decode(""),
                Html.FROM_HTML_MODE_COMPACT
            )
            binding.tvComment.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_99ffffff))
            binding.tvReply.isVisible = false
            binding.ivLove.isVisible = false
            binding.tvLikeCount.isVisible = false
        } else {
            binding.tvComment.setBackgroundColor(Color.TRANSPARENT);
            binding.tvComment.text = data.content
            binding.tvDateTime.text = data.create_time.toString()
            binding.tvReply.isVisible = true
            binding.ivLove.isVisible = true
            binding.tvLikeCount.isVisible = true
        }
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + comment.is_liked)
        if (data.is_liked) {
            binding.ivLove.setImageResource(R.drawable.ic_love_comment)
        } else {
            binding.ivLove.setImageResource(R.drawable.ic_no_love_comment)
        }
        // This call must come after comment is assigned, because setupReplyList reads
        // comment.replies.
        setupReplyList()

        if (data.replies.list.size > 0) {
            binding.viewReply.isVisible = true
            binding.tvViewReply.isVisible = true
            binding.tvViewReply.text = NPStringFog.decode("") + data.replies.list.size + ""
        } else {
            binding.viewReply.isVisible = false
            binding.tvViewReply.isVisible = false
        }
        binding.rvList.isVisible = false
        binding.tvViewReply.text =
            "${if (comment.isExpand) NPStringFog.decode("") else NPStringFog.decode("")}${comment.replies.list.size}"
        // Visibility follows the isExpand flag stored on the model, so an expanded comment stays
        // expanded after it scrolls away and back.
        binding.rvList.isVisible = comment.isExpand
    }

    /**
     * A new ReplyListAdapter is built on every bind, with the activity as delegate and the post's
     * user id.
     */
    private fun setupReplyList() {
        replyAdapter = ReplyListAdapter(
            itemView.context,
            mDelegate = activity,
            postUserId = postUserId,
        )
        binding.rvList.layoutManager = LinearLayoutManager(itemView.context)
        binding.rvList.adapter = replyAdapter
        replyAdapter.setData(comment.replies.list)
    }

    /**
     * The handlers take the holder as a parameter, which lets them reach its private binding,
     * comment and activity.
     */
    companion object {
        private fun onItemClick(holder: CommentListViewHolder, view: View) {
            holder.activity.onTapItem()
        }

        private fun onLikeClick(holder: CommentListViewHolder, view: View) {
            // This is computed from the state before the toggle below: 1 means this tap likes the
            // comment, 0 means it unlikes it.
            val isLike = if (!holder.comment.is_liked) 1 else 0
            if (MMKVUtil.isLogin()) {
                //点赞逻辑，是否是喜欢，喜欢了+1，反之-1
                if (!holder.comment.comment_like_count.contains(NPStringFog.decode(""))) {
                    val likeCount = if (holder.comment.is_liked) {
                        holder.comment.comment_like_count.toInt() - 1
                    } else {
                        holder.comment.comment_like_count.toInt() + 1
                    }
                    // Unliking at "0" gives -1, which is clamped to 0.
                    val _likeCount = if (likeCount == -1) {
                        0
                    } else {
                        likeCount
                    }
                    // Counts of 100 or more are stored as a fixed display string. For example,
                    // liking at "99" gives 100, and that string is stored instead of "100".
                    holder.comment.comment_like_count = if (_likeCount < 100) {
                        "$_likeCount"
                    } else {
                        NPStringFog.decode("")
                    }
                }
                holder.binding.tvLikeCount.text = holder.comment.comment_like_count
                Log.e(NPStringFog.decode(""), NPStringFog.decode("") + holder.comment.is_liked)
                // The icon is chosen from the old state, so it shows the new state. The flag is
                // flipped only afterwards.
                if (holder.comment.is_liked) {
                    holder.binding.ivLove.setImageResource(R.drawable.ic_no_love_comment)
                } else {
                    holder.binding.ivLove.setImageResource(R.drawable.ic_love_comment)
                }
                holder.comment.is_liked = !holder.comment.is_liked
            }
            // This call runs even when the user is logged out, so the activity hears about every
            // tap, while the row changes only for logged-in users. adapterPosition can be
            // NO_POSITION if the holder is no longer bound.
            holder.activity.onTapCommentLike(holder.comment, holder.adapterPosition, isLike)
        }

        private fun onReplyClick(holder: CommentListViewHolder, view: View) {
            holder.activity.onTapReply(holder.comment, holder.adapterPosition)
        }

        private fun onViewReplyClick(holder: CommentListViewHolder, view: View) {
            holder.binding.tvViewReply.text =
                "${if (holder.comment.isExpand) NPStringFog.decode("") else NPStringFog.decode("")}${holder.comment.replies.list.size}${NPStringFog.decode("")}"
            // The label above reads isExpand before the flip. Visibility is then set to the new
            // state, and the flag is flipped last so the model matches the view.
            holder.binding.rvList.isVisible = !holder.comment.isExpand
            holder.comment.isExpand = !holder.comment.isExpand
        }

    }

    /**
     * Listeners are attached once per holder. Each handler reads holder.comment at tap time, so a
     * reused holder acts on the item it currently shows.
     */
    init {
        itemView.setOnClickListener {
            onItemClick(this@CommentListViewHolder, it)
        }
        binding.ivLove.setOnClickListener {
            onLikeClick(this@CommentListViewHolder, it)
        }
        binding.tvReply.setOnClickListener {
            onReplyClick(this@CommentListViewHolder, it)
        }
        binding.tvViewReply.setOnClickListener {
            onViewReplyClick(this@CommentListViewHolder, it)
        }

    }
}
