package com.veltetro.flashchat;

import android.hardware.Camera;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.zenbetra.base.app.ChasingApplication;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.shadows.ShadowCamera;

import backend.BackendServer;
import backend.Store;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the app in Robolectric against the server stand-in on loopback. */
public final class AppLink {
    public final BackendServer server;

    public AppLink() throws IOException {
        server = BackendServer.start(0);
        System.setProperty("flashchat.api.base", server.getBaseUrl());
    }

    /** A user the server knows, logged in on the app as account/login leaves it. */
    public Store.User logIn(String phone) {
        Store.User u = server.getStore().createUser(phone);
        Store.Session s = server.getStore().newSession(u.uid);
        FCUser user = new FCUser();
        user.setUid(u.uid);
        FCUserInfo info = new FCUserInfo();
        info.setUser(user);
        FCApplication.setUserInfo(info);
        FCApplication.setToken(s.token);
        AppPreferences.setSecretKey(s.secretKey);
        return u;
    }

    /** Connects the way the app does when it comes to the foreground. */
    public void connect() {
        FCApplication.getInstance().syncRpcState();
        await(() -> FCApplication.getRpcManager().isConnected());
    }

    public void stop() {
        endAppWork();
        server.stop();
        System.clearProperty("flashchat.api.base");
    }

    /**
     * Ends what the app has running for this test: its link, the background work it started (run
     * to its end, its answers delivered here) and its HTTP requests, dropped with their queue, so
     * that none answers into the next test's application.
     */
    public static void endAppWork() {
        FCApplication.getRpcManager().disconnect();
        try {
            Field field = ChasingApplication.class.getDeclaredField("executor");
            field.setAccessible(true);
            ExecutorService work = (ExecutorService) field.get(FCApplication.getInstance());
            work.shutdown();
            await(work::isTerminated);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        RequestQueue queue = FCApplication.getRequestQueue();
        queue.cancelAll(request -> true);
        queue.stop();
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper with its clock following real time, as on a device, until the condition holds; fails after 30 s. */
    public static void passTimeUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The host's part: the device's cameras, the back one mounted at 90°, the front one at 270°. */
    public static void addCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /**
     * A user's clicks are frames apart: ButterKnife's debouncer is static and re-arms on a post that
     * a screen of an earlier test may never have run.
     */
    public static void armClicks() {
        try {
            Field armed = DebouncingOnClickListener.class.getDeclaredField("enabled");
            armed.setAccessible(true);
            armed.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
