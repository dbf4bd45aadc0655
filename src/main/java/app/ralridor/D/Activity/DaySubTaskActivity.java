/*
 * Shows the sub-tasks of one day task, lets the user add and reorder them, and keeps their order,
 * scroll spot, reminders and attached files in Realm. The intent supplies the day task ID and its
 * calendar date, and onCreate loads the matching rows into a live sorted result that a
 * DaySubTaskAdapter renders. The add dialog collects a name, an optional future time on that date
 * and an optional document, then createDaySubTaskDB stores the row and schedules an AlarmManager
 * broadcast to AlertReceiver. Dragging renumbers positions and swaps two stored positions, while
 * leaving via the back button or system back marks the parent task done when every sub-task is
 * checked. Review prompts, banner ads and interstitial ads are shown based on timestamps kept in
 * the settings row with ID 0.
 */
package app.ralridor.D.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.widget.Button;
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
import app.ralridor.D.Adapter.DaySubTaskAdapter;
import app.ralridor.D.Model.DaySubTaskModel;
import app.ralridor.D.Model.DayTaskModel;
import app.ralridor.F.Interface.TaskAdapterListener;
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
import io.realm.Sort;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DaySubTaskActivity extends AppCompatActivity implements TaskAdapterListener {

    /**
     * Settings row (ID 0) holding the theme, the ad-removal flag and the ISO timestamps that gate
     * review prompts and ads; it stays null if no such row exists, and every use checks for that.
     */
    private NewDataModel newDataModel;
    /**
     * Both dialogs are rebuilt from scratch each time they are opened, so these fields always
     * point at the most recently created instance.
     */
    private Dialog addDaySubTaskDialog, addEditDaySubTaskTimePickerDialog;
    private DaySubTaskAdapter adapter;
    private AdView adView_daySubTask;
    private InterstitialAd interstitialGoogleAd;
    private LinearLayout ll_daySubTaskActivity;
    private ImageButton ib_daySubTaskBackButton, ib_addDaySubTaskDate_cancel, ib_addDaySubTaskFile_cancel;
    private ImageView iv_daySubTaskEmptyList;
    private RecyclerView rv_daySubTaskList;
    private TextView tv_daySubTaskDate, tv_daySubTaskTitle, tv_daySubTask_addSubTask, tv_daySubTaskEmptyList, tv_addDaySubTaskDate_show, tv_addDaySubTaskFile_show;
    private List<DaySubTaskModel> daySubTaskModelList;
    private static final int PERMISSION_REQUEST_CODE = 1;
    private Realm realm;
    /**
     * Timestamps are kept as LocalDateTime.toString() text and read back with LocalDateTime.parse,
     * so the stored string must stay in ISO local date-time form.
     */
    private String nextAdBannerAdTime, nextAdInterstitialAdTime, taskName, calendarDateString;
    /**
     * dayTaskID comes from the intent; draggedPosition, droppedPosition, callBackDayTaskID and
     * positionCount are fields rather than locals because the anonymous Realm transactions that
     * read or change them can only capture effectively final locals.
     */
    private int lastPosition, positionCount, dayTaskID, dayID, draggedPosition, droppedPosition, callBackDayTaskID;
    /**
     * nightModeFlags is the masked system UI mode; selectedTheme is 0, 1 or 2 and is only applied
     * when the system is not in night mode.
     */
    private int nightModeFlags, selectedTheme;
    /**
     * Reminder time chosen in the add dialog; null means no reminder, and the save button turns
     * null into the null_string resource.
     */
    private LocalDateTime tpLocalDateTime;
    private LocalDate dLocalDate;
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;
    private Locale defaultLocale;
    /**
     * Document picked in the add dialog; reset to null each time the add button opens a new
     * dialog.
     */
    private Uri attachedFileUri;
    private boolean isAdsRemoved;
    private boolean isInterstitialAdClicked;
    /**
     * Set when showReviewFlow runs before the asynchronous ReviewInfo request has finished, so the
     * completion listener can launch the flow once the info arrives.
     */
    private boolean reviewFlowPending;

    /**
     * Starts the asynchronous review-info request; a failed task leaves reviewInfo null, so a
     * pending prompt is then simply not shown.
     */
    private void requestReviewInfoObject() {
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> task = reviewManager.requestReviewFlow();
        task.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    if (reviewFlowPending)
                        showReviewFlow();
                }
            }
        });
    }

    /**
     * Launches the review flow at once if the info is ready, otherwise records the wish in
     * reviewFlowPending for requestReviewInfoObject's listener to act on.
     */
    private void showReviewFlow() {
        if (reviewInfo != null) {
            reviewManager.launchReviewFlow(DaySubTaskActivity.this, reviewInfo)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                        }
                    });
        } else
            reviewFlowPending = true;
    }

    /**
     * Reads the chosen language tag from a preferences file whose file name and key are both
     * MainActivity's LOCALE_SELECTED_LANGUAGE, falling back to the device language; the result
     * drives every date format on this screen.
     */
    private String getLocaleLanguage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(new MainActivity().LOCALE_SELECTED_LANGUAGE, Context.MODE_PRIVATE);
        return preferences.getString(new MainActivity().LOCALE_SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_day_sub_task);

        // Views must be bound before anything below touches them, because the theming blocks and
        // the adapter use these fields directly.
        mFindView();

        requestReviewInfoObject();

        // This Realm instance is shared with the adapter and stays open until onDestroy closes it.
        realm = Realm.getDefaultInstance();
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
            isAdsRemoved = newDataModel.is_newData_adRemoved();
        }

        // isAdsRemoved keeps its default false when the settings row is missing, so ads are loaded
        // in that case too.
        if (!isAdsRemoved)
            loadInterstitialGoogleAd();

        if (newDataModel != null) {
            String nextRate = newDataModel.get_newData_nextTimeToShowRate();
            // Throws DateTimeParseException if the stored text is not an ISO local date-time,
            // which is the form String.valueOf(LocalDateTime) writes below.
            LocalDateTime nextRateTime = LocalDateTime.parse(nextRate);
            LocalDateTime currentTime = LocalDateTime.now();
            // The review prompt appears once the asynchronous request started above returns
            // successfully. The next prompt time moves 10 days ahead in both cases.
            if (currentTime.isAfter(nextRateTime)) {
                showReviewFlow();
                final String newTimeToShowRate = String.valueOf(LocalDateTime.now().plusDays(10));
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        newDataModel.set_newData_nextTimeToShowRate(newTimeToShowRate);
                        realm.copyToRealmOrUpdate(newDataModel);
                    }
                });
            }
        }

        String language = getLocaleLanguage(DaySubTaskActivity.this);
        defaultLocale = Locale.forLanguageTag(language);

        // Masking leaves only the night bits, so the comparisons below see UI_MODE_NIGHT_YES,
        // UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED; in the undefined case neither styling block
        // runs and layout defaults remain.
        nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // System night mode overrides the user's selected theme: the night colours are applied
        // whatever selectedTheme holds.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
            ll_daySubTaskActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            ib_daySubTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            ib_daySubTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
            tv_daySubTaskTitle.setTextColor(getResources().getColor(R.color.night_backbutton_color, null));
            tv_daySubTaskDate.setTextColor(getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
            tv_daySubTask_addSubTask.setBackground(AppCompatResources.getDrawable(this, R.drawable.night_background_daylist_fragment_addlist));
            tv_daySubTask_addSubTask.setTextColor(getResources().getColor(R.color.night_main_activity_today_color, null));
            setTextViewDrawableColor1(tv_daySubTask_addSubTask, R.color.night_main_activity_today_color);
            tv_daySubTaskEmptyList.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));
            iv_daySubTaskEmptyList.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color));
        }

        // In day mode, theme 0 and theme 1 differ only in accent colours, while theme 2 reuses the
        // night palette and also colours the navigation bar; any other theme value leaves layout
        // defaults.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_monthtask_activity_color, null));
                ll_daySubTaskActivity.setBackgroundColor(getColor(R.color.app_monthtask_activity_color));
                ib_daySubTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                ib_daySubTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_daySubTaskTitle.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_daySubTaskDate.setTextColor(getResources().getColor(R.color.app_menu_activity_text_color, null));
                tv_daySubTask_addSubTask.setBackground(AppCompatResources.getDrawable(this, R.drawable.app_background_monthtask_addbutton));
                tv_daySubTask_addSubTask.setTextColor(getResources().getColor(R.color.app_secondary_color, null));
                setTextViewDrawableColor1(tv_daySubTask_addSubTask, R.color.app_secondary_color);
                tv_daySubTaskEmptyList.setTextColor(getColor(R.color.app_monthtask_activity_pressed_dark_color));
                iv_daySubTaskEmptyList.setColorFilter(getColor(R.color.app_monthtask_activity_pressed_dark_color));
            }

            if (selectedTheme == 1) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));
                ll_daySubTaskActivity.setBackgroundColor(getColor(R.color.cerulean_monthtask_activity_color));
                ib_daySubTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                ib_daySubTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_daySubTaskTitle.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_daySubTaskDate.setTextColor(getResources().getColor(R.color.app_menu_activity_text_color, null));
                tv_daySubTask_addSubTask.setBackground(AppCompatResources.getDrawable(this, R.drawable.cerulean_background_monthtask_addbutton));
                tv_daySubTask_addSubTask.setTextColor(getResources().getColor(R.color.cerulean_fab_dark_color, null));
                setTextViewDrawableColor1(tv_daySubTask_addSubTask, R.color.cerulean_fab_dark_color);
                tv_daySubTaskEmptyList.setTextColor(getColor(R.color.cerulean_monthtask_activity_stroke_color));
                iv_daySubTaskEmptyList.setColorFilter(getColor(R.color.cerulean_monthtask_activity_stroke_color));
            }

            if (selectedTheme == 2) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                ll_daySubTaskActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ib_daySubTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_daySubTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_daySubTaskTitle.setTextColor(getResources().getColor(R.color.night_backbutton_color, null));
                tv_daySubTaskDate.setTextColor(getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                tv_daySubTask_addSubTask.setBackground(AppCompatResources.getDrawable(this, R.drawable.night_background_daylist_fragment_addlist));
                tv_daySubTask_addSubTask.setTextColor(getResources().getColor(R.color.night_main_activity_today_color, null));
                setTextViewDrawableColor1(tv_daySubTask_addSubTask, R.color.night_main_activity_today_color);
                tv_daySubTaskEmptyList.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));
                iv_daySubTaskEmptyList.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color));
            }
        }

        // A missing ID extra gives 0, and the day task lookup below then finds nothing unless a
        // row with ID 0 exists.
        dayTaskID = getIntent().getIntExtra("intent_dayTaskID", 0);
        calendarDateString = getIntent().getStringExtra("intent_calendarDateString");
        // The date extra must be ISO yyyy-MM-dd; a missing extra makes parse throw. The pattern
        // below prints weekday and month in full in the saved language.
        dLocalDate = LocalDate.parse(calendarDateString);
        LocalDate dateLocalDate = LocalDate.parse(calendarDateString);
        DateTimeFormatter customDateFormat = DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", defaultLocale);
        String customDateFormatDateNow = (dateLocalDate.format(customDateFormat));
        tv_daySubTaskDate.setText(customDateFormatDateNow);

        // Reads the saved scroll spot, the title and the owning day ID; if the row is missing
        // these keep their defaults (0, null, 0) and the title view shows nothing.
        DayTaskModel dayTaskModel = realm.where(DayTaskModel.class).equalTo("_dayTask_ID", dayTaskID).findFirst();
        if (dayTaskModel != null) {
            lastPosition = dayTaskModel.get_dayTask_subTaskLastPosition();
            taskName = dayTaskModel.get_dayTask_taskName();
            dayID = dayTaskModel.get_dayTask_dayID();
        }

        tv_daySubTaskTitle.setText(taskName);

        // findAll returns live results, so rows added or repositioned through this Realm show up
        // in this list without reloading; sorting by position gives the adapter index equal to
        // stored position once positions run 0 to n-1.
        daySubTaskModelList = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", dayTaskID).sort("_daySubTask_subTaskPosition", Sort.ASCENDING).findAll();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_daySubTaskList.setLayoutManager(layoutManager);
        adapter = new DaySubTaskAdapter(daySubTaskModelList, DaySubTaskActivity.this, realm, rv_daySubTaskList, tv_daySubTaskEmptyList, iv_daySubTaskEmptyList, this, adView_daySubTask);
        rv_daySubTaskList.setAdapter(adapter);
        // Restores the first fully visible row saved by the scroll listener the last time this
        // task was viewed.
        rv_daySubTaskList.scrollToPosition(lastPosition);
        showLayout();

        // Callback allows vertical drags only; swipe flags are 0, so onSwiped is never reached by
        // a gesture.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rv_daySubTaskList);

        rv_daySubTaskList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Runs on every scroll state change, not only when scrolling stops, writing the
                // first fully visible index back to the day task so the next visit can scroll
                // there.
                lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (dayTaskModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            dayTaskModel.set_dayTask_subTaskLastPosition(lastPosition);
                            realm.copyToRealmOrUpdate(dayTaskModel);
                        }
                    });
                }
            }
        });

        ib_daySubTaskBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });

        tv_daySubTask_addSubTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous dialog's choices so a new sub-task never inherits an old
                // reminder time or file.
                tpLocalDateTime = null;
                attachedFileUri = null;
                addDaySubTaskDialogMethod(dLocalDate);
                addDaySubTaskDialog.show();
            }
        });

        // The banner is only requested once its stored next-show time has passed; before that, or
        // after a click pushes the time ahead, the view is hidden.
        if (!isAdsRemoved) {
            if (newDataModel != null) {
                nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdBannerAdTime))) {
                    loadBannerAds();
                    adView_daySubTask.setVisibility(View.VISIBLE);
                } else
                    adView_daySubTask.setVisibility(View.GONE);
            }
        }

        // Routes system back through backButtonMethod, so both exits run the same completion
        // check, navigation and interstitial logic.
        getOnBackPressedDispatcher().addCallback(DaySubTaskActivity.this, onBackPressedCallback);

    }

    /**
     * Loads a banner into the layout's AdView and listens for its events; clicking pushes the next
     * banner time 4 hours past the click, which hides the banner on later visits until then.
     */
    private void loadBannerAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_daySubTask.loadAd(adRequest);
        adView_daySubTask.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (newDataModel != null) {
                    nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            newDataModel.set_newData_nextBannerAdTime(String.valueOf(LocalDateTime.now().plusHours(4)));
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Hides the banner once its opened content is closed, for the rest of this
                // screen's life.
                adView_daySubTask.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Reissues the same request after every failed load, so a failure leads straight
                // to another attempt.
                adView_daySubTask.loadAd(adRequest);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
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
     * Drag handler: each move first renumbers all positions, then swaps the stored positions of
     * the dragged and target rows and moves the row in the adapter.
     */
    private final ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder drag, @NonNull RecyclerView.ViewHolder target) {

            // METHOD SETS THE POSITION OF CHILD IN LIST TO AN INTEGER FROM 0 TO N WITH NO DUPLICATE NUMBERS
            sortMonthTaskPosition();

            // TO KNOW THE ACTUAL POSITION OF DRAGGED ITEM
            // 1. GET THE ID OF THE DRAGGED VIEW
            // 2. GET THE OBJECT OF DRAGGED ITEM IN LIST
            // 3. GET POSITION OF DRAGGED ITEM IN LIST
            final int dragID = (int) drag.itemView.getTag();
            // The row view's tag is cast to int and used as the sub-task's _daySubTask_ID to find
            // the dragged row in Realm.
            final DaySubTaskModel draggedObject = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_ID", dragID).findFirst();
            if (draggedObject != null) {
                callBackDayTaskID = draggedObject.get_daySubTask_dayTaskID();
                draggedPosition = draggedObject.get_daySubTask_subTaskPosition();
            }

            // USE ADAPTER VALUE BECAUSE INSTEAD POSITION OF VIEW IN RECYCLERVIEW, USE POSITION OF THE ITEM IN LIST
            // 4. GET ACTUAL POSITION OF DROPPED ITEM IN LIST
            final int fromPosition = drag.getAbsoluteAdapterPosition();
            final int toPosition = target.getAbsoluteAdapterPosition();

            // After renumbering, stored positions equal adapter indexes, so the target's adapter
            // index finds the row stored at that position within the same day task.
            final DaySubTaskModel droppedObject = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", callBackDayTaskID).equalTo("_daySubTask_subTaskPosition", toPosition).findFirst();
            if (droppedObject != null) {
                droppedPosition = droppedObject.get_daySubTask_subTaskPosition();
            }

            // SWAP THE STORED POSITIONS OF DRAGGED AND DROPPED ITEMS
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (draggedObject != null) {
                        draggedObject.set_daySubTask_subTaskPosition(droppedPosition);
                        realm.copyToRealmOrUpdate(draggedObject);
                    }
                }
            });

            // Both positions were read before either write, so the two transactions give a clean
            // swap; dragging the row at 2 onto the row at 1 stores 1 for the dragged row and 2 for
            // the other.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (droppedObject != null) {
                        droppedObject.set_daySubTask_subTaskPosition(draggedPosition);
                        realm.copyToRealmOrUpdate(droppedObject);
                    }
                }
            });

            // The adapter is told about the move directly while the live results re-sort from the
            // swapped positions.
            adapter.notifyItemMoved(fromPosition, toPosition); //actually moving the item
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };

    /**
     * Compacts positions to 0..n-1 in their current order, for example 0, 2, 5 become 0, 1, 2, so
     * every drag works from gap-free, duplicate-free indexes; each row is written in its own
     * transaction.
     */
    private void sortMonthTaskPosition() {
        List<DaySubTaskModel> daySubTaskModel = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", dayTaskID).sort("_daySubTask_subTaskPosition", Sort.ASCENDING).findAll();
        positionCount = 0;
        for (final DaySubTaskModel daySubTaskModel1 : daySubTaskModel) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    daySubTaskModel1.set_daySubTask_subTaskPosition(positionCount);
                    realm.copyToRealmOrUpdate(daySubTaskModel1);
                }
            });
            positionCount++;
        }
    }

    @SuppressLint("IntentReset")
    private void addDaySubTaskDialogMethod(LocalDate dLocalDate) {
        // A new dialog and view set are built on every call, so the date and file labels start
        // empty and are hidden by the checks below.
        addDaySubTaskDialog = new Dialog(this);
        addDaySubTaskDialog.setContentView(R.layout.d_dialog_adddaysubtask);
        // Dialog width is 94% of the screen width, and its height wraps its content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Objects.requireNonNull(addDaySubTaskDialog.getWindow()).setLayout(width, height);
        addDaySubTaskDialog.setCancelable(true);

        EditText et_addDaySubTaskName = addDaySubTaskDialog.findViewById(R.id.et_addDaySubTaskName);
        et_addDaySubTaskName.setCursorVisible(true);
        et_addDaySubTaskName.requestFocus();
        et_addDaySubTaskName.setSelection(et_addDaySubTaskName.getText().length());

        TextView tv_addDaySubTaskNameCount = addDaySubTaskDialog.findViewById(R.id.tv_addDaySubTaskNameCount);

        ImageButton addDateButton = addDaySubTaskDialog.findViewById(R.id.ib_addDaySubTaskDate);
        tv_addDaySubTaskDate_show = addDaySubTaskDialog.findViewById(R.id.tv_addDaySubTaskDate_show);
        ib_addDaySubTaskDate_cancel = addDaySubTaskDialog.findViewById(R.id.ib_addDaySubTaskDate_cancel);
        if (tv_addDaySubTaskDate_show.getText().toString().equals("")) {
            tv_addDaySubTaskDate_show.setVisibility(View.GONE);
            ib_addDaySubTaskDate_cancel.setVisibility(View.GONE);
        }

        ImageButton addFileButton = addDaySubTaskDialog.findViewById(R.id.ib_addDaySubTaskFile);
        tv_addDaySubTaskFile_show = addDaySubTaskDialog.findViewById(R.id.tv_addDaySubTaskFile_show);
        ib_addDaySubTaskFile_cancel = addDaySubTaskDialog.findViewById(R.id.ib_addDaySubTaskFile_cancel);
        if (tv_addDaySubTaskFile_show.getText().toString().equals("")) {
            tv_addDaySubTaskFile_show.setVisibility(View.GONE);
            ib_addDaySubTaskFile_cancel.setVisibility(View.GONE);
        }

        View dividerView = addDaySubTaskDialog.findViewById(R.id.divider_addDaySubTask);
        TextView saveButton = addDaySubTaskDialog.findViewById(R.id.tv_addDaySubTaskSave);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            addDaySubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));
            et_addDaySubTaskName.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
            et_addDaySubTaskName.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
            addDateButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_add_dialog_color, null));
            addDateButton.setImageTintList(getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
            tv_addDaySubTaskDate_show.setTextColor(getResources().getColor(R.color.night_timepicker_dialog_color, null));
            ib_addDaySubTaskDate_cancel.setColorFilter(ContextCompat.getColor(this, R.color.night_timepicker_dialog_color));
            addFileButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_add_dialog_color, null));
            addFileButton.setImageTintList(getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
            ib_addDaySubTaskFile_cancel.setColorFilter(ContextCompat.getColor(this, R.color.night_timepicker_dialog_color));
            dividerView.setBackgroundColor(getResources().getColor(R.color.night_backbutton_dark_color, null));
            saveButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
        }

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                addDaySubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.app_background_dialog_adddaylist));
                et_addDaySubTaskName.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));
                et_addDaySubTaskName.setTextColor(getResources().getColor(R.color.app_rvlayout_text_color, null));
                addDateButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_add_dialog_color, null));
                addDateButton.setImageTintList(getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                tv_addDaySubTaskDate_show.setTextColor(getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_addDaySubTaskDate_cancel.setColorFilter(ContextCompat.getColor(this, R.color.app_menu_activity_text_color));
                addFileButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_add_dialog_color, null));
                addFileButton.setImageTintList(getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                ib_addDaySubTaskFile_cancel.setColorFilter(ContextCompat.getColor(this, R.color.app_menu_activity_text_color));
                dividerView.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_color, null));
                saveButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_savebutton, null));
            }

            if (selectedTheme == 1) {
                addDaySubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.cerulean_background_dialog_adddaylist));
                et_addDaySubTaskName.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));
                et_addDaySubTaskName.setTextColor(getResources().getColor(R.color.app_rvlayout_text_color, null));
                addDateButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_add_dialog_color, null));
                addDateButton.setImageTintList(getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                tv_addDaySubTaskDate_show.setTextColor(getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_addDaySubTaskDate_cancel.setColorFilter(ContextCompat.getColor(this, R.color.app_menu_activity_text_color));
                addFileButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_add_dialog_color, null));
                addFileButton.setImageTintList(getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                ib_addDaySubTaskFile_cancel.setColorFilter(ContextCompat.getColor(this, R.color.app_menu_activity_text_color));
                dividerView.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_color, null));
                saveButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_savebutton, null));
            }

            if (selectedTheme == 2) {
                addDaySubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));
                et_addDaySubTaskName.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
                et_addDaySubTaskName.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
                addDateButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_add_dialog_color, null));
                addDateButton.setImageTintList(getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
                tv_addDaySubTaskDate_show.setTextColor(getResources().getColor(R.color.night_timepicker_dialog_color, null));
                ib_addDaySubTaskDate_cancel.setColorFilter(ContextCompat.getColor(this, R.color.night_timepicker_dialog_color));
                addFileButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_add_dialog_color, null));
                addFileButton.setImageTintList(getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
                ib_addDaySubTaskFile_cancel.setColorFilter(ContextCompat.getColor(this, R.color.night_timepicker_dialog_color));
                dividerView.setBackgroundColor(getResources().getColor(R.color.night_backbutton_dark_color, null));
                saveButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
            }
        }

        // The counter shows the current length over 120 and is refreshed after every edit.
        tv_addDaySubTaskNameCount.setText(et_addDaySubTaskName.getText().length() + "/120");
        et_addDaySubTaskName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                tv_addDaySubTaskNameCount.setText(text.length() + "/120");
            }
        });

        addDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); older
                // versions open the time picker straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                    if (ContextCompat.checkSelfPermission(DaySubTaskActivity.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        addEditDaySubTaskTimePickerMethod(dLocalDate);
                        addEditDaySubTaskTimePickerDialog.show();
                    } else {
                        // The rationale check is true after an earlier denial, so a bottom dialog
                        // explains and offers the app's settings page; otherwise the system
                        // permission request is made with code 1 and the picker does not open on
                        // this tap.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {

                            final Dialog allowNotificationDialog = new Dialog(DaySubTaskActivity.this);
                            allowNotificationDialog.setContentView(R.layout.f_dialog_allownotification);

                            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
                            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            Objects.requireNonNull(allowNotificationDialog.getWindow()).setLayout(width, height);
                            allowNotificationDialog.setCancelable(true);

                            allowNotificationDialog.show();
                            allowNotificationDialog.getWindow().setGravity(Gravity.BOTTOM);

                            TextView messageTextView = allowNotificationDialog.findViewById(R.id.tv_allowNotificationMessage);
                            Button openSettingsButton = allowNotificationDialog.findViewById(R.id.btn_allowNotificationSettings);
                            Button cancelButton = allowNotificationDialog.findViewById(R.id.btn_allowNotificationCancel);

                            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                                allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(DaySubTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                                messageTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                                openSettingsButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                                cancelButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                            }

                            if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                                if (selectedTheme == 0) {
                                    allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(DaySubTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                                    messageTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                                    openSettingsButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                                    cancelButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                                }

                                if (selectedTheme == 1) {
                                    allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(DaySubTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                                    messageTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                                    openSettingsButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                                    cancelButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                                }

                                if (selectedTheme == 2) {
                                    allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(DaySubTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                                    messageTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                                    openSettingsButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                                    cancelButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                                }
                            }

                            // SET THE MESSAGE TEXT
                            String youDisabledAppNotification = getString(R.string.you_disabled_app_notification);
                            String enableNotificationSettings = getString(R.string.enable_notification_settings);
                            String alertMessage = youDisabledAppNotification + "\n\n" + enableNotificationSettings;
                            messageTextView.setText(alertMessage);

                            // OPEN SETTINGS BUTTON
                            openSettingsButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens this app's system details page, where notifications
                                    // can be turned on.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    allowNotificationDialog.dismiss();
                                }
                            });

                            // CANCEL BUTTON
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    allowNotificationDialog.dismiss();
                                }
                            });

                        } else
                            // REQUEST PERMISSION
                            ActivityCompat.requestPermissions(DaySubTaskActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);

                    }
                } else {
                    addEditDaySubTaskTimePickerMethod(dLocalDate);
                    addEditDaySubTaskTimePickerDialog.show();
                }
            }
        });

        // Removing the reminder asks for confirmation first; only OK clears tpLocalDateTime and
        // hides the label, so cancelling keeps the chosen time.
        ib_addDaySubTaskDate_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog alertDialog = new Dialog(DaySubTaskActivity.this);
                alertDialog.setContentView(R.layout.f_dialog_alert);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                Objects.requireNonNull(alertDialog.getWindow()).setLayout(width, height);
                alertDialog.setCancelable(true);

                alertDialog.show();
                alertDialog.getWindow().setGravity(Gravity.BOTTOM);

                TextView messageTextView = alertDialog.findViewById(R.id.tv_alertMessage);
                Button okButton = alertDialog.findViewById(R.id.btn_alertOk);
                Button cancelButton = alertDialog.findViewById(R.id.btn_alertCancel);

                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(DaySubTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                    messageTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                    okButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                    cancelButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                }

                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                    if (selectedTheme == 0) {
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(DaySubTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                        messageTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                        okButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                        cancelButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }

                    if (selectedTheme == 1) {
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(DaySubTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                        messageTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                        okButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                        cancelButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }

                    if (selectedTheme == 2) {
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(DaySubTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                        messageTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                        okButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                        cancelButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                    }
                }

                // SET THE MESSAGE TEXT
                String removeNotification = getString(R.string.do_you_wish_to_remove_this_notification);
                messageTextView.setText(removeNotification);

                // OK BUTTON
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tpLocalDateTime = null;
                        tv_addDaySubTaskDate_show.setText("");
                        tv_addDaySubTaskDate_show.setVisibility(View.GONE);
                        ib_addDaySubTaskDate_cancel.setVisibility(View.GONE);
                        String notificationRemoved = getString(R.string.notification_removed);
                        Toast.makeText(DaySubTaskActivity.this, notificationRemoved, Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                    }
                });

                // CANCEL BUTTON
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });

        addFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE and any MIME type lets the user pick
                // a document whose read access can be made persistable in the result callback.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                fileActivityResultLauncher.launch(intent);
            }
        });

        // Tapping the file label opens the attached document through actionView, which does
        // nothing if no file is attached.
        tv_addDaySubTaskFile_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionView(attachedFileUri);
            }
        });

        ib_addDaySubTaskFile_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog alertDialog = new Dialog(DaySubTaskActivity.this);
                alertDialog.setContentView(R.layout.f_dialog_alert);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                Objects.requireNonNull(alertDialog.getWindow()).setLayout(width, height);
                alertDialog.setCancelable(true);

                alertDialog.show();
                alertDialog.getWindow().setGravity(Gravity.BOTTOM);

                TextView messageTextView = alertDialog.findViewById(R.id.tv_alertMessage);
                Button okButton = alertDialog.findViewById(R.id.btn_alertOk);
                Button cancelButton = alertDialog.findViewById(R.id.btn_alertCancel);

                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(DaySubTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                    messageTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                    okButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                    cancelButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                }

                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                    if (selectedTheme == 0) {
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(DaySubTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                        messageTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                        okButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                        cancelButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }

                    if (selectedTheme == 1) {
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(DaySubTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                        messageTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                        okButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                        cancelButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }

                    if (selectedTheme == 2) {
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(DaySubTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                        messageTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                        okButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                        cancelButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_timepicker_dialog_color, null));
                    }
                }

                // SET THE MESSAGE TEXT
                String removeFile = getString(R.string.do_you_wish_to_remove_this_file);
                messageTextView.setText(removeFile);

                // OK BUTTON
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the in-memory choice and its label are cleared; the read permission
                        // taken when the file was picked is not released here.
                        attachedFileUri = null;
                        tv_addDaySubTaskFile_show.setText("");
                        tv_addDaySubTaskFile_show.setVisibility(View.GONE);
                        ib_addDaySubTaskFile_cancel.setVisibility(View.GONE);
                        String fileRemoved = getString(R.string.file_removed);
                        Toast.makeText(DaySubTaskActivity.this, fileRemoved, Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                    }
                });

                // CANCEL BUTTON
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so whitespace alone counts as empty, shows the error and
                // keeps the dialog open.
                String name = et_addDaySubTaskName.getText().toString().trim();
                String date;
                String emptyField = getString(R.string.empty_field);
                String nullString = getString(R.string.null_string);

                // A missing time or file is stored as the null_string resource, and
                // createDaySubTaskDB compares against that same resource to decide whether to
                // schedule an alarm.
                if (tpLocalDateTime == null)
                    date = nullString;
                else
                    date = String.valueOf(tpLocalDateTime);

                String file;
                if (attachedFileUri == null)
                    file = nullString;
                else
                    file = attachedFileUri.toString();

                if (TextUtils.isEmpty(name))
                    et_addDaySubTaskName.setError(emptyField);
                else {
                    createDaySubTaskDB(name, date, file);
                    addDaySubTaskDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void actionView(Uri uri) {
        // A null URI does nothing; any failure while granting or starting the viewer ends in the
        // error toast.
        if (uri != null) {
            try {
                ContentResolver contentResolver = getContentResolver();
                // The persistable read grant is taken again on every open. A URI without such a
                // grant throws, and the catch below shows the error toast.
                contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The MIME type comes from the content resolver so viewers can be matched by type;
                // the read grant lets the chosen app open the content URI, and NO_HISTORY keeps
                // that viewer out of the back stack.
                intent.setDataAndType(uri, contentResolver.getType(uri));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                Intent chooser = Intent.createChooser(intent, getString(R.string.open_with));

                // With no app able to view the type, the chooser does not resolve and only a toast
                // is shown.
                if (chooser.resolveActivity(getPackageManager()) != null)
                    startActivity(chooser);
                else
                    Toast.makeText(this, getString(R.string.error_loading_file), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.error_loading_file), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Registered as a field so the launcher exists before the activity is started, as
     * registerForActivityResult requires; it serves the adapter's edit dialog and writes into
     * views the adapter exposes.
     */
    private final ActivityResultLauncher<Intent> fileActivityResultLauncherAdapter = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            Uri uri = data.getData();
                            if (uri != null) {
                                // The adapter gets the new URI first, then read access is made
                                // persistable so the file can be opened after a restart.
                                adapter.setAttachedFileUri_edited(uri);

                                ContentResolver contentResolver = getContentResolver();
                                contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                // The label shows the MIME subtype in upper case, for example PDF
                                // for application/pdf, or N/A when no type or no slash is
                                // reported.
                                String fileFormat = getFileExtensionFromMimeType(contentResolver.getType(uri));

                                if (fileFormat != null)
                                    adapter.getTv_editDaySubTaskFile_show().setText(fileFormat.toUpperCase());
                                else
                                    adapter.getTv_editDaySubTaskFile_show().setText(("N/A"));

                                adapter.getTv_editDaySubTaskFile_show().setVisibility(View.VISIBLE);
                                adapter.getIb_editDaySubTaskFile_cancel().setVisibility(View.VISIBLE);

                            }
                        }
                    }
                }
            });

    @Override
    public void selectFileAdapter() {
        // Called by the adapter through TaskAdapterListener; the result returns through
        // fileActivityResultLauncherAdapter, not the add-dialog launcher.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        fileActivityResultLauncherAdapter.launch(intent);
    }

    /**
     * Launcher for the add dialog's file button; on success it stores the picked URI in
     * attachedFileUri, makes read access persistable and shows the type label with its remove
     * button.
     */
    private final ActivityResultLauncher<Intent> fileActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();

                        if (data != null) {
                            attachedFileUri = data.getData();

                            ContentResolver contentResolver = getContentResolver();
                            contentResolver.takePersistableUriPermission(attachedFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            String fileFormat = getFileExtensionFromMimeType(contentResolver.getType(attachedFileUri));

                            if (fileFormat != null)
                                tv_addDaySubTaskFile_show.setText(fileFormat.toUpperCase());
                            else
                                tv_addDaySubTaskFile_show.setText(("N/A"));

                            tv_addDaySubTaskFile_show.setVisibility(View.VISIBLE);
                            ib_addDaySubTaskFile_cancel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

    /**
     * Returns the text after the last slash: "image/jpeg" gives "jpeg". A null type or one with no
     * slash gives null.
     */
    public static String getFileExtensionFromMimeType(String mimeType) {
        if (mimeType != null && mimeType.indexOf('/') != -1) {
            return mimeType.substring(mimeType.lastIndexOf('/') + 1);
        }
        return null;
    }

    private void addEditDaySubTaskTimePickerMethod(LocalDate dLocalDate) {

        // Night mode and theme 2 use the night picker layout, themes 0 and 1 the day layout; with
        // an undefined night mode no layout is set.
        addEditDaySubTaskTimePickerDialog = new Dialog(this);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES)
            addEditDaySubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_night);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0)
                addEditDaySubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_day);

            if (selectedTheme == 1)
                addEditDaySubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_day);

            if (selectedTheme == 2)
                addEditDaySubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_night);
        }

        // The picker dialog is narrower than the add dialog, at 80% of the screen width.
        int width = (int) (getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Objects.requireNonNull(addEditDaySubTaskTimePickerDialog.getWindow()).setLayout(width, height);
        addEditDaySubTaskTimePickerDialog.setCancelable(true);
        addEditDaySubTaskTimePickerDialog.show();

        Button button_ok = addEditDaySubTaskTimePickerDialog.findViewById(R.id.btn_addEditMonthTaskTimeOk);
        Button button_cancel = addEditDaySubTaskTimePickerDialog.findViewById(R.id.btn_addEditMonthTaskTimeCancel);
        final TimePicker timePicker_addEditDaySubTaskTimePick = addEditDaySubTaskTimePickerDialog.findViewById(R.id.timePicker_addEditMonthTaskTimePick);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            addEditDaySubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));
            button_cancel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_text_color, null));
            button_ok.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_text_color, null));
        }

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                addEditDaySubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.app_background_daylist_notification_timepicker));
                button_cancel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                button_ok.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
            }

            if (selectedTheme == 1) {
                addEditDaySubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.app_background_daylist_notification_timepicker));
                button_cancel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
                button_ok.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_notification_timepicker_textView_color, null));
            }

            if (selectedTheme == 2) {
                addEditDaySubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));
                button_cancel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_text_color, null));
                button_ok.setTextColor(ResourcesCompat.getColor(getResources(), R.color.night_add_dialog_text_color, null));
            }
        }

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder always falls on this screen's date; only hour and minute come from
                // the picker.
                final int tpYear = dLocalDate.getYear();
                final int tpMonth = dLocalDate.getMonthValue();
                final int tpDay = dLocalDate.getDayOfMonth();
                final int tpHour = timePicker_addEditDaySubTaskTimePick.getHour();
                final int tpMin = timePicker_addEditDaySubTaskTimePick.getMinute();

                LocalDateTime selectedDateTime = LocalDateTime.of(tpYear, tpMonth, tpDay, tpHour, tpMin);
                LocalDateTime currentDateTime = LocalDateTime.now();

                // A time already past is rejected with a toast and the picker stays open; with the
                // screen's date being today at 10:00, choosing 09:30 is refused while 10:30 is
                // accepted.
                if (selectedDateTime.isBefore(currentDateTime)) {
                    String selectTimeInFuture = getString(R.string.select_time_in_future);
                    Toast.makeText(v.getContext(), selectTimeInFuture, Toast.LENGTH_SHORT).show();
                } else {
                    tpLocalDateTime = LocalDateTime.of(tpYear, tpMonth, tpDay, tpHour, tpMin);
                    // The quoted comma is literal text; 14:30 is shown as 2:30 PM after the month,
                    // day and year, with month and AM/PM text in the saved language.
                    DateTimeFormatter customDateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
                    String selectedDateTimeString = tpLocalDateTime.format(customDateTimeFormatter);

                    tv_addDaySubTaskDate_show.setText(selectedDateTimeString);
                    addEditDaySubTaskTimePickerDialog.dismiss();

                    // The formatted text is not empty, so the label and its remove button become
                    // visible after any accepted time.
                    if (!tv_addDaySubTaskDate_show.getText().toString().equals("")) {
                        tv_addDaySubTaskDate_show.setVisibility(View.VISIBLE);
                        ib_addDaySubTaskDate_cancel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEditDaySubTaskTimePickerDialog.dismiss();
            }
        });
    }

    private void createDaySubTaskDB(final String name, final String date, final String file) {
        // IDs are global across all sub-tasks: the largest existing ID plus one, or 1 when the
        // table is empty.
        Number currentMaxID = realm.where(DaySubTaskModel.class).max("_daySubTask_ID");
        int nextID;
        if (currentMaxID == null)
            nextID = 1;
        else
            nextID = currentMaxID.intValue() + 1;

        // Positions are per day task: existing 0, 1 and 2 give 3, and the first sub-task gets 0,
        // so the new row sorts last.
        Number currentMaxPosition = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", dayTaskID).max("_daySubTask_subTaskPosition");
        int nextPosition;
        if (currentMaxPosition == null)
            nextPosition = 0;
        else
            nextPosition = currentMaxPosition.intValue() + 1;

        // The cast keeps only the low 32 bits of the millisecond clock; that value is both stored
        // on the row and used as the alarm's request code.
        int notificationID = (int) System.currentTimeMillis();

        // The new sub-task starts unchecked and carries the parent's day task and day IDs, the ISO
        // time text and the file URI text.
        final DaySubTaskModel daySubTaskModel = new DaySubTaskModel(nextID, dayTaskID, dayID, nextPosition, false, name, date, notificationID, file);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealm(daySubTaskModel);
            }
        });

        String nullString = getString(R.string.null_string);

        if (!date.equals(nullString)) {
            final Intent intent_notificationTask = new Intent(this, AlertReceiver.class);
            intent_notificationTask.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent_notificationTask.putExtra("intent_daySubTaskNotificationID", notificationID);
            intent_notificationTask.putExtra("intent_notificationDaySubTaskName", name);
            // Request codes distinguish PendingIntents whose intents match apart from extras, so
            // the code here selects this sub-task's alarm; cancelling first removes any alarm
            // already set with the same code.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notificationID, intent_notificationTask, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null)
                alarmManager.cancel(pendingIntent);

            LocalDateTime tpLocalDateTime = LocalDateTime.parse(date);
            // The stored local time is read in the device's current zone to get the wall-clock
            // instant for the RTC_WAKEUP alarm.
            Instant tpInstant = tpLocalDateTime.atZone(ZoneId.systemDefault()).toInstant();
            if (alarmManager != null)
                alarmManager.set(AlarmManager.RTC_WAKEUP, tpInstant.toEpochMilli(), pendingIntent);

            DateTimeFormatter customSnackDateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
            String tpDateTimeForSnackbar = tpLocalDateTime.format(customSnackDateTimeFormatter);
            String notificationTime = getString(R.string.notification_time);
            // The confirmation snackbar shows the reminder time and is anchored to the ad view so
            // it appears above the banner.
            Snackbar snackbar = Snackbar.make(ll_daySubTaskActivity, notificationTime + ":\n" + tpDateTimeForSnackbar, Snackbar.LENGTH_LONG);
            snackbar.setTextColor(getResources().getColor(R.color.snackbar_text_color, null));
            snackbar.setBackgroundTint(getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
            snackbar.setAnchorView(adView_daySubTask);
            snackbar.show();
        }

        // The live results are sorted by position and the new row has the highest position, so it
        // is the last item and its index is size minus one.
        adapter.notifyItemInserted(daySubTaskModelList.size() - 1);
        showLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here ends this Realm instance for the activity and the adapter that share it.
        if (realm != null)
            realm.close();
    }

    private void backButtonMethod() {
        // The parent's checked flag is updated before leaving so the day task screen sees the
        // current state.
        checkDayTaskModel();

        Intent intent = new Intent(DaySubTaskActivity.this, DayTaskActivity.class);
        intent.putExtra("intent_calendarDateString", calendarDateString);
        // CLEAR_TOP reuses the day task screen if it is already in the stack, and the date extra
        // tells it which day to show.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        // The interstitial is shown after finish() and the navigation, over the next screen.
        showInterstitialGoogleAd();
    }

    private void checkDayTaskModel() {

        // Counts checked sub-tasks of this day task; with no sub-tasks the parent's flag is left
        // as it is.
        List<DaySubTaskModel> daySubTaskChecked = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", dayTaskID).findAll();

        if (daySubTaskChecked != null) {

            int checkedCount = 0;
            for (DaySubTaskModel daySubTaskModel : daySubTaskChecked) {
                if (daySubTaskModel.is_daySubTask_subTaskChecked())
                    checkedCount++;
            }

            final DayTaskModel dayTaskModelCheck = realm.where(DayTaskModel.class).equalTo("_dayTask_ID", dayTaskID).findFirst();

            if (daySubTaskChecked.size() != 0) {
                // The checked count never exceeds the total, so integer division gives 1 only when
                // all are checked: 4/4 is 1 and marks the task done, while 3/4 is 0 and clears it.
                if (checkedCount / daySubTaskChecked.size() == 1) {
                    if (dayTaskModelCheck != null)
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                dayTaskModelCheck.set_dayTask_taskChecked(true);
                                realm.copyToRealmOrUpdate(dayTaskModelCheck);
                            }
                        });
                } else {
                    if (dayTaskModelCheck != null)
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                dayTaskModelCheck.set_dayTask_taskChecked(false);
                                realm.copyToRealmOrUpdate(dayTaskModelCheck);
                            }
                        });
                }
                // Redraws every row after the parent's flag has been written.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void mFindView() {
        ll_daySubTaskActivity = findViewById(R.id.ll_daySubTaskActivity);
        ib_daySubTaskBackButton = findViewById(R.id.ib_daySubTaskBackButton);
        tv_daySubTaskDate = findViewById(R.id.tv_daySubTaskDate);
        tv_daySubTaskTitle = findViewById(R.id.tv_daySubTaskTitle);
        tv_daySubTask_addSubTask = findViewById(R.id.tv_daySubTask_addSubTask);
        rv_daySubTaskList = findViewById(R.id.rv_daySubTaskList);
        tv_daySubTaskEmptyList = findViewById(R.id.tv_daySubTaskEmptyList);
        iv_daySubTaskEmptyList = findViewById(R.id.iv_daySubTaskEmptyList);
        adView_daySubTask = findViewById(R.id.adView_daySubTask);
    }

    private void showLayout() {
        // INVISIBLE rather than GONE keeps each view's layout space while the other view is shown.
        if (daySubTaskModelList.isEmpty()) {
            rv_daySubTaskList.setVisibility(View.INVISIBLE);
            tv_daySubTaskEmptyList.setVisibility(View.VISIBLE);
            iv_daySubTaskEmptyList.setVisibility(View.VISIBLE);
        } else {
            rv_daySubTaskList.setVisibility(View.VISIBLE);
            tv_daySubTaskEmptyList.setVisibility(View.INVISIBLE);
            iv_daySubTaskEmptyList.setVisibility(View.INVISIBLE);
        }
    }

    private void setTextViewDrawableColor1(TextView textView, int color) {
        // Tints the left, top, right and bottom compound drawables with the colour resource;
        // SRC_IN keeps each icon's shape and replaces its colour.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @SuppressWarnings("unused")
    private void setTextViewDrawableColor2(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Enabled from creation, so it takes over system back for as long as this activity is alive.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    private void loadInterstitialGoogleAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads once per screen using the ad unit from resources; a failed load leaves the field
        // null and no interstitial is shown.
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

    private void showInterstitialGoogleAd() {
        if (newDataModel != null) {
            nextAdInterstitialAdTime = newDataModel.get_newData_nextInterstitialAdTime();
            // The ad is shown only when the stored next-show time has passed and an ad has
            // finished loading; otherwise leaving the screen shows nothing.
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdInterstitialAdTime)))
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(DaySubTaskActivity.this);
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // A click has already saved the next-show time with 120, and returning
                            // here keeps the dismissal from overwriting it with 22.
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
