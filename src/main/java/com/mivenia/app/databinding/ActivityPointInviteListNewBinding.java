/*
 * Gives typed access to the root LinearLayout and eighteen child views of the
 * activity_point_invite_list_new layout, among them two ViewPagers, three repeated groups of
 * LinearLayout, ImageView, TextView and a plain View, and title views. The inflate overloads
 * inflate that layout and then call bind. bind is the only path to the constructor; it searches
 * for each id in declaration order and throws on the first one that is missing. Because all fields
 * are final and set in one place, a binding always refers to one complete view tree.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityPointInviteListNewBinding implements ViewBinding {
    /**
     * The view handed to bind and returned by getRoot; it is not looked up by id.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every public field below is non-null once the object exists, because bind checks each lookup
     * before constructing.
     */
    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final RelativeLayout rlBack;

    @NonNull
    public final ImageView gift;

    @NonNull
    public final TextView rightText;

    /**
     * One of two ViewPager fields; bind looks this one up under R.id.cardViewPager and the other
     * under R.id.viewPager, so each must have its own id in the layout.
     */
    @NonNull
    public final ViewPager cardViewPager;

    @NonNull
    public final LinearLayout secondTab;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final TextView secondTxt;

    /**
     * Typed as plain View, as are firstLine and inviteLine, so bind accepts any view class under
     * these ids and checks only that they exist.
     */
    @NonNull
    public final View secondLine;

    /**
     * Declared and looked up after the second group, so with both firstTab and secondTab missing
     * the error reports secondTab.
     */
    @NonNull
    public final LinearLayout firstTab;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final TextView firstTxt;

    @NonNull
    public final View firstLine;

    @NonNull
    public final LinearLayout llInvite;

    @NonNull
    public final ImageView ivInvite;

    @NonNull
    public final TextView tvInvite;

    @NonNull
    public final View inviteLine;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Private, so instances come only from bind; the argument order must match the order bind
     * passes them in.
     */
    private ActivityPointInviteListNewBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rlBack, @NonNull ImageView gift, @NonNull TextView rightText, @NonNull ViewPager cardViewPager, @NonNull LinearLayout secondTab, @NonNull ImageView secondIcon, @NonNull TextView secondTxt, @NonNull View secondLine, @NonNull LinearLayout firstTab, @NonNull ImageView firstIcon, @NonNull TextView firstTxt, @NonNull View firstLine, @NonNull LinearLayout llInvite, @NonNull ImageView ivInvite, @NonNull TextView tvInvite, @NonNull View inviteLine, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.rlTitle = rlTitle;
        this.rlBack = rlBack;
        this.gift = gift;
        this.rightText = rightText;
        this.cardViewPager = cardViewPager;
        this.secondTab = secondTab;
        this.secondIcon = secondIcon;
        this.secondTxt = secondTxt;
        this.secondLine = secondLine;
        this.firstTab = firstTab;
        this.firstIcon = firstIcon;
        this.firstTxt = firstTxt;
        this.firstLine = firstLine;
        this.llInvite = llInvite;
        this.ivInvite = ivInvite;
        this.tvInvite = tvInvite;
        this.inviteLine = inviteLine;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPointInviteListNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Overload with no parent: the root is inflated detached and without container layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPointInviteListNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false lets parent supply layout parameters without attaching; the addView
        // below does the attaching exactly once when requested.
        View root = inflater.inflate(R.layout.activity_point_invite_list_new, parent, false);
        // When this is true, parent must not be null, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPointInviteListNewBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each of the eighteen lookups, so after a break it holds the id that
        // failed; for example, if gift is missing, rlTitle and rlBack were found, id is R.id.gift,
        // and rightText onward are never looked up.
        missingId: {
            id = R.id.rlTitle;
            // findChildViewById returns the type the assignment asks for, so a view of another
            // class under this id throws a ClassCastException here instead of breaking out.
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.rlBack;
            RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
            if (rlBack == null) {
                break missingId;
            }

            id = R.id.gift;
            ImageView gift = ViewBindings.findChildViewById(rootView, id);
            if (gift == null) {
                break missingId;
            }

            id = R.id.rightText;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = R.id.cardViewPager;
            ViewPager cardViewPager = ViewBindings.findChildViewById(rootView, id);
            if (cardViewPager == null) {
                break missingId;
            }

            id = R.id.secondTab;
            LinearLayout secondTab = ViewBindings.findChildViewById(rootView, id);
            if (secondTab == null) {
                break missingId;
            }

            id = R.id.secondIcon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.secondTxt;
            TextView secondTxt = ViewBindings.findChildViewById(rootView, id);
            if (secondTxt == null) {
                break missingId;
            }

            id = R.id.secondLine;
            View secondLine = ViewBindings.findChildViewById(rootView, id);
            if (secondLine == null) {
                break missingId;
            }

            id = R.id.firstTab;
            LinearLayout firstTab = ViewBindings.findChildViewById(rootView, id);
            if (firstTab == null) {
                break missingId;
            }

            id = R.id.firstIcon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.firstTxt;
            TextView firstTxt = ViewBindings.findChildViewById(rootView, id);
            if (firstTxt == null) {
                break missingId;
            }

            id = R.id.firstLine;
            View firstLine = ViewBindings.findChildViewById(rootView, id);
            if (firstLine == null) {
                break missingId;
            }

            id = R.id.llInvite;
            LinearLayout llInvite = ViewBindings.findChildViewById(rootView, id);
            if (llInvite == null) {
                break missingId;
            }

            id = R.id.ivInvite;
            ImageView ivInvite = ViewBindings.findChildViewById(rootView, id);
            if (ivInvite == null) {
                break missingId;
            }

            id = R.id.tvInvite;
            TextView tvInvite = ViewBindings.findChildViewById(rootView, id);
            if (tvInvite == null) {
                break missingId;
            }

            id = R.id.inviteLine;
            View inviteLine = ViewBindings.findChildViewById(rootView, id);
            if (inviteLine == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Runs only when every lookup above succeeded; the cast requires the layout's root to
            // be a LinearLayout.
            return new ActivityPointInviteListNewBinding((LinearLayout) rootView, rlTitle, rlBack, gift, rightText, cardViewPager, secondTab, secondIcon, secondTxt, secondLine, firstTab, firstIcon, firstTxt, firstLine, llInvite, ivInvite, tvInvite, inviteLine, viewPager);
        }
        // Converts the failing numeric id to its resource name so the thrown message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the decoded prefix followed by that name, and the error is raised as a
        // NullPointerException.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
