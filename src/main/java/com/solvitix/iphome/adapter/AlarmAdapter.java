/*
 * List adapter that shows one alarm name per row from a list of AlarmVO. The adapter itself is the
 * click listener for every row, and each click shows the same fixed toast. update swaps in a new
 * list and redraws.
 */
package com.solvitix.iphome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.AlarmVO;
import com.welteren.core.utils.Toast;

import java.util.List;

public class AlarmAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * The list must be non-null, because getCount calls size() on it directly.
     */
    private List<AlarmVO> list;
    private Context context;

    public AlarmAdapter(Context context, List<AlarmVO> list) {
        this.list = list;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmViewHolder holder;
        if (convertView == null) {
            holder = new AlarmViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_video_alarm_list, parent, false);
            holder.alarmText = (TextView) convertView.findViewById(R.id.tv_alarm);
            convertView.setTag(holder);
        } else {
            holder = (AlarmViewHolder) convertView.getTag();
        }
        // The listener is set on every bind, so recycled rows keep the same handler.
        convertView.setOnClickListener(this);
        AlarmVO alarmVO = list.get(position);
        holder.alarmText.setText(alarmVO.getName());

        return convertView;
    }

    class AlarmViewHolder {
        TextView alarmText;
    }

    @Override
    @SuppressLint("ShowToast")
    public void onClick(View v) {

        Toast.makeShort(context, "功能完善中...");
    }

    /**
     * The new list reference replaces the old one; later changes to it appear only after another
     * notifyDataSetChanged.
     */
    public void update(List<AlarmVO> devices) {
        this.list = devices;
        notifyDataSetChanged();
    }

}
