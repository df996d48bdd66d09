/*
 * Lists the stored favourite stations through the list setup shared in MainActivity, with the
 * search box filtering the favourites adapter.
 */
package com.evlazo.yourradioappdemo.activities;

import android.app.Activity;
import android.os.Bundle;

import com.evlazo.yourradioappdemo.R;
import com.evlazo.yourradioappdemo.adapters.AdapterListRadioFavorite;
import com.evlazo.yourradioappdemo.services.RadioPlayerService;
import com.evlazo.yourradioappdemo.utilities.DatabaseHandler;

/**
 * The favourite stations, as stored when the screen is created.
 */
public class ActivityFavorite extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_favorite);
        AdapterListRadioFavorite adapter = new AdapterListRadioFavorite(this, new DatabaseHandler(this).getAllData());
        MainActivity.showList(this, adapter, adapter::filter);
    }

    /**
     * Starts or stops the service on whichever station was last given to
     * RadioPlayerService.initialize(); this screen does not choose the station itself.
     */
    public void play(boolean play) {
        RadioPlayerService.play(this, play);
    }
}
