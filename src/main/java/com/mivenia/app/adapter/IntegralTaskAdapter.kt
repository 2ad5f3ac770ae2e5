/*
 * Shows a list of daily point tasks mixed with ad rows, and each bean's itemType picks the row
 * layout registered in init. Task rows load an icon and fill in the title, description, reward and
 * status text. They then share one click listener between the row container and the second status
 * view. A completed task ignores clicks. An open task routes by type and extend to the profile
 * screen, the share screen, the main screen, a goods web page or the login sheet. Ad rows load an
 * image and open extend in a browser, and fragmentManager is used only to show the login sheet.
 */
package com.mivenia.app.adapter

import android.graphics.Color
import androidx.core.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.model.DailyTaskBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.MainActivity2
import com.mivenia.app.ui.mine.MineUserInfoActivity
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.share.ShareDetailNewActivity
import com.mivenia.app.widget.ShapeTextView
import com.sylatro.library.util.ActivityManagers
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import obfuse.NPStringFog

class IntegralTaskAdapter(
    mData: MutableList<DailyTaskBean>,
    private val fragmentManager: FragmentManager,
    var isShow: Boolean = true
) :
    BaseMultiItemQuickAdapter<DailyTaskBean, BaseViewHolder>(mData), LoadMoreModule {
    /**
     * convert handles only itemType 0 (task) and 1 (ad), and these registrations give each of them
     * its layout.
     */
    init {
        addItemType(0, R.layout.adapter_interal_task_item)
        addItemType(1, R.layout.item_movie_features_ad)
    }

    /**
     * One decoded string serves both as the sheet's creation argument and as its FragmentManager
     * tag, and the dismiss listener does nothing.
     */
    fun callLogin() {
        val tag = NPStringFog.decode("")
        val fragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
        fragment.setOnDismissListener { }
        fragment.show(fragmentManager, tag)
    }

    override fun convert(holder: BaseViewHolder, item: DailyTaskBean) {
        when (item.itemType) {
            0 -> {
                val ivTaskIcon = holder.getView<ImageView>(R.id.iv_task_icon)
                Glide.with(ivTaskIcon.context).load(item.icon).into(ivTaskIcon)
                // Only a zero reward on the first row is replaced by the decoded string; any other
                // row shows the number, so reward 0 at position 2 still shows "0".
                val rewardStr =
                    if (holder.layoutPosition == 0 && item.reward == 0) NPStringFog.decode("") else item.reward.toString()
                holder.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_content, item.description)
                    .setText(R.id.tv_integral, rewardStr)
                    .setText(R.id.tv_status, if (item.is_success) NPStringFog.decode("") else "")
                    .setText(R.id.tv_status2, if (item.is_success) NPStringFog.decode("") else "")
                // Completed and open tasks get the same reward color and coin icon, so completion
                // shows only through the status text and the container background.
                val textColor = ContextCompat.getColor(context, R.color.points_reward)
                if (item.is_success) {
                    val position = holder.layoutPosition
                }
                val iconRes = R.drawable.ic_coin
                holder.getView<ImageView>(R.id.gold_icon).setImageResource(iconRes)
                holder.getView<TextView>(R.id.tv_integral).setTextColor(textColor)
                holder.getView<TextView>(R.id.icon).setTextColor(textColor)

                // The listener is built on every bind so that it captures this row's item rather
                // than one from an earlier recycled binding.
                val listener = View.OnClickListener {
                    // A completed task does nothing on click, whichever view was tapped.
                    if (item.is_success) {
                        return@OnClickListener
                    }
                    when (item.type) {
                        1 -> {
                            // The when compares item.extend with the decoded constants in order
                            // and the first match wins; if none matches, the click does nothing.
                            when (item.extend) {
                                NPStringFog.decode("") -> {

                                    // The profile screen opens only for a logged-in user, and
                                    // everyone else gets the login bottom sheet instead.
                                    if (MMKVUtil.isLogin()) {
                                        MineUserInfoActivity.startActivity(context)
                                    } else {
                                        callLogin()
                                    }
                                }
                                NPStringFog.decode("") -> {
                                    ShareDetailNewActivity.startActivity(context)
                                }
                                NPStringFog.decode("") -> {
                                    // This calls removeElseSelf with MainActivity2 and then posts
                                    // 0 to changeMainFragmentData; postValue delivers the value
                                    // later on the main thread, not during this click.
                                    ActivityManagers.getInstance()
                                        .removeElseSelf(MainActivity2::class.java)
                                    App.eventViewModelInstance.changeMainFragmentData.postValue(0)
                                }
                            }
                        }
                        // Type 2 passes extend as the goods page argument, and task types other
                        // than 1 and 2 do nothing on click.
                        2 -> {
                            Router.openIntegralGoodsWeb(
                                context,
                                NPStringFog.decode(""),
                                item.extend
                            )
                            LogUtil.d(NPStringFog.decode(""), item.extend)
                        }
                    }
                }
                val tvStatus =holder.getView<ShapeTextView>(R.id.tv_status)
                val ctl =  holder.getView<LinearLayout>(R.id.ctl_integral)
                // The row container and tv_status2 trigger the same listener, so both follow the
                // same completed-task check.
                ctl.setOnClickListener(listener)
                holder.getView<ShapeTextView>(R.id.tv_status2) .setOnClickListener(listener)
                ctl.setBackgroundResource(
                    if (item.is_success) R.drawable.point_task_bg
                    else R.drawable.point_task_active_bg
                )
                // A row shows reward UI when its reward is positive or it is the first row. For
                // example, reward 0 at position 3 gives isShow false: ctl_integral turns invisible
                // but keeps its space, amount_ly and tv_status are gone, and tv_status2 is shown
                // instead.
                isShow = item.reward > 0 || holder.layoutPosition == 0
                holder.setVisible(R.id.ctl_integral, isShow)
                holder.setGone(R.id.amount_ly, !isShow)
                holder.setGone(R.id.tv_status, !isShow)
                holder.setGone(R.id.tv_status2, isShow)
                LogUtil.d(NPStringFog.decode(""), holder.layoutPosition.toString())
            }

            // Tapping anywhere on an ad row opens item.extend in a browser.
            1 -> {
                GlideUtil.loadAdvertOval(
                    context,
                    holder.getView(R.id.iv_ad),
                    item.icon,
                    4
                )
                holder.itemView.setOnClickListener {
                    Router.openBrowser(context, item.extend)
                }
            }
        }
    }
}
