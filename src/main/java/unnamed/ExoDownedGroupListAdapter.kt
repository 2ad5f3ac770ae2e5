/*
 * Binds each finished download to a row of a list: it loads the icon and title from the media tag
 * item decoded from the request id, shows a playback-progress label looked up by request URI, and
 * shows the downloaded size. In edit mode it shows a checkbox on each row, filled or empty
 * depending on mSelectedArray. The progress view and movie-count block are always hidden here.
 */
package unnamed

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.media3.exoplayer.offline.Download

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.downoadvideo.formatFileSize
import com.mivenia.app.downoadvideo.toMediaTagItem
import com.mivenia.app.model.LocalProgress
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.UIUtil
import com.sylatro.library.util.image.GlideUtil
import com.timqi.sectorprogressview.SectorProgressView

import obfuse.NPStringFog

@androidx.annotation.OptIn(androidx.media3.common.util.UnstableApi::class)
class ExoDownedGroupListAdapter(mData: MutableList<Download>) :
    BaseQuickAdapter<Download, BaseViewHolder>(R.layout.adapter_down_local_list, mData) {
    /**
     * When true, every row shows a checkbox; rows only pick up a change to this flag when they are
     * bound again.
     */
    var isEditing = false
    /**
     * Selection state keyed by adapter position; a position counts as selected only when its key
     * exists and maps to true.
     */
    var mSelectedArray = SparseArray<Boolean>()

    override fun convert(holder: BaseViewHolder,item: Download) {
        val iconImg = holder.getView<ImageView>(R.id.iconImg)
        val titleTv = holder.getView<TextView>(R.id.titleTv)
        val downloadProgress = holder.getView<SectorProgressView>(R.id.download_progress)
        val typeTv = holder.getView<TextView>(R.id.typeTv)
        val percentTv = holder.getView<TextView>(R.id.percentTv)
        val speedTv = holder.getView<TextView>(R.id.speedTv)
        val tvMovieCount = holder.getView<TextView>(R.id.tvMovieCount)
        val ivChecked = holder.getView<ImageView>(R.id.iv_checked)
        val ivChecked1 = holder.getView<ImageView>(R.id.iv_checked1)
        val position = holder.layoutPosition
        val bean = data[position]
        downloadProgress.visibility = View.GONE
        val videoId=item.request.id
        val mediaItem = videoId.toMediaTagItem()
        //名称处理
        if (mediaItem?.imageUrl?.isBlank() == true) {
            GlideUtil.loadOval(context, iconImg, R.drawable.ic_default_big, 4)
        } else {
            GlideUtil.loadOval(context, iconImg, mediaItem?.imageUrl, 4)
        }
        val t = mediaItem?.title
        // Keeps the text after the first occurrence of the marker: the substring starts one
        // character past the marker's index and runs to the end.
        if (t != null && t.contains(NPStringFog.decode(""))) {
            val len = t.length
            val temp = t.substring(t.indexOf(NPStringFog.decode("")) + 1, len)
            titleTv.text = temp
        } else {
            titleTv.text=mediaItem?.title
        }
        // Progress is looked up by the request URI string; a download with no entry gets a newly
        // built LocalProgress.
        val progress =
            CacheUtil.getLocalProgressMap()[item.request.uri.toString()] ?: LocalProgress()

        // Three cases: zero progress with state 0 gives one fixed label, state 1 gives another,
        // and anything else gives a label followed by the progress formatted as a time.
        val process =  if (progress.progress == 0L && progress.state == 0) {
            NPStringFog.decode("")


        } else if (progress .state == 1) {
            NPStringFog.decode("")
        } else {
            NPStringFog.decode("") +  UIUtil.formattedTime(progress .progress)
        }

        //文件大小
        percentTv.text = item.bytesDownloaded.formatFileSize()

        speedTv.text = process
        val movieCountLl= holder.getView<LinearLayout>(R.id.llMovieCount)
        movieCountLl.visibility=View.GONE


        //多选按钮
        if (isEditing) {
            // A selected row shows the filled check and returns early, so the last line, which
            // hides that check, is skipped.
            if (mSelectedArray.indexOfKey(holder.adapterPosition) >= 0 && mSelectedArray[holder.adapterPosition]!!) {
                ivChecked?.visibility = View.INVISIBLE
                ivChecked1?.visibility = View.VISIBLE
                return
            } else {
                ivChecked?.visibility = View.VISIBLE
            }
        } else {
            ivChecked?.visibility = View.INVISIBLE
        }
        ivChecked1!!.visibility = View.INVISIBLE


    }

}
