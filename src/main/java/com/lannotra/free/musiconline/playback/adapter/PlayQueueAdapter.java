/*
 * Shows a queue of VideoObject rows in a RecyclerView, and draws null entries in the list as a
 * loading row with an indeterminate progress bar. Binding fills in the title, duration, publisher,
 * view count and thumbnail, and gives the row at the highlighted index a different background. A
 * tap on a row goes to the OnItemClickListener. Each row's option icon opens a popup that shares
 * the video, opens the add-to-playlist dialog, or passes the row index to the
 * OnItemPlayClickListener. setLists, addLists and setPosition all redraw every row through
 * notifyDataSetChanged.
 */
package com.lannotra.free.musiconline.playback.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.playback.PlayBackService;
import com.lannotra.free.musiconline.playback.utils.PlayerUtils;
import com.lannotra.free.musiconline.utils.DialogUtils;
import com.lannotra.free.musiconline.utils.TimeUtils;
import com.lannotra.free.musiconline.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlayQueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the row types that getItemViewType returns and onCreateViewHolder uses; a null
     * list entry selects the loading type.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    OnItemPlayClickListener onItemPlayClickListener;
    OnItemClickListener onItemClickListener;
    private Context context;
    private ArrayList<VideoObject> lists;

    /**
     * Index of the highlighted row; -10 never equals an adapter position, so no row is highlighted
     * until setPosition is called.
     */
    private int position = -10;

    public PlayQueueAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<VideoObject> getLists() {
        return lists;
    }

    /**
     * The caller's list object is kept, not copied, so later changes to it through addLists are
     * seen by that caller too.
     */
    public void setLists(ArrayList<VideoObject> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, so setLists must already have given a non-null list.
     */
    public void addLists(ArrayList<VideoObject> lists) {
        this.lists.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setLists is
        // called.
        return getLists() == null ? 0 : getLists().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getLists().get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder p_holder, final int position) {
        if (p_holder instanceof DataViewHolder) {
            DataViewHolder holder = (DataViewHolder) p_holder;

            final VideoObject videoObject = getLists().get(position);

            holder.txtTitle.setText(videoObject.getTitle());
            holder.txtVideoTime.setText(TimeUtils.secondsToTimer(videoObject.getDuration()));
            holder.txtPublisher.setText(videoObject.getPublisher());
            // A count of zero or less leaves the view-count text empty instead of showing a
            // number.
            String view_count = videoObject.getViewCount() > 0 ? Utils.formatNumberBytes(videoObject.getViewCount()) + " views" : "";
            holder.txtViewCount.setText(view_count);

            // Both branches set a background, so a recycled row that was highlighted loses the
            // highlight when it is bound to another index.
            if(this.position == position){
                holder.root.setBackgroundResource(R.drawable.xml_thumb_background);
            }else {
                holder.root.setBackgroundResource(R.drawable.selector_button_background_press);
            }

            // The listener keeps this bind's position and videoObject; a later bind of the same
            // holder replaces it.
            holder.viewOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFilterPopup(view,videoObject,position);
                }
            });

            // Exceptions from the image calls are caught and printed, so a thumbnail problem does
            // not escape onBindViewHolder.
            try {
                if (!TextUtils.isEmpty(videoObject.getImage())) {
                    Picasso.with(context)
                            .load(videoObject.getImage())
                            .error(R.drawable.thumb_video_default)
                            .placeholder(R.drawable.thumb_video_default)
                            .into(holder.imgThumbnail);
                } else {
                    // Cancelling first stops an earlier Picasso load for this recycled ImageView
                    // from replacing the default image later.
                    Picasso.with(context).cancelRequest(holder.imgThumbnail);
                    holder.imgThumbnail.setImageResource(R.drawable.thumb_video_default);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (p_holder instanceof LoadingViewHolder) {
            LoadingViewHolder holder = (LoadingViewHolder) p_holder;
            holder.progressBar.setIndeterminate(true);
        }
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    private void showFilterPopup(View v, final VideoObject videoModel, final int position) {
        // The theme wrapper makes the popup use AppCompatStyle instead of the caller's theme.
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(context, R.style.AppCompatStyle), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.item_video_menu, popup.getMenu());

        // The shared video menu is reused here with its remove entry always hidden.
        popup.getMenu().findItem(R.id.itemRemove).setVisible(false);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.itemShare: {
                        // PlayBackService is started with ACTION_COLLAPSE before the share flow
                        // begins.
                        Intent collapseIntent = new Intent(context, PlayBackService.class);
                        collapseIntent.setAction(PlayerUtils.ACTION_COLLAPSE);
                        context.startService(collapseIntent);

                        Utils.shareVideoWithFriend(context, videoModel);
                        return true;
                    }

                    case R.id.itemAddPlaylist:
                        showDialogAddVideoToPlaylist(videoModel);
                        return true;

                    case R.id.itemPlayNext: {
                        // With no listener set, play-next does nothing but still consumes the
                        // click by returning true.
                        if (onItemPlayClickListener != null) {
                            onItemPlayClickListener.onClick(position);
                        }
                        return true;
                    }

                    // Unknown menu ids return false, which leaves the click unconsumed.
                    default:
                        return false;
                }
            }
        });

        popup.show();
    }

    public void showDialogAddVideoToPlaylist(VideoObject videoObject) {
        DialogUtils.showAlertChoosePlaylist(context, videoObject);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // getItemViewType only produces these two types, so the final null return is not reached
        // through it.
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.row_video_player, parent, false);
            return new DataViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }


    public void setOnClickItemListener(OnItemClickListener onClickItemListener) {
        this.onItemClickListener = onClickItemListener;
    }

    public void setOnClickItemPlayListener(OnItemPlayClickListener onItemPlayClickListener) {
        this.onItemPlayClickListener = onItemPlayClickListener;
    }

    /**
     * Matches by videoId using equals, so every entry and its id must be non-null. When nothing
     * matches it returns 0, which looks the same as a match at the first row: for a list [A, B],
     * searching for C gives 0.
     */
    public int getIndexOf(VideoObject videoObject) {
        if (getLists().size() > 0) {
            for (int i = 0; i < getLists().size(); i++) {
                if (getLists().get(i).getVideoId().equals(videoObject.getVideoId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Uses the same videoId match as getIndexOf, and stops at the first equal id.
     */
    public boolean contains(VideoObject videoObject) {
        if (getLists().size() > 0) {
            for (int i = 0; i < getLists().size(); i++) {
                if (getLists().get(i).getVideoId().equals(videoObject.getVideoId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemPlayClickListener {
        void onClick(int position);
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    public class DataViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtViewCount;
        public TextView txtVideoTime;
        public TextView txtPublisher;
        public ImageView imgThumbnail;
        public ImageView viewOption;
        public View root;

        public DataViewHolder(View itemView) {
            super(itemView);

            txtPublisher = (TextView) itemView.findViewById(R.id.txt_publisher);
            txtVideoTime = (TextView) itemView.findViewById(R.id.txt_video_time);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            txtViewCount = (TextView) itemView.findViewById(R.id.txt_view_count);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            viewOption = (ImageView) itemView.findViewById(R.id.ivOption);
            root = itemView.findViewById(R.id.root);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the current index even after items have moved, and
                    // can be RecyclerView.NO_POSITION (-1) for a row being removed; that value is
                    // passed to the listener unchanged.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }
}
