/*
 * Gives typed access to the views of the item_channel layout: a LinearLayout root holding one
 * ImageView and four TextViews. inflate builds the tree from R.layout.item_channel and passes its
 * root to bind. bind finds each of the five children by id before the private constructor runs, so
 * an instance never holds a null field. A tree inflated elsewhere can be wrapped directly with
 * bind if its root is a LinearLayout with those ids.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

public final class ItemChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is final and set once in the constructor, so the instance keeps
   * referring to these views even if they are later removed from the tree.
   */
  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvEpg;

  @NonNull
  public final TextView tvLogoFallback;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  private ItemChannelBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogo,
      @NonNull TextView tvEpg, @NonNull TextView tvLogoFallback, @NonNull TextView tvName,
      @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvEpg = tvEpg;
    this.tvLogoFallback = tvLogoFallback;
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated LinearLayout as the returned view instead of parent;
    // parent, when non-null, only supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Checked in field order ivLogo, tvEpg, tvLogoFallback, tvName, tvNum, and only the first
      // absent one is reported; for example, a root missing both tvName and tvNum yields an error
      // naming tvName.
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvEpg;
      TextView tvEpg = ViewBindings.findChildViewById(rootView, id);
      if (tvEpg == null) {
        break missingId;
      }

      id = R.id.tvLogoFallback;
      TextView tvLogoFallback = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoFallback == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      return new ItemChannelBinding((LinearLayout) rootView, ivLogo, tvEpg, tvLogoFallback, tvName,
          tvNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
