/*
 * Plays recorded video fetched from cloud object storage, and queries an index server over HTTP
 * for record lists, single index files and month calendars. A caller loads a file list and a
 * starting index file, opens a native stream parser, then starts playback. A download thread then
 * pulls the files in ranged chunks and feeds them to the parser, whose callback onReadStream
 * routes video frames to a per-key decode queue and audio frames to one shared audio queue. Each
 * decode thread decodes H.264 or H.265 to YUV, paces frames by their timestamps and hands them to
 * registered listeners, while the audio thread decodes G.711U into an AudioTrack. Decode-queue
 * depth throttles downloading through a shared flag, and raw frames can also be appended to a
 * record file that is converted to MP4 when recording stops.
 */
package com.welteren.gcd10000.core.device;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.welteren.core.AdpcmCodec;
import com.welteren.core.FfmpegIF;
import com.welteren.core.Mp4V2Converter;
import com.welteren.core.ObsStreamParse;
import com.welteren.gcd10000.core.P2PInterface.IAVListener;
import com.welteren.gcd10000.core.P2PInterface.OnMp4ConvertOver;
import com.welteren.gcd10000.core.P2PInterface.obs.ObsRetListener;
import com.welteren.gcd10000.core.entity.OBS_AUTH;
import com.welteren.gcd10000.core.entity.OBS_FILE;
import com.welteren.gcd10000.core.entity.ObsOkhttpManager;
import com.welteren.gcd10000.core.entity.RealMediaHeader;
import com.welteren.gcd10000.core.entity.RecordListVO;
import com.welteren.gcd10000.core.entity.VideoNodeByProtocol;
import com.welteren.gcd10000.core.global.ConstantsCore;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.gcd10000.core.support.DebugLog;
import com.welteren.gcd10000.core.support.ObsJsonParser;
import com.welteren.gcd10000.core.support.TimeUtils;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.GetObjectRequest;
import com.obs.services.model.ObsObject;
import com.p2p.h265_api.HWH265_APIs;
import com.p2p.h265_api.HWH265_GetWidth_APIs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One shared instance, obtained through getInstance, holds all playback, download, decode, audio
 * and recording state, so calls for different devices share the same parser handle, file list and
 * flags.
 */
public class ObsPlayer {
	public static final String TAG = "ObsPlayManager";
	public static final String SALE_SERVER_PATH = "/sale-server";
	public static final String STORE_SERVER_PATH = "/store-server";
	public static final String INDEXES_SERVER_PATH = "/indexes-server";
	public static final String USERS_CENTER_SERVER_PATH = "/users-center-server";
	private static final String AUTH_API_PATH = "/api/v1/index/auth";
	private static final String RESOURCE_API_PATH = "/api/v1/index/resource";
	private static final String INDEX_API_PATH = "/api/v1/index/i-index";
	public static final String CALENDAR_API_PATH = "/api/v1/query/calendar";
	public static final String LOGIN_API_PATH = "/api/v1/userCenter/login";
	public static final String THIRD_LOGIN_API_PATH = "/api/v1/userCenter/third-login";
	public static final int MAX_MEMORY_SIZE = (int) ConstantsCore.lMaxMemory;
	public static final int MAX_VIDEO_BUFFER_SIZE = (int) ConstantsCore.lMaxVideoBuff;
	private static ObsPlayer instance = null;
	/**
	 * Root of every index-server URL built below; requestObsAuth returns at once while it is
	 * empty.
	 */
	public static String baseUrl = "";
	public static String obsEndpoint = "";
	public static String obsAccessKey = "";
	public static String obsSecretKey = "";
	public static String obsBucket = "";
	private byte[] readBuffer;
	/**
	 * Created only by the first successful auth response; the download thread keeps requesting
	 * auth until this is set.
	 */
	private ObsClient obsClient;
	/**
	 * Open only between openRecordFile and closeRecordFile; writeRecordData skips writing while it
	 * is null.
	 */
	private BufferedOutputStream fileOutput;
	/**
	 * Set by queryRecordsByDay when the server returns at least one file, and handed to each new
	 * download thread, which walks it in order.
	 */
	private List<OBS_FILE> fileList;
	private ObsDownloadThread downloadThread;
	/**
	 * Index file from queryIndexFile; a download thread starts at this file's entry in fileList
	 * and at its pos byte offset, so it must be non-null before playback or download starts.
	 */
	private OBS_FILE currentFile;
	private ObsRetListener retListener;
	private OnMp4ConvertOver convertListener;
	/**
	 * Converter indexes started by convertToMp4; onConvertProgress ignores callbacks for any index
	 * not in this set.
	 */
	private Set<Integer> convertingIndexes;
	/**
	 * Maps each deviceId_channel key to a decoder slot in 0..15; the slot names the H.264 decoder
	 * handle and indexes the shared H.265 decoder table.
	 */
	public ConcurrentHashMap<String, Integer> keySlots = new ConcurrentHashMap<>(16);
	/**
	 * Holds only the "location" entry, the slot from which the next allocation starts its search.
	 */
	public ConcurrentHashMap<String, Integer> slotState = new ConcurrentHashMap(4);
	/**
	 * One decode thread per deviceId_channel key, created lazily by onReadStream and removed by
	 * removeDecoder.
	 */
	public ConcurrentHashMap<String, VideoDecodeThread> decodeThreads = new ConcurrentHashMap<>(16);
	/**
	 * Listeners keyed by deviceId_channel; decode threads look up their own key and the
	 * deviceId_10000 key on every frame.
	 */
	private ConcurrentHashMap<String, IAVListener> avListeners = new ConcurrentHashMap<>();
	private boolean isPlayback;
	private boolean isPaused;
	private String currentKey;
	/**
	 * -1 means no parser is open; onReadStream drops callbacks whose handle differs from this
	 * value.
	 */
	private int streamHandle;
	private String deviceId ;
	private String channel;
	/**
	 * isRecording asks for recording, while isRecordingFile tells whether the record file is
	 * actually open; the first frame after setRecordPath opens it.
	 */
	private boolean isRecording;
	private String recordFilePath;
	public boolean isRecordingFile;
	private boolean isThreadRunning;
	private AudioPlayThread audioThread;
	private boolean isAudioTrackStarted;
	private AudioTrack audioTrack;
	/**
	 * Queue of G.711U audio nodes, capacity 300, filled by onReadStream only while audio is
	 * enabled and drained by AudioPlayThread.
	 */
	private VideoProtocolBuffer videoFifo;
	public boolean isAudioEnabled;
	private String streamUrl;
	/**
	 * Flow-control flag shared by the download and decode threads: a playback decoder clears it
	 * when its queue holds 200 nodes and sets it again at 30 or fewer, and the download thread
	 * idles in 500 ms steps while it is false.
	 */
	private boolean isDownloadEnabled;

	/**
	 * Synchronized with allocateDecodeSlot so a slot is not handed out while it is being freed.
	 * The decode thread only gets its stop flag here; it releases its H.265 decoder and queue
	 * itself once its loop sees the flag.
	 */
	private synchronized void removeDecoder(String deviceId, String channel) {
		String key = deviceId + "_" + channel;
		if (keySlots.containsKey(key)) {
			keySlots.remove(key);
		}

		if (decodeThreads.containsKey(key)) {
			VideoDecodeThread decoder = decodeThreads.get(key);
			decoder.stopThread();
			decodeThreads.remove(key);
		}

	}
	/**
	 * Used by the download thread after it skips a file that failed with 403 or 404. It destroys
	 * the current parser, empties the current decoder queue, and opens a new parser of type 1 on
	 * the saved streamUrl; streamHandle changes only when creation returns status 0.
	 */
	private void restartStreamParse() {
		if (-1 != this.streamHandle) {
			ObsStreamParse.destroy(this.streamHandle);
		}

		VideoDecodeThread decodeThread = this.decodeThreads.get(this.currentKey);
		if (null != decodeThread) {
			decodeThread.fifo.clear();
		}

		ObsStreamParse.getInstance();
		int[] parse = ObsStreamParse.createStreamParse(1, this.streamUrl);
		if (parse[0] == 0) {
			this.streamHandle = parse[1];
		}
	}
	// 打开录像文件
	private void openRecordFile() {
		try {
			// The stream is opened in append mode, and the header constant is written every time
			// it is opened.
			fileOutput = new BufferedOutputStream(new FileOutputStream(recordFilePath, true));
			// 保存文件头
			fileOutput.write(ConstantsCore.LOCAL_FILE_HEAD);
			fileOutput.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 关闭录像文件
	private void closeRecordFile() {
		if (fileOutput != null) {
			try {
				fileOutput.close();
				// The MP4 conversion starts only after the close, because convertToMp4 reads the
				// file length to decide whether there is anything to convert.
				convertToMp4(recordFilePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Full stop for one key: it destroys the parser, frees the decode slot and thread, stops
	 * downloading and resets pause and audio flags, and it also clears queued audio and its timing
	 * so the next session starts clean.
	 */
	public void stopPlay(String deviceId, String channel) {
		isPlayback = false;
		if (streamHandle != -1) {
			ObsStreamParse.destroy(streamHandle);
		}
		streamHandle = -1;
		removeDecoder(deviceId, channel);
		// Clearing isRunning lets the download thread finish its current request and exit at its
		// next loop check; the thread is not joined.
		if (downloadThread != null) {
			downloadThread.isRunning = false;
			downloadThread = null;
		}
		isPaused = false;
		isAudioEnabled = false;
		if (audioThread != null) {
			videoFifo.clear();
			audioThread.resetTiming();
		}

	}
	/**
	 * Starts a download thread from currentFile and fileList without touching the decode slot, so
	 * both must already be set by the two queries.
	 */
	public void startDownload(){
		downloadThread = new ObsDownloadThread(fileList);
		downloadThread.start();
		isDownloadEnabled = true;
	}
	/**
	 * Clearing isThreadRunning ends the audio loop, which then releases the AudioTrack on its own
	 * thread.
	 */
	public void releaseStreamParse(){
		ObsStreamParse.release();
		if (audioThread != null) {
			isThreadRunning = false;
			audioThread = null;
		}
	}
	/**
	 * Fetches storage credentials asynchronously; a failed request is ignored, so callers that
	 * need the client poll obsClient instead of waiting for a result.
	 */
	public void requestObsAuth() {
		if(baseUrl.length()<=0){
			return;
		}
		Request.Builder builder = new Request.Builder();
		builder.url(baseUrl + INDEXES_SERVER_PATH + AUTH_API_PATH);
		Request request = builder.build();
		ObsOkhttpManager.okHttpClient.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
			}

			@Override
			public void onResponse(Call call, Response response)
				throws IOException
			{
				OBS_AUTH obsAuth = ObsJsonParser.parseAuth(response.body().string());
				// The null check keeps the first client, so later responses are parsed but change
				// nothing, including the endpoint and bucket fields.
				if (obsAuth != null && ObsPlayer.this.obsClient == null) {
					ObsPlayer.this.obsClient = new ObsClient(obsAuth.accesskey, obsAuth.secretkey, obsAuth.endpoint);
					obsEndpoint = obsAuth.endpoint;
					obsBucket = obsAuth.bucket;
				}
			}
		});
	}

	/**
	 * Frames stop being written at once; the file is closed and MP4 conversion begins only if a
	 * file was actually opened.
	 */
	public void stopRecord() {
		isRecording = false;
		if (isRecordingFile) {
			closeRecordFile();
			isRecordingFile = false;
		}
	}

	/**
	 * 回收AudioTrack资源
	 */
	public synchronized void releaseAudioTrack() {
		if (isAudioTrackStarted) {
			if (audioTrack != null) {
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
			}
			isAudioTrackStarted = false;
		}
	}

	/**
	 * Must run before frames arrive: it resets the slot search to 0, initializes the native parser
	 * and its callback, and starts the single audio thread on the shared pool if none exists.
	 */
	public void initPlayer() {
		slotState.put("location", 0);
		ObsStreamParse.initialize();
		ObsStreamParse.getInstance().initCallback();
		if (audioThread == null) {
			isThreadRunning = true;
			audioThread = new AudioPlayThread();
			DevicesManage.getInstance().cachedThreadPool.execute(audioThread);
		}
	}
	public void downloadObsFile(String objectKey, String localPath) {
		new ObsFileDownloader(objectKey, localPath).start();
	}
	/**
	 * Created on the first call and reused afterwards; the constructor is private, so this is the
	 * only way to obtain the player.
	 */
	public static ObsPlayer getInstance() {
		if (instance == null) {
			instance = new ObsPlayer();
		}
		return instance;
	}
	// 私有的构造方法
	private ObsPlayer() {
		retListener = null;
		convertListener = null;
		fileOutput = null;
		fileList = null;
		downloadThread = null;
		obsClient = null;
		isPlayback = false;
		isPaused = false;
		currentKey = "";
		streamHandle = -1;
		deviceId = "";
		channel = "";
		isRecording = false;
		recordFilePath = "";
		isRecordingFile = false;
		isThreadRunning = false;
		audioThread = null;
		isAudioEnabled = false;
		isAudioTrackStarted = false;
		audioTrack = null;
		// The audio queue is created once here and reused across sessions; stopPlay and stopAll
		// only clear it.
		videoFifo = new VideoProtocolBuffer(300);
		streamUrl = "";
		isDownloadEnabled = true;
	}
	/**
	 * Records the key as currentKey even when it already has a slot. Example: with location 3 and
	 * slots 3 and 4 in use, the search tries 3, 4, then 5, assigns 5 and moves location to 6.
	 */
	private synchronized void allocateDecodeSlot(String deviceId, String channel) {
		String key = deviceId + "_" + channel;
		currentKey = key;
		if (!keySlots.containsKey(key)) {
			// The search covers 16 positions modulo 16, so from location 15 it tries 15 and then
			// 0. If all 16 are taken the key gets no slot and its decode thread waits in run until
			// one is assigned.
			int max = slotState.get("location") + 16;
			int index = slotState.get("location");
			while (index < max) {
				if (!keySlots.containsValue(index % 16)) {
					keySlots.put(key, index % 16);
					slotState.put("location", (index % 16) + 1);
					return;
				}
				index++;
			}
		}
	}

	/**
	 * dataType must be a decimal string or parseInt throws. The handle from parse[1] is stored
	 * whatever the status, and the status in parse[0] is returned to the caller.
	 */
	public int startStreamParse(String dataType, String streamUrl) {
		this.streamUrl = streamUrl;
		if (streamHandle != -1) {
			DebugLog.info("core_","obs未正确关闭");
		}
		ObsStreamParse.getInstance();
		int[] parse = ObsStreamParse.createStreamParse(Integer.parseInt(dataType), streamUrl);
		streamHandle = parse[1];
		return parse[0];
	}

	// 开始回放
	public void startPlayback(String deviceId, String channel) {
		if (streamHandle == -1) {
			return;
		}
		isPlayback = true;
		isPaused = false;
		this.deviceId = deviceId;
		this.channel = channel;
		allocateDecodeSlot(deviceId, channel);
		this.downloadThread = new ObsDownloadThread(fileList);
		this.downloadThread.start();
		isDownloadEnabled = true;
	}
	public void clearAVListeners() {
		if (avListeners != null) {
			avListeners.clear();
		}
	}
	/**
	 * Frames leave the parser through its callback into onReadStream, not through a return value.
	 */
	public void inputStreamData(byte[] data, int length) {
		if (streamHandle != -1) {
			ObsStreamParse.input(streamHandle, data, length);
		}
	}

	/**
	 * Unlike stopPlay, this keeps the decode thread, its slot and isPlayback, so the same key can
	 * resume with a new parser; it only stops downloading, destroys the parser and empties the
	 * video and audio queues.
	 */
	public void stopAll() {
		if(downloadThread!=null){
			downloadThread.isRunning =false;
			downloadThread = null;
		}
		if (streamHandle != -1) {
			ObsStreamParse.destroy(streamHandle);
			streamHandle = -1;
		}
		VideoDecodeThread decodeThread = this.decodeThreads.get(this.currentKey);
		if (null != decodeThread) {
			decodeThread.fifo.clear();
		}
		if (audioThread != null) {
			videoFifo.clear();
			audioThread.resetTiming();
		}
	}
	public void setPaused(boolean isPaused){
		this.isPaused = isPaused;
	}
	/**
	 * Parser callback for each frame. It runs on the caller's thread and only queues work, so
	 * decoding and audio output happen on the decode and audio threads.
	 */
	public void onReadStream(int handle, byte[] data, int length, int framelength, int frameType, int frameNo, int tvSec, int tvMsec, int reserved, int mediaType) {
		DebugLog.info("core_", "obs index" + handle + " frametype" + frameType + " frameno" + frameNo + " code_id:" + mediaType);
		// The payload size is taken as the reported length minus 28 and is used for every node and
		// header queued below.
		int nTotalBufferLength = length - 28;
		if (handle != streamHandle) {
			return;
		}

		RealMediaHeader header = null;

		// Frames of type FRAMETYPE_INTELL are dropped before any queuing or recording.
		if (frameType == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_INTELL) {
			return;
		}

		// mediaType 0 maps to H.264 and 4 to H.265; 2 is G.711U audio, and any other value is
		// logged and dropped, also skipping recording.
		if(mediaType == 0) {
			header = new RealMediaHeader(frameType, frameNo, Integer.parseInt(this.channel), ConstantsCore.ZWP2P_CODECID.VIDEO_H264, tvSec, tvMsec, nTotalBufferLength);
		} else if(mediaType == 4){
			header = new RealMediaHeader(frameType, frameNo, Integer.parseInt(this.channel), ConstantsCore.ZWP2P_CODECID.VIDEO_H265, tvSec, tvMsec, nTotalBufferLength);
		} else if(mediaType == 2){
			// Audio is queued only while enabled, and its header is never set, so audio nodes
			// never reach the decode queue.
			if(isAudioEnabled) {
				videoFifo.offer(new VideoNodeByProtocol(
						new RealMediaHeader(frameType, frameNo, Integer.parseInt(this.channel), ConstantsCore.ZWP2P_CODECID.AUDIO_G711U, tvSec, tvMsec, nTotalBufferLength), data, nTotalBufferLength));
			}
		} else {
			Log.w(TAG, "readStream 无法解码的类型: " + mediaType);
			return;
		}
		// The decode thread is created on the first frame for currentKey, with a 300-node queue
		// during playback and 60 otherwise.
		VideoDecodeThread decodeThread = decodeThreads.get(currentKey);
		if (decodeThread == null) {
			// Recovers the device id from currentKey by cutting at the last underscore, so
			// "cam01_1" gives "cam01"; allocateDecodeSlot must already have set currentKey.
			String deviceId = currentKey.substring(0, currentKey.lastIndexOf("_"));
			if (this.isPlayback) {
				decodeThread = new VideoDecodeThread(currentKey, deviceId, Integer.parseInt(this.channel), 300);
			} else {
				decodeThread = new VideoDecodeThread(currentKey, deviceId, Integer.parseInt(this.channel), 60);
			}
			decodeThreads.put(currentKey, decodeThread);
			decodeThread.start();
		}
		if(null != header) {
			decodeThread.fifo.offer(new VideoNodeByProtocol(header, data, nTotalBufferLength));
		}
		// The file opens lazily on the first frame after setRecordPath, and the whole data array
		// is written, not only the payload length.
		if(this.isRecording) {
			if(!isRecordingFile) {
				isRecordingFile = true;
				openRecordFile();

			}
			writeRecordData(data);
		}
	}
	public void setAudioEnabled(boolean enabled) {
		this.isAudioEnabled = enabled;
	}


	// 转换为MP4
	public void convertToMp4(String simpath) {
		final String simfile = simpath;
		String mp4file = simpath.substring(0, simpath.lastIndexOf(".")) + ".mp4";
		File file = new File(simfile);
		// A missing file also has length 0, so both cases report failure without starting the
		// converter.
		if(file.length() ==0){
			if(convertListener!=null){
				convertListener.onFail();
			}
			return;
		}
		// result[0] is the status and result[1] the converter index; the index is recorded only on
		// status 0 so progress callbacks for it are accepted.
		int[] result = Mp4V2Converter.createFile(0, simfile, mp4file, 1, 0L);
		DebugLog.info("core_","mp4 array:"+result[0]+"/"+result[1]);
		final int index = result[1];
		if (result != null && result[0] ==0) {
			if(convertingIndexes==null){
				convertingIndexes = new HashSet<>();
			}
			convertingIndexes.add(index);
			Mp4V2Converter.getInstance().setSrcPath(simfile);
			Mp4V2Converter.getInstance().setDesPath(mp4file);
		} else {
			DebugLog.error("core_","mp4 createFile error:"+result[0]);
			int destroy = Mp4V2Converter.destroy(index);
			if(convertingIndexes!=null){
				convertingIndexes.remove(index);
			}
			if(convertListener!=null){
				convertListener.onFail();
			}
			DebugLog.error("core_","mp4 createFile error destroy:"+destroy);
			return;
		}
	}
	/**
	 * A new key always gets the listener. For an existing key the listener is replaced only when
	 * it is not already registered under any key, so a listener registered elsewhere leaves the
	 * old entry in place.
	 */
	public void addAVListener(final String deviceId, final int channel, final IAVListener listener) {
		String key = deviceId + "_" + channel;
		if (!avListeners.containsKey(key)) {
			avListeners.put(key, listener);
		} else {
			if (!avListeners.containsValue(listener)) {
				avListeners.put(key, listener);
			}
		}
	}
	/**
	 * Both times are parsed into numbers by TimeUtils before being put in the query string. On
	 * success with a non-empty list, that list replaces fileList for later downloads; an empty
	 * list, a parse failure or a network error report null instead.
	 */
	public void queryRecordsByDay(String beginTime, String endTime, String deviceId, String channel, String stream, long userId,final ObsRetListener obsRecordListener) {
		long begin = TimeUtils.parseTime(beginTime);
		long end = TimeUtils.parseTime(endTime);
		String url = baseUrl + INDEXES_SERVER_PATH + RESOURCE_API_PATH + "?beginTime=" + begin + "&endTime=" + end + "&deviceId=" + deviceId + "&channel=" + channel + "&stream=" + stream + "&limit=0&userId=" + userId;
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		Request request = builder.build();
		ObsOkhttpManager.okHttpClient.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				obsRecordListener.retObsRecordList(null);
			}

			@Override
			public void onResponse(Call call, Response response)
				throws IOException
			{
				List<OBS_FILE> fileList = ObsJsonParser.parseFileList(response.body().string());
				if ((fileList != null) && (fileList.size() > 0))
				{
					DebugLog.error("core_","obsGetRecordInfoByDay:"+fileList.size());
					if (fileList.size() > 0)
					{
						ObsPlayer.this.fileList = fileList;
						List<RecordListVO> recordListVO = ObsJsonParser.toRecordList(fileList);
						obsRecordListener.retObsRecordList(recordListVO);
					}
				}
				else
				{
					obsRecordListener.retObsRecordList(null);
				}
			}
		});
	}
	/**
	 * The returned index file becomes currentFile, including null on failure, and is also passed
	 * to the listener; the download thread later starts from it.
	 */
	public void queryIndexFile(String deviceId, String channel, String stream, String time, String minTime, String maxTime, long userId, final ObsRetListener listener) {
		long t = TimeUtils.parseTime(time);
		long begin = TimeUtils.parseTime(minTime);
		long end = TimeUtils.parseTime(maxTime);
		String url = baseUrl + INDEXES_SERVER_PATH + INDEX_API_PATH + "?time=" + t + "&deviceId=" + deviceId + "&channel=" + channel + "&stream=" + stream + "&astrictMinTime=" + begin + "&astrictMaxTime=" + end + "&userId=" + userId;
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		Request request = builder.build();
		ObsOkhttpManager.okHttpClient.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				ObsPlayer.this.currentFile = null;
				listener.retObsFile(null);
			}

			@Override
			public void onResponse(Call call, Response response)
				throws IOException
			{
				String json = response.body().string();
				DebugLog.error("core_", "IFrame");
				OBS_FILE file = ObsJsonParser.parseFile(json);
				ObsPlayer.this.currentFile = file;
				listener.retObsFile(file);
			}
		});
	}

	/**
	 * Finds the file by equal beginTime. Both a null argument and no match give 0, so playback
	 * then starts from the first file.
	 */
	private int indexOfFile(OBS_FILE file) {
		int index = 0;
		if (file == null) {
			return index;
		}
		for (int i = 0; i < fileList.size(); i++) {
			if (fileList.get(i).beginTime == file.beginTime) {
				index = i;
				break;
			}
		}
		return index;
	}


	/**
	 * The calendar response is reduced to a per-day mask by buildMonthMask and reported; a failed
	 * request reports null.
	 */
	public void queryCalendar(final String time, String utc, String deviceId, String channel, String userId, String stream, final ObsRetListener listener) {

		String url = baseUrl + INDEXES_SERVER_PATH + CALENDAR_API_PATH + "?time=" + time + "&utc=" + utc + "&deviceId=" + deviceId + "&channel=" + channel + "&stream=" + stream;
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		builder.get();
		Request request = builder.build();
		ObsOkhttpManager.okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				listener.getInfoByMonth(null);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String json = response.body().string();
				List<String> lstDate = ObsJsonParser.parseTimeList(json);
				String month = buildMonthMask(lstDate, time);
				listener.getInfoByMonth(month);
			}
		});
	}

	/**
	 * Builds one character per day of the month given as year-month in time, '1' where that date
	 * appears in dates and '0' elsewhere. Example: for a 30-day month whose list holds day 01 and
	 * day 03, the result is "101" followed by 27 zeros. The month text is reused as given, so it
	 * must match the format used in dates.
	 */
	public String buildMonthMask(List<String> dates, String time) {
		if (dates == null || dates.size() == 0) {
			return null;
		}
		StringBuilder newBuilder = new StringBuilder();
		String year = time.split("-")[0];
		String month = time.split("-")[1];
		int daysInMonth = TimeUtils.daysInMonth(Integer.parseInt(year), Integer.parseInt(month));
		int i = 0;
		while (i < daysInMonth) {
			if (dates.contains(year + "-" + month + "-" + String.format("%02d", new Object[] { Integer.valueOf(i + 1) }))) {
				newBuilder.append("1");
			} else {
				newBuilder.append("0");
			}
			i++;
		}
		return newBuilder.toString();
	}

	/**
	 * Only arms recording; the file is opened by the next frame in onReadStream.
	 */
	public void setRecordPath(String savePath ){
		isRecording = true;
		recordFilePath = savePath;
	}

	/**
	 * Every frame is flushed at once, so data already written stays in the file if playback stops
	 * abruptly.
	 */
	private void writeRecordData(byte[] data){
		if (fileOutput == null) {
			return;
		}
		try {
			fileOutput.write(data);
			fileOutput.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Creates the file if needed, then copies the stream in 1024-byte reads, replacing any
	 * existing content; a null stream leaves an empty file behind.
	 */
	public static void saveStream(String savePath,InputStream in) {
		File file = new File(savePath);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(in==null){
			return;
		}
		DataInputStream inputStream = null;
		FileOutputStream fos = null;
		try {
			inputStream = new DataInputStream(in);
			fos = new FileOutputStream(file);
			final byte[] buf = new byte[1024];
			int read = 0;
			while((read=inputStream.read(buf))>0){//是inputStream而不是in !!!
				fos.write(buf,0,read);
			}
			inputStream.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 根据采样率、声道和位宽初始化audiotrack。
	 */
	public synchronized boolean initAudioTrack(int frequency, int channel, int sampBit) {
		if (!isAudioTrackStarted) {
			int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
			if (channel == 1) {
				channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
			} else {
				channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
			}
			int encodingBitrate = AudioFormat.ENCODING_PCM_8BIT;
			if (sampBit == 1) {
				encodingBitrate = AudioFormat.ENCODING_PCM_16BIT;
			} else {
				encodingBitrate = AudioFormat.ENCODING_PCM_8BIT;
			}
			int minSize = AudioTrack.getMinBufferSize(frequency, channelConfig, encodingBitrate);
			// getMinBufferSize reports unusable arguments as -2 and other failures as -1.
			if (-2 == minSize || -1 == minSize) {
				return false;
			}
			try {
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, channelConfig, encodingBitrate, minSize, AudioTrack.MODE_STREAM);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			}
			audioTrack.play();
			isAudioTrackStarted = true;
			return true;
		}
		return false;
	}
	/**
	 * Converter progress callback. Progress is forwarded only for indexes this player started, and
	 * at exactly 100 the cleanup runs on the shared pool.
	 */
	public void onConvertProgress(final int index, double progress, final String srcPath, final String dstPath) {
		DebugLog.warn("onProgress_","index:"+index + " progress:"+progress);
		if(convertingIndexes==null||!convertingIndexes.contains(index)){
			return;
		}
		if(convertListener!=null){
			convertListener.onProgress((int)progress);
		}
		if (progress == 100 && srcPath != null && dstPath != null) {
			Runnable r = new Runnable() {
				@Override
				public void run() {
					// The converter is destroyed first, and the source is deleted only if the MP4
					// exists; success is reported only then, and no failure is reported if the MP4
					// is missing.
					int destroy = Mp4V2Converter.destroy(index);
					convertingIndexes.remove(index);
					DebugLog.error("onProgress_","destroy:"+destroy);
					File mp4 = new File(dstPath);
					if (mp4.exists()) {
						File file = new File(srcPath);
						if (file.exists()) {
							file.delete();
						}
						DebugLog.debug("core","prv_delete" + srcPath);
						if(convertListener!=null){
							convertListener.onSuccess(dstPath);
						}
					}
				}
			};
			DevicesManage.getInstance().cachedThreadPool.execute(r);
		}
	}
	public void setConvertListener(OnMp4ConvertOver listener) {
		convertListener = listener;
	}
	/**
	 * Downloads one whole object to a local file on its own thread; obsClient must already exist.
	 */
	private class ObsFileDownloader extends Thread {
		private String objectKey = "";
		private String savePath = "";

		public ObsFileDownloader(String objectKey, String savePath) {
			this.objectKey = objectKey;
			this.savePath = savePath;
		}

		@Override
		public void run() {
			super.run();
			InputStream content = obsClient.getObject(obsBucket, objectKey).getObjectContent();
			if (content != null) {
				saveStream(savePath, content);
			}
		}
	}
	/**
	 * Paces and plays queued audio; it is started once by initPlayer and stopped through
	 * isThreadRunning.
	 */
	class AudioPlayThread implements Runnable {
		/**
		 * Holds eight 640-byte decoded packets before it must be written out.
		 */
		byte[] pcmBuffer = new byte[5120];
		byte[] decodedBuffer = new byte[640];
		private int bufferOffset;
		private byte[] avBuffer = new byte[1];
		private int[] decodeState = new int[1];
		private long lastPts = 0;
		private long lastTime = 0;
		private long remainTime = 0;
		private long timeUsed = 0;
		private int lastFrameNo = 0;
		private long sleepTime = 0;

		AudioPlayThread() {
		}

		/**
		 * Called from stopPlay and stopAll so the next frame is not paced against timestamps from
		 * the previous session.
		 */
		public void resetTiming() {
			lastPts = 0;
			lastTime = 0;
			remainTime = 0;
			timeUsed = 0;
			lastFrameNo = 0;
			sleepTime = 0;
		}

		/**
		 * The queue is emptied at start so audio queued before the thread ran is dropped.
		 */
		public void run() {
			videoFifo.clear();
			// 连续空闲超过100次后改为每秒检查一次
			int emptyCount = 0;
			boolean bAudioInit = true;
			VideoNodeByProtocol nodeProtocolAudio;
			while (isThreadRunning) {
				if(videoFifo.isEmpty()){
					// emptyCount is reset after any non-empty pass, so a single frame brings back
					// the fast 20 ms polling.
					if (emptyCount > 100) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						emptyCount++;
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					continue;
				}
				// While paused with data waiting, the loop spins without sleeping and keeps the
				// queue intact.
				if (isPaused) {
					continue;
				}
				nodeProtocolAudio = videoFifo.poll();
				if (nodeProtocolAudio != null) {
					if (isAudioEnabled) {
						// bAudioInit stays true until initAudioTrack succeeds, so setup is retried
						// on every frame until then; the call asks for 8000 Hz, mono, 16-bit.
						if (bAudioInit && initAudioTrack(8000, 0, 1)) {
							audioTrack.play();
							bAudioInit = false;
						}
						long pts = 0;
						long pts_s = nodeProtocolAudio.m_header.tv_sec;
						long pts_us = nodeProtocolAudio.m_header.tv_msec;
						// tv_msec is divided by 1000, so it is taken in microseconds; 5 s and
						// 40000 give 5040 ms.
						pts = pts_s * 1000 + pts_us / 1000;
						long ptsDiff = pts - lastPts;
						int frameNo = nodeProtocolAudio.m_header.frameno;
						// A gap in frame numbers or a jump over one second is not waited for, so
						// playback resumes at once after a skip.
						if (frameNo != lastFrameNo + 1 || ptsDiff > 1000) {
							ptsDiff = 0;
						}
						long curTime = System.currentTimeMillis();
						// Time spent since the last frame, excluding the previous sleep; values
						// over a second become 40.
						timeUsed = curTime - lastTime - sleepTime;
						lastTime = curTime;
						if (timeUsed > 1000) {
							timeUsed = 40;
						}
						DebugLog.warn("core_","audio:frameInterval:" + ptsDiff + " remainTime:" + remainTime + " timeUsed:" + timeUsed);
						// Example: frames 40 ms apart, 10 ms used and nothing carried over give a
						// 30 ms sleep. If 50 ms were used, 10 ms is carried into remainTime and
						// shortens the next wait.
						if (ptsDiff > timeUsed + remainTime) {
							sleepTime = (ptsDiff - timeUsed - remainTime);
							try {
								Thread.sleep(sleepTime);
								DebugLog.error("core_","audio:sleep time:"+sleepTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							remainTime = 0;
						} else {
							remainTime = (timeUsed + remainTime - ptsDiff);
							sleepTime = 0;
							if (remainTime > 1000) {
								remainTime = 0;
							}
						}
						int audioDataLength = nodeProtocolAudio.nAVDataSize;
						if (avBuffer.length != audioDataLength) {
							avBuffer = new byte[audioDataLength];
						}
						avBuffer = nodeProtocolAudio.pAVData;
						playAudioFrame(ConstantsCore.ZWP2P_CODECID.AUDIO_G711U, avBuffer, audioDataLength);
						lastPts = pts;
						lastFrameNo = frameNo;
					}
				}
				emptyCount = 0;
			}
			releaseAudioTrack();
			Log.e("ObsPlayManager","---ThreadPlayAudio is exit.");
		}

		/**
		 * Splits data into whole 320-byte G.711 packets, each decoding to 640 PCM bytes. Each
		 * packet is first copied to the front of data and decoded from there. Example: 1000 bytes
		 * give 3 packets and 1920 PCM bytes, and the last 40 bytes are ignored.
		 */
		private void playAudioFrame(int codecType, byte[] data, int audioDataLen) {
			int cnt;
			if (codecType == ConstantsCore.ZWP2P_CODECID.AUDIO_G711U || codecType == ConstantsCore.ZWP2P_CODECID.AUDIO_G711A) {
				cnt = data.length;
				DebugLog.info("core_","nAudioDataSize:" + cnt);
				bufferOffset = 0;
				Arrays.fill(decodeState, 0);
				int nPacketCount = cnt / 320;
				for (int i = 0; i < nPacketCount; i++) {
					System.arraycopy(data, i * 320,data, 0, 320);
					if (codecType == ConstantsCore.ZWP2P_CODECID.AUDIO_G711A) {
						AdpcmCodec.G711A_AudioDecode(decodedBuffer, decodeState, data, 320);
					} else if(codecType == ConstantsCore.ZWP2P_CODECID.AUDIO_G711U){
						AdpcmCodec.G711U_AudioDecode(decodedBuffer, decodeState, data, 320);
					}
					// Writes the buffer out before a ninth packet would overflow the 5120 bytes;
					// the rest is written after the loop.
					if (bufferOffset + 640 > pcmBuffer.length) {
						audioTrack.write(pcmBuffer, 0, bufferOffset);
						bufferOffset = 0;
					}
					System.arraycopy(decodedBuffer, 0, pcmBuffer, 0 + bufferOffset, 640);
					bufferOffset += 640;
				}
				audioTrack.write(pcmBuffer, 0, bufferOffset);
			}
		}

	}
	/**
	 * Streams the files in fileList through the parser in 51200-byte ranged requests, starting at
	 * currentFile's offset and moving to the next file when one is finished.
	 */
	private class ObsDownloadThread extends Thread
	{
		public boolean isRunning = true;
		private int curIndex = 0;
		private long lastPos = 0;
		private long readIndex = 0;
		private boolean isNewFile = true;
		private boolean isObsReady  = false;
		private List<OBS_FILE> files;
		public ObsDownloadThread(List<OBS_FILE> files) {
			this.files = files;
			// currentFile must be non-null, or reading pos throws here.
			curIndex = indexOfFile(currentFile);
			readIndex = currentFile.pos;

			DebugLog.error("core_","download thread begin: curIndex:" + curIndex + " readIndex:" + readIndex);
		}

		public void run()
		{
			while (this.isRunning)
			{
				if (!isDownloadEnabled)
				{
					try {
						sleep(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					// Until a client exists, auth is requested again every 200 ms and no data is
					// fetched.
					if (!isObsReady) {
						if (obsClient == null) {
							requestObsAuth();
							try {
								sleep(200L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}else{
							isObsReady = true;
						}
					}
					final OBS_FILE file = this.files.get(curIndex);
					// The end offset is fixed once per file. The last listed file stops at its pos
					// when that is non-zero; every other file, and a last file with pos 0, runs to
					// its final byte.
					if(isNewFile) {
						if(curIndex == this.files.size() -1  ) { //如果是当前的结束文件
							if(file.pos != 0 ) { //从中间时间断开
								lastPos = file.pos;
							} else { //从头上断开
								lastPos = file.size - 1;
							}
						}else {//当天的结束文件或者非当天文件直接下载到最后一帧
							lastPos = file.size - 1;
						}
						isNewFile = false;
					}

					GetObjectRequest request = new GetObjectRequest(ObsPlayer.this.obsBucket, file.fileUrl);
					// Ranges are inclusive. Example: from 0 with lastPos 100000 the first request
					// is 0..51199 and readIndex becomes 51200; then 51200+51199 reaches past
					// 100000, so the request ends at 100000 and the next file starts at offset 0.
					request.setRangeStart(readIndex);
					if (readIndex + 51199L >= lastPos)
					{
						readIndex = lastPos;
						request.setRangeEnd(readIndex);
						curIndex += 1;
						DebugLog.warn("download_","obs downloadcurIndex:"+curIndex);
						readIndex = 0;
						isNewFile =true;
					}else{
						request.setRangeEnd(readIndex + 51199L);
						readIndex += 51200L;
					}
					ObsObject obsObject = null;
					try
					{
						obsObject = obsClient.getObject(request);
					}
					catch (ObsException e)
					{
						DebugLog.warn("core_","obs download error. index:" + curIndex+"responsecode:"+ e.getResponseCode()+"e:"+e.toString());
						// A 403 or 404 skips to the next file and restarts the parser; any other
						// storage error ends the thread.
						if (!"403".equals(e.getErrorCode()) && (404 != e.getResponseCode()) && (403 != e.getResponseCode()))
						{
							DebugLog.error("core_","obs download break curIndex:" + curIndex);
							return;
						}else{
							// isNewFile is already true if this request was the file's last chunk,
							// which already advanced curIndex, so it is not advanced twice.
							if (!isNewFile) {
								curIndex += 1;
							}
							readIndex = 0;
							isNewFile =true;
							if (this.curIndex > this.files.size() - 1)
							{
								DebugLog.warn("core_","obs download break curIndex:" + curIndex);
								return;
							}
							restartStreamParse();
							continue;
						}
					}
					// The whole chunk is read into memory before being fed to the parser, so the
					// parser sees each range as one input call.
					InputStream is = obsObject.getObjectContent();
					try
					{
						ByteArrayOutputStream bos = new ByteArrayOutputStream();

						byte[] b = new byte[1024];
						int n;
						while ((n = is.read(b)) != -1)
						{
							bos.write(b, 0, n);
						}
						byte[] outData = bos.toByteArray();
						bos.close();
						is.close();

						inputStreamData(outData, outData.length);
						DebugLog.info("core_","obs download: : curIndex:" + curIndex + " next readIndex:" + readIndex + " lastPos" + lastPos + " file:" + file.fileUrl + " download:" + outData.length);
						// curIndex passes the end right after the last file's final chunk is fed,
						// which ends the thread normally.
						if (curIndex > files.size() - 1)
						{
							DebugLog.error("core_","obs download break curIndex:" + curIndex);
							return;
						}
						try
						{
							sleep(10L);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					catch (IOException e)
					{
						DebugLog.error("core_","obs download error. index:" + curIndex + " readIndex:" + readIndex);
						if (curIndex > files.size() - 1)
						{
							return;
						}
					}
					finally
					{
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Decodes one key's frames in order from its own queue, paces them by timestamp and passes the
	 * YUV output to listeners; it exits when isRunning is cleared.
	 */
	class VideoDecodeThread extends Thread {
		boolean isRunning = false;
		private int width = 0;
		private int height = 0;
		private int[] outInfo = new int[4];
		private IAVListener listener;
		private byte[] yuvBuffer = new byte[0];
		private boolean needKeyFrame = false;
		private long startTime = 0L;
		private long decodeEndTime = 0L;
		private int sleepMs = 0;
		private int remainTime = 0;
		private int sleepTime = 0;
		private long ptsMs = 0L;
		private long lastPts = 0L;
		private int lastFrameNo = 0;
		private int location;
		private String handleKey;
		private String listenerKey;
		private int tvSec;
		private int tvMsec;
		private int frameType;
		private int mediaLength;
		private int decodeResult;
		private long frameInterval;
		private long lastFpsTime;
		private long bytesCounter;
		private long currentTime;
		private int timeUsed;
		private int[] spsSize = new int[2];
		private int decodeRet = -1;
		private Integer heightBoxed = Integer.valueOf(0);
		private Integer widthBoxed = Integer.valueOf(0);
		private int[] spsInfo = new int[3];
		private int fps = 0;
		private String key;
		private String deviceId;
		private VideoProtocolBuffer fifo;
		private int channel;
		private int failCount = 0;

		/**
		 * The thread is marked running here, before start, so a stopThread call made before run
		 * still ends the loop.
		 */
		public VideoDecodeThread(String key, String deviceId, int channel, int fifoSize) {
			this.fifo = new VideoProtocolBuffer(fifoSize);
			this.key = new String(key);
			this.deviceId = new String(deviceId);
			this.channel = channel;
			enable();
		}

		/**
		 * Only the H.265 table entry for this slot is freed here, and it is marked -1 only when
		 * delete returns 0.
		 */
		private void releaseDecoder() {
			if (location < 0) {
				Log.e("ReleaseDecode", " key=" + key + " m_location=" + location);
			} else {
				if (ConstantsCore.m_nInitH265DecoderMore[location] != -1) {
					int del = HWH265_APIs.delete(location);
					if (del == 0) {
						ConstantsCore.m_nInitH265DecoderMore[location] = -1;
						Log.e(TAG, "销毁H265解码器：" + key + "  " + location);
					}
				}
			}
		}

		public void stopThread() {
			isRunning = false;
		}

		public void release() {
			fifo.clear();
			fifo = null;
			yuvBuffer = null;
		}

		public void run() {
			// Waits in 50 ms steps until allocateDecodeSlot has assigned this key a slot, which
			// then names the decoder for this thread.
			while (keySlots.get(key) == null) {
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			location = keySlots.get(key);
			handleKey = String.valueOf(location);
			// A second listener key for the whole device, so one listener can receive frames from
			// every channel.
			listenerKey = deviceId + "_10000";
			lastFpsTime = System.currentTimeMillis();
			bytesCounter = 0;
			boolean bEmpty = true;
			boolean bKeyFrame = true;
			VideoNodeByProtocol node = null;
			while (isRunning) {
				try {
					if (fifo.isEmpty()) {
						sleep(20);
						DebugLog.info("test_decode"," m_fifoVideo.isEmpty()= true "+"enabedownload"+isDownloadEnabled);
						continue;
					}
					// Start-up phase: nodes are polled and dropped until an I-frame arrives and is
					// decoded, then decoding waits until at least 3 nodes are queued.
					if(bEmpty){//初始化正好是I帧
						if(bKeyFrame) {
							node = fifo.poll();
							if (node.m_header.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
								decodeFrame(node.m_header, node.pAVData, node.nAVDataSize);
								bKeyFrame = false;
							}
							continue;
						} else {
							if (fifo.getSize() < 3) {
								sleep(20);
								continue;
							}
							bEmpty = false;
						}
					}
					if (isPlayback) {
						DebugLog.info("core_","m_fifoVideo.getSize:" + fifo.getSize() + " " + isDownloadEnabled);
						// Hysteresis between 200 and 30 queued nodes keeps downloading from
						// toggling on every frame; it applies only during playback.
						if (fifo.getSize() >= 200) {
							isDownloadEnabled = false;
							DebugLog.warn("core_","obs >= enableObsDownload" + isDownloadEnabled);
						} else if (fifo.getSize() <= 30) {
							isDownloadEnabled = true;
							DebugLog.warn("core_","obs >= enableObsDownload" + isDownloadEnabled);
						}
						if (isPaused) {
							sleep(200);
							continue;
						}
					}
					node = fifo.poll();
					if(node!=null){
						decodeFrame(node.m_header, node.pAVData, node.nAVDataSize);
					}

				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

			this.releaseDecoder();
			this.release();
		}
		public void enable() {
			isRunning = true;
		}
		/**
		 * Shared by both codecs: it updates a throughput figure, decodes, then sleeps to match
		 * timestamp gaps before dispatching.
		 */
		private void decodeFrame(RealMediaHeader header, byte[] pAVData, int nAVDataSize) {
			tvSec = header.tv_sec;
			tvMsec = header.tv_msec;
			ptsMs = (tvSec * 1000L + tvMsec / 1000L);
			currentTime = System.currentTimeMillis();
			frameInterval = currentTime - lastFpsTime;
			if (frameInterval >= 1000) {
				// Despite the field name this is kilobytes per second over a window of at least
				// one second; 512000 bytes over 1000 ms gives 500.
				fps = (int) ((bytesCounter * 1000) / 1024 / frameInterval);
				lastFpsTime = currentTime;
				bytesCounter = 0;
			} else {
				bytesCounter += nAVDataSize;
			}
			frameType = header.frametype;
			DebugLog.warn("core_","doVideoData frameNo:" + header.frameno + "frameType:" + header.frametype + "codec:" + header.codec_id);
			switch (header.codec_id) {
				case ConstantsCore.ZWP2P_CODECID.VIDEO_H264: {
					// After a decode failure only an I-frame is accepted, so decoding never
					// resumes from a frame that depends on lost data.
					if (!needKeyFrame || frameType == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
						needKeyFrame = false;
						mediaLength = header.media_length;
						if (mediaLength > 0) {
							try {
								//首帧，解析图片大小
								if (frameType == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
									int[] spsFlag = spsInfo;
									int res = HWH265_GetWidth_APIs.getSpsInfoFromFrame(pAVData, nAVDataSize, spsFlag, ConstantsCore.ZWP2P_CODECID.VIDEO_H264);
									heightBoxed = spsFlag[0];
									widthBoxed = spsFlag[1];
									int type = spsFlag[2];
									if (res >= 0) {
										Arrays.fill(spsSize, 0);
										HWH265_GetWidth_APIs.h264ParseSequenceParameterSet(pAVData, widthBoxed, spsSize, heightBoxed);
										width = spsSize[0];
										height = spsSize[1];
									}
									if (lastPts == 0) {
										startTime = System.currentTimeMillis();
									}
									// If the I-frame's size cannot be read, 1920x1080 is assumed
									// so a buffer can still be sized.
									if (width <= 0 || height <= 0) {
										width = 1920;
										height = 1080;
									}
								}
								//目前缓冲区里面及丢帧丢到I帧了
								if (header.frameno != (lastFrameNo + 1) && lastFrameNo != 0) {
									DebugLog.warn("core_","丢帧或窜帧后从I帧开始解码m_nLastFrameNo:" + lastFrameNo + "cur frameno:" + header.frameno + "frametype:" + header.frametype + "key:" + key);
									if (frameType != ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
										break;
									}
								}
								if (width <= 0 || height <= 0) {
									break;
								}
								// Size of a YUV 4:2:0 picture; 1920x1080 needs 3110400 bytes.
								int yuvSize = width * height * 3 / 2;
								// 如果帧尺寸变动，重新分配内存
								if (yuvBuffer.length != yuvSize) {
									yuvBuffer = new byte[yuvSize];
								}
								decodeRet = FfmpegIF.DecodingNewYUVWithStringChannel(handleKey, yuvBuffer, yuvSize, pAVData, mediaLength, outInfo);
								if (decodeRet <= 0) {
									mediaLength = 0;
									needKeyFrame = true;
									failCount++;
									// 连续解码失败5次后重建解码器
									if (failCount >= 5) {
										FfmpegIF.DecodeReleaseWithStringChannel(handleKey);
										ConstantsCore.m_nInitH264DecoderMore[location] = FfmpegIF.DecodeInitWithStringChannel(handleKey, 640, 360, 28);
									}
									break;
								}
								failCount = 0;
								// Later buffer sizing follows the size the decoder reports rather
								// than the parsed one.
								if (width != outInfo[0] || height != outInfo[1]) {
									width = outInfo[0];
									height = outInfo[1];
								}
								decodeEndTime = System.currentTimeMillis();
								// Example: timestamps 40 ms apart, 15 ms of work since the last
								// start and nothing carried over give a 25 ms sleep; a gap, a
								// non-positive step or a step over a second falls back to 40 ms or
								// no wait.
								if (lastPts != 0) {
									sleepTime = (int) (ptsMs - lastPts);
									if (sleepTime <= 0) {
										sleepTime = 40;
									}
								}
								if (lastPts == 0 || sleepTime > 1000) {
									sleepTime = 40;
								}

								if (header.frameno != (lastFrameNo + 1)) {
									sleepTime = 0;
									remainTime = 0;
								}

								lastFrameNo = header.frameno;
								lastPts = ptsMs;
								timeUsed = (int) (decodeEndTime - startTime - sleepMs);
								if (timeUsed > 1000) {
									timeUsed = 40;
								}
								startTime = System.currentTimeMillis();
								if (sleepTime > timeUsed + remainTime) {
									sleepMs = sleepTime - timeUsed - remainTime;
									sleep(sleepMs);
									DebugLog.warn("core_","obs_playback_m_nReSleepTime" + sleepMs + " m_nSleepTime:" + sleepTime + " nTimeUsed:" + timeUsed + " m_nRemainTime:" + remainTime);
									remainTime = 0;
								} else {
									remainTime = timeUsed + remainTime - sleepTime;
									sleepMs = 0;
									DebugLog.info("core_","obs_playback_m_nRemainTime" + remainTime + " nTimeUsed:" + timeUsed + " m_nRemainTime:" + remainTime + " m_nSleepTime:" + sleepTime);
									if (remainTime > 1000) {
										remainTime = 0;
									}
								}

								dispatchFrame(deviceId, channel, pAVData, mediaLength, frameType, width, height, 0, ConstantsCore.ZWP2P_CODECID.VIDEO_H264, tvSec, (byte) 0, fps, yuvBuffer);
							} catch (Exception e) {
								Log.e(TAG, e.toString(), e);
							}
						}
					}
					break;
				}
				case ConstantsCore.ZWP2P_CODECID.VIDEO_H265: {
					// Before this slot has an H.265 decoder, only an I-frame can create one, so
					// earlier frames are logged and dropped.
					if (ConstantsCore.m_nInitH265DecoderMore[location] == -1 && frameType != ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
						Log.e(TAG, "clear not I frame data key=" + key + ",framteType=" + frameType);
					} else if (!needKeyFrame || frameType == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
						needKeyFrame = false;
						//首帧，解析图片大小，需要重新生成帧缓冲区
						if (frameType == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
							int[] spsFlag = spsInfo;
							HWH265_GetWidth_APIs.getSpsInfoFromFrame(pAVData, nAVDataSize, spsFlag, ConstantsCore.ZWP2P_CODECID.VIDEO_H265);//取长宽高
							heightBoxed = spsFlag[0];
							widthBoxed = spsFlag[1];
							int type = spsFlag[2];

							Arrays.fill(spsSize, 0);
							HWH265_GetWidth_APIs.h265ParseSequenceParameterSet(pAVData, widthBoxed, spsSize, heightBoxed);
							if (ConstantsCore.m_nInitH265DecoderMore[location] == -1) {
								ConstantsCore.m_nInitH265DecoderMore[location] = HWH265_APIs.createWithChannel(location, spsSize[0],
										spsSize[1]);
								width = spsSize[0];
								height = spsSize[1];
							} else {
								// A changed picture size deletes and re-creates the slot's decoder
								// at the new size before decoding.
								if (spsSize[0] != width
										|| spsSize[1] != height) {
									HWH265_APIs.delete(location);
									ConstantsCore.m_nInitH265DecoderMore[location] = -1;
									ConstantsCore.m_nInitH265DecoderMore[location] = HWH265_APIs.createWithChannel(location,
											spsSize[0], spsSize[1]);
									width = spsSize[0];
									height = spsSize[1];
								}
							}
							if (lastPts == 0) {
								startTime = System.currentTimeMillis();
							}
						}

						//目前缓冲区里面及丢帧丢到I帧了
						if (header.frameno != (lastFrameNo + 1) && lastFrameNo != 0) {
							DebugLog.warn("core_","丢帧或窜帧后从I帧开始解码m_nLastFrameNo:" + lastFrameNo + "cur frameno:" + header.frameno + "frametype:" + header.frametype + "key:" + key);
							if (frameType != ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
								break;
							}
						}
						mediaLength = header.media_length;
						if (mediaLength > 0) {
							try {
								if (width <= 0 || height <= 0) {//还没读取到I帧
									break;
								}
								int yuvSize = width * height * 3 / 2;
								// 如果帧尺寸变动，重新分配内存
								if (yuvBuffer.length != yuvSize) {
									yuvBuffer = new byte[yuvSize];
								}
								decodeResult = HWH265_APIs.decodeAU(location, pAVData, mediaLength,
										yuvBuffer, yuvSize, outInfo);
								if (decodeResult <= 0) {
									Log.e("test_decode", "retH265 no decode data");
									mediaLength = 0;
									needKeyFrame = true;
									break;
								}
								// Output whose size differs from the expected size is not
								// dispatched.
								if (outInfo[0] > 0) {
									if (width != outInfo[0] || height != outInfo[1]) {
										Log.e(TAG,"bmp width and height,change=" + outInfo[2]);
										break;
									}
								}
								decodeEndTime = System.currentTimeMillis();
								if (lastPts != 0) {
									sleepTime = (int) (ptsMs - lastPts);
									if (sleepTime <= 0) {
										sleepTime = 40;
									}
								}
								if (lastPts == 0 || sleepTime > 1000) {
									sleepTime = 40;
								}


								if (header.getFrameno() != (lastFrameNo + 1)) {
									sleepTime = 0;
									remainTime = 0;
								}

								lastFrameNo = header.getFrameno();
								lastPts = ptsMs;
								timeUsed = (int) (decodeEndTime - startTime - sleepMs);
								if (timeUsed > 1000) {
									timeUsed = 40;
								}
								startTime = decodeEndTime;
								if (sleepTime > timeUsed + remainTime) {
									sleepMs = sleepTime - timeUsed - remainTime;
									sleep(sleepMs);
									remainTime = 0;
									DebugLog.warn("core_","obs sleepTime:"+ sleepMs);
								} else {
									remainTime = timeUsed + remainTime - sleepTime;
									sleepMs = 0;
									if (remainTime > 1000) {
										remainTime = 0;
									}
								}

								dispatchFrame(deviceId, channel, pAVData, mediaLength, frameType, width, height, 0, ConstantsCore.ZWP2P_CODECID.VIDEO_H265, tvSec, (byte) 0, fps, yuvBuffer);
							} catch (Exception e) {
								Log.e(TAG, e.toString(), e);
							}
							mediaLength = 0;
						}
					}
					break;
				}
			}
		}
		/**
		 * Each frame goes to the listener for this thread's key and to the device-wide listener,
		 * if either is registered; both receive the same YUV buffer, which is reused for the next
		 * frame.
		 */
		public void dispatchFrame(String deviceId, int channel,byte[] data, int length,int frameType,int width,
								  int height,
								  int orientation,
								  int videoCodecType,
								  int frameTime,
								  byte frameFlag,
								  int frameRate,
								  byte[] yuvData ) {
			listener = avListeners.get(key);
			if (listener != null) {
				listener.updateMoreDataAVInfoDate(deviceId,channel, frameTime, frameFlag);
				listener.updateMoreYUVFrame(deviceId, channel,yuvData, width, height, frameRate,key);
			}
			listener = avListeners.get(listenerKey);
			if (listener != null) {
				listener.updateMoreDataAVInfoDate(deviceId, channel,frameTime, frameFlag);
				listener.updateMoreYUVFrame(deviceId, channel,yuvData, width, height, frameRate,key);
			}
		}

	}
}
