/*
 * Downloads the album feed's first page on a worker thread, then fetches and decodes each entry's
 * image in order and appends it to albumLayout as its own ImageView. onCreate must set albumLayout
 * and loadingProgress before prepareData runs, because the worker uses both. The loading dialog is
 * dismissed by the worker once the loop ends or throws.
 */
package com.cyvaria.desi.sexy.jokes;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the first page of the album feed, one photo under another.
 */
public class AlbumActivity extends AppCompatActivity {
    /**
     * Vertical container the worker fills, one child per decoded image, in feed order.
     */
    LinearLayout albumLayout;
    /**
     * Created non-cancelable by Utility, so only the worker's dismiss call removes it.
     */
    ProgressDialog loadingProgress;
    Utility utility = new Utility();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        albumLayout = findViewById(R.id.albumLayout);
        loadingProgress = utility.loadingProgressDialog(AlbumActivity.this);
        prepareData();
    }

    /**
     * Fetches the feed and its photos on a background thread; each photo reaches the layout
     * through runOnUiThread. A feed that is down or not JSON leaves the screen empty.
     */
    public void prepareData() {
        Thread background = new Thread() {
            public void run() {
                try {
                    // Appending 1 to Constant.PICASA_WEB_URL selects the first page. A body that
                    // is not JSON, or that lacks feed or entry, throws here and skips straight to
                    // the catch.
                    JSONObject feed = new JSONObject(new JsonReader().postData(Constant.PICASA_WEB_URL + 1)).getJSONObject("feed");
                    JSONArray entries = feed.getJSONArray("entry");
                    for (int i = 0; i < entries.length(); i++) {
                        // Each image is fetched one after another on this same thread. An
                        // exception on any entry ends the loop, but the images already posted stay
                        // on screen.
                        String src = entries.getJSONObject(i).getJSONObject("content").getString("src");
                        InputStream inputStream = new URL(src).openStream();
                        // decodeStream returns null for data it cannot decode, and the ImageView
                        // then shows nothing.
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        // Views may only be changed on the UI thread, so each bitmap is handed
                        // over. It is final so the Runnable can capture it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ImageView imageView = new ImageView(AlbumActivity.this);
                                // Keeps the image's aspect ratio when it is scaled to the layout's
                                // width.
                                imageView.setAdjustViewBounds(true);
                                imageView.setImageBitmap(bitmap);
                                albumLayout.addView(imageView);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success and after any caught exception alike, so a failed feed does
                // not leave the dialog up.
                loadingProgress.dismiss();
            }
        };
        background.start();
        loadingProgress.show();
    }
}
