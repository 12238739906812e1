/*
 * Shows and edits the pan-tilt preset list of the current camera, in a list mode backed by an
 * adapter or a shortcut mode where a preset number is typed in. On view creation the fragment asks
 * its parent for the camera, builds a key from the camera's media key and render index, and fills
 * the adapter from an in-memory map or, failing that, from a background load over the preset image
 * folder. List taps from the adapter call back into this fragment, which sends numeric commands
 * through the parent and opens dialogs to add or delete presets. Those dialogs keep the adapter,
 * the occupied-slot set, the cached preset list and a properties file of image-path-to-name
 * entries in step.
 */
package com.app.jagles.sdk.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.resources.ColorRes;
import app.resources.MipmapIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.adapter.PresetAdapter;
import com.app.jagles.sdk.constant.DisplayConstants;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dialog.PresetHintDialog;
import com.app.jagles.sdk.pojo.CameraInfo;
import com.app.jagles.sdk.pojo.DevicePresetInfo;
import com.app.jagles.sdk.pojo.DevicePresetListInfo;
import com.app.jagles.sdk.pojo.PresetItemInfo;
import com.app.jagles.sdk.utils.RegularUtil;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Serves as the adapter's click listener, so every call, delete and setting tap on a list row
 * arrives in the onClick methods below.
 */
public class PTZPresetFragment extends Fragment implements PresetAdapter.OnClickListener{

    private static final String TAG = PTZPresetFragment.class.getName();
    /**
     * Header text written at the top of the properties file each time it is stored.
     */
    private static final String TAG_COMMENTS = "preset_name_properties";
    /**
     * Argument key for the folder holding preset snapshot images and the properties file; without
     * it no normal rows are built.
     */
    public static final String BUNDLE_PRESET_IMAGE_DIR = "bundle_preset_image_dir";
    String mPresetImageDir;
    /**
     * Set when the view is torn down.
     */
    boolean mDestroyed;
    @BindView(ViewIds.display_ptz_normal_preset_rv)
    JARecyclerView mDisplayPtzNormalPresetRv;
    @BindView(ViewIds.display_ptz_preset_current_mode_tv)
    TextView mCurrentModeTv;
    @BindView(ViewIds.display_ptz_preset_mode_tv)
    TextView mDisplayPtzPresetModeTv;
    @BindView(ViewIds.display_ptz_preset_mode_iv)
    ImageView mDisplayPtzPresetModeIv;
    @BindView(ViewIds.display_ptz_convenient_preset_delete_tv)
    TextView mDisplayPtzConvenientPresetDeleteTv;
    @BindView(ViewIds.display_ptz_convenient_preset_setting_tv)
    TextView mDisplayPtzConvenientPresetSettingTv;
    @BindView(ViewIds.display_ptz_convenient_preset_call_tv)
    TextView mDisplayPtzConvenientPresetCallTv;
    @BindView(ViewIds.display_ptz_convenient_preset_num_edt)
    EditText mDisplayPtzConvenientPresetNumEdt;
    @BindView(ViewIds.display_ptz_convenient_preset_sv)
    ScrollView mDisplayPtzConvenientPresetSv;
    @BindView(ViewIds.display_ptz_divider)
    View mDivider;

    private View mRootView;
    private Unbinder mUnbinder;
    /**
     * Must be set before onCreateView, because initPresetCache returns early without it and the
     * list then only gets whatever the adapter already holds.
     */
    private ParentInterface mParentInterface;
    private PresetAdapter mAdapter;
    private PresetHintDialog mPTZPresetRemoveDialog;
    /**
     * Adapter index of the row the user last tapped; the delete dialog reads it later, when
     * confirmed.
     */
    private int mPTZPresetSelectPosition;
    private PresetHintDialog mPTZPresetAddDialog;
    /**
     * Preset slot picked by onClickSetting for the next save; the add dialog uses it both for the
     * default name and for the stored preset.
     */
    private int mPTZPresetSetPosition;
    private boolean mDarkMode = false;
    private int mTextColor = Color.WHITE;
    private int mSettingModeTextColor;
    private int mCurrentModeTextColor;
    private DevicePresetListInfo mDevicePresetListInfo;
    /**
     * Cached preset lists per camera view, keyed by media key plus "_" plus render index; it lives
     * only as long as this fragment instance.
     */
    private Map<String, DevicePresetListInfo> mDevicePresetListInfoMap;
    /**
     * Used as a set of occupied preset slots: each key maps to itself, and a lookup default of -1
     * means the slot is free.
     */
    private SparseIntArray mPresetSparseArray = new SparseIntArray();
    private boolean mShowPTZVertical;
    /**
     * Main-thread handler created in onCreateView; onDestroy drops any posted work.
     */
    Handler mHandler;

    /**
     * Callbacks into the hosting screen for the current camera, its media key, sending a command
     * with a preset number, and taking a snapshot for a preset slot.
     */
    public interface ParentInterface{
        CameraInfo getCurrentCamera();
        String getDeviceMediaKey2(CameraInfo cameraInfo);
        void ptzControl(int command, int presetPosition);
        void capture4Preset(int position);
        boolean isDoingCapture4Preset();
    }

    public void setParentInterface(ParentInterface parentInterface){
        this.mParentInterface = parentInterface;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, so a second onCreateView reuses it
        // instead of inflating again.
        if(mRootView == null){
            mRootView = inflater.inflate(LayoutIds.main_fragment_ptz_preset_layout, container, false);
        }
        // Binding must happen before initData, since the adapter is handed the bound recycler view
        // there.
        mUnbinder = ButterKnife.bind(this, mRootView);
        mHandler = new Handler(Looper.getMainLooper());
        initData();
        // initView runs after initData because it attaches the adapter that initData creates.
        initView();
        return mRootView;
    }

    @OnClick(ViewIds.display_ptz_preset_mode_fl)
    public void onModeClicked(){
        if(mDisplayPtzNormalPresetRv.getVisibility() == View.VISIBLE){
            mDisplayPtzNormalPresetRv.setVisibility(View.GONE);
            mDisplayPtzConvenientPresetSv.setVisibility(View.VISIBLE);
            mCurrentModeTv.setText(SrcStringManager.SRC_preview_preset_shortcut_mode);
            mDisplayPtzPresetModeTv.setText(SrcStringManager.SRC_preview_preset_normal_mode);
        } else {
            mDisplayPtzNormalPresetRv.setVisibility(View.VISIBLE);
            mDisplayPtzConvenientPresetSv.setVisibility(View.GONE);
            mCurrentModeTv.setText(SrcStringManager.SRC_preview_preset_normal_mode);
            mDisplayPtzPresetModeTv.setText(SrcStringManager.SRC_preview_preset_shortcut_mode);
        }
    }

    @OnClick(ViewIds.display_ptz_convenient_preset_setting_tv)
    void onConvenientSettingClicked(){
        // The three shortcut buttons differ only in the command passed on: setting sends 28,
        // delete sends 29 and call sends 30, the same values the list and dialogs use.
        handleClickConvenient(28);
    }

    @OnClick(ViewIds.display_ptz_convenient_preset_delete_tv)
    void onConvenientDeleteClicked(){
        handleClickConvenient(29);
    }

    @OnClick(ViewIds.display_ptz_convenient_preset_call_tv)
    void onConvenientCallClicked(){
        handleClickConvenient(30);
    }

    private void handleClickConvenient(int cmd){
        // Blank input is ignored silently; text failing the RegularUtil check shows a toast and
        // nothing is sent.
        String text = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if(TextUtils.isEmpty(text)){
            return;
        }
        if(!RegularUtil.isContainPresetParameter(text)){
            Toast.makeText(getContext(), SrcStringManager.SRC_person_setting_preview_position_between_section, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the delete command clears the number field after use.
        if(cmd == 29){
            mDisplayPtzConvenientPresetNumEdt.setText("");
        }
        // The typed number goes out as is, unlike list actions, which add one to the stored
        // zero-based slot.
        mParentInterface.ptzControl(cmd, Integer.parseInt(text));
    }

    private void initData() {
        // Colours are computed before the adapter is built so it starts with the right text
        // colour; changeViewStatus repeats the same three choices when dark mode changes later.
        mTextColor = mDarkMode ? Color.WHITE : getContext().getResources().getColor(ColorRes.src_text_c2);
        mSettingModeTextColor = getResources().getColor(mDarkMode ? ColorRes.src_c1 : ColorRes.src_text_c2);
        mCurrentModeTextColor = mDarkMode ? Color.WHITE : getContext().getResources().getColor(ColorRes.src_text_c1);

        Bundle args = getArguments();
        if(args != null){
            mPresetImageDir = args.getString(BUNDLE_PRESET_IMAGE_DIR);
        }

        mAdapter = new PresetAdapter(getContext());
        mAdapter.setRecyclerView(mDisplayPtzNormalPresetRv);
        mAdapter.setTextColor(mTextColor);
        mAdapter.enableDarkMode(mDarkMode);
        mAdapter.setOnClickListener(this);

        // Always called with true here; the flag is only stored in mShowPTZVertical.
        initPresetCache(true);
    }

    private void initPresetCache(boolean showPTZVertical){
        if(mParentInterface == null){
            return;
        }
        CameraInfo info = mParentInterface.getCurrentCamera();
        mShowPTZVertical = showPTZVertical;
        String deviceKey = mParentInterface.getDeviceMediaKey2(info);
        // For a media key K and render index 0 the cache key is "K_0", so each rendered view of
        // the same device has its own preset list.
        String key = deviceKey + "_" + info.getRenderIndex();
        if(mDevicePresetListInfoMap == null){
            mDevicePresetListInfoMap = new HashMap<>();
        }
        // A hit reuses the cached list at once; a miss goes through getCacheData, which may finish
        // later on another thread.
        mDevicePresetListInfo = mDevicePresetListInfoMap.get(key);

        if(mDevicePresetListInfo == null){
            getCacheData(key, showPTZVertical, deviceKey);
        } else {
            //有cache直接遍历本地
            updatePresetData(showPTZVertical, deviceKey);
        }
    }

    private void getCacheData(String key, boolean showPTZVertical, String deviceKey) {
        // Stays false unless a background load was started, so exactly one path ends up filling
        // the list.
        boolean remote = false;

        // A missing argument, missing folder, or folder with no .jpeg files all fall through to an
        // empty preset list.
        if(!TextUtils.isEmpty(mPresetImageDir)){
            File dir = new File(mPresetImageDir);
            if(dir.exists()){
                File[] files = dir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".jpeg");
                    }
                });

                if(files != null && files.length > 0){
                    remote = true;
                    // A PresetLoadTask on a new thread receives the image files, the cache key and
                    // the device key; the list is not filled here in this case.
                    new Thread(new PresetLoadTask(PTZPresetFragment.this, files, key, showPTZVertical, deviceKey)).start();
                }
            }
        }

        if(!remote){
            handlePresetResult(null, key, showPTZVertical, deviceKey);
        }
    }

    /**
     * Accepts a null response by making an empty list holder, and makes sure the inner list is
     * non-null so updatePresetData can take its size.
     */
    final void handlePresetResult(DevicePresetListInfo response, String key, boolean showPTZVertical, String deviceKey) {
        if(response != null){
            mDevicePresetListInfo = response;
        } else {
            mDevicePresetListInfo = new DevicePresetListInfo();
        }
        if(mDevicePresetListInfo.getDevicePresetInfoList() == null){
            mDevicePresetListInfo.setDevicePresetInfoList(new ArrayList<DevicePresetInfo>());
        }
        // Caching before the update means later calls for the same key skip the file scan.
        mDevicePresetListInfoMap.put(key, mDevicePresetListInfo);

        updatePresetData(showPTZVertical, deviceKey);
    }

    /**
     * Rebuilds the adapter from mDevicePresetListInfo: rows and the occupied-slot set are cleared,
     * and both tracked positions reset to 0.
     */
    private void updatePresetData(boolean showPTZVertical, String deviceKey) {
        CameraInfo info = mParentInterface.getCurrentCamera();
        mAdapter.clearData();
        mPTZPresetSelectPosition = 0;
        mPTZPresetSetPosition = 0;
        mPresetSparseArray.clear();
        List<DevicePresetInfo> devicePresetInfoList = mDevicePresetListInfo.getDevicePresetInfoList();
        DevicePresetInfo presetInfo;
        int size = devicePresetInfoList.size();
        if(size != 0){
            for(int i = 0; i < size; i++){
                presetInfo = devicePresetInfoList.get(i);
                int presetValue = presetInfo.getPresetValue();
                String presetName = presetInfo.getPresetName();

                // The slot set is keyed by preset value, the same number used in the image file
                // name.
                mPresetSparseArray.put(presetValue, presetValue);
                //设备名_渲染ID_预置位位置.jpeg
                String imageName = deviceKey + "_" + info.getRenderIndex() + "_" + presetValue + ".jpeg";
                // With no image folder set, no normal rows are added even when presets exist,
                // though the add row may still appear.
                if(!TextUtils.isEmpty(mPresetImageDir)){
                    addNormalItemInfo(mPresetImageDir + "/" + imageName, presetValue, presetName, mAdapter.getItemCount());
                }
            }
        }
        // The add row is appended only while fewer than MAX_PTZ_PRESET_NUMBER presets are listed,
        // so a full list shows none.
        if (size < DisplayConstants.MAX_PTZ_PRESET_NUMBER){
            //向适配器添加一个item
            addAddItemInfo();
        }
        mAdapter.notifyDataSetChanged();
    }

    public PresetItemInfo addAddItemInfo(){
        // Type 1 marks the add row; it carries no image, name or slot and always goes to the end
        // of the current rows.
        return addItemInfo(1, null, 0, null, mAdapter.getItemCount());
    }

    public PresetItemInfo addNormalItemInfo(String imagePath, int presetPosition, String presetName,  int position){
        // Type 2 marks a normal preset row with its image, slot and name.
        return addItemInfo(2, imagePath, presetPosition, presetName, position);
    }

    /**
     * Builds the item and inserts it into the adapter at the given index without notifying;
     * callers notify afterwards.
     */
    public PresetItemInfo addItemInfo(int type, String imagePath, int presetPosition, String presetName, int position){
        PresetItemInfo item = new PresetItemInfo();
        item.setItemType(type);
        item.setImagePath(imagePath);
        item.setImagePath(imagePath);
        item.setPresetPosition(presetPosition);
        item.setPosition(position);
        item.setPresetName(presetName);
        mAdapter.addData(position, item);
        return item;
    }

    private void initView() {
        mDisplayPtzNormalPresetRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDisplayPtzNormalPresetRv.setAdapter(mAdapter);
        mCurrentModeTv.setTextColor(mCurrentModeTextColor);
        mCurrentModeTv.setText(SrcStringManager.SRC_preview_preset_normal_mode);//普通
        mDisplayPtzPresetModeTv.setText(SrcStringManager.SRC_preview_preset_shortcut_mode);//快捷
        mDisplayPtzPresetModeTv.setTextColor(mSettingModeTextColor);
        mDisplayPtzPresetModeIv.setImageResource(mDarkMode ? MipmapIds.icon_hp_exchange : MipmapIds.table_icon);
        mDisplayPtzConvenientPresetDeleteTv.setText(SrcStringManager.SRC_delete);
        mDisplayPtzConvenientPresetSettingTv.setText(SrcStringManager.SRC_setting);
        mDisplayPtzConvenientPresetCallTv.setText(SrcStringManager.SRC_person_setting_preview_transfer);
        mDisplayPtzConvenientPresetNumEdt.setHint(SrcStringManager.SRC_person_setting_preview_enterpreset);

        mDivider.setVisibility(mDarkMode ? View.GONE : View.VISIBLE);
        // When the number field loses focus the soft keyboard is hidden, but only if the context
        // is still attached and the input method is active for that field.
        mDisplayPtzConvenientPresetNumEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && getContext() != null){
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive(v)) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
    }

    public void changePort(){

    }

    public void changeLand(){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The slot set is emptied and pending handler work removed; the handler was created in
        // onCreateView, so onDestroy expects that to have run.
        if(mPresetSparseArray != null){
            mPresetSparseArray.clear();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        // Marked before the view is torn down; unbind then releases the bound views.
        mDestroyed = true;
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onClickCall(int position, PresetItemInfo item) {
        //移动到该位置
        if(mParentInterface != null && !mParentInterface.isDoingCapture4Preset()){
            mPTZPresetSelectPosition = position;
            mParentInterface.ptzControl(30, item.getPresetPosition() + 1);
        }
    }

    @Override
    public void onClickDel(int position, PresetItemInfo item) {
        if(mParentInterface != null && !mParentInterface.isDoingCapture4Preset()) {
            mPTZPresetSelectPosition = position;
            // Only records the tapped row here; the deletion itself happens when the dialog is
            // confirmed.
            showPTZPresetRemoveDialog();
        }
    }

    @Override
    public void onClickSetting(int position) {
        if(mParentInterface != null && !mParentInterface.isDoingCapture4Preset()) {
            mPTZPresetSelectPosition = position;
            // Starts from the tapped row index as the candidate slot; if that slot is occupied,
            // the lowest free slot is searched from 0 upward.
            int presetPosition = position;
            int value = mPresetSparseArray.get(position, -1);
            if(value != -1){
                //已存在，需要寻找最小可用值
                for(int i = 0; i < DisplayConstants.MAX_PTZ_PRESET_NUMBER; i++){
                    presetPosition = i;
                    value = mPresetSparseArray.get(i, -1);
                    if(value == -1){
                        break;
                    }
                }
            }
            mPTZPresetSetPosition = presetPosition;
            // The parent takes the snapshot; the add dialog later reads mPTZPresetSetPosition for
            // the name and the slot to store.
            mParentInterface.capture4Preset(presetPosition);
        }
    }

    private void showPTZPresetRemoveDialog() {
        // The dialog and its listener are built once and reused; the listener reads
        // mPTZPresetSelectPosition when confirmed, so it always acts on the latest tapped row.
        if(mPTZPresetRemoveDialog == null){
            PresetHintDialog.DialogItemListener listener = new PresetHintDialog.DialogItemListener() {
                @Override
                public boolean onClickItem(int event, boolean confirm, String content, String imagePath) {
                    if(!confirm){
                        return true;
                    }
                    CameraInfo info = mParentInterface.getCurrentCamera();
                    //key包含设备名、渲染ID
                    String deviceKey = mParentInterface.getDeviceMediaKey2(info);
                    deviceKey = deviceKey + "_" + info.getRenderIndex();
                    List<DevicePresetInfo> devicePresetInfoList = mDevicePresetListInfo.getDevicePresetInfoList();
                    // The slot and image path are read from the adapter before removeData, since
                    // after removal the same index points at another row.
                    int presetPosition = mAdapter.getPresetPosition(mPTZPresetSelectPosition);
                    // Command 29 goes out with the one-based number, e.g. slot 4 becomes 5.
                    mParentInterface.ptzControl(29, presetPosition + 1);

                    File image = new File(mAdapter.getPresetImage(mPTZPresetSelectPosition));
                    if(image.exists()){
                        image.delete();
                    }
                    int size = devicePresetInfoList.size();
                    DevicePresetInfo presetInfo;
                    // Removes only the first cached entry whose preset position matches the slot.
                    for(int i = 0; i < size; i++){
                        presetInfo = devicePresetInfoList.get(i);
                        if(presetPosition == presetInfo.getPresetPosition()){
                            devicePresetInfoList.remove(i);
                            break;
                        }
                    }

                    // The same list object is put back under the camera key, so the cache stays in
                    // step.
                    mDevicePresetListInfoMap.put(deviceKey, mDevicePresetListInfo);

                    mAdapter.removeData(mPTZPresetSelectPosition);
                    // Frees the slot in the occupied set so onClickSetting can pick it again.
                    mPresetSparseArray.delete(presetPosition);
                    //如果列表不为满。显示添加按钮
                    int count = mAdapter.getItemCount();
                    // After a delete the list is below the limit again, so an add row is appended
                    // unless the last row already is one.
                    if(count < DisplayConstants.MAX_PTZ_PRESET_NUMBER) {
                        PresetItemInfo lastItem = mAdapter.getData(count - 1);
                        if (lastItem != null && lastItem.getItemType() != 1){
                            addAddItemInfo();
                            mAdapter.notifyItemInserted(count);
                        }
                    }
                    //从属性文件中删除该图片对应的名称
                    File propertiesFile = new File(mPresetImageDir + "/properties");
                    if(propertiesFile.exists()) {
                        InputStream input = null;
                        OutputStream output = null;
                        try {
                            input = new BufferedInputStream(new FileInputStream(propertiesFile));
                            Properties prop = new Properties();
                            prop.load(input); //加载属性列表
                            input.close();
                            prop.remove(image.getAbsolutePath()); //删除该图片对应的属性
                            output = new BufferedOutputStream(new FileOutputStream(propertiesFile));
                            prop.store(output, TAG_COMMENTS);
                            output.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            };
            mPTZPresetRemoveDialog = new PresetHintDialog(getContext(), PresetHintDialog.DEL_PRESET);
            mPTZPresetRemoveDialog.show();
            mPTZPresetRemoveDialog.setDialogItemListener(listener);
            mPTZPresetRemoveDialog.setEditVisible(false);
            mPTZPresetRemoveDialog.setTitleText(getString(SrcStringManager.SRC_preview_delete_preset));//删除预置位
            mPTZPresetRemoveDialog.setConfirmText(getString(SrcStringManager.SRC_delete));//删除
            mPTZPresetRemoveDialog.setConfirmTextColor(ColorRes.src_c32);
        }
        if(!mPTZPresetRemoveDialog.isShowing()){
            mPTZPresetRemoveDialog.show();
        }
    }

    /**
     * 显示预置位输入界面
     * @param preset 预置位图片路径
     */
    public void showPTZPresetAddDialog(String preset) {
        if(mPTZPresetAddDialog == null){
            PresetHintDialog.DialogItemListener listener = new PresetHintDialog.DialogItemListener() {
                @Override
                public boolean onClickItem(int event, boolean confirm, String content, String imagePath) {
                    // Cancel returns true; an empty name or a name already used by a cached preset
                    // shows a toast and returns false.
                    if(!confirm){
                        return true;
                    }
                    if(TextUtils.isEmpty(content)){
                        Toast.makeText(getContext(), SrcStringManager.SRC_preset_name_cnanot_empty, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    CameraInfo info = mParentInterface.getCurrentCamera();
                    String deviceKey = mParentInterface.getDeviceMediaKey2(info);
                    deviceKey = deviceKey + "_" + info.getRenderIndex();
                    List<DevicePresetInfo> devicePresetInfoList = mDevicePresetListInfo.getDevicePresetInfoList();
                    int nvsPosition = mPTZPresetSetPosition;
                    int presetPosition = nvsPosition;
                    // True only when there are no cached presets and the adapter has no rows at
                    // all, not even the add row.
                    boolean first = devicePresetInfoList.size() == 0 && mAdapter.getItemCount() <= 0; //不存在预置位，也不存在添加按钮

                    //预置位名称不能重复
                    for (DevicePresetInfo presetInfo : devicePresetInfoList) {
                        if (content.equals(presetInfo.getPresetName())) {
                            Toast.makeText(getContext(), SrcStringManager.SRC_preview_preset_name_unsame, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                    if(first){
                        //向适配器添加顺序：显示的图片、预置位参数、预置位名称
                        addNormalItemInfo(imagePath, presetPosition, content, mAdapter.getItemCount() - 2);
                        addAddItemInfo();
                    } else {
                        // In the usual case the new row goes just before the last row, which is
                        // where the add row sits, and the list scrolls to it.
                        insertItemInfo(2, imagePath, presetPosition, content, mAdapter.getItemCount() - 1);
                    }
                    // The slot is marked occupied before the limit check, so the next
                    // onClickSetting skips it.
                    mPresetSparseArray.put(presetPosition, presetPosition);
                    //如果已满，则删除添加按钮
                    if(mAdapter.getItemCount() > DisplayConstants.MAX_PTZ_PRESET_NUMBER){
                        mAdapter.removeAddData();
                    }
                    mAdapter.notifyDataSetChanged();
                    // Command 28 saves the slot on the device with the one-based number.
                    mParentInterface.ptzControl(28, presetPosition + 1);
                    DevicePresetInfo presetInfo = new DevicePresetInfo();
                    presetInfo.setPresetName(content);
                    // Value and position are both the chosen slot, which keeps the cached entry
                    // consistent with the slot set and the image name scheme used in
                    // updatePresetData.
                    presetInfo.setPresetValue(nvsPosition);
                    presetInfo.setPresetPosition(presetPosition);
                    devicePresetInfoList.add(presetInfo);
                    try {
                        File propertiesFile = new File(mPresetImageDir + "/properties");
                        Properties prop = new Properties();
                        // An existing properties file is loaded first so other presets' names are
                        // kept; the new image path to name entry is then added and the whole file
                        // written back.
                        if(!propertiesFile.exists()) {
                            prop.put(imagePath, content);
                        } else {
                            InputStream input = new BufferedInputStream(new FileInputStream(propertiesFile));
                            prop.load(input); //加载属性列表
                            input.close();
                        }
                        prop.put(imagePath, content);
                        OutputStream output = new BufferedOutputStream(new FileOutputStream(propertiesFile));
                        prop.store(output, TAG_COMMENTS);
                        output.close();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
            };
            mPTZPresetAddDialog = new PresetHintDialog(getContext(), PresetHintDialog.SETTING_PRESET);
            mPTZPresetAddDialog.show();
            mPTZPresetAddDialog.setDialogItemListener(listener);
            mPTZPresetAddDialog.setEditVisible(true);
            mPTZPresetAddDialog.setEditHint(SrcStringManager.SRC_preview_preset_name);//预置位名称输入
            mPTZPresetAddDialog.setTitleText(getString(SrcStringManager.SRC_preview_set_preset));//设置预置位
            mPTZPresetAddDialog.setConfirmText(getString(SrcStringManager.SRC_confirm));//确认
            mPTZPresetAddDialog.setConfirmTextColor(ColorRes.src_c1);
        }
        mPTZPresetAddDialog.setPresetImage(preset);
        // mPTZPresetSetPosition is expected to have been set by onClickSetting before this dialog
        // is shown.
        mPTZPresetAddDialog.setEditText(getString(SrcStringManager.SRC_preview_Preset) + (mPTZPresetSetPosition + 1));
        if(!mPTZPresetAddDialog.isShowing()){
            mPTZPresetAddDialog.show();
        }
    }

    /**
     * Unlike addItemInfo, this notifies the adapter of the single insertion and scrolls the list
     * to the new row when the view exists.
     */
    public void insertItemInfo(int type, String imagePath, int presetPosition, String presetName, int position){
        addItemInfo(type, imagePath, presetPosition, presetName, position);
        mAdapter.notifyItemInserted(position);
        if(mDisplayPtzNormalPresetRv != null) {
            mDisplayPtzNormalPresetRv.getLayoutManager().scrollToPosition(position);
        }
    }

    public void enableDarkMode(boolean darkMode){
        // Repeating the current mode does nothing. Before the adapter exists only the flag is
        // stored, and initData applies it when the view is created.
        if(mDarkMode == darkMode){
            return;
        }
        mDarkMode = darkMode;
        if(mAdapter != null){
            changeViewStatus();
            mAdapter.setTextColor(mTextColor);
            mAdapter.enableDarkMode(darkMode);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Recomputes the three mode colours and reapplies them, the mode icon and the divider,
     * matching the choices initData makes at creation.
     */
    private void changeViewStatus() {
        mTextColor = mDarkMode ? Color.WHITE : getContext().getResources().getColor(ColorRes.src_text_c2);
        mSettingModeTextColor = getResources().getColor(mDarkMode ? ColorRes.src_c1 : ColorRes.src_text_c2);
        mCurrentModeTextColor = mDarkMode ? Color.WHITE : getContext().getResources().getColor(ColorRes.src_text_c1);

        mCurrentModeTv.setTextColor(mCurrentModeTextColor);
        mDisplayPtzPresetModeTv.setTextColor(mSettingModeTextColor);
        mDisplayPtzPresetModeIv.setImageResource(mDarkMode ? MipmapIds.icon_hp_exchange : MipmapIds.table_icon);
        mDivider.setVisibility(mDarkMode ? View.GONE : View.VISIBLE);
    }
}
