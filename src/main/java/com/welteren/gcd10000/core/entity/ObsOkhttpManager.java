/*
 * Keeps process-wide login values and one shared OkHttpClient, built once in the static block
 * with a TokenInterceptor, and performs the login request. getLoginToken sends the device serial
 * and credentials as JSON to a path under ObsPlayer.baseUrl, then passes the returned token
 * through TokenCrypto.decrypt. Every failure ends in an empty string.
 */
package com.welteren.gcd10000.core.entity;

import com.welteren.gcd10000.core.device.ObsPlayer;
import com.welteren.gcd10000.core.support.TokenCrypto;
import com.welteren.gcd10000.core.support.TokenInterceptor;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ObsOkhttpManager {
    /**
     * Built once by the static block below; getLoginToken makes its own new OkHttpClient() for its request
     * and does not use this one.
     */
    public static OkHttpClient okHttpClient;

    /**
     * These are static, so all callers share one set of values; a non-empty account makes
     * getLoginToken take the third-party path.
     */
    public static String token = "";
    public static String account = "";
    public static String passwd = "";
    public static String erpSn = "";

    public static String userName = "";

    public static final String OBS_KEY = "OBS_KEY_PLACEHOLDER";
    public static int errorCount;

    public static String testIpObsUrl = "";
    public static String fomalSaleDomainUrl = "";
    public static String fomalStoreDomainUrl = "";
    public static String testIpStoreUrl = "";

    static {
        if (okHttpClient == null) {
            OkHttpClient.Builder bulider = new OkHttpClient.Builder();
            bulider.connectTimeout(10L, TimeUnit.SECONDS);//设置超时
            bulider.readTimeout(10L, TimeUnit.SECONDS);
            bulider.addInterceptor(new TokenInterceptor());
            okHttpClient = bulider.build();
        }
    }


    public static String getLoginToken(String uid, String account, String passwd) {
        // Without a base URL there is no endpoint to call, so an empty token is returned at once.
        if(ObsPlayer.baseUrl.length() <= 0){
            return "";
        }
        JSONObject accObj = new JSONObject();
        try {
            accObj.accumulate("sn", uid);
            // The path is chosen by the static account field, but the value sent is the account
            // parameter; pwd is added only on the plain path.
            if (ObsOkhttpManager.account.length() > 0) {
                    accObj.accumulate("thirdAccount", account);
            }else {
                accObj.accumulate("account", account);
                accObj.accumulate("pwd", passwd);
            }

        } catch (Exception e) {
        }
        String str = accObj.toString();

        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);

        String versionUrl = null;
        if (ObsOkhttpManager.account.length() > 0) {
            versionUrl = ObsPlayer.baseUrl + "/users-center-server/api/v1/userCenter/third-login";
        } else {
            versionUrl = ObsPlayer.baseUrl + "/users-center-server/api/v1/userCenter/login";
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(versionUrl);//绑定url at request
        requestBuilder.post(formBody);

        Request request = requestBuilder.build();

        Call call = new OkHttpClient().newCall(request);
        Response response = null;
        try {
            response = call.execute();
            if (response != null && response.isSuccessful()) {
                String tokens = response.header("token");
                if (tokens != null && tokens.length() > 0) {
                    if (ObsOkhttpManager.account.length() > 0) {
                        // The key is the static account plus a fixed suffix, and the decrypted
                        // result counts only if it contains a hyphen.
                        String token256 = TokenCrypto.decrypt(tokens, ObsOkhttpManager.account + "OBS_KEY_PLACEHOLDER");
                        if (token256.contains("-")) {
                            return token256;
                        }
                    } else {
                        // The plain path builds its key from the static userName, not from the
                        // account parameter.
                        String token256 = TokenCrypto.decrypt(tokens, ObsOkhttpManager.userName + "OBS_KEY_PLACEHOLDER");
                        if (token256.contains("-")) {
                            return token256;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.close();
            }
        }
        // Reached when the response is not successful, the token is empty, no hyphen appears, or
        // an exception was printed and swallowed.
        return "";
    }
}
