package com.welteren.gcd10000.core.support;

import com.welteren.gcd10000.core.entity.ObsOkhttpManager;

import e.b0;
import e.u;
import e.z;

//实现拦截器，对请求加入验证信息，{token:xxxx}
public class TokenInterceptor implements u {

    @Override
    public b0 intercept(u.a chain) {
        z request = chain.a();

        DebugLog.error("intercept_", "url:" + request.g().o());

        if(ObsOkhttpManager.token!=null && ObsOkhttpManager.token.length()>0){
            z.a builder = request.f();
            builder.a("token", ObsOkhttpManager.token);
            request = builder.a();
            DebugLog.error("intercepter_", "request add ObsOkhttpManager.token");
        }

        b0 response = chain.a(request);//请求后的response

        if (response != null) {
            int code = response.j();
            if (401 == code) {
                ObsOkhttpManager.errorCount++;
                if (ObsOkhttpManager.errorCount > 15) {
                    return response;
                }
                DebugLog.error("reLogin", "prepare" + request.g().o());

                //刷新token
                String tempTokenStr = ObsOkhttpManager.getLoginToken(ObsOkhttpManager.erpSn, ObsOkhttpManager.userName, ObsOkhttpManager.passwd);
                if (LogWriter.isEmpty(tempTokenStr) || LogWriter.isEmpty(ObsOkhttpManager.token)) {
                    ObsOkhttpManager.token = tempTokenStr;
                } else {
                    //取日期相对较大的
                    ObsOkhttpManager.token = TokenCrypto.pickNewerToken(ObsOkhttpManager.token, tempTokenStr);
                }


                DebugLog.error("reLogin token:", "refreshed");
                z.a newBuilder = chain.a().f();
                newBuilder.a("token", tempTokenStr);

                response = chain.a(newBuilder.a());
            }
            String ds = response.b("token");
            if (ds != null && ds.length() > 0) {
                String tempTokenStr;
                try {
                    DebugLog.info("token_src:", "received");
                    if (ObsOkhttpManager.account.length() > 0) {
                        tempTokenStr = TokenCrypto.decrypt(ds, ObsOkhttpManager.account + "TOKEN_KEY_SUFFIX_PLACEHOLDER");
                    } else {
                        tempTokenStr = TokenCrypto.decrypt(ds, ObsOkhttpManager.userName + "TOKEN_KEY_SUFFIX_PLACEHOLDER");
                    }

                    if (tempTokenStr.contains("-")) {

                        if (LogWriter.isEmpty(tempTokenStr) || LogWriter.isEmpty(ObsOkhttpManager.token)) {
                            ObsOkhttpManager.token = tempTokenStr;
                        } else {
                            ObsOkhttpManager.token = TokenCrypto.pickNewerToken(ObsOkhttpManager.token, tempTokenStr);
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
        return response;
    }
}
