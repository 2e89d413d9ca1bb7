/*
 * Receives Firebase push-token refreshes and passes each token to Adjust only when the "firebase"
 * section of the app's JSON config turns pushAdjust on. The config is read on the first token and
 * kept in this service instance.
 */
package com.pririzo.firebase;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.pririzo.config.YHConfigJson;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    static final String TAG = "YH-FirebaseMessagingService";

    boolean isLoaded = false;
    YHFirebaseConfig firebaseConfig;

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        this.loadConfig();
        Log.d(TAG, "onNewToken: " + firebaseConfig.isPushAdjust());
        if (firebaseConfig.isPushAdjust()) {
           Log.d(TAG, "onNewToken: Adjust PushToken");
           Adjust.setPushToken(token, this);
        } else {
            Log.d(TAG, "onNewToken: not open");
        }
    }

    void loadConfig() {
        // Loads at most once per service instance; later tokens reuse the cached firebaseConfig.
        if (this.isLoaded) return;

        this.isLoaded = true;
        this.firebaseConfig = YHConfigJson.getInstance(this)
                .getBaseConfig("firebase", YHFirebaseConfig.class);
    }
}
