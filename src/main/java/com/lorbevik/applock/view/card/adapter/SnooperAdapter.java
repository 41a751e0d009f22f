package com.lorbevik.applock.view.card.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevik.applock.entity.AlbumInfo;
import com.lorbevik.applock.view.card.model.BaseData;

import app.scan.AppResources;

import java.util.List;

/**
 * Shows the snooper cards: the newest intruder photo with a share button, a rate card, and a list
 * of the other records with a button to the album.
 */
public class SnooperAdapter extends RecyclerView.Adapter<SnooperAdapter.CardHolder> {

    private final Context context;
    private final List<BaseData> items;

    public SnooperAdapter(Context context, List<BaseData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the card kind. Every holder is the same empty layout, and
        // onBindViewHolder fills in the content.
        return items.get(position).getType();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        BaseData data = items.get(position);
        LinearLayout card = holder.card;
        // Holders are reused, so the views of the previous card are removed before new ones are
        // added.
        card.removeAllViews();
        if (data.getType() == BaseData.TYPE_SHARE) {
            // A share card needs at least one album; an empty list throws
            // IndexOutOfBoundsException.
            AlbumInfo album = data.getAlbums().get(0);
            ImageView photo = new ImageView(context);
            // decodeFile returns null for a missing or unreadable file, which leaves the image
            // empty.
            photo.setImageBitmap(BitmapFactory.decodeFile(album.getThumbnailPath()));
            card.addView(photo);
            card.addView(text(album.getName() + " " + formatTime(album.getTime())));
            card.addView(button(context.getString(AppResources.StringRes.locker_share), data));
        } else if (data.getType() == BaseData.TYPE_FIVE_STAR) {
            card.addView(button("\u2605\u2605\u2605\u2605\u2605", data));
        } else {
            // Every kind other than share or five-star is drawn as the list card.
            for (AlbumInfo album : data.getAlbums()) {
                card.addView(text(album.getName() + " " + formatTime(album.getTime())));
            }
            card.addView(button(context.getString(AppResources.StringRes.locker_album_more), data));
        }
    }

    /**
     * A null or non-numeric time gives an empty string instead of throwing.
     */
    private String formatTime(String time) {
        try {
            return DateFormat.format("yyyy-MM-dd kk:mm", Long.parseLong(time)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    private TextView text(String value) {
        TextView view = new TextView(context);
        view.setText(value);
        return view;
    }

    private Button button(String label, BaseData data) {
        Button button = new Button(context);
        button.setText(label);
        // Each button runs its card's listener; a null listener makes the button do nothing.
        button.setOnClickListener(data.getClickListener());
        return button;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final LinearLayout card;

        CardHolder(LinearLayout card) {
            super(card);
            this.card = card;
        }
    }
}
