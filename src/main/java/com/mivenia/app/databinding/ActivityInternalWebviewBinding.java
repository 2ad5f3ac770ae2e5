/*
 * Binds the activity_internal_webview layout, whose root must be a ConstraintLayout, to a
 * WebViewUtils view, a ProgressBar and two TextViews. The inflate overloads pass the inflated tree
 * to bind. bind looks up the four ids in order and throws naming the first missing one, so an
 * instance never holds a null view.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.mivenia.app.widget.WebViewUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityInternalWebviewBinding implements ViewBinding {
    /**
     * Cast from the view passed to bind, so the layout's root must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as com.mivenia.app.widget.WebViewUtils, so the layout must declare this id with that
     * class or a subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final WebViewUtils webView;

    @NonNull
    public final ProgressBar mProgressBar;

    @NonNull
    public final TextView tvFeedback;

    @NonNull
    public final TextView customerBtn;

    private ActivityInternalWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull WebViewUtils webView, @NonNull ProgressBar mProgressBar, @NonNull TextView tvFeedback, @NonNull TextView customerBtn) {
        this.rootView = rootView;
        this.webView = webView;
        this.mProgressBar = mProgressBar;
        this.tvFeedback = tvFeedback;
        this.customerBtn = customerBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInternalWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached so the root is returned, and adds it to parent only when attachToParent is
     * true. parent must be non-null then.
     */
    @NonNull
    public static ActivityInternalWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_internal_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInternalWebviewBinding bind(@NonNull View rootView) {
        int id;
        // Order is webView, mProgressBar, tvFeedback, customerBtn. If several are missing, the
        // earliest one in this order is reported.
        missingId: {
            id = R.id.webView;
            WebViewUtils webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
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

            id = R.id.customerBtn;
            TextView customerBtn = ViewBindings.findChildViewById(rootView, id);
            if (customerBtn == null) {
                break missingId;
            }

            // All four lookups succeeded, so every constructor argument is non-null.
            return new ActivityInternalWebviewBinding((ConstraintLayout) rootView, webView, mProgressBar, tvFeedback, customerBtn);
        }
        // Turns the missing id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
