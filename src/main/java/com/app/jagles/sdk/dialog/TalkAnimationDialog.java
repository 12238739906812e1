/*
 * Shows a frame animation in an undimmed dialog while it is visible. onCreate loads the
 * animation-list drawable as the image background, show starts it, and the dialog's own dismiss
 * callback stops it.
 */
package com.app.jagles.sdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 *
 * <p>Function: 对讲动画</p>
 */
public class TalkAnimationDialog extends CommonDialog implements DialogInterface.OnDismissListener {


    @BindView(ViewIds.display_talk_iv)
    ImageView mDisplayTalkIv;

    @BindView(ViewIds.display_talk_fl)
    FrameLayout mDisplayTalkFl;

    protected AnimationDrawable mTalkAniDra;

    public TalkAnimationDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialog_talk_animation_layout);
        ButterKnife.bind(this);
        mDisplayTalkIv.setBackgroundResource(DrawableIds.main_ani_list_talk);
        mTalkAniDra = (AnimationDrawable) mDisplayTalkIv.getBackground();
        // The dialog is its own dismiss listener; a caller that sets another dismiss listener
        // replaces it, and the animation is then no longer stopped on dismiss.
        setOnDismissListener(this);

    }

    /*
     * 开启动画
     */
    @Override
    public void show() {
        // super.show() must run first because on the first show it calls onCreate, which assigns
        // mTalkAniDra.
        super.show();
        getWindow().setDimAmount(0.0f);
        mTalkAniDra.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mTalkAniDra.stop();
    }
}
