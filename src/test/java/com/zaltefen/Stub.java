package com.zaltefen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * Test helper: changes the settings of the stand-in server (stubs/server), which it rereads on every
 * request, reads the one-time codes it "sends", and waits for the app's background work.
 */
public final class Stub {
    /**
     * Overridable through the stub.dir system property. Otherwise the path is relative to the
     * working directory.
     */
    static final File DIR = new File(System.getProperty("stub.dir", "target/stub"));

    private Stub() {
    }

    /** This device's line as the number look-up answers it; an empty msisdn means no line. */
    public static void line(String msisdn, String nwtype, String email) {
        set("msisdn", msisdn);
        set("nwtype", nwtype);
        set("email", email);
    }

    /** The version the store look-up publishes. */
    public static void version(String version) {
        set("version", version);
    }

    /** Whether the servers drop every connection unanswered, as when the network is lost. */
    public static void down(boolean down) {
        set("down", String.valueOf(down));
    }

    /**
     * Read-modify-write under a lock within this process, so keys written by earlier calls
     * survive. The file is rewritten whole each time.
     */
    static synchronized void set(String key, String value) {
        File file = new File(DIR, "settings.properties");
        Properties props = new Properties();
        try {
            if (file.exists()) {
                try (FileReader in = new FileReader(file)) {
                    props.load(in);
                }
            }
            props.setProperty(key, value);
            try (FileWriter out = new FileWriter(file)) {
                props.store(out, null);
            }
        } catch (IOException e) {
            // I/O problems fail the test at once rather than leaving the server on old settings.
            throw new AssertionError(e);
        }
    }

    /** The last one-time code issued for the number (lines of otp.txt: msisdn transactionId code). */
    public static String otp(String msisdn) {
        try {
            List<String> lines = Files.readAllLines(new File(DIR, "otp.txt").toPath());
            // Scans from the end so the newest code for the number wins. A matching line with
            // fewer than three fields throws.
            for (int i = lines.size() - 1; i >= 0; i--) {
                String[] parts = lines.get(i).split(" ");
                if (parts[0].equals(msisdn)) {
                    return parts[2];
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no code sent to " + msisdn);
    }

    /** The device's connections, told to the open screens and to those opened later (a sticky broadcast). */
    public static void network(boolean wifi, boolean mobile) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // An always-true condition still idles the main looper once, so the broadcast is delivered
        // before returning.
        until(() -> true);
    }

    static NetworkInfo info(int type, boolean up) {
        // State, detailed state and availability all follow the one flag. The subtype is 0.
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, up,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** Runs the main looper until the condition holds (background threads post their results to it). */
    public static void until(BooleanSupplier condition) {
        // The deadline is tested after the condition, so a condition that holds at the deadline
        // still passes.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // The 20 ms pause lets background threads run before the looper is idled again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
