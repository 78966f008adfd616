// Stand-in for the app's backend server (the JSON API at CommonUtilities.SERVER_URL_WEBSERVICE_API):
// a small in-memory server, seeded from /backend/seed.json, that answers the app's form POSTs.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final String API_PATH = "/api/motivational_api.php/";
    private static final String SEED_RESOURCE = "/backend/seed.json";

    private static final String[] USER_FIELDS = {
            "user_id", "u_firstname", "u_lastname", "u_email", "u_mobile", "u_devicetoken", "u_language"};
    private static final String[] POST_FIELDS = {
            "post_id", "category_id", "author_image", "author_name", "published_date", "title",
            "description_default", "type", "post_url", "language", "category_name", "count_fav",
            "comment_count", "share_count"};
    private static final String[] FAQ_FIELDS = {"faq_id", "title", "description", "faq_date", "language"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    // State, all guarded by "this".
    private List<Map<String, String>> users;
    private List<Map<String, String>> categories;
    private List<Map<String, String>> posts;
    private List<Map<String, String>> faqs;
    private List<Map<String, String>> likes;        // user_id, post_id
    private List<Map<String, String>> shares;       // user_id, post_id
    private List<Map<String, String>> otps;         // user_id, u_email, code
    private List<Map<String, String>> deviceTokens; // device_id, device_token, language
    private List<Map<String, String>> emails;       // head_email, name, u_email, u_phone, u_msg
    private List<Map<String, String>> messages;     // message_id, title, message, date
    private final List<Map<String, String>> requestLog = new ArrayList<>();

    private BackendServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    // ------------------------------------------------------------------ public API

    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        BackendServer backend = new BackendServer(http, pool);
        backend.loadSeed();
        http.createContext("/", backend::handle);
        http.setExecutor(pool);
        http.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + API_PATH;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized List<Map<String, String>> requests() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> m : requestLog) {
            copy.add(new LinkedHashMap<>(m));
        }
        return copy;
    }

    /** The code last sent to this e-mail address, or null; a user reads it from their mail. */
    public synchronized String sentOtp(String email) {
        for (Map<String, String> o : otps) {
            if (v(o, "u_email").equalsIgnoreCase(email)) {
                return o.get("code");
            }
        }
        return null;
    }

    public synchronized void reset() {
        try {
            loadSeed();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot reload the seed " + SEED_RESOURCE, e);
        }
        requestLog.clear();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        BackendServer backend = start(port);
        System.out.println(backend.url());
        System.out.flush();
        // The HTTP server's dispatcher thread keeps the JVM running until it is killed.
    }

    // ------------------------------------------------------------------ seed

    private synchronized void loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream(SEED_RESOURCE);
        if (in == null) {
            throw new IOException("Seed resource not found on the class path: " + SEED_RESOURCE);
        }
        JsonObject root;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        users = table(root, "users");
        categories = table(root, "categories");
        posts = table(root, "posts");
        faqs = table(root, "faqs");
        likes = table(root, "likes");
        shares = table(root, "shares");
        otps = table(root, "otps");
        deviceTokens = table(root, "device_tokens");
        emails = table(root, "emails");
        messages = table(root, "messages");
    }

    private static List<Map<String, String>> table(JsonObject root, String key) {
        List<Map<String, String>> rows = new ArrayList<>();
        JsonElement el = root.get(key);
        if (el == null || !el.isJsonArray()) {
            return rows;
        }
        for (JsonElement item : el.getAsJsonArray()) {
            Map<String, String> row = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : item.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                row.put(e.getKey(), v == null || v.isJsonNull() ? "" : v.getAsString());
            }
            rows.add(row);
        }
        return rows;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        String body;
        try {
            Map<String, String> form = new LinkedHashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, form);
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (raw.length > 0) {
                parseForm(new String(raw, StandardCharsets.UTF_8), form);
            }
            JsonObject answer = dispatch(form);
            body = gson.toJson(answer);
        } catch (RuntimeException e) {
            body = gson.toJson(fail("Server error: " + e));
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject dispatch(Map<String, String> f) {
        requestLog.add(new LinkedHashMap<>(f));
        String type = f.getOrDefault("type", "");
        switch (type) {
            case "addUserDeviceToken": return addUserDeviceToken(f);
            case "signIn": return signIn(f);
            case "sendOTP": return sendOTP(f);
            case "changePassword": return changePassword(f);
            case "LoginWithSocialAcc": return loginWithSocialAcc(f);
            case "signUp": return signUp(f);
            case "getProfileData": return getProfileData(f);
            case "getAllCateogry": return getAllCategory();
            case "getPostCategoryWise": return getPostCategoryWise(f);
            case "getPostDetail": return getPostDetail(f);
            case "getDataSerach": return getDataSearch(f);
            case "addFavourite": return addFavourite(f);
            case "addSharePost": return addSharePost(f);
            case "getallPostTitle": return getAllPostTitle();
            case "postedit": return postEdit(f);
            case "getFaqData": return getFaqData(f);
            case "addFaq": return addFaq(f);
            case "faqedit": return faqEdit(f);
            case "deleteFaq": return deleteFaq(f);
            case "sendEmail": return sendEmail(f);
            case "saveMessage": return saveMessage(f);
            default: return fail("Unknown request type.");
        }
    }

    // ------------------------------------------------------------------ actions

    private JsonObject addUserDeviceToken(Map<String, String> f) {
        String deviceId = v(f, "device_id");
        Map<String, String> row = null;
        for (Map<String, String> d : deviceTokens) {
            if (!deviceId.isEmpty() && deviceId.equals(d.get("device_id"))) {
                row = d;
            }
        }
        if (row == null) {
            row = new LinkedHashMap<>();
            deviceTokens.add(row);
        }
        row.put("device_id", deviceId);
        row.put("device_token", v(f, "device_token"));
        row.put("language", v(f, "language"));
        return ok("Device registered successfully.");
    }

    private JsonObject signIn(Map<String, String> f) {
        String login = v(f, "u_email_mobile").trim();
        String password = v(f, "u_password");
        Map<String, String> user = null;
        if (!login.isEmpty()) {
            for (Map<String, String> u : users) {
                if (login.equalsIgnoreCase(v(u, "u_email")) || login.equals(v(u, "u_mobile"))) {
                    user = u;
                    break;
                }
            }
        }
        if (user == null || password.isEmpty() || !password.equals(v(user, "u_password"))) {
            return fail("Invalid email/phone or password.");
        }
        JsonObject a = ok(userJson(user));
        a.addProperty("language", v(user, "u_language"));
        a.addProperty("last_message_id", lastMessageId());
        return a;
    }

    private JsonObject sendOTP(Map<String, String> f) {
        Map<String, String> user = userByEmail(v(f, "u_email"));
        if (user == null) {
            return fail("This email is not registered.");
        }
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        otps.removeIf(o -> v(user, "user_id").equals(o.get("user_id")));
        Map<String, String> otp = new LinkedHashMap<>();
        otp.put("user_id", v(user, "user_id"));
        otp.put("u_email", v(user, "u_email"));
        otp.put("code", code);
        otps.add(otp);
        // The code goes to the user's mailbox (sentOtp), never into the answer.
        JsonObject a = ok("OTP sent.");
        a.addProperty("user_id", v(user, "user_id"));
        return a;
    }

    private JsonObject changePassword(Map<String, String> f) {
        Map<String, String> user = byId(users, "user_id", v(f, "user_id"));
        if (user == null) {
            return fail("User not found.");
        }
        // A password is set freely only on an account that has none (after social sign-in);
        // changing one needs the code sent to the account's mailbox, which is then used up.
        if (!v(user, "u_password").isEmpty()) {
            String code = v(f, "code").trim();
            if (!otps.removeIf(o -> v(user, "user_id").equals(o.get("user_id")) && code.equals(o.get("code")))) {
                return fail("OTP does not match.");
            }
        }
        user.put("u_password", v(f, "u_password"));
        String mobile = v(f, "u_mobile").trim();
        if (!mobile.isEmpty()) {
            user.put("u_mobile", mobile);
        }
        return ok(userJson(user));
    }

    private JsonObject loginWithSocialAcc(Map<String, String> f) {
        String email = v(f, "u_email").trim();
        Map<String, String> user = userByEmail(email);
        if (user == null) {
            user = addUser(f, email, v(f, "u_mobile"), "");
        } else if (!v(f, "u_devicetoken").isEmpty()) {
            user.put("u_devicetoken", v(f, "u_devicetoken"));
        }
        JsonObject a;
        if (v(user, "u_password").isEmpty()) {
            a = ok(v(user, "user_id"));
            a.addProperty("password", "");
        } else {
            a = ok(userJson(user));
            a.addProperty("password", "1");
        }
        String language = v(user, "u_language");
        a.addProperty("language", language.isEmpty() ? v(f, "u_language") : language);
        a.addProperty("last_message_id", lastMessageId());
        return a;
    }

    private JsonObject signUp(Map<String, String> f) {
        String email = v(f, "u_email").trim();
        String mobile = v(f, "u_mobile").trim();
        if (email.isEmpty()) {
            return fail("u_email is required.");
        }
        if (userByEmail(email) != null) {
            return fail("This email is already registered.");
        }
        if (!mobile.isEmpty()) {
            for (Map<String, String> u : users) {
                if (mobile.equals(v(u, "u_mobile"))) {
                    return fail("This mobile number is already registered.");
                }
            }
        }
        addUser(f, email, mobile, v(f, "u_password"));
        return ok("Registration successful. Please login.");
    }

    /** A new user from the form's names, device token and language. */
    private Map<String, String> addUser(Map<String, String> f, String email, String mobile, String password) {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("user_id", nextId(users, "user_id"));
        user.put("u_firstname", v(f, "u_firstname"));
        user.put("u_lastname", v(f, "u_lastname"));
        user.put("u_email", email);
        user.put("u_mobile", mobile);
        user.put("u_password", password);
        user.put("u_devicetoken", v(f, "u_devicetoken"));
        user.put("u_language", v(f, "u_language"));
        users.add(user);
        return user;
    }

    private JsonObject getProfileData(Map<String, String> f) {
        Map<String, String> user = byId(users, "user_id", v(f, "user_id"));
        return user == null ? fail("User not found.") : ok(userJson(user));
    }

    private JsonObject getAllCategory() {
        List<Map<String, String>> sorted = new ArrayList<>(categories);
        sorted.sort(Comparator.comparingLong(c -> num(c.get("category_id"))));
        JsonArray arr = new JsonArray();
        for (Map<String, String> c : sorted) {
            arr.add(pick(c, "category_id", "category_name", "category_name_local"));
        }
        return ok(arr);
    }

    private JsonObject getPostCategoryWise(Map<String, String> f) {
        String categoryId = v(f, "category_id").trim();
        String language = v(f, "language").trim();
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> post : posts) {
            if (!categoryId.equals(v(post, "category_id"))) {
                continue;
            }
            if (!language.isEmpty() && !language.equalsIgnoreCase(v(post, "language"))) {
                continue;
            }
            found.add(post);
        }
        if (found.isEmpty()) {
            return fail("No data found.");
        }
        found.sort(newestFirst());
        JsonArray arr = new JsonArray();
        for (Map<String, String> post : found) {
            arr.add(postJson(post));
        }
        return ok(arr);
    }

    private JsonObject getPostDetail(Map<String, String> f) {
        Map<String, String> post = byId(posts, "post_id", v(f, "post_id"));
        return post == null ? fail("Post not found.") : ok(postJson(post));
    }

    private JsonObject getDataSearch(Map<String, String> f) {
        String tag = v(f, "serach_tag").trim().toLowerCase(Locale.ROOT);
        String categoryId = v(f, "category_id").trim();
        String userId = v(f, "user_id").trim();
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> post : posts) {
            // An empty category (no extra on the intent) searches every category.
            if (!categoryId.isEmpty() && !categoryId.equals(v(post, "category_id"))) {
                continue;
            }
            if (v(post, "title").toLowerCase(Locale.ROOT).contains(tag)
                    || v(post, "description_default").toLowerCase(Locale.ROOT).contains(tag)) {
                found.add(post);
            }
        }
        if (found.isEmpty()) {
            return fail("No results found.");
        }
        found.sort(newestFirst());
        JsonArray arr = new JsonArray();
        for (Map<String, String> post : found) {
            JsonObject o = postJson(post);
            o.addProperty("flag_like", isLiked(userId, v(post, "post_id")) ? "1" : "0");
            arr.add(o);
        }
        JsonArray wish = new JsonArray();
        if (!userId.isEmpty()) {
            for (Map<String, String> like : likes) {
                if (userId.equals(like.get("user_id"))) {
                    Map<String, String> post = byId(posts, "post_id", like.get("post_id"));
                    if (post != null) {
                        JsonObject w = new JsonObject();
                        w.addProperty("category_id", v(post, "category_id"));
                        wish.add(w);
                    }
                }
            }
        }
        JsonObject a = ok(arr);
        a.add("UserWishListData", wish);
        return a;
    }

    private JsonObject addFavourite(Map<String, String> f) {
        Map<String, String> post = byId(posts, "post_id", v(f, "post_id"));
        if (post == null) {
            return fail("Post not found.");
        }
        String userId = v(f, "user_id").trim();
        if (userId.isEmpty()) {
            return fail("Please login.");
        }
        if (isLiked(userId, v(post, "post_id"))) {
            return fail("You already liked this post.");
        }
        Map<String, String> like = new LinkedHashMap<>();
        like.put("user_id", userId);
        like.put("post_id", v(post, "post_id"));
        likes.add(like);
        post.put("count_fav", String.valueOf(num(post.get("count_fav")) + 1));
        return ok("Post liked successfully.");
    }

    private JsonObject addSharePost(Map<String, String> f) {
        Map<String, String> post = byId(posts, "post_id", v(f, "post_id"));
        if (post == null) {
            return fail("Post not found.");
        }
        Map<String, String> share = new LinkedHashMap<>();
        share.put("user_id", v(f, "user_id"));
        share.put("post_id", v(post, "post_id"));
        shares.add(share);
        String count = String.valueOf(num(post.get("share_count")) + 1);
        post.put("share_count", count);
        JsonObject a = ok("Post shared successfully.");
        a.addProperty("share_count", count);
        return a;
    }

    private JsonObject getAllPostTitle() {
        JsonArray arr = new JsonArray();
        for (Map<String, String> post : posts) {
            arr.add(pick(post, "post_id", "title"));
        }
        return ok(arr);
    }

    private JsonObject postEdit(Map<String, String> f) {
        Map<String, String> post = byId(posts, "post_id", v(f, "post_id"));
        if (post == null) {
            return fail("Post not found.");
        }
        if (f.containsKey("title")) {
            post.put("title", v(f, "title"));
        }
        if (f.containsKey("description")) {
            post.put("description_default", v(f, "description"));
        }
        return ok("Post updated successfully.");
    }

    private JsonObject getFaqData(Map<String, String> f) {
        String language = v(f, "language").trim();
        List<Map<String, String>> sorted = new ArrayList<>(faqs);
        sorted.sort(Comparator.comparingLong(q -> num(q.get("faq_id"))));
        JsonArray arr = new JsonArray();
        for (Map<String, String> faq : sorted) {
            if (language.isEmpty() || language.equalsIgnoreCase(v(faq, "language"))) {
                arr.add(pick(faq, FAQ_FIELDS));
            }
        }
        return arr.size() == 0 ? fail("No data found.") : ok(arr);
    }

    private JsonObject addFaq(Map<String, String> f) {
        for (String field : new String[]{"title", "description", "language"}) {
            if (v(f, field).trim().isEmpty()) {
                return fail(field + " is required.");
            }
        }
        Map<String, String> faq = new LinkedHashMap<>();
        faq.put("faq_id", nextId(faqs, "faq_id"));
        faq.put("title", v(f, "title").trim());
        faq.put("description", v(f, "description").trim());
        faq.put("faq_date", now());
        faq.put("language", v(f, "language").trim());
        faqs.add(faq);
        return ok("Faq added successfully.");
    }

    private JsonObject faqEdit(Map<String, String> f) {
        Map<String, String> faq = byId(faqs, "faq_id", v(f, "faq_id"));
        if (faq == null) {
            return fail("Faq not found.");
        }
        for (String field : new String[]{"title", "description", "language"}) {
            if (f.containsKey(field)) {
                faq.put(field, v(f, field).trim());
            }
        }
        return ok("Faq updated successfully.");
    }

    private JsonObject deleteFaq(Map<String, String> f) {
        Map<String, String> faq = byId(faqs, "faq_id", v(f, "faq_id"));
        if (faq == null) {
            return fail("Faq not found.");
        }
        faqs.remove(faq);
        return ok("Faq deleted successfully.");
    }

    private JsonObject sendEmail(Map<String, String> f) {
        Map<String, String> mail = new LinkedHashMap<>();
        for (String field : new String[]{"head_email", "name", "u_email", "u_phone", "u_msg"}) {
            mail.put(field, v(f, field));
        }
        emails.add(mail);
        return ok("Email sent successfully.");
    }

    private JsonObject saveMessage(Map<String, String> f) {
        Map<String, String> msg = new LinkedHashMap<>();
        msg.put("message_id", nextId(messages, "message_id"));
        msg.put("title", v(f, "title"));
        msg.put("message", v(f, "message"));
        msg.put("date", v(f, "date"));
        messages.add(msg);
        return ok("Message saved successfully.");
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject ok(String message) {
        return ok(new JsonPrimitive(message));
    }

    private static JsonObject ok(JsonElement message) {
        JsonObject a = new JsonObject();
        a.addProperty("Action", "1");
        a.add("message", message);
        return a;
    }

    private static JsonObject fail(String message) {
        JsonObject a = new JsonObject();
        a.addProperty("Action", "0");
        a.addProperty("message", message);
        return a;
    }

    /** A form field or record value, "" when absent. */
    private static String v(Map<String, String> row, String key) {
        String s = row.get(key);
        return s == null ? "" : s;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> byId(List<Map<String, String>> rows, String key, String id) {
        String want = id == null ? "" : id.trim();
        if (want.isEmpty()) {
            return null;
        }
        for (Map<String, String> r : rows) {
            if (want.equals(r.get(key))) {
                return r;
            }
        }
        return null;
    }

    private static String nextId(List<Map<String, String>> rows, String key) {
        long max = 0;
        for (Map<String, String> r : rows) {
            max = Math.max(max, num(r.get(key)));
        }
        return String.valueOf(max + 1);
    }

    private static JsonObject pick(Map<String, String> row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, v(row, k));
        }
        return o;
    }

    private static Comparator<Map<String, String>> newestFirst() {
        Comparator<Map<String, String>> byDate = Comparator.comparing(p -> v(p, "published_date"));
        Comparator<Map<String, String>> byId = Comparator.comparingLong(p -> num(p.get("post_id")));
        return byDate.thenComparing(byId).reversed();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private Map<String, String> userByEmail(String email) {
        String want = email == null ? "" : email.trim();
        if (want.isEmpty()) {
            return null;
        }
        for (Map<String, String> u : users) {
            if (want.equalsIgnoreCase(v(u, "u_email"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userJson(Map<String, String> user) {
        return pick(user, USER_FIELDS);
    }

    private JsonObject postJson(Map<String, String> post) {
        JsonObject o = new JsonObject();
        for (String k : POST_FIELDS) {
            if (k.equals("category_name")) {
                Map<String, String> cat = byId(categories, "category_id", v(post, "category_id"));
                o.addProperty(k, cat != null ? v(cat, "category_name") : v(post, "category_name"));
            } else if (k.equals("count_fav") || k.equals("comment_count") || k.equals("share_count")) {
                o.addProperty(k, String.valueOf(num(post.get(k))));
            } else {
                o.addProperty(k, v(post, k));
            }
        }
        return o;
    }

    private boolean isLiked(String userId, String postId) {
        if (userId == null || userId.isEmpty()) {
            return false;
        }
        for (Map<String, String> like : likes) {
            if (userId.equals(like.get("user_id")) && postId.equals(like.get("post_id"))) {
                return true;
            }
        }
        return false;
    }

    private String lastMessageId() {
        return messages.isEmpty() ? "0" : v(messages.get(messages.size() - 1), "message_id");
    }
}
