/*
 * Binds the recommended-ads layout: a LinearLayout root containing the RecyclerView
 * recommendAdsRv. inflate creates R.layout.layout_recomd_advert and delegates to bind. bind finds
 * the list by id and throws, rather than returning a binding, when it is absent.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class LayoutRecomdAdvertBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recommendAdsRv;

    private LayoutRecomdAdvertBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recommendAdsRv) {
        this.rootView = rootView;
        this.recommendAdsRv = recommendAdsRv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRecomdAdvertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRecomdAdvertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params because attachToRoot is false. addView below
        // does the attaching, so parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.layout_recomd_advert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRecomdAdvertBinding bind(@NonNull View rootView) {
        int id;
        // break exits this labeled block to the throw, carrying the id of the failed lookup.
        missingId: {
            id = R.id.recommendAdsRv;
            RecyclerView recommendAdsRv = ViewBindings.findChildViewById(rootView, id);
            if (recommendAdsRv == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout's top view is not a
            // LinearLayout.
            return new LayoutRecomdAdvertBinding((LinearLayout) rootView, recommendAdsRv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("") + missingId);
    }
}
