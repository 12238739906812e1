/*
 * Shows a list of channels, lets the user highlight one, and reports the highlighted row when
 * confirm is tapped. Callers supply rows with setData, then show the dialog, optionally with a tag
 * that is handed back unchanged. Tapping a row or calling selectChannel stores the index in
 * mCurrentPosition and recolours every ItemInfo; the adapter then paints each row from those
 * stored colours. Confirm reads the item at mCurrentPosition, passes it with the tag to the
 * listener, and always dismisses.
 */
package com.app.jagles.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择通道
 */

public class SelectChannelDialog extends CommonDialog {

    @BindView(ViewIds.recycler_view)
    public JARecyclerView mRecyclerView;
    @BindView(ViewIds.select_channel_tv)
    public TextView mSelectTv;
    @BindView(ViewIds.dialog_confirm_tv)
    public TextView mConfirmTv;
    @BindView(ViewIds.select_line)
    public View mSelectLine;

    /**
     * Title colour for rows not selected; init() overwrites it in onCreate, so setUnClickItemColor
     * only lasts if called after the dialog is first shown.
     */
    private int unCheckItemColor;
    private ItemRecyclerAdapter mAdapter;
    private List<ItemInfo> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Index of the selected row, read by onClickConfirm; starts at 0 and is not checked against
     * the list until confirm.
     */
    private int mCurrentPosition;
    private int mTag;

    public interface OnItemChannelListener {
        void onItemChannel(View v, int tag, ItemInfo item, int position);
    }

    public OnItemChannelListener mOnItemChannelListener;

    public class ItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int mLastPosition  = -1;

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(ViewIds.item_bg_ll)
            LinearLayout itemBgLl;
            @BindView(ViewIds.item_title_tv)
            TextView itemTitleTv;
            @BindView(ViewIds.item_line)
            View itemLine;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(ViewIds.item_bg_ll)
            void onClickBg(View v) {
                // getAdapterPosition gives -1 when the holder is no longer bound; then no row
                // matches, all rows go unselected, and confirm reports a null item.
                mCurrentPosition = getAdapterPosition();
                // Colours are stored on each ItemInfo rather than on the view, so a recycled view
                // shows the right state when rebound.
                for (int i = 0; i < mData.size(); i++) {
                    ItemInfo item = mData.get(i);
                    if (i == mCurrentPosition) {
                        item.setBackColor(mContext.getResources().getColor(ColorRes.src_c5));
                        item.setTitleColor(mContext.getResources().getColor(ColorRes.src_c1));
                    } else {
                        item.setBackColor(mContext.getResources().getColor(ColorRes.src_trans));
                        item.setTitleColor(unCheckItemColor);
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(mContext)
                    .inflate(LayoutIds.main_item_select_channel_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemInfo itemInfo = mData.get(position);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            // Row colours come only from ItemInfo; backColor defaults to 0, which as an ARGB
            // colour is fully transparent.
            viewHolder.itemBgLl.setBackgroundColor(itemInfo.getBackColor());
            viewHolder.itemTitleTv.setText(itemInfo.getTitle());
            viewHolder.itemTitleTv.setTextColor(itemInfo.getTitleColor());
        }
    }

    public static class ItemInfo {
        private String title;
        private int value;
        private int titleColor;
        private int backColor = 0;

        public int getBackColor() {
            return backColor;
        }

        public void setBackColor(int backColor) {
            this.backColor = backColor;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public SelectChannelDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public void setOnItemChannelListener(OnItemChannelListener l) {
        mOnItemChannelListener = l;
    }

    /**
     * Copies the rows into the dialog's own list; null is ignored and keeps the old rows. Before
     * onCreate there is no adapter, so the rows are only stored.
     */
    public void setData(List<? extends ItemInfo> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only moves the index; unlike selectChannel it does not recolour rows or scroll.
     */
    public void setPosition(int position) {
        mCurrentPosition = position;
    }

    public void setUnClickItemColor(int color) {
        unCheckItemColor = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_dialog_select_channel_layout);
        // Binding must follow setContentView, because the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mSelectTv.setText(mContext.getResources().getString(SrcStringManager.SRC_channel_choose));
        mConfirmTv.setText(mContext.getResources().getString(SrcStringManager.SRC_confirm));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter exists only from here on, which is why setData and selectChannel check it
        // for null.
        mAdapter = new ItemRecyclerAdapter();
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mRecyclerView.setAdapter(mAdapter);
        unCheckItemColor = mContext.getResources().getColor(ColorRes.src_text_c1);
    }


    /** A channel row of the backup screens: an ItemInfo whose title colour is its text colour. */
    public static class ChannelItem extends ItemInfo {
        public void setTextColor(int color) {
            setTitleColor(color);
        }
    }

    /** Told of the confirmed channel, with its row and position. */
    public interface ChannelSelectListener {
        void onChannelSelected(View view, ChannelItem data, int position);
    }

    /**
     * Wraps the listener in an OnItemChannelListener, replacing any listener set earlier. The row
     * is passed as null when it is not a ChannelItem or no row is selected.
     */
    public void setOnChannelSelectListener(final ChannelSelectListener listener) {
        setOnItemChannelListener(new OnItemChannelListener() {
            @Override
            public void onItemChannel(View v, int tag, ItemInfo item, int position) {
                listener.onChannelSelected(v, item instanceof ChannelItem ? (ChannelItem) item : null, position);
            }
        });
    }

    /** Marks a channel as chosen, as tapping its row does. */
    public void selectChannel(int position) {
        // Same colouring as a tap: for position 2 in five rows, row 2 gets src_c5 behind src_c1
        // text, the other four get a transparent background and unCheckItemColor.
        mCurrentPosition = position;
        for (int i = 0; i < mData.size(); i++) {
            ItemInfo item = mData.get(i);
            item.setBackColor(mContext.getResources().getColor(i == position ? ColorRes.src_c5 : ColorRes.src_trans));
            item.setTitleColor(i == position ? mContext.getResources().getColor(ColorRes.src_c1) : unCheckItemColor);
        }
        // Scrolling needs the layout manager set in init(), so it only runs once the adapter
        // exists.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            onScrollItem(position);
        }
    }

    /**
     * Moves to a row without recolouring; it needs init() to have run, since onScrollItem uses the
     * list's layout manager.
     */
    public void scrollToChannel(int position) {
        mCurrentPosition = position;
        onScrollItem(position);
    }

    public void onScrollItem(int position){//用于外界调用滚动
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // An offset of 0 puts the row at the top edge of the list.
        layoutManager.scrollToPositionWithOffset(position, 0);
        layoutManager.setStackFromEnd(true);
    }

    /**
     * The tag is kept until confirm and passed back unchanged, so one dialog can serve several
     * callers.
     */
    public void show(int tag) {
        mTag = tag;
        show();
    }

    @OnClick(ViewIds.dialog_confirm_tv)
    void onClickConfirm(View v) {
        if (mOnItemChannelListener != null) {
            ItemInfo itemInfo = null;
            // An index of -1 or past the end gives a null item, but the raw position is still
            // passed on.
            if (mCurrentPosition > -1 && mCurrentPosition < mData.size()) {
                itemInfo = mData.get(mCurrentPosition);
            }
            mOnItemChannelListener.onItemChannel(v, mTag, itemInfo, mCurrentPosition);
        }
        // Dismisses whether or not a listener is set.
        dismiss();
    }

}
