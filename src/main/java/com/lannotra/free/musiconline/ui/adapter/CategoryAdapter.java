/*
 * Shows a grid of category cards, each a coloured tile with a name and an icon, sized from the
 * screen width. The owner supplies data with setLists, which rebinds every row, and registers a
 * tap callback with setAdapterOnClickListener. Each row reads that callback field when it is
 * tapped, so the callback can be set before or after rows exist. The card width is computed once
 * in the constructor, so this instance keeps that size even if the screen width later changes.
 */
package com.lannotra.free.musiconline.ui.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;
import com.lannotra.free.musiconline.object.CategoryObject;
import com.lannotra.free.musiconline.utils.Utils;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    OnItemRecyclerViewClickListener onItemClickListener;
    private ArrayList<CategoryObject> lists;
    private Activity activity;
    private int itemWidth;

    public CategoryAdapter(Activity activity) {
        this.activity = activity;
        // Two cards fit across the screen, less a small margin. Example: if the screen is 1080 px
        // wide and dpToPx(activity, 3) gives 9, itemWidth is 540 - 9 = 531 px.
        itemWidth = getScreenDimen() / 2 - Utils.dpToPx(activity, 3);
    }

    public ArrayList<CategoryObject> getLists() {
        return lists;
    }

    public void setLists(ArrayList<CategoryObject> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    /**
     * Returns the default display's width in pixels, which is used for card sizing at
     * construction.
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
        View view = LayoutInflater.from(activity).inflate(R.layout.row_category_adapter, viewGroup, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof DataViewHolder) {
            DataViewHolder dataViewHolder = (DataViewHolder)viewHolder;
            // Indexes straight into the list. getItemCount returns 0 for a null list, so a null
            // list never reaches this line.
            CategoryObject model = getLists().get(i);
            dataViewHolder.txtName.setText(model.getValues());
            dataViewHolder.root.setBackgroundColor(model.getColor());

            dataViewHolder.imgIcon.setImageResource(model.getIcon());
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        return (getLists() != null && getLists().size() > 0) ? getLists().size() : 0;
    }

    public void setAdapterOnClickListener(OnItemRecyclerViewClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class DataViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        ImageView imgIcon;
        TextView txtName;
        View root;
        CardView cardView;
        public DataViewHolder(View view) {
            super(view);
            imgThumb = view.findViewById(R.id.imgThumb);
            imgIcon = view.findViewById(R.id.imgIcon);
            txtName = view.findViewById(R.id.tvName);
            root = view.findViewById(R.id.root);
            cardView = view.findViewById(R.id.cardView);
            // Cards are 16:9. With the 531 px example the height is 531 * 9 / 16 = 298 after
            // integer division. The RelativeLayout params assume the card's parent is a
            // RelativeLayout.
            cardView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth * 9 / 16));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects moves made since binding.
                    // It can be RecyclerView.NO_POSITION (-1) and is passed on unchanged.
                    final int pos = getAdapterPosition();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, pos);
                    }
                }
            });
        }
    }
}
