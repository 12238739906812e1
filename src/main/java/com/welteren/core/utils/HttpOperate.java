/*
 * Sends HTTP requests and reports the results to Android Handlers, and reads the device's active
 * network type. queryInfo and both doRequest methods start a new thread that calls executeHttpPost
 * to read the whole response body as one string through HttpURLConnection, then post a Message to
 * the handler: what 1 with the payload in obj on success, what 0 otherwise. getEntity is a
 * separate path on Apache HttpClient that returns the raw HttpEntity for status 200, and getStream
 * and getLength read from it.
 */
package com.welteren.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpOperate {

    /**
     * These are the values for the method argument; executeHttpPost treats any value other than
     * METHOD_GET as POST.
     */
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    /**
     * These are the results of getAPNType; -1 means there is no active network or its type is
     * neither Wi-Fi nor mobile.
     */
    public static final int WIFI = 1;
    public static final int CMWAP = 2;
    public static final int CMNET = 3;

    /**
     * 利用子线程来完成发送请求的操作
     *
     * @param handler
     * @param url
     * @param method
     */
    public static void queryInfo(final Handler handler, final String url,
                                 final int method) {
        // Each call starts its own thread, so the network I/O stays off the caller's thread;
        // sendToTarget delivers the Message on the handler's Looper thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                String result = executeHttpPost(url, method);

                // Any non-null body counts as success, even an empty one; null means
                // executeHttpPost caught an IOException.
                if (result != null) {
                    msg.what = 1;
                    msg.obj = result;

                } else {
                    msg.what = 0;
                }

                msg.sendToTarget();
            }
        }).start();
    }

    public static void doRequest(Context context, final Handler handler,
                                 final String url, final int method) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                // what starts at 0, so every failure path, including a JSONException, still
                // reports failure.
                message.what = 0;
                String result = HttpOperate.executeHttpPost(url, method);
                if (result != null) {
                    try {
                        // The body must be a JSON object whose code is 0 as a string or a number,
                        // since getString turns it into text. For example,
                        // {"code":0,"data":{"id":5}} puts the text {"id":5} in obj, and a missing
                        // data field throws, so what stays 0.
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        if ("0".equals(code)) {
                            message.what = 1;
                            message.obj = json.getString("data");
                        } else {
                            message.what = 0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                message.sendToTarget();
            }
        }).start();
    }

    /**
     * This works like the other doRequest, except that obj is read from the field named by flag
     * instead of data; if that field is missing, the JSONException leaves what at 0.
     */
    public static void doRequest(Context context, final Handler handler, final String flag,
                                 final String url, final int method) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = 0;
                String result = HttpOperate.executeHttpPost(url, method);
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        if ("0".equals(code)) {
                            message.what = 1;
                            message.obj = json.getString(flag);
                        } else {
                            message.what = 0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                message.sendToTarget();
            }
        }).start();
    }

    public static String executeHttpPost(String url, int method) {
        String result = null;

        URL postUrl;
        HttpURLConnection connection = null;
        InputStreamReader in = null;

        try {
            postUrl = new URL(url);
            connection = (HttpURLConnection) postUrl.openConnection();

            // Any value other than METHOD_GET sends a POST, but no body is written, so the request
            // carries only what is in the URL.
            if (method == METHOD_GET) {
                connection.setRequestMethod("GET");
            } else {
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
            }
            // Both timeouts are 10 seconds, given in milliseconds, and they are set before
            // getInputStream, the call that actually connects and sends the request.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            in = new InputStreamReader(connection.getInputStream());

            // readLine drops line breaks, so a multi-line body comes back joined into one line,
            // and the bytes are decoded with the platform default charset.
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuffer strBuffer = new StringBuffer();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                strBuffer.append(line);
            }
            result = strBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is disconnected and the reader closed whether or not the read
            // succeeded.
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Sends json (if not null) to the cloud server on a thread of its own and posts the reply to the
     * handler: what 1 with the body in obj, or what -1 with "-1" in obj when the request failed.
     */
    public static void send(final Handler handler, final String url, final int method, final String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                String result = executeHttpPost(url, method, json);
                msg.what = result != null ? 1 : -1;
                msg.obj = result != null ? result : "-1";
                msg.sendToTarget();
            }
        }).start();
    }

    /** POSTs json on the calling thread; returns the body, or null when the request failed. */
    public static String post(String url, String json) {
        return executeHttpPost(url, METHOD_POST, json);
    }

    /** As executeHttpPost(url, method), but writes body as UTF-8 JSON; a GET with a body is sent as POST. */
    public static String executeHttpPost(String url, int method, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            if (method == METHOD_GET && body == null) {
                connection.setRequestMethod("GET");
            } else {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                connection.getOutputStream().write((body == null ? "" : body).getBytes("UTF-8"));
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            Log.e("HttpOperate", url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * @param context
     * @return 当前的网络类型 -1 表示当前无网络连接
     */
    @SuppressLint("DefaultLocale")
    public static int getAPNType(Context context) {
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connMgr.getActiveNetworkInfo();

        if (info == null) {
            return netType;
        }

        // On mobile, the APN name from getExtraInfo decides the result: cmnet in any letter case
        // gives CMNET and any other name gives CMWAP. Other types, such as Ethernet, leave -1.
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            netType = WIFI;

        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            Log.i("tag", "当前网络是" + info.getExtraInfo());

            if ("cmnet".equalsIgnoreCase(info.getExtraInfo())) {
                netType = CMNET;
            } else {
                netType = CMWAP;
            }
        }

        return netType;
    }

    /**
     * 执行get/post方法
     *
     * @param url
     * @param params
     * @param method
     */
    public static HttpEntity getEntity(String url,
                                       List<NameValuePair> params, int method) {
        HttpEntity entity = null;
        HttpClient client = new DefaultHttpClient();

        // The connect timeout is 3 seconds and the socket read timeout 2 seconds, much shorter
        // than the 10 seconds in executeHttpPost.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 3000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 2000);

        HttpUriRequest request = null;
        switch (method) {

            case METHOD_GET:
                // For GET, the pairs are added percent-encoded as a query string and the trailing & is
                // removed; for example, a=1 and b=2 on /path give /path?a=1&b=2.
                StringBuilder sbBuffer = new StringBuilder(url);
                if (params != null && !params.isEmpty()) {
                    sbBuffer.append('?');
                    for (NameValuePair nameValuePair : params) {
                        sbBuffer.append(Uri.encode(nameValuePair.getName()));
                        sbBuffer.append('=');
                        sbBuffer.append(Uri.encode(nameValuePair.getValue()));
                        sbBuffer.append('&');
                    }
                    sbBuffer.deleteCharAt(sbBuffer.length() - 1);
                }
                try {
                    // HttpGet throws IllegalArgumentException for a malformed URI, such as a space
                    // in the url, and that path returns null.
                    request = new HttpGet(sbBuffer.toString());
                } catch (Exception e) {
                    e.getStackTrace();
                    return null;
                }
                break;

            case METHOD_POST:
                HttpPost post = new HttpPost(url);
                if (params != null && !params.isEmpty()) {
                    try {
                        // For POST, the pairs are sent as a UTF-8 form-encoded body; with no pairs
                        // the body stays empty.
                        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                request = post;
                break;
        }

        try {
            HttpResponse response = client.execute(request);
            // Only status 200 returns the entity. Other statuses, protocol errors and I/O errors
            // all return null, so callers cannot tell them apart.
            if (response.getStatusLine().getStatusCode() == 200) {
                entity = response.getEntity();

            } else {
                client.getConnectionManager().shutdown();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            client.getConnectionManager().shutdown();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            client.getConnectionManager().shutdown();
            return null;
        }
        return entity;
    }

    /**
     * 得到网络响应的内容
     *
     * @param entity
     * @return
     */
    public static InputStream getStream(HttpEntity entity) throws IOException {
        // A null entity gives null; otherwise the content stream is returned, and the caller must
        // close it.
        InputStream is = null;
        if (entity != null) {
            is = entity.getContent();
        }
        return is;
    }

    /**
     * 得到网络响应内容的长度
     *
     * @param entity
     * @return
     */
    public static long getLength(HttpEntity entity) {
        // A null entity gives 0; getContentLength itself returns a negative number when the length
        // is unknown.
        long len = 0;
        if (entity != null) {
            len = entity.getContentLength();
        }

        return len;
    }

}
