/*
 * Exposes the two LinearLayout children llPhone and llEmail of the activity_register_select layout
 * together with its LinearLayout root. inflate creates the view tree and hands it to bind. bind
 * finds both children, llPhone first, and throws a NullPointerException naming whichever one it
 * cannot find first.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityRegisterSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llPhone;

    @NonNull
    public final LinearLayout llEmail;

    private ActivityRegisterSelectBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llPhone, @NonNull LinearLayout llEmail) {
        this.rootView = rootView;
        this.llPhone = llPhone;
        this.llEmail = llEmail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, the one combination where the three-argument
        // overload never touches parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_register_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRegisterSelectBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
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

            // Reached only when both lookups returned non-null; the root cast fails with
            // ClassCastException if the layout root is not a LinearLayout.
            return new ActivityRegisterSelectBinding((LinearLayout) rootView, llPhone, llEmail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
