/*
 * Adapter for the backup settings list. setItemData copies the rows into the adapter's own list.
 * Each row's item type is its view type: TYPE_TIPS rows get the tips layout, and every other type
 * gets the content layout. Each holder looks up the title, content and arrow views once; views its
 * layout lacks stay null and are skipped when binding. A tap hands the row's item and position to
 * the listener.
 */
package com.app.jagles.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.pojo.VideoBackupSettingItemInfo;

import java.util.ArrayList;
import java.util.List;

/** Rows of the backup settings: section titles (type 0) and title-with-content rows (type 2). */
public class VideoBackupSettingItemRecyclerAdapter extends RecyclerView.Adapter<VideoBackupSettingItemRecyclerAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, VideoBackupSettingItemInfo item, int position);
    }

    private final Context mContext;
    /**
     * The adapter owns this list; later changes to the caller's list do not show until setItemData
     * is called again.
     */
    private final List<VideoBackupSettingItemInfo> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public VideoBackupSettingItemRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * A static builder only: it makes an item from the three values and does not put it into any
     * adapter.
     */
    public static VideoBackupSettingItemInfo addItem(int type, String title, String content) {
        VideoBackupSettingItemInfo info = new VideoBackupSettingItemInfo();
        info.setItemType(type);
        info.setTitle(title);
        info.setContent(content);
        return info;
    }

    public void setItemData(List<VideoBackupSettingItemInfo> data) {
        // The old rows are cleared before the new ones are added, so the list holds exactly the
        // given rows; a null list makes addAll throw.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_TIPS gets the content layout.
        int layout = viewType == VideoBackupSettingItemInfo.TYPE_TIPS
                ? LayoutIds.video_backup_item_setting_tips_layout : LayoutIds.video_backup_settting_only_content_layout;
        return new ItemHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        VideoBackupSettingItemInfo info = mData.get(position);
        holder.titleTv.setText(info.getTitle());
        // findViewById returns null when the inflated layout has no such view, so rows without a
        // content or arrow view skip it.
        if (holder.contentTv != null) {
            holder.contentTv.setText(info.getContent());
        }
        if (holder.nextIv != null) {
            // GONE takes the arrow out of the layout, so rows without it leave no empty gap.
            holder.nextIv.setVisibility(info.isNextIcon() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView contentTv;
        final ImageView nextIv;

        ItemHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(ViewIds.item_title_tv);
            contentTv = itemView.findViewById(ViewIds.item_content_tv);
            nextIv = itemView.findViewById(ViewIds.item_next_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION is returned while a row is being removed or before the layout
                    // catches up; skipping it keeps mData.get from being called with -1.
                    if (mListener != null && position != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(v, mData.get(position), position);
                    }
                }
            });
        }
    }
}
