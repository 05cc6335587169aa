package com.prirevex.jxs.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's own API server (the back end behind constant/Url and OssHelper's
 * endpoint), for runs and tests on this machine. A JDK HTTP server on 127.0.0.1, on a port chosen
 * at start; the app is pointed at it with -Djxs.server=url() (Url.SERVER_PROPERTY).
 * <p>
 * Every path answers the envelope {"code", "message", "data"} that BeanCallback reads. The data
 * comes from a JSON data file given at start:
 * {"users": [{"phone", "code", "unionId", "user": {...}}], "needUser": ["/path", ...], "paths": {"/path": data}}.
 * A list is cut down to the items that match the request's parameters (keyword against the title
 * text, any other parameter against the item field of that name) and, when the request sends page,
 * paged into the Pageable shape. /captcha and /login sign a listed user in with a new token, by
 * phone and code or (loginType 1, WeChat) by the unionId that the user names; the
 * paths in needUser answer USER_UN_LOGIN without a valid token header. Uploads (the avatar form
 * and the objects that the OSS client PUTs) are kept and served back. It computes nothing else:
 * no commissions, prices or orders.
 */
public class ApiServer {

    private static final String SUCCESS = "SUCCESS";
    private static final String FAIL = "FAIL";

    private JSONObject data;
    private final HttpServer server;
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /**
     * Starts a server that answers from the given data file.
     */
    public static ApiServer start(File dataFile) throws IOException {
        ApiServer apiServer = new ApiServer();
        apiServer.load(dataFile);
        return apiServer;
    }

    /**
     * Answers from now on from another data file (a test's own), on the same port.
     */
    public void load(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The base to give the app as jxs.server, without a trailing "/". It names the host, as the
     * OSS client sends "//" paths, which this server refuses, to an IP address.
     */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Usage: ApiServer data.json; prints the server's url and serves until killed.
     */
    public static void main(String[] args) throws IOException {
        System.out.println(start(new File(args[0])).url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if ("PUT".equals(exchange.getRequestMethod())) {
            // An object that the OSS client uploads (path-style: /bucket/objectKey).
            files.put(path, body);
            send(exchange, "application/octet-stream", new byte[0]);
        } else if (files.containsKey(path)) {
            send(exchange, "application/octet-stream", files.get(path));
        } else {
            JSONObject answer = answer(exchange, path, params(exchange, body), body);
            send(exchange, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(HttpExchange exchange, String path, JSONObject params, byte[] body) {
        JSONObject user = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
        if (user == null && data.getJSONArray("needUser").contains(path)) {
            return envelope("USER_UN_LOGIN", "Please sign in", null);
        }
        boolean wechat = params.getIntValue("loginType") == 1;
        JSONObject account = wechat ? account("unionId", params.getString("unionId")) : account("phone", params.getString("phone"));
        switch (path) {
            case "/captcha":
                return account == null ? envelope(FAIL, "Unknown phone number", null) : envelope(SUCCESS, "Code sent", null);
            case "/login":
                String code = params.containsKey("captcha") ? params.getString("captcha") : params.getString("code");
                if (wechat && account == null) {
                    return envelope(FAIL, "Unknown WeChat user", null);
                }
                if (!wechat && (account == null || !account.getString("code").equals(code))) {
                    return envelope(FAIL, "Wrong phone number or code", null);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, account.getJSONObject("user"));
                // the app's LoginResponseBean: {token, loginInfo}
                JSONObject signedIn = new JSONObject();
                signedIn.put("token", token);
                signedIn.put("loginInfo", account.getJSONObject("user"));
                return envelope(SUCCESS, "", signedIn);
            case "/user/avatar/edit":
                String avatar = storeFilePart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                if (avatar == null) {
                    return envelope(FAIL, "No file", null);
                }
                JSONObject result = new JSONObject();
                result.put("avatar", avatar);
                return envelope(SUCCESS, "", result);
            case "/oss/sign":
                JSONObject signature = new JSONObject();
                // This is a plain SHA-1 with no key, unlike the keyed HMAC-SHA1 that OSS checks.
                // Only this server accepts it, and it never checks the signature on a PUT.
                signature.put("signature", "OSS stand-in:" + Base64.getEncoder().encodeToString(sha1(String.valueOf(params.get("content")))));
                return envelope(SUCCESS, "", signature);
        }
        JSONObject paths = data.getJSONObject("paths");
        if (!paths.containsKey(path)) {
            // The signed-in user's own info, unless the data file gives it.
            return "/user/info".equals(path) && user != null ? envelope(SUCCESS, "", user)
                    : envelope(FAIL, "No data for " + path, null);
        }
        Object value = paths.get(path);
        if (value instanceof JSONArray) {
            value = page(filter((JSONArray) value, params), params);
        }
        return envelope(SUCCESS, "", value);
    }

    private JSONObject account(String key, String value) {
        for (Object o : data.getJSONArray("users")) {
            JSONObject account = (JSONObject) o;
            if (value != null && value.equals(account.getString(key))) {
                return account;
            }
        }
        return null;
    }

    /**
     * Keeps the items whose title text holds the keyword and whose fields equal the other
     * parameters of the same name (parameters that name no field of an item are ignored).
     */
    private static List<Object> filter(JSONArray items, JSONObject params) {
        List<Object> kept = new ArrayList<>();
        for (Object o : items) {
            if (!(o instanceof JSONObject) || matches((JSONObject) o, params)) {
                kept.add(o);
            }
        }
        return kept;
    }

    private static boolean matches(JSONObject item, JSONObject params) {
        for (Map.Entry<String, Object> param : params.entrySet()) {
            String key = param.getKey();
            String value = String.valueOf(param.getValue());
            if ("keyword".equals(key)) {
                if (!titleText(item).contains(value.toLowerCase())) {
                    return false;
                }
            } else if (!"page".equals(key) && !"pageSize".equals(key) && item.containsKey(key)
                    && !String.valueOf(item.get(key)).equals(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The item's title fields (title, itemTitle, shortTitle, ...), lower case.
     */
    private static String titleText(JSONObject item) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> field : item.entrySet()) {
            if (field.getKey().toLowerCase().endsWith("title")) {
                text.append(field.getValue()).append('\n');
            }
        }
        return text.toString().toLowerCase();
    }

    /**
     * The Pageable shape {pageNo, pageSize, totalCount, data} when the request sends page (pageSize
     * defaults to 10); else the whole list.
     */
    private static Object page(List<Object> items, JSONObject params) {
        if (!params.containsKey("page")) {
            return items;
        }
        int pageNo = Math.max(1, params.getIntValue("page"));
        int pageSize = params.containsKey("pageSize") ? params.getIntValue("pageSize") : 10;
        int from = Math.min(items.size(), (pageNo - 1) * pageSize);
        JSONObject pageable = new JSONObject();
        pageable.put("pageNo", pageNo);
        pageable.put("pageSize", pageSize);
        pageable.put("totalCount", items.size());
        pageable.put("data", items.subList(from, Math.min(items.size(), from + pageSize)));
        return pageable;
    }

    /**
     * Keeps the multipart part named "file" (HttpUtil.postFile) and returns the url it is served
     * at, or null without one.
     */
    private String storeFilePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        // One char per byte, so the indexes below are byte offsets into body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (part < 0 || start < 4 || end < 0) {
            return null;
        }
        String headers = text.substring(part, start);
        int name = headers.indexOf("filename=\"");
        String fileName = name < 0 ? "file" : headers.substring(name + 10, headers.indexOf('"', name + 10));
        String path = "/files/" + UUID.randomUUID().toString().replace("-", "") + "/" + fileName;
        files.put(path, Arrays.copyOfRange(body, start, end));
        return url() + path;
    }

    /**
     * The query parameters, plus the fields of a JSON body.
     */
    private static JSONObject params(HttpExchange exchange, byte[] body) throws IOException {
        JSONObject params = new JSONObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/json") && body.length > 0) {
            params.putAll(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
        }
        return params;
    }

    private static JSONObject envelope(String code, String message, Object data) {
        JSONObject envelope = new JSONObject();
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("data", data);
        return envelope;
    }

    private static byte[] sha1(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
