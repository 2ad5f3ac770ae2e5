/*
 * Wraps the inflated settings layout R.layout.activity_setting_new and exposes its views to
 * callers as typed final fields, so no caller repeats findViewById or casts. Control runs from
 * either inflate overload into bind, which looks up each expected id under the root in a fixed
 * order. Only when every lookup has succeeded does bind call the private constructor. The first id
 * that yields no view stops the lookups and ends in a NullPointerException naming that id's
 * resource. An instance holds no state beyond the references it captured, and those never change
 * after construction.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

/**
 * Implements ViewBinding so generic code can reach the layout's top view through getRoot without
 * knowing this class.
 */
public final class ActivitySettingNewBinding implements ViewBinding {
  /**
   * The top-level view of the layout; bind casts the view it is given to LinearLayout before it is
   * stored here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and backgroundPlaySwitch, pipswitch, socialSwitch, switchHistoryoff, switchTagOnOff
   * and switchonoff are typed ImageView, so their on or off look has to be set through image calls
   * rather than a checked state.
   */
  @NonNull
  public final ImageView autoPlaySwitch;

  /**
   * Each field's layout id is the one paired with it in bind, which is not always spelled like the
   * field (back_btn here), so search the layout by that id.
   */
  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final ImageView backgroundPlaySwitch;

  @NonNull
  public final RelativeLayout clClear;

  @NonNull
  public final RelativeLayout clCurrentVersion;

  @NonNull
  public final RelativeLayout llAutoPlay;

  @NonNull
  public final RelativeLayout llBackgroundPlay;

  @NonNull
  public final RelativeLayout llHideSocial;

  @NonNull
  public final RelativeLayout llPipMode;

  @NonNull
  public final TextView loginOutTv;

  @NonNull
  public final LinearLayout logoutLy;

  @NonNull
  public final ImageView pipswitch;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final LinearLayout selectAutoPlay;

  @NonNull
  public final LinearLayout selectBackgroundPlay;

  @NonNull
  public final LinearLayout selectClickArea;

  @NonNull
  public final LinearLayout selectHistoryArea;

  @NonNull
  public final LinearLayout selectHomeTagArea;

  @NonNull
  public final LinearLayout selectPipArea;

  @NonNull
  public final LinearLayout selectSocial;

  @NonNull
  public final RelativeLayout setHomeTag;

  @NonNull
  public final TextView setHomeTagTv;

  @NonNull
  public final RelativeLayout setNoHistory;

  @NonNull
  public final TextView setNoHistorytext;

  @NonNull
  public final RelativeLayout setchild;

  @NonNull
  public final TextView setchildtext;

  @NonNull
  public final TextView setpiptext;

  @NonNull
  public final ImageView socialSwitch;

  @NonNull
  public final ImageView switchHistoryoff;

  @NonNull
  public final ImageView switchTagOnOff;

  @NonNull
  public final ImageView switchonoff;

  @NonNull
  public final TextView tvAutoPlay;

  @NonNull
  public final TextView tvBackgroundPlay;

  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView txtHideSocial;

  /**
   * Private, so only bind creates instances, and bind passes only references it has already
   * checked for null; the constructor itself stores them without any check.
   */
  private ActivitySettingNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView autoPlaySwitch,
      @NonNull RelativeLayout backBtn, @NonNull ImageView backgroundPlaySwitch,
      @NonNull RelativeLayout clClear, @NonNull RelativeLayout clCurrentVersion,
      @NonNull RelativeLayout llAutoPlay, @NonNull RelativeLayout llBackgroundPlay,
      @NonNull RelativeLayout llHideSocial, @NonNull RelativeLayout llPipMode,
      @NonNull TextView loginOutTv, @NonNull LinearLayout logoutLy, @NonNull ImageView pipswitch,
      @NonNull RelativeLayout rlTitle, @NonNull LinearLayout selectAutoPlay,
      @NonNull LinearLayout selectBackgroundPlay, @NonNull LinearLayout selectClickArea,
      @NonNull LinearLayout selectHistoryArea, @NonNull LinearLayout selectHomeTagArea,
      @NonNull LinearLayout selectPipArea, @NonNull LinearLayout selectSocial,
      @NonNull RelativeLayout setHomeTag, @NonNull TextView setHomeTagTv,
      @NonNull RelativeLayout setNoHistory, @NonNull TextView setNoHistorytext,
      @NonNull RelativeLayout setchild, @NonNull TextView setchildtext, @NonNull TextView setpiptext,
      @NonNull ImageView socialSwitch, @NonNull ImageView switchHistoryoff,
      @NonNull ImageView switchTagOnOff, @NonNull ImageView switchonoff,
      @NonNull TextView tvAutoPlay, @NonNull TextView tvBackgroundPlay,
      @NonNull TextView tvCacheSize, @NonNull TextView tvCurrentVersion,
      @NonNull TextView txtHideSocial) {
    // Arguments arrive by position and many share a type, so adding a view means adding a field, a
    // parameter, an assignment here and a lookup plus argument in bind, all in matching order;
    // swapping two views of the same type would still compile.
    this.rootView = rootView;
    this.autoPlaySwitch = autoPlaySwitch;
    this.backBtn = backBtn;
    this.backgroundPlaySwitch = backgroundPlaySwitch;
    this.clClear = clClear;
    this.clCurrentVersion = clCurrentVersion;
    this.llAutoPlay = llAutoPlay;
    this.llBackgroundPlay = llBackgroundPlay;
    this.llHideSocial = llHideSocial;
    this.llPipMode = llPipMode;
    this.loginOutTv = loginOutTv;
    this.logoutLy = logoutLy;
    this.pipswitch = pipswitch;
    this.rlTitle = rlTitle;
    this.selectAutoPlay = selectAutoPlay;
    this.selectBackgroundPlay = selectBackgroundPlay;
    this.selectClickArea = selectClickArea;
    this.selectHistoryArea = selectHistoryArea;
    this.selectHomeTagArea = selectHomeTagArea;
    this.selectPipArea = selectPipArea;
    this.selectSocial = selectSocial;
    this.setHomeTag = setHomeTag;
    this.setHomeTagTv = setHomeTagTv;
    this.setNoHistory = setNoHistory;
    this.setNoHistorytext = setNoHistorytext;
    this.setchild = setchild;
    this.setchildtext = setchildtext;
    this.setpiptext = setpiptext;
    this.socialSwitch = socialSwitch;
    this.switchHistoryoff = switchHistoryoff;
    this.switchTagOnOff = switchTagOnOff;
    this.switchonoff = switchonoff;
    this.tvAutoPlay = tvAutoPlay;
    this.tvBackgroundPlay = tvBackgroundPlay;
    this.tvCacheSize = tvCacheSize;
    this.tvCurrentVersion = tvCurrentVersion;
    this.txtHideSocial = txtHideSocial;
  }

  /**
   * Returns the stored root, narrowed to LinearLayout from the View type that ViewBinding
   * declares, and returns the same object on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for callers that have no parent to inflate into.
   */
  @NonNull
  public static ActivitySettingNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build LayoutParams from, so the root's
    // layout_ attributes are not applied at inflation; passing false keeps the attach branch from
    // running.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent serves both for the root's LayoutParams and as the
   * container the root is added to.
   */
  @NonNull
  public static ActivitySettingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so inflate returns the new layout root; with true it would return the
    // parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_setting_new, parent, false);
    if (attachToParent) {
      // Adding the view after inflation gives the same placement as attaching during inflation
      // while keeping a reference to the layout's own root.
      parent.addView(root);
    }
    // Any missing or wrongly typed view throws from bind, which can happen after the root has
    // already been added to parent above.
    return bind(root);
  }

  /**
   * Can also be called directly on a view inflated elsewhere, provided it is a LinearLayout
   * holding all 36 ids; nothing is cached, so each call repeats every lookup.
   */
  @NonNull
  public static ActivitySettingNewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives the break and the error path knows
    // which id failed.
    int id;
    // Each failed lookup breaks out of this block to the error path; execution cannot fall off the
    // end of the block because it finishes with a return.
    missingId: {
      id = R.id.autoPlay_switch;
      // The generic return type makes the compiler insert a cast to ImageView here, so a view with
      // this id of an incompatible class throws ClassCastException instead of reaching the null
      // check.
      ImageView autoPlaySwitch = ViewBindings.findChildViewById(rootView, id);
      // Null means no view with this id was found under rootView; for example, a layout lacking
      // cl_clear passes the first three checks, breaks at the fourth with id still R.id.cl_clear,
      // and never searches the later ids.
      if (autoPlaySwitch == null) {
        break missingId;
      }

      id = R.id.back_btn;
      RelativeLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.backgroundPlay_switch;
      ImageView backgroundPlaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPlaySwitch == null) {
        break missingId;
      }

      id = R.id.cl_clear;
      RelativeLayout clClear = ViewBindings.findChildViewById(rootView, id);
      if (clClear == null) {
        break missingId;
      }

      id = R.id.cl_current_version;
      RelativeLayout clCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (clCurrentVersion == null) {
        break missingId;
      }

      id = R.id.llAutoPlay;
      RelativeLayout llAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (llAutoPlay == null) {
        break missingId;
      }

      id = R.id.llBackgroundPlay;
      RelativeLayout llBackgroundPlay = ViewBindings.findChildViewById(rootView, id);
      if (llBackgroundPlay == null) {
        break missingId;
      }

      id = R.id.ll_hide_social;
      RelativeLayout llHideSocial = ViewBindings.findChildViewById(rootView, id);
      if (llHideSocial == null) {
        break missingId;
      }

      id = R.id.ll_pip_mode;
      RelativeLayout llPipMode = ViewBindings.findChildViewById(rootView, id);
      if (llPipMode == null) {
        break missingId;
      }

      id = R.id.loginOutTv;
      TextView loginOutTv = ViewBindings.findChildViewById(rootView, id);
      if (loginOutTv == null) {
        break missingId;
      }

      id = R.id.logout_ly;
      LinearLayout logoutLy = ViewBindings.findChildViewById(rootView, id);
      if (logoutLy == null) {
        break missingId;
      }

      id = R.id.pipswitch;
      ImageView pipswitch = ViewBindings.findChildViewById(rootView, id);
      if (pipswitch == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.select_autoPlay;
      LinearLayout selectAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (selectAutoPlay == null) {
        break missingId;
      }

      id = R.id.select_backgroundPlay;
      LinearLayout selectBackgroundPlay = ViewBindings.findChildViewById(rootView, id);
      if (selectBackgroundPlay == null) {
        break missingId;
      }

      id = R.id.select_click_area;
      LinearLayout selectClickArea = ViewBindings.findChildViewById(rootView, id);
      if (selectClickArea == null) {
        break missingId;
      }

      id = R.id.select_history_area;
      LinearLayout selectHistoryArea = ViewBindings.findChildViewById(rootView, id);
      if (selectHistoryArea == null) {
        break missingId;
      }

      id = R.id.select_homeTag_area;
      LinearLayout selectHomeTagArea = ViewBindings.findChildViewById(rootView, id);
      if (selectHomeTagArea == null) {
        break missingId;
      }

      id = R.id.select_pip_area;
      LinearLayout selectPipArea = ViewBindings.findChildViewById(rootView, id);
      if (selectPipArea == null) {
        break missingId;
      }

      id = R.id.select_social;
      LinearLayout selectSocial = ViewBindings.findChildViewById(rootView, id);
      if (selectSocial == null) {
        break missingId;
      }

      id = R.id.setHomeTag;
      RelativeLayout setHomeTag = ViewBindings.findChildViewById(rootView, id);
      if (setHomeTag == null) {
        break missingId;
      }

      id = R.id.setHomeTagTv;
      TextView setHomeTagTv = ViewBindings.findChildViewById(rootView, id);
      if (setHomeTagTv == null) {
        break missingId;
      }

      id = R.id.setNoHistory;
      RelativeLayout setNoHistory = ViewBindings.findChildViewById(rootView, id);
      if (setNoHistory == null) {
        break missingId;
      }

      id = R.id.setNoHistorytext;
      TextView setNoHistorytext = ViewBindings.findChildViewById(rootView, id);
      if (setNoHistorytext == null) {
        break missingId;
      }

      id = R.id.setchild;
      RelativeLayout setchild = ViewBindings.findChildViewById(rootView, id);
      if (setchild == null) {
        break missingId;
      }

      id = R.id.setchildtext;
      TextView setchildtext = ViewBindings.findChildViewById(rootView, id);
      if (setchildtext == null) {
        break missingId;
      }

      id = R.id.setpiptext;
      TextView setpiptext = ViewBindings.findChildViewById(rootView, id);
      if (setpiptext == null) {
        break missingId;
      }

      id = R.id.social_switch;
      ImageView socialSwitch = ViewBindings.findChildViewById(rootView, id);
      if (socialSwitch == null) {
        break missingId;
      }

      id = R.id.switchHistoryoff;
      ImageView switchHistoryoff = ViewBindings.findChildViewById(rootView, id);
      if (switchHistoryoff == null) {
        break missingId;
      }

      id = R.id.switchTagOnOff;
      ImageView switchTagOnOff = ViewBindings.findChildViewById(rootView, id);
      if (switchTagOnOff == null) {
        break missingId;
      }

      id = R.id.switchonoff;
      ImageView switchonoff = ViewBindings.findChildViewById(rootView, id);
      if (switchonoff == null) {
        break missingId;
      }

      id = R.id.tv_autoPlay;
      TextView tvAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoPlay == null) {
        break missingId;
      }

      id = R.id.tv_backgroundPlay;
      TextView tvBackgroundPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundPlay == null) {
        break missingId;
      }

      id = R.id.tvCacheSize;
      TextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = R.id.tvCurrentVersion;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      // Last lookup; the order of the checks only decides which id gets reported when several are
      // missing, with the earliest in this sequence winning.
      id = R.id.txt_hide_social;
      TextView txtHideSocial = ViewBindings.findChildViewById(rootView, id);
      if (txtHideSocial == null) {
        break missingId;
      }

      // Reached only when all 36 lookups succeeded; the cast to LinearLayout is the only check on
      // the root's own type, so a root of another class fails here with ClassCastException after
      // every lookup has run.
      return new ActivitySettingNewBinding((LinearLayout) rootView, autoPlaySwitch, backBtn,
          backgroundPlaySwitch, clClear, clCurrentVersion, llAutoPlay, llBackgroundPlay,
          llHideSocial, llPipMode, loginOutTv, logoutLy, pipswitch, rlTitle, selectAutoPlay,
          selectBackgroundPlay, selectClickArea, selectHistoryArea, selectHomeTagArea,
          selectPipArea, selectSocial, setHomeTag, setHomeTagTv, setNoHistory, setNoHistorytext,
          setchild, setchildtext, setpiptext, socialSwitch, switchHistoryoff, switchTagOnOff,
          switchonoff, tvAutoPlay, tvBackgroundPlay, tvCacheSize, tvCurrentVersion, txtHideSocial);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the layout id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the decoded prefix followed by that name; throwing here instead of returning
    // null means callers never hold a partly bound object.
    throw new NullPointerException(NPStringFog.decode("").concat(missingId));
  }
}
