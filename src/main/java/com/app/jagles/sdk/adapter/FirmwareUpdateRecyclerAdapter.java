/*
 * Backs a firmware update list in a RecyclerView. Callers build rows with addItem (selectable
 * entries) or addItemTipLine (spacer rows), pass them to setData, and the adapter renders each row
 * from its ItemState. Spacer rows use view type 1 and a tip layout that is never bound; other rows
 * use type 0 and MyItemViewHolder. Tapping a row's choose icon edits isChoose directly in the
 * shared list, treating position 0 specially, then redraws everything. Callers read selections
 * back through getData or isAllUnChoose.
 */
package com.app.jagles.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.MipmapIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.widget.HorizontalProgressBar;

import java.util.ArrayList;
import java.util.List;

public class FirmwareUpdateRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The adapter owns this list. setData copies into it rather than keeping the caller's list,
     * while getData returns this same instance, so edits made through it show after the next
     * notify.
     */
    private List<ItemInfo> mData;

    /**
     * A full turn around the view's centre every 5 seconds, repeating forever. One instance is
     * shared by every loading icon it gets attached to, so all of them follow the same timing.
     */
    private Animation mAnimation;

    public FirmwareUpdateRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(5000);
        mAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Only builds the row; nothing is added to the adapter until the caller passes it to setData.
     * Description, content and progress keep their defaults (null, null and 0).
     */
    public static ItemInfo addItem(String title, ItemInfo.ItemState state) {
        ItemInfo item = new ItemInfo();
        item.setTitle(title);
        item.setItemState(state);
        item.setChoose(false);
        item.setNullLine(false);
        return item;
    }

    /**
     * Spacer row. Its item state stays null, and onBindViewHolder returns before reading the state
     * for spacer rows.
     */
    public static ItemInfo addItemTipLine() {
        ItemInfo item = new ItemInfo();
        item.setNullLine(true);
        item.setChoose(false);
        return item;
    }

    public static class ItemInfo {
        /**
         * The state selects the branch in onBindViewHolder. Normal and EnableDismissChoose rows
         * are the only ones the choose click can toggle; Ready, Updating and Complete show update
         * progress.
         */
        public enum ItemState {
            Normal,
            UnEnable,   //选项无效
            EnableDismissChoose, //没有选择按钮
            Updating,   //更新中
            Ready,  //待更新
            Complete    //更新完成
        }

        private String title;   //标题
        private String description; //描述
        private boolean enablePadding;
        private ItemState itemState;    //项目状态
        private boolean isChoose;   //是否选中
        /**
         * Read only in the Normal state; EnableDismissChoose always hides the icon regardless of
         * this flag.
         */
        private boolean isDismissChooseItem;    //是否隐藏选择按钮
        /**
         * Read only when the row is in the Ready state.
         */
        private boolean isContentDisMiss;   //是否隐藏内容
        private String content; //内容
        /**
         * Shown only while Updating, passed to the progress bar through setProgressValue.
         */
        private int progress;

        public void setContent(String content) {
            this.content = content;
        }

        public void setContentDisMiss(boolean isContentDisMiss) {
            this.isContentDisMiss = isContentDisMiss;
        }

        /**
         * Decides the view type and makes binding a no-op for the row.
         */
        private boolean isNullLine;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }


        public ItemState getItemState() {
            return itemState;
        }

        public void setItemState(ItemState itemState) {
            this.itemState = itemState;
        }

        public boolean isDismissChooseItem() {
            return isDismissChooseItem;
        }

        public void setDismissChooseItem(boolean dismissChooseItem) {
            isDismissChooseItem = dismissChooseItem;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        public boolean isNullLine() {
            return isNullLine;
        }

        public void setNullLine(boolean nullLine) {
            isNullLine = nullLine;
        }

        public boolean isEnablePadding() {
            return enablePadding;
        }

        public void setEnablePadding(boolean enablePadding) {
            this.enablePadding = enablePadding;
        }

        public String getContent() {
            return content;
        }

        public boolean isContentDisMiss() {
            return isContentDisMiss;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder relies on exactly these two values: 1 selects the tip layout and 0
        // the firmware item layout.
        ItemInfo itemInfo = mData.get(position);
        return itemInfo.isNullLine() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(LayoutIds.main_item_firmware_update_layout, parent, false);
            holder = new MyItemViewHolder(view);
        } else {
            // Any type other than 0 gets the tip layout and a TipT1ViewHolder.
            view = LayoutInflater.from(mContext).inflate(LayoutIds.main_item_setting_tips_t1_layout, parent, false);
            holder = new TipT1ViewHolder(view);
        }
        return holder;
    }

    public List<ItemInfo> getData() {
        return mData;
    }

    /**
     * Counts unchosen rows and returns true once the count reaches the list size, which happens
     * only when every row, spacer rows included, is unchosen. With three rows where one is chosen,
     * the count stops at 2 and the result is false. An empty list returns false because the loop
     * never runs.
     */
    public boolean isAllUnChoose() {
        int count = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (!mData.get(i).isChoose() && ++count == mData.size()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemInfo item = mData.get(position);
        // A spacer row's tip layout has nothing to fill in.
        if (item.isNullLine) {
            return;
        }
        // This cast holds because non-spacer rows get view type 0, which onCreateViewHolder turns
        // into a MyItemViewHolder.
        MyItemViewHolder viewHolder = (MyItemViewHolder) holder;
        viewHolder.titleTv.setText(item.getTitle());

        // Each branch sets only some of the views and leaves the rest as this recycled holder last
        // had them.
        switch (item.getItemState()) {
            case Normal:
                viewHolder.titleTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c1));
                if (item.isDismissChooseItem()) {
                    viewHolder.chooseIv.setVisibility(View.GONE);
                } else {
                    viewHolder.chooseIv.setVisibility(View.VISIBLE);
                }
                // The checked or unchecked icon mirrors isChoose, which onClickItemChoose toggles.
                if (item.isChoose()) {
                    viewHolder.chooseIv.setImageResource(MipmapIds.icon_deviceset_checking);
                } else {
                    viewHolder.chooseIv.setImageResource(MipmapIds.icon_deviceset_check);
                }
                break;
            case EnableDismissChoose:
                viewHolder.titleTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c1));
                viewHolder.chooseIv.setVisibility(View.GONE);
                break;
            case UnEnable:
                viewHolder.chooseIv.setVisibility(View.GONE);
                viewHolder.titleTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c4));
                viewHolder.contentTv.setVisibility(View.GONE);
                break;
            case Ready:
                viewHolder.chooseIv.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                // Stops any spinner this holder carried over from an earlier Updating row before
                // hiding it.
                viewHolder.loadingIv.clearAnimation();
                viewHolder.loadingIv.setVisibility(View.GONE);
                if (item.isContentDisMiss()) {
                    viewHolder.contentTv.setVisibility(View.GONE);
                } else {
                    viewHolder.contentTv.setVisibility(View.VISIBLE);
                }
                viewHolder.titleTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c1));
                viewHolder.contentTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c1));
                viewHolder.contentTv.setText(mContext.getResources().getString(SrcStringManager.SRC_to_be_updated));
                break;
            case Updating:
                viewHolder.titleTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c1));
                viewHolder.chooseIv.setVisibility(View.GONE);
                viewHolder.contentTv.setVisibility(View.GONE);

                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setProgressValue(item.getProgress());
                viewHolder.loadingIv.setVisibility(View.VISIBLE);
                // The shared animation is attached only once per icon and started only if it has
                // not run yet. This way, rebinding on every progress update does not restart the
                // rotation.
                if (viewHolder.loadingIv.getAnimation() == null) {
                    viewHolder.loadingIv.setAnimation(mAnimation);
                }
                if (!viewHolder.loadingIv.getAnimation().hasStarted()) {
                    viewHolder.loadingIv.getAnimation().start();
                }
                break;
            case Complete:
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.loadingIv.clearAnimation();
                viewHolder.loadingIv.setVisibility(View.GONE);
                viewHolder.chooseIv.setVisibility(View.GONE);
                viewHolder.titleTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c1));
                viewHolder.contentTv.setText(mContext.getResources().getString(SrcStringManager.SRC_updated));
                viewHolder.contentTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c2));
                viewHolder.contentTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class MyItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(ViewIds.item_title_tv)
        TextView titleTv;
        @BindView(ViewIds.item_description_tv)
        TextView descriptionTv;
        @BindView(ViewIds.item_content_tv)
        TextView contentTv;
        @BindView(ViewIds.item_choose_iv)
        ImageView chooseIv;
        @BindView(ViewIds.item_loading_iv)
        ImageView loadingIv;
        @BindView(ViewIds.item_update_progressBar)
        HorizontalProgressBar progressBar;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Tapping a selectable row other than 0 flips that row and unchooses row 0. Tapping an
         * unchosen row 0 unchooses every other selectable row and chooses row 0. Tapping row 0
         * when it is already chosen changes nothing. For example, with row 2 chosen, tapping row 0
         * leaves only row 0 chosen.
         */
        @OnClick(ViewIds.item_choose_iv)
        void onClickItemChoose(View view) {
            // getAdapterPosition returns a negative value while the holder has no current
            // position, for example during a pending update, so such taps are ignored.
            int position = getAdapterPosition();

            if (position < 0 || position > mData.size()) {
                return;
            }
            if (position != 0) {
                // Only the iteration where i equals position acts. If the tapped row is Normal or
                // EnableDismissChoose, row 0 is unchosen and the tapped row flips; taps on rows in
                // other states change nothing.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getItemState() == ItemInfo.ItemState.Normal || mData.get(i).getItemState() == ItemInfo.ItemState.EnableDismissChoose) {
                        if (i == position) {
                            mData.get(0).setChoose(false);
                            mData.get(i).setChoose(!mData.get(i).isChoose());
                        }
                    }
                }
            } else {
                if (!mData.get(position).isChoose()) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).getItemState() == ItemInfo.ItemState.Normal || mData.get(i).getItemState() == ItemInfo.ItemState.EnableDismissChoose) {
                            // Row 0 is skipped here and chosen just after the loop.
                            if (i != 0) {
                                mData.get(i).setChoose(false);
                            }
                        }
                    }
                    mData.get(position).setChoose(true);
                }
            }
            // A full refresh is used because row 0 and several other rows can change in a single
            // tap.
            notifyDataSetChanged();
        }
    }

    public class TipT1ViewHolder extends RecyclerView.ViewHolder {

        public TipT1ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Copies the given rows into the adapter's own list and redraws every row.
     */
    public void setData(List<ItemInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
