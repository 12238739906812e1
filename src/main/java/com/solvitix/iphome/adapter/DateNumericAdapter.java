/*
 * Supplies a wheel widget with numbers from minValue to maxValue inclusive, each formatted to two
 * digits on request instead of being stored in a list.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvitix.iphome.widget.WheelViewAdapter;

/**
 * 时间选择器的数字适配器: 第 index 项是 minValue + index, 两位显示 (0 -> "00")
 */
public class DateNumericAdapter implements WheelViewAdapter {

	private Context context;
	private int minValue;
	private int maxValue;
	private DataSetObservable observable = new DataSetObservable();

	public DateNumericAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getEnd() {
		return maxValue;
	}

	@Override
	public int getMaximumLength() {
		// Compares only the first and last items; if maxValue is below minValue, getItem returns
		// null here and this call fails.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive: 0 to 59 gives 60 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes return null instead of throwing.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// %02d pads to two digits: minValue 1 with index 8 gives "09", while 100 or more keeps all
		// its digits.
		return String.format("%02d", minValue + index);
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Reuses the given view when there is one, otherwise creates a blank TextView.
		return convertView != null ? convertView : new TextView(context);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
