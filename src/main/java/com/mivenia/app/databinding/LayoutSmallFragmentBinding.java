/*
 * Binds the small fragment layout: a LinearLayout root containing the custom HIndicator view
 * hIndicator and the RecyclerView subVideos. inflate builds R.layout.layout_small_fragment and
 * delegates to bind. bind finds hIndicator, then subVideos, by id and throws on the first one
 * missing, so a returned binding holds both.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;
import com.mivenia.app.widget.HIndicator;

import obfuse.NPStringFog;

public final class LayoutSmallFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HIndicator hIndicator;

    @NonNull
    public final RecyclerView subVideos;

    private LayoutSmallFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull HIndicator hIndicator, @NonNull RecyclerView subVideos) {
        this.rootView = rootView;
        this.hIndicator = hIndicator;
        this.subVideos = subVideos;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSmallFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSmallFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. addView below attaches the
        // root and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_small_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSmallFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.hIndicator;
            // Assigning the generic result to HIndicator adds a cast, so a view with this id but
            // of another type raises ClassCastException instead of yielding null.
            HIndicator hIndicator = ViewBindings.findChildViewById(rootView, id);
            if (hIndicator == null) {
                break missingId;
            }

            id = R.id.sub_videos;
            RecyclerView subVideos = ViewBindings.findChildViewById(rootView, id);
            if (subVideos == null) {
                break missingId;
            }

            return new LayoutSmallFragmentBinding((LinearLayout) rootView, hIndicator, subVideos);
        }
        // id still holds the failed lookup, so the message names hIndicator's id when both
        // children are missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("") + missingId);
    }
}
