/*
 * Tests the Me tab of Main: choosing a language, the privacy policy and user agreement screens,
 * and About. Before each test, Main is built with the server running and the bottom bar is
 * switched to index 3. The open helper then taps a row by its label, checks the recorded intent's
 * target and builds that screen from the intent. The language test also builds a second Main to
 * see the stored choice take effect.
 */
package com.zalraNia.nightVison.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.baseTools.killSelfService;
import com.zalraNia.nightVison.main.ui.About;
import com.zalraNia.nightVison.main.ui.Language;
import com.zalraNia.nightVison.main.ui.PrivacyPolicy;
import com.zalraNia.nightVison.main.ui.UserAgreement;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Me tab: the language, the privacy policy and user agreement, and About. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Rebuilt before each test by meTab.
     */
    private Main main;

    @Before
    public void meTab() throws Exception {
        TestServer.start();
        main = Robolectric.buildActivity(Main.class).setup().get();
        // Index 3 of the bottom bar brings up the list whose rows open taps.
        main.mBottomNavigationBar.selectTab(3);
        Screens.settle();
    }

    /** Taps a row of the Me tab and starts the screen it asks for. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        // Rows are found by the text of the given string resource in the current locale.
        Screens.tap(main.findViewById(R.id.myList), main.getString(row));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aChosenLanguageIsKeptAndTheAppSpeaksIt() throws Exception {
        Language language = open(R.string.language, Language.class);
        // The language row is tapped by the label it shows.
        Screens.tap(language.findViewById(R.id.languageList), "简体中文");
        // The title's right button confirms the choice; picking a row alone stores nothing.
        language.findViewById(R.id.title_right).performClick();
        SharedPreferences prefs = main.getSharedPreferences("Nightv", Context.MODE_PRIVATE);
        assertEquals("zh", prefs.getString("BDLanguage", null));
        // The stored language code goes with index 0.
        assertEquals(0, prefs.getInt("Language", -1));
        assertTrue(language.isFinishing());
        // Confirming starts killSelfService, the same service Tools.restartAPP uses for a
        // relaunch.
        assertEquals(killSelfService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // A new Main reads the stored choice, so its tab and button labels come out in Chinese.
        Main restarted = Robolectric.buildActivity(Main.class).setup().get();
        assertNotNull(Screens.find(restarted.getWindow().getDecorView(), "首页"));
        assertNotNull(Screens.find(restarted.getWindow().getDecorView(), "添加设备"));
    }

    @Test
    public void thePolicyAndTheAgreementShowTheirDocuments() {
        PrivacyPolicy policy = open(R.string.privacy, PrivacyPolicy.class);
        // The policy screen's title is the same string as the row that opened it.
        assertEquals(main.getString(R.string.privacy), ((TextView) policy.findViewById(R.id.title_content)).getText().toString());
        assertTrue(new File(policy.getCacheDir(), "arys_app_yszc_us.pdf").length() > 0); // PDFView's copy of the asset
        UserAgreement agreement = open(R.string.protocol, UserAgreement.class);
        assertTrue(new File(agreement.getCacheDir(), "arys_app_yhxy_us.pdf").length() > 0);
    }

    @Test
    public void aboutShowsTheVersion() {
        About about = open(R.string.About, About.class);
        // The label is followed directly by the version, with no separator.
        assertEquals(main.getString(R.string.Soft_version) + "1.0.250123",
                ((TextView) about.findViewById(R.id.tv_softversion)).getText().toString());
        assertEquals(View.INVISIBLE, about.findViewById(R.id.tv_bah).getVisibility()); // the filing line is China's
    }
}
