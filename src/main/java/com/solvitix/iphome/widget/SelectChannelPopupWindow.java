/*
 * A popup window that lists channel names. It forwards list item taps to the listener the caller
 * passes in. The constructor inflates the layout, binds a ChannelListAdapter over the given
 * strings and sizes the window to wrap its content. It then makes the window focusable and sets
 * its background. A touch listener on the root view dismisses the popup when a finger lifts
 * outside the rl_pop area.
 */
package com.solvitix.iphome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.ChannelListAdapter;

import java.util.List;

public class SelectChannelPopupWindow extends PopupWindow  {

	private ChannelListAdapter mAdapterDefenceList;
	
	private ListView lv_protection;
	private Context context;
	private View mMenuView;
	protected static final PopupWindow menuWindow = null;
	public SelectChannelPopupWindow(Activity mContext,
			AdapterView.OnItemClickListener itemsOnClick, List<String> lists) {
		super(mContext);
		this.context = mContext;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_select_channel,
				null);
		// Must run before the adapter is set, because it assigns lv_protection.
		initView();
		mAdapterDefenceList=new ChannelListAdapter(mContext, lists);
		lv_protection.setAdapter(mAdapterDefenceList);
		lv_protection.setOnItemClickListener(itemsOnClick);
		initTabsHanduler();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的背景
		Drawable bg = mContext.getResources().getDrawable(
				R.drawable.icon_popup_menu_bg);
		this.setBackgroundDrawable(bg);
	}

	/**
	 * 点击弹出区域以外时关闭窗体
	 */
	private void initTabsHanduler() {

		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// rl_pop's bounds are re-read on each touch. For example, with left 20 and right
				// 300, lifting at x 10 dismisses the popup.
				int top = mMenuView.findViewById(R.id.rl_pop).getTop();
				int bottom = mMenuView.findViewById(R.id.rl_pop).getBottom();
				int left = mMenuView.findViewById(R.id.rl_pop).getLeft();
				int right = mMenuView.findViewById(R.id.rl_pop).getRight();

				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom || x < left || x > right) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, including those
				// inside rl_pop.
				return true;
			}
		});

	}

	private void initView() {
		lv_protection=(ListView)mMenuView.findViewById(R.id.lv_protection);
	}
	
}
