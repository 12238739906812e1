/*
 * Stand-in for the cloud account server that the app's screens call at http://<host>:8080/p6s/api/mgr/...:
 * sign-in, accounts, phone and e-mail codes, the cameras kept on an account, their shares and groups, the
 * version of the app that it publishes and its demonstration cameras (those of the stand-in network whose
 * entry in stubs/camera/cameras.json names a "demo").
 * That service is not rebuilt: this plain server keeps everything in memory and answers on 127.0.0.1:8080;
 * stubs/server/hosts (-Djdk.net.hosts.file) points the host names in the code at this machine.
 * Each answer is {"code":0,"data":...} when done and {"code":1,"data":reason} when refused, the form that
 * the screens parse. A code that would go out by SMS is printed and kept in sentCodes.
 */
package cloud;

import app.config.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welteren.core.utils.DESUtil;
import loopback.LoopbackServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import static loopback.LoopbackServer.query;
import static loopback.LoopbackServer.read;
import static loopback.LoopbackServer.reply;

public class CloudServer {

    /** Last verify code sent to each phone. */
    public static final Map<String, String> sentCodes = new HashMap<>();

    private static HttpServer server;
    private static final Map<String, Long> codeTimes = new HashMap<>();
    private static final Map<String, String> auths = new HashMap<>();
    private static final Map<String, JSONObject> accounts = new HashMap<>();
    private static final List<JSONObject> devices = new ArrayList<>();
    private static final List<JSONObject> shares = new ArrayList<>();
    private static final List<JSONObject> groups = new ArrayList<>();
    private static int lastId = 0;
    /** The version of the app published here, newer than this build (1.0.0), with what it brings. */
    private static final String PUBLISHED_VERSION = "V1.1.0", PUBLISHED_NOTES = "<p>Faster live view; alarm pushes for every camera.</p>";

    /** Starts the server once; if port 8080 is already held (a server started by another class loader), uses that one. */
    public static synchronized void start() {
        if (server != null) return;
        server = LoopbackServer.start("CloudServer", 8080, "/p6s/api/mgr/", CloudServer::handle, null);
    }

    /** Stops the server that start() started, as a phone without a network sees it: no answer; start() starts it again. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange ex) {
        try {
            String[] path = ex.getRequestURI().getPath().substring("/p6s/api/mgr/".length()).split("/");
            String body = read(ex.getRequestBody()).trim();
            JSONObject p = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            for (Map.Entry<String, String> q : query(ex.getRequestURI().getRawQuery()).entrySet()) p.put(q.getKey(), q.getValue());
            Object answer = path.length < 2 ? null : answer(path[0] + "/" + path[1], path.length > 2 ? path[2] : "", p);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            reply(ex, answer == null ? 404 : 200, answer == null ? null : answer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, null);
        }
    }

    private static Object answer(String call, String key, JSONObject p) throws Exception {
        boolean keyOk = !key.isEmpty() && !"null".equals(key);
        String account = p.optString("account"), phone = p.optString("phone"), did = p.optString("did");
        JSONObject user = accounts.get(account);
        switch (call) {
            case "terminal/loginVerify":
                if (!keyOk) return fail("0");
                if (user == null || user.optString("pwd").isEmpty() || !user.optString("pwd").equals(p.optString("password"))) return fail("2");
                return ok(new JSONObject().put("userId", user.getString("userId")));
            case "terminal/thrid": // sign-in through another service: its user id is the account
                if (!keyOk) return fail("2");
                if (account.isEmpty()) return fail("0");
                if (user == null) user = newAccount(account, null);
                return ok(new JSONObject().put("userId", user.getString("userId")));
            case "terminal/register":
                if (!keyOk) return fail("2");
                if (account.isEmpty() || p.optString("pwd").isEmpty()) return fail("0");
                if (user != null) return fail("3");
                newAccount(account, p.optString("pwd")).put("email", p.optString("email"));
                return ok("1");
            case "terminal/code": { // type 2: forgotten password, else registration
                if (!phone.matches("\\d{6,15}")) return fail("2");
                boolean known = phoneAccount(phone) != null;
                if (p.optInt("type") == 2 ? !known : known) return fail("3");
                Long sent = codeTimes.get(phone);
                if (sent != null && System.currentTimeMillis() - sent < 60_000) return fail("4");
                String code = String.format("%06d", new Random().nextInt(1_000_000));
                sentCodes.put(phone, code);
                codeTimes.put(phone, System.currentTimeMillis());
                System.out.println("CloudServer: SMS to " + phone + ": verify code " + code);
                return ok("1");
            }
            case "terminal/vcode": // registration by phone with the code sent
                if (!phone.matches("\\d{6,15}")) return fail("2");
                if (phoneAccount(phone) != null) return fail("3");
                if (!p.optString("code").equals(sentCodes.get(phone))) return fail("5");
                sentCodes.remove(phone);
                codeTimes.remove(phone);
                newAccount(phone, p.optString("password")).put("phone", phone);
                return ok("1");
            case "terminal/fcode": { // the code of a forgotten password, answered with an auth for rcode
                if (!phone.matches("\\d{6,15}")) return fail("2");
                if (phoneAccount(phone) == null) return fail("3");
                Long sent = codeTimes.get(phone);
                if (!sentCodes.containsKey(phone) || System.currentTimeMillis() - sent > 180_000) return fail("4");
                if (!p.optString("code").equals(sentCodes.get(phone))) return fail("5");
                sentCodes.remove(phone);
                codeTimes.remove(phone);
                String auth = UUID.randomUUID().toString();
                auths.put(auth, phone);
                return ok(auth);
            }
            case "terminal/rcode": {
                String authPhone = auths.get(p.optString("auth"));
                if (authPhone == null) return fail("5");
                if (p.optString("password").isEmpty()) return fail("0");
                auths.remove(p.optString("auth"));
                phoneAccount(authPhone).put("pwd", p.optString("password"));
                return ok("1");
            }
            case "terminal/sendmsg": {
                String email = p.optString("email");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("2");
                for (JSONObject a : accounts.values())
                    if (email.equalsIgnoreCase(a.optString("email"))) {
                        System.out.println("CloudServer: mail to " + email + ": how to set a new password of " + a.getString("account"));
                        return ok("1");
                    }
                return fail("3");
            }
            case "terminal/modifyPwd":
                if (user == null || p.optString("npwd").isEmpty()) return fail("1");
                if (!user.optString("pwd").equals(p.optString("pwd"))) return fail("2");
                user.put("pwd", p.getString("npwd"));
                return ok("1");
            case "userDevice/addDevice":
            case "userDevice/addNewDevice":
                if (user == null) return fail("1");
                if (!did.matches("[A-Za-z0-9-]{6,32}")) return fail("3");
                if (find(devices, "account", account, did) != null) return fail("2");
                JSONObject device = copy(p, "account", "did", "username", "pwd", "alias").put("id", ++lastId);
                devices.add(device);
                return ok(String.valueOf(lastId));
            case "userDevice/modify": {
                JSONObject d = find(devices, "account", account, did);
                if (d == null) return fail("2");
                for (String f : new String[] {"username", "pwd", "alias"}) if (p.has(f)) d.put(f, p.get(f));
                return ok("1");
            }
            case "userDevice/removeDevice":
                if (!devices.remove(find(devices, "account", account, did))) return fail("2");
                shares.removeIf(s -> s.optString("did").equals(did) && s.optString("account").equals(account));
                return ok("1");
            case "userDevice/findShare": { // the account's own cameras (dtype 1) and those shared with it (dtype 2)
                JSONArray list = new JSONArray();
                DESUtil des = new DESUtil(AppConfig.DES_KEY);
                for (JSONObject d : devices)
                    if (d.optString("account").equals(account))
                        list.put(copy(d, "id", "did", "username", "alias").put("pwd", des.encrypt(d.optString("pwd"))).put("dtype", "1"));
                for (JSONObject s : shares)
                    if (s.optString("shareAccount").equals(account))
                        list.put(copy(s, "id", "did", "username", "alias", "auth").put("pwd", des.encrypt(s.optString("password"))).put("dtype", "2"));
                return ok(list);
            }
            case "shareDev/addShare": {
                if (!accounts.containsKey(p.optString("shareAccount"))) return fail("3");
                if (find(shares, "shareAccount", p.optString("shareAccount"), did) != null) return fail("4");
                shares.add(copy(p, "account", "shareAccount", "did", "username", "password", "alias", "auth").put("id", ++lastId));
                return ok("1");
            }
            case "shareDev/modifyShare": {
                JSONObject s = find(shares, "shareAccount", p.optString("shareAccount"), did);
                if (s == null) return fail("2");
                for (String f : new String[] {"username", "password", "alias", "auth"}) if (p.has(f)) s.put(f, p.get(f));
                return ok("1");
            }
            case "shareDev/removeShare": { // by the owner (all shares of the camera, or one account's) or by the account shared with
                boolean removed = shares.removeIf(s -> s.optString("did").equals(did)
                        && (account.isEmpty() || s.optString("account").equals(account))
                        && (!p.has("shareAccount") || s.optString("shareAccount").equals(p.optString("shareAccount"))));
                return removed ? ok("1") : fail("2");
            }
            case "shareDev/getShare": {
                JSONArray list = new JSONArray();
                for (JSONObject s : shares)
                    if (s.optString("account").equals(account) && s.optString("did").equals(did)) list.put(copy(s, "shareAccount", "auth"));
                return list.length() == 0 ? fail("2") : ok(list);
            }
            case "group/addGroup":
                if (user == null || p.optString("name").isEmpty()) return fail("1");
                groups.add(copy(p, "sn", "account", "name", "devices").put("id", ++lastId));
                return ok(String.valueOf(lastId));
            case "group/modifyGroup": {
                JSONObject g = findGroup(account, p.optInt("id"));
                if (g == null) return fail("2");
                g.put("name", p.optString("name")).put("devices", p.optJSONArray("devices"));
                return ok("1");
            }
            case "group/removeGroup":
                return groups.remove(findGroup(account, p.optInt("gid"))) ? ok("1") : fail("2");
            case "group/findGroup": { // each camera of a group with the user name and password kept for it on the account
                JSONArray list = new JSONArray();
                for (JSONObject g : groups) {
                    if (!g.optString("account").equals(account)) continue;
                    JSONArray members = new JSONArray();
                    JSONArray given = g.optJSONArray("devices");
                    for (int i = 0; given != null && i < given.length(); i++) {
                        JSONObject m = copy(given.getJSONObject(i), "did", "channel", "alias").put("gid", g.getInt("id"));
                        JSONObject d = find(devices, "account", account, m.optString("did"));
                        if (d == null) d = find(shares, "shareAccount", account, m.optString("did"));
                        if (d != null) m.put("username", d.optString("username")).put("pwd", d.optString("pwd", d.optString("password")));
                        members.put(m);
                    }
                    list.put(copy(g, "id", "name", "sn", "account").put("devices", members));
                }
                return ok(list);
            }
            case "enterprise/version":
                return keyOk ? ok(new JSONObject().put("appversion", PUBLISHED_VERSION).put("appcontentEn", PUBLISHED_NOTES)) : fail("2");
            case "demo/findDemo": { // each camera of the stand-in network named a demo, with what it takes to watch it
                if (!keyOk) return fail("1");
                JSONArray list = new JSONArray();
                JSONArray cameras = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("iphome.cameras", "stubs/camera"), "cameras.json")), StandardCharsets.UTF_8));
                for (int i = 0; i < cameras.length(); i++) {
                    JSONObject c = cameras.getJSONObject(i);
                    if (c.has("demo")) list.put(new JSONObject().put("sn", key).put("did", c.getString("id")).put("username", c.getString("user"))
                            .put("pwd", c.getString("password")).put("alias", c.getString("demo")).put("callCount", "0"));
                }
                return ok(list);
            }
            default:
                return null;
        }
    }

    private static JSONObject newAccount(String account, String pwd) throws Exception {
        JSONObject user = new JSONObject().put("account", account).put("pwd", pwd).put("userId", String.valueOf(++lastId));
        accounts.put(account, user);
        return user;
    }

    private static JSONObject phoneAccount(String phone) {
        for (JSONObject a : accounts.values()) if (phone.equals(a.optString("phone")) || phone.equals(a.optString("account"))) return a;
        return null;
    }

    private static JSONObject find(List<JSONObject> list, String field, String value, String did) {
        for (JSONObject o : list) if (o.optString(field).equals(value) && o.optString("did").equals(did)) return o;
        return null;
    }

    private static JSONObject findGroup(String account, int id) {
        for (JSONObject g : groups) if (g.optString("account").equals(account) && g.optInt("id") == id) return g;
        return null;
    }

    private static JSONObject copy(JSONObject from, String... fields) throws Exception {
        JSONObject to = new JSONObject();
        for (String f : fields) if (from.has(f)) to.put(f, from.get(f));
        return to;
    }

    private static String ok(Object data) throws Exception {
        return new JSONObject().put("code", 0).put("data", data).toString();
    }

    private static String fail(String reason) throws Exception {
        return new JSONObject().put("code", 1).put("data", reason).toString();
    }
}
