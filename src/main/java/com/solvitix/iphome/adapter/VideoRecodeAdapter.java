/*
 * Binds a list of FileInfoVO recordings to the rows of an AdapterView. Each row shows a thumbnail
 * of the file at the item's path, a time label taken from the file name, and a selection mark.
 * getView reuses recycled rows through a view holder kept in the row's tag, then calls getTime,
 * which picks one of three parsing routes by the length of the last underscore-separated part of
 * the name. The list and the remove-mode flag are state shared by all rows, and update swaps both
 * before asking the widget to redraw.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.FileInfoVO;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.widget.file.VideoFrameImageLoader;
import com.welteren.core.utils.PublicFunction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VideoRecodeAdapter extends BaseAdapter {
    private List<FileInfoVO> list;
    private Context context;
    /**
     * When false, the selection mark is hidden on every row whatever each item's own flag says;
     * update can change it after construction.
     */
    private boolean isRemove;
    private VideoFrameImageLoader videoImageLoader;

    public VideoRecodeAdapter(Context context, List<FileInfoVO> list, boolean isRemove,
                              VideoFrameImageLoader videoImageLoader) {
        this.list = list;
        this.context = context;
        this.isRemove = isRemove;
    }

    /**
     * Works on the text after the last '/'. For .prv names, the last '_' part minus the extension
     * picks the route: a 14-character part is a compact stamp formatted by handlerViewTime, a
     * shorter part gives an empty label, and a longer one is parsed as epoch milliseconds. Other
     * names strip .mp4, .jpeg, .avi and .jpg, and there the short cutoff is 13, so a 13-digit
     * millisecond suffix reaches the parsing branch. A null or empty path comes back as it is.
     */
    private String getTime(String logPath) {
        // yyyy-MM-dd HH:mm:ss
        String time = "";
        if (null == logPath || logPath.length() == 0) {
            return logPath;
        }
        // "/" 后的名字
        String fileName = logPath.substring(logPath.lastIndexOf("/") + 1, logPath.length());
        if (logPath.endsWith(".prv")) {
            // fileName.split("_") with no underscore yields the whole name, so the suffix is then
            // the full name without its extension.
            String suffix = fileName.split("_")[fileName.split("_").length - 1].replace(".prv", "");
            if (null != suffix && suffix.length() < 14) {

                String name = fileName.split("_")[0];

            } else if (null != suffix && suffix.length() > 0 && suffix.length() == 14) {

                time = handlerViewTime(suffix);

            } else {

                try {
                    // A suffix that is not a number is logged and leaves the label empty; a
                    // numeric one is formatted in the device's default time zone.
                    long timeStamp = Long.parseLong(suffix);
                    time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeStamp));
                } catch (NumberFormatException e) {
                    MyLog.e("VideoRecodeAdater", e.getMessage(), e);
                }

            }

        } else {
            // Each replace removes every occurrence of its text in the part, not only a trailing
            // extension.
            String suffix = fileName.split("_")[fileName.split("_").length - 1].replace(".mp4", "")
                    .replace(".jpeg", "").replace(".avi", "")
                    .replace(".jpg", "");
            if (null != suffix && suffix.length() < 13) {

                String name = fileName.split("_")[0];

            } else if (null != suffix && suffix.length() > 0 && suffix.length() == 14) {

                time = handlerViewTime(suffix);

            } else {

                try {
                    long timeStamp = Long.parseLong(suffix);
                    time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeStamp));
                } catch (NumberFormatException e) {
                    MyLog.e("VideoRecodeAdater", e.getMessage(), e);
                }

            }
        }

        return time;
    }

    /**
     * Cuts a compact 14-character stamp into fixed slices 0-4, 4-6, 6-8, 8-10, 10-12 and 12-14,
     * then joins them as year-month-day hour:minute:second; the digits are not checked. All six
     * substrings are taken before any append, so a string shorter than 14 throws before the buffer
     * is touched and an empty string is returned.
     */
    private String handlerViewTime(String time) {
        StringBuffer buffer = new StringBuffer();
        try {
            String year = time.substring(0, 4);
            String month = time.substring(4, 6);
            String day = time.substring(6, 8);
            String hour = time.substring(8, 10);
            String minute = time.substring(10, 12);
            String second = time.substring(12, 14);
            buffer.append(year);
            buffer.append("-");
            buffer.append(month);
            buffer.append("-");
            buffer.append(day);
            buffer.append(" ");
            buffer.append(hour);
            buffer.append(":");
            buffer.append(minute);
            buffer.append(":");
            buffer.append(second);
        } catch (Exception e) {
            MyLog.e("VideoRecodeAdater", e.getMessage(), e);
        }
        return buffer.toString();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Inflates a row only when no recycled view is offered; otherwise it reuses the holder stored
     * as that view's tag, so every field below must be reset on each bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoRecodeViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new VideoRecodeViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_album_video_list, parent, false);
            holder.image = (ImageView) view.findViewById(R.id.iv_image);
            holder.timeText = (TextView) view.findViewById(R.id.tv_video);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.iv_selected);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (VideoRecodeViewHolder) view.getTag();
        }
        // 获取适配器具体data的绑定
        FileInfoVO vo = list.get(position);

        String path = vo.getPath();
        holder.timeText.setText(getTime(path));
        // The image size is forced on every bind to a fixed 240 by 120 dp, converted to pixels for
        // the device.
        holder.image.setLayoutParams(new RelativeLayout.LayoutParams(PublicFunction.dip2px(context, 240),
                PublicFunction.dip2px(context, 120)));
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        File file = new File(path);
        // Glide loads the file only when it exists on disk; otherwise a bundled placeholder is
        // set, which also clears any picture left over from a recycled row.
        if (file.exists()) {
            Glide.with(context).load(path).into((holder).image);

        } else {
            holder.image.setImageResource(R.drawable.image_nodevice);
        }
        Boolean isSelected = vo.getIsSelected();
        int select_visibility = View.GONE;
        // The mark is visible only when remove mode is on and the item is selected; both cases set
        // visibility, so a recycled row never keeps the previous item's mark.
        if (isRemove) {
            select_visibility = isSelected ? View.VISIBLE : View.GONE;
        }
        holder.selectedIcon.setVisibility(select_visibility);
        return view;
    }

    /**
     * Replaces the list reference and the mode together, then notifyDataSetChanged makes the
     * widget call getView again for the visible rows.
     */
    public void update(List<FileInfoVO> list, boolean isRemove) {
        this.list = list;
        this.isRemove = isRemove;
        notifyDataSetChanged();
    }

    class VideoRecodeViewHolder {
        ImageView image;
        TextView timeText;
        ImageView selectedIcon;
    }

}
