/*
 * Shows a device's information as a vertical list of setting rows. onCreate inflates the layout,
 * binds the views, sets the title and the back action, and sets up the list before reading the
 * launching intent. The intent extras carry a serialized DeviceInfo under INTENT_DEVICE_INFO and a
 * JSON SearchResult under INTENT_REMOTE_INFO. The item decoration reads mData by adapter position,
 * so mData must stay in step with the rows the adapter shows.
 */
package com.app.jagles.sdk.activity.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseActivity;
import com.app.jagles.sdk.adapter.SettingItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.SettingItemDecoration;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.SettingItemInfo;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoActivity extends BaseActivity implements SettingItemRecyclerAdapter.OnItemClickListener {

    /**
     * Extra keys read by addData: the first holds a serialized DeviceInfo, the second a JSON
     * string parsed into a SearchResult.
     */
    public static final String INTENT_DEVICE_INFO = "_device_info";
    public static final String INTENT_REMOTE_INFO = "_remote_info";

    @BindView(ViewIds.recycler_view)
    JARecyclerView mRecyclerView;

    private SettingItemRecyclerAdapter mAdapter;
    /**
     * Backing rows for the decoration callbacks. It is cleared at the start of addData, so a
     * repeated call starts from an empty list.
     */
    private List<SettingItemInfo> mData = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.main_activity_setting_device_info);
        ButterKnife.bind(this);

        setBaseTitle(getSourceString(SrcStringManager.SRC_device_information));

        bindFinish();
        // initData must run first, so that the adapter, layout manager and decoration exist before
        // any rows are loaded.
        initData();
        addData();
    }

    private void initData() {
        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row's padding comes from the SettingItemInfo at the same index in mData, while
        // every row always gets a divider. The position must therefore be a valid index into
        // mData.
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enablePadding(int position) {
                return mData.get(position).isEnablePadding();
            }

            @Override
            public boolean enableDivider(int position) {
                return true;
            }
        }));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void addData() {
        Bundle bundle = getIntent().getExtras();
        SearchResult searchResult = null;
        DeviceInfo deviceInfo = null;
        // Without an extras bundle, both values stay null and no rows are built.
        if (bundle != null) {
            searchResult = JAGson.getInstance().fromJson(bundle.getString(INTENT_REMOTE_INFO), SearchResult.class);
            deviceInfo = (DeviceInfo) bundle.getSerializable(INTENT_DEVICE_INFO);
        }
        mData.clear();
        if (searchResult != null && searchResult.getPage() != null) {
            searchResult.getPage().getInfo();
            SearchResult.DeviceBlock info = searchResult.getPage().getInfo() != null ? searchResult.getPage().getInfo() : new SearchResult.DeviceBlock();
            mData.add(SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_device_id), deviceInfo == null ? "" : deviceInfo.getDeviceEseeId()));
            mData.add(SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_devicesetting_device_model), info.getModel()));
            mData.add(SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_devSetting_firmware_version), info.getVersion()));
            mAdapter.setItemData(mData);
        }
    }

    @Override
    public void onItemClick(View view, SettingItemInfo info, int position) {

    }
}
