package app.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.time.Duration;
import java.time.LocalDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Activity.MainActivity;
import io.realm.Realm;

/**
 * Ads, the purchase re-check and the review prompt as the main screen (whose layout is here) sets
 * them up; the other screens read the times stored here with LocalDateTime.parse.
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

    // J32: a first start runs the ads start-up (consent, SDK) with ads on, and schedules banner and interstitial
    @Test
    public void firstStartKeepsAdsOnAndSchedulesThemAnHourAhead() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        NewDataModel row = settingsRow();
        assertFalse(row.is_newData_adRemoved());
        assertAbout(60, row.get_newData_nextBannerAdTime());
        assertAbout(60, row.get_newData_nextInterstitialAdTime());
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

    // J33: the review prompt is due 10 days after the first start; with no store the request fails quietly
    @Test
    public void reviewIsDueInTenDaysAndTheRequestFailsQuietlyWithNoStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertAbout(10 * 24 * 60, settingsRow().get_newData_nextTimeToShowRate());

        // the request every screen makes in requestReviewInfoObject()
        Task<ReviewInfo> request = ReviewManagerFactory.create(main).requestReviewFlow();
        boolean[] completed = {false};
        request.addOnCompleteListener(task -> completed[0] = true);
        for (int i = 0; i < 100 && !completed[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(completed[0]);
        assertFalse(request.isSuccessful());
        assertTrue(request.getException() instanceof ReviewException);
        assertEquals(-1, ((ReviewException) request.getException()).getErrorCode());
    }
}
