/*
 * Shows playlist cards whose size is fixed from the screen width when the adapter is built. Each
 * card has a Picasso-loaded thumbnail, a name with the chart prefix removed, and a background
 * color chosen by position. The list starts empty, and setList replaces it and refreshes every
 * row. Taps pass the tapped position to the listener set through setAdapterOnClickListener, and
 * the caller can use getItem to turn that position back into a PlaylistObject.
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
import com.lannotra.free.musiconline.object.PlaylistObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TopCharWorldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One background color per position; from position 12 on the 12 colors repeat.
     */
    public static int[] colors = {0xAA3F51B5, 0xAA2196F3, 0xAA673AB7, 0xAA1565C0, 0xAA009688, 0xAA607D8B,
            0xAA0091EA, 0xAA2E7D32, 0xAA8E24AA, 0xAAF44336, 0xAA4A148C, 0xAAC62828};
    OnItemRecyclerViewClickListener onItemRecyclerViewClickListener;
    private Activity context;
    private ArrayList<PlaylistObject> list;
    /**
     * These are computed once in the constructor and reused for every holder, so a rotation or
     * width change after construction does not update them.
     */
    private int itemWidth, itemHeight;

    public TopCharWorldAdapter(Activity context) {
        this.context = context;
        list = new ArrayList<>();
        // Cards take 4/5 of the screen width with a 16:9 ratio
        itemWidth = getScreenDimen() * 4 / 5;
        itemHeight = itemWidth * 9 / 16;

    }

    /**
     * Returns the default display's width in pixels (size.x), taken from the activity's window
     * manager.
     */
    public int getScreenDimen() {
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public ArrayList<PlaylistObject> getList() {
        return list;
    }

    public void setList(ArrayList<PlaylistObject> list) {
        // The caller's list is kept rather than copied.
        this.list = list;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_top_chart_adapter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        PlaylistObject object = list.get(position);
        itemHolder.tvName.setText(replaceString(object.getName()));

        // The default thumbnail shows while the image loads and stays if loading fails.
        Picasso.with(context).load(object.getImage()).error(R.drawable.thumb_video_default)
                .placeholder(R.drawable.thumb_video_default)
                .into(itemHolder.imageView);

        // For example, position 13 gives 13 % 12 = 1, which is the second color.
        itemHolder.root.setBackgroundColor(colors[position % colors.length]);
    }

    public PlaylistObject getItem(int position) {
        // This reads the same list the rows are bound from, so a position from a click maps back
        // to the card that was tapped.
        return getList().get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView tvName;
        private View root;
        private CardView cardView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgThumb);
            tvName = itemView.findViewById(R.id.tvName);
            root = itemView.findViewById(R.id.root);
            cardView = itemView.findViewById(R.id.cardView);
            // Every card gets the same fixed size from the constructor, applied as RelativeLayout
            // layout params.
            cardView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemRecyclerViewClickListener != null)
                        onItemRecyclerViewClickListener.onItemClick(itemView, position);
                }
            });
        }
    }

    public void setAdapterOnClickListener(OnItemRecyclerViewClickListener onItemRecyclerViewClickListener) {
        this.onItemRecyclerViewClickListener = onItemRecyclerViewClickListener;
    }


    private String replaceString(String str) {
        // Every occurrence of the prefix is removed and the result is trimmed; for example, "Top
        // Charts - Pop " becomes "Pop".
        String result = str.replace("Top Charts - ", "");
        return result.trim();
    }
}
