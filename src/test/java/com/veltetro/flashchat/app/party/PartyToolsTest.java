/*
 * Exercises two tools of an opened party room: calling buddies in, and picking a sticker. The
 * call-buddy test checks that the started intent targets CallBuddiesActivity with the current
 * party's id, and that the activity survives setup. The sticker test seeds two groups, and two
 * stickers in the first group, into the server store through the sticker helper. It then opens the
 * sticker tab and waits for the tile lists to fill. Finally it writes a file where HDResource
 * expects a downloaded sticker and reads private fields by reflection to check which path the
 * streamer controller received.
 */
package com.veltetro.flashchat.app.party;

import android.content.Intent;
import android.view.ViewGroup;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.video.effect.StreamerController;
import com.veltetro.flashchat.components.rpc.http.model.HDResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import backend.ResourceListEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Y7, V2: the party room's tools: calling buddies in, and the sticker tab. */
@RunWith(RobolectricTestRunner.class)
public class PartyToolsTest {
    private PartyRoom room;

    @Before
    public void setUp() throws Exception {
        // Unlike a bare PartyRoom, this one is opened, so room.main and room.fragment() are
        // available to the tests.
        room = new PartyRoom("+8613800000301").open();
    }

    @After
    public void tearDown() {
        room.close();
    }

    @Test
    public void callBuddiesOpensForTheCurrentParty() {
        room.click(R.id.party_tool_call_buddy);
        // Takes the intent that the tool click started.
        Intent call = shadowOf(room.main).getNextStartedActivity();
        assertEquals(CallBuddiesActivity.class.getName(), call.getComponent().getClassName());
        // The -1 default makes a missing extra fail the comparison rather than pass.
        assertEquals(room.party().id, call.getLongExtra("mCurrPartyId", -1));
        CallBuddiesActivity activity = Robolectric.buildActivity(CallBuddiesActivity.class, call).setup().get();
        // The activity must not finish itself during setup, so the intent carries everything it
        // needs.
        assertTrue(!activity.isFinishing());
    }

    /**
     * Adds a sticker row to the server store; group rows use groupId 0, and item rows point at a
     * group's id. The resource URL is built from the name, so "cats" becomes
     * "/res/sticker/cats.zip". The returned object is used for its id, as in cats.id.
     */
    private ResourceListEndpoints.Sticker sticker(boolean group, int groupId, String name) {
        ResourceListEndpoints.Sticker s = new ResourceListEndpoints.Sticker();
        s.group = group;
        s.groupId = groupId;
        s.name = name;
        s.resourceUrl = "/res/sticker/" + name + ".zip";
        return ResourceListEndpoints.add(room.link.server.getStore(), s);
    }

    @Test
    public void stickerTabShowsTheServersStickersAndATapPutsOneOn() throws Exception {
        ResourceListEndpoints.Sticker cats = sticker(true, 0, "cats");
        sticker(true, 0, "hats");
        ResourceListEndpoints.Sticker tabby = sticker(false, cats.id, "tabby");
        sticker(false, cats.id, "calico");
        room.click(R.id.party_tool_magic);
        room.click(R.id.party_tiezhi_tab);
        // Each list view wraps a single container, and its children are the tiles counted below.
        ViewGroup groups = (ViewGroup) ((ViewGroup) room.main.findViewById(R.id.tiezhi_group)).getChildAt(0);
        ViewGroup items = (ViewGroup) ((ViewGroup) room.main.findViewById(R.id.tiezhi_item)).getChildAt(0);
        // None and recent lead the server's two groups.
        AppLink.await(() -> groups.getChildCount() == 4);
        // Index 2 is the first server group, cats, because none and recent take indices 0 and 1.
        groups.getChildAt(2).performClick();
        // Not downloaded: a download-all tile leads the group's two stickers.
        AppLink.await(() -> items.getChildCount() == 3);

        // Tabby's file is here, as a download leaves it.
        HDResource downloaded = new HDResource();
        // The same URL as tabby, so getTiezhiLocalPath yields the path the app will look for when
        // tabby is tapped.
        downloaded.setResource_url(tabby.resourceUrl);
        File zip = downloaded.getTiezhiLocalPath(room.main);
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), new byte[]{1});
        // Tile 1 is tabby, right after the download-all tile; because its file exists, the tap
        // applies the sticker rather than downloading it.
        items.getChildAt(1).performClick();
        // Both fields are private, so reflection reads the fragment's controller and then its
        // stickerPath.
        Field controller = PartyFragement.class.getDeclaredField("streamerController");
        controller.setAccessible(true);
        Field path = StreamerController.class.getDeclaredField("stickerPath");
        path.setAccessible(true);
        assertEquals(zip.getAbsolutePath(), path.get(controller.get(room.fragment())));
    }
}
