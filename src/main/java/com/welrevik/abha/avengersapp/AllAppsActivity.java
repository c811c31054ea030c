/*
 * Shows a three-column grid of related apps downloaded as JSON, and falls back to the last list
 * cached in shared preferences when the download fails. The activity only hosts ImagesFragment.
 * Once the fragment's activity exists, the fragment wires the rate and exit buttons and calls
 * fetch(), which queues a Volley request. The success listener caches the "app related" array
 * under "key" and fills the grid, and the error listener rebuilds the grid from that cached text.
 * Both paths append to the same appObjects list and give it to an AppRecordsAdapter, whose tap
 * handler opens the store page of the tapped app's package.
 */
package com.welrevik.abha.avengersapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog-themed host for ImagesFragment; pressing back here leads to SplashActivity.
 */
public class AllAppsActivity extends AppCompatActivity {
    String imagepath;
    SharedPreferences.Editor editor;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the window and the
        // inflated layout are built with it.
        setTheme(R.style.Theme_UserDialog);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_apps);
        // Turns off every StrictMode check for the main thread, so disk or network work on it is
        // neither logged nor penalised.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // A non-null bundle means the system is recreating the activity and restores the fragment
        // it already holds; adding another would put two ImagesFragment instances in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ImagesFragment())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens SplashActivity as a fresh activity rather than returning to whatever was
        // below this one.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), SplashActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after the activity is torn down; the runtime treats this
        // only as a hint.
        Runtime.getRuntime().gc();
    }

    /**
     * Static nested class, so the framework can re-create it without an enclosing activity
     * instance.
     */
    @SuppressLint("ValidFragment")
    public static class ImagesFragment extends Fragment {
        SharedPreferences.Editor editor;
        SharedPreferences sharedpreferences;
        public static final String MyPREFERENCES = "MyPrefs";
        private final String TAG = ImagesFragment.class.getSimpleName();
        private RecyclerView recyclerView;
        private Button btnRate, btnExit;
        private AppRecordsAdapter appAdapter;
        /**
         * The adapter reads this list itself, not a copy, so anything appended here shows in the
         * grid once the adapter is set.
         */
        private ArrayList<AppObject> appObjects = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container.
            return inflater.inflate(R.layout.fragment_images2, container, false);
        }

        /**
         * Runs after onCreateView, so getView() is non-null and the buttons and grid can be looked
         * up before fetch() needs them.
         */
        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            recyclerView = getView().findViewById(R.id.recycler_view2);
            btnRate = getView().findViewById(R.id.btnRate);
            btnExit = getView().findViewById(R.id.btnExit);
            btnRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse("https://tinyurl.com/y72a58wy");
                    Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                                            /*
                                             * Find out what packages can handle this intent
                                             */
                    PackageManager packageManager = getContext().getPackageManager();
                    // queryIntentActivities lists the activities that accept the intent. Starting
                    // only when that list is non-empty avoids ActivityNotFoundException on a
                    // device with nothing to open the page.
                    List<ResolveInfo> resolvedActivities = packageManager.queryIntentActivities(rateAppIntent, 0);

                    if (resolvedActivities.size() > 0) {
                        startActivity(rateAppIntent);
                    }
                }
            });
            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the user to the home screen, finishes the activity and then ends this
                    // process.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                    System.exit(0);
                }
            });
            // Only a NullPointerException raised while building and queueing the request is caught
            // here; results and failures arrive later through the listeners.
            try {
                fetch();
            } catch (NullPointerException e1) {
                Toast.makeText(getActivity().getApplicationContext(), "No data", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Loads the preferences that both listeners use, then queues one request. The listeners
         * run later on the main thread, so the grid is still empty when this returns.
         */
        private void fetch() {
            sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            editor = sharedpreferences.edit();
            Log.d(TAG, "makeJSONObjectRequest: ");
            // With a null request body this constructor sends a GET. The response must be a JSON
            // object, otherwise the error listener runs.
            JsonObjectRequest request = new JsonObjectRequest("http://apps.example/photoeditor/related_app.php?app_id=YOUR_APP_ID", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.d(TAG, "onResponse: ");
                    Log.d(TAG, "onResponse: " + jsonObject.toString());
                    try {
                        // Throws JSONException if "app related" is absent or not an array, which
                        // skips both the cache and the grid.
                        JSONArray jsonArray = jsonObject.getJSONArray("app related");
                        // The array text is cached before the activity check, so even a response
                        // that arrives after the fragment detached updates what the error path can
                        // show later.
                        editor.putString("key", jsonArray.toString()); // inserts string array by key
                        // commit writes synchronously, so the value is stored before the grid is
                        // built.
                        editor.commit();
                        // The fragment has left its activity (the user left or rotated the screen):
                        // the list stays cached, and there is no grid to fill.
                        if (getActivity() == null) {
                            return;
                        }
                        // Every element needs app_name, package_name and icon_name. With three
                        // elements where the third lacks icon_name, two objects are appended, then
                        // JSONException skips the adapter and leaves the grid empty.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String appname = jsonArray.getJSONObject(i).getString("app_name");
                            String packagename = jsonArray.getJSONObject(i).getString("package_name");
                            String iconname = jsonArray.getJSONObject(i).getString("icon_name");
                            AppObject object = new AppObject();
                            object.setApp_name(appname);
                            object.setPackage_name(packagename);
                            object.setIcon_name(iconname);
                            appObjects.add(object);
                        }
                        // A tap appends the tapped app's package name to the store details URI and
                        // opens it if some activity can handle it.
                        appAdapter = new AppRecordsAdapter(appObjects, new AppAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(AppObject object) {
                                Uri uri = Uri.parse("market://details?id=" + object.getPackage_name());
                                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                                // Needed because the intent is started from the application
                                // context, which has no task of its own.
                                rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                /*
                                 * Find out what packages can handle this intent
                                 */
                                PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
                                List<ResolveInfo> resolvedActivities = packageManager.queryIntentActivities(rateAppIntent, 0);

                                if (resolvedActivities.size() > 0) {
                                    // Open the store page of the selected app
                                    getActivity().getApplicationContext().startActivity(rateAppIntent);
                                }
                            }
                        });
                        // Three columns per row: nine apps fill three rows exactly, and ten put a
                        // single item on a fourth.
                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(appAdapter);
                        // Reads back the string just committed, only to print it.
                        String json_array = sharedpreferences.getString("key", null); //get string array from Key
                        System.out.println("---------- arrayyyy --------" + json_array);
                    } catch (NullPointerException e) {
                        System.out.println("----------- System Close ----------");
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();
                        System.exit(0);
                    } catch (JSONException e) {
                        String json_array = sharedpreferences.getString("key", null); //get string array from Key
                        System.out.println("---------- arrayyyy --------" + json_array);
                    }
                }
            }, new Response.ErrorListener() {
                // Runs on a network, HTTP or parse failure and rebuilds the grid from the array
                // that the last successful response cached.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The fragment has left its activity: there is no grid to fill.
                    if (getActivity() == null) {
                        return;
                    }
                    // Null when nothing was cached yet: there is no list to show.
                    String json_array = sharedpreferences.getString("key", null); //get string array from Key
                    if (json_array == null) {
                        Toast.makeText(getActivity().getApplicationContext(), "No data", Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        // Parses the cached text with the same three required fields per element
                        // as the success path, appending to the same list.
                        JSONArray jsonArray = new JSONArray(json_array);
                        System.out.println("---------- arrayyyy --------" + jsonArray);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String appname = jsonArray.getJSONObject(i).getString("app_name");
                            String packagename = jsonArray.getJSONObject(i).getString("package_name");
                            String iconname = jsonArray.getJSONObject(i).getString("icon_name");
                            AppObject object = new AppObject();
                            object.setApp_name(appname);
                            object.setPackage_name(packagename);
                            object.setIcon_name(iconname);
                            appObjects.add(object);
                        }
                        // Same tap handling as in the success listener: open the store page of the
                        // tapped package if anything can handle it.
                        appAdapter = new AppRecordsAdapter(appObjects, new AppAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(AppObject object) {
                                Uri uri = Uri.parse("market://details?id=" + object.getPackage_name());
                                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                                rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                /*
                                 * Find out what packages can handle this intent
                                 */
                                PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
                                List<ResolveInfo> resolvedActivities = packageManager.queryIntentActivities(rateAppIntent, 0);

                                if (resolvedActivities.size() > 0) {
                                    // Open the store page of the selected app
                                    getActivity().getApplicationContext().startActivity(rateAppIntent);
                                }
                            }
                        });
                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(appAdapter);
                    } catch (NullPointerException e) {
                        System.out.println("----------- System Close ----------");
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();
                        System.exit(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            //Adding request to the queue
            ApplicationController.getInstance().getRequestQueue().add(request);
        }
    }
}
