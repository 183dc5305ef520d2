// Stand-in for the transit route API (sen, sne, srm, gld, cht and gv under /bizapi_s/): answers computed from stubs/data/network.json.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The route API of the app (NorikaeSearchRequest / NorikaeSearchRequest2). Times are minutes since
 * 1970-01-01 00:00 ("abs"); a train of service day S leaves its first stop at S*1440 + first + k*headway.
 * Loop lines are walked "unrolled" (index u >= n is the next round). Replies follow the client's
 * parsers: every key present, errorCode a string, "0" for success.
 */
public class RouteApi implements HttpHandler {

    static final String[] LANGS = {"ja", "en", "zh", "99", "ko"};
    static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;
    static final int MAX_LEGS = 3;
    static final int MAX_ROUTES = 4;
    static final Gson GSON = new Gson();

    static class Station { String id; String[] name; String kana; double lat, lon; }

    static class Line {
        String id, color, fare, first, last;
        int kind, headway;
        boolean loop;
        String[] name, company, stops;
        int[] minutes;
        double[] km;
        Map<String, String[]> platforms;

        int n() { return stops.length; }
        int hops() { return loop ? n() : n() - 1; }
        /** The station at (unrolled) index u of direction d (1 = reverse). */
        String stop(int d, int u) {
            int p = u % n();
            return d == 0 ? stops[p] : loop ? stops[(n() - p) % n()] : stops[n() - 1 - p];
        }
        int hop(int d, int q) { q %= hops(); return d == 0 ? q : hops() - 1 - q; }
        int off(int d, int u) { int s = 0; for (int q = 0; q < u; q++) s += minutes[hop(d, q)]; return s; }
        double kmTo(int d, int i, int j) { double s = 0; for (int q = i; q < j; q++) s += km[hop(d, q)]; return s; }
        int firstMin() { return hm(first); }
        int trains() { return (hm(last) - hm(first)) / headway; }
        String platform(String st, int d) { String[] p = platforms.get(st); return p == null ? "" : p[d]; }
    }

    static class Net {
        Map<String, Integer> period;
        String dayStart;
        int transfer, walkSpeed;
        String[] walkName;
        Map<String, double[][]> fares;
        List<Line> lines;
    }

    /** One end of a search: a station, or a point joined to its nearest station by a walk. */
    static class End { String st; String name; boolean point; double lat, lon; int walk; }

    static class Ride {
        Line l; int d, i, j;
        Ride(Line l, int d, int i, int j) { this.l = l; this.d = d; this.i = i; this.j = j; }
    }

    /** A route scheduled in one mode: 0 no timetable, 1 depart at/after t, 2 arrive by t. */
    static class Plan {
        List<Ride> rides; int mode, t;
        int[] dep, arr, day, k;
        int start, end, fare, ic;
        int transfers() { return Math.max(0, rides.size() - 1); }
    }

    /** What storeData carries: the ends and, per route, its rides and how it was timed. */
    static class Store { End a, b; String date; int q; List<Stored> r = new ArrayList<Stored>(); }
    static class Stored { int[][] l; int m, t; }

    static Net net;
    static List<Station> stations;

    static synchronized void load() throws IOException {
        if (net == null) {
            File dir = new File(StubServer.DIR, "data");
            stations = List.of(GSON.fromJson(read(new File(dir, "stations.json")), Station[].class));
            net = GSON.fromJson(read(new File(dir, "network.json")), Net.class);
        }
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String api = path.substring(path.lastIndexOf('/') + 1).replace(".cgi", "");
        Map<String, String> p = StubServer.params(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            p.putAll(StubServer.params(StubServer.body(ex)));
        }
        JsonObject reply;
        try {
            load();
            switch (api) {
                case "sen": reply = sen(p); break;
                case "sne": reply = sne(p); break;
                case "srm": reply = srm(p); break;
                case "cht": reply = cht(p); break;
                case "gld": reply = gld(p); break;
                case "gv": reply = result("0", obj("version", LocalDate.now().minusDays(net.period.get("daysBefore")).format(YMD))); break;
                default: StubServer.send(ex, 404, "text/plain", "not found"); return;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = result("10004", new JsonObject());
        }
        StubServer.send(ex, 200, "application/json; charset=UTF-8", reply.toString());
    }

    // ---- sen / sne -------------------------------------------------------------------------

    static JsonObject sen(Map<String, String> p) {
        String text = norm(p.getOrDefault("eki1", ""));
        int il = lang(p.get("il")), ol = lang(p.get("ol"));
        List<Station> hits = new ArrayList<Station>();
        for (Station s : stations) {
            if (!text.isEmpty() && score(s, text, il) < 3) hits.add(s);
        }
        hits.sort(Comparator.comparingInt(s -> score(s, text, il)));
        JsonArray eki = new JsonArray();
        for (Station s : hits) eki.add(obj("name", s.name[ol], "company", company(s.id, ol), "kubun", "R"));
        return result("0", obj("eki", eki));
    }

    /** 0 same name, 1 prefix, 2 part of the name (kana too in Japanese), 3 no match. */
    static int score(Station s, String text, int il) {
        int best = 3;
        for (String n : il == 0 ? new String[] {s.name[0], s.kana} : new String[] {s.name[il]}) {
            String m = norm(n);
            best = Math.min(best, m.equals(text) ? 0 : m.startsWith(text) ? 1 : m.contains(text) ? 2 : 3);
        }
        return best;
    }

    static JsonObject sne(Map<String, String> p) {
        double lon = parse60(p.get("opt1")), lat = parse60(p.get("opt2"));
        int radius = Integer.parseInt(p.getOrDefault("opt3", "1000"));
        int ol = lang(p.get("ol"));
        if (Double.isNaN(lat) || Double.isNaN(lon)) return result("10004", new JsonObject());
        List<Station> near = new ArrayList<Station>();
        for (Station s : stations) if (meters(lat, lon, s.lat, s.lon) <= radius) near.add(s);
        near.sort(Comparator.comparingDouble(s -> meters(lat, lon, s.lat, s.lon)));
        JsonArray eki = new JsonArray();
        for (Station s : near) {
            eki.add(obj("name", s.name[ol], "company", company(s.id, ol), "kubun", "R",
                    "distance", (int) Math.round(meters(lat, lon, s.lat, s.lon)),
                    "ekiXDeg", String.valueOf(s.lon), "ekiYDeg", String.valueOf(s.lat)));
        }
        return result("0", obj("eki", eki));
    }

    // ---- srm / cht -------------------------------------------------------------------------

    static JsonObject srm(Map<String, String> p) {
        int il = lang(p.get("il")), ol = lang(p.get("ol"));
        End a = end(p, "fr", "frm1", "eki1", il), b = end(p, "to", "tom1", "eki6", il);
        if (a == null || b == null) return result("10001", new JsonObject());
        String date = p.getOrDefault("date", "");
        int opt3 = Integer.parseInt(p.getOrDefault("opt3", "1"));
        long day = LocalDate.parse(date, YMD).toEpochDay();
        if (opt3 != 0 && !inPeriod(date)) return result("10002", new JsonObject());
        int t = (int) (day * 1440) + time(p.getOrDefault("time", "0000"));
        int dayStart = (int) (day * 1440) + hm(net.dayStart);
        int mode = opt3 == 0 ? 0 : opt3 == 1 || opt3 == 3 ? 1 : 2;
        int planTime = opt3 == 3 ? dayStart : opt3 == 4 ? dayStart + 1440 : t;

        List<List<Ride>> its = new ArrayList<List<Ride>>();
        if (a.st.equals(b.st)) {
            if (!a.point && !b.point) return result("10003", new JsonObject());
            its.add(new ArrayList<Ride>());
        } else {
            Set<String> seen = new HashSet<String>();
            seen.add(a.st);
            itineraries(a.st, b.st, new ArrayDeque<Ride>(), seen, its);
        }
        List<Plan> plans = new ArrayList<Plan>();
        for (List<Ride> it : its) {
            Plan pl = plan(it, a, b, mode, planTime);
            if (pl != null) plans.add(pl);
        }
        plans.sort(Comparator.comparingInt(Plan::transfers).thenComparingInt(pl -> timeKey(pl, mode))
                .thenComparingInt(pl -> pl.fare));
        // drop a route that one with no more transfers beats by 15 minutes or more at no higher fare
        List<Plan> kept = new ArrayList<Plan>();
        for (Plan pl : plans) {
            boolean worse = false;
            for (Plan q : kept) {
                worse |= q.fare <= pl.fare && timeKey(q, mode) + 15 <= timeKey(pl, mode);
            }
            if (!worse && kept.size() < MAX_ROUTES) kept.add(pl);
        }
        if (kept.isEmpty()) return result("10003", new JsonObject());
        Store s = new Store();
        s.a = a; s.b = b; s.date = date; s.q = mode;
        for (Plan pl : kept) s.r.add(stored(pl));
        return routes(kept, s, ol);
    }

    static JsonObject cht(Map<String, String> p) {
        Store s = GSON.fromJson(new String(Base64.getUrlDecoder().decode(p.get("rd")), StandardCharsets.UTF_8), Store.class);
        int ol = lang(p.get("ol"));
        int no = Integer.parseInt(p.get("opt1")) - 1, opt3 = Integer.parseInt(p.get("opt3"));
        String date = p.get("date");
        if (no < 0 || no >= s.r.size() || (opt3 != 1 && opt3 != 2)) return result("10004", new JsonObject());
        if (!inPeriod(date)) return result("10002", new JsonObject());
        List<Plan> plans = new ArrayList<Plan>();
        for (Stored r : s.r) plans.add(plan(rides(r), s.a, s.b, r.m, r.t));
        if (plans.contains(null)) return result("10003", new JsonObject());
        int t = (int) (LocalDate.parse(date, YMD).toEpochDay() * 1440) + time(p.get("time"));
        Plan again = plan(rides(s.r.get(no)), s.a, s.b, opt3, t);
        if (again == null) return result("10003", new JsonObject());
        plans.set(no, again);
        s.r.set(no, stored(again));
        s.q = opt3;
        return routes(plans, s, ol);
    }

    /** Every way from one station to another in up to MAX_LEGS rides, no station twice, no line twice in a row. */
    static void itineraries(String at, String dest, Deque<Ride> legs, Set<String> seen, List<List<Ride>> out) {
        for (Line l : net.lines) {
            if (!legs.isEmpty() && legs.peekLast().l == l) continue;
            for (int d = 0; d < 2; d++) {
                for (int i = 0; i < l.n(); i++) {
                    if (!l.stop(d, i).equals(at)) continue;
                    List<String> passed = new ArrayList<String>();
                    for (int j = i + 1; j <= (l.loop ? i + l.n() - 1 : l.n() - 1); j++) {
                        String st = l.stop(d, j);
                        // on a loop only the shorter way round (both when equal)
                        if (seen.contains(st) || l.loop && 2 * (l.off(d, j) - l.off(d, i)) > l.off(d, l.n())) break;
                        passed.add(st);
                        legs.addLast(new Ride(l, d, i, j));
                        if (st.equals(dest)) {
                            out.add(new ArrayList<Ride>(legs));
                            legs.removeLast();
                            break;
                        }
                        if (legs.size() < MAX_LEGS) {
                            seen.addAll(passed);
                            itineraries(st, dest, legs, seen, out);
                            seen.removeAll(passed);
                        }
                        legs.removeLast();
                    }
                }
            }
        }
    }

    /** Times the rides: forward from t (mode 1), backward to t (mode 2), or not at all (0); null if no train. */
    static Plan plan(List<Ride> rides, End a, End b, int mode, int t) {
        Plan pl = new Plan();
        int n = rides.size();
        pl.rides = rides; pl.mode = mode; pl.t = t;
        pl.dep = new int[n]; pl.arr = new int[n]; pl.day = new int[n]; pl.k = new int[n];
        if (n == 0) {
            int w = walkMinutes(meters(a.lat, a.lon, b.lat, b.lon));
            pl.start = mode == 2 ? t - w : t;
            pl.end = pl.start + w;
            return pl;
        }
        if (mode == 1) {
            int need = t + a.walk;
            for (int q = 0; q < n; q++) {
                Ride r = rides.get(q);
                if (!train(pl, q, r, need, true)) return null;
                need = pl.arr[q] + net.transfer;
            }
        } else if (mode == 2) {
            int need = t - b.walk;
            for (int q = n - 1; q >= 0; q--) {
                Ride r = rides.get(q);
                if (!train(pl, q, r, need, false)) return null;
                need = pl.dep[q] - net.transfer;
            }
        } else {
            int at = 0;
            for (int q = 0; q < n; q++) {
                Ride r = rides.get(q);
                pl.dep[q] = at;
                pl.arr[q] = at + r.l.off(r.d, r.j) - r.l.off(r.d, r.i);
                at = pl.arr[q] + net.transfer;
            }
        }
        pl.start = pl.dep[0] - a.walk;
        pl.end = pl.arr[n - 1] + b.walk;
        for (Ride r : rides) {
            double[] f = fare(r);
            pl.fare += (int) f[1];
            pl.ic += (int) f[2];
        }
        return pl;
    }

    /** The first train leaving ride r's start at/after need (forward) or the last reaching its end by need. */
    static boolean train(Plan pl, int q, Ride r, int need, boolean forward) {
        Line l = r.l;
        int rideMinutes = l.off(r.d, r.j) - l.off(r.d, r.i), best = forward ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        long day = Math.floorDiv(need, 1440);
        for (long s = day - 1; s <= day + 1; s++) {
            if (!inPeriod(LocalDate.ofEpochDay(s).format(YMD))) continue;
            int base = (int) (s * 1440) + l.firstMin() + l.off(r.d, forward ? r.i : r.j);
            int k = forward ? Math.max(0, Math.floorDiv(need - base + l.headway - 1, l.headway))
                    : Math.min(l.trains(), Math.floorDiv(need - base, l.headway));
            if (k < 0 || k > l.trains()) continue;
            int at = base + k * l.headway;
            if (forward ? at < best : at > best) {
                best = at;
                pl.day[q] = (int) s;
                pl.k[q] = k;
            }
        }
        if (best == Integer.MAX_VALUE || best == Integer.MIN_VALUE) return false;
        pl.dep[q] = forward ? best : best - rideMinutes;
        pl.arr[q] = forward ? best + rideMinutes : best;
        return true;
    }

    /** Lower is better: arrival for "depart after", departure (latest first) for "arrive by", length otherwise. */
    static int timeKey(Plan p, int mode) {
        return mode == 1 ? p.end : mode == 2 ? -p.start : p.end - p.start;
    }

    static Stored stored(Plan pl) {
        Stored s = new Stored();
        s.m = pl.mode; s.t = pl.t;
        s.l = new int[pl.rides.size()][];
        for (int q = 0; q < s.l.length; q++) {
            Ride r = pl.rides.get(q);
            s.l[q] = new int[] {net.lines.indexOf(r.l), r.d, r.i, r.j};
        }
        return s;
    }

    static List<Ride> rides(Stored s) {
        List<Ride> out = new ArrayList<Ride>();
        for (int[] r : s.l) out.add(new Ride(net.lines.get(r[0]), r[1], r[2], r[3]));
        return out;
    }

    /** The srm/cht body: routes in the given order with their hyouka flags and a storeData. */
    static JsonObject routes(List<Plan> plans, Store s, int ol) {
        int fast = Integer.MAX_VALUE, easy = Integer.MAX_VALUE, cheap = Integer.MAX_VALUE;
        for (Plan pl : plans) {
            fast = Math.min(fast, timeKey(pl, s.q));
            easy = Math.min(easy, pl.transfers());
            cheap = Math.min(cheap, pl.fare);
        }
        JsonArray route = new JsonArray();
        for (Plan pl : plans) {
            JsonArray path = legs(pl, s, ol);
            int kyori = 0;
            for (JsonElement e : path) kyori += e.getAsJsonObject().get("kyori").getAsInt();
            JsonObject status = obj("hayai", timeKey(pl, s.q) == fast ? 1 : 0, "raku", pl.transfers() == easy ? 1 : 0,
                    "yasui", pl.fare == cheap ? 1 : 0, "kousoku", 0, "kuuro", 0, "shindai", 0, "icCard", 1);
            route.add(obj("hyouka", obj("pathCnt", path.size(), "norikaeCnt", pl.transfers(), "jikan", pl.end - pl.start,
                    "hiyou", pl.fare, "icHiyou", pl.ic, "kyori", kyori, "status", status), "path", path));
        }
        String rd = Base64.getUrlEncoder().withoutPadding().encodeToString(GSON.toJson(s).getBytes(StandardCharsets.UTF_8));
        return result("0", obj("num", String.valueOf(plans.size()), "storeData", rd, "route", route));
    }

    static JsonArray legs(Plan pl, Store s, int ol) {
        JsonArray path = new JsonArray();
        boolean timed = pl.mode != 0;
        End a = s.a, b = s.b;
        int n = pl.rides.size();
        if (n == 0) {
            String from = a.point ? a.name : station(a.st).name[ol], to = b.point ? b.name : station(b.st).name[ol];
            path.add(walk(from, a.lat, a.lon, to, b.lat, b.lon, pl.start, pl.end, timed, s.date, ol));
            return path;
        }
        if (a.point) {
            Station st = station(a.st);
            path.add(walk(a.name, a.lat, a.lon, st.name[ol], st.lat, st.lon, pl.dep[0] - a.walk, pl.dep[0], timed, s.date, ol));
        }
        for (int q = 0; q < n; q++) {
            Ride r = pl.rides.get(q);
            Line l = r.l;
            Station from = station(l.stop(r.d, r.i)), to = station(l.stop(r.d, r.j));
            double[] fare = fare(r);
            JsonObject leg = leg(l.name[ol], l.kind, from.name[ol], to.name[ol], (int) Math.round(l.kmTo(r.d, r.i, r.j) * 10),
                    pl.arr[q] - pl.dep[q], l.color);
            leg.addProperty("mati", q == 0 ? 0 : pl.dep[q] - pl.arr[q - 1] - net.transfer);
            leg.addProperty("idou", q < n - 1 ? net.transfer : 0);
            leg.addProperty("norikae", q == 0 ? 0 : 1);
            leg.addProperty("untin", (int) fare[1]);
            leg.addProperty("untinOufuku", 2 * (int) fare[1]);
            leg.addProperty("untinTuusan", q + 1);
            leg.addProperty("icExist", 1);
            leg.addProperty("icUntin", (int) fare[2]);
            leg.addProperty("icUntinTuusan", q + 1);
            times(leg, pl.dep[q], pl.arr[q], timed, s.date);
            String day = timed ? LocalDate.ofEpochDay(pl.day[q]).format(YMD) : "0";
            leg.addProperty("lineIndex", l.id + "_" + r.d + "_" + day + "_" + (timed ? pl.k[q] : 0) + "_" + r.i % l.n());
            leg.addProperty("fromPlatform", l.platform(from.id, r.d));
            leg.addProperty("toPlatform", l.platform(to.id, r.d));
            coords(leg, from.lat, from.lon, to.lat, to.lon);
            path.add(leg);
        }
        if (b.point) {
            Station st = station(b.st);
            path.add(walk(st.name[ol], st.lat, st.lon, b.name, b.lat, b.lon, pl.arr[n - 1], pl.arr[n - 1] + b.walk, timed, s.date, ol));
        }
        return path;
    }

    static JsonObject walk(String from, double flat, double flon, String to, double tlat, double tlon,
                           int dep, int arr, boolean timed, String date, int ol) {
        int m = walkMeters(meters(flat, flon, tlat, tlon));
        JsonObject leg = leg(net.walkName[ol], 4, from, to, Math.round(m / 100f), arr - dep, "a9a9a9");
        for (String k : new String[] {"mati", "idou", "untin", "untinOufuku", "untinTuusan", "icExist", "icUntin", "icUntinTuusan"}) {
            leg.addProperty(k, 0);
        }
        leg.addProperty("norikae", 1);
        times(leg, dep, arr, timed, date);
        leg.addProperty("lineIndex", "");
        leg.addProperty("fromPlatform", "");
        leg.addProperty("toPlatform", "");
        coords(leg, flat, flon, tlat, tlon);
        return leg;
    }

    /** The keys every leg has, with the unused ones zero or empty. */
    static JsonObject leg(String line, int kind, String from, String to, int kyori, int jikan, String color) {
        JsonObject o = obj("rosen", line, "lineName", line, "rosenSyubetu", kind, "from", from, "to", to,
                "kyori", kyori, "jikan", jikan, "seatName", "", "seatCode", "", "airLine", "", "selectLine", "",
                "lineColor", obj("num", 1, "rgb", arr(color)));
        for (String k : new String[] {"tokkyu", "tokkyuGreen", "tokkyuShindai", "tokkyuKisetu", "tokkyuWaribiki",
                "tokkyuTuusan", "icTokkyu", "icTokkyuGreen", "icTokkyuTuusan", "fromTimeType", "toTimeType"}) {
            o.addProperty(k, 0);
        }
        return o;
    }

    static void times(JsonObject leg, int dep, int arr, boolean timed, String date) {
        leg.addProperty("fromDate", timed ? ymd(dep) : date);
        leg.addProperty("fromTime", timed ? hhmm(dep) : "");
        leg.addProperty("toDate", timed ? ymd(arr) : date);
        leg.addProperty("toTime", timed ? hhmm(arr) : "");
    }

    static void coords(JsonObject leg, double flat, double flon, double tlat, double tlon) {
        leg.addProperty("fromX", to60(flon));
        leg.addProperty("fromY", to60(flat));
        leg.addProperty("toX", to60(tlon));
        leg.addProperty("toY", to60(tlat));
    }

    /** {km, ticket, IC} of one ride by the line's distance table. */
    static double[] fare(Ride r) {
        double km = r.l.kmTo(r.d, r.i, r.j);
        double[][] table = net.fares.get(r.l.fare);
        for (double[] row : table) if (km <= row[0]) return row;
        return table[table.length - 1];
    }

    // ---- gld -------------------------------------------------------------------------------

    /** rsn = line_direction_serviceDay(yyyyMMdd, "0" = no timetable)_train_boardingIndex. */
    static JsonObject gld(Map<String, String> p) {
        String[] f = p.getOrDefault("rsn", "").split("_");
        int ol = lang(p.get("ol"));
        Line l = null;
        for (Line x : net.lines) if (f.length == 5 && x.id.equals(f[0])) l = x;
        if (l == null) return result("10004", new JsonObject());
        int d = Integer.parseInt(f[1]), k = Integer.parseInt(f[3]), i = Integer.parseInt(f[4]);
        boolean timed = !f[2].equals("0");
        if (d < 0 || d > 1 || k < 0 || k > l.trains() || i < 0 || i >= l.n()) return result("10004", new JsonObject());
        int base = timed ? (int) (LocalDate.parse(f[2], YMD).toEpochDay() * 1440) + l.firstMin() + k * l.headway : 0;
        int from = l.loop ? i : 0, to = l.loop ? i + l.n() : l.n() - 1;
        JsonArray time = new JsonArray();
        for (int u = from; u <= to; u++) {
            String st = l.stop(d, u), t = timed ? hhmm(base + l.off(d, u)) : "";
            time.add(obj("eki", station(st).name[ol], "platform", l.platform(st, d),
                    "arrivalTime", u == from ? "" : t, "arrivalTimeType", 0,
                    "departureTime", u == to ? "" : t, "departureTimeType", 0));
        }
        return result("0", obj("rosen", l.name[ol], "lineName", l.name[ol], "lineType", String.valueOf(l.kind), "lineFlag", 1,
                "from", station(l.stop(d, from)).name[ol], "to", station(l.stop(d, to)).name[ol], "time", time));
    }

    // ---- ends, names, coordinates ----------------------------------------------------------

    /** fr/to 3: frm1/tom1 is "lat60:lon60" and eki1/eki6 its name; otherwise a station name. Null if unknown. */
    static End end(Map<String, String> p, String kindKey, String placeKey, String nameKey, int il) {
        End e = new End();
        e.name = p.getOrDefault(nameKey, "");
        if ("3".equals(p.get(kindKey))) {
            String[] ll = p.getOrDefault(placeKey, "").split(":");
            e.lat = ll.length == 2 ? parse60(ll[0]) : Double.NaN;
            e.lon = ll.length == 2 ? parse60(ll[1]) : Double.NaN;
            if (Double.isNaN(e.lat) || Double.isNaN(e.lon)) return null;
            Station best = null;
            for (Station s : stations) {
                if (best == null || meters(e.lat, e.lon, s.lat, s.lon) < meters(e.lat, e.lon, best.lat, best.lon)) best = s;
            }
            double m = meters(e.lat, e.lon, best.lat, best.lon);
            if (m > 5000) return null;
            e.st = best.id;
            e.point = m >= 50;
            e.walk = e.point ? walkMinutes(m) : 0;
            return e;
        }
        Station s = byName(p.getOrDefault(placeKey, e.name), il);
        if (s == null) return null;
        e.st = s.id; e.lat = s.lat; e.lon = s.lon;
        return e;
    }

    /** A station by its name in language il, else in any language. */
    static Station byName(String name, int il) {
        String n = norm(name);
        for (Station s : stations) if (norm(s.name[il]).equals(n)) return s;
        for (Station s : stations) for (String x : s.name) if (norm(x).equals(n)) return s;
        return null;
    }

    static Station station(String id) {
        for (Station s : stations) if (s.id.equals(id)) return s;
        throw new IllegalArgumentException(id);
    }

    static String company(String st, int ol) {
        for (Line l : net.lines) for (String x : l.stops) if (x.equals(st)) return l.company[ol];
        return "";
    }

    static String norm(String s) {
        String n = s.trim().toLowerCase(Locale.ROOT);
        for (String suffix : new String[] {" station", "駅", "站", "역"}) {
            if (n.endsWith(suffix) && n.length() > suffix.length()) n = n.substring(0, n.length() - suffix.length()).trim();
        }
        return n;
    }

    static int lang(String code) {
        for (int i = 0; i < LANGS.length; i++) if (LANGS[i].equals(code)) return i;
        return 0;
    }

    /** "D,M,S,F" as the client writes it (F = the digits after the point of the seconds); a plain decimal too. */
    static double parse60(String s) {
        try {
            String[] f = s.split(",");
            if (f.length == 1) return Double.parseDouble(s);
            String frac = f.length > 3 ? f[3].replaceAll("[^0-9].*", "") : "";
            return Integer.parseInt(f[0]) + Integer.parseInt(f[1]) / 60.0
                    + (Integer.parseInt(f[2]) + Double.parseDouble("0." + frac + "0")) / 3600.0;
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** "D,M,S,FFF" (F in thousandths of a second), which CommonMethods.getIdoKeido decodes. */
    static String to60(double v) {
        long ms = Math.round(v * 3600000);
        return String.format(Locale.ROOT, "%d,%d,%d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.PI / 180, x = (lon2 - lon1) * r * Math.cos((lat1 + lat2) / 2 * r), y = (lat2 - lat1) * r;
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    static int walkMeters(double straight) { return (int) Math.round(straight * 1.25); }
    static int walkMinutes(double straight) { return Math.max(1, (int) Math.ceil(walkMeters(straight) / (double) net.walkSpeed)); }

    // ---- dates and times -------------------------------------------------------------------

    /** Timetables cover a window around today: from daysBefore days ago to daysAfter days ahead. */
    static boolean inPeriod(String date) {
        long day = LocalDate.parse(date, YMD).toEpochDay(), today = LocalDate.now().toEpochDay();
        return day >= today - net.period.get("daysBefore") && day <= today + net.period.get("daysAfter");
    }

    /** "HH:MM" (hours may pass 24) as minutes. */
    static int hm(String s) { return Integer.parseInt(s.substring(0, 2)) * 60 + Integer.parseInt(s.substring(3, 5)); }

    /** "HHmm" of the request; the client writes midnight's hour as 24 ("kkmm"). */
    static int time(String s) { return Integer.parseInt(s.substring(0, 2)) % 24 * 60 + Integer.parseInt(s.substring(2, 4)); }

    static String ymd(int abs) { return LocalDate.ofEpochDay(Math.floorDiv(abs, 1440)).format(YMD); }
    static String hhmm(int abs) { int m = Math.floorMod(abs, 1440); return String.format(Locale.ROOT, "%02d%02d", m / 60, m % 60); }

    // ---- JSON ------------------------------------------------------------------------------

    static JsonObject result(String error, JsonObject body) {
        return obj("NorikaeBizApiResult", obj("head", obj("errorCode", error), "body", body));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static JsonArray arr(String... items) {
        JsonArray a = new JsonArray();
        for (String s : items) a.add(s);
        return a;
    }
}
