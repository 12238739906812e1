/*
 * Shows a privacy-policy PDF that matches the device language. initData picks the Chinese file for
 * "zh" locales and the English file for the rest, then asks copyAssetsFile to place it in the
 * cache directory. The copy runs on a worker thread, skips the copy if the file already exists,
 * and hands off to loadPDF on the UI thread. loadPDF rebuilds the path from mFilename, so the name
 * must be set before the copy starts. The PDF listener callbacks are empty.
 */
package com.solvitix.iphome.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solvitix.iphome.R;
import com.solvitix.iphome.utils.Utils;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class HelpActivity extends BaseActivity implements OnLoadCompleteListener,
        OnPageChangeListener, OnDrawListener {

    private static final String TAG = "HelpActivity";

    public static int helpType = 1;

    private PDFView mPdfView;
    private Context context;

    /**
     * Replaced by initData before any copy or load, so this default is never opened.
     */
    private String mFilename = "android-help.pdf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        context = this;

        initTitleView();

        initView();

        initData();
    }

    private void initView() {
        tv_page_title.setText(getString(R.string.about_us));
        mPdfView = (PDFView) findViewById(R.id.pdfview);
    }

    private void initData() {
        String language = getResources().getConfiguration().locale.getLanguage();
        Log.d("language", "language = " + language);
        // Matches by language prefix, e.g. "zh" gives Privacy_Policy_zh.pdf while "en" or "fr"
        // give Privacy_Policy_en.pdf.
        if (language.startsWith("zh")) {
            mFilename = "Privacy_Policy_zh.pdf";
        } else {
            mFilename = "Privacy_Policy_en.pdf";
        }

        // The destination must equal the path loadPDF builds from the same cache directory and
        // mFilename.
        copyAssetsFile(context, mFilename, Utils.g_CACHE_PATH + "/" + mFilename);
    }

    /**
     * 在线程中将assets下的文件拷贝到目标路径，完成后加载pdf
     *
     * @return 0 已开始拷贝，-1 参数无效
     */
    public int copyAssetsFile(final Context context, final String fileName, final String destPath) {
        // Invalid arguments return -1 without starting a thread, so no PDF is loaded.
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(destPath)) {
            return -1;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(destPath);

                // 意味着打包文件已经被拷贝到了file文件夹，可以直接加载数据
                if (file.exists()) {
                    Log.w(TAG, "已经存在,可以直接加载: assets/" + fileName + " -> [" + file.isFile() + "]" + destPath);
                    // PDFView is a view, so loading is posted to the main thread instead of
                    // running on this worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadPDF();
                        }
                    });
                    return;
                }

                try {
                    long timeMillis = System.currentTimeMillis();
                    InputStream inputStream = context.getAssets().open(fileName);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // Copies in 1024-byte chunks and writes only the len bytes each read returned,
                    // so the last partial chunk is not padded.
                    byte[] bytes = new byte[1024];
                    int len;
                    while ((len = inputStream.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, len);
                    }
                    fileOutputStream.flush();
                    inputStream.close();
                    fileOutputStream.close();

                    Log.i(TAG, String.format("拷贝成功: %dms   assets/%s -> %s",
                            (System.currentTimeMillis() - timeMillis), fileName, destPath));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadPDF();
                        }
                    });
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, String.format("拷贝失败(估计文件名错误): %s", destPath));
                }
            }
        });

        thread.start();

        // 0 means only that the copy thread started, not that the copy or load succeeded.
        return 0;
    }


    public void loadPDF() {
        try {
            File requiredFile = null;
            requiredFile = new File(Utils.g_CACHE_PATH + "/" + mFilename);
            PDFView.Configurator configurator = mPdfView.fromFile(requiredFile);
            // Opens on the first page, with vertical swiping and no minimap; results go to the
            // empty callbacks below.
            configurator.defaultPage(1);
            configurator.onLoad(this);
            configurator.onPageChange(this);
            configurator.onDraw(this);
            configurator.showMinimap(false);
            configurator.enableSwipe(true);
            configurator.swipeVertical(true);
            configurator.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by OnPageChangeListener; page changes need no handling here.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
    }
}
