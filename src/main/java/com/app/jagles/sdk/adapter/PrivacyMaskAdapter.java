/*
 * Lists privacy-mask areas, one row per PrivacyMaskInfo. Each row shows a numbered title, the
 * area's centre coordinates, height and width as whole numbers, and an underlined edit link.
 * Binding reads each entry by position from the list given to the constructor. The edit link
 * reports its row's position to the registered OnEditListener, and the entry's status decides
 * whether that link is enabled.
 */
package com.app.jagles.sdk.adapter;

import app.resources.ViewIds;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.pojo.PrivacyMaskInfo;
import com.app.jagles.sdk.utils.DisplayUtil;

import java.util.List;

public class PrivacyMaskAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The caller's list is kept as given and its size is the row count, so a null list fails on
     * the first getItemCount call.
     */
    private List<PrivacyMaskInfo> mData;
    private OnEditListener mListener;

    public interface OnEditListener {
        /**
         * Receives the adapter position of the row whose edit link was tapped.
         */
        void onEdit(int index);

        void onColorChange(int index, int color);
    }

    public PrivacyMaskAdapter(Context context, List<PrivacyMaskInfo> list) {
        mData = list;
        mContext = context;
    }

    private String getSourceString(int resId) {
        return mContext.getResources().getString(resId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so the view type is not consulted.
        return new PrivacyItemHolder(
                LayoutInflater.from(mContext).inflate(LayoutIds.main_item_privacy_mask, parent, false));
    }

    public class PrivacyItemHolder extends RecyclerView.ViewHolder {
        @BindView(ViewIds.privacy_mask_title_tv)
        TextView maskTitleTv;

        @BindView(ViewIds.privacy_mask_edit_tv)
        TextView maskEditTv;

        @BindView(ViewIds.privacy_mask_location_title_tv)
        TextView maskLocationTitleTv;

        @BindView(ViewIds.privacy_mask_location_tv)
        TextView maskLocationTv;

        @BindView(ViewIds.privacy_mask_height_title_tv)
        TextView maskHeightTitleTv;

        @BindView(ViewIds.privacy_mask_height_tv)
        TextView maskHeightTv;

        @BindView(ViewIds.privacy_mask_width_title_tv)
        TextView maskWidthTitleTv;

        @BindView(ViewIds.privacy_mask_width_tv)
        TextView maskWidthTv;

        public PrivacyItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(ViewIds.privacy_mask_edit_tv)
        void onEdit() {
            // Ignores the tap when no listener is set or the row has no adapter position, for
            // example after the row was removed.
            if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onEdit(getAdapterPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        PrivacyMaskInfo info = mData.get(index);
        PrivacyItemHolder itemHolder = (PrivacyItemHolder) holder;
        String no = getSourceString(SrcStringManager.SRC_devicesetting_privacy_area_number);
        // The title string is used as a format pattern filled with the one-based row number, so
        // index 0 is shown as 1.
        itemHolder.maskTitleTv.setText(String.format(no, index + 1));
        itemHolder.maskLocationTitleTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_area_coordinates));
        // The int cast truncates the coordinates, so a centre of (12.7, 40.2) is shown as (12,40).
        String location = "(" + (int) info.getCenterX() + "," + (int) info.getCenterY() + ")";
        TextPaint locationPaint = itemHolder.maskLocationTv.getPaint();
        if (locationPaint != null) {
            // The title's end padding is the value's text width plus 30dp; for example, a value
            // 50px wide at density 2.0 gives 50 + 60 = 110px. The same rule is repeated for height
            // and width below.
            int paddingEnd = (int) (locationPaint.measureText(location) + DisplayUtil.dip2px(mContext, 30));
            itemHolder.maskLocationTitleTv.setPaddingRelative(0, 0, paddingEnd, 0);
        }
        itemHolder.maskLocationTv.setText(location);
        itemHolder.maskHeightTitleTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_area_height));
        String height = String.valueOf((int) info.getRectH());
        TextPaint heightPaint = itemHolder.maskHeightTv.getPaint();
        if (heightPaint != null) {
            int paddingEnd = (int) (heightPaint.measureText(height) + DisplayUtil.dip2px(mContext, 30));
            itemHolder.maskHeightTitleTv.setPaddingRelative(0, 0, paddingEnd, 0);
        }
        itemHolder.maskHeightTv.setText(height);
        itemHolder.maskWidthTitleTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_area_width));
        String width = String.valueOf((int) info.getRectW());
        TextPaint widthPaint = itemHolder.maskWidthTv.getPaint();
        if (widthPaint != null) {
            int paddingEnd = (int) (widthPaint.measureText(width) + DisplayUtil.dip2px(mContext, 30));
            itemHolder.maskWidthTitleTv.setPaddingRelative(0, 0, paddingEnd, 0);
        }
        itemHolder.maskWidthTv.setText(width);
        // setPaintFlags replaces all paint flags with underline only, which is why anti-aliasing
        // is switched back on right after.
        itemHolder.maskEditTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        itemHolder.maskEditTv.getPaint().setAntiAlias(true);
        itemHolder.maskEditTv.setText(getSourceString(SrcStringManager.SRC_userInfo_change));

        // Status 1 greys out and disables the edit link, and status 2 enables it in another
        // colour. Any other status keeps the link's previous colour and enabled state.
        if (info.getStatus() == 1) {
            itemHolder.maskEditTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c2));
            itemHolder.maskEditTv.setEnabled(false);
        } else if (info.getStatus() == 2) {
            itemHolder.maskEditTv.setTextColor(mContext.getResources().getColor(ColorRes.src_c1));
            itemHolder.maskEditTv.setEnabled(true);
        }
    }

    /**
     * Can be set or replaced at any time, because a tap reads the current listener when it
     * happens.
     */
    public void setListener(OnEditListener listener) {
        mListener = listener;
    }
}
