/*
 * Binds each group of finished downloads to a row. The first download in the group supplies the
 * icon and the title, and the row also shows the group's total size and how many downloads it
 * holds. The progress, speed and type views are hidden. In edit mode, each row shows a checkbox
 * whose filled or empty state comes from mSelectedArray, keyed by adapter position.
 */
package unnamed

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.downoadvideo.formatFileSize
import com.mivenia.app.downoadvideo.toMediaTagItem
import com.mivenia.app.model.ExoDownloadBean
import com.sylatro.library.util.image.GlideUtil
import com.timqi.sectorprogressview.SectorProgressView

import obfuse.NPStringFog

@androidx.annotation.OptIn(androidx.media3.common.util.UnstableApi::class)
class ExoDownedListAdapter(mData: MutableList<ExoDownloadBean>) :
    BaseQuickAdapter<ExoDownloadBean, BaseViewHolder>(R.layout.adapter_down_list, mData) {
    /**
     * When true, every row shows a checkbox; rows only reflect a change to this flag once they are
     * bound again.
     */
    var isEditing = false
    /**
     * Selected rows keyed by adapter position; a missing key means the row is not selected.
     */
    var mSelectedArray = SparseArray<Boolean>()

    override fun convert(holder: BaseViewHolder,item: ExoDownloadBean) {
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
        // Only the first download in the group is read for the icon and title, so a group with an
        // empty list cannot be bound.
        val download=bean.list[0]
        val videoId=download.request.id
        val mediaItem = videoId.toMediaTagItem()
        downloadProgress.visibility = View.GONE
        speedTv.visibility = View.GONE


        //名称处理

        if (mediaItem?.imageUrl?.isBlank() == true) {
            // Only a non-null, blank image URL selects the default drawable; a null media item or
            // null URL goes to the else branch.
            GlideUtil.loadOval(context, iconImg, R.drawable.ic_default_big, 4)
        } else {
            GlideUtil.loadOval(context, iconImg, mediaItem?.imageUrl, 4)
        }
        val t = mediaItem?.title
        if (t != null && t.contains(NPStringFog.decode(""))) {
            // Keeps only the text before the first occurrence of the marker, unlike the
            // single-download adapter, which keeps the text after it.
            val len = t.indexOf(NPStringFog.decode(""))
            val temp = t.substring(0, len)

            titleTv.text = temp
        } else {
            titleTv.text=mediaItem?.title
        }
        typeTv.visibility = View.GONE


        //文件大小
        percentTv.text = bean.downloadSize.formatFileSize()
        // The count shown is the number of downloads in the group, not a sum taken from them.
        tvMovieCount.text = bean.list.size.toString()


        //多选按钮

        if (isEditing) {
            // A selected row shows the filled check and returns early, skipping the last line,
            // which hides it.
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
