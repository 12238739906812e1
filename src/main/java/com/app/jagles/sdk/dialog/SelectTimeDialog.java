/*
 * Drives a three-wheel picker dialog through three steps: start date, start time, then end time.
 * updateStatus sets the title and the next-button text, and on request the ranges and current
 * values of the three SampleTextPickerView wheels. Each next click goes through handleNext, which
 * reports the old step to the listener, advances mCurrentStatus and then reports the new step. In
 * the date step a shared change listener recomputes the day-wheel range from the chosen year and
 * month, and callers read picks through getValue.
 */
package com.app.jagles.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.widget.SampleTextPickerView;
import com.app.jagles.sdk.widget.TextPickerView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectTimeDialog extends CommonDialog {
    /**
     * Step codes held in mCurrentStatus; handleNext moves from STATUS_START_YEAR to
     * STATUS_START_DAY to STATUS_END_DAY and then stays on the last one.
     */
    public static final int STATUS_START_YEAR = 10;
    public static final int STATUS_START_DAY = 11;
    public static final int STATUS_END_DAY = 13;

    @BindView(ViewIds.timer_title_tv)
    TextView titleTv;
    @BindView(ViewIds.timer_first_stpv)
    SampleTextPickerView timerFirstStpv;
    @BindView(ViewIds.timer_second_stpv)
    SampleTextPickerView timerSecondStpv;
    @BindView(ViewIds.timer_three_stpv)
    SampleTextPickerView timerThreeStpv;
    @BindView(ViewIds.dialog_cancel_tv)
    TextView cancelTv;
    @BindView(ViewIds.dialog_next_tv)
    TextView nextTv;

    public static final int FIRST_POSITION = 1;
    public static final int SECOND_POSITION = 2;
    public static final int THREE_POSITION = 3;
    /**
     * onClickConfirm receives the step that was showing when next was pressed; onHandleNextDone
     * receives the step after handleNext has advanced it.
     */
    public interface OnClickListener {
        void onClickConfirm(int currentStatus);

        void onHandleNextDone(int currentStatus);
    }

    private OnClickListener mListener;

    private int mCurrentStatus = STATUS_START_YEAR;

    public SelectTimeDialog(@NonNull Context context) {
        super(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.video_backup_dialog_select_time_layout);
        ButterKnife.bind(this);
        // Only the first two wheels report changes, since only the year and the month affect the
        // day range of the third.
        timerFirstStpv.setOnPickerChangedListener(mPickerChangedListener);
        timerSecondStpv.setOnPickerChangedListener(mPickerChangedListener);
        cancelTv.setText(getContext().getResources().getString(SrcStringManager.SRC_cancel));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Casts mContext to Activity to read the screen size, so the dialog must be built with an
        // Activity context or this throws ClassCastException.
        Display display = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 95% of the display, truncated: a 1080 px wide screen gives 1026 px.
        lp.width = (int) (display.getWidth() * 0.95);
        getWindow().setAttributes(lp);
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * With setTimePicker false, the wheel ranges and values are left as they are, for example so
     * updateSelected can restore earlier picks. Unknown codes are stored but change nothing else.
     * The views must already be bound by onCreate.
     */
    public void updateStatus(int status, boolean setTimePicker) {
        mCurrentStatus = status;
        switch (mCurrentStatus) {
        case STATUS_START_YEAR:
            titleTv.setText(getContext().getResources().getString(
                    SrcStringManager.SRC_deviceSetting_Videobackup_Set_starttime));
            nextTv.setText(SrcStringManager.SRC_next);
            if (setTimePicker) {
            setYear();
            }
            break;
        case STATUS_START_DAY:
            titleTv.setText(getContext().getResources().getString(
                    SrcStringManager.SRC_deviceSetting_Videobackup_Set_starttime));
            nextTv.setText(SrcStringManager.SRC_next);
            if (setTimePicker) {
            setDay();
            }
            break;
        case STATUS_END_DAY:
            titleTv.setText(getContext().getResources().getString(
                    SrcStringManager.SRC_deviceSetting_Videobackup_Set_endtime));
            nextTv.setText(getContext().getResources().getString(
                    SrcStringManager.SRC_search));
            if (setTimePicker) {
            setDay();
            }
            break;
        }
    }

    /**
     * Each wheel is null-checked, so a call before onCreate binds the views, or after unbinding,
     * does nothing instead of throwing.
     */
    public void updateSelected(int first, int second, int three) {
        if (timerFirstStpv != null)
            timerFirstStpv.setValue(first);

        if (timerSecondStpv!=null)
            timerSecondStpv.setValue(second);

        if (timerThreeStpv!=null)
            timerThreeStpv.setValue(three);
    }

    /**
     * Fills the wheels with hours 0-23, minutes 0-59 and seconds 0-59, preset to the device's
     * current time. It acts only in the two time steps, so mCurrentStatus must be set first.
     */
    private void setDay() {
        if (mCurrentStatus == STATUS_START_DAY
                || mCurrentStatus == STATUS_END_DAY) {
            Calendar calendar = Calendar.getInstance();
            timerFirstStpv.setValueItems(0, 23);
            timerFirstStpv.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            timerSecondStpv.setValueItems(0, 59);
            timerSecondStpv.setValue(calendar.get(Calendar.MINUTE));
            timerThreeStpv.setValueItems(0, 59);
            timerThreeStpv.setValue(calendar.get(Calendar.SECOND));
            timerFirstStpv.setDescription(getContext().getResources().getString(
                    SrcStringManager.SRC_deviceSetting_videoBackup_startTimeHH));
            timerSecondStpv.setDescription(getContext().getResources()
                    .getString(
                            SrcStringManager.SRC_deviceSetting_videoBackup_startTimemm));
            timerThreeStpv.setDescription(getContext().getResources()
                    .getString(
                            SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS));
        }
    }

    private void setYear() {
        // Fills the wheels with years 1900-2100, months 1-12 and the days of the current month,
        // all preset to today. It runs only in the date step.
        if (mCurrentStatus == STATUS_START_YEAR) {
            Calendar calendar = Calendar.getInstance();
            timerFirstStpv.setValueItems(1900, 2100);
            timerFirstStpv.setValue(calendar.get(Calendar.YEAR));

            timerSecondStpv.setValueItems(1, 12);
            timerSecondStpv.setValue(calendar.get(Calendar.MONTH) + 1);

            // The upper bound is the length of the current month from updateDay, e.g. 29 for
            // February of a leap year.
            timerThreeStpv.setValueItems(1,
                    updateDay(calendar.get(Calendar.YEAR) + "",
                            calendar.get(Calendar.MONTH) + 1 + ""));
            timerThreeStpv.setValue(calendar.get(Calendar.DAY_OF_MONTH));
            timerFirstStpv.setDescription(getContext().getResources().getString(
                    SrcStringManager.SRC_deviceSetting_videoBackup_startTimeYY));
            timerSecondStpv.setDescription(getContext().getResources()
                    .getString(
                            SrcStringManager.SRC_deviceSetting_videoBackup_startTimeMM));
            timerThreeStpv.setDescription(getContext().getResources()
                    .getString(
                            SrcStringManager.SRC_deviceSetting_videoBackup_startTimeDD));

        }
    }

    /**
     * Parses the selected wheel text as an int. A parse failure, or a type other than the three
     * position keys, yields 0, which cannot be told apart from a real 0 such as hour 0.
     */
    public int getValue(int type) {
        int value = 0;
        switch (type) {

        case FIRST_POSITION:
            try {
                value = Integer.parseInt(timerFirstStpv.getSelectText());
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case SECOND_POSITION:
            try {
                value = Integer.parseInt(timerSecondStpv.getSelectText());
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case THREE_POSITION:
            try {
                value = Integer.parseInt(timerThreeStpv.getSelectText());
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        }
        return value;
    }

    // Keeps the day range in step with the selected year and month
    final TextPickerView.OnPickerChangedListener mPickerChangedListener = new TextPickerView.OnPickerChangedListener() {

        @Override
        public void OnPickerChanged(View pickerView, String value) {
            // Acts only in the date step. Year and month are read back from the wheels because
            // value holds only the wheel that changed; year 2023 with month 2 gives days 1-28.
            if (mCurrentStatus == STATUS_START_YEAR) {

                timerThreeStpv.setValueItems(1,
                        updateDay(getValue(FIRST_POSITION) + "",
                                getValue(SECOND_POSITION) + ""));
            }

        }
    };

    @OnClick(ViewIds.dialog_next_tv)
    public void onViewClicked(View view) {
        handleNext();

    }

    /**
     * The listener sees the old step first, so it can read the wheels before updateStatus refills
     * them with the current time.
     */
    private void handleNext() {
        if (mListener != null) {
            mListener.onClickConfirm(mCurrentStatus);
        }
        // STATUS_END_DAY has no case, so on the last step the status and wheels stay unchanged and
        // both callbacks get STATUS_END_DAY.
        switch (mCurrentStatus) {
        case STATUS_START_YEAR:
            updateStatus(STATUS_START_DAY, true);
            break;
        case STATUS_START_DAY:
            updateStatus(STATUS_END_DAY, true);
            break;
        }
        if (mListener != null) {
            mListener.onHandleNextDone(mCurrentStatus);
        }
    }

    @OnClick(ViewIds.dialog_cancel_tv)
    public void onCancel(View view) {
        dismiss();
    }

    /**
     * Builds a Date for the month's first day and asks Calendar for its actual maximum day: 2024
     * and 2 give 29, and 2023 and 4 give 30.
     */
    private int updateDay(String yearStr, String monthStr) {
        try {
            Integer year = Integer.parseInt(yearStr);
            Integer month = Integer.parseInt(monthStr);
            Date pickerDate = getPickerDate(year, month);
            Calendar cal = Calendar.getInstance();
            cal.setTime(pickerDate);
            return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as non-numeric text or a null Date from getPickerDate, falls back
            // to a 30-day range.
            return 30;
        }

    }

    /**
     * Builds a yyyyMMdd string for day 01 and parses it; year 2024 with month 3 gives 20240301. It
     * returns null if parsing fails.
     */
    private Date getPickerDate(int year, int pickerMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        DecimalFormat dateTimeFormat = new DecimalFormat("00");
        String dateStr = String.valueOf(year) + dateTimeFormat.format(pickerMonth) + "01";
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    private long mTimeOffset = 0;
    public void setTimeOffset(long offset){
        mTimeOffset = offset;
    }
}
