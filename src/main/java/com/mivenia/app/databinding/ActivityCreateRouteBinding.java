/*
 * Binds the route creation form: a LinearLayout root with two EditText fields and a Button, all
 * found by id. inflate inflates the layout and calls bind. bind looks up routeName, routeURL and
 * btnCreate in that order and returns a binding only when all three exist. Otherwise it throws a
 * NullPointerException that carries the missing id's resource name.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityCreateRouteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * routeName and routeURL are both EditText, so bind tells them apart only by id. The binding
     * reads no text and checks no input.
     */
    @NonNull
    public final EditText routeName;

    @NonNull
    public final EditText routeURL;

    @NonNull
    public final Button btnCreate;

    private ActivityCreateRouteBinding(@NonNull LinearLayout rootView, @NonNull EditText routeName, @NonNull EditText routeURL, @NonNull Button btnCreate) {
        this.rootView = rootView;
        this.routeName = routeName;
        this.routeURL = routeURL;
        this.btnCreate = btnCreate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCreateRouteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCreateRouteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach the view; attachment is left to the explicit addView below.
        // That branch runs only when attachToParent is true and fails on a null parent.
        View root = inflater.inflate(R.layout.activity_create_route, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCreateRouteBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.routeName;
            EditText routeName = ViewBindings.findChildViewById(rootView, id);
            if (routeName == null) {
                break missingId;
            }

            // Reached only if routeName was found. If routeURL is absent, id stays R.id.routeURL
            // for the error path.
            id = R.id.routeURL;
            EditText routeURL = ViewBindings.findChildViewById(rootView, id);
            if (routeURL == null) {
                break missingId;
            }

            id = R.id.btnCreate;
            Button btnCreate = ViewBindings.findChildViewById(rootView, id);
            if (btnCreate == null) {
                break missingId;
            }

            return new ActivityCreateRouteBinding((LinearLayout) rootView, routeName, routeURL, btnCreate);
        }
        // Builds the message from the failing id's resource name, for example one ending in
        // id/btnCreate when only the button is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
