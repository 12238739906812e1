/*
 * Adapter for the recordings found on a device. Rows come from setItemData, and their layout type
 * chooses between the tips layout and the recording layout. Recording rows show start and end
 * times through one shared formatter; setIsGMT changes that formatter's time zone and redraws
 * every row. A row counts as done when its state is anything but STATE_UNLOAD. Done rows are
 * dimmed and their tick is hidden. A tap on a row that is not done flips the item's selected flag
 * in the list itself. That row is then rebound and the listener is told, so the selection lives in
 * the data and not in the views.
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

import com.app.jagles.sdk.pojo.VideoBackupInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The recordings found on a device: tip rows (a title) and recording rows (start to end time,
 * ticked when chosen for download, dimmed once downloaded or while downloading). Tapping a
 * recording that can still be downloaded ticks or unticks it and tells the listener.
 */
public class VideoRecordRecyclerAdapter extends RecyclerView.Adapter<VideoRecordRecyclerAdapter.RecordHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, VideoBackupInfo backupInfo, int pos);
    }

    private final Context mContext;
    private final List<VideoBackupInfo> mData = new ArrayList<>();
    /**
     * One formatter serves every row, so its time zone, set by setIsGMT, applies to all of them.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private OnItemClickListener mListener;

    public VideoRecordRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setItemData(List<VideoBackupInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** GMT times are shown as they are; other times in the phone's time zone. */
    public void setIsGMT(boolean gmt) {
        // Changing the zone changes every shown time, so the whole list is redrawn.
        mFormat.setTimeZone(gmt ? TimeZone.getTimeZone("GMT") : TimeZone.getDefault());
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getLayoutType();
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any layout type other than TYPE_TIP gets the recording layout.
        int layout = viewType == VideoBackupInfo.TYPE_TIP
                ? LayoutIds.video_backup_item_setting_tips_layout : LayoutIds.video_backup_item_video_record_layout;
        return new RecordHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        VideoBackupInfo info = mData.get(position);
        // Tip rows show only their title and return before any time formatting.
        if (info.getLayoutType() == VideoBackupInfo.TYPE_TIP) {
            holder.titleTv.setText(info.getTitle());
            return;
        }
        // Times are stored in seconds and Date takes milliseconds; multiplying by a long keeps the
        // product from overflowing an int. For example, a start of 3600 in GMT shows "01:00:00".
        holder.titleTv.setText(mFormat.format(new Date(info.getStartTime() * 1000L)) + " - "
                + mFormat.format(new Date(info.getEndTime() * 1000L)));
        // Any state other than STATE_UNLOAD, whether downloading or downloaded, counts as done.
        boolean done = info.getState() != VideoBackupInfo.STATE_UNLOAD;
        holder.itemView.setAlpha(done ? 0.5f : 1f);
        if (holder.checkIv != null) {
            holder.checkIv.setSelected(info.isSelected());
            // INVISIBLE hides the tick but keeps its space, so the times line up with the rows
            // that still have one.
            holder.checkIv.setVisibility(done ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class RecordHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final ImageView checkIv;

        RecordHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(ViewIds.item_title_tv);
            checkIv = itemView.findViewById(ViewIds.item_check_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    VideoBackupInfo info = mData.get(position);
                    // Tip rows and rows that are already done ignore taps.
                    if (info.getLayoutType() == VideoBackupInfo.TYPE_TIP || info.getState() != VideoBackupInfo.STATE_UNLOAD) {
                        return;
                    }
                    // The flag is flipped on the list's own item and the row is rebound; the
                    // listener then sees the new value through isSelected.
                    info.setSelected(!info.isSelected());
                    notifyItemChanged(position);
                    if (mListener != null) {
                        mListener.onItemClick(v, info, position);
                    }
                }
            });
        }
    }
}
