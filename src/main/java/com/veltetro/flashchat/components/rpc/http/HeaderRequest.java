/*
 * A body-carrying Volley request that replaces its HTTP headers with the shared set from
 * ApiEndpoints.getHeaders, fetched again each time Volley asks for headers.
 */
package com.veltetro.flashchat.components.rpc.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.veltetro.flashchat.ApiEndpoints;
import com.zenbetra.base.http.request.BodyRequest;

import java.util.Map;

public class HeaderRequest extends BodyRequest {
    public HeaderRequest(String url, String requestBody, Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, requestBody, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        return ApiEndpoints.getHeaders();

    }
}
