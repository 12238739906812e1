/*
 * Feeds a RecyclerView row of function buttons, each built from a FunctionViewInfo in the list
 * handed to setData. A data observer recounts the blank entries (key 0) on every full change.
 * onBindViewHolder uses that count, together with a width measured from the first bound item, to
 * size blank cells or to split the parent width evenly. Items are painted from their current
 * image, text and colour resources, and are dimmed when disabled. Clicks and touches reach the
 * holder through ButterKnife and consult the optional listener; the holder then toggles the item
 * state and rebinds it, or presses it and swaps its icon.
 */
package com.app.jagles.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.activity.util.DensityUtil;
import com.app.jagles.sdk.pojo.FunctionViewInfo;
import com.app.jagles.sdk.pojo.Size;

import java.util.List;

public class DisplayFunctionRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 正常跟随内容大小自适应
     */
    public static final int LAYOUT_FIT_ITEM     = 0;
    /**
     * 根据父布局宽度和item数量等分宽度
     */
    public static final int LAYOUT_AVERAGE_ITEM = 1;

    /**
     * These choose the item layout inflated in onCreateViewHolder; they are set through
     * setViewType, not through the per-position view type.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_USUAL  = 1;
    public static final int TYPE_MINOR  = 2;
    public static final int TYPE_NORMAL_LAND  = 3;

    private int mViewType;
    private Context                     mContext;
    private List<FunctionViewInfo>      mData;
    private FunctionViewStateListener   mFunctionViewStateListener;
    private boolean                     mEnableAutoLayout = true;
    private int                         mLayoutMode;
    private int                         mParentWidth;
    /**
     * Number of entries with key 0; it is recomputed only in onChanged, so it is current only
     * after notifyDataSetChanged.
     */
    private int                         mEmptyCount;
    /**
     * Natural size of the first bound item, reused for every later width calculation.
     */
    private Size                        mDefaultItemSize;

    public DisplayFunctionRecyclerAdapter(Context context) {
        mContext = context;
        // The observer reacts only to full changes; range notifications such as notifyItemChanged
        // leave mEmptyCount as it was.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // 刷新后计算有多少空view
                mEmptyCount = 0;
                if (mData != null && !mData.isEmpty()) {
                    for (FunctionViewInfo functionViewInfo : mData) {
                        if (functionViewInfo.getKey() == 0) {
                            mEmptyCount++;
                        }
                    }
                }
            }
        });
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    /**
     * Callbacks the holder consults before its default click and press handling.
     */
    public interface FunctionViewStateListener {

        void onFunctionViewLayout(View rootView, FunctionViewInfo functionViewInfo, int position);

        /**
         * 根据需求自定义view和图片等加载一些状态
         *
         * @param rootView         行item
         * @param functionViewInfo 当前位置对应的信息
         * @param position         当前位置
         * @return true 继续执行默认的切换处理 false 不执行
         */
        boolean onFunctionViewClicked(View rootView, FunctionViewInfo functionViewInfo, int position);

        boolean onFunctionViewTouch(View rootView, FunctionViewInfo functionViewInfo, int position, MotionEvent event);
    }

    /**
     * 启用自动布局，默认为开启
     *
     * @param enable true 开启 false 关闭
     */
    public void enableAutoLayout(boolean enable) {
        mEnableAutoLayout = enable;
    }

    public void setAutoLayout(int layoutMode, int parentWidth) {
        mLayoutMode = layoutMode;
        mParentWidth = parentWidth;
        // 开启自动layout
        enableAutoLayout(true);
    }

    /**
     * 设置数据，数据有变化时返回true
     */
    public boolean setData(List<FunctionViewInfo> data) {
        // Compared with List.equals, so an equal list is not stored and the method returns false;
        // nothing here notifies the adapter, so the caller must.
        if (data != null && (mData == null || !mData.equals(data))) {
            mData = data;
            return true;
        }
        return false;
    }

    public List<FunctionViewInfo> getData() {
        return mData;
    }

    private void handleViewLayout(View rootView, int viewType) {
        if (mDefaultItemSize == null) { // 初始化默认的itemView大小
            // A MeasureSpec of 0 is UNSPECIFIED, so this gives the item's natural size before any
            // width below is applied.
            rootView.measure(0, 0);
            mDefaultItemSize = new Size(rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        }

        // Without a positive parent width from setAutoLayout, nothing is resized.
        if (mParentWidth <= 0) {
            return;
        }

        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        switch (mLayoutMode) {
            case LAYOUT_FIT_ITEM:
            default:
                // The view type is the entry key; only blank cells (key 0) are stretched, and real
                // buttons keep their layout width.
                if (viewType != 0) {
                    return;
                }
                // 剩余宽度由空view平分
                params.width = (mParentWidth - (getItemCount() - mEmptyCount) * mDefaultItemSize.getWidth()) / (mEmptyCount == 0 ? 1 : mEmptyCount);
                break;
            case LAYOUT_AVERAGE_ITEM:
                // Example: 1000 px over 3 items gives 333 px each; integer division drops the
                // remainder.
                params.width = mParentWidth / getItemCount();
                break;
        }
        rootView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        DisplayFunctionRecyclerAdapter.FuncControlViewHolder funcControlViewHolder = (FuncControlViewHolder) holder;

        if (mEnableAutoLayout) {
            handleViewLayout(funcControlViewHolder.rootView, funcControlViewHolder.getItemViewType());
        }

        FunctionViewInfo functionViewInfo = mData.get(position);
        // Disabled items are dimmed to 30% but stay in place; onItemTouch blocks their input
        // separately.
        funcControlViewHolder.itemFuncIv.setAlpha(functionViewInfo.isEnabled() ? 1.0F : 0.3F);
        funcControlViewHolder.itemFuncTv.setAlpha(functionViewInfo.isEnabled() ? 1.0F : 0.3F);

        // isTouchEnable drives the container's enabled state independently of isEnabled.
        if(functionViewInfo.isTouchEnable())
            funcControlViewHolder.itemFuncLl.setEnabled(true);
        else
            funcControlViewHolder.itemFuncLl.setEnabled(false);

        // 加载图片
        if (functionViewInfo.getCurrentImageResId() == 0) {
            funcControlViewHolder.itemFuncIv.setVisibility(View.INVISIBLE);
        } else {
            funcControlViewHolder.itemFuncIv.setImageResource(functionViewInfo.getCurrentImageResId());
            // Items with size 1 get a 10 dp top padding on the icon; other sizes get none, which
            // also clears padding left on a recycled holder.
            funcControlViewHolder.itemFuncIv.setPadding(0, functionViewInfo.getSize() == 1 ? (int) DensityUtil.dpToPx(mContext, 10f) : 0, 0, 0);
        }

        // 加载配置字段
        if (functionViewInfo.getCurrentContentResId() == 0) {
            // hideContent picks GONE, which frees the label's space, over INVISIBLE, which keeps
            // it.
            funcControlViewHolder.itemFuncTv.setVisibility(functionViewInfo.isHideContent() ? View.GONE : View.INVISIBLE);
        } else {
            funcControlViewHolder.itemFuncTv.setVisibility(View.VISIBLE);
            funcControlViewHolder.itemFuncTv.setText(functionViewInfo.getCurrentContentResId());
            // A zero colour id leaves whatever colour the view already has.
            if (functionViewInfo.getCurrentContentColorResId() != 0) {
                funcControlViewHolder.itemFuncTv.setTextColor(mContext.getResources().getColor(functionViewInfo.getCurrentContentColorResId()));
            }
        }

        // A cell with neither an icon nor text has its click listener removed, so tapping it does
        // nothing.
        if (functionViewInfo.getCurrentContentResId() == 0 && functionViewInfo.getCurrentImageResId() == 0) {
            funcControlViewHolder.itemFuncLl.setOnClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes;

        // The layout depends only on mViewType, so setViewType must be called before views are
        // created.
        switch (mViewType){
            case TYPE_NORMAL_LAND:
                layoutRes = LayoutIds.main_item_display_funcition_control_land_layout;
                break;
            case TYPE_MINOR:
                layoutRes = LayoutIds.main_item_display_minor_funcition_control_layout;
                break;
            case TYPE_USUAL:
                layoutRes = LayoutIds.main_item_display_uaual_funcition_control_layout;
                break;
            default:
                layoutRes = LayoutIds.main_item_display_funcition_control_layout;
                break;
        }

        View view = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
        return new DisplayFunctionRecyclerAdapter.FuncControlViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The key doubles as the view type, so all blank entries share type 0.
        return mData == null ? 0 : mData.get(position).getKey();
    }

    public class FuncControlViewHolder extends RecyclerView.ViewHolder {

        @BindView(ViewIds.item_func_ll)
        LinearLayout   itemFuncLl;
        @BindView(ViewIds.item_func_iv)
        ImageView      itemFuncIv;
        @BindView(ViewIds.item_func_tv)
        TextView       itemFuncTv;

        View rootView;

        public FuncControlViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }

        @OnClick(ViewIds.item_func_ll)
        void onItemClicked(View view) {
            // getAdapterPosition returns -1 while the adapter has pending updates; such clicks are
            // ignored.
            int position = getAdapterPosition();
            if (position < 0 || position >= mData.size()) {
                return;
            }

            FunctionViewInfo functionViewInfo = mData.get(position);
            // The default toggle runs when no listener is set or the listener returns true; only
            // switch items flip and are rebound.
            if (mFunctionViewStateListener == null || mFunctionViewStateListener.onFunctionViewClicked(view, functionViewInfo, position)) {
                if (functionViewInfo.isSswitch()) {
                    functionViewInfo.togglePressed();
                    notifyItemChanged(position);
                }
            }
        }

        @OnTouch(ViewIds.item_func_ll)
        boolean onItemTouch(View view, MotionEvent event) {
            int position = getAdapterPosition();
            if (position < 0 || position >= mData.size()) {
                return false;
            }
            FunctionViewInfo functionViewInfo = mData.get(position);
            // Consuming the event for a disabled item keeps it from reaching the click listener.
            if (!functionViewInfo.isEnabled()) { // 禁止状态下拦截TOUCH事件
                return true;
            }

            // Only pressable non-switch items get a momentary press here; switches change state on
            // click instead.
            if (!functionViewInfo.isSswitch() && functionViewInfo.isSupportPressed()) {
                Log.d("FunctionAdapter", "onItemTouch() called with: , event = [" + event + "]");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        functionViewInfo.setPressed(false);
                        itemFuncIv.setImageResource(functionViewInfo.getCurrentImageResId());
                        break;
                    case MotionEvent.ACTION_DOWN:
                        functionViewInfo.setPressed(true);
                        itemFuncIv.setImageResource(functionViewInfo.getCurrentImageResId());
                        // Stops the RecyclerView from taking over the gesture as a scroll while
                        // the item is held down.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                if (mFunctionViewStateListener != null) {
                    return mFunctionViewStateListener.onFunctionViewTouch(view, functionViewInfo, position, event);
                }
            }
            // Returning false leaves the event to the click listener.
            return false;
        }
    }

    /**
     * With no listener set, clicks fall back to the default toggle.
     */
    public void setFunctionViewStateListener(FunctionViewStateListener functionViewStateListener) {
        mFunctionViewStateListener = functionViewStateListener;
    }
}
