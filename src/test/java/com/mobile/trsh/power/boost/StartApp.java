/*
 * Starts the app under Robolectric from its launch intent and follows each activity it starts, up
 * to five hops. It then prints the last activity's visible texts and, if one is showing, the
 * dialog's texts. It asserts nothing, so it passes unless an activity fails to build or start.
 */
package com.mobile.trsh.power.boost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher activity under Robolectric, follows the screens it opens, and prints
 * the screen that stays open with the texts it shows: {@code mvn -q -o test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // The cap of five stops activities that keep opening each other; the loop also ends when
        // nothing new was started.
        for (int i = 0; i < 5 && intent != null && intent.getComponent() != null; i++) {
            // setup runs create, start, postCreate, resume and visible, so a start made in
            // onCreate, as EcStartupActivity does, is recorded before the next read.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Runs tasks already queued on the main looper, so work posted during startup happens
            // before the next started activity is read.
            ShadowLooper.idleMainLooper();
            System.out.println("opened: " + screen.getClass().getSimpleName());
            // getNextStartedActivity consumes one recorded start and returns null when none
            // remain, which ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Requires a launcher activity; if the loop never ran, screen is still null here.
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("texts: " + texts(screen.getWindow().getDecorView()));
        // getLatestDialog returns the most recently created dialog, which may already be
        // dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out; buttons count too, since Button extends TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
