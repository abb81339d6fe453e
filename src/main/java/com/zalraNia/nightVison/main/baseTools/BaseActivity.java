/*
 * Base activity that opens the shared preferences, applies the saved language, inflates the layout
 * id from initView() and then runs initData(); subclasses that want the title bar call
 * initTitleBar() once the layout exists.
 */
package com.zalraNia.nightVison.main.baseTools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalraNia.nightVison.R;

import java.util.Locale;

/**
 * Base of the main screens: sets the layout from initView(), then calls initData().
 */
public abstract class BaseActivity extends AppCompatActivity {
    public SharedPreferences sharedPreferences;
    public TextView tv_titleContent, tv_titleright;
    public ImageView tv_titleback;
    /** The saved choice (BDLanguage: auto, zh or en) and the language it comes to. */
    public String languageStr, languageTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initLanguage(), which reads the saved language from these preferences.
        sharedPreferences = getSharedPreferences("Nightv", Context.MODE_PRIVATE);
        initLanguage();
        // The locale is already set here, so the inflated layout takes its strings in the chosen
        // language.
        setContentView(initView());
        initData();
    }

    protected abstract int initView();

    protected abstract void initData();

    protected void initTitleBar() {
        // These ids are looked up in the current layout, so this works only after setContentView,
        // for example from initData().
        tv_titleback = findViewById(R.id.title_back);
        tv_titleContent = findViewById(R.id.title_content);
        tv_titleright = findViewById(R.id.title_right);
        tv_titleback.setOnClickListener(v -> finish());
    }

    /** Applies the saved language (BDLanguage) to this screen's resources. */
    public void initLanguage() {
        languageStr = sharedPreferences.getString("BDLanguage", "auto");
        // "auto" or an empty value follows the system: a saved "en" gives "en", a saved "auto"
        // gives whatever Tools.getSystemLanguage() returns.
        languageTab = languageStr.equals("auto") || languageStr.equals("") ? Tools.getSystemLanguage() : languageStr;
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(new Locale(languageTab));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name when the package cannot be found.
            return "";
        }
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
