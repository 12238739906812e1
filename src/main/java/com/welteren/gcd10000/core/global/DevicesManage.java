/*
 * Turns app requests into device commands and hands device replies back to registered listeners.
 * Most request methods build a small JSON object, turn it into text and send it with a command
 * code through P2PNewDev. Device ids that start with "p6s---" go to P2PNewDevProtocol instead, and
 * for cmd902 they become direct HTTP calls on the thread pool. Replies enter through
 * receiveCommand, which reads a 16-byte header and calls receiveCmd to pick a callback on the
 * static ISettingListener. initAll must run first to set up the native library, the thread pool
 * and the decoders, and deinitAll releases them.
 */
package com.welteren.gcd10000.core.global;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.welteren.core.FfmpegIF;
import com.welteren.core.Mp4V2Converter;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.PwdPolicyUtils;
import com.welteren.gcd10000.core.DevRetCallback;
import com.welteren.gcd10000.core.P2PInterface.IAVListener;
import com.welteren.gcd10000.core.P2PInterface.IFileDownloadListener;
import com.welteren.gcd10000.core.P2PInterface.ISettingListener;
import com.welteren.gcd10000.core.P2PInterface.ISettingListenerByProtocol;
import com.welteren.gcd10000.core.P2PInterface.OnMp4ConvertOver;
import com.welteren.gcd10000.core.P2PInterface.OnRecordingListener;
import com.welteren.gcd10000.core.P2PInterface.obs.ObsRetListener;
import com.welteren.gcd10000.core.support.TokenCrypto;
import com.welteren.gcd10000.core.support.DebugLog;
import com.welteren.gcd10000.core.support.LogWriter;
import com.welteren.gcd10000.core.device.P2PNewDev;
import com.welteren.gcd10000.core.device.P2PNewDevProtocol;
import com.welteren.gcd10000.core.device.ObsPlayer;
import com.p2p.h265_api.HWH265_APIs;
import com.p2p.pppp_api.PPCS_APIs;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists. Most of the state it works on lives in P2PNewDev, P2PNewDevProtocol,
 * ObsPlayer and ConstantsCore. The listener fields are static so that the static receive path can
 * reach them.
 */
public class DevicesManage {
	private static DevicesManage manager;
	
	/**
	 * Creates the instance on the first call while holding the class lock. Every call takes that
	 * lock, and every call returns the same object.
	 */
	public static DevicesManage getInstance(){
		synchronized (DevicesManage.class) {
			if (manager == null) {
				manager = new DevicesManage();
			}
			return manager;
		}
	}
	
	/**
	 * Holds each did whose online check is queued or running. checkStatus inserts with
	 * putIfAbsent, so a second check for the same did is dropped until the first one finishes. The
	 * stored 0 is only a marker.
	 */
	private ConcurrentHashMap<String, Integer> m_didMapStatus;
	/**
	 * Null until initAll runs. checkStatus and the p6s branch of cmd902 submit work to it, so
	 * calling them earlier throws NullPointerException.
	 */
	public ThreadPoolExecutor cachedThreadPool;//线程池
	
	private DevicesManage() {
		super();
		m_didMapStatus = new ConcurrentHashMap<String, Integer>(16);
	}
	
	
	/**
	 * 
	 * 功能：初始化库
	 *
	 * @return
	 */
	public int initAll(){
		int size = "EBGDEKBKKHJKGGJJEIGKFIEEHCMHHJNAGMEFBGCDBIJALHLLDHALCEPMGHLFJLLHAGMEKIDDODMLBBCFJDMH".getBytes().length;
		// The buffer is four bytes longer than the key text copied into it, so those four trailing
		// bytes stay zero.
		byte[] data = new byte[size + 4];
		
		System.arraycopy("EBGDEKBKKHJKGGJJEIGKFIEEHCMHHJNAGMEFBGCDBIJALHLLDHALCEPMGHLFJLLHAGMEKIDDODMLBBCFJDMH".getBytes(), 0, data, 0, size);
		// initAll returns this native initialize code, and the steps below run whatever its value
		// is.
		int fg = PPCS_APIs.PPCS_Initialize(data);
		int i = Runtime.getRuntime().availableProcessors();
		// When initAll runs again, the old pool is shut down first. shutdown lets tasks already
		// submitted finish but refuses new ones.
		if (cachedThreadPool != null) {
			cachedThreadPool.shutdown();
		}
		// The core size is the processor count, the maximum is unbounded and the queue is a
		// SynchronousQueue, so each task starts at once on an idle thread or on a new one. Extra
		// threads end after one idle second. For example, 8 processors with 12 concurrent checks
		// give 12 threads, and 4 of them expire after idling.
		cachedThreadPool = new ThreadPoolExecutor(i, Integer.MAX_VALUE, 1L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		int j = 0;
		// Creates one decoder for each of the 16 channel names "0" to "15", with a fixed 640x360
		// size and one further fixed argument. deinitAll releases the same 16 names.
		while (j < 16) {
			FfmpegIF.DecodeInitWithStringChannel(Integer.toString(j), 640, 360, 28);
			j++;
		}
		// Marks every H265 decoder slot as not created. deinitAll deletes only the slots whose
		// value is no longer -1.
		Arrays.fill(ConstantsCore.m_nInitH265DecoderMore, -1);
		
		//音频播放
		P2PNewDev.getInstance().init();
		
		//音频播放
		P2PNewDevProtocol.getInstance().init();
		
		//初始化播放辅助类
		ObsPlayer.getInstance().initPlayer();
		
		// Fills the shared local recording header before the MP4 converter is set up.
		initLocalHead();
		
		//公共部分
		Mp4V2Converter.initialize();
		// The static initialize call comes before the instance's initCallback, so the callback is
		// set on a converter that is already initialized.
		Mp4V2Converter.getInstance().initCallback();
		
		return fg;
	}
	
	
	
	/**
	 * 
	 * 功能：销毁所有内容，释放资源
	 *
	 * @return
	 */
	public int deinitAll(){
		// The native deinitialize runs first and its code is what this method returns. The
		// releases below run whatever that code is.
		int i = PPCS_APIs.PPCS_DeInitialize();
		
		//释放掉解码器
		for (int x = 0; x < 16; x++) {
			// Releases the 16 channel decoders that initAll created. An H265 decoder is deleted
			// only for slots not marked -1.
			FfmpegIF.DecodeReleaseWithStringChannel(Integer.toString(x));
			if(ConstantsCore.m_nInitH265DecoderMore[x] != -1) {
				HWH265_APIs.delete(x);
			}
		}
		
		//关闭音频播放
		P2PNewDev.getInstance().stopAudioPlayer();
		
		// Stream parsing in ObsPlayer and the static converter are released last. The thread pool
		// is not touched and stays as initAll left it.
		ObsPlayer.getInstance().releaseStreamParse();
		
		Mp4V2Converter.release();
		
		return i;
	}
	
	/**
	 * 功能：填充本地录像文件头
	 */
	public static final void initLocalHead() {
		// Writes 19 fixed byte values, in place, into the start of the shared
		// ConstantsCore.LOCAL_FILE_HEAD array, so every holder of that array sees them. Bytes
		// after index 18 are left unchanged. The array must be at least 19 long, or this throws.
		byte[] head = ConstantsCore.LOCAL_FILE_HEAD;
		head[0] = 0;
		head[1] = 0;
		head[2] = 1;
		head[3] = -74;
		head[4] = 72;
		head[5] = 50;
		head[6] = 54;
		head[7] = 52;
		head[8] = 19;
		head[9] = 0;
		head[10] = 0;
		head[11] = 0;
		head[12] = 1;
		head[13] = 1;
		head[14] = 0;
		head[15] = -128;
		head[16] = 7;
		head[17] = 56;
		head[18] = 4;
	}
	
	public void initMaxMemory(Application application) {
		// getMemoryClass reports the per-app heap limit in megabytes, and "activity" is the
		// activity service name. The value only picks a tier and is then overwritten below.
		ConstantsCore.lMaxMemory = ((ActivityManager) application.getSystemService("activity")).getMemoryClass();
		// At 256 MB or more, the large tier applies: a 6553600-byte video buffer and lMaxMemory of
		// 1048576. Below that, for example at 192, the values are 655360 and 102400, which makes
		// the video buffer ten times smaller.
		if (ConstantsCore.lMaxMemory >= 256L) {
			ConstantsCore.lMaxVideoBuff = 6553600L;
			ConstantsCore.lMaxMemory = 1048576L;
		} else {
			ConstantsCore.lMaxVideoBuff = 655360L;
			ConstantsCore.lMaxMemory = 102400L;
		}
	}
	
	public int breakConnect() {
		// Returns the native library's code. No did is involved.
		return PPCS_APIs.PPCS_Connect_Break();
	}
	
	/**
	 * 自定义日志输出级别. 值越小，允许输出的日志量越多。
	 */
	public static final int VERBOSE = 1;
	public static final int DEBUG = 2;
	public static final int INFO = 3;
	public static final int WARN = 4;
	public static final int ERROR = 5;
	public static final int Nothing = 6;

	/**
	 * 功能：SDK 日志输出级别.
	 */
	public void setLogLevel(int level){
		// The level goes to DebugLog unchecked, so values outside 1 to 6 are passed on as given.
		DebugLog.setLevel(level);
	}

	public static final String TAG = "SDK";
	
	/**
	 * 功能： 打开视频
	 * 参数： @param did
	 * 参数： @param channel
	 * 参数： @param quality
	 * 参数： @param force
	 * 返回值： void
	 */
	public synchronized void openVideoStream(String did, String channel,
			String quality, String force){
		// Ids with the "p6s---" prefix go to P2PNewDevProtocol, whose call takes no force value.
		// Other ids get an OPENSTREAM JSON command.
		if (did.startsWith("p6s---")) {
			//调用P2PV2接口，打开视频
			P2PNewDevProtocol.getInstance().openVideoStream(did, channel, quality);
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("quality", quality);
			// force is optional. When it is null, only channel and quality are in the request
			// body.
			if (null != force) {
				data.accumulate("force", force);
			}
			String requestContent = data.toString();
			// The channel string goes as the trailing tag argument, unlike most commands here,
			// which pass DEFAULT_STRING.
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.OPENSTREAM,
					requestContent.getBytes(), requestContent.length(), channel);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
	}
	
	/**
	 * 功能： 关闭视频
	 * 参数： @param did
	 * 参数： @param channel
	 * 返回值： void
	 */
	public synchronized void closeVideoStream(String did, String channel){
		// Routing is the same as in openVideoStream. The body holds only the channel, and the
		// channel is again passed as the tag.
		if (did.startsWith("p6s---")) {
			//调用P2PV2接口，关闭视频
			P2PNewDevProtocol.getInstance().closeVideoStream(did, channel);
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			String requestContent = data.toString();
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.CLOSESTREAM,
					requestContent.getBytes(), requestContent.length(), channel);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
	}
	
	/**
	 * 功能： 打开本地音频
	 * 参数： @param did
	 * 返回值： void
	 */
	public void openAudioDecode(String did) {
		// Opening local audio decoding sets the protocol's liveStreamEnabled, or P2PNewDev's
		// isLive, to false, and closeAudioDecode sets it back to true. Only the flag on the side
		// that matches the did prefix changes.
		if (did.startsWith("p6s---")) {
			//调用P2PV2接口
			P2PNewDevProtocol.getInstance().liveStreamEnabled = false;
			return;
		}
		
		P2PNewDev.getInstance().isLive = false;
	}

	/**
	 * 功能： 关闭本地音频
	 * 参数： @param did
	 * 返回值： void
	 */
	public void closeAudioDecode(String did) {
		// Mirror of openAudioDecode: sets the matching flag back to true and sends nothing to the
		// device.
		if (did.startsWith("p6s---")) {
			//调用P2PV2接口
			P2PNewDevProtocol.getInstance().liveStreamEnabled = true;
			return;
		}
		
		P2PNewDev.getInstance().isLive = true;
	}
	
	/**
	 * 功能： 打开网络音频
	 * 参数： @param did
	 * 参数： @param channel
	 * 返回值： void
	 */
	public void openAudioStream(String did, String channel){
		if (did.startsWith("p6s---")) {
			//调用P2PV2接口
			P2PNewDevProtocol.getInstance().playAudio(did, channel);
			return;
		}
		
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			String requestContent = data.toString();
			// The channel is passed as the trailing tag, as in openVideoStream.
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.AUDIOSTART,
					requestContent.getBytes(), requestContent.length(), channel);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
	}
	
	/**
	 * 功能： 关闭网络音频
	 * 参数： @param did
	 * 参数： @param channel
	 * 返回值： void
	 */
	public void closeAudioStream(String did, String channel){
		if (did.startsWith("p6s---")) {
			//调用P2PV2接口
			P2PNewDevProtocol.getInstance().stopPlayAudio(did, channel);
			return;
		}
		
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			String requestContent = data.toString();
			//释放音频缓存数据
			clearAudioData(did);
			
			// Local live audio is cleared and the audio channel is set to -1 before the stop
			// command goes out. Here the trailing argument is DEFAULT_STRING, not the channel as
			// in openAudioStream.
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.AUDIOSTOP,
					requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
	}
	
	/**
	 * Passes z straight to P2PNewDev with no p6s routing. openClientVoiceStream below does the
	 * same with startSpeakReader.
	 */
	public void closeClientVoiceStream(String did, boolean z) {
		P2PNewDev.getInstance().stopSpeakReader(did, z);
	}

	public void openClientVoiceStream(String did, boolean z) {
		P2PNewDev.getInstance().startSpeakReader(did, z);
	}
	
	
	
	/**
	 * 功能： 发送对讲命令
	 * 参数： @param did
	 * 返回值： void
	 */
	public void startTalk(String did) {
		// The non-p6s request body is the empty object {}, so only the command code tells the
		// device what to do.
		if (did.startsWith("p6s---")) {
			//调用P2PV2接口，开始对讲
			P2PNewDevProtocol.getInstance().startTalk(did);
			return;
		}
		JSONObject json = new JSONObject();
		String content = json.toString();
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.START_TALK,
				content.getBytes(), content.length(), DEFAULT_STRING);
	}
	
	/**
	 * 功能：开始对讲，按通道
	 *
	 * @param did
	 * @param channel
	 */
	public void startTalkByChannel(String did,int channel){
		// On the p6s path the channel is not passed on, because the protocol call takes only the
		// did.
		if (did.startsWith("p6s---")) {
			//调用P2PV2接口，开始对讲
			P2PNewDevProtocol.getInstance().startTalk(did);
			return;
		}
		JSONObject json = new JSONObject();
		try {
			// The channel is sent as text, so 2 becomes "2". If put fails, the trace is printed
			// and the empty object is still sent.
			json.put("channel", String.valueOf(channel));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String content = json.toString();
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.START_TALK,
				content.getBytes(), content.length(), DEFAULT_STRING);
	}
	
	
	/**
	 * 功能：对讲控制
	 *
	 * @param did
	 * @param action start/stop
	 */
	public void speak(String did, String action){
		if (did.startsWith("p6s---")) {
			//调用P2PV2接口
			P2PNewDevProtocol.getInstance().speak(did,action);
			return;
		}
		JSONObject data = new JSONObject();
		try {

			// A failure while adding action is ignored, so the body can be {}.
			data.accumulate("action", action);
		} catch (Exception e) {}


		// The local sending state is switched before the command goes out. Any action other than
		// "start" or "stop" leaves it unchanged, but the action is still sent.
		if ("start".equals(action)) {
			// 开启对讲
			P2PNewDev.getInstance().setAudioSending(true);
		} else if ("stop".equals(action)) {
			// 关闭对讲
			P2PNewDev.getInstance().setAudioSending(false);
		}
		String requestContent = data.toString();
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SPEAK,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}
	
	public void stopTalk(String did){
		if (did.startsWith("p6s---")) {
			//调用P2PV2接口，停止对讲
			P2PNewDevProtocol.getInstance().stopTalk(did);
			return;
		}
		JSONObject json = new JSONObject();
		String content = json.toString();
		
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.STOP_TALK,
				content.getBytes(), content.length(), DEFAULT_STRING);
	}
	
	/**
	 * 
	 * 功能：停止对讲，按通道
	 *
	 * @param did
	 * @param channel
	 */
	public void stopTalkByChannel(String did,int channel){
		// As in startTalkByChannel, the channel is dropped on the p6s path.
		if (did.startsWith("p6s---")) {
			//调用P2PV2接口，停止对讲
			P2PNewDevProtocol.getInstance().stopTalk(did);
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("channel", String.valueOf(channel));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String content = json.toString();
		
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.STOP_TALK,
				content.getBytes(), content.length(), DEFAULT_STRING);
	}

	/**
	 * 
	 * 功能：清理音频缓存数据
	 * 
	 */
	public void clearAudioData(String did){
	    // Both calls act on the single P2PNewDev instance: they clear its live audio and set its
	    // audio channel to -1. closeAudioStream and playbackClose call this before sending their
	    // commands.
	    P2PNewDev.getInstance().clearLiveAudio();
		P2PNewDev.getInstance().setAudioChannel(-1);
	}
	
	/**
	 * 功能：  回放，打开\关闭音频
	 * 参数： @param did
	 * 参数： @param channel
	 * 参数： @param playbackAudioSwitch
	 * 返回值： void
	 */
	public void playAudioClose(String did , String channel ,  boolean playbackAudioSwitch){
		// For other ids, the switch becomes the P2PNewDev live state through setLive. The channel
		// is used only on the p6s path.
		if(did.startsWith("p6s---")){
			P2PNewDevProtocol.getInstance().setPlaybackAudio(did,channel,playbackAudioSwitch);
			return;
		}
		
		P2PNewDev.getInstance().setLive(playbackAudioSwitch);

	}
	
	/**
	 * 功能： 本地回放设置
	 * 参数： @param did
	 * 参数： @param isIFrame
	 * 返回值： void
	 */
	public void setLocalPlayAudio(String did ,boolean isIFrame){
		// The same boolean goes to setIFrameOnly on the p6s path and to setLocalAudioOn otherwise.
		if(did.startsWith("p6s---")){
			P2PNewDevProtocol.getInstance().setIFrameOnly(isIFrame);
			return;
		}
		P2PNewDev.getInstance().setLocalAudioOn(isIFrame);
	}

	public void nvrClientVoiceNotPlay(boolean ckOnlyPlay) {
		// Acts on P2PNewDev only, with no did and no p6s routing.
		P2PNewDev.getInstance().setAudioMuted(ckOnlyPlay);
	}
	
	/**
	 * 功能： 开始记录码流数据，并设置录像回调
	 * 参数： @param did
	 * 参数： @param channel
	 * 参数： @param onlineCallBack
	 * 返回值： void
	 */
	public void startRecordByCallback(String did,int channel,OnRecordingListener onlineCallBack){
		// Does nothing for p6s ids. For other ids, recording starts first and the listener is set
		// right after.
		if(did.startsWith("p6s---")){
			return;
		}
		
		P2PNewDev.getInstance().startRecordCallback(did,channel);
		P2PNewDev.getInstance().setRecordingListener(onlineCallBack);
	}
	
	/**
	 * 功能： 停止码流操作，关闭并释放资源
	 * 返回值： void
	 */
	public void stopRecordByCallback(){
		
		// Takes no did. It resets the single P2PNewDev record state and then clears its listener.
		P2PNewDev.getInstance().resetRecordState();
		
		P2PNewDev.getInstance().clearRecordingListener();
	}
	
	/**
	 * 转换为MP4文件
	 * 
	 * @param did
	 *            下载文件的did
	 */
	public void convertPrv2Mp4(String did,OnMp4ConvertOver onMp4ConvertOver) {
		// No p6s routing. Conversion is requested from P2PNewDev, and the completion listener is
		// set right after.
		P2PNewDev.getInstance().convertToMp4(did);
		
		P2PNewDev.getInstance().setMp4Listener(onMp4ConvertOver);
		
	}
	
	/**
	 * 功能： 开始本地录像（录Mp4）
	 * 参数： @param did
	 * 参数： @param channel
	 * 参数： @param recordFilePath
	 * 参数： @param needCtrlRecording
	 * 参数： @param onMp4ConvertOver
	 * 返回值： void
	 */
	public void startRecord(String did,int channel,String recordFilePath,
			boolean needCtrlRecording,OnMp4ConvertOver onMp4ConvertOver){
		// needCtrlRecording is used only on the P2PNewDev path. On both paths, the MP4 completion
		// listener is set after recording starts.
		if (did.startsWith("p6s---")) {
			//开始录像
			P2PNewDevProtocol.getInstance().startRecord(did,channel,recordFilePath);
			
			//设置转换完成后的回调
			P2PNewDevProtocol.getInstance().setMp4ConvertListener(onMp4ConvertOver);
			return;
		}
		
		P2PNewDev.getInstance().startFileRecord(did,channel,recordFilePath, needCtrlRecording);
		
		//设置转换完成后的回调
		P2PNewDev.getInstance().setMp4Listener(onMp4ConvertOver);
	}
	
	/**
	 * 功能： 停止录像
	 * 参数： @param did
	 * 返回值： void
	 */
	public void stopRecord(String did){
		// The p6s path stops recording without passing the did.
		if(did.startsWith("p6s---")){
			//停止录像
			P2PNewDevProtocol.getInstance().stopRecording();
			return;
		}
		
		//停止录制MP4文件
		P2PNewDev.getInstance().requestStopRecord();
	}

	
	/**
	 * Adds channel, type, state and time. A failure while adding is ignored, and whatever was
	 * built is sent. The int result is sendCommand's return value, passed through unchanged.
	 */
	public int message(String did, String channel, String reportMsg, String switchFlag, String tm) {
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("type",reportMsg);
			data.accumulate("state", switchFlag);
			data.accumulate("time", tm);
		} catch (Exception e) {}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.MESSAGE,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	/**
	 * The state comes from whichever side matches the did prefix. The did itself is not passed on.
	 */
	public int isLocalPlaying(String did) {
		
		if (did.startsWith("p6s---")) {
			return P2PNewDevProtocol.getInstance().getLocalPlayState();
		}
		return P2PNewDev.getInstance().getLocalPlayState();
	}

	/**
	 * No p6s routing. The empty body asks for the device time, and the reply reaches
	 * retGetDeviceTime through receiveCmd.
	 */
	public int getDeviceSysTime(String did) {
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_DEVICETIME,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	/**
	 * Static so that the static receiveCmd and the worker tasks can reach it. setCallBack replaces
	 * it for the whole process, and receiveCmd dispatches nothing while it is null.
	 */
	public static ISettingListener mSettingListener;
	/**
	 * Receives online status for p6s ids from checkStatus. If it is null, that result is not
	 * delivered.
	 */
	public static ISettingListenerByProtocol mSettingListenerByProtocol;

	/**
	 * Holds the listener from the latest getRecordInfoByDay call. receiveCmd passes it to
	 * retGetRecordinfoByDay, so a newer query replaces it even for replies still on the way.
	 */
	public static DevRetCallback.GetRecordInfoByDayListener getRecordInfoByDayListener;

	public void setCallBack(ISettingListener listener) {
		mSettingListener = listener;
	}
	
	public void setCallBackByProtocol(ISettingListenerByProtocol listener) {
		mSettingListenerByProtocol = listener;
	}

	/**
	 * The reply arrives as DEVICEINFO, which receiveCmd passes to both retDeviceInfo and
	 * getDeviceVersion.
	 */
	public void getDeviceInfo(String did) {
		if (did.startsWith("p6s---")) {
			//调用P2PV2接口，发送协议获取设备信息
			P2PNewDevProtocol.getInstance().getDeviceInfo(did);
			return;
		}
		String requestContent = new JSONObject().toString();
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.DEVICEINFO,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}
	
	/**
	 * 功能： 获取设备能力集
	 * 参数： @param did
	 * 返回值： void
	 */
	public void getDeviceCap(String did){
		if (did.startsWith("p6s---")) {
			//调用P2PV2接口，发送协议获取设备能力集
			P2PNewDevProtocol.getInstance().getDeviceCap(did);
			return;
		}
		String requestContent = new JSONObject().toString();
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.DEVICECAP,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int getEmailSetting(String did) {
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		int fg = P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_EMAIL_SETTING,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		return fg;
	}

	/**
	 * Both arguments must be JSON object text. If either fails to parse, nothing is added and {}
	 * is sent.
	 */
	public int setEmailSetting(String did, String emailJsonData,
			String verifyEmailJsonData) {
		JSONObject data = new JSONObject();
		try {
			JSONObject email = new JSONObject(emailJsonData);
			JSONObject action = new JSONObject(verifyEmailJsonData);
			data.accumulate("email", email);
			data.accumulate("action", action);
		} catch (Exception e) {}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_EMAIL_SETTING,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}
	
	/**
	 * 功能： 获取OSD
	 * 返回值： int
	 */
	public int getOSD(String did, String channel){
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
		} catch (Exception e) {}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_OSD,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	/**
	 * All eight values are sent as strings under fixed keys.
	 */
	public int setOSD(String did, String channel, String osdNameShow, String osdNameText, String osdNameX, String osdNameY, String osdTimeShow, String osdTimeX, String osdTimeY) {
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("osd_name_show", osdNameShow);
			data.accumulate("osd_name_text", osdNameText);
			data.accumulate("osd_name_x", osdNameX);
			data.accumulate("osd_name_y", osdNameY);
			data.accumulate("osd_time_show", osdTimeShow);
			data.accumulate("osd_time_x", osdTimeX);
			data.accumulate("osd_time_y", osdTimeY);
		} catch (Exception e) {}
		String requestContent = data.toString();
		// The length is the byte count of the encoded text, so it matches the array even when the
		// name text holds multibyte characters.
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_OSD,
				requestContent.getBytes(), requestContent.getBytes().length, DEFAULT_STRING);
	}
	
	public int getCodecCfg(String did, String channel, String which_stream){
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("which_stream", which_stream);
		} catch (Exception e) {}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_CODEC_CFG,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}


	/**
	 * The video settings go into a nested video object. picture_quality and bitrate sit under keys
	 * named for the VBR and CBR cases, and both are always sent.
	 */
	public int setCodecCfg(String did, String channel, String which_stream,
			String codec, String only_video, String resolution, String fps,
			String bitrate_type, String picture_quality, String bitrate) {
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("which_stream", which_stream);
			// 视频编码设置 
			JSONObject video = new JSONObject();
			video.accumulate("codec", codec);
			video.accumulate("only_video", only_video);
			video.accumulate("resolution", resolution);
			video.accumulate("fps", fps);
			video.accumulate("bitrate_type", bitrate_type);
			video.accumulate("picture_quality_when_vbr", picture_quality);
			video.accumulate("bitrate_when_cbr", bitrate);
			data.put("video", video);
		} catch (Exception e) {}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_CODEC_CFG,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int getRecordSchedule(String did, String channel) {
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_RECORD_SCHEDULE,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int setRecordSchedule(String did, String channel,
			String streamtype, String schedule, String... recorderSchedule) {
		JSONObject data = new JSONObject();

		try {
			data.accumulate("channel", channel);
			data.accumulate("streamtype", streamtype);
			// recorderSchedule is optional. Its first item goes under switch and its second under
			// streamformat; any further items are ignored.
			if (null != recorderSchedule && recorderSchedule.length > 0) {
				data.accumulate("switch", recorderSchedule[0]);
				if (recorderSchedule.length > 1) {
					data.accumulate("streamformat", recorderSchedule[1]);
				}
			}
            JSONArray array;
            // A null or empty schedule becomes an empty array. Text that is not a JSON array
            // throws and is logged, and the request is then sent without the schedule key.
            if (schedule == null || "".equals(schedule)) {
                array = new JSONArray();
            } else {
                array = new JSONArray(schedule);
            }
			data.put("schedule", array);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_RECORD_SCHEDULE,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	/**
	 * 完成设置登录
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	@SuppressLint("DefaultLocale")
	public void verification(String did, String username, String password) {
		
		// The p6s path hands the plain password to P2PNewDevProtocol, and no hash is built here.
		if (did.startsWith("p6s---")) {//V2 协议，增加鉴权

			P2PNewDevProtocol.getInstance().authDevice(did, username, password);
			return;
		}
		
		StringBuffer sb = new StringBuffer();
		// The auth text is the upper-cased did, the username and the password joined by colons,
		// then hashed with PwdPolicyUtils.md5. For example, did "ab1", user "admin" and password
		// "x" give "AB1:admin:x". The lint suppression covers toUpperCase without an explicit
		// locale.
		sb.append(did.toUpperCase()).append(":").append(username).append(":")
				.append(password);
		String auth = PwdPolicyUtils.md5(sb.toString());
		// An empty hash ends the call without sending anything.
		if (TextUtils.isEmpty(auth))
			return;
		JSONObject data = new JSONObject();
		try {
			data.accumulate("username", username);
			data.accumulate("auth", auth);
			String requestContent = data.toString();
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.AUTH, requestContent.getBytes(),
					requestContent.length(), DEFAULT_STRING);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
	}

	/**
	 * 设备完成设置登录（V2）
	 * 
	 * @param did
	 * @param username
	 *             用户名
	 * @param password
	 *             密码
	 * @param userRoleInfo
	 *             终端的用户信息
	 * @param role
	 *             用户角色
	 */
	public void verificationV2(String did, String username, String password, String userRoleInfo, String role) {
		
		// Returns at once for p6s ids. Otherwise it builds the same hash as verification, adds
		// user_role_info and role, and sends the result as AUTHV2.
		if (did.startsWith("p6s---")) {//P2PV2时，暂不支持
			return;
		}

		StringBuffer sb = new StringBuffer();
		sb.append(did.toUpperCase()).append(":").append(username).append(":")
				.append(password);
		String auth = PwdPolicyUtils.md5(sb.toString());
		if (TextUtils.isEmpty(auth))
			return;
		JSONObject data = new JSONObject();
		try {
			data.accumulate("username", username);
			data.accumulate("auth", auth);
			data.accumulate("user_role_info", userRoleInfo);
			data.accumulate("role", role);
			String requestContent = data.toString();
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.AUTHV2, requestContent.getBytes(),
					requestContent.length(), DEFAULT_STRING);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
	}

	/**
	 * 修改设备登录密码
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            原密码
	 * @param modifyPassword
	 *            新密码
	 */
	public void modifyPwd(String did, String username, String password,
			String modifyPassword) {

		// Unlike verification, the did keeps its case and the joined text is Base64 encoded rather
		// than hashed. There is no p6s routing. Base64.DEFAULT adds a trailing line break to each
		// encoded value.
		StringBuffer sb = new StringBuffer();
		sb.append(did).append(":").append(username).append(":")
				.append(password);
		String auth = Base64.encodeToString(sb.toString().getBytes(),
				Base64.DEFAULT);
		modifyPassword = Base64.encodeToString(modifyPassword.getBytes(),
				Base64.DEFAULT);
		JSONObject data = new JSONObject();
		try {
			data.accumulate("username", username);
			data.accumulate("auth", auth);
			data.accumulate("new_password", modifyPassword);
			// The same encoded new password fills both new_password and confirm_password.
			data.accumulate("confirm_password", modifyPassword);
			String requestContent = data.toString();
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.MODIFY_PASSWORD,
					requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
	}

	/**
	 * Sends an empty body. receiveCmd passes the reply to resumeFactory on the listener.
	 */
	public int resumeFactory(String did) {
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.RESUME_FACTORY,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int remoteReboot(String did) {
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.REMOTE_REBOOT,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int getFirewareDescList(String did) {
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did,
				ConstantsCore.eZWP2P_CMD.GET_FIREWARE_DESC_LIST,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	/**
	 * Only the package checksum text is sent, exactly as given.
	 */
	public int startUpgrade(String did, String packageMd5) {
		JSONObject data = new JSONObject();
		try {
			data.accumulate("package_md5", packageMd5);
		} catch (Exception e) {}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.START_UPGRADE,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}
	
	public int stopUpgrade(String did) {
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.STOP_UPGRADE,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}
	
	public int getUpgradeStatus(String did) {
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_UPGRADE_STATUS,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int getIRcutSetting(String did, String channel) {
		JSONObject data=new JSONObject(); 
		try { 
			data.accumulate("channel", channel);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_IRCUT_SETTING,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int setIRcutSetting(String did, String channel, String mode, String start_time, String end_time) {
		JSONObject data = new JSONObject();
		try {
			// Times are "hours:minutes" text, so "18:30" gives start_hour "18" and start_min "30",
			// and the seconds are always "0". A start time with no colon throws at start_min, is
			// logged, and the request goes out with only channel, mode and start_hour. A null time
			// throws before anything is added, so {} is sent.
			String[] start_time_array = start_time.split(":");
			String[] end_time_array = end_time.split(":");

			data.accumulate("channel", channel);
			data.accumulate("mode", mode);
			data.accumulate("start_hour", start_time_array[0]);
			data.accumulate("start_min", start_time_array[1]);
			data.accumulate("start_sec", "0");
			data.accumulate("stop_hour", end_time_array[0]);
			data.accumulate("stop_min", end_time_array[1]);
			data.accumulate("stop_sec", "0");
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}

		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_IRCUT_SETTING,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int getMirrorMode(String did, String channel) {
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
		} catch (Exception e) {}
		String requestContent = data.toString();
		int fg = P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_MIRROR_MODE,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		return fg;
	}

	public int setMirrorMode(String did, String channel, String mode) {
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel); 
			data.accumulate("mode", mode);
		} catch (Exception e) {}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_MIRROR_MODE,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int getMotion(String did, String channel) {
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
		} catch (Exception e) {}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_MOTION,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int setMotion(String did, String channel, String sensitivity) {
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("sensitivity", sensitivity);
		} catch (Exception e) {}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_MOTION,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	/**
	 * 获取夏令时
	 */
	public int getDST(String did) {
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		int fg = P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_DST,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		return fg;
	}
	
	/**
	 * 设置夏令时
	 */
	public int setDST(String did, String month, String week, String week_day,
			String hour, String minute, String second, String month2,
			String week2, String week_day2, String hour2, String minute2,
			String second2, String adjust_minute) {
		// The first six values set the begin point and the next six set the end point, each under
		// its own begin_ or end_ key. The shift goes under adjust_minutes.
		JSONObject data = new JSONObject();
		try {
			data.accumulate("begin_month", month);
			data.accumulate("begin_week", week);
			data.accumulate("begin_week_day", week_day);
			data.accumulate("begin_hour", hour);
			data.accumulate("begin_minute", minute);
			data.accumulate("begin_second", second);
			
			data.accumulate("end_month", month2);
			data.accumulate("end_week", week2);
			data.accumulate("end_week_day", week_day2);
			data.accumulate("end_hour", hour2);
			data.accumulate("end_minute", minute2);
			data.accumulate("end_second", second2);
			
			data.accumulate("adjust_minutes", adjust_minute);
		} catch (Exception e) {}
		String requestContent = data.toString();
		int fg = P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_DST,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		return fg;
	}

	public int setDeviceSysTime(String did, Calendar c) {
		JSONObject data = new JSONObject();
		// A null calendar sends {}.
		if (null != c) {
			try {
				int Year = c.get(Calendar.YEAR);
				// Calendar months count from 0, so 1 is added and January is sent as "1".
				int Month = c.get(Calendar.MONTH) + 1;
				int Day = c.get(Calendar.DATE);
				int Hour = c.get(Calendar.HOUR_OF_DAY); 
				int Minute = c.get(Calendar.MINUTE);
				int Second = c.get(Calendar.SECOND);
				// getRawOffset is in milliseconds and leaves out daylight saving. Dividing by 1000
				// gives seconds, so a +8 hour zone gives 28800000 / 1000 = "28800".
				int zoneOffset = c.getTimeZone().getRawOffset();
				
				data.accumulate("year", Integer.toString(Year));
				data.accumulate("month", Integer.toString(Month));
				data.accumulate("day", Integer.toString(Day));
				data.accumulate("hour", Integer.toString(Hour));
				data.accumulate("minute", Integer.toString(Minute));
				data.accumulate("second", Integer.toString(Second));
				data.accumulate("tz_offset", Integer.toString(zoneOffset/1000));
			} catch (Exception e) {
				LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
			}
		}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_DEVICETIME,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int getWifiInfo(String did, String mac) {
		JSONObject data = new JSONObject();
		try {
			data.accumulate("mac", mac);
		} catch (Exception e) {}
		String requestContent = data.toString();
		// The Wi-Fi commands use codes from eBroadcastCMD rather than eZWP2P_CMD. receiveCmd
		// handles both sets in its last switch.
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eBroadcastCMD.GET_WIFI_INFO,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int setWifiInfo(String did, String mac,
			String ssid, String random, String pwd) {
		JSONObject data = new JSONObject();
		try {
			data.accumulate("mac", mac);
			data.accumulate("ssid", ssid);
			data.accumulate("random", random);
			data.accumulate("password", pwd);
		} catch (Exception e) {}
		String requestContent = data.toString();
		// As in setOSD, the length is the encoded byte count, which covers multibyte SSID or
		// password text.
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eBroadcastCMD.SET_WIFI_INFO,
				requestContent.getBytes(), requestContent.getBytes().length, DEFAULT_STRING);
	}

	public int enterAPMode(String did) {
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.ENTER_AP_MODE,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public void getAPList(String did) {
		String requestContent = new JSONObject().toString();
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_AP_LIST,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int getNetcfg(String did) {
		if(did.startsWith("p6s---")){
			// For p6s ids, the protocol's int result is returned in place of sendCommand's.
			return P2PNewDevProtocol.getInstance().getNetcfg(did);
		}
		JSONObject data=new JSONObject();
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_NETCFG,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	/**
	 * strNetcard is stored as a plain string value and is not parsed as JSON.
	 */
	public int setNetcfg(String did, String strNetcard) {
		JSONObject data=new JSONObject(); 
		try {
			data.put("netcard", strNetcard);
		} catch (Exception e) {}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_NETCFG,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int getNetcardInfo(String did) {
		if (did.startsWith("p6s---")) {
			return P2PNewDevProtocol.getInstance().getNetcardInfo(did);
		}
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_NETCARD_INFO,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int getSDcardInfo(String did) {
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_SDCARD_INFO,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int formatSDcard(String did) {
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.FORMAT_SDCARD,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	public int getSDcardFormattingProcess(String did) {
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_SDCARD_FORMATTING_PROCESS,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}
	
	/**
	 * 
	 * 功能：获取通道列表<br>
	 *
	 * @param did
	 * @param channel nvr的通道
	 */
	public void getChanelList(String did , String channel){
		// The send sits inside the try, so if building the body fails, the error is logged with
		// Log.e and nothing is sent.
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			String requestContent = data.toString();
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_FRONT_DEVICE_LIST,
					requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		} catch (Exception e) {
			 Log.e(DevicesManage.TAG, e.toString());
		}
	}
	
	/**
	 * 
	 * 功能：获取通道状态列表<br>
	 *
	 * @param did
	 * @param channel nvr的通道
	 */
	public void getChanelStatusList(String did , String channel){
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_FRONT_DEVICE_STATUS_LIST,
					data.toString().getBytes(), data.toString().length(), DEFAULT_STRING);
		} catch (Exception e) {
			 Log.e(DevicesManage.TAG, e.toString());
		}
	}
	
	/**
	 * 
	 * 功能：获取检测到的设备列表<br>
	 *
	 * @param did
	 * @param channel nvr的通道
	 * @return
	 */
	public int getDetectedDeviceList(String did , String channel){
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_DETECTED_DEVICE_LIST,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}
	
	/**
	 * 
	 * 功能：nvr设备，设置通道列表<br>
	 *
	 * @param did 设备id
	 * @param channel nvr channel number
	 * @param channelList 通道列表（JSON数组字符串）
	 */
	public void setChanelList(String did , String channel , String channelList){
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			JSONArray listArray;
			// Null or empty list text becomes an empty array. Invalid text throws and is logged,
			// and nothing is sent, because the send is inside the try.
			if(null == channelList || "".equals(channelList)){
				listArray = new JSONArray();
			}else{
				listArray = new JSONArray(channelList);
			}
			data.accumulate("list", listArray);
			
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_FRONT_DEVICE_LIST,
				data.toString().getBytes(), data.toString().length(), DEFAULT_STRING);

		} catch (Exception e) {
			 Log.e(DevicesManage.TAG, e.toString());
		}
	}
	
	public int getCodeRateByChannel(String did, int channel) {
		// Reads a value held by P2PNewDev and sends nothing to the device.
		return P2PNewDev.getInstance().getRate(did, channel);
	}
	
	/**
	 * 功能： 获取图像质量
	 * 参数： @param did
	 * 参数： @param channel
	 * 返回值： void
	 */
	public synchronized void getDeviceImageQuality(String did,String channel){
		// Synchronized like openVideoStream, so both calls hold the same instance lock.
		if(did.startsWith("p6s---")){
			P2PNewDevProtocol.getInstance().getDeviceImageQuality(did,channel);
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			String requestContent = data.toString();
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_QUALITY,
					requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
	}
	
	/**
	 * 功能： 设置图像质量
	 * 参数： @param did
	 * 参数： @param channel
	 * 参数： @param quality
	 * 返回值： void
	 */
	public void setDeviceImageQuality(String did,int channel,String quality){
		if(did.startsWith("p6s---")){
			// On the p6s path, quality must be numeric text. Otherwise Integer.parseInt throws
			// NumberFormatException, which is not caught here.
			P2PNewDevProtocol.getInstance().setDeviceImageQuality(did,Integer.toString(channel),Integer.parseInt(quality));
			return;
		}
		// Other ids accept only single-character quality text. Anything longer or empty returns
		// without sending.
		if (quality.length() != 1) {
			return;
		}
		JSONObject data = new JSONObject();
		try {
			JSONObject videoData = new JSONObject();
			// The codec is fixed to h264 and audio is an empty object; only quality and channel
			// vary.
			videoData.accumulate("codec", "h264");
			videoData.accumulate("quality", quality);

			data.accumulate("audio", new JSONObject());
			data.accumulate("video", videoData);
			data.accumulate("channel", Integer.toString(channel));

			String requestContent = data.toString();
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_QUALITY,
					requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG, e.toString(), e);
		}
	}

	/**
	 * 通知设备更新
	 * 
	 * @param did 设备ID
	 * @param timer_random 随机数
	 * @return
	 */
	public int setDeviceUpdate(String did, String timer_random) {
		JSONObject data=new JSONObject();
		try {
			data.accumulate("random", timer_random);
		} catch (Exception e) {}
		String requestContent = data.toString();
		int fg = P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_DEVICE_UPDATE,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		return fg;
	}
	
	/**
	 *	获取设备的LED灯的开关
	 * @param did
	 * @return
	 */
	public int getLight(String did) {
		JSONObject data=new JSONObject();
		String requestContent = data.toString();
		int fg = P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_LIGHT,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		return fg;
	}
	
	/**
	 * 设置设备的LED灯的开关
	 * @param did
	 * @param switchSwitch
	 * （关闭和开启）
	 * @return
	 */
	public int setLight(String did, String switchSwitch) {
		JSONObject data=new JSONObject();
		try {
			data.accumulate("switch", switchSwitch);
		} catch (Exception e) {}
		String requestContent = data.toString();
		int fg = P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_LIGHT,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		return fg;
	}
	
	/**
	 * 获取提示音
	 * @param did
	 * @return
	 */
	public int getVencPrompt(String did){
		JSONObject data = new JSONObject();
		String requestContent = data.toString();
		int fg = P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_VENC_PROMPT,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		return fg;
	}
	
	/**
	 * 设置提示音
	 * @param did
	 * @param switchSwitch
	 * @return
	 */
	public int setVencPrompt(String did , String switchSwitch){
		JSONObject data = new JSONObject();
		try {
			data.accumulate("switch", switchSwitch);
		} catch (Exception e) {}
		String requestContent = data.toString();
		int fg = P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SET_VENC_PROMPT,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		return fg;
	}
	
	public void pushNotify(String did, String message_type) {
		// Does nothing for p6s ids.
		if (did.startsWith("p6s---")) {
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.accumulate("message_type", message_type);
			String requestContent = data.toString();
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.MSG_NOTIFY,
					requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
	}

	/**
	 * Sends the caller's raw bytes under the HTTP-config command without changing tag_902. In
	 * receiveCmd, long JPEG replies to this code go to getScreenShotByHttp. A null buffer throws.
	 */
	public void cmd902ForImg(String did, byte[] buffer){
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_SET_CONFIG_BY_HTTP,
				buffer, buffer.length, DEFAULT_STRING);
	}
	
	
	
	/**
	 * Holds the tag from the latest non-p6s cmd902 call, which receiveCmd reads when the reply
	 * arrives. Only one tag is kept, so if a second call comes before the first reply, both
	 * replies carry the second tag.
	 */
	private static String tag_902 ="";
	/**
	 * cmd is HTTP-style request text. For p6s ids it becomes a real HTTP request on the thread
	 * pool, using the session's stored username and password, and the result goes to
	 * getSetConfigByHttp. For other ids the text is sent to the device and the tag is kept for the
	 * reply.
	 */
	public void cmd902(String did, String cmd, String tag){
		
		if(did.startsWith("p6s---")){//是V2的设备走V2的路


			// Any cmd whose first three characters are not "GET" is sent as a PUT with a body. A
			// cmd shorter than three characters throws StringIndexOutOfBoundsException here, on
			// the calling thread.
			if("GET".equals(cmd.substring(0,3))){ 
				
				cachedThreadPool.execute(new Runnable() {
					
					@Override
					public void run() {
						HttpClient httpClient = new DefaultHttpClient();
						try {
							StringBuilder url_sb=new StringBuilder(cmd.length()+20);
							url_sb.append("http://").append(did.substring(6, did.indexOf(":"))).append(":80").append(cmd.substring(4));
							// The did must have an entry in sessions. Without one, a
							// NullPointerException is thrown in the worker, which also ends with
							// the empty reply.
							P2PNewDevProtocol.DeviceSession ds=P2PNewDevProtocol.getInstance().sessions.get(did);
							String mUsername= ds.userName;
							String mPassword= ds.password;
							HttpGet httpget = new HttpGet(url_sb.toString());
							UsernamePasswordCredentials credentials= new UsernamePasswordCredentials(mUsername, mPassword);
							
							// Builds a Basic auth header from the stored credentials in UTF-8.
							// false asks for a normal header, not a proxy header.
							httpget.addHeader(BasicScheme.authenticate(credentials,"UTF-8", false));
							HttpResponse response= httpClient.execute(httpget);
							int status = response.getStatusLine().getStatusCode();
							String content=EntityUtils.toString(response.getEntity(), "utf-8");
							StringBuilder tmp_sb=new StringBuilder(content.length()+20);
							// The reply is rebuilt as a status line, a line feed and two CRLF
							// pairs, then the body. For example, status 200 with body <a/> gives
							// "HTTP/1.0 200\n\r\n\r\n<a/>".
							tmp_sb.append("HTTP/1.0 ").append(status).append("\n\r\n\r\n").append(content);
							mSettingListener.getSetConfigByHttp(did, tmp_sb.toString(),tag);
							
						} catch (Exception e) {
							Log.e("cmd902","Exception="+e.toString());
							if (null != mSettingListener) {
								mSettingListener.getSetConfigByHttp(did, "", tag);
							}
						} finally {
							// Each call makes a new client, and shutting down its connection
							// manager releases the connections whether the request succeeded or
							// failed.
							httpClient.getConnectionManager().shutdown();
						}
					}
				});
				
			}else{
				
				cachedThreadPool.execute(new Runnable() {
					
					@Override
					public void run() {
						HttpClient httpClient = new DefaultHttpClient();
						try {
				            P2PNewDevProtocol.DeviceSession ds=P2PNewDevProtocol.getInstance().sessions.get(did);
				            String mUsername= ds.userName;
				            String mPassword= ds.password;
				            // For PUT, cmd holds a four-character method prefix, the path, a blank
				            // line and then the body, so "PUT /cfg\r\n\r\n<x/>" gives path "/cfg"
				            // and body "<x/>". If there is no blank line, indexOf returns -1,
				            // substring throws, and the listener gets "".
				            int mIndex_op = cmd.indexOf("\r\n\r\n");
				            String shortUri =cmd.substring(4, mIndex_op);

							StringBuilder url_sb=new StringBuilder(shortUri.length()+25);
							url_sb.append("http://").append(did.substring(6, did.indexOf(":"))).append(":80").append(shortUri);

							String content=cmd.substring(mIndex_op+4);
							
							HttpPut httput = new HttpPut(url_sb.toString());
							StringEntity bodyEntity=new StringEntity(content, "UTF-8");
							// The body is sent as UTF-8 with an XML content type.
							httput.addHeader("Content-Type","text/xml; charset=UTF-8");
							
							UsernamePasswordCredentials credentials= new UsernamePasswordCredentials(mUsername, mPassword);
							
							httput.addHeader(BasicScheme.authenticate(credentials,"UTF-8", false));

							httput.setEntity(bodyEntity);
							HttpResponse response= httpClient.execute(httput);
							int status = response.getStatusLine().getStatusCode();
							content=EntityUtils.toString(response.getEntity(), "utf-8");
							StringBuilder tmp_sb=new StringBuilder(content.length()+20);
							tmp_sb.append("HTTP/1.0 ").append(status).append("\n\r\n\r\n").append(content);
							
							mSettingListener.getSetConfigByHttp(did, tmp_sb.toString(),tag);
						} catch (Exception e) {
							Log.e("cmd902","Exception="+e.toString());
							if (null != mSettingListener) {
								mSettingListener.getSetConfigByHttp(did, "", tag);
							}
						} finally {
							httpClient.getConnectionManager().shutdown();
						}
					}
				});
			}
			
			
		}else{
			// The tag is saved before sending, so it is already in place when receiveCmd sees the
			// reply. The length is the byte count of cmd.
			tag_902 = tag;
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_SET_CONFIG_BY_HTTP,
					cmd.getBytes(), cmd.getBytes().length, DEFAULT_STRING);
		}

	}

	/**
	 * Joins the header text's bytes (in the default charset) and the binary buffer into one array,
	 * header first, and sends it as one HTTP-config command. tag_902 is left unchanged.
	 */
	public void cmd902(String did, String headerForHttp, byte[] buffer) {
		byte[] header = headerForHttp.getBytes();
		int length = header.length + buffer.length;

		byte[] data = new byte[length];
		System.arraycopy(header, 0, data, 0, header.length);
		System.arraycopy(buffer, 0, data, header.length, buffer.length);
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_SET_CONFIG_BY_HTTP,
				data, data.length, DEFAULT_STRING);
	}
	
	/**
	 * 按天查询录像
	 * @param did 设备ID
	 * @param channel nvr的通道
	 * @param record_type	录像类型
	 * @param record_year
	 * @param record_month
	 * @param record_day
	 * @param getRecordInfoByDayListener 查询结果回调
	 */
	public void getRecordInfoByDay(String did, String channel,
			String record_type, String record_year,
			String record_month, String record_day,
			DevRetCallback.GetRecordInfoByDayListener getRecordInfoByDayListener) {
		
		// Stored before the prefix check, so it is set on both paths. Only the P2PNewDev reply
		// path in receiveCmd reads it.
		DevicesManage.getRecordInfoByDayListener = getRecordInfoByDayListener;
		
		if(did.startsWith("p6s---")){
			//调用P2PV2接口，按天查询录像
			P2PNewDevProtocol.getInstance().getRecordInfoByDay(did,channel,record_type,record_year,record_month,record_day);
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("record_type", record_type);
			data.accumulate("year", record_year);
			data.accumulate("month", record_month);
			data.accumulate("day", record_day);
			String requestContent = data.toString();
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_RECORDINFO_BY_DAY,
					requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
	}


    /**
     * The reply goes to retGetRecordInfoByMonth. Unlike the by-day query, no listener is stored.
     */
    public void getRecordinfoByMonth(String did, String channel, String record_type, String record_year,String record_month) {
		if(did.startsWith("p6s---")){
			//调用P2PV2接口，按月查询录像
			P2PNewDevProtocol.getInstance().getRecordInfoByMonth(did,channel,record_type,record_year,record_month);
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("record_type", record_type);
			data.accumulate("year", record_year);
			data.accumulate("month", record_month);
			String requestContent = data.toString();
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.GET_RECORDINFO_BY_MONTH,
					requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
	}
	
	public void startLocalPalyBack(String did  , String filePath){
		if(did.startsWith("p6s---")){
			//调用P2PV2接口，播放本地录像
			P2PNewDevProtocol.getInstance().startLocalPlayback(did, filePath);
			return;
		}
		P2PNewDev.getInstance().startLocalPlayback(did, filePath);
	}
	
	/**
	 * 手动设置本地回放播放当前位置（进度条）
	 *
	 * @param time 播放位置
	 */
	public void localPlaySeekToTime(String did , int time){
		// The p6s path takes only the time, without the did.
		if(did.startsWith("p6s---")){
			//调用P2PV2接口，设置本地播放时间点
			P2PNewDevProtocol.getInstance().setLocalPlaySeekTime(time);
			return;
		}
		P2PNewDev.getInstance().setLocalSeekTime(time);
	}
	
	/**
	 * 获取本地录像文件的播放时长
	 *
	 * @param did
	 * @param filePath 本地录像文件的路径
	 * @return  总时间
	 */
	public int getLocalPlayTotolTime(String did , String filePath){
		// On either path, the duration is read from the file; the did only chooses the path.
		if(did.startsWith("p6s---")){
			return P2PNewDevProtocol.getInstance().getLocalPlayTotalTime(filePath);
		}
		return P2PNewDev.getInstance().getRecordDuration(filePath);
	}

	/**
	 * 设置是否正在拖动进度条
	 */
	public void setlocalPlaySeek(String did , boolean is){
		if(did.startsWith("p6s---")){
			//调用P2PV2接口，设置是否正在拖动进度条
			P2PNewDevProtocol.getInstance().setLocalPlaybackHold(is);
			return;
		}
		P2PNewDev.getInstance().setLocalSeeking(is);
	}

	/**
	 * 暂停或开启 正在播放本地录像
	 */
	public void setLocalPause(String did , boolean is){
		if(did.startsWith("p6s---")){
			//调用P2PV2接口，设置是否暂停播放本地录像
			P2PNewDevProtocol.getInstance().setLocalPlaybackPaused(is);
			return;
		}
		P2PNewDev.getInstance().setLocalPaused(is);
	}
	
	/**
	 * 停止播放本地录像
	 *
	 * @param did
	 */
	public void stopLocalPalyBack(String did){
		if(did.startsWith("p6s---")){
			//调用P2PV2接口，停止播放本地录像
			P2PNewDevProtocol.getInstance().stopLocalPlayback();
			return;
		}
		
		P2PNewDev.getInstance().requestLocalStop();
	}
	
	/**
	 * Sets a public field directly on the matching side; nothing is sent to the device.
	 */
	public void myPlaybackPause(String did, boolean m_isPlaybackPauseByUser) {
		if (did.startsWith("p6s---")) {
			P2PNewDevProtocol.getInstance().m_isPlaybackPauseByUser = m_isPlaybackPauseByUser;
		} else {
			P2PNewDev.getInstance().m_isPlaybackPauseByUser = m_isPlaybackPauseByUser;
		}
	}
	
	public void changePlaybackSpeedSuccess(String did, int channel, int speed) {
		// No p6s routing. The speed is stored in P2PNewDev for this did and channel.
		P2PNewDev.getInstance().setPendingSpeed(did, channel, speed);
	}
	
	/**
	 * 
	 * 功能：在线回放，开始
	 *
	 * @param did
	 * @param channel
	 * @param record_type 查询类型
	 * @param start_time 开始时间
	 * @param end_time 结束时间
	 * @param record_idx 在线回放的索引
	 * @param which_stream 码流，main 主码流
	 */
	public void playbackStart(String did , String channel, String record_type , String start_time , String end_time , int record_idx , String which_stream){
		if(did.startsWith("p6s---")){
			//调用P2PV2接口，开始回放
			int boolMainStream = 0;
			// On the p6s path, "main" maps to 0, and anything else, null included, maps to 1.
			if(null != which_stream && "main".equals(which_stream)){
				boolMainStream = 0;
			}else{
				boolMainStream = 1;
			}
			P2PNewDevProtocol.getInstance().playbackStart(did, channel, record_type, start_time, end_time, record_idx, boolMainStream);
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("record_type", record_type);
			data.accumulate("start_time", start_time);
			data.accumulate("end_time", end_time);
			// which_stream is sent only when it is non-empty. record_idx goes out as the trailing
			// tag text, so 3 becomes "3".
			if(null != which_stream && which_stream.length() > 0){
				data.accumulate("which_stream", which_stream);
			}
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		String requestContent = data.toString();

		
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.PLAYBACK_START,
				requestContent.getBytes(), requestContent.length(),
				Integer.toString(record_idx));
	}
	
	public void playbackClose(String did, int record_idx){
		if(did.startsWith("p6s---")){
			//调用P2PV2接口，回放关闭
			P2PNewDevProtocol.getInstance().playbackClose(did, record_idx);
			return;
		}
		
		//关闭播放
		P2PNewDev.getInstance().resetSpeed();
		
		//清音频缓存
		clearAudioData(did);
		
		// Speed is reset and audio is cleared before the close command is sent. record_idx is the
		// tag, as in playbackStart.
		String requestContent = new JSONObject().toString();
		
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.PLAYBACK_CLOSE,
				requestContent.getBytes(), requestContent.length(),
				Integer.toString(record_idx));
	}
	
	/************************************************
     * 功能：    拖动播放
     * 参数：  
     * 		@param did
     * 		@param time
	 ***********************************************/
	public void playbackSeek(String did, String time) {
		if(did.startsWith("p6s---")){
			P2PNewDevProtocol.getInstance().playbackSeek(did, time);
			return;
		}
		
		JSONObject data = new JSONObject();
		try {
			data.accumulate("time", time);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		String requestContent = data.toString();
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.PLAYBACK_SEEK,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}
	
	/************************************************
     * 功能：    变速播放控制
     * 参数：  
	 * 			@param did
	 * 			@param increase  为1时速度取"1"，否则取"8"
	 * 			@param time  当前的时间
	 ***********************************************/
	public int playbackSpeed(String did, int increase, String time) {
		// Seeks first through playbackSeek, which routes p6s ids. The speed command below then
		// always goes through P2PNewDev, whatever the prefix.
		playbackSeek(did, time);
		JSONObject data = new JSONObject();
		try {
			// increase 1 sends "1". Any other value, 0 or 2 alike, sends "8".
			if (1 == increase) {
				data.accumulate("speed", "1");
			} else {
				data.accumulate("speed", "8");
			}
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.PLAYBACK_SPEED,requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	/************************************************
     * 功能：    暂停播放   
     * 参数：    @param did 
     * 		@param paused
	 ***********************************************/
	public void playbackPause(String did, String paused) {
		if(did.startsWith("p6s---")){
			P2PNewDevProtocol.getInstance().playbackPause(did,paused);
			return;
		}
		
		JSONObject data = new JSONObject();
		try {
			data.accumulate("pause", paused);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		String requestContent = data.toString();
		// The pause text goes both in the body and as the trailing tag.
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.PLAYBACK_PAUSE,
				requestContent.getBytes(), requestContent.length(), paused);
	}
	
	/**
	 * 
	 * 功能：管理在线回放通道<br>
	 *
	 * @param did
	 * @param channel 通道
	 * @param record_con 操作
	 * @return
	 */
	public int playbackManageChannel(String did, String channel,String record_con){
		// No p6s routing. record_con is sent under the action key.
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("action",record_con);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		String requestContent = data.toString();

		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.PLAYBACK_MANAGE_CHANNEL,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}


	/**
	 * 云台控制命令
	 * @param did 设备ID
	 * @param channel 	 （通道号）
	 * @param cmd	 (命令)
	 * @param speed
	 * @param lasttime
	 * @param action
	 */
	public int ptzControl(String did, String channel, String cmd, String speed, String lasttime, String action) {
		// Always goes through P2PNewDev and passes action to accumulate even when it is null.
		// ptzNormal below routes p6s ids and leaves out a null action.
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("cmd", cmd);
			data.accumulate("speed", speed);
			data.accumulate("lasttime", lasttime);
			data.accumulate("action", action);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.PTZ_NORMAL,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}
	
	/**
	 * 云台控制命令
	 * @param did 	设备ID
	 * @param channel 	 （通道号）
	 * @param cmd	 (命令)
	 * @param speed
	 * @param lasttime
	 * @param action 	 可为空
	 */
	public void ptzNormal(String did, String channel, String cmd, String speed,String lasttime ,String  action ) {
		if (did.startsWith("p6s---")) {
			// The p6s call takes no action argument, so action is dropped on that path.
			P2PNewDevProtocol.getInstance().ptzControl(did,channel,cmd,speed,lasttime);
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("cmd", cmd);
			data.accumulate("speed", speed);
			data.accumulate("lasttime", lasttime);
			if(null != action){
				data.accumulate("action", action);
			}
			String requestContent = data.toString();
			P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.PTZ_NORMAL,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
	}
	
	public int ptzPreset(String did ,String channel,String cmd,String id){
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("cmd", cmd);
			data.accumulate("id", id);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.PTZ_PRESET,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}
	
	
	/**
	 * 
	 * 功能：云台轨迹<br>
	 *
	 * @param did
	 * @param channel
	 * @param cmd
	 * @param id
	 * @return
	 */
	public int ptzTrack(String did ,String channel,String cmd,String id){
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("cmd", cmd);
			data.accumulate("id", id);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.PTZ_TRACK,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}
	
	/*********************  巡航命令  *************************************/
	public int ptzCruise(String did ,String channel,String cmd,String cruise_id, String preset_id, String speed, String lasttime){
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("cmd", cmd);
			data.accumulate("cruise_id", cruise_id);
			// preset_id, speed and lasttime are each left out when null or empty. channel, cmd and
			// cruise_id are always added.
			if(null != preset_id && !"".equals(preset_id)){
				data.accumulate("preset_id", preset_id);
			}
			if(null != speed && !"".equals(speed)){
				data.accumulate("speed", speed);
			}
			if(null != lasttime && !"".equals(lasttime)){
				data.accumulate("lasttime", lasttime);
			}
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.PTZ_CRUISE,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}
	
	
	/************************************************
     * 功能：  云台控制能力
	 ***********************************************/
	public int ptzCap(String did ,String channel){
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.PTZ_CAP,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	/**
	 * 
	 * checkStatus( )函数主动查询设备的联网状态，结果通过回调返回 <br>
	 * 
	 */
	public void checkStatus(final String did) {
		DebugLog.info("checkStatus_", "did:" + did);
		// putIfAbsent returns the existing marker when a check for this did is already queued or
		// running, and then the call returns. The marker is removed when the task ends.
		if (m_didMapStatus.putIfAbsent(did, 0) != null)
			return;
		cachedThreadPool.execute(new Runnable() {
			public void run() {
				if(did.startsWith("p6s---")){
					// p6s ids report through mSettingListenerByProtocol with whatever status the
					// protocol check returns.
					int online_status = P2PNewDevProtocol.getInstance().checkDeviceOnline(did);
					if (null != mSettingListenerByProtocol)
						mSettingListenerByProtocol.vRetGetDeviceStatus(did, online_status);
					m_didMapStatus.remove(did);
					return;
				}
				int ret = DevicesManage.connectDevice(did);
				// A negative connect result is reported as -5000 without checking status.
				if (ret < 0) {
					if (null != mSettingListener)
						mSettingListener.vRetGetDeviceStatus(did, -5000);
				} else {
					ret = P2PNewDev.getInstance().checkStatus(did);
					// Status 0 and -3 are reported as they are. Any other status first triggers
					// closeForReconnect through reconnectDev and is then reported.
					if (0 != ret && -3 != ret) {
						DevicesManage.reconnectDev(did);
					}
					if (null != mSettingListener)
						mSettingListener.vRetGetDeviceStatus(did, ret);
				}
				DebugLog.info("checkStatus_", "checkStatus over remove did:" + did);
				m_didMapStatus.remove(did);
			}
		});
	}

	public void disconnectDevice(String... id) {
		if (id == null || id.length <=0) {
			return;
		}

		// Routing uses only the first id. For p6s, only that id is disconnected, while the
		// P2PNewDev path gets the whole array.
		if(id[0].startsWith("p6s---")){
			P2PNewDevProtocol.getInstance().disconnectDev(id[0]);
			return;
		}
		P2PNewDev.getInstance().closeDevices(id);
	}

	/**
	 * The image comes back as raw bytes, which receiveCmd copies out of the buffer after the
	 * 16-byte header.
	 */
	public int snapshot(String did, String channel, String quality) {
		JSONObject data = new JSONObject();
		try {
			data.accumulate("channel", channel);
			data.accumulate("quality", quality);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		String requestContent = data.toString();
		return P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.SNAPSHOT,
				requestContent.getBytes(), requestContent.length(), DEFAULT_STRING);
	}

	/**
	 * Does nothing for p6s ids. The caller's tag goes as the trailing argument.
	 */
	public void startDownload(String did, String file_path, String file_type, String file_index, String tag) {
		if (did.startsWith("p6s---")) {
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.accumulate("file_path", file_path);
			data.accumulate("file_type", file_type);
			data.accumulate("file_index", file_index);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.START_DOWNLOAD,
				data.toString().getBytes(), data.toString().length(), tag);
	}

	public void download(String did, String task_id, String action) {
		if (did.startsWith("p6s---")) {
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.accumulate("task_id", task_id);
			data.accumulate("action", action);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.DOWNLOAD,
				data.toString().getBytes(), data.toString().length(), DEFAULT_STRING);
	}

	public void stopDownload(String did, String task_id) {
		if (did.startsWith("p6s---")) {
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.accumulate("task_id", task_id);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
		P2PNewDev.getInstance().sendCommand(did, ConstantsCore.eZWP2P_CMD.STOP_DOWNLOAD,
				data.toString().getBytes(), data.toString().length(), DEFAULT_STRING);
	}

	/**
	 * A null or empty did is ignored. Otherwise the listener is added on the side that matches the
	 * prefix, with the did and channel.
	 */
	public void regAVListener(String did, int channel, IAVListener listener) {
		if (TextUtils.isEmpty(did)) {
			return;
		}
		if (did.startsWith("p6s---")) {
			P2PNewDevProtocol.getInstance().addAvListener(did, channel, listener);
		} else {
			P2PNewDev.getInstance().addAVListener(did, channel, listener);
		}
	}

	public void unregAVListener(String did, int channel, IAVListener listener) {
		if (TextUtils.isEmpty(did)) {
			return;
		}
		if (did.startsWith("p6s---")) {
			P2PNewDevProtocol.getInstance().removeAvListener(did, channel, listener);
		} else {
			P2PNewDev.getInstance().removeAVListener(did, channel, listener);
		}
	}

	/**
	 * Playback listeners are added as global listeners on either side.
	 */
	public void regAVListenerPlayBack(String did, int channel, IAVListener listener) {
		if (TextUtils.isEmpty(did)) {
			return;
		}
		if (did.startsWith("p6s---")) {
			P2PNewDevProtocol.getInstance().addGlobalAvListener(did, channel, listener);
		} else {
			P2PNewDev.getInstance().addGlobalAvListener(did, channel, listener);
		}
	}

	public void unregAVListenerPlayBack(String did, int channel, IAVListener listener) {
		if (TextUtils.isEmpty(did)) {
			return;
		}
		if (did.startsWith("p6s---")) {
			P2PNewDevProtocol.getInstance().removeGlobalAvListener(did, channel, listener);
		} else {
			P2PNewDev.getInstance().removeGlobalAvListener(did, channel, listener);
		}
	}

	/**
	 * Only non-p6s ids are registered, because the protocol side has no download listener here.
	 */
	public void regFileDownloadListener(String did, IFileDownloadListener listener) {
		if (!TextUtils.isEmpty(did) && !did.startsWith("p6s---")) {
			P2PNewDev.getInstance().addFileDownloadListener(did, listener);
		}
	}

	public void unregFileDownloadListener(String did, IFileDownloadListener listener) {
		if (!TextUtils.isEmpty(did) && !did.startsWith("p6s---")) {
			P2PNewDev.getInstance().removeFileDownloadListener(did, listener);
		}
	}

	/********************  云存储播放 ***************************/

	public void initObsClient() {
		ObsPlayer.getInstance().requestObsAuth();
	}

	public void initObsServerIp(String serverIp) {
		// Sets the static base URL that obsPlaybackPrepare later passes to startStreamParse.
		ObsPlayer.baseUrl = serverIp;
	}

	public void obsDownloadFile(String did, String filePath) {
		ObsPlayer.getInstance().downloadObsFile(did, filePath);
	}

	public void obsGetIFrameByTime(String did, String channel, String year, String month, String day, String fileName,
			long time, ObsRetListener listener) {
		// The day range joins year, month and day with no separator and no padding, then adds "
		// 000000" and " 235959". "0" is passed as a fixed argument.
		ObsPlayer.getInstance().queryIndexFile(did, channel, "0", fileName, year + month + day + " 000000", year + month + day + " 235959", time, listener);
	}

	public void obsGetRecordInfoByDay(String did, String channel, String year, String month, String day, long time,
			ObsRetListener listener) {
		ObsPlayer.getInstance().queryRecordsByDay(year + month + day + " 000000", year + month + day + " 235959", did, channel, "0", time, listener);
	}

	public void obsGetRecordInfoByMonth(String did, String channel, String recordType, String year, String month,
			String option, ObsRetListener listener) {
		// The month text is the year and month joined by a dash, with no padding.
		ObsPlayer.getInstance().queryCalendar(year + "-" + month, option, did, channel, recordType, "0", listener);
	}

	public void obsIsAudioPlayEnable(boolean enable) {
		ObsPlayer.getInstance().setAudioEnabled(enable);
	}

	public void obsPlaybackPause(String did, String channel, boolean paused) {
		// The pause state is set on the single ObsPlayer instance.
		ObsPlayer.getInstance().setPaused(paused);
	}

	public int obsPlaybackPrepare(String did, String channel) {
		// Parsing starts with the fixed "1" and the base URL set by initObsServerIp.
		return ObsPlayer.getInstance().startStreamParse("1", ObsPlayer.baseUrl);
	}

	public void obsPlaybackStart(String did, String channel) {
		ObsPlayer.getInstance().startPlayback(did, channel);
	}

	public void obsPlaybackStop(String did, String channel) {
		ObsPlayer.getInstance().stopPlay(did, channel);
	}

	public void obsRegAVListener(String did, int channel, IAVListener listener) {
		ObsPlayer.getInstance().addAVListener(did, channel, listener);
	}

	public void obsSeekPlaybackStart() {
		ObsPlayer.getInstance().startDownload();
	}

	public void obsSeekPrepare() {
		ObsPlayer.getInstance().stopAll();
	}

	public void obsStartRecord(String recordFilePath, OnMp4ConvertOver onMp4ConvertOver) {
		// Stores the record path and the completion listener on ObsPlayer.
		ObsPlayer.getInstance().setRecordPath(recordFilePath);
		ObsPlayer.getInstance().setConvertListener(onMp4ConvertOver);
	}

	public void obsStopRecord() {
		ObsPlayer.getInstance().stopRecord();
	}

	public void obsUnRegAVListener(String did, int channel, IAVListener listener) {
		// Clears every listener on ObsPlayer, just as obsUnregAVListener does.
		ObsPlayer.getInstance().clearAVListeners();
	}

	public void obsUnregAVListener() {
		ObsPlayer.getInstance().clearAVListeners();
	}

	/**
	 * command must equal COMMAND_SYNC_CODE, and packagehead0 chooses the callback. packagehead is
	 * the reply text, and content is the whole buffer including its 16-byte header. Nothing is
	 * dispatched while mSettingListener is null.
	 */
	public static void receiveCmd(String did, int command, int packagehead0,
								  int packagelen, String packagehead, byte[] content) {

		if (packagehead != null) {
			DebugLog.info("receiveCmd", "did:" + did + "length:" + packagelen
					+ "string:" + packagehead);
		}
		if (mSettingListener != null) {
			if (ConstantsCore.COMMAND_SYNC_CODE == command) {
				switch (packagehead0) {
				case ConstantsCore.eZWP2P_CMD.AUTH:
					// An AUTH reply whose text contains "Too many client connections" goes to
					// retTooManyClient instead of retAuth.
					if ((null != packagehead)
							&& (packagehead.contains("Too many client connections"))) {
						mSettingListener.retTooManyClient(did, packagehead);
					} else {
						mSettingListener.retAuth(did, packagehead);
					}
					break;
				case ConstantsCore.eZWP2P_CMD.MODIFY_PASSWORD:
					mSettingListener.retModifyPwd(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.GET_FIREWARE_DESC_LIST:
					mSettingListener.retGetFirewareDescList(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.DEVICEINFO:
					// A DEVICEINFO reply goes to two callbacks with the same text.
					mSettingListener.retDeviceInfo(did, packagehead);
					mSettingListener.getDeviceVersion(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.DEVICECAP:
					mSettingListener.retDeviceCap(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.START_UPGRADE:
					mSettingListener.startUpgrade(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.STOP_UPGRADE:
					mSettingListener.stopUpgrade(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.GET_UPGRADE_STATUS:
					mSettingListener.getUpgradeStatus(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.RESUME_FACTORY:
					mSettingListener.resumeFactory(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_DEVICETIME:
					mSettingListener.retGetDeviceTime(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.SET_DEVICETIME:
					mSettingListener.retSetDeviceTime(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_IRCUT_SETTING:
					mSettingListener.retGetIRcutSetting(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.SET_IRCUT_SETTING:
					mSettingListener.retSetIRcutSetting(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_MIRROR_MODE:
					mSettingListener.getMirrorMode(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.SET_MIRROR_MODE:
					mSettingListener.setMirrorMode(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_EMAIL_SETTING:
					mSettingListener.getEmailSetting(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.SET_EMAIL_SETTING:
					mSettingListener.setEmailSetting(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_MOTION:
					mSettingListener.getMotion(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.SET_MOTION:
					mSettingListener.setMotion(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_DST:
					mSettingListener.getDST(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.SET_DST:
					mSettingListener.setDST(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_CODEC_CFG:
					mSettingListener.getCodecCfg(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.SET_CODEC_CFG:
					mSettingListener.setCodecCfg(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_OSD:
					mSettingListener.getOSD(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.SET_OSD:
					mSettingListener.setOSD(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_RECORD_SCHEDULE:
					mSettingListener.retGetRecordSchedule(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.SET_RECORD_SCHEDULE:
					mSettingListener.retSetRecordSchedule(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.SET_DEVICE_UPDATE:
					mSettingListener.setDeviceUpdate(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_QUALITY:
					mSettingListener.retGetDeviceQuality(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.SET_QUALITY:
					mSettingListener.retSetDeviceQuality(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.MESSAGE:
					mSettingListener.message(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.AUTHV2:
					mSettingListener.retAuthV2(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.MSG_NOTIFY:
					mSettingListener.retMsgNotify(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_LIGHT:
					mSettingListener.getLight(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.SET_LIGHT:
					mSettingListener.setLight(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_VENC_PROMPT:
					mSettingListener.getVencPrompt(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.SET_VENC_PROMPT:
					mSettingListener.setVencPrompt(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_SET_CONFIG_BY_HTTP:
					// Replies longer than 3000 bytes may carry an image. Shorter ones go straight
					// to getSetConfigByHttp with the stored tag.
					if(packagelen > 3000){//较长的数据可能是图片
						int head = packagehead.indexOf("\r\n\r\n");
						String hander = "";
						// The header part is the text before the first blank line. If there is no
						// blank line, it stays empty and the image test fails.
						if (head != -1) {
							hander = packagehead.substring(0, head);
						}
						if (hander.contains("image/jpeg")) {
							// The image size is read between "Content-Length:" (15 characters) and
							// the next "\r\nContent-Type". If the first label is absent, the reply
							// is dropped. An absent second label or a non-numeric value throws, is
							// caught, and also drops the reply.
							int start = packagehead.indexOf("Content-Length:");
							int end = packagehead.indexOf("\r\nContent-Type");
							if (start == -1) {
								break;
							}
							int imgLen;
							try {
								imgLen = Integer.parseInt(packagehead.substring(start+15,end).trim());
							} catch (RuntimeException e) {
								break;
							}
							// Offset where the image starts in content: packagelen minus imgLen is
							// the text header length, plus 16 for the command header. For example,
							// 5000 and 4800 give 5000 - 4800 + 16 = 216. A negative offset drops
							// the reply.
							int headEnd = packagelen - imgLen+16;//加16 是去掉命令头
							if(headEnd < 0){
								break;
							}
							DebugLog.info("core", "image" + content.length);
							mSettingListener.getScreenShotByHttp(did, content, headEnd,	 imgLen);
							break;
						}
						// Long replies containing angle brackets are passed on as text. Long
						// replies with neither a JPEG header nor brackets are dropped.
						if(packagehead.contains("<") && packagehead.contains(">")){
							DebugLog.info("core", "text" + content.length);
							DevicesManage.mSettingListener.getSetConfigByHttp(did, packagehead, tag_902);
							break;
						}
						DebugLog.info("core", "其他数据，暂不处理" +  content.length);
						break;
					}
					mSettingListener.getSetConfigByHttp(did, packagehead, tag_902);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_FRONT_DEVICE_LIST:
					mSettingListener.getChannelList(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.SET_FRONT_DEVICE_LIST:
					mSettingListener.setChannelList(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_FRONT_DEVICE_STATUS_LIST:
					mSettingListener.getChanelStatusList(did, packagehead);
					break;

				case ConstantsCore.eZWP2P_CMD.GET_DETECTED_DEVICE_LIST:
					mSettingListener.getDetectedDeviceList(did, packagehead);
					break;

				}

				// The switches run one after another on the same code, so each code is tested
				// against every group. A code that matches none calls nothing.
				switch (packagehead0) {// 实时预览
				case ConstantsCore.eZWP2P_CMD.CLIENT_NUMBER:
					mSettingListener.retTooManyClient(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.OPENSTREAM:
					mSettingListener.retOpenStream(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.CLOSESTREAM:
					mSettingListener.retCloseStream(did, packagehead);
					break;
				}

				switch (packagehead0) {// 音频
				case ConstantsCore.eZWP2P_CMD.AUDIOSTART:
					mSettingListener.retAudioStart(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.AUDIOSTOP:
					mSettingListener.retAudioStop(did, packagehead);
					break;
				}

				switch (packagehead0) {// 对讲
				case ConstantsCore.eZWP2P_CMD.START_TALK:
					mSettingListener.startTalk(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.SPEAK:
					mSettingListener.speak(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.STOP_TALK:
					mSettingListener.stopTalk(did, packagehead);
					break;
				}

				switch (packagehead0) {// 下载
				case ConstantsCore.eZWP2P_CMD.START_DOWNLOAD:
					mSettingListener.retStartDownload(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.DOWNLOAD:
					mSettingListener.retDownload(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.STOP_DOWNLOAD:
					mSettingListener.retStopDownload(did, packagehead);
					break;
				}

				switch (packagehead0) {// 云台
				case ConstantsCore.eZWP2P_CMD.PTZ_CAP:
					mSettingListener.retPTZCap(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.PTZ_NORMAL:
					mSettingListener.retPTZNormal(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.PTZ_PRESET:
					mSettingListener.retPTZPreset(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.PTZ_TRACK:
					mSettingListener.retPTZTrack(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.PTZ_CRUISE:
					mSettingListener.retPTZCruise(did, packagehead);
					break;
				}

				switch (packagehead0) {// 回放
				case ConstantsCore.eZWP2P_CMD.GET_RECORDINFO_BY_MONTH:
					mSettingListener.retGetRecordInfoByMonth(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.GET_RECORDINFO_BY_DAY:
					mSettingListener.retGetRecordinfoByDay(did, packagehead,
							DevicesManage.getRecordInfoByDayListener);
					break;
				case ConstantsCore.eZWP2P_CMD.PLAYBACK_START:
					mSettingListener.retPlaybackStart(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.PLAYBACK_SPEED:
					mSettingListener.retPlaybackSpeed(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.PLAYBACK_MANAGE_CHANNEL:
					mSettingListener.retPlaybackManageChannel(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.PLAYBACK_SEEK:
					mSettingListener.retPlaybackSeek(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.PLAYBACK_CLOSE:
					mSettingListener.retPlaybackClose(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.PLAYBACK_PAUSE:
					mSettingListener.retPlaybackPause(did, packagehead);
					break;
				}

				switch (packagehead0) {// 拍照
				case ConstantsCore.eZWP2P_CMD.SNAPSHOT:
					// Snapshot bytes start after the 16-byte header, and packagelen must fit: a
					// 1016-byte buffer allows at most 1000. The copied bytes are handed over as a
					// new array.
					if (content == null || packagelen < 0 || packagelen > content.length - 16) {
						break;
					}
					byte[] byts = new byte[packagelen];
					System.arraycopy(content, 16, byts, 0, packagelen);
					mSettingListener.retSnapshot(did, byts);
					break;
				case ConstantsCore.eZWP2P_CMD.REMOTE_REBOOT:
					mSettingListener.remoteReboot(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.GET_NETCARD_INFO:
					mSettingListener.getNetcardInfo(did, packagehead);
					break;
				}
				switch (packagehead0) {
				case ConstantsCore.eZWP2P_CMD.GET_SDCARD_INFO:
					mSettingListener.retGetSDcardInfo(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.FORMAT_SDCARD:
					mSettingListener.retFormatSDcard(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.GET_SDCARD_FORMATTING_PROCESS:
					mSettingListener.retGetSDcardFormattingProcess(did,
							packagehead);
					break;
				}
				switch (packagehead0) {
				// The broadcast Wi-Fi codes share this switch with the network and AP codes.
				case ConstantsCore.eBroadcastCMD.GET_WIFI_INFO:
					mSettingListener.getWifiInfo(did, packagehead);
					break;
				case ConstantsCore.eBroadcastCMD.SET_WIFI_INFO:
					mSettingListener.setWifiInfo(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.ENTER_AP_MODE:
					mSettingListener.enterAPMode(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.GET_NETCFG:
					mSettingListener.getNetcfg(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.SET_NETCFG:
					mSettingListener.setNetcfg(did, packagehead);
					break;
				case ConstantsCore.eZWP2P_CMD.GET_AP_LIST:
					mSettingListener.getAPList(did, packagehead);
					break;
				}

			}
		}

	}

	/**
	 * Empty array passed as sendCommand's trailing varargs when a command has no tag.
	 */
	private static final String[] DEFAULT_STRING = new String[]{};

	/**
	 * Holds the same text as the literal that initAll copies into its init buffer.
	 */
	private static final String initKey = "EBGDEKBKKHJKGGJJEIGKFIEEHCMHHJNAGMEFBGCDBIJALHLLDHALCEPMGHLFJLLHAGMEKIDDODMLBBCFJDMH";
	public final static String szwP2pKey = "EEGDFHBAKMIIGIJCEBHLFFEOGGNEHBMHHAFPAMDMADJNKNKFDCAHDBPEGPLGIGLGADNJKJDAOENEBJCKIC:SZWP2PKEY@";
			
	public static final String serverKeyPrimary = "EEGDFHBBKBIFGEJJFDHGFDENGFNHHCMEHDFKAJDAAAIIKCKICGBDDIPFHBKDIOKCBFNCKBCFPFNKBJDH"; 
	public static final String serverKeySecondary = "EEGDFHBBKBIFGCJKFAHNENFHGEMMGGMHGHENAEDHBBIFKIKACOBODDOJHLKCJCKCBBNHLLCCPFMH";
	
	public static final String zwiotP2pKey = "EBGCEBBBKAIEGDIDFFHDFLFJGJNIGEMOHFFPAMDFBDINKDLFCDBACEOHHJLHJIKPBKMALLCJOH:ZWIOTBPKEY@";
	/**
	 * Delegates to TokenCrypto with the did and returns its result unchanged.
	 */
	public String decodeServerData(final String did,final String b2zStr){
		return TokenCrypto.decrypt(did,b2zStr);
	}

	/**
	 * Returns -1 without calling P2PNewDev when the did is null or empty. Otherwise it returns
	 * connectDev's result, which checkStatus treats as a failure when negative.
	 */
	public static final int connectDevice(String did) {
		int connect_res = -1;
		if (!TextUtils.isEmpty(did)){
			connect_res = P2PNewDev.getInstance().connectDev(did);
			DebugLog.info("connectDevice_","did:"+did+" ret:"+connect_res);
		}
		return connect_res;
	}

	/**
	 * Returns 0 once closeForReconnect has been called, not that call's outcome. Returns -1 for a
	 * null or empty did.
	 */
	public static final int reconnectDev(String did) {

		int ret=-1;
		if (!TextUtils.isEmpty(did)){
			P2PNewDev.getInstance().closeForReconnect(did);
			ret=0;
		}
		return ret;
	}

	/**
	 * Sends raw command text without JSON wrapping. The length is the character count, and any
	 * exception, such as one from a null strCmd, is logged.
	 */
	public void sendCommand(String did, int cmd, String strCmd) {
		try{
			P2PNewDev.getInstance().sendCommand(did, cmd, strCmd.getBytes(), strCmd.length(), DEFAULT_STRING);
		}catch (Exception e){
			LogWriter.log(Log.ERROR,DevicesManage.TAG , e.toString(), e);
		}
	}

	/**
	 * Reads the header: bytes 0 to 3 give the command code, bytes 4 to 5 the reply code, and bytes
	 * 12 to 15 the body length. The body starts at byte 16.
	 */
	public static void receiveCommand(String did,byte[] receiveBuff){
		//头
		int packagehead0 = PublicFunction.getLong(receiveBuff, 0, 3);
		int packagehead1 = PublicFunction.getLong(receiveBuff, 4, 5);

		//长度
		int packagelen = PublicFunction.getLong(receiveBuff, 12, 15);
		// The length must be positive and fit after the header, so a 116-byte buffer accepts 100
		// but not 101.
		if (packagelen <= 0 || packagelen > receiveBuff.length - 16) {
			return;
		}

		String packagehead = null;
		try {
			packagehead = new String(receiveBuff, 16, packagelen, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.logMessage(Log.ERROR, TAG, e.toString());
			return;
		}
		// packagehead0 becomes receiveCmd's command and packagehead1 becomes its packagehead0. So
		// the sync check uses bytes 0 to 3, and the callback choice uses bytes 4 to 5.
		receiveCmd(did,packagehead0,packagehead1,packagelen,packagehead,receiveBuff);
	}

	/**
	 * Returns a fixed string held in this class; no native library is queried.
	 */
	public String getVersion() {
		return "1.1.1_201016";
	}
}
