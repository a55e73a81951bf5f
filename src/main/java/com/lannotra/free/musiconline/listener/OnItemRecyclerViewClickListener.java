/*
 * Callback that receives the clicked view and its position in the list.
 */
package com.lannotra.free.musiconline.listener;

import android.view.View;

public interface OnItemRecyclerViewClickListener {
    void onItemClick(View v, int position);
}
