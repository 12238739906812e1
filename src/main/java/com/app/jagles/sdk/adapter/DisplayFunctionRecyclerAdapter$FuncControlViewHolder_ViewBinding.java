/*
 * Wires the item layout of one function-button holder. It looks up the container, icon and label
 * views in the inflated item and stores them on the holder. It also routes the container's clicks
 * and touches to the holder's handlers. The holder keeps these references until unbind clears them
 * and detaches both listeners, and unbind may run only once.
 */
package com.app.jagles.sdk.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class DisplayFunctionRecyclerAdapter$FuncControlViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder that receives the views; it becomes null after unbind, which is how a second unbind
     * is detected.
     */
    private DisplayFunctionRecyclerAdapter.FuncControlViewHolder target;
    /**
     * Kept separately so unbind can remove the listeners after the holder's fields are cleared.
     */
    private View itemFuncLlView;

    @UiThread
    @SuppressLint("ClickableViewAccessibility")
    public DisplayFunctionRecyclerAdapter$FuncControlViewHolder_ViewBinding(DisplayFunctionRecyclerAdapter.FuncControlViewHolder target, View source) {
        this.target = target;

        View view;
        // Throws with this description if the inflated layout lacks the id, so a wrong layout
        // fails when the holder is created.
        view = Utils.findRequiredView(source, ViewIds.item_func_ll, "field 'itemFuncLl', method 'onItemClicked', and method 'onItemTouch'");
        target.itemFuncLl = Utils.castView(view, ViewIds.item_func_ll, "field 'itemFuncLl'", LinearLayout.class);
        itemFuncLlView = view;
        // Debounced, so a repeat click arriving right after the first is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClicked(v);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the holder's result lets it consume the event, which also keeps the
                // click listener from firing.
                return target.onItemTouch(v, event);
            }
        });
        target.itemFuncIv = Utils.findRequiredViewAsType(source, ViewIds.item_func_iv, "field 'itemFuncIv'", ImageView.class);
        target.itemFuncTv = Utils.findRequiredViewAsType(source, ViewIds.item_func_tv, "field 'itemFuncTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DisplayFunctionRecyclerAdapter.FuncControlViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemFuncLl = null;
        target.itemFuncIv = null;
        target.itemFuncTv = null;

        // Detaching the listeners stops the view from calling into the released holder.
        itemFuncLlView.setOnClickListener(null);
        itemFuncLlView.setOnTouchListener(null);
        itemFuncLlView = null;
    }
}
