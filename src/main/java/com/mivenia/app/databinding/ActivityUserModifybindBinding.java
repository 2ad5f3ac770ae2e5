/*
 * Inflates or wraps the activity_user_modifybind layout and keeps its LinearLayout root, four
 * child views found by id, and cl. cl is not looked up; it is taken from the root. inflate always
 * finishes in bind, and bind is the only route to the private constructor. A child missing from
 * the layout makes bind throw with that child's resource name.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityUserModifybindBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final EditText etPhoneEmail;

    @NonNull
    public final TextView btnNext;

    @NonNull
    public final LinearLayout cl;

    /**
     * rootView and cl receive the same object from bind. Keep this parameter order in step with
     * the call in bind.
     */
    private ActivityUserModifybindBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull EditText etPhoneEmail, @NonNull TextView btnNext, @NonNull LinearLayout cl) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.etPhoneEmail = etPhoneEmail;
        this.btnNext = btnNext;
        this.cl = cl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserModifybindBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach; the caller installs the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserModifybindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the root itself is returned. When attachToParent is true,
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.activity_user_modifybind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserModifybindBinding bind(@NonNull View rootView) {
        int id;
        // Four lookups run in order. A null result breaks with id naming the first absent view,
        // and the remaining lookups are skipped.
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.etPhoneEmail;
            // etPhoneEmail must be an EditText or subclass, or this typed assignment throws
            // ClassCastException.
            EditText etPhoneEmail = ViewBindings.findChildViewById(rootView, id);
            if (etPhoneEmail == null) {
                break missingId;
            }

            id = R.id.btnNext;
            TextView btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            // cl is the root cast again, not a search result, so cl and getRoot() refer to one
            // object. A change made through cl, such as visibility or padding, applies to the
            // whole layout.
            LinearLayout cl = (LinearLayout) rootView;
            return new ActivityUserModifybindBinding((LinearLayout) rootView, ivBack, tvTitle, etPhoneEmail, btnNext, cl);
        }
        // Reached only after a break; the resource name gives a readable id for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
