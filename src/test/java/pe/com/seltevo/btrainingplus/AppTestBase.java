package pe.com.seltevo.btrainingplus;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StubServer;
import pe.com.seltevo.btrainingplus.ui.login.LoginActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh stub backend on a free port, the app's base-URL setting pointed at it, and the
 * permissions a user grants at the first start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    /** The backend's salted sample user (see stubs/backend/data/data.json). */
    protected static final String USER = "student";
    protected static final String PASSWORD = "study123";

    protected StubServer server;
    protected Application app;

    @Before
    public void startBackend() throws IOException {
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        GlobalValue.preferences.putStringValue("base_url", server.baseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Glide keeps one instance for the whole JVM, built from the first test's application; a load still under way
     * when that test ended stays in its engine unfinished, and later loads of the same image wait on it. Each test
     * gets a Glide of its own application (Glide 3.7's tearDown is package-private).
     */
    @Before
    public void resetGlide() throws ReflectiveOperationException {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /**
     * FileProvider keeps the folders it serves for the whole JVM, and each test has folders of its own: the offline
     * list and the PDF lesson both hand out its URIs.
     */
    @Before
    public void forgetFileProviderFolders() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper, where the answers from the backend arrive, until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The manifest's launcher activity, started as the phone starts it. */
    protected LoginActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Types the user's name and password on the login screen and taps "Log in". */
    protected static void typeLogin(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in as the sample user from the launcher and opens the main screen the login leads to. */
    protected MainActivity logIn() {
        LoginActivity login = launch();
        typeLogin(login, USER, PASSWORD);
        return next(login, MainActivity.class);
    }

    /** Waits for the activity that the screen starts, checks its class and starts it with the intent it was given. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    /** Like next(), but keeps the controller, to pause and resume (or turn) the screen as the phone does. */
    protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " to be started", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Refreshes as a pull does: through the listener the screen set on its SwipeRefreshLayout. */
    protected static void pullToRefresh(View swipe) throws ReflectiveOperationException {
        assertTrue("refresh enabled", swipe.isEnabled());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * The latest dialog of that type shown. Not simply the latest dialog: the home tab's attached-file download shows
     * its progress dialog whenever the file arrives, which may be after the dialog a test looks for.
     */
    protected static <T extends Dialog> T latestDialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) {
                return type.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view as a user would. */
    protected static void tap(View view) {
        assertEquals("tapped view is shown", View.VISIBLE, view.getVisibility());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
