/*
 * Stand-in for the app's boss API server and its version API server (the hosts the app's
 * RetrofitManager and CommonInterceptor name). A small working HTTP server bound to 127.0.0.1 that
 * answers every path of retrofit/RetrofitService.java with {code, message, content}, computed from
 * its own generated data (users, cinemas in cities, films, ticket and goods sales with times,
 * members and recharges, KPI targets, news, upcoming films, latest app version) for the posted
 * range and cinema. Start it in-process with ApiServer.start(port) (0 = any free port), or run
 * `java server.ApiServer PORT`.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    static final String LATEST_VERSION = "1.0.6";
    static final String GROUP = "星河影业";
    static final int HISTORY_DAYS = 400, AHEAD_DAYS = 60, RUN_DAYS = 35;
    /** Show start hours of a day; every sale of a day falls into one of these slots. */
    static final int[] SLOTS = {10, 12, 14, 16, 18, 20, 22};
    static final double[] SLOT_WEIGHT = {0.6, 0.8, 1.0, 1.0, 1.2, 1.3, 0.9};
    static final String[] NAME_A = {"星河", "长夜", "追风", "迷城", "归途", "烈焰", "深海", "无声", "破晓", "天际", "暗涌", "山海"};
    static final String[] NAME_B = {"行动", "少年", "密码", "之约", "往事", "营救", "传说", "孤岛", "远征", "边界", "回响", "奇缘"};
    static final String[] TAGS = {"剧情", "动作", "喜剧", "科幻", "爱情", "动画", "悬疑", "冒险"};

    static class Cinema {
        int id, halls, seats, baseReg, basePay;
        String title, city, number;
        double fare, baseBalance;
        double[] kpiMonthly = new double[8];
    }

    static class Film {
        long key, release; // release: epoch day
        String code, name, tags, cover, trailer, desc;
        double pop;
        int want;
        boolean is3d;
    }

    static class Goods {
        String id, name, kind, images;
        double price, share;
    }

    static class User {
        String uid, name, password, groupId, groupType, authority, phone, boss, cinemaId, cinemaNumber, cinemaName;
        List<Cinema> cinemas;
        int logins;
        String loginTime = "", lastLoginTime = "", ip = "";
    }

    /** All sales of one cinema in one show slot of one day. */
    static class Block {
        long t; // seconds
        Cinema c;
        Film[] film;
        int[] shows, tickets;
        double[] revenue, appRevenue;
        int[] qty; // per goods
        int seats, orders, tRef, gRef, reg, pay, score;
        double tRefAmt, gRefAmt, recharge, spend;
    }

    /** Sums of the blocks of some cinemas over a time range. */
    static class Agg {
        double rev, app, goodsRev, mealRev, tRefAmt, gRefAmt, recharge, spend;
        long tickets, shows, seats, orders, tRef, gRef, reg, pay, score;
        long[] qty;
        Map<Film, double[]> film = new LinkedHashMap<>(); // {revenue, tickets, shows}

        List<Film> filmsByRevenue() {
            List<Film> r = new ArrayList<>(film.keySet());
            r.sort((x, y) -> Double.compare(film.get(y)[0], film.get(x)[0]));
            return r;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final ZoneId zone = ZoneId.systemDefault();
    private final List<Cinema> cinemas = new ArrayList<>();
    private final List<Film> films = new ArrayList<>();
    private final List<Goods> goods = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final List<Block> blocks = new ArrayList<>();
    private final List<Map<String, Object>> news = new ArrayList<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private ApiServer(int port) throws IOException {
        build();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in listening on " + s.url());
    }

    // ---------------------------------------------------------------- data

    private void build() {
        String[][] cs = {
                {"星河影城（天河店）", "广州", "44010101", "8", "1100", "42"},
                {"星河影城（海珠店）", "广州", "44010102", "6", "800", "38"},
                {"星河影城（南山店）", "深圳", "44030101", "9", "1300", "45"},
                {"星河影城（福田店）", "深圳", "44030102", "7", "950", "40"},
                {"星河影城（武侯店）", "成都", "51010101", "6", "780", "35"}};
        for (int i = 0; i < cs.length; i++) {
            Cinema c = new Cinema();
            c.id = i + 1;
            c.title = cs[i][0];
            c.city = cs[i][1];
            c.number = cs[i][2];
            c.halls = Integer.parseInt(cs[i][3]);
            c.seats = Integer.parseInt(cs[i][4]);
            c.fare = Double.parseDouble(cs[i][5]);
            c.baseReg = 3000 + (int) (rnd(c.id, 11) * 5000);
            c.basePay = (int) (c.baseReg * (0.3 + 0.1 * rnd(c.id, 12)));
            c.baseBalance = 200000 + Math.round(rnd(c.id, 13) * 300000);
            cinemas.add(c);
        }
        Object[][] gs = {
                {"爆米花（大）", "食品", 28.0, 0.22}, {"爆米花（中）", "食品", 22.0, 0.18},
                {"可乐（中杯）", "饮料", 12.0, 0.2}, {"矿泉水", "饮料", 6.0, 0.1}, {"果汁", "饮料", 15.0, 0.07},
                {"热狗", "食品", 18.0, 0.06}, {"双人套餐", "套餐", 58.0, 0.08}, {"单人套餐", "套餐", 36.0, 0.09}};
        for (int i = 0; i < gs.length; i++) {
            Goods g = new Goods();
            g.id = String.valueOf(101 + i);
            g.name = (String) gs[i][0];
            g.kind = (String) gs[i][1];
            g.price = (Double) gs[i][2];
            g.share = (Double) gs[i][3];
            g.images = "/uploads/goods/" + g.id + ".png";
            goods.add(g);
        }
        users.add(user("1", "boss", "123456", "1", "1", "all", "13800000001", GROUP, "-1", "", GROUP, cinemas));
        Cinema own = cinemas.get(0);
        users.add(user("2", "staff", "123456", "2", "2", "cinema", "13800000002", "", String.valueOf(own.id),
                own.number, own.title, Collections.singletonList(own)));

        long today = LocalDate.now(zone).toEpochDay(), first = today - HISTORY_DAYS;
        // two or so releases every Friday (epoch day 1 was a Friday)
        for (long w = Math.floorDiv(first - RUN_DAYS, 7); w * 7 + 1 <= today + AHEAD_DAYS; w++) {
            int n = 1 + (int) (rnd(w, 1) * 3);
            for (int j = 0; j < n; j++) films.add(film(w, j, w * 7 + 1));
        }
        for (long d = first; d <= today; d++) addDay(d);
        for (Cinema c : cinemas) {
            Agg a = agg(Collections.singletonList(c), Long.MIN_VALUE, Long.MAX_VALUE);
            for (int type = 1; type <= 7; type++) {
                double monthly = metric(a, type) / (HISTORY_DAYS + 1) * 30 * (0.9 + 0.35 * rnd(c.id, type, 99));
                c.kpiMonthly[type] = Math.max(1000, Math.round(monthly / 1000) * 1000);
            }
        }
        for (Film f : films) addNews(f, today);
        news.sort((x, y) -> Long.compare(Long.parseLong((String) y.get("created_time")), Long.parseLong((String) x.get("created_time"))));
    }

    private static User user(String uid, String name, String pw, String groupId, String groupType, String authority,
                             String phone, String boss, String cinemaId, String cinemaNumber, String cinemaName, List<Cinema> cs) {
        User u = new User();
        u.uid = uid;
        u.name = name;
        u.password = pw;
        u.groupId = groupId;
        u.groupType = groupType;
        u.authority = authority;
        u.phone = phone;
        u.boss = boss;
        u.cinemaId = cinemaId;
        u.cinemaNumber = cinemaNumber;
        u.cinemaName = cinemaName;
        u.cinemas = cs;
        return u;
    }

    private Film film(long w, int j, long release) {
        Film f = new Film();
        f.key = w * 10 + j;
        f.release = release;
        f.code = String.format(Locale.US, "10%06d%d", w, j);
        f.is3d = rnd(f.key, 4) < 0.25;
        double sub = rnd(f.key, 6);
        f.name = NAME_A[(int) Math.floorMod(w + j * 4, 12)] + NAME_B[(int) Math.floorMod(w * 5 + j, 12)]
                + (sub < 0.2 ? "：序章" : "") + (f.is3d ? "（3D）" : "");
        f.pop = 0.3 + 0.7 * rnd(f.key, 5);
        f.want = (int) (f.pop * 20000 * (0.5 + rnd(f.key, 7)));
        f.tags = TAGS[(int) (rnd(f.key, 8) * TAGS.length)] + "/" + TAGS[(int) (rnd(f.key, 9) * TAGS.length)];
        f.desc = "一部" + f.tags + "题材的影片，" + (f.is3d ? "3D" : "2D") + "放映，片长" + (95 + (int) (rnd(f.key, 10) * 50)) + "分钟。";
        f.cover = "/uploads/film/" + f.code + ".jpg";
        f.trailer = "/uploads/trailer/" + f.code + ".mp4";
        return f;
    }

    private void addDay(long d) {
        long start = dayStart(d);
        double weekend = Math.floorMod(d + 3, 7) >= 4 ? 1.35 : 1.0; // Friday to Sunday
        List<Film> showing = new ArrayList<>();
        for (Film f : films) if (f.release <= d && d < f.release + RUN_DAYS) showing.add(f);
        double slotSum = 0;
        for (double w : SLOT_WEIGHT) slotSum += w;
        for (Cinema c : cinemas) {
            double[] w = new double[showing.size()];
            double sumW = 0;
            for (int i = 0; i < w.length; i++) {
                Film f = showing.get(i);
                w[i] = f.pop * Math.exp(-(d - f.release) / 15.0) * (0.8 + 0.4 * rnd(d, c.id, f.key, 1));
                sumW += w[i];
            }
            int hallSeats = c.seats / c.halls;
            for (int s = 0; s < SLOTS.length; s++) {
                Block b = new Block();
                b.t = start + SLOTS[s] * 3600L;
                b.c = c;
                int n = showing.size();
                b.film = showing.toArray(new Film[0]);
                b.shows = new int[n];
                b.tickets = new int[n];
                b.revenue = new double[n];
                b.appRevenue = new double[n];
                double slotShows = c.halls * 6 * SLOT_WEIGHT[s] / slotSum, rev = 0;
                int tickets = 0;
                for (int i = 0; i < n; i++) {
                    Film f = showing.get(i);
                    b.shows[i] = (int) Math.floor(slotShows * w[i] / sumW + rnd(d, c.id, f.key, s, 2));
                    double occ = Math.min(0.95, (0.1 + 0.55 * f.pop * Math.exp(-(d - f.release) / 25.0))
                            * weekend * SLOT_WEIGHT[s] * (0.7 + 0.6 * rnd(d, c.id, f.key, s, 3)));
                    b.tickets[i] = (int) Math.round(b.shows[i] * hallSeats * occ);
                    b.revenue[i] = round2(b.tickets[i] * c.fare * (f.is3d ? 1.25 : 1) * (0.92 + 0.16 * rnd(d, c.id, f.key, s, 4)));
                    b.appRevenue[i] = round2(b.revenue[i] * (0.45 + 0.3 * rnd(d, c.id, f.key, s, 5)));
                    b.seats += b.shows[i] * hallSeats;
                    tickets += b.tickets[i];
                    rev += b.revenue[i];
                }
                b.tRef = (int) (tickets * 0.02 * rnd(d, c.id, s, 6));
                b.tRefAmt = round2(b.tRef * c.fare);
                b.orders = (int) Math.round(tickets * (0.15 + 0.15 * rnd(d, c.id, s, 7)));
                b.qty = new int[goods.size()];
                for (int g = 0; g < b.qty.length; g++)
                    b.qty[g] = (int) Math.round(b.orders * goods.get(g).share * (0.6 + 0.8 * rnd(d, c.id, s, g, 8)));
                if (b.orders > 0 && rnd(d, c.id, s, 9) < 0.15) {
                    b.gRef = 1;
                    b.gRefAmt = goods.get((int) (rnd(d, c.id, s, 10) * goods.size())).price;
                }
                b.reg = (int) Math.floor(tickets * 0.04 * rnd(d, c.id, s, 11) + rnd(d, c.id, s, 12));
                b.pay = (int) Math.floor(b.reg * 0.4 + rnd(d, c.id, s, 13));
                for (int k = 0; k < b.pay; k++) b.recharge += 100 * (1 + (int) (rnd(d, c.id, s, k, 14) * 10));
                b.spend = round2(rev * (0.05 + 0.07 * rnd(d, c.id, s, 15)));
                b.score = (int) (b.spend * 0.05);
                blocks.add(b);
            }
        }
    }

    private void addNews(Film f, long today) {
        String id, title;
        long created;
        if (f.release + 7 <= today && f.release + 90 >= today) {
            Agg a = agg(cinemas, dayStart(f.release), dayStart(f.release + 7) - 1);
            double[] v = a.film.get(f);
            id = f.code + "1";
            title = String.format(Locale.US, "《%s》上映首周%d家影城票房%.1f万，观影%d人次", f.name, cinemas.size(),
                    (v == null ? 0 : v[0]) / 10000, v == null ? 0 : (long) v[1]);
            created = dayStart(f.release + 7) + 9 * 3600;
        } else if (f.release > today && f.release - 21 <= today) {
            LocalDate r = LocalDate.ofEpochDay(f.release);
            id = f.code + "2";
            title = String.format(Locale.US, "《%s》定档%d月%d日，想看人数%d", f.name, r.getMonthValue(), r.getDayOfMonth(), f.want);
            created = dayStart(f.release - 21) + 10 * 3600;
        } else {
            return;
        }
        news.add(m("id", id, "sort", "0", "category", "1", "title", title, "cover", "/uploads/news/" + id + ".jpg",
                "type", "1", "from", GROUP + "资讯", "created_time", String.valueOf(created), "url", "/news/" + id + ".html",
                "status", "1", "start_time", String.valueOf(created), "end_time", String.valueOf(created + 30 * 86400L),
                "rate", 200 + (int) (rnd(f.key, 20) * 5000)));
    }

    private Agg agg(Collection<Cinema> cs, long from, long to) {
        Agg a = new Agg();
        a.qty = new long[goods.size()];
        for (Block b : blocks) {
            if (b.t < from || b.t > to || !cs.contains(b.c)) continue;
            for (int i = 0; i < b.film.length; i++) {
                if (b.shows[i] == 0) continue;
                double[] v = a.film.computeIfAbsent(b.film[i], k -> new double[3]);
                v[0] += b.revenue[i];
                v[1] += b.tickets[i];
                v[2] += b.shows[i];
                a.rev += b.revenue[i];
                a.app += b.appRevenue[i];
                a.tickets += b.tickets[i];
                a.shows += b.shows[i];
            }
            for (int g = 0; g < b.qty.length; g++) {
                a.qty[g] += b.qty[g];
                double r = b.qty[g] * goods.get(g).price;
                a.goodsRev += r;
                if ("套餐".equals(goods.get(g).kind)) a.mealRev += r;
            }
            a.seats += b.seats;
            a.orders += b.orders;
            a.tRef += b.tRef;
            a.tRefAmt += b.tRefAmt;
            a.gRef += b.gRef;
            a.gRefAmt += b.gRefAmt;
            a.reg += b.reg;
            a.pay += b.pay;
            a.recharge += b.recharge;
            a.spend += b.spend;
            a.score += b.score;
        }
        return a;
    }

    /** KPI kinds, as the app's KPI tabs order them: 1 box office, 2 goods, 3 member spending,
     *  4 meal sets, 5 recharges, 6 app box office, 7 box office plus goods. */
    private static double metric(Agg a, int type) {
        switch (type) {
            case 2: return a.goodsRev;
            case 3: return a.spend;
            case 4: return a.mealRev;
            case 5: return a.recharge;
            case 6: return a.app;
            case 7: return a.rev + a.goodsRev;
            default: return a.rev;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Map<String, Object> reply;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "").trim().toLowerCase(Locale.ROOT);
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            if (path.equals("bossapi/login/login")) {
                reply = login(p, ex.getRemoteAddress().getAddress().getHostAddress());
            } else if (path.equals("api/public/boss_version")) {
                boolean lower = compareVersion(p.getOrDefault("version", ""), LATEST_VERSION) < 0;
                reply = m("code", 0, "message", lower ? "发现新版本" : "已是最新版本",
                        "content", m("result", lower ? "lower" : "latest", "version", LATEST_VERSION));
            } else {
                User u = sessions.get(p.getOrDefault("token", ""));
                Object content = data(path, p, u);
                if (content == null) {
                    status = 404;
                    reply = m("code", 404, "message", "接口不存在：" + path);
                } else if (u == null) {
                    // refused: the content is the empty answer of a user who sees nothing
                    reply = m("code", 1001, "message", "登录已失效，请重新登录", "content", content);
                } else {
                    reply = m("code", 0, "message", "成功", "content", content);
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = m("code", 500, "message", "服务器错误：" + e);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private synchronized Map<String, Object> login(Map<String, String> p, String ip) {
        String name = p.getOrDefault("username", p.getOrDefault("user_name", "")).trim();
        String pw = p.getOrDefault("password", "");
        for (User u : users) {
            if (!u.name.equals(name) || !u.password.equals(pw)) continue;
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, u);
            u.logins++;
            u.lastLoginTime = u.loginTime;
            u.loginTime = String.valueOf(System.currentTimeMillis() / 1000);
            u.ip = ip;
            return m("code", 0, "message", "登录成功", "content", m("token", token, "group_id", u.groupId,
                    "user_name", u.name, "cinema_id", u.cinemaId, "cinema_name", u.cinemaName, "cinema_number", u.cinemaNumber,
                    "authority", u.authority, "phoneNumber", u.phone, "boss_cinema", u.boss, "group_type", u.groupType,
                    "uid", u.uid, "status", "1", "last_login_time", u.lastLoginTime, "login_ip", u.ip,
                    "login_time", u.loginTime, "login_times", String.valueOf(u.logins)));
        }
        // a non-null content, so the app's bean carries the code and message
        return m("code", 1, "message", "用户名或密码错误", "content", m());
    }

    /** The content of a data path, or null for an unknown path. A null user sees no cinemas and no news. */
    private Object data(String path, Map<String, String> p, User u) {
        List<Cinema> mine = u == null ? Collections.<Cinema>emptyList() : u.cinemas;
        long[] r = range(p);
        switch (path) {
            case "bossapi/common/box_office": {
                Agg a = agg(sel(mine, p), r[0], r[1]);
                List<Object> list = new ArrayList<>();
                for (Film f : a.filmsByRevenue())
                    list.add(m("cover", f.cover, "movie_code", f.code, "movie_name", f.name, "total_price", round2(a.film.get(f)[0])));
                return m("movie_code", list.isEmpty() ? null : list, "films_count", (int) a.tickets, "sum_price", round2(a.rev));
            }
            case "bossapi/common/goods_total": {
                Agg a = agg(sel(mine, p), r[0], r[1]);
                int top = -1;
                for (int g = 0; g < a.qty.length; g++)
                    if (a.qty[g] > 0 && (top < 0 || a.qty[g] * goods.get(g).price > a.qty[top] * goods.get(top).price)) top = g;
                if (top < 0) return m();
                Goods g = goods.get(top);
                return m("goods_count", m("goods_id", g.id, "images", g.images, "name", g.name, "true_price", round2(a.qty[top] * g.price)));
            }
            case "bossapi/common/vip_report":
            case "bossapi/common/vip_total": {
                List<Cinema> cs = sel(mine, p);
                Agg a = agg(cs, r[0], r[1]), all = agg(cs, Long.MIN_VALUE, r[1]);
                long reg = all.reg, pay = all.pay;
                for (Cinema c : cs) {
                    reg += c.baseReg;
                    pay += c.basePay;
                }
                if (path.endsWith("vip_total")) return m("vip_count", (int) reg, "vip_payment_count", (int) pay);
                return m("recharge_total", round2(a.recharge), "score_price", (double) a.score, "total_price", round2(a.spend),
                        "register_vip", String.valueOf(a.reg), "payment_vip", String.valueOf(a.pay),
                        "payment_vip_total", String.valueOf(pay), "register_vip_total", String.valueOf(reg));
            }
            case "bossapi/common/vip_total_list": {
                List<Object> list = new ArrayList<>();
                for (Cinema c : sel(mine, p)) {
                    List<Cinema> one = Collections.singletonList(c);
                    Agg a = agg(one, r[0], r[1]), all = agg(one, Long.MIN_VALUE, r[1]);
                    list.add(m("id", String.valueOf(c.id), "title", c.title, "total_price", (float) round2(a.spend),
                            "score_price", (int) a.score, "payment_vip_total", String.valueOf(a.pay),
                            "register_vip_total", String.valueOf(a.reg), "balance", f2(c.baseBalance + all.recharge - all.spend),
                            "conversion_rate", round4(div(a.pay, a.reg)), "spp", f2(div(a.goodsRev, a.tickets)),
                            "spot_purchase_rate", f4(div(a.orders, a.tickets)), "sales_proportion", f4(div(a.spend, a.rev))));
                }
                return m("cinema_list", list);
            }
            case "bossapi/common/wannaseemovie": {
                long t = time(p.get("time")), today = LocalDate.now(zone).toEpochDay();
                long d0 = t > 0 ? epochDay(t) : today + 1, d1 = t > 0 ? d0 : today + AHEAD_DAYS;
                List<Object> list = new ArrayList<>();
                for (Film f : films)
                    if (u != null && f.release >= d0 && f.release <= d1)
                        list.add(m("movie_id", f.code, "name", f.name, "cover", f.cover, "desc", f.desc, "tags", f.tags,
                                "trailer", f.trailer, "number", f.want, "release_time", (int) dayStart(f.release), "is_want", f.pop > 0.7));
                return m("movie", list);
            }
            case "bossapi/common/first_news":
            case "bossapi/common/newslist": {
                long now = System.currentTimeMillis() / 1000;
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> n : news)
                    if (u != null && Long.parseLong((String) n.get("created_time")) <= now) list.add(n);
                if (path.endsWith("first_news")) return m("news", list.isEmpty() ? null : list.get(0));
                return m("list", list);
            }
            case "bossapi/common/operational_data_statement": {
                List<Cinema> cs = sel(mine, p);
                Agg a = agg(cs, r[0], r[1]), all = agg(cs, Long.MIN_VALUE, r[1]);
                int halls = 0, seats = 0;
                for (Cinema c : cs) {
                    halls += c.halls;
                    seats += c.seats;
                }
                double total = a.rev + a.goodsRev;
                return m("list", m("box_office_total", f2(all.rev), "goods_total", f2(all.goodsRev),
                        "box_office_price", f2(a.rev), "goods_price", f2(a.goodsRev), "goods_box_office", f2(total),
                        "box_office_proportion", pct(a.app, a.rev), "goods_proportion", pct(a.goodsRev, total),
                        "person", String.valueOf(a.tickets), "box_office_price_count", String.valueOf(a.tickets),
                        "average_fare", f2(div(a.rev, a.tickets)), "average_seat", pct(a.tickets, a.seats),
                        "spot_purchase_rate", pct(a.orders, a.tickets), "spp", f2(div(a.goodsRev, a.tickets)),
                        "customer_unit_price", f2(div(a.goodsRev, a.orders)), "average_income", f2(div(a.rev, a.shows)),
                        "single_screen_revenue", f2(div(a.rev, halls)), "single_seat_income", f2(div(a.rev, seats)),
                        "add_user", String.valueOf(a.reg), "payment_user", String.valueOf(a.pay), "payment_price", f2(a.recharge),
                        "box_office_price_refund", f2(a.tRefAmt), "box_office_price_refund_count", String.valueOf(a.tRef),
                        "goods_price_refund", f2(a.gRefAmt), "goods_price_refund_count", String.valueOf(a.gRef),
                        "order_total", String.valueOf(a.tickets + a.orders)));
            }
            case "bossapi/common/box_office_list": {
                Agg a = agg(sel(mine, p), r[0], r[1]);
                List<Object> list = new ArrayList<>();
                for (Film f : a.filmsByRevenue()) {
                    double[] v = a.film.get(f);
                    list.add(m("name", f.name, "films_count", (int) v[2], "ticket_num", (int) v[1], "price", round2(v[0]),
                            "box_office_ratio", round4(div(v[0], a.rev)), "layout_ratio", round4(div(v[2], a.shows)),
                            "average_income", round2(div(v[0], v[2]))));
                }
                return m("box_office_list", list);
            }
            case "bossapi/common/cinema_list": {
                Map<String, List<Object>> byCity = new LinkedHashMap<>();
                for (Cinema c : mine)
                    byCity.computeIfAbsent(c.city, k -> new ArrayList<>())
                            .add(m("id", c.id, "title", c.title, "city", c.city, "cinema_number", c.number));
                return m("cinema_list", new ArrayList<>(byCity.values()));
            }
            case "bossapi/common/goods_report": {
                Agg a = agg(sel(mine, p), r[0], r[1]);
                List<Integer> order = new ArrayList<>();
                for (int g = 0; g < a.qty.length; g++) if (a.qty[g] > 0) order.add(g);
                order.sort((x, y) -> Double.compare(a.qty[y] * goods.get(y).price, a.qty[x] * goods.get(x).price));
                List<Object> list = new ArrayList<>();
                for (int g : order)
                    list.add(m("name", goods.get(g).name, "total_price", round2(a.qty[g] * goods.get(g).price),
                            "number", (int) a.qty[g], "price", goods.get(g).price, "kind", goods.get(g).kind));
                return m("goods_list", list);
            }
            case "bossapi/common/proportion_of_products_sold":
                return m("total", chart(sel(mine, p), r, integer(p.get("time_type"), 2), integer(p.get("image_type"), 1)));
            case "bossapi/common/kpi_list": {
                int type = Math.max(1, Math.min(7, integer(p.get("type"), 1)));
                // targets are planned from the first trading day to the end of this year: none outside
                LocalDate now = LocalDate.now(zone);
                long from = Math.max(r[0], dayStart(now.toEpochDay() - HISTORY_DAYS));
                long to = Math.min(r[1], dayStart(now.withDayOfYear(1).plusYears(1).toEpochDay()) - 1);
                double days = Math.round((to - from + 1) / 86400.0);
                List<Object> list = new ArrayList<>();
                if (days >= 1) for (Cinema c : sel(mine, p)) {
                    double target = c.kpiMonthly[type] * days / 30, done = metric(agg(Collections.singletonList(c), r[0], r[1]), type);
                    list.add(m("name", c.title, "target", f2(target), "complete", f2(done), "kpi", f2(div(done * 100, target))));
                }
                return m("list", m("kpi_info", list));
            }
            default:
                return null;
        }
    }

    /** Goods chart points: time_type 1 by hour, 3 by month, else by day of month; image_type 1 goods
     *  sales, 2 SPP (goods sales per ticket), 3 goods sales per order, 4 orders per 100 tickets. */
    private List<Object> chart(List<Cinema> cs, long[] r, int timeType, int imageType) {
        Map<Integer, double[]> points = new LinkedHashMap<>(); // {goods sales, tickets, orders}
        for (Block b : blocks) {
            if (b.t < r[0] || b.t > r[1] || !cs.contains(b.c)) continue;
            ZonedDateTime z = Instant.ofEpochSecond(b.t).atZone(zone);
            int key = timeType == 1 ? z.getHour() : timeType == 3 ? z.getMonthValue() : z.getDayOfMonth();
            double[] v = points.computeIfAbsent(key, k -> new double[3]);
            for (int g = 0; g < b.qty.length; g++) v[0] += b.qty[g] * goods.get(g).price;
            for (int t : b.tickets) v[1] += t;
            v[2] += b.orders;
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, double[]> e : points.entrySet()) {
            double[] v = e.getValue();
            double y = imageType == 2 ? div(v[0], v[1]) : imageType == 3 ? div(v[0], v[2]) : imageType == 4 ? div(v[2] * 100, v[1]) : v[0];
            list.add(m("proportion", round2(y), "time", e.getKey()));
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    /** The posted cinema (cinema_id, or cinema_number) among the user's, or all the user's when none is posted. */
    private static List<Cinema> sel(List<Cinema> mine, Map<String, String> p) {
        int id = integer(p.get("cinema_id"), -1);
        String no = plain(p.get("cinema_number"));
        if (id <= 0 && no.isEmpty()) return mine;
        List<Cinema> r = new ArrayList<>();
        for (Cinema c : mine) if (c.id == id || c.number.equals(no)) r.add(c);
        return r;
    }

    /** start_time/end_time in seconds (longer values cut to 10 digits); today when absent. */
    private long[] range(Map<String, String> p) {
        long from = time(p.get("start_time")), to = time(p.get("end_time"));
        if (from < 0) from = dayStart(LocalDate.now(zone).toEpochDay());
        if (to < from) to = dayStart(epochDay(from) + 1) - 1;
        return new long[]{from, to};
    }

    static long time(String s) {
        BigDecimal v = num(s);
        if (v == null || v.signum() < 0) return -1;
        String d = v.toBigInteger().toString();
        return Long.parseLong(d.length() > 10 ? d.substring(0, 10) : d);
    }

    static BigDecimal num(String s) {
        if (s == null) return null;
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int integer(String s, int otherwise) {
        BigDecimal v = num(s);
        return v == null ? otherwise : v.intValue();
    }

    /** A posted code as text; "4.4010101E7"-style numbers are written out plainly. */
    static String plain(String s) {
        if (s == null) return "";
        s = s.trim();
        BigDecimal v = num(s);
        return v != null && (s.contains(".") || s.toLowerCase(Locale.ROOT).contains("e")) ? v.toBigInteger().toString() : s;
    }

    static int compareVersion(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? integer(x[i], 0) : 0, q = i < y.length ? integer(y[i], 0) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private long dayStart(long epochDay) {
        return LocalDate.ofEpochDay(epochDay).atStartOfDay(zone).toEpochSecond();
    }

    private long epochDay(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(zone).toLocalDate().toEpochDay();
    }

    static double div(double a, double b) {
        return b == 0 ? 0 : a / b;
    }

    static double round2(double x) {
        return Math.round(x * 100) / 100.0;
    }

    static double round4(double x) {
        return Math.round(x * 10000) / 10000.0;
    }

    static String f2(double x) {
        return String.format(Locale.US, "%.2f", x);
    }

    static String f4(double x) {
        return String.format(Locale.US, "%.4f", x);
    }

    static String pct(double a, double b) {
        return f2(div(a * 100, b)) + "%";
    }

    /** Deterministic pseudo-random number in [0, 1) for the given keys (splitmix64 mixing). */
    static double rnd(long... keys) {
        long h = 0x2545F4914F6CDD1DL;
        for (long k : keys) {
            long z = h + k * 0x9E3779B97F4A7C15L + 0x632BE59BD9B4E019L;
            z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
            z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
            h = z ^ (z >>> 31);
        }
        return (h >>> 11) / (double) (1L << 53);
    }

    /** An ordered map of the given key/value pairs, leaving out null values. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) r.put((String) kv[i], kv[i + 1]);
        return r;
    }
}
