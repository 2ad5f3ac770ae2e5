/*
 * Inflates or wraps the activity_sort_list_more layout and keeps typed references to its
 * RelativeLayout root and six child views. Callers either use inflate, which inflates the layout
 * and passes the result to bind, or call bind on a view inflated elsewhere. bind is the only
 * caller of the private constructor, so every instance has all fields filled. If a child id is
 * absent, bind throws before any instance exists.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivitySortListMoreBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView bgImg;

    @NonNull
    public final LinearLayout titleBar;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recycleView;

    private ActivitySortListMoreBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bgImg, @NonNull LinearLayout titleBar, @NonNull ImageView imgBack, @NonNull TextView tvTitle, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recycleView) {
        this.rootView = rootView;
        this.bgImg = bgImg;
        this.titleBar = titleBar;
        this.imgBack = imgBack;
        this.tvTitle = tvTitle;
        this.refreshLayout = refreshLayout;
        this.recycleView = recycleView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySortListMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no parent-derived layout params and
        // the caller must place it, for example as an activity's content view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySortListMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the returned view is the layout
        // root rather than parent; a given parent only supplies layout params. attachToParent true
        // needs a non-null parent, since addView is then called on it.
        View root = inflater.inflate(R.layout.activity_sort_list_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySortListMoreBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before searching, so when a lookup returns null the break leaves id
        // naming that first absent view and the later lookups never run.
        missingId: {
            id = R.id.bgImg;
            // findChildViewById searches the root's descendants at any depth but not the root
            // itself. A view of another class under this id makes the typed assignment throw
            // ClassCastException instead of reaching the null check.
            ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
            if (bgImg == null) {
                break missingId;
            }

            id = R.id.titleBar;
            LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.imgBack;
            ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.recycleView;
            RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
            if (recycleView == null) {
                break missingId;
            }

            // The cast needs the inflated root to be a RelativeLayout; any other root type throws
            // ClassCastException here.
            return new ActivitySortListMoreBinding((RelativeLayout) rootView, bgImg, titleBar, imgBack, tvTitle, refreshLayout, recycleView);
        }
        // Reached only through a break. getResourceName turns the numeric id into a
        // package:type/entry name, so the exception identifies the view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
