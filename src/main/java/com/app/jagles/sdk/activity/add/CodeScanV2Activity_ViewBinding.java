/*
 * Connects the scan activity's view fields to the views of its layout and routes taps on the
 * album, flashlight and not-found views to the activity's handler methods, and unbind reverses
 * this. It extends the capture screen's binding, so the parent binds its own views first and is
 * cleared last.
 */
package com.app.jagles.sdk.activity.add;

import android.annotation.SuppressLint;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.zxing.android.CaptureActivity_ViewBinding;

public class CodeScanV2Activity_ViewBinding extends CaptureActivity_ViewBinding {
    /**
     * Set to null by unbind, so a second unbind throws instead of clearing twice.
     */
    private CodeScanV2Activity target;

    /**
     * Views that carry listeners are kept so unbind can detach those listeners after the target's
     * fields are cleared.
     */
    private View view2131492893;
    private View view2131493421;
    private View view2131493492;

    @UiThread
    public CodeScanV2Activity_ViewBinding(CodeScanV2Activity target) {
        // Binds against the window's decor view, so the activity's layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    @SuppressLint("ClickableViewAccessibility")
    public CodeScanV2Activity_ViewBinding(final CodeScanV2Activity target, View source) {
        // The parent binding runs first, so its fields are set before this class's own.
        super(target, source);

        this.target = target;

        // Each required lookup throws if the view is missing or of another type, and the quoted
        // text names the field in that error.
        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
        target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
        target.mPromptTv = Utils.findRequiredViewAsType(source, ViewIds.prompt_tv, "field 'mPromptTv'", TextView.class);

        // The album view gets both a click and a touch handler. The boolean from onTouchAlbum
        // decides whether the touch event is consumed.
        View view = Utils.findRequiredView(source, ViewIds.album_ll, "field 'mAlbumLl', method 'onAlbumClicked', and method 'onTouchAlbum'");
        target.mAlbumLl = Utils.castView(view, ViewIds.album_ll, "field 'mAlbumLl'", LinearLayout.class);
        view2131492893 = view;
        // The debouncing listener ignores further clicks until the main thread has reset it, so a
        // fast double tap runs onAlbumClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlbumClicked();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouchAlbum(event);
            }
        });

        target.mAlbumTv = Utils.findRequiredViewAsType(source, ViewIds.album_tv, "field 'mAlbumTv'", TextView.class);
        target.mAlbumIv = Utils.findRequiredViewAsType(source, ViewIds.album_iv, "field 'mAlbumIv'", ImageView.class);
        target.mFlashlightIv = Utils.findRequiredViewAsType(source, ViewIds.flashlight_iv, "field 'mFlashlightIv'", ImageView.class);

        // The flashlight row gets only a click handler, which calls onLightClicked.
        view = Utils.findRequiredView(source, ViewIds.light_ll, "field 'mFlashlightLl' and method 'onLightClicked'");
        target.mFlashlightLl = Utils.castView(view, ViewIds.light_ll, "field 'mFlashlightLl'", LinearLayout.class);
        view2131493421 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLightClicked();
            }
        });

        target.mAddManualLl = Utils.findRequiredViewAsType(source, ViewIds.add_manual_ll, "field 'mAddManualLl'", LinearLayout.class);
        target.mAddManualTv = Utils.findRequiredViewAsType(source, ViewIds.add_manual_tv, "field 'mAddManualTv'", TextView.class);

        // Tapping the not-found text calls onQRCodeNotFound.
        view = Utils.findRequiredView(source, ViewIds.not_found_tv, "field 'mNotFoundTv' and method 'onQRCodeNotFound'");
        target.mNotFoundTv = Utils.castView(view, ViewIds.not_found_tv, "field 'mNotFoundTv'", TextView.class);
        view2131493492 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQRCodeNotFound();
            }
        });

        target.mLightTv = Utils.findRequiredViewAsType(source, ViewIds.light_tv, "field 'mLightTv'", TextView.class);
        target.mPromptLl = Utils.findRequiredViewAsType(source, ViewIds.prompt_ll, "field 'mPromptLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CodeScanV2Activity target = this.target;
        // Unbinding twice is an error. The target reference is dropped before its fields are
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mCommonTitleRightTv = null;
        target.mPromptTv = null;
        target.mAlbumLl = null;
        target.mAlbumTv = null;
        target.mAlbumIv = null;
        target.mFlashlightIv = null;
        target.mFlashlightLl = null;
        target.mAddManualLl = null;
        target.mAddManualTv = null;
        target.mNotFoundTv = null;
        target.mLightTv = null;
        target.mPromptLl = null;

        // Listeners are detached from the kept views so they no longer refer to the activity.
        view2131492893.setOnClickListener(null);
        view2131492893.setOnTouchListener(null);
        view2131492893 = null;
        view2131493421.setOnClickListener(null);
        view2131493421 = null;
        view2131493492.setOnClickListener(null);
        view2131493492 = null;

        // The parent's unbind runs last, after this class has released its own references.
        super.unbind();
    }
}
