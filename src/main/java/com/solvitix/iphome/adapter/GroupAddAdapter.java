/*
 * Lists the devices offered when adding or editing a group, each row showing the device image, its
 * alias and a check mark whose selected state mirrors GroupDeviceVO.isSelected. Tapping the image
 * or the check mark flips that flag and hands the changed item and its position to
 * GroupAddActivity.updateList. The rename link opens a dialog, allowed only for selected items,
 * whose confirm button writes the typed alias back and calls updateList the same way. New data
 * reaches the adapter only through update.
 */
package com.solvitix.iphome.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.GroupAddActivity;
import com.solvitix.iphome.entity.GroupDeviceVO;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.CustomDialog;
import com.solvitix.iphome.widget.HeaderView;
import com.welteren.core.utils.Toast;

import java.util.List;

public class GroupAddAdapter extends BaseAdapter {

	private GroupAddActivity activity;
	private List<GroupDeviceVO> list;
	
	public GroupAddAdapter(GroupAddActivity activity,List<GroupDeviceVO> list){
		this.activity = activity;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		GroupAddItemHolder itemHolder = null;
		// Child views are looked up once at inflation and cached in the tag for recycled rows.
		if (view == null) {
			itemHolder = new GroupAddItemHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.item_group_add_list, viewgroup, false);
			itemHolder.deviceImage = ((HeaderView) view
					.findViewById(R.id.iv_device_img));
			itemHolder.checkImage = ((ImageView) view
					.findViewById(R.id.iv_option_check));
			itemHolder.channelName = ((TextView) view
					.findViewById(R.id.tv_channel_name));
			itemHolder.modifyNameText = ((TextView) view
					.findViewById(R.id.tv_modify_name));
			view.setTag(itemHolder);
		}else {
			itemHolder = (GroupAddItemHolder) view.getTag();
		}
		
		GroupDeviceVO vo = list.get(i);
		boolean selected = vo.isSelected();
		String did = vo.getDid();
		String channel = vo.getChannel();
		String alias = vo.getAlias();
		
		itemHolder.channelName.setText(alias);
		itemHolder.deviceImage.updateImage(did,channel);
		
		
		// One listener per bind, capturing the item and its position, serves all three clickable
		// views.
		MyOnClickListener listener = new MyOnClickListener(vo,i);
		// Sets the check view's selected state from the item on every bind, so a recycled row does
		// not keep the previous item's state.
		itemHolder.checkImage.setSelected(selected);
		itemHolder.modifyNameText.setOnClickListener(listener);
		itemHolder.deviceImage.setOnClickListener(listener);
		itemHolder.checkImage.setOnClickListener(listener);
		
		return view;
	}

	class GroupAddItemHolder{
		HeaderView deviceImage;
		ImageView checkImage;
		TextView channelName;
		TextView modifyNameText;
	}
		
	@SuppressLint("NewApi")
	public class MyOnClickListener implements View.OnClickListener{
		GroupDeviceVO gdvo = new GroupDeviceVO();
		int position;
		public MyOnClickListener(GroupDeviceVO gdvo,int position){
			this.gdvo = gdvo;
			this.position = position;
		}
		
		@Override
		public void onClick(View view) {
				if(Utils.isFastDoubleClick())return;
				switch(view.getId()){
				case R.id.iv_device_img:
					// Image and check mark toggle the same flag; the item is changed in place and
					// then passed to the activity with its position.
					gdvo.setSelected(!gdvo.isSelected());
					activity.updateList(position,gdvo);
					break;
				case R.id.iv_option_check:
					gdvo.setSelected(!gdvo.isSelected());
					activity.updateList(position,gdvo);
					break;
				case R.id.tv_modify_name:
					// Renaming requires the item to be selected; otherwise a toast is shown and no
					// dialog opens.
					if(!gdvo.isSelected()){
						Toast.makeShort(activity, activity.getString(R.string.un_selected_input));
						return;
					}
					modifyGroupName(position,gdvo);
					break;
				}
		}
	}
	
	/**
	 * Swaps in a new list reference and redraws the visible rows.
	 */
	public void update(List<GroupDeviceVO> list){
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	/**
	 * 修改通道名
	 */
	private void modifyGroupName(final int position,final GroupDeviceVO deviceVO) {
		// The builder is final because the confirm listener reads the name field through it after
		// the dialog is shown.
		final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setMessage(deviceVO.getAlias());
		builder.setTitle(activity.getString(R.string.modify_channel_name));
		builder.setPositiveButton(
				activity.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A fast repeat tap returns before dismiss, leaving the dialog open.
						if(Utils.isFastDoubleClick())return;
						// The text is applied exactly as typed, with no trimming or checks.
						String newName = ((EditText)builder.findById(R.id.et_channel_name)).getText().toString();
						deviceVO.setAlias(newName);
						activity.updateList(position,deviceVO);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(
				activity.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
