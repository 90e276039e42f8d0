/*
 * Both contexts accept any HTTP method and answer with status 200 and a body whose length is sent
 * up front, after printing the method and URI to standard output.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * Stand-in for the app's config server, whose real address is hidden: it listens on 127.0.0.1,
 * answers "config" with the JSON file named at its start, read anew for each request (the form
 * ConfigFetcher stores: "settings", the values that ShortcutSettings reads, and "records", ad records
 * as AdDatabaseHelper stores them), and appends each "upload" (its query, then its body) as a line to
 * an uploads file whose path it prints, then answers "ok".
 * Run: java -cp target/classes standin.ConfigServer stubs/standin/config.json [port] [uploads file]
 * (port 8765 by default, the app's default; a new temporary uploads file by default).
 */
public class ConfigServer {

    private final HttpServer server;

    public ConfigServer(int port, final Path config, final Path uploads) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, Files.readAllBytes(config));
            }
        });
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String line = (query == null ? "" : query) + (body.isEmpty() ? "" : " " + body) + "\n";
                Files.write(uploads, line.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                answer(exchange, "ok".getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static void answer(HttpExchange exchange, byte[] bytes) throws IOException {
        System.out.println("config server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public ConfigServer start() {
        server.start();
        return this;
    }

    /**
     * Reads the port the socket is bound to, so a port of 0, which lets the system choose one,
     * still gives the port in use.
     */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.err.println("usage: ConfigServer config.json [port] [uploads file]");
            System.exit(2);
        }
        Path uploads = args.length > 2 ? Paths.get(args[2]) : Files.createTempFile("config-server-uploads", ".txt");
        ConfigServer server = new ConfigServer(args.length > 1 ? Integer.parseInt(args[1]) : 8765,
                Paths.get(args[0]), uploads).start();
        System.out.println("config server on http://127.0.0.1:" + server.getPort() + "/, uploads kept in "
                + uploads.toAbsolutePath());
    }
}
