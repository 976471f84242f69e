/*
 * Gives typed access to the four required views of the VOD screen layout: a background ImageView,
 * a RecyclerView of rows, a clock TextView and a ProgressBar. inflate builds the layout and passes
 * its root to bind. bind finds each view by id and either returns a binding with every field set
 * or throws an error naming the first absent view.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

public final class ActivityVodBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivVodBg;

  @NonNull
  public final RecyclerView rvVodRows;

  @NonNull
  public final TextView tvVodClock;

  @NonNull
  public final ProgressBar vodLoading;

  private ActivityVodBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivVodBg,
      @NonNull RecyclerView rvVodRows, @NonNull TextView tvVodClock,
      @NonNull ProgressBar vodLoading) {
    this.rootView = rootView;
    this.ivVodBg = ivVodBg;
    this.rvVodRows = rvVodRows;
    this.tvVodClock = tvVodClock;
    this.vodLoading = vodLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching, when requested, is done by addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block to the throw, and id keeps the id just tried. For
    // example, if rvVodRows is absent, ivVodBg is found first, id becomes R.id.rvVodRows, and that
    // name is reported.
    missingId: {
      id = R.id.ivVodBg;
      ImageView ivVodBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVodBg == null) {
        break missingId;
      }

      id = R.id.rvVodRows;
      RecyclerView rvVodRows = ViewBindings.findChildViewById(rootView, id);
      if (rvVodRows == null) {
        break missingId;
      }

      id = R.id.tvVodClock;
      TextView tvVodClock = ViewBindings.findChildViewById(rootView, id);
      if (tvVodClock == null) {
        break missingId;
      }

      id = R.id.vodLoading;
      ProgressBar vodLoading = ViewBindings.findChildViewById(rootView, id);
      if (vodLoading == null) {
        break missingId;
      }

      // Casting requires the layout's root to be a FrameLayout; otherwise this throws
      // ClassCastException even when all four views were found.
      return new ActivityVodBinding((FrameLayout) rootView, ivVodBg, rvVodRows, tvVodClock,
          vodLoading);
    }
    // Converts the numeric id to its package:id/name resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
