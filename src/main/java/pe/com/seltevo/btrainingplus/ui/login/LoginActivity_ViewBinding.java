/*
 * Connects LoginActivity's view fields to the login layout by id and sends login-button clicks to
 * onViewClick through a debouncing listener; unbind undoes both. Each lookup throws if a required
 * view is missing or has the wrong type, so the layout must be set first.
 */
package pe.com.seltevo.btrainingplus.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener.
     */
    private View btnLoginView;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edt_user_name, "field 'edtUserName'", AppCompatEditText.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", AppCompatEditText.class);

        // Looked up once and reused for both the field cast and the listener.
        btnLoginView = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClick'");
        target.btnLogin = Utils.castView(btnLoginView, R.id.btn_login, "field 'btnLogin'", Button.class);
        // Debouncing ignores a second click that arrives before the first one is handled.
        btnLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        target.cbRememberPassword = Utils.findRequiredViewAsType(source, R.id.cb_remember_password, "field 'cbRememberPassword'", CheckBox.class);
        target.ctnLoginContent = Utils.findRequiredViewAsType(source, R.id.ctn_login_content, "field 'ctnLoginContent'", LinearLayout.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'ivLogo'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.edtUserName = null;
        target.edtPassword = null;
        target.btnLogin = null;
        target.cbRememberPassword = null;
        target.ctnLoginContent = null;
        target.ivLogo = null;

        btnLoginView.setOnClickListener(null);
        btnLoginView = null;

        this.target = null;
    }
}
