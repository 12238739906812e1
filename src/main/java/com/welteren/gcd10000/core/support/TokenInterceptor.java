/*
 * OkHttp interceptor that attaches the shared ObsOkhttpManager.token as a "token" request header
 * and sends the request. On HTTP 401 it fetches a fresh login token and retries once. When a
 * response carries a "token" header, its value is decrypted and merged into the shared token. The
 * token and errorCount are static and shared by all requests, so read-modify-write steps run under
 * the TokenInterceptor class lock. Once more than 15 responses with code 401 have been counted,
 * the 401 is returned without a refresh.
 */
package com.welteren.gcd10000.core.support;

import com.welteren.gcd10000.core.entity.ObsOkhttpManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

//实现拦截器，对请求加入验证信息，{token:xxxx}
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        DebugLog.error("intercept_", "url:" + request.url());

        // A null or empty shared token sends the request without the header.
        if(ObsOkhttpManager.token!=null && ObsOkhttpManager.token.length()>0){
            Request.Builder builder = request.newBuilder();
            builder.addHeader("token", ObsOkhttpManager.token);
            request = builder.build();
            DebugLog.error("intercepter_", "request add ObsOkhttpManager.token");
        }

        Response response = chain.proceed(request);//请求后的response

        if (response != null) {
            int code = response.code();
            if (401 == code) {
                // The counter is shared by all calls and is only incremented here, so the limit
                // counts every 401 response this interceptor has seen.
                synchronized (TokenInterceptor.class) {
                    ObsOkhttpManager.errorCount++;
                    if (ObsOkhttpManager.errorCount > 15) {
                        return response;
                    }
                }
                DebugLog.error("reLogin", "prepare" + request.url());

                //刷新token
                String tempTokenStr = ObsOkhttpManager.getLoginToken(ObsOkhttpManager.erpSn, ObsOkhttpManager.userName, ObsOkhttpManager.passwd);
                synchronized (TokenInterceptor.class) {
                    // When LogWriter.isEmpty reports either value empty, the fetched token
                    // replaces the shared one; otherwise pickNewerToken keeps the one with the
                    // larger number after its underscore.
                    if (LogWriter.isEmpty(tempTokenStr) || LogWriter.isEmpty(ObsOkhttpManager.token)) {
                        ObsOkhttpManager.token = tempTokenStr;
                    } else {
                        //取日期相对较大的
                        ObsOkhttpManager.token = TokenCrypto.pickNewerToken(ObsOkhttpManager.token, tempTokenStr);
                    }
                }


                DebugLog.error("reLogin token:", "refreshed");
                // The retry is rebuilt from chain.request(), so it carries only the freshly
                // fetched token, not the merged shared value or the header added earlier.
                Request.Builder newBuilder = chain.request().newBuilder();
                newBuilder.addHeader("token", tempTokenStr);

                // The 401 response is closed before the retry so that its connection is released.
                response.close();
                response = chain.proceed(newBuilder.build());
            }
            // This runs for every response, including the retried one, so a server-issued token
            // updates the shared value.
            String ds = response.header("token");
            if (ds != null && ds.length() > 0) {
                String tempTokenStr;
                try {
                    DebugLog.info("token_src:", "received");
                    // The decryption key is the account name plus a fixed suffix, or the user name
                    // when the account is empty. A key shorter than 24 bytes makes decrypt throw,
                    // and the catch below leaves the token unchanged.
                    if (ObsOkhttpManager.account.length() > 0) {
                        tempTokenStr = TokenCrypto.decrypt(ds, ObsOkhttpManager.account + "TOKEN_KEY_SUFFIX_PLACEHOLDER");
                    } else {
                        tempTokenStr = TokenCrypto.decrypt(ds, ObsOkhttpManager.userName + "TOKEN_KEY_SUFFIX_PLACEHOLDER");
                    }

                    // A decrypted token that contains "-" is merged under the lock. Any other
                    // value triggers a full login, whose result replaces the token directly.
                    if (tempTokenStr.contains("-")) {

                        synchronized (TokenInterceptor.class) {
                            if (LogWriter.isEmpty(tempTokenStr) || LogWriter.isEmpty(ObsOkhttpManager.token)) {
                                ObsOkhttpManager.token = tempTokenStr;
                            } else {
                                ObsOkhttpManager.token = TokenCrypto.pickNewerToken(ObsOkhttpManager.token, tempTokenStr);
                            }
                        }

                    } else {
                        ObsOkhttpManager.token = ObsOkhttpManager.getLoginToken(ObsOkhttpManager.erpSn, ObsOkhttpManager.userName, ObsOkhttpManager.passwd);
                    }

                    DebugLog.error("intercepter_", "update ObsOkhttpManager.token");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns the original response, the retried response, or the 401 that exceeded the limit.
        return response;
    }
}
