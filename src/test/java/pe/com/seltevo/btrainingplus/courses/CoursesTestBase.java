package pe.com.seltevo.btrainingplus.courses;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import pe.com.seltevo.btrainingplus.AppTestBase;
import pe.com.seltevo.btrainingplus.ui.login.LoginActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;

/** Course screens: reading list rows, and activities kept by controller where a test pauses and resumes them. */
abstract class CoursesTestBase extends AppTestBase {

    /** The texts that the rows of a list show in the view with the given id, each row bound as the list binds it. */
    static List<String> texts(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(textId);
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    /** The laid-out row of a list whose view with the given id shows the text. */
    static View row(View root, int listId, int textId, String text) {
        View[] found = new View[1];
        waitFor("a row \"" + text + "\"", () -> {
            RecyclerView list = root.findViewById(listId);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView label = list.getChildAt(i).findViewById(textId);
                if (label != null && label.isShown() && text.contentEquals(label.getText())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    ActivityController<MainActivity> logInKept() {
        LoginActivity login = launch();
        typeLogin(login, USER, PASSWORD);
        return open(login, MainActivity.class);
    }

    JsonObject student() {
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Adds a course of the given lessons to the backend and returns its id. */
    int addCourse(int id, String name, String category, int... lessons) {
        JsonObject course = new JsonObject();
        course.addProperty("id", id);
        course.addProperty("name", name);
        course.addProperty("category", category);
        course.addProperty("image", "");
        course.addProperty("description", "");
        JsonArray list = new JsonArray();
        for (int lesson : lessons) {
            list.add(lesson);
        }
        course.add("lessons", list);
        server.data().getAsJsonArray("courses").add(course);
        return id;
    }
}
