/*
 * Shows radio stations as rows with name, category and logo, plus a favorite toggle, an overflow
 * menu and tap-to-play. Playback goes through the RadioPlayerService singleton and the hosting
 * ActivityRadioByCategory, so the context passed in must be that activity. Favorite state is read
 * from and written to DatabaseHandler by station id. The itemRadio field is shared by every
 * handler: each click re-reads it from its row position, and the menu listener relies on
 * showPopupMenu having set itemRadio and favoriteTitle just before. filter() rebuilds the shown
 * list from a copy taken in the constructor.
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
import com.evlazo.yourradioappdemo.activities.ActivityRadioByCategory;
import com.evlazo.yourradioappdemo.json.JsonConstant;
import com.evlazo.yourradioappdemo.models.ItemRadio;
import com.evlazo.yourradioappdemo.services.RadioPlayerService;
import com.evlazo.yourradioappdemo.utilities.DatabaseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterListRadioByCategory extends RecyclerView.Adapter<AdapterListRadioByCategory.ViewHolder> {

    private Context context;
    private List<ItemRadio> arrayItemRadio;
    /**
     * Shared "current station"; every bind, click and find() overwrites it, so it holds whatever
     * row was touched last.
     */
    private ItemRadio itemRadio;
    /**
     * Scratch copies of the current station's fields, refilled before each database write or
     * share.
     */
    private String StrName, StrCategoryName, StrId, StrImage, StrUrl;
    private DatabaseHandler databaseHandler;
    /**
     * Holds the favorite menu title chosen in showPopupMenu; MyMenuItemClickListener compares it
     * with the string resources to decide between adding and removing.
     */
    private CharSequence favoriteTitle = null;
    private ArrayList<ItemRadio> arrayListItemRadio;

    /**
     * The caller's list is kept by reference as the shown list, so filter() changes that same list
     * in place. A null list is only guarded for the copy.
     */
    public AdapterListRadioByCategory(Context context, List<ItemRadio> arrayItemRadio) {
        this.context = context;
        this.arrayItemRadio = arrayItemRadio;
        // full copy of the list, used by filter()
        this.arrayListItemRadio = new ArrayList<>();
        if (arrayItemRadio != null) {
            this.arrayListItemRadio.addAll(arrayItemRadio);
        }
    }

    @Override
    public AdapterListRadioByCategory.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_list_radio, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdapterListRadioByCategory.ViewHolder holder, final int position) {

        // This overwrites the shared itemRadio on every bind, which is why each click handler
        // below fetches its own row again.
        itemRadio = arrayItemRadio.get(position);

        holder.textView1.setText(itemRadio.getRadioName());
        holder.textView2.setText(itemRadio.getRadioCategoryName());

        // The logo path is the server URL, then "/upload/", then the station's image name; the
        // launcher icon shows until it loads.
        Picasso.with(context)
                .load(Config.SERVER_URL + "/upload/" + itemRadio.getRadioImageurl())
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.imageView1);

        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The captured bind-time position selects the station, since itemRadio may now
                // point at a later-bound row; showPopupMenu depends on this assignment.
                itemRadio = arrayItemRadio.get(position);
                showPopupMenu(holder.overflow);
            }
        });

        // ===== Checking Favorite Row START =====//

        databaseHandler = new DatabaseHandler(context);
        StrName = itemRadio.getRadioName();
        StrId = itemRadio.getRadioId();
        // An empty result means the station is not a favorite.
        List<ItemRadio> list = databaseHandler.getFavRow(StrId);

        if (list.size() == 0) {

            holder.img_favorite.setImageResource(R.drawable.ic_favorite_outline_white);

        } else {

            // If a row comes back with a different id, the icon is left as it was.
            if (list.get(0).getRadioId().equals(StrId)) {

                holder.img_favorite.setImageResource(R.drawable.ic_favorite);
            }
        }

        // ===== Checking Favorite Row END =====//

        holder.img_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                itemRadio = arrayItemRadio.get(position);
                StrName = itemRadio.getRadioName();
                StrCategoryName = itemRadio.getRadioCategoryName();
                StrId = itemRadio.getRadioId();
                StrImage = itemRadio.getRadioImageurl();
                StrUrl = itemRadio.getRadiourl();

                // The database is queried again on each click, so the toggle follows the stored
                // state and not the icon shown at bind time.
                List<ItemRadio> list = databaseHandler.getFavRow(StrId);

                if (list.size() == 0) {

                    databaseHandler.AddtoFavorite(new ItemRadio(StrId, StrName, StrCategoryName, StrUrl, StrImage));
                    Toast.makeText(context, context.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                    holder.img_favorite.setImageResource(R.drawable.ic_favorite);

                } else {

                    if (list.get(0).getRadioId().equals(StrId)) {

                        databaseHandler.RemoveFav(new ItemRadio(StrId));
                        Toast.makeText(context, context.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                        holder.img_favorite.setImageResource(R.drawable.ic_favorite_outline_white);
                    }
                }

            }
        });

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                itemRadio = arrayItemRadio.get(position);
                String radioName = itemRadio.getRadioName();

                // Example: station B is playing and row A is tapped, so B is stopped, A is started
                // and IS_PLAYING becomes "0"; tapping B again stops it and sets "1".
                if (RadioPlayerService.getInstance().isPlaying()) {

                    ItemRadio playingRadioStation = RadioPlayerService.getInstance().getPlayingRadioStation();
                    String playingRadioName = playingRadioStation.getRadioName();

                    // Stations are matched by name, not id.
                    if (radioName.equals(playingRadioName)) {

                        ((ActivityRadioByCategory) context).play(false);
                        JsonConstant.IS_PLAYING = "1";

                    } else {

                        ((ActivityRadioByCategory) context).play(false);
                        // A copy is handed to the service, not the object held in the adapter's
                        // list.
                        ItemRadio thisRadio = find(position);
                        RadioPlayerService.initialize(context, thisRadio, 2);
                        ((ActivityRadioByCategory) context).play(true);
                        JsonConstant.IS_PLAYING = "0";

                    }

                } else {

                    ItemRadio thisRadio = find(position);
                    RadioPlayerService.initialize(context, thisRadio, 2);
                    ((ActivityRadioByCategory) context).play(true);
                    JsonConstant.IS_PLAYING = "0";

                }
            }
        });

    }

    /**
     * Builds a new ItemRadio with name, category, id, image and stream URL copied from the row at
     * pos; it also sets the shared itemRadio as a side effect.
     */
    public ItemRadio find(int pos) {

        ItemRadio objItem = new ItemRadio();
        itemRadio = arrayItemRadio.get(pos);
        objItem.setRadioName(itemRadio.getRadioName());
        objItem.setRadioCategoryName(itemRadio.getRadioCategoryName());
        objItem.setRadioId(itemRadio.getRadioId());
        objItem.setRadioImageurl(itemRadio.getRadioImageurl());
        objItem.setRadiourl(itemRadio.getRadiourl());

        return objItem;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView1, textView2;
        public ImageView imageView1, imageView2, overflow, img_favorite;
        public RelativeLayout relativeLayout;


        public ViewHolder(View view) {
            super(view);

            textView1 = (TextView) view.findViewById(R.id.row_label);
            textView2 = (TextView) view.findViewById(R.id.row_category);
            imageView1 = (ImageView) view.findViewById(R.id.row_logo);
            imageView2 = (ImageView) view.findViewById(R.id.row_play);
            overflow = (ImageView) view.findViewById(R.id.overflow);
            img_favorite = (ImageView) view.findViewById(R.id.img_favorite);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);

        }
    }

    /**
     * Builds the row's overflow menu and sets the favorite entry's title from the database. It
     * relies on the caller having set itemRadio to the clicked station.
     */
    private void showPopupMenu(View view) {
        // inflate menu
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();


        // ===== Checking Favorite Row START =====//

        databaseHandler = new DatabaseHandler(context);
        StrName = itemRadio.getRadioName();
        StrId = itemRadio.getRadioId();
        List<ItemRadio> list = databaseHandler.getFavRow(StrId);

        // No favorite row: the entry offers to add it. When a row with another id comes back,
        // neither title is set and favoriteTitle keeps its earlier value.
        if (list.size() == 0) {

            popup.getMenu().findItem(R.id.menu_context_favorite).setTitle(R.string.option_set_favorite);
            favoriteTitle = popup.getMenu().findItem(R.id.menu_context_favorite).getTitle();

        } else {

            if (list.get(0).getRadioId().equals(StrId)) {

                popup.getMenu().findItem(R.id.menu_context_favorite).setTitle(R.string.option_unset_favorite);
                favoriteTitle = popup.getMenu().findItem(R.id.menu_context_favorite).getTitle();


            }
        }

        // ===== Checking Favorite Row END =====//

    }

    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {

        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            // Fields come from the itemRadio set when the overflow was clicked.
            StrName = itemRadio.getRadioName();
            StrCategoryName = itemRadio.getRadioCategoryName();
            StrId = itemRadio.getRadioId();
            StrImage = itemRadio.getRadioImageurl();
            StrUrl = itemRadio.getRadiourl();

            switch (menuItem.getItemId()) {
                case R.id.menu_context_favorite:


                    // The action follows what the menu offered. If the title read "set favorite"
                    // the station is added; if it read "unset favorite" it is removed.
                    if (favoriteTitle.equals(context.getString(R.string.option_set_favorite))) {

                        databaseHandler.AddtoFavorite(new ItemRadio(StrId, StrName, StrCategoryName, StrUrl, StrImage));
                        Toast.makeText(context, context.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();

                    } else {

                        if (favoriteTitle.equals(context.getString(R.string.option_unset_favorite))) {

                            databaseHandler.RemoveFav(new ItemRadio(StrId));
                            Toast.makeText(context, context.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Rebinds every row so each heart icon is read again from the database.
                    notifyDataSetChanged();

                    return true;

                case R.id.menu_context_share:


                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text holds the station name and a store link built from this
                    // app's package name.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "I'm Listening " + StrName + "\n I Would like to share this with you. Here You Can Download This Application from PlayStore https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    sendIntent.setType("text/plain");
                    context.startActivity(sendIntent);

                    return true;


                default:
            }
            // Ids not handled above return false.
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the possibly filtered list, not the full copy.
        return arrayItemRadio.size();
    }

    /**
     * Case-insensitive substring match on station names, using the default locale. Example: "Jazz"
     * becomes "jazz" and keeps "Smooth Jazz FM" but drops "Rock One"; an empty string restores
     * every station.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing first means each call filters from the full copy, not from the last result.
        arrayItemRadio.clear();
        if (charText.length() == 0) {
            arrayItemRadio.addAll(arrayListItemRadio);
        } else {
            for (ItemRadio item : arrayListItemRadio) {
                if (item.getRadioName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayItemRadio.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

}
