/*
 * Shows a titled list of MultiItemData rows in a CommonDialog, with MultiItemRecyclerAdapter
 * tracking the selected row. On confirm it reports the caller's tag, the selected item and its
 * index, then closes. In onCreate, ButterKnife binds the fields and the confirm click after
 * setContentView, and init then builds the adapter. So setData, setPosition, setPositionViaValue
 * and the color setters all need onCreate to have run first; until then mAdapter is null.
 */
package com.app.jagles.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.adapter.MultiItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.listener.OnMultiItemClickListener;
import com.app.jagles.sdk.pojo.MultiItemData;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.util.List;

public class MultiItemDialog extends CommonDialog {
    @BindView(ViewIds.recycler_view)
    public JARecyclerView mRecyclerView;
    @BindView(ViewIds.select_channel_tv)
    public TextView mTitleTv;
    @BindView(ViewIds.dialog_confirm_tv)
    public TextView mConfirmTv;
    @BindView(ViewIds.select_line)
    public View mSelectLine;

    private Context mContext;
    /**
     * mTag is returned unchanged in the confirm callback so one listener can tell dialogs apart.
     * It stays 0 with the one-argument constructor.
     */
    private int mTag;

    private MultiItemRecyclerAdapter mAdapter;

    private OnMultiItemClickListener mOnMultiItemClickListener;

    public MultiItemDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public MultiItemDialog(@NonNull Context context, int tag) {
        super(context);
        mContext = context;
        mTag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_dialog_select_channel_layout);

        // Binding must follow setContentView, since the views it looks up only exist once the
        // content is set.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_channel_choose));
        mConfirmTv.setText(mContext.getResources().getString(SrcStringManager.SRC_confirm));

        mAdapter = new MultiItemRecyclerAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

    }


    @OnClick(ViewIds.dialog_confirm_tv)
    void onConfirmClicked(View view) {
        // The callback fires only when a listener is set and the adapter reports a selection. The
        // dialog dismisses in every case.
        if (mOnMultiItemClickListener != null) {
            MultiItemData itemData = mAdapter.getSelectedData();
            if (itemData != null) {
                mOnMultiItemClickListener.onMultiItemClicked(mTag, itemData, mAdapter.getSelectIndex());
            }
        }
        dismiss();
    }

    public void setData(List<MultiItemData> data) {
        mAdapter.setData(data);
    }
    public void setPosition(int position) {
        mAdapter.setSelectIndex(position);
        scrollTo(position);
    }

    public void setPositionViaValue(int value) {
        mAdapter.setSelectIndexViaValue(value);
        // Scrolls to whatever index the adapter resolved from the value.
        scrollTo(mAdapter.getSelectIndex());
    }

    public void setSelectedBackgroundColor(int color) {
        mAdapter.setSelectedBackgroundColor(color);
    }

    public void setSelectedTextColor(int color) {
        mAdapter.setSelectedTextColor(color);
    }

    public void setUnselectedBackgroundColor(int color) {
        mAdapter.setUnselectedBackgroundColor(color);
    }

    public void setUnselectedTextColor(int color) {
        mAdapter.setUnselectedTextColor(color);
    }
    public void setMultiItemClickListener(OnMultiItemClickListener multiItemClickListener) {
        mOnMultiItemClickListener = multiItemClickListener;
    }

    private void scrollTo(int position) {
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Offset 0 puts the requested row at the top edge of the list. Stack-from-end is switched
        // on after the scroll request, again on every call.
        manager.scrollToPositionWithOffset(position, 0);
        manager.setStackFromEnd(true);
    }
}
