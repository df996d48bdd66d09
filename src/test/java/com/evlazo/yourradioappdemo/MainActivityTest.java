/*
 * Drives the main screen and the two screens it opens: the full list in file order,
 * case-insensitive search, the category and favourites menu items, and sharing from a row's menu.
 * Screens the app starts are read from Robolectric's record of started activities and launched
 * from that recorded intent, so the extras MainActivity passes are the ones the new screen gets.
 */
package com.evlazo.yourradioappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlazo.yourradioappdemo.activities.ActivityFavorite;
import com.evlazo.yourradioappdemo.activities.ActivityRadioByCategory;
import com.evlazo.yourradioappdemo.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsEveryStationWithItsCategoryLogoAndHeart() {
        MainActivity activity = Screens.start(MainActivity.class, null);
        // loadRadios keeps the order of res/raw/radios.json, so this is that file's order.
        assertEquals(Arrays.asList("Pop Hits FM", "Top Forty Radio", "Classic Rock FM", "Indie Rock Radio",
                "City News", "World News FM"), Screens.names(activity));
        assertEquals("Rock", ((TextView) Screens.row(activity, 3).findViewById(R.id.row_category)).getText().toString());
        ImageView logo = Screens.row(activity, 3).findViewById(R.id.row_logo);
        assertEquals(R.mipmap.ic_launcher, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // With nothing stored yet, row 3's heart is the outline.
        assertEquals(R.drawable.ic_favorite_outline_white, Screens.heart(activity, 3));
    }

    @Test
    public void searchIgnoresCaseAndEmptyTextRestoresTheList() {
        MainActivity activity = Screens.start(MainActivity.class, null);
        Screens.search(activity, "NEWS");
        assertEquals(Arrays.asList("City News", "World News FM"), Screens.names(activity));
        // An empty query must bring back all six stations, not an empty list.
        Screens.search(activity, "");
        assertEquals(6, Screens.names(activity).size());
    }

    @Test
    public void opensACategoryFromTheMenuAndSearchesIt() {
        MainActivity main = Screens.start(MainActivity.class, null);
        Screens.pickFromMenu(main, "Rock");
        ActivityRadioByCategory activity = Screens.startNext(ActivityRadioByCategory.class);
        // The title comes from the category extra, which MainActivity copied from the menu item's
        // title.
        assertEquals("Rock", activity.getTitle().toString());
        assertEquals(Arrays.asList("Classic Rock FM", "Indie Rock Radio"), Screens.names(activity));
        Screens.search(activity, "inDIE");
        assertEquals(Arrays.asList("Indie Rock Radio"), Screens.names(activity));
        Screens.search(activity, "");
        assertEquals(2, Screens.names(activity).size());
    }

    @Test
    public void opensTheFavoritesFromTheMenuAndSearchesThem() {
        MainActivity main = Screens.start(MainActivity.class, null);
        Screens.tapHeart(main, 4);
        // The hearts are tapped on City News and then Pop Hits FM, and the favourites list keeps
        // that insertion order instead of the main list's order.
        Screens.tapHeart(main, 0);
        Screens.pickFromMenu(main, main.getString(R.string.menu_favorite));
        ActivityFavorite activity = Screens.startNext(ActivityFavorite.class);
        List<String> names = Screens.names(activity);
        assertEquals(Arrays.asList("City News", "Pop Hits FM"), names);
        assertEquals(R.drawable.ic_favorite, Screens.heart(activity, 0));
        Screens.search(activity, "pop");
        assertEquals(Arrays.asList("Pop Hits FM"), Screens.names(activity));
        Screens.search(activity, "");
        // Clearing the search restores the same order, not only the same count.
        assertEquals(names, Screens.names(activity));
    }

    @Test
    public void sharesAStationFromTheRowMenu() {
        MainActivity activity = Screens.start(MainActivity.class, null);
        Screens.pickFromRowMenu(activity, 2, R.id.menu_context_share);
        Intent shared = Screens.nextStarted();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        // The shared text only has to contain the station name; the rest of its wording is not
        // checked.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Classic Rock FM"));
    }
}
