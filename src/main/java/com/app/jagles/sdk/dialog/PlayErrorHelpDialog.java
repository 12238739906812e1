/*
 * A help dialog anchored to the bottom of the screen, listing thirteen tips for failed playback,
 * with a confirm button that closes it. onCreate sets the window animation, inflates the layout,
 * binds the views and fills each tip TextView from the matching string resource. onStart then
 * resizes the window to full screen width and 70 percent of screen height.
 */
package com.app.jagles.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;
import app.resources.StyleAndFontIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;

import java.util.List;

/**
 * Desc：播放失败帮助对话框
 */
public class PlayErrorHelpDialog extends CommonDialog {

    @BindView(ViewIds.confirm_tv)
    TextView mConfirm;

    /**
     * Order matters: the views are filled by index from mTipRes, so the Nth ID here gets the Nth
     * string there.
     */
    @BindViews({ViewIds.help_tip1_tv, ViewIds.help_tip2_tv, ViewIds.help_tip3_tv, ViewIds.help_tip4_tv, ViewIds.help_tip5_tv
            , ViewIds.help_tip6_tv, ViewIds.help_tip7_tv, ViewIds.help_tip8_tv, ViewIds.help_tip9_tv, ViewIds.help_tip10_tv
            , ViewIds.help_tip11_tv, ViewIds.help_tip12_tv, ViewIds.help_tip13_tv})
    List<TextView> mTipView;

    /**
     * Must hold at least as many entries as mTipView. Both have 13 now, and a shorter array would
     * throw ArrayIndexOutOfBoundsException in onCreate.
     */
    private int[] mTipRes = new int[]{
            SrcStringManager.SRC_devicelist_Offline_help_view
            , SrcStringManager.SRC_preview_no_video_detect_network_status
            , SrcStringManager.SRC_preview_no_video_refer_to_internet
            , SrcStringManager.SRC_preview_no_video_check_wireless_network
            , SrcStringManager.SRC_preview_no_video_check_mobile_data
            , SrcStringManager.SRC_preview_no_video_connect_wireless_LAN
            , SrcStringManager.SRC_preview_no_video_wireless_LAN_detail
            , SrcStringManager.SRC_preview_no_video_channel_open_fail
            , SrcStringManager.SRC_preview_no_video_channel_open_fail_detail
            , SrcStringManager.SRC_preview_no_video_open_service
            , SrcStringManager.SRC_preview_no_video_open_service_detail
            , SrcStringManager.SRC_preview_help_4
            , SrcStringManager.SRC_preview_help_4_detail
    };

    public PlayErrorHelpDialog(@NonNull Context context) {
        super(context);
    }

    @OnClick({ViewIds.confirm_tv})
    public void confirm() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The animation style is set on the window attributes before the content is inflated and
        // bound.
        getWindow().getAttributes().windowAnimations = StyleAndFontIds.common_dialog_fragment_bottom_default;
        setContentView(LayoutIds.main_dialog_play_error_help_layout);
        ButterKnife.bind(this);

        for (int i = 0; i < mTipView.size(); i++) {
            mTipView.get(i).setText(mTipRes[i]);
        }
        mConfirm.setText(SrcStringManager.SRC_newbie_guide_text_1);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // mContext must be an Activity, or this cast throws ClassCastException. Example: a
        // 1080x1920 display yields a 1080 by 1344 window. Because this runs in onStart, the size
        // is reapplied each time the dialog starts.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值
        params.gravity = Gravity.BOTTOM;
        params.width = display.getWidth(); //宽度设置为屏幕
        params.height = (int) (display.getHeight() * 0.7);
        getWindow().setAttributes(params);     //设置生效
    }

}
