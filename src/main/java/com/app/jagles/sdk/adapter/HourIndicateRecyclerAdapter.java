/*
 * Shows the 24 hours of a day as toggle cells and converts them to and from an int bitmask, where
 * bit i is hour i. setData loads a mask, and taps ask an OnHourItemChangeListener whether to
 * accept the new state. toIntegerValue packs the cells back into a mask and records whether all of
 * them are checked. Once setParentWidth has supplied a width, each new cell gets the parent width
 * divided by COLUMN_COUNT.
 */
package com.app.jagles.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class HourIndicateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Boolean> mData;
    private int mParentWidth;
    /**
     * Updated only by toIntegerValue, so isAllChecked reports the state as of that method's last
     * call.
     */
    private boolean mIsAllChecked;  //是否全选

    /**
     * Divisor used to size each cell from mParentWidth.
     */
    public static final int COLUMN_COUNT = 6;

    private OnHourItemChangeListener mOnHourItemChangeListener;

    /**
     * Returning true commits the tap. Returning false, or having no listener set, leaves the hour
     * unchanged.
     */
    public interface OnHourItemChangeListener {
        boolean onHourItemChanged(boolean newState, int position);
    }

    public void setHourItemChangeListener(OnHourItemChangeListener listener) {
        mOnHourItemChangeListener = listener;
    }

    public HourIndicateRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();

        //初始化mData
        for (int i = 0; i < 24; i++) {
            mData.add(false);
        }
    }


    @Override
    public HourHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(LayoutIds.main_item_setting_pir_schedule_hour_layout, parent, false);

        // Before setParentWidth is called, cells keep the layout's own width. For example, a
        // parent width of 720 px gives 120 px cells.
        if (mParentWidth > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = mParentWidth / COLUMN_COUNT;
            view.setLayoutParams(params);
        }
        return new HourHolder(view);
    }

    /**
     * Reads the low 24 bits, lowest first. For example, data 5 (binary 101) checks hours 0 and 2;
     * bits above 23 are ignored.
     */
    public void setData(int data) {
        for (int i = 0; i < 24; i++) {
            if ((data & 1) > 0) {
                mData.set(i, true);
            } else {
                mData.set(i, false);
            }
            data = data >> 1;
        }
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored. No redraw is triggered, so the caller has to notify the
     * adapter itself.
     */
    public void changeItemTo(int position, boolean isCheck) {
        if(position < 0 || position >= mData.size()) {
            return;
        }
        mData.set(position, isCheck);
    }

    public List<Boolean> getData() {
        return mData;
    }

    public boolean getItemVal(int position) {
        Boolean value = this.mData.get(position);
        // A null entry is treated as unchecked.
        return value != null ? value : false;
    }

    /**
     * Walks from hour 23 down, OR-ing each checked hour into bit 0 and then shifting left, with no
     * shift after hour 0, so hour i ends up at bit i. Hours 0 and 2 checked gives 5; all 24
     * checked gives 0xFFFFFF.
     */
    public int toIntegerValue() {
        int result = 0;
        mIsAllChecked = true; //是否全选
        for (int i = mData.size() - 1; i >= 0; i--) {
            if (mData.get(i)) {
                result = result | 1;
            } else {
                mIsAllChecked = false;
            }
            if(i != 0) {
                result = result << 1;
            }
        }
        return result;
    }

    public boolean isAllChecked() {
        return mIsAllChecked;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        HourHolder viewHolder = (HourHolder) holder;
        // The label is the position itself, for example "7h".
        viewHolder.hourTv.setText(position + "h");

        if (mData.get(position)) {
            viewHolder.hourIv.setVisibility(View.VISIBLE);
            viewHolder.hourTv.setTextColor(mContext.getResources().getColor(ColorRes.common_utils_white));
        } else {
            viewHolder.hourIv.setVisibility(View.GONE);
            viewHolder.hourTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c2));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class HourHolder extends RecyclerView.ViewHolder {

        @BindView(ViewIds.item_hour_rl)
        RelativeLayout hourRl;
        @BindView(ViewIds.item_hour_tv)
        TextView hourTv;
        @BindView(ViewIds.item_hour_iv)
        ImageView hourIv;

        public HourHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(ViewIds.item_hour_rl)
        void onItemClicked() {
            int position = getAdapterPosition();
            if (position < 0 || position >= mData.size()) {
                return;
            }

            // The stored state changes only after the listener approves, so during the callback
            // getItemVal still returns the old value.
            boolean newState = !mData.get(position);
            boolean result = false;
            if (mOnHourItemChangeListener != null) {
                result = mOnHourItemChangeListener.onHourItemChanged(newState, position);
            }
            if (result) {
                mData.set(position, newState);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Stores the width that onCreateViewHolder uses to size cells, then redraws.
     */
    public void setParentWidth(int parentWidth) {
        mParentWidth = parentWidth;
        notifyDataSetChanged();
    }
}
