/*
 * Robolectric tests of the course lists, on MainActivity's discovery tab and in ListCourseActivity
 * opened from the recent-courses link. Each test edits the backend data through student() and
 * addCourse, logs in, and reads the adapter through rows, which binds every item rather than only
 * the laid-out ones. The two list helpers wait on an exact adapter count. scrollToEnd drives the
 * main looper one task at a time so the loading row can be caught before the next page arrives.
 */
package pe.com.seltevo.btrainingplus.courses;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.coursedetail.CourseDetailActivity;
import pe.com.seltevo.btrainingplus.ui.listcourse.ListCourseActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseListTest extends CoursesTestBase {

    /** The rows of a course list: "# label" for a header, the name for a course, "…" for the loading row. */
    private static List<String> rows(RecyclerView list) {
        List<String> titles = texts(list, R.id.tv_list_course_title);
        List<String> headers = texts(list, R.id.tv_list_course_header);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            // texts gives null when the bound row lacks that view, so the title is tried first,
            // then the header; a row with neither, such as the loading row, becomes "…".
            rows.add(titles.get(i) != null ? titles.get(i) : headers.get(i) != null ? "# " + headers.get(i) : "…");
        }
        return rows;
    }

    /**
     * Waits until the adapter holds exactly size items and the list is on screen; a count that
     * passes size never matches, so the caller must know the final count.
     */
    private static RecyclerView list(Activity activity, int size) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_list_course);
        waitFor(size + " rows", () -> list.getAdapter().getItemCount() == size && list.isShown());
        return list;
    }

    /** Scrolls to the end of the list and returns the rows shown while the next page loads. */
    private static List<String> scrollToEnd(RecyclerView list) {
        // scrollBy does nothing while no child is laid out, so the rows must exist before
        // scrolling.
        waitFor("the rows laid out", () -> list.getChildCount() > 0);
        int before = list.getAdapter().getItemCount();
        // A distance far beyond any page's height, so the list lands on its last row and asks for
        // the next page.
        list.scrollBy(0, 100000);
        // Runs main-looper tasks one by one and stops at the first change in the count, which is
        // the loading row being added; after 100 tasks with no change, the rows are returned as
        // they are.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == before; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return rows(list);
    }

    private ListCourseActivity openRecentList() {
        MainActivity main = logIn();
        tap(main.findViewById(R.id.ctn_recent_more));
        return next(main, ListCourseActivity.class);
    }

    @Test
    public void listsRecentCoursesAndDiscoveryByCategory() {
        MainActivity main = logIn();
        tap(main.findViewById(R.id.action_discovery));
        // The discovery tab is page 1 of the main ViewPager.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        // Discovery puts a category header above its courses: 3 courses under 2 headers give 5
        // rows.
        assertEquals(Arrays.asList("# Operations", "Safety basics", "# Sales", "Customer care", "Product tour"),
                rows(list(main, 5)));
        tap(row(main.getWindow().getDecorView(), R.id.recycler_view_list_course, R.id.tv_list_course_title, "Product tour"));
        assertEquals("Product tour", next(main, CourseDetailActivity.class).getTitle().toString());

        tap(main.findViewById(R.id.ctn_recent_more));
        ListCourseActivity recent = next(main, ListCourseActivity.class);
        assertEquals("My recent courses", recent.getSupportActionBar().getTitle().toString());
        RecyclerView list = list(recent, 3);
        assertEquals(Arrays.asList("Safety basics", "Customer care", "Product tour"), rows(list));
        // texts binds the row off screen, so the next lines also check that the laid-out row
        // really shows its status.
        assertEquals("1 of 5 lessons done", texts(list, R.id.tv_list_course_status).get(0));
        TextView status = row(recent.getWindow().getDecorView(), R.id.recycler_view_list_course,
                R.id.tv_list_course_title, "Safety basics").findViewById(R.id.tv_list_course_status);
        assertTrue(status.isShown());
        tap(row(recent.getWindow().getDecorView(), R.id.recycler_view_list_course, R.id.tv_list_course_title, "Customer care"));
        assertEquals("Customer care", next(recent, CourseDetailActivity.class).getTitle().toString());
    }

    /** Pages of 20, each with its finished courses last; a loading row at the end while the next page loads. */
    @Test
    public void loadsPagesOfTwentyWithALoadingRow() {
        JsonArray courses = new JsonArray();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 45; i++) {
            // Only C0 gets lesson 101, the rest 102; the expected order treats C0 as the one
            // finished course.
            courses.add(addCourse(100 + i, "C" + i, "Sales", i == 0 ? 101 : 102));
            names.add("C" + i);
        }
        student().add("courses", courses);
        // Moves C0 to index 19, the end of the first page: C1..C19, C0, then C20..C44.
        names.add(19, names.remove(0));

        RecyclerView list = list(openRecentList(), 20);
        assertEquals(names.subList(0, 20), rows(list));
        List<String> loading = scrollToEnd(list);
        // 20 courses plus the loading row.
        assertEquals(21, loading.size());
        assertEquals("…", loading.get(20));
        // This overload also waits for the trailing loading row to go, so 40 here means two full
        // pages.
        list(list, 40);
        assertEquals(names.subList(0, 40), rows(list));
        scrollToEnd(list);
        // The third page holds the last 5 courses, 40 + 5.
        list(list, 45);
        assertEquals(names, rows(list));
    }

    /**
     * Replaces the student's courses with count courses of lesson 102 each and returns their names
     * in the order added.
     */
    private List<String> addCourses(int count) {
        JsonArray courses = new JsonArray();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            courses.add(addCourse(100 + i, "C" + i, "Sales", 102));
            names.add("C" + i);
        }
        student().add("courses", courses);
        return names;
    }

    /** A pull to refresh while the next page loads starts over: the first page, then the second. */
    @Test
    public void refreshWhileTheNextPageLoadsStartsOver() throws Exception {
        List<String> names = addCourses(45);
        ListCourseActivity recent = openRecentList();
        RecyclerView list = list(recent, 20);
        assertEquals("…", scrollToEnd(list).get(20));
        // The refresh starts while the second page is still loading.
        pullToRefresh(recent.findViewById(R.id.ctn_swipe_layout));
        // Only the first page comes back: the page in flight adds no rows to the refreshed list.
        assertEquals(names.subList(0, 20), rows(list(list, 20)));
        scrollToEnd(list);
        // Paging goes on from the second page after the refresh.
        assertEquals(names.subList(0, 40), rows(list(list, 40)));
    }

    /** Back on the list after a course's progress changed: it reloads from the first page, and scrolls meanwhile. */
    @Test
    public void reloadsOnReturnAfterProgressChanged() {
        List<String> names = addCourses(45);
        MainActivity main = logIn();
        tap(main.findViewById(R.id.ctn_recent_more));
        // open keeps the ActivityController, which the pause and resume below need.
        ActivityController<ListCourseActivity> recent = open(main, ListCourseActivity.class);
        RecyclerView list = list(recent.get(), 20);
        waitFor("the rows laid out", () -> list.getChildCount() > 0);
        recent.pause();
        // The flag set between pause and resume is what makes the resumed list reload.
        GlobalValue.preferences.putBooleanValue("is_course_progress_changed", true);
        recent.resume();
        // Scrolls during the reload; the list must still end on the first page alone.
        list.scrollBy(0, 1000);
        assertEquals(names.subList(0, 20), rows(list(list, 20)));
    }

    /**
     * Waits for size items with the last not of view type 2, the loading row's type in these
     * tests, so a full page with a loading row at its end doesn't match.
     */
    private static RecyclerView list(RecyclerView list, int size) {
        waitFor(size + " rows", () -> list.getAdapter().getItemCount() == size
                && list.getAdapter().getItemViewType(size - 1) != 2);
        return list;
    }

    /** Type 1 rebuilds its headers over every page: one header a category, in category order. */
    @Test
    public void discoveryGroupsEveryPageUnderOneHeaderACategory() {
        JsonArray courses = new JsonArray();
        for (int i = 0; i < 24; i++) {
            // Alternating categories: even i in Sales, odd i in Operations, 12 each.
            courses.add(addCourse(100 + i, "C" + i, i % 2 == 0 ? "Sales" : "Operations", 102));
        }
        student().add("courses", courses);
        MainActivity main = logIn();
        tap(main.findViewById(R.id.action_discovery));
        // First page C0..C19: 10 per category plus 2 headers give 22 rows.
        RecyclerView list = list(main, 22);
        scrollToEnd(list);
        // 24 courses plus 2 headers: the second page joins the existing groups and adds no headers
        // of its own.
        list(list, 26);
        List<String> rows = rows(list);
        // Operations holds C1, C3, ..., C23 at rows 1..12; Sales follows at row 13 with C0..C22 at
        // rows 14..25.
        assertEquals("# Operations", rows.get(0));
        assertEquals("C1", rows.get(1));
        assertEquals("C23", rows.get(12));
        assertEquals("# Sales", rows.get(13));
        assertEquals("C22", rows.get(25));
    }

    /** A failed first page shows retry, and retry loads; an empty list shows a warning and no retry. */
    @Test
    public void failedOrEmptyListShowsRetryOrWarning() throws Exception {
        // Without courses the first page fails, as the retry button shows; the array is kept so it
        // can be put back below.
        JsonArray courses = (JsonArray) student().remove("courses");
        MainActivity main = logIn();
        tap(main.findViewById(R.id.ctn_recent_more));
        ListCourseActivity recent = next(main, ListCourseActivity.class);
        waitFor("the error", () -> shown(recent, R.id.ctn_list_course_error));
        assertTrue(shown(recent, R.id.btn_list_course_retry));
        assertFalse(shown(recent, R.id.iv_list_course_warning));

        student().add("courses", courses);
        tap(recent.findViewById(R.id.btn_list_course_retry));
        assertEquals(Arrays.asList("Safety basics", "Customer care", "Product tour"), rows(list(recent, 3)));
        assertFalse(shown(recent, R.id.ctn_list_course_error));

        // An empty array loads but has nothing to list, so the warning shows instead of retry.
        student().add("courses", new JsonArray());
        pullToRefresh(recent.findViewById(R.id.ctn_swipe_layout));
        waitFor("no course found", () -> "No course found".equals(text(recent, R.id.tv_list_course_error))
                && shown(recent, R.id.ctn_list_course_error));
        assertTrue(shown(recent, R.id.iv_list_course_warning));
        assertFalse(shown(recent, R.id.btn_list_course_retry));
    }
}
