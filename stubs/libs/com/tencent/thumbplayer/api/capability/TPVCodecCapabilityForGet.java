/* Stand-in for TPVCodecCapabilityForGet of Tencent ThumbPlayer (not served): a codec's max profile and level; the default instance means "unknown". */
package com.tencent.thumbplayer.api.capability;

public class TPVCodecCapabilityForGet {
    public static final TPVCodecCapabilityForGet mDefaultVCodecCapability = new TPVCodecCapabilityForGet(-1, -1);
    private final int maxProfile;
    private final int maxLevel;

    public TPVCodecCapabilityForGet(int maxProfile, int maxLevel) {
        this.maxProfile = maxProfile;
        this.maxLevel = maxLevel;
    }

    public int getMaxProfile() {
        return maxProfile;
    }

    public int getMaxLevel() {
        return maxLevel;
    }
}
