/*
 * Robolectric tests of the feedback form, reached from the main screen menu. They cover a send
 * that clears the form and stores one item on the test server, the field checks, and two failures
 * in which the form keeps its text: a stopped server and a replaced session token. open() must run
 * first in each test, because it stores the three field views that send() writes into and the
 * assertions read.
 */
package pe.com.seltevo.btrainingplus;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pe.com.seltevo.btrainingplus.ui.feedback.FeedBackActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends AppTestBase {

    /**
     * Set by open(); null until then, so send() before open() throws.
     */
    private EditText name;
    private EditText email;
    private EditText comment;

    private FeedBackActivity open() {
        MainActivity main = logIn();
        shadowOf(main).clickMenuItem(R.id.main_menu_feedback);
        FeedBackActivity feedback = next(main, FeedBackActivity.class);
        name = feedback.findViewById(R.id.edt_full_name);
        email = feedback.findViewById(R.id.edt_email);
        comment = feedback.findViewById(R.id.edt_comment);
        return feedback;
    }

    /**
     * Overwrites all three fields on each call, so a case with an empty field passes an empty
     * string.
     */
    private void send(FeedBackActivity feedback, String fullName, String mail, String text) {
        name.setText(fullName);
        email.setText(mail);
        comment.setText(text);
        tap(feedback.findViewById(R.id.btn_send_feedback));
    }

    @Test
    public void sendsTheFeedbackAndClearsTheForm() {
        FeedBackActivity feedback = open();
        send(feedback, "Ana Student", "ana.student@example.com", "More videos, please.");
        String sent = feedback.getString(R.string.string_feedback_has_been_sent);
        waitFor("sent toast", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // The three texts joined are empty only when every field has been cleared.
        assertEquals("", name.getText().toString() + email.getText() + comment.getText());

        JsonArray stored = server.data().getAsJsonArray("feedback");
        assertEquals(1, stored.size());
        JsonObject item = stored.get(0).getAsJsonObject();
        // The stored item carries the logged-in user's id 1 along with the typed email and
        // comment.
        assertEquals(1, item.get("user_id").getAsInt());
        assertEquals("ana.student@example.com", item.get("email").getAsString());
        assertEquals("More videos, please.", item.get("comment").getAsString());
    }

    @Test
    public void refusesEmptyFieldsAndABadEmailAndKeepsTheFormWhenSendingFails() {
        FeedBackActivity feedback = open();
        String required = feedback.getString(R.string.string_required_field);
        // Each send fixes the field that was wrong before, so that field's error is cleared and
        // the next field gets its own; the errors are checked right after the tap, with no wait.
        send(feedback, "", "ana.student@example.com", "Hi");
        assertEquals(required, String.valueOf(name.getError()));
        send(feedback, "Ana", "ana.student.example.com", "Hi");
        assertNull(name.getError());
        assertEquals(feedback.getString(R.string.string_invalid_email), String.valueOf(email.getError()));
        send(feedback, "Ana", "ana.student@example.com", "");
        assertNull(email.getError());
        assertEquals(required, String.valueOf(comment.getError()));
        // No toast at all: none of the three refused sends reached the request stage.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A stopped server makes the valid send fail on the connection; the form keeps "Hi" and
        // the server stores nothing.
        server.stop();
        send(feedback, "Ana", "ana.student@example.com", "Hi");
        String failed = feedback.getString(R.string.string_failed_to_send_feedback);
        waitFor("failure toast", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Hi", comment.getText().toString());
        assertEquals(0, server.data().getAsJsonArray("feedback").size());
    }

    /** The server refuses the feedback (the session is no longer valid): the failure message, and the form kept. */
    @Test
    public void keepsTheFormWhenTheServerRefusesTheFeedback() {
        FeedBackActivity feedback = open();
        // The stored token is replaced after login, so the send below carries a token the server
        // refuses.
        GlobalValue.preferences.putStringValue("user_token", "expired");
        send(feedback, "Ana", "ana.student@example.com", "Hi");
        String failed = feedback.getString(R.string.string_failed_to_send_feedback);
        waitFor("failure toast", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Hi", comment.getText().toString());
    }
}
