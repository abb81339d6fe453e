/*
 * Displays the privacy policy as a PDF from the app's assets, paged horizontally, with a text
 * counter that updates on each page change; the file is the Chinese one when the base activity's
 * languageTab is "zh" and the English one otherwise.
 */
package com.zalraNia.nightVison.main.ui;

import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;

public class PrivacyPolicy extends BaseActivity {
    private TextView title_content;

    private PDFView pdfView;
    private TextView TvpageNum;
    private String fileName;
    private int showTab=0;
    @Override
    protected void initData() {
        initTitleBar();
        tv_titleContent.setText(R.string.privacy);
        pdfView = (PDFView) findViewById(R.id.pt_pdfview);
        TvpageNum = (TextView) findViewById(R.id.pt_pagenum);
        showTab=getIntent().getIntExtra("showTab",0);
        // The "en" branch and the fallback choose the same file, so every language other than "zh"
        // gets the English document.
        if (languageTab.equals("zh")){
            fileName="arys_app_yszc_ch.pdf";
        }else if (languageTab.equals("en")){
            fileName="arys_app_yszc_us.pdf";
        } else {
            fileName="arys_app_yszc_us.pdf";
        }

        pdfView.fromAsset(fileName)
                .defaultPage(0)
                .swipeHorizontal(true)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // The page index is zero-based, so the first of 5 pages shows "1 / 5".
                        TvpageNum.setText((page + 1) + " / " + pageCount);
                    }
                })
                .load();


    }

    @Override
    protected int initView() {
        return R.layout.activity_privacypolicy;
    }
}
