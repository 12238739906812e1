/*
 * Shows a captured screenshot as a card that either appears at once as a small thumbnail in the
 * bottom-left corner, or first fills its parent and then shrinks and slides into that corner.
 * setPath sizes the card and a new ImageView child. After a post, it sets the corner radius,
 * decodes the file and, in animated mode, hands off to anim, which runs four 500 ms property
 * animators on the card itself. Each setPath starts a 5 second timer that hides the view. Hiding
 * with GONE, detaching, or calling setPath again clears running animators, and GONE also clears
 * the child and the timer.
 */
package com.app.jagles.sdk.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.app.jagles.activity.util.DensityUtil;

public class ScreenshotNotifyView extends CardView {
    /**
     * Bound to the main looper so the delayed hide runs on the UI thread;
     * removeCallbacksAndMessages(null) cancels every pending hide at once.
     */
    private Handler mHandler;
    private String  mPath;
    private AnimationSet mAnimationSet;

    private ObjectAnimator mScaleXAnim = null;
    private ObjectAnimator mScaleYAnim = null;
    private ObjectAnimator mTranslationXAnim = null;
    private ObjectAnimator mTranslationYAnim = null;
    /**
     * Target thumbnail size in pixels, set by setPath and read later by anim and the corner-radius
     * step, so setPath must run before either.
     */
    private int mFinalW;
    private int mFinalH;

    public ScreenshotNotifyView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ScreenshotNotifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScreenshotNotifyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        setCardElevation(0);
    }


    /**
     * With anim false, restores identity scale and translation, cancels and drops all four
     * animators, and resets content if a child exists; imageView is not read then, so null is
     * accepted. With anim true, work is deferred through imageView.post so measured sizes are
     * available.
     */
    private void anim(final ImageView imageView, boolean anim) {
        if (!anim) {
            if (getChildCount() > 0) {
                resetView();
            }
            setScaleX(1);
            setScaleY(1);
            setTranslationX(0);
            setTranslationY(0);
            clearAnimation();
            if (mScaleXAnim != null) {
                mScaleXAnim.cancel();
                mScaleXAnim = null;
            }

            if (mScaleYAnim != null) {
                mScaleYAnim.cancel();
                mScaleYAnim = null;
            }

            if (mTranslationXAnim != null) {
                mTranslationXAnim.cancel();
                mTranslationXAnim = null;
            }

            if (mTranslationYAnim != null) {
                mTranslationYAnim.cancel();
                mTranslationYAnim = null;
            }
            return;
        }


        imageView.post(new Runnable() {
            @Override
            public void run() {
                // Skips the animation if the image view was detached before the posted task ran.
                if (!imageView.isAttachedToWindow()) {
                    return;
                }
                setCardBackgroundColor(Color.WHITE);

                float pading = DensityUtil.dpToPx(getContext(), 10);

                float startScaleX = 1.0F;
                float startScaleY = 1.0F;
                // Shrinks the full card to thumbnail size, e.g. a 1080-pixel-wide card and a
                // 270-pixel thumbnail give 0.25.
                float endScaleX = (float) mFinalW / (float) getMeasuredWidth();
                float endScaleY = (float) mFinalH / (float) getMeasuredHeight();

                float startX = 1.0F;
                float startY = 1.0F;
                // Scaling pivots on the view centre, so translation moves that centre to pad
                // pixels inside the left and bottom edges; e.g. width 1080, mFinalW 270 and pad 30
                // give endX = -(540 - (135 + 30)) = -375.
                float endX = -(getMeasuredWidth()/2.0F - (mFinalW / 2 + pading));
                float endY = getMeasuredHeight()/2.0F - (mFinalH / 2.0F + pading);

                mScaleXAnim = ObjectAnimator.ofFloat(ScreenshotNotifyView.this, "scaleX", startScaleX, endScaleX);
                mScaleYAnim = ObjectAnimator.ofFloat(ScreenshotNotifyView.this, "scaleY", startScaleY, endScaleY);

                mTranslationXAnim = ObjectAnimator.ofFloat(ScreenshotNotifyView.this, "translationX", startX, endX);
                mTranslationYAnim = ObjectAnimator.ofFloat(ScreenshotNotifyView.this, "translationY", startY, endY);

                mScaleXAnim.setDuration(500);
                mScaleYAnim.setDuration(500);
                mTranslationXAnim.setDuration(500);
                mTranslationYAnim.setDuration(500);

                mScaleXAnim.start();
                mScaleYAnim.start();
                mTranslationXAnim.start();
                mTranslationYAnim.start();
                // The card stays disabled while animating and is re-enabled when the scale-X
                // animator ends or is cancelled.
                setEnabled(false);

                mScaleXAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);


                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setEnabled(true);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        setEnabled(true);
                    }
                });
            }
        });

    }

    /**
     * Clears the shown image and any pending hide, leaving an empty transparent card.
     */
    private void resetView() {
        setCardBackgroundColor(Color.TRANSPARENT);
        removeAllViews();
        startTick(false);
    }

    private void startTick(boolean start) {
        if (!start) {
            mHandler.removeCallbacksAndMessages(null);
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 5000L);
    }

    public String getPath() {
        return mPath;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops animators driving a view that is no longer attached and drops the pending hide.
        anim(null, false);
        startTick(false);
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any route to GONE, including the 5 second timer, clears the thumbnail, so showing the
        // view again displays nothing until setPath runs.
        if (visibility == GONE) {
            resetView();
        }
    }

    /**
     * Requires the view to already have FrameLayout layout params, since they are cast and
     * modified directly.
     */
    public void setPath(final String path, int ratioWidth, int ratioHeight, final boolean anim) {
        anim(null, false);
        mPath = path;
        final ImageView imageView = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        int border = (int) DensityUtil.dpToPx(getContext(), 2);
        int margin = (int) DensityUtil.dpToPx(getContext(), 8);
        mFinalW = (int) DensityUtil.dpToPx(getContext(), 90);
        // Height keeps the given aspect ratio, e.g. 270 wide at 16:9 gives 2430 / 16 = 151; a
        // ratioWidth of zero throws ArithmeticException.
        mFinalH = (int) (mFinalW * (float) ratioHeight) / ratioWidth;



        // Static mode: card sits bottom-left with 8 dp margins, 2 dp larger than the image on each
        // side to form a border.
        if (!anim) {
            layoutParams.setMargins(margin, margin, margin, margin);
            layoutParams.width = mFinalW + border * 2;
            layoutParams.height = mFinalH + border * 2;

            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

            // child
            lp.width = mFinalW;
            lp.height = mFinalH;
            lp.gravity = Gravity.CENTER;


            setLayoutParams(layoutParams);
            requestLayout();
        } else {
            lp.setMargins(margin, margin, margin, margin);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);
            requestLayout();
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(lp);
        addView(imageView);

        post(new Runnable() {
            @Override
            public void run() {
                // 重设圆角
                float scaleX = (float) mFinalW / (float) getMeasuredWidth();
                // In animated mode the card is later scaled by scaleX, so the radius is enlarged
                // by 1 / scaleX to end up near 5 dp on screen.
                int cornersRadius = anim ? (int) (5 / scaleX) : 5;
                setRadius((int) DensityUtil.dpToPx(getContext(), cornersRadius));

                Bitmap galleryPic = BitmapFactory.decodeFile(path);

                if (galleryPic != null) {
                    if (imageView.getDrawable() == null) {
                        imageView.setImageBitmap(galleryPic);
                    }
                    if (anim) {
                        anim(imageView, true);
                    }
                } else {
                    // The animation still runs when decoding fails, leaving a white card with an
                    // empty image.
                    if (anim) {
                        anim(imageView, true);
                    }
                }
                // Starts the 5 second auto-hide whether or not the image loaded.
                startTick(true);
            }
        });
    }
}
