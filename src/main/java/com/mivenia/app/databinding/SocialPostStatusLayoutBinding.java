/*
 * Binds social_post_status_layout, a LinearLayout that holds a MagicIndicator and a ViewPager2.
 * bind resolves both by id, and the caller gets them as non-null fields.
 * LayoutNewShortvideoBinding uses the same R.id.viewPager id, but there it binds an androidx
 * ViewPager. Adapters and page callbacks written for one pager type do not fit the other.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;
import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class SocialPostStatusLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MagicIndicator magicIndicator;

    /**
     * The type is ViewPager2, even though the id name matches the plain ViewPager field in the
     * short-video binding.
     */
    @NonNull
    public final ViewPager2 viewPager;

    private SocialPostStatusLayoutBinding(@NonNull LinearLayout rootView, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SocialPostStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SocialPostStatusLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflate is unattached so that bind gets the layout root as its argument.
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.social_post_status_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SocialPostStatusLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run magicIndicator first, then viewPager. If both are missing, the message names
        // magicIndicator, because it is checked first.
        missingId: {
            id = R.id.magicIndicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new SocialPostStatusLayoutBinding((LinearLayout) rootView, magicIndicator, viewPager);
        }
        // id holds whichever lookup failed just before the break. getResourceName maps it to the
        // full name used in the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
