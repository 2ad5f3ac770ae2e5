/*
 * Holds typed references to the four TextViews of layout invite_detail_card_fragment under a
 * LinearLayout root. inflate creates the tree and delegates to bind. bind resolves each child id
 * in declaration order and constructs the binding only once all four are found, so callers can use
 * the public fields without null checks.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class InviteDetailCardFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvInviteUserCount;

    @NonNull
    public final TextView tvTodayInviteCount;

    @NonNull
    public final TextView tvYesterdayInviteCount;

    @NonNull
    public final TextView tvWeeklyInviteCount;

    /**
     * All four view parameters are TextView, so swapping two arguments would still compile but
     * bind the wrong views; bind, the only caller, passes them in field order.
     */
    private InviteDetailCardFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvInviteUserCount, @NonNull TextView tvTodayInviteCount, @NonNull TextView tvYesterdayInviteCount, @NonNull TextView tvWeeklyInviteCount) {
        this.rootView = rootView;
        this.tvInviteUserCount = tvInviteUserCount;
        this.tvTodayInviteCount = tvTodayInviteCount;
        this.tvYesterdayInviteCount = tvYesterdayInviteCount;
        this.tvWeeklyInviteCount = tvWeeklyInviteCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InviteDetailCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the new root detached with no layout params from a parent; the caller must add
        // getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InviteDetailCardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is handed to the inflater only for layout params; any attaching happens on
        // the next lines, so the value kept is the new root.
        View root = inflater.inflate(R.layout.invite_detail_card_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InviteDetailCardFragmentBinding bind(@NonNull View rootView) {
        int id;
        // A missing child breaks here with id left at its last value. Example: if only the last
        // lookup fails, the first three succeed and id is R.id.tvWeeklyInviteCount at the break.
        missingId: {
            id = R.id.tvInviteUserCount;
            TextView tvInviteUserCount = ViewBindings.findChildViewById(rootView, id);
            if (tvInviteUserCount == null) {
                break missingId;
            }

            id = R.id.tvTodayInviteCount;
            TextView tvTodayInviteCount = ViewBindings.findChildViewById(rootView, id);
            if (tvTodayInviteCount == null) {
                break missingId;
            }

            id = R.id.tvYesterdayInviteCount;
            TextView tvYesterdayInviteCount = ViewBindings.findChildViewById(rootView, id);
            if (tvYesterdayInviteCount == null) {
                break missingId;
            }

            id = R.id.tvWeeklyInviteCount;
            TextView tvWeeklyInviteCount = ViewBindings.findChildViewById(rootView, id);
            if (tvWeeklyInviteCount == null) {
                break missingId;
            }

            return new InviteDetailCardFragmentBinding((LinearLayout) rootView, tvInviteUserCount, tvTodayInviteCount, tvYesterdayInviteCount, tvWeeklyInviteCount);
        }
        // The resource name of the failing id forms the end of the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
