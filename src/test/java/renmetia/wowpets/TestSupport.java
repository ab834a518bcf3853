package renmetia.wowpets;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import renmetia.wowpets.Database.databasedb;

/** Waiting for the backend stand-in's answers, and the seeded members of its data file. */
public final class TestSupport {
    private static final String[][] MEMBERS = {
            {"1", "Asha Rao", "asha@example.com"},
            {"2", "Ben Das", "ben@example.com"},
            {"3", "Chitra Nair", "chitra@example.com"},
            {"4", "Dev Iyer", "dev@example.com"},
            {"5", "Esha Paul", "esha@example.com"}};

    private TestSupport() {
    }

    /** Runs the main looper until cond holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores member id on this device as Register does; an id the server lacks gets dummy fields. */
    public static void storeMember(Context ctx, String id) {
        String name = "Nobody", email = "nobody@example.com";
        for (String[] m : MEMBERS) {
            if (m[0].equals(id)) {
                name = m[1];
                email = m[2];
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("kshopid", "1544006");
        map.put("klogId", id);
        map.put("kName", name);
        map.put("kemail", email);
        map.put("kmobile", "98450" + id + "0000");
        map.put("kaddress", "12 MG Road");
        map.put("khouseno", "4B");
        map.put("kcity", "Bengaluru");
        map.put("kpincode", "560001");
        map.put("kci", "Yes");
        map.put("kpetname", "Rex");
        map.put("kdob", "12/05/2019");
        map.put("ksex", "Male");
        map.put("kbreedname", "Beagle");
        new databasedb(ctx).Inserlogin(map);
    }

    /** Runs body with every http and https connection sent to a closed port, as when the network is down. */
    public static void offline(Runnable body) {
        String[] keys = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
        String[] values = {"127.0.0.1", "1", "127.0.0.1", "1"};
        for (int i = 0; i < keys.length; i++) System.setProperty(keys[i], values[i]);
        try {
            body.run();
        } finally {
            for (String key : keys) System.clearProperty(key);
        }
    }

    /** A plain GET from the test itself, for reading what the server recorded. */
    public static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
