/*
 * Loads a device's FTP upload settings into an editable form and writes the edited settings back
 * to the device. setUpView registers receiverCallback, shows a loading dialog and sends a GET for
 * /Network/FTP through DevicesManage. The reply arrives as a broadcast: an FTP element fills the
 * fields, and a ResponseStatus element reports whether a save worked. The submit button runs
 * setFTPInfo, which builds an FTP XML body from the form and sends it as a PUT. progressShow and
 * pd are shared by setUpView, the receiver and the timeout timer, and whichever of them runs first
 * dismisses the dialog.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FTPSetFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = FTPSetFragment.class.getName();
    /**
     * Set in initView and used by regFilter, setUpView and the toasts, so initView has to run
     * before those.
     */
    private Activity mcontext;
    private ProgressDialog pd;
    private Timer timerClose;
    LinearLayout ll_content;
    EditText et_server, et_port, et_username, et_password, et_save_folder;
    ImageView iv_enable, iv_passive_mode;
    TextView tv_upload_content, tv_status;
    Button btn_ftp_submit, btn_ftp_test;
    private String DID;
    private boolean isRegFilter = false;
    private boolean progressShow = false;
    /**
     * Handles replies to both the GET and the PUT, telling them apart by the root element found in
     * the "http" extra.
     */
    BroadcastReceiver receiverCallback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast of either registered action dismisses the dialog. Clearing the flag
            // first means later broadcasts do not dismiss it again.
            boolean showing = progressShow;
            if (showing) {
                progressShow = false;
                pd.dismiss();
            }
            if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(intent
                    .getAction())) {
                String result = intent.getStringExtra("result");
                String http = intent.getStringExtra("http");
                // Any result other than "ok" is logged and dropped, and the form keeps its current
                // values.
                if (!result.equals("ok")) {
                    MyLog.e(TAG, "get audio set failed,http=" + http);
                    return;
                } else {
                    MyLog.e(TAG, "http=" + http);
                    DocumentBuilderFactory dbf = DocumentBuilderFactory
                            .newInstance();
                    // Refuse DOCTYPE declarations so the device response cannot pull in external entities
                    try {
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (Exception e) {
                        // Used when the parser rejects the DOCTYPE feature. Entity references are
                        // then left unexpanded.
                        dbf.setExpandEntityReferences(false);
                    }
                    if (http.contains("<FTP")) {
                        // Drops any text before the first "<FTP", so the FTP element becomes the
                        // document root for the parser.
                        String xml = http.substring(http.indexOf("<FTP"),
                                http.length());
                        Document dom = null;
                        try {
                            InputStream in = new ByteArrayInputStream(
                                    xml.getBytes("UTF-8"));
                            dom = dbf.newDocumentBuilder().parse(in);
                        } catch (Exception e) {
                            MyLog.e(TAG, e.getMessage(), e);
                            return;
                        }

                        Element elem = dom.getDocumentElement();
                        NodeList nlist = elem.getChildNodes();
                        Node node;

                        // Only direct children of the root are checked, and names are compared
                        // case-sensitively. Text and whitespace nodes, and unknown elements, match
                        // no branch and are skipped.
                        for (int i = 0; i < nlist.getLength(); i++) {
                            node = nlist.item(i);
                            String nodeName = node.getNodeName();
                            if (nodeName.equals("Enable")) {
                                String value = node.getTextContent();
                                // parseBoolean gives true only for "true" in any letter case, so
                                // any other value shows as disabled. This sets only the toggle's
                                // state; ll_content visibility is changed only in onClick.
                                iv_enable.setSelected((Boolean
                                        .parseBoolean(value)));
                            } else if (nodeName.equals("UserName")) {
                                String value = node.getTextContent();
                                et_username.setText(value);
                            } else if (nodeName.equals("Password")) {
                                String value = node.getTextContent();
                                et_password.setText(value);
                            } else if (nodeName.equals("IPAddress")) {
                                String value = node.getTextContent();
                                et_server.setText(value);
                            } else if (nodeName.equals("Port")) {
                                String value = node.getTextContent();
                                et_port.setText(value);
                            } else if (nodeName.equals("TransferContentTypeMask")) {
                                String value = node.getTextContent();
                                tv_upload_content.setText(value);
                            } else if (nodeName.equals("FTPMode")) {
                                String mode = node.getTextContent();
                                // Only the exact text "Active" clears the passive toggle. Any
                                // other value, including an empty one, shows passive mode.
                                if ("Active".equals(mode)) {
                                    iv_passive_mode.setSelected(false);
                                } else {
                                    iv_passive_mode.setSelected(true);
                                }
                            } else if (nodeName.equals("StorageDirectory")) {
                                String dir = node.getTextContent();
                                et_save_folder.setText(dir);
                            } else if (nodeName.equals("Status")) {
                                String status = node.getTextContent();
                                tv_status.setText(status);
                            }
                        }
                    } else if (http.contains("<ResponseStatus")) {
                        String xml = http.substring(
                                http.indexOf("<ResponseStatus"), http.length());
                        Document dom = null;
                        try {
                            InputStream in = new ByteArrayInputStream(
                                    xml.getBytes("UTF-8"));
                            dom = dbf.newDocumentBuilder().parse(in);
                        } catch (Exception e) {
                            MyLog.e(TAG, e.getMessage(), e);
                            return;
                        }

                        Element elem = dom.getDocumentElement();
                        NodeList nlist = elem.getChildNodes();
                        Node node;

                        // Starts at "-1" so that a reply with no statusCode element counts as a
                        // failed save.
                        String errorCode = "-1";
                        for (int i = 0; i < nlist.getLength(); i++) {
                            node = nlist.item(i);
                            String nodeName = node.getNodeName();
                            if (nodeName.equals("statusCode")) {
                                // Reads the text of the element's first child, for example "0"
                                // from <statusCode>0</statusCode>.
                                errorCode = node.getFirstChild()
                                        .getNodeValue();
                            }
                        }
                        if (!"0".equals(errorCode)) {
                            Toast.makeShort(mcontext,
                                    getString(R.string.setting_save_failed));
                        } else {
                            Toast.makeShort(mcontext,
                                    getString(R.string.save_success));
                            // On a successful save the host activity closes, which also ends this
                            // fragment.
                            mcontext.finish();
                        }
                    }
                }
            }
        }
    };
    /**
     * Countdown for timeOutLoadOperate. It starts at 5 and is set back to 5 when it reaches zero.
     */
    private int longest = 5;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeShort(mcontext, getString(R.string.device_unsupport));
        }
    };

    private void initBtnOperate(View... btns) {
        for (View btn : btns) {
            // Routes each view's clicks to onClick. Views not passed here never reach their switch
            // case.
            btn.setOnClickListener(this);
        }
    }

    // Escapes user text before it is placed inside an XML element
    private static String escapeXml(String text) {
        // "&" is replaced first so the ampersands added by the later replacements are not escaped
        // twice. For example, "a<b&c" becomes "a<b&amp;c" and then "a&lt;b&amp;c".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Reads the whole form and sends it as one PUT. The device's reply comes back to
     * receiverCallback as a ResponseStatus element.
     */
    private void setFTPInfo() {
        boolean enable = iv_enable.isSelected();
        boolean passiveMode = iv_passive_mode.isSelected();
        String server = et_server.getText().toString();
        String port = et_port.getText().toString();
        String username = et_username.getText().toString();
        String password = et_password.getText().toString();
        String saveFolder = et_save_folder.getText().toString();
        String status = tv_status.getText().toString();
        String uploadContent = tv_upload_content.getText().toString();

        // Server and port are the only checked fields. If either is empty, a toast names the field
        // and nothing is sent.
        if (ResponseChecker.isEmpty(server)) {
            Toast.makeShort(
                    mcontext,
                    getString(R.string.email_field_required,
                            getString(R.string.email_host)));
            return;
        } else if (ResponseChecker.isEmpty(port)) {
            Toast.makeShort(
                    mcontext,
                    getString(R.string.email_field_required,
                            getString(R.string.email_port)));
            return;
        }

        // Uses the same element names that the receiver parses, so a reloaded form shows what was
        // saved. Enable is written as "true" or "false", and the passive toggle maps to "Passive"
        // or "Active", mirroring the read side.
        StringBuffer sb = new StringBuffer()
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").
                append("<FTP Version=\"1.0\" xmlns=\"http://www.devicecloud.example/ver10/XMLSchema\">")
                .append("<Enable>").append(enable).append("</Enable>")
                .append("<UserName>").append(escapeXml(username)).append("</UserName>")
                .append("<Password>").append(escapeXml(password)).append("</Password>")
                .append("<IPAddress>").append(escapeXml(server)).append("</IPAddress>")
                .append("<Port>").append(escapeXml(port)).append("</Port>")
                .append("<TransferContentTypeMask>").append(escapeXml(uploadContent))
                .append("</TransferContentTypeMask>")
                .append("<FTPMode>").append(passiveMode ? "Passive" : "Active").append("</FTPMode>")
                .append("<StorageDirectory>").append(escapeXml(saveFolder)).append("</StorageDirectory>")
                .append("<Status>").append(escapeXml(status)).append("</Status>")
                .append("</FTP>");

        // The command is the request line, a blank line, and then the XML body.
        DevicesManage.getInstance().cmd902(
                DID,
                "PUT /Network/FTP \r\n" + "\r\n" + sb.toString(), "");
    }

    /**
     * Runs immediately and then once a second on the timer's own thread. First run: longest--
     * returns 5, so getEmailSetting is requested, and longest becomes 4. The runs then take it to
     * 3, 2, 1 and 0. On the fifth run, about four seconds in, the timer cancels itself, dismisses
     * the dialog if shown, posts the toast and finishes the activity.
     */
    private void timeOutLoadOperate() {
        timerClose = new Timer("time_out_load_operate");
        timerClose.schedule(new TimerTask() {
            @Override
            public void run() {
                if ((longest--) == 5) {
                    DevicesManage.getInstance().getEmailSetting(DID);
                }
                if (longest == 0) {
                    longest = 5;
                    timerClose.cancel();
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    mHandler.sendMessage(new Message());
                    getActivity().finish();
                }
            }
        }, 0, 1 * 1000);
    }

    @Override
    protected void initView() {
        mcontext = getActivity();
        // Hides the title bar's right-side action, which BaseFragment provides.
        hideRightOperate();
        tv_page_title.setText(getString(R.string.set_ftp));
        ll_content = getView().findViewById(R.id.ll_content);
        et_server = getView().findViewById(R.id.et_server);
        et_port = getView().findViewById(R.id.et_port);
        et_username = getView().findViewById(R.id.et_username);
        et_password = getView().findViewById(R.id.et_password);
        et_save_folder = getView().findViewById(R.id.et_save_folder);
        iv_enable = getView().findViewById(R.id.iv_enable);
        iv_passive_mode = getView().findViewById(R.id.iv_passive_mode);
        tv_upload_content = getView().findViewById(R.id.tv_upload_content);
        tv_status = getView().findViewById(R.id.tv_status);

        btn_ftp_submit = getView().findViewById(R.id.btn_ftp_submit);
        btn_ftp_test = getView().findViewById(R.id.btn_ftp_test);
        // btn_ftp_test is looked up but not passed here, so the listener is not set on it.
        initBtnOperate(iv_enable, iv_passive_mode, tv_upload_content, tv_status
                , btn_ftp_submit);
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that comes too soon after the previous one, as Utils.isFastDoubleClick
        // judges.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_enable: {
                boolean is_selected = iv_enable.isSelected();
                // Turning FTP off hides the detail fields, and turning it on shows them. The
                // toggle is flipped after the visibility is set.
                if (is_selected) {
                    ll_content.setVisibility(View.GONE);
                } else {
                    ll_content.setVisibility(View.VISIBLE);
                }
                iv_enable.setSelected(!is_selected);
                break;
            }
            case R.id.iv_passive_mode: {
                boolean is_selected = iv_passive_mode.isSelected();
                iv_passive_mode.setSelected(!is_selected);
                break;
            }
            case R.id.tv_upload_content: {
                break;
            }
            case R.id.tv_status: {
                break;
            }
            case R.id.btn_ftp_test: {
                break;
            }
            case R.id.btn_ftp_submit: {
                // Any validation failure inside setFTPInfo only shows a toast, so the screen stays
                // open.
                setFTPInfo();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_set_ftp, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending countdown from finishing the activity after the fragment is
        // gone.
        if (timerClose != null) {
            timerClose.cancel();
        }
        // Android throws IllegalArgumentException when unregistering a receiver that was never
        // registered, so the flag guards this call.
        if (isRegFilter) {
            getActivity().unregisterReceiver(receiverCallback);
        }
    }

    public void regFilter() {
        // The flag is set before registering, so onDestroy relies on registration having been done
        // whenever regFilter was called.
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        // RET_DEVICECAP is listened for, but in the receiver it only reaches the dialog-dismiss
        // step.
        filter.addAction("com.welteren.gcd10000.RET_DEVICECAP");
        filter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
        PublicFunction.registerNotExported(mcontext, receiverCallback, filter);
    }

    @Override
    protected void setUpView() {
        // The receiver is registered before the GET is sent so the reply cannot arrive unheard.
        // progressShow is set so that reply dismisses the dialog.
        regFilter();
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        // The fragment needs arguments holding the device id under "DID". Every command in this
        // fragment is sent to that id.
        Bundle bundle = getArguments();
        DID = bundle.getString("DID");
        // This GET has no body. Its reply is parsed by the FTP branch of receiverCallback.
        DevicesManage.getInstance().cmd902(DID,
                "GET /Network/FTP HTTP/1.0", "");
    }
}
