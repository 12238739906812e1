/*
 * Full-screen dialog that pages through image files in a GalleryViewPager, shows "(current/total)"
 * in its title bar and lets the user delete the image on screen. Both content constructors copy
 * each FileInfoVO path into list, set the inflated layout as content, then call initUI to wire the
 * adapter, the page-change callback and the click handlers. list and imageList are kept aligned by
 * index. currentItem, which the page-change callback updates, picks the entry to delete. A delete
 * removes the file from disk and its record through DBManager, drops the entry from both lists,
 * refreshes the pager and the counter, and informs the onDeleteListener.
 */
package com.solvitix.iphome.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.FileInfoVO;
import com.solvitix.iphome.entity.FileVO;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyImageViewDialog extends Dialog implements
		android.view.View.OnClickListener {

	private GalleryViewPager mViewPager;
	private Context mContext;
	Intent mIntent;
	/**
	 * The same list object is handed to FilePagerAdapter in initUI, and the delete code removes
	 * entries from it before calling notifyDataSetChanged.
	 */
	List<String> list = new ArrayList<String>();
	File[] files;
	private int currentItem; // 记录当前的位置
	private String DID;
	private boolean flag;

	int toatal;// 总数

	ImageView ivDeleteOne;
	RelativeLayout rlTitle;
	ImageView ivBack;
	RelativeLayout rlDelete;

	FilePagerAdapter pagerAdapter;
	List<FileInfoVO> imageList = new ArrayList<FileInfoVO>();

	/**
	 * Flipped by every photo click through mOnImageClikListiner.
	 */
	boolean isFullScreen = true;

	/**
	 * The adapter passes this listener to every page; onPagerDestroy closes the dialog.
	 */
	private OnImageClikListiner mOnImageClikListiner = new OnImageClikListiner() {

		@Override
		public void onPhotoClicked() {
			isFullScreen = !isFullScreen;
		}

		@Override
		public void onPagerDestroy() {
			finishActivity();
		}
	};

	AlertDialog dialog;

	public interface onDeleteListener{
		void delete(int position);
	}

	private onDeleteListener deleteListener;

	public void setOnDeleteListener(onDeleteListener deleteListener){
		this.deleteListener = deleteListener;
	}

	public MyImageViewDialog(Context context, boolean cancelable,
							 DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MyImageViewDialog(Context context, int theme) {
		super(context, theme);
	}

	private void initUI(int index, View view) {
		this.rlTitle = (RelativeLayout) view.findViewById(R.id.rl_title_screen);
		// These views are looked up through the dialog's own findViewById, so setContentView must
		// run before initUI.
		this.rlDelete = (RelativeLayout) findViewById(R.id.rl_delete);
		this.ivDeleteOne = (ImageView) findViewById(R.id.iv_delete_one);
		this.ivDeleteOne.setOnClickListener(this);
		this.ivBack = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		this.pagerAdapter = new FilePagerAdapter(mContext, list, this.flag);
		this.pagerAdapter
				.setOnImageClickListeneer(this.mOnImageClikListiner);
		this.pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

			@Override
			public void onItemChange(int currentPosition) {
				// Keeps currentItem in step with the visible page, so the delete handler and the
				// counter use the right index.
				currentItem = currentPosition;
				updateProgress();
			}
		});
		Log.i("dxsdxs",DID+"---"+index);
		mViewPager =  (GalleryViewPager) view.findViewById(R.id.viewer);
		this.mViewPager.setOffscreenPageLimit(1);
		this.mViewPager.setAdapter(pagerAdapter);
		// Opens the pager on the starting index given to the constructor.
		this.mViewPager.setCurrentItem(index);
		this.ivBack.setOnClickListener(this);
	}

	public MyImageViewDialog(Context context, int index,
							 List<FileInfoVO> imageListPath, final String DID) {
		super(context, R.style.dialog_fullscreen);
		this.currentItem = index;
		this.mContext = context;
		this.DID = DID;
		this.imageList = imageListPath;
		for (int i = 0; i < this.imageList.size(); i++) {
			// Only the path of each FileInfoVO is handed to the pager.
			this.list.add(this.imageList.get(i).getPath());
		}
		View view = LayoutInflater.from(this.mContext).inflate(R.layout.activity_imagegallay, null);
		// Must come before initUI, which finds views through the dialog's content.
		setContentView(view);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);//显示的位置
		dialogWindow.setWindowAnimations(R.style.dialog_normal);
		initUI(this.currentItem, view);
	}
	public MyImageViewDialog(Context mContext, int currentItem, List<FileInfoVO> mListPath, String DID, boolean flag)
	{
		super(mContext, R.style.dialog_fullscreen);
		this.currentItem = currentItem;
		this.mContext = mContext;
		this.DID = DID;
		this.imageList = mListPath;
		this.flag=flag;
		for (int i = 0; i < this.imageList.size(); i++) {
			this.list.add(this.imageList.get(i).getPath());
		}
		View view = LayoutInflater.from(this.mContext).inflate(R.layout.activity_imagegallay, null);
		setContentView(view);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.dialog_normal);
		initUI(this.currentItem, view);
	}

	void finishActivity() {
		// Dismisses only while shown, so a back tap and a pager destroy callback arriving together
		// close the dialog once.
		if (isShowing()) {
			dismiss();
		}
	}

	public void onClick(View v) {
		// Rapid repeated taps, as judged by Utils.isFastDoubleClick, are ignored.
		if(Utils.isFastDoubleClick()){
			return;
		}
		switch (v.getId()){
			case R.id.iv_title_back: {
				finishActivity();
			}
			break;

			case R.id.iv_delete_one:{
				Resources res = mContext
					.getResources();
				// Asks for confirmation. The inner handler deletes only on btn_ok, and any button
				// click closes the prompt.
				dialog = Utils.dialog(mContext,
					res.getString(R.string.alert_info),
					res.getString(R.string.delete_device_ok), false,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(Utils.isFastDoubleClick()){
								return;
							}
							switch (v.getId()) {
								case R.id.btn_ok:
									// currentItem is read when the user confirms, not when the
									// prompt opened.
									String pathTx = MyImageViewDialog.this.list
										.get(currentItem);
									File file = new File(pathTx);
									if (file.exists()) {
										file.delete();
									}
									// The device type for the database key is looked up from FList
									// by this dialog's DID.
									DeviceVO deviceVO = FList
										.getInstance()
										.getDeviceVOById(DID);
									DBManager.deleteFileInfo(mContext,
										new FileVO(DID, pathTx, deviceVO.getDevType()));
									// Both lists drop the same index, keeping them aligned. The
									// int argument selects remove by position.
									MyImageViewDialog.this.list.remove(currentItem);
									imageList.remove(currentItem);
									pagerAdapter
										.notifyDataSetChanged();
									updateProgress();
									// Reports the index the deleted item had before removal.
									deleteListener.delete(currentItem);

									break;
							}
							dialog.dismiss();
						}
					});
			}
			break;
		}
	}

	void updateProgress() {
		toatal = this.list.size();
		// The counter is 1-based: currentItem 2 with 5 paths shows "(3/5)".
		String str = "(" + (this.currentItem + 1) + "/" + toatal + ")";
		TextView txProgess = (TextView) this.rlTitle
			.findViewById(R.id.tx_progress);
		txProgess.setText(str);
	}
}
