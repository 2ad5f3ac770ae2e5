/*
 * Gives typed access to the views of the small_loading_view_trans layout. bind looks up the same
 * two ids as SmallLoadingViewBinding. inflate builds the view tree, and bind collects the text
 * view and progress bar, then keeps the root both as getRoot and as smallLoadingView.
 */
package com.sylatro.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylatro.library.R;

import obfuse.NPStringFog;

public final class SmallLoadingViewTransBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView loadingTxt;

    @NonNull
    public final ProgressBar progressCircular;

    /**
     * Refers to the root itself, so this field and getRoot return one object.
     */
    @NonNull
    public final RelativeLayout smallLoadingView;

    private SmallLoadingViewTransBinding(@NonNull RelativeLayout rootView, @NonNull TextView loadingTxt,
            @NonNull ProgressBar progressCircular, @NonNull RelativeLayout smallLoadingView) {
        this.rootLayout = rootView;
        this.loadingTxt = loadingTxt;
        this.progressCircular = progressCircular;
        this.smallLoadingView = smallLoadingView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SmallLoadingViewTransBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmallLoadingViewTransBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is handled by the explicit addView, not by the inflater. With true and a
        // null parent, that call throws a NullPointerException.
        View root = inflater.inflate(R.layout.small_loading_view_trans, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmallLoadingViewTransBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first and breaks out of the block on null. The exception below
        // therefore names the first id not found, checked in the order loading_txt, then
        // progress_circular.
        missingId: {
            id = R.id.loading_txt;
            TextView loadingTxt = ViewBindings.findChildViewById(rootView, id);
            if (loadingTxt == null) {
                break missingId;
            }

            id = R.id.progress_circular;
            ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
            if (progressCircular == null) {
                break missingId;
            }

            // No lookup happens here: the root view is reused and must be a RelativeLayout.
            RelativeLayout smallLoadingView = (RelativeLayout) rootView;

            return new SmallLoadingViewTransBinding((RelativeLayout) rootView, loadingTxt, progressCircular,
                    smallLoadingView);
        }
        // Only reached via break. getResourceName turns the failed numeric id into a readable name
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
