/*
 * Binds the rating layout, whose root LinearLayout is also the view exposed as layoutRate. inflate
 * builds R.layout.layout_rate_pop and hands the result to bind, which needs no id lookup.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivenia.app.R;

import obfuse.NPStringFog;

/**
 * 评分
 */
public final class LayoutRatePopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutRate;

    private LayoutRatePopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutRate) {
        this.rootView = rootView;
        this.layoutRate = layoutRate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRatePopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRatePopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, parent only supplies layout params. The explicit addView needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_rate_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRatePopBinding bind(@NonNull View rootView) {
        // A null view is rejected here, before either cast runs.
        if (rootView == null) {
            throw new NullPointerException(NPStringFog.decode(""));
        }

        // layoutRate and rootView are the same object, so changes made through either field affect
        // the one view.
        LinearLayout layoutRate = (LinearLayout) rootView;
        return new LayoutRatePopBinding((LinearLayout) rootView, layoutRate);
    }
}
