/*
 * Binds VideoBackupConfigActivity's views and click handlers to its layout through Butter Knife,
 * and can undo that binding later. The constructor fills the recycler view, the title-bar right
 * text and the right frame. It routes debounced clicks on the right frame to onSearch and clicks
 * on the back frame to onClickBack. It keeps both clicked views so that unbind can remove their
 * listeners.
 */
package com.app.jagles.sdk.activity.backup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.JARecyclerView;

public class VideoBackupConfigActivity_ViewBinding implements Unbinder {
  private VideoBackupConfigActivity target;

  private View viewCommonTitleRightFl;

  private View viewCommonTitleBackFl;

  @UiThread
  public VideoBackupConfigActivity_ViewBinding(VideoBackupConfigActivity target) {
    // The window's decor view is the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoBackupConfigActivity_ViewBinding(final VideoBackupConfigActivity target, View source) {
    this.target = target;

    View view;
    target.mJARecyclerView = Utils.findRequiredViewAsType(source, ViewIds.jrecyclerview, "field 'mJARecyclerView'", JARecyclerView.class);
    target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
    // A required lookup throws if the id is absent, so a layout without these views fails here at
    // construction rather than later.
    view = Utils.findRequiredView(source, ViewIds.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onSearch'");
    target.mCommonTitleRightFl = Utils.castView(view, ViewIds.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
    viewCommonTitleRightFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearch(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "method 'onClickBack'");
    viewCommonTitleBackFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoBackupConfigActivity target = this.target;
    // Nulling target straight away makes a second unbind call fail fast instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJARecyclerView = null;
    target.mCommonTitleRightTv = null;
    target.mCommonTitleRightFl = null;

    viewCommonTitleRightFl.setOnClickListener(null);
    viewCommonTitleRightFl = null;
    viewCommonTitleBackFl.setOnClickListener(null);
    viewCommonTitleBackFl = null;
  }
}
