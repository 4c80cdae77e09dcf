package pe.com.seltevo.btrainingplus.utils;

import java.io.File;

/**
 * Local names of downloaded lesson files. Lesson files (PDF, image) live in
 * GlobalValue.CACHE_PATH, videos in GlobalValue.CACHE_PATH_VIDEO.
 */
public class FileUtil {

    private static final String VIDEO_NAME_SEPARATOR = "_a_";

    /**
     * The last URL segment with every '%' replaced by 'a': ".../a%20b.pdf" gives "aa20b.pdf".
     */
    public static String getFileNameFromUrl(String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        return fileName.replace('%', 'a');
    }

    /**
     * True when a file of that name is in GlobalValue.CACHE_PATH.
     */
    public static boolean checkExistPdf(String fileName) {
        return new File(GlobalValue.CACHE_PATH, fileName).exists();
    }

    public static boolean checkVideoExist(String path) {
        return new File(path).exists();
    }

    /**
     * "course_a_lesson_a_file", which OfflineFragment.getFilesFromLocalFolder splits back into
     * course and lesson.
     */
    public static String getLocalVideoFileName(String courseName, String lessonName, String url) {
        return courseName + VIDEO_NAME_SEPARATOR + lessonName + VIDEO_NAME_SEPARATOR + getFileNameFromUrl(url);
    }

    public static String getLocalVideoPath(String courseName, String lessonName, String url) {
        return GlobalValue.CACHE_PATH_VIDEO + getLocalVideoFileName(courseName, lessonName, url);
    }

    /**
     * Deletes the videos downloaded from this url, whatever course and lesson they were saved
     * under. Returns false when none was deleted.
     */
    public static boolean deleteVideo(String url) {
        String suffix = VIDEO_NAME_SEPARATOR + getFileNameFromUrl(url);
        File[] files = new File(GlobalValue.CACHE_PATH_VIDEO).listFiles();
        boolean deleted = false;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(suffix)) {
                    deleted |= file.delete();
                }
            }
        }
        return deleted;
    }
}
