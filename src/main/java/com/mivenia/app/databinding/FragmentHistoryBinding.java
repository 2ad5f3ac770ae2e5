/*
 * Binds fragment_history, whose CoordinatorLayout root holds twelve looked-up views: an
 * AppBarLayout, two RecyclerViews, two LinearLayouts, an ImageView, a ProgressBar, a
 * RelativeLayout and four TextViews. inflate creates the tree and calls bind, which resolves each
 * id in a fixed order and builds the instance only if all twelve are found; otherwise it throws
 * naming the first missing id. The FragmentHistoryShortBinding class binds fragment_history_short
 * with the same ids and types, but the two classes are distinct and cannot be used in place of
 * each other.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

/**
 * Exposes every bound view as a public final field, so callers reach views directly instead of
 * calling findViewById.
 */
public final class FragmentHistoryBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLy;

    /**
     * Both adImagesRV and recyclerView are RecyclerViews and are told apart only by id; swapping
     * those ids in the layout would silently swap the field contents with no error.
     */
    @NonNull
    public final RecyclerView adImagesRV;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Here a LinearLayout, though other bindings read an emptyCl id as a TextView.
     */
    @NonNull
    public final LinearLayout emptyCl;

    @NonNull
    public final ImageView noDataImg;

    @NonNull
    public final TextView noDataText;

    @NonNull
    public final LinearLayout noLoginLayout;

    @NonNull
    public final TextView tvLogin;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final RelativeLayout rlDeleteArea;

    @NonNull
    public final TextView tvDeleteAll;

    /**
     * Declared as a TextView, so the binding exposes only TextView methods for it.
     */
    @NonNull
    public final TextView btDelete;

    /**
     * Parameter order matches field order and the call at the end of bind; adding a view means
     * changing the field, the parameter, the assignment, the lookup and that call together.
     */
    private FragmentHistoryBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLy, @NonNull RecyclerView adImagesRV, @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyCl, @NonNull ImageView noDataImg, @NonNull TextView noDataText, @NonNull LinearLayout noLoginLayout, @NonNull TextView tvLogin, @NonNull ProgressBar loadingView, @NonNull RelativeLayout rlDeleteArea, @NonNull TextView tvDeleteAll, @NonNull TextView btDelete) {
        this.rootView = rootView;
        this.appBarLy = appBarLy;
        this.adImagesRV = adImagesRV;
        this.recyclerView = recyclerView;
        this.emptyCl = emptyCl;
        this.noDataImg = noDataImg;
        this.noDataText = noDataText;
        this.noLoginLayout = noLoginLayout;
        this.tvLogin = tvLogin;
        this.loadingView = loadingView;
        this.rlDeleteArea = rlDeleteArea;
        this.tvDeleteAll = tvDeleteAll;
        this.btDelete = btDelete;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is neither attached nor given layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is kept apart from inflation so the returned binding is the same in both
        // cases; attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHistoryBinding bind(@NonNull View rootView) {
        int id;
        // After a break, id still holds the id being looked up, which the code after the block
        // turns into a name.
        missingId: {
            id = R.id.appBarLy;
            // The generic lookup takes its type from this local, so a view with this id of another
            // class throws ClassCastException here instead of returning null.
            AppBarLayout appBarLy = ViewBindings.findChildViewById(rootView, id);
            if (appBarLy == null) {
                break missingId;
            }

            id = R.id.adImagesRV;
            RecyclerView adImagesRV = ViewBindings.findChildViewById(rootView, id);
            if (adImagesRV == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.emptyCl;
            LinearLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
            if (emptyCl == null) {
                break missingId;
            }

            // Lookups run in declaration order, so with several views missing, the earliest in
            // this sequence is the one reported.
            id = R.id.noDataImg;
            ImageView noDataImg = ViewBindings.findChildViewById(rootView, id);
            if (noDataImg == null) {
                break missingId;
            }

            id = R.id.noDataText;
            TextView noDataText = ViewBindings.findChildViewById(rootView, id);
            if (noDataText == null) {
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

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.rlDeleteArea;
            RelativeLayout rlDeleteArea = ViewBindings.findChildViewById(rootView, id);
            if (rlDeleteArea == null) {
                break missingId;
            }

            id = R.id.tvDeleteAll;
            TextView tvDeleteAll = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteAll == null) {
                break missingId;
            }

            id = R.id.btDelete;
            TextView btDelete = ViewBindings.findChildViewById(rootView, id);
            if (btDelete == null) {
                break missingId;
            }

            // The root is cast only after all twelve lookups succeed; a root that is not a
            // CoordinatorLayout throws ClassCastException here.
            return new FragmentHistoryBinding((CoordinatorLayout) rootView, appBarLy, adImagesRV, recyclerView, emptyCl, noDataImg, noDataText, noLoginLayout, tvLogin, loadingView, rlDeleteArea, tvDeleteAll, btDelete);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The resource name of the last id tried is appended to the message.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
