package com.pelrovo.hmchealth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import example.content.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its Android host: the app is made from the manifest, the
 * manifest's launcher activity is started against the content API's replacement in stubs/, and the
 * main looper runs on into each activity that the app starts. Each screen is shown: its visible
 * texts printed and a PNG of it written under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /**
     * Walks the app from its launcher screen until a screen starts no other activity.
     */
    @Test
    public void start() throws Exception {
        ContentServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Screens are numbered from 1. The loop ends when nextActivity gives null.
        for (int screen = 1; intent != null; screen++) {
            Activity activity = open(intent);
            // The condition never holds, so all steps always run.
            waitFor(() -> false, 30); // 1.5 s for its answers and images to arrive
            show(activity, screen);
            intent = nextActivity(activity);
        }
    }

    /** Creates, starts and shows the activity that the intent names, as Android does. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, since the class is loaded by that name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity that the app starts, or null when it starts none within 10 s. */
    public static Intent nextActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so it is kept here to
        // be returned.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 200);
        return next[0];
    }

    /** Runs the main looper in steps of 50 ms of the fake clock, with real time going on for the network. */
    public static boolean waitFor(BooleanSupplier condition, int steps) throws InterruptedException {
        for (int step = 0; step < steps; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    private static void show(Activity activity, int screen) throws Exception {
        // e.g. screen 3, ChooseLanguageActivity, gives "03-ChooseLanguageActivity".
        String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
        System.out.println("== " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The decor view must already be laid out. A zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Only the newest dialog is drawn, and only when its context unwraps to this activity, so
        // a dialog left over from an earlier screen is skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && owner != activity) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (owner == activity && dialog.isShowing()) {
            System.out.println("-- dialog");
            View window = dialog.getWindow().getDecorView();
            printTexts(window);
            // Centres the dialog on the screen; e.g. a 600 px wide window over a 720 px root moves
            // 60 px right.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty text falls back to the hint, so empty fields still print their label.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("   " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
