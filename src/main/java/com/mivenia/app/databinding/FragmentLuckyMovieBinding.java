/*
 * Wraps the fragment_lucky_movie layout in a typed object, so callers reach the card stack, the
 * action row with its two image buttons and the nested empty view through fields instead of their
 * own lookups. Both inflate overloads end in bind. A binding is built only when every required
 * child is found, so each public field is non-null on any instance.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.beyondsw.lib.widget.StackCardsView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentLuckyMovieBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final StackCardsView cards;

    @NonNull
    public final LinearLayout actionPart;

    @NonNull
    public final ImageView btnNegative;

    @NonNull
    public final ImageView btnCollect;

    @NonNull
    public final LayoutEmptyViewBinding emptyview;

    private FragmentLuckyMovieBinding(@NonNull FrameLayout rootView, @NonNull StackCardsView cards, @NonNull LinearLayout actionPart, @NonNull ImageView btnNegative, @NonNull ImageView btnCollect, @NonNull LayoutEmptyViewBinding emptyview) {
        this.rootView = rootView;
        this.cards = cards;
        this.actionPart = actionPart;
        this.btnNegative = btnNegative;
        this.btnCollect = btnCollect;
        this.emptyview = emptyview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLuckyMovieBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLuckyMovieBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated against the parent but not attached, so the parent can supply
        // layout parameters while attachment is done in the next step. When attachToParent is
        // true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_lucky_movie, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLuckyMovieBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so a break leaves id holding the first
        // missing view in this order. For example, if cards and actionPart are found but
        // btnNegative is not, the exception names btnNegative.
        missingId: {
            id = R.id.cards;
            StackCardsView cards = ViewBindings.findChildViewById(rootView, id);
            if (cards == null) {
                break missingId;
            }

            id = R.id.actionPart;
            LinearLayout actionPart = ViewBindings.findChildViewById(rootView, id);
            if (actionPart == null) {
                break missingId;
            }

            id = R.id.btnNegative;
            ImageView btnNegative = ViewBindings.findChildViewById(rootView, id);
            if (btnNegative == null) {
                break missingId;
            }

            id = R.id.btnCollect;
            ImageView btnCollect = ViewBindings.findChildViewById(rootView, id);
            if (btnCollect == null) {
                break missingId;
            }

            id = R.id.emptyview;
            View emptyview_ = ViewBindings.findChildViewById(rootView, id);
            if (emptyview_ == null) {
                break missingId;
            }
            // The inner views of the empty view are resolved by its own binding, and any exception
            // it throws passes through unchanged.
            LayoutEmptyViewBinding emptyview = LayoutEmptyViewBinding.bind(emptyview_);

            // The root of the layout must be a FrameLayout, or this cast throws
            // ClassCastException.
            return new FragmentLuckyMovieBinding((FrameLayout) rootView, cards, actionPart, btnNegative, btnCollect, emptyview);
        }
        // getResourceName converts the numeric id into its package:type/entry form, which is then
        // appended to the decoded message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
