/*
 * Shows a camera or recorder device's settings menu and fills each row with values read back from
 * the device. onCreate reads the device from the launching Intent, initView decides which rows are
 * visible, and setUpView registers the broadcast receiver before initData sends the first
 * getDeviceInfo request. The replies arrive as broadcasts; the device-info reply sends the
 * follow-up queries (capabilities, system time, network, SD card, record, mirror, IRCUT), and each
 * reply fills a row's text and a field of detailVO. Tapping a row unregisters the receiver and
 * opens DeviceSetFragActivity for that row's view id.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DateTimeVO;
import com.solvitix.iphome.entity.DeviceDetailVO;
import com.solvitix.iphome.entity.DeviceVO;
import com.welteren.core.ui.widget.calendar.DateConvertUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.QRCodeUtil;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.image.CircleImageView;
import com.solvitix.iphome.widget.image.RoundImageView;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.entity.NetworkVO;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 设备设置界面
 * 
 */
public class DeviceSetActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = DeviceSetActivity.class.getSimpleName();
	private Context mcontext;
	/**
	 * Device ID taken from the launching Intent; the resume-factory and device-info branches of
	 * the receiver accept a broadcast when this is empty or equals the broadcast's "DID" extra.
	 */
	private String DID;
	private RoundImageView iv_device_image,iv_device_img0,iv_device_img1,iv_device_img2,iv_device_img3;
	/**
	 * Each settings row is a LinearLayout paired with a separator TextView (the *_line fields
	 * below); the code shows or hides both members of a pair together so no stray divider stays
	 * visible.
	 */
	private LinearLayout ll_set_time, ll_set_security, ll_set_network, ll_set_share, ll_set_email, ll_device_upgrade, ll_set_ircut, ll_oximeter,
			ll_set_mirror, ll_set_video, ll_set_sdcard, ll_set_reboot_reset, ll_set_motion, ll_set_device_info, ll_set_audio, ll_set_alarm_sound,
			ll_set_human_detection, ll_set_osd, ll_set_codec_cfg, ll_set_alarm_capture, ll_more_camera;
	private TextView tv_set_time_line, tv_set_security_line, tv_set_network_line, tv_set_share_line, tv_set_email_line, tv_device_upgrade_line,
			tv_set_ircut_line, tv_oximeter_line, tv_set_mirror_line, tv_set_video_line, tv_set_sdcard_line, tv_set_reboot_reset_line, tv_set_motion_line, tv_set_osd_line,
			tv_set_audio_line, tv_set_alarm_audio_line, tv_set_human_detection_line,tv_set_codec_cfg_line,tv_set_device_info_line;
	/**
	 * Value labels inside the rows, rewritten by the receiver as replies arrive.
	 */
	private TextView tv_set_alarm,tv_set_time, tv_set_network, tv_set_video, tv_set_motion, tv_set_sdcard, tv_set_reboot_reset, tv_set_mirror, tv_set_ircut;
	private CircleImageView iv_device_img_3d;
	private TextView tv_device_upgrade;
	/**
	 * 设备名称
	 */
	private TextView tv_device_name;
	
	/**
	 * Default shared preferences; only the "isLocal" flag is read, to hide the share row.
	 */
	private SharedPreferences session;
	private DeviceVO deviceVO;
	/**
	 * True while receiverCallback is registered; it guards both unregister calls so the receiver
	 * is never unregistered twice, which Android rejects with an exception.
	 */
	private boolean isRegFilter = false;
	/**
	 * True while the loading dialog pd is up; whichever of the 3-second timer or a network-info
	 * failure comes first clears it and dismisses the dialog, and the flag keeps the other from
	 * dismissing it again.
	 */
	private boolean progressShow = false;
	private ProgressDialog pd;
	private ImageView iv_qr_code;
	AlertDialog dialog= null;

	private static final String SWITCH_ON = "on";
	private static final String SWITCH_OFF = "off";
	private static final String IRCUT_MODE_AUTO = "auto";
	private static final String IRCUT_MODE_DAY = "day";
	private static final String IRCUT_MODE_NIGHT = "night";
	private static final String IRCUT_MODE_TIME = "time";
	private static final String IRCUT_MODE_UNSUPPORT = "unsupport";
	private static final String IRCUT_MODE_ACTIVE = "initiative";
	private static final String IRCUT_MODE_PASSIVE = "passivity";
	/**
	 * Display name from the Intent, passed on to the detail screen and to detailVO.
	 */
	private String name;
	private TextView tv_device_id;
	/**
	 * Collects values from the device replies (version, type, time zone, network, record, motion,
	 * SD card, IRCUT, prompt) as they arrive.
	 */
	private DeviceDetailVO detailVO;


	/**
	 * Receives all replies of the device library; the action string picks the branch, and only the
	 * resume-factory and device-info branches compare the broadcast's DID with this screen's
	 * device.
	 */
	@SuppressLint("SimpleDateFormat")
	BroadcastReceiver receiverCallback = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			String result = "";
			String did = intent.getStringExtra("DID");

			// Factory-reset reply: a result of "ok" shows a success toast, any other result is
			// handed to Utils.errorMessage.
			if ("com.welteren.gcd10000.RET_RESUME_FACTORY".equals(action)) {// 恢复出厂设置
				if (ResponseChecker.isEmpty(DID) || DID.equals(did)) {
					result = intent.getStringExtra("result");

					if ("ok".equals(result)) {
						Toast.makeShort(mcontext, getString(R.string.resume_factory_success));
					} else {
						Utils.errorMessage(mcontext, result);
					}
				}
				
			} else if ("com.welteren.gcd10000.RET_DEVICEINFO".equals(action)) { // 设备信息
				if (ResponseChecker.isEmpty(DID) || DID.equals(did)) {
					// The version string is stored with every newline removed, so a multi-line
					// firmware string becomes one line before it is shown after a "V".
					String version = intent.getStringExtra("version");
					// 去掉回车换行
					if (!ResponseChecker.isEmpty(version) && version.contains("\n")) {
						version = version.replaceAll("\n", "");
					}
					String dev_type = intent.getStringExtra("dev_type");
					detailVO.setVersion(version);
					detailVO.setDevType(dev_type);
					
					// The device-info reply is the start of a query chain: capability and
					// system-time requests go to every device, so their replies (RET_DEVICECAP,
					// RET_GET_DEVICETIME) arrive even for multi-channel devices.
					DevicesManage.getInstance().getDeviceCap(DID);  //HardCap
					//获取系统时间
					DevicesManage.getInstance().getDeviceSysTime(DID);
					// && binds tighter than ||, so this returns when the channel count is present
					// and above 1, or when the data type is "wifikit", regardless of the count;
					// such devices get no further queries.
					if (deviceVO.getChannelCount() != null && Integer.parseInt(deviceVO.getChannelCount()) > 1 || "wifikit".equals(deviceVO.getDataType())) {// 多通道
						return;
					}
					// Doorbells ("DB") skip the HTTP capability query; for others, its reply comes
					// back as GET_SET_CONFIG_BY_HTTP with a <Device> body and toggles the email,
					// Wi-Fi, SD, human detection and audio rows.
					if (deviceVO.getDevType() == null || !"DB".equals(deviceVO.getDevType())) {
						DevicesManage.getInstance().cmd902(DID, "GET /System/DeviceCap", "");
					}

					// The network-info and SD-card queries go to every single-channel device.
					DevicesManage.getInstance().getNetcardInfo(DID);
					// 获取存储信息
					DevicesManage.getInstance().getSDcardInfo(DID);
					// Devices whose ID has channel type "Q" or whose type is K100/Y100 get
					// record-schedule and alarm-prompt queries and show the version on the upgrade
					// row; all others show the version on the reboot/reset row and get mirror and
					// IRCUT queries.
					if (Utils.isChannelType(DID, "Q") || Utils.isDeviceType(deviceVO.getDevType(), "K100", "Y100")) {
						// 获取录像设置
						DevicesManage.getInstance().getRecordSchedule(DID, "0");

						// 声光报警
						DevicesManage.getInstance().getVencPrompt(DID);
						tv_device_upgrade.setText("V" + version);
						if (Utils.isDeviceType(deviceVO.getDevType(), "K100", "Y100")) {
							// 镜像模式
							DevicesManage.getInstance().getMirrorMode(DID, "0");
						}
						
					} else {
						tv_set_reboot_reset.setText("V" + version);
						// 镜像模式
						DevicesManage.getInstance().getMirrorMode(DID, "0");
						// IRCUT
						DevicesManage.getInstance().getIRcutSetting(DID, "0");
					}
				}
			} else if ("com.welteren.gcd10000.RET_GET_DEVICETIME".equals(action)) {// 设备时间
				// Device-time reply: only the time zone is kept; "zzz" formats the Calendar's
				// instant in its own zone, giving that zone's short name, which is stored in
				// detailVO and later shown in brackets after the time.
				Calendar time = (Calendar) intent.getSerializableExtra("time");
				DateConvertUtils.convertDate(time.getTime(), "yyyy-MM-dd HH:mm");

				SimpleDateFormat d = new SimpleDateFormat("zzz");
				d.setTimeZone(time.getTimeZone());

				String SddTzzz = d.format(time.getTime());
				detailVO.setDevTime(SddTzzz);
				// The clock itself is asked for over HTTP; its <Time> reply is shown only after
				// this branch has stored the zone, since the Time branch reads
				// detailVO.getDevTime().
				DevicesManage.getInstance().cmd902(DID, "GET /System/Time", "");
			} else if ("com.welteren.gcd10000.RET_GET_NETWORK_INFO".equals(action)) {// 网络配置
				// Network type "wired1" or "wired2" shows the wired label, "wifi" the wireless
				// label, and any other value clears the text; a failed reply also closes the
				// loading dialog if it is still up.
				result = intent.getStringExtra("result");
				if ("ok".equals(result)) {
					String netcardType = intent.getStringExtra("netcardType");
					detailVO.setNetwork(netcardType);
					String strNetwork = "";
					if ("wired1".equals(netcardType) || "wired2".equals(netcardType)) {
						strNetwork = getString(R.string.network_type_wire);
					} else if ("wifi".equals(netcardType)) {
						strNetwork = getString(R.string.network_type_wireless);
					}
					tv_set_network.setText(strNetwork);
				} else {
					if (progressShow) {
						progressShow = false;
						pd.dismiss();
					}
					Utils.errorMessage(mcontext, result);
				}

			} else if ("com.welteren.gcd10000.RET_GET_NETCFG".equals(action)) { // 无线配置
				// Only the first entry of the network list is used for the label and detailVO; an
				// empty list leaves the label blank.
				ArrayList<NetworkVO> networklist = (ArrayList<NetworkVO>) intent.getSerializableExtra("network");
				String strNetwork = "";
				int i=0;
				for (NetworkVO networkVO : networklist) {

					String type = networkVO.getType();
					if (i == 0) {
						if ("wireless".equals(type)) {
							strNetwork = getString(R.string.wifi_network_type) + ": " + getString(R.string.network_type_wireless);
						} else if ("wire".equals(type)) {
							strNetwork = getString(R.string.wifi_network_type) + ": " + getString(R.string.network_type_wire);
						}
						detailVO.setNetwork(type);
					}
					i++;
				}
				tv_set_network.setText(strNetwork);
			} else if ("com.welteren.gcd10000.RET_GET_MIRROR_MODE".equals(action)) {// 镜像
				// Mirror mode values map to labels; an unknown mode leaves only the "mirror mode:
				// " prefix.
				String mode = intent.getStringExtra("mode");// disable,center,left-right,up-down
				String strMode = "";
				if ("disable".equals(mode)) {
					strMode = getString(R.string.mirror_disable);
				} else if ("up-down".equals(mode)) {
					strMode = getString(R.string.mirror_up_down);
				} else if ("left-right".equals(mode)) {
					strMode = getString(R.string.mirror_left_right);
				} else if ("center".equals(mode)) {
					strMode = getString(R.string.mirror_center);
				}
				tv_set_mirror.setText(getString(R.string.mirror_mode) + ": " + strMode);
			} else if ("com.welteren.gcd10000.RET_GET_RECORD_SCHEDULE".equals(action)) {// 录像
				// Only "on" and "off" update the row and detailVO; any other switch value leaves
				// the previous text in place.
				String swithValue = intent.getStringExtra("switch");

				String strRecord = "";

				strRecord = getString(R.string.record_on_off);

				if (SWITCH_ON.equals(swithValue)) {
					strRecord += ": " + getString(R.string.on);
					tv_set_video.setText(strRecord);
					detailVO.setRecordSwitch(swithValue);
				} else if (SWITCH_OFF.equals(swithValue)) {
					strRecord += ": " + getString(R.string.off);
					tv_set_video.setText(strRecord);
					detailVO.setRecordSwitch(swithValue);
				}
			} else if ("com.welteren.gcd10000.RET_GET_MOTION".equals(action)) {// 动测

				// "disable" uses the receive-message label while the three sensitivity levels use
				// the sensitivity label; the composed label text, not the raw value, is what goes
				// into detailVO.
				String senValue = intent.getStringExtra("sensitivity");
				
				String strMotion = "";
				if ("disable".equals(senValue)) {
					strMotion = getString(R.string.motion_receive_msg);
					strMotion += ": ";
					strMotion += getString(R.string.motion_disable);
				} else if ("low".equals(senValue)) {
					strMotion = getString(R.string.motion_sensitivity);
					strMotion += ": ";
					strMotion += getString(R.string.motion_low);
				} else if ("middle".equals(senValue)) {
					strMotion = getString(R.string.motion_sensitivity);
					strMotion += ": ";
					strMotion += getString(R.string.motion_middle);
				} else if ("high".equals(senValue)) {
					strMotion = getString(R.string.motion_sensitivity);
					strMotion += ": ";
					strMotion += getString(R.string.motion_high);
				}

				tv_set_motion.setText(strMotion);
				detailVO.setAlarmSwitch(strMotion);
			} else if ("com.welteren.gcd10000.RET_GET_SDCARD_INFO".equals(action)) {// SD卡信息
				// The row shows free space only for an "ok" result with a non-empty value;
				// otherwise it shows the SD-card-exists string, and the raw value (possibly null)
				// is stored either way.
				String res = intent.getStringExtra("result");
				String available = intent.getStringExtra("available");

				if ("ok".equals(res) && !ResponseChecker.isEmpty(available)) {
					// The division is done in float, so the remainder is kept: an available value
					// of 3000 gives about 2.93, which is below 102.4 and is shown as "3 MB".
					float f = Integer.parseInt(available) / 1024f;
					// 达到102.4 MB 及以上时以 GB 显示
					String freeSpace = "";
					if (f < 102.4) {
						freeSpace = new DecimalFormat("0").format(f) + " MB";
					} else {
						freeSpace = new DecimalFormat("0.00").format(f / 1024) + " GB";
					}
					String strSdCard = "";
					strSdCard = getString(R.string.sdcard_available);
					strSdCard += ": " + freeSpace;
					tv_set_sdcard.setText(strSdCard);
				} else {
					tv_set_sdcard.setText(getString(R.string.sdcard_exists));
				}
				detailVO.setSdCard(available);
			} else if ("com.welteren.gcd10000.RET_GET_IRCUT_SETTING".equals(action)) {// IRCUT设置
				// Modes "auto" and "passivity" are shown with the passive-mode label, "initiative" with the
				// active-mode label; a mode outside the listed constants leaves only the prefix, while the
				// raw mode is stored either way.
				String mode = intent.getStringExtra("mode");
				String strIrcut = "";
				if (IRCUT_MODE_AUTO.equals(mode)) {
					strIrcut = getString(R.string.ircut_passive_mode);
				} else if (IRCUT_MODE_DAY.equals(mode)) {
					strIrcut = getString(R.string.ircut_day);
				} else if (IRCUT_MODE_NIGHT.equals(mode)) {
					strIrcut = getString(R.string.ircut_night);
				} else if (IRCUT_MODE_TIME.equals(mode)) {
					strIrcut = getString(R.string.ircut_time);
				} else if (IRCUT_MODE_UNSUPPORT.equals(mode)) {
					strIrcut = getString(R.string.ircut_unsupport);
				} else if (IRCUT_MODE_ACTIVE.equals(mode)) {
					strIrcut = getString(R.string.ircut_active_mode);
				} else if (IRCUT_MODE_PASSIVE.equals(mode)) {
					strIrcut = getString(R.string.ircut_passive_mode);
				}
				tv_set_ircut.setText(getString(R.string.ircut_mode) + ": " + strIrcut);
				detailVO.setIrcut(mode);
			} else if ("com.welteren.gcd10000.RET_GET_VENC_PROMPT".equals(action)) {// 声光报警
				// Any switch value other than "on", including null, shows the off label; the text
				// goes into the reboot/reset row's label.
				String switchValue = intent.getStringExtra("switch");
				String strSwitch = "on".equals(switchValue) ? getString(R.string.on) : getString(R.string.off);
				tv_set_reboot_reset.setText(getString(R.string.device_alert_audio) + ": " + strSwitch);
				detailVO.setPromptSwitch(switchValue);
			} else if ("com.welteren.gcd10000.RET_DEVICECAP".equals(action)) {// 获取HardCap信息
				// Of the capability flags, only sd is acted on: "no" hides the SD-card row and its
				// separator, and push is only logged.
				String sd = intent.getStringExtra("sd");
				String hdd = intent.getStringExtra("hdd");
				String audio = intent.getStringExtra("audio");
				String talkback = intent.getStringExtra("two_way_audio");
				String alarm_in = intent.getStringExtra("alarmin");
				String alarm_out = intent.getStringExtra("alarmout");
				String push = intent.getStringExtra("push");
				String other = intent.getStringExtra("other");
				Log.i(TAG, "push=" + push);

				if ("no".equals(sd)) {
					ll_set_sdcard.setVisibility(View.GONE);
					tv_set_sdcard_line.setVisibility(View.GONE);
				}
				if ("yes".equals(hdd)) {

				}
				if ("yes".equals(audio)) {

				}
				if ("yes".equals(talkback)) {

				}
				if ("yes".equals(alarm_in)) {

				}
				if ("yes".equals(alarm_out)) {

				}
				if ("yes".equals(other)) {

				}
			}  else if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(action)) {

				String result1 = intent.getStringExtra("result");
				String http = intent.getStringExtra("http");
				// The HTTP reply body may carry text before the XML, so the first matching root
				// tag is searched in a fixed order (Device, ResponseStatus, UserList, Time) and
				// the string is cut from that tag to the end; flag records which one matched.
				if (result1.equals("ok")) {
					MyLog.e(TAG, "http=" + http);
					int flag = 0;
					String nodelist = "";
					if (http.contains("<Device ") || http.contains("<Device>")) {
						flag = 1;
						nodelist = http.substring(http.indexOf("<Device"), http.length());
					} else if (http.contains("<ResponseStatus ") || http.contains("<ResponseStatus>")) {
						flag = 2;
						nodelist = http.substring(http.indexOf("<ResponseStatus"), http.length());
					} else if (http.contains("<UserList ") || http.contains("<UserList>")) {
						flag = 3;
						nodelist = http.substring(http.indexOf("<UserList"), http.length());
					} else if (http.contains("<Time ") || http.contains("<Time>")) {// 获取系统时间
						flag = 4;
						nodelist = http.substring(http.indexOf("<Time"), http.length());
					}
					// With no known root tag nodelist stays empty and nothing happens; a null node
					// list from Utils.getNodeList also ends processing.
					if (nodelist != null && nodelist.length() > 0) {
						NodeList nodes = Utils.getNodeList(nodelist);
						if (nodes == null)
							return;
						// The loop matches child element names such as FunctionList directly, so
						// it expects the list to hold the root's children.
						if (flag == 1) {
							for (int i = 0; i < nodes.getLength(); i++) {
								Node node = nodes.item(i);
								// Boolean.parseBoolean is true only for "true" in any letter case,
								// so any other text, including "1" or "yes", hides the Email, WIFI
								// or SD row together with its separator.
								if (node.getNodeName().equals("FunctionList")) {
									NodeList nodes1 = node.getChildNodes();
									for (int j = 0; j < nodes1.getLength(); j++) {
										Node node1 = nodes1.item(j);
										if (node1.getNodeName().equals("Email")) {// 是否支持邮件
											String support = node1.getTextContent();
											if (support != null && support.length() > 0 && Boolean.parseBoolean(support)) {
												// 支持Email和HttpCallback
												ll_set_email.setVisibility(View.VISIBLE);
												tv_set_email_line.setVisibility(View.VISIBLE);
											} else {
												// 不支持Email和HttpCallback
												ll_set_email.setVisibility(View.GONE);
												tv_set_email_line.setVisibility(View.GONE);
											}
										} else if (node1.getNodeName().equals("WIFI")) {// 是否支持无线
											String support = node1.getTextContent();
											if (support != null && support.length() > 0 && Boolean.parseBoolean(support)) {
												// 支持无线
												ll_set_network.setVisibility(View.VISIBLE);
												tv_set_network_line.setVisibility(View.VISIBLE);
											} else {
												// 不支持无线
												ll_set_network.setVisibility(View.GONE);
												tv_set_network_line.setVisibility(View.GONE);
											}
										} else if (node1.getNodeName().equals("SD")) {// 是否支持存储
											String support = node1.getTextContent();
											if (support != null && support.length() > 0 && Boolean.parseBoolean(support)) {
												// 支持存储
												ll_set_sdcard.setVisibility(View.VISIBLE);
												tv_set_sdcard_line.setVisibility(View.VISIBLE);
											} else {
												// 不支持存储
												ll_set_sdcard.setVisibility(View.GONE);
												tv_set_sdcard_line.setVisibility(View.GONE);
											}
										}
									}
								} else if (node.getNodeName().equals("FunctionListAboutChannel")) {
									// Walks FunctionListAboutChannel > ChannelList > Channel;
									// within each channel, SmartEvent/PeopleDetect controls the
									// human detection row and Audio controls the audio row, so
									// with several channels the last one listed decides.
									NodeList nodes1 = node.getChildNodes();
									for (int j = 0; j < nodes1.getLength(); j++) {
										Node node1 = nodes1.item(j);
										if (node1.getNodeName().equals("ChannelList")) {
											NodeList nodes2 = node1.getChildNodes();
											for (int k = 0; k < nodes2.getLength(); k++) {
												Node node2 = nodes2.item(k);
												if (node2.getNodeName().equals("Channel")) {
													NodeList nodes3 = node2.getChildNodes();
													for (int l = 0; l < nodes3.getLength(); l++) {
														Node node3 = nodes3.item(l);
														if (node3.getNodeName().equals("SmartEvent")) {

															NodeList nodes4 = node3.getChildNodes();
															for (int m = 0; m < nodes4.getLength(); m++) {
																Node node4 = nodes4.item(m);
																if (node4.getNodeName().equals("PeopleDetect")) {

																	// The support text is read from PeopleDetect's first
																	// child node, not from the element itself.
																	String support = node4.getFirstChild().getTextContent();
																	// 设备能力human_detection

																	if (support != null && Boolean.parseBoolean(support)) {
																		// 设备人形检测
																		ll_set_human_detection.setVisibility(View.VISIBLE);
																		tv_set_human_detection_line.setVisibility(View.VISIBLE);
																	} else {
																		// 设备不支持
																		ll_set_human_detection.setVisibility(View.GONE);
																		tv_set_human_detection_line.setVisibility(View.GONE);
																	}
																}
															}
														} else if (node3.getNodeName().equals("Audio")) {
															if (node3.getTextContent() != null && Boolean.parseBoolean(node3.getTextContent())) {
																ll_set_audio.setVisibility(View.VISIBLE);
																tv_set_audio_line.setVisibility(View.VISIBLE);
															} else {
																ll_set_audio.setVisibility(View.GONE);
																tv_set_audio_line.setVisibility(View.GONE);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						} else if (flag == 4) {
							// A SystemTime element is parsed by handlerViewTime, reformatted by
							// convertTimeObject, and shown with the zone name stored earlier from
							// the device-time reply.
							for (int i = 0; i < nodes.getLength(); i++) {
								Node node = nodes.item(i);
								if ("SystemTime".equals(node.getNodeName())) {
									String time = node.getTextContent();
									// 设置当前时间
						            time = convertTimeObject(handlerViewTime(time));
						            tv_set_time.setText(time+" (" + detailVO.getDevTime()+")");
								}
							}
						}
					}
				} else {
					MyLog.e(TAG, "get audio set failed,http=" + http);
				}
			}
		}
	};


	/**
	 * Joins the parsed fields as year-month-day hour:minute:second; the year is appended as is and
	 * every other field is padded to two digits by formatDate.
	 */
	private String convertTimeObject(DateTimeVO time) {
		return new StringBuffer().append(time.getYear()).append("-").append(formatDate(time.getMonth())).append("-").append(formatDate(time.getDay()))
				.append(" ").append(formatDate(time.getHour())).append(":").append(formatDate(time.getMinute())).append(":").append(formatDate(time.getSecond()))
				.toString();
	}

	/**
	 * Pads values below 10 with a leading zero: 7 becomes "07", 12 stays "12".
	 */
	private String formatDate(int num) {
		return num > 9 ? String.valueOf(num) : "0" + num;
	}

	/**
	 * 转换时间
	 * 
	 * @param time
	 */
	private DateTimeVO handlerViewTime(String time) {
		// Reads fixed positions of a compact timestamp: chars 0-3 year, 4-5 month, 6-7 day, char 8
		// skipped as a separator, 9-10 hour, 11-12 minute, 13-14 second; a shorter or non-numeric
		// string is caught, logged, and the object is returned with the fields set before the
		// failure.
		DateTimeVO timeVO = new DateTimeVO();
		try {
			timeVO.setYear(Integer.parseInt(time.substring(0, 4)));
			timeVO.setMonth(Integer.parseInt(time.substring(4, 6)));
			timeVO.setDay(Integer.parseInt(time.substring(6, 8)));
			timeVO.setHour(Integer.parseInt(time.substring(9, 11)));
			timeVO.setMinute(Integer.parseInt(time.substring(11, 13)));
			timeVO.setSecond(Integer.parseInt(time.substring(13, 15)));
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
		}
		return timeVO;
	}

	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler() {
		// Messages other than 1000 show the device-timeout toast; Runnables posted to this
		// handler, like initData's timer, run directly and never reach handleMessage.
		public void handleMessage(Message msg) { // 处理消息
			switch (msg.what) { // 获取消息
			case 1000:

				new Handler().post(new Runnable() {

					@Override
					public void run() {

					}
				});
				break;
			default:
				Toast.makeShort(mcontext, getString(R.string.device_timeout));
				break;
			}
		}
	};

	/**
	 * Hides every row a shared device may not use; initView calls it after showIPC/showNVRorDVR so
	 * it overrides them, and may then reopen the motion row.
	 */
	private void hideOperate() {
		ll_set_network.setVisibility(View.GONE);
		tv_set_network_line.setVisibility(View.GONE);
		ll_set_mirror.setVisibility(View.GONE);
		tv_set_mirror_line.setVisibility(View.GONE);
		ll_set_video.setVisibility(View.GONE);
		tv_set_video_line.setVisibility(View.GONE);
		ll_set_email.setVisibility(View.GONE);
		tv_set_email_line.setVisibility(View.GONE);
		
		ll_device_upgrade.setVisibility(View.GONE);
		tv_device_upgrade_line.setVisibility(View.GONE);
		ll_set_ircut.setVisibility(View.GONE);
		tv_set_ircut_line.setVisibility(View.GONE);
		ll_set_sdcard.setVisibility(View.GONE);
		tv_set_sdcard_line.setVisibility(View.GONE);
		ll_set_reboot_reset.setVisibility(View.GONE);
		tv_set_reboot_reset_line.setVisibility(View.GONE);
		ll_set_motion.setVisibility(View.GONE);
		tv_set_motion_line.setVisibility(View.GONE);
		ll_set_osd.setVisibility(View.GONE);
		tv_set_osd_line.setVisibility(View.GONE);
		ll_set_codec_cfg.setVisibility(View.GONE);
		tv_set_codec_cfg_line.setVisibility(View.GONE);
		ll_set_alarm_sound.setVisibility(View.GONE);
		tv_set_alarm_audio_line.setVisibility(View.GONE);
		ll_set_audio.setVisibility(View.GONE);// 音频输出设置
		tv_set_audio_line.setVisibility(View.GONE);
	}


	/**
	 * Makes this activity the click listener of every given view, so onClick handles all rows by
	 * view id.
	 */
	private void initClickOperate(View... views) {
		for (View view : views)
			view.setOnClickListener(this);
	}

	private void initData() {
		
		// All three image areas start hidden and exactly one is shown: the 3D image for channel
		// type "Q", four channel thumbnails (0-3) for multi-channel or "wifikit" devices, else a
		// single placeholder picked by device type.
		iv_device_image.setVisibility(View.GONE);
		iv_device_img_3d.setVisibility(View.GONE);
		ll_more_camera.setVisibility(View.GONE);
		
		if(Utils.isChannelType(DID,"Q")){
			iv_device_img_3d.setVisibility(View.VISIBLE);
			iv_device_img_3d.updateImage(DID,"0");
		}else if (deviceVO.getChannelCount() != null && Integer.parseInt(deviceVO.getChannelCount()) > 1 || "wifikit".equals(deviceVO.getDataType())) {// 多通道
			iv_device_img0.updateImage(DID,"0");
			iv_device_img1.updateImage(DID,"1");
			iv_device_img2.updateImage(DID,"2");
			iv_device_img3.updateImage(DID,"3");
			ll_more_camera.setVisibility(View.VISIBLE);
		} else {
			iv_device_image.setVisibility(View.VISIBLE);
			if ("DB".equals(deviceVO.getDevType())) {
				iv_device_image.setImageDrawable(getResources().getDrawable(R.drawable.doorbell_back));
			} else {
				iv_device_image.setImageDrawable(getResources().getDrawable(R.drawable.image_nodevice));
			}
		}
		// Devices with dtype "2" hide the ID line and return here, so no queries, loading dialog
		// or timer are started for them.
		tv_device_id.setVisibility(View.VISIBLE);
		if (!ResponseChecker.isEmpty(deviceVO.getDtype()) && "2".equals(deviceVO.getDtype())) {//分享的设备
			tv_device_id.setVisibility(View.GONE);
			return;
		}

		// Sets progressShow before showing the dialog and sending getDeviceInfo, so a failed
		// network-info reply or the 3-second timer can both find and close it.
		progressShow = true;
		pd = Utils.loading(mcontext, getString(R.string.loading));
		DevicesManage.getInstance().getDeviceInfo(DID);
		
		// The dialog is closed after 3000 ms unless it was already closed; it is not tied to any
		// reply arriving.
		mhandler.postDelayed(new Runnable() {
			public void run() {
				if (progressShow) {
					progressShow = false;
					pd.dismiss();
				}
			}
		}, 3000);
	}


	@SuppressLint("NewApi")
	private void initView() {
		// Binds all views, then sets row visibility in order: device class first, then
		// shared-device limits, then the local-mode share rule, and finally the doorbell
		// overrides, each later step overriding the earlier ones.
		iv_qr_code = (ImageView)findViewById(R.id.iv_qr_code);
		iv_qr_code.setOnClickListener(this);
		tv_device_id =(TextView)findViewById(R.id.tv_device_id);
		tv_device_name =(TextView)findViewById(R.id.tv_device_name);
		
		iv_device_image = (RoundImageView) findViewById(R.id.iv_device_image);
		iv_device_img_3d = (CircleImageView) findViewById(R.id.iv_device_img_3d);
		ll_more_camera= (LinearLayout) findViewById(R.id.ll_more_camera);
		iv_device_img0 = (RoundImageView) findViewById(R.id.iv_device_img0);
		iv_device_img1 = (RoundImageView) findViewById(R.id.iv_device_img1);
		iv_device_img2 = (RoundImageView) findViewById(R.id.iv_device_img2);
		iv_device_img3 = (RoundImageView) findViewById(R.id.iv_device_img3);

		ll_set_time = (LinearLayout) findViewById(R.id.ll_set_time);// 时间设置
		ll_set_security = (LinearLayout) findViewById(R.id.ll_set_security);// 密码设置
		ll_set_network = (LinearLayout) findViewById(R.id.ll_set_network);// 网络配置
		ll_set_mirror = (LinearLayout) findViewById(R.id.ll_set_mirror);// 镜像设置
		ll_set_video = (LinearLayout) findViewById(R.id.ll_set_video);// 录像设置
		ll_set_email = (LinearLayout) findViewById(R.id.ll_set_email);// 主动视频推送邮箱设置
		ll_set_reboot_reset = (LinearLayout) findViewById(R.id.ll_set_reboot_reset);// 重启/恢复出厂设置
		ll_device_upgrade = (LinearLayout) findViewById(R.id.ll_device_upgrade);// 设备升级
		ll_set_ircut = (LinearLayout) findViewById(R.id.ll_set_ircut);// IRCUT设置
		ll_set_sdcard = (LinearLayout) findViewById(R.id.ll_set_sdcard);// SD卡信息
		tv_set_time_line = (TextView) findViewById(R.id.tv_set_time_line);
		tv_set_security_line = (TextView) findViewById(R.id.tv_set_security_line);
		tv_set_network_line = (TextView) findViewById(R.id.tv_set_network_line);
		tv_set_mirror_line = (TextView) findViewById(R.id.tv_set_mirror_line);
		tv_set_video_line = (TextView) findViewById(R.id.tv_set_video_line);
		tv_set_email_line = (TextView) findViewById(R.id.tv_set_email_line);
		tv_set_reboot_reset_line = (TextView) findViewById(R.id.tv_set_reboot_reset_line);
		tv_device_upgrade_line = (TextView) findViewById(R.id.tv_device_upgrade_line);
		tv_set_ircut_line = (TextView) findViewById(R.id.tv_set_ircut_line);
		tv_set_sdcard_line = (TextView) findViewById(R.id.tv_set_sdcard_line);

		ll_set_motion = (LinearLayout) findViewById(R.id.ll_set_motion);
		tv_set_motion_line = (TextView) findViewById(R.id.tv_set_motion_line);

		ll_set_audio = (LinearLayout) findViewById(R.id.ll_set_audio);
		tv_set_audio_line = (TextView) findViewById(R.id.tv_set_audio_line);

		ll_set_alarm_sound = (LinearLayout) findViewById(R.id.ll_set_alarm_sound);
		tv_set_alarm_audio_line = (TextView) findViewById(R.id.tv_set_alarm_audio_line);

		ll_set_human_detection = (LinearLayout) findViewById(R.id.ll_set_human_detection);
		tv_set_human_detection_line = (TextView) findViewById(R.id.tv_set_human_detection_line);
		
		ll_set_device_info = (LinearLayout) findViewById(R.id.ll_set_device_info);
		tv_set_device_info_line = (TextView) findViewById(R.id.tv_set_device_info_line);
		
		ll_set_alarm_capture = (LinearLayout) findViewById(R.id.ll_set_alarm_capture);
		// Alarm capture, OSD, share and oximeter rows start hidden; later steps in this method may
		// show OSD and share again.
		ll_set_alarm_capture.setVisibility(View.GONE);
		ll_set_osd = (LinearLayout) findViewById(R.id.ll_set_osd);
		tv_set_osd_line = (TextView) findViewById(R.id.tv_set_osd_line);
		ll_set_osd.setVisibility(View.GONE);
		tv_set_osd_line.setVisibility(View.GONE);
		ll_set_codec_cfg= (LinearLayout) findViewById(R.id.ll_set_codec_cfg);
		tv_set_codec_cfg_line = (TextView) findViewById(R.id.tv_set_codec_cfg_line);
		
		ll_set_share = (LinearLayout) findViewById(R.id.ll_set_share);
		tv_set_share_line = (TextView) findViewById(R.id.tv_set_share_line);
		ll_set_share.setVisibility(View.GONE);
		tv_set_share_line.setVisibility(View.GONE);
		
		tv_set_alarm = (TextView) findViewById(R.id.tv_set_alarm);

		tv_set_time = (TextView) findViewById(R.id.tv_set_time);// 时间设置
		tv_set_network = (TextView) findViewById(R.id.tv_set_network);// 网络配置
		tv_set_video = (TextView) findViewById(R.id.tv_set_video);// 录像设置
		tv_set_motion = (TextView) findViewById(R.id.tv_set_motion);
		tv_set_sdcard = (TextView) findViewById(R.id.tv_set_sdcard);// SD卡信息
		tv_set_reboot_reset = (TextView) findViewById(R.id.tv_set_reboot_reset);// 重启/恢复出厂设置 tv_set_reboot_reset
		tv_device_upgrade = (TextView) findViewById(R.id.tv_device_upgrade);// 设备升级tv_device_upgrade
		tv_set_mirror = (TextView) findViewById(R.id.tv_set_mirror);// 镜像设置
		tv_set_ircut = (TextView) findViewById(R.id.tv_set_ircut);// IRCUT设置

		ll_oximeter = (LinearLayout) findViewById(R.id.ll_oximeter);
		tv_oximeter_line = (TextView) findViewById(R.id.tv_oximeter_line);
		ll_oximeter.setVisibility(View.GONE);
		tv_oximeter_line.setVisibility(View.GONE);


		// The QR code image sets its own listener earlier; these rows all route to onClick, which
		// opens the detail screen with the row's view id.
		initClickOperate(ll_set_time, ll_set_security, ll_set_network, ll_set_mirror, ll_set_video, ll_set_email, ll_set_reboot_reset,ll_device_upgrade, ll_set_ircut, ll_set_sdcard, ll_set_motion, ll_set_osd,ll_set_codec_cfg,ll_set_share, ll_oximeter,ll_set_audio,ll_set_alarm_sound,ll_set_human_detection,
				ll_set_alarm_capture,ll_set_device_info);

		// More than one channel means a recorder, which only gets the reboot/reset row; otherwise
		// the device is treated as an IPC. A null count counts as IPC.
		if (deviceVO.getChannelCount() != null && Integer.parseInt(deviceVO.getChannelCount()) > 1) {
			// 多通道
			showNVRorDVR();
		} else {
			// IPC
			showIPC();
		}

		if (!ResponseChecker.isEmpty(deviceVO)) {
			// A device with dtype "2" is hidden down to the hideOperate set; the motion row comes
			// back only when Utils.isShareAuth with "3" returns false.
			if (deviceVO.getDtype() != null && "2".equals(deviceVO.getDtype())) {//接收到分享的设备隐藏所有功能
				hideOperate();
				// 没有只读权限
				if (!Utils.isShareAuth(deviceVO.getDtype(), deviceVO.getAuth(), "3")) {
					// 支持MOTION
					ll_set_motion.setVisibility(View.VISIBLE);
					tv_set_motion_line.setVisibility(View.VISIBLE);
				}
			} else {
				ll_set_share.setVisibility(View.VISIBLE);
				tv_set_share_line.setVisibility(View.VISIBLE);
			}
		}
		// With "isLocal" set, the share row is hidden even if the branch above showed it.
		if (session.getBoolean("isLocal", false)){
			ll_set_share.setVisibility(View.GONE);
			tv_set_share_line.setVisibility(View.GONE);
		}
		
		String type = deviceVO.getDevType();
		// Doorbells ("DB") drop recording, audio, alarm sound, human detection, alarm capture,
		// mirror and IRCUT, always show motion and OSD, and the alarm label switches to the
		// subscribe text.
		if (type != null && "DB".equals(type)) {
			ll_set_video.setVisibility(View.GONE);
			ll_set_audio.setVisibility(View.GONE);
			ll_set_alarm_sound.setVisibility(View.GONE);
			tv_set_alarm.setText(getString(R.string.set_subcribe));

			ll_set_motion.setVisibility(View.VISIBLE);
			tv_set_motion_line.setVisibility(View.VISIBLE);
			ll_set_osd.setVisibility(View.VISIBLE);
			tv_set_osd_line.setVisibility(View.VISIBLE);
			ll_set_human_detection.setVisibility(View.GONE);
			tv_set_human_detection_line.setVisibility(View.GONE);
			ll_set_alarm_capture.setVisibility(View.GONE);
			ll_set_mirror.setVisibility(View.GONE);
			ll_set_ircut.setVisibility(View.GONE);
		}
	}

	/*
	 * 设置视图
	 */
	private void setUpView() {
		// The receiver is registered before initData sends getDeviceInfo, so the reply and the
		// chain of queries it starts cannot arrive unheard.
		regFilter();
		// The ID and name are formatted into string resources that take them as arguments.
		String strId = getString(R.string.device_id_info, DID);
		tv_device_id.setText(strId);
		String strName = getString(R.string.device_name_info, deviceVO.getName());
		tv_device_name.setText(strName);
		
		initData();
	}

	/**
	 * IPC
	 */
	private void showIPC() {
		// IPC显示网络配置
		ll_set_network.setVisibility(View.VISIBLE);
		// IPC layout: shows network, mirror, recording, IRCUT, reboot/reset, storage, motion and
		// OSD rows; later steps in initView and replies from the device may hide some again.
		tv_set_network_line.setVisibility(View.VISIBLE);

		ll_set_mirror.setVisibility(View.VISIBLE);
		tv_set_mirror_line.setVisibility(View.VISIBLE);
		
		// IPC显示录像
		ll_set_video.setVisibility(View.VISIBLE);
		tv_set_video_line.setVisibility(View.VISIBLE);
		
		// IPC显示IRCUT
		ll_set_ircut.setVisibility(View.VISIBLE);
		tv_set_ircut_line.setVisibility(View.VISIBLE);
		
		// IPC显示恢复出厂设置
		ll_set_reboot_reset.setVisibility(View.VISIBLE);
		tv_set_reboot_reset_line.setVisibility(View.VISIBLE);
		
		// IPC显示存储
		ll_set_sdcard.setVisibility(View.VISIBLE);
		tv_set_sdcard_line.setVisibility(View.VISIBLE);
		
		// IPC显示动测配置
		ll_set_motion.setVisibility(View.VISIBLE);
		tv_set_motion_line.setVisibility(View.VISIBLE);
		
		// IPC显示osd配置
		ll_set_osd.setVisibility(View.VISIBLE);
		tv_set_osd_line.setVisibility(View.VISIBLE);
	}

	/**
	 * NVRorDVR
	 */
	private void showNVRorDVR() {
		// 恢复出厂设置
		ll_set_reboot_reset.setVisibility(View.VISIBLE);
		// Recorders show only reboot/reset among the rows this class toggles.
		tv_set_reboot_reset_line.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示3D分体机的操作界面
	 */
	private void showSingle3D(){
		//显示网络配置
		ll_set_network.setVisibility(View.VISIBLE);
		tv_set_network_line.setVisibility(View.VISIBLE);
		//显示录像设置
		ll_set_video.setVisibility(View.VISIBLE);
		tv_set_video_line.setVisibility(View.VISIBLE);
		//显示恢复出厂设置
		ll_set_reboot_reset.setVisibility(View.VISIBLE);
		tv_set_reboot_reset_line.setVisibility(View.VISIBLE);
		//显示存储
		ll_set_sdcard.setVisibility(View.VISIBLE);
		tv_set_sdcard_line.setVisibility(View.VISIBLE);
		//显示动测配置
		ll_set_motion.setVisibility(View.VISIBLE);
		tv_set_motion_line.setVisibility(View.VISIBLE);
		//显示恢复出厂设置
		ll_set_reboot_reset.setVisibility(View.VISIBLE);
		tv_set_reboot_reset_line.setVisibility(View.VISIBLE);
		//设备升级
		ll_device_upgrade.setVisibility(View.VISIBLE);
		tv_device_upgrade_line.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Y100/K100
	 */
	private void showY100K100() {
		ll_set_mirror.setVisibility(View.VISIBLE);
		tv_set_mirror_line.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the detail screen passes its data, when present, up to this
		// activity's caller and closes this screen as well.
		if (resultCode == 1) {
			if(data != null){
				setResult(resultCode, data);
			}
			finish();
		} else if (resultCode == 888 && data!=null) {// 动测设置页面返回,刷新动侧设置
			// Result code 888 comes back from motion settings; the row shows on or off from
			// "isMotion" and detailVO stores "true" or "false", unlike the label text the motion
			// broadcast stores.
			boolean isMotion = data.getBooleanExtra("isMotion", false);
			String strMotion = getString(R.string.motion_receive_msg);
			strMotion += ": ";
			strMotion += getString(R.string.off);
			if(isMotion){
				strMotion = getString(R.string.motion_receive_msg);
				strMotion += ": ";
				strMotion += getString(R.string.on);
			}
			tv_set_motion.setText(strMotion);
			detailVO.setAlarmSwitch(String.valueOf(isMotion));
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that Utils.isFastDoubleClick reports as too close together are ignored, so a double
		// tap cannot open two screens or two dialogs.
		if (Utils.isFastDoubleClick()){
			return;
		}

		int id = v.getId();
		if (id== R.id.iv_qr_code) {
			// The QR image encodes only the device ID; the dialog is kept in a field so its own
			// close button can dismiss it.
			Bitmap codeBitmap = QRCodeUtil.createQRCode(DID);
			dialog = Utils.dialog(this, getString(R.string.qrcode), codeBitmap, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else {
			// The receiver is removed before the detail screen opens, so replies to that screen's
			// requests, which use the same broadcast actions, no longer update this screen.
			if(isRegFilter){
				isRegFilter = false;
				unregisterReceiver(receiverCallback);
			}
			// The tapped row's view id goes as "type", and the detail screen picks its page from
			// it; request code 1 pairs with onActivityResult.
			Intent intent = new Intent(DeviceSetActivity.this, DeviceSetFragActivity.class);
			intent.putExtra("type", id);
			intent.putExtra("DID", DID);
			intent.putExtra("name", name);
			intent.putExtra("devType", deviceVO.getDevType());
			startActivityForResult(intent, 1);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitleView and initView look up views, and DID, name
		// and deviceVO must be read before initView and setUpView use them.
		setContentView(R.layout.activity_device_set);
		mcontext = this;
		session = PreferenceManager.getDefaultSharedPreferences(this);
		initTitleView();
		tv_page_title.setText(getString(R.string.device_set));


		Intent i = getIntent();
		DID = i.getStringExtra("DID");
		name = i.getStringExtra("name");
		deviceVO = (DeviceVO) i.getSerializableExtra("deviceVO");
		
		// detailVO starts from the ID and name and is filled in by later replies.
		detailVO = new DeviceDetailVO(DID, name);
		
		initView();
		setUpView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mhandler.removeCallbacksAndMessages(null);
		if (progressShow) {
			progressShow = false;
			pd.dismiss();
		}
		// Unregisters only if the receiver is still registered; a row click may have already
		// removed it.
		if (isRegFilter) {
			isRegFilter = false;
			unregisterReceiver(receiverCallback);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void regFilter() {
		// The flag is set before registering so onClick and onDestroy know to unregister.
		isRegFilter = true;
		// Lists every reply action the receiver's branches handle; an action missing here never
		// reaches onReceive.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.RET_DEVICECAP"); // 获取Hardcap信息
		filter.addAction("com.welteren.gcd10000.RET_DEVICEINFO"); // 设备信息
		filter.addAction("com.welteren.gcd10000.RET_GET_NETWORK_INFO"); // 网络配置
		filter.addAction("com.welteren.gcd10000.RET_GET_NETCFG");
		filter.addAction("com.welteren.gcd10000.RET_GET_DEVICETIME"); // 设备时间
		filter.addAction("com.welteren.gcd10000.RET_GET_RECORD_SCHEDULE"); // 录像
		filter.addAction("com.welteren.gcd10000.RET_GET_MOTION");
		filter.addAction("com.welteren.gcd10000.RET_GET_SDCARD_INFO");
		filter.addAction("com.welteren.gcd10000.RET_GET_VENC_PROMPT"); // 声光报警
		filter.addAction("com.welteren.gcd10000.RET_GET_MIRROR_MODE");
		filter.addAction("com.welteren.gcd10000.RET_GET_IRCUT_SETTING");
		filter.addAction("com.welteren.gcd10000.RET_RESUME_FACTORY");// 恢复出厂设置
		filter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
		// From API 33 the registration takes an export flag; RECEIVER_NOT_EXPORTED limits delivery
		// to broadcasts from this app, and older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mcontext.registerReceiver(receiverCallback, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mcontext.registerReceiver(receiverCallback, filter);
		}
	}
}
