/*
 * Tests the news list and the upcoming-film screen against the same API the app calls. The helper
 * content posts the logged-in token to a path and returns the reply's content object, which gives
 * the figures the screen should show. The remaining tests run the film presenter, the calendar
 * view and the calendar row of the film adapter on their own, with hand-built data. The calendar
 * checks compare maps keyed by day number, built one from the grid and one from the expected
 * per-day counts.
 */
package com.gardavan.professioncinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.gardavan.professioncinema.base.BaseApp;
import com.gardavan.professioncinema.entity.FilmEntity;
import com.gardavan.professioncinema.entity.info.DateEvent;
import com.gardavan.professioncinema.entity.info.FilmNumberInfo;
import com.gardavan.professioncinema.entity.info.WannaSeeInfo;
import com.gardavan.professioncinema.entity.vo.EmptyVo;
import com.gardavan.professioncinema.presenter.DateMovisePresent;
import com.gardavan.professioncinema.ui.activity.DateMoviseActivity;
import com.gardavan.professioncinema.ui.activity.NewsActivity;
import com.gardavan.professioncinema.ui.activity.WelcomPage;
import com.gardavan.professioncinema.ui.adapter.NewDateMoviseAdapter;
import com.gardavan.professioncinema.view.INews;
import com.gardavan.professioncinema.weight.CustomCalendar.DateItem;
import com.gardavan.professioncinema.weight.CustomCalendarView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsCalendarTest {
    /**
     * Collects the DateEvents posted on EventBus while this test instance is registered. Only the
     * calendar stepping test registers it.
     */
    private final List<DateEvent> months = new ArrayList<>();

    /**
     * EventBus's default thread mode delivers on the posting thread, so each month click has added
     * its event before performClick returns.
     */
    @Subscribe
    public void onMonth(DateEvent event) {
        months.add(event);
    }

    /** What the stand-in server answers the logged-in user on this path. */
    private static JsonObject content(String path) throws Exception {
        // The path is appended to the system property as it stands, so the base value must end
        // with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("professioncinema.api") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // A form body holding only the url-encoded token. URLEncoder.encode throws if no one
            // is logged in and the token is null.
            out.write(("token=" + URLEncoder.encode(BaseApp.Companion.getToken(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token. An empty body
            // throws NoSuchElementException.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("content");
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of list row pos as the screen's adapter draws it. */
    private static List<String> row(RecyclerView list, int pos) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a fresh holder instead of reading children on screen, so rows beyond
        // the visible area can be read too.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return AppHarness.texts(holder.itemView);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // A depth-first, pre-order search that returns the first view of the type, the root
        // included, or null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        // Only touchable views are searched, and the first TextView whose text matches is
        // returned.
        for (View t : v.getTouchables()) if (t instanceof TextView && text.contentEquals(((TextView) t).getText())) return t;
        return null;
    }

    /** Cell texts of the shown calendar month by day, e.g. 25 -> [25, 2部]. */
    private static Map<Integer, List<String>> cells(GridView grid) {
        Map<Integer, List<String>> out = new LinkedHashMap<>();
        // Walks the grid's laid-out children, not the adapter count. Leading blank cells have day
        // 0 and are skipped.
        for (int i = 0; i < grid.getChildCount(); i++) {
            DateItem item = (DateItem) grid.getAdapter().getItem(i);
            if (item.getDateOfMonth() > 0) out.put(item.getDateOfMonth(), AppHarness.texts(grid.getChildAt(i)));
        }
        return out;
    }

    /** The expected cells of year/month (zero-based) for films counted by release day. */
    private static Map<Integer, List<String>> expected(int year, int month, Map<String, Integer> perDay) {
        Map<Integer, List<String>> out = new LinkedHashMap<>();
        Calendar c = Calendar.getInstance();
        // clear drops the time fields, so getActualMaximum gives the month's length, for example
        // 28 for a non-leap February.
        c.clear();
        c.set(year, month, 1);
        for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            // The key is month+1 with no zero padding, for example month 0, day 5 gives Y-1-5. It
            // must match the yyyy-M-d format used to fill perDay.
            Integer n = perDay.get(String.format("%d-%d-%d", year, month + 1, d));
            // A day with no films shows only its number. A day with films also shows its count
            // with the literal suffix.
            out.put(d, n == null ? Collections.singletonList("" + d) : Arrays.asList("" + d, n + "部"));
        }
        return out;
    }

    private static String title(int year, int month) {
        return year + "年" + (month + 1) + "月";
    }

    @Test
    public void newsListShowsTheServersNewsWithDateAndViewsAndBackCloses() throws Exception {
        // Opens the news screen through the dashboard tile, using the report tests' helper.
        NewsActivity news = (NewsActivity) ReportsTest.open("boss", R.id.mainNews);
        RecyclerView list = news.findViewById(R.id.mRecycle);
        assertTrue(AppHarness.waitFor(() -> list.getChildCount() > 0));

        JsonArray sent = content("BossApi/common/newsList").getAsJsonArray("list");
        // The adapter must hold every reply item, but only the rows laid out on screen are
        // compared field by field.
        assertEquals(sent.size(), list.getAdapter().getItemCount());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < list.getChildCount(); i++) {
            JsonObject item = sent.get(i).getAsJsonObject();
            View shown = list.getChildAt(i);
            assertEquals(item.get("title").getAsString(), text(shown, R.id.news_title));
            // created_time is in seconds. It is turned into milliseconds and formatted in the
            // default time zone.
            assertEquals(day.format(new Date(item.get("created_time").getAsLong() * 1000)), text(shown, R.id.news_time));
            assertEquals(item.get("rate").getAsString(), text(shown, R.id.news_browse));
        }

        // the reply reaches the screen on the main thread
        Thread[] on = new Thread[1];
        // The probe view records the thread the presenter delivers the news list on. It is added
        // to the presenter before the request.
        INews probe = shown -> on[0] = Thread.currentThread();
        news.getPresenter().addView(probe);
        news.getPresenter().getNewsList(new EmptyVo(), probe);
        assertTrue(AppHarness.waitFor(() -> on[0] != null));
        assertEquals(Looper.getMainLooper().getThread(), on[0]);

        news.findViewById(R.id.mTitleLeft).performClick();
        assertTrue(news.isFinishing());
    }

    @Test
    public void upcomingFilmsCountPerReleaseDayListByDateAndFollowMonthsAndDayTaps() throws Exception {
        DateMoviseActivity screen = (DateMoviseActivity) ReportsTest.open("boss", R.id.mainMoviseDate);
        RecyclerView list = screen.findViewById(R.id.dateMoviseRecycler);
        // Row 0 is the calendar, so more than one item means films have arrived.
        assertTrue(AppHarness.waitFor(() -> list.getAdapter().getItemCount() > 1));
        AppHarness.settle();

        // the server's upcoming films, in release order, counted per day
        JsonArray films = content("BossApi/common/wannaSeeMovie").getAsJsonArray("movie");
        // key has no zero padding and matches expected(). header is the text of the date rows.
        SimpleDateFormat key = new SimpleDateFormat("yyyy-M-d"), header = new SimpleDateFormat("yyyy年MM月dd日");
        Map<String, Integer> perDay = new LinkedHashMap<>();
        List<List<String>> rows = new ArrayList<>();
        for (JsonElement e : films) {
            JsonObject film = e.getAsJsonObject();
            Date release = new Date(film.get("release_time").getAsLong() * 1000);
            // merge returns the new count for the day, so 1 marks the day's first film and a date
            // row is added before it. This relies on the reply being in release order, so that
            // each day's films are contiguous.
            if (perDay.merge(key.format(release), 1, Integer::sum) == 1) rows.add(Collections.singletonList(header.format(release)));
            // A film row shows name, tags and want-to-see number, then a fixed suffix, in that
            // order.
            rows.add(Arrays.asList(film.get("name").getAsString(), film.get("tags").getAsString(), film.get("number").getAsString(), "人想看"));
        }
        // Plus one for the calendar row, which is why rows are read from list position i + 1.
        assertEquals(rows.size() + 1, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.size(); i++) assertEquals(rows.get(i), row(list, i + 1));

        // the calendar opens on this month with the counts of its release days
        CustomCalendarView calendar = list.getChildAt(0).findViewById(R.id.calendarView);
        GridView grid = find(calendar, GridView.class);
        Calendar now = Calendar.getInstance();
        assertTrue(AppHarness.texts(calendar).contains(title(now.get(Calendar.YEAR), now.get(Calendar.MONTH))));
        assertEquals(expected(now.get(Calendar.YEAR), now.get(Calendar.MONTH), perDay), cells(grid));

        // next month shows its counts
        byText(calendar, screen.getString(R.string.next_month)).performClick();
        AppHarness.settle();
        now.add(Calendar.MONTH, 1);
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH);
        assertTrue(AppHarness.texts(calendar).contains(title(year, month)));
        assertEquals(expected(year, month, perDay), cells(grid));

        // tapping a day with films there loads that day's films; the calendar stays on that month
        int day = 1;
        while (!perDay.containsKey(String.format("%d-%d-%d", year, month + 1, day))) day++;
        String tapped = String.format("%d-%d-%d", year, month + 1, day);
        int count = perDay.get(tapped);
        int blanks = 0;
        while (((DateItem) grid.getAdapter().getItem(blanks)).getDateOfMonth() == 0) blanks++;
        grid.getChildAt(blanks + day - 1).performClick();
        // The tapped day's list is the calendar row, one date row and count film rows.
        assertTrue(AppHarness.waitFor(() -> list.getAdapter().getItemCount() == count + 2));
        AppHarness.settle();
        // Finds that day's date row in the full list; it and the count film rows after it must
        // match the filtered list.
        int at = rows.indexOf(Collections.singletonList(header.format(key.parse(tapped))));
        for (int i = 0; i <= count; i++) assertEquals(rows.get(at + i), row(list, i + 1));
        // The calendar is looked up again because row 0 may have been rebound after the reload.
        calendar = list.getChildAt(0).findViewById(R.id.calendarView);
        assertTrue(AppHarness.texts(calendar).contains(title(year, month)));
        assertEquals(Arrays.asList("" + day, count + "部"), cells(find(calendar, GridView.class)).get(day));
    }

    @Test
    public void welcomePageShowsItsLayout() {
        WelcomPage page = Robolectric.buildActivity(WelcomPage.class).setup().get();
        List<String> shown = AppHarness.texts(page.getWindow().getDecorView());
        // The welcome layout shows exactly two texts: the app name, then the welcome string.
        assertEquals(Arrays.asList(page.getString(R.string.app_name), page.getString(R.string.welcome)), shown);
    }

    private static WannaSeeInfo film(String name, int release) {
        // The want-to-see number is the name length times 100, so a two-character name gives 200.
        WannaSeeInfo info = new WannaSeeInfo();
        info.setName(name);
        info.setCover("/c/" + name);
        info.setTags("剧情");
        info.setNumber(name.length() * 100);
        info.setReleaseTime(release);
        return info;
    }

    @Test
    public void filmsAreGroupedUnderTheirReleaseDayAndCountedForTheCalendar() {
        // The presenter gets a view callback that does nothing, so only its own lists are tested.
        DateMovisePresent presenter = new DateMovisePresent(bean -> { });
        // b is seven days after a, in seconds.
        int a = 1798761600, b = a + 7 * 86400;
        // initDate runs before changeFilmData.
        presenter.initDate();
        presenter.changeFilmData(new ArrayList<>(Arrays.asList(film("甲", a), film("乙乙", a), film("丙", b))));
        List<FilmEntity> rows = presenter.getFilmList();
        // Expected order: the calendar row, a's date row, two films on a, b's date row, then the
        // film on b.
        int[] types = {FilmEntity.Companion.getTYPE_DATE_SELECT(), FilmEntity.Companion.getTYPE_DATE(), FilmEntity.Companion.getTYPE_FILM(),
                FilmEntity.Companion.getTYPE_FILM(), FilmEntity.Companion.getTYPE_DATE(), FilmEntity.Companion.getTYPE_FILM()};
        assertEquals(types.length, rows.size());
        for (int i = 0; i < types.length; i++) assertEquals(types[i], rows.get(i).getItemType());
        // The calendar row's counts hold one entry per release day, in order: 2 films on a and 1
        // on b.
        List<FilmNumberInfo> perDay = rows.get(0).getFilmNumber();
        assertEquals(2, perDay.size());
        assertEquals(Long.valueOf(a), perDay.get(0).getTime());
        assertEquals(Integer.valueOf(2), perDay.get(0).getNumber());
        assertEquals(Long.valueOf(b), perDay.get(1).getTime());
        assertEquals(Integer.valueOf(1), perDay.get(1).getNumber());
        // Date rows keep the time as an Integer, while the count entries use a Long.
        assertEquals(Integer.valueOf(a), rows.get(1).getTime());
        assertEquals("乙乙", rows.get(3).getName());
        assertEquals(Integer.valueOf(200), rows.get(3).getNumber());
        assertEquals(Integer.valueOf(b), rows.get(4).getTime());

        // no films: only the calendar row, with no counts
        presenter.changeFilmData(new ArrayList<>());
        // With no films, the list shrinks to the calendar row alone.
        assertEquals(1, presenter.getFilmList().size());
        assertTrue(presenter.getFilmList().get(0).getFilmNumber().isEmpty());
    }

    @Test
    public void calendarCellsOfAMonthCarryItsDaysAndCountsAndStepAcrossYears() {
        CustomCalendarView calendar = new CustomCalendarView(RuntimeEnvironment.getApplication());
        GridView grid = find(calendar, GridView.class);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2027, Calendar.FEBRUARY, 5, 0, 0, 0);
        // Times are in seconds. The second entry is an hour later on the same day, so day 5's
        // count is 2 + 1 = 3. The entries a month later and a year earlier fall outside the shown
        // month.
        long feb5 = c.getTimeInMillis() / 1000;
        c.set(2027, Calendar.MARCH, 5);
        long mar5 = c.getTimeInMillis() / 1000;
        c.set(2026, Calendar.FEBRUARY, 6);
        long feb6LastYear = c.getTimeInMillis() / 1000;
        calendar.setDayNumber(Arrays.asList(new FilmNumberInfo(feb5, 2), new FilmNumberInfo(feb5 + 3600, 1),
                new FilmNumberInfo(mar5, 4), new FilmNumberInfo(feb6LastYear, 5)), 2027, Calendar.FEBRUARY);

        // 1 February 2027 is a Monday: one blank cell, then 28 days
        assertEquals(1 + 28, grid.getAdapter().getCount());
        assertEquals(0, ((DateItem) grid.getAdapter().getItem(0)).getDateOfMonth());
        for (int d = 1; d <= 28; d++) {
            DateItem item = (DateItem) grid.getAdapter().getItem(d);
            assertEquals(d, item.getDateOfMonth());
            // getMonth is one-based, so February gives 2 even though Calendar.FEBRUARY is 1.
            assertEquals(2, item.getMonth());
            assertEquals(2027, item.getYear());
            assertEquals(d == 5 ? 3 : 0, item.getNumber());
        }
        // Position 5 is day 5, because position 0 is the blank cell.
        View cell = grid.getAdapter().getView(5, null, grid);
        assertEquals(Arrays.asList("5", "3部"), AppHarness.texts(cell));
        // Only a cell that has films gets a click listener.
        assertTrue(cell.findViewById(R.id.calendarMain).hasOnClickListeners());
        // the cell reused for a day without films takes no tap
        assertEquals(Collections.singletonList("6"), AppHarness.texts(grid.getAdapter().getView(6, cell, grid)));
        assertFalse(cell.findViewById(R.id.calendarMain).hasOnClickListeners());

        // months step across the year and are posted zero-based
        EventBus.getDefault().register(this);
        try {
            // A null count list is accepted, and it only sets the shown month.
            calendar.setDayNumber(null, 2026, Calendar.DECEMBER);
            byText(calendar, "下一月").performClick();
            assertTrue(AppHarness.texts(calendar).contains("2027年1月"));
            // 1 January 2027 is a Friday
            assertEquals(5 + 31, grid.getAdapter().getCount());
            byText(calendar, "上一月").performClick();
            byText(calendar, "上一月").performClick();
            assertTrue(AppHarness.texts(calendar).contains("2026年11月"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // One event per month click and none from setDayNumber: three clicks, three events. Months
        // are zero-based, so 0 is January and 10 is November.
        assertEquals(3, months.size());
        assertEquals(Integer.valueOf(2027), months.get(0).getYear());
        assertEquals(Integer.valueOf(0), months.get(0).getMonth());
        assertEquals(Integer.valueOf(2026), months.get(2).getYear());
        assertEquals(Integer.valueOf(10), months.get(2).getMonth());
    }

    @Test
    public void calendarRowShowsTheMonthMovedToElseTheCurrentOne() {
        // A bare RecyclerView with a layout manager is enough to create and bind the adapter's
        // holders.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        List<FilmEntity> rows = new ArrayList<>();
        // A calendar row with month 0 and year 0 falls back to the current month. The second row
        // asks for an explicit month.
        rows.add(new FilmEntity(FilmEntity.Companion.getTYPE_DATE_SELECT(), "", "", "", 0, 0, null));
        rows.add(new FilmEntity(FilmEntity.Companion.getTYPE_DATE_SELECT(), "", "", "", Calendar.JANUARY, 2027, null));
        RecyclerView.Adapter adapter = new NewDateMoviseAdapter(rows);
        parent.setAdapter(adapter);
        Calendar now = Calendar.getInstance();
        String[] titles = {title(now.get(Calendar.YEAR), now.get(Calendar.MONTH)), "2027年1月"};
        for (int i = 0; i < titles.length; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            assertTrue(AppHarness.texts(holder.itemView).toString(), AppHarness.texts(holder.itemView).contains(titles[i]));
        }
    }
}
