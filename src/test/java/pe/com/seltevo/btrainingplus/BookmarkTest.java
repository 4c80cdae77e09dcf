/*
 * Robolectric tests of the bookmarks tab on the main screen, run against the test server, whose
 * JSON data a test may edit before logging in. The first test adds a second bookmark, checks the
 * order and labels of the rows, then checks the extras of the lesson screen that a tapped row
 * starts. The second closes a main screen while a bookmark reload is pending and sends uncaught
 * exceptions into an array, so a late answer that reached the closed screen would fail the test.
 * The third covers the empty list and, once the server is stopped, the failed request with its
 * retry button.
 */
package pe.com.seltevo.btrainingplus;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import pe.com.seltevo.btrainingplus.ui.lessondetail.LessonActivity;
import pe.com.seltevo.btrainingplus.ui.login.LoginActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BookmarkTest extends AppTestBase {

    /**
     * Reads a row's label by view id; the cast assumes that id names a TextView inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsBookmarkedLessonsNewestFirstAndOpensOne() {
        // The student has lesson 102 (course 1) bookmarked; bookmark 106 (course 2) too.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("bookmarks").add(106);
        // The bookmark edit is made before logging in, so the first bookmarks request already sees
        // both ids.
        MainActivity main = logIn();
        tap(main.findViewById(R.id.action_bookmarks));
        RecyclerView list = main.findViewById(R.id.rv_bookmark);
        // Polls until the list is visible and holds two rows; reading children any earlier would
        // find none.
        waitFor("two bookmarks", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        // Row 0 is the added lesson 106 and row 1 the older 102, so the newest bookmark comes
        // first.
        assertEquals("Greeting", text(list.getChildAt(0), R.id.tv_bookmark_lesson_name));
        assertEquals("Customer care", text(list.getChildAt(0), R.id.tv_bookmark_course_name));
        assertEquals("Safety rules", text(list.getChildAt(1), R.id.tv_bookmark_lesson_name));

        // Tapping the second row opens lesson 102 within its own course.
        tap(list.getChildAt(1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), intent.getComponent().getClassName());
        // The lesson screen gets every lesson id of the course, joined by semicolons, and index 1
        // is the place of 102 in 101;102;103;104;105.
        assertEquals("101;102;103;104;105", intent.getStringExtra("lesson_list_id"));
        assertEquals(1, intent.getIntExtra("lesson_index_in_list", -1));
        assertEquals("Safety basics", intent.getStringExtra("course_name"));
    }

    /** The main screen closes while the bookmarks reload: the answer no longer reaches the closed tab. */
    @Test
    public void aClosedMainScreenTakesNoBookmarkAnswer() {
        // An empty bookmark array makes the first load end in the empty message, a state the test
        // can wait for.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().add("bookmarks", new JsonArray());
        LoginActivity login = launch();
        typeLogin(login, USER, PASSWORD);
        // open returns the controller, so the test drives each lifecycle step of the main screen
        // itself.
        ActivityController<MainActivity> main = open(login, MainActivity.class);
        TextView error = main.get().findViewById(R.id.tv_bookmark_error);
        waitFor("empty message", error::isShown);
        main.pause();
        // The flag is raised while the screen is paused, so the resume below reloads the
        // bookmarks, and the screen is destroyed in the same chain before that reload can answer.
        GlobalValue.preferences.putBooleanValue("is_bookmark_changed", true);
        main.resume().pause().stop().destroy();

        // What the phone would crash on reaches the thread's handler.
        Throwable[] crash = new Throwable[1];
        // An exception from a callback run on this thread lands in crash[0] instead of ending the
        // run.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // A fresh login opens a second main screen; waiting for its empty message gives the
        // pending answer for the closed screen time to arrive.
        TextView next = logIn().findViewById(R.id.tv_bookmark_error);
        waitFor("the next screen's empty message", next::isShown);
        // The capture is removed before the assertion, so it does not outlive this test.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }

    @Test
    public void showsTheEmptyMessageAndTheFailedRequestWithRetry() {
        // The tutor has no bookmark; remembered, so the next start skips the login.
        LoginActivity login = launch();
        tap(login.findViewById(R.id.cb_remember_password));
        typeLogin(login, "tutor", "tutor456");
        MainActivity main = next(login, MainActivity.class);
        TextView error = main.findViewById(R.id.tv_bookmark_error);
        waitFor("empty message", () -> error.isShown() && error.getText().toString().equals(main.getString(R.string.string_no_bookmark_lesson_yet)));
        // For an empty list the warning icon shows and the retry button stays gone; retry appears
        // only for the failed request further down.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_bookmark_warning).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_bookmark_retry).getVisibility());

        // With the server stopped, the remembered login starts the main screen by itself, and its
        // bookmark request is refused.
        server.stop();
        MainActivity offline = next(launch(), MainActivity.class);
        View retry = offline.findViewById(R.id.btn_bookmark_retry);
        TextView failed = offline.findViewById(R.id.tv_bookmark_error);
        waitFor("retry button", retry::isShown);
        assertEquals(offline.getString(R.string.string_an_error_has_been_occurred), failed.getText().toString());
        assertEquals(View.GONE, offline.findViewById(R.id.rv_bookmark).getVisibility());
        // A click without tap's idle: the refused request may already come back within it.
        retry.performClick();
        // Checked right after the click: the progress bar shows that retry started a new request,
        // and the next wait shows that this request failed as well.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.pb_bookmark).getVisibility());
        waitFor("retry button again", retry::isShown);
    }
}
