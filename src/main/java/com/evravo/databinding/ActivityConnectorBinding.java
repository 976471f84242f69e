/*
 * Wraps the activity_connector layout, exposing nineteen child views and its FrameLayout root as
 * typed final fields. Callers inflate through either inflate overload or pass an existing tree to
 * bind. bind resolves each child by id, in one fixed order, before the private constructor runs. A
 * missing id aborts construction with an exception that names the view, so no instance ever holds
 * a null field.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

public final class ActivityConnectorBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to FrameLayout; a differently typed top element throws
   * ClassCastException at construction time.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Like every view field here, set once in the constructor and never reassigned, so it stays tied
   * to the tree bind searched for as long as this binding is kept.
   */
  @NonNull
  public final View bgTypeCredentials;

  @NonNull
  public final View bgTypeMAC;

  @NonNull
  public final View bgTypeTVH;

  @NonNull
  public final FrameLayout btnTypeCredentials;

  @NonNull
  public final FrameLayout btnTypeMAC;

  @NonNull
  public final FrameLayout btnTypeTVH;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final ProgressBar pbConnectProgress;

  @NonNull
  public final RecyclerView rvConnections;

  @NonNull
  public final TextView tvConnectPct;

  @NonNull
  public final TextView tvConnecting;

  @NonNull
  public final TextView tvCredPlus;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvMACPlus;

  @NonNull
  public final TextView tvTVHPlus;

  @NonNull
  public final TextView tvTypeCred;

  @NonNull
  public final TextView tvTypeMAC;

  @NonNull
  public final TextView tvTypeTVH;

  /**
   * Only bind calls this, after all nineteen lookups returned non-null views; the constructor
   * itself checks nothing.
   */
  private ActivityConnectorBinding(@NonNull FrameLayout rootView,
      @NonNull View bgTypeCredentials, @NonNull View bgTypeMAC, @NonNull View bgTypeTVH,
      @NonNull FrameLayout btnTypeCredentials, @NonNull FrameLayout btnTypeMAC,
      @NonNull FrameLayout btnTypeTVH, @NonNull LinearLayout leftPanel,
      @NonNull FrameLayout loadingOverlay, @NonNull ProgressBar pbConnectProgress,
      @NonNull RecyclerView rvConnections, @NonNull TextView tvConnectPct,
      @NonNull TextView tvConnecting, @NonNull TextView tvCredPlus, @NonNull TextView tvEmpty,
      @NonNull TextView tvMACPlus, @NonNull TextView tvTVHPlus, @NonNull TextView tvTypeCred,
      @NonNull TextView tvTypeMAC, @NonNull TextView tvTypeTVH) {
    this.rootView = rootView;
    this.bgTypeCredentials = bgTypeCredentials;
    this.bgTypeMAC = bgTypeMAC;
    this.bgTypeTVH = bgTypeTVH;
    this.btnTypeCredentials = btnTypeCredentials;
    this.btnTypeMAC = btnTypeMAC;
    this.btnTypeTVH = btnTypeTVH;
    this.leftPanel = leftPanel;
    this.loadingOverlay = loadingOverlay;
    this.pbConnectProgress = pbConnectProgress;
    this.rvConnections = rvConnections;
    this.tvConnectPct = tvConnectPct;
    this.tvConnecting = tvConnecting;
    this.tvCredPlus = tvCredPlus;
    this.tvEmpty = tvEmpty;
    this.tvMACPlus = tvMACPlus;
    this.tvTVHPlus = tvTVHPlus;
    this.tvTypeCred = tvTypeCred;
    this.tvTypeMAC = tvTypeMAC;
    this.tvTypeTVH = tvTypeTVH;
  }

  /**
   * Hands back the same FrameLayout that bind received, typed more narrowly than the ViewBinding
   * contract requires.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attaching, so the root's layout params are not
   * taken from any container.
   */
  @NonNull
  public static ActivityConnectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while telling the inflater not to attach lets the root pick up parent's layout
   * params without being added. If attachToParent is true, parent must not be null, since addView
   * is called on it.
   */
  @NonNull
  public static ActivityConnectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_connector, parent, false);
    // Attaching separately keeps root as the layout's top view rather than the container the
    // inflater would otherwise return, which the FrameLayout cast in bind depends on.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView for each id in turn. The result is assigned to a variable of the
   * expected type, so a view that exists with the right id but the wrong class fails with
   * ClassCastException, not the missing-view message. For example, if btnTypeMAC is absent, the
   * three bgType views and btnTypeCredentials have already been found, the block exits with id set
   * to btnTypeMAC's id, and the later views are never searched.
   */
  @NonNull
  public static ActivityConnectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Any break lands after this block, so the return at its end runs only when every lookup found
    // a view.
    missingId: {
      id = R.id.bgTypeCredentials;
      View bgTypeCredentials = ViewBindings.findChildViewById(rootView, id);
      if (bgTypeCredentials == null) {
        break missingId;
      }

      id = R.id.bgTypeMAC;
      View bgTypeMAC = ViewBindings.findChildViewById(rootView, id);
      if (bgTypeMAC == null) {
        break missingId;
      }

      id = R.id.bgTypeTVH;
      View bgTypeTVH = ViewBindings.findChildViewById(rootView, id);
      if (bgTypeTVH == null) {
        break missingId;
      }

      id = R.id.btnTypeCredentials;
      FrameLayout btnTypeCredentials = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeCredentials == null) {
        break missingId;
      }

      id = R.id.btnTypeMAC;
      FrameLayout btnTypeMAC = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeMAC == null) {
        break missingId;
      }

      id = R.id.btnTypeTVH;
      FrameLayout btnTypeTVH = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeTVH == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.pbConnectProgress;
      ProgressBar pbConnectProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbConnectProgress == null) {
        break missingId;
      }

      id = R.id.rvConnections;
      RecyclerView rvConnections = ViewBindings.findChildViewById(rootView, id);
      if (rvConnections == null) {
        break missingId;
      }

      id = R.id.tvConnectPct;
      TextView tvConnectPct = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectPct == null) {
        break missingId;
      }

      id = R.id.tvConnecting;
      TextView tvConnecting = ViewBindings.findChildViewById(rootView, id);
      if (tvConnecting == null) {
        break missingId;
      }

      id = R.id.tvCredPlus;
      TextView tvCredPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvCredPlus == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvMACPlus;
      TextView tvMACPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvMACPlus == null) {
        break missingId;
      }

      id = R.id.tvTVHPlus;
      TextView tvTVHPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvTVHPlus == null) {
        break missingId;
      }

      id = R.id.tvTypeCred;
      TextView tvTypeCred = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeCred == null) {
        break missingId;
      }

      id = R.id.tvTypeMAC;
      TextView tvTypeMAC = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeMAC == null) {
        break missingId;
      }

      id = R.id.tvTypeTVH;
      TextView tvTypeTVH = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeTVH == null) {
        break missingId;
      }

      return new ActivityConnectorBinding((FrameLayout) rootView, bgTypeCredentials, bgTypeMAC,
          bgTypeTVH, btnTypeCredentials, btnTypeMAC, btnTypeTVH, leftPanel, loadingOverlay,
          pbConnectProgress, rvConnections, tvConnectPct, tvConnecting, tvCredPlus, tvEmpty,
          tvMACPlus, tvTVHPlus, tvTypeCred, tvTypeMAC, tvTypeTVH);
    }
    // Converts the recorded id to its resource name for the error text; an id unknown to these
    // resources would raise Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
