/*
 * Covers three separate screens. The start screen's button opens login and finishes the start
 * screen. A dialling code is picked by searching the country list and then used for the SMS
 * request. Logout from the settings is checked on the app side (logged out, two screens started,
 * link down) and on the server side (session removed). The country result is handed back to the
 * login screen by hand with receiveResult, because each activity here is built on its own by
 * Robolectric.
 */
package com.veltetro.flashchat.app.flow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.SplashActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.frame.login.CountryCodeActivity;
import com.veltetro.flashchat.app.frame.login.LoginActivity;
import com.veltetro.flashchat.app.frame.login.StartActivity;
import com.veltetro.flashchat.app.profile.AppSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static com.veltetro.flashchat.app.flow.Flow.*;
import static com.veltetro.flashchat.app.flow.LoginFlowTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S3 start screen, S5 dialling code picked with search, S10 logout from the settings. */
@RunWith(RobolectricTestRunner.class)
public class ScreensFlowTest extends Flow {
    @Test
    public void startButtonOpensLogin() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(start, R.id.start_btn);
        open(next(), LoginActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void searchedDiallingCodeIsUsedForTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.country_name);
        Intent pick = next();
        CountryCodeActivity codes = open(pick, CountryCodeActivity.class);
        // Gives the search field focus, as a user's tap would, before the text is typed and the
        // IME search action is sent.
        shadowOf(codes).setCurrentFocus(codes.findViewById(R.id.edit_search));
        type(codes, R.id.edit_search, "japan");
        ((TextView) codes.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = codes.findViewById(R.id.recycler_view);
        // Layout is needed before the RecyclerView has rows that findText can reach.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Climbs from the matching text to the list's direct child so the row itself is clicked.
        android.view.View row = findText(list, "日本");
        while (row.getParent() != list) row = (android.view.View) row.getParent();
        row.performClick();
        assertTrue(codes.isFinishing());

        // Delivers the picker's result code and data to login as the answer to the pick intent
        // that opened it.
        shadowOf(login).receiveResult(pick, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        assertEquals("+81", ((TextView) login.findViewById(R.id.country_code)).getText().toString());
        type(login, R.id.phone, "9012345678");
        click(login, R.id.identify);
        // The server keys the code by the full number, "+81" plus "9012345678"; a code under that
        // key proves the picked dialling code was sent.
        waitUntil(() -> link.server.getSmsCode("+819012345678") != null);
    }

    @Test
    public void logoutEndsTheSessionAndRestartsFromTheSplash() throws Exception {
        Store.User account = logIn("+8613800005555", FCUser.STATUS_NORMAL);
        // The token is read before logout so the server's session table can be checked for it
        // afterward.
        String token = FCApplication.getToken();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        click(settings, R.id.logout_item);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The logout click opens a confirmation dialog; its button is found by the app's ok
        // string.
        findText(sheet.getWindow().getDecorView(), settings.getString(R.string.ok)).performClick();

        waitUntil(() -> !FCApplication.isUserLoggedIn());
        // The main screen must be started first and then the splash, in that order.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        // The server drops the session asynchronously, so its table is polled under the store's
        // lock.
        waitUntil(() -> { synchronized (store) { return !store.sessions.containsKey(token); } });
        assertFalse(FCApplication.getRpcManager().isConnected());
    }
}
