/*
 * Lists devices found by a local network scan, showing each device's did as the title and its IP
 * address below it when one is known. The list may be null, in which case getCount and getItem
 * report nothing. update replaces the list and redraws.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DeviceVO;

import java.util.List;

/**
 * 设备局域wifi扫描适配器
 */
public class LanScanAdapter extends BaseAdapter {

    private Context context;
    private List<DeviceVO> list;

    public LanScanAdapter(Context context, List<DeviceVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void update(List<DeviceVO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View item = view;
        if (item == null) {
            holder = new ViewHolder();
            // A row is inflated only when there is none to recycle, and its holder is kept as the
            // tag.
            item = LayoutInflater.from(context).inflate(R.layout.item_device_lanscan_list, viewGroup, false);
            holder.tv_title = (TextView) item.findViewById(R.id.tv_title);
            holder.tv_ip = (TextView) item.findViewById(R.id.tv_ip);
            item.setTag(holder);
        } else {
            holder = (ViewHolder) item.getTag();
        }

        String did = list.get(position).getDid();
        String ip = list.get(position).getIp();

        holder.tv_title.setText(did);
        // The IP line is hidden by default and shown only for a non-empty address. Visibility is
        // set both ways because a recycled row may have shown an IP before.
        int isGone = View.GONE;
        if (!ResponseChecker.isEmpty(ip)) {
            holder.tv_ip.setText(ip);
            isGone = View.VISIBLE;
        }
        holder.tv_ip.setVisibility(isGone);

        return item;
    }

    /**
     * Only tv_title and tv_ip are assigned in getView.
     */
    public static class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_ip;
    }
}
