/*
 * Binds the privacy mask screen: it finds the display container, display view, mask list, add
 * controls and three colour swatches under a root view, assigns them to the activity and connects
 * their clicks. Two different views both call the activity's add method, and the three swatches
 * share onChangeColor, which receives the clicked view. Views with listeners are also held here so
 * unbind can detach them after clearing the activity's fields. Binding must happen on the UI
 * thread once the layout is inflated, and unbind works only once.
 */
package com.app.jagles.sdk.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.JARecyclerView;
import com.app.jagles.view.JAGLDisplay;

public class PrivacyMaskActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind nulls it, and a second unbind call then throws.
   */
  private PrivacyMaskActivity target;

  /**
   * This field and the next five hold the clicked views for unbind. Each view's listener captures
   * the activity and has to be removed.
   */
  private View bottomAddLlView;

  private View addPrivacyMaskTvView;

  private View colorOneIvView;

  private View colorTwoIvView;

  private View colorThreeIvView;

  private View backFlView;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * activity.
   */
  @UiThread
  public PrivacyMaskActivity_ViewBinding(PrivacyMaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyMaskActivity_ViewBinding(final PrivacyMaskActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a view of another class stops binding with an
    // exception that names the field.
    target.mDisplayFl = Utils.findRequiredViewAsType(source, ViewIds.display_container_fl, "field 'mDisplayFl'", FrameLayout.class);
    target.mJAGLDisplay = Utils.findRequiredViewAsType(source, ViewIds.display_view, "field 'mJAGLDisplay'", JAGLDisplay.class);
    target.mPrivacyMaskRv = Utils.findRequiredViewAsType(source, ViewIds.privacy_mask_rv, "field 'mPrivacyMaskRv'", JARecyclerView.class);
    // The bottom add bar and the add text both invoke add(), so the activity gets the same call
    // whichever one is tapped.
    view = Utils.findRequiredView(source, ViewIds.privacy_mask_bottom_add_ll, "field 'mMaskBottomAddLl' and method 'add'");
    target.mMaskBottomAddLl = Utils.castView(view, ViewIds.privacy_mask_bottom_add_ll, "field 'mMaskBottomAddLl'", LinearLayout.class);
    bottomAddLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.add_privacy_mask_tv, "field 'mAddPrivacyMask' and method 'add'");
    target.mAddPrivacyMask = Utils.castView(view, ViewIds.add_privacy_mask_tv, "field 'mAddPrivacyMask'", TextView.class);
    addPrivacyMaskTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.add();
      }
    });
    target.mPrivacyDescriptionTv = Utils.findRequiredViewAsType(source, ViewIds.privacy_description_tv, "field 'mPrivacyDescriptionTv'", TextView.class);
    target.mPrivacyAddTv = Utils.findRequiredViewAsType(source, ViewIds.privacy_add_tv, "field 'mPrivacyAddTv'", TextView.class);
    target.mPrivacyMaskLl = Utils.findRequiredViewAsType(source, ViewIds.privacy_mask_ll, "field 'mPrivacyMaskLl'", LinearLayout.class);
    // The background image of each swatch is only stored. The foreground swatch image gets the
    // click listener.
    target.mPrivacyMaskColorOneBgIv = Utils.findRequiredViewAsType(source, ViewIds.privacy_mask_color_one_bg_iv, "field 'mPrivacyMaskColorOneBgIv'", ImageView.class);
    view = Utils.findRequiredView(source, ViewIds.privacy_mask_color_one_iv, "field 'mPrivacyMaskColorOneIv' and method 'onChangeColor'");
    target.mPrivacyMaskColorOneIv = Utils.castView(view, ViewIds.privacy_mask_color_one_iv, "field 'mPrivacyMaskColorOneIv'", ImageView.class);
    colorOneIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Passes the clicked view through, so one handler serves all three swatches and is told
        // which one fired.
        target.onChangeColor(view);
      }
    });
    target.mPrivacyMaskColorTwoBgIv = Utils.findRequiredViewAsType(source, ViewIds.privacy_mask_color_two_bg_iv, "field 'mPrivacyMaskColorTwoBgIv'", ImageView.class);
    view = Utils.findRequiredView(source, ViewIds.privacy_mask_color_two_iv, "field 'mPrivacyMaskColorTwoIv' and method 'onChangeColor'");
    target.mPrivacyMaskColorTwoIv = Utils.castView(view, ViewIds.privacy_mask_color_two_iv, "field 'mPrivacyMaskColorTwoIv'", ImageView.class);
    colorTwoIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onChangeColor(view);
      }
    });
    target.mPrivacyMaskColorThreeBgIv = Utils.findRequiredViewAsType(source, ViewIds.privacy_mask_color_three_bg_iv, "field 'mPrivacyMaskColorThreeBgIv'", ImageView.class);
    view = Utils.findRequiredView(source, ViewIds.privacy_mask_color_three_iv, "field 'mPrivacyMaskColorThreeIv' and method 'onChangeColor'");
    target.mPrivacyMaskColorThreeIv = Utils.castView(view, ViewIds.privacy_mask_color_three_iv, "field 'mPrivacyMaskColorThreeIv'", ImageView.class);
    colorThreeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onChangeColor(view);
      }
    });
    // No field is stored for the back area. onClickBack receives the clicked view.
    view = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "method 'onClickBack'");
    backFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickBack(view);
      }
    });
  }

  /**
   * A second call throws, because target is nulled first. After the first call, the activity's
   * fields read null.
   */
  @Override
  @CallSuper
  public void unbind() {
    PrivacyMaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDisplayFl = null;
    target.mJAGLDisplay = null;
    target.mPrivacyMaskRv = null;
    target.mMaskBottomAddLl = null;
    target.mAddPrivacyMask = null;
    target.mPrivacyDescriptionTv = null;
    target.mPrivacyAddTv = null;
    target.mPrivacyMaskLl = null;
    target.mPrivacyMaskColorOneBgIv = null;
    target.mPrivacyMaskColorOneIv = null;
    target.mPrivacyMaskColorTwoBgIv = null;
    target.mPrivacyMaskColorTwoIv = null;
    target.mPrivacyMaskColorThreeBgIv = null;
    target.mPrivacyMaskColorThreeIv = null;

    // Each listener is detached before the reference is dropped, so the views, which may outlive
    // this binder, stop holding the activity.
    bottomAddLlView.setOnClickListener(null);
    bottomAddLlView = null;
    addPrivacyMaskTvView.setOnClickListener(null);
    addPrivacyMaskTvView = null;
    colorOneIvView.setOnClickListener(null);
    colorOneIvView = null;
    colorTwoIvView.setOnClickListener(null);
    colorTwoIvView = null;
    colorThreeIvView.setOnClickListener(null);
    colorThreeIvView = null;
    backFlView.setOnClickListener(null);
    backFlView = null;
  }
}
