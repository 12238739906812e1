/*
 * Checks two HttpOperate calls under Robolectric. A throwaway HTTP server on loopback echoes each
 * request's method and body, and sendAndWait drives HttpOperate.send until its Handler gets a
 * reply message. The second test fakes a connected mobile network and checks what getAPNType
 * reports.
 */
package com.welteren.core.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HttpOperateTest {

    /**
     * Returns a copy of the first message the Handler gets, or null if none comes in about six
     * seconds: up to 100 rounds of 50 ms sleep and looper idling, then one more second of await.
     * Message.obtain copies it because the looper may recycle the original once handleMessage
     * returns.
     */
    private Message sendAndWait(String url, String json) throws Exception {
        final Message[] received = new Message[1];
        final CountDownLatch done = new CountDownLatch(1);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received[0] = Message.obtain(msg);
                done.countDown();
            }
        };
        HttpOperate.send(handler, url, HttpOperate.METHOD_GET, json);
        // Robolectric's main looper runs posted messages only when idled, so without these idle()
        // calls the reply would never reach handleMessage.
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        done.await(1, TimeUnit.SECONDS);
        return received[0];
    }

    @Test
    public void sendPostsTheJsonAndHandsOnTheReply() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            // Echoing method and body lets one reply show both what was sent and how.
            byte[] reply = (exchange.getRequestMethod() + " " + body).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/login";
            Message ok = sendAndWait(url, "{\"account\":\"a\"}");
            assertEquals(1, ok.what);
            assertEquals("POST {\"account\":\"a\"}", ok.obj);
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
        // Nothing is expected to listen on loopback port 1, so the connection fails; a failed send
        // must give what -1 with obj "-1".
        Message failed = sendAndWait("http://127.0.0.1:1/none", null);
        assertEquals(-1, failed.what);
        assertEquals("-1", failed.obj);
    }

    @Test
    public void mobileNetworkWithoutApnNameCountsAsMobile() {
        Context context = RuntimeEnvironment.getApplication();
        // A connected mobile network of subtype 0 with no extra info set, so it carries no APN
        // name.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        assertEquals(HttpOperate.CMWAP, HttpOperate.getAPNType(context));
    }
}
