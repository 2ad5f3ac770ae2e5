/*
 * Describes a selectable screen device backed by a LelinkServiceInfo subtype, exposing its id,
 * name and description.
 */
package com.mivenia.app.model.screendevice;

import androidx.annotation.NonNull;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * Description: 自定义屏幕设备
 */
public interface IScreenDevice<T extends LelinkServiceInfo> {
    String getDescription();

    String getName();

    @NonNull
    String getId();

    T getDevice();

    boolean isSelect();

}
