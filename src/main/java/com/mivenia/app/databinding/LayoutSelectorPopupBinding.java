/*
 * Binds the category filter popup layout, whose root is a RecyclerView that is also exposed as
 * popuprecycleview. inflate builds R.layout.layout_selector_popup and passes it to bind, which
 * performs no id lookup.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mivenia.app.R;

import obfuse.NPStringFog;

/**
 * 分类筛选 PopWindow
 */
public final class LayoutSelectorPopupBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView popuprecycleview;

    private LayoutSelectorPopupBinding(@NonNull RecyclerView rootView,
            @NonNull RecyclerView popuprecycleview) {
        this.rootView = rootView;
        this.popuprecycleview = popuprecycleview;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSelectorPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSelectorPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false gives the root the parent's layout params without
        // adding it. addView below then needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_selector_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSelectorPopupBinding bind(@NonNull View rootView) {
        // Rejecting null here stops a binding from being built around a null root.
        if (rootView == null) {
            throw new NullPointerException(NPStringFog.decode(""));
        }

        // The cast throws ClassCastException if the root is not a RecyclerView. Both fields then
        // reference that one view.
        RecyclerView popuprecycleview = (RecyclerView) rootView;
        return new LayoutSelectorPopupBinding((RecyclerView) rootView, popuprecycleview);
    }
}
