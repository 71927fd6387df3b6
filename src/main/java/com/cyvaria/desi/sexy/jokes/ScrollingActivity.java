/*
 * Home screen that loads banner and native ads on create, requests a fresh interstitial on every
 * start, and routes taps to other screens. A category tap stores the tapped view's tag and its
 * keyMap value as string preferences, then opens MessageActivity. The favourites tap opens
 * BookmarkActivity, and both taps also load and show a Start.io ad. Other buttons open the store
 * or a share chooser, and Back opens AlbumActivity.
 */
package com.cyvaria.desi.sexy.jokes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.HashMap;

public class ScrollingActivity extends AppCompatActivity {
    /**
     * Built in onCreate from a string array through Utility and looked up by a tapped view's tag
     * in onClickMessages.
     */
    HashMap<String, String> keyMap;
    Utility utility = new Utility();
    /**
     * Bound to this activity; its state is saved and restored along with the activity's instance
     * state below.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ads library is initialized before any AdRequest below is built.
        MobileAds.initialize(getApplicationContext(),
         getString(R.string.admob_app_id));

        setContentView(R.layout.activity_scrolling);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AdView adMobAdView = findViewById(R.id.adViewAdMob);

        //google advertisement
        adMobAdView.loadAd(new AdRequest.Builder().build());

        NativeExpressAdView adViewNative = findViewById(R.id.adViewNativeExpress);
        adViewNative.loadAd(new AdRequest.Builder().build());

        //Parse data key value.
        keyMap = (HashMap<String, String>) utility.getKeyValueFromStringArray(this);
    }

    public void onClickMessages(View view) {

        // Any view wired to this handler needs a tag, since a null tag throws at toString; the
        // MESSAGES value is keyMap's entry for that tag, or null if there is none, and both
        // preferences are written before MessageActivity starts.
        utility.saveStringPreference(getBaseContext(), Constant.MESSAGE_TAG, view.getTag().toString());
        utility.saveStringPreference(getBaseContext(), Constant.MESSAGES, keyMap.get(view.getTag().toString()));
        Intent intent = new Intent(this, MessageActivity.class);
        startActivity(intent);
        //start.io advertisement
        startAppAd.loadAd();
        startAppAd.showAd();
    }

    public void onClickFavourite(View view) {
        Intent intent = new Intent(this, BookmarkActivity.class);
        startActivity(intent);
        //start.io advertisement
        startAppAd.loadAd();
        startAppAd.showAd();
    }

    //For More apps click
    public void onMoreAppsClick(View view) {
        String url = "https://play.google.com/store/apps/developer?id=Example+Developer";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
    public void onRateUsClick(View view) {
        // The link is Constant.PLAY_STORE_URL followed by this app's package name.
        String url = Constant.PLAY_STORE_URL.concat(getApplicationContext().getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
    public void onShareAppClick(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.developer_title));
        String url = Constant.PLAY_STORE_URL.concat(getApplicationContext().getPackageName());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(sharingIntent, "Tell your friends via"));
    }
    @Override
    public void onBackPressed() {
        // Back starts AlbumActivity instead of calling super, so this activity is not finished
        // here.
        Intent intent = new Intent(this, AlbumActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from other screens, so each return requests a new
        // interstitial.
        showInterstitial();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showInterstitial() {
        // A new ad object is built on each call and shown from onAdLoaded once loading completes;
        // a failed load does nothing.
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_unit));
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                utility.showInterstitial(mInterstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {

            }
        });

        utility.loadInterstitial(mInterstitialAd);
    }


    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        startAppAd.onSaveInstanceState( outState );
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState )
    {
        // Restores the ad's state before the superclass call, while saving above happens after it.
        startAppAd.onRestoreInstanceState( savedInstanceState );
        super.onRestoreInstanceState( savedInstanceState );
    }
}
