/*
 * Shows an exam's result after it ends. onCreate reads score, coins, stars and both question lists
 * from the intent extras and decides a pass by comparing totalScore with minScore, but only when
 * maxScore is positive. It then reports the result to the server once and plays animations. On a
 * pass with coins, four coin views spin and fly up and sideways; each arrival adds a share of the
 * coins to the star count in the menu and posts an event. On a failure, a failure image and a note
 * appear instead. After a delay the top card collapses, then the review list and button fade in;
 * onDestroy cancels the endlessly spinning coin animations.
 */
package pe.com.seltevo.btrainingplus.ui.exam.review;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.application.App;
import pe.com.seltevo.btrainingplus.busevent.UpdateExamResultEvent;
import pe.com.seltevo.btrainingplus.data.model.Question;
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.ui.base.BaseActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;
import pe.com.seltevo.btrainingplus.utils.PackageUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ReviewActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.iv_treasure)
    ImageView ivTreasure;
    @BindView(R.id.iv_coin_1)
    ImageView ivCoin1;
    @BindView(R.id.iv_coin_2)
    ImageView ivCoin2;
    @BindView(R.id.iv_coin_3)
    ImageView ivCoin3;
    @BindView(R.id.iv_coin_4)
    ImageView ivCoin4;
    @BindView(R.id.rv_review_list)
    RecyclerView rvReviewList;
    @BindView(R.id.btn_choose_another_lesson)
    Button btnChooseAnotherLesson;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.ctn_top_layout)
    CardView ctnTopLayout;
    private ApiService apiService;
    private int examId;
    /**
     * Holds the score from the extras. onCreate sets it to 0 when the exam is not passed, and that
     * 0 is both what finishExam sends and what the failure text shows.
     */
    private int totalScore;
    /**
     * Coins won. When above 0 on a pass, this starts the coin animations and lengthens the delay
     * before the card collapses.
     */
    private int currentCoins;
    private int totalCoins;
    private int minScore;
    private int maxScore;
    private int star;
    ArrayList<Question> mQuestionList;
    ArrayList<Question> mQuestionListAppr;
    private int height;
    private int width;
    private int statusBarHeight;
    private int actionBarHeight;
    ArrayList<View> coinList;
    private int numbOfStar = 0;
    /**
     * Star count shown in the menu. It starts from key_current_star and grows by currentCoins / 4
     * as each coin arrives, and is truncated to int for display.
     */
    private double currentStar = 0;
    /**
     * Upward distance in pixels that each coin travels, computed in onCreate only on a pass.
     */
    private int deltaY = 0;
    /**
     * The value "1" adds the coins-won line to the score text; the default is "0".
     */
    private String addCoins;
    private String title;
    private boolean isSuccess;
    private String token;
    /**
     * Text view inside the star menu item, pointed at a new view each time onPrepareOptionsMenu
     * runs.
     */
    private TextView tvStarCount;
    /** The coin animations, whose rotations never end on their own: cancelled at destroy. */
    private ArrayList<Animator> coinAnimations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSuccess = false;
        setContentView(R.layout.activity_review);
        ButterKnife.bind(this);
        apiService = App.get(this).getApiService();
        // Without extras, every field keeps its Java default (0, null or false). The fallbacks
        // below apply only to keys missing from a bundle that is present.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            examId = bundle.getInt("key_exam_id", -1);
            addCoins = bundle.getString("key_exam_add_coins", "0");
            mQuestionList = bundle.getParcelableArrayList("question_list");
            mQuestionListAppr = bundle.getParcelableArrayList("question_list_approv");
            totalScore = bundle.getInt("key_exam_score", 0);
            totalCoins = bundle.getInt("key_exam_total_coins", 0);
            currentCoins = bundle.getInt("key_exam_coins", 0);
            minScore = bundle.getInt("key_exam_min_score", 0);
            maxScore = bundle.getInt("key_exam_max_score", 0);
            currentStar = bundle.getInt("key_current_star", 0);
            star = bundle.getInt("key_star", 0);
            title = bundle.getString("key_exam_title", getResources().getString(R.string.string_examination));
        }

        token = GlobalValue.preferences.getStringValue("user_token");

        // isSuccess ends up as minScore <= totalScore. For example, with minScore 6, a score of 6
        // passes and 5 fails. When maxScore is 0 or below, isSuccess stays false.
        if (maxScore > 0) {
            isSuccess = (double) (totalScore) / maxScore >= 0.6;
            isSuccess = minScore <= totalScore;
        }

        // Zeroed before finishExam runs, so a failed exam is reported with a score of 0.
        if (!isSuccess) {
            totalScore = 0;
        }

        // finishExam calls size() on this list and ReviewAdapter receives it, so a missing extra
        // becomes an empty list.
        if (mQuestionList == null) {
            mQuestionList = new ArrayList<>();
        }
        // A coin's index in this list sets its start delay (i * 400 ms). The list's size, 4,
        // splits currentCoins into per-coin steps.
        coinList = new ArrayList<>();
        coinList.add(ivCoin1);
        coinList.add(ivCoin2);
        coinList.add(ivCoin3);
        coinList.add(ivCoin4);

        // Reads the system status bar dimension. If that resource is not found, statusBarHeight
        // stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // Resolves the theme's action bar size to pixels. If the attribute does not resolve,
        // actionBarHeight stays 0.
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        // Screen size in pixels, used for the coin travel distances and the top card's starting
        // height.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        initActionBar();
        initUI();
        // Only starts the request; its outcome arrives later on the main thread and does not
        // change the screen beyond an error toast.
        finishExam(examId, totalScore, currentCoins, star, mQuestionList);

        if (isSuccess) {
            // maxScore is positive here, because isSuccess can only be true when it is. For
            // example, 10/10 picks excellence, 9/10 great work, 7/10 well done, and a ratio below
            // 0.6 hides the result view.
            double scoreRatio = (double) totalScore / maxScore;
            if (scoreRatio >= 0.6) {
                if (scoreRatio == 1) {
                    tvResult.setText(getString(R.string.string_excellence_work));
                } else if (scoreRatio < 1 && scoreRatio >= 0.9) {
                    tvResult.setText(getString(R.string.string_great_work));
                } else {
                    tvResult.setText(getString(R.string.string_well_done));
                }
            } else {
                tvResult.setVisibility(View.GONE);
            }

            // For example, height 1920, a coin margin of 100 px and a 60 px status bar give 960 +
            // 100 - 60 = 1000 px of upward travel.
            deltaY = (int) (height / 2 + getResources().getDimension(R.dimen.coin_margin_top) - statusBarHeight);
            Timber.e("deltaY = " + deltaY);
            // Coins animate only when some were won; with 0 coins they stay still.
            if (currentCoins > 0) {
                for (int i = 0; i < coinList.size(); i++) {
                    performCoinAnimation(coinList.get(i), i * 400);
                }
            }
            tvResult.setText(getString(R.string.string_congratulation));
            // The win line is appended only when addCoins is "1" and coins were won. For example,
            // score 8 with 4 coins gives the completed text, then a newline, then the win text.
            tvScore.setText(getString(R.string.string_completed_exam, totalScore) + (addCoins.equals("1") && currentCoins > 0 ? "\n" + getString(R.string.string_win_coins, currentCoins) : ""));
        } else {
            // On failure the screen shows red failure text, the note, and the fail image with the
            // same padding on all four sides.
            tvScore.setText(getString(R.string.string_failed_exam, totalScore));
            tvScore.setVisibility(View.GONE);
            tvResult.setText(getString(R.string.string_failed));
            tvResult.setTextColor(ContextCompat.getColor(this, R.color.color_red_500));
            tvNote.setVisibility(View.VISIBLE);
            ivTreasure.setImageResource(R.drawable.fail_drawable);
            ivTreasure.setPadding((int) getResources().getDimension(R.dimen.failed_padding), (int) getResources().getDimension(R.dimen.failed_padding), (int) getResources().getDimension(R.dimen.failed_padding), (int) getResources().getDimension(R.dimen.failed_padding));

        }
        // Runs for both outcomes; its start delay depends on whether coins fly or the exam failed.
        performStartAnimation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Timber.d("onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.common_exam_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Timber.d("onPrepareOptionsMenu");
        // Runs again after each invalidateOptionsMenu call from the coin animations. Setting the
        // action view inflates a fresh layout each time, so tvStarCount is re-pointed and shows
        // currentStar truncated; for example, 2.5 shows 2.
        MenuItem starItem = menu.findItem(R.id.exam_menu_star);
        if (starItem != null) {
            MenuItemCompat.setActionView(starItem, R.layout.star_menu_item_layout);
            RelativeLayout starView = (RelativeLayout) MenuItemCompat.getActionView(starItem);
            tvStarCount = (TextView) starView.findViewById(R.id.tv_numb_of_star);
            tvStarCount.setText("" + (int) currentStar);
        }

        return true;
    }

    private boolean isPause = false;

    /**
     * Plays one coin's 2 s flight after delay ms. The coin spins on X and Y without end, moves
     * right by half the width minus a margin, moves up by deltaY, and shrinks to 0.8.
     */
    private void performCoinAnimation(final View view, long delay) {
        Timber.e("performCoinAnimation");
        // Each of the four coins adds an equal share. For example, 10 coins give a step of 2.5, so
        // after all four arrive the star count has grown by exactly 10.
        final double step = (double) currentCoins / coinList.size();
        Timber.e("step = " + step);
        Timber.e("currentCoins = " + currentCoins);

        ObjectAnimator yAnim = ObjectAnimator.ofFloat(view, "rotationY", 0, 180);
        yAnim.setDuration(2000);
        yAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // With infinite repeats, neither rotation ever ends, so the set holding them does not end
        // on its own either.
        yAnim.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator xAnim = ObjectAnimator.ofFloat(view, "rotationX", 0, 180);
        xAnim.setDuration(2000);
        xAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        xAnim.setRepeatCount(ValueAnimator.INFINITE);

        // Given a single value, the animator starts from the view's current translation and ends
        // at this one.
        ObjectAnimator xAnimTransition = ObjectAnimator.ofFloat(view, "translationX", width / 2 - getResources().getDimension(R.dimen.target_x_margin));
        xAnimTransition.setDuration(2000);
        xAnimTransition.setInterpolator(new AccelerateDecelerateInterpolator());
        xAnimTransition.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                Timber.e("onAnimationStart");
            }

            // This finite 2 s movement, not the endless set, marks a coin's arrival. It adds step
            // to currentStar, refreshes the menu, and posts an event carrying the truncated total.
            @Override
            public void onAnimationEnd(Animator animation) {
                Timber.e("onAnimationEnd");
                currentStar += step;
                Timber.e(currentStar + "");
                invalidateOptionsMenu();
                UpdateExamResultEvent updateExamResultEvent = new UpdateExamResultEvent(9);
                updateExamResultEvent.setStar((int) currentStar);
                EventBus.getDefault().post(updateExamResultEvent);
            }
        });

        ObjectAnimator yAnimTransition = ObjectAnimator.ofFloat(view, "translationY", -deltaY);
        yAnimTransition.setDuration(2000);
        yAnimTransition.setInterpolator(new AccelerateDecelerateInterpolator());

        // The two alpha animators hand over at 300 ms. The coin reaches full opacity at 300 ms,
        // then fades to 0 by 2000 ms, when its movement ends.
        ObjectAnimator alphaAnimIn = ObjectAnimator.ofFloat(view, "alpha", 1.0f);
        alphaAnimIn.setDuration(300);
        alphaAnimIn.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator alphaAnimOut = ObjectAnimator.ofFloat(view, "alpha", 0f);
        alphaAnimOut.setStartDelay(300);
        alphaAnimOut.setDuration(1700);
        alphaAnimOut.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", .8f);
        scaleX.setDuration(2000);
        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", .8f);
        scaleY.setDuration(2000);
        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        // Staggers the coins at 0, 400, 800 and 1200 ms, so the last coin lands at 3200 ms. That
        // matches the start animation's delay when coins were won.
        set.setStartDelay(delay);
        set.playTogether(yAnim, xAnim, xAnimTransition, yAnimTransition, alphaAnimIn, alphaAnimOut, scaleX, scaleY);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The coin becomes visible only once its delayed set starts, not while it waits.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Timber.e("onAnimationEnd");
                Timber.e(currentStar + "");
                tvStarCount.setText("" + (int) currentStar);
                invalidateOptionsMenu();
            }
        });
        set.start();
        // Kept so onDestroy can cancel it; cancelling also runs the set's end listener.
        coinAnimations.add(set);
    }

    @Override
    protected void onDestroy() {
        // Cancels every coin set before the activity is torn down, since none of them ends by
        // itself.
        for (Animator animation : coinAnimations) {
            animation.cancel();
        }
        super.onDestroy();
    }

    private void initUI() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ReviewAdapter adapter = new ReviewAdapter(this, mQuestionList);
        rvReviewList.setAdapter(adapter);
        rvReviewList.setLayoutManager(manager);
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(this.title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.btn_choose_another_lesson)
    void onChooseClick() {
        finish();
    }

    private void finishExam(int examId, int lastScore, int lastCoins, int lastStar, ArrayList<Question> mQuestionList) {
        // The device identifier from PackageUtil is sent with the exam result.
        String imei = PackageUtil.obtenerIMEI(ReviewActivity.this);
        Timber.e("dev.tester finishExam with " + lastScore + " points and " + lastStar + " star, question: " + mQuestionList.size());
        // Questions are sent as one JSON string. The request runs on the io scheduler and is
        // observed on the main thread. A failure is logged and shown, and is not retried; the
        // response body is ignored.
        addSubscription(apiService.finishExam(token, examId, lastScore, lastCoins, lastStar, new Gson().toJson(mQuestionList), imei)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e.toString());
                        Toast.makeText(ReviewActivity.this, R.string.string_an_error_has_been_occurred,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(JsonObject data) {

                    }
                }));
    }

    /**
     * Over 1200 ms, collapses the top card from the full content height to ctn_target_height while
     * the treasure image fades and shrinks to height 0. When done, it hands off to
     * performEndAnimation.
     */
    private void performStartAnimation() {
        Timber.d("performStartAnimation");
        // If either view is missing, the method returns before animating, and performEndAnimation
        // never runs.
        if (ivTreasure == null || ctnTopLayout == null) return;

        ivTreasure.setVisibility(View.VISIBLE);
        final int initialHeightImg = (int) getResources().getDimension(R.dimen.iv_treasure_size);
        // For example, height 1920, a 60 px status bar and a 168 px action bar give a starting
        // card height of 1692 px.
        final int initialHeightCtn = (height - statusBarHeight - actionBarHeight);
        final int targetHeightCtn = (int) getResources().getDimension(R.dimen.ctn_target_height);
        Timber.e("initial height = " + initialHeightCtn);
        ValueAnimator va = ValueAnimator.ofFloat(0.f, 1.f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentAnimateHeightCtn, currentAnimateHeightImg;
                float f = valueAnimator.getAnimatedFraction();
                // At the final frame the image is hidden rather than given height 0, and the
                // layout params keep their last computed values.
                if (f == 1) {
                    ivTreasure.setVisibility(View.GONE);
                } else {
                    // Fade and shrink the treasure image while collapsing the top card
                    ivTreasure.setAlpha(1 - f);
                    ViewGroup.LayoutParams lp = ivTreasure.getLayoutParams();
                    currentAnimateHeightImg = (int) (initialHeightImg - (initialHeightImg * f));
                    lp.height = currentAnimateHeightImg;

                    ViewGroup.LayoutParams lpCtn = ctnTopLayout.getLayoutParams();

                    // Moves linearly across the fraction. For example, going from 1692 to 400 at f
                    // = 0.5 gives 1692 - 1292 * 0.5 = 1046 px.
                    currentAnimateHeightCtn = (int) (initialHeightCtn - ((initialHeightCtn - targetHeightCtn) * f));
                    lpCtn.height = currentAnimateHeightCtn;
                    // Both views need requestLayout because changing the layout params fields in
                    // place does not schedule a new layout.
                    ctnTopLayout.requestLayout();
                    ivTreasure.requestLayout();
                }
            }
        });
        va.setDuration(1200);
        // Waits 3200 ms when coins fly, since the last one lands at 1200 + 2000 ms, and also on
        // failure so the failure screen stays readable; otherwise it waits 1000 ms.
        if (currentCoins > 0 || !isSuccess) {
            va.setStartDelay(3200);
        } else {
            va.setStartDelay(1000);
        }
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {

                // The review phase starts only after the card has fully collapsed; the note and
                // image are then removed.
                performEndAnimation();
                tvNote.setVisibility(View.GONE);
                ivTreasure.setVisibility(View.GONE);
            }
        });
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.start();
    }

    /**
     * Makes the button and review list visible, then fades both from alpha 0 to 1 over 500 ms.
     */
    private void performEndAnimation() {
        btnChooseAnotherLesson.setVisibility(View.VISIBLE);
        rvReviewList.setVisibility(View.VISIBLE);
        ValueAnimator va = ValueAnimator.ofFloat(0.f, 1.f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = valueAnimator.getAnimatedFraction();

                btnChooseAnotherLesson.setAlpha(f);
                rvReviewList.setAlpha(f);
            }
        });
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(500);
        va.start();
    }
}
