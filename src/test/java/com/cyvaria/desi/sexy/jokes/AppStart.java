/*
 * Walks the launched activity's view tree depth-first and prints the text of every TextView that
 * is currently shown.
 */
package com.cyvaria.desi.sexy.jokes;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the host here. Starts the content stand-in, launches the app through
 * its launcher intent and prints the texts the main screen shows. Its name keeps it out of the
 * test run; the README runs it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Harness.startServer();
        Activity activity = Harness.launch().get();
        // The class name comes first, so the output shows which activity the launcher intent
        // resolved to.
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden texts are
        // skipped. A TextView is never a ViewGroup, so a hidden one prints nothing.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
