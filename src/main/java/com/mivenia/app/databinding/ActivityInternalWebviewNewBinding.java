/*
 * Binds the activity_internal_webview_new layout, whose root must be a FrameLayout, to three typed
 * children. Unlike ActivityInternalWebviewBinding, it holds a FrameLayout container rather than a
 * WebViewUtils, and it has no customerBtn. Both inflate overloads go through bind, which returns
 * an instance only when every id is found.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityInternalWebviewNewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * A plain FrameLayout, so this binding holds no web view field. The layout only needs a
     * FrameLayout with this id.
     */
    @NonNull
    public final FrameLayout webViewContainer;

    @NonNull
    public final ProgressBar mProgressBar;

    @NonNull
    public final TextView tvFeedback;

    private ActivityInternalWebviewNewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout webViewContainer, @NonNull ProgressBar mProgressBar, @NonNull TextView tvFeedback) {
        this.rootView = rootView;
        this.webViewContainer = webViewContainer;
        this.mProgressBar = mProgressBar;
        this.tvFeedback = tvFeedback;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInternalWebviewNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent false so the root itself is returned, then adds it to parent on
     * request. parent must be non-null in that case.
     */
    @NonNull
    public static ActivityInternalWebviewNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_internal_webview_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInternalWebviewNewBinding bind(@NonNull View rootView) {
        int id;
        // Checks webViewContainer, mProgressBar and tvFeedback in that order. id keeps the first
        // one whose lookup returns null.
        missingId: {
            id = R.id.webViewContainer;
            FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (webViewContainer == null) {
                break missingId;
            }

            id = R.id.mProgressBar;
            ProgressBar mProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (mProgressBar == null) {
                break missingId;
            }

            id = R.id.tvFeedback;
            TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedback == null) {
                break missingId;
            }

            return new ActivityInternalWebviewNewBinding((FrameLayout) rootView, webViewContainer, mProgressBar, tvFeedback);
        }
        // The exception message ends with the resource name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
