/*
 * Wraps the activity_license_gate layout as a FrameLayout root plus fourteen typed child views,
 * including buttons, an EditText, a ProgressBar, text fields and two LinearLayout groups.
 * Inflation through either inflate overload ends in bind. bind finds every child by id before the
 * private constructor runs, so each public field is non-null from the moment the binding exists.
 * The first view bind cannot find stops construction with a NullPointerException that names it.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

public final class ActivityLicenseGateBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to FrameLayout; a layout with another top-level type fails
   * at that cast.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor, after bind has located that
   * view below the root.
   */
  @NonNull
  public final Button btnActivateKey;

  @NonNull
  public final Button btnGateClose;

  @NonNull
  public final Button btnGoogleSignIn;

  @NonNull
  public final Button btnPlaySubscribe;

  @NonNull
  public final EditText etLicenseKey;

  @NonNull
  public final LinearLayout licensedStatusGroup;

  @NonNull
  public final ProgressBar pbGateLoading;

  @NonNull
  public final TextView tvGateStatus;

  @NonNull
  public final TextView tvGateSubtitle;

  @NonNull
  public final TextView tvGateTitle;

  @NonNull
  public final TextView tvLicenseStatusDevice;

  @NonNull
  public final TextView tvLicenseStatusEmail;

  @NonNull
  public final TextView tvLicenseStatusExpiry;

  @NonNull
  public final LinearLayout unlicensedGroup;

  /**
   * Reachable only from bind, which has already rejected any missing view; no checks happen here.
   */
  private ActivityLicenseGateBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnActivateKey, @NonNull Button btnGateClose,
      @NonNull Button btnGoogleSignIn, @NonNull Button btnPlaySubscribe,
      @NonNull EditText etLicenseKey, @NonNull LinearLayout licensedStatusGroup,
      @NonNull ProgressBar pbGateLoading, @NonNull TextView tvGateStatus,
      @NonNull TextView tvGateSubtitle, @NonNull TextView tvGateTitle,
      @NonNull TextView tvLicenseStatusDevice, @NonNull TextView tvLicenseStatusEmail,
      @NonNull TextView tvLicenseStatusExpiry, @NonNull LinearLayout unlicensedGroup) {
    this.rootView = rootView;
    this.btnActivateKey = btnActivateKey;
    this.btnGateClose = btnGateClose;
    this.btnGoogleSignIn = btnGoogleSignIn;
    this.btnPlaySubscribe = btnPlaySubscribe;
    this.etLicenseKey = etLicenseKey;
    this.licensedStatusGroup = licensedStatusGroup;
    this.pbGateLoading = pbGateLoading;
    this.tvGateStatus = tvGateStatus;
    this.tvGateSubtitle = tvGateSubtitle;
    this.tvGateTitle = tvGateTitle;
    this.tvLicenseStatusDevice = tvLicenseStatusDevice;
    this.tvLicenseStatusEmail = tvLicenseStatusEmail;
    this.tvLicenseStatusExpiry = tvLicenseStatusExpiry;
    this.unlicensedGroup = unlicensedGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates standalone: no parent supplies layout params and nothing is attached.
   */
  @NonNull
  public static ActivityLicenseGateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so the returned view is always the layout's own root and parent
   * only shapes its layout params. When attachToParent is true, parent must be non-null because
   * addView is then called on it.
   */
  @NonNull
  public static ActivityLicenseGateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_license_gate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the fourteen children in a fixed order and stops at the first missing one. A view
   * found under the right id but with another class fails with ClassCastException at its
   * assignment. For example, if etLicenseKey is absent, the four buttons have already been found,
   * the block exits with id holding etLicenseKey's id, and the remaining views are never searched.
   */
  @NonNull
  public static ActivityLicenseGateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Every failed lookup breaks out to the throw, so the return at the end of this block runs
    // only when all fourteen views were found.
    missingId: {
      id = R.id.btnActivateKey;
      Button btnActivateKey = ViewBindings.findChildViewById(rootView, id);
      if (btnActivateKey == null) {
        break missingId;
      }

      id = R.id.btnGateClose;
      Button btnGateClose = ViewBindings.findChildViewById(rootView, id);
      if (btnGateClose == null) {
        break missingId;
      }

      id = R.id.btnGoogleSignIn;
      Button btnGoogleSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleSignIn == null) {
        break missingId;
      }

      id = R.id.btnPlaySubscribe;
      Button btnPlaySubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaySubscribe == null) {
        break missingId;
      }

      id = R.id.etLicenseKey;
      EditText etLicenseKey = ViewBindings.findChildViewById(rootView, id);
      if (etLicenseKey == null) {
        break missingId;
      }

      id = R.id.licensedStatusGroup;
      LinearLayout licensedStatusGroup = ViewBindings.findChildViewById(rootView, id);
      if (licensedStatusGroup == null) {
        break missingId;
      }

      id = R.id.pbGateLoading;
      ProgressBar pbGateLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbGateLoading == null) {
        break missingId;
      }

      id = R.id.tvGateStatus;
      TextView tvGateStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvGateStatus == null) {
        break missingId;
      }

      id = R.id.tvGateSubtitle;
      TextView tvGateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGateSubtitle == null) {
        break missingId;
      }

      id = R.id.tvGateTitle;
      TextView tvGateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGateTitle == null) {
        break missingId;
      }

      id = R.id.tvLicenseStatusDevice;
      TextView tvLicenseStatusDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseStatusDevice == null) {
        break missingId;
      }

      id = R.id.tvLicenseStatusEmail;
      TextView tvLicenseStatusEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseStatusEmail == null) {
        break missingId;
      }

      id = R.id.tvLicenseStatusExpiry;
      TextView tvLicenseStatusExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseStatusExpiry == null) {
        break missingId;
      }

      id = R.id.unlicensedGroup;
      LinearLayout unlicensedGroup = ViewBindings.findChildViewById(rootView, id);
      if (unlicensedGroup == null) {
        break missingId;
      }

      return new ActivityLicenseGateBinding((FrameLayout) rootView, btnActivateKey, btnGateClose,
          btnGoogleSignIn, btnPlaySubscribe, etLicenseKey, licensedStatusGroup, pbGateLoading,
          tvGateStatus, tvGateSubtitle, tvGateTitle, tvLicenseStatusDevice, tvLicenseStatusEmail,
          tvLicenseStatusExpiry, unlicensedGroup);
    }
    // Maps the recorded id back to its resource name for the message; an id these resources do not
    // know raises Resources.NotFoundException here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
