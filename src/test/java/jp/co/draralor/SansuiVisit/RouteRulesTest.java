/*
 * Checks, under Robolectric, the rules the route search rests on: converting between decimal
 * degrees and the comma-separated degrees, minutes, seconds and thousandths form, choosing the
 * recommended route, turning fare groups into fare text, deciding which replies count as results,
 * and answering the map's sign-in. The helpers leg, route and reply build a search reply bottom-up
 * as JSON text, and parse feeds it to NorikaeRoute.convertNorikaeRoute with an optional end
 * landmark. Each test builds its own reply, so tests share nothing but the application context.
 */
package jp.co.draralor.SansuiVisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.HttpAuthHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the route jobs rest on: 60-base coordinates, the recommended route, fare groups, the reply checks, the map's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class RouteRulesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A leg with every key the client reads; times "HHmm" of 2026-12-15, fare group ids as given. */
    private static JSONObject leg(String from, String to, String dep, String arr, int fare, int group, int icGroup, String toY) throws Exception {
        // The base leg is written in the lenient single-quoted form org.json accepts; fromX, fromY
        // and toX hold fixed 60-base points, and the fields that vary per test are put afterwards.
        JSONObject leg = new JSONObject("{rosen:'L',lineName:'L',rosenSyubetu:0,kyori:10,jikan:5,mati:0,idou:0,norikae:1,"
                + "seatName:'',seatCode:'',untinOufuku:0,tokkyu:0,tokkyuGreen:0,tokkyuShindai:0,tokkyuKisetu:0,tokkyuWaribiki:0,"
                + "tokkyuTuusan:0,airLine:'',fromDate:'20261215',toDate:'20261215',fromTimeType:0,toTimeType:0,lineIndex:'',"
                + "selectLine:'',fromX:'139,46,1,650',fromY:'35,40,52,450',toX:'139,42,0,928',icExist:1,icTokkyu:0,"
                + "icTokkyuGreen:0,icTokkyuTuusan:0,fromPlatform:'',toPlatform:'',lineColor:{num:1,rgb:['9ACD32']}}");
        // The IC fare is 98% by integer division, so 200 gives 196 and 120 gives 117 (11760/100);
        // untinTuusan and icUntinTuusan carry the fare group ids.
        return leg.put("from", from).put("to", to).put("fromTime", dep).put("toTime", arr).put("toY", toY)
                .put("untin", fare).put("untinTuusan", group).put("icUntin", fare * 98 / 100).put("icUntinTuusan", icGroup);
    }

    private static JSONObject route(JSONObject... legs) throws Exception {
        // All status flags start at 0 (icCard at 1), so tests that need flags set them on the
        // parsed result.
        JSONObject status = new JSONObject("{hayai:0,raku:0,yasui:0,kousoku:0,kuuro:0,shindai:0,icCard:1}");
        JSONObject hyouka = new JSONObject("{pathCnt:1,norikaeCnt:0,jikan:30,hiyou:200,icHiyou:196,kyori:50}").put("status", status);
        return new JSONObject().put("hyouka", hyouka).put("path", new JSONArray(java.util.Arrays.asList(legs)));
    }

    private static String reply(String errorCode, JSONObject... routes) throws Exception {
        // num is the route count as text, and errorCode sits in head as text too.
        JSONObject body = new JSONObject().put("num", String.valueOf(routes.length)).put("storeData", "sd")
                .put("route", new JSONArray(java.util.Arrays.asList(routes)));
        return new JSONObject().put("NorikaeBizApiResult", new JSONObject()
                .put("head", new JSONObject().put("errorCode", errorCode)).put("body", body)).toString();
    }

    private NorikaeRoute parse(String json, Landmark to) {
        // The end landmark goes in slot 1 of the array, with null in slot 0; to may be null.
        return NorikaeRoute.convertNorikaeRoute(json, false, ctx, 1, new Landmark[] {null, to});
    }

    @Test
    public void coordinatesGoToAndFromDegreesMinutesSecondsAndThousandths() throws Exception {
        // Worked example: 139 + 46/60 + 1.650/3600 = 139 + 0.766667 + 0.000458 = 139.767125.
        assertEquals(139.767125, Double.parseDouble(CommonMethods.getIdoKeido("139,46,1,650")), 1e-5);
        for (double degrees : new double[] {35.681236, 139.700258, 35.549393}) {
            String sixty = CommonMethods.getIdoKeido60(String.valueOf(degrees));
            assertTrue(sixty, sixty.matches("\\d+,\\d+,\\d+,\\d+"));
            assertEquals(degrees, Double.parseDouble(CommonMethods.getIdoKeido(sixty)), 3e-5);
        }
        // A 35-degree value is expected to count as a latitude, and a 139-degree one is not.
        assertTrue(CommonMethods.isLatitude("35,40,52,450"));
        assertFalse(CommonMethods.isLatitude("139,46,1,650"));
        // A point the reply gives as X and Y swapped is taken from the end's landmark.
        Landmark tower = new Landmark(5, -1, "Tokyo Tower", 35.6586f, 139.7454f, "", "");
        // toY here is 139,44,43,440, a longitude-sized value, so the expected toY and toX are the
        // tower's latitude and longitude, not the leg's own toX of 139,42,0,928.
        NorikaePath swapped = parse(reply("0", route(leg("A", "B", "1000", "1030", 200, 1, 1, "139,44,43,440"))), tower).path.get(0)[0];
        assertEquals(35.6586, Double.parseDouble(CommonMethods.getIdoKeido(swapped.toY)), 3e-5);
        assertEquals(139.7454, Double.parseDouble(CommonMethods.getIdoKeido(swapped.toX)), 3e-5);
    }

    @Test
    public void theRecommendedRouteIsTheFirstUnlessAnotherArrivesAnHourBetter() throws Exception {
        String y = "35,40,52,450";
        // All depart at 1000 and arrive at 1200, 1059 and 1030, so routes 1 and 2 arrive 61 and 90
        // minutes before route 0.
        NorikaeRoute routes = parse(reply("0", route(leg("A", "B", "1000", "1200", 200, 1, 1, y)),
                route(leg("A", "B", "1000", "1059", 200, 1, 1, y)), route(leg("A", "B", "1000", "1030", 200, 1, 1, y))), null);
        // With "1" or "3" the pick is route 1, the first one more than an hour earlier, even
        // though route 2 is earlier still; with "2" no route is later, so route 0 stays.
        assertEquals(1, CommonMethods.getOsusumeRouteNo(routes, "1"));
        assertEquals(1, CommonMethods.getOsusumeRouteNo(routes, "3"));
        assertEquals(0, CommonMethods.getOsusumeRouteNo(routes, "2"));
        // Arrivals 1030, 1130 and 1131: route 1 is exactly 60 minutes later and does not pass,
        // route 2 is 61 minutes later and does.
        routes = parse(reply("0", route(leg("A", "B", "1000", "1030", 200, 1, 1, y)),
                route(leg("A", "B", "1000", "1130", 200, 1, 1, y)), route(leg("A", "B", "1000", "1131", 200, 1, 1, y))), null);
        assertEquals(0, CommonMethods.getOsusumeRouteNo(routes, "1"));
        assertEquals(2, CommonMethods.getOsusumeRouteNo(routes, "2"));
        routes.hyouka.get(2).status_yasui = 1;
        routes.hyouka.get(1).status_hayai = 1;
        // Tab 3 is expected to find the route flagged status_yasui, tab 1 the one flagged
        // status_hayai, and tab 2 finds no flagged route and falls back to route 0.
        assertEquals(2, CommonMethods.getRouteNoFromTabno(routes, 3));
        assertEquals(1, CommonMethods.getRouteNoFromTabno(routes, 1));
        assertEquals(0, CommonMethods.getRouteNoFromTabno(routes, 2));
    }

    @Test
    public void legsOfOneFareGroupShowOneFareToTheGroupsLastStation() throws Exception {
        String y = "35,40,52,450";
        // Fare group 1 spans A-B and B-C, group 2 is C-D alone, and D-E is group 0; the IC group
        // ids are 1, 2, 1, 0.
        NorikaePath[] legs = parse(reply("0", route(leg("A", "B", "1000", "1010", 200, 1, 1, y), leg("B", "C", "1012", "1020", 0, 1, 2, y),
                leg("C", "D", "1025", "1030", 150, 2, 1, y), leg("D", "E", "1035", "1040", 120, 0, 0, y).put("tokkyu", 500))), null).path.get(0);
        // The group's fare sits on its first leg, marked with the group's last station, C; later
        // legs of the group show nothing, and a one-leg group shows no station.
        assertEquals("￥200(to C)", legs[0].UnchinString);
        assertEquals("", legs[1].UnchinString);
        assertEquals("￥150", legs[2].UnchinString);
        // 196 is 200*98/100, running to D, where the last leg with IC group id 1 ends.
        assertEquals("￥196(to D)", legs[0].IcUnchinString);
        assertEquals("", legs[1].IcUnchinString);
        assertEquals("", legs[2].IcUnchinString);
        // A leg outside any group shows its own fares.
        assertEquals("￥120", legs[3].UnchinString);
        // 120*98/100 = 117 by integer division.
        assertEquals("￥117", legs[3].IcUnchinString);
        assertEquals("￥500", legs[3].TokkyuString);
    }

    @Test
    public void onlyAReplyWithTheTextZeroAsErrorCodeIsAResult() throws Exception {
        JSONObject one = route(leg("A", "B", "1000", "1010", 200, 1, 1, "35,40,52,450"));
        assertTrue(CommonMethods.checkNorikaeJSON(reply("0", one)));
        assertFalse(CommonMethods.checkNorikaeJSON(reply("10003", one)));
        // The replace turns the quoted "0" into the number 0, which also fails.
        assertFalse(CommonMethods.checkNorikaeJSON(reply("0", one).replace("\"0\"", "0")));
        assertTrue(CommonMethods.checkNorikaeJSON_10002err(reply("10002")));
        assertFalse(CommonMethods.checkNorikaeJSON_10002err(reply("10003")));
        // The parser gives null for an error reply, and also when a leg lacks lineIndex.
        assertNull(parse(reply("10002"), null));
        one.getJSONArray("path").getJSONObject(0).remove("lineIndex");
        assertNull(parse(reply("0", one), null));
    }

    @Test
    public void theRouteMapSignsInOnlyToItsOwnHost() {
        StringBuilder answers = new StringBuilder();
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answers.append("proceed ");
            }

            @Override
            public void cancel() {
                answers.append("cancel ");
            }
        };
        MapWebViewClient client = new MapWebViewClient(ctx);
        // The answer rests on the host alone: maps.example proceeds and other.example is
        // cancelled.
        client.onReceivedHttpAuthRequest(null, handler, "maps.example", "map");
        client.onReceivedHttpAuthRequest(null, handler, "other.example", "map");
        assertEquals("proceed cancel ", answers.toString());
    }
}
