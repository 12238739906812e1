/*
 * Binds DeviceVO records to rows of the same item layout with HeaderView thumbnails, telling apart
 * only multi-lens devices, whose id has "N" at index 5, from single-camera ones. It shows a text
 * online-state label and an offline content block. Its listener handles only the single image and
 * the multi-lens container. getView resets per-row state on reused rows before binding the current
 * record, and update swaps the list and triggers a redraw.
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
import com.solvitix.iphome.widget.HeaderView;

import java.util.List;

import app.common.util.text.check.ResponseChecker;

/**
 * Reads its list by reference on every call, so the list must stay non-null while attached.
 */
public class DeviceDemoAdapter_bak extends BaseAdapter {

    private List<DeviceVO> list;
    private Context context;

    public DeviceDemoAdapter_bak(Context context, List<DeviceVO> list) {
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
        // Ids equal positions and so shift when update changes the list.
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceDemoBakViewHolder holder;
        // Children are looked up once per inflated row; the holder rides on the view tag for
        // reuse.
        if (convertView == null) {
            holder = new DeviceDemoBakViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_demo_list, parent, false);

            holder.deviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.playCount = (TextView) convertView.findViewById(R.id.tv_play_count);
            holder.onlineProgress = (ProgressBar) convertView.findViewById(R.id.pb_device_online);
            holder.onlineText = (TextView) convertView.findViewById(R.id.tv_device_online);
            holder.offlineContent = (LinearLayout) convertView.findViewById(R.id.ll_offline_content);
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
            holder = (DeviceDemoBakViewHolder) convertView.getTag();
        }

        // 数据设置
        DeviceVO deviceVO = list.get(position);

        String deviceId = deviceVO.getDid();
        int flag = 0;
        // Only "N" at index 5, in either case, selects the four-image layout with flag 1; any
        // other value, "Q" included, falls back to the single image with flag 0. The did needs at
        // least six characters.
        if (deviceId.substring(5, 6).toUpperCase().equals("N")) {//多镜头N  单镜头其他
            holder.moreCameraLayout.setVisibility(View.VISIBLE);
            holder.deviceImage.setVisibility(View.GONE);
            flag = 1;
        } else {
            holder.moreCameraLayout.setVisibility(View.GONE);
            holder.deviceImage.setVisibility(View.VISIBLE);
            flag = 0;
        }
        // The offline block is hidden on every bind and shown again only for the OFFLINE state, so
        // reused rows do not keep it.
        holder.offlineContent.setVisibility(View.GONE);

        // 设备是否在线
        Integer isonline = 0;
        // A null or empty state becomes 0, which matches ONLINE or OFFLINE only if one of those
        // constants is 0.
        if (ResponseChecker.isEmpty(deviceVO.getIsOnline())) {
            isonline = 0;
        } else {
            isonline = deviceVO.getIsOnline();
        }
        // 清除颜色值
        holder.deviceImage.clearColorFilter();
        // Tints from an earlier offline device are removed before the state is checked, since they
        // are only ever added, never cleared, below.
        holder.deviceImage0.clearColorFilter();
        holder.deviceImage1.clearColorFilter();
        holder.deviceImage2.clearColorFilter();
        holder.deviceImage3.clearColorFilter();

        int onlineResource = 0;
        int onlineString = 0;
        if (Constants.DeviceState.ONLINE == isonline)// 在线
        {
            onlineResource = R.drawable.online_icon;
            onlineString = R.string.online;

        } else if (Constants.DeviceState.OFFLINE == isonline)// 离线
        {
            onlineResource = R.drawable.no_online_icon;
            onlineString = R.string.offline;
            // 内容框显示
            holder.offlineContent.setVisibility(View.VISIBLE);

        }
        // A recognized state hides the spinner and writes the same state string to onlineText and
        // offlineText, with its icon in offlineImage. An unrecognized one shows the spinner and
        // hides onlineText.
        if (onlineResource > 0) {// 设置item控件的显示与隐藏
            holder.onlineProgress.setVisibility(View.GONE);
            holder.onlineText.setVisibility(View.VISIBLE);

            Drawable drawable = context.getResources().getDrawable(onlineResource);
            holder.offlineImage.setImageDrawable(drawable);
            String state = context.getResources().getString(onlineString);
            holder.onlineText.setText(state);
            holder.offlineText.setText(state);
        } else {
            holder.onlineProgress.setVisibility(View.VISIBLE);
            holder.onlineText.setVisibility(View.GONE);
        }

        // 设备名称
        holder.deviceName.setText(deviceVO.getName());
        //PlayCount
        Integer play_count = 0;
        // A null play count is shown as 0 through the play_count format string.
        if (deviceVO.getPlayCount() != null) {
            play_count = deviceVO.getPlayCount();
        }
        holder.playCount.setText(context.getString(R.string.play_count, play_count));

        // One listener per binding, holding this row's record so reused rows act on the device
        // they show.
        MyOnClickListener listener = new MyOnClickListener(deviceVO);
        // 缩略图
        if (flag > 0) {
            holder.deviceImage0.updateImage(deviceId, "0");
            holder.deviceImage1.updateImage(deviceId, "1");
            holder.deviceImage2.updateImage(deviceId, "2");
            holder.deviceImage3.updateImage(deviceId, "3");
        } else {
            holder.deviceImage.updateImage(deviceId, "0");
            holder.deviceImage.setOnClickListener(listener);
        }

        // Offline rows darken all five images with the grayest color.
        if (Constants.DeviceState.OFFLINE == isonline)// 离线
        {
            int filter = context.getResources().getColor(R.color.grayest);
            holder.deviceImage.setColorFilter(filter, PorterDuff.Mode.DARKEN);
            holder.deviceImage0.setColorFilter(filter, PorterDuff.Mode.DARKEN);
            holder.deviceImage1.setColorFilter(filter, PorterDuff.Mode.DARKEN);
            holder.deviceImage2.setColorFilter(filter, PorterDuff.Mode.DARKEN);
            holder.deviceImage3.setColorFilter(filter, PorterDuff.Mode.DARKEN);
        }

        // The container gets the listener on every row, also while it is hidden for single-camera
        // devices.
        holder.moreCameraLayout.setOnClickListener(listener);
        return convertView;
    }

    @SuppressLint("NewApi")
    public class MyOnClickListener implements View.OnClickListener {
        DeviceVO mDeviceVO = new DeviceVO();

        public MyOnClickListener(DeviceVO deviceVO) {
            mDeviceVO = deviceVO;
        }

        @Override
        public void onClick(View view) {
            // Fast repeated taps, as judged by Utils.isFastDoubleClick, are ignored.
            if (Utils.isFastDoubleClick()) {
                return;
            }

            // Both branches return early when AdapterUtil.isValidate is true. Off Wi-Fi they call
            // usedFrafficDemo with code 3 for single camera or 4 for multi-lens; on Wi-Fi they
            // call operateDemoIPC or operateDemoNVR.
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
            } else if (id == R.id.ll_more_camera) {//多镜头
                if (AdapterUtil.isValidate(context, mDeviceVO)) {
                    return;
                }
                if (!Utils.isWifi(context)) {
                    AdapterUtil.usedFrafficDemo(context, 4, mDeviceVO);
                } else {
                    AdapterUtil.operateDemoNVR(context, mDeviceVO);
                }

            }

        }

    }

    /**
     * Cached children of one inflated row, filled once and reused via the view tag.
     */
    class DeviceDemoBakViewHolder {
        TextView deviceName;
        TextView onlineText, playCount, offlineText;
        ProgressBar onlineProgress;
        HeaderView deviceImage, deviceImage0, deviceImage1, deviceImage2, deviceImage3;
        ImageView offlineImage;
        LinearLayout offlineContent;
        LinearLayout moreCameraLayout;//多镜头父布局
    }

    /**
     * Swaps in the new list by reference and notifies the view so it rebinds visible rows.
     */
    public void update(List<DeviceVO> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
