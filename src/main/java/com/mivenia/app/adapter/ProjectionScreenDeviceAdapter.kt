/*
 * Lists screen-casting devices with their name and state text, a loading spinner and a selection
 * mark. One RotateAnimation is built on the first bind and reused by every row after that. A row
 * spins only while its state equals one fixed string; otherwise its spinner is hidden and the
 * animation is stopped. Selection comes from each item's isSelect flag.
 */
package com.mivenia.app.adapter

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.screendevice.ScreenDeviceBean

import obfuse.NPStringFog

/**
 * 投屏设备adapter
 */
class ProjectionScreenDeviceAdapter(mDatas: MutableList<ScreenDeviceBean>) : BaseQuickAdapter<ScreenDeviceBean, BaseViewHolder>(R.layout.adapter_device_screen_list,mDatas){

    /**
     * This is lateinit, so convert must create it before any row starts or cancels it.
     */
    private lateinit var animation: RotateAnimation

    override fun convert(holder: BaseViewHolder, item: ScreenDeviceBean) {
            //1.设备名称
            holder.setText(R.id.tv_name,item.name)
            //2.设备状态
            holder.setText(R.id.tv_status,item.state)

        //判断显示什么图标
        val img = holder.getView<ImageView>(R.id.img_loading)
        val isNotInitialized = !::animation.isInitialized
        // On the first bind only, this builds a full turn from 0 to 360 degrees around the view's
        // own center, at 0.5 of its width and height, lasting 1000 ms per turn.
        if (isNotInitialized) {
            //定义动画
            animation = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            animation.duration = 1000 //设置动画持续时间
            animation.repeatCount = Animation.INFINITE //设置重复次数
            animation.interpolator = LinearInterpolator() //不停顿
        }
        val equals = item.state.equals(NPStringFog.decode(""))
        if(equals){
            holder.setVisible(R.id.img_loading,true)
            //开始动画
            img.startAnimation(animation)
        }else{
            holder.setGone(R.id.img_loading,true)
            img.clearAnimation()
            animation.cancel()
        }

            if(item.isSelect){
                holder.setVisible(R.id.img_select,true)
            }else{
                holder.setGone(R.id.img_select,true)
            }
    }
}
