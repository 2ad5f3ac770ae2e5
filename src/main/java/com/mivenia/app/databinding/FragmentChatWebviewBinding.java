/*
 * Binds the fragment_chat_webview layout, a FrameLayout root holding one WebView, to a typed
 * object. The inflate overloads create the tree and pass it to bind, which throws if the WebView
 * id is absent.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentChatWebviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final WebView webView;

    private FragmentChatWebviewBinding(@NonNull FrameLayout rootView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChatWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the result is the layout root that bind casts; parent only
        // contributes LayoutParams.
        View root = inflater.inflate(R.layout.fragment_chat_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatWebviewBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break can only mean webView was not found, and id then equals
        // R.id.webView.
        missingId: {
            id = R.id.webView;
            // A view under this id that is not a WebView throws ClassCastException here, not the
            // NullPointerException below.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root must be a FrameLayout or this cast throws.
            return new FragmentChatWebviewBinding((FrameLayout) rootView, webView);
        }
        // Reports the missing id's resource name, of the form package:id/webView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
