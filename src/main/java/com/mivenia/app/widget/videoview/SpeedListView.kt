/*
 * Layout that inflates the speed-list layout through view binding, attaches it as its own child
 * and exposes the binding as mBinding.
 */
package com.mivenia.app.widget.videoview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.mivenia.app.databinding.DialogSpeedListBinding

class SpeedListView: RelativeLayout {
    var mBinding: DialogSpeedListBinding = DialogSpeedListBinding.inflate(
        LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

}
