/*
 * Tests crash handling: an uncaught exception brings up ErrorActivity, and its restart button
 * leads back to Main. It also tests Tools.restartAPP, which kills the process and then relaunches
 * SplashActivity through killSelfService after a delay. The crash code ends the process with
 * System.exit, so a JVM-wide SecurityManager turns exit into a SecurityException while the test
 * runs. The default uncaught-exception handler and the security manager are global, so both are
 * put back in a finally block.
 */
package com.zalraNia.nightVison.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.baseTools.ErrorActivity;
import com.zalraNia.nightVison.main.baseTools.Tools;
import com.zalraNia.nightVison.main.baseTools.killSelfService;
import com.zalraNia.nightVison.main.ui.SplashActivity;

import java.security.Permission;
import java.time.Duration;

import cat.ereza.customactivityoncrash.provider.CaocInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** A crash opens the error screen; the app restarts from it, and from Tools.restartAPP. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {
    /**
     * The application of the current Robolectric environment, which the restart assertions read
     * recorded intents from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The crash library ends the process with System.exit: here that throws instead. */
    private static final SecurityManager NO_EXIT = new SecurityManager() {
        // Allows every other permission, so only exit is blocked.
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The exception unwinds back into the test instead of ending the JVM.
            throw new SecurityException("exit " + status);
        }
    };

    @Test
    @SuppressWarnings("removal")
    public void anUncaughtExceptionOpensTheErrorScreenAndItsButtonsAct() throws Exception {
        TestServer.start();
        // The crash library replaces the default handler; the old one is restored afterwards so
        // that later tests are not routed to the error screen.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Robolectric.setupContentProvider(CaocInitProvider.class); // as the manifest starts it on a phone
            // An activity is running when the crash is reported, as in the app.
            Robolectric.buildActivity(Main.class).setup();
            // Installed only around the calls that end in exit, and cleared in the finally block
            // because it affects the whole JVM.
            System.setSecurityManager(NO_EXIT);
            try {
                // Calls the installed handler directly on the test thread instead of throwing, so
                // the test thread survives to check what happened.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
                // Reaching this line means the handler returned without calling exit.
                fail("the process goes on");
            } catch (SecurityException exit) {
                // the library has shown its error screen and ends the process
            }
            // The error screen is started from the application context, so its intent is read from
            // the application's shadow.
            Intent toError = shadowOf(app).getNextStartedActivity();
            assertEquals(ErrorActivity.class.getName(), toError.getComponent().getClassName());

            ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, toError).setup().get();
            // The title is a fixed string, checked as it stands.
            assertEquals("报错", ((TextView) error.findViewById(R.id.title_content)).getText().toString());
            try {
                // Restart also ends in exit, which is why it sits inside its own try.
                error.findViewById(R.id.errorRestart).performClick();
                fail("the process goes on");
            } catch (SecurityException exit) {
                // restarted into Main, then the process ends
            }
            // The intent to Main is recorded before exit is attempted.
            assertEquals(Main.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        // This runs outside the try, where no guard remains, so the close button must not call
        // System.exit; an empty intent is enough for this path.
        ErrorActivity again = Robolectric.buildActivity(ErrorActivity.class, new Intent()).setup().get();
        again.findViewById(R.id.errorOut).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void restartAppRelaunchesFromItsOwnProcess() throws Exception {
        // Asks for a relaunch after 1000 ms.
        Tools.restartAPP(app, 1000);
        // ShadowProcess records the kill instead of ending the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent start = shadowOf(app).getNextStartedService();
        ComponentName service = start.getComponent();
        assertEquals(killSelfService.class.getName(), service.getClassName());
        // the service outlives the app's killed process only in a process of its own
        assertEquals(app.getPackageName() + ":restart", app.getPackageManager().getServiceInfo(service, 0).processName);

        // The service is built from the recorded start intent, as the system would build it.
        killSelfService relaunch = Robolectric.buildService(killSelfService.class, start).create().get();
        // if the system kills the relaunch's process, it starts the service again with this intent
        assertEquals(Service.START_REDELIVER_INTENT, relaunch.onStartCommand(start, 0, 1));
        // The main looper's clock is virtual. At 999 ms, one short of the 1000 ms delay, nothing
        // has been launched yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The last millisecond reaches the delay, and the splash screen starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
