/*
 * Sets up a toolbar with an up arrow and puts a MessageFragment in R.id.container. The fragment is
 * created with a null category, so no category filter applies. onFragmentInteraction only
 * satisfies the fragment's listener interface and ignores its Uri.
 */
package com.cyvaria.desi.sexy.jokes;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * The favourites screen: hosts MessageFragment with every saved message.
 */
public class BookmarkActivity extends AppCompatActivity implements MessageFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so getSupportActionBar is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After a recreate the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // A null argument lists all categories. FavouritesTest shows a tag such as "office"
            // limiting the list to that category.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MessageFragment.newInstance(null))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back, returning to whichever screen opened this one rather than to a
            // fixed parent.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
