/*
 * Shows the tasks of one month page and lets the user add them, reached through intent extras that
 * name the month, its year, its number and its first day. onCreate opens Realm and reads the
 * settings row for theme, ad and review timing. It colours the views for system night mode or one
 * of three light themes, then binds the month's tasks, sorted by stored position, to a
 * RecyclerView whose rows can be dragged to swap positions. The add button builds a dialog that
 * collects a name, an optional reminder (a date picker, then a time picker) and an optional
 * document; saving writes a task and, when a reminder was set, schedules an alarm broadcast. Two
 * result launchers take picked documents, one for the add dialog and one for the adapter's edit
 * views, and going back returns to the month list and may show an interstitial ad.
 */
package app.ralridor.F.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.B.AlertReceiver;
import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Activity.MainActivity;
import app.ralridor.F.Adapter.MonthTaskAdapter;
import app.ralridor.F.Interface.TaskAdapterListener;
import app.ralridor.F.Model.MonthModel;
import app.ralridor.F.Model.MonthTaskModel;
import app.ralridor.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements TaskAdapterListener so the adapter can call actionView and selectFileAdapter on it.
 * onCreate passes this activity to the adapter constructor in two argument slots. The rest of the
 * work is split between onCreate, which wires everything, and the dialog builders it triggers.
 */
public class MonthTaskActivity extends AppCompatActivity implements TaskAdapterListener {

    /**
     * Opened in onCreate and closed in onDestroy. Every query, managed object and transaction in
     * this class runs on this instance, including newDataModel, the month row and the task list,
     * so none of them can be used once onDestroy has closed it.
     */
    private Realm realm;

    /**
     * Created by requestReviewInfoObject. reviewInfo stays null until the asynchronous request
     * succeeds, and showReviewFlow launches the flow only once it is set.
     */
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;

    private LinearLayout ll_monthTaskActivity;
    private ImageButton ib_monthTaskBackButton;
    private TextView tv_monthTaskMonthYear;
    private TextView tv_monthTaskAddTaskButton;
    private RecyclerView rv_monthTaskList;
    private TextView tv_monthTaskEmptyList;
    private ImageView iv_monthTaskEmptyList;

    /**
     * Holds the Realm query result for this month's tasks sorted by position. The adapter gets the
     * same list, and showLayout and createMonthTaskDB read its size, so all three see the same
     * rows.
     */
    private List<MonthTaskModel> monthTaskModelList;

    private String stringMonth;
    private int monthNumber;

    /**
     * monthID picks which tasks are shown and where new ones go, and lastPosition is the scroll
     * row saved on the month row. callBackMonthID, draggedPosition, droppedPosition and
     * positionCount are scratch values that the drag callback and sortMonthTaskPosition overwrite
     * on every call.
     */
    private int monthID;
    private int lastPosition;
    private int callBackMonthID;
    private int draggedPosition;
    private int droppedPosition;
    private int positionCount;

    /**
     * Rebuilt each time they are needed: the date picker on each tap of the date button, and the
     * time picker after each accepted date.
     */
    private Dialog addEditMonthTaskDatePickerDialog;
    private Dialog addEditMonthTaskTimePickerDialog;

    /**
     * Day chosen in the calendar. The add button and reminder removal reset it to null, and
     * building the date picker sets it again to a start day before the user touches anything.
     */
    private LocalDate cvLocalDate;

    private NewDataModel newDataModel;
    private int selectedTheme;

    /**
     * Full reminder date and time, set only after the time picker's OK passes its future check. A
     * null value at save time means the task is stored with the null marker and no alarm is
     * scheduled.
     */
    private LocalDateTime tpLocalDateTime;

    /**
     * Masked uiMode night bits, read once in onCreate. Every dialog builder branches on this value
     * and on selectedTheme to choose its layout and colours.
     */
    private int nightModeFlags; //APP DARK/LIGHT MODE

    /**
     * Date string from the intent, parsed with LocalDate.parse when the date picker is built, so
     * it must be ISO text in year-month-day form.
     */
    private String firstDayOfMonth;

    private AdView adView_monthTask;
    private boolean isAdsRemoved;
    /**
     * Set when showReviewFlow runs before reviewInfo has arrived. The completion listener in
     * requestReviewInfoObject then launches the flow as soon as the request succeeds.
     */
    private boolean reviewFlowPending;
    /**
     * Set by the interstitial's click callback so that the dismissal callback does not overwrite
     * the value saved on click.
     */
    private boolean isInterstitialAdClicked;
    /**
     * ISO date-time text read from the settings row, used to decide whether a banner request is
     * due.
     */
    private String nextAdBannerAdTime;

    private MonthTaskAdapter adapter;

    /**
     * Views of the current add dialog, kept as fields because the time picker, the file result
     * launcher and the removal dialogs update them after addMonthTaskDialogMethod has returned.
     */
    private ImageButton ib_addMonthTaskDate_cancel;
    private TextView tv_addMonthTaskDate_show;

    private Dialog addMonthTaskDialog;

    private ImageButton ib_addMonthTaskFile_cancel;
    private TextView tv_addMonthTaskFile_show;

    /**
     * Built from the saved language choice and used to format reminder times in the time picker
     * label and in the confirmation snackbar.
     */
    private Locale defaultLocale;

    /**
     * Year row ID and year text from the intent, handed back to MonthActivity by backButtonMethod
     * so it reopens the same year.
     */
    private int yearID;
    private String yearNumber;

    /**
     * Filled by loadInterstitialGoogleAd when loading succeeds and set back to null when it fails.
     * showInterstitialGoogleAd shows it only when it is not null.
     */
    private InterstitialAd interstitialGoogleAd;
    private String nextAdInterstitialAdTime;

    /**
     * Request code sent with the notification permission request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Document picked in the add dialog. The add button and file removal clear it, and saving
     * turns it into its string form or the null marker.
     */
    private Uri attachedFileUri;

    /**
     * Reads the language tag stored in a preferences file under a key of the same name, falling
     * back to the device locale's language when nothing was saved. onCreate turns the result into
     * defaultLocale with Locale.forLanguageTag.
     */
    private String getLocaleLanguage(Context context) { //GET USER'S SAVED LANGUAGE CHOICE
        Objects.requireNonNull(new MainActivity());
        SharedPreferences sharedPreferences = context.getSharedPreferences("LOCALE_SELECTED_LANGUAGE", MODE_PRIVATE);
        Objects.requireNonNull(new MainActivity());
        return sharedPreferences.getString("LOCALE_SELECTED_LANGUAGE", Locale.getDefault().getLanguage());
    }

    //REQUEST REVIEW FLOW OBJECT
    private void requestReviewInfoObject() {

        // Asks the Play review API for a ReviewInfo right at creation. The answer arrives later on
        // the listener, not before this method returns, which is why showReviewFlow has to cope
        // with a null reviewInfo.
        reviewManager = ReviewManagerFactory.create(this);

        Task<ReviewInfo> request = reviewManager.requestReviewFlow();

        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {

                // Only a successful task yields a ReviewInfo. On failure reviewInfo stays null, so
                // a pending request set by showReviewFlow is never carried out on this visit.
                if(task.isSuccessful()){
                    reviewInfo = task.getResult();
                    if (reviewFlowPending)
                        showReviewFlow();
                }
            }
        });
    }

    //SHOW REVIEW FLOW
    private void showReviewFlow() {

        // Launches only with a ReviewInfo in hand. Otherwise it records the wish, and the
        // completion listener above launches the flow once the request succeeds.
        if(reviewInfo != null) {

            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);

            // The completion result is ignored: nothing in this activity depends on how the flow
            // ended.
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                }
            });
        } else
            reviewFlowPending = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFindView has to run after setContentView, because findViewById searches the layout
        // inflated here and every later step uses the fields it fills.
        setContentView(R.layout.f_activity_month_task);

        mFindView();

        requestReviewInfoObject();

        realm = Realm.getDefaultInstance();
        // Reads the settings row with _newData_ID 0, which holds the theme, whether ads are
        // removed and the next times for the rate prompt, banner and interstitial.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        // Without the settings row, selectedTheme keeps its default 0 and isAdsRemoved keeps
        // false. The first light theme is then used and ads are loaded.
        if (newDataModel != null) {selectedTheme = newDataModel.get_newData_selectedTheme(); isAdsRemoved = newDataModel.is_newData_adRemoved();}
        // Starts loading the interstitial at creation so it may be ready when the user goes back,
        // since backButtonMethod only shows an ad that has already loaded.
        if (!isAdsRemoved) {loadInterstitialGoogleAd();}

        String localeLanguage = getLocaleLanguage(this);
        defaultLocale = Locale.forLanguageTag(localeLanguage);

        if (newDataModel != null) {

            String nextRateTime = newDataModel.get_newData_nextTimeToShowRate();
            // The stored time is text written by String.valueOf(LocalDateTime), which produces the
            // ISO form that LocalDateTime.parse reads back. Other text would make parse throw.
            LocalDateTime nextRateDateTime = LocalDateTime.parse(nextRateTime);

            if (LocalDateTime.now().isAfter(nextRateDateTime)) {

                // The request above answers asynchronously; while reviewInfo is still null,
                // showReviewFlow waits for it. The next rate time moves 10 days ahead either way.
                showReviewFlow();

                String nextRateTimeString = String.valueOf(LocalDateTime.now().plusDays(10L));

                // Writes through the managed settings object inside a transaction.
                // copyToRealmOrUpdate matches on the primary key, so the existing row is updated
                // rather than a second one added.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {

                        newDataModel.set_newData_nextTimeToShowRate(nextRateTimeString);
                        realm.copyToRealmOrUpdate(newDataModel);
                    }
                });
            }
        }

        // Masking keeps only the night bits. If they equal neither YES nor NO (the undefined
        // value), neither theme block below runs and the layout keeps its own colours.
        nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK; //APP THEME

        // In system dark mode the night palette is used whatever theme is stored, because
        // selectedTheme is not checked in this branch.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) { //APP DARK MODE

            //VIEW
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE); //LIGHT STATUS BAR ICONS
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));

            //ACTIVITY LAYOUT
            ll_monthTaskActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));

            //BACK BUTTON
            ib_monthTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            ib_monthTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));

            //TEXTVIEWS
            tv_monthTaskMonthYear.setTextColor(getResources().getColor(R.color.night_backbutton_color, null));
            tv_monthTaskAddTaskButton.setBackground(AppCompatResources.getDrawable(this, R.drawable.night_background_daylist_fragment_addlist));
            tv_monthTaskAddTaskButton.setTextColor(getResources().getColor(R.color.night_main_activity_today_color, null));
            // Tints the add button's compound drawables with the same colour as its text, so the
            // icon matches the label.
            setTextViewDrawableColor1(tv_monthTaskAddTaskButton, R.color.night_main_activity_today_color);
            tv_monthTaskEmptyList.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));

            //EMPTY LIST IMAGE
            iv_monthTaskEmptyList.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color));
        }

        // In light mode the stored theme picks the palette. 0 and 1 use their own colours, 2
        // reuses the night palette, and any other value applies none of them.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) { //APP LIGHT MODE

            if (selectedTheme == 0) {

                //VIEW
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //DARK STATUS BAR ICONS
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_monthtask_activity_color, null));

                //ACTIVITY LAYOUT
                ll_monthTaskActivity.setBackgroundColor(getColor(R.color.app_monthtask_activity_color));

                //BACK BUTTON
                ib_monthTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                ib_monthTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));

                //TEXTVIEWS
                tv_monthTaskMonthYear.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_monthTaskAddTaskButton.setBackground(AppCompatResources.getDrawable(this, R.drawable.app_background_monthtask_addbutton));
                tv_monthTaskAddTaskButton.setTextColor(getResources().getColor(R.color.app_secondary_color, null));
                setTextViewDrawableColor1(tv_monthTaskAddTaskButton, R.color.app_secondary_color);
                tv_monthTaskEmptyList.setTextColor(getColor(R.color.app_monthtask_activity_pressed_dark_color));

                //EMPTY LIST IMAGE
                iv_monthTaskEmptyList.setColorFilter(getColor(R.color.app_monthtask_activity_pressed_dark_color));
            }

            if (selectedTheme == 1) {

                //VIEW
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //DARK STATUS BAR ICONS
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));

                //ACTIVITY LAYOUT
                ll_monthTaskActivity.setBackgroundColor(getColor(R.color.cerulean_monthtask_activity_color));

                //BACK BUTTON
                ib_monthTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                ib_monthTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));

                //TEXTVIEWS
                tv_monthTaskMonthYear.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_monthTaskAddTaskButton.setBackground(AppCompatResources.getDrawable(this, R.drawable.cerulean_background_monthtask_addbutton));
                tv_monthTaskAddTaskButton.setTextColor(getResources().getColor(R.color.cerulean_fab_dark_color, null));
                setTextViewDrawableColor1(tv_monthTaskAddTaskButton, R.color.cerulean_fab_dark_color);
                tv_monthTaskEmptyList.setTextColor(getColor(R.color.cerulean_monthtask_activity_stroke_color));

                //EMPTY LIST IMAGE
                iv_monthTaskEmptyList.setColorFilter(getColor(R.color.cerulean_monthtask_activity_stroke_color));
            }

            if (selectedTheme == 2) {

                //VIEW
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE); //LIGHT STATUS BAR ICONS
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                // Only this branch sets the navigation bar colour. The other branches leave it as
                // the window theme provides.
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));

                //ACTIVITY LAYOUT
                ll_monthTaskActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));

                //BACK BUTTON
                ib_monthTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_monthTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));

                //TEXTVIEWS
                tv_monthTaskMonthYear.setTextColor(getResources().getColor(R.color.night_backbutton_color, null));
                tv_monthTaskAddTaskButton.setBackground(AppCompatResources.getDrawable(this, R.drawable.night_background_daylist_fragment_addlist));
                tv_monthTaskAddTaskButton.setTextColor(getResources().getColor(R.color.night_main_activity_today_color, null));
                setTextViewDrawableColor1(tv_monthTaskAddTaskButton, R.color.night_main_activity_today_color);
                tv_monthTaskEmptyList.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));

                //EMPTY LIST IMAGE
                iv_monthTaskEmptyList.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color));
            }
        }

        //GET INTENT-BUNDLE DATA
        monthID = getIntent().getIntExtra("intent_monthID", 0);
        // Missing int extras read as 0 and missing string extras as null. monthID and monthNumber
        // drive the query and the title, and firstDayOfMonth is parsed later when a date is
        // picked.
        yearID = getIntent().getIntExtra("intent_monthYearID", 0);
        yearNumber = getIntent().getStringExtra("intent_yearOfMonth");
        monthNumber = getIntent().getIntExtra("intent_monthNumber", 0);
        firstDayOfMonth = getIntent().getStringExtra("intent_firstDayOfMonth");

        // The month row supplies the saved scroll row and is updated by the scroll listener. When
        // it is missing, lastPosition stays 0 and no scroll position is saved.
        MonthModel monthModel = realm.where(MonthModel.class).equalTo("_month_ID", monthID).findFirst();

        // Read before the adapter is set so that scrollToPosition below can reopen the list where
        // the user left it.
        if (monthModel != null) {lastPosition = monthModel.get_month_monthTaskLastPosition();}

        //GET MONTH NAME
        getMonthName();

        //SET MONTH/YEAR
        String monthYearText = stringMonth + yearNumber;
        // stringMonth already ends with a space, so the title reads as the month name, a space,
        // then the year text from the intent.
        tv_monthTaskMonthYear.setText(monthYearText);

        //RETRIEVE DATA
        monthTaskModelList = realm.where(MonthTaskModel.class).equalTo("_monthTask_monthID", monthID).findAll().sort("_monthTask_taskPosition", Sort.ASCENDING);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_monthTaskList.setLayoutManager(layoutManager);
        // The adapter gets the list, the Realm instance, the RecyclerView, the empty-state text
        // and image, and the banner view, so it can change data and visibility itself without
        // going through this activity.
        adapter = new MonthTaskAdapter(monthTaskModelList, this, realm, rv_monthTaskList, tv_monthTaskEmptyList, iv_monthTaskEmptyList, this, adView_monthTask);
        rv_monthTaskList.setAdapter(adapter);
        // Restores the row saved by the scroll listener on the last visit to this month.
        rv_monthTaskList.scrollToPosition(lastPosition);

        // Must follow the query so the empty-state views match the loaded list.
        showLayout(); //SET EMPTY LAYOUT OR NOT

        // Dragging is allowed up and down. The swipe directions are 0, so swiping is off and
        // onSwiped is never reached.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback); //DRAG ITEMS
        itemTouchHelper.attachToRecyclerView(rv_monthTaskList);

        rv_monthTaskList.addOnScrollListener(new RecyclerView.OnScrollListener() { //SAVE SCROLL POSITION

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Runs on every scroll state change (dragging, settling, idle), so one fling
                // writes the first fully visible row to Realm more than once.
                lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                // Skipped when the month row was not found, leaving the position unsaved.
                if (monthModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {

                            monthModel.set_month_monthTaskLastPosition(lastPosition);
                            realm.copyToRealmOrUpdate(monthModel);
                        }
                    });
                }
            }
        });

        ib_monthTaskBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The on-screen back button and the system back callback share backButtonMethod,
                // so both take the same route back.
                backButtonMethod();
            }
        });

        tv_monthTaskAddTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the date, reminder time and file from any earlier dialog so a new task
                // starts with none of them.
                cvLocalDate = null;
                tpLocalDateTime = null;
                attachedFileUri = null;

                // A new Dialog is built on every tap, so its name, date and file views always
                // start fresh.
                addMonthTaskDialogMethod(); //CREATE DIALOG
                addMonthTaskDialog.show(); // SHOW DIALOG
            }
        });

        // The banner shows only when ads are not removed, the settings row exists and its next
        // banner time has passed. Otherwise the view stays hidden as mFindView left it, or is
        // hidden again here.
        if (!isAdsRemoved) {
            if (newDataModel != null) {

                nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                // Same ISO round trip as the rate time: the value was written with
                // String.valueOf(LocalDateTime).
                LocalDateTime nextBannerTime = LocalDateTime.parse(nextAdBannerAdTime);

                if (LocalDateTime.now().isAfter(nextBannerTime)) { //IS TIME FOR A NEW AD REQUEST?

                    loadBannerAds();
                    adView_monthTask.setVisibility(View.VISIBLE);

                } else {adView_monthTask.setVisibility(View.GONE);}
            }
        }

        // Registered with this activity as the lifecycle owner, so the callback works only while
        // the activity is started and is removed when it is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback); //ACTIVITY ONBACKPRESSED
    }

    /**
     * Requests one banner into adView_monthTask and attaches its listener. A click pushes the
     * stored next banner time four hours ahead, so onCreate on later visits keeps the banner
     * hidden until that time passes.
     */
    private void loadBannerAds() {

        AdRequest adRequest = new AdRequest.Builder().build();
        adView_monthTask.loadAd(adRequest);

        adView_monthTask.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

                if (newDataModel != null) {

                    nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {

                            // Example: a click at 14:00 stores 18:00 as ISO text. Each later
                            // onCreate compares now against it and loads a banner only after
                            // 18:00.
                            newDataModel.set_newData_nextBannerAdTime(String.valueOf(LocalDateTime.now().plusHours(4L)));
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                }
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClosed() {
                // Hides the banner once its full-screen content closes.
                adView_monthTask.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // A failed load is retried at once with the same request, and each further failure
                // triggers another load.
                adView_monthTask.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Drag handler for the task list. Each onMove swaps the stored positions of the dragged task
     * and the task it passes over, and moves the rows on screen to match.
     */
    private final ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerView.ViewHolder target) {

            // Renumbers this month's tasks to 0, 1, 2 first, so the adapter positions used below
            // equal the stored positions.
            sortMonthTaskPosition();

            // The row view's tag is read as the task's ID, which is then used to find its Realm
            // object.
            int id = (int) holder.itemView.getTag();
            MonthTaskModel draggedObject = realm.where(MonthTaskModel.class).equalTo("_monthTask_ID", id).findFirst();

            if(draggedObject != null) {

                // callBackMonthID limits the lookup of the drop target to the dragged task's
                // month.
                callBackMonthID = draggedObject.get_monthTask_monthID();
                draggedPosition = draggedObject.get_monthTask_taskPosition();
            }

            int fromPosition = holder.getAbsoluteAdapterPosition();
            int toPosition = target.getAbsoluteAdapterPosition();

            // Finds the task whose stored position equals the target's adapter position. After the
            // renumbering this is the row being passed over.
            MonthTaskModel droppedObject = realm.where(MonthTaskModel.class).equalTo("_monthTask_monthID", callBackMonthID).equalTo("_monthTask_taskPosition", toPosition).findFirst();

            if(droppedObject != null) {droppedPosition = droppedObject.get_monthTask_taskPosition();}

            // Swaps the two stored positions in two transactions. Example: dragging the row at 3
            // over the row at 2 gives the dragged task 2 and the other task 3. The next onMove
            // renumbers again before it swaps.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {

                    if (draggedObject != null) {
                        draggedObject.set_monthTask_taskPosition(droppedPosition);
                        realm.copyToRealmOrUpdate(draggedObject);
                    }
                }
            });

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {

                    if (droppedObject != null) {
                        droppedObject.set_monthTask_taskPosition(draggedPosition);
                        realm.copyToRealmOrUpdate(droppedObject);
                    }
                }
            });

            // Tells the adapter the row moved from its own index to the target's, so the view
            // follows the finger.
            adapter.notifyItemMoved(fromPosition, toPosition);

            // Returning false tells ItemTouchHelper not to call onMoved. The move has already been
            // saved and shown above.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    /**
     * Walks this month's tasks in ascending stored position and rewrites their positions as 0, 1,
     * 2, one transaction per task. Example: stored 0, 2, 5 become 0, 1, 2. Equal positions keep
     * their query order and get consecutive numbers. positionCount is a field because the
     * anonymous transaction class cannot assign to a local variable.
     */
    private void sortMonthTaskPosition() {

        RealmResults<MonthTaskModel> taskList = realm.where(MonthTaskModel.class).equalTo("_monthTask_monthID", monthID).sort("_monthTask_taskPosition", Sort.ASCENDING).findAll();

        positionCount = 0;

        for (MonthTaskModel monthTaskModel : taskList) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {

                    monthTaskModel.set_monthTask_taskPosition(positionCount);
                    realm.copyToRealmOrUpdate(monthTaskModel);
                }
            });

            positionCount += 1;
        }
    }

    /**
     * Builds a fresh add-task dialog and wires its controls. The name field feeds the counter, the
     * date button leads to the date and time pickers, and the file button leads to
     * fileActivityResultLauncher. The remove buttons confirm before clearing, and save hands the
     * collected values to createMonthTaskDB. Callers must call show() on addMonthTaskDialog
     * afterwards.
     */
    private void addMonthTaskDialogMethod() {

        addMonthTaskDialog = new Dialog(this);
        addMonthTaskDialog.setContentView(R.layout.f_dialog_addmonthtask);

        // Example: on a screen 1080 px wide the dialog is (int)(1080 × 0.94) = 1015 px, since the
        // cast drops the .2. The height wraps its content.
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
        Objects.requireNonNull(addMonthTaskDialog.getWindow()).setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        addMonthTaskDialog.setCancelable(true);

        EditText et_addMonthTaskName = addMonthTaskDialog.findViewById(R.id.et_addMonthTaskName);
        et_addMonthTaskName.setCursorVisible(true);
        et_addMonthTaskName.requestFocus();
        // Puts the cursor after whatever text the layout starts with.
        et_addMonthTaskName.setSelection(et_addMonthTaskName.getText().length());
        TextView tv_addMonthTaskNameCount = addMonthTaskDialog.findViewById(R.id.tv_addMonthTaskNameCount);
        ImageButton ib_addMonthTaskDate = addMonthTaskDialog.findViewById(R.id.ib_addMonthTaskDate);
        tv_addMonthTaskDate_show = addMonthTaskDialog.findViewById(R.id.tv_addMonthTaskDate_show);
        ib_addMonthTaskDate_cancel = addMonthTaskDialog.findViewById(R.id.ib_addMonthTaskDate_cancel);
        // The label starts with whatever text the layout defines. When that is empty, the label
        // and its remove button are hidden until a reminder is set.
        if (tv_addMonthTaskDate_show.getText().toString().equals("")){
            tv_addMonthTaskDate_show.setVisibility(View.GONE);
            ib_addMonthTaskDate_cancel.setVisibility(View.GONE);}
        ImageButton ib_addMonthTaskFile = addMonthTaskDialog.findViewById(R.id.ib_addMonthTaskFile);
        tv_addMonthTaskFile_show = addMonthTaskDialog.findViewById(R.id.tv_addMonthTaskFile_show);
        ib_addMonthTaskFile_cancel = addMonthTaskDialog.findViewById(R.id.ib_addMonthTaskFile_cancel);
        // Same rule for the file row: it stays hidden until a document is picked.
        if (tv_addMonthTaskFile_show.getText().toString().equals("")){
            tv_addMonthTaskFile_show.setVisibility(View.GONE);
            ib_addMonthTaskFile_cancel.setVisibility(View.GONE);}
        View divider = addMonthTaskDialog.findViewById(R.id.divider_addMonthTask);
        TextView tv_addMonthTaskSave = addMonthTaskDialog.findViewById(R.id.tv_addMonthTaskSave);

        // Dialog colours follow the same scheme as the activity: system dark mode uses the night
        // palette, and in light mode the stored theme chooses it.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) { //APP DARK MODE

            //DIALOG
            addMonthTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));

            //EDITTEXT
            et_addMonthTaskName.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
            et_addMonthTaskName.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));

            //IMAGEBUTTONS
            ib_addMonthTaskDate.setBackgroundTintList(getResources().getColorStateList(R.color.night_add_dialog_color, null));
            ib_addMonthTaskDate.setImageTintList(getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
            tv_addMonthTaskDate_show.setTextColor(getResources().getColor(R.color.night_timepicker_dialog_color, null));
            ib_addMonthTaskDate_cancel.setColorFilter(ContextCompat.getColor(this, R.color.night_timepicker_dialog_color));

            ib_addMonthTaskFile.setBackgroundTintList(getResources().getColorStateList(R.color.night_add_dialog_color, null));
            ib_addMonthTaskFile.setImageTintList(getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
            ib_addMonthTaskFile_cancel.setColorFilter(ContextCompat.getColor(this, R.color.night_timepicker_dialog_color));

            //DIVIDER
            divider.setBackgroundColor(getResources().getColor(R.color.night_backbutton_dark_color, null));

            //SAVEBUTTON
            tv_addMonthTaskSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
        }

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) { //APP LIGHT MODE

            if (selectedTheme == 0) {

                //DIALOG
                addMonthTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.app_background_dialog_adddaylist));

                //EDITTEXT
                et_addMonthTaskName.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));
                et_addMonthTaskName.setTextColor(getResources().getColor(R.color.app_rvlayout_text_color, null));

                //IMAGEBUTTONS
                ib_addMonthTaskDate.setBackgroundTintList(getResources().getColorStateList(R.color.app_add_dialog_color, null));
                ib_addMonthTaskDate.setImageTintList(getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                tv_addMonthTaskDate_show.setTextColor(getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_addMonthTaskDate_cancel.setColorFilter(ContextCompat.getColor(this, R.color.app_menu_activity_text_color));

                ib_addMonthTaskFile.setBackgroundTintList(getResources().getColorStateList(R.color.app_add_dialog_color, null));
                ib_addMonthTaskFile.setImageTintList(getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                ib_addMonthTaskFile_cancel.setColorFilter(ContextCompat.getColor(this, R.color.app_menu_activity_text_color));

                //DIVIDER
                divider.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_color, null));

                //SAVEBUTTON
                tv_addMonthTaskSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_savebutton, null));
            }

            if (selectedTheme == 1) {

                //DIALOG
                addMonthTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.cerulean_background_dialog_adddaylist));

                //EDITTEXT
                et_addMonthTaskName.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));
                et_addMonthTaskName.setTextColor(getResources().getColor(R.color.app_rvlayout_text_color, null));

                //IMAGEBUTTONS
                ib_addMonthTaskDate.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_add_dialog_color, null));
                ib_addMonthTaskDate.setImageTintList(getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                tv_addMonthTaskDate_show.setTextColor(getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_addMonthTaskDate_cancel.setColorFilter(ContextCompat.getColor(this, R.color.app_menu_activity_text_color));

                ib_addMonthTaskFile.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_add_dialog_color, null));
                ib_addMonthTaskFile.setImageTintList(getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                ib_addMonthTaskFile_cancel.setColorFilter(ContextCompat.getColor(this, R.color.app_menu_activity_text_color));

                //DIVIDER
                divider.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_color, null));

                //SAVEBUTTON
                tv_addMonthTaskSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_savebutton, null));
            }

            if (selectedTheme == 2) {

                //DIALOG
                addMonthTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));

                //EDITTEXT
                et_addMonthTaskName.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
                et_addMonthTaskName.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));

                //IMAGEBUTTONS
                ib_addMonthTaskDate.setBackgroundTintList(getResources().getColorStateList(R.color.night_add_dialog_color, null));
                ib_addMonthTaskDate.setImageTintList(getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
                tv_addMonthTaskDate_show.setTextColor(getResources().getColor(R.color.night_timepicker_dialog_color, null));
                ib_addMonthTaskDate_cancel.setColorFilter(ContextCompat.getColor(this, R.color.night_timepicker_dialog_color));

                ib_addMonthTaskFile.setBackgroundTintList(getResources().getColorStateList(R.color.night_add_dialog_color, null));
                ib_addMonthTaskFile.setImageTintList(getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
                ib_addMonthTaskFile_cancel.setColorFilter(ContextCompat.getColor(this, R.color.night_timepicker_dialog_color));

                //DIVIDER
                divider.setBackgroundColor(getResources().getColor(R.color.night_backbutton_dark_color, null));

                //SAVEBUTTON
                tv_addMonthTaskSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
            }
        }

        // Shows the current length against 120. Example: a 7-character name shows 7/120, and the
        // watcher below refreshes the count after each edit.
        tv_addMonthTaskNameCount.setText(et_addMonthTaskName.getText().length() + "/120");

        et_addMonthTaskName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {

                // Counts UTF-16 chars of the whole text, including leading and trailing spaces
                // that save later trims.
                String text = editable.toString().length() + "/120";
                tv_addMonthTaskNameCount.setText(text);
            }
        });

        ib_addMonthTaskDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On API 33 and above a reminder first needs POST_NOTIFICATIONS. If it is granted,
                // the date picker opens. If the system says a rationale should be shown, an
                // explanation dialog with a settings shortcut appears. Otherwise the system
                // permission prompt is requested.
                if (Build.VERSION.SDK_INT >= 33) { //IF USER'S DEVICE IS 13+ CHECK NOTIFICATION PERMISSIONS

                    if (ContextCompat.checkSelfPermission(MonthTaskActivity.this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {

                        addEditMonthTaskDatePickerMethod();
                        addEditMonthTaskDatePickerDialog.show();

                    } else if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {

                        Dialog allowNotificationDialog = new Dialog(MonthTaskActivity.this);
                        allowNotificationDialog.setContentView(R.layout.f_dialog_allownotification);

                        int dialogWidth = (int) (MonthTaskActivity.this.getResources().getDisplayMetrics().widthPixels * 0.94);
                        Objects.requireNonNull(allowNotificationDialog.getWindow()).setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                        allowNotificationDialog.setCancelable(true);
                        allowNotificationDialog.show();
                        // Gravity is set after show, on the window the dialog has created, to pin
                        // it to the bottom of the screen.
                        allowNotificationDialog.getWindow().setGravity(Gravity.BOTTOM);

                        TextView tv_allowNotificationMessage = (TextView) allowNotificationDialog.findViewById(R.id.tv_allowNotificationMessage);
                        Button btn_allowNotificationSettings = (Button) allowNotificationDialog.findViewById(R.id.btn_allowNotificationSettings);
                        Button btn_allowNotificationCancel = (Button) allowNotificationDialog.findViewById(R.id.btn_allowNotificationCancel);

                        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

                            allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(MonthTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                            tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                            btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                            btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                        }

                        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

                            if (selectedTheme == 0) {

                                allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(MonthTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                                tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                            }

                            if (selectedTheme == 1) {

                                allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(MonthTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                                tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                            }

                            if (selectedTheme == 2) {

                                allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(MonthTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                                tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                                btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                                btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                            }
                        }

                        tv_allowNotificationMessage.setText(getString(R.string.you_disabled_app_notification) + "\n\n" + getString(R.string.enable_notification_settings));

                        btn_allowNotificationSettings.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Opens this app's details page in system settings, where
                                // notifications can be turned on, and closes the explanation.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                allowNotificationDialog.dismiss();
                            }
                        });

                        btn_allowNotificationCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                allowNotificationDialog.dismiss();
                            }
                        });

                    } else {ActivityCompat.requestPermissions(MonthTaskActivity.this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);}

                } else { // DEVICE VERSION IS LOWER THAN TIRAMISU

                    // Below API 33 notifications need no runtime permission, so the date picker
                    // opens at once.
                    addEditMonthTaskDatePickerMethod();
                    addEditMonthTaskDatePickerDialog.show();
                }
            }
        });

        // Asks for confirmation before dropping the reminder. The dialog is styled like the other
        // small dialogs and pinned to the bottom.
        ib_addMonthTaskDate_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog alertDialog = new Dialog(MonthTaskActivity.this);
                alertDialog.setContentView(R.layout.f_dialog_alert);

                int dialogWidth = (int) (MonthTaskActivity.this.getResources().getDisplayMetrics().widthPixels * 0.94);
                Objects.requireNonNull(alertDialog.getWindow()).setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                alertDialog.setCancelable(true);
                alertDialog.show();
                alertDialog.getWindow().setGravity(Gravity.BOTTOM);

                TextView tv_alertMessage = (TextView) alertDialog.findViewById(R.id.tv_alertMessage);
                Button btn_alertOk = (Button) alertDialog.findViewById(R.id.btn_alertOk);
                Button btn_alertCancel = (Button) alertDialog.findViewById(R.id.btn_alertCancel);

                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

                    alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(MonthTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                    tv_alertMessage.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                    btn_alertOk.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                    btn_alertCancel.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                }

                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

                    if (selectedTheme == 0) {

                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(MonthTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }

                    if (selectedTheme == 1) {

                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(MonthTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }

                    if (selectedTheme == 2) {

                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(MonthTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                    }
                }

                tv_alertMessage.setText(getString(R.string.do_you_wish_to_remove_this_notification));

                btn_alertOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Clearing tpLocalDateTime is what removes the reminder, because the save
                        // handler checks this field and not the label text.
                        cvLocalDate = null;
                        tpLocalDateTime = null;
                        tv_addMonthTaskDate_show.setText("");
                        tv_addMonthTaskDate_show.setVisibility(View.GONE);
                        ib_addMonthTaskDate_cancel.setVisibility(View.GONE);

                        String text = getString(R.string.notification_removed);

                        Toast.makeText(MonthTaskActivity.this, text, Toast.LENGTH_SHORT).show();

                        alertDialog.dismiss();
                    }
                });

                btn_alertCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        alertDialog.dismiss();
                    }
                });
            }
        });

        ib_addMonthTaskFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                fileActivityResultLauncher.launch(intent);
            }
        });

        tv_addMonthTaskFile_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the attached document through actionView. With no attachment the URI is
                // null and actionView does nothing.
                actionView(attachedFileUri);
            }
        });

        // Confirms before dropping the attached file, with the same dialog layout and styling as
        // reminder removal.
        ib_addMonthTaskFile_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog alertDialog = new Dialog(MonthTaskActivity.this);
                alertDialog.setContentView(R.layout.f_dialog_alert);

                int dialogWidth = (int) (MonthTaskActivity.this.getResources().getDisplayMetrics().widthPixels * 0.94);
                Objects.requireNonNull(alertDialog.getWindow()).setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                alertDialog.setCancelable(true);
                alertDialog.show();
                alertDialog.getWindow().setGravity(Gravity.BOTTOM);

                TextView tv_alertMessage = (TextView) alertDialog.findViewById(R.id.tv_alertMessage);
                Button btn_alertOk = (Button) alertDialog.findViewById(R.id.btn_alertOk);
                Button btn_alertCancel = (Button) alertDialog.findViewById(R.id.btn_alertCancel);

                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

                    alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(MonthTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                    tv_alertMessage.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                    btn_alertOk.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                    btn_alertCancel.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                }

                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

                    if (selectedTheme == 0) {

                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(MonthTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }

                    if (selectedTheme == 1) {

                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(MonthTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }

                    if (selectedTheme == 2) {

                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(MonthTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(MonthTaskActivity.this.getResources(), R.color.night_timepicker_dialog_color, null));
                    }
                }

                tv_alertMessage.setText(getString(R.string.do_you_wish_to_remove_this_file));

                btn_alertOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Clearing attachedFileUri makes the save step store the null marker
                        // instead of a URI.
                        attachedFileUri = null;
                        tv_addMonthTaskFile_show.setText("");
                        tv_addMonthTaskFile_show.setVisibility(View.GONE);
                        ib_addMonthTaskFile_cancel.setVisibility(View.GONE);

                        String text = getString(R.string.file_removed);

                        Toast.makeText(MonthTaskActivity.this, text, Toast.LENGTH_SHORT).show();

                        alertDialog.dismiss();
                    }
                });

                btn_alertCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        alertDialog.dismiss();
                    }
                });
            }
        });

        tv_addMonthTaskSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The name is trimmed, so input made only of spaces counts as empty. It is refused
                // with an error on the field, and the dialog stays open.
                String addMonthTaskName = et_addMonthTaskName.getText().toString().trim();

                String addMonthTaskDate;

                // A missing reminder or file is stored as the null_string resource text rather
                // than null. createMonthTaskDB compares the reminder against that same text to
                // decide whether to schedule an alarm.
                if (tpLocalDateTime == null) {addMonthTaskDate = getString(R.string.null_string);

                } else {addMonthTaskDate = String.valueOf(tpLocalDateTime);}

                String addFile;

                if (attachedFileUri == null) {addFile = getString(R.string.null_string);

                } else {addFile = attachedFileUri.toString();}

                if (TextUtils.isEmpty(addMonthTaskName)) {

                    String errorMessage = getString(R.string.empty_field);
                    et_addMonthTaskName.setError(errorMessage);

                } else {

                    // The dialog closes only after the task is written, so the list and empty
                    // state are already updated when it disappears.
                    createMonthTaskDB(addMonthTaskName, addMonthTaskDate, addFile); //CREATE NEW TASK IN REALM DATABASE

                    addMonthTaskDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens a stored document in another app through a chooser. Called by the file label in the
     * add dialog and, through TaskAdapterListener, by the adapter. A null URI does nothing.
     */
    @Override
    public void actionView(Uri uri) {

        if(uri != null) {

            try {
                ContentResolver contentResolver = getContentResolver();
                // Throws SecurityException when the URI holds no persistable grant. The catch
                // below turns that, like any other exception, into the error toast.
                contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                // The MIME type from the content resolver lets the chooser list only apps that
                // accept this kind of file. It may be null when the provider does not report one.
                viewIntent.setDataAndType(uri, contentResolver.getType(uri));
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                Intent chooserIntent = Intent.createChooser(viewIntent, getString(R.string.open_with));

                PackageManager packageManager = getPackageManager();

                // When no component can handle the chooser intent, only the error toast is shown.
                if (chooserIntent.resolveActivity(packageManager) != null) {
                    startActivity(chooserIntent);

                } else {

                    String text = getString(R.string.error_loading_file);
                    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {

                String text = getString(R.string.error_loading_file);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called by the adapter through TaskAdapterListener while a task is being edited. It opens the
     * same document picker as the add dialog, but the result goes to
     * fileActivityResultLauncherAdapter.
     */
    @Override
    public void selectFileAdapter() {

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        fileActivityResultLauncherAdapter.launch(intent); // START ACTIVITY FOR RESULT
    }

    /**
     * Registered in a field initializer, so registration happens while the activity is being
     * constructed, before it starts, as the Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> fileActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    // A cancelled pick gives a result other than RESULT_OK and leaves the current
                    // attachment as it was.
                    if (result.getResultCode() == Activity.RESULT_OK) {

                        Intent data = result.getData();

                        if (data != null) {

                            attachedFileUri = data.getData();

                            ContentResolver contentResolver = getContentResolver();

                            // Keeps read access to the document after restarts, so a saved task's
                            // URI can still be opened later through actionView.
                            contentResolver.takePersistableUriPermission(attachedFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            String mimeType = contentResolver.getType(attachedFileUri);
                            // The label shows the upper-cased subtype, for example PDF, or N/A
                            // when the type is unknown or has no slash.
                            String fileExtension = getFileExtensionFromMimeType(mimeType);

                            if (fileExtension != null) {tv_addMonthTaskFile_show.setText(fileExtension.toUpperCase());}
                            else {tv_addMonthTaskFile_show.setText("N/A");}

                            tv_addMonthTaskFile_show.setVisibility(View.VISIBLE);
                            ib_addMonthTaskFile_cancel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

    /**
     * Same steps as fileActivityResultLauncher, but the URI goes to the adapter and the label and
     * remove button shown belong to the adapter's edit views, reached through its getters.
     */
    private final ActivityResultLauncher<Intent> fileActivityResultLauncherAdapter =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    if (result.getResultCode() == Activity.RESULT_OK) {

                        Intent data = result.getData();

                        if (data != null) {

                            Uri fileUri = data.getData();

                            adapter.setAttachedFileUri_edited(fileUri);

                            ContentResolver contentResolver = getContentResolver();

                            contentResolver.takePersistableUriPermission(fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            String mimeType = contentResolver.getType(fileUri);
                            String fileExtension = getFileExtensionFromMimeType(mimeType);

                            if (fileExtension != null) {adapter.getTv_editMonthTaskFile_show().setText(fileExtension.toUpperCase());}
                            else {adapter.getTv_editMonthTaskFile_show().setText("N/A");}

                            adapter.getTv_editMonthTaskFile_show().setVisibility(View.VISIBLE);
                            adapter.getIb_editMonthTaskFile_cancel().setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

    /**
     * Returns the text after the last slash of a MIME type. Example: application/pdf gives pdf,
     * shown as PDF. A null type or one without a slash gives null, shown as N/A. Suffixes are
     * kept, so image/svg+xml gives svg+xml.
     */
    public static String getFileExtensionFromMimeType(String mimeType) {

        if (mimeType != null && mimeType.indexOf('/') != -1) {

           return mimeType.substring(mimeType.lastIndexOf('/') + 1);
        }

        return null;
    }

    /**
     * Inserts a new task at the end of this month and, when a reminder time is given, schedules
     * its alarm and confirms it with a snackbar. Finally it tells the adapter about the new last
     * row and refreshes the empty state.
     */
    private void createMonthTaskDB(String addMonthTaskName, String addMonthTaskDate, String addFile) {

        //RETRIEVE LAST USED KEY AND ADD 1
        Number maxValue = realm.where(MonthTaskModel.class).max("_monthTask_ID");
        // The new ID is one more than the largest ID among all tasks in every month, or 1 when
        // there are none. Example: largest ID 7 gives 8.
        if (maxValue == null) {maxValue = 1;
        } else {maxValue = maxValue.intValue() + 1;}
        int currentMaxValue = maxValue.intValue();

        //RETRIEVE TASK POSITION NUMBER
        Number maxPositionNumber = realm.where(MonthTaskModel.class).equalTo("_monthTask_monthID", monthID).max("_monthTask_taskPosition");
        // The position is counted within this month only: one more than its largest position, or 0
        // for an empty month. Example: positions 0, 1, 2 give 3.
        if (maxPositionNumber == null) {maxPositionNumber = 0;
        } else {maxPositionNumber = maxPositionNumber.intValue() + 1;}
        int currentMaxPositionNumber = maxPositionNumber.intValue();

        // The cast keeps only the low 32 bits of the millisecond clock, so the value can be
        // negative. It is stored with the task and used as the PendingIntent request code.
        int addMonthTaskNotificationID = (int) System.currentTimeMillis();

        MonthTaskModel monthTaskModel = new MonthTaskModel(currentMaxValue, monthID, yearID, currentMaxPositionNumber, false, addMonthTaskName, addMonthTaskDate, addMonthTaskNotificationID, addFile);

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {

                // copyToRealm only inserts, and an existing primary key would make it throw. The
                // max-plus-one ID keeps the key new.
                realm.copyToRealm(monthTaskModel); //CREATE REALM DATABASE TASK OBJECT
            }
        });

        // Compares against the same null_string text the save handler used for "no reminder".
        if (!addMonthTaskDate.equals(getString(R.string.null_string))) {

            //SET NOTIFICATION DATE AND TIME

            Intent intent = new Intent(MonthTaskActivity.this, AlertReceiver.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The notification ID and task name travel as extras to AlertReceiver when the alarm
            // fires.
            intent.putExtra("intent_monthTaskNotificationID", addMonthTaskNotificationID);
            intent.putExtra("intent_notificationMonthTaskName", addMonthTaskName);

            // PendingIntents differ by request code as well as by intent, so tasks with different
            // notification IDs get separate alarms. FLAG_IMMUTABLE is required for PendingIntents
            // on Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(MonthTaskActivity.this, addMonthTaskNotificationID, intent, PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Cancels any alarm already held by an equal PendingIntent before setting the new one.
            if (alarmManager != null) {alarmManager.cancel(pendingIntent);}

            LocalDateTime dateTime = LocalDateTime.parse(addMonthTaskDate);
            // Converts the reminder's local date and time to an instant using the device's current
            // time zone.
            Instant instant = dateTime.atZone(ZoneId.systemDefault()).toInstant();

            if (alarmManager != null) {
                // RTC_WAKEUP fires at the wall-clock instant and wakes the device. Since API 19
                // the system may deliver alarms set this way later than the requested time.
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        instant.toEpochMilli(),
                        pendingIntent);
            }

            // Example: a reminder at 21:05 in an English locale ends with 9:05 PM, after the
            // abbreviated month, the day and the year.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
            String formattedDate = dateTime.format(formatter);

            String snackText1 = getString(R.string.notification_time);

            Snackbar snackbar = Snackbar.make(ll_monthTaskActivity, snackText1 + ":\n" + formattedDate, Snackbar.LENGTH_LONG);
            snackbar.setTextColor(getResources().getColor(R.color.snackbar_text_color, null));
            snackbar.setBackgroundTint(getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
            // Anchoring to the banner view keeps the snackbar above the ad area.
            snackbar.setAnchorView(adView_monthTask);
            snackbar.show();
        }

        // Because the new task has the highest position in the month, it sorts last in the
        // position-ordered list, so its index is the list size minus one.
        adapter.notifyItemInserted(monthTaskModelList.size() - 1);

        // Switches from the empty-state views to the list when this was the month's first task.
        showLayout(); //TO HIDE EMPTYLAYOUT IMAGE AND TEXTS AND SHOW THE RECYCLERVIEW
    }

    /**
     * Builds the date picker dialog, limited to the days of the page's month. OK rejects days
     * before today and otherwise hands the chosen day to the time picker. The caller shows the
     * dialog after this method returns.
     */
    private void addEditMonthTaskDatePickerMethod() {

        addEditMonthTaskDatePickerDialog = new Dialog(this);

        // Night mode and theme 2 get the night layout, and themes 0 and 1 get the day layout.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {addEditMonthTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_night);}

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            if (selectedTheme == 0) {addEditMonthTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_day);}

            if (selectedTheme == 1) {addEditMonthTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_day);}

            if (selectedTheme == 2) {addEditMonthTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_night);}
        }

        int dialogWidth = (int) (MonthTaskActivity.this.getResources().getDisplayMetrics().widthPixels * 0.9);

        Objects.requireNonNull(addEditMonthTaskDatePickerDialog.getWindow()).setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        addEditMonthTaskDatePickerDialog.setCancelable(true);

        CalendarView cw_addEditMonthTaskDatePick = (CalendarView) addEditMonthTaskDatePickerDialog.findViewById(R.id.cw_addEditMonthTaskDatePick);
        Button btn_addEditMonthTaskDateCancel = (Button) addEditMonthTaskDatePickerDialog.findViewById(R.id.btn_addEditMonthTaskDateCancel);
        Button btn_addEditMonthTaskDateOk = (Button) addEditMonthTaskDatePickerDialog.findViewById(R.id.btn_addEditMonthTaskDateOk);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

            addEditMonthTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));
            btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_text_color, null));
            btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_text_color, null));
        }

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            if (selectedTheme == 0) {

                addEditMonthTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
            }

            if (selectedTheme == 1) {

                addEditMonthTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(MonthTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
            }

            if (selectedTheme == 2) {

                addEditMonthTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));
                btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_text_color, null));
                btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_text_color, null));
            }
        }

        // The page month is compared with today's month and year to choose the start day.
        LocalDate inputLocalDate = LocalDate.parse(firstDayOfMonth);
        Month inputMonth = inputLocalDate.getMonth();
        Month currentMonth = LocalDate.now().getMonth();

        // When the page is the present month of the present year, the picker starts on today;
        // otherwise it starts on the page's first day.
        if (inputMonth.equals(currentMonth) && inputLocalDate.getYear() == LocalDate.now().getYear()) {
            cvLocalDate = LocalDate.now();

        } else {cvLocalDate = LocalDate.parse(firstDayOfMonth);}

        // CalendarView takes milliseconds since the epoch, so the start day is converted at local
        // midnight.
        long cvInitialDateMilli = cvLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

        cw_addEditMonthTaskDatePick.setDate(cvInitialDateMilli); //SET INITIAL DATE OF CALENDARVIEW

        // Both bounds come from cvLocalDate's month, which is the page's month in either branch
        // above, so only that month's days can be picked.
        LocalDate firstDayOfMonth = cvLocalDate.with(TemporalAdjusters.firstDayOfMonth());
        long cvMinDateMillis = firstDayOfMonth.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

        LocalDate lastDayOfMonth = cvLocalDate.with(TemporalAdjusters.lastDayOfMonth());
        long cvMaxDateMillis = lastDayOfMonth.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

        cw_addEditMonthTaskDatePick.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int day) {

                // CalendarView reports months counted from 0, so month + 1 gives the LocalDate
                // month; for example 0 becomes 1. If the user never changes the selection,
                // cvLocalDate keeps the start day set above.
                cvLocalDate = LocalDate.of(year, month + 1, day); //SAVE LOCALDATE
            }
        });

        cw_addEditMonthTaskDatePick.setMinDate(cvMinDateMillis); //LIMIT DATES AVAILABLE ON CALENDARVIEW TO THE SELECTED MONTH
        cw_addEditMonthTaskDatePick.setMaxDate(cvMaxDateMillis); //LIMIT DATES AVAILABLE ON CALENDARVIEW TO THE SELECTED MONTH

        btn_addEditMonthTaskDateOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Today passes this check, because only days strictly before it are refused. A
                // time earlier than now on today is caught by the time picker.
                if (cvLocalDate.isBefore(LocalDate.now())) {

                    String text = getString(R.string.select_date_in_future);

                    Toast.makeText(MonthTaskActivity.this, text, Toast.LENGTH_SHORT).show();

                } else { //CALL TIMEPICKERDIALOG METHOD

                    addEditMonthTaskDatePickerDialog.dismiss();
                    // The chosen day is passed as an argument, so later changes to cvLocalDate do
                    // not affect this time picker.
                    addEditMonthTaskTimePickerMethod(cvLocalDate);
                    addEditMonthTaskTimePickerDialog.show();
                }
            }
        });

        btn_addEditMonthTaskDateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addEditMonthTaskDatePickerDialog.dismiss();
            }
        });
    }

    /**
     * Builds and shows the time picker for the given day. OK combines the day with the picked hour
     * and minute, refuses past moments, and on success fills tpLocalDateTime and the add dialog's
     * reminder label.
     */
    private void addEditMonthTaskTimePickerMethod(LocalDate mcvLocalDate) {

        addEditMonthTaskTimePickerDialog = new Dialog(MonthTaskActivity.this);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {addEditMonthTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_night);}

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            if (selectedTheme == 0) {addEditMonthTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_day);}

            if (selectedTheme == 1) {addEditMonthTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_day);}

            if (selectedTheme == 2) {addEditMonthTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_night);}
        }

        // Uses 80% of the screen width, for example (int)(1080 × 0.8) = 864 px.
        int dialogWidth = (int) (getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.8);

        Objects.requireNonNull(addEditMonthTaskTimePickerDialog.getWindow()).setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        addEditMonthTaskTimePickerDialog.setCancelable(true);
        addEditMonthTaskTimePickerDialog.show();

        Button btn_addEditMonthTaskTimeOk = (Button) addEditMonthTaskTimePickerDialog.findViewById(R.id.btn_addEditMonthTaskTimeOk);
        Button btn_addEditMonthTaskTimeCancel = (Button) addEditMonthTaskTimePickerDialog.findViewById(R.id.btn_addEditMonthTaskTimeCancel);
        TimePicker timePicker_addEditMonthTaskTimePick = (TimePicker) addEditMonthTaskTimePickerDialog.findViewById(R.id.timePicker_addEditMonthTaskTimePick);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

            addEditMonthTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.night_background_dialog_adddaylist));
            btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_text_color, null));
            btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_text_color, null));
        }

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            if (selectedTheme == 0) {

                addEditMonthTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
            }

            if (selectedTheme == 1) {

                addEditMonthTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
            }

            if (selectedTheme == 2) {

                addEditMonthTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.night_background_dialog_adddaylist));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_text_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_text_color, null));
            }
        }

        btn_addEditMonthTaskTimeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int year = mcvLocalDate.getYear();
                int month = mcvLocalDate.getMonthValue();
                int day = mcvLocalDate.getDayOfMonth();
                int hour = timePicker_addEditMonthTaskTimePick.getHour();
                int minute = timePicker_addEditMonthTaskTimePick.getMinute();

                LocalDateTime tpSelectedDateTime = LocalDateTime.of(year, month, day, hour, minute);
                LocalDateTime currentDateTime = LocalDateTime.now();

                // The picked time has no seconds while now does. A pick in the current minute is
                // therefore already before now and is refused unless now is exactly at second 0.
                if (tpSelectedDateTime.isBefore(currentDateTime)) {

                    String text = getString(R.string.select_time_in_future);

                    Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();

                } else {

                    // This is the only place that sets tpLocalDateTime to a value, and the save
                    // handler schedules an alarm from it.
                    tpLocalDateTime = LocalDateTime.of(year, month, day, hour, minute);
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
                    String formattedDate = tpLocalDateTime.format(formatter);
                    tv_addMonthTaskDate_show.setText(formattedDate);
                    addEditMonthTaskTimePickerDialog.dismiss();

                    // The label is visible only when it holds text, and the reminder's remove
                    // button shows with it.
                    if (!tv_addMonthTaskDate_show.getText().toString().equals("")) {
                        tv_addMonthTaskDate_show.setVisibility(View.VISIBLE);
                        ib_addMonthTaskDate_cancel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        btn_addEditMonthTaskTimeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addEditMonthTaskTimePickerDialog.dismiss();
            }
        });
    }

    /**
     * Maps monthNumber to the localised month name followed by a space. The final else covers 12
     * and every value not matched above.
     */
    private void getMonthName() { //GET CURRENT SELECTED MONTH NAME

        if (monthNumber == 1) {stringMonth = getString(R.string.january) + " ";
        } else if (monthNumber == 2) {stringMonth = getString(R.string.february) + " ";
        } else if (monthNumber == 3) {stringMonth = getString(R.string.march) + " ";
        } else if (monthNumber == 4) {stringMonth = getString(R.string.april) + " ";
        } else if (monthNumber == 5) {stringMonth = getString(R.string.may) + " ";
        } else if (monthNumber == 6) {stringMonth = getString(R.string.june) + " ";
        } else if (monthNumber == 7) {stringMonth = getString(R.string.july) + " ";
        } else if (monthNumber == 8) {stringMonth = getString(R.string.august) + " ";
        } else if (monthNumber == 9) {stringMonth = getString(R.string.september) + " ";
        } else if (monthNumber == 10){stringMonth = getString(R.string.october) + " ";
        } else if (monthNumber == 11){stringMonth = getString(R.string.november) + " ";
        } else {stringMonth = getString(R.string.december) + " ";}
    }

    //ACTIVITY ONBACKPRESSED
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        // System back takes the same route as the on-screen back button: it starts the month list
        // and may show an interstitial.
        @Override
        public void handleOnBackPressed() {

            backButtonMethod();
        }
    };

    /**
     * Fills the view fields from the activity layout. It must run after setContentView and before
     * anything that touches these views.
     */
    private void mFindView() { //FIND VIEW BY ID

        ll_monthTaskActivity = (LinearLayout) findViewById(R.id.ll_monthTaskActivity);
        ib_monthTaskBackButton = (ImageButton) findViewById(R.id.ib_monthTaskBackButton);
        tv_monthTaskMonthYear = (TextView) findViewById(R.id.tv_monthTaskMonthYear);
        tv_monthTaskAddTaskButton = (TextView) findViewById(R.id.tv_monthTaskAddTaskButton);
        rv_monthTaskList = (RecyclerView) findViewById(R.id.rv_monthTaskList);
        tv_monthTaskEmptyList = (TextView) findViewById(R.id.tv_monthTaskEmptyList);
        iv_monthTaskEmptyList = (ImageView) findViewById(R.id.iv_monthTaskEmptyList);
        adView_monthTask = (AdView) findViewById(R.id.adView_monthTask);
        // The banner starts hidden, and onCreate shows it only when a banner request is due.
        adView_monthTask.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the instance opened in onCreate. Managed objects held in fields are invalid
        // afterwards.
        if (realm != null) {realm.close();}
    }

    /**
     * Returns to the month list for the same year and finishes this activity. If ads are not
     * removed, it may then show an interstitial ad.
     */
    private void backButtonMethod() {

        //GO TO PREVIOUS ACTIVITY
        Intent goToMonthActivityIntent = new Intent(MonthTaskActivity.this, MonthActivity.class);
        goToMonthActivityIntent.putExtra("intent_yearID", yearID);
        goToMonthActivityIntent.putExtra("intent_yearNumber", yearNumber);
        // If MonthActivity is already in the back stack, the activities above it are cleared
        // instead of a second copy being stacked on top.
        goToMonthActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goToMonthActivityIntent);
        finish();

        // The ad is shown after finish(), using this activity as its host.
        if (!isAdsRemoved) {showInterstitialGoogleAd();}
    }

    /**
     * Shows the list or the empty-state text and image, depending on whether this month has tasks.
     * INVISIBLE rather than GONE keeps each view's space in the layout.
     */
    private void showLayout() { //SHOW/HIDE RECYCLERVIEW OR EMPTY LAYOUT IF LIST IS EMPTY OR NOT

        if (monthTaskModelList.isEmpty()) {

            rv_monthTaskList.setVisibility(View.INVISIBLE);
            tv_monthTaskEmptyList.setVisibility(View.VISIBLE);
            iv_monthTaskEmptyList.setVisibility(View.VISIBLE);

        } else {

            rv_monthTaskList.setVisibility(View.VISIBLE);
            tv_monthTaskEmptyList.setVisibility(View.INVISIBLE);
            iv_monthTaskEmptyList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tints the four compound drawables (left, top, right, bottom), skipping empty slots. SRC_IN
     * keeps each drawable's shape and replaces its colours with the given colour resource.
     */
    private void setTextViewDrawableColor1(TextView textView, int color) { //SET TEXTVIEW DRAWABLE TINT

        for (Drawable drawable : textView.getCompoundDrawables()) {

            if (drawable != null) {

                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Same tinting for the relative slots (start, top, end, bottom).
     */
    private void setTextViewDrawableColor2(TextView textView, int color) { //SET TEXTVIEW DRAWABLE TINT

        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {

            if (drawable != null) {

                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Loads one interstitial asynchronously. On success the ad is kept for
     * showInterstitialGoogleAd, and on failure the field is set back to null.
     */
    private void loadInterstitialGoogleAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit ID comes from a string resource.
        InterstitialAd.load(this, getString(R.string.ads_unit_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);

                interstitialGoogleAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                interstitialGoogleAd = null;
            }
        });
    }

    /**
     * Shows the loaded interstitial only when the settings row exists, its next interstitial time
     * has passed and an ad has finished loading; otherwise nothing happens. The content callback
     * then saves when the next one may appear.
     */
    private void showInterstitialGoogleAd() {

        if (newDataModel != null) {

            nextAdInterstitialAdTime = newDataModel.get_newData_nextInterstitialAdTime();
            LocalDateTime nextInterstitialTime = LocalDateTime.parse(nextAdInterstitialAdTime);

            if (LocalDateTime.now().isAfter(nextInterstitialTime)) { //IS TIME FOR A NEW AD REQUEST?

                if (interstitialGoogleAd != null) {

                    interstitialGoogleAd.show(this);

                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // After a click, dismissal returns early, so the value saved by
                            // onAdClicked stays in place. Without a click, dismissal saves 22.
                            if (isInterstitialAdClicked) {
                                return;
                            }
                            NewDataModel.saveNextInterstitialAdTime(22);
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            isInterstitialAdClicked = true;
                            // A click saves 120 through NewDataModel.saveNextInterstitialAdTime
                            // and marks the click so the dismissal callback does not replace that
                            // value with 22.
                            NewDataModel.saveNextInterstitialAdTime(120);
                        }
                    });
                }
            }
        }
    }
}
