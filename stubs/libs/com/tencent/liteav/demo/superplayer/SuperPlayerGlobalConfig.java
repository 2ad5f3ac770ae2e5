/* Stand-in for SuperPlayerGlobalConfig of the Tencent SuperPlayer demo module (source-only demo, not in the tree): the shared player settings object. */
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }
}
