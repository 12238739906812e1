/*
 * Fills the six @BindView fields of CaptureActivity from a root view by id and type, and nulls
 * them again on unbind.
 */
package com.app.jagles.sdk.zxing.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.zxing.view.ViewfinderView;

public class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set.
   */
  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or a view of the wrong type fails the whole binding.
    target.mSurface = Utils.findRequiredViewAsType(source, ViewIds.preview_sv, "field 'mSurface'", SurfaceView.class);
    target.mFinderView = Utils.findRequiredViewAsType(source, ViewIds.finder_vfv, "field 'mFinderView'", ViewfinderView.class);
    target.mLightIv = Utils.findRequiredViewAsType(source, ViewIds.light_iv, "field 'mLightIv'", ImageView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, ViewIds.prompt_tv, "field 'mPromptTv'", TextView.class);
    target.mFunctionBtnLl = Utils.findRequiredViewAsType(source, ViewIds.function_btn_ll, "field 'mFunctionBtnLl'", FrameLayout.class);
    target.mCommonTitlBgFl = Utils.findRequiredViewAsType(source, ViewIds.common_title_bg_fl, "field 'mCommonTitlBgFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptureActivity target = this.target;
    // unbind works once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurface = null;
    target.mFinderView = null;
    target.mLightIv = null;
    target.mPromptTv = null;
    target.mFunctionBtnLl = null;
    target.mCommonTitlBgFl = null;
  }
}
