/*
 * Binds one watch-history entry per row: rounded cover, title, episode, progress percentage, and a
 * pair of check icons that appear only while isEditing is true. A tap either toggles the entry's
 * selected flag and reports +1 or -1 through selectListener, or, outside editing, hands the entry
 * to listener. The parent sets isEditing before rows are bound, and each rebind recomputes the
 * icons from item.selected.
 */
package com.mivenia.app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.MovieHistoryBean
import com.sylatro.library.util.image.GlideUtil

import obfuse.NPStringFog

class HistoryChildAdapter(mData: MutableList<MovieHistoryBean>, val listener: (MovieHistoryBean) -> Unit,val selectListener: (Int) -> Unit): BaseQuickAdapter<MovieHistoryBean, BaseViewHolder>(
    R.layout.adapter_history,
    mData){
    /**
     * Read on every bind and every tap; a change only shows on rows once they are rebound, for
     * example via notifyDataSetChanged.
     */
    public var isEditing:Boolean=false
    override fun convert(holder: BaseViewHolder, item: MovieHistoryBean) {
        val iconImg = holder.getView<ImageView>(R.id.iconImg)
        val titleTv = holder.getView<TextView>(R.id.tvGroupName)

        val iv_checked= holder.getView<ImageView>(R.id.iv_checked)
        val iv_checked1= holder.getView<ImageView>(R.id.iv_checked1)
        titleTv.visibility= View.GONE
        val tagTv = holder.getView<TextView>(R.id.tagTv)
        val rootLayout = holder.getView<LinearLayout>(R.id.rootLayout)
        // A null or blank cover URL falls back to the bundled default image.
        if (item.movie_cover.isNullOrBlank()){
            GlideUtil.loadOval(context, iconImg, R.drawable.ic_default_big,4)
        } else{
            GlideUtil.loadOval(context, iconImg, item.movie_cover,4)
        }

        holder.setText(R.id.tvGroupName,item.title)
        holder.setText(R.id.dynamicTv,item.movie_dynamic)
        holder.setText(R.id.titleTv,item.movie_name)
        holder.setText(R.id.numTv,item.episode_name)

        // Progress is current_time*100/duration, e.g. 30 of 120 gives 25; a zero duration yields 0
        // instead of dividing by zero.
        var speed=if(item.duration!=0) (item.current_time*100/item.duration) else 0
        if(speed!=0){
            holder.setText(R.id.speedTv,NPStringFog.decode("") + speed + "")
        }
        else{
            holder.setText(R.id.speedTv,NPStringFog.decode(""))
        }

        if(isEditing){
            if(item.selected){
                iv_checked1.visibility= View.VISIBLE
                iv_checked.visibility= View.INVISIBLE
            }
            else{
                iv_checked1.visibility= View.INVISIBLE
                iv_checked.visibility= View.VISIBLE
            }
        }
        else{
                // Outside editing each row clears its selected flag as it is rebound, so a later
                // editing session starts with nothing ticked.
                item.selected=false
                iv_checked.visibility= View.GONE
                iv_checked1.visibility= View.GONE
        }

        rootLayout!!.setOnClickListener {
            if(isEditing){ // 编辑模式下，选中的子视频要加一
                var addValue=-1

                // The icons set in this branch are replaced straight away, because
                // notifyItemChanged below rebinds the row and convert derives them from the new
                // selected value.
                if(item.selected){

                    iv_checked1.visibility= View.VISIBLE
                    iv_checked.visibility= View.INVISIBLE
                    item.selected=false
                    addValue=-1
                }
                else{

                    iv_checked1.visibility= View.INVISIBLE
                    iv_checked.visibility= View.VISIBLE
                    item.selected=true
                    addValue=1
                }
                // Reports the change as a delta, which HistoryNewAdapter adds to its running
                // total.
                selectListener?.let { it(addValue) }
                notifyItemChanged(holder.layoutPosition)
            }
            else{
                // Outside editing a tap never changes selection; it only passes the entry on.
                listener.let { it(item) }
            }

        }
    }
}
