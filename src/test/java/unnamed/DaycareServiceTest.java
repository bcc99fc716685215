/*
 * Exercises DaycareService through its callback API: each test first signs in, then starts calls
 * whose success or error callback fills a one-slot holder, waits for that slot, and checks the
 * result along with how many requests of each kind the server counted. The tests cover session
 * refresh after expiry, a truncated JSON body mapping to JSON_ERROR, identical calls in flight
 * sharing one request, thread fetching after expiry, a forced gallery reload inside a cached
 * album, and newer-message fetching for a thread. The repository comes from getInstance on the
 * app, so the session made in signIn serves the later calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.talrovik.AppTest;
import com.talrovik.core.CoreApplication;
import com.talrovik.core.repository.ApiException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
        // Signing in before every test means each test starts with one POST login already counted,
        // which is why the in-flight test expects 2 logins after its shared pair and 3 after one
        // more.
        ok((s, e) -> repo.attemptCredentialLogin("parent@example.com", "secret1", true, s, e));
    }

    /** Starts a call; its holder gets the result, or an ApiException made of the failure and its extra. */
    private static Object[] start(BiConsumer<Repository.SuccessCallback, Repository.ErrorCallback> call) {
        Object[] out = new Object[1];
        // When the error callback passes no extras, the ApiException gets null for its extra.
        // Either outcome makes the slot non-null, and that is the only thing await waits for.
        call.accept(result -> out[0] = result, (failure, extras) -> out[0] = new ApiException(failure, extras.length > 0 ? extras[0] : null));
        return out;
    }

    private static Object await(Object[] out) {
        waitUntil("the call's callback", () -> out[0] != null);
        return out[0];
    }

    private static Object ok(BiConsumer<Repository.SuccessCallback, Repository.ErrorCallback> call) {
        Object outcome = await(start(call));
        // An error outcome becomes a test failure naming its status, so callers can cast what ok
        // returns without checking it.
        if (outcome instanceof ApiException) fail("failed with " + ((ApiException) outcome).getStatus());
        return outcome;
    }

    @Test
    public void expiredSessionIsRefreshedOncePerCallAndAgainAtTheNextExpiry() {
        server.expireSessions();
        // The first call after expiry causes one POST session. Expiring again and calling again
        // brings the count to 2, so the refresh happens once per call and is redone at each
        // expiry.
        assertEquals(2, ((List<?>) ok((s, e) -> repo.reloadChildren(s, e))).size());
        assertEquals(1, server.requests("POST session"));
        server.expireSessions();
        assertEquals(2, ((List<?>) ok((s, e) -> repo.reloadChildren(s, e))).size());
        assertEquals(2, server.requests("POST session"));
    }

    @Test
    public void aGarbledReplyMapsToJsonError() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress when the
        // app's server URL is set.
        HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbled.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            // A length of 0 makes HttpServer send the body chunked. The status is 200 but the
            // Children array is never closed, so the failure can only come from parsing the JSON,
            // not from HTTP.
            exchange.getResponseBody().write("{\"Status\":\"OK\",\"Children\":[".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        garbled.start();
        AppContainer.getInstance(app).setServerUrl("http://127.0.0.1:" + garbled.getAddress().getPort() + "/");
        assertEquals(ErrorCode.JSON_ERROR, ((ApiException) await(start((s, e) -> repo.reloadChildren(s, e)))).getStatus());
        garbled.stop(0);
    }

    @Test
    public void identicalCallsInFlightShareOneRequest() {
        // All four calls are started before any is awaited, so the second call of each pair is
        // issued while the first is still pending.
        Object[] login = start((s, e) -> repo.attemptCredentialLogin("parent@example.com", "secret1", true, s, e));
        Object[] sameLogin = start((s, e) -> repo.attemptCredentialLogin("parent@example.com", "secret1", true, s, e));
        Object[] children = start((s, e) -> repo.reloadChildren(s, e));
        Object[] sameChildren = start((s, e) -> repo.reloadChildren(s, e));
        // assertSame demands the very same result object, which holds only if the second call was
        // joined to the first instead of being sent again.
        assertSame(await(login), await(sameLogin));
        assertSame(await(children), await(sameChildren));
        // There are 2 logins, one from signIn and one for the shared pair, and 1 children request
        // for its pair.
        assertEquals(2, server.requests("POST login"));
        assertEquals(1, server.requests("GET children"));
        ok((s, e) -> repo.attemptCredentialLogin("parent@example.com", "secret1", true, s, e));
        ok((s, e) -> repo.reloadChildren(s, e));
        // Once the first calls have completed, the same calls go out again (3 logins, 2 children
        // requests), so sharing lasts only while a request is pending.
        assertEquals(3, server.requests("POST login"));
        assertEquals(2, server.requests("GET children"));
    }

    @Test
    public void threadsAfterAnExpiredSessionRefreshIt() {
        server.expireSessions();
        assertEquals(2, ((List<?>) ok((s, e) -> repo.fetchThreads(s, e))).size());
    }

    @Test
    public void aForcedReloadInsideTheCachedAlbumAsksForNoMore() {
        // The first fetch caches album 1 over a wide range. The forced fetch that follows lies
        // inside that range and must still give exactly 2 items.
        ok((s, e) -> repo.fetchPictures(false, "1", 0, 10000, s, e));
        assertEquals(2, ((GalleryData) ok((s, e) -> repo.fetchPictures(true, "1", 0, 2, s, e))).getItems().size());
    }

    @Test
    public void noNewerMessagesForAThreadWithNoneLoaded() {
        // The thread at index 1 is used, and its latest message id is the starting id, so no newer
        // messages exist and maxFromId must stay equal to that id.
        ChatThread ben = (ChatThread) ((List<?>) ok((s, e) -> repo.fetchThreads(s, e))).get(1);
        int last = ben.getLatestMessage().getMessageId();
        assertEquals(last, ((ChatThread) ok((s, e) -> repo.fetchMessages(ben, last, true, s, e))).maxFromId);
    }
}
