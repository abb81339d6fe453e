/*
 * Checks ClientBean and FtpClientUtil against the FTP server of the simulated camera from
 * WifiCameraRule. connect() fills in a ClientBean and bridges its callback into a
 * CompletableFuture that holds null on success or the failure's exception. The first test then
 * reuses the bean's FTPClient to list, upload, download and delete in that order, so each step
 * depends on the earlier ones. Every asynchronous callback completes a future that is awaited for
 * at most ten seconds. The second test expects a wrong password to fail the login.
 */
package com.zalraNia.nightVison.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalraNia.nightVison.devicesim.WifiCameraRule;
import com.zalraNia.nightVison.devicesim.WifiCameraStandIn;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FtpClientUtilTest {
    @Rule
    public WifiCameraRule camera = new WifiCameraRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /** As Album_Remote.initFTP does, with the credentials of /basicInfo's upgradeAll.url. */
    private CompletableFuture<Exception> connect(ClientBean bean, String password) {
        // Completing with null on success lets the caller read "connected" as assertNull.
        CompletableFuture<Exception> result = new CompletableFuture<>();
        bean.setHost("127.0.0.1");
        // 21 is the standard FTP control port, on which the rule's device listens.
        bean.setPort(21);
        bean.set_id(1);
        bean.setUserName(WifiCameraStandIn.FTP_USER);
        bean.setPassword(password);
        bean.setConnectTimeout(10);
        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        bean.connect((ok, e) -> {
            result.complete(ok ? null : e);
            return Unit.INSTANCE;
        });
        return result;
    }

    @Test
    public void listsUploadsDownloadsAndDeletes() throws Exception {
        ClientBean bean = new ClientBean();
        assertNull(connect(bean, WifiCameraStandIn.FTP_PASSWORD).get(10, TimeUnit.SECONDS));
        FTPClient client = bean.getClient();
        FTPFile[] photos = client.listFiles("/PHOTO-CIF/");
        // The device serves three photos under this folder. A non-null timestamp shows that the
        // listing lines were parsed fully.
        assertEquals(3, photos.length);
        assertNotNull(photos[0].getTimestamp());

        byte[] firmware = "firmware image".getBytes();
        // Synchronized because the progress callback adds to the list from the upload task while
        // the test thread later reads it.
        List<Long> uploaded = Collections.synchronizedList(new ArrayList<>());
        CompletableFuture<Object> upload = new CompletableFuture<>();
        // Names and streams are paired by index: the one stream is stored as DR200.bin in the
        // remote root.
        FtpClientUtil.INSTANCE.obtainAndStartUploadFilesTask(context, client, "/",
                List.of("DR200.bin"), List.of(new ByteArrayInputStream(firmware)), new FtpClientUtil.UploadCallback() {
                    public void onFileUploading(String fileName) {
                    }

                    public void onError(Exception e) {
                        upload.complete(e);
                    }

                    public void onComplete(String remoteDir) {
                        upload.complete(remoteDir);
                    }

                    public void onSpeed(long speed) {
                    }

                    public void onProgress(long progress, long total) {
                        uploaded.add(progress);
                    }
                });
        // On success onComplete reports the remote folder; on failure the future would hold the
        // exception instead, and this equality would fail.
        assertEquals("/", upload.get(10, TimeUnit.SECONDS));
        assertArrayEquals(firmware, Files.readAllBytes(new File(camera.device.getRoot(), "DR200.bin").toPath()));
        // The last progress report equals the full size, e.g. 14 bytes for "firmware image".
        assertEquals(Long.valueOf(firmware.length), uploaded.get(uploaded.size() - 1));

        File localDir = new File(context.getFilesDir(), "DCIM/DR200/");
        CompletableFuture<Object> download = new CompletableFuture<>();
        FtpClientUtil.INSTANCE.obtainAndStartDownloadFtpFilesTask(context, client, "/PHOTO-CIF/", photos,
                localDir.getPath() + "/", new FtpClientUtil.DownloadCallback() {
                    public void onError(Exception e) {
                        download.complete(e);
                    }

                    public void onCompleted(String errorInfo) {
                        download.complete(errorInfo);
                    }

                    public void onProgress(long progress, long total) {
                    }

                    public void onFileProgress(String file, String state) {
                    }

                    public void onSpeed(long speed) {
                    }
                });
        // An empty errorInfo means every file arrived.
        assertEquals("", download.get(10, TimeUnit.SECONDS));
        for (FTPFile photo : photos) {
            // Each local copy must be exactly as long as the size the listing reported.
            assertEquals(photo.getSize(), new File(localDir, photo.getName()).length());
        }

        CompletableFuture<String> deleted = new CompletableFuture<>();
        // The callback receives an error text, empty on success, as the next assertion expects.
        FtpClientUtil.INSTANCE.deleteFTPFiles(client, "/PHOTO-CIF", new FTPFile[]{photos[0]}, error -> {
            deleted.complete(error);
            return Unit.INSTANCE;
        });
        assertEquals("", deleted.get(10, TimeUnit.SECONDS));
        // Only the first listed photo is removed from the device's file root.
        assertFalse(new File(camera.device.getRoot(), "PHOTO-CIF/" + photos[0].getName()).exists());
    }

    @Test
    public void wrongPasswordFailsTheConnection() throws Exception {
        Exception error = connect(new ClientBean(), "wrong").get(10, TimeUnit.SECONDS);
        // String.valueOf puts the actual exception, or "null", into the failure message.
        assertTrue(String.valueOf(error), error != null && error.getMessage().startsWith("login refused"));
    }
}
