package com.welrevik.abha.avengersapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;

/**
 * The gallery: the hero chosen in the spinner is stored under "princess" in the "myPref"
 * preferences, and the grid shows that hero's images through a new ImageAdapter.
 */
public class MainActivity extends AppCompatActivity {
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // One editor is kept and reused for every choice.
        editor = sharedPreferences.edit();
        gridView = findViewById(R.id.gridView);
        // Parallel to the spinner's names: the key ImageAdapter reads for each hero.
        final String[] keys = getResources().getStringArray(R.array.hero_keys);
        Spinner spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // hero_keys must have at least as many entries as the spinner. A shorter array
                // throws here.
                editor.putString("princess", keys[position]);
                // commit writes before it returns, so the key is on disk by the time the new
                // adapter is built.
                editor.commit();
                // ImageAdapter reads the key only when it is made, so each choice needs a new one.
                gridView.setAdapter(new ImageAdapter(MainActivity.this));
            }

            // With nothing selected, the last grid and key stay as they are.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Back opens the related-apps screen and finishes the gallery.
     */
    @Override
    public void onBackPressed() {
        // The gallery finishes, so it is not left under the related-apps screen; back there goes
        // to the splash.
        Intent i = new Intent(getApplicationContext(), AllAppsActivity.class);
        startActivity(i);
        finish();
    }
}
