/*
 * Shared base for pages with the common title bar. initTitleView looks up the header views after a
 * subclass has called setContentView, sets a default title and makes the left button close the
 * page. The other methods show, hide or restyle those views. Each first checks one view for null,
 * so calls made before initTitleView, or on a layout without that view, do nothing. Subclasses
 * call initTitleView before their own view setup, which uses tv_page_title and right_operate.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;

public abstract class BaseActivity extends FragmentActivity {
    protected TextView tv_page_title;
    protected LinearLayout ll_page_title;
    protected LinearLayout left_operate;
    protected ImageView left_operate_img;
    protected TextView tv_page_device;
    protected TextView tv_page_group;
    protected TextView right_operate;
    protected TextView right_cut_operate;

    protected LinearLayout ll_page_header;
    protected TextView tv_title_line;
    protected RelativeLayout rl_page_header;


    /**
     * 隐藏顶部通栏
     */
    public void hideTitle() {
        // Only ll_page_header is null-checked, so any layout that has it must also contain
        // rl_page_header and tv_title_line; the same holds for showTitle.
        if (ll_page_header != null) {
            ll_page_header.setVisibility(View.GONE);
            rl_page_header.setVisibility(View.GONE);
            tv_title_line.setVisibility(View.GONE);
        }
    }

    /**
     * 显示顶部通栏
     */
    public void showTitle() {
        if (ll_page_header != null) {
            ll_page_header.setVisibility(View.VISIBLE);
            rl_page_header.setVisibility(View.VISIBLE);
            tv_title_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化顶部标题栏
     */
    protected void initTitleView() {
        ll_page_header = (LinearLayout) findViewById(R.id.in_title);
        rl_page_header = (RelativeLayout) findViewById(R.id.rl_page_header);
        tv_title_line = (TextView) findViewById(R.id.tv_title_line);
        ll_page_title = (LinearLayout) findViewById(R.id.ll_page_title);
        tv_page_title = (TextView) findViewById(R.id.tv_page_title);
        left_operate = (LinearLayout) findViewById(R.id.left_operate);
        left_operate_img = (ImageView) findViewById(R.id.left_operate_img);
        tv_page_device = (TextView) findViewById(R.id.tv_page_device);
        tv_page_group = (TextView) findViewById(R.id.tv_page_group);
        right_operate = (TextView) findViewById(R.id.right_operate);
        right_cut_operate = (TextView) findViewById(R.id.right_cut_operate);
        // Default title; subclasses overwrite it after this call.
        tv_page_title.setText(getString(R.string.title));

        // The left button just finishes the activity, with no result set.
        left_operate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void modifyLeftImage(int resId) {
        if (left_operate_img != null) {
            Drawable draw = getResources().getDrawable(resId);
            left_operate_img.setImageDrawable(draw);
        }
    }

    @SuppressLint("NewApi")
    public void modifyRightCutImage(int resId) {
        if (right_cut_operate != null) {
            Drawable draw = getResources().getDrawable(resId);
            right_cut_operate.setBackground(draw);
        }
    }

    //修改右上角图片
    @SuppressLint("NewApi")
    public void modifyRightImage(int resId, String... content) {
        if (right_operate != null) {
            // A resId of 0 or less removes the background instead of setting one.
            if (resId > 0) {
                Drawable draw = getResources().getDrawable(resId);
                if (draw != null) {
                    right_operate.setBackground(draw);
                }
            } else {
                right_operate.setBackground(null);
            }
            // content[0] is the button text, and content[1] and content[2] are width and height in
            // pixels as decimal strings.
            if (content != null && content.length > 0) {
                right_operate.setText(content[0]);
            }
            // Size is applied only when three or more values are given. For example, (id, null,
            // "65", "65") passes null as the text and a 65 by 65 box, while (id, "Edit") only sets
            // the text. The cast needs right_operate's parent to be a LinearLayout, and a
            // non-numeric size throws NumberFormatException.
            if (content != null && content.length > 2) {
                LinearLayout.LayoutParams llp = (android.widget.LinearLayout.LayoutParams) right_operate
                        .getLayoutParams();
                llp.width = Integer.parseInt(content[1]);
                llp.height = Integer.parseInt(content[2]);
                right_operate.setLayoutParams(llp);
            }
        }
    }

    public void showRightOperate() {
        if (right_operate != null) {
            right_operate.setVisibility(View.VISIBLE);
        }
    }

    public void hideRightOperate() {
        if (right_operate != null) {
            right_operate.setVisibility(View.GONE);
        }
    }

    public void showRightCutOperate() {
        if (right_cut_operate != null) {
            right_cut_operate.setVisibility(View.VISIBLE);
        }
    }

    public void hideRightCutOperate() {
        if (right_cut_operate != null) {
            right_cut_operate.setVisibility(View.GONE);
        }
    }

    public void showLeftOpreate() {
        if (left_operate != null) {
            left_operate.setVisibility(View.VISIBLE);
        }
    }

    public void hideLeftOpreate() {
        if (left_operate != null) {
            left_operate.setVisibility(View.GONE);
        }
    }

    public void hideGroupTitle() {
        if (ll_page_title != null) {
            ll_page_title.setVisibility(View.GONE);
        }
    }

    public void showGroupTitle() {
        if (ll_page_title != null) {
            ll_page_title.setVisibility(View.VISIBLE);
        }
    }

}
