/*
 * Stand-in for the related-apps server that AllAppsActivity fetches from, which can't be had here.
 * It answers /photoeditor/related_app.php?app_id=ID with {"app related":[...]}, one object a line
 * of stubs/apps.txt (name, package and icon file, tab-separated) less the app whose package is ID,
 * each icon_name a URL to this same server, and serves those icons from stubs/. Anything else is
 * 404. Run it from the project's root: java stubs/RelatedAppsServer.java (port 80, 127.0.0.1).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class RelatedAppsServer {
    static final Path DIR = Paths.get("stubs");

    public static void main(String[] args) throws IOException {
        start(80);
        System.out.println("RelatedAppsServer on http://127.0.0.1:80/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", RelatedAppsServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/photoeditor/related_app.php")) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";
            String json = related(appId(exchange.getRequestURI().getRawQuery()), base);
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/icons/[\\w-]+\\.png") && Files.isRegularFile(DIR.resolve(path.substring(7)))) {
            send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve(path.substring(7))));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static String appId(String query) throws IOException {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("app_id=")) {
                return URLDecoder.decode(pair.substring(7), "UTF-8");
            }
        }
        return "";
    }

    static String related(String appId, String iconBase) throws IOException {
        StringBuilder json = new StringBuilder("{\"app related\":[");
        for (String line : Files.readAllLines(DIR.resolve("apps.txt"), StandardCharsets.UTF_8)) {
            String[] app = line.split("\t");
            if (app.length < 3 || app[1].equals(appId)) {
                continue;
            }
            if (json.charAt(json.length() - 1) == '}') {
                json.append(',');
            }
            json.append("{\"app_name\":\"").append(escape(app[0]))
                    .append("\",\"package_name\":\"").append(escape(app[1]))
                    .append("\",\"icon_name\":\"").append(escape(iconBase + app[2])).append("\"}");
        }
        return json.append("]}").toString();
    }

    static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
