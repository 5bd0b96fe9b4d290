/*
 * Robolectric tests for the ad request classes and FrequencyCapManager, run against one local HTTP
 * server per class that records every request and replies with a status the test sets. setUp
 * resets the manager singleton through reflection and points app "a1"'s tracking address at the
 * server's /tk path. Each test therefore starts with a new manager, status 200 and an empty hit
 * queue. Requests go through BaseRequest.start, with send blocking on the result, and private
 * getters are reached through call.
 */
package com.anythink.basead;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.app.Application;

import com.anythink.basead.cap.manager.FrequencyCapManager;
import com.anythink.basead.db.CapDatabase;
import com.anythink.basead.entity.CapRecord;
import com.anythink.basead.request.*;
import com.anythink.core.api.AdError;
import com.anythink.core.common.RequestRecorder;
import com.anythink.core.common.base.SdkContext;
import com.anythink.core.common.entity.*;
import com.anythink.core.common.log.AgentEventLogger;
import com.anythink.core.common.net.BaseRequest;
import com.anythink.core.common.util.DeviceUtils;
import com.anythink.core.strategy.*;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.*;
import java.lang.reflect.*;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnyThinkTest {
    static HttpServer http;
    static String base, tk;
    static volatile int status = 200;
    static final BlockingQueue<String[]> hits = new LinkedBlockingQueue<>(); // method uri UA enc body
    Application ctx;
    FrequencyCapManager fcm;
    /**
     * This is in yyyyMMdd form, the form in which showDate is compared below.
     */
    String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

    @BeforeClass
    public static void server() throws IOException {
        // Port 0 lets the system choose a free port; base is built from the real port afterwards.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
            // Any Content-Encoding header is taken as gzip, so hits always hold the inflated body
            // text.
            InputStream in = enc != null ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody();
            hits.add(new String[]{ex.getRequestMethod(), ex.getRequestURI().toString(),
                    ex.getRequestHeaders().getFirst("User-Agent"), enc, new String(in.readAllBytes(), "UTF-8")});
            ex.sendResponseHeaders(status, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        tk = base + "/tk";
    }

    @Before
    public void setUp() throws Exception {
        // Clearing the static instance makes getInstance build a fresh manager for this test's
        // context; otherwise counts from earlier tests would carry over.
        Field f = FrequencyCapManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ctx = RuntimeEnvironment.getApplication();
        fcm = FrequencyCapManager.getInstance(ctx);
        SdkContext.getInstance().init(ctx, "a1");
        AppStrategyManager.getInstance(ctx).getAppStrategy("a1").setAdxSetting(new AdxSetting(tk));
        hits.clear();
        status = 200;
    }

    static Object send(BaseRequest r) throws Exception {
        BlockingQueue<Object> out = new LinkedBlockingQueue<>();
        r.start(new BaseRequest.OnResultListener() {
            public void onSuccess(Object o) { out.add("ok"); }
            public void onFailed(AdError e) { out.add(e); }
        });
        // Returns null after 10 seconds without a result, which then fails the caller's equality
        // checks.
        return out.poll(10, SECONDS);
    }

    static String[] hit() throws Exception { return hits.poll(5, SECONDS); }

    static Object call(BaseRequest r, String method) throws Exception {
        Method m = BaseRequest.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(r);
    }

    static void waitFor(BooleanSupplier c) throws Exception {
        // Polls up to 500 times at 10 ms, about 5 seconds, then asserts once more so that a
        // timeout fails.
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(c.getAsBoolean());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Takes alternating key and value arguments and keeps insertion order; keys must be
        // Strings.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    CapRecord db(String id) { return CapDatabase.getInstance(ctx).getRecord(id); }

    void save(String id, String date) {
        CapRecord r = new CapRecord();
        // showCount 5 and lastShowTime 123 are markers that show whether a record was reset or
        // kept.
        r.placementId = id; r.showDate = date; r.showCount = 5; r.lastShowTime = 123;
        CapDatabase.getInstance(ctx).saveRecord(r);
    }

    @Test public void placeholderRequest() throws Exception {
        // The User-Agent is expected because bit 1 matches request format 1; uaOnlyWhenAllowed
        // checks the rule that the bit for the request's format enables the header.
        UnitSetting u = new UnitSetting(new CreativeSetting(1 << 1));
        // Every occurrence of a placeholder is filled, so {uid} appears twice in the expected
        // path.
        assertEquals("ok", send(new PlaceholderRequest(1, base + "/ph?u={uid}&c={cid}&v={uid}", u, map("uid", "u7", "cid", "c9"))));
        assertArrayEquals(new String[]{"GET", "/ph?u=u7&c=c9&v=u7", DeviceUtils.getUserAgent()}, Arrays.copyOf(hit(), 3));
    }

    @Test public void reqIdUrlRequest() throws Exception {
        assertEquals("ok", send(new ReqIdUrlRequest(base + "/r?id={req_id}&x={req_id}", "abc")));
        assertEquals("/r?id=abc&x=abc", hit()[1]);
        // A null request id fills the placeholder with nothing, leaving "id=".
        send(new ReqIdUrlRequest(base + "/r?id={req_id}", null));
        assertEquals("/r?id=", hit()[1]);
    }

    @Test public void adxRequestPostsGzip() throws Exception {
        UnitSetting u = new UnitSetting(new CreativeSetting(1 << 3));
        // The map overrides the body's "a" and adds "k2" while "b" stays, and setScenario adds a
        // "scenario" field.
        AdxRequest r = new AdxRequest(3, u, "{\"a\":1,\"b\":\"x\"}", map("a", "over", "k2", "v2"));
        r.setScenario("sc1");
        assertEquals("ok", send(r));
        String[] h = hit();
        assertArrayEquals(new String[]{"POST", "/tk", DeviceUtils.getUserAgent(), "gzip"}, Arrays.copyOf(h, 4));
        JSONObject b = new JSONObject(h[4]);
        assertEquals("over|x|v2|sc1", b.get("a") + "|" + b.get("b") + "|" + b.get("k2") + "|" + b.opt("scenario"));
    }

    @Test public void adxFailureRecordedAndLogged() throws Exception {
        // A 500 reply drives the failure path; its code appears as the AdError platform code.
        status = 500;
        AdError e = (AdError) send(new AdxRequest(3, null, "{\"b\":\"x\"}", new HashMap<>()));
        assertEquals("500", e.getPlatformCode());
        List<String[]> rs = RequestRecorder.getInstance().getRecords(), ls = AgentEventLogger.getFailedRequests();
        String[] rec = rs.get(rs.size() - 1), log = ls.get(ls.size() - 1);
        // The last record holds "1", the URL, headers JSON and body JSON, so the expected text is
        // "1" + tk + "gzip|x".
        assertEquals("1" + tk + "gzip|x", rec[0] + rec[1] + new JSONObject(rec[2]).get("Content-Encoding") + "|" + new JSONObject(rec[3]).get("b"));
        // The failed-request log entry starts with "tk", then the status, the response body and
        // the URL.
        assertArrayEquals(new String[]{"tk", "500", "ok", tk}, Arrays.copyOf(log, 4));
    }

    @Test public void recordShowStored() throws Exception {
        PlacementSettings p = new PlacementSettings("pr", 3, 60000);
        fcm.recordShow(p);
        // recordShow writes to the database asynchronously, so the test waits for the stored
        // count.
        waitFor(() -> db("pr") != null && db("pr").showCount == 1);
        // Both sides are string concatenations, so one compare checks that showDate is today and
        // pacing is 60000.
        assertEquals(today + 60000, db("pr").showDate + db("pr").pacing);
        assertFalse(fcm.reachedDailyCap(p));
        assertTrue(fcm.isInShowInterval(p));
    }

    @Test public void recordsJsonTodayOnly() {
        save("p1", today);
        save("p2", today);
        save("p3", "20000101");
        String ids = fcm.getRecordsJson();
        // Row order is not fixed, so both orders pass; p3 is left out because its date is not
        // today.
        assertTrue(ids, ids.equals("[\"p1\",\"p2\"]") || ids.equals("[\"p2\",\"p1\"]"));
    }

    @Test public void allCapped() {
        PlacementSettings a = new PlacementSettings("ga", 1, 0), b = new PlacementSettings("gb", 1, 0);
        PlacementGroupManager.getInstance(ctx).putPlacementGroup("g1", new PlacementGroup(Arrays.asList(a, b)));
        fcm.recordShow(a);
        // A group counts as capped only once every member has reached its cap of 1; an unknown
        // group id is not capped.
        assertFalse(fcm.isAllCapped("g1"));
        fcm.recordShow(b);
        assertTrue(fcm.isAllCapped("g1"));
        assertFalse(fcm.isAllCapped("unknown"));
    }

    @Test public void recordFromAnotherDay() throws Exception {
        save("old", "20200101");
        save("old2", "20200101");
        PlacementSettings p = new PlacementSettings("old", 5, 0);
        CapRecord r = fcm.getRecord(p);
        // int + String concatenates, so this checks in one step that showCount was reset to 0,
        // showDate moved to today and lastShowTime kept at 123.
        assertEquals(0 + today + 123, r.showCount + r.showDate + r.lastShowTime);
        assertFalse(fcm.reachedDailyCap(p));
        fcm.recordShow(p);
        waitFor(() -> db("old") != null && db("old").showCount == 1 && today.equals(db("old").showDate));
        // Rows from another day, like old2, are gone from the database by the time old is
        // rewritten.
        assertNull(db("old2"));
    }

    @Test public void placeholderFillingStopsAtNonString() throws Exception {
        // Filling stops at the first non-String value: b is Integer 2, so {b} stays, and {c} stays
        // too even though "3" is a String.
        assertEquals("x1{b}{c}", call(new PlaceholderRequest(0, "x{a}{b}{c}", null, map("a", "1", "b", 2, "c", "3")), "getUrl"));
        assertEquals("x{a}", call(new PlaceholderRequest(0, "x{a}", null, null), "getUrl"));
    }

    @Test public void uaOnlyWhenAllowed() throws Exception {
        UnitSetting u = new UnitSetting(new CreativeSetting(1 << 2));
        // Format 2 with bit 2 gets a User-Agent and format 1 with the same setting gets an empty
        // map. No UnitSetting gives null headers, and AdxRequest format 1 has headers but no
        // User-Agent.
        assertEquals("{User-Agent=" + DeviceUtils.getUserAgent() + "}", "" + call(new PlaceholderRequest(2, "", u, null), "getHeaders"));
        assertEquals("{}", "" + call(new PlaceholderRequest(1, "", u, null), "getHeaders"));
        assertNull(call(new PlaceholderRequest(2, "", null, null), "getHeaders"));
        assertFalse(((Map<?, ?>) call(new AdxRequest(1, u, "{}", null), "getHeaders")).containsKey("User-Agent"));
    }

    @Test public void defaultTrackingAddress() throws Exception {
        AppStrategy s = AppStrategyManager.getInstance(ctx).getAppStrategy("a1");
        // Both a null setting and an empty address fall back to the built-in default tracking URL.
        for (AdxSetting a : new AdxSetting[]{null, new AdxSetting("")}) {
            s.setAdxSetting(a);
            assertEquals("https://tk.adserver.example/v1", call(new AdxRequest(1, null, "{}", new HashMap<>()), "getUrl"));
        }
    }

    @Test public void dayCapBoundary() {
        // A cap of -1 never limits, while a cap of 0 counts as reached before any show.
        PlacementSettings p = new PlacementSettings("cap2", 2, 0), free = new PlacementSettings("free", -1, 0);
        fcm.recordShow(p);
        assertFalse(fcm.reachedDailyCap(p));
        fcm.recordShow(p);
        assertTrue(fcm.reachedDailyCap(p));
        fcm.recordShow(free);
        assertFalse(fcm.reachedDailyCap(free));
        assertTrue(fcm.reachedDailyCap(new PlacementSettings("zero", 0, 0)));
    }

    @Test public void pacingBoundary() {
        PlacementSettings p = new PlacementSettings("pace", 5, 5000);
        // Without a record there is no interval to be inside.
        assertFalse(fcm.isInShowInterval(p));
        CapRecord r = fcm.getRecord(p);
        // getRecord hands back the record the manager checks, so setting lastShowTime here changes
        // the result: 4000 ms ago is inside the 5000 ms pacing, and 5001 ms ago is outside it.
        r.lastShowTime = System.currentTimeMillis() - 4000;
        assertTrue(fcm.isInShowInterval(p));
        r.lastShowTime = System.currentTimeMillis() - 5001;
        assertFalse(fcm.isInShowInterval(p));
    }
}
