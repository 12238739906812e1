/*
 * Lists users with a username and a status label. The status reads disabled only when the type is
 * exactly "0", and normal for any other value. Rows reuse child views through a holder kept in the
 * view tag, and update swaps the list and redraws.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.UserVO;

import java.util.List;

public class UserAdapter extends BaseAdapter{
	
	private List<UserVO> list;
	private Context context;
	
	public UserAdapter(Context context,List<UserVO> list) {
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
		UserViewHolder holder = null;
		if(null == convertView){
			holder = new UserViewHolder();
			convertView = 
				LayoutInflater.from(context).inflate(R.layout.item_set_user_list, parent,false);
			holder.container =
					(LinearLayout) convertView.findViewById(R.id.ll_view);
			holder.usernameText = 
				(TextView) convertView.findViewById(R.id.tv_username);
			holder.typeText = 
				(TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		}else{
			holder = (UserViewHolder) convertView.getTag();
		}
		
		UserVO vo = list.get(position);
		holder.usernameText.setText(vo.getUsername());
		// Starts from the disabled label and switches to normal unless the type equals "0".
		// Because the literal is compared first, a null type shows normal rather than throwing.
		String type = context.getString(R.string.user_disable);
		if(!"0".equals(vo.getType())){
			type = context.getString(R.string.user_normal);
		}
		holder.typeText.setText(type);
		
		return convertView;
	}
	
	/**
	 * Replaces the backing list, which must not be null because getCount reads its size, then
	 * redraws.
	 */
	public void update(List<UserVO> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	class UserViewHolder{
		
		LinearLayout container;
		TextView usernameText;
		TextView typeText;
	}
}
