/*
 * Each test starts a StubServer with port argument 0 and builds a Retrofit RemoteApi client on it
 * whose OkHttp interceptor copies the current token field into the Authorization header. The test
 * then walks the server's login rules in order: a wrong password and an unregistered phone are
 * refused, and a call with no token is expired. A good login yields a working token and tenant
 * 100, and a second login for the same phone turns the first token into a kicked one.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.entity.params.LoginTask;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The stand-in's login rules: the stored digest decides, and later calls need a live token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StubServerLoginTest {

    private StubServer server;
    private RemoteApi api;
    /**
     * Read by the interceptor on every request, so the test changes identity just by reassigning
     * it; while it is null no Authorization header is sent.
     */
    private String token;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (token != null) {
                request.header("Authorization", token);
            }
            return chain.proceed(request.build());
        }).build();
        // The base URL is the server's URL followed by StubServer.API_PREFIX, so RemoteApi's paths
        // resolve under that prefix.
        api = new Retrofit.Builder().baseUrl(server.url() + StubServer.API_PREFIX).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(RemoteApi.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UcccResponse<ProfileInfo> login(String phone, String password) throws Exception {
        // The login value is "phone:digest" encoded with Java's MIME Base64 encoder plus a
        // trailing newline, where digest is Passwords.digest of the plain password; the server
        // compares that digest, not the plain text.
        String value = Base64.getMimeEncoder().encodeToString(
                (phone + ":" + Passwords.digest(password)).getBytes(StandardCharsets.UTF_8)) + "\n";
        return api.login(new LoginTask(value, "client")).execute().body();
    }

    private int profileCode() throws Exception {
        // Only the response code is returned; if Retrofit gives no body, for instance on a non-2xx
        // status, this throws a NullPointerException instead of failing an assertion.
        return api.getUserProfile("300", new HashMap<>()).execute().body().getCode();
    }

    @Test
    public void loginChecksPasswordAndLaterCallsNeedTheToken() throws Exception {
        assertEquals(StubServer.WRONG_PASSWORD, login("13800000001", "wrong").getCode());
        assertEquals(StubServer.NOT_REGISTERED, login("13900000009", "admin123").getCode());
        // No login has succeeded yet, so token is still null, no header goes out, and the server
        // answers TOKEN_EXPIRED.
        assertEquals(StubServer.TOKEN_EXPIRED, profileCode());

        UcccResponse<ProfileInfo> ok = login("13800000001", "admin123");
        assertEquals(0, ok.getCode());
        token = ok.getObject().getInfo().getToken();
        assertNotNull(token);
        assertEquals("100", ok.getObject().getInfo().getTenantId());
        assertEquals(0, profileCode());

        // A second login for the same phone issues a new token that works; the first token is then
        // refused as KICKED. A token the server never issued, such as "unknown", gives
        // TOKEN_EXPIRED instead.
        String first = token;
        token = login("13800000001", "admin123").getObject().getInfo().getToken();
        assertEquals(0, profileCode());
        token = first;
        assertEquals(StubServer.KICKED, profileCode());
        token = "unknown";
        assertEquals(StubServer.TOKEN_EXPIRED, profileCode());
    }
}
