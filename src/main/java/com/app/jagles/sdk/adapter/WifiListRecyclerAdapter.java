/*
 * Shows a list of Wi-Fi entries, each either a plain String name or a ScanResult, and highlights
 * at most one selected row. setData replaces the whole list. A tap on a row goes through
 * WifiItemHolder, which stores the row's position in mSelectIndex, passes the raw entry to the
 * registered listener and redraws every row. onBindViewHolder then gives the selected position a
 * solid color and every other row a selector drawable. Only clear and cancelSelect reset the
 * selection to -1.
 */
package com.app.jagles.sdk.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class WifiListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> mData;
    /**
     * Adapter position of the highlighted row, or -1 for none; with five entries, tapping the
     * third sets it to 2.
     */
    private int mSelectIndex;
    private OnWifiItemClickListener mOnWifiItemClickListener;
    private Context mContext;

    /**
     * A full redraw is needed so the old highlighted row gets its normal background again.
     */
    public void cancelSelect() {
        mSelectIndex = -1;
        notifyDataSetChanged();
    }

    public WifiListRecyclerAdapter(Context context) {
        mContext = context;
        mSelectIndex = -1;
        mData = new ArrayList<>();
    }

    public void clear() {
        mSelectIndex = -1;
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Scans the list in order and returns the first ScanResult whose SSID equals ssid. String
     * entries are skipped, and null is returned when nothing matches.
     */
    public ScanResult getResult(String ssid) {
        for (Object obj : mData) {
            if (obj instanceof ScanResult) {
                ScanResult result = (ScanResult) obj;
                if (result.SSID.equals(ssid))
                    return result;
            }
        }
        return null;
    }

    public interface OnWifiItemClickListener {
        void OnWifiItemClick(View view, Object obj);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WifiItemHolder wifiHolder = (WifiItemHolder) holder;
        Object obj = mData.get(position);
        // Entries of any other type leave SSIDTv untouched, so the row keeps whatever text the
        // recycled holder last showed.
        if (obj instanceof String) {
            String result = (String) obj;
            wifiHolder.SSIDTv.setText(result);
        } else if (obj instanceof ScanResult) {
            ScanResult result = (ScanResult) obj;
            wifiHolder.SSIDTv.setText(result.SSID);
        }

        // Both branches must run on every bind because holders are recycled; without the else, a
        // reused row would keep an old highlight.
        if (mSelectIndex == position) {
            wifiHolder.itemRl.setBackgroundColor(mContext.getResources().getColor(ColorRes.src_c7));
        } else {
            wifiHolder.itemRl.setBackground(mContext.getResources().getDrawable(DrawableIds.common_utils_selector_item_white_bg));
        }
    }

    /**
     * Copies the elements into mData rather than keeping the caller's list. A non-null argument
     * must be a List, or the cast throws ClassCastException. A null argument leaves the adapter
     * empty.
     */
    public void setData(Object o) {
        mData.clear();
        if (o != null) {
            List<Object> list = (List<Object>) o;
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnWifiItemClickListener(OnWifiItemClickListener onWifiItemClickListener) {
        mOnWifiItemClickListener = onWifiItemClickListener;
    }

    @Override
    public WifiItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the row layout's root are
        // not applied.
        View view = LayoutInflater.from(mContext).inflate(LayoutIds.device_item_wifi_list, null);
        return new WifiItemHolder(view);
    }

    public class WifiItemHolder extends RecyclerView.ViewHolder {
        @BindView(ViewIds.item_rl)
        RelativeLayout itemRl;
        @BindView(ViewIds.ssid_tv)
        TextView SSIDTv;
        @BindView(ViewIds.frequency_tv)
        TextView frequencyTv;

        public WifiItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({ViewIds.item_rl})
        public void onItemClicked(View v) {
            // getAdapterPosition returns -1 while a row is being removed or before layout, so the
            // range check ignores such clicks.
            int position = getAdapterPosition();
            if (position >= 0 && position < mData.size()) {
                // Tapping the row that is already selected does nothing: the listener is not
                // called and nothing is redrawn.
                if (position != mSelectIndex) {
                    mSelectIndex = position;
                    if (mOnWifiItemClickListener != null) {
                        mOnWifiItemClickListener.OnWifiItemClick(v, mData.get(position));
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }
}
