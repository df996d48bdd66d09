/*
 * Wraps Robolectric so that tests read like user steps: starting screens, finding rows, tapping,
 * searching and picking from menus. Several helpers idle the main looper after acting, because
 * list layout and some app work is posted instead of done at once. Recorded activity intents are
 * consumed as they are read, so each nextStarted call returns the next one the app asked for.
 */
package com.evlazo.yourradioappdemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: starts the app's screens and works them as a user would.
 */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // list lays out.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the screen that the app asked for last, from the intent that it gave. */
    static <T extends Activity> T startNext(Class<T> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    static Intent nextStarted() {
        // Returns null when the app has started nothing more, and callers then fail when they read
        // the component.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A RecyclerView has view holders only for rows it has laid out, so the row is scrolled
        // into view and the looper idled before the lookup.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The station names that the screen's list shows. */
    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The count comes from the adapter, so after a search it is the filtered count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(activity, i).findViewById(R.id.row_label)).getText().toString());
        }
        return names;
    }

    /**
     * setText runs the screen's TextWatcher, so the adapter's filter receives the text straight
     * away.
     */
    static void search(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.search)).setText(text);
    }

    static void tapHeart(Activity activity, int position) {
        row(activity, position).findViewById(R.id.img_favorite).performClick();
    }

    /** The drawable resource that the row's heart shows. */
    static int heart(Activity activity, int position) {
        ImageView heart = row(activity, position).findViewById(R.id.img_favorite);
        // getCreatedFromResId gives the resource id the drawable was loaded from, which tests
        // compare with the filled and outline heart drawables.
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    /** Opens the row's menu and picks the item with the given id; returns that item's title. */
    static CharSequence pickFromRowMenu(Activity activity, int position, int itemId) {
        row(activity, position).findViewById(R.id.overflow).performClick();
        // The overflow button opens a popup whose content is a list of menu items; the wanted item
        // is clicked by its position in that list.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) items.getAdapter().getItem(i);
            if (item.getItemId() == itemId) {
                items.performItemClick(null, i, i);
                return item.getTitle();
            }
        }
        throw new AssertionError("no such item in the row menu");
    }

    /** Picks the item with the given title from the screen's action-bar menu. */
    static void pickFromMenu(Activity activity, String title) {
        RoboMenu menu = new RoboMenu(activity);
        // The menu is built by calling the screen's own onCreateOptionsMenu on a RoboMenu, so the
        // category items added there are included and can be matched by title.
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                activity.onOptionsItemSelected(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no " + title + " in the menu");
    }
}
