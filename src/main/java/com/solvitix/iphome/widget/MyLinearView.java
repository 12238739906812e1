/*
 * A LinearLayout on which the user drags out one rectangle. Its touch listener records the press
 * point, moves the end point while dragging, and reports the finished rectangle on release through
 * OnDraggableClickListener. dispatchDraw draws every recorded rectangle as a red outline before
 * the children. allPoint is shared by the touch listener and drawing. Each new press clears it, so
 * it holds at most one rectangle. clearRegion empties it and requests a redraw.
 */
package com.solvitix.iphome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyLinearView extends LinearLayout {

	private Context context;

	//可移动控件距离左上角分别为x，y
	private float distanceX;
	private float distanceY;
	private int left;
	private int top;
	private int bottom;
	private int right;
	
	/**
	 * Set from the display size in pixels at construction; setScreenSize replaces them.
	 */
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * Holds the canvas last passed to dispatchDraw, so clearRegion and a new press can wipe it.
	 */
	private Canvas canvas;
	
	private OnDraggableClickListener listener;

	private List<PointVO> allPoint = new ArrayList<PointVO>();
	
    public MyLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
        
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        
        // Registered through the superclass method at construction, so every touch goes to
        // DrawTouchListener.
        super.setOnTouchListener(new DrawTouchListener());
    }
    
    private void drawRect(Canvas canvas) {  
    	this.canvas = canvas;
        if (!allPoint.isEmpty()) {  
            for (PointVO pvo : allPoint) {  
                Paint paint = new Paint();  
                paint.setStyle(Paint.Style.STROKE);// 不填充  
                paint.setColor(Color.RED);// 线的颜色  
                paint.setStrokeWidth(3.0F);  
                Point start = pvo.getStartPaint();  
                Point end = pvo.getEndPaint();  
                if (end == null) {
                    continue;
                }
                // Start is the press point and end the latest drag point, so they can be any two
                // opposite corners.
                canvas.drawRect(start.x, start.y, end.x, end.y, paint);  
            }  
        }  
    }
    
    public void clearRegion() {
		allPoint.clear();
		if(this.canvas != null) {
		     // Drawing transparent in CLEAR mode erases the pixels on that saved canvas.
		     canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}
	    // postInvalidate schedules a redraw, which finds allPoint empty and draws no rectangle.
	    this.postInvalidate();
	}
      
    @Override  
    protected void dispatchDraw(Canvas canvas) {  
        // Drawing before super.dispatchDraw puts the rectangle underneath the child views.
        drawRect(canvas);  
        super.dispatchDraw(canvas);  
    }  
    
    /**
    *实现移动监听
    */
    private class DrawTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

        	// Despite its name, this holds the current touch position for every action, not only
        	// the press.
        	Point startPaint = new Point(
            		 (int)event.getX(),
            		 (int)event.getY()
            		); 
            
            
            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
		        	// Clearing on each press keeps only one rectangle at a time.
		        	allPoint.clear();
		        	if(canvas != null) {
		        	     canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		        	}
		            allPoint.add(new PointVO(startPaint,null));  
		            
		            if(listener != null) {
		            	listener.onDown(v);
		            }
	            	break;
	            case MotionEvent.ACTION_MOVE:
	            	// Updates the end of the current rectangle: a press at (10,20) dragged to
	            	// (110,70) gives a 100 by 50 rectangle.
	            	allPoint.get(allPoint.size()-1).setEndPaint(startPaint); 
	            	postInvalidate(); 	
	                break;
	            case MotionEvent.ACTION_UP:
	            	if (!allPoint.isEmpty()) {  
	                    PointVO pvo = allPoint.get(allPoint.size()-1);  
	                    // A tap without movement sets the end to the press point, giving a
	                    // zero-size rectangle.
	                    if (pvo.getEndPaint() == null) {  
	                        pvo.setEndPaint(startPaint);  
	                    } 
                    	
	                    if(listener != null) {
	                         // Index 0 is the single rectangle, because every press clears the
	                         // list first.
	                         listener.onDragged(v,allPoint.get(0));
	                    }
	                }     
	            	break;
            }
            // Consuming every event keeps the MOVE and UP events coming to this listener after
            // DOWN.
            return true;
        }
    }
    
    public class PointVO implements Serializable{

		private static final long serialVersionUID = 8610060151972216557L;

		private Point startPaint;
		private Point endPaint;
		
		public Point getEndPaint() {
			return endPaint;
		}
		public Point getStartPaint() {
			return startPaint;
		}
		public void setEndPaint(Point endPaint) {
			this.endPaint = endPaint;
		}
		public void setStartPaint(Point startPaint) {
			this.startPaint = startPaint;
		}
		
		public PointVO(Point startPaint, Point endPaint) {
			this.startPaint = startPaint;
			this.endPaint = endPaint;
		}
		/**
		 * The no-argument form leaves both corners null until they are set.
		 */
		public PointVO() {
		}
	}
    
    public static interface OnDraggableClickListener {
		
		void onDown(View view);
		void onDragged(View view,PointVO pvo);
		
	}

	public OnDraggableClickListener getListener() {
		return listener;
	}

	public void setListener(OnDraggableClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Overrides the display-metrics values taken in the constructor.
	 */
	public void setScreenSize(int width, int height) {
		this.screenWidth = width;
		this.screenHeight = height;
	}
}
