package com.welteren.gcd10000.core.device;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.welteren.core.AdpcmCodec;
import com.welteren.core.FfmpegIF;
import com.welteren.core.Mp4V2Converter;
import com.welteren.core.utils.PublicFunction;
import com.welteren.gcd10000.core.P2PInterface.IAVListener;
import com.welteren.gcd10000.core.P2PInterface.IFileDownloadListener;
import com.welteren.gcd10000.core.P2PInterface.OnMp4ConvertOver;
import com.welteren.gcd10000.core.P2PInterface.OnRecordingListener;
import com.welteren.gcd10000.core.entity.CodeRate;
import com.welteren.gcd10000.core.entity.LocalAudioNode;
import com.welteren.gcd10000.core.entity.RealMediaHeader;
import com.welteren.gcd10000.core.entity.SpeakHeader;
import com.welteren.gcd10000.core.entity.TalkHeader;
import com.welteren.gcd10000.core.entity.VideoNode;
import com.welteren.gcd10000.core.entity.VideoNodeByLocalPlayBack;
import com.welteren.gcd10000.core.global.ConstantsCore;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.gcd10000.core.support.DebugLog;
import com.welteren.gcd10000.core.support.LogWriter;
import com.p2p.h265_api.HWH265_APIs;
import com.p2p.h265_api.HWH265_GetWidth_APIs;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;
import com.p2p.protocol.Protocol_APIs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class P2PNewDev {
	private static final String TAG = "P2PNewDev";
	public static final byte PACKET_TYPE_DATA = 2;
	public static final int NO_SESSION = -1;
	public static final int ERROR_CODE = -5000;
	private Class operateClass;
	private Method receiveMethod;
	public static final int MAX_MEMORY_BUFF = (int) ConstantsCore.lMaxMemory;
	public static final int MAX_VIDEO_BUFF = (int) ConstantsCore.lMaxVideoBuff;
	private FileDownloadReader fileDownloader;
	private static P2PNewDev instance = null;
	private OnMp4ConvertOver mp4Listener;
	private Set<Integer> mp4Indexes;
	private static final byte[] CMD_HEADER = LogWriter.intToBytes(ConstantsCore.COMMAND_SYNC_CODE);
	private OnRecordingListener recordingListener;

	 private LinkedHashMap<String, P2PVO> devices = new LinkedHashMap<String, P2PVO>();

	public ConcurrentHashMap<String, VideoDecoder> videoDecoders = new ConcurrentHashMap<String, VideoDecoder>(16);
	public ConcurrentHashMap<String, StreamReader> streamReaders = new ConcurrentHashMap<String, StreamReader>(4);
	public ConcurrentHashMap<String, SpeakReader> speakReaders = new ConcurrentHashMap<String, SpeakReader>(4);
	private NvrAudioPlayer nvrAudioPlayer;
	private boolean isAudioPlayerRunning = false;
	private AudioPlayer audioPlayer = null;
	public boolean isLive = true;
	private boolean isTalking = false;
	private AudioSender audioSender = null;
	private boolean isAudioSending = false;
	private boolean isAudioMuted = false;

	private LocalFileReader localReader = null;

	private boolean isLocalAudioTrackReady = false;
	private boolean isNvrAudioTrackReady = false;
	private RawDataQueue liveAudioQueue = new RawDataQueue();
	private RawDataQueue nvrAudioQueue = new RawDataQueue();
	private RawDataQueue recordAudioQueue = new RawDataQueue();
	private VideoNodeBuffer liveVideoBuffer = new VideoNodeBuffer(10);
	private AudioTrack localAudioTrack = null;
	private AudioTrack nvrAudioTrack = null;
	private boolean isPlayback = false;
	public boolean isSeekPending = false;
	public boolean m_isPlaybackPauseByUser = false;
	public boolean isFileRecording = false;
	public boolean isRecordWithAudio = true;
	public boolean isRecordCallbackOn = false;
	public boolean isFileRecordStarted = false;
	public boolean isStopRequested = false;
	public String recordDid;
	public int recordChannel;
	public String recordPath;
	BufferedOutputStream fileStream;
	public ConcurrentHashMap<String, Integer> channelLocations = new ConcurrentHashMap<>(16);
	public ConcurrentHashMap<String, Integer> locationState = new ConcurrentHashMap<>(4);
	private byte[] cmdBuffer = new byte[1];
	private Set<Integer> channelSet = new HashSet<>();
	private boolean isVideoInitSent = false;
	private boolean isAudioInitSent = false;
	private int videoWidth = 0;
	private int videoHeight = 0;
	public int pendingSpeed = 1;
	private int playSpeed = 1;
	private boolean speedFlagA = false;
	private boolean speedFlagB = false;
	private int audioChannel = -1;

	private ConcurrentHashMap<String, IAVListener> globalAvListeners = new ConcurrentHashMap<String, IAVListener>();

	private boolean isLocalStopRequested = false;
	private boolean isLocalPaused = false;
	private boolean isLocalAudioOn = false;
	private int seekTime = -1;
	private boolean isLocalSeeking = false;
	private AudioNodeQueue localAudioQueue = new AudioNodeQueue();

	public ConcurrentHashMap<String, IFileDownloadListener> fileDownloadListeners = new ConcurrentHashMap<String, IFileDownloadListener>();

	public static P2PNewDev getInstance() {
		if (instance == null) {
			instance = new P2PNewDev();
		}
		return instance;
	}

	private synchronized boolean addMaskLocations(String did, String mask) {
		mask = mask.replace("mask", "");
		int length = mask.length();
		StringBuilder sb = new StringBuilder(25);
		for (int i = 0; i < length; i++) {
			String maskBit = mask.substring(i, i + 1);
			if ("1".equals(maskBit)) {
				sb.setLength(0);
				sb.append(did).append("_").append(i);
				String key = sb.toString();
				if (channelLocations.containsKey(key)) {
					continue;
				}
				if (locationState.get("location") == 16) {
					locationState.put("location", 0);
				}
				int position = locationState.get("location");
				int count = position + 16;
				for (int j = position; j < count; j++) {
					if (!channelLocations.containsValue(j % 16)) {
						channelLocations.put(key, j % 16);
						locationState.put("location", j % 16 + 1);
						DebugLog.error("test_location", " addChannel  key=" + key + " location="
								+ String.valueOf(channelLocations.get(key)));
						break;
					}
				}
			}
		}
		return false;
	}

	private synchronized boolean removeMaskLocations(String did, String mask) {
		mask = mask.replace("mask", "");
		int length = mask.length();
		StringBuilder sb = new StringBuilder(25);
		for (int i = 0; i < length; i++) {
			String maskBit = mask.substring(i, i + 1);
			if ("1".equals(maskBit)) {
				sb.setLength(0);
				sb.append(did).append("_").append(i);
				String string = sb.toString();
				if (channelLocations.containsKey(string)) {
					DebugLog.error(
							"test_location",
							" deleteChannel  key=" + string + " location="
									+ String.valueOf(channelLocations.get(string)) + "  mask= " + mask);
					channelLocations.remove(string);
				}
				if (videoDecoders.containsKey(string)) {
					VideoDecoder decoder = videoDecoders.get(string);
					videoDecoders.remove(string);
					decoder.isRunning = false;
				}

			}

		}

		return false;
	}

	private void closeFileStream() {
		if (fileStream != null) {
			try {
				fileStream.close();
				fileStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	public void clearLiveAudio() {
		if (liveAudioQueue != null) {
			liveAudioQueue.clear();
		}
	}

	public void clearRecordingListener() {
		this.recordingListener = null;
	}

	public void resetRecordState() {
		recordDid = "";
		recordChannel = -1;
		isRecordCallbackOn = false;
		isVideoInitSent = false;
		isAudioInitSent = false;
		videoWidth = 0;
		videoHeight = 0;
	}

	public void requestStopRecord() {
		isStopRequested = true;
	}

	public void requestLocalStop() {
		isLocalStopRequested = true;
	}

	public int getLocalPlayState() {
		if (localReader == null) {
			return 0;
		} else if (!isLocalPaused) {
			return 1;
		} else {
			return 2;
		}
	}

	public int getPlaySpeed() {
		return playSpeed;
	}

	public void resetSpeed() {
		playSpeed = 1;
		pendingSpeed = 1;
		speedFlagB = false;
		speedFlagA = false;
	}

	public int getAudioChannel() {
		return audioChannel;
	}

	public void stopAudioPlayer() {
		if (audioPlayer != null) {
			isAudioPlayerRunning = false;
			audioPlayer = null;
		}
	}

	public void setAudioMuted(boolean isMuted) {
		isAudioMuted = isMuted;
	}

	private synchronized void removeLocation(String did, String channels) {
		if (channels.contains("mask")) {
			removeMaskLocations(did, channels);
		} else {
			String key = did + "_" + channels;
			if (channelLocations.containsKey(key)) {
				DebugLog.error(
						"test_location",
						"  deleteLocation  key=" + key + " location="
								+ String.valueOf(channelLocations.get(key)));
				channelLocations.remove(key);
			}
			VideoDecoder decoder = videoDecoders.get(key);
			if (decoder != null) {
				decoder.isRunning = false;
				videoDecoders.remove(key);
			}

		}
		boolean iscontainsDid = false;
		Set<String> keySet = channelLocations.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (key.contains(did)) {
				iscontainsDid = true;
				break;
			}
		}
		if (!iscontainsDid) {
			StreamReader streamReader = streamReaders.get(did);
			if (streamReader != null) {
				streamReader.isRunning = false;
			}
		}

	}

	public void closeForReconnect(String did) {
		if (!devices.containsKey(did)) {
			return;
		}
		P2PVO vo = devices.get(did);
		int session = vo.handleSession;
		DebugLog.info("reconnectDev_Close", "did: handleSession" + session);
		if (session >= 0) {
			sendPacket(session, 2, null, 0);
			sendPacket(session, 4, null, 0);
			PPCS_APIs.PPCS_Close(session);
			vo.clearData();
		}
	}

	public void setAudioSending(boolean isAudioSending) {
		this.isAudioSending = isAudioSending;
	}

	public void init() {
		locationState.put("location", 0);
		if (audioPlayer == null) {
			isAudioPlayerRunning = true;
			audioPlayer = new AudioPlayer();
			DevicesManage.getInstance().cachedThreadPool.execute(audioPlayer);
		}
		try {
			operateClass = Class.forName("com.welteren.gcd10000.core.global.DevicesOperate");
			receiveMethod = operateClass.getMethod("receiveCommand", String.class, byte[].class);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	private synchronized void addLocation(String did, String channels) {
		// wait until a previous stream reader of this device has finished
		while (streamReaders.containsKey(did) && !streamReaders.get(did).isRunning) {
			try {
				Thread.sleep(150);
				DebugLog.error("test_location", "之前的码流接收线程还没有销毁： " + did);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!streamReaders.containsKey(did)) {
			StreamReader streamReader = new StreamReader(did);
			streamReaders.put(did, streamReader);
			DevicesManage.getInstance().cachedThreadPool.execute(streamReader);
		}

		if (channels.contains("mask")) {
			addMaskLocations(did, channels);
		} else {
			String key = did + "_" + channels;
			if (!channelLocations.containsKey(key)) {
				int position = locationState.get("location");
				int count = position + 16;
				for (int j = position; j < count; j++) {
					if (!channelLocations.containsValue(j % 16)) {
						channelLocations.put(key, j % 16);
						locationState.put("location", j % 16 + 1);
						break;
					}
				}
				DebugLog.error(
						"test_location",
						" addLocation  key=" + key + " location="
								+ String.valueOf(channelLocations.get(key)));
			}
		}
	}

	public int connectDev(String did) {
		P2PVO vo = devices.get(did);
		if (vo == null) {
			vo = new P2PVO();
			vo.did = did;
			devices.put(did, vo);
		}
		int session = vo.handleSession;
		if (session < 0) {
			DebugLog.info("connectDev_", "conn start did:" + did + " session:" + session);
			if (vo.did != null && vo.did.length() > 5
					&& (vo.did.substring(0, 6).contains("NGL") || vo.did.substring(0, 6).contains("NGLS"))) {
				session = PPCS_APIs.PPCS_ConnectByServer(vo.did, (byte) 1, 0, "YOUR_PPCS_INIT_STRING_NGL");
			} else if (vo.did != null && vo.did.length() > 5 && "KYPTP".equalsIgnoreCase(vo.did.substring(0, 5))) {
				session = PPCS_APIs.PPCS_ConnectByServer(vo.did, (byte) 1, 0, "YOUR_PPCS_INIT_STRING_KYPTP");
			} else if (vo.did != null && vo.did.length() > 5 && "SZWAAA".equalsIgnoreCase(vo.did.substring(0, 6))) {
				session = PPCS_APIs.PPCS_ConnectByServer(vo.did, (byte) 1, 0, "YOUR_PPCS_INIT_STRING_SZWAAA");
			} else if (vo.did != null && vo.did.length() > 5 && vo.did.substring(0, 6).contains("IOTB")) {
				session = PPCS_APIs.PPCS_ConnectByServer(vo.did, (byte) 1, 0, "YOUR_PPCS_INIT_STRING_IOTB");
			} else {
				session = PPCS_APIs.PPCS_Connect(vo.did, (byte) 1, 0);
			}
			DebugLog.info("connectDev_", "conn over did:" + did + " session:" + session);
			if (session < 0) {
				return session;
			}
			st_PPCS_Session sInfo = new st_PPCS_Session();
			vo.handleSession = session;
			vo.ppcsSession = sInfo;
			String did2 = vo.did;
			devices.put(did2, vo);

			if (vo.isLoadThread) {
				return 0;
			}

			vo.isLoadThread = true;
			vo.receiveThread = new ReceiveThread(did2);
			DevicesManage.getInstance().cachedThreadPool.execute(vo.receiveThread);
		}
		return 0;
	}

	public synchronized void releaseNvrAudioTrack() {
		if (isNvrAudioTrackReady) {
			if (nvrAudioTrack != null) {
				nvrAudioTrack.stop();
				nvrAudioTrack.release();
				nvrAudioTrack = null;
			}
			isNvrAudioTrackReady = false;
		}
	}

	public void convertToMp4(String src) {
		String dest = src.substring(0, src.lastIndexOf(".")) + ".mp4";
		if (new File(src).length() == 0) {
			if (mp4Listener != null)
				mp4Listener.onFail();
			return;
		}
		int[] ret = Mp4V2Converter.createFile(0, src, dest, 1, 0);
		if (ret == null) {
			if (mp4Listener != null)
				mp4Listener.onFail();
			return;
		}
		DebugLog.info("core_", "mp4 array:" + ret[0] + "/" + ret[1]);
		int index = ret[1];
		if (ret == null || ret[0] != 0) {
			DebugLog.error("core_", "mp4 createFile error:" + ret[0]);
			int destroy = Mp4V2Converter.destroy(index);
			if (mp4Indexes != null) {
				mp4Indexes.remove(index);
			}
			if (mp4Listener != null)
				mp4Listener.onFail();
			DebugLog.error("core_", "mp4 createFile error destroy:" + destroy);
			return;
		}
		if (mp4Indexes == null) {
			mp4Indexes = new HashSet<Integer>();
		}
		mp4Indexes.add(index);
		Mp4V2Converter.getInstance().setSrcPath(src);
		Mp4V2Converter.getInstance().setDesPath(dest);
	}

	public synchronized void releaseLocalAudioTrack() {
		if (isLocalAudioTrackReady) {
			if (localAudioTrack != null) {
				localAudioTrack.stop();
				localAudioTrack.release();
				localAudioTrack = null;
			}
			isLocalAudioTrackReady = false;
		}
	}

	public int getRecordDuration(String videoPath) {
		int duration = -1;
		int startTime = 0;
		int curendTime = 0;
		FileInputStream fis = null;
		FileChannel fc = null;
		try {
			int offset = 19;
			fis = new FileInputStream(videoPath);
			fc = fis.getChannel();
			long fileSize = fc.size();
			long curOffset = offset;
			byte[] headBuf = new byte[28];
			fis.skip(curOffset);
			while (curOffset < fileSize) {
				fis.read(headBuf);
				RealMediaHeader headCore = Protocol_APIs.getLocalPlayHead(headBuf);
				if (headCore == null)
					break;
				fis.skip(headCore.media_length);
				curOffset = curOffset + 28 + headCore.media_length;
				if (startTime == 0 && headCore.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
					startTime = headCore.tv_sec;
				} else if (headCore.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I || headCore.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_P) {
					curendTime = headCore.tv_sec;
				}
			}
			duration = curendTime - startTime;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fc != null) {
				try {
					fc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return duration;
	}

	public synchronized int checkStatus(String did) {
		int iNet = ERROR_CODE;
		P2PVO vo = devices.get(did);
		if (vo == null) {
			return iNet;
		}
		int handleSession = vo.handleSession;
		iNet = PPCS_APIs.PPCS_Check(handleSession, vo.ppcsSession);
		DebugLog.info("checkStatus_", "did:" + did + " session:" + handleSession + " ret:" + iNet);
		return iNet;
	}

	public void stopSpeakReader(String did, boolean withNvrPlayer) {
		if (speakReaders != null) {
			SpeakReader reader = speakReaders.get(did);
			if (reader != null && reader.isRunning) {
				reader.isRunning = false;
			}
		}
		if (withNvrPlayer && nvrAudioPlayer != null && nvrAudioPlayer.isRunning) {
			nvrAudioPlayer.isRunning = false;
		} else {
			isNvrAudioTrackReady = false;
		}
		nvrAudioQueue.clear();
	}

	public void removeGlobalAvListener(String DID, int channel, IAVListener listener) {
		String key = DID + "_" + channel;
		if (globalAvListeners.containsKey(key)) {
			if (listener.equals(globalAvListeners.get(key))) {
				globalAvListeners.remove(key);
			}
		}
	}

	public void setLocalAudioOn(boolean isAudioOn) {
		isLocalAudioOn = isAudioOn;
		if (!isAudioOn) {
			localAudioQueue.clear();
		}
	}

	public void addGlobalAvListener(String DID, int channel, IAVListener listener) {
		String key = DID + "_" + channel;
		if (!globalAvListeners.containsKey(key)) {
			globalAvListeners.put(key, listener);
		} else {
			if (!globalAvListeners.containsValue(listener)) {
				globalAvListeners.put(key, listener);
			}
		}
	}

	public synchronized boolean initNvrAudioTrack(int sampleRateInHz, int channels, int nBit) {
		if (!isNvrAudioTrackReady) {
			int channelConfig = (channels == 1 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO
					: AudioFormat.CHANNEL_CONFIGURATION_MONO);
			int encodingBitrate = (nBit == 1 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT);
			int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, encodingBitrate);
			if (minBufferSize == AudioTrack.ERROR_BAD_VALUE || minBufferSize == AudioTrack.ERROR) {
				return false;
			}
			try {
				nvrAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, channelConfig,
						encodingBitrate, minBufferSize, AudioTrack.MODE_STREAM);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			}
			nvrAudioTrack.play();
			isNvrAudioTrackReady = true;
			return true;
		}
		return false;

	}

	public void setLocalPaused(boolean isLocalPaused) {
		this.isLocalPaused = isLocalPaused;
	}

	public void setAudioChannel(int audioChannel) {
		this.audioChannel = audioChannel;
	}

	public void removeAVListener(String DID, int channel, IAVListener listener) {
		P2PVO vo = devices.get(DID);
		if (vo == null) {
			return;
		}
		String key = DID + "_" + channel;
		ConcurrentHashMap<String, IAVListener> temAvListener = vo.avListeners;
		if (temAvListener.containsKey(key)) {
			if (temAvListener.containsValue(listener)) {
				temAvListener.remove(key);
			}
		}
	}

	public void setLocalSeeking(boolean isLocalSeeking) {
		if (localReader == null) {
			DebugLog.error("setlocalPlaySeek", "没有开始回放");
		} else
			this.isLocalSeeking = isLocalSeeking;
	}

	public void closeDevices(String... dids) {
		if (dids == null)
			return;
		if (dids.length > 0) {
			int len = dids.length;
			for (int index = 0; index < len; index++) {
				if (devices.containsKey(dids[index])) {
					P2PVO vo = devices.get(dids[index]);
					int session = vo.handleSession;
					if (session >= 0) {
						sendPacket(session, 2, null, 0);
						sendPacket(session, 4, null, 0);
						PPCS_APIs.PPCS_Close(session);
						vo.clear();
						devices.remove(vo.did);
					}
				}
			}
		}
	}

	public void startRecordCallback(String did, int selectChn) {
		recordDid = did;
		recordChannel = selectChn;
		isRecordCallbackOn = true;
		isVideoInitSent = false;
		isAudioInitSent = false;
		videoWidth = 0;
		videoHeight = 0;
	}

	public int sendPacket(int session, int packType, byte[] dataBuff, int dataLen) {
		if (dataLen < 0 || packType < 0)
			return ERROR_CODE;
		int reCvLen = dataLen + 8;
		byte[] cmdBuffer = new byte[reCvLen];
		Arrays.fill(cmdBuffer, (byte) 0);
		byte[] ds = LogWriter.intToBytes(dataLen + 4);
		System.arraycopy(ds, 0, cmdBuffer, 0, 4);
		cmdBuffer[3] = 0x03;
		cmdBuffer[4] = (byte) packType;
		cmdBuffer[5] = (byte) (packType >>> 8);

		if (dataBuff != null) {
			cmdBuffer[6] = (byte) dataLen;
			cmdBuffer[7] = (byte) (dataLen >>> 8);
			System.arraycopy(dataBuff, 0, cmdBuffer, 8, dataLen);
		}
		return PPCS_APIs.PPCS_Write(session, PACKET_TYPE_DATA, cmdBuffer, reCvLen);
	}

	public void removeFileDownloadListener(String did, IFileDownloadListener fileDownloadListener) {
		if (fileDownloadListeners.containsKey(did)) {
			if (fileDownloadListeners.containsValue(fileDownloadListener)) {
				fileDownloadListeners.remove(did);
			}
		}
	}

	public void setPlaySpeed(int playSpeed) {
		this.playSpeed = playSpeed;
	}

	public synchronized int sendCommand(String did, int packType, byte[] dataBuff, int dataLen, final String... channels) {
		try {
			DebugLog.info("sendCommand_", "did:" + did + " code:" + packType + " data:" + new String(dataBuff));
		} catch (Exception e) {
			DebugLog.info("sendCommand_", "did:" + did + " code:" + packType);
		}
		P2PVO vo = devices.get(did);
		if (vo == null) {
			return ERROR_CODE;
		}

		if (dataLen < 0 || packType < 0) {
			return ERROR_CODE;
		}
		if (ConstantsCore.eZWP2P_CMD.OPENSTREAM == packType) {
			addLocation(did, channels[0]);
		} else if (ConstantsCore.eZWP2P_CMD.CLOSESTREAM == packType) {
			removeLocation(did, channels[0]);
		} else if (ConstantsCore.eZWP2P_CMD.PLAYBACK_START == packType) {
			isPlayback = true;
			isLive = true;
			addLocation(did, channels[0]);
			try {
				audioChannel = Integer.parseInt(channels[0]);
				DebugLog.error("core_", "audioChannel:" + audioChannel);
			} catch (Exception e) {
			}
		} else if (ConstantsCore.eZWP2P_CMD.PLAYBACK_CLOSE == packType) {
			isPlayback = false;
			isLive = true;
			isSeekPending = false;
			removeLocation(did, channels[0]);
		} else if (ConstantsCore.eZWP2P_CMD.PLAYBACK_SEEK == packType) {
			isPlayback = true;
			isSeekPending = true;
		} else if (ConstantsCore.eZWP2P_CMD.START_TALK == packType) {
			isTalking = true;
			if (audioSender == null || !audioSender.isAlive()) {
				audioSender = new AudioSender();
				audioSender.setName("ThreadSendAudio_" + did);
				audioSender.start();
			}
		} else if (ConstantsCore.eZWP2P_CMD.STOP_TALK == packType) {
			isTalking = false;
		} else if (ConstantsCore.eZWP2P_CMD.START_DOWNLOAD == packType) {
			if (null == fileDownloader) {
				fileDownloader = new FileDownloadReader(did, channels[0]);
				DevicesManage.getInstance().cachedThreadPool.execute(fileDownloader);
			}
		} else if (ConstantsCore.eZWP2P_CMD.STOP_DOWNLOAD == packType) {
			if (null != fileDownloader) {
				fileDownloader.isRunning = false;
				fileDownloader = null;
			}
		} else if (ConstantsCore.eZWP2P_CMD.AUDIOSTART == packType) {
			try {
				audioChannel = Integer.parseInt(channels[0]);
			} catch (Exception e) {
			}
		}
		int cmdLen = dataLen + 16;
		if (cmdBuffer.length < cmdLen) {
			cmdBuffer = new byte[cmdLen];
		}
		Arrays.fill(cmdBuffer, 0, 16, (byte) 0);
		System.arraycopy(CMD_HEADER, 0, cmdBuffer, 0, 4);
		cmdBuffer[4] = (byte) packType;
		cmdBuffer[5] = (byte) (packType >>> 8);
		if (dataBuff != null) {
			byte[] size = LogWriter.intToBytes(dataLen);
			System.arraycopy(size, 0, cmdBuffer, 12, 4);
			System.arraycopy(dataBuff, 0, cmdBuffer, 16, dataLen);
		}
		int iT = PPCS_APIs.PPCS_Write(vo.handleSession, ConstantsCore.CHANNEL_COMMAND, cmdBuffer, cmdLen);
		if (iT < 0) {
			DebugLog.error(TAG, "send command failed,did=" + did + ",ret=" + iT);
		}
		return iT;
	}

	public void startSpeakReader(String did, boolean isNvr) {
		SpeakReader speakReader = new SpeakReader(did, isNvr);
		if (speakReaders != null) {
			speakReaders.put(did, speakReader);
		}
		DevicesManage.getInstance().cachedThreadPool.execute(speakReader);
		if (isNvr) {
			nvrAudioPlayer = new NvrAudioPlayer();
			DevicesManage.getInstance().cachedThreadPool.execute(nvrAudioPlayer);
		}
		isAudioMuted = false;
	}

	public synchronized boolean initLocalAudioTrack(int sampleRateInHz, int channels, int nBit) {
		if (!isLocalAudioTrackReady) {
			int channelConfig = (channels == 1 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO
					: AudioFormat.CHANNEL_CONFIGURATION_MONO);
			int encodingBitrate = (nBit == 1 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT);
			int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, encodingBitrate);
			if (minBufferSize == AudioTrack.ERROR_BAD_VALUE || minBufferSize == AudioTrack.ERROR) {
				return false;
			}
			try {
				localAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, channelConfig,
						encodingBitrate, minBufferSize, AudioTrack.MODE_STREAM);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			}
			localAudioTrack.play();
			isLocalAudioTrackReady = true;
			return true;
		}
		return false;
	}

	private int findHeaderOffset(byte[] buff) {
		String strCode;
		for (int i = 1; i < 29; i++) {
			strCode = Integer.toHexString(PublicFunction.byteToInt(buff, i));
			if ("ff0001a5".equalsIgnoreCase(strCode) || "ff0001a6".equalsIgnoreCase(strCode)) {
				return i;
			}
		}
		return 0;
	}

	public int getRate(String did, int channel) {
		StreamReader streamReader = streamReaders.get(did);
		if (streamReader == null) {
			return 0;
		}
		CodeRate codeRate = streamReader.rates.get(channel);
		if (codeRate != null) {
			return codeRate.getAndSetRate();
		}
		return 0;
	}

	public void setPendingSpeed(String did, int channel, int speed) {
		if (streamReaders != null) {
			if (streamReaders.containsKey(did)) {
				StreamReader streamReader = streamReaders.get(did);
				if (streamReader != null) {
					if (streamReader.isRunning) {
						streamReader.needFlushFifo = true;
						pendingSpeed = speed;
					}
				}
			}
		}
	}

	public void setMp4Listener(OnMp4ConvertOver listener) {
		this.mp4Listener = listener;
	}

	public void setRecordingListener(OnRecordingListener listener) {
		recordingListener = listener;
	}

	public void addAVListener(String DID, int channel, IAVListener listener) {
		P2PVO vo = devices.get(DID);
		if (vo == null) {
			return;
		}
		String key = DID + "_" + channel;
		ConcurrentHashMap<String, IAVListener> temAvListener = vo.avListeners;
		if (!temAvListener.containsKey(key)) {
			temAvListener.put(key, listener);
		} else {
			if (!temAvListener.containsValue(listener)) {
				temAvListener.put(key, listener);
			}
		}
	}

	public void startFileRecord(String did, int selectedChn, String path, boolean isAudio) {
		recordDid = did;
		recordChannel = selectedChn;
		recordPath = path;
		isFileRecording = true;
		isRecordWithAudio = isAudio;
	}

	public void startLocalPlayback(String did, String recordFilePath) {
		if (null == localReader) {
			isLocalStopRequested = false;
			isLocalPaused = false;
			isLocalAudioOn = false;
			seekTime = -1;
			isLocalSeeking = false;
			localAudioQueue.clear();
			localReader = new LocalFileReader(did, recordFilePath);
			localReader.start();
		}
	}

	public void setLocalSeekTime(int second) {
		if (localReader == null) {
			DebugLog.error("test_position", "没有开始回放");
		} else
			this.seekTime = second;
	}

	private void writeFile(String filePath, byte[] data, int off, int count) {
		try {
			if (fileStream == null) {
				fileStream = new BufferedOutputStream(new FileOutputStream(filePath, true));
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		try {
			fileStream.write(data, off, count);
			fileStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void addFileDownloadListener(String did, IFileDownloadListener fileDownloadListener) {
		if (!fileDownloadListeners.containsKey(did)) {
			fileDownloadListeners.put(did, fileDownloadListener);
		} else {
			if (!fileDownloadListeners.containsValue(fileDownloadListener)) {
				fileDownloadListeners.put(did, fileDownloadListener);
			}
		}
	}

	private void pushLiveVideo(RealMediaHeader mediaHeader, byte[] pAVData, int[] dRecvSize) {
		if (null == liveVideoBuffer) {
			liveVideoBuffer = new VideoNodeBuffer(10);
		}
		liveVideoBuffer.offer(new VideoNode(mediaHeader, pAVData, dRecvSize[0]));
		VideoNode node = liveVideoBuffer.poll();
		if (null != node) {
			dispatchVideo(node.m_header, node.pAVData, node.nAVDataSize);
		}
	}

	private void pushRecordAudio(byte[] pAVData, int[] dRecvSize) {
		RealMediaHeader mediaHeader;
		byte[] audioData;
		byte invalidData[];
		int length = dRecvSize[0];
		if (null == recordAudioQueue) {
			recordAudioQueue = new RawDataQueue();
		}
		recordAudioQueue.offer(pAVData, length + 32);
		audioData = recordAudioQueue.poll();
		if (null != audioData) {
			mediaHeader = new RealMediaHeader();
			mediaHeader.setData(audioData);
			if (isRecordCallbackOn && null != recordingListener && !isAudioInitSent && isVideoInitSent) {
				recordingListener.onAudioInit(mediaHeader.codec_id, 1, 8000, 2);
				isAudioInitSent = true;
			}
			int audioLength = audioData.length - 32;
			invalidData = new byte[1];
			byte pCution[] = (1 == audioLength ? invalidData : new byte[audioLength]);
			System.arraycopy(audioData, 32, pCution, 0, audioLength);
			long curTime;
			if (isPlayback) {
				curTime = (mediaHeader.tv_msec + mediaHeader.tv_sec * 1000L) * 1000L;
			} else {
				curTime = (mediaHeader.tv_msec / 1000L + mediaHeader.tv_sec * 1000L) * 1000L;
			}
			if (null != recordingListener && isAudioInitSent) {
				recordingListener.onAudioCallback(mediaHeader.codec_id, 1, 8000, 2, null, pCution, audioLength, curTime);
			}
		}

	}

	private void dispatchVideo(RealMediaHeader info, byte[] buffer, int size) {
		RealMediaHeader header = info;
		byte[] pbuffer = buffer;
		int totalSize = size;
		int nsize = totalSize;
		int frametype;
		int tvsec;
		int tvmsec;
		tvsec = header.tv_sec;
		tvmsec = header.tv_msec;
		frametype = header.frametype;
		long curTime = 0;
		if (isPlayback) {
			curTime = (tvmsec + tvsec * 1000L) * 1000L;
		} else {
			long curTimeMs = tvmsec / 1000;
			curTimeMs += tvsec * 1000L;
			curTime = curTimeMs * 1000;
		}
		Integer width = 0;
		Integer height = 0;
		Integer interlaced_frame = 0;
		int[] pspInfo = new int[3];
		int[] pspSize = new int[2];
		switch (info.codec_id) {
		case ConstantsCore.ZWP2P_CODECID.VIDEO_H265:
			if (frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
				int nRet = HWH265_GetWidth_APIs.getSpsInfoFromFrame(pbuffer, totalSize, pspInfo, ConstantsCore.ZWP2P_CODECID.VIDEO_H265);
				width = pspInfo[0];
				height = pspInfo[1];
				interlaced_frame = pspInfo[2];
				if (nRet < 0) {
					DebugLog.error("core_", "getSpsInfoFromFrame 265_I Ret:" + nRet);
					return;
				}
				Arrays.fill(pspSize, 0);
				HWH265_GetWidth_APIs.h265ParseSequenceParameterSet(pbuffer, height, pspSize, width);
				videoWidth = pspSize[0];
				videoHeight = pspSize[1];
			}
			int remainingSize = header.media_length;
			while (remainingSize > 0) {
				try {
					if (isRecordCallbackOn) {
						if (recordingListener != null) {
							if (recordChannel == header.channel && !isVideoInitSent && frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
								recordingListener.onVideoInit(info.codec_id, videoWidth, videoHeight);
								isVideoInitSent = true;
							}
						}
					}

					if (videoWidth <= 0 || videoHeight <= 0) {
						return;
					}
					if (isVideoInitSent && null != recordingListener && recordChannel == header.channel) {
						recordingListener.onVideoCallback(info.codec_id, frametype, curTime, videoWidth, videoHeight,
								pbuffer, nsize, header.frameno, null);
					}
				} catch (Exception e) {
					DebugLog.error(TAG, e.toString());
				}
				remainingSize = 0;
			}
			break;
		case ConstantsCore.ZWP2P_CODECID.VIDEO_H264:
			if (header.media_length > 0) {
				int nRet = 0;
				if (frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
					nRet = HWH265_GetWidth_APIs.getSpsInfoFromFrame(pbuffer, totalSize, pspInfo, ConstantsCore.ZWP2P_CODECID.VIDEO_H264);
					width = pspInfo[0];
					height = pspInfo[1];
					interlaced_frame = pspInfo[2];
					if (nRet < 0) {
						return;
					}
					Arrays.fill(pspSize, 0);
					HWH265_GetWidth_APIs.h264ParseSequenceParameterSet(pbuffer, height, pspSize, width);
					videoWidth = pspSize[0];
					videoHeight = pspSize[1];
					if (videoWidth <= 0 || videoHeight <= 0) {
						videoWidth = 1920;
						videoHeight = 1080;
					}
				}

				if (videoWidth <= 0 || videoHeight <= 0) {
					return;
				}
				if (isRecordCallbackOn) {
					if (recordingListener != null) {
						if (recordChannel == header.channel && isVideoInitSent == false && frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
							recordingListener.onVideoInit(info.codec_id, videoWidth, videoHeight);
							isVideoInitSent = true;
						}
					}
				}
				if (isVideoInitSent && null != recordingListener && recordChannel == header.channel) {
					recordingListener.onVideoCallback(info.codec_id, frametype, curTime, videoWidth, videoHeight,
							pbuffer, nsize, header.frameno, null);
				}
			}
			break;
		default:
			break;
		}
	}


	public void onConvertProgress(int index, double progress, String src, String dest) {
		DebugLog.debug("onProgress_", "index:" + index + " progress:" + progress);
		if (mp4Indexes == null || !mp4Indexes.contains(index))
			return;
		if (mp4Listener != null)
			mp4Listener.onProgress((int) progress);

		if (progress == 100 && src != null && dest != null) {
			DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					int destroy = Mp4V2Converter.destroy(index);
					mp4Indexes.remove(index);
					DebugLog.error("onProgress_", "destroy:" + destroy);
					File descFile = new File(dest);
					if (!descFile.exists()) {
						return;
					}
					File file = new File(src);
					if (file.exists()) {
						file.delete();
					}
                    DebugLog.debug("core", "prv_delete" + src);
					if (mp4Listener != null)
						mp4Listener.onSuccess(dest);
				}
			});
		}
	}

	@SuppressLint("NewApi")
	class SpeakReader implements Runnable {
		private String did;
		private int totalLen;
		private int[] readLen = new int[1];
		private int lastRet;
		private int receivedLen;
		private int timeoutCount;
		public boolean isRunning = true;
		private boolean feedNvrAudio;

		public SpeakReader(String did, boolean isNvr) {
			this.did = did;
			this.feedNvrAudio = isNvr;
		}

		private int readData(int handleSession, byte type, byte[] pReadBuf, int size, byte[] currReadTmpBuf,
				int[] currTmpReadSize, int in_iTimeOut_ms) {

			totalLen = currTmpReadSize[0];
			readLen[0] = currTmpReadSize[0];
			receivedLen = 0;
			timeoutCount = 0;
			while (receivedLen < totalLen) {
				if (readLen[0] > MAX_MEMORY_BUFF) {
					readLen[0] = MAX_MEMORY_BUFF;
					DebugLog.error(
							TAG,
							"readP2PVideoData:  " + readLen[0] + "  " + MAX_MEMORY_BUFF + " nRet=" + lastRet
									+ " in_iTimeOut_ms=" + in_iTimeOut_ms);
					if (!isRunning) {
						DebugLog.error("test_location", "readP2PVideoData is Run isReadRun=" + isRunning);
						return lastRet;
					}
				}
				lastRet = PPCS_APIs.PPCS_Read(handleSession, type, currReadTmpBuf, readLen, in_iTimeOut_ms);
				// -3: read timed out
				if (lastRet < 0 && lastRet != -3) {
					currTmpReadSize[0] = receivedLen;
					return lastRet;
				}
				if (readLen[0] == 0 && -3 == lastRet) {
					if (++timeoutCount > 400) {
						currTmpReadSize[0] = receivedLen;
						return lastRet;
					}
					if (!isRunning) {
						return lastRet;
					}
				}

				if (readLen[0] > 0) {
					if (receivedLen + size + readLen[0] > MAX_VIDEO_BUFF) {
						DebugLog.error(TAG, "====nRecvSize>1024000");
						return ERROR_CODE;
					}
					System.arraycopy(currReadTmpBuf, 0, pReadBuf, receivedLen + size, readLen[0]);
					receivedLen += readLen[0];
					readLen[0] = totalLen - receivedLen;
				} else {
					readLen[0] = totalLen - receivedLen;
				}
			}
			currTmpReadSize[0] = receivedLen;
			return 0;
		}

		@Override
		public void run() {
			if (devices.get(did) == null) {
				isRunning = false;
				speakReaders.remove(did);
				return;
			}
			int handleSession = devices.get(did).handleSession;
			if (handleSession == NO_SESSION) {
				isRunning = false;
				speakReaders.remove(did);
				return;
			}
			int[] tmp_iReadLength = new int[1];
			byte[] currReadTmpBuf = new byte[MAX_MEMORY_BUFF];
			int iBytes = 0;
			int dataLen = MAX_VIDEO_BUFF;
			byte[] mDestBuff = new byte[dataLen];
			while (isRunning) {
				tmp_iReadLength[0] = 76;
				iBytes = readData(handleSession, ConstantsCore.CHANNEL_AUDIO, mDestBuff, 0, currReadTmpBuf, tmp_iReadLength, ConstantsCore.READ_SHORT_TIMEUT);
				DebugLog.verbose("core_", "readP2PData ret = " + iBytes);
				if (iBytes == 0) {
					SpeakHeader header = new SpeakHeader();
					DebugLog.verbose("core_", "readP2PData mDestBuff = " + dataLen);
					header.setData(mDestBuff);
					String strCode = Integer.toHexString(header.sync_code);
					DebugLog.error("core_", strCode + " " + header.codec_id + " " + header.media_length);
					if (!"ff0001a7".equalsIgnoreCase(strCode)) {
						continue;
					}
					tmp_iReadLength[0] = header.media_length;
					iBytes = readData(handleSession, ConstantsCore.CHANNEL_AUDIO, mDestBuff, 76, currReadTmpBuf, tmp_iReadLength, ConstantsCore.READ_LONG_TIMEOUT);
					DebugLog.verbose("core_", "readP2PData2 ret = " + iBytes + " tmp_iReadLength[0]"
							+ tmp_iReadLength[0]);
					if (iBytes != 0) {
						continue;
					}
					if (tmp_iReadLength[0] <= 0 || tmp_iReadLength[0] >= MAX_VIDEO_BUFF) {
						continue;
					}

					if (feedNvrAudio) {
						nvrAudioQueue.offer(mDestBuff, tmp_iReadLength[0] + 76);
					}
				}
			}
			speakReaders.remove(did);
		}
	}

	@SuppressLint("NewApi")
	class VideoDecoder implements Runnable {
		public boolean isRunning = true;
		public VideoNodeBuffer nodeBuffer;
		private String channelKey;
		private String did;
		private int channel;
		private ConcurrentHashMap<String, IAVListener> avListeners;
		private IAVListener fixedListener;
		private IAVListener currentListener;
		private int width = 0;
		private int height = 0;
		private int[] decodeInfo = new int[4];
		private int yuvSize;
		private byte yuvBuf[] = new byte[0];
		private boolean needKeyFrame = false;
		private long lastDecodeMs = 0L;
		private long decodeEndMs = 0L;
		private int reSleepTime = 0;
		private int remainTime = 0;
		private int sleepTime = 0;
		private long lastFrameTime = 0;
		private int lastFrameNo = 0;
		private long frameTimeMs = 0L;
		private int[] spsInfo = new int[3];
		private Integer spsWidth = new Integer(0);
		private Integer spsHeight = new Integer(0);
		private int[] spsSize = new int[2];
		private byte lastReserved = -1;
		private int timeUsed;
		private int ffmpegRet = -1;
		private int bitrate;
		private int mediaLength;
		private String decoderChannel;
		private int decodeFailCount = 0;
		private int tvSec;
		private int tvMsec;
		private int frameType;
		private long nowMs;
		private int location;

		private long statStartMs = 0;
		private long statSpanMs;
		private long statBytes = 0;

		public VideoDecoder(String key, String did, int channel, int nodeCapacity, int location, String didWithChannel) {
			this.nodeBuffer = new VideoNodeBuffer(nodeCapacity);
			channelKey = new String(key);
			this.did = new String(did);
			this.channel = channel;
			this.location = location;
			decoderChannel = String.valueOf(location);
			P2PVO vo = devices.get(did);
			if (vo == null) {
				this.isRunning = false;
				DebugLog.error("FIFODecode", "p2pvo is null");
				return;
			}
			avListeners = vo.avListeners;
			fixedListener = avListeners.get(didWithChannel);
		}

		private void releaseH265Decoder() {
			int position = location;
			if (ConstantsCore.m_nInitH265DecoderMore[position] != -1) {
				int delete = HWH265_APIs.delete(position);
				if (0 == delete) {
					ConstantsCore.m_nInitH265DecoderMore[position] = -1;
				}
			}
		}

		public void release() {
			nodeBuffer = null;
			yuvBuf = null;
			currentListener = null;
			fixedListener = null;
		}

		@Override
		public void run() {
			int timeSize = 3;
			statStartMs = System.currentTimeMillis();
			statBytes = 0;
			DebugLog.error("FIFODecode", "创建解码线程：" + channelKey + "  m_location=" + location);
			boolean isBuffering = true;
			boolean waitIFrame = true;
			boolean isPause = false;
			try {
				while (isRunning) {
					if (nodeBuffer.isEmpty()) {
						Thread.sleep(20);
						continue;
					}
					if (waitIFrame) {
						VideoNode node = nodeBuffer.poll();
						if (node.m_header.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
							decodeFrame(node.m_header, node.pAVData, node.nAVDataSize);
							waitIFrame = false;
						}
						continue;
					} else if (isBuffering) {
						if (nodeBuffer.getSize() <= timeSize) {
							Thread.sleep(20);
							continue;
						} else {
							isBuffering = false;
						}
					}

					VideoNode node = null;
					if (isPlayback) {
						// pause the remote playback while the buffer is too full
						if (!isSeekPending) {
							if (nodeBuffer.getSize() >= 100 && !isPause) {
								DevicesManage.getInstance().playbackPause(did, "true");
								isPause = true;
							} else if (nodeBuffer.getSize() <= 30 && isPause) {
								DevicesManage.getInstance().playbackPause(did, "false");
								isPause = false;
							}
						} else if (isPause) {
							DevicesManage.getInstance().playbackPause(did, "false");
							isPause = false;
						}
						if (m_isPlaybackPauseByUser) {
							Thread.sleep(20);
							continue;
						}
					}

					node = nodeBuffer.poll();
					if (null != node) {
						decodeFrame(node.m_header, node.pAVData, node.nAVDataSize);
					}
				}
			} catch (InterruptedException e) {
				DebugLog.error("FIFODecode", "InterruptedException " + channelKey + " " + e.getMessage());
			}
			releaseH265Decoder();
			release();
			DebugLog.error("FIFODecode", "销毁解码线程：" + channelKey + "  m_location=" + location);
		}

		private void decodeFrame(RealMediaHeader info, byte[] buffer, int size) {
			RealMediaHeader header = info;
			byte[] pbuffer = buffer;
			int totalSize = size;
			tvSec = header.tv_sec;
			tvMsec = header.tv_msec;
			frameType = header.frametype;
			if (isPlayback) {
				frameTimeMs = tvMsec + tvSec * 1000L;
				if (isSeekPending) {
					if (lastReserved == header.resevered[0]) {
						nodeBuffer.clear();
						return;
					} else if (frameType == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
						lastReserved = header.resevered[0];
						isSeekPending = false;
					} else {
						return;
					}

				} else {
					lastReserved = header.resevered[0];
				}
				if ((lastFrameNo + 1 != header.frameno) && (frameType != ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I)) {
					return;
				}
			} else {
				long temTime = tvMsec / 1000;
				frameTimeMs = temTime + tvSec * 1000L;
			}

			long temNowMs = System.currentTimeMillis();
			nowMs = temNowMs;
			statSpanMs = temNowMs - statStartMs;
			if (statSpanMs >= 5000) {
				bitrate = (int) (statBytes * 1000 / 1024 / statSpanMs);
				statStartMs = temNowMs;
				statBytes = 0;
			} else {
				statBytes += totalSize;
			}
			DebugLog.verbose("core_", "doVideoData channel:" + header.channel + "codec:" + header.codec_id + "frame:"
					+ header.frametype);
			switch (info.codec_id) {
			case ConstantsCore.ZWP2P_CODECID.VIDEO_H265:
				if (ConstantsCore.m_nInitH265DecoderMore[location] == -1 && frameType != ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
					DebugLog.debug(TAG, "clear not I frame data key=" + channelKey + ",framteType=" + frameType);
					break;
				}
				if (needKeyFrame && frameType != ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
					break;
				}
				needKeyFrame = false;
				if (frameType == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {

					int nRet = HWH265_GetWidth_APIs.getSpsInfoFromFrame(pbuffer, totalSize, spsInfo, ConstantsCore.ZWP2P_CODECID.VIDEO_H265);
					spsWidth = spsInfo[0];
					spsHeight = spsInfo[1];
					int codectag = spsInfo[2];
					if (nRet < 0) {
						DebugLog.error("core_", "getSpsInfoFromFrame 265_I Ret:" + nRet);
						return;
					}
					Arrays.fill(spsSize, 0);
					nRet = HWH265_GetWidth_APIs.h265ParseSequenceParameterSet(pbuffer, spsHeight, spsSize, spsWidth);
					if (nRet < 0) {
						DebugLog.error("core_", "h265ParseSequenceParameterSet 265_I Ret:" + nRet);
					}
					if (spsSize[0] <= 0 || spsSize[1] <= 0) {
						spsSize[0] = 1920;
						spsSize[1] = 1080;
						DebugLog.verbose("core_", "dataSize <= 0 resize 1920:1080");
					}
					if (ConstantsCore.m_nInitH265DecoderMore[location] == -1) {
						ConstantsCore.m_nInitH265DecoderMore[location] = HWH265_APIs.createWithChannel(location,
								spsSize[0], spsSize[1]);
						width = spsSize[0];
						height = spsSize[1];
					} else {
						if (spsSize[0] != width || spsSize[1] != height) {
							HWH265_APIs.delete(location);
							ConstantsCore.m_nInitH265DecoderMore[location] = -1;
							ConstantsCore.m_nInitH265DecoderMore[location] = HWH265_APIs.createWithChannel(location,
									spsSize[0], spsSize[1]);
							width = spsSize[0];
							height = spsSize[1];
						}
					}
					if (lastFrameTime == 0) {
						lastDecodeMs = System.currentTimeMillis();
					}
				}
				if (!isPlayback && header.frameno != lastFrameNo + 1 && lastFrameNo != 0) {
					DebugLog.verbose("core_", "丢帧或窜帧后从I帧开始解码m_nLastFrameNo:" + lastFrameNo + "cur frameno:" + header.frameno
							+ "frametype:" + header.frametype + "key:" + channelKey);
					if (frameType != ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
						break;
					}
				}
				int nCurPos = header.media_length;
				while (nCurPos > 0 && width > 0 && height > 0) {
					try {
						int nLen = width * height * 3 / 2;
						if (yuvBuf.length != nLen) {
							yuvBuf = new byte[nLen];
						}
						yuvSize = nLen;
						int decodeRet = HWH265_APIs.decodeAU(location, pbuffer, nCurPos, yuvBuf, yuvSize, decodeInfo);
						if (decodeRet <= 0) {
							DebugLog.error("core_", "decodeAU 265_ Ret:" + decodeRet);
							needKeyFrame = true;
							return;
						}
						if (width != decodeInfo[0] || height != decodeInfo[1]) {
							DebugLog.error(TAG, "retH265 yuv width or height is chang: " + width + " " + height + " "
									+ decodeInfo[0] + " " + decodeInfo[1] + " " + channelKey);
							width = decodeInfo[0];
							height = decodeInfo[1];
						}
						decodeEndMs = System.currentTimeMillis();
						if (lastFrameTime != 0) {
							sleepTime = (int) (frameTimeMs - lastFrameTime);
							DebugLog.verbose("core_", "m_nSleepTime:" + sleepTime);
							if (sleepTime <= 0) {
								sleepTime = 40;
							}
						}
						if ((lastFrameTime == 0 || sleepTime > 1000) && playSpeed == 1) {
							sleepTime = 40;
						}
						if (header.frameno != lastFrameNo + 1) {
							sleepTime = 0;
							remainTime = 0;
						}
						lastFrameNo = header.frameno;
						lastFrameTime = frameTimeMs;
						timeUsed = (int) (decodeEndMs - lastDecodeMs - reSleepTime / playSpeed);
						if (timeUsed > 1000) {
							timeUsed = 40;
						}
						lastDecodeMs = System.currentTimeMillis();
						if (!isPlayback) {
							if (nodeBuffer.getSize() <= 3) {
								if (sleepTime > timeUsed + remainTime) {
									reSleepTime = sleepTime - timeUsed - remainTime;
									DebugLog.error("live_H265_", "sleep m_nReSleepTime: " + reSleepTime);
									Thread.sleep(reSleepTime);
									remainTime = 0;
								} else {
									remainTime = remainTime + timeUsed - sleepTime;
									DebugLog.error("live_H265_", "m_nRemainTime: " + remainTime + " nTimeUsed:"
											+ timeUsed + " m_nSleepTime" + sleepTime);
									reSleepTime = 0;
								}
							} else {
								remainTime = 0;
								reSleepTime = 0;
							}
						} else {
							if (sleepTime > timeUsed + remainTime) {
								reSleepTime = sleepTime - timeUsed - remainTime;
								DebugLog.error("back_H265_", "m_nReSleepTime: " + reSleepTime);
								Thread.sleep(reSleepTime / playSpeed);
								remainTime = 0;
							} else {
								remainTime = remainTime + timeUsed - sleepTime;
								DebugLog.error("back_H265_", "m_nRemainTime: " + remainTime + " nTimeUsed:" + timeUsed
										+ " m_nSleepTime" + sleepTime);
								reSleepTime = 0;
								if (remainTime > 1000) {
									remainTime = 0;
								}
							}
						}
						dispatch(did, channel, width, height, tvSec, bitrate, yuvBuf);
					} catch (Exception e) {
						DebugLog.error(TAG, e.toString());
					}
					nCurPos = 0;
				}
				break;
			case ConstantsCore.ZWP2P_CODECID.VIDEO_H264:
				if (needKeyFrame && frameType != ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
					break;
				}
				needKeyFrame = false;
				mediaLength = header.media_length;
				if (mediaLength > 0) {
					if (frameType == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
						int nRet = HWH265_GetWidth_APIs.getSpsInfoFromFrame(pbuffer, totalSize, spsInfo, ConstantsCore.ZWP2P_CODECID.VIDEO_H264);
						spsWidth = spsInfo[0];
						spsHeight = spsInfo[1];
						int codectag = spsInfo[2];
						if (nRet < 0) {
							break;
						}
						Arrays.fill(spsSize, 0);
						HWH265_GetWidth_APIs.h264ParseSequenceParameterSet(pbuffer, spsHeight, spsSize, spsWidth);
						width = spsSize[0];
						height = spsSize[1];

						if (lastFrameTime == 0) {
							lastDecodeMs = System.currentTimeMillis();
						}
						if (width <= 0 || height <= 0) {
							width = 1920;
							height = 1080;
						}
					}
					if (width <= 0 || height <= 0) {
						break;
					}

					if (!isPlayback && header.frameno != lastFrameNo + 1 && lastFrameNo != 0) {
						DebugLog.verbose("core_", "丢帧或窜帧后从I帧开始解码m_nLastFrameNo:" + lastFrameNo + "cur frameno:"
								+ header.frameno + "frametype:" + header.frametype + "key:" + channelKey);
						if (frameType != ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
							break;
						}
					}
					if (width > 0 && height > 0) {
						int nLen = width * height * 3 / 2;
						if (yuvBuf.length != nLen) {
							yuvBuf = new byte[nLen];
						}
						yuvSize = nLen;
						ffmpegRet = FfmpegIF.DecodingNewYUVWithStringChannel(decoderChannel, yuvBuf, yuvSize, pbuffer,
								mediaLength, decodeInfo);
						if (ffmpegRet != 1) {
							needKeyFrame = true;
							decodeFailCount++;
							if (decodeFailCount > 5) {
								FfmpegIF.DecodeReleaseWithStringChannel(decoderChannel);
								ConstantsCore.m_nInitH264DecoderMore[location] = FfmpegIF.DecodeInitWithStringChannel(
										decoderChannel, 640, 360, 28);
								DebugLog.error("doVideoData", "销毁解码器  m_location=" + location + " key=" + channelKey);
							}
							break;
						}
						decodeFailCount = 0;
						if (width != decodeInfo[0] || height != decodeInfo[1]) {
							DebugLog.error("doVideoData", "yuv width and height is change: " + width + " " + height
									+ " " + decodeInfo[0] + " " + decodeInfo[1] + " " + channelKey);
							width = decodeInfo[0];
							height = decodeInfo[1];
						}

						decodeEndMs = System.currentTimeMillis();
						if (lastFrameTime != 0) {
							sleepTime = (int) (frameTimeMs - lastFrameTime);
							DebugLog.error("core_", "m_nSleepTime:" + sleepTime);
							if (sleepTime <= 0) {
								sleepTime = 40;
							}
						}
						if ((lastFrameTime == 0 || sleepTime > 1000) && playSpeed == 1) {
							sleepTime = 40;
							DebugLog.error("core_", "m_nSleepTime:" + sleepTime);
						}
						if (header.frameno != lastFrameNo + 1) {
							sleepTime = 0;
							remainTime = 0;
						}
						lastFrameNo = header.frameno;
						lastFrameTime = frameTimeMs;
						timeUsed = (int) (decodeEndMs - lastDecodeMs - reSleepTime / playSpeed);
						if (timeUsed > 1000) {
							DebugLog.error("core_", "nTimeUsed:" + timeUsed);
							timeUsed = 40;
						}
						lastDecodeMs = System.currentTimeMillis();
						if (!isPlayback) {
							if (nodeBuffer.getSize() <= 3) {
								if (sleepTime > timeUsed + remainTime) {
									reSleepTime = sleepTime - timeUsed - remainTime;
									try {
										Thread.sleep(reSleepTime);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									remainTime = 0;
								} else {
									remainTime = remainTime + timeUsed - sleepTime;
									DebugLog.error("live_H264_", "m_nRemainTime: " + remainTime + " nTimeUsed:"
											+ timeUsed + " m_nSleepTime" + sleepTime);
									reSleepTime = 0;
								}
							} else {
								remainTime = 0;
								reSleepTime = 0;
							}
						} else {
							if (sleepTime > timeUsed + remainTime) {
								reSleepTime = sleepTime - timeUsed - remainTime;
								DebugLog.verbose("back_H264_", "m_nSleepTime:" + sleepTime + " nTimeUsed:" + timeUsed
										+ " m_nRemainTime:" + remainTime + " sleep m_nReSleepTime: " + reSleepTime
										/ playSpeed);
								try {
									Thread.sleep(reSleepTime / playSpeed);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								remainTime = 0;
							} else {
								remainTime = remainTime + timeUsed - sleepTime;
								DebugLog.verbose("back_H264_", "m_nRemainTime: " + remainTime);
								reSleepTime = 0;
								if (remainTime > 1000) {
									remainTime = 0;
								}
							}
						}
						dispatch(did, channel, width, height, tvSec, bitrate, yuvBuf);
					}
				}

				break;
			default:
				break;
			}
		}

		public final void dispatch(String did, int channel, int width, int height, int tvSec, int bitrate, byte[] yuvBuf) {
			if (!isRunning) {
				DebugLog.error("core_", "线程销毁 updateAllDate不再执行");
				return;
			}
			this.currentListener = avListeners.get(channelKey);
			if (currentListener != null) {
				currentListener.updateMoreDataAVInfoDate(did, channel, tvSec, lastReserved);
				currentListener.updateMoreYUVFrame(did, channel, yuvBuf, width, height, bitrate, channelKey);
			}

			if (fixedListener != null) {
				fixedListener.updateMoreDataAVInfoDate(did, channel, tvSec, lastReserved);
				fixedListener.updateMoreYUVFrame(did, channel, yuvBuf, width, height, bitrate, channelKey);
			}
		}
	}

	@SuppressLint("NewApi")
	class StreamReader implements Runnable {
		private String did;
		private String didSuffixKey;
		private int totalLen;
		private int[] readLen = new int[1];
		private int lastRet;
		private int receivedLen;
		private int timeoutCount;
		private byte[] headBuf;
		public boolean isRunning = true;
		private BufferedOutputStream outStream;
		private long lastVideoMs = 0;
		private long lastAudioMs = 0;
		private long curTsMs;
		private long curAudioMs;
		public Map<Integer, CodeRate> rates;
		private int videoPts = 0;
		private int audioPts = 0;
		public boolean needFlushFifo = false;

		public StreamReader(String did) {
			this.did = did;
			didSuffixKey = did + "_10000";
			rates = new HashMap<>();
		}

		private void openRecordFile() {
			try {
				outStream = new BufferedOutputStream(new FileOutputStream(recordPath, true));
				outStream.write(ConstantsCore.LOCAL_FILE_HEAD);
				outStream.flush();
			} catch (Exception e) {
				e.printStackTrace();
				isFileRecordStarted = false;
			}
		}

		private void closeRecord() {
			if (outStream != null) {
				try {
					outStream.close();

					convertToMp4(recordPath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		private void writeChunk(byte[] outInfo, int offset, int len) {
			if (recordPath != null) {
				try {
					outStream.write(outInfo, offset, len);
					outStream.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		private int readData(int handleSession, byte type, byte[] pReadBuf, int size, byte[] currReadTmpBuf,
				int[] currTmpReadSize, int in_iTimeOut_ms) {

			totalLen = currTmpReadSize[0];
			readLen[0] = currTmpReadSize[0];
			receivedLen = 0;
			timeoutCount = 0;
			while (receivedLen < totalLen) {
				if (readLen[0] > MAX_MEMORY_BUFF) {
					readLen[0] = MAX_MEMORY_BUFF;
					DebugLog.error(
							TAG,
							"readP2PVideoData:  " + readLen[0] + "  " + MAX_MEMORY_BUFF + " nRet=" + lastRet
									+ " in_iTimeOut_ms=" + in_iTimeOut_ms);
					if (!isRunning) {
						DebugLog.error("test_location", "readP2PVideoData is Run isReadRun=" + isRunning);
						return lastRet;
					}
				}
				lastRet = PPCS_APIs.PPCS_Read(handleSession, type, currReadTmpBuf, readLen, in_iTimeOut_ms);
				// -3: read timed out
				if (lastRet < 0 && lastRet != -3) {
					currTmpReadSize[0] = receivedLen;
					return lastRet;
				}
				if (readLen[0] == 0 && -3 == lastRet) {
					if (++timeoutCount > 400) {
						currTmpReadSize[0] = receivedLen;
						return lastRet;
					}
					if (!isRunning) {
						return lastRet;
					}
				}

				if (readLen[0] > 0) {
					if (receivedLen + size + readLen[0] > MAX_VIDEO_BUFF) {
						DebugLog.error(TAG, "====nRecvSize>1024000");
						return ERROR_CODE;
					}
					System.arraycopy(currReadTmpBuf, 0, pReadBuf, receivedLen + size, readLen[0]);
					receivedLen += readLen[0];
					readLen[0] = totalLen - receivedLen;
				} else {
					readLen[0] = totalLen - receivedLen;
				}
			}
			currTmpReadSize[0] = receivedLen;
			return 0;
		}

		@Override
		public void run() {
			DebugLog.error("ThreadReadStream", "test_location 创建了码流接收线程: " + did);
			if (devices.get(did) == null) {
				DebugLog.error(TAG, "test_location ThreadReadStream P2PVO is null,0006,DID=" + did);
				isRunning = false;
				streamReaders.remove(did);
				return;
			}
			int handleSession = devices.get(did).handleSession;
			if (handleSession == NO_SESSION) {
				DebugLog.error(TAG, "test_location ThreadReadStream handleSession is -1 " + did);
				isRunning = false;
				streamReaders.remove(did);
				return;
			}
			int[] tmp_iReadLength = new int[1];
			byte[] currReadTmpBuf = new byte[MAX_MEMORY_BUFF];
			int iBytes = 0;
			int dataLen = MAX_VIDEO_BUFF;
			byte[] mDestBuff = new byte[dataLen];
			HashMap<Integer, String> keys = new HashMap<Integer, String>();
			while (isRunning) {
				P2PVO curVo = devices.get(did);
				if (curVo == null || curVo.handleSession != handleSession) {
					isRunning = false;
					break;
				}
				String key = keys.get(0);
				if (key != null) {
					VideoDecoder videoDecoder = videoDecoders.get(key);
					if (videoDecoder != null) {
						if (isPlayback && needFlushFifo) {
							videoDecoder.nodeBuffer.clear();
							needFlushFifo = false;
							setPlaySpeed(pendingSpeed);
							pendingSpeed = 1;
							DebugLog.error("core_", "m_fifoVideo.removeAll()");
						}
					}
				}
				tmp_iReadLength[0] = 32;
				iBytes = readData(handleSession, ConstantsCore.CHANNEL_DATA, mDestBuff, 0, currReadTmpBuf, tmp_iReadLength, ConstantsCore.READ_SHORT_TIMEUT);
				if (iBytes == 0) {
					RealMediaHeader header = new RealMediaHeader();
					header.setData(mDestBuff);
					String strCode = Integer.toHexString(header.sync_code);
					if (!"ff0001a5".equalsIgnoreCase(strCode) && !"ff0001a6".equalsIgnoreCase(strCode)) {
						// resynchronize on the next frame header inside the buffer
						int offsetIndex = findHeaderOffset(mDestBuff);
						if (offsetIndex == 0) {
							continue;
						}
						tmp_iReadLength[0] = offsetIndex;
						byte[] bt = new byte[dataLen];
						int toll = 32 - offsetIndex - 4;
						toll += 4;
						System.arraycopy(mDestBuff, offsetIndex, bt, 0, toll);
						System.arraycopy(bt, 0, mDestBuff, 0, dataLen);
						iBytes = readData(handleSession, ConstantsCore.CHANNEL_DATA, mDestBuff, toll, currReadTmpBuf, tmp_iReadLength,
								ConstantsCore.READ_SHORT_TIMEUT);
						if (iBytes != 0) {
							continue;
						}
						header.setData(mDestBuff);
					}
					tmp_iReadLength[0] = header.media_length;
					iBytes = readData(handleSession, ConstantsCore.CHANNEL_DATA, mDestBuff, 32, currReadTmpBuf, tmp_iReadLength, ConstantsCore.READ_LONG_TIMEOUT);
					int nChannelNum = header.channel;
					String strKey = keys.get(nChannelNum);
					if (strKey == null) {
						strKey = did + "_" + nChannelNum;
						keys.put(nChannelNum, strKey);
					}
					if (channelLocations.get(strKey) == null) {
						continue;
					}
					if (iBytes == 0 && tmp_iReadLength[0] > 0 && tmp_iReadLength[0] < MAX_VIDEO_BUFF) {
						int size = 0;
						switch (header.frametype) {
						case ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_P:
						case ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I:
						{
							VideoDecoder videoDecoder = videoDecoders.get(strKey);
							if (null == videoDecoder) {
								try {
									if (isPlayback) {
										videoDecoder = new VideoDecoder(strKey, did, nChannelNum, 300, channelLocations
												.get(strKey).intValue(), didSuffixKey);
									} else {
										videoDecoder = new VideoDecoder(strKey, did, nChannelNum, 60, channelLocations
												.get(strKey).intValue(), didSuffixKey);
									}
									videoDecoders.put(strKey, videoDecoder);
									DevicesManage.getInstance().cachedThreadPool.execute(videoDecoder);
								} catch (Exception e) {
									DebugLog.error("core_", "FIFODecode Integer.intvalue error");
								}
							}
							if (videoDecoder != null) {
								videoDecoder.nodeBuffer.offer(new VideoNode(header, mDestBuff, tmp_iReadLength[0]));
							}
							size = tmp_iReadLength[0] + 32;
							pushLiveVideo(header, mDestBuff, tmp_iReadLength);
						}
							break;
						case ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_AUDIO:
							if (!isLive) {
								if (nChannelNum == audioChannel) {
									liveAudioQueue.offer(mDestBuff, tmp_iReadLength[0] + 32);
								}
							}
							size = tmp_iReadLength[0] + 32;
							pushRecordAudio(mDestBuff, tmp_iReadLength);
							break;
						default:
							break;
						}

						CodeRate codeRate = rates.get(nChannelNum);
						if (codeRate == null) {
							codeRate = new CodeRate();
							codeRate.setSumSize(size);
							codeRate.setLastLong(System.currentTimeMillis());
							rates.put(nChannelNum, codeRate);
						} else {
							codeRate.setSumSize(codeRate.getSumSize() + size);
						}
						if (isFileRecording) {
							if (did.equals(recordDid)) {
								if (!isFileRecordStarted && header.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I && recordPath != null) {
									isFileRecordStarted = true;
									openRecordFile();
								}
								if (isFileRecordStarted) {
									if (nChannelNum == recordChannel) {
										headBuf = null;
										switch (header.frametype) {
										case ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I:
										case ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_P:
											switch (header.codec_id) {
											case ConstantsCore.ZWP2P_CODECID.VIDEO_H265:
												if (isPlayback) {
													curTsMs = header.tv_msec + header.tv_sec * 1000L;
												} else {
													curTsMs = header.tv_msec / 1000 + header.tv_sec * 1000L;
												}
												if (lastVideoMs == 0) {
													videoPts = 0;
												} else {
													videoPts += ((int) (curTsMs - lastVideoMs)) * 90;
												}
												if (isPlayback) {
													headBuf = Protocol_APIs.getInstance().P2PtoP6SHead(header.frameno,
															header.frametype, 0x04, videoPts, header.tv_sec,
															header.tv_msec * 1000, header.resevered[0],
															header.media_length);
												} else {
													headBuf = Protocol_APIs.getInstance().P2PtoP6SHead(header.frameno,
															header.frametype, 0x04, videoPts, header.tv_sec,
															header.tv_msec, header.resevered[0], header.media_length);
												}
												lastVideoMs = curTsMs;
												break;
											case ConstantsCore.ZWP2P_CODECID.VIDEO_H264:
												if (isPlayback) {
													curTsMs = header.tv_msec + header.tv_sec * 1000L;
												} else {
													long temAudTsMs = header.tv_msec / 1000;
													curTsMs = temAudTsMs + header.tv_sec * 1000L;
												}
												if (lastVideoMs == 0) {
													videoPts = 0;
												} else {
													videoPts += ((int) (curTsMs - lastVideoMs)) * 90;
												}
												if (isPlayback) {
													headBuf = Protocol_APIs.getInstance().P2PtoP6SHead(header.frameno,
															header.frametype, 0x00, videoPts, header.tv_sec,
															header.tv_msec * 1000, header.resevered[0],
															header.media_length);
												} else {
													headBuf = Protocol_APIs.getInstance().P2PtoP6SHead(header.frameno,
															header.frametype, 0x00, videoPts, header.tv_sec,
															header.tv_msec, header.resevered[0], header.media_length);
												}
												lastVideoMs = curTsMs;
												break;
											}
											break;
										case ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_AUDIO:
											if (isRecordWithAudio) {
												if (isPlayback) {
													curAudioMs = header.tv_msec + header.tv_sec * 1000L;
												} else {
													curAudioMs = header.tv_msec / 1000 + header.tv_sec * 1000L;
												}
												if (lastAudioMs == 0) {
													audioPts = 0;
												} else {
													audioPts += ((int) (curAudioMs - lastAudioMs)) * 90;
												}
												if (isPlayback) {
													headBuf = Protocol_APIs.getInstance().P2PtoP6SHead(header.frameno,
															header.frametype, 0x02, audioPts, header.tv_sec,
															header.tv_msec * 1000, header.resevered[0],
															header.media_length);
												} else {
													headBuf = Protocol_APIs.getInstance().P2PtoP6SHead(header.frameno,
															header.frametype, 0x02, audioPts, header.tv_sec,
															header.tv_msec, header.resevered[0], header.media_length);
												}
												lastAudioMs = curAudioMs;
											}
											break;
										}

										if (headBuf != null) {

											writeChunk(headBuf, 0, 28);
											writeChunk(mDestBuff, 32, tmp_iReadLength[0]);
										} else {
											DebugLog.error("test_frameHead", " 没有存储这一帧 " + header.frametype + "  "
													+ header.codec_id + " ");
										}
									}
								}
								if (isStopRequested) {
									closeRecord();
									isFileRecording = false;
									isRecordWithAudio = true;
									isFileRecordStarted = false;
									isStopRequested = false;
									recordPath = null;
									lastVideoMs = 0;
									lastAudioMs = 0;
								}
							}
						}
					}
				}
			}
			if (isFileRecording && did.equals(recordDid)) {
				closeRecord();
				isFileRecording = false;
				isRecordWithAudio = true;
				isFileRecordStarted = false;
				isStopRequested = false;
				recordPath = null;
				recordDid = null;
			}
			streamReaders.remove(did);
			DebugLog.error("ThreadReadStream", "test_location 码流接收线程销毁了: " + did);
		}
	}

	class LocalVideoPlayer extends Thread {
		public long lastFrameTime = 0;
		private long prevTickMs = 0;
		private long frameTimeMs;
		private long nowMs = 0;
		private int timeUsed;
		private int tvMsec;
		private int tvSec;
		private int sleepTime;
		private int frameType;
		private int lastFrameNo;
		private String channelKey;
		private int frameInterval;
		private int remainTime;
		private int width = 0;
		private int height = 0;
		public boolean isBuffering = true;
		public boolean isWaitingIFrame = true;
		private int[] decodeInfo = new int[4];
		private int yuvSize;
		private byte yuvBuf[] = new byte[0];
		private boolean needKeyFrame = false;
		private int yuvType;
		private boolean isRunning = false;
		private Integer spsWidth = new Integer(0);
		private Integer spsHeight = new Integer(0);
		private int[] spsInfo = new int[3];
		private int extra;
		private int decoderIndex;
		private int mediaLength;
		private int ffmpegRet = -1;
		private String decoderChannel;
		private int channel;
		private int[] spsSize = new int[2];
		private VideoPlaybackNodeBuffer nodeBuffer;
		private String did;
		private int failCount = 0;
		private String didSuffixKey;
		private int reserved;
		private VideoNodeByLocalPlayBack lastNode;

		@Override
		public void run() {
			prevTickMs = System.currentTimeMillis();
			while (isRunning) {
				try {
					if (nodeBuffer.isEmpty()) {
						sleep(20);
						continue;
					} else if (isLocalPaused) {
						sleep(20);
						continue;
					} else if (isBuffering) {
						if (isWaitingIFrame) {
							VideoNodeByLocalPlayBack node = nodeBuffer.poll();
							if (node.m_header.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
								decodeFrame(node.m_header, node.pAVData, node.nAVDataSize);
								isWaitingIFrame = false;
							}
							continue;
						} else if (nodeBuffer.getSize() < 3) {
							sleep(20);
							continue;
						} else {
							isBuffering = false;
						}
					}
					VideoNodeByLocalPlayBack node = nodeBuffer.poll();
					lastNode = node;
					if (null != node) {
						decodeFrame(node.m_header, node.pAVData, node.nAVDataSize);
					}
				} catch (Exception e) {
					DebugLog.error(TAG, e.getMessage());
				}
			}
			releaseDecoder();
			release();
			DevicesManage.getInstance().mSettingListener.retLocalPlaybackFinish();
		}

		public LocalVideoPlayer(String _channelKey, String did, int channel, int cap) {
			nodeBuffer = new VideoPlaybackNodeBuffer(cap);
			this.channelKey = new String(_channelKey);
			this.did = new String(did);
			this.channel = channel;
			this.decoderIndex = 0;
			this.decoderChannel = String.valueOf(decoderIndex);
			didSuffixKey = did + "_" + "10000";
			this.startRunning();
		}

		private void releaseDecoder() {
			int location = decoderIndex;
			if (ConstantsCore.m_nInitH265DecoderMore[location] != -1) {
				int delete = HWH265_APIs.delete(location);
				if (0 == delete) {
					ConstantsCore.m_nInitH265DecoderMore[location] = -1;
					DebugLog.error(TAG, "销毁H265解码器：" + channelKey + "  " + location);
				}
			}
		}

		public void stopRunning() {
			isRunning = false;
		}

		public void release() {
			nodeBuffer.clear();
			nodeBuffer = null;
			yuvBuf = null;
		}

		public void startRunning() {
			isRunning = true;
		}

		private void decodeFrame(RealMediaHeader info, byte[] buffer, int size) {
			RealMediaHeader header;
			int totalSize;
			byte[] pBuffer;
			header = info;
			pBuffer = buffer;
			totalSize = size;
			reserved = header.getResevered()[0];
			tvSec = header.getTv_sec();
			tvMsec = header.getTv_msec();
			frameTimeMs = tvMsec / 1000L + tvSec * 1000L;
			this.frameType = header.frametype;
			switch (header.codec_id) {
			case ConstantsCore.ZWP2P_CODECID.VIDEO_H264:
				if (needKeyFrame && frameType != ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
					break;
				}
				needKeyFrame = false;
				mediaLength = header.getMedia_length();
				if (mediaLength > 0) {
					try {
						if (frameType == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
							int nRet = HWH265_GetWidth_APIs.getSpsInfoFromFrame(pBuffer, totalSize, spsInfo, ConstantsCore.ZWP2P_CODECID.VIDEO_H264);
							spsWidth = spsInfo[0];
							spsHeight = spsInfo[1];
							int codectag = spsInfo[2];
							if (nRet >= 0) {
								Arrays.fill(spsSize, 0);
								if (HWH265_GetWidth_APIs.h264ParseSequenceParameterSet(pBuffer, spsHeight, spsSize,
										spsWidth) < 0) {
									break;
								}
								width = spsSize[0];
								height = spsSize[1];
							}

							if (lastFrameTime == 0) {
								prevTickMs = System.currentTimeMillis();
							}
							if (width <= 0 || height <= 0) {
								width = 1920;
								height = 1080;
							}
						}
						if (width <= 0 || height <= 0) {
							break;
						}
						int nLen = width * height * 3 / 2;
						if (yuvBuf.length != nLen) {
							yuvBuf = new byte[nLen];
						}
						yuvSize = nLen;
						ffmpegRet = FfmpegIF.DecodingNewYUVWithStringChannel(decoderChannel, yuvBuf, yuvSize,
								pBuffer, mediaLength, decodeInfo);
						if (ffmpegRet <= 0) {
							mediaLength = 0;
							needKeyFrame = true;
							failCount++;
							if (failCount >= 5) {
								FfmpegIF.DecodeReleaseWithStringChannel(decoderChannel);
								ConstantsCore.m_nInitH264DecoderMore[decoderIndex] = FfmpegIF
										.DecodeInitWithStringChannel(decoderChannel, 640, 360, 28);
							}
							break;
						}
						failCount = 0;
						if (width != decodeInfo[0] || height != decodeInfo[1]) {
							width = decodeInfo[0];
							height = decodeInfo[1];
						}
						nowMs = System.currentTimeMillis();
						if (lastFrameTime != 0) {
							frameInterval = (int) (frameTimeMs - lastFrameTime);
							if (frameInterval <= 0) {
								frameInterval = 40;
							}
						}
						if (lastFrameTime == 0 || frameInterval > 1000) {
							frameInterval = 40;
						}
						if (header.frameno != lastFrameNo + 1) {
							frameInterval = 0;
							remainTime = 0;
						}
						lastFrameNo = header.frameno;
						lastFrameTime = frameTimeMs;
						timeUsed = (int) (nowMs - prevTickMs - sleepTime);
						if (timeUsed > 1000) {
							timeUsed = 40;
						}
						prevTickMs = System.currentTimeMillis();

						if (frameInterval > timeUsed + remainTime) {
							sleepTime = frameInterval - timeUsed - remainTime;
							Thread.sleep(sleepTime);
							remainTime = 0;
						} else {
							remainTime = remainTime + timeUsed - frameInterval;
							sleepTime = 0;
							if (remainTime > 1000) {
								remainTime = 0;
							}
						}
						dispatchYuv(did, channel, buffer, mediaLength, frameType, width, height, extra, ConstantsCore.ZWP2P_CODECID.VIDEO_H264, tvSec,
								(byte) reserved, yuvType, yuvBuf);
					} catch (Exception e) {
						DebugLog.error(TAG, e.toString());
					}
				}
				break;
			case ConstantsCore.ZWP2P_CODECID.VIDEO_H265:
				if (ConstantsCore.m_nInitH265DecoderMore[decoderIndex] == -1 && frameType != ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
					DebugLog.debug(TAG, "clear not I frame data key=" + channelKey + ",framteType=" + frameType);
					break;
				}
				if (needKeyFrame && frameType != ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
					break;
				}
				needKeyFrame = false;
				if (frameType == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {

					HWH265_GetWidth_APIs.getSpsInfoFromFrame(pBuffer, totalSize, spsInfo, ConstantsCore.ZWP2P_CODECID.VIDEO_H265);
					spsWidth = spsInfo[0];
					spsHeight = spsInfo[1];
					int codectag = spsInfo[2];
					Arrays.fill(spsSize, 0);
					HWH265_GetWidth_APIs.h265ParseSequenceParameterSet(pBuffer, spsHeight, spsSize, spsWidth);
					if (ConstantsCore.m_nInitH265DecoderMore[decoderIndex] == -1) {
						ConstantsCore.m_nInitH265DecoderMore[decoderIndex] = HWH265_APIs.createWithChannel(
								decoderIndex, spsSize[0], spsSize[1]);
						width = spsSize[0];
						height = spsSize[1];
					} else {
						if (spsSize[0] != width || spsSize[1] != height) {
							HWH265_APIs.delete(decoderIndex);
							ConstantsCore.m_nInitH265DecoderMore[decoderIndex] = -1;
							ConstantsCore.m_nInitH265DecoderMore[decoderIndex] = HWH265_APIs.createWithChannel(
									decoderIndex, spsSize[0], spsSize[1]);
							width = spsSize[0];
							height = spsSize[1];
						}
					}
					if (lastFrameTime == 0) {
						prevTickMs = System.currentTimeMillis();
					}
				}
				int nCurPos = header.getMedia_length();
				while (nCurPos > 0 && width > 0 && height > 0) {
					try {
						int nLen = width * height * 3 / 2;
						if (yuvBuf.length != nLen) {
							yuvBuf = new byte[nLen];
						}
						yuvSize = nLen;
						int decodeRet = HWH265_APIs.decodeAU(decoderIndex, pBuffer, nCurPos, yuvBuf, yuvSize,
								decodeInfo);
						if (decodeRet <= 0) {
							DebugLog.error(TAG, "no decode data");
							needKeyFrame = true;
							return;
						}
						if (decodeInfo[0] > 0 && (width != decodeInfo[0] || height != decodeInfo[1])) {
							DebugLog.error(TAG, "bmp width and height,change=" + decodeInfo[2]);
							width = decodeInfo[0];
							height = decodeInfo[1];
							return;
						}
						nowMs = System.currentTimeMillis();
						if (lastFrameTime != 0) {
							frameInterval = (int) (frameTimeMs - lastFrameTime);
							if (frameInterval <= 0) {
								frameInterval = 40;
							}
						}
						if (lastFrameTime == 0 || frameInterval > 1000) {
							frameInterval = 40;
						}
						if (header.frameno != lastFrameNo + 1) {
							frameInterval = 0;
							remainTime = 0;
						}
						lastFrameNo = header.frameno;
						lastFrameTime = frameTimeMs;
						timeUsed = (int) (nowMs - prevTickMs - sleepTime);
						if (timeUsed > 1000) {
							timeUsed = 40;
						}
						prevTickMs = System.currentTimeMillis();

						if (frameInterval > timeUsed + remainTime) {
							sleepTime = frameInterval - timeUsed - remainTime;
							Thread.sleep(sleepTime);
							remainTime = 0;
						} else {
							remainTime = remainTime + timeUsed - frameInterval;
							sleepTime = 0;
							if (remainTime > 1000) {
								remainTime = 0;
							}
						}

						dispatchYuv(did, channel, buffer, nCurPos, frameType, width, height, extra, ConstantsCore.ZWP2P_CODECID.VIDEO_H265, tvSec,
								(byte) reserved, yuvType, yuvBuf);
					} catch (Exception e) {
						DebugLog.error(TAG, e.toString());
					}
					nCurPos = 0;
				}
				break;
			}
		}

		public void dispatchYuv(String did, int channNum, byte[] rtcp_buff, int dataSize, int frameType, int videoWidth, int videoHeight,
				int sequeueNo, int codec_id, int timeStamp, byte reserved, int videoMasterClock, byte[] sharedByteBuffer) {

			Set<Map.Entry<String, IAVListener>> entries = globalAvListeners.entrySet();
			String keyName = null;
			for (Map.Entry<String, IAVListener> entry : entries) {
				keyName = entry.getKey();
				if (!keyName.contains(channelKey) && !keyName.contains(didSuffixKey)) {
					continue;
				}
				IAVListener listenerItem = entry.getValue();
				listenerItem.updateMoreDataAVInfo(did, channNum, rtcp_buff, dataSize, frameType, videoWidth,
						videoHeight, sequeueNo, codec_id);
				listenerItem.updateMoreDataAVInfoDate(did, channNum, timeStamp, reserved);
				listenerItem.updateMoreYUVFrame(did, channNum, sharedByteBuffer, videoWidth, videoHeight,
						videoMasterClock, channelKey);
			}
		}
	}

	class LocalAudioPlayer extends Thread {
		private AudioTrack audioTrack = null;
		private int outLength;
		private int frameCount;
		private boolean isTrackReady = false;
		private boolean isRunning = true;
		byte[] pcmOut = new byte[640 * 8];
		byte[] pcmFrame = new byte[320 * 2];
		private int[] decodeState = new int[1];
		private int index = 0;
		ArrayList<byte[]> list = new ArrayList<byte[]>();

		public void requestStop() {
			isRunning = false;
		}

		public synchronized void releaseTrack() {
			if (isTrackReady) {
				if (audioTrack != null) {
					audioTrack.stop();
					audioTrack.release();
					audioTrack = null;
				}
				isTrackReady = false;

			}
		}

		@Override
		public void run() {
			while (isRunning) {
				try {
					if (localAudioQueue.isEmpty()) {
						sleep(20);
						continue;
					}
					LocalAudioNode node = localAudioQueue.poll();
					if (node == null) {
						continue;
					}
					if (!isTrackReady) {
						initTrack(8000, 0, 1);
					}
					playAudio(node.codeId, node.audioData, node.nAudioDataSize);
				} catch (Exception e) {
					DebugLog.error(TAG, e.getMessage());
				}
			}
			localAudioQueue.clear();
			releaseTrack();
		}

		private void playAudio(int codecId, byte[] audioData, int len) {

			switch (codecId) {
			case ConstantsCore.ZWP2P_CODECID.AUDIO_G711U:
				audioData = splitFrames(audioData, len);
				int nSize = audioData.length;
				outLength = 0;
				Arrays.fill(decodeState, 0);
				int nCount = nSize / 320;
				for (int m = 0; m < nCount; m++) {
					System.arraycopy(audioData, m * 320, audioData, 0, 320);
					AdpcmCodec.G711U_AudioDecode(pcmFrame, decodeState, audioData, 320);
					System.arraycopy(pcmFrame, 0, pcmOut, outLength, 640);
					outLength += 640;
				}
				audioTrack.write(pcmOut, 0, outLength);
				break;
			case ConstantsCore.ZWP2P_CODECID.AUDIO_G711A:
				audioData = splitFrames(audioData, len);
				nSize = audioData.length;
				outLength = 0;
				Arrays.fill(decodeState, 0);
				nCount = nSize / 320;
				for (int m = 0; m < nCount; m++) {
					System.arraycopy(audioData, m * 320, audioData, 0, 320);
					AdpcmCodec.G711A_AudioDecode(pcmFrame, decodeState, audioData, 320);
					System.arraycopy(pcmFrame, 0, pcmOut, outLength, 640);
					outLength += 640;
				}
				audioTrack.write(pcmOut, 0, outLength);
				break;
			default:
				break;
			}

		}

		// splits packed frames (320 bytes of payload every 348 bytes) into one contiguous buffer
		private byte[] splitFrames(byte[] data, int dataLen) {
			if (dataLen > 320) {
				list.clear();
				for (index = 0; index < dataLen; index += 348) {
					byte[] frame = new byte[320];
					System.arraycopy(data, index, frame, 0, 320);
					list.add(frame);
				}
				frameCount = list.size();
				byte[] sourceByte = new byte[frameCount * 320];
				int i = 0;
				for (byte[] b : list) {
					System.arraycopy(b, 0, sourceByte, i * 320, 320);
					i++;
				}
				return sourceByte;
			}
			return data;
		}

		public synchronized boolean initTrack(int sampleRateInHz, int channels, int nBit) {
			if (!isTrackReady) {
				int channelConfig = (channels == 1 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO
						: AudioFormat.CHANNEL_CONFIGURATION_MONO);
				int encodingBitrate = (nBit == 1 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT);
				int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, encodingBitrate);
				if (minBufferSize == AudioTrack.ERROR_BAD_VALUE || minBufferSize == AudioTrack.ERROR) {
					return false;
				}
				try {
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, channelConfig,
							encodingBitrate, minBufferSize, AudioTrack.MODE_STREAM);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return false;
				}
				audioTrack.play();
				isTrackReady = true;
				return true;
			}
			return false;
		}
	}

	class ReceiveThread implements Runnable {
		private String did;
		private int totalLen;
		private int[] readLen = new int[1];
		private int readRet;
		private int receivedLen;
		private int timeoutCount;
		private P2PVO vo;
		private Object[] invokeArgs = new Object[2];

		public ReceiveThread(String did) {
			this.did = did;
		}

		protected void dispatchCommand(String did2, byte[] cmdData) {
			invokeArgs[0] = did2;
			invokeArgs[1] = cmdData;
			try {
				receiveMethod.invoke(operateClass, invokeArgs);
			} catch (IllegalAccessException e) {
				DebugLog.error(TAG, "---ThreadReceive is IllegalAccessException.");
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				DebugLog.error(TAG, "---ThreadReceive is InvocationTargetException.");
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			vo = devices.get(did);
			if (vo == null) {
				return;
			}
			int handleSession = vo.handleSession;
			if (handleSession == NO_SESSION) {
				return;
			}
			int[] tmp_iReadLength = new int[1];
			byte[] mDestBuff = new byte[256000];
			byte[] currReadTmpBuf = new byte[256000];
			while (vo.isLoadThread) {
				try {
					Thread.sleep(40);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				tmp_iReadLength[0] = 16;
				int iRet = readData(handleSession, ConstantsCore.CHANNEL_COMMAND, mDestBuff, 0, currReadTmpBuf, tmp_iReadLength, ConstantsCore.READ_SHORT_TIMEUT);
				if (iRet != 0) {
					continue;
				} else {
					tmp_iReadLength[0] = PublicFunction.byteToInt(mDestBuff, 12);
					iRet = readData(handleSession, ConstantsCore.CHANNEL_COMMAND, mDestBuff, 16, currReadTmpBuf, tmp_iReadLength, ConstantsCore.READ_SHORT_TIMEUT);
					if (iRet != 0) {
						continue;
					}
					dispatchCommand(vo.did, mDestBuff);
				}
			}
		}

		int readData(int handleSession, byte type, byte[] pReadBuf, int size, byte[] currReadTmpBuf,
				int[] currTmpReadSize, int in_iTimeOut_ms) {
			totalLen = currTmpReadSize[0];
			readLen[0] = currTmpReadSize[0];
			receivedLen = 0;
			timeoutCount = 0;
			while (receivedLen < totalLen) {
				if (readLen[0] > MAX_MEMORY_BUFF) {
					readLen[0] = MAX_MEMORY_BUFF;
				}
				if (readLen[0] > currReadTmpBuf.length) {
					readLen[0] = currReadTmpBuf.length;
				}
				readRet = PPCS_APIs.PPCS_Read(handleSession, type, currReadTmpBuf, readLen, in_iTimeOut_ms);
				// -3: read timed out
				if (readRet < 0 && readRet != -3) {
					currTmpReadSize[0] = receivedLen;
					return readRet;
				}
				if (readLen[0] == 0 && -3 == readRet) {
					if (++timeoutCount > 400) {
						currTmpReadSize[0] = receivedLen;
						return readRet;
					}
					if (!vo.isLoadThread) {
						DebugLog.error("ThreadReceiveAction", "readP2PVideoData is Run isReadRun=" + vo.isLoadThread
								+ " in_iTimeOut_ms=" + in_iTimeOut_ms);
						return readRet;
					}
				}
				if (readLen[0] > 0) {
					if (receivedLen + size + readLen[0] > MAX_VIDEO_BUFF
							|| receivedLen + size + readLen[0] > pReadBuf.length
							|| readLen[0] > currReadTmpBuf.length) {
						DebugLog.error(TAG, "====nRecvSize>1024000");
						return ERROR_CODE;
					}
					System.arraycopy(currReadTmpBuf, 0, pReadBuf, receivedLen + size, readLen[0]);
					receivedLen += readLen[0];
					readLen[0] = totalLen - receivedLen;
				} else {
					readLen[0] = totalLen - receivedLen;
				}
			}
			currTmpReadSize[0] = receivedLen;
			return 0;
		}
	}

	class AudioPlayer implements Runnable {
		private int outLength;
		private int frameCount;
		private byte inBuf[] = new byte[1];
		private int[] decodeState = new int[1];
		byte[] pcmOut = new byte[640 * 8];
		byte[] pcmFrame = new byte[320 * 2];
		private int index = 0;
		ArrayList<byte[]> list = new ArrayList<byte[]>();

		// in playback, splits packed frames (320 bytes of payload every 348 bytes) into one contiguous buffer
		private byte[] splitFrames(byte[] data, int dataLen) {
			if (isPlayback && dataLen > 320) {
				list.clear();
				for (index = 0; index < dataLen; index += 348) {
					byte[] frame = new byte[320];
					System.arraycopy(data, index, frame, 0, 320);
					list.add(frame);
				}
				frameCount = list.size();
				byte[] sourceByte = new byte[frameCount * 320];
				int i = 0;
				for (byte[] b : list) {
					System.arraycopy(b, 0, sourceByte, i * 320, 320);
					i++;
				}
				return sourceByte;
			}
			return data;
		}

		@Override
		public void run() {
			liveAudioQueue.clear();
			RealMediaHeader header = new RealMediaHeader();
			int emptyCount = 0;
			boolean needInit = true;
			while (isAudioPlayerRunning) {
				if (liveAudioQueue.isEmpty()) {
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
				byte[] temData = liveAudioQueue.poll();
				if (temData != null && !isLive) {
					if (needInit) {
						if (initLocalAudioTrack(8000, 0, 1)) {
							needInit = false;
							localAudioTrack.play();
						}
					}
					header.setData(temData);
					int audioLength = temData.length - 32;
					if (inBuf.length != audioLength) {
						inBuf = new byte[audioLength];
					}
					System.arraycopy(temData, 32, inBuf, 0, audioLength);
					playAudio(header.codec_id, inBuf, audioLength);
				}
				emptyCount = 0;
			}
			releaseLocalAudioTrack();
			DebugLog.error(TAG, "---ThreadPlayAudio is exit.");
		}

		private void playAudio(int codecId, byte[] audioData, int len) {

			switch (codecId) {
			case ConstantsCore.ZWP2P_CODECID.AUDIO_G711U:
				audioData = splitFrames(audioData, len);
				int nSize = audioData.length;
				outLength = 0;
				Arrays.fill(decodeState, 0);
				int nCount = nSize / 320;
				for (int m = 0; m < nCount; m++) {
					System.arraycopy(audioData, m * 320, audioData, 0, 320);
					AdpcmCodec.G711U_AudioDecode(pcmFrame, decodeState, audioData, 320);
					System.arraycopy(pcmFrame, 0, pcmOut, outLength, 640);
					outLength += 640;
				}
				localAudioTrack.write(pcmOut, 0, outLength);
				break;
			case ConstantsCore.ZWP2P_CODECID.AUDIO_G711A:
				audioData = splitFrames(audioData, len);
				nSize = audioData.length;
				outLength = 0;
				Arrays.fill(decodeState, 0);
				nCount = nSize / 320;
				for (int m = 0; m < nCount; m++) {
					System.arraycopy(audioData, m * 320, audioData, 0, 320);
					AdpcmCodec.G711A_AudioDecode(pcmFrame, decodeState, audioData, 320);
					System.arraycopy(pcmFrame, 0, pcmOut, outLength, 640);
					outLength += 640;
				}
				localAudioTrack.write(pcmOut, 0, outLength);
				break;
			default:
				break;
			}

		}
	}

	class NvrAudioPlayer implements Runnable {
		private int outLength;
		private int frameCount;
		private byte inBuf[] = new byte[1];
		private int[] decodeState = new int[1];
		private int index = 0;
		public boolean isRunning = true;
		byte[] pcmOut = new byte[640 * 8];
		byte[] pcmFrame = new byte[320 * 2];
		ArrayList<byte[]> list = new ArrayList<byte[]>();

		// in playback, splits packed frames (320 bytes of payload every 348 bytes) into one contiguous buffer
		private byte[] splitFrames(byte[] data, int dataLen) {
			if (isPlayback && dataLen > 320) {
				list.clear();
				for (index = 0; index < dataLen; index += 348) {
					byte[] frame = new byte[320];
					System.arraycopy(data, index, frame, 0, 320);
					list.add(frame);
				}
				frameCount = list.size();
				byte[] sourceByte = new byte[frameCount * 320];
				int i = 0;
				for (byte[] b : list) {
					System.arraycopy(b, 0, sourceByte, i * 320, 320);
					i++;
				}
				return sourceByte;
			}
			return data;
		}

		@Override
		public void run() {
			nvrAudioQueue.clear();
			SpeakHeader header = new SpeakHeader();
			DebugLog.verbose("core_", "ThreadPlayNvrAudio is create");
			int emptyCount = 0;
			boolean needInit = true;
			while (isRunning) {
				if (nvrAudioQueue.isEmpty()) {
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
				byte[] temData = nvrAudioQueue.poll();
				DebugLog.verbose("core_", "ThreadPlayNvrAudio is in while");
				if (temData != null && !isAudioMuted) {
					if (needInit) {
						if (initNvrAudioTrack(8000, 0, 1)) {
							needInit = false;
							nvrAudioTrack.play();
						}
					}
					header.setData(temData);
					int audioLength = temData.length - 76;
					DebugLog.verbose("core_", "nAudioDataSize" + audioLength);
					if (inBuf.length != audioLength) {
						inBuf = new byte[audioLength];
					}
					System.arraycopy(temData, 76, inBuf, 0, audioLength);
					playAudio(0x89, inBuf, audioLength);
				}
				emptyCount = 0;
			}
			releaseNvrAudioTrack();
			DebugLog.error(TAG, "---ThreadPlayAudio is exit.");
		}

		private void playAudio(int codecId, byte[] audioData, int len) {

			switch (codecId) {
			case ConstantsCore.ZWP2P_CODECID.AUDIO_G711U:
				DebugLog.verbose("core_", "doAudioPlayer");
				audioData = splitFrames(audioData, len);
				int nSize = audioData.length;
				outLength = 0;
				Arrays.fill(decodeState, 0);
				int nCount = nSize / 320;
				for (int m = 0; m < nCount; m++) {
					System.arraycopy(audioData, m * 320, audioData, 0, 320);
					AdpcmCodec.G711U_AudioDecode(pcmFrame, decodeState, audioData, 320);
					System.arraycopy(pcmFrame, 0, pcmOut, outLength, 640);
					outLength += 640;
				}
				if (nvrAudioTrack != null) {
					nvrAudioTrack.write(pcmOut, 0, outLength);
				}
				break;
			case ConstantsCore.ZWP2P_CODECID.AUDIO_G711A:
				DebugLog.verbose("core_", "doAudioPlayer");
				audioData = splitFrames(audioData, len);
				nSize = audioData.length;
				outLength = 0;
				Arrays.fill(decodeState, 0);
				nCount = nSize / 320;
				for (int m = 0; m < nCount; m++) {
					System.arraycopy(audioData, m * 320, audioData, 0, 320);
					AdpcmCodec.G711A_AudioDecode(pcmFrame, decodeState, audioData, 320);
					System.arraycopy(pcmFrame, 0, pcmOut, outLength, 640);
					outLength += 640;
				}
				if (nvrAudioTrack != null) {
					nvrAudioTrack.write(pcmOut, 0, outLength);
				}
				break;
			default:
				break;
			}

		}

	}

	class AudioSender extends Thread {
		private AudioRecord recorder;
		private byte[] pcmBuf;

		private void releaseRecorder() {
			if (recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
			}
		}

		@Override
		public void run() {
			int[] encodedLen = new int[1];
			boolean needInit = true;
			String vdid = audioSender.getName().replace("ThreadSendAudio_", "");
			P2PVO tmpVo = devices.get(vdid);
			while (isTalking) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (needInit) {
					int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT);
					recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
							AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
					pcmBuf = new byte[bufferSize];
					needInit = false;
				}
				if (!isAudioSending) {
					continue;
				}
				recorder.startRecording();
				recorder.read(pcmBuf, 0, pcmBuf.length);
				byte[] audioBuf = new byte[pcmBuf.length];
				AdpcmCodec.G711U_AudioEncode(audioBuf, encodedLen, pcmBuf, pcmBuf.length);
				TalkHeader mTalkHeader = new TalkHeader();
				byte[] sendData = mTalkHeader.getData(audioBuf, encodedLen[0]);
				PPCS_APIs.PPCS_Write(tmpVo.handleSession, ConstantsCore.CHANNEL_AUDIO, sendData, sendData.length);
			}
			releaseRecorder();
		}
	}

	@SuppressLint("NewApi")
	class FileDownloadReader implements Runnable {
		private String did;
		private String filePath;
		BufferedOutputStream outStream;
		public boolean isRunning = true;
		private int totalLen;
		private int receivedLen;
		private int[] readLen = new int[1];
		private int lastRet;
		private int timeoutCount;
		private IFileDownloadListener listener;

		public FileDownloadReader(String did, String filePath) {
			this.did = did;
			this.filePath = filePath;
			listener = fileDownloadListeners.get(did);
		}

		private int readData(int handleSession, byte type, byte[] pReadBuf, int size, byte[] currReadTmpBuf,
				int[] currTmpReadSize, int in_iTimeOut_ms) {

			totalLen = currTmpReadSize[0];
			readLen[0] = currTmpReadSize[0];
			receivedLen = 0;
			timeoutCount = 0;
			while (receivedLen < totalLen) {
				if (readLen[0] > MAX_MEMORY_BUFF) {
					readLen[0] = MAX_MEMORY_BUFF;
					DebugLog.error(
							TAG,
							"readP2PVideoData:  " + readLen[0] + "  " + MAX_MEMORY_BUFF + " nRet=" + lastRet
									+ " in_iTimeOut_ms=" + in_iTimeOut_ms);
					if (!isRunning) {
						DebugLog.error("test_location", "readP2PVideoData is Run isReadRun=" + isRunning);
						return lastRet;
					}
				}
				lastRet = PPCS_APIs.PPCS_Read(handleSession, type, currReadTmpBuf, readLen, in_iTimeOut_ms);
				// -3: read timed out
				if (lastRet < 0 && lastRet != -3) {
					currTmpReadSize[0] = receivedLen;
					return lastRet;
				}
				if (readLen[0] == 0 && -3 == lastRet) {
					if (++timeoutCount > 400) {
						currTmpReadSize[0] = receivedLen;
						return lastRet;
					}
					if (!isRunning) {
						return lastRet;
					}
				}

				if (readLen[0] > 0) {
					if (receivedLen + size + readLen[0] > MAX_VIDEO_BUFF) {
						DebugLog.error(TAG, "====nRecvSize>1024000");
						return ERROR_CODE;
					}
					System.arraycopy(currReadTmpBuf, 0, pReadBuf, receivedLen + size, readLen[0]);
					receivedLen += readLen[0];
					readLen[0] = totalLen - receivedLen;
				} else {
					readLen[0] = totalLen - receivedLen;
				}
			}
			currTmpReadSize[0] = receivedLen;
			return 0;
		}

		private void closeStream() {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void run() {
			if (devices.get(did) == null) {
				DebugLog.error(TAG, " ThreadReadFile test_fileDownload P2PVO is null,0006,DID=" + did);
				isRunning = false;
				return;
			}
			int handleSession = devices.get(did).handleSession;
			if (handleSession == NO_SESSION) {
				DebugLog.error(TAG, " ThreadReadFile handleSession is -1 " + did);
				isRunning = false;
				return;
			}
			DebugLog.error("ThreadReadFile", "test_fileDownload 创建了码流接收线程: " + did + "  handleSession=" + handleSession);
			int[] tmp_iReadLength = new int[1];
			byte[] currReadTmpBuf = new byte[MAX_MEMORY_BUFF];
			byte[] mDestBuff = new byte[MAX_VIDEO_BUFF];
			openStream();
			while (isRunning) {
				tmp_iReadLength[0] = 32;
				int iBytes = readData(handleSession, ConstantsCore.CHANNEL_FILE, mDestBuff, 0, currReadTmpBuf, tmp_iReadLength, ConstantsCore.READ_SHORT_TIMEUT);
				if (iBytes == 0) {
					RealMediaHeader header = new RealMediaHeader();
					header.setData(mDestBuff);
					tmp_iReadLength[0] = header.media_length;
					iBytes = readData(handleSession, ConstantsCore.CHANNEL_FILE, mDestBuff, 32, currReadTmpBuf, tmp_iReadLength, ConstantsCore.READ_LONG_TIMEOUT);
					if (iBytes == 0) {
						if (tmp_iReadLength[0] <= 0) {
							if (header.frametype == 129) {
								isRunning = false;
							}
							continue;
						}
						if (tmp_iReadLength[0] >= MAX_VIDEO_BUFF) {
							continue;
						}
						writeChunk(mDestBuff, 32, tmp_iReadLength[0]);
					}
				}
			}
			closeStream();
			DevicesManage.getInstance().mSettingListener.retRemoteImageDownloadFinish();
			fileDownloader = null;
			DebugLog.error("ThreadReadFile", "test_fileDownload 码流接收线程销毁了: " + did);
		}

		private void openStream() {
			try {
				outStream = new BufferedOutputStream(new FileOutputStream(filePath, true));
			} catch (FileNotFoundException e) {

				e.printStackTrace();
				isRunning = false;
			}
		}

		private void writeChunk(byte[] outInfo, int offset, int len) {
			if (filePath != null) {
				try {
					outStream.write(outInfo, offset, len);
					outStream.flush();
					if (listener != null) {
						listener.updateFileDownProgress(did, len);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class LocalFileReader extends Thread {
		private String did;
		private String filePath;
		private FileInputStream fileIn;
		byte[] headBuf = new byte[28];
		private long readPos;
		byte[] buffer = new byte[MAX_VIDEO_BUFF];
		private LocalVideoPlayer videoPlayer;
		private LocalAudioPlayer audioPlayer;

		public LocalFileReader(String did, String recordFilePath) {
			this.did = did;
			filePath = recordFilePath;
		}

		public void stopPlayback() {
			if (videoPlayer != null) {
				videoPlayer.stopRunning();
			}
			if (audioPlayer != null) {
				audioPlayer.requestStop();
			}
			localReader = null;
			videoPlayer = null;
			audioPlayer = null;
		}

		@Override
		public void run() {
			FileChannel fc = null;
			try {
				int offset = 19;
				fileIn = new FileInputStream(filePath);
				fileIn.skip(offset);
				readPos = offset;
				fc = fileIn.getChannel();
				long fileSize = fc.size();
				String key = did + "_0";
				videoPlayer = new LocalVideoPlayer(key, did, 0, 20);
				videoPlayer.start();
				audioPlayer = new LocalAudioPlayer();
				audioPlayer.start();
				while (true) {
					if (readPos >= fileSize) {
						// end of file: wait until the buffered frames have been played
						while (true) {
							if (videoPlayer.nodeBuffer.getSize() > 0) {
								if (isLocalStopRequested) {
									isLocalStopRequested = false;
									return;
								} else {
									sleep(20);
								}
							} else {
								return;
							}
						}
					}
					if (isLocalStopRequested) {
						return;
					}
					while (isLocalSeeking) {
						if (videoPlayer.nodeBuffer.getSize() > 0) {
							videoPlayer.nodeBuffer.clear();
							localAudioQueue.clear();
						}
						sleep(20);
					}
					if (seekTime != -1) {
						int temOffset = offset;
						videoPlayer.isBuffering = true;
						videoPlayer.isWaitingIFrame = true;
						fileIn.skip(-readPos + offset);
						while (temOffset < fileSize) {
							fileIn.read(headBuf);
							RealMediaHeader headCore = Protocol_APIs.getLocalPlayHead(headBuf);
							if (headCore.tv_sec >= seekTime && headCore.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
								fileIn.read(buffer, 0, headCore.media_length);
								temOffset = temOffset + 28 + headCore.media_length;
								if (isLocalAudioOn) {
									if (headCore.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I || headCore.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_P) {
										videoPlayer.nodeBuffer.offer(new VideoNodeByLocalPlayBack(headCore, buffer, headCore.media_length));
									} else if (headCore.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_AUDIO) {
										localAudioQueue.offer(new LocalAudioNode(buffer, headCore.media_length, 0x89));
									}
								} else {
									if (headCore.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I || headCore.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_P) {
										videoPlayer.nodeBuffer.offer(new VideoNodeByLocalPlayBack(headCore, buffer, headCore.media_length));
									}
								}
								readPos = temOffset;
								seekTime = -1;
								videoPlayer.lastFrameTime = 0;
								break;
							} else {
								fileIn.skip(headCore.media_length);
								temOffset = temOffset + 28 + headCore.media_length;
							}

						}
						if (seekTime != -1) {
							seekTime = -1;
							return;
						}
					}
					while (videoPlayer.nodeBuffer.getSize() > 10) {
						sleep(20);
					}
					fileIn.read(headBuf);
					RealMediaHeader headCore = Protocol_APIs.getLocalPlayHead(headBuf);
					fileIn.read(buffer, 0, headCore.media_length);
					readPos = readPos + 28 + headCore.media_length;
					if (headCore.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I || headCore.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_P) {
						videoPlayer.nodeBuffer.offer(new VideoNodeByLocalPlayBack(headCore, buffer, headCore.media_length));
					} else if (headCore.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_AUDIO && isLocalAudioOn) {
						localAudioQueue.offer(new LocalAudioNode(buffer, headCore.media_length, 0x89));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fc != null) {
					try {
						fc.close();
						DebugLog.error("ThreadReadLocalStream", " fc is close ");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fileIn != null) {
					try {
						fileIn.close();
						DebugLog.error("ThreadReadLocalStream", " fileInputStream is close ");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				stopPlayback();
			}
		}
	}

	public class P2PVO implements Serializable {
		private static final long serialVersionUID = -4742548729710406686L;
		public String did;
		public st_PPCS_Session ppcsSession;
		public int handleSession = NO_SESSION;
		public ConcurrentHashMap<String, IAVListener> avListeners = new ConcurrentHashMap<String, IAVListener>();
		public boolean isLoadThread = false;
		public ReceiveThread receiveThread = null;

		public void clear() {
			handleSession = NO_SESSION;
			ppcsSession = null;
			isLoadThread = false;
			avListeners.clear();
		}

		public void clearData() {
			handleSession = NO_SESSION;
			ppcsSession = null;
			isLoadThread = false;
		}

		@Override
		public boolean equals(Object obj) {
			if (did == null || obj == null) {
				return false;
			}
			return did.equals(((P2PVO) obj).did);
		}

		@Override
		public String toString() {
			return "P2PVO [did=" + did + ", handleSession=" + handleSession + ", ppcsSession=" + ppcsSession
					+ ", avListeners=" + avListeners + "]";
		}
	}
}
