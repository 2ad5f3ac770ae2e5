/*
 * Binds the fragment_videoinfo layout, rooted in a NestedScrollView, to a large set of typed
 * children: LinearLayouts, TextViews, ImageViews, RecyclerViews and one plain View. inflate
 * creates the tree, and bind resolves 42 children one by one in field order. It either returns a
 * holder with every field filled or throws on the first absent id. The root is exposed twice,
 * through getRoot() and as rootLayout, and the holder sets up nothing beyond the references.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentVideoinfoBinding implements ViewBinding {
    /**
     * The layout root; every lookup in bind searches beneath it.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * First field and first lookup in bind; the fields are declared in the same order the lookups
     * run.
     */
    @NonNull
    public final LinearLayout llInfo;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final LinearLayout llTag;

    @NonNull
    public final TextView tvHot;

    @NonNull
    public final TextView tvDes;

    /**
     * Despite the Img suffix this is a LinearLayout. The ImageView is collectionImg1, bound from
     * its own id.
     */
    @NonNull
    public final LinearLayout collectionImg;

    @NonNull
    public final ImageView collectionImg1;

    @NonNull
    public final TextView tvCollect;

    /**
     * Declared as TextView, so the view at R.id.downloadImg must be a TextView or a subclass, or
     * bind throws ClassCastException.
     */
    @NonNull
    public final TextView downloadImg;

    @NonNull
    public final TextView feedbackImg;

    /**
     * A TextView, not an ImageView, as with downloadImg and feedbackImg.
     */
    @NonNull
    public final TextView ivShare;

    @NonNull
    public final LinearLayout llSwitch;

    @NonNull
    public final LinearLayout llNormalLine;

    @NonNull
    public final LinearLayout llNormal;

    /**
     * The fields suffixed 2 use separate ids from tvSourceName and tvSourceCount below, and each
     * pair has its own views.
     */
    @NonNull
    public final TextView tvSourceName2;

    @NonNull
    public final TextView tvSourceCount2;

    @NonNull
    public final LinearLayout normalLineSwitchLy;

    @NonNull
    public final ImageView ivSwitchSource2;

    @NonNull
    public final TextView tvSwitchSource2;

    /**
     * Typed as plain View, so a view of any type with this id binds, and callers get only View
     * methods without a cast.
     */
    @NonNull
    public final View llView;

    @NonNull
    public final LinearLayout llPointLine;

    @NonNull
    public final LinearLayout llPoint;

    @NonNull
    public final ImageView ivVip;

    @NonNull
    public final TextView tvLineCount;

    @NonNull
    public final TextView tvLineCount2;

    /**
     * Bound from R.id.iv_vip_switch, the one id here whose name does not match its field's name.
     */
    @NonNull
    public final ImageView ivVipSwitch;

    @NonNull
    public final LinearLayout llResIntegralFree;

    @NonNull
    public final TextView tvIntegral;

    @NonNull
    public final TextView tvSourceName;

    @NonNull
    public final TextView tvSourceCount;

    @NonNull
    public final TextView sourceImg;

    /**
     * One of two RecyclerViews with similar names; adImagesRVOne is a distinct view with its own
     * id.
     */
    @NonNull
    public final RecyclerView adImagesRV;

    @NonNull
    public final LinearLayout llSeveral;

    @NonNull
    public final TextView tvSeveralMore;

    @NonNull
    public final RecyclerView recyclerViewMovieSeveral;

    @NonNull
    public final RecyclerView adImagesRVOne;

    /**
     * A LinearLayout despite the ctl prefix; it is looked up and cast to that type in bind.
     */
    @NonNull
    public final LinearLayout ctlFeatures;

    @NonNull
    public final ImageView ivMovieFeaturesMore;

    @NonNull
    public final RecyclerView recyclerFeatures;

    /**
     * ivRecommendRefresh and tvRecommendRefresh are separate views with separate ids, and each
     * must exist for binding to succeed.
     */
    @NonNull
    public final ImageView ivRecommendRefresh;

    @NonNull
    public final TextView tvRecommendRefresh;

    @NonNull
    public final RecyclerView recyclerRecommend;

    /**
     * Same object as rootView, cast from the root rather than found by id.
     */
    @NonNull
    public final NestedScrollView rootLayout;

    /**
     * All arguments are positional and many share a type. Reordering the parameters or the call in
     * bind would compile while binding views to the wrong fields.
     */
    private FragmentVideoinfoBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout llInfo, @NonNull TextView tvName, @NonNull LinearLayout llTag, @NonNull TextView tvHot, @NonNull TextView tvDes, @NonNull LinearLayout collectionImg, @NonNull ImageView collectionImg1, @NonNull TextView tvCollect, @NonNull TextView downloadImg, @NonNull TextView feedbackImg, @NonNull TextView ivShare, @NonNull LinearLayout llSwitch, @NonNull LinearLayout llNormalLine, @NonNull LinearLayout llNormal, @NonNull TextView tvSourceName2, @NonNull TextView tvSourceCount2, @NonNull LinearLayout normalLineSwitchLy, @NonNull ImageView ivSwitchSource2, @NonNull TextView tvSwitchSource2, @NonNull View llView, @NonNull LinearLayout llPointLine, @NonNull LinearLayout llPoint, @NonNull ImageView ivVip, @NonNull TextView tvLineCount, @NonNull TextView tvLineCount2, @NonNull ImageView ivVipSwitch, @NonNull LinearLayout llResIntegralFree, @NonNull TextView tvIntegral, @NonNull TextView tvSourceName, @NonNull TextView tvSourceCount, @NonNull TextView sourceImg, @NonNull RecyclerView adImagesRV, @NonNull LinearLayout llSeveral, @NonNull TextView tvSeveralMore, @NonNull RecyclerView recyclerViewMovieSeveral, @NonNull RecyclerView adImagesRVOne, @NonNull LinearLayout ctlFeatures, @NonNull ImageView ivMovieFeaturesMore, @NonNull RecyclerView recyclerFeatures, @NonNull ImageView ivRecommendRefresh, @NonNull TextView tvRecommendRefresh, @NonNull RecyclerView recyclerRecommend, @NonNull NestedScrollView rootLayout) {
        this.rootView = rootView;
        this.llInfo = llInfo;
        this.tvName = tvName;
        this.llTag = llTag;
        this.tvHot = tvHot;
        this.tvDes = tvDes;
        this.collectionImg = collectionImg;
        this.collectionImg1 = collectionImg1;
        this.tvCollect = tvCollect;
        this.downloadImg = downloadImg;
        this.feedbackImg = feedbackImg;
        this.ivShare = ivShare;
        this.llSwitch = llSwitch;
        this.llNormalLine = llNormalLine;
        this.llNormal = llNormal;
        this.tvSourceName2 = tvSourceName2;
        this.tvSourceCount2 = tvSourceCount2;
        this.normalLineSwitchLy = normalLineSwitchLy;
        this.ivSwitchSource2 = ivSwitchSource2;
        this.tvSwitchSource2 = tvSwitchSource2;
        this.llView = llView;
        this.llPointLine = llPointLine;
        this.llPoint = llPoint;
        this.ivVip = ivVip;
        this.tvLineCount = tvLineCount;
        this.tvLineCount2 = tvLineCount2;
        this.ivVipSwitch = ivVipSwitch;
        this.llResIntegralFree = llResIntegralFree;
        this.tvIntegral = tvIntegral;
        this.tvSourceName = tvSourceName;
        this.tvSourceCount = tvSourceCount;
        this.sourceImg = sourceImg;
        this.adImagesRV = adImagesRV;
        this.llSeveral = llSeveral;
        this.tvSeveralMore = tvSeveralMore;
        this.recyclerViewMovieSeveral = recyclerViewMovieSeveral;
        this.adImagesRVOne = adImagesRVOne;
        this.ctlFeatures = ctlFeatures;
        this.ivMovieFeaturesMore = ivMovieFeaturesMore;
        this.recyclerFeatures = recyclerFeatures;
        this.ivRecommendRefresh = ivRecommendRefresh;
        this.tvRecommendRefresh = tvRecommendRefresh;
        this.recyclerRecommend = recyclerRecommend;
        this.rootLayout = rootLayout;
    }

    /**
     * Returns the NestedScrollView type rather than View, so callers need no cast.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        // rootView is the NestedScrollView passed to bind, the same instance held in rootLayout.
        return rootView;
    }

    @NonNull
    public static FragmentVideoinfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater cannot create layout params for the root, so the root's
        // layout_ attributes are dropped until it is added to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so attaching happens below only when asked. A true flag with a
        // null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_videoinfo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind works on the root whether or not it was just added to parent.
        return bind(root);
    }

    /**
     * Accepts any view whose subtree contains all 42 ids; it need not come from inflate, but its
     * root must be a NestedScrollView.
     */
    @NonNull
    public static FragmentVideoinfoBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so a break at any step leaves it holding exactly the
        // id that returned null. With 42 lookups, the first missing one in this order is the one
        // reported.
        missingId: {
            id = R.id.llInfo;
            // findChildViewById searches rootView's descendants, and the declared type is applied
            // on assignment. A view of another type under this id therefore throws
            // ClassCastException instead of breaking.
            LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
            if (llInfo == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.llTag;
            LinearLayout llTag = ViewBindings.findChildViewById(rootView, id);
            if (llTag == null) {
                break missingId;
            }

            id = R.id.tvHot;
            TextView tvHot = ViewBindings.findChildViewById(rootView, id);
            if (tvHot == null) {
                break missingId;
            }

            id = R.id.tvDes;
            TextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            // Bound as LinearLayout; the ImageView collectionImg1 comes from the next, separate
            // id.
            id = R.id.collectionImg;
            LinearLayout collectionImg = ViewBindings.findChildViewById(rootView, id);
            if (collectionImg == null) {
                break missingId;
            }

            id = R.id.collectionImg1;
            ImageView collectionImg1 = ViewBindings.findChildViewById(rootView, id);
            if (collectionImg1 == null) {
                break missingId;
            }

            id = R.id.tvCollect;
            TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
            if (tvCollect == null) {
                break missingId;
            }

            id = R.id.downloadImg;
            TextView downloadImg = ViewBindings.findChildViewById(rootView, id);
            if (downloadImg == null) {
                break missingId;
            }

            id = R.id.feedbackImg;
            TextView feedbackImg = ViewBindings.findChildViewById(rootView, id);
            if (feedbackImg == null) {
                break missingId;
            }

            // ivShare, like downloadImg and feedbackImg above, is requested as a TextView, so the
            // layout must hold a TextView at each of these ids.
            id = R.id.ivShare;
            TextView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.id.llSwitch;
            LinearLayout llSwitch = ViewBindings.findChildViewById(rootView, id);
            if (llSwitch == null) {
                break missingId;
            }

            id = R.id.llNormalLine;
            LinearLayout llNormalLine = ViewBindings.findChildViewById(rootView, id);
            if (llNormalLine == null) {
                break missingId;
            }

            id = R.id.llNormal;
            LinearLayout llNormal = ViewBindings.findChildViewById(rootView, id);
            if (llNormal == null) {
                break missingId;
            }

            // Second source name and count; the unsuffixed tvSourceName and tvSourceCount are
            // looked up later from their own ids.
            id = R.id.tvSourceName2;
            TextView tvSourceName2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceName2 == null) {
                break missingId;
            }

            id = R.id.tvSourceCount2;
            TextView tvSourceCount2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceCount2 == null) {
                break missingId;
            }

            id = R.id.normalLineSwitchLy;
            LinearLayout normalLineSwitchLy = ViewBindings.findChildViewById(rootView, id);
            if (normalLineSwitchLy == null) {
                break missingId;
            }

            // An ImageView and then a TextView at separate ids. Each is checked on its own, so the
            // absence of either one stops binding.
            id = R.id.ivSwitchSource2;
            ImageView ivSwitchSource2 = ViewBindings.findChildViewById(rootView, id);
            if (ivSwitchSource2 == null) {
                break missingId;
            }

            id = R.id.tvSwitchSource2;
            TextView tvSwitchSource2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitchSource2 == null) {
                break missingId;
            }

            // Typed as View, this lookup fails only if no view carries the id, never on type.
            id = R.id.llView;
            View llView = ViewBindings.findChildViewById(rootView, id);
            if (llView == null) {
                break missingId;
            }

            id = R.id.llPointLine;
            LinearLayout llPointLine = ViewBindings.findChildViewById(rootView, id);
            if (llPointLine == null) {
                break missingId;
            }

            id = R.id.llPoint;
            LinearLayout llPoint = ViewBindings.findChildViewById(rootView, id);
            if (llPoint == null) {
                break missingId;
            }

            id = R.id.ivVip;
            ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
            if (ivVip == null) {
                break missingId;
            }

            id = R.id.tvLineCount;
            TextView tvLineCount = ViewBindings.findChildViewById(rootView, id);
            if (tvLineCount == null) {
                break missingId;
            }

            // tvLineCount2 is an independent id; its absence fails binding even when tvLineCount
            // was found.
            id = R.id.tvLineCount2;
            TextView tvLineCount2 = ViewBindings.findChildViewById(rootView, id);
            if (tvLineCount2 == null) {
                break missingId;
            }

            // The lookup uses iv_vip_switch, so searching the layout for ivVipSwitch will not find
            // this view.
            id = R.id.iv_vip_switch;
            ImageView ivVipSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivVipSwitch == null) {
                break missingId;
            }

            id = R.id.llResIntegralFree;
            LinearLayout llResIntegralFree = ViewBindings.findChildViewById(rootView, id);
            if (llResIntegralFree == null) {
                break missingId;
            }

            id = R.id.tvIntegral;
            TextView tvIntegral = ViewBindings.findChildViewById(rootView, id);
            if (tvIntegral == null) {
                break missingId;
            }

            id = R.id.tvSourceName;
            TextView tvSourceName = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceName == null) {
                break missingId;
            }

            id = R.id.tvSourceCount;
            TextView tvSourceCount = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceCount == null) {
                break missingId;
            }

            // sourceImg is requested as a TextView, whatever its name suggests.
            id = R.id.sourceImg;
            TextView sourceImg = ViewBindings.findChildViewById(rootView, id);
            if (sourceImg == null) {
                break missingId;
            }

            id = R.id.adImagesRV;
            RecyclerView adImagesRV = ViewBindings.findChildViewById(rootView, id);
            if (adImagesRV == null) {
                break missingId;
            }

            id = R.id.llSeveral;
            LinearLayout llSeveral = ViewBindings.findChildViewById(rootView, id);
            if (llSeveral == null) {
                break missingId;
            }

            id = R.id.tvSeveralMore;
            TextView tvSeveralMore = ViewBindings.findChildViewById(rootView, id);
            if (tvSeveralMore == null) {
                break missingId;
            }

            // Its adapter and layout manager are not set here, so the holder hands over bare
            // RecyclerViews.
            id = R.id.recyclerViewMovieSeveral;
            RecyclerView recyclerViewMovieSeveral = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewMovieSeveral == null) {
                break missingId;
            }

            // Checked separately from adImagesRV, so both RecyclerViews must exist.
            id = R.id.adImagesRVOne;
            RecyclerView adImagesRVOne = ViewBindings.findChildViewById(rootView, id);
            if (adImagesRVOne == null) {
                break missingId;
            }

            id = R.id.ctlFeatures;
            LinearLayout ctlFeatures = ViewBindings.findChildViewById(rootView, id);
            if (ctlFeatures == null) {
                break missingId;
            }

            // As with every step, a null here routes to the exception below, while a wrong type
            // throws at the assignment.
            id = R.id.ivMovieFeaturesMore;
            ImageView ivMovieFeaturesMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMovieFeaturesMore == null) {
                break missingId;
            }

            id = R.id.recyclerFeatures;
            RecyclerView recyclerFeatures = ViewBindings.findChildViewById(rootView, id);
            if (recyclerFeatures == null) {
                break missingId;
            }

            id = R.id.ivRecommendRefresh;
            ImageView ivRecommendRefresh = ViewBindings.findChildViewById(rootView, id);
            if (ivRecommendRefresh == null) {
                break missingId;
            }

            id = R.id.tvRecommendRefresh;
            TextView tvRecommendRefresh = ViewBindings.findChildViewById(rootView, id);
            if (tvRecommendRefresh == null) {
                break missingId;
            }

            // Last lookup; getting past it means all 42 children were found.
            id = R.id.recyclerRecommend;
            RecyclerView recyclerRecommend = ViewBindings.findChildViewById(rootView, id);
            if (recyclerRecommend == null) {
                break missingId;
            }

            // The root itself is taken by cast because findChildViewById searches only children,
            // so no R.id lookup could return it. The cast fails if the root is not a
            // NestedScrollView.
            NestedScrollView rootLayout = (NestedScrollView) rootView;
            // rootView and rootLayout receive the same object, so either field reaches the scroll
            // container.
            return new FragmentVideoinfoBinding((NestedScrollView) rootView, llInfo, tvName, llTag, tvHot, tvDes, collectionImg, collectionImg1, tvCollect, downloadImg, feedbackImg, ivShare, llSwitch, llNormalLine, llNormal, tvSourceName2, tvSourceCount2, normalLineSwitchLy, ivSwitchSource2, tvSwitchSource2, llView, llPointLine, llPoint, ivVip, tvLineCount, tvLineCount2, ivVipSwitch, llResIntegralFree, tvIntegral, tvSourceName, tvSourceCount, sourceImg, adImagesRV, llSeveral, tvSeveralMore, recyclerViewMovieSeveral, adImagesRVOne, ctlFeatures, ivMovieFeaturesMore, recyclerFeatures, ivRecommendRefresh, tvRecommendRefresh, recyclerRecommend, rootLayout);
        }
        // Control reaches here only through a break, never after the return above.
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the resource name of the missing id, e.g. one ending in
        // id/recyclerRecommend when only that view is absent.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
