/*
 * Binds the views of the activity_main layout, one root FrameLayout and forty children, to typed
 * final fields. Control enters through one of the inflate overloads, which inflate the layout and
 * hand its root to bind, or goes straight to bind on an existing tree. bind resolves the forty IDs
 * one at a time in a fixed order and keeps each result in a local. It builds the object only after
 * every lookup succeeds, so a partly filled binding is never returned. A missing ID stops the scan
 * at that ID and surfaces as a NullPointerException carrying its resource name.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

/**
 * Every public field is final and non-null once bind returns, so callers can read them without
 * null checks; apart from these views the object holds no state.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot; its type matches the FrameLayout cast
   * in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The declared type of each field is the type its lookup in bind is assigned to, so the view
   * under that ID must be that class or a subclass, or binding fails with ClassCastException
   * before any field is set.
   */
  @NonNull
  public final ProgressBar buffering;

  /**
   * One of four ListView fields, with channelList, guideList and menuList; each is found by its
   * own ID, so a layout that swaps two of them binds without complaint but wires each field to the
   * other list.
   */
  @NonNull
  public final ListView catList;

  @NonNull
  public final LinearLayout channelGuide;

  @NonNull
  public final ListView channelList;

  @NonNull
  public final LinearLayout contentPanel;

  /**
   * Declared as plain View, the only field with no narrower type, so any widget class under this
   * ID binds without a cast failure; callers that need more than View methods must cast it
   * themselves.
   */
  @NonNull
  public final View epgProgress;

  @NonNull
  public final LinearLayout epgSection;

  @NonNull
  public final LinearLayout guideEpg;

  @NonNull
  public final ListView guideList;

  @NonNull
  public final LinearLayout infoBar;

  @NonNull
  public final ImageView ivChLogo;

  @NonNull
  public final LinearLayout leftMenu;

  /**
   * Same class as the root but a separate descendant, found by its own ID; settingsOverlay below
   * is also a FrameLayout.
   */
  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final ListView menuList;

  /**
   * A media3 PlayerView, so binding this layout needs the media3 UI library present; the instance
   * is the one created by inflation, and this class configures nothing on it.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LinearLayout rowLogout;

  @NonNull
  public final LinearLayout rowNext;

  @NonNull
  public final LinearLayout rowNow;

  @NonNull
  public final LinearLayout rowSub;

  @NonNull
  public final LinearLayout rowUpdate;

  @NonNull
  public final LinearLayout settingsCard;

  @NonNull
  public final FrameLayout settingsOverlay;

  /**
   * The fields run in alphabetical order of their IDs, which is also the order in which bind
   * checks them.
   */
  @NonNull
  public final TextView tvBadgeAfr;

  @NonNull
  public final TextView tvBadgeFps;

  @NonNull
  public final TextView tvBadgeLive;

  @NonNull
  public final TextView tvChLogoFallback;

  @NonNull
  public final TextView tvChName;

  @NonNull
  public final TextView tvChNum;

  @NonNull
  public final TextView tvClock;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvExpDate;

  @NonNull
  public final TextView tvGuideChName;

  @NonNull
  public final TextView tvGuideNext1;

  @NonNull
  public final TextView tvGuideNext2;

  @NonNull
  public final TextView tvGuideNow;

  @NonNull
  public final TextView tvNextTime;

  @NonNull
  public final TextView tvNextTitle;

  @NonNull
  public final TextView tvNowTime;

  @NonNull
  public final TextView tvNowTitle;

  @NonNull
  public final TextView tvUpdateStatus;

  /**
   * All forty-one arguments are positional, and many neighbours share a type, such as the runs of
   * LinearLayout and TextView parameters. Swapping two of them in the call from bind would still
   * compile and would silently bind each field to the other view, so the parameter order and the
   * call must change together.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar buffering,
      @NonNull ListView catList, @NonNull LinearLayout channelGuide, @NonNull ListView channelList,
      @NonNull LinearLayout contentPanel, @NonNull View epgProgress,
      @NonNull LinearLayout epgSection, @NonNull LinearLayout guideEpg,
      @NonNull ListView guideList, @NonNull LinearLayout infoBar, @NonNull ImageView ivChLogo,
      @NonNull LinearLayout leftMenu, @NonNull FrameLayout loadingOverlay,
      @NonNull ListView menuList, @NonNull PlayerView playerView, @NonNull LinearLayout rowLogout,
      @NonNull LinearLayout rowNext, @NonNull LinearLayout rowNow, @NonNull LinearLayout rowSub,
      @NonNull LinearLayout rowUpdate, @NonNull LinearLayout settingsCard,
      @NonNull FrameLayout settingsOverlay, @NonNull TextView tvBadgeAfr,
      @NonNull TextView tvBadgeFps, @NonNull TextView tvBadgeLive,
      @NonNull TextView tvChLogoFallback, @NonNull TextView tvChName, @NonNull TextView tvChNum,
      @NonNull TextView tvClock, @NonNull TextView tvCurrentVersion, @NonNull TextView tvExpDate,
      @NonNull TextView tvGuideChName, @NonNull TextView tvGuideNext1,
      @NonNull TextView tvGuideNext2, @NonNull TextView tvGuideNow, @NonNull TextView tvNextTime,
      @NonNull TextView tvNextTitle, @NonNull TextView tvNowTime, @NonNull TextView tvNowTitle,
      @NonNull TextView tvUpdateStatus) {
    this.rootView = rootView;
    this.buffering = buffering;
    this.catList = catList;
    this.channelGuide = channelGuide;
    this.channelList = channelList;
    this.contentPanel = contentPanel;
    this.epgProgress = epgProgress;
    this.epgSection = epgSection;
    this.guideEpg = guideEpg;
    this.guideList = guideList;
    this.infoBar = infoBar;
    this.ivChLogo = ivChLogo;
    this.leftMenu = leftMenu;
    this.loadingOverlay = loadingOverlay;
    this.menuList = menuList;
    this.playerView = playerView;
    this.rowLogout = rowLogout;
    this.rowNext = rowNext;
    this.rowNow = rowNow;
    this.rowSub = rowSub;
    this.rowUpdate = rowUpdate;
    this.settingsCard = settingsCard;
    this.settingsOverlay = settingsOverlay;
    this.tvBadgeAfr = tvBadgeAfr;
    this.tvBadgeFps = tvBadgeFps;
    this.tvBadgeLive = tvBadgeLive;
    this.tvChLogoFallback = tvChLogoFallback;
    this.tvChName = tvChName;
    this.tvChNum = tvChNum;
    this.tvClock = tvClock;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvExpDate = tvExpDate;
    this.tvGuideChName = tvGuideChName;
    this.tvGuideNext1 = tvGuideNext1;
    this.tvGuideNext2 = tvGuideNext2;
    this.tvGuideNow = tvGuideNow;
    this.tvNextTime = tvNextTime;
    this.tvNextTitle = tvNextTitle;
    this.tvNowTime = tvNowTime;
    this.tvNowTitle = tvNowTitle;
    this.tvUpdateStatus = tvUpdateStatus;
  }

  /**
   * Returns the view that inflate created or that was passed to bind, typed as FrameLayout and not
   * plain View.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and addView runs only when attachToParent is true.
   * That path needs a non-null parent, or addView throws a NullPointerException. With a parent but
   * false, the parent only shapes the root's layout params.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast on the first missing ID instead of collecting all of them, so fixing a layout can
   * take several runs.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call to the error path
    // with a single break, and id keeps the value that failed.
    missingId: {
      // The checks run in alphabetical order, so only the first missing ID is reported. For
      // example, if both rowNext and tvClock are missing, the scan stops at rowNext, and tvClock
      // is never looked up.
      id = R.id.buffering;
      ProgressBar buffering = ViewBindings.findChildViewById(rootView, id);
      if (buffering == null) {
        break missingId;
      }

      id = R.id.catList;
      ListView catList = ViewBindings.findChildViewById(rootView, id);
      if (catList == null) {
        break missingId;
      }

      id = R.id.channelGuide;
      LinearLayout channelGuide = ViewBindings.findChildViewById(rootView, id);
      if (channelGuide == null) {
        break missingId;
      }

      id = R.id.channelList;
      ListView channelList = ViewBindings.findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      // Assigned to View, so this lookup can only fail on a missing ID, never on the view's class.
      id = R.id.epgProgress;
      View epgProgress = ViewBindings.findChildViewById(rootView, id);
      if (epgProgress == null) {
        break missingId;
      }

      id = R.id.epgSection;
      LinearLayout epgSection = ViewBindings.findChildViewById(rootView, id);
      if (epgSection == null) {
        break missingId;
      }

      id = R.id.guideEpg;
      LinearLayout guideEpg = ViewBindings.findChildViewById(rootView, id);
      if (guideEpg == null) {
        break missingId;
      }

      id = R.id.guideList;
      ListView guideList = ViewBindings.findChildViewById(rootView, id);
      if (guideList == null) {
        break missingId;
      }

      id = R.id.infoBar;
      LinearLayout infoBar = ViewBindings.findChildViewById(rootView, id);
      if (infoBar == null) {
        break missingId;
      }

      id = R.id.ivChLogo;
      ImageView ivChLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivChLogo == null) {
        break missingId;
      }

      id = R.id.leftMenu;
      LinearLayout leftMenu = ViewBindings.findChildViewById(rootView, id);
      if (leftMenu == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.menuList;
      ListView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      // Fails like the others if the layout under this ID is not a PlayerView or a subclass of it.
      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rowLogout;
      LinearLayout rowLogout = ViewBindings.findChildViewById(rootView, id);
      if (rowLogout == null) {
        break missingId;
      }

      id = R.id.rowNext;
      LinearLayout rowNext = ViewBindings.findChildViewById(rootView, id);
      if (rowNext == null) {
        break missingId;
      }

      id = R.id.rowNow;
      LinearLayout rowNow = ViewBindings.findChildViewById(rootView, id);
      if (rowNow == null) {
        break missingId;
      }

      id = R.id.rowSub;
      LinearLayout rowSub = ViewBindings.findChildViewById(rootView, id);
      if (rowSub == null) {
        break missingId;
      }

      id = R.id.rowUpdate;
      LinearLayout rowUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rowUpdate == null) {
        break missingId;
      }

      id = R.id.settingsCard;
      LinearLayout settingsCard = ViewBindings.findChildViewById(rootView, id);
      if (settingsCard == null) {
        break missingId;
      }

      id = R.id.settingsOverlay;
      FrameLayout settingsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (settingsOverlay == null) {
        break missingId;
      }

      id = R.id.tvBadgeAfr;
      TextView tvBadgeAfr = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeAfr == null) {
        break missingId;
      }

      id = R.id.tvBadgeFps;
      TextView tvBadgeFps = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeFps == null) {
        break missingId;
      }

      id = R.id.tvBadgeLive;
      TextView tvBadgeLive = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeLive == null) {
        break missingId;
      }

      id = R.id.tvChLogoFallback;
      TextView tvChLogoFallback = ViewBindings.findChildViewById(rootView, id);
      if (tvChLogoFallback == null) {
        break missingId;
      }

      id = R.id.tvChName;
      TextView tvChName = ViewBindings.findChildViewById(rootView, id);
      if (tvChName == null) {
        break missingId;
      }

      id = R.id.tvChNum;
      TextView tvChNum = ViewBindings.findChildViewById(rootView, id);
      if (tvChNum == null) {
        break missingId;
      }

      id = R.id.tvClock;
      TextView tvClock = ViewBindings.findChildViewById(rootView, id);
      if (tvClock == null) {
        break missingId;
      }

      id = R.id.tvCurrentVersion;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tvExpDate;
      TextView tvExpDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpDate == null) {
        break missingId;
      }

      id = R.id.tvGuideChName;
      TextView tvGuideChName = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideChName == null) {
        break missingId;
      }

      id = R.id.tvGuideNext1;
      TextView tvGuideNext1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideNext1 == null) {
        break missingId;
      }

      id = R.id.tvGuideNext2;
      TextView tvGuideNext2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideNext2 == null) {
        break missingId;
      }

      id = R.id.tvGuideNow;
      TextView tvGuideNow = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideNow == null) {
        break missingId;
      }

      id = R.id.tvNextTime;
      TextView tvNextTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNextTime == null) {
        break missingId;
      }

      id = R.id.tvNextTitle;
      TextView tvNextTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNextTitle == null) {
        break missingId;
      }

      id = R.id.tvNowTime;
      TextView tvNowTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNowTime == null) {
        break missingId;
      }

      id = R.id.tvNowTitle;
      TextView tvNowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNowTitle == null) {
        break missingId;
      }

      id = R.id.tvUpdateStatus;
      TextView tvUpdateStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateStatus == null) {
        break missingId;
      }

      // Reached only after all forty lookups succeed. The cast requires the root passed to bind to
      // be a FrameLayout, or ClassCastException is thrown here, after every child has already been
      // found.
      return new ActivityMainBinding((FrameLayout) rootView, buffering, catList, channelGuide,
          channelList, contentPanel, epgProgress, epgSection, guideEpg, guideList, infoBar,
          ivChLogo, leftMenu, loadingOverlay, menuList, playerView, rowLogout, rowNext, rowNow,
          rowSub, rowUpdate, settingsCard, settingsOverlay, tvBadgeAfr, tvBadgeFps, tvBadgeLive,
          tvChLogoFallback, tvChName, tvChNum, tvClock, tvCurrentVersion, tvExpDate, tvGuideChName,
          tvGuideNext1, tvGuideNext2, tvGuideNow, tvNextTime, tvNextTitle, tvNowTime, tvNowTitle,
          tvUpdateStatus);
    }
    // getResourceName returns package:type/entry. For example, "com.evravo:id/catList" gives
    // the message "Missing required view with ID: com.evravo:id/catList".
    String missingId = rootView.getResources().getResourceName(id);
    // Converts the missing ID into an unchecked exception, so callers of bind and inflate are not
    // forced to catch anything, and a layout mismatch crashes at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
