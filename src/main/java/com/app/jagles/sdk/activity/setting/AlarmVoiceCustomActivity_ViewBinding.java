/*
 * Generated ButterKnife binding for AlarmVoiceCustomActivity: it fills the activity's view fields
 * from the given root view, routes title back clicks to onClickBack, and clears them all again in
 * unbind.
 */
package com.app.jagles.sdk.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.JARecyclerView;

public class AlarmVoiceCustomActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private AlarmVoiceCustomActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View view2131492933;

  @UiThread
  public AlarmVoiceCustomActivity_ViewBinding(AlarmVoiceCustomActivity target) {
    // Binds against the activity's decor view, so every ID in its layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmVoiceCustomActivity_ViewBinding(final AlarmVoiceCustomActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, ViewIds.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
    target.mTalkFl = Utils.findRequiredViewAsType(source, ViewIds.setting_device_voice_talk_fl, "field 'mTalkFl'", FrameLayout.class);
    target.mTalkIv = Utils.findRequiredViewAsType(source, ViewIds.setting_device_voice_talk_iv, "field 'mTalkIv'", ImageView.class);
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
    AlarmVoiceCustomActivity target = this.target;
    // Binding may be cleared only once; a repeat call fails fast instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTalkFl = null;
    target.mTalkIv = null;

    // Detaching the listener stops the back view from holding a reference back to the activity.
    view2131492933.setOnClickListener(null);
    view2131492933 = null;
  }
}
