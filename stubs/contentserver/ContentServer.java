/*
 * Stand-in for the app's content server, its news feeds and its push registration endpoint (none
 * can be had here). It serves the files of one folder over HTTP on localhost and answers any POST
 * with 200, printing the body it got.
 *
 *   java stubs/contentserver/ContentServer.java FOLDER [PORT]     (PORT defaults to 18080)
 */
package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer {
    public static final int PORT = 18080;

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        start(new File(args[0]), port);
        System.out.println("Serving " + args[0] + " on http://localhost:" + port + "/");
    }

    public static HttpServer start(File folder, int port) throws IOException {
        File root = folder.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            int status = 200;
            if ("POST".equals(exchange.getRequestMethod())) {
                String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("POST " + exchange.getRequestURI() + " " + posted);
                body = new byte[0];
            } else {
                File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
                if (file.isFile() && file.getPath().startsWith(root.getPath() + File.separator)) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    status = 404;
                    body = "Not found".getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
