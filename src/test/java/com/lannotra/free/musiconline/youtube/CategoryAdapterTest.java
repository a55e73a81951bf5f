/*
 * Checks that CategoryAdapter binds each category's name, background colour and icon, and reports
 * taps with the adapter position. The adapter sits in a two-column grid that is measured and laid
 * out by hand at 800 by 800, so its rows exist without an attached window.
 */
package com.lannotra.free.musiconline.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.object.CategoryObject;
import com.lannotra.free.musiconline.ui.adapter.CategoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CategoryAdapterTest {

    @Test
    public void bindsCategoriesAndReportsTaps() {
        MainActivity main = AppRun.startMain();
        CategoryAdapter adapter = new CategoryAdapter(main);
        adapter.setLists(new ArrayList<>(Arrays.asList(new CategoryObject("Music", Color.RED, R.drawable.piano),
                new CategoryObject("Gaming", Color.BLUE, R.drawable.minidisc))));
        // A one-element array is used because a lambda can only capture effectively final locals;
        // -1 means no tap has happened yet.
        final int[] tapped = {-1};
        adapter.setAdapterOnClickListener((view, position) -> tapped[0] = position);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new GridLayoutManager(main, 2));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Without measure and layout the RecyclerView creates no children, and getChildAt(1) would
        // be null.
        list.layout(0, 0, 800, 800);

        // Child 1 is the second category, Gaming, which sits beside Music in the grid's first row.
        View gaming = list.getChildAt(1);
        assertEquals("Gaming", ((TextView) gaming.findViewById(R.id.tvName)).getText().toString());
        assertEquals(Color.BLUE, ((ColorDrawable) gaming.findViewById(R.id.root).getBackground()).getColor());
        assertNotNull(((ImageView) gaming.findViewById(R.id.imgIcon)).getDrawable());
        // The listener receives position 1 for this click.
        gaming.performClick();
        assertEquals(1, tapped[0]);
    }
}
