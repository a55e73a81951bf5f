/*
 * Converts between time formats: an ISO 8601 duration such as PT3M10S, or a colon-separated clock
 * string, into total seconds; seconds or milliseconds into a display string such as 01:05; and an
 * upload timestamp into an English relative phrase such as "3 days ago". getTimeFromString builds
 * a zero-padded clock string and hands it to convertHHMMSSToDuration, while the other methods
 * stand alone. All methods are static and keep no state.
 */
package com.lannotra.free.musiconline.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static String soidTime() {
        return "t";
    }

    /**
     * Traced for PT3M10S: there is no H, so no hour part is written; the minute text between T and
     * M is 3, padded to 03; the seconds between M and S are 10; the string 03:10 then gives 190.
     * PT1H2M3S becomes 01:02:03, giving 3723, and PT45S becomes 00:45, giving 45.
     */
    public static int getTimeFromString(String input) {

        // convert PT3M10S to 00:03:10 format, then to seconds
        boolean hasHour = input.contains("H");
        boolean hasMinute = input.contains("M");
        boolean hasSecond = input.contains("S");

        String result = "";

        if (hasHour) {

            String hour = input.substring(input.indexOf("T") + 1, input.indexOf("H"));

            if (hour.length() == 1) {
                hour = "0" + hour;
            }

            result = result + hour + ":";
        }

        // A missing minute still writes 00:, while a missing hour writes nothing, so the built
        // string always has two or three colon-separated parts, which is what
        // convertHHMMSSToDuration handles.
        if (hasMinute) {

            // extract minute
            String minute;

            if (hasHour) {
                minute = input.substring(input.indexOf("H") + 1, input.indexOf("M"));
            } else {
                minute = input.substring(input.indexOf("T") + 1, input.indexOf("M"));
            }


            if (minute.length() == 1) {
                minute = "0" + minute;
            }

            result = result + minute + ":";

        } else {
            result = result + "00:";
        }

        if (hasSecond) {

            String second;

            // Seconds start just after the nearest marker before them: M if present, else H, else
            // T.
            if (hasHour) {
                if (hasMinute) {
                    second = input.substring(input.indexOf("M") + 1, input.indexOf("S"));
                } else {
                    second = input.substring(input.indexOf("H") + 1, input.indexOf("S"));
                }
            } else {
                if (hasMinute) {
                    second = input.substring(input.indexOf("M") + 1, input.indexOf("S"));
                } else {
                    second = input.substring(input.indexOf("T") + 1, input.indexOf("S"));
                }
            }

            if (second.length() == 1) {
                second = "0" + second;
            }

            result = result + second;

        } else {
            result = result + "00";
        }

        return convertHHMMSSToDuration(result);
    }

    /**
     * Two parts are read as minutes and seconds, three as hours, minutes and seconds; 02:35 gives
     * 155 and 1:00:05 gives 3605. A non-numeric part throws NumberFormatException to the caller.
     */
    public static int convertHHMMSSToDuration(String string) {

        // convert 02:35 to seconds
        String[] stringArray = string.split(":");

        int hour = 0;
        int minute;
        int second;

        if (stringArray.length < 3) {
            minute = Integer.parseInt(stringArray[0]);
            second = Integer.parseInt(stringArray[1]);

        } else {
            hour = Integer.parseInt(stringArray[0]);
            minute = Integer.parseInt(stringArray[1]);
            second = Integer.parseInt(stringArray[2]);
        }

        return (hour * 3600) + (minute * 60) + second;
    }

    /**
     * Hours appear only when nonzero and are not padded, while minutes and seconds always take two
     * digits: 65 gives 01:05 and 3725 gives 1:02:05.
     */
    public static String secondsToTimer(int second) {

        int hour = second / 3600;
        second = second % 3600;
        int minute = second / 60;
        second = second % 60;

        String result = "";

        if (hour > 0) {
            result = hour + ":";
        }

        result = result + (minute < 10 ? "0" + minute : "" + minute) + ":" + (second < 10 ? "0"
                + second : "" + second);

        return result;
    }

    /**
     * Uses the same layout as secondsToTimer after dropping leftover milliseconds, so 61500 gives
     * 01:01.
     */
    public static String milliSecondsToTimer(int ms) {

        int hour = ms / (1000 * 60 * 60);

        ms = ms % (1000 * 60 * 60);
        int minute = ms / (1000 * 60);

        ms = ms % (1000 * 60);
        int second = ms / 1000;

        String result = "";

        if (hour > 0) {
            result = hour + ":";
        }

        result = result + (minute < 10 ? "0" + minute : "" + minute) + ":" + (second < 10 ? "0"
                + second : "" + second);

        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public static String dateFormatAgo(String dateUpload) {

        if (!TextUtils.isEmpty(dateUpload)) {

            try {

                Date dateTo = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateUpload);
                Date dateNow = new Date();

                long seconds = (TimeUnit.MILLISECONDS.toSeconds(dateNow.getTime() - dateTo
                        .getTime()));
                long minutes = TimeUnit.MILLISECONDS.toMinutes(dateNow.getTime() - dateTo
                        .getTime());
                long hours = TimeUnit.MILLISECONDS.toHours(dateNow.getTime() - dateTo.getTime());
                long days = TimeUnit.MILLISECONDS.toDays(dateNow.getTime() - dateTo.getTime());
                long weeks = days / 7;
                long months = days / 30;
                long years = days / 360;

                if (seconds < 60) {
                    return seconds + " seconds ago";
                } else if (minutes < 60) {
                    // This branch is reached only with seconds at 60 or more, so minutes is at
                    // least 1 and the singular form covers exactly 1; the hour, day, week, month
                    // and year branches follow the same pattern.
                    if (minutes > 1) {
                        return minutes + " minutes ago";
                    } else {
                        return minutes + " minute ago";
                    }
                } else if (hours < 24) {
                    if (hours > 1) {
                        return hours + " hours ago";
                    } else {
                        return hours + " hour ago";
                    }
                } else if (days < 7) {
                    if (days > 1) {
                        return days + " days ago";
                    } else {
                        return days + " day ago";
                    }
                } else if (weeks < 5) {
                    if (weeks > 1) {
                        return weeks + " weeks ago";
                    } else {
                        return weeks + " week ago";
                    }
                } else if (months < 12) {
                    if (months > 1) {
                        return months + " months ago";
                    } else {
                        return months + " month ago";
                    }
                } else {
                    if (years > 1) {
                        return years + " years ago";
                    } else {
                        return years + " year ago";
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
