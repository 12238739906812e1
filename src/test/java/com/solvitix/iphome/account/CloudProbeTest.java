package com.solvitix.iphome.account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudProbeTest {
    @Test
    public void probe() throws Exception {
        System.out.println("PROBE prop " + System.getProperty("jdk.net.hosts.file")); cloud.CloudServer.start();
        String url = "http://erp.cloudservice.example:8080/p6s/api/mgr/terminal/register/KEY";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setDoOutput(true); c.getOutputStream().write("{\"account\":\"a@b.cd\",\"pwd\":\"x\"}".getBytes());
        System.out.println("PROBE urlconn " + new String(c.getInputStream().readAllBytes()));
        org.apache.http.client.methods.HttpPost post = new org.apache.http.client.methods.HttpPost("http://server.example:8080/p6s/api/mgr/terminal/loginVerify/KEY");
        post.setEntity(new org.apache.http.entity.StringEntity("{\"account\":\"a@b.cd\",\"password\":\"x\"}"));
        System.out.println("PROBE apache " + org.apache.http.util.EntityUtils.toString(new org.apache.http.impl.client.DefaultHttpClient().execute(post).getEntity()));
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url("http://share.example:8080/p6s/api/mgr/terminal/loginVerify/KEY")
            .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{\"account\":\"a@b.cd\",\"password\":\"y\"}")).build()).execute();
        System.out.println("PROBE okhttp " + r.body().string());
        try { new java.net.URL("http://www.maker.example/").openStream(); } catch (Exception e) { System.out.println("PROBE outside " + e); }
    }
}
