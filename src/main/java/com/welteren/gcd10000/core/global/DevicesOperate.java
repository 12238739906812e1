/*
 * Decodes settings replies from devices and passes them on. receiveCommand reads the header fields
 * from a raw packet and gives the text payload to DevicesManage.receiveCmd, adding the whole
 * packet for snapshot and HTTP-config commands. It then hands the raw payload bytes to the
 * listener set through setCallBack, but only when the reply is synchronous and its command is in a
 * fixed set. The listener is a static field also copied into DevicesManage, so the last
 * setCallBack call applies to both.
 */
package com.welteren.gcd10000.core.global;

import com.welteren.core.utils.PublicFunction;
import com.welteren.gcd10000.core.P2PInterface.IReceiveSettingListener;

/**
 *设置指令接收类
 */
public class DevicesOperate {

	static IReceiveSettingListener mSettingListener;
	private static final String TAG = "DevicesOperate";
	private static DevicesOperate manager;
	private DevicesOperate(){
	}
	
	public static synchronized DevicesOperate getInstance(){
		if(manager == null){
			synchronized (DevicesOperate.class) {
				manager = new DevicesOperate();
			}
		}
		return manager;
	}

	/** 接收设置指令
	 * 
	 * @param data 接收内容
	 */
	public static void receiveCommand(String did , byte[] data) {
		
		// Header layout read here: bytes 0-3 command type, 4-5 command, 12-15 payload length, with
		// the payload starting at byte 16.
		int commandType = PublicFunction.getLong(data, 0, 3);
		int command = PublicFunction.getLong(data,4,5);
		int dataLength = PublicFunction.getLong(data, 12, 15);
		// A zero or negative length drops the packet before DevicesManage or any listener sees it.
		if(dataLength<=0){
			return;
		}
		
		String cmdData = null;
		byte[] packetData = null;
		try {
			// A length running past the end of data makes this throw; the exception is caught and
			// the packet is dropped.
			cmdData = new String(data,16,dataLength, "UTF-8");
			if(ConstantsCore.eZWP2P_CMD.SNAPSHOT == command || command == ConstantsCore.eZWP2P_CMD.GET_SET_CONFIG_BY_HTTP){
				packetData = data;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		DevicesManage.receiveCmd(did , commandType,command, dataLength, cmdData,
				packetData);

		receiveCmd(did, commandType, command, dataLength, cmdData);

		// The raw bytes are copied separately from cmdData, so the listener receives the payload
		// undecoded.
		byte[] setData = new byte[dataLength];
		System.arraycopy(data, 16, setData, 0, dataLength);
		// 返回给应用层处理
		receiveData(did, commandType, command, dataLength, setData);
	}
	
	private static void receiveData(String did, int commandType, int command, int dataLength,
			byte[] setData) {
		// Replies not marked with COMMAND_SYNC_CODE, or arriving before a listener is set, are not
		// delivered.
		if(null != mSettingListener && ConstantsCore.COMMAND_SYNC_CODE == commandType){
			// Only the listed commands fall through to retResult; any other command returns
			// without notifying the listener.
			switch (command) {
			case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_SET_UNLOCK:
			case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_SET_UNGATE:
			case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_SET_DOOR:
			case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_SET_CAM:
			case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_GET_OXT_VERSION:
			case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_GET_OXT_LED_STATUS:
			case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_OXT_START_MEASUREMENT:
			case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_OXT_STOP_MEASUREMENT:
			case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_GET_OXT_SYSTEM_STATUS:
				break;
			default:
				return;
			}
			mSettingListener.retResult(did, command,setData);
		}
		
	}

	private static void receiveCmd(String did, int commandType, int command,
			int dataLength, String setData) {
		if(null != mSettingListener){
		}
	}

	/**
	 * Passing null stops delivery both here and in DevicesManage.
	 */
	public void setCallBack(IReceiveSettingListener listener){
		mSettingListener = listener;
		DevicesManage.mSettingListener = listener;
	}
	
}
