/*
 * Shows a fixed list of four setting rows (Rate, Share, Feedback and About) in the shared setting
 * row layout, with the switch hidden. Each row's title comes from the values array by position.
 * Only the About row at index 3 also shows a description, built from this app's installed version
 * name. Taps are not handled here: each row passes its adapter position to the listener set
 * through setAdapterOnClickListener, and the caller decides what indices 0 to 3 mean.
 */
package com.lannotra.free.musiconline.ui.adapter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;

public class SettingOtherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The order matters, because both the bind step and any caller reading click positions treat
     * index 3 as About.
     */
    private String[] values = {"Rate", "Share", "Feedback", "About"};

    private Activity activity;
    /**
     * This is null until setAdapterOnClickListener is called, and taps before then are dropped.
     */
    OnItemRecyclerViewClickListener onItemClickListener;

    public SettingOtherAdapter(Activity activity) {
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
        // The "About" row shows the app version
        if (position == 3) {
            itemHolder.tvDes.setText(getVersionApp());
            itemHolder.tvDes.setVisibility(View.VISIBLE);
        } else {
            itemHolder.tvDes.setText("");
            itemHolder.tvDes.setVisibility(View.GONE);
        }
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
            // The switch from the shared layout has no role in these rows, so it is hidden once
            // when the holder is created.
            btnSwitch.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked, not captured at bind time, so
                    // it matches the row's current place; RecyclerView gives NO_POSITION (-1) when
                    // the holder has none, and that value is passed on unchecked.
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

    private String getVersionApp() {
        String version = "";
        // The package queried is this app's own, looked up with no extra flags.
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version += "Version app " + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the method returns the empty string, so the About row shows an empty but
            // visible description.
            e.printStackTrace();
        }
        return version;
    }
}
