/*
 * Binds VideoRecordSearchActivity's layout to its fields through Butter Knife and can undo that
 * binding. The constructor fills twelve view fields and attaches debounced click listeners to four
 * views: the back frame calls onClickBack, the left title frame calls cancel, the right title text
 * calls selectAll and the bottom card calls download. Those four views are also kept in private
 * fields. unbind nulls the activity's fields first and then uses these kept views to remove the
 * listeners. unbind may run only once per binding.
 */
package com.app.jagles.sdk.activity.backup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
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

public class VideoRecordSearchActivity_ViewBinding implements Unbinder {
  private VideoRecordSearchActivity target;

  private View viewCommonTitleBackFl;

  private View viewCommonTitleLeftFl;

  private View viewBottomCv;

  private View viewCommonTitleRightTv;

  @UiThread
  public VideoRecordSearchActivity_ViewBinding(VideoRecordSearchActivity target) {
    // The window's decor view is the search root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoRecordSearchActivity_ViewBinding(final VideoRecordSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.mJARecyclerView = Utils.findRequiredViewAsType(source, ViewIds.recycler_view, "field 'mJARecyclerView'", JARecyclerView.class);
    // The description names both the field and the handler, so a missing view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "field 'backFl' and method 'onClickBack'");
    target.backFl = Utils.castView(view, ViewIds.common_title_back_fl, "field 'backFl'", FrameLayout.class);
    viewCommonTitleBackFl = view;
    // The listener is debounced, so rapid repeat taps are collapsed rather than each one reaching
    // onClickBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.common_title_left_fl, "field 'leftFl' and method 'cancel'");
    target.leftFl = Utils.castView(view, ViewIds.common_title_left_fl, "field 'leftFl'", FrameLayout.class);
    viewCommonTitleLeftFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel(v);
      }
    });
    target.leftTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_left_tv, "field 'leftTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, ViewIds.status_tv, "field 'statusTv'", TextView.class);
    target.downloadIv = Utils.findRequiredViewAsType(source, ViewIds.item_download_iv, "field 'downloadIv'", ImageView.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, ViewIds.item_download_tv, "field 'downloadTv'", TextView.class);
    // The right title frame is bound only as a field; clicks are taken on the right text view, not
    // on this frame.
    target.rightFl = Utils.findRequiredViewAsType(source, ViewIds.common_title_right_fl, "field 'rightFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, ViewIds.common_title_right_tv, "field 'rightTv' and method 'selectAll'");
    target.rightTv = Utils.castView(view, ViewIds.common_title_right_tv, "field 'rightTv'", TextView.class);
    viewCommonTitleRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAll(v);
      }
    });
    target.mPrompt = Utils.findRequiredViewAsType(source, ViewIds.prompt_ll, "field 'mPrompt'", LinearLayout.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, ViewIds.empty_tv, "field 'mEmptyTv'", TextView.class);
    // The bottom card acts as the download button, and its click passes the card itself to
    // download.
    view = Utils.findRequiredView(source, ViewIds.bottom_cv, "field 'mBottomCard' and method 'download'");
    target.mBottomCard = Utils.castView(view, ViewIds.bottom_cv, "field 'mBottomCard'", CardView.class);
    viewBottomCv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.download(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecordSearchActivity target = this.target;
    // Clearing target first turns a second unbind into an IllegalStateException instead of a
    // repeated cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJARecyclerView = null;
    target.backFl = null;
    target.leftFl = null;
    target.leftTv = null;
    target.statusTv = null;
    target.downloadIv = null;
    target.downloadTv = null;
    target.rightFl = null;
    target.rightTv = null;
    target.mPrompt = null;
    target.mEmptyTv = null;
    target.mBottomCard = null;

    // Listener removal uses the kept views, not the activity fields, because the activity fields
    // were nulled just above.
    viewCommonTitleBackFl.setOnClickListener(null);
    viewCommonTitleBackFl = null;
    viewCommonTitleLeftFl.setOnClickListener(null);
    viewCommonTitleLeftFl = null;
    viewCommonTitleRightTv.setOnClickListener(null);
    viewCommonTitleRightTv = null;
    viewBottomCv.setOnClickListener(null);
    viewBottomCv = null;
  }
}
