// Stand-in for the admin server on 127.0.0.1:18080: serves the JSON files of this folder, tags in pages of
// 20 (?page=N from 1). Run from the project root: java stubs/server/AdminServer.java
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public class AdminServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", exchange -> {
            Path file = Path.of("stubs/server" + exchange.getRequestURI().getPath() + ".json");
            String body = Files.exists(file) ? Files.readString(file) : "[]";
            String query = exchange.getRequestURI().getQuery();
            if (query != null && query.startsWith("page=")) {
                String[] tags = body.replaceAll("[\\[\\]\\s]", "").split(",");
                int from = Math.min((Integer.parseInt(query.substring(5)) - 1) * 20, tags.length);
                body = "[" + String.join(",", Arrays.copyOfRange(tags, from, Math.min(from + 20, tags.length))) + "]";
            }
            byte[] bytes = body.getBytes();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }
}
