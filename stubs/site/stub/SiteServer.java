package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

/**
 * Stand-in for the site's API, which the real site serves from a WordPress plug-in: a small HTTP
 * server on 127.0.0.1, on a port chosen at start, that computes every answer from site.json. It
 * checks the Authorization header, pages lists, filters them by term slug or author and searches
 * titles and contents. Image addresses all answer placeholder.png.
 */
public class SiteServer {

    public static final String PATH = "/wp-json/bp4a-api/v2/";
    private static final int PAGE_SIZE = 5;

    private final HttpServer server;
    private final JsonObject site;
    private final byte[] image;

    public SiteServer() throws IOException {
        try (InputStream data = SiteServer.class.getResourceAsStream("site.json");
             InputStream png = SiteServer.class.getResourceAsStream("placeholder.png")) {
            site = JsonParser.parseReader(new InputStreamReader(data, StandardCharsets.UTF_8)).getAsJsonObject();
            image = png.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The API address for Settings.apiUrl. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(PATH + "img/")) {
            send(exchange, 200, "image/png", image);
            return;
        }
        String credentials = site.get("user").getAsString() + ":" + site.get("password").getAsString();
        String expected = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, error("rest_forbidden", "Sorry, you are not allowed to do that."));
            return;
        }
        JsonElement answer = null;
        if (path.startsWith(PATH)) {
            try {
                answer = answer(path.substring(PATH.length()).split("/"));
            } catch (RuntimeException e) {
                // a short or malformed address: nothing is there
            }
        }
        if (answer == null) {
            send(exchange, 404, error("rest_no_route", "No route was found matching the URL and request method."));
        } else {
            send(exchange, 200, answer);
        }
    }

    /** The answer for an address split at "/", or null where nothing is there. */
    private JsonElement answer(String[] parts) {
        switch (parts[0]) {
            case "config":
                return site.get("config");
            case "authors":
                JsonObject authors = new JsonObject();
                authors.add("authors", site.get("authors"));
                return authors;
            case "post":
                return detail("id", parts[1]);
            case "page":
                return detail("slug", parts[1]);
            case "latest":
                return list("", null, parts[1]);
            case "featured":
                return list("featured", null, parts[1]);
            case "category":
            case "post_tag":
            case "taxonomy":
                JsonObject config = site.getAsJsonObject("config");
                if (find("slug", parts[1], config.getAsJsonArray("categories"),
                        config.getAsJsonArray("featured_categories"), config.getAsJsonArray("menu_items")) == null) {
                    return refuse("Unknown " + parts[0] + ": " + parts[1]);
                }
                return list("terms", parts[1], parts[2]);
            case "author":
                if (find("id", parts[1], site.getAsJsonArray("authors")) == null) {
                    return refuse("Unknown author: " + parts[1]);
                }
                return list("author", parts[1], parts[2]);
            case "search":
                return list("search", parts[1].toLowerCase(Locale.ROOT), parts[2]);
            default:
                return null;
        }
    }

    private boolean matches(JsonObject post, String filter, String value) {
        switch (filter) {
            case "featured":
                return post.get("featured").getAsBoolean();
            case "terms":
                return post.getAsJsonArray("terms").contains(new JsonPrimitive(value));
            case "author":
                return post.get("author").getAsString().equals(value);
            case "search":
                return (post.get("name").getAsString() + " " + post.get("content").getAsString())
                        .toLowerCase(Locale.ROOT).contains(value);
            default:
                return true;
        }
    }

    /** One page of the posts that match, in the format PostListFragment.parseFeed reads. */
    private JsonObject list(String filter, String value, String pageNo) {
        JsonArray found = new JsonArray();
        for (JsonElement post : site.getAsJsonArray("posts")) {
            if (matches(post.getAsJsonObject(), filter, value)) {
                found.add(feedItem(post.getAsJsonObject()));
            }
        }
        int page = Integer.parseInt(pageNo);
        int totalPages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        JsonObject answer = new JsonObject();
        answer.addProperty("total_pages", totalPages);
        if (page < 1 || page > totalPages) {
            answer.add("feed", null);
            return answer;
        }
        JsonArray feed = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            feed.add(found.get(i));
        }
        answer.add("feed", feed);
        return answer;
    }

    private JsonObject feedItem(JsonObject post) {
        String id = post.get("id").getAsString();
        JsonObject item = new JsonObject();
        item.add("id", post.get("id"));
        item.add("name", post.get("name"));
        item.add("category", post.get("category"));
        item.addProperty("image", base() + "img/" + id + ".png");
        item.addProperty("image_big", base() + "img/" + id + "_big.png");
        item.addProperty("profilePic", base() + "img/author" + post.get("author").getAsString() + ".png");
        item.add("timeStamp", post.get("timeStamp"));
        item.add("description", post.get("description"));
        item.addProperty("url", base() + "post/" + id);
        item.addProperty("is_protected", !post.get("password").getAsString().isEmpty());
        item.add("post_password", post.get("password"));
        return item;
    }

    /** One post or page with its content, the list fields and model.Post's own field names. */
    private JsonObject detail(String key, String value) {
        JsonObject post = find(key, value, site.getAsJsonArray("posts"), site.getAsJsonArray("pages"));
        if (post == null) {
            return null;
        }
        JsonObject item = feedItem(post);
        item.add("title", post.get("name"));
        item.add("body", post.get("content"));
        item.add("date", post.get("timeStamp"));
        item.addProperty("thumbnail", item.get("image_big").getAsString());
        item.add("author", find("id", post.get("author").getAsString(), site.getAsJsonArray("authors")).get("name"));
        return item;
    }

    /** The first entry of the arrays whose key holds the value, or null. */
    private static JsonObject find(String key, String value, JsonArray... arrays) {
        for (JsonArray array : arrays) {
            for (JsonElement element : array) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.has(key) && entry.get(key).getAsString().equals(value)) {
                    return entry;
                }
            }
        }
        return null;
    }

    private static JsonObject refuse(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer;
    }

    /**
     * Only code and message are written, while WordPress REST errors also carry a data object
     * holding the status.
     */
    private static JsonObject error(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
