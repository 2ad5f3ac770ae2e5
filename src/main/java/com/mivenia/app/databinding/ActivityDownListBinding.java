/*
 * Binds the activity_down_list layout. inflate creates the tree, and bind finds the four required
 * children and stores them with the LinearLayout root in final fields. Lookups run in a fixed
 * order, and the first missing child ends binding with a NullPointerException carrying its
 * resource name.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityDownListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout rlBack;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final ViewPager viewPager;

    private ActivityDownListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout rlBack, @NonNull MagicIndicator magicIndicator, @NonNull TextView rightText, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.rlBack = rlBack;
        this.magicIndicator = magicIndicator;
        this.rightText = rightText;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDownListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater call never attaches, because with attaching it would return parent instead of
     * the layout root that bind needs. Attaching happens afterwards, and only with a non-null
     * parent when attachToParent is true.
     */
    @NonNull
    public static ActivityDownListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_down_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDownListBinding bind(@NonNull View rootView) {
        int id;
        // Checks stop at the first null. If rlBack and magicIndicator resolve but rightText does
        // not, viewPager is never looked up and id still equals R.id.rightText.
        missingId: {
            id = R.id.rlBack;
            FrameLayout rlBack = ViewBindings.findChildViewById(rootView, id);
            if (rlBack == null) {
                break missingId;
            }

            id = R.id.magicIndicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.rightText;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityDownListBinding((LinearLayout) rootView, rlBack, magicIndicator, rightText, viewPager);
        }
        // getResourceName turns the int id into its full resource name, so the exception message
        // carries a name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
