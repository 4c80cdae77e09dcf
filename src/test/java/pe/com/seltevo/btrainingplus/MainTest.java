/*
 * Robolectric tests of the main screen. They cover the title, an update dialog when the server
 * reports a newer version, the notice badge, the bottom bar and pager kept in step both ways, a
 * search menu whose type follows the current page, the about and user screens, and the
 * question-of-the-day dialog. A separate test checks that the version answer is not shown on a
 * screen destroyed before it arrived. started() and next() read the screens the main screen has
 * launched.
 */
package pe.com.seltevo.btrainingplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import pe.com.seltevo.btrainingplus.data.model.QuestionOfDay;
import pe.com.seltevo.btrainingplus.ui.about.AboutActivity;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.view.AnswerButtonView;
import pe.com.seltevo.btrainingplus.ui.feedback.FeedBackActivity;
import pe.com.seltevo.btrainingplus.ui.listcourse.ListCourseActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;
import pe.com.seltevo.btrainingplus.ui.search.SearchActivity;
import pe.com.seltevo.btrainingplus.ui.user.UserActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTestBase {

    /**
     * Takes the next intent the shadow recorded and checks its target class; each call consumes
     * one intent, so calls must follow the order in which screens were started.
     */
    private static Intent started(MainActivity main, Class<?> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsNameUpdateDialogBadgeTabsAndMenu() {
        // The server reports 2.0, while the app shows "Version 1.0" on its about screen, so an
        // update is offered.
        server.setVersion("2.0");
        MainActivity main = logIn();
        assertEquals("Ana Student", main.getSupportActionBar().getTitle().toString());

        // The Home tab's attached file shows dialogs of its own: look for the update dialog among all shown.
        String title = main.getString(R.string.string_update_available);
        // The one-slot array lets the lambda hand back the dialog; anyMatch stops at the first
        // match, so after the wait update[0] holds the update dialog.
        MaterialDialog[] update = new MaterialDialog[1];
        waitFor("update dialog", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MaterialDialog
                && title.equals((update[0] = (MaterialDialog) d).getTitleView().getText().toString())));
        assertTrue(update[0].isShowing());
        update[0].dismiss();

        // 8 lessons in the student's courses, 1 finished.
        Toolbar toolbar = main.findViewById(R.id.main_toolbar);
        MenuItem[] badge = new MenuItem[1];
        // The menu item is looked up again on each poll; the badge is 7 because the student's
        // courses hold 8 lessons and 1 is finished.
        waitFor("badge of 7 new lessons", () -> (badge[0] = toolbar.getMenu().findItem(R.id.main_menu_notice)) != null
                && badge[0].isVisible() && "7".equals(((TextView) badge[0].getActionView().findViewById(R.id.tv_notice_count)).getText().toString()));
        tap(badge[0].getActionView());
        // The badge opens the course list with list type 0.
        assertEquals(0, started(main, ListCourseActivity.class).getIntExtra("course_list_type", -1));

        BottomNavigationView bar = main.findViewById(R.id.bnv_tab_menu);
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        tap(bar.findViewById(R.id.action_offline));
        // The offline tab is page 3 of the pager.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(bar.getMenu().findItem(R.id.action_offline).isChecked());
        // Moving the pager directly to page 4 checks the exam tab and unchecks offline, so the
        // sync also runs from the pager to the bar.
        pager.setCurrentItem(4);
        assertTrue(bar.getMenu().findItem(R.id.action_exam).isChecked());
        assertFalse(bar.getMenu().findItem(R.id.action_offline).isChecked());

        shadowOf(main).clickMenuItem(R.id.main_menu_search);
        // On the exam page the search is an exam search; back on the home page, page 0, the same
        // menu item opens a course search.
        assertEquals(SearchActivity.TYPE_SEARCH_EXAM, started(main, SearchActivity.class).getIntExtra("key_search_type", -1));
        tap(bar.findViewById(R.id.action_home));
        assertEquals(0, pager.getCurrentItem());
        shadowOf(main).clickMenuItem(R.id.main_menu_search);
        assertEquals(SearchActivity.TYPE_SEARCH_COURSE, started(main, SearchActivity.class).getIntExtra("key_search_type", -1));
        shadowOf(main).clickMenuItem(R.id.main_menu_feedback);
        started(main, FeedBackActivity.class);
    }

    /** Whether an update dialog of that screen is shown. */
    private static boolean updateShown(Activity screen) {
        String title = screen.getString(R.string.string_update_available);
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MaterialDialog && d.isShowing()
                && ((ContextWrapper) d.getContext()).getBaseContext() == screen
                && title.equals(((MaterialDialog) d).getTitleView().getText().toString()));
    }

    /** A main screen closed before the version check answers shows no dialog; the next one does. */
    @Test
    public void aClosedMainScreenShowsNoUpdateDialog() {
        server.setVersion("2.0");
        // The logged-in screen's intent is reused to build two more main screens.
        Intent intent = logIn().getIntent();
        // Created only, then destroyed at once, before its version request can answer.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class, intent).create();
        closed.destroy();
        MainActivity other = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waiting for the second screen's dialog gives the first screen's request time to answer
        // as well.
        waitFor("the next screen's update dialog", () -> updateShown(other));
        assertFalse(updateShown(closed.get()));
    }

    @Test
    public void aboutShowsTheVersionAndUserTheStoredProfile() {
        MainActivity main = logIn();
        shadowOf(main).clickMenuItem(R.id.main_menu_about);
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_version_app)).getText().toString());

        shadowOf(main).clickMenuItem(R.id.main_menu_user);
        UserActivity user = next(main, UserActivity.class);
        assertEquals("Ana Student", ((TextView) user.findViewById(R.id.tv_user_full_name)).getText().toString());
        assertEquals("student", ((TextView) user.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("ana.student@example.com", ((TextView) user.findViewById(R.id.tv_user_email)).getText().toString());
        assertEquals("Store team, North region", ((TextView) user.findViewById(R.id.tv_user_group)).getText().toString());
    }

    @Test
    public void questionOfTheDayMarksAWrongAnswerAndClosesOnTheRightOne() {
        MainActivity main = logIn();
        QuestionOfDay question = new QuestionOfDay();
        question.setContent("Which exit do you keep free?");
        // Order "2" marks "Every exit", shown in tv_answer_3, so the order counts from zero.
        question.setCorrectAnswerOrder("2");
        question.setListAnswer(Arrays.asList("None", "The back one", "Every exit", "The front one"));
        main.showQuestionOfDayDialog(question);
        Dialog dialog = latestDialog(AlertDialog.class);
        assertTrue(dialog.isShowing());

        AnswerButtonView wrong = dialog.findViewById(R.id.tv_answer_1);
        // A wrong answer marks its own button with the wrong icon and leaves the dialog open.
        tap(wrong.getLayout());
        ImageView mark = wrong.findViewById(R.id.ic_correct);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(R.drawable.ic_wrong_answer, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertTrue(dialog.isShowing());

        tap(((AnswerButtonView) dialog.findViewById(R.id.tv_answer_3)).getLayout());
        assertTrue("stays 1 s", dialog.isShowing());
        // The dialog stays open after the right answer until the main looper runs 1000 ms further;
        // it then closes and stores today's date as dd/MM/yyyy.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                GlobalValue.preferences.getStringValue("question_date_passed"));
    }
}
