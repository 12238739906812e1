/*
 * Wraps a PopupWindow that shows a titled RecyclerView list whose items come from a
 * MultiItemRecyclerAdapter. The constructor inflates the layout and builds the ViewHolder, which
 * binds the views, creates the adapter and registers itself as the adapter's click listener. The
 * setters then pass styling, data and selection on to the adapter, the recycler view or the popup.
 * show and showLeft first display the popup at the anchor's raw window position with wrap-content
 * size. They then move and resize it once layout has given the content a measured size. Any item
 * click dismisses the popup and is passed to the outer listener together with the tag given at
 * construction.
 */
package com.app.jagles.sdk.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.adapter.MultiItemRecyclerAdapter;
import com.app.jagles.sdk.listener.OnMultiItemClickListener;
import com.app.jagles.sdk.pojo.MultiItemData;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.util.List;

/**
 * Desc：多项layout+recyclerView封装的PopupWindow
 */
public class MultiItemWrapperWindow {

    /**
     * Extra pixels added to the measured content height in show and showLeft. It stays 0 until
     * addHeight is called, and each call replaces the previous value rather than adding to it.
     */
    private int addHeight = 0;
    /**
     * Same as addHeight but for width, added to the measured width before the popup is resized.
     */
    private int addWidth = 0;

    private Context mContext;
    private PopupWindow mPopupWindow;
    /**
     * Decides both the layout manager chosen in setLandMode and which vertical placement show
     * uses. It is false until setLandMode(true, ...) is called.
     */
    private boolean mIsLand;
    private ViewHolder mViewHolder;
    private OnMultiItemClickListener mOnMultiItemClickListener;
    /**
     * Passed as the first argument to the outer click listener in place of the adapter's own type
     * value.
     */
    private int mTag; // 点击触发项目标识

    public MultiItemWrapperWindow(Context context, int tag) {
        this.mContext = context;
        this.mTag = tag;
        init(context);
    }

    /**
     * Reads the platform dimension navigation_bar_height from the android package. It returns 0
     * when getIdentifier finds no such resource, which getIdentifier reports as 0, and otherwise
     * returns the size in pixels.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Runs once per instance. The holder must exist before any setter runs, because almost every
     * setter dereferences mViewHolder. Making the window focusable and outside-touchable with a
     * background drawable lets a touch outside the popup close it.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.main_popup_window_recycler_layout, null);
        view.setFocusable(true);
        mViewHolder = new ViewHolder(context, view);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.main_shape_multi_popup_window_bg));
    }

    public void addHeight(int height) {
        this.addHeight = height;
    }

    public void addWidth(int width) {
        this.addWidth = width;
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Delegates to the adapter, so the count reflects whatever list setData last passed.
     */
    public int getItemCount() {
        return mViewHolder.adapter.getItemCount();
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void setBackground(Drawable drawable) {
        mPopupWindow.setBackgroundDrawable(drawable);
    }

    public void setData(List<MultiItemData> datas) {
        mViewHolder.adapter.setData(datas);
    }

    public void setHeight(int height) {
        mPopupWindow.setHeight(height);
    }

    public void setImageType() {
        mViewHolder.adapter.setViewType(MultiItemRecyclerAdapter.TYPE_IMG);
    }

    /**
     * Landscape uses a grid with spanCount columns. Otherwise the list is a single vertical
     * column, the same as the holder's default. Changing this between show calls also changes
     * which placement formula show applies.
     */
    public void setLandMode(boolean isLand, int spanCount) {
        this.mIsLand = isLand;
        if (mIsLand) {
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, spanCount);
            mViewHolder.recyclerView.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            mViewHolder.recyclerView.setLayoutManager(layoutManager);
        }
    }

    public void setMultiItemClickListener(OnMultiItemClickListener multiClickListener) {
        this.mOnMultiItemClickListener = multiClickListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        mPopupWindow.setOnDismissListener(dismissListener);
    }

    /**
     * Selects by list index. setPositionViaValue instead hands the adapter a value and lets it
     * pick the index.
     */
    public void setPosition(int position) {
        mViewHolder.adapter.setSelectIndex(position);
    }

    public void setPositionViaValue(int value) {
        mViewHolder.adapter.setSelectIndexViaValue(value);
    }

    public void setSelectedBackgroundColor(int color) {
        mViewHolder.adapter.setSelectedBackgroundColor(color);
    }

    public void setSelectedTextColor(int color) {
        mViewHolder.adapter.setSelectedTextColor(color);
    }

    public void setTextType() {
        mViewHolder.adapter.setViewType(MultiItemRecyclerAdapter.TYPE_TXT);
    }

    /**
     * Makes the title visible. Nothing in this class hides it again, so once set it stays shown
     * for this instance.
     */
    public void setTitle(String title, int color) {
        mViewHolder.titleTv.setVisibility(View.VISIBLE);
        mViewHolder.titleTv.setTextColor(color);
        mViewHolder.titleTv.setText(title);
    }

    public void setUnselectedBackgroundColor(int color) {
        mViewHolder.adapter.setUnselectedBackgroundColor(color);
    }

    public void setUnselectedTextColor(int color) {
        mViewHolder.adapter.setUnselectedTextColor(color);
    }

    /**
     * Styles the list view itself. setBackground, by contrast, replaces the popup window's
     * drawable that init set.
     */
    public void setViewBackground(int resId) {
        mViewHolder.recyclerView.setBackgroundResource(resId);
    }

    public void setViewBackground(Drawable drawable) {
        mViewHolder.recyclerView.setBackground(drawable);
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        mViewHolder.recyclerView.setPadding(left, top, right, bottom);
    }

    /**
     * Applies the width to both the popup and the recycler view's layout params. show and showLeft
     * reset the popup to wrap content, so after either of them only the recycler view width still
     * holds.
     */
    public void setWidth(int width) {
        mPopupWindow.setWidth(width);

        ViewGroup.LayoutParams params = mViewHolder.recyclerView.getLayoutParams();
        params.width = width;
        mViewHolder.recyclerView.setLayoutParams(params);
    }

    public void setWrapTextType() {
        mViewHolder.adapter.setViewType(MultiItemRecyclerAdapter.TYPE_TXT_WRAP);
    }

    /**
     * The window is first shown at v's top-left window coordinates at wrap size, because its
     * content has no measured size until it is laid out. The layout listener then computes the
     * real position and calls update. Example: v at (100, 500) sized 80x40, content 200x120, no
     * offsets or additions. Landscape gives y = 500 - 120 = 380 and x = 100 - 100 + 40 = 40.
     * Portrait gives y = 500 - 120 + 20 = 400 with the same x.
     */
    public void show(final View v, final int xOffset, final int yOffset) {
        final int[] location = new int[2];
        v.getLocationInWindow(location);

        mViewHolder.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int popupWidth = mViewHolder.rootView.getMeasuredWidth() + addWidth;
                int popupHeight = mViewHolder.rootView.getMeasuredHeight() + addHeight;

                // Layout can fire before the content is measured. Skipping zero sizes keeps the
                // listener registered until a real size arrives. Once the size is applied, the
                // listener is removed so later layouts do not move the popup again.
                if (popupWidth > 0 && popupHeight > 0) {
                    if (mIsLand) {
                        //Popup在View上方，水平居中
                        location[1] = location[1] - popupHeight + yOffset;
                        location[0] = location[0] - popupWidth / 2 + v.getMeasuredWidth() / 2 + xOffset;
                    } else {
                        //Popup底部对齐View垂直中心，水平居中
                        location[1] = location[1] - popupHeight + v.getMeasuredHeight() / 2 + yOffset;
                        location[0] = location[0] - popupWidth / 2 + v.getMeasuredWidth() / 2 + xOffset;
                    }
                    mPopupWindow.update(location[0], location[1], popupWidth, popupHeight);
                    mViewHolder.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
        // Makes the adapter rebind every item against its current data, view type and selection
        // after the window appears.
        mViewHolder.adapter.notifyDataSetChanged();
    }

    /**
     * Places the popup at absolute window coordinates with no measuring step, so addWidth and
     * addHeight are not applied.
     */
    public void showAtLocation(View parent, int x, int y) {
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Places the popup to the left of v, vertically centred on it, using the same show-then-update
     * sequence as show. Example: v at (100, 500) sized 80x40, content 200x120, no offsets. This
     * gives y = 500 - 60 + 20 = 460 and x = 100 - 200 = -100.
     */
    public void showLeft(final View v, final int xOffset, final int yOffset) {
        final int[] location = new int[2];
        v.getLocationInWindow(location);

        mViewHolder.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int popupWidth = mViewHolder.rootView.getMeasuredWidth() + addWidth;
                int popupHeight = mViewHolder.rootView.getMeasuredHeight() + addHeight;

                if (popupWidth > 0 && popupHeight > 0) {
                    //Popup在View左边，垂直居中
                    location[1] = location[1] - popupHeight / 2 + v.getMeasuredHeight() / 2 + yOffset;
                    location[0] = location[0] - popupWidth + xOffset;

                    mPopupWindow.update(location[0], location[1], popupWidth, popupHeight);
                    mViewHolder.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
        mViewHolder.adapter.notifyDataSetChanged();
    }

    public void showSelectLine(boolean isShow) {
        mViewHolder.adapter.showSelectLine(isShow);
    }

    /**
     * An inner, non-static class, so its click callback can reach the outer popup, listener and
     * tag.
     */
    public class ViewHolder implements OnMultiItemClickListener {

        @BindView(ViewIds.popup_recycler_view)
        JARecyclerView recyclerView;
        @BindView(ViewIds.popup_title_tv)
        TextView titleTv;

        View rootView;
        public MultiItemRecyclerAdapter adapter;

        public ViewHolder(Context context, View view) {
            // Binding must come first because the lines after it use recyclerView.
            ButterKnife.bind(this, view);
            this.rootView = view;
            adapter = new MultiItemRecyclerAdapter(context);
            adapter.setOnMultiItemClickListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public boolean onMultiItemClicked(int type, MultiItemData data, int position) {
            mPopupWindow.dismiss();
            if (mOnMultiItemClickListener != null) {
                return mOnMultiItemClickListener.onMultiItemClicked(mTag, data, position);
            }
            return false;
        }
    }
}
