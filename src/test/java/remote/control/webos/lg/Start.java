/*
 * main runs the nested Screen class through JUnitCore, so that RobolectricTestRunner and its
 * graphics mode set up the Android environment. It prints each failure's trace and exits with 0 on
 * success and 1 otherwise. Screen.run builds the activity that activityClass picks, advances the
 * main looper, draws the decor view into a bitmap and writes that bitmap as a PNG.
 */
package remote.control.webos.lg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity, or the declared activity named by
 * -Dactivity, under Robolectric, lets its main looper run past the 6 s ad timer and writes a PNG of
 * the screen into target/.
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes Bitmap and Canvas render real pixels, which the written PNG
     * depends on.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        public void run() throws Exception {
            Activity activity = Robolectric.buildActivity(activityClass(), null).setup().get();
            // Eighty steps of 100 ms give 8 s of looper time, past the 6 s timer. The 25 ms real
            // sleep per step, 2 s in all, lets other threads, such as a network fetch, post their
            // results back in time.
            for (int i = 0; i < 80; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            View decor = activity.getWindow().getDecorView();
            // createBitmap throws IllegalArgumentException when the width or height is 0, so the
            // decor view must already have a size here.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The target directory must already exist, or FileOutputStream throws
            // FileNotFoundException; the file is named after the activity's simple class name.
            File png = new File("target", activity.getClass().getSimpleName() + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen of " + activity.getClass().getName() + " written to " + png);
        }

        static Class<? extends Activity> activityClass() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            String name = System.getProperty("activity");
            // With no -Dactivity, the manifest's launcher activity is used.
            if (name == null)
                return Class.forName(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                        .getComponent().getClassName()).asSubclass(Activity.class);
            PackageManager pm = context.getPackageManager();
            // A declared name matches either exactly or by the part after a dot, so
            // -Dactivity=MainActivity finds remote.control.webos.lg.MainActivity; the first match
            // in the package's activity list wins.
            for (ActivityInfo info : pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities)
                if (info.name.equals(name) || info.name.endsWith("." + name))
                    return Class.forName(info.name).asSubclass(Activity.class);
            // The exception fails the test, so main prints its trace and exits with 1.
            throw new IllegalArgumentException("No activity " + name + " is declared in the manifest");
        }
    }
}
