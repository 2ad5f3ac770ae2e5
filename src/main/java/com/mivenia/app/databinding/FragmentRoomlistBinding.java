/*
 * Holds typed references to the seven children of the fragment_roomlist layout: a
 * SwipeRefreshLayout, a RecyclerView, a ProgressBar, two LinearLayouts and two TextViews. inflate
 * builds the tree, and bind fills every field in one pass. A returned holder therefore never lacks
 * a view, and any absent id aborts binding with an exception.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentRoomlistBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final LinearLayout llConnectFailure;

    @NonNull
    public final TextView tvReconnect;

    @NonNull
    public final LinearLayout noLoginLayout;

    @NonNull
    public final TextView tvLogin;

    /**
     * Arguments are positional, and two pairs share a type (two LinearLayouts and two TextViews).
     * Swapping either pair would still compile but wire the wrong views. Because the constructor
     * is private, bind is its only caller.
     */
    private FragmentRoomlistBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull ProgressBar loadingView, @NonNull LinearLayout llConnectFailure, @NonNull TextView tvReconnect, @NonNull LinearLayout noLoginLayout, @NonNull TextView tvLogin) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.llConnectFailure = llConnectFailure;
        this.tvReconnect = tvReconnect;
        this.noLoginLayout = noLoginLayout;
        this.tvLogin = tvLogin;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRoomlistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRoomlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated against parent for its layout params but not attached.
        // attachToParent then decides whether to attach, and true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.fragment_roomlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRoomlistBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block acts as a single failure exit. Every null result breaks out to the
        // code after it, where id still holds the id of the first view that was not found, because
        // each step assigns id before searching.
        missingId: {
            id = R.id.refreshLayout;
            // The result type is inferred from the variable, so a view of another type under this
            // id raises ClassCastException instead of returning null.
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.llConnectFailure;
            LinearLayout llConnectFailure = ViewBindings.findChildViewById(rootView, id);
            if (llConnectFailure == null) {
                break missingId;
            }

            id = R.id.tvReconnect;
            TextView tvReconnect = ViewBindings.findChildViewById(rootView, id);
            if (tvReconnect == null) {
                break missingId;
            }

            id = R.id.noLoginLayout;
            LinearLayout noLoginLayout = ViewBindings.findChildViewById(rootView, id);
            if (noLoginLayout == null) {
                break missingId;
            }

            id = R.id.tvLogin;
            TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvLogin == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded. The cast requires the layout root to
            // be a FrameLayout.
            return new FragmentRoomlistBinding((FrameLayout) rootView, refreshLayout, recyclerView, loadingView, llConnectFailure, tvReconnect, noLoginLayout, tvLogin);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the resource name from getResourceName in package:id/entry form,
        // e.g. ending in id/tvLogin when tvLogin is the first missing view.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
