/*
 * Binds layout_new_shortvideo to typed fields. Both inflate forms build the view tree and pass its
 * root to bind. bind looks up a ViewPager, a MagicIndicator, a FrameLayout and a TextView by id,
 * then stores them next to the FrameLayout root. A caller can also hand an already inflated root
 * straight to bind. If any lookup fails, bind throws before constructing, so a binding that exists
 * always has every field non-null.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class LayoutNewShortvideoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final FrameLayout topRightButton;

    @NonNull
    public final TextView totalNum;

    private LayoutNewShortvideoBinding(@NonNull FrameLayout rootView, @NonNull ViewPager viewPager, @NonNull MagicIndicator magicIndicator, @NonNull FrameLayout topRightButton, @NonNull TextView totalNum) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.magicIndicator = magicIndicator;
        this.topRightButton = topRightButton;
        this.totalNum = totalNum;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNewShortvideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_* attributes have no container to build
        // LayoutParams from. Use the three-argument form when the host container is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNewShortvideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout root rather than the
        // parent, and bind needs the root. Attaching is then done by hand, and attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_new_shortvideo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNewShortvideoBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before it searches. When a view is missing, the break leaves id
        // holding the id of the first absent view, which the message below names. Views are
        // checked in field order, starting with viewPager.
        missingId: {
            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.magicIndicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.topRightButton;
            FrameLayout topRightButton = ViewBindings.findChildViewById(rootView, id);
            if (topRightButton == null) {
                break missingId;
            }

            id = R.id.totalNum;
            TextView totalNum = ViewBindings.findChildViewById(rootView, id);
            if (totalNum == null) {
                break missingId;
            }

            // The cast expects the layout root to be a FrameLayout. Any other root type fails here
            // with ClassCastException, not with the missing-view exception.
            return new LayoutNewShortvideoBinding((FrameLayout) rootView, viewPager, magicIndicator, topRightButton, totalNum);
        }
        // getResourceName turns the failing id into its full package:type/entry name. That name is
        // appended to the text from NPStringFog.decode, so the NullPointerException says which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
