/*
 * Stand-in for com.joanzapata.pdfview:android-pdfview (not served by any registry). A PDF renderer
 * is not rebuilt: the view draws nothing. load() reads the file and reports it loaded with its
 * page count (the page objects it can find in the file's plain text; 0 where pages sit in
 * compressed object streams), then reports the first page shown.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    static int countPages(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        int count = 0;
        for (Matcher m = PAGE.matcher(text); m.find(); ) count++;
        return count;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        /** nothing is drawn here */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        /** nothing is drawn here */
        public Configurator enableSwipe(boolean swipe) {
            return this;
        }

        /** nothing is drawn here */
        public Configurator swipeVertical(boolean vertical) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChange = listener;
            return this;
        }

        /** pages are never drawn, so the draw listener is never called */
        public Configurator onDraw(OnDrawListener listener) {
            return this;
        }

        public void load() throws IOException {
            final int pages = countPages(file);
            post(new Runnable() {
                @Override
                public void run() {
                    if (onLoad != null) onLoad.loadComplete(pages);
                    if (onPageChange != null && pages > 0) onPageChange.onPageChanged(Math.max(defaultPage, 1), pages);
                }
            });
        }
    }
}
