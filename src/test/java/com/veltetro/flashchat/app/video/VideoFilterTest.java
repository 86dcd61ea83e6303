/*
 * Tests of the video filter path: the filter strip on MainActivity's party screen,
 * StreamerController's preview, filter and error handling, and FilterFactory's chain sizes. The
 * selected filter is saved through AppPreferences. Each FilterType constant carries a shared
 * isSelected flag, so selection state lives beyond a single test and is reset after each one.
 */
package com.veltetro.flashchat.app.video;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ksyun.media.streamer.util.gles.GLRender;
import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.ServerTest;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.support.LicenseChecker;
import com.veltetro.flashchat.app.video.effect.FilterFactory;
import com.veltetro.flashchat.app.video.effect.FilterType;
import com.veltetro.flashchat.app.video.effect.StreamEventListener;
import com.veltetro.flashchat.app.video.effect.StreamerController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V1 camera/stream with beauty and colour filters, V3 the filter picker on the party screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoFilterTest extends ServerTest {
    /**
     * FilterType constants are shared across tests, so the isSelected marks a tile click sets are
     * cleared here to keep one test's choice out of the next.
     */
    @After
    public void clearSelection() {
        for (FilterType t : FilterType.getAllFilterType()) {
            t.isSelected = false;
        }
    }

    /** V3: the party's magic button shows the filter strip; a tile picks the filter and is marked. */
    @Test
    public void pickingAFilterOnThePartyScreenSavesItAndMarksTheTile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View magic = main.findViewById(R.id.party_tool_magic);
        magic.performClick();
        RecyclerView strip = main.findViewById(R.id.party_filter_list);
        // The strip fills asynchronously after the click, so the test waits until it is shown and
        // has more than two tiles before using index 1.
        AppLink.await(() -> strip.isShown() && strip.getChildCount() > 2);

        View tile = strip.getChildAt(1); // FilterType MUMU
        tile.performClick();
        // Idling the main looper runs the work the click posted, so the saved preference and the
        // tile masks are settled before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(FilterType.MUMU, AppPreferences.getCurrFilterType());
        // Only the chosen tile shows its mask; tile 0 is checked to confirm the earlier selection
        // was cleared.
        assertEquals(View.VISIBLE, strip.getChildAt(1).findViewById(R.id.mask).getVisibility());
        assertEquals(View.GONE, strip.getChildAt(0).findViewById(R.id.mask).getVisibility());
        assertEquals(main.getString(R.string.filter_z_c_w_y),
                ((android.widget.TextView) strip.getChildAt(1).findViewById(R.id.filter_name)).getText().toString());
    }

    /** V1: the stream starts with the refused beauty licence told, and restores the saved filter on camera init. */
    @Test
    public void streamerRestoresSavedFilterWhenCameraIsReadyAndBeautyLicenceStaysRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // MOON is saved before the controller exists, so the camera-ready path has a saved filter
        // to restore.
        AppPreferences.setCurrFilterOrdinal(FilterType.MOON.ordinal());
        StreamerController controller = new StreamerController(activity, new GLSurfaceView(activity));
        // The beauty licence check fails in this environment, and the failure is shown to the user
        // as a toast with the licence-failed string.
        assertFalse(LicenseChecker.check(activity));
        assertEquals(activity.getString(R.string.senseme_license_check_failed), ShadowToast.getTextOfLatestToast());

        final List<Integer> events = new ArrayList<>();
        controller.setEventListener(new StreamEventListener() {
            @Override
            public void onEvent(int event, Object... args) {
                events.add(event);
            }
        });
        controller.resumePreview();
        // Event 0 marks the preview as ready; only after it arrives is isPreviewing expected to be
        // true.
        AppLink.await(() -> events.contains(0));
        assertTrue(controller.isPreviewing());
        // MOON is now the current type: choosing it again changes nothing, not even the saved one.
        AppPreferences.setCurrFilterOrdinal(FilterType.LOMO.ordinal());
        // Choosing MOON, which is already current, leaves the LOMO value written just above
        // untouched.
        controller.setFilterType(FilterType.MOON);
        assertEquals(FilterType.LOMO, AppPreferences.getCurrFilterType());

        controller.setSmoothLevel(0.3f);
        // DAWN differs from the current type, so choosing it is written through to the saved
        // ordinal.
        controller.setFilterType(FilterType.DAWN);
        assertEquals(FilterType.DAWN.ordinal(), AppPreferences.getCurrFilterOrdinal());
        controller.pausePreview();
        assertFalse(controller.isPreviewing());
        // The controller is destroyed at the end so its camera and GL resources do not outlive the
        // test.
        controller.destroy();
    }

    /** Streamer errors become events: camera 6 (a dead camera also stops the preview), audio 5, encoder 4 then 2. */
    @Test
    public void streamerErrorsMapToEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StreamerController controller = new StreamerController(activity, new GLSurfaceView(activity));
        final List<Integer> events = new ArrayList<>();
        controller.setEventListener(new StreamEventListener() {
            @Override
            public void onEvent(int event, Object... args) {
                events.add(event);
            }
        });
        // The streamer's own error codes are fed straight into the callback; each maps to one of
        // the small event numbers the listener receives.
        controller.onError(-2002, 0, 0);
        controller.onError(-2005, 0, 0);
        controller.onError(-1004, 0, 0);
        controller.onError(-1006, 0, 0);
        controller.onInfo(0, 0, 0);
        // Five calls produce six events, so one of these codes posts two events in a row.
        assertEquals(java.util.Arrays.asList(6, 5, 4, 2, 2, 1), events);

        controller.resumePreview();
        // With the preview running, this camera error still ends with event 6.
        controller.onError(-2006, 0, 0);
        assertEquals(6, (int) events.get(events.size() - 1));
    }

    /** Every colour filter builds its chain from the shipped resources; NONE adds nothing. */
    @Test
    public void everyFilterTypeBuildsItsChain() {
        // A fresh factory shares one GLRender; the expected sizes are the number of filter stages
        // each type chains, and NONE yields an empty list.
        FilterFactory factory = new FilterFactory(RuntimeEnvironment.getApplication(), new GLRender());
        assertTrue(factory.createFilters(FilterType.NONE).isEmpty());
        assertEquals(1, factory.createFilters(FilterType.FUGU).size());
        assertEquals(2, factory.createFilters(FilterType.DAWN).size());
        assertEquals(6, factory.createFilters(FilterType.QINGJI).size());
        assertEquals(3, factory.createFilters(FilterType.MAYDAY).size());
        assertEquals(2, factory.createFilters(FilterType.MOVIE).size());
        assertEquals(2, factory.createFilters(FilterType.JIAOPIAN).size());
        assertEquals(2, factory.createFilters(FilterType.LOMO).size());
        assertEquals(6, factory.createFilters(FilterType.MOON).size());
        assertEquals(5, factory.createFilters(FilterType.MUMU).size());
    }
}
