/*
 * Lets the user draw up to four privacy-mask rectangles over a live video channel and hands the
 * edited regions back to the caller as JSON. The caller's region data and device arrive through
 * the intent, and video opens once the GL display is created. A local broadcast with connection
 * state 15 supplies the frame size and starts the one-time rebuild of saved regions. Each region
 * is held twice at the same index, as a ShadowRectView overlaid on the video and as a
 * PrivacyMaskInfo row in the adapter, and touch, adapter and dialog callbacks keep the two lists
 * in step. On finish, the rows are turned back into regions and written into the result only when
 * they differ from what was loaded.
 */
package com.app.jagles.sdk.activity.setting;

import app.resources.ViewIds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.sdk.resources.connect.ConnectCtxsHelper;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseActivity;
import com.app.jagles.sdk.adapter.PrivacyMaskAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.PrivacyMaskInfo;
import com.app.jagles.sdk.utils.DisplayUtil;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.utils.JAToast;
import com.app.jagles.sdk.widget.JARecyclerView;
import com.app.jagles.sdk.widget.ShadowRectView;
import com.app.jagles.view.GLDisplayCreateListener;
import com.app.jagles.view.JAGLDisplay;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class PrivacyMaskActivity extends BaseActivity {

    /**
     * Log tag used when connection broadcasts are received.
     */
    private static final String TAG = "PrivacyMask";

    /**
     * Intent extra key for the channel whose masks are edited; initBase reads it and defaults to 0
     * when it is missing.
     */
    public static final String BUNDLE_CHANNEL_NUM = "bundle_channel_num";

    /**
     * Upper bound on rectangles; addRect refuses a fifth one with a toast, and saveData also
     * stores it as the region list limit.
     */
    private static final int MAX_RECT = 4;

    @BindView(ViewIds.display_container_fl)
    FrameLayout mDisplayFl;

    @BindView(ViewIds.display_view)
    JAGLDisplay mJAGLDisplay;

    @BindView(ViewIds.privacy_add_tv)
    TextView mPrivacyAddTv;

    @BindView(ViewIds.privacy_mask_bottom_add_ll)
    LinearLayout mMaskBottomAddLl;

    @BindView(ViewIds.privacy_mask_ll)
    LinearLayout mPrivacyMaskLl;

    @BindView(ViewIds.privacy_mask_rv)
    JARecyclerView mPrivacyMaskRv;

    @BindView(ViewIds.privacy_mask_color_one_iv)
    ImageView mPrivacyMaskColorOneIv;

    @BindView(ViewIds.privacy_mask_color_one_bg_iv)
    ImageView mPrivacyMaskColorOneBgIv;

    @BindView(ViewIds.privacy_mask_color_two_iv)
    ImageView mPrivacyMaskColorTwoIv;

    @BindView(ViewIds.privacy_mask_color_two_bg_iv)
    ImageView mPrivacyMaskColorTwoBgIv;

    @BindView(ViewIds.privacy_mask_color_three_iv)
    ImageView mPrivacyMaskColorThreeIv;

    @BindView(ViewIds.privacy_mask_color_three_bg_iv)
    ImageView mPrivacyMaskColorThreeBgIv;

    @BindView(ViewIds.privacy_description_tv)
    TextView mPrivacyDescriptionTv;

    @BindView(ViewIds.add_privacy_mask_tv)
    TextView mAddPrivacyMask;

    /**
     * The three selectable mask colours, filled in onCreate; every colour index in mData and every
     * saved label refers to a position in this array.
     */
    private int mColor[];

    private SearchResult mRemoteInfo;

    protected DeviceInfo mDeviceInfo;

    private PrivacyMaskAdapter mAdapter;

    private List<PrivacyMaskInfo> mData;

    /**
     * Overlay views in creation order; position i here always matches row i in mData, so every add
     * and remove has to touch both lists.
     */
    private List<ShadowRectView> mShadowRect = new ArrayList<>();

    private ImageView mColorItem[], mColorItemBg[];

    /**
     * Selected swatch index, or -1 before any colour is chosen; while it is -1, updateRectColor
     * does nothing and add falls back to colour 0.
     */
    private int mCurrentIndex = -1;

    private int mCurrentChannel = 0;

    private AlertDialog mDeleteTipDialog;

    /**
     * Width of the video frame, read when the connection reports state 15; add does nothing while
     * it or mImageH is still 0.
     */
    private int mImageW;

    private int mImageH;

    /**
     * Set on the first restore so that later state 15 broadcasts do not add the saved regions a
     * second time.
     */
    private boolean mIsRestore;

    // 状态 1 为编辑中，2 为编辑完成
    final ShadowRectView.OnTouchEventListener mTouchListener = new ShadowRectView.OnTouchEventListener() {
        @Override
        public void onClickEdit(ShadowRectView rectView) {
            // Tapping a rectangle that is being edited (status 1) finishes the edit, and tapping a
            // finished one asks whether to delete it.
            if (rectView.getCurrentStatus() == 1) {
                rectView.switchStatus(2);
                // Index stays 0 if the view is not found in mShadowRect, so the first row would be
                // updated in that case.
                int index = 0;
                for (int i = 0; i < mShadowRect.size(); i++) {
                    if (rectView == mShadowRect.get(i)) {
                        index = i;
                        break;
                    }
                }
                mData.get(index).setStatus(2);
                mAdapter.notifyItemChanged(index);
            } else {
                showDeleteTipDialog(rectView);
            }
        }

        @Override
        public void onRectChange(ShadowRectView rectView) {
            // Position is stored as a percentage of the fitted image area, measured from its
            // top-left corner. Example: offsetX 150, minOffsetX 50 and maxWidth 400 give (150 -
            // 50) / 400 = 25%.
            float offsetXPercent = 100f * (rectView.getOffsetX() - rectView.getMinOffsetX()) / rectView.getMaxWidth();
            float offsetYPercent = 100f * (rectView.getOffsetY() - rectView.getMinOffsetY()) / rectView.getMaxHeight();
            // Width and height are stored as the view's scale factor times 100, not as a share of
            // maxWidth.
            float rectWidthPercent = 100f * rectView.getRectScaleX();
            float rectHeightPercent = 100f * rectView.getRectScaleY();
            for (int i = 0; i < mShadowRect.size(); i++) {
                // The size check skips a view that has no matching row yet, which is the case
                // before addRect's posted runnable has added it.
                if (mShadowRect.get(i) == rectView && mData.size() > i) {
                    mData.get(i).setCenterX(offsetXPercent);
                    mData.get(i).setCenterY(offsetYPercent);
                    mData.get(i).setRectW(rectWidthPercent);
                    mData.get(i).setRectH(rectHeightPercent);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    };

    /**
     * Callbacks from the list rows; the adapter position is used directly as the index into
     * mShadowRect, which relies on the two lists staying aligned.
     */
    PrivacyMaskAdapter.OnEditListener mEditListener = new PrivacyMaskAdapter.OnEditListener() {
        @Override
        public void onColorChange(int index, int colorIndex) {
            mData.get(index).setColorIndex(colorIndex);
            mAdapter.notifyItemChanged(index);
            // Changes only this one rectangle, unlike updateRectColor, which recolours all of
            // them.
            mShadowRect.get(index).setBackgroundColor(addAlpha(mColor[colorIndex]));
            mShadowRect.get(index).setBorderColor(addAlpha(mColor[colorIndex]));
        }

        @Override
        public void onEdit(int pos) {
            mData.get(pos).setStatus(1);
            mAdapter.notifyItemChanged(pos);
            mShadowRect.get(pos).switchStatus(1);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_activity_privacy_mask_layout);
        ButterKnife.bind(this);
        register();
        // Must be filled before initView, because addRect and updateRectColor index into it.
        mColor = new int[]{getResources().getColor(ColorRes.src_c26),
                getResources().getColor(ColorRes.src_c27),
                getResources().getColor(ColorRes.src_c28)};
        mColorItem = new ImageView[]{mPrivacyMaskColorOneIv, mPrivacyMaskColorTwoIv, mPrivacyMaskColorThreeIv};
        mColorItemBg = new ImageView[]{mPrivacyMaskColorOneBgIv, mPrivacyMaskColorTwoBgIv, mPrivacyMaskColorThreeBgIv};
        // initBase has to come first because initView reads mRemoteInfo and the GL callback reads
        // mDeviceInfo.
        initBase();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Video closing is split up: onStop only closes the connections, and the GL display itself
        // is released here.
        destroyVideo();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mConnectResultReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeVideo();
    }

    /**
     * Finds the first palette colour whose upper-case hex text contains the label, so a six-digit
     * label written by saveData matches its eight-digit colour. An empty or unmatched label gives
     * index 0.
     */
    private int parseColorIndex(String hex) {
        int color = 0;
        if (!TextUtils.isEmpty(hex)) {
            for (int i = 0; i < mColor.length; i++) {
                String colorHex = Integer.toHexString(mColor[i]).toUpperCase();
                if (colorHex.contains(hex.toUpperCase())) {
                    color = i;
                    break;
                }
            }
        }
        return color;
    }

    /**
     * Every fill and border colour passes through this fixed bit mask, so changing the mask
     * changes how all rectangles are drawn.
     */
    private int addAlpha(int color) {
        return color & 0x7BFFFFFF;
    }

    /**
     * The render is torn down and the connections closed before the 180 ms delayed finish, and
     * finish then saves and returns the result. onBackPressed calls this with a null view.
     */
    @OnClick(ViewIds.common_title_back_fl)
    void onClickBack(View view) {
        mJAGLDisplay.getRender().destroy();
        closeVideo();
        // 延迟180毫秒
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
            public void run() {
                finish();
            }
        }, 180);
    }

    @OnClick({ViewIds.privacy_mask_bottom_add_ll, ViewIds.add_privacy_mask_tv})
    public void add() {
        // Frame size is known only after connection state 15, so new rectangles cannot be added
        // before video has started.
        if (mImageW != 0 && mImageH != 0) {
            // Passing -1 for every geometry value keeps addRect's minimum-sized default rectangle
            // at the top-left of the image area.
            addRect(true, -1, -1, -1, -1, mCurrentIndex < 0 ? 0 : mCurrentIndex);
        }
    }

    /**
     * The view is added to the overlay and mShadowRect at once, but its matching mData row is
     * created only in the posted runnable, after the view has been measured. Geometry values below
     * 0 mean the default is used; otherwise they are percentages of the fitted image area.
     */
    private void addRect(final boolean isEdit, final float left, final float top, final float width, final float height, final int colorIndex ) {
        if (mData.size() >= MAX_RECT) {//超过最大区域范围4个
            JAToast.show(this, getSourceString(SrcStringManager.SRC_devicesetting_privacy_area_Upper_limit));
            return;
        }
            final ShadowRectView rectView = new ShadowRectView(this);
            rectView.setBackgroundColor(addAlpha(mColor[colorIndex]));
            rectView.setBorderColor(addAlpha(mColor[colorIndex]));
            rectView.switchStatus(isEdit ? 1 : 2);//根据是否有设置来判断状态
            // Posting defers the work until the view has been laid out inside mDisplayFl, since
            // its measured size is 0 before that.
            rectView.post(new Runnable() {
                @Override
                public void run() {
                    float measuredWidth = rectView.getMeasuredWidth();
                    float measuredHeight = rectView.getMeasuredHeight();
                    // Without a frame size or a measured size, the runnable returns before any row
                    // is created.
                    if (mImageW == 0 || mImageH == 0 || measuredWidth == 0 || measuredHeight == 0) {
                        return;
                    }
                    float vw = mImageW;//image
                    float vh = mImageH;//image
                    float maxWidth = measuredWidth;//控件矩形
                    float maxHeight = measuredHeight;//控件矩形
                    // Fits the image into the view while keeping its aspect ratio, as KeepAspect
                    // does for the video. Example: a 1920x1080 frame in a 1080x1080 view gives wr
                    // > hr, so maxHeight = 1080 * 1080 / 1920 = 607.5, and the image band is
                    // centred with minOffsetY = 540 - 303.75 = 236.25.
                    float wr = vw * measuredHeight;
                    float hr = vh * measuredWidth;
                    if (wr < hr) {
                        maxWidth = vw * measuredHeight / vh;
                    } else if (wr > hr) {
                        maxHeight = vh * measuredWidth / vw;
                    }
                    rectView.setMaxWidth(maxWidth);
                    rectView.setMaxHeight(maxHeight);
                    // The smallest rectangle allowed is 20% of the image width by 15% of its
                    // height.
                    rectView.setMinWidth(rectView.getMaxWidth() * 0.2f);
                    rectView.setMinHeight(rectView.getMaxHeight() * 0.15f);
                    rectView.setMinOffsetX(measuredWidth / 2 - maxWidth / 2);
                    rectView.setMinOffsetY(measuredHeight / 2 - maxHeight / 2);

                    PrivacyMaskInfo info = new PrivacyMaskInfo();
                    // Defaults are written in pixels; the values only become percentages once
                    // onRectChange runs.
                    info.setCenterX(rectView.getMinOffsetX());
                    info.setCenterY(rectView.getMinOffsetY());
                    info.setRectW(rectView.getMinWidth());
                    info.setRectH(rectView.getMinHeight());
                    info.setColorIndex(colorIndex);
                    info.setStatus(isEdit ? 1 : 2);//根据是否有设置来判断状态，不需要判断新建
                    if (left >= 0) {
                        float offsetX = left / 100f * rectView.getMaxWidth() + rectView.getMinOffsetX();
                        rectView.setOffsetX(offsetX);
                        info.setCenterX(offsetX);
                    }
                    if (top >= 0) {
                        float offsetY = top / 100f * rectView.getMaxHeight() + rectView.getMinOffsetY();
                        rectView.setOffsetY(offsetY);
                        info.setCenterY(offsetY);
                    }
                    if (width >= 0) {
                        float rectWidth = width / 100f * rectView.getMaxWidth();
                        rectView.setRectWidth(rectWidth);
                        info.setRectW(rectWidth);
                    }
                    if (height >= 0) {
                        float rectHeight = height / 100f * rectView.getMaxHeight();
                        rectView.setRectHeight(rectHeight);
                        info.setRectH(rectHeight);
                    }
                    mData.add(info);
                    mPrivacyMaskLl.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                    // Applies the offsets and sizes set above to the view; the row is already in
                    // mData at this point.
                    rectView.resetRect();

                    // The first rectangle's colour becomes the selected swatch when none has been
                    // chosen yet.
                    if (mCurrentIndex < 0) {
                        mCurrentIndex = colorIndex;
                        updateRectColor();
                    }
                }
            });

            rectView.setListener(mTouchListener);
            mShadowRect.add(rectView);
            // Label is the 1-based position in mShadowRect; deleteRect renumbers the remaining
            // labels.
            rectView.setContent("" + mShadowRect.size());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mDisplayFl.addView(rectView, layoutParams);
        // After the first rectangle, the large bottom add panel gives way to the compact add
        // button.
        if (mMaskBottomAddLl.getVisibility() == View.VISIBLE) {
            mMaskBottomAddLl.setVisibility(View.GONE);
            mAddPrivacyMask.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({ViewIds.privacy_mask_color_one_iv, ViewIds.privacy_mask_color_two_iv, ViewIds.privacy_mask_color_three_iv})
    public void onChangeColor(View view) {
        // Any view that is not one of the three swatches falls back to colour 0.
        int colorIndex = (view == mPrivacyMaskColorOneIv ? 0 : (view == mPrivacyMaskColorTwoIv ? 1 : (view == mPrivacyMaskColorThreeIv ? 2 : 0)));
        mCurrentIndex = colorIndex;
        updateRectColor();
    }

    private void updateRectColor() {
        if (mCurrentIndex < 0 || mData.size() == 0) {
            return;
        }
        for (int i = 0; i < mColorItem.length; i++) {
            ViewGroup.LayoutParams layoutParams = mColorItem[i].getLayoutParams();
            // The selected swatch is drawn at 18 dp and the others at 16 dp, and only the selected
            // one shows its background ring.
            int borderWidth = (int) DisplayUtil.dip2px(this, 16);
            if (i == mCurrentIndex) {
                borderWidth = (int) DisplayUtil.dip2px(this, 18);
                mColorItemBg[i].setVisibility(View.VISIBLE);
            } else {
                mColorItemBg[i].setVisibility(View.GONE);
            }
            layoutParams.height = borderWidth;
            layoutParams.width = borderWidth;
            mColorItem[i].setLayoutParams(layoutParams);
        }
        // The selected colour is applied to every rectangle, replacing any per-row colour set
        // through the adapter.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setColorIndex(mCurrentIndex);
            mShadowRect.get(i).setBackgroundColor(addAlpha(mColor[mCurrentIndex]));
            mShadowRect.get(i).setBorderColor(addAlpha(mColor[mCurrentIndex]));
            mShadowRect.get(i).invalidate();
        }
    }

    private void initBase() {
        try {
            // Any failure while parsing the extras is only printed, leaving fields null or at
            // their defaults; initView then reads mRemoteInfo without a null check.
            String remoteJson = getIntent().getStringExtra("remote_json");
            mRemoteInfo = JAGson.getInstance().fromJson(remoteJson, SearchResult.class);
            mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("device_info");
            mCurrentChannel = getIntent().getIntExtra(BUNDLE_CHANNEL_NUM, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_privacy_set));
        // Consuming every touch keeps gestures on the video from reaching the display, so only the
        // overlay rectangles react.
        mJAGLDisplay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mJAGLDisplay.setScrollEnable(false);
        mJAGLDisplay.setGLDisplayCreateListener(new GLDisplayCreateListener() {    @Override
            public void onGLDisplayCreateCallBack(GL10 gl, long createRendertime, int ctxsId, int index) {// Render has been created.
                mJAGLDisplay.setSwitchPanoramaMode(0);
                mJAGLDisplay.getRender().KeepAspect(true, 0);// Set keep aspect mode.
                mJAGLDisplay.getRender().setConnectCtxs(ConnectCtxsHelper.getConnectCtxs(mDeviceInfo.getDeviceConnectKey()));
                mJAGLDisplay.setSelectedIndex(0);
                mJAGLDisplay.openVideo(mDeviceInfo.getDeviceConnectKey(), 0, mCurrentChannel, 0, true);

            }
        });
        initAdapter();

        mPrivacyDescriptionTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_privacy_Description));
        mPrivacyAddTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_new_zone));
        mAddPrivacyMask.setText(getSourceString(SrcStringManager.SRC_devicesetting_new_zone));


        // When the caller already holds region lists, the large add panel is hidden from the
        // start.
        if (!mRemoteInfo.getPage().getRegionLists().isEmpty()) {
            mMaskBottomAddLl.setVisibility(View.GONE);
        }

    }

    private void initAdapter() {
        mData = new ArrayList<>();
        mAdapter = new PrivacyMaskAdapter(this, mData);
        mPrivacyMaskRv.setLayoutManager(new LinearLayoutManager(this));
        mPrivacyMaskRv.setAdapter(mAdapter);
        mPrivacyMaskRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int adapterPosition = parent.getChildAdapterPosition(view);
                // The last row gets 58 dp of bottom space instead of 8 dp, so it can scroll clear
                // of whatever sits over the end of the list.
                if (adapterPosition == mData.size() - 1) {
                    outRect.bottom = (int) DisplayUtil.dip2px(PrivacyMaskActivity.this, 58);
                } else {
                    outRect.bottom = (int) DisplayUtil.dip2px(PrivacyMaskActivity.this, 8);
                }
            }
        });
        mAdapter.setListener(mEditListener);
    }

    private void restoreData() {//重新更新数据情况
        // The flag is set before the posted work runs, so a second state 15 broadcast arriving
        // meanwhile is still ignored.
        mIsRestore = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRemoteInfo.getPage() != null) {
                    for (SearchResult.RegionList region : mRemoteInfo.getPage().getRegionLists()) {
                        // Only the first region list whose column equals the current channel is
                        // used, and each of its regions becomes a finished (status 2) rectangle.
                        if (region.getColumn() == mCurrentChannel) {
                            for (SearchResult.Region areas : region.getRegions()) {
                                // Region values are already percentages, and addRect treats them
                                // as percentages of the fitted image area.
                                float left = areas.getLeft();
                                float top = areas.getTop();
                                float width = areas.getRight();
                                float height = areas.getBottom();
                                int colorIndex = parseColorIndex(areas.getLabel());
                                addRect(false, left, top, width, height, colorIndex);
                            }
                            break;
                        }
                    }
                }
            }
        });
    }


    private void saveData() {
        List<SearchResult.RegionList> remoteChannels = new ArrayList<>();
        List<SearchResult.Region> privacyPolygon = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            SearchResult.Region shelter = new SearchResult.Region();
            PrivacyMaskInfo info = mData.get(i);
            // Row values are copied into the region fields directly: left and top from the centre
            // fields, right and bottom from the width and height.
            shelter.setLeft(info.getCenterX());
            shelter.setTop(info.getCenterY());
            shelter.setRight(info.getRectW());
            shelter.setBottom(info.getRectH());
            // Drops the first two characters of the colour's hex text; parseColorIndex matches
            // such labels back by substring.
            shelter.setLabel(Integer.toHexString(mColor[info.getColorIndex()]).substring(2));
            privacyPolygon.add(shelter);
        }
        //判断是否相同状态
        if (compareWhetherSameOrNot(privacyPolygon)) {
            return;
        }
        SearchResult.RegionList remoteChannel = new SearchResult.RegionList();
        remoteChannel.setColumn(mCurrentChannel);
        remoteChannel.setLimit(MAX_RECT);
        remoteChannel.setEnabled(!privacyPolygon.isEmpty());
        remoteChannel.setRegions(privacyPolygon);
        remoteChannels.add(remoteChannel);
        // The page's region lists are replaced by a list holding only this channel's entry, which
        // is disabled when no rectangles remain.
        mRemoteInfo.getPage().setRegionLists(remoteChannels);
    }

    /**
     * @param privacyPolygon 进行数据比较判断
     * @return 与当前通道已保存的区域相同时为 true
     */
    private boolean compareWhetherSameOrNot(List<SearchResult.Region> privacyPolygon) {
        List<SearchResult.RegionList> remoteChannels ;
        remoteChannels= mRemoteInfo.getPage().getRegionLists();
        for (SearchResult.RegionList remoteChannel : remoteChannels) {
            if (remoteChannel.getColumn() == mCurrentChannel) {
                List<SearchResult.Region> shelters = remoteChannel.getRegions();
                // Lists of different length, or an empty stored list, count as different, so
                // clearing every rectangle still reaches the save step.
                if (shelters.size() == privacyPolygon.size() && !shelters.isEmpty()) {
                    boolean isSame = true;
                    for (int j = 0; j < shelters.size(); j++) {//需要判断相同的值
                        SearchResult.Region region = privacyPolygon.get(j);
                        // Regions are compared in order with exact float equality, so changing
                        // only the order of the rectangles counts as a change.
                        if (shelters.get(j).getLeft() != region.getLeft()
                                || shelters.get(j).getTop() != region.getTop()
                                || shelters.get(j).getRight() != region.getRight()
                                || shelters.get(j).getBottom() != region.getBottom()
                                || !TextUtils.equals(shelters.get(j).getLabel(),region.getLabel()) ) {
                            isSame = false;
                            break;
                        }
                    }
                    if (isSame) {
                        return true;
                    }
                }
                // Only the first list for the current channel is checked.
                break;
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // Saving has to happen before serialising, because the caller receives the whole of
        // mRemoteInfo under the same key it was sent with.
        closeVideo();
        saveData();
        Intent intent = new Intent();//携带数据
        Bundle bundle = new Bundle();
        bundle.putString("remote_json",
                JAGson.getInstance().toJson(mRemoteInfo));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        onClickBack(null);
    }

    public void deleteRect(int index) {
        // The row goes first, then the view at the same index, so both lists shrink together and
        // keep their alignment.
        mData.remove(index);
        mAdapter.notifyItemRemoved(index);
        mAdapter.notifyDataSetChanged();
        if (mData.size() == 0) {
            mPrivacyMaskLl.setVisibility(View.GONE);
        }
        ShadowRectView rectView = mShadowRect.remove(index);
        for (int i = 0; i < mShadowRect.size(); i++) {
            // Remaining rectangles are relabelled 1..n so the labels follow list order again.
            mShadowRect.get(i).setContent("" + (i + 1));
        }
        // Detaching the listener stops a removed view from calling back into lists it is no longer
        // in.
        rectView.setListener(null);
        mDisplayFl.removeView(rectView);
    }

    private void showDeleteTipDialog(final ShadowRectView rectView) {
        // One dialog is reused, but its listener is replaced on every call so that it captures the
        // rectangle tapped this time.
        if (mDeleteTipDialog == null) {
            mDeleteTipDialog = new AlertDialog(PrivacyMaskActivity.this);
        }
        mDeleteTipDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View view) {
                if (view == mDeleteTipDialog.confirmBtn) {
                    int index = 0;
                    // The index is looked up only when the user confirms, so deletes made in
                    // between cannot shift it; it falls back to 0 if the view is not found.
                    for (int i = 0; i < mShadowRect.size(); i++) {
                        if (rectView == mShadowRect.get(i)) {
                            index = i;
                            break;
                        }
                    }
                    deleteRect(index);
                }
            }
        });
        mDeleteTipDialog.show();
        // Texts are set after show(), so the dialog's views are available when they are assigned.
        mDeleteTipDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
        mDeleteTipDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_delete));
        mDeleteTipDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_delete_area));
        mDeleteTipDialog.confirmBtn.setTextColor(this.getResources().getColor(ColorRes.src_c29));
    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ja_result_connect");
        filter.addAction("ja_result_remote_data");
        // Registered in onCreate and unregistered in onDestroy, so broadcasts can arrive at any
        // time between those two calls.
        LocalBroadcastManager.getInstance(this).registerReceiver(mConnectResultReceiver, filter);
    }

    private final BroadcastReceiver mConnectResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ja_result_connect")) {
                Bundle bundle = intent.getExtras();
                String connectKey = bundle.getString("ja_key_connect_message");
                int channelIndex = bundle.getInt("ja_key_connect_index");
                int connectState = bundle.getInt("ja_key_connect_state");
                Log.d(TAG, "onReceive: ---------> deviceIndex设备连接key：" + connectKey + " 设备连接状态：" + connectState + "---" + channelIndex);
                    // A broadcast counts for this device when its key equals the device key or is
                    // contained in it.
                    if (mDeviceInfo.getDeviceConnectKey().contains(connectKey) || mDeviceInfo.getDeviceConnectKey().equals(connectKey)) {
                        switch (connectState) {
                            // STATE_CONNECTED opens video using the broadcast's channel index, STATE_AUTH_FAILED
                            // only updates the channel, and state 15 also records the frame size
                            // and restores saved regions the first time.
                            case ConnectCtxsHelper.STATE_CONNECTED:
                                mJAGLDisplay.openVideo(mDeviceInfo.getDeviceConnectKey(), 0, channelIndex, channelIndex, true);
                                break;
                            case ConnectCtxsHelper.STATE_AUTH_FAILED:
                                mJAGLDisplay.updateChannel(channelIndex);
                                break;
                            case 15:
                                mJAGLDisplay.updateChannel(channelIndex);
                                if (!mIsRestore) {//去除重复
                                    mImageW = mJAGLDisplay.getRender().getFrameWidth(0);
                                    mImageH = mJAGLDisplay.getRender().getFrameHeight(0);
                                    restoreData();
                                }
                                break;
                        }
                    }



            }

        }
    };

    private void destroyVideo() {
        // The listeners are cleared before release so that no GL or gesture callback runs on a
        // released display.
        mJAGLDisplay.setGLDisplayCreateListener(null);
        mJAGLDisplay.setGestureListener(null);
        mJAGLDisplay.release();
    }

    private void closeVideo() {
        // With no device from the intent there are no connections to close, so this returns early.
        if (mDeviceInfo == null) {
            return;
        }
        // Every channel of the device is closed, not only the one being edited, and each channel
        // number is passed for both index arguments.
        for (int i = 0; i < mDeviceInfo.getChannelCount(); i++) {
            ConnectCtxsHelper.closeConnect(mDeviceInfo.getDeviceConnectKey(), 0, i, i);
        }
    }

}
