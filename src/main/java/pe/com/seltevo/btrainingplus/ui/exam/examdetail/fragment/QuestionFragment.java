/*
 * Shows one timed exam question with its answer choices, reveals the result when an answer-choice
 * event arrives or the countdown runs out, and reports progress over the EventBus. onCreateView
 * reads the question and exam values from the arguments, builds one answer view per choice and
 * starts the countdown, whose ticks post the seconds left. showAnswer is the one reveal path: it
 * stops the timer, hides or marks answer views, posts score and coin events for a correct pick,
 * shows the explanation and next button, and sets answerShown so later answer events are ignored.
 * For an already processed question, onActivityCreated replays the stored answer without the entry
 * animation.
 */
package pe.com.seltevo.btrainingplus.ui.exam.examdetail.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.busevent.QuestionEvent;
import pe.com.seltevo.btrainingplus.data.model.Question;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.view.AnswerButtonView;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.view.QuestionTextView;

import timber.log.Timber;

/**
 * Receives bus events only between onStart and onStop, and its click handler serves only the next
 * button.
 */
public class QuestionFragment extends Fragment implements View.OnClickListener{
    @BindView(R.id.tv_question) QuestionTextView tvQuestion;
    @BindView(R.id.ll_answer_list) LinearLayout llAnswerList;
    @BindView(R.id.ll_next) RelativeLayout llNext;
    @BindView(R.id.btn_next_question) TextView btnNextQuestion;
    @BindView(R.id.ll_explain) RelativeLayout llExplain;
    @BindView(R.id.tv_explain) TextView tvExplain;
    @BindView(R.id.ctnContainer) LinearLayout llContainer;

    private ArrayList<AnswerButtonView> listAnswerView;

    private Question question;

    private int numberQuestion;
    private int questionOrder;
    private CountDownTimer countDownTimer;
    /**
     * Seconds left as of the last tick. onResume restarts the countdown from it, and showAnswer
     * sets it to 0.
     */
    private long currentTime = 0;
    /**
     * Set once an answer is revealed, so a repeated answer event cannot reveal a second time.
     */
    private boolean answerShown = false;
    /**
     * True when the question is being restored rather than shown fresh. It skips the entry
     * animation and the score event, and makes onActivityCreated replay the stored answer.
     */
    private boolean isLoadProcessing = false;
    /**
     * "1" keeps the correct answer visible and selected after a wrong pick. "0" hides it.
     */
    private String answerOk = "";
    private String addCoins = "";
    private String totalCoins = "0";
    private String totalPoints = "0";
    private String minScore = "0";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragmet_question_layout, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // getArguments must be non-null and hold a Question under this key, or the reads here
        // fail.
        question = (Question) bundle.get("key_current_question_detail");
        numberQuestion = bundle.getInt("key_number_question", 0);
        questionOrder = bundle.getInt("key_current_question_order", 0);
        answerOk = bundle.getString("key_answer_ok", "0");
        totalPoints = bundle.getString("key_exam_total_points", "0");
        totalCoins = bundle.getString("key_exam_total_coins", "0");
        minScore = bundle.getString("key_exam_min_score", "0");
        addCoins = bundle.getString("key_add_coins", "0");
        isLoadProcessing = bundle.getBoolean("key_is_load_processing", false);

        tvQuestion.setText(question.getContent());
        tvExplain.setText(question.getExplain());
        listAnswerView = new ArrayList<>();
        // Each view's order is its index in the answer list, which is the index that showAnswer
        // compares with the 0-based correct answer.
        for (int i = 0; i < question.getListAnswer().size(); i++){
            final AnswerButtonView item = new AnswerButtonView(getContext(), null);
            item.setOrder(i);
            item.setAnswerString(question.getListAnswer().get(i));
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            llAnswerList.addView(item);
            listAnswerView.add(item);
            // Answers scale in only on a fresh display. A restored question appears at once.
            if (!isLoadProcessing) {
                final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the finished animation leaves the view at its plain layout
                        // state.
                        item.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                item.startAnimation(animation);
            }

        }

        btnNextQuestion.setOnClickListener(this);

        // The countdown starts even when restoring. onActivityCreated runs later and its
        // showAnswer call cancels it straight away.
        startCountDown(Integer.parseInt(question.getTimeLimit()));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A stored answer of zero or above is shown as the user's pick. Below zero is treated as
        // a time-out, which reveals the correct answer with no score.
        if (isLoadProcessing) {
            if (question.getUserAnswer() >= 0)
                showAnswer(question.getUserAnswer(), false);
            else
                showAnswer(-1, true);
        }
    }

    private void startCountDown(int seconds) {
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        // One extra second is added so the first tick reports the full limit: 30 seconds gives
        // 31000 ms, and a first tick at about 30999 ms posts 30.
        countDownTimer = new CountDownTimer((seconds * 1000) + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                QuestionEvent event = new QuestionEvent(4);
                event.setRemainTime((int) millisUntilFinished / 1000);
                EventBus.getDefault().post(event);
                // Stored after posting so that a pause can resume from this value.
                currentTime = millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {

                QuestionEvent event = new QuestionEvent(4);
                event.setRemainTime(0);
                EventBus.getDefault().post(event);

                // On time-out no choice was made, so -1 goes in and the correct answer is
                // revealed.
                showAnswer(-1, true);
            }
        }.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop so the fragment gets no events while stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer would otherwise keep ticking and could time out the question in the
        // background. onResume starts a new one from currentTime.
        countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("current time " + currentTime);
        // A value of 0 means the question was answered, timed out or never ticked, so nothing is
        // restarted.
        if (currentTime > 0) startCountDown((int) currentTime);
    }

    @Subscribe
    public void onEvent(QuestionEvent event){
        // Only type 3 events are handled, and their chosen order is taken as the user's pick.
        if (event.getType() == 3){
            if (!answerShown) {
                showAnswer(event.getChosenOrder(), false);
            }
        }
    }

    private void showAnswer(int chosenOrder, boolean isTimeOut){
        // Stopping the timer first keeps onFinish from revealing a second time after a pick.
        if (countDownTimer != null) countDownTimer.cancel();
        currentTime = 0;

        // The stored answer is 1-based: "2" becomes index 1.
        int correct = Integer.parseInt(question.getCorrectAnswer()) - 1;
        Timber.d("correct " + correct);
        int shownOrder = 0;

        // A time-out takes the correct answer as shown, so it follows the correct branch below
        // without scoring.
        if (!isTimeOut) {
            shownOrder = chosenOrder;
        }
        else {
            shownOrder = correct;
        }
        int height = 0;
        // The heights are summed before any answer is hidden below.
        for (int i = 0; i < listAnswerView.size(); i++){
            height += listAnswerView.get(i).getHeight();
        }
        // Starting the transition before the visibility changes makes the hidden answers animate
        // out.
        TransitionManager.beginDelayedTransition(llContainer);

        if (shownOrder == correct) {
            for (int i = 0; i < listAnswerView.size(); i++){
                if (i != correct) {
                    listAnswerView.get(i).setVisibility(View.GONE);
                }
            }

            listAnswerView.get(correct).setImageView(getResources().getDrawable(R.drawable.ic_cb_checked));

            if (!isTimeOut) {
                // Score and coins are posted only for a correct pick made by the user, never on
                // time-out. A restored pick's points are already in the saved score.
                if (!isLoadProcessing) notifyAddScore(Integer.parseInt(question.getPoint()));
                // Unlike the score, the coin event is also posted for a restored correct pick.
                notifyAddCoins();
            }
            listAnswerView.get(correct).setItemSelected(true);

        }
        else {
            for (int i = 0; i < listAnswerView.size(); i++){
                // With 4 answers, correct 2 and pick 0, "0" keeps only answer 0 visible. "1" keeps
                // answers 0 and 2 and selects answer 2.
                if ((i != correct && i != shownOrder) || (answerOk.equals("0") && i == correct)) {
                    listAnswerView.get(i).setVisibility(View.GONE);
                }
            }
            if (answerOk.equals("1")) listAnswerView.get(correct).setItemSelected(true);
            listAnswerView.get(correct).setImageView(getResources().getDrawable(R.drawable.ic_cb_checked));
            // The wrong pick is marked with the error icon and a red background.
            listAnswerView.get(shownOrder).setImageView(getResources().getDrawable(R.drawable.ic_wrong_answer));
            listAnswerView.get(shownOrder).setBG(getResources().getColor(R.color.color_alpha_red));
        }

        // questionOrder is 0-based, so order 4 of 5 questions is the last and gets the finish
        // label.
        if ((questionOrder + 1) == numberQuestion) {
            btnNextQuestion.setText(getString(R.string.string_finish));
        }

        // The explanation is shown only when the shown answer is correct, which includes a
        // time-out. The next button is shown in both cases.
        if (shownOrder == correct) {
            showExplainAndNext(height, true);
        }
        else
            showExplainAndNext(height, false);

        answerShown = true;

        // Posts a type 6 event with the raw pick, which is -1 after a time-out.
        QuestionEvent event = new QuestionEvent(6);
        event.setChosenOrder(chosenOrder);
        EventBus.getDefault().post(event);
    }

    private void notifyAddScore(int score) {
        QuestionEvent event = new QuestionEvent(5);
        event.setScore(score);
        EventBus.getDefault().post(event);
    }

    private void notifyAddCoins() {
        QuestionEvent event = new QuestionEvent(11);
        EventBus.getDefault().post(event);
    }

    private void showExplainAndNext(int minHeight, boolean isCorrect) {
        AutoTransition transition = new AutoTransition();
        transition.setStartDelay(400);
        transition.setDuration(400);
        TransitionManager.beginDelayedTransition(llContainer, transition);
        if (isCorrect) {
            llExplain.setVisibility(View.VISIBLE);
        }
        llNext.setVisibility(View.VISIBLE);
    }

    private void showNextButton() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                btnNextQuestion.setAlpha(progress);
            }
        });
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next_question:
                // With 5 questions, order 3 gives 4 < 5 and posts type 2. Order 4 gives 5 and
                // posts type 7.
                if ((questionOrder + 1) < numberQuestion) {
                    EventBus.getDefault().post(new QuestionEvent(2));
                    // INVISIBLE keeps the button's space in the layout while blocking repeat taps
                    // before the next question appears.
                    btnNextQuestion.setVisibility(View.INVISIBLE);
                }
                else {
                    EventBus.getDefault().post(new QuestionEvent(7));
                }
                break;
        }
    }


}
