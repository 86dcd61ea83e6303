/*
 * Sends a Volley request of any method with a JSON string body, declared as application/json in
 * UTF-8, and turns the answer into a T: the bytes are read with the header charset and parsed by
 * Gson against the given Type. A charset or JSON syntax failure becomes a ParseError for the error
 * listener, and a success goes to the listener with its cache entry.
 */
package com.zenbetra.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * Sends a JSON body and reads the JSON answer into an object of the given type with Gson.
 */
public class GsonBodyRequest<T> extends Request<T> {
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    private final Gson gson = new Gson();
    private final String requestBody;
    /**
     * A Type rather than a Class lets generic targets, such as a list of some model, be parsed.
     */
    private final Type type;
    private final Response.Listener<T> listener;

    public GsonBodyRequest(int method, String url, String requestBody, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.requestBody = requestBody;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        // A null body sends no body bytes, though the content type still says JSON.
        if (requestBody == null) {
            return null;
        }
        try {
            return requestBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return requestBody.getBytes();
        }
    }

    /**
     * The response bytes read as UTF-8 text.
     */
    protected String decodeBody(byte[] data) throws UnsupportedEncodingException {
        return new String(data, "UTF-8");
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Gson gives null for an empty answer, so the listener may receive null.
            T result = gson.fromJson(json, type);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // With a null listener the parsed result is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
