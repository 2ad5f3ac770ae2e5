/*
 * Holds typed references to the views of layout integral_task_card_fragment, whose root is a
 * LinearLayout. Both inflate overloads build the view tree and pass its root to bind. bind looks
 * up seven child views by id in a fixed order and hands them to the private constructor. If any
 * lookup fails bind throws, so every field of a returned binding is non-null and set once.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class IntegralTaskCardFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView pointLb;

    @NonNull
    public final TextView todayScore;

    @NonNull
    public final TextView yestdayScore;

    @NonNull
    public final TextView weekScore;

    @NonNull
    public final RelativeLayout rlWeekCompare;

    @NonNull
    public final ImageView ivSymbol;

    @NonNull
    public final TextView tvWeekCompare;

    private IntegralTaskCardFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView pointLb, @NonNull TextView todayScore, @NonNull TextView yestdayScore, @NonNull TextView weekScore, @NonNull RelativeLayout rlWeekCompare, @NonNull ImageView ivSymbol, @NonNull TextView tvWeekCompare) {
        this.rootView = rootView;
        this.pointLb = pointLb;
        this.todayScore = todayScore;
        this.yestdayScore = yestdayScore;
        this.weekScore = weekScore;
        this.rlWeekCompare = rlWeekCompare;
        this.ivSymbol = ivSymbol;
        this.tvWeekCompare = tvWeekCompare;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IntegralTaskCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IntegralTaskCardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false because with true the inflater would return parent instead of
        // the new root, and bind would then search the wrong view. A non-null parent still lets
        // the inflater derive layout params for the root.
        View root = inflater.inflate(R.layout.integral_task_card_fragment, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IntegralTaskCardFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below, and id still
        // holds the id that was not found. Example: if pointLb is found but todayScore is not, id
        // is R.id.todayScore at the break, so that name goes into the message and the later ids
        // are never tried.
        missingId: {
            id = R.id.pointLb;
            TextView pointLb = ViewBindings.findChildViewById(rootView, id);
            if (pointLb == null) {
                break missingId;
            }

            id = R.id.todayScore;
            TextView todayScore = ViewBindings.findChildViewById(rootView, id);
            if (todayScore == null) {
                break missingId;
            }

            id = R.id.yestdayScore;
            TextView yestdayScore = ViewBindings.findChildViewById(rootView, id);
            if (yestdayScore == null) {
                break missingId;
            }

            id = R.id.weekScore;
            TextView weekScore = ViewBindings.findChildViewById(rootView, id);
            if (weekScore == null) {
                break missingId;
            }

            id = R.id.rlWeekCompare;
            RelativeLayout rlWeekCompare = ViewBindings.findChildViewById(rootView, id);
            if (rlWeekCompare == null) {
                break missingId;
            }

            id = R.id.ivSymbol;
            ImageView ivSymbol = ViewBindings.findChildViewById(rootView, id);
            if (ivSymbol == null) {
                break missingId;
            }

            id = R.id.tvWeekCompare;
            TextView tvWeekCompare = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekCompare == null) {
                break missingId;
            }

            // The cast expects the layout root to be a LinearLayout; bind called on a view of
            // another type throws ClassCastException here.
            return new IntegralTaskCardFragmentBinding((LinearLayout) rootView, pointLb, todayScore, yestdayScore, weekScore, rlWeekCompare, ivSymbol, tvWeekCompare);
        }
        // Reached only by a break; getResourceName turns the failing id into its
        // package:type/entry name, which ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
