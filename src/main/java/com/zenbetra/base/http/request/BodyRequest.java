/*
 * Sends a Volley POST whose body is the string encoded as UTF-8, decodes the answer with the
 * charset named in its headers (UTF-8 when none is named), and hands that text to the listener on
 * delivery, together with a cache entry built from the response headers.
 */
package com.zenbetra.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A POST whose body is the given string, answered with the response body as a string.
 */
public class BodyRequest extends Request<String> {
    private final String requestBody;
    private final Response.Listener<String> listener;

    public BodyRequest(String url, String requestBody, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public byte[] getBody() {
        // A null body makes the POST go out with no body bytes.
        if (requestBody == null) {
            return null;
        }
        try {
            return requestBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return requestBody.getBytes();
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With a null listener the result is dropped without notice.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
