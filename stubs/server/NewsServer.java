// Stand-in for the servers the app calls by name, none of which can be reached here: the ad and push
// registration API (www.newsapp.example, www.push-service.example), the property partner's API
// (www.propertyhub.example), the news blog's RSS and Atom feeds (www.newsportal.example,
// www.newsfeed.example) and Pushy's device API (api.pushy.me, a push gateway: registration only).
// Every answer is computed from the data file and the request; the file is read again for each
// request. Run from the project folder (ports 80 and 443):
//   java stubs/server/NewsServer.java DATA_FILE KEYSTORE.p12 STOREPASS
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NewsServer {
    static final int PAGE_SIZE = 5;
    static Path data;
    static Path images;
    static Path registrations;
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        data = Path.of(args[0]);
        images = Path.of("stubs/server/images").toAbsolutePath();
        registrations = data.resolveSibling("registrations.txt");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            store.load(in, args[2].toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, args[2].toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", NewsServer::handle);
            server.start();
        }
        System.out.println("NewsServer ready on 127.0.0.1:80 and :443");
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            List<String[]> records = records();
            for (String[] record : records) {
                // A host named in a down record answers 503 to every request, images included, so
                // its answers come from this data file rather than from the real service.
                if (record[0].equals("down") && record[1].equals(host)) {
                    send(exchange, 503, "text/plain", "Service Unavailable");
                    return;
                }
            }
            if (path.startsWith("/images/")) {
                Path file = images.resolve(path.substring("/images/".length())).normalize();
                if (!file.startsWith(images) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "Not Found");
                } else {
                    send(exchange, 200, path.endsWith(".gif") ? "image/gif" : "image/png", Files.readAllBytes(file));
                }
            } else if (host.equals("www.newsapp.example") && path.equals("/apistable22596/pub_mobile_ad.php")) {
                send(exchange, 200, "application/json", ad(records));
            } else if ((host.equals("www.newsapp.example") || host.equals("www.push-service.example"))
                    && path.equals("/apipusshy/pusshy_id_add.php")) {
                send(exchange, 200, "application/json", register(exchange, host));
            } else if (host.equals("www.propertyhub.example") && path.matches("/content_partner_property_(news|knowledge)\\.php")) {
                send(exchange, 200, "application/json", property(records, path.contains("knowledge") ? "knowledge" : "news", query));
            } else if (host.equals("www.newsportal.example") && path.equals("/feeds/posts/default")) {
                send(exchange, 200, "application/rss+xml", rss(posts(records, null), maxResults(query)));
            } else if (host.equals("www.newsfeed.example") && path.startsWith("/feeds/posts/default/-/")) {
                String label = URLDecoder.decode(path.substring("/feeds/posts/default/-/".length()), StandardCharsets.UTF_8);
                send(exchange, 200, "application/atom+xml", atom(posts(records, label), maxResults(query)));
            } else if (host.equals("api.pushy.me") && exchange.getRequestMethod().equals("POST")) {
                exchange.getRequestBody().readAllBytes();
                send(exchange, 200, "application/json", path.equals("/register")
                        ? "{\"token\":\"" + hex(10) + "\",\"auth\":\"" + hex(32) + "\"}" : "{\"success\":true}");
            } else {
                send(exchange, 404, "text/plain", "Not Found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", "Internal Server Error");
        }
    }

    static List<String[]> records() throws IOException {
        List<String[]> records = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                records.add(line.split("\t"));
            }
        }
        return records;
    }

    static String ad(List<String[]> records) {
        String[] ad = null;
        for (String[] record : records) {
            if (record[0].equals("ad")) {
                ad = record;
            }
        }
        return "{\"status\":" + json(ad[1]) + ",\"id\":" + json(ad[2])
                + ",\"picture\":" + json("https://www.newsapp.example/images/" + ad[3])
                + ",\"target_url\":" + json(ad[4]) + ",\"name\":" + json(ad[5]) + "}";
    }

    static String register(HttpExchange exchange, String host) throws IOException {
        Map<String, String> parts = multipart(exchange);
        String ids = parts.get("ids");
        if (ids == null || ids.isEmpty()) {
            return "{\"success\":0,\"error\":1,\"error_msg\":\"No device id was sent\"}";
        }
        String line = String.join("\t", host, ids, parts.get("version"), parts.get("android_id"),
                parts.get("api_type")) + "\n";
        synchronized (NewsServer.class) {
            Files.writeString(registrations, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return "{\"success\":1,\"success_msg\":\"Device registered\"}";
    }

    static String property(List<String[]> records, String kind, Map<String, String> query) {
        String source = query.get("source");
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        List<String[]> posts = new ArrayList<>();
        for (String[] record : records) {
            if (record[0].equals("property") && record[1].equals(kind)) {
                posts.add(record);
            }
        }
        int from = (page - 1) * PAGE_SIZE;
        if (source == null || source.isEmpty() || page < 1 || from >= posts.size()) {
            return "{\"success\":0,\"error\":1,\"error_msg\":" + json(source == null || source.isEmpty()
                    ? "No source was given" : "There are no more posts") + "}";
        }
        StringBuilder json = new StringBuilder("{\"success\":1,\"posts\":[");
        for (int i = from; i < Math.min(from + PAGE_SIZE, posts.size()); i++) {
            String[] post = posts.get(i);
            boolean photo = !post[3].equals("-");
            json.append(i > from ? "," : "").append("{\"post_has_photo\":").append(photo ? 1 : 0)
                    .append(",\"post_photo_thumbnail_path\":").append(json(photo ? "images/" + post[3] : ""))
                    .append(",\"post_title\":").append(json(post[2]))
                    .append(",\"post_url\":").append(json("https://www.propertyhub.example/" + kind + "/" + (i + 1)))
                    .append("}");
        }
        return json.append("]}").toString();
    }

    /** The posts carrying the label (all posts when it is null), newest first. */
    static List<String[]> posts(List<String[]> records, String label) {
        List<String[]> posts = new ArrayList<>();
        for (String[] record : records) {
            if (record[0].equals("post") && (label == null || Arrays.asList(record[2].split(",")).contains(label))) {
                posts.add(record);
            }
        }
        posts.sort((a, b) -> b[1].compareTo(a[1]));
        return posts;
    }

    static int maxResults(Map<String, String> query) {
        return Integer.parseInt(query.getOrDefault("max-results", "25"));
    }

    static String link(String[] post) {
        return "http://www.newsportal.example/" + post[1].substring(0, 7).replace('-', '/') + "/"
                + post[3].toLowerCase().replaceAll("[^a-z0-9]+", "-") + ".html";
    }

    static String thumbnail(String[] post) {
        return post[4].equals("-") ? "" : "<media:thumbnail url=\"http://www.newsportal.example/images/"
                + xml(post[4]) + "\" height=\"72\" width=\"72\"/>";
    }

    static String rss(List<String[]> posts, int max) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
                + "<title>News portal</title><link>http://www.newsportal.example/</link>\n");
        for (String[] post : posts.subList(0, Math.min(max, posts.size()))) {
            xml.append("<item><title>").append(xml(post[3])).append("</title><link>").append(xml(link(post)))
                    .append("</link><pubDate>").append(post[1]).append("</pubDate>").append(thumbnail(post))
                    .append("</item>\n");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    static String atom(List<String[]> posts, int max) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<title>News feed</title>\n");
        for (String[] post : posts.subList(0, Math.min(max, posts.size()))) {
            String link = xml(link(post));
            xml.append("<entry><published>").append(post[1]).append("</published><title type=\"text\">")
                    .append(xml(post[3])).append("</title><link rel=\"replies\" href=\"").append(link)
                    .append("#comments\"/><link rel=\"self\" href=\"http://www.newsfeed.example/feeds/posts/default/")
                    .append(post[1]).append("\"/><link rel=\"alternate\" type=\"text/html\" href=\"").append(link)
                    .append("\"/>").append(thumbnail(post)).append("</entry>\n");
        }
        return xml.append("</feed>\n").toString();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** The text parts of a multipart/form-data body, by name. */
    static Map<String, String> multipart(HttpExchange exchange) throws IOException {
        Map<String, String> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher matcher = name.matcher(part);
            if (split > 0 && matcher.find() && matcher.start() < split) {
                parts.put(matcher.group(1), part.substring(split + 4).replaceFirst("\r\n$", ""));
            }
        }
        return parts;
    }

    static String json(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String xml(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    static String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return HexFormat.of().formatHex(value);
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
