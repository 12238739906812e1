/*
 * Binds a list of DeviceVO records into rows of R.layout.item_device_demo_list. Each row shows a
 * single, four-image multi-lens or 3D thumbnail layout, picked from the sixth character of the
 * device id, plus the online state, name and play count. getView reuses rows through a
 * DeviceDemoViewHolder stored as the row's tag, so each call first resets images, tints and
 * visibility before applying the current record. Each binding creates a MyOnClickListener holding
 * that record; its onClick routes by the clicked view's id to AdapterUtil, with one path for Wi-Fi
 * and another for other networks. update swaps the backing list and asks the attached view to
 * redraw.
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

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.image.CircleImageView;
import com.solvitix.iphome.widget.image.RoundImageView;

import java.util.List;

import app.common.util.text.check.ResponseChecker;

/**
 * The list is held by reference, not copied, and every method reads it live, so it must stay
 * non-null while the adapter is attached.
 */
public class DeviceDemoAdapter extends BaseAdapter {

    private List<DeviceVO> list;
    /**
     * Used to inflate rows and to resolve strings, drawables and colors, and handed on to Utils
     * and AdapterUtil from click handling.
     */
    private Context context;

    public DeviceDemoAdapter(Context context, List<DeviceVO> list) {
        this.context = context;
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
        // Ids are just positions, so an item's id changes whenever update reorders or shifts
        // records.
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceDemoViewHolder holder;
        // Only a fresh row is inflated and searched with findViewById; the holder is then kept as
        // the tag so recycled rows reuse the cached children.
        if (convertView == null) {
            holder = new DeviceDemoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_demo_list, parent, false);

            holder.deviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.playCount = (TextView) convertView.findViewById(R.id.tv_play_count);
            holder.onlineProgress = (ProgressBar) convertView.findViewById(R.id.pb_device_online);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_device_delete);
            holder.modifyIcon = (ImageView) convertView.findViewById(R.id.iv_device_modify);
            holder.setIcon = (ImageView) convertView.findViewById(R.id.iv_device_set);
            holder.offlineImage = (ImageView) convertView.findViewById(R.id.iv_offline_img);
            holder.offlineText = (TextView) convertView.findViewById(R.id.tv_offline_text);

            holder.moreCameraLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_camera);
            holder.deviceImage = (RoundImageView) convertView.findViewById(R.id.iv_device_img);
            holder.deviceImage3d = (CircleImageView) convertView.findViewById(R.id.iv_device_img_3d);
            holder.deviceImage0 = (RoundImageView) convertView.findViewById(R.id.iv_device_img0);
            holder.deviceImage1 = (RoundImageView) convertView.findViewById(R.id.iv_device_img1);
            holder.deviceImage2 = (RoundImageView) convertView.findViewById(R.id.iv_device_img2);
            holder.deviceImage3 = (RoundImageView) convertView.findViewById(R.id.iv_device_img3);
            convertView.setTag(holder);
        } else {
            holder = (DeviceDemoViewHolder) convertView.getTag();
        }

        // 数据设置
        DeviceVO deviceVO = list.get(position);

        String deviceId = deviceVO.getDid();
        // 0：单摄像头 1：多摄像头 2：3d新摄像头
        int flag = 0;
        // The character at index 5 decides the layout, case-insensitively: for a did like
        // "ABCDEn12", "n" is upper-cased to "N", giving the multi-lens layout with flag 1; "Q"
        // gives the 3D image with flag 2; anything else gives the single image with flag 0. The
        // did must be non-null and at least six characters long or substring throws.
        if (deviceId.substring(5, 6).toUpperCase().equals("N")) {
            holder.moreCameraLayout.setVisibility(View.VISIBLE);
            holder.deviceImage.setVisibility(View.GONE);
            holder.deviceImage3d.setVisibility(View.GONE);
            flag = 1;
        } else if (deviceId.substring(5, 6).toUpperCase().equals("Q")) {
            holder.deviceImage3d.setVisibility(View.VISIBLE);
            holder.deviceImage.setVisibility(View.GONE);
            holder.moreCameraLayout.setVisibility(View.GONE);
            flag = 2;
        } else {
            // Every branch sets all three containers explicitly, because a recycled row may still
            // show the layout of another device type.
            holder.deviceImage3d.setVisibility(View.GONE);
            holder.moreCameraLayout.setVisibility(View.GONE);
            holder.deviceImage.setVisibility(View.VISIBLE);
        }

        // 设备是否在线
        Integer onlineState = ResponseChecker.isEmpty(deviceVO.getIsOnline()) ? 0 : deviceVO.getIsOnline();
        // 清除颜色值
        holder.deviceImage.clearColorFilter();
        // Tints are only ever set for offline devices, so all six images are reset first;
        // otherwise a row recycled from an offline device would stay gray.
        holder.deviceImage3d.clearColorFilter();
        holder.deviceImage0.clearColorFilter();
        holder.deviceImage1.clearColorFilter();
        holder.deviceImage2.clearColorFilter();
        holder.deviceImage3.clearColorFilter();

        // A null or empty state becomes 0 and is compared like any other value; a state matching
        // neither ONLINE nor OFFLINE leaves both ids at 0, which selects the loading branch below.
        int onlineResource = 0;
        int onlinePrompt = 0;
        if (Constants.DeviceState.ONLINE == onlineState)// 在线
        {
            onlineResource = R.drawable.online_icon;
            onlinePrompt = R.string.online;

        } else if (Constants.DeviceState.OFFLINE == onlineState)// 离线
        {
            onlineResource = R.drawable.no_online_icon;
            onlinePrompt = R.string.offline;

        }
        String offlinePrompt = context.getString(R.string.loading);
        // A positive drawable id means the state was recognized: the spinner is hidden and the
        // state string replaces the loading prompt; otherwise the spinner shows with the loading
        // text.
        if (onlineResource > 0) {
            holder.onlineProgress.setVisibility(View.GONE);
            holder.offlineImage.setVisibility(View.VISIBLE);

            Drawable drawable = context.getResources().getDrawable(onlineResource);
            holder.offlineImage.setImageDrawable(drawable);
            offlinePrompt = context.getString(onlinePrompt);
        } else {
            holder.onlineProgress.setVisibility(View.VISIBLE);
            holder.offlineImage.setVisibility(View.GONE);
            offlinePrompt = context.getString(R.string.loading);
        }
        holder.offlineImage.setVisibility(View.GONE);
        // The label is the device string followed directly by the state or loading prompt.
        holder.offlineText.setText(context.getString(R.string.device) + offlinePrompt);

        // 设备名称
        holder.deviceName.setText(deviceVO.getName());
        //PlayCount
        Integer play_count = 0;
        // A missing play count is shown as 0 and formatted into the play_count string resource as
        // its argument.
        if (deviceVO.getPlayCount() != null) {
            play_count = deviceVO.getPlayCount();
        }
        holder.playCount.setText(context.getString(R.string.play_count, play_count));

        // A new listener per binding captures this row's record, so a tap on a recycled row acts
        // on the device it currently shows.
        MyOnClickListener listener = new MyOnClickListener(deviceVO, position);
        // 缩略图
        // 清空图片
        holder.deviceImage.setImageBitmap(null);
        // Every image is emptied so a recycled row does not keep the previous device's thumbnail
        // in images this device type leaves unloaded.
        holder.deviceImage3d.setImageBitmap(null);
        holder.deviceImage0.setImageBitmap(null);
        holder.deviceImage1.setImageBitmap(null);
        holder.deviceImage2.setImageBitmap(null);
        holder.deviceImage3.setImageBitmap(null);

        // Multi-lens rows load thumbnails "0" to "3" for the same did and take clicks through
        // moreCameraLayout; the 3D and single rows load only "0" and get the listener on their own
        // image.
        if (flag == 1) {//多摄像头
            holder.deviceImage0.updateImage(deviceId, "0");
            holder.deviceImage1.updateImage(deviceId, "1");
            holder.deviceImage2.updateImage(deviceId, "2");
            holder.deviceImage3.updateImage(deviceId, "3");
        } else if (flag == 2) {//3d摄像头
            holder.deviceImage3d.updateImage(deviceId, "0");
            holder.deviceImage3d.setOnClickListener(listener);
        } else {//单摄像头
            holder.deviceImage.updateImage(deviceId, "0");
            holder.deviceImage.setOnClickListener(listener);
        }

        // Offline devices get the grayest color in DARKEN mode on all six images, hidden ones
        // included.
        if (Constants.DeviceState.OFFLINE == onlineState) {// 离线
            int filter = context.getResources().getColor(R.color.grayest);
            holder.deviceImage.setColorFilter(filter, PorterDuff.Mode.DARKEN);
            holder.deviceImage3d.setColorFilter(filter, PorterDuff.Mode.DARKEN);
            holder.deviceImage0.setColorFilter(filter, PorterDuff.Mode.DARKEN);
            holder.deviceImage1.setColorFilter(filter, PorterDuff.Mode.DARKEN);
            holder.deviceImage2.setColorFilter(filter, PorterDuff.Mode.DARKEN);
            holder.deviceImage3.setColorFilter(filter, PorterDuff.Mode.DARKEN);
        }

        // The name and the multi-lens container are wired for every device type; onClick tells
        // them apart by view id.
        holder.deviceName.setOnClickListener(listener);
        holder.moreCameraLayout.setOnClickListener(listener);
        return convertView;
    }

    @SuppressLint("NewApi")
    public class MyOnClickListener implements View.OnClickListener {
        DeviceVO mDeviceVO = new DeviceVO();
        int position;

        public MyOnClickListener(DeviceVO deviceVO, int position) {
            mDeviceVO = deviceVO;
            this.position = position;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onClick(View view) {
            // Taps that Utils.isFastDoubleClick reports as a fast repeat are dropped before any
            // routing.
            if (Utils.isFastDoubleClick()) {
                return;
            }

            // Each branch returns early when AdapterUtil.isValidate is true for the record. Off
            // Wi-Fi it calls usedFrafficDemo with a type code: 3 for single camera, 4 for
            // multi-lens, 5 for 3D. On Wi-Fi it calls the matching operateDemo method.
            int id = view.getId();
            if (id == R.id.iv_device_img) {//单摄像头
                if (AdapterUtil.isValidate(context, mDeviceVO)) {
                    return;
                }
                if (!Utils.isWifi(context)) {
                    AdapterUtil.usedFrafficDemo(context, 3, mDeviceVO);
                } else {
                    AdapterUtil.operateDemoIPC(context, mDeviceVO);
                }
            } else if (id == R.id.tv_device_name) {//设备名称，按设备类型打开
                if (AdapterUtil.isValidate(context, mDeviceVO)) {
                    return;
                }
                String deviceId = mDeviceVO.getDid();

                // The name follows the same index-5 test as getView, so tapping it acts like
                // tapping that device type's thumbnail.
                if (deviceId.substring(5, 6).toUpperCase().equals("N")) {//多镜头
                    if (!Utils.isWifi(context)) {
                        AdapterUtil.usedFrafficDemo(context, 4, mDeviceVO);
                    } else {
                        AdapterUtil.operateDemoNVR(context, mDeviceVO);
                    }
                } else if (deviceId.substring(5, 6).toUpperCase().equals("Q")) {//3d摄像头
                    if (!Utils.isWifi(context)) {
                        AdapterUtil.usedFrafficDemo(context, 5, mDeviceVO);
                    } else {
                        AdapterUtil.operateDemo3D(context, mDeviceVO);
                    }
                } else {//单镜头
                    if (!Utils.isWifi(context)) {
                        AdapterUtil.usedFrafficDemo(context, 3, mDeviceVO);
                    } else {
                        AdapterUtil.operateDemoIPC(context, mDeviceVO);
                    }
                }
            } else if (id == R.id.ll_more_camera) {//多镜头
                if (AdapterUtil.isValidate(context, mDeviceVO)) {
                    return;
                }
                if (!Utils.isWifi(context)) {
                    AdapterUtil.usedFrafficDemo(context, 4, mDeviceVO);
                } else {
                    AdapterUtil.operateDemoNVR(context, mDeviceVO);
                }
            } else if (id == R.id.iv_device_img_3d) {//3d摄像头
                if (AdapterUtil.isValidate(context, mDeviceVO)) {
                    return;
                }
                if (!Utils.isWifi(context)) {
                    AdapterUtil.usedFrafficDemo(context, 5, mDeviceVO);
                } else {
                    AdapterUtil.operateDemo3D(context, mDeviceVO);
                }
            }
        }

    }

    /**
     * Cached children of one inflated row, filled once and then reused through the view tag.
     */
    class DeviceDemoViewHolder {
        TextView deviceName, playCount, offlineText;
        ProgressBar onlineProgress;
        RoundImageView deviceImage, deviceImage0, deviceImage1, deviceImage2, deviceImage3;
        ImageView deleteIcon, modifyIcon, setIcon, offlineImage;
        LinearLayout moreCameraLayout;//多镜头父布局
        CircleImageView deviceImage3d;
    }

    /**
     * Replaces the list by reference and calls notifyDataSetChanged, so the attached view re-reads
     * getCount and rebuilds visible rows through getView.
     */
    public void update(List<DeviceVO> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
