/*
 * Holds typed references to the views of the dialog_license layout: a LinearLayout root with one
 * Button and three TextViews. Both inflate overloads build the tree from R.layout.dialog_license
 * and hand its root to bind. bind looks up each child by id and calls the private constructor only
 * after all four are found, so every public field is non-null once an instance exists. bind can
 * also wrap a tree inflated elsewhere, as long as its root is a LinearLayout holding all four ids.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

public final class DialogLicenseBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as LinearLayout rather than
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLicenseDlgClose;

  @NonNull
  public final TextView tvLicenseDlgDevice;

  @NonNull
  public final TextView tvLicenseDlgStatus;

  @NonNull
  public final TextView tvLicenseDlgTitle;

  private DialogLicenseBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLicenseDlgClose, @NonNull TextView tvLicenseDlgDevice,
      @NonNull TextView tvLicenseDlgStatus, @NonNull TextView tvLicenseDlgTitle) {
    this.rootView = rootView;
    this.btnLicenseDlgClose = btnLicenseDlgClose;
    this.tvLicenseDlgDevice = tvLicenseDlgDevice;
    this.tvLicenseDlgStatus = tvLicenseDlgStatus;
    this.tvLicenseDlgTitle = tvLicenseDlgTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout's own root rather than
    // parent, while a non-null parent still supplies the root's layout params; attaching, when
    // asked, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLicenseBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first missing id; for example, if only
      // tvLicenseDlgStatus is absent, id holds R.id.tvLicenseDlgStatus when the block is left, and
      // that name appears in the exception.
      id = R.id.btnLicenseDlgClose;
      Button btnLicenseDlgClose = ViewBindings.findChildViewById(rootView, id);
      if (btnLicenseDlgClose == null) {
        break missingId;
      }

      id = R.id.tvLicenseDlgDevice;
      TextView tvLicenseDlgDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseDlgDevice == null) {
        break missingId;
      }

      id = R.id.tvLicenseDlgStatus;
      TextView tvLicenseDlgStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseDlgStatus == null) {
        break missingId;
      }

      id = R.id.tvLicenseDlgTitle;
      TextView tvLicenseDlgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseDlgTitle == null) {
        break missingId;
      }

      return new DialogLicenseBinding((LinearLayout) rootView, btnLicenseDlgClose,
          tvLicenseDlgDevice, tvLicenseDlgStatus, tvLicenseDlgTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
