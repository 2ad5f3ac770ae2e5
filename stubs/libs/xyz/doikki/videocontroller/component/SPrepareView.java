/*
 * Stand-in for SPrepareView of the changed DKPlayer UI the project was written against (absent from dkplayer-ui 3.3.7):
 * the prepare screen of the social feed players (thumbnail, play button, loading, mobile-network warning), placed in
 * item layouts as R.id.prepare_view. It is DKPlayer's PrepareView (shadowed beside it); it leaves clicks to the item
 * (the list starts playback), and the app reads its R.id.thumb image through getView().
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;

public class SPrepareView extends PrepareView {

    public SPrepareView(Context context) {
        this(context, null);
    }

    public SPrepareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SPrepareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
