/*
 * Binds the category page header: a LinearLayout root holding the container advertgroup, the view
 * viewTop and four RadioGroups: arearadiogroup, sortradiogroup, typeradiogroup and yearradiogroup.
 * inflate builds R.layout.layout_selection_header and delegates to bind. bind resolves the six
 * children by id in a fixed order and builds the binding only when every one is found. The first
 * missing id ends the search.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

/**
 * 分类页头部
 */
public final class LayoutSelectionHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout advertgroup;

    @NonNull
    public final RadioGroup arearadiogroup;

    @NonNull
    public final RadioGroup sortradiogroup;

    @NonNull
    public final RadioGroup typeradiogroup;

    @NonNull
    public final View viewTop;

    @NonNull
    public final RadioGroup yearradiogroup;

    private LayoutSelectionHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout advertgroup, @NonNull RadioGroup arearadiogroup,
            @NonNull RadioGroup sortradiogroup, @NonNull RadioGroup typeradiogroup,
            @NonNull View viewTop, @NonNull RadioGroup yearradiogroup) {
        this.rootView = rootView;
        this.advertgroup = advertgroup;
        this.arearadiogroup = arearadiogroup;
        this.sortradiogroup = sortradiogroup;
        this.typeradiogroup = typeradiogroup;
        this.viewTop = viewTop;
        this.yearradiogroup = yearradiogroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSelectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSelectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. parent must be non-null
        // when attachToParent is true because addView is called on it.
        View root = inflater.inflate(R.layout.layout_selection_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSelectionHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id on the first child that
        // was not found. Later children are not checked.
        missingId: {
            id = R.id.advertgroup;
            LinearLayout advertgroup = ViewBindings.findChildViewById(rootView, id);
            if (advertgroup == null) {
                break missingId;
            }

            // R is imported from com.mivenia.app, so the fully qualified com.mivenia.app.R.id and
            // the short R.id used for advertgroup and view_top refer to the same id class.
            id = com.mivenia.app.R.id.arearadiogroup;
            RadioGroup arearadiogroup = ViewBindings.findChildViewById(rootView, id);
            if (arearadiogroup == null) {
                break missingId;
            }

            id = com.mivenia.app.R.id.sortradiogroup;
            RadioGroup sortradiogroup = ViewBindings.findChildViewById(rootView, id);
            if (sortradiogroup == null) {
                break missingId;
            }

            id = com.mivenia.app.R.id.typeradiogroup;
            RadioGroup typeradiogroup = ViewBindings.findChildViewById(rootView, id);
            if (typeradiogroup == null) {
                break missingId;
            }

            id = R.id.view_top;
            // viewTop is typed as a plain View, so any widget type in the layout satisfies this
            // lookup.
            View viewTop = ViewBindings.findChildViewById(rootView, id);
            if (viewTop == null) {
                break missingId;
            }

            id = com.mivenia.app.R.id.yearradiogroup;
            RadioGroup yearradiogroup = ViewBindings.findChildViewById(rootView, id);
            if (yearradiogroup == null) {
                break missingId;
            }

            // At this point all six children are non-null. The cast throws ClassCastException if
            // the layout's root is not a LinearLayout.
            return new LayoutSelectionHeaderBinding((LinearLayout) rootView, advertgroup,
                    arearadiogroup, sortradiogroup, typeradiogroup, viewTop, yearradiogroup);
        }
        // The message ends with the full resource name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("") + missingId);
    }
}
