/* Stand-in for AbsPlayer of the Tencent SuperPlayer demo module (source-only demo, not in the tree): base of the player views; holds the screen brightness shared by the settings views. */
package com.tencent.liteav.demo.superplayer.ui.player;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class AbsPlayer extends RelativeLayout {
    public static float mScreenBrightness = -1;

    public AbsPlayer(Context context) {
        super(context);
    }
}
