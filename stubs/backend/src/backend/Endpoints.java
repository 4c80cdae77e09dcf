// Stands in for the training server: the logic of every ApiService endpoint, over the data of data.json held in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers use the @SerializedName keys of the app's data.model classes. Urls in the data may hold "{base}", which
 * StubServer replaces by its own base URL when sending.
 */
class Endpoints {

    static final Map<String, String> METHODS = new HashMap<>();

    static {
        for (String path : new String[]{"check_salt", "login", "add_comment", "search_course", "feedback",
                "evaluation/search", "finish_exam"}) {
            METHODS.put(path, "POST");
        }
        for (String path : new String[]{"current_star", "my_recent", "my_total", "lesson_info", "lesson_of_course",
                "bookmarked_course", "bookmark_lesson", "un_bookmark_lesson", "list_evaluation_group",
                "list_pending_exam", "list_question", "check_update_apk", "new_lesson_notification"}) {
            METHODS.put(path, "GET");
        }
    }

    final JsonObject data;
    private final Map<String, JsonObject> tokens = new HashMap<>();

    Endpoints(JsonObject data) {
        this.data = data;
        for (JsonElement user : data.getAsJsonArray("users")) {
            user.getAsJsonObject().add("attempts", new JsonArray());
        }
    }

    /**
     * The answer to one call. token is the Authorization header as sent (the token alone); params holds the query and
     * form parameters.
     */
    JsonObject call(String path, String token, Map<String, String> params) throws NoSuchAlgorithmException {
        if (path.equals("check_salt")) {
            return checkSalt(params.get("username"));
        } else if (path.equals("login")) {
            return login(params.get("username"), params.get("password"));
        } else if (path.equals("check_update_apk")) {
            JsonObject version = new JsonObject();
            version.add("current_version", data.get("version"));
            return ok(version);
        }
        JsonObject user = token == null ? null : tokens.get(token);
        if (user == null) {
            return fail(401, "Invalid token");
        }
        switch (path) {
            case "current_star":
                JsonObject star = ok(null);
                star.add("current_star", user.get("stars"));
                return star;
            case "my_recent":
                return myRecent(user, params.containsKey("index") ? Integer.parseInt(params.get("index")) : 0);
            case "my_total":
                return myTotal(user);
            case "lesson_of_course":
                return lessonOfCourse(user, Integer.parseInt(params.get("course_id")));
            case "lesson_info":
                return lessonInfo(user, Integer.parseInt(params.get("lesson_id")));
            case "add_comment":
                return addComment(user, Integer.parseInt(params.get("lesson_id")), params.get("comment"));
            case "bookmark_lesson":
            case "un_bookmark_lesson":
                return bookmark(user, Integer.parseInt(params.get("lesson_id")), path.equals("bookmark_lesson"));
            case "bookmarked_course":
                return bookmarkedCourse(user);
            case "search_course":
                return searchCourse(user, params.get("key_search"));
            case "evaluation/search":
                return searchExam(user, params.get("key_search"));
            case "list_evaluation_group":
                return evaluationGroups(user);
            case "list_pending_exam":
                return pendingExamList(user, Integer.parseInt(params.get("course_id")));
            case "list_question":
                return listQuestion(user, Integer.parseInt(params.get("exam_id")));
            case "finish_exam":
                return finishExam(user, params);
            case "feedback":
                JsonObject feedback = new JsonObject();
                feedback.add("user_id", user.get("id"));
                feedback.addProperty("full_name", params.get("full_name"));
                feedback.addProperty("email", params.get("email"));
                feedback.addProperty("comment", params.get("comment"));
                data.getAsJsonArray("feedback").add(feedback);
                return ok(null);
            default: // new_lesson_notification
                int count = 0;
                for (JsonObject course : courses(user)) {
                    for (JsonElement lesson : course.getAsJsonArray("lessons")) {
                        if (!has(user, "finished", lesson.getAsInt())) {
                            count++;
                        }
                    }
                }
                JsonObject notif = new JsonObject();
                notif.addProperty("notif_count", count);
                return ok(notif);
        }
    }

    private JsonObject checkSalt(String username) {
        JsonObject user = userNamed(username);
        if (user == null) {
            return fail(404, "User not found");
        }
        JsonObject salt = new JsonObject();
        salt.add("salt", user.get("salt"));
        salt.add("user_id", user.get("id"));
        return ok(salt);
    }

    /**
     * The password arrives as LoginActivity makes it: Base64(SHA-1(password, plus the user id when salt is 1)),
     * ending in the newline of Base64.DEFAULT, which is trimmed before comparing.
     */
    private JsonObject login(String username, String password) throws NoSuchAlgorithmException {
        JsonObject user = userNamed(username);
        if (user == null || password == null) {
            return fail(401, "Wrong user name or password");
        }
        String plain = user.get("password").getAsString()
                + (user.get("salt").getAsInt() == 1 ? user.get("id").getAsString() : "");
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(plain.getBytes(StandardCharsets.UTF_8));
        if (!Base64.getEncoder().encodeToString(digest).equals(password.trim())) {
            return fail(401, "Wrong user name or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject info = new JsonObject();
        info.add("full_name", user.get("full_name"));
        info.add("groups", user.get("groups"));
        info.add("email", user.get("email"));
        info.addProperty("token", token);
        return ok(info);
    }

    private JsonObject myRecent(JsonObject user, int index) {
        JsonArray list = new JsonArray();
        List<JsonObject> courses = courses(user);
        for (int i = index; i < courses.size() && i < index + 20; i++) {
            list.add(course(user, courses.get(i)));
        }
        return ok(list);
    }

    private JsonObject myTotal(JsonObject user) {
        int courseCount = 0, coursesFinished = 0, lessonCount = 0, lessonsFinished = 0;
        for (JsonObject course : courses(user)) {
            JsonObject c = course(user, course);
            courseCount++;
            lessonCount += c.get("lesson_count").getAsInt();
            lessonsFinished += c.get("lesson_finished").getAsInt();
            if (c.get("lesson_finished").getAsInt() == c.get("lesson_count").getAsInt()) {
                coursesFinished++;
            }
        }
        JsonObject total = new JsonObject();
        total.addProperty("total_course", courseCount);
        total.addProperty("total_course_finished", coursesFinished);
        total.addProperty("total_lesson", lessonCount);
        total.addProperty("total_lesson_finished", lessonsFinished);
        total.add("coins", user.get("coins"));
        total.add("pdfLink", user.get("attached_file"));
        return ok(total);
    }

    /**
     * The course's lessons, then, when the course has pending exams, an entry with id 0 that the app opens as the
     * course's exam group.
     */
    private JsonObject lessonOfCourse(JsonObject user, int courseId) {
        JsonObject course = courseOf(user, courseId);
        if (course == null) {
            return fail(403, "Undefined");
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : course.getAsJsonArray("lessons")) {
            list.add(lesson(user, byId("lessons", "id", id.getAsInt())));
        }
        int pending = pendingExams(user, courseId).size();
        if (pending > 0) {
            JsonObject exams = new JsonObject();
            exams.addProperty("id", 0);
            exams.addProperty("name", "Exams (" + pending + " pending)");
            list.add(exams);
        }
        return ok(list);
    }

    /**
     * The lesson as it was before this call (is_finished false on the first visit), then marks it finished.
     */
    private JsonObject lessonInfo(JsonObject user, int lessonId) {
        if (courseOfLesson(user, lessonId) == null) {
            return fail(403, "Undefined");
        }
        JsonObject answer = ok(lesson(user, byId("lessons", "id", lessonId)));
        if (!has(user, "finished", lessonId)) {
            user.getAsJsonArray("finished").add(lessonId);
        }
        return answer;
    }

    private JsonObject addComment(JsonObject user, int lessonId, String text) {
        if (courseOfLesson(user, lessonId) == null) {
            return fail(403, "Undefined");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("lesson_id", lessonId);
        comment.add("author", user.get("full_name"));
        comment.addProperty("content", text);
        data.getAsJsonArray("comments").add(comment);
        return ok(null);
    }

    private JsonObject bookmark(JsonObject user, int lessonId, boolean on) {
        if (courseOfLesson(user, lessonId) == null) {
            return fail(403, "Undefined");
        }
        JsonArray bookmarks = user.getAsJsonArray("bookmarks");
        bookmarks.remove(new JsonPrimitive(lessonId));
        if (on) {
            bookmarks.add(lessonId);
        }
        return ok(null);
    }

    /**
     * Each course with a bookmarked lesson, with all its lessons in order.
     */
    private JsonObject bookmarkedCourse(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject course : courses(user)) {
            if (hasBookmark(user, course)) {
                JsonObject c = new JsonObject();
                c.add("id", course.get("id"));
                c.add("name", course.get("name"));
                c.add("image", course.get("image"));
                JsonArray lessons = new JsonArray();
                for (JsonElement id : course.getAsJsonArray("lessons")) {
                    lessons.add(lesson(user, byId("lessons", "id", id.getAsInt())));
                }
                c.add("lessons", lessons);
                list.add(c);
            }
        }
        return ok(list);
    }

    /**
     * The user's courses whose name or one of whose lesson names contains the text (any case), tagged "bookmark"
     * when the user bookmarked one of their lessons, else "recent".
     */
    private JsonObject searchCourse(JsonObject user, String key) {
        String text = key == null ? "" : key.toLowerCase();
        JsonArray list = new JsonArray();
        for (JsonObject course : courses(user)) {
            boolean match = course.get("name").getAsString().toLowerCase().contains(text);
            for (JsonElement id : course.getAsJsonArray("lessons")) {
                match |= byId("lessons", "id", id.getAsInt()).get("name").getAsString().toLowerCase().contains(text);
            }
            if (match) {
                JsonObject c = course(user, course);
                c.addProperty("search_in", hasBookmark(user, course) ? "bookmark" : "recent");
                list.add(c);
            }
        }
        return ok(list);
    }

    private JsonObject searchExam(JsonObject user, String key) {
        String text = key == null ? "" : key.toLowerCase();
        JsonArray list = new JsonArray();
        for (JsonObject course : courses(user)) {
            for (JsonObject exam : exams(course.get("id").getAsInt())) {
                if (exam.get("title").getAsString().toLowerCase().contains(text)) {
                    list.add(examItem(user, exam));
                }
            }
        }
        return ok(list);
    }

    /**
     * The groups are the user's courses that have exams.
     */
    private JsonObject evaluationGroups(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject course : courses(user)) {
            int id = course.get("id").getAsInt();
            if (!exams(id).isEmpty()) {
                JsonObject group = new JsonObject();
                group.addProperty("course_id", id);
                group.add("url_avatar_image", course.get("image"));
                group.add("name", course.get("name"));
                group.addProperty("number_pending_exam", String.valueOf(pendingExams(user, id).size()));
                list.add(group);
            }
        }
        return ok(list);
    }

    private JsonObject pendingExamList(JsonObject user, int courseId) {
        if (courseOf(user, courseId) == null) {
            return fail(403, "Undefined");
        }
        JsonArray list = new JsonArray();
        for (JsonObject exam : pendingExams(user, courseId)) {
            list.add(examItem(user, exam));
        }
        return ok(list);
    }

    private JsonObject listQuestion(JsonObject user, int examId) {
        JsonObject exam = byId("exams", "exam_id", examId);
        if (exam == null || courseOf(user, exam.get("course_id").getAsInt()) == null) {
            return fail(403, "Undefined");
        }
        String lastTime = "";
        for (JsonElement a : user.getAsJsonArray("attempts")) {
            if (a.getAsJsonObject().get("exam_id").getAsInt() == examId) {
                lastTime = a.getAsJsonObject().get("time").getAsString();
            }
        }
        JsonObject info = examItem(user, exam);
        info.addProperty("last_time", lastTime);
        JsonObject answer = new JsonObject();
        answer.add("exam_info", info);
        answer.add("questions", exam.get("questions").deepCopy());
        return ok(answer);
    }

    /**
     * Records the attempt; the coins and stars sent are added to the user's. The exam counts as passed (no longer
     * pending) when point reaches its min_score, as ReviewActivity decides.
     */
    private JsonObject finishExam(JsonObject user, Map<String, String> params) {
        int examId = Integer.parseInt(params.get("exam_id"));
        JsonObject exam = byId("exams", "exam_id", examId);
        if (exam == null || courseOf(user, exam.get("course_id").getAsInt()) == null) {
            return fail(403, "Undefined");
        }
        int point = Integer.parseInt(params.get("point"));
        JsonObject attempt = new JsonObject();
        attempt.addProperty("exam_id", examId);
        attempt.addProperty("point", point);
        attempt.addProperty("coins", Integer.parseInt(params.get("coins")));
        attempt.addProperty("star", Integer.parseInt(params.get("star")));
        attempt.addProperty("passed", point > 0 && point >= exam.get("min_score").getAsInt());
        attempt.addProperty("questionApro", params.get("questionApro"));
        attempt.addProperty("imei", params.get("imei"));
        attempt.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        user.getAsJsonArray("attempts").add(attempt);
        user.addProperty("coins", user.get("coins").getAsInt() + attempt.get("coins").getAsInt());
        user.addProperty("stars", user.get("stars").getAsInt() + attempt.get("star").getAsInt());
        return ok(null);
    }

    /**
     * A Course: its counts are the user's; view_count is the number of its lessons the user has viewed, as
     * CourseDetailActivity adds newly finished lessons to it.
     */
    private JsonObject course(JsonObject user, JsonObject course) {
        JsonObject c = course.deepCopy();
        JsonArray lessons = (JsonArray) c.remove("lessons");
        int finished = 0;
        for (JsonElement id : lessons) {
            if (has(user, "finished", id.getAsInt())) {
                finished++;
            }
        }
        c.addProperty("view_count", finished);
        c.addProperty("lesson_count", lessons.size());
        c.addProperty("lesson_finished", finished);
        List<JsonObject> pending = pendingExams(user, c.get("id").getAsInt());
        c.add("first_exam_pending", pending.isEmpty() ? new JsonPrimitive(0) : pending.get(0).get("exam_id"));
        return c;
    }

    private JsonObject lesson(JsonObject user, JsonObject lesson) {
        JsonObject l = lesson.deepCopy();
        int id = l.get("id").getAsInt();
        l.addProperty("is_bookmarked", has(user, "bookmarks", id));
        l.addProperty("is_finished", has(user, "finished", id));
        JsonArray comments = new JsonArray();
        for (JsonElement comment : data.getAsJsonArray("comments")) {
            if (comment.getAsJsonObject().get("lesson_id").getAsInt() == id) {
                comments.add(comment.deepCopy());
            }
        }
        l.addProperty("comment_count", comments.size());
        l.add("comments", comments);
        return l;
    }

    /**
     * An ExamItem: the user's highest score, and the exam's total points and coins.
     */
    private JsonObject examItem(JsonObject user, JsonObject exam) {
        JsonObject e = exam.deepCopy();
        JsonArray questions = (JsonArray) e.remove("questions");
        int points = 0, coins = 0, highest = 0;
        for (JsonElement q : questions) {
            points += q.getAsJsonObject().get("point").getAsInt();
            coins += q.getAsJsonObject().get("coins").getAsInt();
        }
        for (JsonElement a : user.getAsJsonArray("attempts")) {
            if (a.getAsJsonObject().get("exam_id").getAsInt() == exam.get("exam_id").getAsInt()) {
                highest = Math.max(highest, a.getAsJsonObject().get("point").getAsInt());
            }
        }
        e.addProperty("highest_score", highest);
        e.addProperty("total_points", String.valueOf(points));
        e.addProperty("total_coins", String.valueOf(coins));
        return e;
    }

    private List<JsonObject> pendingExams(JsonObject user, int courseId) {
        List<JsonObject> pending = new ArrayList<>();
        for (JsonObject exam : exams(courseId)) {
            boolean passed = false;
            for (JsonElement a : user.getAsJsonArray("attempts")) {
                JsonObject attempt = a.getAsJsonObject();
                passed |= attempt.get("exam_id").equals(exam.get("exam_id")) && attempt.get("passed").getAsBoolean();
            }
            if (!passed) {
                pending.add(exam);
            }
        }
        return pending;
    }

    private List<JsonObject> exams(int courseId) {
        List<JsonObject> exams = new ArrayList<>();
        for (JsonElement exam : data.getAsJsonArray("exams")) {
            if (exam.getAsJsonObject().get("course_id").getAsInt() == courseId) {
                exams.add(exam.getAsJsonObject());
            }
        }
        return exams;
    }

    private List<JsonObject> courses(JsonObject user) {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement id : user.getAsJsonArray("courses")) {
            courses.add(byId("courses", "id", id.getAsInt()));
        }
        return courses;
    }

    private JsonObject courseOf(JsonObject user, int courseId) {
        return user.getAsJsonArray("courses").contains(new JsonPrimitive(courseId)) ? byId("courses", "id", courseId) : null;
    }

    private JsonObject courseOfLesson(JsonObject user, int lessonId) {
        for (JsonObject course : courses(user)) {
            if (course.getAsJsonArray("lessons").contains(new JsonPrimitive(lessonId))) {
                return course;
            }
        }
        return null;
    }

    private boolean hasBookmark(JsonObject user, JsonObject course) {
        for (JsonElement id : course.getAsJsonArray("lessons")) {
            if (has(user, "bookmarks", id.getAsInt())) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(JsonObject user, String list, int id) {
        return user.getAsJsonArray(list).contains(new JsonPrimitive(id));
    }

    private JsonObject userNamed(String username) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject byId(String list, String key, int id) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get(key).getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("status", 200);
        answer.addProperty("message", "OK");
        if (payload != null) {
            answer.add("data", payload);
        }
        return answer;
    }

    private static JsonObject fail(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }
}
