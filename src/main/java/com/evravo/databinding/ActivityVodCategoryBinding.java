/*
 * Binds the VOD category layout's twenty-one required views to final fields: a loading panel with
 * bar and text, a chip list, a grid, sort tabs, a search overlay with its own input, results list
 * and empty text, a detail area with cover, title, meta, plot, genres and cast, plus a background,
 * a clock and a section title. inflate creates the view tree and bind resolves each id in turn, so
 * a returned binding has no null fields. A single absent id stops binding with a
 * NullPointerException that names it.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

/**
 * Fields mirror the layout ids and are filled only by bind, so their types must match the XML
 * element types or bind fails with ClassCastException.
 */
public final class ActivityVodCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout catLoading;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivDetailCover;

  @NonNull
  public final ImageView ivVodBackground;

  @NonNull
  public final LinearLayout llSortTabs;

  @NonNull
  public final ProgressBar pbLoadingBar;

  @NonNull
  public final RecyclerView rvCatChips;

  @NonNull
  public final RecyclerView rvCategoryGrid;

  @NonNull
  public final RecyclerView rvSearchResults;

  /**
   * Looked up beneath the root, so this is a nested FrameLayout separate from rootView, even
   * though both share a type.
   */
  @NonNull
  public final FrameLayout searchOverlay;

  @NonNull
  public final LinearLayout searchPanel;

  @NonNull
  public final TextView tvDetailCast;

  @NonNull
  public final TextView tvDetailGenres;

  @NonNull
  public final TextView tvDetailMeta;

  @NonNull
  public final TextView tvDetailPlot;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvSearchBtn;

  @NonNull
  public final TextView tvSearchEmpty;

  @NonNull
  public final TextView tvVodClock;

  @NonNull
  public final TextView tvVodSectionTitle;

  /**
   * Private so the only way in is through bind, after each view has been checked.
   */
  private ActivityVodCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout catLoading, @NonNull EditText etSearch, @NonNull ImageView ivDetailCover,
      @NonNull ImageView ivVodBackground, @NonNull LinearLayout llSortTabs,
      @NonNull ProgressBar pbLoadingBar, @NonNull RecyclerView rvCatChips,
      @NonNull RecyclerView rvCategoryGrid, @NonNull RecyclerView rvSearchResults,
      @NonNull FrameLayout searchOverlay, @NonNull LinearLayout searchPanel,
      @NonNull TextView tvDetailCast, @NonNull TextView tvDetailGenres,
      @NonNull TextView tvDetailMeta, @NonNull TextView tvDetailPlot,
      @NonNull TextView tvDetailTitle, @NonNull TextView tvLoadingText,
      @NonNull TextView tvSearchBtn, @NonNull TextView tvSearchEmpty, @NonNull TextView tvVodClock,
      @NonNull TextView tvVodSectionTitle) {
    this.rootView = rootView;
    this.catLoading = catLoading;
    this.etSearch = etSearch;
    this.ivDetailCover = ivDetailCover;
    this.ivVodBackground = ivVodBackground;
    this.llSortTabs = llSortTabs;
    this.pbLoadingBar = pbLoadingBar;
    this.rvCatChips = rvCatChips;
    this.rvCategoryGrid = rvCategoryGrid;
    this.rvSearchResults = rvSearchResults;
    this.searchOverlay = searchOverlay;
    this.searchPanel = searchPanel;
    this.tvDetailCast = tvDetailCast;
    this.tvDetailGenres = tvDetailGenres;
    this.tvDetailMeta = tvDetailMeta;
    this.tvDetailPlot = tvDetailPlot;
    this.tvDetailTitle = tvDetailTitle;
    this.tvLoadingText = tvLoadingText;
    this.tvSearchBtn = tvSearchBtn;
    this.tvSearchEmpty = tvSearchEmpty;
    this.tvVodClock = tvVodClock;
    this.tvVodSectionTitle = tvVodSectionTitle;
  }

  /**
   * Returns the root object that bind was given, already cast to FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container until the caller adds it
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; passing false keeps the returned view the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_vod_category, parent, false);
    // When true, parent must be non-null, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodCategoryBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it identifies the view that was not
    // found.
    int id;
    // Lookups run from catLoading through tvVodSectionTitle. A null result breaks out of the block
    // and skips the return; if both etSearch and tvDetailCast are absent, etSearch is reported,
    // because it is checked first.
    missingId: {
      id = R.id.catLoading;
      LinearLayout catLoading = ViewBindings.findChildViewById(rootView, id);
      if (catLoading == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivDetailCover;
      ImageView ivDetailCover = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailCover == null) {
        break missingId;
      }

      id = R.id.ivVodBackground;
      ImageView ivVodBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivVodBackground == null) {
        break missingId;
      }

      id = R.id.llSortTabs;
      LinearLayout llSortTabs = ViewBindings.findChildViewById(rootView, id);
      if (llSortTabs == null) {
        break missingId;
      }

      id = R.id.pbLoadingBar;
      ProgressBar pbLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingBar == null) {
        break missingId;
      }

      id = R.id.rvCatChips;
      RecyclerView rvCatChips = ViewBindings.findChildViewById(rootView, id);
      if (rvCatChips == null) {
        break missingId;
      }

      id = R.id.rvCategoryGrid;
      RecyclerView rvCategoryGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoryGrid == null) {
        break missingId;
      }

      id = R.id.rvSearchResults;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.searchOverlay;
      FrameLayout searchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (searchOverlay == null) {
        break missingId;
      }

      id = R.id.searchPanel;
      LinearLayout searchPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      id = R.id.tvDetailCast;
      TextView tvDetailCast = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailCast == null) {
        break missingId;
      }

      id = R.id.tvDetailGenres;
      TextView tvDetailGenres = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailGenres == null) {
        break missingId;
      }

      id = R.id.tvDetailMeta;
      TextView tvDetailMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailMeta == null) {
        break missingId;
      }

      id = R.id.tvDetailPlot;
      TextView tvDetailPlot = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPlot == null) {
        break missingId;
      }

      id = R.id.tvDetailTitle;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.tvLoadingText;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      id = R.id.tvSearchBtn;
      TextView tvSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchBtn == null) {
        break missingId;
      }

      id = R.id.tvSearchEmpty;
      TextView tvSearchEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchEmpty == null) {
        break missingId;
      }

      id = R.id.tvVodClock;
      TextView tvVodClock = ViewBindings.findChildViewById(rootView, id);
      if (tvVodClock == null) {
        break missingId;
      }

      id = R.id.tvVodSectionTitle;
      TextView tvVodSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVodSectionTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a FrameLayout; with any other root type, this
      // throws ClassCastException after all twenty-one lookups have succeeded.
      return new ActivityVodCategoryBinding((FrameLayout) rootView, catLoading, etSearch,
          ivDetailCover, ivVodBackground, llSortTabs, pbLoadingBar, rvCatChips, rvCategoryGrid,
          rvSearchResults, searchOverlay, searchPanel, tvDetailCast, tvDetailGenres, tvDetailMeta,
          tvDetailPlot, tvDetailTitle, tvLoadingText, tvSearchBtn, tvSearchEmpty, tvVodClock,
          tvVodSectionTitle);
    }
    // Reached only by a break. The resource name, e.g. "com.evravo:id/tvSearchEmpty", makes the
    // message point at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means a caller never receives a binding with a missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
