/*
 * Drives MainActivity and its settings screen against the stub content server, with a saved
 * signed-in user in each test. The tests cover the list's rows, banner and tap-through extras,
 * pull-to-refresh, the update dialog with its store and quit actions, and the web fallback for the
 * store page. They also cover switching to Arabic through settings and the larger lists a reviewer
 * account receives. Tests that change the shared server data put it back in finally blocks,
 * because later tests see the same server.
 */
package com.pelrovo.hmchealth;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.pelrovo.hmchealth.activities.HealthTipSubScreenActivity;
import com.pelrovo.hmchealth.activities.MainActivity;
import com.pelrovo.hmchealth.activities.SettingsActivity;
import com.pelrovo.hmchealth.activities.SubHealthDetailsAcitivty;
import com.pelrovo.hmchealth.viewHolders.MainHealthDataViewHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The campaign list, the update prompt, settings and the reviewer account. */
public class CampaignListTest extends AppTest {

    /**
     * Returns the first dialog that is still showing and contains the update layout, or null. This
     * picks the update prompt out from the progress dialogs the same screen shows.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.updateLayout) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void listShowsTheSavedLanguagesCampaignsAndOpensOne() throws Exception {
        signedIn("en", "Amira Haddad", "amira@example.org");
        Activity main = open(MainActivity.class);
        MainHealthDataViewHolder row = row(list(main), 0);

        // The English data yields two rows, against one for Arabic in the settings test.
        assertEquals(2, list(main).getAdapter().getItemCount());
        assertEquals("Healthy Fasting", row.titleText.getText().toString());
        // The banner loads asynchronously, so the test waits until its pixel matches the fasting
        // placeholder's colour.
        waitUntil(() -> colour(row.banner) == FASTING_BLUE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.englishLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.arabicLayout).getVisibility());

        row.card.performClick();
        Intent campaign = next(main);
        assertEquals(HealthTipSubScreenActivity.class.getName(), campaign.getComponent().getClassName());
        assertEquals("1", campaign.getStringExtra("id"));
        assertEquals("images/campaign-fasting.png", campaign.getStringExtra("image"));
        assertTrue(campaign.getStringExtra("description").contains("Fast safely"));
    }

    @Test
    public void pullToRefreshLoadsTheListAgain() throws Exception {
        signedIn("en", "Amira Haddad", "amira@example.org");
        Activity main = open(MainActivity.class);
        row(list(main), 0);
        // Clearing the adapter first means the row found after the refresh can only come from a
        // new load.
        list(main).setAdapter(null);

        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        assertEquals("Healthy Fasting", ((MainHealthDataViewHolder) row(list(main), 0)).titleText.getText().toString());
    }

    @Test
    public void newerVersionPromptsToUpdateOrQuit() throws Exception {
        signedIn("en", "Amira Haddad", "amira@example.org");
        // Raising the server's version number above the app's brings up the update prompt; the
        // finally block restores 1.0 for later tests.
        content.addProperty("versionNumber", 1.1);
        try {
            Activity main = open(MainActivity.class);
            waitUntil(() -> updateDialog() != null);
            updateDialog().findViewById(R.id.updateLayout).performClick();
            Intent store = next(main);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // Robolectric's activity checks are off here, so the market-scheme intent counts as
            // started.
            assertEquals("market://details?id=com.pelrovo.hmchealth", store.getDataString());

            updateDialog().findViewById(R.id.quitLayout).performClick();
            // The quit action finishes the list screen itself.
            assertTrue(main.isFinishing());
        } finally {
            content.addProperty("versionNumber", 1.0);
        }
    }

    @Test
    public void currentVersionAsksForNoUpdate() throws Exception {
        signedIn("en", "Amira Haddad", "amira@example.org");
        Activity main = open(MainActivity.class);
        row(list(main), 0);
        // Gives the version check 20 more steps of 50 ms, one more second of looper time, so a
        // late dialog would still be caught.
        Start.waitFor(() -> false, 20);
        assertNull(updateDialog());
    }

    @Test
    public void storePageOpensOnTheWebWithoutAStoreApp() throws Exception {
        signedIn("en", "Amira Haddad", "amira@example.org");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // Registers only a browser for https and turns on activity checks, so an intent that no
        // registered activity handles cannot start and the store page has to open through its
        // https address.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);

        MainActivity main = (MainActivity) open(MainActivity.class);
        main.takeMeToPlayStore();
        assertEquals("https://play.google.com/store/apps/details?id=com.pelrovo.hmchealth", next(main).getDataString());
    }

    @Test
    public void settingsChangeTheLanguageAndShowTheCampaignsInIt() throws Exception {
        signedIn("en", "Amira Haddad", "amira@example.org");
        Activity main = open(MainActivity.class);
        main.findViewById(R.id.settings).performClick();
        Intent settingsIntent = next(main);
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());
        Activity settings = Start.open(settingsIntent);
        // SettingsActivity reuses the language-choice click handling, so this saves Arabic and
        // starts MainActivity with the back stack cleared down to it.
        settings.findViewById(R.id.arabic).performClick();

        Activity arabic = Start.open(next(settings));
        assertTrue(arabic instanceof MainActivity);
        MainHealthDataViewHolder row = row(list(arabic), 0);
        // The Arabic data holds a single campaign, shown with its Arabic title.
        assertEquals("صيام صحي", row.titleText.getText().toString());
        assertEquals(1, list(arabic).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, arabic.findViewById(R.id.arabicLayout).getVisibility());
        assertEquals(View.GONE, arabic.findViewById(R.id.englishLayout).getVisibility());
        // The font lives in the global CalligraphyConfig, so the change outlasts the settings
        // screen.
        assertEquals("fonts/ge1.otf", CalligraphyConfig.get().getFontPath());
    }

    @Test
    public void reviewerAccountAlsoSeesUnapprovedItemsOnEachScreen() throws Exception {
        // This name and email make each screen also list unapproved items; each of the three
        // counts below is one more than the usual 2, 2 and 1.
        signedIn("en", "REVIEW-USER", "reviewer001@mail.example");
        Activity main = open(MainActivity.class);
        Activity campaign = open(HealthTipSubScreenActivity.class, "id", "1", "image", "x.png", "description", "<p>Tips</p>");
        Activity subCategory = open(SubHealthDetailsAcitivty.class, "id", "11", "description", "<p>Water</p>");
        // The three screens are opened together and awaited at once, so their loads overlap.
        waitUntil(() -> list(main).getAdapter() != null && list(campaign).getAdapter() != null
                && list(subCategory).getAdapter() != null);

        assertEquals(3, list(main).getAdapter().getItemCount());
        assertEquals(3, list(campaign).getAdapter().getItemCount());
        assertEquals(2, list(subCategory).getAdapter().getItemCount());
    }
}
