/*
 * Shows one text item at a time from a list loaded on a background thread, with previous and next
 * buttons, a favourite action, sharing, and banner and interstitial ads. onCreate wires the views
 * and click handlers and calls prepareData, which fills arrayList and then posts
 * setTextViewMessage for the current index. Every later navigation goes through that same
 * setTextViewMessage path, which updates the message and the counter on the UI thread. indexNumber
 * picks the item to favourite or share, and FAB_Status records whether the three-button menu is
 * open so that expandFAB and hideFAB stay paired. A local broadcast receiver, registered only
 * between onResume and onPause, triggers an interstitial ad.
 */
package com.cyvaria.desi.sexy.jokes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends AppCompatActivity {
    CardView cardView;
    TextView textViewMessage;
    TextView textViewCounter;
    FloatingActionButton fabFavourite, fabWhatsApp, fabShare, fabShareMenu, fabRight, fabLeft;
    Animation show_fab_Fav, hide_fab_Fav, show_fab_WhatsApp, hide_fab_WhatsApp, show_fab_Share, hide_fab_Share;
    JsonReader jsonReader;
    /**
     * Built at field initialisation with the activity as its context, before onCreate runs, and
     * reused by the favourite handler for both the existence check and the insert.
     */
    DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
    /**
     * Written by the background thread in setTextViewMessage and read by the Runnable it posts to
     * the UI thread, so it holds the title of the last index requested.
     */
    String messageQuote;
    ProgressDialog loadingProgress;
    private StartAppAd startAppAd = new StartAppAd(this);
    Utility utility = new Utility();
    /**
     * Filled only by the background thread in prepareData and read by the click handlers on the UI
     * thread; it stays empty if loading or parsing fails.
     */
    ArrayList<Quotes> arrayList = new ArrayList<>();
    /**
     * Zero-based position of the shown item; the right button wraps it, the left button stops at
     * 0, and the favourite and share actions read from it.
     */
    int indexNumber = 0;
    /**
     * True only between an expandFAB call and the next hideFAB call; each handler that closes the
     * menu resets it so the margin offsets are removed exactly once.
     */
    private boolean FAB_Status = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize MobileAds. Initialization must happen before rendering ad.
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));
        setContentView(R.layout.activity_message);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

        // Must be created before prepareData runs, because prepareData and setTextViewMessage call
        // show and dismiss on this dialog.
        loadingProgress = utility.loadingProgressDialog(MessageActivity.this);
        // load AdMob Bottom Banner
        AdView mAdView = findViewById(R.id.adViewAdMob);
        AdRequest adRequestBottom = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestBottom);
        // load AdMob Above Banner Ad
        AdView mAdView2 = findViewById(R.id.adViewContainer);
        AdRequest adRequestTop = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequestTop);

        // Starts the background load while the views below are still being looked up; the first
        // display is posted back through runOnUiThread, so these fields are set by the time it
        // runs.
        prepareData();
        cardView = findViewById(R.id.card_view);
        textViewMessage = findViewById(R.id.textViewMessage);
        textViewCounter = findViewById(R.id.textViewCounter);
        fabRight = findViewById(R.id.fabRight);
        fabLeft = findViewById(R.id.fabLeft);
        fabFavourite = findViewById(R.id.fab_1);
        fabWhatsApp = findViewById(R.id.fab_2);
        fabShare = findViewById(R.id.fab_3);
        show_fab_Fav = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_show);
        hide_fab_Fav = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_hide);
        show_fab_WhatsApp = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_show);
        hide_fab_WhatsApp = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_hide);
        show_fab_Share = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_show);
        hide_fab_Share = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_hide);
        fabShareMenu = findViewById(R.id.fabShare);
        fabShareMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the menu: the first click fans the three buttons out, the next click
                // pulls them back.
                if (!FAB_Status) {
                    //Display FAB menu
                    expandFAB();
                    FAB_Status = true;
                } else {
                    //Close FAB menu
                    hideFAB();
                    FAB_Status = false;
                }

            }
        });

        fabRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the open menu first, so its margin offsets are removed before the card
                // changes.
                if (FAB_Status) {
                    hideFAB();
                    FAB_Status = false;
                }

                Animation swipe = AnimationUtils.loadAnimation(getBaseContext(), R.anim.swipe_up_right);
                cardView.startAnimation(swipe);

                try {
                    // Wraps forward. With 5 items, index 4 goes to 0 and any lower index goes up
                    // by one. With an empty list the test is 0 < -1, so the index stays 0 and the
                    // later lookup fails inside setTextViewMessage's try block.
                    if (indexNumber < (arrayList.size() - 1)) {
                        indexNumber = indexNumber + 1;
                    } else {
                        indexNumber = 0;
                    }
                    setTextViewMessage(indexNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fabLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FAB_Status) {
                    hideFAB();
                    FAB_Status = false;
                }
                Animation swipe = AnimationUtils.loadAnimation(getBaseContext(), R.anim.swipe_up_left);
                cardView.startAnimation(swipe);
                try {
                    // Unlike the right button, this clamps rather than wraps: at index 0 it stays
                    // 0 and the same item is shown again.
                    if (indexNumber > 0) {
                        indexNumber = indexNumber - 1;
                    } else {
                        indexNumber = 0;
                    }

                    setTextViewMessage(indexNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Add Quote in Database to show on favourite screen
        fabFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFAB();
                FAB_Status = false;

                try {
                    // A count above zero means the title is already stored; the lookup is by title
                    // text, not by index.
                    int isExist = dataBaseHelper.checkMessageExist(arrayList.get(indexNumber).getTitle());
                    if (isExist > 0) {
                        utility.showToast(getBaseContext(), "Already Favourite");
                    } else {
                        // Animates the toolbar's favourite menu item as feedback before the item
                        // is stored.
                        View holderView = toolbar.findViewById(R.id.action_favourite);
                        updateFavouriteButton(holderView);
                        dataBaseHelper.addQuotes(arrayList.get(indexNumber));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fabWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFAB();
                FAB_Status = false;
                // share message using WhatsApp
                try {
                    // Empty titles are skipped. The shared text is the title, three newlines, then
                    // the store link; setPackage limits the chooser to the one target app.
                    if (!TextUtils.isEmpty(arrayList.get(indexNumber).getTitle())) {
                        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
                        whatsAppIntent.setType("text/plain");
                        whatsAppIntent.setPackage("com.whatsapp");
                        whatsAppIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        String urlShareApp = "https://play.google.com/store/apps/developer?id=Sample+Developer";
                        whatsAppIntent.putExtra(Intent.EXTRA_TEXT, arrayList.get(indexNumber).getTitle().concat("\n\n\n").concat(urlShareApp));
                        startActivity(Intent.createChooser(whatsAppIntent, "Share via"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFAB();
                FAB_Status = false;

                // share message using any installed Apps
                try {
                    // Same message as the handler above but without setPackage, so the chooser
                    // lists every app that accepts plain text.
                    if (!TextUtils.isEmpty(arrayList.get(indexNumber).getTitle())) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        String urlShareApp = "https://play.google.com/store/apps/developer?id=Sample+Developer";
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, arrayList.get(indexNumber).getTitle().concat("\n\n\n").concat(urlShareApp));
                        startActivity(Intent.createChooser(sharingIntent, "Share using"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Passing null means no activity is started after the ad is closed or fails to
                // load.
                showInterstitial(null);
            }
        };
    }

    private BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        startAppAd.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // The ad SDK restores its state before the activity's own views are restored; saving is
        // done in the opposite order, after super.
        startAppAd.onRestoreInstanceState(state);
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
        // Register mBroadcastReceiver to receive messages.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter(Constant.CALL_SERVICE));
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Shifts each button by a multiple of its own size so the three fan out in an arc. For
     * example, a 56 px wide favourite button gets (int)(56 × 1.7) = 95 px more right margin.
     * hideFAB subtracts the same expressions, so the margins return to their start values as long
     * as the button sizes have not changed in between.
     */
    private void expandFAB() {

        //Floating Action Button 1
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fabFavourite.getLayoutParams();
        layoutParams.rightMargin += (int) (fabFavourite.getWidth() * 1.7);
        layoutParams.bottomMargin += (int) (fabFavourite.getHeight() * 0.25);
        fabFavourite.setLayoutParams(layoutParams);
        fabFavourite.startAnimation(show_fab_Fav);
        fabFavourite.setClickable(true);

        //Floating Action Button 2
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) fabWhatsApp.getLayoutParams();
        layoutParams2.rightMargin += (int) (fabWhatsApp.getWidth() * 1.5);
        layoutParams2.bottomMargin += (int) (fabWhatsApp.getHeight() * 1.5);
        fabWhatsApp.setLayoutParams(layoutParams2);
        fabWhatsApp.startAnimation(show_fab_WhatsApp);
        fabWhatsApp.setClickable(true);

        //Floating Action Button 3
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) fabShare.getLayoutParams();
        layoutParams3.rightMargin += (int) (fabShare.getWidth() * 0.25);
        layoutParams3.bottomMargin += (int) (fabShare.getHeight() * 1.7);
        fabShare.setLayoutParams(layoutParams3);
        fabShare.startAnimation(show_fab_Share);
        fabShare.setClickable(true);
    }

    /**
     * Exact inverse of expandFAB: the same truncated offsets are subtracted, and the buttons are
     * made unclickable while hidden.
     */
    private void hideFAB() {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fabFavourite.getLayoutParams();
        layoutParams.rightMargin -= (int) (fabFavourite.getWidth() * 1.7);
        layoutParams.bottomMargin -= (int) (fabFavourite.getHeight() * 0.25);
        fabFavourite.setLayoutParams(layoutParams);
        fabFavourite.startAnimation(hide_fab_Fav);
        fabFavourite.setClickable(false);

        //Floating Action Button 2
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) fabWhatsApp.getLayoutParams();
        layoutParams2.rightMargin -= (int) (fabWhatsApp.getWidth() * 1.5);
        layoutParams2.bottomMargin -= (int) (fabWhatsApp.getHeight() * 1.5);
        fabWhatsApp.setLayoutParams(layoutParams2);
        fabWhatsApp.startAnimation(hide_fab_WhatsApp);
        fabWhatsApp.setClickable(false);

        //Floating Action Button 3
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) fabShare.getLayoutParams();
        layoutParams3.rightMargin -= (int) (fabShare.getWidth() * 0.25);
        layoutParams3.bottomMargin -= (int) (fabShare.getHeight() * 1.7);
        fabShare.setLayoutParams(layoutParams3);
        fabShare.startAnimation(hide_fab_Share);
        fabShare.setClickable(false);
    }


    /**
     * This will retrieve the JSON data on a background thread
     * and store it to ArrayList
     */
    public void prepareData() {
        // The fetch and parse run off the UI thread. The JSON object is expected to hold, under
        // the key taken from a string resource, an array whose elements each have an "item"
        // string. Each element becomes a Quotes with its array position, that text, the stored
        // MESSAGE_TAG preference, null, and 1.
        Thread background = new Thread() {
            public void run() {
                try {
                    jsonReader = new JsonReader();
                    JSONObject jsonObject = new JSONObject(jsonReader.postData(utility.prepareData(MessageActivity.this)));
                    JSONArray jsonArrayQuotes = new JSONArray(jsonObject.getString(getString(R.string.action_settings)));
                    for (int i = 0; i < jsonArrayQuotes.length(); i++) {
                        JSONObject jsonObjectContent = jsonArrayQuotes.getJSONObject(i);
                        arrayList.add(new Quotes(
                                i,
                                jsonObjectContent.getString("item"),
                                utility.getStringPreference(getBaseContext(), Constant.MESSAGE_TAG),
                                null,
                                1)
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing threw, so the dialog is always dismissed and the
                // first display is always attempted, even if the list is empty.
                loadingProgress.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setTextViewMessage(indexNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        background.start();
        // Called after start, so in principle the thread could call dismiss before show; the
        // dialog is shown for the load that has just started.
        loadingProgress.show();
    }

    /**
     * Reads the title on a worker thread and then updates the views on the UI thread. An
     * out-of-range index only logs the exception, and the size check below then skips the update
     * when the list is empty.
     */
    private void setTextViewMessage(final int itemIndex) {
        Thread background = new Thread() {
            public void run() {
                try {
                    messageQuote = arrayList.get(itemIndex).getTitle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadingProgress.dismiss();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With an empty list, neither the counter nor the message changes.
                        if (arrayList.size() > 0) {
                            displayMetaInfo(itemIndex);
                            textViewMessage.setText(messageQuote);
                        }
                    }
                });
            }
        };

        background.start();
        loadingProgress.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_favourite, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Handles the toolbar's up arrow the same way as the back key.
        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }

        if (id == R.id.action_favourite) {
            // Opens the bookmark screen only after the interstitial closes or fails to load; see
            // showInterstitial.
            Intent favCategory = new Intent(getBaseContext(), BookmarkActivity.class);
            showInterstitial(favCategory);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Plays a 300 ms accelerating full rotation, then scales X and Y together from 2 to 1 over 350
     * ms with overshoot, so the whole effect lasts about 650 ms.
     */
    private void updateFavouriteButton(final View holderView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(holderView, "rotation", 0f, 360f);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(holderView, "scaleX", 2f, 1f);
        bounceAnimX.setDuration(350);
        bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(holderView, "scaleY", 2f, 1f);
        bounceAnimY.setDuration(350);
        bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
        bounceAnimY.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });

        animatorSet.play(rotationAnim);
        // The after() link makes the two scale animations wait for the rotation to finish instead
        // of running at the same time.
        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        // start the animation
        animatorSet.start();
    }

    /**
     * An {@link Interpolator} where the rate of change starts out slowly and
     * and then accelerates.
     */
    private static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

    /**
     * An {@link Interpolator} where the rate of change
     * overshoots and then comes back
     */
    private static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();

    /**
     * Builds a new ad object on every call. When the ad loads, it is shown. When it fails to load
     * or is closed, intentClass is started if it is non-null, so navigation still happens when no
     * ad can be shown.
     */
    public void showInterstitial(final Intent intentClass) {
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_unit));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                utility.showInterstitial(mInterstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (intentClass != null) {
                    startActivity(intentClass);
                }
            }

            @Override
            public void onAdClosed() {
                if (intentClass != null) {
                    startActivity(intentClass);
                }
            }
        });
        utility.loadInterstitial(mInterstitialAd);
    }

    private void displayMetaInfo(final int position) {
        // Converts the zero-based index to a one-based counter. For example, position 2 in a list
        // of 10 shows "3 of 10".
        textViewCounter.setText((position + 1) + " " + "of" + " " + arrayList.size());

    }
}
