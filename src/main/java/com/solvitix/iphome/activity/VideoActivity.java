/*
 * Lists one device's locally saved recordings in a grid and lets the user play them or delete one
 * or several. getFileList scans the screenshot directory for matching .mp4 files and for "video"
 * folders that contain a folder named after the device. initData turns the sorted result into list
 * and urls. setUpView builds the adapter on list once, and onResume reloads list from disk.
 * isRemove switches item taps between playback and selection. Deleting removes the database row
 * and the file, and the screen closes once nothing is left.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.VideoRecodeAdapter;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.DownLoadVO;
import com.solvitix.iphome.entity.FileInfoVO;
import com.solvitix.iphome.entity.FileVO;
import com.solvitix.iphome.global.FList;
import com.welteren.core.ui.widget.calendar.DateConvertUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.file.VideoFrameImageLoader;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.ConstantsCore;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class VideoActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private Context mcontext;
	private GridView gv_list_grid;

	private VideoRecodeAdapter videoRecodeAdapter;
	/**
	 * Shared with the adapter; positions match grid positions, and each entry carries its own
	 * selected flag.
	 */
	private List<FileInfoVO> list = new ArrayList<FileInfoVO>();
	private DeviceVO deviceVO;// 设备对象
	private RelativeLayout rl_screen_alldelete;
	private Button btn_cancel;
	private Button btn_selectall;
	private ImageView iv_delete_one;
	/**
	 * True after right_operate is tapped; item taps then toggle selection instead of opening the
	 * recording.
	 */
	private boolean isRemove = false;
	AlertDialog dialog;
	private String DID;
	/**
	 * initData appends each path here. The list is read only when setUpView creates the frame
	 * loader.
	 */
	private List<String> urls = new ArrayList<String>();

	// 全部删除后提示并关闭页面
	private void allDelete() {
		// Waits 500 ms after the last deletion, then shows the toast and closes the page.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Toast.makeShort(mcontext, getString(R.string.record_all_delete));
				finish();
			}
		}, 500);
	}

	/**
	 * Collects the checked entries and shows a toast if there are none. Otherwise it asks for
	 * confirmation; on OK it deletes each entry, drops them from list, refreshes the grid and
	 * closes the page if list is empty. The dialog is dismissed whichever button was pressed.
	 */
	private void deleteFileInfo() {
		final List<FileInfoVO> selected = new ArrayList<FileInfoVO>();
		for (FileInfoVO fileInfoVO : list) {
			if (fileInfoVO.getIsSelected()) {
				selected.add(fileInfoVO);
			}
		}
		if (selected.size() <= 0) {
			Toast.makeShort(this, getString(R.string.un_selected_video));
			return;
		}

		dialog = Utils.dialog(this, getString(R.string.alert_info),
				getString(R.string.delete_device_ok),false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Utils.isFastDoubleClick()) {
							return;
						}
						if (v.getId() == R.id.btn_ok) {
							for (FileInfoVO fileInfoVO : selected) {
								deleteVideo(fileInfoVO);
							}

							list.removeAll(selected);
							videoRecodeAdapter.update(list, isRemove);
							
							if(list.isEmpty()){
								allDelete();

							}
						}

						dialog.dismiss();
					}
				});
	}

	/**
	 * 删除视频
	 * 
	 * @param fileInfoVO
	 *            视频文件
	 */
	private void deleteVideo(FileInfoVO fileInfoVO) {
		// Type 1 with the device id and path identifies the database row. The row is removed
		// first, then the file, if it still exists.
		FileVO vo = new FileVO(DID, fileInfoVO.getPath(), 1);
		DBManager.deleteFileInfo(this, vo);
		File file = new File(fileInfoVO.getPath());
		if (file.exists()) {
			file.delete();
		}

	}

	/**
	 * Returns the device's recordings sorted by FileVO's own ordering, or an empty list when the
	 * screenshot directory does not exist.
	 */
	private List<FileVO> getFileList(String DID) {
		List<FileVO> fileList = new ArrayList<FileVO>();
		String path = ConstantsCore.SCREENSHOT_DIR;
		File photoDir = new File(path);
		if (!photoDir.exists()) {
			return fileList;
		}
		for (File file : photoDir.listFiles()) {
			String name = file.getName();

			if (file.isFile()) {
				FileVO vo = new FileVO();
				String filePath = file.getAbsolutePath();
				// Names that Utils.formatCtrl cannot split are skipped, whatever the file type.
				String[] strs = Utils.formatCtrl(name);
				if (strs == null) {
					continue;
				}
				if (name.endsWith(".mp4")) {
					String did = strs[0];
					// A loose .mp4 is kept only if its name contains DID; strs[1] is read as a
					// millisecond timestamp and shown as "yyyy-MM-dd HH:mm:ss".
					if (DID == null || !name.contains(DID)) {
						continue;
					}
					long times = Long.parseLong(strs[1]);
					String timeStr = strs[1];
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String date = sdf.format(new Date(times));
					vo.setPath(filePath);
					vo.setType(1);
					vo.setDid(did);
					vo.setDate(date);

					fileList.add(vo);
				}
			} else {
				// In folders whose name starts with "video", only the subfolder named exactly DID
				// is read. For each file in it, arrays[1] is the time in yyyyMMddHHmmss form and
				// arrays[2] is the channel.
				if (file.exists() && name.startsWith("video")) {
					for (File video_device : file.listFiles()) {
						if (!video_device.exists()) {
							continue;
						}
						name = video_device.getName();
						if (!DID.equals(name)) {
							continue;
						}
						for (File video_date : video_device.listFiles()) {

							String fileName = video_date.getName();
							String result = video_date.getAbsolutePath();
							String[] arrays = Utils.formatCtrl(fileName);
							if (arrays == null || arrays[1] == null
									|| arrays.length <= 1) {
								continue;
							}
							String datestr = arrays[1];
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyyMMddHHmmss");
							FileVO vo = new FileVO();
							try {
								String tempStr = DateConvertUtils.convertDate(
										format.parse(datestr),
										"yyyy-MM-dd HH:mm:ss");
								vo.setDate(tempStr);

							} catch (ParseException e) {
								MyLog.e("VideoActivity", e.getMessage(), e);
							}

							vo.setChannel(arrays[2]);
							vo.setPath(result);
							vo.setType(1);
							vo.setDid(name);
							fileList.add(vo);

						}

					}
				}
			}

		}
		Collections.sort(fileList);
		return fileList;
	}

	/**
	 * Rebuilds list from disk with every entry unselected, and pushes it to the adapter once that
	 * exists. On first launch setUpView calls this before the adapter is created, and onResume
	 * calls it again.
	 */
	private void initData() {

		list.clear();

		List<FileVO> files = getFileList(DID);

		for (FileVO fileVO : files) {

			String path = fileVO.getPath();
			FileInfoVO vo = new FileInfoVO();
			vo.setPath(path);
			vo.setIsSelected(false);
			list.add(vo);
			urls.add(path);
		}
		if (videoRecodeAdapter != null) {
			videoRecodeAdapter.update(list, isRemove);
		}
	}

	protected void initView() {
		showLeftOpreate();
		tv_page_title.setText(getString(R.string.my_video));
		modifyRightImage(R.drawable.btn_delete_operate, null, "65", "65");
		right_operate.setOnClickListener(this);
		gv_list_grid = (GridView) findViewById(R.id.gv_list_grid);
		gv_list_grid.setOnItemClickListener(this);
		gv_list_grid.setOnItemLongClickListener(this);
		rl_screen_alldelete = (RelativeLayout) findViewById(R.id.rl_screen_alldelete);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_selectall = (Button) findViewById(R.id.btn_selectall);
		iv_delete_one = (ImageView) findViewById(R.id.iv_delete_one);
		btn_selectall.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		iv_delete_one.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.right_operate:
			// Enters selection mode and shows the bottom bar with cancel, select all and delete.
			isRemove = true;

			rl_screen_alldelete.setVisibility(View.VISIBLE);
			videoRecodeAdapter.update(list, isRemove);
			break;
		case R.id.btn_cancel:
			// Leaving selection mode also clears every selection, so a later delete starts from
			// nothing.
			isRemove = false;
			rl_screen_alldelete.setVisibility(View.GONE);

			for (FileInfoVO fileInfoVO : list) {
				fileInfoVO.setIsSelected(false);
			}
			videoRecodeAdapter.update(list, isRemove);
			break;
		case R.id.btn_selectall:
			for (FileInfoVO fileInfoVO : list) {
				fileInfoVO.setIsSelected(true);
			}
			videoRecodeAdapter.update(list, isRemove);
			break;
		case R.id.iv_delete_one:
			deleteFileInfo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		mcontext = this;
		DID = getIntent().getStringExtra("DID");
		deviceVO = FList.getInstance().getDeviceVOById(DID);

		this.initTitleView();
		this.initView();
		this.setUpView();

	}

	@SuppressLint("ShowToast")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		// In selection mode a tap only flips that entry's flag.
		FileInfoVO vo = list.get(position);
		String filePath = vo.getPath();
		Boolean isselected = vo.getIsSelected();
		if (isRemove) {
			if (isselected) {
				vo.setIsSelected(false);
			} else {
				vo.setIsSelected(true);
			}
			list.set(position, vo);
			videoRecodeAdapter.update(list, isRemove);
			return;
		}
		// The time is the last "_"-separated part of the file name without its extension. .prv
		// files are read as yyyyMMddHHmmss and open in LiveLocalActivity. .mp4 files are read as
		// milliseconds and .avi as yyyyMMddHHmmss, and both open in FullScreenActivity. Other
		// extensions leave d null.
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
				filePath.length());
		Intent intent = new Intent(this, FullScreenActivity.class);
		Date d = null;
		if (filePath.endsWith(".prv")) {
			String dateStr = fileName.split("_")[fileName.split("_").length - 1]
					.replace(".prv", "");
			d = DateConvertUtils.convertStrByDate(dateStr, "yyyyMMddHHmmss");
			intent = new Intent(this, LiveLocalActivity.class);
		} else if (filePath.endsWith(".mp4")) {
			String tmpDate = fileName.split("_")[fileName.split("_").length - 1]
					.replace(".mp4", "");
			d = new Date(Long.parseLong(tmpDate));
		} else if (filePath.endsWith(".avi")) {
			String tmpDate = fileName.split("_")[fileName.split("_").length - 1]
					.replace(".avi", "");
			d = DateConvertUtils.convertStrByDate(tmpDate, "yyyyMMddHHmmss");
		}

		// The playback window runs from the file's time to the end of that same day.
		String beginDate = DateConvertUtils.convertDate(d, "yyyyMMdd HH:mm:ss");
		String endDate = DateConvertUtils.convertDate(d, "yyyyMMdd 23:59:59");
		DownLoadVO downloaddevice = new DownLoadVO(filePath, fileName, "1",
				beginDate, endDate, "0");
		intent.putExtra("downloadVO", downloaddevice);
		intent.putExtra("DID", DID);
		intent.putExtra("type", 1);
		intent.putExtra("channel", 0);
		intent.putExtra("URL", filePath);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Deletes the long-pressed entry after confirmation, using the position captured when the
		// dialog was built; returning true stops a normal click from also firing.
		dialog = Utils.dialog(this, getString(R.string.alert_info),
				getString(R.string.delete_device_ok),false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Utils.isFastDoubleClick()) {
							return;
						}
						if (v.getId() == R.id.btn_ok) {
							FileInfoVO vo = list.get(position);
							deleteVideo(vo);
							list.remove(position);
							videoRecodeAdapter.update(list, isRemove);
							
							if(list.isEmpty()){
								allDelete();

							}

						}

						dialog.dismiss();
					}
				});
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	void play(String did, String fileurl) {
		Intent intent = new Intent(this, FullScreenActivity.class);
		intent.putExtra("URL", fileurl);
		intent.putExtra("DID", did);
		intent.putExtra("channel", 0);
		startActivity(intent);
	}

	/**
	 * initData runs first so urls is filled before the frame loader is given its paths; the
	 * adapter then shares list.
	 */
	protected void setUpView() {

		initData();

		VideoFrameImageLoader imageLoader = new VideoFrameImageLoader(this,
				gv_list_grid, urls.toArray(new String[0]));
		videoRecodeAdapter = new VideoRecodeAdapter(this, list, isRemove,
				imageLoader);
		gv_list_grid.setAdapter(videoRecodeAdapter);
	}
}
