/*
 * Binds layout layout_act_integral_video_detail, whose LinearLayout root holds a RecyclerView
 * exposed as rlv. inflate creates the view, and bind finds rlv before constructing the binding.
 * The binding only holds references and sets no adapter or layout manager.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class LayoutActIntegralVideoDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rlv;

    private LayoutActIntegralVideoDetailBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rlv) {
        this.rootView = rootView;
        this.rlv = rlv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutActIntegralVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutActIntegralVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_act_integral_video_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutActIntegralVideoDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rlv;
            // findChildViewById returns a generic type, so assigning the result to RecyclerView
            // inserts a cast; a view with id rlv of another type throws ClassCastException rather
            // than reaching the null check.
            RecyclerView rlv = ViewBindings.findChildViewById(rootView, id);
            if (rlv == null) {
                break missingId;
            }

            // The root and rlv are always distinct views, because the lookup above searches only
            // below rootView and never returns the root itself.
            return new LayoutActIntegralVideoDetailBinding((LinearLayout) rootView, rlv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
