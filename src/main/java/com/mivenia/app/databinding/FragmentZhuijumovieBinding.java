/*
 * Binds the fragment_zhuijumovie layout, rooted in a FrameLayout, to its one RecyclerView. inflate
 * creates the tree, and bind returns a holder or throws if that child is missing.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentZhuijumovieBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView zhuijuRv;

    private FragmentZhuijumovieBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView zhuijuRv) {
        this.rootView = rootView;
        this.zhuijuRv = zhuijuRv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentZhuijumovieBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentZhuijumovieBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent gives layout params only. Attaching happens below when the flag is true,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_zhuijumovie, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentZhuijumovieBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before the lookup so the exception after the block can name it.
        missingId: {
            id = R.id.zhuijuRv;
            // Only rootView's descendants are searched, and a view of another type under this id
            // throws ClassCastException.
            RecyclerView zhuijuRv = ViewBindings.findChildViewById(rootView, id);
            if (zhuijuRv == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast.
            return new FragmentZhuijumovieBinding((FrameLayout) rootView, zhuijuRv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
