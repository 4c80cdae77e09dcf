/*
 * Collects a name, an email and a comment, checks them, and posts them as feedback to the server.
 * onCreate binds the views, sets up the toolbar, and reads the stored user token and the API
 * service. A click on send runs validate, disables the button and shows a progress dialog. It then
 * subscribes to postFeedback on an IO thread, with results delivered on the main thread, and hands
 * the subscription to addSubscription. Every outcome re-enables the button and hides the dialog,
 * and only a response that reports success empties the form.
 */
package pe.com.seltevo.btrainingplus.ui.feedback;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.application.App;
import pe.com.seltevo.btrainingplus.data.model.FeedbackResponse;
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.ui.base.BaseActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class FeedBackActivity extends BaseActivity {

  @BindView(R.id.toolbar_feedback_activity)
  Toolbar toolbar;
  @BindView(R.id.edt_full_name)
  TextInputEditText edtFullName;
  @BindView(R.id.edt_email)
  TextInputEditText edtEmail;
  @BindView(R.id.edt_comment)
  EditText edtComment;
  @BindView(R.id.btn_send_feedback)
  Button btnFeedback;

  private String token;

  private ApiService apiService;
  private MaterialDialog mProgressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.feedback_activity_layout);
    ButterKnife.bind(this);
    initActionBar();
    token = GlobalValue.preferences.getStringValue("user_token");
    apiService = App.get(this).getApiService();
  }

  private void initActionBar() {
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDefaultDisplayHomeAsUpEnabled(true);
    }
    getSupportActionBar().setTitle(getString(R.string.string_feedback));
    // The up arrow acts like the back key by calling onBackPressed.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  /**
   * Checks the fields in screen order and stops at the first bad one, so only that field gets
   * focus and an error message. Later fields keep whatever error they showed before.
   */
  private boolean validate() {
    if (!validateField(edtFullName)) {
      return false;
    }
    if (!validateField(edtEmail)) {
      return false;
    }
    if (!validateField(edtComment)) {
      return false;
    }
    return true;
  }

  /**
   * Empty text gets the required-field error. Otherwise, a field whose input type is exactly text
   * plus the email-address variation must match Patterns.EMAIL_ADDRESS. The comparison is exact,
   * so the email check applies only when the input type carries no further flags.
   */
  private boolean validateField(EditText field) {
    String content = field.getText().toString();
    boolean result = true;
    if (TextUtils.isEmpty(content)) {
      field.requestFocus();
      field.setError(getString(R.string.string_required_field));
      result = false;
    } else if ((field.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS))
        && !Patterns.EMAIL_ADDRESS.matcher(content).matches()) {
      field.requestFocus();
      field.setError(getString(R.string.string_invalid_email));
      result = false;
    } else {
      // A field that passes has any earlier error removed.
      field.setError(null);
    }
    return result;
  }

  @OnClick(R.id.btn_send_feedback)
  void onClick() {
    if (!validate()) {
      return;
    }
    // Disabling the button keeps a second tap from starting a second post while one is in flight.
    // onCompleted or onError turns it back on.
    btnFeedback.setEnabled(false);
    showProgressDialog();
    String token = GlobalValue.preferences.getStringValue("user_token");
    // The request runs on the IO scheduler and the callbacks run on the main thread, since they
    // touch views and show toasts.
    addSubscription(apiService.postFeedback(token, edtFullName.getText().toString(), edtEmail.getText().toString(), edtComment.getText().toString())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<FeedbackResponse>() {
          @Override
          public void onCompleted() {
            // The form is cleared in onNext, only for a response that reports success. On an
            // error or a refused feedback the typed text stays for a retry.
            btnFeedback.setEnabled(true);
            hideProgressDialog();
          }

          @Override
          public void onError(Throwable e) {
            btnFeedback.setEnabled(true);
            hideProgressDialog();
            Timber.e(e);
            // An unknown host or a socket timeout is reported as having no connection. Any other
            // error gets the generic failure message.
            if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
              Toast.makeText(FeedBackActivity.this, getString(R.string.string_no_internet_connection), Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(FeedBackActivity.this, getString(R.string.string_failed_to_send_feedback), Toast.LENGTH_SHORT).show();
            }
          }

          @Override
          public void onNext(FeedbackResponse feedbackResponse) {
            // A refused feedback gets the failure message and keeps the form.
            if (feedbackResponse.isSuccess()) {
              Toast.makeText(FeedBackActivity.this, getString(R.string.string_feedback_has_been_sent), Toast.LENGTH_SHORT).show();
              clearText();
            } else {
              Toast.makeText(FeedBackActivity.this, getString(R.string.string_failed_to_send_feedback), Toast.LENGTH_SHORT).show();
            }
          }
        }));
  }

  /**
   * Runs only after a successful response. Clearing focus after each setText leaves no field
   * focused.
   */
  private void clearText() {
    edtFullName.setText("");
    edtFullName.clearFocus();
    edtEmail.setText("");
    edtEmail.clearFocus();
    edtComment.setText("");
    edtComment.clearFocus();
  }

  /**
   * A new dialog is built on every send. The spinner cannot be dismissed by touching outside, but
   * the back key can cancel it. Cancelling leaves the request running and the button disabled
   * until the request ends.
   */
  private void showProgressDialog() {
    mProgressDialog = new MaterialDialog.Builder(this)
        .content(R.string.string_sending)
        .canceledOnTouchOutside(false)
        .cancelable(true)
        .progress(true, 0)
        .backgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
        .contentColor(Color.WHITE)
        .widgetColor(Color.WHITE)
        .show();
  }

  /**
   * mProgressDialog stays set after dismiss and is replaced by the next send.
   */
  private void hideProgressDialog() {
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
  }
}
