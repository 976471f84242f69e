/*
 * Wraps the item_episode layout: a FrameLayout root holding a ProgressBar and four TextViews.
 * inflate builds the tree from R.layout.item_episode and hands the root to bind. bind resolves the
 * five ids one after another and calls the private constructor only after all are found, so no
 * public field is null. bind also accepts a tree inflated by other means, provided the root is a
 * FrameLayout with those ids.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

public final class ItemEpisodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as ProgressBar, so callers reach its progress setters directly.
   */
  @NonNull
  public final ProgressBar pbEpProgress;

  @NonNull
  public final TextView tvEpDone;

  @NonNull
  public final TextView tvEpDurInList;

  @NonNull
  public final TextView tvEpName;

  @NonNull
  public final TextView tvEpNum;

  private ItemEpisodeBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar pbEpProgress,
      @NonNull TextView tvEpDone, @NonNull TextView tvEpDurInList, @NonNull TextView tvEpName,
      @NonNull TextView tvEpNum) {
    this.rootView = rootView;
    this.pbEpProgress = pbEpProgress;
    this.tvEpDone = tvEpDone;
    this.tvEpDurInList = tvEpDurInList;
    this.tvEpName = tvEpName;
    this.tvEpNum = tvEpNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned FrameLayout has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as attachToRoot makes inflate return the inflated FrameLayout rather than
    // parent, which is what bind casts.
    View root = inflater.inflate(R.layout.item_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The first missing id wins: if tvEpDone and tvEpNum are both absent, the exception names
      // tvEpDone because the block exits before tvEpNum is looked up.
      id = R.id.pbEpProgress;
      ProgressBar pbEpProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbEpProgress == null) {
        break missingId;
      }

      id = R.id.tvEpDone;
      TextView tvEpDone = ViewBindings.findChildViewById(rootView, id);
      if (tvEpDone == null) {
        break missingId;
      }

      id = R.id.tvEpDurInList;
      TextView tvEpDurInList = ViewBindings.findChildViewById(rootView, id);
      if (tvEpDurInList == null) {
        break missingId;
      }

      id = R.id.tvEpName;
      TextView tvEpName = ViewBindings.findChildViewById(rootView, id);
      if (tvEpName == null) {
        break missingId;
      }

      id = R.id.tvEpNum;
      TextView tvEpNum = ViewBindings.findChildViewById(rootView, id);
      if (tvEpNum == null) {
        break missingId;
      }

      return new ItemEpisodeBinding((FrameLayout) rootView, pbEpProgress, tvEpDone, tvEpDurInList,
          tvEpName, tvEpNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
