package com.veltetro.flashchat.app.party;

import android.hardware.Camera;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.base.model.FCUserInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

import backend.Store;

/** Test support: a logged-in user on the main screen, sitting in the own party as the app leaves it after start. */
final class PartyRoom {
    final AppLink link;
    final Store.User me;
    MainActivity main;

    PartyRoom(String phone) throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, front);
        link = new AppLink();
        me = link.logIn(phone);
        me.status = FCUser.STATUS_NORMAL;
        FCUserInfo info = FCApplication.getUserInfo();
        info.getUser().setStatus(FCUser.STATUS_NORMAL);
        FCApplication.setUserInfo(info);
        FCApplication.initSipUserAgent();
        link.connect();
        // The auth answer gives the party state; the main screen's wake-up then readies the party.
        Field state = FCApplication.class.getDeclaredField("pendingPartyState");
        state.setAccessible(true);
        AppLink.await(() -> state.getInt(FCApplication.getInstance()) != -1);
    }

    /**
     * Opens the main screen, leaves the app and comes back: the wake-up readies the own party
     * (at the first start the link is not yet authenticated). Waits until its call has entered
     * its channel.
     */
    PartyRoom open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        controller.pause().stop();
        controller.start().resume();
        AppLink.await(() -> FCApplication.getInstance().isInPartyRoom());
        return this;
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
        FCApplication.getInstance().setCurrentParty(null);
        FCApplication.getInstance().setInPartyRoom(false);
        FCApplication.destroySipUserAgent();
        link.stop();
    }
}
