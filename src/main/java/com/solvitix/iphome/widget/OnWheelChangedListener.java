/*
 * Callback receiving the WheelView with its previous and new integer values.
 */
package com.solvitix.iphome.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);

}
