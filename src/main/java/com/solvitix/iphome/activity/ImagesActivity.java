/*
 * Shows one image file whose path arrives in the "path" extra, using the "name" extra as the title
 * when present. The image is decoded and set as the view's background, with a height of twice the
 * bitmap's pixel height. A long press opens a confirmation dialog, and confirming hands the file
 * to FileUtils.saveImage on a background thread.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvitix.iphome.R;
import com.solvitix.iphome.utils.FileUtils;
import com.solvitix.iphome.utils.Utils;

import java.io.File;

public class ImagesActivity extends BaseActivity implements View.OnLongClickListener{
	private static final String TAG = ImagesActivity.class.getSimpleName();

	private ImageView iv_content;
	private String path;
	private String name;
	
	private Context context;
	private String DID;
	AlertDialog alertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images);
		context = this;
		Intent intent = this.getIntent();
		DID = intent.getStringExtra("DID");
		path = intent.getStringExtra("path");
		name = intent.getStringExtra("name");
		
		initTitleView();
		initView();
		initData();
	}
	private void initView() {
		tv_page_title.setText(getString(R.string.list_images));
		// A null or empty name keeps the default list_images title.
		if (null != name && name.length() > 0){
			tv_page_title.setText(name);
		}
		iv_content = (ImageView) findViewById(R.id.iv_content);
		iv_content.setOnLongClickListener(this);
	}
	
	private void initData() {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		iv_content.setBackground(new BitmapDrawable(bitmap));
		// Fills the parent width, and the height is twice the bitmap height, e.g. a 400-pixel-tall
		// image gets an 800-pixel view.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,bitmap.getHeight()*2);
		layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		iv_content.setLayoutParams(layout);
	}

	@Override
	public boolean onLongClick(View view) {
		// Returning true even for a suppressed repeat still consumes the long press.
		if (Utils.isFastDoubleClick()) return true;
		switch (view.getId()) {
		case R.id.iv_content:
			saveDevice();
			break;
		default:
			break;
		}
		// True marks the long press as handled, so no ordinary click follows it.
		return true;
	}
	
	
	@SuppressLint("HandlerLeak")
	public void saveDevice() {
		alertDialog = Utils.dialog(this, getString(R.string.alert_info), getString(R.string.save), false, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Utils.isFastDoubleClick()) return;
				int i = view.getId();
				// Only the OK button starts a save, but the dialog is dismissed for any button.
				if (i == R.id.btn_ok) {
					// The file work runs off the main thread so the UI does not block while it
					// saves.
					new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.saveImage(ImagesActivity.this,
                                    new File(path));
                        }
                    }).start();

				}

				alertDialog.dismiss();
			}
		});
	}
}
