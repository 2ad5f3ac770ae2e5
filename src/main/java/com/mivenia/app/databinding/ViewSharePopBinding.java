/*
 * Binds view_share_pop. bind finds three TextViews under a RelativeLayout root and reuses the root
 * itself as rlMain, so getRoot and rlMain are the same view. If any of the three is missing, bind
 * throws a NullPointerException carrying its resource name instead of returning.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ViewSharePopBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView llApp;

    @NonNull
    public final TextView llPc;

    @NonNull
    public final TextView llTg;

    /**
     * An alias of rootView, not a separate child. Visibility or listeners set on rlMain act on the
     * whole inflated tree.
     */
    @NonNull
    public final RelativeLayout rlMain;

    private ViewSharePopBinding(@NonNull RelativeLayout rootView, @NonNull TextView llApp, @NonNull TextView llPc, @NonNull TextView llTg, @NonNull RelativeLayout rlMain) {
        this.rootView = rootView;
        this.llApp = llApp;
        this.llPc = llPc;
        this.llTg = llTg;
        this.rlMain = rlMain;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSharePopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSharePopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so that bind receives the RelativeLayout root. attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.view_share_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSharePopBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run llApp, then llPc, then llTg. The first one that returns null breaks out
            // with id still set to that view's id.
            id = R.id.llApp;
            TextView llApp = ViewBindings.findChildViewById(rootView, id);
            if (llApp == null) {
                break missingId;
            }

            id = R.id.llPc;
            TextView llPc = ViewBindings.findChildViewById(rootView, id);
            if (llPc == null) {
                break missingId;
            }

            id = R.id.llTg;
            TextView llTg = ViewBindings.findChildViewById(rootView, id);
            if (llTg == null) {
                break missingId;
            }

            // The root is taken directly because findChildViewById searches only descendants and
            // would not return rootView itself.
            RelativeLayout rlMain = (RelativeLayout) rootView;
            return new ViewSharePopBinding((RelativeLayout) rootView, llApp, llPc, llTg, rlMain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
