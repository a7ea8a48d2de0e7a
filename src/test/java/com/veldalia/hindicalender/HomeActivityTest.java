package com.veldalia.hindicalender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Starts the app as Android does: the launcher activity from the manifest, after MyApplication. */
    static Activity start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void startShowsTodayAndSixButtons() throws Exception {
        Activity home = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(home instanceof HomeActivity);
        String date = ((TextView) home.findViewById(R.id.date)).getText().toString();
        assertTrue(date, date.startsWith("Today : "));
        System.out.println(date);
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6};
        for (int id : buttons) {
            System.out.println("[" + ((Button) home.findViewById(id)).getText() + "]");
        }
    }
}
