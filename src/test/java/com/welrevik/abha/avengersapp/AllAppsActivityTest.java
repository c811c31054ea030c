package com.welrevik.abha.avengersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.security.Permission;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import stubs.RelatedAppsServer;

/**
 * The related-apps grid from the stubs/ server or from the cache, a tap on an app,
 * Rate, Exit and back. System.exit throws in these tests, so a test that reaches it fails.
 */
@RunWith(RobolectricTestRunner.class)
public class AllAppsActivityTest {
    /**
     * Two apps shaped like the server's items, so a grid built from the cache has 2 cells where
     * the server's answer gives 3. Two's package is the one the store-link test expects in its
     * market URL.
     */
    private static final String CACHED = "[{\"app_name\":\"One\",\"package_name\":\"com.example.one\","
            + "\"icon_name\":\"http://apps.example/icons/icon_red.png\"},{\"app_name\":\"Two\","
            + "\"package_name\":\"com.example.two\",\"icon_name\":\"http://apps.example/icons/icon_blue.png\"}]";
    /**
     * Set only by the tests that fetch; it stays null otherwise, which the after-method checks
     * before stopping it.
     */
    private HttpServer server;
    /**
     * The security manager in place before the test, put back afterwards so the exit trap does not
     * outlive the test.
     */
    private SecurityManager before;

    @Before
    public void interceptExit() {
        before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission passes, so exit is the only call this manager blocks.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message, which the Exit test compares with "exit 0".
                throw new SecurityException("exit " + status);
            }
        });
    }

    @After
    public void restoreExitAndStopServer() {
        System.setSecurityManager(before);
        if (server != null) {
            // A delay of 0 stops the server without waiting for open exchanges and frees port 80
            // for the next test's start.
            server.stop(0);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fetchesCachesAndShowsTheRelatedApps() throws Exception {
        server = RelatedAppsServer.start(80);
        AllAppsActivity activity = Robolectric.buildActivity(AllAppsActivity.class).setup().get();
        RecyclerView grid = filledGrid(activity);
        // Three columns are expected whether the data came from the network or from the cache.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        // The same 3 apps must also be cached as a JSON array under "key", with the photo editor
        // first.
        JSONArray cached = new JSONArray(activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("key", null));
        assertEquals(3, cached.length());
        assertEquals("com.example.photoeditor", cached.getJSONObject(0).getString("package_name"));
        // Picasso loads the stub's red icon into the first cell.
        ImageView cell = (ImageView) grid.getChildAt(0);
        // Stops as soon as the first cell holds a BitmapDrawable, after at most 200 rounds, which
        // is about 2 s of real sleep.
        for (int i = 0; i < 200 && !(cell.getDrawable() instanceof BitmapDrawable); i++) {
            idle();
        }
        // Pixel (0, 0) must be the icon's red; reading real pixels needs the NATIVE graphics mode
        // set on this test.
        assertEquals(Color.rgb(200, 30, 30), ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void anAnswerAfterTheScreenIsGoneIsCachedWithoutACrash() throws Exception {
        server = RelatedAppsServer.start(80);
        // Holds the request until the screen is destroyed, so the answer comes after it.
        ApplicationController.getInstance().getRequestQueue().stop();
        ActivityController<AllAppsActivity> screen = Robolectric.buildActivity(AllAppsActivity.class).setup();
        // The screen is destroyed before the queue runs, so the answer arrives with no live
        // activity; the test passes only if nothing throws and the cache still fills.
        screen.pause().stop().destroy();
        // Restarting the queue lets the held request go out now.
        ApplicationController.getInstance().getRequestQueue().start();
        // Read through the destroyed activity's context, because the preferences outlive the
        // activity.
        SharedPreferences cache = screen.get().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        for (int i = 0; i < 200 && cache.getString("key", null) == null; i++) {
            idle();
        }
        assertEquals(3, new JSONArray(cache.getString("key", null)).length());
    }

    @Test
    public void offlineRebuildsTheGridFromTheCache() throws Exception {
        // There is no server, so the fetch fails and the 2 cells can only come from CACHED.
        RecyclerView grid = filledGrid(cachedActivity());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void offlineWithNothingCachedSaysNoDataAndStays() throws Exception {
        AllAppsActivity activity = Robolectric.buildActivity(AllAppsActivity.class).setup().get();
        // Waits until any toast has shown, then checks its text.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle();
        }
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
        // With nothing to show, the screen is still expected to stay open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tappingAnAppOpensItsStorePageOnlyWhenSomethingResolvesIt() throws Exception {
        RecyclerView grid = filledGrid(cachedActivity());
        // Cell 1 is Two; while no activity handles market links, the tap must start nothing.
        grid.getChildAt(1).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Once a market handler exists, the same tap must start a view of Two's store page.
        resolve("market");
        grid.getChildAt(1).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.two", store.getDataString());
    }

    @Test
    public void rateOpensItsLinkOnlyWhenSomethingResolvesIt() throws Exception {
        AllAppsActivity activity = cachedActivity();
        activity.findViewById(R.id.btnRate).performClick();
        // With no https handler registered, Rate starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        resolve("https");
        activity.findViewById(R.id.btnRate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://tinyurl.com/y72a58wy", rate.getDataString());
    }

    @Test
    public void exitGoesHomeFinishesAndEndsTheProcess() throws Exception {
        AllAppsActivity activity = cachedActivity();
        // The click must reach System.exit(0), which the trap turns into SecurityException("exit
        // 0"); reaching fail() means exit was never called.
        try {
            activity.findViewById(R.id.btnExit).performClick();
            fail("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        }
        // The home intent and finish() were recorded before the exit threw, so both must show even
        // though the click never returned.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReturnsToTheSplash() throws Exception {
        AllAppsActivity activity = cachedActivity();
        activity.onBackPressed();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Writes CACHED before the activity is built, so the cache is already in place when the screen
     * starts; commit() has finished writing before it returns.
     */
    private static AllAppsActivity cachedActivity() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("key", CACHED).commit();
        return Robolectric.buildActivity(AllAppsActivity.class).setup().get();
    }

    /** Runs the main looper until Volley's answer has filled the grid. */
    private static RecyclerView filledGrid(AllAppsActivity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.recycler_view2);
        // Returns the grid even if it is still empty after 200 rounds, so the caller's asserts
        // report the failure.
        for (int i = 0; i < 200 && grid.getChildCount() == 0; i++) {
            idle();
        }
        return grid;
    }

    private static void idle() throws InterruptedException {
        // Real sleep lets Volley's and Picasso's own threads make progress, since idling the
        // looper does not run them.
        Thread.sleep(10);
        // Then runs the main-looper tasks that fall due in the next 50 ms of looper time, which is
        // where those threads post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Registers an activity that views the scheme's links, as a store or browser app would. */
    private static void resolve(String scheme) throws Exception {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The component name includes the scheme, so market and https each get their own viewer
        // activity, and addActivityIfNotPresent keeps a repeated call from adding it twice.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View" + scheme);
        packageManager.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        packageManager.addIntentFilterForActivity(viewer, filter);
    }
}
