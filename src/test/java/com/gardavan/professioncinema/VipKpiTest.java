/*
 * Tests the member report, the KPI report and the combined report screens. Each test logs in
 * through AppHarness and opens a screen. It computes the expected figures by posting the same
 * path, time range and type to the server itself through post, then compares them with the strings
 * the screen's rows show. row, memberRows and kpiRows flatten the nested RecyclerView tables into
 * strings, and kpiTable formats a server reply in the same shape. Screen loading runs
 * asynchronously, so screen checks go through AppHarness.waitFor or loaded.
 */
package com.gardavan.professioncinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import com.gardavan.professioncinema.entity.KpiEntity;
import com.gardavan.professioncinema.entity.bean.VipBean;
import com.gardavan.professioncinema.entity.info.KpiEvent;
import com.gardavan.professioncinema.entity.info.VipInfo;
import com.gardavan.professioncinema.presenter.NewKpiPresenter;
import com.gardavan.professioncinema.presenter.VipReportPresenter;
import com.gardavan.professioncinema.ui.activity.MainActivity;
import com.gardavan.professioncinema.ui.activity.NewKpiActivity;
import com.gardavan.professioncinema.ui.activity.NewVipActivity;
import com.gardavan.professioncinema.ui.activity.VipReportActivity;
import com.gardavan.professioncinema.ui.adapter.VipAdapter;
import com.gardavan.professioncinema.ui.fragment.VipDateSelectFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Member report, KPI report and the two together (jobs 9-11), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VipKpiTest {
    /**
     * The fragment's period bounds are period edges shifted by six hours, so every expected
     * Calendar time adds this, e.g. quarter start midnight plus 6 h.
     */
    private static final long SIX_HOURS = 6 * 3600 * 1000L;

    // ------------------------------------------------------------ screens

    @Test
    public void memberScreenShowsEachCinemasServerFiguresAndTheirTotal() throws Exception {
        NewVipActivity vip = openVip();
        VipDateSelectFragment f = vip.getFragment();
        // Type 0 asks for the member list; the week range is what the screen shows on opening.
        JsonArray cinemas = post(vip, "BossApi/Common/vip_total_list", f.getWeekStartTime(), f.getWeekEndTime(), 0)
                .getAsJsonArray("cinema_list");
        assertEquals(5, cinemas.size());
        List<String[]> rows = memberRows(vip);
        // One row per cinema plus the total row: 5 + 1 = 6, the count openVip waits for.
        assertEquals(cinemas.size() + 1, rows.size());
        int registered = 0, paying = 0;
        double balance = 0;
        for (int i = 0; i < cinemas.size(); i++) {
            JsonObject c = cinemas.get(i).getAsJsonObject();
            assertEquals(c.get("title").getAsString(), rows.get(i)[0]);
            assertEquals(c.get("register_vip_total").getAsString(), rows.get(i)[1]);
            assertEquals(c.get("payment_vip_total").getAsString(), rows.get(i)[2]);
            registered += c.get("register_vip_total").getAsInt();
            paying += c.get("payment_vip_total").getAsInt();
            assertEquals(c.get("balance").getAsString(), rows.get(i)[3]);
            balance += c.get("balance").getAsDouble();
        }
        String[] total = rows.get(cinemas.size());
        assertEquals(vip.getString(R.string.all), total[0]);
        assertEquals(String.valueOf(registered), total[1]);
        assertEquals(String.valueOf(paying), total[2]);
        // The screen's total is the summed balance with two decimals, e.g. 10.5 + 2.25 gives
        // "12.75".
        assertEquals(String.format(Locale.US, "%.2f", balance), total[3]);
    }

    @Test
    public void kpiScreenShowsTheServersKpiTableAndEachTypeTabReloadsIt() throws Exception {
        NewKpiActivity kpi = openKpi();
        VipDateSelectFragment f = kpi.getFragment();
        // Type 1 is the KPI table shown on opening, at list position 1 of this screen.
        assertEquals(kpiTable(kpi, post(kpi, "BossApi/Common/kpi_list", f.getWeekStartTime(), f.getWeekEndTime(), 1)), kpiRows(kpi, 1));

        // The listener is registered only around the tap, so it records just the events that one
        // tap posts.
        Posted listener = new Posted();
        EventBus.getDefault().register(listener);
        try {
            // TabLayout's first child holds the tab views; the third tab posts type 3.
            View membersTab = ((ViewGroup) kpiTabs(kpi).getChildAt(0)).getChildAt(2);
            membersTab.performClick();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(List.of(3), listener.types);
        List<String> members = kpiTable(kpi, post(kpi, "BossApi/Common/kpi_list", f.getWeekStartTime(), f.getWeekEndTime(), 3));
        // Right after the tap the screen still shows type 1, and it differs from the type 3 table,
        // so the wait below can only pass on a real reload.
        assertNotEquals(kpiRows(kpi, 1), members);
        assertTrue(AppHarness.waitFor(() -> members.equals(kpiRows(kpi, 1))));
    }

    @Test
    public void vipReportShowsMemberRowsAndTheKpiTableInOneList() throws Exception {
        // The login keeps the token in the app's "user" preferences, so post can use any of the
        // app's contexts, here main.
        MainActivity main = AppHarness.login("boss", "123456");
        VipReportActivity report = Robolectric.buildActivity(VipReportActivity.class).setup().get();
        RecyclerView list = report.findViewById(R.id.mRecycle);
        // The combined list has three items: the member table at position 0 and the KPI table at
        // position 2.
        assertTrue(AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 3 && memberRows(report).size() == 6));
        VipDateSelectFragment f = report.getFragment();
        JsonObject first = post(main, "BossApi/Common/vip_total_list", f.getWeekStartTime(), f.getWeekEndTime(), 0)
                .getAsJsonArray("cinema_list").get(0).getAsJsonObject();
        assertEquals(first.get("register_vip_total").getAsString(), memberRows(report).get(0)[1]);

        // Position 2 must be laid out before kpiRows can read it; until then row returns null and
        // the list stays empty.
        list.scrollToPosition(2);
        assertTrue(AppHarness.waitFor(() -> kpiRows(report, 2).size() == 6));
        assertEquals(kpiTable(main, post(main, "BossApi/Common/kpi_list", f.getWeekStartTime(), f.getWeekEndTime(), 1)), kpiRows(report, 2));

        List<String> goods = kpiTable(main, post(main, "BossApi/Common/kpi_list", f.getWeekStartTime(), f.getWeekEndTime(), 2));
        // The tabs' row is scrolled back into layout and settled before kpiTabs searches positions
        // 0 and 1.
        list.scrollToPosition(1);
        AppHarness.settle();
        ((ViewGroup) kpiTabs(report).getChildAt(0)).getChildAt(1).performClick();
        list.scrollToPosition(2);
        assertTrue(AppHarness.waitFor(() -> goods.equals(kpiRows(report, 2))));
    }

    // ------------------------------------------------------------ rules

    @Test
    public void quarterAndYearTabsGiveWholePeriodsFromSixAndPreviousNextStepThem() throws Exception {
        NewVipActivity vip = openVip();
        VipDateSelectFragment f = vip.getFragment();
        ViewGroup periods = vip.findViewById(R.id.mTab);
        TextView label = vip.findViewById(R.id.selectDate);
        View previous = vip.findViewById(R.id.selectLeft), next = vip.findViewById(R.id.selectRight);

        // Tab index 2 of the period tabs is the quarter and index 3 the year.
        periods.getChildAt(2).performClick();
        loaded();
        Calendar q = Calendar.getInstance();
        // month / 3 * 3 gives the quarter's first month: May (4) becomes April (3).
        q.set(q.get(Calendar.YEAR), q.get(Calendar.MONTH) / 3 * 3, 1, 0, 0, 0);
        q.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) q.clone();
        end.add(Calendar.MONTH, 3);
        assertEquals(q.getTimeInMillis() + SIX_HOURS, f.getQuarterStartTime());
        // The end is the next quarter's start minus one second, then shifted the same six hours.
        assertEquals(end.getTimeInMillis() - 1000 + SIX_HOURS, f.getQuarterEndTime());
        assertEquals(month(q, 0) + "至" + month(q, 2), label.getText().toString());
        // The current quarter is the newest, so the next control is disabled there.
        assertFalse(next.isClickable());

        previous.performClick();
        loaded();
        q.add(Calendar.MONTH, -3);
        assertEquals(q.getTimeInMillis() + SIX_HOURS, f.getQuarterStartTime());
        assertEquals(month(q, 0) + "至" + month(q, 2), label.getText().toString());
        assertTrue(next.isClickable());
        String register = post(vip, "BossApi/Common/vip_total_list", f.getQuarterStartTime(), f.getQuarterEndTime(), 0)
                .getAsJsonArray("cinema_list").get(0).getAsJsonObject().get("register_vip_total").getAsString();
        // The figures for the earlier quarter must reach the screen, not only the label.
        assertTrue(AppHarness.waitFor(() -> register.equals(memberRows(vip).get(0)[1])));

        next.performClick();
        loaded();
        q.add(Calendar.MONTH, 3);
        assertEquals(q.getTimeInMillis() + SIX_HOURS, f.getQuarterStartTime());
        assertFalse(next.isClickable());

        periods.getChildAt(3).performClick();
        loaded();
        Calendar y = Calendar.getInstance();
        y.set(y.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        y.set(Calendar.MILLISECOND, 0);
        Calendar yEnd = (Calendar) y.clone();
        yEnd.add(Calendar.YEAR, 1);
        assertEquals(y.getTimeInMillis() + SIX_HOURS, f.getYearStartTime());
        assertEquals(yEnd.getTimeInMillis() - 1000 + SIX_HOURS, f.getYearEndTime());
        assertEquals(String.valueOf(y.get(Calendar.YEAR)), label.getText().toString());
        previous.performClick();
        loaded();
        assertEquals(String.valueOf(y.get(Calendar.YEAR) - 1), label.getText().toString());
        y.add(Calendar.YEAR, -1);
        assertEquals(y.getTimeInMillis() + SIX_HOURS, f.getYearStartTime());
        assertTrue(next.isClickable());

        // the picker hands back the picked day's period for the tab shown: a day in May gives April to June
        periods.getChildAt(2).performClick();
        loaded();
        vip.findViewById(R.id.selectDateLayout).performClick();
        AppHarness.settle();
        // Opening the picker on the quarter tab stores 7 as time_type in the "user" preferences.
        assertEquals(7, vip.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("time_type", 0));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Last year keeps the picked quarter in the past, so next must become clickable.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        find(picker.getWindow().getDecorView(), DatePicker.class, null).updateDate(year, Calendar.MAY, 20);
        find(picker.getWindow().getDecorView(), Button.class, vip.getString(android.R.string.ok)).performClick();
        // A day in May maps to the quarter April to June, shown as first and last month.
        assertEquals(year + "-04至" + year + "-06", label.getText().toString());
        Calendar april = Calendar.getInstance();
        april.set(year, Calendar.APRIL, 1, 0, 0, 0);
        april.set(Calendar.MILLISECOND, 0);
        assertEquals(april.getTimeInMillis() + SIX_HOURS, f.getQuarterStartTime());
        assertTrue(next.isClickable());
        String picked = post(vip, "BossApi/Common/vip_total_list", f.getQuarterStartTime(), f.getQuarterEndTime(), 0)
                .getAsJsonArray("cinema_list").get(0).getAsJsonObject().get("register_vip_total").getAsString();
        assertTrue(AppHarness.waitFor(() -> picked.equals(memberRows(vip).get(0)[1])));
    }

    @Test
    public void kpiRowsAreTheHeaderAloneAndTheNoDataViewShowsWhenTheServerHasNoKpiForTheRange() throws Exception {
        NewKpiActivity kpi = openKpi();
        View noData = kpi.findViewById(R.id.noData);
        List<String> filled = kpiRows(kpi, 1);
        // The first entry is the header cell; five KPI rows follow, six in all.
        assertEquals(kpi.getString(R.string.cinema_name), filled.get(0));
        assertEquals(6, filled.size());
        assertEquals(View.GONE, noData.getVisibility());

        // three years back is before the first trading day: the server has no KPI rows
        ViewGroup periods = kpi.findViewById(R.id.mTab);
        periods.getChildAt(3).performClick();
        loaded();
        // Three steps back from the current year on the year tab.
        for (int i = 0; i < 3; i++) {
            kpi.findViewById(R.id.selectLeft).performClick();
            loaded();
        }
        VipDateSelectFragment f = kpi.getFragment();
        // The server itself returns no KPI rows here, so an empty screen table is the right
        // result.
        assertEquals(0, post(kpi, "BossApi/Common/kpi_list", f.getYearStartTime(), f.getYearEndTime(), 1)
                .getAsJsonObject("list").getAsJsonArray("kpi_info").size());
        assertTrue(AppHarness.waitFor(() -> kpiRows(kpi, 1).size() == 1));
        assertEquals(kpi.getString(R.string.cinema_name), kpiRows(kpi, 1).get(0));
        assertEquals(View.VISIBLE, noData.getVisibility());

        // another KPI type for the same range reloads only the table: still empty
        ((ViewGroup) kpiTabs(kpi).getChildAt(0)).getChildAt(1).performClick();
        loaded();
        assertEquals(1, kpiRows(kpi, 1).size());
        assertEquals(View.VISIBLE, noData.getVisibility());

        // The first period tab has data again, so all six rows return and no-data hides.
        periods.getChildAt(0).performClick();
        assertTrue(AppHarness.waitFor(() -> kpiRows(kpi, 1).size() == 6));
        assertEquals(View.GONE, noData.getVisibility());

        // a finished request that kept no KPI reply gives the header alone too
        NewKpiPresenter alone = new NewKpiPresenter(kpi);
        alone.changeData();
        // Positions match the screens: the KPI table is item 1 in the KPI presenter and item 2 in
        // the combined one.
        assertEquals(1, alone.getMData().get(1).getKpiList().size());
        VipReportPresenter both = new VipReportPresenter(kpi);
        both.changeData();
        assertEquals(1, both.getMData().get(2).getKpiList().size());
    }

    @Test
    public void memberRateColumnsSortByTheirValue() {
        VipBean bean = new VipBean();
        List<VipBean.vipInfo> cinemas = new ArrayList<>();
        // Each rate string also fills the field getTitle returns, so the title order below shows
        // the sort order.
        for (String rate : new String[]{"10.50", "9.80", "12.00"}) {
            cinemas.add(new VipBean.vipInfo("1", rate, 0f, 0, "1", "1", "0", 0.0, rate, rate, rate));
        }
        bean.setVipInfoList(cinemas);
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        VipAdapter adapter = new VipAdapter(context, List.of(new VipInfo(VipInfo.Companion.getTYPE_FORM(), bean, null, 0)));
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        // Binding position 0 makes the adapter build its rows before reordering.
        adapter.bindViewHolder(adapter.createViewHolder(parent, adapter.getItemViewType(0)), 0);
        // Types 7 to 9 are the three rate columns; a numeric ascending sort gives 9.80, 10.50,
        // 12.00, while string order would put "9.80" last.
        for (int type = 7; type <= 9; type++) {
            adapter.reorderData(type, true);
            List<String> order = new ArrayList<>();
            // Only KPI_MESSAGE rows are compared, so rows of other item types do not enter the
            // order.
            for (KpiEntity row : adapter.getList()) if (row.getItemType() == KpiEntity.KPI_MESSAGE) order.add(row.getVipInfo().getTitle());
            assertEquals(List.of("9.80", "10.50", "12.00"), order);
        }
    }

    // ------------------------------------------------------------ helpers

    /** Waits, as a user does, until the loading dialog the last tap showed is gone. */
    private static void loaded() {
        // The latest dialog is the loading dialog the last tap opened; waiting for it to close
        // means the reply has been applied.
        assertTrue(AppHarness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Records the KpiEvents posted. */
    public static class Posted {
        /**
         * Types in the order the events arrived.
         */
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(KpiEvent e) {
            types.add(e.getType());
        }
    }

    private static NewVipActivity openVip() {
        MainActivity main = AppHarness.login("boss", "123456");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_vip, 0);
        NewVipActivity vip = (NewVipActivity) AppHarness.follow(main);
        assertTrue(AppHarness.waitFor(() -> memberRows(vip).size() == 6));
        return vip;
    }

    private static NewKpiActivity openKpi() {
        MainActivity main = AppHarness.login("boss", "123456");
        // The mainVip view opens the KPI screen; the wait is for the header plus five rows.
        main.findViewById(R.id.mainVip).performClick();
        NewKpiActivity kpi = (NewKpiActivity) AppHarness.follow(main);
        assertTrue(AppHarness.waitFor(() -> kpiRows(kpi, 1).size() == 6));
        return kpi;
    }

    /** The row of the screen's list at this position, or null while it is not laid out. */
    private static View row(android.app.Activity a, int position) {
        // RecyclerView gives no holder for a position that is not laid out, which callers treat as
        // an empty table.
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.mRecycle)).findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** The member table below its header: {cinema, registered, paying, balance} per row, the total last. */
    private static List<String[]> memberRows(android.app.Activity a) {
        List<String[]> out = new ArrayList<>();
        View row = row(a, 0);
        if (row == null) return out;
        // The member table is a nested list with the same id inside row 0.
        ViewGroup table = row.findViewById(R.id.mRecycle);
        for (int i = 0; i < table.getChildCount(); i++) {
            View r = table.getChildAt(i);
            // Data rows are told by registerTv and read through the data ids; rows with
            // registerTitle are read through the title ids; other children are skipped.
            if (r.findViewById(R.id.registerTv) != null) {
                out.add(new String[]{text(r, R.id.cinema_name), text(r, R.id.registerTv), text(r, R.id.paymentTv), text(r, R.id.balanceTv)});
            } else if (r.findViewById(R.id.registerTitle) != null) {
                out.add(new String[]{text(r, R.id.cinema_name), text(r, R.id.registerTitle), text(r, R.id.paymentTitle), text(r, R.id.balanceTitle)});
            }
        }
        return out;
    }

    /** The KPI table at this list position: the header's first cell, then "name target complete kpi" per row. */
    private static List<String> kpiRows(android.app.Activity a, int position) {
        List<String> out = new ArrayList<>();
        View row = row(a, position);
        if (row == null) return out;
        ViewGroup table = row.findViewById(R.id.mTabRecycle);
        for (int i = 0; i < table.getChildCount(); i++) {
            View r = table.getChildAt(i);
            // The header row alone has cinemaName; data cells are joined by single spaces, in
            // kpiTable's format.
            if (r.findViewById(R.id.cinemaName) != null) out.add(text(r, R.id.cinemaName));
            else out.add(text(r, R.id.cinemaNameData) + " " + text(r, R.id.cinemaTargetData) + " "
                    + text(r, R.id.cinemaCompleteData) + " " + text(r, R.id.cinemaKpiData));
        }
        return out;
    }

    /** The KPI table the server's kpi_list content should give, in ten-thousands. */
    private static List<String> kpiTable(Context c, JsonObject content) {
        List<String> out = new ArrayList<>();
        // Starting with the header cell lets the result equal kpiRows directly.
        out.add(c.getString(R.string.cinema_name));
        for (com.google.gson.JsonElement e : content.getAsJsonObject("list").getAsJsonArray("kpi_info")) {
            JsonObject k = e.getAsJsonObject();
            // Target and complete are shown in ten-thousands and kpi as a percent, e.g. kpi 87.5
            // gives "87.50%".
            out.add(k.get("name").getAsString() + " " + wan(k.get("target").getAsDouble()) + " "
                    + wan(k.get("complete").getAsDouble()) + " " + String.format(Locale.US, "%.2f%%", k.get("kpi").getAsDouble()));
        }
        return out;
    }

    private static String wan(double v) {
        // 123456 * 0.0001 = 12.3456, shown as "12.35万".
        return String.format(Locale.US, "%.2f万", v * 0.0001);
    }

    private static TabLayout kpiTabs(android.app.Activity a) {
        // The tabs sit in row 0 or 1 depending on the screen; the first laid-out row with a
        // visible mTab is used.
        for (int p = 0; p < 2; p++) {
            View row = row(a, p);
            if (row != null && row.findViewById(R.id.mTab).getVisibility() == View.VISIBLE) return row.findViewById(R.id.mTab);
        }
        throw new AssertionError("no KPI tabs shown");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String month(Calendar c, int plus) {
        // The clone leaves the caller's calendar unchanged.
        Calendar m = (Calendar) c.clone();
        m.add(Calendar.MONTH, plus);
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(m.getTime());
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        // Text is compared only when given, which assumes the type is a TextView such as Button;
        // the search is depth-first and the first match wins.
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The content the stand-in server answers the logged-in user for this path and range (an oracle). */
    private static JsonObject post(Context c, String path, long start, long end, int type) throws Exception {
        // The token the login saved; an empty token is sent when none is stored.
        String token = c.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
        String body = "token=" + URLEncoder.encode(token, "UTF-8") + "&start_time=" + start + "&end_time=" + end
                + "&type=" + type;
        // The API base URL comes from the professioncinema.api property, with the path appended.
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("professioncinema.api") + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            JsonObject reply = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // A nonzero code fails the test here, so a rejected request never becomes an expected
            // value.
            assertEquals(0, reply.get("code").getAsInt());
            return reply.getAsJsonObject("content");
        }
    }
}
