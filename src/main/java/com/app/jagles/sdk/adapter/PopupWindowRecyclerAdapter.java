/*
 * Drives a popup's RecyclerView in which each ItemInfo chooses its own row kind through its type
 * field. Text rows show a title in the item's colour, and image rows show one of two thumbnails
 * depending on isSelect. Selection lives in the items rather than in an index. setItemIconChange,
 * setItemTitleColor and image-row clicks rewrite it across the whole list before one full redraw.
 * Clicks go to an OnPopupItemClickListener together with the item and its position.
 */
package com.app.jagles.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_TXT = 0;
    public static final int TYPE_IMG = 1;

    public Context mContext;
    /**
     * Owned by the adapter and never replaced. setData copies entries into it, and getData returns
     * this same list, so edits made through it appear only after a notify.
     */
    private List<ItemInfo> mData;
    private OnPopupItemClickListener mListener;

    public PopupWindowRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    public List<ItemInfo> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The per-item type drives onCreateViewHolder: 0 gives a text row and any other value
        // gives an image row.
        return mData.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemInfo itemInfo = mData.get(position);

        // Types other than TYPE_TXT and TYPE_IMG match no case, so such rows get an image holder
        // that is never filled.
        switch (itemInfo.getType()) {
            case TYPE_TXT:
                ItemHolder textHolder = (ItemHolder) holder;
                textHolder.itemTitleTv.setText(itemInfo.getTitle());
                textHolder.itemTitleTv.setTextColor(itemInfo.getTitleColor());
                break;
            case TYPE_IMG:
                ItemIMGHolder imgHolder = (ItemIMGHolder) holder;
                // A selected item shows thumbPreId; otherwise it shows thumbId.
                imgHolder.itemThumbIv.setImageResource(itemInfo.isSelect()?itemInfo.getThumbPreId():itemInfo.getThumbId());
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TXT) {
            View v = LayoutInflater.from(mContext).inflate(LayoutIds.main_item_popup_window_layout, parent, false);
            return new ItemHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(LayoutIds.main_item_img_popup_window_layout, parent, false);
            return new ItemIMGHolder(v);
        }
    }

    public void setData(List<ItemInfo> data) {
        // Clearing first makes a null argument equal to an empty list. Only references are copied,
        // so later changes to the ItemInfo objects still reach this adapter.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks exactly one item by index. For example, position 1 over three items gives false, true,
     * false, and an out-of-range position leaves all items unselected.
     */
    public void setItemIconChange(int position) {
        for (int i = 0; i < mData.size(); i++) {
            ItemInfo info = mData.get(i);
            if (i == position) {
                info.setIsSelect(true);
            } else {
                info.setIsSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The argument is compared with each item's value, not its index. The matching item gets the
     * given color and every other item is reset to the common white colour, so at most one title
     * stays highlighted.
     */
    public void setItemTitleColor(int value, int color) {
        for (int i = 0; i < mData.size(); i++) {
            ItemInfo info = mData.get(i);
            if (info.getValue() == value) {
                info.setTitleColor(color);
            } else {
                info.setTitleColor(mContext.getResources().getColor(ColorRes.common_utils_white));
            }
        }
        notifyDataSetChanged();
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Holds one popup row; the adapter changes isSelect and titleColor in place.
     */
    public static class ItemInfo {
        private int type;
        private String key;
        private String title;

        private int thumbId;
        private int thumbPreId;
        private boolean isSelect;
        private int value;

        /**
         * Applied unchanged by setTextColor, so it must be a resolved colour value rather than a
         * resource id.
         */
        private int titleColor;

        public String getKey() {
            return key;
        }

        public int getThumbId() {
            return thumbId;
        }

        public int getThumbPreId() {
            return thumbPreId;
        }

        public String getTitle() {
            return title;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public int getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setThumbId(int thumbId) {
            this.thumbId = thumbId;
        }

        public void setThumbPreId(int thumbPreId) {
            this.thumbPreId = thumbPreId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public interface OnPopupItemClickListener {
        /**
         * position is the adapter position at the time of the click.
         */
        void onPopupItemClick(View v, ItemInfo info, int position);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(ViewIds.item_title_tv)
        TextView itemTitleTv;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(ViewIds.item_bg_ll)
        void onClickBg(View view) {
            int position = getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onPopupItemClick(view, mData.get(position), position);
            }
        }
    }

    public class ItemIMGHolder extends RecyclerView.ViewHolder {
        @BindView(ViewIds.item_thumb_iv)
        ImageView itemThumbIv;

        public ItemIMGHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(ViewIds.item_bg_ll)
        void onClickBg(View view) {
            // Selection is updated only when a listener is set, and only after it has run, so the
            // listener still sees the previous isSelect values.
            int position = getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onPopupItemClick(view, mData.get(position), position);

                for (int i = 0; i < mData.size(); i++) {
                    if (i == position) {
                        mData.get(position).setIsSelect(true);
                    } else {
                        mData.get(i).setIsSelect(false);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }
}
