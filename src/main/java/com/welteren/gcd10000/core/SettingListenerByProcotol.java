/*
 * Receives protocol replies about network, audio, authentication, streams, device info, image
 * quality, recordings, playback and online status. Each reply is republished as a broadcast Intent
 * on the context captured by getInstance. Most methods copy their arguments straight into extras.
 * A few reshape the data first: getNetcfg builds a one-entry NetworkVO list,
 * retGetRecordInfoByMonth turns a bitmask into a reversed binary string, and both
 * retGetRecordinfoByDay overloads sort records and reformat their times. The overload taking a
 * listener reports to that callback.
 */
package com.welteren.gcd10000.core;

import android.content.Context;
import android.content.Intent;

import com.welteren.gcd10000.core.P2PInterface.ISettingListenerByProtocol;
import com.welteren.gcd10000.core.entity.DeviceInfoVO;
import com.welteren.gcd10000.core.entity.ImageQualityVO;
import com.welteren.gcd10000.core.entity.NetcfcVO;
import com.welteren.gcd10000.core.entity.NetworkVO;
import com.welteren.gcd10000.core.entity.RecordListVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SettingListenerByProcotol implements ISettingListenerByProtocol {
	static final String TAG = SettingListenerByProcotol.class.getSimpleName();
	/**
	 * Shared by every method for sendBroadcast; it stays null until getInstance has been called
	 * once.
	 */
	public static Context mcontext;
	private static SettingListenerByProcotol manager;

	/**
	 * The first call fixes both the singleton and mcontext; the context passed to later calls is
	 * ignored.
	 */
	public static SettingListenerByProcotol getInstance(Context context) {
		synchronized (SettingListenerByProcotol.class) {
			if (null == manager) {
				synchronized (SettingListenerByProcotol.class) {
					mcontext = context;
					manager = new SettingListenerByProcotol();
				}
			}
			return manager;
		}
	}

	@Override
	public void getNetcardInfo(String did, int cmd, String result) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_GET_NETWORK_INFO");
		intent.putExtra("result", result);

		// Only cmd 1 is labelled "wifi"; every other value gets an empty type, and apMode is
		// always empty.
		if (1 == cmd) {
			intent.putExtra("netcardType", "wifi");
		} else {
			intent.putExtra("netcardType", "");
		}
		intent.putExtra("apMode", "");
		intent.putExtra("DID", did);
		mcontext.sendBroadcast(intent);
	}

	@Override
	public void getNetcfg(String did, NetcfcVO netcfcVO, String result) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_GET_NETCFG");
		intent.putExtra("DID", did);
		intent.putExtra("result", result);

		// With a null netcfcVO the broadcast carries only DID and result, with no "network" extra.
		if (netcfcVO != null) {
			ArrayList<NetworkVO> networkList = new ArrayList<NetworkVO>();

			// Type 1 is reported as "wire" and its addresses come from numeric fields decoded by
			// longToIp; any other type is "wireless" and uses the string fields unchanged.
			if (netcfcVO.type == 1) {
				String dhcp = netcfcVO.dhcp == 1 ? "true" : "false";
				String ip = longToIp(netcfcVO.ip);
				String netmask = longToIp(netcfcVO.netmask);
				String gateway = longToIp(netcfcVO.gw);
				String mac = netcfcVO.mac;
				String dns1 = longToIp(netcfcVO.dns1);
				String dns2 = longToIp(netcfcVO.dns2);

				NetworkVO networkVO = new NetworkVO("wire", dhcp, ip, netmask, gateway, mac, dns1, dns2);
				networkList.add(networkVO);

				intent.putExtra("network", networkList);
			} else {
				String dhcp = netcfcVO.dhcp == 1 ? "true" : "false";
				String ip = netcfcVO.s_ip;
				String netmask = netcfcVO.s_netmask;
				String gateway = netcfcVO.s_gw;
				String mac = netcfcVO.mac;
				String dns1 = netcfcVO.s_dns1;
				String dns2 = netcfcVO.s_dns2;

				NetworkVO networkVO = new NetworkVO("wireless", dhcp, ip, netmask, gateway, mac, dns1, dns2);
				networkList.add(networkVO);

				intent.putExtra("network", networkList);
			}
		}

		intent.putExtra("DID", did);
		mcontext.sendBroadcast(intent);
	}

	public String longToIp(long i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	@Override
	public void retAudioStart(String did, String channel, String result) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_AUDIOSTART");
		intent.putExtra("channel", channel);
		intent.putExtra("result", result);
		mcontext.sendBroadcast(intent);
	}

	@Override
	public void retAudioStop(String did, String channel, String result) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_AUDIOSTOP");
		intent.putExtra("channel", channel);
		intent.putExtra("result", result);
		mcontext.sendBroadcast(intent);
	}

	@Override
	public void retAuth(String did, int result, String msg) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_AUTH");
		intent.putExtra("DID", did);
		intent.putExtra("result", msg);

		// resultCode is added only when non-zero, so receivers find it absent on success code 0.
		if (result != 0) {
			intent.putExtra("resultCode", result);
		}

		mcontext.sendBroadcast(intent);
	}

	@Override
	public void retCloseStream(String did, String channel, String result) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_CLOSESTREAM");
		intent.putExtra("DID", did);
		intent.putExtra("channel", channel);
		intent.putExtra("result", result);
		mcontext.sendBroadcast(intent);
	}

	@Override
	public void retDeviceCap(String did, String result) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_DEVICECAP");
		// sd is always "no", and the incoming result string is passed as the real-stream mask.
		intent.putExtra("sd", "no");
		intent.putExtra("support_mask_for_realstream", result);
		intent.putExtra("DID", did);
		mcontext.sendBroadcast(intent);
	}

	@Override
	public void retDeviceInfo(String did, DeviceInfoVO deviceInfoVO) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_DEVICEINFO");
		// Only model, channel count and version come from the reply; the other descriptive extras
		// are empty strings.
		intent.putExtra("model", deviceInfoVO.szTypeName);
		intent.putExtra("verdor", "");
		intent.putExtra("serial_no", "");
		intent.putExtra("channel", deviceInfoVO.channelSize);
		intent.putExtra("version", deviceInfoVO.szSoftwareVersion);
		intent.putExtra("limit", "");
		intent.putExtra("dev_type", "");
		intent.putExtra("DID", did);
		mcontext.sendBroadcast(intent);
	}

	@Override
	public void retGetDeviceQuality(String did, String channel, int streamType) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_GET_DEVICEQUALITY");
		intent.putExtra("result", "ok");
		intent.putExtra("DID", did);
		intent.putExtra("channel", channel);

		ImageQualityVO qualityVO = new ImageQualityVO();
		int quality = 5;

		if (streamType == 1) {
			quality = 6;
		}

		qualityVO.getVideo().setQuality(String.valueOf(quality));

		intent.putExtra("imageQuality", qualityVO);
		mcontext.sendBroadcast(intent);
	}

	@Override
	public void retGetRecordInfoByMonth(String did, int result, String msg) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_MONTH");
		intent.putExtra("result", msg);

		// -1 is sent as an int, while any other value becomes a String, so receivers must handle
		// both types.
		if (result == -1) {
			intent.putExtra("queryResult", result);
		} else {
			// The binary digits are reversed so that character i is bit i: 6 is "110" and becomes
			// "011". The string ends at the highest set bit, so 0 gives "0".
			intent.putExtra("queryResult", new StringBuilder(Integer.toBinaryString(result)).reverse().toString());
		}

		mcontext.sendBroadcast(intent);
	}

	@Override
	public void retGetRecordinfoByDay(String did, ArrayList<RecordListVO> mRecordingList, String result) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_DAY");

		// A null list yields a broadcast with only result, with no count or recordList.
		if (mRecordingList != null) {
			String recordCount = String.valueOf(mRecordingList.size());
			intent.putExtra("result", result);
			intent.putExtra("count", recordCount);

			// Sorts ascending by start_time parsed as a long; a non-numeric start time throws
			// NumberFormatException. The sort must run before the reformatting below, because
			// reformatted times no longer parse.
			if (!mRecordingList.isEmpty() && mRecordingList.size() > 1) {
				Collections.sort(mRecordingList, new Comparator<RecordListVO>() {
					@Override
					public int compare(RecordListVO left, RecordListVO right) {
						String leftTime = left.getStart_time();
						String rightTime = right.getStart_time();
						long leftStart = Long.parseLong(leftTime);
						long rightStart = Long.parseLong(rightTime);

						return (leftStart < rightStart) ? -1 : ((leftStart > rightStart) ? 1 : 0);
					}
				});
			}

			// Rewrites each time in place by inserting a space at 8 and colons at 11 and 14, so
			// "11112233445566" becomes "11112233 44:55:66". A time shorter than 12 characters
			// makes insert throw.
			StringBuilder dateBuilder = new StringBuilder(20);

			for (RecordListVO recordListVO : mRecordingList) {
				dateBuilder.setLength(0);
				dateBuilder.append(recordListVO.getStart_time());
				dateBuilder.insert(8, " ");
				dateBuilder.insert(11, ":");
				dateBuilder.insert(14, ":");
				recordListVO.setStart_time(dateBuilder.toString());

				dateBuilder.setLength(0);
				dateBuilder.append(recordListVO.getEnd_time());
				dateBuilder.insert(8, " ");
				dateBuilder.insert(11, ":");
				dateBuilder.insert(14, ":");
				recordListVO.setEnd_time(dateBuilder.toString());
			}

			// The list sent is the caller's own list, now sorted and with reformatted times.
			intent.putExtra("recordList", mRecordingList);
		} else {
			intent.putExtra("result", result);
		}

		mcontext.sendBroadcast(intent);
	}

	@Override
	public void retOpenStream(String did, String channel, String result) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_OPENSTREAM");
		intent.putExtra("DID", did);
		intent.putExtra("channel", channel);
		intent.putExtra("result", result);
		mcontext.sendBroadcast(intent);
	}

	@Override
	public void retPlaybackClose(String did, String result) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_PLAYBACK_CLOSE");
		intent.putExtra("result", result);
		mcontext.sendBroadcast(intent);
	}

	@Override
	public void retPlaybackSeek(String did, String result) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_PLAYBACK_SEEK");
		intent.putExtra("result", result);
		mcontext.sendBroadcast(intent);
	}

	@Override
	public void retPlaybackStart(String did, String result) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_PLAYBACK_START");
		intent.putExtra("result", result);
		mcontext.sendBroadcast(intent);
	}

	@Override
	public void retSetDeviceQuality(String did, String channel, String result) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_SET_DEVICEQUALITY");
		intent.putExtra("result", result);
		intent.putExtra("DID", did);
		intent.putExtra("channel", channel);
		mcontext.sendBroadcast(intent);
	}

	@Override
	public void vRetGetDeviceStatus(String eseeId, int status) {
		// Status 0 maps to state 1, and every other status maps to state 2.
		int deviceState;

		if (status == 0) {
			deviceState = 1;
		} else {
			deviceState = 2;
		}

		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.GET_DEVICES_STATE");
		intent.putExtra("status", deviceState);
		intent.putExtra("DID", eseeId);
		mcontext.sendBroadcast(intent);
	}

	@Override
	public void retGetRecordinfoByDay(String did, ArrayList<RecordListVO> recordingList, String result, DevRetCallback.GetRecordInfoByDayListener listener) {
		Intent intent = new Intent();
		intent.setAction("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_DAY");

		if (recordingList != null) {
			String recordCount = String.valueOf(recordingList.size());
			intent.putExtra("result", result);
			intent.putExtra("count", recordCount);

			if (!recordingList.isEmpty() && recordingList.size() > 1) {
				Collections.sort(recordingList, new Comparator<RecordListVO>() {
					@Override
					public int compare(RecordListVO left, RecordListVO right) {
						String leftTime = left.getStart_time();
						String rightTime = right.getStart_time();
						long leftStart = Long.parseLong(leftTime);
						long rightStart = Long.parseLong(rightTime);

						return (leftStart < rightStart) ? -1 : ((leftStart > rightStart) ? 1 : 0);
					}
				});
			}

			StringBuilder dateBuilder = new StringBuilder(20);

			for (RecordListVO recordListVO : recordingList) {
				dateBuilder.setLength(0);
				dateBuilder.append(recordListVO.getStart_time());
				dateBuilder.insert(8, " ");
				dateBuilder.insert(11, ":");
				dateBuilder.insert(14, ":");
				recordListVO.setStart_time(dateBuilder.toString());

				dateBuilder.setLength(0);
				dateBuilder.append(recordListVO.getEnd_time());
				dateBuilder.insert(8, " ");
				dateBuilder.insert(11, ":");
				dateBuilder.insert(14, ":");
				recordListVO.setEnd_time(dateBuilder.toString());
			}

			intent.putExtra("recordList", recordingList);

			// The listener receives the same list object, already sorted and reformatted.
			listener.onSuccess(recordingList);
		} else {
			intent.putExtra("result", result);

			// A null list is reported only as onFail, without the result text.
			listener.onFail();
		}
	}
}
