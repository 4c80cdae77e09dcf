/*
 * Shows a lesson image and keeps a copy of it in the cache directory for an outside viewer.
 * onCreateView reads the URL from the lesson_content_url argument and starts a FileDownloader when
 * no cached file with the derived name exists. It then always has Glide load the URL into the
 * PhotoView. btnViewImage, wired by the binding to the download button, hands the cached file to
 * an app that handles image/jpeg, and only logs until the download has finished. Cache names are
 * the last URL segment with each '%' turned into 'a'.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.service.FileDownloader;
import pe.com.seltevo.btrainingplus.utils.FileUtil;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import timber.log.Timber;

public class ImageFragment extends Fragment {
    /**
     * Set in onCreateView; it is null when the argument is missing, which makes btnViewImage do
     * nothing.
     */
    private String mImageUrl;
    PhotoView image;
    private Context mContext;

    void btnViewImage() {
        if (mImageUrl != null) {
            displayImage(mImageUrl);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_layout, container, false);
        ButterKnife.bind(this, view);
        // getArguments() must be non-null, so the fragment has to be created with arguments set.
        final String imageUrl = getArguments().getString("lesson_content_url");
        mImageUrl = imageUrl;
        if (imageUrl != null) {
            String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            // Same name rule as getFileNameFromUrl: a last segment of plan%20a.jpg gives the cache
            // name plana20a.jpg.
            fileName = fileName.replace("%","a");
            if (!FileUtil.checkExistPdf(fileName)) {
                downloadFromUrl(mImageUrl);
            }
        }
        // Glide fetches from the URL itself, not from the cached copy, and shows default_image
        // until the image arrives.
        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.default_image).into(image);
        return view;
    }

    public void displayImage(String url) {
        // The '%' replacement happens here and again inside getFileNameFromUrl; the second pass
        // finds no '%' and changes nothing.
        final String nameFile = getFileNameFromUrl(url.replace('%','a'));
        String filePath = GlobalValue.CACHE_PATH + nameFile;
        Timber.d("file path downloaded: " + filePath);
        File file = new File(GlobalValue.CACHE_PATH, nameFile);
        Timber.d(file.toString());
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri fileUri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                intent.setDataAndType(contentUri, "image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else {
                intent.setDataAndType(fileUri, "image/jpeg");
            }

            // When no app handles image/jpeg, the exception is swallowed and the tap has no
            // visible effect.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            Timber.d("File path is incorrect.");
        }
    }

    public void downloadFromUrl(String url) {
        try {
            // FileDownloader saves into GlobalValue.CACHE_PATH. On success only the path is
            // logged, since the displayed image comes from Glide.
            new FileDownloader(mContext, url, GlobalValue.CACHE_PATH, new FileDownloader.DownloadListener() {
                @Override
                public void onSuccess() {

                    String nameFile = getFileNameFromUrl(url.replace('%','a'));
                    String filePath = GlobalValue.CACHE_PATH + nameFile;
                    Timber.d("file path downloaded: " + filePath);
                }

                @Override
                public void onError() {
                    Timber.d("download error");
                }
            }).execute();
        } catch (Exception e) {
            Timber.d(e.toString());
        }
    }


    /**
     * Takes everything after the last '/'. With no '/', lastIndexOf gives -1, so substring(0)
     * keeps the whole string. Each '%' is then swapped for 'a'.
     */
    public String getFileNameFromUrl(String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        fileName = fileName.replace('%','a');
        return fileName;
    }
}
