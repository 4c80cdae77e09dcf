/*
 * Signs a user in with two requests, then opens either the main screen or a specific lesson. A tap
 * on the login button validates both fields, fetches salt info for the username, hashes the
 * password (with the user id appended when the salt flag is 1) and sends that hash to the login
 * endpoint. A successful reply is saved in GlobalValue.preferences before navigation. The progress
 * dialog and the disabled button carry across both requests and are reset by whichever callback
 * ends the chain. When launched from the splash screen, the logo slides in from its splash
 * position and the form fades in after it.
 */
package pe.com.seltevo.btrainingplus.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.application.App;
import pe.com.seltevo.btrainingplus.data.model.SaltResponse;
import pe.com.seltevo.btrainingplus.data.model.UserInfo;
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.ui.base.BaseActivity;
import pe.com.seltevo.btrainingplus.ui.lessondetail.LessonActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;
import pe.com.seltevo.btrainingplus.utils.PermissionUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {

    // Views are bound by LoginActivity_ViewBinding
    AppCompatEditText edtUserName;
    AppCompatEditText edtPassword;
    Button btnLogin;
    CheckBox cbRememberPassword;
    LinearLayout ctnLoginContent;
    ImageView ivLogo;

    /**
     * Built anew for each login attempt; hideProgressDialog dismisses the most recent one.
     */
    private MaterialDialog mProgressDialog;

    /**
     * Holds the Base64 SHA-1 hash computed from the last salt reply; saveUserInfo stores this
     * value rather than the typed text.
     */
    private String userPass = "";

    private ApiService apiService;

    /**
     * Read from the launch intent; when true, a successful login opens LessonActivity with the
     * four fields below instead of MainActivity.
     */
    private boolean isFromAutoLink = false;

    //Auto link
    private String listIds;
    private String courseImageUrl;
    private String courseName;
    private int lessonIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        Timber.e("onCreate");
        apiService = ((App) getApplication()).getApiService();

        final Intent intent = getIntent();
        boolean isFromSplash = intent.getBooleanExtra("is_from_splash", false);

        isFromAutoLink = intent.getBooleanExtra("is_from_auto_link", false);

        // These values are passed unchanged to LessonActivity; the string extras stay null when
        // absent, and the lesson index defaults to 0.
        listIds = intent.getStringExtra("lesson_list_id");
        courseImageUrl = intent.getStringExtra("course_image_url");
        lessonIndex = intent.getIntExtra("lesson_index_in_list", 0);
        courseName = intent.getStringExtra("course_name");

        // Both views start hidden so they appear only through animateLogo and then
        // animateLoginContent.
        if (isFromSplash) {
            ivLogo.setVisibility(View.INVISIBLE);
            ctnLoginContent.setVisibility(View.INVISIBLE);

            animateLogo();
        }

        PermissionUtils.checkAndRequestPermissions(this);
    }

    private void animateLogo() {

        // Y position of the logo on the splash screen; 0 when the extra is missing.
        final float y = getIntent().getFloatExtra("original_y", 0);

        // Waits for layout so that getY returns the logo's position in this screen.
        ivLogo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float currentY = ivLogo.getY();
                // The animation starts at the gap between the splash and current positions and
                // ends at 0. For example, original_y 300 and currentY 500 give a start offset of
                // -200, so the logo appears to move 200 pixels down into place.
                TranslateAnimation animation = new TranslateAnimation(0, 0, y - currentY, 0);
                animation.setDuration(400);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivLogo.setVisibility(View.VISIBLE);

                        // Chains the fade so the form appears only after the logo has landed.
                        animateLoginContent();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // Removed on the first layout pass so the animation starts only once; the removal
                // method was renamed in API 16, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    ivLogo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    ivLogo.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ivLogo.startAnimation(animation);
            }
        });
    }

    private void animateLoginContent() {
        // Fades the form from fully transparent to opaque over 300 ms, keeping the final state.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setFillAfter(true);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ctnLoginContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ctnLoginContent.startAnimation(animation);
    }

    /**
     * Package-private so LoginActivity_ViewBinding can route clicks here; only the login button id
     * is handled.
     */
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void login() {
        if (!validate()) {
            return;
        }

        // Stays disabled until a callback of either request re-enables it, so a second attempt
        // cannot start meanwhile.
        btnLogin.setEnabled(false);

        showProgressDialog();

        getSaltInfo(edtUserName.getText().toString());
    }

    private void getSaltInfo(String username) {
        // Network work runs on the io scheduler and callbacks run on the main thread, which the
        // view and Toast calls inside them need.
        addSubscription(apiService.getSaltInfo(username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SaltResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        btnLogin.setEnabled(true);

                        Timber.e(e);
                        // Timeouts and unresolved hosts are reported as a missing connection; any
                        // other error is reported as a failed login.
                        if (e instanceof SocketTimeoutException ||
                                e instanceof UnknownHostException) {
                            Toast.makeText(LoginActivity.this, getString(R.string.string_no_internet_connection), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.string_login_failed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(SaltResponse response) {
                        handleSaltResponse(response);
                    }
                }));
    }

    private void handleSaltResponse(SaltResponse response) {
        Timber.e("salt status: " + response.isSuccess());
        if (response.isSuccess()) {
            // The password is trimmed before hashing, so " abc " and "abc" give the same hash; the
            // username is sent as typed.
            String password = edtPassword.getText().toString().trim();
            // Salt flag 1 appends the value of getUserId as text before hashing, so password abc
            // with user id 42 hashes the string abc42. Any other flag hashes the password alone.
            if (response.getSaltData().getSalt() == 1) {
                userPass = encrypt(password + response.getSaltData().getUserId());
            } else {
                userPass = encrypt(password);
            }
            performLogin(edtUserName.getText().toString(), userPass);
        } else {
            // An unsuccessful salt reply ends the chain here, so the button and dialog must be
            // reset in this branch.
            btnLogin.setEnabled(true);

            Toast.makeText(this, getString(R.string.string_login_failed), Toast.LENGTH_SHORT).show();

            hideProgressDialog();
        }
    }

    private void performLogin(String userName, String password) {
        // login sends the password unencoded, so it is form-encoded here (Base64 holds '+', '/', '=').
        addSubscription(apiService.login(userName, Uri.encode(password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        hideProgressDialog();
                        btnLogin.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        btnLogin.setEnabled(true);

                        Timber.e(e);
                        if (e instanceof SocketTimeoutException ||
                                e instanceof UnknownHostException) {
                            Toast.makeText(LoginActivity.this, getString(R.string.string_no_internet_connection), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.string_login_failed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        handleLoginResponse(userInfo);
                    }
                }));
    }

    private void handleLoginResponse(UserInfo userInfo) {
        if (userInfo.isSuccess()) {
            onLoginSuccess(userInfo);
        } else {
            onLoginFail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so after a login with the box ticked the form is skipped on
        // later launches. This path always opens MainActivity, even when the screen was launched
        // from an auto link.
        boolean isRememberPass = GlobalValue.preferences.getBooleanValue("is_remember_pass");
        Timber.e("isRememberPass = " + isRememberPass);
        if (isRememberPass) {
            openMainActivity();
        }
    }

    private void onLoginFail() {
        // No dialog call is needed here; the observer's onCompleted, which runs next, closes it.
        Toast.makeText(getBaseContext(), R.string.string_login_failed, Toast.LENGTH_LONG).show();

        btnLogin.setEnabled(true);
    }

    private void onLoginSuccess(UserInfo userInfo) {
        saveUserInfo(userInfo);

        if (isFromAutoLink) {
            openLessonActivity();
        } else {
            openMainActivity();
        }
    }

    private void openLessonActivity() {
        Timber.e("openLessonActivity");
        Intent intent = new Intent();
        intent.setClass(this, LessonActivity.class);
        // Uses the same extra keys as this activity's own launch intent, handing the auto-link
        // data straight on.
        intent.putExtra("is_from_auto_link", true);
        intent.putExtra("lesson_index_in_list", lessonIndex);
        intent.putExtra("lesson_list_id", listIds);
        intent.putExtra("course_image_url", courseImageUrl);
        intent.putExtra("course_name", courseName);

        startActivity(intent);
        finish();
    }

    private void openMainActivity() {
        Timber.e("openMainActivity");

        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task removes this activity and any earlier ones, so Back from MainActivity
        // does not return to the login form.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();
    }

    private void saveUserInfo(UserInfo data) {
        String fullName;
        String groupName;
        String avatar;
        String email;
        String userName = edtUserName.getText().toString();
        String userPassword = edtPassword.getText().toString();

        UserInfo.User user = data.getData();

        fullName = user.getFullName();
        List<String> groups = user.getGroups();
        // Groups are joined in order with ", ", so [A, B, C] gives "A, B, C"; a null or empty list
        // gives an empty string.
        if (groups != null && groups.size() > 0) {
            groupName = "" + groups.get(0);
            for (int i = 1; i < groups.size(); i++) {
                groupName += ", " + groups.get(i);
            }
        } else
            groupName = "";

        // No avatar is available from the login reply, so an empty value is stored.
        avatar = "";
        // A missing email is stored as an empty string.
        if ((email = user.getEmail()) == null
                || email.equalsIgnoreCase("")) {
            email = "";
        }

        Timber.e("cbRememberPassword.isChecked() = " + cbRememberPassword.isChecked());
        // onResume reads this flag to decide whether to skip the form next time.
        GlobalValue.preferences.putBooleanValue("is_remember_pass",
                cbRememberPassword.isChecked());

        GlobalValue.preferences.putStringValue("user_name", userName);
        GlobalValue.preferences.putStringValue("user_avatar", avatar);
        // Saves the hash from handleSaltResponse, not the password as typed.
        GlobalValue.preferences.putStringValue("user_pass", userPass);
        GlobalValue.preferences.putStringValue("user_token", user.getToken());
        GlobalValue.preferences.putStringValue("user_email", email);
        GlobalValue.preferences.putStringValue("user_full_name", fullName);
        GlobalValue.preferences.putStringValue("user_group", groupName);
    }

    private void showProgressDialog() {
        // The user cannot dismiss this dialog; progress(true, 0) makes it an indeterminate
        // spinner.
        mProgressDialog = new MaterialDialog.Builder(this)
                .content(R.string.string_authenticating)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .progress(true, 0)
                .backgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .contentColor(Color.WHITE)
                .show();
    }

    private void hideProgressDialog() {
        // Skips the dismiss when no dialog has been shown yet.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private boolean validate() {
        // The username is checked first; when it is empty, the password field is not checked and
        // keeps any earlier error.
        if (!validateField(edtUserName)) {
            return false;
        }

        if (!validateField(edtPassword)) {
            return false;
        }

        return true;
    }

    private boolean validateField(EditText editText) {
        boolean valid = true;

        // Whitespace-only input passes, because isEmpty tests only the length.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.requestFocus();
            editText.setError(getString(R.string.string_required_field));
            valid = false;
        } else {
            // Clears an error left by an earlier failed attempt.
            editText.setError(null);
        }

        return valid;
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour.
        super.onBackPressed();
    }

    /**
     * Returns the SHA-1 digest of the UTF-8 bytes as Base64: the 20 digest bytes become 28
     * characters, and Base64.DEFAULT adds a line break. Returns null if SHA-1 or UTF-8 is
     * unavailable.
     */
    public String encrypt(String info) {
        MessageDigest messageDigest;
        String ret = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(info.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            ret = Base64.encodeToString(digest, Base64.DEFAULT);

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
