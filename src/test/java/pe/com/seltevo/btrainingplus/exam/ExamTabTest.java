/*
 * Drives the Exam tab against the test server's data. The first test logs in, checks the group
 * rows and their pending-exam counts, and opens a group screen from a row. The second test keeps
 * one ExamFragment and, after each edit to the first user's course list or token, calls its
 * onRefresh to reach a failed load, a rejected session and an empty list. Each step of that test
 * depends on the data left by the step before.
 */
package pe.com.seltevo.btrainingplus.exam;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.exam.ExamFragment;
import pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.GroupDetailActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import static org.junit.Assert.assertEquals;

/** The Exam tab lists the user's evaluation groups. */
public class ExamTabTest extends ExamTestBase {

    @Test
    public void listsGroupsWithPendingExamCountsAndOpensOne() {
        MainActivity main = logIn();
        RecyclerView groups = examTab(main);
        // Courses 1 and 2 have exams (2 and 1 pending); course 3 has none and is no group.
        assertEquals(2, groups.getChildCount());
        assertEquals("Safety basics", text(groups.getChildAt(0), R.id.tv_exam_group_title));
        assertEquals("Pending exams: 2", text(groups.getChildAt(0), R.id.tv_exam_group_content));
        assertEquals("Customer care", text(groups.getChildAt(1), R.id.tv_exam_group_title));
        assertEquals("Pending exams: 1", text(groups.getChildAt(1), R.id.tv_exam_group_content));

        // Row 1 is the second group, so the screen it opens must carry "Customer care"; this shows
        // that the row index is passed on to the group screen.
        tap(groups.getChildAt(1));
        GroupDetailActivity group = next(main, GroupDetailActivity.class);
        assertEquals("Customer care", text(group, R.id.tv_group_name));
    }

    @Test
    public void showsFailedAndEmptyLoadsWithRetry() {
        MainActivity main = logIn();
        examTab(main);
        // The tab is found among the attached fragments by type. If several are attached, the loop
        // keeps the last; if none is, tab stays null and the first onRefresh throws.
        ExamFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExamFragment) {
                tab = (ExamFragment) f;
            }
        }
        // The list is edited in place in the server's JSON, and later requests in this test are
        // answered from the edited list.
        JsonArray courses = ((JsonObject) server.data().getAsJsonArray("users").get(0)).getAsJsonArray("courses");
        View content = main.findViewById(R.id.ctn_exam_content);
        View error = main.findViewById(R.id.ctn_exam_error);

        // A course the server does not know makes list_evaluation_group fail (500): retry is offered.
        courses.add(99);
        tab.onRefresh();
        waitFor("the error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, content.getVisibility());
        // A failed load hides the warning icon; only the empty case at the end shows it.
        assertEquals(View.GONE, main.findViewById(R.id.iv_exam_warning).getVisibility());

        // Index 3 is the 99 appended after courses 1, 2 and 3, so removing it restores the three
        // original entries.
        courses.remove(3);
        tap(main.findViewById(R.id.btn_exam_retry));
        waitFor("the groups again", () -> content.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());

        // A session the server no longer knows: list_evaluation_group answers success false; retry is offered.
        String token = GlobalValue.preferences.getStringValue("user_token");
        // The real token is kept in token and put back after the check, so the refreshes that
        // follow are accepted again.
        GlobalValue.preferences.putStringValue("user_token", "expired");
        tab.onRefresh();
        waitFor("the error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_exam_retry).getVisibility());
        GlobalValue.preferences.putStringValue("user_token", token);

        // Only course 3 (no exams): no group, a warning and no retry.
        courses.remove(0);
        // The list shifts left after each removal, so index 0 twice drops course 1 and then course
        // 2, leaving only course 3.
        courses.remove(0);
        tab.onRefresh();
        waitFor("the empty message", () -> error.getVisibility() == View.VISIBLE);
        // The empty message uses the same error container, which is why the wait above watches
        // error and not content.
        assertEquals("No evaluation group yet", text(main, R.id.tv_exam_error));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_exam_warning).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_exam_retry).getVisibility());
    }
}
