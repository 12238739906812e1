/*
 * Stand-in for the camera maker's push servers (AiPN with its SPS channel, DPS), which cannot be had:
 * a plain server on 127.0.0.1:32750, the DPS port that the code names; the setting iphome.aipnServer
 * (pom.xml) points the AiPN address there too. It keeps in memory each camera's subscriptions (token,
 * AG "FCM" or "DPS", app name, channel, device name), each token's enable state and badge (the count of
 * alarms handed to it since its last ResetBadge), and hands a camera's alarm to every subscribed token whose
 * push is enabled. Its clients are the stand-ins
 * stubs/native/SPS_API.c, stubs/java/com/torbemex/ppcs_api/DPS_API.java and
 * stubs/java/com/velleno/pushcore/WiPNSDK.java, and AiPNSDK's own HTTP requests.
 *
 *   POST /AiPN/sendto.php, /SPS?DID=...   a command of AiPNSDK.getCommand (JSON, ACT ...) -> {"RET":1,...}
 *   POST /AiPN/query.php                  "DID=..." -> "3CSInfo=...&SPS=...&Subs=n"
 *   GET  /DPS/token                       a new DPS token
 *   GET  /FCM/recv, /DPS/recv?token=...&timeout=ms   the token's next message of that channel (long poll),
 *                                         204 when none came
 *   POST /AiPN/alarm                      a camera's alarm: {"DID":"...","PushType":"01"} -> {"RET":n apps}
 *
 * A message for AG "FCM" is the FCM data {payload, body}, which the phone's Play services fetch from
 * /FCM/recv and hand to the app's MESSAGING_EVENT service; one for AG "DPS" is {"content", "custom_content":
 * {"payload"}}, which DPS_RecvNotify returns. The payload is the Base64 of {"PushType","MSGID","Time"}.
 */
package push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import loopback.LoopbackServer;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import static loopback.LoopbackServer.query;
import static loopback.LoopbackServer.read;
import static loopback.LoopbackServer.reply;

public class PushServer {

    public static final int PORT = 32750;
    private static HttpServer server;
    private static final Map<String, List<JSONObject>> subscriptions = new HashMap<>();
    private static final Set<String> disabledTokens = new HashSet<>();
    private static final Map<String, Integer> badges = new HashMap<>();
    private static final Map<String, LinkedBlockingQueue<String>> inboxes = new HashMap<>();
    private static int lastMessage = 0;

    /** Starts the server once; if the port is already held (a server started by another class loader), uses that one. */
    public static synchronized void start() {
        if (server != null) return;
        server = LoopbackServer.start("PushServer", PORT, "/", PushServer::handle, Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "push-server");
            t.setDaemon(true);
            return t;
        }));
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String body = read(ex.getRequestBody()).trim();
            String self = ex.getLocalAddress().getAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort();
            String answer;
            boolean receiving = path.equals("/FCM/recv") || path.equals("/DPS/recv");
            if (receiving) {
                answer = receive(path.substring(1, 4) + ":" + query.get("token"), Long.parseLong(query.getOrDefault("timeout", "0")));
            } else if (path.equals("/DPS/token")) {
                byte[] bytes = new byte[24];
                new SecureRandom().nextBytes(bytes);
                answer = Base64.getUrlEncoder().encodeToString(bytes);
            } else if (path.equals("/AiPN/query.php")) {
                answer = serverInfo(self, body.replaceFirst("^DID=", ""), false);
            } else if (path.equals("/AiPN/alarm")) {
                answer = new JSONObject().put("RET", alarm(new JSONObject(body))).toString();
            } else if (path.equals("/AiPN/sendto.php") || path.equals("/SPS")) {
                JSONObject command = new JSONObject(body);
                answer = "GetServerInfo".equals(command.optString("ACT")) ? serverInfo(self, query.get("DID"), true)
                        : command(command).toString();
            } else {
                answer = null;
            }
            reply(ex, answer != null ? 200 : receiving ? 204 : 404, answer);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, null);
        }
    }

    /** The answer of a query: where the event store (3CS) and the SPS channel are, and how many apps subscribe to the camera. */
    private static synchronized String serverInfo(String self, String did, boolean withSps) {
        List<JSONObject> subs = subscriptions.get(did);
        return "3CSInfo=" + self + (withSps ? "&SPS=" + self : "") + "&Subs=" + (subs == null ? 0 : subs.size());
    }

    private static synchronized JSONObject command(JSONObject c) throws Exception {
        String action = c.optString("ACT");
        String token = c.optString("Token");
        String did = c.optString("DID");
        if (token.isEmpty()) return new JSONObject().put("RET", -1).put("Desc", "no token");
        List<JSONObject> subs = subscriptions.computeIfAbsent(did, k -> new ArrayList<>());
        switch (action) {
            case "Subscribe":
                if (did.isEmpty()) return new JSONObject().put("RET", -1).put("Desc", "no DID");
                unsubscribe(subs, token, c.optInt("CH"));
                subs.add(c);
                return new JSONObject().put("RET", 1);
            case "UnSubscribe":
                unsubscribe(subs, token, c.optInt("CH"));
                return new JSONObject().put("RET", 1);
            case "ChkSubscribe": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, List<JSONObject>> e : subscriptions.entrySet()) {
                    for (JSONObject s : e.getValue()) {
                        if (s.optString("Token").equals(token)) list.put(e.getKey() + ":" + s.optInt("CH"));
                    }
                }
                return list.length() == 0 ? new JSONObject().put("RET", -113).put("Desc", "no device subscribed")
                        : new JSONObject().put("RET", 1).put("Subs", list);
            }
            case "EnablePush":
                disabledTokens.remove(token);
                return new JSONObject().put("RET", 1);
            case "DisablePush":
                disabledTokens.add(token);
                return new JSONObject().put("RET", 1);
            case "CheckPush":
                return new JSONObject().put("RET", 1).put("PushStatus", disabledTokens.contains(token) ? 0 : 1);
            case "ResetBadge":
                badges.put(token, c.optInt("Badge"));
                return new JSONObject().put("RET", 1);
            default:
                return new JSONObject().put("RET", -1).put("Desc", "unknown action " + action);
        }
    }

    private static void unsubscribe(List<JSONObject> subs, String token, int channel) {
        subs.removeIf(s -> s.optString("Token").equals(token) && s.optInt("CH") == channel);
    }

    /** Hands the camera's alarm to each subscribed token whose push is enabled; returns how many. */
    private static synchronized int alarm(JSONObject alarm) throws Exception {
        String did = alarm.getString("DID");
        String type = alarm.optString("PushType", "100");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject event = new JSONObject().put("PushType", type).put("MSGID", did + "_" + (++lastMessage)).put("Time", time);
        String payload = Base64.getEncoder().encodeToString(event.toString().getBytes(StandardCharsets.UTF_8));
        int handed = 0;
        for (JSONObject s : subscriptions.getOrDefault(did, new ArrayList<>())) {
            String token = s.optString("Token");
            if (disabledTokens.contains(token)) continue;
            String name = did;
            try {
                if (!s.optString("DevName").isEmpty()) name = new String(Base64.getMimeDecoder().decode(s.optString("DevName")), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException notBase64) {
                name = s.optString("DevName");
            }
            String body = name + ": " + ("01".equals(type) || "11".equals(type) ? "doorbell call" : "alarm " + type);
            boolean fcm = "FCM".equals(s.optString("AG"));
            JSONObject message = fcm ? new JSONObject().put("payload", payload).put("body", body)
                    : new JSONObject().put("content", body).put("custom_content", new JSONObject().put("payload", payload));
            inboxes.computeIfAbsent((fcm ? "FCM:" : "DPS:") + token, k -> new LinkedBlockingQueue<>()).add(message.toString());
            badges.merge(token, 1, Integer::sum);
            handed++;
        }
        return handed;
    }

    private static String receive(String inboxKey, long timeoutMs) throws InterruptedException {
        LinkedBlockingQueue<String> inbox;
        synchronized (PushServer.class) {
            inbox = inboxes.computeIfAbsent(inboxKey, k -> new LinkedBlockingQueue<>());
        }
        return inbox.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }
}
