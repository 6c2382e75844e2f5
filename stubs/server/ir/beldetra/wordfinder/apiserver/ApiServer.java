// Replacement of the app's own API server (http://api.example/, which cannot be had here), written
// from what ApiClient's callers send and read. It runs on 127.0.0.1 and serves:
// GET api/configuration/getCustomConfig and getLatestVersionCode, answered from the settings file;
// POST api/word/, keeping each word; POST pay/check/, unpaid unless a test calls markPaid.
// Anything else gets 404.
package ir.beldetra.wordfinder.apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApiServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** The loaded settings: each GET path with its answer. A test may change them. */
    public final JSONObject settings;
    private final List<String> words = Collections.synchronizedList(new ArrayList<String>());
    private final Set<String> paidUids = Collections.synchronizedSet(new HashSet<String>());
    private final HttpServer server;

    private ApiServer(File settingsFile, int port) throws IOException, JSONException {
        settings = new JSONObject(new String(Files.readAllBytes(settingsFile.toPath()), UTF8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.start();
    }

    public static ApiServer start(File settingsFile, int port) throws IOException, JSONException {
        return new ApiServer(settingsFile, port);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<String> getWords() {
        return words;
    }

    public void markPaid(String uid) {
        paidUids.add(uid);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath().substring(1);
        JSONObject answer = null;
        if ("GET".equals(exchange.getRequestMethod())) {
            answer = settings.optJSONObject(path);
        } else if (path.equals("api/word/")) {
            String word = readBody(exchange).getString("word");
            words.add(word);
            System.out.println("ApiServer: new word " + word);
            answer = new JSONObject().put("success", true);
        } else if (path.equals("pay/check/")) {
            String uid = readBody(exchange).getString("uid");
            answer = new JSONObject().put("IsPurchased", paidUids.contains(uid));
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.toString().getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new JSONObject(new String(bytes.toByteArray(), UTF8));
    }
}
