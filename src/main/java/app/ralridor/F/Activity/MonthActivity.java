/*
 * Shows the twelve months of one year as a three-column grid, colored to match the system night
 * mode or a stored theme choice. onCreate opens a Realm instance and reads the theme from the
 * settings record with ID 0. It then resolves the year from the ID passed in the intent and
 * inserts any of that year's twelve MonthModel records that are not yet stored. Next it marks
 * which month of the current calendar year is the present one, and hands the year's months to
 * MonthAdapter along with the same Realm instance. That instance stays open until onDestroy closes
 * it. The on-screen back button and the system back gesture both return to YearActivity.
 */
package app.ralridor.F.Activity;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.F.Adapter.MonthAdapter;
import app.ralridor.F.Model.MonthModel;
import app.ralridor.F.Model.YearModel;
import app.ralridor.R;

import io.realm.Realm;
import io.realm.RealmResults;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class MonthActivity extends AppCompatActivity {
    private LinearLayout ll_monthActivity;
    private ImageButton ib_monthBackButton;
    private TextView tv_monthYearTitle;
    private RecyclerView rv_monthLayout;
    private Realm realm;
    /**
     * Theme index read from the settings record. It stays 0 when no record with ID 0 exists, so
     * the first light palette is the default.
     */
    private int selectedTheme;
    /**
     * Year text taken from the YearModel, a digit string such as "2024". It is concatenated with
     * month numbers to build month IDs and parsed as the year of each month's first date.
     */
    private String yearNumber;

    /**
     * Enabled from creation, so every system back press goes to backButtonMethod instead of the
     * default finish.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_month);

        // Views must be bound before the theming below, which sets their colors directly.
        mFindView();

        // This one instance serves every query and write in onCreate and is also passed to the
        // adapter, so it must outlive them all.
        realm = Realm.getDefaultInstance();

        // Settings live in a single record with ID 0; if it is absent, selectedTheme keeps its
        // default of 0.
        NewDataModel newData = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newData != null) {
            selectedTheme = newData.get_newData_selectedTheme();
        }

        // Masking keeps only the night bits of uiMode. When they are neither YES nor NO, neither
        // branch below runs and the views keep their layout colors.
        int nightModeFlags = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // In night mode the dark palette is applied whatever selectedTheme holds.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));

            ll_monthActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));

            ib_monthBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            ib_monthBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));

            tv_monthYearTitle.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));

        }

        // Outside night mode the stored theme picks the palette. Values other than 0, 1 and 2
        // leave the layout colors unchanged.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            // Themes 0 and 1 differ only in the background and status bar color. Both request a
            // light status bar, so its icons are drawn dark.
            if (selectedTheme == 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));

                ll_monthActivity.setBackgroundColor(getColor(R.color.app_main_activity_color));

                ib_monthBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                ib_monthBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));

                tv_monthYearTitle.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
            }

            if (selectedTheme == 1) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));

                ll_monthActivity.setBackgroundColor(getColor(R.color.cerulean_main_activity_color));

                ib_monthBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                ib_monthBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));

                tv_monthYearTitle.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
            }

            // Theme 2 reuses the night palette in day mode and, unlike the night branch, also
            // recolors the navigation bar.
            if (selectedTheme == 2) {

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));

                ll_monthActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));

                ib_monthBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_monthBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));

                tv_monthYearTitle.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));

            }
        }

        // Falls back to 0 when the caller put no year ID in the intent.
        int yearID = getIntent().getIntExtra("intent_yearID", 0);

        // yearID must name a stored YearModel: yearNumber is set only here, and the month IDs and
        // dates below are parsed from it.
        YearModel year = realm.where(YearModel.class).equalTo("_year_ID", yearID).findFirst();
        if (year != null) {
            yearNumber = year.get_year_number();
        }

        // For year "2024" the title reads the localized year label followed by " 2024".
        String yearTitle = getString(R.string.year) + " " + yearNumber;
        tv_monthYearTitle.setText(yearTitle);

        // Create any missing month records; a month ID is the year number followed by the month number
        MonthModel month_01 = realm.where(MonthModel.class)
                .equalTo("_month_ID", Integer.parseInt(yearNumber + "1"))
                .equalTo("_month_yearID", yearID)
                .findFirst();
        // The lookup matches both the month ID and the year ID, so reopening the screen for the
        // same year inserts nothing new. For year "2024", January's ID is "2024" + "1" parsed to
        // 20241.
        if (month_01 == null) {

            // The record stores the month's first day in the ISO text form that LocalDate.toString
            // produces, e.g. "2024-01-01".
            LocalDate localDate = LocalDate.of(Integer.parseInt(yearNumber), 1, 1);

            final MonthModel monthModel_Jan = new MonthModel(Integer.parseInt(yearNumber + "1"),
                    yearID,
                    yearNumber,
                    "Jan",
                    1,
                    false,
                    0,
                    String.valueOf(localDate),
                    0);

            // Realm writes must run inside a transaction. Each missing month is committed in its
            // own transaction, so months inserted before a later failure stay saved.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(monthModel_Jan);
                }
            });
        }

        MonthModel month_02 = realm.where(MonthModel.class)
                .equalTo("_month_ID", Integer.parseInt(yearNumber + "2"))
                .equalTo("_month_yearID", yearID)
                .findFirst();
        if (month_02 == null) {

            LocalDate localDate = LocalDate.of(Integer.parseInt(yearNumber), 2, 1);

            final MonthModel monthModel_Feb = new MonthModel(Integer.parseInt(yearNumber + "2"),
                    yearID,
                    yearNumber,
                    "Feb",
                    2,
                    false,
                    0,
                    String.valueOf(localDate),
                    0);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(monthModel_Feb);
                }
            });
        }

        MonthModel month_03 = realm.where(MonthModel.class)
                .equalTo("_month_ID", Integer.parseInt(yearNumber + "3"))
                .equalTo("_month_yearID", yearID)
                .findFirst();
        if (month_03 == null) {

            LocalDate localDate = LocalDate.of(Integer.parseInt(yearNumber), 3, 1);

            final MonthModel monthModel_Mar = new MonthModel(Integer.parseInt(yearNumber + "3"),
                    yearID,
                    yearNumber,
                    "Mar",
                    3,
                    false,
                    0,
                    String.valueOf(localDate),
                    0);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(monthModel_Mar);
                }
            });
        }

        MonthModel month_04 = realm.where(MonthModel.class)
                .equalTo("_month_ID", Integer.parseInt(yearNumber + "4"))
                .equalTo("_month_yearID", yearID)
                .findFirst();
        if (month_04 == null) {

            LocalDate localDate = LocalDate.of(Integer.parseInt(yearNumber), 4, 1);

            final MonthModel monthModel_Apr = new MonthModel(Integer.parseInt(yearNumber + "4"),
                    yearID,
                    yearNumber,
                    "Apr",
                    4,
                    false,
                    0,
                    String.valueOf(localDate),
                    0);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(monthModel_Apr);
                }
            });
        }

        MonthModel month_05 = realm.where(MonthModel.class)
                .equalTo("_month_ID", Integer.parseInt(yearNumber + "5"))
                .equalTo("_month_yearID", yearID)
                .findFirst();
        if (month_05 == null) {

            LocalDate localDate = LocalDate.of(Integer.parseInt(yearNumber), 5, 1);

            final MonthModel monthModel_May = new MonthModel(Integer.parseInt(yearNumber + "5"),
                    yearID,
                    yearNumber,
                    "May",
                    5,
                    false,
                    0,
                    String.valueOf(localDate),
                    0);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(monthModel_May);
                }
            });
        }

        MonthModel month_06 = realm.where(MonthModel.class)
                .equalTo("_month_ID", Integer.parseInt(yearNumber + "6"))
                .equalTo("_month_yearID", yearID)
                .findFirst();
        if (month_06 == null) {

            LocalDate localDate = LocalDate.of(Integer.parseInt(yearNumber), 6, 1);

            final MonthModel monthModel_Jun = new MonthModel(Integer.parseInt(yearNumber + "6"),
                    yearID,
                    yearNumber,
                    "Jun",
                    6,
                    false,
                    0,
                    String.valueOf(localDate),
                    0);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(monthModel_Jun);
                }
            });
        }

        MonthModel month_07 = realm.where(MonthModel.class)
                .equalTo("_month_ID", Integer.parseInt(yearNumber + "7"))
                .equalTo("_month_yearID", yearID)
                .findFirst();
        if (month_07 == null) {

            LocalDate localDate = LocalDate.of(Integer.parseInt(yearNumber), 7, 1);

            final MonthModel monthModel_Jul = new MonthModel(Integer.parseInt(yearNumber + "7"),
                    yearID,
                    yearNumber,
                    "Jul",
                    7,
                    false,
                    0,
                    String.valueOf(localDate),
                    0);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(monthModel_Jul);
                }
            });
        }

        MonthModel month_08 = realm.where(MonthModel.class)
                .equalTo("_month_ID", Integer.parseInt(yearNumber + "8"))
                .equalTo("_month_yearID", yearID)
                .findFirst();
        if (month_08 == null) {

            LocalDate localDate = LocalDate.of(Integer.parseInt(yearNumber), 8, 1);

            final MonthModel monthModel_Aug = new MonthModel(Integer.parseInt(yearNumber + "8"),
                    yearID,
                    yearNumber,
                    "Aug",
                    8,
                    false,
                    0,
                    String.valueOf(localDate),
                    0);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(monthModel_Aug);
                }
            });
        }

        MonthModel month_09 = realm.where(MonthModel.class)
                .equalTo("_month_ID", Integer.parseInt(yearNumber + "9"))
                .equalTo("_month_yearID", yearID)
                .findFirst();
        if (month_09 == null) {

            LocalDate localDate = LocalDate.of(Integer.parseInt(yearNumber), 9, 1);

            final MonthModel monthModel_Sep = new MonthModel(Integer.parseInt(yearNumber + "9"),
                    yearID,
                    yearNumber,
                    "Sep",
                    9,
                    false,
                    0,
                    String.valueOf(localDate),
                    0);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(monthModel_Sep);
                }
            });
        }

        // From October on, the month part has two digits: "2024" + "10" gives 202410, while
        // January gave 20241, so one year's IDs differ in length.
        MonthModel month_10 = realm.where(MonthModel.class)
                .equalTo("_month_ID", Integer.parseInt(yearNumber + "10"))
                .equalTo("_month_yearID", yearID)
                .findFirst();
        if (month_10 == null) {

            LocalDate localDate = LocalDate.of(Integer.parseInt(yearNumber), 10, 1);

            final MonthModel monthModel_Oct = new MonthModel(Integer.parseInt(yearNumber + "10"),
                    yearID,
                    yearNumber,
                    "Oct",
                    10,
                    false,
                    0,
                    String.valueOf(localDate),
                    0);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(monthModel_Oct);
                }
            });
        }

        MonthModel month_11 = realm.where(MonthModel.class)
                .equalTo("_month_ID", Integer.parseInt(yearNumber + "11"))
                .equalTo("_month_yearID", yearID)
                .findFirst();
        if (month_11 == null) {

            LocalDate localDate = LocalDate.of(Integer.parseInt(yearNumber), 11, 1);

            final MonthModel monthModel_Nov = new MonthModel(Integer.parseInt(yearNumber + "11"),
                    yearID,
                    yearNumber,
                    "Nov",
                    11,
                    false,
                    0,
                    String.valueOf(localDate),
                    0);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(monthModel_Nov);
                }
            });
        }

        MonthModel month_12 = realm.where(MonthModel.class)
                .equalTo("_month_ID", Integer.parseInt(yearNumber + "12"))
                .equalTo("_month_yearID", yearID)
                .findFirst();
        if (month_12 == null) {

            LocalDate localDate = LocalDate.of(Integer.parseInt(yearNumber), 12, 1);

            final MonthModel monthModel_Dec = new MonthModel(Integer.parseInt(yearNumber + "12"),
                    yearID,
                    yearNumber,
                    "Dec",
                    12,
                    false,
                    0,
                    String.valueOf(localDate),
                    0);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(monthModel_Dec);
                }
            });
        }

        // Includes the months inserted above, because each was committed before this query runs.
        RealmResults<MonthModel> monthList = realm.where(MonthModel.class).equalTo("_month_yearID", yearID).findAll();

        for (MonthModel monthModel : monthList) {

            // The current year as text, so it can be compared with the stored year string; 2024
            // becomes "2024".
            String systemYear = String.valueOf(LocalDateTime.now().getYear());
            // Only records whose stored value equals the current year are updated. Every other
            // year keeps whatever present-month flags it already had.
            if (monthModel.get_month_yearMonth().equals(systemYear)) {

                int systemMonth = LocalDateTime.now().getMonthValue();

                // In the current year, only the month whose number equals today's month gets the
                // flag set, and all the others are cleared below. A flag left over from an earlier
                // month is therefore reset when the screen opens in a new month.
                if (monthModel.get_month_number() == systemMonth) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            // The record comes from RealmResults and is a managed object, so its
                            // setter may only be called inside a write transaction.
                            monthModel.set_month_presentMonth(true);
                            realm.copyToRealmOrUpdate(monthModel);
                        }
                    });
                }

                // Clearing is done per record, each in its own transaction, so an October visit
                // turns off a September flag stored earlier.
                if (monthModel.get_month_number() != systemMonth) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            monthModel.set_month_presentMonth(false);
                            realm.copyToRealmOrUpdate(monthModel);
                        }
                    });
                }

            }
        }

        // Same filter as monthList. This query runs after the flag updates, so the adapter sees
        // the current values.
        RealmResults<MonthModel> monthSystem = realm.where(MonthModel.class)
                .equalTo("_month_yearID", yearID)
                .findAll();

        // Three columns lay the twelve months out as four rows.
        rv_monthLayout.setLayoutManager(new GridLayoutManager(this, 3));

        // The adapter receives this activity's Realm, which stays usable only until onDestroy
        // closes it.
        MonthAdapter monthAdapter = new MonthAdapter(monthSystem, this, realm);
        rv_monthLayout.setAdapter(monthAdapter);


        // Pressing the on-screen button behaves the same as the system back gesture.
        ib_monthBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    private void mFindView() {
        ll_monthActivity = findViewById(R.id.ll_monthActivity);
        ib_monthBackButton = findViewById(R.id.ib_monthBackButton);
        tv_monthYearTitle = findViewById(R.id.tv_monthYearTitle);

        rv_monthLayout = findViewById(R.id.rv_monthLayout);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of the container when items change.
        rv_monthLayout.setHasFixedSize(true);

    }

    /**
     * Shared by the on-screen back button and the system back callback, so both paths leave the
     * screen the same way.
     */
    private void backButtonMethod() {
        Intent intent = new Intent(this, YearActivity.class);
        // With CLEAR_TOP, if a YearActivity is already in the task, the activities above it are
        // removed and that instance comes to the top instead of a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing drops this activity even when no YearActivity was below it for CLEAR_TOP to
        // clear down to.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // realm is null only if onCreate stopped before getDefaultInstance. Closing releases this
        // activity's instance, after which neither the adapter's reference nor the month results
        // can be read.
        if (realm != null) {
            realm.close();
        }
    }
}
