package com.pelrovo.hmchealth;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.pelrovo.hmchealth.utils.MainStorageUtils;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import example.content.ContentServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * What the tests share: one Robolectric sandbox (so one content server, whose data they may change),
 * the saved state of a signed-in user, and waiting on the main looper for the network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * Colour of the fasting campaign's placeholder image in stubs/images, as read by colour().
     */
    protected static final int FASTING_BLUE = Color.rgb(0x15, 0x65, 0xC0);

    protected final Application app = RuntimeEnvironment.getApplication();
    protected JsonObject content;

    @Before
    public void startContentServer() throws Exception {
        // The content JSON is shared with the server, so a test that changes it must restore it in
        // a finally block.
        content = ContentServer.start();
        // Each test is a new start of the app, so a new Picasso: Robolectric drops the messages that
        // the last test's Picasso had queued, which would leave its loads of the same images hanging.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    protected void signedIn(String language, String name, String email) {
        // These raw keys stand for a saved sign-in and must match the keys the app reads.
        MainStorageUtils.addDefaultSharedPreferences(app, "lang", language);
        MainStorageUtils.addDefaultSharedPreferences(app, "name", name);
        MainStorageUtils.addDefaultSharedPreferences(app, "email", email);
        // "1" marks the user as signed in.
        MainStorageUtils.addDefaultSharedPreferences(app, "isLoggedIn", "1");
    }

    /** Opens an activity with string extras given as name, value, name, value... */
    protected Activity open(Class<? extends Activity> type, String... extras) throws Exception {
        Intent intent = new Intent(app, type);
        // Extras come in pairs. An odd count throws on the last name.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Start.open(intent);
    }

    protected static Map<String, String> lastRegistered() {
        // The newest registration. This throws when the server holds none.
        return ContentServer.USERS.get(ContentServer.USERS.size() - 1);
    }

    protected static Intent next(Activity activity) throws InterruptedException {
        Intent intent = Start.nextActivity(activity);
        assertNotNull("no activity started", intent);
        return intent;
    }

    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Allows 200 steps of 50 ms, i.e. 10 s of looper time, before the test fails.
        assertTrue("timed out", Start.waitFor(condition, 200));
    }

    protected static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The row at that position once the list has loaded and laid it out. */
    @SuppressWarnings("unchecked")
    protected static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, int position) throws InterruptedException {
        // The list fills only after the network answers, so the row is polled for.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (T) list.findViewHolderForAdapterPosition(position);
    }

    /** The colour of the image shown, to tell the placeholder images of stubs/images apart. */
    protected static int colour(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Reads pixel (1, 1). While no bitmap is shown this gives 0, transparent black, which no
        // opaque test colour equals.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1) : 0;
    }
}
