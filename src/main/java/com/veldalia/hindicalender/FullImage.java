/*
 * Shows one calendar month as a full-screen, zoomable image and lets the user step between months.
 * At startup a string from the native library is split to initialise the Decrypter. After that,
 * loadImage decrypts the encrypted file for the static monthIndex, puts the resulting path into
 * generated HTML and loads it into the WebView. The two arrow buttons move monthIndex within 0–12
 * and reload. The first press in each activity instance also shows an interstitial if one has
 * loaded, and the WebView client deletes the plain file named for the current month whenever a
 * page finishes. A banner sized to the screen width sits in its own container.
 */
package com.veldalia.hindicalender;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import crypto.Decrypter;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class FullImage extends AppCompatActivity {

    static {
        // Loads the native library when the class is first initialised, so that stringFromJNI,
        // called in onCreate, is bound before any instance uses it.
        System.loadLibrary("native-lib");
    }

    /**
     * Index into both image arrays, from 0 to 12; static, so every instance shares it, each
     * onCreate resets it, and the page-finished callback reads it to choose which file to delete.
     */
    static int monthIndex;
    private static int clickCount;

    /**
     * loadImage calls through this without a null check, so onCreate must assign it before the
     * first loadImage call.
     */
    private Decrypter decrypter = null;

    private WebView webView;
    private ImageView imageView;
    private FrameLayout adContainer;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private int screenHeight;
    private int screenWidth;
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Starts at 1 and is set to 0 when an interstitial is shown.
     */
    private int adState = 1;
    /**
     * Limits the interstitial to the first arrow press of this activity instance; later presses
     * only change the month.
     */
    private boolean hasNavigated = false;
    String logTag = "BB";

    /**
     * Plain file names, parallel to encryptedImageNames, so one index gives the decrypted name
     * used by loadImage and deleteCachedImage. Index 0 is a December entry placed before the
     * January–December run at indices 1–12.
     */
    String[] imageNames = {"december_2023.jpg", "january.jpg", "february.jpg", "march.jpg", "april.jpg", "may.jpg",
            "june.jpg", "july.jpg", "august.jpg", "september.jpg", "october.jpg", "november.jpg", "december.jpg"};
    /**
     * Encrypted counterparts of imageNames, each being the plain name plus a .enc suffix; both
     * arrays have 13 entries and must stay aligned index for index.
     */
    String[] encryptedImageNames = {"december_2023.jpg.enc", "january.jpg.enc", "february.jpg.enc",
            "march.jpg.enc", "april.jpg.enc","may.jpg.enc",
            "june.jpg.enc", "july.jpg.enc", "august.jpg.enc", "september.jpg.enc", "october.jpg.enc", "november.jpg.enc", "december.jpg.enc"};

    // Decrypts the current month's image and shows it in the WebView.
    private void loadImage() {
        String imgPath = null;
        try {

            imgPath = "file://" + decrypter.decrypt(encryptedImageNames[monthIndex], imageNames[monthIndex]) + "/" + imageNames[monthIndex];
        } catch (
            NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | BadPaddingException | InvalidKeySpecException | IllegalBlockSizeException | IOException e) {
            // On any of these failures the stack trace is printed and imgPath keeps its null
            // value, which the concatenation below writes as text.
            e.printStackTrace();
        }

        // The viewport allows pinch zoom up to 3x, and the flex body centres the image while
        // max-width and max-height keep it inside the screen at the initial scale.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                "maximum-scale=3.0, user-scalable=yes\"><style>body { display: flex; align-items: center; " +
                "justify-content: center; height: 100vh; margin: 0; }</style></head>" +
                "<body><img src=\"" + imgPath + "\" style=\"max-width: 100%; max-height: 100%;\" /></body></html>";
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setPadding(0, 0, 0, 0);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setAllowFileAccess(true);
        // With a null base URL the page comes from the HTML string. Loading is asynchronous, and
        // the WebViewClient installed in onCreate receives onPageFinished once it completes.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", "");
    }

    /**
     * Removes fileName from the app-private imageDir directory, which getDir creates if it is
     * absent. File.delete returns false rather than throwing when the file is missing, and that
     * result is ignored, so repeated calls do nothing further.
     */
    private void deleteCachedImage(String fileName) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File myPath = new File(directory, fileName);
        myPath.delete();
    }

    /**
     * The adView must already have its unit id and be attached to the container before this runs,
     * as onCreate arranges.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }


    /**
     * Converts the display width from pixels to density-independent pixels for the banner size;
     * for example, 1080 px at density 2.625 gives 411.43, which is truncated to 411.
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

        // Loading is asynchronous. The field stays null until onAdLoaded, and a failure sets it
        // back to null, so showInterstitialAd does nothing until an ad is ready.
        InterstitialAd.load(this, getResources().getString(R.string.interstitialAd_Prod4), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(logTag, loadAdError.toString());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The qualified FullImage.this is required because the callback parameter shadows
                // the field of the same name.
                FullImage.this.interstitialAd = interstitialAd;
                Log.i(logTag, "onAdLoaded");
            }

        });
    }

    public void showInterstitialAd() {
        // When no ad has loaded, nothing happens and adState keeps its value.
        if (interstitialAd != null) {
            adState = 0;
            interstitialAd.show(this);
        }
    }

    /**
     * Always returns 0; onCreate only writes it to the log.
     */
    public static int getZeroValue() {
        return 0;
    }

    public void onBackPressed() {

        super.onBackPressed();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the content view, FLAG_SECURE stops the window, including the decrypted
        // images, from appearing in screenshots or on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_full_image);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.screenHeight = displaymetrics.heightPixels;
        this.screenWidth = displaymetrics.widthPixels;
        Log.d("baji", "height is " + this.screenHeight);
        Log.d("baji", "width is " + this.screenWidth);


        // Example of a call to a native method
        try {
            // The native string is split at character 16: everything after it becomes init's first
            // argument and the first 16 characters its second. A string shorter than 16 characters
            // makes substring throw. init must finish before loadImage runs below.
            String secret = stringFromJNI();
            this.decrypter = Decrypter.getInstance();
            decrypter.init(secret.substring(16), secret.substring(0, 16), this);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The completion callback is empty, so the banner and interstitial requests below are
        // issued without waiting for initialisation.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.adView_container);
        // The banner is created in code and added to the container before loadBannerAd gives it a
        // size and requests an ad.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.bannerId_Prod4));
        adContainer.addView(adView);

        loadBannerAd();

        imageView = findViewById(R.id.imageView1);
        rightButton = findViewById(R.id.rightButton);
        leftButton = findViewById(R.id.leftButton);
        webView = findViewById(R.id.myWebView);

        TextView date = findViewById(R.id.date);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Text auto-sizes uniformly between 12 and 24 dp in 1 dp steps. API 26 and later offer
            // this on TextView directly; older versions go through TextViewCompat.
            date.setAutoSizeTextTypeUniformWithConfiguration(
                    12, 24, 1, TypedValue.COMPLEX_UNIT_DIP);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(date, 12, 24, 1,
                    TypedValue.COMPLEX_UNIT_DIP);
        }
        // Shows today's date as the full month name, the day and a four-digit year.
        date.setText("Today : " + DateFormat.format("MMMM d, yyyy ", new java.util.Date().getTime()));

        loadInterstitialAd();

        // Calendar.MONTH is zero-based, 0 for January through 11 for December.
        int cm = Calendar.getInstance().get(Calendar.MONTH);
        int cy = Calendar.getInstance().get(Calendar.YEAR);

        Log.d("cy", cy + "");
        Log.d("cm", cm + "");
        // Index 0 is chosen only for December of one hard-coded year. Every other date maps month
        // m to m + 1, so cm 0 (January) gives 1, january.jpg, and cm 11 gives 12, december.jpg.
        monthIndex = cy == 2023 && cm == 11 ? 0 : cm + 1;
        // Because cm + 1 always falls in 1–12, this clamp matters only if Calendar returns an
        // unexpected month.
        if (monthIndex > 12 || monthIndex < 0) {
            //If something is wrong show december.
            monthIndex = 12;
        }
        DisplayMetrics displaymetrics1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics1);
        this.screenHeight = displaymetrics1.heightPixels;
        this.screenWidth = displaymetrics1.widthPixels;

        // Must come after decrypter is initialised and monthIndex is set, since loadImage reads
        // both.
        this.loadImage();

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button advances the index, capped at 12 (december.jpg). On the first
                // press of either button in this instance, clickCount is zeroed and the
                // interstitial is requested before the new image loads.
                monthIndex += 1;
                clickCount += 1;

                if (!hasNavigated) {
                    hasNavigated = true;
                    clickCount = 0;
                    // Show interstitial ad
                    showInterstitialAd();
                }

                if (monthIndex > 12) {
                    monthIndex = 12;
                }
                loadImage();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button steps back, stopping at 0, the first entry of imageNames.
                monthIndex -= 1;
                clickCount += 1;

                if (!hasNavigated) {
                    clickCount = 0;
                    hasNavigated = true;
                    // Show interstitial ad
                    showInterstitialAd();
                }

                if (monthIndex < 0) {
                    monthIndex = 0;
                }
                loadImage();
            }
        });
        Log.d("DEBUG:", getZeroValue() + "");
        // The client is registered in the same onCreate pass, before the main thread can deliver
        // callbacks for the page loadImage requested above, so that first page's finish is also
        // handled.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            }

            // monthIndex is read at the moment the page finishes, not when the load was requested;
            // deleteCachedImage resolves the name inside the private imageDir directory.
            @Override
            public void onPageFinished(WebView view, String url) {
                // Remove the decrypted copy once the page has loaded
                deleteCachedImage(imageNames[monthIndex]);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.full_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action; every other item goes to the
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

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String stringFromJNI();

}
