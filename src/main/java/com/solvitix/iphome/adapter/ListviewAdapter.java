/*
 * Adapter for a dropdown of strings; each row inflates spinner_item and writes its text into the
 * itemText view.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.solvitix.iphome.R;

import java.util.List;

/**
 * 下拉框的文字列表适配器, 每项用 spinner_item 显示。
 */
public class ListviewAdapter extends ArrayAdapter<String> {

	public ListviewAdapter(Context context, List<String> list) {
		super(context, R.layout.spinner_item, R.id.itemText, list);
	}
}
