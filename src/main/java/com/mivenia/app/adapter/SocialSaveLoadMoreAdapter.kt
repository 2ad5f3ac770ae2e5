/*
 * Binds saved posts into a load-more list and handles every tap on a row. convert fills one row
 * from a Post, then wires its clicks: the image opens the detail screen, the card calls
 * onMoreClick, share and like go to onLikeClickListener, and follow goes to onFollowClickListener.
 * Like and follow change the Post objects held in the adapter's data and redraw rows before the
 * listener is called, so the screen changes without waiting on the listener. Both of those taps
 * first pass through loginFirst, which stops the tap and opens the login sheet when no user is
 * logged in.
 */
package com.mivenia.app.adapter

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.social.Post
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.social.ExpandableTextView
import com.mivenia.app.ui.social.ImageDetailActivity
import com.mivenia.app.ui.social.interfaces.OnFollowClickListener
import com.mivenia.app.ui.social.interfaces.OnLikeClickListener
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast

/**
 * 收藏的帖子列表：点赞、关注、分享，点击帖子弹出操作菜单（取消收藏 / 关注）
 */
class SocialSaveLoadMoreAdapter(
    posts: MutableList<Post>,
    rec: RecyclerView,
    lifecycleOwner: LifecycleOwner,
    private val onLikeClickListener: OnLikeClickListener,
    private val onFollowClickListener: OnFollowClickListener,
    private val fragmentManager: FragmentManager,
    private val onMoreClick: (post: Post, position: Int) -> Unit
) : BaseQuickAdapter<Post, BaseViewHolder>(R.layout.social_post_item, posts), LoadMoreModule, LifecycleObserver {

    /**
     * Returns true when the tap must stop: no login is stored, so it shows a toast and opens the
     * login bottom sheet tagged "login"; returns false when a user is logged in.
     */
    private fun loginFirst(): Boolean {
        if (MMKVUtil.isLogin()) return false
        showToast(R.string.str_please_login)
        LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("login").show(fragmentManager, "login")
        return true
    }

    override fun convert(holder: BaseViewHolder, item: Post) {
        Glide.with(context).load(item.user.avatar).circleCrop().placeholder(R.drawable.profilepicture_new)
            .into(holder.getView(R.id.profile_image_view))
        Glide.with(context).load(item.user.level).into(holder.getView<ImageView>(R.id.ivTitleLevel))
        // The liked and followed flags pick the icons, and the pinned bar is hidden for every
        // is_top value other than 1.
        holder.setText(R.id.user_name_tv, item.user.nickname)
            .setText(R.id.post_time_tv, item.create_time)
            .setText(R.id.comment_count_tv, item.comment_count)
            .setText(R.id.like_count_tv, item.like_count)
            .setImageResource(R.id.like_iv, if (item.is_liked) R.drawable.like_ic else R.drawable.disable_like_ic)
            .setImageResource(R.id.follow_btn, if (item.is_followed) R.drawable.unfollow_btn else R.drawable.follow)
            .setGone(R.id.pinned_post_Ll, item.is_top != 1)
        holder.getView<ExpandableTextView>(R.id.post_text).text = item.description
        val image = holder.getView<ImageView>(R.id.single_image_view)
        // Only the first attached file is shown; a post with no files gets no image.
        val file = item.files.firstOrNull()
        // Visibility is set on each bind because rows are recycled, so a row that showed an image
        // before must be hidden again.
        image.visibility = if (file == null) View.GONE else View.VISIBLE
        if (file != null) {
            Glide.with(context).load(file.resourceURL).placeholder(R.drawable.post_landscape_placeholder).into(image)
            // Opens the image detail screen at index 0, passing the post id once as a string and
            // once as it is, plus the whole post.
            image.setOnClickListener {
                context.startActivity(ImageDetailActivity.newIntent(context, "${item.post_id}", item.post_id, item, 0))
            }
        }
        // adapterPosition is read at tap time, not bind time, so it follows rows that have moved;
        // it is RecyclerView.NO_POSITION (-1) while a row is being removed.
        holder.getView<View>(R.id.cl).setOnClickListener { onMoreClick(item, holder.adapterPosition) }
        holder.getView<View>(R.id.shareContainer).setOnClickListener { onLikeClickListener.onClickShared() }
        holder.getView<View>(R.id.ll_like).setOnClickListener {
            // When not logged in the post is left untouched.
            if (loginFirst()) return@setOnClickListener
            item.is_liked = !item.is_liked
            // like_count is a string and changes only when it parses as an integer: "12" becomes
            // "13" on like and "11" on unlike, "0" on unlike stays "0" because of the floor at
            // zero, and a value such as "1.2k" is left as it is.
            item.like_count.toIntOrNull()?.let { item.like_count = (it + if (item.is_liked) 1 else -1).coerceAtLeast(0).toString() }
            notifyItemChanged(holder.adapterPosition)
            // Sends 1 for the new liked state and 0 for unliked, after the local change has been
            // drawn.
            onLikeClickListener.onLikeClicked(item.post_id, if (item.is_liked) 1 else 0)
        }
        holder.getView<View>(R.id.follow_btn).setOnClickListener {
            if (loginFirst()) return@setOnClickListener
            // Taken once from the tapped post, so every post by the same author gets the same new
            // value.
            val followed = !item.is_followed
            // Walks all loaded posts and updates each one with the same user id, so all follow
            // buttons for that author agree; each match is redrawn.
            data.forEachIndexed { i, p -> if (p.user.id == item.user.id) { p.is_followed = followed; notifyItemChanged(i) } }
            // 1 means follow and 0 unfollow.
            onFollowClickListener.onFollowClicked(item.user.id, if (followed) 1 else 0)
        }
    }
}
