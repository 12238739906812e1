/*
 * Custom view that draws one filled circle at its center, with the color and radius taken from app
 * resources. onMeasure stores the measured width and height that onDraw uses to find the center.
 * Touches go to the default View handling. A RemoteSensorListener can be stored, and
 * getActionEvent maps an offset pair to a code from 1 to 4, or 0, using fixed pixel bands.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.resources.ColorRes;
import app.resources.DimenRes;

public class JARemoteSensor extends View {

    private Context mContext;
    private float viewX;
    private float viewY;
    private Paint mPaint;
    private Paint mPaintTriangle;
    private int viewWidth;
    private int viewHeight;
    private RemoteSensorListener mListener;
    private float x;
    private float y;
    private boolean isMove;
    private float offsetX;
    private float offsetY;
    private float viewK;
    private static final String TAG = "RemoteSensorView";
    private int action;

    public interface RemoteSensorListener{
        void getSensorOffset(float x,float y);
        void getAction(int action);
    }
    public JARemoteSensor(Context context){
        super(context);
        initPaint(context);
    }
    public JARemoteSensor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }
    private void initPaint(Context context){
        // The context is kept so onDraw can read the circle radius from resources.
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaintTriangle = new Paint();
        mPaintTriangle.setAntiAlias(true);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        Log.i(TAG, "onDraw: -----"+isMove);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(ColorRes.src_c13));
        // 画圆心
        canvas.drawCircle(viewWidth/2, viewHeight/2, mContext.getResources().getDimensionPixelSize(DimenRes.common_utils_first_circle_radius), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached after super.onMeasure so onDraw uses the final measured size.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        Log.i(TAG, "onMeasure: ------->"+viewHeight+"------>"+viewWidth);
    }

    public void setRemoteListener(RemoteSensorListener mListener){
        this.mListener = mListener;
    }
    /**
     * The tests run in order and the bands overlap, so the first match wins: (200, 100) gives 1,
     * and (100, 200) fails the first test and gives 2. Anything that fits no band gives 0.
     */
    private int getActionEvent(float offsetX,float offsetY){
        Log.i(TAG, "getActionEvent: ---------"+offsetX+"----"+offsetY);
        if(150<offsetX && offsetX<330 && offsetY<240){
            return 1;
        }if(offsetX<240 && offsetY<350 && offsetY >150){
            return  2;
        }if(offsetY>240 && offsetX>150 && offsetX<330){
            return 3;
        }if(offsetX>240 && offsetY<350 && offsetY >150){
            return  4;
        }
        return 0;
    }
}
