/*
 * Receives OKHTTPTool.postwww results on OkHttp's worker thread: a JsonElement or String on
 * success.
 */
package com.pririzo.util;

public interface OKHttpDataResponse {

    void onError(Exception e);

    void onSuccess(Object jsonBean);
}
