/*
 * Robolectric tests of the course detail screen, opened from the main screen's recent course list,
 * using the row, texts, text, shown, student and addCourse helpers of CoursesTestBase. They cover
 * the counts, description and lesson list with their finished checkboxes, and the extras passed to
 * the lesson and exam group screens. They also cover the preference flags raised after the last
 * lesson is finished, which make the detail and main screens reload, and the error and empty
 * states of the lesson list.
 */
package pe.com.seltevo.btrainingplus.courses;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.coursedetail.CourseDetailActivity;
import pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.GroupDetailActivity;
import pe.com.seltevo.btrainingplus.ui.lessondetail.LessonActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseDetailTest extends CoursesTestBase {

    /**
     * Taps the recent-course row whose title matches, then returns the detail screen it started.
     */
    private CourseDetailActivity openCourse(MainActivity main, String name) {
        tap(row(main.getWindow().getDecorView(), R.id.rv_main_recent, R.id.tv_course_title, name));
        return next(main, CourseDetailActivity.class);
    }

    /**
     * Selects the second tab and waits until the list view exists and its progress bar is gone;
     * the list is looked up inside the wait because it is null until the tab's view is made.
     */
    private static RecyclerView lessons(Activity detail) {
        TabLayout tabs = detail.findViewById(R.id.tl_course_detail);
        tabs.getTabAt(1).select();
        waitFor("the lessons tab", () -> detail.findViewById(R.id.rv_lesson_list) != null
                && !shown(detail, R.id.pb_lesson_list));
        return detail.findViewById(R.id.rv_lesson_list);
    }

    /**
     * Finds the finished checkbox in the lesson row with the given name.
     */
    private static CheckBox check(Activity detail, String lesson) {
        return row(detail.getWindow().getDecorView(), R.id.rv_lesson_list, R.id.tv_lesson_name, lesson)
                .findViewById(R.id.cb_lesson_status);
    }

    @Test
    public void showsCountsDescriptionAndLessons() {
        CourseDetailActivity detail = openCourse(logIn(), "Safety basics");
        assertEquals("Safety basics", detail.getTitle().toString());
        assertEquals("1 views", text(detail, R.id.tv_view_count));
        assertEquals("5 lessons", text(detail, R.id.tv_lesson_count));
        ImageView image = detail.findViewById(R.id.iv_course_detail_image);
        waitFor("the course image", () -> image.getDrawable() instanceof TransitionDrawable);
        TabLayout tabs = detail.findViewById(R.id.tl_course_detail);
        assertEquals("Description", tabs.getTabAt(0).getText().toString());
        assertEquals("Lessons", tabs.getTabAt(1).getText().toString());
        assertEquals("Safety basics", text(detail, R.id.tv_description_title));
        assertEquals("The basic safety rules for every shift.", text(detail, R.id.tv_description_content).trim());

        RecyclerView list = lessons(detail);
        // Counted through the adapter, so rows off screen count too: five lessons plus the exam
        // group row.
        waitFor("six rows", () -> list.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("Warning signs", "Safety rules", "Safety video", "Welcome clip", "Emergency exits",
                "Exams (2 pending)"), texts(list, R.id.tv_lesson_name));
        assertTrue(check(detail, "Warning signs").isChecked());
        assertFalse(check(detail, "Safety rules").isChecked());

        // Tapping a lesson passes the course's full id list with its index, here 1 for 102, and
        // checks its box at once, before any reload.
        tap(row(detail.getWindow().getDecorView(), R.id.rv_lesson_list, R.id.tv_lesson_name, "Safety rules"));
        Intent lesson = shadowOf(detail).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("101;102;103;104;105", lesson.getStringExtra("lesson_list_id"));
        assertEquals(1, lesson.getIntExtra("lesson_index_in_list", -1));
        assertEquals(1, lesson.getIntExtra("key_course_id", -1));
        assertEquals("Safety basics", lesson.getStringExtra("course_name"));
        assertTrue(check(detail, "Safety rules").isChecked());

        // The exam row opens the group screen with the course's id 1 and name.
        tap(row(detail.getWindow().getDecorView(), R.id.rv_lesson_list, R.id.tv_lesson_name, "Exams (2 pending)"));
        Intent group = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(1, group.getIntExtra("group_id", -1));
        assertEquals("Safety basics", group.getStringExtra("group_name"));
    }

    /**
     * A lesson read in LessonActivity: back in the course its list reloads (is_lesson_finished_changed) and the view
     * count grows; leaving the course flags progress and, with every lesson finished, completion; Home then reloads.
     */
    @Test
    public void finishingTheLastLessonFlagsProgressAndCompletionForHome() {
        // The kept controllers let the test stop and restart the main and detail screens itself.
        ActivityController<MainActivity> mainKept = logInKept();
        MainActivity main = mainKept.get();
        tap(row(main.getWindow().getDecorView(), R.id.rv_main_recent, R.id.tv_course_title, "Product tour"));
        mainKept.pause().stop();
        ActivityController<CourseDetailActivity> detailKept = open(main, CourseDetailActivity.class);
        CourseDetailActivity detail = detailKept.get();
        assertEquals("0 views", text(detail, R.id.tv_view_count));
        lessons(detail);
        assertFalse(check(detail, "Range overview").isChecked());

        tap(row(detail.getWindow().getDecorView(), R.id.rv_lesson_list, R.id.tv_lesson_name, "Range overview"));
        // The detail screen is paused and stopped before the lesson opens, so a later restart runs
        // its reload.
        detailKept.pause().stop();
        LessonActivity lesson = next(detail, LessonActivity.class);
        // The server marks the lesson finished before it answers; the app raises the flag when the answer arrives.
        waitFor("the lesson finished", () -> GlobalValue.preferences.getBooleanValue("is_lesson_finished_changed"));
        // The server's finished list now holds lesson 108.
        assertTrue(student().getAsJsonArray("finished").contains(new JsonPrimitive(108)));
        lesson.finish();

        // Restarting the detail screen reloads it: the lesson is checked and the view count goes
        // from 0 to 1.
        detailKept.restart().resume();
        assertTrue(check(detail, "Range overview").isChecked());
        assertEquals("1 views", text(detail, R.id.tv_view_count));
        // Destroying the detail screen raises both flags in the preferences.
        detailKept.pause().stop().destroy();
        assertTrue(GlobalValue.preferences.getBooleanValue("is_course_progress_changed"));
        assertTrue(GlobalValue.preferences.getBooleanValue("is_course_completed_changed"));

        mainKept.restart().resume();
        // Restarting the main screen reloads the statistics and the recent courses, whose status
        // lines now read as listed.
        waitFor("the statistics again", () -> "Completed: 1 courses".equals(text(main, R.id.tv_number_completed)));
        waitFor("the recent courses again", () -> texts(main.findViewById(R.id.rv_main_recent), R.id.tv_course_status)
                .equals(Arrays.asList("1 of 5 lessons done", "0 of 2 lessons done", "1 of 1 lessons done")));
    }

    /** A failed lesson list shows retry, and retry loads; a course without lessons shows a warning and no retry. */
    @Test
    public void failedOrEmptyLessonListShowsRetryOrWarning() {
        // The student gets only course 1 and a new course 40 that has no lessons.
        student().add("courses", new JsonArray());
        student().getAsJsonArray("courses").add(1);
        student().getAsJsonArray("courses").add(addCourse(40, "Empty course", "Sales"));
        // Removing the lessons makes the lesson request fail; they are kept to put back before
        // retry.
        JsonArray lessons = (JsonArray) server.data().remove("lessons");
        MainActivity main = logIn();
        CourseDetailActivity detail = openCourse(main, "Safety basics");
        lessons(detail);
        waitFor("the error", () -> shown(detail, R.id.ctn_lesson_list_error));
        assertTrue(shown(detail, R.id.btn_lesson_list_retry));
        assertFalse(shown(detail, R.id.iv_lesson_list_warning));
        server.data().add("lessons", lessons);
        tap(detail.findViewById(R.id.btn_lesson_list_retry));
        // The lookup of the first lesson row is the proof that retry loaded the list.
        check(detail, "Warning signs");
        assertFalse(shown(detail, R.id.ctn_lesson_list_error));

        CourseDetailActivity empty = openCourse(main, "Empty course");
        lessons(empty);
        // The empty course shows "No lesson yet" with a warning icon and no retry button.
        waitFor("no lesson yet", () -> shown(empty, R.id.ctn_lesson_list_error));
        assertEquals("No lesson yet", text(empty, R.id.tv_lesson_list_error));
        assertTrue(shown(empty, R.id.iv_lesson_list_warning));
        assertFalse(shown(empty, R.id.btn_lesson_list_retry));
    }
}
