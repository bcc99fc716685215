package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import com.sun.net.httpserver.HttpServer;
import com.talrovik.AppTest;
import com.talrovik.core.CoreApplication;
import com.talrovik.core.repository.ApiException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.function.BiConsumer;
import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on, through DaycareService as the app calls it, against the server stand-in. */
public class DaycareServiceTest extends AppTest {
    private DaycareService repo;

    @Before
    public void signIn() {
        repo = DaycareService.getInstance((CoreApplication) app);
        ok((s, e) -> repo.attemptCredentialLogin("parent@example.com", "secret1", true, s, e));
    }

    /** Starts a call; its holder gets the result, or an ApiException made of the failure and its extra. */
    private static Object[] start(BiConsumer<Repository.SuccessCallback, Repository.ErrorCallback> call) {
        Object[] out = new Object[1];
        call.accept(result -> out[0] = result, (failure, extras) -> out[0] = new ApiException(failure, extras.length > 0 ? extras[0] : null));
        return out;
    }

    private static Object await(Object[] out) {
        waitUntil("the call's callback", () -> out[0] != null);
        return out[0];
    }

    private static ApiException failed(BiConsumer<Repository.SuccessCallback, Repository.ErrorCallback> call) {
        Object outcome = await(start(call));
        assertTrue("expected a failure, got " + outcome, outcome instanceof ApiException);
        return (ApiException) outcome;
    }

    private static Object ok(BiConsumer<Repository.SuccessCallback, Repository.ErrorCallback> call) {
        Object outcome = await(start(call));
        if (outcome instanceof ApiException) fail("failed with " + ((ApiException) outcome).getStatus());
        return outcome;
    }

    @Test
    public void expiredSessionIsRefreshedOncePerCallAndAgainAtTheNextExpiry() {
        server.expireSessions();
        assertEquals(2, ((List<?>) ok((s, e) -> repo.reloadChildren(s, e))).size());
        assertEquals(1, server.requests("POST session"));
        server.expireSessions();
        assertEquals(2, ((List<?>) ok((s, e) -> repo.reloadChildren(s, e))).size());
        assertEquals(2, server.requests("POST session"));
    }

    @Test
    public void wrongPasswordNoNetworkAndBadJsonMapToTheirCodes() throws Exception {
        assertEquals(ErrorCode.INVALID_EMAIL_ADDRESS_PASSWORD, failed((s, e) -> repo.attemptCredentialLogin("parent@example.com", "wrong1", true, s, e)).getStatus());
        HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbled.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"Status\":\"OK\",\"Children\":[".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        garbled.start();
        AppContainer.getInstance(app).setServerUrl("http://127.0.0.1:" + garbled.getAddress().getPort() + "/");
        assertEquals(ErrorCode.JSON_ERROR, failed((s, e) -> repo.reloadChildren(s, e)).getStatus());
        garbled.stop(0);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(ErrorCode.NO_INTERNET, failed((s, e) -> repo.reloadChildren(s, e)).getStatus());
    }

    @Test
    public void identicalCallsInFlightShareOneRequest() {
        Object[] login = start((s, e) -> repo.attemptCredentialLogin("parent@example.com", "secret1", true, s, e));
        Object[] sameLogin = start((s, e) -> repo.attemptCredentialLogin("parent@example.com", "secret1", true, s, e));
        Object[] children = start((s, e) -> repo.reloadChildren(s, e));
        Object[] sameChildren = start((s, e) -> repo.reloadChildren(s, e));
        assertSame(await(login), await(sameLogin));
        assertSame(await(children), await(sameChildren));
        assertEquals(2, server.requests("POST login"));
        assertEquals(1, server.requests("GET children"));
        ok((s, e) -> repo.attemptCredentialLogin("parent@example.com", "secret1", true, s, e));
        ok((s, e) -> repo.reloadChildren(s, e));
        assertEquals(3, server.requests("POST login"));
        assertEquals(2, server.requests("GET children"));
    }

    @Test
    public void galleryPagesAppendAndCachedRangesNeedNoServerCall() {
        ok((s, e) -> repo.fetchPictures(false, "1", 0, 10, s, e));
        GalleryData second = (GalleryData) ok((s, e) -> repo.fetchPictures(false, "1", 10, 10, s, e));
        assertEquals(11, second.getItems().get(0).getId());
        assertEquals(20, repo.getSession().getGalleries().get("1").getItems().size());
        GalleryData cached = (GalleryData) ok((s, e) -> repo.fetchPictures(false, "1", 5, 10, s, e));
        assertEquals(6, cached.getItems().get(0).getId());
        assertEquals(10, cached.getItems().size());
        assertEquals(2, server.requests("GET children/1/pictures"));
        GalleryData last = (GalleryData) ok((s, e) -> repo.fetchPictures(false, "1", 20, 10, s, e));
        assertEquals(5, last.getItems().size());
        assertEquals(25, repo.getSession().getGalleries().get("1").getItems().size());
    }

    @Test
    public void absentDayComesAsAnErrorCarryingItsReport() {
        String today = DaycareApi.DATE_FORMAT.format(new Date());
        String yesterday = DaycareApi.DATE_FORMAT.format(new Date(System.currentTimeMillis() - 86_400_000L));
        ApiException absent = failed((s, e) -> repo.fetchDailyReportModel("1", today, "1", s, e));
        assertEquals(ErrorCode.CHILD_WAS_ABSENT, absent.getStatus());
        DailyReport report = (DailyReport) absent.getData();
        assertEquals("Absent on " + yesterday, report.getHtml());
        assertEquals(yesterday, DaycareApi.DATE_FORMAT.format(report.getDate()));
    }
}
