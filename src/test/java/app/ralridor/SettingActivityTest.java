/*
 * Exercises the settings screen as the app reaches it, from the main screen's settings button.
 * Stored choices are read back from the Realm settings row with ID 0, from SharedPreferences and
 * from AppCompat's application locales. The tests cover theme colours and the night-mode override,
 * language choice and its effect on month names, backup and restore of the Realm file through
 * document pickers, the billing path with no store, a stored ads-removed flag, and the rate-us
 * intent. Each test starts the main screen first, because the settings row the helpers read and
 * edit is created there.
 */
package app.ralridor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.android.billingclient.api.BillingClient;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ralridor.A.App;
import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Activity.MainActivity;
import app.ralridor.D.Model.DayTaskModel;
import app.ralridor.E.SettingActivity;
import io.realm.Realm;

/** Settings reached as the app reaches them: the main screen's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Starts each test from the same snackbar state through DayTaskTest's reset.
     */
    @Before
    public void startWithNoSnackbarQueued() {
        DayTaskTest.dropSnackbarQueue();
    }


    /**
     * An empty locale list means follow the system language, so a language chosen in one test does
     * not carry into the next.
     */
    @After
    public void resetAppLocales() {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
    }

    /**
     * Runs the work that clicks and activity starts post to the main looper, so dialogs and toasts
     * exist before they are checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen (which creates the settings row on a first start) and returns its intent to settings. */
    private static Intent settingsIntentFromMain() {
        // Idling after setup lets the main screen's start-up work finish before the button is
        // pressed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.ib_mainSettingsButton).performClick();
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must be exactly FLAG_ACTIVITY_CLEAR_TOP; any extra flag fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        return intent;
    }

    private static SettingActivity openSettings() {
        // Building settings from the main screen's own intent starts it the way the app does.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntentFromMain()).setup().get();
        idle();
        return settings;
    }

    /**
     * Returns null if no settings row with ID 0 is stored.
     */
    private static NewDataModel settingsRow() {
        return Realm.getDefaultInstance().where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
    }

    /**
     * Works only for views whose background is a plain ColorDrawable; any other drawable kind
     * throws a ClassCastException.
     */
    private static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /**
     * Edits the stored settings row inside one transaction; it needs that row to exist, so the
     * main screen must have started first.
     */
    private static void setAdsRemoved(boolean removed) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            NewDataModel row = settingsRow();
            row.set_newData_adRemoved(removed);
            r.copyToRealmOrUpdate(row);
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // J27
    @Test
    public void themeChoiceIsStoredAndRecoloursSettingsAndTheMainScreen() {
        SettingActivity settings = openSettings();
        // With nothing chosen yet, science blue is selected and the first panel uses the default
        // main colour.
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_scienceBlue)).isChecked());
        assertEquals(settings.getColor(R.color.app_main_activity_color), background(settings, R.id.ll_settingActivity1));

        settings.findViewById(R.id.rb_ceruleanBlue).performClick();
        // Picking cerulean stores theme 1 at once and recolours both panels without reopening the
        // screen.
        assertEquals(1, settingsRow().get_newData_selectedTheme());
        int cerulean = settings.getColor(R.color.cerulean_main_activity_color);
        assertEquals(cerulean, background(settings, R.id.ll_settingActivity1));
        assertEquals(cerulean, background(settings, R.id.ll_settingActivity2));

        // Back finishes settings and opens the main screen with a scroll position extra; the -1
        // default would expose a missing extra.
        settings.findViewById(R.id.ib_settingBackButton).performClick();
        assertTrue(settings.isFinishing());
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(300, back.getIntExtra(MainActivity.ARG_SCROLL_POSITION, -1));
        // A main screen built from that intent shows the cerulean background, so the choice
        // reaches other screens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals(cerulean, background(main, R.id.ll_mainActivity));

        // the choice is read back when settings open again
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_ceruleanBlue)).isChecked());
    }

    // J27: system night mode takes precedence over the chosen theme
    @Test
    @Config(qualifiers = "night")
    public void inNightModeAThemeChoiceOnlyExplainsDarkMode() {
        // Under the night qualifier the night colour is used whatever theme is stored.
        SettingActivity settings = openSettings();
        assertEquals(settings.getColor(R.color.night_main_activity_color), background(settings, R.id.ll_settingActivity1));

        settings.findViewById(R.id.rb_ceruleanBlue).performClick();
        idle();
        // In night mode picking a theme only opens a dialog with the disable_dark_mode text; the
        // stored theme stays 0 and the colour does not change.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        java.util.ArrayList<View> message = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(message, settings.getString(R.string.disable_dark_mode), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, message.size());
        assertEquals(0, settingsRow().get_newData_selectedTheme());
        assertEquals(settings.getColor(R.color.night_main_activity_color), background(settings, R.id.ll_settingActivity1));
    }

    /**
     * The language button opens a dialog with one radio button per language; its OK button saves
     * the choice.
     */
    private static Dialog openLanguageDialog(SettingActivity settings) {
        settings.findViewById(R.id.btn_settingLanguage).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    // J28
    @Test
    public void languageChoiceIsSavedAndReadBackOnTheNextStart() {
        SettingActivity settings = openSettings();
        Dialog dialog = openLanguageDialog(settings);
        // English is checked when no language has been saved.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_english)).isChecked());
        dialog.findViewById(R.id.rb_spanish).performClick();
        dialog.findViewById(R.id.fab_okLanguage).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The choice is saved as the language tag es in a preferences file and under a key both
        // named LOCALE_SELECTED_LANGUAGE, and it becomes AppCompat's application locale.
        assertEquals("es", settings.getSharedPreferences("LOCALE_SELECTED_LANGUAGE", 0).getString("LOCALE_SELECTED_LANGUAGE", null));
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags());

        // next start: month names follow, and the dialog shows the saved choice
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expected title is the full month name and year written in Spanish, so the main
        // screen must format its title with the chosen locale.
        String spanishTitle = LocalDate.now().format(DateTimeFormatter.ofPattern("MMMM yyyy", new Locale("es")));
        assertEquals(spanishTitle, text(main, R.id.tv_mainMonthYear));
        // A settings screen built without an intent still checks the saved language, so the dialog
        // reads the stored choice rather than a default.
        SettingActivity next = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Dialog nextDialog = openLanguageDialog(next);
        assertTrue(((RadioButton) nextDialog.findViewById(R.id.rb_spanish)).isChecked());
        assertFalse(((RadioButton) nextDialog.findViewById(R.id.rb_english)).isChecked());

        // a region tag (Traditional Chinese) maps back to its own button
        nextDialog.findViewById(R.id.rb_traditional_chinese).performClick();
        nextDialog.findViewById(R.id.fab_okLanguage).performClick();
        SettingActivity third = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) openLanguageDialog(third).findViewById(R.id.rb_traditional_chinese)).isChecked());
        MainActivity chinese = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.TRADITIONAL_CHINESE)), text(chinese, R.id.tv_mainMonthYear));
    }

    /**
     * Wraps a file as the data Uri of a picker's result intent.
     */
    private static Intent pickerResult(File file) {
        return new Intent().setData(Uri.fromFile(file));
    }

    // J29
    @Test
    public void backupThenRestoreBringsBackADayTaskOnTheNextStart() throws Exception {
        SettingActivity settings = openSettings();
        Realm realm = Realm.getDefaultInstance();
        // The day task added here is the row looked up below by _dayTask_ID 7.
        realm.executeTransaction(r -> r.copyToRealm(new DayTaskModel(7, 3, 0, false, "Buy milk", 0)));
        // The path of the open default Realm is the file the backup copies and the restore
        // replaces.
        File dbFile = new File(realm.getPath());

        settings.findViewById(R.id.btn_settingBackup).performClick();
        ShadowActivity.IntentForResult create = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        // The create-document request suggests taskset_backup.db as the file name.
        assertEquals("taskset_backup.db", create.intent.getStringExtra(Intent.EXTRA_TITLE));
        File backup = new File(settings.getCacheDir(), "picked_backup.db");
        // Answering with a file Uri makes the screen write the backup there and show
        // backup_complete.
        shadowOf(settings).receiveResult(create.intent, Activity.RESULT_OK, pickerResult(backup));
        assertEquals(settings.getString(R.string.backup_complete), ShadowToast.getTextOfLatestToast());
        // The backup is a byte-for-byte copy of the Realm file.
        assertArrayEquals(Files.readAllBytes(dbFile.toPath()), Files.readAllBytes(backup.toPath()));

        // Deleting the task after the backup makes the restore's effect visible.
        realm.executeTransaction(r -> realm.where(DayTaskModel.class).equalTo("_dayTask_ID", 7).findFirst().deleteFromRealm());

        settings.findViewById(R.id.btn_settingRestore).performClick();
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, pickerResult(backup));
        idle();
        assertEquals(settings.getString(R.string.restore_complete), ShadowToast.getTextOfLatestToast());
        Dialog restartDialog = ShadowDialog.getLatestDialog();
        assertTrue(restartDialog.isShowing());
        // After a restore, a dialog that cannot be cancelled asks for a restart.
        assertFalse(shadowOf(restartDialog).isCancelable());

        // the next process start reads the restored file
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        DayTaskModel restored = Realm.getDefaultInstance().where(DayTaskModel.class).equalTo("_dayTask_ID", 7).findFirst();
        assertNotNull(restored);
        assertEquals("Buy milk", restored.get_dayTask_taskName());
        assertNotNull(settingsRow());
    }

    // J29: failures and a cancelled picker leave the data alone
    @Test
    public void failedOrCancelledBackupAndRestoreChangeNothing() throws Exception {
        SettingActivity settings = openSettings();
        File dbFile = new File(Realm.getDefaultInstance().getPath());
        byte[] before = Files.readAllBytes(dbFile.toPath());

        settings.findViewById(R.id.btn_settingBackup).performClick();
        ShadowActivity.IntentForResult create = shadowOf(settings).getNextStartedActivityForResult();
        // A target in a folder that does not exist makes the write fail, so backup_failed is
        // shown.
        shadowOf(settings).receiveResult(create.intent, Activity.RESULT_OK, pickerResult(new File(settings.getCacheDir(), "no/such/dir/x.db")));
        assertEquals(settings.getString(R.string.backup_failed), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.btn_settingRestore).performClick();
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        // A source file that does not exist gives restore_failed, and the database bytes stay as
        // they were.
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, pickerResult(new File(settings.getCacheDir(), "missing.db")));
        assertEquals(settings.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(before, Files.readAllBytes(dbFile.toPath()));

        // Clearing earlier toasts lets the null check below prove that a cancelled picker shows no
        // toast.
        ShadowToast.reset();
        settings.findViewById(R.id.btn_settingRestore).performClick();
        open = shadowOf(settings).getNextStartedActivityForResult();
        // A cancelled picker returns no data, and the database must be left unchanged.
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertArrayEquals(before, Files.readAllBytes(dbFile.toPath()));
    }

    /**
     * Reads the screen's private billingClient field by reflection; any reflection failure fails
     * the test as an AssertionError.
     */
    private static BillingClient billingClientOf(SettingActivity settings) {
        try {
            java.lang.reflect.Field field = SettingActivity.class.getDeclaredField("billingClient");
            field.setAccessible(true);
            return (BillingClient) field.get(settings);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // J30: no store here, so a purchase attempt ends unpaid
    @Test
    public void purchaseAttemptWithNoStoreLeavesTheAppUnpaid() {
        SettingActivity settings = openSettings();
        Button removeAds = settings.findViewById(R.id.btn_settingRemoveAds);
        // When ads are not removed, the button offers to remove ads or restore a purchase.
        assertEquals(settings.getString(R.string.remove_ad_restore_purchase), removeAds.getText().toString());

        removeAds.performClick();
        // Idling lets the billing connection attempt finish before its state is checked.
        idle();
        // the real billing library found no store: setup ended, the client is not connected
        BillingClient client = billingClientOf(settings);
        assertFalse(client.isReady());
        assertEquals(BillingClient.ConnectionState.DISCONNECTED, client.getConnectionState());
        // With no store, nothing is stored as paid, the button text stays the same, and the screen
        // neither starts another activity nor finishes.
        assertFalse(settingsRow().is_newData_adRemoved());
        assertEquals(settings.getString(R.string.remove_ad_restore_purchase), removeAds.getText().toString());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());
    }

    // J30/J32: the stored ads-removed flag (set here by test code only) turns the purchase path off
    @Test
    public void storedAdsRemovedFlagShowsAdFreeAndSkipsThePurchase() {
        // The intent is taken first because starting the main screen is what provides the settings
        // row that setAdsRemoved edits.
        Intent intent = settingsIntentFromMain();
        setAdsRemoved(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        idle();
        Button removeAds = settings.findViewById(R.id.btn_settingRemoveAds);
        // A stored ads-removed flag turns the button into ad_free.
        assertEquals(settings.getString(R.string.ad_free), removeAds.getText().toString());
        removeAds.performClick();
        idle();
        // Pressing it then shows only the product_purchased_message snackbar, found by the
        // Material snackbar text ID, and the flag stays set.
        View snackbarText = settings.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(snackbarText);
        assertEquals(settings.getString(R.string.product_purchased_message), ((TextView) snackbarText).getText().toString());
        assertTrue(settingsRow().is_newData_adRemoved());
    }

    // J31
    @Test
    public void rateUsOpensTheStorePage() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_settingRateUs).performClick();
        // Rate us starts an ACTION_VIEW intent for this app's store details page.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=app.ralridor"), intent.getData());
    }
}
