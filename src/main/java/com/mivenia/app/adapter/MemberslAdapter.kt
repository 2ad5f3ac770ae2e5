/*
 * Lists members under section labels: the type label appears only on the first item of each run of
 * equal types (1, 2 or 3).
 */
package com.mivenia.app.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.MembersItemBean
import obfuse.NPStringFog

class MemberslAdapter (mData: MutableList<MembersItemBean>) :
    BaseQuickAdapter<MembersItemBean, BaseViewHolder>(R.layout.item_videoplay_members, mData) {
    override fun convert(holder: BaseViewHolder, item: MembersItemBean) {
        val tvType=  holder.getView<TextView>(R.id.tv_type)
        val tvName=  holder.getView<TextView>(R.id.tv_name)
        // The bean at layoutPosition-1 is compared with this one. For types [2,2,3], positions 0
        // and 2 show the label and position 1 hides it. This lines up with data indexes only while
        // no header views come before the items, and any type other than 1–3 leaves tvType as its
        // recycled view last had it.
        if(item.type==2){
            tvType.text= NPStringFog.decode("")
            if(holder.layoutPosition-1>=0&&data[holder.layoutPosition-1].type==2){
                tvType.visibility=View.GONE
            }else{
                tvType.visibility=View.VISIBLE
            }
        }else  if(item.type==3){
            tvType.text= NPStringFog.decode("")
            if(holder.layoutPosition-1>=0&&data[holder.layoutPosition-1].type==3){
                tvType.visibility=View.GONE
            }else{
                tvType.visibility=View.VISIBLE
            }
        }else  if(item.type==1){
            tvType.text= NPStringFog.decode("")
            if(holder.layoutPosition-1>=0&&data[holder.layoutPosition-1].type==1){
                tvType.visibility=View.GONE
            }else{
                tvType.visibility=View.VISIBLE
            }
        }

        tvName.text = item.name
    }
}
