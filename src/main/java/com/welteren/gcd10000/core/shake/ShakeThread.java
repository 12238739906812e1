/*
 * Runs one round of LAN device discovery. run binds a listening socket on port 5556 and starts a
 * helper thread that sends the default ShakePacket to the broadcast address on port 5555 once a
 * second for broadcastCount rounds. Meanwhile run loops receiving replies until stopShake clears
 * running. Each reply is cut at fixed byte offsets into a JSON string sent to the Handler as
 * message 18, and message 17 is sent when the round ends. The running flag is shared by both
 * threads and stopShake, and each thread calls ShakeManager.stopShaking on exit only while running
 * is still set.
 */
package com.welteren.gcd10000.core.shake;

import android.annotation.SuppressLint;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welteren.core.utils.PublicFunction;
import com.welteren.gcd10000.core.support.DebugLog;

import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

/*** 摇一摇线程, 创建广播线程   
*/
public class ShakeThread extends Thread{

	private volatile boolean running = true; // from its start: a search stopped before it runs stays stopped
	private String targetAddress;
	private DatagramSocket broadcastSocket;
	private DatagramSocket serverSocket;
	public static final int PORT_BROADCAST = 5556;
	public static final int PORT_LISTEN = 5555;
	/**
	 * Requests go out to PORT_LISTEN while this side listens on PORT_BROADCAST.
	 */
	private int broadcastPort = PORT_LISTEN;
	public static final int MAX_SECONDS = 999;
	/** LAN broadcast address, unless the setting iphome.lanBroadcast points it elsewhere (127.0.0.1 in a test) */
	static final String BROADCAST_ADDRESS = System.getProperty("iphome.lanBroadcast", "255.255.255.255");
	/*** 广播次数, 每秒一次*/  
	public int broadcastCount = 10;
	private Handler handler;
	public static final int NONE = 0;
	/*** 多播锁  */
	private WifiManager.MulticastLock multicastLock;
	
	public ShakeThread (Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (!running)
			return;
		 try {
			
			serverSocket = new DatagramSocket(PORT_BROADCAST,InetAddress.getByName(BROADCAST_ADDRESS));
			// The 5-second timeout makes receive return so the loop can see running turn false;
			// the timeout exception is logged and the loop continues.
			serverSocket.setSoTimeout(5000);
			byte buf[] = new byte[2048];
			int bufferSize = 2048;
			// Both packets wrap the same 2048-byte array, so each reply overwrites the previous
			// one; handlePacket reads it before the next receive.
			DatagramPacket broadcastPacket = new DatagramPacket(buf,bufferSize);
			DatagramPacket sendPacket = new DatagramPacket(buf,bufferSize);
			if(multicastLock!=null)
				multicastLock.acquire();
			//获取发送消息的socket
			new Thread(){
				@Override
				public void run() {
					try {
						broadcastSocket = new DatagramSocket();
						broadcastSocket.setBroadcast(true);
						// With the default 10 rounds and a 1-second sleep, the broadcast lasts
						// about ten seconds; setBroadcastInterval(5000) before start makes it
						// five.
						for(int i=0;i<broadcastCount;i++){
							if(!running){
								return;
							}
							DebugLog.info("my", "shake thread send broadcast.");
							targetAddress = BROADCAST_ADDRESS;
							ShakePacket packet = new ShakePacket();
							
							// Only the 8 header bytes produced by encode are sent.
							DatagramPacket sendip=new DatagramPacket(ShakePacket.encode(packet),8,InetAddress.getByName(targetAddress), broadcastPort);
							broadcastSocket.send(sendip);
							Thread.sleep(1000);
						}
						DebugLog.info("my", "shake thread broadcast end.");
					} catch (Exception e) {
						e.printStackTrace();
						DebugLog.info("my", "shake thread broadcast socked exception");
					}finally{
						try {
							broadcastSocket.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (running) // a search stopped already leaves the next one alone
							ShakeManager.getInstance().stopShaking();
					}
				};
			}.start();
			while(running){
				try {
					// broadcastSocket is assigned by the helper thread, so early passes may skip
					// it and wait only on serverSocket.
					if(broadcastSocket != null){
						broadcastSocket.receive(broadcastPacket);
						handlePacket(broadcastPacket);
					}
					if(serverSocket !=null){
						serverSocket.receive(sendPacket);
						handlePacket(sendPacket);
					}
				} catch (Exception e) {
					DebugLog.info("ShakeThread", e.toString());
				}
			}
			DebugLog.info("shake_", "shake thread end.");
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.info("shake_", "shake thread server socked exception");
		}finally{
			if (running)
				ShakeManager.getInstance().stopShaking();
			// Each close has its own try block, so a null or failing socket does not stop the
			// other from closing or message 17 from going out.
			try {
				broadcastSocket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				serverSocket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(handler!=null){
				Message msg = new Message();
				msg.what = 17;
				handler.sendMessage(msg);
			}
		}
	}
	
	public void setBroadcastInterval(long interval){
		// Integer division in whole seconds: 2500 ms gives 2 rounds, and any value under 1000
		// gives 0, so no request is sent.
		broadcastCount = (int) (interval / 1000);
	}
	
	public void setMulticastLock(WifiManager.MulticastLock multicastLock){
		this.multicastLock = multicastLock;
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	
	public void setTargetAddress(String targetAddress){
		this.targetAddress = targetAddress;
	}
	
	/** 处理广播返回包  @param packet 广播包**/
	private void handlePacket(DatagramPacket packet) throws JSONException {
		byte[] received = packet.getData();
		// 转换数据格式
		byte[] macByte = PublicFunction.subByte(received, 17, 6);
		byte[] ipByte = PublicFunction.subByte(received, 24, 16);
		byte[] didByte = PublicFunction.subByte(received, 139, 32);
		byte[] sidByte = PublicFunction.subByte(received, 97, 4);
		byte[] qrKeyByte = PublicFunction.subByte(received, 463, 5);
		byte[] firmVersion = PublicFunction.subByte(received, 171, 32);

		// The strings use the platform default charset; trim later removes NUL padding, since it
		// strips every char up to U+0020.
		String strip = new String(ipByte);
		String strdid = new String(didByte);
		String macsens = formatMac(macByte);
		String qrKeyData = new String(qrKeyByte);
		String strfirmVir = new String(firmVersion);
		int nSID = PublicFunction.byteToInt(sidByte);
		if (!TextUtils.isEmpty(strip)) {
			strip = strip.trim();
		}
		if (!TextUtils.isEmpty(strdid)) {
			strdid = strdid.trim();
			// 广播包中可能带有多个设备ID，取第一个
			String[] dids = strdid.split(",");
			// For "A,B" only "A" is kept.
			strdid = dids[0];
		}
		JSONObject obj = new JSONObject();
		obj.accumulate("ip", strip);
		obj.accumulate("DID", strdid);
		obj.accumulate("mac", macsens);
		obj.accumulate("sid", nSID+ "");
		obj.accumulate("qrKey", qrKeyData);
		obj.accumulate("firmVersion", strfirmVir);

		Message msg = Message.obtain();
		msg.what = 18;
		msg.obj = obj.toString();
		handler.sendMessage(msg);
	}
	/*** 格式化mac地址  */
	@SuppressLint("DefaultLocale") 
	private static String formatMac(byte[] bytes){
		String format = "";
		int i=0;
		for(byte b:bytes){
			// toHexString sign-extends a negative byte, so (byte)0xAB gives FFFFFFAB and the last
			// two digits are kept; values below 16 are padded, so 0xA becomes 0A.
			String OcText = Integer.toHexString(b).toUpperCase();
			if(OcText.length() == 8){
				OcText = OcText.substring(6);
			}
			if(OcText.length() <= 1){
				OcText = "0"+OcText;
			}
			if(i++==0)
				format += OcText;
			else
				format += ":"+OcText;
		}
		return format;
	}
	/**关闭udp 广播 */
	public void stopShake(){
		// Clearing running ends the receive loop and the helper's next round, and makes both
		// finally blocks skip ShakeManager.stopShaking.
		if (running)
			running = false;
		if (serverSocket != null) // frees UDP 5556 for the next search
			serverSocket.close();
		try {
			if(multicastLock!=null && multicastLock.isHeld()){
				DebugLog.error("shake_", "lock release");
				multicastLock.release();
			}
		} catch (Exception e) {
			DebugLog.error("shake_", "under-locked");
		}
	}
	
	/**
	 * Any failure, checked or not, is rethrown as is through sneakyThrow, without wrapping.
	 */
	public static void writeFile(String path, byte[] responseBytes) {
		try {
			FileOutputStream fos = new FileOutputStream(path);
			try {
				fos.write(responseBytes);
			} finally {
				fos.close();
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/** 不声明地重新抛出受检异常 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the original Throwable propagates with no checked
		// exception declared; the RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}

}
