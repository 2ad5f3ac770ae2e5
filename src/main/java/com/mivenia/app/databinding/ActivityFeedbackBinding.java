/*
 * Binds the activity_feedback layout, exposing two text inputs alongside its LinearLayout root.
 * bind resolves both inputs by id and fails with a NullPointerException naming the first one not
 * found.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityFeedbackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText titleEt;

    @NonNull
    public final EditText contentEt;

    private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText titleEt, @NonNull EditText contentEt) {
        this.rootView = rootView;
        this.titleEt = titleEt;
        this.contentEt = contentEt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching; the returned root has no parent until the caller
     * adds it.
     */
    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        int id;
        // Order matters for the error: titleEt is checked first, so when both inputs are missing
        // the exception names R.id.titleEt.
        missingId: {
            id = R.id.titleEt;
            EditText titleEt = ViewBindings.findChildViewById(rootView, id);
            if (titleEt == null) {
                break missingId;
            }

            id = R.id.contentEt;
            EditText contentEt = ViewBindings.findChildViewById(rootView, id);
            if (contentEt == null) {
                break missingId;
            }

            // Instances are created only here, after both lookups returned non-null views; the
            // cast needs a LinearLayout root.
            return new ActivityFeedbackBinding((LinearLayout) rootView, titleEt, contentEt);
        }
        // getResourceName converts the failing id into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
