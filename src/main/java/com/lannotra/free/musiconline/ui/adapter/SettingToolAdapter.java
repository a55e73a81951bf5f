/*
 * Shows three fixed, title-only rows for search history, playback history and favorite videos,
 * using the shared setting row layout. The holder hides the description and switch once when it is
 * created, and binding only sets the title. A row tap passes the holder's current adapter position
 * to the listener set through setAdapterOnClickListener, so the caller maps positions 0 to 2 to
 * its own actions.
 */
package com.lannotra.free.musiconline.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;

public class SettingToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Caller click handling depends on this order, because click positions are indices into this
     * array.
     */
    private String[] values = {"Searcher history", "Playback history", "Favorite videos"};
    private Activity activity;
    /**
     * This is null until setAdapterOnClickListener is called, and taps before then do nothing.
     */
    OnItemRecyclerViewClickListener onItemClickListener;

    public SettingToolAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_setting_adapter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.tvValues.setText(values[position]);
    }

    @Override
    public int getItemCount() {
        return values.length;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvValues;
        TextView tvDes;
        SwitchCompat btnSwitch;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            tvValues = view.findViewById(R.id.tvValues);
            tvDes = view.findViewById(R.id.tvDes);
            btnSwitch = view.findViewById(R.id.btnSwitch);
            btnSwitch.setVisibility(View.GONE);
            // Hiding these once is enough, because binding never makes them visible, so recycled
            // holders keep them hidden.
            tvDes.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so it matches the row's current place;
                    // NO_POSITION (-1) is passed on as is.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }


    public void setAdapterOnClickListener(OnItemRecyclerViewClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
