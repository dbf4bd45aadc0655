/*
 * Shows each stored year as a card in a RecyclerView, styled by night mode and the theme saved in
 * Realm, with the year number and the time it was last opened. Tapping a card stamps the current
 * time on that year and opens the month screen for it. The card's button opens a popup menu and
 * then a confirm dialog; confirming copies the year's month tasks, months and the year itself into
 * parallel field arrays, deletes them from Realm, and offers an Undo snackbar. Undo rebuilds the
 * rows from those arrays and inserts them again.
 */
package app.ralridor.F.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Activity.MainActivity;
import app.ralridor.F.Activity.MonthActivity;
import app.ralridor.F.Model.MonthModel;
import app.ralridor.F.Model.MonthTaskModel;
import app.ralridor.F.Model.YearModel;
import app.ralridor.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {

    /**
     * Reads the chosen language code, using the same constant as both the SharedPreferences file
     * name and the key inside it. If nothing is stored, it falls back to the device's default
     * language, so the result is never null.
     */
    private String getLocaleLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(new MainActivity().LOCALE_SELECTED_LANGUAGE, 0);
        return sharedPreferences.getString(new MainActivity().LOCALE_SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /**
     * Rebuilt from the stored language on every bind and used only to localize the month name and
     * AM/PM marker in the last-opened text.
     */
    private Locale defaultLocale;
    /**
     * Shown together with imageView in place of recyclerView when the list is empty; see
     * showLayout.
     */
    private final TextView textView;
    private final ImageView imageView;
    private final RecyclerView recyclerView;
    private final FloatingActionButton fab;
    private final List<YearModel> yearModelList;
    private final Activity activity;
    private final Realm realm;
    /**
     * Kept as a field, so a bind that finds no settings row reuses the value from the previous
     * bind, which starts at 0.
     */
    private int selectedTheme;
    /**
     * Recreated for each delete request by deleteDialogMethod, and shown by the menu listener
     * right after it is built.
     */
    private Dialog deleteYearDialog;
    /**
     * Holds the delete button that opened the menu, so the undo snackbar attaches to a view inside
     * this screen.
     */
    private View snackBarView;

    /**
     * Snapshot of the month-task rows of the year being deleted: parallel arrays of one length,
     * where index i in every array describes the same row. Each call to temp_saveYearModelMethod
     * replaces them.
     */
    private int[] tMonthTaskID;
    private int[] tMonthTaskMonthID;
    private int[] tMonthTaskYearID;
    private int[] tMonthTask_taskPosition;
    private boolean[] tMonthTask_taskChecked;
    private String[] tMonthTask_taskName;
    private String[] tMonthTaskDateTimePicked;
    private int[] tMonthTaskNotificationID;
    private String[] tMonthTaskFileAdded;
    /**
     * Snapshot of the month rows of the deleted year, in the same parallel-array layout as the
     * task arrays above.
     */
    private int[] tMonthID;
    private int[] tMonthYearID;
    private String[] tMonthYearMonth;
    private String[] tMonthName;
    private int[] tMonthNumber;
    private boolean[] tMonthPresentMonth;
    private int[] tMonthMonthTaskCheckedCount;
    private String[] tMonthFirstDayOfMonth;
    private int[] tMonthMonthTaskLastPosition;
    /**
     * Snapshot of the year row itself; these keep their earlier values if the year lookup finds
     * nothing.
     */
    private int tYearID;
    private String tYearNumber;
    private String tYearLastOpenTime;

    /**
     * Loop counters stored as fields rather than locals, because the anonymous transaction classes
     * in the undo loops read them and may only capture effectively final locals.
     * executeTransaction runs its body synchronously, so the body reads the counter before the
     * loop advances.
     */
    private int mtmCount;
    /**
     * Lengths of the task and month snapshots. The undo action reads these fields when it runs,
     * while its arrays come from the method parameters captured when the snackbar was made.
     */
    private int mtmListSize;
    private int mmCount;
    private int mmListSize;

    /**
     * The list is read for the item count, for binding and for the empty check; the recycler, text
     * and image views are only toggled by showLayout, and fab only anchors the snackbar.
     */
    public YearAdapter(List<YearModel> yearModelList, Activity activity, Realm realm, FloatingActionButton fab, RecyclerView recyclerView, TextView textView, ImageView imageView) {
        this.yearModelList = yearModelList;
        this.activity = activity;
        this.realm = realm;
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.imageView = imageView;
    }

    @NonNull
    @Override
    public YearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent (false), as RecyclerView attaches the row
        // itself.
        return new YearViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.f_rvlayout_year, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull YearViewHolder holder, int position) {

        // The settings row has ID 0; if it is absent the theme from the last bind stays in use.
        NewDataModel mNewData = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (mNewData != null) {
            selectedTheme = mNewData.get_newData_selectedTheme();
        }
        // Masking uiMode keeps only the night bits. If they are neither YES nor NO (undefined),
        // neither branch below runs and the row keeps whatever styling it had before.
        int nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // In night mode the night drawables and colors apply whatever theme is selected.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            holder.cv_yearLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.ll_yearLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.tv_yearLayoutYearNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
            holder.tv_yearLayoutModifiedTimeString.setTextColor(activity.getResources().getColor(R.color.night_text_color, null));
            holder.ib_yearLayoutDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_rvlayout_background_color, null)));
            holder.ib_yearLayoutDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_today_color, null)));
        }
        // In day mode the look follows the saved theme: 0 and 1 each have their own resources, and
        // 2 reuses the night resources. Any other value leaves the recycled row's previous styling
        // in place.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                holder.cv_yearLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.ll_yearLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.tv_yearLayoutYearNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.app_background_rvlayout_year_text));
                holder.tv_yearLayoutModifiedTimeString.setTextColor(activity.getResources().getColor(R.color.app_secondary_variant_color, null));
                holder.ib_yearLayoutDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.app_rvlayout_background_color, null)));
                holder.ib_yearLayoutDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.app_primary_variant_color, null)));
            }
            if (selectedTheme == 1) {
                holder.cv_yearLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.ll_yearLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.tv_yearLayoutYearNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.cerulean_background_rvlayout_year_text));
                holder.tv_yearLayoutModifiedTimeString.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_dark_color, null));
                holder.ib_yearLayoutDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.cerulean_rvlayout_background_color, null)));
                holder.ib_yearLayoutDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.cerulean_fab_color, null)));
            }
            if (selectedTheme == 2) {
                holder.cv_yearLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.ll_yearLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.tv_yearLayoutYearNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
                holder.tv_yearLayoutModifiedTimeString.setTextColor(activity.getResources().getColor(R.color.night_text_color, null));
                holder.ib_yearLayoutDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_rvlayout_background_color, null)));
                holder.ib_yearLayoutDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_today_color, null)));
            }
        }

        String lng = getLocaleLanguage(activity);
        defaultLocale = Locale.forLanguageTag(lng);

        // Reads the holder's current adapter position instead of the position argument.
        int pos = holder.getAbsoluteAdapterPosition();
        YearModel yearModel = yearModelList.get(pos);
        holder.tv_yearLayoutYearNumber.setText(yearModel.get_year_number());
        // A year never opened has no stored time, so the current time is shown instead. Nothing is
        // written back, so the text changes on each bind.
        if (yearModel.get_year_lastOpenTime() == null) {
            LocalDateTime localDateTime = LocalDateTime.now();
            // The pattern gives the short month name, the day without padding, a four-digit year,
            // a quoted space between extra spaces, then the 12-hour time with an AM/PM marker, all
            // in the stored language.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy ' ' h:mm a", defaultLocale);
            holder.tv_yearLayoutModifiedTimeString.setText(String.valueOf(localDateTime.format(formatter)));
        } else {
            // LocalDateTime.parse expects ISO-8601 local date-time text, which matches what
            // String.valueOf(LocalDateTime.now()) writes in the click handler below.
            LocalDateTime localDateTime = LocalDateTime.parse(yearModel.get_year_lastOpenTime());
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy ' ' h:mm a", defaultLocale);
            holder.tv_yearLayoutModifiedTimeString.setText(String.valueOf(localDateTime.format(formatter)));
        }

        holder.ll_yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read again at click time because items may have moved since binding;
                // NO_POSITION means the holder is no longer tied to an item, so the click is
                // ignored.
                int pos = holder.getAbsoluteAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                YearModel yearModel = yearModelList.get(pos);

                // Looks the year up again by ID so the timestamp is written to the stored row.
                YearModel mYearModel = realm.where(YearModel.class).equalTo("_year_ID", yearModel.get_year_ID()).findFirst();
                if (mYearModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            // Stored in ISO-8601 form so that onBindViewHolder can parse it back.
                            String curTime = String.valueOf(LocalDateTime.now());
                            mYearModel.set_year_lastOpenTime(curTime);
                            realm.copyToRealmOrUpdate(mYearModel);
                        }
                    });
                }

                // The month screen gets the year ID as the "intent_yearID" extra, and this
                // activity is finished, so leaving the month screen does not return to this
                // instance.
                Intent intent = new Intent(activity, MonthActivity.class);
                intent.putExtra("intent_yearID", yearModel.get_year_ID());
                activity.startActivity(intent);
                activity.finish();
            }
        });

        holder.ib_yearLayoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAbsoluteAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                YearModel yearModel = yearModelList.get(pos);

                // The current position and model go with the menu so the later delete,
                // notifyItemRemoved and undo insert all use this position.
                editDeleteMenu(v, pos, yearModel);

            }
        });

    }

    /**
     * Builds and shows the popup for one year card. The menu click builds the delete dialog and
     * shows it, and the year ID, number and position captured here go with it.
     */
    private void editDeleteMenu(View v, int pos, YearModel yearModel) {

        snackBarView = v;
        int yearID = yearModel.get_year_ID();
        String yearNumber = yearModel.get_year_number();

        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(R.menu.f_menu_year);
        // Re-titles the first menu item with a span that colors the whole text, from 0 to its
        // length.
        SpannableString str = new SpannableString(popupMenu.getMenu().getItem(0).toString());
        str.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        popupMenu.getMenu().getItem(0).setTitle(str);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The clicked item is not inspected, so every item in this menu opens the delete
                // confirmation.
                deleteDialogMethod(snackBarView, pos, yearID, yearNumber);
                deleteYearDialog.show();
                return true;
            }
        });

        // Forces the popup menu to show item icons via its internal helper
        try {
            // Reaches PopupMenu's private "mPopup" helper by reflection and calls its
            // setForceShowIcon(true), so item icons appear in the popup.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menu = field.get(popupMenu);
            menu.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(menu, true);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            // Any reflection failure is only logged. The finally block still shows the popup, just
            // possibly without icons.
            Log.e("Dev TAG", e.toString());
        } finally {
            popupMenu.show();
        }

    }

    /**
     * Builds a new confirm dialog on each call. Confirming deletes the year with all its months
     * and tasks and offers an undo; cancelling only closes the dialog.
     */
    private void deleteDialogMethod(View v, int pos, int yearID, String yearNumber) {

        deleteYearDialog = new Dialog(activity);
        deleteYearDialog.setContentView(R.layout.f_dialog_year_delete);
        // requireNonNull throws at once if the dialog has no window, instead of failing later at
        // setLayout.
        Objects.requireNonNull(deleteYearDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_deleteyear));
        // The dialog is 90% of the screen width, truncated to whole pixels: a 1080 px wide screen
        // gives 972 px, and 1079 px gives 971.1, cast to 971. Height follows the content.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.90);
        deleteYearDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        deleteYearDialog.setCancelable(true);

        final TextView tv_deleteYearWarningMessage1 = deleteYearDialog.findViewById(R.id.tv_deleteYearWarningMessage1);
        final TextView tv_deleteYearWarningMessage2 = deleteYearDialog.findViewById(R.id.tv_deleteYearWarningMessage2);
        final TextView tv_deleteYearCancel = deleteYearDialog.findViewById(R.id.tv_deleteYearCancel);
        final TextView tv_deleteYear = deleteYearDialog.findViewById(R.id.tv_deleteYear);

        // Text is appended to whatever the layout already holds, giving the delete prompt, a
        // space, then the year number.
        tv_deleteYearWarningMessage1.append(activity.getString(R.string.delete_year));
        tv_deleteYearWarningMessage1.append(" ");
        tv_deleteYearWarningMessage1.append(yearNumber);
        tv_deleteYearWarningMessage2.append(activity.getString(R.string.delete_year_message));

        tv_deleteYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The snapshot must be taken before the delete: once the rows are removed from
                // Realm their fields can no longer be read, and undo would have nothing to
                // restore.
                temp_saveYearModelMethod(yearID);
                temp_deleteYearModelMethod(yearID);

                // Tells the RecyclerView the row at pos is gone so it animates out. The row count
                // still comes from yearModelList.size().
                notifyItemRemoved(pos);
                deleteYearDialog.dismiss();

                // showing undo option snack bar
                showUndoSnackBar(v, pos,
                        tMonthTaskID, tMonthTaskMonthID, tMonthTaskYearID,
                        tMonthTask_taskPosition, tMonthTask_taskChecked, tMonthTask_taskName, tMonthTaskDateTimePicked, tMonthTaskNotificationID,
                        tMonthTaskFileAdded,
                        tMonthID, tMonthYearID, tMonthYearMonth, tMonthName, tMonthNumber, tMonthPresentMonth,
                        tMonthMonthTaskCheckedCount, tMonthFirstDayOfMonth, tMonthMonthTaskLastPosition,
                        tYearID, tYearNumber, tYearLastOpenTime);

            }
        });

        tv_deleteYearCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteYearDialog.dismiss();

            }
        });
    }

    /**
     * Copies every field of the year's month tasks, its months and the year row into the adapter's
     * arrays, in query order. A year with no tasks or months gives zero-length arrays, so the undo
     * loops for those run zero times.
     */
    private void temp_saveYearModelMethod(int yearID) {

        // MonthTaskModel
        final RealmResults<MonthTaskModel> temp_monthTaskModelList = realm.where(MonthTaskModel.class).equalTo("_monthTask_yearID", yearID).findAll();
        if (temp_monthTaskModelList != null) {
            int count = 0;
            // Stored in a field so the undo loops know how many rows to rebuild.
            mtmListSize = temp_monthTaskModelList.size();

            tMonthTaskID = new int[mtmListSize];
            tMonthTaskMonthID = new int[mtmListSize];
            tMonthTaskYearID = new int[mtmListSize];
            tMonthTask_taskPosition = new int[mtmListSize];
            tMonthTask_taskChecked = new boolean[mtmListSize];
            tMonthTask_taskName = new String[mtmListSize];
            tMonthTaskDateTimePicked = new String[mtmListSize];
            tMonthTaskNotificationID = new int[mtmListSize];
            tMonthTaskFileAdded = new String[mtmListSize];

            // count walks 0 to size-1, filling index i of every array from the same row so the
            // arrays stay aligned.
            for (MonthTaskModel monthTaskModel : temp_monthTaskModelList) {
                tMonthTaskID[count] = monthTaskModel.get_monthTask_ID();
                tMonthTaskMonthID[count] = monthTaskModel.get_monthTask_monthID();
                tMonthTaskYearID[count] = monthTaskModel.get_monthTask_yearID();
                tMonthTask_taskPosition[count] = monthTaskModel.get_monthTask_taskPosition();
                tMonthTask_taskChecked[count] = monthTaskModel.is_monthTask_taskChecked();
                tMonthTask_taskName[count] = monthTaskModel.get_monthTask_taskName();
                tMonthTaskDateTimePicked[count] = monthTaskModel.get_monthTask_dateTimePicked();
                tMonthTaskNotificationID[count] = monthTaskModel.get_monthTask_notificationID();
                tMonthTaskFileAdded[count] = monthTaskModel.get_monthTask_fileAdded();
                count++;
            }
        }

        // MonthModel
        final RealmResults<MonthModel> temp_monthModelList = realm.where(MonthModel.class).equalTo("_month_yearID", yearID).findAll();
        if (temp_monthModelList != null) {
            int count = 0;
            mmListSize = temp_monthModelList.size();

            tMonthID = new int[mmListSize];
            tMonthYearID = new int[mmListSize];
            tMonthYearMonth = new String[mmListSize];
            tMonthName = new String[mmListSize];
            tMonthNumber = new int[mmListSize];
            tMonthPresentMonth = new boolean[mmListSize];
            tMonthMonthTaskCheckedCount = new int[mmListSize];
            tMonthFirstDayOfMonth = new String[mmListSize];
            tMonthMonthTaskLastPosition = new int[mmListSize];

            for (MonthModel monthModel : temp_monthModelList) {
                tMonthID[count] = monthModel.get_month_ID();
                tMonthYearID[count] = monthModel.get_month_yearID();
                tMonthYearMonth[count] = monthModel.get_month_yearMonth();
                tMonthName[count] = monthModel.get_month_name();
                tMonthNumber[count] = monthModel.get_month_number();
                tMonthPresentMonth[count] = monthModel.is_month_presentMonth();
                tMonthMonthTaskCheckedCount[count] = monthModel.get_month_monthTaskCheckedCount();
                tMonthFirstDayOfMonth[count] = monthModel.get_month_firstDayOfMonth();
                tMonthMonthTaskLastPosition[count] = monthModel.get_month_monthTaskLastPosition();
                count++;
            }
        }

        // YearModel
        YearModel temp_yearModel = realm.where(YearModel.class).equalTo("_year_ID", yearID).findFirst();
        if (temp_yearModel != null) {
            tYearID = temp_yearModel.get_year_ID();
            tYearNumber = temp_yearModel.get_year_number();
            tYearLastOpenTime = temp_yearModel.get_year_lastOpenTime();
        }

    }

    /**
     * Deletes the children before the year: tasks linked by _monthTask_yearID, then months linked
     * by _month_yearID, then the year row. Each object is deleted in its own transaction.
     */
    private void temp_deleteYearModelMethod(int yearID) {

        // MonthTaskModel
        final RealmResults<MonthTaskModel> temp_monthTaskModelList = realm.where(MonthTaskModel.class).equalTo("_monthTask_yearID", yearID).findAll();

        if (temp_monthTaskModelList != null) {
            for (final MonthTaskModel monthTaskModel : temp_monthTaskModelList) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        monthTaskModel.deleteFromRealm();
                    }
                });
            }
        }

        // MonthModel
        final RealmResults<MonthModel> temp_monthModelList = realm.where(MonthModel.class).equalTo("_month_yearID", yearID).findAll();

        if (temp_monthModelList != null) {
            for (final MonthModel monthModel : temp_monthModelList) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        monthModel.deleteFromRealm();
                    }
                });
            }
        }

        // YearModel
        final YearModel temp_yearModel = realm.where(YearModel.class).equalTo("_year_ID", yearID).findFirst();

        if (temp_yearModel != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    temp_yearModel.deleteFromRealm();
                }
            });
        }
    }

    /**
     * The parameters shadow the same-named fields, so the undo action below captures the arrays
     * passed in from the delete handler.
     */
    private void showUndoSnackBar(View v, int pos,
                                  int[] tMonthTaskID, int[] tMonthTaskMonthID, int[] tMonthTaskYearID, int[] tMonthTask_taskPosition, boolean[] tMonthTask_taskChecked,
                                  String[] tMonthTask_taskName, String[] tMonthTaskDateTimePicked, int[] tMonthTaskNotificationID, String[] tMonthTaskFileAdded,
                                  int[] tMonthID, int[] tMonthYearID, String[] tMonthYearMonth, String[] tMonthName, int[] tMonthNumber, boolean[] tMonthPresentMonth,
                                  int[] tMonthMonthTaskCheckedCount, String[] tMonthFirstDayOfMonth, int[] tMonthMonthTaskLastPosition,
                                  int tYearID, String tYearNumber, String tYearLastOpenTime) {

        // Shown briefly (LENGTH_SHORT). If Undo is not tapped before it goes away, the deletion
        // stays.
        final Snackbar snackbar = Snackbar.make(v, activity.getString(R.string.year_deleted), Snackbar.LENGTH_SHORT);
        snackbar.setAction(activity.getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // MonthTaskModel
                final MonthTaskModel[] undoMonthTaskModel = new MonthTaskModel[mtmListSize];
                for (mtmCount = 0; mtmCount < mtmListSize; mtmCount++) {
                    // Constructor arguments follow the same order in which
                    // temp_saveYearModelMethod filled the arrays.
                    undoMonthTaskModel[mtmCount] = new MonthTaskModel(tMonthTaskID[mtmCount], tMonthTaskMonthID[mtmCount], tMonthTaskYearID[mtmCount],
                            tMonthTask_taskPosition[mtmCount], tMonthTask_taskChecked[mtmCount], tMonthTask_taskName[mtmCount],
                            tMonthTaskDateTimePicked[mtmCount], tMonthTaskNotificationID[mtmCount], tMonthTaskFileAdded[mtmCount]);

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The transaction body reads the mtmCount field; because the
                            // transaction runs synchronously, this is the same index the loop just
                            // filled.
                            realm.copyToRealm(undoMonthTaskModel[mtmCount]);
                        }
                    });
                }

                // MonthModel
                final MonthModel[] undoMonthModel = new MonthModel[mmListSize];
                for (mmCount = 0; mmCount < mmListSize; mmCount++) {
                    // Month rows are rebuilt like the tasks, one row per index up to mmListSize.
                    undoMonthModel[mmCount] = new MonthModel(tMonthID[mmCount], tMonthYearID[mmCount], tMonthYearMonth[mmCount],
                            tMonthName[mmCount], tMonthNumber[mmCount], tMonthPresentMonth[mmCount],
                            tMonthMonthTaskCheckedCount[mmCount], tMonthFirstDayOfMonth[mmCount], tMonthMonthTaskLastPosition[mmCount]);

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The transaction body reads the mmCount field, which still holds the
                            // loop's current index while the transaction runs.
                            realm.copyToRealm(undoMonthModel[mmCount]);
                        }
                    });
                }

                // YearModel
                final YearModel undoYearModel = new YearModel(tYearID, tYearNumber, tYearLastOpenTime);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        realm.copyToRealm(undoYearModel);
                    }
                });

                // Re-inserts the row at the position it was removed from and then rechecks the
                // empty state.
                notifyItemInserted(pos);
                showLayout();

            }
        });
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.snackbar_undo_text_color, null));
        snackbar.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
        snackbar.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
        // Anchoring to the FAB makes the snackbar appear above the button instead of covering it.
        snackbar.setAnchorView(fab);
        snackbar.show();
        // Runs right after deletion so the empty-state views can appear while the snackbar is
        // still showing.
        showLayout();
    }

    /**
     * Switches between the list and the empty-state text and image based on yearModelList.
     * INVISIBLE keeps each hidden view's layout space, so nothing around them shifts.
     */
    private void showLayout() {
        if (yearModelList.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return yearModelList.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so onBindViewHolder can restyle and
     * refill recycled rows without searching the layout again.
     */
    public static class YearViewHolder extends RecyclerView.ViewHolder {

        private final CardView cv_yearLayout;
        private final LinearLayout ll_yearLayout;
        private final TextView tv_yearLayoutYearNumber;
        private final ImageButton ib_yearLayoutDelete;
        private final TextView tv_yearLayoutModifiedTimeString;

        public YearViewHolder(@NonNull View itemView) {
            super(itemView);
            cv_yearLayout = (CardView) itemView.findViewById(R.id.cv_yearLayout);
            ll_yearLayout = (LinearLayout) itemView.findViewById(R.id.ll_yearLayout);
            tv_yearLayoutYearNumber = (TextView) itemView.findViewById(R.id.tv_yearLayoutYearNumber);
            ib_yearLayoutDelete = (ImageButton) itemView.findViewById(R.id.ib_yearLayoutDelete);
            tv_yearLayoutModifiedTimeString = (TextView) itemView.findViewById(R.id.tv_yearLayoutModifiedTimeString);
        }

    }

}
