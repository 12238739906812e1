/*
 * Shows doorbell call records, each row with the device id, title, time, type text and an icon
 * chosen from the call type. A null list is shown as an empty list, and update swaps in a new list
 * and redraws.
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
import com.solvitix.iphome.entity.DoorbellRecordVO;

import java.util.List;

public class DoorbellRecordAdapter extends BaseAdapter {
	private Context context;
	private List<DoorbellRecordVO> list;

	public DoorbellRecordAdapter(Context context, List<DoorbellRecordVO> lists) {
		this.context = context;
		this.list = lists;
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
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_doorbell_record_list, parent, false);
			holder.iv_call = (ImageView) view.findViewById(R.id.iv_call);
			holder.tv_did = (TextView) view.findViewById(R.id.tv_did);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// Title, time and type are copied to the text views unchanged, with no formatting.
		DoorbellRecordVO vo = list.get(position);
		String did = vo.getDid();
		String title = vo.getTitle();
		String time = vo.getTime();
		String type = vo.getType();
		String callType = vo.getCallType();
		
		holder.tv_did.setText(did);
		holder.tv_title.setText(title);
		holder.tv_time.setText(time);
		// Call type "1" selects msg_02, "2" selects msg_03, and anything else, including null,
		// keeps msg_01; calling equals on the literal means a null callType cannot throw.
		int callTypeId = R.drawable.msg_01;
		if("1".equals(callType)) {
			callTypeId = R.drawable.msg_02;
		} else if("2".equals(callType)) {
			callTypeId = R.drawable.msg_03;
		}
		Drawable d = context.getResources().getDrawable(callTypeId);
		holder.iv_call.setImageDrawable(d);
		holder.tv_type.setText(type);
		return view;
	}
	
	public static class ViewHolder {
		ImageView iv_call;
		TextView tv_did;
		TextView tv_title;
		TextView tv_time;
		TextView tv_type;
	}
	
	/**
	 * The list may be null here, because getCount and getItem allow for it.
	 */
	public void update(List<DoorbellRecordVO> list) {
		this.list = list;
		notifyDataSetChanged();
	}

}
