/*
 * Binds a list of DeviceVO records to the rows of a list view, showing each device's name, play
 * count, online state and camera thumbnails. A device whose did has 'N' as its sixth character
 * gets a four-picture layout, and any other device gets one picture. getView reuses row views
 * through a ViewHolder stored in the view tag. It resets colour filters and bitmaps before
 * applying the current device's state, because a recycled row still carries the last device's
 * look. Each bind attaches a MyOnClickListener that routes taps through AdapterUtil: first a
 * validation check, then a mobile-data prompt when not on Wi-Fi, then opening the demo IPC or NVR.
 */
package com.solvitix.iphome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.HeaderView;

import java.util.List;

public class DeviceDemoColumnAdapter extends BaseAdapter {

    private Context context;
    /**
     * getCount, getItem and getView read this reference directly, so it must be non-null; a null
     * list makes getCount throw.
     */
    private List<DeviceVO> list;

    public DeviceDemoColumnAdapter(Context context, List<DeviceVO> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only the reference is swapped; notifyDataSetChanged makes the list view query getCount and
     * getView again for the new content.
     */
    public void update(List<DeviceVO> list) {
        this.list = list;
        this.notifyDataSetChanged();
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
        // The id is just the position, so ids do not follow a device when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with false applies the parent's layout params without attaching the
            // row, since the list view adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_demo_column_list, parent, false);
            holder.deviceNameText = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.playCountText = (TextView) convertView.findViewById(R.id.tv_play_count);
            holder.onlineProgress = (ProgressBar) convertView.findViewById(R.id.pb_device_online);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_device_delete);
            holder.modifyIcon = (ImageView) convertView.findViewById(R.id.iv_device_modify);
            holder.settingIcon = (ImageView) convertView.findViewById(R.id.iv_device_set);
            holder.offlineImage = (ImageView) convertView.findViewById(R.id.iv_offline_img);
            holder.offlineText = (TextView) convertView.findViewById(R.id.tv_offline_text);
            holder.moreCameraLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_camera);
            holder.deviceImage = (HeaderView) convertView.findViewById(R.id.iv_device_img);
            holder.deviceImage0 = (HeaderView) convertView.findViewById(R.id.iv_device_img0);
            holder.deviceImage1 = (HeaderView) convertView.findViewById(R.id.iv_device_img1);
            holder.deviceImage2 = (HeaderView) convertView.findViewById(R.id.iv_device_img2);
            holder.deviceImage3 = (HeaderView) convertView.findViewById(R.id.iv_device_img3);

            // The holder rides in the tag so the else branch can skip the findViewById lookups
            // when a row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceVO deviceVO = list.get(position);
        String did = deviceVO.getDid();
        boolean isNvr = false;
        // The sixth character of did, upper-cased, decides NVR: a did whose sixth character is 'n'
        // or 'N' is an NVR. did must be non-null and at least six characters long, or substring
        // throws.
        if (did.substring(5, 6).toUpperCase().equals(("N"))) {
            isNvr = true;
            holder.moreCameraLayout.setVisibility(View.VISIBLE);
            holder.deviceImage.setVisibility(View.GONE);
        } else {
            holder.moreCameraLayout.setVisibility(View.GONE);
            holder.deviceImage.setVisibility(View.VISIBLE);
        }
        // 1 = online, 2 = offline, 0 = unknown (still loading)
        int onlineState = ResponseChecker.isEmpty(deviceVO.getIsOnline()) ? 0 : deviceVO.getIsOnline();
        // A recycled row may have been darkened for an offline device; without clearing, an online
        // device would appear grey.
        holder.deviceImage.clearColorFilter();
        holder.deviceImage0.clearColorFilter();
        holder.deviceImage1.clearColorFilter();
        holder.deviceImage2.clearColorFilter();
        holder.deviceImage3.clearColorFilter();
        // Both stay 0 when the state is neither online nor offline, which sends the code into the
        // loading branch below.
        int resImg = 0;
        int info = 0;
        if (Constants.DeviceState.ONLINE == onlineState) {
            resImg = R.drawable.online_icon;
            info = R.string.online;
        } else if (Constants.DeviceState.OFFLINE == onlineState) {
            resImg = R.drawable.no_online_icon;
            info = R.string.offline;
        }
        // For example, state 2 shows no_online_icon with the offline text, while state 0 hides the
        // icon and shows the spinner with the loading text.
        if (resImg > 0) {
            holder.onlineProgress.setVisibility(View.GONE);
            holder.offlineImage.setVisibility(View.VISIBLE);
            Drawable drawable = context.getResources().getDrawable(resImg);
            holder.offlineImage.setImageDrawable(drawable);
            holder.offlineText.setText(context.getResources().getString(info));
        } else {
            holder.onlineProgress.setVisibility(View.VISIBLE);
            holder.offlineText.setText(context.getResources().getString(R.string.loading));
            holder.offlineImage.setVisibility(View.GONE);
        }
        holder.deviceNameText.setText(deviceVO.getName());
        // A null play count is shown as 0 rather than unboxed, which would throw.
        int playCount = 0;
        if (null != deviceVO.getPlayCount()) {
            playCount = deviceVO.getPlayCount();
        }
        holder.playCountText.setText(context.getString(R.string.play_count, playCount));

        // A new listener is built on every bind, so it captures this row's device and position
        // even when the view is recycled.
        MyOnClickListener myOnClickListener = new MyOnClickListener(deviceVO, position);
        // Clearing all five pictures keeps the previous device's images from lingering on a
        // recycled row.
        holder.deviceImage.setImageBitmap(null);
        holder.deviceImage0.setImageBitmap(null);
        holder.deviceImage1.setImageBitmap(null);
        holder.deviceImage2.setImageBitmap(null);
        holder.deviceImage3.setImageBitmap(null);
        //设备头像

        if (isNvr) {
            // Each of the four NVR pictures is asked for its own channel index, "0" to "3", of the
            // same did.
            holder.deviceImage0.updateImage(did, "0");
            holder.deviceImage1.updateImage(did, "1");
            holder.deviceImage2.updateImage(did, "2");
            holder.deviceImage3.updateImage(did, "3");
        } else {
            holder.deviceImage.updateImage(did, "0");
            // Only the single picture gets this listener; NVR rows take taps through
            // moreCameraLayout instead.
            holder.deviceImage.setOnClickListener(myOnClickListener);
        }
        // Only a known offline state darkens the pictures; an unknown state leaves them
        // unfiltered.
        if (Constants.DeviceState.OFFLINE == onlineState) {
            int colorFilter = context.getResources().getColor(R.color.grayest);
            holder.deviceImage.setColorFilter(colorFilter, PorterDuff.Mode.DARKEN);
            holder.deviceImage0.setColorFilter(colorFilter, PorterDuff.Mode.DARKEN);
            holder.deviceImage1.setColorFilter(colorFilter, PorterDuff.Mode.DARKEN);
            holder.deviceImage2.setColorFilter(colorFilter, PorterDuff.Mode.DARKEN);
            holder.deviceImage3.setColorFilter(colorFilter, PorterDuff.Mode.DARKEN);
        }

        holder.deviceNameText.setOnClickListener(myOnClickListener);
        holder.moreCameraLayout.setOnClickListener(myOnClickListener);
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so binding does not search the view tree each
     * time.
     */
    class ViewHolder {
        TextView deviceNameText, offlineText, playCountText;
        ProgressBar onlineProgress;
        ImageView deleteIcon, modifyIcon, settingIcon, offlineImage;
        HeaderView deviceImage0, deviceImage1, deviceImage2, deviceImage3, deviceImage;
        LinearLayout moreCameraLayout;
    }

    /**
     * Remembers the device and position of the row it was bound to, so a tap acts on that device.
     */
    @SuppressLint("NewApi")
    public class MyOnClickListener implements View.OnClickListener {

        int position = 0;
        DeviceVO mDeviceVO = new DeviceVO();

        public MyOnClickListener(DeviceVO dVO, int position) {

            this.mDeviceVO = dVO;
            this.position = position;
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void onClick(View v) {
            // Taps that Utils.isFastDoubleClick reports as too quick are dropped.
            if (Utils.isFastDoubleClick())
                return;
            // The name, single picture and more-camera views share this listener, so the view id
            // picks the action.
            switch (v.getId()) {
                case R.id.iv_device_img:
                    // When AdapterUtil.isValidate returns true, handling stops here and nothing is
                    // opened.
                    if (AdapterUtil.isValidate(context, mDeviceVO)) {
                        return;
                    }
                    // Off Wi-Fi, usedFrafficDemo is called with 3 on the single-camera path and 4
                    // on the NVR path, instead of opening the device directly.
                    if (!Utils.isWifi(context)) {
                        AdapterUtil.usedFrafficDemo(context, 3, mDeviceVO);
                        return;
                    }
                    AdapterUtil.operateDemoIPC(context, mDeviceVO);
                    break;
                case R.id.tv_device_name:
                    if (AdapterUtil.isValidate(context, mDeviceVO)) {
                        return;
                    }
                    // The name tap re-derives the NVR case from did with the same sixth-character
                    // test as getView.
                    if (mDeviceVO.getDid().substring(5, 6).toUpperCase().equals(("N"))) {
                        if (!Utils.isWifi(context)) {
                            AdapterUtil.usedFrafficDemo(context, 4, mDeviceVO);
                            return;
                        }
                        AdapterUtil.operateDemoNVR(context, mDeviceVO);
                    } else {
                        if (!Utils.isWifi(context)) {
                            AdapterUtil.usedFrafficDemo(context, 3, mDeviceVO);
                            return;
                        }
                        AdapterUtil.operateDemoIPC(context, mDeviceVO);
                    }
                    break;
                // This layout is visible only on NVR rows, so this case always takes the NVR
                // route.
                case R.id.ll_more_camera:
                    if (AdapterUtil.isValidate(context, mDeviceVO)) {
                        return;
                    }
                    if (!Utils.isWifi(context)) {
                        AdapterUtil.usedFrafficDemo(context, 4, mDeviceVO);
                        return;
                    }
                    AdapterUtil.operateDemoNVR(context, mDeviceVO);
                    break;
                default:
                    break;
            }
        }
    }
}
