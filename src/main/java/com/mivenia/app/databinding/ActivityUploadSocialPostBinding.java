/*
 * Inflates or wraps the activity_upload_social_post layout and holds its LinearLayout root, an
 * ImageView, an EditText and a LinearLayout child. inflate hands the inflated view to bind, which
 * finds the three children by id and only then calls the private constructor. If any child is
 * absent, bind throws an exception naming it instead of returning a partly filled object.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityUploadSocialPostBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final EditText etText;

    @NonNull
    public final LinearLayout clAdd;

    /**
     * Reached only from bind with all three children non-null.
     */
    private ActivityUploadSocialPostBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCancel, @NonNull EditText etText, @NonNull LinearLayout clAdd) {
        this.rootView = rootView;
        this.ivCancel = ivCancel;
        this.etText = etText;
        this.clAdd = clAdd;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUploadSocialPostBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUploadSocialPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the root. With attachToParent true, parent must be non-null
        // because addView is called on it.
        View root = inflater.inflate(R.layout.activity_upload_social_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUploadSocialPostBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order. The first null one breaks to the throw, with id left at that
        // view's id.
        missingId: {
            id = R.id.ivCancel;
            ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.etText;
            EditText etText = ViewBindings.findChildViewById(rootView, id);
            if (etText == null) {
                break missingId;
            }

            id = R.id.clAdd;
            // clAdd must be a LinearLayout or subclass; a different class throws
            // ClassCastException on this assignment.
            LinearLayout clAdd = ViewBindings.findChildViewById(rootView, id);
            if (clAdd == null) {
                break missingId;
            }

            return new ActivityUploadSocialPostBinding((LinearLayout) rootView, ivCancel, etText, clAdd);
        }
        // Turns the failing id into its resource name so the exception message identifies the
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
