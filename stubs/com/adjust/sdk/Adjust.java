// Stand-in for the Adjust SDK: it logs the push token.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class Adjust {

    private static final String TAG = "Adjust";

    public static void setPushToken(String token, Context context) {
        Log.d(TAG, "setPushToken: " + token);
    }
}
