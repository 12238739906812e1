/*
 * Binds a list of device groups to list rows, showing one camera view when a group has at most one
 * device and a grid of up to four thumbnails when it has more. While binding, each device's state
 * is looked up by id in the shared FList instance, shown as text and a gray darken filter, and
 * folded into one group state that is written back onto the GroupVO. Per-row click listeners later
 * read that stored state through loadingWait before opening a single or multiple view, taking a
 * separate path when not on Wi‑Fi, and long clicks hand the group and its position to
 * HomeFragment.deleteGroup.
 */
package com.solvitix.iphome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class GroupAdapter extends BaseAdapter {

	private Context context;
	private List<GroupVO> list;
	private HomeFragment homeFragment;
	
	public GroupAdapter(Context context,HomeFragment homeFragment,List<GroupVO> list){
		this.context = context;
		this.homeFragment = homeFragment;
		this.list = list;
	}
	
	/**
	 * Returns true when an action must be blocked: with a toast for ONLINING or OFFLINE, and
	 * silently for any other value that is not ONLINE; only ONLINE yields false. The value passed
	 * in is the group state computed in getView, so a row must have been bound before its click
	 * can get through.
	 */
	private boolean loadingWait(int isOnline){
		if(Constants.DeviceState.ONLINING == isOnline){
			Toast.makeShort(context, context.getString(R.string.loading_wait));
			return true;
		}else if(Constants.DeviceState.OFFLINE == isOnline){
			Toast.makeShort(context, context.getString(R.string.device_offline));
			return true;
		}else if(Constants.DeviceState.ONLINE!=isOnline){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Clears a thumbnail slot's status and name on every bind so a recycled row never shows a
	 * previous group's text; unused slots become INVISIBLE rather than GONE, so they keep their
	 * place in the layout.
	 */
	private void resetSlot(HeaderView image, TextView status, TextView name, boolean used){
		image.setVisibility(used ? View.VISIBLE : View.INVISIBLE);
		status.setText("");
		name.setText("");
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
		GroupItemHolder itemHolder = null;
		// Child views are looked up once when a row is inflated and cached in the view's tag;
		// recycled rows reuse those references.
		if (view == null) {
			itemHolder = new GroupItemHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_group_list, viewgroup, false);
			itemHolder.deviceName = ((TextView) view
					.findViewById(R.id.tv_device_name));
			
			itemHolder.modifyImage = ((ImageView) view
					.findViewById(R.id.iv_device_modify));
			
			itemHolder.statusText = ((TextView) view
					.findViewById(R.id.tv_isline_text));
			itemHolder.firstStatusText = ((TextView) view
					.findViewById(R.id.tv_isline_text0));
			itemHolder.secondStatusText = ((TextView) view
					.findViewById(R.id.tv_isline_text1));
			itemHolder.thirdStatusText = ((TextView) view
					.findViewById(R.id.tv_isline_text2));
			itemHolder.fourthStatusText = ((TextView) view
					.findViewById(R.id.tv_isline_text3));
			
			itemHolder.channelName = ((TextView) view
					.findViewById(R.id.tv_channel_name));
			itemHolder.firstChannelName= ((TextView) view
					.findViewById(R.id.tv_channel_name0));
			itemHolder.secondChannelName= ((TextView) view
					.findViewById(R.id.tv_channel_name1));
			itemHolder.thirdChannelName= ((TextView) view
					.findViewById(R.id.tv_channel_name2));
			itemHolder.fourthChannelName= ((TextView) view
					.findViewById(R.id.tv_channel_name3));
			
			
			itemHolder.moreCameraLayout = ((LinearLayout) view
					.findViewById(R.id.ll_more_camera));
			itemHolder.contentLayout = ((RelativeLayout) view
					.findViewById(R.id.rl_device_content));
			
			itemHolder.deviceImage = ((HeaderView) view
					.findViewById(R.id.iv_device_img));
			itemHolder.firstDeviceImage= ((HeaderView) view
					.findViewById(R.id.iv_device_img0));
			itemHolder.secondDeviceImage= ((HeaderView) view
					.findViewById(R.id.iv_device_img1));
			itemHolder.thirdDeviceImage= ((HeaderView) view
					.findViewById(R.id.iv_device_img2));
			itemHolder.fourthDeviceImage= ((HeaderView) view
					.findViewById(R.id.iv_device_img3));
			view.setTag(itemHolder);
		} else {
			itemHolder = (GroupItemHolder) view.getTag();
		}
		GroupVO groupVO = list.get(i);
		List<GroupDeviceVO> contents = groupVO.getDevices();
		String groupName = groupVO.getName();
		
		boolean checkBoo = false;
		// A null device list counts as zero devices.
		int contentSize = contents == null ? 0 : contents.size();
		
		// Two or more devices switch to the multi-camera layout; zero or one device uses the
		// single layout.
		if(contents!=null && contentSize>1){
			itemHolder.moreCameraLayout.setVisibility(View.VISIBLE);
			itemHolder.contentLayout.setVisibility(View.GONE);
			checkBoo = true;
		}else{
			itemHolder.moreCameraLayout.setVisibility(View.GONE);
			itemHolder.contentLayout.setVisibility(View.VISIBLE);
		}
		
		// Filters are cleared first because a recycled row may still carry the gray darken filter
		// of an offline device from an earlier group.
		itemHolder.deviceImage.clearColorFilter();
		itemHolder.firstDeviceImage.clearColorFilter();
		itemHolder.secondDeviceImage.clearColorFilter();
		itemHolder.thirdDeviceImage.clearColorFilter();
		itemHolder.fourthDeviceImage.clearColorFilter();
		
		// checkLine becomes true if any device is online and checkLoading if any device is neither
		// online nor offline; together they decide the group state below.
		boolean checkLine = false;
		boolean checkLoading = false;
		itemHolder.deviceName.setText(groupName);
		
		FList fList = FList.getInstance();
		
		if(checkBoo){
			// Slot k is shown only when the group has more than k devices, e.g. three devices show
			// the first to third slots and hide the fourth.
			resetSlot(itemHolder.firstDeviceImage, itemHolder.firstStatusText, itemHolder.firstChannelName, contentSize > 0);
			resetSlot(itemHolder.secondDeviceImage, itemHolder.secondStatusText, itemHolder.secondChannelName, contentSize > 1);
			resetSlot(itemHolder.thirdDeviceImage, itemHolder.thirdStatusText, itemHolder.thirdChannelName, contentSize > 2);
			resetSlot(itemHolder.fourthDeviceImage, itemHolder.fourthStatusText, itemHolder.fourthChannelName, contentSize > 3);
			// Every device is visited for the status flags, but only indices 0 to 3 are drawn; a
			// fifth device that is online still makes the group online although it has no slot.
			for(int j=0;j<contentSize;j++){
				GroupDeviceVO gdvo = contents.get(j);
				String did = gdvo.getDid();
				String deviceId = gdvo.getChannel();
				String alias = gdvo.getAlias();
				DeviceVO deviceVO = fList.getDeviceVOById(did);
				int isOnline;
				// When the stored state is reported empty it is replaced by 0 and then compared
				// against the state constants like any other value.
				if(ResponseChecker.isEmpty(deviceVO.getIsOnline())){
					isOnline = 0;
				}else{
					isOnline = deviceVO.getIsOnline();
				}
				
				// color stays 0 unless the device is offline, and the switch applies a darken
				// filter only for a nonzero color; any state other than online or offline keeps
				// the loading text and sets checkLoading.
				int color = 0;
				String text = context.getString(R.string.loading);
				if(isOnline == Constants.DeviceState.ONLINE){
					text = context.getString(R.string.online);
					checkLine = true;
				}else if(isOnline == Constants.DeviceState.OFFLINE){
					color = context.getResources().getColor(R.color.grayest);
					text = context.getString(R.string.offline);
				}else{
					checkLoading = true;
				}
				// Each index writes into its own fixed slot; the image is refreshed from the
				// device id and channel.
				switch(j){
				case 0:
					if(color!=0)
						itemHolder.firstDeviceImage.setColorFilter(color, PorterDuff.Mode.DARKEN);
					itemHolder.firstStatusText.setText(text);
					itemHolder.firstChannelName.setText(alias);
					itemHolder.firstDeviceImage.updateImage(did,deviceId);
					break;
				case 1:
					if(color!=0)
						itemHolder.secondDeviceImage.setColorFilter(color, PorterDuff.Mode.DARKEN);
					itemHolder.secondStatusText.setText(text);
					itemHolder.secondChannelName.setText(alias);
					itemHolder.secondDeviceImage.updateImage(did,deviceId);
					break;
				case 2:
					if(color!=0)
						itemHolder.thirdDeviceImage.setColorFilter(color, PorterDuff.Mode.DARKEN);
					itemHolder.thirdStatusText.setText(text);
					itemHolder.thirdChannelName.setText(alias);
					itemHolder.thirdDeviceImage.updateImage(did,deviceId);
					break;
				case 3:
					if(color!=0)
						itemHolder.fourthDeviceImage.setColorFilter(color, PorterDuff.Mode.DARKEN);
					itemHolder.fourthStatusText.setText(text);
					itemHolder.fourthChannelName.setText(alias);
					itemHolder.fourthDeviceImage.updateImage(did,deviceId);
					break;
				default:
					break;
				}
			}
		}else if(contentSize>0){
			GroupDeviceVO myGdvo = contents.get(0);
			String did = myGdvo.getDid();
			String deviceId = myGdvo.getChannel();
			String alias = myGdvo.getAlias();
			DeviceVO deviceVO = fList.getDeviceVOById(did);
			// Same state derivation as in the loop, for the one device shown in the single layout.
			int isOnline = ResponseChecker.isEmpty(deviceVO.getIsOnline()) ? 0 : deviceVO.getIsOnline();
			
			String text = context.getString(R.string.loading);
			if(isOnline == Constants.DeviceState.ONLINE){
				text = context.getString(R.string.online);
				checkLine = true;
			}else if(isOnline == Constants.DeviceState.OFFLINE){
				text = context.getString(R.string.offline);
				int color = context.getResources().getColor(R.color.grayest);
				itemHolder.deviceImage.setColorFilter(color, PorterDuff.Mode.DARKEN);
			}else{
				checkLoading = true;
			}
			
			itemHolder.statusText.setText(text);
			itemHolder.channelName.setText(alias);
			itemHolder.deviceImage.updateImage(did,deviceId);
		}
			
		
		// Priority is any online device first, then any loading device, otherwise offline, so an
		// empty group ends up OFFLINE. Example: offline, loading, online gives ONLINE; offline,
		// loading gives ONLINING; offline, offline gives OFFLINE.
		if(checkLine){
			groupVO.setIsOnline(Constants.DeviceState.ONLINE);
		}else if(checkLoading){
			groupVO.setIsOnline(Constants.DeviceState.ONLINING);
		}else{
			groupVO.setIsOnline(Constants.DeviceState.OFFLINE);
		}
		
		// New listeners are built on every bind so a recycled view always acts on the group and
		// position of the row it currently shows.
		MyOnClickListener listener = new MyOnClickListener(groupVO);
		DeleteOnLongClickListener imagedeleteListener= new DeleteOnLongClickListener(groupVO,i);
		// Long clicks on the single image and on the multi-camera area both ask HomeFragment to
		// delete this group.
		itemHolder.deviceImage.setOnLongClickListener(imagedeleteListener);
		
		itemHolder.deviceImage.setOnClickListener(listener);
		itemHolder.moreCameraLayout.setOnClickListener(listener);
		itemHolder.moreCameraLayout.setOnLongClickListener(imagedeleteListener);
		
		// The edit icon shares the click listener; onClick tells the three targets apart by view
		// id.
		itemHolder.modifyImage.setOnClickListener(listener);
		
		return view;
	}
	
	/**
	 * Cached child views of one row: the plain fields serve the single layout and the first to
	 * fourth fields the four thumbnail slots.
	 */
	class GroupItemHolder{
		HeaderView deviceImage;
		HeaderView firstDeviceImage;
		HeaderView secondDeviceImage;
		HeaderView thirdDeviceImage;
		HeaderView fourthDeviceImage;
		
		ImageView modifyImage;
		TextView deviceName;
		TextView statusText;
		TextView firstStatusText;
		TextView secondStatusText;
		TextView thirdStatusText;
		TextView fourthStatusText;
		
		TextView channelName;
		TextView firstChannelName;
		TextView secondChannelName;
		TextView thirdChannelName;
		TextView fourthChannelName;

		LinearLayout moreCameraLayout;
		RelativeLayout contentLayout;
	}
	
	/**
	 * Handles taps on the single image, the multi-camera area and the edit icon for the group
	 * captured at bind time.
	 */
	@SuppressLint("NewApi")
	public class MyOnClickListener implements View.OnClickListener{
		 GroupVO mGroupVO =  new GroupVO();
		
		  public MyOnClickListener(GroupVO mGroupVO){
			  this.mGroupVO = mGroupVO;
		 }

			@Override
			public void onClick(View view) {
				// Rapid repeated taps are dropped before any state check.
				if(Utils.isFastDoubleClick())return;
				int isOnline = mGroupVO.getIsOnline();
				switch(view.getId()){
				/**
				 * 单连接
				 */
				case R.id.iv_device_img:
					
					if(loadingWait(isOnline))return;
					
					// Off Wi‑Fi the request goes through usedFraffic with mode 0 for a single
					// view; on Wi‑Fi it opens directly.
					if(!Utils.isWifi(context)){
						AdapterUtil.usedFraffic(context,0,mGroupVO);
					}else{
						AdapterUtil.operateSingle(context,mGroupVO);
					}
					
					break;
					
					/**
					 * 多连接
					 */
				case R.id.ll_more_camera:
					
					if(loadingWait(isOnline))return;
					
					if(!Utils.isWifi(context)){
						// Mode 1 marks the multiple-view request on the non‑Wi‑Fi path.
						AdapterUtil.usedFraffic(context,1,mGroupVO);
					}else{
						AdapterUtil.operateMore(context,mGroupVO);
					}
					
					break;
					
					/**
					 * 编辑分组
					 */
				case R.id.iv_device_modify:
					Intent intent = new Intent(context,GroupAddActivity.class);
					// The group travels as an intent extra, so GroupVO must be Serializable or
					// Parcelable for putExtra to accept it.
					intent.putExtra("group", mGroupVO);
					context.startActivity(intent);
					break;
				}
			}
	}
	
	/**
	 * Captures the group and its list position at bind time for deletion.
	 */
	public class DeleteOnLongClickListener implements View.OnLongClickListener{
		 GroupVO mGroupVO =  new GroupVO();
		 int position;
		 
		 public DeleteOnLongClickListener(GroupVO mDeviceVO,int i){
			  mGroupVO = mDeviceVO;
			  position = i;
		 }

		 
		@Override
		public boolean onLongClick(View v) {
				homeFragment.deleteGroup(mGroupVO,position);
				// Returning true consumes the long press so it does not also fire the click
				// listener.
				return true;
			}
	 }
	
	/**
	 * Replaces the list reference rather than its contents and makes the view rebind its visible
	 * rows.
	 */
	public void update(List<GroupVO> list){
		this.list = list;
		this.notifyDataSetChanged();
	}
}
