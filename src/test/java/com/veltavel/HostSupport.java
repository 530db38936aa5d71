/*
 * Gives the Robolectric tests a common setup: before each test it starts the test server once per
 * JVM, restores that server's data file from the checked-in copy, and empties the app's data
 * folder. Tests then append records with serverData, switch the shadowed network states, and poll
 * with waitFor, which runs the main looper between checks so posted callbacks can arrive.
 */
package com.veltavel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the tests: the app's data folder, the network state, waiting, and the
 * replacement servers (stubs/server/NewsServer.java, one process for the whole run, on a copy of
 * its data file that each test starts from afresh).
 */
public abstract class HostSupport {
    /**
     * Relative to the working directory; the tests open the app's database file under this same
     * path.
     */
    static final File DATA = new File("data/data/com.veltavel");
    static final Path SERVER_DATA = Path.of("target/stubs/data.txt");

    @Before
    public void clearAppData() throws IOException {
        startServer();
        resetServerData();
        // Only files directly in the folder are removed; File.delete fails on a non-empty
        // subfolder, so nested content stays.
        File[] files = DATA.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        DATA.mkdirs();
    }

    static void resetServerData() throws IOException {
        Files.copy(Path.of("stubs/server/data.txt"), SERVER_DATA, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Adds records to the servers' data file for this test. */
    static void serverData(String... records) throws IOException {
        // Records are newline-terminated and appended after the base data, so each test sees the
        // base records followed by its own.
        Files.writeString(SERVER_DATA, String.join("\n", records) + "\n", StandardOpenOption.APPEND);
    }

    private static synchronized void startServer() throws IOException {
        // A system property marks the start for the whole JVM, so later tests in any class reuse
        // the running process.
        if (System.getProperty("newsServer.started") != null) {
            return;
        }
        Files.createDirectories(SERVER_DATA.getParent());
        Path log = SERVER_DATA.resolveSibling("server.log");
        // Runs the server's single source file with the current JDK's launcher, passing the data
        // file and the keystore path from a system property; all output goes to server.log.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/NewsServer.java", SERVER_DATA.toString(),
                System.getProperty("stubs.keystore"), "changeit")
                .redirectErrorStream(true).redirectOutput(log.toFile()).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 60000;
        // Polls the log every 100 ms until it contains ready, failing if the process has died or
        // 60 seconds have passed.
        while (!Files.readString(log).contains("ready")) {
            if (!server.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("NewsServer did not start: " + Files.readString(log));
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        System.setProperty("newsServer.started", "yes");
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Types 0 and 1 are ConnectivityManager's mobile and wifi; both are marked disconnected.
        shadowOf(cm.getNetworkInfo(0)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        shadowOf(cm.getNetworkInfo(1)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
    }

    static void goOnline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm.getNetworkInfo(0)).setConnectionStatus(NetworkInfo.State.CONNECTED);
    }

    /** A device with no mobile radio, such as a wifi-only tablet, on its wifi. */
    static void wifiOnly() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm.getNetworkInfo(1)).setConnectionStatus(NetworkInfo.State.CONNECTED);
        // Removing the type-0 entry makes a lookup of mobile network info return null.
        shadowOf(cm).setNetworkInfo(0, null);
    }

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round advances the main looper's clock by 50 ms and runs what is due, then
            // sleeps 20 ms so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
