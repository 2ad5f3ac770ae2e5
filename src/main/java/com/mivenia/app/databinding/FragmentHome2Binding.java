/*
 * Binds fragment_home2 beneath a RelativeLayout root: a LinearLayout named mmmmtop, two TextViews
 * named searchEt and zhuinima, a tab strip widget from the app and a ViewPager2. inflate creates
 * the tree and bind resolves the five ids in that order, returning one instance or throwing with
 * the name of the first missing id. The tabs and viewPager ids are the same constants the Explore
 * binding reads.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.mivenia.app.widget.PagerSlidingTabStrip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentHome2Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout mmmmtop;

    /**
     * Declared as a TextView, so even if the layout uses a subclass of it, callers get only the
     * TextView API unless they cast.
     */
    @NonNull
    public final TextView searchEt;

    @NonNull
    public final TextView zhuinima;

    @NonNull
    public final PagerSlidingTabStrip tabs;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Arguments are taken in field order, matching the call at the end of bind.
     */
    private FragmentHome2Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout mmmmtop, @NonNull TextView searchEt, @NonNull TextView zhuinima, @NonNull PagerSlidingTabStrip tabs, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.mmmmtop = mmmmtop;
        this.searchEt = searchEt;
        this.zhuinima = zhuinima;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only; attaching happens in addView, which requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_home2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHome2Binding bind(@NonNull View rootView) {
        int id;
        // The labeled block routes all five failed lookups to one error path while id keeps the id
        // that failed.
        missingId: {
            // mmmmtop is looked up first, so it is reported even if later views are also missing.
            id = R.id.mmmmtop;
            LinearLayout mmmmtop = ViewBindings.findChildViewById(rootView, id);
            if (mmmmtop == null) {
                break missingId;
            }

            id = R.id.searchEt;
            TextView searchEt = ViewBindings.findChildViewById(rootView, id);
            if (searchEt == null) {
                break missingId;
            }

            id = R.id.zhuinima;
            TextView zhuinima = ViewBindings.findChildViewById(rootView, id);
            if (zhuinima == null) {
                break missingId;
            }

            id = R.id.tabs;
            // Typed lookup: a view with this id of another class throws ClassCastException here
            // instead of returning null.
            PagerSlidingTabStrip tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast to RelativeLayout happens only after all five lookups succeed.
            return new FragmentHome2Binding((RelativeLayout) rootView, mmmmtop, searchEt, zhuinima, tabs, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The resource name of the missing id is appended to the message.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
