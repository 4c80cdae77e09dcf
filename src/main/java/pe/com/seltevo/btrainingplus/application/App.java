package pe.com.seltevo.btrainingplus.application;

import android.app.Application;
import android.content.Context;

import java.io.File;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;
import pe.com.seltevo.btrainingplus.utils.MySharedPreferences;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Sets up GlobalValue (preferences and cache folders) and logging on start, and holds the one
 * ApiService of the process.
 */
public class App extends Application {

    private ApiService apiService;

    public static App get(Context context) {
        return (App) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Robolectric builds a new App per test in the same process; one tree is enough.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        GlobalValue.preferences = new MySharedPreferences(this);

        // The app's own folders need no storage permission. Both paths end with a separator,
        // since callers append a file name directly.
        File root = getExternalFilesDir(null);
        if (root == null) {
            root = getFilesDir();
        }
        GlobalValue.CACHE_PATH = makeFolder(new File(root, "cache"));
        GlobalValue.CACHE_PATH_VIDEO = makeFolder(new File(root, "videos"));
    }

    private static String makeFolder(File folder) {
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + File.separator;
    }

    /**
     * Built at the first call. The base URL is the "base_url" preference when set, otherwise the
     * base_url string resource; it must end with '/'.
     */
    public ApiService getApiService() {
        if (apiService == null) {
            String baseUrl = GlobalValue.preferences.getStringValue("base_url");
            if (baseUrl.isEmpty()) {
                baseUrl = getString(R.string.base_url);
            }
            apiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
