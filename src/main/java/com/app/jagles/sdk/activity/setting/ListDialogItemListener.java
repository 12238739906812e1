/*
 * Listener for list dialog item selections whose handler does nothing with any selection.
 */
package com.app.jagles.sdk.activity.setting;

import android.view.View;

import com.app.jagles.sdk.dialog.ListDialogFragment;

class ListDialogItemListener implements ListDialogFragment.OnItemDialogFragmentListener {
    @Override
    public void onItemDialogFragment(View view, String tag, int position) {

    }
}
