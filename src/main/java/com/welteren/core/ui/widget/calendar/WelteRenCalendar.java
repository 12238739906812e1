/*
 * A month-grid calendar view: setAnchorView inflates the layout and wires a GridView to a
 * CalendarAdapter, swipes and taps on neighbouring-month cells move the shown month, and taps
 * inside the shown month select a day. The shown month is kept as an offset, jumpMonth, from the
 * month captured at construction, and changeYear turns that offset into a year and month for the
 * listener. Because jumpMonth and jumpYear are static, every instance shares them. setAnchorView
 * must run before initData, toToday or updateCalendarData, since those use mGridView.
 */
package com.welteren.core.ui.widget.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class WelteRenCalendar extends LinearLayout {
    /**
     * Month offset from cur_year and cur_month; negative means earlier months.
     */
    private static int jumpMonth = 0;

    private static int jumpYear = 0;
    private GridView mGridView;
    private CalendarAdapter mAdapterCalendar;
    private float mDownX;
    private String checkDate;
    /**
     * Filled only by updateCalendarData; this same set object is passed to every adapter built
     * here.
     */
    private Set<String> dataSet = new HashSet<>();
    private View mRoot;
    private View mAnchor;
    private IWelteRenCalendarEvent mSoftCalendarEvent;
    /**
     * Today's date fixed at construction, month 1 to 12; all offsets are counted from it.
     */
    private int cur_year = 0;
    private int cur_month = 0;
    private int cur_day = 0;
    private Context mContext;

    public interface IWelteRenCalendarEvent{
        void onChangeCurrentMonth(int year,int month);
        void onSelectDay(int year , int month , int day);
        void onSelectTime(int year , int month , int day , int hour , int min , int sec);
    }

    public WelteRenCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        Calendar c = Calendar.getInstance();
        cur_year = c.get(Calendar.YEAR);
        cur_month = c.get(Calendar.MONTH) + 1;// 由于系统定义每年的一月为0，之后的月递增，故在此处加‘1’
        cur_day = c.get(Calendar.DAY_OF_MONTH);
        removeAllViews();
    }

    private void initControllerView(View v) {
        mGridView = (GridView) v.findViewById(R.id.gridview);
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        checkDate = DateConvertUtils.convertDate(c.getTime(), "yyyy-MM-dd");
        mAdapterCalendar = new CalendarAdapter(mContext, mContext.getResources(), jumpMonth, jumpYear, cur_year, cur_month, cur_day , checkDate,dataSet);
        mGridView.setAdapter(mAdapterCalendar);
        mGridView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A horizontal drag of more than 60 pixels counts as a swipe: right goes
                        // to the previous month, left to the next. Returning false lets the
                        // GridView still treat the touch as a click or scroll.
                        float dragX = event.getX() - mDownX;
                        mDownX = event.getX();
                        if(dragX>60){
                            toLastMonth();
                        }else if(dragX<-60){
                            toNextMonth();
                        }
                        break;
                }
                return false;
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int startPos = mAdapterCalendar.getStartPositon();
                int endPos = mAdapterCalendar.getEndPosition();
                String currentYear = mAdapterCalendar.getShowYear();
                String currentMonth = mAdapterCalendar.getShowMonth();

                // Positions from startPos - 7 to endPos - 7 count as days of the shown month:
                // every visible cell background is cleared, the tapped cell gets the selection
                // drawable, and the listener gets the day, taken as the text before the first dot
                // of the adapter's date string.
                if (startPos <= position + 7 && position <= endPos - 7) {
                    View views[] = parent.getTouchables().toArray(new View[0]);
                    for (View cellView : views) {
                        TextView cellText = (TextView) cellView.findViewById(R.id.tvtext);
                        cellText.setBackground(null);
                    }
                    String dayStr = mAdapterCalendar.getDateByClickItem(position).split("\\.")[0];
                    Calendar calendar = Calendar.getInstance();
                    // Calendar months are zero-based, hence currentMonth - 1.
                    calendar.set(Integer.parseInt(currentYear), Integer.parseInt(currentMonth) - 1, Integer.parseInt(dayStr));
                    checkDate = DateConvertUtils.convertDate(calendar.getTime(), "yyyy-MM-dd");
                    Drawable mDrawable = WelteRenCalendar.this.getResources().getDrawable(R.drawable.click_day_bgc);
                    TextView tv = (TextView) v.findViewById(R.id.tvtext);
                    tv.setBackground(mDrawable);
                    tv.setTextColor(Color.BLACK);

                    if (mSoftCalendarEvent != null) {
                        mSoftCalendarEvent.onSelectDay(Integer.valueOf(currentYear), Integer.valueOf(currentMonth), Integer.valueOf(dayStr));
                    }
                } else if (position < startPos - 7) {
                    String dayStr = mAdapterCalendar.getDateByClickItem(position).split("\\.")[0];
                    Calendar calendar = Calendar.getInstance();
                    // currentMonth - 2 is the previous month in zero-based form; a lenient
                    // Calendar rolls -1 to December of the year before.
                    calendar.set(Integer.parseInt(currentYear), Integer.parseInt(currentMonth) - 2, Integer.parseInt(dayStr));
                    checkDate = DateConvertUtils.convertDate(calendar.getTime(), "yyyy-MM-dd");
                    toLastMonth();
                } else if (position > endPos - 7) {
                    String dayStr = mAdapterCalendar.getDateByClickItem(position).split("\\.")[0];
                    Calendar calendar = Calendar.getInstance();
                    // currentMonth used as a zero-based month is the following month; 12 rolls to
                    // January of the next year.
                    calendar.set(Integer.parseInt(currentYear), Integer.parseInt(currentMonth), Integer.parseInt(dayStr));
                    checkDate = DateConvertUtils.convertDate(calendar.getTime(), "yyyy-MM-dd");
                    toNextMonth();
                }
            }
        });
    }

    /**
     * Turns offset j from curYear and curMonth into a year and a month 1 to 12, written to year[0]
     * and year[1] only when the array has two slots; jumpYear and curDay are not read. For
     * curMonth 3: j = 9 gives cMonth 12, same year, month 12; j = -14 gives cMonth -11, year minus
     * 1, month 1.
     */
    public void changeYear(int j,int jumpYear,int curYear,int curMonth,int curDay,int[] year){
        int resYear = 0;
        int resMonth = 0;
        int cYear = curYear; // 得到跳转到的年份
        int cMonth = curMonth + j; // 得到跳转到的月份
        if (cMonth > 0) {
            if (cMonth % 12 == 0) {
                cYear = cYear + cMonth / 12 - 1;
                cMonth = 12;
            } else {
                cYear = cYear + cMonth / 12;
                cMonth = cMonth % 12;
            }
        } else {
            // Java division and remainder truncate toward zero, so cMonth from -11 to 0 drops the
            // year by one, and each further twelve months drops it again.
            cYear = cYear - 1 + cMonth / 12;
            cMonth = 12 + cMonth % 12;
        }

        resYear = cYear;
        resMonth = cMonth ;

        if(year != null && year.length > 1){
            year[0] = resYear;
            year[1] = resMonth;
        }

    }



    /**
     * Resets the offset to the construction month and rebuilds the adapter with initDate as the
     * selection before reporting its year and month.
     */
    public void initData(String initDate){
        checkDate = initDate;
        jumpMonth = 0 ;
        mAdapterCalendar = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear, cur_year, cur_month, cur_day,checkDate,dataSet);
        mGridView.setAdapter(mAdapterCalendar);
        if(mSoftCalendarEvent!=null){
            mSoftCalendarEvent.onChangeCurrentMonth(mAdapterCalendar.getCurrentYear(),mAdapterCalendar.getCurrentMonth());
        }
    }

    protected View makeControllerView() {
        Log.e("View", "makeControllerView");
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoot = inflate.inflate(R.layout.layout_welteren_calendar, null);
        initControllerView(mRoot);
        return mRoot;
    }

    public void setAnchorView(View view) {
        mAnchor = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);
    }

    public void setSoftCalendarEvent(IWelteRenCalendarEvent mSoftCalendarEvent) {
        this.mSoftCalendarEvent = mSoftCalendarEvent;
    }

    /**
     * Only the offset and listener change here; the grid keeps its adapter until initData, toToday
     * or updateCalendarData builds a new one.
     */
    public void toLastMonth() {
        jumpMonth--;
        if (null != this.mSoftCalendarEvent) {
            int[] year= new int[2];
            changeYear(jumpMonth,jumpYear,cur_year,cur_month,cur_day,year);
            mSoftCalendarEvent.onChangeCurrentMonth(year[0],year[1]);
        }
    }

    public void toNextMonth() {
        jumpMonth++;
        if (null != this.mSoftCalendarEvent) {
            int[] year= new int[2];
            changeYear(jumpMonth,jumpYear,cur_year,cur_month,cur_day,year);
            mSoftCalendarEvent.onChangeCurrentMonth(year[0],year[1]);
        }
    }

    /**
     * Resets offset and selection to today and rebuilds the adapter, so the grid shows and the
     * listener is told the construction month.
     */
    public void toToday(){
        jumpMonth = 0 ;
        Calendar curCarlender = Calendar.getInstance() ;
        checkDate = DateConvertUtils.convertDate(curCarlender.getTime(), "yyyy-MM-dd");
        mAdapterCalendar = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear, cur_year, cur_month, cur_day,checkDate,dataSet);
        mGridView.setAdapter(mAdapterCalendar);
        if(mSoftCalendarEvent!=null){
            mSoftCalendarEvent.onChangeCurrentMonth(mAdapterCalendar.getCurrentYear(),mAdapterCalendar.getCurrentMonth());
        }
    }

    /**
     * Replaces the marked days and sets the shared offset before rebuilding the adapter; a null
     * list throws.
     */
    public void updateCalendarData(ArrayList<String> clouddate , int jumpMonth) {
        dataSet.clear();
        for (int i = 0; i < clouddate.size(); i++) {
            dataSet.add(clouddate.get(i));
        }
        WelteRenCalendar.jumpMonth = jumpMonth;
        mAdapterCalendar = new CalendarAdapter(mContext, getResources(), WelteRenCalendar.jumpMonth, jumpYear, cur_year, cur_month, cur_day,checkDate,dataSet);
        mGridView.setAdapter(mAdapterCalendar);
    }

    /**
     * Keeps the current jumpMonth, so the rebuilt grid shows the month last moved to.
     */
    public void updateCalendarData(ArrayList<String> clouddate) {
        dataSet.clear();
        for (int i = 0; i < clouddate.size(); i++) {
            dataSet.add(clouddate.get(i));
        }
        mAdapterCalendar = new CalendarAdapter(mContext, getResources(), WelteRenCalendar.jumpMonth, jumpYear, cur_year, cur_month, cur_day,checkDate,dataSet);
        mGridView.setAdapter(mAdapterCalendar);
    }
}
