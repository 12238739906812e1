/*
 * Shows every device in the shared FList singleton as one row of a home-screen list and turns taps
 * on each row into device actions. getView fills a recycled row from a device's type, channel
 * count, online state and password state, then attaches fresh click and long-click listeners that
 * hold that device and its row position. Taps open a live view, the edit or settings screen, or
 * move the device to the top of the list, and long presses hand the device to the fragment for
 * deletion. Data reads and the reorder both go through FList, so the list shown follows its
 * current contents.
 */
package com.solvitix.iphome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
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
import com.solvitix.iphome.widget.HeaderView;
import com.welteren.core.utils.HttpOperate;
import com.welteren.core.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import app.common.util.text.check.ResponseChecker;

/**
 * BaseAdapter whose rows come straight from FList, so count and items change whenever that
 * singleton changes.
 */
public class DeviceLocalAdapter extends BaseAdapter
{

	private HomeLocalFragment homeFragment;

	private Activity activity;

	private FList flist;

	public DeviceLocalAdapter(Activity activity, HomeLocalFragment homeFragment)
	{
		this.activity = activity;
		this.homeFragment = homeFragment;
		// Takes the singleton once; later calls read through this same reference.
		flist = FList.getInstance();
	}

	@Override
	public int getCount()
	{
		return flist.size();
	}

	@Override
	public Object getItem(int position)
	{
		return flist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Uses the row position as the id, so ids are not stable across a reorder.
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		View view;
		// Finds the child views once per inflated row and keeps them in a ViewHolder stored as the
		// view's tag; recycled rows read them back from the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			view = LayoutInflater.from(homeFragment.getActivity()).inflate(R.layout.item_device_list, parent, false);
			holder.nameText = (TextView) view.findViewById(R.id.tv_device_name);
			holder.onlineProgress = (ProgressBar) view.findViewById(R.id.pb_device_online);

			holder.onlineText = (TextView) view.findViewById(R.id.tv_device_online);
			holder.topButton = (ImageView) view.findViewById(R.id.iv_device_top);
			holder.modifyButton = (ImageView) view.findViewById(R.id.iv_device_modify);
			holder.setButton = (ImageView) view.findViewById(R.id.iv_device_set);

			holder.offlineContentLayout = (LinearLayout) view.findViewById(R.id.ll_offline_content);
			holder.offlineImage = (ImageView) view.findViewById(R.id.iv_offline_img);
			holder.offlineText = (TextView) view.findViewById(R.id.tv_offline_text);

			holder.moreCameraLayout = (LinearLayout) view.findViewById(R.id.ll_more_camera);
			holder.image3d = (HeaderView) view.findViewById(R.id.iv_device_img_3d);
			holder.image = (HeaderView) view.findViewById(R.id.iv_device_img);
			holder.image0 = (HeaderView) view.findViewById(R.id.iv_device_img0);
			holder.image1 = (HeaderView) view.findViewById(R.id.iv_device_img1);
			holder.image2 = (HeaderView) view.findViewById(R.id.iv_device_img2);
			holder.image3 = (HeaderView) view.findViewById(R.id.iv_device_img3);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		DeviceVO deviceVO = flist.get(position);

		String did = deviceVO.getDid();
		// The first row is already on top, so its "move to top" button is hidden.
		if (position == 0)
		{
			holder.topButton.setVisibility(View.GONE);
		}
		else
		{
			holder.topButton.setVisibility(View.VISIBLE);

		}

		// wifiKit 连接设备单独对待
		int defScreenIndex = 0;
		// A non-empty channel count must parse as an integer or parseInt throws. Example: channel
		// count "4" gives 4 > 1, so the row takes the four-image grid layout and defScreenIndex
		// becomes 1.
		if ("wifikit".equals(deviceVO.getDataType()) || (deviceVO.getChannelCount() != null && !"".equals(deviceVO.getChannelCount()) && Integer.parseInt(deviceVO.getChannelCount()) > 1))
		{
			defScreenIndex = 1;
			holder.moreCameraLayout.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.GONE);
			holder.image3d.setVisibility(View.GONE);

			holder.setButton.setVisibility(View.GONE);
			// The sixth character of the did (index 5) picks the layout here and below, so a did
			// shorter than six characters throws. In the grid layout the settings button shows
			// only when it is N.
			if (did.substring(5, 6).toUpperCase().equals("N"))
			{
				holder.setButton.setVisibility(View.VISIBLE);
			}
		}
		else
		{//单路
			// A single-channel device whose sixth did character is Q uses the 3D image view
			// instead of the normal one.
			if (did.substring(5, 6).toUpperCase().equals("Q"))
			{
				holder.moreCameraLayout.setVisibility(View.GONE);

				holder.image.setVisibility(View.GONE);
				holder.image3d.setVisibility(View.VISIBLE);
				holder.setButton.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.moreCameraLayout.setVisibility(View.GONE);
				holder.image.setVisibility(View.VISIBLE);
				holder.image3d.setVisibility(View.GONE);
				holder.setButton.setVisibility(View.VISIBLE);
			}
		}
		// The offline banner starts hidden and is shown again only in the OFFLINE branch below.
		holder.offlineContentLayout.setVisibility(View.GONE);
		int onlineState = 0;
		// A missing online flag counts as 0, which matches neither known state, so the row shows a
		// loading spinner instead of a status text.
		if (ResponseChecker.isEmpty(deviceVO.getIsOnline()))
		{
			onlineState = 0;
		}
		else
		{
			onlineState = deviceVO.getIsOnline();
		}

		// Clears the grey filter that a recycled row may still carry from an offline device; it is
		// applied again below only when this device is offline.
		holder.image.clearColorFilter();
		holder.image0.clearColorFilter();
		holder.image1.clearColorFilter();
		holder.image2.clearColorFilter();
		holder.image3.clearColorFilter();

		int onlineImgId = 0;
		int stringId = 0;
		// 1 = online, 2 = offline
		if (Constants.DeviceState.ONLINE == onlineState)
		{
			onlineImgId = R.drawable.online_icon;
			stringId = R.string.online;
		}
		else if (Constants.DeviceState.OFFLINE == onlineState)
		{
			onlineImgId = R.drawable.no_online_icon;
			stringId = R.string.offline;
			holder.offlineContentLayout.setVisibility(View.VISIBLE);
		}

		if (onlineImgId > 0)
		{
			holder.onlineProgress.setVisibility(View.GONE);
			holder.onlineText.setVisibility(View.VISIBLE);

			Drawable onlineImg = activity.getResources().getDrawable(onlineImgId);
			holder.offlineImage.setImageDrawable(onlineImg);
			String onlineText = activity.getResources().getString(stringId);

			Integer validPwd = deviceVO.getValidPwd();
			// A device flagged with a wrong password shows the password-error text and a lock icon
			// instead of its online or offline status.
			if (!ResponseChecker.isEmpty(validPwd) && validPwd == Constants.DevicePwd.FALSE)
			{
				onlineText = activity.getResources().getString(R.string.pwd_error);
				onlineImg = activity.getResources().getDrawable(R.drawable.locked);
			}

			holder.offlineImage.setImageDrawable(onlineImg);

			holder.onlineText.setText(onlineText);
			holder.offlineText.setText(onlineText);
		}
		else
		{
			holder.onlineProgress.setVisibility(View.VISIBLE);
			holder.onlineText.setVisibility(View.GONE);
		}

		holder.nameText.setText(deviceVO.getName());

		// New listeners on each bind hold this row's device and position, so a recycled view never
		// acts on an earlier device.
		MyOnClickListener listener = new MyOnClickListener(deviceVO, position);
		DeleteOnLongClickListener deleteListener = new DeleteOnLongClickListener(deviceVO, position);
		if (defScreenIndex > 0)
		{
			// Loads channels 0 to 3 into the four grid images from the did.
			holder.image0.updateImage(did, 0 + "");
			holder.image1.updateImage(did, 1 + "");
			holder.image2.updateImage(did, 2 + "");
			holder.image3.updateImage(did, 3 + "");
		}
		else
		{
			// Loads channel 0 into both the 3D and the normal image, since only one of the two is
			// visible for this device.
			holder.image3d.updateImage(did, 0 + "");

			holder.image3d.setOnLongClickListener(deleteListener);
			holder.image3d.setOnClickListener(listener);

			holder.image.updateImage(did, 0 + "");

			holder.image.setOnLongClickListener(deleteListener);
			holder.image.setOnClickListener(listener);
		}

		// Doorbells get a fixed background image in place of the loaded one, and their status text
		// gets a doorbell prefix.
		if ("DB".equals(deviceVO.getDevType()))
		{
			holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.doorbell_back));
			holder.onlineText.setText(activity.getString(R.string.doorbell) + "-" + holder.onlineText.getText().toString());
		}

		// Offline rows darken all five images with the grey color.
		if (Constants.DeviceState.OFFLINE == onlineState)
		{
			int color = activity.getResources().getColor(R.color.grayest);
			holder.image.setColorFilter(color, PorterDuff.Mode.DARKEN);

			holder.image0.setColorFilter(color, PorterDuff.Mode.DARKEN);
			holder.image1.setColorFilter(color, PorterDuff.Mode.DARKEN);
			holder.image2.setColorFilter(color, PorterDuff.Mode.DARKEN);
			holder.image3.setColorFilter(color, PorterDuff.Mode.DARKEN);

		}

		holder.moreCameraLayout.setOnClickListener(listener);

		holder.moreCameraLayout.setOnLongClickListener(deleteListener);
		holder.modifyButton.setOnClickListener(listener);
		holder.setButton.setOnClickListener(listener);
		holder.image3d.setOnClickListener(listener);

		holder.topButton.setOnClickListener(listener);
		return view;
	}

	class ViewHolder

	{
		TextView nameText;
		ProgressBar onlineProgress;
		TextView onlineText;
		ImageView topButton;
		ImageView modifyButton;
		ImageView setButton;

		LinearLayout offlineContentLayout;
		ImageView offlineImage;
		TextView offlineText;

		LinearLayout moreCameraLayout;
		HeaderView image3d;
		HeaderView image;
		HeaderView image0;
		HeaderView image1;
		HeaderView image2;
		HeaderView image3;
	}

	@SuppressLint("NewApi")
	public class MyOnClickListener implements View.OnClickListener
	{
		DeviceVO mDeviceVO = new DeviceVO();

		int position;

		/**
		 * Leaves position at 0, so the move-to-top action would act on the first item.
		 */
		public MyOnClickListener(DeviceVO deviceVO)
		{
			this.mDeviceVO = deviceVO;
		}

		public MyOnClickListener(DeviceVO deviceVO, int position)
		{
			this.mDeviceVO = deviceVO;
			this.position = position;
		}

		@Override
		public void onClick(View view)
		{
			// Ignores a rapid second tap and does nothing when there is no network connection.
			if (Utils.isFastDoubleClick())
			{
				return;
			}
			// 网络是否连接
			if (HttpOperate.getAPNType(activity) == -1)
			{
				Toast.makeShort(activity, R.string.server_data_exception);
				return;
			}
			int id = view.getId();
			if (id == R.id.iv_device_img)
			{// 单画面
				// AdapterUtil.isValidate returning true stops the tap here.
				if (AdapterUtil.isValidate(activity, mDeviceVO))
				{
					return;
				}
				// On a non-Wi-Fi connection, passes the request to usedFraffic with a mode for the
				// tapped view: 0 for the single image, 1 for the grid, 2 for the 3D image.
				if (!Utils.isWifi(activity))
				{
					AdapterUtil.usedFraffic(homeFragment.getActivity(), 0, mDeviceVO);
					return;
				}
				if ("wifikit".equals(mDeviceVO.getDataType()))
				{
					Log.d("operateWifiKit", "22222222 operateWifiKit");
					AdapterUtil.operateWifiKit(homeFragment.getActivity(), mDeviceVO);
				}
				else if ("DB".equals(mDeviceVO.getDevType()))
				{
					AdapterUtil.operateDoorbell(homeFragment.getActivity(), mDeviceVO);
				}
				else
				{
					AdapterUtil.operateIPC(homeFragment.getActivity(), mDeviceVO);
				}
			}
			else if (id == R.id.iv_device_modify)
			{// 修改
				Intent intent = new Intent(activity, DeviceAddActivity.class);
				intent.putExtra("DID", mDeviceVO.getDid());
				intent.putExtra("isModify", true);
				activity.startActivity(intent);

			}
			else if (id == R.id.iv_device_top)
			{// 置顶
				// Rebuilds the list with the tapped device first. The device gets id deviceCount
				// and each other device gets deviceCount minus its old index minus 1. Example:
				// three devices, position 2 tapped: that device gets id 3, index 0 gets 2, index 1
				// gets 1, and the new order is [old 2, old 0, old 1].
				DeviceVO deviceVO = FList.getInstance().get(position);
				List<DeviceVO> lists = new ArrayList<DeviceVO>();

				int mposition = 0;
				List<DeviceVO> list = FList.getInstance().list();

				int deviceCount = list.size();

				deviceVO.setId(0 + deviceCount);
				lists.add(deviceVO);

				for (DeviceVO deviceVO2 : list)
				{
					if (mposition != position)
					{
						deviceVO2.setId(deviceCount - mposition - 1);
						lists.add(deviceVO2);
					}
					mposition++;
				}
				// Writes the reordered list through FList, then refreshes so the rows follow the
				// new order.
				FList.getInstance().updateDataAll(activity, lists);
				notifyDataSetChanged();

			}
			else if (id == R.id.iv_device_set)
			{// 设置

				AdapterUtil.operateSet(homeFragment.getActivity(), mDeviceVO);

			}
			else if (id == R.id.ll_more_camera)
			{
				if (AdapterUtil.isValidate(activity, mDeviceVO))
				{
					return;
				}
				if (!Utils.isWifi(activity))
				{
					AdapterUtil.usedFraffic(homeFragment.getActivity(), 1, mDeviceVO);
					return;
				}

				if ("wifikit".equals(mDeviceVO.getDataType()))
				{
					Log.d("operateWifiKit", "111111 operateWifiKit");
					AdapterUtil.operateWifiKit(homeFragment.getActivity(), mDeviceVO);
				}
				else
				{
					AdapterUtil.operateNVR(homeFragment.getActivity(), mDeviceVO);
				}
			}
			else if (id == R.id.iv_device_img_3d)
			{
				if (!Utils.isWifi(activity))
				{
					AdapterUtil.usedFraffic(homeFragment.getActivity(), 2, mDeviceVO);
					return;
				}
				AdapterUtil.operate3D(homeFragment.getActivity(), mDeviceVO);
			}
		}
	}

	/**
	 * Long press asks the fragment to delete the row's device. Returning true consumes the event,
	 * so no click runs after the long press.
	 */
	public class DeleteOnLongClickListener implements View.OnLongClickListener
	{
		DeviceVO mDeviceVO = new DeviceVO();

		int position;

		@Override
		public boolean onLongClick(View v)
		{
			homeFragment.deleteDevice(mDeviceVO, position);
			return true;
		}

		public DeleteOnLongClickListener(DeviceVO mDeviceVO, int position)
		{
			this.mDeviceVO = mDeviceVO;
			this.position = position;
		}

	}

	/**
	 * Redraws all rows from FList's current contents.
	 */
	public void update()
	{
		notifyDataSetChanged();
	}

}
