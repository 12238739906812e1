/*
 * Connects CommonDisplayActivityV2 to its inflated layout through Butter Knife. The constructor
 * first lets the base play-activity binding run, then looks up each required view by resource id,
 * casts it to the declared widget type and writes it into the activity's fields. Twelve of those
 * views also get debounced click listeners that call handler methods on the activity; each such
 * view is also kept in a private field here. unbind reverses everything once: it nulls the
 * activity's view fields, detaches every listener, then hands off to the base binding. A second
 * unbind call throws instead of repeating the work.
 */
package com.app.jagles.sdk.activity;

import app.resources.ViewIds;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.jagles.sdk.activity.base.BasePlayActivityV2_ViewBinding;
import com.app.jagles.sdk.widget.DateTimeBarView;
import com.app.jagles.sdk.widget.JARecyclerView;
import com.app.jagles.sdk.widget.JARemoteSensorV2;
import com.app.jagles.sdk.widget.ScreenshotNotifyView;

/**
 * Extends the base play-activity binding, so fields declared on the base activity are bound by the
 * superclass and only this activity's own fields and handlers are wired here.
 */
public class CommonDisplayActivityV2_ViewBinding extends BasePlayActivityV2_ViewBinding {
    /**
     * Activity whose fields were filled in. It is set to null by unbind, and a null value is how
     * unbind detects that the bindings were already cleared.
     */
    private CommonDisplayActivityV2 target;

    /**
     * Raw View references for every view that received a click listener. They are kept separately
     * from the activity's typed fields so unbind can still reach each view to detach its listener
     * after the activity fields have been nulled.
     */
    private View viewDisplayFloatCruiseIv;

    private View viewDisplayFloatFullScreenIv;

    private View viewDisplayFloatPlayIv;

    private View viewDisplayFunctionPlaybackPreviousIv;

    private View viewDisplayFunctionPlaybackDateIv;

    private View viewDisplayFunctionPlaybackTimeTv;

    private View viewDisplayFunctionPlaybackRecordTimeTv;

    private View viewDisplayFunctionPlaybackNextIv;

    private View viewDisplayFunctionPlaybackSeekerIv;

    /**
     * Has no matching activity field; the back frame is looked up only to attach a click listener,
     * so this reference is the only handle unbind has on it.
     */
    private View viewCommonTitleBackFl;

    private View viewDisplayFloatErrorBtn;

    /**
     * The screenshot notify view is stored here as well as in the activity field, for the same
     * listener-removal reason as the other clickable views.
     */
    private View viewScreenshotNotifyView;

    /**
     * Uses the window's decor view as the search root, so every id below is looked up across the
     * whole window. The content layout must already be inflated, or the first required lookup
     * fails.
     */
    @UiThread
    public CommonDisplayActivityV2_ViewBinding(CommonDisplayActivityV2 target) {
        // Delegates to the two-argument constructor, which does all the actual lookups and
        // listener wiring.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Accepts an explicit root view, so the same binding can run against any hierarchy that
     * contains all the required ids, not only the activity window.
     */
    @UiThread
    public CommonDisplayActivityV2_ViewBinding(final CommonDisplayActivityV2 target, View source) {
        // Base bindings run first, so the inherited fields are already populated before any of
        // this activity's own fields or listeners are touched.
        super(target, source);

        // Stored only after the superclass finishes; unbind relies on this field being non-null to
        // know the bindings are live.
        this.target = target;

        // One temporary is reused for every view that needs both a typed field and a listener, so
        // each id is looked up only once.
        View view;
        // findRequiredViewAsType throws if the id is absent from the source hierarchy or the view
        // is not of the given class. The quoted text is used only to name the failing field in
        // that error message.
        target.mTitleBgFl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.common_title_bg_fl, "field 'mTitleBgFl'", FrameLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.common_title_tv, "field 'mTitleTv'", TextView.class);
        target.mCommonTitleBackIv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.common_title_back_iv, "field 'mCommonTitleBackIv'", ImageView.class);
        target.mSettingsIv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.common_title_right_iv, "field 'mSettingsIv'", ImageView.class);
        target.mDisplayAreaFl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_area_fl, "field 'mDisplayAreaFl'", FrameLayout.class);
        target.mDisplayFloatSnapshotThumbIv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_snapshot_thumb_iv, "field 'mDisplayFloatSnapshotThumbIv'", ImageView.class);
        // Looked up without a cast, so any View type in the layout satisfies this field.
        target.mDisplayFloatRecordStatusV = Utils.findRequiredView(source, app.resources.ViewIds.display_float_record_status_v, "field 'mDisplayFloatRecordStatusV'");
        target.mDisplayFloatRecordStatusTv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_record_status_tv, "field 'mDisplayFloatRecordStatusTv'", TextView.class);
        target.mDisplayFloatRecordStatusLl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_record_status_ll, "field 'mDisplayFloatRecordStatusLl'", LinearLayout.class);
        target.mDisplayFloatVoiceStatusIv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_voice_status_iv, "field 'mDisplayFloatVoiceStatusIv'", ImageView.class);
        target.mDisplayFloatVoiceStatusTv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_voice_status_tv, "field 'mDisplayFloatVoiceStatusTv'", TextView.class);
        target.mDisplayFloatVoiceStatusLl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_voice_status_ll, "field 'mDisplayFloatVoiceStatusLl'", LinearLayout.class);
        target.mDisplayFloatPageTv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_page_tv, "field 'mDisplayFloatPageTv'", TextView.class);
        target.mDisplayFloatPageLl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_page_ll, "field 'mDisplayFloatPageLl'", LinearLayout.class);
        target.mDisplayFloatNetworkTv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_network_tv, "field 'mDisplayFloatNetworkTv'", TextView.class);
        target.mDisplayFloatNetworkIv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_network_iv, "field 'mDisplayFloatNetworkIv'", ImageView.class);
        target.mDisplayFloatNetworkLl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_network_ll, "field 'mDisplayFloatNetworkLl'", LinearLayout.class);
        // Pattern for clickable views: find the view once, cast it into the typed field, keep the
        // raw view for unbind, then attach the listener. The description names both field and
        // handler so a missing id reports both.
        view = Utils.findRequiredView(source, app.resources.ViewIds.display_float_cruise_iv, "field 'mDisplayFloatCruiseIv' and method 'onCruiseClicked'");
        target.mDisplayFloatCruiseIv = Utils.castView(view, app.resources.ViewIds.display_float_cruise_iv, "field 'mDisplayFloatCruiseIv'", ImageView.class);
        viewDisplayFloatCruiseIv = view;
        // Butter Knife's debouncing listener drops further clicks until the main thread re-enables
        // clicking, so a quick double tap calls the handler once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The cruise handler takes no argument; the clicked view is not passed along here.
                target.onCruiseClicked();
            }
        });
        view = Utils.findRequiredView(source, app.resources.ViewIds.display_float_full_screen_iv, "field 'mDisplayFloatFullScreenIv' and method 'onFullScreenClicked'");
        target.mDisplayFloatFullScreenIv = Utils.castView(view, app.resources.ViewIds.display_float_full_screen_iv, "field 'mDisplayFloatFullScreenIv'", ImageView.class);
        viewDisplayFloatFullScreenIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFullScreenClicked();
            }
        });
        // Play button handler, unlike cruise and full screen, receives the clicked view.
        view = Utils.findRequiredView(source, app.resources.ViewIds.display_float_play_iv, "field 'mDisplayFloatPlayIv' and method 'onPlayClicked'");
        target.mDisplayFloatPlayIv = Utils.castView(view, app.resources.ViewIds.display_float_play_iv, "field 'mDisplayFloatPlayIv'", ImageView.class);
        viewDisplayFloatPlayIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view through, letting the handler inspect or update the
                // button that was tapped.
                target.onPlayClicked(v);
            }
        });
        target.mDisplayFloatFl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_fl, "field 'mDisplayFloatFl'", FrameLayout.class);
        // The recycler fields from here on are cast to JARecyclerView, so the layout must use that
        // widget for these ids or binding throws.
        target.mDisplayFunctionControlRv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_control_rv, "field 'mDisplayFunctionControlRv'", JARecyclerView.class);
        target.mDisplayFunctionControl2Fl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_control2_fl, "field 'mDisplayFunctionControl2Fl'", FrameLayout.class);
        target.mDisplayFunctionControl2Rv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_control2_rv, "field 'mDisplayFunctionControl2Rv'", JARecyclerView.class);
        target.mDisplayFunctionTalkFl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_talk_fl, "field 'mDisplayFunctionTalkFl'", FrameLayout.class);
        target.mDisplayFunctionTalkRv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_talk_rv, "field 'mDisplayFunctionTalkRv'", JARecyclerView.class);
        target.mDisplayPtzControlFl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_control_fl, "field 'mDisplayPtzControlFl'", FrameLayout.class);
        target.mDisplayPtzControlIv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_control_iv, "field 'mDisplayPtzControlIv'", ImageView.class);
        target.mDisplayPtzControlRv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_control_rv, "field 'mDisplayPtzControlRv'", JARecyclerView.class);
        target.mDisplayPtzControl2Rv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_control2_rv, "field 'mDisplayPtzControl2Rv'", JARecyclerView.class);
        // Cast to JARemoteSensorV2; a plain View at this id fails the type check during binding.
        target.mDisplayPtzControlSensorV = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_control_sensor_v, "field 'mDisplayPtzControlSensorV'", JARemoteSensorV2.class);
        target.mDisplayFunctionPtzPresetFl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_ptz_preset_fl, "field 'mDisplayFunctionPtzPresetFl'", FrameLayout.class);
        target.mDisplayPtzAdjustZoomDecIv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_adjust_zoom_dec_iv, "field 'mDisplayPtzAdjustZoomDecIv'", ImageView.class);
        target.mDisplayPtzAdjustZoomTv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_adjust_zoom_tv, "field 'mDisplayPtzAdjustZoomTv'", TextView.class);
        target.mDisplayPtzAdjustZoomSubIv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_adjust_zoom_sub_iv, "field 'mDisplayPtzAdjustZoomSubIv'", ImageView.class);
        target.mDisplayPtzAdjustFocusDecIv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_adjust_focus_dec_iv, "field 'mDisplayPtzAdjustFocusDecIv'", ImageView.class);
        target.mDisplayPtzAdjustFocusTv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_adjust_focus_tv, "field 'mDisplayPtzAdjustFocusTv'", TextView.class);
        target.mDisplayPtzAdjustFocusSubIv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_adjust_focus_sub_iv, "field 'mDisplayPtzAdjustFocusSubIv'", ImageView.class);
        // Cast to ScrollView, so the layout element with this id must be a ScrollView or a
        // subclass of it for binding to succeed.
        target.mDisplayPtzAdjustFl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_adjust_fl, "field 'mDisplayPtzAdjustFl'", ScrollView.class);
        target.mDisplayPtzAdjustScaleDecIv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_adjust_scale_dec_iv, "field 'mDisplayPtzAdjustScaleDecIv'", ImageView.class);
        target.mDisplayPtzAdjustScaleTv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_adjust_scale_tv, "field 'mDisplayPtzAdjustScaleTv'", TextView.class);
        target.mDisplayPtzAdjustScaleSubIv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_ptz_adjust_scale_sub_iv, "field 'mDisplayPtzAdjustScaleSubIv'", ImageView.class);
        target.mDisplayFunctionMediaFl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_media_fl, "field 'mDisplayFunctionMediaFl'", FrameLayout.class);
        target.mDisplayFunctionControl3Rv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_control3_rv, "field 'mDisplayFunctionControl3Rv'", JARecyclerView.class);
        target.mDisplayFunctionControlLl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_control_ll, "field 'mDisplayFunctionControlLl'", LinearLayout.class);
        // Previous-day view forwards its click, with the view, to onPreviousDayClicked.
        view = Utils.findRequiredView(source, app.resources.ViewIds.display_function_playback_previous_iv, "field 'mDisplayFunctionPlaybackPreviousIv' and method 'onPreviousDayClicked'");
        target.mDisplayFunctionPlaybackPreviousIv = Utils.castView(view, app.resources.ViewIds.display_function_playback_previous_iv, "field 'mDisplayFunctionPlaybackPreviousIv'", ImageView.class);
        viewDisplayFunctionPlaybackPreviousIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviousDayClicked(v);
            }
        });
        // The date icon, the time text and the record-time text all route to onDateClicked. Each
        // passes its own view, so the handler can tell which of the three was tapped.
        view = Utils.findRequiredView(source, app.resources.ViewIds.display_function_playback_date_iv, "field 'mDisplayFunctionPlaybackDateIv' and method 'onDateClicked'");
        target.mDisplayFunctionPlaybackDateIv = Utils.castView(view, app.resources.ViewIds.display_function_playback_date_iv, "field 'mDisplayFunctionPlaybackDateIv'", ImageView.class);
        viewDisplayFunctionPlaybackDateIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDateClicked(v);
            }
        });
        // Second view bound to onDateClicked; its listener is a separate instance and gets its own
        // listener-removal step in unbind.
        view = Utils.findRequiredView(source, app.resources.ViewIds.display_function_playback_time_tv, "field 'mDisplayFunctionPlaybackTimeTv' and method 'onDateClicked'");
        target.mDisplayFunctionPlaybackTimeTv = Utils.castView(view, app.resources.ViewIds.display_function_playback_time_tv, "field 'mDisplayFunctionPlaybackTimeTv'", TextView.class);
        viewDisplayFunctionPlaybackTimeTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDateClicked(v);
            }
        });
        // Third view bound to onDateClicked, again with its own listener and its own stored raw
        // reference.
        view = Utils.findRequiredView(source, app.resources.ViewIds.display_function_playback_record_time_tv, "field 'mDisplayFunctionPlaybackRecordTimeTv' and method 'onDateClicked'");
        target.mDisplayFunctionPlaybackRecordTimeTv = Utils.castView(view, app.resources.ViewIds.display_function_playback_record_time_tv, "field 'mDisplayFunctionPlaybackRecordTimeTv'", TextView.class);
        viewDisplayFunctionPlaybackRecordTimeTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDateClicked(v);
            }
        });
        // Next-day view forwards its click, with the view, to onNextDayClicked.
        view = Utils.findRequiredView(source, app.resources.ViewIds.display_function_playback_next_iv, "field 'mDisplayFunctionPlaybackNextIv' and method 'onNextDayClicked'");
        target.mDisplayFunctionPlaybackNextIv = Utils.castView(view, app.resources.ViewIds.display_function_playback_next_iv, "field 'mDisplayFunctionPlaybackNextIv'", ImageView.class);
        viewDisplayFunctionPlaybackNextIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextDayClicked(v);
            }
        });
        target.mDisplayFunctionPlaybackTimeLl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_playback_time_ll, "field 'mDisplayFunctionPlaybackTimeLl'", LinearLayout.class);
        // Cast to DateTimeBarView; this field only holds the view and gets no listener here.
        target.mDisplayFunctionPlaybackTimeBarV = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_playback_time_bar_v, "field 'mDisplayFunctionPlaybackTimeBarV'", DateTimeBarView.class);
        // The seeker icon is the only timebar element given a click handler in this binding.
        view = Utils.findRequiredView(source, app.resources.ViewIds.display_function_playback_seeker_iv, "field 'mDisplayFunctionPlaybackSeekerIv' and method 'onTimebarSeekerClicked'");
        target.mDisplayFunctionPlaybackSeekerIv = Utils.castView(view, app.resources.ViewIds.display_function_playback_seeker_iv, "field 'mDisplayFunctionPlaybackSeekerIv'", ImageView.class);
        viewDisplayFunctionPlaybackSeekerIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTimebarSeekerClicked(v);
            }
        });
        // This field is bound as a LinearLayout; the layout's view at this id must match that
        // class.
        target.mDisplayFunctionPlaybackFl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_playback_fl, "field 'mDisplayFunctionPlaybackFl'", LinearLayout.class);
        target.mDisplayFunctionControlLandFl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_control_land_fl, "field 'mDisplayFunctionControlLandFl'", FrameLayout.class);
        target.mDisplayFunctionControlLandMainRv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_control_land_main_rv, "field 'mDisplayFunctionControlLandMainRv'", JARecyclerView.class);
        target.mDisplayFunctionControlLandPlaybackRv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_control_land_playback_rv, "field 'mDisplayFunctionControlLandPlaybackRv'", JARecyclerView.class);
        target.mDisplayFunctionPTZControlLandSensorV = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_function_ptz_control_land_sensor_v, "field 'mDisplayFunctionPTZControlLandSensorV'", JARemoteSensorV2.class);
        // The screenshot notify view is both stored in a typed field and made clickable; its
        // handler takes no argument.
        view = Utils.findRequiredView(source, app.resources.ViewIds.screenshot_snv, "field 'mScreenshotNotifyView' and method 'onScreenshotClick'");
        target.mScreenshotNotifyView = Utils.castView(view, app.resources.ViewIds.screenshot_snv, "field 'mScreenshotNotifyView'", ScreenshotNotifyView.class);
        viewScreenshotNotifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScreenshotClick();
            }
        });
        target.mDisplayFloatTalkStatusLl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_talk_status_ll, "field 'mDisplayFloatTalkStatusLl'", LinearLayout.class);
        target.mDisplayFloatTalkStatusIv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_talk_status_iv, "field 'mDisplayFloatTalkStatusIv'", ImageView.class);
        target.mDisplayFloatTalkStatusTv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_talk_status_tv, "field 'mDisplayFloatTalkStatusTv'", TextView.class);
        // Bound as a FrameLayout, so the layout element at this id must be a FrameLayout for the
        // cast to succeed.
        target.mDisplayFloatPlayErrorLl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_play_error_fl, "field 'mDisplayFloatPlayErrorLl'", FrameLayout.class);
        target.mDisplayFloatPlayErrorTv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_play_error_tv, "field 'mDisplayFloatPlayErrorTv'", TextView.class);
        // The error button is cast to TextView and its clicks go to onPlayErrorHelp with no
        // argument.
        view = Utils.findRequiredView(source, app.resources.ViewIds.display_float_play_error_btn, "field 'mDisplayFloatErrorBtn' and method 'onPlayErrorHelp'");
        target.mDisplayFloatErrorBtn = Utils.castView(view, app.resources.ViewIds.display_float_play_error_btn, "field 'mDisplayFloatErrorBtn'", TextView.class);
        viewDisplayFloatErrorBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayErrorHelp();
            }
        });
        target.mDisplayFloatBadNetworkTv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_bad_network_tip_tv, "field 'mDisplayFloatBadNetworkTv'", TextView.class);
        target.mDisplayFloatReplayLl = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_replay_ll, "field 'mDisplayFloatReplayLl'", LinearLayout.class);
        target.mDisplayFloatReplayTv = Utils.findRequiredViewAsType(source, app.resources.ViewIds.display_float_replay_tip_tv, "field 'mDisplayFloatReplayTv'", TextView.class);

        // Looked up last and with a description naming only the handler, because no field receives
        // this view; only its listener and the raw reference are kept.
        view = Utils.findRequiredView(source, app.resources.ViewIds.common_title_back_fl, "method 'onBackClicked'");
        viewCommonTitleBackFl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked(v);
            }
        });
    }

    /**
     * Must run at most once per binding. After it returns, the activity's bound fields are null,
     * so any code that touches them afterward will hit a NullPointerException.
     */
    @Override
    public void unbind() {
        // Copied to a local first so the instance field can be cleared before the rest of the
        // teardown runs.
        CommonDisplayActivityV2 target = this.target;
        // A null target means unbind already ran; calling again throws IllegalStateException
        // rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field nulling, so even if a later step throws, a retry still reports
        // the bindings as already cleared.
        this.target = null;

        // Drops the activity's references to every view this class bound; the base class's fields
        // are left for super.unbind to clear.
        target.mTitleBgFl = null;
        target.mTitleTv = null;
        target.mCommonTitleBackIv = null;
        target.mSettingsIv = null;
        target.mDisplayAreaFl = null;
        target.mDisplayFloatSnapshotThumbIv = null;
        target.mDisplayFloatRecordStatusV = null;
        target.mDisplayFloatRecordStatusTv = null;
        target.mDisplayFloatRecordStatusLl = null;
        target.mDisplayFloatVoiceStatusIv = null;
        target.mDisplayFloatVoiceStatusTv = null;
        target.mDisplayFloatVoiceStatusLl = null;
        target.mDisplayFloatPageTv = null;
        target.mDisplayFloatPageLl = null;
        target.mDisplayFloatNetworkTv = null;
        target.mDisplayFloatNetworkIv = null;
        target.mDisplayFloatNetworkLl = null;
        target.mDisplayFloatCruiseIv = null;
        target.mDisplayFloatFullScreenIv = null;
        target.mDisplayFloatPlayIv = null;
        target.mDisplayFloatFl = null;
        target.mDisplayFunctionControlRv = null;
        target.mDisplayFunctionControl2Fl = null;
        target.mDisplayFunctionControl2Rv = null;
        target.mDisplayFunctionTalkFl = null;
        target.mDisplayFunctionTalkRv = null;
        target.mDisplayPtzControlFl = null;
        target.mDisplayPtzControlIv = null;
        target.mDisplayPtzControlRv = null;
        target.mDisplayPtzControl2Rv = null;
        target.mDisplayPtzControlSensorV = null;
        target.mDisplayFunctionPtzPresetFl = null;
        target.mDisplayPtzAdjustZoomDecIv = null;
        target.mDisplayPtzAdjustZoomTv = null;
        target.mDisplayPtzAdjustZoomSubIv = null;
        target.mDisplayPtzAdjustFocusDecIv = null;
        target.mDisplayPtzAdjustFocusTv = null;
        target.mDisplayPtzAdjustFocusSubIv = null;
        target.mDisplayPtzAdjustFl = null;
        target.mDisplayPtzAdjustScaleDecIv = null;
        target.mDisplayPtzAdjustScaleTv = null;
        target.mDisplayPtzAdjustScaleSubIv = null;
        target.mDisplayFunctionMediaFl = null;
        target.mDisplayFunctionControl3Rv = null;
        target.mDisplayFunctionControlLl = null;
        target.mDisplayFunctionPlaybackPreviousIv = null;
        target.mDisplayFunctionPlaybackDateIv = null;
        target.mDisplayFunctionPlaybackTimeTv = null;
        target.mDisplayFunctionPlaybackRecordTimeTv = null;
        target.mDisplayFunctionPlaybackNextIv = null;
        target.mDisplayFunctionPlaybackTimeLl = null;
        target.mDisplayFunctionPlaybackTimeBarV = null;
        target.mDisplayFunctionPlaybackSeekerIv = null;
        target.mDisplayFunctionPlaybackFl = null;
        target.mDisplayFunctionControlLandFl = null;
        target.mDisplayFunctionControlLandMainRv = null;
        target.mDisplayFunctionControlLandPlaybackRv = null;
        target.mDisplayFunctionPTZControlLandSensorV = null;
        target.mScreenshotNotifyView = null;
        target.mDisplayFloatTalkStatusLl = null;
        target.mDisplayFloatTalkStatusIv = null;
        target.mDisplayFloatTalkStatusTv = null;
        target.mDisplayFloatPlayErrorLl = null;
        target.mDisplayFloatPlayErrorTv = null;
        target.mDisplayFloatErrorBtn = null;
        target.mDisplayFloatBadNetworkTv = null;
        target.mDisplayFloatReplayLl = null;
        target.mDisplayFloatReplayTv = null;

        // Each anonymous listener captures the activity through the final target parameter.
        // Removing the listener breaks that view-to-activity link before the raw view reference
        // itself is dropped.
        viewDisplayFloatCruiseIv.setOnClickListener(null);
        viewDisplayFloatCruiseIv = null;
        viewDisplayFloatFullScreenIv.setOnClickListener(null);
        viewDisplayFloatFullScreenIv = null;
        viewDisplayFloatPlayIv.setOnClickListener(null);
        viewDisplayFloatPlayIv = null;
        viewDisplayFunctionPlaybackPreviousIv.setOnClickListener(null);
        viewDisplayFunctionPlaybackPreviousIv = null;
        viewDisplayFunctionPlaybackDateIv.setOnClickListener(null);
        viewDisplayFunctionPlaybackDateIv = null;
        // The three date views had independent listeners, so each is detached on its own here.
        viewDisplayFunctionPlaybackTimeTv.setOnClickListener(null);
        viewDisplayFunctionPlaybackTimeTv = null;
        viewDisplayFunctionPlaybackRecordTimeTv.setOnClickListener(null);
        viewDisplayFunctionPlaybackRecordTimeTv = null;
        viewDisplayFunctionPlaybackNextIv.setOnClickListener(null);
        viewDisplayFunctionPlaybackNextIv = null;
        viewDisplayFunctionPlaybackSeekerIv.setOnClickListener(null);
        viewDisplayFunctionPlaybackSeekerIv = null;
        viewScreenshotNotifyView.setOnClickListener(null);
        viewScreenshotNotifyView = null;
        viewDisplayFloatErrorBtn.setOnClickListener(null);
        viewDisplayFloatErrorBtn = null;
        // The back frame is handled here as well, even though it never had an activity field to
        // clear.
        viewCommonTitleBackFl.setOnClickListener(null);
        viewCommonTitleBackFl = null;

        // Base teardown runs last, the reverse of the constructor, where the superclass bound its
        // fields first.
        super.unbind();
    }
}
