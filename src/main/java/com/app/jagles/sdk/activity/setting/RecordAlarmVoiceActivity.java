/*
 * Lets the user record a short alarm voice by press-and-hold, or pick an audio file from the
 * device, then sends the result to a device. A recording is taken by VoiceRecordHelper and ends up
 * as PushAudioRecord.aac. A picked file goes through two AudioTransUtil passes that share
 * mAudioCallback: the first, a file source, decodes to PushAudioSystem.pcm, which is resampled to
 * 8 kHz and written as the mono WAV PushAudioSystem_new.wav; the second encodes that WAV to
 * ADTS-framed PushAudioSystem.aac. setAudioPath publishes the finished path and enables Play and
 * Done. Done hands that path to a VirtualChannel sender and closes the screen once the transfer
 * completes.
 */
package com.app.jagles.sdk.activity.setting;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.text.TextUtilsCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.core.audio.AudioResampler;
import app.resources.core.audio.AudioTransUtil;
import app.transfer.VirtualChannel;

import com.app.jagles.sdk.activity.base.BaseActivity;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.activity.dialog.LoadingDialog;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.helper.VoiceRecordHelper;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.utils.FileUtil;
import com.app.jagles.sdk.utils.JAToast;
import com.app.jagles.sdk.utils.MediaUtil;
import com.app.jagles.sdk.utils.PermissionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;

public class RecordAlarmVoiceActivity extends BaseActivity {
	private final int REQUEST_CODE = 10;
	private final int MSG_WHAT_TICK = 1;
	private final int TICK_DELAY = 200;
	/**
	 * Shortest recording kept, in milliseconds; with 200 ms ticks a press needs 15 ticks (3000) to
	 * pass.
	 */
	private final int MIN_DURATION = 1000 * 3;
	/**
	 * Upper limit shared by the press-and-hold tick counter and by the decoded duration summed in
	 * onTimestamp.
	 */
	private final int MAX_DURATION = 10800;
	/**
	 * 3 MiB (3145728 bytes); once mFileSize reaches it, onData stops the running transcoder.
	 */
	private final int MAX_FILE_SIZE = 1024 * 1024 * 3;
	/**
	 * Chunk size handed to the VirtualChannel builder in complete().
	 */
	private final int mBufferSize = 1024 * 4;
	private DeviceInfo mDeviceInfo;
	private int mDisableColor;
	private int mTickDuration;
	private VoiceRecordHelper mVoiceHelper;
	private AlertDialog mDeleteTipDialog;
	/**
	 * Replaced in initBase by the "f_type" extra (5 when absent) and forced to 1 for single
	 * devices in complete().
	 */
	private int fileType = 105;
	private LoadingDialog mLoadingDialog;
	private AudioTransUtil mAudioTransUtil;
	private FileOutputStream mFileStream;
	/**
	 * Bytes counted by onData for the current transcoding pass, ADTS headers included; reset when
	 * a file is confirmed.
	 */
	private int mFileSize;
	/**
	 * Running duration of the decoded picked file; onTimestamp compares it against MAX_DURATION.
	 */
	private long mAudioDuration;
	private long mLastFrameTime;
	/**
	 * A non-empty value is what enables Play and Done; null after a rejected recording.
	 */
	private String mAudioPath;
	private MediaPlayer mMediaPlayer;
	/**
	 * Path of the picked source file, reread in onStreamEnd to get its sample rate, channel count
	 * and PCM encoding.
	 */
	private String mSelectFile;
	private VirtualChannel mVirtualChannel;
	@BindView(ViewIds.voice_record_fl)
	FrameLayout mVoiceRecordFl;
	@BindView(ViewIds.record_duration_tv)
	TextView mDurationTv;
	@BindView(ViewIds.play_btn)
	Button mPlayBtn;
	@BindView(ViewIds.record_tip_tv)
	TextView mRecordTipTv;
	@BindView(ViewIds.done_btn)
	Button mDoneBtn;
	@BindView(ViewIds.select_local_audio_tv)
	TextView mSelectLocalAudioTv;
	@BindView(ViewIds.record_iv)
	ImageView mRecordIv;
	public static final String INTENT_ENABLE_LOCAL_AUDIO = "enable_local_audio";

	/**
	 * Holding the record area records; releasing stops it and keeps or discards the file depending
	 * on the tick count.
	 */
	final View.OnTouchListener mRecordTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				stopPlay();
				// Returning false here means the view gets no further events for this gesture, so
				// no UP arrives and no stopRecord call is made.
				if (!PermissionUtil.isHasRecordPermission(RecordAlarmVoiceActivity.this)) {
					PermissionUtil.requestRecordPermission(RecordAlarmVoiceActivity.this);
					return false;
				}

				startRecordAnimation();
				mRecordTipTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_time_length));
				mVoiceHelper.startRecord();
				mTickDuration = 0;
				mTickHandler.sendEmptyMessageDelayed(MSG_WHAT_TICK, TICK_DELAY);
				// Returning true claims the gesture so the matching UP or CANCEL reaches this
				// listener.
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				mVoiceHelper.stopRecord();
				mTickHandler.removeMessages(MSG_WHAT_TICK);
				mDurationTv.setText("");
				mRecordTipTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_press_and_hold_to_record));
				// mTickDuration counts only whole 200 ms ticks, so a release at 2.9 s gives 2800
				// and is rejected as too short.
				if (mTickDuration < MIN_DURATION) {
					deleteAudioFile(FileUtil.getDownloadAudio("PushAudioRecord.aac"));
					JAToast.show(RecordAlarmVoiceActivity.this, getSourceString(SrcStringManager.SRC_deviceSetting_time_too_short_prompt));
					setAudioPath(null);
					return false;
				}
				Log.d("test","tick duration--->"+mTickDuration);
				if (mTickDuration > MAX_DURATION) {
					deleteAudioFile(FileUtil.getDownloadAudio("PushAudioRecord.aac"));
					JAToast.show(RecordAlarmVoiceActivity.this, getSourceString(SrcStringManager.SRC_deviceSetting_time_too_long_prompt));
					setAudioPath(null);
					return false;
				}

				// Only a length from 3000 up to MAX_DURATION reaches here, making the recorded
				// file the current audio.
				setAudioPath(FileUtil.getDownloadAudio("PushAudioRecord.aac"));
			}

			return false;
		}
	};

	/**
	 * Runs on the main looper; each tick adds 200 to mTickDuration and reschedules itself until
	 * the touch listener removes MSG_WHAT_TICK.
	 */
	final Handler mTickHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_WHAT_TICK) {
				mTickDuration += TICK_DELAY;
				mTickHandler.sendEmptyMessageDelayed(MSG_WHAT_TICK, TICK_DELAY);
				updateDuration();
			}
		}
	};

	@OnClick(ViewIds.common_title_back_fl)
	void onClickBack(View v) {
		finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.main_activity_record_alarm_voice);
		ButterKnife.bind(this);
		initView();
		initBase();
	}

	private void initView() {
		setBaseTitle(getSourceString(SrcStringManager.SRC_deviceSetting_custom_tone_record_tip));
		mDisableColor = getResources().getColor(ColorRes.src_c1);
		// Clearing the top bit halves the alpha byte, e.g. 0xFF to 0x7F, giving a faded text color
		// for disabled buttons.
		mDisableColor = mDisableColor & 0x7FFFFFFF;
		mPlayBtn.setText(getSourceString(SrcStringManager.SRC_deviceSetting_Alarm_voice_Custom_play));
		mPlayBtn.setTextColor(mDisableColor);
		mPlayBtn.setEnabled(false);
		mPlayBtn.setAlpha(0.5f);
		mDoneBtn.setText(getSourceString(SrcStringManager.SRC_completion));
		mDoneBtn.setTextColor(mDisableColor);
		mDoneBtn.setEnabled(false);
		mDoneBtn.setAlpha(0.5f);
		mRecordTipTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_press_and_hold_to_record));
		mSelectLocalAudioTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_select_system_sound));
		mSelectLocalAudioTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mSelectLocalAudioTv.getPaint().setAntiAlias(true);
		mVoiceRecordFl.setOnTouchListener(mRecordTouchListener);
		mLoadingDialog = new LoadingDialog(this);
		// In right-to-left locales the back control is turned 180 degrees so its arrow points the
		// other way.
		if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
			View backView = (View) findViewById(ViewIds.common_title_back_fl);
			if (backView != null) {
				backView.setRotation(180);
			}
		}
	}

	private void initBase() {
		mVoiceHelper = VoiceRecordHelper.create();
		mVoiceHelper.setEnableAAc(true);
		mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("device_info");
		// Falls back to 5 when the caller passes no "f_type", replacing the field's initial 105.
		fileType = getIntent().getIntExtra("f_type", 5);
		mSelectLocalAudioTv.setVisibility(getIntent().getBooleanExtra(INTENT_ENABLE_LOCAL_AUDIO, true) ? View.VISIBLE : View.GONE);
	}

	private void updateDuration() {
		if (mVoiceHelper.isRecording()) {
			// Only shown while the helper reports recording, so a tick arriving after stopRecord
			// leaves the cleared label empty.
			mDurationTv.setText(stringForTime(mTickDuration));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTickHandler.removeMessages(MSG_WHAT_TICK);
		// Passing null drops every pending message and posted Runnable, including the delayed
		// transcoder restart and the delayed finish.
		mTickHandler.removeCallbacksAndMessages(null);
		if (mAudioTransUtil != null) {
			mAudioTransUtil.stop();
		}
		if (mVirtualChannel != null) {
			mVirtualChannel.stop();
		}
		stopPlay();
	}

	/**
	 * The single switch for Play and Done: empty or null disables both with the faded color,
	 * anything else enables them at full opacity.
	 */
	private void setAudioPath(String filePath) {
		mAudioPath = filePath;
		if (TextUtils.isEmpty(filePath)) {
			mPlayBtn.setTextColor(mDisableColor);
			mPlayBtn.setEnabled(false);
			mPlayBtn.setAlpha(0.5f);
			mDoneBtn.setTextColor(mDisableColor);
			mDoneBtn.setEnabled(false);
			mDoneBtn.setAlpha(0.5f);
		} else {
			mPlayBtn.setTextColor(getResources().getColor(ColorRes.src_c1));
			mPlayBtn.setEnabled(true);
			mPlayBtn.setAlpha(1f);
			mDoneBtn.setTextColor(getResources().getColor(ColorRes.src_c1));
			mDoneBtn.setEnabled(true);
			mDoneBtn.setAlpha(1f);
		}
	}

	@OnClick(ViewIds.play_btn)
	public void play() {
		if (TextUtils.isEmpty(mAudioPath)) return;
		try {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				return;
			}

			// Plays a WAV sibling rather than the AAC path: PushAudioRecord.aac becomes
			// PushAudioRecord.wav, and every "aac" in the path is replaced.
			String filePath = mAudioPath.replace("aac", "wav");
			if (mAudioPath.indexOf("PushAudioSystem") >= 0) {
				// A picked file always plays the mono 8 kHz PushAudioSystem_new.wav produced in
				// onStreamEnd.
				filePath = FileUtil.getDownloadAudio("PushAudioSystem_new.wav");
			}

			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			}

			// reset() returns a reused player to its idle state so setDataSource can be called
			// again.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(filePath);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Releases the player fully; play() builds a new one on the next press.
	 */
	private void stopPlay() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * 选择系统音频
	 */
	@OnClick(ViewIds.select_local_audio_tv)
	public void selectLocalAudio() {
		try {
			Intent intent = new Intent();
			intent.setType("audio/*");
			// Before KitKat the plain content picker is used; from KitKat on the document picker
			// is used, whose URIs getPathOnKitKat resolves.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				intent.setAction(Intent.ACTION_GET_CONTENT);
			} else {
				intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			}
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(Intent.createChooser(intent, "Select music"), REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picker results that fail to resolve to a file path are dropped silently.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			String filePath = getPathOnKitKat(uri);
			if (!TextUtils.isEmpty(filePath)) {
				showDeleteTipDialog(filePath);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private String getPathOnKitKat(Uri uri) {
		String filePath = null;
		// Turns a picked URI into a filesystem path, branching on the document provider authority
		// or, for non-document URIs, the scheme.
		if (DocumentsContract.isDocumentUri(this, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// Media document ids look like "audio:123", so the part after the colon becomes
				// the selection "_id=123" against external audio.
				String id = docId.split(":")[1];
				String selection = MediaStore.Audio.Media._ID + "=" + id;
				filePath = getRealFilePath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection);
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				// A "raw:" id already carries the path after its 4-character prefix.
				if (docId.startsWith("raw:")) {
					filePath = docId.substring(4);
				} else if (TextUtils.isDigitsOnly(docId)) {
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
					filePath = getRealFilePath(contentUri, null);
				} else {
					filePath = getRealFilePath(uri, null);
				}
			} else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// ExternalStorageProvider
				String[] split = docId.split(":");
				// An id like "primary:Music/a.mp3" becomes the external storage root plus
				// "/Music/a.mp3"; the volume part is not used.
				filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			// MediaStore (and general)
			filePath = getRealFilePath(uri, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			// File
			filePath = uri.getPath();
		}
		return filePath;
	}

	/**
	 * File or schemeless URIs give their path directly; content URIs are queried and the DATA
	 * column of the first row is returned, else null.
	 */
	private String getRealFilePath(Uri uri, String selection) {
		if (null == uri) return null;
		String path = null;
		String scheme = uri.getScheme();
		if (scheme == null)
			path = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					// Providers without a DATA column give -1 here, leaving the result null.
					int index = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return path;
	}
	private void showDeleteTipDialog(final String filePath) {
		if (mDeleteTipDialog == null) {
			mDeleteTipDialog = new AlertDialog(this);
		}
		// The listener is replaced on each call so the confirm button acts on the most recently
		// picked path.
		mDeleteTipDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
			@Override
			public void onAlertDialogClick(View v) {
				if (v == mDeleteTipDialog.confirmBtn) {
					mSelectFile = filePath;
					// First pass: a file-source transcoder that decodes the picked file; its
					// output goes through mAudioCallback into PushAudioSystem.pcm.
					mAudioTransUtil = AudioTransUtil.create(true, filePath, null, null);
					mAudioTransUtil.setCallback(mAudioCallback);
					mAudioDuration = 0;
					mLastFrameTime = 0;
					mFileSize = 0;
					stopPlay();
					mLoadingDialog.show();
					mAudioTransUtil.start();
				}
			}
		});
		mDeleteTipDialog.show();
		mDeleteTipDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
		mDeleteTipDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_completion));
		mDeleteTipDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_custom_tone_record_select_phone_decide));
		mDeleteTipDialog.confirmBtn.setTextColor(getResources().getColor(ColorRes.src_c1));
	}

	/**
	 * Channel count of the picked file, read in onStreamEnd; 1 writes PCM through unchanged,
	 * anything else goes through stereoToMono.
	 */
	private int mSourceChannelCount = 1;
	/**
	 * Serves both transcoding passes; isFileSource() tells the decode pass (PCM out) apart from
	 * the encode pass (AAC out).
	 */
	final AudioTransUtil.AudioCallback mAudioCallback = new AudioTransUtil.AudioCallback() {
		@Override
		public boolean onTimestamp(long timestamp) {
			// Duration is only tracked while decoding the picked file; the encode pass always
			// answers false.
			if (!mAudioTransUtil.isFileSource()) {
				return false;
			}
			// The first frame only records its timestamp; each later frame adds the gap divided by
			// 1000, e.g. frames at 0, 20000 and 40000 give 20 then 40.
			if (mLastFrameTime != 0) {
				mAudioDuration += Math.abs(timestamp - mLastFrameTime) / 1000;
				Log.d("isDropFrame", "mAudioDuration: " + mAudioDuration + " mLastFrameTime:" + mLastFrameTime);
			}
			mLastFrameTime = timestamp;
			// Returns true once the summed duration reaches MAX_DURATION.
			return mAudioDuration >= MAX_DURATION;
		}

		@Override
		public void onData(byte[] buff) {
			// The output file is created lazily on the first chunk of each pass, deleting any
			// leftover copy first.
			if (mFileStream == null) {
				try {
					// Decoding writes raw PCM; encoding writes AAC that the later setAudioPath
					// exposes to Play and Done.
					String path = mAudioTransUtil.isFileSource() ? FileUtil.getDownloadAudio("PushAudioSystem.pcm") : FileUtil.getDownloadAudio("PushAudioSystem.aac");
					File file = new File(path);
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
					mFileStream = new FileOutputStream(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (mFileStream != null) {
				try {
					if (!mAudioTransUtil.isFileSource()) {
						// Each encoded AAC frame is prefixed with a 7-byte ADTS header
						byte[] adtsHeader = new byte[7];
						// The length passed covers the payload plus the 7 header bytes, so a
						// 300-byte frame is declared as 307.
						mAudioTransUtil.writeAdtsHeader(adtsHeader, buff.length + 7, 2, 11, 1);
						mFileStream.write(adtsHeader);
						mFileSize += 7;
					}
					mFileStream.write(buff);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Counted even when the stream could not be opened, so the size limit still stops the
			// transcoder.
			mFileSize += buff.length;
			if (mFileSize >= MAX_FILE_SIZE) {
				mAudioTransUtil.stop();
			}
		}

		@Override
		public void onStreamEnd() {
			// End of the decode pass: convert the PCM to 8 kHz mono WAV, then start the encode
			// pass.
			if (mAudioTransUtil.isFileSource()) {
				try {
					mFileStream.close();
					mFileStream = null;

					MediaFormat format = null;
					MediaExtractor mediaExtractor = new MediaExtractor();
					try {
						mediaExtractor.setDataSource(mSelectFile);
						int audioTrackIndex = MediaUtil.selectTrack(mediaExtractor, true);
						format = mediaExtractor.getTrackFormat(audioTrackIndex);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						mediaExtractor.release();
					}

					// Without the source track format the sample rate and channel count are
					// unknown, so only the loading dialog is dismissed.
					if (format == null) {
						onFailed();
						return;
					}

					String wavPath = FileUtil.getDownloadAudio("PushAudioSystem.pcm");
					final String filePath = FileUtil.getDownloadAudio("PushAudioSystem.wav");
					int bitsPerSample;
					// A missing encoding key is treated as 16-bit; any encoding other than 16-bit
					// is handled as 8 bits per sample.
					int pcmEncoding = format.containsKey(MediaFormat.KEY_PCM_ENCODING) ? format.getInteger(MediaFormat.KEY_PCM_ENCODING) : AudioFormat.ENCODING_PCM_16BIT;
					if (pcmEncoding == AudioFormat.ENCODING_PCM_16BIT) {
						bitsPerSample = 16;
					} else {
						bitsPerSample = 8;
					}
					// The channel count decides both the halved data length in the WAV header and
					// the downmix in the copy loop below.
					mSourceChannelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
					deleteAudioFile(filePath);
					// Resample the decoded PCM to 8 kHz
					FileInputStream fileInputStream = new FileInputStream(new File(wavPath));
					FileOutputStream fileOutputStream = new FileOutputStream(new File(filePath));
					// Converts from the source sample rate to 8000 Hz into PushAudioSystem.wav,
					// which the mono copy below reads.
					new AudioResampler(fileInputStream, fileOutputStream, format.getInteger(MediaFormat.KEY_SAMPLE_RATE), 8000, 2, 2, mSourceChannelCount, Integer.MAX_VALUE, 0, 0, true);
					fileInputStream.close();
					fileOutputStream.close();

					final String newFilePath = FileUtil.getDownloadAudio("PushAudioSystem_new.wav");
					File file = new File(newFilePath);
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();

					// Write a mono WAV file, downmixing stereo input
					fileInputStream = new FileInputStream(new File(filePath));
					fileOutputStream = new FileOutputStream(file);
					// Bytes per second for one channel at 8 kHz, e.g. 16 bits gives 8000 * 2 =
					// 16000.
					final long byteRate = 8000 * bitsPerSample / 8 * 1;
					int minBufferSize = AudioRecord.getMinBufferSize(8000, 1, pcmEncoding);
					byte[] data = new byte[minBufferSize];
					byte[] monoData = new byte[minBufferSize / 2];
					long totalAudioLen = fileInputStream.getChannel().size();
					// Downmixing keeps half the bytes, so a 160000-byte stereo file is declared as
					// 80000 bytes of mono audio, with 36 more for the header.
					totalAudioLen = mSourceChannelCount == 1 ? totalAudioLen : totalAudioLen / 2;
					long totalDataLen = totalAudioLen + 36;
					mAudioTransUtil.writeWavHeader(fileOutputStream, totalAudioLen, totalDataLen, 8000, 1, byteRate);
					int len;
					// Each chunk read is written as-is for mono input or halved to len / 2 bytes
					// for stereo.
					while ((len = fileInputStream.read(data)) != -1) {
						if (mSourceChannelCount == 1) {
							fileOutputStream.write(data, 0, len);
						} else {
							stereoToMono(len, pcmEncoding, data, monoData);
							fileOutputStream.write(monoData, 0, len / 2);
						}
					}

					try {
						fileInputStream.close();
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Starts the encode pass on the main looper after 100 ms, reading the mono WAV
					// and encoding it to AAC with getOutputFormat.
					mTickHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mAudioTransUtil = AudioTransUtil.create(false, newFilePath, MediaFormat.MIMETYPE_AUDIO_AAC, getOutputFormat(bitsPerSample));
							mAudioTransUtil.setCallback(mAudioCallback);
							mAudioTransUtil.start();
						}
					}, 100);
				} catch (IOException e) {
					e.printStackTrace();
					onFailed();
				}
			} else {
				// End of the encode pass: the stream is closed 200 ms later, while the AAC path is
				// published right away and the loading dialog closed.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mTickHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mFileStream != null) {
									try {
										mFileStream.close();
										mFileStream = null;
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}, 200);
						// From here Play looks for PushAudioSystem.wav through the "aac" to "wav"
						// rule, which the special case in play() redirects to
						// PushAudioSystem_new.wav.
						setAudioPath(FileUtil.getDownloadAudio("PushAudioSystem.aac"));
						mLoadingDialog.dismiss();
					}
				});
			}
		}

		// Only closes the loading dialog; the current audio path is left as it was.
		public void onFailed() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoadingDialog.dismiss();
				}
			});
		}
	};

	/**
	 * Keeps the first channel of interleaved stereo: every other byte for 8-bit, or bytes 0,1 then
	 * 4,5 and so on for 16-bit.
	 */
	private void stereoToMono(int len, int pcmEncoding, byte[] src, byte[] dest) {
		if (pcmEncoding == AudioFormat.ENCODING_PCM_8BIT) {
			for (int j = 0; j < len; j += 2) {

				// With len 8 the left samples at 0, 2, 4, 6 fill dest positions 0 to 3.
				dest[j / 2] = src[j];
			}
		} else {
			// With len 8 the loop runs j = 0 and 2, copying src[0..1] and src[4..5] into
			// dest[0..3].
			for (int j = 0; j < len / 2; j += 2) {
				dest[j] = src[j * 2];
				dest[j + 1] = src[j * 2 + 1];
			}
		}
	}

	private void deleteAudioFile(String filePath) {
		try {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Encoder format for the second pass: AAC-LC, 8 kHz, mono, 1 MiB maximum input buffer.
	 */
	private MediaFormat getOutputFormat(int bitsPerSample) {
		MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1);
		format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
		// Bit rate scales with sample depth: 16 bits gives 128000, 8 bits gives 64000.
		format.setInteger(MediaFormat.KEY_BIT_RATE, 8000 * bitsPerSample * 1);
		format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
		format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
		format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 1024);
		return format;
	}

	@OnClick(ViewIds.done_btn)
	public void complete() {
		// With no audio chosen Done just closes the screen.
		if (TextUtils.isEmpty(mAudioPath)) {
			finish();
			return;
		}
		if (mVirtualChannel != null) {
			mVirtualChannel.stop();
		}
		// Single devices take the .pcm sibling path and file type 1 instead of the AAC file and
		// the intent's type.
		if (mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Single) {
			mAudioPath = mAudioPath.replace(".aac", ".pcm");
			fileType = 1;
		}
		VirtualChannel.Builder builder = new VirtualChannel.Builder(mDeviceInfo.getDeviceConnectKey(), mAudioPath, mBufferSize);
		builder.withType(fileType);
		mVirtualChannel = builder.getSender();
		mLoadingDialog.show();
		// The screen closes 300 ms after the transfer reports completion, on the main looper.
		mVirtualChannel.setCompletionListener(new VirtualChannel.CompletionListener() {
			@Override
			public void onComplete() {

				mTickHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLoadingDialog.dismiss();
						finish();
					}
				}, 300);
			}
		});
		mVirtualChannel.requestTransfer();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopPlay();
	}

	/**
	 * Formats milliseconds as mm:ss, e.g. 65400 gives 65 s, "01:05"; whole hours wrap, since
	 * minutes are taken mod 60.
	 */
	public String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;

		StringBuffer stringBuffer = new StringBuffer();
		Formatter mFormatter = new Formatter(stringBuffer, Locale.getDefault());
		stringBuffer.setLength(0);
		return mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}

	private void startRecordAnimation() {
		// A 300 ms shrink to 80% and back on both axes, run as feedback when recording starts.
		ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(mVoiceRecordFl, "scaleX", 1f, 0.9f, 0.8f, 0.9f, 1f);
		ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(mVoiceRecordFl, "scaleY", 1f, 0.9f, 0.8f, 0.9f, 1f);
		scaleAnimationX.setDuration(300);
		scaleAnimationY.setDuration(300);
		scaleAnimationX.start();
		scaleAnimationY.start();
	}
}
