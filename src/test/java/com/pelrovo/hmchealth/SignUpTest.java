/*
 * Walks the language screen and the sign-up screen by clicking their views. It then checks the
 * form the content server recorded, the default shared preferences and the static language field.
 * next gives the intent each screen started, which Start.open turns into the following screen. The
 * no-network test counts the server's USERS list before and after the attempt to prove nothing was
 * sent.
 */
package com.pelrovo.hmchealth;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.pelrovo.hmchealth.activities.ChooseLanguageActivity;
import com.pelrovo.hmchealth.activities.LoginActivity;
import com.pelrovo.hmchealth.activities.MainActivity;
import com.pelrovo.hmchealth.utils.MainStorageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import example.content.ContentServer;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the language and signing up. */
public class SignUpTest extends AppTest {

    /**
     * An unset key reads as the empty string, which is what the no-network test expects for
     * isLoggedIn.
     */
    private String saved(String key) {
        return MainStorageUtils.getDataFromDefaultSharedPref(app, key);
    }

    @Test
    public void choosingArabicSavesItSetsItsFontAndOpensSignUp() throws Exception {
        Activity choose = open(ChooseLanguageActivity.class);
        choose.findViewById(R.id.arabic).performClick();

        assertEquals("ar", saved("lang"));
        assertEquals("ar", MainStorageUtils.language);
        // Picking Arabic must also change the default Calligraphy font, not only the stored
        // language.
        assertEquals("fonts/ge1.otf", CalligraphyConfig.get().getFontPath());
        assertEquals(LoginActivity.class.getName(), next(choose).getComponent().getClassName());
    }

    @Test
    public void signUpShowsEachFieldErrorThenRegistersInTheChosenLanguage() throws Exception {
        Activity choose = open(ChooseLanguageActivity.class);
        choose.findViewById(R.id.english).performClick();
        Activity login = Start.open(next(choose));
        EditText name = login.findViewById(R.id.fullName);
        EditText email = login.findViewById(R.id.email);

        // Each submit reports only the first failing field, in the order empty name, empty email,
        // malformed email. Fixing one field at a time reaches the next check.
        login.findViewById(R.id.submitBtn).performClick();
        assertEquals(login.getString(R.string.name_filled_error), String.valueOf(name.getError()));
        name.setText("Amira Haddad");
        login.findViewById(R.id.submitBtn).performClick();
        assertEquals(login.getString(R.string.email_filled_error), String.valueOf(email.getError()));
        // An address with nothing after the @ passes the empty check but fails the format check.
        email.setText("amira@");
        login.findViewById(R.id.submitBtn).performClick();
        assertEquals(login.getString(R.string.valid_email_error), String.valueOf(email.getError()));
        email.setText("amira@example.org");
        login.findViewById(R.id.submitBtn).performClick();

        // Only a fully valid form moves on to the main screen and sends the registration.
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        Map<String, String> user = lastRegistered();
        assertEquals("Amira Haddad", user.get("name"));
        assertEquals("amira@example.org", user.get("email"));
        assertEquals("en", user.get("language"));
        // The platform value is set by the app itself, not typed by the user.
        assertEquals("android", user.get("platform"));
        // After registering, the stored isLoggedIn flag is "1", and the name and email are also
        // kept in preferences.
        assertEquals("1", saved("isLoggedIn"));
        assertEquals("Amira Haddad", saved("name"));
        assertEquals("amira@example.org", saved("email"));
    }

    @Test
    public void skipRegistersWhatIsTyped() throws Exception {
        Activity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.fullName)).setText("Omar");
        // Skip bypasses the field checks. The typed name is sent, and the untouched email goes as
        // an empty string.
        login.findViewById(R.id.skip).performClick();

        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("Omar", lastRegistered().get("name"));
        assertEquals("", lastRegistered().get("email"));
        assertEquals("1", saved("isLoggedIn"));
    }

    @Test
    public void withoutANetworkSignUpSaysSoAndSendsNothing() throws Exception {
        // A null active network makes the app see the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // USERS is static and shared by every test in the JVM, so the count is taken before the
        // attempt instead of expecting an empty list.
        int registered = ContentServer.USERS.size();
        Activity login = open(LoginActivity.class);
        login.findViewById(R.id.skip).performClick();

        assertEquals(login.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The condition never holds, so this waits out its full limit. That gives any request sent
        // in the background time to reach the server before the count is compared.
        Start.waitFor(() -> false, 10);
        assertEquals(registered, ContentServer.USERS.size());
        assertEquals("", saved("isLoggedIn"));
    }
}
