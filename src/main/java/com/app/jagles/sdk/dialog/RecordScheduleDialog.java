/*
 * Edits one recording schedule entry, made of a from time, a to time and seven weekday toggles
 * from Sunday at index 0 to Saturday at 6. show() starts a fresh entry marked as new, and
 * show(info) edits an entry built from an existing one. In both cases the dialog's own mInfo is
 * what the toggles change and what the listener receives. Time picking is handed to the listener,
 * after which updateView redraws the times and the day backgrounds. Confirm reports the entry,
 * whether it is new and whether no day is checked, but does not dismiss the dialog; the dialog is
 * not cancelable, so only the cancel button closes it.
 */
package com.app.jagles.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.DrawableIds;
import app.resources.ViewIds;
import app.resources.LayoutIds;

import com.app.jagles.sdk.adapter.RecordScheduleRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;

import java.util.List;

/**
 * 录像计划设置界面
 */
public class RecordScheduleDialog extends CommonDialog {
    @BindView(ViewIds.from_title_tv)
    TextView fromTitleTv;
    @BindView(ViewIds.from_tv)
    TextView fromTv;
    @BindView(ViewIds.to_title_tv)
    TextView toTitleTv;
    @BindView(ViewIds.to_tv)
    TextView toTv;
    /**
     * Both lists are bound in Sunday-to-Saturday order, which matches the indices passed to
     * handleWeekClicked.
     */
    @BindViews({ViewIds.sun_tv, ViewIds.mon_tv, ViewIds.tue_tv, ViewIds.wed_tv, ViewIds.thu_tv, ViewIds.fri_tv, ViewIds.sat_tv})
    List<TextView> textViewList;
    @BindViews({ViewIds.sun_v, ViewIds.mon_v, ViewIds.tue_v, ViewIds.wed_v, ViewIds.thu_v, ViewIds.fri_v, ViewIds.sat_v})
    List<View> viewList;
    private RecordScheduleRecyclerAdapter.RecordScheduleInfo mCompareInfo;
    /**
     * The entry being edited. It is replaced on every show, so changes from an earlier showing are
     * dropped.
     */
    private RecordScheduleRecyclerAdapter.RecordScheduleInfo mInfo;
    /**
     * True after show(), and false after show(info) with a non-null entry.
     */
    private boolean mIsNew;
    private OnScheduleChangedListener mListener;

    public RecordScheduleDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * XOR with true flips the day, so an unchecked Sunday becomes checked. The array is changed in
     * place and then the view is redrawn.
     */
    private void handleWeekClicked(int index) {
        mInfo.getDayChecked()[index] ^= true;
        updateView();
    }

    /**
     * Placeholder entry created in onCreate; show replaces it right away.
     */
    private void initData() {
        mInfo = new RecordScheduleRecyclerAdapter.RecordScheduleInfo();
    }

    private void initView() {
        fromTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_devSettings_schedule_from));
        toTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_devSettings_schedule_to));

        textViewList.get(0).setText(mContext.getResources().getString(SrcStringManager.SRC_Sunday));
        textViewList.get(1).setText(mContext.getResources().getString(SrcStringManager.SRC_Monday));
        textViewList.get(2).setText(mContext.getResources().getString(SrcStringManager.SRC_Tuesday));
        textViewList.get(3).setText(mContext.getResources().getString(SrcStringManager.SRC_Wednesday));
        textViewList.get(4).setText(mContext.getResources().getString(SrcStringManager.SRC_Thursday));
        textViewList.get(5).setText(mContext.getResources().getString(SrcStringManager.SRC_Friday));
        textViewList.get(6).setText(mContext.getResources().getString(SrcStringManager.SRC_Saturday));
    }

    @OnClick(ViewIds.cancel_iv)
    public void onCancelClicked(View view) {
        dismiss();
    }

    @OnClick(ViewIds.confirm_iv)
    public void onConfirmClicked(View view) {
        if (null != mListener) {
            // isEmpty comes from the entry itself, and closing the dialog is left to the caller.
            mListener.onScheduleConfirm(mInfo, mIsNew, mInfo.isEmptyChecked());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_dialog_setting_schedule_layout);
        ButterKnife.bind(this);
        // Back presses and outside touches no longer close the dialog; only cancel_iv does.
        setCancelable(false);
        initData();
        initView();
    }

    @OnClick(ViewIds.thu_ll)
    public void onThursdayClicked() {
        handleWeekClicked(4);
    }

    @OnClick({ViewIds.from_tv, ViewIds.to_tv})
    public void onFromOrToClicked(View view) {
        if (null != mListener) {
            // mInfo itself is passed, so a listener that sets a time on it should then call
            // updateView to show the change. isFrom is true for the start time view.
            mListener.onScheduleTimeClicked(mInfo, view.getId() == ViewIds.from_tv);
        }
    }

    @OnClick(ViewIds.wed_ll)
    public void onWednesdayClicked() {
        handleWeekClicked(3);
    }

    @OnClick(ViewIds.sun_ll)
    public void onSundayClicked() {
        handleWeekClicked(0);
    }

    @OnClick(ViewIds.sat_ll)
    public void onSaturdayClicked() {
        handleWeekClicked(6);
    }

    @OnClick(ViewIds.fri_ll)
    public void onFridayClicked() {
        handleWeekClicked(5);
    }

    @OnClick(ViewIds.tue_ll)
    public void onTuesdayClicked() {
        handleWeekClicked(2);
    }

    @OnClick(ViewIds.mon_ll)
    public void onMondayClicked() {
        handleWeekClicked(1);
    }

    public void setOnScheduleChangedListener(OnScheduleChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show() {
        // super.show() runs first so that on the first showing the views are created and bound
        // before updateView uses them.
        super.show();
        mIsNew = true;
        mInfo = new RecordScheduleRecyclerAdapter.RecordScheduleInfo();
        mCompareInfo = new RecordScheduleRecyclerAdapter.RecordScheduleInfo();
        updateView();
    }

    /**
     * The loop runs over dayChecked's length, so that array must have at most seven entries to
     * match viewList.
     */
    public void updateView() {
        fromTv.setText(mInfo.getFromTime());
        toTv.setText(mInfo.getToTime());
        boolean[] dayChecked = mInfo.getDayChecked();
        for (int i = 0; i < dayChecked.length; i++) {
            viewList.get(i).setBackgroundResource(dayChecked[i] ? DrawableIds.main_shape_item_schedule_week_selected : DrawableIds.main_shape_item_schedule_week_normal);
        }
    }

    public void show(RecordScheduleRecyclerAdapter.RecordScheduleInfo info) {
        // A null entry falls back to creating a new one.
        if (null == info) {
            show();
        } else {
            super.show();
            mIsNew = false;
            // Two separate instances are built from info, and all edits go to mInfo.
            mInfo = new RecordScheduleRecyclerAdapter.RecordScheduleInfo(info);
            mCompareInfo = new RecordScheduleRecyclerAdapter.RecordScheduleInfo(info);
            updateView();
        }
    }

    public interface OnScheduleChangedListener {
        /**
         * isNew is true when the dialog was opened with show() or with a null entry.
         */
        void onScheduleConfirm(RecordScheduleRecyclerAdapter.RecordScheduleInfo info, boolean isNew, boolean isEmpty);

        /**
         * isFrom is true when the start time was tapped and false when the end time was tapped.
         */
        void onScheduleTimeClicked(RecordScheduleRecyclerAdapter.RecordScheduleInfo dayInfo, boolean isFrom);
    }
}
