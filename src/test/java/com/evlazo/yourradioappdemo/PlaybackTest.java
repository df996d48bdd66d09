/*
 * Fakes every station stream with ShadowMediaPlayer, clicks rows, and then runs RadioPlayerService
 * by hand from each start intent that Robolectric recorded. The service keeps the station and the
 * playing flag in static fields, so the test reads them through getInstance() and resets the flag
 * after each test. Each player created is captured, so the latest one can be checked for its data
 * source and state.
 */
package com.evlazo.yourradioappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evlazo.yourradioappdemo.activities.ActivityFavorite;
import com.evlazo.yourradioappdemo.activities.ActivityRadioByCategory;
import com.evlazo.yourradioappdemo.activities.MainActivity;
import com.evlazo.yourradioappdemo.models.ItemRadio;
import com.evlazo.yourradioappdemo.services.RadioPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tapping a row plays its station, tapping it again stops it, and tapping another switches.
 * Robolectric records startService and stopService; the test runs the service as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Maps a station name to its stream url, so a row label can be matched to the data source its
     * player should have.
     */
    private final Map<String, String> urls = new HashMap<>();
    /**
     * Every ShadowMediaPlayer in creation order; the last entry belongs to the service started
     * most recently.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ShadowApplication application;

    @Before
    public void streamsAnswer() {
        application = shadowOf(RuntimeEnvironment.getApplication());
        for (ItemRadio radio : MainActivity.loadRadios(RuntimeEnvironment.getApplication(), null)) {
            urls.put(radio.getRadioName(), radio.getRadiourl());
            // Registering each url lets ShadowMediaPlayer prepare it, with a 60000 ms duration and
            // a 500 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(radio.getRadiourl()), new MediaInfo(60000, 500));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void stopPlaying() {
        // playing is a static field of the service and would otherwise carry over into the next
        // test.
        RadioPlayerService.play(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void playsSwitchesAndStopsOnTheMainList() {
        assertPlaysSwitchesAndStops(Screens.start(MainActivity.class, null));
    }

    @Test
    public void playsSwitchesAndStopsOnACategory() {
        assertPlaysSwitchesAndStops(Screens.start(ActivityRadioByCategory.class,
                new Intent().putExtra(ActivityRadioByCategory.EXTRA_CATEGORY, "News")));
    }

    @Test
    public void playsSwitchesAndStopsOnTheFavorites() {
        MainActivity main = Screens.start(MainActivity.class, null);
        Screens.tapHeart(main, 2);
        Screens.tapHeart(main, 3);
        assertPlaysSwitchesAndStops(Screens.start(ActivityFavorite.class, null));
    }

    @Test
    public void aStreamThatCannotBeOpenedStopsTheService() {
        MainActivity main = Screens.start(MainActivity.class, null);
        // The registered IOException makes setDataSource throw for City News, row 4, which takes
        // the service into its catch branch: the flag drops to false and the service stops itself.
        ShadowMediaPlayer.addException(DataSource.toDataSource(urls.get("City News")), new IOException("no stream"));
        Screens.row(main, 4).performClick();
        ServiceController<RadioPlayerService> service = startService();
        assertFalse(RadioPlayerService.getInstance().isPlaying());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    private void assertPlaysSwitchesAndStops(Activity activity) {
        Screens.row(activity, 0).performClick();
        ServiceController<RadioPlayerService> first = startService();
        assertPlaying(activity, 0);

        Screens.row(activity, 1).performClick();
        // Switching stations first records a stop of the service; destroying the first controller
        // then releases its player, which ShadowMediaPlayer reports as END, before the new start
        // is run.
        assertNotNull(application.getNextStoppedService());
        first.destroy();
        assertEquals(State.END, players.get(0).getState());
        startService();
        assertPlaying(activity, 1);

        // Clicking the playing row again stops it instead of restarting it.
        Screens.row(activity, 1).performClick();
        assertFalse(RadioPlayerService.getInstance().isPlaying());
        assertNotNull(application.getNextStoppedService());
    }

    private ServiceController<RadioPlayerService> startService() {
        Intent intent = application.getNextStartedService();
        assertEquals(RadioPlayerService.class.getName(), intent.getComponent().getClassName());
        ServiceController<RadioPlayerService> service = Robolectric.buildService(RadioPlayerService.class, intent)
                .create().startCommand(0, 1);
        // Idling one second of main-looper time passes the 500 ms preparation delay, so onPrepared
        // runs and the player reaches STARTED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return service;
    }

    private void assertPlaying(Activity activity, int position) {
        String name = ((TextView) Screens.row(activity, position).findViewById(R.id.row_label)).getText().toString();
        assertTrue(RadioPlayerService.getInstance().isPlaying());
        // getInstance() can return a different object from the running service, but the station
        // and the flag are static and so shared between them.
        assertEquals(name, RadioPlayerService.getInstance().getPlayingRadioStation().getRadioName());
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(urls.get(name)), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
    }
}
