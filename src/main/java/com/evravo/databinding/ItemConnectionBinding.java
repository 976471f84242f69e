/*
 * Binds the item_connection layout, a FrameLayout root with nine required children: eight
 * TextViews and one plain View. inflate turns R.layout.item_connection into a view tree, and bind
 * resolves all nine ids against it. The binding is constructed only when none is missing, so each
 * public field is non-null. The three btnConn fields are typed TextView, not Button, so code using
 * them gets only TextView methods. bind works on any tree whose root is a FrameLayout carrying the
 * nine ids.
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

public final class ItemConnectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnConnConnect;

  @NonNull
  public final TextView btnConnDelete;

  @NonNull
  public final TextView btnConnEdit;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View connItemBg;

  @NonNull
  public final TextView tvConnConnected;

  @NonNull
  public final TextView tvConnExpiry;

  @NonNull
  public final TextView tvConnName;

  @NonNull
  public final TextView tvConnType;

  @NonNull
  public final TextView tvConnTypeIcon;

  /**
   * Takes the nine children in the same order as the fields; swapping two arguments of the same
   * TextView type would still compile but wire views to the wrong fields.
   */
  private ItemConnectionBinding(@NonNull FrameLayout rootView, @NonNull TextView btnConnConnect,
      @NonNull TextView btnConnDelete, @NonNull TextView btnConnEdit, @NonNull View connItemBg,
      @NonNull TextView tvConnConnected, @NonNull TextView tvConnExpiry,
      @NonNull TextView tvConnName, @NonNull TextView tvConnType,
      @NonNull TextView tvConnTypeIcon) {
    this.rootView = rootView;
    this.btnConnConnect = btnConnConnect;
    this.btnConnDelete = btnConnDelete;
    this.btnConnEdit = btnConnEdit;
    this.connItemBg = connItemBg;
    this.tvConnConnected = tvConnConnected;
    this.tvConnExpiry = tvConnExpiry;
    this.tvConnName = tvConnName;
    this.tvConnType = tvConnType;
    this.tvConnTypeIcon = tvConnTypeIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attach, so the root gets
    // no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attachToRoot true would make it return parent instead of
    // the FrameLayout that bind expects.
    View root = inflater.inflate(R.layout.item_connection, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectionBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Nine lookups run in turn, and the first null one ends the block; for example, with
      // btnConnEdit and tvConnType both absent, id stays R.id.btnConnEdit and tvConnType is never
      // searched.
      id = R.id.btnConnConnect;
      TextView btnConnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnConnect == null) {
        break missingId;
      }

      id = R.id.btnConnDelete;
      TextView btnConnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnConnDelete == null) {
        break missingId;
      }

      id = R.id.btnConnEdit;
      TextView btnConnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnConnEdit == null) {
        break missingId;
      }

      id = R.id.connItemBg;
      View connItemBg = ViewBindings.findChildViewById(rootView, id);
      if (connItemBg == null) {
        break missingId;
      }

      id = R.id.tvConnConnected;
      TextView tvConnConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvConnConnected == null) {
        break missingId;
      }

      id = R.id.tvConnExpiry;
      TextView tvConnExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvConnExpiry == null) {
        break missingId;
      }

      id = R.id.tvConnName;
      TextView tvConnName = ViewBindings.findChildViewById(rootView, id);
      if (tvConnName == null) {
        break missingId;
      }

      id = R.id.tvConnType;
      TextView tvConnType = ViewBindings.findChildViewById(rootView, id);
      if (tvConnType == null) {
        break missingId;
      }

      id = R.id.tvConnTypeIcon;
      TextView tvConnTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvConnTypeIcon == null) {
        break missingId;
      }

      return new ItemConnectionBinding((FrameLayout) rootView, btnConnConnect, btnConnDelete,
          btnConnEdit, connItemBg, tvConnConnected, tvConnExpiry, tvConnName, tvConnType,
          tvConnTypeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
