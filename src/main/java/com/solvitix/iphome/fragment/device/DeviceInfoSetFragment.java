/*
 * Shows one device's model, firmware version and the network settings of its active net card, and
 * reports the result of a factory reset. The data comes back asynchronously as broadcasts from
 * DevicesManage. setUpView registers receiverCallback, reads the DID argument, shows a progress
 * dialog and starts a one-second timer that sends the first requests. Replies chain in order:
 * device info asks for netcard info, which picks wired or wireless and asks for netcfg, which
 * fills the views. The timer closes the activity unless a matching device-info reply cancels it
 * first, and progressShow tells the receiver and the timer whether the dialog still needs
 * dismissing.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.entity.NetworkVO;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressLint("InflateParams")
public class DeviceInfoSetFragment extends BaseFragment implements View.OnClickListener {

	private DeviceVO deviceVO;

	private Context mcontext;
	private static final String TAG = "DeviceInfoSetFragment";
	boolean isRegFilter = false;
	private SharedPreferences session;
	private Timer timeoutOperate;
	private String DID;

	private boolean progressShow = false;
	private ProgressDialog pd;
	// true: show the wired card's config, false: show the wireless card's config
	private boolean isDeviceType = true;
	private TextView tv_device_name;
	private TextView tv_device_model;
	private TextView tv_device_ip;
	private TextView tv_device_mac;
	private TextView tv_device_type;
	private TextView tv_device_netmask;
	private TextView tv_device_gw;
	private TextView tv_device_dns;
	private TextView tv_device_version;

	@SuppressLint("ResourceAsColor")
	BroadcastReceiver receiverCallback = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Any broadcast this receiver gets dismisses the dialog first, including one for
			// another device or an action that no branch handles.
			if (progressShow) {
				progressShow = false;
				pd.dismiss();
			}

			String action = intent.getAction();

			if ("com.welteren.gcd10000.RET_DEVICEINFO".equals(action)) {

				String RET_DID = intent.getStringExtra("DID");

				// Replies for other devices are ignored, so they neither cancel the timeout nor
				// fill the views.
				if (!DID.equals(RET_DID))
					return;

				// Cancelling here stops the countdown in loadingOperate from finishing the
				// activity.
				if (timeoutOperate != null) {
					timeoutOperate.cancel();
				}

				String model = intent.getStringExtra("model");
				String version = intent.getStringExtra("version");

				tv_device_model.setText(model);
				// Newlines are stripped so the version shows on one line, e.g. "V2.1\n" becomes
				// "V2.1".
				if (!ResponseChecker.isEmpty(version) && version.contains("\n")) {
					version = version.replaceAll("\n", "");
				}
				tv_device_version.setText(version);

				DevicesManage.getInstance().getNetcardInfo(DID);

			} else if ("com.welteren.gcd10000.RET_GET_NETWORK_INFO".equals(action)) {

				String result = intent.getStringExtra("result");

				if (!"ok".equals(result)) {

					if (progressShow) {
						progressShow = false;
						pd.dismiss();
					}
					Utils.errorMessage(mcontext, result);
					return;
				}
				String netcardType = intent.getStringExtra("netcardType");

				// "wired1" or "wired2" selects the wired card and "wifi" the wireless one; any
				// other value keeps the current choice, which starts as wired.
				if ("wired1".equals(netcardType) || "wired2".equals(netcardType))
					isDeviceType = true;
				else if ("wifi".equals(netcardType))
					isDeviceType = false;

				DevicesManage.getInstance().getNetcfg(DID);

			} else if ("com.welteren.gcd10000.RET_GET_NETCFG".equals(action)) {

				String result = intent.getStringExtra("result");

				if (!"ok".equals(result)) {
					Utils.errorMessage(mcontext, result);
					return;
				}

				ArrayList<NetworkVO> netwoks = (ArrayList<NetworkVO>) intent.getSerializableExtra("network");

				// Entries with no MAC, or of the other card kind, are skipped; if several entries
				// remain, each one overwrites the views, so the last one is what shows.
				for (NetworkVO network : netwoks) {

					String type = network.getType();
					String ip = network.getIp();
					String mac = network.getMac();

					if (mac == null || mac.length() <= 0)
						continue;

					if (!isDeviceType) {
						if (!"wireless".equals(type))
							continue;
					} else {
						if ("wireless".equals(type))
							continue;
					}

					String gw = network.getGw();
					String dns1 = network.getDns1();
					String dns2 = network.getDns2();
					String netmask = network.getNetmask();

					String ip_dns = dns1 + "," + dns2;

					tv_device_ip.setText(ip);
					tv_device_mac.setText(mac);
					tv_device_dns.setText(ip_dns);
					tv_device_gw.setText(gw);
					tv_device_netmask.setText(netmask);

					// The label defaults to wired and switches only for "wireless", matching the
					// filter above.
					String network_type = mcontext.getString(R.string.network_type_wire);

					if ("wireless".equals(type))
						network_type = mcontext.getString(R.string.network_type_wireless);

					tv_device_type.setText(network_type);

				}

			} else if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(action)) {// 恢复出厂设置

				String result = intent.getStringExtra("result");
				String http = intent.getStringExtra("http");

				if (!result.equals("ok")) {
					MyLog.e(TAG, "get audio set failed,http=" + http);
					return;
				}

				MyLog.e(TAG, "http=" + http);

				String filter_http = null;

				int returnType = 0;

				// The text before the root element is cut off so that parsing starts at the tag; a
				// Color root gives type 1 and a ResponseStatus root gives type 2.
				if (http.contains("<Color ") || http.contains("<Color>")) {
					filter_http = http.substring(http.indexOf("<Color"), http.length());
					returnType = 1;
				} else if (http.contains("<ResponseStatus ") || http.contains("<ResponseStatus>")) {
					filter_http = http.substring(http.indexOf("<ResponseStatus"), http.length());
					returnType = 2;
				}

				if (returnType == 0)
					return;

				NodeList node_list = Utils.getNodeList(filter_http);

				if (node_list == null)
					return;

				// Only a ResponseStatus reply produces a message; a Color reply is parsed and then
				// left unused.
				if (2 == returnType) {

					// Starting at "-1" makes a reply without a statusCode count as a failure; only
					// "0" counts as success.
					String statusCode = "-1";

					for (int i = 0; i < node_list.getLength(); i++) {

						Node node = node_list.item(i);

						String nodeName = node.getNodeName();

						if (nodeName.equals("statusCode")) {
							statusCode = node.getFirstChild().getNodeValue();
						}

					}

					if (!"0".equals(statusCode))
						Toast.makeShort(mcontext, getString(R.string.resume_factory_failed));
					else
						Toast.makeShort(mcontext, getString(R.string.resume_factory_success));

				}

			}
		}
	};

	/**
	 * Countdown in timer ticks, one per second; it starts at 10.
	 */
	private int longestLoading = 10;

	private void loadingOperate() {

		timeoutOperate = new Timer("get_device_info_timeout_operate");

		timeoutOperate.schedule(new TimerTask() {

			@Override
			public void run() {

				// The post-decrement makes the check true only on the first tick (10 becomes 9),
				// so the requests are sent once; the ninth tick after that takes it from 1 to 0,
				// about 9 seconds in.
				if (longestLoading-- == 10) {
					DevicesManage.getInstance().getDeviceInfo(DID);
					DevicesManage.getInstance().getNetcfg(DID);
				}

				if (longestLoading == 0) {

					if (progressShow) {
						progressShow = false;
						pd.dismiss();
					}

					// Resetting to 10 and cancelling before finish leaves the counter ready and
					// stops further ticks.
					longestLoading = 10;
					timeoutOperate.cancel();
					getActivity().finish();
				}

			}
		}, 0, 1000);

	}

	@Override
	protected void initView() {
		// The same context is used to register the receiver and to unregister it in onDestroy.
		mcontext = getActivity();

		session = PreferenceManager.getDefaultSharedPreferences(mcontext);

		hideRightOperate();
		tv_page_title.setText(getString(R.string.device_info));

		tv_device_model = (TextView) getView().findViewById(R.id.tv_device_model);
		tv_device_version = (TextView) getView().findViewById(R.id.tv_device_version);
		tv_device_ip = (TextView) getView().findViewById(R.id.tv_device_ip);
		tv_device_mac = (TextView) getView().findViewById(R.id.tv_device_mac);
		tv_device_name = (TextView) getView().findViewById(R.id.tv_device_name);
		tv_device_model = (TextView) getView().findViewById(R.id.tv_device_model);
		tv_device_type = (TextView) getView().findViewById(R.id.tv_device_type);
		tv_device_netmask = (TextView) getView().findViewById(R.id.tv_device_netmask);
		tv_device_gw = (TextView) getView().findViewById(R.id.tv_device_gw);
		tv_device_dns = (TextView) getView().findViewById(R.id.tv_device_dns);
	}

	@Override
	public void onClick(View v) {

		// Taps that come too fast are dropped; the switch has no cases yet, so a click does
		// nothing more.
		if (Utils.isFastDoubleClick())
			return;

		switch (v.getId()) {

		default:
			break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_set_device_info, container, false);
		return view;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		if (timeoutOperate != null) {
			timeoutOperate.cancel();
		}
		// This undoes the registration made in setUpView through regFilter.
		mcontext.unregisterReceiver(receiverCallback);
	}

	public void regFilter() {

		isRegFilter = true;

		IntentFilter itfilter = new IntentFilter();

		itfilter.addAction("com.welteren.gcd10000.RET_DEVICEINFO");
		itfilter.addAction("com.welteren.gcd10000.RET_GET_NETWORK_INFO");
		itfilter.addAction("com.welteren.gcd10000.RET_GET_NETCFG");                // 网络配置（拿当前网卡查询的网络配置）

		itfilter.addAction("com.welteren.gcd10000.RET_GET_VENC_PROMPT");
		itfilter.addAction("com.welteren.gcd10000.RET_SET_VENC_PROMPT");
		itfilter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");// 恢复出厂设置

		// Only these actions reach receiverCallback; the two VENC_PROMPT actions match no branch,
		// so they only dismiss the dialog.
		PublicFunction.registerNotExported(mcontext, receiverCallback, itfilter);
	}

	@Override
	protected void setUpView() {
		// The receiver is registered before loadingOperate sends any request, so early replies are
		// still caught.
		regFilter();
		Bundle arg = getArguments();

		// The arguments must carry "DID"; it picks the device and is matched against every reply.
		DID = arg.getString("DID");

		deviceVO = FList.getInstance().getDeviceVOById(DID);

		tv_device_name.setText(deviceVO.getName());

		// The flag is set before the dialog exists so the receiver and the timer know there is a
		// dialog to dismiss.
		progressShow = true;
		pd = Utils.loading(mcontext, getString(R.string.loading));

		loadingOperate();
	}
}
