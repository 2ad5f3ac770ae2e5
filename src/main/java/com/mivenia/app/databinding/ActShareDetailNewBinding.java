/*
 * Wraps the inflated act_share_detail_new layout, whose root is a LinearLayout, in final typed
 * references to six of its child views, so callers can reach them without repeated id lookups.
 * Both inflate overloads inflate the layout and pass its root to bind. bind resolves each child by
 * id in a fixed order and either builds the holder or throws an exception naming the first id it
 * could not find. The holder keeps no state beyond these references, which the private constructor
 * sets once.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActShareDetailNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout imgBack;

    @NonNull
    public final LinearLayout qrLy;

    @NonNull
    public final ImageView qrImg;

    @NonNull
    public final ProgressBar loadingImage;

    @NonNull
    public final TextView llLast;

    @NonNull
    public final TextView llShareSave;

    /**
     * Private, so instances come only from bind, and bind calls it only after every lookup has
     * returned a non-null view.
     */
    private ActShareDetailNewBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout imgBack, @NonNull LinearLayout qrLy, @NonNull ImageView qrImg, @NonNull ProgressBar loadingImage, @NonNull TextView llLast, @NonNull TextView llShareSave) {
        this.rootView = rootView;
        this.imgBack = imgBack;
        this.qrLy = qrLy;
        this.qrImg = qrImg;
        this.loadingImage = loadingImage;
        this.llLast = llLast;
        this.llShareSave = llShareSave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActShareDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActShareDetailNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent while attachToParent is false lets the inflater build layout params
        // that match the parent's type, and leaves the attaching to the step below.
        View root = inflater.inflate(R.layout.act_share_detail_new, parent, false);
        // Attaching needs a non-null parent: passing true with a null parent fails here with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActShareDetailNewBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after a break out of the labelled block it still holds
        // the id of the view that was missing.
        int id;
        missingId: {
            // The lookups run in this order, and the first null stops them. If several ids are
            // absent, only the earliest one in this sequence is reported.
            id = R.id.imgBack;
            RelativeLayout imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.qrLy;
            LinearLayout qrLy = ViewBindings.findChildViewById(rootView, id);
            if (qrLy == null) {
                break missingId;
            }

            id = R.id.qrImg;
            ImageView qrImg = ViewBindings.findChildViewById(rootView, id);
            if (qrImg == null) {
                break missingId;
            }

            id = R.id.loadingImage;
            ProgressBar loadingImage = ViewBindings.findChildViewById(rootView, id);
            if (loadingImage == null) {
                break missingId;
            }

            id = R.id.llLast;
            TextView llLast = ViewBindings.findChildViewById(rootView, id);
            if (llLast == null) {
                break missingId;
            }

            id = R.id.llShareSave;
            TextView llShareSave = ViewBindings.findChildViewById(rootView, id);
            if (llShareSave == null) {
                break missingId;
            }

            // The cast assumes the inflated root is a LinearLayout. Any other root type fails here
            // with a ClassCastException rather than the missing-id error.
            return new ActShareDetailNewBinding((LinearLayout) rootView, imgBack, qrLy, qrImg, loadingImage, llLast, llShareSave);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name for the message, and throws Resources.NotFoundException itself if the id
        // is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is a decoded prefix followed by the missing view's resource name.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
