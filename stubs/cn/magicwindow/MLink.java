package cn.magicwindow;

import android.content.Context;
import android.net.Uri;

import cn.magicwindow.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for MagicWindow's mLink router. A link names its mLink key in its host or path, e.g.
 * veltetro://PartyShare?pid=12&code=K1 or veltetro://mlink/PartyShare?pid=12; router() hands the
 * query parameters to the callback registered for that key, or to the default one. A link routed
 * before the SDK is initialised is kept, and deferredRouter() delivers it once it is.
 */
public class MLink {

    private static MLink instance;

    private final Context context;
    private final Map<String, MLinkCallback> callbacks = new HashMap<>();
    private MLinkCallback defaultCallback;
    private Uri deferredLink;

    private MLink(Context context) {
        this.context = context.getApplicationContext();
    }

    static synchronized MLink getInstance(Context context) {
        if (instance == null) {
            instance = new MLink(context);
        }
        return instance;
    }

    public synchronized void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    public synchronized void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void router(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        MLinkCallback callback;
        synchronized (this) {
            if (!MagicWindowSDK.isInitialized()) {
                deferredLink = uri;
                return;
            }
            callback = findCallback(uri);
        }
        if (callback != null) {
            callback.execute(queryParams(uri), uri, context);
        }
    }

    public void deferredRouter() {
        Uri uri;
        synchronized (this) {
            if (deferredLink == null || !MagicWindowSDK.isInitialized()) {
                return;
            }
            uri = deferredLink;
            deferredLink = null;
        }
        router(context, uri);
    }

    /**
     * Checks for a link handed over by the app store on first install; none comes here.
     */
    public void checkYYB() {
    }

    private MLinkCallback findCallback(Uri uri) {
        String host = uri.getHost();
        if (host != null && callbacks.containsKey(host)) {
            return callbacks.get(host);
        }
        for (String segment : uri.getPathSegments()) {
            if (callbacks.containsKey(segment)) {
                return callbacks.get(segment);
            }
        }
        return defaultCallback;
    }

    private static Map<String, String> queryParams(Uri uri) {
        Map<String, String> params = new LinkedHashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }
}
