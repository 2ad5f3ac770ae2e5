/*
 * Wraps the fragment_ranking_parent layout, whose root is a FrameLayout, in fields for a
 * MagicIndicator, a ViewPager2, an empty-state group with its image and text, and a ProgressBar.
 * Either inflate overload calls bind. bind checks the six children in order and returns an
 * instance only when all are present. Otherwise it throws a NullPointerException naming the first
 * child it could not find.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentRankingParentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final LinearLayout emptyCl;

    @NonNull
    public final ImageView noDataImg;

    @NonNull
    public final TextView noDataText;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * The constructor is private, so bind is the only entry point, and a half-filled instance
     * cannot be created.
     */
    private FragmentRankingParentBinding(@NonNull FrameLayout rootView, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager2 viewPager, @NonNull LinearLayout emptyCl, @NonNull ImageView noDataImg, @NonNull TextView noDataText, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
        this.emptyCl = emptyCl;
        this.noDataImg = noDataImg;
        this.noDataText = noDataText;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRankingParentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRankingParentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent without attaching provides layout parameters, and addView
        // then attaches when asked. With attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_ranking_parent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRankingParentBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block acts as one shared failure path. id always holds the last id tried, so
        // after a break it names the missing view. For example, a layout without viewPager is
        // reported as viewPager, even if the views after it are also missing.
        missingId: {
            id = R.id.magicIndicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.viewPager;
            // viewPager is a ViewPager2. The generic lookup casts without checking, so a view of
            // another type with this id fails at this assignment with ClassCastException.
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.emptyCl;
            LinearLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
            if (emptyCl == null) {
                break missingId;
            }

            id = R.id.noDataImg;
            ImageView noDataImg = ViewBindings.findChildViewById(rootView, id);
            if (noDataImg == null) {
                break missingId;
            }

            id = R.id.noDataText;
            TextView noDataText = ViewBindings.findChildViewById(rootView, id);
            if (noDataText == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new FragmentRankingParentBinding((FrameLayout) rootView, magicIndicator, viewPager, emptyCl, noDataImg, noDataText, loadingView);
        }
        // The missing id is turned into its package:type/entry resource name and appended to the
        // decoded prefix to form the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
