/*
 * Shows devices found by Wi-Fi scanning, Bluetooth discovery and LAN search in one RecyclerView.
 * They are stored in a private collection of three lists and ordered LAN first, then Bluetooth,
 * then Wi-Fi. Each successful set or add updates the collection, calls onAdapterNotify while any
 * rows exist, and refreshes the whole list. The UI upgrade level chooses between the original row,
 * which can show all three kinds, and the v2 row, which is filled only for Wi-Fi entries. In check
 * mode, row taps toggle enabled LAN devices instead of reaching the listener, and getCheckedItem
 * collects those devices.
 */
package com.app.jagles.sdk.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.DrawableIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dev.DeviceType;
import com.app.jagles.sdk.dev.UIUpgrade;
import com.app.jagles.sdk.pojo.LanDeviceInfo;
import com.app.jagles.sdk.utils.DeviceTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceScanRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read only in onCreateViewHolder, so a change affects only holders created after it. Holders
     * that already exist keep their layout.
     */
    private UIUpgrade mUIUpgradeLevel = UIUpgrade.Origin;
    private OnDeviceItemChangedListener mOnDeviceItemChangedListener;
    private DeviceCollection mDataCollection;
    private Context mContext;
    /**
     * Check mode, read while binding LAN rows, on taps and in getCheckedItem. Setting it does not
     * refresh the rows by itself.
     */
    private boolean mCheckEnabled;


    public DeviceScanRecyclerAdapter(Context context) {
        mContext = context;
        mDataCollection = new DeviceCollection();
    }

    /**
     * Any item that is neither a Wi-Fi nor a Bluetooth entry is treated as a LanDeviceInfo, the
     * only other type the collection stores.
     */
    private void bindDeviceItem(Object objItem, DeviceItemHolder holder) {
        if (objItem instanceof DeviceCollection.WifiEntry) {
            bindWifiData(objItem, holder);
        } else if (objItem instanceof DeviceCollection.BluetoothEntry) {
            bindBTData(objItem, holder);
        } else {
            bindLanData(objItem, holder);
        }
    }

    /**
     * v2 rows are filled only for Wi-Fi entries. LAN and Bluetooth positions are left with
     * whatever the holder showed before.
     */
    private void bindDeviceItemV2(Object objItem, DeviceItemV2Holder holder) {
        if (objItem instanceof DeviceCollection.WifiEntry) {
            bindWifiData(objItem, holder);
        }
    }

    /**
     * Shows the id derived from the Bluetooth device name next to a fixed Bluetooth icon.
     */
    private void bindBTData(Object objItem, DeviceItemHolder holder) {
        DeviceCollection.BluetoothEntry btEntry = (DeviceCollection.BluetoothEntry) objItem;
        holder.iconIv.setVisibility(View.VISIBLE);
        holder.iconIv.setImageResource(DrawableIds.device_icon_bluetooth);
        holder.contentTv.setText(btEntry.getEseeId());
    }

    private void bindLanData(Object objItem, DeviceItemHolder holder) {
        LanDeviceInfo lanDeviceInfo = (LanDeviceInfo) objItem;

        // Enabled devices get the darker text colour and disabled ones the faint colour. The same
        // flag decides in onItemClicked whether a tap has any effect.
        if (lanDeviceInfo.isEnabled()) {
            holder.contentTv.setTextColor(mContext.getResources().getColor(ColorRes.common_utils_black_80_transparent));
        } else {
            holder.contentTv.setTextColor(mContext.getResources().getColor(ColorRes.common_utils_black_20_transparent));
        }

        // In check mode the arrow is hidden and the icon shows the checked state. The icon's
        // visibility is set further below.
        if (mCheckEnabled) {
            holder.nextIv.setVisibility(View.INVISIBLE);
            holder.iconIv.setImageResource(lanDeviceInfo.isChecked() ? DrawableIds.icon_profile_elect : DrawableIds.icon_profile_choose_2);
        } else {
            holder.iconIv.setVisibility(View.GONE);
        }

        holder.contentTv.setText(lanDeviceInfo.getEseeId());

        // The second text appears only when the model equals the NVR type's name. A null model
        // hides it.
        if (lanDeviceInfo.getModel() != null && lanDeviceInfo.getModel().equals(DeviceType.NVR.getName())) {
            holder.content2Tv.setVisibility(View.VISIBLE);
            holder.content2Tv.setText(lanDeviceInfo.getModel());
        } else {
            holder.content2Tv.setVisibility(View.GONE);
        }

        // Icon visibility is decided last. Check mode always shows it. Otherwise a getWired value
        // of 1 shows the third Wi-Fi image, and any other value hides the icon.
        if (mCheckEnabled) {
            holder.iconIv.setVisibility(View.VISIBLE);
        } else if (lanDeviceInfo.getWired() == 1){
            holder.iconIv.setVisibility(View.VISIBLE);
            holder.iconIv.setImageResource(DrawableIds.icon_add_wifi_3);
        } else {
            holder.iconIv.setVisibility(View.GONE);
        }
    }

    /**
     * Ordered from weakest to strongest signal and indexed by getLevelIndex, which returns 0 to 2.
     */
    private static final int WIFI_IMG_LIST[] = new int[]{
            DrawableIds.icon_add_wifi_1, DrawableIds.icon_add_wifi_2, DrawableIds.icon_add_wifi_3
    };

    /**
     * Any holder that is not a DeviceItemHolder is cast to DeviceItemV2Holder; onCreateViewHolder
     * creates only these two types. v2 rows show a fixed scan icon and a prefixed label instead of
     * signal strength.
     */
    private void bindWifiData(Object objItem, RecyclerView.ViewHolder holder) {
        DeviceCollection.WifiEntry wifiEntry = (DeviceCollection.WifiEntry) objItem;
        int index = getLevelIndex(wifiEntry.getResult().level);

        if (holder instanceof DeviceItemHolder) {
            DeviceItemHolder deviceItemHolder = (DeviceItemHolder) holder;
            deviceItemHolder.iconIv.setVisibility(View.VISIBLE);
            deviceItemHolder.iconIv.setImageResource(WIFI_IMG_LIST[index]);
            deviceItemHolder.contentTv.setText(wifiEntry.getEseeId());
        } else {
            DeviceItemV2Holder deviceItemV2Holder = (DeviceItemV2Holder) holder;
            deviceItemV2Holder.iconIv.setImageResource(DrawableIds.icon_add_device_scan_list);

            deviceItemV2Holder.contentTv.setText(mContext.getResources().getString(SrcStringManager
                    .SRC_devicelist_device) + " " + wifiEntry.getEseeId());
        }

    }

    // Maps the signal level (dBm) to an index into WIFI_IMG_LIST, weakest first.
    private int getLevelIndex(int rawLevel) {
        // The absolute value is used, so -55 gives 55 and index 2, -70 gives 70 and index 1, and
        // -85 gives index 0. The boundaries fall to the stronger side: exactly 80 gives 1 and
        // exactly 60 gives 2.
        int level = Math.abs(rawLevel);
        if (level > 80) {
            return 0;
        }
        if (level > 60) {
            return 1;
        }
        return 2;
    }

    public boolean isEmptyWifi() {
        // Counts only Wi-Fi entries, so this is true even when LAN or Bluetooth rows exist.
        return mDataCollection.getWifiList().size() == 0;
    }

    /**
     * Returns false only for a null list, which leaves the rows unchanged. Any other list replaces
     * every Wi-Fi entry, and an empty list clears them all. onAdapterNotify depends on the total
     * count, so it still fires when the Wi-Fi list is empty but other rows remain.
     */
    public boolean setData(List<ScanResult> results) {
        if (!mDataCollection.setScanResults(results)) {
            return false;
        }

        if (mDataCollection.getCount() > 0) {
            if (mOnDeviceItemChangedListener != null) {
                mOnDeviceItemChangedListener.onAdapterNotify();
            }
        }
        notifyDataSetChanged();
        return true;
    }

    /**
     * Returns false for a null or duplicate device, and in that case there is neither a
     * notification nor a refresh.
     */
    public boolean addData(BluetoothDevice device) {
        if (!mDataCollection.addBluetoothDevice(device)) {
            return false;
        }
        if (mDataCollection.getCount() > 0) {
            if (mOnDeviceItemChangedListener != null) {
                mOnDeviceItemChangedListener.onAdapterNotify();
            }
        }
        notifyDataSetChanged();
        return true;
    }

    /**
     * Returns -1 when the device is rejected. Otherwise it returns the device's index in the LAN
     * list, which is also its adapter position because LAN items come first.
     */
    public int addData(LanDeviceInfo device) {
        int rst = mDataCollection.addLanDevice(device);
        if (rst < 0) {
            return rst;
        }

        if (mDataCollection.getCount() > 0) {
            if (mOnDeviceItemChangedListener != null) {
                mOnDeviceItemChangedListener.onAdapterNotify();
            }
        }
        notifyDataSetChanged();
        return rst;
    }

    /**
     * Nothing is refreshed here; the caller must refresh the list for the new mode to show.
     */
    public void setCheckEnabled(boolean enabled) {
        this.mCheckEnabled = enabled;
    }

    /**
     * Returns an empty list when check mode is off, even if some devices are still flagged as
     * checked. Null entries are skipped.
     */
    public List<Object> getCheckedItem() {
        List<Object> checkedItemList = new ArrayList<>();
        if (mCheckEnabled) {
            List<LanDeviceInfo> devices = mDataCollection.getLanList();
            for (LanDeviceInfo device : devices) {
                if (device != null && device.isChecked()) {
                    checkedItemList.add(device);
                }
            }
        }
        return checkedItemList;
    }


    public boolean isEmpty() {
        return mDataCollection.getCount() == 0;
    }

    /**
     * onDeviceItemClicked receives the tapped view, the device id and the raw payload: a
     * ScanResult, a BluetoothDevice or a LanDeviceInfo. onAdapterNotify follows a successful add
     * or set that leaves at least one row.
     */
    public interface OnDeviceItemChangedListener {
        void onDeviceItemClicked(View view, String deviceText, Object o);

        void onAdapterNotify();
    }

    public void setOnDeviceItemChangedListener(OnDeviceItemChangedListener onDeviceItemChangedListener) {
        this.mOnDeviceItemChangedListener = onDeviceItemChangedListener;
    }

    public void setUIUpgradeLevel(UIUpgrade level) {
        mUIUpgradeLevel = level;
    }

    /**
     * viewType is ignored; the layout follows the upgrade level alone. It is inflated without a
     * parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseDeviceItemHolder holder;
        if (mUIUpgradeLevel.is(UIUpgrade.Origin)) {
            View view = LayoutInflater.from(mContext).inflate(LayoutIds.device_item_device_scan, null);
            holder = new DeviceItemHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(LayoutIds.device_item_device_scan_v2, null);
            holder = new DeviceItemV2Holder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position out of range gives null, and the holder is then left unchanged.
        Object itemObj = mDataCollection.getItem(position);
        if (itemObj == null) {
            return;
        }
        if (holder instanceof DeviceItemHolder) {
            DeviceItemHolder deviceItemHolder = (DeviceItemHolder) holder;
            bindDeviceItem(itemObj, deviceItemHolder);
        } else if (holder instanceof DeviceItemV2Holder) {
            DeviceItemV2Holder deviceItemV2Holder = (DeviceItemV2Holder) holder;
            bindDeviceItemV2(itemObj, deviceItemV2Holder);
        }
    }

    @Override
    public int getItemCount() {
        return mDataCollection.getCount();
    }

    /**
     * Holds the three device lists and maps one flat position across them: LAN, then Bluetooth,
     * then Wi-Fi.
     */
    private static class DeviceCollection {
        private List<WifiEntry> wifiList;
        private List<BluetoothEntry> bluetoothList;
        private List<LanDeviceInfo> lanList;

        public DeviceCollection() {
            wifiList = new ArrayList<>();
            bluetoothList = new ArrayList<>();
            lanList = new ArrayList<>();
        }

        /**
         * Replaces the Wi-Fi list instead of merging into it. Each result becomes an entry whose
         * id is derived from its SSID, and results are not filtered.
         */
        private boolean setScanResults(List<ScanResult> scanResults) {
            if (scanResults == null) {
                return false;
            }
            wifiList.clear();
            for (ScanResult result : scanResults) {
                WifiEntry entry = new WifiEntry();
                entry.setEseeId(DeviceTool.getEseeIdFromSSID(result.SSID));
                entry.setResult(result);
                wifiList.add(entry);
            }
            return true;
        }

        /**
         * A device counts as a duplicate if it has the same address, or the same name together
         * with the same type or a new type of LE. For example, with a classic device named X
         * listed, a new LE device X is rejected. In the reverse order, an LE X listed and a
         * classic X arriving, the new device is accepted.
         */
        private boolean addBluetoothDevice(BluetoothDevice device) {
            if (device == null) {
                return false;
            }
            for (BluetoothEntry entry : bluetoothList) {
                BluetoothDevice dev = entry.getDevice();
                if (dev.getAddress().equals(device.getAddress())) {
                    return false;
                }
                if (dev.getName().equals(device.getName()) && (dev.getType() == device.getType() || device.getType() == BluetoothDevice.DEVICE_TYPE_LE)) {
                    return false;
                }
            }
            BluetoothEntry entry = new BluetoothEntry();
            entry.setEseeId(DeviceTool.getEseeIdFromSSID(device.getName()));
            entry.setDevice(device);
            bluetoothList.add(entry);
            return true;
        }

        /**
         * When the device has no id, one is derived from its device ID and written back onto the
         * caller's object. The device is rejected with -1 when no id can be derived or the id is
         * already listed.
         */
        private int addLanDevice(LanDeviceInfo deviceInfo) {
            if (deviceInfo == null) {
                return -1;
            }
            if (deviceInfo.getEseeId() == null) {
                String eseeId = DeviceTool.getEseeIdFromSSID(deviceInfo.getDeviceID());
                if (eseeId == null) {
                    return -1;
                }
                deviceInfo.setEseeId(eseeId);
            }
            for (LanDeviceInfo dev : lanList) {
                if (dev.getEseeId().equals(deviceInfo.getEseeId())) {
                    return -1;
                }
            }
            lanList.add(deviceInfo);
            return lanList.size() - 1;
        }


        public int getCount() {
            return bluetoothList.size() + wifiList.size() + lanList.size();
        }

        public List<WifiEntry> getWifiList() {
            return wifiList;
        }


        private List<LanDeviceInfo> getLanList() {
            return lanList;
        }

        /**
         * Example with 2 LAN, 1 Bluetooth and 3 Wi-Fi items: position 4 passes the LAN check,
         * becomes 2, is not below 1, and maps to wifiPos 1.
         */
        private Object getItem(int position) {
            if (position < 0 || position >= getCount()) {
                return null;
            }

            if (position < lanList.size()) {
                return lanList.get(position);
            }
            position -= lanList.size();

            if (position < bluetoothList.size()) {
                return bluetoothList.get(position);
            }

            int wifiPos = position - bluetoothList.size();
            if (wifiPos >= 0 && wifiPos < wifiList.size()) {
                return wifiList.get(wifiPos);
            }
            return null;
        }

        /**
         * Pairs a Wi-Fi scan result with the id derived from its SSID.
         */
        private static class WifiEntry {
            private String eseeId;
            private ScanResult result;

            public String getEseeId() {
                return eseeId;
            }

            public ScanResult getResult() {
                return result;
            }

            public void setEseeId(String eseeId) {
                this.eseeId = eseeId;
            }

            public void setResult(ScanResult result) {
                this.result = result;
            }
        }

        /**
         * Pairs a discovered Bluetooth device with the id derived from its name.
         */
        private static class BluetoothEntry {
            private String eseeId;
            private BluetoothDevice device;

            public String getEseeId() {
                return eseeId;
            }

            public void setEseeId(String eseeId) {
                this.eseeId = eseeId;
            }

            public BluetoothDevice getDevice() {
                return device;
            }

            public void setDevice(BluetoothDevice device) {
                this.device = device;
            }
        }


    }

    /**
     * Row holder for the original layout, which adds a second text line and a trailing arrow
     * image.
     */
    public class DeviceItemHolder extends BaseDeviceItemHolder {
        @BindView(ViewIds.content2_tv)
        TextView content2Tv;
        @BindView(ViewIds.next_iv)
        ImageView nextIv;

        public DeviceItemHolder(View itemView) {
            super(itemView);
            // Under right-to-left locales the arrow is turned 180 degrees so it points in the
            // reading direction.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                nextIv.setRotation(180);
            }
        }
    }

    /**
     * Row holder for the v2 layout. Its add button runs the same handling as a tap on the row.
     */
    public class DeviceItemV2Holder extends BaseDeviceItemHolder {
        @BindView(ViewIds.add_btn)
        Button addBtn;

        public DeviceItemV2Holder(View itemView) {
            super(itemView);
            addBtn.setText(SrcStringManager.SRC_add);
        }

        @OnClick(ViewIds.add_btn)
        void onAddClicked(View view) {
            super.onItemClicked(view);
        }
    }

    /**
     * Row holder fields shared by both layouts. They are filled by ButterKnife, which also wires
     * row taps to onItemClicked.
     */
    public class BaseDeviceItemHolder extends RecyclerView.ViewHolder {
        @BindView(ViewIds.icon_iv)
        ImageView iconIv;
        @BindView(ViewIds.content_tv)
        TextView contentTv;
        @BindView(ViewIds.item_rl)
        RelativeLayout itemRl;

        public BaseDeviceItemHolder(View itemView) {
            super(itemView);

            // Binding happens here, before subclass constructor bodies run, so nextIv and addBtn
            // are already set when those bodies use them.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(ViewIds.item_rl)
        public void onItemClicked(View view) {
            // getAdapterPosition may return -1 while an update is pending. getItem then returns
            // null and the tap is ignored.
            int pos = getAdapterPosition();

            Object data = mDataCollection.getItem(pos);
            if (data == null) {
                return;
            }
            // In check mode only enabled LAN devices toggle, and the listener is not called.
            // notifyItemChanged rebinds just that row so its icon follows the new state.
            if (mCheckEnabled) {
                if (!(data instanceof LanDeviceInfo) || !((LanDeviceInfo) data).isEnabled()) {
                    return;
                }
                LanDeviceInfo dev = (LanDeviceInfo) data;
                dev.setChecked(!dev.isChecked());
                notifyItemChanged(pos);
                return;
            }
            // For Wi-Fi and Bluetooth items the listener receives the underlying ScanResult or
            // BluetoothDevice, not the entry. LAN devices are passed as they are, and taps on
            // disabled ones are ignored.
            String eseeId;
            if (data instanceof DeviceCollection.WifiEntry) {
                DeviceCollection.WifiEntry wifiEntry = (DeviceCollection.WifiEntry) data;
                eseeId = wifiEntry.getEseeId();
                data = wifiEntry.getResult();
            } else if (data instanceof DeviceCollection.BluetoothEntry) {
                DeviceCollection.BluetoothEntry btEntry = (DeviceCollection.BluetoothEntry) data;
                eseeId = btEntry.getEseeId();
                data = btEntry.getDevice();
            } else {
                LanDeviceInfo landeviceInfo = (LanDeviceInfo) data;
                if (!landeviceInfo.isEnabled()) {
                    return;
                }
                eseeId = landeviceInfo.getEseeId();
            }
            if (mOnDeviceItemChangedListener != null) {
                mOnDeviceItemChangedListener.onDeviceItemClicked(view, eseeId, data);
            }

        }
    }
}
