/*
 * Builds a toast that shows a custom image-and-text view centred on the screen. The layout is
 * inflated once in the constructor with no parent and installed as the toast's view. The setters
 * then change that view's image and text, and the caller still shows the toast in the usual way.
 */
package com.app.jagles.sdk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class AlertToast extends Toast {
    private ImageView mIv;
    private TextView mTv;

    private View mView;

    public AlertToast(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        mView = inflater.inflate(LayoutIds.common_utils_dialog_toast_layout, null);

        mIv = mView.findViewById(ViewIds.img_iv);
        mTv = mView.findViewById(ViewIds.text_iv);

        super.setView(mView);
        super.setGravity(Gravity.CENTER, 0, 0);
    }


    public ImageView getImageView(){
        return mIv;
    }
    public void setImageResource(int resId){
        mIv.setImageResource(resId);
    }
    public void setImageText(int resId){
        mTv.setText(resId);
    }
    public void setImageText(CharSequence text){
        mTv.setText(text);
    }


}
