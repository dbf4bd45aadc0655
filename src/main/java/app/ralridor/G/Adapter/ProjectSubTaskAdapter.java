/*
 * Shows a project's subtasks as RecyclerView rows and lets the user check, edit or delete each
 * one, writing every change straight to Realm. Each bind reads the theme record and the saved
 * language, then styles the row by night mode and theme and fills in the name, the reminder time
 * and the attached file type. Editing copies the stored values into unedited/edited field pairs,
 * runs a date picker and then a time picker, and on Update saves only the parts that differ.
 * Alarms are rescheduled or cancelled by the subtask's notification ID, and a delete keeps a field
 * copy so an undo snackbar can reinsert the row and its alarm.
 */
package app.ralridor.G.Adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import app.ralridor.F.Interface.TaskAdapterListener;
import app.ralridor.G.Model.ProjectSubTaskModel;
import app.ralridor.R;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The list is only read here, through get, size and isEmpty. Rows are removed and restored in
 * Realm, not in the list, so whoever owns the list must keep it matching the database before
 * RecyclerView asks for the new count. Most fields below are shared by every row and every dialog,
 * so they hold the state of one open edit at a time.
 */
public class ProjectSubTaskAdapter extends RecyclerView.Adapter<ProjectSubTaskAdapter.ProjectSubTaskViewHolder> {

    private final List<ProjectSubTaskModel> projectSubTaskModelList;
    private final Activity activity;
    private final Realm realm;
    /**
     * Holds the position last read from a holder. Each bind and each click handler overwrites it
     * before use, and the handlers read it again from their own holder because a value taken at
     * bind time goes stale once rows move or are removed.
     */
    private int absoluteAdapterPosition;
    /**
     * Theme index read from the Realm theme record on every bind. Only 0, 1 and 2 have style
     * branches, so any other value leaves the views with whatever styling they already had. If the
     * record is missing, the value from the previous bind stays in use.
     */
    private int selectedTheme;
    /**
     * Locale built from the saved language tag. It decides the month abbreviations and the AM/PM
     * marker in every date shown by the rows, the edit dialog and the snackbar.
     */
    private Locale defaultLocale;

    //-- Project SubTask Name --//
    private String projectSubTaskName_unedited, projectSubTaskName_edited;

    //-- DateTimePicker --//
    private Dialog addEditProjectSubTaskDatePickerDialog, addEditProjectSubTaskTimePickerDialog;
    /**
     * Working date between the calendar and the time picker. It is reset to today when the date
     * dialog is built and set to null when either picker is cancelled. Only the time picker's
     * result reaches the edited reminder.
     */
    private LocalDate mLocalDate;
    /**
     * The unedited value is the stored reminder when the edit dialog opened, or null when there is
     * none. The edited value starts as the same object and changes only through the time picker or
     * the remove-reminder button. Update compares the two with Objects.equals to decide whether
     * the stored time and the alarm must change.
     */
    private LocalDateTime tpdLocalDateTime_unedited, tpdLocalDateTime_edited;

    //-- FilePicker --//
    private Uri attachedFileUri_unedited, attachedFileUri_edited;

    //-- Undo --//
    private int tProjectSubTaskID, tProjectSubTask_subtaskPosition, tProjectSubTask_projectTaskID, tProjectSubTask_projectID;
    /**
     * Copy of the last deleted subtask, filled by temp_saveProjectSubTaskModelMethod before the
     * Realm object is deleted, because a deleted managed object can no longer be read. These
     * values are then passed by value into showUndoSnackBar, so a later delete that overwrites the
     * fields cannot change what an older snackbar restores.
     */
    private boolean tProjectSubTask_subtaskChecked;
    private String tProjectSubTask_subtaskName, tProjectSubTask_dateTimePicked, tProjectSubTask_fileAdded;
    private int tProjectSubTask_notificationID;
    /**
     * Returns the language tag saved in a preferences file whose name matches its key. With
     * nothing saved it falls back to the device's current language, so a saved tag such as fr
     * gives French month names in every formatted date.
     */
    private String getLocaleLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LOCALE_SELECTED_LANGUAGE", Context.MODE_PRIVATE);
        return prefs.getString("LOCALE_SELECTED_LANGUAGE", Locale.getDefault().getLanguage());
    }
    /**
     * The ad view serves only as the anchor for snackbars, which places them above it.
     * snackBarView is the row button whose click opened the menu, and it is reused as the parent
     * view for snackbars shown after the dialog or the delete.
     */
    private final AdView adView; private View snackBarView;

    /**
     * Model of the most recently bound or clicked row. Like the position field it is rewritten
     * often, so the menu, dialog and update paths take the model as a parameter instead of reading
     * this field back later.
     */
    private ProjectSubTaskModel projectSubTaskModel;
    /**
     * Views of the most recently built edit dialog. They are kept as fields so the time-picker
     * callback and the public getters reach the dialog that is open now. They are replaced on
     * every Edit and stay null until the first edit dialog is built.
     */
    private ImageButton ib_editProjectSubTaskDate_cancel, ib_editProjectSubTaskFile_cancel;
    private TextView tv_editProjectSubTaskDate_show, tv_editProjectSubTaskFile_show;
    /**
     * Rebuilt from scratch on every Edit menu tap; editDeleteMenu shows it once it has been built.
     */
    private Dialog editProjectSubTaskDialog;
    /**
     * Host callback: actionView opens a file URI, and selectFileAdapter asks the host to start
     * picking a file for the edit dialog.
     */
    private final TaskAdapterListener projectSubTaskAdapterListener;
    /**
     * Receives the checkbox's new state in its click handler, and the Realm transaction that
     * follows saves it.
     */
    private boolean isCheck;
    /**
     * Visible when the list has rows. showLayout swaps it with the empty-state text and image.
     */
    private final RecyclerView rv_projectSubTaskList;
    private final TextView tv_projectSubTaskEmptyList;
    private final ImageView iv_projectSubTaskEmptyList;
    /**
     * Request code passed with the notification-permission request, so the activity's permission
     * callback can tell which request it is handling.
     */
    public static final int PERMISSION_REQUEST_CODE_MONTH_ADAPTER = 2;
    /**
     * The activity's uiMode masked with UI_MODE_NIGHT_MASK, taken again on each bind. Only
     * NIGHT_YES and NIGHT_NO have style branches, so with NIGHT_UNDEFINED this adapter applies no
     * theme colors or layouts.
     */
    private int nightModeFlags;

    /**
     * Stores the references it receives. Nothing is read from Realm or preferences until the first
     * bind.
     */
    public ProjectSubTaskAdapter(List<ProjectSubTaskModel> projectSubTaskModelList, Activity activity, Realm realm,
                                 RecyclerView rv_projectSubTaskList, TextView tv_projectSubTaskEmptyList, ImageView iv_projectSubTaskEmptyList,
                                 TaskAdapterListener projectSubTaskAdapterListener, AdView adView){
        this.projectSubTaskModelList = projectSubTaskModelList;
        this.activity = activity;
        this.realm = realm;
        this.rv_projectSubTaskList = rv_projectSubTaskList;
        this.tv_projectSubTaskEmptyList = tv_projectSubTaskEmptyList;
        this.iv_projectSubTaskEmptyList = iv_projectSubTaskEmptyList;
        this.projectSubTaskAdapterListener = projectSubTaskAdapterListener;
        this.adView = adView;
    }

    
    /**
     * Looks up the six row views once per inflated row, so a reused holder is bound without
     * searching its layout again.
     */
    public static class ProjectSubTaskViewHolder extends RecyclerView.ViewHolder{

        private final LinearLayout ll_projectSubTaskLayout;
        private final CheckBox cb_projectSubTaskLayoutCheck;
        private final TextView tv_projectSubTaskLayoutName, tv_projectSubTaskLayoutNotificationTime;
        private final ImageButton ib_projectSubTaskLayoutEditDelete;
        private final TextView tv_projectSubTaskLayoutFileAdded;

        public ProjectSubTaskViewHolder(@NonNull View itemView) {
            super(itemView);

            ll_projectSubTaskLayout = itemView.findViewById(R.id.ll_projectSubTaskLayout);
            cb_projectSubTaskLayoutCheck = itemView.findViewById(R.id.cb_projectSubTaskLayoutCheck);
            tv_projectSubTaskLayoutName = itemView.findViewById(R.id.tv_projectSubTaskLayoutName);
            tv_projectSubTaskLayoutNotificationTime = itemView.findViewById(R.id.tv_projectSubTaskLayoutNotificationTime);
            ib_projectSubTaskLayoutEditDelete = itemView.findViewById(R.id.ib_projectSubTaskLayoutEditDelete);
            tv_projectSubTaskLayoutFileAdded = itemView.findViewById(R.id.tv_projectSubTaskLayoutFileAdded);
        }
    }

    /**
     * Inflates a row with attachToRoot false, so RecyclerView adds the view itself and the row
     * keeps the layout params produced for this parent.
     */
    @NonNull
    @Override
    public ProjectSubTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.g_rvlayout_projectsubtask, parent, false);
        return new ProjectSubTaskViewHolder(view);
    }

    /**
     * Restyles the whole row on every bind because holders are reused, and a view last bound to a
     * checked or overdue item would otherwise keep its strike-through and colors. Styling runs in
     * up to three passes that override each other: first the base theme colors, then the checked
     * or unchecked colors, then, for an unchecked item with a reminder, the overdue or normal
     * reminder color. Click listeners are attached again here and look up their row from the
     * holder at click time.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull ProjectSubTaskViewHolder holder, int position) {

        // The position comes from the holder rather than the parameter and is stored in the shared
        // field.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        projectSubTaskModel = projectSubTaskModelList.get(absoluteAdapterPosition);

        int projectSubTask_ID = projectSubTaskModel.get_projectSubTask_ID();
        // The subtask ID is stored as the row view's tag, so code that holds only the view can
        // find its record.
        holder.itemView.setTag(projectSubTask_ID);

        //-- RealmDB --//
        NewDataModel isThemeSelected = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        // findFirst returns null when no theme record with ID 0 exists. In that case the theme
        // value from the previous bind stays in use.
        if (isThemeSelected != null) {
            selectedTheme = isThemeSelected.get_newData_selectedTheme();
        }

        //-- LOCALE --//
        String language = getLocaleLanguage(activity);
        // Locale.forLanguageTag does not throw on an unknown or malformed tag. It returns a locale
        // with fewer parts, so formatting still works, only without a specific language.
        defaultLocale = Locale.forLanguageTag(language);

        //-- Night Mode Detection --//
        nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Night mode takes priority over the saved theme: these night resources apply whatever the
        // theme index is. Theme 2 below reuses the same night set in day mode.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

            holder.ll_projectSubTaskLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_daylist_fragment_addlist, null));
            // The button tint recolors only the checkbox box. The label text colors set in this
            // block are replaced again by the checked or unchecked pass further down.
            holder.cb_projectSubTaskLayoutCheck.setButtonTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_today_color, null)));
            holder.tv_projectSubTaskLayoutNotificationTime.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
            holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_backbutton_color, null));
            holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
            holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
            // Tints the label's compound icon to the same color as its text.
            setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.night_main_activity_today_color);
            holder.ib_projectSubTaskLayoutEditDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_color, null)));
            holder.ib_projectSubTaskLayoutEditDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_today_color, null)));
        }

        // In day mode the saved theme chooses the resource set: 0 uses the app set, 1 the cerulean
        // set and 2 the night set.
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

            if (selectedTheme == 0) {

                holder.ll_projectSubTaskLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_monthtask_addbutton, null));
                holder.cb_projectSubTaskLayoutCheck.setButtonTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.app_primary_variant_color, null)));
                holder.tv_projectSubTaskLayoutNotificationTime.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_duedate, null));
                holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_file, null));
                holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_primary_variant_color, null));
                setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.app_primary_variant_color);
                holder.ib_projectSubTaskLayoutEditDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.app_monthtask_activity_color, null)));
                holder.ib_projectSubTaskLayoutEditDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.app_primary_variant_color, null)));
            }

            if (selectedTheme == 1) {

                holder.ll_projectSubTaskLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_monthtask_addbutton, null));
                holder.cb_projectSubTaskLayoutCheck.setButtonTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.cerulean_fab_color, null)));
                holder.tv_projectSubTaskLayoutNotificationTime.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_duedate, null));
                holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_file, null));
                holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_color, null));
                setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.cerulean_fab_color);
                holder.ib_projectSubTaskLayoutEditDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.cerulean_monthtask_activity_color, null)));
                holder.ib_projectSubTaskLayoutEditDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.cerulean_fab_color, null)));
            }

            if (selectedTheme == 2) {

                holder.ll_projectSubTaskLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_daylist_fragment_addlist, null));
                holder.cb_projectSubTaskLayoutCheck.setButtonTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_today_color, null)));
                holder.tv_projectSubTaskLayoutNotificationTime.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_backbutton_color, null));
                holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.night_main_activity_today_color);
                holder.ib_projectSubTaskLayoutEditDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_color, null)));
                holder.ib_projectSubTaskLayoutEditDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_today_color, null)));
            }
        }

        // CB_Check
        holder.cb_projectSubTaskLayoutCheck.setChecked(projectSubTaskModel.is_projectSubTask_subtaskChecked());

        //-- Project SubTask Name --//
        holder.tv_projectSubTaskLayoutName.setText(projectSubTaskModel.get_projectSubTask_subtaskName());

        //-- DateTime --//
        String dateTimePicked = projectSubTaskModel.get_projectSubTask_dateTimePicked();
        // A reminder counts as absent when the field is null or equals the null_string resource
        // text, which the Update and undo paths write to mean no value. A present value is ISO
        // LocalDateTime text, as written by String.valueOf in the Update handler.
        if(dateTimePicked != null && !dateTimePicked.equals(activity.getString(R.string.null_string))) {

            LocalDateTime localDateTime = LocalDateTime.parse(dateTimePicked);
            // The pattern gives the abbreviated month, the day without padding, a four-digit year,
            // a literal comma, then 12-hour time. In an English locale a stored time of 21:05
            // therefore shows as 9:05 PM after the date.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
            String formattedDateTime = localDateTime.format(formatter);

            holder.tv_projectSubTaskLayoutNotificationTime.setText(formattedDateTime);
            holder.tv_projectSubTaskLayoutNotificationTime.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared as well as hidden, so a reused holder never keeps another item's
            // time.
            holder.tv_projectSubTaskLayoutNotificationTime.setText("");
            holder.tv_projectSubTaskLayoutNotificationTime.setVisibility(View.GONE);
        }

        //-- Attached File Uri --//
        String fileAdded = projectSubTaskModel.get_projectSubTask_fileAdded();
        // The attachment is stored as a URI string. Its type comes from the content resolver,
        // which returns null when the type is unknown, and in that case the label shows N/A.
        if (fileAdded != null && !fileAdded.equals(activity.getString(R.string.null_string))) {

            ContentResolver cr = activity.getContentResolver();
            String mimeType = cr.getType(Uri.parse(fileAdded));
            String ext = getFileExtensionFromMimeType(mimeType);

            // The label shows the MIME subtype in upper case, cut to five characters plus an
            // ellipsis. application/pdf shows PDF, while image/svg+xml gives SVG+XML, which has
            // seven characters and is shown as SVG+X....
            if (ext != null) {

                String fileExt = ext.toUpperCase();

                if(fileExt.length() > 5)
                    fileExt = fileExt.substring(0, 5) + "...";

                holder.tv_projectSubTaskLayoutFileAdded.setText(fileExt);
            } else {
                holder.tv_projectSubTaskLayoutFileAdded.setText("N/A");
            }

            // The label is visible whenever a file is stored, even when the type is unknown, so it
            // can still be tapped to open the file.
            holder.tv_projectSubTaskLayoutFileAdded.setVisibility(View.VISIBLE);

        } else {
            holder.tv_projectSubTaskLayoutFileAdded.setText("");
            holder.tv_projectSubTaskLayoutFileAdded.setVisibility(View.GONE);
        }

        // Tapping the file label opens the stored URI through the listener. The model is fetched
        // again at click time because the holder may now show a different item.
        holder.tv_projectSubTaskLayoutFileAdded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an item, for example during a
                // removal, so the click is ignored. The other row handlers use the same guard.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                projectSubTaskModel = projectSubTaskModelList.get(absoluteAdapterPosition);
                Uri fileAdded = Uri.parse(projectSubTaskModel.get_projectSubTask_fileAdded());
                projectSubTaskAdapterListener.actionView(fileAdded);
            }
        });

        // cb_projectSubTaskCheck
        if(holder.cb_projectSubTaskLayoutCheck.isChecked()){

            // For a checked item the strike-through flag is added with a bitwise OR, which leaves
            // the other paint flags unchanged. The dimmed colors below replace the base colors set
            // above.
            holder.tv_projectSubTaskLayoutName.setPaintFlags(holder.tv_projectSubTaskLayoutName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            //-- Night Mode Detection --//
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

                holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.night_text_dark_color);
            }

            if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

                if (selectedTheme == 0) {

                    holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_duedate, null));
                    holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.app_rvlayout_text_strike_color);
                }

                if (selectedTheme == 1) {

                    holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_duedate, null));
                    holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.app_rvlayout_text_strike_color);
                }

                if (selectedTheme == 2) {

                    holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                    holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                    holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                    holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                    setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.night_text_dark_color);
                }
            }
        }

        else {

            // For an unchecked item, AND with the inverted flag removes only the strike-through.
            // This is needed because a reused holder may still carry it from a checked item.
            holder.tv_projectSubTaskLayoutName.setPaintFlags(holder.tv_projectSubTaskLayoutName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

            //-- Night Mode Detection --//
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

                holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_color, null));
                holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.night_main_activity_today_color);
            }

            if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

                if (selectedTheme == 0) {

                    holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                    holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                    holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_file, null));
                    holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_primary_variant_color, null));
                    setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.app_primary_variant_color);
                }

                if (selectedTheme == 1) {

                    holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                    holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                    holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_file, null));
                    holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_color, null));
                    setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.cerulean_fab_color);
                }

                if (selectedTheme == 2) {

                    holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_color, null));
                    holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                    holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                    holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                    setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.night_main_activity_today_color);
                }
            }

            // The overdue check runs only for unchecked rows. A reminder earlier than the current
            // local time gets the delete-button color; otherwise the theme's normal reminder color
            // is set again. Both sides are zone-less LocalDateTime values in device time, and a
            // parse failure is swallowed, which leaves the color from the pass above.
            if(dateTimePicked != null && !dateTimePicked.equals(activity.getString(R.string.null_string))) {

                //-- Parsing DateTime String --//
                try {
                    LocalDateTime compareNotificationTime = LocalDateTime.parse(dateTimePicked);
                    LocalDateTime currentDateTime = LocalDateTime.now();
                    if (compareNotificationTime.isBefore(currentDateTime))
                        holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_dialog_year_deleteButton_color, null));

                    else {

                        //-- Night Mode Detection --//
                        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

                            holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        }

                        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

                            if (selectedTheme == 0) {

                                holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                            }

                            if (selectedTheme == 1) {

                                holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                            }

                            if (selectedTheme == 2) {

                                holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            }
                        }
                    }

                }catch (Exception ignored){

                }
            }
        }

        // cb_projectSubTaskCheck
        holder.cb_projectSubTaskLayoutCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox has already toggled when onClick runs, so isChecked returns the new
                // state. The row is restyled at once with the same rules as the bind, then the
                // state is saved and the row is rebound.
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // A local model is used here, so this click does not overwrite the shared model
                // field.
                ProjectSubTaskModel projectSubTaskModel = projectSubTaskModelList.get(absoluteAdapterPosition);

                if(holder.cb_projectSubTaskLayoutCheck.isChecked()){

                    isCheck = true;

                    // Applies the same strike-through and dimmed colors as the bind pass, so the
                    // row changes before the rebind requested at the end of this handler.
                    holder.tv_projectSubTaskLayoutName.setPaintFlags(holder.tv_projectSubTaskLayoutName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    //-- Night Mode Detection --//
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

                        holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                        holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.night_text_dark_color);
                    }

                    if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

                        if (selectedTheme == 0) {

                            holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_duedate, null));
                            holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.app_rvlayout_text_strike_color);
                        }

                        if (selectedTheme == 1) {

                            holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_duedate, null));
                            holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.app_rvlayout_text_strike_color);
                        }

                        if (selectedTheme == 2) {

                            holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                            holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.night_text_dark_color);
                        }
                    }
                }
                else {

                    isCheck = false;

                    holder.tv_projectSubTaskLayoutName.setPaintFlags(holder.tv_projectSubTaskLayoutName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

                    //-- Night Mode Detection --//
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

                        holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_color, null));
                        holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                        holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                        setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.night_main_activity_today_color);
                    }

                    if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

                        if (selectedTheme == 0) {

                            holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                            holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                            holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_file, null));
                            holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_primary_variant_color, null));
                            setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.app_primary_variant_color);
                        }

                        if (selectedTheme == 1) {

                            holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                            holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                            holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_file, null));
                            holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_color, null));
                            setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.cerulean_fab_color);
                        }

                        if (selectedTheme == 2) {

                            holder.tv_projectSubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_color, null));
                            holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            holder.tv_projectSubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                            holder.tv_projectSubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                            setTextViewDrawableColor1(holder.tv_projectSubTaskLayoutFileAdded, R.color.night_main_activity_today_color);
                        }
                    }

                    // dateTimePicked was captured when the row was bound. Every bind attaches this
                    // listener again, so the value matches the row's reminder as of its last bind.
                    if(dateTimePicked != null && !dateTimePicked.equals(activity.getString(R.string.null_string))) {

                        //-- Parsing DateTime String --//
                        try {
                            LocalDateTime compareNotificationTime = LocalDateTime.parse(dateTimePicked);
                            LocalDateTime currentDateTime = LocalDateTime.now();
                            if (compareNotificationTime.isBefore(currentDateTime))
                                holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_dialog_year_deleteButton_color, null));

                            else {

                                //-- Night Mode Detection --//
                                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

                                    holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                                }

                                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

                                    if (selectedTheme == 0) {

                                        holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                                    }

                                    if (selectedTheme == 1) {

                                        holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                                    }

                                    if (selectedTheme == 2) {

                                        holder.tv_projectSubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                                    }
                                }
                            }

                        }catch (Exception ignored){

                        }
                    }
                }

                // The change to the model is made inside a Realm transaction. copyToRealmOrUpdate
                // then writes it by primary key and inserts a row if none has that ID.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        projectSubTaskModel.set_projectSubTask_subtaskChecked(isCheck);
                        realm.copyToRealmOrUpdate(projectSubTaskModel);
                    }
                });

                // The rebind runs the full bind styling, so the row's final look is derived from
                // the saved state, including the overdue color.
                notifyItemChanged(absoluteAdapterPosition);
            }
        });

        //-- Menu > Edit, Delete --//
        holder.ib_projectSubTaskLayoutEditDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                projectSubTaskModel = projectSubTaskModelList.get(absoluteAdapterPosition);
                // The menu receives the position and model read now, so its actions apply to the
                // tapped row even if the shared fields change while the menu is open.
                editDeleteMenu(view, absoluteAdapterPosition, projectSubTaskModel);
            }
        });
    }

    /**
     * Builds the row's Edit/Delete popup. Edit copies the stored values into the unedited/edited
     * pairs before building the dialog, so the dialog starts from the saved state and Update can
     * detect changes. Delete takes a copy, deletes, announces the removal and offers undo, in that
     * order: the copy must come first because deletion invalidates the Realm object.
     */
    private void editDeleteMenu(View view, int absoluteAdapterPosition, ProjectSubTaskModel projectSubTaskModel) {

        // Kept for snackbars shown after the menu has closed.
        this.snackBarView = view;

        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.inflate(R.menu.g_menu_projectsubtask);

        // Each menu title is recolored by wrapping it in a ForegroundColorSpan that covers its
        // whole length. The menu resource must list Edit at index 0 and Delete at index 1 for
        // these lookups.
        SpannableString name_editMenu = new SpannableString(popupMenu.getMenu().getItem(0).toString());
        name_editMenu.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0, name_editMenu.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        popupMenu.getMenu().getItem(0).setTitle(name_editMenu);

        SpannableString name_deleteMenu = new SpannableString(popupMenu.getMenu().getItem(1).toString());
        name_deleteMenu.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0, name_deleteMenu.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        popupMenu.getMenu().getItem(1).setTitle(name_deleteMenu);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.popup_projectSubTask_edit){

                    //-- ProjectSubTask Name --//
                    projectSubTaskName_unedited = projectSubTaskModel.get_projectSubTask_subtaskName();
                    projectSubTaskName_edited = projectSubTaskName_unedited;

                    String projectSubTask_dateTimePicked = projectSubTaskModel.get_projectSubTask_dateTimePicked();
                    // The stored reminder is read back with LocalDateTime.parse unless it equals
                    // the no-value marker. This path expects the field to be non-null.
                    if (projectSubTask_dateTimePicked.equals(activity.getString(R.string.null_string))) {
                        tpdLocalDateTime_unedited = null;
                    } else {
                        tpdLocalDateTime_unedited = LocalDateTime.parse(projectSubTaskModel.get_projectSubTask_dateTimePicked());
                    }

                    // The working date is set from the stored reminder, or to null when there is
                    // none.
                    if(tpdLocalDateTime_unedited != null){
                        mLocalDate = tpdLocalDateTime_unedited.toLocalDate();
                    } else {
                        mLocalDate = null;
                    }

                    // The edited value starts as the same object, so Objects.equals reports a
                    // change only after a picker replaces it or the reminder is removed.
                    tpdLocalDateTime_edited = tpdLocalDateTime_unedited;

                    //-- Attached File Uri --//
                    String fileAdded = projectSubTaskModel.get_projectSubTask_fileAdded();
                    // The attached file uses the same marker check: a marker becomes a null URI,
                    // anything else is parsed.
                    if (fileAdded.equals(activity.getString(R.string.null_string))) {
                        attachedFileUri_unedited = null;
                    } else {
                        attachedFileUri_unedited = Uri.parse(projectSubTaskModel.get_projectSubTask_fileAdded());
                    }
                    attachedFileUri_edited = attachedFileUri_unedited;

                    // The method only builds and wires the dialog, so it must run before show.
                    editProjectSubTaskDialogMethod(view, absoluteAdapterPosition, projectSubTaskModel);
                    editProjectSubTaskDialog.show();

                } else if (item.getItemId() == R.id.popup_projectSubTask_delete) {

                    // The ID is read before deletion because the model cannot be used once its
                    // Realm row is gone.
                    int projectSubTask_ID = projectSubTaskModel.get_projectSubTask_ID();
                    temp_saveProjectSubTaskModelMethod(projectSubTask_ID);
                    // Deleting also cancels the subtask's alarm when it has a reminder.
                    temp_deleteProjectSubTaskModelMethod(projectSubTask_ID);
                    notifyItemRemoved(absoluteAdapterPosition);
                    // The copied fields are passed as values, which fixes this delete's data
                    // inside the snackbar's undo action.
                    showUndoSnackBar(snackBarView, absoluteAdapterPosition, tProjectSubTaskID, tProjectSubTask_projectTaskID, tProjectSubTask_projectID, tProjectSubTask_subtaskPosition, tProjectSubTask_subtaskChecked, tProjectSubTask_subtaskName, tProjectSubTask_dateTimePicked, tProjectSubTask_notificationID, tProjectSubTask_fileAdded);
                }

                // Returning true marks the click as handled for either item.
                return true;
            }
        });

        //-- Force the popup to show item icons --//
        try {
            // PopupMenu does not show item icons by default. This reads its private field mPopup
            // by reflection and calls setForceShowIcon(true) on the helper it holds. Any
            // reflection failure is only logged, and the finally block shows the menu in every
            // case, with or without icons.
            Field popupMenuField = PopupMenu.class.getDeclaredField("mPopup");
            popupMenuField.setAccessible(true);
            Object menuPopupHelper = popupMenuField.get(popupMenu);
            Class<?> cls = menuPopupHelper.getClass();
            Method setForceIcons = cls.getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            popupMenu.show();
        }
    }

    /**
     * Builds, themes and wires the edit dialog without showing it. The name, date and file rows
     * are filled from the edited fields that editDeleteMenu prepared. The date and file controls
     * change only those edited fields, and Update hands the final values to
     * updateProjectSubTaskDB, which compares them with the unedited ones.
     */
    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    private void editProjectSubTaskDialogMethod(View view, int absoluteAdapterPosition, ProjectSubTaskModel projectSubTaskModel) {

        this.snackBarView = view;

        // A fresh Dialog is built for each edit, and its views are looked up in its own content
        // view.
        editProjectSubTaskDialog = new Dialog(activity);
        editProjectSubTaskDialog.setContentView(R.layout.g_dialog_editprojectsubtask);
        // The dialog width is 94% of the screen width in pixels, truncated to an int: on a
        // 1080-pixel screen, 1080 × 0.94 = 1015.2 becomes 1015. The height wraps its content.
        int dialogWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
        Objects.requireNonNull(editProjectSubTaskDialog.getWindow()).setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        // A cancelable dialog closes on back or an outside tap without saving. The edited fields
        // keep their values until the next Edit resets them from storage.
        editProjectSubTaskDialog.setCancelable(true);

        //-- Declaration --//
        EditText et_editProjectSubTaskName = editProjectSubTaskDialog.findViewById(R.id.et_editProjectSubTaskName);
        et_editProjectSubTaskName.setCursorVisible(true);
        // Focus and cursor are set before the name is filled in. The selection is moved again
        // after setText below, so the cursor ends after the name.
        et_editProjectSubTaskName.requestFocus();
        et_editProjectSubTaskName.setSelection(et_editProjectSubTaskName.getText().length());

        TextView tv_editProjectSubTaskNameCount = editProjectSubTaskDialog.findViewById(R.id.tv_editProjectSubTaskNameCount);

        ImageButton ib_editProjectSubTaskDate = editProjectSubTaskDialog.findViewById(R.id.ib_editProjectSubTaskDate);
        tv_editProjectSubTaskDate_show = editProjectSubTaskDialog.findViewById(R.id.tv_editProjectSubTaskDate_show);
        ib_editProjectSubTaskDate_cancel = editProjectSubTaskDialog.findViewById(R.id.ib_editProjectSubTaskDate_cancel);

        ImageButton ib_editProjectSubTaskFile = editProjectSubTaskDialog.findViewById(R.id.ib_editProjectSubTaskFile);
        tv_editProjectSubTaskFile_show = editProjectSubTaskDialog.findViewById(R.id.tv_editProjectSubTaskFile_show);
        ib_editProjectSubTaskFile_cancel = editProjectSubTaskDialog.findViewById(R.id.ib_editProjectSubTaskFile_cancel);

        View divider_editProjectSubTask = editProjectSubTaskDialog.findViewById(R.id.divider_editProjectSubTask);

        TextView tv_editProjectSubTaskUpdate = editProjectSubTaskDialog.findViewById(R.id.tv_editProjectSubTaskUpdate);

        //-- Mode --//
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){

            // The window background drawable replaces the default dialog frame, so the frame
            // follows the current mode and theme.
            editProjectSubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
            et_editProjectSubTaskName.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
            et_editProjectSubTaskName.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));

            ib_editProjectSubTaskDate.setBackgroundTintList(activity.getResources().getColorStateList(R.color.night_add_dialog_color, null));
            ib_editProjectSubTaskDate.setImageTintList(activity.getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
            tv_editProjectSubTaskDate_show.setTextColor(activity.getResources().getColor(R.color.night_timepicker_dialog_color, null));
            ib_editProjectSubTaskDate_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.night_timepicker_dialog_color));

            ib_editProjectSubTaskFile.setBackgroundTintList(activity.getResources().getColorStateList(R.color.night_add_dialog_color, null));
            ib_editProjectSubTaskFile.setImageTintList(activity.getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
            ib_editProjectSubTaskFile_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.night_timepicker_dialog_color));

            divider_editProjectSubTask.setBackgroundColor(activity.getResources().getColor(R.color.night_backbutton_dark_color, null));
            tv_editProjectSubTaskUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
        }

        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

            if(selectedTheme == 0){

                editProjectSubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_adddaylist));
                et_editProjectSubTaskName.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));
                et_editProjectSubTaskName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));

                ib_editProjectSubTaskDate.setBackgroundTintList(activity.getResources().getColorStateList(R.color.app_add_dialog_color, null));
                ib_editProjectSubTaskDate.setImageTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                tv_editProjectSubTaskDate_show.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_editProjectSubTaskDate_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.app_menu_activity_text_color));

                ib_editProjectSubTaskFile.setBackgroundTintList(activity.getResources().getColorStateList(R.color.app_add_dialog_color, null));
                ib_editProjectSubTaskFile.setImageTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                ib_editProjectSubTaskFile_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.app_menu_activity_text_color));

                divider_editProjectSubTask.setBackgroundColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));
                tv_editProjectSubTaskUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_dialog_savebutton, null));
            }

            if(selectedTheme == 1){

                editProjectSubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.cerulean_background_dialog_adddaylist));
                et_editProjectSubTaskName.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));
                et_editProjectSubTaskName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));

                ib_editProjectSubTaskDate.setBackgroundTintList(activity.getResources().getColorStateList(R.color.cerulean_add_dialog_color, null));
                ib_editProjectSubTaskDate.setImageTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                tv_editProjectSubTaskDate_show.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_editProjectSubTaskDate_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.app_menu_activity_text_color));

                ib_editProjectSubTaskFile.setBackgroundTintList(activity.getResources().getColorStateList(R.color.cerulean_add_dialog_color, null));
                ib_editProjectSubTaskFile.setImageTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                ib_editProjectSubTaskFile_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.app_menu_activity_text_color));

                divider_editProjectSubTask.setBackgroundColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));
                tv_editProjectSubTaskUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_dialog_savebutton, null));
            }

            if(selectedTheme == 2){

                editProjectSubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                et_editProjectSubTaskName.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
                et_editProjectSubTaskName.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));

                ib_editProjectSubTaskDate.setBackgroundTintList(activity.getResources().getColorStateList(R.color.night_add_dialog_color, null));
                ib_editProjectSubTaskDate.setImageTintList(activity.getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
                tv_editProjectSubTaskDate_show.setTextColor(activity.getResources().getColor(R.color.night_timepicker_dialog_color, null));
                ib_editProjectSubTaskDate_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.night_timepicker_dialog_color));

                ib_editProjectSubTaskFile.setBackgroundTintList(activity.getResources().getColorStateList(R.color.night_add_dialog_color, null));
                ib_editProjectSubTaskFile.setImageTintList(activity.getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
                ib_editProjectSubTaskFile_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.night_timepicker_dialog_color));

                divider_editProjectSubTask.setBackgroundColor(activity.getResources().getColor(R.color.night_backbutton_dark_color, null));
                tv_editProjectSubTaskUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
            }
        }

        //-- Project SubTask Name --//
        tv_editProjectSubTaskNameCount.setText(et_editProjectSubTaskName.getText().length() + "/120");
        et_editProjectSubTaskName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                String initialTextCount = s.toString().length() + "/120";
                tv_editProjectSubTaskNameCount.setText(initialTextCount);
            }
        });
        // setText runs after the watcher is attached, so filling in the stored name also refreshes
        // the counter.
        et_editProjectSubTaskName.setText(projectSubTaskName_edited);
        et_editProjectSubTaskName.setSelection(et_editProjectSubTaskName.getText().length());

        //-- DateTimePicker --//
        if (tpdLocalDateTime_edited == null) {
            tv_editProjectSubTaskDate_show.setText("");
            tv_editProjectSubTaskDate_show.setVisibility(View.GONE);
            ib_editProjectSubTaskDate_cancel.setVisibility(View.GONE);
        } else {
            // The date row shows the edited reminder, which on opening equals the stored one, in
            // the same pattern as the list rows.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
            String formattedDate = tpdLocalDateTime_edited.format(formatter);
            tv_editProjectSubTaskDate_show.setText(formattedDate);
            tv_editProjectSubTaskDate_show.setVisibility(View.VISIBLE);
            ib_editProjectSubTaskDate_cancel.setVisibility(View.VISIBLE);
        }

        // On Android 13 and later, posting notifications needs the runtime POST_NOTIFICATIONS
        // permission, so the picker opens only after it is granted. If a rationale should be
        // shown, an explanation dialog offers the app's settings page. Otherwise the permission is
        // requested with this adapter's request code, and the picker does not open on this tap.
        // Older versions open the picker directly.
        ib_editProjectSubTaskDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //-- Android v13.0 adaptation of POST_NOTIFICATIONS permission --//
                if (Build.VERSION.SDK_INT >= 33) { // Build.VERSION_CODES.TIRAMISU = Version 33

                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {

                        addEditProjectSubTaskDatePickerMethod();
                        addEditProjectSubTaskDatePickerDialog.show();
                    }
                    else {

                        // shouldShowRequestPermissionRationale returns true after the user has
                        // denied the permission without choosing not to be asked again. It returns
                        // false before the first request and after a permanent denial.
                        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {

                            Dialog allowNotificationDialog = new Dialog(activity);
                            allowNotificationDialog.setContentView(R.layout.f_dialog_allownotification);
                            int dialogWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
                            Objects.requireNonNull(allowNotificationDialog.getWindow()).setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                            allowNotificationDialog.setCancelable(true);
                            allowNotificationDialog.show();
                            // The explanation dialog uses the same width as the edit dialog.
                            // Gravity is set on its window after show, which moves it to the
                            // bottom of the screen.
                            allowNotificationDialog.getWindow().setGravity(Gravity.BOTTOM);

                            //-- Declaration --//
                            TextView tv_allowNotificationMessage = allowNotificationDialog.findViewById(R.id.tv_allowNotificationMessage);
                            Button btn_allowNotificationSetting = allowNotificationDialog.findViewById(R.id.btn_allowNotificationSettings);
                            Button btn_allowNotificationCancel = allowNotificationDialog.findViewById(R.id.btn_allowNotificationCancel);

                            //-- Mode --//
                            if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){

                                allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                                tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                                btn_allowNotificationSetting.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                                btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                            }

                            if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

                                if(selectedTheme == 0){

                                    allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                                    tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                    btn_allowNotificationSetting.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                    btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                }

                                if(selectedTheme == 1){

                                    allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                                    tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                    btn_allowNotificationSetting.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                    btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                }

                                if(selectedTheme == 2){

                                    allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                                    tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                                    btn_allowNotificationSetting.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                                    btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                                }
                            }

                            // The message is two string resources separated by a blank line.
                            tv_allowNotificationMessage.setText(activity.getString(R.string.you_disabled_app_notification) + "\n\n" + activity.getString(R.string.enable_notification_settings));
                            btn_allowNotificationSetting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Opens this app's details screen in system settings, where
                                    // notifications can be turned on. The package URI identifies
                                    // the app by its package name.
                                    Intent appInfoIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    appInfoIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    activity.startActivity(appInfoIntent);
                                    allowNotificationDialog.dismiss();
                                }
                            });

                            btn_allowNotificationCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    allowNotificationDialog.dismiss();
                                }
                            });
                        }
                        else
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE_MONTH_ADAPTER);
                    }
                }
                else {
                    addEditProjectSubTaskDatePickerMethod();
                    addEditProjectSubTaskDatePickerDialog.show();
                }
            }
        });

        // Removing a reminder asks for confirmation first. OK clears only the edited copy of the
        // reminder, as the existing comment below explains.
        ib_editProjectSubTaskDate_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new confirmation dialog is created for each tap and themed like the other
                // dialogs.
                Dialog alert_dialog = new Dialog(activity);
                alert_dialog.setContentView(R.layout.f_dialog_alert);
                int dialogWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
                Objects.requireNonNull(alert_dialog.getWindow()).setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                alert_dialog.setCancelable(true);
                alert_dialog.show();
                alert_dialog.getWindow().setGravity(Gravity.BOTTOM);

                //-- Declaration --//
                TextView tv_alertMessage = alert_dialog.findViewById(R.id.tv_alertMessage);
                Button btn_alertOk = alert_dialog.findViewById(R.id.btn_alertOk);
                Button btn_alertCancel = alert_dialog.findViewById(R.id.btn_alertCancel);

                //-- Mode --//
                if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){

                    alert_dialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                    tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                    btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                    btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                }

                if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

                    if(selectedTheme == 0){

                        alert_dialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }

                    if(selectedTheme == 1){

                        alert_dialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }

                    if(selectedTheme == 2){

                        alert_dialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                    }
                }

                tv_alertMessage.setText(activity.getString(R.string.do_you_wish_to_remove_this_notification));
                btn_alertOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the edited copy of the date is cleared here, so the stored date
                        // field and its alarm change only when Update is tapped.
                        mLocalDate = null;
                        tpdLocalDateTime_edited = null;

                        tv_editProjectSubTaskDate_show.setText("");
                        ib_editProjectSubTaskDate_cancel.setVisibility(View.GONE);

                        String notificationDeleted = activity.getString(R.string.notification_removed);
                        Toast.makeText(activity, notificationDeleted, Toast.LENGTH_SHORT).show();
                        alert_dialog.dismiss();
                    }
                });

                btn_alertCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert_dialog.dismiss();
                    }
                });
            }
        });

        //-- File Picker --//
        if (attachedFileUri_edited == null) {

            tv_editProjectSubTaskFile_show.setText("");
            tv_editProjectSubTaskFile_show.setVisibility(View.GONE);
            ib_editProjectSubTaskFile_cancel.setVisibility(View.GONE);

        } else {

            // With a file attached, the label shows the MIME subtype in upper case, without the
            // five-character cut used in the list: image/jpeg shows JPEG, and an unknown type
            // shows N/A.
            ContentResolver cr = activity.getContentResolver();
            String mime = cr.getType(attachedFileUri_edited);
            String fileExt = getFileExtensionFromMimeType(mime);

            if (fileExt != null) {
                tv_editProjectSubTaskFile_show.setText(fileExt.toUpperCase());
            } else {
                tv_editProjectSubTaskFile_show.setText("N/A");
            }

            tv_editProjectSubTaskFile_show.setVisibility(View.VISIBLE);
            ib_editProjectSubTaskFile_cancel.setVisibility(View.VISIBLE);
        }

        // Picking a file is handed to the host through the listener. This dialog receives no
        // result itself; the setter and view getters at the end of the class let outside code
        // update the edited URI and the file row.
        ib_editProjectSubTaskFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                projectSubTaskAdapterListener.selectFileAdapter();
            }
        });

        tv_editProjectSubTaskFile_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edited URI, which may differ from the saved one until Update is
                // tapped.
                projectSubTaskAdapterListener.actionView(attachedFileUri_edited);
            }
        });

        // File removal follows the reminder removal: after confirmation in a bottom dialog it sets
        // only the edited URI to null and hides the file row. The database is untouched until
        // Update.
        ib_editProjectSubTaskFile_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog alert_dialog = new Dialog(activity);
                alert_dialog.setContentView(R.layout.f_dialog_alert);
                int dialogWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
                Objects.requireNonNull(alert_dialog.getWindow()).setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                alert_dialog.setCancelable(true);
                alert_dialog.show();
                alert_dialog.getWindow().setGravity(Gravity.BOTTOM);

                //-- Declaration --//
                TextView tv_alertMessage = alert_dialog.findViewById(R.id.tv_alertMessage);
                Button btn_alertOk = alert_dialog.findViewById(R.id.btn_alertOk);
                Button btn_alertCancel = alert_dialog.findViewById(R.id.btn_alertCancel);

                //-- Mode --//
                if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){

                    alert_dialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                    tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                    btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                    btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                }

                if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

                    if(selectedTheme == 0){

                        alert_dialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }

                    if(selectedTheme == 1){

                        alert_dialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }

                    if(selectedTheme == 2){

                        alert_dialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                    }
                }

                tv_alertMessage.setText(activity.getString(R.string.do_you_wish_to_remove_this_file));
                btn_alertOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        attachedFileUri_edited = null;
                        tv_editProjectSubTaskFile_show.setText("");
                        tv_editProjectSubTaskFile_show.setVisibility(View.GONE);
                        ib_editProjectSubTaskFile_cancel.setVisibility(View.GONE);

                        String fileDeleted = activity.getString(R.string.file_removed);
                        Toast.makeText(activity, fileDeleted, Toast.LENGTH_SHORT).show();
                        alert_dialog.dismiss();
                    }
                });

                btn_alertCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert_dialog.dismiss();
                    }
                });
            }
        });

        //-- Update/Modify --//
        tv_editProjectSubTaskUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //-- Project SubTask Name --//
                String sProjectSubTaskName = et_editProjectSubTaskName.getText().toString().trim();

                //-- LocalDateTime --//
                String sLocalDateTime;
                // An absent value is encoded as the null_string resource text, the same marker the
                // bind and edit code test for. A set time is stored as LocalDateTime's ISO text,
                // which parse reads back; with zero seconds the text ends at the minute, as in
                // T21:05.
                if (tpdLocalDateTime_edited == null)
                    sLocalDateTime = activity.getString(R.string.null_string);
                else
                    sLocalDateTime = String.valueOf(tpdLocalDateTime_edited);

                //-- Attached File Uri --//
                String sAttachedFileUri;
                // The file URI is stored in its string form and parsed back with Uri.parse
                // wherever it is used.
                if (attachedFileUri_edited == null)
                    sAttachedFileUri = activity.getString(R.string.null_string);
                else
                    sAttachedFileUri = String.valueOf(attachedFileUri_edited);

                //-- Project SubTask Name --//
                if (TextUtils.isEmpty(sProjectSubTaskName)) {
                    // A blank or whitespace-only name keeps the dialog open with an error on the
                    // field, and nothing is saved, including any date or file change.
                    String requiredField = activity.getString(R.string.empty_field);
                    et_editProjectSubTaskName.setError(requiredField);
                } else {
                    // The position is the one captured when the menu opened, and it is used to
                    // rebind that row after saving.
                    updateProjectSubTaskDB(sProjectSubTaskName, sLocalDateTime, sAttachedFileUri, projectSubTaskModel, absoluteAdapterPosition, snackBarView);
                    // The dialog closes only after the save has run. The edited fields keep their
                    // values until the next Edit resets them.
                    editProjectSubTaskDialog.dismiss();
                }
            }
        });
    }

    /**
     * Saves the name, the reminder and the file, each in its own transaction and only when that
     * part differs from what was captured when the dialog opened, so an unchanged dialog writes
     * nothing and just rebinds the row. A changed time schedules a new alarm under the current
     * name, and a removed time cancels the old alarm. A renamed subtask with the same time
     * refreshes the extras of its pending broadcast.
     */
    private void updateProjectSubTaskDB(String sProjectSubTaskName, String sLocalDateTime, String sAttachedFileUri, ProjectSubTaskModel projectSubTaskModel, int position, View snackbar) {

        //-- Project SubTask Name --//
        if (!sProjectSubTaskName.equals(projectSubTaskName_unedited)) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The model is guarded against null inside every transaction here; with a null
                    // model each transaction writes nothing.
                    if (projectSubTaskModel != null) {

                        projectSubTaskModel.set_projectSubTask_subtaskName(sProjectSubTaskName);
                        // After the single field is set, copyToRealmOrUpdate writes the whole
                        // object back by primary key.
                        realm.copyToRealmOrUpdate(projectSubTaskModel);
                    }
                }
            });

            // When the time stays the same, the pending alarm's intent is updated in place so it
            // carries the new name.
            if (tpdLocalDateTime_unedited != null && Objects.equals(tpdLocalDateTime_edited, tpdLocalDateTime_unedited)) {
                Intent nameIntent = new Intent(activity, AlertReceiver.class);
                nameIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nameIntent.putExtra("intent_projectSubTaskNotificationID", projectSubTaskModel.get_projectSubTask_notificationID());
                nameIntent.putExtra("intent_notificationProjectSubTaskName", sProjectSubTaskName);
                // FLAG_NO_CREATE makes getBroadcast return null instead of creating a
                // PendingIntent when none is pending, so this branch never creates an alarm. A
                // pending intent is matched by request code and receiver class, not by extras.
                PendingIntent.getBroadcast(activity, projectSubTaskModel.get_projectSubTask_notificationID(), nameIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_NO_CREATE);
            }
        }

        //-- LocalDateTime --//
        if (!Objects.equals(tpdLocalDateTime_edited, tpdLocalDateTime_unedited)) {

            // Objects.equals treats two nulls as equal, so opening and closing the dialog without
            // a reminder changes nothing here.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (projectSubTaskModel != null) {

                        projectSubTaskModel.set_projectSubTask_dateTimePicked(sLocalDateTime);
                        // sLocalDateTime is either the ISO text or the no-value marker, so
                        // removing the reminder stores the marker.
                        realm.copyToRealmOrUpdate(projectSubTaskModel);
                    }
                }
            });

            // A new alarm is scheduled only when a date remains. When the date was cleared, the
            // existing alarm is cancelled below.
            if (!sLocalDateTime.equals(activity.getString(R.string.null_string))) {

                //-- Alarm Manager --//
                Intent intent = new Intent(activity, AlertReceiver.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("intent_projectSubTaskNotificationID", projectSubTaskModel.get_projectSubTask_notificationID());
                // The extras carry the notification ID and the name as typed in the dialog, so the
                // alarm gets the new name even when the name changed together with the time.
                intent.putExtra("intent_notificationProjectSubTaskName", sProjectSubTaskName);

                //-- 1. PendingIntent Method --//
                PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, projectSubTaskModel.get_projectSubTask_notificationID(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                //-- 2. PendingIntent Method --//
                AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                // The request code is the subtask's notification ID, so each subtask has its own
                // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
                // Cancelling before set drops the earlier trigger time held for that same
                // PendingIntent.
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                }

                //-- Alarm Manager --//
                LocalDateTime notificationTime = LocalDateTime.parse(sLocalDateTime);
                // The local time is placed in the device's current zone to get an epoch instant.
                // RTC_WAKEUP fires at that wall-clock moment and wakes the device. set is not an
                // exact alarm, so the system may deliver it somewhat late.
                Instant instant = notificationTime.atZone(ZoneId.systemDefault()).toInstant();
                if (alarmManager != null) { alarmManager.set(AlarmManager.RTC_WAKEUP, instant.toEpochMilli(), pendingIntent); }

                //-- Snackbar --//
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale); // MMM = Month, d = day, h = hour, mm = minutes, a = am/pm
                String notifyTime = notificationTime.format(formatter);

                // The snackbar confirms the new time in the row date format and is anchored above
                // the ad view.
                final Snackbar snackbar_pick = Snackbar.make(snackbar, activity.getString(R.string.notification_time) + ":\n" + notifyTime, Snackbar.LENGTH_LONG);
                snackbar_pick.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
                snackbar_pick.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
                snackbar_pick.setAnchorView(adView);
                snackbar_pick.show();
            } else if (tpdLocalDateTime_unedited != null) {
                // Reached when the reminder was removed in the dialog: the alarm keyed by this
                // subtask's notification ID is cancelled.
                deleteNotification(projectSubTaskModel);
            }
        }

        //-- Attached File Uri --//
        String fileUri;
        // The unedited URI is turned into the same string form as the dialog result, so the two
        // compare as text; the marker stands for no file on both sides.
        if (attachedFileUri_unedited == null)
            fileUri = activity.getString(R.string.null_string);
        else
            fileUri = String.valueOf(attachedFileUri_unedited);

        if (!sAttachedFileUri.equals(fileUri)) {

            //-- Keep access to the picked file --//
            if (!sAttachedFileUri.equals(activity.getString(R.string.null_string))) {
                // A persistable read grant keeps access to the picked document across restarts.
                // The platform throws SecurityException when the URI's grant cannot be persisted.
                if(Uri.parse(sAttachedFileUri) != null)
                    activity.getContentResolver().takePersistableUriPermission(Uri.parse(sAttachedFileUri), Intent.FLAG_GRANT_READ_URI_PERMISSION);            }

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (projectSubTaskModel != null) {

                        projectSubTaskModel.set_projectSubTask_fileAdded(sAttachedFileUri);
                        // The new string is saved as it is: the no-value marker when the file was
                        // removed, or the URI string when it was replaced.
                        realm.copyToRealmOrUpdate(projectSubTaskModel);
                    }
                }
            });
        }

        // Rebinding restyles the row from the saved values, and showLayout then refreshes the
        // empty state.
        notifyItemChanged(position);
        showLayout();
    }

    /**
     * Swaps the list and the empty-state views according to the list's current size. INVISIBLE
     * keeps the hidden views' layout space, unlike GONE.
     */
    private void showLayout() {

        if (projectSubTaskModelList.isEmpty()) {

            rv_projectSubTaskList.setVisibility(View.INVISIBLE);
            tv_projectSubTaskEmptyList.setVisibility(View.VISIBLE);
            iv_projectSubTaskEmptyList.setVisibility(View.VISIBLE);
        }

        else {

            rv_projectSubTaskList.setVisibility(View.VISIBLE);
            tv_projectSubTaskEmptyList.setVisibility(View.INVISIBLE);
            iv_projectSubTaskEmptyList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds an intent that matches the scheduled one: the same receiver class, with the
     * notification ID as request code. Extras play no part in PendingIntent matching, so only the
     * ID extra is set. The alarm is cancelled, then the PendingIntent itself, so a later
     * FLAG_NO_CREATE lookup for that ID returns null and undo creates a fresh one with new extras.
     */
    private void deleteNotification(ProjectSubTaskModel projectSubTaskModel) {

        //-- Alarm Manager --//
        Intent intent = new Intent(activity, AlertReceiver.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intent_projectSubTaskNotificationID", projectSubTaskModel.get_projectSubTask_notificationID());

        //-- 1. PendingIntent Method --//
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, projectSubTaskModel.get_projectSubTask_notificationID(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        //-- 2. PendingIntent Method --//
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) alarmManager.cancel(pendingIntent);

        pendingIntent.cancel();
    }

    /**
     * Builds a new date dialog with the day or night layout chosen by mode and theme. OK passes
     * the chosen date on to the time dialog. The calendar opens on today each time, not on a
     * reminder that is already set.
     */
    @SuppressLint("SetTextI18n")
    private void addEditProjectSubTaskDatePickerMethod(){

        addEditProjectSubTaskDatePickerDialog = new Dialog(activity);

        //-- Mode --//
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES)
            addEditProjectSubTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_night);

        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

            if(selectedTheme == 0)
                addEditProjectSubTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_day);

            if(selectedTheme == 1)
                addEditProjectSubTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_day);

            if(selectedTheme == 2)
                addEditProjectSubTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_night);
        }

        // The width is 90% of the screen: 1080 pixels give 972.
        int dialogWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.90);
        Objects.requireNonNull(addEditProjectSubTaskDatePickerDialog.getWindow()).setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        addEditProjectSubTaskDatePickerDialog.setCancelable(true);
        // Cancelling with back or an outside tap clears the working date, as the Cancel button
        // does.
        addEditProjectSubTaskDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mLocalDate = null;
            }
        });

        //-- Declaration --//
        CalendarView cw_addEditMonthTaskDatePick = addEditProjectSubTaskDatePickerDialog.findViewById(R.id.cw_addEditMonthTaskDatePick);
        Button btn_addEditMonthTaskDateCancel = addEditProjectSubTaskDatePickerDialog.findViewById(R.id.btn_addEditMonthTaskDateCancel);
        Button btn_addEditMonthTaskDateOk = addEditProjectSubTaskDatePickerDialog.findViewById(R.id.btn_addEditMonthTaskDateOk);

        //-- Mode --//
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){

            addEditProjectSubTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
            btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
            btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
        }

        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

            if(selectedTheme == 0){

                addEditProjectSubTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
            }

            if(selectedTheme == 1){

                addEditProjectSubTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
            }

            if(selectedTheme == 2){

                addEditProjectSubTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                btn_addEditMonthTaskDateCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                btn_addEditMonthTaskDateOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
            }
        }

        //-- Date Pick --//
        mLocalDate = LocalDate.now();
        // CalendarView takes milliseconds since the epoch. Using the start of today in the device
        // zone makes it open on today.
        long pickDateLong = mLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        cw_addEditMonthTaskDatePick.setDate(pickDateLong);
        cw_addEditMonthTaskDatePick.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months run from 0 to 11, so one is added: month 0 becomes January,
                // value 1.
                mLocalDate = LocalDate.of(year, month+1, dayOfMonth);
            }
        });

        //-- Ok Button --//
        btn_addEditMonthTaskDateOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only dates before today are refused. Today passes here, and the time dialog then
                // refuses times already past. The toast leaves this dialog open.
                if (mLocalDate.isBefore(LocalDate.now())) {

                    String correctDateOnly = activity.getString(R.string.select_date_in_future);
                    Toast.makeText(activity, correctDateOnly, Toast.LENGTH_SHORT).show();

                } else {

                    // The date dialog closes before the time dialog opens, so only one picker is
                    // on screen.
                    addEditProjectSubTaskDatePickerDialog.dismiss();
                    // The picked date is passed to the time dialog as a parameter, so later
                    // changes to mLocalDate do not affect that dialog.
                    addEditProjectSubTaskTimePickerMethod(mLocalDate);
                    addEditProjectSubTaskTimePickerDialog.show();
                }
            }
        });

        //-- Cancel Button --//
        btn_addEditMonthTaskDateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocalDate = null;
                addEditProjectSubTaskDatePickerDialog.dismiss();
            }
        });
    }

    /**
     * Builds and shows the time dialog for the given date. OK combines the date with the picker's
     * time into a LocalDateTime that must not be in the past, stores it as the edited reminder and
     * writes it into the open edit dialog. Nothing is saved until Update.
     */
    private void addEditProjectSubTaskTimePickerMethod(LocalDate pLocalDate){

        addEditProjectSubTaskTimePickerDialog = new Dialog(activity);

        //-- Mode --//
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES)
            addEditProjectSubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_night);

        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

            if(selectedTheme == 0)
                addEditProjectSubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_day);

            if(selectedTheme == 1)
                addEditProjectSubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_day);

            if(selectedTheme == 2)
                addEditProjectSubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_night);
        }

        // The width is 80% of the screen: 1080 pixels give 864.
        int dialogWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.80);
        Objects.requireNonNull(addEditProjectSubTaskTimePickerDialog.getWindow()).setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        addEditProjectSubTaskTimePickerDialog.setCancelable(true);
        addEditProjectSubTaskTimePickerDialog.show();

        //-- Declaration --//
        Button btn_addEditMonthTaskTimeOk = addEditProjectSubTaskTimePickerDialog.findViewById(R.id.btn_addEditMonthTaskTimeOk);
        Button btn_addEditMonthTaskTimeCancel = addEditProjectSubTaskTimePickerDialog.findViewById(R.id.btn_addEditMonthTaskTimeCancel);
        TimePicker timePicker_addEditMonthTaskTimePick = addEditProjectSubTaskTimePickerDialog.findViewById(R.id.timePicker_addEditMonthTaskTimePick);

        //-- Mode --//
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){

            addEditProjectSubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
            btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
            btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
        }

        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

            if(selectedTheme == 0){

                addEditProjectSubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
            }

            if(selectedTheme == 1){

                addEditProjectSubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
            }

            if(selectedTheme == 2){

                addEditProjectSubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
            }
        }

        //-- TimePicker Ok --//
        btn_addEditMonthTaskTimeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The date parts come from the date passed in, and the time parts come from the
                // picker.
                int year = pLocalDate.getYear();
                int month = pLocalDate.getMonthValue();
                int day = pLocalDate.getDayOfMonth();
                // TimePicker reports the hour from 0 to 23 whether it displays 12- or 24-hour
                // time, so 9 PM is 21.
                int hour = timePicker_addEditMonthTaskTimePick.getHour();
                int minute = timePicker_addEditMonthTaskTimePick.getMinute();

                //-- LocalDateTime --//
                LocalDateTime pLocalDateTime = LocalDateTime.of(year, month, day, hour, minute);
                // The check compares with the current instant, not the start of the day. Seconds
                // are zero, so at 21:05:30 a pick of 21:05 counts as past and is refused. The
                // toast keeps the time dialog open.
                if (pLocalDateTime.isBefore(LocalDateTime.now())) {

                    String correctTimeOnly = activity.getString(R.string.select_time_in_future);
                    Toast.makeText(v.getContext(), correctTimeOnly, Toast.LENGTH_SHORT).show();

                } else {

                    //-- Picked LocalDateTime --//
                    tpdLocalDateTime_edited = LocalDateTime.of(year, month, day, hour, minute);

                    //-- Date Time Convert --//
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale); // MMM = Month, d = day, h = hour, mm = minutes, a = am/pm
                    String pickedDateTime = tpdLocalDateTime_edited.format(formatter);

                    // The edit dialog's label is reached through the field set when that dialog
                    // was built.
                    tv_editProjectSubTaskDate_show.setText(pickedDateTime);
                    addEditProjectSubTaskTimePickerDialog.dismiss();

                    //-- Visibility In Edit Dialog --//
                    if(!tv_editProjectSubTaskDate_show.getText().toString().equals("")) {
                        // The label and its remove button become visible again, because removing a
                        // reminder hides the button.
                        tv_editProjectSubTaskDate_show.setVisibility(View.VISIBLE);
                        ib_editProjectSubTaskDate_cancel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //-- TimePicker Cancel --//
        btn_addEditMonthTaskTimeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the time step also drops the working date. The edited reminder keeps
                // its previous value.
                mLocalDate = null;
                addEditProjectSubTaskTimePickerDialog.dismiss();
            }
        });
    }

    // ------>>>>>>>> DELETE/RESTORE <<<<<<<<-------

    //-- Keep a copy of the subtask for undo --//
    private void temp_saveProjectSubTaskModelMethod(int projectSubTask_ID) {

        // Looks the subtask up in Realm by ID rather than using the list's model, and copies every
        // field into the undo fields. When no row matches, the fields keep the values from the
        // previous delete.
        ProjectSubTaskModel temp_deleteProjectSubTaskModel = realm.where(ProjectSubTaskModel.class).equalTo("_projectSubTask_ID", projectSubTask_ID).findFirst();

        if (temp_deleteProjectSubTaskModel != null) {

            tProjectSubTaskID = temp_deleteProjectSubTaskModel.get_projectSubTask_ID();
            tProjectSubTask_projectTaskID = temp_deleteProjectSubTaskModel.get_projectSubTask_projectTaskID();
            tProjectSubTask_projectID = temp_deleteProjectSubTaskModel.get_projectSubTask_projectID();
            tProjectSubTask_subtaskPosition = temp_deleteProjectSubTaskModel.get_projectSubTask_subtaskPosition();
            tProjectSubTask_subtaskChecked = temp_deleteProjectSubTaskModel.is_projectSubTask_subtaskChecked();
            tProjectSubTask_subtaskName = temp_deleteProjectSubTaskModel.get_projectSubTask_subtaskName();
            tProjectSubTask_dateTimePicked = temp_deleteProjectSubTaskModel.get_projectSubTask_dateTimePicked();
            tProjectSubTask_notificationID = temp_deleteProjectSubTaskModel.get_projectSubTask_notificationID();
            tProjectSubTask_fileAdded = temp_deleteProjectSubTaskModel.get_projectSubTask_fileAdded();
        }
    }

    //-- Delete the subtask and its notification --//
    private void temp_deleteProjectSubTaskModelMethod(int projectSubTask_ID) {

        // A pending alarm is cancelled before the delete, while the model can still be read. If no
        // row has this ID, nothing happens.
        ProjectSubTaskModel deleteProjectSubTaskModel = realm.where(ProjectSubTaskModel.class).equalTo("_projectSubTask_ID", projectSubTask_ID).findFirst();

        //-- Alarm Manager --//
        if (deleteProjectSubTaskModel != null) {

            String dateTimePicked = deleteProjectSubTaskModel.get_projectSubTask_dateTimePicked();
            // Only a subtask with a reminder has an alarm to cancel. This check expects the field
            // to be non-null.
            if(!dateTimePicked.equals(activity.getString(R.string.null_string)))
                deleteNotification(deleteProjectSubTaskModel);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // deleteFromRealm needs a write transaction. Afterwards the object can no
                    // longer be read, which is why the copy was taken first.
                    deleteProjectSubTaskModel.deleteFromRealm();
                }
            });
        }
    }

    //-- Undo deleting the subtask --//
    private void showUndoSnackBar(View view, int absoluteAdapterPosition, int tProjectSubTaskID, int tProjectSubTask_projectTaskID, int tProjectSubTask_projectID, int tProjectSubTask_subtaskPosition, boolean tProjectSubTask_subtaskChecked, String tProjectSubTask_subtaskName, String tProjectSubTask_dateTimePicked, int tProjectSubTask_notificationID, String tProjectSubTask_fileAdded) {

        // Every value arrives as a parameter, so this snackbar restores exactly the subtask
        // deleted with it. LENGTH_SHORT gives a brief window for Undo, and once the snackbar
        // closes the deletion stands.
        final Snackbar snackbar = Snackbar.make(view, activity.getString(R.string.subtask_deleted), Snackbar.LENGTH_SHORT);

        snackbar.setAction(activity.getString(R.string.undo), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new unmanaged model is built with the original ID, positions and notification
                // ID, so the restored row keeps its identity and its alarm key.
                ProjectSubTaskModel undoProjectSubTaskModel = new ProjectSubTaskModel(tProjectSubTaskID, tProjectSubTask_projectTaskID, tProjectSubTask_projectID, tProjectSubTask_subtaskPosition, tProjectSubTask_subtaskChecked, tProjectSubTask_subtaskName, tProjectSubTask_dateTimePicked, tProjectSubTask_notificationID, tProjectSubTask_fileAdded);

                //-- RealmDB Undo --//
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // copyToRealm inserts the object and fails if a row with this primary key
                        // already exists. The row was deleted, so the ID is free.
                        realm.copyToRealm(undoProjectSubTaskModel);
                    }
                });

                // A restored reminder is scheduled again for its stored time. If that time has
                // already passed, AlarmManager delivers the alarm right away.
                if (!tProjectSubTask_dateTimePicked.equals(activity.getString(R.string.null_string))){

                    //-- Alarm Manager --//
                    Intent intent = new Intent(activity, AlertReceiver.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("intent_projectSubTaskNotificationID", tProjectSubTask_notificationID);
                    intent.putExtra("intent_notificationProjectSubTaskName", tProjectSubTask_subtaskName);
                    // FLAG_IMMUTABLE is used alone because the delete cancelled the previous
                    // PendingIntent for this ID, so this call creates a fresh one with these
                    // extras.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, tProjectSubTask_notificationID, intent, PendingIntent.FLAG_IMMUTABLE);

                    AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        // Cancelling first clears any alarm still tied to the same PendingIntent
                        // before the new time is set.
                        alarmManager.cancel(pendingIntent);
                    }

                    // The stored ISO text is parsed and converted in the device's current zone, as
                    // in the Update path.
                    LocalDateTime notificationTime = LocalDateTime.parse(tProjectSubTask_dateTimePicked);
                    Instant instant = notificationTime.atZone(ZoneId.systemDefault()).toInstant();
                    if (alarmManager != null) {

                        alarmManager.set(AlarmManager.RTC_WAKEUP, instant.toEpochMilli(), pendingIntent);
                    }
                }

                // The insertion is announced at the row's old position. The list must already hold
                // the restored item there for the count to match.
                notifyItemInserted(absoluteAdapterPosition);
                showLayout();
            }
        });

        // Colors and anchor match the reminder snackbar, so both sit above the ad.
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.snackbar_undo_text_color, null));
        snackbar.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
        snackbar.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
        snackbar.setAnchorView(adView);
        snackbar.show();

        // Runs right away so that an emptied list shows the empty state while the snackbar is
        // still on screen.
        showLayout();
    }

    /**
     * The count comes straight from the shared list, so it changes only when the list's owner
     * changes the list.
     */
    @Override
    public int getItemCount() {
        return projectSubTaskModelList.size();
    }

    /**
     * Tints the left, top, right and bottom compound drawables and skips empty slots. SRC_IN keeps
     * each icon's shape and alpha but replaces its color with the resource color.
     */
    private void setTextViewDrawableColor1(TextView textView, int colorRes) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), colorRes), PorterDuff.Mode.SRC_IN));
            }
        }
    }
    /**
     * Applies the same tint to the start, top, end and bottom drawables, a set that follows layout
     * direction in right-to-left locales.
     */
    private void setTextViewDrawableColor2(TextView textView, int colorRes) {
        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), colorRes), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Returns the text after the last slash of a MIME type, or null for null or slash-less input:
     * text/plain gives plain, and image/svg+xml gives svg+xml. The result is the MIME subtype, not
     * a file-name extension.
     */
    public static String getFileExtensionFromMimeType(String mimeType) {
        String extension = null;
        if(mimeType != null && mimeType.indexOf('/') != -1) {
            extension = mimeType.substring(mimeType.lastIndexOf('/') + 1);
        }
        return extension;
    }

    /**
     * These accessors give outside code the file row of the most recently built edit dialog, which
     * is null before any dialog exists. The setter replaces the edited URI that Update compares
     * with the stored one.
     */
    public ImageButton getIb_editProjectSubTaskFile_cancel() {
        return ib_editProjectSubTaskFile_cancel;
    }
    public TextView getTv_editProjectSubTaskFile_show() {
        return tv_editProjectSubTaskFile_show;
    }
    public void setAttachedFileUri_edited(Uri attachedFileUri_edited) {
        this.attachedFileUri_edited = attachedFileUri_edited;
    }
}
