/*
 * Runs the app on the desktop by driving its launcher activity as a single Robolectric test.
 * settle alternates paused-looper time with real sleeps until every shown ImageView has a
 * drawable. The counting helpers walk the view tree, and GalleryIndexTest reuses settle.
 */
package com.mivorio.dev672710.app701354;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start: Robolectric is its host here. main() runs start() in Robolectric's sandbox,
 * which takes the manifest's launcher activity to the screen, lets the main looper and the image
 * loads settle, prints the title and the thumbnails on screen, and writes a screenshot of the
 * window to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) {
        // The test runs through JUnitCore, because the runner is what sets up Robolectric's
        // sandbox and manifest for start().
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when start passed, so a calling script can tell that the
        // launch failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the main looper, in the host's time, until the images in view have loaded. */
    static void settle(View root) throws InterruptedException {
        // At most 100 rounds, each advancing the paused main looper by 100 ms of host time. Glide
        // decodes off the main thread and posts its results to the main thread, so idling delivers
        // the finished loads.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Counts are compared only from the fourth round on, so posted work can add views
            // first. With no images shown, both counts are 0 and the loop ends there.
            if (i > 2 && loadedImages(root) == images(root)) {
                return;
            }
            // The real sleep gives the background decode threads time to finish; at worst this
            // adds about 2 s of sleeping.
            Thread.sleep(20);
        }
    }

    static int images(View view) {
        return count(view, false);
    }

    static int loadedImages(View view) {
        return count(view, true);
    }

    private static int count(View view, boolean loaded) {
        // Only shown ImageViews count. With loaded false each counts 1; with true, only those
        // holding a drawable count. A hidden ImageView counts 0, since ImageView is not a
        // ViewGroup.
        if (view instanceof ImageView && view.isShown()) {
            return !loaded || ((ImageView) view).getDrawable() != null ? 1 : 0;
        }
        int n = 0;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                n += count(group.getChildAt(i), loaded);
            }
        }
        return n;
    }

    @Test
    public void start() throws Exception {
        // The launcher is resolved from the manifest, so no screen class is named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the window has a laid-out decor view.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        settle(root);

        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        System.out.println("title: " + activity.getTitle());
        System.out.println("thumbnails on screen: " + loadedImages(recycler));

        // A decor view of width or height 0 would make createBitmap throw. The target directory
        // must already exist, or FileOutputStream throws.
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        File file = new File("target/screenshot.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value; the output is lossless.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
