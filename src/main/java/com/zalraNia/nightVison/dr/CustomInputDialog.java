/*
 * A dialog with a title, one text input and up to two buttons, configured through chained setters
 * that only store values. refreshView copies the stored values onto the views. It runs once in
 * onCreate after the views are found and again after every show(), so settings changed between
 * shows appear on the next show. Button clicks go to an OnClickBottomListener, and the positive
 * one receives the current input text. Default button labels are localised with the language code
 * resolved in the constructor.
 */
package com.zalraNia.nightVison.dr;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.tools.LanguageUtil;

import java.util.Locale;

public class CustomInputDialog extends Dialog {

    private Button negtiveBn;
    private Button positiveBn;
    private String negtive;
    private String positive;
    private TextView titleTv;
    private EditText messageTv;
    private LinearLayout nextTime;
    private ImageView nextTimeLogo;
    private String message;
    private String title;
    /**
     * May stay null; both click handlers check for it before calling.
     */
    public OnClickBottomListener onClickBottomListener;
    private String laguageStr="";//当前使用语言
    private SharedPreferences sharedPreferences;//获取语言
    private int language;
    private ImageView imageIv;
    private View columnLineView;
    private int imageResId=-1;
    private boolean isSingle=false;
    private Boolean isNoNext=false;
    private String hintName;
    private int inputType = InputType.TYPE_CLASS_TEXT ;//默认输入文本
    private int inputTypeName = InputType.TYPE_CLASS_TEXT ;//默认输入名字
    private int messageNameVisibilityValue=View.VISIBLE;//默认显示
    String locale_language;

    public CustomInputDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        // Runs before onCreate, so laguageStr is ready when refreshView builds the default button
        // labels.
        confirmLanguage();//语言判断
    }
    /**
     * Reads the same Nightv preferences as the activity. A Language value of -1 means no saved
     * choice: BDLanguage is then reset to auto and the system language is checked. Any other value
     * is mapped to a code by LanguageUtil.
     */
    private void confirmLanguage() {
        sharedPreferences = getContext().getSharedPreferences("Nightv", Context.MODE_PRIVATE);
        //language界面修改,百度语言设置
        language=sharedPreferences.getInt("Language",-1);
        if (language==-1){
            //判断当前系统语言
            locale_language =Locale.getDefault().getLanguage();//android获取当前系统语言
            sharedPreferences.edit().putString("BDLanguage","auto").commit();
            if (locale_language=="zh"){
                laguageStr="zh";
            }else if (locale_language=="en"){
                laguageStr="en";
            }else if (locale_language=="ru"){
                laguageStr="ru";
            }
        }else {
            //language界面修改
            laguageStr= LanguageUtil.getStrings(language);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.java_custom_input_dialog);
        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
        initView();
        // Order matters: the views must be found before refreshView and initEvent use them.
        refreshView();
        initEvent();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    // Passes the raw input text, which may be empty; neither handler dismisses the
                    // dialog itself.
                    onClickBottomListener.onPositiveClick(messageTv.getText().toString());
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });

    }

    /**
     * An empty or null title hides the title view. Message and hint only overwrite the field when
     * they are non-empty, so on a later show the field keeps whatever it already holds when they
     * are empty.
     */
    private void refreshView() {
        //如果用户自定了title和message
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }

        if (!TextUtils.isEmpty(hintName)) {
            messageTv.setHint(hintName);
        }

        // Applied on every refresh; setNumeric stores any InputType flags, and the default is
        // plain text.
        messageTv.setInputType(inputType);

        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            // Without a custom positive label, the localised change_psw string is used; the
            // negative default is dig_no.
            positiveBn.setText(LanguageUtil.getStringByLocale(getContext(),R.string.change_psw,laguageStr,laguageStr));
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        }else {
            negtiveBn.setText(LanguageUtil.getStringByLocale(getContext(),R.string.dig_no,laguageStr,laguageStr));
        }
        // Single mode hides the negative button and its divider; otherwise both are shown again,
        // so the mode can be toggled between shows.
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first display, so the views exist before refreshView
        // here; on that first show refreshView therefore runs twice.
        super.show();
        refreshView();
    }

    private void initView() {
        negtiveBn = (Button) findViewById(R.id.negtive);
        positiveBn = (Button) findViewById(R.id.positive);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (EditText) findViewById(R.id.message);
        imageIv = (ImageView) findViewById(R.id.image);
        columnLineView = findViewById(R.id.column_line);
        nextTime= (LinearLayout) findViewById(R.id.nextTime);
        nextTimeLogo= (ImageView) findViewById(R.id.nextTimeLogo);
    }

    /**
     * Setters return this for chaining and take effect at the next refreshView, not immediately.
     */
    public CustomInputDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CustomInputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public CustomInputDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public CustomInputDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public CustomInputDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public CustomInputDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }
    public CustomInputDialog setNoNext(boolean noNext) {
        isNoNext = noNext;
        return this;
    }

    public CustomInputDialog setHint(String hintName) {
        this.hintName = hintName;
        return this;
    }

    public CustomInputDialog setNumeric(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public CustomInputDialog setMessageNameVisibility(int messageNameVisibilityValue) {
        this.messageNameVisibilityValue = messageNameVisibilityValue;
        return this;
    }

    /**
     * Callbacks for the dialog's buttons; the positive one carries the entered text.
     */
    public interface OnClickBottomListener {
        /**
         * 点击确定按钮事件
         */
        void onPositiveClick(String s);

        /**
         * 点击取消按钮事件
         */
        void onNegtiveClick();

        void onCheckNext(Boolean flag);
    }

}
