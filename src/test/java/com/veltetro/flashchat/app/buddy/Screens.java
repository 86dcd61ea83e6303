package com.veltetro.flashchat.app.buddy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.proto.sync.AuvSync;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;

import javax.imageio.ImageIO;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the screens: server-side buddies, launching, finding views by text, reading QR codes shown and saved. */
public final class Screens {
    private Screens() {
    }

    /** Makes {@code name} a mutual buddy of {@code me} on the server and marks the change for sync. */
    public static Store.User befriend(Store store, long me, String phone, String name) {
        Store.User u = store.createUser(phone);
        u.uname = name;
        synchronized (store) {
            store.buddies.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(u.uid, row(me, u.uid));
            store.buddies.computeIfAbsent(u.uid, k -> new LinkedHashMap<>()).put(me, row(u.uid, me));
        }
        store.touch(me, AuvSync.SyncType.BUDDY, u.uid);
        return u;
    }

    private static Store.Buddy row(long owner, long other) {
        Store.Buddy b = new Store.Buddy();
        b.owner = owner;
        b.buddy = other;
        b.relation = Store.RELATION_BUDDY_ME | Store.RELATION_BUDDY_OP;
        return b;
    }

    /** The buddy as the app's local database holds it, or null. */
    public static BuddyModel local(long uid) {
        try {
            return FCDataBaseHelper.getInstance().getBuddyDao().queryForId(uid);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is exactly {@code text}, or null. */
    public static View findText(View view, CharSequence text) {
        if (view instanceof TextView && view.isShown() && text.toString().contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View findText(Activity activity, CharSequence text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The view with this id in the row of {@code root} that shows {@code text}. */
    public static View inRow(View root, CharSequence text, int id) {
        View v = findText(root, text);
        if (v == null) {
            throw new AssertionError("no row shows " + text);
        }
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Clicks the shown row or button with this text. */
    public static void click(View root, CharSequence text) {
        View v = findText(root, text);
        if (v == null) {
            throw new AssertionError("no view shows '" + text + "'");
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Whether the view draws dark pixels: a code or picture is on it. */
    public static boolean hasDarkPixels(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        for (int p : pixels) {
            if (Color.alpha(p) == 0xFF && Color.red(p) < 0x40 && Color.green(p) < 0x40 && Color.blue(p) < 0x40) {
                return true;
            }
        }
        return false;
    }

    /** What the QR code on the one card saved to the gallery says. */
    public static String savedCardCode() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "sampleapp");
        String[] saved = dir.list();
        assertEquals(1, saved.length);
        BufferedImage card = ImageIO.read(new File(dir, saved[0]));
        int w = card.getWidth();
        int h = card.getHeight();
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, card.getRGB(0, 0, w, h, null, 0, w))))).getText();
    }
}
