/*
 * Binds the score item layout, whose root view is itself a TextView, so the binding holds only
 * that root and makes no child lookups. inflate builds R.layout.layout_rate_item and passes the
 * result to bind.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivenia.app.R;

import obfuse.NPStringFog;

/**
 * 分数
 */
public final class LayoutRateItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private LayoutRateItemBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRateItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRateItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_rate_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRateItemBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at runtime, so this check makes a null argument
        // fail immediately instead of producing a binding with a null root.
        if (rootView == null) {
            throw new NullPointerException(NPStringFog.decode(""));
        }

        // The cast throws ClassCastException if the layout's root is not a TextView.
        return new LayoutRateItemBinding((TextView) rootView);
    }
}
