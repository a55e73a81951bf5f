/*
 * Lists suggestion strings and reports taps through its own OnItemClickListener interface. The
 * list is null until setLists or clearData is called. getItemCount treats null as empty, so
 * binding never runs against a null list. Both setters replace the list reference and then call
 * notifyDataSetChanged to redraw every row.
 */
package com.lannotra.free.musiconline.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotra.free.musiconline.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> lists;

    public List<String> getLists() {
        return lists;
    }

    public void setLists(List<String> lists) {
        // The caller's list is kept, not copied, so later changes to it appear only after the next
        // notify.
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void clearData() {
        // A new empty list is assigned rather than clearing the current one, so a list passed
        // earlier to setLists keeps its contents.
        lists = new ArrayList<>();
        notifyDataSetChanged();
    }

    OnItemClickListener onItemClickListener;
    private Activity context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SuggestionAdapter(Activity context) {
        this.context = context;

    }


    @Override
    public int getItemCount() {
        return getLists() != null ? getLists().size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.tvSuggestion.setText(getLists().get(position));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_suggestion_adapter, parent, false);
        return new ItemViewHolder(itemView);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvSuggestion;


        public ItemViewHolder(View itemView) {
            super(itemView);
            tvSuggestion = (TextView) itemView.findViewById(R.id.tvSuggestion);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when clicked, so it matches the current list; it can be
                    // NO_POSITION (-1) while the holder has none.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * This replaces any earlier listener, and passing null stops tap reporting.
     */
    public void setAdaptersOnClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
