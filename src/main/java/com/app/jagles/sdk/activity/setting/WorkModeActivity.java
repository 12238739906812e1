/*
 * Lets the user pick between a normal and a low-battery work mode and hands the choice back to the
 * caller. The starting mode comes in as an int extra under BUNDLE_KEY_WORK_MODE. Row clicks change
 * it through setWorkMode, and both the title back button and the system back key return it via
 * handleClickBack.
 */
package com.app.jagles.sdk.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.text.TextUtilsCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.activity.base.BaseActivity;
import com.app.jagles.sdk.constant.SrcStringManager;

import java.util.Locale;

public class WorkModeActivity extends BaseActivity {

	@BindView(ViewIds.main_setting_work_mode_normal_tv)
	TextView mNormalModeTv;

	@BindView(ViewIds.main_setting_work_mode_normal_iv)
	ImageView mNormalModeIv;

	@BindView(ViewIds.main_setting_work_mode_low_battery_tv)
	TextView mLowBatteryModeTv;

	@BindView(ViewIds.main_setting_work_mode_low_battery_iv)
	ImageView mLowBatteryModeIv;

	@BindView(ViewIds.main_setting_work_mode_prompt_tv)
	TextView mBatteryModePromptTv;

	public final static String BUNDLE_KEY_WORK_MODE = "work_mode";

	public final static int NORMAL_WORK_MODE = 0;

	public final static int LOW_BATTERY_WORK_MODE = 1;

	/**
	 * Currently chosen mode; it starts at NORMAL_WORK_MODE and is the value the result intent
	 * carries.
	 */
	private int mWorkMode;

	public WorkModeActivity() {
		mWorkMode = NORMAL_WORK_MODE;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.main_activity_setting_work_mode);
		// Binding must follow setContentView, since the view lookups search the layout just set;
		// initView then relies on the bound fields being non-null.
		ButterKnife.bind(this);

		initView();
	}

	private void handleClickBack() {
		Intent intent = new Intent();
		intent.putExtra(BUNDLE_KEY_WORK_MODE, mWorkMode);
		// The result is RESULT_OK on every exit through handleClickBack, even when the mode was
		// not changed, so the caller always receives the current value.
		setResult(RESULT_OK, intent);
		finish();
	}

	private void initView() {
		// Mirror the back button for right-to-left layouts
		if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
			View view = findViewById(ViewIds.common_title_back_fl);
			if (view != null) {
				view.setRotation(180);
			}
		}
		setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_operate_mode));
		Intent intent = this.getIntent();
		if (intent != null) {
			// A missing extra falls back to normal mode, but any other int is kept as is. For
			// example, 5 shows the normal checkmark yet is still returned as 5 unless the user
			// taps a row.
			mWorkMode = intent.getIntExtra(BUNDLE_KEY_WORK_MODE, NORMAL_WORK_MODE);
		}

		mNormalModeTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_power_mode));
		mLowBatteryModeTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_battery_low_power));
		mBatteryModePromptTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_operate_mode_prompt));

		setWorkMode(mWorkMode);
	}

	private void setWorkMode(int workMode) {
		mWorkMode = workMode;
		if (mWorkMode == LOW_BATTERY_WORK_MODE) {
			mNormalModeIv.setVisibility(View.GONE);
			mLowBatteryModeIv.setVisibility(View.VISIBLE);
		} else {
			mNormalModeIv.setVisibility(View.VISIBLE);
			mLowBatteryModeIv.setVisibility(View.GONE);
		}
	}

	@OnClick(ViewIds.main_setting_work_mode_normal_rl)
	void onClickNormalMode() {
		setWorkMode(NORMAL_WORK_MODE);
	}

	@OnClick(ViewIds.main_setting_work_mode_low_battery_rl)
	void onClickLowBatteryMode() {
		setWorkMode(LOW_BATTERY_WORK_MODE);
	}

	@OnClick(ViewIds.common_title_back_fl)
	void onClickBack() {
		handleClickBack();
	}

	@Override
	public void onBackPressed() {
		handleClickBack();
	}
}
