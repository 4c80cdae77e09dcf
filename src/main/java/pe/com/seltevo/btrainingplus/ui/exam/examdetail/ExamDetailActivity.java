/*
 * Runs one exam screen. It reads the exam settings from the launching intent, shows a title
 * fragment, fetches the questions from the API, and then swaps in one question fragment at a time.
 * The question fragments report back through EventBus events, delivered only between onStart and
 * onStop, which update the question list, score and index held here. While an exam runs, its
 * progress is saved per exam id through ProcessingExamManager; the next fetch offers to resume it,
 * and finishing or starting over clears it. At the end the activity posts a result event, hands
 * all results to ReviewActivity and finishes.
 */
package pe.com.seltevo.btrainingplus.ui.exam.examdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.application.App;
import pe.com.seltevo.btrainingplus.busevent.QuestionEvent;
import pe.com.seltevo.btrainingplus.busevent.UpdateExamResultEvent;
import pe.com.seltevo.btrainingplus.data.model.ProcessingExam;
import pe.com.seltevo.btrainingplus.data.model.ProcessingQuestion;
import pe.com.seltevo.btrainingplus.data.model.Question;
import pe.com.seltevo.btrainingplus.data.model.QuestionResponse;
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.ui.base.BaseActivity;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.fragment.QuestionFragment;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.fragment.TitleFragment;
import pe.com.seltevo.btrainingplus.ui.exam.review.ReviewActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;
import pe.com.seltevo.btrainingplus.utils.ProcessingExamManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Holds the whole exam state for one exam id; the fragments get copies of single questions through
 * their arguments and send changes back as QuestionEvent types.
 */
public class ExamDetailActivity extends BaseActivity {
    @BindView(R.id.tb_exam)
    Toolbar mToolbar;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_current_question)
    TextView tvCurrentQuestion;
    @BindView(R.id.progress_exam)
    ProgressBar progressBar;

    private QuestionFragment questionFragment;
    private TitleFragment titleFragment;
    /**
     * Questions in server order; user answers are written into these entries, so this same list
     * carries the answers to saving and to the review screen.
     */
    private ArrayList<Question> listQuestion;
    /**
     * Created on the first approval only, so it is still null when the review starts if no
     * question was approved.
     */
    private ArrayList<Question> listQuestionAppr;
    private String token;
    private String examTitle;
    private String examDesc;

    /**
     * Sum of every question's points, built in onNext, for example points "10", "20" and "30" give
     * 60; it is the denominator of the completion ratio.
     */
    private int maxScore = 0;
    private int currentScore = 0;
    private int currentCoins = 0;
    /**
     * Zero-based index into listQuestion; the header shows it plus one once a question is loaded.
     */
    private int currentQuestionIndex = 0;
    private int examID = -1;
    private int highestScore = 0;

    private boolean loadDone = false;
    /**
     * These string settings come straight from the intent; addCoins enables coin counting only
     * when it equals "1", and totalCoins and minScore are parsed to int at review time.
     */
    private String answerOk = "0";
    private String addCoins = "0";
    private String totalCoins = "0";
    private String totalPoints = "0";
    private String minScore = "0";
    private int numbOfStar = 0;
    private QuestionResponse.ExamInfo examInfo;

    private ApiService apiService;

    /**
     * True from the first question until completion; it decides whether back asks for confirmation
     * and whether onPause saves progress.
     */
    private boolean isProcessing = false;

    /**
     * Saved progress for this exam found after the fetch, or null when there is none.
     */
    private ProcessingExam processingExam = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail_layout);
        ButterKnife.bind(this);

        apiService = App.get(this).getApiService();

        Intent intent = getIntent();

        // -1 marks a missing id; in that case nothing is fetched and the start button is never
        // enabled.
        examID = intent.getIntExtra("key_exam_id", -1);
        examTitle = intent.getStringExtra("key_exam_title");
        answerOk = intent.getStringExtra("key_answer_ok");
        totalPoints = intent.getStringExtra("key_exam_total_points");
        totalCoins = intent.getStringExtra("key_exam_total_coins");
        minScore = intent.getStringExtra("key_exam_min_score");
        addCoins = intent.getStringExtra("key_add_coins");
        examDesc = intent.getStringExtra("key_exam_desc");
        numbOfStar = intent.getIntExtra("key_current_star", 0);
        highestScore = intent.getIntExtra("key_exam_score", 0);


        // Runs after the extras are read because the toolbar title uses examTitle.
        initActionBar();
        loadTitleFragment(examTitle, examDesc);

        // The token must be read before the fetch, which sends it with the request.
        token = GlobalValue.preferences.getStringValue("user_token");
        listQuestion = new ArrayList<>();
        //fetch all question
        if (examID != -1)
            fetchQuestionDetail(examID);
    }

    /**
     * Fills listQuestion and maxScore from the response, then either offers to resume saved
     * progress or shows the fresh header; the start button is enabled later in onCompleted.
     */
    private void fetchQuestionDetail(final int examId) {
        listQuestion.clear();
        addSubscription(apiService.getListQuestion(token, examId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QuestionResponse>() {
                    @Override public void onCompleted() {
                        // Runs only when the stream completes. After onError, the bar stays
                        // visible and the start button stays disabled. An unsuccessful response
                        // leaves no question to start with, so the button stays disabled then too.
                        progressBar.setVisibility(View.GONE);
                        titleFragment.enableStartButton(!listQuestion.isEmpty());
                    }

                    @Override public void onError(Throwable e) {
                        Timber.e(e);
                        Toast.makeText(ExamDetailActivity.this, R.string.string_an_error_has_been_occurred,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override public void onNext(QuestionResponse response) {
                        // An unsuccessful response adds nothing, so the list stays empty.
                        if (response.isSuccess()) {
                            examInfo = response.getData().getExamInfo();
                            for (Question question : response.getData().getQuestions()) {
                                listQuestion.add(question);
                                // Point values arrive as strings and are parsed for the running
                                // total.
                                maxScore += Integer.parseInt(question.getPoint());
                            }

                            // A saved snapshot for this exam id leads to the continue dialog;
                            // without one the header shows score 0, the first question's time
                            // limit and "0/N".
                            processingExam = ProcessingExamManager.getProcessingExam(ExamDetailActivity.this, examId);
                            if (processingExam != null) {
                                showContinueDialog();
                            } else {
                                updateView();
                            }
                        }
                    }
                }));
    }

    /**
     * Not cancelable, so the user must either resume or start over; start over stores null for
     * this exam and shows the fresh header.
     */
    private void showContinueDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.string_continue_exam)
                .content(R.string.string_do_you_want_to_continue_processing_exam)
                .positiveText(R.string.string_continue)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                        resumeProcessingExam();
                    }
                })
                .negativeText(R.string.string_start_over)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                        ProcessingExamManager.saveProcessingExam(ExamDetailActivity.this, examID, null);
                        updateView();
                    }
                })
                .cancelable(false)
                .build()
                .show();
    }

    /**
     * Restores score and index, then copies each saved answer by position into the newly fetched
     * list, so it relies on the saved question count not exceeding the fetched one.
     */
    private void resumeProcessingExam() {
        if (processingExam != null) {
            currentScore = processingExam.getCurrentScore();
            currentQuestionIndex = processingExam.getCurrentIndex();
            for (int i = 0; i < processingExam.getQuestions().size(); i++) {
                listQuestion.get(i).setUserAnswer(processingExam.getQuestions().get(i).getUserAnswer());
            }
            updateView();
            // true tells the fragment that it is being resumed rather than started fresh.
            loadQuestionFragment(true);
            // As after the start: back asks again and onPause saves progress.
            isProcessing = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common_exam_menu, menu);
        return true;
    }

    /**
     * Replaces the star item with a custom action view whose text is the star count passed in the
     * intent.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.exam_menu_star);
        if (item != null) {
            MenuItemCompat.setActionView(item, R.layout.star_menu_item_layout);
            RelativeLayout view = (RelativeLayout) MenuItemCompat.getActionView(item);
            TextView tvNumbOfStar = (TextView) view.findViewById(R.id.tv_numb_of_star);
            tvNumbOfStar.setText(String.valueOf(numbOfStar));
        }
        return true;
    }

    /**
     * Clamps a negative index to 0 before indexing; the time label shows the current question's
     * full time limit, parsed from its string.
     */
    private void updateView() {
        if (currentQuestionIndex < 0) {
            currentQuestionIndex = 0;
        }
        updateScore(currentScore);
        updateTime(Integer.parseInt(listQuestion.get(currentQuestionIndex).getTimeLimit()));
        updateCurrentQuestion(currentQuestionIndex, listQuestion.size());
    }

    private void updateScore(int score) {
        tvScore.setText(String.valueOf(score));
    }

    /**
     * Coins are counted only when addCoins is "1"; for example, two approved questions worth "5"
     * coins each give currentCoins 10.
     */
    private void addApprovedQuestion(Question question) {
        if (listQuestionAppr == null) {
            listQuestionAppr = new ArrayList<>();
        }

        if (addCoins.equals("1"))
            currentCoins += Integer.parseInt(question.getCoins());

        listQuestionAppr.add(question);
    }

    /**
     * At 8 seconds or less the colour alternates each tick: odd values such as 7 are black, even
     * values such as 6 are red.
     */
    private void updateTime(int remainTime) {
        //blink between black and red during the last seconds
        if (remainTime <= 8) {
            if (remainTime % 2 == 1) {
                tvTime.setTextColor(getResources().getColor(R.color.color_black));
            } else {
                tvTime.setTextColor(getResources().getColor(R.color.color_red_500));
            }
        } else {
            tvTime.setTextColor(getResources().getColor(R.color.color_black));
        }

        // Pads single digits, so 5 shows as "0:05" and 45 as "0:45".
        if (remainTime < 10) {
            tvTime.setText("0:0" + remainTime);
        } else {
            tvTime.setText("0:" + remainTime);
        }
    }

    private void updateCurrentQuestion(int currentQuestion, int totalQuestion) {
        tvCurrentQuestion.setText(currentQuestion + "/" + totalQuestion);
    }

    private void loadTitleFragment(String title, String desc) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        titleFragment = new TitleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_exam_title", title);
        bundle.putString("key_exam_desc", desc);
        titleFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.exam_fragment_container, titleFragment);
        fragmentTransaction.commit();
    }

    /**
     * Shows the position one-based, for example index 0 of 10 questions shows "1/10", then
     * replaces the container content so only one question fragment is present at a time.
     */
    private void loadQuestionFragment(boolean isLoadProcessing) {
        updateCurrentQuestion(currentQuestionIndex + 1, listQuestion.size());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        questionFragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_number_question", listQuestion.size());
        bundle.putInt("key_current_question_order", currentQuestionIndex);
        bundle.putBoolean("key_is_load_processing", isLoadProcessing);
        bundle.putString("key_answer_ok", answerOk);
        bundle.putString("key_exam_total_points", totalPoints);
        bundle.putString("key_exam_total_coins", totalCoins);
        bundle.putString("key_exam_min_score", minScore);
        bundle.putString("key_add_coins", addCoins);
        // Only the current question is passed; the fragment learns its place from the count and
        // order values above.
        bundle.putParcelable("key_current_question_detail", listQuestion.get(currentQuestionIndex));
        questionFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.exam_fragment_container, questionFragment);
        fragmentTransaction.commit();
    }

    private void initActionBar() {
        setSupportActionBar(mToolbar);

        //enable home
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(examTitle);
        }
        // The toolbar arrow goes through onBackPressed, so a running exam still asks for
        // confirmation.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while visible; events posted while the activity is stopped are not
        // delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches on the event type: 1 starts, 2 advances, 4 updates the timer, 5 adds score, 6
     * records an answer, 7 finishes and 11 approves; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuestionEvent event) {
        if (event.getType() == 1) {
            // load first question
            loadQuestionFragment(false);
            isProcessing = true;
        } else if (event.getType() == 2) {
            // next question
            currentQuestionIndex++;
            loadQuestionFragment(false);
        } else if (event.getType() == 4) {
            // remaining time changed
            updateTime(event.getRemainTime());
        } else if (event.getType() == 5) {
            // score increased
            updateScore(currentScore += event.getScore());
        } else if (event.getType() == 6) {
            // user chose an answer
            updateUserAnswer(event.getChosenOrder());
        } else if (event.getType() == 7) {
            // all questions completed
            ProcessingExamManager.saveProcessingExam(this, examID, null);
            // Cleared before launching the review, because finish() leads to onPause, which would
            // otherwise save the just-cleared progress again.
            isProcessing = false;
            launchReviewActivity();
        } else if (event.getType() == 11) {
            // current question approved
            addApprovedQuestion(listQuestion.get(currentQuestionIndex));
        }

    }

    private void updateUserAnswer(int userAnswerOrder) {
        listQuestion.get(currentQuestionIndex).setUserAnswer(userAnswerOrder);
    }

    /**
     * Stars are counted only when the previous best was below 60% of maxScore and the exam has no
     * last time: 45 of 60 gives 0.75 and 2 stars, and below 0.6 gives none.
     */
    private void launchReviewActivity() {
        double percentCompleted = (double) currentScore / (double) maxScore;

        int star = 0;
        if ((double) highestScore / (double) maxScore < 0.6 && examInfo.getLastTime().equals("")) {
            Timber.e("Counting star");
            if (percentCompleted >= 0.6 && percentCompleted < 0.7) {
                star = 1;
            } else if (percentCompleted >= 0.7 && percentCompleted < 0.8) {
                star = 2;
            } else if (percentCompleted >= 0.8 && percentCompleted < 0.9) {
                star = 3;
            } else if (percentCompleted >= 0.9 && percentCompleted < 1.0) {
                star = 4;
            } else if (percentCompleted == 1.0) {
                star = 5;
            }
        }


        // A new best posts type 8 with the score; otherwise type 10 carries only the exam id.
        if (currentScore > highestScore) {
            UpdateExamResultEvent updateExamResultEvent = new UpdateExamResultEvent(8);
            updateExamResultEvent.setExamId(examID);
            updateExamResultEvent.setHighestScore(currentScore);
            EventBus.getDefault().post(updateExamResultEvent);
        } else {
            UpdateExamResultEvent updateExamResultEvent = new UpdateExamResultEvent(10);
            updateExamResultEvent.setExamId(examID);
            EventBus.getDefault().post(updateExamResultEvent);
        }

        final Intent intent = new Intent(this, ReviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("question_list", listQuestion);
        bundle.putParcelableArrayList("question_list_approv", listQuestionAppr);
        bundle.putInt("key_exam_id", examID);
        bundle.putString("key_exam_add_coins", addCoins);
        bundle.putInt("key_exam_score", currentScore);
        bundle.putInt("key_exam_coins", currentCoins);
        bundle.putInt("key_exam_max_score", maxScore);
        bundle.putString("key_exam_total_points", totalPoints);
        // These two settings reach the review as ints, while the question fragment receives them
        // as strings.
        bundle.putInt("key_exam_total_coins", Integer.parseInt(totalCoins));
        bundle.putInt("key_exam_min_score", Integer.parseInt(minScore));
        bundle.putInt("key_current_star", numbOfStar);
        bundle.putInt("key_star", star);
        bundle.putString("key_exam_title", examTitle);

        intent.putExtras(bundle);

        startActivity(intent);
        // Finishing removes this screen, so back from the review does not return to a completed
        // exam.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isProcessing) {
            showExitConfirmation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Exit saves progress before leaving; cancel just closes the dialog and the exam continues.
     */
    private void showExitConfirmation() {
        new MaterialDialog.Builder(this)
                .title(R.string.string_exit_confirmation)
                .content(R.string.string_do_you_want_to_exit)
                .positiveText(R.string.string_exit)
                .negativeText(R.string.string_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        saveProcessingData();
                        ExamDetailActivity.super.onBackPressed();
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves on every pause while running, so progress survives switching away from the app.
        if (isProcessing) {
            saveProcessingData();
        }
    }

    /**
     * Builds a snapshot of every question's state plus the score and index, and stores it under
     * this exam id.
     */
    private void saveProcessingData() {
        // An unanswered current question (answer below 0) is stored as -1.
        if (listQuestion.get(currentQuestionIndex).getUserAnswer() < 0) {
            updateUserAnswer(-1);
        }

        List<ProcessingQuestion> questions = new ArrayList<>();
        for (Question question : listQuestion) {
            questions.add(question.toProcessQuestion());
        }

        ProcessingExam processingExam = new ProcessingExam(questions, currentScore, currentQuestionIndex);
        ProcessingExamManager.saveProcessingExam(this, examID, processingExam);
    }
}
