/*
 * Shows only the stations of one category, read again from the bundled list each time the screen
 * is created, with the category name as its title and search filtering that subset.
 */
package com.evlazo.yourradioappdemo.activities;

import android.app.Activity;
import android.os.Bundle;

import com.evlazo.yourradioappdemo.adapters.AdapterListRadioByCategory;
import com.evlazo.yourradioappdemo.services.RadioPlayerService;

/**
 * The stations of the category named by the intent extra EXTRA_CATEGORY.
 */
public class ActivityRadioByCategory extends Activity {

    public static final String EXTRA_CATEGORY = "category";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, and loadRadios treats null as no filter, so the screen then
        // lists every station.
        String category = getIntent().getStringExtra(EXTRA_CATEGORY);
        setTitle(category);
        AdapterListRadioByCategory adapter = new AdapterListRadioByCategory(this, MainActivity.loadRadios(this, category));
        MainActivity.showList(this, adapter, adapter::filter);
    }

    public void play(boolean play) {
        RadioPlayerService.play(this, play);
    }
}
