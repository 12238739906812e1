/*
 * A fragment that shows and edits a device's audio stream settings: input method, codec text, and
 * input and output volume. setUpView registers receiverCallback, fills the spinner with two input
 * methods and sends a GET for /Streams/AudioStream through cmd902. Replies come back as
 * broadcasts: an AudioStream body fills the controls, and a ResponseStatus body ends a save. The
 * OK button shows a progress dialog and PUTs the current values as XML. setUpView uses mcontext
 * and DID, which initView sets, so initView has to run first.
 */
package com.solvitix.iphome.fragment.device;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.ItemVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AudioSetFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private static final String TAG = AudioSetFragment.class.getSimpleName();

	Spinner s_type_value;
	TextView tv_format_value;
	TextView tv_input_volume;
	TextView tv_output_volume;
	SeekBar sb_input_volume;
	SeekBar sb_output_volume;
	Button btn_ok;

	/**
	 * Built in setUpView; the receiver reads it to match the device's AudioInMethod against the
	 * spinner entries.
	 */
	private ItemSpinnerAdapter mySpinnerAdapter ;
	private Activity mcontext;
	/**
	 * Set by regFilter so that onDestroy unregisters receiverCallback only if it was registered.
	 */
	private boolean isRegFilter = false;
	private DeviceVO vo = null;
	private String DID;
	/**
	 * Each ItemVO pairs a device value (name) with a localized label (value); the name is sent and
	 * matched, and the label is shown.
	 */
	List<ItemVO> itemList = new ArrayList<ItemVO>();
	ProgressDialog pd;
	/**
	 * True only while the save dialog is open; the ResponseStatus branch checks it before
	 * dismissing pd.
	 */
	boolean progressShow = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_set_audio, container, false);
	}

	/**
	 * Reads the four controls, wraps them in an AudioStream XML body and sends it with a PUT
	 * header through cmd902; the answer arrives later in receiverCallback. For example, microphone
	 * with sliders at 50 and 80 gives AudioInMethod microphone, AudioInVolume 50 and
	 * AudioOutVolume 80.
	 */
	private void setAudio () {
		// Uses the item's name (e.g. "microphone"), not the translated label the spinner shows.
		String s_type_value_text = ((ItemVO)s_type_value.getSelectedItem()).getName();
		// The codec has no editor here, so whatever the receiver last put in this view is sent
		// back unchanged.
		String tv_format_value_text = tv_format_value.getText().toString();
		int input_value = sb_input_volume.getProgress();
		int output_value = sb_output_volume.getProgress();

		StringBuffer param_xml = new StringBuffer();
		param_xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		param_xml.append("<AudioStream Version=\"1.0\">\n");
		param_xml.append("  <AudioInMethod>").append(s_type_value_text).append("</AudioInMethod>\n");
		param_xml.append("  <AudioInCodec>").append(tv_format_value_text).append("</AudioInCodec>\n");
		param_xml.append("  <AudioInVolume>").append(input_value).append("</AudioInVolume>\n");
		param_xml.append("  <AudioOutVolume>").append(output_value).append("</AudioOutVolume>\n");
		param_xml.append("</AudioStream>\n");
		MyLog.e(TAG,"param xml="+param_xml.toString());
		// The header and the XML body are joined into one string for cmd902.
		String http_header = "PUT /Streams/AudioStream \r \n \r \n";
		DevicesManage.getInstance().cmd902(DID, http_header+param_xml.toString(), "");
	}

	@Override
	protected void initView() {
		mcontext = getActivity();
		hideRightOperate();
		tv_page_title.setText(getString(R.string.set_audio));
		s_type_value = (Spinner) getView().findViewById(R.id.s_type_value);
		tv_format_value = (TextView) getView().findViewById(R.id.tv_format_value);
		tv_input_volume = (TextView) getView().findViewById(R.id.tv_input_volume);
		tv_output_volume = (TextView) getView().findViewById(R.id.tv_output_volume);
		sb_input_volume = (SeekBar) getView().findViewById(R.id.sb_input_volume);
		sb_output_volume = (SeekBar) getView().findViewById(R.id.sb_output_volume);
		btn_ok = (Button) getView().findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		sb_input_volume.setOnSeekBarChangeListener(this);
		sb_output_volume.setOnSeekBarChangeListener(this);

		Bundle bundle = getArguments();
		// The caller must pass the device id under the key "DID"; every request goes to that
		// device.
		DID = bundle.getString("DID");
		vo = FList.getInstance().getDeviceVOById(DID);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				// Set before the dialog exists so that a ResponseStatus reply knows pd is there to
				// dismiss.
				progressShow = true;
				pd = Utils.loading(mcontext, getString(R.string.loading));
				setAudio();
				break;

			default:
				break;
		}
	}

	/**
	 * Mirrors the slider position into its label, both when the user drags it and when the
	 * receiver calls setProgress.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId() == R.id.sb_input_volume) {
			tv_input_volume.setText(String.valueOf(progress));
		} else if (seekBar.getId() == R.id.sb_output_volume) {
			tv_output_volume.setText(String.valueOf(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * GET and PUT replies share one broadcast action, so the body content decides the branch: an
	 * AudioStream element means loaded settings, and a ResponseStatus element means the result of
	 * a save.
	 */
	BroadcastReceiver receiverCallback = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(action)) {
				String result = intent.getStringExtra("result");
				String http = intent.getStringExtra("http");
				// Any result other than "ok" is only logged, and the broadcast is dropped.
				if (!result.equals("ok")) {
					MyLog.e(TAG, "get audio set failed,http=" + http);
					return;
				}
				MyLog.e(TAG,"http="+http);
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				Document doc = null;
				if (http.contains("<AudioStream")) {//获取音频设置
					// Cuts off everything before the root tag, such as the HTTP status line and
					// headers, so the parser sees only XML.
					http = http.substring(http.indexOf("<AudioStream"), http.length());
					try {
						DocumentBuilder db = dbf.newDocumentBuilder();
						// 获取参数Item
						doc = db.parse(new ByteArrayInputStream(http.getBytes("UTF-8")));
					} catch (Exception e) {
						MyLog.e(TAG, e.getMessage(), e);
						return;
					}
					// 遍历参数填入
					Element rootE = doc.getDocumentElement();
					// Child nodes also include whitespace text nodes; matching by name skips them,
					// and any element that is missing leaves its string empty.
					NodeList childNode = rootE.getChildNodes();
					String AudioInMethod = "";
					String AudioInCodec = "";
					String AudioInVolume = "";
					String AudioOutVolume = "";
					for (int i = 0; i < childNode.getLength(); i++) {
						Node node = childNode.item(i);
						if (node.getNodeName().equals("AudioInMethod")) {
							AudioInMethod = node.getTextContent();
						} else if (node.getNodeName().equals("AudioInCodec")) {
							AudioInCodec = node.getTextContent();
						} else if (node.getNodeName().equals("AudioInVolume")) {
							AudioInVolume = node.getTextContent();
						} else if (node.getNodeName().equals("AudioOutVolume")) {
							AudioOutVolume = node.getTextContent();
						}
					}
					// Selects the first entry whose name equals the device value; if nothing
					// matches, the selection stays as it was.
					int amount = mySpinnerAdapter.getCount();
					for(int i = 0;i < amount;i++){
						if(AudioInMethod.equals(mySpinnerAdapter.getItem(i).getName())){
							s_type_value.setSelection(i, true);
							break;
						}
					}

					tv_format_value.setText(AudioInCodec);
					// Empty volumes skip setProgress, so the slider keeps its position.
					if (!AudioInVolume.isEmpty()) {
						sb_input_volume.setProgress(Integer.parseInt(AudioInVolume));
					}
					if (!AudioOutVolume.isEmpty()) {
						sb_output_volume.setProgress(Integer.parseInt(AudioOutVolume));
					}
					// Runs after setProgress, so the labels end with the device's raw text, even
					// when that text is empty.
					tv_input_volume.setText(AudioInVolume);
					tv_output_volume.setText(AudioOutVolume);
				} else if (http.contains("<ResponseStatus")) {
					// The dialog closes before parsing, so it also closes when parsing fails.
					if (progressShow) {
						progressShow = false;
						pd.dismiss();
					}
					http = http.substring(http.indexOf("<ResponseStatus"), http.length());
					try {
						DocumentBuilder db = dbf.newDocumentBuilder();
						// 获取参数Item
						doc = db.parse(new ByteArrayInputStream(http.getBytes("UTF-8")));
					} catch (Exception e) {
						MyLog.e(TAG, e.getMessage(), e);
						Toast.makeShort(mcontext, getString(R.string.setting_save_failed));
						return;
					}
					// 遍历参数填入
					Element rootE = doc.getDocumentElement();
					NodeList childNode = rootE.getChildNodes();
					// The default of "-1" means a reply without statusCode counts as failure; only
					// "0" counts as success.
					String statusCode = "-1";
					for (int i = 0; i < childNode.getLength(); i++) {
						Node node = childNode.item(i);
						if (node.getNodeName().equals("statusCode")) {
							statusCode = node.getFirstChild().getNodeValue();
						}
					}
					if (!"0".equals(statusCode)) {
						Toast.makeShort(mcontext, getString(R.string.setting_save_failed));
					} else {
						Toast.makeShort(mcontext, getString(R.string.save_success));
						// On success the host activity closes, and the user leaves the settings
						// screen.
						mcontext.finish();
					}
				}
			}
		}
	};

	/**
	 * Called from setUpView before the GET is sent, so the receiver is in place when the reply
	 * arrives.
	 */
	public void regFilter() {
		isRegFilter = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
		PublicFunction.registerNotExported(mcontext, receiverCallback, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isRegFilter) {
			// getActivity is the same activity that regFilter registered on through mcontext in
			// initView.
			getActivity().unregisterReceiver(receiverCallback);
		}
	}

	@Override
	protected void setUpView() {
		regFilter();

		// The first argument is the protocol value sent as AudioInMethod; the second is the label
		// shown in the spinner.
		itemList.add(new ItemVO("microphone", mcontext.getString(R.string.audio_microphone)));
		itemList.add(new ItemVO("line-in", mcontext.getString(R.string.audio_line_in)));
		mySpinnerAdapter = new ItemSpinnerAdapter(mcontext, itemList);
		s_type_value.setAdapter(mySpinnerAdapter);
		// The reply is handled by the AudioStream branch of receiverCallback, which fills the
		// controls.
		DevicesManage.getInstance().cmd902(DID, "GET /Streams/AudioStream HTTP/1.0","");
	}

	/**
	 * Both views inflate a fresh spinner_item on each call, ignore convertView, and show the
	 * item's label.
	 */
	class ItemSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
		private Context context;
		private List<ItemVO> items;

		public ItemSpinnerAdapter(Context context, List<ItemVO> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item, null);
			TextView txt = (TextView) convertView.findViewById(R.id.itemText);
			ItemVO vo = getItem(position);
			txt.setText(vo.getValue());
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item, null);
			TextView txt = (TextView) convertView.findViewById(R.id.itemText);
			ItemVO vo = getItem(position);
			txt.setText(vo.getValue());
			return convertView;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public ItemVO getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id; the list holds a fixed two entries.
			return position;
		}
	}

}
