/*
 * Runs MessageActivity on category files served by ContentServer, preparing preferences the way a
 * main-screen category click leaves them. The tests check the first message and counter, wrapping
 * and stopping navigation, saving a favourite only once, the share and WhatsApp choosers, the
 * favourites menu item and up, when the broadcast receiver is registered, a missing file, and
 * recreate.
 */
package com.cyvaria.desi.sexy.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * The first entry of school.json, matched word for word.
     */
    static final String FIRST = "Teacher: Why are you late? Pappu: The sign said School Ahead, Go Slow.";

    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    /** Opens the messages of a category the way the main screen saves it. */
    static ActivityController<MessageActivity> open(String tag, String file) {
        Utility utility = new Utility();
        // The tag is what saved favourites get as their desc. The file name is what prepareData
        // appends to ROOT_URL.
        utility.saveStringPreference(RuntimeEnvironment.getApplication(), Constant.MESSAGE_TAG, tag);
        utility.saveStringPreference(RuntimeEnvironment.getApplication(), Constant.MESSAGES, file);
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        // Messages load in the background, so the text and counter are only set once settle has
        // drained the worker and the main looper.
        Harness.settle();
        return controller;
    }

    @Test
    public void loadsTheCategoryFileAndShowsTheFirstMessage() {
        MessageActivity activity = open("school", "school.json").get();
        assertEquals(FIRST, activity.textViewMessage.getText().toString());
        // school.json holds three messages.
        assertEquals("1 of 3", activity.textViewCounter.getText().toString());
        // Every loaded message gets the saved category tag in its desc, the same field favourites
        // are filtered on.
        assertEquals("school", activity.arrayList.get(2).getDesc());
        assertFalse(activity.loadingProgress.isShowing());
    }

    @Test
    public void rightWrapsFromLastToFirstAndLeftStopsAtFirst() {
        MessageActivity activity = open("school", "school.json").get();
        Harness.click(activity, R.id.fabRight);
        assertEquals("2 of 3", activity.textViewCounter.getText().toString());
        Harness.click(activity, R.id.fabRight);
        // From 3 of 3, right wraps round to the first message.
        Harness.click(activity, R.id.fabRight);
        assertEquals("1 of 3", activity.textViewCounter.getText().toString());
        // On the first message, left does not wrap to the last one.
        Harness.click(activity, R.id.fabLeft);
        assertEquals("1 of 3", activity.textViewCounter.getText().toString());
        assertEquals(FIRST, activity.textViewMessage.getText().toString());
    }

    @Test
    public void favouriteIsSavedOnce() {
        MessageActivity activity = open("school", "school.json").get();
        Harness.click(activity, R.id.fabShare);
        Harness.click(activity, R.id.fab_1);
        Harness.click(activity, R.id.fabShare);
        // The second save of the same text is refused with a toast, and the database still holds
        // one row.
        Harness.click(activity, R.id.fab_1);
        assertEquals("Already Favourite", ShadowToast.getTextOfLatestToast());
        DataBaseHelper dataBaseHelper = new DataBaseHelper(activity);
        assertEquals(1, dataBaseHelper.getQuotesCount());
        // The favourite is stored under the tag saved for the screen, which is why the "school"
        // lookup finds it.
        assertEquals(FIRST, dataBaseHelper.getAllMessages("school").get(0).getTitle());
    }

    @Test
    public void sharesTheMessageWithTheStoreLink() {
        MessageActivity activity = open("school", "school.json").get();
        Harness.click(activity, R.id.fabShare);
        Harness.click(activity, R.id.fab_3);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(FIRST + "\n\n\nhttps://play.google.com/store/apps/"));
        Harness.click(activity, R.id.fabShare);
        // fab_2 starts a chooser like fab_3, but its inner send intent is bound to the WhatsApp
        // package.
        Harness.click(activity, R.id.fab_2);
        Intent whatsApp = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsApp.getPackage());
    }

    @Test
    public void favouriteItemOpensFavouritesAfterTheAdAndUpGoesBack() {
        MessageActivity activity = open("school", "school.json").get();
        shadowOf(activity).clickMenuItem(R.id.action_favourite);
        // Runs what the click posted to the main looper before the started activity is read.
        Harness.settle();
        assertEquals(BookmarkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Up finishes the activity instead of starting a parent screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callServiceIsHeardOnlyWhileResumed() throws Exception {
        // Forget the receivers that activities of earlier tests left registered.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // mInstance is the private static singleton. Nulling it makes getInstance build a new
        // manager with no receivers, which depends on that field name staying the same in the
        // support library.
        instance.setAccessible(true);
        instance.set(null, null);
        ActivityController<MessageActivity> controller = open("school", "school.json");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(controller.get());
        // sendBroadcast returns true only when at least one registered receiver matched, here the
        // resumed activity's.
        assertTrue(manager.sendBroadcast(new Intent(Constant.CALL_SERVICE)));
        Harness.settle();
        controller.pause();
        // After pause no receiver matches any more, so the activity must unregister when paused.
        assertFalse(manager.sendBroadcast(new Intent(Constant.CALL_SERVICE)));
    }

    @Test
    public void missingCategoryFileLeavesTheScreenEmpty() {
        // nothing.json gets a 404 and an empty body. The list stays empty, the message is blank
        // and the dialog is still dismissed.
        MessageActivity activity = open("school", "nothing.json").get();
        assertTrue(activity.arrayList.isEmpty());
        assertEquals("", activity.textViewMessage.getText().toString());
        assertFalse(activity.loadingProgress.isShowing());
        Harness.click(activity, R.id.fabRight);
        // Moving right on an empty list leaves the counter blank instead of throwing.
        assertEquals("", activity.textViewCounter.getText().toString());
    }

    @Test
    public void worksAgainAfterRecreate() {
        ActivityController<MessageActivity> controller = open("office", "office.json");
        // The new instance loads office.json again; the counter then shows two of its three
        // messages reached.
        controller.recreate();
        Harness.settle();
        Harness.click(controller.get(), R.id.fabRight);
        assertEquals("2 of 3", controller.get().textViewCounter.getText().toString());
    }
}
