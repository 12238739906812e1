package com.app.jagles.sdk.zxing.android;

public class InactivityTimer {
}
