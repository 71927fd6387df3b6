/*
 * Holds stateless helpers shared by the activities. They parse the category array, read and write
 * string preferences in a private file named after the package, build the category file URL from a
 * saved preference, make the loading dialog, and wrap interstitial and toast calls. prepareData
 * reads Constant.MESSAGES, so that key must be saved first, as a category click on the main screen
 * does.
 */
package com.cyvaria.desi.sexy.jokes;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.StrictMode;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

public class Utility {

    /**
     * Reads the categories array, each item "key|value": the key is a category entry's tag, the
     * value the path of its file under Constant.ROOT_URL.
     */
    public Map<String, String> getKeyValueFromStringArray(Context context) {
        Map<String, String> keyMap = new HashMap<>();
        for (String item : context.getResources().getStringArray(R.array.categories)) {
            // The pipe is escaped because split takes a regex, and limit 2 keeps any later "|"
            // inside the value. "office|office.json" gives the key "office" and the value
            // "office.json". An item without "|" leaves keyValue[1] out of bounds and throws, and
            // a duplicate key keeps the later value.
            String[] keyValue = item.split("\\|", 2);
            keyMap.put(keyValue[0], keyValue[1]);
        }
        return keyMap;
    }

    public void saveStringPreference(Context context, String key, String value) {
        // apply writes to disk in the background, but the new value is readable through
        // getStringPreference at once.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getStringPreference(Context context, String key) {
        // Returns null when the key was never saved.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * The URL of the chosen category's file.
     */
    public String prepareData(Context context) {
        // If no file name was saved, the null is concatenated as the text "null", giving ROOT_URL
        // + "null".
        return Constant.ROOT_URL + getStringPreference(context, Constant.MESSAGES);
    }

    public ProgressDialog loadingProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading));
        // Back cannot close the dialog, so every caller must dismiss it itself.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public void loadInterstitial(InterstitialAd interstitialAd) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial(InterstitialAd interstitialAd) {
        // Before the ad has loaded the call does nothing; nothing is queued to show later.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets the calling thread do network I/O.
     */
    public void checkStrictModeThread() {
        // permitAll turns off every thread-policy check for the calling thread, disk reads and
        // writes as well as network.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
