/*
 * Lists VideoObject rows, each with a thumbnail, title, publisher, duration and view count,
 * alongside loading rows marked by null entries in the list. getItemViewType maps each entry to
 * one of two view types, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * either fills a data row or starts the spinner. Callers show a loading row by putting null in the
 * list. They add rows through setLists or addLists, and either call refreshes every row. Each data
 * row has an options popup for playing next, sharing or adding to a playlist, and row taps go to
 * the listener set through setAdapterOnClickListener.
 */
package com.lannotra.free.musiconline.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.utils.DialogUtils;
import com.lannotra.free.musiconline.utils.TimeUtils;
import com.lannotra.free.musiconline.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is null until setLists is called, and getItemCount reports 0 while it is null.
     */
    private ArrayList<VideoObject> lists;
    private OnItemRecyclerViewClickListener onItemClickListener;
    private Activity context;
    /**
     * These are the two values getItemViewType returns and onCreateViewHolder checks.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private VideoService videosService;


    public ArrayList<VideoObject> getLists() {
        return lists;
    }

    public void setLists(ArrayList<VideoObject> lists) {
        // The caller's list is kept, so adding or removing a null entry in it later changes the
        // row types once the adapter is notified.
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void addLists(ArrayList<VideoObject> list) {
        // This needs setLists to have run first, since it appends to the current list; new items
        // go at the end, after any null loading entry already there.
        lists.addAll(list);
        notifyDataSetChanged();
    }

    public VideoAdapter(Activity context) {
        this.context = context;
        videosService = new VideoService(context);

    }

    @Override
    public int getItemCount() {
        return getLists() == null ? 0 : getLists().size();
    }

    // A null entry stands for the loading row
    @Override
    public int getItemViewType(int position) {
        // This is only reached when getItemCount is above zero, which means the list is not null
        // here.
        return getLists().get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The holder type, not the position, decides the branch, so a null entry is never read as
        // a video.
        if (holder instanceof DataViewHolder) {
            DataViewHolder itemHolder = (DataViewHolder) holder;
            final VideoObject videoObject = getLists().get(position);
            itemHolder.txtTitle.setText(videoObject.getTitle());
            itemHolder.txtVideoTime.setText(TimeUtils.secondsToTimer(videoObject.getDuration()));
            itemHolder.txtPublisher.setText(videoObject.getPublisher());
            // A count of zero or below leaves the text empty instead of showing a count.
            String strViewCount = videoObject.getViewCount() > 0 ? Utils.formatNumberBytes(videoObject.getViewCount()) + " views" : "";
            itemHolder.txtViewCount.setText(strViewCount);

            // The listener is set on each bind so the popup acts on the video this row currently
            // shows.
            itemHolder.ivOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFilterPopup(v, videoObject);
                }
            });

            // An empty image URL skips Picasso and shows the default as background; a recycled
            // holder's pending load and earlier image are cleared.
            if (!TextUtils.isEmpty(videoObject.getImage())) {
                Picasso.with(context).load(videoObject.getImage()).error(R.drawable.thumb_video_default)
                        .placeholder(R.drawable.thumb_video_default)
                        .into(itemHolder.imgThumbnail);
            } else {
                Picasso.with(context).cancelRequest(itemHolder.imgThumbnail);
                itemHolder.imgThumbnail.setImageDrawable(null);
                // The drawable is cleared and the default is set as the background, so a later
                // Picasso load into this view draws over it.
                itemHolder.imgThumbnail.setBackgroundResource(R.drawable.thumb_video_default);
            }
        } else if (holder instanceof LoadingViewHolder)
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
    }

    private void showFilterPopup(View view, final VideoObject videoModel) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.getMenuInflater().inflate(R.menu.item_video_menu, popup.getMenu());
        // The shared menu's remove action is hidden, leaving play next, share and add to playlist.
        popup.getMenu().findItem(R.id.itemRemove).setVisible(false);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.itemPlayNext:
                        // A one-item list with start index 0 is sent, so the player gets just this
                        // video.
                        ArrayList<VideoObject> list = new ArrayList<>();
                        list.add(videoModel);
                        Utils.sendVideoListToPlayer(context, list, 0);
                        return true;

                    case R.id.itemShare:
                        Utils.shareVideoWithFriend(context, videoModel);
                        return true;

                    case R.id.itemAddPlaylist:
                        showDialogAddVideoToPlaylist(videoModel);
                        return true;
                    default:
                        // Returning false leaves any other item to default menu handling.
                        return false;
                }
            }
        });
        popup.show();
    }

    public void showDialogAddVideoToPlaylist(VideoObject object) {
        // DialogUtils handles choosing the playlist, using this adapter's activity.
        DialogUtils.showAlertChoosePlaylist(context, object);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for any view type other than the two above; getItemViewType only
        // ever returns those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_videos, parent, false);
            holder = new DataViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }


    public class DataViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPublisher;
        public TextView txtVideoTime;
        public TextView txtTitle;
        public TextView txtViewCount;
        public ImageView imgThumbnail, ivOption;
        public View root;

        public DataViewHolder(View itemView) {
            super(itemView);
            txtPublisher = (TextView) itemView.findViewById(R.id.txt_publisher);
            txtVideoTime = (TextView) itemView.findViewById(R.id.txt_video_time);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            txtViewCount = (TextView) itemView.findViewById(R.id.txt_view_count);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            ivOption = (ImageView) itemView.findViewById(R.id.ivOption);
            root = itemView.findViewById(R.id.root);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, and NO_POSITION (-1) is passed to the
                    // listener as is.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            // The spinner is set to indeterminate at bind time, not here.
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    public void setAdapterOnClickListener(OnItemRecyclerViewClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
