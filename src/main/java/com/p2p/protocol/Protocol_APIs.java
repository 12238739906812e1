/*
 * Declares the native calls of two video network client libraries and takes in media frames for
 * live, history and talk streams. Live and history frames of type 1 or 2 go to
 * P2PNewDevProtocol.readStream, type 8 goes to feedVideo, and talk data goes to feedAudio. A
 * caller records a stream by setting recordFileName, recordhStream and isRecording: the next frame
 * from that stream opens the file, and each later frame is appended until isStopRecording is seen.
 * Closing the file hands it to Mp4V2Converter and starts an Mp4ConvertThread, replacing any
 * earlier conversion. The single instance from getInstance holds all of this recording state.
 */
package com.p2p.protocol;

import android.util.Log;

import com.welteren.core.Mp4V2Converter;
import com.welteren.gcd10000.core.device.P2PNewDevProtocol;
import com.welteren.gcd10000.core.entity.DeviceInfoVO;
import com.welteren.gcd10000.core.entity.NetcfcVO;
import com.welteren.gcd10000.core.entity.RealMediaHeader;
import com.welteren.gcd10000.core.entity.RecordListVO;
import com.welteren.gcd10000.core.global.ConstantsCore;
import com.welteren.gcd10000.core.support.DebugLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Protocol_APIs {

	public static native int transmitUserLoginInfo(String DeviceNo, int type, String tradeCode, String operator, int[] result);

	public static native int videoNetClientUserLogout(int hDeviceIndex);
	
	public static native int videoNetClientRealStreamConnect(int hDeviceIndex, int channel, int stream, int type, int[] result);

	public static native int videoNetClientRealStreamDisconnect(int hStreamIndex);	

	public static native int videoNetClientStreamMediaControl(int hStreamIndex, int flag);	

	public native static int videoNetClientStreamMediaCB(int hStreamIndex);

	public static native int videoNetClientVoiceStreamConnect(int[] result, int channel);

	public static native int videoNetClientVoiceStreamDisconnect(int hVoiceStreamIndex);

	public static native int videoNetClientVoiceStreamSend(int hVoiceStreamIndex, byte[] points, int len);	
//-----------------  history video -------------------------------

	public static native int videoNetClientHistoryStreamQueryConnect(int hDeviceIndex, int time,int connectType, int channel, byte[] startTime, byte[] endTime, int[] result); 
	
	public static native int videoNetClientHistoryStreamQueryDisconnect(int hQueryIndex); 

	public static native int videoNetClientHistoryStreamPosition(int hQueryIndex, int channel, int year, int month, int day,int hour, int minute, int second);

	public static native int videoNetClientHistoryStreamCB(int hHistoryIndex);	 

	public static native ArrayList<RecordListVO>videoNetClientHistoryStreamMultiTypeQueryNext(int hQueryIndex);

	public static native int videoNetClientHistoryStreamMultiTypeCreate(int[] pStreamIndex,
														   int deviceType,
														   int majorType,
														   int minorType,
														   int timeOut,
														   int deviceIndex,
														   int startTime,
														   int endTime,
														   int recordSize,
														   int protocoleType,
														   int channel,
														   int streamType,
														   int year,
														   int month,
														   int day,
														   int hour);
	
	public static native int videoNetClientVoiceStreamCB(int datalen);
	
	public static native int videoNetClientStop();

	public static native int videoNetClientStart();

	public static native int videoNetClientDataExistCheck(int deviceIndex, byte[] uid, int[] data);

	public static native DeviceInfoVO videoNetClientGetDeviceInfo(int deviceIndex);

	public static native int videoNetClientForceIFrame(int deviceIndex, int channel);

	public static native int videoNetClientPTZControl(int deviceIndex, int channel, int code, int ptzRangVal,int unstop);
	
	public static native int videoNetClientSubscribeEvent(int deviceIndex);
	
	public static native int videoNetClientUnSubscribeEvent(int deviceIndex);
	
	public void receiveDeviceEvent(int deviceIndex, int eventType){
		
	}

	public static native NetcfcVO videoNetClientGetNetcfg(int deviceIndex);
	
	public static native int videoNetClientGetNetcardInfo(int deviceIndex, int[] params);

	public static native int videoNetClientHistoryStreamDestroy(int hHistoryIndex); 

	public static native int videoNetClientDeviceIsOnline(byte[] did, int checkWiteTime, int checkReadTime);

	public native int initCallBack();


	static{
		// Both libraries are loaded once, when the class is first initialized, so they are in
		// place before any native method here can run.
		System.loadLibrary("videonetclient-lib");
		System.loadLibrary("Protocol_APIs");
	}

	/**
	 * Created on the first getInstance call and then returned to every caller, so all frame
	 * handlers share one set of recording fields.
	 */
	private static Protocol_APIs Protocol_APIs;

	/**
	 * 单例
	 * @return
	 */
	public static Protocol_APIs getInstance(){
		if (Protocol_APIs == null){
			Protocol_APIs = new Protocol_APIs();
		}
		return Protocol_APIs;
	}
	/** 视频的录制 **/
	public boolean isRecording = false;
	public boolean isRecordPrepare = false;
	public boolean isStopRecording = false;
	/**
	 * A value of -1 matches no stream handle, so no frame is recorded until a caller sets a real
	 * handle.
	 */
	public int recordhStream = -1;
	public String recordFileName;
	private BufferedOutputStream bufferedOutputStream = null;

	public void decodeData(byte[] data, int len, int height, int type, int subType, int width, int timestamp , int frameRate , int hStream , int buffer2){
		// A non-positive length is logged and the frame is dropped, and the recording step is
		// skipped as well.
		if (len > 0) {
			if (type == 1 || type == 2) {
				// 视频
				P2PNewDevProtocol.getInstance().readStream(data, len, type, subType, width, timestamp, frameRate, hStream, buffer2);
			} else if (type == 8) {
				//音频解码
				P2PNewDevProtocol.getInstance().feedVideo(data, len, hStream);
			}
			/** 视频的录制 **/
			if (isRecording && recordhStream == hStream) {
				// The file is opened only on the first matching frame once a file name is set;
				// frames that come earlier are not saved.
				if (!isRecordPrepare && recordFileName != null) {
					isRecordPrepare = true;
					recorePrepare();
				}
				// Every frame of the recorded stream is written, whatever its type, including
				// types that are not played.
				if (isRecordPrepare) {
					saveRecord(data);
				}
				// The frame that carries the stop request is still written before the file is
				// closed, and then all recording fields go back to their idle values so a new
				// recording can start.
				if (isStopRecording) {
					saveRecordOver();
					isRecording = false;
					isRecordPrepare = false;
					isStopRecording = false;
					recordFileName = null;
					recordhStream = -1;
				}
			}
		} else {
			Log.e("decodeData", "  dataSize=" + len);
		}
	}

	/**
	 * Routes and records frames in the same way as decodeData and shares the same recording
	 * fields, so a recording follows whichever live or history stream matches recordhStream.
	 */
	public void historyDecodeData(byte[] data, int len, int height, int type, int subType, int width, int timestamp , int frameRate , int hStream , int buffer2){
		if (len > 0) {
			if (type == 1 || type == 2) {
				// 视频
				P2PNewDevProtocol.getInstance().readStream(data, len, type, subType, width, timestamp, frameRate, hStream, buffer2);
			} else if (type == 8) {
				//音频解码
				P2PNewDevProtocol.getInstance().feedVideo(data, len, hStream);
			}
			/** 视频的录制 **/
			if (isRecording && recordhStream == hStream) {
				if (!isRecordPrepare && recordFileName != null) {
					isRecordPrepare = true;
					recorePrepare();
				}
				if (isRecordPrepare) {
					saveRecord(data);
				}
				if (isStopRecording) {
					saveRecordOver();
					isRecording = false;
					isRecordPrepare = false;
					isStopRecording = false;
					recordFileName = null;
					recordhStream = -1;
				}
			}
		} else {
			Log.e("historyDecodeData", " 收到错误数据,这个数据表示发生了事件 ");
		}
	}

	/** 初始化 **/
	public void recorePrepare() {
		// The file is opened in append mode, so an existing file keeps its bytes and
		// LOCAL_FILE_HEAD is written after them; a failure is only printed.
		try {
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(recordFileName, true));
			bufferedOutputStream.write(ConstantsCore.LOCAL_FILE_HEAD);
			bufferedOutputStream.flush();
			Log.e("test_recore", "recorePrepare");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveRecord(byte[] data) {
		if (recordFileName != null && bufferedOutputStream != null) {
			try {
				// Each frame is flushed right away, so the file on disk grows with every frame; an
				// IOException loses only that frame and recording goes on.
				bufferedOutputStream.write(data);
				bufferedOutputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void saveRecordOver() {
		// Does nothing unless recorePrepare opened a stream, so a recording that never got its
		// first frame makes no MP4.
		if (bufferedOutputStream != null) {
			try {
				bufferedOutputStream.close();
				bufferedOutputStream = null;
				Log.e("test_recore", "saveRecordOver ");
				String h264FilePath = recordFileName;
				// Everything from the last dot onward becomes .mp4, so /sd/a.h264 becomes
				// /sd/a.mp4; a name with no dot makes substring throw.
				String  mp4FilePath = recordFileName.substring(0, recordFileName.lastIndexOf(".")) + ".mp4";
				//mp4 转换
				File file = new File(h264FilePath);
				final long h264FileSize = file.length();
				// A zero-length file skips the conversion, and lastConvertIndex and the running
				// thread are left as they were.
				if (h264FileSize == 0) {
					return;
				}

				// lastConvertIndex starts at -1, so the first conversion skips this cleanup; later
				// ones interrupt the earlier thread and destroy its index if it is still listed.
				if (lastConvertIndex >= 0) {
					if (mp4thread != null && mp4thread.isAlive()) {
						DebugLog.error("core_", "mp4 thread interrupt");
						mp4thread.interrupt();
					}
					synchronized (destroySet) {
						if (destroySet.contains(lastConvertIndex)) {
							DebugLog.error("core_", "mp4 destroy");
							Mp4V2Converter.destroy(lastConvertIndex);
							destroySet.remove(lastConvertIndex);
						}
					}
				}
				// A 0 in res[0] is taken as success, and res[1] is the index that is kept for a
				// later destroy; a null or failed result starts no thread.
				int[] res = Mp4V2Converter.createFile(0, h264FilePath, mp4FilePath, 1, 0L);
				if (res != null && res[0] == 0) {
					lastConvertIndex = res[1];
					synchronized (destroySet) {
						destroySet.add(res[1]);
					}
					mp4thread = new Mp4ConvertThread(h264FilePath, mp4FilePath, res[1]);
					mp4thread.start();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	private int lastConvertIndex = -1;
	/**
	 * Indices created by saveRecordOver that have not yet been destroyed, so the same index is
	 * not destroyed twice.
	 */
	private Set<Integer> destroySet = new HashSet<>();
	private Mp4ConvertThread mp4thread;

	/**
	 * Runs beside the recorder with its own copy of the paths and converter index, so a new
	 * recording can reuse the shared fields while it runs.
	 */
	class Mp4ConvertThread extends Thread {
		String srcFileName = "";
		String mp4FileName = "";
		int convertIndex = -1;
		/**
		 * Counts 200 ms sleeps; once it passes 1000, the converter index is destroyed and the MP4
		 * file is deleted if it exists.
		 */
		int loopCount = 0;

		public Mp4ConvertThread(String srcFileName, String mp4FileName, int convertIndex) {
			this.srcFileName = srcFileName;
			this.mp4FileName = mp4FileName;
			this.convertIndex = convertIndex;
		}

		@Override
		public void run() {
			while (true) {
				double progress = 0.0;
				DebugLog.error("core_", "map4 progress:" + progress);
				// After about 200 seconds the conversion is dropped and its output removed
				if (++loopCount > 1000) {
					synchronized (destroySet) {
						if (destroySet.remove(convertIndex)) {
							Mp4V2Converter.destroy(convertIndex);
						}
					}
					File mp4File = new File(mp4FileName);
					if (mp4File.exists()) {
						mp4File.delete();
					}
					break;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}

	/**
	 * 对讲数据处理
	 * (播放声音处理)
	 * @param data
	 * @param len
	 * @param hStream
	 */
	public void talkDecodeData(byte[] data, int len, int hStream){
		// Talk data is only played, never recorded, and a non-positive length is dropped without
		// logging.
		if (len > 0 ) {
			//音频解码
			P2PNewDevProtocol.getInstance().feedAudio(data, len, hStream);
		}

	}

	public static native byte[] P2PtoP6SHead(int frameNo, int frameType, int codec, int pts, int seconds, int micros, int reserved, int length);
	public static native RealMediaHeader getLocalPlayHead(byte[] head);
}
