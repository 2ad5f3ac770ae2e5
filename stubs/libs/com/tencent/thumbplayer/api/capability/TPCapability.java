/* Stand-in for TPCapability of Tencent ThumbPlayer (not served): the native capability table is absent, so every codec answers the default (unknown) capability. */
package com.tencent.thumbplayer.api.capability;

import com.tencent.thumbplayer.api.TPNativeException;

public final class TPCapability {
    private TPCapability() {
    }

    public static TPVCodecCapabilityForGet getThumbPlayerVCodecTypeMaxCapability(int codecId, int subCodecId) throws TPNativeException {
        return TPVCodecCapabilityForGet.mDefaultVCodecCapability;
    }
}
