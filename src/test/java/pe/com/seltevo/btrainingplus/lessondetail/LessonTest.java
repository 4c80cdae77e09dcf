/*
 * Exercises the lesson screen as a course's lesson list opens it and as a shared link opens it,
 * against the test server's data and, in some tests, a second local HTTP server, a held AsyncTask
 * executor or a test scheduler. row polls a recycler list for a child that shows a given text. The
 * open helpers go from Home's recent courses to the course screen and tap a lesson row. shows
 * waits until the toolbar title and the fragment in the content container both match a lesson. The
 * tests step through image, PDF, YouTube, video and HTML lessons, and cover the ends of the lesson
 * list, comments, bookmarks, sharing and links, permission denial, timeouts and failed loads, and
 * the offline video download. Several tests edit the server's lesson or user JSON before the
 * screen requests it.
 */
package pe.com.seltevo.btrainingplus.lessondetail;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import pe.com.seltevo.btrainingplus.AppTestBase;
import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.coursedetail.CourseDetailActivity;
import pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.GroupDetailActivity;
import pe.com.seltevo.btrainingplus.ui.lessondetail.LessonActivity;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.HtmlFragment;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.ImageFragment;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.PdfFragment;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.VideoFragmentJC;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.YoutubeFragment;
import pe.com.seltevo.btrainingplus.ui.login.LoginActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lesson screen as the course's lesson list opens it, and the shared lesson link.
 */
public class LessonTest extends AppTestBase {

    /** Waits for the row of a list whose view textId shows the text. */
    private static View row(View root, int listId, int textId, String text) {
        // A one-element array lets the lambda pass the found row out, since a lambda can only
        // capture effectively final locals. The assignment inside the condition keeps the row from
        // the poll that succeeds.
        View[] found = new View[1];
        waitFor("a row \"" + text + "\"", () -> (found[0] = findRow(root.findViewById(listId), textId, text)) != null);
        return found[0];
    }

    /**
     * Returns the first child whose textId view shows exactly the text, or null. A list not yet in
     * the layout, or a child without that view, is skipped rather than failing, so row can keep
     * polling until the list is bound.
     */
    private static View findRow(RecyclerView list, int textId, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            if (label != null && text.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the course from Home's recent courses, as Home does, and taps the lesson's row in the Lessons tab. */
    private static LessonActivity openLesson(MainActivity main, String course, String lesson) {
        return lessonScreen(main, course, lesson).get();
    }

    /** As openLesson, with the controller that moves the lesson screen through its lifecycle and turns. */
    private static ActivityController<LessonActivity> lessonScreen(MainActivity main, String course, String lesson) {
        // The course row is matched by its title in Home's recent list, then the lesson row by its
        // name in the course's lesson list; each tap starts the next screen.
        tap(row(main.getWindow().getDecorView(), R.id.rv_main_recent, R.id.tv_course_title, course));
        CourseDetailActivity detail = next(main, CourseDetailActivity.class);
        tap(row(detail.getWindow().getDecorView(), R.id.rv_lesson_list, R.id.tv_lesson_name, lesson));
        // open is used rather than next, so callers get the controller for lifecycle steps and
        // configuration changes.
        return open(detail, LessonActivity.class);
    }

    /** Waits until the lesson's name is the toolbar title and its content shows. */
    private static <F extends Fragment> F shows(LessonActivity activity, String name, Class<F> content) {
        Toolbar toolbar = activity.findViewById(R.id.tb_lesson_detail);
        // The wait passes only when the title and the fragment type match in the same poll, so the
        // fragment returned is the one for the named lesson and not the previous lesson's.
        waitFor(name + " in a " + content.getSimpleName(), () -> name.contentEquals(toolbar.getTitle())
                && content.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        // The container is looked up again after the wait and cast through the Class object, which
        // gives the caller the fragment's own type.
        return content.cast(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    private static String text(View root, int id) {
        // The text is trimmed, so surrounding whitespace in the bound text does not break the
        // equality checks.
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    /**
     * Depth-first search of a view tree for any TextView whose text equals the given text exactly.
     * It is used where the text sits at an unknown depth, as in the PDF layout and the YouTube
     * view.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The page a WebView shows, given as it is with a base URL (not as a data: URL, cut at '#' and percent-decoded). */
    private static String page(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Index into the server's lessons array. Going by the lessons the tests open after editing
     * them, 1 is Safety rules (PDF), 3 is Welcome clip (video) and 4 is Emergency exits (HTML).
     */
    private JsonObject lesson(int index) {
        return server.data().getAsJsonArray("lessons").get(index).getAsJsonObject();
    }

    private static void tapNext(LessonActivity activity) {
        tap(activity.findViewById(R.id.ll_next_lesson));
    }

    /**
     * JsonArray.contains takes a JsonElement, so the id is wrapped in a JsonPrimitive to compare
     * equal with the number stored in the list.
     */
    private static boolean has(JsonObject user, String list, int id) {
        return user.getAsJsonArray(list).contains(new JsonPrimitive(id));
    }

    /**
     * The first entry of the server's users; the bookmark test reads its list on each poll.
     */
    private JsonObject student() {
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void showsEachLessonTypeInTurn() {
        // The controller is kept so that a configuration change can later be delivered to this
        // same activity.
        ActivityController<LessonActivity> screen = lessonScreen(logIn(), "Safety basics", "Warning signs");
        LessonActivity activity = screen.get();
        shows(activity, "Warning signs", ImageFragment.class);

        // full screen hides the controls and the tabs and turns the image sideways, the same screen staying through the
        // turn; back undoes it
        tap(activity.findViewById(R.id.fab_full_pdf));
        // Full screen only requests landscape. Robolectric does not turn the screen by itself, so
        // the test builds a landscape configuration of 640 by 360 dp and delivers it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = 640;
        landscape.screenHeightDp = 360;
        screen.configurationChange(landscape);
        // assertSame shows that the turn did not recreate the activity: the screen handles the
        // change itself.
        assertSame(activity, screen.get());
        assertEquals(View.GONE, activity.findViewById(R.id.lesson_control_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lesson_description_comment_layout).getVisibility());
        // Back first leaves full screen instead of closing the lesson, which is why portrait
        // returns and the activity is not finishing.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lesson_control_layout).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());

        // Next stays in the same activity and swaps the content fragment, as the title and
        // fragment checks that follow show.
        tapNext(activity);
        PdfFragment pdf = shows(activity, "Safety rules", PdfFragment.class);
        assertEquals("Safety rules", text(activity.getWindow().getDecorView(), R.id.lesson_name));
        assertEquals("Read both pages.", text(activity.getWindow().getDecorView(), R.id.html_text));
        // "Page 2" appearing anywhere in the PDF layout shows that both pages were rendered from
        // the downloaded file.
        waitFor("the downloaded PDF's two pages", () -> showsText(pdf.getView().findViewById(R.id.pdflayout), "Page 2"));
        // The download button opens the saved copy with a VIEW intent for application/pdf, through
        // a content URI of the app's provider. The assertion message is the path itself, so a
        // failure shows where the file went.
        tap(pdf.getView().findViewById(R.id.btn_download_pdf));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("pe.com.seltevo.btrainingplus.provider", viewer.getData().getAuthority());
        assertTrue(viewer.getData().getPath(), viewer.getData().getPath().endsWith("/cache/safety-rules.pdf"));

        tapNext(activity);
        YoutubeFragment youtube = shows(activity, "Safety video", YoutubeFragment.class);
        waitFor("the YouTube video", () -> showsText(youtube.getView(), "YouTube: abc123XYZ_0"));
        // The YouTube lesson hides the download container; the video lesson that follows shows it
        // again.
        assertEquals(View.GONE, activity.findViewById(R.id.ctn_download_btn).getVisibility());

        tapNext(activity);
        shows(activity, "Welcome clip", VideoFragmentJC.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ctn_download_btn).getVisibility());

        tapNext(activity);
        HtmlFragment html = shows(activity, "Emergency exits", HtmlFragment.class);
        waitFor("the HTML", () -> html.getView() != null);
        // page reads the data that was passed to loadDataWithBaseURL, so the check sees the HTML
        // exactly as it was sent.
        String loaded = page(html.getView().findViewById(R.id.web_view));
        assertTrue(loaded, loaded.contains("Keep every exit <b>free</b>."));
    }

    @Test
    public void htmlWithPercentAndHashShowsWhole() {
        // The lesson is edited before it is opened, so the screen's request fetches this HTML with
        // its % and #.
        lesson(4).addProperty("text_html", "<p>100% of exits, see #3.</p>");
        HtmlFragment html = shows(openLesson(logIn(), "Safety basics", "Emergency exits"), "Emergency exits",
                HtmlFragment.class);
        waitFor("the HTML", () -> html.getView() != null);
        // Exact equality: nothing is cut at the # and the % is not decoded.
        assertEquals("<p>100% of exits, see #3.</p>", page(html.getView().findViewById(R.id.web_view)));
    }

    @Test
    public void thePdfIsFetchedOnce() throws Exception {
        byte[] pdf = getClass().getResourceAsStream("/backend/media/safety-rules.pdf").readAllBytes();
        List<String> requests = new ArrayList<>();
        // Port 0 lets the system pick a free port, which getAddress reads back to build the
        // lesson's URL.
        HttpServer media = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        media.createContext("/", exchange -> {
            // Each request's method is recorded, so the list shows how many fetches were made and
            // of what kind.
            requests.add(exchange.getRequestMethod());
            // The length is declared up front, so the response is sent with a fixed Content-Length
            // before the bytes are written.
            exchange.sendResponseHeaders(200, pdf.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(pdf);
            }
        });
        media.start();
        try {
            // The PDF lesson now points at this server, so every fetch of its file is counted
            // here.
            lesson(1).addProperty("pdf_url", "http://127.0.0.1:" + media.getAddress().getPort() + "/once.pdf");
            PdfFragment shown = shows(openLesson(logIn(), "Safety basics", "Safety rules"), "Safety rules",
                    PdfFragment.class);
            waitFor("the PDF's pages", () -> showsText(shown.getView().findViewById(R.id.pdflayout), "Page 2"));
            // Exactly one GET: showing both pages must not fetch the file a second time.
            assertEquals("[GET]", requests.toString());
        } finally {
            // stop(0) shuts the server at once, including when an assertion above fails.
            media.stop(0);
        }
    }

    @Test
    public void aPdfDownloadFailingAfterTheLessonClosedIsHarmless() {
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is added to held instead of being run, so the PDF download waits until
        // the test chooses to run it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<LessonActivity> screen = lessonScreen(logIn(), "Safety basics", "Safety rules");
        shows(screen.get(), "Safety rules", PdfFragment.class);
        // The screen goes through pause, stop and destroy while its download is still held.
        screen.pause().stop().destroy();
        server.stop();
        // With the server stopped, the held tasks fail only now, after the screen is gone. Idling
        // the main looper delivers their results, and the test passes as long as nothing throws.
        held.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aVideoLessonWithoutUrlLoads() {
        // The video lesson loses its video_url field entirely, not just its value.
        lesson(3).remove("video_url");
        LessonActivity activity = openLesson(logIn(), "Safety basics", "Welcome clip");
        Toolbar toolbar = activity.findViewById(R.id.tb_lesson_detail);
        waitFor("the lesson", () -> "Welcome clip".contentEquals(toolbar.getTitle()));
        // The lesson still loads: no reload button is offered, and with no URL nothing can be
        // downloaded.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_reload_lesson_activity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ctn_download_btn).getVisibility());
    }

    @Test
    public void previousAndNextStopAtTheEndsOfTheList() {
        MainActivity main = logIn();
        // Grey marks a direction that has no lesson; black marks one that leads on.
        int grey = ContextCompat.getColor(app, R.color.color_grey);
        int black = ContextCompat.getColor(app, R.color.color_black);
        String noMore = app.getString(R.string.string_dont_have_lesson_any_more);

        // first of several: no previous lesson
        LessonActivity first = openLesson(main, "Safety basics", "Warning signs");
        shows(first, "Warning signs", ImageFragment.class);
        assertEquals(grey, ((TextView) first.findViewById(R.id.tv_prev_lesson)).getCurrentTextColor());
        assertEquals(black, ((TextView) first.findViewById(R.id.tv_next_lesson)).getCurrentTextColor());
        // Previous on the first lesson only shows the toast; the screen stays with the same
        // lesson.
        tap(first.findViewById(R.id.ll_prev_lesson));
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        shows(first, "Warning signs", ImageFragment.class);

        // the last lesson of a course with pending exams: next leads to the exams
        LessonActivity last = openLesson(main, "Safety basics", "Emergency exits");
        shows(last, "Emergency exits", HtmlFragment.class);
        assertEquals(black, ((TextView) last.findViewById(R.id.tv_next_lesson)).getCurrentTextColor());
        // Next on the last lesson starts the group screen with the course's id 1 and name, passed
        // as group extras, and the lesson screen stays open.
        tapNext(last);
        Intent[] started = new Intent[1];
        // The started intent is polled and kept through the array, like the row found in the row
        // helper.
        waitFor("the exams to open", () -> (started[0] = shadowOf(last).getNextStartedActivity()) != null);
        assertEquals(GroupDetailActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(1, started[0].getIntExtra("group_id", 0));
        assertEquals("Safety basics", started[0].getStringExtra("group_name"));
        assertFalse(last.isFinishing());

        // a single lesson and no exam: neither way leads on, and next closes the lesson
        LessonActivity only = openLesson(main, "Product tour", "Range overview");
        // Product tour has one lesson and no exam, so both direction labels are grey.
        shows(only, "Range overview", ImageFragment.class);
        assertEquals(grey, ((TextView) only.findViewById(R.id.tv_prev_lesson)).getCurrentTextColor());
        assertEquals(grey, ((TextView) only.findViewById(R.id.tv_next_lesson)).getCurrentTextColor());
        // Toasts are reset so each check reads the toast from its own tap.
        ShadowToast.reset();
        tap(only.findViewById(R.id.ll_prev_lesson));
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
        assertFalse(only.isFinishing());
        ShadowToast.reset();
        tapNext(only);
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
        // With nowhere to go, next shows the same toast as previous but, unlike previous, closes
        // the screen.
        assertTrue(only.isFinishing());
    }

    @Test
    public void anAddedCommentShowsInTheListAndReachesTheServer() {
        LessonActivity activity = openLesson(logIn(), "Safety basics", "Safety rules");
        shows(activity, "Safety rules", PdfFragment.class);
        // Previous from Safety rules leads to Warning signs, whose comments are checked.
        tap(activity.findViewById(R.id.ll_prev_lesson));
        shows(activity, "Warning signs", ImageFragment.class);
        TabLayout tabs = activity.findViewById(R.id.lesson_tab_layout);
        // Tab 1 holds the comment list used below.
        tabs.getTabAt(1).select();
        View root = activity.getWindow().getDecorView();
        row(root, R.id.recycler_comment, R.id.comment_content, "Remember this sign.");
        assertEquals("Tom Tutor", text(row(root, R.id.recycler_comment, R.id.comment_content, "Remember this sign."),
                R.id.commnet_name_author));

        EditText field = activity.findViewById(R.id.et_content_cmt);
        field.setText("Where is it posted?");
        tap(activity.findViewById(R.id.imv_send_comment));
        row(root, R.id.recycler_comment, R.id.comment_content, "Where is it posted?");
        // The field is emptied once the comment has been sent.
        assertEquals("", field.getText().toString());
        // The loop stops at the first comment with that content and checks it belongs to lesson
        // 101: in the 101 to 105 list used elsewhere, index 0 is Warning signs.
        waitFor("the comment on the server", () -> {
            for (JsonElement c : server.data().getAsJsonArray("comments")) {
                JsonObject comment = c.getAsJsonObject();
                if (comment.get("content").getAsString().equals("Where is it posted?")) {
                    return comment.get("lesson_id").getAsInt() == 101;
                }
            }
            return false;
        });
    }

    @Test
    public void theBookmarkToggleFollowsTheLessonAndTheServer() {
        LessonActivity activity = openLesson(logIn(), "Safety basics", "Warning signs");
        shows(activity, "Warning signs", ImageFragment.class);
        Toolbar toolbar = activity.findViewById(R.id.tb_lesson_detail);
        // The bookmark item may not exist yet, so the wait checks for it before the icon is read.
        waitFor("the menu", () -> toolbar.getMenu().findItem(R.id.menu_item_lesson_bookmark) != null);
        assertEquals(R.drawable.un_bookmark, bookmarkIcon(toolbar));
        // the next lesson is bookmarked
        tapNext(activity);
        shows(activity, "Safety rules", PdfFragment.class);
        assertEquals(R.drawable.bookmark, bookmarkIcon(toolbar));

        // performIdentifierAction runs the item as if tapped. The icon flips at once, and the
        // server's change is awaited separately.
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_lesson_bookmark, 0);
        assertEquals(R.drawable.un_bookmark, bookmarkIcon(toolbar));
        // student() is read again on each poll, so the wait sees the server's current bookmark
        // list.
        waitFor("the bookmark removed on the server", () -> !has(student(), "bookmarks", 102));

        toolbar.getMenu().performIdentifierAction(R.id.menu_item_lesson_bookmark, 0);
        assertEquals(R.drawable.bookmark, bookmarkIcon(toolbar));
        waitFor("the bookmark back on the server", () -> has(student(), "bookmarks", 102));
        // After the two toggles, the changed flag is set in preferences.
        assertTrue(GlobalValue.preferences.getBooleanValue("is_bookmark_changed"));
    }

    /**
     * The shadow of the icon drawable gives the resource it was created from, so icons are
     * compared as drawable ids.
     */
    private static int bookmarkIcon(Toolbar toolbar) {
        return shadowOf(toolbar.getMenu().findItem(R.id.menu_item_lesson_bookmark).getIcon()).getCreatedFromResId();
    }

    @Test
    public void theSharedLinkOpensTheSameLessonThroughLogin() {
        LessonActivity activity = openLesson(logIn(), "Safety basics", "Safety rules");
        shows(activity, "Safety rules", PdfFragment.class);
        Toolbar toolbar = activity.findViewById(R.id.tb_lesson_detail);
        waitFor("the menu", () -> toolbar.getMenu().findItem(R.id.menu_item_lesson_share) != null);
        // Share starts a chooser; the intent it wraps carries the text that contains the
        // custom-scheme link.
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_lesson_share, 0);
        Intent[] started = new Intent[1];
        waitFor("the share chooser", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        String text = ((Intent) started[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("btrainingplus://lesson/view/?"));

        // the link as a phone opens it: the manifest routes it to the lesson screen
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(text.substring(text.indexOf("btrainingplus://"))));
        // The package manager resolves the intent from the app's manifest, so a match here shows
        // that an intent filter accepts the link.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertNotNull("nothing opens " + link.getData(), target);
        assertEquals(LessonActivity.class.getName(), target.activityInfo.name);

        // not remembered: log in first, then the lesson
        LessonActivity linked = Robolectric.buildActivity(LessonActivity.class, link).setup().get();
        LoginActivity login = next(linked, LoginActivity.class);
        // Without a remembered login, the lesson screen sends the user to login and finishes
        // itself.
        assertTrue(linked.isFinishing());
        ((CheckBox) login.findViewById(R.id.cb_remember_password)).setChecked(true);
        typeLogin(login, USER, PASSWORD);
        // With remember checked, logging in passes the linked lesson on and opens it.
        shows(next(login, LessonActivity.class), "Safety rules", PdfFragment.class);

        // remembered: the link opens the lesson at once, with its neighbours
        LessonActivity again = Robolectric.buildActivity(LessonActivity.class, link).setup().get();
        shows(again, "Safety rules", PdfFragment.class);
        // Next works from the linked lesson, so the neighbouring lessons came with the link.
        tapNext(again);
        shows(again, "Safety video", YoutubeFragment.class);
    }

    @Test
    public void aLessonOutsideTheUsersCoursesShowsTheNoPermissionDialog() {
        LoginActivity login = launch();
        // The tutor account is used because it does not follow course 2.
        typeLogin(login, "tutor", "tutor456");
        next(login, MainActivity.class);
        // lesson 106 of course 2, which the tutor does not follow
        LessonActivity activity = Robolectric.buildActivity(LessonActivity.class, new Intent(app, LessonActivity.class)
                .putExtra("lesson_list_id", "106;107").putExtra("lesson_index_in_list", 0)
                .putExtra("key_course_id", 2).putExtra("course_name", "Customer care")).setup().get();
        waitFor("the no-permission dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.string_permission_required), dialog.getTitleView().getText().toString());
        assertEquals(app.getString(R.string.string_do_not_have_permission_to_view_lesson),
                dialog.getContentView().getText().toString());
        // The dialog alone leaves the screen open; only its positive button closes it.
        assertFalse(activity.isFinishing());
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLessonThatDoesNotArriveIn8SecondsCanBeReloaded() {
        logIn();
        TestScheduler network = new TestScheduler();
        LessonActivity activity;
        // The IO scheduler is replaced by a TestScheduler that is never advanced, so the lesson
        // request never runs and only the timeout can end the wait.
        RxJavaHooks.setOnIOScheduler(scheduler -> network);
        try {
            // the request waits on a network that does not answer
            activity = Robolectric.buildActivity(LessonActivity.class, new Intent(app, LessonActivity.class)
                    .putExtra("lesson_list_id", "101;102;103;104;105").putExtra("lesson_index_in_list", 0)
                    .putExtra("key_course_id", 1).putExtra("course_name", "Safety basics")).setup().get();
            View reload = activity.findViewById(R.id.btn_reload_lesson_activity);
            // Main looper time moves 7900 ms with no reload yet; 200 ms more reaches 8100 ms, past
            // the 8 s limit, and the reload button shows.
            ShadowLooper.idleMainLooper(7900, TimeUnit.MILLISECONDS);
            assertEquals(View.GONE, reload.getVisibility());
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(View.VISIBLE, reload.getVisibility());
            // The lesson's spinner is gone; the main screen behind may be showing its attached file's download meanwhile.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                // No dialog whose base context is this activity may still be showing; the main
                // screen's dialogs are allowed.
                assertFalse(shown.isShowing() && ((ContextWrapper) shown.getContext()).getBaseContext() == activity);
            }
        } finally {
            // The hooks are reset before the reload tap, so the retry runs on the real IO
            // scheduler; finally also resets them if an assertion fails.
            RxJavaHooks.reset();
        }
        tap(activity.findViewById(R.id.btn_reload_lesson_activity));
        shows(activity, "Warning signs", ImageFragment.class);
        // A reload that succeeds hides the button again.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_reload_lesson_activity).getVisibility());
    }

    @Test
    public void aFailedLessonRequestOffersTheReloadAndNoShare() {
        logIn();
        // The server is stopped before the screen opens, so the lesson request fails.
        server.stop();
        LessonActivity activity = Robolectric.buildActivity(LessonActivity.class, new Intent(app, LessonActivity.class)
                .putExtra("lesson_list_id", "101;102").putExtra("lesson_index_in_list", 0)
                .putExtra("key_course_id", 1).putExtra("course_name", "Safety basics")).setup().get();
        View reload = activity.findViewById(R.id.btn_reload_lesson_activity);
        waitFor("the reload", () -> reload.getVisibility() == View.VISIBLE);
        Toolbar toolbar = activity.findViewById(R.id.tb_lesson_detail);
        waitFor("the menu", () -> toolbar.getMenu().findItem(R.id.menu_item_lesson_share) != null);
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_lesson_share, 0);
        // With no lesson loaded, share starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSharedLinkWithoutLessonIdsDoesNotCrash() {
        // the tutor, who has no attached file: no download dialog of the home tab comes after the one looked for
        LoginActivity login = launch();
        typeLogin(login, "tutor", "tutor456");
        next(login, MainActivity.class);
        // Remember is set so the link skips login and reaches the lesson's own permission check.
        GlobalValue.preferences.putBooleanValue("is_remember_pass", true);
        // The link's lesson_list_id is present but empty.
        LessonActivity linked = Robolectric.buildActivity(LessonActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("btrainingplus://lesson/view/?lesson_list_id=&course_name=Safety"))).setup().get();
        waitFor("the no-permission dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The screen shows the no-permission dialog and stays open rather than crashing.
        assertFalse(linked.isFinishing());
    }

    @Test
    public void theVideoDownloadsForOfflineUnderCourseAndLessonName() throws Exception {
        LessonActivity activity = openLesson(logIn(), "Safety basics", "Welcome clip");
        VideoFragmentJC video = shows(activity, "Welcome clip", VideoFragmentJC.class);
        View download = activity.findViewById(R.id.ctn_download_btn);
        assertTrue(download.isEnabled());
        tap(download);
        waitFor("the download", () -> !download.isEnabled());

        // The saved name joins the course name, "_a_", the lesson name, "_a_" and the video's file
        // name.
        File file = new File(GlobalValue.CACHE_PATH_VIDEO, "Safety basics_a_Welcome clip_a_welcome.mp4");
        assertTrue(file + " saved", file.isFile());
        // The saved file must have the same size as the bundled video the server serves.
        assertEquals(getClass().getResourceAsStream("/backend/media/welcome.mp4").readAllBytes().length, file.length());
        JCVideoPlayerStandard player = video.getView().findViewById(R.id.player);
        // The player's url is the saved file's path, so playback uses the offline copy.
        assertEquals("the player plays the saved file", file.getPath(), player.url);

        // back to the clip later: it is already saved
        tap(activity.findViewById(R.id.ll_prev_lesson));
        shows(activity, "Safety video", YoutubeFragment.class);
        tapNext(activity);
        shows(activity, "Welcome clip", VideoFragmentJC.class);
        // The clip is rebuilt, yet the download stays disabled because the file is already saved.
        assertFalse(download.isEnabled());
    }
}
