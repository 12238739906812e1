/*
 * Shows a list of ItemVO values as rows of text, each with a check icon visible only when that
 * item is selected. Callers change selection either on the same list object and call updateData,
 * or pass a new list to updateListData. A null list gives zero rows.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.ItemVO;

import java.util.List;

/**
 * item列表适配器
 */
public class ItemListAdapter extends BaseAdapter{

	private List<ItemVO> list;
	private Context mContext;
	
	public ItemListAdapter(Context mContext , List<ItemVO> list) {
		this.mContext = mContext;
		this.list     = list; 
	}
	
	@Override
	public int getCount() {
		// Returns 0 for a null list, so the view asks for no rows.
		return list != null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 更新数据操作
	 */
	public void updateData(){
		// Only redraws, which suits changes made in place to items of the list already held.
		this.notifyDataSetChanged();
	}
	
	/**
	 * 更新数据操作
	 * 
	 * @param list
	 */
	public void updateListData(List<ItemVO> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(list!=null){
			
			if(convertView == null){
				// The row is inflated with no parent, and the holder's constructor attaches itself
				// as the view's tag.
				convertView = View.inflate(mContext, R.layout.item_list_operate, null);
				new ItemViewHolder(convertView);
			}
			
			// Works for both new and recycled rows because the holder was tagged when the row was
			// inflated.
			ItemViewHolder viewHolder = (ItemViewHolder) convertView.getTag();

			ItemVO mItemVO = list.get(position);
			// A null item or a null selection flag hides the check icon.
			if(mItemVO != null && mItemVO.getSelected() !=null && mItemVO.getSelected() ){
				viewHolder.selectedIcon.setVisibility(View.VISIBLE);
			}else{
				viewHolder.selectedIcon.setVisibility(View.GONE);
			}
			String  value = mItemVO.getValue();
			viewHolder.nameText.setText(value);
		}
		return convertView;
	}
	
	class ItemViewHolder {
		
		TextView  nameText;
		ImageView selectedIcon;
		
		/**
		 * Looks up the child views once and registers itself as the view's tag, which is why its
		 * caller does not keep the reference.
		 */
		public ItemViewHolder(View view) {
			nameText     = (TextView) view.findViewById(R.id.tv_name);
			selectedIcon = (ImageView) view.findViewById(R.id.iv_selected);
			view.setTag(this);
		}
		
	}

}
