/*
 * Turns the bundled genres.json and discover.json assets into GenreObject and PlaylistObject
 * values. Each method reads the asset text through Utils.getTextFromFileAssetFolder, parses it
 * with org.json and copies each entry's fields onto a new object. A JSONException is printed and
 * swallowed, so callers get whatever was built before it: a partial or empty list, or null for the
 * single this-week playlist. Only the lists_9 genres take an icon, chosen by position from icons.
 */
package com.lannotra.free.musiconline.utils;

import android.content.Context;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.object.GenreObject;
import com.lannotra.free.musiconline.object.PlaylistObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverUtils {

    /**
     * Reads the "lists_9" array of genres.json. Each entry also gets icons[i] by its position, so
     * the array may hold at most 12 entries; a longer one throws ArrayIndexOutOfBoundsException,
     * which the JSONException catch does not handle.
     */
    public static ArrayList<GenreObject> listGenres9(Context context){
        ArrayList<GenreObject> listReturn = new ArrayList<>();
        String text = Utils.getTextFromFileAssetFolder(context, "genres.json");
        try {
            JSONObject obj = new JSONObject(text);
            JSONArray arrList = obj.getJSONArray("lists_9");
            if (arrList.length() > 0){
                for (int i = 0; i < arrList.length(); i++){
                    JSONObject item = arrList.getJSONObject(i);
                    String id = item.getString("id");
                    String title = item.getString("title");
                    String url = item.getString("url");
                    GenreObject obItem = new GenreObject();
                    obItem.setId(id);
                    obItem.setName(title);
                    obItem.setImage(url);
                    obItem.setIcon(DiscoverUtils.icons[i]);
                    listReturn.add(obItem);
                }
            }
        } catch (JSONException e) {
            // Entries parsed before the failure are kept: if the third item lacks "url", the
            // method returns a list of two genres.
            e.printStackTrace();
        }
        return listReturn;
    }

    /**
     * Same mapping as listGenres9 over the "lists" array but without icons, so its length is not
     * bounded by the icons array.
     */
    public static ArrayList<GenreObject> listGenresAll(Context context){
        ArrayList<GenreObject> listReturn = new ArrayList<>();
        String text = Utils.getTextFromFileAssetFolder(context, "genres.json");
        try {
            JSONObject obj = new JSONObject(text);
            JSONArray arrList = obj.getJSONArray("lists");
            if (arrList.length() > 0){
                for (int i = 0; i < arrList.length(); i++){
                    JSONObject item = arrList.getJSONObject(i);
                    String id = item.getString("id");
                    String title = item.getString("title");
                    String url = item.getString("url");
                    GenreObject obItem = new GenreObject();
                    obItem.setId(id);
                    obItem.setName(title);
                    obItem.setImage(url);
                    listReturn.add(obItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listReturn;
    }

    /**
     * Maps each "top_tracks" entry of discover.json, with its playlistID stored as the object's
     * ytId.
     */
    public static ArrayList<PlaylistObject> listCharts(Context context){
        ArrayList<PlaylistObject> listReturn = new ArrayList<>();
        String text = Utils.getTextFromFileAssetFolder(context, "discover.json");
        try {
            JSONObject obj = new JSONObject(text);
            JSONArray arrList = obj.getJSONArray("top_tracks");
            if (arrList.length() > 0){
                for (int i = 0; i < arrList.length(); i++){
                    JSONObject item = arrList.getJSONObject(i);
                    String playListID = item.getString("playlistID");
                    String title = item.getString("title");
                    String image = item.getString("image");
                    PlaylistObject objItem = new PlaylistObject();
                    objItem.setYtId(playListID);
                    objItem.setName(title);
                    objItem.setImage(image);
                    listReturn.add(objItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listReturn;
    }

    /**
     * Takes only the first "this_week" entry and returns null when the array is empty or parsing
     * fails, so callers must check for null.
     */
    public static PlaylistObject thisWeekDiscover(Context context){
        PlaylistObject objItem = null;
        String text = Utils.getTextFromFileAssetFolder(context, "discover.json");
        try {
            JSONObject obj = new JSONObject(text);
            JSONArray arrList = obj.getJSONArray("this_week");
            if (arrList.length() > 0){
                JSONObject item = arrList.getJSONObject(0);
                String playListID = item.getString("playlistID");
                String title = item.getString("title");
                String image = item.getString("image");
                objItem = new PlaylistObject();
                objItem.setYtId(playListID);
                objItem.setName(title);
                objItem.setImage(image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objItem;
    }

    /**
     * Order matters: entry i of lists_9 gets icons[i], so the third genre shows
     * R.drawable.speaker.
     */
    public static int[] icons = new int[]{R.drawable.ic_boombox, R.drawable.ic_google_podcast, R.drawable.speaker,
            R.drawable.sunglasses, R.drawable.trumpet, R.drawable.car_parking_lights,
            R.drawable.midi_port, R.drawable.minidisc, R.drawable.periodic_table,
            R.drawable.saxophone, R.drawable.piano, R.drawable.guitar_electric
    };
}
