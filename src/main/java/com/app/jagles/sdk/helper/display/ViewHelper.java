package com.app.jagles.sdk.helper.display;

public class ViewHelper {
}
