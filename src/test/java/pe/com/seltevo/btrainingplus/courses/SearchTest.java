/*
 * Robolectric tests of SearchActivity opened from the main menu. Each query is typed and sent with
 * an Enter key press, and results binds every row into a list of names and "# header" lines. The
 * activity searches courses when opened from the home page and exams when opened after the exam
 * tab is chosen. Errors come from removing the student's courses, and the saved array is put back
 * before retry.
 */
package pe.com.seltevo.btrainingplus.courses;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.coursedetail.CourseDetailActivity;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.ExamDetailActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;
import pe.com.seltevo.btrainingplus.ui.search.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends CoursesTestBase {

    private static SearchActivity openSearch(MainActivity main) {
        // clickMenuItem returns whether the item was handled, so a search item that is missing or
        // ignored fails here.
        assertTrue(shadowOf(main).clickMenuItem(R.id.main_menu_search));
        return next(main, SearchActivity.class);
    }

    /** Types the text and presses Enter. */
    private static void search(SearchActivity search, String text) {
        EditText field = search.findViewById(R.id.edt_search_field);
        field.setText(text);
        // Both key down and key up are sent, as a real key press would send them.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The rows shown: "# label" for a header, else the name. */
    private static List<String> results(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.rv_search_result);
        // A shown list with no progress bar means the search finished.
        waitFor("the results", () -> list.isShown() && !shown(search, R.id.pb_search));
        List<String> names = texts(list, R.id.tv_search_result_name);
        List<String> headers = texts(list, R.id.tv_search_result_header);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            // Search rows have no loading row, so a row without a name is a header.
            rows.add(names.get(i) != null ? names.get(i) : "# " + headers.get(i));
        }
        return rows;
    }

    @Test
    public void searchesCoursesOrExamsAndOpensAResult() {
        MainActivity main = logIn();
        SearchActivity search = openSearch(main);
        // An empty query starts no search and shows no clear button.
        search(search, "");
        assertFalse(shown(search, R.id.pb_search));
        assertFalse(shown(search, R.id.ctn_clear));

        search(search, "e");
        assertTrue(shown(search, R.id.ctn_clear));
        // Course results are grouped: bookmarked ones first, the others under My recent courses.
        assertEquals(Arrays.asList("# Bookmarks", "Safety basics", "# My recent courses", "Customer care", "Product tour"),
                results(search));
        tap(row(search.getWindow().getDecorView(), R.id.rv_search_result, R.id.tv_search_result_name, "Customer care"));
        assertEquals("Customer care", next(search, CourseDetailActivity.class).getTitle().toString());
        tap(search.findViewById(R.id.ctn_clear));
        assertEquals("", text(search, R.id.edt_search_field));
        assertFalse(shown(search, R.id.ctn_clear));

        // Once the exam tab is chosen, the same menu item searches exams.
        tap(main.findViewById(R.id.action_exam));
        SearchActivity exams = openSearch(main);
        // The uppercase QUIZ still matches both quiz names.
        search(exams, "QUIZ");
        // Exam results come without headers.
        assertEquals(Arrays.asList("Safety quiz", "Service quiz"), results(exams));
        tap(row(exams.getWindow().getDecorView(), R.id.rv_search_result, R.id.tv_search_result_name, "Service quiz"));
        // The test reads the started intent instead of using next, to check the extras the exam
        // screen gets; min score and total points travel as strings.
        Intent exam = shadowOf(exams).getNextStartedActivity();
        assertEquals(ExamDetailActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(203, exam.getIntExtra("key_exam_id", -1));
        assertEquals("Service quiz", exam.getStringExtra("key_exam_title"));
        assertEquals("20", exam.getStringExtra("key_exam_min_score"));
        assertEquals("30", exam.getStringExtra("key_exam_total_points"));
    }

    /** Results found in bookmarks come first under one header, the rest under the other, whatever the server order. */
    @Test
    public void groupsCourseResultsUnderOneHeaderEach() {
        JsonArray bookmarks = new JsonArray();
        bookmarks.add(107);
        // Replacing the bookmarks with the single id 107 moves Customer care under Bookmarks and
        // Safety basics under the other header.
        student().add("bookmarks", bookmarks);
        SearchActivity search = openSearch(logIn());
        search(search, "e");
        assertEquals(Arrays.asList("# Bookmarks", "Customer care", "# My recent courses", "Safety basics", "Product tour"),
                results(search));
    }

    /** No result shows a warning and no retry; a failed search shows retry, and retry searches again. */
    @Test
    public void emptyOrFailedSearchShowsWarningOrRetry() {
        SearchActivity search = openSearch(logIn());
        // A query with no match still loads: warning, no retry.
        search(search, "nothing like this");
        waitFor("no result", () -> shown(search, R.id.ctn_search_error));
        assertEquals("No result found", text(search, R.id.tv_search_error));
        assertTrue(shown(search, R.id.iv_search_warning));
        assertFalse(shown(search, R.id.btn_search_retry));

        // With the courses removed the search fails: retry, no warning.
        JsonArray courses = (JsonArray) student().remove("courses");
        search(search, "safety");
        waitFor("the error", () -> shown(search, R.id.btn_search_retry));
        assertTrue(shown(search, R.id.ctn_search_error));
        assertFalse(shown(search, R.id.iv_search_warning));

        student().add("courses", courses);
        tap(search.findViewById(R.id.btn_search_retry));
        assertEquals(Arrays.asList("# Bookmarks", "Safety basics"), results(search));
        assertFalse(shown(search, R.id.ctn_search_error));

        // No result after a match: the warning, and the earlier results gone.
        RecyclerView list = search.findViewById(R.id.rv_search_result);
        search(search, "nothing like this");
        waitFor("no result", () -> shown(search, R.id.ctn_search_error));
        // The earlier results are cleared from the adapter, not only hidden.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("No result found", text(search, R.id.tv_search_error));
    }
}
