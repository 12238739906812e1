/*
 * Holds the TextView of one recycled list or wheel row.
 */
package com.solvitix.iphome.widget;

import android.widget.TextView;

public class ViewHolder {
    public TextView textView;
}
