/*
 * Stand-in for the property office's backend service "rmip_a012" (the app01_* actions behind
 * ServerConfig.serverUrl and uploadUrl). It binds 127.0.0.1, keeps its state in memory, seeded
 * from the class-path file stub/server/seed.json ("{base}" there = this server's own address), and
 * speaks the wire format of com.just.core (see the README): a JSON body
 * {"header":{action,account,password,token},"body":{..}} or a multipart form whose header JSON is
 * Base64-encoded in the HTTP header "header"; the reply is {"header":{action,code,message},"body":{..}}.
 * Both paths (/rmip_a012/doAction and /rmip_a012/upload/doAction) accept both forms. Its SMS
 * gateway is a log line plus lastSmsCode(phone). Stored and seed pictures are served under
 * /rmip_a012/files/, web pages named by the seed under /rmip_a012/page/.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import fi.iki.elonen.NanoHTTPD;

public class StubServer {

    private static final int PAGE_SIZE = 10;
    private static final String SEED = "seed.json";
    private static final String FILES = "/rmip_a012/files/";
    private static final String PAGES = "/rmip_a012/page/";
    private static final long SMS_VALID_MILLIS = 10 * 60 * 1000L;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Http http;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Set<String> votes = new HashSet<>();
    private final Random random = new Random();
    private String base;
    private long startedAt;
    private int nextId = 1000;

    private StubServer(int port) {
        http = new Http(port);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port), seeded afresh. */
    public static StubServer start(int port) {
        StubServer server = new StubServer(port);
        synchronized (server) {
            try {
                server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            } catch (IOException e) {
                throw new IllegalStateException("StubServer cannot bind 127.0.0.1:" + port, e);
            }
            server.base = "http://127.0.0.1:" + server.getPort();
            server.startedAt = System.currentTimeMillis();
            server.loadSeed();
        }
        log("listening on " + server.base);
        return server;
    }

    public int getPort() {
        return http.getListeningPort();
    }

    public void stop() {
        http.stop();
    }

    /** The last SMS code "sent" to this phone (any purpose), or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** Manual runs: java stub.server.StubServer [port] (default 8586); blocks until killed. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8586);
        System.out.println("StubServer: " + server.base + "/rmip_a012/doAction (test user 13800000000 / 123456)");
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP

    private final class Http extends NanoHTTPD {

        Http(int port) {
            super("127.0.0.1", port);
        }

        @Override
        protected boolean useGzipWhenAccepted(Response r) {
            return false;
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            synchronized (StubServer.this) {
                if (Method.GET.equals(session.getMethod()) && uri.startsWith(FILES)) {
                    return serveFile(uri.substring(FILES.length()));
                }
                if (Method.GET.equals(session.getMethod()) && uri.startsWith(PAGES)) {
                    String html = pages.get(uri.substring(PAGES.length()));
                    if (html != null) {
                        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", html);
                    }
                } else if (Method.POST.equals(session.getMethod())
                        && (uri.equals("/rmip_a012/doAction") || uri.equals("/rmip_a012/upload/doAction"))) {
                    String json = GSON.toJson(doAction(session));
                    return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", json);
                }
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain; charset=utf-8", "not found");
            }
        }

        private Response serveFile(String path) {
            byte[] data = files.get(path);
            if (data == null && path.startsWith("seed/") && path.endsWith(".png")) {
                data = png(path);
                files.put(path, data);
            }
            if (data == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain; charset=utf-8", "not found");
            }
            String mime = path.endsWith(".png") ? "image/png" : "image/jpeg";
            return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(data), data.length);
        }
    }

    // ---------------------------------------------------------------- request / reply

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Upload {
        String name;
        String fileName;
        byte[] data;
    }

    private static final class Req {
        String action = "";
        String account = "";
        String password = "";
        String token = "";
        String voter = "";
        String message = "成功";
        final Map<String, String> params = new HashMap<>();
        final Map<String, JsonElement> json = new HashMap<>();
        JsonArray bodyArray;
        final List<Upload> uploads = new ArrayList<>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private JsonObject doAction(NanoHTTPD.IHTTPSession session) {
        Req r = new Req();
        JsonObject reply = new JsonObject();
        JsonObject header = new JsonObject();
        JsonElement body = new JsonObject();
        String code = "200";
        try {
            readRequest(session, r);
            body = handle(r);
        } catch (Fail f) {
            code = f.code;
            r.message = f.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            code = "500";
            r.message = "服务器内部错误";
        }
        header.addProperty("action", r.action);
        header.addProperty("code", code);
        header.addProperty("message", r.message);
        reply.add("header", header);
        reply.add("body", body);
        log(r.action + " " + GSON.toJson(r.params) + " -> " + code + " " + r.message);
        return reply;
    }

    private void readRequest(NanoHTTPD.IHTTPSession session, Req r) throws IOException {
        Map<String, String> headers = session.getHeaders();
        String type = headers.get("content-type");
        String encodedHeader = headers.get("header");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            if (!type.toLowerCase(Locale.ROOT).contains("charset=")) {
                headers.put("content-type", type + "; charset=UTF-8");
            }
            Map<String, String> tmp = new TreeMap<>();
            try {
                session.parseBody(tmp);
            } catch (NanoHTTPD.ResponseException e) {
                throw new Fail("400", "上传数据格式错误");
            }
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                if (!tmp.containsKey(e.getKey()) && !e.getValue().isEmpty()) {
                    r.params.put(e.getKey().trim(), e.getValue().get(0));
                }
            }
            for (Map.Entry<String, String> e : tmp.entrySet()) {
                Upload u = new Upload();
                u.name = e.getKey().trim();
                List<String> names = session.getParameters().get(e.getKey());
                u.fileName = names == null || names.isEmpty() ? "" : names.get(0);
                u.data = Files.readAllBytes(Paths.get(e.getValue()));
                if (u.fileName == null || u.fileName.isEmpty()) {
                    // a text part that carries a Content-Type (the app's do): NanoHTTPD keeps it as a file
                    r.params.put(u.name, new String(u.data, StandardCharsets.UTF_8));
                } else if (u.data.length > 0) {
                    r.uploads.add(u);
                }
            }
            if (encodedHeader == null) {
                encodedHeader = r.params.remove("header");
            }
        } else {
            String text = new String(readBody(session), StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                readEnvelope(r, parseJson(text));
            }
        }
        if (encodedHeader != null && !encodedHeader.trim().isEmpty()) {
            readEnvelope(r, parseJson(decodeHeader(encodedHeader.trim())));
        }
        if (r.token.isEmpty() && headers.get("devicetoken") != null) {
            r.token = headers.get("devicetoken").trim();
        }
        r.voter = firstNonEmpty(r.token, headers.get("imei"), "ip:" + session.getRemoteIpAddress());
    }

    private static byte[] readBody(NanoHTTPD.IHTTPSession session) throws IOException {
        InputStream in = session.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        String length = session.getHeaders().get("content-length");
        long left = length == null ? in.available() : Long.parseLong(length.trim());
        while (left > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, left));
            if (n < 0) {
                break;
            }
            out.write(buf, 0, n);
            left -= n;
            if (length == null) {
                left = in.available();
            }
        }
        return out.toByteArray();
    }

    private static String decodeHeader(String value) {
        if (value.startsWith("{")) {
            return value;
        }
        try {
            return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            try {
                return new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e2) {
                throw new Fail("400", "请求头格式错误");
            }
        }
    }

    private static JsonElement parseJson(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new Fail("400", "请求格式错误");
        }
    }

    /** Reads {"header":{..},"body":{..}} (or a bare header object) into the request. */
    private static void readEnvelope(Req r, JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            throw new Fail("400", "请求格式错误");
        }
        JsonObject o = element.getAsJsonObject();
        JsonObject header = o.has("header") && o.get("header").isJsonObject() ? o.getAsJsonObject("header") : o;
        r.action = firstNonEmpty(s(header, "action"), r.action);
        r.account = firstNonEmpty(s(header, "account"), r.account);
        r.password = firstNonEmpty(s(header, "password"), r.password);
        r.token = firstNonEmpty(s(header, "token"), r.token);
        JsonElement body = header == o ? null : o.get("body");
        if (body != null && body.isJsonArray()) {
            r.bodyArray = body.getAsJsonArray();
        } else if (body != null && body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) {
                    continue;
                }
                r.params.put(e.getKey().trim(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                if (!v.isJsonPrimitive()) {
                    r.json.put(e.getKey().trim(), v);
                }
            }
        }
    }

    private JsonElement handle(Req r) {
        switch (r.action) {
            case "app01_basecfg": return baseCfg(r);
            case "app01_syn_merchants_type": return merchantTypes(r);
            case "app01_device_add": return deviceAdd(r);
            case "app01_user_login": return login(r);
            case "app01_sms_vcode": return smsCode(r);
            case "app01_user_reg": return register(r);
            case "app01_update_pwd": return updatePassword(r);
            case "app01_find_pwd": return findPassword(r);
            case "app01_userinfo_update": return updateUserInfo(r);
            case "app01_user_account_set": return userAccountSets(r);
            case "app01_user_property": return userProperty(r);
            case "app01_members_list": return membersList(r);
            case "app01_members_add": return membersAdd(r);
            case "app01_member_del": return memberDel(r);
            case "app01_member_accountset_add": return memberAccountSets(r, true);
            case "app01_member_accountset_del": return memberAccountSets(r, false);
            case "app01_customer_hotline": return hotlines(r);
            case "app01_notice_list": return noticeList(r);
            case "app01_collection_list": return collectionList(r);
            case "app01_repair_content_list": return page(r, copies("repair_items"));
            case "app01_repair_list": return repairList(r);
            case "app01_repair_add": return repairAdd(r);
            case "app01_repair_feedback": return repairFeedback(r);
            case "app01_complaint_list": return complaintList(r);
            case "app01_complaint_feedback": return complaintFeedback(r);
            case "app01_advice_list": return publicList(r, "advices", "create_time");
            case "app01_praise_list": return publicList(r, "praises", "advice_time");
            case "app01_praise_add": return praiseAdd(r);
            case "app01_charging_list": return roomsWithBills(r, false);
            case "app01_charged_list": return roomsWithBills(r, true);
            case "app01_charging_summary": return chargingSummary(r);
            case "app01_charging_detail": return chargingDetail(r);
            case "app01_charged_detail": return chargedDetail(r);
            case "app01_merchants_list": return page(r, sorted(copies("merchants"), "id", false));
            case "app01_merchants_praise": return merchantPraise(r);
            case "app01_checkupdate": return checkUpdate(r);
            default:
                throw new Fail("404", r.action.isEmpty() ? "缺少接口名" : "不支持的接口：" + r.action);
        }
    }

    // ---------------------------------------------------------------- configuration

    private JsonElement baseCfg(Req r) {
        Long since = parseTime(r.p("update_time"));
        String ownType = r.p("own_type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : t("config")) {
            String rowType = s(c, "own_type");
            // Every row is (re)stamped with the server's start time.
            if ((ownType.isEmpty() || rowType.isEmpty() || rowType.equals(ownType))
                    && (since == null || startedAt > since)) {
                rows.add(c.deepCopy());
            }
        }
        return page(r, rows);
    }

    private JsonElement merchantTypes(Req r) {
        String sinceText = r.p("update_time");
        Long since = parseTime(sinceText);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : t("merchant_types")) {
            Long changed = parseTime(s(m, "update_time"));
            if (sinceText.isEmpty() || (since != null && changed != null && changed > since)) {
                rows.add(m.deepCopy());
            }
        }
        return page(r, rows);
    }

    private JsonElement deviceAdd(Req r) {
        String token = firstNonEmpty(r.p("token"), r.token);
        if (token.isEmpty()) {
            throw new Fail("400", "缺少设备号");
        }
        JsonObject device = devices.get(token);
        if (device == null) {
            device = new JsonObject();
            devices.put(token, device);
        }
        device.addProperty("token", token);
        device.addProperty("devicename", r.p("devicename"));
        device.addProperty("os", r.p("os"));
        device.addProperty("seen", now());
        JsonObject user = optionalUser(r);
        if (user != null) {
            device.addProperty("user_number", s(user, "user_number"));
        }
        return device.deepCopy();
    }

    private JsonElement checkUpdate(Req r) {
        String os = firstNonEmpty(r.p("os_type"), "android");
        String current = r.p("cur_version");
        if (current.isEmpty()) {
            throw new Fail("400", "缺少当前版本号");
        }
        JsonObject latest = find("versions", "os_type", os);
        if (latest == null || compareVersions(s(latest, "latest_version"), current) <= 0) {
            throw new Fail("304", "已是最新版本");
        }
        r.message = "发现新版本";
        return latest.deepCopy();
    }

    private JsonElement hotlines(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : t("accountsets")) {
            rows.add(a.deepCopy());
        }
        return page(r, rows);
    }

    // ---------------------------------------------------------------- users

    private JsonElement login(Req r) {
        String phone = r.p("user_number");
        String password = r.p("password");
        if (phone.isEmpty() || password.isEmpty()) {
            throw new Fail("400", "请输入手机号和密码");
        }
        JsonObject user = find("users", "user_number", phone);
        if (user == null) {
            throw new Fail("404", "该手机号未注册");
        }
        if (!s(user, "password").equalsIgnoreCase(password)) {
            throw new Fail("401", "密码错误");
        }
        if (isDisabled(phone)) {
            throw new Fail("403", "该账号已停用，请联系业主");
        }
        if (!r.token.isEmpty()) {
            JsonObject device = devices.get(r.token);
            if (device != null) {
                device.addProperty("user_number", phone);
            }
        }
        r.message = "登录成功";
        return userJson(user);
    }

    private JsonElement smsCode(Req r) {
        String phone = r.p("user_number");
        String type = firstNonEmpty(r.p("type"), "0");
        checkPhone(phone);
        boolean registered = find("users", "user_number", phone) != null;
        if ("0".equals(type) && registered) {
            throw new Fail("409", "该手机号已注册");
        } else if ("1".equals(type) && !registered) {
            throw new Fail("404", "该手机号未注册");
        } else if (!"0".equals(type) && !"1".equals(type)) {
            throw new Fail("400", "验证码类型错误");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_VALID_MILLIS)});
        lastSms.put(phone, code);
        log("SMS to " + phone + ": 您的验证码是" + code + "，10分钟内有效。");
        r.message = "验证码已发送";
        return new JsonObject();
    }

    private void checkSmsCode(String phone, String type, String code) {
        if (code.isEmpty()) {
            throw new Fail("400", "请输入验证码");
        }
        String[] sent = smsCodes.get(phone + "|" + type);
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            throw new Fail("400", "验证码已失效，请重新获取");
        }
        if (!sent[0].equals(code)) {
            throw new Fail("400", "验证码错误");
        }
        smsCodes.remove(phone + "|" + type);
    }

    private JsonElement register(Req r) {
        String phone = r.p("user_number");
        checkPhone(phone);
        String password = checkMd5(r.p("password"));
        if (find("users", "user_number", phone) != null) {
            throw new Fail("409", "该手机号已注册");
        }
        checkSmsCode(phone, "0", r.p("vcode"));
        JsonObject user = new JsonObject();
        user.addProperty("user_number", phone);
        user.addProperty("password", password);
        user.addProperty("username", "");
        user.addProperty("sex", "");
        user.addProperty("birthday", "");
        t("users").add(user);
        for (JsonObject m : t("members")) {
            if (phone.equals(s(m, "member_number")) && "0".equals(s(m, "status"))) {
                m.addProperty("status", "1");
            }
        }
        r.message = "注册成功";
        return userJson(user);
    }

    private JsonElement updatePassword(Req r) {
        JsonObject user = find("users", "user_number", r.p("user_number"));
        if (user == null) {
            throw new Fail("404", "用户不存在");
        }
        if (!s(user, "password").equalsIgnoreCase(r.p("pwd"))) {
            throw new Fail("401", "原密码错误");
        }
        String fresh = checkMd5(r.p("new_pwd"));
        if (fresh.equals(s(user, "password").toLowerCase(Locale.ROOT))) {
            throw new Fail("400", "新密码不能与原密码相同");
        }
        user.addProperty("password", fresh);
        r.message = "密码修改成功，请重新登录";
        return new JsonObject();
    }

    private JsonElement findPassword(Req r) {
        String phone = r.p("user_number");
        checkPhone(phone);
        JsonObject user = find("users", "user_number", phone);
        if (user == null) {
            throw new Fail("404", "该手机号未注册");
        }
        String fresh = checkMd5(r.p("password"));
        checkSmsCode(phone, "1", r.p("vcode"));
        user.addProperty("password", fresh);
        r.message = "密码已重置，请重新登录";
        return new JsonObject();
    }

    private JsonElement updateUserInfo(Req r) {
        JsonObject user = auth(r);
        String sex = r.p("sex");
        String birthday = r.p("birthday");
        if (r.params.containsKey("username") && r.p("username").length() > 20) {
            throw new Fail("400", "姓名不能超过20个字");
        }
        if (r.params.containsKey("sex") && !sex.isEmpty() && !"男".equals(sex) && !"女".equals(sex)) {
            throw new Fail("400", "性别只能是男或女");
        }
        if (r.params.containsKey("birthday") && !birthday.isEmpty()) {
            Date date = parse("yyyy-MM-dd", birthday);
            if (date == null || date.after(new Date())) {
                throw new Fail("400", "生日格式错误");
            }
        }
        for (String key : new String[]{"username", "sex", "birthday"}) {
            if (r.params.containsKey(key)) {
                user.addProperty(key, r.p(key));
            }
        }
        r.message = "保存成功";
        return userJson(user);
    }

    private JsonElement userAccountSets(Req r) {
        String phone = firstNonEmpty(r.p("user_number"), r.account);
        if (find("users", "user_number", phone) == null) {
            throw new Fail("404", "用户不存在");
        }
        return page(r, accountSetsOwnedBy(phone));
    }

    private JsonElement userProperty(Req r) {
        JsonObject user = auth(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : housesOf(s(user, "user_number"))) {
            rows.add(houseJson(h));
        }
        return page(r, rows);
    }

    // ---------------------------------------------------------------- family members

    private JsonObject mainUser(Req r) {
        JsonObject user = auth(r);
        if (!isMain(s(user, "user_number"))) {
            throw new Fail("403", "只有业主才能管理家属账号");
        }
        return user;
    }

    private JsonObject member(String owner, String number) {
        for (JsonObject m : t("members")) {
            if (owner.equals(s(m, "owner")) && number.equals(s(m, "member_number"))) {
                return m;
            }
        }
        throw new Fail("404", "家属账号不存在");
    }

    private JsonElement membersList(Req r) {
        String owner = s(mainUser(r), "user_number");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : t("members")) {
            if (owner.equals(s(m, "owner"))) {
                rows.add(memberJson(m));
            }
        }
        return page(r, sorted(rows, "create_time", true));
    }

    private JsonElement membersAdd(Req r) {
        String owner = s(mainUser(r), "user_number");
        String number = r.p("member_user_number");
        checkPhone(number);
        if (number.equals(owner)) {
            throw new Fail("400", "不能添加自己为家属");
        }
        List<String> codes = accountSetCodes(r);
        checkOwnsAccountSets(owner, codes);
        JsonObject m = null;
        for (JsonObject x : t("members")) {
            if (owner.equals(s(x, "owner")) && number.equals(s(x, "member_number"))) {
                m = x;
            }
        }
        if (m == null) {
            m = new JsonObject();
            m.addProperty("owner", owner);
            m.addProperty("member_number", number);
            m.addProperty("status", find("users", "user_number", number) != null ? "1" : "0");
            m.addProperty("create_time", now());
            m.add("accountsets", new JsonArray());
            t("members").add(m);
        }
        grant(m, codes, true);
        r.message = "添加成功";
        return memberJson(m);
    }

    private JsonElement memberDel(Req r) {
        String owner = s(mainUser(r), "user_number");
        JsonObject m = member(owner, firstNonEmpty(r.p("member_number"), r.p("member_user_number")));
        String status = s(m, "status");
        if ("0".equals(status)) {
            t("members").remove(m);
            r.message = "删除成功";
        } else if ("1".equals(status)) {
            m.addProperty("status", "2");
            r.message = "已停用";
        } else {
            throw new Fail("409", "该账号已停用");
        }
        return memberJson(m);
    }

    private JsonElement memberAccountSets(Req r, boolean add) {
        String owner = s(mainUser(r), "user_number");
        JsonObject m = member(owner, firstNonEmpty(r.p("member_number"), r.p("member_user_number")));
        List<String> codes = accountSetCodes(r);
        if (add) {
            checkOwnsAccountSets(owner, codes);
        } else {
            for (String code : codes) {
                if (!m.getAsJsonArray("accountsets").contains(new JsonPrimitive(code))) {
                    throw new Fail("404", "该房屋账套未授权给此家属");
                }
            }
        }
        grant(m, codes, add);
        r.message = add ? "添加成功" : "删除成功";
        return memberJson(m);
    }

    private void grant(JsonObject member, List<String> codes, boolean add) {
        JsonArray granted = member.getAsJsonArray("accountsets");
        for (String code : codes) {
            JsonPrimitive value = new JsonPrimitive(code);
            if (add && !granted.contains(value)) {
                granted.add(value);
            } else if (!add) {
                granted.remove(value);
            }
        }
    }

    /** Account-set codes from a body array [{accountSetCode}] (members_add) or a plain parameter. */
    private static List<String> accountSetCodes(Req r) {
        List<String> codes = new ArrayList<>();
        JsonArray array = r.bodyArray;
        for (JsonElement e : r.json.values()) {
            if (array == null && e.isJsonArray()) {
                array = e.getAsJsonArray();
            }
        }
        for (String value : r.params.values()) {
            if (array == null && value.trim().startsWith("[")) {
                array = parseJson(value).getAsJsonArray();
            }
        }
        if (array != null) {
            for (JsonElement e : array) {
                String code = e.isJsonObject()
                        ? firstNonEmpty(s(e.getAsJsonObject(), "accountSetCode"), s(e.getAsJsonObject(), "accountset_code"))
                        : e.isJsonPrimitive() ? e.getAsString() : "";
                if (!code.trim().isEmpty()) {
                    codes.add(code.trim());
                }
            }
        }
        for (String key : new String[]{"accountSetCode", "accountset_code", "account_set_code"}) {
            for (String code : r.p(key).split(",")) {
                if (!code.trim().isEmpty() && !codes.contains(code.trim())) {
                    codes.add(code.trim());
                }
            }
        }
        if (codes.isEmpty()) {
            throw new Fail("400", "请选择房屋账套");
        }
        return codes;
    }

    private void checkOwnsAccountSets(String owner, List<String> codes) {
        Set<String> owned = new HashSet<>();
        for (JsonObject a : accountSetsOwnedBy(owner)) {
            owned.add(s(a, "accountset_code"));
        }
        for (String code : codes) {
            if (!owned.contains(code)) {
                throw new Fail("403", "您没有该房屋账套：" + code);
            }
        }
    }

    // ---------------------------------------------------------------- notices, parcels, merchants

    private JsonElement noticeList(Req r) {
        String type = r.p("type");
        if (!type.isEmpty() && !type.matches("[1-5]")) {
            throw new Fail("400", "公告类型错误");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : t("notices")) {
            if (type.isEmpty() || type.equals(s(n, "type"))) {
                rows.add(n.deepCopy());
            }
        }
        return page(r, sorted(rows, "publish_date", true));
    }

    private JsonElement collectionList(Req r) {
        String phone = s(auth(r), "user_number");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : t("parcels")) {
            if (phone.equals(s(p, "user_number"))) {
                rows.add(p.deepCopy());
            }
        }
        return page(r, sorted(rows, "send_time", true));
    }

    private JsonElement merchantPraise(Req r) {
        JsonObject merchant = find("merchants", "id", r.p("id"));
        if (merchant == null) {
            throw new Fail("404", "商家不存在");
        }
        String flag = r.p("praise_flag");
        if (!"1".equals(flag) && !"0".equals(flag)) {
            throw new Fail("400", "评价类型错误");
        }
        JsonObject user = optionalUser(r);
        String voter = (user != null ? "user:" + s(user, "user_number") : r.voter) + "|" + s(merchant, "id");
        if (!votes.add(voter)) {
            throw new Fail("409", "您已评价过该商家");
        }
        String key = "1".equals(flag) ? "praise_count" : "unpraise_count";
        merchant.addProperty(key, String.valueOf(Integer.parseInt(s(merchant, key)) + 1));
        r.message = "1".equals(flag) ? "点赞成功" : "已踩";
        return merchant.deepCopy();
    }

    // ---------------------------------------------------------------- repairs

    private JsonElement repairList(Req r) {
        String phone = s(auth(r), "user_number");
        String type = r.p("type");
        if (!type.isEmpty() && !"0".equals(type) && !"1".equals(type)) {
            throw new Fail("400", "报修类型错误");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : t("repairs")) {
            boolean done = "已完成".equals(s(x, "status"));
            if (phone.equals(s(x, "user_number")) && (type.isEmpty() || done == "1".equals(type))) {
                rows.add(repairJson(x));
            }
        }
        return page(r, sorted(rows, "apply_date", true));
    }

    private JsonElement repairAdd(Req r) {
        String phone = s(auth(r), "user_number");
        JsonObject house = null;
        for (JsonObject h : housesOf(phone)) {
            if (s(h, "property_code").equals(r.p("property_code")) || s(h, "roomid").equals(r.p("roomid"))) {
                house = h;
            }
        }
        if (house == null) {
            throw new Fail("400", "请选择您的房屋");
        }
        if (r.p("srv_name").isEmpty()) {
            throw new Fail("400", "请选择服务类型");
        }
        JsonObject item = null;
        for (JsonObject i : t("repair_items")) {
            if (s(i, "srv_name").equals(r.p("srv_name"))
                    && (r.p("srv_type").isEmpty() || s(i, "srv_type").equals(r.p("srv_type")))) {
                item = i;
            }
        }
        if (item == null) {
            throw new Fail("400", "服务类型无效");
        }
        if (r.p("content").isEmpty()) {
            throw new Fail("400", "请填写报修内容");
        }
        if (!r.p("book_time").isEmpty() && parse("yyyy-MM-dd HH:mm", r.p("book_time")) == null) {
            throw new Fail("400", "预约时间格式应为yyyy-MM-dd HH:mm");
        }
        String emergency = r.p("emergency_state");
        if (!emergency.isEmpty() && !"非常紧急".equals(emergency) && !"紧急".equals(emergency) && !"一般".equals(emergency)) {
            throw new Fail("400", "紧急程度无效");
        }
        if (r.uploads.size() > 3) {
            throw new Fail("400", "最多上传3张照片");
        }
        String id = String.valueOf(nextId++);
        JsonObject x = new JsonObject();
        x.addProperty("id", id);
        x.addProperty("user_number", phone);
        x.addProperty("property_code", s(house, "property_code"));
        x.addProperty("srv_type", s(item, "srv_type"));
        x.addProperty("srv_name", s(item, "srv_name"));
        x.addProperty("emergency_state", firstNonEmpty(emergency, s(item, "emergency_state")));
        x.addProperty("content", r.p("content"));
        x.addProperty("book_time", r.p("book_time"));
        x.addProperty("apply_date", now());
        x.addProperty("status", "待受理");
        x.addProperty("marks", "");
        x.addProperty("door_time", "");
        x.addProperty("feedback", "");
        for (int k = 1; k <= 3; k++) {
            x.addProperty("img_url" + k, k <= r.uploads.size() ? store("repair" + id + "_" + k, r.uploads.get(k - 1)) : "");
            x.addProperty("complete_url" + k, "");
        }
        t("repairs").add(0, x);
        r.message = "报修提交成功";
        return repairJson(x);
    }

    private JsonElement repairFeedback(Req r) {
        String phone = s(auth(r), "user_number");
        JsonObject x = find("repairs", "id", r.p("id"));
        if (x == null || !phone.equals(s(x, "user_number"))) {
            throw new Fail("404", "报修单不存在");
        }
        if (!"已完成".equals(s(x, "status"))) {
            throw new Fail("400", "报修尚未完成，不能评价");
        }
        if (!s(x, "feedback").isEmpty()) {
            throw new Fail("409", "您已评价过");
        }
        checkRating(r.p("feedback"));
        x.addProperty("feedback", r.p("feedback"));
        r.message = "评价成功";
        return repairJson(x);
    }

    private JsonObject repairJson(JsonObject x) {
        JsonObject o = x.deepCopy();
        JsonObject house = find("houses", "property_code", s(x, "property_code"));
        String set = house == null ? "" : accountSetName(s(house, "accountset_code"));
        o.addProperty("accountset_name", set);
        o.addProperty("address", house == null ? "" : set + s(house, "room_num"));
        addThumbnails(o);
        return o;
    }

    private static void addThumbnails(JsonObject o) {
        for (int k = 1; k <= 3; k++) {
            o.addProperty("logo_img_url" + k, s(o, "img_url" + k));
            o.addProperty("logo_complete_url" + k, s(o, "complete_url" + k));
        }
    }

    private static void checkRating(String value) {
        if (!"满意".equals(value) && !"一般".equals(value) && !"不满意".equals(value)) {
            throw new Fail("400", "请选择满意、一般或不满意");
        }
    }

    // ---------------------------------------------------------------- complaints, advice, praise

    private JsonElement complaintList(Req r) {
        String phone = s(auth(r), "user_number");
        String type = r.p("type");
        if (!type.isEmpty() && !"0".equals(type) && !"1".equals(type)) {
            throw new Fail("400", "投诉类型错误");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : t("complaints")) {
            boolean waiting = "待受理".equals(s(c, "status"));
            if (phone.equals(s(c, "user_number")) && (type.isEmpty() || waiting == "0".equals(type))) {
                JsonObject o = c.deepCopy();
                addThumbnails(o);
                rows.add(o);
            }
        }
        return page(r, sorted(rows, "complain_time", true));
    }

    private JsonElement complaintFeedback(Req r) {
        String phone = s(auth(r), "user_number");
        JsonObject c = find("complaints", "id", r.p("id"));
        if (c == null || !phone.equals(s(c, "user_number"))) {
            throw new Fail("404", "投诉不存在");
        }
        if (s(c, "proc_remark").isEmpty()) {
            throw new Fail("400", "投诉尚未处理，不能评价");
        }
        if (!s(c, "feedback").isEmpty()) {
            throw new Fail("409", "您已评价过");
        }
        checkRating(r.p("satisfaction"));
        if (r.p("feedback").isEmpty()) {
            throw new Fail("400", "请填写评价内容");
        }
        c.addProperty("feedback", r.p("feedback"));
        c.addProperty("satisfaction", r.p("satisfaction"));
        r.message = "评价成功";
        JsonObject o = c.deepCopy();
        addThumbnails(o);
        return o;
    }

    /** Advice and praise lists are public (guests may open them); user_number, when sent, filters. */
    private JsonElement publicList(Req r, String table, String timeKey) {
        String phone = r.p("user_number");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : t(table)) {
            if (phone.isEmpty() || phone.equals(s(x, "user_number"))) {
                JsonObject o = x.deepCopy();
                o.addProperty("img_url1", s(o, "logo_url")); // the photo viewer's full-size photo
                rows.add(o);
            }
        }
        return page(r, sorted(rows, timeKey, true));
    }

    private JsonElement praiseAdd(Req r) {
        JsonObject user = auth(r);
        String phone = s(user, "user_number");
        if (r.p("content").isEmpty()) {
            throw new Fail("400", "请填写表扬内容");
        }
        if (r.uploads.size() > 1) {
            throw new Fail("400", "最多上传1张照片");
        }
        String code = r.p("accountset_code");
        List<JsonObject> houses = housesOf(phone);
        if (code.isEmpty() && !houses.isEmpty()) {
            code = s(houses.get(0), "accountset_code");
        }
        boolean allowed = false;
        for (JsonObject h : houses) {
            allowed |= code.equals(s(h, "accountset_code"));
        }
        if (!allowed) {
            throw new Fail("403", "您不是该小区的住户");
        }
        String id = String.valueOf(nextId++);
        JsonObject x = new JsonObject();
        x.addProperty("id", id);
        x.addProperty("user_number", phone);
        x.addProperty("advicer", firstNonEmpty(s(user, "username"), phone));
        x.addProperty("tel", phone);
        x.addProperty("advice_time", now());
        x.addProperty("accountSetName", accountSetName(code));
        x.addProperty("address", r.p("address"));
        x.addProperty("content", r.p("content"));
        x.addProperty("reply_remark", "");
        x.addProperty("accept_time", "");
        x.addProperty("type", "表扬");
        x.addProperty("status", "待受理");
        x.addProperty("logo_url", r.uploads.isEmpty() ? "" : store("praise" + id, r.uploads.get(0)));
        t("praises").add(0, x);
        r.message = "提交成功";
        return x.deepCopy();
    }

    // ---------------------------------------------------------------- charges

    private JsonElement roomsWithBills(Req r, boolean paid) {
        String phone = s(auth(r), "user_number");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : housesOf(phone)) {
            List<JsonObject> bills = bills(s(h, "roomid"), paid);
            if (!bills.isEmpty()) {
                JsonObject o = houseJson(h);
                if (!paid) {
                    o.addProperty("total_pay", sum(bills).toPlainString());
                }
                rows.add(o);
            }
        }
        return page(r, rows);
    }

    private JsonElement chargingSummary(Req r) {
        String roomid = room(r);
        Map<String, List<JsonObject>> byItem = new LinkedHashMap<>();
        for (JsonObject b : bills(roomid, false)) {
            if (!byItem.containsKey(s(b, "chargeItemName"))) {
                byItem.put(s(b, "chargeItemName"), new ArrayList<JsonObject>());
            }
            byItem.get(s(b, "chargeItemName")).add(b);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byItem.entrySet()) {
            List<JsonObject> lines = e.getValue();
            JsonObject o = new JsonObject();
            o.addProperty("roomid", roomid);
            o.addProperty("itemName", e.getKey());
            o.addProperty("startMonth", s(lines.get(0), "month"));
            o.addProperty("endMonth", s(lines.get(lines.size() - 1), "month"));
            o.addProperty("amount", sum(lines).toPlainString());
            rows.add(o);
        }
        return page(r, rows);
    }

    private JsonElement chargingDetail(Req r) {
        String roomid = room(r);
        Set<String> items = new HashSet<>();
        for (String item : r.p("chargeItems").split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : bills(roomid, false)) {
            if (items.isEmpty() || items.contains(s(b, "chargeItemName"))) {
                rows.add(billJson(b));
            }
        }
        return page(r, rows);
    }

    private JsonElement chargedDetail(Req r) {
        String roomid = room(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : bills(roomid, true)) {
            rows.add(billJson(b));
        }
        return page(r, sorted(rows, "month", true));
    }

    /** The roomid parameter, which must be one of the caller's houses. */
    private String room(Req r) {
        String phone = s(auth(r), "user_number");
        for (JsonObject h : housesOf(phone)) {
            if (s(h, "roomid").equals(r.p("roomid"))) {
                return r.p("roomid");
            }
        }
        throw new Fail(r.p("roomid").isEmpty() ? "400" : "403", "请选择您的房屋");
    }

    /** Bill lines of a room, oldest month first (the seed is sorted by room, month, item). */
    private List<JsonObject> bills(String roomid, boolean paid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : t("bills")) {
            if (roomid.equals(s(b, "roomid")) && paid == "1".equals(s(b, "paid"))) {
                rows.add(b);
            }
        }
        return rows;
    }

    private static JsonObject billJson(JsonObject b) {
        JsonObject o = b.deepCopy();
        o.remove("paid");
        return o;
    }

    private static BigDecimal sum(List<JsonObject> bills) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (JsonObject b : bills) {
            total = total.add(new BigDecimal(s(b, "amount")));
        }
        return total.setScale(2, RoundingMode.HALF_UP);
    }

    // ---------------------------------------------------------------- state helpers

    private void loadSeed() {
        InputStream in = StubServer.class.getResourceAsStream(SEED);
        if (in == null) {
            throw new IllegalStateException("StubServer: class-path resource stub/server/" + SEED + " missing");
        }
        String text;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{base}", base);
        } catch (IOException e) {
            throw new IllegalStateException("StubServer: cannot read " + SEED, e);
        }
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            pages.put(e.getKey(), e.getValue().getAsString());
        }
    }

    private List<JsonObject> t(String table) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject row : t(table)) {
            if (s(row, key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private List<JsonObject> copies(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : t(table)) {
            rows.add(row.deepCopy());
        }
        return rows;
    }

    /** The user of valid header credentials, else a failure (auth actions). */
    private JsonObject auth(Req r) {
        if (r.account.isEmpty()) {
            throw new Fail("401", "请先登录");
        }
        JsonObject user = optionalUser(r);
        if (user == null) {
            throw new Fail("401", "账号或密码错误，请重新登录");
        }
        if (isDisabled(r.account)) {
            throw new Fail("403", "该账号已停用");
        }
        if (!r.p("user_number").isEmpty() && !r.p("user_number").equals(r.account)) {
            throw new Fail("403", "无权访问其他用户的数据");
        }
        return user;
    }

    private JsonObject optionalUser(Req r) {
        JsonObject user = find("users", "user_number", r.account);
        return user != null && !r.password.isEmpty() && s(user, "password").equalsIgnoreCase(r.password) ? user : null;
    }

    private boolean isMain(String phone) {
        return find("houses", "owner", phone) != null;
    }

    /** A family member whom the owner disabled ("2") and who owns no house. */
    private boolean isDisabled(String phone) {
        if (isMain(phone)) {
            return false;
        }
        boolean disabled = false;
        for (JsonObject m : t("members")) {
            if (phone.equals(s(m, "member_number"))) {
                if ("1".equals(s(m, "status"))) {
                    return false;
                }
                disabled |= "2".equals(s(m, "status"));
            }
        }
        return disabled;
    }

    private JsonObject userJson(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("user_number", s(user, "user_number"));
        o.addProperty("username", s(user, "username"));
        o.addProperty("sex", s(user, "sex"));
        o.addProperty("birthday", s(user, "birthday"));
        o.addProperty("is_main", isMain(s(user, "user_number")) ? 1 : 0);
        return o;
    }

    /** Owned houses plus those of owners who granted this phone (an active member) their account set. */
    private List<JsonObject> housesOf(String phone) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : t("houses")) {
            if (phone.equals(s(h, "owner"))) {
                rows.add(h);
            }
        }
        for (JsonObject m : t("members")) {
            if (phone.equals(s(m, "member_number")) && "1".equals(s(m, "status"))) {
                for (JsonObject h : t("houses")) {
                    boolean granted = m.getAsJsonArray("accountsets").contains(
                            new JsonPrimitive(s(h, "accountset_code")));
                    if (granted && s(m, "owner").equals(s(h, "owner")) && !rows.contains(h)) {
                        rows.add(h);
                    }
                }
            }
        }
        return rows;
    }

    private List<JsonObject> accountSetsOwnedBy(String phone) {
        Map<String, JsonObject> sets = new LinkedHashMap<>();
        for (JsonObject h : t("houses")) {
            String code = s(h, "accountset_code");
            if (phone.equals(s(h, "owner")) && !sets.containsKey(code)) {
                JsonObject o = new JsonObject();
                o.addProperty("accountset_code", code);
                o.addProperty("accountset_name", accountSetName(code));
                sets.put(code, o);
            }
        }
        return new ArrayList<>(sets.values());
    }

    private String accountSetName(String code) {
        JsonObject set = find("accountsets", "accountset_code", code);
        return set == null ? "" : s(set, "accountset_name");
    }

    private JsonObject houseJson(JsonObject h) {
        JsonObject o = new JsonObject();
        o.addProperty("roomid", s(h, "roomid"));
        o.addProperty("property_code", s(h, "property_code"));
        o.addProperty("room_num", s(h, "room_num"));
        o.addProperty("accountset_code", s(h, "accountset_code"));
        o.addProperty("accountset_name", accountSetName(s(h, "accountset_code")));
        return o;
    }

    private JsonObject memberJson(JsonObject m) {
        JsonObject o = new JsonObject();
        JsonObject user = find("users", "user_number", s(m, "member_number"));
        o.addProperty("member_number", s(m, "member_number"));
        o.addProperty("real_name", user == null ? "" : s(user, "username"));
        o.addProperty("status", s(m, "status"));
        o.addProperty("create_time", s(m, "create_time"));
        o.addProperty("owner", s(m, "owner"));
        JsonArray sets = new JsonArray();
        for (JsonElement code : m.getAsJsonArray("accountsets")) {
            JsonObject a = new JsonObject();
            a.addProperty("accountset_code", code.getAsString());
            a.addProperty("accountset_name", accountSetName(code.getAsString()));
            sets.add(a);
        }
        o.add("accountsets", sets);
        return o;
    }

    /** Stores an uploaded picture and returns the absolute URL it is served under. */
    private String store(String name, Upload upload) {
        String lower = upload.fileName.toLowerCase(Locale.ROOT);
        String path = "up/" + name + (lower.endsWith(".png") ? ".png" : ".jpg");
        files.put(path, upload.data);
        return base + FILES + path;
    }

    /**
     * {list, pageinfo{pageno, pagecount, totalcount, pagesize}}: without a pageno every row (one page);
     * else page max(1, pageno) of PAGE_SIZE rows (past the end: an empty list).
     */
    private static JsonObject page(Req r, List<JsonObject> rows) {
        int total = rows.size();
        int pageno = 1;
        int size = Math.max(1, total);
        if (!r.p("pageno").isEmpty()) {
            try {
                pageno = Math.max(1, Integer.parseInt(r.p("pageno")));
            } catch (NumberFormatException e) {
                throw new Fail("400", "页码错误");
            }
            size = PAGE_SIZE;
        }
        JsonArray list = new JsonArray();
        for (int i = (pageno - 1) * size; i < Math.min(total, pageno * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("pageno", pageno);
        pageInfo.addProperty("pagecount", Math.max(1, (total + size - 1) / size));
        pageInfo.addProperty("totalcount", total);
        pageInfo.addProperty("pagesize", size);
        JsonObject body = new JsonObject();
        body.add("list", list);
        body.add("pageinfo", pageInfo);
        return body;
    }

    /** Stable sort by a string field (dates sort as text); numeric ids sort as numbers. */
    private static List<JsonObject> sorted(List<JsonObject> rows, final String key, final boolean descending) {
        List<JsonObject> copy = new ArrayList<>(rows);
        Collections.sort(copy, (a, b) -> {
            String x = s(a, key);
            String y = s(b, key);
            int c = x.matches("\\d+") && y.matches("\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
            return descending ? -c : c;
        });
        return copy;
    }

    // ---------------------------------------------------------------- small helpers

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.trim().isEmpty()) {
                return v.trim();
            }
        }
        return "";
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("400", "请输入正确的手机号");
        }
    }

    private static String checkMd5(String value) {
        if (!value.matches("[0-9a-fA-F]{32}")) {
            throw new Fail("400", "密码格式错误");
        }
        return value.toLowerCase(Locale.ROOT);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static Date parse(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setLenient(false);
        try {
            return text.length() == pattern.length() ? format.parse(text) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    /** A client time as sent ("yyyyMMdd HH:mm:ss", or "yyyy-MM-dd HH:mm:ss"); null if empty or unreadable. */
    private static Long parseTime(String text) {
        for (String pattern : new String[]{"yyyyMMdd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"}) {
            Date date = parse(pattern, text);
            if (date != null) {
                return date.getTime();
            }
        }
        return null;
    }

    private static void log(String line) {
        System.out.println("[StubServer] " + line);
    }

    /** A 160x120 PNG in a colour derived from its name (stands in for seed photos and logos). */
    private static byte[] png(String name) {
        int w = 160;
        int h = 120;
        int rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int shade = 60 + 40 * (x + y) / (w + h);
                    z.write(((rgb >> 16) & 0xFF) * shade / 100);
                    z.write(((rgb >> 8) & 0xFF) * shade / 100);
                    z.write((rgb & 0xFF) * shade / 100);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
