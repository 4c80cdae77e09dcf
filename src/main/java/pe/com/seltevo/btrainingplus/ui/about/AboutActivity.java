package pe.com.seltevo.btrainingplus.ui.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.base.BaseActivity;

import timber.log.Timber;

/**
 * Shows the app's name and its installed version name.
 */
public class AboutActivity extends BaseActivity {

  @BindView(R.id.about_toolbar)
  Toolbar mToolbar;
  @BindView(R.id.tv_version_app)
  TextView tvAppVersion;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    // This must follow setContentView, because bind looks up the bound views in the layout just
    // set and throws if one is missing.
    ButterKnife.bind(this);

    setSupportActionBar(mToolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(getString(R.string.about_title));
    }
    // The up arrow acts like the back key rather than starting a parent screen.
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    // Flags 0 asks only for the basic package info, which includes versionName. If the lookup
    // throws, the error is logged and the version text keeps its layout value.
    try {
      String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      tvAppVersion.setText(getString(R.string.about_version, versionName));
    } catch (PackageManager.NameNotFoundException e) {
      Timber.e(e);
    }
  }
}
