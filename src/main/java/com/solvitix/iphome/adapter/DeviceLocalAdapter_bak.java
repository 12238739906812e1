/*
 * Binds each entry of the shared FList singleton to an item_device_list row and routes taps on
 * that row to device actions. getView recycles rows through a DeviceViewHolder, picks one of three
 * image layouts from the did (four-channel thumbnails, a circular 3D image or a single image) and
 * sets the status icon, text and AP button from the DeviceVO. One MyOnClickListener per row
 * switches on the tapped view's id and mostly calls AdapterUtil helpers. Delete taps and long
 * clicks hand the device and its position to HomeLocalFragment.deleteDevice.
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
import com.solvitix.iphome.fragment.local.HomeLocalFragment;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.image.CircleImageView;
import com.solvitix.iphome.widget.image.RoundImageView;
import app.common.util.text.check.ResponseChecker;

/**
 * The adapter keeps no copy of the devices: every call reads FList at that moment. After the list
 * changes, call update() so the ListView asks for count and rows again.
 */
public class DeviceLocalAdapter_bak extends BaseAdapter {
	private Context context;
	/**
	 * Set to the singleton in the constructor, so this adapter sees the same list instance as
	 * every other caller of FList.getInstance().
	 */
	private FList flist;
	private HomeLocalFragment homeFragment;

	public DeviceLocalAdapter_bak(Context context,
			HomeLocalFragment homeFragment) {
		this.context = context;
		this.homeFragment = homeFragment;
		flist = FList.getInstance();
	}

	/**
	 * Clears both the bitmap and the background of each view before a new image is loaded. Without
	 * this, a recycled row could briefly show the previous device's picture. A garbage collection
	 * is requested once per view.
	 */
	private void setClearImage(ImageView... ivs) {
		for (ImageView image : ivs) {
			image.setImageBitmap(null);
			image.setBackgroundResource(0);
			System.gc();
		}
	}

	@Override
	// 告诉有 多少条数据 进行展示的。 getCount()方法的返回值
	public int getCount() {
		// The row count tracks FList directly, so it changes as soon as the list does, even before
		// update() is called.
		return flist.size();
	}

	@Override
	// 根据 位置 返回设备
	public Object getItem(int arg0) {
		// FList 是一个集合
		return flist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position, so ids are not stable when items are inserted or removed.
		return arg0;
	}

	/*
	 * 根据参数，组织 返回数据 就是一个 convertView
	 */
	@Override
	// 根据 位置 返回设备 将其数据展示listview
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		DeviceViewHolder holder = null;
		// 如果convertView=null 创建DeviceViewHolder对象，加载item_device_list.xml布局
		if (convertView == null) {
			holder = new DeviceViewHolder();

			// 布局就加载 item_device_list.xml布局
			view = LayoutInflater.from(context).inflate(
					R.layout.item_device_list, parent, false);
			holder.tvDeviceRemark = (TextView) view
					.findViewById(R.id.tv_device_remark);
			holder.tvDeviceName = (TextView) view
					.findViewById(R.id.tv_device_name);
			holder.pbDeviceOnline = (ProgressBar) view
					.findViewById(R.id.pb_device_online);
			holder.ivDeviceDelete = (ImageView) view
					.findViewById(R.id.iv_device_delete);
			holder.ivDeviceModify = (ImageView) view
					.findViewById(R.id.iv_device_modify);
			holder.ivDeviceSet = (ImageView) view
					.findViewById(R.id.iv_device_set);
			holder.ivOfflineImg = (ImageView) view
					.findViewById(R.id.iv_offline_img);
			holder.tvOfflineText = (TextView) view
					.findViewById(R.id.tv_offline_text);
			holder.llMoreCamera = (LinearLayout) view
					.findViewById(R.id.ll_more_camera);
			holder.llAllOperate = (LinearLayout) view
					.findViewById(R.id.ll_all_operate);
			holder.ivDeviceImg = (RoundImageView) view
					.findViewById(R.id.iv_device_img);
			holder.ivDeviceImg3d = (CircleImageView) view
					.findViewById(R.id.iv_device_img_3d);
			holder.ivDeviceImg0 = (RoundImageView) view
					.findViewById(R.id.iv_device_img0);
			holder.ivDeviceImg1 = (RoundImageView) view
					.findViewById(R.id.iv_device_img1);
			holder.ivDeviceImg2 = (RoundImageView) view
					.findViewById(R.id.iv_device_img2);
			holder.ivDeviceImg3 = (RoundImageView) view
					.findViewById(R.id.iv_device_img3);
			holder.ivDeviceAp = (ImageView) view.findViewById(R.id.iv_device_ap);
			// 将DeviceViewHolder对象保存在view中
			view.setTag(holder);
		} else {
			// Reuse depends on the holder having been stored as the tag when the row was first
			// inflated, so every recycled view already has all its children looked up.
			holder = (DeviceViewHolder) convertView.getTag();
			view = convertView;
		}
		// 1.获取设备的信息
		final DeviceVO deviceVO = flist.get(position);
		// 2.获取设备的did
		final String did = deviceVO.getDid();
		// 3.N 表示多通道设备(N 或 D), Q 表示3D的ipc, P表示普通的ipc
		String deviceType = "";
		// 4.根据did判断设备的类型
		if (Utils.isChannelType(did, "N") || Utils.isChannelType(did, "D")) {
			// Exactly one of the three image containers is left visible. deviceType records which
			// branch ran, so the later image and listener steps target the same container.
			holder.llMoreCamera.setVisibility(View.VISIBLE);
			holder.ivDeviceImg.setVisibility(View.GONE);
			holder.ivDeviceImg3d.setVisibility(View.GONE);
			deviceType = "N";
		} else if (Utils.isChannelType(did, "Q")) {
			holder.ivDeviceImg3d.setVisibility(View.VISIBLE);
			holder.llMoreCamera.setVisibility(View.GONE);
			holder.ivDeviceImg.setVisibility(View.GONE);
			deviceType = "Q";
		} else {
			holder.ivDeviceImg3d.setVisibility(View.GONE);
			holder.llMoreCamera.setVisibility(View.GONE);
			holder.ivDeviceImg.setVisibility(View.VISIBLE);
			deviceType = "P";
		}
		// 5.从deviceVO获取设备是否在线
		int deviceIsOnline = ResponseChecker.isEmpty(deviceVO.getIsOnline()) ? 0
				: deviceVO.getIsOnline();
		// 6.清除ivDeviceImg所有颜色效果
		holder.ivDeviceImg.clearColorFilter();
		// Filters are cleared on every bind because a recycled row may still carry the darkening
		// from an offline device. They are added back further down only when this device is
		// offline.
		holder.ivDeviceImg3d.clearColorFilter();
		holder.ivDeviceImg0.clearColorFilter();
		holder.ivDeviceImg1.clearColorFilter();
		holder.ivDeviceImg2.clearColorFilter();
		holder.ivDeviceImg3.clearColorFilter();
		// 7.定义iconBg、text 布局上面的设备状态
		int iconBg = 0;
		int text = 0;
		// 8.1是在线 显示iv_offline_img的iconBg=R.drawable.online_icon
		// text=R.string.device_online
		if (Constants.DeviceState.ONLINE == deviceIsOnline) {
			// If the state is null it becomes 0. If it matches neither constant, iconBg stays 0,
			// and the row shows the spinner with the loading text instead of an icon.
			iconBg = R.drawable.online_icon;
			text = R.string.device_online;
			// 8.2是 不在线 显示iv_offline_img的iconBg=R.drawable.no_online_icon
			// text=R.string.device_offline
		} else if (Constants.DeviceState.OFFLINE == deviceIsOnline) {
			iconBg = R.drawable.no_online_icon;
			text = R.string.device_offline;
		}
		String offlineText = context.getString(R.string.device_loading);
		//tv_offline_text
		// 9.if else 显示设备是否在线
		if (iconBg > 0) {
			// A non-zero iconBg means the state is known, so the spinner is swapped for the state
			// icon.
			holder.pbDeviceOnline.setVisibility(View.GONE);
			holder.ivOfflineImg.setVisibility(View.VISIBLE);
			Drawable d = context.getResources().getDrawable(iconBg);
			holder.ivOfflineImg.setImageDrawable(d);
			offlineText = context.getString(text);
			Integer validPwd = deviceVO.getValidPwd();
			// The password result is only checked once the state is known, and a null validPwd
			// counts as no error. On an error the locked icon and pwd_error text replace the
			// online or offline ones.
			boolean isPwdError = !ResponseChecker.isEmpty(validPwd) && Constants.DevicePwd.FALSE == validPwd ? true : false;
			if (isPwdError) {
				offlineText = context.getString(R.string.pwd_error);
				d = context.getResources().getDrawable(R.drawable.locked);
				holder.ivOfflineImg.setImageDrawable(d);
			}
		} else {
			offlineText = context.getString(R.string.device_loading);
			holder.pbDeviceOnline.setVisibility(View.VISIBLE);
			holder.ivOfflineImg.setVisibility(View.GONE);
		}
		// 8.3检查连接设备的客户端是否过多
		if (!ResponseChecker.isEmpty(deviceVO.isTooMany())
				&& deviceVO.isTooMany()) {
			// This check runs last, so it overrides every earlier text, including the password
			// error, but leaves the icon as it is. Example: online, validPwd FALSE and tooMany
			// true gives the locked icon with too_many_client text.
			offlineText = context.getString(R.string.too_many_client);
		}
		holder.tvOfflineText.setText(offlineText);
		// 12.返回设备的名称显示到布局为了在tv_device_name显示tvDeviceName
		holder.tvDeviceName.setText(deviceVO.getName());
		// 13.holder.tvDeviceRemark 设为"" 没用到
		holder.tvDeviceRemark.setText("");
		// 14. isAP()鉴定是不是一个AP,ap在线才显示AP IPC按钮
		boolean isAP = deviceVO.isAP();
		// The AP button needs both conditions: an AP device that is offline or still loading keeps
		// it hidden.
		if (Constants.DeviceState.ONLINE == deviceIsOnline && isAP) {
			holder.ivDeviceAp.setVisibility(View.VISIBLE);
		} else {
			holder.ivDeviceAp.setVisibility(View.GONE);
		}
		// New listeners are built on every bind so they capture this row's device and its position
		// at bind time. The delete path passes that position back to the fragment.
		final MyOnClickListener listener = new MyOnClickListener(deviceVO,
				position);
		final DeleteOnLongClickListener deleteListener = new DeleteOnLongClickListener(
				deviceVO, position, view);
		// 15.清除显示监控的holder.ivDeviceImg
		setClearImage(holder.ivDeviceImg, holder.ivDeviceImg3d,
				holder.ivDeviceImg0, holder.ivDeviceImg1, holder.ivDeviceImg2,
				holder.ivDeviceImg3);
		// 16.显示图片
		if (deviceType.equals("N")) {
			// Each of the four thumbnails loads the same did with its own channel index, "0" to
			// "3".
			holder.ivDeviceImg0.updateImage(did, "0");
			holder.ivDeviceImg1.updateImage(did, "1");
			holder.ivDeviceImg2.updateImage(did, "2");
			holder.ivDeviceImg3.updateImage(did, "3");
		} else if (deviceType.equals("Q")) {
			holder.ivDeviceImg3d.updateImage(did, "0");
			// Single and 3D rows attach long-click delete to their image view. Multi-channel rows
			// get it on llMoreCamera further down.
			holder.ivDeviceImg3d.setOnLongClickListener(deleteListener);
			holder.ivDeviceImg3d.setOnClickListener(listener);
		} else {
			holder.ivDeviceImg.updateImage(did, "0");
			holder.ivDeviceImg.setOnLongClickListener(deleteListener);
			holder.ivDeviceImg.setOnClickListener(listener);
		}
		// 17.设置设备离线显示图片滤镜效果
		if (Constants.DeviceState.OFFLINE == deviceIsOnline) {
			// The darken filter is applied after the images are requested, to all six image views,
			// visible or not.
			int color = context.getResources().getColor(R.color.grayest);
			holder.ivDeviceImg.setColorFilter(color, PorterDuff.Mode.DARKEN);
			holder.ivDeviceImg3d.setColorFilter(color, PorterDuff.Mode.DARKEN);
			holder.ivDeviceImg0.setColorFilter(color, PorterDuff.Mode.DARKEN);
			holder.ivDeviceImg1.setColorFilter(color, PorterDuff.Mode.DARKEN);
			holder.ivDeviceImg2.setColorFilter(color, PorterDuff.Mode.DARKEN);
			holder.ivDeviceImg3.setColorFilter(color, PorterDuff.Mode.DARKEN);
		}
		// One listener serves every control in the row; onClick tells them apart by view id.
		holder.llMoreCamera.setOnClickListener(listener);
		holder.llAllOperate.setOnClickListener(listener);

		holder.llMoreCamera.setOnLongClickListener(deleteListener);

		holder.ivDeviceModify.setOnClickListener(listener);
		holder.ivDeviceSet.setOnClickListener(listener);
		holder.ivDeviceDelete.setOnClickListener(listener);
		holder.ivDeviceAp.setOnClickListener(listener);
		return view;
	}

	public void update() {
		// Makes the ListView call getCount and getView again so rows reflect the current FList
		// contents.
		this.notifyDataSetChanged();
	}

	/**
	 * Caches the child views of one inflated row so recycled rows skip findViewById.
	 */
	class DeviceViewHolder {
		TextView tvDeviceName;// 设备名称
		TextView tvDeviceRemark;
		ProgressBar pbDeviceOnline;
		ImageView ivDeviceDelete;// 设备删除
		ImageView ivDeviceModify;// 设备编辑
		ImageView ivDeviceSet;// 设备设置
		ImageView ivOfflineImg;// 不在线 iv_offline_img
		TextView tvOfflineText;// 不在线 显示“离线” 默认显示“loading”
		LinearLayout llMoreCamera;// 多个摄像头显示4个小图
		LinearLayout llAllOperate;
		RoundImageView ivDeviceImg;
		CircleImageView ivDeviceImg3d;
		RoundImageView ivDeviceImg0;
		RoundImageView ivDeviceImg1;
		RoundImageView ivDeviceImg2;
		RoundImageView ivDeviceImg3;
		ImageView ivDeviceAp;
	}

	@SuppressLint("NewApi")
	public class MyOnClickListener implements View.OnClickListener {

		/**
		 * The default instance is replaced in the constructor, so clicks always act on the device
		 * passed in.
		 */
		DeviceVO mDeviceVO = new DeviceVO();
		int position;

		public MyOnClickListener(DeviceVO deviceVO, int position) {
			mDeviceVO = deviceVO;
			this.position = position;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void onClick(View v) {
			// Rapid repeated taps are dropped before any id is examined.
			if (Utils.isFastDoubleClick()) {
				return;
			}
			int iid = v.getId();

			// A true result from isValidate ends the tap before the network check or any operation
			// runs.
			if (iid == R.id.iv_device_img) {// 一个摄像头
				boolean isValidate = AdapterUtil.isValidate(context, mDeviceVO);
				if (isValidate) {
					return;
				}
				// On a non-Wi-Fi connection with the dialog flag set, usedFraffic is called
				// instead of the operation. Across the branches the mode argument is 0 for single
				// cameras, 1 for multi-channel and 2 for 3D.
				if (!Utils.isWifi(context) && Constants.isDialog4G) {
					AdapterUtil.usedFraffic(homeFragment.getActivity(),
							0, mDeviceVO);
					return;
				}
				AdapterUtil.operateIPC(homeFragment.getActivity(), mDeviceVO);

			} else if (iid == R.id.ll_all_operate) {
				boolean isValidate1 = AdapterUtil.isValidate(context, mDeviceVO);
				if (isValidate1) {
					return;
				}
				String did = mDeviceVO.getDid();
				// The type is derived again from the did with the same tests as getView, so the
				// operation chosen matches the layout the row shows.
				if (Utils.isChannelType(did, "N")
						|| Utils.isChannelType(did, "D")) {
					if (!Utils.isWifi(context) && Constants.isDialog4G) {
						AdapterUtil.usedFraffic(homeFragment.getActivity(),
								1, mDeviceVO);
						return;
					}
					AdapterUtil.operateNVR(homeFragment.getActivity(),
							mDeviceVO);
				} else if (Utils.isChannelType(did, "Q")) {
					if (!Utils.isWifi(context) && Constants.isDialog4G) {
						AdapterUtil.usedFraffic(homeFragment.getActivity(),
								2, mDeviceVO);
						return;
					}
					AdapterUtil.operate3D(homeFragment.getActivity(), mDeviceVO);
				} else {
					if (!Utils.isWifi(context) && Constants.isDialog4G) {
						AdapterUtil.usedFraffic(homeFragment.getActivity(),
								0, mDeviceVO);
						return;
					}
					AdapterUtil.operateIPC(homeFragment.getActivity(),
							mDeviceVO);
				}
			} else if (iid == R.id.iv_device_modify) { // 设备编辑
				// Opens DeviceAddActivity in modify mode for this did. Request code 3 is started
				// on the fragment's activity, so the result is delivered to that activity.
				Intent intent = new Intent(context, DeviceAddActivity.class);
				intent.putExtra("DID", mDeviceVO.getDid());
				intent.putExtra("isModify", true);
				homeFragment.getActivity().startActivityForResult(intent,
						3);
			} else if (iid == R.id.iv_device_set) { // 设备设置
				AdapterUtil.operateSet(homeFragment.getActivity(), mDeviceVO);
			} else if (iid == R.id.ll_more_camera) { // 多个摄像头

				boolean isValidate2 = AdapterUtil.isValidate(context, mDeviceVO);
				if (isValidate2) {
					return;
				}
				if (!Utils.isWifi(context) && Constants.isDialog4G) {
					AdapterUtil.usedFraffic(homeFragment.getActivity(),
							1, mDeviceVO);
					return;
				}
				AdapterUtil.operateNVR(homeFragment.getActivity(), mDeviceVO);
			} else if (iid == R.id.iv_device_delete) { // 设备删除

				// Deletion is delegated to the fragment with the device and the position captured
				// when the row was bound.
				homeFragment.deleteDevice(mDeviceVO, position);

			} else if (iid == R.id.iv_device_ap) {// AP 操作
				AdapterUtil.operateAP(homeFragment.getActivity(), mDeviceVO);
			} else if (iid == R.id.iv_device_img_3d) {
				if (!Utils.isWifi(context) && Constants.isDialog4G) {
					AdapterUtil.usedFraffic(homeFragment.getActivity(),
							2, mDeviceVO);
					return;
				}
				AdapterUtil.operate3D(homeFragment.getActivity(), mDeviceVO);
			}
		}
	}

	/**
	 * 设备列表 长按监听 删除该列表信息
	 * 
	 */
	public class DeleteOnLongClickListener implements View.OnLongClickListener {

		int position;
		DeviceVO mDeviceVO = new DeviceVO();
		View view;

		public DeleteOnLongClickListener(DeviceVO deviceVO, int position,
				View view) {
			mDeviceVO = deviceVO;
			this.position = position;
			this.view = view;
		}

		@Override
		public boolean onLongClick(View arg0) {
			// Returning true consumes the long press, so no click is delivered to the same view
			// afterwards.
			homeFragment.deleteDevice(mDeviceVO, position);
			return true;
		}

	}

}
