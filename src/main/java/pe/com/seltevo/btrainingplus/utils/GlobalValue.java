package pe.com.seltevo.btrainingplus.utils;

/**
 * Set once by App.onCreate. Both paths end with a file separator.
 */
public class GlobalValue {

    public static MySharedPreferences preferences;

    /** Downloaded lesson files (PDF, image), named by FileUtil.getFileNameFromUrl. */
    public static String CACHE_PATH;

    /** Downloaded videos, named by FileUtil.getLocalVideoFileName. */
    public static String CACHE_PATH_VIDEO;
}
