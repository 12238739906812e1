/*
 * Binds RecordScheduleActivity's annotated view fields and routes clicks on five views to its
 * handler methods, then undoes both in unbind. The one-argument constructor uses the window's
 * decor view as the search root, so the activity's content view must already be set. Clickable
 * views are also kept in fields of this class so unbind can detach their listeners after the
 * activity's fields are cleared. Every click goes through DebouncingOnClickListener before
 * reaching the activity.
 */
package com.app.jagles.sdk.activity.setting;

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

public class RecordScheduleActivity_ViewBinding implements Unbinder
{
    /**
     * Cleared by unbind; a null target means the bindings are already gone, and a second unbind
     * throws.
     */
    private RecordScheduleActivity target;

    private View viewCommonTitleBackFl;
    private View viewCommonTitleLeftFl;
    private View viewCommonTitleRightFl;
    private View viewOperateTv;
    private View viewDeleteTv;

    @UiThread
    public RecordScheduleActivity_ViewBinding(RecordScheduleActivity target)
    {
        // Searches the whole window, so it must run after setContentView, as onCreate does before
        // ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecordScheduleActivity_ViewBinding(final RecordScheduleActivity target, View source)
    {
        this.target = target;

        View view;
        // The description names both the field and the click method, so a missing view produces a
        // failure message naming what could not be bound.
        view = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "field 'mCommonTitleBackFl' and method 'onBackClicked'");
        target.mCommonTitleBackFl = Utils.castView(view, ViewIds.common_title_back_fl, "field 'mCommonTitleBackFl'", FrameLayout.class);
        viewCommonTitleBackFl = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBackClicked();
            }
        });
        // These views only fill fields; no listener is attached to them, so they have no entry to
        // clear in unbind.
        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
        target.mCommonTitleLeftTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_left_tv, "field 'mCommonTitleLeftTv'", TextView.class);
        view = Utils.findRequiredView(source, ViewIds.common_title_left_fl, "field 'mCommonTitleLeftFl' and method 'onCancelClicked'");
        target.mCommonTitleLeftFl = Utils.castView(view, ViewIds.common_title_left_fl, "field 'mCommonTitleLeftFl'", FrameLayout.class);
        viewCommonTitleLeftFl = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onCancelClicked();
            }
        });
        target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
        view = Utils.findRequiredView(source, ViewIds.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onEditClicked'");
        target.mCommonTitleRightFl = Utils.castView(view, ViewIds.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
        viewCommonTitleRightFl = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onEditClicked();
            }
        });
        // The schedule list is a plain field as well; its adapter and layout manager are set later
        // by the activity's initView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.schedule_list_rv, "field 'mRecyclerView'", JARecyclerView.class);
        view = Utils.findRequiredView(source, ViewIds.operate_tv, "field 'mOperateTv' and method 'onAddClicked'");
        target.mOperateTv = Utils.castView(view, ViewIds.operate_tv, "field 'mOperateTv'", TextView.class);
        viewOperateTv = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onAddClicked();
            }
        });
        view = Utils.findRequiredView(source, ViewIds.delete_tv, "field 'mDeleteTv' and method 'onDeleteClicked'");
        target.mDeleteTv = Utils.castView(view, ViewIds.delete_tv, "field 'mDeleteTv'", TextView.class);
        viewDeleteTv = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onDeleteClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        RecordScheduleActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a repeated call fails at the check above
        // instead of touching an activity that has already been unbound.
        this.target = null;

        target.mCommonTitleBackFl = null;
        target.mCommonTitleTv = null;
        target.mCommonTitleLeftTv = null;
        target.mCommonTitleLeftFl = null;
        target.mCommonTitleRightTv = null;
        target.mCommonTitleRightFl = null;
        target.mRecyclerView = null;
        target.mOperateTv = null;
        target.mDeleteTv = null;

        // Listeners are removed from the kept views, and the references dropped, so the views no
        // longer call into the activity.
        viewCommonTitleBackFl.setOnClickListener(null);
        viewCommonTitleBackFl = null;
        viewCommonTitleLeftFl.setOnClickListener(null);
        viewCommonTitleLeftFl = null;
        viewCommonTitleRightFl.setOnClickListener(null);
        viewCommonTitleRightFl = null;
        viewOperateTv.setOnClickListener(null);
        viewOperateTv = null;
        viewDeleteTv.setOnClickListener(null);
        viewDeleteTv = null;
    }
}
