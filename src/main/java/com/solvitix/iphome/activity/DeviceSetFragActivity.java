/*
 * Hosts a single device-settings screen picked by the caller. onCreate reads the "type" id, device
 * DID, name and devType from the starting intent. initView then compares that id against a fixed
 * set of settings ids and adds the matching fragment to the container, handing it a Bundle with
 * DID, name and the id. For the video and alarm entries, the device's channel type or devType
 * chooses between two fragments. A result of 1 coming back to this activity closes it and passes
 * the same result code up to whoever started it.
 */
package com.solvitix.iphome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.solvitix.iphome.R;
import com.solvitix.iphome.fragment.device.AlarmCaptureSetFragment;
import com.solvitix.iphome.fragment.device.AlarmConfigSetFragment;
import com.solvitix.iphome.fragment.device.AlarmSetFragment;
import com.solvitix.iphome.fragment.device.AudioSetFragment;
import com.solvitix.iphome.fragment.device.CodecCfgSetFragment;
import com.solvitix.iphome.fragment.device.DeviceInfoSetFragment;
import com.solvitix.iphome.fragment.device.DoorbellSetFragment;
import com.solvitix.iphome.fragment.device.EmailSetFragment;
import com.solvitix.iphome.fragment.device.FirmwareUpgradeFragment;
import com.solvitix.iphome.fragment.device.IRCutSetFragment;
import com.solvitix.iphome.fragment.device.MirrorSetFragment;
import com.solvitix.iphome.fragment.device.OSDSetFragment;
import com.solvitix.iphome.fragment.device.PeopleDetectSetFragment;
import com.solvitix.iphome.fragment.device.RebootResetSetFragment;
import com.solvitix.iphome.fragment.device.Record3DSetFragment;
import com.solvitix.iphome.fragment.device.RecordSetFragment;
import com.solvitix.iphome.fragment.device.SDCardSetFragment;
import com.solvitix.iphome.fragment.device.SecuritySetFragment;
import com.solvitix.iphome.fragment.device.ShareSetFragment;
import com.solvitix.iphome.fragment.device.TimeSetFragment;
import com.solvitix.iphome.fragment.device.WifiSetFragment;
import com.solvitix.iphome.utils.Utils;

public class DeviceSetFragActivity extends FragmentActivity {

	/**
	 * Id of the settings entry the user picked, read from the "type" extra (0 when absent), and
	 * the value the fragment chain in initView branches on.
	 */
	private int operateType;
	private String DID;
	private String name;
	/**
	 * Only used to choose between fragment variants here; unlike DID, name and operateType, it is
	 * not put into the fragments' Bundle.
	 */
	private String devType;

	/**
	 * Adds exactly one fragment for the first matching branch; an id that matches no branch leaves
	 * the container empty. Each fragment is tagged with a string resource so it can be found in
	 * the fragment manager later.
	 */
	private void initView() {
		// One shared argument Bundle is built up front and attached to whichever fragment is
		// created, so each settings fragment reads the same three keys.
		Bundle bund = new Bundle();
		bund.putString("DID", DID);
		bund.putString("name", name);
		bund.putInt("operateType", operateType);
		// 时间设置 初始化时间设置fragment
		if (operateType == R.id.ll_set_time) {
			TimeSetFragment frag = new TimeSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_time)).show(frag)
					.commit();
		}
		// 安全管理
		else if (operateType == R.id.ll_set_security) {
			SecuritySetFragment frag = new SecuritySetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_security)).show(frag)
					.commit();
		}
		// 分享设备
		else if (operateType == R.id.ll_set_share || operateType == R.id.iv_device_share) {
			ShareSetFragment frag = new ShareSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_share)).show(frag)
					.commit();
		}
		// 镜像翻转
		else if (operateType == R.id.ll_set_mirror) {
			MirrorSetFragment frag = new MirrorSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_mirror)).show(frag).commit();
		}
		// 设备联网设置
		else if (operateType == R.id.ll_set_network) {
			WifiSetFragment frag = new WifiSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.menu_wifi_config))
					.show(frag).commit();
		}
		// 电子邮件
		else if (operateType == R.id.ll_set_email) {
			EmailSetFragment frag = new EmailSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_email)).show(frag).commit();
		}
		// 录像参数
		else if (operateType == R.id.ll_set_video) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// Devices whose DID passes the "Q" channel-type check, or whose devType is "K100", get
			// Record3DSetFragment; every other device gets RecordSetFragment. Both are tagged with
			// the same set_video title.
			if (Utils.isChannelType(DID, "Q") || "K100".equals(devType)) {
				Record3DSetFragment frag = new Record3DSetFragment();
				frag.setArguments(bund);
				transaction.add(R.id.rl_frag_container, frag, getString(R.string.set_video)).show(frag)
						.commit();
			} else {
				RecordSetFragment frag = new RecordSetFragment();
				frag.setArguments(bund);
				transaction.add(R.id.rl_frag_container, frag, getString(R.string.set_video)).show(frag)
						.commit();
			}
		}
		// 报警查看
		else if (operateType == R.id.ll_set_motion) {
			// 门铃参数
			if (devType != null) {
				if ("DB".equals(devType)) {
					DoorbellSetFragment frag = new DoorbellSetFragment();
					frag.setArguments(bund);
					getSupportFragmentManager().beginTransaction()
							.add(R.id.rl_frag_container, frag, getString(R.string.set_subcribe))
							.show(frag).commit();
					// Returning here stops the alarm fragment below from also being added on top
					// of the doorbell fragment.
					return;
				}
			}
			// Reached for any devType other than "DB", including null.
			AlarmSetFragment frag = new AlarmSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_motion)).show(frag).commit();
		}
		// 声音设置
		else if (operateType == R.id.ll_set_audio) {
			AudioSetFragment frag = new AudioSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_audio)).show(frag).commit();
		}
		// 报警电子音
		else if (operateType == R.id.ll_set_alarm_sound) {
			AlarmConfigSetFragment frag = new AlarmConfigSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_alarm_sound)).show(frag)
					.commit();
		}
		// 人体侦测
		else if (operateType == R.id.ll_set_human_detection) {
			PeopleDetectSetFragment frag = new PeopleDetectSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_human_detection)).show(frag)
					.commit();
		}
		// 红外设置
		else if (operateType == R.id.ll_set_ircut) {
			IRCutSetFragment frag = new IRCutSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_ircut)).show(frag).commit();
		}
		// SD卡
		else if (operateType == R.id.ll_set_sdcard) {
			SDCardSetFragment frag = new SDCardSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_sdcard)).show(frag).commit();
		}
		// 重启和重置管理
		else if (operateType == R.id.ll_set_reboot_reset) {
			RebootResetSetFragment frag = new RebootResetSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_reboot_and_reset)).show(frag)
					.commit();
		}
		// 水印设置
		else if (operateType == R.id.ll_set_osd) {
			OSDSetFragment frag = new OSDSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_osd)).show(frag).commit();
		}
		// 视频编码设置
		else if (operateType == R.id.ll_set_codec_cfg) {
			CodecCfgSetFragment frag = new CodecCfgSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_codec_cfg)).show(frag).commit();
		}
		// 设备升级
		else if (operateType == R.id.ll_device_upgrade) {
			FirmwareUpgradeFragment frag = new FirmwareUpgradeFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.menu_wifi_config))
					.show(frag).commit();
		}
		else if(operateType == R.id.ll_set_alarm_capture){
			AlarmCaptureSetFragment frag = new AlarmCaptureSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_alarm_capture)).show(frag).commit();
		}
		else if(operateType == R.id.ll_set_device_info){
			DeviceInfoSetFragment frag = new DeviceInfoSetFragment();
			frag.setArguments(bund);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_frag_container, frag, getString(R.string.set_device_info)).show(frag).commit();
		}

	}

	/**
	 * Results of requests started from this activity arrive here. A resultCode of 1 with non-null
	 * data closes this screen and reports 1 to its own caller, so a success deeper in the flow
	 * closes the whole settings chain. Any other result leaves the screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1 && data != null) {
			setResult(1);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_set_frag);
		Intent intent = getIntent();
		operateType = intent.getIntExtra("type", 0);
		DID = intent.getStringExtra("DID");
		name = intent.getStringExtra("name");
		devType = intent.getStringExtra("devType");
		// After recreation the fragment manager restores the fragment already added, so calling
		// initView again would stack a second copy in the container.
		if (savedInstanceState == null) {
			initView();
		}
	}

}
