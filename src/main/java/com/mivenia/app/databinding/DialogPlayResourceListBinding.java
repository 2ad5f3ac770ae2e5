/*
 * Binds the dialog_play_resource_list layout: a LinearLayout root holding a close image and a
 * RecyclerView. inflate produces the tree and bind resolves the two children by id, throwing a
 * NullPointerException named after the first missing one. The root is stored twice, as rootView
 * for getRoot and as llRoot, so both fields refer to the same view.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class DialogPlayResourceListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgInfoClose;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout llRoot;

    private DialogPlayResourceListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgInfoClose, @NonNull RecyclerView recyclerView, @NonNull LinearLayout llRoot) {
        this.rootView = rootView;
        this.imgInfoClose = imgInfoClose;
        this.recyclerView = recyclerView;
        this.llRoot = llRoot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPlayResourceListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPlayResourceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so the inflater returns the layout root rather than the
        // parent. The root is added by hand only when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_play_resource_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPlayResourceListBinding bind(@NonNull View rootView) {
        int id;
        // imgInfoClose is checked before recyclerView. id always holds the last id tried, which is
        // the one reported if the block is left by break.
        missingId: {
            id = R.id.img_info_close;
            ImageView imgInfoClose = ViewBindings.findChildViewById(rootView, id);
            if (imgInfoClose == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // llRoot is the root cast again, not a looked-up child. A root of another type throws
            // ClassCastException here.
            LinearLayout llRoot = (LinearLayout) rootView;
            return new DialogPlayResourceListBinding((LinearLayout) rootView, imgInfoClose, recyclerView, llRoot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
