/*
 * Lists screen-casting devices for the full-screen view, showing each device name and an
 * img_select mark. The mark comes from the item's own isSelect flag rather than from a stored
 * index.
 */
package com.mivenia.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.screendevice.ScreenDeviceBean

/**
 * 投屏设备adapter
 */
class ProjectionFullScreenDeviceAdapter(mDatas: MutableList<ScreenDeviceBean>) : BaseQuickAdapter<ScreenDeviceBean, BaseViewHolder>(R.layout.adapter_device_fullscreen_list,mDatas){
    override fun convert(holder: BaseViewHolder, item: ScreenDeviceBean) {
            //1.设备名称
            holder.setText(R.id.tv_name,item.name)
            // Unselected rows hide the mark with GONE, so it takes no space.
            if(item.isSelect){
                holder.setVisible(R.id.img_select,true)
            }else{
                holder.setGone(R.id.img_select,true)
            }
    }
}
