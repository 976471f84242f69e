/*
 * Binds the fourteen required views of the VOD detail layout to final fields. These are three
 * TextViews used as back, play and restart controls, a backdrop and a poster image, text for
 * title, meta, plot, cast, director and watch label, a genre row container, and two ProgressBars
 * for loading and watch progress. inflate builds the tree and passes its root to bind, and bind
 * either returns a binding with all views resolved or throws naming the first id it could not
 * find. The fields never change after the private constructor sets them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

/**
 * Fields are named after the layout ids and filled only by bind, whose generic lookups are
 * assigned to these types; the view behind each id must be of the declared type.
 */
public final class ActivityVodDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnDetailBack;

  @NonNull
  public final TextView btnDetailPlay;

  @NonNull
  public final TextView btnDetailRestart;

  @NonNull
  public final ImageView detailBackdrop;

  @NonNull
  public final TextView detailCast;

  @NonNull
  public final TextView detailDirector;

  @NonNull
  public final LinearLayout detailGenreRow;

  /**
   * One of two ProgressBars in this layout; this one is bound to detailLoading, the other to
   * detailWatchProgress.
   */
  @NonNull
  public final ProgressBar detailLoading;

  @NonNull
  public final TextView detailMeta;

  @NonNull
  public final TextView detailPlot;

  @NonNull
  public final ImageView detailPoster;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final TextView detailWatchLabel;

  @NonNull
  public final ProgressBar detailWatchProgress;

  /**
   * Private so instances exist only after bind has confirmed every view is present.
   */
  private ActivityVodDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView btnDetailBack,
      @NonNull TextView btnDetailPlay, @NonNull TextView btnDetailRestart,
      @NonNull ImageView detailBackdrop, @NonNull TextView detailCast,
      @NonNull TextView detailDirector, @NonNull LinearLayout detailGenreRow,
      @NonNull ProgressBar detailLoading, @NonNull TextView detailMeta,
      @NonNull TextView detailPlot, @NonNull ImageView detailPoster, @NonNull TextView detailTitle,
      @NonNull TextView detailWatchLabel, @NonNull ProgressBar detailWatchProgress) {
    this.rootView = rootView;
    this.btnDetailBack = btnDetailBack;
    this.btnDetailPlay = btnDetailPlay;
    this.btnDetailRestart = btnDetailRestart;
    this.detailBackdrop = detailBackdrop;
    this.detailCast = detailCast;
    this.detailDirector = detailDirector;
    this.detailGenreRow = detailGenreRow;
    this.detailLoading = detailLoading;
    this.detailMeta = detailMeta;
    this.detailPlot = detailPlot;
    this.detailPoster = detailPoster;
    this.detailTitle = detailTitle;
    this.detailWatchLabel = detailWatchLabel;
    this.detailWatchProgress = detailWatchProgress;
  }

  /**
   * Returns the same root bind received, typed as FrameLayout to match the layout's top element.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not applied until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; attaching is done separately so the returned
    // view is always the layout root.
    View root = inflater.inflate(R.layout.activity_vod_detail, parent, false);
    // Needs a non-null parent when true, since addView runs on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodDetailBinding bind(@NonNull View rootView) {
    // Rewritten before every lookup so that, after a break, it holds the id of the view that was
    // absent.
    int id;
    // Lookups run from btnDetailBack to detailWatchProgress, and the first null ends the block.
    // For example, with btnDetailPlay present and btnDetailRestart absent, id becomes
    // R.id.btnDetailRestart, the break skips the return, and that name is reported.
    missingId: {
      id = R.id.btnDetailBack;
      TextView btnDetailBack = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailBack == null) {
        break missingId;
      }

      id = R.id.btnDetailPlay;
      TextView btnDetailPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailPlay == null) {
        break missingId;
      }

      id = R.id.btnDetailRestart;
      TextView btnDetailRestart = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailRestart == null) {
        break missingId;
      }

      id = R.id.detailBackdrop;
      ImageView detailBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (detailBackdrop == null) {
        break missingId;
      }

      id = R.id.detailCast;
      TextView detailCast = ViewBindings.findChildViewById(rootView, id);
      if (detailCast == null) {
        break missingId;
      }

      id = R.id.detailDirector;
      TextView detailDirector = ViewBindings.findChildViewById(rootView, id);
      if (detailDirector == null) {
        break missingId;
      }

      id = R.id.detailGenreRow;
      LinearLayout detailGenreRow = ViewBindings.findChildViewById(rootView, id);
      if (detailGenreRow == null) {
        break missingId;
      }

      id = R.id.detailLoading;
      ProgressBar detailLoading = ViewBindings.findChildViewById(rootView, id);
      if (detailLoading == null) {
        break missingId;
      }

      id = R.id.detailMeta;
      TextView detailMeta = ViewBindings.findChildViewById(rootView, id);
      if (detailMeta == null) {
        break missingId;
      }

      id = R.id.detailPlot;
      TextView detailPlot = ViewBindings.findChildViewById(rootView, id);
      if (detailPlot == null) {
        break missingId;
      }

      id = R.id.detailPoster;
      ImageView detailPoster = ViewBindings.findChildViewById(rootView, id);
      if (detailPoster == null) {
        break missingId;
      }

      id = R.id.detailTitle;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.detailWatchLabel;
      TextView detailWatchLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailWatchLabel == null) {
        break missingId;
      }

      id = R.id.detailWatchProgress;
      ProgressBar detailWatchProgress = ViewBindings.findChildViewById(rootView, id);
      if (detailWatchProgress == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityVodDetailBinding((FrameLayout) rootView, btnDetailBack, btnDetailPlay,
          btnDetailRestart, detailBackdrop, detailCast, detailDirector, detailGenreRow,
          detailLoading, detailMeta, detailPlot, detailPoster, detailTitle, detailWatchLabel,
          detailWatchProgress);
    }
    // Only reached via a break. Converts the id to its resource name, e.g.
    // "com.evravo:id/detailPoster", for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps callers from getting a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
