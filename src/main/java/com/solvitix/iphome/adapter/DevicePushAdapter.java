/*
 * Shows a list of PushVO entries, each row with the device's channel-0 image, the device name and
 * a badge holding the message count. Rows are reused through a DevicePushHolder kept as the view
 * tag, and update swaps in a new list and redraws.
 */
package com.solvitix.iphome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.PushVO;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.HeaderView;
import com.welteren.core.utils.HttpOperate;
import com.welteren.core.utils.Toast;

import java.util.List;

public class DevicePushAdapter extends BaseAdapter {

	class DevicePushHolder {
		LinearLayout container;
		HeaderView deviceImage;// 单电视的图像
		TextView nameText;
		TextView badgeText;// 消息个数
	}

	private List<PushVO> list;

	private Activity activity;

	/**
	 * The list must not be null, because getCount calls size on it directly.
	 */
	public DevicePushAdapter(Activity activity, List<PushVO> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The item is read before the recycling check, so a position outside the list fails before
		// any view work is done.
		final PushVO pushVO = list.get(position);
		final String did = pushVO.getDid();
		final DevicePushHolder holder;
		View view = null;
		if (convertView == null) {
			holder = new DevicePushHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.item_device_push_list, parent, false);
			holder.container = (LinearLayout) view.findViewById(R.id.ll_view);
			holder.nameText = (TextView) view
					.findViewById(R.id.tv_device_name);
			holder.deviceImage = (HeaderView) view.findViewById(R.id.iv_device_img);
			holder.badgeText = (TextView) view.findViewById(R.id.tv_badge);
			view.setTag(holder);
		} else {
			holder = (DevicePushHolder) convertView.getTag();
			view = convertView;
		}
		holder.deviceImage.updateImage(pushVO.getDid(), "0");
		holder.nameText.setText(pushVO.getDevName());
		String countStr = pushVO.getCount();
		// The badge is hidden only when the count is exactly "0"; null or any other string, such
		// as "12", leaves it visible, and setText shows the string as it is.
		if(countStr != null && "0".equals(countStr)){
			holder.badgeText.setVisibility(View.GONE);
		}else{
			holder.badgeText.setVisibility(View.VISIBLE);
		}
		holder.badgeText.setText(pushVO.getCount());
		return view;
	}

    @SuppressLint("NewApi")
	public class MyOnClickListener implements View.OnClickListener {
    	PushVO mPushVO = new PushVO();
    	int position;
    	DevicePushHolder holder;

    	public MyOnClickListener(PushVO pushVO) {
    		this.mPushVO = pushVO;
    	}

		public MyOnClickListener(PushVO pushVO, int position) {
			this.mPushVO = pushVO;
			this.position = position;
		}
		
		public MyOnClickListener(PushVO pushVO, int position,
				DevicePushHolder holder) {
			this.mPushVO = pushVO;
			this.position = position;
			this.holder = holder;
		}

		/**
		 * Drops rapid repeat taps, and when HttpOperate reports no network type (-1) it shows a
		 * toast and stops.
		 */
		@Override
		public void onClick(View v) {
			if (Utils.isFastDoubleClick()) {
				return;
			}
			if (HttpOperate.getAPNType(activity) == -1) {
				Toast.makeShort(activity, R.string.server_data_exception);
				return;
			}
			v.getId();
		}
	}


	/**
	 * Replaces the list reference rather than copying it, so later changes the caller makes to
	 * that list show at the next redraw.
	 */
	public void update(List<PushVO> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
