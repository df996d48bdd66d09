/*
 * Checks that favourites set with a row's heart or with its row menu are stored, so a newly
 * started screen of the same kind shows the same heart, on the main list and in the Pop category.
 * It also checks that removing a station on the favourites screen restarts that screen with
 * FLAG_ACTIVITY_CLEAR_TOP, so the removed row disappears. Each helper adds and then removes its
 * station and leaves nothing stored.
 */
package com.evlazo.yourradioappdemo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.evlazo.yourradioappdemo.activities.ActivityFavorite;
import com.evlazo.yourradioappdemo.activities.ActivityRadioByCategory;
import com.evlazo.yourradioappdemo.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private static final Intent POP = new Intent().putExtra(ActivityRadioByCategory.EXTRA_CATEGORY, "Pop");

    @Test
    public void theHeartAddsAndRemovesAFavoriteThatANewScreenStillShows() {
        // Main-list position 2 is Classic Rock FM, and Pop position 1 is a different station, so
        // the two calls do not affect each other's row.
        assertHeartToggles(MainActivity.class, null, 2);
        assertHeartToggles(ActivityRadioByCategory.class, POP, 1);
    }

    @Test
    public void theRowMenuIsTitledFromTheStoredStateAndAddsOrRemoves() {
        assertRowMenuToggles(MainActivity.class, null, 4);
        assertRowMenuToggles(ActivityRadioByCategory.class, POP, 0);
    }

    @Test
    public void theFavoritesScreenRestartsWithoutARemovedStation() {
        MainActivity main = Screens.start(MainActivity.class, null);
        Screens.tapHeart(main, 0);
        // Positions 0 and 5 of the main list are Pop Hits FM and World News FM; the favourites
        // list shows them in the order they were added.
        Screens.tapHeart(main, 5);
        ActivityFavorite favorites = Screens.start(ActivityFavorite.class, null);
        assertEquals(Arrays.asList("Pop Hits FM", "World News FM"), Screens.names(favorites));

        Screens.tapHeart(favorites, 0);
        assertEquals(main.getString(R.string.favorite_removed), ShadowToast.getTextOfLatestToast());
        // The removal starts a fresh favourites screen, whose list is read from the database and
        // so no longer has the removed station.
        favorites = restarted();
        assertEquals(Arrays.asList("World News FM"), Screens.names(favorites));

        assertEquals(main.getString(R.string.option_unset_favorite),
                Screens.pickFromRowMenu(favorites, 0, R.id.menu_context_favorite));
        assertEquals(Collections.emptyList(), Screens.names(restarted()));
    }

    private static ActivityFavorite restarted() {
        Intent intent = Screens.nextStarted();
        // The mask keeps the check true when other flags are set alongside
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(ActivityFavorite.class.getName(), intent.getComponent().getClassName());
        return Screens.start(ActivityFavorite.class, intent);
    }

    private static void assertHeartToggles(Class<? extends Activity> screen, Intent intent, int position) {
        Activity activity = Screens.start(screen, intent);
        Screens.tapHeart(activity, position);
        assertEquals(activity.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite, Screens.heart(activity, position));

        // A second instance reads the state back from storage, so a filled heart here shows the
        // favourite was persisted and not only held by the first screen.
        activity = Screens.start(screen, intent);
        assertEquals(R.drawable.ic_favorite, Screens.heart(activity, position));
        Screens.tapHeart(activity, position);
        assertEquals(activity.getString(R.string.favorite_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_outline_white, Screens.heart(activity, position));
        assertEquals(R.drawable.ic_favorite_outline_white, Screens.heart(Screens.start(screen, intent), position));
    }

    private static void assertRowMenuToggles(Class<? extends Activity> screen, Intent intent, int position) {
        Activity activity = Screens.start(screen, intent);
        // The row menu's title follows the stored state: the set option when the station is not a
        // favourite, and the unset option when it is.
        assertEquals(activity.getString(R.string.option_set_favorite),
                Screens.pickFromRowMenu(activity, position, R.id.menu_context_favorite));
        assertEquals(activity.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite, Screens.heart(activity, position));

        activity = Screens.start(screen, intent);
        assertEquals(R.drawable.ic_favorite, Screens.heart(activity, position));
        assertEquals(activity.getString(R.string.option_unset_favorite),
                Screens.pickFromRowMenu(activity, position, R.id.menu_context_favorite));
        assertEquals(activity.getString(R.string.favorite_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_outline_white, Screens.heart(activity, position));
        assertEquals(R.drawable.ic_favorite_outline_white, Screens.heart(Screens.start(screen, intent), position));
    }
}
