/*
 * Checks, on Robolectric's app resources, three things about LanguageUtil. It reads a string in a
 * requested language without changing the app's own locale, it returns ERROR_LABEL for resource id
 * 0, and it maps numeric language choices to language codes.
 */
package com.zalraNia.nightVison.tools;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalraNia.nightVison.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtilTest {

    @Test
    public void readsTheAppStringsInTheAskedLanguage() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("删除成功", LanguageUtil.getStringByLocale(ctx, R.string.delete_success, "zh", "zh"));
        assertEquals("Deleted", ctx.getString(R.string.delete_success));   // the app keeps its own language
        assertEquals("Deleted", LanguageUtil.getStringToEnglish(ctx, R.string.delete_success));
        // Android never gives a resource the id 0, so the lookup fails. The helper is expected to
        // return its error label instead of throwing.
        assertEquals(LanguageUtil.ERROR_LABEL, LanguageUtil.getStringByLocale(ctx, 0, "en", "en"));
    }

    @Test
    public void mapsLanguageCodes() {
        // Index 0 maps to Chinese, 1 to English and 9 to Russian; 42 matches no language, and the
        // test expects English as the fallback.
        assertEquals("zh", LanguageUtil.getStrings(0));
        assertEquals("en", LanguageUtil.getStrings(1));
        assertEquals("ru", LanguageUtil.getStrings(9));
        assertEquals("en", LanguageUtil.getStrings(42));
    }
}
