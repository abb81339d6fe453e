/*
 * Shows the user agreement as a PDF read from the app's assets, picking the file by the base
 * activity's language code and paging horizontally with a current/total page counter.
 */
package com.zalraNia.nightVison.main.ui;

import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;

public class UserAgreement extends BaseActivity {
    private PDFView pdfView;
    private TextView TvpageNum, title_content;

    private int showTab = 0;
    private String fileName;//加载本地pdf名字

    @Override
    protected void initData() {
        initTitleBar();
        tv_titleContent.setText(R.string.protocol);
        pdfView = findViewById(R.id.pt_pdfview);
        TvpageNum = findViewById(R.id.pt_pagenum);
        // Codes other than en and zh fall back to the English file.
        switch (languageTab) {
            case "en":
                fileName = "arys_app_yhxy_us.pdf";
                break;
            case "zh":
                fileName = "arys_app_yhxy_ch.pdf";
                break;
            default:
                fileName = "arys_app_yhxy_us.pdf";
                break;
        }
        pdfView.fromAsset(fileName)
                .defaultPage(0)//设置默认显示第1页
                .swipeHorizontal(true)//设置pdf文档水平翻页
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // page is zero-based, so the first of 5 pages shows 1 / 5.
                        TvpageNum.setText((page + 1) + " / " + pageCount);//更改展示当前页/总页数
                    }
                })//设置翻页监听
                .load();
    }


    @Override
    protected int initView() {
        // Supplies the layout resource id for this screen.
        return R.layout.activity_useragreement;
    }


}
