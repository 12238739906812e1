/*
 * Shows a month calendar dialog whose ViewPager pages through months, one month per page, and
 * reports the selected day to an OnDialogClickListener. The pager runs over a very large index
 * space but reuses four DateFragment pages by taking the position modulo four. Each page change
 * shifts mTmpYear and mTmpMonth by one month and refills the current page, the next one and the
 * two earlier ones. A day tapped on any page arrives through onMonthClick, which stores that day's
 * time in mClickTime and then takes the same path as the confirm button. Times are kept as
 * milliseconds shifted by the default zone's raw offset and read back with GMT calendars, so
 * calendar fields show local wall-clock values.
 */
package com.app.jagles.sdk.dialog.date;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.utils.DisplayUtil;
import com.app.jagles.sdk.widget.DateTimeBarView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ZDatePickerDialog extends DialogFragment implements ViewPager.OnPageChangeListener, OnMonthClickListener {

    private static final String TAG = "ZDatePickerDialog";

    @BindView(ViewIds.dialog_cancel_btn)
    TextView mCancelTv;
    @BindView(ViewIds.dialog_confirm_btn)
    TextView mConfirmTv;
    @BindView(ViewIds.dialog_indicate_fri)
    TextView mFriTv;
    @BindView(ViewIds.dialog_indicate_mon)
    TextView mMonTv;
    @BindView(ViewIds.dialog_indicate_sta)
    TextView mSatTv;
    @BindView(ViewIds.dialog_indicate_sun)
    TextView mSunTv;
    @BindView(ViewIds.dialog_indicate_thu)
    TextView mThuTv;
    @BindView(ViewIds.dialog_title_date_tv)
    TextView mTitleDateTv;
    @BindView(ViewIds.dialog_indicate_tue)
    TextView mTueTv;
    @BindView(ViewIds.dialog_date_picker_view_pager)
    DateViewPager mViewPager;
    @BindView(ViewIds.dialog_indicate_wed)
    TextView mWedTv;
    /**
     * Year and zero-based month of the page now shown; they move one month per handled page change
     * and wrap from 11 to 0 (or 0 to 11) across a year boundary.
     */
    private int mTmpYear;
    private int mTmpMonth;
    private int mTmpDay;

    /**
     * Selected instant, in the offset-shifted milliseconds form; it starts as the current time,
     * can be replaced through setTime, and is what both buttons report.
     */
    private long mClickTime;
    /**
     * The four reusable month pages; pager position p is shown by page p % 4.
     */
    private List<DateFragment> mFragments;
    private DateFragment mADateFragment;
    private DateFragment mBDateFragment;
    private DateFragment mCDateFragment;
    private DateFragment mDDateFragment;

    private DecimalFormat mDecimalFormat;
    private OnDialogClickListener mOnDialogClickListener;
    private Context mContext;
    /**
     * Time of the last accepted arrow press, used to drop arrow presses that come within 400 ms of
     * it.
     */
    private long mLastSelectPagerTime = 0;
    /**
     * The dialog's own copy of the recording entries, handed to every page when it is refilled.
     */
    private List<DateTimeBarView.TimeBarInfo> mRecordDateList = new ArrayList<>();
    private View mRootView;
    /**
     * Pager position last handled; handleChange compares the new position with it to decide
     * whether the month moves forward or back.
     */
    private int mTmpPosition = 0;
    private Calendar mCalendar;
    private DateViewPagerAdapter mViewPagerAdapter;

    public ZDatePickerDialog() {
        // Adding the raw offset lets a GMT calendar read the local date and time; the raw offset
        // leaves out daylight saving.
        this.mClickTime = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        // The pattern puts a literal minus before two digits, so month index 2 becomes "-03" and
        // the title reads as the year followed by "-03".
        mDecimalFormat = new DecimalFormat("-00");
    }

    public ZDatePickerDialog(Context context) {
        this();
        this.mContext = context;
        mDecimalFormat = new DecimalFormat("-00");
    }

    private void handleChange(int position) {
        // Only the direction counts: any position above the last handled one is one month forward,
        // any other position is one month back.
        if (position > mTmpPosition) {
            mTmpMonth = mTmpMonth + 1;
            if (mTmpMonth > 11) {
                mTmpYear += 1;
                mTmpMonth = 0;
            }
        } else {
            mTmpMonth = mTmpMonth - 1;
            if (mTmpMonth < 0){
                mTmpYear -= 1;
                mTmpMonth = 11;
            }
        }
        mTitleDateTv.setText(mTmpYear + mDecimalFormat.format((long) (mTmpMonth + 1)));
        updateFragments(position);
        // Stored last so the next page change is compared with this page.
        mTmpPosition = position;
    }

    /**
     * Centres the dialog with wrapped width; in landscape its height is 90% of the screen height,
     * for example 1080 px gives 972 px, otherwise it is a fixed 344 dp converted to pixels.
     */
    private void handleDialogSizeChanged() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Needs an attached activity and a created dialog; it runs from onStart and
        // onConfigurationChanged.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            int orientation = mContext.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                attributes.height = (int) (((float) dm.heightPixels) * 0.9f);
            } else {
                attributes.height = DisplayUtil.dip2px(mContext,344.0f);
            }
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initData() {
        mFragments = new ArrayList();
        mADateFragment = new DateFragment();
        mBDateFragment = new DateFragment();
        mCDateFragment = new DateFragment();
        mDDateFragment = new DateFragment();
        mFragments.add(mADateFragment);
        mFragments.add(mBDateFragment);
        mFragments.add(mCDateFragment);
        mFragments.add(mDDateFragment);
        // The child fragment manager ties the pages' lifecycle to this dialog rather than to the
        // activity.
        mViewPagerAdapter = new DateViewPagerAdapter(getChildFragmentManager());
        mViewPagerAdapter.setData(mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Today in GMT, read from the shifted time, so its year and month fields match the local
        // calendar.
        mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        mCalendar.setTime(new Date(System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()));
        Calendar clickCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        clickCalendar.setTime(new Date(mClickTime));
        // the current month sits on the last-but-one page, earlier months lie to the left
        mTmpPosition = 2147483646 - ((((mCalendar.get(Calendar.YEAR)) - clickCalendar.get(Calendar.YEAR)) * 12) + ((mCalendar.get(Calendar.MONTH) ) - clickCalendar.get(Calendar.MONTH)));
        // The jump happens before the page change listener is added at the end, so it does not run
        // handleChange.
        mViewPager.setCurrentItem(mTmpPosition);

        mTmpYear = clickCalendar.get(Calendar.YEAR);
        mTmpMonth = clickCalendar.get(Calendar.MONTH);
        mTmpDay = clickCalendar.get(Calendar.DAY_OF_MONTH);

        Log.i(TAG, "initData: ----->" + mTmpYear +"\t" +mTmpMonth +"\t" + mTmpDay);

        mTitleDateTv.setText(mTmpYear + mDecimalFormat.format((long)(mTmpMonth + 1)));
        mCancelTv.setText(SrcStringManager.SRC_cancel);
        mConfirmTv.setText(SrcStringManager.SRC_confirm);
        // Registers this dialog on the shared OnMonthClickInstance so that a day tapped on any
        // page reaches onMonthClick.
        OnMonthClickInstance.getInstance().setOnMonthClickListener(this);
        // Fills all four pages for the starting position; mTmpYear and mTmpMonth must already hold
        // the click month, since they are the base month.
        updateFragments(mTmpPosition);
        mViewPager.addOnPageChangeListener(this);
    }

    private void initView() {
        // In right-to-left locales both arrow images are rotated 180 degrees to mirror them.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mRootView.findViewById(ViewIds.dialog_left_iv).setRotation(180.0f);
            mRootView.findViewById(ViewIds.dialog_right_iv).setRotation(180.0f);
        }
        mSunTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Sunday));
        mMonTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Monday));
        mTueTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Tuesday));
        mWedTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Wednesday));
        mThuTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Thursday));
        mFriTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Friday));
        mSatTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Saturday));
    }

    /**
     * Refills one page: first the record list, then the day grid, then the highlighted day. A
     * month above 11 becomes month 0 of the next year, and a month below 0 becomes month 11 of the
     * previous year. Any exception is printed, and the remaining pages are still refilled.
     */
    private void updateFragment(int index, int tmpYear, int tmpMonth) {
        if (tmpMonth > 11) {
            tmpYear += 1;
            tmpMonth = 0;
        } else if(tmpMonth < 0){
            tmpYear -= 1;
            tmpMonth = 11;
        }
        try {
            Log.d(TAG, "updateFragment: ----->" + tmpYear + "\t" + tmpMonth +"\t"+ index );
            mFragments.get(index).updateDateRecordList(mRecordDateList);
            mFragments.get(index).updateDay(tmpYear, tmpMonth);
            mFragments.get(index).setClickDay(mClickTime);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At position 2147483646 the remainder is 2, so page 2 gets the shown month, page 3 the next
     * month, page 1 the previous month and page 0 the month before that, which covers all four
     * pages.
     */
    private void updateFragments(int position) {
        updateFragment(position % mFragments.size(), mTmpYear, mTmpMonth);
        updateFragment((position + 1) % mFragments.size(), mTmpYear, mTmpMonth + 1);
        updateFragment((position - 1) % mFragments.size(), mTmpYear, mTmpMonth - 1);
        updateFragment((position - 2) % mFragments.size(), mTmpYear, mTmpMonth - 2);
    }

    /**
     * Cancel and confirm both report the same mClickTime; the listener tells them apart by the
     * view passed in.
     */
    @OnClick({ViewIds.dialog_cancel_btn})
    void onClickCancel(View v) {
        OnDialogClickListener listener = this.mOnDialogClickListener;
        if (listener != null) {
            listener.onDialogClick(v, this.mClickTime);
        }
    }

    @OnClick({ViewIds.dialog_confirm_btn})
    void onClickConfirm(View v) {
        OnDialogClickListener listener = this.mOnDialogClickListener;
        if (listener != null) {
            listener.onDialogClick(v, this.mClickTime);
        }
    }

    @OnClick({ViewIds.dialog_left_iv})
    void onClickLeft(View v) {
        long clickTime = System.currentTimeMillis();
        // A press within 400 ms of the last accepted arrow press is ignored, so a quick double
        // press moves one page only.
        if (clickTime - mLastSelectPagerTime < 400) {
            return;
        }
        mLastSelectPagerTime = clickTime;
        int position = mViewPager.getCurrentItem();
        // Stops at position 0; the animated move reaches handleChange through onPageSelected, like
        // a swipe.
        if (position > 0) {
            mViewPager.setCurrentItem(position - 1, true);
        }
    }

    @OnClick({ViewIds.dialog_right_iv})
    void onClickRight(View v) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - mLastSelectPagerTime < 400) {
            return;
        }
        mLastSelectPagerTime = clickTime;
        int position = mViewPager.getCurrentItem();
        // Moves one page right with animation; the month is then updated through onPageSelected.
        if (position < mViewPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(position + 1, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window height is recomputed because landscape and portrait use different heights.
        handleDialogSizeChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-argument constructor leaves mContext null, so the hosting activity is used
        // instead.
        if (mContext == null) {
            mContext = getActivity();
        }
        mRootView = inflater.inflate(LayoutIds.main_dialog_date_picker, null);
        // Binding must come before initData and initView, because both use the bound views;
        // ButterKnife does it through ZDatePickerDialog_ViewBinding.
        ButterKnife.bind(this, mRootView);
        initData();
        initView();
        return mRootView;
    }

    @Override
    public void onMonthClick(DateDayInfo date) {
        // A day tap selects and confirms in one step: the tapped day's time replaces mClickTime,
        // and the confirm path reports it.
        this.mClickTime = date.getTime();
        onClickConfirm(this.mConfirmTv);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d(TAG, "onPageScrollStateChanged: ---->"+state + "\t" +mTmpPosition);
        // Once scrolling settles, the page for the last handled position is told to refresh its
        // data.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            this.mFragments.get(mTmpPosition % mFragments.size()).notifyData();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "onPageSelected: ------>"+position +"\t"+ (position % mFragments.size()) +"\t" + Integer.MAX_VALUE + "\t" + mTmpPosition);
        handleChange(position);
    }

    @Override
    public void onStart() {
        super.onStart();
        handleDialogSizeChanged();
    }

    /**
     * A null list keeps the current entries; otherwise the entries are copied into the dialog's
     * own list, and pages receive them on their next refill.
     */
    public void setDateRecordList(List<DateTimeBarView.TimeBarInfo> list) {
        if (list != null) {
            mRecordDateList.clear();
            mRecordDateList.addAll(list);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener l) {
        this.mOnDialogClickListener = l;
    }

    /**
     * Decides the starting month only if called before the view is created, since initData reads
     * it there; it is read with GMT calendars like the default value.
     */
    public void setTime(long time) {
        this.mClickTime = time;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this fragment from the manager before showing it again; an exception from
            // either step is printed instead of thrown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the pressed button's view and the selected time in the offset-shifted milliseconds
     * form.
     */
    public interface OnDialogClickListener {
        void onDialogClick(View view, long time);
    }
}
