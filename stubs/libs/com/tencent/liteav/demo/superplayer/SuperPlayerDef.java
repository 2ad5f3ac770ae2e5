/* Stand-in for SuperPlayerDef of the Tencent SuperPlayer demo module (source-only demo, not in the tree): player modes. */
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {
    public enum PlayerType { WINDOW, FULLSCREEN, FLOAT }
}
