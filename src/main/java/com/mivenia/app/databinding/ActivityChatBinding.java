/*
 * Wraps a layout whose root is a FrameLayout that also serves as its own container, so callers can
 * inflate or bind it and reach that frame through a typed field.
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

public final class ActivityChatBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    private ActivityChatBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view itself. parent only supplies layout parameters, and
        // the addView below attaches on request, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatBinding bind(@NonNull View rootView) {
        // The annotation is not enforced at runtime, so a null root is rejected here with a
        // NullPointerException.
        if (rootView == null) {
            throw new NullPointerException(NPStringFog.decode(""));
        }
        // The same view fills both fields. A root that is not a FrameLayout fails this cast with
        // ClassCastException.
        return new ActivityChatBinding((FrameLayout) rootView, (FrameLayout) rootView);
    }
}
