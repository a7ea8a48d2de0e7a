/*
 * Shows one month's festival events at a time in a list, with previous and next controls that move
 * through a fixed 24-month window from January 2023 to December 2024. monthIndex (0 to 23) is the
 * one position in that window. nextMonth and previousMonth clamp it, derive month and year from
 * it, refresh the title and reload database events into the events list the adapter displays.
 * onCreate sets up the banner and interstitial ads, the list and the database, then places
 * monthIndex on today's month. Every sixth navigation click, counted in a static field, tries to
 * show a loaded interstitial before the month changes.
 */
package com.veldalia.hindicalender.Festival;

import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldalia.hindicalender.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import data.CalendarEvent;
import data.EventAdapter;
import data.EventDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FestActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Zero-based month (0 is January), as Calendar gives it, paired with the shown year; nextMonth
     * and previousMonth recompute both from monthIndex.
     */
    private int month;
    private int year;
    private String[] monthNames;
    private TextView titleView;
    private TextView previousButton;
    private TextView nextButton;
    private ImageView closeButton;
    private FrameLayout adContainer;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private int interstitialPending = 1;
    /**
     * Position in the 24-month window: 0 to 11 are January to December 2023, and 12 to 23 are
     * January to December 2024.
     */
    private int  monthIndex;

    private RecyclerView recyclerView;
    private EventAdapter adapter;
    /**
     * The adapter is built on this list, and loadEvents clears and refills it in place, so the
     * adapter keeps seeing the same reference.
     */
    private List<CalendarEvent> events = new ArrayList<CalendarEvent>();


    RelativeLayout linearLayout;
    public Calendar calendar;
    /**
     * Created in the field initializer with the activity as context, before onCreate runs; every
     * event query in this class goes through it.
     */
    EventDatabase dbHelper = new EventDatabase(this);
    String logTag = "BB";

    /**
     * Static, so it is replaced each time an instance of this activity is created; onCreate calls
     * createDataBase on it before the first loadEvents.
     */
    public static EventDatabase database;

    // Used to count how many navigation commands were clicked before showing an Ad.
    private static int clickCount = 0;

    /**
     * @return true if the displayed month is the last month that can be shown
     */
    private boolean isAtLastMonth() {
        // Index 23 is December 2024, the end of the window.
        return monthIndex>=23;
    }

    /**
     * @return true if the displayed month is the first month that can be shown
     */
    private boolean isAtFirstMonth() {
        // Index 0 is January 2023, the start of the window.
        return  monthIndex<=0;
    }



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

        // Converts physical pixels to density-independent pixels, the unit AdSize.forWidth takes;
        // for example, 1080 px at density 2.625 gives 411.4, truncated to 411.
        int adWidth = (int) (widthPixels / density);
        return AdSize.forWidth(this, adWidth);
    }
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = computeAdSize();

        // Set the ad size.
        adView.setAdSize(adSize);
        // The size is set before loadAd, as the Mobile Ads SDK requires the size and unit id to be
        // in place before an ad loads.
        adView.loadAd(adRequest);

    }
    /**
     * Replaces the list contents with one month's events. month is zero-based here and is shifted
     * by one for the query, so March (2) is requested as 3.
     */
    private void loadEvents(int month,int year) {
        events.clear();
        Cursor cursor = dbHelper.getEvents(month+1,year);
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop adds
            // nothing and the list stays empty.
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
                cursor.moveToNext();
            }
            // The adapter is notified once, after the whole month has been added.
            cursor.close();
            adapter.notifyDataSetChanged();

    }
    /**
     * Starts an asynchronous load; interstitialAd stays null until onAdLoaded runs, so a show
     * attempt made before then does nothing.
     */
    private void loadInterstitial() {


        AdRequest adRequest = new AdRequest.Builder().build();
        // Load an ad from the ad server.

        InterstitialAd.load(this, getResources().getString(R.string.interstitialAd_Prod1),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d(logTag, adError.toString());
                        // Leaving the field null makes showInterstitial skip showing until a later
                        // load succeeds.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Qualified with the outer instance because the callback parameter shadows
                        // the field of the same name.
                        FestActivity.this.interstitialAd = interstitialAd;
                        Log.i(logTag, "onAdLoaded");
                    }
                });
    }

    /**
     * With no ad loaded this is a no-op, yet onClick has already reset the counter, so that sixth
     * click passes without an ad.
     */
    public void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd != null) {
            interstitialPending = 0;
            interstitialAd.show(this);
            // An ad shows once, so the next one is loaded for the following sixth click.
            loadInterstitial();
        }
    }
    /**
     * Advances one month, clamped at index 23, so at the last month a call reloads the same month.
     * For example, from index 11 (December 2023) it moves to 12, giving month 0 and year 2024.
     */
    public void nextMonth() {

        if (++monthIndex > 23){
            monthIndex = 23;
        }

        if (monthIndex > 11) {
            year = 2024;
            month = monthIndex % 12;
        } else {
            year = 2023;
            month = monthIndex;
        }

        updateTitle();
        loadEvents(month,year);

        // After a forward step the index is at least 1, so previous is visible in both branches
        // and only next depends on reaching the end.
        if (monthIndex>=23){
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }else{
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps back one month, clamped at index 0; for example, from index 12 (January 2024) it moves
     * to 11, December 2023.
     */
    public void previousMonth() {

        if (--monthIndex < 0){
            monthIndex = 0;
        }

        if (monthIndex < 12) {
            year = 2023;
            month = monthIndex;
        } else {
            year = 2024;
            month = monthIndex % 12;
        }

        updateTitle();
        loadEvents(month,year);

        // After a backward step the index is at most 22, so next is always made visible below.
        if (monthIndex <= 0){
            previousButton.setVisibility(View.INVISIBLE);
        }else{
            previousButton.setVisibility(View.VISIBLE);
        }
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * monthNames is indexed by the zero-based month, so the resource array needs at least twelve
     * entries.
     */
    public void updateTitle() {
        String text = monthNames[month] + " - " + year;
        titleView.setText(text);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_muhurat_close:
                finish();
                break;
            case R.id.tv_previous:
                    // The counter is static, so clicks made in earlier instances of this activity
                    // count toward the sixth. It resets to 0 whether or not an ad was ready, and
                    // the ad is shown before the month changes.
                    if (++clickCount == 6) {
                        clickCount = 0;
                        showInterstitial();
                    }
                previousMonth();
                break;
            case R.id.tv_next:
                    // Same counting as the previous button, since both directions share one
                    // counter.
                    if (++clickCount == 6) {
                        clickCount = 0;
                        showInterstitial();
                    }
                nextMonth();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fest);
        // Initialize the Google Mobile Ads SDK for Android.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        adContainer = findViewById(R.id.adView_container);

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.bannerId_prod1));
        adContainer.addView(adView);
        loadBanner();
        loadInterstitial();
        recyclerView = findViewById(R.id.recycler_view);
        linearLayout  = findViewById(R.id.linear);
        adapter = new EventAdapter(events, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // createDataBase runs before the first loadEvents below; an IOException from it is only
        // printed and setup continues.
        database = new EventDatabase(this.getApplicationContext());
        try	{
            database.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }


        calendar = Calendar.getInstance();
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        // Maps today's date onto the 0 to 23 index. For example, March 2024 (Calendar.MONTH 2)
        // gives 2 + 12 = 14. Any year other than 2023 shows that month of 2024.
        if (year == 2023){
            monthIndex = month;
        }else {
            monthIndex = month + 12;
            year = 2024;
        }
        // Loaded after month is known and before the title text is built from it.
        monthNames = getResources().getStringArray(R.array.hindi_months);

        View navigatorView = findViewById(R.id.navigator_calendar);
        titleView = navigatorView.findViewById(R.id.title);

        String text = monthNames[month] + " - " + year;
        titleView.setText(text);

        // Fills the list for the starting month; the adapter was attached above, so the list shows
        // it at once.
        loadEvents(month,year);




        closeButton = findViewById(R.id.iv_muhurat_close);
        closeButton.setOnClickListener(this);



        previousButton = navigatorView.findViewById(R.id.tv_previous);
        previousButton.setVisibility(View.VISIBLE);
        previousButton.setOnClickListener(this);

        // The starting visibility matches the checks in nextMonth and previousMonth: previous is
        // hidden at January 2023 and next at December 2024.
        if (isAtFirstMonth()) {
            previousButton.setVisibility(View.INVISIBLE);
        }
        nextButton = navigatorView.findViewById(R.id.tv_next);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this);
        if (isAtLastMonth()) {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }
}
