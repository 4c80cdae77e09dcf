package pe.com.seltevo.btrainingplus.exam;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import pe.com.seltevo.btrainingplus.AppTestBase;
import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.ExamDetailActivity;
import pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.GroupDetailActivity;
import pe.com.seltevo.btrainingplus.ui.exam.review.ReviewActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way to the exams: Exam tab -> group -> exam, and the taps on a question.
 */
abstract class ExamTestBase extends AppTestBase {

    /**
     * Screens of a test are never destroyed and stay subscribed to the process-wide EventBus; a fresh one before and
     * after each test keeps question and result events between the screens of one test.
     */
    @Before
    @After
    public void freshEventBus() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the Exam item of the bottom bar and waits for the group rows. */
    static RecyclerView examTab(MainActivity main) {
        tap(main.findViewById(R.id.action_exam));
        RecyclerView groups = main.findViewById(R.id.rv_exam_list);
        waitFor("the group rows", () -> groups.getChildCount() > 0);
        return groups;
    }

    /**
     * Logs in, opens the Exam tab and the first group (course 1, "Safety basics"), and waits for its pending exams and
     * the user's two stars: an exam started before the star count arrives starts from 0 stars.
     */
    GroupDetailActivity openGroup() {
        MainActivity main = logIn();
        tap(examTab(main).getChildAt(0));
        GroupDetailActivity group = next(main, GroupDetailActivity.class);
        waitFor("the pending exams", () -> group.findViewById(R.id.ctn_content).getVisibility() == View.VISIBLE);
        waitFor("the star count", () -> group.findViewById(R.id.tv_numb_of_star) != null
                && text(group, R.id.tv_numb_of_star).equals("2"));
        return group;
    }

    /** The pager page of the group screen showing the exam with that title. */
    static View page(GroupDetailActivity group, String title) {
        ViewPager pager = group.findViewById(R.id.group_exam_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.tv_exam_title).equals(title)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** Taps Start on the group's exam with that title and waits until its questions are loaded. */
    static ExamDetailActivity openExam(GroupDetailActivity group, String title) {
        return examScreen(group, title).get();
    }

    /** As openExam, with the controller that moves the exam screen through its lifecycle. */
    static ActivityController<ExamDetailActivity> examScreen(GroupDetailActivity group, String title) {
        tap(page(group, title).findViewById(R.id.btn_start_exam));
        ActivityController<ExamDetailActivity> screen = open(group, ExamDetailActivity.class);
        waitFor("the questions", () -> screen.get().findViewById(R.id.btn_begin_question).isEnabled());
        return screen;
    }

    /** The answer rows of the question shown. */
    static ViewGroup answers(ExamDetailActivity exam) {
        return exam.findViewById(R.id.ll_answer_list);
    }

    /** Taps the answer at that index (0-based) of the question shown. */
    static void answer(ExamDetailActivity exam, int index) {
        tap(answers(exam).getChildAt(index).findViewById(R.id.rl_answer_item));
    }

    /** Taps Next (or Finish) below the revealed answer. */
    static void tapNext(ExamDetailActivity exam) {
        tap(exam.findViewById(R.id.btn_next_question));
    }

    /** The indexes of the answer rows still shown. */
    static String shownAnswers(ExamDetailActivity exam) {
        StringBuilder shown = new StringBuilder();
        ViewGroup rows = answers(exam);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.append(i);
            }
        }
        return shown.toString();
    }

    /** Answers every question of the exam shown with the given indexes, tapping Next and at last Finish. */
    static void takeExam(ExamDetailActivity exam, int... picks) {
        tap(exam.findViewById(R.id.btn_begin_question));
        for (int i = 0; i < picks.length; i++) {
            assertEquals((i + 1) + "/" + picks.length, text(exam, R.id.tv_current_question));
            answer(exam, picks[i]);
            assertEquals(View.VISIBLE, exam.findViewById(R.id.ll_next).getVisibility());
            tapNext(exam);
        }
    }

    /** The mark (right or wrong) on a row of the result screen's review list. */
    static int validation(RecyclerView answers, int row) {
        ImageView icon = answers.getChildAt(row).findViewById(R.id.iv_validation_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Takes the group's exam with that title with the given picks and opens the result screen it leads to. */
    static ReviewActivity finish(GroupDetailActivity group, String title, int... picks) {
        ExamDetailActivity exam = openExam(group, title);
        takeExam(exam, picks);
        return next(exam, ReviewActivity.class);
    }
}
