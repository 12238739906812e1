package com.app.jagles.sdk.listener;

import com.app.jagles.sdk.pojo.MultiItemData;

/**
 * A choice of a choice list was clicked: the list's type, the choice and its position. Returns
 * true when the click was handled.
 */
public interface OnMultiItemClickListener {
    boolean onMultiItemClicked(int type, MultiItemData data, int position);
}
