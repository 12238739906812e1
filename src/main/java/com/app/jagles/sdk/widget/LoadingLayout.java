package com.app.jagles.sdk.widget;

public class LoadingLayout {
}
