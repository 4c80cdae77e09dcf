package pe.com.seltevo.btrainingplus.exam;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.ExamDetailActivity;
import pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.GroupDetailActivity;
import pe.com.seltevo.btrainingplus.ui.exam.review.ReviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The result of an exam, sent to the server and passed back to the group screen. */
public class ReviewTest extends ExamTestBase {

    @Test
    public void showsTheResultRecordsItAndUpdatesTheGroup() {
        GroupDetailActivity group = openGroup();
        ExamDetailActivity exam = openExam(group, "Safety quiz");
        takeExam(exam, 0, 1, 2);
        ReviewActivity review = next(exam, ReviewActivity.class);
        assertTrue(exam.isFinishing());
        assertEquals("Congratulations!", text(review, R.id.tv_result));
        assertEquals("You completed the exam with 30 points\nYou won 6 coins", text(review, R.id.tv_score));

        // All right at the first attempt: 5 stars and the 6 coins recorded; the exam is passed.
        JsonObject user = user();
        waitFor("finish_exam", () -> user.getAsJsonArray("attempts").size() == 1);
        JsonObject attempt = user.getAsJsonArray("attempts").get(0).getAsJsonObject();
        assertEquals(30, attempt.get("point").getAsInt());
        assertEquals(6, attempt.get("coins").getAsInt());
        assertEquals(5, attempt.get("star").getAsInt());
        assertEquals(16, user.get("coins").getAsInt());
        assertEquals(7, user.get("stars").getAsInt());

        // The group drops the exam and shows the new star count.
        assertEquals("1/1", text(group, R.id.tv_current_page));
        page(group, "Fire drill check");
        waitFor("the new star count", () -> text(group, R.id.tv_numb_of_star).equals("7"));

        // After the animations (run to their end by Robolectric's frame clock), the answers are listed.
        RecyclerView answers = review.findViewById(R.id.rv_review_list);
        waitFor("the review list", () -> answers.getVisibility() == View.VISIBLE && answers.getChildCount() == 3);
        assertEquals("What colour is a warning sign?", text(answers.getChildAt(0), R.id.tv_question));
        assertEquals("Yellow", text(answers.getChildAt(0), R.id.tv_answer));
        assertEquals("Everyone reads them.", text(answers.getChildAt(2), R.id.tv_explanation));
        // The coins won are added once to the star count shown: 2 + 6.
        assertEquals("8", text(review, R.id.tv_numb_of_star));
        tap(review.findViewById(R.id.btn_choose_another_lesson));
        assertTrue(review.isFinishing());
    }

    @Test
    public void theMinimumScorePassesAndBelowItFails() {
        GroupDetailActivity group = openGroup();
        // Safety quiz: 20 of 30 is its minimum: passed, 1 star (2/3 of the points), 2 right answers' coins.
        ReviewActivity review = finish(group, "Safety quiz", 0, 1, 0);
        assertEquals("Congratulations!", text(review, R.id.tv_result));
        assertEquals("You completed the exam with 20 points\nYou won 4 coins", text(review, R.id.tv_score));
        JsonObject attempt = lastAttempt(1);
        assertEquals(20, attempt.get("point").getAsInt());
        assertEquals(1, attempt.get("star").getAsInt());
        assertEquals(4, attempt.get("coins").getAsInt());
        assertTrue(attempt.get("passed").getAsBoolean());

        // Fire drill check (minimum 10, no coins): 0 points fails, sent as 0 points and no star; it stays pending.
        review = finish(group, "Fire drill check", 1, 0);
        assertEquals("Failed", text(review, R.id.tv_result));
        assertEquals(View.GONE, review.findViewById(R.id.tv_score).getVisibility());
        attempt = lastAttempt(2);
        assertEquals(0, attempt.get("point").getAsInt());
        assertEquals(0, attempt.get("star").getAsInt());
        assertEquals(0, attempt.get("coins").getAsInt());
        assertFalse(attempt.get("passed").getAsBoolean());
        assertEquals(3, user().get("stars").getAsInt());
        assertEquals(14, user().get("coins").getAsInt());
        RecyclerView answers = review.findViewById(R.id.rv_review_list);
        waitFor("the review list", () -> answers.getVisibility() == View.VISIBLE && answers.getChildCount() == 2);
        assertEquals(R.drawable.ic_wrong_answer, validation(answers, 0));
        assertEquals("Canteen", text(answers.getChildAt(0), R.id.tv_answer));
    }

    @Test
    public void aResultNotSentIsShown() {
        ExamDetailActivity exam = openExam(openGroup(), "Safety quiz");
        takeExam(exam, 0, 1, 2);
        server.stop(); // no network for finish_exam
        next(exam, ReviewActivity.class);
        waitFor("the error", () -> "An error has occurred".equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonObject user() {
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private JsonObject lastAttempt(int count) {
        JsonArray attempts = user().getAsJsonArray("attempts");
        waitFor("finish_exam", () -> attempts.size() == count);
        return attempts.get(count - 1).getAsJsonObject();
    }
}
