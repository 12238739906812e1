/*
 * Adapts a list of MultiItemData into a RecyclerView whose rows are all text rows or all image
 * rows, chosen for the whole list by mViewType rather than per item. One position, mSelectIndex,
 * is highlighted. Text rows switch colours and can be underlined, and image rows switch between
 * the item's selected and unselected drawable. The selection changes through setSelectIndex and
 * setSelectIndexViaValue, or through a click in a holder. A click writes mSelectIndex directly and
 * redraws unless the listener returns false. The inner holders read the adapter's mData,
 * mSelectIndex and listener, so all of them share that state.
 */
package com.app.jagles.sdk.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.listener.OnMultiItemClickListener;
import com.app.jagles.sdk.pojo.MultiItemData;

import java.util.List;

public class MultiItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "com.app.jagles.sdk.adapter.MultiItemRecyclerAdapter";

    public static final int TYPE_TXT = 0;
    public static final int TYPE_IMG = 1;
    public static final int TYPE_TXT_WRAP = 2;

    //文本选择了样式
    private int mSelectedTextColor;
    private int mSelectedBackgroundColor;
    /**
     * When true, binding rewrites the title paint flags so only the selected row is underlined;
     * when false the flags are never touched.
     */
    private boolean mShowSelectedLine;
    //文本未选择了样式
    private int mUnselectedTextColor;
    private int mUnselectedBackgroundColor;

    private Context mContext;

    /**
     * Held by reference from setData and null until then, which getItemCount reports as zero rows.
     */
    private List<MultiItemData> mData;

    /**
     * Read only when rows are created, so it must be set before the list first creates its views.
     */
    private int mViewType = TYPE_TXT; //0-text,1-image,2-text wrap
    /**
     * -1 means nothing is selected; any value outside 0..size-1 highlights no row and makes
     * getSelectedData return null.
     */
    private int mSelectIndex = -1;

    private OnMultiItemClickListener mOnMultiItemClickListener;


    public MultiItemRecyclerAdapter(Context context) {
        mContext = context;

        // The default colours are resolved once here. The setters below replace them without
        // redrawing, so new colours show from the next bind.
        mSelectedTextColor = context.getResources().getColor(ColorRes.src_c1);
        mSelectedBackgroundColor = mContext.getResources().getColor(ColorRes.src_c5);

        mUnselectedTextColor = mContext.getResources().getColor(ColorRes.src_text_c1);
        mUnselectedBackgroundColor = mContext.getResources().getColor(ColorRes.src_trans);

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public MultiItemData getSelectedData() {
        // The range check covers both the -1 "none" value and an index left over after a shorter
        // list was set.
        if(mSelectIndex < 0 || mSelectIndex >=  mData.size()){
            return null;
        }
        return mData.get(mSelectIndex);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MultiItemData itemData = mData.get(position);
        if (holder instanceof TextItemHolder) {
            TextItemHolder textItemHolder = (TextItemHolder) holder;
            textItemHolder.itemTitleTv.setText(itemData.getTitle());
            // Every bind writes the colours of one state or the other, so a recycled view never
            // keeps the colours of the row it showed before.
            if (mSelectIndex == position) {
                textItemHolder.itemTitleTv.setTextColor(mSelectedTextColor);
                textItemHolder.itemBgLl.setBackgroundColor(mSelectedBackgroundColor);
                if(mShowSelectedLine) {
                    // setFlags replaces the whole flag set, so anti-aliasing is passed again next
                    // to the underline.
                    textItemHolder.itemTitleTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
            } else {
                textItemHolder.itemTitleTv.setTextColor(mUnselectedTextColor);
                textItemHolder.itemBgLl.setBackgroundColor(mUnselectedBackgroundColor);
                if(mShowSelectedLine) {
                    textItemHolder.itemTitleTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
            }
        } else if (holder instanceof ImageItemHolder) {
            ((ImageItemHolder) holder).itemThumbIv.setImageResource((mSelectIndex == position ? itemData.getSelectedImgResId() : itemData.getUnselectedImgResId()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored because getItemViewType is not overridden. The
        // adapter-wide mViewType picks the layout instead. TYPE_TXT and TYPE_TXT_WRAP differ only
        // in layout and share TextItemHolder, and any other value gives an image row.
        if (mViewType == TYPE_TXT) {
            View v = LayoutInflater.from(mContext).inflate(LayoutIds.main_item_select_channel_layout, parent, false);
            return new TextItemHolder(v);
        } else if (mViewType == TYPE_TXT_WRAP) {
            View v = LayoutInflater.from(mContext).inflate(LayoutIds.main_item_text_wrap_layout, parent, false);
            return new TextItemHolder(v);
        }
        else {
            View v = LayoutInflater.from(mContext).inflate(LayoutIds.main_item_img_popup_window_layout, parent, false);
            return new ImageItemHolder(v);
        }
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must trigger a redraw, for example through
     * setSelectIndex.
     */
    public void setData(List<MultiItemData> data) {
        mData = data;
    }

    public void setOnMultiItemClickListener(OnMultiItemClickListener listener) {
        mOnMultiItemClickListener = listener;
    }

    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;

        notifyDataSetChanged();
    }

    /**
     * Selects by item value rather than by position. The loop does not stop at a match, so if two
     * items share the value the last one wins, and each match triggers its own redraw. With no
     * match the previous selection stays.
     */
    public void setSelectIndexViaValue(int value) {
        for(int i = 0; i < mData.size(); i++) {
            MultiItemData itemData = mData.get(i);
            if(itemData.getValue() == value) {
                mSelectIndex = i;
                notifyDataSetChanged();
            }
        }
    }

    public void setSelectedBackgroundColor(int selectedBackgroundColor) {
        mSelectedBackgroundColor = selectedBackgroundColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        mSelectedTextColor = selectedTextColor;
    }

    public void setUnselectedBackgroundColor(int unselectedBackgroundColor) {
        mUnselectedBackgroundColor = unselectedBackgroundColor;
    }

    public void setUnselectedTextColor(int unselectedTextColor) {
        mUnselectedTextColor = unselectedTextColor;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    /**
     * Takes effect on the next bind; rows already drawn keep their current underline.
     */
    public void showSelectLine(boolean show) {
        mShowSelectedLine = show;
    }

    public class TextItemHolder extends RecyclerView.ViewHolder {
        @BindView(ViewIds.item_bg_ll)
        LinearLayout itemBgLl;
        @BindView(ViewIds.item_title_tv)
        TextView itemTitleTv;
        @BindView(ViewIds.item_line)
        View itemLine;

        public TextItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(ViewIds.item_bg_ll)
        void onItemClicked(View itemView) {
            // A negative position is dropped by the range check below, so such a click changes
            // nothing.
            final int position = getAdapterPosition();
            if (position >= 0 && position < mData.size()) {
                // The selection is stored before the listener runs, so the listener can read it
                // through getSelectIndex. If the listener returns false, only the redraw is
                // skipped and the new highlight appears at the next full redraw.
                mSelectIndex = position;
                if (mOnMultiItemClickListener != null) {
                    MultiItemData itemData = mData.get(position);
                    if (mOnMultiItemClickListener.onMultiItemClicked(MultiItemRecyclerAdapter.TYPE_TXT, itemData, position)) {
                        notifyDataSetChanged();
                    }
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    public class ImageItemHolder extends RecyclerView.ViewHolder {
        @BindView(ViewIds.item_thumb_iv)
        ImageView itemThumbIv;

        public ImageItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(ViewIds.item_bg_ll)
        void onItemClicked(View itemView) {
            final int position = getAdapterPosition();
            if (position >= 0 && position < mData.size()) {
                // Unlike a text row, a click on the row that is already selected does nothing and
                // never reaches the listener.
                if (mSelectIndex != position) {
                    mSelectIndex = position;

                    if (mOnMultiItemClickListener != null) {
                        MultiItemData itemData = mData.get(position);
                        if (mOnMultiItemClickListener.onMultiItemClicked(MultiItemRecyclerAdapter.TYPE_IMG, itemData, position)) {
                            notifyDataSetChanged();
                        }
                    } else {
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
