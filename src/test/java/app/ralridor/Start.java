/*
 * Launches the app the way the home screen would and records what it shows. It asks the package
 * manager for the ACTION_MAIN / CATEGORY_LAUNCHER activity in the app's own package, then builds
 * that activity through Robolectric's full lifecycle using the same intent. Next it draws the
 * window's decor view into a bitmap and writes it out as a PNG. Finally it walks the view tree and
 * prints every visible, non-empty text. NATIVE graphics mode is what lets the Canvas draw produce
 * real pixels.
 */
package app.ralridor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host as Android does: the Application, then the launcher activity that the
 * manifest names. Saves a screenshot to target/start/screen.png and prints the texts on screen.
 * Run with `mvn -B test -Pstart`; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first match and throws IndexOutOfBoundsException when the manifest
        // declares no launcher activity.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);
        Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
        // Runs the work posted during setup, so the drawn frame includes it.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // The width and height come from the layout pass in setup(); if either is zero,
        // createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
        // The mkdirs result is ignored: it is false when target/start already exists.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(app.getClass().getName() + " started " + launcher.activityInfo.name + "; screenshot: " + png.getAbsolutePath());
        printTexts(decor);
    }

    /**
     * Depth-first and parent before children. A view that is INVISIBLE or GONE skips its whole
     * subtree, because the check comes before the recursion. Buttons and EditTexts are TextViews
     * too, so their labels are printed as well.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
