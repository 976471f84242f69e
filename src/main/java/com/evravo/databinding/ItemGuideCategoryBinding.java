/*
 * Binds the item_guide_category layout, a FrameLayout root with two plain Views and one TextView.
 * inflate creates the tree from R.layout.item_guide_category, and bind resolves the three ids.
 * bind constructs the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

public final class ItemGuideCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * guideCatBg and guideCatIndicator are typed View, so only View methods apply unless the caller
   * casts.
   */
  @NonNull
  public final View guideCatBg;

  @NonNull
  public final View guideCatIndicator;

  @NonNull
  public final TextView tvGuideCatName;

  private ItemGuideCategoryBinding(@NonNull FrameLayout rootView, @NonNull View guideCatBg,
      @NonNull View guideCatIndicator, @NonNull TextView tvGuideCatName) {
    this.rootView = rootView;
    this.guideCatBg = guideCatBg;
    this.guideCatIndicator = guideCatIndicator;
    this.tvGuideCatName = tvGuideCatName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuideCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the FrameLayout itself; addView below attaches
    // it when asked and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_guide_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideCategoryBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Order is guideCatBg, guideCatIndicator, tvGuideCatName; a layout missing only the
      // indicator ends the block at the second check with id set to R.id.guideCatIndicator.
      id = R.id.guideCatBg;
      View guideCatBg = ViewBindings.findChildViewById(rootView, id);
      if (guideCatBg == null) {
        break missingId;
      }

      id = R.id.guideCatIndicator;
      View guideCatIndicator = ViewBindings.findChildViewById(rootView, id);
      if (guideCatIndicator == null) {
        break missingId;
      }

      id = R.id.tvGuideCatName;
      TextView tvGuideCatName = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideCatName == null) {
        break missingId;
      }

      return new ItemGuideCategoryBinding((FrameLayout) rootView, guideCatBg, guideCatIndicator,
          tvGuideCatName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
