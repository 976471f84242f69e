/*
 * Holds the views of the item_epg_row layout: a LinearLayout root with two nested LinearLayouts, a
 * HorizontalScrollView, an ImageView and two TextViews. inflate creates the tree from
 * R.layout.item_epg_row, and bind fetches the six children by id. bind throws an exception naming
 * the first one absent, so every public field is non-null in a built instance. Each lookup
 * searches below the root at any depth, not only among its direct children.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

public final class ItemEpgRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout epgChannelInfo;

  /**
   * Exposed as a LinearLayout, so children can be added or removed on it directly; the binding
   * itself never changes its contents.
   */
  @NonNull
  public final LinearLayout epgProgramContainer;

  /**
   * Typed as HorizontalScrollView, giving access to its scroll methods without a cast.
   */
  @NonNull
  public final HorizontalScrollView epgProgramScroll;

  @NonNull
  public final ImageView ivEpgLogo;

  @NonNull
  public final TextView tvEpgChannelName;

  @NonNull
  public final TextView tvEpgLogoFb;

  private ItemEpgRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout epgChannelInfo, @NonNull LinearLayout epgProgramContainer,
      @NonNull HorizontalScrollView epgProgramScroll, @NonNull ImageView ivEpgLogo,
      @NonNull TextView tvEpgChannelName, @NonNull TextView tvEpgLogoFb) {
    this.rootView = rootView;
    this.epgChannelInfo = epgChannelInfo;
    this.epgProgramContainer = epgProgramContainer;
    this.epgProgramScroll = epgProgramScroll;
    this.ivEpgLogo = ivEpgLogo;
    this.tvEpgChannelName = tvEpgChannelName;
    this.tvEpgLogoFb = tvEpgLogoFb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpgRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpgRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row's LinearLayout; when attachToParent
    // is true, the following addView needs a non-null parent.
    View root = inflater.inflate(R.layout.item_epg_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpgRowBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Lookup order follows the field order; if epgProgramScroll is missing, id holds
      // R.id.epgProgramScroll at the break, and ivEpgLogo onward are skipped.
      id = R.id.epgChannelInfo;
      LinearLayout epgChannelInfo = ViewBindings.findChildViewById(rootView, id);
      if (epgChannelInfo == null) {
        break missingId;
      }

      id = R.id.epgProgramContainer;
      LinearLayout epgProgramContainer = ViewBindings.findChildViewById(rootView, id);
      if (epgProgramContainer == null) {
        break missingId;
      }

      id = R.id.epgProgramScroll;
      HorizontalScrollView epgProgramScroll = ViewBindings.findChildViewById(rootView, id);
      if (epgProgramScroll == null) {
        break missingId;
      }

      id = R.id.ivEpgLogo;
      ImageView ivEpgLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivEpgLogo == null) {
        break missingId;
      }

      id = R.id.tvEpgChannelName;
      TextView tvEpgChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvEpgChannelName == null) {
        break missingId;
      }

      id = R.id.tvEpgLogoFb;
      TextView tvEpgLogoFb = ViewBindings.findChildViewById(rootView, id);
      if (tvEpgLogoFb == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind was handed a tree whose root is not a
      // LinearLayout.
      return new ItemEpgRowBinding((LinearLayout) rootView, epgChannelInfo, epgProgramContainer,
          epgProgramScroll, ivEpgLogo, tvEpgChannelName, tvEpgLogoFb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
