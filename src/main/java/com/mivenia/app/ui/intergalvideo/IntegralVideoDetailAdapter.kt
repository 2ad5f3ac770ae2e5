/*
 * Binds one episode row: a rounded cover image, the episode name, the time left before the episode
 * expires, and a line built from its creation date and used points. The expiration string is
 * parsed to epoch milliseconds, then shown in days when at least a full day remains and in hours
 * otherwise. A callback colors that text red under a day and a muted color otherwise. Implementing
 * LoadMoreModule gives the activity the loadMoreModule it pages with.
 */
package com.mivenia.app.ui.intergalvideo

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.IntegralVideoDetailListBean
import com.mivenia.app.utils.RoundedCornersTransform
import com.luck.picture.lib.utils.DensityUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import obfuse.NPStringFog

class IntegralVideoDetailAdapter :
    BaseQuickAdapter<IntegralVideoDetailListBean, BaseViewHolder>(R.layout.item_integral_video_detail), LoadMoreModule {

    @SuppressLint("SimpleDateFormat")
    private fun parseTimestamp(date: String): Long {
        val format = SimpleDateFormat(NPStringFog.decode(""))
        // A missing or malformed date counts as already expired
        return try {
            format.parse(date)?.time ?: 0
        } catch (e: ParseException) {
            0
        }
    }

    /**
     * Integer division truncates: 36 hours left gives 1 day in the normal color; 20 hours gives 0
     * days, so red text with 20 hours; 30 minutes past expiry still gives 0 hours; anything an
     * hour or more past expiry, including a parse result of 0, falls to the fixed text.
     */
    private fun formatRemainingTime(expirationTime: Long, remindBlock: (Boolean) -> Unit): String {
        val now = System.currentTimeMillis()
        val millis = expirationTime - now
        val days = (millis / (24 * 60 * 60 * 1000)).toInt()
        return if (days > 0) {
            remindBlock.invoke(false)
            NPStringFog.decode("") + days + ""
        } else {
            remindBlock.invoke(true)
            val hours = (millis / (60 * 60 * 1000)).toInt()
            if (hours >= 0) NPStringFog.decode("") + hours + NPStringFog.decode("") else NPStringFog.decode("")
        }
    }

    /**
     * The input is taken as seconds and scaled to milliseconds, so a missing create_time of 0
     * formats as the epoch.
     */
    @SuppressLint("SimpleDateFormat")
    private fun formatDate(timeStamp: Long): String {
        // 时间戳（单位：毫秒）
        val timestamp = timeStamp * 1000

        // 创建日期对象
        val date = Date(timestamp)

        // 定义日期格式
        val dateFormat = SimpleDateFormat(NPStringFog.decode(""))

        // 格式化日期
        return dateFormat.format(date)
    }

    override fun convert(holder: BaseViewHolder, item: IntegralVideoDetailListBean) {
        // The signature is the cover URL, so Glide caches each URL's rounded, cropped bitmap
        // separately.
        Glide.with(context).load(item.movie_cover).apply(
            RequestOptions()
                .placeholder(R.drawable.ic_default_big)
                .error(R.drawable.ic_default_big)
                .priority(Priority.HIGH)
                .signature(ObjectKey(item.movie_cover ?: NPStringFog.decode("")))
                .transforms(
                    CenterCrop(),
                    RoundedCornersTransform(
                        context, DensityUtil.dip2px(context, 4f).toFloat(),
                        true, true, true, true
                    )
                )
        ).into(holder.getView<ImageView>(R.id.img_video))
        val residueTime = parseTimestamp(item.expiration_date ?: NPStringFog.decode(""))
        val tvRemindTime = holder.getView<TextView>(R.id.tv_video_residue_time)
        // The callback sets the color before the text is written below, choosing red whenever less
        // than one whole day remains.
        val remindTime = formatRemainingTime(residueTime) {
            tvRemindTime.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (it) R.color.color_EF5252
                    else R.color.color_66ffffff
                )
            )
        }
        holder.setText(
            R.id.tv_title_video,
            item.episode_name.toString()
        )
        holder.setText(
            R.id.tv_video_residue_time,
            remindTime
        )
        holder.setText(
            R.id.tv_num_video,
            "${formatDate(item.create_time?.toLong() ?: 0)}${NPStringFog.decode("")}${item.used_points}${NPStringFog.decode("")}"
        )
    }
}
