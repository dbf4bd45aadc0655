/*
 * Lists, reorders and adds the sub-tasks of one project task. onCreate takes the project and task
 * IDs from the launching intent. It loads that task's sub-tasks from Realm, sorted by stored
 * position, and hands them to ProjectSubTaskAdapter along with the shared Realm instance and the
 * empty-state views. Dragging a row swaps stored positions, and scrolling saves the top row.
 * Adding a sub-task runs the name dialog, a notification-permission check, a date picker, a time
 * picker and a document picker; createProjectSubTaskDB then inserts the row and schedules an
 * AlertReceiver alarm. Colours follow night mode or the saved theme, and one settings row gates
 * review prompts and ads.
 */
package app.ralridor.G.Activity;

import android.Manifest;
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
import app.ralridor.F.Interface.TaskAdapterListener;
import app.ralridor.G.Adapter.ProjectSubTaskAdapter;
import app.ralridor.G.Model.ProjectModel;
import app.ralridor.G.Model.ProjectSubTaskModel;
import app.ralridor.G.Model.ProjectTaskModel;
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

/**
 * Implements TaskAdapterListener so the adapter can route file actions back here. actionView opens
 * an attachment. selectFileAdapter starts a picker whose result fills the adapter's edit-dialog
 * views rather than this activity's add dialog.
 */
public class ProjectSubTaskActivity extends AppCompatActivity implements TaskAdapterListener {
    private LinearLayout ll_projectSubTaskActivity;
    private ImageButton ib_projectSubTaskBackButton;
    private TextView tv_projectSubTaskTitle;
    private TextView tv_projectSubTaskProjectTitle;
    private TextView tv_projectSubTask_addSubTask;
    private RecyclerView rv_projectSubTaskList;
    private TextView tv_projectSubTaskEmptyList;
    private ImageView iv_projectSubTaskEmptyList;
    private AdView adView_projectSubTask;
    private InterstitialAd interstitialGoogleAd;
    /**
     * Holds only the night bits of uiMode and is compared against UI_MODE_NIGHT_YES and
     * UI_MODE_NIGHT_NO in every styling branch. When the system reports neither value, no branch
     * runs and the views keep the colours from their layouts.
     */
    private int nightModeFlags;
    /**
     * Theme number from the settings row; in day mode 0, 1 and 2 each pick a colour set. It stays
     * 0 when no settings row exists, so the first day set is the fallback.
     */
    private int selectedTheme;
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;
    private Realm realm;
    /**
     * Read from the launching intent and defaulting to 0. Every query, new row and reorder in this
     * screen is scoped to this task ID, and new rows also carry projectID.
     */
    private int projectTaskID;
    private int projectID;
    /**
     * Index of the first fully visible row. It is persisted on the task row, so reopening the
     * screen scrolls back to it.
     */
    private int lastPosition;
    /**
     * Realm results sorted by position. The adapter, showLayout and createProjectSubTaskDB all
     * read this same list, so they agree on order and emptiness.
     */
    private List<ProjectSubTaskModel> projectSubTaskModelList;
    private ProjectSubTaskAdapter adapter;
    /**
     * Date picked in the calendar. It is kept apart from the time so the time picker can combine
     * the two into one moment.
     */
    private LocalDate cvLocalDate;
    /**
     * Full reminder moment for the sub-task being added. Null means no reminder, and the save
     * button then stores the null_string resource text in its place.
     */
    private LocalDateTime tpLocalDateTime;
    private Dialog addEditProjectSubTaskDatePickerDialog;
    private Dialog addEditProjectSubTaskTimePickerDialog;
    private Dialog addProjectSubTaskDialog;
    private TextView tv_addProjectSubTaskDate_show;
    private ImageButton ib_addProjectSubTaskDate_cancel;
    private TextView tv_addProjectSubTaskFile_show;
    private ImageButton ib_addProjectSubTaskFile_cancel;
    private NewDataModel newDataModel;
    /**
     * Document chosen for the sub-task being added; null means none. It is cleared whenever the
     * add dialog opens or the user confirms removing the file.
     */
    private Uri attachedFileUri;
    private String taskName;
    /**
     * Task ID of the row being dragged. It limits the drop-target lookup in onMove to rows of the
     * same task.
     */
    private int callBackProjectTaskID;
    /**
     * Defaults to false when no settings row exists, so in that case the interstitial still loads.
     */
    private boolean isAdsRemoved;
    /**
     * Set when the review should be shown before reviewInfo has arrived; the completion listener
     * in requestReviewInfoObject then launches the flow.
     */
    private boolean reviewFlowPending;
    /**
     * Set by a click on the interstitial, so the later dismissal callback returns early and the
     * time saved for the click is kept.
     */
    private boolean isInterstitialAdClicked;
    private String nextAdInterstitialAdTime;
    private String nextAdBannerAdTime;

    /**
     * Starts the asynchronous request for review info and stores the result for showReviewFlow; a
     * failed request leaves reviewInfo null. If showReviewFlow was called while the request was
     * still running, the pending flag makes this listener launch the flow as soon as the info
     * arrives.
     */
    private void requestReviewInfoObject() {
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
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
     * Launches the review flow when the info is already at hand; otherwise it marks the flow
     * pending so the request listener launches it later. Nothing here reacts to the flow's
     * outcome.
     */
    private void showReviewFlow() {
        if (reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(ProjectSubTaskActivity.this, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {

                }
            });
        } else
            reviewFlowPending = true;
    }

    /**
     * Reads the saved language tag from a private preferences file whose file name and key are
     * both LOCALE_SELECTED_LANGUAGE. When nothing is stored, it falls back to the device's default
     * language, and onCreate turns the result into defaultLocale.
     */
    private String getLocaleLanguage(Context context) {
        Objects.requireNonNull(new MainActivity());
        SharedPreferences sharedPreferences = context.getSharedPreferences("LOCALE_SELECTED_LANGUAGE", Context.MODE_PRIVATE);
        Objects.requireNonNull(new MainActivity());
        String languageMain = sharedPreferences.getString("LOCALE_SELECTED_LANGUAGE", Locale.getDefault().getLanguage());
        return languageMain;
    }
    /**
     * Locale built from the stored language tag. Both date formatters in this class use it, so
     * reminder times read in the app's chosen language rather than the device's.
     */
    private Locale defaultLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_activity_project_sub_task);

        // Views must be looked up first, because the theme code below colours them and the adapter
        // receives several of them.
        mFindView();

        // Started early, so the review info may already be available when the rate-time check
        // further down calls showReviewFlow.
        requestReviewInfoObject();

        // This instance is shared with the adapter and every transaction in the class, and it
        // stays open until onDestroy closes it.
        realm = Realm.getDefaultInstance();
        // The settings row with ID 0 supplies the theme, the ad-removal flag and the stored times
        // for the review prompt, banner and interstitial. When no such row exists, those features
        // fall back to their defaults or are skipped.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
            isAdsRemoved = newDataModel.is_newData_adRemoved();
        }
        // Loaded now, so the ad may be ready by the time the user leaves through backButtonMethod.
        if (!isAdsRemoved) {
            loadInterstitialGoogleAd();
        }
        if (newDataModel != null) {
            String nextRateTime = newDataModel.get_newData_nextTimeToShowRate();
            // The stored time must be LocalDateTime.toString text, since anything else throws from
            // parse. reviewInfo is filled by the asynchronous request started earlier in onCreate,
            // so the review launches once that request has finished. Either way, the next prompt
            // is pushed 10 days out.
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextRateTime))) {
                showReviewFlow();
                String newTimeToShowRate = String.valueOf(LocalDateTime.now().plusDays(10));
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        // The managed settings row is changed inside the transaction, and
                        // copyToRealmOrUpdate writes it back over the same stored row.
                        newDataModel.set_newData_nextTimeToShowRate(newTimeToShowRate);
                        realm.copyToRealmOrUpdate(newDataModel);
                    }
                });
            }
        }

        String languageSub = getLocaleLanguage(this);
        defaultLocale = Locale.forLanguageTag(languageSub);
        // Masking uiMode keeps only the night bits, so the type bits of uiMode cannot affect the
        // switch and the if checks that follow.
        nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The switch handles only system night mode. Day mode is styled by the if below, where the
        // saved theme chooses the colours.
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                // setSystemUiVisibility replaces the whole flag set. Leaving out the
                // light-status-bar flag makes the status bar icons draw light over the dark bar
                // colour.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));

                ll_projectSubTaskActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ib_projectSubTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_projectSubTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_projectSubTaskTitle.setTextColor(getResources().getColor(R.color.night_backbutton_color, null));
                tv_projectSubTaskProjectTitle.setTextColor(getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                tv_projectSubTask_addSubTask.setBackground(AppCompatResources.getDrawable(this, R.drawable.night_background_daylist_fragment_addlist));
                tv_projectSubTask_addSubTask.setTextColor(getResources().getColor(R.color.night_main_activity_today_color, null));
                // Tints the add button's compound drawables to the same colour as its text.
                setTextViewDrawableColor1(tv_projectSubTask_addSubTask, R.color.night_main_activity_today_color);
                tv_projectSubTaskEmptyList.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));
                iv_projectSubTaskEmptyList.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color));

                break;
        }
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                // The light-status-bar flag makes the status bar icons dark against the light bar
                // colour set next.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_monthtask_activity_color, null));

                ll_projectSubTaskActivity.setBackgroundColor(getColor(R.color.app_monthtask_activity_color));
                ib_projectSubTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                ib_projectSubTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_projectSubTaskTitle.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_projectSubTaskProjectTitle.setTextColor(getResources().getColor(R.color.app_menu_activity_text_color, null));
                tv_projectSubTask_addSubTask.setBackground(AppCompatResources.getDrawable(this, R.drawable.app_background_monthtask_addbutton));
                tv_projectSubTask_addSubTask.setTextColor(getResources().getColor(R.color.app_secondary_color, null));
                setTextViewDrawableColor1(tv_projectSubTask_addSubTask, R.color.app_secondary_color);
                tv_projectSubTaskEmptyList.setTextColor(getColor(R.color.app_monthtask_activity_pressed_dark_color));
                iv_projectSubTaskEmptyList.setColorFilter(getColor(R.color.app_monthtask_activity_pressed_dark_color));
            }
            // Theme 1 keeps the light status bar and applies the cerulean colour set to the same
            // views that theme 0 styles.
            if (selectedTheme == 1) { // Blue
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));

                ll_projectSubTaskActivity.setBackgroundColor(getColor(R.color.cerulean_monthtask_activity_color));
                ib_projectSubTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                ib_projectSubTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_projectSubTaskTitle.setTextColor(getResources().getColor(R.color.app_main_activity_calendar_text_color, null));
                tv_projectSubTaskProjectTitle.setTextColor(getResources().getColor(R.color.app_menu_activity_text_color, null));
                tv_projectSubTask_addSubTask.setBackground(AppCompatResources.getDrawable(this, R.drawable.cerulean_background_monthtask_addbutton));
                tv_projectSubTask_addSubTask.setTextColor(getResources().getColor(R.color.cerulean_fab_dark_color, null));
                setTextViewDrawableColor1(tv_projectSubTask_addSubTask, R.color.cerulean_fab_dark_color);
                tv_projectSubTaskEmptyList.setTextColor(getColor(R.color.cerulean_monthtask_activity_stroke_color));
                iv_projectSubTaskEmptyList.setColorFilter(getColor(R.color.cerulean_monthtask_activity_stroke_color));
            }
            if (selectedTheme == 2) { // Dark
                // Theme 2 in day mode reuses the night colours and also sets the navigation bar
                // colour, which the system-night branch leaves untouched.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));

                ll_projectSubTaskActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ib_projectSubTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_projectSubTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_projectSubTaskTitle.setTextColor(getResources().getColor(R.color.night_backbutton_color, null));
                tv_projectSubTaskProjectTitle.setTextColor(getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                tv_projectSubTask_addSubTask.setBackground(AppCompatResources.getDrawable(this, R.drawable.night_background_daylist_fragment_addlist));
                tv_projectSubTask_addSubTask.setTextColor(getResources().getColor(R.color.night_main_activity_today_color, null));
                setTextViewDrawableColor1(tv_projectSubTask_addSubTask, R.color.night_main_activity_today_color);
                tv_projectSubTaskEmptyList.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));
                iv_projectSubTaskEmptyList.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color));

            }
        }

        // ProjectSubTask Recyclerview
        projectID = getIntent().getIntExtra("intent_projectID", 0);
        // When no task row matches, lastPosition stays 0 and taskName stays null, so the list
        // opens at the top and the title is set from null.
        projectTaskID = getIntent().getIntExtra("intent_projectTaskID", 0);
        ProjectTaskModel projectTaskModel = realm.where(ProjectTaskModel.class).equalTo("_projectTask_ID", projectTaskID).findFirst();
        if (projectTaskModel != null) {
            lastPosition = projectTaskModel.get_projectTask_projectSubTaskLastPosition();
            taskName = projectTaskModel.get_projectTask_title();
        }
        tv_projectSubTaskTitle.setText(taskName);
        // The project row only supplies the subtitle; without a match, the subtitle keeps its
        // layout text.
        ProjectModel projectModel = realm.where(ProjectModel.class).equalTo("_project_ID", projectID).findFirst();
        if (projectModel != null) {
            String projectName = projectModel.get_project_title();
            // Titles over 50 characters are cut. A 60-character title shows its first 50
            // characters plus "...", 53 in all, while a title of exactly 50 shows whole.
            if (projectName.length() > 50) {
                String slice = projectName.substring(0, 50) + "...";
                tv_projectSubTaskProjectTitle.setText(slice);
            } else {
                tv_projectSubTaskProjectTitle.setText(projectName);
            }
        }

        // Sorting by stored position makes the adapter order match those numbers, which onMove
        // relies on when it maps adapter positions to rows.
        projectSubTaskModelList = realm.where(ProjectSubTaskModel.class).equalTo("_projectSubTask_projectTaskID", projectTaskID).sort("_projectSubTask_subtaskPosition", Sort.ASCENDING).findAll();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_projectSubTaskList.setLayoutManager(layoutManager);
        // The adapter gets the same Realm instance, the RecyclerView, both empty-state views, this
        // activity as its TaskAdapterListener and the banner view.
        adapter = new ProjectSubTaskAdapter(projectSubTaskModelList, this, realm, rv_projectSubTaskList, tv_projectSubTaskEmptyList,iv_projectSubTaskEmptyList, this, adView_projectSubTask);
        rv_projectSubTaskList.setAdapter(adapter);
        // Restores the row that the scroll listener below saved on the last visit.
        rv_projectSubTaskList.scrollToPosition(lastPosition);
        showLayout();

        // Attaches callback, which allows vertical drags only; swipes are disabled because the
        // swipe direction set is 0.
        new ItemTouchHelper(callback).attachToRecyclerView(rv_projectSubTaskList);

        rv_projectSubTaskList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On every scroll state change, the first fully visible row is written to the task
                // row in its own transaction. This only happens when onCreate found that row,
                // because projectTaskModel is captured from there.
                lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (projectTaskModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            projectTaskModel.set_projectTask_projectSubTaskLastPosition(lastPosition);
                            realm.copyToRealmOrUpdate(projectTaskModel);
                        }
                    });
                }
            }
        });

        ib_projectSubTaskBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButtonMethod();
            }
        });

        tv_projectSubTask_addSubTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing these before the dialog is built keeps a date, reminder or file from an
                // earlier, unsaved dialog out of this one.
                cvLocalDate = null;
                tpLocalDateTime = null;
                attachedFileUri = null;
                // A new dialog is built on every tap, so its views start from the layout each
                // time.
                addProjectSubTaskDialogMethod();
                addProjectSubTaskDialog.show();
            }
        });

        // The banner shows only when ads are not removed, a settings row exists and the stored
        // banner time has passed. That stored text must parse as LocalDateTime, or parse throws
        // here.
        if (!isAdsRemoved) {
            // banner ads
            if (newDataModel != null) {
                nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdBannerAdTime))) {
                    loadBannerAds();
                    adView_projectSubTask.setVisibility(View.VISIBLE);
                } else {
                    adView_projectSubTask.setVisibility(View.GONE);
                }
            }
        }


        // Registered with this activity as the lifecycle owner, so system back presses go through
        // backButtonMethod just like the on-screen back button.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

    }

    /**
     * Enabled from creation, so it intercepts back presses for as long as it stays registered.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    /**
     * Loads a banner with a fresh request and reacts to its events. A click pushes the next banner
     * time four hours out, closing the ad hides the view, and a load failure retries with the same
     * request.
     */
    private void loadBannerAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_projectSubTask.loadAd(adRequest);
        adView_projectSubTask.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (newDataModel != null) {
                    nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            // The new time is stored as LocalDateTime text, the same form onCreate
                            // parses back on the next visit.
                            newDataModel.set_newData_nextBannerAdTime(String.valueOf(LocalDateTime.now().plusHours(4)));
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                }
            }
            @Override
            public void onAdClosed() {
                // Closing the ad hides the banner for the rest of this screen's life.
                adView_projectSubTask.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // Each failure starts another load with the same request, so a failing banner
                // keeps retrying while the view exists.
                adView_projectSubTask.loadAd(adRequest);
            }

            @Override
            public void onAdImpression() {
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
     * Allows up and down drags only. onMove saves each step of a drag as a swap of two stored
     * positions.
     */
    private final ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Renumbers the task's rows as 0 to n-1 first. After that, an adapter position equals
            // a stored position, so the lookup by to below finds the row currently shown at that
            // spot.
            sortMonthTaskPosition();
            // The item view's tag holds the sub-task ID as an Integer. The cast unboxes it and
            // throws if the tag is null.
            int draggedObjectID = (int) viewHolder.itemView.getTag();
            ProjectSubTaskModel draggedObject = realm.where(ProjectSubTaskModel.class).equalTo("_projectSubTask_ID", draggedObjectID).findFirst();
            if (draggedObject != null) {
                callBackProjectTaskID = draggedObject.get_projectSubTask_projectTaskID();
                draggedPosition = draggedObject.get_projectSubTask_subtaskPosition();
            }
            int from = viewHolder.getAbsoluteAdapterPosition();
            int to = target.getAbsoluteAdapterPosition();
            // The drop target is found by its task and by a stored position equal to the target's
            // adapter position.
            ProjectSubTaskModel droppedObject = realm.where(ProjectSubTaskModel.class).equalTo("_projectSubTask_projectTaskID", callBackProjectTaskID).equalTo("_projectSubTask_subtaskPosition", to).findFirst();
            if (droppedObject != null) {
                droppedPosition = droppedObject.get_projectSubTask_subtaskPosition();
            }

            // Worked example of the swap: dragging the row at position 2 onto position 1 stores 1
            // on the dragged row and 2 on the row it passed. Each of the two writes runs in its
            // own transaction.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (draggedObject != null) {
                        draggedObject.set_projectSubTask_subtaskPosition(droppedPosition);
                        realm.copyToRealmOrUpdate(draggedObject);
                    }
                }
            });

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (droppedObject != null) {
                        droppedObject.set_projectSubTask_subtaskPosition(draggedPosition);
                        realm.copyToRealmOrUpdate(droppedObject);
                    }
                }
            });

            // Moves the row on screen to match the swap. Returning false means ItemTouchHelper
            // does not call onMoved for this step; the on-screen move is done by notifyItemMoved
            // instead.
            adapter.notifyItemMoved(from, to);
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

    };
    /**
     * Carries the two stored positions from the lookups in onMove into the swap transactions.
     * These are fields because they are assigned conditionally, and a local that is assigned that
     * way cannot be captured by the anonymous Transaction classes.
     */
    private int draggedPosition;
    private int droppedPosition;
    /**
     * A field rather than a local, because the Transaction in sortMonthTaskPosition reads it while
     * the loop changes it, and a captured local must be effectively final.
     */
    private int positionCount;

    /**
     * Rewrites the stored positions of this task's sub-tasks as 0, 1, 2 and so on, in their
     * current sorted order. Rows at 0, 3 and 7 become 0, 1 and 2, and rows sharing a number get
     * distinct ones. Each row is written in a separate transaction.
     */
    private void sortMonthTaskPosition() {
        List<ProjectSubTaskModel> projectSubTaskModelListDuplicate = realm.where(ProjectSubTaskModel.class).equalTo("_projectSubTask_projectTaskID", projectTaskID).sort("_projectSubTask_subtaskPosition", Sort.ASCENDING).findAll();
        positionCount = 0;
        for (ProjectSubTaskModel projectSubTaskModel : projectSubTaskModelListDuplicate) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    projectSubTaskModel.set_projectSubTask_subtaskPosition(positionCount);
                    realm.copyToRealmOrUpdate(projectSubTaskModel);
                }
            });
            positionCount = positionCount + 1;
        }
    }

    /**
     * Builds the add dialog from scratch and wires its name counter, reminder picker, file picker
     * and save button. The date and file display views are stored in fields because the picker
     * callbacks, which run later, update them. The caller shows the dialog.
     */
    private void addProjectSubTaskDialogMethod() {
        addProjectSubTaskDialog = new Dialog(this);
        addProjectSubTaskDialog.setContentView(R.layout.g_dialog_addprojectsubtask);
        // The dialog width is 94% of the screen width: 1080 pixels gives (int) 1015.2, which is
        // 1015.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
        Objects.requireNonNull(addProjectSubTaskDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        addProjectSubTaskDialog.setCancelable(true);

        EditText et_addProjectSubTaskName = addProjectSubTaskDialog.findViewById(R.id.et_addProjectSubTaskName);
        et_addProjectSubTaskName.setCursorVisible(true);
        // Focus and the cursor go to the name field, and setSelection places the cursor after any
        // existing text.
        et_addProjectSubTaskName.requestFocus();
        et_addProjectSubTaskName.setSelection(et_addProjectSubTaskName.getText().length());
        TextView tv_addProjectSubTaskNameCount = addProjectSubTaskDialog.findViewById(R.id.tv_addProjectSubTaskNameCount);

        ImageButton ib_addProjectSubTaskDate = addProjectSubTaskDialog.findViewById(R.id.ib_addProjectSubTaskDate);
        tv_addProjectSubTaskDate_show = addProjectSubTaskDialog.findViewById(R.id.tv_addProjectSubTaskDate_show);
        ib_addProjectSubTaskDate_cancel = addProjectSubTaskDialog.findViewById(R.id.ib_addProjectSubTaskDate_cancel);
        // The date and file rows appear only once a value is chosen. With empty layout text, both
        // rows and their remove buttons start hidden.
        if (tv_addProjectSubTaskDate_show.getText().toString().equals("")) {
            tv_addProjectSubTaskDate_show.setVisibility(View.GONE);
            ib_addProjectSubTaskDate_cancel.setVisibility(View.GONE);
        }

        ImageButton ib_addProjectSubTaskFile = addProjectSubTaskDialog.findViewById(R.id.ib_addProjectSubTaskFile);
        tv_addProjectSubTaskFile_show = addProjectSubTaskDialog.findViewById(R.id.tv_addProjectSubTaskFile_show);
        ib_addProjectSubTaskFile_cancel = addProjectSubTaskDialog.findViewById(R.id.ib_addProjectSubTaskFile_cancel);
        if (tv_addProjectSubTaskFile_show.getText().toString().equals("")) {
            tv_addProjectSubTaskFile_show.setVisibility(View.GONE);
            ib_addProjectSubTaskFile_cancel.setVisibility(View.GONE);
        }

        View divider_addProjectSubTask = addProjectSubTaskDialog.findViewById(R.id.divider_addProjectSubTask);
        TextView tv_addProjectSubTaskSave = addProjectSubTaskDialog.findViewById(R.id.tv_addProjectSubTaskSave);

        // Dialog styling follows the same choice as onCreate: system night mode first, then the
        // saved theme when the system is in day mode.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            addProjectSubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));
            et_addProjectSubTaskName.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
            et_addProjectSubTaskName.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
            ib_addProjectSubTaskDate.setBackgroundTintList(getResources().getColorStateList(R.color.night_add_dialog_color, null));
            ib_addProjectSubTaskDate.setImageTintList(getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
            tv_addProjectSubTaskDate_show.setTextColor(getResources().getColor(R.color.night_timepicker_dialog_color, null));
            ib_addProjectSubTaskDate_cancel.setColorFilter(ContextCompat.getColor(this, R.color.night_timepicker_dialog_color));
            ib_addProjectSubTaskFile.setBackgroundTintList(getResources().getColorStateList(R.color.night_add_dialog_color, null));
            ib_addProjectSubTaskFile.setImageTintList(getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
            ib_addProjectSubTaskFile_cancel.setColorFilter(ContextCompat.getColor(this, R.color.night_timepicker_dialog_color));
            divider_addProjectSubTask.setBackgroundColor(getResources().getColor(R.color.night_backbutton_dark_color, null));
            tv_addProjectSubTaskSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
        }
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                addProjectSubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.app_background_dialog_adddaylist));
                et_addProjectSubTaskName.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));
                et_addProjectSubTaskName.setTextColor(getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_addProjectSubTaskDate.setBackgroundTintList(getResources().getColorStateList(R.color.app_add_dialog_color, null));
                ib_addProjectSubTaskDate.setImageTintList(getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                tv_addProjectSubTaskDate_show.setTextColor(getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_addProjectSubTaskDate_cancel.setColorFilter(ContextCompat.getColor(this, R.color.app_menu_activity_text_color));
                ib_addProjectSubTaskFile.setBackgroundTintList(getResources().getColorStateList(R.color.app_add_dialog_color, null));
                ib_addProjectSubTaskFile.setImageTintList(getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                ib_addProjectSubTaskFile_cancel.setColorFilter(ContextCompat.getColor(this, R.color.app_menu_activity_text_color));
                divider_addProjectSubTask.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_color, null));
                tv_addProjectSubTaskSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_savebutton, null));
            }
            if (selectedTheme == 1) { // Blue
                addProjectSubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.cerulean_background_dialog_adddaylist));
                et_addProjectSubTaskName.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));
                et_addProjectSubTaskName.setTextColor(getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_addProjectSubTaskDate.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_add_dialog_color, null));
                ib_addProjectSubTaskDate.setImageTintList(getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                tv_addProjectSubTaskDate_show.setTextColor(getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_addProjectSubTaskDate_cancel.setColorFilter(ContextCompat.getColor(this, R.color.app_menu_activity_text_color));
                ib_addProjectSubTaskFile.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_add_dialog_color, null));
                ib_addProjectSubTaskFile.setImageTintList(getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                ib_addProjectSubTaskFile_cancel.setColorFilter(ContextCompat.getColor(this, R.color.app_menu_activity_text_color));
                divider_addProjectSubTask.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_color, null));
                tv_addProjectSubTaskSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_savebutton, null));
            }
            if (selectedTheme == 2) { // Dark
                addProjectSubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));
                et_addProjectSubTaskName.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
                et_addProjectSubTaskName.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
                ib_addProjectSubTaskDate.setBackgroundTintList(getResources().getColorStateList(R.color.night_add_dialog_color, null));
                ib_addProjectSubTaskDate.setImageTintList(getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
                tv_addProjectSubTaskDate_show.setTextColor(getResources().getColor(R.color.night_timepicker_dialog_color, null));
                ib_addProjectSubTaskDate_cancel.setColorFilter(ContextCompat.getColor(this, R.color.night_timepicker_dialog_color));
                ib_addProjectSubTaskFile.setBackgroundTintList(getResources().getColorStateList(R.color.night_add_dialog_color, null));
                ib_addProjectSubTaskFile.setImageTintList(getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
                ib_addProjectSubTaskFile_cancel.setColorFilter(ContextCompat.getColor(this, R.color.night_timepicker_dialog_color));
                divider_addProjectSubTask.setBackgroundColor(getResources().getColor(R.color.night_backbutton_dark_color, null));
                tv_addProjectSubTaskSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
            }
        }
        // The counter starts from the field's current length and is refreshed after every edit, so
        // typing seven characters shows 7/120. The watcher only reports the length; it does not
        // cut the text.
        tv_addProjectSubTaskNameCount.setText(et_addProjectSubTaskName.getText().length() + "/120");
        et_addProjectSubTaskName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String countString = editable.toString().length() + "/120";
                tv_addProjectSubTaskNameCount.setText(countString);
            }
        });

        ib_addProjectSubTaskDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // From TIRAMISU on, POST_NOTIFICATIONS is a runtime permission, and the reminder
                // picker opens only once it is granted. Earlier versions skip the check and open
                // the picker directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Check if notification permission is granted
                    if (ContextCompat.checkSelfPermission(ProjectSubTaskActivity.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        // Permission is granted, open the date picker
                        addEditProjectSubTaskDatePickerMethod();
                        addEditProjectSubTaskDatePickerDialog.show();
                    } else {
                        // True after the user has declined the permission without choosing not to
                        // be asked again. In that case an explanation dialog offering the app
                        // settings screen is shown instead of the system prompt.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                            // Explain to the user why the permission is needed
                            Dialog allowNotificationDialog = new Dialog(ProjectSubTaskActivity.this);
                            allowNotificationDialog.setContentView(R.layout.f_dialog_allownotification);
                            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
                            Objects.requireNonNull(allowNotificationDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                            allowNotificationDialog.setCancelable(true);
                            allowNotificationDialog.show();
                            // The gravity is set after show, so the dialog sits at the bottom of
                            // the screen.
                            allowNotificationDialog.getWindow().setGravity(Gravity.BOTTOM);

                            TextView tv_allowNotificationMessage = allowNotificationDialog.findViewById(R.id.tv_allowNotificationMessage);
                            Button btn_allowNotificationSettings = allowNotificationDialog.findViewById(R.id.btn_allowNotificationSettings);
                            Button btn_allowNotificationCancel = allowNotificationDialog.findViewById(R.id.btn_allowNotificationCancel);

                            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                                allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(ProjectSubTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                                tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                                btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                                btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                            }
                            if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                                if (selectedTheme == 0) {
                                    allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(ProjectSubTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                                    tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                                    btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                                    btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                                }
                                if (selectedTheme == 1) { // Blue
                                    allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(ProjectSubTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                                    tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                                    btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                                    btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                                }
                                if (selectedTheme == 2) { // Dark
                                    allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(ProjectSubTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                                    tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                                    btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                                    btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                                }
                            }

                            tv_allowNotificationMessage.setText(getString(R.string.you_disabled_app_notification) + "\n\n" + getString(R.string.enable_notification_settings));

                            btn_allowNotificationSettings.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Go to app settings
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A package URI for this app makes
                                    // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own
                                    // details page, where notifications can be turned on.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    // A permission granted in settings takes effect on the next
                                    // tap of the date button, because the check runs on every
                                    // click.
                                    allowNotificationDialog.dismiss();
                                }
                            });


                            btn_allowNotificationCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    allowNotificationDialog.dismiss();
                                }
                            });
                        } else {
                            // Request the permission directly without showing rationale
                            ActivityCompat.requestPermissions(ProjectSubTaskActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
                        }
                    }

                } else {
                    // For versions below Android 13, proceed with the action
                    addEditProjectSubTaskDatePickerMethod();
                    addEditProjectSubTaskDatePickerDialog.show();
                }
            }
        });

        // Removing the reminder goes through a confirmation dialog. OK clears both the date and
        // the full reminder time, so a later save stores the null_string text and no alarm is set.
        ib_addProjectSubTaskDate_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog alertDialog = new Dialog(ProjectSubTaskActivity.this);
                alertDialog.setContentView(R.layout.f_dialog_alert);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
                Objects.requireNonNull(alertDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                alertDialog.setCancelable(true);
                alertDialog.show();
                alertDialog.getWindow().setGravity(Gravity.BOTTOM);

                TextView tv_alertMessage = alertDialog.findViewById(R.id.tv_alertMessage);
                Button btn_alertOk = alertDialog.findViewById(R.id.btn_alertOk);
                Button btn_alertCancel = alertDialog.findViewById(R.id.btn_alertCancel);

                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(ProjectSubTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                    tv_alertMessage.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                    btn_alertOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                    btn_alertCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                }
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                    if (selectedTheme == 0) {
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(ProjectSubTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                    }
                    if (selectedTheme == 1) { // Blue
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(ProjectSubTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                    }
                    if (selectedTheme == 2) { // Dark
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(ProjectSubTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                    }
                }

                tv_alertMessage.setText(getString(R.string.do_you_wish_to_remove_this_notification));

                btn_alertOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cvLocalDate = null;
                        tpLocalDateTime = null;
                        // The text is emptied before the row is hidden, matching the empty-text
                        // test used when the dialog is built.
                        tv_addProjectSubTaskDate_show.setText("");
                        tv_addProjectSubTaskDate_show.setVisibility(View.GONE);
                        ib_addProjectSubTaskDate_cancel.setVisibility(View.GONE);
                        Toast.makeText(ProjectSubTaskActivity.this, getString(R.string.notification_removed), Toast.LENGTH_SHORT).show();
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

        ib_addProjectSubTaskFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a URI that can be opened as
                // a stream and can hold a persistable grant, which the result callback then takes.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*"); // You can specify the MIME type of files you want to select
                fileActivityResultLauncher.launch(intent);
            }
        });

        tv_addProjectSubTaskFile_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chosen file through actionView. When no file is set, the null check
                // there makes the tap do nothing.
                actionView(attachedFileUri);
            }
        });

        // Removing the file also goes through a confirmation dialog with the same styling rules as
        // the reminder one.
        ib_addProjectSubTaskFile_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog alertDialog = new Dialog(ProjectSubTaskActivity.this);
                alertDialog.setContentView(R.layout.f_dialog_alert);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
                Objects.requireNonNull(alertDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                alertDialog.setCancelable(true);
                alertDialog.show();
                alertDialog.getWindow().setGravity(Gravity.BOTTOM);

                TextView tv_alertMessage = alertDialog.findViewById(R.id.tv_alertMessage);
                Button btn_alertOk = alertDialog.findViewById(R.id.btn_alertOk);
                Button btn_alertCancel = alertDialog.findViewById(R.id.btn_alertCancel);

                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(ProjectSubTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                    tv_alertMessage.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                    btn_alertOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                    btn_alertCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                }
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                    if (selectedTheme == 0) {
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(ProjectSubTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                    }
                    if (selectedTheme == 1) { // Blue
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(ProjectSubTaskActivity.this, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                    }
                    if (selectedTheme == 2) { // Dark
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(ProjectSubTaskActivity.this, R.drawable.night_background_dialog_adddaylist));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_timepicker_dialog_color, null));
                    }
                }

                tv_alertMessage.setText(getString(R.string.do_you_wish_to_remove_this_file));

                btn_alertOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the URI makes save store the null_string text and makes a tap
                        // on the file label do nothing.
                        attachedFileUri = null;
                        tv_addProjectSubTaskFile_show.setText("");
                        tv_addProjectSubTaskFile_show.setVisibility(View.GONE);
                        ib_addProjectSubTaskFile_cancel.setVisibility(View.GONE);
                        Toast.makeText(ProjectSubTaskActivity.this, getString(R.string.file_removed), Toast.LENGTH_SHORT).show();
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

        tv_addProjectSubTaskSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed before the empty check, so a name made only of spaces shows
                // the error and the dialog stays open.
                String name = et_addProjectSubTaskName.getText().toString().trim();
                String dateTime;
                // Both optional values are stored as text: the reminder as LocalDateTime text and
                // the file as its URI string. A value that was not chosen is stored as the
                // null_string resource, which createProjectSubTaskDB compares against.
                if (tpLocalDateTime == null) {
                    dateTime = getString(R.string.null_string);
                } else {
                    dateTime = String.valueOf(tpLocalDateTime);
                }
                String file;
                if (attachedFileUri == null) {
                    file = getString(R.string.null_string);
                } else {
                    file = attachedFileUri.toString();
                }
                if (TextUtils.isEmpty(name)) {
                    String empty = getString(R.string.empty_field);
                    et_addProjectSubTaskName.setError(empty);
                } else {
                    createProjectSubTaskDB(name, dateTime, file);
                    // The dialog closes only after the row has been saved; an empty name leaves it
                    // open for correction.
                    addProjectSubTaskDialog.dismiss();
                }
            }
        });

    }

    /**
     * Opens an attached URI in an app the user picks, and does nothing when the URI is null.
     * Persistable read access is taken again before viewing. Any exception, such as a
     * SecurityException when the grant no longer exists, ends in the error toast.
     */
    @Override
    public void actionView(Uri attachedFileUri) {
        if (attachedFileUri != null) {
            try {
                // Get the ContentResolver for accessing the file
                ContentResolver contentResolver = getContentResolver();

                // Take persistable URI permissions
                contentResolver.takePersistableUriPermission(attachedFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(attachedFileUri, contentResolver.getType(attachedFileUri));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // NO_HISTORY keeps the viewer activity out of the back stack once the user leaves
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                // Check if the intent can be resolved to an activity
                Intent chooser = Intent.createChooser(intent, getString(R.string.open_with));
                if (chooser.resolveActivity(getPackageManager()) != null) {
                    startActivity(chooser);
                } else {
                    // Handle the case where no application can handle the file
                    Toast.makeText(this, getString(R.string.error_loading_file), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.error_loading_file), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called by the adapter through TaskAdapterListener while its edit dialog is open. The result
     * goes to fileActivityResultLauncherAdapter, which writes into that dialog rather than the add
     * dialog.
     */
    @Override
    public void selectFileAdapter() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*"); // You can specify the MIME type of files you want to select
        fileActivityResultLauncherAdapter.launch(intent);
    }
    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * registerForActivityResult requires. A successful pick hands the URI to the adapter, takes a
     * persistable read grant so the stored URI still opens after restarts, and shows the type
     * label in the adapter's edit views.
     */
    private final ActivityResultLauncher<Intent> fileActivityResultLauncherAdapter = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Cancelling the picker gives a result code other than RESULT_OK, and nothing
                    // changes.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            Uri fileUri = data.getData();
                            adapter.setAttachedFileUri_edited(fileUri);
                            ContentResolver contentResolver = getContentResolver();
                            contentResolver.takePersistableUriPermission(fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // A MIME type of image/png gives png, shown as PNG. A null type, or
                            // one without a slash, shows N/A.
                            String fileExtension = getFileExtensionFromMimeType(contentResolver.getType(fileUri));
                            if (fileExtension != null) {
                                adapter.getTv_editProjectSubTaskFile_show().setText(fileExtension.toUpperCase());
                            } else {
                                adapter.getTv_editProjectSubTaskFile_show().setText("N/A");
                            }
                            adapter.getTv_editProjectSubTaskFile_show().setVisibility(View.VISIBLE);
                            adapter.getIb_editProjectSubTaskFile_cancel().setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

    // File picker for the add sub-task dialog
    private final ActivityResultLauncher<Intent> fileActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Same handling as the adapter launcher, but the URI and label go to this
                    // activity's add-dialog fields, which the file label click and the save button
                    // read.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            attachedFileUri = data.getData();
                            ContentResolver contentResolver = getContentResolver();
                            contentResolver.takePersistableUriPermission(attachedFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            String fileExtension = getFileExtensionFromMimeType(contentResolver.getType(attachedFileUri));
                            if (fileExtension != null) {
                                tv_addProjectSubTaskFile_show.setText(fileExtension.toUpperCase());
                            } else {
                                tv_addProjectSubTaskFile_show.setText("N/A");
                            }
                            tv_addProjectSubTaskFile_show.setVisibility(View.VISIBLE);
                            ib_addProjectSubTaskFile_cancel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

    /**
     * Returns the text after the last slash of a MIME type: text/plain gives plain, and a type
     * with several slashes keeps only the part after the last one. Null input, or text without a
     * slash, returns null, which callers show as N/A.
     */
    public static String getFileExtensionFromMimeType(String mimeType) {
        if (mimeType != null && mimeType.indexOf('/') != -1) {
            return mimeType.substring(mimeType.lastIndexOf('/') + 1);
        }
        return null;
    }

    /**
     * To handle permission requests
     */
    private static final int PERMISSION_REQUEST_CODE = 1;


    /**
     * Builds the calendar dialog, choosing the day or night layout by mode and theme, and starts
     * it on today. OK rejects a day before today with a toast and keeps the dialog open. Today or
     * a later day closes it and opens the time picker for that day.
     */
    private void addEditProjectSubTaskDatePickerMethod() {
        addEditProjectSubTaskDatePickerDialog = new Dialog(this);
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            addEditProjectSubTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_night);
        }
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                addEditProjectSubTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_day);
            }
            if (selectedTheme == 1) { // Blue
                addEditProjectSubTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_day);
            }
            if (selectedTheme == 2) { // Dark
                addEditProjectSubTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_night);
            }
        }
        // The dialog width is 90% of the screen width: 1080 pixels gives 972.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        Objects.requireNonNull(addEditProjectSubTaskDatePickerDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        addEditProjectSubTaskDatePickerDialog.setCancelable(true);

        CalendarView cw_addEditMonthTaskDatePick = addEditProjectSubTaskDatePickerDialog.findViewById(R.id.cw_addEditMonthTaskDatePick);
        // Both the day and night layouts must contain these IDs, since the lookups do not depend
        // on which layout was set.
        Button btn_addEditMonthTaskDateOk = addEditProjectSubTaskDatePickerDialog.findViewById(R.id.btn_addEditMonthTaskDateOk);
        Button btn_addEditMonthTaskDateCancel = addEditProjectSubTaskDatePickerDialog.findViewById(R.id.btn_addEditMonthTaskDateCancel);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            addEditProjectSubTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));
            btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_text_color, null));
            btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_text_color, null));
        }
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                addEditProjectSubTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
            }
            if (selectedTheme == 1) { // Blue
                addEditProjectSubTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
            }
            if (selectedTheme == 2) { // Dark
                addEditProjectSubTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));
                btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_text_color, null));
                btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_text_color, null));
            }
        }

        // Resetting to today matters: if the user presses OK without touching the calendar, no
        // change event fires, and this value is the one used.
        cvLocalDate = LocalDate.now();
        // CalendarView takes epoch milliseconds, so today's local midnight is converted through
        // the system time zone.
        cw_addEditMonthTaskDatePick.setDate(cvLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        cw_addEditMonthTaskDatePick.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView calendarView, int y, int m, int d) {
                // CalendarView counts months from 0, hence m + 1: the third month arrives as 2 and
                // becomes month 3.
                cvLocalDate = LocalDate.of(y, m + 1, d);
            }
        });

        btn_addEditMonthTaskDateOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the day is checked here; a past time on today's date is caught later by the
                // time picker.
                if (cvLocalDate.isBefore(LocalDate.now())) {
                    String message = getString(R.string.select_date_in_future);
                    Toast.makeText(ProjectSubTaskActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    // The date dialog is dismissed before the time dialog is built, so only one
                    // picker is on screen at a time.
                    addEditProjectSubTaskDatePickerDialog.dismiss();
                    addEditProjectSubTaskTimePickerMethod(cvLocalDate);
                    addEditProjectSubTaskTimePickerDialog.show();
                }
            }
        });

        btn_addEditMonthTaskDateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEditProjectSubTaskDatePickerDialog.dismiss();
            }
        });
    }

    /**
     * Builds and shows the time dialog for the chosen day. OK combines that day with the picked
     * hour and minute and rejects any moment before now. Otherwise it stores the moment in
     * tpLocalDateTime and shows it, formatted, in the add dialog.
     */
    private void addEditProjectSubTaskTimePickerMethod(LocalDate mcvLocalDate) {
        addEditProjectSubTaskTimePickerDialog = new Dialog(this);
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            addEditProjectSubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_night);
        }
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                addEditProjectSubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_day);
            }
            if (selectedTheme == 1) { // Blue
                addEditProjectSubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_day);
            }
            if (selectedTheme == 2) { // Dark
                addEditProjectSubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_night);
            }
        }
        // The dialog width is 80% of the screen width: 1080 pixels gives 864.
        int width = (int) (getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        Objects.requireNonNull(addEditProjectSubTaskTimePickerDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        addEditProjectSubTaskTimePickerDialog.setCancelable(true);
        addEditProjectSubTaskTimePickerDialog.show();

        Button btn_addEditMonthTaskTimeOk = addEditProjectSubTaskTimePickerDialog.findViewById(R.id.btn_addEditMonthTaskTimeOk);
        Button btn_addEditMonthTaskTimeCancel = addEditProjectSubTaskTimePickerDialog.findViewById(R.id.btn_addEditMonthTaskTimeCancel);
        TimePicker timePicker_addEditProjectSubTaskTimePick = addEditProjectSubTaskTimePickerDialog.findViewById(R.id.timePicker_addEditMonthTaskTimePick);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            addEditProjectSubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.night_background_dialog_adddaylist));
            btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_text_color, null));
            btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_text_color, null));
        }
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                addEditProjectSubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
            }
            if (selectedTheme == 1) { // Blue
                addEditProjectSubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_notification_timepicker_textView_color, null));
            }
            if (selectedTheme == 2) { // Dark
                addEditProjectSubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.night_background_dialog_adddaylist));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_text_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_text_color, null));
            }
        }

        btn_addEditMonthTaskTimeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year = mcvLocalDate.getYear();
                int month = mcvLocalDate.getMonthValue();
                int day = mcvLocalDate.getDayOfMonth();
                // TimePicker.getHour returns 0 to 23 whether the picker shows a 12-hour or 24-hour
                // clock, so LocalDateTime.of always receives a valid hour.
                int hour = timePicker_addEditProjectSubTaskTimePick.getHour();
                int minute = timePicker_addEditProjectSubTaskTimePick.getMinute();
                LocalDateTime chosenTime = LocalDateTime.of(year, month, day, hour, minute);
                // If it is already 09:30 and the user picks 09:00 on today's date, the moment is
                // before now, so the toast shows and the dialog stays open.
                if (chosenTime.isBefore(LocalDateTime.now())) {
                    String message = getString(R.string.select_time_in_future);
                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                } else {
                    tpLocalDateTime = LocalDateTime.of(year, month, day, hour, minute);
                    // The pattern prints the month abbreviation, day and year, then a 12-hour time
                    // with AM or PM in defaultLocale. For example, 14:05 reads as 2:05 PM in an
                    // English locale.
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
                    String outputTime = tpLocalDateTime.format(formatter);
                    tv_addProjectSubTaskDate_show.setText(outputTime);
                    addEditProjectSubTaskTimePickerDialog.dismiss();
                    // The date row and its remove button are shown only once the formatted text is
                    // in place.
                    if (!tv_addProjectSubTaskDate_show.getText().toString().equals("")) {
                        tv_addProjectSubTaskDate_show.setVisibility(View.VISIBLE);
                        ib_addProjectSubTaskDate_cancel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        btn_addEditMonthTaskTimeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEditProjectSubTaskTimePickerDialog.dismiss();
            }
        });
    }

    /**
     * Inserts one sub-task row and, when a reminder was chosen, schedules its alarm and shows a
     * snackbar with the time. New rows take the next free global ID and are placed after the
     * task's last position, so they appear at the end of the list.
     */
    private void createProjectSubTaskDB(String name, String dateTime, String file) {
        int projectSubTaskID;
        // IDs run across all sub-tasks: an empty table gives 1, and a largest ID of 7 gives 8.
        Number maxIDNumber = realm.where(ProjectSubTaskModel.class).max("_projectSubTask_ID");
        if (maxIDNumber == null) {
            projectSubTaskID = 1;
        } else {
            projectSubTaskID = maxIDNumber.intValue() + 1;
        }
        int projectSubTaskPosition;
        // Positions are counted per task: with positions 0, 1 and 2 the new row gets 3, and a task
        // with no rows starts at 0.
        Number maxPosition = realm.where(ProjectSubTaskModel.class).equalTo("_projectSubTask_projectTaskID", projectTaskID).max("_projectSubTask_subtaskPosition");
        if (maxPosition == null) {
            projectSubTaskPosition = 0;
        } else {
            projectSubTaskPosition = maxPosition.intValue() + 1;
        }
        // The cast keeps the low 32 bits of the millisecond clock, so the value can be negative.
        // It is stored on the row and used as the PendingIntent request code, which keeps alarms
        // created at different milliseconds apart.
        int projectSubTaskNotificationID = (int) System.currentTimeMillis();
        ProjectSubTaskModel projectSubTaskModel = new ProjectSubTaskModel(
                projectSubTaskID,
                projectTaskID,
                projectID,
                projectSubTaskPosition,
                false,
                name,
                dateTime,
                projectSubTaskNotificationID,
                file);
        // copyToRealm inserts the unmanaged model built above, inside the write transaction.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealm(projectSubTaskModel);
            }
        });


        // Only a stored reminder schedules an alarm; the null_string text means none was chosen.
        if (!dateTime.equals(getString(R.string.null_string))) {
            Intent intent = new Intent(this, AlertReceiver.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // AlertReceiver receives the notification ID and the sub-task name as extras.
            intent.putExtra("intent_projectSubTaskNotificationID", projectSubTaskNotificationID);
            intent.putExtra("intent_notificationProjectSubTaskName", name);
            // FLAG_IMMUTABLE states the PendingIntent's mutability, which recent Android versions
            // require every PendingIntent to declare.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, projectSubTaskNotificationID, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // Cancelling first clears any alarm held for an equal PendingIntent before the new
                // one is registered.
                alarmManager.cancel(pendingIntent);
            }
            // The stored text is parsed back and placed in the device time zone to get the epoch
            // time the alarm needs.
            LocalDateTime localDateTime = LocalDateTime.parse(dateTime);
            Instant instant = localDateTime.atZone(ZoneId.systemDefault()).toInstant();
            if (alarmManager != null) {
                // RTC_WAKEUP wakes the device at that wall-clock time. set does not request an
                // exact alarm, so the system may deliver it somewhat later.
                alarmManager.set(AlarmManager.RTC_WAKEUP, instant.toEpochMilli(), pendingIntent);
            }
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
            String outputTime = localDateTime.format(formatter);
            String notificationTime = getString(R.string.notification_time);
            Snackbar snackbar = Snackbar.make(ll_projectSubTaskActivity,
                    notificationTime + ":" + "\n" + outputTime,
                    Snackbar.LENGTH_LONG);
            snackbar.setTextColor(getResources().getColor(R.color.snackbar_text_color, null));
            snackbar.setBackgroundTint(getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
            // Anchoring to the banner view keeps the snackbar above it.
            snackbar.setAnchorView(adView_projectSubTask);
            snackbar.show();
        }
        // The new row has the highest position, so it is last in the position-sorted results, at
        // size() - 1. showLayout then replaces the empty-state views with the list if this was the
        // first row.
        adapter.notifyItemInserted(projectSubTaskModelList.size() - 1);
        showLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Close the Realm instance when the activity is destroyed
        if (realm != null) {
            // Each getDefaultInstance call must be matched by a close, so this releases the
            // instance opened in onCreate and shared with the adapter.
            realm.close();
        }
    }

    /**
     * Shared by the on-screen back button and the system back callback. It starts ProjectActivity
     * with CLEAR_TOP, which returns to an existing instance by clearing any activities above it,
     * then finishes this screen and tries the interstitial when ads are not removed.
     */
    private void backButtonMethod() {
        Intent intent = new Intent(ProjectSubTaskActivity.this, ProjectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        if(!isAdsRemoved) {
            showInterstitialGoogleAd();
        }
    }

    /**
     * Binds every layout view this activity styles or fills. The banner starts hidden, and
     * onCreate shows it only after its stored time has passed.
     */
    private void mFindView() {
        ll_projectSubTaskActivity = findViewById(R.id.ll_projectSubTaskActivity);
        ib_projectSubTaskBackButton = findViewById(R.id.ib_projectSubTaskBackButton);
        tv_projectSubTaskTitle = findViewById(R.id.tv_projectSubTaskTitle);
        tv_projectSubTaskProjectTitle = findViewById(R.id.tv_projectSubTaskProjectTitle);
        tv_projectSubTask_addSubTask = findViewById(R.id.tv_projectSubTask_addSubTask);
        rv_projectSubTaskList = findViewById(R.id.rv_projectSubTaskList);
        tv_projectSubTaskEmptyList = findViewById(R.id.tv_projectSubTaskEmptyList);
        iv_projectSubTaskEmptyList = findViewById(R.id.iv_projectSubTaskEmptyList);
        adView_projectSubTask = findViewById(R.id.adView_projectSubTask);
        adView_projectSubTask.setVisibility(View.GONE);
    }

    /**
     * Shows either the list or the empty-state text and image, depending on whether the results
     * are empty. INVISIBLE keeps the hidden views' space, so the layout does not shift when the
     * list fills or empties.
     */
    private void showLayout() {
        if (projectSubTaskModelList.isEmpty()) {
            rv_projectSubTaskList.setVisibility(View.INVISIBLE);
            tv_projectSubTaskEmptyList.setVisibility(View.VISIBLE);
            iv_projectSubTaskEmptyList.setVisibility(View.VISIBLE);
        } else {
            rv_projectSubTaskList.setVisibility(View.VISIBLE);
            tv_projectSubTaskEmptyList.setVisibility(View.INVISIBLE);
            iv_projectSubTaskEmptyList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tints every non-null compound drawable, in the left, top, right and bottom slots, with the
     * given colour resource. SRC_IN keeps each drawable's shape and replaces its colours.
     */
    private void setTextViewDrawableColor1(TextView textView, int color) {
        Drawable[] drawables = textView.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    private void setTextViewDrawableColor2(TextView textView, int color) {
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Requests an interstitial for the ad unit named in the string resources. On success the ad is
     * kept for showInterstitialGoogleAd; on failure the field is null, so showing is skipped.
     */
    private void loadInterstitialGoogleAd() {
        AdRequest adRequest1 = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ads_unit_interstitial), adRequest1,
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

    /**
     * Shows the loaded interstitial only when a settings row exists and its stored interstitial
     * time has passed. The callback then stores the next time through
     * NewDataModel.saveNextInterstitialAdTime, passing 120 when the ad is clicked and 22 when it
     * is dismissed without a click.
     */
    private void showInterstitialGoogleAd() {
        if (newDataModel != null) {
            nextAdInterstitialAdTime = newDataModel.get_newData_nextInterstitialAdTime();
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdInterstitialAdTime))) {
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(this);
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // A click arrives before the dismissal, so this early return keeps the
                            // value saved in onAdClicked from being replaced.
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
