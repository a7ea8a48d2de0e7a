/*
 * Shows a month's calendar image from the app's bundled assets in a zoomable WebView, with a
 * matching month label in an ImageView and a banner ad underneath. onCreate sets the static
 * currentMonth to today's zero-based month and calls showMonth, which picks the label drawable and
 * rebuilds and reloads the HTML for that month. The left and right buttons move currentMonth up or
 * down, clamped to 0–11, and call showMonth again. An interstitial ad is also requested at startup
 * and kept in a field once it loads.
 */
package com.veldalia.hindicalender;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import java.util.Calendar;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class FullImageF extends Activity {

    /**
     * Zero-based month, 0 for January to 11 for December, used directly as an index into
     * imageNames. It is static, so all instances share it and each onCreate resets it.
     */
    static int currentMonth;

    private ImageButton leftButton;
    private WebView webView;
    private ImageView imageView;
    private ImageButton rightButton;
    private int screenHeight;
    private int screenWidth;
    /**
     * Static, so presses are counted across all instances of this activity.
     */
    private static int clickCount;
    private FrameLayout adContainer;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private int pageIndex = 1;
    String logTag = "BB";

    /**
     * Twelve asset file names, January first, so index i matches Calendar.MONTH value i.
     */
    String[] imageNames = {"january.jpg", "february.jpg", "march.jpg", "april.jpg", "may.jpg", "june.jpg", "july.jpg", "august.jpg", "september.jpg", "october.jpg", "november.jpg", "december.jpg"};

    /**
     * Same twelve names in the same order as imageNames.
     */
    String[] monthImageNames = {"january.jpg", "february.jpg", "march.jpg", "april.jpg", "may.jpg", "june.jpg", "july.jpg", "august.jpg", "september.jpg", "october.jpg", "november.jpg", "december.jpg"};

    private void showMonth() {
        // Each value from 0 to 11 selects its own month's label drawable, for example 4 selects
        // maylabel; any other value falls through to the drawable in the final else branch.
        if (currentMonth == 0) {
            //jan
            this.imageView.setImageDrawable(getResources().getDrawable(R.drawable.janlabel));
        } else if (currentMonth == 1) {
            this.imageView.setImageDrawable(getResources().getDrawable(R.drawable.feblabel));
            //feb
        } else if (currentMonth == 2) {
            //march
            this.imageView.setImageDrawable(getResources().getDrawable(R.drawable.marlabel));
        } else if (currentMonth == 3) {
            //april
            this.imageView.setImageDrawable(getResources().getDrawable(R.drawable.aprlabel));
        } else if (currentMonth == 4) {
            //may
            this.imageView.setImageDrawable(getResources().getDrawable(R.drawable.maylabel));
        } else if (currentMonth == 5) {
            this.imageView.setImageDrawable(getResources().getDrawable(R.drawable.junlabel));
            //June
        } else if (currentMonth == 6) {
            this.imageView.setImageDrawable(getResources().getDrawable(R.drawable.jullabel));
            //July
        } else if (currentMonth == 7) {
            this.imageView.setImageDrawable(getResources().getDrawable(R.drawable.auglabel));
            //August
        } else if (currentMonth == 8) {
            this.imageView.setImageDrawable(getResources().getDrawable(R.drawable.seplabel));
            //September
        } else if (currentMonth == 9) {
            this.imageView.setImageDrawable(getResources().getDrawable(R.drawable.octlabel));
            //October
        } else if (currentMonth == 10) {
            this.imageView.setImageDrawable(getResources().getDrawable(R.drawable.novlabel));
            //November
        } else if (currentMonth == 11) {
            this.imageView.setImageDrawable(getResources().getDrawable(R.drawable.declabel));
            //December
        } else {
            this.imageView.setImageDrawable(getResources().getDrawable(R.drawable.hindicalender2019));
        }

        // The android_asset URL prefix points into the APK's bundled assets, so the image needs no
        // copying or decryption; currentMonth 0 gives the path ending in /january.jpg.
        String imgPath = "file:///android_asset/" + imageNames[currentMonth];

        // The img is capped at the viewport width with automatic height and is centred; the
        // viewport meta tag allows zoom up to 3x.
        String html = "<html>" + "<head>" + "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=-5, maximum-scale=3\">" + "</head><body>" + "<center>" + "<img src=\"" + imgPath + "\"/></center></body></html>";
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setPadding(0, 0, 0, 0);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setAllowFileAccess(true);
        // With a null base URL the page comes from the HTML string above, and it loads
        // asynchronously after this call returns.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", "");
    }

    /**
     * Relies on onCreate having set the unit id and attached adView to its container first.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the pixel width to density-independent pixels; for example, 1440 px at density 3.5
     * gives 411.43, which is truncated to 411.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.forWidth(this, adWidth);
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Asynchronous: the field holds the ad only after onAdLoaded and is set back to null on
        // failure.
        InterstitialAd.load(this, getResources().getString(R.string.interstitialAd_Prod1), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(logTag, loadAdError.toString());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Qualified with FullImageF.this because the callback parameter shadows the field
                // of the same name.
                FullImageF.this.interstitialAd = interstitialAd;
                Log.i(logTag, "onAdLoaded");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE is applied before the content view, keeping the window out of screenshots
        // and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_full_imagef);

        // These lookups must come before showMonth and the click listeners below, all of which use
        // the views.
        this.imageView = findViewById(R.id.imageView1);
        this.rightButton = findViewById(R.id.rightButton);
        this.leftButton = findViewById(R.id.leftButton);
        this.webView = findViewById(R.id.myWebView);

        // The completion callback is empty, so the ad requests below do not wait for
        // initialisation.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        this.adContainer = findViewById(R.id.adView_container);
        // The banner is built in code and added to the container before loadBannerAd sizes it and
        // requests an ad.
        this.adView = new AdView(this);
        this.adView.setAdUnitId(getResources().getString(R.string.bannerId_prod1));
        this.adContainer.addView(this.adView);

        loadBannerAd();
        loadInterstitialAd();

        int cm = Calendar.getInstance().get(Calendar.MONTH);
        int cy = Calendar.getInstance().get(Calendar.YEAR);

        Log.d("cy", cy + "");
        Log.d("cm", cm + "");
        // Calendar.MONTH is already zero-based, matching imageNames directly, so no offset is
        // needed; a March date gives 2, march.jpg.
        currentMonth = cm;

        DisplayMetrics displaymetrics1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics1);
        this.screenHeight = displaymetrics1.heightPixels;
        this.screenWidth = displaymetrics1.widthPixels;

        // Runs only after the views are found and currentMonth is set, since it reads both.
        showMonth();
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Left moves forward and stops at 11; a press at December reloads the same month.
                currentMonth += 1;
                clickCount += 1;

                if (currentMonth > 11) {
                    currentMonth = 11;
                }
                showMonth();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Right moves backward and stops at 0; a press at January reloads the same month.
                currentMonth -= 1;
                clickCount += 1;

                if (currentMonth < 0) {
                    currentMonth = 0;
                }

                showMonth();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.full_imagef, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action; other items fall through to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
