package com.veltetro.flashchat.app.party;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.flashchat.R;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.party.data.PartyDataManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

import backend.Store;

/** Test support: a logged-in user on the main screen, sitting in the own party as the app leaves it after start. */
final class PartyRoom {
    final AppLink link;
    final Store.User me;
    MainActivity main;
    private ActivityController<MainActivity> controller;

    PartyRoom(String phone) throws Exception {
        AppLink.addCameras();
        AppLink.armClicks();
        // One application per process: the party lists' singleton listens on this test's event bus.
        Field single = PartyDataManager.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
        PartyDataManager.getInstance();
        link = new AppLink();
        me = link.logIn(phone);
        me.status = FCUser.STATUS_NORMAL;
        FCUserInfo info = FCApplication.getUserInfo();
        info.getUser().setStatus(FCUser.STATUS_NORMAL);
        FCApplication.setUserInfo(info);
        FCApplication.initSipUserAgent();
        link.connect();
        // The auth answer gives the party state, and the own party is readied.
        Field state = FCApplication.class.getDeclaredField("pendingPartyState");
        state.setAccessible(true);
        AppLink.await(() -> state.getInt(FCApplication.getInstance()) != -1);
    }

    /**
     * Opens the main screen: the own party, readied when the link was authenticated, is called.
     * Waits until its call has entered its channel.
     */
    PartyRoom open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        AppLink.await(() -> FCApplication.getInstance().isInPartyRoom());
        return this;
    }

    PartyFragement fragment() {
        return (PartyFragement) main.getSupportFragmentManager().findFragmentById(R.id.party_fragemengt_lay);
    }

    PartyGridItemsView seats() {
        return (PartyGridItemsView) main.findViewById(R.id.party_grid_items_view);
    }

    void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing this text in the dialog. */
    static void clickText(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    Store.Party party() {
        return link.server.getStore().parties.get(FCApplication.getInstance().getCurrentPartyId());
    }

    /** Another user of the server, moved into the own party by the server. */
    Store.User guest(String phone) throws Exception {
        Store.User u = link.server.getStore().createUser(phone);
        link.server.getParties().join(u.uid, party().id, party().key);
        AppLink.await(() -> FCApplication.getInstance().getCurrentParty().memberList.size() == party().members.size());
        return u;
    }

    void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        FCApplication.getInstance().setCurrentParty(null);
        FCApplication.getInstance().setInPartyRoom(false);
        FCApplication.destroySipUserAgent();
        link.stop();
    }
}
