/* Stand-in for OnDeviceRegistryListener of the DLNA-Cast DMC library (com.android.cast.dlna.dmc, not served). */
package com.android.cast.dlna.dmc;

import org.fourthline.cling.model.meta.Device;

public interface OnDeviceRegistryListener {
    void onDeviceAdded(Device<?, ?, ?> device);

    void onDeviceRemoved(Device<?, ?, ?> device);
}
