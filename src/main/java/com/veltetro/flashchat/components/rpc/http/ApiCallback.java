/*
 * Wraps one signed JSON POST call. Each constructor builds an ApiRequest through send and adds it
 * to the application's request queue right away, so creating an instance fires the call. The
 * instance is both the success and the error listener of its own request. A reply whose code is
 * the success code goes to onSuccess, any other code goes to onServerError, and a transport
 * failure goes to onNetworkError. The optional loading dialog is shown before sending and
 * dismissed before any of these callbacks runs, and cancelling the dialog cancels the request.
 */
package com.veltetro.flashchat.components.rpc.http;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.rpc.http.model.HDData;
import com.veltetro.flashchat.ui.dialog.LoadingDialogHelper;
import com.veltetro.flashchat.util.AppUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * API回调
 */
public abstract class ApiCallback<T> implements Response.ErrorListener, Response.Listener<T> {
    /**
     * 请求进度
     */
    private LoadingDialogHelper progressDialog = null;

    /**
     * Assigned in send and read by the dialog's cancel listener, which can only fire after send
     * has assigned it.
     */
    private ApiRequest<T> request = null;

    /**
     * Must hold its final value before send runs, because send passes it to
     * CommonParameters.buildParams; when true, the session is left out and the signature uses the
     * fixed built-in secret instead of the stored one.
     */
    private boolean skipSession = false;

    /**
     * 构造一个请求，并显示加载中标题。
     *
     * @param type       返回数据类型
     */
    public ApiCallback(Type type, Activity context, String url, String dialogMsg, Map<String, Object> params) {
        // The dialog is created only when dialogMsg is non-empty; the timeout for every
        // constructor is 30000 ms.
        send(type, context, url, dialogMsg, params, 30000);
        FCApplication.getRequestQueue().add(request);
    }

    public ApiCallback(Type type, String url, Map<String, Object> params) {
        // Passes no Activity and no message, so no loading dialog is created.
        send(type, null, url, null, params, 30000);
        FCApplication.getRequestQueue().add(request);
    }

    public ApiCallback(Type type, String url, Map<String, Object> params, boolean skipSession) {
        // Set before send, because send reads this field while building the signed parameters.
        this.skipSession = skipSession;
        send(type, null, url, null, params, 30000);
        FCApplication.getRequestQueue().add(request);
    }

    private void send(Type type, Activity context, final String url, String dialogMsg, Map<String, Object> params, int requestTimeout) {
        if (!TextUtils.isEmpty(dialogMsg)) {
            progressDialog = new LoadingDialogHelper(context, dialogMsg);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (request != null) {
                        request.cancel();
                    }
                }
            });
            showDialog();
        }

        final Map<String, Object> reqParams = CommonParameters.buildParams(params, skipSession);
        String requestBody = new Gson().toJson(reqParams);
        request = new ApiRequest<T>(url, requestBody, type, this, this);
        // Zero retries with a 1.0 backoff multiplier means one attempt with a single 30000 ms
        // timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(requestTimeout, 0, 1.0f));
    }


    /*
     * 以下为接口回调方法，用作重载
	 */

    /**
     * 服务器返回错误回调
     */
    public void onServerError(T error) {
        ;
    }

    /**
     * 网络错误回调
     */
    public void onNetworkError(VolleyError error) {
        // Default reaction when a subclass does not override it: a toast with the network error
        // text.
        AppUtils.showToast(R.string.app_net_error);
    }

    @Override
    public void onResponse(T response) {
        dismissDialog();
        // T must be HDData or a subclass, or this cast throws; only code 0 counts as success.
        if (((HDData) response).getCode() == HDData.ERROR_SUCCESS) {
            onSuccess(response);
        } else {
            onServerError(response);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        dismissDialog();
        onNetworkError(error);
    }

    /**
     * 调用成功
     */
    public abstract void onSuccess(T respData);


    /**
     * 流程相关方法
     */

    /**
     * 显示加载中提示
     */
    public void showDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 关闭加载中提示
     */
    protected void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
