/*
 * Drives the whole app from a plain main method. A backend is started on a free loopback port, its
 * URL is put in a system property, and the JUnit test below runs under Robolectric, which builds
 * the launcher screen and then follows each activity that screen starts. The exit code is 0 only
 * when the run succeeded, so a script can tell a crash from a finished start.
 */
package com.veltetro.flashchat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app in its host, Robolectric, as a user would, against the server
 * stand-in (stubs/backend) on loopback. The application from the manifest starts, the launcher
 * activity is launched, time passes, and each activity it starts is launched in turn. Then the texts on the last screen are printed and a picture of it
 * is saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) throws Exception {
        // Set before the run so the Robolectric runner sees it when it loads.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Port 0 lets the system choose a free port, and getBaseUrl carries the chosen one. The
        // property must be set before the application under test reads it.
        BackendServer server = BackendServer.start(0);
        System.setProperty("flashchat.api.base", server.getBaseUrl());
        Result result = JUnitCore.runClasses(AppStart.class);
        server.stop();
        // Each failure's stack trace is printed, because the runner reports nothing by itself
        // here.
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println("start stopped: " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        AppLink.addCameras();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        // The first launcher activity found is used; if the manifest declares none, get(0) throws
        // and the run fails.
        intent.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        Activity screen = null;
        // At most 10 screens are followed, which stops two activities that keep starting each
        // other. The loop also ends as soon as a screen starts no other activity.
        for (int i = 0; i < 10 && intent != null; i++) {
            System.out.println("screen: " + intent.getComponent().getClassName());
            screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Moving the main looper clock on by 5 seconds runs posted and delayed work, such as a
            // timed hop away from a splash screen, before the next started activity is looked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = shadowOf(screen).getNextStartedActivity();
        }
        View root = screen.getWindow().getDecorView().getRootView();
        printTexts(root);
        // createBitmap rejects a size of zero, so a root that was never laid out gets a 1 by 1
        // picture.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so no text under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
