/*
 * A Volley POST request carrying a prebuilt JSON body. The Gson-based superclass parses its reply
 * into the given type, after this class first checks the body for a session-expired code.
 */
package com.veltetro.flashchat.components.rpc.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.events.AccountChangeEvent;
import com.veltetro.flashchat.components.rpc.http.model.HDData;
import com.zenbetra.base.http.request.GsonBodyRequest;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 封装基于POST的请求，发送的请求会根据所给的所有项目参数做签名验证和用户身份验证。
 */
public class ApiRequest<T> extends GsonBodyRequest<T> {
    public ApiRequest(String url, String params, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, params, type, listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        // Runs before parsing, so the expiry event is posted even though the same reply still goes
        // on to normal parsing and delivery.
        checkOverdueSession(networkResponse); // 检测是否session过期
        return super.parseNetworkResponse(networkResponse);
    }

    private void checkOverdueSession(NetworkResponse networkResponse) {
        try {
            Gson gson = new Gson();
            HDData baseResp = gson.fromJson(decodeBody(networkResponse.data), HDData.class);
            // Code 20 marks an expired session and posts an AccountChangeEvent on the event bus;
            // any parse failure is swallowed so normal parsing still runs.
            if (baseResp.getCode() == HDData.OVERDUE_SESSION) {
                FCApplication.getEventBus().post(new AccountChangeEvent()); // Session 已过期
            }
        } catch (Exception e) {
            // 解析失败时忽略
        }
    }

    @Override
    public Priority getPriority() {
        // HIGH makes Volley's queue dispatch these requests ahead of lower-priority ones.
        return Priority.HIGH;
    }

}
