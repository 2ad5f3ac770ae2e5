/*
 * Holds typed references to the views of the activity_notice layout, so callers need no repeated
 * id lookups. A caller either inflates the layout through one of the inflate overloads, which end
 * in bind, or passes an existing root view straight to bind. bind looks up the sixteen child views
 * in a fixed order and builds the binding only when every one is found; otherwise it throws,
 * naming the first missing id. The root must be a LinearLayout, since getRoot returns it as that
 * type.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityNoticeBinding implements ViewBinding {
  /**
   * The inflated root itself, kept private and reachable only through getRoot; every public field
   * below is a descendant that bind found under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView adImagesRV;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final ConstraintLayout emptyCl;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ProgressBar loadingImage;

  @NonNull
  public final TextView loadingTxt;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ConstraintLayout mainCl;

  @NonNull
  public final ImageView noDataImg;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout refreshLayout;

  @NonNull
  public final RecyclerView rvNav;

  @NonNull
  public final RecyclerView rvTop;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvExtend;

  /**
   * Only bind calls this constructor, after checking that each argument is non-null, so every
   * final field stays non-null for the binding's life.
   */
  private ActivityNoticeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView adImagesRV,
      @NonNull ImageView backImg, @NonNull ConstraintLayout emptyCl, @NonNull Guideline guideline,
      @NonNull ProgressBar loadingImage, @NonNull TextView loadingTxt,
      @NonNull LinearLayout loadingView, @NonNull ConstraintLayout mainCl,
      @NonNull ImageView noDataImg, @NonNull TextView noDataText,
      @NonNull LinearLayout refreshLayout, @NonNull RecyclerView rvNav, @NonNull RecyclerView rvTop,
      @NonNull TextView titleTv, @NonNull TextView tvContent, @NonNull TextView tvExtend) {
    this.rootView = rootView;
    this.adImagesRV = adImagesRV;
    this.backImg = backImg;
    this.emptyCl = emptyCl;
    this.guideline = guideline;
    this.loadingImage = loadingImage;
    this.loadingTxt = loadingTxt;
    this.loadingView = loadingView;
    this.mainCl = mainCl;
    this.noDataImg = noDataImg;
    this.noDataText = noDataText;
    this.refreshLayout = refreshLayout;
    this.rvNav = rvNav;
    this.rvTop = rvTop;
    this.titleTv = titleTv;
    this.tvContent = tvContent;
    this.tvExtend = tvExtend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to inflate so that layout params are generated for the root, but
    // attaching is always done by hand below rather than by the inflater, so bind receives the
    // same root either way.
    View root = inflater.inflate(R.layout.activity_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every failed lookup: id is set before each search, so
    // after a break it still holds the id that was not found, and the later lookups are skipped.
    // For example, if adImagesRV exists but back_img does not, id ends as R.id.back_img.
    missingId: {
      id = R.id.adImagesRV;
      RecyclerView adImagesRV = ViewBindings.findChildViewById(rootView, id);
      if (adImagesRV == null) {
        break missingId;
      }

      id = R.id.back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.emptyCl;
      ConstraintLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
      if (emptyCl == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.loading_image;
      ProgressBar loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      // This id comes from the shell module's resources, not the app's own R.
      id = shell.host.module.quicka.R.id.loading_txt;
      TextView loadingTxt = ViewBindings.findChildViewById(rootView, id);
      if (loadingTxt == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mainCl;
      ConstraintLayout mainCl = ViewBindings.findChildViewById(rootView, id);
      if (mainCl == null) {
        break missingId;
      }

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

      id = R.id.refreshLayout;
      LinearLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_nav;
      RecyclerView rvNav = ViewBindings.findChildViewById(rootView, id);
      if (rvNav == null) {
        break missingId;
      }

      id = R.id.rv_top;
      RecyclerView rvTop = ViewBindings.findChildViewById(rootView, id);
      if (rvTop == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_extend;
      TextView tvExtend = ViewBindings.findChildViewById(rootView, id);
      if (tvExtend == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a root of another type fails here
      // with a ClassCastException even when every child was found.
      return new ActivityNoticeBinding((LinearLayout) rootView, adImagesRV, backImg, emptyCl,
          guideline, loadingImage, loadingTxt, loadingView, mainCl, noDataImg, noDataText,
          refreshLayout, rvNav, rvTop, titleTv, tvContent, tvExtend);
    }
    // getResourceName turns the leftover id into its full resource name in the package:type/entry
    // form, for instance ending in id/back_img, so the thrown message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(NPStringFog.decode("").concat(missingId));
  }
}
