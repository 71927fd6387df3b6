/*
 * Checks favourites from start to end. Rows written straight through DataBaseHelper show up on the
 * bookmark screen opened from the main screen, where next, share and delete act on them. A
 * category fragment shows only rows whose desc matches, queries split messages from images by
 * isImage, and the lookups close their cursors. The exact counts asserted here assume each test
 * starts with an empty database.
 */
package com.cyvaria.desi.sexy.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.StrictMode;
import android.os.strictmode.Violation;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * JUnit makes a new instance for every test method, so this helper is bound to the application
     * of the test that is running.
     */
    DataBaseHelper dataBaseHelper = new DataBaseHelper(RuntimeEnvironment.getApplication());

    static String text(BookmarkActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void favouritesFromTheMainScreenBrowseAndDelete() throws Exception {
        // Both rows pass id 0 and both are stored (the counter shows 2), so the id given to
        // addQuotes is not used as the row key.
        dataBaseHelper.addQuotes(new Quotes(0, "first", "school", null, 1));
        dataBaseHelper.addQuotes(new Quotes(0, "second", "office", null, 1));
        ScrollingActivity main = Harness.<ScrollingActivity>launch().get();
        // The handler is called with a null View, so it must not use its argument. Robolectric
        // only records the started intent, and the next statement builds BookmarkActivity from
        // that intent to mimic the launch.
        main.onClickFavourite(null);
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("first", text(activity, R.id.textViewMessage));
        // The counter reads "position of total", one-based.
        assertEquals("1 of 2", text(activity, R.id.textViewCounter));
        Harness.click(activity, R.id.fabRight);
        assertEquals("2 of 2", text(activity, R.id.textViewCounter));
        Harness.click(activity, R.id.fabShare);
        // fabShare opens the action buttons, and fab_3 starts a chooser whose EXTRA_INTENT holds
        // the send intent. Its text is the message, three newlines, then the store link.
        Harness.click(activity, R.id.fab_3);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("second\n\n\nhttps://play.google.com/store/apps/"));
        Harness.click(activity, R.id.fabShare);
        // On this screen fab_1 deletes the current favourite. Removing "second" moves the view
        // back to "first" and leaves one row in the database.
        Harness.click(activity, R.id.fab_1);
        assertEquals("first", text(activity, R.id.textViewMessage));
        assertEquals("1 of 1", text(activity, R.id.textViewCounter));
        assertEquals(1, dataBaseHelper.getQuotesCount());
        Harness.click(activity, R.id.fabShare);
        Harness.click(activity, R.id.fab_1);
        // Once the last favourite is deleted, the message view shows the availability alert
        // instead of a row.
        assertEquals(activity.getString(R.string.alert_favourite_availability), text(activity, R.id.textViewMessage));
    }

    @Test
    public void categoryFragmentShowsOnlyThatCategory() {
        dataBaseHelper.addQuotes(new Quotes(0, "first", "school", null, 1));
        dataBaseHelper.addQuotes(new Quotes(0, "second", "office", null, 1));
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        Fragment fragment = MessageFragment.newInstance("office");
        // commitNow runs the transaction synchronously, so the fragment's view exists on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        assertEquals("second", ((TextView) fragment.getView().findViewById(R.id.textViewMessage)).getText().toString());
        assertEquals("1 of 1", ((TextView) fragment.getView().findViewById(R.id.textViewCounter)).getText().toString());
    }

    @Test
    public void storeKeepsMessagesAndImagesApart() throws Exception {
        dataBaseHelper.addQuotes(new Quotes(0, "joke", "school", null, 1));
        // isImage 2 together with a thumbnail URL marks an image row.
        dataBaseHelper.addQuotes(new Quotes(0, "photo", "album", "http://host/album/photo1.png", 2));
        // getAllMessages with no argument returns only the isImage 1 row, while getAllQuotes
        // returns both kinds.
        assertEquals(1, dataBaseHelper.getAllMessages().size());
        assertEquals("photo", dataBaseHelper.getAllImages().get(0).getTitle());
        assertEquals(2, dataBaseHelper.getAllQuotes().size());
        // The exist checks return counts: 1 for a URL already stored, 0 for text that was never
        // saved.
        assertEquals(1, dataBaseHelper.checkImageExist("http://host/album/photo1.png"));
        assertEquals(0, dataBaseHelper.checkMessageExist("other"));
        // A category with no rows gives an empty list, not null.
        assertEquals(0, dataBaseHelper.getAllMessages("office").size());

        Quotes joke = dataBaseHelper.getAllMessages().get(0);
        joke.setTitle("better joke");
        // updateQuotes matches on the id read back from the database and returns the number of
        // rows changed.
        assertEquals(1, dataBaseHelper.updateQuotes(joke));
        assertEquals("better joke", dataBaseHelper.getQuotes(joke.getId()).getTitle());
        dataBaseHelper.deleteQuotes(joke);
        // A deleted id gives null rather than an empty Quotes.
        assertNull(dataBaseHelper.getQuotes(joke.getId()));
        assertEquals(1, dataBaseHelper.getQuotesCount());
    }

    @Test
    public void favouriteLookupsCloseTheirCursors() throws Exception {
        List<Violation> leaks = new ArrayList<>();
        // detectLeakedSqlLiteObjects reports SQLite objects that are finalized without being
        // closed. With Runnable::run as executor the listener runs directly on the thread that
        // finds the leak. The "Cursor" filter keeps only cursor leaks.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, v -> {
                    if ((v.getMessage() + v.getCause()).contains("Cursor")) leaks.add(v);
                }).build());
        try {
            dataBaseHelper.addQuotes(new Quotes(0, "joke", "school", null, 1));
            dataBaseHelper.checkImageExist("http://host/album/photo1.png");
            dataBaseHelper.checkMessageExist("joke");
            dataBaseHelper.getAllMessages();
            dataBaseHelper.getAllMessages("school");
            dataBaseHelper.getAllImages();
            dataBaseHelper.getAllQuotes();
            // Several collection and finalization rounds give unclosed cursors time to be
            // finalized and reported before the count is checked; one round may not reach them.
            for (int i = 0; i < 5; i++) {
                System.gc();
                System.runFinalization();
            }
            assertEquals(0, leaks.size());
        } finally {
            // Resetting in finally stops later tests from inheriting the listener even when the
            // assertion fails.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
    }
}
