/*
 * Wraps the activity_browser layout so callers get typed references to nineteen of its child views
 * plus the LinearLayout root. Both inflate overloads end in bind, which looks up each child by id
 * under the root and hands them to the private constructor. A binding therefore exists only once
 * every view has been found. If any lookup fails, bind throws rather than return a partly filled
 * object, so the public final fields can be read without null checks.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

public final class ActivityBrowserBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the view it receives to LinearLayout, so a layout whose top
   * element has another type fails with ClassCastException, but only after all child lookups
   * succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view below is assigned once by the private constructor, after bind has found it
   * inside rootView's tree.
   */
  @NonNull
  public final TextView btnNavLive;

  @NonNull
  public final TextView btnNavLogout;

  @NonNull
  public final TextView btnNavSeries;

  @NonNull
  public final TextView btnNavSettings;

  @NonNull
  public final TextView btnNavVod;

  @NonNull
  public final View catDivider;

  @NonNull
  public final View dimOverlay;

  @NonNull
  public final LinearLayout headerBar;

  @NonNull
  public final LinearLayout panelCats;

  @NonNull
  public final LinearLayout panelNav;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvCats;

  @NonNull
  public final RecyclerView rvChannels;

  @NonNull
  public final TextView tvCatTitle;

  @NonNull
  public final TextView tvChannelCount;

  @NonNull
  public final TextView tvClock;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvSectionTitle;

  /**
   * Private, so instances come only from bind; it stores the references as given and relies on
   * bind to have rejected nulls.
   */
  private ActivityBrowserBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNavLive,
      @NonNull TextView btnNavLogout, @NonNull TextView btnNavSeries,
      @NonNull TextView btnNavSettings, @NonNull TextView btnNavVod, @NonNull View catDivider,
      @NonNull View dimOverlay, @NonNull LinearLayout headerBar, @NonNull LinearLayout panelCats,
      @NonNull LinearLayout panelNav, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvCats,
      @NonNull RecyclerView rvChannels, @NonNull TextView tvCatTitle,
      @NonNull TextView tvChannelCount, @NonNull TextView tvClock, @NonNull TextView tvDate,
      @NonNull TextView tvEmpty, @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.btnNavLive = btnNavLive;
    this.btnNavLogout = btnNavLogout;
    this.btnNavSeries = btnNavSeries;
    this.btnNavSettings = btnNavSettings;
    this.btnNavVod = btnNavVod;
    this.catDivider = catDivider;
    this.dimOverlay = dimOverlay;
    this.headerBar = headerBar;
    this.panelCats = panelCats;
    this.panelNav = panelNav;
    this.progressBar = progressBar;
    this.rvCats = rvCats;
    this.rvChannels = rvChannels;
    this.tvCatTitle = tvCatTitle;
    this.tvChannelCount = tvChannelCount;
    this.tvClock = tvClock;
    this.tvDate = tvDate;
    this.tvEmpty = tvEmpty;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container: the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout params. parent must
   * be non-null when attachToParent is true, because addView is called on it directly.
   */
  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    // Adding after inflation keeps root pointing at the layout's own top view; letting the
    // inflater attach would return the parent instead, and bind would then search and cast the
    // wrong view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the children in a fixed order and stops at the first one missing, so the exception
   * always names the earliest absent view in this order. For example, if both tvClock and tvDate
   * are absent, the search stops at tvClock and tvDate is never looked up.
   */
  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The labeled block gives every failure one exit: the return inside is reached only when no
    // break fired, and any break skips to the throw below.
    missingId: {
      id = R.id.btnNavLive;
      TextView btnNavLive = ViewBindings.findChildViewById(rootView, id);
      if (btnNavLive == null) {
        break missingId;
      }

      id = R.id.btnNavLogout;
      TextView btnNavLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnNavLogout == null) {
        break missingId;
      }

      id = R.id.btnNavSeries;
      TextView btnNavSeries = ViewBindings.findChildViewById(rootView, id);
      if (btnNavSeries == null) {
        break missingId;
      }

      id = R.id.btnNavSettings;
      TextView btnNavSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnNavSettings == null) {
        break missingId;
      }

      id = R.id.btnNavVod;
      TextView btnNavVod = ViewBindings.findChildViewById(rootView, id);
      if (btnNavVod == null) {
        break missingId;
      }

      id = R.id.catDivider;
      View catDivider = ViewBindings.findChildViewById(rootView, id);
      if (catDivider == null) {
        break missingId;
      }

      id = R.id.dimOverlay;
      View dimOverlay = ViewBindings.findChildViewById(rootView, id);
      if (dimOverlay == null) {
        break missingId;
      }

      id = R.id.headerBar;
      LinearLayout headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.panelCats;
      LinearLayout panelCats = ViewBindings.findChildViewById(rootView, id);
      if (panelCats == null) {
        break missingId;
      }

      id = R.id.panelNav;
      LinearLayout panelNav = ViewBindings.findChildViewById(rootView, id);
      if (panelNav == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvCats;
      RecyclerView rvCats = ViewBindings.findChildViewById(rootView, id);
      if (rvCats == null) {
        break missingId;
      }

      id = R.id.rvChannels;
      RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvChannels == null) {
        break missingId;
      }

      id = R.id.tvCatTitle;
      TextView tvCatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCatTitle == null) {
        break missingId;
      }

      id = R.id.tvChannelCount;
      TextView tvChannelCount = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelCount == null) {
        break missingId;
      }

      id = R.id.tvClock;
      TextView tvClock = ViewBindings.findChildViewById(rootView, id);
      if (tvClock == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvSectionTitle;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      return new ActivityBrowserBinding((LinearLayout) rootView, btnNavLive, btnNavLogout,
          btnNavSeries, btnNavSettings, btnNavVod, catDivider, dimOverlay, headerBar, panelCats,
          panelNav, progressBar, rvCats, rvChannels, tvCatTitle, tvChannelCount, tvClock, tvDate,
          tvEmpty, tvSectionTitle);
    }
    // Turns the numeric id into its resource name for the message; an id that rootView's resources
    // do not know makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so callers need no throws clause or catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
