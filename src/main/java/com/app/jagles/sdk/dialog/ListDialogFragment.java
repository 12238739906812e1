/*
 * Builds a bottom-anchored list dialog whose rows come from DialogItem objects gathered in mData
 * by the add methods before the dialog is shown. onCreateView inflates the layout, and initView
 * wires a RecyclerView to ItemAdapter, which reads mData directly. The header flag is read once,
 * in initView, to choose between a titled header and DividerDecoration lines under each row.
 * Tapping a row sends that item's value and position to the registered listener and then dismisses
 * the dialog. The cancel button only dismisses.
 */
package com.app.jagles.sdk.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.LayoutIds;
import app.resources.StyleAndFontIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.util.ArrayList;

public class ListDialogFragment extends DialogFragment{
    /**
     * These item type codes also serve as RecyclerView view types: getItemViewType returns them,
     * and onCreateViewHolder and onBindViewHolder switch on them.
     */
    public static final int TYPE_ITEM_ICON = 0;
    public static final int TYPE_ITEM_CONTENT = 1;
    public static final int TYPE_ITEM_HOME = 2;
    public static final String TAG = "ListDialogFragment";

    /**
     * This flag is read only in initView, so addHeader must be called before the view is created
     * to have any effect.
     */
    private boolean needHeader = false;

    private String mHeaderTitle = "";
    /**
     * mContext is set to the hosting activity in onCreateView. DividerDecoration and the adapter's
     * inflation both use it, so neither can run before that call.
     */
    private Context mContext;
    private View mRootView;
    private JARecyclerView mRecyclerView;
    private Button mCancelBtn;
    private TextView mHeaderTv;
    private View mHeaderDivider;
    private ItemAdapter mAdapter;
    /**
     * mData is the only source of rows for the adapter, which reads it live. The add methods and
     * setSelectItem change it without notifying the adapter, so changes made after display show up
     * only when rows rebind.
     */
    private ArrayList<DialogItem> mData = new ArrayList<>();

    private OnItemDialogFragmentListener mListener;

    /**
     * 添加列表项，且为图标文本项
     */
    public void addIconItem(String title, int iconRes){
        // The title doubles as the tag, so the listener cannot tell apart two items that share a
        // title.
        addIconItem(title, title, iconRes);
    }

    /**
     * 添加列表项，且为图标文本项
     * @param tag 区分选项的标识
     */
    public void addIconItem(String tag, String title, int iconRes){
        // Icon items default to selected.
        addIconItem(tag, title, iconRes, true);
    }

    /**
     * Icon rows display the title and icon; the selected flag is stored but not used when they
     * bind. The tag is what setSelectItem matches and what the listener receives.
     */
    public void addIconItem(String tag, String title, int iconRes, boolean isSelected){
        DialogItem item = new DialogItem();
        item.setTitle(title);
        item.setValue(tag);
        item.setIconRes(iconRes);
        item.setSelected(isSelected);
        item.setType(TYPE_ITEM_ICON);
        mData.add(item);
    }

    /**
     * 加入纯文本项
     */
    public void addContentItem(String title){
        // One string serves as tag, displayed text and title.
        addContentItem(title, title, title);
    }

    /**
     * 加入纯文本项
     * @param text 标签
     * @param tag 内部标签(区分不同的操作)
     */
    public void addContentItem(String text, String tag){
        // The two arguments are reordered into the three-argument form: tag becomes both value and
        // title, and text becomes the displayed text. Example: addContentItem("Delete", "del")
        // shows "Delete" and reports "del".
        addContentItem(tag, text, tag);
    }

    /**
     * 加入纯文本项
     * @param text 标签
     * @param tag 内部标签(区分不同的操作)
     */
    public void addContentItem(String tag, String text, String title){
        // Content rows display text, stored through setText. The title is kept on the item but is
        // not shown for this type.
        DialogItem item = new DialogItem();
        item.setTitle(title);
        item.setValue(tag);
        item.setText(text);
        item.setType(TYPE_ITEM_CONTENT);
        mData.add(item);
    }

    /**
     * 开启头部
     */
    public void addHeader(String headerTitle) {
        // This takes effect only if it is called before onCreateView runs initView.
        needHeader = true;
        mHeaderTitle = headerTitle;
    }

    /**
     * 添加主页Item
     */
    public void addHomeItem(String value , String name, int iconRes){
        DialogItem item = new DialogItem();
        item.setText(name);
        item.setIconRes(iconRes);
        item.setValue(value);
        item.setType(TYPE_ITEM_HOME);
        mData.add(item);
    }

    public void setItemTxtColor(String value, int txtColor){
        for (DialogItem item : mData) {
            if (item.getValue().equals(value)) {

            }
        }
    }

    /**
     * Empties the rows and turns the header off again, so the same fragment can be refilled before
     * it is shown again. The adapter is not notified.
     */
    public void clearAdapter(){
        mData.clear();
        needHeader = false;
        mHeaderTitle = "";
    }

    public void updateItem(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, so its window animation can be set
        // here, before the window appears.
        getDialog().getWindow().getAttributes().windowAnimations = StyleAndFontIds.common_dialog_fragment_bottom_default;
        mContext = getActivity();
        // Inflating with a null parent drops the root layout params from the XML. Width and
        // gravity are set on the window in onStart instead.
        mRootView = LayoutInflater.from(mContext).inflate(LayoutIds.common_utils_dialog_fragment_list,null);

        // initView must run before addListener, because addListener uses mCancelBtn, which
        // initView looks up.
        initView();
        addListener();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is done in onStart, after super.onStart, when the dialog's window is set up. It
        // pins the dialog to the bottom edge at full width, and the transparent background leaves
        // only the inflated layout's own background visible.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void addListener() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try{
            // Any earlier instance of this fragment is removed first so that show can add it
            // again. An exception from either step is printed and swallowed, so the dialog may
            // simply not appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置被选中的项
     * @param tag item对应的标识
     */
    public void setSelectItem(String tag) {
        // Every item whose value equals tag becomes selected and all others are cleared; duplicate
        // values are all selected. Each item's value must be non-null. Only content rows show the
        // change, as a text color, on their next bind.
        for (DialogItem item : mData) {
            if(item.getValue().equals(tag)){
                item.setSelected(true);
            }else {
                item.setSelected(false);
            }
        }
    }

    private void initView() {

        mRecyclerView = (JARecyclerView) mRootView.findViewById(ViewIds.recycler_view);
        // A vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ItemAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mCancelBtn = (Button) mRootView.findViewById(ViewIds.dialog_cancel_btn);
        // The cancel label comes from the shared string table, replacing whatever the layout
        // holds.
        mCancelBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_cancel));
        mHeaderTv = (TextView) mRootView.findViewById(ViewIds.dialog_header_tv);
        mHeaderDivider = mRootView.findViewById(ViewIds.dialog_header_divider);

        // With a header, the title text and its divider become visible and no row decoration is
        // added. Without one, DividerDecoration draws a line under each row.
        if(needHeader) {
            mHeaderTv.setText(mHeaderTitle);
            mHeaderTv.setVisibility(View.VISIBLE);
            mHeaderDivider.setVisibility(View.VISIBLE);
        }else {
            mRecyclerView.addItemDecoration(new DividerDecoration());
        }
    }

    /**
     * Item类型
     */
    private class DialogItem{
        /**
         * type picks the row layout. title is shown on icon rows and text on content rows. value
         * is the key used by setSelectItem and passed to the click listener.
         */
        private int type;
        private String title;
        private String text;
        private String value;
        private int iconRes;
        private boolean isSelected;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }

        public boolean isSelected() {
            return isSelected;
        }
    }

    /**
     * 列表点击事件接口
     */
    public static interface OnItemDialogFragmentListener{
        /**
         * 列表点击时触发
         * @param tag Item标识
         * @param position 位置
         */
        void onItemDialogFragment(View view, String tag, int position);
    }

    /**
     * 点击事件监听
     */
    public void setOnItemClickListener(OnItemDialogFragmentListener listener){
        // Only one listener is kept; setting a new one replaces the old.
        mListener = listener;
    }

    /**
     * 自定义分割线
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration{
        /**
         * The pixel height is read from resources and used both as the bottom offset and as the
         * stroke width, so the line fills the gap it reserves.
         */
        private int dividerHeight =0;
        private Paint paint;

        private DividerDecoration() {
            dividerHeight = mContext.getResources().getDimensionPixelSize(DimenRes.common_utils_divider_height);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(dividerHeight);
            paint.setColor(mContext.getResources().getColor(ColorRes.src_line_c9));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves dividerHeight pixels below every row, including the last one.
            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Only children currently laid out are visited, so lines are drawn just for visible
            // rows.
            int childCount = parent.getChildCount();
            int parentLeft = parent.getPaddingLeft();
            int parentRight = parent.getMeasuredWidth();

            //遍历每个Item，分别获取它们的位置信息
            for(int i=0; i<childCount; i++){
                View child = parent.getChildAt(i);
                // Example: with dividerHeight 2 and a child bottom of 100, the line runs
                // horizontally at y 101 from paddingLeft to the measured width, filling the gap
                // reserved by getItemOffsets.
                int top = child.getBottom();
                float centerY = top + dividerHeight / 2f;
                c.drawLine(parentLeft,centerY,parentRight,centerY,paint);
            }
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter{


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            // viewType is the item's own type, from getItemViewType, so each position gets the
            // layout inflated for its kind.
            switch (viewType){
                case TYPE_ITEM_ICON:
                case TYPE_ITEM_HOME:
                    View itemRootView = LayoutInflater.from(mContext).inflate(LayoutIds.common_utils_item_icon_dialog_fragment,parent,false);
                    holder = new IconViewHolder(itemRootView);
                    break;
                case TYPE_ITEM_CONTENT:
                    View contentRootView = LayoutInflater.from(mContext).inflate(LayoutIds.common_utils_item_content_dialog_fragment,parent,false);
                    holder = new ContentViewHolder(contentRootView);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder was created for this same type, so the casts below match it.
            DialogItem item = mData.get(position);
            switch (item.getType()){
                case TYPE_ITEM_ICON:
                    IconViewHolder iconHolder = (IconViewHolder) holder;
                    iconHolder.titleTv.setText(item.getTitle());
                    iconHolder.iconIv.setImageResource(item.getIconRes());
                    break;
                case TYPE_ITEM_HOME:
                    IconViewHolder homeHolder = (IconViewHolder) holder;
                    homeHolder.titleTv.setText(item.getText());
                    homeHolder.iconIv.setImageResource(item.getIconRes());
                    break;
                case TYPE_ITEM_CONTENT:
                    ContentViewHolder contentHolder = (ContentViewHolder) holder;
                    contentHolder.contentTv.setText(item.getText());
                    Resources resources = getResources();
                    // The color is set on every bind, for both states, because a recycled holder
                    // keeps the last color it was given.
                    contentHolder.contentTv.setTextColor(item.isSelected() ? resources.getColor(ColorRes.src_c1)
                            : resources.getColor(ColorRes.src_text_c1));
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the stored type ties each position to the layout chosen in
            // onCreateViewHolder.
            return mData.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * 含图标的列表项
         */
        private class IconViewHolder extends RecyclerView.ViewHolder{
            public LinearLayout itemBg;
            public ImageView iconIv;
            public TextView titleTv;

            public IconViewHolder(View itemView) {
                super(itemView);
                // item_bg_ll is the clickable row area. The text view id item_content_tv is shared
                // with the content-row layout.
                itemBg = (LinearLayout) itemView.findViewById(ViewIds.item_bg_ll);
                titleTv = (TextView) itemView.findViewById(ViewIds.item_content_tv);
                iconIv = (ImageView) itemView.findViewById(ViewIds.item_icon_iv);
                itemBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition returns a negative NO_POSITION while the row is being
                        // removed or waiting for layout, so such clicks are ignored.
                        int position = getAdapterPosition();
                        if(position < 0){
                            return;
                        }
                        // Reports the item's value, not its title, and then dismisses. With no
                        // listener set, the click does nothing and the dialog stays open.
                        if(mListener != null){
                            mListener.onItemDialogFragment(view, mData.get(position).getValue(), position);
                            dismiss();
                        }
                    }
                });
            }
        }

        /**
         * 不含图标的列表项
         */
        private class ContentViewHolder extends RecyclerView.ViewHolder{
            public LinearLayout itemBg;
            public TextView contentTv;

            public ContentViewHolder(View itemView) {
                super(itemView);
                itemBg = (LinearLayout) itemView.findViewById(ViewIds.item_bg_ll);
                contentTv = (TextView) itemView.findViewById(ViewIds.item_content_tv);
                itemBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same guard and callback as the icon rows: a negative position is
                        // dropped, and value and position go to the listener before the dialog
                        // dismisses.
                        int pos = getAdapterPosition();
                        if(pos < 0){
                            return;
                        }
                        if(mListener != null){
                            mListener.onItemDialogFragment(view, mData.get(pos).getValue(), pos);
                            dismiss();
                        }
                    }
                });
            }
        }

    }

}
