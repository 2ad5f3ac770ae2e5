/*
 * Binds layout layout_load_view, a LinearLayout root with one TextView reached as loadingTxt.
 * inflate builds the tree, and bind checks for the text view before making the binding.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class LayoutLoadViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView loadingTxt;

    private LayoutLoadViewBinding(@NonNull LinearLayout rootView, @NonNull TextView loadingTxt) {
        this.rootView = rootView;
        this.loadingTxt = loadingTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoadViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoadViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_load_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLoadViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The id is loading_txt while the field is loadingTxt; the lookup depends only on the
            // id, not on the field name.
            id = R.id.loading_txt;
            TextView loadingTxt = ViewBindings.findChildViewById(rootView, id);
            if (loadingTxt == null) {
                break missingId;
            }

            // The lookup searches below the root, so a layout whose root itself carries
            // loading_txt would still fail the null check above.
            return new LayoutLoadViewBinding((LinearLayout) rootView, loadingTxt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
