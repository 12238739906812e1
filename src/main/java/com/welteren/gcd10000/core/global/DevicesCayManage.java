/*
 * Holds a lazily created singleton that brings up the native layers in a single initAll call.
 * initAll starts the P2P library with a zero-padded init string, replaces the shared thread pool
 * kept on DevicesManage, and prepares sixteen decode channels. It then resets the H.265 decoder
 * slots and initialises the device, protocol, player, local header and MP4 conversion singletons
 * in a fixed order. connectType only hands a device id to P2PNewDev.
 */
package com.welteren.gcd10000.core.global;

import com.welteren.core.FfmpegIF;
import com.welteren.core.Mp4V2Converter;
import com.welteren.gcd10000.core.device.P2PNewDev;
import com.welteren.gcd10000.core.device.P2PNewDevProtocol;
import com.welteren.gcd10000.core.device.ObsPlayer;
import com.p2p.pppp_api.PPCS_APIs;

import java.util.Arrays;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DevicesCayManage {

	private static DevicesCayManage manager;
	private DevicesCayManage(){
	}
	public static synchronized  DevicesCayManage getInstance(){
		if(manager == null){
			synchronized (DevicesManage.class) {
				manager = new DevicesCayManage();
			}
		}
		return manager;
	}
	
	public int connectType(String did){ 
		P2PNewDev.getInstance().connectDev(did);
		// Returns 0 whatever connectDev does.
		return 0;

	}
	
	public int initAll(){
		String InitString="EBGEFABPKBJKGGJJEFGBFDEMGENBHGMAHPFPBDDMAFJBLLKPDPALCBPJGAKOIBLBAGNMKPDAOCNCBHCGJHMD";
		byte[] bytes = InitString.getBytes();
        // The array is four bytes longer than the encoded string, so the native call sees four
        // zero bytes after the text.
        byte[] InitStringByte = new byte[bytes.length+ 4];
        System.arraycopy(bytes, 0, InitStringByte, 0, bytes.length);
        int initRet = PPCS_APIs.PPCS_Initialize(InitStringByte);
		
		int corePoolSize = Runtime.getRuntime().availableProcessors();
		//创建一个可重用的线程池
		if (DevicesManage.getInstance().cachedThreadPool != null) {
			DevicesManage.getInstance().cachedThreadPool.shutdown();
		}
		// A SynchronousQueue buffers nothing: each task goes to an idle thread or a new one, up to
		// Integer.MAX_VALUE threads, and threads above corePoolSize end after one idle second.
		DevicesManage.getInstance().cachedThreadPool = new
				ThreadPoolExecutor(corePoolSize, Integer.MAX_VALUE, 1, TimeUnit.SECONDS, new
				SynchronousQueue<Runnable>());
		
		// Channels are named "0" to "15", each opened with 640, 360 and 28.
		for(int i=0;i<16;i++) {
			FfmpegIF.DecodeInitWithStringChannel(Integer.toString(i), 640, 360, 28);
		}
		
		Arrays.fill(ConstantsCore.m_nInitH265DecoderMore, -1);
		
		P2PNewDev.getInstance().init();
		P2PNewDevProtocol.getInstance().init();
		//初始化OBS播放器
		ObsPlayer.getInstance().initPlayer();
		DevicesManage.initLocalHead();
		Mp4V2Converter.initialize();
		Mp4V2Converter.getInstance().initCallback();
		// Only the PPCS_Initialize result is returned; the later init calls report nothing to the
		// caller.
		return initRet;
	}
}
