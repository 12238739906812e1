/*
 * Plays a video full screen in landscape from the "URL" intent extra with a standard
 * MediaController, and closes when the back icon is tapped.
 */
package com.solvitix.iphome.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;

import com.solvitix.iphome.R;
import com.solvitix.iphome.widget.CustomVideoView;

public class FullScreenActivity extends Activity implements View.OnClickListener{
	protected static final String TAG = FullScreenActivity.class.getSimpleName();
	private ImageView iv_back;
	private CustomVideoView videoView;
	private String URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Landscape is requested before the layout is set; on API 19 and later the status bar is
		// also made translucent.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		//透明状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_full_screen_video_player);
		Intent intent = getIntent();
		// The extra is read before initView, which hands it straight to setVideoPath.
		URL = intent.getStringExtra("URL");
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		videoView = (CustomVideoView) findViewById(R.id.player);
		videoView.setVideoPath(URL);
		MediaController controller = new MediaController(this);
		videoView.setMediaController(controller);
		// Rewinds to position 0 before focus is requested and playback starts.
		videoView.seekTo(0);
		// 请求焦点
		videoView.requestFocus();
		// 开始播放
		videoView.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
