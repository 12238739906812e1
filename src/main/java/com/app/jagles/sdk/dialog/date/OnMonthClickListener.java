package com.app.jagles.sdk.dialog.date;

public interface OnMonthClickListener {
}
