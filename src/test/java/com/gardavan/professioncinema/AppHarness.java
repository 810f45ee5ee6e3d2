package com.gardavan.professioncinema;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import com.gardavan.professioncinema.ui.activity.LoginActivity;
import com.gardavan.professioncinema.ui.activity.MainActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import server.ApiServer;

/** Test helper: the stand-in API server, the main looper, and the way a user moves through the app. */
public final class AppHarness {
    private static ApiServer server;

    private AppHarness() {}

    /** Starts the stand-in server once per JVM and points the app's API setting at it. */
    public static synchronized void startServer() {
        if (System.getProperty("professioncinema.api") == null) {
            server = ApiServer.start(0);
            System.setProperty("professioncinema.api", server.url());
        }
    }

    /** Runs r while the stand-in server is stopped, then starts it again at the same address. */
    public static synchronized void offline(Runnable r) {
        startServer();
        int port = server.port();
        server.stop();
        try {
            r.run();
        } finally {
            server = ApiServer.start(port);
        }
    }

    /** Runs the main looper until cond holds (replies arrive from Retrofit's io thread). */
    public static boolean waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return false;
    }

    /** Lets pending requests finish and the main looper drain. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The activity that `from` started last, created and shown, or null. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in through the login page as a user would and returns the dashboard it opens. */
    public static MainActivity login(String name, String password) {
        startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.userName)).setText(name);
        ((TextView) login.findViewById(R.id.passWord)).setText(password);
        ((CheckBox) login.findViewById(R.id.agreeCheckBox)).setChecked(true);
        login.findViewById(R.id.loginSubmit).performClick();
        waitFor(login::isFinishing);
        MainActivity main = (MainActivity) follow(login);
        settle();
        return main;
    }

    /** The texts a user sees on screen, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
            CharSequence h = ((TextView) v).getHint();
            if ((t == null || t.length() == 0) && h != null) out.add("[" + h + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
