/*
 * Runs the app headless under Robolectric from a plain main method. main stores the data folder
 * and the graphics mode as system properties, then runs the start test through JUnit. That test
 * starts the backend on the folder, launches the launcher activity and follows at most five
 * screens through the activity each one starts next. For each screen, show prints the visible
 * texts found by the recursive texts walk and, in native graphics mode with a laid-out window,
 * writes a PNG. The process exits with 0 only when the test succeeded.
 */
package com.evvorix.xuanyuyi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendStub;

/**
 * The host's part of the start: starts the backend stand-in on the data folder given as the first argument, launches
 * the launcher activity as Android would, follows the activities it starts, and prints each screen's visible texts
 * (on x86_64, where native graphics load, also a PNG of it under target/screens). Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    public static void main(String[] args) {
        // The test below runs in Robolectric's own class loader: hand the folder on as a property.
        System.setProperty("run.data", args.length > 0 ? args[0] : "run-data");
        // Native graphics are switched on only for these two spellings of the 64-bit x86
        // architecture; elsewhere the property stays unset and show skips the PNG.
        if ("amd64".equals(System.getProperty("os.arch")) || "x86_64".equals(System.getProperty("os.arch"))) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        // Failures are printed as full stack traces, so the output shows why the walk stopped.
        Result result = JUnitCore.runClasses(RunApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Uses the folder handed over by main, or run-data when the property is absent, as when
        // JUnit runs this class directly.
        BackendStub.start(new File(System.getProperty("run.data", "run-data")));
        // The launcher activity is found the way the system finds it, by resolving a MAIN/LAUNCHER
        // intent limited to the app's package, and that same intent is used to build it.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.evvorix.xuanyuyi");
        Activity activity = Robolectric.buildActivity(
                Class.forName(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(intent, 0).activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        // Walks at most five screens and stops earlier when the current screen has started no
        // further activity.
        for (int screen = 1; screen <= 5 && activity != null; screen++) {
            // Runs the queued main-looper work first, so texts set by posted tasks or answered
            // requests show up in the print.
            ShadowLooper.idleMainLooper();
            show(screen, activity);
            // getNextStartedActivity removes the intent it returns, so only the first activity a
            // screen started is followed.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            // The next screen is built from the intent's component class name, so the started
            // intent must name an explicit component.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        texts(root);
        // A zero width means the decor view was never laid out, and createBitmap rejects zero
        // sizes, so the PNG is skipped then.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode")) && root.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            // Files are named by screen number and simple class name: for example, screen 2
            // showing an activity X becomes 2-X.png, relative to the working directory.
            File png = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (" + png + ")");
        }
    }

    /**
     * Depth-first walk in child order. A view that is not VISIBLE is skipped together with its
     * whole subtree, so texts inside an invisible or gone container are never printed.
     */
    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out; buttons and edit fields are TextViews too, so their texts
        // print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
