/*
 * Adapts the shared FList device list into ListView rows, one per device, and reuses row views
 * through a holder stored as each view's tag. Every getView call reads the sixth character of the
 * device id to choose between a single camera image and a four-image layout. It maps the online
 * status to an icon and text, or to a spinner while the status is unknown, and attaches new
 * listeners bound to that row's device and position. MyOnClickListener routes taps by view id to
 * AdapterUtil or DeviceAddActivity, and delete taps or long presses go to the fragment's
 * deleteDevice. update only asks the list to redraw from FList.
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
import com.solvitix.iphome.widget.HeaderView;
import com.welteren.core.utils.HttpOperate;
import com.welteren.core.utils.Toast;

import app.common.util.text.check.ResponseChecker;

public class DeviceLocalColumnAdapter extends BaseAdapter {


    /**
     * Keeps the row's child views so a recycled row skips findViewById; both the single image and
     * the four-image layout are kept, and visibility decides which one shows.
     */
    class DeviceLocalHolder {
        TextView nameText;
        ProgressBar onlineProgress;
        HeaderView deviceImage;// 单电视的图像
        ImageView apImage;
        ImageView deleteButton;
        ImageView modifyButton;
        ImageView setButton;
        ImageView offlineImage;// 离线的图像
        TextView offlineText;
        LinearLayout moreCameraLayout;// 多电视的布局
        HeaderView deviceImage0;// 多电视的图像
        HeaderView deviceImage1;
        HeaderView deviceImage2;
        HeaderView deviceImage3;
    }

    private Context context;

    private HomeLocalFragment homeFragment;

    public DeviceLocalColumnAdapter(Context context, HomeLocalFragment homeFragment) {
        this.context = context;
        this.homeFragment = homeFragment;
    }

    @Override
    public int getCount() {
        // Count and items are read from the FList singleton on every call, and the adapter holds
        // no copy, so changes to FList appear once update triggers a redraw.
        return FList.getInstance().size();
    }

    @Override
    public Object getItem(int position) {
        return FList.getInstance().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever FList changes order or size.
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DeviceLocalHolder holder;
        View view = null;
        // A view is inflated only when there is no recycled one; otherwise the holder comes from
        // the tag. Everything set below must be reset on each call because a recycled row still
        // carries the previous device's state.
        if (convertView == null) {
            holder = new DeviceLocalHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_device_column_list, parent, false);
            holder.nameText = (TextView) view.findViewById(R.id.tv_device_name);
            holder.onlineProgress = (ProgressBar) view.findViewById(R.id.pb_device_online);
            holder.deleteButton = (ImageView) view.findViewById(R.id.iv_device_delete);
            holder.modifyButton = (ImageView) view.findViewById(R.id.iv_device_modify);
            holder.setButton = (ImageView) view.findViewById(R.id.iv_device_set);
            holder.offlineImage = (ImageView) view.findViewById(R.id.iv_offline_img);
            holder.offlineText = (TextView) view.findViewById(R.id.tv_offline_text);
            holder.moreCameraLayout = (LinearLayout) view.findViewById(R.id.ll_more_camera);
            holder.deviceImage = (HeaderView) view.findViewById(R.id.iv_device_img);
            holder.deviceImage0 = (HeaderView) view.findViewById(R.id.iv_device_img0);
            holder.deviceImage1 = (HeaderView) view.findViewById(R.id.iv_device_img1);
            holder.deviceImage2 = (HeaderView) view.findViewById(R.id.iv_device_img2);
            holder.deviceImage3 = (HeaderView) view.findViewById(R.id.iv_device_img3);
            holder.apImage = (ImageView) view.findViewById(R.id.iv_device_ap);
            view.setTag(holder);
        } else {
            holder = (DeviceLocalHolder) convertView.getTag();
            view = convertView;
        }
        final DeviceVO deviceVO = FList.getInstance().get(position);
        String did = deviceVO.getDid();
        // The did must be at least six characters long for substring(5, 6); for example, the did
        // "ABCDEN01" gives "N", so the row uses the four-image layout.
        boolean isNVR = did.substring(5, 6).toUpperCase().equals("N");
        int nvrType = isNVR ? 1 : 0;
        if (isNVR) {
            holder.moreCameraLayout.setVisibility(View.VISIBLE);
            holder.deviceImage.setVisibility(View.GONE);
        } else {
            holder.moreCameraLayout.setVisibility(View.GONE);
            holder.deviceImage.setVisibility(View.VISIBLE);
        }
        // A missing status counts as 0, which is neither online (1) nor offline (2), so the row
        // takes the loading branch below.
        int onlineStatus = ResponseChecker.isEmpty(deviceVO.getIsOnline()) ? 0 : deviceVO.getIsOnline();
        int iconOnlineResId = 0, stringOnlineResId = 0;
        // A recycled row may have been darkened for an offline device, so the filters are cleared
        // before the status check applies them again.
        holder.deviceImage.clearColorFilter();
        holder.deviceImage0.clearColorFilter();
        holder.deviceImage1.clearColorFilter();
        holder.deviceImage2.clearColorFilter();
        holder.deviceImage3.clearColorFilter();
        // 1 = online, 2 = offline
        if (Constants.DeviceState.ONLINE == onlineStatus) {
            iconOnlineResId = R.drawable.online_icon;
            stringOnlineResId = R.string.online;
        }
        if (Constants.DeviceState.OFFLINE == onlineStatus) {
            iconOnlineResId = R.drawable.no_online_icon;
            stringOnlineResId = R.string.offline;
        }
        // iconOnlineResId is non-zero only for status 1 or 2; any other value, such as 0 or 3,
        // shows the spinner and the loading text.
        if (iconOnlineResId > 0) {
            holder.onlineProgress.setVisibility(View.GONE);
            holder.offlineImage.setVisibility(View.VISIBLE);
            Drawable onlineDrawable = context.getResources().getDrawable(iconOnlineResId);
            holder.offlineImage.setImageDrawable(onlineDrawable);
            holder.offlineText.setText(context.getResources().getString(stringOnlineResId));
            Integer validPwd = deviceVO.getValidPwd();
            // A validPwd of 1 replaces the status text and icon with the password-error text and
            // lock icon, whether the device is online or offline.
            if (!ResponseChecker.isEmpty(validPwd)) {
                if (validPwd == Constants.DevicePwd.FALSE) {
                    holder.offlineText.setText(context.getResources().getString(R.string.pwd_error));
                    holder.offlineImage.setImageDrawable(context.getResources().getDrawable(R.drawable.locked));
                }
            }
        } else {
            holder.onlineProgress.setVisibility(View.VISIBLE);
            holder.offlineText.setText(context.getResources().getString(R.string.loading));
            holder.offlineImage.setVisibility(View.GONE);
        }
        if (deviceVO.isAP()) {
            holder.apImage.setVisibility(View.VISIBLE);
        } else {
            holder.apImage.setVisibility(View.GONE);
        }
        holder.nameText.setText(deviceVO.getName());
        final View finalView = view;
        // New listener objects are built on every bind and hold this row's device and position, so
        // a recycled row never acts on the device it showed before.
        final MyOnClickListener onClickListener = new MyOnClickListener(deviceVO, position);

        final DeleteOnLongClickListener deleteOnLongClickListener = new DeleteOnLongClickListener(deviceVO, position,
                finalView);
        // Bitmaps are cleared before updateImage so a recycled row does not keep showing the
        // previous device's pictures.
        holder.deviceImage.setImageBitmap(null);
        holder.deviceImage0.setImageBitmap(null);
        holder.deviceImage1.setImageBitmap(null);
        holder.deviceImage2.setImageBitmap(null);
        holder.deviceImage3.setImageBitmap(null);
        // A four-channel device loads channels "0" to "3" into the four images; only the
        // single-image branch attaches listeners to deviceImage.
        if (nvrType > 0) {
            holder.deviceImage0.updateImage(did, "0");
            holder.deviceImage1.updateImage(did, "1");
            holder.deviceImage2.updateImage(did, "2");
            holder.deviceImage3.updateImage(did, "3");
        } else {
            holder.deviceImage.updateImage(did, "0");
            holder.deviceImage.setOnLongClickListener(deleteOnLongClickListener);
            holder.deviceImage.setOnClickListener(onClickListener);
        }
        // Only status 2 darkens all five images with the grayest color. Together with the earlier
        // clearColorFilter calls, this leaves every other status unfiltered.
        if (Constants.DeviceState.OFFLINE == onlineStatus) {
            int colorResId = context.getResources().getColor(R.color.grayest);
            holder.deviceImage.setColorFilter(colorResId, PorterDuff.Mode.DARKEN);
            holder.deviceImage0.setColorFilter(colorResId, PorterDuff.Mode.DARKEN);
            holder.deviceImage1.setColorFilter(colorResId, PorterDuff.Mode.DARKEN);
            holder.deviceImage2.setColorFilter(colorResId, PorterDuff.Mode.DARKEN);
            holder.deviceImage3.setColorFilter(colorResId, PorterDuff.Mode.DARKEN);
        }
        // These listeners are attached in both layouts; the delete button uses the click listener,
        // which calls deleteDevice directly with no confirmation in this class.
        holder.nameText.setOnClickListener(onClickListener);
        holder.moreCameraLayout.setOnClickListener(onClickListener);
        holder.moreCameraLayout.setOnLongClickListener(deleteOnLongClickListener);
        holder.modifyButton.setOnClickListener(onClickListener);
        holder.setButton.setOnClickListener(onClickListener);
        holder.deleteButton.setOnClickListener(onClickListener);
        holder.apImage.setOnClickListener(onClickListener);
        return view;
    }

    @SuppressLint("NewApi")
    public class MyOnClickListener implements View.OnClickListener {
        DeviceVO mDeviceVO = new DeviceVO();
        int position;

        public MyOnClickListener(DeviceVO deviceVO, int position) {
            this.mDeviceVO = deviceVO;
            this.position = position;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped first, and when HttpOperate reports no network type
            // (-1), a toast is shown and nothing else happens.
            if (Utils.isFastDoubleClick()) {
                return;
            }
            if (HttpOperate.getAPNType(context) == -1) {
                Toast.makeShort(context, R.string.server_data_exception);
                return;
            }
            int viewID = v.getId();
            // For the single image, a true result from AdapterUtil.isValidate stops the tap. On a
            // non-Wi-Fi network with Constants.isDialog4G set, usedFraffic gets type 0 instead of
            // the device being opened. Otherwise operateIPC opens it.
            if (viewID == R.id.iv_device_img) {
                int type = 0;
                if (AdapterUtil.isValidate(context, mDeviceVO)) {
                    return;
                }
                if (!Utils.isWifi(context) && Constants.isDialog4G) {
                    AdapterUtil.usedFraffic(homeFragment.getActivity(), type, mDeviceVO);
                    return;
                }
                AdapterUtil.operateIPC(homeFragment.getActivity(), mDeviceVO);
            } else if (viewID == R.id.tv_device_name) {
                int type = 0;
                if (AdapterUtil.isValidate(context, mDeviceVO)) {
                    return;
                }
                // The name tap works out the device kind again from the did, using the same test
                // as getView, and follows the NVR path with type 1 or the IPC path with type 0.
                boolean isNVR = mDeviceVO.getDid().substring(5, 6).toUpperCase().equals("N");
                if (isNVR) {
                    if (!Utils.isWifi(context) && Constants.isDialog4G) {
                        AdapterUtil.usedFraffic(homeFragment.getActivity(), 1, mDeviceVO);
                        return;
                    }
                    AdapterUtil.operateNVR(homeFragment.getActivity(), mDeviceVO);
                } else {
                    if (!Utils.isWifi(context) && Constants.isDialog4G) {
                        AdapterUtil.usedFraffic(homeFragment.getActivity(), type, mDeviceVO);
                        return;
                    }
                    AdapterUtil.operateIPC(homeFragment.getActivity(), mDeviceVO);
                }
            } else if (viewID == R.id.iv_device_modify) {
                // Opens DeviceAddActivity in modify mode for this device, passing its did under
                // "DID".
                Intent voIntent = new Intent(context, DeviceAddActivity.class);
                voIntent.putExtra("DID", mDeviceVO.getDid());
                voIntent.putExtra("isModify", true);
                context.startActivity(voIntent);
            } else if (viewID == R.id.iv_device_set) {
                AdapterUtil.operateSet(homeFragment.getActivity(), mDeviceVO);
            } else if (viewID == R.id.ll_more_camera) {
                // The four-image layout always takes the NVR path, with type 1 for the traffic
                // prompt.
                int type = 1;
                if (AdapterUtil.isValidate(context, mDeviceVO)) {
                    return;
                }
                if (!Utils.isWifi(context) && Constants.isDialog4G) {
                    AdapterUtil.usedFraffic(homeFragment.getActivity(), type, mDeviceVO);
                    return;
                }
                AdapterUtil.operateNVR(homeFragment.getActivity(), mDeviceVO);
            } else if (viewID == R.id.iv_device_delete) {
                homeFragment.deleteDevice(mDeviceVO, position);
            } else if (viewID == R.id.iv_device_ap) {
                AdapterUtil.operateAP(homeFragment.getActivity(), mDeviceVO);
            } else if (viewID == R.id.iv_device_img_3d) {
                AdapterUtil.operate3D(homeFragment.getActivity(), mDeviceVO);
            }
        }
    }

    /**
     * Sends a long press on an image area to the fragment's delete flow for the device bound to
     * that row.
     */
    public class DeleteOnLongClickListener implements View.OnLongClickListener {
        DeviceVO mDeviceVO = new DeviceVO();
        int position;
        View view;

        public DeleteOnLongClickListener(DeviceVO deviceVO, int position, View view) {
            this.mDeviceVO = deviceVO;
            this.position = position;
            this.view = view;
        }

        @Override
        public boolean onLongClick(View arg0) {
            homeFragment.deleteDevice(mDeviceVO, position);
            // Returning true consumes the long press, so no click is delivered afterwards.
            return true;
        }
    }

    /**
     * Redraws the rows from the current contents of FList.
     */
    public void update() {
        this.notifyDataSetChanged();
    }

}
