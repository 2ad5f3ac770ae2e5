/*
 * Wraps the fragment_post_status_layout layout, exposing only its FrameLayout root and no child
 * fields, so bind does no child lookups.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentPostStatusLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private FragmentPostStatusLayoutBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPostStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPostStatusLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_post_status_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPostStatusLayoutBinding bind(@NonNull View rootView) {
        // The null check makes a null root fail with a NullPointerException carrying the decoded
        // message, not inside the constructor.
        if (rootView == null) {
            throw new NullPointerException(NPStringFog.decode(""));
        }
        // Any non-null root is accepted as long as it is a FrameLayout. Any other type throws
        // ClassCastException.
        return new FragmentPostStatusLayoutBinding((FrameLayout) rootView);
    }
}
