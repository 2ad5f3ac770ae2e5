/*
 * Binds the waiting-spinner layout: a LinearLayout root holding the ProgressBar loadingProgress
 * and the TextView loadingText. inflate builds the hierarchy from
 * R.layout.layout_progressbar_juhua and delegates to bind. bind looks up both children by id and
 * returns a binding only when each one is found.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

/**
 * 等待进度圈
 */
public final class LayoutProgressbarJuhuaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final TextView loadingText;

    private LayoutProgressbarJuhuaBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar loadingProgress, @NonNull TextView loadingText) {
        this.rootView = rootView;
        this.loadingProgress = loadingProgress;
        this.loadingText = loadingText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutProgressbarJuhuaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutProgressbarJuhuaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the parent only contributes layout params. addView below
        // does the attaching, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_progressbar_juhua, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutProgressbarJuhuaBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in field order and id is overwritten before each one. So when
            // loadingProgress is missing, the error names loading_progress even if loading_text is
            // missing too.
            id = R.id.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.loading_text;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }

            return new LayoutProgressbarJuhuaBinding((LinearLayout) rootView, loadingProgress,
                    loadingText);
        }
        // The exception message ends with the full resource name of the first id that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("") + missingId);
    }
}
