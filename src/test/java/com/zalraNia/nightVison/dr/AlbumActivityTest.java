/*
 * Drives Album_Activity through its two pager pages under Robolectric, with WifiCameraRule
 * providing the device and setUp pointing CacheUtil at loopback. open builds the activity with the
 * FTP user and password extras, and AlbumLocalTest reuses it. The one test switches pages with the
 * tab labels and checks that the bottom share and delete buttons follow the page shown: the toasts
 * when nothing is there or selected, the label text, and the share button's clickability in the
 * remote page's edit mode. It ends by sending the close broadcast and waiting for the activity to
 * finish.
 */
package com.zalraNia.nightVison.dr;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.devicesim.WifiCameraRule;
import com.zalraNia.nightVison.devicesim.WifiCameraStandIn;
import com.zalraNia.nightVison.tools.CacheUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    /**
     * A new rule for each test: before sets the port and host properties, opens MMKV and starts
     * the device; after stops it.
     */
    @Rule
    public WifiCameraRule camera = new WifiCameraRule();

    @Before
    public void setUp() {
        // LitePal must be initialized before any page queries its tables, and the device IP must
        // match the loopback host the rule sets.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        CacheUtil.INSTANCE.setDeviceIp("127.0.0.1");
    }

    /** As MainActivity_dr starts it. */
    static Album_Activity open() {
        return Robolectric.buildActivity(Album_Activity.class, new Intent(RuntimeEnvironment.getApplication(), Album_Activity.class)
                .putExtra("ftpName", WifiCameraStandIn.FTP_USER).putExtra("ftpPsw", WifiCameraStandIn.FTP_PASSWORD)).setup().get();
    }

    @Test
    public void switchesPagesAndTheBottomButtonsActOnThePageShown() throws Exception {
        Album_Activity activity = open();
        ViewPager pager = activity.findViewById(R.id.vpager);
        TextView label = activity.findViewById(R.id.bottom_share_text);
        // Two pages: position 0 is the local album and position 1 the remote one, as the tab
        // clicks below check.
        assertEquals(2, pager.getAdapter().getCount());

        // No rows are saved in this test, so sharing all on the local page gives the no-photo
        // toast.
        activity.findViewById(R.id.bottom_shareAll).performClick();
        assertEquals(activity.getString(R.string.noPhoto), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_remotealbum).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.todownload), label.getText().toString());
        // The cast and getView below need getItem(1) to return the attached Album_Remote, not a
        // new one.
        Album_Remote remote = (Album_Remote) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView grid = remote.getView().findViewById(R.id.photoList);
        // edit mode with nothing to download greys the download button out
        AlbumLocalTest.cell(grid, 1).performLongClick();
        // Idle the main looper so the long click's edit-mode changes reach the bottom bar before
        // it is checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.findViewById(R.id.bottom_shareAll).isClickable());
        // In edit mode with nothing checked, delete toasts the no-selection message.
        activity.findViewById(R.id.bottom_deleteAll).performClick();
        assertEquals(activity.getString(R.string.nopicturesvideosselected), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_localalbum).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.share), label.getText().toString());
        // Back on the local page the share button is clickable again, so the greying belongs to
        // the remote page's edit mode.
        assertTrue(activity.findViewById(R.id.bottom_shareAll).isClickable());
        // The expected toast has the same text as the earlier one, so without a reset this
        // assertion could pass on the old toast.
        ShadowToast.reset();
        activity.findViewById(R.id.bottom_shareAll).performClick();
        assertEquals(activity.getString(R.string.noPhoto), ShadowToast.getTextOfLatestToast());

        // The "sendaction" broadcast with onClose "true" makes the activity finish; await idles
        // the looper so the receiver runs.
        activity.sendBroadcast(new Intent("sendaction").putExtra("onClose", "true"));
        WifiCameraRule.await(activity::isFinishing);
    }
}
