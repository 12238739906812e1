/*
 * Lists Wi-Fi access points from APListVO items, showing each one's SSID and a five-step signal
 * icon chosen from its signal string; rows are reused through a DeviceWifiHolder tag.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.welteren.gcd10000.core.entity.APListVO;

import java.util.List;

import app.common.util.text.check.ResponseChecker;

public class DeviceWifiAdapter extends BaseAdapter {

	class DeviceWifiHolder {
		TextView ssidText;
		ImageView signalImage;
	}

	private Context context;
	private List<APListVO> list;

	/**
	 * The list must not be null, because getCount and getView use it directly.
	 */
	public DeviceWifiAdapter(Context context, List<APListVO> list) {
		this.list = list;
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceWifiHolder holder;
		View view = null;
		if (convertView == null) {
			holder = new DeviceWifiHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_device_wifi_list, parent, false);
			holder.ssidText = (TextView) view.findViewById(R.id.tv_ssid);
			holder.signalImage = (ImageView) view.findViewById(R.id.iv_image);
			view.setTag(holder);
		} else {
			holder = (DeviceWifiHolder) convertView.getTag();
			view = convertView;
		}
		APListVO apListVO = list.get(position);
		holder.ssidText.setText(apListVO.getSsid());
		String signalStr = apListVO.getSignal();
		// ic_strength1 is the default for an empty signal and for any value outside 1 to 100.
		Drawable signalDrawable = context.getResources().getDrawable(R.drawable.ic_strength1);
		if (!ResponseChecker.isEmpty(signalStr)) {
			// A non-empty signal must be a decimal integer string, or parseInt throws
			// NumberFormatException.
			int signal = Integer.parseInt(signalStr);
			// The signal is split into steps of 20; for example, 55 falls in 40 < 55 ≤ 60 and gets
			// ic_strength3, while 0, negative values and 101 keep the default.
			if (signal > 0 && signal <= 20) {
				signalDrawable = context.getResources().getDrawable(R.drawable.ic_strength1);
			} else if (signal > 20 && signal <= 40) {
				signalDrawable = context.getResources().getDrawable(R.drawable.ic_strength2);
			} else if (signal > 40 && signal <= 60) {
				signalDrawable = context.getResources().getDrawable(R.drawable.ic_strength3);
			} else if (signal > 60 && signal <= 80) {
				signalDrawable = context.getResources().getDrawable(R.drawable.ic_strength4);
			} else if (signal > 80 && signal <= 100) {
				signalDrawable = context.getResources().getDrawable(R.drawable.ic_strength5);
			}
		}
		holder.signalImage.setImageDrawable(signalDrawable);
		return view;
	}

	/**
	 * Replaces the list reference and redraws; the new list must not be null.
	 */
	public void update(List<APListVO> list) {
		this.list = list;
		notifyDataSetChanged();
	}

}
