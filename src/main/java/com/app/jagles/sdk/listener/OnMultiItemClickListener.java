package com.app.jagles.sdk.listener;

public interface OnMultiItemClickListener {
}
