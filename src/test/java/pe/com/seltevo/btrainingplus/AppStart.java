/*
 * Boots the app once under Robolectric and saves a picture of its first screen. The base-URL
 * preference is pointed at a backend before any activity starts. The launcher activity is then
 * found through the package manager and driven to visible, queued main-thread work is run, and the
 * decor view is drawn into a bitmap written out as a PNG.
 */
package pe.com.seltevo.btrainingplus;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.StubServer;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app from its manifest's launcher activity against the stub backend, the way the phone would,
 * and saves the screen it shows to target/start.png. The backend is the one at -Dbackend.url, or one of its own.
 * mvn -B test -Dtest=AppStart -Dbackend.url=http://127.0.0.1:8080/
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        String url = System.getProperty("backend.url", "");
        // An empty property means no backend was given, so a stub is started on port 0, which
        // takes any free port.
        StubServer own = url.isEmpty() ? StubServer.start(0) : null;
        // This is written before the activity is built, so the app's first requests already go to
        // this address.
        GlobalValue.preferences.putStringValue("base_url", own != null ? own.baseUrl() : url);

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is read from the manifest rather than named here, so the test follows
        // whichever activity launches the app.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Runs the posted work so the screen is laid out, and has handled any answers already
        // delivered, before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // The size is the decor view's laid-out size; at 360dp by 640dp on xhdpi, which is twice
        // density, that is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + " against " + GlobalValue.preferences.getStringValue("base_url")
                + "; its screen is in target/start.png");
        // Only a stub this test started is stopped; a backend given by URL is left running.
        if (own != null) {
            own.stop();
        }
    }
}
