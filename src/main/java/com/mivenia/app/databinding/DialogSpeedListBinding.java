/*
 * Wraps the dialog_speed_list layout, whose LinearLayout root is the only view it exposes. No
 * children are looked up, so bind only checks for null and casts.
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

public final class DialogSpeedListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private DialogSpeedListBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSpeedListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSpeedListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and attached by hand, so bind receives the layout root. A true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_speed_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSpeedListBinding bind(@NonNull View rootView) {
        // With no child lookups, a null root is the only failure checked here. A root that is not
        // a LinearLayout fails on the cast instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new DialogSpeedListBinding((LinearLayout) rootView);
    }
}
