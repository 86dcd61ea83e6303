/*
 * Drives the life-circle selection screen as a logged-in user would. It logs in with a live link,
 * opens the screen directly and taps the working-user option. It then waits for the profession
 * list to load from the test server, taps the row whose text matches the given label and confirms.
 * Finally it checks four things: the next screen requested, that the selection screen finishes,
 * and that profession id 2 reaches both the app's user info and the server's stored identity.
 */
package com.veltetro.flashchat.app.flow;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.addressbook.CheckAddressBookActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.frame.login.LifeCircleSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import static com.veltetro.flashchat.app.flow.Flow.*;
import static com.veltetro.flashchat.app.flow.LoginFlowTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** S8: a working user picks a profession as the life circle (the screen is launched directly: nothing opens it). */
@RunWith(RobolectricTestRunner.class)
public class LifeCircleFlowTest extends Flow {
    @Test
    public void professionIsChosenAndSubmitted() throws Exception {
        Store.User account = logIn("+8613800010101", FCUser.STATUS_NORMAL);
        // logIn has already connected the link, so the screen can fetch its list from the server
        // as soon as it is set up.
        LifeCircleSelectActivity circle = Robolectric.buildActivity(LifeCircleSelectActivity.class).setup().get();
        click(circle, R.id.graduted_lay);
        RecyclerView list = circle.findViewById(R.id.poi_list);
        // The list is filled from a server answer that arrives on another thread, so it is polled
        // rather than read at once.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates its row views only during layout, so without this measure and
        // layout findText would search an empty list and return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // findText returns the inner TextView; the climb stops at the list's direct child, the row
        // itself, so the click lands on the row and not on its label.
        View row = findText(list, "金融");
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        click(circle, R.id.hangye_ok);

        assertEquals(CheckAddressBookActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(circle.isFinishing());
        assertEquals(2, FCApplication.getUserInfo().getUser().identity_attribute);
        // The store is also written by server threads, so it is read under its own lock.
        synchronized (store) {
            assertEquals(2L, store.screens.identities.get(account.uid).professionId);
        }
    }
}
