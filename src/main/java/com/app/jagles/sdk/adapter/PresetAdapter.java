/*
 * Shows a list of PresetItemInfo entries as rows. Entries of item type 1 become an "add new" row,
 * and every other entry becomes a preset row with a name, a thumbnail and delete and call labels.
 * The caller fills the list through setData, addData, removeData and removeAddData, sets dark mode
 * and the owning RecyclerView, and registers an OnClickListener. When a row is tapped, its holder
 * reads the adapter's list and listener and reports the row's adapter position. Dark mode changes
 * paddings, minimum widths and colours only at bind time.
 */
package com.app.jagles.sdk.adapter;

import app.resources.ViewIds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.DrawableIds;

import com.app.jagles.activity.util.DensityUtil;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.pojo.PresetItemInfo;

import java.util.ArrayList;
import java.util.List;

public class PresetAdapter extends RecyclerView.Adapter {

    /**
     * Thumbnail shown when an item has no image path or its file cannot be decoded.
     */
    private static final int DEFAULT_IMG_RES_ID = DrawableIds.icon_preset_photo;
    private Context mContext;
    /**
     * setData replaces this with the caller's own list object, and getItemData hands the same
     * object back, so edits through either reference change what the adapter shows.
     */
    private List<PresetItemInfo> mPresetItemInfoList = new ArrayList<>();
    private int mTextColor;
    private boolean mDarkMode;
    private OnClickListener mOnClickListener;
    /**
     * Used only to size a lone add row to the list's measured height in dark mode. If it stays
     * null, that sizing is skipped.
     */
    private RecyclerView mRecyclerView;

    public PresetAdapter(Context context) {
        mContext = context;
        mTextColor = 0xFFFFFFFF;
    }

    /**
     * Every callback gets the adapter position at click time. onClickSetting comes from the add
     * row; the other two come from preset rows.
     */
    public interface OnClickListener {
        /**
         * 点击回调
         */
        void onClickDel(int index, PresetItemInfo presetItemInfo);

        void onClickSetting(int index);

        void onClickCall(int index, PresetItemInfo presetItemInfo);
    }

    /**
     * The item's own type is used as the view type, so a value of 1 selects the add-row layout in
     * onCreateViewHolder and any other value selects a preset row.
     */
    @Override
    public int getItemViewType(int position) {
        return mPresetItemInfoList.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new AddPresetItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.main_item_preset_position_add, parent, false));
        } else {
            return new PresetItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.main_item_preset_position, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return mPresetItemInfoList.size();
    }

    /**
     * Returns null instead of throwing for an index outside 0 to size-1, such as -1 or size.
     */
    public PresetItemInfo getData(int index) {
        if (index >= mPresetItemInfoList.size() || index < 0) {
            return null;
        }
        return mPresetItemInfoList.get(index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof AddPresetItemHolder) {
            AddPresetItemHolder addHolder = (AddPresetItemHolder) viewHolder;
            addHolder.mAddIv.setImageResource(DrawableIds.icon_add_position);
            addHolder.mAddTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c2));
            final String addNewString = mContext.getResources().getString(SrcStringManager.SRC_preset_add_new);
            addHolder.mAddTv.setText(addNewString);
            // The height is edited on the row's existing params object and reapplied below only
            // when the row already has params.
            ViewGroup.LayoutParams layoutParams = addHolder.mAddFl.getLayoutParams();
            if (mDarkMode) {
                // Adds 2.5dp top and bottom padding, truncated to whole pixels: 5px at density
                // 2.0, but only 2px at density 1.0.
                int verticalPaddingDp = (int) DensityUtil.dpToPx(mContext, 2.5f);
                addHolder.mAddFl.setPaddingRelative(0, verticalPaddingDp, 0, verticalPaddingDp);
                if (null != layoutParams) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // When the add row is the only item, it is stretched to the RecyclerView's
                // measured height; for example, a list 600px tall gets a 600px add row. This needs
                // setRecyclerView to have been called, and the height reads 0 if the list has not
                // been measured yet.
                if (getItemCount() == 1 && getItemViewType(0) == 1 && null != mRecyclerView && null != layoutParams) {
                    layoutParams.height = mRecyclerView.getMeasuredHeight();
                }
            } else {
                addHolder.mAddFl.setPaddingRelative(0, 0, 0, 0);
                if (null != layoutParams) {
                    // Light mode uses a fixed 80dp row, for example 160px at density 2.0.
                    layoutParams.height = (int) DensityUtil.dpToPx(mContext, 80f);
                }
            }
            if (null != layoutParams) {
                addHolder.mAddFl.setLayoutParams(layoutParams);
            }
        } else {
            final PresetItemHolder itemHolder = (PresetItemHolder) viewHolder;
            PresetItemInfo presetItemInfo = mPresetItemInfoList.get(position);
            // A null entry or an entry of type 1 skips all preset-row binding.
            if (presetItemInfo != null && presetItemInfo.getItemType() != 1) {
                // -1 is also the value getPresetPosition returns for a missing entry; only entries
                // with another value get the delete and call labels.
                if (presetItemInfo.getPresetPosition() != -1) {
                    String delString = mContext.getResources().getString(SrcStringManager.SRC_delete);
                    setText(itemHolder.mDelPresetTv, delString);
                    // Posted so it runs after the frame has a measured width. The delete label is
                    // capped at half of (width minus 10dp); for example, 400px at density 2.0
                    // gives (400 - 20) / 2 = 190px. A width of 20px or less gives 0 or below, and
                    // the cap is left unchanged.
                    itemHolder.mPresetFl.post(new Runnable() {
                        @Override
                        public void run() {
                            float horizontalPadding = 10f;
                            int maxWidth = (int) ((itemHolder.mPresetFl.getMeasuredWidth() - DensityUtil.dpToPx(mContext, horizontalPadding)) / 2f);
                            if (maxWidth > 0) {
                                itemHolder.mDelPresetTv.setMaxWidth(maxWidth);
                            }
                        }
                    });
                    String callPresetString = mContext.getResources().getString(SrcStringManager.SRC_person_setting_preview_transfer);
                    setText(itemHolder.mCallPresetTv, callPresetString);
                }
                // Dark mode uses 5dp of row padding instead of 2.5dp, truncated to whole pixels.
                float verticalPadding = mDarkMode ? DensityUtil.dpToPx(mContext, 5f) : DensityUtil.dpToPx(mContext, 2.5f);
                int fixVerticalPadding = (int) verticalPadding;
                itemHolder.mPresetLl.setPaddingRelative(0, fixVerticalPadding, 0, fixVerticalPadding);
                itemHolder.mPresetTv.setText(presetItemInfo.getPresetName());
                itemHolder.mPresetTv.setTextColor(mDarkMode ? 0xFFFFFFFF : mContext.getResources().getColor(ColorRes.src_text_c1));
                String fileName = presetItemInfo.getImagePath();
                // BitmapFactory.decodeFile returns null for a missing or undecodable file, so that
                // case falls back to the default thumbnail just as an empty path does.
                if (!TextUtils.isEmpty(fileName)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                    if (bitmap == null) {
                        itemHolder.mPresetIv.setImageResource(DEFAULT_IMG_RES_ID);
                    } else {
                        itemHolder.mPresetIv.setImageBitmap(bitmap);
                    }
                } else {
                    itemHolder.mPresetIv.setImageResource(DEFAULT_IMG_RES_ID);
                }
                // Clears any row-wide click handler, so only the delete and call views react to
                // taps.
                viewHolder.itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * Sets a label and sizes it for the theme: dark mode gives a 37dp minimum width and 4dp
     * vertical padding, and light mode gives 67dp and 6dp.
     */
    private void setText(TextView textView, String string) {
        textView.setText(string);
        if (mDarkMode) {
            textView.setMinWidth((int) DensityUtil.dpToPx(mContext, 37));
            int verticalPadding = (int) DensityUtil.dpToPx(mContext, 4);
            textView.setPaddingRelative(0, verticalPadding, 0, verticalPadding);
        } else {
            textView.setMinWidth((int) DensityUtil.dpToPx(mContext, 67));
            int verticalPadding = (int) DensityUtil.dpToPx(mContext, 6);
            textView.setPaddingRelative(0, verticalPadding, 0, verticalPadding);
        }
    }

    /**
     * Codes passed to handleClick to choose which listener method runs.
     */
    private static final int EVENT_CLICK_DEL = 1;
    private static final int EVENT_CLICK_SETTING = 2;
    private static final int EVENT_CLICK_CALL = 3;

    public class PresetItemHolder extends RecyclerView.ViewHolder {

        @BindView(ViewIds.display_item_preset_ll)
        LinearLayout mPresetLl;

        @BindView(ViewIds.display_item_preset_tv)
        TextView mPresetTv;

        @BindView(ViewIds.display_item_del_preset_tv)
        TextView mDelPresetTv;

        @BindView(ViewIds.display_item_call_preset_tv)
        TextView mCallPresetTv;

        @BindView(ViewIds.display_item_preset_iv)
        ImageView mPresetIv;

        @BindView(ViewIds.display_item_preset_fl)
        FrameLayout mPresetFl;

        private PresetItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Does nothing when no listener is set or the holder has no adapter position, for example
         * after its row was removed. Otherwise it passes the current position and the list entry
         * at that position.
         */
        private void handleClick(int source) {
            if (mOnClickListener == null) {
                return;
            }
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            switch (source) {
                case EVENT_CLICK_CALL:
                    mOnClickListener.onClickCall(position, mPresetItemInfoList.get(position));
                    break;

                case EVENT_CLICK_SETTING:
                    mOnClickListener.onClickSetting(position);
                    break;

                case EVENT_CLICK_DEL:
                    mOnClickListener.onClickDel(position, mPresetItemInfoList.get(position));
                    break;
            }
        }

        @OnClick(ViewIds.display_item_del_preset_tv)
        void onClickDel() {
            handleClick(EVENT_CLICK_DEL);
        }

        @OnClick(ViewIds.display_item_call_preset_tv)
        void onClickCall() {
            handleClick(EVENT_CLICK_CALL);
        }
    }

    public class AddPresetItemHolder extends RecyclerView.ViewHolder {

        @BindView(ViewIds.preset_position_add_fl)
        FrameLayout mAddFl;

        @BindView(ViewIds.preset_position_add_ll)
        LinearLayout mAddLl;

        @BindView(ViewIds.preset_position_add_iv)
        ImageView mAddIv;

        @BindView(ViewIds.preset_position_add_tv)
        TextView mAddTv;

        private AddPresetItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The add row's tap reaches the listener as onClickSetting with the row's position, and no
         * list entry is passed.
         */
        @OnClick(ViewIds.preset_position_add_ll)
        void onClickCall() {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (mOnClickListener != null) {
                mOnClickListener.onClickSetting(position);
            }
        }
    }

    /**
     * Inserts without notifying the RecyclerView, so the row appears only after a later notify
     * call or setData.
     */
    public void addData(int index, PresetItemInfo presetItemInfo) {
        mPresetItemInfoList.add(index, presetItemInfo);
    }

    /**
     * Returns -1 for an index outside the list, the same value that hides the delete and call
     * labels in onBindViewHolder.
     */
    public int getPresetPosition(int index) {
        try {
            return mPresetItemInfoList.get(index).getPresetPosition();
        } catch (IndexOutOfBoundsException e) {
            return -1;
        }
    }

    /**
     * Returns null for an index outside the list instead of throwing.
     */
    public String getPresetImage(int index) {
        try {
            return mPresetItemInfoList.get(index).getImagePath();
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public List<PresetItemInfo> getItemData() {
        return mPresetItemInfoList;
    }

    /**
     * Empties the list without notifying the RecyclerView.
     */
    public void clearData() {
        mPresetItemInfoList.clear();
    }

    /**
     * Removes the last entry only when it is an add row of type 1 and notifies that single
     * removal. On an empty list, or when the last entry is a preset row, it does nothing.
     */
    public void removeAddData() {
        int size = mPresetItemInfoList.size();
        if (size > 0) {
            int position = size - 1;
            if (mPresetItemInfoList.get(position).getItemType() == 1) {
                mPresetItemInfoList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Indexes outside the list are ignored. If the removal leaves only the add row, the whole list
     * is refreshed so that row is rebound and can take the dark-mode full-height layout; otherwise
     * only the removed row is animated out.
     */
    public void removeData(int index) {
        if (index >= mPresetItemInfoList.size() || index < 0) {
            return;
        }
        mPresetItemInfoList.remove(index);
        if (mPresetItemInfoList.size() == 1 && mPresetItemInfoList.get(0).getItemType() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(index);
        }
    }

    /**
     * Keeps the passed list object itself, not a copy, and rebinds every row.
     */
    public void setData(List<PresetItemInfo> presetItemInfoList) {
        mPresetItemInfoList = presetItemInfoList;
        notifyDataSetChanged();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    /**
     * Read only during binding, so rows already on screen keep their old look until they are
     * rebound.
     */
    public void enableDarkMode(boolean enable) {
        this.mDarkMode = enable;
    }
}
