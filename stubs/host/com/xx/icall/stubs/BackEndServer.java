// Stand-in for the app's HTTP back end (api.voiceline.example, m.carrier-portal.example,
// ads.service.example): not the real service. One in-memory server on 127.0.0.1:80 that answers
// every path the app calls; stubs/hosts points the three names at 127.0.0.1.
package com.xx.icall.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class BackEndServer {

    public static final String API_HOST = "api.voiceline.example";
    public static final String PORTAL_HOST = "m.carrier-portal.example";
    public static final String ADS_HOST = "ads.service.example";
    /** Key under which the running HttpServer is kept JVM-wide (Robolectric may load this class twice). */
    private static final String SERVER_KEY = "com.xx.icall.stubs.BackEndServer";

    private static BackEndServer instance;

    /** An account as GET /account answers it (field names as RESP_AccountInfo). */
    public static class Account {
        public int id;
        public String name, msisdn, avatar;
        public int hasInvited;
    }

    /** A synced contact (field names as REQ_Contact). */
    public static class Contact {
        public String name, phone;

        public Contact(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }

    /** A device seen by POST /fisrtinsert (body fields as REQ_FirstInsert) or GET /get_prefix.jsp. */
    public static class Device {
        public String deviceId, deviceName, osName, osVersion;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Random random = new Random();
    private HttpServer server;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Map<String, Contact>> contacts = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> chophi = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Set<String> refused = new HashSet<>();
    private final List<String> requests = new ArrayList<>();
    private int nextAccountId, nextFileId, prefix;
    private String portalMsisdn;

    private BackEndServer() {
        reset();
    }

    /**
     * Starts the server once per JVM (port 80 of 127.0.0.1) and returns the running one. If a copy
     * in another sandbox took the port since, this copy starts again (with fresh state).
     */
    public static synchronized BackEndServer start() {
        synchronized (System.getProperties()) {
            if (instance != null && System.getProperties().get(SERVER_KEY) == instance.server) {
                return instance;
            }
            // A copy of this class in another class loader (another Robolectric sandbox) may hold
            // the port: stop that one so this copy's state is the one served.
            Object other = System.getProperties().get(SERVER_KEY);
            if (other instanceof HttpServer) {
                ((HttpServer) other).stop(0);
            }
            BackEndServer backEnd = new BackEndServer();
            try {
                backEnd.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            } catch (IOException e) {
                throw new IllegalStateException("back end: cannot listen on 127.0.0.1:80", e);
            }
            backEnd.server.createContext("/", backEnd::handle);
            backEnd.server.start();
            System.getProperties().put(SERVER_KEY, backEnd.server);
            System.out.println("back end: listening on 127.0.0.1:80");
            instance = backEnd;
            return instance;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** Forgets all data and settings (prefix back to 1522, portal msisdn from "portal.msisdn"). */
    public synchronized void reset() {
        for (Map<?, ?> map : List.of(accounts, contacts, files, chophi, devices, otps)) {
            map.clear();
        }
        refused.clear();
        requests.clear();
        nextAccountId = 1;
        nextFileId = 1;
        prefix = 1522;
        portalMsisdn = System.getProperty("portal.msisdn");
    }

    /** The stored accounts by msisdn (a copy of the map; the Account objects are the live ones). */
    public synchronized Map<String, Account> getAccounts() {
        return new LinkedHashMap<>(accounts);
    }

    /** The account for msisdn, created as GET /account would create it. */
    public synchronized Account accountFor(String msisdn) {
        Account account = accounts.get(msisdn);
        if (account == null) {
            account = new Account();
            account.id = nextAccountId++;
            account.name = msisdn;
            account.msisdn = msisdn;
            account.avatar = "";
            accounts.put(msisdn, account);
        }
        return account;
    }

    /** The contacts stored for msisdn, in the order first seen. */
    public synchronized List<Contact> getContacts(String msisdn) {
        return new ArrayList<>(contacts.getOrDefault(msisdn, Map.of()).values());
    }

    /** Stores (or renames, keyed by phone) one contact for msisdn. */
    public synchronized void addContact(String msisdn, String name, String phone) {
        contacts.computeIfAbsent(msisdn, k -> new LinkedHashMap<>()).put(phone, new Contact(name, phone));
    }

    /** Uploaded files by the name used in their URL. */
    public synchronized Map<String, byte[]> getFiles() {
        return new LinkedHashMap<>(files);
    }

    /** The "chophi" part sent with the named upload, or null. */
    public synchronized String getChophi(String fileName) {
        return chophi.get(fileName);
    }

    /** Devices by device-id header. */
    public synchronized Map<String, Device> getDevices() {
        return new LinkedHashMap<>(devices);
    }

    /** The last OTP code made for msisdn by GET /sendopt, or null. */
    public synchronized String getOtp(String msisdn) {
        return otps.get(msisdn);
    }

    /** Each request received, as "METHOD host path?query" (also logged to stdout). */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    public synchronized void setPrefix(int prefix) {
        this.prefix = prefix;
    }

    /** What the carrier portal answers; null for an empty body. */
    public synchronized void setPortalMsisdn(String msisdn) {
        this.portalMsisdn = msisdn;
    }

    /**
     * While on, requests to path (e.g. "/account") get {"code":1,"desc":"refused"},
     * or an empty body for the portal's plain-text path.
     */
    public synchronized void setRefuse(String path, boolean refuse) {
        if (refuse) {
            refused.add(path);
        } else {
            refused.remove(path);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = ex.getRequestBody().readAllBytes();
        Object[] resp;
        String line = ex.getRequestMethod() + " " + host + " " + path + (query == null ? "" : "?" + query);
        synchronized (this) {
            requests.add(line);
            try {
                resp = route(ex, host, path, params(query), body);
            } catch (RuntimeException e) {
                resp = error(1, "server error: " + e);
            }
        }
        int status = (Integer) resp[0];
        byte[] out = (byte[]) resp[2];
        System.out.println("back end: " + line + " -> " + status + " (" + out.length + " bytes)");
        ex.getResponseHeaders().set("Content-Type", (String) resp[1]);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Answers {status, content type, body}. */
    private Object[] route(HttpExchange ex, String host, String path, Map<String, String> q, byte[] body) {
        String method = ex.getRequestMethod();
        boolean known = host.equals(API_HOST) || host.equals(PORTAL_HOST) || host.equals(ADS_HOST);
        if (path.equals("/cregwap/manual/msisdn.jsp") && (!known || host.equals(PORTAL_HOST))) {
            String text = refused.contains(path) || portalMsisdn == null ? "" : portalMsisdn;
            return new Object[]{200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8)};
        }
        if (refused.contains(path)) {
            return error(1, "refused");
        }
        if (path.equals("/api/action") && (!known || host.equals(ADS_HOST)) && method.equals("POST")) {
            return ads(ex);
        }
        if (known && !host.equals(API_HOST)) {
            return error(404, "not found: " + path);
        }
        String msisdn = q.get("msisdn");
        boolean needsMsisdn = path.equals("/checksub") || path.equals("/sendopt") || path.equals("/synccontact") || path.equals("/account");
        if (needsMsisdn && (msisdn == null || msisdn.isEmpty())) {
            return error(2, "empty msisdn");
        }
        switch (method + " " + path) {
            case "GET /checksub": {
                JsonObject o = ok();
                o.addProperty("isSubcriber", accounts.containsKey(msisdn));
                return json(o);
            }
            case "GET /sendopt": {
                otps.put(msisdn, String.format("%06d", random.nextInt(1000000)));
                return json(ok());
            }
            case "POST /fisrtinsert": {
                Device d = parse(body, Device.class);
                if (d == null) return error(3, "bad json");
                d.deviceId = ex.getRequestHeaders().getFirst("device-id");
                devices.put(d.deviceId == null ? "" : d.deviceId, d);
                return json(ok());
            }
            case "GET /synccontact": {
                JsonObject o = ok();
                o.add("data", gson.toJsonTree(getContacts(msisdn)));
                return json(o);
            }
            case "POST /synccontact": {
                SyncBody sync = parse(body, SyncBody.class);
                if (sync == null) return error(3, "bad json");
                if (sync.data != null) {
                    for (Contact c : sync.data) {
                        if (c != null && c.phone != null) addContact(msisdn, c.name, c.phone);
                    }
                }
                return json(ok());
            }
            case "GET /account": {
                JsonObject o = ok();
                o.add("accountInfo", gson.toJsonTree(accountFor(msisdn)));
                return json(o);
            }
            case "PUT /profile": {
                Account account = null;
                for (Account a : accounts.values()) {
                    if (String.valueOf(a.id).equals(q.get("account_id"))) account = a;
                }
                if (account == null) return error(4, "unknown account");
                Account update = parse(body, Account.class);
                if (update == null) return error(3, "bad json");
                if (update.name != null) account.name = update.name;
                if (update.avatar != null) account.avatar = update.avatar;
                return json(ok());
            }
            case "POST /upload":
                return upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            case "GET /get_prefix.jsp": {
                String id = ex.getRequestHeaders().getFirst("device-id");
                if (id != null && id.isEmpty()) return error(2, "empty device-id");
                if (id != null && !devices.containsKey(id)) {
                    Device d = new Device();
                    d.deviceId = id;
                    devices.put(id, d);
                }
                JsonObject o = ok();
                o.addProperty("prefix", prefix);
                o.addProperty("policyContent", "Calls to MobiFone numbers are free when dialled with the prefix.");
                o.addProperty("urlAppStore", "https://apps.example/icall");
                o.addProperty("urlPlayStore", "https://play.example/store/apps/details?id=com.xx.icall");
                return json(o);
            }
            default:
                break;
        }
        if (method.equals("GET") && path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            byte[] data = files.get(name);
            if (data == null) return new Object[]{404, "text/plain", new byte[0]};
            String type = URLConnection.guessContentTypeFromName(name);
            return new Object[]{200, type == null ? "application/octet-stream" : type, data};
        }
        return error(404, "not found: " + method + " " + path);
    }

    private static class SyncBody {
        List<Contact> data;
    }

    private Object[] ads(HttpExchange ex) {
        if (!"com.xx.icall".equals(ex.getRequestHeaders().getFirst("app_package_name"))
                || !"GetAds".equals(ex.getRequestHeaders().getFirst("cmd"))) {
            return error(5, "app_package_name=com.xx.icall and cmd=GetAds headers required");
        }
        String file = System.getProperty("backend.ads", "stubs/ads.json");
        JsonObject o;
        try {
            o = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return error(6, "cannot read " + file + ": " + e);
        }
        // The app reads "config" as a JSON string holding the config object.
        JsonElement config = o.get("config");
        if (config != null && config.isJsonObject()) {
            o.addProperty("config", gson.toJson(config));
        }
        o.addProperty("code", 0);
        o.addProperty("desc", "OK");
        return json(o);
    }

    private Object[] upload(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return error(7, "multipart body expected");
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] image = null;
        String imageName = null;
        String chophiPart = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || next < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            String name = attribute(headers, "name");
            if ("image".equals(name)) {
                image = content;
                imageName = attribute(headers, "filename");
            } else if ("chophi".equals(name)) {
                chophiPart = new String(content, StandardCharsets.UTF_8);
            }
            pos = next + 2;
        }
        if (image == null) return error(7, "no image part");
        String ext = imageName != null && imageName.contains(".") ? imageName.substring(imageName.lastIndexOf('.')) : "";
        String fileName = "upload" + (nextFileId++) + ext.replaceAll("[^A-Za-z0-9.]", "");
        files.put(fileName, image);
        if (chophiPart != null) chophi.put(fileName, chophiPart);
        JsonObject o = ok();
        o.addProperty("fileUrl", "http://" + API_HOST + "/files/" + fileName);
        return json(o);
    }

    /** The value of name="..." in a part's headers (not matching inside filename="..."). */
    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private <T> T parse(byte[] body, Class<T> type) {
        try {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? gson.fromJson(e, type) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("desc", "OK");
        return o;
    }

    /** HTTP 200 (the app reads errors from "code"), except 404 for unknown paths. */
    private Object[] json(JsonObject o) {
        int status = o.get("code").getAsInt() == 404 ? 404 : 200;
        return new Object[]{status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8)};
    }

    private Object[] error(int code, String desc) {
        JsonObject o = ok();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        return json(o);
    }
}
