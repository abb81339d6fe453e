// Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView (the served fork needs
// native pdfium): shows a PDF from the app's assets one page at a time, drawn by Android's own
// PdfRenderer from a copy in the cache folder; a fling turns the page (sideways with
// swipeHorizontal(true), else up and down) and each page shown is reported to the listener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends ImageView {
    private PdfRenderer renderer;
    private int page;
    private boolean horizontal;
    private OnPageChangeListener listener;
    private final GestureDetector fling;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        fling = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                float v = horizontal ? vx : vy;
                // Each fling turns exactly one page in its direction. AndroidPdfViewer instead
                // scrolls through the pages and zooms on pinch and double tap, neither of which
                // this stub does.
                showPage(v < 0 ? page + 1 : page - 1);
                return true;
            }
        });
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return fling.onTouchEvent(event);
    }

    private void showPage(int index) {
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) return;
        page = index;
        try (PdfRenderer.Page p = renderer.openPage(index)) {
            int width = Math.max(getWidth(), p.getWidth());
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * p.getHeight() / Math.max(1, p.getWidth())),
                    Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            setImageBitmap(bitmap);
        }
        if (listener != null) listener.onPageChanged(page, renderer.getPageCount());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage;
        private boolean swipeHorizontal;
        private OnPageChangeListener onPageChange;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /** Opens the document and shows the default page (the last one if it has fewer pages). */
        public void load() {
            horizontal = swipeHorizontal;
            listener = onPageChange;
            File copy = new File(getContext().getCacheDir(), assetName);
            try (InputStream in = getContext().getAssets().open(assetName);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                out.close();
                if (renderer != null) renderer.close();
                renderer = new PdfRenderer(ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY));
            } catch (Throwable t) {
                // like the library with no error listener: a document that cannot be shown is logged
                renderer = null;
                Log.e("PDFView", "cannot load " + assetName, t);
                return;
            }
            showPage(Math.min(defaultPage, renderer.getPageCount() - 1));
        }
    }
}
