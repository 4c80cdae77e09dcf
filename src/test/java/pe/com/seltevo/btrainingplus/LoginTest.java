/*
 * Robolectric tests of the login screen. They cover a student login that stores the full name and
 * shows it as the title, the empty-field checks, a wrong password, a tutor whose password is
 * hashed without salt, and the remember checkbox, which makes the next launch skip straight to the
 * main screen.
 */
package pe.com.seltevo.btrainingplus;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pe.com.seltevo.btrainingplus.ui.login.LoginActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void logsInWithTheSaltedPasswordAndSavesTheUser() {
        // logIn uses the base class's USER and PASSWORD; the stored full name and the action bar
        // title must match.
        MainActivity main = logIn();
        assertEquals("Ana Student", GlobalValue.preferences.getStringValue("user_full_name"));
        assertEquals("Ana Student", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPasswordAndLogsInTheUnsaltedTutor() {
        LoginActivity login = launch();
        EditText user = login.findViewById(R.id.edt_user_name);
        EditText password = login.findViewById(R.id.edt_password);
        String required = login.getString(R.string.string_required_field);

        typeLogin(login, "", "");
        waitFor("user name required", () -> required.equals(String.valueOf(user.getError())));
        typeLogin(login, USER, "");
        // Once the user name is filled its error clears, and only the empty password is flagged.
        waitFor("password required", () -> user.getError() == null && required.equals(String.valueOf(password.getError())));

        typeLogin(login, USER, "study124");
        String failed = login.getString(R.string.string_login_failed);
        // Waits for the toast and for the login button to be enabled again, so the failed request
        // has finished before the next try.
        waitFor("failure toast", () -> failed.equals(ShadowToast.getTextOfLatestToast()) && login.findViewById(R.id.btn_login).isEnabled());
        // After the failure no screen was started.
        assertNull(shadowOf(login).getNextStartedActivity());

        // The tutor's password is hashed without the user id (salt 0).
        typeLogin(login, "tutor", "tutor456");
        MainActivity main = next(login, MainActivity.class);
        assertEquals("Tom Tutor", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void rememberedUserSkipsTheLoginAtTheNextStart() {
        logIn();
        LoginActivity again = launch();
        // Logging in without remember leaves nothing stored that lets a fresh launch skip the
        // form.
        assertNull("not remembered: the login shows", shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());

        tap(again.findViewById(R.id.cb_remember_password));
        typeLogin(again, USER, PASSWORD);
        next(again, MainActivity.class);

        LoginActivity third = launch();
        // With remember ticked, the third launch starts the main screen and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        assertTrue(third.isFinishing());
    }
}
