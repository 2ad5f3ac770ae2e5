/*
 * Gives typed access to layout_social_no_login. Every inflate path ends in bind, which requires a
 * tvLogin TextView below a LinearLayout root. If tvLogin is missing, bind throws a
 * NullPointerException naming the id.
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

public final class LayoutSocialNoLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvLogin;

    private LayoutSocialNoLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLogin) {
        this.rootView = rootView;
        this.tvLogin = tvLogin;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSocialNoLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the result is a standalone tree. Its root gets no
        // LayoutParams from a container until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSocialNoLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false and then calling addView keeps the returned View as the inflated root,
        // which bind needs. With attach set to true, the inflater would return the parent instead.
        View root = inflater.inflate(R.layout.layout_social_no_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSocialNoLoginBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvLogin;
            TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvLogin == null) {
                break missingId;
            }

            return new LayoutSocialNoLoginBinding((LinearLayout) rootView, tvLogin);
        }
        // Reached only through the break, with id still set to R.id.tvLogin. The resource name
        // turns that id into a readable package:id/name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
