/*
 * Pages through three images in the same way as the full-image screen, with pageIndex kept within
 * 0 to 2. Each index picks a drawable through an if chain and an asset name from imageFiles, which
 * goes into generated HTML for a zoomable WebView. onCreate binds the views, loads a banner and an
 * interstitial, resets the shared static index to 0 and draws the first page. After that, the left
 * button steps forward and the right one steps back; each clamps the index and calls updateImage.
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

public class FullImageM extends Activity {
	AdView adView;
	private InterstitialAd interstitialAd;
	private WebView webView;
	private ImageView imageView;
	private ImageButton leftButton, rightButton;
	/**
	 * Static, so every instance of this class shares it; onCreate sets it back to 0 each time.
	 */
	static int pageIndex;
    private static int clickCount;
	private int screenWidth, screenHeight;
	private int startValue =1;
	String logTag = "BB";
	
	
	
	/**
	 * updateImage indexes this array by pageIndex, so its three entries set the 0 to 2 range that
	 * the buttons clamp to.
	 */
	String[] imageFiles={"vivah_final.jpg",
			"gruh_final.jpg",
			"vahan_final.jpg"};
	
	String[] imageNames = {
			"marriage.jpg",
			"griha.jpg",
			"vehicle.jpg" };

	/**
	 * Indices 0, 1 and 2 each map to their own drawable, and any other value gets the fallback
	 * drawable. The HTML step below still indexes imageFiles, though, so pageIndex must be within
	 * 0 to 2 on entry.
	 */
	private void updateImage() {
		if(pageIndex==0){
		    imageView.setImageDrawable(getResources().getDrawable(R.drawable.marraiage));
		}
		else if(pageIndex==1){
		    imageView.setImageDrawable(getResources().getDrawable(R.drawable.griha));
		}
		else if(pageIndex==2){
		    imageView.setImageDrawable(getResources().getDrawable(R.drawable.vehicle));
		}
        else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.hindicalender2019));

        }

		// Uses the same page template as FullImageH: the image is centered and scaled down to the
		// page width.
		String html = "<html><head>" + "<style>img{display: inline;height: auto;max-width: 100%;}</style>"
				+ "<meta name=\"viewport\" content=" + "\"width=device-width, initial-scale=-5, maximum-scale=3\""
				+ "></head><body><center><img src=\"file:///android_asset/" + imageFiles[pageIndex]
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
		webView.getSettings().setAllowFileAccess(true);
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", "");
	}
	/**
	 * onAdLoaded stores the result and onAdFailedToLoad sets interstitialAd back to null. Until it runs
	 * the field is null, so readers must check it.
	 */
	private void loadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, getResources().getString(R.string.interstitialAd_Prod3), adRequest,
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
		// Marks the window secure, which keeps its contents out of screenshots and off non-secure
		// displays.
		window.setFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE, 
				android.view.WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_full_imagem);
		adView = findViewById(R.id.adViewTop);
		imageView = findViewById(R.id.imageView1);
		rightButton = findViewById(R.id.rightButton);
		leftButton = findViewById(R.id.leftButton);
		webView = findViewById(R.id.myWebView);


		AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

		loadInterstitial();

        pageIndex = 0;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		updateImage();

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				pageIndex++;
                clickCount++;
				// Clamps at 2, the last entry of imageFiles. For example, a press at 2 gives 3,
				// which is set back to 2, and the same page is drawn again.
				if (pageIndex > 2) {
					pageIndex = 2;

				}
				updateImage();
			}
		});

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

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
	   // Pauses the banner before the activity pauses; onResume starts it again only after the
	   // activity has resumed.
	   adView.pause();
	   super.onPause();
	}

	@Override
	protected void onResume() {
	   super.onResume();
	   adView.resume();
	}
}
