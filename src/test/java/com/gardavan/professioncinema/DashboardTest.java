/*
 * Drives the logged-in dashboard under Robolectric. Each test first calls AppHarness.login, which
 * hands back the MainActivity, and then checks what it shows or which screen a tap or drawer item
 * starts. Started screens are read one at a time from the activity shadow's queue of started
 * intents, so each action is checked before the next one is made. Anything that waits on a network
 * reply goes through AppHarness.waitFor, which reports whether its condition came true.
 */
package com.gardavan.professioncinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import com.github.mikephil.charting.charts.PieChart;
import com.gardavan.professioncinema.entity.bean.MainBoxBean;
import com.gardavan.professioncinema.ui.activity.BoxOfficeActivity;
import com.gardavan.professioncinema.ui.activity.DateMoviseActivity;
import com.gardavan.professioncinema.ui.activity.FilmReportActivity;
import com.gardavan.professioncinema.ui.activity.GoodsReportActivity;
import com.gardavan.professioncinema.ui.activity.LoginActivity;
import com.gardavan.professioncinema.ui.activity.MainActivity;
import com.gardavan.professioncinema.ui.activity.NewKpiActivity;
import com.gardavan.professioncinema.ui.activity.NewVipActivity;
import com.gardavan.professioncinema.ui.activity.NewsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Reads the current text of the TextView with this id. It throws ClassCastException if the id
     * names some other kind of view.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Fires a drawer menu item by id without opening the drawer, so the activity's item handler
     * runs as if the item had been tapped. The 0 passes no extra flags.
     */
    private static void drawer(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void dashboardShowsTodaysFiguresAndPullReloadsThem() {
        MainActivity main = AppHarness.login("boss", "123456");
        PieChart pie = main.findViewById(R.id.picChart);
        // The pie holds one entry per film shown. The test accepts one to four entries.
        int films = pie.getData().getDataSet().getEntries().size();
        assertTrue(films > 0 && films <= 4);
        LinearLayout legend = main.findViewById(R.id.mainItem);
        // The legend below the pie has one child per slice, in slice order, so the first legend
        // label must equal the first slice label.
        assertEquals(films, legend.getChildCount());
        assertEquals(pie.getData().getDataSet().getEntries().get(0).getLabel(),
                ((TextView) legend.getChildAt(0).findViewById(R.id.viewMovise)).getText().toString());
        // The total film count may be larger than the slice count, because only the films in the
        // pie are drawn.
        assertTrue(Integer.parseInt(text(main, R.id.mainFilmTotal)) >= films);
        assertTrue(text(main, R.id.mainRegist).startsWith(main.getString(R.string.register_member)));
        assertTrue(text(main, R.id.mainGoodsName).length() > 0);
        assertTrue(text(main, R.id.mainNewsContent).length() > 0);
        assertTrue(Integer.parseInt(text(main, R.id.mainCaledarMonth)) > 0);

        ((TextView) main.findViewById(R.id.mainNewsContent)).setText("");
        View refresh = main.findViewById(R.id.refreshLayout);
        // A downward drag: press at y 10, then ten moves of 40 px each, 10 ms apart, then release
        // at y 410 after 120 ms. That makes a 400 px pull.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + i * 40, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 410, 0));
        assertTrue(AppHarness.waitFor(() -> text(main, R.id.mainNewsContent).length() > 0));

        // a day without films yet keeps the top film and counts none
        String top = text(main, R.id.mainFilmName);
        // A reply with code 0, an empty film list and a film count of 0 is passed straight to the
        // success callback, as if the server had sent it.
        MainBoxBean none = new MainBoxBean();
        none.setCode(0);
        none.setMovieCode(new ArrayList<>());
        none.setFilmsCount(0);
        main.onboxOfficeSuccess(none);
        assertEquals("0", text(main, R.id.mainFilmTotal));
        assertEquals(top, text(main, R.id.mainFilmName));
    }

    @Test
    public void tilesAndDrawerItemsOpenTheirScreens() {
        MainActivity main = AppHarness.login("boss", "123456");
        // The tiles and screens arrays are read in pairs: tile i must start screen i.
        int[] tiles = {R.id.mainBoxOffice, R.id.mainFilm, R.id.mainGoods, R.id.mainVip, R.id.mainNews, R.id.mainMoviseDate};
        Class<?>[] screens = {BoxOfficeActivity.class, FilmReportActivity.class, GoodsReportActivity.class,
                NewKpiActivity.class, NewsActivity.class, DateMoviseActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        int[] items = {R.id.nav_data, R.id.nav_box, R.id.nav_goods, R.id.nav_vip, R.id.nav_kpi, R.id.nav_new, R.id.nav_date};
        // In the drawer, nav_vip and nav_kpi open two different screens. The vip tile above opens
        // the KPI screen.
        Class<?>[] drawerScreens = {BoxOfficeActivity.class, FilmReportActivity.class, GoodsReportActivity.class,
                NewVipActivity.class, NewKpiActivity.class, NewsActivity.class, DateMoviseActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer(main, items[i]);
            assertEquals(drawerScreens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void exitAsksThenClearsTheLoginAndReturnsToTheLoginPage() {
        MainActivity main = AppHarness.login("boss", "123456");
        drawer(main, R.id.exit);
        // The exit item must show a confirmation dialog first, and nothing is cleared until its
        // positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the queued main-thread work run before the stored login is checked.
        AppHarness.settle();
        // The "" default means a missing token and an empty token both pass.
        assertEquals("", main.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionCheckOffersTheStoreWhenOlderElseSaysUpToDate() throws Exception {
        MainActivity main = AppHarness.login("boss", "123456");
        drawer(main, R.id.version);
        // The version check answers asynchronously, so the test polls until a dialog is showing.
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = AppHarness.texts(dialog.getWindow().getDecorView());
        // The shown texts are passed as the failure message, so a failing run prints what the
        // dialog actually said.
        assertTrue(shown.toString(), shown.toString().contains("1.0.6"));
        View yes = null;
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            // Picks the touchable TextView whose text equals the literal. If several match, the
            // last one wins.
            if (v instanceof TextView && "是".contentEquals(((TextView) v).getText())) yes = v;
        }
        assertNotNull(yes);
        yes.performClick();
        // Accepting the offer must start an ACTION_VIEW intent that carries a data URI.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertNotNull(store.getData());

        // A fresh login gives a new activity. Reinstalling its package with versionName 1.0.6, the
        // version the dialog offered, turns the same check into the up-to-date toast.
        MainActivity again = AppHarness.login("boss", "123456");
        PackageInfo info = again.getPackageManager().getPackageInfo(again.getPackageName(), 0);
        info.versionName = "1.0.6";
        shadowOf(again.getPackageManager()).installPackage(info);
        drawer(again, R.id.version);
        assertTrue(AppHarness.waitFor(() -> "现在是最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }
}
