/*
 * Plays back a downloaded video file from local storage for one device, drawing frames in a
 * Monitor view and offering pause, seek, mute, snapshot, share and delete. onCreate reads the
 * device id, channel and download record from the intent. setUpView then registers this activity
 * and the Monitor as playback listeners with DevicesManage, builds the file path, reads the total
 * length and starts playback. Decoded YUV frames arriving through updateMoreYUVFrame are kept so
 * cutPhoto can turn the latest one into a JPEG, and timestamp callbacks drive the time label and
 * seek bar. onDestroy stops playback and removes the same listeners setUpView registered.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.DownLoadVO;
import com.solvitix.iphome.entity.FileVO;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.P2PInterface.IAVListener;
import com.welteren.gcd10000.core.device.custom.Monitor;
import com.welteren.gcd10000.core.global.ConstantsCore;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.io.File;

/**
 * 本地录像预览、播放
 */
public class LiveLocalActivity extends FragmentActivity implements
		View.OnClickListener, IAVListener, SeekBar.OnSeekBarChangeListener {
	private static final String TAG = LiveLocalActivity.class.getSimpleName();

	private static final String ROOT_PATH = ConstantsCore.SCREENSHOT_DIR;
	private static final String DOWNLOAD_TYPE_VIDEO = "video";

	private Monitor monitor_view;
	private ImageView iv_restore_screen, iv_photo, iv_audio, iv_share,
			iv_delete, iv_play;
	private SeekBar sb_input_progress;
	private TextView tv_time;
	private int channel = 0;
	private boolean isRegFilter = false, isOpenAudio = false;
	private AudioManager audioManager;
	/**
	 * Zero means no timestamp has arrived yet; the first callback's timestamp becomes the base
	 * that later timestamps are measured from.
	 */
	private int firstTime = 0; // 第一次回调传回来的时间
	private String currentPath, DID;
	/**
	 * Latest decoded frame and its size, overwritten by each updateMoreYUVFrame call and read by
	 * cutPhoto.
	 */
	private byte[] yuvDatas;
	/**
	 * currentTime and totalTime share the seek bar's units; totalTime is split with /60 and %60,
	 * so both are treated as seconds.
	 */
	private int width, height, currentTime = 0, totalTime;
	Bitmap tempBitmap;
	private String totalTimeStr;
	private DownLoadVO downLoadVO;
	private Activity context;
	private DeviceVO deviceVO;
	/**
	 * True when the device type is PANEL; then each frame resizes the Monitor to that frame's own
	 * width and height.
	 */
	public boolean isDevType = false;
	private AlertDialog alertDialog;

	private void btnView(View... v) {
		for (View btn : v) {
			btn.setOnClickListener(this);
		}
	}

	/**
	 * == 删除文件
	 */
	private void deleteFile() {
		// Asks for confirmation. On OK the recording file is removed if it still exists and the
		// activity closes; any button dismisses the dialog.
		alertDialog = Utils.dialog(context, downLoadVO.getFileName(),
				getString(R.string.delete_device_ok), false,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap arriving too soon after the previous one is ignored and leaves the
						// dialog open.
						if (Utils.isFastDoubleClick()) {
							return;
						}
						if (v.getId() == R.id.btn_ok) {
							File file = new File(currentPath);
							if (file.exists()) {
								file.delete();
							}
							context.finish();
							Toast.makeShort(
									context,
									context.getString(R.string.delete_success));
						}
						alertDialog.dismiss();
					}
				});
	}

	/**
	 * Pads to two digits: 5 becomes "05" and 12 stays "12"; values of 100 or more keep all their
	 * digits.
	 */
	private String formatTime(int x) {
		String xStr = String.valueOf(x);
		return xStr.length() > 1 ? xStr : "0" + x;
	}

	/**
	 * Asks MediaMetadataRetriever for the file's MIME type. It falls back to the wildcard video
	 * type when the path is null, reading throws, or no type is stored, and it releases the
	 * retriever in every case.
	 */
	private static String getMimeType(String filePath) {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		String mime = "video/*";
		if (filePath != null) {
			try {
				mmr.setDataSource(filePath);
				String type = mmr
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
				if (type != null) {
					mime = type;
				}
			} catch (RuntimeException e) {
				MyLog.e(TAG, e.toString(), e);
			}
		}
		try {
			mmr.release();
		} catch (Exception e) {
			MyLog.e(TAG, e.toString(), e);
		}
		return mime;
	}

	private void initView() {
		monitor_view = (Monitor) findViewById(R.id.monitor_view);
		iv_restore_screen = (ImageView) findViewById(R.id.iv_restore_screen);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_audio = (ImageView) findViewById(R.id.iv_audio);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		sb_input_progress = (SeekBar) findViewById(R.id.sb_input_progress);
		sb_input_progress.setOnSeekBarChangeListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		btnView(iv_restore_screen, iv_photo, iv_audio, iv_share, iv_delete,
				iv_play);
	}

	/**
	 * Sets the Monitor's layout size in pixels; a null view is skipped.
	 */
	private void monitorLayout(int width, int height) {
		if (monitor_view != null) {
			RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(
					width, height);
			monitor_view.setLayoutParams(laParams);
		}
	}

	private void setUpView() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The activity registers under channel 10000 to receive timestamp callbacks, while the
		// Monitor registers on the real channel to draw frames; onDestroy unregisters both with
		// the same arguments.
		DevicesManage.getInstance().regAVListenerPlayBack(DID, 10000, this);
		DevicesManage.getInstance().regAVListenerPlayBack(DID, channel,
				monitor_view);
		monitor_view.setDID(DID);
		monitor_view.setMchannel(channel);
		// The file is looked up under ROOT_PATH, then the video folder, then the device id, using
		// the file name from the download record.
		currentPath = ROOT_PATH + DOWNLOAD_TYPE_VIDEO + File.separator + DID
				+ File.separator + downLoadVO.getFileName();
		int tTotalTime = DevicesManage.getInstance().getLocalPlayTotolTime(DID,
				currentPath);
		totalTime = tTotalTime;
		// A total of 125 gives minute 2 and second 5, shown as 02:05. The seek bar max is set to
		// the same count, so progress and seek values line up.
		int minute = tTotalTime / 60;
		int second = tTotalTime % 60;
		totalTimeStr = formatTime(minute) + ":" + formatTime(second);
		tv_time.setText("00:00" + "/" + totalTimeStr);
		sb_input_progress.setMax(totalTime);
		// A selected play button means playing, which matches the playback started on the next
		// line.
		iv_play.setSelected(true);
		DevicesManage.getInstance().startLocalPalyBack(DID, currentPath);
	}

	/**
	 * Shares an existing file through a chooser; a null or missing file does nothing. From API 24
	 * a FileProvider content URI is used, with an authority chosen by the current OEM; if the OEM
	 * matches neither value, the URI stays null. Older versions pass a file URI.
	 */
	public static void shareFile(Context context, File file) {
		if (file != null && file.exists()) {
			Uri uri = null;
			Intent share = new Intent(Intent.ACTION_SEND);
			if (Build.VERSION.SDK_INT >= 24) {
				if (Utils.g_current_oem == Utils.g_oem_iphome) {
					uri = FileProvider.getUriForFile(context,
							"com.solvitix.iphome.fileprovider", file);
				} else if (Utils.g_current_oem == Utils.g_oem_urmetview) {
					uri = FileProvider.getUriForFile(context,
							"com.solvitix.urmet.fileprovider", file);
				}
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				uri = Uri.fromFile(file);
			}
			share.putExtra(Intent.EXTRA_STREAM, uri);
			share.setType(getMimeType(file.getAbsolutePath()));// 此处可发送多种文件
			// setFlags replaces all flags set so far, including the earlier read grant, so the
			// read grant is added again on the next line.
			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(Intent.createChooser(share,
					context.getString(R.string.qrcode_share_file)));
		}
	}

	/**
	 * ==声音开关操作
	 */
	public void audioOperate() {
		Drawable drawable;
		if (!isOpenAudio) {
			isOpenAudio = true;
			drawable = getResources().getDrawable(R.drawable.bg_image_audio);
			DevicesManage.getInstance().setLocalPlayAudio(DID, isOpenAudio);
		} else {
			isOpenAudio = false;
			drawable = getResources().getDrawable(
					R.drawable.bg_image_audio_close);
			DevicesManage.getInstance().setLocalPlayAudio(DID, isOpenAudio);
		}
		audioManager.setSpeakerphoneOn(!isOpenAudio);
		iv_audio.setImageDrawable(drawable);
	}

	/**
	 * ==截图操作
	 */
	@SuppressLint("SimpleDateFormat")
	public void cutPhoto() {
		try {
			String path = ConstantsCore.SCREENSHOT_DIR;
			PublicFunction.createPath(path);
			// The file name combines the device id with the current millisecond time, so
			// successive snapshots get distinct names. A row is added to the database only when
			// saving succeeds.
			tempBitmap = Monitor.convertBitmap(yuvDatas, width, height);
			String fileName = DID + "_" + System.currentTimeMillis() + ".jpg";
			if (saveCutPicture(this, path, fileName)) {
				DBManager.addFileInfo(this, new FileVO(DID, path + fileName,
						deviceVO.getDevType()));
				Toast.makeShort(this, R.string.capture_success);
			}
		} catch (Exception e) {
			MyLog.e("DeviceOperateFragment", e.toString(), e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_restore_screen: // 关闭当前Activity
			finish();
			break;
		case R.id.iv_photo: // 截图操作
			cutPhoto();
			break;
		case R.id.iv_audio: // 静音与开音操作
			audioOperate();
			break;
		case R.id.iv_share: // 分享操作
			shareFile(this, new File(currentPath));
			break;
		case R.id.iv_delete: // 删除本地录像文件
			deleteFile();
			break;
		case R.id.iv_play: // 播放暂停
			// Selected means playing. Resuming after playback reached the end restarts the file
			// instead of unpausing it, and pausing at the end stops playback instead of pausing
			// it.
			boolean selected = iv_play.isSelected();
			iv_play.setSelected(!selected);
			if (!selected) { // 目前已经暂停
				if (currentTime >= totalTime) {
					DevicesManage.getInstance().startLocalPalyBack(DID,
							currentPath); // 重新打开文件
				} else {
					DevicesManage.getInstance().setLocalPause(DID, false);
				}
			} else { // 目前正在播放
				if (currentTime >= totalTime) {
					DevicesManage.getInstance().stopLocalPalyBack(DID);
				} else {
					DevicesManage.getInstance().setLocalPause(DID, true);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_local);
		context = this;
		Intent intent = getIntent();
		DID = intent.getStringExtra("DID");
		// The device record is looked up by id; a type of PANEL turns on per-frame resizing.
		deviceVO = FList.getInstance().getDeviceVOById(DID);
		if (deviceVO.getDevType() != null
				&& "PANEL".equals(deviceVO.getDevType())) {
			isDevType = true;
		}
		channel = intent.getIntExtra("channel", 0);
		downLoadVO = (DownLoadVO) intent.getSerializableExtra("downloadVO");
		// initView must run before setUpView, which uses the views it binds.
		initView();
		setUpView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only if regFilter registered it.
		if (isRegFilter) {
			isRegFilter = false;
			unregisterReceiver(receiverCallback);
		}
		// Playback is stopped before the view is cleared and the listeners are removed.
		DevicesManage.getInstance().stopLocalPalyBack(DID);
		monitor_view.clearDraw();
		DevicesManage.getInstance().unregAVListenerPlayBack(DID, 10000, this);
		DevicesManage.getInstance().unregAVListenerPlayBack(DID, channel,
				monitor_view);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress is in the same seconds as totalTime, the bar's max, so the thumb position is
		// sent directly as the target time.
		int seekProgress = seekBar.getProgress();
		DevicesManage.getInstance().localPlaySeekToTime(DID, seekProgress);
	}

	/**
	 * Registers receiverCallback for the local playback finish action and sets the flag that
	 * onDestroy checks.
	 */
	public void regFilter() {
		isRegFilter = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.LOCAL_PLAYBACK_FINISH");
		PublicFunction.registerNotExported(this, receiverCallback, filter);
	}

	BroadcastReceiver receiverCallback = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
			case "com.welteren.gcd10000.LOCAL_PLAYBACK_FINISH":
				MyLog.e(TAG, "local playback");
				break;
			}
		}
	};

	/**
	 * Returns false when no snapshot bitmap exists or saving throws; otherwise returns the gallery
	 * save result.
	 */
	public boolean saveCutPicture(Context context, String dirName,
			String fileName) {
		boolean result = false;
		try {
			if (tempBitmap == null) {
				return false;
			}
			result = PublicFunction.saveImageToGallery(context, tempBitmap,
					dirName, fileName);
			return result;
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
			return false;
		}
	}

	@Override
	public void updateAVInfo(String did, int channel, int msgType, int subType,
			String param) {

	}

	@Override
	public void updateMoreVFrame(String did, int channel, Bitmap bmp) {

	}

	@Override
	public void updateMoreDataAVInfo(String did, int channel, byte[] data,
			int datalen, int mediatype, int param, int hlen, int type, int uid) {

	}

	@Override
	public void updateMoreYUVFrame(String did, int channel, byte[] ydata,
			int width, int height, int frameRate, String channalDesc) {
		// The buffer reference is stored without copying, so cutPhoto uses whichever frame arrived
		// last.
		yuvDatas = ydata;
		this.width = width;
		this.height = height;
		if (isDevType) {
			monitorLayout(width, height);
		}
		MyLog.e(TAG, "DID=" + did);
	}

	@Override
	public void updateMoreDataAVInfoDate(String did, int channel, int timestamp,
			byte type) {
		if (firstTime == 0) {
			firstTime = timestamp;
		}
		// Elapsed time is counted from the first timestamp plus one. With a first timestamp of
		// 1000, a later 1009 gives currentTime 10, which is shown as 00:10 and set as the seek
		// progress.
		currentTime = (timestamp - firstTime) + 1;
		int minute = currentTime / 60;
		int second = currentTime % 60;
		String time = formatTime(minute) + ":" + formatTime(second);
		tv_time.setText(time + "/" + totalTimeStr);
		sb_input_progress.setProgress(currentTime);
		MyLog.e(TAG, "timestamp=" + timestamp + ",currentTime=" + currentTime);
	}

}
