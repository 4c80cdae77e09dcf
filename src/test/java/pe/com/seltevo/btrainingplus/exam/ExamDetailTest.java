/*
 * Robolectric tests that open ExamDetailActivity from a group screen through ExamTestBase helpers
 * and check its title, question counter, timer and score. The question timer runs on the main
 * looper, so ShadowLooper.idleMainLooper moves it on by set seconds; 32 s passes the 0:30 shown
 * before the start. Leaving and coming back use an ActivityController or the back button with a
 * MaterialDialog, found through latestDialog and answered by choose. The Safety quiz has 3
 * questions, with the right answers at rows 0, 1 and 2 in turn.
 */
package pe.com.seltevo.btrainingplus.exam;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.ExamDetailActivity;
import pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.GroupDetailActivity;
import pe.com.seltevo.btrainingplus.ui.exam.review.ReviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An exam, one timed question at a time; time-out; leaving, continuing and starting over. */
public class ExamDetailTest extends ExamTestBase {

    @Test
    public void asksOneQuestionAtATimeAndScoresTheAnswers() {
        ExamDetailActivity exam = openExam(openGroup(), "Safety quiz");
        assertEquals("Safety quiz", text(exam, R.id.tv_title));
        // 0/3 before the start: no question asked yet.
        assertEquals("0/3", text(exam, R.id.tv_current_question));
        assertEquals("0:30", text(exam, R.id.tv_time));

        tap(exam.findViewById(R.id.btn_begin_question));
        assertEquals("1/3", text(exam, R.id.tv_current_question));
        assertEquals("What colour is a warning sign?", text(exam, R.id.tv_question));
        assertEquals(4, answers(exam).getChildCount());
        assertEquals("Blue", text(answers(exam).getChildAt(1), R.id.tv_answer_item));

        // A wrong pick: the pick marked wrong and the right answer stay (answer_ok 1), no score, no explanation.
        answer(exam, 1);
        // Only rows 0 and 1 remain: row 1 is the wrong pick and row 0 the right answer.
        assertEquals("01", shownAnswers(exam));
        assertEquals(R.drawable.ic_wrong_answer, mark(exam, 1));
        assertEquals(R.drawable.ic_cb_checked, mark(exam, 0));
        assertEquals("0", text(exam, R.id.tv_score));
        assertEquals(View.GONE, exam.findViewById(R.id.ll_explain).getVisibility());
        assertEquals("Next", text(exam, R.id.btn_next_question));

        tapNext(exam);
        assertEquals("2/3", text(exam, R.id.tv_current_question));
        assertEquals("What do you keep free?", text(exam, R.id.tv_question));
        // The right pick scores its points and shows the explanation; a second tap changes nothing.
        answer(exam, 1);
        // A second tap on the same answer adds no points: the score stays 10.
        answer(exam, 1);
        assertEquals("1", shownAnswers(exam));
        assertEquals("10", text(exam, R.id.tv_score));
        assertEquals("Exits must stay free.", text(exam, R.id.tv_explain));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.ll_explain).getVisibility());

        tapNext(exam);
        answer(exam, 2);
        assertEquals("3/3", text(exam, R.id.tv_current_question));
        // 10 + 10, since the first question scored nothing.
        assertEquals("20", text(exam, R.id.tv_score));
        // On the last question the button reads Finish instead of Next.
        assertEquals("Finish", text(exam, R.id.btn_next_question));
    }

    @Test
    public void aTimedOutQuestionShowsTheRightAnswerWithoutScore() {
        ExamDetailActivity exam = openExam(openGroup(), "Safety quiz");
        tap(exam.findViewById(R.id.btn_begin_question));
        // 20 of the 30 seconds: no time-out yet, so all 4 answers are still shown and the Next row
        // is hidden.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(View.GONE, exam.findViewById(R.id.ll_next).getVisibility());
        assertEquals(4, shownAnswers(exam).length());

        // 32 seconds in all passes the limit: only the right answer, row 0, stays, with no points.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals("0:00", text(exam, R.id.tv_time));
        assertEquals("0", shownAnswers(exam));
        assertEquals(R.drawable.ic_cb_checked, mark(exam, 0));
        assertEquals("0", text(exam, R.id.tv_score));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.ll_next).getVisibility());
        // A tap after the time-out scores nothing.
        answer(exam, 0);
        assertEquals("0", text(exam, R.id.tv_score));
    }

    @Test
    public void onlyAnUnansweredQuestionCountsDownAgainAfterTheAppComesBack() {
        ActivityController<ExamDetailActivity> screen = examScreen(openGroup(), "Safety quiz");
        ExamDetailActivity exam = screen.get();
        tap(exam.findViewById(R.id.btn_begin_question));
        answer(exam, 0); // right, 10 points
        // Pause, stop, restart and resume stand for going home and coming back.
        screen.pause().stop().restart().resume(); // home, and back to the app
        // Past the limit again; the answered question keeps its answer and its 10 points instead
        // of timing out.
        ShadowLooper.idleMainLooper(32, TimeUnit.SECONDS);
        assertEquals("10", text(exam, R.id.tv_score));
        assertEquals("0", shownAnswers(exam));

        tapNext(exam);
        screen.pause().stop().restart().resume();
        // This question was unanswered, so its timer runs on after the return and it times out.
        ShadowLooper.idleMainLooper(32, TimeUnit.SECONDS);
        assertEquals("1", shownAnswers(exam)); // timed out: the right answer shown
        tapNext(exam);
        // Right on the third question; Next on the last question opens the review.
        answer(exam, 2);
        tapNext(exam);
        ReviewActivity review = next(exam, ReviewActivity.class);
        RecyclerView answers = review.findViewById(R.id.rv_review_list);
        waitFor("the review list", () -> answers.getVisibility() == View.VISIBLE && answers.getChildCount() == 3);
        // The review marks question 1 right and the timed-out question 2 wrong.
        assertEquals(R.drawable.ic_cb_checked, validation(answers, 0));
        assertEquals(R.drawable.ic_wrong_answer, validation(answers, 1));
    }

    @Test
    public void leavingSavesTheExamToContinueOrStartOver() {
        GroupDetailActivity group = openGroup();
        ExamDetailActivity exam = openExam(group, "Safety quiz");
        tap(exam.findViewById(R.id.btn_begin_question));
        answer(exam, 0); // right, 10 points
        leave(exam);

        // Continue: the answered question with its answer and score.
        exam = openExam(group, "Safety quiz");
        // POSITIVE continues the saved exam.
        choose(DialogAction.POSITIVE);
        assertEquals("1/3", text(exam, R.id.tv_current_question));
        assertEquals("10", text(exam, R.id.tv_score));
        assertEquals("0", shownAnswers(exam));
        // The answered question comes back with its answer and the Next row, not with a running
        // timer.
        assertEquals(View.VISIBLE, exam.findViewById(R.id.ll_next).getVisibility());

        // The first answer, index 0, is wrong here; it is kept as the user's pick, not taken for a time-out.
        tapNext(exam);
        answer(exam, 0);
        leave(exam);
        exam = openExam(group, "Safety quiz");
        choose(DialogAction.POSITIVE);
        assertEquals("2/3", text(exam, R.id.tv_current_question));
        assertEquals("10", text(exam, R.id.tv_score));
        // The wrong pick 0 and the right answer 1 are both shown; a time-out would show 1 alone.
        assertEquals("01", shownAnswers(exam));
        assertEquals(R.drawable.ic_wrong_answer, mark(exam, 0));

        // Start over: back at the title with no score, and nothing left to continue.
        leave(exam);
        exam = openExam(group, "Safety quiz");
        // NEGATIVE starts over and drops the saved exam.
        choose(DialogAction.NEGATIVE);
        assertEquals("0/3", text(exam, R.id.tv_current_question));
        assertEquals("0", text(exam, R.id.tv_score));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.btn_begin_question).getVisibility());
        // Back before the first question finishes the screen straight away.
        exam.onBackPressed();
        assertTrue(exam.isFinishing());
        openExam(group, "Safety quiz");
        // The latest dialog is an earlier one, already dismissed, so no continue dialog opened.
        assertFalse(latestDialog(MaterialDialog.class).isShowing());
    }

    @Test
    public void anExamTheServerRefusesCannotBeStarted() {
        GroupDetailActivity group = openGroup();
        // The user is no longer in course 1: list_question answers success false.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("courses").remove(0);
        tap(page(group, "Safety quiz").findViewById(R.id.btn_start_exam));
        ExamDetailActivity exam = next(group, ExamDetailActivity.class);
        // The progress bar gone means the server has answered.
        waitFor("the answer", () -> exam.findViewById(R.id.progress_exam).getVisibility() == View.GONE);
        assertFalse(exam.findViewById(R.id.btn_begin_question).isEnabled());
    }

    /** Presses back during the exam and confirms leaving. */
    private static void leave(ExamDetailActivity exam) {
        // Back during a started exam asks for confirmation; POSITIVE confirms leaving, and the
        // next opening shows the exam was saved.
        exam.onBackPressed();
        choose(DialogAction.POSITIVE);
        assertTrue(exam.isFinishing());
    }

    private static void choose(DialogAction action) {
        // The dialog must be showing, so a choice on a dismissed dialog fails instead of doing
        // nothing.
        MaterialDialog dialog = latestDialog(MaterialDialog.class);
        assertTrue(dialog.isShowing());
        tap(dialog.getActionButton(action));
    }

    /** The mark shown on an answer row (right or wrong). */
    private static int mark(ExamDetailActivity exam, int index) {
        // The mark must be visible, so a hidden mark fails here.
        ImageView icon = answers(exam).getChildAt(index).findViewById(R.id.ic_correct);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The drawable's shadow gives the resource it was made from, which the tests compare with
        // R.drawable ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
