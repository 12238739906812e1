/*
 * Shows recording schedule entries in a RecyclerView, each with a from/to time and seven weekday
 * flags, and handles taps in two modes. In normal mode a tap stores the row index in mSelectIndex
 * and passes the entry to the listener, and updateData later redraws that row. In edit mode a tap
 * toggles the entry's checked flag and recomputes the all-checked flag, which the listener hears
 * about when it changes. mData, the edit flag and the all-checked flag are shared by the adapter
 * and its inner holders, and each change to them is followed by a notify call so the rows are
 * redrawn.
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
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MipmapIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class RecordScheduleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Owned by the adapter, and getData hands out this same list, so outside changes need a
     * matching notify call.
     */
    private List<RecordScheduleInfo> mData;

    private boolean mIsEditMode;    // 是否是编辑模式
    private boolean mIsAllChecked;  // 是否全选

    private OnScheduleChangedListener mOnScheduleChangedListener;

    /**
     * Written only by a normal-mode tap and starts at 0. updateData uses it.
     */
    private int mSelectIndex;       // 选中的条目索引，用于修改条目时使用

    public RecordScheduleRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    // 检测选择条目数与总条目数以更新全选状态
    private boolean checkAllCheckedChanged() {
        // Returns true only when mIsAllChecked flips. Example: three entries all checked, flag
        // true, one is unchecked, so the loop finds it, sets false and returns true. With an empty
        // list checkedNum 0 equals size 0, so a false flag turns true.
        int checkedNum = 0;
        for (RecordScheduleInfo scheduleInfo : mData) {
            if (!scheduleInfo.isChecked()) {
                // 若全选状态转选择状态
                if (mIsAllChecked) {
                    mIsAllChecked = false;
                    return true;
                }
            } else {
                checkedNum++;
            }
        }
        // 若选择状态转全选状态
        if (checkedNum == mData.size() && !mIsAllChecked) {
            mIsAllChecked = true;
            return true;
        }
        return false;
    }

    // 添加条目
    public void addData(RecordScheduleInfo scheduleInfo) {
        if (scheduleInfo == null) {
            return;
        }
        // New entries go to the top, position 0.
        mData.add(0, scheduleInfo);
        notifyItemInserted(0);
    }

    // 删除已选择的条目
    public void deleteSelectedData() {
        for (int i = 0; i < mData.size(); i++) {
            RecordScheduleInfo scheduleInfo = mData.get(i);
            if (scheduleInfo.isChecked()) {
                mData.remove(i);
                notifyItemRemoved(i);
                // Steps back so the element that moved into slot i is tested too. Example: entries
                // checked at 1 and 2: remove 1 and notify 1, the old 2 is now at 1 and is removed
                // and notified at 1 as well.
                i--;
            }
        }
    }

    public List<RecordScheduleInfo> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // 获取当前未被选中的条目
    public List<RecordScheduleInfo> getNoneSelectedData() {
        List<RecordScheduleInfo> list = new ArrayList<>();
        // Trusts the flag to match the entries' flags and returns an empty list without scanning.
        if (mIsAllChecked) {
            return list;
        }
        for (int i = 0; i < mData.size(); i++) {
            RecordScheduleInfo scheduleInfo = mData.get(i);
            if (!scheduleInfo.isChecked()) {
                list.add(scheduleInfo);
            }
        }
        return list;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public boolean isAllChecked() {
        return mIsAllChecked;
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordScheduleInfo scheduleInfo = mData.get(position);
        // Works only because onCreateViewHolder always creates RecordScheduleHolder.
        RecordScheduleHolder viewHolder = (RecordScheduleHolder) holder;
        viewHolder.itemFromTv.setText(scheduleInfo.getFromTime());
        viewHolder.itemToTv.setText(scheduleInfo.getToTime());
        boolean[] dayChecked = scheduleInfo.getDayChecked();
        // dayChecked为7天的enable状态数据，表示当前选择的星期
        for (int i = 0; i < dayChecked.length; i++) {
            viewHolder.itemViewList.get(i).setBackgroundResource(dayChecked[i] ? DrawableIds.main_shape_item_schedule_week_selected : DrawableIds.main_shape_item_schedule_week_normal);
        }
        if (mIsEditMode) {
            viewHolder.itemCheckIv.setVisibility(View.VISIBLE);
            viewHolder.itemCheckIv.setBackgroundResource(scheduleInfo.isChecked() ? MipmapIds.icon_profile_elect : MipmapIds.icon_profile_choose_2);
        } else {
            // INVISIBLE rather than GONE, so the row layout does not shift when edit mode is
            // toggled.
            viewHolder.itemCheckIv.setVisibility(View.INVISIBLE);
        }

    }

    // 条目控件
    public class RecordScheduleHolder extends RecyclerView.ViewHolder {

        @BindView(ViewIds.item_from_title_tv)
        TextView itemFromTitleTv;// “开始时间”标题控件
        @BindView(ViewIds.item_to_title_tv)
        TextView itemToTitleTv;// “结束时间”标题控件
        @BindView(ViewIds.item_check_iv)
        ImageView itemCheckIv;// 编辑模式的勾选框

        @BindView(ViewIds.item_from_tv)
        TextView itemFromTv; // “开始时间”时间控件
        @BindView(ViewIds.item_to_tv)
        TextView itemToTv;// “结束时间”时间控件

        @BindViews({ViewIds.item_sun_v, ViewIds.item_mon_v, ViewIds.item_tue_v, ViewIds.item_wed_v, ViewIds.item_thu_v, ViewIds.item_fri_v, ViewIds.item_sat_v})
        List<View> itemViewList; // 每天背景
        @BindViews({ViewIds.item_sun_tv, ViewIds.item_mon_tv, ViewIds.item_tue_tv, ViewIds.item_wed_tv, ViewIds.item_thu_tv, ViewIds.item_fri_tv, ViewIds.item_sat_tv})
        List<TextView> itemTextViewList; // 每天字体

        public RecordScheduleHolder(View itemView) {
            super(itemView);
            // Must run before the setText calls below, because the fields are null until they are
            // bound.
            ButterKnife.bind(this, itemView);
            itemFromTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_devSettings_schedule_from));
            itemToTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_devSettings_schedule_to));

            // Indices 0 to 6 follow the binding order, Sunday first.
            itemTextViewList.get(0).setText(mContext.getResources().getString(SrcStringManager.SRC_Sunday));
            itemTextViewList.get(1).setText(mContext.getResources().getString(SrcStringManager.SRC_Monday));
            itemTextViewList.get(2).setText(mContext.getResources().getString(SrcStringManager.SRC_Tuesday));
            itemTextViewList.get(3).setText(mContext.getResources().getString(SrcStringManager.SRC_Wednesday));
            itemTextViewList.get(4).setText(mContext.getResources().getString(SrcStringManager.SRC_Thursday));
            itemTextViewList.get(5).setText(mContext.getResources().getString(SrcStringManager.SRC_Friday));
            itemTextViewList.get(6).setText(mContext.getResources().getString(SrcStringManager.SRC_Saturday));
        }

        @OnClick(ViewIds.item_check_iv)
        public void onCheckBoxClicked() {
            // A tap on the check icon acts exactly like a tap on the row.
            onItemClicked();
        }

        @OnClick(ViewIds.item_schedule_cv)
        public void onItemClicked() {
            int index = getAdapterPosition();
            // getAdapterPosition returns -1 while the row's position is pending or it has been
            // removed, so such taps are ignored.
            if (index < 0 || index >= mData.size()) {
                return;
            }
            RecordScheduleInfo scheduleInfo = mData.get(index);
            if (mIsEditMode) {
                doCheck(scheduleInfo, index);
            } else {
                // 点击当前条目进入设置模式
                mSelectIndex = index;
                if (mOnScheduleChangedListener != null) {
                    mOnScheduleChangedListener.onScheduleItemClicked(scheduleInfo);
                }
            }
        }

        private void doCheck(RecordScheduleInfo scheduleInfo, int index) {
            scheduleInfo.setChecked(!scheduleInfo.isChecked());
            if (mOnScheduleChangedListener != null) {
                // The all-checked flag is recomputed only while a listener is set.
                if (checkAllCheckedChanged()) {
                    mOnScheduleChangedListener.onAllCheckedChanged(mIsAllChecked);
                }
            }
            // Redraws only this row so its check icon shows the new state.
            notifyItemChanged(index);
        }
    }

    @Override
    public RecordScheduleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the layout_* attributes of the row's root are not applied.
        View view = LayoutInflater.from(mContext).inflate(LayoutIds.main_item_setting_schedule_layout, null);
        return new RecordScheduleHolder(view);
    }

    // 用于选择框全选状态改变时的数据更改
    public void setAllChecked(boolean isChecked) {
        // Sets the flag and every entry's flag, and redraws all rows. The listener is not called
        // from here.
        mIsAllChecked = isChecked;
        for (RecordScheduleInfo scheduleInfo : mData) {
            scheduleInfo.setChecked(isChecked);
        }
        notifyDataSetChanged();
    }

    public void setData(List<RecordScheduleInfo> list) {
        // Copies the elements into the adapter's own list, so the caller's list is not kept but
        // the entry objects are shared. A null list leaves the adapter empty.
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    // 设置编辑模式
    public void setEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        if (!isEditMode) {
            // Leaving edit mode clears every check and the all-checked flag, which also redraws
            // the rows. Entering edit mode only redraws the rows to show the check icons.
            setAllChecked(isEditMode);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setOnScheduleTimeClickListener(OnScheduleChangedListener listener) {
        mOnScheduleChangedListener = listener;
    }

    // 更新原数据
    public void updateData() {
        // Redraws the row last opened in normal mode, so changes made to the entry passed to
        // onScheduleItemClicked appear on screen.
        notifyItemChanged(mSelectIndex);
    }

    /**
     * 用于保存一个录屏时间条目的数据结构
     */
    public static class RecordScheduleInfo {
        // 获取选中的星期，0表示星期天依此按顺序排列
        private boolean[] dayChecked; // 存放enable状态
        private String fromTime; // 存放form时间
        private String toTime; // 存放to时间

        private boolean checked; // 是否勾选

        /**
         * Defaults: no day enabled, range 00:00 to 23:59, not checked.
         */
        public RecordScheduleInfo() {
            dayChecked = new boolean[7]; // 星期有7天
            fromTime = "00:00";
            toTime = "23:59";
        }

        public RecordScheduleInfo(RecordScheduleInfo scheduleInfo) {
            // Copies the first seven flags into a new array so that the copy and the source do not
            // share it. A source array shorter than 7 throws. checked is not copied and stays
            // false.
            boolean[] tmp = new boolean[7];
            for (int i = 0; i < 7; i++) {
                tmp[i] = scheduleInfo.getDayChecked()[i];
            }
            dayChecked = tmp;
            fromTime = scheduleInfo.getFromTime();
            toTime = scheduleInfo.getToTime();
        }

        /**
         * 将scheduleInfo的值赋值给当前对象
         *
         * @param scheduleInfo 数据来源
         * @return 赋值是否成功
         */
        public boolean copyValueFrom(RecordScheduleInfo scheduleInfo) {
            if (scheduleInfo == null) {
                return false;
            }
            boolean[] days = scheduleInfo.getDayChecked();
            if (days == null) {
                return false;
            }
            // Copies as many flags as the shorter array holds. The checked flag is kept. A null
            // source or null day array returns false and leaves this entry unchanged.
            for (int i = 0; i < dayChecked.length && i < days.length; i++) {
                dayChecked[i] = days[i];
            }
            fromTime = scheduleInfo.getFromTime();
            toTime = scheduleInfo.getToTime();

            return true;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality uses the day flags and both times but ignores checked.
            if (obj == null || !(obj instanceof RecordScheduleInfo)) {
                return false;
            }
            RecordScheduleInfo scheduleInfo = (RecordScheduleInfo) obj;
            boolean[] days = scheduleInfo.getDayChecked();
            if (dayChecked.length != days.length) {
                return false;
            }
            for (int i = 0; i < days.length; i++) {
                if (dayChecked[i] != days[i]) {
                    return false;
                }
            }
            // These four checks make a null time equal only to a null time.
            if (fromTime == null && scheduleInfo.getFromTime() != null) {
                return false;
            }
            if (scheduleInfo.getFromTime() == null && fromTime != null) {
                return false;
            }
            if (toTime == null && scheduleInfo.getToTime() != null) {
                return false;
            }
            if (scheduleInfo.getToTime() == null && toTime != null) {
                return false;
            }
            if (fromTime != null && !fromTime.equals(scheduleInfo.getFromTime())) {
                return false;
            }
            if (toTime != null && !toTime.equals(scheduleInfo.getToTime())) {
                return false;
            }
            return true;
        }

        public boolean[] getDayChecked() {
            // Returns the live array, so writes to it change this entry.
            return dayChecked;
        }

        public String getFromTime() {
            return fromTime;
        }

        public String getToTime() {
            return toTime;
        }

        public boolean isChecked() {
            return checked;
        }

        // 判断星期是否全没有enable
        public boolean isEmptyChecked() {
            // Also true for a zero-length array.
            for (int i = 0; i < dayChecked.length; i++) {
                if (dayChecked[i]) {
                    return false;
                }
            }
            return true;
        }


        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setDayChecked(boolean[] dayChecked) {
            // Stores the caller's array itself, not a copy.
            this.dayChecked = dayChecked;
        }

        public void setFromTime(String fromTime) {
            // Keeps the first five characters, e.g. "08:30:00" becomes "08:30". null is stored
            // unchanged.
            if (fromTime != null && fromTime.length() > 5) {
                fromTime = fromTime.substring(0, 5);
            }

            this.fromTime = fromTime;
        }

        public void setToTime(String toTime) {
            // Same truncation as setFromTime, e.g. "23:59:59" becomes "23:59".
            if (toTime != null && toTime.length() > 5) {
                toTime = toTime.substring(0, 5);
            }

            this.toTime = toTime;
        }
    }

    // 录屏时间编辑模式监听器
    public interface OnScheduleChangedListener {
        /**
         * Called after an edit-mode tap flips the all-checked flag, never from setAllChecked.
         */
        void onAllCheckedChanged(boolean isChecked);

        /**
         * Called on a normal-mode tap with the tapped entry, after mSelectIndex is set to its row.
         */
        void onScheduleItemClicked(RecordScheduleInfo scheduleInfo);
    }
}
