/*
 * Checks the group screen reached from the Exam tab: the pager of a group's pending exams with its
 * page counter and numbered indicators, the star count, opening an exam, and the group picker
 * dialog with its check marks. One test adds exams to the server data before logging in, so the
 * indicator strip has to slide. Another delivers the second group through newIntent to the same
 * screen and taps a picker row twice. The last test swaps the pager adapter's list directly. The
 * labels helper reads the strip as one string, and picker opens the dialog and waits for its rows.
 */
package pe.com.seltevo.btrainingplus.exam;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.data.model.ExamItem;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.ExamDetailActivity;
import pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.GroupDetailActivity;
import pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.GroupViewPagerAdapter;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A group's pending exams in a pager, the star count, the group picker, an exam opened. */
public class GroupDetailTest extends ExamTestBase {

    @Test
    public void pagesPendingExamsShowsStarsAndSwitchesGroup() {
        GroupDetailActivity group = openGroup();
        assertEquals("Safety basics", text(group, R.id.tv_group_name));
        // The counter is 1-based, while the pager's getCurrentItem checked below is 0-based:
        // indicator 2 gives item 1 and "2/2".
        assertEquals("1/2", text(group, R.id.tv_current_page));
        View quiz = page(group, "Safety quiz");
        assertEquals("Three questions on safety.", text(quiz, R.id.tv_exam_desc));
        assertEquals("30", text(quiz, R.id.txt_total_score));
        assertEquals("20", text(quiz, R.id.txt_minimun_score));
        assertEquals("6", text(quiz, R.id.txt_total_coins));
        // No attempt has been made yet, so the highest score is 0.
        assertEquals("0", text(quiz, R.id.tv_highest_score));

        // Indicator 2 turns to the second exam.
        ViewGroup indicators = group.findViewById(R.id.indicator_container);
        assertEquals(2, indicators.getChildCount());
        // The tap goes to the inner rl_index_item of the indicator, not to the indicator's root
        // view.
        tap(indicators.getChildAt(1).findViewById(R.id.rl_index_item));
        assertEquals(1, ((ViewPager) group.findViewById(R.id.group_exam_viewpager)).getCurrentItem());
        assertEquals("2/2", text(group, R.id.tv_current_page));

        // openExam returns only once the begin button is enabled, so the title and description are
        // read after the questions have loaded.
        ExamDetailActivity exam = openExam(group, "Fire drill check");
        assertEquals("Fire drill check", exam.getSupportActionBar().getTitle().toString());
        assertEquals("Two questions on drills.", text(exam, R.id.tv_description));
        // The star view may not exist until the count arrives, so the wait checks it for null
        // before the text is read.
        waitFor("the star count on the exam", () -> exam.findViewById(R.id.tv_numb_of_star) != null);
        assertEquals("2", text(exam, R.id.tv_numb_of_star));

        // The picker marks the group shown; another row opens that group.
        RecyclerView rows = picker(group);
        // Only the group shown has its check visible. The other rows use INVISIBLE, not GONE, so
        // they keep the space of the mark.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.iv_check).getVisibility());
        assertEquals("Customer care", text(rows.getChildAt(1), R.id.tv_group_name));
        tap(rows.getChildAt(1));
        GroupDetailActivity care = next(group, GroupDetailActivity.class);
        waitFor("the other group's exams", () -> care.findViewById(R.id.ctn_content).getVisibility() == View.VISIBLE);
        assertEquals("Customer care", text(care, R.id.tv_group_name));
        // Customer care has a single pending exam, hence "1/1".
        assertEquals("1/1", text(care, R.id.tv_current_page));
        page(care, "Service quiz");
    }

    @Test
    public void showsAtMostFourIndicatorsAndSlidesThem() {
        // Course 1 gets four more exams: six pending.
        JsonArray exams = server.data().getAsJsonArray("exams");
        // Ids 211 to 214 make four copies of exams[1] with new ids and titles. deepCopy leaves the
        // original entry as it was, and with the copies course 1 has six pending exams.
        for (int id = 211; id <= 214; id++) {
            JsonObject exam = exams.get(1).getAsJsonObject().deepCopy();
            exam.addProperty("exam_id", id);
            exam.addProperty("title", "Extra " + id);
            exams.add(exam);
        }
        // The copies are added before openGroup, so the group's first load already sees six exams.
        GroupDetailActivity group = openGroup();
        ViewGroup indicators = group.findViewById(R.id.indicator_container);
        View nextArrow = group.findViewById(R.id.btn_next_group);
        View prevArrow = group.findViewById(R.id.btn_prev_group);
        assertEquals("1/6", text(group, R.id.tv_current_page));
        // At most four indicators show at once, so six exams give four, labelled 1 to 4.
        assertEquals(4, indicators.getChildCount());
        assertEquals("1234", labels(indicators));
        assertEquals(View.VISIBLE, nextArrow.getVisibility());
        assertEquals(View.INVISIBLE, prevArrow.getVisibility());

        // Each tap on the next arrow slides the strip by one, 1234 to 2345 to 3456, and moves the
        // page along with it, from 1/6 to 3/6.
        tap(nextArrow);
        tap(nextArrow);
        assertEquals("3456", labels(indicators));
        assertEquals("3/6", text(group, R.id.tv_current_page));
        // The strip now ends at label 6 and cannot slide further, so next hides; prev shows
        // because label 1 is off the strip.
        assertEquals(View.INVISIBLE, nextArrow.getVisibility());
        assertEquals(View.VISIBLE, prevArrow.getVisibility());

        // Prev slides back by one, giving 2345 and page 2/6.
        tap(prevArrow);
        assertEquals("2345", labels(indicators));
        assertEquals("2/6", text(group, R.id.tv_current_page));
        assertEquals(View.VISIBLE, nextArrow.getVisibility());

        // Each finished exam rebuilds the strip from 1: prev hidden, next only while over four exams remain.
        finish(group, "Safety quiz", 0, 1, 2);
        waitFor("five exams left", () -> text(group, R.id.tv_current_page).equals("1/5"));
        assertEquals("1234", labels(indicators));
        assertEquals(View.VISIBLE, nextArrow.getVisibility());
        assertEquals(View.INVISIBLE, prevArrow.getVisibility());
        // With five exams left the next arrow still shows; at four, every exam fits on the strip
        // and the arrow hides.
        finish(group, "Fire drill check", 1, 0);
        waitFor("four exams left", () -> text(group, R.id.tv_current_page).equals("1/4"));
        assertEquals(View.INVISIBLE, nextArrow.getVisibility());
    }

    @Test
    public void thePickerFollowsANewIntentAndTakesAQuickSecondTap() {
        MainActivity main = logIn();
        RecyclerView groups = examTab(main);
        tap(groups.getChildAt(0));
        // open returns the group screen's controller, so a new intent can later be delivered to
        // this same screen.
        ActivityController<GroupDetailActivity> screen = open(main, GroupDetailActivity.class);
        GroupDetailActivity group = screen.get();
        // The picker is opened and dismissed once while the first group is shown, so the later
        // check covers a dialog that already exists when the group changes.
        tap(group.findViewById(R.id.btn_change));
        latestDialog(MaterialDialog.class).dismiss();

        // The Exam tab's intent for the second group reaches the screen on top (singleTop).
        tap(groups.getChildAt(1));
        // The intent the main screen started is handed to the existing screen with newIntent, as a
        // singleTop launch would, instead of building a second screen.
        screen.newIntent(shadowOf(main).getNextStartedActivity());
        // Customer care has one exam, so "1/1" marks that the switch has reached the screen.
        waitFor("the other group's exams", () -> text(group, R.id.tv_current_page).equals("1/1"));
        RecyclerView rows = picker(group);
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.iv_check).getVisibility());

        // A second tap before the rows are laid out again.
        rows.getChildAt(0).performClick();
        rows.getChildAt(0).performClick();
        // The one screen started carries index 0, the first group, and no second start follows it.
        assertEquals(0, next(group, GroupDetailActivity.class).getIntent().getIntExtra("key_group_index", -1));
        assertNull(shadowOf(group).getNextStartedActivity());
    }

    @Test
    public void pagesShowANewExamList() {
        GroupDetailActivity group = openGroup();
        ViewPager pager = group.findViewById(R.id.group_exam_viewpager);
        // Only title and description are set in the JSON; the test reads only the title back.
        ExamItem other = new Gson().fromJson("{\"title\":\"Other exam\",\"description\":\"New.\"}", ExamItem.class);
        ((GroupViewPagerAdapter) pager.getAdapter()).setListExam(new ArrayList<>(Collections.singletonList(other)));
        // setListExam replaces the two pages with one, so the wait is for a single child.
        waitFor("the new page", () -> pager.getChildCount() == 1);
        page(group, "Other exam");
    }

    /**
     * Joins each indicator's page number in order; for example, the first four of six exams give
     * "1234".
     */
    private static String labels(ViewGroup indicators) {
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < indicators.getChildCount(); i++) {
            labels.append(text(indicators.getChildAt(i), R.id.tv_page_number));
        }
        return labels.toString();
    }

    /** Opens the group picker and waits for its two rows. */
    private static RecyclerView picker(GroupDetailActivity group) {
        // latestDialog returns the MaterialDialog that the change button has just shown. The wait
        // expects exactly two rows, one for each of the user's two groups.
        tap(group.findViewById(R.id.btn_change));
        RecyclerView rows = (RecyclerView) latestDialog(MaterialDialog.class).findViewById(R.id.rv_popup_exam_list);
        waitFor("the picker rows", () -> rows.getChildCount() == 2);
        return rows;
    }
}
