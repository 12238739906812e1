/*
 * List adapter that shows one channel-name string per row, reusing rows through a holder that tags
 * itself onto its view. A null list yields no rows. Data can be refreshed by replacing the list
 * or, for in-place edits of the same list, by calling updateData.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvitix.iphome.R;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
    Context mContext;
    List<String> list;
    /**
     * The defence type is only stored and returned; the setter also triggers a redraw.
     */
    private int iDefenceType=0;

    public ChannelListAdapter(Context mContext, List<String> list){
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot distinguish entries.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(list != null) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_list_channel, null);
                // the holder attaches itself to the view as its tag
                new ChannelViewHolder(convertView);
            }
            // The holder's constructor stored itself as the view tag, so new and recycled views
            // both resolve here.
            ChannelViewHolder holder = (ChannelViewHolder) convertView.getTag();
            String devdata = list.get(position);
            holder.channelName.setText(devdata);
        }

        return convertView;
    }

    public int getiDefenceType() {
        return iDefenceType;
    }

    public void setiDefenceType(int iDefenceType) {
        this.iDefenceType = iDefenceType;
        this.notifyDataSetChanged();
    }

    class ChannelViewHolder{
        TextView channelName;
        public ChannelViewHolder(View view){
            channelName=(TextView) view.findViewById(R.id.tv_channel_name);
            view.setTag(this);
        }
    }

    /**
     * Redraws without changing the list reference, for edits made in place to the same list
     * object.
     */
    public void updateData() {
        notifyDataSetChanged();
    }

    /**
     * Replacing with null empties the view, since getCount then returns 0.
     */
    public void updateListData(List<String> lists) {
        this.list = lists;
        notifyDataSetChanged();
    }
}
