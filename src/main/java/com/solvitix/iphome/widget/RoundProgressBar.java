/*
 * Draws a circular countdown: a base ring, two fixed-sweep arcs, a progress arc growing clockwise
 * from the top, the remaining seconds as centred text, and optionally a dot at the progress arc's
 * leading end. startCountDownTime drives two clocks in parallel. A linear ValueAnimator moves
 * mCurrentAngle from 0 to 1 over the whole duration and redraws on the UI thread. A Timer on its
 * own thread decrements mPercent once a second and requests a redraw with postInvalidate. When the
 * animation ends, mPercent is settled at zero, the listener is told and the timer is cancelled.
 */
package com.solvitix.iphome.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solvitix.iphome.R;
import com.solvitix.iphome.utils.MyLog;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class RoundProgressBar extends View {
    private Context context;

    /**
     * 画笔对象
     */
    private Paint mPaint;

    /**
     * 圆的颜色
     */
    private int mRoundColor;

    /**
     * 进度圆环的颜色
     */
    private int mRoundPrThreeColor;

    /**
     * 圆的半径
     */
    private int mRadius;

    /**
     * 圆的宽度
     */
    private float mRoundWidth;

    /**
     * Stroke width of the progress arc; onMeasure also uses it to reserve room for the stroke.
     */
    private float mRoundPrThreeWidth;

    /**
     * 首部转圈色
     */
    private int mRoundPrOneColor;
    /**
     * 尾部转圈色
     */
    private int mRoundPrTwoColor;

    private int mBottomTextColor;//底部字体颜色

    private float mBottomTextSize;//字体大小

    private int mTopTextColor;//秒数字体颜色

    private float mTopTextSize;//秒数字体大小


    /**
     * Stroke widths of the two fixed-sweep arcs drawn beneath the progress arc.
     */
    private float mRoundPrOneWidth;

    private float mRoundPrTwoWidth;
    /**
     * 当前进度
     */
    private volatile int mPercent;

    /**
     * Fires the once-a-second decrement of mPercent; it is null when no countdown is ticking.
     */
    private Timer timer;
    /**
     * Drives mCurrentAngle; a new instance is created on every startCountDownTime call.
     */
    private ValueAnimator animator;

    private Typeface mTypeface;
    private static final String numberTypefaceName = "sound wave";
    private float mSmallRoundWith;//显示小圆随着进度条
    /**
     * Set true by startCountDownTime; onDraw draws the dot only while this is true.
     */
    private boolean mIsShowSmallCicle = false;
    /**
     * Progress fraction from 0 to 1 written by the animator; onDraw multiplies it by 360 to get
     * the sweep.
     */
    private float mCurrentAngle;

    public RoundProgressBar(Context context) {
        // Chains to the three-argument constructor, which already sets the typeface and context.
        this(context, null);
        mTypeface = Typeface.create(numberTypefaceName, Typeface.NORMAL);
        this.context = context;
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mTypeface = Typeface.create(numberTypefaceName, Typeface.NORMAL);
        this.context = context;
    }

    @SuppressWarnings("static-access")
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mTypeface = Typeface.create(numberTypefaceName, Typeface.NORMAL);
        mPaint = new Paint();
        // Any attribute missing from the XML falls back to the default given beside its read; the
        // array is recycled once all values are copied out.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        mRadius = mTypedArray.getColor(R.styleable.RoundProgressBar_radius, 10);
        mRoundColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_roundColor, 0xFFFFFF);//默认底色
        mRoundPrOneColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_roundProgressOneColor, 0xFFFFFF);//起始色
        mRoundPrTwoColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_roundProgressTwoColor, 0xFFFFFF);//尾色
        mRoundPrThreeColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressThreeColor, 0x000000);

        mTopTextColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_topTextColor,//秒数字体色
                0xFFFFFF);
        mBottomTextColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_bottomTextColor,//底部字体色
                0xFFFFFF);
        mTopTextSize = mTypedArray.getDimension(
                R.styleable.RoundProgressBar_topTextSize, 15);
        mBottomTextSize = mTypedArray.getDimension(
                R.styleable.RoundProgressBar_bottomTextSize, 5);
        mRoundWidth = mTypedArray.getDimension(
                R.styleable.RoundProgressBar_roundWidth, 2);
        mRoundPrOneWidth = mTypedArray.getDimension(
                R.styleable.RoundProgressBar_roundProgressOneWidth, 5);
        mRoundPrTwoWidth = mTypedArray.getDimension(
                R.styleable.RoundProgressBar_roundProgressTwoWidth, 5);
        mRoundPrThreeWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundProgressThreeWidth, 5);
        //小圆半径
        mSmallRoundWith = mTypedArray.getDimension(R.styleable.RoundProgressBar_screenSmallRoundWidth, 6);
        mTypedArray.recycle();
    }

    public interface OnProgressFinishListener {
        void progressFinished(View progressBar);
    }

    /**
     * Any earlier timer is cancelled first, so a repeated call does not leave two timers
     * decrementing mPercent together.
     */
    private void countdownMethod(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }

        timer = new Timer("timer_RoundProgressBar");
        // First tick after 1000 ms, then every 1000 ms; run executes on the Timer's thread, which
        // is why it calls postInvalidate rather than invalidate.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mPercent --;
                postInvalidate();
            }
        },1000,1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Shifts the origin by the padding and half the wider stroke so the circle's bounding box
        // starts at 0,0 below with its stroke inside the view; the restore at the end undoes the
        // shift.
        float strokeInset = Math.max((int) mRoundWidth, (int) mRoundPrThreeWidth) / 2f;
        canvas.translate(getPaddingLeft() + strokeInset, getPaddingTop() + strokeInset);
		/*
		 * 画最外层的大圆环
		 */
        mPaint.setColor(mRoundColor); // 设置圆环的颜色
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心
        mPaint.setStrokeWidth(mRoundWidth); // 设置圆环的宽度
        mPaint.setAntiAlias(true); // 消除锯齿
        // Centre and radius are both mRadius, so the circle fills the square from 0 to 2 *
        // mRadius.
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
        //画环
        mPaint.setColor(mRoundPrOneColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundPrOneWidth);
        mPaint.setAntiAlias(true);
        // Arcs start at -90 degrees, the top of the circle, and sweep clockwise; these two have
        // fixed sweeps of 288 and 252 degrees that do not follow progress, and the second is
        // painted over the first.
        canvas.drawArc(new RectF(0, 0, mRadius * 2, mRadius * 2), -90, 288f, false, mPaint);
        mPaint.setColor(mRoundPrTwoColor);
        mPaint.setStrokeWidth(mRoundPrTwoWidth);
        mPaint.setAntiAlias(true);
        canvas.drawArc(new RectF(0, 0, mRadius * 2, mRadius * 2), -90, 252f, false, mPaint);
	    /*
		 * 画最外层的大圆环的进度
		 */
        mPaint.setStrokeWidth(mRoundPrThreeWidth);
        mPaint.setColor(mRoundPrThreeColor);
        // Sweep is 360 times the animated fraction, so 0.5 draws a half ring from the top round to
        // the bottom.
        canvas.drawArc(new RectF(0, 0, mRadius * 2, mRadius * 2), -90, 360 * mCurrentAngle, false, mPaint);
        //画文字
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mTopTextColor);
        mPaint.setTextSize(mTopTextSize);
        mPaint.setTypeface(mTypeface);
        DecimalFormat decimalFormat = new DecimalFormat("###");
        // The timer keeps decrementing until stop is called and can pass zero, so the value is
        // clamped before it is shown.
        if (mPercent < 0) {
            mPercent = 0;
        }
        // Text is centred horizontally by subtracting half its measured width from the centre x.
        float textWidth = mPaint.measureText(decimalFormat.format(mPercent));
        //秒数，
        canvas.drawText(decimalFormat.format(mPercent) + "",
                mRadius - textWidth / 2f, mRadius + mTopTextSize / 2.0f-40, mPaint);
        //当前进度圆小圈
        if (mIsShowSmallCicle) {
            mPaint.setAntiAlias(true);  //消除锯齿
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.FILL);    //实心设置
            mPaint.setColor(mRoundPrThreeColor);
            // Converts the fraction to radians. With the y axis pointing down, x = r + r sin and y
            // = r - r cos place the dot on the ring. At 0.25 the angle is pi/2, giving x = 2r and
            // y = r, the rightmost point, which is where the progress arc ends.
            float absAngle = (float) Math.abs((mCurrentAngle * 360 * Math.PI / 180));
            float x = (float) Math.abs((Math.sin(absAngle) * mRadius + mRadius));
            float y = (float) Math.abs(mRadius - (Math.cos(absAngle) * mRadius));
            canvas.drawCircle(x, y, mSmallRoundWith, mPaint);
        }
        canvas.restore();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Reserves room for the wider of the base-ring and progress strokes.
        int max = Math.max((int) mRoundWidth, (int) mRoundPrThreeWidth);
        if (widthMode != MeasureSpec.EXACTLY) {
            // Unless the parent fixes the size, it requests the diameter plus stroke and padding:
            // radius 10, widths 2 and 5 and no padding give 20 + 5 = 25.
            int realWidth =  getPaddingLeft() + mRadius * 2 + max+ getPaddingRight();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY);


        }

        if (heightMode != MeasureSpec.EXACTLY) {
            int realHeight = getPaddingTop() + mRadius * 2 + max+ getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setmRadius(int mRadius) {
        this.mRadius = mRadius;
    }

    /**
     * Starts a countdown of time seconds: mPercent starts at time and the ring fills over time *
     * 1000 ms. With time 10, the ring takes ten seconds while the timer ticks at 1 s, 2 s and
     * onward.
     */
    public void startCountDownTime(final OnProgressFinishListener listener,int time){
        mIsShowSmallCicle = false;
        mPercent = time;
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(time * 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // The dot stays hidden while the animator is being configured and is switched on once it
        // has started.
        mIsShowSmallCicle = true;
        animator.addListener(new Animator.AnimatorListener() {//进度完成回调
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation's end marks the end of the countdown, so the count is settled at
                // zero before the listener fires and the timer stops.
                mPercent = 0; //进度结束时回调
                if (listener!=null) {
                    listener.progressFinished(RoundProgressBar.this);
                }
                stop();
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                MyLog.e("RoundBar","cancel operate");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                MyLog.e("RoundBar","Repeat operate");
            }
        });
        //秒数倒计时
        countdownMethod();
    }

    /**
     * Cancels only the seconds ticker; the animator is not touched here.
     */
    public void stop(){
        if(timer!=null){
            timer.cancel();
            timer =null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }


}
