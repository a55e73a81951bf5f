/*
 * Feeds a ListView with single-choice rows built from a string array. Each row is a
 * CheckedTextView whose check mark is tinted with the accent color when checked and gray
 * otherwise. getView inflates and tints a row only once, keeps the text view in a ViewHolder
 * stored as the view tag for recycling, then sets the text and checked state on every bind. The
 * checked row is the one whose index equals the player size saved in MySession, so callers save
 * that value first. Calling setPosition then makes every row rebind through notifyDataSetChanged
 * and reread it.
 */
package com.lannotra.free.musiconline.playback.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.utils.MySession;

public class ItemChoicePlaylistAdapter extends BaseAdapter {
    private Context context;
    String[] lists;
    /**
     * -1 means no position has been set yet; getPosition returns it until setPosition replaces it.
     */
    int mPos = -1;

    public ItemChoicePlaylistAdapter(Context context, String[] lists) {
        this.context = context;
        this.lists = lists;
    }

    public String[] getLists() {
        return lists;
    }

    public void setLists(String[] lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // lists must be non-null, because its length is read directly and the array is never
        // checked for null.
        return lists.length;
    }

    @Override
    public Object getItem(int position) {
        return lists[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getPosition() {
        return mPos;
    }

    public void setPosition(int pos) {
        mPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        // Text and checked state are set on every call, so a recycled row shows its new entry.
        if (convertView == null) {
            // Inflating with a null parent means the layout_* attributes on the row's root element
            // are not applied.
            convertView = inflater.inflate(R.layout.row_choice_adapter, null);
            holder = new ViewHolder();
            holder.txtName = (CheckedTextView) convertView
                    .findViewById(android.R.id.text1);
            convertView.setTag(holder);

            // ColorStateList takes the first matching state set, so the empty set, which matches
            // any state, must stay last or it would also win for checked rows.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_checked}, // checked
                            new int[]{}
                    },
                    new int[]{
                            ContextCompat.getColor(context, R.color.colorAccent),
                            Color.GRAY
                    }
            );

            // setCheckMarkTintList exists only from Lollipop, so older versions wrap the radio
            // drawable with DrawableCompat to apply the same tint list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.txtName.setCheckMarkTintList(colorStateList);
            } else {
                Drawable checkMarkDrawable = ContextCompat.getDrawable(holder.txtName.getContext(), R.drawable.abc_btn_radio_material);
                Drawable wrappedDrawable = DrawableCompat.wrap(checkMarkDrawable);
                DrawableCompat.setTintList(wrappedDrawable, colorStateList);
                holder.txtName.setCheckMarkDrawable(wrappedDrawable);
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtName.setText(lists[position]);
        // For example, a stored size of 2 checks the third row and unchecks every other row.
        if (position == MySession.getPlayerSize(context))
            holder.txtName.setChecked(true);
        else
            holder.txtName.setChecked(false);

        return convertView;
    }

    private class ViewHolder {
        public CheckedTextView txtName;
    }
}
