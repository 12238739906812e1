/*
 * Fills a grid of LocationVO cells. A cell in column 0 that has a title shows that title aligned
 * to the top. Any other cell with a positive colour resource is painted in that colour. Everything
 * else stays blank white. Each bind resets the text and background first because cells are
 * recycled.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.LocationVO;

import app.common.util.text.check.ResponseChecker;

import java.util.List;

public class RecordAdapter extends BaseAdapter{
	
	private List<LocationVO> list;
	private Context context;
	
	public RecordAdapter(Context context,List<LocationVO> list) {
		super();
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
		RecordViewHolder holder = null;
		if(null == convertView){
			holder = new RecordViewHolder();
			convertView = 
				LayoutInflater.from(context).inflate(R.layout.item_set_record_list, parent,false);
			holder.titleText = 
				(TextView) convertView.findViewById(R.id.tv_image);
			convertView.setTag(holder);
		}else{
			holder = (RecordViewHolder) convertView.getTag();
		}
		
		LocationVO vo = list.get(position);
		int column = vo.getColumn();
		Integer color = vo.getColor();
		String title = vo.getTitle();
		// Reset before choosing a case so a reused cell drops the text or colour of its previous
		// item.
		holder.titleText.setText("");
		holder.titleText.setBackgroundColor(context.getResources().getColor(R.color.white));
		// A title in column 0 takes priority over colour; for example, column 0 with title "Mon"
		// shows text, while column 3 with a positive colour gets only a background.
		if(column == 0 && !ResponseChecker.isEmpty(title)){
			holder.titleText.setGravity(Gravity.TOP);
			holder.titleText.setText(title);
		}else if(!ResponseChecker.isEmpty(color) && color > 0){
			// The stored value is a colour resource id, resolved through getColor rather than used
			// as a raw ARGB value.
			holder.titleText.setBackgroundColor(context.getResources().getColor(color));
		}
		
		return convertView;
	}
	
	/**
	 * Swaps the backing list and redraws all cells.
	 */
	public void update(List<LocationVO> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	class RecordViewHolder{
		TextView titleText;
	}
}
