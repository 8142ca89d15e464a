/*
 * Checks both paths out of the launcher activity, opened through Start.open as Android would. A
 * new user waits on the splash screen and then reaches language choice in the default font. A user
 * with saved sign-in state goes straight to MainActivity, with the saved language's font applied.
 */
package com.pelrovo.hmchealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrovo.hmchealth.activities.ChooseLanguageActivity;
import com.pelrovo.hmchealth.activities.MainActivity;

import org.junit.Test;

import java.time.Duration;

import io.fabric.sdk.android.Fabric;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start. */
public class AppStartTest extends AppTest {

    private Activity openLauncher() throws Exception {
        return Start.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void newUserSeesTheSplashForThreeSecondsThenChoosesALanguage() throws Exception {
        // The application has already initialized Fabric by the time the sandbox creates it.
        assertTrue(Fabric.isInitialized());
        Activity splash = openLauncher();
        // Advances the fake clock 2.9 s, just short of three seconds, so no activity may have
        // started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // nextActivity keeps idling in 50 ms steps, so the start shows up once the splash delay
        // runs out.
        Intent next = Start.nextActivity(splash);
        assertEquals(ChooseLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("fonts/foundry-sterling-book.ttf", CalligraphyConfig.get().getFontPath());
    }

    @Test
    public void signedInUserGoesToTheCampaignsInTheFontOfTheSavedLanguage() throws Exception {
        signedIn("ar", "Amira Haddad", "amira@example.org");
        // The application is created again so that it reads the saved language and sign-in state
        // before the launcher opens.
        app.onCreate(); // the app's next start, with these saved

        Intent next = Start.nextActivity(openLauncher());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Start.open(next);
        TextView title = (TextView) ((ViewGroup) main.findViewById(R.id.arabicLayout)).getChildAt(0);
        // TypefaceUtils caches loaded typefaces, so the same instance proves that the Arabic font
        // file was applied.
        assertSame(TypefaceUtils.load(main.getAssets(), "fonts/ge1.otf"), title.getTypeface());
    }
}
