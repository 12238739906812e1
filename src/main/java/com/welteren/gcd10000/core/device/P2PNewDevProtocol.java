/*
 * Drives networked cameras through the Protocol_APIs native client: per-device login, live and
 * history streams, talk-back, recording, record queries and playback of local record files. Each
 * logged-in device is a DeviceSession in sessions keyed by its did, stream handles map back to
 * "did_channel" keys through streamKeys, and allocateLocation gives each key one of 16 decoder
 * slots held in maps shared with P2PNewDev. Native callbacks push frames into readStream, which
 * queues them on a per-key ProtocolDecodeThread that decodes H264 or H265 to YUV, paces output by
 * frame timestamps and hands images to IAVListener objects. Stream and talk audio pass through
 * feedVideo and feedAudio into one queue played by ProtocolAudioThread, while LocalFileThread
 * feeds its own decode and audio threads. Most device calls run on DevicesManage's cached thread
 * pool and report through mSettingListenerByProtocol; init must run before streaming.
 */
package com.welteren.gcd10000.core.device;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.welteren.core.AdpcmCodec;
import com.welteren.core.FfmpegIF;
import com.welteren.gcd10000.core.P2PInterface.IAVListener;
import com.welteren.gcd10000.core.P2PInterface.OnMp4ConvertOver;
import com.welteren.gcd10000.core.entity.DeviceInfoVO;
import com.welteren.gcd10000.core.entity.NetcfcVO;
import com.welteren.gcd10000.core.entity.RealMediaHeader;
import com.welteren.gcd10000.core.entity.RecordListVO;
import com.welteren.gcd10000.core.entity.VideoNodeByLocalPlayBack;
import com.welteren.gcd10000.core.entity.VideoNodeByProtocol;
import com.welteren.gcd10000.core.global.ConstantsCore;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.gcd10000.core.support.DebugLog;
import com.p2p.h265_api.HWH265_APIs;
import com.p2p.h265_api.HWH265_GetWidth_APIs;
import com.p2p.protocol.Protocol_APIs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于Protocol_APIs的设备协议处理
 */
public class P2PNewDevProtocol {
    private static final String TAG=P2PNewDevProtocol.class.getSimpleName();
    /**
     * Single shared instance, created on the first getInstance call and not reassigned afterwards.
     */
    private static P2PNewDevProtocol instance=null;

    /**
     * Returns the shared instance, constructing it on first use.
     */
    public static P2PNewDevProtocol getInstance() {
        if(instance==null) {
            instance=new P2PNewDevProtocol();
        }
        return instance;
    }

    /**
     * Logged-in devices keyed by did. An entry is added only after transmitUserLoginInfo succeeds
     * in authDevice and removed only when logout returns 0 in disconnectDev; nearly every public
     * method refuses to act when the did is absent.
     */
    public ConcurrentHashMap<String,DeviceSession> sessions=new ConcurrentHashMap<String, DeviceSession>();// 设备相关信息

    /**
     * Maps a native stream handle, live or history, to its "did_channel" key so readStream can
     * route callback frames. Frames from a handle not present here are dropped, which is why the
     * close methods remove the handle before tearing the stream down.
     */
    public ConcurrentHashMap<Integer,String> streamKeys=new ConcurrentHashMap<Integer, String>(16);

    /**
     * One ProtocolDecodeThread per "did_channel" key, created by readStream on the first frame and
     * stopped and removed by releaseLocation.
     */
    public ConcurrentHashMap<String,ProtocolDecodeThread> decodeThreads=new ConcurrentHashMap<String,ProtocolDecodeThread>(16);

    /**
     * True while a history stream is open. It selects the larger decode queue, full timestamp
     * pacing, history flow control, audio gating by skipFrames and the splitting of merged audio
     * packets.
     */
    private boolean  playbackActive=false;// 是否是回放状态

    /**
     * Set by a successful playbackSeek; the decode thread consumes it by emptying its queue once,
     * so frames buffered before the seek are not shown.
     */
    private boolean  seekPending=false;//当前是否是seek状态

    /**
     * While true during playback, decode threads stop taking frames but still run the device flow
     * control, so a long pause ends up pausing the device as well.
     */
    public boolean m_isPlaybackPauseByUser=false;// 回放时，是否被用户设置暂停了

    /**
     * Audio packets waiting for ProtocolAudioThread; that thread treats the first 28 bytes of each
     * entry as a header and skips them.
     */
    private RawDataBuffer audioQueue=new RawDataBuffer();// 待播放的音频数据

    private boolean  audioPlaying=false;// 语音播放线程是否运行中

    /**
     * During playback, true makes feedVideo drop all stream audio. playbackStart and playbackClose
     * set it to true, and only setPlaybackAudio(false) clears it.
     */
    private boolean skipFrames=false;

    /**
     * During live viewing, true makes feedVideo drop stream audio.
     */
    public boolean  liveStreamEnabled=true;// 为true时，实时流的音频数据不放入播放队列

    /**
     * Handle whose audio feedVideo accepts; -1 means no stream is selected, which is also the only
     * state in which feedAudio accepts talk-channel audio.
     */
    private int audioStreamHandle=-1;// 音频数据来自哪一个码流

    /**
     * Guards initAudioTrack and stopAudioTrack so the shared live-audio track is created once and
     * released once.
     */
    private boolean  audioTrackReady=false;// 语音播放的audioTrack准备好了

    private ProtocolAudioThread audioPlayThread=null;// 播放语音的线程

    private AudioTrack audioTrack=null;// Android的系统用来播放语音的对象

    /**
     * Bound by init to P2PNewDev's map: each "did_channel" key gets a slot from 0 to 15, which
     * indexes the native decoder arrays and names the FfmpegIF channel.
     */
    public ConcurrentHashMap<String,Integer> channelLocations;// 哪些通道被使用了

    /**
     * Bound by init as well; its "location" entry is where the next slot search starts. It must
     * exist before allocateLocation runs, because the value is unboxed there.
     */
    public ConcurrentHashMap<String,Integer> locationCounters;// 下一个分配的位置

    /**
     * Must run before streaming: binds the two location maps, registers the native callbacks and
     * starts the single live-audio playback thread; the null check keeps a repeated call from
     * starting a second audio thread.
     */
    public void init() {
        channelLocations=P2PNewDev.getInstance().channelLocations;
        locationCounters=P2PNewDev.getInstance().locationState;
        Protocol_APIs.getInstance().initCallBack();
        if(audioPlayThread==null) {
            audioPlaying=true;
            audioPlayThread=new ProtocolAudioThread();
            audioPlayThread.setName("ThreadPlayAudioByProtocol");
            audioPlayThread.start();
        }
    }

    /**
     * Asks the device for a key frame on a pool thread. Returns -1 without a session and 0 as soon
     * as the request is queued, without waiting for the native result.
     */
    public int remoteForceIFrame(String did,final int channel) {
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"remoteForceIFrame: 设备还没有登录"+did);
            return -1;
        }
        final DeviceSession session=sessions.get(did);
        // 发送指令要放在一个单独的线程执行
        DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                Protocol_APIs.videoNetClientForceIFrame(session.hUser, channel);
            }
        });
        return 0;
    }

    /**
     * Gives key one free slot in 0..15, searching circularly from the counter. Example: counter 14
     * with slots 14, 15 and 0 taken tries 14, 15 and 0, takes 1 and leaves the counter at 2. A key
     * that already has a slot keeps it; when all 16 are taken the key gets none and readStream
     * drops its frames.
     */
    private synchronized void allocateLocation(String did,String channel){
        String key=did+"_"+channel;
        if (!channelLocations.containsKey(key)){
            // Searching from start to start+16 visits each of the 16 slots exactly once, with i%16
            // wrapping indices past 15 back to 0.
            int size=locationCounters.get("location")+16;
            for(int i = locationCounters.get("location");i < size; i++) {
                if(!channelLocations.containsValue(i%16)) {
                    channelLocations.put(key, i%16);
                    locationCounters.put("location", i%16+1);
                    break;
                }
            }
        }
    }
    /**
     * Frees the slot of key and stops and forgets its decode thread; the thread releases its H265
     * decoder and buffers itself when its loop notices the stop.
     */
    private synchronized void releaseLocation(String did,String channel){
        String key=did+"_"+channel;
        if (channelLocations.containsKey(key)){
            channelLocations.remove(key);
        }
        if(decodeThreads.containsKey(key)) {
            ProtocolDecodeThread dt=decodeThreads.get(key);
            dt.stopRunning();
            decodeThreads.remove(key);
        }
    }

    /**
     * Stays set for the whole press, wait and release cycle of ptzControl, so another command
     * during a movement returns -2.
     */
    private boolean ptzBusy=false;// 标记正在执行指令，不能重复调用该指令

    /**
     * Dids with a login in flight; a second authDevice for the same did meanwhile only logs, so at
     * most one login runs per did.
     */
    private ConcurrentHashMap<String,Integer> verifyingDevices=new ConcurrentHashMap<String,Integer>(16);// 正在和设备建立连接，进行用户认证中

    /**
     * 设备鉴权接口
     * @param did
     * @param username
     * @param password
     * @return
     */
    public int authDevice(final String did, final String username, final String password) {
        // Reports success at once for an existing session; otherwise starts at most one background
        // login per did and reports the native result code through retAuth. The method returns -1
        // on every path, so callers must rely on the callback.
        if(sessions.containsKey(did)) {
            DevicesManage.getInstance().mSettingListenerByProtocol.retAuth(did,0,"ok");
        }else{
            if(!verifyingDevices.containsKey(did)) {
                verifyingDevices.put(did,0);

                DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The did is parsed by position: text from index 6 up to the last colon is
                        // the host, text after it the port, so a did ending in ":8000" logs in on
                        // port 8000. A did with no colon after index 6 makes substring throw on
                        // the pool thread.
                        int idx=did.lastIndexOf(":");
                        String ip=did.substring(6,idx);
                        String sport=did.substring(idx+1);
                        int[] hUser=new int[1];
                        int result=Protocol_APIs.transmitUserLoginInfo(ip,Integer.parseInt(sport),username,password,hUser);
                        // Only a zero result creates a session; the handle returned in hUser[0] is
                        // passed to every later native call for this device.
                        if(result==0) {
                            DeviceSession session=new DeviceSession();
                            session.did=did;
                            session.ip=ip.getBytes();
                            session.port=Integer.parseInt(sport);
                            session.hUser=hUser[0];
                            session.userName=username;
                            session.password=password;

                            sessions.put(did, session);
                            DevicesManage.getInstance().mSettingListenerByProtocol.retAuth(did, result, "ok");
                        }else {
                            DevicesManage.getInstance().mSettingListenerByProtocol.retAuth(did, result, "failed");
                        }
                        // Removed after either outcome so the did can be tried again.
                        verifyingDevices.remove(did);
                    }
                });
            }else {
                Log.e(TAG,"verification:  did="+did+"正在验证");
            }
        }
        return -1;
    }
    /**
     * Chooses which live stream feeds audio playback: a StreamWaitTask waits on the pool for the
     * handle of did_is_play and then makes it audioStreamHandle. is_play is used as the channel
     * part of the key.
     */
    public void playAudio(String did,String is_play){
        if(sessions.containsKey(did)) {
            StreamWaitTask swt = new StreamWaitTask(did, is_play);
            DevicesManage.getInstance().cachedThreadPool.execute(swt);
        }
    }

    /**
     * 停止播放实时流的音频
     * @param did
     * @param channel
     */
    public void stopPlayAudio(String did,String channel) {
        // Both parameters are unused: resetting the handle makes feedVideo discard audio from
        // every stream, and clearing the queue drops what is already buffered.
        audioStreamHandle=-1;
        audioQueue.clear();
    }

    /**
     * Parses epoch milliseconds given as text and formats them in the default time zone; a
     * non-numeric argument throws NumberFormatException.
     */
    public static String formatTime(String millis) {
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time=new Long(millis);
        return format.format(new Date(time));
    }

    /**
     * Needs no login: without a session the host and port are parsed from the did as in
     * authDevice, otherwise the session's stored address is used. Runs on the caller thread and
     * returns the native result unchanged.
     */
    public int checkDeviceOnline(String did) {
        if(!sessions.containsKey(did)) {
            int idx=did.lastIndexOf(":");
            String ip=did.substring(6,idx);
            String sport=did.substring(idx+1);
            return Protocol_APIs.videoNetClientDeviceIsOnline(ip.getBytes(), Integer.parseInt(sport), 10000);
        }
        DeviceSession session=sessions.get(did);
        return Protocol_APIs.videoNetClientDeviceIsOnline(session.ip, session.port, 10000);
    }

    /**
     * Answers from the cached deviceInfoVO when present; otherwise fetches on the pool, caching
     * and reporting only a non-null result, so a failed fetch produces no callback.
     */
    public void getDeviceInfo(final String did) {
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"getDeviceInfo: 设备还没有登录"+did);
        }else{
            final DeviceSession session=sessions.get(did);
            // 还没有拿到设备信息
            if(session.deviceInfoVO==null) {
                DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceInfoVO deviceInfoVO=Protocol_APIs.videoNetClientGetDeviceInfo(session.hUser);
                        if(deviceInfoVO!=null) {
                            session.deviceInfoVO=deviceInfoVO;
                            DevicesManage.getInstance().mSettingListenerByProtocol.retDeviceInfo(session.did, deviceInfoVO);
                        }
                    }
                });
            }else {
                DevicesManage.getInstance().mSettingListenerByProtocol.retDeviceInfo(session.did, session.deviceInfoVO);
            }
        }
    }


    /**
     * 物理断开设备的连接
     * @param did
     */
    public synchronized void disconnectDev(final String did) {
        // Logs out on the pool; the session is removed only if logout returns 0, so after a
        // failure the did still counts as logged in. Streams are not closed here.
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"disconnectDev: 设备还没有登录"+did);
        }else{
            final DeviceSession session=sessions.get(did);
            DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {

                @Override
                public void run() {
                    if(Protocol_APIs.videoNetClientUserLogout(session.hUser)==0) {// 注销成功
                        sessions.remove(did);
                    }
                }
            });
        }
    }

    /**
     * Reports "no" without contacting the device and without checking for a session.
     */
    public void getDeviceCap(String did) {

        DevicesManage.getInstance().mSettingListenerByProtocol.retDeviceCap(did, "no");
    }

    /**
     * Reads the netcard value on the pool and reports it with "ok", or 0 with "failed" on a
     * non-zero native result. Returns 0 once queued and -1 without a session.
     */
    public synchronized int getNetcardInfo(final String did) {
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"getNetcardInfo: 设备还没有登录"+did);
            return -1;
        }
        final DeviceSession session=sessions.get(did);
        DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                int[] netcard=new int[1];
                if(Protocol_APIs.videoNetClientGetNetcardInfo(session.hUser, netcard)==0) {
                    DevicesManage.getInstance().mSettingListenerByProtocol.getNetcardInfo(did, netcard[0], "ok");
                }else {
                    DevicesManage.getInstance().mSettingListenerByProtocol.getNetcardInfo(did, 0, "failed");
                }
            }
        });
        return 0;
    }

    /**
     * Same pattern as getNetcardInfo: a null configuration from the native call is reported as
     * "failed" with a null value.
     */
    public synchronized int getNetcfg(final String did) {
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"getNetcfg: 设备还没有登录"+did);
            return -1;
        }
        final DeviceSession session=sessions.get(did);
        DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                NetcfcVO netcfg=Protocol_APIs.videoNetClientGetNetcfg(session.hUser);
                if(netcfg!=null) {
                    DevicesManage.getInstance().mSettingListenerByProtocol.getNetcfg(did, netcfg, "ok");
                }else {
                    DevicesManage.getInstance().mSettingListenerByProtocol.getNetcfg(did, null, "failed");
                }
            }
        });
        return 0;
    }

    /**
     * Performs one timed movement on a pool thread: the start command, a sleep of stop
     * milliseconds, then the stop command for the same code. channel, speed and stop are parsed as
     * integers on that thread.
     */
    public  synchronized int  ptzControl(final String did,final String channel,final String operate,final String speed,final String stop) {
        if(ptzBusy) {
            return -2;
        }
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"ptzNormal: 设备还没有登录"+did);
            return -1;
        }
        ptzBusy=true;
        final DeviceSession session=sessions.get(did);
        DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {

            @Override
            public void run()
            {
                int ptz_Control;
                ptzBusy=true;
                // Maps the operation name to a native command code; an unrecognised name falls
                // back to the same code as "up".
                if(operate.equals("left"))
                {
                    ptz_Control = 23;
                }
                else if(operate.equals("right"))
                {
                    ptz_Control = 24;
                }
                else if(operate.equals("up"))
                {
                    ptz_Control = 21;
                }
                else if(operate.equals("down"))
                {
                    ptz_Control = 22;
                }else if(operate.equals("zoomin")) // 电子放大

                {
                    ptz_Control=11;
                }
                else if(operate.equals("zoomout")) // 电子缩小

                {
                    ptz_Control=12;
                }
                else if(operate.equals("focus_near")) // 焦距相近

                {
                    ptz_Control=13;
                }
                else if(operate.equals("focus_far")) // 焦距相远

                {
                    ptz_Control=14;
                }
                else
                {
                    ptz_Control = 21;
                }
                // The fourth argument is 1 in this call and 0 in the call after the sleep; code,
                // channel and speed are the same in both.
                Protocol_APIs.videoNetClientPTZControl(session.hUser,Integer.parseInt(channel),ptz_Control,1,Integer.parseInt(speed));
                try {
                    Thread.sleep(Long.parseLong(stop));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Protocol_APIs.videoNetClientPTZControl(session.hUser,Integer.parseInt(channel),ptz_Control,0,Integer.parseInt(speed));
                // Cleared only after the stop command is sent, which makes the -2 guard cover the
                // whole movement.
                ptzBusy=false;
            }
        });
        return 0;
    }

    /**
     * Listeners not tied to a session, keyed "did_location". Only local file playback dispatches
     * to this map; live and history decoding use each session's own avListeners.
     */
    private ConcurrentHashMap<String,IAVListener> avListeners=new ConcurrentHashMap<String,IAVListener>();

    /**
     * Adds the listener when the key is free. For an occupied key the entry is replaced only if
     * this listener is not registered under any key, because containsValue searches the whole map.
     */
    public void addGlobalAvListener(String did,int location,IAVListener avListener) {
        String key=did+"_"+location;
        if(!avListeners.containsKey(key)) {
            avListeners.put(key, avListener);
        }else {
            if(!avListeners.containsValue(avListener)) {
                avListeners.put(key, avListener);
            }
        }
    }

    /**
     * Removes the entry only if this listener equals the one registered for the key, so a newer
     * listener is not dropped by an old remove call.
     */
    public void removeGlobalAvListener(String did,int location,IAVListener avListener) {
        String key=did+"_"+location;
        if(avListeners.containsKey(key)&&avListener.equals(avListeners.get(key))) {
            avListeners.remove(key);
        }
    }

    /**
     * Non-null while a local playback runs; LocalFileThread.stopThreads sets it back to null,
     * which lets startLocalPlayback start again.
     */
    LocalFileThread localFileThread=null;// 本地回放的线程

    private boolean localPlaybackStopped=false;// 停止本地回放了

    private boolean localPlaybackPaused=false;// 本地回放暂停了

    private boolean iFrameOnly=false;

    /**
     * 开始本地文件播放
     * @param did
     * @param fileName
     */

    public void startLocalPlayback(String did,String fileName) {

        // Ignored while a local playback is already running. Stop, pause, hold and seek state and
        // the local audio queue are reset before the reader starts, so leftovers from an earlier
        // session cannot affect the new one.
        if(localFileThread==null) {
            localPlaybackStopped=false;
            localPlaybackPaused=false;
            iFrameOnly=false;
            seekTimestamp=-1;
            localPlaybackHold=false;
            localAudioQueue.clear();
            localFileThread=new LocalFileThread(did,fileName);
            localFileThread.start();// 本地回放的线程
        }
    }

    /**
     * 计算本地录像文件的总时长（秒）
     * @param fileName
     * @return 出错时返回-1
     */
    public int getLocalPlayTotalTime(String fileName) {
        FileChannel channel=null;
        FileInputStream stream=null;
        try {
            stream=new FileInputStream(fileName);
            channel=stream.getChannel();
            long size=channel.size();
            // readPos mirrors the stream position so the loop stops at the file size; each record
            // advances it by 28 plus its payload length.
            long readPos=19;
            stream.skip(19);
            byte[] headerBuf=new byte[28];
            int startSec=0;
            int endSec=0;
            while(readPos<size) {
                stream.read(headerBuf);
                RealMediaHeader header=Protocol_APIs.getLocalPlayHead(headerBuf);
                // An unparseable header or a negative length ends the scan, and the result is
                // built from the records already seen.
                if(header==null||header.media_length<0) {
                    break;
                }
                stream.skip(header.media_length);
                readPos=readPos+28+header.media_length;
                if(startSec==0&&header.frametype==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
                    startSec=header.tv_sec;
                    continue;
                }
                // Audio and other frame types leave the end time unchanged.
                if(header.frametype!=ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I&&header.frametype!=ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_P) {
                    continue;
                }
                endSec=header.tv_sec;
            }
            return endSec-startSec;
        } catch(Exception e) {
            Log.e("getLocalPlayTotolTime", " "+e.toString());
            e.printStackTrace();
            return -1;
        } finally {
            if(channel!=null) {
                try {
                    channel.close();
                    Log.e("getLocalPlayTotolTime", " fc is close ");
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            if(stream!=null) {
                try {
                    stream.close();
                    Log.e("getLocalPlayTotolTime", " fileInputStream is close "+fileName);
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 打开视频流
     * @param did
     * @param channel 通道号
     * @param eMediaType
     */
    public void openVideoStream(String did,final String channel,String eMediaType) {
        // Runs on the caller's thread: reserves a decoder slot, connects the live stream,
        // registers the media callback, starts data flow and maps the handle so readStream can
        // route frames. The outcome is reported through retOpenStream.
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"openVideoStream: 设备还没有登录"+did);
        }else{
            DeviceSession session=sessions.get(did);
            // The slot is reserved before connecting so readStream finds it for the first frame,
            // since frames for a key without a slot are dropped.
            allocateLocation(session.did,channel);
            int[] pHstream=new int[1];
            // The stream type 4 passed here is the value recorded in eMediaType below and the one
            // setDeviceImageQuality uses for any quality other than 6.
            int result=Protocol_APIs.videoNetClientRealStreamConnect(session.hUser,Integer.parseInt(channel),1,4,pHstream);
            String key=did+"_"+channel;
            // The handle is stored before the connect result is checked, so a later
            // closeVideoStream or setDeviceImageQuality finds this key whatever the connect
            // returned.
            session.hStreams.put(key, pHstream[0]);
            DebugLog.debug("dev_","key:"+key+":value:"+pHstream[0]);
            session.eMediaType.put(channel, 4);
            if(result==0) {
                // 注册监听器成功
                if(Protocol_APIs.videoNetClientStreamMediaCB(pHstream[0])==0) {
                    Protocol_APIs.videoNetClientStreamMediaControl(pHstream[0], 1);
                    // Mapped only after data flow is started; frames arriving before this put have
                    // no key and readStream discards them.
                    streamKeys.put(pHstream[0], key);
                    DevicesManage.getInstance().mSettingListenerByProtocol.retOpenStream(session.did, channel, "ok");
                }else {
                    DevicesManage.getInstance().mSettingListenerByProtocol.retOpenStream(session.did, channel, "failed");
                }
            }else {
                DevicesManage.getInstance().mSettingListenerByProtocol.retOpenStream(session.did, channel, "failed");
            }
        }
    }

    /**
     * 关闭视频流
     * @param did
     * @param channel
     */
    public void closeVideoStream(final String did,final String channel) {
        // Unmaps the handle and frees the slot on the caller's thread, so routing stops at once,
        // then disconnects on the pool. hStreams keeps the key if the disconnect fails, so a retry
        // can still find the handle.
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"closeVideoStream: 设备还没有登录"+did);
        }else{
            final DeviceSession session=sessions.get(did);
            final String key=did+"_"+channel;
            if(!session.hStreams.containsKey(key)) {
                Log.e(TAG,"closeVideoStream: 设备还没有连接成功 "+key);
            }else {
                final int handle=session.hStreams.get(key);
                streamKeys.remove(handle);
                releaseLocation(session.did,channel);
                DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if(Protocol_APIs.videoNetClientRealStreamDisconnect(handle)==0) {// 服务器断开实时流
                            session.hStreams.remove(key);
                            DevicesManage.getInstance().mSettingListenerByProtocol.retCloseStream(did,channel, "ok");
                        }else {
                            DevicesManage.getInstance().mSettingListenerByProtocol.retCloseStream(did,channel, "failed");
                        }
                    }
                });
                // The recorded stream type is removed without waiting for the disconnect result.
                session.eMediaType.remove(channel);
            }
        }
    }

    /**
     * Reports the stream type recorded for the channel, 1 or 4, through retGetDeviceQuality.
     * Returns 0 even when nothing is recorded, only logging that case.
     */
    public int getDeviceImageQuality(String did,String channel) {
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"getDeviceImageQuality: 设备还没有登录"+did);
            return -1;
        }
        DeviceSession session=sessions.get(did);
        if(session.eMediaType.get(channel)==null) {
            Log.e(TAG,"getDeviceImageQuality: 没有通道的画质"+did+"  "+channel);
        }else {
            DevicesManage.getInstance().mSettingListenerByProtocol.retGetDeviceQuality(did, channel, session.eMediaType.get(channel));
        }
        return 0;
    }

    /**
     * 切换画质：断开当前实时流后按新的码流类型重新连接
     * @param did
     * @param channel
     * @param quality 6表示码流类型1，其余为码流类型4
     */
    public int setDeviceImageQuality(final String did,final String channel,final int quality) {
        // Replaces the live stream: disconnects the current handle, connects again with the new
        // type and re-registers the callback on the pool. Key and slot stay the same, so the
        // existing decode thread keeps receiving frames once streamKeys maps the new handle.
        // Returns -2 when no stream is open.
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"setDeviceImageQuality: 设备还没有登录"+did);
            return -1;
        }
        final DeviceSession session=sessions.get(did);
        final String key=did+"_"+channel;
        if(!session.hStreams.containsKey(key)) {
            Log.e(TAG,"setDeviceImageQuality: 设备没有开流"+did);
            return -2;
        }
        DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                if(Protocol_APIs.videoNetClientRealStreamDisconnect(session.hStreams.get(key))==0) {
                    session.hStreams.remove(key);
                    int mediaType;
                    // Quality 6 selects stream type 1; every other value selects 4.
                    if(quality==6) {
                        mediaType=1;
                    }else {
                        mediaType=4;
                    }
                    int[] pHstream=new int[1];
                    Protocol_APIs.videoNetClientRealStreamConnect(session.hUser,Integer.parseInt(channel),1,mediaType,pHstream);
                    // The new handle replaces the old one under the same key in hStreams and is
                    // added to streamKeys.
                    session.hStreams.put(key, pHstream[0]);
                    streamKeys.put(pHstream[0], key);
                    session.eMediaType.put(channel, mediaType);
                    Protocol_APIs.videoNetClientStreamMediaCB(pHstream[0]);
                    Protocol_APIs.videoNetClientStreamMediaControl(pHstream[0], 1);
                    DevicesManage.getInstance().mSettingListenerByProtocol.retSetDeviceQuality(did, channel, "ok");
                }else {
                    DevicesManage.getInstance().mSettingListenerByProtocol.retSetDeviceQuality(did, channel, "failed");
                }
            }
        });
        return 0;
    }

    /**
     * 暂停/恢复播放
     * @param did
     * @param isPause
     */
    public synchronized int playbackPause(final String did,final String isPause) {
        // Pauses or resumes the history stream on the pool; decode threads also call it through
        // DevicesManage for buffer flow control. Returns -2 when no history stream is open.
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"playbackPause: 设备还没有登录"+did);
            return -1;
        }
        final DeviceSession session=sessions.get(did);
        if(session.hHistory==-1) {
            Log.e(TAG,"playbackPause: 设备还没有开启历史流"+did);
            return -2;
        }
        DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {

                // The text "false" sends command 1, the same command used to start stream data;
                // any other text sends 2.
                int m_nCmd=isPause.equals("false")?1:2;
                Protocol_APIs.videoNetClientStreamMediaControl(session.hHistory, m_nCmd);
            }
        });
        return 0;
    }

    /**
     * While true, LocalFileThread stops reading and keeps emptying both local queues, so frames
     * decoded after release come from the new position.
     */
    private boolean  localPlaybackHold=false;// 设置本地文件回放时，发生了定位操作，在定位操作完成前，需要hold这个变量

    private RawDataBuffer localAudioQueue=new RawDataBuffer();// 本地回放，音频数据


    /**
     * Only raises a flag; LocalFileThread checks it before each record and while draining, then
     * stops its worker threads.
     */
    public void stopLocalPlayback() {
        localPlaybackStopped=true;
    }

    /**
     * 本地回放时，是否同时播放音频帧
     * @param iFrameOnly
     */
    public void setIFrameOnly(boolean iFrameOnly) {
        // Turning the flag off also empties the local audio queue, so nothing already queued is
        // played afterwards.
        this.iFrameOnly = iFrameOnly;
        if(!this.iFrameOnly) {
            localAudioQueue.clear();// 不播放音频时，清空音频缓冲队列
        }
    }

    /**
     * Only logs when no local playback is running.
     */
    public void setLocalPlaybackHold(boolean hold) {
        if(localFileThread==null) {
            Log.e("setlocalPlaySeek","没有开始回放");
            return;
        }
        localPlaybackHold=hold;
    }

    public void setLocalPlaybackPaused(boolean paused) {
        localPlaybackPaused=paused;
    }

    /**
     * Requested position in seconds, compared with each record's tv_sec; -1 means no seek is
     * pending, and LocalFileThread sets it back to -1 after handling it.
     */
    private int seekTimestamp=-1;// 回放定位请求时间

    /**
     * 本地回放定位到指定的秒数
     */
    public void setLocalPlaySeekTime(int seekTime) {
        // The seek itself is done later by LocalFileThread before it reads its next record.
        if(localFileThread==null) {
            Log.e("test_position","没有开始回放");
            return;
        }
        this.seekTimestamp=seekTime;
    }

    /**
     * 0 means no local playback running, 1 playing and 2 paused.
     */
    public int getLocalPlayState() {
        // 没有开始过本地回放
        if(localFileThread==null) {
            return 0;
        }else {
            if(localPlaybackPaused==false) {
                return 1;// 无暂停
            }else {
                return 2;//暂停了
            }
        }
    }

    private OnMp4ConvertOver mp4ConvertListener;

    public void setMp4ConvertListener(OnMp4ConvertOver mp4ConvertListener) {
        this.mp4ConvertListener=mp4ConvertListener;
    }

    // 本地回放的解码线程
    class LocalPlaybackThread extends Thread{
        /**
         * Decoder thread for local file playback, fed by LocalFileThread through frameQueue.
         * Unlike ProtocolDecodeThread it always uses slot 0 and dispatches to the global
         * avListeners map; the timing fields carry pacing state from one frame to the next.
         */
        private String did;
        private int streamIndex;
        private String key;
        private String locationStr;
        private VideoPlaybackNodeBuffer frameQueue;
        private int location;
        boolean running=false;
        private int videoWidth=0;
        private int videoHeight=0;
        private long frameTimeMs=0;
        private boolean firstFrame=true;
        private boolean waitKeyFrame=true;
        private int frameSize;
        private int[] decodeSize=new int[4];
        private byte[] yuvBuffer=new byte[0];
        private int[] spsSize=new int[2];
        private boolean needKeyFrame=false;
        private int tvSec;
        private int tvMsec;
        private int mediaLength;
        private int reserved;
        private long lastTime=0;
        private long decodeEnd=0;
        private int decodeMs;
        private int reSleepTime=0;
        private int remainTime=0;
        private int sleepTime=0;
        public long lastFrameTime=0;
        private int lastFrameNo=0;
        private int frameIndex=0;
        private int bitRate=0;
        private int decodeResult=-1;
        private Integer spsWidth=new Integer(0);
        private Integer spsHeight=new Integer(0);
        private int[] spsInfo;
        private int failCount;
        private VideoNodeByLocalPlayBack currentNode;

        /**
         * capacity bounds frameQueue; LocalFileThread passes 20 and also stops reading while more
         * than 10 frames are queued.
         */
        public LocalPlaybackThread(String key,String did,int streamIndex,int capacity) {
            spsInfo=new int[3];
            failCount=0;
            frameQueue=new VideoPlaybackNodeBuffer(capacity);
            this.key=new String(key);
            this.did=new String(did);
            this.streamIndex=streamIndex;
            location=0;
            locationStr=String.valueOf(0);
            // Listeners registered under did_10000 receive frames of every channel of the device.
            listenerKey=did+"_10000";// 用10000来标记不区分通道的监听器
            startRunning();// 启动解码线程
        }

        /**
         * 停止该通道的视频解码
         */
        private void releaseDecoder() {
            // Frees the H265 decoder of the slot when one exists and marks it -1 only when
            // deletion returns 0; H264 decoder state is not touched here.
            if(ConstantsCore.m_nInitH265DecoderMore[location]!=-1) {
                int nRet=HWH265_APIs.delete(location);
                if(nRet==0) {
                    ConstantsCore.m_nInitH265DecoderMore[location]=-1;
                    Log.e(TAG,"销毁H265解码器："+key+"  "+location);
                }
            }
        }
        /**
         * 关闭解码线程
         */
        public void stopRunning() {
            this.running=false;
        }
        /**
         * 关闭要释放的资源
         */
        public void releaseResources() {
            // Runs after the loop ends; frameQueue becomes null, so nothing may offer frames to
            // this thread afterwards.
            frameQueue.clear();
            frameQueue=null;
            yuvBuffer=null;
        }

        @Override
        public void run() {
            lastTime=System.currentTimeMillis();
            while(running) {
                try {
                    if(frameQueue.isEmpty()) {
                        Thread.sleep(20);
                        continue;
                    }
                    // 如果暂停了
                    if(localPlaybackPaused==true) {
                        Thread.sleep(20);
                        continue;
                    }
                    if(firstFrame) {
                        if(waitKeyFrame) {
                            VideoNodeByLocalPlayBack firstNode=frameQueue.poll();
                            if(firstNode.m_header.frametype==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
                                decodeFrame(firstNode.m_header,firstNode.pAVData,firstNode.nAVDataSize);
                                waitKeyFrame=false;// 解码了第一个I帧之后，等待缓冲3帧才播放
                            }
                            continue;
                        }
                        // Holding back until 3 frames are queued gives the pacing a small cushion
                        // after the first key frame.
                        if(frameQueue.getSize()<3) {
                            Thread.sleep(20);
                            continue;
                        }
                        firstFrame=false;
                    }
                    // 从队列中获取帧数据
                    currentNode=frameQueue.poll();
                    if(currentNode!=null) {
                        decodeFrame(currentNode.m_header,currentNode.pAVData,currentNode.nAVDataSize);
                    }
                } catch(Exception e) {
                    Log.e(TAG,e.getMessage(),e);
                }
            }
            releaseDecoder();// 释放硬解码
            releaseResources();// 释放解码使用的一些资源空间
            DevicesManage.getInstance().mSettingListener.retLocalPlaybackFinish();
        }

        public void startRunning() {
            this.running=true;
        }

        private int frameType;
        private String entryKey;
        private IAVListener entryListener;
        private Set<Map.Entry<String,IAVListener>> entrySet;
        private String listenerKey;
        /**
         * 解码其中的一帧
         * @param header
         * @param pAVData
         * @param nAVDataSize
         */
        private void decodeFrame(RealMediaHeader header,byte[] pAVData,int nAVDataSize){
            reserved=header.getResevered()[0];
            tvSec=header.getTv_sec();
            tvMsec=header.getTv_msec();
            // tvSec times 1000 plus tvMsec divided by 1000 with integer division: tvSec 10 and
            // tvMsec 40000 give 10040.
            frameTimeMs=tvMsec/1000L+tvSec*1000L;// 转为毫秒
            frameType=header.frametype;
            // h264的codec_id=78=0x4e ;  h265的codec_id=80=0x50
            switch (header.codec_id) {
                case ConstantsCore.ZWP2P_CODECID.VIDEO_H264:
                    if(needKeyFrame) {
                        if(frameType!=ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {// 过来的不是关键帧
                            return;
                        }
                    }
                    needKeyFrame=false;
                    decodeResult=-1;// 初始化解码结果
                    mediaLength=header.getMedia_length();
                    if(mediaLength>0) {
                        try {
                            if(frameType==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {// 获取SPS参数，用于动态调整解码器
                                int nRet=HWH265_GetWidth_APIs.getSpsInfoFromFrame(pAVData, nAVDataSize, spsInfo, ConstantsCore.ZWP2P_CODECID.VIDEO_H264);
                                spsWidth=spsInfo[0];
                                spsHeight=spsInfo[1];
                                int nSpsByteLen=spsInfo[2];
                                if(nRet>=0) {
                                    Arrays.fill(spsSize, 0);
                                    HWH265_GetWidth_APIs.h264ParseSequenceParameterSet(pAVData, spsHeight, spsSize, spsWidth);
                                    videoWidth=spsSize[0];
                                    videoHeight=spsSize[1];
                                }
                                if(lastFrameTime==0){
                                    lastTime=System.currentTimeMillis();
                                }
                                // 没有获取到正确分辨率
                                if(videoWidth<=0||videoHeight<=0) {
                                    videoWidth=1920;
                                    videoHeight=1080;
                                }
                            }
                            if(videoWidth<=0||videoHeight<=0) {
                                return;
                            }
                            // 1.5 bytes per pixel, as for 4:2:0 YUV: 1920x1080 needs 3110400
                            // bytes. The buffer is reallocated only when that size changes.
                            frameSize=videoWidth*videoHeight*3/2;
                            if(yuvBuffer.length!=frameSize) {
                                yuvBuffer=new byte[frameSize];
                            }
                            decodeResult=FfmpegIF.DecodingNewYUVWithStringChannel(locationStr, yuvBuffer, frameSize, pAVData, mediaLength, decodeSize);
                            if(decodeResult<=0) {
                                mediaLength=0;
                                needKeyFrame=true;
                                // 连续失败5次后重建解码器
                                if(++failCount>=5) {
                                    FfmpegIF.DecodeReleaseWithStringChannel(locationStr);
                                    ConstantsCore.m_nInitH264DecoderMore[location]=FfmpegIF.DecodeInitWithStringChannel(locationStr, 640, 360, 28);
                                }
                                return;
                            }
                            failCount=0;
                            // The size reported by the decoder overrides the SPS size for later
                            // frames.
                            if(videoWidth!=decodeSize[0]||videoHeight!=decodeSize[1]) {
                                videoWidth=decodeSize[0];
                                videoHeight=decodeSize[1];
                            }
                            decodeEnd=System.currentTimeMillis();
                            // sleepTime is the timestamp gap to the previous frame; it becomes 40
                            // ms when not positive, on the first frame or when the gap exceeds one
                            // second, and 0 when the frame number does not follow the previous
                            // one.
                            if(lastFrameTime!=0) {
                                sleepTime=(int)(frameTimeMs-lastFrameTime);
                                if(sleepTime<=0) {
                                    sleepTime=40;
                                }
                            }
                            if(lastFrameTime==0||sleepTime>1000) {// 第一帧或者大于1秒
                                sleepTime=40;
                            }
                            if(header.getFrameno()!=lastFrameNo+1) {// 帧号不连续
                                sleepTime=0;
                                remainTime=0;
                            }
                            lastFrameNo=header.getFrameno();
                            lastFrameTime=frameTimeMs;
                            // decodeMs is the time since the previous pass set lastTime, minus the
                            // sleep that pass took. Example: a 40 ms gap with decodeMs 15 and
                            // nothing carried sleeps 25 ms; with decodeMs 55 there is no sleep and
                            // remainTime 15 shortens the next sleep, and a carry above 1000 ms is
                            // dropped.
                            decodeMs=(int)(decodeEnd-lastTime-reSleepTime);
                            if(decodeMs>1000) {
                                decodeMs=40;
                            }
                            lastTime=System.currentTimeMillis();
                            if(sleepTime>decodeMs+remainTime) {
                                reSleepTime=sleepTime-decodeMs-remainTime;
                                Thread.sleep(reSleepTime);
                                remainTime=0;
                            }else {
                                remainTime=decodeMs+remainTime-sleepTime;
                                reSleepTime=0;
                                if(remainTime>1000) {
                                    remainTime=0;
                                }
                            }
                            // frameIndex and bitRate are not assigned in this thread and are
                            // passed as 0.
                            dispatchFrame(did, streamIndex, pAVData, mediaLength, frameType, videoWidth, videoHeight, frameIndex, ConstantsCore.ZWP2P_CODECID.VIDEO_H264, tvSec, (byte)reserved, bitRate, yuvBuffer);
                        }catch(Exception e) {
                            Log.e(TAG,e.toString(),e);
                        }
                    }
                    break;
                case ConstantsCore.ZWP2P_CODECID.VIDEO_H265:
                    if(ConstantsCore.m_nInitH265DecoderMore[location]==-1) {// 还没有创建解码器
                        if(frameType!=ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {// 过来的不是关键帧
                            Log.e(TAG,"clear not I frame data"+" key="+key+",framteType="+frameType);
                            return;
                        }
                    }
                    if(needKeyFrame) {
                        if(frameType!=ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {// 过来的不是关键帧
                            return;
                        }
                    }
                    needKeyFrame=false;
                    if(frameType==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {// 表示传入的是I帧，从sps里获取宽度和高度，必要时重建解码器
                        HWH265_GetWidth_APIs.getSpsInfoFromFrame(pAVData, nAVDataSize, spsInfo, ConstantsCore.ZWP2P_CODECID.VIDEO_H265);
                        spsWidth=spsInfo[0];
                        spsHeight=spsInfo[1];
                        int nSpsByte=spsInfo[2];
                        Arrays.fill(spsSize, 0);
                        HWH265_GetWidth_APIs.h265ParseSequenceParameterSet(pAVData, spsHeight, spsSize, spsWidth);
                        if(ConstantsCore.m_nInitH265DecoderMore[location]==-1) {
                            ConstantsCore.m_nInitH265DecoderMore[location]=HWH265_APIs.createWithChannel(location, spsSize[0], spsSize[1]);
                            videoWidth=spsSize[0];
                            videoHeight=spsSize[1];
                        }else {
                            if(spsSize[0]!=videoWidth||spsSize[1]!=videoHeight) {// 分辨率变化，重新设置
                                HWH265_APIs.delete(location);
                                ConstantsCore.m_nInitH265DecoderMore[location]=-1;
                                ConstantsCore.m_nInitH265DecoderMore[location]=HWH265_APIs.createWithChannel(location, spsSize[0], spsSize[1]);
                                videoWidth=spsSize[0];
                                videoHeight=spsSize[1];
                            }
                        }
                        if(lastFrameTime==0){
                            lastTime=System.currentTimeMillis();
                        }
                    }
                    mediaLength=header.getMedia_length();
                    try {
                        if(mediaLength>0) {
                            if(videoWidth<=0||videoHeight<=0) {
                                return;
                            }
                            frameSize=videoWidth*videoHeight*3/2;
                            if(yuvBuffer.length!=frameSize) {
                                yuvBuffer=new byte[frameSize];
                            }
                            decodeResult=HWH265_APIs.decodeAU(location, pAVData, mediaLength, yuvBuffer, frameSize, decodeSize);
                            if(decodeResult<=0) {// 解码错序之后，不要再去渲染数据
                                Log.e(TAG,"no decode data");
                                needKeyFrame=true;
                                return;
                            }
                            // When the decoder reports a different size the frame is not shown;
                            // the new size is stored so the next frame gets a matching buffer.
                            if(decodeSize[0]>0) {// 解码返回的图片宽度大于0
                                if(videoWidth!=decodeSize[0]||videoHeight!=decodeSize[1]) {
                                    Log.e(TAG,"bmp width and height,change="+decodeSize[2]);
                                    videoWidth=decodeSize[0];
                                    videoHeight=decodeSize[1];
                                    return;
                                }
                            }
                            decodeEnd=System.currentTimeMillis();
                            if(lastFrameTime!=0) {
                                sleepTime=(int)(frameTimeMs-lastFrameTime);
                                if(sleepTime<=0) {
                                    sleepTime=40;
                                }
                            }
                            if(lastFrameTime==0||sleepTime>1000) {// 第一帧或者大于1秒
                                sleepTime=40;
                            }
                            if(header.getFrameno()!=lastFrameNo+1) {// 帧号不连续
                                sleepTime=0;
                                remainTime=0;
                            }
                            lastFrameNo=header.getFrameno();
                            lastFrameTime=frameTimeMs;
                            decodeMs=(int)(decodeEnd-lastTime-reSleepTime);
                            if(decodeMs>1000) {
                                decodeMs=40;
                            }
                            Log.e("H265 m_nSleepTime", " "+sleepTime+" nTimeUsed:"+decodeMs+" m_nRemainTime:"+remainTime+" key:"+key+"   m_width:"+videoWidth+" m_height:"+videoHeight+"  size:"+frameQueue.getSize());
                            lastTime=System.currentTimeMillis();
                            if(sleepTime>decodeMs+remainTime) {
                                reSleepTime=sleepTime-decodeMs-remainTime;
                                Log.e("m_nReSleepTime", " "+reSleepTime+" key:"+key);
                                Thread.sleep(reSleepTime);
                                remainTime=0;
                            }else {
                                remainTime=decodeMs+remainTime-sleepTime;
                                reSleepTime=0;
                                if(remainTime>1000) {
                                    remainTime=0;
                                }
                            }
                            dispatchFrame(did, streamIndex, pAVData, mediaLength, frameType, videoWidth, videoHeight, frameIndex, ConstantsCore.ZWP2P_CODECID.VIDEO_H265, tvSec, (byte)reserved, bitRate, yuvBuffer);
                        }
                    }catch(Exception e) {
                        Log.e(TAG,e.toString(),e);
                    }
                    break;
            }
        }

        /**
         * 分发解码后的帧数据
         * @param did
         * @param connectIndex
         * @param pAVData 解码前的数据
         * @param nAVDataSize 解码前的数据长度
         * @param frameType 帧类型，是否是关键帧
         * @param videoWidth 解码后的视频宽度
         * @param videoHeight 解码后的视频高度
         * @param frameIndex 帧索引
         * @param codecID 编码器id
         * @param tvSec 帧的时间长秒信息
         * @param reserved 是否精确到毫秒
         * @param bitRate 码率
         * @param yuvBuffer 解码后的yuv数据
         */
        public void dispatchFrame(String did, int connectIndex, byte[] pAVData, int nAVDataSize, int frameType, int videoWidth, int videoHeight, int frameIndex, int codecID, int tvSec,byte reserved, int bitRate, byte[] yuvBuffer) {
            // Calls every listener of the global map whose key contains this thread's key or
            // did_10000 as a substring, passing the encoded data, the timestamp and the YUV image.
            // Listener exceptions are logged so they cannot end the decode loop.
            try {
                // 返回给调用者，同一个key可能有两个监听器，因此不能直接调用
                entrySet=avListeners.entrySet();
                for(Map.Entry<String, IAVListener> entry:entrySet) {
                    entryKey=entry.getKey();
                    if(entryKey.contains(key)||entryKey.contains(listenerKey)) {
                        entryListener=entry.getValue();
                        entryListener.updateMoreDataAVInfo(did, connectIndex, pAVData, nAVDataSize, frameType, videoWidth, videoHeight, frameIndex, codecID);
                        entryListener.updateMoreDataAVInfoDate(did,connectIndex, tvSec,reserved);
                        entryListener.updateMoreYUVFrame(did, connectIndex, yuvBuffer, videoWidth, videoHeight, bitRate, key);
                    }
                }
            } catch(Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Plays local-file audio from localAudioQueue on its own AudioTrack, separate from the
     * live-audio track; after stopThread it empties the queue and releases the track.
     */
    class LocalAudioThread extends Thread{
        private AudioTrack audioTrack=null;
        private boolean trackReady=false;
        private boolean running=true;
        /**
         * G711U expands each byte to a 16-bit sample, so these 640 bytes hold the decode of 320
         * input bytes.
         */
        byte[] pcmOut=new byte[640];
        private int[] decodeLen=new int[1];
        public void stopThread() {
            this.running=false;
        }

        public synchronized void releaseTrack() {
            if(trackReady) {// 释放这次的音频播放对象
                if(audioTrack!=null) {// 如果正在播放就要停止
                    audioTrack.stop();
                    audioTrack.release();
                    audioTrack=null;
                }
                trackReady=false;
            }
        }

        @Override
        public void run() {
            while(running) {
                try {
                    if(localAudioQueue.isEmpty()) {
                        Thread.sleep(20);
                    }else {
                        byte[] audioData=localAudioQueue.poll();
                        if(audioData==null) {
                            continue;
                        }else {
                            if(!trackReady) {
                                // The track is created at 8000 Hz, mono, 16-bit on the first
                                // packet; if creation fails trackReady stays false and it is tried
                                // again on the next packet.
                                initTrack(8000, 0, 1);
                            }
                            decodeAndWrite(ConstantsCore.ZWP2P_CODECID.AUDIO_G711U, audioData, audioData.length);
                        }
                    }
                } catch(Exception e) {
                    Log.e(TAG,e.getMessage(),e);
                }
            }
            localAudioQueue.clear();
            releaseTrack();
        }
        // 137表示G711U编码
        private void decodeAndWrite(int nEncType,byte[] pData,int nLen){
            // Only G711U is handled; the whole packet is decoded in one call and written to the
            // track.
            if(nEncType==ConstantsCore.ZWP2P_CODECID.AUDIO_G711U){
                decodeLen[0]=0;
                AdpcmCodec.G711U_AudioDecode(pcmOut, decodeLen, pData, nLen);
                audioTrack.write(pcmOut, 0, decodeLen[0]);
            }
        }
        /**
         * 初始化audioTrack
         * @param nSampleRate
         * @param mChannel 1表示立体声，其余为单声道
         * @param nDataBits 1表示16位，其余为8位
         * @return
         */
        public synchronized boolean  initTrack(int nSampleRate,int mChannel,int nDataBits) {
            // Returns false both when a track already exists and when creation fails, so the
            // result alone does not tell whether playback is possible.
            if(!trackReady) {
                int nChannel=AudioFormat.CHANNEL_CONFIGURATION_MONO;
                if(mChannel==1) {
                    nChannel=AudioFormat.CHANNEL_CONFIGURATION_STEREO;
                }else {
                    nChannel=AudioFormat.CHANNEL_CONFIGURATION_MONO;
                }

                int nDataBit=AudioFormat.ENCODING_PCM_8BIT;
                if(nDataBits==1) {
                    nDataBit=AudioFormat.ENCODING_PCM_16BIT;
                }else {
                    nDataBit=AudioFormat.ENCODING_PCM_8BIT;
                }

                int mininumBufferSize=AudioTrack.getMinBufferSize(nSampleRate, nChannel, nDataBit);
                if(mininumBufferSize==AudioTrack.ERROR_BAD_VALUE||
                        mininumBufferSize==AudioTrack.ERROR) {
                    return false;
                }
                try {
                    audioTrack=new AudioTrack(AudioManager.STREAM_MUSIC,
                            nSampleRate, nChannel, nDataBit,
                            mininumBufferSize, AudioTrack.MODE_STREAM);
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                    return false;
                }
                audioTrack.play();
                trackReady=true;
                return true;
            }else {
                return false;
            }
        }
    }

    // 读取本地录像文件，把视频帧和音频帧分别放入解码和播放队列
    class LocalFileThread extends Thread{
        /**
         * Reads the record file in order, sending video frames to a LocalPlaybackThread and audio
         * to a LocalAudioThread while throttling on the video queue. It also serves the hold, seek
         * and stop requests set from outside and stops both worker threads on every exit path.
         */
        private String did;
        private String filePath;
        private FileInputStream fileStream;
        private LocalPlaybackThread playbackThread;
        private LocalAudioThread audioThread;
        private byte[] headerBuf=new byte[28];
        private byte[] frameBuf;
        private long readPos;
        public LocalFileThread(String did,String filePath) {
            // One buffer of P2PNewDev.MAX_VIDEO_BUFF bytes is reused for every record;
            // isFrameLengthValid ends reading when a record claims more than that.
            frameBuf=new byte[P2PNewDev.MAX_VIDEO_BUFF];
            this.did=did;
            this.filePath=filePath;
        }
        /**
         * Clearing localFileThread is what lets startLocalPlayback begin a new session and makes
         * getLocalPlayState report 0.
         */
        public void stopThreads() {
            if(playbackThread!=null) {
                playbackThread.stopRunning();
            }
            if(audioThread!=null) {
                audioThread.stopThread();
            }
            playbackThread=null;
            localFileThread=null;
            audioThread=null;
        }
        /**
         * Rejects unparseable headers and lengths that are negative or larger than frameBuf.
         */
        private boolean isFrameLengthValid(RealMediaHeader header) {
            return header!=null&&header.media_length>=0&&header.media_length<=frameBuf.length;
        }
        @Override
        public void run(){
            FileChannel fc=null;
            try {
                fileStream=new FileInputStream(filePath);
                // The first 19 bytes are not frame records; readPos counts bytes consumed from
                // there on.
                fileStream.skip(19);
                readPos=19;
                fc=fileStream.getChannel();
                long fileLen=fc.size();
                String key=did+"_0";
                // The decoder uses key did_0 and a queue of 20 frames.
                playbackThread=new LocalPlaybackThread(key,did,0,20);
                playbackThread.start();

                audioThread=new LocalAudioThread();
                audioThread.start();
                while(readPos<fileLen) {
                    // 如果停止了
                    if(localPlaybackStopped==true) {
                        // 退出循环
                        localPlaybackStopped=false;
                        // On stop the file is closed and the workers stopped; the flag was reset
                        // just before, so the next session does not stop immediately.
                        if(fc!=null) {
                            fc.close();
                        }
                        if(fileStream!=null) {
                            fileStream.close();
                        }
                        stopThreads();
                        return;
                    }
                    // While held, reading pauses and both queues are emptied again and again, so
                    // nothing from before the hold is decoded afterwards.
                    while(localPlaybackHold==true) {
                        if(playbackThread.frameQueue.getSize()>0) {
                            playbackThread.frameQueue.clear();// 清空视频缓冲队列
                            localAudioQueue.clear();// 清空音频缓冲队列
                        }
                        Thread.sleep(20);
                    }

                    // 拖动：从文件头重新查找定位时间的帧
                    if(seekTimestamp!=-1) {
                        // A seek rescans record headers, counting positions from the body start at
                        // 19, and stops at the first record whose tv_sec equals the requested
                        // second exactly; earlier records are skipped without reading their
                        // payload.
                        fileStream.skip(19-readPos);
                        int readPosIO=19;// 设置文件读取的偏移量
                        while(readPosIO<fileLen) {
                            fileStream.read(headerBuf);
                            RealMediaHeader header=Protocol_APIs.getLocalPlayHead(headerBuf);
                            if(!isFrameLengthValid(header)) {
                                break;
                            }
                            if(header.tv_sec!=seekTimestamp) {
                                // 跳过帧数据
                                fileStream.skip(header.media_length);
                                readPosIO+=headerBuf.length;// 读取的位置
                                readPosIO+=header.media_length;
                            }else {
                                // 读取帧数据
                                fileStream.read(frameBuf, 0, header.media_length);
                                readPosIO+=headerBuf.length;// 读取的位置
                                readPosIO+=header.media_length;// 读取的位置
                                // The found record is queued by the same type rules as in normal
                                // reading.
                                if(iFrameOnly) {
                                    if(header.frametype==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I||header.frametype==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_P) {
                                        playbackThread.frameQueue.offer(new  VideoNodeByLocalPlayBack(header, frameBuf, header.media_length));
                                    }else if(header.frametype==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_AUDIO) {// 音频帧
                                        localAudioQueue.offer(frameBuf, header.media_length);// 放入到音频队列里面
                                    }
                                }else {
                                    if(header.frametype==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I||header.frametype==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_P) {
                                        playbackThread.frameQueue.offer(new  VideoNodeByLocalPlayBack(header, frameBuf, header.media_length));
                                    }
                                }
                                // Normal reading continues right after the found record, and
                                // lastFrameTime 0 makes the decoder restart its pacing instead of
                                // sleeping across the jump.
                                readPos=readPosIO;
                                seekTimestamp=-1;
                                playbackThread.lastFrameTime=0;
                                break;
                            }
                        }
                        // When no record has that exact second the request is still pending here,
                        // and the whole playback is stopped instead of continuing from the old
                        // position.
                        if(seekTimestamp!=-1) {
                            seekTimestamp=-1;
                            Log.e("test_position","没有找到定位时间");
                            fc.close();
                            fileStream.close();
                            stopThreads();
                            return;
                        }
                    }

                    // Back-pressure: reading waits while more than 10 video frames are queued,
                    // unless a stop is pending.
                    while(playbackThread.frameQueue.getSize()>10&&!localPlaybackStopped) {
                        Thread.sleep(20);
                    }
                    // One 28-byte header, then its payload; a bad header ends reading as if the
                    // file had ended.
                    fileStream.read(headerBuf);
                    RealMediaHeader header=Protocol_APIs.getLocalPlayHead(headerBuf);
                    if(!isFrameLengthValid(header)) {
                        break;
                    }
                    // 读取帧数据
                    fileStream.read(frameBuf, 0, header.media_length);
                    readPos+=headerBuf.length+header.media_length;// 读取的位置
                    if(iFrameOnly) {
                        if(header.frametype==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I||header.frametype==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_P) {
                            playbackThread.frameQueue.offer(new  VideoNodeByLocalPlayBack(header, frameBuf, header.media_length));
                        }else if(header.frametype==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_AUDIO) {// 音频帧
                            localAudioQueue.offer(frameBuf, header.media_length);// 放入到音频队列里面
                        }
                    }else {
                        if(header.frametype==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I||header.frametype==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_P) {
                            playbackThread.frameQueue.offer(new  VideoNodeByLocalPlayBack(header, frameBuf, header.media_length));
                        }
                    }
                }
                fc.close();
                fileStream.close();
                // 等待所有的帧解码完成
                while(playbackThread.frameQueue.getSize()>0) {
                    // After the last record the thread waits for the decoder to empty its queue,
                    // still honouring a stop, before stopping the workers.
                    if(localPlaybackStopped==true) {
                        localPlaybackStopped=false;
                        stopThreads();
                        return;
                    }
                    Thread.sleep(20);
                }
            } catch(Exception e) {
                if(fc!=null) {
                    try {
                        fc.close();
                    } catch(IOException e1) {
                        e.printStackTrace();
                    }
                }
                if(fileStream!=null) {
                    try {
                        fileStream.close();
                    } catch(IOException e1) {
                        e1.printStackTrace();
                    }
                }
                e.printStackTrace();
            }
            // Reached after the normal end, a bad header or an exception; stopping the decode
            // thread leads it to report retLocalPlaybackFinish.
            stopThreads();
        }
    }

    /**
     * 打开语音通道，向设备发送语音数据
     * @param did
     */
    private boolean talking=false;
    /**
     * Opens the voice channel on the pool: connect, register the callback, start data with command
     * 1, then start an AudioSendThread named after the did, which is how that thread finds its
     * session. Returns 0 once queued; a failed connect gives no callback.
     */
    public synchronized int startTalk(final String did) {
        if(!sessions.containsKey(did)) {
            Log.e("test_talk","startTalk: 设备还没有登录"+did);
            return -1;
        }
        final DeviceSession session=sessions.get(did);
        DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                // 创建语音主动通道
                int[] p=new int[1];
                if(Protocol_APIs.videoNetClientVoiceStreamConnect(p, session.hUser)==0) {
                    session.hTalk=p[0];
                    // 注册语音主动通道
                    Protocol_APIs.videoNetClientVoiceStreamCB(p[0]);
                    // 打开通道数据
                    Protocol_APIs.videoNetClientStreamMediaControl(p[0], 1);
                    // talking must be true before the sender starts, or its loop would end at
                    // once.
                    talking=true;
                    audioSendThread=new AudioSendThread();
                    audioSendThread.setName("ThreadSendAudio_"+did);
                    audioSendThread.start();
                }
            }
        });
        return 0;
    }
    /**
     * 关闭语音通道，关闭对设备的语音数据发送
     * @param did
     */
    public synchronized int stopTalk(String did) {
        // Clears talking first so the sender loop ends, then on the pool stops data with command
        // 2, disconnects and sets hTalk back to -1.
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"stopTalk: 设备还没有登录"+did);
            return -1;
        }

        talking=false;
        final DeviceSession session=sessions.get(did);
        DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                // 关闭通道数据
                Protocol_APIs.videoNetClientStreamMediaControl(session.hTalk, 2);// 命令为2的时候stop语音
                Protocol_APIs.videoNetClientVoiceStreamDisconnect(session.hTalk);
                session.hTalk=-1;
            }
        });
        return 0;
    }
    // 采集麦克风音频并发送到设备
    class AudioSendThread extends Thread{
        /**
         * Captures microphone audio and sends it on the talk channel while talking is true,
         * reading and sending only while speaking is true; both flags belong to the outer object
         * and are shared by all devices.
         */
        private byte[] buffer;
        private AudioRecord audio;

        @Override
        public void run() {
            int[] enc_Len = new int[1];
            byte[] send_Buffer;
            // Takes the name of the outer audioSendThread field and strips the prefix startTalk
            // added, leaving the did.
            String did = audioSendThread.getName().replace("ThreadSendAudio_", "");
            DeviceSession session = sessions.get(did);
            boolean runstatus=true;
            while(talking) {
                try {
                    Thread.sleep(20);
                    // The recorder is created once, on the first pass, at 8000 Hz mono 16-bit with
                    // the minimum buffer size for that format.
                    if(runstatus) {
                        // 采样率8000，单声道，16位
                        int alength=AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                        audio=new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, alength);
                        buffer=new byte[alength];
                        runstatus=false;
                    }
                    if(speaking) {
                        audio.startRecording();
                        audio.read(buffer, 0, buffer.length);
                        send_Buffer=new byte[buffer.length];
                        // G711U编码
                        AdpcmCodec.G711U_AudioEncode(send_Buffer, enc_Len, buffer, buffer.length);
                        // The PCM block is G711U-encoded and enc_Len[0] encoded bytes are sent on
                        // the session's hTalk handle.
                        Protocol_APIs.videoNetClientVoiceStreamSend(session.hTalk, send_Buffer, enc_Len[0]);
                    }
                } catch(Exception e) {
                    Log.e(TAG, "ThreadSendAudio,"+e.toString());
                }
            }
            // The recorder is stopped and released once talking turns false.
            if(audio!=null) {
                audio.stop();
                audio.release();
                audio=null;
            }
        }
    }

    private AudioSendThread audioSendThread=null;// 发送语音数据的线程
    /**
     * Toggled by speak; it gates microphone sending and, through feedAudio, playback of
     * talk-channel audio.
     */
    private boolean speaking=false;// 是否正在讲话

    /**
     * 讲话或停止讲话
     * @param did
     * @param isStart
     */
    public synchronized int speak(String did,String isStart) {
        // Only "start" and "stop" change the flag; any other text leaves it as it is. Returns -1
        // without a session.
        if(!sessions.containsKey(did)) {
            Log.e("test_talk","speak: 设备还没有登录"+did);
            return -1;
        }
        if("start".equals(isStart)) {
            speaking=true;
        }else if("stop".equals(isStart)) {
            speaking=false;
        }
        return 0;
    }

    /**
     * 接收设备发来的视频帧，放入对应通道的解码线程
     * @param data
     * @param totalLen 含28字节头的总长度
     * @param tvSec
     * @param tvMsec
     * @param channelID
     * @param frameType
     * @param frameno
     * @param handle 码流句柄
     * @param codec_id 0表示H264，4表示H265
     */
    public void readStream(byte[] data, int totalLen,int tvSec, int tvMsec, int channelID,int frameType,int frameno,int handle,int codec_id) {
        // Entry point for native video callbacks: maps the handle to its key, checks that the key
        // has a decoder slot, wraps the data in a RealMediaHeader and queues it on the key's
        // decode thread, creating the thread on the first frame.
        String key=streamKeys.get(handle);
        if(key==null) {
            Log.e(TAG,"readStream m_hUserMap.get(hStream) = null hStream ="+handle);
            return;
        }
        if(!channelLocations.containsKey(key)) {
            Log.e(TAG,"readStream m_locationList.containsKey(key) = null key ="+key);
            return;
        }
        // totalLen includes the 28-byte header, so 1028 gives a 1000-byte payload.
        int mediaLen = totalLen -28;
        RealMediaHeader header;
        // Callback codec_id 0 becomes the H264 constant and 4 the H265 constant; any other value
        // is logged and the frame dropped.
        if(codec_id==0)// H264
        {
            header = new RealMediaHeader(tvSec,tvMsec,channelID,ConstantsCore.ZWP2P_CODECID.VIDEO_H264,frameType,frameno,mediaLen);
        }
        else if(codec_id==4)// H265
        {
            header = new RealMediaHeader(tvSec,tvMsec,channelID,ConstantsCore.ZWP2P_CODECID.VIDEO_H265,frameType,frameno,mediaLen);
        }
        else {
            Log.e(TAG,"readStream 无法解码的类型: "+ codec_id);
            return;
        }
        ProtocolDecodeThread dt=decodeThreads.get(key);
        if(dt==null) {
            // The did is everything before the last underscore of the key.
            String did_=key.substring(0,key.lastIndexOf("_"));// 设备ID
            if(playbackActive) {// 回放状态
                // Capacity follows the mode when the thread is created: a thread created during
                // live viewing keeps 60 even if playback later uses the same key.
                dt=new ProtocolDecodeThread(key,did_,channelID,300);// 回放状态，提高缓存帧数
            }else {
                dt=new ProtocolDecodeThread(key,did_,channelID,60);// 实时预览状态，就减少缓存帧数，减少卡顿
            }
            decodeThreads.put(key, dt);
            dt.start();
        }
        // Frames reach the thread only through this queue; the thread itself decides when to drop
        // them.
        dt.frameQueue.offer(new VideoNodeByProtocol(header,data,mediaLen));
    }

    // 实时流/远程回放的解码线程，根据codec_id使用H264或H265解码器
    @SuppressLint("NewApi")
    class ProtocolDecodeThread extends Thread{
        /**
         * Decodes one key's live or history frames, runs history flow control and hands YUV images
         * to the session's listeners. readStream starts it and releaseLocation ends it through
         * stopRunning.
         */
        boolean running=false;
        private UnsynchronizedVideoProtocolBuffer frameQueue;
        private String key;
        private String did;
        private int channel;
        private int location;
        private String locationStr;
        private String listenerKey;
        /**
         * Set in run to the session's avListeners map; it hides the outer global map of the same
         * name.
         */
        private ConcurrentHashMap<String,IAVListener> avListeners;
        private IAVListener listener;
        private int videoWidth=0;
        private int videoHeight=0;
        private int[] decodeSize=new int[4];
        private byte[] yuvBuffer=new byte[0];
        private boolean needKeyFrame=false;
        private long lastTime=0;
        private long decodeEnd=0;
        private int reSleepTime=0;
        private int remainTime=0;
        private int sleepTime=0;
        private long lastFrameTime=0;
        private int lastFrameNo=0;
        private int[] spsSize=new int[2];
        private long frameTimeMs=0;
        private int ffmpegResult=-1;
        private Integer spsWidth=new Integer(0);
        private Integer spsHeight=new Integer(0);
        private int[] spsInfo;
        private int bitrateKbps;
        private int failCount;
        private int tvSec;
        private int tvMsec;
        private int frameType;
        private int frameSize;
        private int mediaLength;
        private int decodeResult;
        private int decodeMs;
        /**
         * statStart and statBytes accumulate received bytes over about one second to produce
         * bitrateKbps.
         */
        private long statStart;
        private long statBytes;
        private long frameStart;
        private long elapsedMs;

        public ProtocolDecodeThread(String key,String did,int channel,int capacity) {
            spsInfo=new int[3];
            bitrateKbps=0;
            failCount=0;
            this.frameQueue=new UnsynchronizedVideoProtocolBuffer(capacity);
            this.key=new String(key);
            this.did=new String(did);
            this.channel=channel;
            startRunning();
        }

        /**
         * 停止该通道的视频解码
         */
        private void releaseDecoder() {
            // A negative slot only logs; otherwise the slot's H265 decoder is freed when present.
            if(location<0) {
                Log.e("ReleaseDecode", " key="+key+" m_location="+location);
                return;
            }
            if(ConstantsCore.m_nInitH265DecoderMore[location]!=-1) {
                int nRet=HWH265_APIs.delete(location);
                if(nRet==0) {
                    ConstantsCore.m_nInitH265DecoderMore[location]=-1;
                    Log.e(TAG,"销毁H265解码器："+key+"  "+location);
                }
            }
        }
        /**
         * 关闭解码线程
         */
        public void stopRunning() {
            this.running=false;
        }
        /**
         * 关闭要释放的资源
         */
        public void releaseResources() {
            frameQueue.clear();
            frameQueue=null;
            yuvBuffer=null;
        }

        public void startRunning() {
            this.running=true;
        }

        @Override
        public void run() {
            // Ends at once if the session disappeared before the first frame was handled.
            DeviceSession session=sessions.get(did);
            if(session==null) {
                Log.e(TAG,"FIFODecode  protocolVO is null");
                return;
            }
            avListeners=session.avListeners;
            // 等待分配解码位置
            while(channelLocations.get(key)==null) {
                try {
                    Thread.sleep(50);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The loop above sleeps until allocateLocation has given this key a slot; the slot
            // then selects the decoders this thread uses.
            location=channelLocations.get(key);
            locationStr=String.valueOf(location);
            listenerKey=did+"_10000";
            statStart=System.currentTimeMillis();
            statBytes=0;
            boolean firstFrame=true;
            boolean waitKeyFrame=true;
            // Remembers whether this thread paused the device, so exactly one resume follows each
            // pause.
            boolean devicePaused=false;// 是否因缓冲过多而暂停了设备的回放流
            while(running) {
                try {
                    if(frameQueue.isEmpty()) {
                        Thread.sleep(20);
                        continue;
                    }
                    if(firstFrame) {
                        if(waitKeyFrame) {
                            VideoNodeByProtocol firstNode=frameQueue.poll();
                            if(firstNode.m_header.frametype==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {
                                decodeFrame(firstNode.m_header,firstNode.pAVData,firstNode.nAVDataSize);
                                waitKeyFrame=false;
                            }
                            continue;
                        }
                        if(frameQueue.getSize()<3) {
                            Thread.sleep(20);
                            continue;
                        }
                        firstFrame=false;
                    }
                    // Flow control with hysteresis: at 100 or more queued frames the device is
                    // paused once, at 30 or fewer it is resumed once. Example: the queue rises to
                    // 100 and pauses, drains to 30 and resumes, with no repeated commands in
                    // between.
                    if(playbackActive) {
                        // 回放时缓冲超过100帧暂停设备发送，降到30帧以下再恢复
                        if(frameQueue.getSize()>=100&&!devicePaused) {
                            devicePaused=true;
                            DevicesManage.getInstance().playbackPause(did, "true");
                        }else if(frameQueue.getSize()<=30&&devicePaused) {
                            devicePaused=false;
                            DevicesManage.getInstance().playbackPause(did, "false");
                        }
                        // A user pause stops consumption after flow control, so a filling queue
                        // still pauses the device.
                        if(m_isPlaybackPauseByUser) {
                            Thread.sleep(20);
                            continue;
                        }
                        // After a seek the queue is emptied once; being empty it is at or below
                        // 30, so a flow-control pause is lifted right away.
                        if(seekPending) {
                            // 定位后丢弃旧的缓冲帧
                            seekPending=false;
                            frameQueue.clear();
                            if(frameQueue.getSize()<=30&&devicePaused) {
                                devicePaused=false;
                                DevicesManage.getInstance().playbackPause(did, "false");
                            }
                            continue;
                        }
                    }
                    // 从队列中获取帧数据
                    VideoNodeByProtocol currentNode=frameQueue.poll();
                    if(currentNode!=null) {
                        decodeFrame(currentNode.m_header,currentNode.pAVData,currentNode.nAVDataSize);
                    }
                } catch(Exception e) {
                    Log.e(TAG,e.getMessage(),e);
                }
            }
            // After stopRunning: free the slot's H265 decoder, then drop the queue and the YUV
            // buffer.
            releaseDecoder();// 释放硬解码
            releaseResources();// 释放解码使用的一些资源空间
        }

        /**
         * Same decode and pacing scheme as local playback with two differences: the bitrate is
         * measured here, and during live viewing pacing is skipped while more than 3 frames wait,
         * so the display catches up.
         */
        private void decodeFrame(RealMediaHeader header,byte[] pAVData,int nAVDataSize) {
            this.tvSec=header.tv_sec;
            this.tvMsec=header.tv_msec;
            this.frameTimeMs=this.tvMsec/1000L+this.tvSec*1000L;// 转为毫秒
            frameStart=System.currentTimeMillis();
            elapsedMs=frameStart-statStart;
            // 每秒统计一次码率(KB/s)
            if(elapsedMs>=1000) {
                // Example: 512000 bytes counted over 1000 ms give 512000*1000/1024/1000 = 500
                // KB/s.
                bitrateKbps=(int)(statBytes*1000/1024/elapsedMs);
                statStart=frameStart;
                statBytes=0;
            }else {
                statBytes+=nAVDataSize;
            }
            frameType=header.frametype;
            int codec_id=header.codec_id;
            switch (codec_id) {
                case ConstantsCore.ZWP2P_CODECID.VIDEO_H264:
                    if(needKeyFrame) {
                        if(frameType!=ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {// 过来的不是关键帧
                            return;
                        }
                    }
                    needKeyFrame=false;
                    mediaLength=header.media_length;
                    if(mediaLength>0) {
                        try {
                            if(frameType==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {// 获取SPS参数，用于动态调整解码器
                                int nRet=HWH265_GetWidth_APIs.getSpsInfoFromFrame(pAVData, nAVDataSize, spsInfo, ConstantsCore.ZWP2P_CODECID.VIDEO_H264);
                                spsWidth=spsInfo[0];
                                spsHeight=spsInfo[1];
                                int nSpsByteLen=spsInfo[2];
                                if(nRet>=0) {
                                    Arrays.fill(spsSize, 0);
                                    HWH265_GetWidth_APIs.h264ParseSequenceParameterSet(pAVData, spsHeight, spsSize, spsWidth);
                                    videoWidth=spsSize[0];
                                    videoHeight=spsSize[1];
                                }
                                if(lastFrameTime==0){
                                    lastTime=System.currentTimeMillis();
                                }
                                // 没有获取到正确分辨率
                                if(videoWidth<=0||videoHeight<=0) {
                                    videoWidth=1920;
                                    videoHeight=1080;
                                }
                            }
                            if(videoWidth<=0||videoHeight<=0) {
                                return;
                            }
                            frameSize=videoWidth*videoHeight*3/2;
                            if(yuvBuffer.length!=frameSize) {
                                yuvBuffer=new byte[frameSize];
                            }
                            ffmpegResult=FfmpegIF.DecodingNewYUVWithStringChannel(locationStr, yuvBuffer, frameSize, pAVData, mediaLength, decodeSize);
                            if(ffmpegResult<=0) {
                                mediaLength=0;
                                needKeyFrame=true;
                                Log.e("decode fail", " retH264="+ffmpegResult+" m_width="+videoWidth+" m_height="+videoHeight+" key="+key
                                        +" arrDataSize[0]="+decodeSize[0]+"  arrDataSize[1]="+decodeSize[1]+" m_location="+location
                                        +" frametype="+frameType);
                                // 连续失败5次后重建解码器
                                if(++failCount>=5) {
                                    // failCount resets only on success, so after five failures
                                    // each further failure reinitialises the slot's H264 decoder.
                                    FfmpegIF.DecodeReleaseWithStringChannel(locationStr);
                                    ConstantsCore.m_nInitH264DecoderMore[location]=FfmpegIF.DecodeInitWithStringChannel(locationStr, 640, 360, 28);
                                }
                                return;
                            }
                            failCount=0;
                            if(videoWidth!=decodeSize[0]||videoHeight!=decodeSize[1]) {
                                videoWidth=decodeSize[0];
                                videoHeight=decodeSize[1];
                            }
                            decodeEnd=System.currentTimeMillis();
                            if(lastFrameTime!=0) {
                                sleepTime=(int)(frameTimeMs-lastFrameTime);
                                if(sleepTime<=0) {
                                    sleepTime=40;
                                }
                            }
                            if(lastFrameTime==0||sleepTime>1000) {// 第一帧或者大于1秒
                                sleepTime=40;
                            }
                            if(header.frameno!=lastFrameNo+1){// 帧号不连续
                                sleepTime=0;
                                remainTime=0;
                            }
                            lastFrameNo=header.frameno;
                            lastFrameTime=frameTimeMs;
                            decodeMs=(int)(decodeEnd-lastTime-reSleepTime);
                            if(decodeMs>1000) {
                                decodeMs=40;
                            }
                            lastTime=System.currentTimeMillis();
                            if(!playbackActive) {
                                // 实时预览：缓冲帧较多时不等待
                                if(frameQueue.getSize()<=3) {
                                    // Live mode with at most 3 frames waiting sleeps to match
                                    // timestamps as in playback, but the carried remainTime is not
                                    // capped here.
                                    if(sleepTime>decodeMs+remainTime) {
                                        reSleepTime=sleepTime-decodeMs-remainTime;
                                        Thread.sleep(reSleepTime);
                                        remainTime=0;
                                    }else {
                                        remainTime=decodeMs+remainTime-sleepTime;
                                        reSleepTime=0;
                                    }
                                }else {
                                    // More than 3 frames waiting: no sleep and no carried time, so
                                    // frames are shown as fast as they decode.
                                    remainTime=0;
                                    reSleepTime=0;
                                }
                            }else if(sleepTime>decodeMs+remainTime) {
                                // History mode paces every frame by timestamps and drops a carry
                                // above 1000 ms.
                                reSleepTime=sleepTime-decodeMs-remainTime;
                                Thread.sleep(reSleepTime);
                                remainTime=0;
                            }else {
                                remainTime=decodeMs+remainTime-sleepTime;
                                reSleepTime=0;
                                if(remainTime>1000) {
                                    remainTime=0;
                                }
                            }
                            // The frame index and the reserved byte are passed as 0.
                            dispatchFrame(did, channel, pAVData, mediaLength, frameType, videoWidth, videoHeight, 0, ConstantsCore.ZWP2P_CODECID.VIDEO_H264, tvSec, (byte)0, bitrateKbps, yuvBuffer);
                        }catch(Exception e) {
                            Log.e(TAG,e.toString(),e);
                        }
                    }
                    break;
                case ConstantsCore.ZWP2P_CODECID.VIDEO_H265:
                    if(ConstantsCore.m_nInitH265DecoderMore[location]==-1) {// 还没有创建解码器
                        if(frameType!=ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {// 过来的不是关键帧
                            Log.e(TAG,"clear not I frame data"+" key="+key+",framteType="+frameType);
                            return;
                        }
                    }
                    if(needKeyFrame) {
                        if(frameType!=ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {// 过来的不是关键帧
                            return;
                        }
                    }
                    needKeyFrame=false;
                    if(frameType==ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) {// 表示传入的是I帧，从sps里获取宽度和高度，必要时重建解码器
                        HWH265_GetWidth_APIs.getSpsInfoFromFrame(pAVData, nAVDataSize, spsInfo, ConstantsCore.ZWP2P_CODECID.VIDEO_H265);
                        spsWidth=spsInfo[0];
                        spsHeight=spsInfo[1];
                        int nSpsByte=spsInfo[2];
                        Arrays.fill(spsSize, 0);
                        HWH265_GetWidth_APIs.h265ParseSequenceParameterSet(pAVData, spsHeight, spsSize, spsWidth);
                        if(ConstantsCore.m_nInitH265DecoderMore[location]==-1) {
                            ConstantsCore.m_nInitH265DecoderMore[location]=HWH265_APIs.createWithChannel(location, spsSize[0], spsSize[1]);
                            videoWidth=spsSize[0];
                            videoHeight=spsSize[1];
                        }else {
                            if(spsSize[0]!=videoWidth||spsSize[1]!=videoHeight) {// 分辨率变化，重新设置
                                HWH265_APIs.delete(location);
                                ConstantsCore.m_nInitH265DecoderMore[location]=-1;
                                ConstantsCore.m_nInitH265DecoderMore[location]=HWH265_APIs.createWithChannel(location, spsSize[0], spsSize[1]);
                                videoWidth=spsSize[0];
                                videoHeight=spsSize[1];
                            }
                        }
                        if(lastFrameTime==0){
                            lastTime=System.currentTimeMillis();
                        }
                    }
                    mediaLength=header.media_length;
                    try {
                        if(mediaLength>0) {
                            if(videoWidth<=0||videoHeight<=0) {
                                return;
                            }
                            frameSize=videoWidth*videoHeight*3/2;
                            if(yuvBuffer.length!=frameSize) {
                                yuvBuffer=new byte[frameSize];
                            }
                            decodeResult=HWH265_APIs.decodeAU(location, pAVData, mediaLength, yuvBuffer, frameSize, decodeSize);
                            if(decodeResult<=0) {// 解码错序之后，不要再去渲染数据
                                mediaLength=0;
                                Log.e("test_decode","retH265 no decode data");
                                needKeyFrame=true;
                                return;
                            }
                            // On a size mismatch the frame is skipped and, unlike local playback,
                            // the stored size is kept as taken from the SPS.
                            if(decodeSize[0]>0) {// 解码返回的图片宽度大于0
                                if(videoWidth!=decodeSize[0]||videoHeight!=decodeSize[1]) {
                                    Log.e(TAG,"bmp width and height,change="+decodeSize[2]);
                                    return;
                                }
                            }
                            decodeEnd=System.currentTimeMillis();
                            if(lastFrameTime!=0) {
                                sleepTime=(int)(frameTimeMs-lastFrameTime);
                                if(sleepTime<=0) {
                                    sleepTime=40;
                                }
                            }
                            if(lastFrameTime==0||sleepTime>1000) {// 第一帧或者大于1秒
                                sleepTime=40;
                            }
                            if(header.getFrameno()!=lastFrameNo+1){// 帧号不连续
                                sleepTime=0;
                                remainTime=0;
                            }
                            lastFrameNo=header.getFrameno();
                            lastFrameTime=frameTimeMs;
                            decodeMs=(int)(decodeEnd-lastTime-reSleepTime);
                            if(decodeMs>1000) {
                                decodeMs=40;
                            }
                            lastTime=System.currentTimeMillis();
                            if(!playbackActive) {
                                // 实时预览：缓冲帧较多时不等待
                                if(frameQueue.getSize()<=3) {
                                    if(sleepTime>decodeMs+remainTime) {
                                        reSleepTime=sleepTime-decodeMs-remainTime;
                                        Thread.sleep(reSleepTime);
                                        remainTime=0;
                                    }else {
                                        remainTime=decodeMs+remainTime-sleepTime;
                                        reSleepTime=0;
                                    }
                                }else {
                                    remainTime=0;
                                    reSleepTime=0;
                                }
                            }else if(sleepTime>decodeMs+remainTime) {
                                reSleepTime=sleepTime-decodeMs-remainTime;
                                Thread.sleep(reSleepTime);
                                remainTime=0;
                            }else {
                                remainTime=decodeMs+remainTime-sleepTime;
                                reSleepTime=0;
                                if(remainTime>1000) {
                                    remainTime=0;
                                }
                            }
                            dispatchFrame(did, channel, pAVData, mediaLength, frameType, videoWidth, videoHeight, 0, ConstantsCore.ZWP2P_CODECID.VIDEO_H265, tvSec, (byte)0, bitrateKbps, yuvBuffer);
                        }
                    }catch(Exception e) {
                        Log.e(TAG,e.toString(),e);
                    }
                    break;
            }
        }

        /**
         * 分发解码后的帧数据给该通道和不区分通道的监听器
         * @param did
         * @param channel
         * @param pAVData
         * @param mediaLength
         * @param frameType
         * @param videoWidth
         * @param videoHeight
         * @param frameIndex
         * @param codecId
         * @param i 帧的秒数
         * @param reserved
         * @param bmpLength 码率
         * @param yuvBuffer
         */
        public void dispatchFrame(String did, int channel, byte[] pAVData, int mediaLength, int frameType,int videoWidth, int videoHeight, int frameIndex, int codecId, int i,byte reserved, int bmpLength, byte[] yuvBuffer) {
            // Delivers to at most two listeners: the one for this exact key and the device-wide
            // one under did_10000. Only the timestamp and YUV callbacks are made; the encoded-data
            // callback used by local playback is not called here.
            listener=avListeners.get(key);
            if(listener!=null) {
                listener.updateMoreDataAVInfoDate(did,channel, i,reserved);
                listener.updateMoreYUVFrame(did, channel, yuvBuffer, videoWidth, videoHeight, bmpLength, key);
            }
            listener=avListeners.get(listenerKey);
            if(listener!=null) {
                listener.updateMoreDataAVInfoDate(did,channel, i,reserved);
                listener.updateMoreYUVFrame(did, channel, yuvBuffer, videoWidth, videoHeight, bmpLength, key);
            }
        }

    }

    // 播放语音线程
    class ProtocolAudioThread extends Thread{
        /**
         * Plays queued stream and talk audio on the shared AudioTrack: each packet loses its
         * 28-byte header, is decoded as G711U in 320-byte blocks and written; when idle the thread
         * backs off to one check per second.
         */
        byte[] outBuf=new byte[640*8];
        byte[] decodeBuf=new byte[640];
        /**
         * Payload copy buffer, reallocated only when the packet size changes.
         */
        private byte[] payloadBuf=new byte[1];
        private int[] decodedLen=new int[1];
        private int outLen;
        private int frameOffset=0;
        private int frameCount;
        List<byte[]> frames;

        @Override
        public void run() {
            audioQueue.clear();// 清空语音缓冲
            int failCount=0;
            while(audioPlaying) {
                try {
                    if(audioQueue.isEmpty()) {
                        // 连续100次没有数据后，改为每秒检查一次
                        if(failCount>=100) {
                            // After 100 empty checks of 20 ms, about 2 seconds, the idle interval
                            // becomes 1 second until data arrives; any packet resets the count.
                            Thread.sleep(1000);
                        }else {
                            failCount++;
                            Thread.sleep(20);
                        }
                    }else {
                        failCount=0;
                        byte[] header=audioQueue.poll();
                        if(header==null) {
                            continue;
                        }else {
                            if(!audioTrackReady) {
                                initAudioTrack(8000, 0, 1);
                            }
                            // The payload is everything after the 28-byte header.
                            int nLen=header.length-28;
                            if(payloadBuf.length!=nLen) {
                                payloadBuf=new byte[nLen];
                            }
                            System.arraycopy(header, 28, payloadBuf,0, nLen);
                            // The codec is fixed to G711U here.
                            writeAudio(ConstantsCore.ZWP2P_CODECID.AUDIO_G711U,payloadBuf,nLen);
                        }
                    }
                } catch(Exception e) {
                    Log.e(TAG,e.getMessage(),e);
                }
            }
            audioQueue.clear();// 清空语音缓冲
            stopAudioTrack();// 关闭AudioTrack
            Log.e(TAG,"---ThreadPlayAudio is exit.");
        }

        /**
         * 按320字节一段解码（138为G711A，137为G711U），每段解码为640字节后写入AudioTrack
         * @param nEncType
         * @param pData
         * @param nLen
         */
        private void writeAudio(int nEncType,byte[] pData,int nLen){
            // Turns the payload into 320-byte blocks, using splitFrames for merged playback
            // packets, decodes each to 640 bytes of PCM in outBuf and writes all of them in one
            // call. Only whole blocks are decoded: 700 bytes in live mode give two blocks and the
            // last 60 bytes are not played.
            if(nEncType==ConstantsCore.ZWP2P_CODECID.AUDIO_G711A||nEncType==ConstantsCore.ZWP2P_CODECID.AUDIO_G711U){
                pData=splitFrames(pData, nLen);
                outLen=0;
                nLen=pData.length;
                Arrays.fill(decodedLen, 0);
                for(int i=0; i<nLen/320; i++){
                    // Each block is copied to the start of pData because the decode call reads
                    // from offset 0; the overwritten bytes belong to blocks already decoded.
                    System.arraycopy(pData,i*320, pData, 0, 320);
                    if(nEncType==ConstantsCore.ZWP2P_CODECID.AUDIO_G711A){
                        AdpcmCodec.G711A_AudioDecode(decodeBuf, decodedLen, pData, 320);
                    }else if(nEncType==ConstantsCore.ZWP2P_CODECID.AUDIO_G711U){
                        AdpcmCodec.G711U_AudioDecode(decodeBuf, decodedLen, pData, 320);
                    }
                    System.arraycopy(decodeBuf, 0, outBuf, outLen, 640);
                    outLen+=640;
                }
                audioTrack.write(outBuf, 0, outLen);
            }
        }

        /**
         * 回放时多帧音频合成一帧传输，拆分为每段320字节的可解码帧（段间隔348字节）
         * @param pData
         * @param nLen
         * @return
         */
        private byte[] splitFrames(byte[] pData,int nLen){
            // During playback a payload over 320 bytes holds blocks spaced 348 bytes apart, and
            // the first 320 bytes of each are packed together. Example: 696 bytes give blocks at
            // offsets 0 and 348 and a 640-byte result. Live and short payloads are returned
            // unchanged.
            if(playbackActive&&nLen>320){// 合成帧
                if(frames==null){
                    frames=new ArrayList<byte[]>(nLen);
                }else{
                    frames.clear();
                }
                frameOffset=0;
                while(frameOffset<nLen){
                    byte[] frame=new byte[320];
                    System.arraycopy(pData, frameOffset, frame, 0, 320);
                    frames.add(frame);
                    frameOffset+=348;
                }
                frameCount=frames.size();
                byte[] Output=new byte[frameCount*320];
                int i=0;
                for(byte[] tmp:frames){
                    System.arraycopy(tmp, 0, Output, i*320,320);
                    i++;
                }
                return Output;
            }
            return pData;
        }

    }
    /**
     * 初始化audioTrack
     * @param nSampleRate
     * @param mChannel 1表示立体声，其余为单声道
     * @param nDataBits 1表示16位，其余为8位
     * @return
     */
    public synchronized boolean initAudioTrack(int nSampleRate,int mChannel,int nDataBits) {
        // Creates and starts the live-audio track with the minimum buffer for the format. Returns
        // false when a track already exists or when the format or construction is rejected,
        // leaving audioTrackReady false in those cases.
        if(!audioTrackReady) {
            int nChannel=AudioFormat.CHANNEL_CONFIGURATION_MONO;
            if(mChannel==1) {
                nChannel=AudioFormat.CHANNEL_CONFIGURATION_STEREO;
            }else {
                nChannel=AudioFormat.CHANNEL_CONFIGURATION_MONO;
            }

            int nDataBit=AudioFormat.ENCODING_PCM_8BIT;
            if(nDataBits==1) {
                nDataBit=AudioFormat.ENCODING_PCM_16BIT;
            }else {
                nDataBit=AudioFormat.ENCODING_PCM_8BIT;
            }

            int mininumBufferSize=AudioTrack.getMinBufferSize(nSampleRate, nChannel, nDataBit);
            if(mininumBufferSize==AudioTrack.ERROR_BAD_VALUE||
                    mininumBufferSize==AudioTrack.ERROR) {
                return false;
            }
            try {
                audioTrack=new AudioTrack(AudioManager.STREAM_MUSIC,
                        nSampleRate, nChannel, nDataBit,
                        mininumBufferSize, AudioTrack.MODE_STREAM);
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
            audioTrack.play();
            audioTrackReady=true;
            return true;
        }else {
            return false;
        }
    }

    /**
     * Stops and releases the track and clears the ready flag, so the next packet recreates it.
     */
    public synchronized void stopAudioTrack() {
        if(audioTrackReady) {// 释放这次的音频播放对象
            if(audioTrack!=null) {// 如果正在播放就要停止
                audioTrack.stop();
                audioTrack.release();
                audioTrack=null;
            }
            audioTrackReady=false;
        }
    }

    /**
     * 添加当前播放的频道信息
     * @param did
     * @param channelIdx
     */
    public void addAvListener(String did,int channelIdx,IAVListener listener) {
        // Registers a listener in the session's map, which ProtocolDecodeThread reads; the
        // replacement rule is the same as in addGlobalAvListener. Does nothing without a session.
        DeviceSession session=sessions.get(did);
        if(session==null) {
            return;
        }
        String key=did+"_"+channelIdx;
        Map<String,IAVListener> list=session.avListeners;
        if(!list.containsKey(key)) {
            list.put(key, listener);
        }else {
            if(!list.containsValue(listener)) {
                list.put(key, listener);
            }
        }
    }

    /**
     * 删除某一个频道关联的监听器
     * @param did
     * @param channelIdx
     */
    public void removeAvListener(String did,int channelIdx,IAVListener listener) {
        DeviceSession session=sessions.get(did);
        if(session==null) {
            return;
        }
        String key=did+"_"+channelIdx;
        Map<String,IAVListener> list=session.avListeners;
        // The listener check searches every key, so the entry under key is removed whenever this
        // listener is registered anywhere in the session.
        if(list.containsKey(key)&&list.containsValue(listener)) {
            list.remove(key);
        }
    }

    /**********************录像相关*******************************************/
    public void startRecord(String did,int channelIdx,String fileName) {
        // Only sets fields on the Protocol_APIs instance, which does the recording. The live
        // handle is used unless a history stream is open, then the history handle. Some stream,
        // live or history, must be mapped to did_channelIdx in streamKeys.
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"startRecord: 设备还没有登录"+did);
        }else{
            final DeviceSession session=sessions.get(did);
            String key=did+"_"+channelIdx;
            if(!streamKeys.containsValue(key)) {
                Log.e(TAG,"startRecord: 设备没有开流"+did);
            }else {
                if(session.hHistory==-1) {
                    Protocol_APIs.getInstance().recordhStream=session.hStreams.get(key);
                    Protocol_APIs.getInstance().recordFileName=fileName;
                    Protocol_APIs.getInstance().isRecording=true;
                }else {
                    Protocol_APIs.getInstance().recordhStream=session.hHistory;
                    Protocol_APIs.getInstance().recordFileName=fileName;
                    Protocol_APIs.getInstance().isRecording=true;
                }
            }
        }
    }

    /**
     * Only raises the stop flag on Protocol_APIs.
     */
    public void stopRecording() {
        Protocol_APIs.getInstance().isStopRecording=true;
    }

    /**
     * 查询某月有录像的日期
     * @param did
     * @param channel
     * @param type
     * @param year
     * @param month
     */
    public synchronized int getRecordInfoByMonth(final String did,String channel,String type,final String year,final String month) {
        // year and month are concatenated as given, without padding, and sent as bytes; the native
        // result is reported with "ok", or -1 with "failed".
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"getRecordinfoByMonth: 设备还没有登录"+did);
            return -1;
        }
        final DeviceSession session=sessions.get(did);
        DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                String date=year+month;
                int[] result=new int[1];
                if(Protocol_APIs.videoNetClientDataExistCheck(session.hUser, date.getBytes(), result)==0) {
                    DevicesManage.getInstance().mSettingListenerByProtocol.retGetRecordInfoByMonth(did, result[0], "ok");
                }else {
                    DevicesManage.getInstance().mSettingListenerByProtocol.retGetRecordInfoByMonth(did, -1, "failed");
                }
            }
        });
        return 0;
    }

    /**
     * 查询某一天的录像列表
     * @param did
     * @param channels 通道标记串，第一个"1"的位置为查询的通道
     * @param type
     * @param year
     * @param month
     * @param day
     */
    public synchronized int getRecordInfoByDay(final String did,final String channels,String type,final String year,final String month,final String day) {
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"getRecordInfoByDay: 设备还没有登录"+did);
            return -1;
        }
        final DeviceSession session=sessions.get(did);
        DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                // The channel is the index of the first "1": "0010" queries channel 2, and a
                // string without "1" gives -1.
                int channel=channels.indexOf("1");
                // Start and end cover the whole day as yyyyMMddHHmmss, 000000 to 235959, with %04d
                // and %02d padding the parts.
                String start=String.format("%04d%02d%02d000000", Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
                String end=String.format("%04d%02d%02d235959", Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
                int[] hQuery=new int[1];
                if(Protocol_APIs.videoNetClientHistoryStreamQueryConnect(session.hUser, channel, 1, 1, start.getBytes(), end.getBytes(), hQuery)==0) {
                    ArrayList<RecordListVO> list=new ArrayList<RecordListVO>();
                    ArrayList<RecordListVO> page;
                    // 每次最多返回128条，满页时继续查询
                    do {
                        // Pages are fetched until one has fewer than 128 entries, so a day with
                        // exactly 128 records costs one extra empty query.
                        page=Protocol_APIs.videoNetClientHistoryStreamMultiTypeQueryNext(hQuery[0]);
                        list.addAll(page);
                    } while(page.size()>=128);
                    DevicesManage.getInstance().mSettingListenerByProtocol.retGetRecordinfoByDay(did, list, "ok",
                            DevicesManage.getInstance().getRecordInfoByDayListener);
                    // The query handle is closed after the result is reported; the failure path
                    // has no handle to close.
                    Protocol_APIs.videoNetClientHistoryStreamQueryDisconnect(hQuery[0]);
                }else {
                    DevicesManage.getInstance().mSettingListenerByProtocol.retGetRecordinfoByDay(did, null, "failed",
                            DevicesManage.getInstance().getRecordInfoByDayListener);
                }
            }
        });
        return 0;
    }

    /**
     * 开启历史流
     * @param did
     * @param channel
     * @param status
     * @param startTime 格式yyyyMMdd?HH?mm?ss
     * @param endTime 格式同startTime
     * @param streamChannel
     * @param recordType
     */
    public int playbackStart(final String did,String channel,String status,final String startTime,final String endTime,final int streamChannel,final int recordType) {
        // Reserves a slot for did_streamChannel on the caller thread, then on the pool parses both
        // times, creates the history stream, registers its callback, starts data and maps the
        // handle. channel and status are not used.
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"playbackStart: 设备还没有登录"+did);
            return -1;
        }
        final DeviceSession session=sessions.get(did);
        final String key=did+"_"+streamChannel;
        allocateLocation(session.did, String.valueOf(streamChannel));
        DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Times are read by position: year 0–3, month 4–5, day 6–7, hour 9–10, minute
                // 12–13, second from 15; characters 8, 11 and 14 are skipped, so any separator
                // works.
                int Year=Integer.parseInt(startTime.substring(0, 4));
                int Month=Integer.parseInt(startTime.substring(4, 6));
                int day=Integer.parseInt(startTime.substring(6, 8));
                int hour=Integer.parseInt(startTime.substring(9, 11));
                int minute=Integer.parseInt(startTime.substring(12, 14));
                int second=Integer.parseInt(startTime.substring(15));
                int endYear=Integer.parseInt(endTime.substring(0, 4));
                int endMonth=Integer.parseInt(endTime.substring(4, 6));
                int endDay=Integer.parseInt(endTime.substring(6, 8));
                int endHour=Integer.parseInt(endTime.substring(9, 11));
                int endMinute=Integer.parseInt(endTime.substring(12, 14));
                int endSecond=Integer.parseInt(endTime.substring(15));
                int[] pHstream=new int[1];
                // 从开始日期的0点建立历史流，开始时间不是0点时再定位
                int nRet=Protocol_APIs.videoNetClientHistoryStreamMultiTypeCreate(pHstream, session.hUser, streamChannel,
                        Year, Month, day, 0, 0, 0, endYear, endMonth, endDay, endHour, endMinute, endSecond, recordType);
                // The stream runs from midnight of the start day to the end time; the start time
                // of day is applied afterwards by a seek.
                if(nRet==0) {
                    session.hHistory=pHstream[0];
                    if(Protocol_APIs.videoNetClientHistoryStreamCB(pHstream[0])==0){// 成功注册监听回调
                        // playbackActive is set before data starts, so a decode thread created by
                        // readStream for this key gets the larger playback queue; skipFrames keeps
                        // history audio muted until setPlaybackAudio(false).
                        playbackActive=true;
                        skipFrames=true;
                        Protocol_APIs.videoNetClientStreamMediaControl(pHstream[0], 1);// 在注册的回调准备完成后，可以调用收流命令
                        streamKeys.put(pHstream[0], key);
                        DevicesManage.getInstance().mSettingListenerByProtocol.retPlaybackStart(did, "ok");
                        // A start time other than 00:00:00 calls playbackSeek, which runs as
                        // another pool task and sets seekPending so the decoder drops what it
                        // buffered before the seek.
                        if(hour!=0||minute!=0||second!=0) {
                            playbackSeek(did,startTime);
                        }
                    }else {
                        DevicesManage.getInstance().mSettingListenerByProtocol.retPlaybackStart(did,"failed");
                    }
                }else {
                    DevicesManage.getInstance().mSettingListenerByProtocol.retPlaybackStart(did,"failed");
                }
            }
        });
        return 0;
    }
    //回放定位
    public synchronized int playbackSeek(final String did,final String time) {
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"playbackSeek: 设备还没有登录"+did);
            return -1;
        }
        final DeviceSession session=sessions.get(did);
        if(session.hHistory==-1) {
            Log.e(TAG,"playbackSeek: 设备还没有开启历史流"+did);
            return -2;
        }
        DevicesManage.getInstance().cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                int Year=Integer.parseInt(time.substring(0, 4));
                int Month=Integer.parseInt(time.substring(4, 6));
                int day=Integer.parseInt(time.substring(6, 8));
                int hour=Integer.parseInt(time.substring(9, 11));
                int minute=Integer.parseInt(time.substring(12, 14));
                int second=Integer.parseInt(time.substring(15));
                // On success seekPending tells the decode thread to empty its queue once.
                int nRet=Protocol_APIs.videoNetClientHistoryStreamPosition(session.hHistory, 2, Year, Month, day, hour, minute, second);
                if(nRet==0) {
                    playbackActive=true;
                    seekPending=true;
                    DevicesManage.getInstance().mSettingListenerByProtocol.retPlaybackSeek(did, "ok");
                }else {
                    DevicesManage.getInstance().mSettingListenerByProtocol.retPlaybackSeek(did, "failed");
                }
            }
        });
        return 0;
    }

    /**
     * 关闭历史流
     * @param did
     * @param channel
     */
    public int playbackClose(String did,int channel) {
        // Unmaps the handle and frees the slot first, so incoming frames are discarded, then
        // destroys the history stream on the caller thread. channel must be the streamChannel
        // given to playbackStart, because the slot key is built from it.
        if(!sessions.containsKey(did)) {
            Log.e(TAG,"playbackClose: 设备还没有登录"+did);
            return -1;
        }
        DeviceSession session=sessions.get(did);
        int hHistory=session.hHistory;
        if(hHistory==-1) {
            Log.e(TAG,"playbackStart: 设备还没有开启历史流"+did);
            return -2;
        }
        streamKeys.remove(hHistory);
        releaseLocation(session.did, String.valueOf(channel));
        if(Protocol_APIs.videoNetClientHistoryStreamDestroy(session.hHistory)==0) {
            session.hHistory=-1;
            playbackActive=false;
            seekPending=false;
            // skipFrames is left true, so the next playback starts muted.
            skipFrames=true;
            DevicesManage.getInstance().mSettingListenerByProtocol.retPlaybackClose(did, "ok");
        }else {
            DevicesManage.getInstance().mSettingListenerByProtocol.retPlaybackClose(did, "failed");
        }
        return 0;
    }

    /**
     * 是否播放回放视频的音频数据
     * @param did
     * @param auidData
     * @param isValume true表示关闭音频播放
     */
    public void setPlaybackAudio(String did,String auidData,boolean isValume) {
        // true mutes: skipFrames is set and no stream stays selected as the audio source. false
        // unmutes and selects the session's history handle; without a session the source is left
        // unchanged.
        skipFrames=isValume;
        if(isValume){// 关闭音频播放
            audioStreamHandle=-1;
            audioQueue.clear();
        }else{// 播放音频数据
            if(sessions.containsKey(did)) {
                audioStreamHandle=sessions.get(did).hHistory;
            }
        }
    }


    /**
     * 提供码流中的音频数据
     * @param data
     * @param length
     * @param handle
     */
    public void feedVideo(byte[] data,int length,int handle) {
        // Receives audio carried in video streams. In playback it is dropped while skipFrames is
        // set, during live viewing while liveStreamEnabled is set; otherwise only packets from
        // audioStreamHandle are queued.
        if(playbackActive) {
            if(skipFrames) {// 不播放任何数据
                return;
            }
        }else {// 实时预览
            if(liveStreamEnabled) {
                return;
            }
        }
        // 放入音频队列
        if(handle==audioStreamHandle) {
            audioQueue.offer(data, length);
        }
    }

    /**
     * 提供语音通道的音频数据
     * @param data
     * @param length
     * @param handle
     */
    public void feedAudio(byte[] data,int length,int handle) {
        // 放入音频队列
        if(-1==audioStreamHandle) {
            // Talk-channel audio is queued only when no stream is selected as the audio source and
            // the user is speaking.
            if(speaking) {
                audioQueue.offer(data, length);
            }
        }
    }

    // 等待实时流连接成功后，把该码流设为音频来源
    class StreamWaitTask implements Runnable{
        /**
         * Waits on a pool thread for the live stream of did_channel to appear in hStreams, polling
         * every 500 ms with no time limit, then makes its handle the audio source.
         */
        private String did;
        private String channel;

        public StreamWaitTask(String did,String channel) {
            this.did=did;
            this.channel=channel;
        }

        @Override
        public void run() {
            String key=did+"_"+channel;
            if(sessions.get(did)!=null) {
                DebugLog.debug("dev_", did+" is going to play audio");
                DeviceSession session=sessions.get(did);
                while(session.hStreams.get(key)==null) {
                    try {
                        Thread.sleep(500);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                audioStreamHandle=session.hStreams.get(key);
            }
        }
    }

    /**
     * Per-device state created by authDevice and stored in sessions.
     */
    public class DeviceSession implements Serializable {
        public DeviceInfoVO deviceInfoVO;
        public String did;
        public byte[] ip;
        public String password;
        public int port;
        public String userName;
        /**
         * Native login handle, -1 until login succeeds.
         */
        public int hUser=-1;
        /**
         * Live stream handles keyed "did_channel".
         */
        public ConcurrentHashMap<String,Integer> hStreams=new ConcurrentHashMap<String,Integer>();
        /**
         * History stream handle, -1 while none is open; playbackPause, playbackSeek and
         * playbackClose check it.
         */
        public int hHistory=-1;
        /**
         * Voice channel handle set by startTalk and reset to -1 by stopTalk.
         */
        public int hTalk=-1;
        /**
         * Listeners for decoded frames, keyed "did_channel" or "did_10000" for every channel.
         */
        public ConcurrentHashMap<String,IAVListener> avListeners=new ConcurrentHashMap<String,IAVListener>();
        /**
         * Stream type per channel string, 1 or 4.
         */
        public HashMap<String,Integer> eMediaType=new HashMap<String,Integer>();
    }
}
