/*
 * Wraps the inflated activity_video_player_local layout so callers reach its root LinearLayout and
 * four child views through typed fields instead of id lookups. Both inflate overloads build the
 * view tree and pass it to bind. bind looks up every child by id and creates a binding only after
 * all of them are found, so no field is null once an instance exists.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.mivenia.app.dkplayer.widget.videoview.Exo3VideoView;
import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityVideoPlayerLocalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Exo3VideoView videoView;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Private so that bind, which has already checked each view for null, is the only way to build
     * an instance.
     */
    private ActivityVideoPlayerLocalBinding(@NonNull LinearLayout rootView, @NonNull Exo3VideoView videoView, @NonNull TextView titleTv, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.videoView = videoView;
        this.titleTv = titleTv;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoPlayerLocalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoPlayerLocalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can derive layout params from it; the inflater
        // never attaches, so the value returned is always the inflated LinearLayout. Attaching is
        // done separately below, and parent must then be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_video_player_local, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoPlayerLocalBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the missing
        // view's id, and control falls to the error path. Example: videoView found but titleTv
        // absent leaves id at R.id.titleTv, and the two later lookups never run.
        missingId: {
            id = R.id.videoView;
            Exo3VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.magicIndicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other class throws ClassCastException here
            // rather than the NullPointerException below.
            return new ActivityVideoPlayerLocalBinding((LinearLayout) rootView, videoView, titleTv, magicIndicator, viewPager);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, which is
        // appended after the decoded prefix in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
