package com.app.jagles.sdk.dialog.date;

public class DateFragment {
}
