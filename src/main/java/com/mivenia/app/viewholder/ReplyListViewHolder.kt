/*
 * Shows one reply in a comment's reply list and forwards row taps and like taps to
 * SocialDetailActivity. bindData stores the reply in the comment field and fills the avatar, level
 * badge, owner tag, name, like count, time and content. The like listener set up in init reads
 * that same field, so a row must be bound before it can be clicked. When the user is logged in, a
 * like tap changes the count and icon on the spot; the delegate is told about every tap, logged in
 * or not.
 */
package com.mivenia.app.viewholder

import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mivenia.app.R
import com.mivenia.app.databinding.AdapterReplyListBinding
import com.mivenia.app.model.social.SecondaryComment
import com.mivenia.app.ui.social.SocialDetailActivity
import com.sylatro.library.util.MMKVUtil
import obfuse.NPStringFog

class ReplyListViewHolder(
    private val view: View,
    private val binding: AdapterReplyListBinding,
    private val mDelegate: SocialDetailActivity,
    private val postUserId: String
) : BaseViewHolder<SecondaryComment>(view) {
    /**
     * Set only by bindData; a click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var comment: SecondaryComment

    init {
        itemView.setOnClickListener {
            mDelegate.onTapItem()
        }

        binding.ivLove.setOnClickListener {
            // 1 表示点赞，0 表示取消点赞
            var isLiked = if (comment.is_liked.not()) 1 else 0
            if (MMKVUtil.isLogin()) {
                // The count is recomputed only when its text lacks the decoded marker, since the
                // text goes through toInt().
                if (!comment.reply_like_count.contains(NPStringFog.decode(""))) {
                    val count = if (comment.is_liked) comment.reply_like_count.toInt() - 1 else comment.reply_like_count.toInt() + 1

                    // For example, "5" becomes "4" when unliking and "6" when liking; a result of
                    // -1 is shown as "0", and 100 or more is replaced by a fixed decoded text.
                    comment.reply_like_count = if (count == -1) 0.toString() else if (count < 100) count.toString() else NPStringFog.decode("")
                }
                binding.tvLikeCount.text = comment.reply_like_count
                // The icon is chosen from the old state, so a reply that was liked now shows the
                // empty icon; is_liked is flipped only after this.
                binding.ivLove.setImageResource(if (comment.is_liked) R.drawable.ic_no_love_comment else R.drawable.ic_love_comment)
                comment.is_liked = comment.is_liked.not()
            }
            mDelegate.onTapReplyLike(comment, adapterPosition, isLiked)
        }
    }

    override fun bindData(data: SecondaryComment) {
        comment = data
        Glide.with(itemView.context)
            .load(data.user.avatar)
            .circleCrop()
            .placeholder(R.drawable.profilepicture_new)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.ivProfile)

        // Loading a transparent colour clears any badge left over from the recycled row.
        if (TextUtils.isEmpty(data.user.level)) {
            Glide.with(itemView.context).load(R.color.transparent).into(binding.ivLevel)
        } else {
            Glide.with(itemView.context).load(data.user.level).into(binding.ivLevel)
        }

        // 楼主Tag
        binding.ivOwnerTag.visibility = if (postUserId == data.user_id.toString()) View.VISIBLE else View.GONE

        binding.tvName.text = data.user.nickname
        binding.tvLikeCount.text = data.reply_like_count.toString()
        binding.ivLove.setImageResource(if (comment.is_liked) R.drawable.ic_love_comment else R.drawable.ic_no_love_comment)

        binding.tvDateTime.text = data.create_time.toString()

        // Status 0 wraps the content in decoded text, renders it as HTML in a dimmed colour and
        // hides the like controls; any other status shows plain text with the like controls
        // visible.
        if (data.status == 0) {
            val text = NPStringFog.decode("") + data.content + NPStringFog.decode("")
            binding.tvComment.text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
            binding.tvComment.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_99ffffff))
            binding.ivLove.visibility = View.GONE
            binding.tvLikeCount.visibility = View.GONE
        } else {
            binding.tvComment.setBackgroundColor(0)
            binding.tvComment.text = data.content
            binding.tvDateTime.text = data.create_time.toString()
            binding.ivLove.visibility = View.VISIBLE
            binding.tvLikeCount.visibility = View.VISIBLE
        }

    }
}
