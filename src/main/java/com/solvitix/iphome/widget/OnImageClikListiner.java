/*
 * Callback contract: one call for a photo tap, one for pager exit.
 */
package com.solvitix.iphome.widget;

public interface OnImageClikListiner {
    //单击photo view
    public void onPhotoClicked();
    //pager1 退出
    public void onPagerDestroy();
}
