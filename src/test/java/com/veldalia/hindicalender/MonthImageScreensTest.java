/*
 * Robolectric tests for the screens that page through pictures in a WebView with a matching label
 * image. Helpers read the HTML last loaded into the WebView and the resource id behind the label
 * drawable, and assertPaging clicks past both ends to check that paging stops at the first and
 * last entries. FullImage is also checked for opening on the expected month, writing its image
 * into imageDir with the asset's exact bytes, showing a banner ad and trying its interstitial only
 * on the first tap.
 */
package com.veldalia.hindicalender;

import static com.veldalia.hindicalender.HomeActivityTest.assertMenu;
import static com.veldalia.hindicalender.HomeActivityTest.click;
import static com.veldalia.hindicalender.HomeActivityTest.field;
import static com.veldalia.hindicalender.HomeActivityTest.openFromHome;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonthImageScreensTest {

    private static String page(Activity screen) {
        // The content is set with loadDataWithBaseURL, so the last call's data is the HTML to
        // search.
        return shadowOf((WebView) screen.findViewById(R.id.myWebView)).getLastLoadDataWithBaseURL().data;
    }

    private static int label(Activity screen) {
        ImageView label = screen.findViewById(R.id.imageView1);
        // Robolectric records which resource a drawable was built from, so the label can be
        // compared by id.
        return shadowOf(label.getDrawable()).getCreatedFromResId();
    }

    /** The page shows the asset file, and the label matches it. */
    private static void assertShows(Activity screen, String asset, int labelId) {
        // The asset path before and the quote after make the match exact, so a longer file name
        // ending in the same text does not pass.
        assertTrue(page(screen), page(screen).contains("file:///android_asset/" + asset + "\""));
        assertEquals(labelId, label(screen));
    }

    /** Back (right) past the start stops at the first page, forward (left) past the end at the last. */
    private static void assertPaging(Activity screen, String[] assets, int[] labels) {
        int last = assets.length - 1;
        // Right goes back: last + 2 clicks exceed the distance from any index to 0 by at least
        // two, so the last clicks press against the limit.
        click(screen, R.id.rightButton, last + 2);
        assertShows(screen, assets[0], labels[0]);
        click(screen, R.id.leftButton, 1);
        assertShows(screen, assets[1], labels[1]);
        click(screen, R.id.leftButton, last + 2);
        assertShows(screen, assets[last], labels[last]);
        assertMenu(screen);
    }

    /** The page names the decrypted copy under imageDir, and the copy holds the asset's bytes. */
    private static void assertCalendarPage(FullImage screen, int index) throws Exception {
        // The copy is named from imageNames and read from the asset in encryptedImageNames at the
        // same index.
        File copy = new File(screen.getDir("imageDir", Context.MODE_PRIVATE), screen.imageNames[index]);
        assertTrue(page(screen), page(screen).contains("file://" + copy.getAbsolutePath() + "\""));
        try (InputStream asset = screen.getAssets().open(screen.encryptedImageNames[index])) {
            // Decrypter copies assets unchanged, so the file must equal the asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void calendarOpensTodaysMonthAndPagesWithinItsImages() throws Exception {
        FullImage screen = openFromHome(R.id.button1, FullImage.class);
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH);
        // Index 0 in December 2023, otherwise the 0-based month plus 1; March (2) gives 3.
        int expected = now.get(Calendar.YEAR) == 2023 && month == 11 ? 0 : month + 1;
        assertEquals(expected, FullImage.monthIndex);
        assertCalendarPage(screen, expected);
        assertTrue(((TextView) screen.findViewById(R.id.date)).getText().toString().startsWith("Today : "));

        assertTrue(((ViewGroup) screen.findViewById(R.id.adView_container)).getChildAt(0) instanceof AdView);

        // The loaded interstitial is tried on the first tap only.
        Field adState = field(FullImage.class, "adState");
        // adState is 1 with the interstitial loaded, and the first right tap tries it and sets 0.
        assertEquals(1, adState.get(screen));
        click(screen, R.id.rightButton, 1);
        assertEquals(0, adState.get(screen));
        // Set back to 1, it stays 1 through later taps, so only the first tap tries the
        // interstitial.
        adState.set(screen, 1);
        // After the first tap the index is at most 11, so 13 right taps reach 0 and then stop
        // there.
        click(screen, R.id.rightButton, 13);
        assertEquals(1, adState.get(screen));
        assertEquals(0, FullImage.monthIndex);
        assertCalendarPage(screen, 0);
        // Fourteen left taps from 0 stop at 12, the last of the 13 calendar images.
        click(screen, R.id.leftButton, 14);
        assertEquals(12, FullImage.monthIndex);
        assertCalendarPage(screen, 12);
        assertMenu(screen);
    }

    @Test
    public void horoscopeStartsOnFirstEntryAndReachesTheLast() throws Exception {
        FullImageH screen = openFromHome(R.id.button4, FullImageH.class);
        // The horoscope screen opens on its first entry.
        assertShows(screen, "decr.jpg", R.drawable.decl_2019);
        assertPaging(screen, screen.imageNames, screen.imageResIds);
        // After paging, the screen is left on its last entry.
        assertShows(screen, "decemberhor.jpg", R.drawable.decl);
    }

    @Test
    public void muhuratPagesMarriageGrihaVehicle() throws Exception {
        FullImageM screen = openFromHome(R.id.button5, FullImageM.class);
        // Three entries, marriage first, then griha and vehicle.
        assertShows(screen, "vivah_final.jpg", R.drawable.marraiage);
        assertPaging(screen, screen.imageFiles,
                new int[]{R.drawable.marraiage, R.drawable.griha, R.drawable.vehicle});
    }

    @Test
    public void monthImagesOpenOnCurrentMonth() throws Exception {
        FullImageF screen = Robolectric.buildActivity(FullImageF.class).setup().get();
        int[] labels = {R.drawable.janlabel, R.drawable.feblabel, R.drawable.marlabel, R.drawable.aprlabel,
                R.drawable.maylabel, R.drawable.junlabel, R.drawable.jullabel, R.drawable.auglabel,
                R.drawable.seplabel, R.drawable.octlabel, R.drawable.novlabel, R.drawable.declabel};
        // The 0-based month indexes both the twelve image names and the twelve labels.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        assertShows(screen, screen.imageNames[month], labels[month]);
        assertPaging(screen, screen.imageNames, labels);
    }
}
