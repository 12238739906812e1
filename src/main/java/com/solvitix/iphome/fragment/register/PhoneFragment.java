/*
 * Lets the user pick a country dialling code and enter a phone number, then asks the server to
 * send a verification code. A receiver registered in onCreateView updates the country name and
 * code when a country-choose broadcast arrives, normally after SearchListActivity is opened from
 * the country row. getPhoneCode checks the number, shows a progress dialog and runs SendCodeTask
 * in the background. Its result code either shows a toast or opens PhoneVerifyActivity with the
 * phone number and the code without its "+".
 */
package com.solvitix.iphome.fragment.register;

import com.welteren.core.utils.HttpOperate;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfig;

import com.solvitix.iphome.R;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.activity.PhoneVerifyActivity;
import com.solvitix.iphome.activity.SearchListActivity;
import com.solvitix.iphome.utils.DataUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;

import org.json.JSONObject;

public class PhoneFragment extends BaseFragment  implements View.OnClickListener {
    private static final String TAG = PhoneFragment.class.getSimpleName();
    private RelativeLayout choose_country;
    private EditText phoneNum;
    private TextView dfault_name, dfault_count;
    private Button mNext;
    private Context mContext;

    /**
     * Set by regFilter so onDestroy only unregisters a receiver that was registered.
     */
    boolean myreceiverIsReg = false;
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.welteren.gcd10000.ACTION_COUNTRY_CHOOSE")) {
                // info[0] = country name, info[1] = dialling code
                String country_info[] = intent
                        .getStringArrayExtra("info");
                // The receiver expects a two-element array: element 0 is shown as the country
                // name, and element 1 is shown with a "+" prefix, which getPhoneCode later strips.
                dfault_name.setText(country_info[0]);

                dfault_count.setText("+" + country_info[1]);

            }
        }
    };
    // 注册页的标题栏由 RegisterActivity 显示
    @Override
    protected void initView() {
        hideTitle();
    }

    @Override
    protected void setUpView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_phone, container,
                false);
        mContext=getActivity();
        initCompent(rootView);
        regFilter();
        return rootView;

    }

    public void initCompent(View view) {
        mNext = (Button) view.findViewById(R.id.next);
        phoneNum = (EditText) view.findViewById(R.id.account_name);
        choose_country = (RelativeLayout) view.findViewById(R.id.country);
        dfault_name = (TextView) view.findViewById(R.id.name);
        dfault_count = (TextView) view.findViewById(R.id.count);
        String name;
        // The default is code 86, with its country name looked up from the same table the country
        // list uses, so the field always starts with a "+" that getPhoneCode can remove.
        dfault_count.setText("+86");
        name = SearchListActivity.getNameByCode(mContext, 86);
        dfault_name.setText(name);

        mNext.setOnClickListener(this);
        choose_country.setOnClickListener(this);
    }

    private ProgressDialog pd;

    private boolean progressShow = true;

    private void getPhoneCode() {
        String phonestr = phoneNum.getText().toString();
        if (phonestr == null || "".equals(phonestr)) {
            Toast.makeShort(mContext, R.string.input_phone);
            return;
        }
        // Accepted lengths are 6 to 15 characters inclusive; an empty field is caught first with
        // its own toast.
        if (phonestr.length() < 6 || phonestr.length() > 15) {
            Toast.makeShort(mContext, R.string.phone_too_long);
            return;
        }
        progressShow = true;
        pd = Utils.loading(mContext, getString(R.string.waiting_verify_code));

        // Strip the leading "+" from the displayed dialling code
        final String countryCode = dfault_count.getText().toString();
        // substring(1) drops the leading "+": "+86" becomes "86". This relies on the displayed
        // code always starting with "+", which both the default and the receiver guarantee.
        SendCodeTask task = new SendCodeTask(
                countryCode.substring(1, countryCode.length()), phonestr);
        task.execute();

    }

    @Override
    public void onClick(View arg0) {

        if (Utils.isFastDoubleClick()) {
            return;
        }

        if (R.id.country == arg0.getId()) {
            Intent intent = new Intent(mContext, SearchListActivity.class);
            startActivity(intent);

        } else if (R.id.next == arg0.getId()) {
            getPhoneCode();
        }

    }

    /**
     * Only the phone number and type 1 go into the request body; countryCode is carried through to
     * PhoneVerifyActivity but is not posted.
     */
    class SendCodeTask extends AsyncTask<Object, Integer, Object> {
        String countryCode;
        String phone;

        public SendCodeTask(String countryCode,String phone) {
            this.countryCode = countryCode;
            this.phone=phone;
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            // Waits one second on the worker thread before posting, keeping the progress dialog
            // visible at least that long.
            Utils.sleepThread(1000);
            StringBuffer sbApiURL = new StringBuffer().append("http://server.example:8080/p6s/api/mgr/terminal")
                    .append("/code").append("/")
                    .append(AppConfig.appKey);
            JSONObject userinfo = new JSONObject();
            try {
                userinfo.accumulate("phone", phone);

                userinfo.accumulate("type", 1);

            } catch (Exception e) {

                MyLog.e(TAG, e.toString(), e);
            }
            return HttpOperate.post(sbApiURL.toString(), userinfo.toString());
        }

        @Override
        protected void onPostExecute(Object response) {
            // Returns before any UI work if the fragment is no longer attached, since getActivity
            // and getString need an attached fragment.
            if (!isAdded()) {
                return;
            }
            // progressShow is cleared as the dialog is dismissed, so a later callback from the
            // same request cannot dismiss it again.
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            // A null response or the string "-1" from HttpOperate.post is reported as a server
            // data error.
            if (response == null || "-1".equals(response)) {
                Toast.makeShort(getActivity(), getString(R.string.server_data_exception));
            } else {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = response;
                String responseStr = DataUtils.alert(mContext, msg);
                // Codes "1" and "4" both open PhoneVerifyActivity with the same extras. Codes "2",
                // "3", "5" and "7" each show their own toast, and any other code gives no
                // feedback.
                if ("2".equals(responseStr)) {
                    Toast.makeShort(mContext, getString(R.string.phone_format_error));
                } else if ("3".equals(responseStr)) {
                    Toast.makeShort(mContext, getString(R.string.phone_number_used));
                } else if ("4".equals(responseStr)) {
                    Intent intent = new Intent(getActivity(), PhoneVerifyActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("countryCode", countryCode);
                    startActivity(intent);
                } else if ("5".equals(responseStr)) {
                    Toast.makeShort(mContext, getString(R.string.get_phone_code_too_times));
                } else if ("7".equals(responseStr)) {
                    Toast.makeShort(mContext, getString(R.string.get_vfcode_timeout));
                } else if ("1".equals(responseStr)) {
                    Intent intent = new Intent(getActivity(), PhoneVerifyActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("countryCode", countryCode);
                    startActivity(intent);
                }
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // The flag prevents unregisterReceiver from being called for a receiver that was never
        // registered, which would throw IllegalArgumentException.
        if (myreceiverIsReg) {
            mContext.unregisterReceiver(mReceiver);
        }

    }

    public void regFilter() {
        // The flag is set before registering, and the receiver is registered on mContext, the same
        // context onDestroy uses to unregister it.
        myreceiverIsReg = true;
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.welteren.gcd10000.ACTION_COUNTRY_CHOOSE");
        PublicFunction.registerNotExported(mContext, this.mReceiver, localIntentFilter);

    }
}
