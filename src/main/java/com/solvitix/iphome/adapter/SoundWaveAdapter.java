/*
 * Shows a list of access points from APListVO, each row with its SSID, a tick when the point is
 * selected and a signal icon picked from five levels. Rows reuse child views through a holder in
 * the tag. update replaces the list and redraws.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.welteren.gcd10000.core.entity.APListVO;

import app.common.util.text.check.ResponseChecker;

import java.util.List;

public class SoundWaveAdapter extends BaseAdapter {

    private List<APListVO> list;
    private Context context;

    public SoundWaveAdapter(Context context, List<APListVO> list) {
        super();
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
        SoundWaveViewHolder holder = null;
        if (null == convertView) {
            holder = new SoundWaveViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sound_wave_list, parent, false);
            holder.ssidText = convertView.findViewById(R.id.tv_ssid);
            holder.selectedIcon = convertView.findViewById(R.id.iv_selected);
            holder.signalIcon = convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (SoundWaveViewHolder) convertView.getTag();
        }

        APListVO vo = list.get(position);
        holder.ssidText.setText(vo.getSsid());

        // Both visibilities are set because a recycled row may carry the tick from its previous
        // item.
        if (vo.isSelected()){
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // ic_strength1 is the fallback, kept for an empty signal, an absolute value of 0 or
        // anything above 100.
        String signal = vo.getSignal();
        Drawable signalDrawable = context.getResources().getDrawable(R.drawable.ic_strength1);
        if (!ResponseChecker.isEmpty(signal)){
            // The absolute value of the numeric string is used, so "-55" and "55" both become 55
            // and select ic_strength3. A non-numeric signal throws NumberFormatException.
            int signals = Math.abs(Integer.parseInt(signal));
            // Bands of 20 map to the five icons: 1–20 gives level 1, 21–40 level 2, 41–60 level 3,
            // 61–80 level 4 and 81–100 level 5. For example, "-90" becomes 90 and gets
            // ic_strength5.
            if (signals > 0 && signals <= 20){
                signalDrawable = context.getResources().getDrawable(R.drawable.ic_strength1);
            }else if (signals > 20 && signals <= 40){
                signalDrawable = context.getResources().getDrawable(R.drawable.ic_strength2);
            }else if (signals > 40 && signals <= 60){
                signalDrawable = context.getResources().getDrawable(R.drawable.ic_strength3);
            }else if (signals > 60 && signals <= 80){
                signalDrawable = context.getResources().getDrawable(R.drawable.ic_strength4);
            }else if (signals > 80 && signals <= 100){
                signalDrawable = context.getResources().getDrawable(R.drawable.ic_strength5);
            }
        }
        holder.signalIcon.setImageDrawable(signalDrawable);
        return convertView;
    }

    /**
     * Replaces the list reference and redraws; the new list must not be null because getCount
     * reads its size.
     */
    public void update(List<APListVO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class SoundWaveViewHolder {
        TextView ssidText;
        ImageView selectedIcon;
        ImageView signalIcon;
    }
}
