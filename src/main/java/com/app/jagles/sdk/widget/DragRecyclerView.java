/*
 * RecyclerView that uses tap and drag-select over its visible children instead of RecyclerView's
 * own touch handling, to set boolean values per child. It intercepts every touch and hands it to
 * ScheduleTouchImpl. That class records the press point and grows a selection rectangle while the
 * finger moves. On release it either toggles the single touched child or sets every child the
 * rectangle overlaps to one value, reporting through OnDragChangeListener. While a gesture is
 * active, onDraw reads the same rectangle and repaints it every 20 ms until the gesture ends and
 * the rectangle is reset.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DragRecyclerView extends JARecyclerView {
    private static final String TAG = "DragRecyclerView";
    /**
     * Holds all gesture state; onDraw and onTouchEvent share this one instance.
     */
    private ScheduleTouchImpl scheduleTouchImpl = new ScheduleTouchImpl();
    private Paint paint;
    private Rect rect;
    private OnDragChangeListener onDragChangeListener;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Red 5-pixel outline for the selection. rect is reused on every frame rather than allocated
     * in onDraw.
     */
    private void init() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.STROKE);
        rect = new Rect();
    }

    @Override
    public void onDraw(Canvas c) {
        // isIdle is false from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
        if (!scheduleTouchImpl.isIdle) {
            ScheduleTouchImpl.SelectionRect selectionRect = scheduleTouchImpl.getRect();
            rect.left = (int) selectionRect.left;
            rect.right = (int) selectionRect.right;
            rect.top = (int) selectionRect.top;
            rect.bottom = (int) selectionRect.bottom;
            // Nothing is drawn for a bare press (0 by 0); a purely horizontal or vertical drag has
            // one zero side and is drawn as a line.
            if (rect.width() > 0 || rect.height() > 0) {
                if (rect.width() == 0 || rect.height() == 0) {
                    c.drawLine(rect.left, rect.top, rect.right, rect.bottom, paint);
                } else {
                    c.drawRect(rect, paint);
                }
            }
            // Schedules the next draw so the outline keeps following the finger; the loop stops
            // once isIdle is true again.
            postInvalidateDelayed(20);
        }
        super.onDraw(c);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Claims every event, including those aimed at child views, so children get no touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is not called, so RecyclerView's own drag scrolling does not run.
        return scheduleTouchImpl.onTouch(this, event);
    }

    public void setOnDragChangeListener(OnDragChangeListener onDragChangeListener) {
        this.onDragChangeListener = onDragChangeListener;
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Positions are child indices among the views currently attached (0 is the first child on
     * screen), not adapter positions. finished is true only on the last updateItemValue call of a
     * gesture.
     */
    public interface OnDragChangeListener {
        void updateItemValue(int position, boolean value, boolean finished);

        boolean getItemValue(int position);
    }

    public class ScheduleTouchImpl implements OnTouchListener {
        /**
         * Value applied to every item in one gesture: the opposite of the first touched item's
         * state.
         */
        private boolean changeTo = false;
        private boolean isIdle = true;
        private int minIndex = 0;
        private float minDistance = 0.0f;
        private SelectionRect rect = new SelectionRect();
        /**
         * -1 when the press hit no child; otherwise that child's index, later the last child the
         * drag matched.
         */
        private int touchIndex = -1;
        private float startX;
        private float startY;

        private ScheduleTouchImpl() {
        }

        private class SelectionRect {
            public float bottom;
            public float left;
            public float right;
            public float top;

            private SelectionRect() {
            }

            public float centerX() {
                return (this.right + this.left) / 2.0f;
            }

            public float centerY() {
                return (this.top + this.bottom) / 2.0f;
            }

            public float height() {
                return this.bottom - this.top;
            }

            public float width() {
                return this.right - this.left;
            }
        }

        private float calcMiniDistance(SelectionRect selection, View c) {
            float p1X = selection.centerX();
            float p1Y = selection.centerY();
            int p2X = (c.getLeft() + c.getRight()) / 2;
            int p2Y = (c.getTop() + c.getBottom()) / 2;
            return (float) Math.sqrt(Math.pow((double) Math.abs(((float) p2X) - p1X), 2.0d) + Math.pow((double) Math.abs(((float) p2Y) - p1Y), 2.0d));
        }

        /**
         * True when the point lies inside the child's bounds, edges included, judged from the
         * child's center and half sizes. Example: a child 0 to 100 wide has center 50 and half 50,
         * so x 100 passes and x 101 fails.
         */
        private boolean isPointToThisView(float fX, float fY, View c) {
            int pX = (c.getLeft() + c.getRight()) / 2;
            int pY = (c.getTop() + c.getBottom()) / 2;
            if (Math.abs(((float) pX) - fX) <= ((float) (c.getWidth() / 2)) && Math.abs(((float) pY) - fY) <= ((float) (c.getHeight() / 2))) {
                return true;
            }
            return false;
        }

        /**
         * Two boxes overlap when their centers are no farther apart on each axis than the sum of
         * their half sizes. Example on x: a selection 0 to 90 (center 45, half 45) and a child 80
         * to 120 (center 100, half 20) give 55 <= 65, so they overlap; y is checked the same way.
         */
        private boolean isSelectedInsideRect(SelectionRect selection, View c) {
            float p1X = selection.centerX();
            float p1Y = selection.centerY();
            int p2X = (c.getLeft() + c.getRight()) / 2;
            int p2Y = (c.getTop() + c.getBottom()) / 2;
            if (Math.abs(((float) p2X) - p1X) <= ((float) (c.getWidth() / 2)) + (selection.width() / 2.0f) && Math.abs(((float) p2Y) - p1Y) <= ((float) (c.getHeight() / 2)) + (selection.height() / 2.0f)) {
                return true;
            }
            return false;
        }

        /**
         * Orders the press point and current point so that left <= right and top <= bottom in any
         * direction. For example, press (100,50) with the finger at (40,80) gives left 40, right
         * 100, top 50, bottom 80.
         */
        private void updateRect(float x, float y) {
            this.rect.left = Math.min(this.startX, x);
            this.rect.right = Math.max(this.startX, x);
            this.rect.top = Math.min(this.startY, y);
            this.rect.bottom = Math.max(this.startY, y);
        }

        public SelectionRect getRect() {
            return this.rect;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Finds the first child under the press; changeTo becomes the opposite of its value,
            // so a tap flips it. The rectangle still holds the zeros from the last reset.
            if (action == MotionEvent.ACTION_DOWN) {
                this.isIdle = false;
                this.startX = event.getX();
                this.startY = event.getY();
                int i = 0;
                while (true) {
                    if (i >= DragRecyclerView.this.getChildCount()) {
                        break;
                    }
                    View childAt = DragRecyclerView.this.getChildAt(i);
                    if (isPointToThisView(this.startX, this.startY, childAt)) {
                        this.touchIndex = i;
                        if (DragRecyclerView.this.onDragChangeListener != null) {
                            this.changeTo = !DragRecyclerView.this.onDragChangeListener.getItemValue(i);
                        }
                        break;
                    } else {
                        i++;
                    }
                }
                DragRecyclerView.this.invalidate();
            } else if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    updateRect(event.getX(), event.getY());
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    this.rect.left = 0.0f;
                    this.rect.right = 0.0f;
                    this.rect.top = 0.0f;
                    this.rect.bottom = 0.0f;
                    this.touchIndex = -1;
                    this.isIdle = true;
                }
            } else {
                // A span over 50 pixels on either axis counts as a drag, otherwise as a tap.
                // Example: press (10,10) and release (30,40) give 20 by 30, which is a tap.
                updateRect(event.getX(), event.getY());
                boolean rSlide = false;
                if (this.rect.width() > 50.0f || this.rect.height() > 50.0f) {
                    rSlide = true;
                }
                if (!rSlide) {
                    // A tap reports only the pressed child, once, with finished true; a tap on
                    // empty space reports nothing.
                    if (this.touchIndex != -1 && DragRecyclerView.this.onDragChangeListener != null) {
                        DragRecyclerView.this.onDragChangeListener.updateItemValue(this.touchIndex, this.changeTo, true);
                    }
                } else {
                    boolean selected = false;
                    // Each overlapped child gets changeTo with finished false. If the press missed
                    // every child, changeTo comes from the first overlapped one, so the whole drag
                    // copies that child's flipped value.
                    for (int i = 0; i < DragRecyclerView.this.getChildCount(); i++) {
                        View childAt = DragRecyclerView.this.getChildAt(i);
                        if (isSelectedInsideRect(this.rect, childAt)) {
                            if (this.touchIndex == -1 && DragRecyclerView.this.onDragChangeListener != null) {
                                this.changeTo = !DragRecyclerView.this.onDragChangeListener.getItemValue(i);
                            }
                            this.touchIndex = i;
                            if (DragRecyclerView.this.onDragChangeListener != null) {
                                DragRecyclerView.this.onDragChangeListener.updateItemValue(i, this.changeTo, false);
                            }
                            selected = true;
                        }
                    }
                    // A closing call repeats the last matched child with finished true; no call is
                    // made when nothing overlapped.
                    if (selected && DragRecyclerView.this.onDragChangeListener != null) {
                        DragRecyclerView.this.onDragChangeListener.updateItemValue(this.touchIndex, this.changeTo, true);
                    }
                }
                // Clearing the rectangle and touchIndex lets the next press start fresh and stops
                // the onDraw loop.
                this.rect.left = 0.0f;
                this.rect.right = 0.0f;
                this.rect.top = 0.0f;
                this.rect.bottom = 0.0f;
                this.touchIndex = -1;
                this.isIdle = true;
            }
            return true;
        }
    }
}
