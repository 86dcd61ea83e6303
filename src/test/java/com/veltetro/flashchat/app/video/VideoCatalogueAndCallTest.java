/*
 * Robolectric tests that run the app's video code against the test server reached through the
 * inherited link. The catalogue test seeds sticker groups and stickers in the server store. It
 * drives StickerGroupManager and waits for the IntPairEvents it posts on the app bus. It then
 * deletes server rows, checks the local table follows, and binds the result through both adapters.
 * The call test wraps a VideoEngine around a frame-counting video source. It pushes frames into
 * FilterManager's sink pin before start, between start and stop, and after stop, and expects only
 * the middle frame to reach the source.
 */
package com.veltetro.flashchat.app.video;

import android.view.View;
import android.widget.FrameLayout;

import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.ServerTest;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.video.engine.VideoEngine;
import com.veltetro.flashchat.app.video.engine.filter.FilterManager;
import com.veltetro.flashchat.app.video.sticker.StickerGroupManager;
import com.veltetro.flashchat.app.video.sticker.adapter.StickerGroupAdapter;
import com.veltetro.flashchat.app.video.sticker.adapter.StickerItemAdapter;
import com.veltetro.flashchat.components.events.IntPairEvent;
import com.veltetro.flashchat.components.rpc.http.model.HDResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ResourceListEndpoints;
import backend.Store;
import io.agora.extvideo.AgoraVideoSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** V2 the sticker catalogue from resource/list, V4 the video call through VideoEngine and FilterManager. */
@RunWith(RobolectricTestRunner.class)
public class VideoCatalogueAndCallTest extends ServerTest {
    /** Receives the manager's IntPairEvents from the app's bus. */
    public static class Events {
        /**
         * Each event is stored as "x:y", so the awaits below can match "0:0" after a group refresh
         * and "1:<groupId>" after an item fetch by plain string comparison.
         */
        final List<String> seen = new ArrayList<>();

        public void onEvent(IntPairEvent event) {
            seen.add(event.x + ":" + event.y);
        }
    }

    /**
     * Groups are made with group true and groupId 0, and stickers point at their group's id. The
     * returned object is what ResourceListEndpoints.add hands back, and its id is the one the
     * assertions compare against.
     */
    private static ResourceListEndpoints.Sticker sticker(boolean group, int groupId, String name) {
        ResourceListEndpoints.Sticker s = new ResourceListEndpoints.Sticker();
        s.group = group;
        s.groupId = groupId;
        s.name = name;
        return ResourceListEndpoints.add(link.server.getStore(), s);
    }

    /** Groups and their stickers come from the server into the local table; a group gone there goes here. */
    @Test
    public void stickerCatalogueMirrorsTheServer() {
        link.logIn("+8613800000301");
        Store store = link.server.getStore();
        ResourceListEndpoints.Sticker cats = sticker(true, 0, "cats");
        ResourceListEndpoints.Sticker hats = sticker(true, 0, "hats");
        sticker(false, cats.id, "tabby");
        ResourceListEndpoints.Sticker calico = sticker(false, cats.id, "calico");
        Events events = new Events();
        FCApplication.getEventBus().register(events);
        try {
            StickerGroupManager manager = StickerGroupManager.getInstance(RuntimeEnvironment.getApplication());
            // The refresh is asynchronous: groups are read only after the "0:0" event shows the
            // table was written.
            manager.refreshGroupsFromCloud();
            AppLink.await(() -> events.seen.contains("0:0"));
            assertEquals(2, manager.getGroups().size());

            // Fetching items for one group is also asynchronous and signals completion with "1:"
            // plus that group's id.
            manager.fetchGroupItems(cats.id);
            AppLink.await(() -> events.seen.contains("1:" + cats.id));
            List<HDResource> items = manager.getResourcesByGroup(cats.id);
            assertEquals(2, items.size());

            // Marked recent here, then the server drops one sticker and one group.
            HDResource kept = items.get(1).getResource_id() == calico.id ? items.get(1) : items.get(0);
            kept.setRecent(true);
            // The recent flag is stored locally before the server deletion, so it can be checked
            // against what the next fetch leaves.
            assertTrue(manager.updateResource(kept));
            // The server maps are edited while holding the store's monitor, the same lock the
            // other tests take when they write the store directly.
            synchronized (store) {
                store.stickers.values().removeIf(s -> s.name.equals("tabby") || s.id == hats.id);
            }
            // Without clearing, the await below would succeed at once on the event left over from
            // the first fetch.
            events.seen.clear();
            manager.fetchGroupItems(cats.id);
            AppLink.await(() -> events.seen.contains("1:" + cats.id));
            // Only calico survives the refetch, and it still appears in the recent list, so the
            // recent marking outlives the server-side deletion of its neighbour.
            assertEquals(1, manager.getResourcesByGroup(cats.id).size());
            assertEquals(Arrays.asList(calico.id), ids(manager.getRecentResources()));
            manager.refreshGroupsFromCloud();
            AppLink.await(() -> events.seen.contains("0:0"));
            // The hats group was deleted on the server, so after a second refresh only cats
            // remains.
            assertEquals(Arrays.asList(cats.id), ids(manager.getGroups()));

            StickerGroupAdapter groupAdapter = new StickerGroupAdapter(RuntimeEnvironment.getApplication());
            groupAdapter.setGroups(manager.getGroups());
            // Only one group is left, yet the adapter counts 3, so its count is not simply the
            // number of groups.
            assertEquals(3, groupAdapter.getCount());
            FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
            // Every position is bound once to exercise the view binding; a failure would show as
            // an exception.
            for (int i = 0; i < groupAdapter.getCount(); i++) {
                groupAdapter.getView(i, null, parent);
            }
            StickerItemAdapter itemAdapter = new StickerItemAdapter(RuntimeEnvironment.getApplication());
            itemAdapter.setItems(manager.getResourcesByGroup(cats.id));
            // Not downloaded yet: a download-all tile for the group leads, the sticker shows its download icon.
            assertEquals(2, itemAdapter.getCount());
            assertTrue(itemAdapter.getResource(0).isBlankDownloadAll());
            assertEquals(cats.id, itemAdapter.getResource(0).getGroupId());
            itemAdapter.getView(0, null, parent);
            assertEquals(View.VISIBLE, itemAdapter.getView(1, null, parent).findViewById(R.id.download_item).getVisibility());
        } finally {
            FCApplication.getEventBus().unregister(events);
        }
    }

    private static List<Integer> ids(List<HDResource> list) {
        List<Integer> ids = new ArrayList<>();
        for (HDResource r : list) {
            ids.add(r.getResource_id());
        }
        return ids;
    }

    /** Counts the frames the call's external source takes. */
    static class CountingSource extends AgoraVideoSource {
        int frames;

        @Override
        public boolean DeliverFrame(byte[] buf, int width, int height, int cropLeft, int cropTop,
                                    int cropRight, int cropBottom, int rotation, long timestamp, int format) {
            frames++;
            return super.DeliverFrame(buf, width, height, cropLeft, cropTop, cropRight, cropBottom, rotation, timestamp, format);
        }
    }

    /** V4: starting the call joins the channel as the user's K-code and feeds filtered frames; stopping leaves. */
    @Test
    public void callJoinsWithKcodeAndFeedsFramesOnlyWhileStarted() {
        FCApplication.clearUserInfo(); // as after a log-out: no K-code cached from an earlier user
        // The K-code is set both on the server's user and on the app's cached user, so the join
        // does not depend on which side it is read from.
        link.logIn("+8613800000302").kcode = "k4711";
        FCApplication.getUserInfo().getUser().kcode = "k4711";
        final CountingSource source = new CountingSource();
        // The anonymous subclass swaps in the counting source, so every frame the engine delivers
        // is counted before it goes on to the real source.
        VideoEngine engine = new VideoEngine(RuntimeEnvironment.getApplication()) {
            @Override
            public AgoraVideoSource getVideoSource() {
                return source;
            }
        };
        final List<String> events = new ArrayList<>();
        engine.addListener(new VideoEngine.VideoEventListener() {
            @Override
            public void onEvent(int event, Object... data) {
                // Event 1 is the join and carries the channel in data[1] and the uid in data[2];
                // every other event is recorded as its bare number, which is how the stop below is
                // awaited as "6".
                events.add(event == 1 ? "joined " + data[1] + " as " + data[2] : String.valueOf(event));
            }
        });
        FilterManager call = new FilterManager(new GLRender(), engine);
        // An RGBA texture format of 4 by 2 gives the sink pin a size before any frame arrives.
        ImgTexFormat format = new ImgTexFormat(ImgTexFormat.COLOR_RGBA, 4, 2);
        call.getHolder().getSinkPin().onFormatChanged(format);
        // The frame pushed before start is dropped, which the zero count below confirms.
        call.getHolder().getSinkPin().onFrameAvailable(new ImgTexFrame(format, 1, null, 1));
        assertEquals(0, source.frames);

        call.start("party-77", "channel-key");
        // The join reports 4711, the digits of the K-code "k4711" set above.
        AppLink.await(() -> events.contains("joined party-77 as 4711"));
        call.getHolder().getSinkPin().onFrameAvailable(new ImgTexFrame(format, 1, null, 2));
        // Once joined, one pushed frame yields exactly one DeliverFrame call.
        assertEquals(1, source.frames);

        call.stop();
        // The test waits for event 6 before pushing again, so the third frame surely arrives after
        // the stop has taken effect.
        AppLink.await(() -> events.contains("6"));
        call.getHolder().getSinkPin().onFrameAvailable(new ImgTexFrame(format, 1, null, 3));
        // The count stays at 1, so frames arriving after stop no longer reach the source.
        assertEquals(1, source.frames);
    }
}
