/*
 * Part of the stand-in for the app's REST server (see StubServer): the endpoints of RemoteApi that
 * the current jobs call, each computed from the store and the request.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.function.Predicate;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Obj;
import stubserver.StubServer.Page;
import stubserver.StubServer.Plain;
import stubserver.StubServer.Req;

import static stubserver.StubServer.*;
import static stubserver.Store.str;

final class Routes {

    private static final String CRM = "customer/tenants/{t}/user/{u}/";
    private static final String WORKS = "customer/tenants/{t}/users/{u}/works";
    private static final String LOCATIONS = "location/tenants/{t}/users/{u}/locations";
    private static final long DAY = 24L * 3600 * 1000;

    private final StubServer s;
    private final Store db;
    private final Random random = new Random();

    Routes(StubServer server) {
        this.s = server;
        this.db = server.store;
    }

    void register() {
        system();
        account();
        company();
        saleClues();
        marketing();
        customers();
        crmRecords();
        works();
        calls();
    }

    // ---------------------------------------------------------------- system, OSS

    private void system() {
        s.open("GET", "customer/appStartInit", r -> {
            JsonObject version = latest("releases", r.q("platform"));
            JsonObject start = new JsonObject();
            String current = r.q("preversion");
            start.addProperty("versionCode", version != null ? str(version, "versionCode") : current);
            start.addProperty("forceStatus", version != null && Store.num(version, "minVersionCode") > num(current) ? 1 : 0);
            if (version != null) {
                start.addProperty("url", str(version, "url"));
                start.addProperty("imageUrl", str(version, "imageUrl"));
            }
            JsonObject info = new JsonObject();
            info.add("version", start);
            if (r.user != null) {
                info.addProperty("autoUploadLocation", (int) Store.num(r.user, "autoUploadLocation"));
                if (current != null) {
                    JsonObject upgrade = new JsonObject();
                    upgrade.addProperty("status", (int) Store.num(tenant(r), "status"));
                    upgrade.addProperty("agentNumber", str(r.user, "agentNumber"));
                    upgrade.addProperty("agentExpiredAt", (long) Store.num(r.user, "agentExpiredAt"));
                    info.add("upgrade", upgrade);
                }
            }
            return info;
        });
        s.on("GET", "customer/heartbeat", r -> {
            List<JsonObject> queued = db.select("heartbeats", eq("_to", r.userId()));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject h : queued) {
                out.add(view(h));
                db.remove("heartbeats", str(h, "id"));
            }
            return new Page(out, out.size());
        });
        s.on("GET", "customer/tenants/{t}/field", r -> {
            tenantOf(r);
            double since = Store.num(obj("updatedAt", r.q("updatedAt")), "updatedAt");
            List<JsonObject> rows = db.select("fields", inTenant(r).and(row ->
                    (r.q("module") == null || r.q("module").equals(str(row, "module")))
                            && Store.num(row, "updatedAt") > since));
            return all(rows);
        });
        s.on("GET", "customer/tenants/{t}/share", r -> {
            JsonObject share = new JsonObject();
            share.addProperty("title", str(tenantOf(r), "name"));
            share.addProperty("content", str(r.user, "fullName"));
            share.addProperty("link", s.url() + "customer/tenants/" + r.tenantId() + "/share");
            return share;
        });
        s.on("GET", "customer/notifications/counts", r -> {
            JsonObject counts = new JsonObject();
            String[] names = {"commentCount", "replyCount", "unCommentedCount", "praiseCount", "scheduleCount"};
            for (int i = 0; i < names.length; i++) {
                final String type = String.valueOf(i + 1);
                counts.addProperty(names[i], db.count("notifications", eq("_to", r.userId())
                        .and(eq("workNotifyType", type)).and(n -> !Store.flag(n, "read"))));
            }
            counts.addProperty("appointmentCount", appointments(r, "salesclues").size()
                    + appointments(r, "clues").size());
            return counts;
        });
        // open: at registration (SystemAvatarFragment) the app asks for it before the user exists
        s.open("GET", "oss/sts", r -> {
            // The key id, secret and security token are random hex from java.util.Random, and the
            // token is kept in s.stsKeys. They are not temporary credentials issued by the Alibaba
            // Cloud STS service, so OSS itself would reject them. The expiration is simply the
            // current time plus one hour, in UTC.
            String keyId = "STS." + Long.toHexString(random.nextLong());
            String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            s.stsKeys.put(keyId, token);
            JsonObject sts = new JsonObject();
            sts.addProperty("accessKeyId", keyId);
            sts.addProperty("accessKeySecret", Long.toHexString(random.nextLong()));
            sts.addProperty("securityToken", token);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            sts.addProperty("expiration", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000)));
            return new Plain(sts);
        });
        // callback of the OSS upload (OssUploader.callbackParams) and the app's audio convert call
        s.open("POST", "osssts/audio/convert", r -> r.body);
        s.on("POST", "oss/audio/convert", r -> play(r.b("callId"), r.b("fileName")));
        s.on("POST", "customer/marketing/convert", r -> play(r.b("callId"), r.b("sessionId")));
    }

    /** PlayBean of a call record: its id, callId and the URL of its stored recording. */
    private JsonObject play(String callId, String fileName) {
        JsonObject record = null;
        for (JsonObject row : db.table("records").values()) {
            if (callId != null && (callId.equals(str(row, "callId")) || callId.equals(str(row, "id")))) {
                record = row;
            }
        }
        String name = fileName != null ? fileName : str(record, "recordFileUrl");
        String key = s.findObject(name);
        if (key == null && name != null && name.contains("/")) {
            key = s.findObject(name.substring(name.lastIndexOf('/') + 1));
        }
        if (key == null) {
            throw new ApiError(NOT_FOUND, "no stored recording " + name);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("id", record == null ? callId : str(record, "id"));
        bean.addProperty("callId", callId);
        // no served package converts AMR to mp3: a recording not stored as mp3 answers as a failed conversion
        if (key.toLowerCase().endsWith(".mp3")) {
            bean.addProperty("finalUrl", s.objectUrl(key));
        }
        return bean;
    }

    // ---------------------------------------------------------------- login, account

    private void account() {
        s.open("POST", "customer/users/login", r -> {
            String value = new String(Base64.getMimeDecoder().decode(r.b("value")), StandardCharsets.UTF_8);
            int colon = value.lastIndexOf(':');
            if (colon < 0) {
                throw new ApiError(BAD_REQUEST, "bad login value");
            }
            JsonObject user = userByPhone(value.substring(0, colon));
            if (user == null) {
                throw new ApiError(NOT_REGISTERED, "this phone is not registered");
            }
            if (!value.substring(colon + 1).trim().equals(s.passwordDigest(user))) {
                throw new ApiError(WRONG_PASSWORD, "密码错误");
            }
            user.addProperty("_clientId", r.b("clientId"));
            return withToken(user, s.openSession(user));
        });
        s.open("POST", "security/users/sendSMSCode", r -> {
            String phone = Passwords.phone(r.b("phone"));
            // No SMS goes out here, unlike a real send-code service. The six-digit code is
            // zero-padded by %06d, so it runs from 000000 to 999999. It is only stored under the
            // normalised phone for checkCode to match, and a later request for the same phone
            // replaces it.
            String code = String.format("%06d", random.nextInt(1000000));
            s.smsCodes.put(phone, code);
            return "";
        });
        s.open("POST", "security/users/checkSMSCode", r -> {
            String phone = checkCode(r.b("phone"), r.b("code"));
            if (userByPhone(phone) == null) {
                throw new ApiError(NOT_REGISTERED, "this phone is not registered");
            }
            return new Obj(obj("tmpToken", tmpToken(phone)));
        });
        s.open("POST", "security/register/check", r -> {
            String phone = checkCode(r.b("phone"), r.b("smsCode"));
            if (userByPhone(phone) != null) {
                throw new ApiError(PHONE_EXISTS, "this phone is registered already");
            }
            JsonObject info = obj("tmpToken", tmpToken(phone));
            info.addProperty("phone", phone);
            return info;
        });
        s.open("POST", "security/users/setPassword", r -> {
            JsonObject user = userByPhone(s.tmpTokens.remove(r.b("tmpToken")));
            if (user == null) {
                throw new ApiError(TOKEN_EXPIRED, "token expired");
            }
            user.addProperty("_password", r.b("password"));
            user.remove("_seedPassword");
            s.openSession(user);
            return new Obj(obj("userId", str(user, "id")));
        });
        s.open("POST", "security/register", r -> {
            String phone = s.tmpTokens.remove(r.b("tmpToken"));
            if (phone == null || !phone.equals(Passwords.phone(r.b("phone")))) {
                throw new ApiError(TOKEN_EXPIRED, "token expired");
            }
            if (userByPhone(phone) != null) {
                throw new ApiError(PHONE_EXISTS, "this phone is registered already");
            }
            JsonObject user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("mobile", phone);
            user.addProperty("fullName", r.b("fullName"));
            user.addProperty("avatarUrl", r.b("avatarUrl"));
            user.addProperty("tenantId", "");
            user.addProperty("_password", r.b("password"));
            user.addProperty("active", true);
            db.insert("users", user);
            return withToken(user, s.openSession(user));
        });
        s.open("POST", "customer/users/tenants", r -> {
            if (r.b("tenantName") == null || r.b("tenantName").isEmpty()) {
                throw new ApiError(BAD_REQUEST, "tenantName is required");
            }
            // a later login leaves an unbound user without a token: the app sends the registered phone
            // and the client id that logged in
            JsonObject user = userByPhone(r.b("phone"));
            if (user == null || db.get("tenants", str(user, "tenantId")) != null || user != r.user
                    && (r.b("clientId") == null || !r.b("clientId").equals(str(user, "_clientId")))) {
                throw new ApiError(FORBIDDEN, "no permission");
            }
            JsonObject tenant = obj("name", r.b("tenantName"));
            tenant.addProperty("status", 1);
            db.insert("tenants", tenant);
            JsonObject group = obj("name", r.b("tenantName"));
            group.addProperty("_tenant", str(tenant, "id"));
            group.addProperty("parentId", "0");
            db.insert("groups", group);
            user.addProperty("tenantId", str(tenant, "id"));
            user.add("groups", Store.array(java.util.Collections.singletonList(str(group, "id"))));
            user.add("roles", role("admin"));
            return withToken(user, user == r.user ? r.token : s.openSession(user));
        });
        s.open("GET", "security/invite/tenant", r -> {
            String phone;
            try {
                phone = checkCode(r.q("phone"), r.q("smsCode"));
            } catch (ApiError e) {
                // the join page reads 30202101 as a wrong invitation code
                throw new ApiError(WRONG_INVITE_CODE, "wrong invitation code");
            }
            JsonObject invitation = invitation(phone);
            JsonObject info = obj("phone", phone);
            info.addProperty("tenantId", str(invitation, "_tenant"));
            info.addProperty("tenantName", str(db.get("tenants", str(invitation, "_tenant")), "name"));
            s.smsCodes.put(phone, r.q("smsCode"));
            return info;
        });
        s.open("POST", "customer/tenant/user/join", r -> {
            String phone = checkCode(r.b("phone"), r.b("smsCode"));
            JsonObject invitation = invitation(phone);
            JsonObject user = userByPhone(phone);
            if (user == null) {
                user = obj("phone", phone);
                user.addProperty("mobile", phone);
                user.addProperty("fullName", phone);
                user.addProperty("active", true);
                db.insert("users", user);
            }
            user.addProperty("tenantId", str(invitation, "_tenant"));
            user.add("roles", role("member"));
            db.remove("invitations", str(invitation, "id"));
            return withToken(user, s.openSession(user));
        });
        s.on("POST", "security/tenants/{t}/users/{u}/register/invitation", r -> {
            tenantOf(r);
            List<String> phones = new ArrayList<>();
            for (String phone : Store.strings(r.body, "phoneList")) {
                phone = Passwords.phone(phone);
                JsonObject user = userByPhone(phone);
                if (user != null && r.tenantId().equals(str(user, "tenantId"))) {
                    phones.add(phone);
                    continue;
                }
                JsonObject invitation = obj("phone", phone);
                invitation.addProperty("_tenant", r.tenantId());
                invitation.addProperty("_by", r.userId());
                db.insert("invitations", invitation);
                // the invitee gets the 6-digit code by SMS and types it on the join page
                s.smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            }
            if (phones.isEmpty()) {
                // no info: the app reads an info as "some numbers are already in a company"
                return null;
            }
            JsonObject info = new JsonObject();
            info.add("existedPhones", Store.array(phones));
            return info;
        });
        s.on("GET", "security/users/{u}", r -> {
            JsonObject user = db.get("users", r.p("u"));
            if (user == null || !r.userId().equals(r.p("u")) && !sameTenant(r, user)) {
                throw new ApiError(NOT_FOUND, "no such user");
            }
            return profile(user);
        });
        s.on("GET", "security/tenant/user/overview", r -> {
            JsonObject info = profile(r.user);
            info.addProperty("tenantUserCount", db.count("users", eq("tenantId", r.tenantId())));
            info.addProperty("tenantAdminCount", db.count("users", eq("tenantId", r.tenantId()).and(this::isAdmin)));
            info.addProperty("locationCount", String.valueOf(db.count("locations", eq("_user", r.userId()))));
            return info;
        });
        s.on("PUT", "security/users/{u}", r -> {
            mine(r);
            JsonObject body = new JsonObject();
            for (String key : new String[]{"fullName", "avatarUrl", "description", "email"}) {
                if (r.body.has(key)) {
                    body.add(key, r.body.get(key));
                }
            }
            return profile(db.merge(r.user, body));
        });
        s.on("POST", "security/users/{u}/updatePassword", r -> {
            mine(r);
            String old = null, neu = null;
            for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                String key = e.getKey().toLowerCase();
                if (key.contains("old")) {
                    old = e.getValue().getAsString();
                } else if (key.contains("new")) {
                    neu = e.getValue().getAsString();
                }
            }
            if (old == null || !old.equals(s.passwordDigest(r.user))) {
                throw new ApiError(WRONG_PASSWORD, "原密码错误");
            }
            r.user.addProperty("_password", neu);
            r.user.remove("_seedPassword");
            return null;
        });
        s.on("POST", "security/users/{u}/updatePhone", r -> {
            mine(r);
            String phone = checkCode(r.b("phone"), r.b("smsCode") != null ? r.b("smsCode") : r.b("code"));
            if (userByPhone(phone) != null) {
                throw new ApiError(PHONE_EXISTS, "this phone is registered already");
            }
            r.user.addProperty("phone", phone);
            r.user.addProperty("mobile", phone);
            return profile(r.user);
        });
        s.on("POST", "customer/tenants/{t}/logout", r -> {
            s.sessions.remove(r.token);
            return null;
        });
        s.on("DELETE", "security/tenant/user/unregister", r -> {
            checkCode(str(r.user, "phone"), r.q("smsCode"));
            s.sessions.values().removeIf(id -> id.equals(r.userId()));
            db.remove("users", r.userId());
            return null;
        });
    }

    private JsonObject userByPhone(String phone) {
        String wanted = Passwords.phone(phone);
        for (JsonObject user : db.table("users").values()) {
            if (wanted != null && wanted.equals(Passwords.phone(str(user, "phone")))) {
                return user;
            }
        }
        return null;
    }

    /** Checks (and uses up) the SMS code last sent to a phone; returns the phone. */
    private String checkCode(String phone, String code) {
        phone = Passwords.phone(phone);
        if (phone == null || code == null || !code.equals(s.smsCodes.get(phone))) {
            throw new ApiError(WRONG_SMS_CODE, "wrong verification code");
        }
        s.smsCodes.remove(phone);
        return phone;
    }

    private String tmpToken(String phone) {
        String token = Long.toHexString(random.nextLong());
        s.tmpTokens.put(token, phone);
        return token;
    }

    private JsonObject invitation(String phone) {
        for (JsonObject row : db.table("invitations").values()) {
            if (phone.equals(str(row, "phone"))) {
                return row;
            }
        }
        throw new ApiError(NOT_FOUND, "no invitation for this phone");
    }

    private JsonObject withToken(JsonObject user, String token) {
        JsonObject info = profile(user);
        info.addProperty("token", token);
        return info;
    }

    private static JsonArray role(String name) {
        JsonArray roles = new JsonArray();
        JsonObject role = obj("id", name);
        role.addProperty("name", name);
        roles.add(role);
        return roles;
    }

    // ---------------------------------------------------------------- company, staff

    private void company() {
        Handler users = r -> {
            tenantOf(r);
            Predicate<JsonObject> where = eq("tenantId", r.tenantId());
            if (r.q("active") != null && !r.q("active").isEmpty()) {
                boolean active = !"0".equals(r.q("active")) && !"false".equals(r.q("active"));
                where = where.and(u -> !u.has("active") || Store.flag(u, "active") == active);
            }
            // the list is read into UserBean too, whose role is an object: its roles are the list's
            return page(r, db.select("users", where), u -> {
                JsonObject user = profile(u);
                user.remove("role");
                return user;
            }, 1000);
        };
        s.on("GET", "security/tenants/{t}/users", users);
        s.on("GET", "security/tenants/{t}/groups", r -> {
            tenantOf(r);
            return page(r, db.select("groups", inTenant(r)), this::group, 1000);
        });
        s.on("GET", "security/tenants/{t}/groups/{g}/info", r -> {
            JsonObject tenant = tenantOf(r);
            JsonObject group = db.get("groups", r.p("g"));
            String groupId = group == null ? "0" : str(group, "id");
            JsonObject info = obj("name", group == null ? str(tenant, "name") : str(group, "name"));
            JsonArray groups = new JsonArray();
            for (JsonObject g : db.select("groups", inTenant(r).and(g -> groupId.equals(parent(g))))) {
                groups.add(group(g));
            }
            JsonArray members = new JsonArray();
            for (JsonObject u : db.select("users", eq("tenantId", r.tenantId()))) {
                if (group == null ? Store.strings(u, "groups").isEmpty() : Store.strings(u, "groups").contains(groupId)) {
                    members.add(profile(u));
                }
            }
            info.add("groups", groups);
            info.add("users", members);
            return info;
        });
        s.on("GET", "customer/marketing/agentGroups", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject g : db.select("groups", inTenant(r))) {
                JsonObject agentGroup = obj("id", str(g, "id"));
                agentGroup.addProperty("name", str(g, "name"));
                agentGroup.add("userIds", Store.array(membersOf(str(g, "id"))));
                out.add(agentGroup);
            }
            return new Page(out, out.size());
        });
        s.on("GET", CRM + "commonScreeningUsers", r -> {
            crmOwner(r);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject screen : db.select("screens", eq("_user", r.userId()))) {
                if (r.q("type") != null && !r.q("type").equals(str(screen, "type"))) {
                    continue;
                }
                for (String id : Store.strings(screen, "commonScreeningUsers")) {
                    JsonObject user = db.get("users", id);
                    JsonObject item = obj("id", id);
                    item.addProperty("fullName", str(user, "fullName"));
                    item.addProperty("type", str(screen, "type"));
                    item.addProperty("updatedAt", (long) Store.num(screen, "updatedAt"));
                    out.add(item);
                }
            }
            return new Page(out, out.size());
        });
        s.on("PUT", CRM + "commonScreeningUsers", r -> {
            crmOwner(r);
            for (JsonObject old : db.select("screens", eq("_user", r.userId()).and(eq("type", r.b("type"))))) {
                db.remove("screens", str(old, "id"));
            }
            JsonObject screen = obj("type", r.b("type"));
            screen.addProperty("_user", r.userId());
            screen.add("commonScreeningUsers", Store.array(Store.strings(r.body, "commonScreeningUsers")));
            db.insert("screens", screen);
            return null;
        });
    }

    private String parent(JsonObject group) {
        String parent = str(group, "parentId");
        return parent == null || parent.isEmpty() ? "0" : parent;
    }

    private List<String> membersOf(String groupId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject u : db.table("users").values()) {
            if (Store.strings(u, "groups").contains(groupId)) {
                ids.add(str(u, "id"));
            }
        }
        return ids;
    }

    private JsonObject group(JsonObject g) {
        JsonObject out = view(g);
        out.addProperty("userCount", String.valueOf(membersOf(str(g, "id")).size()));
        return out;
    }

    // ---------------------------------------------------------------- sale clues, pool

    private void saleClues() {
        s.on("GET", "customer/salesclues", r -> page(r, clues(r, false, r.q), this::saleClue, 20));
        s.on("POST", "customer/salescluesFromMsgPush", r -> page(r, clues(r, false, asQuery(r.body)), this::saleClue, 20));
        s.on("GET", "customer/salescluesPool/salesclues", r -> page(r, clues(r, true, r.q), this::saleClue, 20));
        s.on("GET", "customer/salesclues/users/tasks", r -> tasks(r, "salesclues", c -> r.userId().equals(str(c, "ownerId")) && !Store.flag(c, "_pool")));
        s.on("GET", "customer/salescluesPool/tasks", r -> tasks(r, "salesclues", c -> Store.flag(c, "_pool")));
        s.on("GET", "customer/salesclues/appointment", r -> all(appointments(r, "salesclues")));
        s.on("GET", "customer/salesclues/homepage/statistics", r -> statistics(r, "salesclues"));
        s.on("GET", "customer/salesclues/review", r -> review(r, "salesclues"));
        s.on("GET", "customer/salesclues/review/calledClue/detail", r -> chart(r, "salesclues"));
        s.on("GET", "customer/salesclues/auto/split/info", r -> {
            JsonObject record = db.get("records", r.q("recordId"));
            JsonObject clue = record == null ? null : db.get("salesclues", str(record, "_clue"));
            if (clue == null) {
                throw new ApiError(NOT_FOUND, "no such record");
            }
            JsonObject info = obj("id", str(record, "id"));
            for (String key : new String[]{"callDuration", "callTime", "recordFileUrl", "keyWord", "airobotFirm", "interactions"}) {
                info.add(key, record.get(key));
            }
            for (String key : new String[]{"name", "phone", "aiCategory"}) {
                info.add(key, clue.get(key));
            }
            info.addProperty("numOfcalling", db.count("records", eq("_clue", str(clue, "id"))));
            info.add("salesclueInfo", saleClue(clue));
            return info;
        });
        Handler filtered = r -> {
            admin(r);
            return page(r, managed(r, r.q), this::saleClue, 20);
        };
        s.on("GET", "customer/salesclues/phoneFilterClue", filtered);
        s.on("DELETE", "customer/salesclues/phoneFilterClue", r -> {
            admin(r);
            for (JsonObject clue : managed(r, r.q)) {
                db.remove("salesclues", str(clue, "id"));
            }
            return null;
        });
        s.on("POST", "customer/salesclues/phoneFilterClue/assign", r -> {
            admin(r);
            List<JsonObject> chosen = managed(r, asQuery(r.body));
            int next = 0;
            for (JsonElement e : arrayOf(r.body, "assignUsersDetail")) {
                JsonObject assign = e.getAsJsonObject();
                JsonObject user = db.get("users", str(assign, "userId"));
                if (user == null || !sameTenant(r, user)) {
                    throw new ApiError(NOT_FOUND, "no such user");
                }
                for (int n = (int) Store.num(assign, "assignCount"); n > 0 && next < chosen.size(); n--) {
                    JsonObject clue = chosen.get(next++);
                    clue.addProperty("ownerId", str(user, "id"));
                    clue.addProperty("_pool", false);
                    clue.addProperty("assignAt", System.currentTimeMillis());
                    clue.addProperty("updatedAt", System.currentTimeMillis());
                }
                queue(str(user, "id"), "CrmSalesclueNotification", null, obj("type", "1"));
            }
            return null;
        });
        s.on("POST", "customer/salesclues", r -> {
            JsonObject clue = db.merge(new JsonObject(), r.body);
            clue.addProperty("_tenant", r.tenantId());
            clue.addProperty("ownerId", r.userId());
            clue.addProperty("_pool", false);
            defaults(clue, "status", 1);
            defaults(clue, "callStatus", 2);
            return saleClue(db.insert("salesclues", clue));
        });
        s.on("GET", "customer/salesclues/{id}", r -> saleClue(clue(r, r.p("id"), "1".equals(r.q("isPool")) || "true".equals(r.q("isPool")))));
        s.on("PATCH", "customer/salesclues/{id}", r -> {
            JsonObject clue = db.merge(clue(r, r.p("id"), false), r.body);
            if (Store.num(r.body, "appointmentTime") > 0) {
                JsonObject remind = obj("type", "1");
                remind.addProperty("count", appointments(r, "salesclues").size());
                remind.addProperty("time", new SimpleDateFormat("HH:mm").format(new Date((long) Store.num(r.body, "appointmentTime"))));
                queue(r.userId(), "AppointmentRemind", str(clue, "id"), remind);
            }
            return null;
        });
        s.on("DELETE", "customer/salesclues/{id}", r -> {
            db.remove("salesclues", str(clue(r, r.p("id"), false), "id"));
            return null;
        });
        s.on("POST", "customer/salesclues/{id}/records", r -> {
            // the call records of marketing clues come this way too (CallBean.clueType)
            JsonObject marketingClue = db.get("clues", r.p("id"));
            JsonObject clue = marketingClue != null && sameTenantRow(r, marketingClue)
                    && r.userId().equals(str(marketingClue, "ownerId")) ? marketingClue : clue(r, r.p("id"), false);
            JsonObject record = addRecord(r, clue);
            if (clue == marketingClue) {
                // CALL_STATUS_LABELS: 1 not called, 4 not connected, 5 intentional, 6 not, 7 connected
                int outcome = Store.num(record, "callDuration") > 0 ? 7 : 4;
                clue.addProperty("callStatus", outcome);
                if (Store.num(clue, "status") <= 1) {
                    clue.addProperty("status", outcome);
                }
            } else {
                // a sale clue's call status (sale_clue_call_out_status): 1 connected, 3 not connected
                clue.addProperty("callStatus", Store.num(record, "callDuration") > 0 ? 1 : 3);
            }
            clue.addProperty("updatedAt", System.currentTimeMillis());
            return null;
        });
        s.on("GET", "customer/salesclues/{id}/records", r -> {
            clue(r, r.p("id"), true);
            return page(r, db.select("records", eq("_clue", r.p("id"))), this::view, 20);
        });
        s.on("POST", "customer/salesclues/{id}/toCustomer", r -> toCustomer(r, clue(r, r.p("id"), false)));
        s.on("GET", "customer/salesclues/{id}/info/record", r -> {
            clue(r, r.p("id"), true);
            return all(db.select("inforecords", eq("_clue", r.p("id"))));
        });
        s.on("POST", "customer/salesclues/{id}/info/record", r -> {
            clue(r, r.p("id"), false);
            JsonObject record = obj("content", r.b("content"));
            record.addProperty("_clue", r.p("id"));
            record.addProperty("_user", r.userId());
            return view(db.insert("inforecords", record));
        });
        s.on("PATCH", "customer/salesclues/{id}/info/record/{rid}", r -> {
            JsonObject record = infoRecord(r);
            record.addProperty("content", r.b("content"));
            record.addProperty("updatedAt", System.currentTimeMillis());
            return view(record);
        });
        s.on("DELETE", "customer/salesclues/{id}/info/record/{rid}", r -> view(db.remove("inforecords", str(infoRecord(r), "id"))));
        s.on("POST", "customer/clues/makecall", r -> {
            String table = "1".equals(r.b("clueType")) ? "clues" : "salesclues"; // the app: 1 marketing clue, 2 sale clue
            JsonObject clue = db.get(table, r.b("clueId"));
            if (clue == null || !sameTenantRow(r, clue)) {
                throw new ApiError(CLUE_DELETED, "this clue was deleted");
            }
            if (!r.userId().equals(str(clue, "ownerId")) && !Store.flag(clue, "_pool")) {
                throw new ApiError(CLUE_ALLOCATED, "this clue was allocated to someone else");
            }
            String agent = str(r.user, "agentNumber");
            if (agent == null || agent.isEmpty() || Store.num(r.user, "agentExpiredAt") < System.currentTimeMillis()) {
                throw new ApiError(NO_AGENT, "no agent number is bound to this account");
            }
            JsonObject info = obj("relayDisplayNum", agent);
            return info;
        });
    }

    /** The sale clues of the tenant a list shows: the user's own ones, or the pool. */
    private List<JsonObject> clues(Req r, boolean pool, Map<String, List<String>> q) {
        List<String> ids = Store.values(q.get("salesclueIds"));
        List<JsonObject> rows = db.select("salesclues", inTenant(r).and(c -> Store.flag(c, "_pool") == pool
                && (pool || r.userId().equals(str(c, "ownerId"))) && (ids.isEmpty() || ids.contains(str(c, "id")))));
        return Store.query(rows, q);
    }

    /** The clues an admin's filter selects (clue manage): by pool, owners, AI category, ids. */
    private List<JsonObject> managed(Req r, Map<String, List<String>> q) {
        // the app sends isPool with the list only; its assign and delete act on the same pool clues
        String isPool = Store.first(q, "isPool");
        boolean pool = isPool == null || "1".equals(isPool) || "true".equals(isPool);
        List<String> owners = Store.values(q.get("ownerIds"));
        List<String> categories = Store.values(q.get("aiCategory"));
        List<String> ids = Store.values(q.get("ids"));
        List<String> excluded = Store.values(q.get("excludeIds"));
        Map<String, List<String>> rest = new java.util.LinkedHashMap<>(q);
        rest.remove("aiCategory");
        return Store.query(db.select("salesclues", inTenant(r).and(c -> Store.flag(c, "_pool") == pool
                && (owners.isEmpty() || owners.contains(str(c, "ownerId")))
                && (categories.isEmpty() || categories.contains(str(c, "aiCategory")))
                && (ids.isEmpty() || ids.contains(str(c, "id"))) && !excluded.contains(str(c, "id")))), rest);
    }

    private JsonObject clue(Req r, String id, boolean poolToo) {
        JsonObject clue = db.get("salesclues", id);
        if (clue == null || !sameTenantRow(r, clue)) {
            throw new ApiError(CLUE_DELETED, "this clue was deleted");
        }
        if (!r.userId().equals(str(clue, "ownerId")) && !(poolToo && Store.flag(clue, "_pool")) && !isAdmin(r.user)) {
            throw new ApiError(CLUE_ALLOCATED, "this clue was allocated to someone else");
        }
        return clue;
    }

    private JsonObject infoRecord(Req r) {
        clue(r, r.p("id"), false);
        JsonObject record = db.get("inforecords", r.p("rid"));
        if (record == null || !r.p("id").equals(str(record, "_clue"))) {
            throw new ApiError(NOT_FOUND, "no such record");
        }
        return record;
    }

    private JsonObject saleClue(JsonObject clue) {
        JsonObject out = view(clue);
        out.addProperty("callRecordCount", db.count("records", eq("_clue", str(clue, "id"))));
        out.addProperty("ownerFullName", str(db.get("users", str(clue, "ownerId")), "fullName"));
        out.addProperty("taskName", str(db.get("tasks", str(clue, "taskId")), "name"));
        return out;
    }

    /** A call record of a clue (sale or marketing) by the user. */
    private JsonObject addRecord(Req r, JsonObject clue) {
        JsonObject record = db.merge(new JsonObject(), r.body);
        record.addProperty("_clue", str(clue, "id"));
        record.addProperty("_tenant", r.tenantId());
        record.addProperty("userId", r.userId());
        if (clue.has("customerId")) {
            record.addProperty("_customer", str(clue, "customerId"));
        }
        if (!record.has("callTime")) {
            record.addProperty("callTime", System.currentTimeMillis());
        }
        db.insert("records", record);
        if (!record.has("callId")) {
            record.addProperty("callId", str(record, "id"));
        }
        return record;
    }

    private Page tasks(Req r, String table, Predicate<JsonObject> mine) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : db.select("tasks", inTenant(r).and(eq("type", table)))) {
            if (db.count(table, eq("taskId", str(task, "id")).and(mine)) > 0) {
                rows.add(task);
            }
        }
        return page(r, Store.query(rows, r.q), task -> {
            JsonObject out = view(task);
            Predicate<JsonObject> of = eq("taskId", str(task, "id")).and(mine);
            out.addProperty("assignedCount", String.valueOf(db.count(table, of)));
            Predicate<JsonObject> none = notCalled(table);
            out.addProperty("calledCount", String.valueOf(db.count(table, of.and(none.negate()))));
            out.addProperty("noneCallCount", String.valueOf(db.count(table, of.and(none))));
            out.addProperty("salesCount", String.valueOf(db.count(table, of)));
            return out;
        }, 20);
    }

    private List<JsonObject> appointments(Req r, String table) {
        List<JsonObject> rows = db.select(table, inTenant(r).and(eq("ownerId", r.userId()))
                .and(c -> Store.num(c, "appointmentTime") > 0));
        rows.sort(java.util.Comparator.comparingDouble(c -> Store.num(c, "appointmentTime")));
        return rows;
    }

    /** Not called yet: a sale clue's call status 2 (sale_clue_call_out_status), a marketing clue's 1 (CALL_STATUS_LABELS). */
    private static Predicate<JsonObject> notCalled(String table) {
        return "salesclues".equals(table) ? c -> Store.num(c, "callStatus") == 2 : c -> Store.num(c, "callStatus") <= 1;
    }

    /** DataNumber: the user's clues not called yet, converted to customers, and intentional. */
    private JsonObject statistics(Req r, String table) {
        Predicate<JsonObject> mine = inTenant(r).and(eq("ownerId", r.userId())).and(c -> !Store.flag(c, "_pool"));
        JsonObject info = new JsonObject();
        info.addProperty("noneCallCount", db.count(table, mine.and(notCalled(table))));
        info.addProperty("changedCount", db.count(table, mine.and(c -> c.has("customerId"))));
        info.addProperty("intentionalCount", db.count(table, mine.and(c -> Store.num(c, "status") == intentionStatus(table))));
        return info;
    }

    /** ReportBean: today's calls of the user against yesterday's. */
    private JsonObject review(Req r, String table) {
        long today = startOfDay(System.currentTimeMillis());
        int[] now = callFigures(r, table, today, today + DAY);
        int[] before = callFigures(r, table, today - DAY, today);
        String[] names = {"calledCount", "validCalledCount", "intentionalCount", "callDuration"};
        String[] increase = {"calledIncrease", "validCalledIncrease", "intentionalIncrease", "callDurationIncrease"};
        String[] flags = {"calledFlag", "validCalledFlag", "intentionalFlag", "callDurationFlag"};
        String[] statistics = {"calledStatistics", "validCalledStatistics", "intentionalStatistics", "callDurationStatistics"};
        JsonObject info = new JsonObject();
        for (int i = 0; i < names.length; i++) {
            info.addProperty(names[i], now[i]);
            info.addProperty(increase[i], Math.abs(now[i] - before[i]));
            info.addProperty(flags[i], Integer.signum(now[i] - before[i]));
            info.addProperty(statistics[i], before[i] == 0 ? 0f : 100f * (now[i] - before[i]) / before[i]);
        }
        return info;
    }

    private int[] callFigures(Req r, String table, long from, long to) {
        int called = 0, valid = 0, duration = 0;
        List<String> intentional = new ArrayList<>();
        for (JsonObject record : db.select("records", eq("userId", r.userId()))) {
            JsonObject clue = db.get(table, str(record, "_clue"));
            double at = Store.num(record, "callTime");
            if (clue == null || at < from || at >= to) {
                continue;
            }
            called++;
            int seconds = (int) Store.num(record, "callDuration");
            valid += seconds > 0 ? 1 : 0;
            duration += seconds;
            if (Store.num(clue, "status") == intentionStatus(table) && !intentional.contains(str(clue, "id"))) {
                intentional.add(str(clue, "id"));
            }
        }
        return new int[]{called, valid, intentional.size(), duration};
    }

    /** ChartBean: the user's clues by outcome. */
    private JsonObject chart(Req r, String table) {
        Predicate<JsonObject> mine = inTenant(r).and(eq("ownerId", r.userId()));
        JsonObject info = new JsonObject();
        if ("salesclues".equals(table)) {
            // a sale clue's own codes: call status 2 not called; status 2 following, 3 invalid, 6 intentional
            info.addProperty("calledCount", db.count(table, mine.and(c -> Store.num(c, "callStatus") > 0 && Store.num(c, "callStatus") != 2)));
            info.addProperty("dealingCount", db.count(table, mine.and(c -> Store.num(c, "status") == 2)));
            info.addProperty("userlessCount", db.count(table, mine.and(c -> Store.num(c, "status") == 3)));
        } else {
            info.addProperty("calledCount", db.count(table, mine.and(c -> Store.num(c, "callStatus") > 1)));
            info.addProperty("dealingCount", db.count(table, mine.and(c -> Store.num(c, "callStatus") == 2 || Store.num(c, "callStatus") == 3)));
            info.addProperty("userlessCount", db.count(table, mine.and(c -> Store.num(c, "status") == 6)));
        }
        info.addProperty("calledPassCount", db.count(table, mine.and(c -> db.count("records",
                eq("_clue", str(c, "id")).and(rec -> Store.num(rec, "callDuration") > 0)) > 0)));
        info.addProperty("changedCount", db.count(table, mine.and(c -> c.has("customerId"))));
        info.addProperty("intentionalCount", db.count(table, mine.and(c -> Store.num(c, "status") == intentionStatus(table))));
        return info;
    }

    /** The status of an intentional clue: 6 for a sale clue (SaleClueEditFragment), 5 for a marketing clue. */
    private static int intentionStatus(String table) {
        return "salesclues".equals(table) ? 6 : 5;
    }

    // ---------------------------------------------------------------- marketing

    private void marketing() {
        s.on("GET", "customer/marketing/tasks/user", r -> tasks(r, "clues", c -> r.userId().equals(str(c, "ownerId"))));
        s.on("GET", "customer/marketing/tasks/{task}/clues", r -> {
            List<String> ids = Store.values(r.q.get("salesclueIds"));
            List<JsonObject> rows = db.select("clues", inTenant(r).and(eq("taskId", r.p("task")))
                    .and(eq("ownerId", r.userId())).and(c -> ids.isEmpty() || ids.contains(str(c, "id"))));
            return page(r, Store.query(rows, r.q), this::marketingClue, 20);
        });
        s.on("GET", "customer/marketing/tasks/{task}/clues/{id}", r -> marketingClue(marketingClue(r)));
        s.on("PATCH", "customer/marketing/tasks/{task}/clues/{id}", r -> {
            db.merge(marketingClue(r), r.body);
            return null;
        });
        s.on("GET", "customer/marketing/clues/{id}/records", r -> page(r, db.select("records",
                eq("_clue", r.p("id")).and(eq("_tenant", r.tenantId()))), this::view, 20));
        s.on("POST", "customer/marketing/clues/{id}/toCustomer", r -> {
            JsonObject clue = db.get("clues", r.p("id"));
            if (clue == null || !r.userId().equals(str(clue, "ownerId"))) {
                throw new ApiError(CLUE_DELETED, "this clue was deleted");
            }
            return toCustomer(r, clue);
        });
        s.on("GET", "customer/marketing/appointment", r -> all(appointments(r, "clues")));
        s.on("GET", "customer/marketing/homepage/statistics", r -> statistics(r, "clues"));
        s.on("GET", "customer/marketing/review", r -> review(r, "clues"));
        s.on("GET", "customer/marketing/review/calledClue/detail", r -> chart(r, "clues"));
    }

    private JsonObject marketingClue(Req r) {
        JsonObject clue = db.get("clues", r.p("id"));
        if (clue == null || !r.p("task").equals(str(clue, "taskId")) || !sameTenantRow(r, clue)) {
            throw new ApiError(CLUE_DELETED, "this clue was deleted");
        }
        if (!r.userId().equals(str(clue, "ownerId"))) {
            throw new ApiError(CLUE_ALLOCATED, "this clue was allocated to someone else");
        }
        return clue;
    }

    private JsonObject marketingClue(JsonObject clue) {
        JsonObject out = view(clue);
        out.addProperty("callRecordCount", db.count("records", eq("_clue", str(clue, "id"))));
        out.addProperty("taskName", str(db.get("tasks", str(clue, "taskId")), "name"));
        return out;
    }

    /** Converts a clue into a customer of the user; the clue keeps the customer's id. */
    private JsonObject toCustomer(Req r, JsonObject clue) {
        JsonObject customer = db.merge(new JsonObject(), r.body);
        for (String key : new String[]{"name", "phone", "address", "remark"}) {
            if (!customer.has(key) && clue.has(key)) {
                customer.add(key, clue.get(key));
            }
        }
        customer.addProperty("_tenant", r.tenantId());
        customer.addProperty("ownerId", r.userId());
        customer.addProperty("_pool", false);
        customer.addProperty("activedAt", System.currentTimeMillis());
        db.insert("customers", customer);
        clue.addProperty("customerId", str(customer, "id"));
        clue.addProperty("updatedAt", System.currentTimeMillis());
        for (JsonObject record : db.select("records", eq("_clue", str(clue, "id")))) {
            record.addProperty("_customer", str(customer, "id"));
        }
        return customer(customer);
    }

    // ---------------------------------------------------------------- customers and pool

    private void customers() {
        String base = CRM + "customer";
        s.on("GET", base, r -> {
            crmOwner(r);
            return page(r, Store.query(db.select("customers", inTenant(r).and(c -> !Store.flag(c, "_pool"))
                    .and(owned(r))), r.q), this::customer, 20);
        });
        s.on("GET", base + "/{id}", r -> customer(customer(r, false)));
        s.on("POST", base, r -> customer(createCustomer(r, false)));
        s.on("PUT", base, r -> {
            crmOwner(r);
            r.p.put("id", r.b("id"));
            return customer(db.merge(customer(r, false), r.body));
        });
        s.on("DELETE", base + "/{id}", r -> {
            db.remove("customers", str(customer(r, false), "id"));
            return null;
        });
        s.on("GET", base + "/{id}/records", r -> {
            customer(r, false);
            return page(r, db.select("records", eq("_customer", r.p("id"))), this::view, 20);
        });
        s.on("GET", base + "/{id}/salesRecords", r -> {
            customer(r, false);
            return page(r, db.select("salesRecords", eq("resourceId", r.p("id"))), this::view, 20);
        });
        s.on("POST", CRM + "namecard", r -> {
            // the card image is kept; recognition can't be had here, so the part's file name stands for
            // the name read off the card. Nothing is stored: only the form's save makes the customer
            String part = new String(r.raw, StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]+)\"").matcher(part);
            int start = part.indexOf("\r\n\r\n");
            int end = part.lastIndexOf("\r\n--");
            if (!m.find() || start < 0 || end < start) {
                throw new ApiError(BAD_REQUEST, "no name card image");
            }
            String fileName = m.group(1);
            crmOwner(r);
            String key = "namecards/" + r.userId() + "/" + fileName;
            s.objects.put(key, java.util.Arrays.copyOfRange(r.raw, start + 4, end));
            JsonObject card = obj("name", fileName.replaceAll("\\.[^.]*$", ""));
            card.addProperty("scannedAt", System.currentTimeMillis());
            return card;
        });
        String pool = CRM + "customerPool";
        s.on("GET", pool, r -> {
            crmOwner(r);
            return page(r, Store.query(db.select("customers", inTenant(r).and(c -> Store.flag(c, "_pool"))
                    .and(c -> r.q("createId") == null || r.q("createId").isEmpty() || r.q("createId").equals(str(c, "userId")))), r.q), this::customer, 20);
        });
        s.on("GET", pool + "/{id}", r -> customer(customer(r, true)));
        s.on("POST", pool, r -> customer(createCustomer(r, true)));
        s.on("PUT", pool + "/{id}", r -> customer(db.merge(customer(r, true), r.body)));
        s.on("DELETE", pool + "/{id}", r -> {
            db.remove("customers", str(customer(r, true), "id"));
            return null;
        });
        s.on("POST", pool + "/{id}/receive", r -> move(r, customer(r, true), r.userId(), false));
        s.on("POST", pool + "/{id}/distribution", r -> {
            admin(r);
            return move(r, customer(r, true), r.b("userId"), true);
        });
        s.on("POST", pool + "/{id}/transfer", r -> move(r, customer(r, false), r.b("userId"), true));
        s.on("POST", pool + "/{id}/recovery", r -> {
            JsonObject customer = customer(r, false);
            customer.addProperty("_pool", true);
            customer.remove("ownerId");
            customer.addProperty("updatedAt", System.currentTimeMillis());
            salesRecord(r, customer, "customerPool", "recovery", null);
            return null;
        });
    }

    private JsonObject createCustomer(Req r, boolean pool) {
        crmOwner(r);
        JsonObject customer = db.merge(new JsonObject(), r.body);
        customer.addProperty("_tenant", r.tenantId());
        customer.addProperty("userId", r.userId());
        customer.addProperty("_pool", pool);
        if (!pool) {
            String owner = str(r.body, "ownerId");
            customer.addProperty("ownerId", owner == null || owner.isEmpty() ? r.userId() : owner);
        }
        customer.addProperty("activedAt", System.currentTimeMillis());
        db.insert("customers", customer);
        salesRecord(r, customer, pool ? "customerPool" : "customer", "create", null);
        return customer;
    }

    /** A customer the user may see: in the tenant; a private one of the user or, for admins, anyone's. */
    private JsonObject customer(Req r, boolean pool) {
        crmOwner(r);
        JsonObject customer = db.get("customers", r.p("id"));
        if (customer == null || !sameTenantRow(r, customer) || Store.flag(customer, "_pool") != pool) {
            throw new ApiError(NOT_FOUND, "no such customer");
        }
        if (!pool && !r.userId().equals(str(customer, "ownerId")) && !isAdmin(r.user)) {
            throw new ApiError(FORBIDDEN, "no permission");
        }
        return customer;
    }

    /** Receive, distribute or transfer: the customer leaves the pool for a user of the tenant. */
    private Object move(Req r, JsonObject customer, String userId, boolean notify) {
        JsonObject user = db.get("users", userId);
        if (user == null || !sameTenant(r, user)) {
            throw new ApiError(NOT_FOUND, "no such user");
        }
        boolean fromPool = Store.flag(customer, "_pool");
        customer.addProperty("_pool", false);
        customer.addProperty("ownerId", userId);
        customer.addProperty("updatedAt", System.currentTimeMillis());
        salesRecord(r, customer, fromPool ? "customerPool" : "customer", r.verb + " " + userId, user);
        if (notify && !userId.equals(r.userId())) {
            queue(userId, "customer", str(customer, "id"), obj("id", str(customer, "id")));
        }
        return null;
    }

    private void salesRecord(Req r, JsonObject customer, String module, String operate, JsonObject target) {
        JsonObject record = obj("resourceId", str(customer, "id"));
        record.addProperty("resourceName", str(customer, "name"));
        record.addProperty("resourcePhone", str(customer, "phone"));
        record.addProperty("operateName", str(r.user, "fullName"));
        record.addProperty("salesRecordsModule", module);
        record.addProperty("salesRecordsOperate", operate);
        record.addProperty("targetName", str(target, "fullName"));
        db.insert("salesRecords", record);
    }

    private JsonObject customer(JsonObject customer) {
        JsonObject out = view(customer);
        String id = str(customer, "id");
        List<JsonObject> linkmen = Store.query(db.select("linkman", eq("customerId", id)), new java.util.HashMap<>());
        out.addProperty("linkmanCount", String.valueOf(linkmen.size()));
        out.addProperty("dealCount", String.valueOf(db.count("deals", eq("customerId", id))));
        out.addProperty("salesChanceCount", String.valueOf(db.count("salesChance", eq("customerId", id))));
        out.addProperty("callCount", String.valueOf(db.count("records", eq("_customer", id))));
        out.addProperty("workCount", String.valueOf(db.count("works", eq("customerId", id))));
        if (!linkmen.isEmpty()) {
            JsonObject first = linkmen.get(linkmen.size() - 1);
            out.addProperty("firstLinkmanId", str(first, "id"));
            out.addProperty("firstLinkmanName", str(first, "name"));
            out.addProperty("firstLinkmanPhone", str(first, "phone"));
            out.addProperty("firstLinkmanJobName", str(first, "jobName"));
            out.addProperty("firstLinkmanWeChat", str(first, "wechat"));
        }
        return out;
    }

    // ---------------------------------------------------------------- contacts, opportunities, deals

    private void crmRecords() {
        s.on("GET", CRM + "linkman/salesChance", r -> {
            crmOwner(r);
            List<String> ids = Store.values(r.q.get("linkmanIds"));
            return all(db.select("linkman", inTenant(r).and(eq("customerId", r.q("customerId")))
                    .and(c -> ids.isEmpty() || ids.contains(str(c, "id")))));
        });
        crud(CRM + "linkman", "linkman", "linkman");
        crud(CRM + "salesChance", "salesChance", null);
        s.on("POST", CRM + "salesChance/{id}/addLinkman", r -> {
            JsonObject sale = row(r, "salesChance");
            List<String> ids = Store.strings(sale, "linkmanIds");
            for (String id : Store.strings(r.body, "linkmanIds")) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
            sale.addProperty("linkmanIds", String.join(",", ids));
            sale.addProperty("updatedAt", System.currentTimeMillis());
            return view(sale);
        });
        crud(CRM + "deals", "deals", null);
    }

    /** List, detail, create, update and delete of a private CRM table (owner = the user). */
    private void crud(String base, String table, String pushKey) {
        s.on("GET", base, r -> {
            crmOwner(r);
            Predicate<JsonObject> where = inTenant(r).and(owned(r));
            if (r.q("customerId") != null && !r.q("customerId").isEmpty()) {
                where = inTenant(r).and(eq("customerId", r.q("customerId")));
            }
            return page(r, Store.query(db.select(table, where.and(moneyIn(r, "dealMoney")).and(moneyIn(r, "saleMoney"))), r.q), this::view, 20);
        });
        s.on("GET", base + "/{id}", r -> {
            JsonObject row = row(r, table);
            JsonObject out = view(row);
            // the codes a detail page looks for before edit ("3") and delete ("4"): the owner's and an admin's
            boolean may = isAdmin(r.user) || r.userId().equals(str(row, "ownerId"));
            out.addProperty("operatePermission", may ? "1,2,3,4" : "");
            return out;
        });
        s.on("POST", base, r -> {
            crmOwner(r);
            JsonObject row = db.merge(new JsonObject(), r.body);
            row.addProperty("_tenant", r.tenantId());
            row.addProperty("userId", r.userId());
            String owner = str(r.body, "ownerId");
            row.addProperty("ownerId", owner == null || owner.isEmpty() ? r.userId() : owner);
            row.addProperty("activedAt", System.currentTimeMillis());
            db.insert(table, row);
            if (pushKey != null && !str(row, "ownerId").equals(r.userId())) {
                queue(str(row, "ownerId"), pushKey, str(row, "id"), obj("id", str(row, "id")));
            }
            return view(row);
        });
        s.on("PUT", base + "/{id}", r -> view(db.merge(row(r, table), r.body)));
        s.on("DELETE", base + "/{id}", r -> {
            db.remove(table, str(row(r, table), "id"));
            return null;
        });
    }

    private JsonObject row(Req r, String table) {
        crmOwner(r);
        JsonObject row = db.get(table, r.p("id"));
        if (row == null || !sameTenantRow(r, row)) {
            throw new ApiError(NOT_FOUND, "no such record");
        }
        if (!r.userId().equals(str(row, "ownerId")) && !r.userId().equals(str(row, "userId")) && !isAdmin(r.user)) {
            throw new ApiError(FORBIDDEN, "no permission");
        }
        return row;
    }

    /** Rows whose money lies in the range the app sends, "min,max" or "min,", in thousands of yuan (its slider's 千级 counts 1). */
    private static Predicate<JsonObject> moneyIn(Req r, String field) {
        String range = r.q(field);
        if (range == null || !range.contains(",")) {
            return row -> true;
        }
        String[] ends = range.split(",", -1);
        return row -> Store.num(row, field) >= num(ends[0]) * 1000 && (ends[1].isEmpty() || Store.num(row, field) <= num(ends[1]) * 1000);
    }

    /**
     * Rows of the owner the query names, else by its member (AppConfig.FOLLOW_TYPES): 3 all, the
     * user's and the subordinates'; 4 the subordinates'; any other the user's.
     */
    private Predicate<JsonObject> owned(Req r) {
        String owner = r.q("ownerId");
        String member = r.q("member");
        List<String> owners = "3".equals(member) || "4".equals(member) ? subordinates(r) : new ArrayList<>();
        if (!"4".equals(member)) {
            owners.add(r.userId());
        }
        List<String> wanted = owner == null || owner.isEmpty() ? owners : java.util.Collections.singletonList(owner);
        return row -> wanted.contains(str(row, "ownerId"));
    }

    /** The users under the user: an admin's are the tenant's other users; anyone's, the members of the groups beneath their own. */
    private List<String> subordinates(Req r) {
        List<String> groups = new ArrayList<>(Store.strings(r.user, "groups"));
        int own = groups.size();
        for (int i = 0; i < groups.size(); i++) {
            for (JsonObject g : db.select("groups", inTenant(r))) {
                if (groups.get(i).equals(parent(g)) && !groups.contains(str(g, "id"))) {
                    groups.add(str(g, "id"));
                }
            }
        }
        List<String> below = groups.subList(own, groups.size());
        List<String> ids = new ArrayList<>();
        for (JsonObject u : db.select("users", eq("tenantId", r.tenantId()))) {
            if (!r.userId().equals(str(u, "id")) && (isAdmin(r.user) || Store.strings(u, "groups").stream().anyMatch(below::contains))) {
                ids.add(str(u, "id"));
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- works

    private void works() {
        s.on("GET", WORKS, r -> {
            crmOwner(r);
            List<String> types = Store.values(r.q.get("workTypes"));
            List<String> authors = Store.values(r.q.get("userIds"));
            String participant = r.q("participantUserId");
            // the owner filter's member (AppConfig.ORDER_TYPES): 1 the user's works, written or taken part in;
            // 2 the works the user takes part in; 4 the subordinates' works; 3 all the user sees
            String member = r.q("member");
            boolean takingPart = "2".equals(member);
            List<String> under = "4".equals(member) ? subordinates(r) : null;
            double from = at(r.q("scheduleAtStart")), to = at(r.q("scheduleAtEnd"));
            List<JsonObject> rows = db.select("works", inTenant(r).and(w -> visible(r, w)
                    && (!"1".equals(member) || r.userId().equals(str(w, "userId")) || Store.strings(w, "participantUserIds").contains(r.userId()))
                    && (!takingPart || Store.strings(w, "participantUserIds").contains(r.userId()))
                    && (under == null || under.contains(str(w, "userId")))
                    && (types.isEmpty() || types.contains(str(w, "workType")))
                    && (authors.isEmpty() || authors.contains(str(w, "userId")))
                    && (participant == null || participant.isEmpty() || Store.strings(w, "participantUserIds").contains(participant))
                    && (from == 0 || Store.num(w, "scheduleAt") >= from) && (to == 0 || Store.num(w, "scheduleAt") <= to)));
            return page(r, Store.query(rows, r.q), w -> work(r, w), 20);
        });
        s.on("POST", WORKS, r -> {
            crmOwner(r);
            JsonObject work = db.merge(new JsonObject(), r.body);
            work.remove("localImags");
            work.addProperty("_tenant", r.tenantId());
            work.addProperty("userId", r.userId());
            work.add("_read", new JsonArray());
            work.add("_praise", new JsonArray());
            db.insert("works", work);
            // a report waits for the review of the reviewer it names
            String reviewer = str(work, "commentUserId");
            if (reviewer != null && !reviewer.isEmpty() && !reviewer.equals(r.userId())) {
                notify(reviewer, work, "3", null);
            }
            for (String id : Store.strings(work, "participantUserIds")) {
                if (!id.equals(r.userId())) {
                    notify(id, work, "5", null);
                    JsonObject alert = obj("scheduleId", str(work, "id"));
                    alert.addProperty("alertContent", str(work, "content"));
                    // as JSON text: the app parses the data's text, and the content is free text
                    queue(id, "ScheduleAlert", str(work, "id"), new com.google.gson.JsonPrimitive(alert.toString()));
                }
            }
            return work(r, work);
        });
        s.on("GET", WORKS + "/ranges", r -> {
            crmOwner(r);
            List<JsonObject> mine = Store.query(db.select("works", inTenant(r).and(eq("userId", r.userId()))
                    .and(eq("workType", r.q("workType")))), new java.util.HashMap<>());
            JsonObject info = new JsonObject();
            if (!mine.isEmpty()) {
                for (String key : new String[]{"rangeUserIds", "rangeGroupIds"}) {
                    info.add(key, mine.get(0).has(key) ? mine.get(0).get(key) : new JsonArray());
                }
                info.add("rangeUsers", users(Store.strings(mine.get(0), "rangeUserIds")));
                JsonObject last = work(r, mine.get(0));
                for (String key : new String[]{"rangeGroups", "commentUserId", "commentUserName"}) {
                    if (last.has(key)) {
                        info.add(key, last.get(key));
                    }
                }
            }
            return info;
        });
        s.on("GET", WORKS + "/notifications", r -> {
            crmOwner(r);
            List<JsonObject> rows = db.select("notifications", eq("_to", r.userId())
                    .and(n -> r.q("workNotifyType") == null || r.q("workNotifyType").equals(str(n, "workNotifyType"))));
            return page(r, Store.query(rows, new java.util.HashMap<>()), n -> {
                JsonObject work = db.get("works", str(n, "workId"));
                JsonObject out = work == null ? new JsonObject() : work(r, work);
                out.addProperty("workId", str(n, "workId"));
                // the row names who commented, replied, praised or asked
                JsonObject from = db.get("users", str(n, "_from"));
                out.addProperty("commentUserId", str(n, "_from"));
                out.addProperty("commentUserName", str(from, "fullName"));
                out.addProperty("userName", str(from, "fullName"));
                out.addProperty("avatarUrl", str(from, "avatarUrl"));
                out.addProperty("commentContent", str(n, "content"));
                out.addProperty("workContent", str(work, "content"));
                // a comment or reply notice shows its own text as the row's content
                if (n.has("content") && !n.get("content").isJsonNull()) {
                    out.addProperty("content", str(n, "content"));
                }
                out.addProperty("createdAt", (long) Store.num(n, "createdAt"));
                n.addProperty("read", true);
                return out;
            }, 20);
        });
        s.on("GET", WORKS + "/{w}", r -> work(r, work(r)));
        s.on("DELETE", WORKS + "/{w}", r -> {
            JsonObject work = work(r);
            if (!r.userId().equals(str(work, "userId")) && !isAdmin(r.user)) {
                throw new ApiError(FORBIDDEN, "no permission");
            }
            db.remove("works", str(work, "id"));
            db.select("notifications", eq("workId", str(work, "id"))).forEach(n -> db.remove("notifications", str(n, "id")));
            return null;
        });
        s.on("POST", WORKS + "/{w}/comments", r -> {
            JsonObject work = work(r);
            JsonObject comment = obj("content", r.b("content"));
            comment.addProperty("workId", str(work, "id"));
            comment.addProperty("userId", r.userId());
            comment.addProperty("replyCommentId", r.b("replyCommentId"));
            comment.addProperty("type", r.b("type"));
            db.insert("comments", comment);
            JsonObject replied = db.get("comments", r.b("replyCommentId"));
            if (replied != null && !str(replied, "userId").equals(r.userId())) {
                notify(str(replied, "userId"), work, "2", comment);
            }
            if (!str(work, "userId").equals(r.userId())) {
                notify(str(work, "userId"), work, "1", comment);
            }
            return comment(r, comment);
        });
        s.on("POST", WORKS + "/{w}/praises", r -> {
            JsonObject work = work(r);
            addTo(work, "_praise", r.userId());
            if (!str(work, "userId").equals(r.userId())) {
                notify(str(work, "userId"), work, "4", obj("userId", r.userId()));
            }
            return null;
        });
        s.on("DELETE", WORKS + "/{w}/praises", r -> {
            JsonObject work = work(r);
            List<String> ids = Store.strings(work, "_praise");
            ids.remove(r.userId());
            work.add("_praise", Store.array(ids));
            return null;
        });
        s.on("POST", WORKS + "/{w}/readRecords", r -> {
            JsonObject work = work(r);
            addTo(work, "_read", r.userId());
            for (JsonObject n : db.select("notifications", eq("_to", r.userId()).and(eq("workId", str(work, "id"))))) {
                n.addProperty("read", true);
            }
            return null;
        });
    }

    private JsonObject work(Req r) {
        crmOwner(r);
        JsonObject work = db.get("works", r.p("w"));
        if (work == null || !sameTenantRow(r, work) || !visible(r, work)) {
            throw new ApiError(NOT_FOUND, "no such work");
        }
        return work;
    }

    /** A work is seen by its author, its participants and its range (everyone when no range). */
    private boolean visible(Req r, JsonObject work) {
        List<String> users = Store.strings(work, "rangeUserIds");
        List<String> groups = Store.strings(work, "rangeGroupIds");
        if (r.userId().equals(str(work, "userId")) || users.isEmpty() && groups.isEmpty()
                || users.contains(r.userId()) || Store.strings(work, "participantUserIds").contains(r.userId())) {
            return true;
        }
        for (String group : Store.strings(r.user, "groups")) {
            if (groups.contains(group)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject work(Req r, JsonObject work) {
        JsonObject out = view(work);
        JsonObject author = db.get("users", str(work, "userId"));
        out.addProperty("userName", str(author, "fullName"));
        out.addProperty("avatarUrl", str(author, "avatarUrl"));
        List<JsonObject> comments = db.select("comments", eq("workId", str(work, "id")));
        JsonArray list = new JsonArray();
        boolean commented = false;
        for (JsonObject c : comments) {
            list.add(comment(r, c));
            commented |= r.userId().equals(str(c, "userId"));
        }
        List<String> praises = Store.strings(work, "_praise");
        List<String> reads = Store.strings(work, "_read");
        out.add("comments", list);
        out.addProperty("commentCount", comments.size());
        out.addProperty("isComment", commented);
        out.addProperty("selfCommentStatus", commented);
        out.addProperty("praiseCount", praises.size());
        out.add("praiseUsers", users(praises));
        out.addProperty("isPraise", praises.contains(r.userId()));
        out.addProperty("selfPraiseStatus", praises.contains(r.userId()));
        out.addProperty("readCount", reads.size());
        out.add("readUsers", users(reads));
        out.addProperty("selfReadStatus", reads.contains(r.userId()));
        out.add("rangeUsers", users(Store.strings(work, "rangeUserIds")));
        out.add("participantUsers", users(Store.strings(work, "participantUserIds")));
        JsonArray groups = new JsonArray();
        for (String id : Store.strings(work, "rangeGroupIds")) {
            if (db.get("groups", id) != null) {
                groups.add(group(db.get("groups", id)));
            }
        }
        out.add("rangeGroups", groups);
        return out;
    }

    private JsonObject comment(Req r, JsonObject comment) {
        JsonObject out = view(comment);
        JsonObject user = db.get("users", str(comment, "userId"));
        out.addProperty("userName", str(user, "fullName"));
        out.addProperty("avatarUrl", str(user, "avatarUrl"));
        out.addProperty("commentUser", r.userId().equals(str(comment, "userId")));
        JsonObject replied = db.get("comments", str(comment, "replyCommentId"));
        if (replied != null) {
            out.addProperty("replyUserName", str(db.get("users", str(replied, "userId")), "fullName"));
        }
        return out;
    }

    private JsonArray users(List<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject user = db.get("users", id);
            if (user != null) {
                out.add(profile(user));
            }
        }
        return out;
    }

    private void notify(String to, JsonObject work, String type, JsonObject comment) {
        JsonObject n = obj("workId", str(work, "id"));
        n.addProperty("_to", to);
        n.addProperty("_from", comment == null ? str(work, "userId") : str(comment, "userId"));
        n.addProperty("workNotifyType", type);
        n.addProperty("content", str(comment, "content"));
        n.addProperty("read", false);
        db.insert("notifications", n);
        queue(to, "WorkNotificationNumUpdate", str(work, "id"), obj("workNotifyType", type));
    }

    private static void addTo(JsonObject row, String key, String id) {
        List<String> ids = Store.strings(row, key);
        if (!ids.contains(id)) {
            ids.add(id);
        }
        row.add(key, Store.array(ids));
    }

    // ---------------------------------------------------------------- calls, locations

    private void calls() {
        s.on("POST", "customer/tenants/{t}/call", r -> {
            tenantOf(r);
            String agent = str(r.user, "agentNumber");
            if (agent == null || agent.isEmpty() || Store.num(r.user, "agentExpiredAt") < System.currentTimeMillis()) {
                throw new ApiError(NO_AGENT, "no agent number is bound to this account");
            }
            JsonObject call = obj("caller", r.b("thisCallNo"));
            call.addProperty("called", r.b("otherCallNo"));
            call.addProperty("userId", r.userId());
            call.addProperty("_tenant", r.tenantId());
            call.addProperty("callTime", System.currentTimeMillis());
            return view(db.insert("records", call));
        });
        s.on("GET", "customer/tenants/{t}/records", r -> {
            tenantOf(r);
            String other = r.q("otherCallNo");
            List<JsonObject> rows = db.select("records", inTenant(r).and(c -> other == null || other.isEmpty()
                    || other.equals(str(c, "called")) || other.equals(str(c, "caller"))));
            Map<String, List<String>> q = new java.util.HashMap<>(r.q);
            q.remove("otherCallNo");
            q.remove("thisCallNo");
            return page(r, Store.query(rows, q), this::view, 20);
        });
        s.on("POST", LOCATIONS, r -> {
            mine(r);
            JsonObject location = db.merge(new JsonObject(), r.body);
            location.addProperty("_tenant", r.tenantId());
            location.addProperty("_user", r.userId());
            long at = (long) Store.num(r.body, "createdAt");
            db.insert("locations", location);
            if (at > 0) {
                location.addProperty("createdAt", at);
            }
            return null;
        });
        s.on("GET", LOCATIONS, r -> {
            tenantOf(r);
            long day = day(r.q("date"));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject user : db.select("users", eq("tenantId", r.tenantId()))) {
                if (!isAdmin(r.user) && !str(user, "id").equals(r.userId())) {
                    continue;
                }
                String id = str(user, "id");
                int n = db.count("locations", eq("_user", id).and(l -> startOfDay((long) Store.num(l, "createdAt")) == day));
                JsonObject info = profile(user);
                info.addProperty("locationCount", String.valueOf(n));
                out.add(info);
            }
            return new Page(out, out.size());
        });
        s.on("GET", LOCATIONS + "/detail", r -> {
            tenantOf(r);
            String who = r.q("queryId") == null || r.q("queryId").isEmpty() ? r.userId() : r.q("queryId");
            if (!who.equals(r.userId()) && !isAdmin(r.user)) {
                throw new ApiError(FORBIDDEN, "no permission");
            }
            long day = day(r.q("date"));
            List<JsonObject> rows = db.select("locations", eq("_user", who).and(eq("_tenant", r.tenantId()))
                    .and(l -> startOfDay((long) Store.num(l, "createdAt")) == day));
            rows.sort(java.util.Comparator.comparingDouble(l -> Store.num(l, "createdAt")));
            return all(rows);
        });
    }

    private static long day(String date) {
        if (date == null || date.isEmpty()) {
            return startOfDay(System.currentTimeMillis());
        }
        if (date.matches("\\d{9,}")) {
            return startOfDay(Long.parseLong(date));
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (java.text.ParseException e) {
            throw new ApiError(BAD_REQUEST, "bad date " + date);
        }
    }

    /** A moment the app sends as "yyyy-MM-dd HH:mm:ss.SSS" (or millis); 0 when absent. */
    private static double at(String time) {
        if (time == null || time.isEmpty() || time.matches("\\d+")) {
            return num(time);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new ApiError(BAD_REQUEST, "bad time " + time);
        }
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ---------------------------------------------------------------- shared

    /** A message the user's next heartbeat picks up (HeartBean). */
    void queue(String userId, String key, String resourceId, JsonElement data) {
        JsonObject heart = obj("key", key);
        heart.addProperty("_to", userId);
        heart.addProperty("resourceId", resourceId);
        heart.add("data", data);
        db.insert("heartbeats", heart);
    }

    /** The row as the app reads it: without the server's "_" keys, with owner and customer names. */
    JsonObject view(JsonObject row) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        JsonObject owner = db.get("users", str(row, "ownerId"));
        if (owner != null) {
            out.addProperty("ownerName", str(owner, "fullName"));
        }
        JsonObject user = db.get("users", str(row, "userId"));
        if (user != null && !row.has("userName")) {
            out.addProperty("userName", str(user, "fullName"));
        }
        JsonObject customer = db.get("customers", str(row, "customerId"));
        if (customer != null) {
            out.addProperty("customerName", str(customer, "name"));
        }
        return out;
    }

    /** ProfileInfo / UserBean of a user: groups and roles as objects, tenant name, custom fields. */
    JsonObject profile(JsonObject user) {
        JsonObject out = view(user);
        out.addProperty("fullname", str(user, "fullName"));
        out.addProperty("mobile", str(user, "phone"));
        out.addProperty("userName", str(user, "phone"));
        JsonObject tenant = db.get("tenants", str(user, "tenantId"));
        out.addProperty("tenantId", tenant == null ? "" : str(tenant, "id"));
        out.addProperty("tenantName", str(tenant, "name"));
        JsonArray groups = new JsonArray();
        for (String id : Store.strings(user, "groups")) {
            JsonObject group = db.get("groups", id);
            if (group != null) {
                groups.add(group(group));
            }
        }
        out.add("groups", groups);
        if (groups.size() > 0) {
            out.addProperty("groupsName", str(groups.get(0).getAsJsonObject(), "name"));
        }
        JsonElement roles = user.get("roles");
        if (roles != null && roles.isJsonArray() && roles.getAsJsonArray().size() > 0) {
            out.addProperty("rolesName", str(roles.getAsJsonArray().get(0).getAsJsonObject(), "name"));
            out.addProperty("role", str(roles.getAsJsonArray().get(0).getAsJsonObject(), "id"));
            out.add("customData", obj("identity", str(roles.getAsJsonArray().get(0).getAsJsonObject(), "id")));
        }
        if (tenant != null) {
            out.add("tenant", view(tenant));
            out.addProperty("feeStatus", (int) Store.num(tenant, "status"));
            JsonArray fields = new JsonArray();
            for (JsonObject f : db.select("fields", eq("_tenant", str(tenant, "id")))) {
                fields.add(view(f));
            }
            out.add("fields", fields);
        }
        return out;
    }

    boolean isAdmin(JsonObject user) {
        return Store.strings(user, "roles").contains("admin");
    }

    private void admin(Req r) {
        if (!isAdmin(r.user)) {
            throw new ApiError(FORBIDDEN, "no permission");
        }
    }

    private JsonObject tenant(Req r) {
        return db.get("tenants", r.tenantId());
    }

    /** The tenant of the path, which must be the user's own. */
    private JsonObject tenantOf(Req r) {
        JsonObject tenant = tenant(r);
        if (tenant == null || r.p("t") != null && !r.p("t").equals(r.tenantId())) {
            throw new ApiError(FORBIDDEN, "no permission");
        }
        return tenant;
    }

    /** Paths customer/tenants/{t}/user/{u}/...: the user's own tenant and id. */
    private void crmOwner(Req r) {
        tenantOf(r);
        mine(r);
    }

    private void mine(Req r) {
        if (r.p("u") != null && !r.p("u").equals(r.userId())) {
            throw new ApiError(FORBIDDEN, "no permission");
        }
    }

    private Predicate<JsonObject> inTenant(Req r) {
        return eq("_tenant", r.tenantId());
    }

    private boolean sameTenantRow(Req r, JsonObject row) {
        return r.tenantId() != null && r.tenantId().equals(str(row, "_tenant"));
    }

    private boolean sameTenant(Req r, JsonObject user) {
        return r.tenantId() != null && !r.tenantId().isEmpty() && r.tenantId().equals(str(user, "tenantId"));
    }

    private JsonObject latest(String table, String platform) {
        JsonObject best = null;
        for (JsonObject row : db.select(table, eq("platform", platform))) {
            if (best == null || Store.num(row, "versionCode") > Store.num(best, "versionCode")) {
                best = row;
            }
        }
        return best;
    }

    private Page page(Req r, List<JsonObject> rows, Function<JsonObject, JsonElement> view, int defaultLimit) {
        int offset = Math.max(0, r.qInt("offset", 0));
        int limit = r.qInt("limit", 0);
        if (limit <= 0) {
            // the app's lists send limit 0 and take a page of fewer than 20 rows as the last one
            limit = defaultLimit;
        }
        List<JsonElement> out = new ArrayList<>();
        for (int i = offset; i < rows.size() && i < offset + limit; i++) {
            out.add(view.apply(rows.get(i)));
        }
        return new Page(out, rows.size());
    }

    private Page all(List<JsonObject> rows) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject row : rows) {
            out.add(view(row));
        }
        return new Page(out, out.size());
    }

    /** A JSON body read as query keys (for the POST forms of list calls). */
    private static Map<String, List<String>> asQuery(JsonObject body) {
        Map<String, List<String>> q = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            List<String> values = new ArrayList<>();
            if (e.getValue().isJsonArray()) {
                for (JsonElement v : e.getValue().getAsJsonArray()) {
                    if (v.isJsonPrimitive()) {
                        values.add(v.getAsString());
                    }
                }
            } else if (e.getValue().isJsonPrimitive()) {
                values.add(str(body, e.getKey()));
            }
            q.put(e.getKey(), values);
        }
        return q;
    }

    private static JsonArray arrayOf(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A new sale clue is not handled or called yet: status 1 (sale_clue_status), callStatus 2 (sale_clue_call_out_status). */
    private static void defaults(JsonObject row, String key, int value) {
        if (!row.has(key)) {
            row.addProperty(key, value);
        }
    }

    private static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }
}
