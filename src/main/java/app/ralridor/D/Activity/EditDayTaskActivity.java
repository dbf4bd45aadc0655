/*
 * Lets the user rename one day task stored in Realm, then returns to the day task list for the
 * same calendar date. onCreate opens a Realm instance and reads the settings record with ID 0 for
 * the theme and the ad-removal flag. It colors the views for system night mode or one of three
 * light themes, then loads the task named by the "intent_dayTaskID" extra into the text field.
 * Saving with the floating button, the on-screen back button and system back all end in
 * backButtonMethod, which restarts DayTaskActivity with the date string and finishes this screen.
 * Unless ads are removed, an interstitial is loaded at start and shown on exit once the stored
 * next-ad time has passed.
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

public class EditDayTaskActivity extends AppCompatActivity {

    /**
     * Sends system back gestures to backButtonMethod, so they pass the date back and can show an
     * ad just like the on-screen back button; passing true enables the callback from creation.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };
    /**
     * Set by the load callback; stays null until an ad loads and is reset to null on failure,
     * which the show step checks.
     */
    private InterstitialAd interstitialGoogleAd;
    private boolean isAdsRemoved;
    /**
     * Becomes true once an ad is clicked and is never reset, so the dismissal that follows does
     * not overwrite the delay saved on click.
     */
    private boolean isInterstitialAdClicked;
    private Realm realm;
    private LinearLayout ll_editDayTaskActivity;
    private ImageButton ib_editDayTaskBackButton;
    private TextView tv_editDayTaskActivity;
    private EditText et_editDayTaskTitle;
    private TextView tv_editDayTaskTitleCount;
    private FloatingActionButton fab_editDayTaskList;
    private int selectedTheme;
    private NewDataModel newDataModel;
    /**
     * Holds the trimmed title; updated on each keystroke and read again from the field on save.
     */
    private String editDayTaskTitle;
    private DayTaskModel dayTaskModel;
    /**
     * Received in the intent and passed back unchanged, so the list reopens on the same date.
     */
    private String calendarDateString;
    private String nextAdInterstitialAdTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_edit_day_task);

        mFindView();

        // This instance stays open until onDestroy; the model objects queried from it are live and
        // usable only while it is open.
        realm = Realm.getDefaultInstance();
        // If no record has ID 0, selectedTheme stays 0 and isAdsRemoved stays false, so the first
        // light theme applies and ads load.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
            isAdsRemoved = newDataModel.is_newData_adRemoved();
        }

        // Loaded at start so the ad has time to arrive before the user leaves.
        if (!isAdsRemoved) {
            loadInterstitialGoogleAd();
        }

        // Masking uiMode keeps only the night bits, giving YES, NO or UNDEFINED; with UNDEFINED
        // neither branch below runs and the layout's own colors stay.
        int nightModeFlags =
                getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;

        // In system night mode the saved theme is ignored.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
            ll_editDayTaskActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
            ib_editDayTaskBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
            ib_editDayTaskBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
            tv_editDayTaskActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
            et_editDayTaskTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
            et_editDayTaskTitle.setTextColor(getColor(R.color.night_backbutton_color));
            fab_editDayTaskList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
        }

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                // The light status bar flag draws dark status icons over the light status bar
                // color.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_addyear_activity_color, null));
                ll_editDayTaskActivity.setBackgroundColor(getColor(R.color.app_addyear_activity_color));
                ib_editDayTaskBackButton.setBackgroundTintList(getColorStateList(R.color.app_addyear_activity_color));
                ib_editDayTaskBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_editDayTaskActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                et_editDayTaskTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_addterm_edittext, null));
                et_editDayTaskTitle.setTextColor(getColor(R.color.black));
                fab_editDayTaskList.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));
            }
            if (selectedTheme == 1) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_addyear_activity_color, null));
                ll_editDayTaskActivity.setBackgroundColor(getColor(R.color.cerulean_addyear_activity_color));
                ib_editDayTaskBackButton.setBackgroundTintList(getColorStateList(R.color.cerulean_addyear_activity_color));
                ib_editDayTaskBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_editDayTaskActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                et_editDayTaskTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_addterm_edittext, null));
                et_editDayTaskTitle.setTextColor(getColor(R.color.black));
                fab_editDayTaskList.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));
            }
            // Theme 2 uses the night palette even in day mode and also colors the navigation bar;
            // a theme value outside 0 to 2 leaves the layout's colors.
            if (selectedTheme == 2) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                ll_editDayTaskActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
                ib_editDayTaskBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
                ib_editDayTaskBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
                tv_editDayTaskActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
                et_editDayTaskTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
                et_editDayTaskTitle.setTextColor(getColor(R.color.night_backbutton_color));
                fab_editDayTaskList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
            }
        }

        ib_editDayTaskBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });

        // Falls back to 0 when the extra is missing; if no task has that ID, dayTaskModel is null
        // and the field stays empty.
        int selectedDayTaskID = getIntent().getIntExtra("intent_dayTaskID", 0);
        calendarDateString = getIntent().getStringExtra("intent_calendarDateString");
        dayTaskModel = realm.where(DayTaskModel.class).equalTo("_dayTask_ID", selectedDayTaskID).findFirst();
        if (dayTaskModel != null) {
            editDayTaskTitle = dayTaskModel.get_dayTask_taskName();
            et_editDayTaskTitle.setText(editDayTaskTitle);
            // Places the cursor after the last character so the user can keep typing.
            et_editDayTaskTitle.setSelection(et_editDayTaskTitle.getText().length());
        }

        // Counts the raw length, spaces included, against 120; for example "Buy milk" shows
        // "8/120". The field's actual limit is not set here.
        String textCountInEditText = (et_editDayTaskTitle.getText().length()) + "/120";
        tv_editDayTaskTitleCount.setText(textCountInEditText);

        et_editDayTaskTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored trimmed, while the counter below counts the untrimmed text.
                editDayTaskTitle = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String textCountInEditText = (s.toString().length()) + "/120";
                tv_editDayTaskTitleCount.setText(textCountInEditText);
            }
        });

        fab_editDayTaskList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again from the field; trimming makes a title of only spaces count as empty
                // and show the error instead of saving.
                editDayTaskTitle = et_editDayTaskTitle.getText().toString().trim();
                if (TextUtils.isEmpty(editDayTaskTitle)) {
                    String textError = getString(R.string.empty_field);
                    et_editDayTaskTitle.setError(textError);
                } else {
                    // For example "  Call  " is saved as "Call", then a toast confirms and the
                    // screen closes.
                    addTermToDB(editDayTaskTitle);
                    String textError = getString(R.string.task_edited);
                    Toast.makeText(EditDayTaskActivity.this, textError, Toast.LENGTH_SHORT).show();
                    backButtonMethod();
                }
            }
        });

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /**
     * Relies on dayTaskModel having been found in onCreate. The setter runs inside the transaction
     * because a managed Realm object may only be changed during a write transaction;
     * copyToRealmOrUpdate then writes the object by its primary key.
     */
    private void addTermToDB(String editDayTaskTitle) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                dayTaskModel.set_dayTask_taskName(editDayTaskTitle);
                realm.copyToRealmOrUpdate(dayTaskModel);
            }
        });
    }

    private void backButtonMethod() {
        // With FLAG_ACTIVITY_CLEAR_TOP, if a DayTaskActivity is already in the back stack, the
        // activities above it are cleared and it receives this intent, so the list is not stacked
        // a second time.
        Intent intent = new Intent(EditDayTaskActivity.this, DayTaskActivity.class);
        intent.putExtra("intent_calendarDateString", calendarDateString);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        // Runs after finish(), which only schedules this activity's destruction, so the activity
        // can still be passed to show().
        if (!isAdsRemoved) {
            showInterstitialGoogleAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; the live models read from it can't be used after
        // this.
        if (realm != null) {
            realm.close();
        }
    }

    private void mFindView() {
        ll_editDayTaskActivity = findViewById(R.id.ll_editDayTaskActivity);
        ib_editDayTaskBackButton = findViewById(R.id.ib_editDayTaskBackButton);
        tv_editDayTaskActivity = findViewById(R.id.tv_editDayTaskActivity);
        et_editDayTaskTitle = findViewById(R.id.et_editDayTaskTitle);
        // Focus and a visible cursor are set as soon as the field is found, so typing goes
        // straight into the title.
        et_editDayTaskTitle.setCursorVisible(true);
        et_editDayTaskTitle.requestFocus();
        tv_editDayTaskTitleCount = findViewById(R.id.tv_editDayTaskTitleCount);
        fab_editDayTaskList = findViewById(R.id.fab_editDayTaskList);
    }

    private void loadInterstitialGoogleAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous and the result only arrives through the callback; if the user
        // leaves before it loads, no ad is shown.
        InterstitialAd.load(this, getString(R.string.ads_unit_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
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

    private void showInterstitialGoogleAd() {
        if (newDataModel != null) {
            // The stored value must be ISO local date-time text, since LocalDateTime.parse throws
            // DateTimeParseException on any other format.
            nextAdInterstitialAdTime = newDataModel.get_newData_nextInterstitialAdTime();
            LocalDateTime nowAdInterstitialAdTime = LocalDateTime.now();
            LocalDateTime nextAdInterstitialAdTimeParse = LocalDateTime.parse(nextAdInterstitialAdTime);

            // isAfter is strict, so an ad is shown only once the current time is past the stored
            // time, not equal to it.
            if (nowAdInterstitialAdTime.isAfter(nextAdInterstitialAdTimeParse)) {
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(this);
                    // The callback chooses the next allowed time: a click passes 120 to
                    // saveNextInterstitialAdTime and a plain dismissal passes 22.
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // A click is followed by a dismissal; returning here keeps the 120
                            // saved on click from being replaced by 22.
                            if (isInterstitialAdClicked) {
                                return;
                            }
                            NewDataModel.saveNextInterstitialAdTime(22);
                        }


                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            isInterstitialAdClicked = true;
                            NewDataModel.saveNextInterstitialAdTime(120);
                        }
                    });
                }
            }
        }
    }
}
