/*
 * Robolectric tests of MainActivity's home page: statistics, recent courses and the attached-file
 * tab, each loaded from the test server's data for the first student. waitForHome waits until both
 * sections finish; the tests then read texts, the bound rows of the recent list, and the fragment
 * in the fragment container. Failures come from removing the student's courses, and the saved
 * array is put back before retry.
 */
package pe.com.seltevo.btrainingplus.courses;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.Arrays;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.coursedetail.CourseDetailActivity;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.ImageFragment;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.PdfFragment;
import pe.com.seltevo.btrainingplus.ui.listcourse.ListCourseActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends CoursesTestBase {

    /**
     * Both progress bars must be gone and the statistics shown, since either section can finish
     * first.
     */
    private static void waitForHome(MainActivity main) {
        waitFor("the statistics and the recent courses", () -> shown(main, R.id.ctn_statistic)
                && !shown(main, R.id.pb_my_recent) && !shown(main, R.id.pb_statistic));
    }

    @Test
    public void showsStatisticsAttachedFileAndRecentCourses() {
        MainActivity main = logIn();
        waitForHome(main);
        assertEquals("Completed: 0 courses", text(main, R.id.tv_number_completed));
        assertEquals("Remaining: 3 courses", text(main, R.id.tv_number_remaining));
        assertEquals("10", text(main, R.id.txt_points));
        RecyclerView recent = main.findViewById(R.id.rv_main_recent);
        // texts binds every item, so the order checked is the adapter's, not what is laid out.
        assertEquals(Arrays.asList("Safety basics", "Customer care", "Product tour"), texts(recent, R.id.tv_course_title));
        assertEquals("1 of 5 lessons done", texts(recent, R.id.tv_course_status).get(0));

        // The attached file (a PDF) shows in the second tab.
        assertFalse(shown(main, R.id.lv_fragment));
        // The attached file's view stays hidden until its tab is tapped.
        tap(main.findViewById(R.id.ll_next_lesson));
        assertTrue(shown(main, R.id.lv_fragment));
        Fragment file = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(file instanceof PdfFragment);
        // The PDF's address is the server's base URL joined to the file path.
        assertEquals(server.baseUrl() + "media/my-plan.pdf", file.getArguments().getString("lesson_content_url"));

        tap(row(main.getWindow().getDecorView(), R.id.rv_main_recent, R.id.tv_course_title, "Customer care"));
        assertEquals("Customer care", next(main, CourseDetailActivity.class).getTitle().toString());
        tap(main.findViewById(R.id.ctn_recent_more));
        // The recent-courses link opens the list with type 0; the default of -1 makes a missing
        // extra fail.
        assertEquals(0, next(main, ListCourseActivity.class).getIntent().getIntExtra("course_list_type", -1));
    }

    /** Unfinished courses first, in the server's order, then the finished ones; at most 10. */
    @Test
    public void recentCoursesPutUnfinishedFirstAndShowTen() {
        JsonArray courses = new JsonArray();
        for (int i = 0; i < 6; i++) {
            // Six courses of lesson 101 go ahead of the student's own courses.
            courses.add(addCourse(20 + i, "Done " + i, "Sales", 101));
        }
        courses.addAll(student().getAsJsonArray("courses"));
        for (int i = 0; i < 6; i++) {
            courses.add(addCourse(30 + i, "Open " + i, "Sales", 102));
        }
        student().add("courses", courses);

        MainActivity main = logIn();
        waitForHome(main);
        // The student's 3 courses, then Open 0..5, make 9 unfinished; only Done 0 fills the tenth
        // slot, though the finished courses come first from the server.
        assertEquals(Arrays.asList("Safety basics", "Customer care", "Product tour", "Open 0", "Open 1", "Open 2",
                "Open 3", "Open 4", "Open 5", "Done 0"), texts(main.findViewById(R.id.rv_main_recent), R.id.tv_course_title));
        // The statistics count all 15 courses: 6 done, 3 + 6 remaining.
        assertEquals("Completed: 6 courses", text(main, R.id.tv_number_completed));
        assertEquals("Remaining: 9 courses", text(main, R.id.tv_number_remaining));
    }

    /**
     * A failed request shows retry; retry and pull to refresh load again; no courses shows a warning, no retry. The
     * attached file, after a PDF: an image, then none, which hides its tab.
     */
    @Test
    public void failedAndEmptyLoadsShowRetryOrWarning() throws Exception {
        JsonArray courses = (JsonArray) student().remove("courses");
        MainActivity main = logIn();
        // Without courses both the recent list and the statistics fail.
        waitFor("both errors", () -> shown(main, R.id.ctn_home_recent_error) && shown(main, R.id.ctn_home_statistic_error));
        assertTrue(shown(main, R.id.btn_home_recent_retry));
        assertTrue(shown(main, R.id.btn_home_statistic_retry));
        assertFalse(shown(main, R.id.rv_main_recent));

        // An empty array loads, so the recent section shows its warning.
        student().add("courses", new JsonArray());
        tap(main.findViewById(R.id.btn_home_recent_retry));
        waitFor("no recent courses", () -> "No recent courses yet".equals(text(main, R.id.tv_home_recent_error)));
        assertTrue(shown(main, R.id.iv_home_recent_warning));
        assertFalse(shown(main, R.id.btn_home_recent_retry));
        tap(main.findViewById(R.id.btn_home_statistic_retry));
        waitFor("the statistics", () -> shown(main, R.id.ctn_statistic));
        assertEquals("Remaining: 0 courses", text(main, R.id.tv_number_remaining));

        // The attached-file tab is still shown from the first load.
        assertTrue(shown(main, R.id.ll_next_lesson));
        student().add("courses", courses);
        // Switches the attached file to an image.
        student().addProperty("attached_file", "{base}media/safety-sign.png");
        pullToRefresh(main.findViewById(R.id.ctn_home));
        // The home already looks loaded before the refresh, so waitForHome alone could pass at
        // once; waiting first for 3 recent items makes sure the refresh landed.
        waitFor("the courses again", () -> ((RecyclerView) main.findViewById(R.id.rv_main_recent)).getAdapter().getItemCount() == 3);
        waitForHome(main);
        assertFalse(shown(main, R.id.ctn_home_recent_error));
        assertEquals("Remaining: 3 courses", text(main, R.id.tv_number_remaining));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ImageFragment);

        student().addProperty("attached_file", "");
        pullToRefresh(main.findViewById(R.id.ctn_home));
        waitForHome(main);
        assertFalse(shown(main, R.id.ll_next_lesson));
    }
}
