/*
 * Binds each entry of the shared FList singleton to a device-list row and picks one of three image
 * layouts from the device id's channel type. N or D shows the four-tile multi-camera block, Q
 * shows the circular image, and anything else shows the single rounded image. Each getView call
 * first resets a recycled row's filters, bitmaps and visibility. It then sets the online state
 * text, the password and connection-limit messages, and a dark mask for offline devices. Per-row
 * click and long-click listeners capture the DeviceVO and position, and route by view id to
 * AdapterUtil or HomeFragment. Changes made to FList appear only after update() calls
 * notifyDataSetChanged.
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
import com.solvitix.iphome.activity.DeviceAddActivity;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.fragment.HomeFragment;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.image.CircleImageView;
import com.solvitix.iphome.widget.image.RoundImageView;
import com.welteren.core.utils.HttpOperate;
import com.welteren.core.utils.Toast;
import app.common.util.text.check.ResponseChecker;

public class DeviceAdapter extends BaseAdapter {
	/**
	 * Shared singleton list: the count, the items and the click positions all refer to its current
	 * contents and order.
	 */
	private FList flist;
	private Context context;
	private HomeFragment homeFragment;
	public DeviceAdapter(Context context, HomeFragment homeFragment) {
		this.context = context;
		this.homeFragment = homeFragment;
		flist = FList.getInstance();
	}
	
	/**
	 * 清除旧数据
	 */
	private void setClearImage(ImageView... imageViews) {
		// Clears both the bitmap and the background of each view, so a recycled row shows nothing
		// of the previous device before updateImage loads new images; System.gc() is requested
		// once per view.
		for(ImageView img : imageViews) {
			img.setImageBitmap(null);
			img.setBackgroundResource(0);
			System.gc();
		}
	}
		
	@Override
	public int getCount() {
		// An empty FList gives zero rows.
		return flist.size();
	}

	@Override
	public Object getItem(int position) {
		return flist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids do not follow a device when the list is reordered.
		return position;
	}

	@SuppressLint("DefaultLocale") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		// The holder caches the child lookups on first inflate; a recycled row reuses them through
		// its tag.
		if(convertView == null) {
			holder = new DeviceViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_device_list, parent, false);
			holder.remarkText = (TextView) convertView.findViewById(R.id.tv_device_remark);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_device_name);
			holder.onlineProgress = (ProgressBar) convertView.findViewById(R.id.pb_device_online);
			holder.shareButton = (ImageView) convertView.findViewById(R.id.iv_device_share);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_device_delete);
			holder.modifyButton = (ImageView) convertView.findViewById(R.id.iv_device_modify);
			holder.setButton = (ImageView) convertView.findViewById(R.id.iv_device_set);
			holder.offlineImage = (ImageView) convertView.findViewById(R.id.iv_offline_img);
			holder.offlineText = (TextView) convertView.findViewById(R.id.tv_offline_text);
			holder.moreCameraLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_camera);
			holder.allOperateLayout = (LinearLayout) convertView.findViewById(R.id.ll_all_operate);
			holder.deviceImage = (RoundImageView) convertView.findViewById(R.id.iv_device_img);
			holder.deviceImage3d = (CircleImageView) convertView.findViewById(R.id.iv_device_img_3d);
			holder.deviceImage0 = (RoundImageView) convertView.findViewById(R.id.iv_device_img0);	
			holder.deviceImage1 = (RoundImageView) convertView.findViewById(R.id.iv_device_img1);
			holder.deviceImage2 = (RoundImageView) convertView.findViewById(R.id.iv_device_img2);
			holder.deviceImage3 = (RoundImageView) convertView.findViewById(R.id.iv_device_img3);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		
		// Assumes position is still within FList when the row is bound.
		final DeviceVO model = flist.get(position);
		String did = model.getDid();
		String type = "";
		// Layout choice: exactly one of the three image areas is made visible, and type records
		// which one for the image loading below.
		if(Utils.isChannelType(did, "N") || Utils.isChannelType(did, "D")) {
			type = "N";
			holder.moreCameraLayout.setVisibility(View.VISIBLE);
			holder.deviceImage3d.setVisibility(View.GONE);
			holder.deviceImage.setVisibility(View.GONE);
		} else if(Utils.isChannelType(did, "Q")) {
			type = "Q";
			holder.deviceImage3d.setVisibility(View.VISIBLE);
			holder.moreCameraLayout.setVisibility(View.GONE);
			holder.deviceImage.setVisibility(View.GONE);
		} else {
			type = "P";
			holder.moreCameraLayout.setVisibility(View.GONE);
			holder.deviceImage.setVisibility(View.VISIBLE);
			holder.deviceImage3d.setVisibility(View.GONE);
		}
		//设备是否在线 1 在线  2 不在线  0 正在获取
		int isOnline = 0;
		// When ResponseChecker.isEmpty reports the state empty, it stays 0; unless that matches
		// ONLINE or OFFLINE, online_image stays 0 and the row shows the progress bar.
		if(ResponseChecker.isEmpty(model.getIsOnline())) {
			isOnline = 0;
		} else {
			isOnline = model.getIsOnline();
		}
		
		//清除颜色滤镜
		holder.deviceImage.clearColorFilter();
		// A recycled row may still carry the offline DARKEN mask applied further down, so the
		// filter on every image view is reset before the new state is evaluated.
		holder.deviceImage3d.clearColorFilter();
		holder.deviceImage0.clearColorFilter();
		holder.deviceImage1.clearColorFilter();
		holder.deviceImage2.clearColorFilter();
		holder.deviceImage3.clearColorFilter();
			
		int online_image = 0;
		int online_text = 0;
		if(Constants.DeviceState.ONLINE == isOnline) {		//在线
			online_image = R.drawable.online_icon;
			online_text = R.string.device_online;
		} else if(Constants.DeviceState.OFFLINE == isOnline) {		//不在线
			online_image = R.drawable.no_online_icon;
			online_text = R.string.device_offline;
		}
		String loadingText = context.getString(R.string.device_loading);
		// A nonzero drawable id marks a known state, because Android resource ids are never 0.
		if(online_image > 0) {
			holder.onlineProgress.setVisibility(View.GONE);
			holder.offlineImage.setVisibility(View.VISIBLE);
			Drawable drawable = context.getResources().getDrawable(online_image);
			holder.offlineImage.setImageDrawable(drawable);
			loadingText = context.getString(online_text);
			
			//密码错误提示
			Integer validPwd = model.getValidPwd();
			// The password error replaces both the text and the icon, but only when the online
			// state is known.
			if(!ResponseChecker.isEmpty(validPwd) && validPwd == Constants.DevicePwd.FALSE) {			//密码错误
				loadingText = context.getString(R.string.pwd_error);
				holder.offlineImage.setImageDrawable(context.getResources().getDrawable(R.drawable.locked));
			}
		} else {
			holder.onlineProgress.setVisibility(View.VISIBLE);
			holder.offlineImage.setVisibility(View.GONE);
		}
		//达到设备连接数上限
		if(!ResponseChecker.isEmpty(model.isTooMany()) && model.isTooMany()) {	
			loadingText = context.getString(R.string.too_many_client);		//达到上限
		}
		
		holder.offlineText.setText(loadingText);		
		holder.offlineImage.setVisibility(View.GONE);
		
		
		String name = model.getName();
		// Reset to visible on every bind because a recycled row may have hidden it for a shared
		// device.
		holder.shareButton.setVisibility(View.VISIBLE);
		String remark = "";		//共享
		// A dtype of "2" marks a shared device: it gets the shared remark and no share button.
		if(!ResponseChecker.isEmpty(model.getDtype()) && "2".equals(model.getDtype())) {	//共享
			remark = context.getString(R.string.device_share_name);
			holder.shareButton.setVisibility(View.GONE);
		}
		
		holder.remarkText.setText(remark);
		holder.nameText.setText(name);
		
		// New listeners are built on every bind, so they always carry this row's model and
		// position and not those of the row's previous device.
		final MyOnClickListener myListener = new MyOnClickListener(model, position);
		final DeleteOnLongClickListener deleteListener = new DeleteOnLongClickListener(model, position, convertView);
		setClearImage(holder.deviceImage, holder.deviceImage3d, holder.deviceImage0, holder.deviceImage1, holder.deviceImage2, holder.deviceImage3);
		// A device whose dataType is "wifikit" also loads the four tile images, whatever layout
		// its channel type selected above.
		if(type.equals("N") || "wifikit".equals(model.getDataType())) {	
			// Each tile is loaded by the same did with a channel index string from "0" to "3".
			holder.deviceImage0.updateImage(did, "0");
			holder.deviceImage1.updateImage(did, "1");
			holder.deviceImage2.updateImage(did, "2");
			holder.deviceImage3.updateImage(did, "3");
		} else {
			if(type.equals("Q")) {
				holder.deviceImage3d.updateImage(did, "0");
				// A long press on the device image deletes the device and a tap opens it, for the
				// Q and single layouts only.
				holder.deviceImage3d.setOnLongClickListener(deleteListener);
				holder.deviceImage3d.setOnClickListener(myListener);
			} else {
				holder.deviceImage.updateImage(did, "0");
				holder.deviceImage.setOnLongClickListener(deleteListener);
				holder.deviceImage.setOnClickListener(myListener);
			}
		}
		
		//不在线，加遮罩层
		if(Constants.DeviceState.OFFLINE == isOnline) {	
			final int maskBG = context.getResources().getColor(R.color.grayest);
			holder.deviceImage.setColorFilter(maskBG, PorterDuff.Mode.DARKEN);
			holder.deviceImage3d.setColorFilter(maskBG, PorterDuff.Mode.DARKEN);			
			holder.deviceImage0.setColorFilter(maskBG, PorterDuff.Mode.DARKEN);
			holder.deviceImage1.setColorFilter(maskBG, PorterDuff.Mode.DARKEN);
			holder.deviceImage2.setColorFilter(maskBG, PorterDuff.Mode.DARKEN);
			holder.deviceImage3.setColorFilter(maskBG, PorterDuff.Mode.DARKEN);
		}
			
		//事件监听
		holder.moreCameraLayout.setOnClickListener(myListener);
		holder.allOperateLayout.setOnClickListener(myListener);
		holder.moreCameraLayout.setOnLongClickListener(deleteListener);
		holder.modifyButton.setOnClickListener(myListener);
		holder.setButton.setOnClickListener(myListener);
		holder.deleteButton.setOnClickListener(myListener);
		holder.shareButton.setOnClickListener(myListener);
		
		return convertView;
	}
	
	/**
	 * Holds the child views of one inflated row; it is stored as the row's tag.
	 */
	class DeviceViewHolder {
		RoundImageView deviceImage;
		CircleImageView deviceImage3d;
		RoundImageView deviceImage0;
		RoundImageView deviceImage1;
		RoundImageView deviceImage2;
		RoundImageView deviceImage3;
		TextView remarkText;
		TextView nameText;
		TextView offlineText;
		ImageView modifyButton;
		ImageView setButton;
		ImageView deleteButton;
		ImageView shareButton;
		ImageView offlineImage;
		ProgressBar onlineProgress;
		LinearLayout moreCameraLayout;
		LinearLayout allOperateLayout;
	}

	/**
	 * Handles every tap in a row and dispatches on the id of the tapped view.
	 */
	@SuppressLint("NewApi")
	public class MyOnClickListener implements View.OnClickListener {
        int position;
		/**
		 * The default instance is always replaced by the constructor argument.
		 */
		DeviceVO mDeviceVO = new DeviceVO();

		public MyOnClickListener(DeviceVO deviceVO, int position) {
			this.mDeviceVO = deviceVO;
			this.position = position;
		}

        @SuppressLint("DefaultLocale")
		@Override
		public void onClick(View view) {
        	// Taps that Utils.isFastDoubleClick reports as repeated are ignored.
        	if(Utils.isFastDoubleClick()) {
        		return;
        	}
        	
        	// Each code is passed to AdapterUtil.usedFraffic in place of the matching direct call
        	// below: 0 with operateIPC, 1 with operateNVR and 2 with operate3D.
        	final int NVR_TO_PLAY = 1;
        	final int IPC_TO_PLAY = 0;
        	final int PANORAMA_TO_PLAY = 2;
        	
        	int netType = HttpOperate.getAPNType(context);
        	// An APN type of -1 shows a toast and stops here, so none of the actions below run,
        	// not even modify or delete.
        	if(netType == -1) {
        		Toast.makeShort(context, R.string.server_data_exception);
        		return;
        	} 
        	
		    int id = view.getId();
			if (id == R.id.iv_device_img) {// 设备图片
				// A true result from AdapterUtil.isValidate ends the click with no playback.
				if (AdapterUtil.isValidate(context, mDeviceVO)) {
					return;
				}

				// Off Wi-Fi, with Constants.isDialog4G set, usedFraffic is called instead of
				// opening playback directly.
				if (!Utils.isWifi(context)
						&& Constants.isDialog4G) { // 当前不是wifi提示流量
					AdapterUtil.usedFraffic(homeFragment.getActivity(), IPC_TO_PLAY, mDeviceVO);
				} else {
					AdapterUtil.operateIPC(homeFragment.getActivity(), mDeviceVO);
				}
			} else if (id == R.id.ll_all_operate) {
				if (AdapterUtil.isValidate(context, mDeviceVO)) {
					return;
				}
				String did = mDeviceVO.getDid();
				// Repeats the channel-type tests from getView, so the tapped row opens the player
				// that matches the layout it shows.
				if(Utils.isChannelType(did, "N") || Utils.isChannelType(did, "D")) {
					if (!Utils.isWifi(context)
							&& Constants.isDialog4G) { // 当前不是wifi提示流量
						AdapterUtil.usedFraffic(homeFragment.getActivity(), NVR_TO_PLAY, mDeviceVO);
					} else {
						AdapterUtil.operateNVR(homeFragment.getActivity(), mDeviceVO);
					}
				} else if (Utils.isChannelType(did, "Q")) {
					if (!Utils.isWifi(context)
							&& Constants.isDialog4G) { // 当前不是wifi提示流量
						AdapterUtil.usedFraffic(homeFragment.getActivity(), PANORAMA_TO_PLAY, mDeviceVO);
					} else {
						AdapterUtil.operate3D(homeFragment.getActivity(), mDeviceVO);
					}
				} else {		//单路服务
					if (!Utils.isWifi(context)
							&& Constants.isDialog4G) { // 当前不是wifi提示流量
						AdapterUtil.usedFraffic(homeFragment.getActivity(), IPC_TO_PLAY, mDeviceVO);
					} else {
						AdapterUtil.operateIPC(homeFragment.getActivity(), mDeviceVO);
					}
				}
			} else if (id == R.id.iv_device_modify) {	//修改
				Intent options = new Intent(context, DeviceAddActivity.class);
				options.putExtra("DID", mDeviceVO.getDid());
				options.putExtra("isModify", true);
				// Request code 3; the result is delivered to the fragment's activity.
				homeFragment.getActivity().startActivityForResult(options, 3);
			} else if (id == R.id.iv_device_set) {	//设置
				AdapterUtil.operateSet(homeFragment.getActivity(), mDeviceVO);
			} else if (id == R.id.ll_more_camera) {	//多路
				if (AdapterUtil.isValidate(context, mDeviceVO)) {
					return;
				}
				if (!Utils.isWifi(context)
						&& Constants.isDialog4G) { // 当前不是wifi提示流量
					AdapterUtil.usedFraffic(homeFragment.getActivity(), NVR_TO_PLAY, mDeviceVO);
				} else {
					AdapterUtil.operateNVR(homeFragment.getActivity(), mDeviceVO);
				}
			} else if (id == R.id.iv_device_share) {	//分享
				// The tapped view's id is passed along to operateShare.
				AdapterUtil.operateShare(homeFragment.getActivity(), id, mDeviceVO);
			} else if (id == R.id.iv_device_delete) {	//删除
				homeFragment.deleteDevice(mDeviceVO, position);
			} else if (id == R.id.iv_device_img_3d) {	//全景设备图片
				// Unlike the other image taps, the panorama image skips both isValidate and the
				// non-Wi-Fi check.
				AdapterUtil.operate3D(homeFragment.getActivity(), mDeviceVO);
			}
		}
	}

	/**
	 * A long press deletes the device at the position captured when the row was bound.
	 */
	public class DeleteOnLongClickListener implements View.OnLongClickListener {
		DeviceVO mDeviceVO = new DeviceVO();
		int position;
		View view;

		public DeleteOnLongClickListener(DeviceVO deviceVO, int position,
				View view) {
			this.mDeviceVO = deviceVO;
			this.position = position;
			this.view = view;
		}

		@Override
		public boolean onLongClick(View view) {
			homeFragment.deleteDevice(mDeviceVO, position);
			// Returning true consumes the long press, so no click is also delivered.
			return true;
		}
	}

	/**
	 * Redraws the rows from FList's current contents.
	 */
	public void update() {
		notifyDataSetChanged();
	}
}
