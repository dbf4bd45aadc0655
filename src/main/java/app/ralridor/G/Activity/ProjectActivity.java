/*
 * Shows the stored projects in a list the user can reorder by dragging, coloured by the system
 * night mode and a saved theme index, and runs a review prompt, a banner ad and an interstitial
 * ad. onCreate reads the single settings record (the NewDataModel with ID 0), which supplies the
 * theme, the main screen's scroll position, the ad-removal flag and the schedule timestamps, then
 * builds the list from ProjectModel rows sorted by stored position. A drag rewrites stored
 * positions through sortProjectPosition and a swap, and each scroll state change saves the first
 * fully visible row so the list reopens there. The Realm opened in onCreate is shared with the
 * adapter and every transaction here, and onDestroy closes it. The back button and the system back
 * both go through backButtonMethod, which returns to MainActivity and may show the interstitial.
 */
package app.ralridor.G.Activity;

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
import app.ralridor.D.Activity.MainActivity;
import app.ralridor.G.Adapter.ProjectAdapter;
import app.ralridor.G.Model.ProjectModel;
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

import java.time.LocalDateTime;

public class ProjectActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and handed to the adapter; every query and transaction in this class runs
     * on it, so none may run after onDestroy closes it.
     */
    private Realm realm;
    private LinearLayout ll_projectActivity;
    private ImageButton ib_projectBackButton;
    private TextView tv_projectActivity;
    private FloatingActionButton fab_projectAdd;
    private RecyclerView rv_projectLayout;
    private ReviewManager reviewManager;
    /**
     * Stays null until the asynchronous request in requestReviewInfoObject succeeds;
     * showReviewFlow tests it to choose between launching now and deferring.
     */
    private ReviewInfo reviewInfo;
    private ImageView iv_projectEmptyLayout;
    private TextView tv_projectEmptyLayout;
    private ProjectAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Counter for sortProjectPosition, kept as a field so the transaction object can read it while
     * the loop advances it.
     */
    private int positionCount;
    private AdView adView_project;
    /**
     * Stays false when there is no settings record, so the interstitial is still loaded in that
     * case.
     */
    private boolean isAdsRemoved;
    /**
     * Set when showReviewFlow runs before reviewInfo exists; the request's completion listener
     * then launches the flow.
     */
    private boolean reviewFlowPending;
    /**
     * Once a click on the interstitial sets it, it stays true for this activity's life and makes
     * the dismissal handler return early.
     */
    private boolean isInterstitialAdClicked;
    private String nextAdBannerAdTime;
    private InterstitialAd interstitialGoogleAd;
    private String nextAdInterstitialAdTime;

    /**
     * Stored positions of the dragged and target projects, kept as fields so the transaction
     * objects in onMove can read them.
     */
    private int draggedPosition;
    private int droppedPosition;

    /**
     * Main screen scroll position read from settings and passed back to MainActivity as the
     * SCROLL_POSITION extra.
     */
    private int scrollPosition;
    /**
     * First fully visible row; restored when the screen opens and saved on each scroll state
     * change.
     */
    private int lastPosition;
    private NewDataModel newDataModel;
    /**
     * In light mode, values 0, 1 and 2 each select a palette; any other value leaves the layout's
     * own colours.
     */
    private int selectedTheme;

    /**
     * Requests ReviewInfo from the Play review API asynchronously. On success it stores the result
     * and launches the flow if a launch was already asked for. A failed request leaves reviewInfo
     * null, so a pending launch does not happen in this activity.
     */
    private void requestReviewInfoObject() {
        reviewManager = ReviewManagerFactory.create(ProjectActivity.this);
        reviewManager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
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
     * Launches the review flow if ReviewInfo is ready, ignoring the result; otherwise it marks the
     * launch as pending so requestReviewInfoObject's listener starts it later.
     */
    private void showReviewFlow() {
        if (reviewInfo != null) {
            reviewManager.launchReviewFlow(ProjectActivity.this, reviewInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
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
        setContentView(R.layout.g_activity_project);

        mFindView();

        // Started before the rate-time check so the request is in flight when showReviewFlow may
        // be called; because the result arrives later, that call usually takes the pending path.
        requestReviewInfoObject();

        realm = Realm.getDefaultInstance();

        // With no record, the defaults are theme 0, scroll position 0 and ads not removed, and the
        // rate and banner checks below are skipped.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
            scrollPosition = newDataModel.get_newData_mainScrollPosition();
            isAdsRemoved = newDataModel.is_newData_adRemoved();
        }

        if (!isAdsRemoved) {
            loadInterstitialGoogleAd();
        }

        if (newDataModel != null) {
            final String rateTimeString = newDataModel.get_newData_nextTimeToShowRate();
            // The stored text comes from String.valueOf(LocalDateTime), whose ISO form
            // LocalDateTime.parse reads back; the prompt is due once the current time is later
            // than it.
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(rateTimeString))) {
                showReviewFlow();

                // The next prompt is set ten days from now whether or not the review flow actually
                // launches.
                final String nextRateTime = String.valueOf(LocalDateTime.now().plusDays(10));
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        newDataModel.set_newData_nextTimeToShowRate(nextRateTime);
                        realm.copyToRealmOrUpdate(newDataModel);
                    }
                });
            }
        }

        // Masking leaves only the night bits; UI_MODE_NIGHT_UNDEFINED matches neither branch
        // below, so the layout's own colours stay.
        int nightModeFlag = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (nightModeFlag == Configuration.UI_MODE_NIGHT_YES) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));

            ll_projectActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));

            ib_projectBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            ib_projectBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));

            tv_projectActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));

            fab_projectAdd.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));

            tv_projectEmptyLayout.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));
            iv_projectEmptyLayout.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color));
        }

        if (nightModeFlag == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));

                ll_projectActivity.setBackgroundColor(getColor(R.color.app_main_activity_color));

                ib_projectBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                ib_projectBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));

                tv_projectActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));

                fab_projectAdd.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));

                tv_projectEmptyLayout.setTextColor(getColor(R.color.app_main_activity_pressed_color));
                iv_projectEmptyLayout.setColorFilter(getColor(R.color.app_main_activity_pressed_color));
            }
            if (selectedTheme == 1) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));

                ll_projectActivity.setBackgroundColor(getColor(R.color.cerulean_main_activity_color));

                ib_projectBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                ib_projectBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));

                tv_projectActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));

                fab_projectAdd.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));

                tv_projectEmptyLayout.setTextColor(getColor(R.color.cerulean_main_activity_pressed_color));
                iv_projectEmptyLayout.setColorFilter(getColor(R.color.cerulean_main_activity_pressed_color));
            }
            // Theme 2 applies the night palette even in light mode and, unlike the other branches,
            // also sets the navigation bar colour.
            if (selectedTheme == 2) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));

                ll_projectActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));

                ib_projectBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_projectBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));

                tv_projectActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));

                fab_projectAdd.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));

                tv_projectEmptyLayout.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));
                iv_projectEmptyLayout.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color));
            }
        }

        // Live results sorted by stored position; the adapter gets this same list, so the position
        // writes in onMove reorder what it shows.
        RealmResults<ProjectModel> getList = realm.where(ProjectModel.class).sort("_project_position", Sort.ASCENDING).findAll();

        layoutManager = new LinearLayoutManager(this);
        rv_projectLayout.setLayoutManager(layoutManager);
        adapter = new ProjectAdapter(getList, ProjectActivity.this, realm, fab_projectAdd, rv_projectLayout, tv_projectEmptyLayout, iv_projectEmptyLayout);
        rv_projectLayout.setAdapter(adapter);

        if (newDataModel != null) {
            lastPosition = newDataModel.get_newData_projectLastPosition();
        }
        // lastPosition is still 0 when there is no settings record, so the list starts at the top.
        rv_projectLayout.scrollToPosition(lastPosition);

        // With no projects the RecyclerView is hidden and the empty-state text and image are
        // shown; the adapter also receives these views.
        if (getList.isEmpty()) {
            rv_projectLayout.setVisibility(View.INVISIBLE);
            tv_projectEmptyLayout.setVisibility(View.VISIBLE);
            iv_projectEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            rv_projectLayout.setVisibility(View.VISIBLE);
            tv_projectEmptyLayout.setVisibility(View.INVISIBLE);
            iv_projectEmptyLayout.setVisibility(View.INVISIBLE);
        }

        rv_projectLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1)
                // when no row is fully visible, and that value is saved unchanged.
                lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (newDataModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            newDataModel.set_newData_projectLastPosition(lastPosition);
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                }
            }
        });

        fab_projectAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectActivity.this, AddProjectActivity.class);
                startActivity(intent);
                // Finishing means AddProjectActivity does not return here through the back stack,
                // and this activity's Realm is closed in onDestroy.
                finish();
            }
        });

        ib_projectBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });

        // Drags are allowed up and down only; the swipe directions are 0, so onSwiped is never
        // called.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rv_projectLayout);

        if (!isAdsRemoved) {
            if (newDataModel != null) {
                nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                // The banner loads and shows only after the stored banner time has passed;
                // mFindView hid it, so otherwise it stays hidden.
                if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdBannerAdTime))) {
                    loadBannerAds();
                    adView_project.setVisibility(View.VISIBLE);
                } else {
                    adView_project.setVisibility(View.GONE);
                }
            }
        }

        // Routes the system back action to the same handler as the on-screen back button.
        getOnBackPressedDispatcher().addCallback(ProjectActivity.this, onBackPressedCallback);
    }

    /**
     * Loads the banner and attaches a listener. A click pushes the next banner time four hours
     * ahead, and a failed load sends the same request again from the failure callback.
     */
    private void loadBannerAds() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView_project.loadAd(adRequest);

        adView_project.setAdListener(new AdListener() {
            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                if (newDataModel != null) {
                    nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            // For example, a click at 10:00 stores 14:00; reopening this screen at
                            // 13:00 keeps the banner hidden, and at 14:01 it loads again.
                            newDataModel.set_newData_nextBannerAdTime(String.valueOf(LocalDateTime.now().plusHours(4)));
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                }
            }

            @Override
            public void onAdClosed() {
                adView_project.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                adView_project.loadAd(adRequest);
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

    // Renumbers the stored project positions consecutively from 0 in their current order.
    private void sortProjectPosition() {
        // Each project is written in its own transaction, and executeTransaction runs
        // synchronously, so the positionCount read inside equals the loop's current count; stored
        // positions 0, 2, 5 become 0, 1, 2.
        RealmResults<ProjectModel> getList = realm.where(ProjectModel.class).sort("_project_position", Sort.ASCENDING).findAll();
        if (getList != null) {
            positionCount = 0;

            for (final ProjectModel projectModel : getList) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        projectModel.set_project_position(positionCount);
                        realm.copyToRealmOrUpdate(projectModel);
                    }
                });
                positionCount++;
            }
        }
    }

    private final ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Renumbering first makes stored positions equal adapter indices, which the lookup of
            // the target by toPosition below relies on.
            sortProjectPosition();
            // Expects the row's tag to hold the project ID as an Integer; any other tag fails this
            // cast.
            int dragged_projectID = (int) viewHolder.itemView.getTag();
            final ProjectModel draggedProjectModel = realm.where(ProjectModel.class).equalTo("_project_ID", dragged_projectID).findFirst();
            if (draggedProjectModel != null) {
                draggedPosition = draggedProjectModel.get_project_position();
            }

            // Trace: projects A, B, C at 0, 1, 2; dragging B onto C gives draggedPosition 1 and
            // toPosition 2, C is found at stored position 2, and the two writes below set B to 2
            // and C to 1.
            int fromPosition = viewHolder.getAbsoluteAdapterPosition();
            int toPosition = target.getAbsoluteAdapterPosition();
            final ProjectModel droppedProjectModel = realm.where(ProjectModel.class).equalTo("_project_position", toPosition).findFirst();
            if (droppedProjectModel != null) {
                droppedPosition = droppedProjectModel.get_project_position();
            }

            // Swap the stored positions of the dragged and the target project
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (draggedProjectModel != null) {
                        draggedProjectModel.set_project_position(droppedPosition);
                        realm.copyToRealmOrUpdate(draggedProjectModel);
                    }
                }
            });
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (droppedProjectModel != null) {
                        droppedProjectModel.set_project_position(draggedPosition);
                        realm.copyToRealmOrUpdate(droppedProjectModel);
                    }
                }
            });

            // Moves the row in the adapter and rebinds both rows. Returning false means
            // ItemTouchHelper does not call onMoved.
            adapter.notifyItemMoved(fromPosition, toPosition);
            adapter.notifyItemChanged(fromPosition);
            adapter.notifyItemChanged(toPosition);
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    /**
     * Returns to MainActivity with its saved scroll position. FLAG_ACTIVITY_CLEAR_TOP brings an
     * existing MainActivity in the task forward and clears the activities above it. This activity
     * then finishes, and the interstitial is attempted afterwards.
     */
    private void backButtonMethod() {
        Intent intent = new Intent(ProjectActivity.this, MainActivity.class);
        intent.putExtra("SCROLL_POSITION", scrollPosition);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        if (!isAdsRemoved) {
            showInterstitialGoogleAd();
        }
    }

    /**
     * Enabled from creation, so it handles every back press while this activity is started.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    @Override
    protected void onDestroy() {
        // The adapter shares this Realm, so nothing may use it once it is closed here.
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Binds every view field and must run before onCreate touches any of them; the banner starts
     * hidden until onCreate decides whether to show it.
     */
    private void mFindView() {
        ll_projectActivity = (LinearLayout) findViewById(R.id.ll_projectActivity);
        ib_projectBackButton = (ImageButton) findViewById(R.id.ib_projectBackButton);
        tv_projectActivity = (TextView) findViewById(R.id.tv_projectActivity);
        fab_projectAdd = (FloatingActionButton) findViewById(R.id.fab_projectAdd);
        rv_projectLayout = (RecyclerView) findViewById(R.id.rv_projectLayout);
        iv_projectEmptyLayout = (ImageView) findViewById(R.id.iv_projectEmptyLayout);
        tv_projectEmptyLayout = (TextView) findViewById(R.id.tv_projectEmptyLayout);
        adView_project = findViewById(R.id.adView_project);

        adView_project.setVisibility(View.GONE);
    }

    /**
     * Loads one interstitial per onCreate when ads are not removed. On failure the field is set to
     * null and no retry is made, so showInterstitialGoogleAd then shows nothing.
     */
    private void loadInterstitialGoogleAd() {
        InterstitialAd.load(ProjectActivity.this, getString(R.string.ads_unit_interstitial), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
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
     * Shows the interstitial only when a settings record exists, its stored interstitial time has
     * passed and an ad has loaded; in any other case it does nothing. The callback saves the next
     * allowed time in minutes through NewDataModel.saveNextInterstitialAdTime.
     */
    private void showInterstitialGoogleAd() {
        if (newDataModel != null) {
            nextAdInterstitialAdTime = newDataModel.get_newData_nextInterstitialAdTime();
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdInterstitialAdTime))) {
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(ProjectActivity.this);
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            if (isInterstitialAdClicked) {
                                return;
                            }
                            // After dismissal the next interstitial may show 22 minutes
                            // later; a click sets 120 minutes, which the dismissal that
                            // follows it keeps.
                            NewDataModel.saveNextInterstitialAdTime(22);
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // Set before the 120-minute save so the dismissal that follows returns
                            // early and keeps that value.
                            isInterstitialAdClicked = true;
                            NewDataModel.saveNextInterstitialAdTime(120);
                        }
                    });
                }
            }
        }
    }
}
