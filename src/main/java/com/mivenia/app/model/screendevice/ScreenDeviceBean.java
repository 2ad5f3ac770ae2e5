/*
 * Wraps a LelinkServiceInfo as a screen device, reading the id and name from it and carrying a
 * selection flag and a state string set by callers. Two beans are equal when their device uids
 * match.
 */
package com.mivenia.app.model.screendevice;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import obfuse.NPStringFog;

/**
 * Description: 屏幕设备
 */
public class ScreenDeviceBean implements IScreenDevice<LelinkServiceInfo> {
    private LelinkServiceInfo mDevice;
    private boolean isSelect;

    /**
     * Leaves mDevice null, while getId, getName and hashCode read from it.
     */
    protected ScreenDeviceBean() {
    }

    /**
     * Rejects a null device with an IllegalArgumentException.
     */
    public ScreenDeviceBean(LelinkServiceInfo device) {
        mDevice = device;
        if (mDevice == null) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
    }

    protected ScreenDeviceBean(Parcel in) {
    }

    private String state = NPStringFog.decode("");

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ScreenDeviceBean) {
            ScreenDeviceBean friend = (ScreenDeviceBean) obj;
            return this.getId().equals(friend.getId());
        }
        // Objects of any other type fall back to reference identity.
        return super.equals(obj);
    }

    @Override
    public String getDescription() {
        // Built only from constants, so every instance returns the same text.
        return String.format(NPStringFog.decode(""), NPStringFog.decode(""));
    }

    @Override
    public LelinkServiceInfo getDevice() {
        return mDevice;
    }

    @NonNull
    @Override
    public String getId() {
        return mDevice.getUid();
    }

    @Override
    public String getName() {
        return mDevice.getName();
    }

    public String getState() {
        return state;
    }

    @Override
    public int hashCode() {
        // Hashes the wrapped device object itself rather than its uid.
        return mDevice.hashCode();
    }

    @Override
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setState(String state) {
        this.state = state;
    }


}
