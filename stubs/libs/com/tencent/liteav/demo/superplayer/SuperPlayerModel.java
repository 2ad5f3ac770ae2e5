/* Stand-in for SuperPlayerModel of the Tencent SuperPlayer demo module (source-only demo, not in the tree): what to play. */
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerModel {
    public String url;
}
