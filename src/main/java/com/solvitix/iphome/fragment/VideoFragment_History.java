/*
 * Drives a two-tab header above a single AlarmFragment hosted in a child container. initView
 * stores the tab texts and their underline views in two parallel arrays. setUpView adds the
 * AlarmFragment and marks the starting tab, and onClick moves the selection and swaps the alarm
 * image. initView must run before setUpView, which uses the arrays, and onClick relies on
 * setUpView having created alarmFragment.
 */
package com.solvitix.iphome.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.fragment.video.AlarmFragment;
import com.solvitix.iphome.utils.Utils;

/**
 * 我的视频历史
 * 
 */
public class VideoFragment_History extends BaseFragment implements View.OnClickListener {

	private LinearLayout	ll_video_other;
	private LinearLayout	ll_video_alarm;
	private TextView[]		tv_tabs_line;

	private AlarmFragment	alarmFragment;

	private TextView[]		tv_tabs;
	private int				index;
	/**
	 * Index of the tab currently drawn as selected, starting at 0. onClick clears this tab before
	 * marking the new one.
	 */
	private int				currentTabIndex	= 0;

	private FragmentTransaction	transaction;

	@Override
	protected void initView() {
		hideLeftOperate();
		tv_page_title.setText(this.getString(R.string.video_title));
		hideRightOperate();

		ll_video_other = (LinearLayout) getView().findViewById(R.id.ll_video_other);
		ll_video_alarm = (LinearLayout) getView().findViewById(R.id.ll_video_alarm);

		ll_video_other.setOnClickListener(this);
		ll_video_alarm.setOnClickListener(this);

		tv_tabs = new TextView[2];
		tv_tabs[0] = (TextView) getView().findViewById(R.id.tv_video_other);
		tv_tabs[1] = (TextView) getView().findViewById(R.id.tv_video_alarm);

		tv_tabs_line = new TextView[2];
		tv_tabs_line[0] = (TextView) getView().findViewById(R.id.tv_video_other_line);
		tv_tabs_line[1] = (TextView) getView().findViewById(R.id.tv_video_alarm_line);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (Utils.isFastDoubleClick()) { // 防止连续点击
			return;
		}
		// An id other than the two tab layouts leaves index at its previous value, so the click
		// re-selects the tab that was last chosen.
		switch (v.getId()) {
		case R.id.ll_video_other:
			index = 0;
			break;
		case R.id.ll_video_alarm:
			index = 1;
			break;
		default:
			break;
		}

		// Runs only while the child fragment is attached: tab 1 gives iv_alarm the info_backgound
		// drawable, and tab 0 gives it image_nodevice.
		if (alarmFragment.isAdded()) {
			ImageView iv_alarm = (ImageView) getView().findViewById(R.id.iv_alarm);
			Drawable imageNoDevice = getResources().getDrawable(R.drawable.image_nodevice);
			Drawable temp = null;
			if (index == 1) {
				temp = getResources().getDrawable(R.drawable.info_backgound);
			} else {
				temp = imageNoDevice;
			}
			iv_alarm.setBackground(temp);
		}

		tv_tabs[currentTabIndex].setSelected(false);
		// The old tab's underline becomes a plain gray_middle colour, and the new tab's underline
		// gets title_line.
		tv_tabs_line[currentTabIndex].setBackground(new ColorDrawable(getResources().getColor(R.color.gray_middle)));
		tv_tabs[index].setSelected(true);
		tv_tabs_line[index].setBackground(getResources().getDrawable(R.drawable.title_line));
		currentTabIndex = index;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video, container, false);
	}

	@SuppressLint("NewApi")
	@Override
	protected void setUpView() {
		alarmFragment = new AlarmFragment();
		transaction = getChildFragmentManager().beginTransaction();
		// Tagged with the video_alarm string, so the child fragment manager can find it with
		// findFragmentByTag.
		transaction.add(R.id.ll_video_frag_container, alarmFragment, this.getString(R.string.video_alarm));
		transaction.show(alarmFragment).commit();

		// With currentTabIndex still 0, the first tab starts selected and underlined.
		tv_tabs[currentTabIndex].setSelected(true);
		tv_tabs_line[currentTabIndex].setBackground(getResources().getDrawable(R.drawable.title_line));
	}

}
