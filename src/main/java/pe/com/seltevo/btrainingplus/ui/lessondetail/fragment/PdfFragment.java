/*
 * Shows a lesson PDF inside the fragment with MuPDF, downloading it into the cache directory first
 * when needed. onCreateView reads the URL from lesson_content_url and either opens the cached file
 * through display or calls downloadFromUrl, whose success callback calls display once the download
 * is done. display keeps the open MuPDFCore in core, which onDestroy frees. When opening fails,
 * the cached file is deleted and reloadPdfLayout offers a retry through btnReloadPdf. btnViewPdf
 * instead hands the cached file to an outside PDF viewer. Cache names are the last URL segment
 * with each '%' turned into 'a'.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;

import java.io.File;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.service.FileDownloader;
import pe.com.seltevo.btrainingplus.utils.FileUtil;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import timber.log.Timber;

public class PdfFragment extends Fragment {
    private String pdfUrl;

    private MuPDFReaderView mDocView;
    /**
     * The currently open document. Both display and openFile assign it, and onDestroy frees it.
     */
    private MuPDFCore core;
    /**
     * Bare file name of the last path passed to openFile.
     */
    private String mFilePath;
    private FilePicker.FilePickerSupport filePickerSupport;
    private Context mContext;
    RelativeLayout pdfLayout;
    LinearLayout reloadPdfLayout;
    TextView errorMessage;

    void btnViewPdf() {
        if (pdfUrl != null) {
            displaypdf(pdfUrl);
        }
    }

    /**
     * Retry action behind the reload layout: it reuses the cached file when one exists and
     * otherwise downloads again.
     */
    void btnReloadPdf() {
        if (pdfUrl != null) {
            String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
            fileName = fileName.replace("%","a");
            if (FileUtil.checkExistPdf(fileName)) {
                display(GlobalValue.CACHE_PATH + fileName);
            }else {
                downloadFromUrl(pdfUrl);
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_layout, container, false);
        ButterKnife.bind(this, view);

        // MuPDFPageAdapter requires a picker support; this one ignores every pick request.
        filePickerSupport = new FilePicker.FilePickerSupport() {
            public void performPickFor(FilePicker picker) {

            }
        };

        pdfUrl = getArguments().getString("lesson_content_url");
        Timber.d("file:" + pdfUrl);
        // With no URL nothing is loaded, and the reload layout shows the file error message
        // straight away.
        if(pdfUrl == null){
            Timber.d("file not found");
            reloadPdfLayout.setVisibility(View.VISIBLE);
            errorMessage.setText(getString(R.string.string_file_error));
        }else {
            String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
            // Example: a last segment of guide%20v2.pdf becomes guidea20v2.pdf, the name checked
            // in the cache and passed to display.
            fileName = fileName.replace("%","a");
            if (FileUtil.checkExistPdf(fileName)) {

                display(GlobalValue.CACHE_PATH + fileName);
            }else {
                downloadFromUrl(pdfUrl);
            }
        }
        return view;
    }

    private void display(String filePath){
        // a document still open from an earlier view is freed before the next one opens
        if (core != null)
            core.onDestroy();
        // Uri.decode turns any %XX escape in the path into its character before MuPDF opens it.
        core = openFile(Uri.decode(filePath));
        // A zero-page document is treated like a failed open, so the error branch below and the
        // reader-view branch both see null.
        if (core != null && core.countPages() == 0) {
            core = null;
        }
        // On failure the cached copy is removed, so the next retry downloads again instead of
        // reopening the same file. deleteFile uses only the name after the last '/', so passing
        // the full path works.
        if(core == null || core.countPages() == 0 || core.countPages() == -1){
            Timber.d("file error");
            deleteFile(filePath);

            reloadPdfLayout.setVisibility(View.VISIBLE);
            errorMessage.setText(getString(R.string.string_file_error));
        }

        if (core != null) {
            Timber.d("core != null");
            // onMoveToChild is skipped once core is null, as it is after onDestroy, so page moves
            // never reach a freed document.
            mDocView = new MuPDFReaderView(mContext) {
                @Override
                protected void onMoveToChild(int i) {
                    if (core == null)
                        return;
                    super.onMoveToChild(i);
                }

            };

            mDocView.setAdapter(new MuPDFPageAdapter(mContext, filePickerSupport, core));
            pdfLayout.addView(mDocView);
        }
    }

    public void displaypdf(String url) {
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
                Uri pdfUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                intent.setDataAndType(pdfUri, "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else {
                intent.setDataAndType(fileUri, "application/pdf");
            }

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            Timber.d("File path is incorrect.");
        }
    }

    public void downloadFromUrl(String url) {
        // Hides any earlier error while the new download runs.
        reloadPdfLayout.setVisibility(View.GONE);
        try {
            new FileDownloader(mContext, url, GlobalValue.CACHE_PATH, new FileDownloader.DownloadListener() {
                @Override
                public void onSuccess() {

                    String nameFile = getFileNameFromUrl(url.replace('%','a'));
                    String filePath = GlobalValue.CACHE_PATH + nameFile;
                    Timber.d("file path downloaded: " + filePath);
                    // Called back after the download finishes and renders the file right away,
                    // unless the fragment is gone (nothing would free the document then).
                    if (isAdded()) {
                        // display frees any document that is already open before it opens the
                        // downloaded one.
                        display(filePath);
                    }
                }
                @Override
                public void onError() {
                    Timber.d("download error");
                    // Removes any cached file under the name derived from the URL, then shows the
                    // connection-timeout message with a retry option.
                    deleteFile(url);
                    reloadPdfLayout.setVisibility(View.VISIBLE);
                    errorMessage.setText(mContext.getString(R.string.string_connection_timeout));
                }
            }).execute();
        } catch (Exception e) {
            Timber.d(e.toString());
        }
    }

    /**
     * Accepts URLs and full paths alike, because only the part after the last '/' is used, with
     * '%' turned into 'a' and resolved under CACHE_PATH. Returns false when no file was deleted.
     */
    public boolean deleteFile(String url){
        String nameFile = getFileNameFromUrl(url.replace('%','a'));
        String filePath = GlobalValue.CACHE_PATH + nameFile;
        File file = new File(filePath);
        return file.delete();
    }

    private MuPDFCore openFile(String path) {
        Timber.d("File path open file " + path);
        // Example: /cache/lesson.pdf gives mFilePath lesson.pdf; a path with no '/' is kept whole.
        int lastSlashPos = path.lastIndexOf('/');
        mFilePath = lastSlashPos == -1
                ? path
                : path.substring(lastSlashPos + 1);
        try {
            Timber.d("File path" + mFilePath);
            // Assigns the field directly. If the constructor throws, the field keeps its previous
            // value and null is returned, which display then stores in core.
            core = new MuPDFCore(mContext, path);
        } catch (Exception e) {
            Timber.d("error read pdf " + e.toString());
            return null;

        }
        Timber.d("File path return core ");
        return core;
    }

    public String getFileNameFromUrl(String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        fileName = fileName.replace('%','a');
        return fileName;
    }

    @Override
    public void onDestroy() {
        // Freeing the document and setting core to null also makes the reader view's onMoveToChild
        // ignore further page moves.
        if (core != null)
            core.onDestroy();
        core = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Timber.e("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // the reader view only exists once a document was opened successfully
        if (mDocView == null) {
            return;
        }
        // The refresh runs 200 ms later from the view's message queue instead of inside the
        // configuration callback.
        mDocView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDocView.refreshView();
            }
        }, 200);
    }
}
