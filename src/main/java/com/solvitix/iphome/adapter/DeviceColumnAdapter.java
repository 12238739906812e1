/*
 * Binds entries of the shared FList singleton to rows of a device column layout built from
 * HeaderView images. The sixth character of the device id picks the layout: N selects the
 * four-tile multi-camera block, and any other character selects the single image. Each bind resets
 * recycled filters and bitmaps, then shows the online state, a password-error message and a dark
 * mask for offline devices. Per-row listeners capture the DeviceVO and position and route taps by
 * view id to AdapterUtil, DeviceAddActivity or HomeFragment. update() redraws after FList changes.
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
import com.solvitix.iphome.widget.HeaderView;
import com.welteren.core.utils.HttpOperate;
import com.welteren.core.utils.Toast;
import app.common.util.text.check.ResponseChecker;

public class DeviceColumnAdapter extends BaseAdapter {
	/**
	 * Shared singleton; the count, the items and the positions all follow its current contents and
	 * order.
	 */
	private FList flist;
	private Context context;
	private HomeFragment homeFragment;
	public DeviceColumnAdapter(Context context, HomeFragment homeFragment) {
		this.context = context;
		this.homeFragment = homeFragment;
		flist = FList.getInstance();
	}
		
	@Override
	public int getCount() {
		return flist.size();
	}

	@Override
	public Object getItem(int position) {
		return flist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not stable when the list is reordered.
		return position;
	}

	@SuppressLint("DefaultLocale") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DeviceColumnViewHolder holder;
		// The holder pattern: lookups are done once per inflated row and then reused through the
		// tag.
		if(convertView == null) {
			holder = new DeviceColumnViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_device_column_list, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_device_name);
			holder.onlineProgress = (ProgressBar) convertView.findViewById(R.id.pb_device_online);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_device_delete);
			holder.modifyButton = (ImageView) convertView.findViewById(R.id.iv_device_modify);
			holder.setButton = (ImageView) convertView.findViewById(R.id.iv_device_set);
			holder.offlineImage = (ImageView) convertView.findViewById(R.id.iv_offline_img);
			holder.offlineText = (TextView) convertView.findViewById(R.id.tv_offline_text);
			holder.moreCameraLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_camera);
			holder.deviceImage = (HeaderView) convertView.findViewById(R.id.iv_device_img);
			holder.deviceImage0 = (HeaderView) convertView.findViewById(R.id.iv_device_img0);	
			holder.deviceImage1 = (HeaderView) convertView.findViewById(R.id.iv_device_img1);
			holder.deviceImage2 = (HeaderView) convertView.findViewById(R.id.iv_device_img2);
			holder.deviceImage3 = (HeaderView) convertView.findViewById(R.id.iv_device_img3);
			convertView.setTag(holder);
		} else {
			holder = (DeviceColumnViewHolder) convertView.getTag();
		}
		final DeviceVO model = flist.get(position);
		String did = model.getDid();
		
		int type = 0;
		// Compares the sixth character of did, upper-cased, with "N"; did must be non-null and at
		// least six characters long, or substring throws; for example, "ABCDEn12" gives "N" and
		// type 1.
		if(did.substring(5, 6).toUpperCase().equals("N")) {
			type = 1;
			holder.moreCameraLayout.setVisibility(View.VISIBLE);
			holder.deviceImage.setVisibility(View.GONE);
		} else {
			holder.moreCameraLayout.setVisibility(View.GONE);
			holder.deviceImage.setVisibility(View.VISIBLE);
		}
		//设备是否在线 1 在线  2 不在线  0 正在获取
		int isOnline = 0;
		// When the state is empty it stays 0, and unless 0 equals ONLINE or OFFLINE the row shows
		// the progress bar and the loading text.
		if(ResponseChecker.isEmpty(model.getIsOnline())) {
			isOnline = 0;
		} else {
			isOnline = model.getIsOnline();
		}
		
		//清除颜色滤镜
		holder.deviceImage.clearColorFilter();
		// Clears any offline mask left on a recycled row before the new state is evaluated.
		holder.deviceImage0.clearColorFilter();
		holder.deviceImage1.clearColorFilter();
		holder.deviceImage2.clearColorFilter();
		holder.deviceImage3.clearColorFilter();
			
		int online_image = 0;
		int online_text = 0;
		if(Constants.DeviceState.ONLINE == isOnline) {		//在线
			online_image = R.drawable.online_icon;
			online_text = R.string.online;
		} else if(Constants.DeviceState.OFFLINE == isOnline) {		//不在线
			online_image = R.drawable.no_online_icon;
			online_text = R.string.offline;
		}
		// A nonzero drawable id marks a known state, because Android resource ids are never 0.
		if(online_image > 0) {
			holder.onlineProgress.setVisibility(View.GONE);
			holder.offlineImage.setVisibility(View.VISIBLE);
			Drawable drawable = context.getResources().getDrawable(online_image);
			holder.offlineImage.setImageDrawable(drawable);
			holder.offlineText.setText(context.getResources().getString(online_text));
			
			//密码错误提示
			Integer validPwd = model.getValidPwd();
			// The password error overrides the online or offline text and icon, but only when the
			// state is known.
			if(!ResponseChecker.isEmpty(validPwd) && validPwd == Constants.DevicePwd.FALSE) {			//密码错误
				holder.offlineText.setText(context.getResources().getString(R.string.pwd_error));
				holder.offlineImage.setImageDrawable(context.getResources().getDrawable(R.drawable.locked));
			}
		} else {
			// In the unknown state the loading text is set here and the status icon is hidden.
			holder.onlineProgress.setVisibility(View.VISIBLE);
			holder.offlineText.setText(context.getResources().getString(R.string.loading));
			holder.offlineImage.setVisibility(View.GONE);
		}
		
		// Unlike the list row, this row shows no shared remark or share button.
		holder.nameText.setText(model.getName());
		
		final MyOnClickListener myListener = new MyOnClickListener(model, position);
		final DeleteOnLongClickListener deleteListener = new DeleteOnLongClickListener(model, position, convertView);
		// Only the bitmaps are cleared, not the backgrounds, so stale images never show while
		// updateImage loads the new ones.
		holder.deviceImage.setImageBitmap(null);
		holder.deviceImage0.setImageBitmap(null);
		holder.deviceImage1.setImageBitmap(null);
		holder.deviceImage2.setImageBitmap(null);
		holder.deviceImage3.setImageBitmap(null);
		// For type 1, the four tiles load channels "0" to "3" of the same did; the single image
		// gets its click and long-press listeners only in the else branch.
		if(type > 0) {	
			holder.deviceImage0.updateImage(did, "0");
			holder.deviceImage1.updateImage(did, "1");
			holder.deviceImage2.updateImage(did, "2");
			holder.deviceImage3.updateImage(did, "3");
		} else {
			holder.deviceImage.updateImage(did, "0");
			holder.deviceImage.setOnLongClickListener(deleteListener);
			holder.deviceImage.setOnClickListener(myListener);
		}
		
		//不在线，加遮罩层
		if(Constants.DeviceState.OFFLINE == isOnline) {	
			final int maskBG = context.getResources().getColor(R.color.grayest);
			holder.deviceImage.setColorFilter(maskBG, PorterDuff.Mode.DARKEN);
			holder.deviceImage0.setColorFilter(maskBG, PorterDuff.Mode.DARKEN);
			holder.deviceImage1.setColorFilter(maskBG, PorterDuff.Mode.DARKEN);
			holder.deviceImage2.setColorFilter(maskBG, PorterDuff.Mode.DARKEN);
			holder.deviceImage3.setColorFilter(maskBG, PorterDuff.Mode.DARKEN);
		}
			
		//事件监听
		holder.nameText.setOnClickListener(myListener);
		holder.moreCameraLayout.setOnClickListener(myListener);
		holder.moreCameraLayout.setOnLongClickListener(deleteListener);
		holder.modifyButton.setOnClickListener(myListener);
		holder.setButton.setOnClickListener(myListener);
		holder.deleteButton.setOnClickListener(myListener);
		
		return convertView;
	}
	
	class DeviceColumnViewHolder {
		HeaderView deviceImage;
		HeaderView deviceImage0;
		HeaderView deviceImage1;
		HeaderView deviceImage2;
		HeaderView deviceImage3;
		TextView nameText;
		TextView offlineText;
		ImageView modifyButton;
		ImageView setButton;
		ImageView deleteButton;
		ImageView offlineImage;
		ProgressBar onlineProgress;
		LinearLayout moreCameraLayout;
	}

	/**
	 * Handles taps inside a row by the tapped view's id.
	 */
	@SuppressLint("NewApi")
	public class MyOnClickListener implements View.OnClickListener {
        int position;
		/**
		 * The default instance is always replaced in the constructor.
		 */
		DeviceVO mDeviceVO = new DeviceVO();

		public MyOnClickListener(DeviceVO deviceVO, int position) {
			this.mDeviceVO = deviceVO;
			this.position = position;
		}

        @SuppressLint("DefaultLocale")
		@Override
		public void onClick(View view) {
        	// Repeated taps that Utils.isFastDoubleClick reports are ignored.
        	if(Utils.isFastDoubleClick()) {
        		return;
        	}
        	
        	// The code sent to usedFraffic pairs with the direct call it replaces: 0 with
        	// operateIPC and 1 with operateNVR.
        	final int VIEW_PLAY = 0;
        	final int PLAYBACK = 1;
        	
        	int netType = HttpOperate.getAPNType(context);
        	// With no network, APN type -1, a toast is shown and no action runs, not even delete.
        	if(netType == -1) {
        		Toast.makeShort(context, R.string.server_data_exception);
        		return;
        	} 
        	
		    int id = view.getId();
			if (id == R.id.iv_device_img) {// 设备图片
				// A true result from isValidate stops the click before any playback starts.
				if (AdapterUtil.isValidate(context, mDeviceVO)) {
					return;
				}

				if (!Utils.isWifi(context)
						&& Constants.isDialog4G) { // 当前不是wifi提示流量
					AdapterUtil.usedFraffic(homeFragment.getActivity(), VIEW_PLAY, mDeviceVO);
				} else {
					AdapterUtil.operateIPC(homeFragment.getActivity(), mDeviceVO);
				}
			} else if (id == R.id.tv_device_name) {
				if (AdapterUtil.isValidate(context, mDeviceVO)) {
					return;
				}
				// The same sixth-character test as getView, so a tap on the name opens the player
				// that matches the row's layout.
				if(mDeviceVO.getDid().substring(5, 6).toUpperCase().equals("N")) {
					if (!Utils.isWifi(context)
							&& Constants.isDialog4G) { // 当前不是wifi提示流量
						AdapterUtil.usedFraffic(homeFragment.getActivity(), PLAYBACK, mDeviceVO);
					} else {
						AdapterUtil.operateNVR(homeFragment.getActivity(), mDeviceVO);
					}
				} else {		//单路服务
					if (!Utils.isWifi(context)
							&& Constants.isDialog4G) { // 当前不是wifi提示流量
						AdapterUtil.usedFraffic(homeFragment.getActivity(), VIEW_PLAY, mDeviceVO);
					} else {
						AdapterUtil.operateIPC(homeFragment.getActivity(), mDeviceVO);
					}
				}
			} else if (id == R.id.iv_device_modify) {	//修改
				Intent options = new Intent(context, DeviceAddActivity.class);
				options.putExtra("DID", mDeviceVO.getDid());
				options.putExtra("isModify", true);
				// Started with startActivity on the adapter's context, so no result comes back to
				// the fragment.
				context.startActivity(options);
			} else if (id == R.id.iv_device_set) {	//设置
				AdapterUtil.operateSet(homeFragment.getActivity(), mDeviceVO);
			} else if (id == R.id.ll_more_camera) {	//多路
				// A tap on the multi-camera block always takes the multi-camera path, with the
				// validation and non-Wi-Fi checks.
				if (AdapterUtil.isValidate(context, mDeviceVO)) {
					return;
				}
				if (!Utils.isWifi(context)
						&& Constants.isDialog4G) { // 当前不是wifi提示流量
					AdapterUtil.usedFraffic(homeFragment.getActivity(), PLAYBACK, mDeviceVO);
				} else {
					AdapterUtil.operateNVR(homeFragment.getActivity(), mDeviceVO);
				}
			} else if (id == R.id.iv_device_delete) {	//删除
				// Deletes using the position captured when the row was bound.
				homeFragment.deleteDevice(mDeviceVO, position);
			}
		}
	}

	/**
	 * A long press on the image or on the multi-camera block asks the fragment to delete the
	 * device.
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
			// Returning true consumes the long press, so no tap follows.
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
