/*
 * Lists playlists, each row showing a title, a video count and a thumbnail. Two of them are built
 * in (favourites and recently watched) and the rest are user-made. Built-in rows get fixed artwork
 * and an arrow. User rows get an options button that opens a popup to delete, rename or play the
 * playlist. Deleting goes through PlaylistService and then removes the row locally, while playing
 * all loads the playlist's videos through VideoService and hands them to the player. Row taps go
 * to the listener set with setAdapterOnClickListener.
 */
package com.lannotra.free.musiconline.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.service.PlaylistService;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;
import com.lannotra.free.musiconline.object.PlaylistModel;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.utils.DialogUtils;
import com.lannotra.free.musiconline.utils.MyConstants;
import com.lannotra.free.musiconline.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyPlaylistAdapter extends RecyclerView.Adapter<MyPlaylistAdapter.DataViewHolder> {

    private ArrayList<PlaylistModel> lists;
    private Activity context;
    private OnItemRecyclerViewClickListener onItemClickListener;
    private PlaylistService playlistService;
    private VideoService videoService;


    public MyPlaylistAdapter( Activity context ) {
        this.context = context;
        // Both services are built once from the activity and reused by every popup action.
        playlistService = new PlaylistService( context );
        videoService = new VideoService( context );
    }

    public ArrayList<PlaylistModel> getLists() {
        return lists;
    }

    public void setLists( ArrayList<PlaylistModel> lists ) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return getLists() == null ? 0 : getLists().size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull DataViewHolder holder, int position ) {
        PlaylistModel playlistModel = getLists().get( position );
        holder.tvName.setText( playlistModel.getTitle() );
        // Only counts above 1 take the plural, so 0 and 1 both read "video". The count goes
        // through Utils.numberFormat before the label is added.
        if( playlistModel.getCount() > 1)
            holder.tvVideos.setText( Utils.numberFormat(playlistModel.getCount())+ " videos");
        else
            holder.tvVideos.setText( Utils.numberFormat(playlistModel.getCount())+ " video");

        // A recycled row drops its pending remote image and gets the first overlay colour back.
        Picasso.with(context).cancelRequest(holder.ivThumb);
        // Every bind starts from this first overlay colour. Only a remote image switches the
        // overlay to the second colour.
        holder.ivBru.setBackgroundColor(ContextCompat.getColor(context, R.color.bru_view_1));
        // The two built-in ids are checked before the image is looked at, so their artwork does
        // not depend on any image value.
        if( playlistModel.getId()==MyConstants.ID_FAVORITE ) {
            holder.ivThumb.setImageResource(R.drawable.shape_favorite_song);
            holder.ivArrow.setVisibility(View.VISIBLE);
            // Built-in playlists get no options button, so they cannot be deleted or renamed from
            // this list.
            holder.ivOption.setVisibility(View.GONE);
        } else if( playlistModel.getId() == MyConstants.ID_WATCHED ) {
            holder.ivThumb.setImageResource(R.drawable.shape_recently_watched);
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.ivOption.setVisibility(View.GONE);
        } else {
            // A null or empty image gives the default playlist thumbnail.
            if( playlistModel.getImage()==null || playlistModel.getImage().isEmpty() ) {
                holder.ivBru.setBackgroundColor(ContextCompat.getColor(context, R.color.bru_view_1));
                holder.ivThumb.setImageResource(R.drawable.thumb_playlist_default);
            }
            else if( playlistModel.getImage().contains("http")) {
                try{
                    Picasso.with(context)
                            .load( playlistModel.getImage() )
                            .error(R.drawable.thumb_playlist_default)
                            .placeholder(R.drawable.thumb_playlist_default)
                            .into(holder.ivThumb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The second overlay colour is used only behind remote images.
                holder.ivBru.setBackgroundColor(ContextCompat.getColor(context, R.color.bru_view_2));
            }
            holder.ivArrow.setVisibility(View.GONE);
            holder.ivOption.setVisibility(View.VISIBLE);
            // The overlay image is set only on user playlist rows.
            holder.ivBru.setImageResource( R.drawable.shape_playlist_normal);
        }

        // The listener captures the position as of this bind. removeItem's range notification
        // rebinds the later rows, so their captured positions move with the list.
        holder.ivOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu( view, position, playlistModel );
            }
        });
    }

    /**
     * Builds the options popup for one playlist row and acts on the model and position passed in.
     */
    private void showPopupMenu( View view, final int position, final PlaylistModel playlistModel) {
        PopupMenu popupMenu = new PopupMenu( context, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.item_playlist_menu, popupMenu.getMenu());
        // "Play all" is hidden when the count stored on the model is 0.
        popupMenu.getMenu().findItem(R.id.itemPlayAll).setVisible( playlistModel.getCount() > 0 );
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch ( menuItem.getItemId() ) {
                    case R.id.itemDelete:
                        // The storage delete runs before the row is removed from the adapter's
                        // list.
                        playlistService.deletePlaylist( playlistModel );
                        removeItem( position );
                        return true;
                    case R.id.itemRename:
                        // The rename dialog receives the model. This adapter does not rebind the
                        // row itself afterwards.
                        DialogUtils.dialogRename( context, playlistModel  );
                        return true;
                    case R.id.itemPlayAll:
                        // Videos are read from VideoService when the item is chosen, not taken
                        // from the model's count. A null or empty result starts nothing, and
                        // playback otherwise begins at index 0.
                        ArrayList<VideoObject> videoObjects = getListVideo(playlistModel);
                        if( videoObjects != null && videoObjects.size() > 0)
                            Utils.sendVideoListToPlayer( context, videoObjects,0);
                        return true;
                }
                // Returning false leaves any other menu id unhandled.
                return false;
            }
        } );
        popupMenu.show();
    }

    public void removeItem(final int position ) {
        // Expects an index inside the list. The item is removed from the backing list before the
        // notification, so RecyclerView sees the new size.
        getLists().remove( position );
        notifyItemRemoved( position );
        // Rebinds rows from position to the end so their labels and captured positions match the
        // shifted list. Example: removing index 1 of 5 leaves 4 items and rebinds from index 1 on.
        notifyItemRangeChanged( position, lists.size() );
    }

    @NonNull
    @Override
    public DataViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent's context and without attaching, because RecyclerView attaches
        // the view itself.
        View view = LayoutInflater.from( viewGroup.getContext()).inflate( R.layout.row_playlist_adapter, viewGroup, false );
        return new DataViewHolder( view );
    }

    public void setAdapterOnClickListener(OnItemRecyclerViewClickListener onClickListener ) {
        this.onItemClickListener = onClickListener;
    }

    private ArrayList<VideoObject> getListVideo( PlaylistModel playlistModel ) {
        return videoService.getVideoByPlaylist( playlistModel );
    }

    public class DataViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivThumb;
        public ImageView ivBru;
        public TextView tvName;
        public TextView tvVideos;
        public ImageView ivOption;
        ImageView ivArrow;

        DataViewHolder( View view ) {
            super( view );
            ivThumb = view.findViewById( R.id.ivThumb );
            ivBru = view.findViewById( R.id.ivBru );
            tvName = view.findViewById( R.id.tvName );
            tvVideos = view.findViewById( R.id.tvVideos );
            ivOption = view.findViewById( R.id.ivOption );
            ivArrow = view.findViewById( R.id.ivArrow );

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time, so it may be NO_POSITION (-1). It is forwarded as is.
                    final int pos = getAdapterPosition();
                    if( onItemClickListener != null ) onItemClickListener.onItemClick( view, pos );
                }
            });
        }
    }
}
