/*
 * Runs MainActivity under Robolectric on a fixed 360x640dp xhdpi screen, replays the step script
 * and reports the screen the steps leave. A stack of activities tracks the current top. push is
 * called after launch and after every step, so it follows activities started through
 * AppHarness.follow and drops finished ones. play acts only on the stack's top. find looks for a
 * step's target by text in a showing dialog, then by id name in the activity, then by text in the
 * activity. At the end the top window's texts, any showing dialog and the latest toast are
 * printed, and the decor view is drawn into a PNG.
 */
package com.gardavan.professioncinema;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.gardavan.professioncinema.ui.activity.MainActivity;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start command (see README): starts the stand-in API server, opens the launcher activity
 * MainActivity, follows the screens it opens, plays the user steps given in -Dsteps, then prints the
 * texts the screen shows and writes a PNG screenshot (-Dshot, default target/screen.png).
 * Steps, separated by ';': `id=text` types into a field, `click:x` taps the view with id x, or the
 * view showing text x, or drawer item x; `pull:id` pulls the view down; `back` presses back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Head of the deque is the screen steps act on; it starts empty and holds at least one
     * activity once launch has been pushed.
     */
    private final Deque<Activity> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        AppHarness.startServer();
        // setup() runs the activity through resume, so it is laid out and may already have started
        // another screen, which push then follows.
        push(Robolectric.buildActivity(MainActivity.class).setup().get());
        String steps = System.getProperty("steps", "");
        // An empty steps property splits into one empty piece, and "a;;b" gives an empty middle
        // one; the blank check below skips both.
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("> " + step.trim());
            play(step.trim());
            AppHarness.settle();
            // The top is pushed again only to reuse push's follow-and-pop loop; the same-instance
            // check in push keeps it from being stacked twice.
            push(stack.peek());
        }
        Activity top = stack.peek();
        System.out.println("== " + top.getClass().getSimpleName());
        for (String t : AppHarness.texts(top.getWindow().getDecorView())) System.out.println(t);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            for (String t : AppHarness.texts(dialog.getWindow().getDecorView())) System.out.println(t);
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        View root = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String shot = System.getProperty("shot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + shot);
    }

    /** Follows what the top activity started, and drops finished activities. */
    private void push(Activity a) {
        // Pushing the activity already on top is a no-op, so only new activities enter the stack.
        if (stack.isEmpty() || stack.peek() != a) stack.push(a);
        while (true) {
            Activity next = AppHarness.follow(stack.peek());
            // Settling after each started activity lets its own startup run, so a chain of screens
            // opened one after another is followed to its end.
            if (next != null) { stack.push(next); AppHarness.settle(); continue; }
            // Finishing activities are popped while more than one remains, so the stack never
            // empties and peek stays non-null.
            if (stack.size() > 1 && stack.peek().isFinishing()) { stack.pop(); continue; }
            if (stack.size() > 1) return;
            return;
        }
    }

    private void play(String step) {
        Activity top = stack.peek();
        if (step.equals("back")) {
            top.onBackPressed();
        } else if (step.startsWith("click:")) {
            String name = step.substring(6);
            View v = find(top, name);
            while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            if (v != null) { v.performClick(); return; }
            // The drawer item fallback is reached only when find returned no view at all.
            NavigationView nav = top.findViewById(R.id.nav_view);
            // getIdentifier returns 0 for an unknown name, which the check below treats as no
            // item.
            int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
            if (nav != null && id != 0 && nav.getMenu().findItem(id) != null) {
                nav.getMenu().performIdentifierAction(id, 0);
                return;
            }
            throw new IllegalArgumentException("nothing to click: " + name);
        } else if (step.startsWith("pull:")) {
            View v = find(top, step.substring(5));
            int[] xy = new int[2];
            v.getLocationOnScreen(xy);
            // The drag starts at the view's horizontal centre, 20 px below its top edge on screen.
            float x = xy[0] + v.getWidth() / 2f, y = xy[1] + 20;
            long t = SystemClock.uptimeMillis();
            top.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // Ten moves, each 40 px further down and 10 ms later, then an up 400 px below the
            // start at 120 ms, make a steady downward drag.
            for (int i = 1; i <= 10; i++) {
                top.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
            }
            top.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 400, 0));
        } else if (step.contains("=")) {
            // The limit of 2 keeps later '=' in the text: "name=a=b" types "a=b" into view "name".
            String[] kv = step.split("=", 2);
            ((TextView) find(top, kv[0])).setText(kv[1]);
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** The view with this id name, or the one showing this text, in the latest dialog or the activity. */
    private static View find(Activity top, String name) {
        // In a showing dialog only text is searched; id names resolve against the activity alone.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View v = byText(dialog.getWindow().getDecorView(), name);
            if (v != null) return v;
        }
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        View v = id == 0 ? null : top.findViewById(id);
        return v != null ? v : byText(top.getWindow().getDecorView(), name);
    }

    private static View byText(View v, String text) {
        // An invisible or gone view and its whole subtree are skipped, so hidden text never
        // matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The whole text must equal the name; contentEquals also accepts styled text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
