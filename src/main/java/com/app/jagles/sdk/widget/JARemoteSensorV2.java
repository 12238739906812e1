/*
 * Draws a joystick pad: a rocker image follows the finger over a round front image, and the touch
 * direction becomes one of four highlighted arrows plus an action code for a listener. Touches on
 * mBgTwoIv go through onTouch. On release, onTouch recenters the rocker. Otherwise it calls
 * onTouchMove, which places the rocker and, outside a small dead zone, gets an angle from
 * calcAngle and an arrow index from dispatchAction. update is the only place that changes
 * mCurrentIndex, redraws the arrows and notifies the listener. In right-to-left locales, init
 * swaps the left and right table entries and the translation math mirrors x.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.text.TextUtilsCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import app.resources.MipmapIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.List;
import java.util.Locale;

public class JARemoteSensorV2 extends RelativeLayout implements View.OnTouchListener {
    private Context mContext;
    @BindView(ViewIds.display_ptz_rocker_iv)
    ImageView mRockerIv;
    @BindView(ViewIds.display_ptz_bg_iv)
    ImageView mBgIv;
    @BindView(ViewIds.display_ptz_bg_two_iv)
    ImageView mBgTwoIv;
    @BindViews({ViewIds.display_ptz_up_fl, ViewIds.display_ptz_down_fl, ViewIds.display_ptz_left_fl, ViewIds.display_ptz_right_fl, ViewIds.display_ptz_rocker_holder_iv})
    public List<View> mPtzActionFlList;
    @BindViews({ViewIds.display_ptz_up_iv, ViewIds.display_ptz_right_iv, ViewIds.display_ptz_down_iv, ViewIds.display_ptz_left_iv})
    public List<ImageView> mArrowList;
    private OnTouchListener mOnTouchListener;
    private RemoteSensorActionListener mListener;
    /**
     * Index of the highlighted arrow, or -1 for none. It starts at 0, so the update(-1) in init is
     * not skipped.
     */
    private int mCurrentIndex;
    private View mArrowView;
    private boolean mRTL;

    /**
     * Highlighted arrow drawables, indexed like mArrowList: 0 up, 1 right, 2 down, 3 left.
     */
    private int[] mSelectedRes = new int[]{
            MipmapIds.arrow_top_table_icon,
            MipmapIds.arrow_right_table_icon,
            MipmapIds.arrow_bottom_table_icon,
            MipmapIds.arrow_left_table_icon,
    };

    private int[] mUnSelectRes = new int[]{
            MipmapIds.arrow_top_icon,
            MipmapIds.arrow_right_icon,
            MipmapIds.arrow_bottom_icon,
            MipmapIds.arrow_left_icon,
    };

    /**
     * Action codes passed to the listener, indexed like mArrowList. Slot 4 is sent when no arrow
     * is selected, as after release.
     */
    private int[] mAction = new int[]{
            0,
            3,
            1,
            2,
            15,
    };

    public JARemoteSensorV2(Context context) {
        super(context);
        init(context);
    }


    public JARemoteSensorV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JARemoteSensorV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With this as root, inflate attaches the layout to the widget and returns the widget
        // itself, so the binding below searches this view's children.
        mArrowView = LayoutInflater.from(context).inflate(LayoutIds.main_item_remote_sensor_layout, this);
        ButterKnife.bind(this, mArrowView);
        mBgTwoIv.setOnTouchListener(this);

        mRockerIv.setImageResource(MipmapIds.presetposition_side_icon);
        mBgTwoIv.setImageResource(MipmapIds.yuntai_bottom_icon);

        int ldir = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        mRTL = ldir == View.LAYOUT_DIRECTION_RTL;
        // Swaps positions 1 and 3 in the arrow images and in all three tables together, so each
        // index still names a matching image, drawable and action after mirroring.
        if (mRTL) {
            Drawable drawable = mArrowList.get(1).getDrawable();
            mArrowList.get(1).setImageDrawable(mArrowList.get(3).getDrawable());
            mArrowList.get(3).setImageDrawable(drawable);
            int selectedRes = mSelectedRes[1];
            mSelectedRes[1] = mSelectedRes[3];
            mSelectedRes[3] = selectedRes;

            int unSelectRes = mUnSelectRes[1];
            mUnSelectRes[1] = mUnSelectRes[3];
            mUnSelectRes[3] = unSelectRes;

            int action = mAction[1];
            mAction[1] = mAction[3];
            mAction[3] = action;
        }
        // Clears every highlight. At construction mListener is still null, so nothing is reported.
        update(-1);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are only reliable after layout, so the centering runs in a post, and the rocker is
        // shown one post later, after its translation is set.
        mRockerIv.post(new Runnable() {
            @Override
            public void run() {
                if (mRTL) {
                    // In RTL the offset is negated, the same mirroring onTouchMove applies to x.
                    mRockerIv.setTranslationX(mRockerIv.getMeasuredWidth() / 2.0f - mBgTwoIv.getMeasuredWidth() / 2.0f);
                } else {
                    mRockerIv.setTranslationX(mBgTwoIv.getMeasuredWidth() / 2.0f - mRockerIv.getMeasuredWidth() / 2.0f);
                }
                mRockerIv.setTranslationY(mBgTwoIv.getMeasuredHeight() / 2.0f - mRockerIv.getMeasuredHeight() / 2.0f);
                mRockerIv.post(new Runnable() {
                    @Override
                    public void run() {
                        mRockerIv.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A listener given to setOnTouchListener sees every event first and can consume it, which
        // skips the joystick handling.
        if (mOnTouchListener != null && mOnTouchListener.onTouch(v, event)) {
            return true;
        }
        // UP and CANCEL recenter the rocker. Every other action, including DOWN, is handled as a move.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mRTL) {
                mRockerIv.setTranslationX(mRockerIv.getMeasuredWidth() / 2.0f - mBgTwoIv.getMeasuredWidth() / 2.0f);
            } else {
                mRockerIv.setTranslationX(mBgTwoIv.getMeasuredWidth() / 2.0f - mRockerIv.getMeasuredWidth() / 2.0f);
            }
            mRockerIv.setTranslationY(mBgTwoIv.getMeasuredHeight() / 2.0f - mRockerIv.getMeasuredHeight() / 2.0f);
            update(-1);
        } else {
            onTouchMove(event.getX(), event.getY());
        }
        return true;
    }

    private void onTouchMove(float x, float y) {
        // l is the finger's distance from the centre of mBgTwoIv, and cosa and sina give the unit
        // direction toward the finger.
        float l = (float) Math.sqrt(Math.pow(x - mBgTwoIv.getMeasuredWidth() / 2.0f, 2) + Math.pow(y - mBgTwoIv.getMeasuredHeight() / 2.0f, 2));
        float cosa = (x - mBgTwoIv.getMeasuredWidth() / 2.0f) / l;
        float sina = (y - mBgTwoIv.getMeasuredHeight() / 2.0f) / l;
        // r shrinks the radius so the rocker stays inside. With mBgTwoIv 200 px wide and a 60 px
        // rocker, r = (100 - 30) / 100 = 0.7, so a clamped rocker centre sits 70 px from the
        // middle.
        float r = (mBgTwoIv.getMeasuredWidth() / 2.0f - mRockerIv.getMeasuredWidth() / 2.0f) / (mBgTwoIv.getMeasuredWidth() / 2.0f);
        float offsetX = mBgTwoIv.getMeasuredWidth() / 2.0f * cosa;
        float offsetY = mBgTwoIv.getMeasuredHeight() / 2.0f * sina;
        float x2;
        float y2;
        // Beyond the half width minus the rocker width (40 px in that example), the rocker sits on
        // the 70 px ring in the finger's direction. Nearer than that, its centre follows the
        // finger. x2 and y2 end up as the rocker's top-left offsets.
        if (l >= mBgTwoIv.getMeasuredWidth() / 2.0f - mRockerIv.getMeasuredWidth()) {
            x2 = offsetX * r;
            y2 = offsetY * r;
            x2 = getMeasuredWidth() / 2.0f + x2 - mRockerIv.getMeasuredWidth() / 2.0f;
            y2 = getMeasuredHeight() / 2.0f + y2 - mRockerIv.getMeasuredHeight() / 2.0f;
        } else {
            x2 = x - mRockerIv.getMeasuredWidth() / 2.0f;
            y2 = y - mRockerIv.getMeasuredHeight() / 2.0f;
        }
        if (mRTL) {
            mRockerIv.setTranslationX(x2 - (mBgTwoIv.getMeasuredWidth() - mRockerIv.getMeasuredWidth()));
        } else {
            mRockerIv.setTranslationX(x2);
        }
        mRockerIv.setTranslationY(y2);
        float angle;
        // Dead zone: a direction is reported only when the finger is at least half a rocker width
        // from the centre and the rocker has a measured width.
        if (mRockerIv.getMeasuredWidth() > 0 && l >= mRockerIv.getMeasuredWidth() / 2) {
            // The angle is taken from the rocker's centre rather than the raw finger point, so the
            // reported direction matches where the rocker is drawn.
            angle = calcAngle(x2 + mRockerIv.getMeasuredWidth() / 2.0f, y2 + mRockerIv.getMeasuredHeight() / 2.0f);
            Log.d("distance", "distance:" + l);
            dispatchAction(angle);
        }
    }

    private void dispatchAction(float a) {
        int index;
        // Screen y points down, so angles grow clockwise from the right: 90 is straight down and
        // 270 straight up. A rocker centre at dx = 10, dy = -10 gives 315, which selects up (index
        // 0).
        if (a > 225f && a <= 315f) {
            index = 0;
        } else if (a > 315 && a <= 360f || a >= 0f && a <= 45f) {
            // In RTL the right and left indexes trade places, matching the tables swapped in init.
            index = mRTL ? 3 : 1;
        } else if (a > 45f && a <= 135f) {
            index = 2;
        } else if (a > 135f && a <= 225f) {
            index = mRTL ? 1 : 3;
        } else {
            index = -1;
        }
        update(index);
    }

    /**
     * 计算按点与原点角度
     *
     * @param x 按点x
     * @param y 按点y
     */
    private float calcAngle(float x, float y) {
        // Offsets are taken from the centre of mBgTwoIv, halving its size with integer division.
        float x2 = x - mBgTwoIv.getMeasuredWidth() / 2;
        float y2 = y - mBgTwoIv.getMeasuredHeight() / 2;
        double a = 0d;
        // Quadrant checks turn atan of |dy/dx| into a 0 to 360 range. For example, dx = -10, dy =
        // 10 gives 180 - 45 = 135 degrees.
        if (x2 != 0) {
            float l = Math.abs(y2 / x2);
            if (x2 > 0) {
                if (y2 >= 0) {
                    a = Math.atan(l);
                } else {
                    a = 2 * Math.PI - Math.atan(l);
                }
            } else {
                if (y2 >= 0) {
                    a = Math.PI - Math.atan(l);
                } else {
                    a = Math.PI + Math.atan(l);
                }
            }
        } else {
            // On the vertical axis the result is 90 below the centre and 270 at or above it.
            if (y2 > 0) {
                a = Math.PI / 2;
            } else {
                a = 3 * Math.PI / 2;
            }
        }
        a = a * 180 / Math.PI;
        return (float) a;
    }


    private void update(int index) {
        // Repeated moves within one sector stop here, so the listener only hears about changes.
        if (index == mCurrentIndex) {
            return;
        }
        mCurrentIndex = index;
        for (int i = 0; i < mArrowList.size(); i++) {
            if (i == index) {
                mArrowList.get(i).setImageResource(mSelectedRes[i]);
            } else {
                mArrowList.get(i).setImageResource(mUnSelectRes[i]);
            }
        }
        if (mListener != null) {
            // An index of -1 maps to slot 4 of mAction.
            mListener.onActionChange(mAction[mCurrentIndex < 0 ? 4 : mCurrentIndex]);
        }
    }

    public void setRoundIcon(int id) {
        if (mRockerIv != null) {
            mRockerIv.setImageResource(id);
        }
    }

    /**
     * Takes a drawable resource id and sets the image of mBgIv. This overloads
     * View.setBackground(Drawable) and leaves the view's own background untouched.
     */
    public void setBackground(int id) {
        if (mBgIv != null) {
            mBgIv.setImageResource(id);
        }
    }

    public void setBackgroundFront(int id) {
        if (mBgTwoIv != null) {
            mBgTwoIv.setImageResource(id);
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mOnTouchListener = l;
    }

    public void setListener(RemoteSensorActionListener listener) {
        mListener = listener;
    }

    /**
     * Receives an mAction code whenever the highlighted arrow changes, including the idle code on
     * release.
     */
    public static interface RemoteSensorActionListener {
        void onActionChange(int action);
    }
}
