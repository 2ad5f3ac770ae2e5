/*
 * Wraps layout_social_empty. inflate creates the LinearLayout-rooted tree, and bind resolves its
 * single child, the errorhint TextView. If that view is absent, bind throws a NullPointerException
 * naming its id.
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

public final class LayoutSocialEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView errorhint;

    private LayoutSocialEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView errorhint) {
        this.rootView = rootView;
        this.errorhint = errorhint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSocialEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSocialEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so that bind receives the layout root itself. The parent only
        // supplies LayoutParams here, and it must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_social_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSocialEmptyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findChildViewById searches only the views beneath rootView, so errorhint must be a
            // descendant of the root, not the root itself.
            id = R.id.errorhint;
            TextView errorhint = ViewBindings.findChildViewById(rootView, id);
            if (errorhint == null) {
                break missingId;
            }

            // This cast succeeds only when the layout root is a LinearLayout.
            return new LayoutSocialEmptyBinding((LinearLayout) rootView, errorhint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
