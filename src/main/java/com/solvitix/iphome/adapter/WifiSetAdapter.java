/*
 * Lists access points as rows with the SSID, a selection mark and a signal-strength icon chosen
 * from five steps. getView reuses recycled rows through a holder in the row tag, then sets every
 * view on each bind so values from a recycled row never stay. The signal string is read as an
 * integer and mapped in bands of twenty to one of five drawables. update swaps the list and asks
 * for a redraw.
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

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.welteren.gcd10000.core.entity.APListVO;

import java.util.List;

public class WifiSetAdapter extends BaseAdapter {

	private List<APListVO> list;

	private Context context;

	public WifiSetAdapter(Context context, List<APListVO> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WifiSetViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new WifiSetViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_wifi_set_list, parent, false);
			holder.ssidText = (TextView) view.findViewById(R.id.tv_ssid);
			holder.selectedIcon = (ImageView) view.findViewById(R.id.iv_selected);
			holder.signalIcon = (ImageView) view.findViewById(R.id.iv_image);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (WifiSetViewHolder) view.getTag();
		}
		// 加载数据中...
		APListVO ap = list.get(position);
		holder.ssidText.setText(ap.getSsid());
		// Both branches set visibility, so a reused row drops the mark of the item it showed
		// before.
		if (ap.isSelected())
			holder.selectedIcon.setVisibility(View.VISIBLE);
		else 
			holder.selectedIcon.setVisibility(View.GONE);
		
		String signal = ap.getSignal();
		// The weakest icon is the default and stays when the signal is empty or outside 1 to 100;
		// for example "0" and "120" both keep ic_strength1.
		Drawable drawable = (Drawable) context.getResources().getDrawable(R.drawable.ic_strength1);
		if (!ResponseChecker.isEmpty(signal)) {
			// The signal must be plain decimal digits: Integer.parseInt throws on anything else,
			// and nothing in getView catches it. Example: "55" falls in 41 to 60 and selects
			// ic_strength3.
			int s = Integer.parseInt(signal);
			if (s > 0 && s <= 20)
				drawable = (Drawable) context.getResources().getDrawable(R.drawable.ic_strength1);
			else if (s > 20 && s <= 40)
				drawable = (Drawable) context.getResources().getDrawable(R.drawable.ic_strength2);
			else if (s > 40 && s <= 60)
				drawable = (Drawable) context.getResources().getDrawable(R.drawable.ic_strength3);
			else if (s > 60 && s <= 80)
				drawable = (Drawable) context.getResources().getDrawable(R.drawable.ic_strength4);
			else if (s > 80 && s <= 100)
				drawable = (Drawable) context.getResources().getDrawable(R.drawable.ic_strength5);
		}
		holder.signalIcon.setImageDrawable(drawable);
		
		return view;
	}

	/**
	 * Keeps the passed list itself rather than a copy, then triggers getView for the visible rows.
	 */
	public void update(List<APListVO> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	class WifiSetViewHolder {
		TextView ssidText;
		ImageView selectedIcon;
		ImageView signalIcon;
	}
}
