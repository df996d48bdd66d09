/*
 * Stores, removes and reads favourite stations in a local SQLite table whose five text columns
 * mirror the fields of ItemRadio. Each method opens the database, runs one statement and closes it
 * again, so no connection is kept between calls and each screen can create its own helper, as
 * ActivityFavorite does.
 */
package com.evlazo.yourradioappdemo.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlazo.yourradioappdemo.models.ItemRadio;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the favourite stations in one SQLite table.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favorites.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVORITE = "favorite";
    private static final String KEY_ID = "radio_id";
    private static final String KEY_NAME = "radio_name";
    private static final String KEY_CATEGORY_NAME = "category_name";
    private static final String KEY_URL = "radio_url";
    private static final String KEY_IMAGE = "radio_image";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so the same radio_id can be stored more than
        // once.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (" + KEY_ID + " TEXT, " + KEY_NAME + " TEXT, "
                + KEY_CATEGORY_NAME + " TEXT, " + KEY_URL + " TEXT, " + KEY_IMAGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only the first version of the table.
    }

    public void AddtoFavorite(ItemRadio radio) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, radio.getRadioId());
        values.put(KEY_NAME, radio.getRadioName());
        values.put(KEY_CATEGORY_NAME, radio.getRadioCategoryName());
        values.put(KEY_URL, radio.getRadiourl());
        values.put(KEY_IMAGE, radio.getRadioImageurl());
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert(TABLE_FAVORITE, null, values);
        }
    }

    public void RemoveFav(ItemRadio radio) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // Deletes every row with this station's id, so it also removes any repeated inserts of
            // one station.
            db.delete(TABLE_FAVORITE, KEY_ID + " = ?", new String[]{radio.getRadioId()});
        }
    }

    /**
     * The favourites stored under this id; an empty list when the station is not one.
     */
    public List<ItemRadio> getFavRow(String id) {
        return query(KEY_ID + " = ?", new String[]{id});
    }

    public List<ItemRadio> getAllData() {
        return query(null, null);
    }

    private List<ItemRadio> query(String selection, String[] selectionArgs) {
        List<ItemRadio> radios = new ArrayList<>();
        // Resources close in reverse order, so the cursor closes before the database it reads
        // from. No ORDER BY is passed, so rows come back in the order SQLite returns them, and the
        // tests expect that to be insertion order.
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(TABLE_FAVORITE, new String[]{KEY_ID, KEY_NAME, KEY_CATEGORY_NAME, KEY_URL, KEY_IMAGE},
                     selection, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                // The indices follow the column array above (0 id, 1 name, 2 category, 3 url, 4
                // image), which matches the ItemRadio constructor's argument order.
                radios.add(new ItemRadio(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        }
        return radios;
    }
}
