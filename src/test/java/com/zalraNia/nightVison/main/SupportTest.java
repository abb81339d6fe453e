/*
 * Tests Main's support tab against TestServer's two default products. One test opens a product's
 * video in a popup and checks that closing the popup releases the player. It then counts product
 * requests across a pull to refresh and the usage-guide button. Another test checks the
 * common-problems view and the page shown without a network. The third sends broadcasts for a lost
 * and then a regained network: while Home is shown, the return refetches the banner; once the
 * support tab is shown, it refetches the products but not the banner.
 */
package com.zalraNia.nightVison.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.baseTools.VideoPlayerPopupWindow;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import xyz.doikki.videoplayer.player.VideoView;

/** The support tab: products from the server, pull to refresh, the video, the common problems; and the network coming back. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    /**
     * The shadow of this service lets a test set the active network, where null means no network.
     */
    private final ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);

    @Before
    public void server() {
        TestServer.start();
    }

    /**
     * Bottom-bar index 2 is the support tab; settling lets the first products request finish and
     * the list fill.
     */
    private Main supportTab() throws InterruptedException {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.mBottomNavigationBar.selectTab(2);
        Screens.settle();
        return main;
    }

    @Test
    public void listsTheProductsAndPlaysOnesVideo() throws Exception {
        Main main = supportTab();
        RecyclerView products = main.findViewById(R.id.proList);
        // The products are laid out in a two-column grid.
        assertEquals(2, ((GridLayoutManager) products.getLayoutManager()).getSpanCount());
        // The shadow media player only plays a data source it has media info for, here 5000 ms
        // long. This URL is the mp4 that TestServer's product list gives "DR200 Pro", which the
        // next tap opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestServer.url("/drp.mp4")), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Screens.tap(products, "DR200 Pro");
        // The tap opens a VideoPlayerPopupWindow, which Robolectric records as the application's
        // latest popup.
        VideoPlayerPopupWindow video = (VideoPlayerPopupWindow) shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(video.isShowing());
        Screens.settle();
        VideoView player = video.getContentView().findViewById(R.id.vVideo);
        assertTrue(player.isPlaying());
        video.dismiss(); // as the back key does
        assertEquals(VideoView.STATE_IDLE, player.getCurrentPlayState()); // released, not only paused

        ((RefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.settle();
        assertEquals(2, TestServer.hits("/products.json"));

        TestServer.put("/products.json", "{\"videos\":[]}"); // a reload with nothing: the rows shown stay the adapter's
        // The usage-guide button also reloads the products, as the third count shows; this time
        // the server answers with an empty list.
        main.findViewById(R.id.usageguide).performClick();
        Screens.settle();
        assertEquals(3, TestServer.hits("/products.json"));
        assertEquals(products.getChildCount(), products.getAdapter().getItemCount());
    }

    @Test
    public void showsTheCommonProblemsAndTheNoNetworkPage() throws Exception {
        Main main = supportTab();
        // Common problems takes the product list's place in the same tab.
        main.findViewById(R.id.commonproblem).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.showCommonProblem).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.proList).getVisibility());

        // With no active network, a newly built Main shows the noNet page in the support tab
        // instead of the list.
        shadowOf(network).setActiveNetworkInfo(null);
        main = supportTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.noNet).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.proList).getVisibility());
    }

    @Test
    public void theNetworkComingBackReloadsTheBannerAndTheProducts() throws Exception {
        // Opening Main on Home fetches the banner once.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Screens.settle();
        assertEquals(1, TestServer.hits("/banner.json"));
        loseAndRegainTheNetwork(main);
        assertEquals(2, TestServer.hits("/banner.json"));

        // Once the support tab is open, a returning network fetches the products again but not the
        // banner, which stays at 2.
        main.mBottomNavigationBar.selectTab(2);
        Screens.settle();
        assertEquals(1, TestServer.hits("/products.json"));
        loseAndRegainTheNetwork(main);
        assertEquals(2, TestServer.hits("/products.json"));
        assertEquals(2, TestServer.hits("/banner.json"));
    }

    /**
     * Broadcasts CONNECTIVITY_ACTION twice, first with no active network and then with a connected
     * Wi-Fi one, settling after each so the receiver handles the loss before the return.
     */
    private void loseAndRegainTheNetwork(Main main) throws InterruptedException {
        // ShadowNetworkInfo builds a connected Wi-Fi info (subtype 0, available) for the shadow
        // connectivity service to report.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        for (NetworkInfo info : new NetworkInfo[]{null, wifi}) {
            shadowOf(network).setActiveNetworkInfo(info);
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Screens.settle();
        }
    }
}
