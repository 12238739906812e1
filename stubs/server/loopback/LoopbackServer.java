/*
 * What the server stand-ins (stubs/server/cloud/CloudServer.java, stubs/server/push/PushServer.java) share:
 * an HTTP server on this machine's loopback address, a request's body and query, and the answer to it.
 */
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class LoopbackServer {

    /** Starts a server of the handler at path on 127.0.0.1:port (executor null: the server's own thread); null if the port is already held (a server started by another class loader, which then takes the requests). */
    public static HttpServer start(String name, int port, String path, HttpHandler handler, Executor executor) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext(path, handler);
            server.setExecutor(executor);
            server.start();
            return server;
        } catch (BindException e) {
            System.out.println(name + ": 127.0.0.1:" + port + " is in use, requests go to the server there");
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Answers with the code and the text (null: no body) and ends the exchange. */
    public static void reply(HttpExchange ex, int code, String answer) {
        byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        try (OutputStream os = ex.getResponseBody()) {
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            os.write(out);
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    /** The parameters of a request's query, decoded. */
    public static Map<String, String> query(String query) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    public static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
