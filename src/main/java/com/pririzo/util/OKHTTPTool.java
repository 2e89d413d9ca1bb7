package com.pririzo.util;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OKHTTPTool {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Posts params as a form, off the main thread. A 2xx answer goes to onSuccess, parsed as JSON
     * when json is true, else as text; a failed call or any other status goes to onError.
     */
    public static void postwww(String url, HashMap<String, String> params, boolean json, OKHttpDataResponse response) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                response.onError(e);
            }

            @Override
            public void onResponse(Call call, Response answer) {
                try (ResponseBody body = answer.body()) {
                    if (!answer.isSuccessful()) {
                        response.onError(new IOException("HTTP " + answer.code() + " from " + url));
                        return;
                    }
                    String text = body.string();
                    response.onSuccess(json ? JsonParser.parseString(text) : text);
                } catch (Exception e) {
                    response.onError(e);
                }
            }
        });
    }
}
