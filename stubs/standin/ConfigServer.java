package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's config server, whose real address is hidden: it listens on 127.0.0.1 and
 * answers "config" with ad records as AdDatabaseHelper stores them (name, url = placement id,
 * startHour = page, endHour = ad category, weight = ad network, showCount) and "upload" with "ok".
 * Run: java -cp target/classes standin.ConfigServer [port] (default 8765, the app's default).
 */
public class ConfigServer {

    static final String RECORDS = "["
            + record("facebook", "stand-in-fb-home", 1, 3, 2) + ","
            + record("admob", "stand-in-admob-home", 1, 3, 3) + ","
            + record("mopub", "stand-in-mopub-home", 1, 3, 14) + ","
            + record("facebook", "stand-in-fb-wifi", 22, 3, 2) + ","
            + record("admob", "stand-in-admob-wifi-exit", 27, 4, 11) + "]";

    private final HttpServer server;

    public ConfigServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", answer(RECORDS));
        server.createContext("/upload", answer("ok"));
    }

    private static String record(String name, String url, int page, int category, int network) {
        return "{\"name\":\"" + name + "\",\"url\":\"" + url + "\",\"startHour\":" + page
                + ",\"endHour\":" + category + ",\"weight\":" + network + ",\"showCount\":0}";
    }

    private HttpHandler answer(final String body) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                System.out.println("config server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        };
    }

    public ConfigServer start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        ConfigServer server = new ConfigServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765).start();
        System.out.println("config server on http://127.0.0.1:" + server.getPort() + "/");
    }
}
