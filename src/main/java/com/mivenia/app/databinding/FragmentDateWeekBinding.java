/*
 * Binds the fragment_date_week layout to typed fields for its LinearLayout root, a LinearLayout, a
 * ViewPager2 and a RectangleIndicator from the banner library. The inflate overloads create the
 * tree and pass it to bind, which checks the three ids in order and throws on the first one it
 * cannot find.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.youth.banner.indicator.RectangleIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentDateWeekBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound as a LinearLayout, so code using this field gets only LinearLayout behaviour and must
     * add any child views itself.
     */
    @NonNull
    public final LinearLayout mTabLayout;

    /**
     * A ViewPager2 shows nothing until an adapter is set on it through this reference.
     */
    @NonNull
    public final ViewPager2 mViewPager2;

    /**
     * RectangleIndicator comes from the imported banner library; the layout must declare that
     * class under hIndicator1, or bind throws ClassCastException.
     */
    @NonNull
    public final RectangleIndicator hIndicator1;

    private FragmentDateWeekBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mTabLayout, @NonNull ViewPager2 mViewPager2, @NonNull RectangleIndicator hIndicator1) {
        this.rootView = rootView;
        this.mTabLayout = mTabLayout;
        this.mViewPager2 = mViewPager2;
        this.hIndicator1 = hIndicator1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDateWeekBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDateWeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Not attached at inflate time, so the returned view is the layout root that bind casts to
        // LinearLayout.
        View root = inflater.inflate(R.layout.fragment_date_week, parent, false);
        // Requires a non-null parent when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDateWeekBinding bind(@NonNull View rootView) {
        int id;
        // A miss on mTabLayout, mViewPager2 or hIndicator1 breaks out with id still naming that
        // view.
        missingId: {
            id = R.id.mTabLayout;
            LinearLayout mTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (mTabLayout == null) {
                break missingId;
            }

            id = R.id.mViewPager2;
            ViewPager2 mViewPager2 = ViewBindings.findChildViewById(rootView, id);
            if (mViewPager2 == null) {
                break missingId;
            }

            id = R.id.hIndicator1;
            RectangleIndicator hIndicator1 = ViewBindings.findChildViewById(rootView, id);
            if (hIndicator1 == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws.
            return new FragmentDateWeekBinding((LinearLayout) rootView, mTabLayout, mViewPager2, hIndicator1);
        }
        // For example, a missing indicator reports a name of the form package:id/hIndicator1.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
