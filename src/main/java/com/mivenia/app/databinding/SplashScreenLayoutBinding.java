/*
 * Binds splash_screen_layout. bind resolves seven required children of the FrameLayout root in a
 * fixed order: a VideoView, two ImageViews, two LinearLayouts and two TextViews. It stops at the
 * first missing one with a NullPointerException that names it. The splashLy field is never looked
 * up; it is the root itself, so splashLy and getRoot return the same FrameLayout.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class SplashScreenLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final VideoView logoview;

    @NonNull
    public final ImageView ad;

    @NonNull
    public final LinearLayout serverly;

    @NonNull
    public final ImageView serverImg;

    @NonNull
    public final TextView serverTxt;

    @NonNull
    public final LinearLayout skipad;

    @NonNull
    public final TextView skiptime;

    /**
     * Same object as rootView. bind assigns it by casting the root, without any id lookup.
     */
    @NonNull
    public final FrameLayout splashLy;

    private SplashScreenLayoutBinding(@NonNull FrameLayout rootView, @NonNull VideoView logoview, @NonNull ImageView ad, @NonNull LinearLayout serverly, @NonNull ImageView serverImg, @NonNull TextView serverTxt, @NonNull LinearLayout skipad, @NonNull TextView skiptime, @NonNull FrameLayout splashLy) {
        this.rootView = rootView;
        this.logoview = logoview;
        this.ad = ad;
        this.serverly = serverly;
        this.serverImg = serverImg;
        this.serverTxt = serverTxt;
        this.skipad = skipad;
        this.skiptime = skiptime;
        this.splashLy = splashLy;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_* attributes are not applied. This matters once
        // the tree is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashScreenLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating detached and then adding by hand keeps the returned View as the FrameLayout
        // root that bind casts.
        View root = inflater.inflate(R.layout.splash_screen_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashScreenLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Checks run in this order: logoview, ad, serverly, serverImg, serverTxt, skipad,
            // skiptime. For example, a layout that lacks both serverTxt and skiptime reports
            // serverTxt, because it is checked first.
            id = R.id.logoview;
            VideoView logoview = ViewBindings.findChildViewById(rootView, id);
            if (logoview == null) {
                break missingId;
            }

            id = R.id.ad;
            ImageView ad = ViewBindings.findChildViewById(rootView, id);
            if (ad == null) {
                break missingId;
            }

            id = R.id.serverly;
            LinearLayout serverly = ViewBindings.findChildViewById(rootView, id);
            if (serverly == null) {
                break missingId;
            }

            id = R.id.serverImg;
            ImageView serverImg = ViewBindings.findChildViewById(rootView, id);
            if (serverImg == null) {
                break missingId;
            }

            id = R.id.serverTxt;
            TextView serverTxt = ViewBindings.findChildViewById(rootView, id);
            if (serverTxt == null) {
                break missingId;
            }

            id = R.id.skipad;
            LinearLayout skipad = ViewBindings.findChildViewById(rootView, id);
            if (skipad == null) {
                break missingId;
            }

            id = R.id.skiptime;
            TextView skiptime = ViewBindings.findChildViewById(rootView, id);
            if (skiptime == null) {
                break missingId;
            }

            // splashLy bypasses findChildViewById, which searches only below rootView and so would
            // never return the root. Taking the root directly means this id is never looked up and
            // can never appear in the missing-view message.
            FrameLayout splashLy = (FrameLayout) rootView;
            return new SplashScreenLayoutBinding((FrameLayout) rootView, logoview, ad, serverly, serverImg, serverTxt, skipad, skiptime, splashLy);
        }
        // Reached only through a break. id names the first of the seven children that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
