/* Stand-in for AppConfigStore of the Lebo/hpplay cast SDK (not served): keeps the report settings of the app config answer. */
package com.hpplay.sdk.source.report;

final class AppConfigStore {
    static volatile int retryCount;
    static volatile int sampleRate;
    static volatile String storeKey;

    private AppConfigStore() {
    }

    static void setRetryCount(int value) {
        retryCount = value;
    }

    static void setSampleRate(int value) {
        sampleRate = value;
    }

    static void setStoreKey(String value) {
        storeKey = value;
    }
}
