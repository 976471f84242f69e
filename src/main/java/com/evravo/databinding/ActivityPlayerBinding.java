/*
 * Connects the views of the activity_player layout to typed, final fields, so callers reach each
 * widget without their own findViewById calls. Callers either inflate the layout through one of
 * the two inflate methods, which both end in bind, or hand an already inflated root straight to
 * bind. bind looks up every required ID in a fixed alphabetical order. The first ID it cannot find
 * aborts the whole binding with a NullPointerException that names that ID. Only when every lookup
 * succeeds does it call the private constructor, which stores each view once; getRoot then returns
 * the FrameLayout root that all of the found views sit under.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

/**
 * ViewBinding for activity_player.xml
 * This binds layout IDs directly to variables.
 */
public final class ActivityPlayerBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy, kept private and exposed through getRoot. bind casts the given
     * root to FrameLayout only after all ID lookups have passed, so a layout whose top element is
     * another class fails at that cast with a ClassCastException, not at any field lookup.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The five btnVod fields are declared as TextView, so the layout may put any TextView or
     * subclass under those IDs, a Button included, but no other widget class. These fields, like
     * all the public ones below, are final and set only by the constructor. Callers can change
     * what the views show but never which view a field refers to.
     */
    @NonNull public final TextView btnVodAudio;
    @NonNull public final TextView btnVodBack30;
    @NonNull public final TextView btnVodFwd30;
    @NonNull public final TextView btnVodPlayPause;
    @NonNull public final TextView btnVodSub;
    /**
     * Typed ProgressBar: if the bufferingIndicator ID sits on a view of a different class, the
     * implicit cast in bind throws ClassCastException instead of the missing-view
     * NullPointerException.
     */
    @NonNull public final ProgressBar bufferingIndicator;
    /**
     * channelGuide, epgDetailPanel and epgGuide are typed as concrete layout classes. Switching an
     * XML element between LinearLayout and FrameLayout therefore requires changing the field, the
     * constructor parameter and the local in bind together.
     */
    @NonNull public final LinearLayout channelGuide;
    @NonNull public final FrameLayout epgDetailPanel;
    @NonNull public final FrameLayout epgGuide;
    /**
     * epgNowLine and epgProgress are plain View, the loosest type here. Any widget under these IDs
     * is accepted, and callers only get the members View itself offers, such as visibility and
     * layout parameters.
     */
    @NonNull public final View epgNowLine;
    @NonNull public final View epgProgress;
    /**
     * epgProgressTrack is a FrameLayout and is bound by its own lookup, independent of the plain
     * View epgProgress above it.
     */
    @NonNull public final FrameLayout epgProgressTrack;
    @NonNull public final LinearLayout epgTimeContainer;
    /**
     * HorizontalScrollView gives callers horizontal scroll methods on epgTimeScroll. The
     * LinearLayout epgTimeContainer is bound by a separate lookup, and nothing in this class ties
     * the two together.
     */
    @NonNull public final HorizontalScrollView epgTimeScroll;
    @NonNull public final LinearLayout errorOverlay;
    @NonNull public final LinearLayout guideBanner;
    @NonNull public final LinearLayout guideCatPanel;
    /**
     * guideDimOverlay and guideEpgProgress are plain View, like epgNowLine, so their element class
     * in the layout can change without touching this binding.
     */
    @NonNull public final View guideDimOverlay;
    @NonNull public final View guideEpgProgress;
    /**
     * infoOverlay is a FrameLayout, while errorOverlay and numpadOverlay are LinearLayout. Each
     * XML element must be of exactly the declared class or a subclass of it.
     */
    @NonNull public final FrameLayout infoOverlay;
    /**
     * The four ImageView fields hold the image widgets only. This class sets no drawable, so each
     * one shows whatever its layout XML declares.
     */
    @NonNull public final ImageView ivEpgDetail;
    @NonNull public final ImageView ivInfoPicon;
    @NonNull public final ImageView ivNextEpCover;
    @NonNull public final ImageView ivVodCtrlPicon;
    /**
     * layoutEpgNext and layoutEpgNow are LinearLayout containers. The TextViews tvEpgNextTime,
     * tvEpgNextTitle, tvEpgNowTime and tvEpgNowTitle further down are separate fields, so changing
     * a container's visibility and setting text go through different references.
     */
    @NonNull public final LinearLayout layoutEpgNext;
    @NonNull public final LinearLayout layoutEpgNow;
    @NonNull public final LinearLayout leftMenu;
    /**
     * liveRetryBanner is typed TextView like the menu items that follow, so the same text and
     * visibility calls apply to it.
     */
    @NonNull public final TextView liveRetryBanner;
    /**
     * The nine menu TextViews each match one R.id constant of the same name. Renaming an ID in the
     * XML without renaming it here fails the build, because the referenced R.id constant no longer
     * exists.
     */
    @NonNull public final TextView menuItemConnector;
    @NonNull public final TextView menuItemLicense;
    @NonNull public final TextView menuItemLive;
    @NonNull public final TextView menuItemLogout;
    @NonNull public final TextView menuItemRefresh;
    @NonNull public final TextView menuItemSeries;
    @NonNull public final TextView menuItemSettings;
    @NonNull public final TextView menuItemVod;
    @NonNull public final TextView menuVersion;
    /**
     * nextEpisodePrompt and numpadOverlay are LinearLayout containers. tvNextEpTitle,
     * tvNumpadDigits and ivNextEpCover are separate fields, each found by its own lookup.
     */
    @NonNull public final LinearLayout nextEpisodePrompt;
    @NonNull public final LinearLayout numpadOverlay;
    /**
     * pipBgView is plain View, so any element class in the layout satisfies it.
     */
    @NonNull public final View pipBgView;
    /**
     * Typed as the media3 PlayerView, so this binding only compiles with the media3 ui library on
     * the classpath. This class never attaches a Player to it.
     */
    @NonNull public final PlayerView playerView;
    /**
     * The four RecyclerView fields are handed over with no adapter or layout manager set by this
     * class. A RecyclerView without a layout manager lays out no items, so unless the XML names
     * one, code outside the binding must supply both before any list appears.
     */
    @NonNull public final RecyclerView rvEpgGuide;
    @NonNull public final RecyclerView rvGuideCategories;
    @NonNull public final RecyclerView rvGuideChannels;
    @NonNull public final RecyclerView rvSuggestions;
    /**
     * The eight settingsItem fields are LinearLayout containers. The value TextViews
     * (tvAdultPinVal and the tvSettings...Val fields) and the two SwitchCompat fields are bound
     * separately from them.
     */
    @NonNull public final LinearLayout settingsItemAdultPin;
    @NonNull public final LinearLayout settingsItemAfr;
    @NonNull public final LinearLayout settingsItemAudio;
    @NonNull public final LinearLayout settingsItemDisclaimer;
    @NonNull public final LinearLayout settingsItemOsd;
    @NonNull public final LinearLayout settingsItemSub;
    @NonNull public final LinearLayout settingsItemSubBg;
    @NonNull public final LinearLayout settingsItemUpdate;
    /**
     * settingsPanel is a LinearLayout and settingsScrollView a ScrollView. A ScrollView accepts at
     * most one direct child, so adding a second child to settingsScrollView at runtime throws
     * IllegalStateException.
     */
    @NonNull public final LinearLayout settingsPanel;
    @NonNull public final ScrollView settingsScrollView;
    /**
     * standaloneSubtitleView is a media3 SubtitleView bound apart from playerView. This class
     * feeds it no cues and does not link it to the player view.
     */
    @NonNull public final SubtitleView standaloneSubtitleView;
    /**
     * Both SwitchCompat fields come from appcompat, so the layout must use that class or a
     * subclass under switchAfr and switchSubtitleBg. The platform Switch is not a SwitchCompat and
     * would fail the cast in bind. The checked state is not read or set here.
     */
    @NonNull public final SwitchCompat switchAfr;
    @NonNull public final SwitchCompat switchSubtitleBg;
    /**
     * trackMenu, trackMenuLeft, trackMenuRight and trackMenuRightContent are four independent
     * lookups. trackMenuRight is a ScrollView, so the one-direct-child rule noted for
     * settingsScrollView applies to it too, while trackMenuRightContent is a LinearLayout with no
     * such limit.
     */
    @NonNull public final LinearLayout trackMenu;
    /**
     * trackMenuDivider is plain View; only its presence, not its class, is checked.
     */
    @NonNull public final View trackMenuDivider;
    @NonNull public final LinearLayout trackMenuLeft;
    @NonNull public final ScrollView trackMenuRight;
    @NonNull public final LinearLayout trackMenuRightContent;
    /**
     * All fields with the tv prefix are TextView. Their text at bind time is whatever the layout
     * XML sets, since this class writes no text.
     */
    @NonNull public final TextView tvAdultPinVal;
    @NonNull public final TextView tvAfrBadge;
    @NonNull public final TextView tvChannelName;
    @NonNull public final TextView tvEpgClock;
    @NonNull public final TextView tvEpgDetailDesc;
    @NonNull public final TextView tvEpgDetailName;
    @NonNull public final TextView tvEpgDetailNext;
    @NonNull public final TextView tvEpgDetailNow;
    @NonNull public final TextView tvEpgDetailNowTitle;
    @NonNull public final TextView tvEpgNextTime;
    @NonNull public final TextView tvEpgNextTitle;
    @NonNull public final TextView tvEpgNowTime;
    @NonNull public final TextView tvEpgNowTitle;
    @NonNull public final TextView tvError;
    @NonNull public final TextView tvGuideBannerCategory;
    @NonNull public final TextView tvGuideBannerDate;
    @NonNull public final TextView tvGuideChannelName;
    @NonNull public final TextView tvGuideClock;
    @NonNull public final TextView tvGuideEpgDesc;
    @NonNull public final TextView tvGuideEpgNext;
    /**
     * tvGuideEpgNext2 has its own ID. It sorts before tvGuideEpgNow because after the shared
     * prefix "tvGuideEpgN" the next letters are 'e' and 'o', and 'e' comes first; that is why it
     * sits here in both the field list and the lookup order.
     */
    @NonNull public final TextView tvGuideEpgNext2;
    @NonNull public final TextView tvGuideEpgNow;
    @NonNull public final TextView tvGuideEpgNowTitle;
    @NonNull public final TextView tvInfoPiconFb;
    @NonNull public final TextView tvInfoSsl;
    @NonNull public final TextView tvInfoTechInfo;
    @NonNull public final TextView tvNextEpTitle;
    @NonNull public final TextView tvNumpadDigits;
    @NonNull public final TextView tvPlayerClock;
    @NonNull public final TextView tvSettingsAudioVal;
    @NonNull public final TextView tvSettingsDeviceId;
    @NonNull public final TextView tvSettingsOsdVal;
    @NonNull public final TextView tvSettingsSubVal;
    @NonNull public final TextView tvTrackMenuAudio;
    @NonNull public final TextView tvTrackMenuGuide;
    @NonNull public final TextView tvTrackMenuSub;
    @NonNull public final TextView tvUpdateReadyLabel;
    @NonNull public final TextView tvVodCtrlAudioLang;
    @NonNull public final TextView tvVodCtrlClock;
    @NonNull public final TextView tvVodCtrlEndTime;
    @NonNull public final TextView tvVodCtrlFps;
    @NonNull public final TextView tvVodCtrlPiconFb;
    @NonNull public final TextView tvVodCtrlRemaining;
    @NonNull public final TextView tvVodCtrlSubLang;
    @NonNull public final TextView tvVodCtrlTech;
    @NonNull public final TextView tvVodCtrlTitle;
    @NonNull public final TextView tvVodPos;
    @NonNull public final TextView tvVodTotal;
    /**
     * vEpgDetailProgress sorts ahead of the vod fields under case-sensitive ordering: uppercase
     * 'E' (code 69) comes before lowercase 'o' (code 111), so it sits between tvVodTotal and
     * vodBannerCast.
     */
    @NonNull public final View vEpgDetailProgress;
    /**
     * The seven vodBanner fields are six TextViews and one ImageView, vodBannerCover. A mistyped
     * element in the XML shows up as a ClassCastException in bind, not at compile time.
     */
    @NonNull public final TextView vodBannerCast;
    @NonNull public final ImageView vodBannerCover;
    @NonNull public final TextView vodBannerGenre;
    @NonNull public final TextView vodBannerMeta;
    @NonNull public final TextView vodBannerPlot;
    @NonNull public final TextView vodBannerTech;
    @NonNull public final TextView vodBannerTitle;
    /**
     * vodControls and vodInfoBanner are LinearLayout containers looked up near the end of bind, so
     * a missing one is reported only if every ID sorting before it was found.
     */
    @NonNull public final LinearLayout vodControls;
    @NonNull public final LinearLayout vodInfoBanner;
    /**
     * vodSeekContainer is a FrameLayout, while vodSeekFill and vodSeekThumb are plain View. Work
     * on the latter two goes through View members such as layout parameters and translation, not
     * widget-specific ones.
     */
    @NonNull public final FrameLayout vodSeekContainer;
    @NonNull public final View vodSeekFill;
    @NonNull public final View vodSeekThumb;
    /**
     * vodSuggestionsSection is the last public field and also the last ID checked in bind, so it
     * is looked up only once every other view has been found.
     */
    @NonNull public final LinearLayout vodSuggestionsSection;

    private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull TextView btnVodAudio, @NonNull TextView btnVodBack30, @NonNull TextView btnVodFwd30, @NonNull TextView btnVodPlayPause, @NonNull TextView btnVodSub, @NonNull ProgressBar bufferingIndicator, @NonNull LinearLayout channelGuide, @NonNull FrameLayout epgDetailPanel, @NonNull FrameLayout epgGuide, @NonNull View epgNowLine, @NonNull View epgProgress, @NonNull FrameLayout epgProgressTrack, @NonNull LinearLayout epgTimeContainer, @NonNull HorizontalScrollView epgTimeScroll, @NonNull LinearLayout errorOverlay, @NonNull LinearLayout guideBanner, @NonNull LinearLayout guideCatPanel, @NonNull View guideDimOverlay, @NonNull View guideEpgProgress, @NonNull FrameLayout infoOverlay, @NonNull ImageView ivEpgDetail, @NonNull ImageView ivInfoPicon, @NonNull ImageView ivNextEpCover, @NonNull ImageView ivVodCtrlPicon, @NonNull LinearLayout layoutEpgNext, @NonNull LinearLayout layoutEpgNow, @NonNull LinearLayout leftMenu, @NonNull TextView liveRetryBanner, @NonNull TextView menuItemConnector, @NonNull TextView menuItemLicense, @NonNull TextView menuItemLive, @NonNull TextView menuItemLogout, @NonNull TextView menuItemRefresh, @NonNull TextView menuItemSeries, @NonNull TextView menuItemSettings, @NonNull TextView menuItemVod, @NonNull TextView menuVersion, @NonNull LinearLayout nextEpisodePrompt, @NonNull LinearLayout numpadOverlay, @NonNull View pipBgView, @NonNull PlayerView playerView, @NonNull RecyclerView rvEpgGuide, @NonNull RecyclerView rvGuideCategories, @NonNull RecyclerView rvGuideChannels, @NonNull RecyclerView rvSuggestions, @NonNull LinearLayout settingsItemAdultPin, @NonNull LinearLayout settingsItemAfr, @NonNull LinearLayout settingsItemAudio, @NonNull LinearLayout settingsItemDisclaimer, @NonNull LinearLayout settingsItemOsd, @NonNull LinearLayout settingsItemSub, @NonNull LinearLayout settingsItemSubBg, @NonNull LinearLayout settingsItemUpdate, @NonNull LinearLayout settingsPanel, @NonNull ScrollView settingsScrollView, @NonNull SubtitleView standaloneSubtitleView, @NonNull SwitchCompat switchAfr, @NonNull SwitchCompat switchSubtitleBg, @NonNull LinearLayout trackMenu, @NonNull View trackMenuDivider, @NonNull LinearLayout trackMenuLeft, @NonNull ScrollView trackMenuRight, @NonNull LinearLayout trackMenuRightContent, @NonNull TextView tvAdultPinVal, @NonNull TextView tvAfrBadge, @NonNull TextView tvChannelName, @NonNull TextView tvEpgClock, @NonNull TextView tvEpgDetailDesc, @NonNull TextView tvEpgDetailName, @NonNull TextView tvEpgDetailNext, @NonNull TextView tvEpgDetailNow, @NonNull TextView tvEpgDetailNowTitle, @NonNull TextView tvEpgNextTime, @NonNull TextView tvEpgNextTitle, @NonNull TextView tvEpgNowTime, @NonNull TextView tvEpgNowTitle, @NonNull TextView tvError, @NonNull TextView tvGuideBannerCategory, @NonNull TextView tvGuideBannerDate, @NonNull TextView tvGuideChannelName, @NonNull TextView tvGuideClock, @NonNull TextView tvGuideEpgDesc, @NonNull TextView tvGuideEpgNext, @NonNull TextView tvGuideEpgNext2, @NonNull TextView tvGuideEpgNow, @NonNull TextView tvGuideEpgNowTitle, @NonNull TextView tvInfoPiconFb, @NonNull TextView tvInfoSsl, @NonNull TextView tvInfoTechInfo, @NonNull TextView tvNextEpTitle, @NonNull TextView tvNumpadDigits, @NonNull TextView tvPlayerClock, @NonNull TextView tvSettingsAudioVal, @NonNull TextView tvSettingsDeviceId, @NonNull TextView tvSettingsOsdVal, @NonNull TextView tvSettingsSubVal, @NonNull TextView tvTrackMenuAudio, @NonNull TextView tvTrackMenuGuide, @NonNull TextView tvTrackMenuSub, @NonNull TextView tvUpdateReadyLabel, @NonNull TextView tvVodCtrlAudioLang, @NonNull TextView tvVodCtrlClock, @NonNull TextView tvVodCtrlEndTime, @NonNull TextView tvVodCtrlFps, @NonNull TextView tvVodCtrlPiconFb, @NonNull TextView tvVodCtrlRemaining, @NonNull TextView tvVodCtrlSubLang, @NonNull TextView tvVodCtrlTech, @NonNull TextView tvVodCtrlTitle, @NonNull TextView tvVodPos, @NonNull TextView tvVodTotal, @NonNull View vEpgDetailProgress, @NonNull TextView vodBannerCast, @NonNull ImageView vodBannerCover, @NonNull TextView vodBannerGenre, @NonNull TextView vodBannerMeta, @NonNull TextView vodBannerPlot, @NonNull TextView vodBannerTech, @NonNull TextView vodBannerTitle, @NonNull LinearLayout vodControls, @NonNull LinearLayout vodInfoBanner, @NonNull FrameLayout vodSeekContainer, @NonNull View vodSeekFill, @NonNull View vodSeekThumb, @NonNull LinearLayout vodSuggestionsSection) {
        // Plain reference assignments: the fields point at the very views in the hierarchy, so a
        // change made through a field is what the screen shows. The binding also keeps every one
        // of these views reachable for as long as the binding itself is reachable.
        this.rootView = rootView;
        this.btnVodAudio = btnVodAudio;
        this.btnVodBack30 = btnVodBack30;
        this.btnVodFwd30 = btnVodFwd30;
        this.btnVodPlayPause = btnVodPlayPause;
        this.btnVodSub = btnVodSub;
        this.bufferingIndicator = bufferingIndicator;
        this.channelGuide = channelGuide;
        this.epgDetailPanel = epgDetailPanel;
        this.epgGuide = epgGuide;
        this.epgNowLine = epgNowLine;
        this.epgProgress = epgProgress;
        this.epgProgressTrack = epgProgressTrack;
        this.epgTimeContainer = epgTimeContainer;
        this.epgTimeScroll = epgTimeScroll;
        this.errorOverlay = errorOverlay;
        this.guideBanner = guideBanner;
        this.guideCatPanel = guideCatPanel;
        this.guideDimOverlay = guideDimOverlay;
        this.guideEpgProgress = guideEpgProgress;
        this.infoOverlay = infoOverlay;
        this.ivEpgDetail = ivEpgDetail;
        this.ivInfoPicon = ivInfoPicon;
        this.ivNextEpCover = ivNextEpCover;
        this.ivVodCtrlPicon = ivVodCtrlPicon;
        this.layoutEpgNext = layoutEpgNext;
        this.layoutEpgNow = layoutEpgNow;
        this.leftMenu = leftMenu;
        this.liveRetryBanner = liveRetryBanner;
        this.menuItemConnector = menuItemConnector;
        this.menuItemLicense = menuItemLicense;
        this.menuItemLive = menuItemLive;
        this.menuItemLogout = menuItemLogout;
        this.menuItemRefresh = menuItemRefresh;
        this.menuItemSeries = menuItemSeries;
        this.menuItemSettings = menuItemSettings;
        this.menuItemVod = menuItemVod;
        this.menuVersion = menuVersion;
        this.nextEpisodePrompt = nextEpisodePrompt;
        this.numpadOverlay = numpadOverlay;
        this.pipBgView = pipBgView;
        this.playerView = playerView;
        this.rvEpgGuide = rvEpgGuide;
        this.rvGuideCategories = rvGuideCategories;
        this.rvGuideChannels = rvGuideChannels;
        this.rvSuggestions = rvSuggestions;
        this.settingsItemAdultPin = settingsItemAdultPin;
        this.settingsItemAfr = settingsItemAfr;
        this.settingsItemAudio = settingsItemAudio;
        this.settingsItemDisclaimer = settingsItemDisclaimer;
        this.settingsItemOsd = settingsItemOsd;
        this.settingsItemSub = settingsItemSub;
        this.settingsItemSubBg = settingsItemSubBg;
        this.settingsItemUpdate = settingsItemUpdate;
        this.settingsPanel = settingsPanel;
        this.settingsScrollView = settingsScrollView;
        this.standaloneSubtitleView = standaloneSubtitleView;
        this.switchAfr = switchAfr;
        this.switchSubtitleBg = switchSubtitleBg;
        this.trackMenu = trackMenu;
        this.trackMenuDivider = trackMenuDivider;
        this.trackMenuLeft = trackMenuLeft;
        this.trackMenuRight = trackMenuRight;
        this.trackMenuRightContent = trackMenuRightContent;
        this.tvAdultPinVal = tvAdultPinVal;
        this.tvAfrBadge = tvAfrBadge;
        this.tvChannelName = tvChannelName;
        this.tvEpgClock = tvEpgClock;
        this.tvEpgDetailDesc = tvEpgDetailDesc;
        this.tvEpgDetailName = tvEpgDetailName;
        this.tvEpgDetailNext = tvEpgDetailNext;
        this.tvEpgDetailNow = tvEpgDetailNow;
        this.tvEpgDetailNowTitle = tvEpgDetailNowTitle;
        this.tvEpgNextTime = tvEpgNextTime;
        this.tvEpgNextTitle = tvEpgNextTitle;
        this.tvEpgNowTime = tvEpgNowTime;
        this.tvEpgNowTitle = tvEpgNowTitle;
        this.tvError = tvError;
        this.tvGuideBannerCategory = tvGuideBannerCategory;
        this.tvGuideBannerDate = tvGuideBannerDate;
        this.tvGuideChannelName = tvGuideChannelName;
        this.tvGuideClock = tvGuideClock;
        this.tvGuideEpgDesc = tvGuideEpgDesc;
        this.tvGuideEpgNext = tvGuideEpgNext;
        this.tvGuideEpgNext2 = tvGuideEpgNext2;
        this.tvGuideEpgNow = tvGuideEpgNow;
        this.tvGuideEpgNowTitle = tvGuideEpgNowTitle;
        this.tvInfoPiconFb = tvInfoPiconFb;
        this.tvInfoSsl = tvInfoSsl;
        this.tvInfoTechInfo = tvInfoTechInfo;
        this.tvNextEpTitle = tvNextEpTitle;
        this.tvNumpadDigits = tvNumpadDigits;
        this.tvPlayerClock = tvPlayerClock;
        this.tvSettingsAudioVal = tvSettingsAudioVal;
        this.tvSettingsDeviceId = tvSettingsDeviceId;
        this.tvSettingsOsdVal = tvSettingsOsdVal;
        this.tvSettingsSubVal = tvSettingsSubVal;
        this.tvTrackMenuAudio = tvTrackMenuAudio;
        this.tvTrackMenuGuide = tvTrackMenuGuide;
        this.tvTrackMenuSub = tvTrackMenuSub;
        this.tvUpdateReadyLabel = tvUpdateReadyLabel;
        this.tvVodCtrlAudioLang = tvVodCtrlAudioLang;
        this.tvVodCtrlClock = tvVodCtrlClock;
        this.tvVodCtrlEndTime = tvVodCtrlEndTime;
        this.tvVodCtrlFps = tvVodCtrlFps;
        this.tvVodCtrlPiconFb = tvVodCtrlPiconFb;
        this.tvVodCtrlRemaining = tvVodCtrlRemaining;
        this.tvVodCtrlSubLang = tvVodCtrlSubLang;
        this.tvVodCtrlTech = tvVodCtrlTech;
        this.tvVodCtrlTitle = tvVodCtrlTitle;
        this.tvVodPos = tvVodPos;
        this.tvVodTotal = tvVodTotal;
        this.vEpgDetailProgress = vEpgDetailProgress;
        this.vodBannerCast = vodBannerCast;
        this.vodBannerCover = vodBannerCover;
        this.vodBannerGenre = vodBannerGenre;
        this.vodBannerMeta = vodBannerMeta;
        this.vodBannerPlot = vodBannerPlot;
        this.vodBannerTech = vodBannerTech;
        this.vodBannerTitle = vodBannerTitle;
        this.vodControls = vodControls;
        this.vodInfoBanner = vodInfoBanner;
        this.vodSeekContainer = vodSeekContainer;
        this.vodSeekFill = vodSeekFill;
        this.vodSeekThumb = vodSeekThumb;
        // Last assignment. Each final field must be assigned exactly once in this constructor, so
        // adding a field without a matching line here fails compilation.
        this.vodSuggestionsSection = vodSuggestionsSection;
    }

    /**
     * Implements ViewBinding.getRoot with the covariant FrameLayout return type, so callers get
     * FrameLayout methods without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same root on every call: the view that inflate created, or the view passed
        // to bind.
        return rootView;
    }

    /**
     * Convenience form that inflates with no parent. The returned root is not attached to any
     * container.
     */
    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater cannot build LayoutParams from the root element's
        // layout_ attributes, so the root carries none until it is added to a container. Passing
        // false also skips the parent.addView call, which would dereference the null parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_player and binds it. When attachToParent is true, parent must be non-null,
     * because it is dereferenced at the addView call.
     */
    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when the caller asks to attach. The parent
        // is used only to generate LayoutParams, and inflate returns the layout's own root rather
        // than the parent. bind needs that root, since with attachToRoot true it would receive the
        // parent and cast it to FrameLayout.
        View root = inflater.inflate(R.layout.activity_player, parent, false);
        // Attaching by hand after inflation gives the same end state as attachToRoot true, while
        // root still refers to the inflated view.
        if (attachToParent) {
            // The view is added before bind runs. If bind then throws for a missing ID, the
            // inflated tree stays attached to parent even though no binding is returned.
            parent.addView(root);
        }
        // Hands the inflated root to bind, which either returns a complete binding or throws;
        // inflate never returns a partial result.
        return bind(root);
    }

    /**
     * Works on any root, not only one produced by inflate. The root must be a FrameLayout and must
     * have, among its descendants, a view for each ID checked below.
     */
    @NonNull
    public static ActivityPlayerBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so its value survives the break. It holds the ID of
        // the last lookup attempted, which is the one that failed whenever control reaches the
        // error path.
        int id;
        // Labeled block used as a forward jump: each failed lookup breaks out to the error code
        // after the block. The only normal exit is the return at its end, so the error path runs
        // only when a view is missing.
        missingId: {
            // Lookups run in the same alphabetical order as the fields. Example: if both tvError
            // and vodControls are absent, tvError is checked first, so the exception names tvError
            // and vodControls is never looked up.
            id = R.id.btnVodAudio;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, and returns null when none matches. Its generic result is cast to
            // the local's declared type, so a view of another class under this ID throws
            // ClassCastException here instead of the missing-view error.
            TextView btnVodAudio = ViewBindings.findChildViewById(rootView, id);
            // A null here sends control straight to the error path, and the views found so far are
            // discarded.
            if (btnVodAudio == null) break missingId;
            
            id = R.id.btnVodBack30;
            // If the layout holds the same ID more than once, the lookup returns the first match
            // found while walking the root's children in order, and the other views with that ID
            // stay unbound.
            TextView btnVodBack30 = ViewBindings.findChildViewById(rootView, id);
            if (btnVodBack30 == null) break missingId;
            
            id = R.id.btnVodFwd30;
            TextView btnVodFwd30 = ViewBindings.findChildViewById(rootView, id);
            if (btnVodFwd30 == null) break missingId;
            
            id = R.id.btnVodPlayPause;
            TextView btnVodPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnVodPlayPause == null) break missingId;
            
            id = R.id.btnVodSub;
            TextView btnVodSub = ViewBindings.findChildViewById(rootView, id);
            if (btnVodSub == null) break missingId;
            
            id = R.id.bufferingIndicator;
            // ProgressBar lookup. The local's type drives the generic result, so no explicit cast
            // appears in the source, yet one is still checked at runtime.
            ProgressBar bufferingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (bufferingIndicator == null) break missingId;
            
            id = R.id.channelGuide;
            LinearLayout channelGuide = ViewBindings.findChildViewById(rootView, id);
            if (channelGuide == null) break missingId;
            
            id = R.id.epgDetailPanel;
            FrameLayout epgDetailPanel = ViewBindings.findChildViewById(rootView, id);
            if (epgDetailPanel == null) break missingId;
            
            id = R.id.epgGuide;
            FrameLayout epgGuide = ViewBindings.findChildViewById(rootView, id);
            if (epgGuide == null) break missingId;
            
            id = R.id.epgNowLine;
            // Plain View type: this lookup accepts any widget, so only absence can fail it.
            View epgNowLine = ViewBindings.findChildViewById(rootView, id);
            if (epgNowLine == null) break missingId;
            
            id = R.id.epgProgress;
            View epgProgress = ViewBindings.findChildViewById(rootView, id);
            if (epgProgress == null) break missingId;
            
            id = R.id.epgProgressTrack;
            FrameLayout epgProgressTrack = ViewBindings.findChildViewById(rootView, id);
            if (epgProgressTrack == null) break missingId;
            
            id = R.id.epgTimeContainer;
            LinearLayout epgTimeContainer = ViewBindings.findChildViewById(rootView, id);
            if (epgTimeContainer == null) break missingId;
            
            id = R.id.epgTimeScroll;
            // HorizontalScrollView lookup. A vertical ScrollView is not a HorizontalScrollView, so
            // one placed under this ID fails the cast.
            HorizontalScrollView epgTimeScroll = ViewBindings.findChildViewById(rootView, id);
            if (epgTimeScroll == null) break missingId;
            
            id = R.id.errorOverlay;
            LinearLayout errorOverlay = ViewBindings.findChildViewById(rootView, id);
            if (errorOverlay == null) break missingId;
            
            id = R.id.guideBanner;
            LinearLayout guideBanner = ViewBindings.findChildViewById(rootView, id);
            if (guideBanner == null) break missingId;
            
            id = R.id.guideCatPanel;
            LinearLayout guideCatPanel = ViewBindings.findChildViewById(rootView, id);
            if (guideCatPanel == null) break missingId;
            
            id = R.id.guideDimOverlay;
            View guideDimOverlay = ViewBindings.findChildViewById(rootView, id);
            if (guideDimOverlay == null) break missingId;
            
            id = R.id.guideEpgProgress;
            View guideEpgProgress = ViewBindings.findChildViewById(rootView, id);
            if (guideEpgProgress == null) break missingId;
            
            id = R.id.infoOverlay;
            FrameLayout infoOverlay = ViewBindings.findChildViewById(rootView, id);
            if (infoOverlay == null) break missingId;
            
            id = R.id.ivEpgDetail;
            ImageView ivEpgDetail = ViewBindings.findChildViewById(rootView, id);
            if (ivEpgDetail == null) break missingId;
            
            id = R.id.ivInfoPicon;
            ImageView ivInfoPicon = ViewBindings.findChildViewById(rootView, id);
            if (ivInfoPicon == null) break missingId;
            
            id = R.id.ivNextEpCover;
            ImageView ivNextEpCover = ViewBindings.findChildViewById(rootView, id);
            if (ivNextEpCover == null) break missingId;
            
            id = R.id.ivVodCtrlPicon;
            ImageView ivVodCtrlPicon = ViewBindings.findChildViewById(rootView, id);
            if (ivVodCtrlPicon == null) break missingId;
            
            id = R.id.layoutEpgNext;
            LinearLayout layoutEpgNext = ViewBindings.findChildViewById(rootView, id);
            if (layoutEpgNext == null) break missingId;
            
            id = R.id.layoutEpgNow;
            LinearLayout layoutEpgNow = ViewBindings.findChildViewById(rootView, id);
            if (layoutEpgNow == null) break missingId;
            
            id = R.id.leftMenu;
            LinearLayout leftMenu = ViewBindings.findChildViewById(rootView, id);
            if (leftMenu == null) break missingId;
            
            id = R.id.liveRetryBanner;
            TextView liveRetryBanner = ViewBindings.findChildViewById(rootView, id);
            if (liveRetryBanner == null) break missingId;
            
            id = R.id.menuItemConnector;
            TextView menuItemConnector = ViewBindings.findChildViewById(rootView, id);
            if (menuItemConnector == null) break missingId;
            
            id = R.id.menuItemLicense;
            TextView menuItemLicense = ViewBindings.findChildViewById(rootView, id);
            if (menuItemLicense == null) break missingId;
            
            id = R.id.menuItemLive;
            TextView menuItemLive = ViewBindings.findChildViewById(rootView, id);
            if (menuItemLive == null) break missingId;
            
            id = R.id.menuItemLogout;
            TextView menuItemLogout = ViewBindings.findChildViewById(rootView, id);
            if (menuItemLogout == null) break missingId;
            
            id = R.id.menuItemRefresh;
            TextView menuItemRefresh = ViewBindings.findChildViewById(rootView, id);
            if (menuItemRefresh == null) break missingId;
            
            id = R.id.menuItemSeries;
            TextView menuItemSeries = ViewBindings.findChildViewById(rootView, id);
            if (menuItemSeries == null) break missingId;
            
            id = R.id.menuItemSettings;
            TextView menuItemSettings = ViewBindings.findChildViewById(rootView, id);
            if (menuItemSettings == null) break missingId;
            
            id = R.id.menuItemVod;
            TextView menuItemVod = ViewBindings.findChildViewById(rootView, id);
            if (menuItemVod == null) break missingId;
            
            id = R.id.menuVersion;
            TextView menuVersion = ViewBindings.findChildViewById(rootView, id);
            if (menuVersion == null) break missingId;
            
            id = R.id.nextEpisodePrompt;
            LinearLayout nextEpisodePrompt = ViewBindings.findChildViewById(rootView, id);
            if (nextEpisodePrompt == null) break missingId;
            
            id = R.id.numpadOverlay;
            LinearLayout numpadOverlay = ViewBindings.findChildViewById(rootView, id);
            if (numpadOverlay == null) break missingId;
            
            id = R.id.pipBgView;
            View pipBgView = ViewBindings.findChildViewById(rootView, id);
            if (pipBgView == null) break missingId;
            
            id = R.id.playerView;
            // The ID must sit on a media3 PlayerView or a subclass; anything else fails the cast
            // here.
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) break missingId;
            
            id = R.id.rvEpgGuide;
            // RecyclerView lookup; the widget is returned as inflated, with no adapter attached by
            // this method.
            RecyclerView rvEpgGuide = ViewBindings.findChildViewById(rootView, id);
            if (rvEpgGuide == null) break missingId;
            
            id = R.id.rvGuideCategories;
            RecyclerView rvGuideCategories = ViewBindings.findChildViewById(rootView, id);
            if (rvGuideCategories == null) break missingId;
            
            id = R.id.rvGuideChannels;
            RecyclerView rvGuideChannels = ViewBindings.findChildViewById(rootView, id);
            if (rvGuideChannels == null) break missingId;
            
            id = R.id.rvSuggestions;
            RecyclerView rvSuggestions = ViewBindings.findChildViewById(rootView, id);
            if (rvSuggestions == null) break missingId;
            
            id = R.id.settingsItemAdultPin;
            LinearLayout settingsItemAdultPin = ViewBindings.findChildViewById(rootView, id);
            if (settingsItemAdultPin == null) break missingId;
            
            id = R.id.settingsItemAfr;
            LinearLayout settingsItemAfr = ViewBindings.findChildViewById(rootView, id);
            if (settingsItemAfr == null) break missingId;
            
            id = R.id.settingsItemAudio;
            LinearLayout settingsItemAudio = ViewBindings.findChildViewById(rootView, id);
            if (settingsItemAudio == null) break missingId;
            
            id = R.id.settingsItemDisclaimer;
            LinearLayout settingsItemDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (settingsItemDisclaimer == null) break missingId;
            
            id = R.id.settingsItemOsd;
            LinearLayout settingsItemOsd = ViewBindings.findChildViewById(rootView, id);
            if (settingsItemOsd == null) break missingId;
            
            id = R.id.settingsItemSub;
            LinearLayout settingsItemSub = ViewBindings.findChildViewById(rootView, id);
            if (settingsItemSub == null) break missingId;
            
            id = R.id.settingsItemSubBg;
            LinearLayout settingsItemSubBg = ViewBindings.findChildViewById(rootView, id);
            if (settingsItemSubBg == null) break missingId;
            
            id = R.id.settingsItemUpdate;
            LinearLayout settingsItemUpdate = ViewBindings.findChildViewById(rootView, id);
            if (settingsItemUpdate == null) break missingId;
            
            id = R.id.settingsPanel;
            LinearLayout settingsPanel = ViewBindings.findChildViewById(rootView, id);
            if (settingsPanel == null) break missingId;
            
            id = R.id.settingsScrollView;
            // ScrollView lookup, distinct from the HorizontalScrollView one above. The two classes
            // share FrameLayout as a superclass but neither extends the other.
            ScrollView settingsScrollView = ViewBindings.findChildViewById(rootView, id);
            if (settingsScrollView == null) break missingId;
            
            id = R.id.standaloneSubtitleView;
            SubtitleView standaloneSubtitleView = ViewBindings.findChildViewById(rootView, id);
            if (standaloneSubtitleView == null) break missingId;
            
            id = R.id.switchAfr;
            // SwitchCompat lookup: a platform Switch under this ID is not a SwitchCompat and fails
            // the cast.
            SwitchCompat switchAfr = ViewBindings.findChildViewById(rootView, id);
            if (switchAfr == null) break missingId;
            
            id = R.id.switchSubtitleBg;
            SwitchCompat switchSubtitleBg = ViewBindings.findChildViewById(rootView, id);
            if (switchSubtitleBg == null) break missingId;
            
            id = R.id.trackMenu;
            LinearLayout trackMenu = ViewBindings.findChildViewById(rootView, id);
            if (trackMenu == null) break missingId;
            
            id = R.id.trackMenuDivider;
            View trackMenuDivider = ViewBindings.findChildViewById(rootView, id);
            if (trackMenuDivider == null) break missingId;
            
            id = R.id.trackMenuLeft;
            LinearLayout trackMenuLeft = ViewBindings.findChildViewById(rootView, id);
            if (trackMenuLeft == null) break missingId;
            
            id = R.id.trackMenuRight;
            ScrollView trackMenuRight = ViewBindings.findChildViewById(rootView, id);
            if (trackMenuRight == null) break missingId;
            
            id = R.id.trackMenuRightContent;
            // trackMenuRightContent is searched for across the whole tree under rootView, not just
            // inside trackMenuRight, so it is found wherever it sits in the layout.
            LinearLayout trackMenuRightContent = ViewBindings.findChildViewById(rootView, id);
            if (trackMenuRightContent == null) break missingId;
            
            id = R.id.tvAdultPinVal;
            // The tv lookups that follow are all TextView. A Button or EditText under one of these
            // IDs still passes, because both extend TextView.
            TextView tvAdultPinVal = ViewBindings.findChildViewById(rootView, id);
            if (tvAdultPinVal == null) break missingId;
            
            id = R.id.tvAfrBadge;
            TextView tvAfrBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvAfrBadge == null) break missingId;
            
            id = R.id.tvChannelName;
            TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
            if (tvChannelName == null) break missingId;
            
            id = R.id.tvEpgClock;
            TextView tvEpgClock = ViewBindings.findChildViewById(rootView, id);
            if (tvEpgClock == null) break missingId;
            
            id = R.id.tvEpgDetailDesc;
            TextView tvEpgDetailDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvEpgDetailDesc == null) break missingId;
            
            id = R.id.tvEpgDetailName;
            TextView tvEpgDetailName = ViewBindings.findChildViewById(rootView, id);
            if (tvEpgDetailName == null) break missingId;
            
            id = R.id.tvEpgDetailNext;
            TextView tvEpgDetailNext = ViewBindings.findChildViewById(rootView, id);
            if (tvEpgDetailNext == null) break missingId;
            
            id = R.id.tvEpgDetailNow;
            TextView tvEpgDetailNow = ViewBindings.findChildViewById(rootView, id);
            if (tvEpgDetailNow == null) break missingId;
            
            id = R.id.tvEpgDetailNowTitle;
            TextView tvEpgDetailNowTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEpgDetailNowTitle == null) break missingId;
            
            id = R.id.tvEpgNextTime;
            TextView tvEpgNextTime = ViewBindings.findChildViewById(rootView, id);
            if (tvEpgNextTime == null) break missingId;
            
            id = R.id.tvEpgNextTitle;
            TextView tvEpgNextTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEpgNextTitle == null) break missingId;
            
            id = R.id.tvEpgNowTime;
            TextView tvEpgNowTime = ViewBindings.findChildViewById(rootView, id);
            if (tvEpgNowTime == null) break missingId;
            
            id = R.id.tvEpgNowTitle;
            TextView tvEpgNowTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEpgNowTitle == null) break missingId;
            
            id = R.id.tvError;
            TextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) break missingId;
            
            id = R.id.tvGuideBannerCategory;
            TextView tvGuideBannerCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideBannerCategory == null) break missingId;
            
            id = R.id.tvGuideBannerDate;
            TextView tvGuideBannerDate = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideBannerDate == null) break missingId;
            
            id = R.id.tvGuideChannelName;
            TextView tvGuideChannelName = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideChannelName == null) break missingId;
            
            id = R.id.tvGuideClock;
            TextView tvGuideClock = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideClock == null) break missingId;
            
            id = R.id.tvGuideEpgDesc;
            TextView tvGuideEpgDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideEpgDesc == null) break missingId;
            
            id = R.id.tvGuideEpgNext;
            TextView tvGuideEpgNext = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideEpgNext == null) break missingId;
            
            id = R.id.tvGuideEpgNext2;
            TextView tvGuideEpgNext2 = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideEpgNext2 == null) break missingId;
            
            id = R.id.tvGuideEpgNow;
            TextView tvGuideEpgNow = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideEpgNow == null) break missingId;
            
            id = R.id.tvGuideEpgNowTitle;
            TextView tvGuideEpgNowTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideEpgNowTitle == null) break missingId;
            
            id = R.id.tvInfoPiconFb;
            TextView tvInfoPiconFb = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoPiconFb == null) break missingId;
            
            id = R.id.tvInfoSsl;
            TextView tvInfoSsl = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoSsl == null) break missingId;
            
            id = R.id.tvInfoTechInfo;
            TextView tvInfoTechInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoTechInfo == null) break missingId;
            
            id = R.id.tvNextEpTitle;
            TextView tvNextEpTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNextEpTitle == null) break missingId;
            
            id = R.id.tvNumpadDigits;
            TextView tvNumpadDigits = ViewBindings.findChildViewById(rootView, id);
            if (tvNumpadDigits == null) break missingId;
            
            id = R.id.tvPlayerClock;
            TextView tvPlayerClock = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayerClock == null) break missingId;
            
            id = R.id.tvSettingsAudioVal;
            TextView tvSettingsAudioVal = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingsAudioVal == null) break missingId;
            
            id = R.id.tvSettingsDeviceId;
            TextView tvSettingsDeviceId = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingsDeviceId == null) break missingId;
            
            id = R.id.tvSettingsOsdVal;
            TextView tvSettingsOsdVal = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingsOsdVal == null) break missingId;
            
            id = R.id.tvSettingsSubVal;
            TextView tvSettingsSubVal = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingsSubVal == null) break missingId;
            
            id = R.id.tvTrackMenuAudio;
            TextView tvTrackMenuAudio = ViewBindings.findChildViewById(rootView, id);
            if (tvTrackMenuAudio == null) break missingId;
            
            id = R.id.tvTrackMenuGuide;
            TextView tvTrackMenuGuide = ViewBindings.findChildViewById(rootView, id);
            if (tvTrackMenuGuide == null) break missingId;
            
            id = R.id.tvTrackMenuSub;
            TextView tvTrackMenuSub = ViewBindings.findChildViewById(rootView, id);
            if (tvTrackMenuSub == null) break missingId;
            
            id = R.id.tvUpdateReadyLabel;
            TextView tvUpdateReadyLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateReadyLabel == null) break missingId;
            
            id = R.id.tvVodCtrlAudioLang;
            TextView tvVodCtrlAudioLang = ViewBindings.findChildViewById(rootView, id);
            if (tvVodCtrlAudioLang == null) break missingId;
            
            id = R.id.tvVodCtrlClock;
            TextView tvVodCtrlClock = ViewBindings.findChildViewById(rootView, id);
            if (tvVodCtrlClock == null) break missingId;
            
            id = R.id.tvVodCtrlEndTime;
            TextView tvVodCtrlEndTime = ViewBindings.findChildViewById(rootView, id);
            if (tvVodCtrlEndTime == null) break missingId;
            
            id = R.id.tvVodCtrlFps;
            TextView tvVodCtrlFps = ViewBindings.findChildViewById(rootView, id);
            if (tvVodCtrlFps == null) break missingId;
            
            id = R.id.tvVodCtrlPiconFb;
            TextView tvVodCtrlPiconFb = ViewBindings.findChildViewById(rootView, id);
            if (tvVodCtrlPiconFb == null) break missingId;
            
            id = R.id.tvVodCtrlRemaining;
            TextView tvVodCtrlRemaining = ViewBindings.findChildViewById(rootView, id);
            if (tvVodCtrlRemaining == null) break missingId;
            
            id = R.id.tvVodCtrlSubLang;
            TextView tvVodCtrlSubLang = ViewBindings.findChildViewById(rootView, id);
            if (tvVodCtrlSubLang == null) break missingId;
            
            id = R.id.tvVodCtrlTech;
            TextView tvVodCtrlTech = ViewBindings.findChildViewById(rootView, id);
            if (tvVodCtrlTech == null) break missingId;
            
            id = R.id.tvVodCtrlTitle;
            TextView tvVodCtrlTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVodCtrlTitle == null) break missingId;
            
            id = R.id.tvVodPos;
            TextView tvVodPos = ViewBindings.findChildViewById(rootView, id);
            if (tvVodPos == null) break missingId;
            
            id = R.id.tvVodTotal;
            TextView tvVodTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvVodTotal == null) break missingId;
            
            id = R.id.vEpgDetailProgress;
            // Plain View lookup like the one for epgNowLine; only a missing view can stop bind
            // here.
            View vEpgDetailProgress = ViewBindings.findChildViewById(rootView, id);
            if (vEpgDetailProgress == null) break missingId;
            
            id = R.id.vodBannerCast;
            TextView vodBannerCast = ViewBindings.findChildViewById(rootView, id);
            if (vodBannerCast == null) break missingId;
            
            id = R.id.vodBannerCover;
            ImageView vodBannerCover = ViewBindings.findChildViewById(rootView, id);
            if (vodBannerCover == null) break missingId;
            
            id = R.id.vodBannerGenre;
            TextView vodBannerGenre = ViewBindings.findChildViewById(rootView, id);
            if (vodBannerGenre == null) break missingId;
            
            id = R.id.vodBannerMeta;
            TextView vodBannerMeta = ViewBindings.findChildViewById(rootView, id);
            if (vodBannerMeta == null) break missingId;
            
            id = R.id.vodBannerPlot;
            TextView vodBannerPlot = ViewBindings.findChildViewById(rootView, id);
            if (vodBannerPlot == null) break missingId;
            
            id = R.id.vodBannerTech;
            TextView vodBannerTech = ViewBindings.findChildViewById(rootView, id);
            if (vodBannerTech == null) break missingId;
            
            id = R.id.vodBannerTitle;
            TextView vodBannerTitle = ViewBindings.findChildViewById(rootView, id);
            if (vodBannerTitle == null) break missingId;
            
            id = R.id.vodControls;
            LinearLayout vodControls = ViewBindings.findChildViewById(rootView, id);
            if (vodControls == null) break missingId;
            
            id = R.id.vodInfoBanner;
            LinearLayout vodInfoBanner = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoBanner == null) break missingId;
            
            id = R.id.vodSeekContainer;
            // FrameLayout lookup: vodSeekContainer must be a FrameLayout or any subclass of it.
            FrameLayout vodSeekContainer = ViewBindings.findChildViewById(rootView, id);
            if (vodSeekContainer == null) break missingId;
            
            id = R.id.vodSeekFill;
            // vodSeekFill and vodSeekThumb are plain View lookups and accept any element class.
            View vodSeekFill = ViewBindings.findChildViewById(rootView, id);
            if (vodSeekFill == null) break missingId;
            
            id = R.id.vodSeekThumb;
            View vodSeekThumb = ViewBindings.findChildViewById(rootView, id);
            if (vodSeekThumb == null) break missingId;
            
            id = R.id.vodSuggestionsSection;
            LinearLayout vodSuggestionsSection = ViewBindings.findChildViewById(rootView, id);
            // Last check; reaching the next line means every required view was found.
            if (vodSuggestionsSection == null) break missingId;
            
            // Builds the binding from the found locals in constructor order. The (FrameLayout)
            // cast on rootView runs only now, after every lookup, so a root of another class
            // passes all ID checks and then fails here with ClassCastException.
            return new ActivityPlayerBinding((FrameLayout) rootView, btnVodAudio, btnVodBack30, btnVodFwd30, btnVodPlayPause, btnVodSub, bufferingIndicator, channelGuide, epgDetailPanel, epgGuide, epgNowLine, epgProgress, epgProgressTrack, epgTimeContainer, epgTimeScroll, errorOverlay, guideBanner, guideCatPanel, guideDimOverlay, guideEpgProgress, infoOverlay, ivEpgDetail, ivInfoPicon, ivNextEpCover, ivVodCtrlPicon, layoutEpgNext, layoutEpgNow, leftMenu, liveRetryBanner, menuItemConnector, menuItemLicense, menuItemLive, menuItemLogout, menuItemRefresh, menuItemSeries, menuItemSettings, menuItemVod, menuVersion, nextEpisodePrompt, numpadOverlay, pipBgView, playerView, rvEpgGuide, rvGuideCategories, rvGuideChannels, rvSuggestions, settingsItemAdultPin, settingsItemAfr, settingsItemAudio, settingsItemDisclaimer, settingsItemOsd, settingsItemSub, settingsItemSubBg, settingsItemUpdate, settingsPanel, settingsScrollView, standaloneSubtitleView, switchAfr, switchSubtitleBg, trackMenu, trackMenuDivider, trackMenuLeft, trackMenuRight, trackMenuRightContent, tvAdultPinVal, tvAfrBadge, tvChannelName, tvEpgClock, tvEpgDetailDesc, tvEpgDetailName, tvEpgDetailNext, tvEpgDetailNow, tvEpgDetailNowTitle, tvEpgNextTime, tvEpgNextTitle, tvEpgNowTime, tvEpgNowTitle, tvError, tvGuideBannerCategory, tvGuideBannerDate, tvGuideChannelName, tvGuideClock, tvGuideEpgDesc, tvGuideEpgNext, tvGuideEpgNext2, tvGuideEpgNow, tvGuideEpgNowTitle, tvInfoPiconFb, tvInfoSsl, tvInfoTechInfo, tvNextEpTitle, tvNumpadDigits, tvPlayerClock, tvSettingsAudioVal, tvSettingsDeviceId, tvSettingsOsdVal, tvSettingsSubVal, tvTrackMenuAudio, tvTrackMenuGuide, tvTrackMenuSub, tvUpdateReadyLabel, tvVodCtrlAudioLang, tvVodCtrlClock, tvVodCtrlEndTime, tvVodCtrlFps, tvVodCtrlPiconFb, tvVodCtrlRemaining, tvVodCtrlSubLang, tvVodCtrlTech, tvVodCtrlTitle, tvVodPos, tvVodTotal, vEpgDetailProgress, vodBannerCast, vodBannerCover, vodBannerGenre, vodBannerMeta, vodBannerPlot, vodBannerTech, vodBannerTitle, vodControls, vodInfoBanner, vodSeekContainer, vodSeekFill, vodSeekThumb, vodSuggestionsSection);
        }
        // Turns the numeric ID back into its resource name in the form package:id/entry. For
        // example, a missing tvError is reported as the resource package name followed by
        // ":id/tvError".
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, an unchecked exception, so callers of bind or inflate
        // are not forced to catch it. The message is the fixed prefix followed by the resource
        // name, e.g. "Missing required view with ID: " then the package name and ":id/tvError".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
