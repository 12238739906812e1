/*
 * Backs a list of FileInfoVO items with rows inflated from item_playback_download_list, reusing
 * recycled rows through a ViewHolder stored as the view tag. A null list counts as empty, and
 * update replaces the list and redraws.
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
import com.solvitix.iphome.entity.FileInfoVO;

import java.util.List;

public class DownloadAdapter extends BaseAdapter {
	private Context context;
	private List<FileInfoVO> list;

	public DownloadAdapter(Context context, List<FileInfoVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not called while the list is null.
		if(list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if(list == null) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = null;
		// Views are looked up only when a row is first inflated; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_playback_download_list, parent, false);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_size = (TextView) view.findViewById(R.id.tv_size);
			holder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		return view;
	}
	
	/**
	 * Replaces the list reference, which may be null, and asks the list view to redraw.
	 */
	public void update(List<FileInfoVO> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public static class ViewHolder {
		TextView tv_time;
		TextView tv_size;
		TextView tv_interval;
		ImageView iv_image;
	}

}
