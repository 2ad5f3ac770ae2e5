/*
 * Binds the dialog_connet_admin layout, whose root is a FrameLayout, to a close image and a submit
 * text view. inflate creates the tree and passes its root to bind, which resolves both children by
 * id and throws a NullPointerException naming the first one missing. Otherwise the private
 * constructor stores the root and the two views in final fields.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class DialogConnetAdminBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final TextView submitTv;

    private DialogConnetAdminBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgClose, @NonNull TextView submitTv) {
        this.rootView = rootView;
        this.imgClose = imgClose;
        this.submitTv = submitTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogConnetAdminBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogConnetAdminBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached and then added by hand, so bind gets the layout root rather than the
        // parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_connet_admin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogConnetAdminBinding bind(@NonNull View rootView) {
        int id;
        // imgClose is looked up before submitTv, so when both are missing the error names
        // imgClose.
        missingId: {
            id = R.id.imgClose;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.submitTv;
            TextView submitTv = ViewBindings.findChildViewById(rootView, id);
            if (submitTv == null) {
                break missingId;
            }

            return new DialogConnetAdminBinding((FrameLayout) rootView, imgClose, submitTv);
        }
        // The resource name of the id held at the break becomes the end of the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
