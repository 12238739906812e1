/*
 * Shows the installed version next to the latest version reported by a server and, when the
 * server's version is newer, lets the user open an app store page. onCreate builds the views,
 * creates the handler and then starts the request. The handler receives the reply, hides the
 * loading dialog, fills the latest-version row and release notes, and clears isLatestVersion. The
 * upgrade button checks that flag to choose between the store dialog and a toast. The request URL
 * carries AppConfig.appKey and the comparison uses AppConfig.version, both set by MyApplication at
 * startup.
 */
package com.solvitix.iphome.activity;

import com.welteren.core.utils.HttpOperate;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.data.SessionManager;
import com.solvitix.iphome.utils.DataUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;

import org.json.JSONObject;

public class APPUpgradeActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = APPUpgradeActivity.class.getSimpleName();
    private Context context;

    private LinearLayout ll_current_version, ll_latest_version;
    private TextView tv_current_version, tv_latest_version, tv_latest_title, tv_privacy_policy;
    private TextView tv_explain_line;
    private Button btn_upgrade;
    private WebView wb_explain;

    private Handler mhandler;
    /**
     * Stays true until a reply proves a newer version exists, so before the reply arrives, or
     * after any failure, the button only shows the already-latest toast.
     */
    private boolean isLatestVersion = true;
    private ProgressDialog pd;
    /**是否显示加载进度*/
    private boolean progressShow = false;

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_upgrade);
        context = this;
        initTitleView();
        initView();
        // The handler must exist before initData, because its reference is passed to the request.
        initHandler();
        initData();
    }

    private void initView() {
        // tv_page_title is prepared by initTitleView, which onCreate calls before this method.
        tv_page_title.setText(getString(R.string.app_upgrade));

        ll_current_version = (LinearLayout) findViewById(R.id.ll_current_version);
        ll_latest_version = (LinearLayout) findViewById(R.id.ll_latest_version);
        ll_current_version.setVisibility(View.VISIBLE);
        ll_latest_version.setVisibility(View.VISIBLE);
        tv_current_version = (TextView) findViewById(R.id.tv_current_version);
        tv_latest_version = (TextView) findViewById(R.id.tv_latest_version);
        tv_latest_title = (TextView) findViewById(R.id.tv_latest_title);
        tv_privacy_policy = (TextView)findViewById(R.id.tv_privacy_policy);
        tv_explain_line = (TextView)findViewById(R.id.tv_explain_line);
        btn_upgrade = (Button)findViewById(R.id.btn_upgrade);
        wb_explain = (WebView)findViewById(R.id.wb_explain);
        btn_upgrade.setOnClickListener(this);
        tv_privacy_policy.setOnClickListener(this);

        tv_current_version.setText(Utils.getVersion(context));
    }

    private void initData() {
        // Set together with showing the dialog, so the handler knows there is a dialog to close.
        progressShow = true;
        pd = Utils.loading(context, getString(R.string.data_loading));

        String url = "http://api.vendor.example:8080/p6s/api/mgr/enterprise/version/" +  AppConfig.appKey;
        JSONObject jsonObject = new JSONObject();

        // Sends an empty JSON object; the reply arrives as a Message on mhandler.
        HttpOperate.send(mhandler, url, 1, jsonObject.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_upgrade:
                if (!isLatestVersion) {
                    dialog = Utils.dialogUpgrade(context, getString(R.string.alert_info), getString(R.string.new_upgrade_app_version),
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.btn_ok) {
                                // Chooses between three store addresses by the stored logo value;
                                // an empty or unmatched value keeps AppConfig.appStoreUrl.
                                String logo = SessionManager.getInstance().getStringValue(context, "object_logo");
                                String url = AppConfig.appStoreUrl;
                                if (!ResponseChecker.isEmpty(logo) && "Tideview".equals(logo)) {
                                    url = AppConfig.partnerStoreUrl;
                                } else if (!ResponseChecker.isEmpty(logo) && "Harborcloud".equals(logo)){
                                    url = AppConfig.cloudPartnerStoreUrl;
                                }
                                Uri uri = Uri.parse(url);
                                // 指定intent.ACTION_VIEW动作去访问uri
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                            // Runs for any click reported by the dialog, so the dialog closes
                            // whether or not the store was opened.
                            dialog.dismiss();
                        }
                    }, getString(R.string.upgrade));
                } else {
                    Toast.makeShort(context, getString(R.string.current_latest_version));
                }
                break;
        }
    }

    @SuppressLint({"HandlerLeak", "DefaultLocale"})
    private void initHandler() {
        mhandler = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    // DataUtils.alert turns the message into text. A reply of "2" only shows a
                    // toast and leaves the version rows unchanged.
                    String content = DataUtils.alert(context, msg);
                    if("2".equals(content)) {
                        Toast.makeShort(context, getString(R.string.enterprise_exist));
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(content);
                    String appVersion = jsonObject.optString("appversion");
                    if(!ResponseChecker.isEmpty(appVersion)) {
                        // A leading V is removed for the comparison: "v3.4.1" becomes "3.4.1", and
                        // a value without V is kept as it is.
                        appVersion = appVersion.toUpperCase().contains("V") ? appVersion.toUpperCase().replace("V", "") : appVersion;
                        // A true result takes the upgrade path and enables the store dialog on the
                        // button.
                        if (Utils.isVersionSize(appVersion, AppConfig.version)) {
                            isLatestVersion = false;
                            String appContent = "";
                            if (Utils.isZh(context)) {
                                appContent = jsonObject.optString("appcontent");
                            } else {
                                appContent = jsonObject.optString("appcontentEn");
                            }
                            // With no notes for the current language, the installed version string
                            // is shown instead.
                            if (ResponseChecker.isEmpty(appContent)) {
                                appContent = Utils.getVersion(context);
                            }
                            // Displays the raw server value, including any V prefix.
                            tv_latest_version.setText(jsonObject.getString("appversion"));
                            wb_explain.loadData(appContent, "text/html; charset=UTF-8", null);
                            wb_explain.setVisibility(View.VISIBLE);
                            tv_explain_line.setVisibility(View.VISIBLE);

                            return;
                        }
                    }

                    // Reached when appversion is missing or isVersionSize returned false.
                    String msgString = getString(R.string.current_latest_version);
                    tv_latest_title.setText(msgString);
                    wb_explain.setVisibility(View.GONE);
                    tv_explain_line.setVisibility(View.GONE);
                } catch (Exception e) {
                    // A parse failure is only logged, so the views keep their earlier content.
                    MyLog.e(TAG, e.toString(), e);
                }
            }
        };
    }
}
