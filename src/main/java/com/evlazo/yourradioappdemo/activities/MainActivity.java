/*
 * Reads the bundled station list, shows it with search, and builds the options menu from the
 * categories found in that list. The favourites and category screens also call loadRadios and
 * showList, so all three lists parse the same JSON resource and wire the search box the same way.
 * categories is filled in onCreate, before Android first asks for the options menu, and
 * onCreateOptionsMenu only copies that set. A menu choice starts either the favourites screen or
 * the category screen, and the category screen gets the chosen title as its category.
 */
package com.evlazo.yourradioappdemo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.evlazo.yourradioappdemo.R;
import com.evlazo.yourradioappdemo.adapters.AdapterListRadio;
import com.evlazo.yourradioappdemo.models.ItemRadio;
import com.evlazo.yourradioappdemo.services.RadioPlayerService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The launcher: every station, with a menu that opens the favourites and each category.
 */
public class MainActivity extends Activity {

    /**
     * Keeps the first-seen order and drops duplicates, so stations in Pop, Pop and Rock give the
     * menu items Pop then Rock.
     */
    private final Set<String> categories = new LinkedHashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ItemRadio> radios = loadRadios(this, null);
        for (ItemRadio radio : radios) {
            categories.add(radio.getRadioCategoryName());
        }
        AdapterListRadio adapter = new AdapterListRadio(this, radios);
        showList(this, adapter, adapter::filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        for (String category : categories) {
            menu.add(category);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items added with menu.add(title) have no id of their own, so every item other than the
        // favourites one is taken as a category named by its title.
        if (item.getItemId() == R.id.menu_favorite) {
            startActivity(new Intent(this, ActivityFavorite.class));
        } else {
            startActivity(new Intent(this, ActivityRadioByCategory.class)
                    .putExtra(ActivityRadioByCategory.EXTRA_CATEGORY, item.getTitle().toString()));
        }
        return true;
    }

    public void play(boolean play) {
        RadioPlayerService.play(this, play);
    }

    /**
     * The stations shipped in res/raw/radios.json, those of one category, or all of them when the
     * category is null.
     */
    public static List<ItemRadio> loadRadios(Context context, String category) {
        List<ItemRadio> radios = new ArrayList<>();
        try (InputStream in = context.getResources().openRawResource(R.raw.radios)) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // resource as one token; an empty resource makes next() throw NoSuchElementException,
            // which this catch does not cover.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject radio = array.getJSONObject(i);
                // The match is exact and case-sensitive; an entry that lacks any of the five keys
                // throws JSONException and fails the whole load.
                if (category == null || category.equals(radio.getString("category"))) {
                    radios.add(new ItemRadio(radio.getString("id"), radio.getString("name"),
                            radio.getString("category"), radio.getString("url"), radio.getString("image")));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The station list can't be read", e);
        }
        return radios;
    }

    /**
     * Shows a screen's list with its adapter, and filters it as the search text changes.
     */
    static void showList(Activity activity, RecyclerView.Adapter<?> adapter, Consumer<String> filter) {
        // The layout must be set before findViewById, which would otherwise find no list and no
        // search box.
        activity.setContentView(R.layout.activity_list);
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        ((EditText) activity.findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit with the box's full text, including the empty string once
                // the box is cleared.
                filter.accept(s.toString());
            }
        });
    }
}
