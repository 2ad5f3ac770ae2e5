/*
 * Binds layout layout_empty_view: a LinearLayout root with the ImageView errorImg and the TextView
 * errorhint. inflate builds the tree, and bind checks both ids, errorImg first, before making the
 * binding. Setting the image or the text is left to the caller.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class LayoutEmptyViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView errorImg;

    @NonNull
    public final TextView errorhint;

    private LayoutEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorImg, @NonNull TextView errorhint) {
        this.rootView = rootView;
        this.errorImg = errorImg;
        this.errorhint = errorhint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent drops the root's layout_ attributes, since there is no parent
        // to build layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEmptyViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.errorImg;
            ImageView errorImg = ViewBindings.findChildViewById(rootView, id);
            if (errorImg == null) {
                break missingId;
            }

            // Reached only after errorImg is found, so if both are missing the message names
            // errorImg.
            id = R.id.errorhint;
            TextView errorhint = ViewBindings.findChildViewById(rootView, id);
            if (errorhint == null) {
                break missingId;
            }

            // The LinearLayout cast throws ClassCastException for a root of any other type.
            return new LayoutEmptyViewBinding((LinearLayout) rootView, errorImg, errorhint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
