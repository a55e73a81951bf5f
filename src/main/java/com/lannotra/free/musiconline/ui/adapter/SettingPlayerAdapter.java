/*
 * Shows two toggle rows, Wifi-only streaming and auto next video, each with a title, a description
 * and a switch. The values and descriptions arrays are read at the same position, so they must
 * keep the same length and order. On bind, each switch is set from the matching MySession getter.
 * A tap anywhere on the row's containerRoot flips the stored MySession value and the switch
 * together. No listener is exposed, because the settings are changed directly through MySession
 * with the adapter's activity.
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
import com.lannotra.free.musiconline.utils.MySession;

public class SettingPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The row count comes from this array, and descriptions must have an entry at every index or
     * binding throws.
     */
    private String[] values = {"Stream via Wifi only", "Auto next video"};
    private String[] descriptions = {"Only play videos when connected to Wifi", "Automatically play another related video"};

    private Activity activity;

    public SettingPlayerAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_setting_adapter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        itemViewHolder.tvValues.setText(values[position]);
        itemViewHolder.tvDes.setText(descriptions[position]);

        // Positions other than 0 and 1 leave the switch in whatever state the recycled holder last
        // had.
        if (position == 0) {
            itemViewHolder.btnSwitch.setChecked(MySession.getWifiOnly(activity));
        } else if (position == 1) {
            itemViewHolder.btnSwitch.setChecked(MySession.getAutoNext(activity));
        }

        // Tapping the row toggles the matching setting
        itemViewHolder.containerRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0:
                        // The current value is read from MySession rather than from the switch,
                        // and the new value is written to both; for example, a stored true turns
                        // the switch off and stores false.
                        if (MySession.getWifiOnly(activity)) {
                            itemViewHolder.btnSwitch.setChecked(false);
                            MySession.setWifiOnly(activity, false);
                        } else {
                            itemViewHolder.btnSwitch.setChecked(true);
                            MySession.setWifiOnly(activity, true);
                        }
                        break;
                    case 1:
                        if (MySession.getAutoNext(activity)) {
                            itemViewHolder.btnSwitch.setChecked(false);
                            MySession.setAutoNext(activity, false);
                        } else {
                            itemViewHolder.btnSwitch.setChecked(true);
                            MySession.setAutoNext(activity, true);
                        }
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
        TextView tvValues;
        TextView tvDes;
        SwitchCompat btnSwitch;
        View containerRoot;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            tvValues = view.findViewById(R.id.tvValues);
            tvDes = view.findViewById(R.id.tvDes);
            btnSwitch = view.findViewById(R.id.btnSwitch);
            // Unlike the other setting adapters, this one keeps the switch visible and sets no
            // click listener inside the holder.
            containerRoot = view.findViewById(R.id.containerRoot);

        }
    }

}
