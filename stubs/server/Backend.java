// Part of the stand-in for the app's backend servers (see LocalServer): not app code.
package server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The backend's in-memory state (users, sessions, codes, likes, addresses, orders, feedback; tasks come from the seed) and one handler per endpoint. */
class Backend {
    static final String SCAN = "/app/task/require/scan/";
    static final String[] STATUS = {"", "待付款", "进行中", "已完成", "已过期"};

    interface Handler {
        Object run(Call c);
    }

    static class Route {
        final char session;
        final Handler handler;

        Route(char session, Handler handler) {
            this.session = session;
            this.handler = handler;
        }
    }

    /** One API request: its fields, the session user (or null), the token and the path. */
    static class Call {
        final Map<String, String> p;
        final User user;
        final String token, path;

        Call(Map<String, String> p, User user, String token, String path) {
            this.p = p;
            this.user = user;
            this.token = token;
            this.path = path;
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A successful reply whose returnCode or message is not the default. */
    static class Reply {
        final int code;
        final String message;
        final Object data;

        Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    static class User {
        String userId, mobile, pwd, nickName, signature = "", sex = "", birthday = "", hobbies = "", constellation = "";
    }

    /** A ConsigneeAddress as the app reads it; userId stays out of the JSON. */
    static class Address {
        long id;
        String consignee, mobile, phoneNum, provinceId, provinceName, cityId, cityName, countyId, countyName, address, isDefault;
        transient String userId;

        Address copy() {
            Address a = new Address();
            a.id = id; a.consignee = consignee; a.mobile = mobile; a.phoneNum = phoneNum;
            a.provinceId = provinceId; a.provinceName = provinceName; a.cityId = cityId; a.cityName = cityName;
            a.countyId = countyId; a.countyName = countyName; a.address = address; a.isDefault = isDefault; a.userId = userId;
            return a;
        }
    }

    static class Expiring {
        final String value;
        final long until;

        Expiring(String value, long ttlMillis) {
            this.value = value;
            this.until = System.currentTimeMillis() + ttlMillis;
        }

        boolean valid() {
            return System.currentTimeMillis() <= until;
        }
    }

    final Seed seed;
    final SecureRandom rnd = new SecureRandom();
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, Expiring> tickets = new HashMap<>();
    final Map<String, Integer> failures = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> captchaImages = new HashMap<>();
    final Map<String, String> regCodes = new HashMap<>();
    final Map<String, Expiring> smsCodes = new HashMap<>();
    final List<String[]> likes = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<String[]> feedback = new ArrayList<>();
    long nextUserId = 10001, nextAddressId = 1, nextOrderId = 1;

    Backend(final Seed seed) {
        this.seed = seed;
        on('-', this::version, "app.example/app/sys/version.json");
        on('-', c -> seed.banners, "api.example/app/index/banner_list.json");
        on('-', this::ads, "api.example/app/index/ad_list.json");
        on('O', this::homeList, "api.example/app/index/adtask_list.json");
        on('-', this::taskList, "baoyue.qbao.com/app/task/list.json");
        on('-', this::search, "baoyue.example/app/task/search.json");
        on('O', this::detail, "baoyue.qbao.com/app/task/detail.json");
        on('-', c -> task(c).images, "baoyue.qbao.com/app/task/banner.json");
        on('-', c -> task(c).notice, "baoyue.qbao.com/app/task/notice.json");
        on('-', this::praiseUsers, "baoyue.qbao.com/app/task/praise_user.json");
        on('U', this::favorite, "api.example/app/favorite.json");
        on('U', this::myFavorites, "api.example/app/user/favorite/list.json");
        on('U', c -> userInfo(c.user), "app.example/app/user/info.json", "api.example/app/user/info.json");
        on('U', this::updateUser, "app.example/app/user/update");
        on('-', this::serviceTicket, "app.example/app/user/getServiceTicket.json");
        on('-', this::login, "app.example/app/user/login.json");
        on('-', c -> new Reply(0, captcha(str(c, "phone"), "app.example"), null), "app.example/app/user/getCaptcha.json");
        on('-', this::regCaptcha, "portal.example/app/user/regCaptcha.json");
        on('-', this::regSms, "portal.example/app/user/regSms.json");
        on('-', this::register, "portal.example/app/user/register.json");
        on('-', this::loginSms, "app.example/app/user/loginSms.json");
        on('-', this::resetPwd, "app.example/app/user/register.json");
        on('-', c -> { sessions.remove(c.token); return new Reply(0, "已退出登录", null); }, "api.shop.example/app/user/logout.json");
        on('U', c -> mine(c.user), "shop.example/app/user/address/list.json");
        on('U', this::addAddress, "api.example/app/user/address/add.json");
        on('U', this::updateAddress, "api.example/app/user/address/update.json");
        on('U', this::deleteAddress, "shop.example/app/user/address/del.json");
        on('U', this::setDefault, "shop.example/app/user/address/setDefault.json");
        on('-', c -> regions(seed.regions), "baoyue.example/app/address/listProvince.json");
        on('-', c -> regions(region(seed.regions, str(c, "id"))), "baoyue.example/app/address/listCity.json");
        on('-', this::counties, "baoyue.example/app/address/listRegion.json");
        on('U', this::pay, "api.example/app/task/rece", "api.example/app/pay/session");
        on('U', c -> Collections.singletonMap("status", order(c.user, str(c, "orderNo")).statusCode), "shop.example/app/pay/queryorder");
        on('U', this::myOrders, "shop.example/app/user/rece/list.json");
        on('U', this::orderDetail, "api.example/app/user/rece/detail");
        on('U', this::scan, SCAN);
        on('O', this::feedback, "shop.example/app/user/feedback.json");
    }

    private void on(char session, Handler handler, String... keys) {
        for (String key : keys) routes.put(key, new Route(session, handler));
    }

    /** Answers the route "host/path" (or SCAN), or returns null when there is none. */
    synchronized Map<String, Object> call(String key, String path, Map<String, String> p, String token) {
        Route route = routes.get(key);
        if (route == null) return null;
        String userId = token == null ? null : sessions.get(token);
        User user = userId == null ? null : users.get(userId);
        if (route.session == 'U' && user == null) return envelope(false, -1000, "登录已失效，请重新登录", null);
        try {
            Object out = route.handler.run(new Call(p, user, token, path));
            if (out instanceof Reply) return envelope(true, ((Reply) out).code, ((Reply) out).message, ((Reply) out).data);
            return envelope(true, 0, "操作成功", out);
        } catch (Fail f) {
            return envelope(false, f.code, f.getMessage(), null);
        }
    }

    static Map<String, Object> envelope(boolean success, int code, String message, Object data) {
        return m("success", success, "returnCode", code, "message", message, "data", data);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Fail fail(String message) {
        return new Fail(1001, message);
    }

    // ---- request helpers

    static String str(Call c, String name) {
        String v = c.p.get(name);
        return v == null ? "" : v;
    }

    static long num(Call c, String name) {
        try {
            return Long.parseLong(c.p.get(name).trim());
        } catch (RuntimeException e) {
            throw fail("参数错误");
        }
    }

    static <T> List<T> page(Call c, List<T> all) {
        long page = num(c, "page"), size = num(c, "pageSize");
        if (page < 1 || size < 1 || size > 100) throw fail("参数错误");
        long from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    Seed.Task task(long taskId) {
        for (Seed.Task t : seed.tasks) if (t.taskId == taskId) return t;
        return null;
    }

    Seed.Task task(Call c) {
        Seed.Task t = task(num(c, "taskId"));
        if (t == null) throw fail("活动不存在");
        return t;
    }

    static String pageUrl(Seed.Task t) {
        return "https://baoyue.example/app/static/task/" + t.taskId + ".html";
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(rnd.nextInt(10));
        return sb.toString();
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String yuan(int fen) {
        return BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }

    // ---- home, tasks, detail, likes

    Object version(Call c) {
        long type = num(c, "versionType");
        Seed.Release best = null;
        for (Seed.Release r : seed.releases)
            if (r.versionType == type && (best == null || Integer.parseInt(r.versionCode) > Integer.parseInt(best.versionCode))) best = r;
        if (best == null) throw fail("参数错误");
        return m("versionCode", best.versionCode, "versionName", best.versionName, "forceUpgrade", best.forceUpgrade,
                "desc", best.desc, "downloadUrl", best.downloadUrl);
    }

    Object ads(Call c) {
        List<Seed.Ad> ads = new ArrayList<>(seed.ads);
        ads.sort(Comparator.comparingInt(a -> a.sort));
        return ads;
    }

    Object homeList(Call c) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Seed.Task t : seed.tasks) {
            if (!t.home) continue;
            rows.add(m("taskId", t.taskId, "title", t.title, "taskTypeName", t.taskTypeName, "imageUrl", t.images.get(0),
                    "amt", t.amt, "amtStr", t.amtStr, "payKind", t.payKind, "payKindStr", t.payKindStr, "doTime", t.doTime,
                    "doTimeStr", t.doTimeStr, "city", t.city, "address", t.address, "link", "",
                    "favoriteNum", likeCount(t), "hasFavorite", liked(c.user, t) ? 1 : 0));
        }
        return page(c, rows);
    }

    static Map<String, Object> taskInfo(Seed.Task t) {
        return m("taskId", t.taskId, "imageUrl", t.images.get(0), "content", t.title, "doTime", t.doTime, "city", t.city,
                "amt", t.amtStr, "payKind", t.payKindStr);
    }

    static Map<String, Object> taskBase(Seed.Task t, Object content) {
        return m("taskId", t.taskId, "taskTypeName", t.taskTypeName, "content", content, "doTime", t.doTime,
                "address", t.address, "imgUrl", t.images.get(0));
    }

    Object taskList(Call c) {
        long type = num(c, "type");
        if (type < 1 || type > 4) throw fail("参数错误");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Seed.Task t : seed.tasks) if (t.type == type) rows.add(taskInfo(t));
        return page(c, rows);
    }

    Object search(Call c) {
        String key = str(c, "key").trim().toLowerCase();
        if (key.isEmpty()) throw fail("请输入搜索内容!");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Seed.Task t : seed.tasks) {
            String text = (t.title + "\n" + t.introduction + "\n" + t.taskTypeName + "\n" + t.city + "\n" + t.address).toLowerCase();
            if (text.contains(key)) rows.add(taskInfo(t));
        }
        return page(c, rows);
    }

    Object detail(Call c) {
        Seed.Task t = task(c);
        Address def = null;
        if (c.user != null) for (Address a : mine(c.user)) if ("y".equals(a.isDefault)) def = a;
        Map<String, Object> task = taskBase(t, pageUrl(t));
        task.putAll(m("title", t.title, "introduction", t.introduction, "contentStr", t.contentStr, "city", t.city,
                "doTimeStr", t.doTimeStr, "amt", t.amt, "amtStr", t.amtStr, "payKind", t.payKind, "payKindStr", t.payKindStr,
                "geo", t.geo == null ? "" : LocalServer.GSON.toJson(t.geo), "limitNum", t.limitNum,
                "needExpress", t.needExpress, "stock", t.stock));
        return m("hasFavorite", liked(c.user, t) ? 1 : 0, "hasYue", activeOrder(c.user, t) != null ? 1 : t.state,
                "praisedNum", likeCount(t), "receLimit", t.receLimit, "shareUrl", pageUrl(t), "task", task, "user", null,
                "defaultAddr", def, "taskCategoryList", t.categories);
    }

    int likeCount(Seed.Task t) {
        int n = 0;
        for (String[] like : likes) if (like[1].equals(String.valueOf(t.taskId))) n++;
        return n;
    }

    String[] like(User u, Seed.Task t) {
        if (u != null) for (String[] like : likes) if (like[0].equals(u.userId) && like[1].equals(String.valueOf(t.taskId))) return like;
        return null;
    }

    boolean liked(User u, Seed.Task t) {
        return like(u, t) != null;
    }

    Object praiseUsers(Call c) {
        Seed.Task t = task(c);
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = likes.size() - 1; i >= 0; i--)
            if (likes.get(i)[1].equals(String.valueOf(t.taskId)))
                all.add(m("avator", seed.avatar, "nickName", users.get(likes.get(i)[0]).nickName));
        List<Map<String, Object>> rows = page(c, all);
        long size = num(c, "pageSize");
        return m("rows", rows, "total", all.size(), "totalPage", Math.max(1, (all.size() + size - 1) / size));
    }

    Object favorite(Call c) {
        Seed.Task t = task(c);
        long type = num(c, "favoriteType");
        if (type != 0 && type != 1) throw fail("参数错误");
        String[] like = like(c.user, t);
        if (type == 1 && like == null) likes.add(new String[]{c.user.userId, String.valueOf(t.taskId)});
        if (type == 0 && like != null) likes.remove(like);
        return new Reply(0, type == 1 ? "收藏成功" : "已取消收藏", likeCount(t));
    }

    Object myFavorites(Call c) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (!likes.get(i)[0].equals(c.user.userId)) continue;
            Seed.Task t = task(Long.parseLong(likes.get(i)[1]));
            all.add(taskBase(t, t.title));
        }
        return m("rows", page(c, all), "total", all.size());
    }

    // ---- user, login, registration

    Object userInfo(User u) {
        return m("userId", u.userId, "avator", seed.avatar, "nickName", u.nickName, "mobile", u.mobile, "signature", u.signature,
                "sex", u.sex, "birthday", u.birthday, "hobbies", u.hobbies, "constellation", u.constellation);
    }

    Object updateUser(Call c) {
        String nick = c.p.get("nickName"), sign = c.p.get("signature"), sex = c.p.get("sex"), birthday = c.p.get("birthday");
        if (nick != null && nick.trim().isEmpty()) throw fail("昵称不能为空");
        if (nick != null && nick.trim().length() > 10) throw fail("昵称不能超过10个字");
        if (sign != null && sign.length() > 25) throw fail("签名不能超过25个字");
        if (sex != null && !sex.matches("M|F|")) throw fail("性别错误");
        LocalDate date = null;
        if (birthday != null && !birthday.isEmpty()) {
            try {
                date = LocalDate.parse(birthday);
            } catch (DateTimeParseException e) {
                throw fail("生日格式错误");
            }
            if (date.isAfter(LocalDate.now())) throw fail("生日格式错误");
        }
        User u = c.user;
        if (nick != null) u.nickName = nick.trim();
        if (sign != null) u.signature = sign;
        if (sex != null) u.sex = sex;
        if (c.p.containsKey("hobbies")) u.hobbies = c.p.get("hobbies");
        if (birthday != null) {
            u.birthday = birthday;
            u.constellation = date == null ? "" : constellation(date.getMonthValue(), date.getDayOfMonth());
        }
        return new Reply(0, "保存成功", null);
    }

    static String constellation(int month, int day) {
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        return names[day < starts[month - 1] ? month - 1 : month];
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    Object serviceTicket(Call c) {
        String name = str(c, "userName"), code = str(c, "code");
        int count = failures.containsKey(name) ? failures.get(name) : 0;
        if (count >= 3 && code.isEmpty()) throw new Fail(1005, "请输入验证码");
        if (count >= 3 && !code.equals(captchas.get(name))) throw new Fail(1005, "验证码错误");
        User u = byMobile(name);
        if (u == null || !u.pwd.equals(str(c, "pwd"))) {
            failures.put(name, count + 1);
            throw new Fail(count + 1 >= 3 ? 1005 : 1001, "用户名或密码错误");
        }
        failures.remove(name);
        String ticket = "ST-" + hex(16);
        tickets.put(ticket, new Expiring(u.userId, 5 * 60 * 1000L));
        return new Reply(0, ticket, null);
    }

    Object login(Call c) {
        Expiring ticket = tickets.remove(str(c, "cas"));
        if (ticket == null || !ticket.valid() || !users.containsKey(ticket.value)) throw fail("登录凭证无效");
        String token = hex(16);
        sessions.put(token, ticket.value);
        return new Reply(0, "登录成功", token);
    }

    /** Issues a 4-digit captcha for phone (a userName) and returns its image URL on host. */
    String captcha(String phone, String host) {
        String code = digits(4), image = hex(8);
        captchas.put(phone, code);
        captchaImages.put(image, code);
        System.out.println("CAPTCHA " + phone + " " + code);
        return "https://" + host + "/app/captcha/" + image + ".png";
    }

    String newPhone(Call c) {
        String phone = str(c, "phone");
        if (!phone.matches("1\\d{10}")) throw fail("手机号码格式不正确");
        if (byMobile(phone) != null) throw fail("该手机号已注册");
        return phone;
    }

    Object regCaptcha(Call c) {
        String phone = newPhone(c);
        if (!smsCodes.containsKey(phone)) {
            String token = hex(16);
            regCodes.put(phone, token);
            return new Reply(1, "操作成功", token);
        }
        String url = captcha(phone, "portal.example");
        regCodes.put(phone, captchas.get(phone));
        return new Reply(0, "请输入图片验证码", url);
    }

    Object regSms(Call c) {
        String phone = str(c, "phone"), pending = regCodes.remove(phone);
        if (pending == null || !pending.equals(str(c, "code"))) throw fail("验证码错误");
        return sms(phone);
    }

    /** Texts a registered phone the code that sets a new password (app.example/app/user/register.json). */
    Object loginSms(Call c) {
        String phone = str(c, "phone");
        if (byMobile(phone) == null) throw fail("该手机号未注册");
        return sms(phone);
    }

    Reply sms(String phone) {
        String code = digits(6);
        smsCodes.put(phone, new Expiring(code, 10 * 60 * 1000L));
        // The code is only printed to the console, so it has to be read from the server log; the
        // app's own backend delivers it to the phone by text message.
        System.out.println("SMS " + phone + " " + code);
        return new Reply(0, "短信已发送", null);
    }

    /** The checked new password of phone, whose current SMS code must come with it. */
    String password(Call c, String phone) {
        String pwd = str(c, "pwd");
        if (pwd.length() < 8 || pwd.length() > 15) throw fail("密码长度应为8-15位");
        Expiring sms = smsCodes.get(phone);
        if (sms == null || !sms.valid() || !sms.value.equals(str(c, "code"))) throw fail("短信验证码错误");
        smsCodes.remove(phone);
        return pwd;
    }

    Object resetPwd(Call c) {
        User u = byMobile(str(c, "phone"));
        if (u == null) throw fail("该手机号未注册");
        u.pwd = password(c, u.mobile);
        return new Reply(0, "密码修改成功", null);
    }

    Object register(Call c) {
        String phone = newPhone(c), pwd = password(c, phone);
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.mobile = phone;
        u.pwd = pwd;
        u.nickName = phone.substring(0, 3) + "****" + phone.substring(7);
        users.put(u.userId, u);
        return new Reply(0, "注册成功", null);
    }

    // ---- addresses and regions

    List<Address> mine(User u) {
        List<Address> list = new ArrayList<>();
        for (int i = addresses.size() - 1; i >= 0; i--) if (addresses.get(i).userId.equals(u.userId)) list.add(addresses.get(i));
        return list;
    }

    Address myAddress(User u, long id) {
        for (Address a : mine(u)) if (a.id == id) return a;
        return null;
    }

    Address myAddress(Call c) {
        Address a = myAddress(c.user, num(c, "id"));
        if (a == null) throw fail("地址不存在");
        return a;
    }

    static Seed.Region find(List<Seed.Region> list, String id) {
        if (list != null) for (Seed.Region r : list) if (r.id.equals(id)) return r;
        return null;
    }

    static List<Seed.Region> region(List<Seed.Region> list, String id) {
        Seed.Region r = find(list, id);
        if (r == null) throw fail("地区不存在");
        return r.children;
    }

    Object counties(Call c) {
        for (Seed.Region p : seed.regions) if (find(p.children, str(c, "id")) != null) return regions(region(p.children, str(c, "id")));
        throw fail("地区不存在");
    }

    static Object regions(List<Seed.Region> list) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Seed.Region r : list) rows.add(m("id", r.id, "name", r.name));
        return rows;
    }

    Address checked(Call c) {
        Address a = new Address();
        a.consignee = str(c, "consignee").trim();
        if (a.consignee.isEmpty() || a.consignee.length() > 40) throw fail("请填写收货人");
        a.mobile = a.phoneNum = str(c, "mobile");
        if (!a.mobile.matches("1\\d{10}")) throw fail("手机号码格式不正确");
        Seed.Region province = find(seed.regions, str(c, "provinceId"));
        Seed.Region city = province == null ? null : find(province.children, str(c, "cityId"));
        Seed.Region county = city == null ? null : find(city.children, str(c, "countyId"));
        if (county == null) throw fail("请选择省市区");
        a.provinceId = province.id; a.provinceName = province.name;
        a.cityId = city.id; a.cityName = city.name;
        a.countyId = county.id; a.countyName = county.name;
        a.address = str(c, "address").trim();
        if (a.address.isEmpty() || a.address.length() > 100) throw fail("请填写详细地址");
        a.userId = c.user.userId;
        return a;
    }

    Object addAddress(Call c) {
        List<Address> mine = mine(c.user);
        if (mine.size() >= 10) throw fail("地址列表已经达到上限!");
        Address a = checked(c);
        a.id = nextAddressId++;
        a.isDefault = mine.isEmpty() ? "y" : "n";
        addresses.add(a);
        return new Reply(0, "添加成功", String.valueOf(a.id));
    }

    Object updateAddress(Call c) {
        Address old = myAddress(c), a = checked(c);
        a.id = old.id;
        a.isDefault = old.isDefault;
        addresses.set(addresses.indexOf(old), a);
        return new Reply(0, "修改成功", null);
    }

    Object deleteAddress(Call c) {
        Address a = myAddress(c);
        addresses.remove(a);
        List<Address> rest = mine(c.user);
        if ("y".equals(a.isDefault) && !rest.isEmpty()) rest.get(0).isDefault = "y";
        return new Reply(0, "删除成功", null);
    }

    Object setDefault(Call c) {
        Address chosen = myAddress(c);
        for (Address a : mine(c.user)) a.isDefault = a == chosen ? "y" : "n";
        return new Reply(0, "设置成功", null);
    }

    // ---- sign-up, pay, orders, scan

    Order activeOrder(User u, Seed.Task t) {
        if (u != null) for (Order o : orders) if (o.userId.equals(u.userId) && o.taskId == t.taskId && o.statusCode >= 1 && o.statusCode <= 3) return o;
        return null;
    }

    Order newestOrder(User u, Seed.Task t) {
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).userId.equals(u.userId) && orders.get(i).taskId == t.taskId) return orders.get(i);
        return null;
    }

    Order order(String outTradeNo) {
        for (Order o : orders) if (o.outTradeNo.equals(outTradeNo)) return o;
        return null;
    }

    Order order(User u, String outTradeNo) {
        Order o = order(outTradeNo);
        if (o == null || !o.userId.equals(u.userId)) throw fail("订单不存在");
        return o;
    }

    static Seed.Category category(Seed.Task t, long id) {
        for (Seed.Category cat : t.categories) if (cat.id == id) return cat;
        return null;
    }

    Object pay(Call c) {
        if (c.p.containsKey("outTradeNo")) {
            Order o = order(c.user, str(c, "outTradeNo"));
            if (o.statusCode != 1) throw fail("订单无需支付");
            return payInfo(o);
        }
        Seed.Task t = task(c);
        if (t.state != 0) throw fail("该活动无法预约");
        if (activeOrder(c.user, t) != null) throw fail("您已预约该活动");
        Seed.Category cat = t.categories.isEmpty() ? null : category(t, num(c, "categoryId"));
        if (!t.categories.isEmpty() && cat == null) throw fail("请选择类型!");
        long count = num(c, "count");
        if (count < 1 || (t.receLimit < 999 && count > t.receLimit)) throw fail("报名数量超出限制");
        if (count > t.stock) throw fail("名额不足");
        Address address = null;
        if (t.needExpress == 1) {
            address = c.p.containsKey("addressId") ? myAddress(c.user, num(c, "addressId")) : null;
            if (address == null) throw fail("请完善收货信息!");
            address = address.copy();
        }
        long id = nextOrderId++;
        Order o = new Order(id, c.user.userId, t.taskId, cat == null ? 0 : cat.id, (int) count, cat == null ? t.amt : cat.money,
                address, now("yyyyMMddHHmmss") + String.format("%06d", id), 100000 + rnd.nextInt(900000), now("yyyy-MM-dd HH:mm:ss"));
        t.stock -= count;
        orders.add(o);
        return payInfo(o);
    }

    Object payInfo(Order o) {
        String appid = seed.pay.get("appid"), mch = seed.pay.get("mch_id"), prepay = "wx" + hex(14), nonce = hex(16);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + mch + "&prepayid=" + prepay
                + "&timestamp=" + time + "&key=" + seed.pay.get("key"));
        return m("appid", appid, "mch_id", mch, "prepay_id", prepay, "nonce_str", nonce, "timestamp", time, "sign", sign,
                "outTradeNo", o.outTradeNo);
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    Object myOrders(Call c) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.userId.equals(c.user.userId)) continue;
            Seed.Task t = task(o.taskId);
            Map<String, Object> row = taskBase(t, t.title);
            int status = o.statusCode;
            row.putAll(m("userTaskId", o.userTaskId, "title", t.title, "city", t.city, "cityCode", t.cityCode, "imageUrl", t.images.get(0),
                    "signCount", o.count, "amt", yuan(o.amount), "statusCode", status,
                    "statusDesc", status >= 1 && status <= 4 ? STATUS[status] : "", "createTime", o.createTime, "outTradeNo", o.outTradeNo));
            all.add(row);
        }
        return m("rows", page(c, all), "total", String.valueOf(all.size()));
    }

    Object orderDetail(Call c) {
        Seed.Task t = task(c);
        Order o = newestOrder(c.user, t);
        if (o == null) throw fail("订单不存在");
        Seed.Category cat = category(t, o.categoryId);
        return m("adjustDto", m("statusCode", (long) o.statusCode, "adjustCode", (long) o.adjustCode), "addrDto", o.address,
                "orderDto", m("title", t.title, "introduction", t.introduction, "doTime", t.doTimeStr, "address", t.address,
                        "category", cat == null ? "默认" : cat.content, "amount", yuan(o.amount), "outTradeNo", o.outTradeNo,
                        "createTime", o.createTime, "imgUrls", t.images));
    }

    Object scan(Call c) {
        Seed.Task t;
        try {
            t = task(Long.parseLong(c.path.substring(c.path.indexOf(SCAN) + SCAN.length())));
        } catch (NumberFormatException e) {
            t = null;
        }
        if (t == null) throw fail("无效的二维码");
        Order o = newestOrder(c.user, t);
        if (o == null) throw fail("您未预约该活动");
        if (o.statusCode == 1) throw fail("订单未支付");
        if (o.statusCode == 3) throw fail("该订单已核销");
        if (o.statusCode != 2) throw fail("订单已过期");
        o.statusCode = 3;
        return new Reply(0, "核销成功", o.taskId);
    }

    Object feedback(Call c) {
        String content = str(c, "content").trim();
        if (content.isEmpty()) throw fail("反馈内容不能为空");
        if (content.length() > 255) throw fail("反馈内容不能超过255个字");
        feedback.add(new String[]{c.user == null ? "" : c.user.userId, content, now("yyyy-MM-dd HH:mm:ss")});
        return new Reply(0, "感谢您的反馈", null);
    }
}
