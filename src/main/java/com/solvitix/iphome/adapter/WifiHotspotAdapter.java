/*
 * Shows a list of plain strings, one per row, each in a single TextView. getView inflates a row
 * only when no recycled view is offered and otherwise reuses the holder kept in the row's tag.
 * update swaps in a new list and asks the widget to redraw.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvitix.iphome.R;

import java.util.List;

public class WifiHotspotAdapter extends BaseAdapter {

	private List<String> list;

	private Context context;

	public WifiHotspotAdapter(Context context, List<String> list) {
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
		WifiHotspotViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new WifiHotspotViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_wifi_hotspot_list, parent, false);
			holder.text = (TextView) view.findViewById(R.id.tv_search);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (WifiHotspotViewHolder) view.getTag();
		}
		// 加载数据中...
		String item = list.get(position);
		// The text is set on every bind, so a recycled row always shows the string for its current
		// position.
		holder.text.setText(item);
		return view;
	}

	/**
	 * Keeps the passed list itself rather than a copy, so later changes to it appear on the next
	 * redraw.
	 */
	public void update(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	class WifiHotspotViewHolder {
		TextView text;
	}
}
