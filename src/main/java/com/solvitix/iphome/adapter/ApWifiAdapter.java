/*
 * List adapter that shows the SSID of each WiFiVO in a single-text row, reusing row views through
 * a tagged holder. A null list yields no rows, and update swaps in a new list and redraws.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.WiFiVO;

import java.util.List;

public class ApWifiAdapter extends BaseAdapter {

	private Context context;
	private List<WiFiVO> list;

	public ApWifiAdapter(Context context, List<WiFiVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// With a null list the count is 0, so getView is not called and never reads the list.
		if (null == list) return 0;
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (null == list) return null;
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_apwifi_list, parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		// Only the SSID is bound; each row's title is rewritten on every bind, including for
		// recycled views.
		String ssid = list.get(position).getSsid();
		holder.tv_title.setText(ssid);
		return convertView;
	}

    public static class ViewHolder {
        TextView tv_title;
        ImageView iv_icon;

    }

	/**
	 * Passing null clears the list, since getCount then reports 0.
	 */
	public void update(List<WiFiVO> devices) {
		this.list = devices;
		notifyDataSetChanged();
	}


}
