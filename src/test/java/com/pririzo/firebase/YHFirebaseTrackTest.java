/*
 * Checks the Firebase track and messaging services against logging stubs: each Track overload's
 * log line, a Test Crash button only with debug on, and push tokens sent to Adjust only when
 * pushAdjust allows.
 */
package com.pririzo.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pririzo.AppActivity;
import com.pririzo.Logs;
import com.pririzo.config.YHConfigJson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YHFirebaseTrackTest {

    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Creates the track service and joins it as AppActivity does. */
    private YHFirebaseTrack start(JsonElement config) {
        YHFirebaseTrack track = new YHFirebaseTrack();
        track.initServiceConfig("firebase", config);
        track.onCreate(activity, null, config);
        return track;
    }

    private ArrayList<View> crashButtons() {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Test Crash", View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    @Test
    public void tracksEachFormToAnalytics() {
        // Uses the shipped config's firebase entry, so this track sits beside the one AppActivity
        // already started.
        YHFirebaseTrack track = start(YHConfigJson.getInstance(activity).getServices().get("firebase").config);

        track.Track("level_start");
        track.Track("level_end", "3");
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        params.put("coins", "5");
        track.Track("shop", params);

        // Coins comes before level although level was put first, so the expected line follows the
        // track's output order, not the put order.
        assertEquals(List.of("logEvent: level_start", "logEvent: level_end param=3", "logEvent: shop coins=5 level=3"),
                Logs.find("FirebaseAnalytics", "logEvent"));
    }

    @Test
    public void crashButtonOnlyInDebug() {
        // No button before start, so the activity's own track, started from the shipped config,
        // adds none.
        assertTrue(crashButtons().isEmpty());

        start(JsonParser.parseString("{debug: true}"));

        assertEquals(1, crashButtons().size());
        // performClick runs the handler at once, so its RuntimeException reaches assertThrows.
        assertThrows(RuntimeException.class, crashButtons().get(0)::performClick);
    }

    @Test
    public void newTokenGoesToAdjustOnlyWithPushAdjust() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-1");
        // A fresh service, with the config it loads itself, passes the token on.
        assertEquals(List.of("setPushToken: token-1"), Logs.find("Adjust", "setPushToken"));

        MyFirebaseMessagingService off = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Injected through package-private fields: marked loaded, with pushAdjust false.
        off.isLoaded = true;
        off.firebaseConfig = new Gson().fromJson("{pushAdjust: false}", YHFirebaseConfig.class);
        off.onNewToken("token-2");
        // Still one line, so token-2 never reached Adjust.
        assertEquals(1, Logs.find("Adjust", "setPushToken").size());
    }
}
