package com.veltavel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The host's part for the tests: the app's data folder, the network state and waiting. */
public abstract class HostSupport {
    static final File DATA = new File("data/data/com.veltavel");

    @Before
    public void clearAppData() {
        File[] files = DATA.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        DATA.mkdirs();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm.getNetworkInfo(0)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        shadowOf(cm.getNetworkInfo(1)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
    }

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
