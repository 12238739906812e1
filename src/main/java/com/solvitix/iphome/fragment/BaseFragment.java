/*
 * Shared base for the app's tab fragments: once the host activity exists it binds a common
 * page-header bar from the subclass's layout, sets a default title and makes the left header
 * button finish the activity. It then calls the subclass hooks initView and setUpView, in that
 * order. The show, hide and modify methods restyle header controls later; each checks its view for
 * null first, so calling one before onActivityCreated, or on a layout lacking that control, does
 * nothing.
 */
package com.solvitix.iphome.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;

public abstract class BaseFragment extends Fragment {

	protected LinearLayout ll_page_header;
	protected LinearLayout ll_page_title;
	protected TextView tv_page_title;
	protected TextView tv_page_device;
	protected TextView tv_page_group;
	
	protected LinearLayout left_operate;
	protected ImageView left_operate_refresh;
	protected ImageView left_operate_img;
	protected TextView right_operate;
	protected TextView right_cut_operate;
	
	/**
	 * getView() must be non-null here, so subclasses have to return a layout from onCreateView.
	 * Header lookups give null for missing ids, but tv_page_title is used unguarded and must exist
	 * in every layout.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ll_page_header = (LinearLayout) getView().findViewById(R.id.ll_page_header);
		ll_page_title = (LinearLayout) getView().findViewById(R.id.ll_page_title);
		tv_page_title = (TextView) getView().findViewById(R.id.tv_page_title);
		tv_page_device = (TextView) getView().findViewById(R.id.tv_page_device);
		tv_page_group = (TextView) getView().findViewById(R.id.tv_page_group);
		
		left_operate = (LinearLayout) getView().findViewById(R.id.left_operate);
		left_operate_refresh = (ImageView) getView().findViewById(R.id.left_operate_refresh);
		left_operate_img = (ImageView) getView().findViewById(R.id.left_operate_img);
		right_operate = (TextView) getView().findViewById(R.id.right_operate);
		right_cut_operate = (TextView) getView().findViewById(R.id.right_cut_operate);
		
		// Only a default: subclasses overwrite the title in initView, which runs afterwards.
		tv_page_title.setText(getString(R.string.title));
		
		left_operate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		
		// The hooks run only after every header field is bound, so initView can use tv_page_title
		// and the hide methods directly.
		initView();
		setUpView();
	}
	
	protected abstract void initView();
	
	protected abstract void setUpView();

	public void showTitle() {
		if (ll_page_header != null) {	
			ll_page_header.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideTitle() {
		if (ll_page_header != null) {	
			ll_page_header.setVisibility(View.GONE);
		}
	}
	
	// 打开左按钮
	public void showLeftOperate() {
		if (left_operate != null) {
			left_operate.setVisibility(View.VISIBLE);
		}
	}

	// 隐藏左按钮
	public void hideLeftOperate() {
		if (left_operate != null) {
			left_operate.setVisibility(View.GONE);
		}
	}

	// 打开右按钮
	public void showRightOperate() {
		if (right_operate != null) {
			right_operate.setVisibility(View.VISIBLE);
		}
	}

	// 隐藏右按钮
	public void hideRightOperate() {
		if (right_operate != null) {
			right_operate.setVisibility(View.GONE);
		}
	}
	
	// 打开右按钮
	public void showRightCutOperate() {
		if (right_cut_operate != null) {
			right_cut_operate.setVisibility(View.VISIBLE);
		}
	}

	// 隐藏右按钮
	public void hideRightCutOperate() {
		if (right_cut_operate != null) {
			right_cut_operate.setVisibility(View.GONE);
		}
	}
	
	// 修改左边图标
	public void modifyLeftReflush(int resid) {
		// Changes left_operate_refresh, a different ImageView from the one modifyLeftImage
		// changes.
		if (left_operate_refresh != null) {
			Drawable drawable = getResources().getDrawable(resid);
			left_operate_refresh.setImageDrawable(drawable);
		}
	}
	
	// 修改左边图标
	public void modifyLeftImage(int resid) {
		if (left_operate_img != null) {
			Drawable drawable = getResources().getDrawable(resid);
			left_operate_img.setImageDrawable(drawable);
		}
	}
	
	// 修改右边图标
	@SuppressLint("NewApi")
	public void modifyRightCutImage(int resid) {
		if (right_cut_operate != null) {
			Drawable drawable = getResources().getDrawable(resid);
			// right_cut_operate is a TextView, so the icon becomes its background rather than an
			// image.
			right_cut_operate.setBackground(drawable);
		}
	}
	
	// 修改右边图标
	@SuppressLint("NewApi")
	public void modifyRightImage(int resid, String... param) {
		// Each part is optional: resid above zero sets the background, param[0] the text, param[1]
		// and param[2] the width and height in pixels. Example: modifyRightImage(0, "Save", "120")
		// keeps the background, shows Save and sets width 120 with the height unchanged.
		if (right_operate != null) {
			
			if (resid > 0) {
				Drawable drawable = getResources().getDrawable(resid);
				right_operate.setBackground(drawable);
			}
			if (param != null && param.length > 0) {
				right_operate.setText(param[0]);
			}
			if (param != null && param.length > 1) {
				// The cast assumes right_operate sits in a LinearLayout, and a non-numeric size
				// makes parseInt throw NumberFormatException.
				LinearLayout.LayoutParams lo = (LinearLayout.LayoutParams) right_operate.getLayoutParams();
				lo.width = Integer.parseInt(param[1]);
				if (param.length > 2) {
					lo.height = Integer.parseInt(param[2]);
				}
			}
		}
		
	}
	
}
