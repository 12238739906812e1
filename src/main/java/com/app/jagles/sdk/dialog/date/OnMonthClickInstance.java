package com.app.jagles.sdk.dialog.date;

/** Passes a day picked in any month page to the date picker that shows the pages. */
public final class OnMonthClickInstance implements OnMonthClickListener {

    private static final OnMonthClickInstance INSTANCE = new OnMonthClickInstance();
    private OnMonthClickListener mListener;

    public static OnMonthClickInstance getInstance() {
        return INSTANCE;
    }

    public void setOnMonthClickListener(OnMonthClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onMonthClick(DateDayInfo date) {
        if (mListener != null) {
            mListener.onMonthClick(date);
        }
    }
}
