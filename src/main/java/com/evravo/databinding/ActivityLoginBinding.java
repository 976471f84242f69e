/*
 * Binds the views of the activity_login layout to typed fields so callers can reach them without
 * repeated lookups. Callers either call inflate, which inflates the layout and passes its root to
 * bind, or call bind on a view tree they already hold. bind looks up each of the nine required
 * children by ID in a fixed order and builds the object only if all nine are found. The first ID
 * not found stops the lookups and raises a NullPointerException naming that resource, so a layout
 * change that drops or renames one of these IDs fails at bind time and not at first use.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

/**
 * Every field is final and set once in the private constructor, so instances come only from bind
 * and all fields are non-null once it returns.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final TextView btnTypeCredentials;

  @NonNull
  public final TextView btnTypeMac;

  @NonNull
  public final EditText etMac;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final EditText etUrl;

  @NonNull
  public final EditText etUser;

  /**
   * Declared as a LinearLayout, so the view under this ID must be a LinearLayout or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutCredentials;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so the only caller is bind, which passes only views it has already checked for null.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull Button btnConnect,
      @NonNull TextView btnTypeCredentials, @NonNull TextView btnTypeMac, @NonNull EditText etMac,
      @NonNull EditText etPass, @NonNull EditText etUrl, @NonNull EditText etUser,
      @NonNull LinearLayout layoutCredentials, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnTypeCredentials = btnTypeCredentials;
    this.btnTypeMac = btnTypeMac;
    this.etMac = etMac;
    this.etPass = etPass;
    this.etUrl = etUrl;
    this.etUser = etUser;
    this.layoutCredentials = layoutCredentials;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added by hand only when asked.
   * parent must be non-null when attachToParent is true, or addView throws a NullPointerException.
   * With a parent but false, the parent only supplies layout params.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it still holds the ID that was missing, and
    // the code after the block turns that ID into its name.
    missingId: {
      id = R.id.btnConnect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btnTypeCredentials;
      TextView btnTypeCredentials = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeCredentials == null) {
        break missingId;
      }

      id = R.id.btnTypeMac;
      TextView btnTypeMac = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeMac == null) {
        break missingId;
      }

      id = R.id.etMac;
      EditText etMac = ViewBindings.findChildViewById(rootView, id);
      if (etMac == null) {
        break missingId;
      }

      id = R.id.etPass;
      EditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.etUrl;
      EditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.etUser;
      EditText etUser = ViewBindings.findChildViewById(rootView, id);
      if (etUser == null) {
        break missingId;
      }

      id = R.id.layoutCredentials;
      LinearLayout layoutCredentials = ViewBindings.findChildViewById(rootView, id);
      if (layoutCredentials == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLoginBinding((FrameLayout) rootView, btnConnect, btnTypeCredentials,
          btnTypeMac, etMac, etPass, etUrl, etUser, layoutCredentials, tvStatus);
    }
    // For example, the message reads "Missing required view with ID: com.evravo:id/tvStatus".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when a lookup found nothing; the same exception type covers every missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
