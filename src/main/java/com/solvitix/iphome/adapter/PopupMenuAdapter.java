/*
 * Binds PopupMenuVO entries to popup menu rows, each a title with an optional icon. A type of 1
 * colours the title blue and anything else grey. A non-null location becomes the title's gravity.
 * A null list is reported as empty, and updateData swaps in a new list and redraws.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.PopupMenuVO;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {

	private List<PopupMenuVO> list;
	private Context context;

	public PopupMenuAdapter(Context context,List<PopupMenuVO> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before the menu data
		// exists.
		if(list == null){
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if(list == null){
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_popupmenu_list, parent, false);
			holder.ll_popupwindow = (LinearLayout) view.findViewById(R.id.ll_popupwindow);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		String title = list.get(position).getTitle();
		Integer icon = list.get(position).getIcon();
		Integer type = list.get(position).getType();
		Integer location = list.get(position).getLocation();
		// Both branches set a colour because rows are recycled; a null or any other type gets
		// grey.
		if (type != null && type == 1){
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.blue));
		}else{
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.gray));
		}
		// The location is used directly as a Gravity value and is applied only when present.
		if (location != null){
			holder.tv_title.setGravity(location);
		}
		// The icon is a drawable resource id; with none the image view is hidden, so the row shows
		// text only.
		if (icon != null){
			Drawable drawable = context.getResources().getDrawable(icon);
			holder.iv_icon.setImageDrawable(drawable);
			holder.iv_icon.setVisibility(View.VISIBLE);
		}else{
			holder.iv_icon.setVisibility(View.GONE);
		}
		holder.tv_title.setText(title);

		return view;
	}

	public static class ViewHolder {
		LinearLayout ll_popupwindow;
		TextView tv_title;
		ImageView iv_icon;
	}

	/**
	 * Replaces the list reference, which may be null, and asks the list view to redraw.
	 */
	public void updateData(List<PopupMenuVO> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
