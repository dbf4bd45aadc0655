/*
 * Shows the stored year entries in a list sorted by year number, themed from the night mode and a
 * saved theme choice, and it also runs in-app review prompts, banner ads and interstitial ads.
 * onCreate first binds the views and starts an asynchronous review request, then reads the single
 * settings record with ID 0. That record supplies the theme, the scroll positions, the ad-removal
 * flag and the next-show times, and later steps write back to it. The back button and the system
 * back gesture both go through backButtonMethod, which returns to MainActivity and may then show
 * an interstitial ad. The Realm opened in onCreate is shared by the adapter and all the
 * transactions, and it is closed in onDestroy.
 */
package app.ralridor.F.Activity;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Activity.MainActivity;
import app.ralridor.F.Adapter.YearAdapter;
import app.ralridor.F.Model.YearModel;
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

public class YearActivity extends AppCompatActivity {
    private LinearLayout ll_yearActivity;
    private ImageButton ib_yearBackButton;
    private TextView tv_yearActivity;
    private FloatingActionButton fab_yearAdd;
    private RecyclerView rv_yearLayout;
    private AdView adView_year;

    private InterstitialAd interstitialGoogleAd;
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;

    /**
     * Both strings hold times in the ISO local date-time form written by LocalDateTime.toString;
     * the show methods compare them with the current time.
     */
    private String nextAdBannerAdTime, nextAdInterstitialAdTime;
    private boolean isAdsRemoved;
    /**
     * Set when showReviewFlow runs before the asynchronous review request has returned, so the
     * completion listener can launch the flow later.
     */
    private boolean reviewFlowPending;
    /**
     * Once set, it stays true for the life of this activity and stops the dismiss callback from
     * overwriting the time that the click saved.
     */
    private boolean isInterstitialAdClicked;
    private TextView tv_yearEmptyList;
    private ImageView iv_yearEmptyList;
    //realm
    private Realm realm;
    private NewDataModel newDataModel;
    /**
     * All three are read from the settings record; if that record is missing they keep their
     * default of 0.
     */
    private int scrollPosition, lastPosition, selectedTheme;

    private YearAdapter yearAdapter;

    /**
     * Passing true enables the callback at once, so the system back action takes the same path as
     * the on-screen back button.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };
    //request review info object
    private void requestReviewInfoObject() {
        // Starts the request as soon as the activity is created, so the ReviewInfo may already be
        // there when onCreate decides to prompt.
        reviewManager = ReviewManagerFactory.create(YearActivity.this);
        Task<ReviewInfo> requestReviewFlow = reviewManager.requestReviewFlow();
        requestReviewFlow.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    // For example, onCreate calls showReviewFlow while reviewInfo is still null,
                    // which sets the pending flag; when this request succeeds, the flow launches
                    // here. A failed request leaves reviewInfo null, so no flow is launched.
                    if (reviewFlowPending)
                        showReviewFlow();
                }
            }
        });
    }
    //show Review Flow
    private void showReviewFlow() {
        // While reviewInfo is null the flow waits for the request, so no review flow is launched
        // without a successful request.
        if (reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(YearActivity.this, reviewInfo);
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
        setContentView(R.layout.f_activity_year);

        mFindView();
        requestReviewInfoObject();

        //realm
        realm = Realm.getDefaultInstance();
        // Record 0 is the one shared settings row; if it is missing, every dependent branch below
        // is skipped and the fields keep their defaults, so isAdsRemoved stays false.
        newDataModel = realm.where(NewDataModel.class)
                .equalTo("_newData_ID", 0)
                .findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
            scrollPosition = newDataModel.get_newData_mainScrollPosition();
            lastPosition = newDataModel.get_newData_yearLastPosition();
            isAdsRemoved = newDataModel.is_newData_adRemoved();
        }

        // The interstitial ad is loaded now, ahead of time, because it is only shown later when
        // the user leaves the screen.
        if (!isAdsRemoved) {
            loadInterstitialGoogleAd();
        }

        if (newDataModel != null) {
            String nextTimeToShowInAppReview = newDataModel.get_newData_nextTimeToShowRate();
            boolean result = (LocalDateTime.now().isAfter(LocalDateTime.parse(nextTimeToShowInAppReview)));
            //next time
            if (result) {
                showReviewFlow();
                // The next prompt is moved 10 days past now. For example, if the prompt becomes
                // due today, the stored time is pushed forward and the next launches before that
                // time skip the prompt.
                LocalDateTime finalNextTimeToShowInAppReview = LocalDateTime.now().plusDays(10);

                // The due time is moved forward as soon as the prompt is requested, whether or not
                // the review flow actually appears.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        String nextRateTime = finalNextTimeToShowInAppReview.toString();
                        newDataModel.set_newData_nextTimeToShowRate(nextRateTime);
                        realm.copyToRealmOrUpdate(newDataModel);
                    }
                });
            }
        }

        //get ui mode one time in whole activity
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Night mode wins over the saved theme: the night palette is used whatever selectedTheme
        // holds, and the theme is only read when night mode is off.
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
            ll_yearActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            ib_yearBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            ib_yearBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
            tv_yearActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            //fab dark mode
            fab_yearAdd.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
            //empty list dark mode
            tv_yearEmptyList.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));
            iv_yearEmptyList.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color));
        }
        // When night mode is undefined, or when selectedTheme is a value other than 0, 1 or 2,
        // none of these branches runs and the layout keeps its default colors.
        if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));
                ll_yearActivity.setBackgroundColor(getColor(R.color.app_main_activity_color));
                ib_yearBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                ib_yearBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_yearActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                //fab light mode
                fab_yearAdd.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));
                //empty list light mode
                tv_yearEmptyList.setTextColor(getColor(R.color.app_main_activity_pressed_color));
                iv_yearEmptyList.setColorFilter(getColor(R.color.app_main_activity_pressed_color));
            }
            if (selectedTheme == 1) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                ll_yearActivity.setBackgroundColor(getColor(R.color.cerulean_main_activity_color));
                ib_yearBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                ib_yearBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_yearActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                //fab cerulean mode
                fab_yearAdd.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));
                //empty list cerulean mode
                tv_yearEmptyList.setTextColor(getColor(R.color.cerulean_main_activity_pressed_color));
                iv_yearEmptyList.setColorFilter(getColor(R.color.cerulean_main_activity_pressed_color));
            }
            if (selectedTheme == 2) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                // Only this theme also sets the navigation bar color; the other branches leave it
                // unchanged.
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                ll_yearActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ib_yearBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_yearBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_yearActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                //fab dark mode
                fab_yearAdd.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
                //empty list dark mode
                tv_yearEmptyList.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));
                iv_yearEmptyList.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color));
            }
        }
        //fab add event
        fab_yearAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(YearActivity.this, AddYearActivity.class);
                startActivity(intent);
                // This screen finishes when the add screen opens, so it is created again
                // afterwards and the list query runs again.
                finish();
            }
        });
        //recycler view
        RealmResults<YearModel> yearDataModels = realm.where(YearModel.class)
                .findAll().sort("_year_number", Sort.ASCENDING);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_yearLayout.setLayoutManager(layoutManager);
        // The adapter also gets the floating button, the list view and the empty-state views, so
        // it can change them when the list changes.
        yearAdapter = new YearAdapter(yearDataModels, YearActivity.this, realm, fab_yearAdd, rv_yearLayout, tv_yearEmptyList, iv_yearEmptyList);
        rv_yearLayout.setAdapter(yearAdapter);
        // Restores the position saved by the scroll listener from an earlier visit; if no settings
        // record exists, this is 0, the top of the list.
        rv_yearLayout.scrollToPosition(lastPosition);

        // Sets the starting state of the list and the empty message. The two are kept opposite, so
        // exactly one of them is visible.
        if (yearDataModels.isEmpty()) {
            rv_yearLayout.setVisibility(View.INVISIBLE);
            tv_yearEmptyList.setVisibility(View.VISIBLE);
            iv_yearEmptyList.setVisibility(View.VISIBLE);
        } else {
            rv_yearLayout.setVisibility(View.VISIBLE);
            tv_yearEmptyList.setVisibility(View.INVISIBLE);
            iv_yearEmptyList.setVisibility(View.INVISIBLE);
        }

        rv_yearLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //store rv_yearLayout last position
                lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (newDataModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            newDataModel.set_newData_yearLastPosition(lastPosition);
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                }
            }
        });

        ib_yearBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButtonMethod();
            }
        });

        // if Ads are not remove then show Ads
        if (!isAdsRemoved) {
            //call admob banner Ad
            if (newDataModel != null) {
                nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                // The banner is shown only after the stored next-banner time has passed. Otherwise
                // it stays hidden, as mFindView already made it.
                boolean isAfter = (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdBannerAdTime)));
                if (isAfter) {
                    loadBannerAds();
                    adView_year.setVisibility(View.VISIBLE);
                } else {
                    adView_year.setVisibility(View.GONE);
                }
            }
        }

        //on back press
        getOnBackPressedDispatcher().addCallback(YearActivity.this, onBackPressedCallback);

    }

    //load BannerAds
    private void loadBannerAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_year.loadAd(adRequest);
        // The listener is attached just after loadAd starts, and the callbacks below control when
        // the banner shows again.
        adView_year.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (newDataModel != null) {
                    nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            // A click pushes the next banner time 4 hours past now, so later
                            // launches of this screen hide the banner until that time.
                            String nextBannerAd = LocalDateTime.now().plusHours(4).toString();
                            newDataModel.set_newData_nextBannerAdTime(nextBannerAd);
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                }
            }

            @Override
            public void onAdClosed() {
                //banner ad closed
                adView_year.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load reuses the same request to try again at once, and does so for each
                // failure with no limit on retries.
                adView_year.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    //find view function
    private void mFindView() {
        ll_yearActivity = (LinearLayout) findViewById(R.id.ll_yearActivity);
        ib_yearBackButton = (ImageButton) findViewById(R.id.ib_yearBackButton);
        tv_yearActivity = (TextView) findViewById(R.id.tv_yearActivity);
        fab_yearAdd = (FloatingActionButton) findViewById(R.id.fab_yearAdd);
        rv_yearLayout = (RecyclerView) findViewById(R.id.rv_yearLayout);
        // The list is set up here, before onCreate attaches the layout manager and the adapter.
        rv_yearLayout.setHasFixedSize(true);
        tv_yearEmptyList = (TextView) findViewById(R.id.tv_yearEmptyList);
        iv_yearEmptyList = (ImageView) findViewById(R.id.iv_yearEmptyList);
        adView_year = (AdView) findViewById(R.id.adView_year);
        // Starts hidden so the banner appears only when onCreate finds that the banner is due.
        adView_year.setVisibility(View.GONE);
    }

    //back button method
    private void backButtonMethod() {
        Intent intent = new Intent(YearActivity.this, MainActivity.class);
        // Sends back the MainActivity scroll position read from the settings record, so that
        // screen can go back to where it was.
        intent.putExtra("SCROLL_POSITION", scrollPosition);
        // CLEAR_TOP reuses an existing MainActivity in the task and removes the activities above
        // it, so no second copy is stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        // The interstitial is shown after finish(), with this activity as the host, and only if
        // one has loaded and its due time has passed.
        if (!isAdsRemoved) {
            showInterstitialGoogleAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the Realm here ends all the live results and managed objects this screen holds,
        // including the ones the adapter uses.
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }

    //load InterstitialAds
    private void loadInterstitialGoogleAd() {
        // Loads the ad asynchronously. The field stays null until onAdLoaded runs, so leaving the
        // screen quickly shows no ad.
        InterstitialAd.load(YearActivity.this,
                getString(R.string.ads_unit_interstitial),
                new AdRequest.Builder().build(),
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
                }
        );
    }

    //show InterstitialAds
    private void showInterstitialGoogleAd() {
        if (newDataModel != null) {
            nextAdInterstitialAdTime = newDataModel.get_newData_nextInterstitialAdTime();
            // Uses the same ISO parse rule as the banner time, so the stored value must come from
            // LocalDateTime.toString.
            boolean isAfter = (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdInterstitialAdTime)));
            if (isAfter) {
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(YearActivity.this);
                    // The callback is attached right after show(). The click and dismiss handlers
                    // then each pass a value to saveNextInterstitialAdTime to set when the next ad
                    // is due.
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // A click has already saved 120, so this early return keeps the
                            // dismiss handler from replacing it with 22.
                            if (isInterstitialAdClicked) {
                                return;
                            }
                            // interstitial ad closed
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
