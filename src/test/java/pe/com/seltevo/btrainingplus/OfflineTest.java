/*
 * Robolectric tests of the offline tab, which lists the video files in
 * GlobalValue.CACHE_PATH_VIDEO. The tab splits each file name on "_a_" into course, lesson and
 * file name. The tests write small files there, then check the rows, the view intent, deletion
 * after a confirmation dialog, pull to refresh, and loading once storage permission is granted.
 */
package pe.com.seltevo.btrainingplus;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import pe.com.seltevo.btrainingplus.ui.login.LoginActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineTest extends AppTestBase {

    /**
     * Writes three known bytes, so the viewer check can compare what it reads back; an existing
     * file of the same name is overwritten.
     */
    private static File video(String name) throws IOException {
        File file = new File(GlobalValue.CACHE_PATH_VIDEO, name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOpensDeletesAndRefreshesDownloadedVideos() throws Exception {
        // Course "Safety basics", lesson "Welcome clip", file "welcome.mp4".
        File file = video("Safety basics_a_Welcome clip_a_welcome.mp4");
        MainActivity main = logIn();
        tap(main.findViewById(R.id.action_offline));
        RecyclerView list = main.findViewById(R.id.rv_offline);
        waitFor("one video", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Safety basics", text(row, R.id.tv_offline_course_name));
        assertEquals("Welcome clip", text(row, R.id.tv_offline_lesson_name));
        ImageView image = row.findViewById(R.id.iv_offline_item_image);
        // The row image arrives later than the row, so it is waited for.
        waitFor("the row image", () -> image.getDrawable() != null);

        tap(row);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("video/mp4", viewer.getType());
        // A URI that a player can read: the file's own bytes.
        try (InputStream in = main.getContentResolver().openInputStream(viewer.getData())) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }

        tap(row.findViewById(R.id.iv_offline_delete));
        MaterialDialog confirm = latestDialog(MaterialDialog.class);
        assertEquals(main.getString(R.string.string_confirmation), confirm.getTitleView().getText().toString());
        // The file is gone and the toast shown right after the positive tap; only the list update
        // is waited for.
        tap(confirm.getActionButton(DialogAction.POSITIVE));
        assertFalse(file.exists());
        assertEquals(main.getString(R.string.string_deleted), ShadowToast.getTextOfLatestToast());
        TextView message = main.findViewById(R.id.tv_offline_error);
        waitFor("empty message", () -> message.isShown() && list.getChildCount() == 0);
        assertEquals(main.getString(R.string.string_no_offline_video_yet), message.getText().toString());

        // Pull to refresh: the layout calls its refresh listener.
        File greeting = video("Customer care_a_Greeting_a_greeting.mp4");
        SwipeRefreshLayout swipe = main.findViewById(R.id.ctn_offline);
        pullToRefresh(swipe);
        waitFor("refreshed list", () -> list.getChildCount() == 1 && !message.isShown());
        assertEquals("Greeting", text(list.getChildAt(0), R.id.tv_offline_lesson_name));

        // The file is removed outside the app: a refresh leaves no row behind the empty message.
        assertTrue(greeting.delete());
        pullToRefresh(swipe);
        waitFor("no rows behind the empty message", () -> message.isShown() && list.getChildCount() == 0);
    }

    @Test
    public void splitsFileNamesAndLoadsOnceStorageIsAllowed() throws Exception {
        // Only the first file makes a row: course "Safety basics", lesson "Fire_a_drill", so only
        // the first and last separators split. The text file, a name with a single separator and a
        // folder with separators are not listed.
        video("Safety basics_a_Fire_a_drill_a_drill.mp4");
        video("notes.txt");
        video("Safety basics_a_Fire.mp4");
        new File(GlobalValue.CACHE_PATH_VIDEO, "Old_a_Folder_a_x").mkdirs();
        // Storage is denied before the launch, so the main screen starts without permission.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = launch();
        // The login asks for the app's permissions; the user leaves them unanswered.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(login).getNextStartedActivity().getAction());
        typeLogin(login, USER, PASSWORD);
        MainActivity main = next(login, MainActivity.class);
        TextView message = main.findViewById(R.id.tv_offline_error);
        assertEquals(main.getString(R.string.string_do_not_have_storage_permission), message.getText().toString());

        // The user allows storage when asked.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The main screen asks for write access first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The shadow grant alone does not reach the screen, so the callback is called by hand with
        // the request's own code and permissions.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        RecyclerView list = main.findViewById(R.id.rv_offline);
        waitFor("one video", () -> list.getChildCount() == 1 && !message.isShown());
        assertEquals("Safety basics", text(list.getChildAt(0), R.id.tv_offline_course_name));
        assertEquals("Fire_a_drill", text(list.getChildAt(0), R.id.tv_offline_lesson_name));
    }
}
