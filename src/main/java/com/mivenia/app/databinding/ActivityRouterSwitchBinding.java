/*
 * Binds the activity_router_switch layout, whose FrameLayout root holds a single RecyclerView,
 * routerRv. bind does one lookup and either returns the wrapper or throws a NullPointerException
 * carrying the resource name of routerRv.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityRouterSwitchBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView routerRv;

    private ActivityRouterSwitchBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView routerRv) {
        this.rootView = rootView;
        this.routerRv = routerRv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Declared as FrameLayout, narrowing the View return type of ViewBinding, so callers need
        // no cast to use FrameLayout methods.
        return rootView;
    }

    @NonNull
    public static ActivityRouterSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRouterSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_router_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRouterSwitchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.routerRv;
            RecyclerView routerRv = ViewBindings.findChildViewById(rootView, id);
            if (routerRv == null) {
                break missingId;
            }

            // The root cast assumes a FrameLayout root; because bind is public, a root inflated
            // from another layout fails either at the lookup above or at this cast.
            return new ActivityRouterSwitchBinding((FrameLayout) rootView, routerRv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
