/*
 * Reports a login to a BI server. loginBI posts the appsflyer id, the app's package name, the
 * current epoch time in milliseconds and a random 16-character nonce to the base URL plus the
 * login path. It only logs the result; nothing is retried or returned.
 */
package com.pririzo.applovin;

import android.util.Log;

import com.pririzo.AppActivity;
import com.pririzo.util.OKHTTPTool;
import com.pririzo.util.OKHttpDataResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class MaxBI {
    private static String TAG = "YH-MaxBI";

    private static String baseUrl = "https://bi.example";

    public static void loginBI(String appsflyerId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appsflyer_id", appsflyerId);
        params.put("bundle_id", AppActivity.appActivity().getPackageName());
        // Milliseconds since the epoch, written as a decimal string.
        params.put("timestamp", String.format("%s", new Date().getTime()));
        params.put("nonce", getRandomString(16));

        OKHTTPTool.postwww(getLoginUrl(), params, true, new OKHttpDataResponse() {
            @Override
            public void onError(Exception e) {
                Log.d(TAG, "login onError: " + e.getMessage());
            }

            @Override
            public void onSuccess(Object jsonBean) {
                Log.d(TAG, "login onSuccess: " + jsonBean.toString());
            }
        });
    }

    private static String getLoginUrl() {
        return String.format("%s%s", baseUrl, "/api/login");
    }

    /**
     * Each character is picked at random from 62 letters and digits. A length of 0 or less returns
     * an empty string, since the loop does not run.
     */
    public static String getRandomString(int length){
        String str="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            int number=random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
}
