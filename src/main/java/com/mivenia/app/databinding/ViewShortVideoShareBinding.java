/*
 * Binds view_short_video_share. bind resolves six required children under a FrameLayout root in a
 * fixed order: two LinearLayouts, three ImageViews and one TextView. It builds the binding only
 * when all six are present. The first missing one stops the search and is named in a
 * NullPointerException built from its resource name. With attachToParent true, that exception
 * comes after the root has already been added to parent.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ViewShortVideoShareBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout clShare;

    @NonNull
    public final ImageView imgBg;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final ImageView imgCode;

    @NonNull
    public final LinearLayout llSave;

    @NonNull
    public final ImageView imgClose;

    private ViewShortVideoShareBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout clShare, @NonNull ImageView imgBg, @NonNull TextView tvName, @NonNull ImageView imgCode, @NonNull LinearLayout llSave, @NonNull ImageView imgClose) {
        this.rootView = rootView;
        this.clShare = clShare;
        this.imgBg = imgBg;
        this.tvName = tvName;
        this.imgCode = imgCode;
        this.llSave = llSave;
        this.imgClose = imgClose;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewShortVideoShareBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: nothing is attached, and the root's layout_* attributes are not resolved.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewShortVideoShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached so the return value is the layout root that bind expects. addView
        // follows only when requested.
        View root = inflater.inflate(R.layout.view_short_video_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewShortVideoShareBinding bind(@NonNull View rootView) {
        int id;
        // Order is clShare, imgBg, tvName, imgCode, llSave, imgClose. For example, if imgCode and
        // imgClose are both absent, the exception names imgCode, the earlier check.
        missingId: {
            id = R.id.clShare;
            LinearLayout clShare = ViewBindings.findChildViewById(rootView, id);
            if (clShare == null) {
                break missingId;
            }

            id = R.id.imgBg;
            ImageView imgBg = ViewBindings.findChildViewById(rootView, id);
            if (imgBg == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.imgCode;
            ImageView imgCode = ViewBindings.findChildViewById(rootView, id);
            if (imgCode == null) {
                break missingId;
            }

            id = R.id.llSave;
            LinearLayout llSave = ViewBindings.findChildViewById(rootView, id);
            if (llSave == null) {
                break missingId;
            }

            id = R.id.imgClose;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            // The cast assumes a FrameLayout root. Children are passed in lookup order.
            return new ViewShortVideoShareBinding((FrameLayout) rootView, clShare, imgBg, tvName, imgCode, llSave, imgClose);
        }
        // id holds the first child that was not found. Its full resource name forms the end of the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
