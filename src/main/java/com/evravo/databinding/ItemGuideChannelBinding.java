/*
 * Gives typed access to the item_guide_channel layout: a LinearLayout root that contains a
 * LinearLayout, an ImageView and four TextViews. inflate builds the tree from
 * R.layout.item_guide_channel and passes its root to bind. bind looks up the six ids in turn and
 * constructs the binding only when every one is found, so the public fields are non-null. bind
 * alone can wrap a tree inflated elsewhere whose root is a LinearLayout with the same ids.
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

public final class ItemGuideChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * cardInner is a LinearLayout separate from the root; the binding keeps both, and getRoot
   * returns the outer one.
   */
  @NonNull
  public final LinearLayout cardInner;

  @NonNull
  public final ImageView ivGuideLogo;

  @NonNull
  public final TextView tvGuideEpg;

  @NonNull
  public final TextView tvGuideFb;

  @NonNull
  public final TextView tvGuideName;

  @NonNull
  public final TextView tvGuideNum;

  /**
   * Private, so the only way to get an instance is through bind, called directly or via inflate.
   */
  private ItemGuideChannelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardInner, @NonNull ImageView ivGuideLogo,
      @NonNull TextView tvGuideEpg, @NonNull TextView tvGuideFb, @NonNull TextView tvGuideName,
      @NonNull TextView tvGuideNum) {
    this.rootView = rootView;
    this.cardInner = cardInner;
    this.ivGuideLogo = ivGuideLogo;
    this.tvGuideEpg = tvGuideEpg;
    this.tvGuideFb = tvGuideFb;
    this.tvGuideName = tvGuideName;
    this.tvGuideNum = tvGuideNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuideChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root is returned for bind; a non-null parent still
    // contributes its layout params.
    View root = inflater.inflate(R.layout.item_guide_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideChannelBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Each lookup searches below the root at any depth, and the first null result stops the
      // block; for example, a missing tvGuideFb leaves id at R.id.tvGuideFb, and tvGuideName is
      // never searched.
      id = R.id.cardInner;
      LinearLayout cardInner = ViewBindings.findChildViewById(rootView, id);
      if (cardInner == null) {
        break missingId;
      }

      id = R.id.ivGuideLogo;
      ImageView ivGuideLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideLogo == null) {
        break missingId;
      }

      id = R.id.tvGuideEpg;
      TextView tvGuideEpg = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideEpg == null) {
        break missingId;
      }

      id = R.id.tvGuideFb;
      TextView tvGuideFb = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideFb == null) {
        break missingId;
      }

      id = R.id.tvGuideName;
      TextView tvGuideName = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideName == null) {
        break missingId;
      }

      id = R.id.tvGuideNum;
      TextView tvGuideNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideNum == null) {
        break missingId;
      }

      return new ItemGuideChannelBinding((LinearLayout) rootView, cardInner, ivGuideLogo, tvGuideEpg,
          tvGuideFb, tvGuideName, tvGuideNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
