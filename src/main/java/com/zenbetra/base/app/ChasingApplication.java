package com.zenbetra.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base application: keeps the running instance, counts started activities to tell foreground
 * from background, and offers a background executor.
 */
public abstract class ChasingApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static ChasingApplication app;

    protected final ExecutorService executor = Executors.newCachedThreadPool();

    private int startedActivities = 0;

    public static ChasingApplication getApp() {
        return app;
    }

    public static Context getAppContext() {
        return app.getApplicationContext();
    }

    @Override public void onCreate() {
        super.onCreate();
        app = this;
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    /**
     * The first activity of the app was started.
     */
    public abstract void onAppWakeUp();

    /**
     * The last started activity of the app was stopped.
     */
    public abstract void onAppInBackground();

    @Override public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            onAppWakeUp();
        }
    }

    @Override public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            onAppInBackground();
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override public void onActivityResumed(Activity activity) {
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override public void onActivityDestroyed(Activity activity) {
    }
}
