// Stands in for the HTTP API server the app calls through api.ApiService (AppConfig.apiBaseUrl).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Listens on 127.0.0.1 and answers the app's form posts with JSON. Keeps in memory its own stock
 * of phone numbers (DIDs) for sale, who owns which, each user's caller ID, the backups users
 * record and the wallpaper images it serves. A purchase is refused as unpaid unless setPaid was
 * called for that user.
 */
public class ApiServer {

    static class Did {
        String number, country, city, owner;
        double cost;
    }

    static class User {
        String callerId = "";
        boolean paid;
        List<JsonObject> backups = new ArrayList<JsonObject>();
    }

    private final HttpServer http;
    private final Map<String, Did> numbers = new LinkedHashMap<String, Did>();
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, List<String>> wallpaperGroups = new LinkedHashMap<String, List<String>>();
    private final Map<String, byte[]> wallpaperImages = new HashMap<String, byte[]>();

    public ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        http.createContext("/", this::handle);
        addNumber("+8809610000001", "BD", "Dhaka", 300);
        addNumber("+8809610000002", "BD", "Dhaka", 300);
        addNumber("+8809630000001", "BD", "Chittagong", 250);
        addWallpaper("darkfiles", "dark/1.png", image(Color.DARK_GRAY));
        addWallpaper("lightfiles", "light/1.png", image(Color.LIGHT_GRAY));
        addWallpaper("colourfiles", "colour/1.png", image(Color.ORANGE));
    }

    /** The port of AppConfig.apiBaseUrl (system property app.api.url). */
    public static int portOf(String baseUrl) {
        return URI.create(baseUrl).getPort();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(portOf(System.getProperty("app.api.url", "http://127.0.0.1:8080/")));
        server.start();
        System.out.println("HTTP API server on 127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void addNumber(String number, String country, String city, double cost) {
        Did did = new Did();
        did.number = number;
        did.country = country;
        did.city = city;
        did.cost = cost;
        numbers.put(number, did);
    }

    /** Marks the user as having paid, so that the next purchases go through. */
    public synchronized void setPaid(String username, boolean paid) {
        user(username).paid = paid;
    }

    public synchronized void addWallpaper(String group, String path, byte[] png) {
        List<String> paths = wallpaperGroups.get(group);
        if (paths == null) {
            paths = new ArrayList<String>();
            wallpaperGroups.put(group, paths);
        }
        paths.add(path);
        wallpaperImages.put(path, png);
    }

    private User user(String username) {
        User user = users.get(username);
        if (user == null) {
            user = new User();
            users.put(username, user);
        }
        return user;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/wallpapers/")) {
                byte[] png;
                synchronized (this) {
                    png = wallpaperImages.get(path.substring("/wallpapers/".length()));
                }
                send(exchange, png == null ? 404 : 200, png == null ? new byte[0] : png, "image/png");
                return;
            }
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject reply;
            int status = 200;
            synchronized (this) {
                reply = answer(path, form);
            }
            if (reply == null) {
                status = 404;
                reply = error("Unknown request " + path);
            } else if (reply.has("error")) {
                status = reply.remove("status").getAsInt();
            }
            send(exchange, status, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (RuntimeException e) {
            send(exchange, 500, error(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    /** The reply to one request; an error reply carries its HTTP status under "status". */
    private JsonObject answer(String path, Map<String, String> form) {
        String username = form.getOrDefault("username", "");
        User user = user(username);
        switch (path) {
            case "/callerid/list": {
                JsonArray list = new JsonArray();
                for (Did did : numbers.values()) {
                    if (username.equals(did.owner)) {
                        JsonObject entry = entry(did, 1);
                        entry.addProperty("selectedId", user.callerId);
                        entry.addProperty("selected", did.number.equals(user.callerId));
                        list.add(entry);
                    }
                }
                return data(list);
            }
            case "/callerid/set": {
                Did did = numbers.get(form.get("callerid"));
                if (did == null || !username.equals(did.owner)) {
                    return error(400, "This number is not one of your numbers");
                }
                user.callerId = did.number;
                return data(new JsonPrimitive("Caller ID set"));
            }
            case "/did/list": {
                int offset = Integer.parseInt(form.getOrDefault("offset", "0"));
                int limit = Integer.parseInt(form.getOrDefault("limit", "10"));
                JsonArray list = new JsonArray();
                int index = 0;
                for (Did did : numbers.values()) {
                    if (did.owner == null && matches(form.get("country"), did.country) && matches(form.get("city"), did.city)) {
                        if (index >= offset && list.size() < limit) {
                            JsonObject entry = entry(did, 0);
                            entry.addProperty("selectedId", "");
                            list.add(entry);
                        }
                        index++;
                    }
                }
                return data(list);
            }
            case "/did/cities": {
                Set<String> cities = new LinkedHashSet<String>();
                for (Did did : numbers.values()) {
                    if (did.owner == null && matches(form.get("country"), did.country)) {
                        cities.add(did.city);
                    }
                }
                JsonArray list = new JsonArray();
                for (String city : cities) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("name", city);
                    list.add(entry);
                }
                return data(list);
            }
            case "/did/mine": {
                JsonArray list = new JsonArray();
                for (Did did : numbers.values()) {
                    if (username.equals(did.owner)) {
                        JsonObject entry = entry(did, 1);
                        entry.addProperty("selectedId", user.callerId);
                        list.add(entry);
                    }
                }
                return data(list);
            }
            case "/did/purchase": {
                Did did = numbers.get(form.get("number"));
                if (did == null || did.owner != null) {
                    return error(404, "This number is no longer available");
                }
                if (!user.paid) {
                    return error(402, "Payment required");
                }
                did.owner = username;
                return data(new JsonPrimitive("Number purchased"));
            }
            case "/did/details": {
                JsonArray list = new JsonArray();
                for (Did did : numbers.values()) {
                    if (did.owner != null && did.owner.equals(form.get("contact"))) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("number", did.number);
                        list.add(entry);
                    }
                }
                JsonObject success = new JsonObject();
                success.add("didDetails", list);
                JsonObject reply = new JsonObject();
                reply.add("success", success);
                return reply;
            }
            case "/wallpapers/list": {
                int limit = Integer.parseInt(form.getOrDefault("limit", "10"));
                JsonObject groups = new JsonObject();
                for (String group : new String[] {"darkfiles", "lightfiles", "colourfiles"}) {
                    JsonArray list = new JsonArray();
                    for (String file : wallpaperGroups.getOrDefault(group, new ArrayList<String>())) {
                        if (list.size() < limit) {
                            list.add(file);
                        }
                    }
                    groups.add(group, list);
                }
                return data(groups);
            }
            case "/backup/save": {
                JsonObject backup = new JsonObject();
                backup.addProperty("email", form.getOrDefault("email", ""));
                backup.addProperty("size", form.getOrDefault("fileinfo", ""));
                backup.addProperty("location", form.getOrDefault("location", ""));
                backup.addProperty("creationDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                user.backups.add(0, backup);
                return data(new JsonPrimitive("Backup saved"));
            }
            case "/backup/list": {
                // Newest first, as {"backups":[{"email","size","location","creationDate"}]}.
                JsonArray list = new JsonArray();
                for (JsonObject backup : user.backups) {
                    list.add(backup.deepCopy());
                }
                JsonObject reply = new JsonObject();
                reply.add("backups", list);
                return reply;
            }
            default:
                return null;
        }
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equalsIgnoreCase(value);
    }

    /** A number as the app's CallerIdEntry reads it. */
    private static JsonObject entry(Did did, int active) {
        JsonObject entry = new JsonObject();
        entry.addProperty("number", did.number);
        entry.addProperty("callerId", did.number);
        entry.addProperty("city", did.city);
        entry.addProperty("country", did.country);
        entry.addProperty("active", active);
        entry.addProperty("isActive", active);
        entry.addProperty("cost", String.valueOf(did.cost));
        entry.addProperty("onetimeOfferPrice", did.cost);
        entry.addProperty("totalSum", String.valueOf(did.cost));
        return entry;
    }

    private static JsonObject data(JsonElement message) {
        JsonObject data = new JsonObject();
        data.add("message", message);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return reply;
    }

    private static JsonObject error(int status, String message) {
        JsonObject reply = error(message);
        reply.addProperty("status", status);
        return reply;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] image(Color colour) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
