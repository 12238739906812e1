/*
 * Lets the user place a circle, given by a centre and a radius, over one or two preview images,
 * and shows its values as text. ImageCuter overlays report touch changes to two listeners, which
 * store them in mCurrentScale and mCurrentOffset and call refreshView. refreshView maps those
 * values onto a 0..MAX_X by 0..MAX_Y grid and a 0..MAX_RADIUS radius. Mode rows call switchSelect,
 * which highlights a row and sets the layout through switchMode. switchMode then calls resetLimit,
 * which limits the cutters to the area the image really fills. finish returns mRemoteInfo as JSON,
 * and a one-time animated guide can cover the image until it is dismissed.
 */
package com.app.jagles.sdk.activity.setting;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.MipmapIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseActivity;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.widget.ImageCuter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdjustCoordinateActivity extends BaseActivity {

    /**
     * Intent extra keys: both are read in initBase, and finish hands the JSON back under
     * BUNDLE_REMOTE_JSON.
     */
    public static final String BUNDLE_DEVICE_INFO = "device_info";
    public static final String BUNDLE_REMOTE_JSON = "remote_json";
    /**
     * Maps mode keys to string resource ids; it is filled in the static block, and checkMode only
     * tests whether a key is present.
     */
    private static final Map<String, Integer> mFixModeText = new HashMap<>();
    /**
     * Fix mode keys in the order of mStatus: wall 0, ceiling 1, table 2, meeting 3, panorama 4.
     */
    private static final String[] FIX_MODES = {"wall", "cell", "table", "meeting", "p720"};
    @BindView(ViewIds.adjust_coordinate_iv)
    ImageView mLeftImageIv;
    @BindView(ViewIds.adjust_coordinate_right_iv)
    ImageView mRightImageIv;
    @BindView(ViewIds.device_mode_tv)
    TextView mDeviceModeTv;
    @BindView(ViewIds.adjust_coordinate_ic)
    ImageCuter mLeftImageIc;
    @BindView(ViewIds.adjust_coordinate_right_ic)
    ImageCuter mRightImageIc;
    @BindView(ViewIds.one_center_tile_tv)
    TextView mOneCenterTileTv;
    @BindView(ViewIds.one_center_content_tv)
    TextView mOneCenterContentTv;
    @BindView(ViewIds.one_radius_tile_tv)
    TextView mOneRadiusTileTv;
    @BindView(ViewIds.one_radius_content_tv)
    TextView mOneRadiusContentTv;
    @BindView(ViewIds.two_radius_tile_tv)
    TextView mTwoRadiusTileTv;
    @BindView(ViewIds.two_radius_content_tv)
    TextView mTwoRadiusContentTv;
    @BindView(ViewIds.two_center_tile_tv)
    TextView mTwoCenterTileTv;
    @BindView(ViewIds.two_center_content_tv)
    TextView mTwoCenterContentTv;
    @BindView(ViewIds.mode_wall_ll)
    LinearLayout mModeWallLl;
    @BindView(ViewIds.mode_cell_ll)
    LinearLayout mModeCellLl;
    @BindView(ViewIds.mode_table_ll)
    LinearLayout mModeTableLl;
    @BindView(ViewIds.mode_p720_ll)
    LinearLayout mModeP720Ll;
    @BindView(ViewIds.mode_meeting_ll)
    LinearLayout mModeMeetingLl;
    @BindView(ViewIds.mode_meeting_iv)
    ImageView mModeMeetingIv;
    @BindView(ViewIds.mode_meeting_tv)
    TextView mModeMeetingTv;
    @BindView(ViewIds.mode_table_iv)
    ImageView mModeTableIv;
    @BindView(ViewIds.mode_table_tv)
    TextView mModeTableTv;
    @BindView(ViewIds.mode_cell_iv)
    ImageView mModeCellIv;
    @BindView(ViewIds.mode_cell_tv)
    TextView mModeCellTv;
    @BindView(ViewIds.mode_wall_tv)
    TextView mModeWallTv;
    @BindView(ViewIds.mode_p720_iv)
    ImageView mModeP720Iv;
    @BindView(ViewIds.mode_p720_tv)
    TextView mModeP720Tv;
    @BindView(ViewIds.image_ll)
    LinearLayout mImageLl;
    @BindView(ViewIds.number_tv)
    TextView mNumberTv;
    @BindView(ViewIds.param_one_ll)
    LinearLayout mParamOneLl;
    @BindView(ViewIds.param_two_ll)
    LinearLayout mParamTwoLl;
    @BindView(ViewIds.left_image_fl)
    FrameLayout mLeftImageFl;
    @BindView(ViewIds.right_image_fl)
    FrameLayout mRightImageFl;
    @BindView(ViewIds.number_ll)
    LinearLayout mNumberLl;
    @BindView(ViewIds.image_fl)
    FrameLayout mImageFl;
    @BindView(ViewIds.mode_wall_iv)
    ImageView mModeWallStatusIv;
    /**
     * Layout modes for switchMode: SINGLE shows only the left image, DOUBLE shows both, and
     * SINGLE_LEFT or SINGLE_RIGHT shows one half of a DOUBLE pair with a "1/2" or "2/2" marker.
     */
    private final int SETTING_TYPE_SINGLE = 1;
    private final int SETTING_TYPE_DOUBLE = 2;
    private final int SETTING_TYPE_SINGLE_LEFT = 3;
    private final int SETTING_TYPE_SINGLE_RIGHT = 4;
    /**
     * Full-scale values that cutter scale and offsets are mapped onto for display; getLocation and
     * getOffset convert between the two ranges.
     */
    private float MAX_RADIUS = 1944f;
    private float MAX_X = 2560;
    private float MAX_Y = 2560;
    protected DeviceInfo mDeviceInfo;
    private SearchResult mRemoteInfo;
    /**
     * Index 0 holds the left cutter's scale and index 1 the right cutter's.
     */
    private float[] mCurrentScale;
    /**
     * Indexes 0 and 1 hold the left cutter's x and y offsets, and indexes 2 and 3 the right
     * cutter's.
     */
    private float[] mCurrentOffset;
    /**
     * Index into mStatus of the highlighted mode row; the value 4 selects the two-image layout.
     */
    private int mCurrentSelect;
    private ImageView[] mStatus;
    /**
     * Becomes true once the guide's scroll-hint animation starts; after that, a tap on the guide
     * removes it.
     */
    private boolean mIsStart;
    /**
     * While true, a user scale change on either cutter is copied to the other.
     */
    private boolean mIs720;
    /**
     * 计算得出的图片实际尺寸: the picture is the MAX_X by MAX_Y grid that the lens centres and
     * radii are given on.
     */
    private int mImageW = (int) MAX_X;
    /**
     * Zero would leave the cutter limits unchanged in resetLimit.
     */
    private int mImageH = (int) MAX_Y;
    /**
     * Each flag lets clearBack run only on the first entry into that single-image layout.
     */
    private boolean mFirstSingleRight = true;
    private boolean mFirstSingleLeft = true;
    private int mCurrentMode;
    /**
     * A double tap switches only between DOUBLE and SINGLE_LEFT; in any other mode it is ignored.
     */
    final ImageCuter.OnTouchEventListener mLeftCuterListener = new ImageCuter.OnTouchEventListener() {
        @Override
        public void onDoubleTab() {
            if (mCurrentMode == SETTING_TYPE_DOUBLE) {
                mCurrentMode = SETTING_TYPE_SINGLE_LEFT;
                switchMode(mCurrentMode);
            } else if (mCurrentMode == SETTING_TYPE_SINGLE_LEFT) {
                mCurrentMode = SETTING_TYPE_DOUBLE;
                switchMode(mCurrentMode);
            }
        }

        @Override
        public void onScale(float scale, boolean fromUser) {
            mCurrentScale[0] = scale;
            // Only changes flagged fromUser are forwarded, so a change that the right cutter
            // reports as not from the user is not sent back.
            if (mIs720) {
                if (fromUser) {
                    mRightImageIc.setScale(scale);
                }
            }
            refreshView(true);
        }

        @Override
        public void onScroll(float offsetX, float offsetY) {
            // Reads the cutter's absolute offsets instead of using the values passed in.
            mCurrentOffset[0] = mLeftImageIc.getOffsetX();
            mCurrentOffset[1] = mLeftImageIc.getOffsetY();
            refreshView(true);
        }
    };
    /**
     * Mirror of the left listener, for the right cutter and indexes 1, 2 and 3 of the arrays.
     */
    final ImageCuter.OnTouchEventListener mRightCuterListener = new ImageCuter.OnTouchEventListener() {

        @Override
        public void onDoubleTab() {
            if (mCurrentMode == SETTING_TYPE_DOUBLE) {
                mCurrentMode = SETTING_TYPE_SINGLE_RIGHT;
                switchMode(mCurrentMode);
            } else if (mCurrentMode == SETTING_TYPE_SINGLE_RIGHT) {
                mCurrentMode = SETTING_TYPE_DOUBLE;
                switchMode(mCurrentMode);
            }
        }

        @Override
        public void onScale(float scale, boolean fromUser) {
            mCurrentScale[1] = scale;
            if (mIs720) {
                if (fromUser) {
                    mLeftImageIc.setScale(scale);
                }
            }
            refreshView(true);
        }

        @Override
        public void onScroll(float offsetX, float offsetY) {
            mCurrentOffset[2] = mRightImageIc.getOffsetX();
            mCurrentOffset[3] = mRightImageIc.getOffsetY();
            refreshView(true);
        }

    };

    private boolean mShowingGuide = false;

    /**
     * The flag is written false with a synchronous commit before the check, so the guide shows at
     * most once per install: the first call returns true, and every later call returns false.
     */
    private boolean checkGuide() {
        SharedPreferences mSharedPreferences = getSharedPreferences("adjust_coordinate", MODE_PRIVATE);
        boolean isFirst = mSharedPreferences.getBoolean("isFirst", true);
        mSharedPreferences.edit().putBoolean("isFirst", false).commit();
        if (isFirst) {
            showGuide();
            return true;
        }

        return false;
    }

    /**
     * Null or empty input returns false; otherwise true only for keys placed in mFixModeText,
     * which are "wall" and "cell".
     */
    public static boolean checkMode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return false;
        }

        return mFixModeText.containsKey(mode);
    }

    /**
     * Cuts a full-height vertical strip of width w starting at x; Bitmap.createBitmap throws
     * IllegalArgumentException if x + w exceeds the source width.
     */
    private Bitmap clipBitmap(Bitmap origin, int x, int w) {
        return Bitmap.createBitmap(origin, x, 0, w, origin.getHeight());
    }

    /**
     * Type 0 fades in, type 1 nudges the view 50px left and back (it plays once, then repeats 100
     * more times at 1s each), and type 2 fades out; any other type returns null.
     */
    private Animator createAnimator(View view, int type) {
        if (type == 0) {
            Animator appear = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.5f, 1f);
            appear.setDuration(1000);
            return appear;
        } else if (type == 1) {
            ObjectAnimator translate = ObjectAnimator.ofFloat(view, "TranslationX", 0f, -50f, 0f);
            translate.setDuration(1000);
            translate.setRepeatCount(100);
            translate.setInterpolator(new LinearInterpolator());
            return translate;
        } else if (type == 2) {
            Animator vanishing = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f, 0f);
            vanishing.setDuration(1000);
            return vanishing;
        }

        return null;
    }

    /**
     * Maps an offset linearly from the cutter's min..max range to 0..MAX. For example, with min
     * 100, max 500 and offset 300, the fraction is 0.5, giving 1280 for x. If min equals max, the
     * division gives Infinity or NaN.
     */
    private float getLocation(float offset, boolean isY, ImageCuter imageCuter) {
        if (isY) {
            float percentY = (offset - imageCuter.getMinOffsetY()) / (imageCuter.getMaxOffsetY() - imageCuter.getMinOffsetY());
            return MAX_Y * percentY;
        } else {
            float pecentX = (offset - imageCuter.getMinOffsetX()) / (imageCuter.getMaxOffsetX() - imageCuter.getMinOffsetX());
            return MAX_X * pecentX;
        }

    }

    /**
     * Inverse of getLocation: location 1280 with min 100 and max 500 gives 1280/2560*400+100 =
     * 300.
     */
    private float getOffset(float location, boolean isY, ImageCuter imageCuter) {
        if (isY) {
            return location / MAX_Y * (imageCuter.getMaxOffsetY() - imageCuter.getMinOffsetY()) + imageCuter.getMinOffsetY();
        } else {
            return location / MAX_X * (imageCuter.getMaxOffsetX() - imageCuter.getMinOffsetX()) + imageCuter.getMinOffsetX();
        }
    }

    private void initBase() {
        // The arrays are created before parsing, so the touch listeners and refreshView have
        // storage even when parsing fails.
        mCurrentScale = new float[2];
        mCurrentOffset = new float[4];

        // Any JSON or cast failure, or JSON without a page, is logged, and the screen closes
        // without a result, leaving the caller's settings as they were.
        try {
            String remoteJson = getIntent().getStringExtra(BUNDLE_REMOTE_JSON);
            mRemoteInfo = JAGson.getInstance().fromJson(remoteJson, SearchResult.class);
            mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_INFO);

            mRemoteInfo.getPage().getFixParam();
        } catch (Exception e) {
            e.printStackTrace();
            super.finish();
            return;
        }
        SearchResult.FixParam fix = mRemoteInfo.getPage().getFixParam();
        initDefaultCoordinate(fix == null || fix.getLenses() == null || fix.getLenses().size() < 2);
        mCurrentSelect = Math.max(0, Arrays.asList(FIX_MODES).indexOf(mRemoteInfo.getPage().getFixParam().getMode()));
        // The guide, when it shows, applies the selection as it goes away.
        if (!checkGuide()) {
            switchSelect(mCurrentSelect);
        }
    }

    /**
     * Takes each lens's radius as the cutter scale. With wrong set (no fix parameters, or not
     * one per lens) both lenses first start as a full circle in the middle of the picture.
     */
    private void initDefaultCoordinate(boolean wrong) {
        mRemoteInfo.getPage().getFixParam();
        if (wrong) {
            if (mRemoteInfo.getPage().getFixParam() == null) {
                mRemoteInfo.getPage().setFixParam(new SearchResult.FixParam());
            }
            mRemoteInfo.getPage().getFixParam().setLenses(Arrays.asList(
                    new SearchResult.Lens((int) MAX_X / 2, (int) MAX_Y / 2, (int) MAX_RADIUS),
                    new SearchResult.Lens((int) MAX_X / 2, (int) MAX_Y / 2, (int) MAX_RADIUS)));
        }
        for (int i = 0; i < 2; i++) {
            mCurrentScale[i] = mRemoteInfo.getPage().getFixParam().getLenses().get(i).getRadius() / MAX_RADIUS;
        }
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_Video_center_correction));

        // Listeners are attached before the first refreshView, so later touch changes reach the
        // stored state.
        mLeftImageIc.setTouchListener(mLeftCuterListener);
        mRightImageIc.setTouchListener(mRightCuterListener);

        mOneCenterTileTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_video_center_correction_Center));
        mOneRadiusTileTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_video_center_correction_radius));
        mTwoRadiusTileTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_Video_center_correction_radius_tow));
        mTwoCenterTileTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_Video_center_correction_center_tow));
        mDeviceModeTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_video_center_correction_Installation_mode));

        mModeWallTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_video_center_correction_Wall_mounted_lens_horizontal));
        mModeCellTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_Video_center_correction_Ceiling_lens_down));
        mModeP720Tv.setText(getSourceString(SrcStringManager.SRC_devicesetting_Video_center_correction_panorama));
        mModeTableTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_Video_center_correction_panorama));
        refreshView(false);
    }

    /**
     * With immediately true, the work is posted to mImageLl so it runs after pending layout and
     * reads cutter limits set by resetLimit.
     */
    private void refreshView(boolean immediately) {
        if (!immediately) {
            mRemoteInfo.getPage().getFixParam();
            // Before the cutters are laid out, the texts show the device's own values.
            List<SearchResult.Lens> lenses = mRemoteInfo.getPage().getFixParam().getLenses();
            mOneCenterContentTv.setText("(" + lenses.get(0).getX() + "," + lenses.get(0).getY() + ")");
            mOneRadiusContentTv.setText(lenses.get(0).getRadius() + "");
            mTwoCenterContentTv.setText("(" + lenses.get(1).getX() + "," + lenses.get(1).getY() + ")");
            mTwoRadiusContentTv.setText(lenses.get(1).getRadius() + "");
            return;
        }

        mImageLl.post(new Runnable() {
            @Override
            public void run() {
                float x;
                float y;

                // Values are truncated to int, so (1280.7, 959.2) is shown as "(1280,959)".
                x = (int) getLocation(mCurrentOffset[0], false, mLeftImageIc);
                y = (int) getLocation(mCurrentOffset[1], true, mLeftImageIc);

                mOneCenterContentTv.setText("(" + (int) x + "," + (int) y + ")");
                // The radius is scale times MAX_RADIUS: a scale of 0.5 shows 972.
                float radius = mCurrentScale[0] * MAX_RADIUS;
                radius = (int) radius;
                mOneRadiusContentTv.setText((int) radius + "");

                mRemoteInfo.getPage().getFixParam();
                mRemoteInfo.getPage().getFixParam().getLenses().set(0, new SearchResult.Lens((int) x, (int) y, (int) radius));
                // The same for the right cutter, the second lens.
                x = (int) getLocation(mCurrentOffset[2], false, mRightImageIc);
                y = (int) getLocation(mCurrentOffset[3], true, mRightImageIc);
                mTwoCenterContentTv.setText("(" + (int) x + "," + (int) y + ")");
                radius = (int) (mCurrentScale[1] * MAX_RADIUS);
                mTwoRadiusContentTv.setText((int) radius + "");
                mRemoteInfo.getPage().getFixParam().getLenses().set(1, new SearchResult.Lens((int) x, (int) y, (int) radius));
            }
        });
    }

    /**
     * Removes the overlay and shows the left cutter again. After that cutter is posted, limits are
     * recomputed and the current selection is reapplied, so the hidden cutter gets proper bounds.
     */
    private void removeGuide(final View view) {
        mImageFl.removeView(view);
        mLeftImageIc.setVisibility(View.VISIBLE);
        mLeftImageIc.post(new Runnable() {
            @Override
            public void run() {
                resetLimit();
                switchSelect(mCurrentSelect);
            }
        });
    }

    private void resetLimit() {
        // Posted so the measured size of mLeftImageIv is final; an unmeasured view or unknown
        // image size returns early.
        mImageLl.post(new Runnable() {
            @Override
            public void run() {
                float ivW = mLeftImageIv.getMeasuredWidth();
                float ivH = mLeftImageIv.getMeasuredHeight();
                if (mImageW == 0 || mImageH == 0 || ivW == 0 || ivH == 0) {
                    return;
                }

                float realW;
                float realH;
                // Compares aspect ratios by cross-multiplying, the same as fit-centre scaling. For
                // example, a 2560x1920 image in a 1000x1000 view takes the second branch: realW is
                // 1000 and realH is 1920*1000/2560 = 750.
                if (mImageW * ivH < mImageH * ivW) {
                    realW = mImageW * ivH / mImageH;
                    realH = ivH;
                } else if (mImageW * ivH > mImageH * ivW) {
                    realW = ivW;
                    realH = mImageH * ivW / mImageW;
                } else {
                    realW = ivW;
                    realH = ivH;
                }
                // The bounds center the fitted image in the view: in the example, x runs from 0 to
                // 1000 and y from 125 to 875.
                mLeftImageIc.setMinOffsetX(ivW / 2 - realW / 2);
                mLeftImageIc.setMinOffsetY(ivH / 2 - realH / 2);
                mLeftImageIc.setMaxOffsetX(ivW / 2 + realW / 2);
                mLeftImageIc.setMaxOffsetY(ivH / 2 + realH / 2);
                // Converts the largest diameter, 2*MAX_RADIUS image pixels, to on-screen pixels by
                // the realH/mImageH ratio: 3888/1920*750 = 1518.75.
                mLeftImageIc.setMaxDiameter(MAX_RADIUS * 2 / mImageH * realH);
                mRemoteInfo.getPage().getFixParam();
                // Both images have the same size, so the right cutter gets the same bounds; each
                // cutter is then placed on its lens's circle.
                mRightImageIc.setMinOffsetX(ivW / 2 - realW / 2);
                mRightImageIc.setMinOffsetY(ivH / 2 - realH / 2);
                mRightImageIc.setMaxOffsetX(ivW / 2 + realW / 2);
                mRightImageIc.setMaxOffsetY(ivH / 2 + realH / 2);
                mRightImageIc.setMaxDiameter(MAX_RADIUS * 2 / mImageH * realH);
                ImageCuter[] cuters = {mLeftImageIc, mRightImageIc};
                for (int i = 0; i < 2; i++) {
                    SearchResult.Lens lens = mRemoteInfo.getPage().getFixParam().getLenses().get(i);
                    cuters[i].setOffsetX(getOffset(lens.getX(), false, cuters[i]));
                    cuters[i].setOffsetY(getOffset(lens.getY(), true, cuters[i]));
                    cuters[i].setScale(mCurrentScale[i]);
                    mCurrentOffset[2 * i] = cuters[i].getOffsetX();
                    mCurrentOffset[2 * i + 1] = cuters[i].getOffsetY();
                }
                refreshView(true);
            }
        });
    }

    private void showGuide() {
        // The real cutter is hidden while the guide is up and shown again by removeGuide.
        mLeftImageIc.setVisibility(View.GONE);

        mShowingGuide = true;

        final View view = LayoutInflater.from(this).inflate(LayoutIds.main_item_adjust_coordinate_guide_layout, null);

        ImageCuter imageCuter = (ImageCuter) view.findViewById(ViewIds.guide_ic);
        final TextView scaleTv = (TextView) view.findViewById(ViewIds.guide_scale_tv);
        final TextView scrollTv = (TextView) view.findViewById(ViewIds.guide_scroll_tv);
        final ImageView scaleIv = (ImageView) view.findViewById(ViewIds.guide_scale_iv);
        final ImageView scrollIv = (ImageView) view.findViewById(ViewIds.guide_scroll_iv);

        scaleTv.setText(getSourceString(SrcStringManager.SRC_devicesetting__area_Zoom));
        scrollTv.setText(getSourceString(SrcStringManager.SRC_devicesetting__area_motion));

        // CuterPostLayout is queued before the overlay is attached, so it runs after the overlay's
        // first layout.
        view.post(new CuterPostLayout(this, imageCuter, view));

        mImageFl.addView(view);

        final AnimatorSet scaleToGone = new AnimatorSet();
        AnimatorSet scaleTransfer = new AnimatorSet();
        final AnimatorSet scrollToShow = new AnimatorSet();

        // The scale hint fades in at once, and its arrow starts nudging after 400ms.
        Animator scaleTransferAnimator = createAnimator(scaleIv, 1);
        final Animator scrollTransferAnimator = createAnimator(scrollIv, 1);

        scaleToGone.play(createAnimator(scaleIv, 0)).with(createAnimator(scaleTv, 0));

        scaleTransfer.setStartDelay(400);
        scaleTransfer.play(scaleTransferAnimator);

        scrollToShow.play(createAnimator(scrollTv, 0)).with(createAnimator(scrollIv, 0));

        // Only the scroll arrow's start sets mIsStart, so the guide is not dismissed before the
        // second hint has begun.
        scrollTransferAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mIsStart = true;
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                mIsStart = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // First tap: fade in the scroll hint, fade out the scale hint, and start the scroll nudge
        // after 400ms. Taps before that nudge starts repeat this; later taps remove the guide.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsStart) {
                    removeGuide(view);
                } else {
                    scrollTv.setVisibility(View.VISIBLE);
                    scrollIv.setVisibility(View.VISIBLE);
                    scrollTv.setAlpha(0);
                    scrollIv.setAlpha(0);
                    scrollToShow.start();
                    scaleToGone.cancel();
                    AnimatorSet scrollToGone = new AnimatorSet();
                    scrollToGone.play(createAnimator(scaleIv, 2)).with(createAnimator(scaleTv, 2));
                    scrollToGone.start();
                    scrollTransferAnimator.setStartDelay(400);
                    scrollTransferAnimator.start();
                }
            }
        });

        scaleToGone.start();
        scaleTransfer.start();
    }

    /**
     * Sets the visibility of the images, parameter rows and page marker for the mode. It always
     * ends with resetLimit, so the bounds follow the newly laid-out view.
     */
    private void switchMode(int mode) {
        switch (mode) {
            case SETTING_TYPE_DOUBLE:
                mLeftImageFl.setVisibility(View.VISIBLE);
                mRightImageFl.setVisibility(View.VISIBLE);
                mParamOneLl.setVisibility(View.VISIBLE);
                mParamTwoLl.setVisibility(View.VISIBLE);

                mNumberLl.setVisibility(View.INVISIBLE);

                mRightImageIc.setVisibility(View.VISIBLE);
                break;

            case SETTING_TYPE_SINGLE_LEFT:
                // On the first entry, the left cutter is cleared and made visible after a post;
                // later entries skip this.
                if (mFirstSingleLeft) {
                    mLeftImageIc.clearBack();
                    mFirstSingleLeft = false;
                    mLeftImageIc.post(new Runnable() {
                        @Override
                        public void run() {
                            mLeftImageIc.setVisibility(View.VISIBLE);
                        }
                    });
                }
                mLeftImageFl.setVisibility(View.VISIBLE);
                mRightImageFl.setVisibility(View.GONE);
                mParamOneLl.setVisibility(View.VISIBLE);
                mParamTwoLl.setVisibility(View.GONE);

                mNumberLl.setVisibility(View.VISIBLE);
                mNumberTv.setText("1/2");
                break;

            case SETTING_TYPE_SINGLE_RIGHT:
                if (mFirstSingleRight) {
                    mRightImageIc.clearBack();
                    mFirstSingleRight = false;
                }

                mLeftImageFl.setVisibility(View.GONE);
                mRightImageFl.setVisibility(View.VISIBLE);
                mParamOneLl.setVisibility(View.GONE);
                mParamTwoLl.setVisibility(View.VISIBLE);

                mNumberLl.setVisibility(View.VISIBLE);
                mRightImageIc.setVisibility(View.VISIBLE);
                mNumberTv.setText("2/2");
                break;

            case SETTING_TYPE_SINGLE:
                mLeftImageFl.setVisibility(View.VISIBLE);
                mRightImageFl.setVisibility(View.GONE);
                mParamOneLl.setVisibility(View.VISIBLE);
                mParamTwoLl.setVisibility(View.GONE);

                mNumberLl.setVisibility(View.INVISIBLE);
                if (mFirstSingleLeft) {
                    mLeftImageIc.clearBack();
                    mFirstSingleLeft = false;
                    mLeftImageIc.post(new Runnable() {
                        @Override
                        public void run() {
                            mLeftImageIc.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
            default:
                break;
        }
        resetLimit();
    }

    private void switchSelect(int position) {
        // Unhighlights the old row before highlighting the new one. position must be 0..4,
        // matching the order of mStatus built in onCreate, or the array access throws.
        mStatus[mCurrentSelect].setImageResource(MipmapIds.icon_add_pitch);
        mStatus[position].setImageResource(MipmapIds.icon_add_pitch_on);
        mCurrentSelect = position;
        if (mCurrentSelect == 4) {
            mIs720 = true;
            mCurrentMode = SETTING_TYPE_DOUBLE;
            switchMode(mCurrentMode);
            // Posted so the right cutter, just made visible, copies the left scale after layout.
            mRightImageIc.post(new Runnable() {
                @Override
                public void run() {
                    mRightImageIc.setScale(mLeftImageIc.getScale());
                }
            });
        } else {
            mIs720 = false;
            mCurrentMode = SETTING_TYPE_SINGLE;
            switchMode(mCurrentMode);
        }
    }

    /**
     * Always reports RESULT_OK with mRemoteInfo as JSON, including when the back button is used. A
     * screen whose JSON initBase could not use closes through super.finish instead, with no result.
     */
    @Override
    public void finish() {
        Intent intent_res = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_REMOTE_JSON, JAGson.getInstance().toJson(mRemoteInfo));
        intent_res.putExtras(bundle);
        setResult(RESULT_OK, intent_res);
        super.finish();
    }

    /**
     * Row indexes follow mStatus: wall 0, ceiling 1, table 2, meeting 3, and the panorama row 4,
     * which selects the two-image layout.
     */
    @OnClick({ViewIds.mode_wall_ll, ViewIds.mode_cell_ll, ViewIds.mode_table_ll, ViewIds.mode_p720_ll, ViewIds.mode_meeting_ll})
    public void onChangeFixMode(View v) {
        if (v == mModeWallLl) {
            switchSelect(0);
            mRemoteInfo.getPage().getFixParam();
            mRemoteInfo.getPage().getFixParam().setMode(FIX_MODES[0]);
        }

        if (v == mModeCellLl) {
            switchSelect(1);
            mRemoteInfo.getPage().getFixParam();
            mRemoteInfo.getPage().getFixParam().setMode(FIX_MODES[1]);
        }

        if (v == mModeTableLl) {
            switchSelect(2);
            mRemoteInfo.getPage().getFixParam();
            mRemoteInfo.getPage().getFixParam().setMode(FIX_MODES[2]);
        }

        if (v == mModeP720Ll) {
            switchSelect(4);
            mRemoteInfo.getPage().getFixParam();
            mRemoteInfo.getPage().getFixParam().setMode(FIX_MODES[4]);
        }

        if (v == mModeMeetingLl) {
            switchSelect(3);
            mRemoteInfo.getPage().getFixParam();
            mRemoteInfo.getPage().getFixParam().setMode(FIX_MODES[3]);
        }
    }

    /**
     * Back only finishes, so finish supplies the result.
     */
    @OnClick(ViewIds.common_title_back_fl)
    void onClickBack(View v) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_activity_adjust_coordinate_layout);
        // Views must be bound before mStatus is built, or the array would hold nulls.
        ButterKnife.bind(this);
        mStatus = new ImageView[]{mModeWallStatusIv, mModeCellIv, mModeTableIv, mModeMeetingIv, mModeP720Iv};
        // initBase must run before initView, because initView ends in refreshView, which reads
        // mRemoteInfo and the state arrays.
        initBase();
        if (isFinishing()) {
            return;
        }
        initView();
    }

    static {
        // Only "wall" and "cell" are registered, so checkMode rejects every other key.
        mFixModeText.put("wall", SrcStringManager.SRC_devicesetting_video_center_correction_Wall_mounted_lens_horizontal);
        mFixModeText.put("cell", SrcStringManager.SRC_devicesetting_Video_center_correction_Ceiling_lens_down);
    }
}
