/*
 * Builds a dropdown popup whose content is a ListView filled from PopupMenuVO entries through
 * PopupMenuAdapter, with item clicks passed straight to the caller's listener. The constructor
 * stores its arguments and then builds the list and window at once, so the window size is first set
 * from the list length at construction time. Callers then toggle it with showLocation and
 * hideLocation. updateData swaps the adapter's data and sets the window height again from the new
 * list length.
 */
package com.solvitix.iphome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.PopupMenuAdapter;
import com.solvitix.iphome.entity.PopupMenuVO;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuOperate {
    private Context context;


    private ListView popupMenu;

    private PopupWindow popupWindow;

    private PopupMenuAdapter adapter;

    private List<PopupMenuVO> menuList = new ArrayList<PopupMenuVO>();

    private AdapterView.OnItemClickListener itemClick;

    /**
     * Popup width in dp; the constructor always overwrites this default.
     */
    private int width = 150;
    public PopupMenuOperate(Context context, List<PopupMenuVO> menuList,
                            int width ,AdapterView.OnItemClickListener itemClick){
        this.context = context;
        this.menuList = menuList;
        this.itemClick = itemClick;
        this.width = width;
        // initOperate reads menuList, itemClick and width, so those fields must be assigned before
        // it runs.
        initOperate();
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 2.0, 150dp gives 300.5, which the int
     * cast truncates to 300.
     */
    private int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @SuppressLint({ "NewApi", "ResourceAsColor" })
    private void initOperate(){
        popupMenu = new ListView(context);

        popupMenu.setDivider(new ColorDrawable(context.getResources().getColor(R.color.gray_middle)));
        popupMenu.setDividerHeight(4);
        popupMenu.setBackground(context.getResources().getDrawable(R.drawable.icon_popup_menu_bg));
        adapter = new PopupMenuAdapter(context,menuList);
        popupMenu.setAdapter(adapter);
        popupMenu.setOnItemClickListener(itemClick);

        popupWindow = new PopupWindow(popupMenu);
        setPopupMenuFeild(popupWindow);

    }

    private void setPopupMenuFeild(PopupWindow popupMenu){
        //设置弹出窗体的宽和高
        popupMenu.setWidth(dip2px(context, width));
        // Height is 45dp per entry: three entries at density 2.0 give 90 * 3 = 270 px, and an
        // empty list gives a zero-height window.
        popupMenu.setHeight(dip2px(context, 45)*menuList.size());
        popupMenu.setFocusable(true);
        popupMenu.setTouchable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void hideLocation(){
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showLocation(View view,int...location){
        // Calling with no offsets passes an empty array, not null, so it reaches the last branch:
        // 20dp to the left and no vertical shift. One value is a vertical dp offset with a fixed
        // 10dp left shift; two values are x and y, both in dp.
        if(location!=null && location.length==1){
            popupWindow.showAsDropDown(view, dip2px(context, -10), dip2px(this.context, location[0]));
        }else if(location!=null && location.length==2){
            popupWindow.showAsDropDown(view, dip2px(context,location[0]), dip2px(this.context, location[1]));

        }else{
            popupWindow.showAsDropDown(view, dip2px(context, -20), 0);
        }
    }

    public void updateData(List<PopupMenuVO> menuList){
        this.menuList = menuList;
        if(adapter!=null){
            adapter.updateData(menuList);
        }
        popupWindow.setHeight(dip2px(context, 45)*menuList.size());
    }

}
