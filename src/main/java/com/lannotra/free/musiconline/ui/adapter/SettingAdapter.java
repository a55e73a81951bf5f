/*
 * Shows a fixed list of two settings rows, each with a title and a description taken by index from
 * two parallel arrays. Tapping a row runs the action for its index: either a dialog to choose the
 * floating player size, or a broadcast asking for the sleep timer dialog. The switch in each row
 * is hidden, so the rows work only as buttons.
 */
package com.lannotra.free.musiconline.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.playback.utils.PlayerUtils;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * values and descriptions must keep the same length and order. getItemCount counts values, so
     * a shorter descriptions array would throw during binding.
     */
    private String[] values = { "Sleep timer", "Floating view size" };
    private String[] descriptions = { "Set timer to turn off this app",
            "Change size of the floating view player"
    };

    public SettingAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from( activity ).inflate( R.layout.row_setting_adapter, viewGroup, false );
        return new ItemViewHolder( itemView );
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder holder = (ItemViewHolder)viewHolder;
        holder.tvValues.setText(values[i]);
        holder.tvDes.setText(descriptions[i]);

        holder.containerRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cases match array indexes: 0 is the first title and 1 the second. A new row
                // needs a case here as well, or tapping it does nothing.
                switch ( i ) {
                    case 1:
                        // PlayerUtils shows the size dialog on this activity.
                        PlayerUtils.showDialogChoosePlayerSize( activity);
                        break;
                    case 0:
                        // SettingActivity receives this broadcast and opens the sleep timer dialog.
                        activity.sendBroadcast(new Intent( "com.play.free.action.ACTION_SHOW_SLEEP_TIMER_DIALOG"));
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return values.length;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvValues, tvDes;
        SwitchCompat btnSwitch;
        View containerRoot;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvValues = itemView.findViewById(R.id.tvValues);
            tvDes = itemView.findViewById(R.id.tvDes);
            btnSwitch = itemView.findViewById(R.id.btnSwitch);
            containerRoot = itemView.findViewById(R.id.containerRoot);
            // Hidden in every row, so each row shows only its title and description.
            btnSwitch.setVisibility(View.GONE);
        }
    }
}
