/*
 * Connects the alarm voice recording screen to its views. It stores the tip text, record image,
 * record container, play, done and local-audio controls and the duration text in the activity, and
 * sends clicks to play, complete, selectLocalAudio and onClickBack. All lookups happen once, in
 * the constructor on the UI thread. unbind clears the fields and listeners and may succeed only
 * once.
 */
package com.app.jagles.sdk.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class RecordAlarmVoiceActivity_ViewBinding implements Unbinder {
  private RecordAlarmVoiceActivity target;

  /**
   * Held only for unbind, which removes the listener that captures the activity.
   */
  private View playBtnView;

  private View doneBtnView;

  private View selectLocalAudioTvView;

  private View backFlView;

  /**
   * Searches the whole window from the decor view, so the content view must be set before this
   * runs.
   */
  @UiThread
  public RecordAlarmVoiceActivity_ViewBinding(RecordAlarmVoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordAlarmVoiceActivity_ViewBinding(final RecordAlarmVoiceActivity target, View source) {
    this.target = target;

    View view;
    target.mRecordTipTv = Utils.findRequiredViewAsType(source, ViewIds.record_tip_tv, "field 'mRecordTipTv'", TextView.class);
    target.mRecordIv = Utils.findRequiredViewAsType(source, ViewIds.record_iv, "field 'mRecordIv'", ImageView.class);
    target.mVoiceRecordFl = Utils.findRequiredViewAsType(source, ViewIds.voice_record_fl, "field 'mVoiceRecordFl'", FrameLayout.class);
    // Each of these three controls is both a field and a click source, so it is found once and
    // then cast. A wrong type in the layout fails here.
    view = Utils.findRequiredView(source, ViewIds.play_btn, "field 'mPlayBtn' and method 'play'");
    target.mPlayBtn = Utils.castView(view, ViewIds.play_btn, "field 'mPlayBtn'", Button.class);
    playBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.play();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.done_btn, "field 'mDoneBtn' and method 'complete'");
    target.mDoneBtn = Utils.castView(view, ViewIds.done_btn, "field 'mDoneBtn'", Button.class);
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.complete();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.select_local_audio_tv, "field 'mSelectLocalAudioTv' and method 'selectLocalAudio'");
    target.mSelectLocalAudioTv = Utils.castView(view, ViewIds.select_local_audio_tv, "field 'mSelectLocalAudioTv'", TextView.class);
    selectLocalAudioTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectLocalAudio();
      }
    });
    target.mDurationTv = Utils.findRequiredViewAsType(source, ViewIds.record_duration_tv, "field 'mDurationTv'", TextView.class);
    // Back has a handler but no field, and the clicked view is passed to onClickBack.
    view = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "method 'onClickBack'");
    backFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickBack(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity fields can still be cleared after target is nulled. A
    // second call sees null and throws.
    RecordAlarmVoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordTipTv = null;
    target.mRecordIv = null;
    target.mVoiceRecordFl = null;
    target.mPlayBtn = null;
    target.mDoneBtn = null;
    target.mSelectLocalAudioTv = null;
    target.mDurationTv = null;

    // The constructor set all four views or threw, so they are non-null here on the first call.
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
    selectLocalAudioTvView.setOnClickListener(null);
    selectLocalAudioTvView = null;
    backFlView.setOnClickListener(null);
    backFlView = null;
  }
}
