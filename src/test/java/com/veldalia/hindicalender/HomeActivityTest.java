/*
 * Robolectric tests for the home screen, plus static helpers the other screen tests share. start
 * launches whichever activity the manifest's launch intent names, openFromHome clicks a home
 * button and builds the activity it started, and click, field and assertMenu drive and inspect
 * screens. The tests cover the date line, which screens the buttons start, the rate and more-apps
 * links with and without an app to take them, the exit dialog on back, and the settings menu. Link
 * tests register handlers first, because setUp makes unresolved intents start nothing.
 */
package com.veldalia.hindicalender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.veldalia.hindicalender.Festival.FestActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Application app;

    /** Starts the app as Android does: the launcher activity from the manifest, after MyApplication. */
    static Activity start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher class is taken from the launch intent's component and loaded by name, so
        // the test follows the manifest rather than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent makes it the activity's getIntent value.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Starts the app, taps a home button and opens the screen it started. */
    static <T extends Activity> T openFromHome(int button, Class<T> screen) throws Exception {
        Activity home = start();
        home.findViewById(button).performClick();
        // getNextStartedActivity hands over the intent the click started, so the new screen is
        // built with the same extras.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The screen's menu inflates with its settings item, which it handles. */
    static void assertMenu(Activity screen) {
        RoboMenu menu = new RoboMenu(screen);
        // The settings item must be the first item of the inflated menu.
        assertTrue(screen.onCreateOptionsMenu(menu));
        assertEquals(R.id.action_settings, menu.getItem(0).getItemId());
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
    }

    /** Clicks the screen's view the given number of times. */
    static void click(Activity screen, int id, int times) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(id).performClick();
        }
    }

    static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        // setAccessible lets tests read and write private fields; static fields take null as the
        // object.
        field.setAccessible(true);
        return field;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A link opens only where an app takes it, as on a device.
        shadowOf(app).checkActivities(true);
    }

    /** Lets an app take ACTION_VIEW links of the scheme. */
    private void handle(String scheme) {
        // A made-up component gets an ACTION_VIEW filter for the scheme, with the DEFAULT category
        // that implicit startActivity calls need, so such links resolve instead of starting
        // nothing.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer." + scheme);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    private static String stored(Activity home, String key) {
        // Reads the activity's own getPreferences file, not the default shared preferences; null
        // means the key was never written.
        return home.getPreferences(Context.MODE_PRIVATE).getString(key, null);
    }

    private static Uri clickAndGetLink(Activity home, int button) {
        home.findViewById(button).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Null when no activity was started, as when no app takes the link.
        return started == null ? null : started.getData();
    }

    @Test
    public void startShowsTodayAndSixButtons() throws Exception {
        Activity home = start();
        assertTrue(app instanceof MyApplication);
        assertTrue(home instanceof HomeActivity);
        String date = ((TextView) home.findViewById(R.id.date)).getText().toString();
        assertTrue(date, date.startsWith("Today : "));
        // The date and button labels are printed for inspection; only the "Today : " prefix is
        // asserted.
        System.out.println(date);
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6};
        for (int id : buttons) {
            System.out.println("[" + ((Button) home.findViewById(id)).getText() + "]");
        }
    }

    @Test
    public void screenButtonsStartTheirScreens() throws Exception {
        Activity home = start();
        int[] buttons = {R.id.button1, R.id.button4, R.id.button5, R.id.button6};
        // Buttons 2 and 3 open store links and are covered by the link tests below.
        Class<?>[] screens = {FullImage.class, FullImageH.class, FullImageM.class, FestActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rateOpensMarketLinkFirst() throws Exception {
        handle("market");
        handle("https");
        Activity home = start();
        // With both schemes handled the market link is chosen, and the rated flag is stored as
        // "yes".
        assertEquals("market", clickAndGetLink(home, R.id.button2).getScheme());
        assertEquals("yes", stored(home, "ratedalready"));
    }

    @Test
    public void rateFallsBackToTheWebPage() throws Exception {
        handle("https");
        Activity home = start();
        // With only https handled, the market link fails and the web details page is opened
        // instead.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.hindicalender",
                clickAndGetLink(home, R.id.button2).toString());
        assertEquals("yes", stored(home, "ratedalready"));
    }

    @Test
    public void rateAndMoreAppsWithNoStoreShowToastsAndStoreNothing() throws Exception {
        Activity home = start();
        // With no handler registered, both clicks start nothing, show a toast and store no flag.
        assertNull(clickAndGetLink(home, R.id.button2));
        assertEquals("Could not open Android market, please install the app from playstore.",
                ShadowToast.getTextOfLatestToast());
        assertNull(stored(home, "ratedalready"));
        assertNull(clickAndGetLink(home, R.id.button3));
        assertEquals("Currently More apps not available.Visit again", ShadowToast.getTextOfLatestToast());
        assertNull(stored(home, "moreApps"));
    }

    @Test
    public void moreAppsOpensDeveloperPage() throws Exception {
        handle("https");
        Activity home = start();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps",
                clickAndGetLink(home, R.id.button3).toString());
        assertEquals("yes", stored(home, "moreApps"));
    }

    @Test
    public void backShowsExitDialogWhoseRateHidesOnceRated() throws Exception {
        handle("market");
        handle("https");
        Activity home = start();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The exit dialog puts an AdView as the first child of its container.
        assertTrue(((ViewGroup) dialog.findViewById(R.id.adView_container)).getChildAt(0) instanceof AdView);
        for (int id : new int[]{R.id.exit, R.id.moreApps, R.id.rateApp}) {
            assertEquals(View.VISIBLE, dialog.findViewById(id).getVisibility());
        }
        dialog.findViewById(R.id.rateApp).performClick();
        assertEquals("market", shadowOf(home).getNextStartedActivity().getData().getScheme());
        dialog.findViewById(R.id.moreApps).performClick();
        assertEquals("yes", stored(home, "moreApps"));

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // The first rate stored "ratedalready", so the second dialog hides its rate button.
        assertEquals(View.GONE, dialog.findViewById(R.id.rateApp).getVisibility());
        dialog.findViewById(R.id.exit).performClick();
        // Exit finishes the home activity and dismisses the dialog.
        assertTrue(home.isFinishing());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void menuInflatesWithHandledSettings() throws Exception {
        assertMenu(start());
    }
}
