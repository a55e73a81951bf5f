/*
 * Callback that receives the VideoObject reported as removed.
 */
package com.lannotra.free.musiconline.listener;

import com.lannotra.free.musiconline.object.VideoObject;

public interface OnVideoItemRemoved {
    void onItemRemoved(VideoObject obj);
}
