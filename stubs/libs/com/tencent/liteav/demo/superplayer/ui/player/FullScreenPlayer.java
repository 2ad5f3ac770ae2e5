/* Stand-in for FullScreenPlayer of the Tencent SuperPlayer demo module (source-only demo, not in the tree): only its line-list click listener is used. */
package com.tencent.liteav.demo.superplayer.ui.player;

public class FullScreenPlayer {
    public interface ResourceClickListener {
        void onClick(int position);
    }
}
