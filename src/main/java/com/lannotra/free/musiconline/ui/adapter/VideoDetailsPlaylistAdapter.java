/*
 * A RecyclerView adapter that lists videos, drawing each null entry as an indeterminate loading
 * row and each VideoObject as a row with title, duration, publisher, view count and a Picasso
 * thumbnail. Row taps go to the listener from setAdapterOnClickListener, and the options icon
 * opens a popup to play next, add to a playlist, remove or share. Removal edits the backing list
 * in place, animates the change and then reports the removed video through OnVideoItemRemoved. The
 * list is kept by reference from setLists, so addLists and removals also change the caller's list,
 * and setLists must supply a list before addLists is called.
 */
package com.lannotra.free.musiconline.ui.adapter;

import android.app.Activity;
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
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;
import com.lannotra.free.musiconline.listener.OnVideoItemRemoved;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.utils.DialogUtils;
import com.lannotra.free.musiconline.utils.TimeUtils;
import com.lannotra.free.musiconline.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoDetailsPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing rows: null means zero rows, and a null element means a loading row.
     */
    private ArrayList<VideoObject> lists;
    private Activity context;
    private VideoService videosService;
    /**
     * getItemViewType yields these codes and onCreateViewHolder switches on them to choose the
     * layout.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private OnItemRecyclerViewClickListener onItemClickListener;
    private OnVideoItemRemoved onVideoItemRemoved;

    public void setOnVideoItemRemoved(OnVideoItemRemoved onVideoItemRemoved) {
        this.onVideoItemRemoved = onVideoItemRemoved;
    }

    public ArrayList<VideoObject> getLists() {
        return lists;
    }

    public void setLists(ArrayList<VideoObject> lists) {
        this.lists = lists;
        // Replacing the whole list gives no per-item diff, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public VideoDetailsPlaylistAdapter(Activity context) {
        this.context = context;
        videosService = new VideoService(this.context);
    }

    public void addLists(ArrayList<VideoObject> videoObjectArrayList) {
        // Appends to the list given to setLists, so that list has to be non-null.
        this.lists.addAll(videoObjectArrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reporting zero rows for a null list lets the RecyclerView be attached before any data
        // arrives.
        return getLists() == null ? 0 : getLists().size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null placeholder, for example one appended at the end while more data loads, becomes a
        // spinner row instead of a video row.
        return getLists().get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        if (holder instanceof DataViewHolder) {
            DataViewHolder itemHolder = (DataViewHolder) holder;
            // pos is captured into the options listener below, so it is the position at bind time,
            // not at tap time.
            final VideoObject videoObject = getLists().get(pos);

            itemHolder.txtTitle.setText(videoObject.getTitle());
            String time = TimeUtils.secondsToTimer(videoObject.getDuration());
            itemHolder.txtVideoTime.setText(time);
            itemHolder.txtPublisher.setText(videoObject.getPublisher());
            // A zero or negative count leaves the text empty, which also clears text left by a
            // recycled row; 1500 views becomes formatNumberBytes(1500) followed by " views".
            String strViewCount = "";
            if (videoObject.getViewCount() > 0) {
                strViewCount = Utils.formatNumberBytes(videoObject.getViewCount()) + " " + "views";
            }

            itemHolder.txtViewCount.setText(strViewCount);
            itemHolder.ivOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFilterPopup(view, videoObject, pos);
                }
            });

            // A non-empty URL loads through Picasso, with the default thumbnail shown while
            // loading and on error.
            if (!TextUtils.isEmpty(videoObject.getImage())) {
                Picasso.with(context)
                        .load(videoObject.getImage())
                        .error(R.drawable.thumb_video_default)
                        .placeholder(R.drawable.thumb_video_default)
                        .into(itemHolder.imgThumbnail);
            } else {
                // A recycled holder drops its pending load and the previous row's bitmap.
                Picasso.with(context).cancelRequest(itemHolder.imgThumbnail);
                itemHolder.imgThumbnail.setImageDrawable(null);
                // The default art is set as the background so it shows through the cleared image
                // drawable.
                itemHolder.imgThumbnail.setBackgroundResource(R.drawable.thumb_video_default);
            }

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    /**
     * Inflates a fresh popup on each click. Handled ids return true to consume the click, and any
     * other id returns false.
     */
    private void showFilterPopup(View view, final VideoObject videoModel, final int position) {
        // inflate menu
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.item_video_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.itemPlayNext:
                        // Play next sends a single-item list and starts it at index 0.
                        ArrayList<VideoObject> list = new ArrayList<>();
                        list.add(videoModel);
                        Utils.sendVideoListToPlayer(context, list, 0);
                        return true;
                    case R.id.itemAddPlaylist:
                        showDialogAddVideoToPlaylist(videoModel);
                        return true;
                    case R.id.itemRemove:
                        // Uses the bind-time position captured in onBindViewHolder.
                        removeVideo(position,videoModel);
                        return true;
                    case R.id.itemShare:
                        Utils.shareVideoWithFriend(context, videoModel);
                        return true;
                    default:
                        return false;
                }
            }
        });

        popup.show();
    }

    public void showDialogAddVideoToPlaylist(final VideoObject videoModel) {
        DialogUtils.showAlertChoosePlaylist(context, videoModel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the full video row or the loading footer, matching the type from
        // getItemViewType.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.row_videos, parent, false);
            return new DataViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }

        return null;
    }

    /**
     * Inner class so the tap handler reads the adapter's current onItemClickListener at tap time;
     * a listener set after holders exist still receives taps.
     */
    public class DataViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPublisher, txtViewCount;
        public TextView txtVideoTime;
        public TextView txtTitle;
        public ImageView imgThumbnail;
        public ImageView ivOption;
        public View root;

        public DataViewHolder(View mView) {
            super(mView);
            txtPublisher = mView.findViewById(R.id.txt_publisher);
            txtVideoTime = mView.findViewById(R.id.txt_video_time);
            txtTitle = mView.findViewById(R.id.txt_title);
            txtViewCount = (TextView) mView.findViewById(R.id.txt_view_count);
            imgThumbnail = mView.findViewById(R.id.img_thumbnail);
            ivOption = mView.findViewById(R.id.ivOption);
            root = mView.findViewById(R.id.root);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position, which stays correct
                    // after earlier rows are removed.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public void setAdapterOnClickListener(final OnItemRecyclerViewClickListener adapterOnClickListener) {
        this.onItemClickListener = adapterOnClickListener;
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Removes the row from the shared list, animates it out, then rebinds the rows from that
     * position on so their option listeners capture shifted positions. For example, removing index
     * 2 of 5 makes the old index 3 rebind as 2. The callback runs last, with the removed object.
     */
    public void removeVideo(int position, VideoObject videoObject) {
        this.getLists().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, lists.size());
        if (this.onVideoItemRemoved != null){
            this.onVideoItemRemoved.onItemRemoved(videoObject);
        }
    }
}
