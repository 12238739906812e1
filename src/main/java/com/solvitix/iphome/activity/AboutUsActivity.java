/*
 * Shows a web page in a WebView and picks its address from the OEM build setting and the device
 * language. A separate handler can fill the same view from a JSON reply, choosing the Chinese or
 * English text by locale.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.utils.DataUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;

import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {

    private static final String TAG = AboutUsActivity.class.getSimpleName();
    private Context context;

    private WebView wv_content;

    private Handler mhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        context = this;
        initTitleView();
        initView();
        initData();
    }

    private void initView() {
        tv_page_title.setText(getString(R.string.about_us));
        wv_content = (WebView) findViewById(R.id.wv_content);
    }

    /**
     * For the urmetview build, an Italian locale gets the Italian page and every other locale,
     * Chinese included, gets the same English page. The iphome build has one fixed page. Any other
     * OEM leaves the address as the empty string.
     */
    private void initData() {
        String url = "";
        if (Utils.g_current_oem == Utils.g_oem_urmetview) {
            if (Utils.isIT(this)) {
                url = "https://www.partner-vendor.example/it-it/Informativa-privacy-e-cookie";
            } else if (Utils.isZh(this)) {
                url = "https://www.partner-vendor.example/en-us/Cookies-and-Privacy-policy";
            } else {
                url = "https://www.partner-vendor.example/en-us/Cookies-and-Privacy-policy";
            }
        } else if (Utils.g_current_oem == Utils.g_oem_iphome) {
            url = "http://www.maker.example/cn/nd.jsp?id=15#_jcp=1&_np=207_0";
        }
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv_content.loadUrl(url);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mhandler = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    String content = DataUtils.alert(AboutUsActivity.this, msg);
                    // A reply of "2" shows a toast and leaves the page unchanged.
                    if("2".equals(content)) {
                        Toast.makeShort(AboutUsActivity.this, getString(R.string.enterprise_exist));
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(content);
                    String appIntroduce = jsonObject.optString("about");
                    String appIntroduceEn = jsonObject.optString("aboutEn");
                    if(!ResponseChecker.isEmpty(appIntroduceEn)) {
                        appIntroduceEn = jsonObject.getString("aboutEn");
                    }
                    // The encoding is set before loadData so the HTML text is read as UTF-8.
                    wv_content.getSettings().setDefaultTextEncodingName("UTF-8");
                    if (Utils.isZh(context)) {
                        wv_content.loadData(appIntroduce, "text/html; charset=UTF-8", null);
                    } else {
                        wv_content.loadData(appIntroduceEn, "text/html; charset=UTF-8", null);
                    }
                } catch (Exception e) {
                    MyLog.e(TAG, e.toString(), e);
                }
            }
        };
    }
}
