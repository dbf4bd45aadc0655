/*
 * Screen where the user types a title for a new task of one day and saves it. onCreate opens a
 * Realm instance, reads the settings record with ID 0 for the theme and the ad-removal flag,
 * styles the views and reads the day ID and date string from the intent. The save button stores
 * the task with a new global ID and the next position within that day, then goes through the same
 * back path as the back button and the system back gesture. That path returns to DayTaskActivity
 * and may show an interstitial ad whose load, show and timing depend on the stored next-ad time.
 * The Realm instance lives until onDestroy.
 */
package app.ralridor.D.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Model.DayTaskModel;
import app.ralridor.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.Realm;

import java.time.LocalDateTime;

public class AddDayTaskActivity extends AppCompatActivity {
    private LinearLayout ll_addDayTaskActivity;
    private ImageButton ib_addDayTaskBackButton;
    private TextView tv_addDayTaskActivity;
    private EditText et_addDayTaskTitle;
    private TextView tv_addDayTaskTitleCount;
    private FloatingActionButton fab_addDayTask;

    /**
     * dayID decides which day's tasks set the new task's position, and calendarDateString is
     * passed back to DayTaskActivity unchanged.
     */
    private String dayTaskTitle;
    private int dayID;
    private String calendarDateString;

    private Realm realm;
    private int selectedTheme;
    /**
     * Stays null until a load succeeds and is set to null again if loading fails, so showing
     * checks for null first.
     */
    private InterstitialAd interstitialGoogleAd;
    /**
     * Last next-ad time read from the settings record, kept as the stored ISO string.
     */
    private String nextAdInterstitialAdTime;
    /**
     * Managed object from this activity's Realm, so its values are read live until the instance is
     * closed in onDestroy.
     */
    private NewDataModel newDataModel;
    private boolean isAdsRemoved;
    /**
     * Set when the user taps the ad, so the later dismissal callback keeps the 120-minute delay
     * instead of writing the 22-minute one.
     */
    private boolean isInterstitialAdClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_add_day_task);

        mFindView();

        //Get Realm Default Instance & New Data Model
        realm = Realm.getDefaultInstance();
        // If the settings record is missing, selectedTheme stays 0 and isAdsRemoved stays false,
        // so the ad is still loaded and the default light styling applies.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
            isAdsRemoved = newDataModel.is_newData_adRemoved();
        }
        if (!isAdsRemoved) {
            loadInterstitialGoogleAd();
        }

        //OnCreate Theme Check
        int currentNightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        //Change ThemesColor if it's in Dark Mode
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            // In system night mode the night colours apply whatever theme is stored; the theme
            // branches below run only in light mode.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
            ll_addDayTaskActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
            ib_addDayTaskBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
            ib_addDayTaskBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
            tv_addDayTaskActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
            et_addDayTaskTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
            et_addDayTaskTitle.setTextColor(getColor(R.color.night_backbutton_color));
            fab_addDayTask.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
        }

        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
            // Themes 0 and 1 ask for dark status bar icons on a light bar, while theme 2 uses the
            // night colours and also sets the navigation bar colour.
            if (selectedTheme == 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_addyear_activity_color, null));
                ll_addDayTaskActivity.setBackgroundColor(getColor(R.color.app_addyear_activity_color));
                ib_addDayTaskBackButton.setBackgroundTintList(getColorStateList(R.color.app_addyear_activity_color));
                ib_addDayTaskBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_addDayTaskActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                et_addDayTaskTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_addterm_edittext, null));
                et_addDayTaskTitle.setTextColor(getColor(R.color.black));
                fab_addDayTask.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));
            }
            if (selectedTheme == 1) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_addyear_activity_color, null));
                ll_addDayTaskActivity.setBackgroundColor(getColor(R.color.cerulean_addyear_activity_color));
                ib_addDayTaskBackButton.setBackgroundTintList(getColorStateList(R.color.cerulean_addyear_activity_color));
                ib_addDayTaskBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_addDayTaskActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                et_addDayTaskTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_addterm_edittext, null));
                et_addDayTaskTitle.setTextColor(getColor(R.color.black));
                fab_addDayTask.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));
            }
            if (selectedTheme == 2) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                ll_addDayTaskActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
                ib_addDayTaskBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
                ib_addDayTaskBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
                tv_addDayTaskActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
                et_addDayTaskTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
                et_addDayTaskTitle.setTextColor(getColor(R.color.night_backbutton_color));
                fab_addDayTask.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
            }
        }

        //Get Intent Data
        dayID = getIntent().getIntExtra("intent_dayID", 0);
        calendarDateString = getIntent().getStringExtra("intent_calendarDateString");

        //BackButton Click
        ib_addDayTaskBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });

        //TitleCount TextView
        String titleNewCount = et_addDayTaskTitle.getText().length() + "/120";
        tv_addDayTaskTitleCount.setText(titleNewCount);
        //Edittext TextChanged Listener for TextCount TextView
        et_addDayTaskTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String titleNewCount = editable.toString().length() + "/120";
                tv_addDayTaskTitleCount.setText(titleNewCount);
            }
        });

        //FAB Click
        fab_addDayTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get Task Title String
                dayTaskTitle = et_addDayTaskTitle.getText().toString().trim();

                //Check dayTaskTitle is Empty or Not
                if (TextUtils.isEmpty(dayTaskTitle)) {
                    String emptyField = getString(R.string.empty_field);
                    et_addDayTaskTitle.setError(emptyField);
                } else {
                    // The write completes before the toast and the screen change, so
                    // DayTaskActivity can show the new task when it reappears.
                    addDayTaskToDB(dayTaskTitle);

                    //Toast, dayTask Added to DB
                    String taskAdded = getString(R.string.task_added);
                    Toast.makeText(AddDayTaskActivity.this, taskAdded, Toast.LENGTH_SHORT).show();

                    backButtonMethod();
                }
            }
        });

        //OnBackPressedDispatcher
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    //AddDayTaskToDB
    private void addDayTaskToDB(String dayTaskTitle) {
        // The ID is one above the highest stored across all tasks, whatever the day; with tasks up
        // to ID 7 the new task gets 8, and an empty table gives null and so ID 0.
        Number highestDayTaskIdNumber = realm.where(DayTaskModel.class).max("_dayTask_ID");
        int dayTaskID;
        if (highestDayTaskIdNumber == null) {
            dayTaskID = 0;
        } else {
            dayTaskID = highestDayTaskIdNumber.intValue() + 1;
        }

        // Position counts only this day's tasks: if the day has positions 0 to 2 the new task gets
        // 3, and a day with no tasks starts at 0.
        Number highestDayTaskPositionNumber = realm.where(DayTaskModel.class).equalTo("_dayTask_dayID", dayID).max("_dayTask_taskPosition");
        int taskPosition;
        if (highestDayTaskPositionNumber != null) {
            taskPosition = highestDayTaskPositionNumber.intValue() + 1;
        } else {
            taskPosition = 0;
        }

        final DayTaskModel dayTaskModel = new DayTaskModel(dayTaskID, dayID, taskPosition, false, dayTaskTitle, 0);
        // Only the insert runs in the write transaction; both queries above read outside it.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealm(dayTaskModel);
            }
        });
    }

    //Change ActivityMethod
    private void backButtonMethod() {
        // FLAG_ACTIVITY_CLEAR_TOP reuses a DayTaskActivity already in the task, removing the
        // screens above it, instead of stacking a new copy.
        Intent backIntent = new Intent(AddDayTaskActivity.this, DayTaskActivity.class);
        backIntent.putExtra("intent_calendarDateString", calendarDateString);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backIntent);
        finish();
        // The ad check comes after navigation has started, and it is skipped entirely when ads are
        // removed.
        if (!isAdsRemoved) {
            showInterstitialGoogleAd();
        }
    }

    //AppCompat OnBackPressed Dispatcher
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here ends the life of newDataModel as well; the ad callbacks write through
        // NewDataModel.saveNextInterstitialAdTime with their own instance.
        if(realm!=null){
            realm.close();
        }
    }

    //FindViewByID
    private void mFindView() {
        ll_addDayTaskActivity = (LinearLayout) findViewById(R.id.ll_addDayTaskActivity);
        ib_addDayTaskBackButton = (ImageButton) findViewById(R.id.ib_addDayTaskBackButton);
        tv_addDayTaskActivity = (TextView) findViewById(R.id.tv_addDayTaskActivity);
        et_addDayTaskTitle = (EditText) findViewById(R.id.et_addDayTaskTitle);
        // Focusing the field with the cursor at its end lets the user start typing at once.
        et_addDayTaskTitle.setCursorVisible(true);
        et_addDayTaskTitle.requestFocus();
        et_addDayTaskTitle.setSelection(et_addDayTaskTitle.getText().length());
        tv_addDayTaskTitleCount = (TextView) findViewById(R.id.tv_addDayTaskTitleCount);
        fab_addDayTask = (FloatingActionButton) findViewById(R.id.fab_addDayTask);
    }

    private void loadInterstitialGoogleAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit ID comes from a string resource, and the result only sets or clears
        // interstitialGoogleAd for a later show.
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
     * An ad shows only when the settings record exists, the current time is past the stored
     * next-ad time and an ad has loaded; for example, with 10:22 stored and the back path taken at
     * 10:30, the ad is shown.
     */
    private void showInterstitialGoogleAd() {
        if (newDataModel != null) {
            nextAdInterstitialAdTime = newDataModel.get_newData_nextInterstitialAdTime();
            // LocalDateTime.parse needs the ISO local date-time text that
            // NewDataModel.saveNextInterstitialAdTime stores.
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdInterstitialAdTime))) {
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(this);
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // A click pushes the next ad 120 minutes out, so a click at 10:00
                            // allows the next ad after 12:00.
                            isInterstitialAdClicked = true;
                            NewDataModel.saveNextInterstitialAdTime(120);

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            if (isInterstitialAdClicked) {
                                return;
                            }
                            // Dismissal without a click delays the next ad by 22
                            // minutes. For example, a dismissal at 10:00 allows the next
                            // ad after 10:22.
                            NewDataModel.saveNextInterstitialAdTime(22);
                        }

                    });
                }
            }
        }
    }
}
