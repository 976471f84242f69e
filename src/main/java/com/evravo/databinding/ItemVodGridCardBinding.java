/*
 * Inflates or wraps the item_vod_grid_card layout with a FrameLayout root and exposes a cover
 * image, a watch ProgressBar and three text views. inflate creates the root and hands it to bind,
 * which resolves the five children in a fixed order. Either all five are found and a binding is
 * returned, or an exception names the first missing resource. Fields are final, so one binding
 * stays tied to one inflated view tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

public final class ItemVodGridCardBinding implements ViewBinding {
@NonNull
private final FrameLayout rootView;

@NonNull
public final ImageView ivGridCover;

@NonNull
public final ProgressBar pbWatchProgress;

@NonNull
public final TextView tvGridFb;

@NonNull
public final TextView tvGridTitle;

@NonNull
public final TextView tvGridWatched;

private ItemVodGridCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivGridCover,
    @NonNull ProgressBar pbWatchProgress, @NonNull TextView tvGridFb,
    @NonNull TextView tvGridTitle, @NonNull TextView tvGridWatched) {
  this.rootView = rootView;
  this.ivGridCover = ivGridCover;
  this.pbWatchProgress = pbWatchProgress;
  this.tvGridFb = tvGridFb;
  this.tvGridTitle = tvGridTitle;
  this.tvGridWatched = tvGridWatched;
}

@Override
@NonNull
public FrameLayout getRoot() {
  return rootView;
}

@NonNull
public static ItemVodGridCardBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ItemVodGridCardBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // With attaching deferred, the inflater uses parent only for layout params; the addView below
  // attaches it and requires parent to be non-null when attachToParent is true.
  View root = inflater.inflate(R.layout.item_vod_grid_card, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ItemVodGridCardBinding bind(@NonNull View rootView) {
  // The body of this method is generated in a way you would not otherwise write.
  int id;
  // Lookups run ivGridCover, pbWatchProgress, tvGridFb, tvGridTitle, tvGridWatched; a layout
  // missing only tvGridWatched passes four checks, then breaks with id set to R.id.tvGridWatched.
  missingId: {
    id = R.id.ivGridCover;
    ImageView ivGridCover = ViewBindings.findChildViewById(rootView, id);
    if (ivGridCover == null) {
      break missingId;
    }

    id = R.id.pbWatchProgress;
    ProgressBar pbWatchProgress = ViewBindings.findChildViewById(rootView, id);
    if (pbWatchProgress == null) {
      break missingId;
    }

    id = R.id.tvGridFb;
    TextView tvGridFb = ViewBindings.findChildViewById(rootView, id);
    if (tvGridFb == null) {
      break missingId;
    }

    id = R.id.tvGridTitle;
    TextView tvGridTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvGridTitle == null) {
      break missingId;
    }

    id = R.id.tvGridWatched;
    TextView tvGridWatched = ViewBindings.findChildViewById(rootView, id);
    if (tvGridWatched == null) {
      break missingId;
    }

    // Only reached after all five lookups succeed; a root that is not a FrameLayout fails the cast
    // here.
    return new ItemVodGridCardBinding((FrameLayout) rootView, ivGridCover, pbWatchProgress,
        tvGridFb, tvGridTitle, tvGridWatched);
  }
  // id still holds the failed lookup's ID because each step assigned it before searching.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
