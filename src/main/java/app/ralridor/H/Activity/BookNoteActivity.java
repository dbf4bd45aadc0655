/*
 * Hosts a book-note screen that shows either a grid or a list fragment, chosen from a flag on the
 * Realm record with ID 0, and lets the user switch between them while saving the choice. onCreate
 * reads the theme, scroll position, ad-removed flag and several scheduled times from that record.
 * It then styles the window and header for night mode or for one of three light-mode themes, and
 * may launch an in-app review and push the next prompt ten days out. Banner and interstitial ads
 * depend on the ad-removed flag and on timestamps stored as strings, which are compared with the
 * current time. Leaving through the header button or system back returns to MainActivity with the
 * saved scroll position and may then show a loaded interstitial.
 */
package app.ralridor.H.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Activity.MainActivity;
import app.ralridor.H.Fragment.BookNoteGridViewFragment;
import app.ralridor.H.Fragment.BookNoteListViewFragment;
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

import java.time.LocalDateTime;

public class BookNoteActivity extends AppCompatActivity {

    private ImageButton ib_bookNoteBackButton, ib_bookNoteGridListFragment;
    private TextView tv_bookNoteActivity;
    /**
     * Currently hosted fragment, replaced with a new instance on each toggle and given the shared
     * bundle as its arguments.
     */
    private Fragment fragment = null;
    /**
     * selectedTheme picks the light-mode palette (0, 1 or 2), and scrollPosition is sent back to
     * MainActivity on exit; both stay 0 when no record with ID 0 exists.
     */
    private int selectedTheme, scrollPosition;
    /**
     * Empty Bundle created once in onCreate and passed to every fragment instance as its
     * arguments.
     */
    private Bundle bundle;

    // Realm
    private Realm realm;
    /**
     * Managed Realm record with ID 0 that holds settings and schedule strings; it is only modified
     * inside executeTransaction and is valid only while realm is open.
     */
    private NewDataModel newDataModel;

    private boolean isAdsRemoved;
    /**
     * Set when showReviewFlow runs before ReviewInfo has arrived, so the async request launches
     * the flow itself once it succeeds.
     */
    private boolean reviewFlowPending;
    /**
     * Once the interstitial is clicked, its dismiss callback returns early so the click's longer
     * schedule value is not overwritten.
     */
    private boolean isInterstitialAdClicked;
    private AdView adView_bookNote;
    private InterstitialAd interstitialGoogleAd;
    /**
     * Hold schedule strings read from the record; each one goes to LocalDateTime.parse, and the
     * matching ad is allowed only when now is after it.
     */
    private String nextAdBannerAdTime, nextAdInterstitialAdTime;

    // theme
    private LinearLayout ll_bookNoteActivity;

    // In app review
    private ReviewManager reviewManager;
    /**
     * Stays null until requestReviewFlow succeeds, which showReviewFlow uses to decide between
     * launching and deferring.
     */
    private ReviewInfo reviewInfo;

    // onBackPressed
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    /**
     * Requests ReviewInfo asynchronously. On success it stores the result and, if showReviewFlow
     * was already called and deferred, launches the flow then. On failure reviewInfo stays null
     * and no review is shown.
     */
    private void requestReviewInfoObject() {
        //Initiate the manager
        reviewManager = ReviewManagerFactory.create(this);
        //Request review information
        Task<ReviewInfo> managerInfoTask = reviewManager.requestReviewFlow();
        managerInfoTask.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    //We can get the ReviewInfo object
                    reviewInfo = task.getResult();
                    if (reviewFlowPending)
                        showReviewFlow();
                }
            }
        });
    }

    /**
     * Launches the review flow only when ReviewInfo is ready, and otherwise marks it pending so
     * the completion listener in requestReviewInfoObject starts it later.
     */
    private void showReviewFlow() {
        if (reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(BookNoteActivity.this, reviewInfo);
            flow.addOnCompleteListener(task -> {
                //The flow has finished. The API does not indicate whether the user
                //reviewed or not, or even whether the review dialog was shown. Thus, no
                //matter the result, we continue our app flow.
            });
        } else
            reviewFlowPending = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_activity_book_note);

        // findViewByID
        mFindView();

        // Started before the rate logic below so the request is already underway when
        // showReviewFlow may be called.
        requestReviewInfoObject();

        // Kept open until onDestroy because newDataModel and the click listeners use this managed
        // record later.
        realm = Realm.getDefaultInstance();

        // get realm data from NewDataModel
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
            scrollPosition = newDataModel.get_newData_mainScrollPosition();
            isAdsRemoved = newDataModel.is_newData_adRemoved();
        }
        if (!isAdsRemoved) {
            // Interstitial is preloaded here so it can be ready by the time the user leaves
            // through backButtonMethod.
            loadInterstitialGoogleAd();
        }

        // rate logic
        if (newDataModel != null) {
            String myNextTimeToShowRateDialog = newDataModel.get_newData_nextTimeToShowRate();
            LocalDateTime now = LocalDateTime.now();
            // if now is after nextTimeToShowRate
            if (now.isAfter(LocalDateTime.parse(myNextTimeToShowRateDialog))) {

                showReviewFlow();
                String myString;
                final String[] nextForReviewToShow = new String[1];
                // The one-element array lets the anonymous transaction read the computed time for
                // the next prompt.
                LocalDateTime nextReviewTime = LocalDateTime.now().plusDays(10);
                myString = String.valueOf(nextReviewTime);
                nextForReviewToShow[0] = myString;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // show the review flow again in 10 days
                        newDataModel.set_newData_nextTimeToShowRate(nextForReviewToShow[0]);
                        // The setter already changes the managed record inside the transaction,
                        // and copyToRealmOrUpdate writes it back by its primary key.
                        realm.copyToRealmOrUpdate(newDataModel);
                    }
                });
            }
        }

        //--//theme
        // night mode
        int currentNightMode = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK);
        // When the system is in night mode, night colors apply whatever selectedTheme holds,
        // because the light-mode branches below need UI_MODE_NIGHT_NO.
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));

            ll_bookNoteActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));

            ib_bookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            ib_bookNoteBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));

            ib_bookNoteGridListFragment.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            ib_bookNoteGridListFragment.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));


            tv_bookNoteActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
        }

        // In light mode selectedTheme picks the palette: 0 default, 1 cerulean, 2 night colors;
        // any other value leaves the layout's own colors.
        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                // LIGHT_STATUS_BAR switches the status-bar icons to dark so they stay visible on
                // the light bar color.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));

                ll_bookNoteActivity.setBackgroundColor(getColor(R.color.app_main_activity_color));

                ib_bookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                ib_bookNoteBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));

                ib_bookNoteGridListFragment.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                ib_bookNoteGridListFragment.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));

                tv_bookNoteActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
            }

            // if cerulean theme
            if (selectedTheme == 1) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));

                ll_bookNoteActivity.setBackgroundColor(getColor(R.color.cerulean_main_activity_color));

                ib_bookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                ib_bookNoteBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));

                ib_bookNoteGridListFragment.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                ib_bookNoteGridListFragment.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));

                tv_bookNoteActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
            }

            // if night theme
            if (selectedTheme == 2) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                // Only this theme also recolors the navigation bar.
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));

                ll_bookNoteActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));

                ib_bookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_bookNoteBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));

                ib_bookNoteGridListFragment.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_bookNoteGridListFragment.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));

                tv_bookNoteActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            }
        }

        // realm logic for showing preferencesGrid/List in bookNoteLevel
        if (newDataModel != null) {
            // The initial fragment and icon follow the stored flag, so the screen reopens in the
            // mode the user last picked.
            if (newDataModel.is_newData_bookNoteGridViewChecked()) {
                // show image
                ib_bookNoteGridListFragment.setImageResource(R.drawable.ic_41_view_grid);
                fragment = new BookNoteGridViewFragment();

            } else {
                // show image
                ib_bookNoteGridListFragment.setImageResource(R.drawable.ic_42_view_list);
                fragment = new BookNoteListViewFragment();
            }
        }

        bundle = new Bundle();

        // replace leaves a single fragment in frameLayout_bookNote; arguments are attached before
        // commit, while the fragment is not yet added.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout_bookNote, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragment.setArguments(bundle);
        fragmentTransaction.commit();

        ib_bookNoteGridListFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag is flipped first and then read back to pick the fragment, so UI
                // and saved state agree; e.g. grid true becomes false, giving the list fragment
                // and its two-line snackbar.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        if (newDataModel.is_newData_bookNoteGridViewChecked()) {
                            // change GridView --> ListView
                            newDataModel.set_newData_bookNoteGridViewChecked(false);
                        } else {
                            // change ListView --> GridView
                            newDataModel.set_newData_bookNoteGridViewChecked(true);
                        }
                        realm.copyToRealmOrUpdate(newDataModel);
                    }
                });
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (newDataModel.is_newData_bookNoteGridViewChecked()) {
                    // show image
                    ib_bookNoteGridListFragment.setImageResource(R.drawable.ic_41_view_grid);
                    fragment = new BookNoteGridViewFragment();

                    String gridView = getString(R.string.gridview);
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), gridView, Snackbar.LENGTH_SHORT);
                    snackbar.setTextMaxLines(1);
                    snackbar.show();
                } else {
                    // show image
                    ib_bookNoteGridListFragment.setImageResource(R.drawable.ic_42_view_list);
                    fragment = new BookNoteListViewFragment();

                    // The list message joins two strings with a line separator, which is why this
                    // snackbar allows two lines and the grid one only one.
                    String listView = getString(R.string.listview) + System.lineSeparator() + getString(R.string.drag_drop_available);
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), listView, Snackbar.LENGTH_SHORT);
                    snackbar.setTextMaxLines(2);
                    snackbar.show();
                }
                fragmentTransaction.replace(R.id.frameLayout_bookNote, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragment.setArguments(bundle);
                fragmentTransaction.commit();
            }
        });

        //--//ads
        if (!isAdsRemoved) {
            // The banner is made visible only when now is after the stored banner time; otherwise
            // it stays gone, matching the default set in mFindView.
            if (newDataModel != null) {
                nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                LocalDateTime now = LocalDateTime.now();
                // if new time is after nextAdBannerAdTime
                if (now.isAfter(LocalDateTime.parse(nextAdBannerAdTime))) {
                    loadBannerAds();
                    adView_bookNote.setVisibility(View.VISIBLE);
                } else {
                    adView_bookNote.setVisibility(View.GONE);
                }
            }
        }

        ib_bookNoteBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });

        // when backButton is pressed go to MainActivity
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    private void loadBannerAds() {
        // The same request object is reused by the failure callback to retry.
        AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        adView_bookNote.loadAd(adRequest);
        adView_bookNote.setAdListener(new AdListener() {
            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClosed() {
                // Hides the banner once the ad's overlay is closed.
                adView_bookNote.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // retry loading the banner
                adView_bookNote.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // A banner click stores now plus 4 hours as the next banner time, so onCreate
                // keeps the banner hidden until then.
                if (newDataModel != null) {
                    nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            LocalDateTime now = LocalDateTime.now();
                            LocalDateTime nextDayPlusHours = now.plusHours(4);
                            newDataModel.set_newData_nextBannerAdTime(String.valueOf(nextDayPlusHours));
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                }
            }
        });
    }


    /**
     * Binds header, layout and ad views; the banner starts gone so it only appears when onCreate's
     * time check passes.
     */
    private void mFindView() {
        ll_bookNoteActivity = (LinearLayout) findViewById(R.id.ll_bookNoteActivity);
        ib_bookNoteBackButton = (ImageButton) findViewById(R.id.ib_bookNoteBackButton);
        tv_bookNoteActivity = (TextView) findViewById(R.id.tv_bookNoteActivity);
        ib_bookNoteGridListFragment = (ImageButton) findViewById(R.id.ib_bookNoteGridListFragment);
        adView_bookNote = (AdView) findViewById(R.id.adView_bookNote);
        adView_bookNote.setVisibility(View.GONE);
    }

    /**
     * Returns to MainActivity with the saved scroll position; FLAG_ACTIVITY_CLEAR_TOP removes
     * activities above an existing MainActivity instance, and this activity finishes before any
     * interstitial is shown.
     */
    private void backButtonMethod() {
        // when backButton is pressed go to MainActivity
        Intent intent = new Intent(BookNoteActivity.this, MainActivity.class);
        intent.putExtra("SCROLL_POSITION", scrollPosition);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        if (!isAdsRemoved) {
            showInterstitialGoogleAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm opened in onCreate; newDataModel cannot be used after this.
        if (realm != null)
            realm.close();
        super.onDestroy();
    }


    /**
     * Loads the interstitial asynchronously with the unit ID from resources; the field becomes
     * null on failure, so showInterstitialGoogleAd does nothing until a load succeeds.
     */
    private void loadInterstitialGoogleAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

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

    /**
     * Shows the interstitial only when the record exists, now is after the stored interstitial
     * time and an ad has loaded. A plain dismissal saves the next time with 22; a click saves it
     * with 120 and makes the later dismissal skip its own save.
     */
    private void showInterstitialGoogleAd() {
        if (newDataModel != null) {
            nextAdInterstitialAdTime = newDataModel.get_newData_nextInterstitialAdTime();
            LocalDateTime now = LocalDateTime.now();
            // if new time is after nextAdInterstitialAdTime
            if (now.isAfter(LocalDateTime.parse(nextAdInterstitialAdTime))) {
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(BookNoteActivity.this);
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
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
