/*
 * Pages back and forth through 13 pairs of images. Each index picks a drawable resource for the
 * ImageView and an asset file that is embedded in generated HTML and shown in a zoomable WebView.
 * onCreate binds the views, starts a banner load and an interstitial load, resets the shared index
 * to 0 and draws the first pair. The two buttons then step the index within 0 to 12 and call
 * updateImage again. The index is a static field, so every instance of this class shares it until
 * onCreate resets it, and the banner follows the activity's pause and resume.
 */
package com.veldalia.hindicalender;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Calendar;

public class FullImageH extends Activity {
	AdView adView;
	private InterstitialAd interstitialAd;
	private WebView webView;
	private ImageView imageView;
	private ImageButton leftButton, rightButton;
	static int pageIndex;
    private static int clickCount;
	private int screenWidth, screenHeight;
	private int startValue =1;
	String logTag = "BB";
	/**
	 * Entry i here and entry i of imageNames form one page, and both arrays hold 13 entries.
	 * Adding to one without the other breaks the 0 to 12 range the buttons allow.
	 */
	int[] imageResIds = {R.drawable.decl_2019,
						 R.drawable.janl,
						 R.drawable.febl,
						 R.drawable.marl,
						 R.drawable.aprl,
						 R.drawable.mayl,
						 R.drawable.junl,
						 R.drawable.jull,
						 R.drawable.augl,
						 R.drawable.sepl,
						 R.drawable.octl,
						 R.drawable.novl,
						 R.drawable.decl
                        };
	
	String[] imageNames ={
			"decr.jpg",
			"januaryhor.jpg",
			"februaryhor.jpg",
			"marchhor.jpg",
			"aprilhor.jpg",
			"mayhor.jpg",
			"junehor.jpg",
			"julyhor.jpg",
			"augusthor.jpg",
			"septemberhor.jpg",
			"octoberhor.jpg",
			"novemberhor.jpg",
			"decemberhor.jpg",
			};

	/**
	 * Reads pageIndex without checking it, so callers must keep it in range. The ImageView and the
	 * WebView are always updated together from the same index, and the WebView settings are
	 * applied again on every call before the HTML loads.
	 */
	private void updateImage() {
		imageView.setImageResource(imageResIds[pageIndex]);

		String html = "<html><head>" + "<style>img{display: inline;height: auto;max-width: 100%;}</style>"
				+ "<meta name=\"viewport\" content=" + "\"width=device-width, initial-scale=-5, maximum-scale=3\""
				+ "></head><body><center><img src=\"file:///android_asset/" + imageNames[pageIndex]
				+ "\"/></center></body></html>";

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setPadding(0, 0, 0, 0);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// File access is turned on before the load because the page's image is a file: URL. The
		// HTML string is loaded last so that every setting above applies to it.
		webView.getSettings().setAllowFileAccess(true);
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", "");

	}
	/**
	 * The result arrives asynchronously. interstitialAd stays null until onAdLoaded stores it, and
	 * onAdFailedToLoad sets it back to null, so every reader must check for null.
	 */
	private void loadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, getResources().getString(R.string.interstitialAd_Prod2), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(final LoadAdError loadAdError) {
						// Handle the error.
						Log.d(logTag, loadAdError.toString());
						interstitialAd = null;
					}

					@Override
					public void onAdLoaded(final InterstitialAd ad) {
						interstitialAd = ad;
						Log.i(logTag, "onAdLoaded");
					}
				});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
		// FLAG_SECURE has the system treat this window as secure, which keeps its contents out of
		// screenshots and off non-secure displays.
		window.setFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE, 
				android.view.WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_full_imageh);
		adView = findViewById(R.id.adViewTop);
		imageView = findViewById(R.id.imageView1);
		rightButton = findViewById(R.id.rightButton);
		leftButton = findViewById(R.id.leftButton);
		webView = findViewById(R.id.myWebView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		loadInterstitial();
		// Resetting here makes each new screen start at the first pair, even if an earlier
		// instance left the static index somewhere else.
		pageIndex = 0;
        Calendar cal = Calendar.getInstance();
		int cm = cal.get(Calendar.MONTH);
		int cy = cal.get(Calendar.YEAR);
		Log.d("cy",""+cy);
        Log.d("cm",""+cm);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		
		updateImage();
		

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The left button moves forward. The index is clamped at 12, the last entry, which keeps
				// the array reads in updateImage in bounds.
				pageIndex++;
                clickCount++;
				if (pageIndex > 12) {
					pageIndex = 12;

				}
				updateImage();
			}
		});

		// The right button steps back. For example, at index 0 a press gives -1, which is clamped
		// back to 0, and the same pair is reloaded.
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pageIndex--;
                clickCount++;
				if (pageIndex < 0) {
					pageIndex = 0;

				}
				updateImage();
				
			}
		});

	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.full_imageh, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
	   // The banner is paused before the activity pauses and resumed only after it resumes, so it
	   // is not running while the screen is hidden.
	   adView.pause();
	   super.onPause();
	}

	@Override
	protected void onResume() {
	   super.onResume();
	   adView.resume();
	}
}
