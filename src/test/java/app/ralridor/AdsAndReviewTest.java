package app.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Activity.DayTaskActivity;
import app.ralridor.D.Activity.MainActivity;
import io.realm.Realm;

/**
 * Ads, the purchase re-check and the review prompt as the main screen sets them up and the day
 * screen uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAndReviewTest {

    private static NewDataModel settingsRow() {
        return Realm.getDefaultInstance().where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
    }

    private static long minutesFromNow(String stored) {
        return Duration.between(LocalDateTime.now(), LocalDateTime.parse(stored)).toMinutes();
    }

    private static void assertAbout(long expectedMinutes, String stored) {
        long minutes = minutesFromNow(stored);
        assertTrue(stored, minutes >= expectedMinutes - 2 && minutes <= expectedMinutes);
    }

    private static void setRow(java.util.function.Consumer<NewDataModel> change) {
        Realm.getDefaultInstance().executeTransaction(r -> {
            NewDataModel row = settingsRow();
            change.accept(row);
            r.copyToRealmOrUpdate(row);
        });
    }

    /**
     * The banner states that a screen meets: 0, the first start, no banner due for an hour; 1, a
     * banner due; 2, ads removed (set by test code only).
     */
    static void bannerState(int state) {
        if (state == 0) Robolectric.buildActivity(MainActivity.class).setup();
        if (state == 1) setRow(row -> row.set_newData_nextBannerAdTime(String.valueOf(LocalDateTime.now().minusMinutes(1))));
        if (state == 2) setRow(row -> row.set_newData_adRemoved(true));
    }

    private static DayTaskActivity openDay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayTaskActivity.class)
                .putExtra("intent_calendarDateString", LocalDate.now().toString());
        DayTaskActivity day = Robolectric.buildActivity(DayTaskActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return day;
    }

    // J32: ads are due an hour after the first start; a due banner's place shows, empty (no ad is
    // served); with the ads-removed flag (set by test code only) the screen skips the ads
    @Test
    public void aDueBannerPlaceStaysEmptyAndTheAdsRemovedFlagSkipsIt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(settingsRow().is_newData_adRemoved());
        assertAbout(60, settingsRow().get_newData_nextBannerAdTime());
        assertAbout(60, settingsRow().get_newData_nextInterstitialAdTime());

        setRow(row -> row.set_newData_nextBannerAdTime(String.valueOf(LocalDateTime.now().minusMinutes(1))));
        AdView banner = openDay().findViewById(R.id.adView_day);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());

        setRow(row -> row.set_newData_adRemoved(true));
        assertEquals(View.GONE, openDay().findViewById(R.id.adView_day).getVisibility());
    }

    // J30: an ad-free user is re-checked every 30 days; with no store the check answers nothing and changes nothing
    @Test
    public void adFreeUsersPurchaseIsRecheckedEveryThirtyDays() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Realm realm = Realm.getDefaultInstance();
        // "paid" is set by test code only
        realm.executeTransaction(r -> {
            NewDataModel row = settingsRow();
            row.set_newData_adRemoved(true);
            r.copyToRealmOrUpdate(row);
        });

        // first ad-free start: the re-check is scheduled, not run
        Robolectric.buildActivity(MainActivity.class).setup();
        String scheduled = settingsRow().get_newData_nextTimeToCheckPurchase();
        assertNotNull(scheduled);
        assertAbout(30 * 24 * 60, scheduled);

        // once due, the re-check runs against the real billing library (no store here) and is rescheduled
        realm.executeTransaction(r -> {
            NewDataModel row = settingsRow();
            row.set_newData_nextTimeToCheckPurchase(String.valueOf(LocalDateTime.now().minusMinutes(1)));
            r.copyToRealmOrUpdate(row);
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertAbout(30 * 24 * 60, settingsRow().get_newData_nextTimeToCheckPurchase());
        assertTrue(settingsRow().is_newData_adRemoved());
    }

    // J33: the review prompt is due 10 days after the first start; once due, a screen asks for it,
    // the request fails quietly with no store, and the next prompt is 10 days ahead
    @Test
    public void aDueReviewPromptFailsQuietlyAndIsDueAgainInTenDays() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertAbout(10 * 24 * 60, settingsRow().get_newData_nextTimeToShowRate());

        setRow(row -> row.set_newData_nextTimeToShowRate(String.valueOf(LocalDateTime.now().minusMinutes(1))));
        DayTaskActivity day = openDay();
        assertFalse(day.isFinishing());
        assertAbout(10 * 24 * 60, settingsRow().get_newData_nextTimeToShowRate());
    }
}
