/*
 * Shows a month calendar as a ViewPager2 of 900 month pages, opened at page 300, with a header
 * label that follows the selected page and buttons that lead to the settings, year, notebook and
 * project screens. On creation it applies the saved language, starts the ad consent flow, loads or
 * creates the single Realm settings row with ID 0, and colours the views from night mode and the
 * saved theme. When ads are marked removed, it re-checks in-app purchases through Play Billing
 * once each 30-day window and writes the result to that row. Page changes also write to that row,
 * and onDestroy closes the shared Realm instance.
 */
package app.ralridor.D.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Fragment.CalendarViewFragment;
import app.ralridor.E.SettingActivity;
import app.ralridor.F.Activity.YearActivity;
import app.ralridor.G.Activity.ProjectActivity;
import app.ralridor.H.Activity.BookNoteActivity;
import app.ralridor.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import io.realm.Realm;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity owns one Realm instance for its whole lifetime, and the listeners, billing
 * callbacks and page callback all write through it to the same managed settings object.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; every transaction in this class runs on it.
     */
    private Realm realm;

    /**
     * Intent extra that picks the first calendar page; onCreate falls back to 300 when it is
     * absent, and page 300 is the current month.
     */
    public static final String ARG_SCROLL_POSITION = "SCROLL_POSITION";

    /**
     * Theme index read from the settings row: 0, 1 and 2 each have a colour set in day mode, and
     * any other value leaves the layout's own colours.
     */
    private int selectedTheme;

    private ViewPager2 vp2_mainCalendarView;
    private ImageButton ib_mainSettingsButton;
    private ImageButton ib_mainPresentMonthButton;
    private TextView tv_mainMonthYear;
    private LinearLayout ll_mainActivity, ll_mainHeader;
    /**
     * Used both as the SharedPreferences file name and as the key inside that file.
     */
    public final String LOCALE_SELECTED_LANGUAGE = "LOCALE_SELECTED_LANGUAGE";
    private Locale defaultLocale;

    private TextView tv_sun, tv_mon, tv_tue, tv_wed, tv_thu, tv_fri, tv_sat;
    private View divider_mainActivity;
    private TextView tv_mainMonthlyButton, tv_mainNotebookButton, tv_mainProjectsButton;
    /**
     * Holds the last formatted header text and is overwritten on each page change.
     */
    private String stringFormat;

    private BillingClient billingClient;
    /**
     * Managed Realm object for the settings row with ID 0; it is null only if the row could not be
     * read back after creation.
     */
    private NewDataModel newDataModel;
    /**
     * Result of the latest purchase scan. It is a field so the Realm transaction lambda can read
     * it after the loop sets it.
     */
    private boolean isAdsRemoved_checkPurchase;
    private boolean isAdsRemoved;

    private ConsentInformation consentInformation;
    /**
     * Guards MobileAds initialization, which can be reached from the consent callback and from the
     * immediate check in the same call.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private final String TAG = "Consent Form Error";


    /**
     * Returns the saved language tag, or the device's current language when nothing has been saved
     * yet.
     */
    private String getLocaleLanguage(Context context) {
        //SharedPreferences: 앱의 간단한 설정 값 저장 및 관리
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOCALE_SELECTED_LANGUAGE, MODE_PRIVATE);
        return sharedPreferences.getString(LOCALE_SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }


    /**
     * Runs before onCreate, so the app locales are set before this activity's context and
     * resources are built; newBase is passed because the activity context is not attached yet.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        //저장된 언어를 앱 Locale 로 적용
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(getLocaleLanguage(newBase)));
        super.attachBaseContext(newBase);

    }


    /**
     * Consent is refreshed on each launch; ads initialize either right away when consent from an
     * earlier run already allows requests, or after the form closes.
     */
    private void requestConsentForm_initializeMobileAds() {

        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();


        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        //실행 시마다 requestConsentInfoUpdate 호출하여 동의 상태 갱신
        consentInformation.requestConsentInfoUpdate(this, params
                , () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, loadAndShowError -> {
                    //Consent gathering failed.
                    if (loadAndShowError != null) {
                        // A failed form load or show is only logged, and the canRequestAds check
                        // below still runs, so an earlier consent can still start ads.
                        Log.w(TAG, String.format("%s: %s"
                                , loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                    }
                    // Checks consent state after the form closes, whether the user answered or the
                    // form failed.
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk();
                    }
                }), requestConsentError -> Log.w(TAG, String.format("%s: %s"
                , requestConsentError.getErrorCode(), requestConsentError.getMessage())));
        //이전 실행에서 이미 동의를 받은 경우 바로 초기화
        if (consentInformation.canRequestAds()) {
            // This immediate path and the callback path may both fire; the atomic flag in
            // initializeMobileAdsSdk keeps initialization to a single call.
            initializeMobileAdsSdk();
        }
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the old value and sets true in one step, so only the first caller gets
        // false and goes on to initialize.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);
        // Sets ad audio to 10% of the app volume.
        MobileAds.setAppVolume(0.1f);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up right after the layout is set, because the theming and listener code
        // below uses every field that mFindView fills.
        setContentView(R.layout.d_activity_main);

        mFindView();

        requestConsentForm_initializeMobileAds();

        String selectedLanguage = getLocaleLanguage(this);
        // The same tag drives the month-name language in every header label formatted below.
        defaultLocale = Locale.forLanguageTag(selectedLanguage);

        stringFormat = LocalDate.now().format(DateTimeFormatter.ofPattern("MMMM yyyy", defaultLocale));
        // Temporary label for today; it is replaced once the pager position is known.
        tv_mainMonthYear.setText(stringFormat);

        realm = Realm.getDefaultInstance();

        // Default 300 matches the page that maps to the current month.
        int positionScroll = getIntent().getIntExtra(ARG_SCROLL_POSITION, 300);

        // The settings are kept as a single row keyed by ID 0; on first launch that row does not
        // exist yet.
        NewDataModel mNewDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        if (mNewDataModel == null) {
            // Both times are stored as LocalDateTime text in ISO form, the same form that
            // LocalDateTime.parse reads back.
            String calcTimeForAd = String.valueOf(LocalDateTime.now().plusMinutes(60));
            String calcTimeForRate = String.valueOf(LocalDateTime.now().plusDays(10));

            mNewDataModel = new NewDataModel();
            mNewDataModel.set_newData_ID(0);
            mNewDataModel.set_newData_nextInterstitialAdTime(calcTimeForAd);
            mNewDataModel.set_newData_nextBannerAdTime(calcTimeForAd);
            mNewDataModel.set_newData_adRemoved(false);
            mNewDataModel.set_newData_nextTimeToShowRate(calcTimeForRate);
            mNewDataModel.set_newData_selectedTheme(0);
            // Scroll default 300 matches the current-month page.
            mNewDataModel.set_newData_mainScrollPosition(300);
            mNewDataModel.set_newData_dayLastPosition(0);
            mNewDataModel.set_newData_yearLastPosition(0);
            mNewDataModel.set_newData_bookNoteLastPosition(0);
            mNewDataModel.set_newData_bookNoteGridViewChecked(true);
            mNewDataModel.set_newData_projectLastPosition(0);
            // The anonymous transaction class can only capture an effectively final local
            // variable, so the object is copied into one here.
            NewDataModel finalMNewDataModel = mNewDataModel;


            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    // copyToRealm stores an unmanaged copy; the object built above stays detached,
                    // so the row is queried again below to get a managed object.
                    realm.copyToRealm(finalMNewDataModel);
                }
            });
        }
        // Re-query so that newDataModel is the managed object, which later setters can change
        // directly inside transactions.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
            isAdsRemoved = newDataModel.is_newData_adRemoved();
        }
        // The purchase re-check runs only for users whose stored flag says ads are removed.
        if (isAdsRemoved && newDataModel != null) {
            //구매 확인 시각이 아직 없으면 30일 뒤로 설정
            if (newDataModel.get_newData_nextTimeToCheckPurchase() == null) {
                String calcTimeForPurchase = String.valueOf(LocalDateTime.now().plusDays(30));
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        newDataModel.set_newData_nextTimeToCheckPurchase(calcTimeForPurchase);
                        realm.copyToRealmOrUpdate(newDataModel);
                    }
                });
            }

            String nextTimeToCheckPurchase = newDataModel.get_newData_nextTimeToCheckPurchase();
            // Example: if the stored time is 30 days after the last check, the check runs on the
            // first launch after that moment; otherwise nothing happens until a later launch.
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextTimeToCheckPurchase))) {

                // checkPurchase returns before billing answers, so the new check time below is
                // written whatever the purchase result turns out to be.
                checkPurchase();

                // Reschedules the next check 30 days after this launch.
                String calcTimeForPurchase_now = String.valueOf(LocalDateTime.now().plusDays(30));
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        newDataModel.set_newData_nextTimeToCheckPurchase(calcTimeForPurchase_now);
                        realm.copyToRealmOrUpdate(newDataModel);
                    }
                });
            }
        }


        // 현재 UI 모드를 확인
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // In system night mode the night colours are applied whatever the saved theme is.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_status_bar_color, null));

            ll_mainActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            ll_mainHeader.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            ib_mainSettingsButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            ib_mainPresentMonthButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            tv_sun.setTextColor(getResources().getColor(R.color.night_main_activity_today_color, null));
            tv_mon.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
            tv_tue.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
            tv_wed.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
            tv_thu.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
            tv_fri.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
            tv_sat.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
            divider_mainActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
            tv_mainMonthlyButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daylist_fragment_addlist, null));
            tv_mainMonthlyButton.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
            setTextViewDrawableColor(tv_mainMonthlyButton, R.color.night_main_activity_calendar_date_color);
            tv_mainNotebookButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daylist_fragment_addlist, null));
            tv_mainNotebookButton.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
            setTextViewDrawableColor(tv_mainNotebookButton, R.color.night_main_activity_calendar_date_color);
            tv_mainProjectsButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daylist_fragment_addlist, null));
            tv_mainProjectsButton.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
            setTextViewDrawableColor(tv_mainProjectsButton, R.color.night_main_activity_calendar_date_color);

        }
        // Theme colours apply only in day mode; an undefined night mode matches neither branch and
        // keeps the layout colours.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_primary_variant_color, null));
                ll_mainActivity.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                ll_mainHeader.setBackgroundColor(getResources().getColor(R.color.app_primary_variant_light_color, null));
                ib_mainSettingsButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_primary_variant_light_color, null));
                ib_mainPresentMonthButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_primary_variant_light_color, null));
                // Sunday's header uses the Material error colour, which sets it apart from the
                // other weekdays.
                tv_sun.setTextColor(getResources().getColor(com.google.android.material.R.color.design_default_color_error, null));
                tv_mon.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_tue.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_wed.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_thu.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_fri.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_sat.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                divider_mainActivity.setBackgroundColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_mainMonthlyButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_daylist_fragment_addlist, null));
                tv_mainMonthlyButton.setTextColor(getResources().getColor(R.color.app_main_activity_icon_text_color, null));
                setTextViewDrawableColor(tv_mainMonthlyButton, R.color.app_main_activity_icon_text_color);
                tv_mainNotebookButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_daylist_fragment_addlist, null));
                tv_mainNotebookButton.setTextColor(getResources().getColor(R.color.app_main_activity_icon_text_color, null));
                setTextViewDrawableColor(tv_mainNotebookButton, R.color.app_main_activity_icon_text_color);
                tv_mainProjectsButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_daylist_fragment_addlist, null));
                tv_mainProjectsButton.setTextColor(getResources().getColor(R.color.app_main_activity_icon_text_color, null));
                setTextViewDrawableColor(tv_mainProjectsButton, R.color.app_main_activity_icon_text_color);

            }
            if (selectedTheme == 1) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_status_bar_color, null));
                ll_mainActivity.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                ll_mainHeader.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                ib_mainSettingsButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_fab_color, null));
                ib_mainPresentMonthButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_fab_color, null));
                tv_sun.setTextColor(getResources().getColor(com.google.android.material.R.color.design_default_color_error, null));
                tv_mon.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_tue.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_wed.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_thu.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_fri.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_sat.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                divider_mainActivity.setBackgroundColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_mainMonthlyButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_daylist_fragment_addlist, null));
                tv_mainMonthlyButton.setTextColor(getResources().getColor(R.color.app_main_activity_icon_text_color, null));
                setTextViewDrawableColor(tv_mainMonthlyButton, R.color.app_main_activity_icon_text_color);
                tv_mainNotebookButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_daylist_fragment_addlist, null));
                tv_mainNotebookButton.setTextColor(getResources().getColor(R.color.app_main_activity_icon_text_color, null));
                setTextViewDrawableColor(tv_mainNotebookButton, R.color.app_main_activity_icon_text_color);
                tv_mainProjectsButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_daylist_fragment_addlist, null));
                tv_mainProjectsButton.setTextColor(getResources().getColor(R.color.app_main_activity_icon_text_color, null));
                setTextViewDrawableColor(tv_mainProjectsButton, R.color.app_main_activity_icon_text_color);

            }
            // Theme 2 reuses the night palette in day mode and, unlike the other branches, also
            // colours the navigation bar.
            if (selectedTheme == 2) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_status_bar_color, null));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                ll_mainActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ll_mainHeader.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ib_mainSettingsButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_mainPresentMonthButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                tv_sun.setTextColor(getResources().getColor(R.color.night_main_activity_today_color, null));
                tv_mon.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
                tv_tue.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
                tv_wed.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
                tv_thu.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
                tv_fri.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
                tv_sat.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
                divider_mainActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
                tv_mainMonthlyButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daylist_fragment_addlist, null));
                tv_mainMonthlyButton.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
                setTextViewDrawableColor(tv_mainMonthlyButton, R.color.night_main_activity_calendar_date_color);
                tv_mainNotebookButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daylist_fragment_addlist, null));
                tv_mainNotebookButton.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
                setTextViewDrawableColor(tv_mainNotebookButton, R.color.night_main_activity_calendar_date_color);
                tv_mainProjectsButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daylist_fragment_addlist, null));
                tv_mainProjectsButton.setTextColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
                setTextViewDrawableColor(tv_mainProjectsButton, R.color.night_main_activity_calendar_date_color);

            }
        }

        CalendarViewPagerAdapter calendarViewPagerAdapter = new CalendarViewPagerAdapter(this);
        vp2_mainCalendarView.setAdapter(calendarViewPagerAdapter);
        // Jumps without animation so the pager does not scroll through the pages between 0 and the
        // start position.
        vp2_mainCalendarView.setCurrentItem(positionScroll, false);
        // Registered after the initial setCurrentItem, so the jump above is not written back as a
        // new saved position.
        vp2_mainCalendarView.registerOnPageChangeCallback(callback);

        // Maps a page to its month: go back 300 months, pin day 1, then add the page index.
        // Example: page 300 gives the current month, 299 the previous one, and 0 the month 300
        // months (25 years) ago.
        stringFormat = LocalDate.now().minusMonths(300).withDayOfMonth(1).plusMonths(positionScroll).withDayOfMonth(1).format(DateTimeFormatter.ofPattern("MMMM yyyy", defaultLocale));
        tv_mainMonthYear.setText(stringFormat);

        ib_mainSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                // CLEAR_TOP together with finish keeps the main screen from staying under the
                // settings screen in the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        ib_mainPresentMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 300 is the current month under the mapping used for the header label, so
                // this returns to today's month.
                vp2_mainCalendarView.setCurrentItem(300, false);
            }
        });

        tv_mainMonthlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, YearActivity.class);
                startActivity(intent);
                // Each navigation button finishes this activity, so only the opened screen stays
                // on the back stack.
                finish();
            }
        });

        tv_mainNotebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, BookNoteActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tv_mainProjectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ProjectActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }


    /**
     * A new BillingClient is built for each check; purchase updates and the query both feed
     * handlePurchases.
     */
    private void checkPurchase() {

        PurchasesUpdatedListener listener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                // Only a successful update that carries a purchase list is handled; any other
                // response leaves the stored flag as it is.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    // 구매가 완료되었을 때 처리
                    handlePurchases(purchases);
                }
            }
        };

        // Pending one-time purchases are enabled in the builder before the client is built.
        billingClient = BillingClient.newBuilder(this).setListener(listener).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        // Starts up our connection to Google Play
        startBillingClientConnection();
    }

    private void startBillingClientConnection() {
        //Google Play 에 연결이 설정되었는지 확인하기 위해 onBillingSetupFinished() 콜백을 구현한다.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Purchases are queried only after setup succeeds; a failed setup ends the check
                // with the stored flag unchanged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //Connection established
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                //Try to restart the connection
                startBillingClientConnection();
            }
        });

    }

    private void queryPurchases() {
        QueryPurchasesParams queryPurchasesParams;
        PurchasesResponseListener listener;
        //query for purchases
        queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        listener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // A non-OK response skips handlePurchases, so a failed query never clears the
                // ad-removed flag.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchases(list);
                }
            }
        };

        billingClient.queryPurchasesAsync(queryPurchasesParams, listener);
    }

    private void handlePurchases(List<Purchase> purchases) {
        //Check if user has purchased your product(s)
        isAdsRemoved_checkPurchase = false;
        for (Purchase purchase : purchases) {
            // Pending or other non-purchased states do not count; one purchased entry is enough,
            // so the loop stops there.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                isAdsRemoved_checkPurchase = true;
                break;
            }
        }

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // Guards against a missing settings row; with no row, the scan result is dropped.
                if (newDataModel != null) {
                    newDataModel.set_newData_adRemoved(isAdsRemoved_checkPurchase);
                    realm.copyToRealmOrUpdate(newDataModel);
                }
            }
        });

    }


    /**
     * Fills every view field used by onCreate's theming and listeners, so it must run after
     * setContentView and before them.
     */
    private void mFindView() {
        ll_mainActivity = findViewById(R.id.ll_mainActivity);
        ll_mainHeader = findViewById(R.id.ll_mainHeader);
        ib_mainSettingsButton = findViewById(R.id.ib_mainSettingsButton);
        tv_mainMonthYear = findViewById(R.id.tv_mainMonthYear);
        ib_mainPresentMonthButton = findViewById(R.id.ib_mainPresentMonthButton);
        tv_sun = findViewById(R.id.tv_sun);
        tv_mon = findViewById(R.id.tv_mon);
        tv_tue = findViewById(R.id.tv_tue);
        tv_wed = findViewById(R.id.tv_wed);
        tv_thu = findViewById(R.id.tv_thu);
        tv_fri = findViewById(R.id.tv_fri);
        tv_sat = findViewById(R.id.tv_sat);
        divider_mainActivity = findViewById(R.id.divider_mainActivity);
        vp2_mainCalendarView = findViewById(R.id.vp2_mainCalendarView);
        tv_mainMonthlyButton = findViewById(R.id.tv_mainMonthlyButton);
        tv_mainNotebookButton = findViewById(R.id.tv_mainNotebookButton);
        tv_mainProjectsButton = findViewById(R.id.tv_mainProjectsButton);

    }

    /**
     * Runs on each page selection: it saves the page as the main scroll position and rebuilds the
     * header with the same month mapping used in onCreate.
     */
    ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // The write runs synchronously through the activity's Realm instance on each page
            // change.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (newDataModel != null) {
                        newDataModel.set_newData_mainScrollPosition(position);
                        realm.copyToRealmOrUpdate(newDataModel);
                    }
                }
            });


            // Example: selecting page 301 shows the month after the current one, in the saved
            // language's month name and four-digit year.
            stringFormat = LocalDate.now().minusMonths(300).withDayOfMonth(1).plusMonths(position).withDayOfMonth(1).format(DateTimeFormatter.ofPattern("MMMM yyyy", defaultLocale));
            tv_mainMonthYear.setText(stringFormat);

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback writes through realm, so it is removed before the instance is closed.
        vp2_mainCalendarView.unregisterOnPageChangeCallback(callback);
        // realm is null only if the activity is destroyed before onCreate reaches
        // getDefaultInstance.
        if (realm != null) {
            realm.close();
        }
    }


    /**
     * Static, so it holds no reference to the activity's fields; each page index is passed to
     * CalendarViewFragment as is.
     */
    public static class CalendarViewPagerAdapter extends FragmentStateAdapter {

        /**
         * Pages 0 to 899: with 300 as the current month, this spans 300 months back and 599 months
         * ahead.
         */
        private static final int DEFAULT_PAGES_COUNT = 900;

        public CalendarViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The page index goes to the fragment unchanged; the header label maps it to a month
            // through offset 300.
            return CalendarViewFragment.newInstance(position);
        }

        @Override
        public int getItemCount() {
            return DEFAULT_PAGES_COUNT;
        }
    }


    //TextView 의 compound drawable 들에 색상 필터 적용
    private void setTextViewDrawableColor(TextView textView, int colorId) {

        // The array holds the left, top, right and bottom drawables, and any side without a
        // drawable is null.
        Drawable[] drawables = textView.getCompoundDrawables();

        for (Drawable drawable : drawables) {

            // Empty sides are skipped, so a button with a single icon still works.
            if (drawable != null) {
                // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the
                // resolved colour resource.
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), colorId), PorterDuff.Mode.SRC_IN));
            }
        }
    }


}
