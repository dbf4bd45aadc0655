/*
 * Settings screen that loads the single Realm record with ID 0 (saved theme index, main-screen
 * scroll position, ad-removed flag) and paints every view from it and the system night-mode bit.
 * Changing the theme radio writes the index back and repaints at once. The remove-ads button runs
 * a Play Billing chain: startConnection, then queryPurchases (which fetches product details and
 * opens the purchase UI), then onPurchasesUpdated, then handlePurchase, which acknowledges and
 * stores the flag; onResume repeats the purchase check. Backup and restore copy the raw Realm file
 * through system document pickers. The language dialog stores a code in SharedPreferences and
 * applies it as the app locale, and back navigation returns to MainActivity with the stored scroll
 * position.
 */
package app.ralridor.E;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.LocaleListCompat;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Activity.MainActivity;
import app.ralridor.R;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableList;

import io.realm.Realm;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/*
    Here in this screen user can set the theme of the app - saved in realm
    The text color of all app screens will change according to changes made here
    User can remove ads; this remove ads option will be used in all screens that needs ads.
    User can backup Taskset data. User can restore/overwrite Taskset data.
    If you want to change language of the app, you can do it in Taskset itself. You don't need to go to phone's settings.

 */

public class SettingActivity extends AppCompatActivity {

    /**
     * Two root layouts that take the page background color in every theme branch, so the whole
     * screen changes color together with the status bar.
     */
    private LinearLayout ll_settingActivity1,ll_settingActivity2;
    private ImageButton ib_settingBackButton;
    /**
     * Section titles and the About texts; each section title also has its compound drawables
     * tinted through setTextViewDrawableColor, so an icon and its text always get the same color
     * resource.
     */
    private TextView tv_settingActivity,tv_settingAbout,tv_settingVersion,tv_settingVersionNumber,tv_settingContact,tv_settingThemes,tv_settingRateUs, tv_settingRemoveAds,
            tv_settingBackup,tv_settingRestore,tv_settingLanguage;
    /**
     * Theme group; its change listener is attached only after onCreate has checked the saved
     * theme, so that first setChecked does not save or repaint again.
     */
    private RadioGroup rg_theme;
    /**
     * Radio buttons for theme indices 0, 1 and 2 in that order; the index is the value stored in
     * the Realm record and compared in onCreate and in the language dialog.
     */
    private RadioButton rb_scienceBlue,rb_ceruleanBlue,rb_gunmetelNight;
    /**
     * Action buttons whose background follows the theme: the secondary color in themes 0 and 2 and
     * in night mode, the cerulean button color in theme 1.
     */
    private Button btn_settingRateUs, btn_settingRemoveAds, btn_settingBackup, btn_settingRestore,btn_settingLanguage;
    /**
     * Six section dividers; every branch paints them with the same light color, so they look the
     * same in all themes.
     */
    private View divider_setting1,divider_setting2,divider_setting3,divider_setting4,divider_setting5,divider_setting6;

    /**
     * Managed Realm object for the record with ID 0, or null when no such record exists; every
     * write is guarded by a null check, and it is queried again when the language button is
     * clicked and after a restore reopens Realm.
     */
    private NewDataModel newDataModel;
    /**
     * Default Realm instance opened in onCreate, closed in onDestroy, and closed and reopened by
     * restoreRealmFile while the database file is overwritten.
     */
    private Realm realm;
    /**
     * selectedTheme and scrollPosition stay 0 when no record is found, so a missing record behaves
     * like theme 0; nightModeFlags holds only the night bits of the configuration's uiMode.
     */
    private int selectedTheme,nightModeFlags, scrollPosition;
    /**
     * Both launchers are registered in onCreate and used only from button clicks, which cannot
     * fire before onCreate returns, so the fields are set by the time they are used.
     */
    private ActivityResultLauncher<Intent> activityResultLauncherBackup, activityResultLauncherRestore;
    /**
     * realmPath is the on-disk location of the open database, used as the restore target;
     * mLanguage holds the code picked in the language dialog until the save button is pressed.
     */
    private String realmPath, mLanguage;
    /**
     * Suggested file name shown in the create-document picker; the user can rename it, and restore
     * does not check the name of the chosen file.
     */
    private static final String REALM_FILE_NAME = "taskset_backup.db";

    /**
     * Built again on every language-button click, so each dialog shows the current theme and the
     * currently stored language.
     */
    private Dialog changeLanguageDialog;

    //For BillingClient variables
    private BillingClient billingClient;
    /**
     * isAdsRemoved drives the remove-ads button text and whether a click shows a message or starts
     * billing; isAdsRemoved_checkPurchase is a field so the anonymous Realm transaction in
     * handlePurchase can read a value that is assigned in more than one place.
     */
    private boolean isAdsRemoved, isAdsRemoved_checkPurchase;

    /**
     * Enabled from the start (constructor argument true), so every system back press goes to
     * backButtonMethod instead of simply finishing, and MainActivity is always restarted with the
     * scroll position.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Handle the back button event
            backButtonMethod();
        }
    };

    /**
     * Reads the stored language code; when nothing has been saved it falls back to the device's
     * current language, which is only a language part, for example "fr" on a French device and
     * never "zh-TW".
     */
    private String getLocaleLanguage(Context context) {
        Objects.requireNonNull(new MainActivity());
        SharedPreferences preferences = context.getSharedPreferences("LOCALE_SELECTED_LANGUAGE", MODE_PRIVATE);
        //Get language code that is selected by user
        //The default language is device's current language
        Objects.requireNonNull(new MainActivity());
        // The preferences file name and key must stay the same as in changeLanguagePreferences, or
        // the saved choice would never be read back and the device language would be used on every
        // start.
        return preferences.getString("LOCALE_SELECTED_LANGUAGE", Locale.getDefault().getLanguage());
    }

    /**
     * Saves the user's language code, for example "de" or "zh-TW", under the same file and key
     * that getLocaleLanguage reads.
     */
    private void changeLanguagePreferences(Context context, String languageCode){
        //To save user's choice
        //To save selected language value such as en for English, es for Spanish, ru for Russian etc.
        Objects.requireNonNull(new MainActivity());
        SharedPreferences preferences = context.getSharedPreferences("LOCALE_SELECTED_LANGUAGE", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Objects.requireNonNull(new MainActivity());
        editor.putString("LOCALE_SELECTED_LANGUAGE", languageCode);
        // apply writes to disk in the background but updates the in-memory preferences right away,
        // so a getLocaleLanguage call that follows immediately already sees the new code.
        editor.apply();
    }


    /**
     * Order matters here: the locale is applied before the layout is inflated, mFindView must run
     * after setContentView, and the Realm values must be loaded before the theme branches paint
     * views and check a radio button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String selectedLanguage = getLocaleLanguage(SettingActivity.this);
        // Applies the stored language to the whole app through AppCompat; when the locale list
        // differs from the current one, AppCompat recreates activities, so this screen can pass
        // through onCreate twice.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(selectedLanguage));

        // The layout must contain every id looked up in mFindView, or those fields stay null and
        // the later setColor calls throw.
        setContentView(R.layout.e_activity_setting);
        // Binds and pre-tints all views; nothing in onCreate may touch a view field before this
        // call.
        mFindView();

        // Opened here and held for the life of the screen; every transaction in the listeners
        // below runs on this instance.
        realm = Realm.getDefaultInstance();
        // Captured so the restore path knows which file to overwrite; the restore click reads it
        // again before opening the picker.
        realmPath = realm.getPath();
        // findFirst returns null when no record has ID 0, which is why every use of newDataModel
        // below is null-checked.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        // Without a record the defaults stay: theme 0, scroll position 0 and ads not removed, so
        // the remove-ads button offers a purchase.
        if(newDataModel != null){
            selectedTheme = newDataModel.get_newData_selectedTheme();
            scrollPosition = newDataModel.get_newData_mainScrollPosition();
            isAdsRemoved = newDataModel.is_newData_adRemoved();
        }

        // Masking keeps only the night bits of uiMode, so comparing with UI_MODE_NIGHT_YES and
        // UI_MODE_NIGHT_NO works; an undefined night value matches neither branch and leaves the
        // layout's own colors.
        nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        //----------------------------------------------
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            //Swipe the status bar Icons to light
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //Change the status bar color
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
            //The main linear layouts
            ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            // In system night mode the saved theme is ignored and this fixed dark palette is used;
            // it matches theme 2 except that the navigation bar color is left alone and no theme
            // radio button is checked.
            ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            //The back button
            ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            // The back arrow tint is kept equal to the title color so the icon and the heading
            // read as one element in every palette.
            ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
            //The "Setting" title
            tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            //The "↓   About" title
            tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            // Tints the section's compound drawables with the same color as its text; without it
            // the icons would keep their drawable colors against the dark background.
            setTextViewDrawableColor(tv_settingAbout, R.color.night_backbutton_color);
            //The "   ↓   Version" title
            tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
            //The version number title
            tv_settingVersionNumber.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
            //The "   ↓   Contact" title
            tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
            //divider - (////)
            divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            //The "↓   Themes" title
            tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            // Same text-and-icon pairing as the About title; every section title in every branch
            // gets this pair of calls.
            setTextViewDrawableColor(tv_settingThemes, R.color.night_backbutton_color);
            //divider - (////)
            divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            //The "↓   Rate Us" title
            tv_settingRateUs.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            // Rate Us section title icon tint, matching its text color.
            setTextViewDrawableColor(tv_settingRateUs, R.color.night_backbutton_color);
            //The rate us button
            btn_settingRateUs.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
            //divider - (////)
            divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            //The "↓   Remove Ads" title
            tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            // Remove Ads section title icon tint, matching its text color.
            setTextViewDrawableColor(tv_settingRemoveAds, R.color.night_backbutton_color);
            //The remove ads button
            btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
            //divider - (////)
            divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            //The "↓   Backup" title
            tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            // Backup section title icon tint, matching its text color.
            setTextViewDrawableColor(tv_settingBackup, R.color.night_backbutton_color);
            //The backup button
            btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
            //divider - (////)
            divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            //The "↓   Restore" title
            tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            // Restore section title icon tint, matching its text color.
            setTextViewDrawableColor(tv_settingRestore, R.color.night_backbutton_color);
            //The restore button
            btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
            //divider - (////)
            divider_setting6.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            //The "↓   Language" title
            tv_settingLanguage.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            // Language section title icon tint; the language button itself keeps the secondary
            // color like the other buttons.
            setTextViewDrawableColor(tv_settingLanguage, R.color.night_backbutton_color);
            //The language button
            btn_settingLanguage.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
        }

        //Day mode//----------------------------
        //default theme is science blue
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            // Theme 0 is the default because selectedTheme starts at 0; a stored value outside 0
            // to 2 matches none of these three blocks and leaves the layout's own colors.
            if(selectedTheme == 0){
                // Checked before the group listener is attached later in onCreate, so restoring
                // the saved selection does not write to Realm or repaint a second time.
                rb_scienceBlue.setChecked(true);
                //Swipe the status bar Icons to dark
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                //Change the status bar color
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));
                // setSystemUiVisibility above replaces the whole flag set, so LIGHT_STATUS_BAR
                // alone gives dark status icons; the navigation bar gets the day color to go with
                // it.
                getWindow().setNavigationBarColor(getResources().getColor(R.color.day_navigation_bar_color, null));
                //The main linear layouts
                ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                // Both root layouts share the status bar color so the page and the bar meet
                // without a visible seam.
                ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                //The back button
                ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                // Dark text color on the light background for the back arrow and all section
                // titles in this theme.
                ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                //The "Setting" title
                tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                //The "↓   About" title
                tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                // Section icons follow the dark text color in theme 0.
                setTextViewDrawableColor(tv_settingAbout, R.color.app_main_activity_calendar_text_color);
                //The "   ↓   Version" title
                tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                //The version number title
                tv_settingVersionNumber.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                //The "   ↓   Contact" title
                tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                //divider - (////)
                divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Themes" title
                tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                // Themes title icon tint for theme 0.
                setTextViewDrawableColor(tv_settingThemes, R.color.app_main_activity_calendar_text_color);
                //divider - (////)
                divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Rate Us" title
                tv_settingRateUs.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                // Rate Us title icon tint for theme 0.
                setTextViewDrawableColor(tv_settingRateUs, R.color.app_main_activity_calendar_text_color);
                //The rate us button
                btn_settingRateUs.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                //divider - (////)
                divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Remove Ads" title
                tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                // Remove Ads title icon tint for theme 0.
                setTextViewDrawableColor(tv_settingRemoveAds, R.color.app_main_activity_calendar_text_color);
                //The remove ads button
                btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                //divider - (////)
                divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Backup" title
                tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                // Backup title icon tint for theme 0.
                setTextViewDrawableColor(tv_settingBackup, R.color.app_main_activity_calendar_text_color);
                //The backup button
                btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                //divider - (////)
                divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Restore" title
                tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                // Restore title icon tint for theme 0.
                setTextViewDrawableColor(tv_settingRestore, R.color.app_main_activity_calendar_text_color);
                //The restore button
                btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                //divider - (////)
                divider_setting6.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Language" title
                tv_settingLanguage.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                // Language title icon tint for theme 0.
                setTextViewDrawableColor(tv_settingLanguage, R.color.app_main_activity_calendar_text_color);
                //The language button
                btn_settingLanguage.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
            }

            // Theme 1 differs from theme 0 only in the cerulean page and status bar color, the
            // darker cerulean for the Version and Contact texts, and the cerulean button color;
            // titles and dividers are the same.
            if(selectedTheme == 1){
                // Checked before the listener is attached, as with theme 0.
                rb_ceruleanBlue.setChecked(true);
                //Swipe the status bar Icons to dark
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                //Change the status bar color
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                // Theme 1 keeps the day navigation bar color and dark status icons, the same as
                // theme 0.
                getWindow().setNavigationBarColor(getResources().getColor(R.color.day_navigation_bar_color, null));
                //The main linear layouts
                ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                // Cerulean page background for both root layouts.
                ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                //The back button
                ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                // Back arrow keeps the dark text color, as in theme 0.
                ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                //The "Setting" title
                tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                //The "↓   About" title
                tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                // Section icons use the dark text color in theme 1.
                setTextViewDrawableColor(tv_settingAbout, R.color.app_main_activity_calendar_text_color);
                //The "   ↓   Version" title
                tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                //The version number title
                tv_settingVersionNumber.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                //The "   ↓   Contact" title
                tv_settingContact.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                //divider - (////)
                divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Themes" title
                tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                // Themes title icon tint for theme 1.
                setTextViewDrawableColor(tv_settingThemes, R.color.app_main_activity_calendar_text_color);
                //divider - (////)
                divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Rate Us" title
                tv_settingRateUs.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                // Rate Us title icon tint for theme 1.
                setTextViewDrawableColor(tv_settingRateUs, R.color.app_main_activity_calendar_text_color);
                //The rate us button
                btn_settingRateUs.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                //divider - (////)
                divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Remove Ads" title
                tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                // Remove Ads title icon tint for theme 1.
                setTextViewDrawableColor(tv_settingRemoveAds, R.color.app_main_activity_calendar_text_color);
                //The remove ads button
                btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                //divider - (////)
                divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Backup" title
                tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                // Backup title icon tint for theme 1.
                setTextViewDrawableColor(tv_settingBackup, R.color.app_main_activity_calendar_text_color);
                //The backup button
                btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                //divider - (////)
                divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Restore" title
                tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                // Restore title icon tint for theme 1.
                setTextViewDrawableColor(tv_settingRestore, R.color.app_main_activity_calendar_text_color);
                //The restore button
                btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                //divider - (////)
                divider_setting6.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Language" title
                tv_settingLanguage.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                // Language title icon tint for theme 1.
                setTextViewDrawableColor(tv_settingLanguage, R.color.app_main_activity_calendar_text_color);
                //The language button
                btn_settingLanguage.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
            }

            // Theme 2 is a dark palette chosen by the user while the system is in day mode; it
            // repeats the night-mode block and also sets the night navigation bar color.
            if(selectedTheme == 2){
                // Checked before the listener is attached, so no save happens here.
                rb_gunmetelNight.setChecked(true);
                //Swipe the status bar Icons to light
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                //Change the status bar color
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                // LAYOUT_STABLE on its own clears LIGHT_STATUS_BAR, giving light status icons over
                // the dark bar; the navigation bar is darkened to match.
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                //The main linear layouts
                ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                // Dark page background for both root layouts.
                ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                //The back button
                ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                // Light back arrow on the dark background, the same color as the titles.
                ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                //The "Setting" title
                tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                //The "↓   About" title
                tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                // Section icons use the light title color in theme 2.
                setTextViewDrawableColor(tv_settingAbout, R.color.night_backbutton_color);
                //The "   ↓   Version" title
                tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
                //The version number title
                tv_settingVersionNumber.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
                //The "   ↓   Contact" title
                tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
                //divider - (////)
                divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Themes" title
                tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                // Themes title icon tint for theme 2.
                setTextViewDrawableColor(tv_settingThemes, R.color.night_backbutton_color);
                //divider - (////)
                divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Rate Us" title
                tv_settingRateUs.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                // Rate Us title icon tint for theme 2.
                setTextViewDrawableColor(tv_settingRateUs, R.color.night_backbutton_color);
                //The rate us button
                btn_settingRateUs.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                //divider - (////)
                divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Remove Ads" title
                tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                // Remove Ads title icon tint for theme 2.
                setTextViewDrawableColor(tv_settingRemoveAds, R.color.night_backbutton_color);
                //The remove ads button
                btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                //divider - (////)
                divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Backup" title
                tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                // Backup title icon tint for theme 2.
                setTextViewDrawableColor(tv_settingBackup, R.color.night_backbutton_color);
                //The backup button
                btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                //divider - (////)
                divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Restore" title
                tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                // Restore title icon tint for theme 2.
                setTextViewDrawableColor(tv_settingRestore, R.color.night_backbutton_color);
                //The restore button
                btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                //divider - (////)
                divider_setting6.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                //The "↓   Language" title
                tv_settingLanguage.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                // Language title icon tint for theme 2.
                setTextViewDrawableColor(tv_settingLanguage, R.color.night_backbutton_color);
                //The language button
                btn_settingLanguage.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
            }
        }


        //Radio Theme Buttons
        rg_theme.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Fires on each user selection after onCreate; it saves the new index and then
            // repaints the same views that onCreate painted for that theme.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Night mode is read again at each change rather than reusing the value from
                // onCreate.
                nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                // In system night mode a theme pick is neither saved nor painted; the group still
                // shows the new button as checked, and only an information dialog appears.
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    // A new dialog is built on every selection made in night mode.
                    Dialog isNightMode_dialog = new Dialog(SettingActivity.this);
                    isNightMode_dialog.setContentView(R.layout.e_dialog_check_nightmode);
                    // requireNonNull makes a missing dialog window fail at once here instead of at
                    // the later setLayout call.
                    Objects.requireNonNull(isNightMode_dialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(SettingActivity.this, R.drawable.app_background_popup_menu_white));
                    //For setting dialog size to 90% of the screen width.
                    int dialogWidth = (int)(getResources().getDisplayMetrics().widthPixels * 0.90);
                    // The height wraps the dialog content; only the width is fixed.
                    isNightMode_dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                    // Back or an outside tap closes it; nothing else depends on it.
                    isNightMode_dialog.setCancelable(true);
                    isNightMode_dialog.show();
                }else{

                    // The three checks are independent ifs, and since the ids differ at most one
                    // matches per callback.
                    if(checkedId == rb_scienceBlue.getId()){
                        // The transaction runs synchronously on this thread, so the new index is
                        // stored before the repaint below; if no record exists nothing is stored
                        // but the colors still change.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                if (newDataModel != null) {
                                    // Index 0 is what onCreate and the language dialog read back
                                    // on their next run.
                                    newDataModel.set_newData_selectedTheme(0);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            }
                        });
                        //Swipe the status bar Icons to dark
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        //Change the status bar color
                        getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));
                        // Day navigation bar color for theme 0, paired with dark status icons.
                        getWindow().setNavigationBarColor(getResources().getColor(R.color.day_navigation_bar_color, null));
                        //The main linear layouts
                        ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                        // Both root layouts follow the status bar color.
                        ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                        //The back button
                        ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                        // Back arrow uses the dark text color.
                        ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        //The "Setting" title
                        tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        //The "↓   About" title
                        tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        // Section icons repaint to the dark text color together with their titles.
                        setTextViewDrawableColor(tv_settingAbout, R.color.app_main_activity_calendar_text_color);
                        //The "   ↓   Version" title
                        tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                        //The version number title
                        tv_settingVersionNumber.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                        //The "   ↓   Contact" title
                        tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                        //divider - (////)
                        divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Themes" title
                        tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        // Themes title icon tint for theme 0.
                        setTextViewDrawableColor(tv_settingThemes, R.color.app_main_activity_calendar_text_color);
                        //divider - (////)
                        divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Rate Us" title
                        tv_settingRateUs.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        // Rate Us title icon tint for theme 0.
                        setTextViewDrawableColor(tv_settingRateUs, R.color.app_main_activity_calendar_text_color);
                        //The rate us button
                        btn_settingRateUs.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        //divider - (////)
                        divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Remove Ads" title
                        tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        // Remove Ads title icon tint for theme 0.
                        setTextViewDrawableColor(tv_settingRemoveAds, R.color.app_main_activity_calendar_text_color);
                        //The remove ads button
                        btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        //divider - (////)
                        divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Backup" title
                        tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        // Backup title icon tint for theme 0.
                        setTextViewDrawableColor(tv_settingBackup, R.color.app_main_activity_calendar_text_color);
                        //The backup button
                        btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        //divider - (////)
                        divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Restore" title
                        tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        // Restore title icon tint for theme 0.
                        setTextViewDrawableColor(tv_settingRestore, R.color.app_main_activity_calendar_text_color);
                        //The restore button
                        btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        //divider - (////)
                        divider_setting6.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Language" title
                        tv_settingLanguage.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        // Language title icon tint for theme 0.
                        setTextViewDrawableColor(tv_settingLanguage, R.color.app_main_activity_calendar_text_color);
                        //The language button
                        btn_settingLanguage.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));

                    }
                    // Selecting cerulean stores index 1 and repaints with the theme 1 palette.
                    if(checkedId == rb_ceruleanBlue.getId()){
                        // Synchronous write, as for theme 0, so the stored index and the screen
                        // colors change together.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                if (newDataModel != null) {
                                    // Index 1 selects the cerulean branches in onCreate and in the
                                    // language dialog.
                                    newDataModel.set_newData_selectedTheme(1);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            }
                        });

                        //Swipe the status bar Icons to dark
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        //Change the status bar color
                        getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                        // Day navigation bar color, the same as theme 0.
                        getWindow().setNavigationBarColor(getResources().getColor(R.color.day_navigation_bar_color, null));
                        //The main linear layouts
                        ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                        // Cerulean page background for both root layouts.
                        ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                        //The back button
                        ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                        // Back arrow keeps the dark text color.
                        ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        //The "Setting" title
                        tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        //The "↓   About" title
                        tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        // Section icons use the dark text color.
                        setTextViewDrawableColor(tv_settingAbout, R.color.app_main_activity_calendar_text_color);
                        //The "   ↓   Version" title
                        tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                        //The version number title
                        tv_settingVersionNumber.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                        //The "   ↓   Contact" title
                        tv_settingContact.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                        //divider - (////)
                        divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Themes" title
                        tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        // Themes title icon tint for theme 1.
                        setTextViewDrawableColor(tv_settingThemes, R.color.app_main_activity_calendar_text_color);
                        //divider - (////)
                        divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Rate Us" title
                        tv_settingRateUs.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        // Rate Us title icon tint for theme 1.
                        setTextViewDrawableColor(tv_settingRateUs, R.color.app_main_activity_calendar_text_color);
                        //The rate us button
                        btn_settingRateUs.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                        //divider - (////)
                        divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Remove Ads" title
                        tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        // Remove Ads title icon tint for theme 1.
                        setTextViewDrawableColor(tv_settingRemoveAds, R.color.app_main_activity_calendar_text_color);
                        //The remove ads button
                        btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                        //divider - (////)
                        divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Backup" title
                        tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        // Backup title icon tint for theme 1.
                        setTextViewDrawableColor(tv_settingBackup, R.color.app_main_activity_calendar_text_color);
                        //The backup button
                        btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                        //divider - (////)
                        divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Restore" title
                        tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        // Restore title icon tint for theme 1.
                        setTextViewDrawableColor(tv_settingRestore, R.color.app_main_activity_calendar_text_color);
                        //The restore button
                        btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                        //divider - (////)
                        divider_setting6.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Language" title
                        tv_settingLanguage.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        // Language title icon tint for theme 1.
                        setTextViewDrawableColor(tv_settingLanguage, R.color.app_main_activity_calendar_text_color);
                        //The language button
                        btn_settingLanguage.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                    }
                    // Selecting the dark theme stores index 2 and repaints with the dark palette
                    // while the system stays in day mode.
                    if(checkedId == rb_gunmetelNight.getId()){
                        // Synchronous write before the repaint, as in the other two cases.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                if (newDataModel != null) {
                                    // Index 2 selects the dark branches in onCreate and in the
                                    // language dialog.
                                    newDataModel.set_newData_selectedTheme(2);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            }
                        });

                        //Swipe the status bar Icons to light
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        //Change the status bar color
                        getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                        // The night navigation bar color goes with the light status icons set just
                        // above.
                        getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                        //The main linear layouts
                        ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                        // Dark page background for both root layouts.
                        ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                        //The back button
                        ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                        // Light back arrow matching the title color.
                        ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        //The "Setting" title
                        tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        //The "↓   About" title
                        tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        // Section icons use the light title color.
                        setTextViewDrawableColor(tv_settingAbout, R.color.night_backbutton_color);
                        //The "   ↓   Version" title
                        tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
                        //The version number title
                        tv_settingVersionNumber.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
                        //The "   ↓   Contact" title
                        tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
                        //divider - (////)
                        divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Themes" title
                        tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        // Themes title icon tint for theme 2.
                        setTextViewDrawableColor(tv_settingThemes, R.color.night_backbutton_color);
                        //divider - (////)
                        divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Rate Us" title
                        tv_settingRateUs.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        // Rate Us title icon tint for theme 2.
                        setTextViewDrawableColor(tv_settingRateUs, R.color.night_backbutton_color);
                        //The rate us button
                        btn_settingRateUs.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        //divider - (////)
                        divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Remove Ads" title
                        tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        // Remove Ads title icon tint for theme 2.
                        setTextViewDrawableColor(tv_settingRemoveAds, R.color.night_backbutton_color);
                        //The remove ads button
                        btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        //divider - (////)
                        divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Backup" title
                        tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        // Backup title icon tint for theme 2.
                        setTextViewDrawableColor(tv_settingBackup, R.color.night_backbutton_color);
                        //The backup button
                        btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        //divider - (////)
                        divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Restore" title
                        tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        // Restore title icon tint for theme 2.
                        setTextViewDrawableColor(tv_settingRestore, R.color.night_backbutton_color);
                        //The restore button
                        btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        //divider - (////)
                        divider_setting6.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        //The "↓   Language" title
                        tv_settingLanguage.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        // Language title icon tint for theme 2.
                        setTextViewDrawableColor(tv_settingLanguage, R.color.night_backbutton_color);
                        //The language button
                        btn_settingLanguage.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                    }
                }
            }
        });

        //Rate Us button
        btn_settingRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=app.ralridor");
                // ACTION_VIEW with a web URI lets the system pick an installed app that handles
                // the store page.
                Intent intent =  new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        //Back button
        ib_settingBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button and system back share backButtonMethod, so both return
                // to MainActivity the same way.
                backButtonMethod();
            }
        });

        //Remove Ads Part'
        //INITIALIZE CLIENT
        billingClient = BillingClient.newBuilder(SettingActivity.this).setListener(new PurchasesUpdatedListener() {
            // Listener for results of launchBillingFlow; the client is built with pending one-time
            // purchases enabled, so a purchase can arrive in a pending state, which handlePurchase
            // stores as not removed.
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                // Only the first purchase in the list is handled, because this screen sells a
                // single in-app product.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    //check whether it purchased or not.
                    Purchase purchase = list.get(0);
                    //CALL BELOW METHOD
                    handlePurchase(purchase);
                }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                    //Item already owned: query the purchases again and save the purchase state
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            new PurchasesResponseListener() {
                                // Runs asynchronously when the owned-purchase query returns.
                                @Override
                                public void onQueryPurchasesResponse(
                                        @NonNull BillingResult billingResult,
                                        @NonNull final List<Purchase> list) {

                                    // On OK the first returned purchase decides the flag:
                                    // PURCHASED stores true, any other state stores false.
                                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        final Purchase mPurchase = list.get(0);
                                        //get purchase state
                                        final boolean isAdsRemoved_purchase = mPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
                                        // Writes the recomputed flag to the record, guarded
                                        // against a missing record.
                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                if (newDataModel != null) {
                                                    newDataModel.set_newData_adRemoved(isAdsRemoved_purchase);
                                                    realm.copyToRealmOrUpdate(newDataModel);
                                                }
                                            }
                                        });
                                    }
                                }
                            });

                    //data from realm database
                    if(newDataModel != null){
                        // This runs right after queryPurchasesAsync is started, not after its
                        // callback, so the button text reflects the flag stored before the query
                        // result arrives; the next onResume check brings it up to date.
                        isAdsRemoved= newDataModel.is_newData_adRemoved();
                        //data from realm database
                        if(isAdsRemoved){
                            btn_settingRemoveAds.setText(R.string.ad_free);
                        }else{
                            btn_settingRemoveAds.setText(R.string.remove_ad_restore_purchase);
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // A cancelled purchase only shows a short toast; nothing is stored.
                    String text = SettingActivity.this.getResources().getString(R.string.purchase_cancelled);
                    Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                } else {
                    // Handle any other error code.
                    String text = SettingActivity.this.getResources().getString(R.string.error);
                    // Every other response code shows a generic error with the library's debug
                    // message appended for context.
                    Toast.makeText(getApplicationContext(), text + " " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();

        //data from realm database
        if(isAdsRemoved){
            // Button text comes from the stored flag alone, before any billing connection exists.
            btn_settingRemoveAds.setText(R.string.ad_free);
        }else{
            btn_settingRemoveAds.setText(R.string.remove_ad_restore_purchase);
        }
        //Remove Ads Button
        btn_settingRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //If not purchased yet, connect to Google Play Billing to start the purchase
                if(isAdsRemoved){
                    // A message is shown only when the record exists; with no record, isAdsRemoved
                    // stays false and this branch cannot be reached.
                    if(newDataModel != null){
                        String product_purchased_message = SettingActivity.this.getString(R.string.product_purchased_message);
                        // Anchored to the activity's content root so it appears at the bottom of
                        // the whole screen.
                        Snackbar product_purchased_message_snackbar = Snackbar.make(findViewById(android.R.id.content), product_purchased_message, Snackbar.LENGTH_LONG);
                        product_purchased_message_snackbar.setTextColor(SettingActivity.this.getResources().getColor(R.color.snackbar_text_color, null));
                        product_purchased_message_snackbar.setBackgroundTint(SettingActivity.this.getResources().getColor(R.color.night_rvlayout_background_progressbar_color,null));
                        // Two lines allowed so longer translated messages are not cut to one line.
                        product_purchased_message_snackbar.setTextMaxLines(2);
                        product_purchased_message_snackbar.show();
                    }
                }else{
                    // Every click starts a new connection attempt; the purchase UI opens only
                    // after setup reports OK.
                    startConnection();
                }
            }
        });

        //Backup Button - Save realm file to device storage (part1)
        btn_settingBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The create-document picker lets the user choose where the backup goes; the
                // chosen URI returns to activityResultLauncherBackup.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Generic binary type, since the Realm file is copied byte for byte without
                // conversion.
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_TITLE, REALM_FILE_NAME);
                // Safe to call from a click because the launcher field is assigned later in this
                // same onCreate, before any click can be handled.
                activityResultLauncherBackup.launch(intent);
            }
        });

        //Restore Button - Load realm file from device storage (part1)
        btn_settingRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh the realmPath to ensure it's the latest
                realmPath = realm.getPath();
                // Proceed with the restore logic
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                // Limits the picker to files that can be opened as a stream, which openInputStream
                // in restoreRealmFile needs.
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Filters the picker to generic binary files; the content is not checked before it
                // overwrites the database.
                intent.setType("application/octet-stream"); // Realm DB file type

                // Launch the appropriate activity
                activityResultLauncherRestore.launch(intent);
            }
        });

        //Backup File Settings (part2)
        activityResultLauncherBackup = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            // Registration happens in onCreate because AndroidX requires registerForActivityResult
            // to be called before the activity is started; moving it into a click handler would
            // throw.
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled picker returns a result other than RESULT_OK and nothing happens.
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri realmFileUri = data.getData(); //File path
                        if (realmFileUri != null) {
                            // Only a non-null URI reaches the copy, so a picker that returns no
                            // data is ignored silently.
                            backupRealmFile(realmFileUri);
                        }
                    }
                }
            }
        });

        //Restore File Settings (part2)
        activityResultLauncherRestore = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Same guard as for backup: only a confirmed pick with a URI starts the restore.
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri realmFileUri = data.getData(); //File path
                        if (realmFileUri != null) {
                            // Overwrites the live database with the chosen file; see
                            // restoreRealmFile for the close and reopen order.
                            restoreRealmFile(realmFileUri);
                        }
                    }
                }
            }
        });

        //Language
        btn_settingLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Queried again because a restore may have replaced the record, so the dialog uses
                // the theme stored now.
                newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
                if(newDataModel != null){
                    // When the record is missing, selectedTheme keeps its last value.
                    selectedTheme = newDataModel.get_newData_selectedTheme();
                }

                // Night mode is read again so the dialog matches the current system mode.
                nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                // A new dialog per click means its radio buttons and listeners are never shared
                // between openings.
                changeLanguageDialog = new Dialog(SettingActivity.this);
                changeLanguageDialog.setContentView(R.layout.e_dialog_change_language);
                // Same 90%-of-width sizing as the other dialogs, for example 972 pixels on a
                // 1080-pixel screen.
                int dialog_width = (int)(getResources().getDisplayMetrics().widthPixels * 0.90);
                // requireNonNull turns a missing window into an immediate failure before any
                // layout is set.
                Objects.requireNonNull(changeLanguageDialog.getWindow()).setLayout(dialog_width, WindowManager.LayoutParams.WRAP_CONTENT);
                changeLanguageDialog.setCancelable(true);
                // Shown before its views are styled; the changes below apply to views that are
                // already visible.
                changeLanguageDialog.show();

                // Every view is looked up on the dialog, not the activity, because they live in
                // the dialog's layout.
                ScrollView scrollView_language = changeLanguageDialog.findViewById(R.id.scrollView_language);
                TextView tv_scrollView_languageTitle = changeLanguageDialog.findViewById(R.id.tv_scrollView_languageTitle);
                // The group whose checked id the auto-scroll reads and whose listener sets
                // mLanguage.
                RadioGroup rg_changeLanguage = changeLanguageDialog.findViewById(R.id.rg_changeLanguage);
                // One radio button per supported language, 31 in all; each needs a matching code
                // in the switch below and in the change listener.
                RadioButton rb_english = changeLanguageDialog.findViewById(R.id.rb_english);
                RadioButton rb_spanish = changeLanguageDialog.findViewById(R.id.rb_spanish);
                RadioButton rb_hindi = changeLanguageDialog.findViewById(R.id.rb_hindi);
                RadioButton rb_malayalam = changeLanguageDialog.findViewById(R.id.rb_malayalam);
                RadioButton rb_japanese = changeLanguageDialog.findViewById(R.id.rb_japanese);
                RadioButton rb_traditional_chinese = changeLanguageDialog.findViewById(R.id.rb_traditional_chinese);
                RadioButton rb_simplified_chinese = changeLanguageDialog.findViewById(R.id.rb_simplified_chinese);
                RadioButton rb_german = changeLanguageDialog.findViewById(R.id.rb_german);
                RadioButton rb_portuguese = changeLanguageDialog.findViewById(R.id.rb_portuguese);
                RadioButton rb_korean = changeLanguageDialog.findViewById(R.id.rb_korean);
                RadioButton rb_dutch = changeLanguageDialog.findViewById(R.id.rb_dutch);
                RadioButton rb_turkish = changeLanguageDialog.findViewById(R.id.rb_turkish);
                RadioButton rb_indonesian = changeLanguageDialog.findViewById(R.id.rb_indonesian);
                RadioButton rb_thai = changeLanguageDialog.findViewById(R.id.rb_thai);
                RadioButton rb_vietnamese = changeLanguageDialog.findViewById(R.id.rb_vietnamese);
                RadioButton rb_greek = changeLanguageDialog.findViewById(R.id.rb_greek);
                RadioButton rb_french = changeLanguageDialog.findViewById(R.id.rb_french);
                RadioButton rb_russian = changeLanguageDialog.findViewById(R.id.rb_russian);
                RadioButton rb_italian = changeLanguageDialog.findViewById(R.id.rb_italian);
                RadioButton rb_polish = changeLanguageDialog.findViewById(R.id.rb_polish);
                RadioButton rb_swedish = changeLanguageDialog.findViewById(R.id.rb_swedish);
                RadioButton rb_czech = changeLanguageDialog.findViewById(R.id.rb_czech);
                RadioButton rb_danish = changeLanguageDialog.findViewById(R.id.rb_danish);
                RadioButton rb_norwegian = changeLanguageDialog.findViewById(R.id.rb_norwegian);
                RadioButton rb_finnish = changeLanguageDialog.findViewById(R.id.rb_finnish);
                RadioButton rb_hungarian = changeLanguageDialog.findViewById(R.id.rb_hungarian);
                RadioButton rb_romanian = changeLanguageDialog.findViewById(R.id.rb_romanian);
                RadioButton rb_bulgarian = changeLanguageDialog.findViewById(R.id.rb_bulgarian);
                RadioButton rb_ukrainian = changeLanguageDialog.findViewById(R.id.rb_ukrainian);
                RadioButton rb_croatian = changeLanguageDialog.findViewById(R.id.rb_croatian);
                RadioButton rb_lithuanian = changeLanguageDialog.findViewById(R.id.rb_lithuanian);
                // Save button; it is the only way the choice is stored, so closing the dialog any
                // other way discards it.
                FloatingActionButton fab_okLanguage = changeLanguageDialog.findViewById(R.id.fab_okLanguage);

                // Local Resources handle; the calls below use getResources(), which returns the
                // same activity resources.
                Resources resources = SettingActivity.this.getResources();
                //Set the button tint (color) of all RadioButtons
                rb_english.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.white, null)));
                rb_spanish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_hindi.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_malayalam.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_japanese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_traditional_chinese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_simplified_chinese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_german.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_portuguese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_korean.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_dutch.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_turkish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_indonesian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_thai.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_vietnamese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_greek.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_french.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_russian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_italian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_polish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_swedish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_czech.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_danish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_norwegian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_finnish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_hungarian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_romanian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_bulgarian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_ukrainian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_croatian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));
                rb_lithuanian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white, null)));

                //-------------------------------------------------------------------------------------
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    // In night mode the dialog gets a dark window background and a light title; as
                    // with the main screen, the saved theme is not consulted.
                    changeLanguageDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(SettingActivity.this, R.drawable.night_background_dialog_adddaylist));
                    // Light title color on the dark dialog background.
                    tv_scrollView_languageTitle.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_color_white,null));

                    // All three branches give every radio button and the save button the same
                    // backgrounds; only the dialog background and the title color differ between
                    // themes.
                    rb_english.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_spanish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_hindi.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_malayalam.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_japanese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_traditional_chinese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_simplified_chinese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_german.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_portuguese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_korean.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_dutch.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_turkish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_indonesian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_thai.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_vietnamese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_greek.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_french.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_russian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_italian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_polish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_swedish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_czech.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_danish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_norwegian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_finnish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_hungarian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_romanian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_bulgarian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_ukrainian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_croatian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_lithuanian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                    // Save button tint, the same in every branch.
                    fab_okLanguage.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_save_button_color, null)));
                }

                // In day mode the dialog follows the saved theme; values outside 0 to 2 leave the
                // layout's own dialog colors.
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                    // Theme 0 uses a white dialog background with the menu text color for the
                    // title.
                    if(selectedTheme == 0){
                        // White rounded background, the same drawable theme 1 uses.
                        changeLanguageDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(SettingActivity.this, R.drawable.app_background_popup_menu_white));
                        // Dark title text on the white dialog.
                        tv_scrollView_languageTitle.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_menu_activity_text_color,null));

                        // Same radio button background as in night mode, so only the title color
                        // and window background change.
                        rb_english.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_spanish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_hindi.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_malayalam.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_japanese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_traditional_chinese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_simplified_chinese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_german.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_portuguese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_korean.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_dutch.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_turkish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_indonesian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_thai.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_vietnamese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_greek.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_french.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_russian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_italian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_polish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_swedish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_czech.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_danish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_norwegian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_finnish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_hungarian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_romanian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_bulgarian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_ukrainian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_croatian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_lithuanian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        // Save button tint, the same as in the other branches.
                        fab_okLanguage.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_save_button_color, null)));
                    }

                    // Theme 1 styles the dialog exactly like theme 0; the cerulean accent is not
                    // used here.
                    if(selectedTheme == 1){
                        // White dialog background, the same as theme 0.
                        changeLanguageDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(SettingActivity.this, R.drawable.app_background_popup_menu_white));
                        // Dark title text, the same as theme 0.
                        tv_scrollView_languageTitle.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_menu_activity_text_color,null));

                        // Same radio button background as in every other branch.
                        rb_english.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_spanish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_hindi.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_malayalam.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_japanese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_traditional_chinese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_simplified_chinese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_german.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_portuguese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_korean.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_dutch.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_turkish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_indonesian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_thai.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_vietnamese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_greek.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_french.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_russian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_italian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_polish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_swedish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_czech.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_danish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_norwegian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_finnish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_hungarian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_romanian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_bulgarian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_ukrainian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_croatian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_lithuanian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        // Save button tint, the same as in the other branches.
                        fab_okLanguage.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_save_button_color, null)));
                    }

                    // Theme 2 styles the dialog the same as system night mode.
                    if(selectedTheme == 2){
                        // Dark dialog background, the same drawable as in night mode.
                        changeLanguageDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(SettingActivity.this, R.drawable.night_background_dialog_adddaylist));
                        // Light title color, the same as in night mode.
                        tv_scrollView_languageTitle.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_color_white,null));

                        // Same radio button background as in every other branch.
                        rb_english.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_spanish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_hindi.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_malayalam.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_japanese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_traditional_chinese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_simplified_chinese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_german.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_portuguese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_korean.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_dutch.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_turkish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_indonesian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_thai.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_vietnamese.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_greek.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_french.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_russian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_italian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_polish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_swedish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_czech.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_danish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_norwegian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_finnish.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_hungarian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_romanian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_bulgarian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_ukrainian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_croatian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        rb_lithuanian.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
                        // Save button tint, the same as in the other branches.
                        fab_okLanguage.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_save_button_color, null)));
                    }
                }
                //-------------------------------------------------------------------------------------


                //Retrieve the default or user-selected language from SharedPreferences
                String languageCode = getLocaleLanguage(SettingActivity.this);
                // Preset to the stored code so pressing save without touching the list stores and
                // applies the same language again.
                mLanguage = languageCode;

                // Checks the button for the stored code before the change listener is attached, so
                // this does not alter mLanguage; a code not listed here, such as a device default
                // with no button, leaves every button unchecked.
                switch (languageCode) {
                    case "zh":
                    // Regional simplified codes share the simplified button; saving from the
                    // dialog always stores plain "zh" for it.
                    case "zh-SG":
                    case "zh-CN":
                        rb_simplified_chinese.setChecked(true); // Simplified Chinese
                        break;

                    // Regional traditional codes share one button; saving from the dialog always
                    // stores "zh-TW" for it.
                    case "zh-TW":
                    case "zh-HK":
                    case "zh-MO":
                        rb_traditional_chinese.setChecked(true); // Traditional Chinese
                        break;

                    // Plain language codes follow, one case per remaining button, matching the
                    // codes set in the change listener.
                    case "en":
                        rb_english.setChecked(true); // English
                        break;

                    case "es":
                        rb_spanish.setChecked(true); // Spanish
                        break;

                    case "hi":
                        rb_hindi.setChecked(true); // Hindi
                        break;

                    case "ml":
                        rb_malayalam.setChecked(true); // Malayalam
                        break;

                    case "ja":
                        rb_japanese.setChecked(true); // Japanese
                        break;

                    case "de":
                        rb_german.setChecked(true); // German
                        break;

                    case "pt":
                        rb_portuguese.setChecked(true); // Portuguese
                        break;

                    case "ko":
                        rb_korean.setChecked(true); // Korean
                        break;

                    case "nl":
                        rb_dutch.setChecked(true); // Dutch
                        break;

                    case "tr":
                        rb_turkish.setChecked(true); // Turkish
                        break;

                    case "id":
                        rb_indonesian.setChecked(true);// Indonesian
                        break;

                    case "th":
                        rb_thai.setChecked(true); // Thai
                        break;

                    case "vi":
                        rb_vietnamese.setChecked(true); // Vietnamese
                        break;

                    case "el":
                        rb_greek.setChecked(true); // Greek
                        break;

                    case "fr":
                        rb_french.setChecked(true); // French
                        break;

                    case "ru":
                        rb_russian.setChecked(true); // Russian
                        break;

                    case "it":
                        rb_italian.setChecked(true); // Italian
                        break;

                    case "pl":
                        rb_polish.setChecked(true); // Polish
                        break;

                    case "sv":
                        rb_swedish.setChecked(true); // Swedish
                        break;

                    case "cs":
                        rb_czech.setChecked(true); // Czech
                        break;

                    case "da":
                        rb_danish.setChecked(true); // Danish
                        break;

                    // "no" is the code the change listener stores for the Norwegian button, so it
                    // must match exactly here.
                    case "no":
                        rb_norwegian.setChecked(true); // Norwegian
                        break;

                    case "fi":
                        rb_finnish.setChecked(true); // Finnish
                        break;

                    case "hu":
                        rb_hungarian.setChecked(true); // Hungarian
                        break;

                    case "ro":
                        rb_romanian.setChecked(true); // Romanian
                        break;

                    case "bg":
                        rb_bulgarian.setChecked(true); // Bulgarian
                        break;

                    case "uk":
                        rb_ukrainian.setChecked(true); // Ukrainian
                        break;

                    case "hr":
                        rb_croatian.setChecked(true); // Croatian
                        break;

                    // With no default branch, an unknown code leaves nothing checked and mLanguage
                    // keeps that code.
                    case "lt":
                        rb_lithuanian.setChecked(true); // Lithuanian
                        break;
                }

                //auto-scroll ScrollView to scroll up to the last checked RadioButton
                final RadioGroup radioButtonGroup = rg_changeLanguage;
                // Final copies used inside the lambda below.
                final ScrollView scrollViewGroup = scrollView_language;
                // Posted so it runs after the dialog has been laid out; before layout getTop would
                // still be 0 and the scroll would not move.
                scrollView_language.post(() -> {
                    // getCheckedRadioButtonId is -1 when nothing is checked, and a lookup for that
                    // id returns null, which the check below handles.
                    View checkedRadioButton = radioButtonGroup.findViewById(radioButtonGroup.getCheckedRadioButtonId());
                    if (checkedRadioButton != null) {
                        // getTop is measured within the RadioGroup, so this lands on the checked
                        // button when the group starts at the top of the scrolled content; x stays
                        // 0.
                        scrollViewGroup.scrollTo(0, checkedRadioButton.getTop());
                    }
                });

                // The second parameter is the checked button's view id, not a language code; it is
                // mapped to a code by comparing it with each button's id.
                rg_changeLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int languageCode) {

                        // Independent ifs; with distinct ids exactly one matches for any button in
                        // this group.
                        if(languageCode == rb_english.getId()) {
                            mLanguage = "en";
                        }
                        if(languageCode == rb_spanish.getId()) {
                            mLanguage = "es";
                        }
                        if(languageCode == rb_hindi.getId()) {
                            mLanguage = "hi";
                        }
                        if(languageCode == rb_malayalam.getId() ){
                            mLanguage = "ml";
                        }
                        if(languageCode == rb_japanese.getId() ){
                            mLanguage = "ja";
                        }
                        if(languageCode == rb_traditional_chinese.getId() ){
                            // Traditional Chinese stores "zh-TW", which the switch above maps back
                            // to the traditional button the next time the dialog opens.
                            mLanguage = "zh-TW";
                        }
                        if(languageCode == rb_simplified_chinese.getId() ){
                            // Simplified Chinese stores plain "zh", the first case of the switch
                            // above.
                            mLanguage = "zh";
                        }
                        if(languageCode == rb_german.getId() ){
                            mLanguage = "de";
                        }
                        if(languageCode == rb_portuguese.getId() ){
                            mLanguage = "pt";
                        }
                        if(languageCode == rb_korean.getId() ){
                            mLanguage = "ko";
                        }
                        if(languageCode == rb_dutch.getId() ){
                            mLanguage = "nl";
                        }
                        if(languageCode == rb_turkish.getId() ){
                            mLanguage = "tr";
                        }
                        if(languageCode == rb_indonesian.getId() ){
                            mLanguage = "id";
                        }
                        if(languageCode == rb_thai.getId() ){
                            mLanguage = "th";
                        }
                        if(languageCode == rb_vietnamese.getId() ){
                            mLanguage = "vi";
                        }
                        if(languageCode == rb_greek.getId() ){
                            mLanguage = "el";
                        }
                        if(languageCode == rb_french.getId() ){
                            mLanguage = "fr";
                        }
                        if(languageCode == rb_russian.getId() ){
                            mLanguage = "ru";
                        }
                        if(languageCode == rb_italian.getId() ){
                            mLanguage = "it";
                        }
                        if(languageCode == rb_polish.getId() ){
                            mLanguage = "pl";
                        }
                        if(languageCode == rb_swedish.getId() ){
                            mLanguage = "sv";
                        }
                        if(languageCode == rb_czech.getId() ){
                            mLanguage = "cs";
                        }
                        if(languageCode == rb_danish.getId() ){
                            mLanguage = "da";
                        }
                        if(languageCode == rb_norwegian.getId() ){
                            // Norwegian is stored as "no", the same string the switch matches.
                            mLanguage = "no";
                        }
                        if(languageCode == rb_finnish.getId() ){
                            mLanguage = "fi";
                        }
                        if(languageCode == rb_hungarian.getId() ){
                            mLanguage = "hu";
                        }
                        if(languageCode == rb_romanian.getId() ){
                            mLanguage = "ro";
                        }
                        if(languageCode == rb_bulgarian.getId() ){
                            mLanguage = "bg";
                        }
                        if(languageCode == rb_ukrainian.getId() ){
                            mLanguage = "uk";
                        }
                        if(languageCode == rb_croatian.getId() ){
                            mLanguage = "hr";
                        }
                        if(languageCode == rb_lithuanian.getId() ){
                            // Last mapping; a selection that matches no id leaves mLanguage at its
                            // previous value.
                            mLanguage = "lt";
                        }
                    }
                });

                //Save Button
                fab_okLanguage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed first, so it is not left on screen if the locale
                        // change recreates the activity.
                        changeLanguageDialog.dismiss();
                        // Saved before the locale is applied: if the activity is recreated,
                        // onCreate reads this stored code and applies it again; with the order
                        // reversed it would read the old code and revert.
                        changeLanguagePreferences(SettingActivity.this, mLanguage);
                        // Applies the choice app-wide; for example "zh-TW" becomes a single-locale
                        // list of Chinese (Taiwan), and a code equal to the current locale changes
                        // nothing visible.
                        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(mLanguage));
                    }
                });
            }
        });

        // Handle the back button event using OnBackPressedCallback
        getOnBackPressedDispatcher().addCallback(SettingActivity.this, onBackPressedCallback);
    }


    //StartConnection GooglePlay API
    private void startConnection(){
        // Each call asks the client to connect; when setup succeeds, queryPurchases runs, which
        // fetches product details and opens the purchase UI rather than reading owned purchases.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Any other setup result ends the chain silently: no message is shown and no
                // purchase UI opens.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    //LAUNCH PURCHASE FLOW
                    queryPurchases();

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Calls startConnection again at once on every disconnect, with no delay or limit,
                // so purchase setup is retried until it succeeds.
                startConnection();
            }
        });
    }

    //QueryPurchases GooglePlay API
    private void queryPurchases() {
        // Requests details for one in-app product ID; the ID must match the product configured in
        // the Play Console or an empty list comes back.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("taskset.billing.id")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();
        // Asynchronous; the purchase UI opens from the callback, not from this method.
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                         @NonNull List<ProductDetails> productDetailsList) {
                        // Opens the billing UI once per returned product; an empty list opens
                        // nothing and gives the user no feedback.
                        for (ProductDetails productDetails : productDetailsList){
                            //launch payment flow
                            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .build()
                            );
                            // One product per flow, wrapped in the required list of product-detail
                            // params.
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();
                            // Launch the Billing Flow UI
                            billingClient.launchBillingFlow(SettingActivity.this, billingFlowParams);
                        }
                    }
                }
        );
    }

    /**
     * Called from onPurchasesUpdated and from onResume; it stores true only for a purchase in
     * PURCHASED state, so a pending or other state stores false and the button offers the purchase
     * again.
     */
    private void handlePurchase(Purchase purchase) {
        // Reset on every call because the field keeps the result of the previous call.
        isAdsRemoved_checkPurchase = false;
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            //get purchase state
            isAdsRemoved_checkPurchase = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            //acknowledge the purchase
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // The thank-you message appears only when acknowledgement succeeds, so an already
                // acknowledged purchase checked in onResume shows nothing.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        //if purchase is acknowledged
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Purchase acknowledged
                            String thankYouMessage = SettingActivity.this.getResources().getString(R.string.thankyou_purchase);
                            // Second message line, joined below with the platform line separator.
                            String successfulOrder = SettingActivity.this.getResources().getString(R.string.successful_order);
                            // Produces a two-line message, which matches the two-line limit set on
                            // the snackbar.
                            thankYouMessage = thankYouMessage  + System.lineSeparator() + successfulOrder;
                            // Anchored to the content root so it shows at the bottom of the
                            // screen.
                            Snackbar thankyou_purchase_snackbar = Snackbar.make(findViewById(android.R.id.content), thankYouMessage, Snackbar.LENGTH_LONG);
                            thankyou_purchase_snackbar.setTextColor(SettingActivity.this.getResources().getColor(R.color.snackbar_text_color, null));
                            thankyou_purchase_snackbar.setBackgroundTint(SettingActivity.this.getResources().getColor(R.color.night_rvlayout_background_progressbar_color,null));
                            // Two lines so both joined messages fit.
                            thankyou_purchase_snackbar.setTextMaxLines(2);
                            thankyou_purchase_snackbar.show();
                        }
                    }
                });

            }
        }

        // Stores the flag right away, without waiting for acknowledgement, so the stored state
        // always follows the purchase state.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (newDataModel != null) {
                    // False for any state other than PURCHASED, which turns ads back on in the
                    // stored record.
                    newDataModel.set_newData_adRemoved(isAdsRemoved_checkPurchase);
                    realm.copyToRealmOrUpdate(newDataModel);
                }
            }
        });

        //data from realm database
        if(newDataModel != null){
            // Read back from the record so the button text follows what was actually stored; with
            // no record the button keeps its old text.
            isAdsRemoved= newDataModel.is_newData_adRemoved();
            //data from realm database
            if(isAdsRemoved){
                btn_settingRemoveAds.setText(R.string.ad_free);
            }else{
                btn_settingRemoveAds.setText(R.string.remove_ad_restore_purchase);
            }
        }

    }

    /**
     * Runs on every return to the screen, including after the purchase UI closes, so an owned
     * purchase is stored even if the updated-listener path was missed.
     */
    @Override
    protected void onResume() {
        // Uses the client built in onCreate; if no connection has been started yet, the query
        // returns a non-OK code and the callback does nothing.
        super.onResume();
        //Check the purchase state again
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        // An empty list leaves the stored flag unchanged, so this check never
                        // turns ads back on when nothing is owned.
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                            // Process the result
                            Purchase purchase = list.get(0);
                            //check condition - when purchase success
                            handlePurchase(purchase);
                        }
                    }
                });
    }

    //Write a copy of the realm file to the chosen location
    private void backupRealmFile(Uri realmFileUri){
        // Both start as null so the finally block can close whatever was opened before a failure.
        ParcelFileDescriptor pfd = null;
        FileOutputStream outputStream = null;
        try {
            // Open the selected location for writing using ContentResolver
            pfd = getContentResolver().openFileDescriptor(realmFileUri, "w");
            // openFileDescriptor can return null; the call on it then throws and the catch block
            // shows the failure toast.
            outputStream = new FileOutputStream(pfd.getFileDescriptor());

            // Get the path of the Realm database
            realmPath = realm.getPath();
            // Read again so the backup copies the file of the instance that is open now.
            File realmFile = new File(realmPath);

            // Write the Realm file data to the selected location
            byte[] realmFileBytes = readFileBytes(realmFile);
            // The whole database is read into memory and written in one call; its size must fit in
            // an int-sized array.
            outputStream.write(realmFileBytes);

            // Close streams
            outputStream.close();
            // Closed before the success toast so a failed flush shows as a failure; finally then
            // closes the same objects again through closeQuietly.
            pfd.close();

            // Shown only after the write and both closes succeed.
            Toast.makeText(this, getResources().getString(R.string.backup_complete), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any exception, including a null descriptor or a permission error, gives the same
            // failure toast.
            Toast.makeText(this, getResources().getString(R.string.backup_failed), Toast.LENGTH_SHORT).show();
        } finally {
            closeQuietly(outputStream);
            closeQuietly(pfd);
        }
    }

    /**
     * Closes a stream or descriptor when it is not null and swallows only IOException, so the
     * finally blocks never replace the original failure.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Overwrites the open database file with the chosen file: the input is opened first, so an
     * unreadable pick fails before Realm is closed; then this instance is closed, the file is
     * written, and finally a new instance is opened if needed.
     */
    private void restoreRealmFile(Uri realmFileUri){
        // Create a file URI for the Realm database file
        Uri realmUri = Uri.fromFile(new File(realmPath));
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Open the selected file's input stream
            inputStream = getContentResolver().openInputStream(realmFileUri);

            // Overwrite the Realm file, with this screen's instance closed while it is written
            realm.close();
            // Opening a FileOutputStream truncates the existing database file, so from here on the
            // old contents are gone even if the copy fails.
            outputStream = new FileOutputStream(realmUri.getPath());
            // Copies in chunks, so the restored file need not fit in memory at once.
            copyStream(inputStream, outputStream);

            // Close streams
            outputStream.close();
            // Closed before the success message; finally calls close again through closeQuietly.
            inputStream.close();

            // Shown only after the whole copy and both closes succeed.
            Toast.makeText(this, getResources().getString(R.string.restore_complete), Toast.LENGTH_SHORT).show();

            //Non-cancelable message dialog shown after the restore
            Dialog restore_message_dialog = new Dialog(SettingActivity.this);
            // Message dialog shown after a successful restore.
            restore_message_dialog.setContentView(R.layout.e_dialog_restore_message);

            // requireNonNull makes a missing dialog window fail at once, which the catch block
            // turns into the failure toast.
            Objects.requireNonNull(restore_message_dialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(SettingActivity.this, R.drawable.app_background_popup_menu_white));
            //For setting dialog size to 90% of the screen width.
            int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
            // 90% of the screen width, for example 972 pixels on a 1080-pixel screen.
            restore_message_dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

            // Not cancelable, so back presses and outside taps do not close it.
            restore_message_dialog.setCancelable(false);
            restore_message_dialog.show();

        } catch (Exception e) {
            // Covers every failure, including a null input stream from the resolver and errors
            // while writing.
            Toast.makeText(this, getResources().getString(R.string.restore_failed), Toast.LENGTH_SHORT).show();
        } finally {
            // Closes whatever was opened; an IOException here is swallowed so the toast above
            // stays the only message.
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            // The screen goes on with an instance opened on the file as it now is
            if (realm.isClosed()) {
                // Reopens only when the instance was closed, so a failure before realm.close keeps
                // the original instance.
                realm = Realm.getDefaultInstance();
                // Queried again from the new instance so later writes go to the restored record;
                // it is null when the restored file has no record with ID 0.
                newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
            }
        }
    }

    //Helper method for copying between InputStream and OutputStream
    private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        // 4096-byte buffer reused for every chunk.
        byte[] buffer = new byte[4096];
        int length;
        // read returns -1 only at the end of the stream; for example a 10000-byte file is copied
        // as 4096, 4096 and 1808 bytes.
        while ((length = inputStream.read(buffer)) != -1) {
            // Writes only the bytes read this time, so the last partial chunk does not copy stale
            // bytes from the previous round.
            outputStream.write(buffer, 0, length);
        }
    }

    //Helper method to read file bytes
    public static byte[] readFileBytes(File file) throws IOException {
        // Public and static, so it needs no activity instance; backupRealmFile uses it to load the
        // database file.
        FileInputStream inputStream = new FileInputStream(file);
        // The array is sized from the file length cast to int, so the file must be smaller than
        // the int range.
        byte[] buffer = new byte[(int) file.length()];
        inputStream.read(buffer);
        inputStream.close();
        return buffer;
    }

    /**
     * Binds every screen view to its field; must run after setContentView and before any code that
     * colors views.
     */
    private void mFindView(){
        ll_settingActivity1 = findViewById(R.id.ll_settingActivity1);
        ll_settingActivity2 = findViewById(R.id.ll_settingActivity2);
        //back button
        ib_settingBackButton = findViewById(R.id.ib_settingBackButton);
        //"Setting" title
        tv_settingActivity = findViewById(R.id.tv_settingActivity);
        //"↓   About" title
        tv_settingAbout = findViewById(R.id.tv_settingAbout);
        //"Version" title
        tv_settingVersion = findViewById(R.id.tv_settingVersion);
        //version number
        tv_settingVersionNumber = findViewById(R.id.tv_settingVersionNumber);
        //"Contact" title
        tv_settingContact = findViewById(R.id.tv_settingContact);
        divider_setting1 = findViewById(R.id.divider_setting1);
        //"↓   Themes" title
        tv_settingThemes = findViewById(R.id.tv_settingThemes);
        //Themes RadioButtonGroup
        rg_theme = findViewById(R.id.rg_theme);
        //Themes RadioButtons
        rb_scienceBlue = findViewById(R.id.rb_scienceBlue);
        // Each theme radio is tinted with its own theme's accent (theme 0 buttons, theme 1
        // buttons, night text), so the choices show their colors whatever theme is active.
        rb_scienceBlue.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.app_secondary_color, null)));
        rb_ceruleanBlue = findViewById(R.id.rb_ceruleanBlue);
        // Cerulean radio uses the theme 1 button color.
        rb_ceruleanBlue.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.cerulean_fab_color, null)));
        rb_gunmetelNight = findViewById(R.id.rb_gunmetelNight);
        // Dark-theme radio uses the night text color.
        rb_gunmetelNight.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.night_text_color, null)));
        // Divider lookups sit between sections in layout order.
        divider_setting2 = findViewById(R.id.divider_setting2);
        //"↓   Rate Us" title
        tv_settingRateUs = findViewById(R.id.tv_settingRateUs);
        //"Rate Us" button
        btn_settingRateUs = findViewById(R.id.btn_settingRateUs);
        divider_setting3 = findViewById(R.id.divider_setting3);
        //"↓   Remove Ads" title
        tv_settingRemoveAds = findViewById(R.id.tv_settingRemoveAds);
        //"Remove Ads" button
        btn_settingRemoveAds = findViewById(R.id.btn_settingRemoveAds);
        divider_setting4 = findViewById(R.id.divider_setting4);
        //"↓   Backup" title
        tv_settingBackup = findViewById(R.id.tv_settingBackup);
        //"Backup" button
        btn_settingBackup = findViewById(R.id.btn_settingBackup);
        divider_setting5 = findViewById(R.id.divider_setting5);
        //"↓   Restore" title
        tv_settingRestore = findViewById(R.id.tv_settingRestore);
        //"Restore" button
        btn_settingRestore = findViewById(R.id.btn_settingRestore);
        divider_setting6 = findViewById(R.id.divider_setting6);
        //"↓   Language" title
        tv_settingLanguage = findViewById(R.id.tv_settingLanguage);
        //"Language" button
        btn_settingLanguage = findViewById(R.id.btn_settingLanguage);
    }

    /**
     * Goes back to MainActivity instead of just finishing, passing the scroll position loaded in
     * onCreate; it is 0 when no record was found.
     */
    private void backButtonMethod(){
        Intent activity = new Intent(SettingActivity.this, MainActivity.class);
        // Extra read by MainActivity under this exact key.
        activity.putExtra("SCROLL_POSITION", scrollPosition);
        // setFlags replaces any earlier flags; CLEAR_TOP removes activities above an existing
        // MainActivity in the task instead of stacking another copy over them.
        activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Started before finish so the user lands on MainActivity rather than on whatever screen
        // lies below.
        startActivity(activity);
        // Closes this screen so it is not left behind MainActivity.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The superclass call comes first, then the Realm instance owned by this screen is
        // released; after a restore it is the reopened instance.
        super.onDestroy();
        // Guarded for a screen destroyed before Realm was opened in onCreate.
        if (realm != null) {
            realm.close();
        }
    }

    // Helper method to set the drawable tint for a TextView
    private void setTextViewDrawableColor(TextView textView, int colorResId) {
        // Always four entries in start, top, end, bottom order, with null where a side has no
        // drawable.
        Drawable[] drawables = textView.getCompoundDrawablesRelative();  // Get start, top, end, bottom drawables
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                // SRC_IN keeps each drawable's shape and alpha but fills it with the single color,
                // so icons take the same color as their title text.
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), colorResId), PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
