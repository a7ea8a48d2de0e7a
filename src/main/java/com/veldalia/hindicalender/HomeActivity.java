/*
 * Serves as the start screen: it shows today's date, preloads one interstitial ad and wires six
 * buttons. Four buttons start FullImage, FullImageH, FullImageM and FestActivity. Each goes
 * through a method that starts the activity first and then shows the interstitial only if the load
 * callback has stored one. The other two buttons send ACTION_VIEW intents to store pages, and a
 * successful start is recorded in this activity's preferences. The back key does not leave the
 * screen. It builds an exit dialog with a new banner and exit, more-apps and rate buttons, and it
 * hides the rate button once a rating visit is recorded.
 */
package com.veldalia.hindicalender;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;

import com.veldalia.hindicalender.Festival.FestActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Date;

public class HomeActivity extends Activity implements OnClickListener{

	private Button fullImageButton,rateAppButton,moreAppsButton;
	private Button horoscopeButton,muhuratButton,festivalButton;

	private static String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE"};
	public static String marker = "##BR";
	private Boolean horoscopeFlag = false;
	private FrameLayout adContainer;
    private AdView bannerAd;
	private InterstitialAd interstitialAd;
	String logTag = "BB";
	/**
	 * Created once in onCreate, while onBackPressed sets its content again on every back press.
	 */
	private Dialog exitDialog;

	/**
	 * Converts the screen width from pixels to dp by dividing by the density, and the cast
	 * truncates the result. For example, 1080 pixels at density 2.625 gives 411.43, which becomes
	 * 411, and that width is passed to AdSize.forWidth.
	 */
	private AdSize computeAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Ad size for that width, to be set on the ad view.
		return AdSize.forWidth(this, adWidth);
	}

	/**
	 * The size has to be set on the view before loadAd. Each banner view built in onBackPressed
	 * gets its size exactly once, here.
	 */
	private void loadBannerAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = computeAdSize();
		bannerAd.setAdSize(adSize);
    	bannerAd.loadAd(adRequest);
	}

	/**
	 * startActivity throws ActivityNotFoundException when no installed app handles the intent. In
	 * that case no flag is stored and false is returned; otherwise "moreApps" is committed
	 * synchronously and true is returned.
	 */
	private boolean launchMoreApps(Intent moreAppsIntent){
		boolean done = false;
		try {
				startActivity(moreAppsIntent);
				done=true;
				SharedPreferences settings = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("moreApps", "yes");
				editor.commit();
			}
			catch(ActivityNotFoundException e){
			}
		return done;
	}

	/**
	 * Follows the same pattern as launchMoreApps, but records "ratedalready", the key
	 * onBackPressed reads to hide the rate button.
	 */
	private boolean launchRateApp(Intent intent){
		boolean done = false;
		try {
				startActivity(intent);
				done=true;
				SharedPreferences settings = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("ratedalready", "yes");
				editor.commit();
			}
			catch(ActivityNotFoundException e){
			}
		return done;
	}
	/**
	 * The load runs asynchronously and is started once, from onCreate. interstitialAd stays null
	 * until onAdLoaded stores the ad, and onAdFailedToLoad sets it back to null, which is why each
	 * open method checks it first.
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
	/**
	 * The next activity is started first. show is then called only if the load callback has stored an
	 * object; otherwise this just navigates.
	 */
	public void openFullImage(){
		Intent intent = new Intent(getApplicationContext(),FullImage.class);
		startActivity(intent);
		if (interstitialAd != null) {
			interstitialAd.show(HomeActivity.this);
		}
	}
	public void openHoroscope(){
		Intent intent = new Intent(getApplicationContext(),FullImageH.class);
		startActivity(intent);
		if (interstitialAd != null) {
			interstitialAd.show(HomeActivity.this);
		}
	}

	/**
	 * This method does not call the superclass, so the back key does not finish the activity by
	 * itself. Leaving goes through the dialog's exit button, or through the catch in onClick.
	 */
	@Override
    public void onBackPressed() {
		boolean showRateButton = false;
		int buttonIds[] = new int[]{R.id.exit,R.id.moreApps,R.id.rateApp};
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		String ratedApp = settings.getString("ratedalready", null);
		// The content is set again on every back press, so the buttons and a new banner view are
		// rebuilt each time, and the previous banner is destroyed.
		exitDialog.setContentView(R.layout.close_window);
		adContainer = exitDialog.findViewById(R.id.adView_container);
		if (bannerAd != null) {
			bannerAd.destroy();
		}
        bannerAd = new AdView(this);
		bannerAd.setAdUnitId(getResources().getString(R.string.bannerId_prod2));
		adContainer.addView(bannerAd);
		loadBannerAd();

		// A missing "ratedalready" value means no rating visit has started yet, so the rate button
		// stays visible. Once launchRateApp has stored the value, the else branch hides that
		// button.
		if(ratedApp==null)
			showRateButton = true;
		else
			showRateButton = false;
		if(showRateButton){
			exitDialog.show();
			for(int id:buttonIds){
				Button button = exitDialog.findViewById(id);
				button.setOnClickListener(this);
			}
		}
		else{

            exitDialog.show();
			for(int id:buttonIds){
				Button button = exitDialog.findViewById(id);
				button.setOnClickListener(this);
				if(id==R.id.rateApp)
					button.setVisibility(View.GONE);
			}
		}
		// Makes the dialog as wide as the screen and as tall as its content.
		exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		exitDialog.show();
	}

	/**
	 * Handles the three exit-dialog buttons that onBackPressed points at this activity. If any
	 * branch throws an exception, the catch dismisses the dialog and finishes the activity.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		try{
		switch (id) {
			case R.id.exit:
				exitDialog.dismiss();
				finish();
				break;
			case R.id.moreApps:
				boolean moreAppsOpened = false;
				Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
				String moreAppsURL = "https://play.google.com/store/apps/developer?id=Example+Apps";
				moreAppsIntent.setData(Uri.parse(moreAppsURL));
				moreAppsOpened = launchMoreApps(moreAppsIntent);
				if (moreAppsOpened == false) {
					Toast.makeText(getBaseContext(), "Currently More apps not available.Visit again",
							Toast.LENGTH_SHORT).show();
				}
				
				break;
			case R.id.rateApp:
				boolean appOpened = false;
				// Tries the market: URI first. If no app handles it, launchRateApp returns false
				// and the https page is tried with the same intent, and the toast appears only
				// after both attempts fail.
				intent = new Intent(Intent.ACTION_VIEW);
				String appUrl = "market://details?id=com.example.hindicalender" ;
		    	intent.setData(Uri.parse(appUrl));
		    	appOpened = launchRateApp(intent);
		    	if (appOpened == false){
		    		appUrl = "https://play.google.com/store/apps/details?id=com.example.hindicalender";
		    		intent.setData(Uri.parse(appUrl));
		    		appOpened = launchRateApp(intent);
		    		if (appOpened == false)
		    			Toast.makeText(getBaseContext(), 
		    			"Could not open Android market, please install the app from playstore.", Toast.LENGTH_SHORT).show();	} 
				break;
			default:
				break;
		}
		
		}catch(Exception e){
			exitDialog.dismiss();
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so the title bar is removed
		// here ahead of setContentView. The dialog's feature is likewise requested before
		// onBackPressed sets its content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		exitDialog = new Dialog(this);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		fullImageButton = findViewById(R.id.button1);
		rateAppButton = findViewById(R.id.button2);
		moreAppsButton = findViewById(R.id.button3);
		horoscopeButton = findViewById(R.id.button4);
		muhuratButton = findViewById(R.id.button5);
		festivalButton = findViewById(R.id.button6);
		
		TextView date= findViewById(R.id.date);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// API 26 and later have this method on TextView; older versions use the compat helper.
			// Both apply a 12 to 24 range in steps of 1, in dp.
			date.setAutoSizeTextTypeUniformWithConfiguration(12, 24, 1, TypedValue.COMPLEX_UNIT_DIP);
		}else {
			TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
					date, 12, 24, 1, TypedValue.COMPLEX_UNIT_DIP);
		}
		//set the current date to the TextView
		date.setText("Today : "+ DateFormat.format("MMMM d, yyyy ", new Date().getTime()));

		Log.d("number:",marker);
		// Starts the single interstitial load early, so it can finish before a navigation button
		// is pressed.
		loadInterstitial();

		fullImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				horoscopeFlag = false;
				openFullImage();
			}
		});
		horoscopeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				horoscopeFlag=true;
				openHoroscope();
			}
		});
		muhuratButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openMuhurat();

			}
		});
		festivalButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openFestival();
			}
		});
		// Uses the same market-then-https fallback as the rateApp case in onClick.
		rateAppButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean appOpened = false;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String appUrl = "market://details?id=com.example.hindicalender" ;
		    	intent.setData(Uri.parse(appUrl));
		    	appOpened = launchRateApp(intent);
		    	if (appOpened == false){
		    		appUrl = "https://play.google.com/store/apps/details?id=com.example.hindicalender";
		    		intent.setData(Uri.parse(appUrl));
		    		appOpened = launchRateApp(intent);
		    		if (appOpened == false)
		    			Toast.makeText(getBaseContext(), 
		    			"Could not open Android market, please install the app from playstore.", Toast.LENGTH_SHORT).show();
		    	} 

			}
		});
		moreAppsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean moreAppsOpened = false;
				Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
				String moreAppsURL = "https://play.google.com/store/apps/developer?id=Example+Apps";
				moreAppsIntent.setData(Uri.parse(moreAppsURL));
				moreAppsOpened = launchMoreApps(moreAppsIntent);
				if (moreAppsOpened == false) {
					Toast.makeText(getBaseContext(), "Currently More apps not available.Visit again",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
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
	/**
	 * Follows the same order as openFullImage: the activity is started first, and the interstitial
	 * is shown only if it has loaded.
	 */
	public void openMuhurat(){
		Intent intent = new Intent(getApplicationContext(),FullImageM.class);
		startActivity(intent);
		if (interstitialAd != null) {
			interstitialAd.show(HomeActivity.this);
		}
	}
	public void openFestival(){
		Intent intent = new Intent(getApplicationContext(),FestActivity.class);
		startActivity(intent);
		if (interstitialAd != null) {
			interstitialAd.show(HomeActivity.this);
		}
	}

}
