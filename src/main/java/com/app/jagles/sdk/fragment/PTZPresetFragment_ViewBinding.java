/*
 * Binds views from an inflated layout into fields of PTZPresetFragment and wires four clickable
 * views to the fragment's click handlers. The constructor looks up each view by id in source, and
 * Butter Knife's required lookups throw if a view is absent or of the wrong type. The constructor
 * also keeps the clickable views so that unbind can detach their listeners. unbind clears every
 * bound field and listener. It may run only once: a null target marks the bindings as cleared, and
 * a second call throws.
 */
package com.app.jagles.sdk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.JARecyclerView;

public class PTZPresetFragment_ViewBinding implements Unbinder {
    private PTZPresetFragment target;
    /**
     * Clickable views kept only so unbind can remove their listeners; modeClick is the one with no
     * matching fragment field.
     */
    private View deleteClick, settingClick, callClick, modeClick;

    @UiThread
    public PTZPresetFragment_ViewBinding(final PTZPresetFragment fragment, View source) {
        target = fragment;

        fragment.mDisplayPtzPresetModeTv = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_preset_mode_tv, "field 'mDisplayPtzPresetModeTv'", TextView.class);
        fragment.mCurrentModeTv = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_preset_current_mode_tv, "field 'mCurrentModeTv'", TextView.class);
        fragment.mDisplayPtzPresetModeIv = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_preset_mode_iv, "field 'mDisplayPtzPresetModeIv'",
                ImageView.class);
        fragment.mDisplayPtzConvenientPresetNumEdt = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_convenient_preset_num_edt,
                "field 'mDisplayPtzConvenientPresetNumEdt'", EditText.class);
        // The view is fetched once as a plain View so the same reference serves the typed field
        // cast and the listener; the description string names both uses for the error message.
        View view = Utils.findRequiredView(source, ViewIds.display_ptz_convenient_preset_delete_tv, "field 'mDisplayPtzConvenientPresetDeleteTv' and method 'onConvenientDeleteClicked'");
        fragment.mDisplayPtzConvenientPresetDeleteTv = Utils.castView(view, ViewIds.display_ptz_convenient_preset_delete_tv,
                "field 'mDisplayPtzConvenientPresetDeleteTv'", TextView.class);
        deleteClick = view;
        // DebouncingOnClickListener drops a repeat click that comes before the previous click has
        // been handled, so a rapid double tap reaches the fragment only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onConvenientDeleteClicked();
            }
        });
        view = Utils.findRequiredView(source, ViewIds.display_ptz_convenient_preset_setting_tv, "field 'mDisplayPtzConvenientPresetSettingTv' and method 'onConvenientSettingClicked'");
        fragment.mDisplayPtzConvenientPresetSettingTv = Utils.castView(view, ViewIds.display_ptz_convenient_preset_setting_tv,
                "field 'mDisplayPtzConvenientPresetSettingTv'", TextView.class);
        settingClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onConvenientSettingClicked();
            }
        });
        view = Utils.findRequiredView(source, ViewIds.display_ptz_convenient_preset_call_tv, "field 'mDisplayPtzConvenientPresetCallTv' and method 'onConvenientCallClicked'");
        fragment.mDisplayPtzConvenientPresetCallTv = Utils.castView(view, ViewIds.display_ptz_convenient_preset_call_tv,
                "field 'mDisplayPtzConvenientPresetCallTv'", TextView.class);
        callClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onConvenientCallClicked();
            }
        });
        fragment.mDisplayPtzConvenientPresetSv = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_convenient_preset_sv,
                "field 'mDisplayPtzConvenientPresetSv'", ScrollView.class);
        fragment.mDisplayPtzNormalPresetRv = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_normal_preset_rv, "field 'mDisplayPtzNormalPresetRv'", JARecyclerView.class);
        fragment.mDivider = Utils.findRequiredView(source, ViewIds.display_ptz_divider, "field 'mDivider'");
        // The mode frame is bound only for its click handler, so no fragment field receives it.
        view = Utils.findRequiredView(source, ViewIds.display_ptz_preset_mode_fl, "method 'onModeClicked'");
        modeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onModeClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PTZPresetFragment fragment = target;
        // A null target means unbind already ran; the clickable view fields would also be null at
        // that point.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later call fails fast at the check above.
        target = null;

        fragment.mDisplayPtzPresetModeTv = null;
        fragment.mCurrentModeTv = null;
        fragment.mDisplayPtzPresetModeIv = null;
        fragment.mDisplayPtzConvenientPresetNumEdt = null;
        fragment.mDisplayPtzConvenientPresetDeleteTv = null;
        fragment.mDisplayPtzConvenientPresetSettingTv = null;
        fragment.mDisplayPtzConvenientPresetCallTv = null;
        fragment.mDisplayPtzConvenientPresetSv = null;
        fragment.mDisplayPtzNormalPresetRv = null;
        fragment.mDivider = null;

        // Removing each listener drops the anonymous object that captures the fragment, so the
        // views no longer keep the fragment reachable.
        deleteClick.setOnClickListener(null);
        deleteClick = null;
        settingClick.setOnClickListener(null);
        settingClick = null;
        callClick.setOnClickListener(null);
        callClick = null;
        modeClick.setOnClickListener(null);
        modeClick = null;
    }
}
