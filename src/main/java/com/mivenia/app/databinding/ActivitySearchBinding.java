/*
 * Collects 24 children of the activity_search layout into final fields next to its LinearLayout
 * root: seven LinearLayouts, three ImageViews, an EditText, two TextViews, three RadioGroups, five
 * RecyclerViews, a MagicIndicator, a ViewPager and one plain View. Instances come only from bind,
 * which both inflate overloads call after inflating. bind walks the ids in the same order as the
 * fields and assigns each lookup to that field's declared type. At the first null it breaks out
 * and throws a NullPointerException naming that id, so a returned object never holds a null field.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivitySearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout clTop;

    @NonNull
    public final ImageView backImg;

    @NonNull
    public final EditText searchEt;

    @NonNull
    public final ImageView clearImg;

    @NonNull
    public final LinearLayout searchResultLy;

    @NonNull
    public final TextView fileterTxt;

    @NonNull
    public final LinearLayout searchFilterLy;

    /**
     * Filled from R.id.fristRow_ly; the same goes for secondRowLy and thirdRowLy with their _ly
     * ids, so the layout ids contain an underscore that the field names drop.
     */
    @NonNull
    public final RadioGroup fristRowLy;

    @NonNull
    public final RadioGroup secondRowLy;

    @NonNull
    public final RadioGroup thirdRowLy;

    @NonNull
    public final RecyclerView adImagesRV;

    @NonNull
    public final LinearLayout historyCl;

    @NonNull
    public final ImageView historyClearImg;

    @NonNull
    public final RecyclerView historyRecyclerView;

    @NonNull
    public final LinearLayout hotCl;

    @NonNull
    public final TextView hotRefresh;

    @NonNull
    public final RecyclerView hotRecyclerView;

    @NonNull
    public final RecyclerView searchRecRecyclerView;

    @NonNull
    public final LinearLayout rlSearchResult;

    @NonNull
    public final MagicIndicator magicIndicator;

    /**
     * The androidx.viewpager ViewPager, not ViewPager2, so it is driven by a PagerAdapter rather
     * than a RecyclerView adapter.
     */
    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final LinearLayout llSearchText;

    @NonNull
    public final RecyclerView associationRecyclerView;

    /**
     * Declared as plain View, so the lookup accepts a view of any class under R.id.blurview, and
     * callers need a cast for anything beyond View methods.
     */
    @NonNull
    public final View blurview;

    /**
     * Takes the root and the 24 children in field order; several parameters share a type (seven
     * LinearLayouts, five RecyclerViews), so two swapped arguments in bind would compile and
     * silently mix up the fields.
     */
    private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clTop, @NonNull ImageView backImg, @NonNull EditText searchEt, @NonNull ImageView clearImg, @NonNull LinearLayout searchResultLy, @NonNull TextView fileterTxt, @NonNull LinearLayout searchFilterLy, @NonNull RadioGroup fristRowLy, @NonNull RadioGroup secondRowLy, @NonNull RadioGroup thirdRowLy, @NonNull RecyclerView adImagesRV, @NonNull LinearLayout historyCl, @NonNull ImageView historyClearImg, @NonNull RecyclerView historyRecyclerView, @NonNull LinearLayout hotCl, @NonNull TextView hotRefresh, @NonNull RecyclerView hotRecyclerView, @NonNull RecyclerView searchRecRecyclerView, @NonNull LinearLayout rlSearchResult, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager, @NonNull LinearLayout llSearchText, @NonNull RecyclerView associationRecyclerView, @NonNull View blurview) {
        this.rootView = rootView;
        this.clTop = clTop;
        this.backImg = backImg;
        this.searchEt = searchEt;
        this.clearImg = clearImg;
        this.searchResultLy = searchResultLy;
        this.fileterTxt = fileterTxt;
        this.searchFilterLy = searchFilterLy;
        this.fristRowLy = fristRowLy;
        this.secondRowLy = secondRowLy;
        this.thirdRowLy = thirdRowLy;
        this.adImagesRV = adImagesRV;
        this.historyCl = historyCl;
        this.historyClearImg = historyClearImg;
        this.historyRecyclerView = historyRecyclerView;
        this.hotCl = hotCl;
        this.hotRefresh = hotRefresh;
        this.hotRecyclerView = hotRecyclerView;
        this.searchRecRecyclerView = searchRecRecyclerView;
        this.rlSearchResult = rlSearchResult;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
        this.llSearchText = llSearchText;
        this.associationRecyclerView = associationRecyclerView;
        this.blurview = blurview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout on every call; this is the view a caller hands to
        // setContentView or adds to a container.
        return rootView;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Single-argument form: no parent and nothing attached, so the caller places getRoot()
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, with parent supplying only layout params; addView below attaches it,
        // which requires parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before the lookup and breaks on null, so one throw site covers every
        // view: if hotRefresh is absent, the first 15 lookups succeed, id is R.id.hotRefresh at
        // the break, the exception names that id, and the eight later views are never looked up.
        missingId: {
            id = R.id.clTop;
            LinearLayout clTop = ViewBindings.findChildViewById(rootView, id);
            if (clTop == null) {
                break missingId;
            }

            id = R.id.backImg;
            ImageView backImg = ViewBindings.findChildViewById(rootView, id);
            if (backImg == null) {
                break missingId;
            }

            id = R.id.searchEt;
            EditText searchEt = ViewBindings.findChildViewById(rootView, id);
            if (searchEt == null) {
                break missingId;
            }

            id = R.id.clearImg;
            ImageView clearImg = ViewBindings.findChildViewById(rootView, id);
            if (clearImg == null) {
                break missingId;
            }

            id = R.id.searchResultLy;
            LinearLayout searchResultLy = ViewBindings.findChildViewById(rootView, id);
            if (searchResultLy == null) {
                break missingId;
            }

            id = R.id.fileterTxt;
            TextView fileterTxt = ViewBindings.findChildViewById(rootView, id);
            if (fileterTxt == null) {
                break missingId;
            }

            id = R.id.searchFilterLy;
            LinearLayout searchFilterLy = ViewBindings.findChildViewById(rootView, id);
            if (searchFilterLy == null) {
                break missingId;
            }

            id = R.id.fristRow_ly;
            RadioGroup fristRowLy = ViewBindings.findChildViewById(rootView, id);
            if (fristRowLy == null) {
                break missingId;
            }

            id = R.id.secondRow_ly;
            RadioGroup secondRowLy = ViewBindings.findChildViewById(rootView, id);
            if (secondRowLy == null) {
                break missingId;
            }

            id = R.id.thirdRow_ly;
            RadioGroup thirdRowLy = ViewBindings.findChildViewById(rootView, id);
            if (thirdRowLy == null) {
                break missingId;
            }

            id = R.id.adImagesRV;
            // The generic lookup casts to RecyclerView on assignment; a view with this id but
            // another class throws ClassCastException instead of reaching the missing-id path.
            RecyclerView adImagesRV = ViewBindings.findChildViewById(rootView, id);
            if (adImagesRV == null) {
                break missingId;
            }

            id = R.id.historyCl;
            LinearLayout historyCl = ViewBindings.findChildViewById(rootView, id);
            if (historyCl == null) {
                break missingId;
            }

            id = R.id.historyClearImg;
            ImageView historyClearImg = ViewBindings.findChildViewById(rootView, id);
            if (historyClearImg == null) {
                break missingId;
            }

            id = R.id.historyRecyclerView;
            RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (historyRecyclerView == null) {
                break missingId;
            }

            id = R.id.hotCl;
            LinearLayout hotCl = ViewBindings.findChildViewById(rootView, id);
            if (hotCl == null) {
                break missingId;
            }

            id = R.id.hotRefresh;
            TextView hotRefresh = ViewBindings.findChildViewById(rootView, id);
            if (hotRefresh == null) {
                break missingId;
            }

            id = R.id.hotRecyclerView;
            RecyclerView hotRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (hotRecyclerView == null) {
                break missingId;
            }

            id = R.id.searchRecRecyclerView;
            RecyclerView searchRecRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (searchRecRecyclerView == null) {
                break missingId;
            }

            id = R.id.rlSearchResult;
            LinearLayout rlSearchResult = ViewBindings.findChildViewById(rootView, id);
            if (rlSearchResult == null) {
                break missingId;
            }

            id = R.id.magicIndicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.llSearchText;
            LinearLayout llSearchText = ViewBindings.findChildViewById(rootView, id);
            if (llSearchText == null) {
                break missingId;
            }

            id = R.id.associationRecyclerView;
            RecyclerView associationRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (associationRecyclerView == null) {
                break missingId;
            }

            id = R.id.blurview;
            // Because the target type is View, only an absent id can fail this step.
            View blurview = ViewBindings.findChildViewById(rootView, id);
            if (blurview == null) {
                break missingId;
            }

            // Reached only after all 24 lookups succeed; the root cast requires the root of
            // activity_search to be a LinearLayout.
            return new ActivitySearchBinding((LinearLayout) rootView, clTop, backImg, searchEt, clearImg, searchResultLy, fileterTxt, searchFilterLy, fristRowLy, secondRowLy, thirdRowLy, adImagesRV, historyCl, historyClearImg, historyRecyclerView, hotCl, hotRefresh, hotRecyclerView, searchRecRecyclerView, rlSearchResult, magicIndicator, viewPager, llSearchText, associationRecyclerView, blurview);
        }
        // getResourceName turns the numeric id into its package:id/name form, so the message ends
        // with the layout id, for example id/hotRefresh in the case traced above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
