/*
 * Backs a RecyclerView of favorite radio stations, showing each row's name, category and
 * server-hosted logo. Each row has three actions: the heart icon adds or removes the station in
 * the local favorites database, the overflow popup offers the same toggle plus sharing, and
 * tapping the row starts or switches playback through RadioPlayerService and the hosting
 * ActivityFavorite. The click handlers share the itemRadio and Str* fields, reloading them from
 * the clicked position before use, so those fields always hold the last row touched. Removing a
 * favorite relaunches ActivityFavorite with CLEAR_TOP, and filter rebuilds the shown list from a
 * copy taken at construction.
 */
package com.evlazo.yourradioappdemo.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlazo.yourradioappdemo.Config;
import com.evlazo.yourradioappdemo.R;
import com.evlazo.yourradioappdemo.activities.ActivityFavorite;
import com.evlazo.yourradioappdemo.json.JsonConstant;
import com.evlazo.yourradioappdemo.models.ItemRadio;
import com.evlazo.yourradioappdemo.services.RadioPlayerService;
import com.evlazo.yourradioappdemo.utilities.DatabaseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterListRadioFavorite extends RecyclerView.Adapter<AdapterListRadioFavorite.ViewHolder> {

    private Context context;
    private List<ItemRadio> arrayItemRadio;
    /**
     * Shared by every bound row and every click handler, so each handler reassigns it from its own
     * position before reading it; the popup listener relies on the value set just before
     * showPopupMenu was called.
     */
    private ItemRadio itemRadio;
    /**
     * Scratch copies of the current station's fields, refilled inside each handler right before a
     * database insert, removal or share uses them.
     */
    private String StrImage, StrUrl, StrId, StrName, StrCategoryName;
    private DatabaseHandler databaseHandler;
    /**
     * Set by showPopupMenu to the title it gave the favorite menu item, and read later by
     * MyMenuItemClickListener to decide between adding and removing.
     */
    private CharSequence favoriteTitle = null;
    /**
     * Stays fixed after the constructor, while arrayItemRadio (the caller's own list object) is
     * cleared and refilled by filter.
     */
    private ArrayList<ItemRadio> arrayListItemRadio;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView1, textView2;
        public ImageView imageView1, imageView2, overflow, img_favorite;
        public RelativeLayout relativeLayout;

        public ViewHolder(View v) {
            super(v);

            textView1 = (TextView) v.findViewById(R.id.row_label);
            textView2 = (TextView) v.findViewById(R.id.row_category);
            imageView1 = (ImageView) v.findViewById(R.id.row_logo);
            imageView2 = (ImageView) v.findViewById(R.id.row_play);
            overflow = (ImageView) v.findViewById(R.id.overflow);
            img_favorite = (ImageView) v.findViewById(R.id.img_favorite);
            relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
        }
    }

    /**
     * The copy is only made when list is non-null, so the filter source is empty in that case.
     */
    public AdapterListRadioFavorite(Context c, List<ItemRadio> list) {
        context = c;
        arrayItemRadio = list;
        // Full copy of the list, used as the source when filtering
        arrayListItemRadio = new ArrayList<>();
        if (list != null) {
            arrayListItemRadio.addAll(list);
        }
    }

    @Override
    public AdapterListRadioFavorite.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lsv_item_list_radio, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Also caches a DatabaseHandler in a field that the heart-icon and menu handlers reuse, so a
     * row must be bound before its handlers run.
     */
    @Override
    public void onBindViewHolder(final AdapterListRadioFavorite.ViewHolder holder, final int position) {

        itemRadio = arrayItemRadio.get(position);
        holder.textView1.setText(itemRadio.getRadioName());
        holder.textView2.setText(itemRadio.getRadioCategoryName());

        // The logo address is the configured server URL plus "/upload/" plus the stored image
        // name; the launcher icon shows until it loads or if it fails.
        Picasso.with(context).load(Config.SERVER_URL + "/upload/" + itemRadio.getRadioImageurl()).placeholder(R.mipmap.ic_launcher).into(holder.imageView1);

        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemRadio = arrayItemRadio.get(position);
                showPopupMenu(holder.overflow);
            }
        });

        databaseHandler = new DatabaseHandler(context);
        StrName = itemRadio.getRadioName();
        StrId = itemRadio.getRadioId();

        // An empty result means the station is not a favorite (outline icon); otherwise the filled
        // icon is set only if the first row's id matches.
        List<ItemRadio> getRow = databaseHandler.getFavRow(StrId);
        if (getRow.size() == 0) {
            holder.img_favorite.setImageResource(R.drawable.ic_favorite_outline_white);
        } else {
            if (getRow.get(0).getRadioId().equals(StrId)) {
                holder.img_favorite.setImageResource(R.drawable.ic_favorite);
            }
        }

        holder.img_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position captured at bind time is used to look up the row again, so the
                // shared fields describe the clicked station and not the last one bound.
                itemRadio = arrayItemRadio.get(position);
                StrName = itemRadio.getRadioName();
                StrCategoryName = itemRadio.getRadioCategoryName();
                StrId = itemRadio.getRadioId();
                StrImage = itemRadio.getRadioImageurl();
                StrUrl = itemRadio.getRadiourl();
                // The database is checked again on click rather than trusting the icon, so a first
                // tap on a non-favorite inserts the full station and a tap on a stored one deletes
                // it by id alone.
                List<ItemRadio> getRow = databaseHandler.getFavRow(StrId);
                if (getRow.size() == 0) {
                    databaseHandler.AddtoFavorite(new ItemRadio(StrId, StrName, StrCategoryName, StrUrl, StrImage));
                    Toast.makeText(context, context.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                    holder.img_favorite.setImageResource(R.drawable.ic_favorite);
                } else {
                    if (getRow.get(0).getRadioId().equals(StrId)) {
                        databaseHandler.RemoveFav(new ItemRadio(StrId));
                        Toast.makeText(context, context.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                        holder.img_favorite.setImageResource(R.drawable.ic_favorite_outline_white);
                        // After a removal, ActivityFavorite is started with CLEAR_TOP so it comes
                        // back to the top of the stack.
                        Intent i = new Intent(context, ActivityFavorite.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }
                }
            }
        });

        // Casts context to ActivityFavorite, so this adapter must be created with that activity as
        // its context.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemRadio = arrayItemRadio.get(position);
                String radioName = itemRadio.getRadioName();

                if (RadioPlayerService.getInstance().isPlaying()) {
                    ItemRadio isPlayingRadioStation = RadioPlayerService.getInstance().getPlayingRadioStation();
                    String isPlayingRadioName = isPlayingRadioStation.getRadioName();

                    // Stations are matched by name, not id: the same name stops via play(false)
                    // and sets IS_PLAYING to "1", while a different name stops, reinitializes the
                    // service with a fresh copy and plays, setting "0".
                    if (radioName.equals(isPlayingRadioName)) {
                        ((ActivityFavorite) context).play(false);
                        JsonConstant.IS_PLAYING = "1";
                    } else {
                        ((ActivityFavorite) context).play(false);
                        ItemRadio radio = find(position);
                        RadioPlayerService.initialize(context, radio, 3);
                        ((ActivityFavorite) context).play(true);
                        JsonConstant.IS_PLAYING = "0";
                    }
                } else {
                    ItemRadio radio = find(position);
                    RadioPlayerService.initialize(context, radio, 3);
                    ((ActivityFavorite) context).play(true);
                    JsonConstant.IS_PLAYING = "0";
                }
            }
        });
    }

    /**
     * Returns a new ItemRadio with name, category, id, image and stream URL copied field by field,
     * so the player service gets its own object rather than the adapter's list entry; as a side
     * effect it also resets itemRadio.
     */
    public ItemRadio find(int position) {

        ItemRadio objItem = new ItemRadio();

        itemRadio = arrayItemRadio.get(position);
        objItem.setRadioName(itemRadio.getRadioName());
        objItem.setRadioCategoryName(itemRadio.getRadioCategoryName());
        objItem.setRadioId(itemRadio.getRadioId());
        objItem.setRadioImageurl(itemRadio.getRadioImageurl());
        objItem.setRadiourl(itemRadio.getRadiourl());

        return objItem;
    }

    /**
     * Shows the menu first and then retitles the favorite entry. The chosen title is kept in
     * favoriteTitle for MyMenuItemClickListener to compare against.
     */
    private void showPopupMenu(View view) {

        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();

        databaseHandler = new DatabaseHandler(context);
        StrName = itemRadio.getRadioName();
        StrId = itemRadio.getRadioId();

        // The same empty-or-matching-id lookup as the heart icon decides whether the menu reads
        // set or unset.
        List<ItemRadio> getRow = databaseHandler.getFavRow(StrId);
        if (getRow.size() == 0) {
            popup.getMenu().findItem(R.id.menu_context_favorite).setTitle(R.string.option_set_favorite);
            favoriteTitle = popup.getMenu().findItem(R.id.menu_context_favorite).getTitle();
        } else {
            if (getRow.get(0).getRadioId().equals(StrId)) {
                popup.getMenu().findItem(R.id.menu_context_favorite).setTitle(R.string.option_unset_favorite);
                favoriteTitle = popup.getMenu().findItem(R.id.menu_context_favorite).getTitle();

            }

        }
    }

    /**
     * Runs after showPopupMenu, reading itemRadio and favoriteTitle exactly as that method left
     * them.
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            // All station fields are reloaded here because the share and add branches both need
            // them.
            StrName = itemRadio.getRadioName();
            StrCategoryName = itemRadio.getRadioCategoryName();
            StrId = itemRadio.getRadioId();
            StrImage = itemRadio.getRadioImageurl();
            StrUrl = itemRadio.getRadiourl();

            switch (menuItem.getItemId()) {

                case R.id.menu_context_favorite:

                    // The title stored in favoriteTitle when the popup opened decides the action:
                    // "set" adds the row to favorites, "unset" removes it. If neither matched,
                    // nothing is changed but the click is still consumed.
                    if (favoriteTitle.equals(context.getString(R.string.option_set_favorite))) {
                        databaseHandler.AddtoFavorite(new ItemRadio(StrId, StrName, StrCategoryName, StrUrl, StrImage));
                        Toast.makeText(context, context.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                    } else if (favoriteTitle.equals(context.getString(R.string.option_unset_favorite))) {
                        databaseHandler.RemoveFav(new ItemRadio(StrId));
                        Toast.makeText(context, context.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();

                        Intent i = new Intent(context, ActivityFavorite.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }
                    return true;
                case R.id.menu_context_share:

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text holds the station name and a store address built from the
                    // app's package name, sent as plain text through an ACTION_SEND chooser.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "I'm Listening " + StrName + "\n I Would like to share this with you. Here You Can Download This Application from PlayStore https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    sendIntent.setType("text/plain");
                    context.startActivity(sendIntent);
                    return true;
                default:
            }
            // Menu items not listed above fall through and return false, leaving the click
            // unconsumed.
            return false;
        }
    }

    /**
     * Counts the current, possibly filtered list, not the full copy.
     */
    @Override
    public int getItemCount() {

        return arrayItemRadio.size();
    }

    // Filters the list by radio name
    public void filter(String charText) {

        // Both the query and each name are lowercased with the default locale, so "Rock" matches
        // "Classic ROCK FM": "rock" is contained in "classic rock fm".
        charText = charText.toLowerCase(Locale.getDefault());
        arrayItemRadio.clear();
        if (charText.length() == 0) {
            // An empty query restores every station from the full copy.
            arrayItemRadio.addAll(arrayListItemRadio);
        } else {
            for (ItemRadio item : arrayListItemRadio) {
                if (item.getRadioName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayItemRadio.add(item);
                }
            }
        }
        // Refreshes all rows because the contents of the list were replaced in place.
        notifyDataSetChanged();
    }

}
