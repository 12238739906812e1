/*
 * Binds a list of device groups to rows in a vertical list, showing each group's name, its camera
 * thumbnails and a combined online or offline badge. getView picks one of two layouts: a single
 * thumbnail for groups with zero or one device, or a grid of up to four for groups with more. It
 * writes the combined online state back into the GroupVO, and the click listener later reads that
 * state to decide whether to open the group. Long presses on the thumbnails and taps on the delete
 * icon are passed to the HomeFragment, which handles deletion.
 */
package com.solvitix.iphome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.GroupAddActivity;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.GroupDeviceVO;
import com.solvitix.iphome.entity.GroupVO;
import com.solvitix.iphome.fragment.HomeFragment;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.HeaderView;
import com.welteren.core.utils.Toast;
import app.common.util.text.check.ResponseChecker;

import java.util.List;

/**
 * 组合适配器,竖排列表
 */
public class GroupColumnAdapter extends BaseAdapter{

	/**
	 * Rows are read from this list by position, and update replaces it with a new list.
	 */
	private List<GroupVO> list;
	private Context context;
	/**
	 * Receives deleteGroup calls from both the long-press listener and the delete icon.
	 */
	private HomeFragment homeFragment;
	
	public GroupColumnAdapter(Context context , HomeFragment homeFragment , List<GroupVO> list) {
		this.context = context;
		this.homeFragment = homeFragment;
		this.list = list;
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

	/**
	 * 更新数据
	 * @param list
	 */
	public void update(List<GroupVO> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views, stored as the row's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	class GroupColumnViewHolder {
		TextView nameText;
		ProgressBar onlineProgress;
		ImageView deleteIcon;
		ImageView modifyIcon;
		ImageView offlineIcon;
		TextView  offlineText;
		HeaderView deviceImage;
		//多路摄像头的显示
		LinearLayout moreCameraLayout;
		HeaderView  deviceImage0;       //图1
		HeaderView  deviceImage1;		//图2
		HeaderView  deviceImage2;		//图3
		HeaderView  deviceImage3;		//图4
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		GroupColumnViewHolder holder ;
		View item = convertView;
		// A row is inflated only when none is recycled, and the holder is built once per inflated
		// row.
		if(item == null){

			holder = new GroupColumnViewHolder();
			item   = LayoutInflater.from(context).inflate(R.layout.item_group_column_list, viewGroup, false);
			holder.nameText  	   = (TextView) item.findViewById(R.id.tv_device_name);
			holder.onlineProgress  = (ProgressBar) item.findViewById(R.id.pb_device_online);
			holder.deleteIcon  	   = (ImageView) item.findViewById(R.id.iv_device_delete);
			holder.modifyIcon      = (ImageView) item.findViewById(R.id.iv_device_modify);
			holder.offlineIcon     = (ImageView) item.findViewById(R.id.iv_offline_img);
			holder.offlineText     = (TextView)  item.findViewById(R.id.tv_offline_text);
			holder.moreCameraLayout= (LinearLayout) item.findViewById(R.id.ll_more_camera);
			holder.deviceImage     = (HeaderView) item.findViewById(R.id.iv_device_img);
			holder.deviceImage0     = (HeaderView) item.findViewById(R.id.iv_device_img0);
			holder.deviceImage1     = (HeaderView) item.findViewById(R.id.iv_device_img1);
			holder.deviceImage2     = (HeaderView) item.findViewById(R.id.iv_device_img2);
			holder.deviceImage3     = (HeaderView) item.findViewById(R.id.iv_device_img3);
			item.setTag(holder);
		}else{
			holder = (GroupColumnViewHolder) item.getTag();
		}

		GroupVO mGroupVO = list.get(position);
		//检查设备是否是多路摄像头设备
		List<GroupDeviceVO> mGroupDeviceVOs  = mGroupVO.getDevices();
		// A null device list counts as zero devices.
		int  listLengh = mGroupDeviceVOs == null ? 0 : mGroupDeviceVOs.size();
		int  lengh     = 0 ;
		// For example, a group with 3 devices sets lengh to 1 and shows the grid, while a group
		// with 0 or 1 device keeps the single image.
		if(listLengh >1){  //多路摄像头的
			lengh  = 1;
			holder.moreCameraLayout.setVisibility(View.VISIBLE);
			holder.deviceImage.setVisibility(View.GONE);
		}else{
			holder.moreCameraLayout.setVisibility(View.GONE);
			holder.deviceImage.setVisibility(View.VISIBLE);
		}

		FList mFList = FList.getInstance();

		boolean  isOnline = false;
		// Filters are cleared on every bind because a recycled row may still carry the offline
		// darkening from an earlier group.
		holder.deviceImage.clearColorFilter();
		holder.nameText.setText(mGroupVO.getName());
		holder.deviceImage.clearColorFilter();
		holder.deviceImage0.clearColorFilter();
		holder.deviceImage1.clearColorFilter();
		holder.deviceImage2.clearColorFilter();
		holder.deviceImage3.clearColorFilter();
		if(1 == lengh){

			String channel = "";
			DeviceVO deviceVO = null;
			// Every member's online state is checked, but only the first four members get a
			// thumbnail slot.
			for(int i =0 ; i <listLengh ; i++){

				GroupDeviceVO mGroupDeviceVO = mGroupDeviceVOs.get(i);
				String did = mGroupDeviceVO.getDid();
				channel    = mGroupDeviceVO.getChannel();
				deviceVO   = mFList.getDeviceVOById(did);

				// A missing online value counts as 0, which is then compared against ONLINE.
				Integer online = 0;
				if(!ResponseChecker.isEmpty(deviceVO.getIsOnline())){
					online =  deviceVO.getIsOnline();
				}
				// One online member is enough to mark the whole group online.
				if(Constants.DeviceState.ONLINE == online){
					isOnline = true ;
				}

				if(i == 0){
					holder.deviceImage0.updateImage(did, channel);
				} else if(i == 1){
					holder.deviceImage1.updateImage(did, channel);
				} else if(i == 2){
					holder.deviceImage2.updateImage(did, channel);
				} else if(i == 3){
					holder.deviceImage3.updateImage(did, channel);
				}
			}
			// Slots 0 and 1 are always rewritten because this branch needs at least two devices,
			// so only slots 2 and 3 can hold stale images. With 2 devices both are cleared; with
			// 3, only slot 3 is.
			if(listLengh < 3){
				holder.deviceImage2.setImageDrawable(null);
			}
			if(listLengh < 4){
				holder.deviceImage3.setImageDrawable(null);
			}

		} else {

			// With zero devices the single image is shown but nothing new is loaded into it.
			if(listLengh > 0){
				GroupDeviceVO mGroupDeviceVO = mGroupDeviceVOs.get(0);
				String did = mGroupDeviceVO.getDid();
				String channel	   = mGroupDeviceVO.getChannel();
				DeviceVO deviceVO  = mFList.getDeviceVOById(did);
				// Comparing through Integer.equals treats a null online value as not online.
				if(Integer.valueOf(Constants.DeviceState.ONLINE).equals(deviceVO.getIsOnline())){
					isOnline = true ;
				} else {
					// Only this single-device layout is darkened when its device is offline; grid
					// thumbnails are never tinted.
					int colorId = context.getResources().getColor(R.color.grayest);
					holder.deviceImage.setColorFilter(colorId,PorterDuff.Mode.DARKEN);
				}
				holder.deviceImage.updateImage(did, channel);

			}

		}

		Drawable onlineDrawable   = context.getResources().getDrawable(R.drawable.no_online_icon);
		String  isOnlineString    = context.getString(R.string.offline);
		// The group defaults to OFFLINE and is raised to ONLINE only when a member was online.
		// MyOnClickListener reads this value, so a tap relies on getView having bound the row
		// first.
		mGroupVO.setIsOnline(Constants.DeviceState.OFFLINE);
		if(isOnline){
			mGroupVO.setIsOnline(Constants.DeviceState.ONLINE);
			onlineDrawable= context.getResources().getDrawable(R.drawable.online_icon);
			isOnlineString= context.getString(R.string.online);
		}

		// The progress bar is always hidden here, and the status icon and text replace it.
		holder.onlineProgress.setVisibility(View.GONE);
		holder.offlineIcon.setVisibility(View.VISIBLE);
		holder.offlineIcon.setImageDrawable(onlineDrawable);
		holder.offlineText.setText(isOnlineString);

		//监听
		MyOnClickListener myClick = new MyOnClickListener(mGroupVO,position);
		DeleteOnLongClickListener longClickListener = new DeleteOnLongClickListener(mGroupVO,position,item);
		holder.deviceImage.setOnLongClickListener(longClickListener);
		holder.deviceImage.setOnClickListener(myClick);
		holder.nameText.setOnClickListener(myClick);
		holder.moreCameraLayout.setOnClickListener(myClick);
		holder.moreCameraLayout.setOnLongClickListener(longClickListener);
		holder.modifyIcon.setOnClickListener(myClick);
		holder.deleteIcon.setOnClickListener(myClick);
		return item;
	}

	/**
	 * Returns true to block the action unless the state is exactly ONLINE. ONLINING and OFFLINE
	 * each show a toast first; any other value blocks silently.
	 */
	private boolean loadingWait(int isOnline){

		if(Constants.DeviceState.ONLINING == isOnline){

			Toast.makeShort(context, context.getString(R.string.loading_wait));
			return true ;

		}
		if(Constants.DeviceState.OFFLINE == isOnline ){

			Toast.makeShort(context, context.getString(R.string.device_offline));
			return true ;

		}

		if(Constants.DeviceState.ONLINE != isOnline){

			return true ;

		}

		return false;
	}

	/** 删除组合回调 **/
	public class DeleteOnLongClickListener implements View.OnLongClickListener {

		GroupVO   mGroupVO  = new GroupVO();
		int       position  ;
		View      view   ;
		/**
		 * Holds the group and position so a long press asks HomeFragment to delete that group.
		 */
		public DeleteOnLongClickListener(GroupVO mGroupVO ,int position ,View view) {
			this.mGroupVO = mGroupVO;
			this.position = position;
			this.view     = view ;
		}

		@Override
		public boolean onLongClick(View view) {
			homeFragment.deleteGroup(mGroupVO, position);
			// Returning true consumes the long press, so the view's click listener does not also
			// fire.
			return true;
		}

	}

	@SuppressLint("NewApi")
	public class MyOnClickListener implements View.OnClickListener {

		GroupVO   mGroupVO  = new GroupVO();
		int       position  ;
		/**
		 * One instance serves the thumbnail, name, grid, modify and delete views and tells them
		 * apart by view id.
		 */
		public MyOnClickListener(GroupVO mGroupVO , int position) {
			this.mGroupVO = mGroupVO ;
			this.position = position;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void onClick(View view) {

			// Taps that come too soon after the last one are dropped.
			if(Utils.isFastDoubleClick()){
				return ;
			}

			// Uses the online state that getView wrote into the group.
			int isOnline = mGroupVO.getIsOnline();
			int id = view.getId();
			switch (id) {
			case R.id.iv_device_img:

				if(loadingWait(isOnline)){
					return ;
				}

				// When Utils.isWifi is false the call goes to usedFraffic, with 0 for the
				// single-device path; otherwise the group is opened directly.
				if(!Utils.isWifi(context)){

					AdapterUtil.usedFraffic(context, 0, mGroupVO);

				} else {
					AdapterUtil.operateSingle(context, mGroupVO);
				}

				break;

			case R.id.tv_device_name:

				if(loadingWait(isOnline)){
					return ;
				}

				// An empty list or any count other than one takes the multi path (flag 1,
				// operateMore), and exactly one device takes the single path. For example, 2
				// devices go to operateMore.
				if(ResponseChecker.isEmpty(mGroupVO.getDevices()) || mGroupVO.getDevices().size() != 1){


					if(!Utils.isWifi(context)){

						AdapterUtil.usedFraffic(context, 1, mGroupVO);

					} else {

						AdapterUtil.operateMore(context, mGroupVO);
					}

				}else {

					if(!Utils.isWifi(context)){

						AdapterUtil.usedFraffic(context, 0, mGroupVO);

					} else {

						AdapterUtil.operateSingle(context, mGroupVO);

					}
				}

				break;

			case R.id.iv_device_modify:

				// Editing is not gated by loadingWait, so it works whatever the online state.
				Intent intent = new Intent(context,GroupAddActivity.class);
				intent.putExtra("group", mGroupVO);
				context.startActivity(intent);

				break;

			case R.id.ll_more_camera:

				// The grid uses the same online gate as the other open actions and always takes
				// the multi path.
				if(loadingWait(isOnline)){
					return ;
				}

				if(!Utils.isWifi(context)){

					AdapterUtil.usedFraffic(context, 1, mGroupVO);

				} else {

					AdapterUtil.operateMore(context, mGroupVO);

				}
				break;

			case R.id.iv_device_delete:
				//删除组合
				homeFragment.deleteGroup(mGroupVO, position);

			default:
				break;
			}
		}

	}



}
