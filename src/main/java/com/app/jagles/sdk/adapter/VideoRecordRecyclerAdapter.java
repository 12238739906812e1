package com.app.jagles.sdk.adapter;

public class VideoRecordRecyclerAdapter {
}
