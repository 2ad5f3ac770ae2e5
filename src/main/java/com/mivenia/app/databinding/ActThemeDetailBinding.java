/*
 * Builds a typed holder over the act_theme_detail layout, whose root is a CoordinatorLayout, for
 * eight descendants including an AppBarLayout, a RelativeLayout and a RecyclerView. Both inflate
 * overloads inflate that layout and pass the root to bind. bind looks up each descendant by id in
 * declaration order. Only when all eight are found does it call the private constructor. Otherwise
 * it throws an exception carrying the resource name of the first absent id. The holder's fields
 * are final and set once, so a holder always refers to a single inflated tree.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActThemeDetailBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final FrameLayout rlBg;

    @NonNull
    public final ImageView imgBg;

    @NonNull
    public final ImageView ivRoate;

    @NonNull
    public final RelativeLayout toolbar;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final TextView title;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, and called only from bind after all eight views were found, so none of the fields
     * is ever null.
     */
    private ActThemeDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull FrameLayout rlBg, @NonNull ImageView imgBg, @NonNull ImageView ivRoate, @NonNull RelativeLayout toolbar, @NonNull ImageView imgBack, @NonNull TextView title, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.rlBg = rlBg;
        this.imgBg = imgBg;
        this.ivRoate = ivRoate;
        this.toolbar = toolbar;
        this.imgBack = imgBack;
        this.title = title;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActThemeDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActThemeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, if given, only shapes the layout params here; attachToParent is honoured
        // separately below rather than being passed to the inflater.
        View root = inflater.inflate(R.layout.act_theme_detail, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActThemeDetailBinding bind(@NonNull View rootView) {
        // Records the id currently being resolved. For example, if both ivRoate (checked fourth)
        // and title (checked seventh) are missing, the break after the fourth lookup leaves id
        // equal to R.id.ivRoate, and title is never searched.
        int id;
        missingId: {
            id = R.id.appBar;
            // The generic result is cast to the declared local type, so a view of another class
            // under this id fails with a ClassCastException instead of taking the missing-id path.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.rlBg;
            FrameLayout rlBg = ViewBindings.findChildViewById(rootView, id);
            if (rlBg == null) {
                break missingId;
            }

            id = R.id.imgBg;
            ImageView imgBg = ViewBindings.findChildViewById(rootView, id);
            if (imgBg == null) {
                break missingId;
            }

            id = R.id.ivRoate;
            ImageView ivRoate = ViewBindings.findChildViewById(rootView, id);
            if (ivRoate == null) {
                break missingId;
            }

            id = R.id.toolbar;
            RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.imgBack;
            ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Reaching this line means all eight lookups succeeded. The root itself must be a
            // CoordinatorLayout, or the cast throws.
            return new ActThemeDetailBinding((CoordinatorLayout) rootView, appBar, rlBg, imgBg, ivRoate, toolbar, imgBack, title, recyclerView);
        }
        // Only reached by a break; converts the saved numeric id into its resource name so the
        // error identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception carries a decoded prefix joined to that name.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
