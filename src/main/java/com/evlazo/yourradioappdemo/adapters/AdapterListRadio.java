/*
 * Shows radio stations as RecyclerView rows, with the station's name, its category and a logo that
 * Picasso loads from the server's upload folder. Each row can toggle a favorite, either through
 * its heart icon or through a popup menu, and both paths read and update DatabaseHandler with
 * getFavRow, AddtoFavorite and RemoveFav. Tapping a row starts, switches or pauses playback by
 * asking RadioPlayerService what is playing and then calling MainActivity.play, so the context
 * must be a MainActivity. The click handlers share the mutable fields itemRadio, the Str* strings,
 * databaseHandler and favoriteTitle, and showPopupMenu must fill favoriteTitle before the menu
 * listener reads it. filter narrows the shown list in place.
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
import com.evlazo.yourradioappdemo.activities.MainActivity;
import com.evlazo.yourradioappdemo.json.JsonConstant;
import com.evlazo.yourradioappdemo.models.ItemRadio;
import com.evlazo.yourradioappdemo.services.RadioPlayerService;
import com.evlazo.yourradioappdemo.utilities.DatabaseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterListRadio extends RecyclerView.Adapter<AdapterListRadio.ViewHolder> {

    /**
     * Used for Picasso, DatabaseHandler, toasts and string lookups, and cast to MainActivity in
     * row clicks.
     */
    private Context context;

    private String StrId;
    private String StrName;
    private String StrCategoryName;
    private String StrImage;
    private String StrUrl;
    /**
     * The list currently shown, held by reference, so the in-place clear and refill in filter also
     * changes the caller's list.
     */
    private List<ItemRadio> arrayItemRadio;

    /**
     * Holds the station last touched. Each bind and each click reassigns it, so handlers read it
     * again from their own position before using it.
     */
    private ItemRadio itemRadio;
    /**
     * Stays null until the first filter call.
     */
    private ArrayList<ItemRadio> arrayListItemRadio;

    private DatabaseHandler databaseHandler;
    /**
     * Holds the menu title chosen by showPopupMenu, which onMenuItemClick compares against the set
     * and unset favorite strings.
     */
    private CharSequence favoriteTitle = null;

    public AdapterListRadio(Context context, List<ItemRadio> arrayItemRadio) {

        this.context = context;
        this.arrayItemRadio = arrayItemRadio;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView1, textView2;
        public ImageView imageView1, imageView2, overflow, img_favorite;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            textView1 = (TextView) itemView.findViewById(R.id.row_label);
            textView2 = (TextView) itemView.findViewById(R.id.row_category);
            imageView1 = (ImageView) itemView.findViewById(R.id.row_logo);
            imageView2 = (ImageView) itemView.findViewById(R.id.row_play);
            overflow = (ImageView) itemView.findViewById(R.id.overflow);
            img_favorite = (ImageView) itemView.findViewById(R.id.img_favorite);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lsv_item_list_radio, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        itemRadio = arrayItemRadio.get(position);

        holder.textView1.setText(itemRadio.getRadioName());
        holder.textView2.setText(itemRadio.getRadioCategoryName());
        // The launcher icon stays in place until the logo has loaded.
        Picasso.with(context).load(Config.SERVER_URL + "/upload/" + itemRadio.getRadioImageurl()).placeholder(R.mipmap.ic_launcher).into(holder.imageView1);
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field may have been overwritten by later binds, so it is reset to this row
                // before showPopupMenu reads it.
                itemRadio = arrayItemRadio.get(position);
                showPopupMenu(holder.overflow);
            }
        });

        databaseHandler = new DatabaseHandler(context);
        StrName = itemRadio.getRadioName();
        StrId = itemRadio.getRadioId();

        // An empty result means the station is not a favorite and gets the outline heart. A row
        // whose id matches gets the filled heart.
        List<ItemRadio> itemList = databaseHandler.getFavRow(StrId);
        if (itemList.size() == 0) {
            holder.img_favorite.setImageResource(R.drawable.ic_favorite_outline_white);
        } else if (itemList.get(0).getRadioId().equals(StrId)) {
            holder.img_favorite.setImageResource(R.drawable.ic_favorite);
        }

        holder.img_favorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                itemRadio = arrayItemRadio.get(position);
                StrName = itemRadio.getRadioName();
                StrCategoryName = itemRadio.getRadioCategoryName();
                StrId = itemRadio.getRadioId();
                StrImage = itemRadio.getRadioImageurl();
                StrUrl = itemRadio.getRadiourl();
                // The database is checked again at click time, so the toggle follows the stored
                // state rather than the icon.
                List<ItemRadio> itemList = databaseHandler.getFavRow(StrId);
                if (itemList.size() == 0) {
                    databaseHandler.AddtoFavorite(new ItemRadio(StrId, StrName, StrCategoryName, StrUrl, StrImage));
                    Toast.makeText(context, context.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                    holder.img_favorite.setImageResource(R.drawable.ic_favorite);
                }else if (itemList.get(0).getRadioId().equals(StrId)) {
                    databaseHandler.RemoveFav(new ItemRadio(StrId));
                    Toast.makeText(context, context.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                    holder.img_favorite.setImageResource(R.drawable.ic_favorite_outline_white);
                }

            }
        });

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemRadio item;
                itemRadio = arrayItemRadio.get(position);
                String name = itemRadio.getRadioName();
                // Stations are matched by name. If the same station is playing, it is paused and
                // IS_PLAYING becomes "1". If another station is playing, it is stopped, this one
                // is started and IS_PLAYING becomes "0". If nothing is playing, this one is
                // started.
                if (RadioPlayerService.getInstance().isPlaying()) {
                    item = RadioPlayerService.getInstance().getPlayingRadioStation();
                    String nameOfPlayingRadio = item.getRadioName();
                    if (name.equals(nameOfPlayingRadio)) {
                        ((MainActivity) context).play(false);
                        JsonConstant.IS_PLAYING = "1";
                    } else {
                        // stop playing.
                        ((MainActivity) context).play(false);
                        // The service is handed a fresh copy of the row's station, not the object
                        // held in the list.
                        ItemRadio radio = find(position);
                        RadioPlayerService.initialize(context, radio, 1);
                        ((MainActivity) context).play(true);
                        JsonConstant.IS_PLAYING = "0";
                    }
                } else {
                    ItemRadio radio = find(position);
                    RadioPlayerService.initialize(context, radio, 1);
                    ((MainActivity) context).play(true);
                    JsonConstant.IS_PLAYING = "0";
                }
            }
        });
    }

    /**
     * Builds a new ItemRadio from the five fields of the entry at the given index. As a side
     * effect it also points the shared itemRadio field at that entry.
     */
    public ItemRadio find(int index_ofarray) {
        ItemRadio objItem = new ItemRadio();
        itemRadio= arrayItemRadio.get(index_ofarray);
        objItem.setRadioName(itemRadio.getRadioName());
        objItem.setRadioCategoryName(itemRadio.getRadioCategoryName());
        objItem.setRadioId(itemRadio.getRadioId());
        objItem.setRadioImageurl(itemRadio.getRadioImageurl());
        objItem.setRadiourl(itemRadio.getRadiourl());
        return objItem;
    }

    private void addFavorite() {

    }

    /**
     * The menu title is chosen from the favorite state after show() is called, and is stored in
     * favoriteTitle so the click listener knows whether to add or remove.
     */
    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();

        // Replaces the shared handler, which the menu listener then uses for the add or remove.
        databaseHandler = new DatabaseHandler(context);
        StrName = itemRadio.getRadioName();
        StrId = itemRadio.getRadioId();
        List<ItemRadio> itemList = databaseHandler.getFavRow(StrId);
        if (itemList.size() == 0) {
            popup.getMenu().findItem(R.id.menu_context_favorite).setTitle(R.string.option_set_favorite);
            favoriteTitle = popup.getMenu().findItem(R.id.menu_context_favorite).getTitle();
        } else if (itemList.get(0).getRadioId().equals(StrId)) {
            popup.getMenu().findItem(R.id.menu_context_favorite).setTitle(R.string.option_unset_favorite);
            favoriteTitle = popup.getMenu().findItem(R.id.menu_context_favorite).getTitle();
        }
    }

    /**
     * Reads itemRadio and favoriteTitle as showPopupMenu left them, so it only works for a popup
     * that method opened.
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            StrName = itemRadio.getRadioName();
            StrCategoryName = itemRadio.getRadioCategoryName();
            StrId = itemRadio.getRadioId();
            StrImage = itemRadio.getRadioImageurl();
            StrUrl = itemRadio.getRadiourl();

            switch (menuItem.getItemId()) {
                case R.id.menu_context_favorite:
                    // The stored title text decides whether to add or remove. notifyDataSetChanged
                    // then rebinds the rows so each heart icon is read again from the database.
                    if (favoriteTitle.equals(context.getString(R.string.option_set_favorite))) {
                        databaseHandler.AddtoFavorite(new ItemRadio(StrId, StrName, StrCategoryName, StrUrl, StrImage));
                        Toast.makeText(context, context.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                    } else if (favoriteTitle.equals(context.getString(R.string.option_unset_favorite))) {
                        databaseHandler.RemoveFav(new ItemRadio(StrId));
                        Toast.makeText(context, context.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                    }
                    notifyDataSetChanged();
                    return true;
                // Sends a plain-text ACTION_SEND with the station name and a Play Store link built
                // from the package name, without a chooser.
                case R.id.menu_context_share:
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,"I'm Listening " + StrName + "\n I Would like to share this with you. Here You Can Download This Application from PlayStore https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    sendIntent.setType("text/plain");
                    context.startActivity(sendIntent);
                    return true;
                default:
            }
            // Ids not handled above return false, which leaves the click unconsumed.
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // Follows the filtered list, so the count shrinks while a filter is active.
        return arrayItemRadio.size();
    }

    /**
     * Matching is a case-insensitive substring test on the name in the default locale. For
     * example, with the stations "Jazz FM", "Rock One" and "jazz club", the query "JAZZ" becomes
     * "jazz" and keeps "Jazz FM" and "jazz club". An empty query restores every saved station.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // keep a copy of the full list before the first filtering clears it
        if (arrayListItemRadio == null) {
            arrayListItemRadio = new ArrayList<>(arrayItemRadio);
        }
        arrayItemRadio.clear();
        if (charText.length() == 0) {
            arrayItemRadio.addAll(arrayListItemRadio);
        } else {
            for (ItemRadio itemRadio : arrayListItemRadio) {
                if (itemRadio.getRadioName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayItemRadio.add(itemRadio);
                }
            }
        }
        notifyDataSetChanged();
    }
}
