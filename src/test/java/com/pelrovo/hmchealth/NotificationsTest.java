/*
 * Drives the app's messaging service the way the messaging host would, then checks what a tap on
 * the resulting notification opens. handIn finds the service class that the manifest registers for
 * the message action, builds it with an intent carrying name/value extras, and starts it.
 * notifiedAndTapped then reads the posted notification, checks its text and opens the activity
 * saved in its tap intent. The campaign and sub-category tests sign in first and wait for the
 * screen's list adapter before counting, while the token test hands in a token before sign-up so
 * that the registration can carry it.
 */
package com.pelrovo.hmchealth;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.pelrovo.hmchealth.activities.HealthTipSubScreenActivity;
import com.pelrovo.hmchealth.activities.LoginActivity;
import com.pelrovo.hmchealth.activities.SubHealthDetailsAcitivty;
import com.pelrovo.hmchealth.activities.WebViewActivity;
import com.pelrovo.hmchealth.utils.MainStorageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications, and the messaging token that sign-up sends. */
public class NotificationsTest extends AppTest {

    /** Hands the extras to the service that the manifest registers for the action, as the messaging host does. */
    private void handIn(String action, String... extras) throws Exception {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // Extras come as name, value pairs, so the count must be even. An odd count reads past the
        // end at extras[i + 1] and throws.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // The service is looked up by the message action even when the token action is being
        // handed in, so both kinds of input reach the one class registered for messages. If no
        // service is registered, resolveService gives null and this line throws.
        String service = app.getPackageManager().resolveService(
                new Intent(FirebaseMessagingService.ACTION_MESSAGE).setPackage(app.getPackageName()), 0).serviceInfo.name;
        // create() runs onCreate before startCommand delivers the intent with flags 0 and start id
        // 1, the same order a started service goes through.
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    /** The notification posted for the data message, and the screen its tap opens. */
    private Activity notifiedAndTapped(String... data) throws Exception {
        handIn(FirebaseMessagingService.ACTION_MESSAGE, data);
        // Reads the notification posted under id 0. Robolectric keeps one notification per tag and
        // id, so a later post under the same id replaces the earlier one.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        // The content text must equal the message extra, and every caller passes the same text.
        assertEquals("A new tip", shadowOf(notification).getContentText());
        // Opens the activity from the intent saved in the notification's PendingIntent, so the
        // screen gets exactly the extras the app packed into it.
        return Start.open(shadowOf(notification.contentIntent).getSavedIntent());
    }

    /**
     * Checks containment rather than equality because the description extras carry HTML tags and
     * only their inner text is expected on screen.
     */
    private static void assertShows(Activity screen, int textView, String text) {
        assertTrue(((TextView) screen.findViewById(textView)).getText().toString().contains(text));
    }

    @Test
    public void campaignMessageOpensTheCampaign() throws Exception {
        signedIn("en", "Amira Haddad", "amira@example.org");
        Activity screen = notifiedAndTapped("type", "campaign", "message", "A new tip", "campaign_id", "1",
                "image", "images/campaign-fasting.png", "description", "<p>Fast safely</p>");
        assertTrue(screen instanceof HealthTipSubScreenActivity);
        assertShows(screen, R.id.medium_text_view, "Fast safely");
        // The adapter is set only after the screen opens, so the test waits for it before
        // counting. The expected count depends on the content the server answers with.
        waitUntil(() -> list(screen).getAdapter() != null);
        assertEquals(2, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void subCategoryMessageOpensTheSubCategory() throws Exception {
        signedIn("en", "Amira Haddad", "amira@example.org");
        Activity screen = notifiedAndTapped("type", "subCategories", "message", "A new tip", "subcategory_id", "11",
                "campaign_image", "images/campaign-fasting.png", "subcategory_image", "images/sub-water.png",
                "description", "<p>Drink water</p>");
        assertTrue(screen instanceof SubHealthDetailsAcitivty);
        // The sub-category image, not the campaign image, must reach the screen as its thumbnail
        // extra.
        assertEquals("images/sub-water.png", screen.getIntent().getStringExtra("thumbnail"));
        assertShows(screen, R.id.textViewdetail, "Drink water");
        waitUntil(() -> list(screen).getAdapter() != null);
        assertEquals(1, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void postMessageOpensThePost() throws Exception {
        Activity screen = notifiedAndTapped("type", "post", "message", "A new tip",
                "image", "images/post-water.png", "description", "<p>Water first</p>");
        assertTrue(screen instanceof WebViewActivity);
        assertEquals("images/post-water.png", screen.getIntent().getStringExtra("image"));
        assertShows(screen, R.id.description, "Water first");
    }

    @Test
    public void aLaterMessageOfTheSameKindOpensItsOwnItem() throws Exception {
        signedIn("en", "Amira Haddad", "amira@example.org");
        // The first message for campaign 1 posts a notification of its own. The tap on the second
        // notification must then carry id 2, so the later notification's intent must not keep the
        // earlier message's extras.
        handIn(FirebaseMessagingService.ACTION_MESSAGE, "type", "campaign", "campaign_id", "1", "description", "<p>1</p>");
        assertEquals("2", notifiedAndTapped("type", "campaign", "message", "A new tip", "campaign_id", "2",
                "description", "<p>2</p>").getIntent().getStringExtra("id"));
        handIn(FirebaseMessagingService.ACTION_MESSAGE, "type", "subCategories", "subcategory_id", "11", "description", "<p>11</p>");
        assertEquals("12", notifiedAndTapped("type", "subCategories", "message", "A new tip", "subcategory_id", "12",
                "description", "<p>12</p>").getIntent().getStringExtra("id"));
    }

    @Test
    public void newTokenIsSavedAndSentWithSignUp() throws Exception {
        // The token has to arrive before sign-up so that the registration form can include it
        // under fcm.
        handIn(FirebaseMessagingService.ACTION_NEW_TOKEN, "token", "token-from-messaging-host");
        // Sets the language field directly instead of going through the language screen.
        MainStorageUtils.language = "en";
        Activity login = open(LoginActivity.class);
        login.findViewById(R.id.skip).performClick();
        next(login);
        assertEquals("token-from-messaging-host", lastRegistered().get("fcm"));
    }
}
