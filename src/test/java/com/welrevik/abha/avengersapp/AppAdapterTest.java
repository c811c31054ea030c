/*
 * Builds two AppObjects by hand and shows them in a RecyclerView through AppAdapter, whose
 * listener records each object it is handed. The list is then laid out at 480 by 800 so its rows
 * exist as children. The test checks that the second row's three text views show its name, package
 * and icon URL, and that one tap on that row reports that very object once.
 */
package com.welrevik.abha.avengersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppAdapter's rows in a RecyclerView, and a tap on one. */
@RunWith(RobolectricTestRunner.class)
public class AppAdapterTest {

    @Test
    public void rowsShowEachAppAndATapReportsIt() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<AppObject> apps = new ArrayList<>();
        for (String name : new String[] {"One", "Two"}) {
            AppObject app = new AppObject();
            app.setApp_name(name);
            // This gives com.example.one and com.example.two, lower-cased from the names.
            app.setPackage_name("com.example." + name.toLowerCase());
            app.setIcon_name("http://apps.example/icons/" + name + ".png");
            apps.add(app);
        }
        final ArrayList<AppObject> tapped = new ArrayList<>();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new AppAdapter(apps, new AppAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AppObject object) {
                tapped.add(object);
            }
        }));
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(1)
        // would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View row = list.getChildAt(1);
        assertEquals("Two", ((TextView) row.findViewById(R.id.txtApp)).getText().toString());
        assertEquals("com.example.two", ((TextView) row.findViewById(R.id.txtPackage)).getText().toString());
        assertEquals("http://apps.example/icons/Two.png", ((TextView) row.findViewById(R.id.txtIcon)).getText().toString());
        row.performClick();
        assertEquals(1, tapped.size());
        // assertSame requires the listener to receive the list's own object, not an equal one.
        assertSame(apps.get(1), tapped.get(0));
    }
}
