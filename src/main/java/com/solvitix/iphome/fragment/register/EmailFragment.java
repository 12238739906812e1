/*
 * Collects an email address and a password pair for registration, checks them locally, and posts
 * them to the registration API on a background AsyncTask. register() runs each check in order and
 * stops at the first failure, showing one toast. It then shows a progress dialog and starts
 * RegisterTask, whose onPostExecute maps the server result code to a toast. On success it saves
 * the account to the default SharedPreferences and finishes the host activity.
 */
package com.solvitix.iphome.fragment.register;

import com.welteren.core.utils.HttpOperate;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.utils.DataUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.MyPassView;
import com.welteren.core.utils.Toast;
import com.welteren.core.utils.ValidateUtil;

import org.json.JSONObject;

public class EmailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PhoneFragment.class.getSimpleName();
    private EditText email;
    private EditText pwd;
    private EditText confirm_pwd;
    Button register;
    private ProgressDialog pd;
    private Context mContext;
    private MyPassView mpv_level, mpv_level_enter;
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
        View rootView = inflater.inflate(R.layout.fragment_register_email, container,
                false);
        // mContext is captured once here and used for every toast and for loading, including those
        // from the task after it finishes.
        mContext=getActivity();
        session = PreferenceManager.getDefaultSharedPreferences(mContext);

        initCompent( rootView);
        return rootView;
    }

    private SharedPreferences session;
    /**
     * Only re-armed to true in register(); onPostExecute skips all UI work when it is false.
     */
    private boolean progressShow = true;
    private void initCompent( View view ) {

        email=(EditText) view.findViewById(R.id.email);
        pwd = (EditText) view.findViewById(R.id.pwd);
        pwd.setTypeface(Typeface.DEFAULT);
        confirm_pwd = (EditText) view.findViewById(R.id.confirm_pwd);
        confirm_pwd.setTypeface(Typeface.DEFAULT);
        pwd.setHint(getString(R.string.new_pwd) + ": " + getString(R.string.pwd_format));
        confirm_pwd.setHint(getString(R.string.re_new_pwd) + ": " + getString(R.string.pwd_format));
        mpv_level=(MyPassView) view.findViewById(R.id.mpv_level) ;
        mpv_level.setEditextListener(pwd);
        mpv_level_enter=(MyPassView) view.findViewById(R.id.mpv_level_enter) ;
        mpv_level_enter.setEditextListener(confirm_pwd);
        register=(Button) view.findViewById(R.id.register);
        register.setOnClickListener(this);
    }

    /**
     * The checks run in a fixed order: email format, email length, password present, password
     * strength, password length, confirmation present, then match. The first failing check shows
     * its toast and returns without a request.
     */
    private void register() {

        String emailStr = email.getText().toString();
        String pwdStr = pwd.getText().toString();
        String cfmPwdStr = confirm_pwd.getText().toString();
        // If ResponseChecker.isEmpty reports true, the format check is skipped. An empty email
        // therefore falls through to the length check below, and with length 0 < 5 it gets the
        // email_too_long toast.
        if (!(ResponseChecker.isEmpty(emailStr)
                || ValidateUtil.check("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", emailStr))) {
            Toast.makeShort(mContext, getString(R.string.email_fmt_error));
            return;
        }
        if (emailStr.length() > 31 || emailStr.length() < 5) {
            Toast.makeShort(mContext, R.string.email_too_long);
            return;
        }

        if (pwdStr == null || "".equals(pwdStr)) {
            Toast.makeShort(mContext, R.string.inputpassword);
            return;
        }
        // Strength is checked before the 16-character limit, so a long weak password shows the
        // format explanation rather than the length error.
        if (Utils.isWeakPassword(pwdStr)) {
            Toast.makeShort(mContext, R.string.pwd_format_explain);
            return;
        }
        if (pwdStr.length() > 16) {
            Toast.makeShort(mContext, R.string.password_length_error);
            return;
        }

        if (cfmPwdStr == null || "".equals(cfmPwdStr)) {
            Toast.makeShort(mContext, R.string.reinputpassword);
            return;
        }
        if (!pwdStr.equals(cfmPwdStr)) {
            Toast.makeShort(mContext, R.string.differentpassword);
            return;
        }
        progressShow = true;
        pd = Utils.loading(mContext, getString(R.string.registering));
        // The task captures the validated strings, so edits made to the fields while the request
        // runs do not change what is sent.
        RegisterTask task = new RegisterTask(emailStr, pwdStr);
        task.execute();

    }

    class RegisterTask extends AsyncTask<Object, Integer, Object> {
        String account;
        String password;

        public RegisterTask(String account, String password) {
            this.account = account;
            this.password = password;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            // Waits one second on the worker thread before building the request, which keeps the
            // progress dialog visible at least that long.
            Utils.sleepThread(1000);
            StringBuffer sbApiURL = new StringBuffer().append("http://server.example:8080/p6s/api/mgr/terminal")
                    .append("/register").append("/")
                    .append(AppConfig.appKey);
            JSONObject userinfo = new JSONObject();
            try {
                // The email is sent as both account and email, with source fixed at "1". Any
                // exception from accumulate is swallowed, so the body may be posted with fewer
                // fields.
                userinfo.accumulate("account", account);
                userinfo.accumulate("email",account);
                userinfo.accumulate("pwd", password);
                userinfo.accumulate("source","1");
            } catch (Exception e) {
            }
            return HttpOperate.post(sbApiURL.toString(), userinfo.toString());
        }

        @Override
        protected void onPostExecute(Object response) {
            // isAdded() is checked because getString and getActivity would fail once the fragment
            // is detached; the dialog is only dismissed after both checks pass.
            if (!progressShow || !isAdded()) {
                return;
            }
            pd.dismiss();
            // HttpOperate.post returning null or the string "-1" is treated as a transport or
            // server failure.
            if (response == null || "-1".equals(response)) {
                Toast.makeShort(mContext, getString(R.string.server_data_exception));
                return;
            } else {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = response;

                try {
                    // Server result codes: 2 = bad enterprise serial, 3 = email in use, 0 = failure
                    String responseStr = DataUtils.alert(mContext, msg);
                    // Any code other than "2", "3" or "0", including null from DataUtils.alert,
                    // takes the success branch.
                    if ("2".equals(responseStr)) {
                        Toast.makeShort(mContext, getString(R.string.enterprise_serial_error));
                    } else if ("3".equals(responseStr)) {
                        Toast.makeShort(mContext, getString(R.string.email_used));
                    } else if ("0".equals(responseStr)) {
                        Toast.makeShort(mContext, getString(R.string.registerfail));
                    } else {
                        Toast.makeShort(mContext, getString(R.string.email_registe_success));
                        // Each putString uses its own editor and commit, so the two keys are
                        // written synchronously one after the other, both holding the registered
                        // email.
                        session.edit().putString("account", account).commit();
                        session.edit().putString("accountLogin", account).commit();
                        getActivity().finish();
                    }

                } catch (Exception e) {
                    MyLog.e(TAG, e.toString(), e);

                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.register) {
            register();

        }
    }
}
