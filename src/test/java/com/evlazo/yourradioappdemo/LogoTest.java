/*
 * Turns on Picasso's logging so each image request is written to ShadowLog, then checks one row on
 * each of the three screens: Top Forty Radio on the main list, Indie Rock Radio on the favourites
 * after its heart is tapped, and World News FM in the News category.
 */
package com.evlazo.yourradioappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.evlazo.yourradioappdemo.activities.ActivityFavorite;
import com.evlazo.yourradioappdemo.activities.ActivityRadioByCategory;
import com.evlazo.yourradioappdemo.activities.MainActivity;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * No station server answers in the tests: each list asks it for the row's logo and shows the
 * launcher icon in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoTest {

    @Test
    public void everyListAsksTheStationServerForTheLogo() {
        Picasso.with(RuntimeEnvironment.getApplication()).setLoggingEnabled(true);
        MainActivity main = Screens.start(MainActivity.class, null);
        assertAskedForLogo(main, 1, "top_forty.png");
        Screens.tapHeart(main, 3);
        // Clearing the log between screens means a match can only come from the screen started
        // next, not from an earlier list that showed the same logo.
        ShadowLog.clear();
        assertAskedForLogo(Screens.start(ActivityFavorite.class, null), 0, "indie_rock.png");
        ShadowLog.clear();
        assertAskedForLogo(Screens.start(ActivityRadioByCategory.class, new Intent()
                .putExtra(ActivityRadioByCategory.EXTRA_CATEGORY, "News")), 1, "world_news.png");
    }

    private static void assertAskedForLogo(Activity activity, int position, String image) {
        ImageView logo = Screens.row(activity, position).findViewById(R.id.row_logo);
        // getCreatedFromResId reports the resource the drawable was loaded from, here the launcher
        // icon and not a downloaded bitmap.
        assertEquals(R.mipmap.ic_launcher, shadowOf(logo.getDrawable()).getCreatedFromResId());
        String url = Config.SERVER_URL + "/upload/" + image;
        assertTrue(ShadowLog.getLogsForTag("Picasso").stream().anyMatch(log -> log.msg.contains(url)));
    }
}
