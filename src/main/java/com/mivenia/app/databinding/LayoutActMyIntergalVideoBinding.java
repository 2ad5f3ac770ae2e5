/*
 * Binds layout layout_act_my_intergal_video: a FrameLayout root with the RecyclerView rlv and two
 * TextViews, emptyCl and noLoginLayout. inflate creates the tree, and bind resolves the three ids
 * in that order, building the binding only when all are found. The binding changes no visibility,
 * so which of these views shows is up to callers.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class LayoutActMyIntergalVideoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView rlv;

    @NonNull
    public final TextView emptyCl;

    @NonNull
    public final TextView noLoginLayout;

    /**
     * emptyCl and noLoginLayout are both TextView, so the compiler cannot catch swapped arguments;
     * bind passes them in declared order.
     */
    private LayoutActMyIntergalVideoBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rlv, @NonNull TextView emptyCl, @NonNull TextView noLoginLayout) {
        this.rootView = rootView;
        this.rlv = rlv;
        this.emptyCl = emptyCl;
        this.noLoginLayout = noLoginLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutActMyIntergalVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from one; the three-argument overload
        // with a parent supplies them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutActMyIntergalVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_act_my_intergal_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutActMyIntergalVideoBinding bind(@NonNull View rootView) {
        int id;
        // Example: if rlv is present but emptyCl is missing, the break happens with id equal to
        // R.id.emptyCl, and noLoginLayout is never looked up.
        missingId: {
            id = R.id.rlv;
            RecyclerView rlv = ViewBindings.findChildViewById(rootView, id);
            if (rlv == null) {
                break missingId;
            }

            id = R.id.emptyCl;
            TextView emptyCl = ViewBindings.findChildViewById(rootView, id);
            if (emptyCl == null) {
                break missingId;
            }

            id = R.id.noLoginLayout;
            TextView noLoginLayout = ViewBindings.findChildViewById(rootView, id);
            if (noLoginLayout == null) {
                break missingId;
            }

            return new LayoutActMyIntergalVideoBinding((FrameLayout) rootView, rlv, emptyCl, noLoginLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
