/*
 * Binds TalkAnimationDialog's image and frame views from its window's decor view, and clears them
 * again in unbind, which throws if called a second time.
 */
package com.app.jagles.sdk.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class TalkAnimationDialog_ViewBinding implements Unbinder {
    private TalkAnimationDialog target;

    @UiThread
    public TalkAnimationDialog_ViewBinding(TalkAnimationDialog target) {
        // The decor view holds the layout only after setContentView, so binding must follow it, as
        // in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TalkAnimationDialog_ViewBinding(TalkAnimationDialog target, View source) {
        this.target= target;

        // Throws, naming the field, if the id is missing or the view has another type.
        target.mDisplayTalkIv=Utils.findRequiredViewAsType(source, ViewIds.display_talk_iv,
                "field 'mDisplayTalkIv'",ImageView.class);
        target.mDisplayTalkFl=Utils.findRequiredViewAsType(source, ViewIds.display_talk_fl,
                "field 'mDisplayTalkFl'",FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TalkAnimationDialog target1=target;
        if (target1==null)
            throw new IllegalStateException("Bindings already cleared.");
        target= null;

        target1.mDisplayTalkIv= null;
        target1.mDisplayTalkFl= null;

    }
}
