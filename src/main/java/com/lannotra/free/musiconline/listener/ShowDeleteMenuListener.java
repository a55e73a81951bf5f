/*
 * Callback that tells its receiver whether to show or hide the delete menu.
 */
package com.lannotra.free.musiconline.listener;

public interface ShowDeleteMenuListener {
    void setShowMenuDelete(boolean isShow);
}
