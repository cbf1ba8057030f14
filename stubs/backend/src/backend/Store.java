// Part of the replacement of the app's backend (stubs/backend): the in-memory state (users,
// posts, likes, comments, feedback, uploaded pictures, settings, areas) seeded from data/*.json,
// and every call the app makes, answered as a Reply (code "1" = success).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Reads users, posts, comments, settings, areas and fg1 data from JSON files when it is built, and
 * starts each id counter above the largest id it read. Most handlers are synchronized on the
 * instance, the same lock BackendServer.settings takes, and each returns a Reply. byToken checks a
 * user's token; bySession is used instead where a call may carry no token. List calls filter posts
 * by the tab that follows from scId, sort them newest first by pubTime and then by id, and cut one
 * page of PAGE_SIZE. Uploaded pictures sit in a concurrent map under generated upload/ paths.
 */
final class Store {
    static final int PAGE_SIZE = 10;
    static final String PHOTO = "21", TEXT = "29";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class User {
        String uId, nickName, uIconUrl, QQopenId, WEIBOopenId, WEIXINopenId, MTEL, EMAIL, uPswd, token, unionId;
    }

    static final class Post {
        String aId, scId, uId, title, tag, content, weiZhi, pic, pubTime;
        /** "" (default), "page" (a photo that opens its page) or "browser" (its page opens in the browser). */
        String open;
        List<String> likedBy = new ArrayList<>();
    }

    static final class Comment {
        String aId, typeId, uId, content, time;
    }

    /** The answer to one call: code "1" = success, msg is shown by the app, json is the payload. */
    record Reply(String code, String msg, JsonElement json) {
        static Reply ok(String msg, JsonElement json) {
            return new Reply("1", msg, json);
        }

        static Reply fail(String msg) {
            return new Reply("0", msg, null);
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final JsonArray categories;
    private final JsonObject editor, areas;
    private final String defaultIcon;
    private final Almanac almanac;
    private final Map<String, JsonObject> settings = new HashMap<>();
    /** Uploaded pictures by path ("upload/..."), served by BackendServer. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int nextUserId = 1001, nextPostId = 1, uploadSeq;

    Store(Path dataDir) throws IOException {
        Gson gson = new Gson();
        JsonObject u = read(dataDir.resolve("users.json"));
        defaultIcon = u.get("defaultIcon").getAsString();
        List<User> ul = gson.fromJson(u.get("users"), new TypeToken<List<User>>() {}.getType());
        for (User x : ul) {
            users.put(x.uId, x);
            nextUserId = Math.max(nextUserId, Integer.parseInt(x.uId) + 1);
        }
        JsonObject p = read(dataDir.resolve("posts.json"));
        editor = p.getAsJsonObject("editor");
        categories = p.getAsJsonArray("categories");
        List<Post> pl = gson.fromJson(p.get("posts"), new TypeToken<List<Post>>() {}.getType());
        for (Post x : pl) {
            if (x.likedBy == null) x.likedBy = new ArrayList<>();
            posts.add(x);
            nextPostId = Math.max(nextPostId, Integer.parseInt(x.aId) + 1);
        }
        comments.addAll(gson.fromJson(p.get("comments"), new TypeToken<List<Comment>>() {}.getType()));
        JsonObject s = read(dataDir.resolve("settings.json"));
        for (String k : s.keySet()) if (!k.startsWith("_")) settings.put(k, s.getAsJsonObject(k));
        areas = read(dataDir.resolve("areas.json"));
        almanac = new Almanac(read(dataDir.resolve("fg1.json")));
    }

    private static JsonObject read(Path f) throws IOException {
        return JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    JsonObject settings(String name) {
        JsonObject o = settings.get(name);
        if (o == null) throw new IllegalArgumentException("no settings " + name + ", known: " + settings.keySet());
        return o;
    }

    // ---------------------------------------------------------------- helpers

    static String s(JsonObject req, String key) {
        JsonElement e = req.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A data path ("pic/a.png") as a URL on this server; absolute URLs and "" stay as they are. */
    static String abs(String base, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path == null ? "" : path;
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    private static String tabOf(String scId) {
        return PHOTO.equals(scId) ? "2" : TEXT.equals(scId) ? "3" : "4";
    }

    private boolean isCategory(String scId) {
        for (JsonElement e : categories) if (e.getAsJsonObject().get("scId").getAsString().equals(scId)) return true;
        return false;
    }

    /** The user if token is that user's live token. */
    private User byToken(String uId, String token) {
        User u = users.get(uId);
        return u != null && token.length() > 10 && token.equals(u.token) ? u : null;
    }

    /** For calls that carry no token: the token if one is sent, else a signed-in (not logged out) user. */
    private User bySession(String uId, String token) {
        if (!token.isEmpty()) return byToken(uId, token);
        User u = users.get(uId);
        return u != null && nz(u.token).length() > 10 ? u : null;
    }

    private JsonObject userJson(User u, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("uId", u.uId);
        o.addProperty("nickName", nz(u.nickName));
        o.addProperty("uIconUrl", abs(base, nz(u.uIconUrl).isEmpty() ? defaultIcon : u.uIconUrl));
        o.addProperty("QQopenId", nz(u.QQopenId));
        o.addProperty("WEIBOopenId", nz(u.WEIBOopenId));
        o.addProperty("WEIXINopenId", nz(u.WEIXINopenId));
        o.addProperty("MTEL", nz(u.MTEL));
        o.addProperty("EMAIL", nz(u.EMAIL));
        o.addProperty("uPswd", nz(u.uPswd));
        o.addProperty("token", nz(u.token));
        return o;
    }

    private static String newToken(String uId) {
        return "tk" + uId + "-" + UUID.randomUUID().toString().replace("-", "");
    }

    private String saveUpload(String prefix, byte[] data) {
        String path = "upload/" + prefix + "_" + (++uploadSeq) + ".jpg";
        uploads.put(path, data);
        return path;
    }

    private static int pageNo(JsonObject req) {
        try {
            return Math.max(1, Integer.parseInt(s(req, "pageNo").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    // ---------------------------------------------------------------- users

    /** postUserOpenLoginInfo_8: sign-in by a QQ ("0") or WeChat ("2") openId; finds or creates the user. */
    synchronized Reply openLogin(JsonObject req, String base) {
        String method = s(req, "authMethod"), openId = s(req, "openId").trim();
        if (!method.equals("0") && !method.equals("2")) return Reply.fail("不支持的登录方式");
        if (openId.isEmpty()) return Reply.fail("登录信息不完整，请重试");
        User u = null;
        for (User x : users.values())
            if (openId.equals(method.equals("0") ? x.QQopenId : x.WEIXINopenId)) u = x;
        if (u == null) {
            u = new User();
            u.uId = String.valueOf(nextUserId++);
            String nick = s(req, "nickName").trim();
            u.nickName = nick.isEmpty() ? "节气用户" + u.uId : nick;
            String icon = s(req, "userIcon").trim();
            u.uIconUrl = icon.startsWith("http://") || icon.startsWith("https://") ? icon : defaultIcon;
            u.QQopenId = method.equals("0") ? openId : "";
            u.WEIXINopenId = method.equals("2") ? openId : "";
            u.WEIBOopenId = u.MTEL = u.EMAIL = u.uPswd = "";
            users.put(u.uId, u);
        }
        u.unionId = s(req, "unionId");
        u.token = newToken(u.uId);
        return Reply.ok("登录成功", userJson(u, base));
    }

    /** postLoginInfoGetToken_8_1: finds the user by uId and one matching credential; a logged-out user gets a fresh token. */
    synchronized Reply relogin(JsonObject req, String base) {
        User u = users.get(s(req, "uId"));
        boolean match = false;
        if (u != null) {
            String[][] pairs = {{s(req, "QQopenId"), u.QQopenId}, {s(req, "WEIBOopenId"), u.WEIBOopenId},
                    {s(req, "WEIXINopenId"), u.WEIXINopenId}, {s(req, "MTEL"), u.MTEL}, {s(req, "EMAIL"), u.EMAIL}, {s(req, "uPswd"), u.uPswd}};
            for (String[] p : pairs) if (!p[0].isEmpty() && p[0].equals(p[1])) match = true;
        }
        if (!match) return Reply.fail("登录信息已失效，请重新登录");
        if (nz(u.token).length() <= 10) u.token = newToken(u.uId);
        return Reply.ok("登录成功", userJson(u, base));
    }

    /** postUserInfoData_10 (multipart): new nickname and/or icon. */
    synchronized Reply changeUserInfo(JsonObject req, byte[] icon, String base) {
        User u = byToken(s(req, "uId"), s(req, "token"));
        if (u == null) return Reply.fail("登录已失效，请重新登录");
        String nick = s(req, "nickName").trim();
        boolean hasIcon = icon != null && icon.length > 0;
        if (nick.isEmpty() && !hasIcon) return Reply.fail("请输入昵称");
        if (nick.codePointCount(0, nick.length()) > 20) return Reply.fail("昵称不能超过20个字");
        if (!nick.isEmpty()) u.nickName = nick;
        String iconUrl = "";
        if (hasIcon) {
            u.uIconUrl = saveUpload("icon" + u.uId, icon);
            iconUrl = abs(base, u.uIconUrl);
        }
        JsonObject o = new JsonObject();
        o.addProperty("iconUrl", iconUrl);
        o.addProperty("nickName", u.nickName);
        return Reply.ok("修改成功", o);
    }

    synchronized Reply logout(JsonObject req) {
        User u = users.get(s(req, "uId"));
        if (u == null) return Reply.fail("用户不存在");
        u.token = "";
        return Reply.ok("已退出登录", new JsonObject());
    }

    /** postUnRegInfo_10: removes the user, their posts (with those posts' comments), their likes and comments. */
    synchronized Reply unregister(JsonObject req) {
        String uId = s(req, "uId");
        if (users.remove(uId) == null) return Reply.fail("用户不存在");
        List<String> gone = posts.stream().filter(p -> uId.equals(p.uId)).map(p -> p.aId).collect(Collectors.toList());
        posts.removeIf(p -> uId.equals(p.uId));
        comments.removeIf(c -> uId.equals(c.uId) || gone.contains(c.aId));
        for (Post p : posts) p.likedBy.remove(uId);
        return Reply.ok("账号已注销", new JsonObject());
    }

    // ---------------------------------------------------------------- settings, tab 1, areas

    /** getSplashAd_0, getNotice_01, checkUpdate_1, getFg5Data_5: the settings object, its URLs on this server. */
    synchronized Reply setting(String name, String base) {
        JsonObject o = settings(name).deepCopy();
        for (String k : new String[]{"adpicurl", "adhttplink", "appDwnUrl", "clickUrl"})
            if (o.has(k) && o.get(k).isJsonPrimitive()) o.addProperty(k, abs(base, o.get(k).getAsString()));
        return Reply.ok("获取成功", o);
    }

    Reply tab1(String base) {
        return Reply.ok("获取成功", almanac.tab1(LocalDate.now(), p -> abs(base, p)));
    }

    Reply weather(JsonObject req, String base) {
        String name = s(req, "cityName").trim();
        JsonObject city = null, fallback = null;
        for (JsonElement e : areas.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            String cn = c.get("cName").getAsString();
            if (!name.isEmpty() && (cn.equals(name) || cn.replaceAll("市$", "").equals(name.replaceAll("市$", "")))) city = c;
            if (cn.equals(areas.get("defaultCity").getAsString())) fallback = c;
        }
        if (city == null) city = fallback;
        String pName = "";
        for (JsonElement e : areas.getAsJsonArray("provinces"))
            if (e.getAsJsonObject().get("pId").getAsString().equals(city.get("pId").getAsString()))
                pName = e.getAsJsonObject().get("pName").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("diQu", pName + "·" + city.get("cName").getAsString());
        o.addProperty("wenDu", city.get("wenDu").getAsString());
        o.addProperty("fengXiang", city.get("fengXiang").getAsString());
        o.addProperty("weatherIcon", abs(base, areas.getAsJsonObject("weatherIcons").get(city.get("weather").getAsString()).getAsString()));
        return Reply.ok("获取成功", o);
    }

    Reply provinceCityList() {
        JsonArray cities = new JsonArray();
        for (JsonElement e : areas.getAsJsonArray("cities")) {
            JsonObject c = new JsonObject();
            for (String k : new String[]{"pId", "cId", "cName"}) c.add(k, e.getAsJsonObject().get(k));
            cities.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("jsonArrayProvince", areas.getAsJsonArray("provinces").deepCopy());
        o.add("jsonArrayCity", cities);
        o.addProperty("jsonDataUsedCnt", "0");
        o.addProperty("jsonDataUsedMax", areas.get("jsonDataUsedMax").getAsString());
        return Reply.ok("获取成功", o);
    }

    // ---------------------------------------------------------------- posts

    private JsonObject item(Post p, String asker, String base) {
        User u = users.get(p.uId);
        String tab = tabOf(p.scId);
        JsonObject o = new JsonObject();
        o.addProperty("aId", p.aId);
        o.addProperty("title", p.title);
        o.addProperty("userNickName", u != null ? u.nickName : editor.get("nickName").getAsString());
        o.addProperty("userIcon", abs(base, u != null && !nz(u.uIconUrl).isEmpty() ? u.uIconUrl
                : u != null ? defaultIcon : editor.get("iconUrl").getAsString()));
        o.addProperty("coverPic", abs(base, nz(p.pic)));
        String when = p.pubTime.substring(0, 16);
        o.addProperty("pubFrom", nz(p.weiZhi).isEmpty() ? when : when + " 发布于" + p.weiZhi);
        // Photos open in the picture viewer (clickUrl ""); texts and finds open their page, where comments are made.
        String open = nz(p.open);
        o.addProperty("clickUrl", tab.equals("2") && open.isEmpty() ? "" : abs(base, "app_wap/info.htm?aId=" + p.aId));
        o.addProperty("aIfCanComment", tab.equals("2") ? "0" : "1");
        o.addProperty("likedCnt", String.valueOf(p.likedBy.size()));
        o.addProperty("myLiked", !asker.isEmpty() && p.likedBy.contains(asker) ? "1" : "0");
        o.addProperty("commentCnt", String.valueOf(comments.stream().filter(c -> c.aId.equals(p.aId)).count()));
        o.addProperty("showPuberRow", u != null ? "1" : "0");
        o.addProperty("openClickUrlInBrowser", open.equals("browser") ? "1" : "0");
        if (tab.equals("2")) {
            o.addProperty("seasonTag", nz(p.tag));
            o.addProperty("seasonTagEn", almanac.tagEn(nz(p.tag)));
        } else {
            String c = nz(p.content);
            o.addProperty("summary", c.codePointCount(0, c.length()) > 40 ? c.substring(0, c.offsetByCodePoints(0, 40)) + "…" : c);
            if (tab.equals("3")) o.addProperty("tag", nz(p.tag));
        }
        return o;
    }

    /** One page (newest first) of the posts that pass the filter, as items for the asker. */
    private JsonArray page(java.util.function.Predicate<Post> filter, JsonObject req, String asker, String base) {
        List<Post> list = posts.stream().filter(filter)
                .sorted(Comparator.comparing((Post p) -> p.pubTime).thenComparing(p -> Integer.parseInt(p.aId)).reversed())
                .skip((long) (pageNo(req) - 1) * PAGE_SIZE).limit(PAGE_SIZE).collect(Collectors.toList());
        JsonArray a = new JsonArray();
        for (Post p : list) a.add(item(p, asker, base));
        return a;
    }

    /** getFg2Data_3 (tab "2", photos) and getFg3Data_4 (tab "3", texts). */
    synchronized Reply tabList(String tab, JsonObject req, String base) {
        return Reply.ok("获取成功", page(p -> tabOf(p.scId).equals(tab), req, s(req, "uId"), base));
    }

    /** getFg4Data_5: the categories and one page of the finds, all ("0") or of one category. */
    synchronized Reply tab4(JsonObject req, String base) {
        String scId = s(req, "scId");
        JsonObject o = new JsonObject();
        o.add("jsonArraySc", categories.deepCopy());
        o.add("jsonArray", page(p -> tabOf(p.scId).equals("4") && (scId.isEmpty() || scId.equals("0") || scId.equals(p.scId)),
                req, s(req, "uId"), base));
        return Reply.ok("获取成功", o);
    }

    /** getEditInfoList_13: the asker's own posts; scId 21 photos, 29 texts, none (or a category) finds. */
    synchronized Reply myList(JsonObject req, String base) {
        User u = byToken(s(req, "uId"), s(req, "token"));
        if (u == null) return Reply.fail("登录已失效，请重新登录");
        String scId = s(req, "scId");
        return Reply.ok("获取成功", page(p -> u.uId.equals(p.uId) && (scId.isEmpty()
                ? tabOf(p.scId).equals("4") : scId.equals(p.scId)), req, u.uId, base));
    }

    /** delMyInfo_13: deletes one of the asker's own posts (token checked when sent). */
    synchronized Reply deleteMine(JsonObject req) {
        User u = bySession(s(req, "uId"), s(req, "token"));
        if (u == null) return Reply.fail("登录已失效，请重新登录");
        String aId = s(req, "aId");
        Post p = posts.stream().filter(x -> x.aId.equals(aId)).findFirst().orElse(null);
        if (p == null) return Reply.fail("该信息不存在或已被删除");
        if (!u.uId.equals(p.uId)) return Reply.fail("只能删除自己发布的信息");
        posts.remove(p);
        comments.removeIf(c -> c.aId.equals(aId));
        return Reply.ok("删除成功", new JsonObject());
    }

    /** postInfoData_7 (multipart): a new post with its picture; scId 21 tab 2, 29 tab 3, a category tab 4. */
    synchronized Reply publish(JsonObject req, byte[] picture) {
        User u = byToken(s(req, "uid"), s(req, "token"));
        if (u == null) return Reply.fail("登录已失效，请重新登录后再发布");
        String scId = s(req, "scId"), title = s(req, "title").trim(), content = s(req, "content").trim();
        if (!scId.equals(PHOTO) && !scId.equals(TEXT) && !isCategory(scId)) return Reply.fail("请选择发布到的栏目");
        if (title.isEmpty()) return Reply.fail("请输入标题");
        if (title.codePointCount(0, title.length()) > 15) return Reply.fail("标题不能超过15个字");
        if (!scId.equals(PHOTO) && content.isEmpty()) return Reply.fail("请输入正文内容");
        if (content.codePointCount(0, content.length()) > 150) return Reply.fail("正文不能超过150个字");
        if (picture == null || picture.length == 0) return Reply.fail("请选择图片");
        Post p = new Post();
        p.aId = String.valueOf(nextPostId++);
        p.scId = scId;
        p.uId = u.uId;
        p.title = title;
        p.content = content;
        p.tag = s(req, "tag").trim();
        if (scId.equals(PHOTO) && p.tag.isEmpty()) p.tag = almanac.seasonTag(LocalDate.now());
        p.weiZhi = s(req, "weiZhi").trim();
        p.pic = saveUpload("post" + p.aId, picture);
        p.pubTime = LocalDateTime.now().format(TIME);
        posts.add(p);
        JsonObject o = new JsonObject();
        o.addProperty("aId", p.aId);
        return Reply.ok("发布成功", o);
    }

    /** postLike_12: one like per user and post (no token is sent: the user must be signed in). */
    synchronized Reply like(JsonObject req) {
        User u = bySession(s(req, "uId"), s(req, "token"));
        if (u == null) return Reply.fail("请先登录后再点赞");
        if (!s(req, "actionTypeId").isEmpty() && !s(req, "actionTypeId").equals("1")) return Reply.fail("不支持的操作");
        Post p = posts.stream().filter(x -> x.aId.equals(s(req, "aId"))).findFirst().orElse(null);
        if (p == null) return Reply.fail("该信息不存在或已被删除");
        JsonObject o = new JsonObject();
        if (p.likedBy.contains(u.uId)) {
            o.addProperty("theRtnCode", "2");
            o.addProperty("likedCnt", String.valueOf(p.likedBy.size()));
            return Reply.ok("您已经赞过了", o);
        }
        p.likedBy.add(u.uId);
        o.addProperty("theRtnCode", "1");
        o.addProperty("likedCnt", String.valueOf(p.likedBy.size()));
        return Reply.ok("点赞成功", o);
    }

    /** postComment_6: a comment on a post that allows comments. */
    synchronized Reply comment(JsonObject req) {
        User u = byToken(s(req, "uid"), s(req, "token"));
        if (u == null) return Reply.fail("登录已失效，请重新登录后再评论");
        String aId = s(req, "aId"), content = s(req, "content").trim();
        Post p = posts.stream().filter(x -> x.aId.equals(aId)).findFirst().orElse(null);
        if (p == null) return Reply.fail("该信息不存在或已被删除");
        if (tabOf(p.scId).equals("2")) return Reply.fail("该信息不允许评论");
        if (content.isEmpty()) return Reply.fail("请输入评论内容");
        if (content.codePointCount(0, content.length()) > 100) return Reply.fail("评论内容不能超过100字");
        Comment c = new Comment();
        c.aId = aId;
        c.typeId = s(req, "typeId");
        c.uId = u.uId;
        c.content = content;
        c.time = LocalDateTime.now().format(TIME);
        comments.add(c);
        return Reply.ok("评论提交成功", new JsonObject());
    }

    /** postFeedback_11: kept in memory. */
    synchronized Reply feedback(JsonObject req) {
        String content = s(req, "content").trim();
        if (content.isEmpty()) return Reply.fail("请输入反馈内容");
        if (content.length() > 500) return Reply.fail("反馈内容不能超过500字");
        JsonObject f = req.deepCopy();
        f.remove("action");
        f.addProperty("time", LocalDateTime.now().format(TIME));
        feedback.add(f);
        return Reply.ok("提交成功，感谢您的反馈", new JsonObject());
    }

    // ---------------------------------------------------------------- pages

    /** Title and text lines of the page behind a clickUrl (a post, a solar term or an ad); null if unknown. */
    synchronized String[] page(String aId) {
        for (Post p : posts) {
            if (!p.aId.equals(aId)) continue;
            User u = users.get(p.uId);
            long n = comments.stream().filter(c -> c.aId.equals(aId)).count();
            return new String[]{p.title, (u != null ? u.nickName : editor.get("nickName").getAsString()) + " · " + p.pubTime.substring(0, 16),
                    "IMG:" + p.pic, nz(p.content), "评论 " + n + " 条"};
        }
        return almanac.page(aId, LocalDate.now());
    }
}
