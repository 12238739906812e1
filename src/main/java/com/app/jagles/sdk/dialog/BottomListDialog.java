/*
 * Shows a list of text items in a dialog fragment pinned to the bottom of the screen, where the
 * user picks one item (type 0) or several (type 1) and confirms. The caller fills the items with
 * addItems, sets a title and a SelectedListener, then calls show with a tag. onCreateView inflates
 * the layout and builds the views and the adapter, and all of them read the shared mItemInfos
 * list. The adapter keeps the chosen positions and copies them into each ItemInfo's selected flag.
 * The confirm button passes the tag and those positions to the listener and closes the dialog.
 */
package com.app.jagles.sdk.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.MipmapIds;
import app.resources.LayoutIds;
import app.resources.StyleAndFontIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BottomListDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = BottomListDialog.class.getSimpleName();

    /**
     * 单选
     */
    public static final int TYPE_SINGLE_SELECT = 0;

    /**
     * 多选
     */
    public static final int TYPE_MULTIPLE_SELECT = 1;

    private View mRootView;

    private TextView mHeadTitleTv;
    private TextView mHeadLeftTv;
    private TextView mHeadRightTv;
    private JARecyclerView mItemRv;
    private BottomListAdapter mAdapter;
    private Button mBottomBtn;

    /**
     * Kept so that a title set before the view exists is applied later in initView.
     */
    private String mTitle;//标题
    private List<ItemInfo> mItemInfos;//列表项

    private int mType;//显示类型 0:单选 1:多选
    /**
     * Set by show and passed back to the listener, so one listener can tell which call site opened
     * the dialog.
     */
    private String mTag;//调用点的tag
    private SelectedListener mListener;//选择点击事件响应

    @Override
    public void onClick(View v) {
        // The confirm button reports to the listener before dismissing. The right header text only
        // dismisses, with no callback, and the left header text has no click handler.
        int id = v.getId();
        if (id == ViewIds.bottom_btn) {
            if (mListener != null && mAdapter != null) {
                // Passes the adapter's live list rather than a copy.
                mListener.onSelected(mTag, mAdapter.getSelectedPositions());
            }
            dismiss();
        } else if (id == ViewIds.right_head_tv) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().getAttributes().windowAnimations = StyleAndFontIds.common_dialog_fragment_bottom_default;
        mRootView = inflater.inflate(LayoutIds.common_utils_dialog_bottom_list, container, false);

        // initData runs first so the adapter built in initView never sees a null item list, even
        // if addItems was never called.
        initData();
        initView();

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Full width and pinned to the bottom edge, with a transparent window background so only
        // the inflated layout is drawn.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 添加数据
     */
    public void addItems(List<ItemInfo> itemInfos, int type) {
        // Replaces the items rather than adding to them. A null or empty list is ignored and
        // leaves the earlier items and type in place; otherwise the list is cleared and refilled.
        // Only the list is copied: the ItemInfo objects are shared with the caller, so selection
        // changes made in the dialog also set their flags.
        if (itemInfos == null || itemInfos.isEmpty()) {
            return;
        }

        mType = type;

        if (mItemInfos == null) {
            mItemInfos = new ArrayList<>();
        } else {
            mItemInfos.clear();
        }
        mItemInfos.addAll(itemInfos);

        // Before the view exists there is no adapter; initView reads the data when it builds one.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    private void initData() {
        if (mItemInfos == null) {
            mItemInfos = new ArrayList<>();
        }
    }


    private void initView() {
        mHeadTitleTv = mRootView.findViewById(ViewIds.head_title_tv);
        mHeadLeftTv = mRootView.findViewById(ViewIds.left_head_tv);
        mHeadRightTv = mRootView.findViewById(ViewIds.right_head_tv);
        mItemRv = mRootView.findViewById(ViewIds.item_rv);
        mBottomBtn = mRootView.findViewById(ViewIds.bottom_btn);

        // Both header texts show the cancel string, but only the right one responds to clicks.
        mHeadLeftTv.setText(SrcStringManager.SRC_cancel);
        mHeadRightTv.setText(SrcStringManager.SRC_cancel);

        mBottomBtn.setText(SrcStringManager.SRC_confirm);

        mHeadRightTv.setOnClickListener(this);
        mBottomBtn.setOnClickListener(this);

        if(!TextUtils.isEmpty(mTitle)){
            mHeadTitleTv.setText(mTitle);
        }

        mItemRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BottomListAdapter();
        mItemRv.setAdapter(mAdapter);
        mItemRv.addItemDecoration(new DividerDecoration());
    }

    /**
     * 设置标题
     */
    public void setHeadTitle(String title) {
        mTitle = title;
        // Before onCreateView the view is null, so only mTitle is stored and initView applies it
        // later.
        if (mHeadTitleTv != null) {
            mHeadTitleTv.setText(title);
        }
    }

    public void setSelectedListener(SelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from the transactions or from showing is printed and swallowed, and the
        // dialog then does not appear.
        try {
            mTag = tag;
            FragmentTransaction ft = manager.beginTransaction();
            // Removes this fragment from the manager in its own transaction before showing it
            // again.
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reserves dividerHeight pixels below every row and draws a separator line in that space, from
     * the list's left padding to its full measured width.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;
        private Paint paint;

        private DividerDecoration() {
            // The height comes from a dimension resource in pixels and also serves as the stroke
            // width.
            dividerHeight = getContext().getResources().getDimensionPixelSize(DimenRes.common_utils_divider_height);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(dividerHeight);
            paint.setColor(getContext().getResources().getColor(ColorRes.src_line_c9));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getMeasuredWidth();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int bottom = child.getBottom();
                c.drawLine(left, bottom + dividerHeight / 2f, right, bottom + dividerHeight / 2f, paint);
            }
        }
    }

    /**
     * Binds mItemInfos to rows and owns selectedPositions, the chosen indexes in the order they
     * were added. The ItemInfo flags are rewritten from that list after every change.
     */
    private class BottomListAdapter extends RecyclerView.Adapter<ItemViewHolder> implements View.OnClickListener {

        private List<Integer> selectedPositions;

        private BottomListAdapter() {
            selectedPositions = new ArrayList<>();
            for (int i = 0; i < mItemInfos.size(); i++) {
                if (mItemInfos.get(i).isSelected()) {
                    selectedPositions.add(i);
                }
            }
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            ItemInfo itemInfo = mItemInfos.get(position);

            // onClick reads the position stored in the row's tag to know which item was tapped.
            holder.rootLayout.setTag(position);
            holder.rootLayout.setOnClickListener(this);


            // Single and multi mode each use their own icon pair. A selected icon is tinted and an
            // unselected one has its tint cleared, so a reused row does not keep an old tint.
            if (mType == TYPE_SINGLE_SELECT) {
                if (itemInfo.isSelected()) {
                    holder.iconIv.setImageResource(MipmapIds.icon_profile_elect);
                    holder.iconIv.setColorFilter(getContext().getResources().getColor(ColorRes.src_c1));
                } else {
                    holder.iconIv.setImageResource(MipmapIds.icon_uncheck);
                    holder.iconIv.clearColorFilter();
                }
            } else {
                if (itemInfo.isSelected()) {
                    holder.iconIv.setImageResource(MipmapIds.icon_cloud_checking);
                    holder.iconIv.setColorFilter(getContext().getResources().getColor(ColorRes.src_c1));
                } else {
                    holder.iconIv.setImageResource(MipmapIds.icon_cloud_uncheck);
                    holder.iconIv.clearColorFilter();
                }
            }

            // Items already flagged as selected also join selectedPositions when their row is
            // bound; the constructor adds those flagged before the adapter was built.
            if (itemInfo.isSelected() && !selectedPositions.contains(position)) {
                selectedPositions.add(position);
            }

            holder.nameTv.setText(itemInfo.getText());
        }

        @Override
        public int getItemCount() {
            return mItemInfos == null ? 0 : mItemInfos.size();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(LayoutIds.common_item_bottom_list, parent, false));
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }

            // Worked cases: in single mode with [2] selected, tapping 2 changes nothing, so the
            // last choice cannot be cleared, and tapping 4 gives [4]. In multi mode with [2],
            // tapping 2 gives [] and tapping 4 gives [2, 4]. changed records whether anything changed.
            boolean changed = false;
            // The cast unboxes the Integer tag for contains, while remove gets the boxed Integer,
            // so it removes by value and not by index.
            if (selectedPositions.contains((int) tag)) {
                if (selectedPositions.size() == 1) {
                    if (mType == TYPE_MULTIPLE_SELECT) {
                        changed = true;
                        selectedPositions.remove((Integer) tag);
                    }
                } else {
                    changed = true;
                    selectedPositions.remove((Integer) tag);
                }
            } else {
                changed = true;
                if (mType == TYPE_SINGLE_SELECT) {
                    selectedPositions.clear();
                }
                selectedPositions.add((Integer) tag);
            }

            if (changed) {
                // Every item's flag is rewritten from selectedPositions and the whole list is
                // redrawn, which also updates the row that lost its selection in single mode.
                for (int i = 0; i < mItemInfos.size(); i++) {
                    if (selectedPositions.contains(i)) {
                        mItemInfos.get(i).setSelected(true);
                    } else {
                        mItemInfos.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the live list, so a caller that keeps it sees later changes.
         */
        public List<Integer> getSelectedPositions() {
            return selectedPositions;
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout rootLayout;
        private TextView nameTv;
        private ImageView iconIv;

        public ItemViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(ViewIds.item_root);
            nameTv = itemView.findViewById(ViewIds.item_name);
            iconIv = itemView.findViewById(ViewIds.item_icon);
        }
    }

    /**
     * Holds the data for one row. The dialog reads its text and selected flag and writes the flag
     * back.
     */
    public static class ItemInfo {
        private boolean mSelected;
        private String mText;
        private int mType;

        public String getText() {
            return mText;
        }

        public int getType() {
            return mType;
        }

        public boolean isSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            mSelected = selected;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setType(int type) {
            mType = type;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "mSelected=" + mSelected +
                    ", mText='" + mText +
                    ", mType=" + mType +
                    '}';
        }
    }

    /**
     * Called on confirm with the tag given to show and the chosen positions, which may be empty.
     */
    public interface SelectedListener {
        void onSelected(String tag, List<Integer> selectedPositions);
    }
}
