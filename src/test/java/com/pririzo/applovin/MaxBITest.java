/*
 * Starts the activity with a stored appsflyer_uid and checks the BI login and the AppLovin user
 * id. HTTPS goes through a proxy on a free local port, where a BIServer listens in one test and
 * nothing in the other. The login answer arrives off the main thread, so the helper polls the
 * logs.
 */
package com.pririzo.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pririzo.AppActivity;
import com.pririzo.Logs;
import com.pririzo.bi.BIServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MaxBITest {

    private final int port = freePort();

    private static int freePort() {
        // Port 0 picks a free port, closed at once for BIServer to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String startWithAppsflyerUid() throws InterruptedException {
        System.setProperty("https.proxyHost", "127.0.0.1");
        // The JVM's default proxy selector, which OkHttp uses, reads these, sending https requests
        // to the local port.
        System.setProperty("https.proxyPort", String.valueOf(port));
        RuntimeEnvironment.getApplication().getSharedPreferences(AppActivity.NATIVE_PREFS, AppActivity.MODE_PRIVATE)
                .edit().putString("appsflyer_uid", "af-42").commit();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Up to 100 polls of 100 ms, about 10 s; with no login line the helper returns an empty
        // string.
        for (int i = 0; i < 100 && Logs.find("YH-MaxBI", "login on").isEmpty(); i++) {
            Thread.sleep(100);
        }
        return String.join("\n", Logs.find("YH-MaxBI", "login on"));
    }

    @Test
    public void startLogsInToTheBIServer() throws Exception {
        BIServer server = new BIServer(port);
        try {
            assertEquals("login onSuccess: {\"appsflyer_id\":\"af-42\"}", startWithAppsflyerUid());
            HashMap<String, String> login = server.logins.poll();
            assertEquals(Set.of("appsflyer_id", "bundle_id", "timestamp", "nonce"), login.keySet());
            assertEquals("af-42", login.get("appsflyer_id"));
            assertEquals("com.pririzo", login.get("bundle_id"));
            assertEquals(List.of("setUserIdentifier: af-42"), Logs.find("AppLovinSdk", "setUserIdentifier"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void loginLogsAnErrorWhenNothingListens() throws Exception {
        // Nothing listens on the proxy port, so the call fails and takes the onError path.
        assertTrue(startWithAppsflyerUid().startsWith("login onError"));
    }
}
