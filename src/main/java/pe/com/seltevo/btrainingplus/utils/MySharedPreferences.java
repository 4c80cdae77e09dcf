package pe.com.seltevo.btrainingplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and stored user data. Unset strings read as "" and unset flags as false.
 */
public class MySharedPreferences {

    private static final String PREFERENCES_NAME = "btrainingplus_preferences";
    private static final String KEY_QUESTION_DATE_PASSED = "question_date_passed";

    private final SharedPreferences preferences;

    public MySharedPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    public void putStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the day (dd/MM/yyyy) the question of the day was answered right.
     */
    public void putQuestionDatePassed(String day) {
        putStringValue(KEY_QUESTION_DATE_PASSED, day);
    }
}
