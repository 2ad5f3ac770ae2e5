/*
 * Binds fragment_explore to a tab strip widget from the app and a ViewPager2 beneath a
 * LinearLayout root. inflate produces the tree and bind finds both children by id, returning them
 * in one instance or throwing with the name of the first missing id. The tabs and viewPager ids
 * are also read by the Home2 binding, and viewPager also by the ExploreLibrary binding.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.mivenia.app.widget.PagerSlidingTabStrip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

/**
 * Holds no state beyond the three views; a new instance is needed for each inflated tree.
 */
public final class FragmentExploreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PagerSlidingTabStrip tabs;

    @NonNull
    public final ViewPager2 viewPager;

    private FragmentExploreBinding(@NonNull LinearLayout rootView, @NonNull PagerSlidingTabStrip tabs, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching is left to addView so that bind
        // runs the same way whether or not the view is attached.
        View root = inflater.inflate(R.layout.fragment_explore, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentExploreBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every failed lookup jump to one shared error path while id still
        // holds the id that failed.
        missingId: {
            id = R.id.tabs;
            // findChildViewById is generic, so a view with this id that is not a
            // PagerSlidingTabStrip fails with ClassCastException at this assignment rather than
            // yielding null.
            PagerSlidingTabStrip tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here instead of the
            // NullPointerException below.
            return new FragmentExploreBinding((LinearLayout) rootView, tabs, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the resource name of the missing id.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
