/*
 * Shows genres as square cards, three to a row, each with a name, a remote thumbnail loaded by
 * Picasso and a local icon. Data arrives through setLists, which rebinds all rows. getItem lets
 * the owner map a tapped position back to its genre. Taps go to the listener set by
 * setAdapterOnClickListener, which is read when the tap happens. Card size is fixed in the
 * constructor from the screen width at that time.
 */
package com.lannotra.free.musiconline.ui.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;
import com.lannotra.free.musiconline.object.GenreObject;
import com.lannotra.free.musiconline.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GenreDiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    OnItemRecyclerViewClickListener onItemClickListener;
    private ArrayList<GenreObject> lists;
    private Activity activity;
    private int itemWidth;

    public GenreDiscoverAdapter(Activity activity) {
        this.activity = activity;
        // Three cards fit across, less a margin. Example: on a 1080 px screen, with
        // dpToPx(activity, 3) giving 9, itemWidth is 360 - 9 = 351 px.
        itemWidth = getScreenDimen() / 3 - Utils.dpToPx(activity, 3);
    }

    public ArrayList<GenreObject> getLists() {
        return lists;
    }

    public void setLists(ArrayList<GenreObject> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    /**
     * Returns the width of the default display in pixels.
     */
    public int getScreenDimen() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_genre_discover_adapter, viewGroup, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof DataViewHolder) {
            DataViewHolder dataViewHolder = (DataViewHolder)viewHolder;
            // getItemCount guards a null list, so binding only runs with indexes inside the list.
            GenreObject model = getLists().get(i);
            dataViewHolder.txtName.setText(model.getName());

            // An image is only requested when a URL is present. Without one, a recycled row drops
            // its pending load and shows the default thumbnail.
            if (!TextUtils.isEmpty(model.getImage())) {
                // The default thumbnail shows while the image loads and again if the load fails.
                Picasso.with(activity)
                        .load(model.getImage())
                        .error(R.drawable.thumb_video_default)
                        .placeholder(R.drawable.thumb_video_default)
                        .into(dataViewHolder.imgThumb);
            } else {
                Picasso.with(activity).cancelRequest(dataViewHolder.imgThumb);
                dataViewHolder.imgThumb.setImageResource(R.drawable.thumb_video_default);
            }
            // The icon is a drawable resource id taken from the model and set on every bind, so a
            // recycled row never keeps an older icon.
            dataViewHolder.imgIcon.setImageResource(model.getIcon());
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield 0 rows.
        return (getLists() != null && getLists().size() > 0) ? getLists().size() : 0;
    }

    public void setAdapterOnClickListener(OnItemRecyclerViewClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public GenreObject getItem(int pos) {
        // Throws IndexOutOfBoundsException for -1 or for any index past the end, and fails if the
        // list was never set.
        return getLists().get(pos);
    }

    public class DataViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        ImageView imgIcon;
        TextView txtName;
        CardView cardView;
        public DataViewHolder(View view) {
            super(view);
            imgThumb = view.findViewById(R.id.imgThumb);
            imgIcon = view.findViewById(R.id.imgIcon);
            txtName = view.findViewById(R.id.tvName);
            cardView = view.findViewById(R.id.cardView);
            // Cards are square, with width and height both equal to itemWidth. The RelativeLayout
            // params assume the card sits in a RelativeLayout.
            cardView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is taken at click time and may be NO_POSITION (-1). It is
                    // forwarded as is.
                    final int pos = getAdapterPosition();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, pos);
                    }
                }
            });
        }
    }
}
