/*
 * Integer codes that tell the search parser which kind of result to build, plus a fixed playlist
 * page URL prefix.
 */
package com.lannotra.free.musiconline.extractor;

public class ExConstants {
    public static final int PARSER_TYPE_VIDEO = 0;
    public static final int PARSER_TYPE_PLAYLIST = 1;
    public static final int PARSER_TYPE_CHANNEL = 2;
    public static final int PARSER_TYPE_TRENDING = 3;
    public static final String BASE_URL_SEARCH_PLAYLIST = "https://www.youtube.com/playlist?list=";
}
