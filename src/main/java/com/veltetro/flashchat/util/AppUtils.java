/*
 * Static helpers shared by the UI: toasts, app version and User-Agent lookup, device id,
 * loading-dialog guards, RPC reply checks, JSON array parsing and installed-package checks. The
 * toast overloads all end in showToast(String, int), which always uses the application context,
 * while the RPC helpers toast on the context passed in. Both RPC helpers treat result 1 as a
 * delivered reply, unpack a common response from it and take code 0 as success. userAgent is the
 * only mutable state and works as a cache that is filled lazily.
 */
package com.veltetro.flashchat.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.dialog.LoadingDialogHelper;
import com.zenbetra.base.app.ChasingApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.List;

public class AppUtils {
    private static String className = AppUtils.class.getSimpleName();

    /**
     * Stays empty until getUserAgent first runs.
     */
    private static String userAgent = "";

    public static void showToast(String msg, int duration) {
        Toast.makeText(ChasingApplication.getAppContext(), msg, duration).show();
    }

    public static void showToast(int resId, int duration) {
        showToast(ChasingApplication.getAppContext().getString(resId), duration);
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(ChasingApplication.getAppContext().getString(resId));
    }

    public static void showFailure(String msg) {
        // A non-empty message is inserted into the operate_failure_with_msg format string. A null
        // or empty message falls back to the plain failure text, shown as a short toast.
        if (!TextUtils.isEmpty(msg)) {
            msg = String.format(ChasingApplication.getAppContext().getString(R.string.operate_failure_with_msg), msg);
        } else {
            msg = ChasingApplication.getAppContext().getString(R.string.operate_failure);
        }
        showToast(msg);
    }

    //获取当前版本
    public static String getVersionName() {
        // Stays "" if the package lookup throws, so callers get an empty string rather than an
        // exception.
        String versionName = "";
        PackageManager manager = FCApplication.getAppContext().getPackageManager();
        // 获取packageInfo
        PackageInfo packInfo;
        try {
            packInfo = manager.getPackageInfo(FCApplication.getAppContext().getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Cached after the first call. Even with an empty version name the result is "veltetro/", which
     * is non-empty, so the lookup runs only once.
     */
    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "veltetro/" + getVersionName();
        }
        return userAgent;
    }

    public static String getDeviceId(Context context) {
        return DeviceIdUtils.getDeviceId(context);
    }

    /**
     * loading dialog展示与隐藏
     */
    public static void showDialog(LoadingDialogHelper dialog) {
        // Both dialog helpers do nothing on a null dialog and act only when the state differs, so
        // repeated calls are harmless.
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(LoadingDialogHelper dialog) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //校验rpc返回值与解析共用框
    public static void showRpcResult(AuvMessage.Message msg, int result, Context context) {
        // When the common response is unpacked, this shows the server message, or the success or
        // failure text for code 0 or non-zero. A result other than 1 shows the failure text. An
        // exception while unpacking is only logged, so in that case no toast appears.
        try {
            if (result == 1) {
                AuvCommon.CommonRsp resMsg = ProtoConverter.unpackCommonRsp(msg);
                if (resMsg.getCode() == 0) {
                    Toast.makeText(context, resMsg.getMsg() != null ? resMsg.getMsg() : context.getString(R.string.operate_sucess), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, resMsg.getMsg() != null ? resMsg.getMsg() : context.getString(R.string.operate_failure), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.operate_failure), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when a reply can no longer be shown in this context: it is null, or an activity that is
     * finishing or destroyed.
     */
    public static boolean isInvalidContext(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /**
     * Returns true only for result 1 with code 0, and then shows nothing. Every other outcome,
     * including an exception while unpacking, shows a failure toast and returns false.
     */
    public static boolean checkRpcResult(AuvMessage.Message msg, int result, Context context) {
        try {
            if (result == 1) {
                AuvCommon.CommonRsp resMsg = ProtoConverter.unpackCommonRsp(msg);
                if (resMsg.getCode() == 0) {
                    return true;
                } else {
                    Toast.makeText(context, resMsg.getMsg() != null ? resMsg.getMsg() : context.getString(R.string.operate_failure), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.operate_failure), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.operate_failure), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 解析json数组返回
     */
    public static <T> List<T> parseJsonArray(String json, Class<T[]> clazz) {
        // Null is returned for malformed JSON or a null parse result. Otherwise the result is a
        // fixed-size list backed by the parsed array, so add and remove throw
        // UnsupportedOperationException.
        List<T> list = null;
        try {
            Gson gson = new Gson();
            T[] arr = gson.fromJson(json, clazz);
            if (arr != null) {
                list = Arrays.asList(arr);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean isAppInstalled(Context context, String packName){
        // An empty or null name returns false without a lookup. Any Throwable from the lookup
        // counts as not installed.
        if (!TextUtils.isEmpty(packName)) {
            try {
                context.getPackageManager().getApplicationInfo(packName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (Throwable e) {
            }
        }
        return false;
    }

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }
}
