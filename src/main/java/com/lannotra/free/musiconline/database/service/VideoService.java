/*
 * Coordinates the video, playlist and playlist-link DAOs for user actions: adding videos to or
 * removing them from playlists, favorites and watch history. Favorites and history are ordered by
 * counters kept in MySession. Each add stamps the video with the current counter and then
 * increments it, so later additions get larger values and sort first in VideosDao's lists.
 * Clearing a list resets its counter to 1. Each playlist change recomputes the playlist's stored
 * count from the link table and may reset or set its cover. Several methods show toasts or send a
 * broadcast, so the context must allow that.
 */
package com.lannotra.free.musiconline.database.service;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.CreateDatabase;
import com.lannotra.free.musiconline.database.PlaylistAndVideosDao;
import com.lannotra.free.musiconline.database.PlaylistDao;
import com.lannotra.free.musiconline.database.VideosDao;
import com.lannotra.free.musiconline.object.PlaylistAndVideo;
import com.lannotra.free.musiconline.object.PlaylistModel;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.utils.MySession;

import java.util.ArrayList;

public class VideoService {
    private Context context;

    public VideoService(Context context) {
        this.context = context;
    }

    public void insertVideo(VideoObject video) {
        VideosDao videosDao = new VideosDao(CreateDatabase.open(context));
        CreateDatabase.beginTransaction();
        videosDao.insertData(video);
        CreateDatabase.endTransaction();
    }

    /**
     * Deletes the link row, then recomputes the stored count from the link table instead of
     * decrementing the model's count.
     */
    public void removeVideoFromPlaylist(VideoObject video, PlaylistModel playlistModel) {
        PlaylistAndVideosDao videosAndPlaylistDao = new PlaylistAndVideosDao(CreateDatabase.open(context));
        PlaylistDao playlistDao = new PlaylistDao(CreateDatabase.open(context));

        PlaylistAndVideo playlistAndVideo = new PlaylistAndVideo();
        playlistAndVideo.setPlaylistId(playlistModel.getId());
        playlistAndVideo.setVideoId(video.getVideoId());

        videosAndPlaylistDao.deleteVideoFromPlaylist(playlistAndVideo);

        playlistModel.setCount(videosAndPlaylistDao.countPlaylistSize(playlistModel.getId()));
        playlistDao.updateCountVideo(playlistModel);

        //clear the cover image once the playlist is empty
        if (videosAndPlaylistDao.countPlaylistSize(playlistModel.getId()) <= 0) {
            playlistModel.setImage("");
            playlistDao.updateImage(playlistModel);
        }
    }

    /**
     * First makes sure the video row exists so the join in getVideoByPlaylist can find it, then
     * links the video to the playlist unless that link already exists.
     */
    public void addVideoToPlaylist(VideoObject videoObject, PlaylistModel playlistModel) {
        VideosDao videosDao = new VideosDao(CreateDatabase.open(context));
        if (!videosDao.checkVideoExits(videoObject.getVideoId())) {
            insertVideo(videoObject);
        }

        PlaylistAndVideosDao videosAndPlaylistDao = new PlaylistAndVideosDao(CreateDatabase.open(context));
        PlaylistDao playlistDao = new PlaylistDao(CreateDatabase.open(context));

        PlaylistAndVideo playlistAndVideo = new PlaylistAndVideo();
        playlistAndVideo.setPlaylistId(playlistModel.getId());
        playlistAndVideo.setVideoId(videoObject.getVideoId());

        if (!videosAndPlaylistDao.isCheckVideoExits(playlistAndVideo)) {
            videosAndPlaylistDao.insert(playlistAndVideo);
            playlistModel.setCount(videosAndPlaylistDao.countPlaylistSize(playlistModel.getId()));
            playlistDao.updateCountVideo(playlistModel);
            //check empty image
            if (!playlistModel.getImage().contains("http")) {
                playlistModel.setImage(videoObject.getImage());
                playlistDao.updateImage(playlistModel);
            }

            Toast.makeText(context, String.format(context.getString(R.string.video_added_to_playlist), playlistModel.getTitle()), Toast.LENGTH_SHORT).show();
            //sendBroadcast
            Intent intent = new Intent("com.play.free.action.ACTION_REFRESH_PLAYLIST");
            context.sendBroadcast(intent);

            // Bumps a session counter once for each new link actually inserted; the duplicate
            // branch leaves it alone.
            MySession.setNewPlaylistCount(context, MySession.getNewPlaylistCount(context) + 1);

        } else {
            Toast.makeText(context, "Video is exist in " + playlistModel.getTitle(), Toast.LENGTH_SHORT).show();
        }
    }

    public ArrayList<VideoObject> getVideoByPlaylist(PlaylistModel playlistModel) {
        VideosDao videosDao = new VideosDao(CreateDatabase.open(context));
        return videosDao.getVideoByPlaylist(playlistModel);
    }

    public ArrayList<VideoObject> getVideoFavorite() {
        VideosDao videosDao = new VideosDao(CreateDatabase.open(context));
        return videosDao.getVideosFavorites();
    }

    public void removeVideoFromFavorite(VideoObject video) {
        VideosDao videosDao = new VideosDao(CreateDatabase.open(context));
        // Setting 0 drops the row from the favorites query but keeps the row and any playlist
        // links.
        video.setFavorite(0);
        videosDao.updateFavorite(video);
    }

    public void addVideoToFavorite(VideoObject videoObject) {
        VideosDao videosDao = new VideosDao(CreateDatabase.open(context));

        // Stamp, then increment: with a counter of 5, this video gets 5, the counter becomes 6,
        // and the video sorts above favorites stamped 1 to 4.
        videoObject.setFavorite(MySession.getFavorite(context));
        MySession.setFavorite(context, MySession.getFavorite(context) + 1);

        // An existing row gets only its FAVORITE updated. A new row is inserted with all fields,
        // including the stamp just set.
        if (videosDao.checkVideoExits(videoObject.getVideoId())) {
            videosDao.updateFavorite(videoObject);
        } else {
            videosDao.insertData(videoObject);
        }

        Toast.makeText(context, String.format(context.getString(R.string.video_added_to_playlist), context.getString(R.string.my_favorite_song)), Toast.LENGTH_SHORT).show();
    }

    public void removeVideoFromHistory(VideoObject video) {
        VideosDao videosDao = new VideosDao(CreateDatabase.open(context));
        video.setHistory(0);
        videosDao.updateHistory(video);
    }

    public void addVideoToHistory(VideoObject video) {
        VideosDao videosDao = new VideosDao(CreateDatabase.open(context));
        // Same stamp-then-increment scheme as favorites, using the history counter.
        video.setHistory(MySession.getHistory(context));
        MySession.setHistory(context, MySession.getHistory(context) + 1);
        if (videosDao.checkVideoExits(video.getVideoId())) {
            videosDao.updateHistory(video);
        } else {
            videosDao.insertData(video);
        }
    }

    public ArrayList<VideoObject> getVideoHistory() {
        VideosDao videosDao = new VideosDao(CreateDatabase.open(context));
        return videosDao.getVideosHistory();
    }

    public int countVideoHistory() {
        VideosDao videosDao = new VideosDao(CreateDatabase.open(context));
        return videosDao.countVideoHistory();
    }

    public int countVideoFavorite() {
        VideosDao videosDao = new VideosDao(CreateDatabase.open(context));
        return videosDao.countVideoFavorite();
    }

    public void deleteAllHistory() {
        VideosDao videosDao = new VideosDao(CreateDatabase.open(context));
        // Resetting to 1 rather than 0 keeps the next stamp positive, since VideosDao lists only
        // rows with a value above 0.
        MySession.setHistory(context, 1);
        videosDao.deleteAllHistory();
    }

    public void deleteAllFavorite() {
        VideosDao videosDao = new VideosDao(CreateDatabase.open(context));
        // Same reset reasoning for the favorites counter before clearing every FAVORITE value.
        MySession.setFavorite(context, 1);
        videosDao.deleteAllFavorite();
    }
}
