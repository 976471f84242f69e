/*
 * Holds typed references to the twelve required views of the series detail layout, so callers read
 * fields instead of searching the view tree. An instance comes from inflate, which builds the
 * layout and hands its root to bind, or from bind alone for a tree that already exists. bind looks
 * up every id and either returns a binding with all fields set or throws, so a returned instance
 * never carries a null field. Every field is final and is set once by the private constructor.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivitySeriesDetailBinding implements ViewBinding {
  /**
   * Root of the layout as handed to bind and returned by getRoot; bind narrows it to FrameLayout
   * before storing it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSeriesBackdrop;

  @NonNull
  public final ImageView ivSeriesPoster;

  @NonNull
  public final LinearLayout llEpisodeDetail;

  @NonNull
  public final ProgressBar pbSeriesLoading;

  @NonNull
  public final RecyclerView rvSeriesEpisodes;

  @NonNull
  public final RecyclerView rvSeriesSeasons;

  @NonNull
  public final TextView tvEpMeta;

  @NonNull
  public final TextView tvEpPlot;

  @NonNull
  public final TextView tvEpTitle;

  @NonNull
  public final TextView tvSeriesMeta;

  @NonNull
  public final TextView tvSeriesPlot;

  @NonNull
  public final TextView tvSeriesTitle;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ActivitySeriesDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivSeriesBackdrop, @NonNull ImageView ivSeriesPoster,
      @NonNull LinearLayout llEpisodeDetail, @NonNull ProgressBar pbSeriesLoading,
      @NonNull RecyclerView rvSeriesEpisodes, @NonNull RecyclerView rvSeriesSeasons,
      @NonNull TextView tvEpMeta, @NonNull TextView tvEpPlot, @NonNull TextView tvEpTitle,
      @NonNull TextView tvSeriesMeta, @NonNull TextView tvSeriesPlot,
      @NonNull TextView tvSeriesTitle) {
    this.rootView = rootView;
    this.ivSeriesBackdrop = ivSeriesBackdrop;
    this.ivSeriesPoster = ivSeriesPoster;
    this.llEpisodeDetail = llEpisodeDetail;
    this.pbSeriesLoading = pbSeriesLoading;
    this.rvSeriesEpisodes = rvSeriesEpisodes;
    this.rvSeriesSeasons = rvSeriesSeasons;
    this.tvEpMeta = tvEpMeta;
    this.tvEpPlot = tvEpPlot;
    this.tvEpTitle = tvEpTitle;
    this.tvSeriesMeta = tvSeriesMeta;
    this.tvSeriesPlot = tvSeriesPlot;
    this.tvSeriesTitle = tvSeriesTitle;
  }

  /**
   * Satisfies ViewBinding by returning the same root object bind received, typed as FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot derive layout params for the root from a parent,
    // so the root's layout_* attributes take effect only once the caller places it in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so LayoutInflater uses it only to build the
    // root's layout params. Attaching is done by hand below so that the variable always holds the
    // layout root, not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_series_detail, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeriesDetailBinding bind(@NonNull View rootView) {
    // Declared outside the block and reassigned before each lookup, so after any break it still
    // holds the id of the view that was not found.
    int id;
    // A null lookup breaks out of this labeled block, skipping the return and falling through to
    // the throw below. The lookups run in a fixed order, so when several views are absent, the
    // first one in this order is the one reported.
    missingId: {
      id = R.id.ivSeriesBackdrop;
      ImageView ivSeriesBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (ivSeriesBackdrop == null) {
        break missingId;
      }

      id = R.id.ivSeriesPoster;
      ImageView ivSeriesPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivSeriesPoster == null) {
        break missingId;
      }

      id = R.id.llEpisodeDetail;
      LinearLayout llEpisodeDetail = ViewBindings.findChildViewById(rootView, id);
      if (llEpisodeDetail == null) {
        break missingId;
      }

      id = R.id.pbSeriesLoading;
      ProgressBar pbSeriesLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbSeriesLoading == null) {
        break missingId;
      }

      id = R.id.rvSeriesEpisodes;
      RecyclerView rvSeriesEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvSeriesEpisodes == null) {
        break missingId;
      }

      id = R.id.rvSeriesSeasons;
      RecyclerView rvSeriesSeasons = ViewBindings.findChildViewById(rootView, id);
      if (rvSeriesSeasons == null) {
        break missingId;
      }

      id = R.id.tvEpMeta;
      TextView tvEpMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvEpMeta == null) {
        break missingId;
      }

      id = R.id.tvEpPlot;
      TextView tvEpPlot = ViewBindings.findChildViewById(rootView, id);
      if (tvEpPlot == null) {
        break missingId;
      }

      id = R.id.tvEpTitle;
      TextView tvEpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEpTitle == null) {
        break missingId;
      }

      id = R.id.tvSeriesMeta;
      TextView tvSeriesMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesMeta == null) {
        break missingId;
      }

      id = R.id.tvSeriesPlot;
      TextView tvSeriesPlot = ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesPlot == null) {
        break missingId;
      }

      id = R.id.tvSeriesTitle;
      TextView tvSeriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a FrameLayout; any other root type
      // fails here with ClassCastException rather than the missing-view error.
      return new ActivitySeriesDetailBinding((FrameLayout) rootView, ivSeriesBackdrop,
          ivSeriesPoster, llEpisodeDetail, pbSeriesLoading, rvSeriesEpisodes, rvSeriesSeasons,
          tvEpMeta, tvEpPlot, tvEpTitle, tvSeriesMeta, tvSeriesPlot, tvSeriesTitle);
    }
    // Reached only through a break. Turns the numeric id into its resource name, e.g.
    // "com.evravo:id/tvEpTitle", so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller can never hold a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
