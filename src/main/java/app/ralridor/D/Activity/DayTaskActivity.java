/*
 * Shows and edits the task list for one calendar day, persisted through Realm. onCreate reads
 * shared settings from the NewDataModel record with ID 0. It applies night-mode or theme colours,
 * then loads or creates the DayModel for the day passed in the intent. It binds that day's tasks,
 * sorted by position, to a RecyclerView, with drag-to-reorder written back to Realm. Leaving
 * through the back button or back gesture recomputes task check states from subtasks, removes the
 * day record if it has no tasks, and returns to MainActivity. Review prompts, banner ads and
 * interstitial ads are each gated by a next-allowed time string stored in NewDataModel.
 */
package app.ralridor.D.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Adapter.DayTaskAdapter;
import app.ralridor.D.Model.DayModel;
import app.ralridor.D.Model.DaySubTaskModel;
import app.ralridor.D.Model.DayTaskModel;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Holds one Realm instance from onCreate until onDestroy. The adapter, the touch callback and
 * every query and transaction in this class use that same instance.
 */
public class DayTaskActivity extends AppCompatActivity {

    private LinearLayout ll_dayTaskActivity;
    private ImageButton ib_dayTaskBackButton;
    private TextView tv_dayTaskDate;
    private FloatingActionButton fab_dayTaskAdd;
    private RecyclerView rv_dayTaskLayout;

    /**
     * lastPosition is the saved scroll position of this day's list, kept in DayModel.
     * scrollPosition is read from NewDataModel and handed back to MainActivity on exit so it can
     * restore its own scroll.
     */
    private int lastPosition, scrollPosition;
    private ImageView iv_dayTaskEmptyLayout;
    private TextView tv_dayTaskEmptyLayout;
    /**
     * A field rather than a local, so the anonymous Realm.Transaction in sortProjectPosition can
     * read the running counter while the loop advances it.
     */
    private int positionCount;
    /**
     * Stored task positions read in onMove and swapped between the dragged and the target task.
     */
    private int draggedPosition;
    private int droppedPosition;
    private LinearLayoutManager layoutManager;
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;
    private NewDataModel newDataModel;
    private int selectedTheme;
    /**
     * Integer key shared by DayModel._day_ID and DayTaskModel._dayTask_dayID, built in onCreate by
     * stripping the hyphens from the intent's date string.
     */
    private int dayID;

    private Realm realm;

    private DayModel dayModel;

    private boolean isAdsRemoved;
    /**
     * Set when the interstitial is clicked, so the dismissal that follows does not overwrite the
     * longer delay written on click.
     */
    private boolean isInterstitialAdClicked;

    private InterstitialAd interstitialGoogleAd;
    private AdView adView_day;

    private String nextAdInterstitialAdTime;

    private String nextAdBannerAdTime;
    private DayTaskAdapter adapter;
    /**
     * Set in onCreate only when the rate-prompt time has passed. It lets the asynchronous review
     * request launch the flow once it finishes.
     */
    private boolean reviewFlowPending;
    /**
     * Starts an asynchronous review request. On success it caches the ReviewInfo and, if onCreate
     * has already asked for a prompt, launches the flow from the completion callback.
     */
    private void requestReviewInfoObject() {
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    if (reviewFlowPending) {
                        showReviewFlow();
                    }
                }
            }
        });
    }

    /**
     * Does nothing while reviewInfo is still null. That is why onCreate's direct call can be a
     * no-op and the launch then happens from requestReviewInfoObject's callback.
     */
    private void showReviewFlow() {
        if (reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(DayTaskActivity.this, reviewInfo);
            flow.addOnCompleteListener(task -> {
            });
        }
    }
    /**
     * Reads the language chosen in the app's own preferences, falling back to the device's default
     * language when nothing is stored.
     */
    private String getLocaleLanguage(Context context) {
        return context.getSharedPreferences("LOCALE_SELECTED_LANGUAGE", 0).getString("LOCALE_SELECTED_LANGUAGE", Locale.getDefault().getLanguage());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_day_task);

        // Views must be bound before the theme switch and list setup below, because both
        // dereference these fields.
        mFindView();
        requestReviewInfoObject();

        realm = Realm.getDefaultInstance();
        // With no settings record, selectedTheme and scrollPosition stay 0 and isAdsRemoved stays
        // false, so the interstitial is still loaded below.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
            scrollPosition = newDataModel.get_newData_mainScrollPosition();
            isAdsRemoved = newDataModel.is_newData_adRemoved();
        }
        // Loading starts now so an ad may be ready when the user leaves; showInterstitialGoogleAd
        // only shows it if the load finished.
        if (!isAdsRemoved) {
            loadInterstitialGoogleAd();
        }
        {
            if (this.newDataModel != null) {
                String nextRateTime = this.newDataModel.get_newData_nextTimeToShowRate();
                LocalDateTime nextRateDateTime = LocalDateTime.parse(nextRateTime);
                LocalDateTime currentDateTime = LocalDateTime.now();
                // The review flow is launched once requestReviewFlow completes successfully.
                // The next prompt time is pushed 10 days ahead either way.
                if (currentDateTime.isAfter(nextRateDateTime)) {
                    reviewFlowPending = true;
                    showReviewFlow();
                    String timeString = String.valueOf(LocalDateTime.now().plusDays(10));
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            newDataModel.set_newData_nextTimeToShowRate(timeString);
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                }
            }
        }

        // Multi Language//

        String languageToLoad = getLocaleLanguage(this);
        // This locale only affects the formatted date heading, so weekday and month names follow
        // the app's language setting rather than the system one.
        Locale locale = Locale.forLanguageTag(languageToLoad);

        // Theme colors//

        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // System night mode takes precedence over selectedTheme. Without night mode, themes 0 and
        // 1 use light status-bar icons, theme 2 uses the dark palette, and any other value leaves
        // the layout defaults untouched.
        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));

                ll_dayTaskActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ib_dayTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_dayTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_dayTaskDate.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                fab_dayTaskAdd.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
                tv_dayTaskEmptyLayout.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));
                iv_dayTaskEmptyLayout.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color));
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                if (selectedTheme == 0) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));

                    ll_dayTaskActivity.setBackgroundColor(getColor(R.color.app_main_activity_color));
                    ib_dayTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                    ib_dayTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    tv_dayTaskDate.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    fab_dayTaskAdd.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));
                    tv_dayTaskEmptyLayout.setTextColor(getColor(R.color.app_main_activity_pressed_color));
                    iv_dayTaskEmptyLayout.setColorFilter(getColor(R.color.app_main_activity_pressed_color));
                }
                if (selectedTheme == 1) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));

                    ll_dayTaskActivity.setBackgroundColor(getColor(R.color.cerulean_main_activity_color));
                    ib_dayTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                    ib_dayTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    tv_dayTaskDate.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    fab_dayTaskAdd.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));
                    tv_dayTaskEmptyLayout.setTextColor(getColor(R.color.cerulean_main_activity_pressed_color));
                    iv_dayTaskEmptyLayout.setColorFilter(getColor(R.color.cerulean_main_activity_pressed_color));
                }
                // Only this branch also recolours the navigation bar.
                if (selectedTheme == 2) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));

                    ll_dayTaskActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                    ib_dayTaskBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                    ib_dayTaskBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                    tv_dayTaskDate.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                    fab_dayTaskAdd.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
                    tv_dayTaskEmptyLayout.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));
                    iv_dayTaskEmptyLayout.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color));
                }
                break;
        }

        Intent i = getIntent();
        String calendarDateString = i.getStringExtra("intent_calendarDateString");

        // Assumes a yyyy-MM-dd string: removing the hyphens leaves eight digits that fit in an
        // int. A null extra or another format throws here and the activity fails to start.
        dayID = Integer.parseInt(calendarDateString.replace("-", "").trim());

        // Display Date Format //
        DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", locale);
        // The same string must parse as an ISO local date. It is rendered with the full weekday
        // name, full month name, day and year.
        LocalDate date = LocalDate.parse(calendarDateString);
        String formattedDate = date.format(outputFormatter);

        tv_dayTaskDate.setText(formattedDate);
        // Opening a day always guarantees a DayModel for it, created with a task last position of
        // 0. deleteDayModelIfEmpty removes it again on exit if no task was added.
        DayModel existsDayModel = realm.where(DayModel.class).equalTo("_day_ID", dayID).findFirst();
        if (existsDayModel == null) {
            dayModel = new DayModel(dayID, calendarDateString, 0);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(dayModel);
                }
            });
        } else {
            dayModel = existsDayModel;
        }
        if (dayModel != null) {
            lastPosition = dayModel.get_day_dayTaskLastPosition();
        }
        // A live RealmResults: changes written through this Realm, such as reorders, show up in it
        // without re-querying.
        RealmResults<DayTaskModel> dayTaskModel = realm.where(DayTaskModel.class).equalTo("_dayTask_dayID", dayID).sort("_dayTask_taskPosition", Sort.ASCENDING).findAll();
        layoutManager = new LinearLayoutManager(DayTaskActivity.this);
        rv_dayTaskLayout.setLayoutManager(layoutManager);
        adapter = new DayTaskAdapter(dayTaskModel, DayTaskActivity.this, realm, fab_dayTaskAdd, rv_dayTaskLayout, tv_dayTaskEmptyLayout, iv_dayTaskEmptyLayout);
        rv_dayTaskLayout.setAdapter(adapter);
        // Restores the position saved by the scroll listener below, so reopening a day lands where
        // the user left it.
        rv_dayTaskLayout.scrollToPosition(lastPosition);
        // Sets the initial empty-state views. The adapter also receives these views, presumably to
        // update them as the list changes.
        if (dayTaskModel.isEmpty()) {
            rv_dayTaskLayout.setVisibility(View.INVISIBLE);
            tv_dayTaskEmptyLayout.setVisibility(View.VISIBLE);
            iv_dayTaskEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            rv_dayTaskLayout.setVisibility(View.VISIBLE);
            tv_dayTaskEmptyLayout.setVisibility(View.INVISIBLE);
            iv_dayTaskEmptyLayout.setVisibility(View.INVISIBLE);
        }
        // On every scroll state change, saves the first fully visible row into DayModel in its own
        // transaction. When no row is fully visible, LinearLayoutManager returns
        // RecyclerView.NO_POSITION (-1), and that value is stored as is.
        rv_dayTaskLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (dayModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            dayModel.set_day_dayTaskLastPosition(lastPosition);
                            realm.copyToRealmOrUpdate(dayModel);
                        }
                    });
                }
            }
        });
        // Adding a task finishes this screen. The new-task screen gets both the date string and
        // the derived dayID so it can attach the task to this day.
        fab_dayTaskAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DayTaskActivity.this, AddDayTaskActivity.class);
                i.putExtra("intent_calendarDateString", calendarDateString);
                i.putExtra("intent_dayID", dayID);
                startActivity(i);
                finish();
            }
        });
        ib_dayTaskBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });
        // Enables vertical drag reordering only; swipe directions are 0, so onSwiped is never
        // triggered.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rv_dayTaskLayout);
        // The banner appears only when ads are not removed, a settings record exists, and the
        // current time is past the stored next-banner time. Otherwise the ad view stays hidden, as
        // mFindView left it.
        if (!isAdsRemoved) {
            if (newDataModel != null) {
                nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                LocalDateTime nextAdBannerDateTime = LocalDateTime.parse(nextAdBannerAdTime);
                LocalDateTime currentDateTime = LocalDateTime.now();
                if (currentDateTime.isAfter(nextAdBannerDateTime)) {
                    loadBannerAds();
                    adView_day.setVisibility(View.VISIBLE);
                } else {
                    adView_day.setVisibility(View.GONE);
                }
            }
        }
        // Routes the system back gesture through the same cleanup path as the on-screen back
        // button.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }
    /**
     * Exposes the list adapter to code that holds a reference to this activity.
     */
    public DayTaskAdapter getAdapter() {
        return adapter;
    }

    /**
     * Persists drag reordering by swapping stored task positions in Realm, then tells the adapter
     * which rows moved and changed.
     */
    private final ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder dragged, @NonNull RecyclerView.ViewHolder target) {
            // Renumbers positions to 0..n-1 first, so a stored position equals the adapter index.
            // The target lookup below depends on that match.
            sortProjectPosition();
            // The row's tag is expected to hold the task's integer ID; a missing or non-Integer
            // tag fails this cast.
            int draggedViewId = (int) dragged.itemView.getTag();
            DayTaskModel draggedDayTaskModel = realm.where(DayTaskModel.class).equalTo("_dayTask_ID", draggedViewId).findFirst();
            if (draggedDayTaskModel != null) {
                draggedPosition = draggedDayTaskModel.get_dayTask_taskPosition();
            }
            int positionDragged = dragged.getAbsoluteAdapterPosition();
            int positionTarget = target.getAbsoluteAdapterPosition();
            // Finds the target by stored position rather than by tag, using its adapter index.
            // Example: after renumbering, dragging the row at index 2 onto index 1 finds the task
            // stored at position 1; the swap gives the dragged task 1 and that task 2.
            DayTaskModel droppedDayTaskModel = realm.where(DayTaskModel.class).equalTo("_dayTask_dayID", dayID).equalTo("_dayTask_taskPosition", positionTarget).findFirst();
            if (droppedDayTaskModel != null) {
                droppedPosition = droppedDayTaskModel.get_dayTask_taskPosition();
            }
            // Swap the stored positions of the dragged and the target task
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (draggedDayTaskModel != null) {
                        draggedDayTaskModel.set_dayTask_taskPosition(droppedPosition);
                        realm.copyToRealmOrUpdate(draggedDayTaskModel);
                    }
                }
            });
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (droppedDayTaskModel != null) {
                        droppedDayTaskModel.set_dayTask_taskPosition(draggedPosition);
                        realm.copyToRealmOrUpdate(droppedDayTaskModel);
                    }
                }
            });
            // Moves the row and rebinds both affected rows, so anything they show from their
            // stored position is refreshed.
            adapter.notifyItemMoved(positionDragged, positionTarget);
            adapter.notifyItemChanged(positionDragged);
            adapter.notifyItemChanged(positionTarget);
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

    };

    /**
     * Rewrites this day's task positions to consecutive values in their current sorted order. For
     * example, stored positions 0, 3 and 7 become 0, 1 and 2. Each task is written in its own
     * transaction.
     */
    private void sortProjectPosition() {
        RealmResults<DayTaskModel> sortDayTaskModel = realm.where(DayTaskModel.class).equalTo("_dayTask_dayID", dayID).sort("_dayTask_taskPosition", Sort.ASCENDING).findAll();
        if (sortDayTaskModel != null) {
            positionCount = 0;
            for (DayTaskModel dayTaskModel : sortDayTaskModel) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        dayTaskModel.set_dayTask_taskPosition(positionCount);
                        realm.copyToRealmOrUpdate(dayTaskModel);
                    }
                });
                positionCount++;
            }
        }
    }

    /**
     * Enabled from creation, so it always intercepts back presses while this activity is in the
     * foreground.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    private void mFindView() {
        ll_dayTaskActivity = findViewById(R.id.ll_dayTaskActivity);
        ib_dayTaskBackButton = findViewById(R.id.ib_dayTaskBackButton);
        tv_dayTaskDate = findViewById(R.id.tv_dayTaskDate);
        fab_dayTaskAdd = findViewById(R.id.fab_dayTaskAdd);
        rv_dayTaskLayout = findViewById(R.id.rv_dayTaskLayout);
        iv_dayTaskEmptyLayout = findViewById(R.id.iv_dayTaskEmptyLayout);
        tv_dayTaskEmptyLayout = findViewById(R.id.tv_dayTaskEmptyLayout);
        adView_day = findViewById(R.id.adView_day);
        // Hidden by default; onCreate shows it only when the banner's time gate has passed.
        adView_day.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here ends use of the shared Realm, and with it the RealmResults the adapter
        // holds.
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Loads a banner into adView_day. A click pushes the next allowed banner time four hours ahead
     * of now, so later opens of this screen keep the banner hidden until then.
     */
    private void loadBannerAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_day.loadAd(adRequest);
        // The listener is attached after loadAd is called.
        adView_day.setAdListener(new AdListener() {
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
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adView_day.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            // Issues the same request again right away after a failed load.
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                adView_day.loadAd(adRequest);
            }
        });
    }

    /**
     * Shared exit path: check states and day cleanup are written before MainActivity starts, so it
     * sees the updated data. CLEAR_TOP returns to an existing MainActivity instance in the task
     * rather than stacking a new one on top.
     */
    private void backButtonMethod() {

        checkDayTaskModel();
        deleteDayModelIfEmpty();

        Intent intent = new Intent(DayTaskActivity.this, MainActivity.class);
        intent.putExtra("SCROLL_POSITION", scrollPosition);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        // The interstitial is requested after finish(), showing over this activity as the user
        // leaves.
        if (!isAdsRemoved) {
            showInterstitialGoogleAd();
        }

    }

    /**
     * Derives each task's checked flag from its subtasks. Tasks with no subtasks keep whatever
     * flag they already have.
     */
    private void checkDayTaskModel() {

        RealmResults<DayTaskModel> dayTaskModels = realm.where(DayTaskModel.class).equalTo("_dayTask_dayID", dayID).findAll();
        if (dayTaskModels != null) {
            for (DayTaskModel dayTaskModel : dayTaskModels) {
                // Counts how many of this task's subtasks are checked.
                RealmResults<DaySubTaskModel> subTaskModels = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", dayTaskModel.get_dayTask_ID()).findAll();
                if (subTaskModels != null) {
                    int count = 0;
                    for (DaySubTaskModel subTaskModel : subTaskModels) {
                        boolean subSubTaskCheck = subTaskModel.is_daySubTask_subTaskChecked();
                        if (subSubTaskCheck) {
                            count++;
                        }
                    }
                    // Re-fetches the same task by ID to get the object written in the transactions
                    // below.
                    DayTaskModel dayTaskModelCheck = realm.where(DayTaskModel.class).equalTo("_dayTask_ID", dayTaskModel.get_dayTask_ID()).findFirst();
                    // Integer division equals 1 only when every subtask is checked. For example, 3
                    // of 3 gives 3 / 3 = 1, so the task becomes checked; 2 of 3 gives 0, so it
                    // becomes unchecked.
                    if (subTaskModels.size() != 0) {
                        // A task counts as checked only when all of its subtasks are checked
                        if ((count / subTaskModels.size()) == 1) {
                            if (dayTaskModelCheck != null) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        dayTaskModelCheck.set_dayTask_taskChecked(true);
                                        realm.copyToRealmOrUpdate(dayTaskModelCheck);
                                    }
                                });
                            }
                        } else {
                            if (dayTaskModelCheck != null) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        dayTaskModelCheck.set_dayTask_taskChecked(false);
                                        realm.copyToRealmOrUpdate(dayTaskModelCheck);
                                    }
                                });
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Deletes this day's DayModel when no DayTaskModel references its dayID. Without it, every day
     * that was only viewed would keep the record onCreate created.
     */
    private void deleteDayModelIfEmpty() {
        DayModel deleteDayModel = realm.where(DayModel.class).equalTo("_day_ID", dayID).findFirst();
        if (deleteDayModel != null) {
            DayTaskModel dayTaskModel = realm.where(DayTaskModel.class).equalTo("_dayTask_dayID", dayID).findFirst();
            if (dayTaskModel == null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        deleteDayModel.deleteFromRealm();
                    }
                });
            }
        }
    }

    /**
     * Loads an interstitial asynchronously into interstitialGoogleAd, or clears the field on
     * failure, so showInterstitialGoogleAd can test for null.
     */
    private void loadInterstitialGoogleAd() {
        InterstitialAd.load(DayTaskActivity.this, getString(R.string.ads_unit_interstitial), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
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
     * Shows the cached interstitial only when the current time is past the stored
     * next-interstitial time and an ad has finished loading. Otherwise it does nothing.
     */
    private void showInterstitialGoogleAd() {
        if (newDataModel != null) {
            nextAdInterstitialAdTime = newDataModel.get_newData_nextInterstitialAdTime();
            LocalDateTime nextAdInterstitialDateTime = LocalDateTime.parse(nextAdInterstitialAdTime);
            LocalDateTime currentDateTime = LocalDateTime.now();
            if (currentDateTime.isAfter(nextAdInterstitialDateTime)) {
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(DayTaskActivity.this);
                    // Sets the next allowed interstitial time from how the user reacted: 22 after
                    // a plain dismissal, 120 after a click, in whatever unit
                    // saveNextInterstitialAdTime uses.
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // A click is normally followed by a dismissal. Returning early keeps
                            // the 120 delay written on click instead of replacing it with 22.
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
