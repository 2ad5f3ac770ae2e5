/*
 * Binds the mutedlistactivity layout, a FrameLayout root that holds a RecyclerView. After inflate
 * or bind, callers get the list as a non-null field.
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

public final class MutedlistactivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView recycleview;

    private MutedlistactivityBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recycleview) {
        this.rootView = rootView;
        this.recycleview = recycleview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MutedlistactivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent. The root's layout_* attributes are ignored until the
        // view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MutedlistactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.mutedlistactivity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching. If a lookup then fails, the exception is thrown even
        // though the root has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static MutedlistactivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This is the only required view. If it is not a descendant of rootView, control jumps
            // past the return with id still equal to R.id.recycleview.
            id = R.id.recycleview;
            RecyclerView recycleview = ViewBindings.findChildViewById(rootView, id);
            if (recycleview == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a root that is not a FrameLayout throws
            // ClassCastException here.
            return new MutedlistactivityBinding((FrameLayout) rootView, recycleview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
