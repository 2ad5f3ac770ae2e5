/*
 * Binds the activity_ads layout, whose root is a LinearLayout, to a single typed child of the
 * app's WebViewUtils class. The inflate overloads inflate the layout and call bind. bind either
 * finds that one child and returns the holder, or throws an exception naming its id.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.mivenia.app.widget.WebViewUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityAdsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WebViewUtils webView;

    /**
     * Private; only bind calls it, and only with a non-null webView.
     */
    private ActivityAdsBinding(@NonNull LinearLayout rootView, @NonNull WebViewUtils webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAdsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true, a null parent makes the following addView throw a
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_ads, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAdsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.webView;
            // The generic result is cast to WebViewUtils, so a view of another class under this id
            // throws a ClassCastException instead of the missing-id error.
            WebViewUtils webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new ActivityAdsBinding((LinearLayout) rootView, webView);
        }
        // Reached only when webView was not found, so the name is always that of R.id.webView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
