/*
 * Checks the box office, film and goods report screens against the API they call. For the same
 * range and cinema, the helpers post the same request the screen makes and compare its reply with
 * the totals, rows and chart points on screen. Ranges are computed here in seconds, shifted by
 * SHIFT, as the app sends them. The tall screen configuration lets the recycler lay out more rows
 * at once, and row and column need a holder at every position they read. Taps go through
 * dispatchTouchEvent and then settle, so a view that is not clickable ignores them and queued work
 * has run by the next check.
 */
package com.gardavan.professioncinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gardavan.professioncinema.ui.activity.BoxOfficeActivity;
import com.gardavan.professioncinema.ui.activity.FilmReportActivity;
import com.gardavan.professioncinema.ui.activity.GoodsReportActivity;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Box office, film and goods reports (jobs 6-8): each screen against the stand-in server, then their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ReportsTest {
    /**
     * Period names. range compares against them to choose the calendar unit.
     */
    static final String DAY = "day", WEEK = "week", MONTH = "month", YEAR = "year";
    /**
     * Six hours, that is 21600 seconds, added to both ends of a range. Labels subtract it back
     * before formatting a date.
     */
    static final long SHIFT = 6 * 3600;

    // ------------------------------------------------------------------ screens

    @Test
    public void boxOfficeShowsTheDayFiguresThenThoseOfAPickedCinema() throws Exception {
        BoxOfficeActivity box = (BoxOfficeActivity) open("boss", R.id.mainBoxOffice);
        // A null cinema is sent as -1, which is the request for all cinemas.
        JsonObject all = boxFigures(box, range(DAY, 0), null);
        awaitBox(box, all);
        // The day label shows the range start, with the shift taken off.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format((range(DAY, 0)[0] - SHIFT) * 1000), label(box));

        // Picking a cinema narrows the figures to it, puts its name in the title and closes the
        // picker panel.
        pickCinema(box, "深圳", "星河影城（福田店）");
        awaitBox(box, boxFigures(box, range(DAY, 0), "4"));
        assertEquals("星河影城（福田店）", text(box, R.id.titleCenter));
        assertEquals(View.GONE, box.findViewById(R.id.selectCinemaLayout).getVisibility());
    }

    @Test
    public void filmReportShowsTotalsChartAndOneRowPerFilmThenAPickedCinema() throws Exception {
        FilmReportActivity film = (FilmReportActivity) open("boss", R.id.mainFilm);
        awaitFilms(film, films(film, range(DAY, 0), ""));

        pickCinema(film, "广州", "星河影城（海珠店）");
        awaitFilms(film, films(film, range(DAY, 0), "44010102"));
        assertEquals("星河影城（海珠店）", text(film, R.id.titleCenter));

        // a year before the first sales: no rows, the noData view and no bars left
        assertEquals(0, films(film, range(YEAR, 3), "44010102").size());
        ((TabLayout) film.getFragment().getView().findViewById(R.id.mTab)).getTabAt(3).select();
        // Selects the year tab, then taps previous three times. Each pass waits for the loading
        // dialog to close, the first pass for the tab's own load.
        for (int i = 0; i < 4; i++) {
            if (i > 0) tap(film.getFragment().getView().findViewById(R.id.selectLeft));
            assertTrue(AppHarness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        }
        assertEquals(View.VISIBLE, film.findViewById(R.id.noData).getVisibility());
        assertEquals(new ArrayList<Float>(), ys(film.findViewById(R.id.barChart)));
    }

    @Test
    public void goodsReportShowsTotalsRowsAndTheChartOfEachTabThenAPickedCinema() throws Exception {
        GoodsReportActivity goods = (GoodsReportActivity) open("boss", R.id.mainGoods);
        long[] day = range(DAY, 0);
        awaitGoods(goods, goods(goods, day, ""));
        RecyclerView rv = goods.findViewById(R.id.mRecycle);
        for (int tab = 0; tab < 4; tab++) {
            ((TabLayout) row(rv, 0).findViewById(R.id.mTab)).getTabAt(tab).select();
            // Each tab maps to image_type tab + 1, with time_type 1, and its line chart must show
            // the reply's points.
            List<Float> expected = chart(goods, day, "", 1, tab + 1);
            assertFalse(expected.isEmpty());
            await("tab " + tab, expected, () -> ys(row(rv, 1).findViewById(R.id.lineChart)));
        }

        pickCinema(goods, "成都", "星河影城（武侯店）");
        awaitGoods(goods, goods(goods, day, "51010101"));
        assertEquals("星河影城（武侯店）", text(goods, R.id.mTitleCenter));

        // the day before, for the picked cinema: its totals and its chart
        tap(goods.getFragment().getView().findViewById(R.id.selectLeft));
        long[] before = range(DAY, 1);
        awaitGoods(goods, goods(goods, before, "51010101"));
        // The chart request follows whichever tab is still selected, as image_type position + 1.
        int shown = ((TabLayout) row(rv, 0).findViewById(R.id.mTab)).getSelectedTabPosition() + 1;
        await("picked cinema's chart", chart(goods, before, "51010101", 1, shown), () -> ys(row(rv, 1).findViewById(R.id.lineChart)));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void eachPeriodAndPreviousNextAskForTheirRangeAndNextStopsAtThePresent() throws Exception {
        BoxOfficeActivity box = (BoxOfficeActivity) open("boss", R.id.mainBoxOffice);
        String[] periods = {DAY, WEEK, MONTH, YEAR};
        String[] formats = {"yyyy-MM-dd", "yyyy-MM-dd", "yyyy-MM", "yyyy"};
        // Tabs 0 to 3 are day, week, month and year, and formats holds the matching label pattern
        // for each.
        for (int i = 0; i < 4; i++) {
            ((TabLayout) box.getFragment().getView().findViewById(R.id.mTab)).getTabAt(i).select();
            long[] now = range(periods[i], 0), before = range(periods[i], 1);
            awaitBox(box, boxFigures(box, now, null));
            SimpleDateFormat f = new SimpleDateFormat(formats[i]);
            String shown = f.format((now[0] - SHIFT) * 1000);
            // The week label joins its start and end days with R.string.to.
            if (i == 1) shown += box.getString(R.string.to) + f.format((now[1] - SHIFT) * 1000);
            assertEquals(shown, label(box));
            View next = box.getFragment().getView().findViewById(R.id.selectRight);
            // At the current period the next button is not clickable, so the tap below leaves the
            // label unchanged.
            assertFalse(periods[i], next.isClickable());
            tap(next);
            assertEquals(shown, label(box));

            tap(box.getFragment().getView().findViewById(R.id.selectLeft));
            awaitBox(box, boxFigures(box, before, null));
            // Only the first characters are compared, as many as the pattern has, because a week
            // label goes on past its start day.
            assertEquals(f.format((before[0] - SHIFT) * 1000), label(box).substring(0, formats[i].length()));
            assertTrue(periods[i], next.isClickable());
            tap(next);
            awaitBox(box, boxFigures(box, now, null));
            assertEquals(shown, label(box));
            assertFalse(next.isClickable());
        }
    }

    @Test
    public void thePickerHandsBackThePickedDayOrItsWeek() throws Exception {
        BoxOfficeActivity box = (BoxOfficeActivity) open("boss", R.id.mainBoxOffice);
        awaitBox(box, boxFigures(box, range(DAY, 0), null));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -10);
        pick(box, day);
        // The explicit time skips the two-day offset that range otherwise applies to days.
        long[] picked = range(DAY, 0, day.getTimeInMillis());
        awaitBox(box, boxFigures(box, picked, null));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), label(box));
        // A picked day in the past makes next clickable.
        assertTrue(box.getFragment().getView().findViewById(R.id.selectRight).isClickable());

        ((TabLayout) box.getFragment().getView().findViewById(R.id.mTab)).getTabAt(1).select();
        awaitBox(box, boxFigures(box, range(WEEK, 0), null));
        day.add(Calendar.DAY_OF_MONTH, -10);
        pick(box, day);
        // Picking a day on the week tab asks for the Monday-to-Sunday week that holds it.
        long[] week = range(WEEK, 0, day.getTimeInMillis());
        awaitBox(box, boxFigures(box, week, null));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(f.format((week[0] - SHIFT) * 1000) + box.getString(R.string.to) + f.format((week[1] - SHIFT) * 1000), label(box));
    }

    @Test
    public void filmColumnsAndGoodsCountOrSalesResortTheRowsAndTheFilmChartFollows() throws Exception {
        FilmReportActivity film = (FilmReportActivity) open("boss", R.id.mainFilm);
        awaitFilms(film, films(film, range(DAY, 0), ""));
        RecyclerView rv = film.findViewById(R.id.mRecycle);
        int[] layouts = {R.id.filmNumLayout, R.id.filmPriceLayout};
        int[] boxes = {R.id.filmNumCheckBox, R.id.filmPriceCheckBox};
        int[] cells = {R.id.filmNum, R.id.filmPrice};
        // Each film column is clicked twice: first ascending, then descending. The other column's
        // box must stay unticked, and the chart keeps following the price column whichever column
        // sorted the rows.
        for (int c = 0; c < 2; c++) {
            for (boolean ascending : new boolean[]{true, false}) {
                row(rv, 0).findViewById(layouts[c]).performClick();
                settle();
                assertEquals(ascending, ((CheckBox) row(rv, 0).findViewById(boxes[c])).isChecked());
                assertFalse(((CheckBox) row(rv, 0).findViewById(boxes[1 - c])).isChecked());
                List<Float> column = column(rv, cells[c]);
                assertSorted(column, ascending);
                assertEquals(column(rv, R.id.filmPrice), ys(film.findViewById(R.id.barChart)));
            }
        }

        GoodsReportActivity goods = (GoodsReportActivity) open("boss", R.id.mainGoods);
        awaitGoods(goods, goods(goods, range(DAY, 0), ""));
        RecyclerView grv = goods.findViewById(R.id.mRecycle);
        // Count is clicked once, then sell twice. That gives count ascending, then sell ascending,
        // then sell descending. The count box is ticked only after the count sort.
        int[] buttons = {R.id.countNumberBtn, R.id.countSellBtn, R.id.countSellBtn};
        int[] goodsCells = {R.id.mNumber, R.id.mSell, R.id.mSell};
        boolean[] order = {true, true, false};
        for (int b = 0; b < 3; b++) {
            row(grv, 2).findViewById(buttons[b]).performClick();
            settle();
            assertSorted(column(grv, goodsCells[b]), order[b]);
            assertEquals(b == 0, ((CheckBox) row(grv, 2).findViewById(R.id.countNumberCheckbox)).isChecked());
        }
    }

    @Test
    public void aBossPicksACityThenItsCinemasAndStaffSeeOnlyTheirOwnCinema() throws Exception {
        BoxOfficeActivity box = (BoxOfficeActivity) open("boss", R.id.mainBoxOffice);
        // A boss account sees the right title button that opens the city and cinema panel.
        assertEquals(View.VISIBLE, box.findViewById(R.id.titleRight).getVisibility());
        tap(box.findViewById(R.id.titleRight));
        RecyclerView cities = box.findViewById(R.id.cityMenuRecycler), cinemas = box.findViewById(R.id.cinemaRecycler);
        await("cities", Arrays.asList("全国", "广州", "深圳", "成都"), () -> AppHarness.texts(cities));
        assertEquals(Arrays.asList("全国影院"), AppHarness.texts(cinemas));
        clickRow(cities, "深圳");
        // Choosing a city lists its cinemas and shows its first cinema as the panel title.
        assertEquals(Arrays.asList("星河影城（南山店）", "星河影城（福田店）"), AppHarness.texts(cinemas));
        assertEquals("星河影城（南山店）", text(box, R.id.cinemaTitle));
        // Cancel closes the panel and puts the placeholder title back.
        tap(box.findViewById(R.id.selectCinemaCanel));
        assertEquals(View.GONE, box.findViewById(R.id.selectCinemaLayout).getVisibility());
        assertEquals(box.getString(R.string.select_cinema), text(box, R.id.cinemaTitle));

        // A staff account gets no picker, and every report asks for its own cinema by id or
        // number.
        BoxOfficeActivity own = (BoxOfficeActivity) open("staff", R.id.mainBoxOffice);
        assertEquals(View.GONE, own.findViewById(R.id.titleRight).getVisibility());
        awaitBox(own, boxFigures(own, range(DAY, 0), "1"));
        FilmReportActivity film = (FilmReportActivity) open("staff", R.id.mainFilm);
        assertEquals(View.GONE, film.findViewById(R.id.titleRight).getVisibility());
        awaitFilms(film, films(film, range(DAY, 0), "44010101"));
        GoodsReportActivity goods = (GoodsReportActivity) open("staff", R.id.mainGoods);
        assertEquals(View.GONE, goods.findViewById(R.id.mTitleRight).getVisibility());
        awaitGoods(goods, goods(goods, range(DAY, 0), "44010101"));
    }

    @Test
    public void aGoodsCinemaPickAsksForTheWeekMonthOrYearShown() throws Exception {
        GoodsReportActivity goods = (GoodsReportActivity) open("boss", R.id.mainGoods);
        String[] periods = {WEEK, MONTH, YEAR};
        for (int i = 0; i < 3; i++) {
            ((TabLayout) goods.getFragment().getView().findViewById(R.id.mTab)).getTabAt(i + 1).select();
            long[] r = range(periods[i], 0);
            awaitGoods(goods, goods(goods, r, ""));
            pickCinema(goods, "深圳", i == 1 ? "星河影城（南山店）" : "星河影城（福田店）");
            awaitGoods(goods, goods(goods, r, i == 1 ? "44030101" : "44030102"));
            // Picks the first city and its single cinema entry, so the next tab's load again asks
            // with an empty cinema number.
            pickCinema(goods, "全国", "全国影院");
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in, taps the dashboard tile and returns the report it opens. */
    static Activity open(String user, int tile) {
        Activity main = AppHarness.login(user, "123456");
        // tap settles, then follow returns the screen the tile started, and a last settle lets its
        // first load begin.
        tap(main.findViewById(tile));
        Activity report = AppHarness.follow(main);
        settle();
        return report;
    }

    /** The period holding now (two days ago for a day), `back` periods earlier, in seconds, shifted by 6 hours. */
    static long[] range(String period, int back) {
        // For the day period, the time used is two days before now. The other periods use now.
        return range(period, back, System.currentTimeMillis() - (period.equals(DAY) ? 48 * 3600 * 1000L : 0));
    }

    static long[] range(String period, int back, long at) {
        Calendar s = Calendar.getInstance();
        s.setTimeInMillis(at);
        // Starts from midnight of the given time, in the default time zone.
        s.set(Calendar.HOUR_OF_DAY, 0);
        s.set(Calendar.MINUTE, 0);
        s.set(Calendar.SECOND, 0);
        s.set(Calendar.MILLISECOND, 0);
        int unit = Calendar.DAY_OF_MONTH;
        if (period.equals(WEEK)) {
            // (DAY_OF_WEEK + 5) % 7 is the number of days since Monday. Monday is 2 and gives 0;
            // Sunday is 1 and gives 6. So weeks start on Monday.
            s.add(Calendar.DAY_OF_MONTH, -((s.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            unit = Calendar.WEEK_OF_YEAR;
        } else if (period.equals(MONTH)) {
            s.set(Calendar.DAY_OF_MONTH, 1);
            unit = Calendar.MONTH;
        } else if (period.equals(YEAR)) {
            s.set(Calendar.DAY_OF_YEAR, 1);
            unit = Calendar.YEAR;
        }
        // Steps back whole periods, then the end is the next period's start minus one second.
        // Example for one day: [midnight + 21600, midnight + 86399 + 21600].
        s.add(unit, -back);
        Calendar e = (Calendar) s.clone();
        e.add(unit, 1);
        return new long[]{s.getTimeInMillis() / 1000 + SHIFT, e.getTimeInMillis() / 1000 - 1 + SHIFT};
    }

    /** The server's answer to a path for the logged-in user. */
    static JsonObject server(Context c, String path, String... kv) throws Exception {
        // Unlike the other fields, the token is sent as stored, without url-encoding.
        StringBuilder body = new StringBuilder("token=" + c.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", ""));
        // kv holds name and value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("professioncinema.api") + path).openConnection();
        // Writing to the output stream turns the request into a POST.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // Returns the reply's content object. Each caller takes its own list out of it.
            return new JsonParser().parse(s.next()).getAsJsonObject().getAsJsonObject("content");
        }
    }

    static JsonObject boxFigures(Context c, long[] r, String cinemaId) throws Exception {
        return server(c, "BossApi/common/Operational_Data_Statement", "start_time", "" + r[0], "end_time", "" + r[1],
                "cinema_id", cinemaId == null ? "-1" : cinemaId).getAsJsonObject("list");
    }

    static JsonArray films(Context c, long[] r, String cinemaNumber) throws Exception {
        return server(c, "BossApi/Common/box_office_list", "start_time", "" + r[0], "end_time", "" + r[1],
                "cinema_number", cinemaNumber).getAsJsonArray("box_office_list");
    }

    static JsonArray goods(Context c, long[] r, String cinemaNumber) throws Exception {
        return server(c, "BossApi/Common/goods_report", "start_time", "" + r[0], "end_time", "" + r[1],
                "cinema_number", cinemaNumber).getAsJsonArray("goods_list");
    }

    /** The chart points of the server in time order. */
    static List<Float> chart(Context c, long[] r, String cinemaNumber, int timeType, int imageType) throws Exception {
        List<JsonElement> points = new ArrayList<>();
        server(c, "BossApi/Common/proportion_of_products_sold", "start_time", "" + r[0], "end_time", "" + r[1],
                "cinema_number", cinemaNumber, "time_type", "" + timeType, "image_type", "" + imageType)
                .getAsJsonArray("total").forEach(points::add);
        // Points are sorted by their integer time field, because the chart is drawn in time order.
        points.sort(Comparator.comparingInt(p -> p.getAsJsonObject().get("time").getAsInt()));
        List<Float> ys = new ArrayList<>();
        for (JsonElement p : points) ys.add(p.getAsJsonObject().get("proportion").getAsFloat());
        return ys;
    }

    static void awaitBox(BoxOfficeActivity box, JsonObject expected) {
        RecyclerView rv = box.findViewById(R.id.mRecycle);
        // The expected goods share and head count, as text.
        List<String> want = Arrays.asList(expected.get("goods_proportion").getAsString(), expected.get("person").getAsString());
        await("box office", want, () -> {
            List<String> t = AppHarness.texts(rv);
            int a = t.indexOf(box.getString(R.string.goods_proportion)), b = t.indexOf(box.getString(R.string.personnel));
            // Each value is the text that follows its label among the recycler's texts. If a label
            // is not shown yet, the whole text list is returned, so the await failure prints it.
            return a < 0 || b < 0 ? t : Arrays.asList(t.get(a + 1), t.get(b + 1));
        });
    }

    static void awaitFilms(FilmReportActivity film, JsonArray expected) {
        long shows = 0, tickets = 0;
        double price = 0;
        List<Float> prices = new ArrayList<>();
        for (JsonElement e : expected) {
            shows += e.getAsJsonObject().get("films_count").getAsLong();
            tickets += e.getAsJsonObject().get("ticket_num").getAsLong();
            price += e.getAsJsonObject().get("price").getAsDouble();
            prices.add(e.getAsJsonObject().get("price").getAsFloat());
        }
        // At least two films are required, so the sums and the row order are really tested.
        assertTrue(expected.size() > 1);
        // The price total is formatted with %.2f in the default locale, matching the screen's
        // total.
        List<String> want = Arrays.asList("" + shows, "" + tickets, String.format("%.2f", price));
        await("film totals", want, () -> Arrays.asList(text(film, R.id.filmAllCount), text(film, R.id.filmAllNum), text(film, R.id.filmAllPrice)));
        RecyclerView rv = film.findViewById(R.id.mRecycle);
        // One header row plus one row per film.
        assertEquals(expected.size() + 1, rv.getAdapter().getItemCount());
        assertEquals(prices, column(rv, R.id.filmPrice));
        assertEquals(prices, ys(film.findViewById(R.id.barChart)));
    }

    static void awaitGoods(GoodsReportActivity goods, JsonArray expected) {
        long count = 0;
        double sales = 0;
        List<Float> rows = new ArrayList<>();
        for (JsonElement e : expected) {
            count += e.getAsJsonObject().get("number").getAsLong();
            sales += e.getAsJsonObject().get("total_price").getAsDouble();
            rows.add(e.getAsJsonObject().get("total_price").getAsFloat());
        }
        // An empty goods reply fails, so the totals check is not vacuous.
        assertTrue(expected.size() > 0);
        await("goods totals", Arrays.asList("" + count, String.format("%.2f", sales)),
                () -> Arrays.asList(text(goods, R.id.countNumber), text(goods, R.id.countSell)));
        // Row sales must come in the reply's order.
        assertEquals(rows, column(goods.findViewById(R.id.mRecycle), R.id.mSell));
    }

    /** Opens the panel from the title's right button, taps the city, then the cinema. */
    static void pickCinema(Activity a, String city, String cinema) {
        // The goods screen's right title button has a different id from the other two screens.
        int right = a instanceof GoodsReportActivity ? R.id.mTitleRight : R.id.titleRight;
        tap(a.findViewById(right));
        RecyclerView cities = a.findViewById(R.id.cityMenuRecycler);
        // Waits for the city list to load before tapping the city.
        await("cities", true, () -> AppHarness.texts(cities).contains(city));
        clickRow(cities, city);
        clickRow(a.findViewById(R.id.cinemaRecycler), cinema);
    }

    /** Taps the date, sets the picker to the day and taps OK. */
    static void pick(FragmentActivity a, Calendar day) {
        tap(a.findViewById(R.id.selectDateLayout));
        // The picker is the fragment tagged SUBLIME_PICKER. Every DatePicker in it is set, then
        // every button showing the platform OK text is tapped.
        View picker = a.getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER").getView();
        List<View> all = new ArrayList<>();
        views(picker, all);
        for (View v : all) {
            if (v instanceof DatePicker) ((DatePicker) v).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
        for (View v : all) {
            if (v instanceof Button && a.getString(android.R.string.ok).contentEquals(((Button) v).getText())) tap(v);
        }
    }

    static void views(View v, List<View> out) {
        // Collects the view and all its descendants in pre-order.
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
    }

    static void clickRow(RecyclerView rv, String shown) {
        // Only laid-out rows are searched. The first row containing the text is tapped, and if
        // none does the error lists what is shown.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppHarness.texts(rv.getChildAt(i)).contains(shown)) {
                tap(rv.getChildAt(i));
                return;
            }
        }
        throw new AssertionError(shown + " not in " + AppHarness.texts(rv));
    }

    static View row(RecyclerView rv, int position) {
        // Throws NullPointerException if that position has no laid-out holder.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The numbers a column shows, row by row, after the header rows. */
    static List<Float> column(RecyclerView rv, int cell) {
        List<Float> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(cell);
            // Rows without the cell, such as headers, are skipped. The rest are parsed as floats.
            if (v != null) out.add(Float.parseFloat(((TextView) v).getText().toString()));
        }
        return out;
    }

    /** The heights of the bars, or of the line's points, in order. */
    static List<Float> ys(View chart) {
        List<Float> out = new ArrayList<>();
        // Reads only the first data set. A chart with no data gives an empty list.
        List<? extends Entry> entries = chart instanceof BarChart
                ? (((BarChart) chart).getData() == null ? null : ((BarChart) chart).getData().getDataSets().get(0).getEntries())
                : (((LineChart) chart).getData() == null ? null : ((LineChart) chart).getData().getDataSets().get(0).getEntries());
        if (entries != null) for (Entry e : entries) out.add(e.getY());
        return out;
    }

    static void assertSorted(List<Float> values, boolean ascending) {
        List<Float> sorted = new ArrayList<>(values);
        sorted.sort(ascending ? Comparator.naturalOrder() : Comparator.reverseOrder());
        // Needs more than one value, so a sorted check is never trivially true.
        assertTrue(values.size() > 1);
        // Comparing with a sorted copy checks the order without changing the shown list.
        assertEquals(sorted, values);
    }

    static String label(BoxOfficeActivity box) {
        return ((TextView) box.getFragment().getView().findViewById(R.id.selectDate)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T> void await(String what, T expected, Supplier<T> actual) {
        // The result of the wait is ignored. The assertEquals after it gives the failure message
        // with the last value seen.
        AppHarness.waitFor(() -> expected.equals(actual.get()));
        assertEquals(what, expected, actual.get());
    }

    /** A finger's tap: a view that is not clickable ignores it. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Press and release at (1, 1), 50 ms apart: short enough to count as a click.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    static void settle() {
        // Runs the main looper's queued tasks, then makes one AppHarness.waitFor call whose
        // condition is already true.
        shadowOf(Looper.getMainLooper()).idle();
        AppHarness.waitFor(() -> true);
    }
}
