/*
 * A Robolectric test that finds the launcher activity through the package manager instead of
 * naming it, brings it to the visible state, then drains the main looper so that work posted
 * during launch, such as a dialog, is on screen before anything is read. It walks the decor view
 * tree with print, lists the items of the latest AlertDialog if it is still showing, and draws the
 * decor view into a bitmap. At xhdpi's factor of 2, the 360x640 dp qualifiers make a 720x1280
 * pixel screen. Nothing is asserted: the console lines and the PNG are the result.
 */
package com.zenvorix.stopwatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the Android host would (README): the App from the manifest, then the manifest's
 * launcher activity; prints what the screen shows and saves a screenshot of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and then the next line
        // throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // This waits on the wall clock, so it only affects work on other threads, which may post
        // to the main looper that the next line drains.
        Thread.sleep(300);
        // Runs every task now due on the main looper, so posted UI changes and dialogs show up in
        // the printout.
        ShadowLooper.idleMainLooper();

        View window = activity.getWindow().getDecorView();
        System.out.println(app.getClass().getName() + " started " + launcher.getName());
        // getSupportActionBar is null when the activity's theme has no action bar, and then this
        // line throws.
        System.out.println("action bar: " + activity.getSupportActionBar().getTitle());
        print(window);
        // This gives the most recently created dialog, or null if none was created; it may already
        // be dismissed, which is why isShowing is checked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            ListView items = dialog.getListView();
            System.out.print("dialog " + shadowOf(dialog).getTitle() + ":");
            for (int i = 0; i < items.getCount(); i++) {
                // Each item is printed through its toString, so a dialog built from labels such as
                // "A" and "B" prints as "dialog Title: [A] [B]".
                System.out.print(" [" + items.getItemAtPosition(i) + "]");
            }
            System.out.println();
        }

        // createBitmap throws if the decor view was never laid out and has a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the test's working directory and is made absolute so the printed
        // line shows where the file went.
        File file = new File("target/screenshots/main.png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /** The shown views, but for groups, by their id, with their text where they hold one. */
    private static void print(View view) {
        // Both INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Groups are never printed themselves, even when they have an id; only their visible
        // descendants are.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws Resources.NotFoundException for an id that is not a
            // resource, for example one made with View.generateViewId.
            String name = view.getResources().getResourceEntryName(view.getId());
            // Button extends TextView, so a button with id ok and label OK prints "ok: OK", while
            // an ImageView with id logo prints just "logo".
            System.out.println(name + (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
        }
    }
}
