package pe.com.seltevo.btrainingplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import pe.com.seltevo.btrainingplus.data.model.ProcessingExam;

/**
 * Progress of exams left half-way, one JSON entry per exam id, kept across screens and restarts.
 */
public class ProcessingExamManager {

    private static final String PREFERENCES_NAME = "processing_exams";
    private static final String KEY_PREFIX = "processing_exam_";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saving null clears the stored progress of that exam.
     */
    public static void saveProcessingExam(Context context, int examId, ProcessingExam processingExam) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (processingExam == null) {
            editor.remove(KEY_PREFIX + examId);
        } else {
            editor.putString(KEY_PREFIX + examId, new Gson().toJson(processingExam));
        }
        editor.apply();
    }

    /**
     * Null when nothing is stored for that exam.
     */
    public static ProcessingExam getProcessingExam(Context context, int examId) {
        String json = getPreferences(context).getString(KEY_PREFIX + examId, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, ProcessingExam.class);
    }
}
