/*
 * Lets the user choose the system language, Simplified Chinese or English, and saves the choice.
 * The stored languageStr marks the starting row, and taps move a single check mark along with
 * surePosition. The title bar's right button writes the choice to sharedPreferences, restarts the
 * app and closes the screen; the back button closes without saving.
 */
package com.zalraNia.nightVison.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.adapter.DevMsgListAdapter;
import com.zalraNia.nightVison.main.adapter.LanguageAdapter;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;
import com.zalraNia.nightVison.main.baseTools.Tools;
import com.zalraNia.nightVison.main.bean.LanguageBean;

import java.util.ArrayList;
import java.util.List;

public class Language extends BaseActivity implements View.OnClickListener {
    /**
     * These fields hide the inherited title views. This screen finds and wires them itself, so the
     * right button triggers saving.
     */
    public TextView tv_titleContent;
    public ImageView tv_titleright,tv_titleback;
    private RecyclerView languageList;
    private List<LanguageBean> languageListData;
    private String[] languageListName;
    /**
     * One flag per row in display order (system, 简体中文, English); 1 marks the checked row.
     */
    private int[] languageListCode = new int[]{0, 0, 0};
    private LanguageAdapter languageListAdapter;
    private boolean restart = true;
    private int surePosition = 0;

    @Override
    protected void initData() {
        tv_titleContent = findViewById(R.id.title_content);
        tv_titleright = findViewById(R.id.title_right);
        tv_titleback = findViewById(R.id.title_back);
        tv_titleright.setOnClickListener(this);
        tv_titleback.setOnClickListener(this);
        tv_titleContent.setText(R.string.language);
        languageList = findViewById(R.id.languageList);
        languageListData = new ArrayList<>();
        // "auto" or an empty string maps to row 0, "zh" to row 1 and "en" to row 2. Any other
        // value leaves every flag at 0, so no row starts checked and surePosition stays 0.
        if (languageStr.equals("auto") || languageStr.equals("")) {
            languageListCode = new int[]{1, 0, 0};
        } else if (languageStr.equals("en")) {
            languageListCode = new int[]{0, 0, 1};
        } else if (languageStr.equals("zh")) {
            languageListCode = new int[]{0, 1, 0};
        }
        initLanguageListData();
    }

    private void initLanguageListData() {
        languageListName = new String[]{
                getResources().getString(R.string.SystemLanguage), "简体中文", "English"
        };
        for (int i = 0; i < languageListName.length; i++) {
            LanguageBean lb = new LanguageBean();
            lb.setLanType(languageListName[i]);
            lb.setCheck(languageListCode[i] == 1);
            languageListData.add(lb);
            // surePosition starts at the preselected row, so for the three known values saving
            // without a tap keeps the current choice.
            if (languageListCode[i] == 1) {
                surePosition = i;
            }
        }
        languageListAdapter = new LanguageAdapter(this, languageListData, R.layout.item_language_list);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        languageList.setAdapter(languageListAdapter);
        languageListAdapter.setOnItemClickListener(new DevMsgListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Exactly one row ends up checked, and surePosition follows the tap, so the last
                // tap wins.
                for (int i = 0; i < languageListData.size(); i++) {
                    if (i == position) {
                        languageListData.get(i).setCheck(true);
                    } else {
                        languageListData.get(i).setCheck(false);
                    }
                }
                languageListAdapter.notifyDataSetChanged();
                surePosition = position;
            }
        });
    }

    public void sureSaveLang() {
        //保存当前设置的语言
        switch (surePosition) {
            case 0:
                sharedPreferences.edit().putString("BDLanguage","auto").commit();
                sharedPreferences.edit().putInt("Language",-1).commit();
                break;
            case 1:
                sharedPreferences.edit().putString("BDLanguage","zh").commit();
                sharedPreferences.edit().putInt("Language",0).commit();
                break;
            case 2:
                sharedPreferences.edit().putString("BDLanguage","en").commit();
                sharedPreferences.edit().putInt("Language",1).commit();
                break;
        }
        // restart is never set to false in this class, so every save calls Tools.restartAPP with
        // 1000L before the activity finishes.
        if (restart) {
            Tools.restartAPP(Language.this, 1000L);
        }
        finish();
    }

    @Override
    protected int initView() {
        return R.layout.activity_language;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                sureSaveLang();
                break;
        }
    }
}
