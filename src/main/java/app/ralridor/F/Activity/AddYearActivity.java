/*
 * Lets the user pick the current year or one of the next two from a spinner, store it as a new
 * YearModel row in Realm, and then return to YearActivity. onCreate opens Realm and reads the
 * saved theme from the NewDataModel row with ID 0. It uses the night mode and that theme to pick
 * colours and the spinner layout, then wires the listeners. The spinner listener writes mYear and
 * the status text, and the fab handler reads both to decide whether to warn or insert. The back
 * button, the system back press and a successful insert all leave through backButtonMethod.
 */
package app.ralridor.F.Activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.F.Model.YearModel;
import app.ralridor.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.Realm;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class AddYearActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and shared by the fab handler and addYearToDB; closed in onDestroy.
     */
    private Realm realm;

    /**
     * The settings row with ID 0; here it is only read for the saved theme.
     */
    private NewDataModel newDataModel;

    /**
     * Day-mode theme index: 0, 1 and 2 each have their own branch below. It stays 0 when no
     * settings row exists, so the first day theme is used.
     */
    private int selectedTheme;

    /**
     * Assigned only inside the theme branches below, each pairing a day or night item layout with
     * the same year list.
     */
    private ArrayAdapter<String> spinnerAdapter;

    /**
     * Its text doubles as the selection state: the fab handler compares it to the "not selected"
     * string instead of checking mYear.
     */
    private TextView tv_addYearSelected;

    //The year picked in the spinner, added to the database when the fab is pressed.
    private String mYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_add_year);

        //This is for backbuttonmethod in case we press the back button on the phone.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        LinearLayout layout = findViewById(R.id.ll_addYearActivity);
        ImageButton backButton = findViewById(R.id.ib_addYearBackButton);
        TextView textView_title = findViewById(R.id.tv_addYearActivity);
        tv_addYearSelected = findViewById(R.id.tv_addYearSelected);
        FloatingActionButton fab_addYear = findViewById(R.id.fab_addYear);

        Spinner spinner = findViewById(R.id.spinner_addYear);

        // Must be opened before the settings query below and before any listener runs, since both
        // the fab handler and addYearToDB use this instance.
        realm = Realm.getDefaultInstance();

        //This is the get the actual year !
        int currentYear = LocalDate.now().getYear();
        // Only row 0 is used: index 0 is the prompt, so spinner positions 1 to 3 map to the years
        // Y, Y+1 and Y+2, where Y is the current year.
        String[][] spinnerData = new String[1][];

        //We will use +2 to get the future year.
        spinnerData[0] = new String[]{
                getString(R.string.select_year),
                String.valueOf(currentYear),
                String.valueOf(currentYear + 1),
                String.valueOf(currentYear + 2)
        };

        // findFirst yields null when no settings row with ID 0 exists, which the null check below
        // covers.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        // The mask keeps only the night bits of uiMode; an undefined night mode matches neither
        // case, so no styling is applied and no adapter is built.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        switch (currentNightMode) {
            // A system night mode overrides the user's theme entirely; the palette matches theme 2
            // except that the navigation bar colour is left alone.
            case Configuration.UI_MODE_NIGHT_YES:
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                layout.setBackgroundColor(getColor(R.color.night_main_activity_color));
                backButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.night_main_activity_color)));
                backButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                textView_title.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_addYearSelected.setTextColor(getColor(R.color.night_main_activity_today_dark_color));
                fab_addYear.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.night_main_activity_today_color)));
                spinner.getBackground().setColorFilter(getResources().getColor(R.color.night_spinner_text_color, null), PorterDuff.Mode.SRC_ATOP);
                spinner.setPopupBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addyear_spinner, null));
                spinnerAdapter = new ArrayAdapter<>(this, R.layout.f_spinner_addyear_night, spinnerData[0]);
                spinnerAdapter.setDropDownViewResource(R.layout.f_spinner_addyear_night);
                break;

            // The three theme checks are separate ifs, so exactly one runs for the values 0, 1 and
            // 2.
            case Configuration.UI_MODE_NIGHT_NO:
                //In day mode the colors depend on the theme selected by the user.
                if (selectedTheme == 0) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.app_addyear_activity_color, null));
                    layout.setBackgroundColor(getColor(R.color.app_addyear_activity_color));
                    backButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.app_addyear_activity_color)));
                    backButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    textView_title.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    tv_addYearSelected.setTextColor(getColor(R.color.app_secondary_variant_color));
                    fab_addYear.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.app_secondary_color)));
                    spinner.getBackground().setColorFilter(getResources().getColor(R.color.app_main_activity_calendar_text_color, null), PorterDuff.Mode.SRC_ATOP);
                    spinner.setPopupBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_addyear_spinner, null));
                    spinnerAdapter = new ArrayAdapter<>(this, R.layout.f_spinner_addyear_day, spinnerData[0]);
                    spinnerAdapter.setDropDownViewResource(R.layout.f_spinner_addyear_day);
                }
                //Let's go for the cerulean.
                if (selectedTheme == 1) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_addyear_activity_color, null));
                    layout.setBackgroundColor(getColor(R.color.cerulean_addyear_activity_color));
                    backButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.cerulean_addyear_activity_color)));
                    backButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    textView_title.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    tv_addYearSelected.setTextColor(getColor(R.color.cerulean_fab_dark_color));
                    fab_addYear.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.cerulean_addyear_activity_okButton_color)));
                    spinner.getBackground().setColorFilter(getResources().getColor(R.color.app_main_activity_calendar_text_color, null), PorterDuff.Mode.SRC_ATOP);
                    spinner.setPopupBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_addyear_spinner, null));
                    spinnerAdapter = new ArrayAdapter<>(this, R.layout.f_spinner_addyear_day, spinnerData[0]);
                    spinnerAdapter.setDropDownViewResource(R.layout.f_spinner_addyear_day);
                }
                //Let's go for the night.
                if (selectedTheme == 2) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                    layout.setBackgroundColor(getColor(R.color.night_main_activity_color));
                    backButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.night_main_activity_color)));
                    backButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                    textView_title.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                    tv_addYearSelected.setTextColor(getColor(R.color.night_main_activity_today_dark_color));
                    fab_addYear.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.night_main_activity_today_color)));
                    spinner.getBackground().setColorFilter(getResources().getColor(R.color.night_spinner_text_color, null), PorterDuff.Mode.SRC_ATOP);
                    spinner.setPopupBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addyear_spinner, null));
                    spinnerAdapter = new ArrayAdapter<>(this, R.layout.f_spinner_addyear_night, spinnerData[0]);
                    spinnerAdapter.setDropDownViewResource(R.layout.f_spinner_addyear_night);
                }
                break;
        }
        //This is where we actually put the adapter to spinner.
        spinner.setAdapter(spinnerAdapter);

        //OnItemSelectedListener
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing the prompt again only resets the text and leaves mYear holding the
                // previously chosen year, which is why the fab handler checks the text rather than
                // mYear.
                if (position == 0) {
                    String text = getString(R.string.you_haven_t_selected_a_year);
                    tv_addYearSelected.setText(text);
                } else {
                    // The item text at this position, e.g. position 2 gives the string for Y+1.
                    mYear = parent.getItemAtPosition(position).toString();
                    String text = getString(R.string.you_selected) + " : " + mYear;
                    tv_addYearSelected.setText(text);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //onClickListener & fab button
        fab_addYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the last spinner choice; it is only used when the status text shows a
                // year was picked.
                String yearToCreate = mYear;
                String chosenYear;

                // Compares against the same string resource the spinner listener wrote, so a
                // prompt selection is caught here and nothing is inserted.
                if (tv_addYearSelected.getText().toString().equals(getString(R.string.you_haven_t_selected_a_year))) {
                    chosenYear = getString(R.string.you_haven_t_selected_a_year);
                    Toast.makeText(AddYearActivity.this, chosenYear, Toast.LENGTH_SHORT).show();
                } else {
                    //This means if we already have a year in database and we want to select it again.
                    YearModel existingYearInDB = realm.where(YearModel.class).contains("_year_number", yearToCreate).findFirst();

                    if (existingYearInDB != null) {
                        chosenYear = getString(R.string.year_already_exists);
                        Toast.makeText(AddYearActivity.this, chosenYear, Toast.LENGTH_SHORT).show();
                    } else {
                        // Inserts first and then navigates away; backButtonMethod also finishes
                        // this activity, so the user cannot add twice from the same screen.
                        addYearToDB(yearToCreate);
                        backButtonMethod();
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });
    }

    //Add Year to Realm DB !
    private void addYearToDB(String yearNumber) {
        // max returns null when the table has no rows.
        Number maxID = realm.where(YearModel.class).max("_year_ID");

        //If there is no year yet the ID is 0, otherwise it is the highest ID plus one.
        int nextID = (maxID == null) ? 0 : maxID.intValue() + 1;

        // LocalDateTime.toString gives an ISO-8601 text such as year-month-dayThour:minute:second
        // with fractions, stored as the date added.
        String dataAdded = String.valueOf(LocalDateTime.now());

        //This will be added to database.
        final YearModel yearModel = new YearModel(nextID, yearNumber, dataAdded);

        //This is how we actually put it in database, with a transaction !
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealm stores a managed copy; the unmanaged yearModel object itself is not
                // tied to the database afterwards.
                realm.copyToRealm(yearModel);
            }
        });
        String text = getString(R.string.year_added);
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared by the on-screen back button, the system back callback and a successful insert, so
     * all three return to the year list the same way.
     */
    private void backButtonMethod() {
        Intent goBackToOtherActivity = new Intent(this, YearActivity.class);
        // With CLEAR_TOP, if a YearActivity is already in the task, the activities above it are
        // removed so the user returns to it instead of stacking a new one.
        goBackToOtherActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goBackToOtherActivity);
        // Removes this screen so back from YearActivity does not reopen the add form.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate stopped before the instance was assigned.
        if (realm != null) {
            realm.close();
        }
    }

    //Handles the system back press the same way as the back button.
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        // Enabled from construction and registered with this activity as owner, so every system
        // back press runs backButtonMethod instead of the default finish.
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };
}
