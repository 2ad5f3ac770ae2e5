/*
 * Binds the fragment_social layout, whose root is a LinearLayout, to three typed children: a
 * MagicIndicator, a TextView and a ViewPager2. inflate creates the tree, and bind resolves each
 * child in turn, returning a complete holder or throwing on the first absent id.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentSocialBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final TextView postStatus;

    @NonNull
    public final ViewPager2 viewPager;

    private FragmentSocialBinding(@NonNull LinearLayout rootView, @NonNull MagicIndicator magicIndicator, @NonNull TextView postStatus, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.magicIndicator = magicIndicator;
        this.postStatus = postStatus;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is done here rather than by the inflater, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_social, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSocialBinding bind(@NonNull View rootView) {
        int id;
        // On a missing view, break jumps past the return with id set to that view's id, which the
        // exception then names.
        missingId: {
            id = R.id.magicIndicator;
            // findChildViewById searches the descendants of rootView, not rootView itself. The
            // inferred type turns a mismatched view into a ClassCastException.
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.postStatus;
            TextView postStatus = ViewBindings.findChildViewById(rootView, id);
            if (postStatus == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast fails if the layout root is not a LinearLayout.
            return new FragmentSocialBinding((LinearLayout) rootView, magicIndicator, postStatus, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName makes the failure readable by turning the int id into its
        // package:id/name form.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
