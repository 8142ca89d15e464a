/*
 * Stand-in for the content web API (content.example, content-host.example and ramadan-api.example
 * under /ramadan-web/), which can't be had here: a small working replacement on 127.0.0.1 port 80,
 * and port 443 over TLS with the self-signed key in stubs/content.p12, that answers from
 * stubs/content.json and serves the images in stubs/images. The JVM reaches it through stubs/hosts
 * (-Djdk.net.hosts.file) and trusts that key (-Djavax.net.ssl.trustStore). Unapproved items are
 * listed for reviewers alone; sign-up is taken over TLS alone.
 */
package example.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ContentServer {

    private static final String ROOT = "/ramadan-web/";

    /** The form of each registerUser call, in order. */
    public static final List<Map<String, String>> USERS = new CopyOnWriteArrayList<>();

    private static final char[] PASSWORD = "stand-in".toCharArray();

    private static JsonObject content;

    private ContentServer() {
    }

    /** Starts the server once per JVM; returns its content, which a caller may change. */
    public static synchronized JsonObject start() throws IOException {
        if (content == null) {
            content = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/content.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                server.createContext(ROOT, ContentServer::serve);
                server.start();
                HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
                secure.createContext(ROOT, ContentServer::serve);
                secure.start();
            } catch (BindException e) {
                // Another Robolectric sandbox of this JVM serves already.
            }
        }
        return content;
    }

    /** The context of stubs/content.p12, a self-signed key for the three hosts that the tests trust. */
    private static SSLContext tls() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get("stubs/content.p12"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Answers a request, or a plain-text error page when the content can't be read. */
    private static void serve(HttpExchange exchange) throws IOException {
        try {
            handle(exchange);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", "Internal Server Error".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length()).replaceAll("/$", "");
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        boolean reviewer = "1".equals(query.get("isReviewer"));
        String language = query.get("language");
        JsonObject answer = new JsonObject();
        switch (path) {
            case "api/getCampaigns":
                answer.add("campaigns", visible(campaigns(language), reviewer, "subCategories"));
                break;
            case "api/getSubCategories":
                answer.add("subCategories", visible(children(campaigns(language), query.get("id"), "subCategories"),
                        reviewer, "posts"));
                break;
            case "api/getPosts":
                JsonArray subCategories = new JsonArray();
                for (JsonElement campaign : campaigns(language)) {
                    subCategories.addAll(campaign.getAsJsonObject().getAsJsonArray("subCategories"));
                }
                answer.add("posts", visible(children(subCategories, query.get("id"), "posts"), reviewer, null));
                break;
            case "api/registerUser":
                if (!"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "text/plain", new byte[0]);
                    return;
                }
                if (!(exchange instanceof HttpsExchange)) {
                    send(exchange, 403, "text/plain", new byte[0]);
                    return;
                }
                try (InputStream body = exchange.getRequestBody()) {
                    USERS.add(form(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
                }
                answer.addProperty("isSuccess", true);
                break;
            case "api/getLatestVersion":
                answer.add("versionNumber", content.get("versionNumber"));
                break;
            default:
                File file = new File("stubs", path);
                if (path.startsWith("images/") && file.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray campaigns(String language) {
        JsonArray campaigns = new JsonArray();
        for (JsonElement campaign : content.getAsJsonArray("campaigns")) {
            if (campaign.getAsJsonObject().get("language").getAsString().equals(language)) {
                campaigns.add(campaign);
            }
        }
        return campaigns;
    }

    /** The list under {@code key} of the item with that id, or none. */
    private static JsonArray children(JsonArray items, String id, String key) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject().getAsJsonArray(key);
            }
        }
        return new JsonArray();
    }

    /** The approved items (all of them for a reviewer), without their children. */
    private static JsonArray visible(JsonArray items, boolean reviewer, String childKey) {
        JsonArray result = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (reviewer || "approved".equals(item.get("status").getAsString())) {
                JsonObject copy = item.deepCopy();
                if (childKey != null) {
                    copy.remove(childKey);
                }
                result.add(copy);
            }
        }
        return result;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
