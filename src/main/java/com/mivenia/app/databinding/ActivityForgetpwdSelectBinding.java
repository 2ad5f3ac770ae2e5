/*
 * Binds the activity_forgetpwd_select layout: an account label and two row containers under a
 * LinearLayout root. inflate builds the tree, and bind resolves all three children in order. bind
 * constructs the holder only if each child is found, and otherwise throws a NullPointerException
 * that names the first missing id.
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

public final class ActivityForgetpwdSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvAccount;

    @NonNull
    public final LinearLayout llPhone;

    @NonNull
    public final LinearLayout llEmail;

    private ActivityForgetpwdSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAccount, @NonNull LinearLayout llPhone, @NonNull LinearLayout llEmail) {
        this.rootView = rootView;
        this.tvAccount = tvAccount;
        this.llPhone = llPhone;
        this.llEmail = llEmail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching; the caller attaches getRoot itself.
     */
    @NonNull
    public static ActivityForgetpwdSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Keeps attachToRoot false in the inflater call so it returns the layout root, then adds it to
     * parent only when attachToParent is true, which requires a non-null parent.
     */
    @NonNull
    public static ActivityForgetpwdSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_forgetpwd_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityForgetpwdSelectBinding bind(@NonNull View rootView) {
        int id;
        // With tvAccount present but llPhone absent, the break leaves id at R.id.llPhone and
        // llEmail is never looked up.
        missingId: {
            id = R.id.tvAccount;
            TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.llPhone;
            LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
            if (llPhone == null) {
                break missingId;
            }

            id = R.id.llEmail;
            LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
            if (llEmail == null) {
                break missingId;
            }

            // Reached only when all three lookups returned views; the cast needs a LinearLayout
            // root.
            return new ActivityForgetpwdSelectBinding((LinearLayout) rootView, tvAccount, llPhone, llEmail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
