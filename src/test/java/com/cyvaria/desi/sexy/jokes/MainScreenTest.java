/*
 * Drives ScrollingActivity, the app's launcher activity, with ContentServer answering its HTTP. It
 * covers the category buttons parsed from the categories array, a category click saving its tag
 * and file and opening MessageActivity, the store intents, back opening the album, an empty album
 * when the feed cannot be reached, a recreated main screen, and the FileProvider setup.
 */
package com.cyvaria.desi.sexy.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    @Test
    public void launcherShowsCategoriesParsedFromTheArray() throws Exception {
        ScrollingActivity activity = Harness.<ScrollingActivity>launch().get();
        // Three items in the categories array give three keys. Each value is the file name after
        // the "|".
        assertEquals(3, activity.keyMap.size());
        assertEquals("office.json", activity.keyMap.get("office"));
        // Buttons carry their category key as their view tag. The label shown, "Office", differs
        // from the key.
        assertEquals("Office", ((Button) activity.getWindow().getDecorView().findViewWithTag("office")).getText());
    }

    @Test
    public void categoryClickSavesItsFileAndOpensMessages() throws Exception {
        ScrollingActivity activity = Harness.<ScrollingActivity>launch().get();
        activity.getWindow().getDecorView().findViewWithTag("school").performClick();
        Utility utility = new Utility();
        // The click saves the key under MESSAGE_TAG and the file under MESSAGES. prepareData then
        // yields ROOT_URL + "school.json".
        assertEquals("school", utility.getStringPreference(activity, Constant.MESSAGE_TAG));
        assertEquals(Constant.ROOT_URL + "school.json", utility.prepareData(activity));
        assertEquals(MessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsRateUsAndShareAppOpenTheStore() throws Exception {
        ScrollingActivity activity = Harness.<ScrollingActivity>launch().get();
        activity.onMoreAppsClick(null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .startsWith("https://play.google.com/store/apps/developer?id="));
        activity.onRateUsClick(null);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Constant.PLAY_STORE_URL + activity.getPackageName(), rate.getDataString());
        activity.onShareAppClick(null);
        // Share goes through a chooser; the text sent is the store link alone, with no message.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Constant.PLAY_STORE_URL + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOpensTheAlbumWithItsFirstPage() throws Exception {
        ScrollingActivity activity = Harness.<ScrollingActivity>launch().get();
        // Back on the main screen starts the album screen, which is captured on the next line.
        activity.onBackPressed();
        Intent album = shadowOf(activity).getNextStartedActivity();
        // Built from the captured intent. settle waits for the album worker, and the three
        // children are the images ContentServer lists on the first page of the feed.
        AlbumActivity albumActivity = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
        Harness.settle();
        assertEquals(3, ((LinearLayout) albumActivity.findViewById(R.id.albumLayout)).getChildCount());
        // True only once the worker's dismiss has run.
        assertFalse(albumActivity.loadingProgress.isShowing());
    }

    @Test
    public void albumFeedDownLeavesTheScreenEmpty() throws Exception {
        // With the proxy on port 1, every HTTP request fails to connect. The feed request throws
        // and the worker's catch leaves the layout without children.
        System.setProperty("http.proxyPort", "1");
        try {
            AlbumActivity albumActivity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
            Harness.settle();
            assertEquals(0, ((LinearLayout) albumActivity.findViewById(R.id.albumLayout)).getChildCount());
        } finally {
            // Points the proxy back at the running server even if the assertion failed, so later
            // tests still reach it.
            Harness.startServer();
        }
    }

    @Test
    public void mainScreenWorksAfterRecreate() throws Exception {
        ActivityController<ScrollingActivity> controller = Harness.launch();
        // recreate destroys this instance and builds a new one. The click below proves the tags
        // and click handlers are set up again on the new instance.
        controller.recreate();
        Harness.settle();
        ScrollingActivity activity = controller.get();
        activity.getWindow().getDecorView().findViewWithTag("office").performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fileProviderResolvesItsUris() {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "joke.png");
        assertEquals("*/*", context.getContentResolver().getType(
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)));
    }
}
