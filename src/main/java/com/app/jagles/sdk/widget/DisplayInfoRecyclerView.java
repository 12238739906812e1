/*
 * Adapter that shows a list of ItemInfo entries as thumbnail rows and passes row events to one
 * OnInfoItemClickListener. Each row is inflated from a layout and bound through ButterKnife. When
 * a row's background is laid out, the listener gets onInfoItemInit with that view. A tap gets
 * onInfoItemClick unless the item is marked unCheck. The list is shared by reference: setData
 * keeps the caller's list and getData returns the live one, so edits made through it show only
 * after a notify call.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class DisplayInfoRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ItemInfo> mData;
    public OnInfoItemClickListener mOnInfoItemClickListener;

    public DisplayInfoRecyclerView(Context mContext) {
        this.mContext = mContext;
        mData = new ArrayList<>();
    }

    public List<ItemInfo> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast below holds because onCreateViewHolder builds only ItemViewHolder, whatever the
        // view type.
        ItemInfo item = mData.get(position);

        ((ItemViewHolder) viewHolder).itemThumbIv.setImageResource(item.getThumbID());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(LayoutIds.main_item_base_display_info_layout, viewGroup, false));
    }

    public void setData(List<ItemInfo> data) {
        this.mData = data;
        // Redraws every row, since the whole list reference may have changed.
        notifyDataSetChanged();
    }

    public void setOnInfoItemClickListener(OnInfoItemClickListener onInfoItemClickListener) {
        mOnInfoItemClickListener = onInfoItemClickListener;
    }

    /**
     * Inner rather than static, so it reads the adapter's current mData and listener at event
     * time.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(ViewIds.item_bg_ll)
        LinearLayout itemBgLl;
        @BindView(ViewIds.item_thumb_iv)
        ImageView itemThumbIv;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // Runs after layout passes of the background view, including when a recycled row is
            // laid out for new data, so the listener can be called more than once per row.
            itemBgLl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int position = getAdapterPosition();
                    // Skips rows with no adapter position (-1) and positions past the end of a
                    // list that has shrunk.
                    if (position < 0 || position >= mData.size()) {
                        return;
                    }

                    ItemViewHolder itemViewHolder = ItemViewHolder.this;
                    if (mOnInfoItemClickListener != null) {
                        mOnInfoItemClickListener.onInfoItemInit(itemViewHolder.itemBgLl, mData.get(position), position);
                    }
                }
            });
        }

        @OnClick(ViewIds.item_bg_ll)
        void onClickBg(View view) {
            int position = getAdapterPosition();
            // -1 means the holder is no longer tied to an item, for example while it is being
            // removed.
            if (position < 0) {
                return;
            }
            // Items flagged unCheck swallow taps, and no callback is made.
            if (mData.get(position).isUnCheck()) {
                return;
            }
            if (mOnInfoItemClickListener != null) {
                mOnInfoItemClickListener.onInfoItemClick(view, mData.get(position), position);
            }
        }
    }

    public interface OnInfoItemClickListener {
        void onInfoItemInit(View itemRootView, ItemInfo item, int position);

        void onInfoItemClick(View view, ItemInfo item, int position);
    }

    /**
     * Plain data for one row. thumbID is a drawable resource id passed to setImageResource and
     * defaults to 0. key is only stored and returned here.
     */
    public static class ItemInfo {
        private int thumbID;
        private boolean unCheck;
        private ItemKey key;

        public ItemInfo() {
        }

        public ItemKey getKey() {
            return key;
        }

        public int getThumbID() {
            return thumbID;
        }

        public boolean isUnCheck() {
            return unCheck;
        }

        public void setKey(ItemKey key) {
            this.key = key;
        }

        public void setThumbID(int thumbID) {
            this.thumbID = thumbID;
        }

        public void setUnCheck(boolean unCheck) {
            this.unCheck = unCheck;
        }
    }

    /**
     * Tags a caller can attach with setKey; nothing in the adapter reads them.
     */
    public enum ItemKey {
        Channel,
        Calendar,
        FullScreen,
        Sound,
        Definition,
        Cruise,
        WallMode,
        Capture,
        Record,
        RealTime,
        DisplayMode,
        Light,
        PresetPosition,
        PTZSpeed,
        DisplayAspect
    }
}
