/*
 * Generated ButterKnife binding for AudioVolumeActivity: it fills the activity's text views, seek
 * bars and row layouts from the given root view, routes title back clicks to onClickBack, and
 * clears them all again in unbind.
 */
package com.app.jagles.sdk.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class AudioVolumeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private AudioVolumeActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View view2131492933;

  @UiThread
  public AudioVolumeActivity_ViewBinding(AudioVolumeActivity target) {
    // Binds against the activity's decor view, so every ID in its layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioVolumeActivity_ViewBinding(final AudioVolumeActivity target, View source) {
    this.target = target;

    View view;
    target.mInputTv = Utils.findRequiredViewAsType(source, ViewIds.item_input_tv, "field 'mInputTv'", TextView.class);
    target.mOutputTv = Utils.findRequiredViewAsType(source, ViewIds.item_output_tv, "field 'mOutputTv'", TextView.class);
    target.mInputBar = Utils.findRequiredViewAsType(source, ViewIds.input_seek_bar, "field 'mInputBar'", SeekBar.class);
    target.mOutputBar = Utils.findRequiredViewAsType(source, ViewIds.output_seek_bar, "field 'mOutputBar'", SeekBar.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, ViewIds.inputLayput, "field 'mInputLayout'", LinearLayout.class);
    target.mOutputLayout = Utils.findRequiredViewAsType(source, ViewIds.outputLayput, "field 'mOutputLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "method 'onClickBack'");
    view2131492933 = view;
    // The debouncing listener drops rapid repeat clicks before calling onClickBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioVolumeActivity target = this.target;
    // Binding may be cleared only once; a repeat call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputTv = null;
    target.mOutputTv = null;
    target.mInputBar = null;
    target.mOutputBar = null;
    target.mInputLayout = null;
    target.mOutputLayout = null;

    // Detaching the listener stops the back view from holding a reference back to the activity.
    view2131492933.setOnClickListener(null);
    view2131492933 = null;
  }
}
