/*
 * Shows each device from the FList returned by getInstance() as a list row, with its name, status
 * text, type icon, push toggle, a pinned badge on the first row, and either one preview image or a
 * four-channel preview grid. Every row's taps go to a MyOnClickListener, which routes by view id
 * to playback, edit, settings, push subscription or a popup menu, while a long press on the main
 * preview asks the fragment to delete the device. The popup menu can pin the device to the top by
 * rewriting FList, share a QR code of its did, or delete it. Rows read FList on every call, so any
 * change to FList needs notifyDataSetChanged (or selectView/update) to redraw.
 */
package com.solvitix.iphome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.DeviceAddActivity;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.PopupMenuVO;
import com.solvitix.iphome.fragment.local.HomeLocalFragment;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.QRCodeUtil;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.HeaderView;
import com.solvitix.iphome.widget.PopupMenuOperate;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.ConstantsCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表 门铃
 */
public class DeviceDoorbellAdapter extends BaseAdapter {

    /**
     * Provides delete, subscribe and the audio-permission check, and supplies the activity used
     * for inflation and for the AdapterUtil calls.
     */
    private HomeLocalFragment homeFragment;
    /**
     * Fetched once in the constructor; getCount, getItem and getView read it on each call, so its
     * contents are the adapter's data.
     */
    private FList flist;
    private Activity activity;
    /**
     * 一级菜单，0 = 置顶；1=分享；2=删除
     */
    private static final int MENU_TOP = 0;
    /**
     * The tags must stay distinct, because onItemClick picks the action by tag, not by menu
     * position.
     */
    private static final int MENU_SHARE = 1;
    private static final int MENU_DELETE = 2;

    /**
     * Replaced each time operateMore runs; the menu's click handler reads this field to hide
     * itself, so it always refers to the most recently shown menu.
     */
    private PopupMenuOperate popupMenuOperate;

    public DeviceDoorbellAdapter(Activity activity, HomeLocalFragment homeFragment) {
        this.activity = activity;
        this.homeFragment = homeFragment;
        flist = FList.getInstance();
    }

    private static String getMimeType(String file) {
        MediaMetadataRetriever m = new MediaMetadataRetriever();
        String mime = "image/*";
        if (file != null) {
            try {
                m.setDataSource(file);
                String type = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                if (type != null) {
                    mime = type;
                }
            } catch (RuntimeException r) {
            }
        }
        try {
            m.release();
        } catch (Exception e) {
        }
        return mime;
    }

    private List<PopupMenuVO> initPopupMenu() {
        List<PopupMenuVO> menus = new ArrayList<PopupMenuVO>();
        // The first argument is the tag that operateMore switches on; the other numeric arguments
        // are passed through unchanged.
        menus.add(new PopupMenuVO(MENU_TOP, activity.getString(R.string.menu_top), R.drawable.top, 0, 3));
        menus.add(new PopupMenuVO(MENU_SHARE, activity.getString(R.string.menu_share), R.drawable.share_blue, 0, 3));
        // delete menu
        menus.add(new PopupMenuVO(MENU_DELETE, activity.getString(R.string.menu_delete), R.drawable.delete, 0, 3));

        return menus;
    }

    /**
     * Builds a fresh three-entry menu anchored at the tapped view; device and position are
     * captured from the row the view belongs to.
     */
    private void operateMore(View moreView, final DeviceVO device, final int position) {
        final List<PopupMenuVO> menus = initPopupMenu();

        popupMenuOperate = new PopupMenuOperate(activity, menus, 100, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The index is looked up in the same menus list that was given to the popup, so it
                // maps to the entry that was shown.
                int tag = menus.get(index).getTag();
                switch (tag) {
                    case MENU_SHARE:
                        popupMenuOperate.hideLocation();

                        // The QR code encodes the did and is saved as "<did>.jpg" in the qrcode
                        // folder under SCREENSHOT_DIR, so sharing the same device again writes to
                        // the same file name.
                        Bitmap bitmap = QRCodeUtil.createQRCode(device.getDid());
                        String dir = ConstantsCore.SCREENSHOT_DIR + File.separator + "/qrcode";

                        String name = device.getDid() + ".jpg";
                        PublicFunction.saveImageToGallery(activity, bitmap, dir, name);

                        File address = new File(dir + File.separator + name);

                        // Sharing only happens if the saved file is present; if the save failed,
                        // the tap just closes the menu.
                        if (address.exists()) {
                            shareFile(activity, address);
                        }
                        break;
                    case MENU_DELETE:
                        popupMenuOperate.hideLocation();
                        // Removal is left to the fragment, which receives both the device and its
                        // row position.
                        homeFragment.deleteDevice(device, position);
                        break;

                    case MENU_TOP:
                        popupMenuOperate.hideLocation();
                        top(device, position);
                        break;
                    default:
                        break;
                }

            }

        });
        popupMenuOperate.showLocation(moreView);
    }

    /**
     * Does nothing when the file is null or missing. On API 24 and above it builds a content Uri
     * through FileProvider, choosing the authority from the current OEM; below that it uses a file
     * Uri.
     */
    public static void shareFile(Context mContext, File file) {
        if (file != null && file.exists()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (Utils.g_current_oem == Utils.g_oem_iphome) {
                    uri = FileProvider.getUriForFile(mContext, "com.solvitix.iphome.fileprovider", file);
                } else if (Utils.g_current_oem == Utils.g_oem_urmetview) {
                    uri = FileProvider.getUriForFile(mContext, "com.solvitix.urmet.fileprovider", file);
                }

                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(getMimeType(file.getAbsolutePath()));
            // setFlags replaces every earlier flag, including the read grant added above, so the
            // grant is added again on the next line. NEW_TASK lets a non-Activity context start
            // the chooser.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(Intent.createChooser(share, mContext.getString(R.string.qrcode_share_file)));
        }
    }

    /**
     * Moves the device to the front, keeps all others in their current order and drops any copy
     * with the same did. For example, [A, B, C] pinning C gives [C, A, B]. The device's createTime
     * is set to now before the new list is written back through updateDataAll.
     */
    private void top(DeviceVO device, int position) {
        List<DeviceVO> deviceList = new ArrayList<DeviceVO>();
        List<DeviceVO> flist = FList.getInstance().list();
        device.setCreateTime(System.currentTimeMillis());
        deviceList.add(device);
        for (DeviceVO vo : flist) {
            if (vo.getDid().equals(device.getDid())) {
                continue;
            }
            deviceList.add(vo);
        }
        // Persists the reordered list, then redraws; getView then shows the pinned badge on C,
        // which is now at position 0.
        FList.getInstance().updateDataAll(activity, deviceList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Read live, so the count follows FList without the adapter keeping its own copy.
        return flist.size();
    }

    @Override
    public Object getItem(int position) {
        return flist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever pinning or deleting reorders the
        // list.
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Views are inflated and looked up only for new rows and kept in the tag; recycled rows
        // reuse the holder. Because of this, every state set below is set on both branches, so
        // nothing left over from a previous device shows through.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(homeFragment.getActivity()).inflate(R.layout.item_doorbell_list, parent, false);

            holder.iv_device_icon = (ImageView) convertView.findViewById(R.id.iv_device_icon);
            holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.pb_device_online = (ProgressBar) convertView.findViewById(R.id.pb_device_online);
            holder.tv_device_online = (TextView) convertView.findViewById(R.id.tv_device_online);
            holder.iv_more_set = (ImageView) convertView.findViewById(R.id.iv_more_set);
            holder.ll_push = (LinearLayout) convertView.findViewById(R.id.ll_push);
            holder.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
            holder.ll_setting = (LinearLayout) convertView.findViewById(R.id.ll_setting);
            holder.iv_push = (ImageView) convertView.findViewById(R.id.iv_push);
            holder.tv_push = (TextView) convertView.findViewById(R.id.tv_push);
            holder.iv_device_img = (HeaderView) convertView.findViewById(R.id.iv_device_img);
            holder.ll_more_camera = (LinearLayout) convertView.findViewById(R.id.ll_more_camera);
            holder.iv_device_img = (HeaderView) convertView.findViewById(R.id.iv_device_img);
            holder.iv_device_img0 = (HeaderView) convertView.findViewById(R.id.iv_device_img0);
            holder.iv_device_img1 = (HeaderView) convertView.findViewById(R.id.iv_device_img1);
            holder.iv_device_img2 = (HeaderView) convertView.findViewById(R.id.iv_device_img2);
            holder.iv_device_img3 = (HeaderView) convertView.findViewById(R.id.iv_device_img3);
            holder.ll_offline_content = (LinearLayout) convertView.findViewById(R.id.ll_offline_content);
            holder.iv_offline_img = (ImageView) convertView.findViewById(R.id.iv_offline_img);
            holder.tv_offline_text = (TextView) convertView.findViewById(R.id.tv_offline_text);
            holder.iv_top_view = (ImageView) convertView.findViewById(R.id.iv_top_view);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeviceVO device = flist.get(position);
        String did = device.getDid();
        // Clears the gray offline filter a recycled row may still carry from another device.
        holder.iv_device_img.clearColorFilter();

        holder.tv_device_name.setText(device.getName());
        holder.ll_offline_content.setVisibility(View.GONE);

        // A null or empty online value is treated as 0, and a missing password flag as 1. Values
        // other than OFFLINE or ONLINE keep the "loading" text and show the progress bar.
        int status = ResponseChecker.isEmpty(device.getIsOnline()) ? 0 : device.getIsOnline();
        int validPwd = device.getValidPwd() == null ? 1 : device.getValidPwd();
        String deviceStatus = activity.getString(R.string.loading);
        boolean isSetProg = true;
        if (status == Constants.DeviceState.OFFLINE) {
            deviceStatus = activity.getString(R.string.offline);
            int mColorId = activity.getResources().getColor(R.color.gray); // 灰色
            holder.iv_device_img.setColorFilter(mColorId, PorterDuff.Mode.DARKEN);
            isSetProg = false;
        } else if (status == Constants.DeviceState.ONLINE) {
            deviceStatus = activity.getString(R.string.online);
            // A password flag equal to DevicePwd.FALSE replaces the "online" text with the
            // password-error text. It is only checked for online devices.
            if (!ResponseChecker.isEmpty(validPwd) && validPwd == Constants.DevicePwd.FALSE) {// pwd
                // wrong!
                deviceStatus = activity.getResources().getString(R.string.pwd_error);
            }
            isSetProg = false;
        } else {
            isSetProg = true;
        }

        // The spinner shows only while the state is neither offline nor online.
        holder.pb_device_online.setVisibility(isSetProg ? View.VISIBLE : View.GONE);
        holder.tv_device_online.setText(deviceStatus);

        int deviceIcon = R.drawable.shexiangtou_icon;// 设备图标背影
        // Stays 0 unless the type checks below match; the value is passed as a string to
        // updateImage.
        int imageId = 0;// 设备视频区域背影;
        // A devType of "DB" takes priority over a "wifikit" dataType for the icon and background.
        // The status text set here is replaced again by the AP-mode check further down.
        if ("DB".equals(device.getDevType())) {
            deviceIcon = R.drawable.keshimenling_icon;
            imageId = R.drawable.doorbell_back;
            holder.tv_device_online.setText(activity.getString(R.string.doorbell) + "-" + holder.tv_device_online.getText().toString());

        } else if ("wifikit".equals(device.getDataType())) {
            deviceIcon = R.drawable.nvr_type_icon;
            imageId = R.drawable.info_backgound;
        }

        holder.iv_device_icon.setImageDrawable(activity.getResources().getDrawable(deviceIcon));

        // multi-channel devices and dids of length 9 or 10 hide the "set" button

        if (device.getChannelCount() != null && !"".equals(device.getChannelCount()) && Integer.parseInt(device.getChannelCount()) > 1 || device.getDid().length() == 9 || device.getDid().length() == 10) {
            holder.ll_setting.setVisibility(View.GONE);

        } else {
            holder.ll_setting.setVisibility(View.VISIBLE);
        }

        // A device counts as subscribed only when the flag is non-null and true; the container,
        // icon and label all follow that one value.
        if (device.getSubcribe() != null && device.getSubcribe()) {
            holder.ll_push.setSelected(true);
        } else {
            holder.ll_push.setSelected(false);
        }
        if (device.getSubcribe() != null && device.getSubcribe()) {
            holder.iv_push.setSelected(true);
            holder.tv_push.setText(activity.getString(R.string.list_push_enable));
        } else {
            holder.iv_push.setSelected(false);
            holder.tv_push.setText(activity.getString(R.string.list_push_stop));
        }

        // Only the first row shows the pinned badge; Utils.isZh picks between the Chinese and
        // non-Chinese image.
        if (position == 0) {
            int top = Utils.isZh(activity) ? R.drawable.top_view : R.drawable.top_view_en;
            holder.iv_top_view.setImageDrawable(activity.getResources().getDrawable(top));
            holder.iv_top_view.setVisibility(View.VISIBLE);
        } else {
            holder.iv_top_view.setVisibility(View.GONE);
        }

        // Boolean.parseBoolean is true only for "true", ignoring case, and that shows "AP Mode"
        // instead of the status. Otherwise doorbells get the doorbell prefix in front of the
        // status.
        if(device.getDtype()!=null && Boolean.parseBoolean(device.getDtype())){
            holder.tv_device_online.setText("AP Mode");
        }else if("DB".equals(device.getDevType())){
            holder.tv_device_online.setText(activity.getString(R.string.doorbell) + "-" + deviceStatus);
        }else{
            holder.tv_device_online.setText(deviceStatus);
        }

        // All four channel images are cleared on every bind, whichever layout is shown.
        holder.iv_device_img0.clearColorFilter();
        holder.iv_device_img1.clearColorFilter();
        holder.iv_device_img2.clearColorFilter();
        holder.iv_device_img3.clearColorFilter();
        // A wifikit device or a device with more than one channel shows the four-channel grid with
        // channels "0" to "3" and hides the single preview.
        if ("wifikit".equals(device.getDataType()) || (device.getChannelCount() != null && !"".equals(device.getChannelCount()) && Integer.parseInt(device.getChannelCount()) > 1)) {

            holder.ll_more_camera.setVisibility(View.VISIBLE);
            holder.iv_device_img.setVisibility(View.GONE);
            holder.iv_device_img0.updateImage(did, "0");
            holder.iv_device_img1.updateImage(did, "1");
            holder.iv_device_img2.updateImage(did, "2");
            holder.iv_device_img3.updateImage(did, "3");
        } else {
            holder.ll_more_camera.setVisibility(View.GONE);
            holder.iv_device_img.setVisibility(View.VISIBLE);
        }


        // New listeners are made on every bind, so a recycled row's handlers always point at the
        // device and position it now shows.
        MyOnClickListener myOnClickListener = new MyOnClickListener(device, position);
        DeleteOnLongClickListener deleteOnLongClickListener = new DeleteOnLongClickListener(device, position);

        // The single preview is updated even when the grid layout has hidden it.
        holder.iv_device_img.updateImage(did, "0", String.valueOf(imageId));

        // A long press on the main preview goes straight to delete, while a normal tap on it and
        // on each other control goes through the shared click listener.
        holder.iv_device_img.setOnLongClickListener(deleteOnLongClickListener);
        holder.iv_device_img.setOnClickListener(myOnClickListener);
        holder.iv_more_set.setOnClickListener(myOnClickListener);
        holder.ll_more_camera.setOnClickListener(myOnClickListener);
        holder.ll_push.setOnClickListener(myOnClickListener);
        holder.ll_edit.setOnClickListener(myOnClickListener);
        holder.ll_setting.setOnClickListener(myOnClickListener);
        return convertView;
    }


    /**
     * Handles every tap-able control of one row, choosing the action by view id. When the
     * one-argument constructor is used, position stays 0.
     */
    public class MyOnClickListener implements View.OnClickListener {
        DeviceVO mDeviceVO = new DeviceVO();
        int position;

        public MyOnClickListener(DeviceVO deviceInfo) {
            this.mDeviceVO = deviceInfo;
        }

        public MyOnClickListener(DeviceVO deviceInfo, int position) {
            this.mDeviceVO = deviceInfo;
            this.position = position;
        }


        @SuppressLint("NewApi")
        @Override
        public void onClick(View view) {

            // Taps that come too quickly after the previous one are ignored.
            if (Utils.isFastDoubleClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_device_img:
                case R.id.ll_more_camera:
                    // Playback stops here without the audio permission; the fragment's check
                    // decides.
                    if(!homeFragment.checkAudioPermission())return;
                    // Wifikit devices skip the validity check; for others, isValidate returning
                    // true ends the tap.
                    if (!"wifikit".equals(mDeviceVO.getDataType())) {
                        if (AdapterUtil.isValidate(activity, mDeviceVO)) {
                            return;
                        }
                    }
                    // On Wi-Fi, the first match wins in this order: wifikit, doorbell,
                    // multi-channel, single camera. Off Wi-Fi, doorbell is checked before wifikit,
                    // so a device matching both opens differently on the two networks. The numeric
                    // codes 7, 1 and 0 are passed unchanged to usedFraffic.
                    if (Utils.isWifi(activity)) {
                        if ("wifikit".equals(mDeviceVO.getDataType())) {
                            AdapterUtil.operateWifiKit(homeFragment.getActivity(), mDeviceVO);
                        } else if ("DB".equals(mDeviceVO.getDevType())) {
                            AdapterUtil.operateDoorbell(homeFragment.getActivity(), mDeviceVO);
                        } else if (mDeviceVO.getChannelCount() != null && !"".equals(mDeviceVO.getChannelCount()) && Integer.parseInt(mDeviceVO.getChannelCount()) > 1) {
                            AdapterUtil.operateNVR(homeFragment.getActivity(), mDeviceVO);
                        } else {
                            AdapterUtil.operateIPC(homeFragment.getActivity(), mDeviceVO);
                        }
                    } else {
                        if ("DB".equals(mDeviceVO.getDevType())) {
                            AdapterUtil.usedFraffic(homeFragment.getActivity(), 7, mDeviceVO);
                        } else if ("wifikit".equals(mDeviceVO.getDataType())) {
                            Log.d("operateWifiKit", "4444444 operateWifiKit");
                            AdapterUtil.operateWifiKit(homeFragment.getActivity(), mDeviceVO);
                        } else if (mDeviceVO.getChannelCount() != null && !"".equals(mDeviceVO.getChannelCount()) && Integer.parseInt(mDeviceVO.getChannelCount()) > 1) {
                            AdapterUtil.usedFraffic(homeFragment.getActivity(), 1, mDeviceVO);
                        } else {
                            AdapterUtil.usedFraffic(homeFragment.getActivity(), 0, mDeviceVO);
                        }
                    }
                    break;
                case R.id.ll_edit:
                    // Opens the add screen in modify mode for this did.
                    Intent intent = new Intent(activity, DeviceAddActivity.class);
                    intent.putExtra("DID", mDeviceVO.getDid());
                    intent.putExtra("isModify", true);
                    activity.startActivity(intent);
                    break;
                case R.id.ll_setting:
                    // Wifikit devices have their own settings screen; all others use the general
                    // one.
                    if ("wifikit".equals(mDeviceVO.getDataType())) {
                        AdapterUtil.operateWifiKitSet(homeFragment.getActivity(), mDeviceVO);
                    } else {
                        AdapterUtil.operateSet(homeFragment.getActivity(), mDeviceVO);
                    }
                    break;
                case R.id.ll_push:

                    // Push requires the validity check with its extra flag, a true enable flag (a
                    // null counts as false), and an OEM other than iphome. Otherwise a
                    // not-supported toast is shown and nothing changes.
                    if (AdapterUtil.isValidate(activity, mDeviceVO, true)) {
                        return;
                    }
                    if (mDeviceVO.getEnable() == null || !mDeviceVO.getEnable() ) {
                        Toast.makeShort(activity, activity.getString( R.string.device_unsupport));
                        return;

                    }
                    if(Utils.g_current_oem ==Utils.g_oem_iphome ){
                        Toast.makeShort(activity, activity.getString( R.string.device_unsupport));
                        return;
                    }
                    // Only the tapped container's selected state flips right away; the icon and
                    // label catch up on the next getView, which reads the updated subscribe flag.
                    boolean isSelect = !view.isSelected();
                    view.setSelected(isSelect);
                    mDeviceVO.setSubcribe(isSelect);
                    homeFragment.subcribe(mDeviceVO);
                    break;
                case R.id.iv_more_set:
                    // The menu is anchored at the tapped more button and works on this row's
                    // device and position.
                    operateMore(view, mDeviceVO, position);
                    break;

            }
        }
    }

    /**
     * Asks the fragment to delete the bound device on a long press, with no confirmation at this
     * level.
     */
    public class DeleteOnLongClickListener implements View.OnLongClickListener {
        DeviceVO mDeviceVO = new DeviceVO();
        int position;

        public DeleteOnLongClickListener(DeviceVO deviceInfo, int position) {
            this.mDeviceVO = deviceInfo;
            this.position = position;
        }



        @Override
        public boolean onLongClick(View view) {

            homeFragment.deleteDevice(mDeviceVO, position);
            // Returning true consumes the long press, so a normal click does not also fire
            // afterward.
            return true;
        }
    }

    /**
     * Caches one row's views. iv_device_img is the single preview, and iv_device_img0 to 3 form
     * the channel grid inside ll_more_camera. Of the offline group, only ll_offline_content is
     * set, and it is always hidden.
     */
    public class ViewHolder {
        public ImageView iv_device_icon;
        public TextView tv_device_name;
        public ProgressBar pb_device_online;
        public TextView tv_device_online;
        public ImageView iv_more_set;
        public LinearLayout ll_push;
        public LinearLayout ll_edit;
        public LinearLayout ll_setting;

        public ImageView iv_push;
        public TextView tv_push;
        public HeaderView iv_device_img;
        public LinearLayout ll_more_camera;
        public HeaderView iv_device_img0;
        public HeaderView iv_device_img1;
        public HeaderView iv_device_img2;
        public HeaderView iv_device_img3;
        public LinearLayout ll_offline_content;
        public ImageView iv_offline_img;
        public TextView tv_offline_text;
        public ImageView iv_top_view;
    }

    /**
     * 当前数据发生变化，需要进行刷新fragment
     */
    public void selectView() {
        // Redraws all rows from the current FList contents.
        notifyDataSetChanged();
    }

    /**
     * Does the same as selectView: it only triggers a redraw.
     */
    public void update() {
        notifyDataSetChanged();
    }

}
