/*
 * Callback that receives a Cling UPnP device with any generic type parameters.
 */
package com.mivenia.app.common.listener

import org.fourthline.cling.model.meta.Device

interface OnDeviceClickListener {
    fun onDeviceClick(device: Device<*, *, *>)
}
