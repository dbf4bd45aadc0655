/*
 * Binds a Realm-backed list of one month's tasks to a RecyclerView and handles the row actions:
 * ticking a task, opening its file, editing and deleting. Each bind re-reads the theme and
 * language, then styles the row for night mode, theme and checked state. Editing copies the task
 * into paired unedited/edited fields. The dialogs and pickers change only the edited side, and on
 * Update only the parts that differ are written, rescheduling or cancelling the AlarmManager
 * reminder keyed by the task's notification ID. Deleting first copies the task into the t-prefixed
 * fields so the undo snackbar can rebuild it; ticking, deleting and undoing also adjust the parent
 * MonthModel's checked-task count.
 */
package app.ralridor.F.Adapter;

import static android.content.Context.ALARM_SERVICE;
import static android.graphics.Paint.STRIKE_THRU_TEXT_FLAG;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.B.AlertReceiver;
import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Activity.MainActivity;
import app.ralridor.F.Interface.TaskAdapterListener;
import app.ralridor.F.Model.MonthModel;
import app.ralridor.F.Model.MonthTaskModel;
import app.ralridor.R;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Holds the state of one edit session in instance fields rather than per dialog, so opening a new
 * edit replaces the values of any earlier one. Theme and night-mode values found during binding
 * are reused by the dialogs, which therefore follow whatever the last bind read.
 */
public class MonthTaskAdapter extends RecyclerView.Adapter<MonthTaskAdapter.MonthListViewHolder>{
    /**
     * Request code sent with the notification permission request. The framework hands it back to
     * the activity's permission result callback, where it tells a request made from this adapter
     * apart from others.
     */
    public static final int PERMISSION_REQUEST_CODE_MONTH_ADAPTER = 2;
    /**
     * Read by position on binds and clicks and sized by getItemCount. This class never adds to or
     * removes from it; after changing Realm it only sends notifyItemRemoved, notifyItemInserted or
     * notifyItemChanged.
     */
    private final List<MonthTaskModel> monthTaskModelList;
    private final Activity activity;
    /**
     * All reads and writes in this class go through this instance. Writes are wrapped in
     * executeTransaction, which Realm requires before a managed object may be changed or deleted.
     */
    private final Realm realm;
    /**
     * The list view and the empty-state text and image are switched against each other by
     * showLayout, so one of the two states is visible at a time.
     */
    private final RecyclerView rv_monthTaskList;
    private final TextView tv_monthTaskEmptyList;
    private final ImageView iv_monthTaskEmptyList;
    private final TaskAdapterListener monthTaskAdapterListener;
    /**
     * Used only as the anchor view for snackbars, which makes them appear above the ad rather than
     * over it.
     */
    private final AdView adView;
    /**
     * The view that opened the popup menu most recently; the notification-time and undo snackbars
     * attach to it.
     */
    private View snackBarView;
    /**
     * The edit dialog is built anew on each edit. The date and time picker dialogs are fields
     * because one method builds each of them and a different listener then shows it.
     */
    private Dialog editMonthTaskDialog, addEditMonthTaskDatePickerDialog, addEditMonthTaskTimePickerDialog;
    /**
     * These views belong to the edit dialog that was built most recently. They are fields so the
     * picker callbacks, the remove confirmations and the public getters can change them after
     * editMonthTaskDialogMethod has returned.
     */
    private TextView tv_editMonthTaskDate_show;
    private TextView tv_editMonthTaskFile_show;
    private ImageButton ib_editMonthTaskDate_cancel;
    private ImageButton ib_editMonthTaskFile_cancel;
    /**
     * The unedited value is the reminder time when the edit began; the edited value is what the
     * pickers and the remove button change. updateMonthTaskDB compares the two with
     * Objects.equals, so null on both sides means no reminder and no change.
     */
    private LocalDateTime tpdLocalDateTime_unedited, tpdLocalDateTime_edited;
    /**
     * The day being picked. The date picker sets it to today or to the month's first day when it
     * opens, calendar taps change it, and the cancel paths set it back to null.
     */
    private LocalDate mLocalDate;
    /**
     * Built from the stored language tag on each bind; every displayed reminder time in this class
     * is formatted with it, which sets the month names and AM/PM markers.
     */
    private Locale defaultLocale;
    /**
     * Same snapshot pattern as the time pair: the name and file URI when the edit began, against
     * the values the dialog ends with. A null URI stands for no file and is turned into
     * R.string.null_string before storage.
     */
    private String monthTaskName_unedited, monthTaskName_edited;
    private Uri attachedFileUri_unedited, attachedFileUri_edited;
    /**
     * Overwritten on each bind and on row clicks, so it holds whichever task was touched last. The
     * edit and delete paths take their task as a parameter and do not read this field.
     */
    private MonthTaskModel monthTaskModel;
    /**
     * selectedTheme values 0, 1 and 2 choose the app, cerulean and night resource sets.
     * nightModeFlags is the masked night bits of the current configuration. Both are refreshed on
     * each bind and read by the dialogs.
     */
    private int selectedTheme, nightModeFlags;
    /**
     * Refreshed from the holder on bind and on each click; edit and delete pass the click-time
     * value on as a parameter.
     */
    private int absoluteAdapterPosition;
    /**
     * Carries a computed count into anonymous Realm transactions, which can only capture
     * effectively final locals, not a local that was reassigned.
     */
    private int monthTaskCheckedCount;
    /**
     * A copy of a task taken just before it is deleted, since a deleted Realm object can no longer
     * be read. The undo snackbar receives these values as arguments, not as fields.
     */
    private int tMonthTaskID, tMonthTaskMonthID, tMonthTaskYearID, tMonthTask_taskPosition, tMonthTaskNotificationID;
    private boolean tMonthTask_taskChecked;
    /**
     * The new checked state, read from the checkbox in its click handler and written to the task
     * in a later anonymous transaction.
     */
    private boolean isCheck;
    private String tMonthTask_taskName, tMonthTaskDateTimePicked, tMonthTaskFileAdded;

    /**
     * Looks up the row's views once for each inflated row, so binding a recycled row reuses them
     * without calling findViewById again.
     */
    public static class MonthListViewHolder extends RecyclerView.ViewHolder{
        private final LinearLayout ll_monthTaskLayout;
        private final TextView tv_monthTaskLayoutName, tv_monthTaskLayoutNotificationTime, tv_monthTaskLayoutFileAdded;
        private final CheckBox cb_monthTaskLayoutCheck;
        private final ImageButton ib_monthTaskLayoutEditDelete;

        public MonthListViewHolder(@NonNull View monthTaskView){
            super(monthTaskView);
            ll_monthTaskLayout = monthTaskView.findViewById(R.id.ll_monthTaskLayout);
            cb_monthTaskLayoutCheck = monthTaskView.findViewById(R.id.cb_monthTaskLayoutCheck);
            tv_monthTaskLayoutName = monthTaskView.findViewById(R.id.tv_monthTaskLayoutName);
            tv_monthTaskLayoutNotificationTime = monthTaskView.findViewById(R.id.tv_monthTaskLayoutNotificationTime);
            ib_monthTaskLayoutEditDelete = monthTaskView.findViewById(R.id.ib_monthTaskLayoutEditDelete);
            tv_monthTaskLayoutFileAdded = monthTaskView.findViewById(R.id.tv_monthTaskLayoutFileAdded);
        }
    }

    /**
     * Returns the language tag stored under LOCALE_SELECTED_LANGUAGE in the private preferences
     * file of the same name. When nothing has been stored it falls back to the device's current
     * default language.
     */
    private String getLocaleLanguage(Context context){
        Objects.requireNonNull(new MainActivity());
        SharedPreferences sharedPreferences = context.getSharedPreferences("LOCALE_SELECTED_LANGUAGE", Context.MODE_PRIVATE);
        Objects.requireNonNull(new MainActivity());
        return sharedPreferences.getString("LOCALE_SELECTED_LANGUAGE", Locale.getDefault().getLanguage());
    }

    /**
     * Only stores references; nothing is queried or drawn until the RecyclerView starts binding
     * rows.
     */
    public MonthTaskAdapter(List<MonthTaskModel> monthTaskModelList, Activity activity, Realm realm,
                            RecyclerView rv_monthTaskList, TextView tv_monthTaskEmptyList, ImageView iv_monthTaskEmptyList,
                            TaskAdapterListener monthTaskAdapterListener, AdView adView){
        this.monthTaskModelList = monthTaskModelList;
        this.activity = activity;
        this.realm = realm;
        this.rv_monthTaskList = rv_monthTaskList;
        this.tv_monthTaskEmptyList = tv_monthTaskEmptyList;
        this.iv_monthTaskEmptyList = iv_monthTaskEmptyList;
        this.monthTaskAdapterListener = monthTaskAdapterListener;
        this.adView = adView;
    }

    @NonNull
    @Override
    public MonthListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself. Passing the
        // parent still lets the root layout parameters of the row layout apply.
        View monthTaskView = LayoutInflater.from(parent.getContext()).inflate(R.layout.f_rvlayout_month_task, parent, false);
        return new MonthListViewHolder(monthTaskView);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthListViewHolder holder, int position) {
        // Uses the holder's current adapter position instead of the position argument and keeps it
        // in the shared field.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        monthTaskModel = monthTaskModelList.get(absoluteAdapterPosition);
        int get_monthTask_ID = monthTaskModel.get_monthTask_ID();
        // A recycled row gets the new task's ID as its tag, so the tag matches the task bound to
        // it.
        holder.itemView.setTag(get_monthTask_ID);

        // Looks up the settings record with ID 0 on each bind. If it is missing, selectedTheme
        // keeps its previous value, which is 0 if it was never set.
        final NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null){
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        // A stored tag of fr yields a French Locale, so month names and AM/PM markers below are
        // written in French.
        String localeLanguage = getLocaleLanguage(activity);
        defaultLocale = Locale.forLanguageTag(localeLanguage);

        // Masks the night bits out of uiMode. Only UI_MODE_NIGHT_YES and UI_MODE_NIGHT_NO are
        // handled below; with any other value a recycled row keeps whatever colours it had before.
        nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
            // In system dark mode the night resources are used whatever the selected theme is.
            holder.ll_monthTaskLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_daylist_fragment_addlist, null));
            holder.cb_monthTaskLayoutCheck.setButtonTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_today_color,null)));
            holder.tv_monthTaskLayoutNotificationTime.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
            holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_backbutton_color, null));
            holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
            holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
            setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.night_main_activity_today_color);
            holder.ib_monthTaskLayoutEditDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_color,null)));
            holder.ib_monthTaskLayoutEditDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_today_color, null)));
        }
        // In day mode theme 2 applies the same resources as the system night branch. A theme value
        // other than 0, 1 or 2 leaves the row without styling here.
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
            if(selectedTheme ==0){
                holder.ll_monthTaskLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_monthtask_addbutton, null));
                holder.cb_monthTaskLayoutCheck.setButtonTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.app_primary_variant_color, null)));
                holder.tv_monthTaskLayoutNotificationTime.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_duedate, null));
                holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_file, null));
                holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_primary_variant_color, null));
                setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.app_primary_variant_color);
                holder.ib_monthTaskLayoutEditDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.app_monthtask_activity_color,null)));
                holder.ib_monthTaskLayoutEditDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.app_primary_variant_color, null)));
            }
            if(selectedTheme ==1){
                holder.ll_monthTaskLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_monthtask_addbutton, null));
                holder.cb_monthTaskLayoutCheck.setButtonTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.cerulean_fab_color, null)));
                holder.tv_monthTaskLayoutNotificationTime.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_duedate, null));
                holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_file, null));
                holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_color, null));
                setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.cerulean_fab_color);
                holder.ib_monthTaskLayoutEditDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.cerulean_monthtask_activity_color,null)));
                holder.ib_monthTaskLayoutEditDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.cerulean_fab_color, null)));
            }
            if(selectedTheme ==2){
                holder.ll_monthTaskLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_daylist_fragment_addlist, null));
                holder.cb_monthTaskLayoutCheck.setButtonTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_today_color,null)));
                holder.tv_monthTaskLayoutNotificationTime.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_backbutton_color, null));
                holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.night_main_activity_today_color);
                holder.ib_monthTaskLayoutEditDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_color,null)));
                holder.ib_monthTaskLayoutEditDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_today_color, null)));
            }
        }

        // Each view below is set in both branches because rows are recycled. A row left visible or
        // struck through from an earlier task would otherwise keep that look for the new one.
        holder.cb_monthTaskLayoutCheck.setChecked(monthTaskModel.is_monthTask_taskChecked());
        holder.tv_monthTaskLayoutName.setText(monthTaskModel.get_monthTask_taskName());
        String monthTaskNotificationTime = monthTaskModel.get_monthTask_dateTimePicked();
        // A reminder exists only when the stored string is non-null and differs from
        // R.string.null_string. Any other value must be an ISO local date-time, since
        // LocalDateTime.parse throws on anything else.
        if(monthTaskNotificationTime != null && !monthTaskNotificationTime.equals(activity.getString(R.string.null_string))){
            LocalDateTime zLocalDateTime = LocalDateTime.parse(monthTaskNotificationTime);
            // The quoted comma is literal text and h is the 12-hour clock, so a stored time of
            // 14:30 shows as 2:30 PM in an English locale.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
            String formattedDate = zLocalDateTime.format(formatter);
            holder.tv_monthTaskLayoutNotificationTime.setText(formattedDate);
            holder.tv_monthTaskLayoutNotificationTime.setVisibility(View.VISIBLE);
        }else {
            holder.tv_monthTaskLayoutNotificationTime.setText("");
            holder.tv_monthTaskLayoutNotificationTime.setVisibility(View.GONE);
        }
        String fileAddedString = monthTaskModel.get_monthTask_fileAdded();
        if(fileAddedString != null && !fileAddedString.equals(activity.getString(R.string.null_string))){
            // The label comes from the content resolver's MIME type, not from the file name. When
            // the resolver reports no type, the helper returns null and the row shows N/A.
            String s = getFileExtensionFromMimeType(activity.getContentResolver().getType(Uri.parse(fileAddedString)));
            if (s != null) {
                s = s.toUpperCase();
                // Labels longer than five characters are cut. Example: application/msword gives
                // MSWORD, shown as MSWOR...; application/pdf gives PDF, shown unchanged.
                if (s.length() > 5){
                    s = s.substring(0, 5) + "...";
                }
                holder.tv_monthTaskLayoutFileAdded.setText(s);
            } else{
                holder.tv_monthTaskLayoutFileAdded.setText("N/A");
            }
            holder.tv_monthTaskLayoutFileAdded.setVisibility(View.VISIBLE);
        }else {
            holder.tv_monthTaskLayoutFileAdded.setText("");
            holder.tv_monthTaskLayoutFileAdded.setVisibility(View.GONE);
        }
        // Reads the position at click time, because the bind-time position goes stale once rows
        // are inserted or removed. NO_POSITION means the holder is being removed or is unbound, so
        // the click is dropped.
        holder.tv_monthTaskLayoutFileAdded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                monthTaskModel = monthTaskModelList.get(absoluteAdapterPosition);
                // The URI is parsed from the stored string and handed to the listener, which
                // decides how the file is opened.
                final Uri view_fileUri = Uri.parse(monthTaskModel.get_monthTask_fileAdded());
                monthTaskAdapterListener.actionView(view_fileUri);
            }
        });

        // The checked and unchecked styling below overrides parts of the base styling above, so
        // the order matters: base first, then the checked state.
        if(holder.cb_monthTaskLayoutCheck.isChecked()){
            // OR adds the strike-through bit and AND NOT removes it, leaving the other paint flags
            // unchanged.
            holder.tv_monthTaskLayoutName.setPaintFlags(holder.tv_monthTaskLayoutName.getPaintFlags() | STRIKE_THRU_TEXT_FLAG);

            // Checked tasks switch the name, time and file label to darker text and swap the file
            // label's background.
            if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
                holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.night_text_dark_color);
            }
            // Themes 0 and 1 share the strike colour and differ only in the file label's
            // background; theme 2 matches the system night branch.
            if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
                if(selectedTheme == 0){
                    holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_duedate, null));
                    holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.app_rvlayout_text_strike_color);
                }
                if(selectedTheme == 1){
                    holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_duedate, null));
                    holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.app_rvlayout_text_strike_color);
                }
                if(selectedTheme ==2){
                    holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                    holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                    holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                    holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                    setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.night_text_dark_color);
                }
            }
        }else {
            // Unchecked tasks restore the normal text colours and the file background that the
            // base styling would give.
            holder.tv_monthTaskLayoutName.setPaintFlags(holder.tv_monthTaskLayoutName.getPaintFlags() & (~STRIKE_THRU_TEXT_FLAG));

            if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
                holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_color, null));
                holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.night_main_activity_today_color);
            }
            if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
                if(selectedTheme == 0){
                    holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                    holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                    holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_file, null));
                    holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_primary_variant_color, null));
                    setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.app_primary_variant_color);
                }
                if(selectedTheme == 1){
                    holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                    holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                    holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_file, null));
                    holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_color, null));
                    setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.cerulean_fab_color);
                }
                if(selectedTheme ==2){
                    holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_color, null));
                    holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                    holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                    holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                    setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.night_main_activity_today_color);
                }
            }

            // For an unchecked task, a reminder time already past is coloured with the
            // delete-button colour and a future one gets the theme's normal time colour. Checked
            // tasks skip this, so their time stays in the strike colour.
            if(monthTaskNotificationTime != null && !monthTaskNotificationTime.equals(activity.getString(R.string.null_string))){
                // Any exception here, such as a string that LocalDateTime.parse rejects, is
                // swallowed, and the colour set above stays.
                try {
                    if(LocalDateTime.parse(monthTaskNotificationTime).isBefore(LocalDateTime.now())){
                        holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_dialog_year_deleteButton_color, null));
                    }else {
                        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
                            holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        }
                        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
                            if(selectedTheme == 0){
                                holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                            }
                            if(selectedTheme == 1){
                                holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                            }
                            if(selectedTheme ==2){
                                holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            }
                        }
                    }
                }catch (Exception ignored){}
            }
        }

        // The checkbox has already toggled when onClick runs, so isChecked gives the new state.
        // The handler restyles the row at once, adjusts the month's checked count, saves the flag
        // and then rebinds the row.
        holder.cb_monthTaskLayoutCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // This local shadows the field, so the transaction at the end of the handler
                // writes to the task that was clicked.
                final MonthTaskModel monthTaskModel = monthTaskModelList.get(absoluteAdapterPosition);

                if(holder.cb_monthTaskLayoutCheck.isChecked()){
                    isCheck = true;
                    holder.tv_monthTaskLayoutName.setPaintFlags(holder.tv_monthTaskLayoutName.getPaintFlags() | STRIKE_THRU_TEXT_FLAG);

                    // The restyling here repeats the bind logic for the checked state, so the row
                    // changes before the rebind below.
                    if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
                        holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                        holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.night_text_dark_color);
                    }
                    if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
                        if(selectedTheme == 0){
                            holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_duedate, null));
                            holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.app_rvlayout_text_strike_color);
                        }
                        if(selectedTheme == 1){
                            holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_duedate, null));
                            holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.app_rvlayout_text_strike_color);
                        }
                        if(selectedTheme ==2){
                            holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                            holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.night_text_dark_color);
                        }
                    }


                    // The month is found by the task's month ID. If no month matches, the count
                    // stays as it is but the task's flag below is still saved.
                    MonthModel monthModel = realm
                            .where(MonthModel.class)
                            .equalTo("_month_ID", monthTaskModel.get_monthTask_monthID())
                            .findFirst();
                    if(monthModel != null){
                        monthTaskCheckedCount = monthModel.get_month_monthTaskCheckedCount();
                        // Ticking raises the stored count by one: a month with 3 checked tasks
                        // goes to 4.
                        monthTaskCheckedCount = monthTaskCheckedCount + 1;

                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                monthModel.set_month_monthTaskCheckedCount(monthTaskCheckedCount);
                                realm.copyToRealm(monthModel);
                            }
                        });
                    }


                }else {
                    // Unticking clears the strike-through and returns the row to its normal
                    // colours before the count is lowered.
                    isCheck = false;
                    holder.tv_monthTaskLayoutName.setPaintFlags(holder.tv_monthTaskLayoutName.getPaintFlags() & (~STRIKE_THRU_TEXT_FLAG));

                    if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
                        holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_color, null));
                        holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                        holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                        setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.night_main_activity_today_color);
                    }
                    if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
                        if(selectedTheme == 0){
                            holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                            holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                            holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_file, null));
                            holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_primary_variant_color, null));
                            setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.app_primary_variant_color);
                        }
                        if(selectedTheme == 1){
                            holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                            holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                            holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_file, null));
                            holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_color, null));
                            setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.cerulean_fab_color);
                        }
                        if(selectedTheme ==2){
                            holder.tv_monthTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_color, null));
                            holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            holder.tv_monthTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                            holder.tv_monthTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                            setTextViewDrawableColor1(holder.tv_monthTaskLayoutFileAdded, R.color.night_main_activity_today_color);
                        }
                    }

                    // monthTaskNotificationTime is the value read during the last bind, so the
                    // overdue check uses the time the row was bound with.
                    if(monthTaskNotificationTime != null && !monthTaskNotificationTime.equals(activity.getString(R.string.null_string))){
                        try {
                            if(LocalDateTime.parse(monthTaskNotificationTime).isBefore(LocalDateTime.now())){
                                holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_dialog_year_deleteButton_color, null));
                            }else {
                                if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
                                    holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                                }
                                if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
                                    if(selectedTheme == 0){
                                        holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                                    }
                                    if(selectedTheme == 1){
                                        holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                                    }
                                    if(selectedTheme ==2){
                                        holder.tv_monthTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                                    }
                                }
                            }
                        }catch (Exception ignored){}
                    }

                    // The same month lookup as the checked branch; a missing month again leaves
                    // the count alone.
                    MonthModel monthModel = realm
                            .where(MonthModel.class)
                            .equalTo("_month_ID", monthTaskModel.get_monthTask_monthID())
                            .findFirst();
                    if(monthModel != null){
                        monthTaskCheckedCount = monthModel.get_month_monthTaskCheckedCount();
                        // Keeps the count from going below zero: at 0 nothing is written, and from
                        // 4 the count becomes 3.
                        if(monthTaskCheckedCount != 0){
                            monthTaskCheckedCount = monthTaskCheckedCount - 1;

                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    monthModel.set_month_monthTaskCheckedCount(monthTaskCheckedCount);
                                    realm.copyToRealm(monthModel);
                                }
                            });
                        }
                        
                    }
                }

                // Runs for both states after the count update. isCheck is a field so this
                // anonymous transaction can read the value chosen above.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        monthTaskModel.set_monthTask_taskChecked(isCheck);
                        realm.copyToRealmOrUpdate(monthTaskModel);
                    }
                });
                // Rebinding makes onBindViewHolder apply the styling again from the stored flag,
                // including the overdue colour for a task that was just unticked.
                notifyItemChanged(absoluteAdapterPosition);
            }
        });

        // Opens the edit/delete popup for the task at the click-time position.
        holder.ib_monthTaskLayoutEditDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                monthTaskModel = monthTaskModelList.get(absoluteAdapterPosition);
                editDeleteMenu(v, absoluteAdapterPosition, monthTaskModel);
            }
        });

    }

    /**
     * Builds a popup anchored on the row's button. Edit copies the task into the unedited/edited
     * fields and then builds the edit dialog, which reads them. Delete copies the task, deletes
     * it, announces the removal and offers undo.
     */
    private void editDeleteMenu(View view, int absoluteAdapterPosition, MonthTaskModel monthTaskModel) {
        snackBarView = view;
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.inflate(R.menu.f_menu_monthtask);
            // The first two items are recoloured by wrapping their titles in a ForegroundColorSpan
            // over the whole text. getItem(1) requires the menu resource to have at least two
            // items.
            SpannableString s = new SpannableString(popupMenu.getMenu().getItem(0).toString());
            s.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            popupMenu.getMenu().getItem(0).setTitle(s);
            SpannableString delete = new SpannableString(popupMenu.getMenu().getItem(1).toString());
            delete.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0, delete.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            popupMenu.getMenu().getItem(1).setTitle(delete);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.popup_monthtask_edit){
                    // Both sides of each pair start equal, so updateMonthTaskDB sees no change in
                    // anything the user leaves alone.
                    monthTaskName_unedited = monthTaskModel.get_monthTask_taskName();
                    monthTaskName_edited = monthTaskName_unedited;
                    // The stored time and file strings must be non-null here, since equals is
                    // called on them. The null_string value maps to a null snapshot.
                    if (monthTaskModel.get_monthTask_dateTimePicked().equals(activity.getString(R.string.null_string))){
                        tpdLocalDateTime_unedited = null;
                    }else {
                        tpdLocalDateTime_unedited = LocalDateTime.parse(monthTaskModel.get_monthTask_dateTimePicked());
                    }
                    if (tpdLocalDateTime_unedited != null) {
                        // mLocalDate starts on the reminder's day when there is one; the date
                        // picker sets its own starting day when it opens and finds the month.
                        mLocalDate = tpdLocalDateTime_unedited.toLocalDate();
                    }else {
                        mLocalDate = null;
                    }
                    tpdLocalDateTime_edited = tpdLocalDateTime_unedited;
                    if(monthTaskModel.get_monthTask_fileAdded().equals(activity.getString(R.string.null_string))){
                        attachedFileUri_unedited = null;
                    }else {
                        attachedFileUri_unedited = Uri.parse(monthTaskModel.get_monthTask_fileAdded());
                    }
                    attachedFileUri_edited = attachedFileUri_unedited;
                    // The dialog is built first and then shown. editMonthTaskDialogMethod reads
                    // the snapshot fields set just above, so they must be assigned before this
                    // call.
                    editMonthTaskDialogMethod(view, absoluteAdapterPosition, monthTaskModel);
                    editMonthTaskDialog.show();
                }else if(item.getItemId() == R.id.popup_monthtask_delete){
                    // The IDs are read before the delete, because the managed model can no longer
                    // be read once it is removed from Realm.
                    int get_monthTask_monthID = monthTaskModel.get_monthTask_monthID();
                    int get_monthTask_ID = monthTaskModel.get_monthTask_ID();
                    // The order matters: saving copies the fields while the object still exists,
                    // deletion then removes it and cancels its alarm, and only after that is the
                    // row removal announced.
                    temp_saveMonthTaskModelMethod(get_monthTask_ID);
                    temp_deleteMonthTaskModelMethod(get_monthTask_ID, get_monthTask_monthID);
                    notifyItemRemoved(absoluteAdapterPosition);
                    // The snapshot fields are passed as arguments. A later delete that overwrites
                    // the fields does not change what this snackbar restores.
                    showUndoSnackBar(snackBarView, absoluteAdapterPosition, get_monthTask_monthID, get_monthTask_ID,
                                        tMonthTaskID, tMonthTaskMonthID, tMonthTaskYearID, tMonthTask_taskPosition, tMonthTask_taskChecked, tMonthTask_taskName,
                                        tMonthTaskDateTimePicked, tMonthTaskNotificationID, tMonthTaskFileAdded);
                }
                return true;
            }
        });

        // Reaches the popup's private mPopup helper by reflection and calls setForceShowIcon(true)
        // so the menu icons are drawn. Any lookup or call failure is only printed, and finally
        // shows the popup with or without icons.
        Object menuHelper;
        Class[] argType;
        try {
            Field mFieldPopup=PopupMenu.class.getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
            menuHelper = mFieldPopup.get(popupMenu);
            argType = new Class[]{boolean.class};
            Objects.requireNonNull(menuHelper.getClass().getDeclaredMethod("setForceShowIcon", argType)).invoke(menuHelper, true);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            popupMenu.show();
        }
    }

    /**
     * Builds a new edit dialog from the current snapshot fields and wires its buttons. Name,
     * reminder and file changes stay in the edited fields until Update hands them to
     * updateMonthTaskDB. Closing the dialog without Update leaves the stored task as it was, and
     * the next edit takes a fresh snapshot from it.
     */
    private void editMonthTaskDialogMethod(View view, int absoluteAdapterPosition, MonthTaskModel monthTaskModel) {
        snackBarView = view;
        editMonthTaskDialog = new Dialog(activity);
        editMonthTaskDialog.setContentView(R.layout.f_dialog_editmonthtask);
        // The dialog is 94% of the screen width: a 1080 px screen gives (int) 1015.2 = 1015 px.
        // Its height wraps the content.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
        Objects.requireNonNull(editMonthTaskDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        editMonthTaskDialog.setCancelable(true);

        final EditText et_editMonthTaskName = editMonthTaskDialog.findViewById(R.id.et_editMonthTaskName);
        et_editMonthTaskName.setCursorVisible(true);
        // Focus and cursor are set before the text is filled in. The selection is set again after
        // setText below, so the cursor lands at the end of the loaded name.
        et_editMonthTaskName.requestFocus();
        et_editMonthTaskName.setSelection(et_editMonthTaskName.getText().length());
        final TextView tv_editMonthTaskNameCount = editMonthTaskDialog.findViewById(R.id.tv_editMonthTaskNameCount);
        final ImageButton ib_editMonthTaskDate = editMonthTaskDialog.findViewById(R.id.ib_editMonthTaskDate);
        tv_editMonthTaskDate_show = editMonthTaskDialog.findViewById(R.id.tv_editMonthTaskDate_show);
        ib_editMonthTaskDate_cancel = editMonthTaskDialog.findViewById(R.id.ib_editMonthTaskDate_cancel);
        final ImageButton ib_editMonthTaskFile = editMonthTaskDialog.findViewById(R.id.ib_editMonthTaskFile);
        tv_editMonthTaskFile_show = editMonthTaskDialog.findViewById(R.id.tv_editMonthTaskFile_show);
        ib_editMonthTaskFile_cancel = editMonthTaskDialog.findViewById(R.id.ib_editMonthTaskFile_cancel);
        View divider_editMonthTask = editMonthTaskDialog.findViewById(R.id.divider_editMonthTask);
        TextView tv_editMonthTaskUpdate = editMonthTaskDialog.findViewById(R.id.tv_editMonthTaskUpdate);

        // The dialog follows the same night-mode and theme rule as the rows: system dark mode or
        // theme 2 uses the night resources.
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
            editMonthTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
            et_editMonthTaskName.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
            et_editMonthTaskName.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
            ib_editMonthTaskDate.setBackgroundTintList(activity.getResources().getColorStateList(R.color.night_add_dialog_color, null));
            ib_editMonthTaskDate.setImageTintList(activity.getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
            tv_editMonthTaskDate_show.setTextColor(activity.getResources().getColor(R.color.night_timepicker_dialog_color, null));
            ib_editMonthTaskDate_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.night_timepicker_dialog_color));
            ib_editMonthTaskFile.setBackgroundTintList(activity.getResources().getColorStateList(R.color.night_add_dialog_color, null));
            ib_editMonthTaskFile.setImageTintList(activity.getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
            ib_editMonthTaskFile_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.night_timepicker_dialog_color));
            divider_editMonthTask.setBackgroundColor(activity.getResources().getColor(R.color.night_backbutton_dark_color, null));
            tv_editMonthTaskUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
        }
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
            if(selectedTheme == 0){
                editMonthTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_adddaylist));
                et_editMonthTaskName.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));
                et_editMonthTaskName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_editMonthTaskDate.setBackgroundTintList(activity.getResources().getColorStateList(R.color.app_add_dialog_color, null));
                ib_editMonthTaskDate.setImageTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                tv_editMonthTaskDate_show.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_editMonthTaskDate_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.app_menu_activity_text_color));
                ib_editMonthTaskFile.setBackgroundTintList(activity.getResources().getColorStateList(R.color.app_add_dialog_color, null));
                ib_editMonthTaskFile.setImageTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                ib_editMonthTaskFile_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.app_menu_activity_text_color));
                divider_editMonthTask.setBackgroundColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));
                tv_editMonthTaskUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_dialog_savebutton, null));
            }
            if(selectedTheme == 1){
                editMonthTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.cerulean_background_dialog_adddaylist));
                et_editMonthTaskName.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));
                et_editMonthTaskName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_editMonthTaskDate.setBackgroundTintList(activity.getResources().getColorStateList(R.color.cerulean_add_dialog_color, null));
                ib_editMonthTaskDate.setImageTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                tv_editMonthTaskDate_show.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_editMonthTaskDate_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.app_menu_activity_text_color));
                ib_editMonthTaskFile.setBackgroundTintList(activity.getResources().getColorStateList(R.color.cerulean_add_dialog_color, null));
                ib_editMonthTaskFile.setImageTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                ib_editMonthTaskFile_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.app_menu_activity_text_color));
                divider_editMonthTask.setBackgroundColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));
                tv_editMonthTaskUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_dialog_savebutton, null));
            }
            if(selectedTheme ==2){
                editMonthTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                et_editMonthTaskName.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
                et_editMonthTaskName.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
                ib_editMonthTaskDate.setBackgroundTintList(activity.getResources().getColorStateList(R.color.night_add_dialog_color, null));
                ib_editMonthTaskDate.setImageTintList(activity.getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
                tv_editMonthTaskDate_show.setTextColor(activity.getResources().getColor(R.color.night_timepicker_dialog_color, null));
                ib_editMonthTaskDate_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.night_timepicker_dialog_color));
                ib_editMonthTaskFile.setBackgroundTintList(activity.getResources().getColorStateList(R.color.night_add_dialog_color, null));
                ib_editMonthTaskFile.setImageTintList(activity.getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
                ib_editMonthTaskFile_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.night_timepicker_dialog_color));
                divider_editMonthTask.setBackgroundColor(activity.getResources().getColor(R.color.night_backbutton_dark_color, null));
                tv_editMonthTaskUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
            }
        }

        // The counter is filled here and then kept current by the watcher. The watcher is added
        // before setText below, so loading the name updates it too; a 12-character name shows
        // 12/120.
        tv_editMonthTaskNameCount.setText(et_editMonthTaskName.getText().length() + "/" + 120);
        et_editMonthTaskName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String countNameChar = editable.toString().length() + "/" + 120;
                tv_editMonthTaskNameCount.setText(countNameChar);
            }
        });

        et_editMonthTaskName.setText(monthTaskName_edited);
        et_editMonthTaskName.setSelection(et_editMonthTaskName.getText().length());

        // The time text and its remove button are shown and hidden together, following whether an
        // edited time is set.
        if(tpdLocalDateTime_edited == null){
            tv_editMonthTaskDate_show.setText("");
            tv_editMonthTaskDate_show.setVisibility(View.GONE);
            ib_editMonthTaskDate_cancel.setVisibility(View.GONE);
        }else {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
            String formattedDate = tpdLocalDateTime_edited.format(formatter);
            tv_editMonthTaskDate_show.setText(formattedDate);
            tv_editMonthTaskDate_show.setVisibility(View.VISIBLE);
            ib_editMonthTaskDate_cancel.setVisibility(View.VISIBLE);
        }

        ib_editMonthTaskDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 33 posting notifications needs a runtime permission, so the picker
                // opens only when it is granted. Otherwise the code either explains the denial
                // with a link to settings or asks for the permission. Below API 33 the picker
                // opens directly.
                if (Build.VERSION.SDK_INT >= 33){
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED){
                        addEditMonthTaskDatePickerMethod(monthTaskModel);
                        addEditMonthTaskDatePickerDialog.show();
                    }else if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)){
                        final Dialog allowNotificationDateDialog = new Dialog(activity);
                        allowNotificationDateDialog.setContentView(R.layout.f_dialog_allownotification);
                        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
                        Objects.requireNonNull(allowNotificationDateDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        allowNotificationDateDialog.setCancelable(true);
                        allowNotificationDateDialog.show();
                        // The explanation dialog sits at the bottom of the screen, 94% as wide as
                        // the screen, and takes its colours from the night-mode and theme rule.
                        allowNotificationDateDialog.getWindow().setGravity(Gravity.BOTTOM);

                        TextView tv_allowNotificationMessage = allowNotificationDateDialog.findViewById(R.id.tv_allowNotificationMessage);
                        Button btn_allowNotificationSettings = allowNotificationDateDialog.findViewById(R.id.btn_allowNotificationSettings);
                        Button btn_allowNotificationCancel = allowNotificationDateDialog.findViewById(R.id.btn_allowNotificationCancel);

                        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
                            allowNotificationDateDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                            tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                            btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                            btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                        }
                        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
                            if(selectedTheme == 0){
                                allowNotificationDateDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                                tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                            }
                            if(selectedTheme == 1){
                                allowNotificationDateDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                                tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                            }
                            if(selectedTheme ==2){
                                allowNotificationDateDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                                tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                                btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                                btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                            }
                        }

                        tv_allowNotificationMessage.setText(activity.getString(R.string.you_disabled_app_notification) + "\n\n" + activity.getString(R.string.enable_notification_settings));
                        btn_allowNotificationSettings.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens this app's page in system settings, found through a
                                // package: URI built from the package name, so the user can allow
                                // notifications there.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(intent);
                                allowNotificationDateDialog.dismiss();
                            }
                        });
                        btn_allowNotificationCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                allowNotificationDateDialog.dismiss();
                            }
                        });
                    }else {
                        // The result arrives in the activity's permission callback with request
                        // code 2. The picker is not opened from here, so after granting the user
                        // taps the date button again.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE_MONTH_ADAPTER);
                    }
                }else {
                    addEditMonthTaskDatePickerMethod(monthTaskModel);
                    addEditMonthTaskDatePickerDialog.show();
                }
            }
        });

        // Asks for confirmation before clearing the edited reminder; the clearing happens only in
        // the alert's OK handler.
        ib_editMonthTaskDate_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog alertDialog = new Dialog(activity);
                alertDialog.setContentView(R.layout.f_dialog_alert);
                int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
                Objects.requireNonNull(alertDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                alertDialog.setCancelable(true);
                alertDialog.show();
                alertDialog.getWindow().setGravity(Gravity.BOTTOM);

                TextView tv_alertMessage = alertDialog.findViewById(R.id.tv_alertMessage);
                Button btn_alertOk = alertDialog.findViewById(R.id.btn_alertOk);
                Button btn_alertCancel = alertDialog.findViewById(R.id.btn_alertCancel);

                if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
                    alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                    tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                    btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                    btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                }
                if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
                    if(selectedTheme == 0){
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }
                    if(selectedTheme == 1){
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }
                    if(selectedTheme ==2){
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                    }
                }

                // The alert layout is shared with the file removal below; only the message text
                // tells the two apart.
                tv_alertMessage.setText(activity.getString(R.string.do_you_wish_to_remove_this_notification));
                btn_alertOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mLocalDate and the edited time are both cleared. The stored alarm and
                        // the stored time change only on Update.
                        mLocalDate = null;
                        tpdLocalDateTime_edited = null;
                        tv_editMonthTaskDate_show.setText("");
                        ib_editMonthTaskDate_cancel.setVisibility(View.GONE);
                        String removeNotificationString = activity.getString(R.string.notification_removed);
                        Toast.makeText(activity, removeNotificationString, Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                    }
                });
                btn_alertCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });

        // Unlike the row label, the extension here is not shortened, and a missing type shows N/A.
        if(attachedFileUri_edited == null){
            tv_editMonthTaskFile_show.setText("");
            tv_editMonthTaskFile_show.setVisibility(View.GONE);
            ib_editMonthTaskFile_cancel.setVisibility(View.GONE);
        }else {
            String s = getFileExtensionFromMimeType(activity.getContentResolver().getType(attachedFileUri_edited));
            if (s != null) {
                s = s.toUpperCase();
                tv_editMonthTaskFile_show.setText(s);
            } else{
                tv_editMonthTaskFile_show.setText("N/A");
            }
            tv_editMonthTaskFile_show.setVisibility(View.VISIBLE);
            ib_editMonthTaskFile_cancel.setVisibility(View.VISIBLE);
        }

        // File picking is left to the listener. Outside code can return the chosen URI through
        // setAttachedFileUri_edited and update the views through the getters at the end of this
        // class.
        ib_editMonthTaskFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthTaskAdapterListener.selectFileAdapter();
            }
        });

        // Opens the file currently chosen in the dialog, which may differ from the stored one.
        tv_editMonthTaskFile_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthTaskAdapterListener.actionView(attachedFileUri_edited);
            }
        });

        ib_editMonthTaskFile_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation for removing the attached file, built the same way as the reminder
                // confirmation above.
                final Dialog alertDialog = new Dialog(activity);
                alertDialog.setContentView(R.layout.f_dialog_alert);
                int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
                Objects.requireNonNull(alertDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                alertDialog.setCancelable(true);
                alertDialog.show();
                alertDialog.getWindow().setGravity(Gravity.BOTTOM);

                TextView tv_alertMessage = alertDialog.findViewById(R.id.tv_alertMessage);
                Button btn_alertOk = alertDialog.findViewById(R.id.btn_alertOk);
                Button btn_alertCancel = alertDialog.findViewById(R.id.btn_alertCancel);

                if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
                    alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                    tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                    btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                    btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                }
                if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
                    if(selectedTheme == 0){
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }
                    if(selectedTheme == 1){
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }
                    if(selectedTheme ==2){
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                    }
                }

                tv_alertMessage.setText(activity.getString(R.string.do_you_wish_to_remove_this_file));
                btn_alertOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the edited URI is cleared. The stored file stays until Update
                        // compares the two and writes.
                        attachedFileUri_edited = null;
                        tv_editMonthTaskFile_show.setText("");
                        tv_editMonthTaskFile_show.setVisibility(View.GONE);
                        ib_editMonthTaskFile_cancel.setVisibility(View.GONE);
                        String removeFileString = activity.getString(R.string.file_removed);
                        Toast.makeText(activity, removeFileString, Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                    }
                });
                btn_alertCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });

        tv_editMonthTaskUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so a name made only of spaces counts as empty; the dialog
                // then stays open with an error on the field.
                String sMonthTaskName = et_editMonthTaskName.getText().toString().trim();
                // String.valueOf on a LocalDateTime gives the ISO form that LocalDateTime.parse
                // reads back. Zero seconds are dropped, so a time of 14:30:00 is written ending in
                // T14:30.
                String sLocalDateTime = (tpdLocalDateTime_edited == null) ? activity.getString(R.string.null_string) : String.valueOf(tpdLocalDateTime_edited);
                String sAttachedFileUri = (attachedFileUri_edited == null) ? activity.getString(R.string.null_string) : attachedFileUri_edited.toString();

                if (TextUtils.isEmpty(sMonthTaskName)){
                    String emptyString = activity.getString(R.string.empty_field);
                    et_editMonthTaskName.setError(emptyString);
                }else {
                    // Passes this method's model parameter, the task chosen when the menu was
                    // opened.
                    updateMonthTaskDB(sMonthTaskName, sLocalDateTime, sAttachedFileUri, monthTaskModel, absoluteAdapterPosition, snackBarView);
                    editMonthTaskDialog.dismiss();
                }
            }
        });
    }

    /**
     * Applies three independent checks: name, reminder time and file. Each writes only when its
     * edited value differs from the snapshot, so an edit that changes nothing makes no Realm
     * writes and leaves the alarm alone. The row is rebound at the end in every case.
     */
    private void updateMonthTaskDB(String sMonthTaskName, String sLocalDateTime, String sAttachedFileUri, MonthTaskModel monthTaskModel, int absoluteAdapterPosition, View snackBarView) {
        // Compares the trimmed name with the snapshot, so removing surrounding spaces alone counts
        // as a change.
        if(!sMonthTaskName.equals(monthTaskName_unedited)){
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if(monthTaskModel != null) {
                        monthTaskModel.set_monthTask_taskName(sMonthTaskName);
                        realm.copyToRealmOrUpdate(monthTaskModel);
                    }
                }
            });

            // When the time stays the same, the pending alarm's intent is updated in place so it
            // carries the new name.
            if (tpdLocalDateTime_unedited != null && Objects.equals(tpdLocalDateTime_edited, tpdLocalDateTime_unedited)) {
                Intent nameIntent = new Intent(activity, AlertReceiver.class);
                nameIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nameIntent.putExtra("intent_notificationMonthTaskName", sMonthTaskName);
                nameIntent.putExtra("intent_monthTaskNotificationID", monthTaskModel.get_monthTask_notificationID());
                // FLAG_NO_CREATE makes getBroadcast return null without creating anything when no
                // matching PendingIntent exists; FLAG_UPDATE_CURRENT replaces the extras when one
                // does. Matching uses the notification ID as request code plus the intent's
                // component, not its extras.
                PendingIntent.getBroadcast(activity, monthTaskModel.get_monthTask_notificationID(), nameIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_NO_CREATE);
            }
        }

        // Objects.equals treats two nulls as equal, so a task without a reminder before and after
        // skips this block.
        if(!Objects.equals(tpdLocalDateTime_edited, tpdLocalDateTime_unedited)){
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if(monthTaskModel != null) {
                        monthTaskModel.set_monthTask_dateTimePicked(sLocalDateTime);
                        realm.copyToRealmOrUpdate(monthTaskModel);
                    }
                }
            });

            // A cleared time is written as null_string and no new alarm is set. Its old alarm is
            // cancelled here.
            if(!sLocalDateTime.equals(activity.getString(R.string.null_string))){
                // The intent carries the current name, so when the name and the time change
                // together the new alarm shows the new name.
                Intent intent = new Intent(activity, AlertReceiver.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("intent_notificationMonthTaskName", sMonthTaskName);
                intent.putExtra("intent_monthTaskNotificationID", monthTaskModel.get_monthTask_notificationID());

                // Same request code and component as the existing reminder, so the cancel below
                // removes any earlier alarm for this task before the new one is set.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, monthTaskModel.get_monthTask_notificationID(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                AlarmManager alarmManager = (AlarmManager) activity.getSystemService(ALARM_SERVICE);
                if (alarmManager != null){
                    alarmManager.cancel(pendingIntent);
                }
                // The stored local time is placed in the device's current zone to get epoch
                // milliseconds; RTC_WAKEUP wakes the device at that wall-clock moment.
                LocalDateTime zLocalDateTime = LocalDateTime.parse(sLocalDateTime);
                ZonedDateTime zonedDateTime = zLocalDateTime.atZone(ZoneId.systemDefault());
                Instant instant = zonedDateTime.toInstant();
                if(alarmManager != null) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, instant.toEpochMilli(), pendingIntent);
                }

                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
                String formattedDate = zLocalDateTime.format(formatter);

                // Confirms the new time in a long snackbar anchored above the ad, in the same
                // display format as the rows.
                Snackbar notificationSnackbar = Snackbar.make(snackBarView, activity.getString(R.string.notification_time) + ":\n" + formattedDate, Snackbar.LENGTH_LONG);
                notificationSnackbar.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
                notificationSnackbar.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
                notificationSnackbar.setAnchorView(adView);
                notificationSnackbar.show();
            }else {
                // A cleared time cancels both the alarm and its PendingIntent.
                deleteNotification(monthTaskModel);
            }
        }

        // The snapshot URI is turned into the same string form as sAttachedFileUri, with null
        // mapped to null_string, so the check compares two strings.
        if(!sAttachedFileUri.equals((attachedFileUri_unedited == null) ? activity.getString(R.string.null_string) : String.valueOf(attachedFileUri_unedited))){
            if(!sAttachedFileUri.equals(activity.getString(R.string.null_string))){
                if (Uri.parse(sAttachedFileUri) != null){
                    // takePersistableUriPermission keeps access to the document across restarts.
                    // It throws SecurityException if the picked URI was not granted persistable
                    // read access.
                    activity.getContentResolver().takePersistableUriPermission(Uri.parse(sAttachedFileUri), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if(monthTaskModel != null) {
                        monthTaskModel.set_monthTask_fileAdded(sAttachedFileUri);
                        realm.copyToRealmOrUpdate(monthTaskModel);
                    }
                }
            });
        }
        // Rebinding shows the new name, time and file label in the row; showLayout then checks the
        // empty state again.
        notifyItemChanged(absoluteAdapterPosition);
        showLayout();
    }

    /**
     * Builds an intent that matches, for PendingIntent purposes, the one used when scheduling, so
     * cancel finds the alarm; extras differ but play no part in matching. Cancelling the
     * PendingIntent as well makes later FLAG_NO_CREATE lookups for this ID return null.
     */
    private void deleteNotification(MonthTaskModel monthTaskModel) {
        Intent intent = new Intent(activity, AlertReceiver.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intent_monthTaskNotificationID", monthTaskModel.get_monthTask_notificationID());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, monthTaskModel.get_monthTask_notificationID(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(ALARM_SERVICE);
        if (alarmManager != null){
            alarmManager.cancel(pendingIntent);
        }
        pendingIntent.cancel();
    }

    /**
     * Builds the date dialog limited to the task's month, starting on today or on the month's
     * first day. OK accepts any day not before today and opens the time picker for it; the cancel
     * button or a dismissal sets mLocalDate to null. The caller shows the dialog after this
     * returns.
     */
    public void addEditMonthTaskDatePickerMethod(MonthTaskModel monthTaskModel){
        addEditMonthTaskDatePickerDialog = new Dialog(activity);
        // The layout file depends on the same night-mode and theme rule as the colours, so the day
        // and night pickers can differ in their XML.
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
            addEditMonthTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_night);
        }
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
            if(selectedTheme == 0){
                addEditMonthTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_day);
            }
            if(selectedTheme == 1){
                addEditMonthTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_day);
            }
            if(selectedTheme ==2){
                addEditMonthTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_night);
            }
        }
        // 90% of the screen width; the time picker dialog uses 80%.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.90);
        Objects.requireNonNull(addEditMonthTaskDatePickerDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        addEditMonthTaskDatePickerDialog.setCancelable(true);
        // A back press or an outside tap cancels the dialog, and mLocalDate is cleared just as the
        // cancel button clears it.
        addEditMonthTaskDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mLocalDate = null;
            }
        });

        CalendarView cw_addEditMonthTaskDatePick = addEditMonthTaskDatePickerDialog.findViewById(R.id.cw_addEditMonthTaskDatePick);
        Button btn_addEditMonthTaskDateCancel = addEditMonthTaskDatePickerDialog.findViewById(R.id.btn_addEditMonthTaskDateCancel);
        Button btn_addEditMonthTaskDateOk = addEditMonthTaskDatePickerDialog.findViewById(R.id.btn_addEditMonthTaskDateOk);

        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
            addEditMonthTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
            btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
            btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
        }
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
            if(selectedTheme == 0){
                addEditMonthTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
            }
            if(selectedTheme == 1){
                addEditMonthTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
            }
            if(selectedTheme ==2){
                addEditMonthTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
            }
        }

        // The month's first day is stored as an ISO date string and read with LocalDate.parse.
        MonthModel monthModel = realm
                .where(MonthModel.class)
                .equalTo("_month_ID", monthTaskModel.get_monthTask_monthID())
                .findFirst();
        if(monthModel != null){
            String firstDayOfMonth = monthModel.get_month_firstDayOfMonth();
            LocalDate firstDay = LocalDate.parse(firstDayOfMonth);
            // When the month is the present month of the present year, the picker opens on today
            // rather than on a past first day. Otherwise it opens on the month's first stored day.
            if(firstDay.getMonth().equals(LocalDate.now().getMonth()) && firstDay.getYear() == LocalDate.now().getYear()){
                mLocalDate = LocalDate.now();
            }else {
                mLocalDate = LocalDate.parse(firstDayOfMonth);
            }
        }

        // mLocalDate must be non-null here; the assignment just above runs only when the month row
        // exists.
        ZonedDateTime zonedDateTime = mLocalDate.atStartOfDay(ZoneId.systemDefault());
        Instant instant = zonedDateTime.toInstant();
        cw_addEditMonthTaskDatePick.setDate(instant.toEpochMilli());

        // The calendar is limited to the month containing the starting day, from midnight of its
        // first day to midnight of its last; a 30-day month allows day 1 through day 30.
        ZonedDateTime startOfMonth = mLocalDate.with(TemporalAdjusters.firstDayOfMonth()).atStartOfDay(ZoneId.systemDefault());
        ZonedDateTime endOfMonth = mLocalDate.with(TemporalAdjusters.lastDayOfMonth()).atStartOfDay(ZoneId.systemDefault());

        Instant startInstant = startOfMonth.toInstant();
        Instant endInstant = endOfMonth.toInstant();

        cw_addEditMonthTaskDatePick.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView counts months from 0, so January arrives as 0 and becomes 1 as
                // LocalDate expects.
                mLocalDate = LocalDate.of(year, month + 1, dayOfMonth);
            }
        });

        cw_addEditMonthTaskDatePick.setMinDate(startInstant.toEpochMilli());
        cw_addEditMonthTaskDatePick.setMaxDate(endInstant.toEpochMilli());

        btn_addEditMonthTaskDateOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only earlier days are refused; today passes, and the time picker then checks the
                // full time. In a month wholly before today every selectable day is refused.
                if (mLocalDate.isBefore(LocalDate.now())) {
                    String selectDateInFuture = activity.getString(R.string.select_date_in_future);
                    Toast.makeText(activity, selectDateInFuture, Toast.LENGTH_SHORT).show();
                } else {
                    addEditMonthTaskDatePickerDialog.dismiss();

                    // The date dialog is closed first, then the time dialog is built for the
                    // chosen day.
                    addEditMonthTaskTimePickerMethod(mLocalDate);
                    addEditMonthTaskTimePickerDialog.show();
                }
            }
        });

        btn_addEditMonthTaskDateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling leaves any edited time from an earlier pick in place; only the day
                // being picked is cleared.
                mLocalDate = null;
                addEditMonthTaskDatePickerDialog.dismiss();
            }
        });
    }

    /**
     * Builds and shows the time dialog for the chosen day. OK joins that day with the picked hour
     * and minute, refuses a moment already past, and otherwise stores it as the edited reminder
     * and shows it in the edit dialog.
     */
    private void addEditMonthTaskTimePickerMethod(final LocalDate pLocalDate){
        addEditMonthTaskTimePickerDialog = new Dialog(activity);
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
            addEditMonthTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_night);
        }
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
            if(selectedTheme == 0){
                addEditMonthTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_day);
            }
            if(selectedTheme == 1){
                addEditMonthTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_day);
            }
            if(selectedTheme ==2){
                addEditMonthTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_night);
            }
        }

        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8);
        Objects.requireNonNull(addEditMonthTaskTimePickerDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        addEditMonthTaskTimePickerDialog.setCancelable(true);
        // The dialog is shown here, before its views are looked up and coloured.
        addEditMonthTaskTimePickerDialog.show();

        Button btn_addEditMonthTaskTimeOk = addEditMonthTaskTimePickerDialog.findViewById(R.id.btn_addEditMonthTaskTimeOk);
        Button btn_addEditMonthTaskTimeCancel = addEditMonthTaskTimePickerDialog.findViewById(R.id.btn_addEditMonthTaskTimeCancel);
        final TimePicker timePicker_addEditMonthTaskTimePick = addEditMonthTaskTimePickerDialog.findViewById(R.id.timePicker_addEditMonthTaskTimePick);

        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
            addEditMonthTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
            btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
            btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
        }
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){
            if(selectedTheme == 0){
                addEditMonthTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
            }
            if(selectedTheme == 1){
                addEditMonthTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
            }
            if(selectedTheme ==2){
                addEditMonthTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
            }
        }

        btn_addEditMonthTaskTimeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year = pLocalDate.getYear();
                int month = pLocalDate.getMonthValue();
                int day = pLocalDate.getDayOfMonth();
                // TimePicker gives the hour on the 24-hour scale whatever the display mode, so 2
                // PM arrives as 14.
                int hour = timePicker_addEditMonthTaskTimePick.getHour();
                int minute = timePicker_addEditMonthTaskTimePick.getMinute();
                LocalDateTime zLocalDateTime = LocalDateTime.of(year, month, day, hour, minute);

                // Choosing today at 9:00 when the clock already reads 9:05 is refused with a
                // toast, and the dialog stays open for another try.
                if (zLocalDateTime.isBefore(LocalDateTime.now())){
                    String selectTimeInFuture = activity.getString(R.string.select_time_in_future);
                    Toast.makeText(view.getContext(), selectTimeInFuture, Toast.LENGTH_SHORT).show();
                }else {
                    tpdLocalDateTime_edited = LocalDateTime.of(year, month, day, hour, minute);
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
                    String formattedDate = tpdLocalDateTime_edited.format(formatter);
                    tv_editMonthTaskDate_show.setText(formattedDate);
                    addEditMonthTaskTimePickerDialog.dismiss();

                    // Shows the time text and its remove button once text is set, since both may
                    // have been hidden when the task had no reminder.
                    if(!tv_editMonthTaskDate_show.getText().toString().equals("")){
                        tv_editMonthTaskDate_show.setVisibility(View.VISIBLE);
                        ib_editMonthTaskDate_cancel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        btn_addEditMonthTaskTimeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling clears only mLocalDate; an edited time from an earlier pick remains.
                mLocalDate = null;
                addEditMonthTaskTimePickerDialog.dismiss();
            }
        });
    }

    /**
     * Copies the stored properties of the task into the t-prefixed fields while the object still
     * exists, since a Realm object cannot be read after deleteFromRealm. If no task has that ID,
     * the fields keep the values from the previous delete.
     */
    private void temp_saveMonthTaskModelMethod(int get_monthTask_ID) {
        MonthTaskModel monthTaskModel = realm
                .where(MonthTaskModel.class)
                .equalTo("_monthTask_ID", get_monthTask_ID)
                .findFirst();
        if(monthTaskModel != null){
            tMonthTaskID = monthTaskModel.get_monthTask_ID();
            tMonthTaskMonthID = monthTaskModel.get_monthTask_monthID();
            tMonthTaskYearID = monthTaskModel.get_monthTask_yearID();
            tMonthTask_taskPosition = monthTaskModel.get_monthTask_taskPosition();
            tMonthTask_taskChecked = monthTaskModel.is_monthTask_taskChecked();
            tMonthTask_taskName = monthTaskModel.get_monthTask_taskName();
            tMonthTaskDateTimePicked = monthTaskModel.get_monthTask_dateTimePicked();
            tMonthTaskNotificationID = monthTaskModel.get_monthTask_notificationID();
            tMonthTaskFileAdded = monthTaskModel.get_monthTask_fileAdded();
        }
    }

    /**
     * Deletes the task with the given ID. A checked task first lowers its month's checked count,
     * not below zero, and a task with a reminder has its alarm cancelled before the delete.
     */
    private void temp_deleteMonthTaskModelMethod(int get_monthTask_ID, int monthModelID){
        final MonthTaskModel deleteMonthTaskModel = realm
                .where(MonthTaskModel.class)
                .equalTo("_monthTask_ID", get_monthTask_ID)
                .findFirst();
        if(deleteMonthTaskModel != null){
            // Only checked tasks were counted, so only they lower the month's count when deleted.
            if(deleteMonthTaskModel.is_monthTask_taskChecked()){
                MonthModel monthModel = realm
                        .where(MonthModel.class)
                        .equalTo("_month_ID", monthModelID)
                        .findFirst();
                if(monthModel != null){
                    monthTaskCheckedCount = monthModel.get_month_monthTaskCheckedCount();
                    if(monthTaskCheckedCount != 0){
                        monthTaskCheckedCount = monthTaskCheckedCount - 1;

                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                monthModel.set_month_monthTaskCheckedCount(monthTaskCheckedCount);
                                realm.copyToRealmOrUpdate(monthModel);
                            }
                        });
                    }
                }
            }

            // The stored time string must be non-null, since equals is called on it. Both branches
            // delete the task in a separate transaction; they differ only in cancelling the alarm
            // first.
            if(!deleteMonthTaskModel.get_monthTask_dateTimePicked().equals(activity.getString(R.string.null_string))){
                deleteNotification(deleteMonthTaskModel);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        deleteMonthTaskModel.deleteFromRealm();
                    }
                });
            }else {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        deleteMonthTaskModel.deleteFromRealm();
                    }
                });
            }
        }
    }

    /**
     * Shows a short snackbar with an Undo action. Undo rebuilds an unmanaged model from the
     * snapshot arguments with its original IDs, copies it into Realm, schedules its reminder
     * again, announces the insertion at the old position, and raises the month's checked count
     * again if the restored task is checked, reversing the decrement made on delete.
     */
    private void showUndoSnackBar(View snackBarView, final int absoluteAdapterPosition, final int monthID, final int monthTaskID,
                                  final int tMonthTaskID, final int tMonthTaskMonthID, final int tMonthTaskYearID, final int tMonthTask_taskPosition,
                                  final boolean tMonthTask_taskChecked, final String tMonthTask_taskName, final String tMonthTaskDateTimePicked,
                                  final int tMonthTaskNotificationID, final String tMonthTaskFileAdded){
        Snackbar undoSnackbar = Snackbar.make(snackBarView, activity.getString(R.string.task_deleted), Snackbar.LENGTH_SHORT);
        undoSnackbar.setAction(activity.getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The original task ID and notification ID are reused, so the restored reminder
                // lines up with PendingIntent lookups made with that ID.
                final MonthTaskModel undoMonthTaskModel = new MonthTaskModel(tMonthTaskID, tMonthTaskMonthID, tMonthTaskYearID, tMonthTask_taskPosition,
                                                tMonthTask_taskChecked, tMonthTask_taskName, tMonthTaskDateTimePicked, tMonthTaskNotificationID, tMonthTaskFileAdded);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        realm.copyToRealm(undoMonthTaskModel);
                    }
                });

                if(!tMonthTaskDateTimePicked.equals(activity.getString(R.string.null_string))){
                    Intent intent = new Intent(activity, AlertReceiver.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("intent_monthTaskNotificationID", tMonthTaskNotificationID);
                    intent.putExtra("intent_notificationMonthTaskName", tMonthTask_taskName);

                    // FLAG_IMMUTABLE alone returns a matching PendingIntent unchanged if one
                    // exists. Deleting a task with a reminder cancelled its PendingIntent, so a
                    // new one with these extras is created here.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, tMonthTaskNotificationID, intent, PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarmManager = (AlarmManager) activity.getSystemService(ALARM_SERVICE);
                    if (alarmManager != null){
                        alarmManager.cancel(pendingIntent);
                    }
                    // A reminder time already past is handed to AlarmManager as it is, and
                    // AlarmManager delivers an alarm whose time has passed straight away.
                    LocalDateTime zLocalDateTime = LocalDateTime.parse(tMonthTaskDateTimePicked);
                    ZonedDateTime zonedDateTime = zLocalDateTime.atZone(ZoneId.systemDefault());
                    Instant instant = zonedDateTime.toInstant();
                    if(alarmManager != null) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, instant.toEpochMilli(), pendingIntent);
                    }
                }

                // Insertion is announced at the position the task was removed from.
                notifyItemInserted(absoluteAdapterPosition);
                showLayout();

                // Looks the restored task up again by its ID, equal to tMonthTaskID, to read its
                // checked flag from Realm.
                final MonthTaskModel monthTaskModel = realm
                        .where(MonthTaskModel.class)
                        .equalTo("_monthTask_ID", monthTaskID)
                        .findFirst();
                if(monthTaskModel != null){
                    if(monthTaskModel.is_monthTask_taskChecked()){
                        MonthModel monthModel = realm
                                .where(MonthModel.class)
                                .equalTo("_month_ID", monthID)
                                .findFirst();
                        if(monthModel != null){
                            monthTaskCheckedCount = monthModel.get_month_monthTaskCheckedCount();
                            monthTaskCheckedCount = monthTaskCheckedCount + 1;

                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    monthModel.set_month_monthTaskCheckedCount(monthTaskCheckedCount);
                                    realm.copyToRealm(monthModel);
                                }
                            });
                        }
                    }
                }
            }
        });
        // The snackbar colours are fixed resources, not taken from the theme or night mode.
        undoSnackbar.setActionTextColor(activity.getResources().getColor(R.color.snackbar_undo_text_color, null));
        undoSnackbar.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
        undoSnackbar.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
        undoSnackbar.setAnchorView(adView);
        undoSnackbar.show();

        // Runs right after the delete, so an emptied list switches to the empty-state views while
        // the snackbar is still showing.
        showLayout();
    }

    /**
     * Switches between the list and the empty-state text and image by list size; INVISIBLE keeps
     * each view's space in the layout.
     */
    private void showLayout(){
        if(monthTaskModelList.isEmpty()){
            rv_monthTaskList.setVisibility(View.INVISIBLE);
            tv_monthTaskEmptyList.setVisibility(View.VISIBLE);
            iv_monthTaskEmptyList.setVisibility(View.VISIBLE);
        }else {
            rv_monthTaskList.setVisibility(View.VISIBLE);
            tv_monthTaskEmptyList.setVisibility(View.INVISIBLE);
            iv_monthTaskEmptyList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tints the left, top, right and bottom compound drawables with SRC_IN, which keeps each
     * drawable's shape and replaces its colour; empty slots are skipped.
     */
    private void setTextViewDrawableColor1(TextView textView, int colorResId) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), colorResId), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Same tint over the start, top, end and bottom drawables, whose sides follow the layout
     * direction.
     */
    private void setTextViewDrawableColor2(TextView textView, int colorResId) {
        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), colorResId), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Returns the part after the last slash: image/jpeg gives jpeg. A null type or one without a
     * slash gives null.
     */
    public static String getFileExtensionFromMimeType(String contentType) {
        String type = null;
        if (contentType != null && contentType.indexOf('/') != -1) {
            type = contentType.substring(contentType.lastIndexOf('/') + 1);
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at the moment RecyclerView asks.
        return monthTaskModelList.size();
    }

    /**
     * Returns the file remove button of the edit dialog built most recently, or null if no edit
     * dialog has been opened yet.
     */
    public ImageButton getIb_editMonthTaskFile_cancel() {
        return ib_editMonthTaskFile_cancel;
    }

    /**
     * Returns the file label of the edit dialog built most recently, or null if no edit dialog has
     * been opened yet.
     */
    public TextView getTv_editMonthTaskFile_show() {
        return tv_editMonthTaskFile_show;
    }

    /**
     * Sets only the edited file URI. updateMonthTaskDB compares it with the snapshot on Update;
     * the dialog's file label is not refreshed here.
     */
    public void setAttachedFileUri_edited(Uri attachedFileUri_edited) {
        this.attachedFileUri_edited = attachedFileUri_edited;
    }

}
