/*
 * Binds the fg_short_video_home layout, rooted at a FrameLayout, to a ViewPager, a top
 * RelativeLayout, and two sets of views. Each set is a LinearLayout, a TextView and a plain View,
 * one set under shortFind ids and one under shortVid ids. inflate hands the new root to bind. bind
 * looks up all eight children in a fixed order and throws at the first missing id.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FgShortVideoHomeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final RelativeLayout rlTop;

    @NonNull
    public final LinearLayout shortFindLy;

    @NonNull
    public final TextView shortFindTv;

    /**
     * Typed only as View, so a view of any class in the layout satisfies this lookup, and no cast
     * can fail for it.
     */
    @NonNull
    public final View shortFindView;

    @NonNull
    public final LinearLayout shortVidLy;

    @NonNull
    public final TextView shortVidTv;

    @NonNull
    public final View shortVidView;

    /**
     * The shortFind and shortVid sets have identical types. Swapping one set's arguments for the
     * other's in bind would compile and bind the views crosswise.
     */
    private FgShortVideoHomeBinding(@NonNull FrameLayout rootView, @NonNull ViewPager viewPager, @NonNull RelativeLayout rlTop, @NonNull LinearLayout shortFindLy, @NonNull TextView shortFindTv, @NonNull View shortFindView, @NonNull LinearLayout shortVidLy, @NonNull TextView shortVidTv, @NonNull View shortVidView) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.rlTop = rlTop;
        this.shortFindLy = shortFindLy;
        this.shortFindTv = shortFindTv;
        this.shortFindView = shortFindView;
        this.shortVidLy = shortVidLy;
        this.shortVidTv = shortVidTv;
        this.shortVidView = shortVidView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FgShortVideoHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FgShortVideoHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach set to false so that the root, not the parent, is returned and
        // bound. attachToParent only triggers the addView that follows.
        View root = inflater.inflate(R.layout.fg_short_video_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgShortVideoHomeBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup below breaks out of this block on null, and id then holds the missing id for
        // the error message.
        missingId: {
            // The ViewPager is checked first, so when it is missing it is the view reported, even
            // if later views are missing too.
            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.rlTop;
            RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
            if (rlTop == null) {
                break missingId;
            }

            id = R.id.shortFindLy;
            LinearLayout shortFindLy = ViewBindings.findChildViewById(rootView, id);
            if (shortFindLy == null) {
                break missingId;
            }

            id = R.id.shortFindTv;
            TextView shortFindTv = ViewBindings.findChildViewById(rootView, id);
            if (shortFindTv == null) {
                break missingId;
            }

            id = R.id.shortFindView;
            View shortFindView = ViewBindings.findChildViewById(rootView, id);
            if (shortFindView == null) {
                break missingId;
            }

            id = R.id.shortVidLy;
            LinearLayout shortVidLy = ViewBindings.findChildViewById(rootView, id);
            if (shortVidLy == null) {
                break missingId;
            }

            id = R.id.shortVidTv;
            TextView shortVidTv = ViewBindings.findChildViewById(rootView, id);
            if (shortVidTv == null) {
                break missingId;
            }

            id = R.id.shortVidView;
            // As with shortFindView, this lookup accepts any view class because it is typed as
            // View.
            View shortVidView = ViewBindings.findChildViewById(rootView, id);
            if (shortVidView == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a FrameLayout.
            return new FgShortVideoHomeBinding((FrameLayout) rootView, viewPager, rlTop, shortFindLy, shortFindTv, shortFindView, shortVidLy, shortVidTv, shortVidView);
        }
        // Converts the missing id to its resource name. The thrown NullPointerException message is
        // the NPStringFog.decode result followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
