/*
 * Shows every festival from November 2020 through December 2021 in one scrolling list, each month
 * introduced by a header entry followed by that month's events from the database. onCreate sets
 * the status bar, loads banner and interstitial ads, sets up the toolbar and the list and runs
 * createDataBase. It then calls loadEvents, which fills the events list and scrolls toward the
 * current month. Tapping an entry with a non-empty comment opens a dialog titled with its main
 * event and showing the comment. The toolbar's up arrow and the home menu item both close the
 * activity.
 */
package com.veldalia.hindicalender.Festival;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.RecyclerItemClickListener;

import com.veldalia.hindicalender.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import data.CalendarEvent;
import data.EventAdapter;
import data.EventDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Festival extends AppCompatActivity
{
    private InterstitialAd interstitialAd;
    private AdView adView;
    private FrameLayout adContainer;
    private RecyclerView recyclerView;
    private EventAdapter adapter;
    /**
     * Holds headers and events in display order; click positions from the list index straight into
     * it.
     */
    private List<CalendarEvent> events = new ArrayList<CalendarEvent>();
    /**
     * Created in the field initializer with the activity as context; loadEvents queries through
     * it.
     */
    EventDatabase dbHelper = new EventDatabase(this);
    private String logTag = "BB";

    RelativeLayout linearLayout;
    /**
     * Static, so it is replaced on each onCreate; createDataBase is called on it before loadEvents
     * runs.
     */
    public static EventDatabase database;
    /**
     * Compute a reasonable ad size for our ad. The width of the ad is set to
     * the screen width.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density give the width in dp, for example 720 px at density 2.0 gives
        // 360.
        int adWidth = (int) (widthPixels / density);
        return AdSize.forWidth(this, adWidth);
    }
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = computeAdSize();

        // Set the ad size.
        adView.setAdSize(adSize);
        // setAdSize precedes loadAd because the SDK needs the size before the ad loads.
        adView.loadAd(adRequest);

    }
    /**
     * The toolbar's up arrow closes this activity; returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the whole list in 14 passes, one per month from November 2020 to December 2021, then
     * scrolls so the current month is near the top.
     */
    private void loadEvents() {
        final Calendar c = Calendar.getInstance(Locale.getDefault());
        // Calendar gives a zero-based month here, while month below uses 1 for January, the
        // numbering passed to getEvents.
        int currentMonth = c.get(Calendar.MONTH);
        int currentYear = c.get(Calendar.YEAR);

        int month=1, year =2020;
        // Index to scroll to; it stays 0, the top of the list, when no event matches the
        // comparison below, as for dates outside the range.
        int position =0;
        for(int i=1; i<=14; i++) {

            // Each pass adds a month entry followed by that month's events
            CalendarEvent monthHeader = CalendarEvent.forMonth(1,2020);
            // Maps the pass number to a 1-based month and year: pass 1 is November 2020, pass 3 is
            // January 2021 and pass 14 is December 2021. Every i from 1 to 14 has a case, so the
            // initial header value is always replaced.
            switch (i){
                case 1:
                    monthHeader = CalendarEvent.forMonth(11,2020);
                    month = 11;
                    year = 2020;
                    break;
                case 2:
                    monthHeader = CalendarEvent.forMonth(12,2020);
                    month = 12;
                    year = 2020;
                    break;
                case 3:
                    monthHeader = CalendarEvent.forMonth(1,2021);
                    month = 1;
                    year = 2021;
                    break;
                case 4:
                    monthHeader = CalendarEvent.forMonth(2,2021);
                    month = 2;
                    year = 2021;
                    break;
                case 5:
                    monthHeader = CalendarEvent.forMonth(3,2021);
                    month = 3;
                    year = 2021;
                    break;
                case 6:
                    monthHeader = CalendarEvent.forMonth(4,2021);
                    month = 4;
                    year = 2021;
                    break;
                case 7:
                    monthHeader = CalendarEvent.forMonth(5,2021);
                    month = 5;
                    year = 2021;
                    break;
                case 8:
                    monthHeader = CalendarEvent.forMonth(6,2021);
                    month = 6;
                    year = 2021;
                    break;
                case 9:
                    monthHeader = CalendarEvent.forMonth(7,2021);
                    month = 7;
                    year = 2021;
                    break;
                case 10:
                    monthHeader = CalendarEvent.forMonth(8,2021);
                    month = 8;
                    year = 2021;
                    break;
                case 11:
                    monthHeader = CalendarEvent.forMonth(9,2021);
                    month = 9;
                    year = 2021;
                    break;
                case 12:
                    monthHeader = CalendarEvent.forMonth(10,2021);
                    month = 10;
                    year = 2021;
                    break;
                case 13:
                    monthHeader = CalendarEvent.forMonth(11,2021);
                    month = 11;
                    year = 2021;
                    break;
                case 14:
                    monthHeader = CalendarEvent.forMonth(12,2021);
                    month = 12;
                    year = 2021;
                    break;

            }


            events.add(monthHeader);
            adapter.notifyDataSetChanged();
            // month is 1-based here, for example 11 for November.
            Cursor cursor = dbHelper.getEvents(month,year);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CalendarEvent event = CalendarEvent.of(
                        cursor.getString(cursor.getColumnIndex("Date")),
                        cursor.getString(cursor.getColumnIndex("Month")),
                        cursor.getString(cursor.getColumnIndex("Year")),
                        cursor.getString(cursor.getColumnIndex("Main_Event")),
                        cursor.getString(cursor.getColumnIndex("Comment")),
                        cursor.getString(cursor.getColumnIndex("Day")));

                events.add(event);
                // Compares the 1-based month with Calendar's zero-based currentMonth, so it
                // matches the month before the current one. After that month's last event,
                // position is the index of the current month's header. For example, in March 2021
                // currentMonth is 2, February's events match, and the scroll lands on the March
                // header. In January no month equals 0, and a matching month with no events leaves
                // position unchanged.
                if (month==currentMonth && year == currentYear){
                    position = events.size();
                }
                adapter.notifyDataSetChanged();
                cursor.moveToNext();
            }
            cursor.close();
            // Overwritten by the switch on the next pass.
            month++;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Places the entry at position at the top of the view with no offset.
        manager.scrollToPositionWithOffset(position, 0);
    }
    /**
     * Loads an interstitial asynchronously into interstitialAd; a failed load leaves the field
     * null.
     */
    private void loadInterstitial() {


        AdRequest adRequest = new AdRequest.Builder().build();
        // Load an ad from the ad server.

        InterstitialAd.load(this, getResources().getString(R.string.interstitialAd_Prod1),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d(logTag, adError.toString());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Qualified because the callback parameter shadows the field.
                        Festival.this.interstitialAd = interstitialAd;
                        Log.i(logTag, "onAdLoaded");
                    }
                });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival);

        // setStatusBarColor exists from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.ColorPrimaryDark));
        }
        recyclerView = findViewById(R.id.recycler_view);
        linearLayout  = findViewById(R.id.linear);
        adapter = new EventAdapter(events, this);

        adContainer = findViewById(R.id.adView_container);

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.bannerId_prod1));
        adContainer.addView(adView);
        loadBanner();
        loadInterstitial();

        // Reads the font from the app's assets; createFromAsset throws if the file is absent.
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "kokila.ttf");
        Toolbar myToolbar = findViewById(R.id.action);
        setSupportActionBar(myToolbar);
        // The toolbar's own title is hidden and the heading goes in the currentMonth text view
        // instead, with the up arrow enabled.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final TextView currentMonth = findViewById(R.id.currentMonth);
        currentMonth.setText(getString(R.string.festival));
        currentMonth.setTextSize(34.0f);
        currentMonth.setTypeface(myCustomFont, Typeface.BOLD);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        database = new EventDatabase(this.getApplicationContext());
        try	{
            database.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadEvents();

        // Taps are caught by a touch listener on the list rather than by the adapter's item views.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Entries with a null or empty comment are ignored, so only entries with text open
                // a dialog.
                if (events.get(position).getComment()!=null && events.get(position).getComment().length()>0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Festival.this);
                    // Registers a positive button with an empty label and a listener that does
                    // nothing, so getButton below has a button to return.
                    builder.setPositiveButton("", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View customTitle = inflater.inflate(R.layout.custom_titlebar, null);
                    TextView title = customTitle.findViewById(R.id.title);
                    // Appending an empty string turns a null main event into the text null rather
                    // than passing null.
                    title.setText(events.get(position).getMainEvent() + "");
                    dialog.setCustomTitle(customTitle);
                    dialog.setMessage(events.get(position).getComment() + "");

                    dialog.show();
                    // getButton is called after show because the dialog's buttons are created when
                    // it is first shown.
                    Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positive.setTextColor(ContextCompat.getColor(Festival.this, R.color.ColorPrimary));

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home item closes the screen through normal back handling; any other item is reported
        // as not handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }
}
