/*
 * Inflates or wraps the item_vod_card_progress layout, whose root is the app's RoundedFrameLayout,
 * and exposes a cover image, a ProgressBar and two text views. Callers either inflate a new root
 * or pass an existing one to bind. bind checks the four children in a fixed order and throws on
 * the first one absent, naming its resource. The binding keeps no state beyond these final view
 * references.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;
import com.evravo.RoundedFrameLayout;

public final class ItemVodCardProgressBinding implements ViewBinding {
@NonNull
private final RoundedFrameLayout rootView;

@NonNull
public final ImageView ivProgressCover;

@NonNull
public final ProgressBar pbProgress;

@NonNull
public final TextView tvProgressFb;

@NonNull
public final TextView tvProgressTitle;

private ItemVodCardProgressBinding(@NonNull RoundedFrameLayout rootView,
    @NonNull ImageView ivProgressCover, @NonNull ProgressBar pbProgress,
    @NonNull TextView tvProgressFb, @NonNull TextView tvProgressTitle) {
  this.rootView = rootView;
  this.ivProgressCover = ivProgressCover;
  this.pbProgress = pbProgress;
  this.tvProgressFb = tvProgressFb;
  this.tvProgressTitle = tvProgressTitle;
}

/**
 * Narrowing the return type to RoundedFrameLayout lets callers use the custom root directly
 * without a cast.
 */
@Override
@NonNull
public RoundedFrameLayout getRoot() {
  return rootView;
}

@NonNull
public static ItemVodCardProgressBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ItemVodCardProgressBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The inflater gets parent only for layout params; the view is added by the branch below, which
  // needs a non-null parent whenever attachToParent is true.
  View root = inflater.inflate(R.layout.item_vod_card_progress, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ItemVodCardProgressBinding bind(@NonNull View rootView) {
  // The body of this method is generated in a way you would not otherwise write.
  int id;
  // Order is ivProgressCover, pbProgress, tvProgressFb, tvProgressTitle; a layout lacking
  // pbProgress stops here with id equal to R.id.pbProgress, and the two text views are not looked
  // up.
  missingId: {
    id = R.id.ivProgressCover;
    ImageView ivProgressCover = ViewBindings.findChildViewById(rootView, id);
    if (ivProgressCover == null) {
      break missingId;
    }

    id = R.id.pbProgress;
    ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
    if (pbProgress == null) {
      break missingId;
    }

    id = R.id.tvProgressFb;
    TextView tvProgressFb = ViewBindings.findChildViewById(rootView, id);
    if (tvProgressFb == null) {
      break missingId;
    }

    id = R.id.tvProgressTitle;
    TextView tvProgressTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvProgressTitle == null) {
      break missingId;
    }

    // The cast fails with ClassCastException if bind is given a root that is not a
    // RoundedFrameLayout.
    return new ItemVodCardProgressBinding((RoundedFrameLayout) rootView, ivProgressCover,
        pbProgress, tvProgressFb, tvProgressTitle);
  }
  // Resolving the name needs the root's Resources and happens only on this failure path, so a
  // successful bind does no resource lookup.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
