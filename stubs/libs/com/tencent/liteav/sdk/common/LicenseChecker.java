/*
 * Stand-in for LicenseChecker of the Tencent LiteAV SDK (not served). No licence can be verified here, so the check
 * always refuses: the state is never NONE (licensed) and there is no licensed app id.
 */
package com.tencent.liteav.sdk.common;

public final class LicenseChecker {
    private static final LicenseChecker INSTANCE = new LicenseChecker();

    public enum LicenseState {
        NONE(0), NOT_LICENSED(-1);

        public final int value;

        LicenseState(int value) {
            this.value = value;
        }
    }

    public static LicenseChecker getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return "";
    }

    public LicenseState getLicenseState() {
        return LicenseState.NOT_LICENSED;
    }
}
