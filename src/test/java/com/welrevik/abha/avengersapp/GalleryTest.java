/*
 * Builds each activity with Robolectric and reads the intent it starts from its shadow instead of
 * launching it. This checks the path from launcher to gallery to related apps. For the hero
 * choice, the test picks spinner entry 2, lets the main looper run the selection, and then checks
 * both the stored preference and the adapter that was built from it.
 */
package com.welrevik.abha.avengersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher, the gallery's hero choice, and back to the related apps. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void launcherOpensTheGallery() {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is taken from the manifest's launcher entry, so this checks that the
        // manifest names SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void choosingAHeroStoresItsKeyAndShowsItsImages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(2); // Spider-Man
        // The selection listener runs only after the main looper idles; until then nothing is
        // stored.
        shadowOf(Looper.getMainLooper()).idle();
        // Entry 2 maps to "Belle" in hero_keys, so this assertion breaks if either array is
        // reordered.
        assertEquals("Belle", main.getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("princess", null));
        GridView grid = main.findViewById(R.id.gridView);
        // This hero is expected to have seven images, with spider_man_one in the first cell.
        assertEquals(7, grid.getAdapter().getCount());
        ImageView cell = (ImageView) grid.getChildAt(0);
        assertEquals(R.mipmap.spider_man_one, shadowOf(cell.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backOnTheGalleryOpensTheRelatedApps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals(AllAppsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Finishing matters because the gallery must not stay under the related-apps screen.
        assertTrue(main.isFinishing());
    }
}
