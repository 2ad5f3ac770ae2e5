/* Stand-in for CacheConfig of the Tencent LiteAV player (not served): the player's licence state, always the LicenseChecker's refusal. */
package com.tencent.liteav.txcplayer.common;

import com.tencent.liteav.sdk.common.LicenseChecker;

public final class CacheConfig {
    private CacheConfig() {
    }

    public static LicenseChecker.LicenseState getLicenseState() {
        return LicenseChecker.getInstance().getLicenseState();
    }
}
