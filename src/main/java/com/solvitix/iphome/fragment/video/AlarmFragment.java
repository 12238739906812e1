/*
 * Shows alarm entries under four date-range tabs and swaps the list contents when a tab is tapped.
 * onCreateView inflates the layout, and onActivityCreated then finds the views and builds the
 * adapter, so both steps rely on the inflated view. Every tab handler clears and refills the one
 * shared list and passes it back to the adapter. onClick then moves the selected state and the
 * underline from the previous tab to the new one.
 */
package com.solvitix.iphome.fragment.video;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.AlarmAdapter;
import com.solvitix.iphome.entity.AlarmVO;
import com.solvitix.iphome.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AlarmFragment extends Fragment implements View.OnClickListener {
    /**
     * A single list instance shared with the adapter; the tab handlers clear and refill it in
     * place rather than replacing it.
     */
    private List<AlarmVO> list = new ArrayList<>();

    private ImageView iv_alarm;
    private ListView lv_alarm_list;
    /**
     * Array position matches the index values assigned in onClick, so slot 2 is always the
     * one-month tab.
     */
    private TextView tv_tabs[];
    private int index;
    /**
     * Index of the tab currently drawn as selected; it starts at 0, so the one-day tab is
     * highlighted on creation.
     */
    private int currentIndex = 0;
    private AlarmAdapter alarmAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_alarm, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, since setUpView attaches the adapter to the list view that
        // initView looks up.
        initView();
        setUpView();
    }

    private void initView() {
        iv_alarm = (ImageView) getView().findViewById(R.id.iv_alarm);
        iv_alarm.setOnClickListener(this);

        lv_alarm_list = (ListView) getView().findViewById(R.id.lv_alarm_list);

        tv_tabs = new TextView[4];
        tv_tabs[0] = (TextView) getView().findViewById(R.id.tv_last_one_day);
        tv_tabs[1] = (TextView) getView().findViewById(R.id.tv_last_three_day);
        tv_tabs[2] = (TextView) getView().findViewById(R.id.tv_last_one_month);
        tv_tabs[3] = (TextView) getView().findViewById(R.id.tv_custom_date);

        for (TextView tab : tv_tabs) {
            tab.setOnClickListener(this);
        }

        // Applies the same styling that onClick applies later, so the initial tab looks the same
        // as one the user picked.
        tv_tabs[currentIndex].setSelected(true);
        convertBottomDrawable(tv_tabs[currentIndex], 1);
    }

    /**
     * 改变下划线颜色
     */
    private void convertBottomDrawable(TextView textView, int state) {

        Drawable drawable = this.getResources().getDrawable(R.drawable.title_line);

        // State 1 keeps the title_line drawable as the underline; state 0 swaps in a plain gray
        // color drawable.
        if (state == 0) {
            drawable = new ColorDrawable(this.getResources().getColor(R.color.gray_middle));
        }

        // Compound drawables need bounds before they draw. A ColorDrawable reports a minimum size
        // of 0, so for state 0 the bounds are 0 by 0 and no underline shows.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, null, drawable);
    }

    @SuppressLint("NewApi")
    private void setUpView() {
        list.add(new AlarmVO("0", getString(R.string.test_name) + "0"));
        list.add(new AlarmVO("1", getString(R.string.test_name) + "1"));
        alarmAdapter = new AlarmAdapter(getActivity(), list);
        lv_alarm_list.setAdapter(alarmAdapter);
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any list or tab state changes.
        if (Utils.isFastDoubleClick())
            return;

        switch (v.getId()) {
            // Leaves index unchanged, so the code after the switch deselects and then reselects
            // the current tab, with no visible change.
            case R.id.iv_alarm:

                break;
            case R.id.tv_last_one_day:
                index = 0;
                lastOneDay();
                break;
            case R.id.tv_last_three_day:
                index = 1;
                lastThreeDay();
                break;
            case R.id.tv_last_one_month:
                index = 2;
                lastOneMonth();
                break;
            case R.id.tv_custom_date:
                index = 3;
                customDate();
                break;
        }

        // Deselecting before selecting matters: when index equals currentIndex, as after a tap on
        // the already selected tab, that tab still ends up selected.
        tv_tabs[currentIndex].setSelected(false);
        convertBottomDrawable(tv_tabs[currentIndex], 0);
        tv_tabs[index].setSelected(true);
        convertBottomDrawable(tv_tabs[index], 1);
        currentIndex = index;
    }

    /**
     * Each range handler follows the same pattern: clear the shared list, add two sample rows,
     * then push the list to the adapter.
     */
    private void lastOneDay() {
        list.clear();
        list.add(new AlarmVO("0", getString(R.string.test_name) + "0"));
        list.add(new AlarmVO("1", getString(R.string.test_name) + "1"));
        alarmAdapter.update(list);
    }

    private void lastThreeDay() {
        list.clear();
        list.add(new AlarmVO("0", getString(R.string.test_name) + "4"));
        list.add(new AlarmVO("1", getString(R.string.test_name) + "5"));

        alarmAdapter.update(list);
    }

    private void lastOneMonth() {
        list.clear();
        list.add(new AlarmVO("0", getString(R.string.test_name) + "6"));
        list.add(new AlarmVO("1", getString(R.string.test_name) + "7"));
        alarmAdapter.update(list);
    }

    private void customDate() {
        list.clear();
        list.add(new AlarmVO("0", getString(R.string.test_name) + "8"));
        list.add(new AlarmVO("1", getString(R.string.test_name) + "9"));
        alarmAdapter.update(list);
    }
}
