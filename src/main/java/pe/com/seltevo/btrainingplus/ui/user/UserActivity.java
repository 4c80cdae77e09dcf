/*
 * Shows a profile screen. After the layout is inflated and bound, the toolbar becomes the action
 * bar with an up arrow and a title, and four text fields are filled from stored preference
 * strings.
 */
package pe.com.seltevo.btrainingplus.ui.user;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.base.BaseActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

/**
 * Shows the profile LoginActivity stored in the preferences at the last login.
 */
public class UserActivity extends BaseActivity {

  @BindView(R.id.user_toolbar)
  Toolbar mToolbar;
  @BindView(R.id.tv_user_full_name)
  TextView tvFullName;
  @BindView(R.id.tv_user_name)
  TextView tvUserName;
  @BindView(R.id.tv_user_email)
  TextView tvEmail;
  @BindView(R.id.tv_user_group)
  TextView tvGroup;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user);
    // Binding has to follow setContentView, since it looks up views in the inflated layout; until
    // then the fields are null.
    ButterKnife.bind(this);

    setSupportActionBar(mToolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(getString(R.string.user_title));
    }
    // The up arrow acts as Back, so leaving returns to whichever screen opened this one.
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    // Keys that were never stored read as an empty string, so their fields show blank.
    tvFullName.setText(GlobalValue.preferences.getStringValue("user_full_name"));
    tvUserName.setText(GlobalValue.preferences.getStringValue("user_name"));
    tvEmail.setText(GlobalValue.preferences.getStringValue("user_email"));
    tvGroup.setText(GlobalValue.preferences.getStringValue("user_group"));
  }
}
