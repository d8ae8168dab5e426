/*
 * Stand-in server (not part of the app): answers, on this machine, for the servers the app names but that
 * can't be had here: the maker's backend (api.example, api.logout.example, help.example) and Baidu's AI services
 * (aip.baidubce.com, fanyi-api.baidu.com). https on 127.0.0.1:443 with the keystore that the build makes
 * (the same file the JVM trusts, javax.net.ssl.trustStore), plain http on 127.0.0.1:80 for help.example alone; the hosts file
 * beside this file (-Djdk.net.hosts.file) points the names here.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    private static boolean started;

    /** Starts both listeners once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        // the address that the hosts file gives the names (127.0.0.1 unless a run picks another)
        InetAddress here = InetAddress.getByName("api.example");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(here, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(here, 80), 0);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", new Dispatcher(s == http));
            s.setExecutor(Executors.newFixedThreadPool(4));
            s.start();
        }
        started = true;
    }

    /** Hands each request to the part that stands for its host. */
    static class Dispatcher implements HttpHandler {
        private final boolean plain;

        Dispatcher(boolean plain) {
            this.plain = plain;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
                String path = ex.getRequestURI().getPath();
                Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
                form.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                String answer;
                if (plain && !host.equals("help.example")) {
                    answer = null;
                } else if (host.equals("api.example") || host.equals("api.logout.example") || host.equals("help.example")) {
                    answer = MakerBackend.handle(path, form);
                } else if (host.equals("aip.baidubce.com") || host.equals("fanyi-api.baidu.com")) {
                    answer = BaiduAi.handle(path, form);
                } else {
                    answer = null;
                }
                if (answer == null) {
                    reply(ex, 404, "{\"error\":\"not found\"}", "application/json");
                } else {
                    reply(ex, 200, answer, path.endsWith(".html") ? "text/html" : "application/json");
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply(ex, 500, "{\"error\":\"" + e + "\"}", "application/json");
            }
        }
    }

    static void reply(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
