/*
 * Holds a context, a list view and an array of paths, all set once in the constructor; it has no
 * other behavior.
 */
package com.solvitix.iphome.widget.file;

import android.content.Context;
import android.widget.AbsListView;

/**
 * 录像列表的视频帧图片加载器: 记下列表和各录像文件的路径。
 * VideoRecodeAdapter 收下它, 图片本身由适配器按路径加载。
 */
public class VideoFrameImageLoader {

	private Context context;
	private AbsListView listView;
	private String[] urls;

	public VideoFrameImageLoader(Context context, AbsListView listView, String[] urls) {
		this.context = context;
		this.listView = listView;
		this.urls = urls;
	}
}
