/*
 * Robolectric tests for the festival screens and the events database they read. FestActivity is
 * opened from home and paged month by month across 2023 and 2024, with arrow visibility and
 * interstitial attempts checked on the way. Festival lists November 2020 to December 2021 under
 * month headers and opens a comment dialog for a tapped event. Expected row counts come from
 * EventDatabase.getEvents, so the tests fix only titles, first event names and control state.
 */
package com.veldalia.hindicalender;

import static com.veldalia.hindicalender.HomeActivityTest.click;
import static com.veldalia.hindicalender.HomeActivityTest.field;
import static com.veldalia.hindicalender.HomeActivityTest.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldalia.hindicalender.Festival.FestActivity;
import com.veldalia.hindicalender.Festival.Festival;

import data.EventDatabase;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FestivalScreensTest {
    /**
     * Hindi month names from resources, indexed by month minus one, as the screens show them.
     */
    private final String[] months =
            RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.hindi_months);

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The list laid out, with its first rows as children. */
    private static RecyclerView list(Activity screen) {
        // Runs queued main-looper tasks before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // A fixed 480 × 4000 measure and layout makes the RecyclerView create views for its first
        // rows, which getChildAt then reaches.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static int eventCount(int month, int year) {
        EventDatabase database = new EventDatabase(RuntimeEnvironment.getApplication());
        try (Cursor cursor = database.getEvents(month, year)) {
            return cursor.getCount();
        }
    }

    /** The screen shows the month's title and its events from the database. */
    private void assertMonth(Activity screen, int month, int year, String firstEvent) {
        // Titles read as month name, " - " and year, e.g. months[0] + " - 2023" for January 2023.
        assertEquals(months[month - 1] + " - " + year, text(screen.findViewById(R.id.title)));
        RecyclerView list = list(screen);
        // This list has no header rows, so its item count equals the month's query count.
        assertEquals(eventCount(month, year), list.getAdapter().getItemCount());
        assertEquals(firstEvent, text(list.getChildAt(0).findViewById(R.id.event_name)));
    }

    private static void tap(RecyclerView list, int child) {
        View row = list.getChildAt(child);
        long now = SystemClock.uptimeMillis();
        // A point 2 px inside the row's top-left corner stays on that row for findChildViewUnder.
        float x = row.getLeft() + 2;
        float y = row.getTop() + 2;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 50 ms after the down at the same point counts as a single tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void festivalMonthsPageAcrossTwoYears() throws Exception {
        FestActivity screen = openFromHome(R.id.button6, FestActivity.class);
        // Today's month, of 2024 in any year but 2023, as the arrows page over 2023 and 2024.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) == 2023 ? 2023 : 2024;
        // Calendar.MONTH is 0-based, so it indexes months directly and needs +1 for getEvents.
        assertEquals(months[now.get(Calendar.MONTH)] + " - " + year, text(screen.findViewById(R.id.title)));
        assertEquals(eventCount(now.get(Calendar.MONTH) + 1, year), list(screen).getAdapter().getItemCount());
        View previous = screen.findViewById(R.id.tv_previous);
        View next = screen.findViewById(R.id.tv_next);

        // Every 6th arrow click tries the loaded interstitial, and no click before it.
        field(FestActivity.class, "clickCount").set(null, 0);
        // clickCount is static, so it is reset to 0 to count from here: five clicks leave
        // interstitialPending at 1, and the sixth uses it up, back to 0.
        Field pending = field(FestActivity.class, "interstitialPending");
        click(screen, R.id.tv_previous, 5);
        assertEquals(1, pending.get(screen));
        click(screen, R.id.tv_previous, 1);
        assertEquals(0, pending.get(screen));

        // Thirty back clicks are more than the distance from any start month to January 2023,
        // where paging stops and the back arrow hides.
        click(screen, R.id.tv_previous, 30);
        assertMonth(screen, 1, 2023, "पौष पुत्रदा एकादशी");
        assertEquals(View.INVISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        // Eleven forward clicks go from January to December 2023; one more crosses into January
        // 2024.
        click(screen, R.id.tv_next, 11);
        assertMonth(screen, 12, 2023, "उत्पन्ना एकादशी");
        click(screen, R.id.tv_next, 1);
        assertMonth(screen, 1, 2024, "सफला एकादशी");
        assertEquals(View.VISIBLE, previous.getVisibility());
        // Thirty more overshoot December 2024, which must stay the last page with the forward
        // arrow hidden.
        click(screen, R.id.tv_next, 30);
        assertMonth(screen, 12, 2024, "मार्गशीर्ष अमावस्या");
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.INVISIBLE, next.getVisibility());

        // The close icon finishes the activity.
        click(screen, R.id.iv_muhurat_close, 1);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void festivalListShowsMonthsWithEventsAndCommentDialogs() {
        Festival screen = Robolectric.buildActivity(Festival.class).setup().get();
        assertEquals(screen.getString(R.string.festival), text(screen.findViewById(R.id.currentMonth)));
        RecyclerView list = list(screen);
        int rows = 0;
        // Months 11 to 24 count from January 2020: (m - 1) % 12 + 1 is the calendar month and 2020
        // + (m - 1) / 12 the year, so 11 is November 2020 and 24 December 2021; each month adds
        // one header row plus its events.
        for (int month = 11; month <= 24; month++) {
            rows += 1 + eventCount((month - 1) % 12 + 1, 2020 + (month - 1) / 12);
        }
        assertEquals(rows, list.getAdapter().getItemCount());
        // Row 0 is the November 2020 header, months[10], and row 1 its first event.
        assertEquals(months[10] + " 2020", text(list.getChildAt(0).findViewById(R.id.month)));
        assertEquals("करवा चौथ", text(list.getChildAt(1).findViewById(R.id.event_name)));
        // The December header comes after November's header and all its events.
        assertEquals(months[11] + " 2020", text(list.getChildAt(1 + eventCount(11, 2020)).findViewById(R.id.month)));

        // A header, and an event with no comment, open nothing.
        tap(list, 0);
        tap(list, 2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(list, 1);
        // Tapping the first event opens a dialog titled with the event name and showing its
        // comment.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("करवा चौथ", text(shadowOf(dialog).getCustomTitleView().findViewById(R.id.title)));
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("सुहागिन महिलाएँ"));

        // The up button, android.R.id.home, is handled by finishing.
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void getEventsReturnsOnlyThatMonthInDateOrder() throws Exception {
        EventDatabase database = new EventDatabase(RuntimeEnvironment.getApplication());
        // createDataBase does nothing when the file already exists.
        database.createDataBase();
        try (Cursor cursor = database.getEvents(11, 2020)) {
            // November 2020 holds 13 events in the shipped database.
            assertEquals(13, cursor.getCount());
            int lastDate = 0;
            while (cursor.moveToNext()) {
                assertEquals("11", cursor.getString(cursor.getColumnIndex("Month")));
                assertEquals("2020", cursor.getString(cursor.getColumnIndex("Year")));
                // Dates are compared as integers, matching the CAST in the ORDER BY, so "9" comes
                // before "10".
                int date = cursor.getInt(cursor.getColumnIndex("Date"));
                assertTrue(date >= lastDate);
                lastDate = date;
            }
        }
    }
}
