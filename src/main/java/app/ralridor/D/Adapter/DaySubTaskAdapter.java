/*
 * Shows one day's sub-tasks as RecyclerView rows and lets the user check off, edit or delete them,
 * styling every row and dialog by the system night mode and a stored theme number. Editing opens a
 * dialog that keeps an unedited and an edited copy of the name, reminder time and attached file in
 * adapter fields. Update compares each pair, writes only changed fields to Realm, and re-arms,
 * renames or cancels the AlarmManager broadcast keyed by the notification ID. Deleting snapshots
 * the record first, so an undo Snackbar can rebuild both the record and its alarm.
 */
package app.ralridor.D.Adapter;

import static android.graphics.Paint.STRIKE_THRU_TEXT_FLAG;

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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.B.AlertReceiver;
import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Model.DayModel;
import app.ralridor.D.Model.DaySubTaskModel;
import app.ralridor.F.Interface.TaskAdapterListener;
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
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Requires an open Realm on the calling thread and an Activity that outlives the adapter. The
 * Activity supplies resources, dialogs, the content resolver, permission requests and the alarm
 * service. Per-row and per-dialog state lives in plain fields shared by all rows, not in the
 * holders. Every listener therefore reloads the holder's position and model before it acts, and
 * the edit flow finishes before another can start, because it owns the dialog fields.
 */
public class DaySubTaskAdapter extends RecyclerView.Adapter<DaySubTaskAdapter.DaySubTaskViewHolder> {

    /**
     * The caller's list reference is kept as is. The adapter never adds or removes entries itself.
     * After a Realm delete or undo it only sends notifyItemRemoved or notifyItemInserted, so the
     * list must already reflect that change for RecyclerView's item count to agree. getItemCount,
     * binding, every listener and showLayout all read this same list.
     */
    private final List<DaySubTaskModel> daySubTaskModelList;
    /**
     * Scratch and snapshot state shared by all rows. absoluteAdapterPosition is overwritten by
     * every bind and click. The tDaySubTask fields are filled by temp_saveDaySubTaskModelMethod
     * just before a delete. nightModeFlags and selectedTheme are refreshed on each bind and then
     * reused by the dialogs, so a dialog takes the styling of the most recent bind.
     */
    private int absoluteAdapterPosition, selectedTheme, tDaySubTaskID, tDaySubTask_dayTaskID, tDaySubTask_dayID, tDaySubTask_subTaskPosition, tDaySubTask_notificationID, nightModeFlags;
    /**
     * isCheck carries the checkbox state from the click handler into the Realm transaction that
     * persists it. It is only meaningful during that one click.
     */
    private boolean tDaySubTask_subTaskChecked, isCheck;
    /**
     * The edited name starts equal to the unedited name when the dialog opens. Update compares the
     * trimmed text against daySubTaskName_unedited to decide whether the name needs writing.
     */
    private String daySubTaskName_edited, daySubTaskName_unedited, tDaySubTask_subTaskName, tDaySubTask_dateTimePicked, tDaySubTask_fileAdded;
    /**
     * Date of the day the edited sub-task belongs to. It is loaded from DayModel when the edit
     * dialog is built, and the time picker joins it with the picked hour and minute. If no
     * DayModel matches, it keeps the value from an earlier edit, or stays null before any.
     */
    private LocalDate dLocalDate;
    /**
     * Rebuilt from the stored language tag on every bind. Every date-time label this adapter
     * formats uses it, so month names and the AM/PM marker follow the chosen app language rather
     * than only the device default.
     */
    private Locale defaultLocale;
    /**
     * Held in fields because the builder methods only construct these dialogs, and the callers
     * show them afterwards. The time picker also dismisses its own dialog from its button
     * handlers.
     */
    private Dialog editDaySubTaskDialog, addEditDaySubTaskTimePickerDialog;
    /**
     * A null value means "no reminder". The unedited copy is parsed from the stored string when
     * the dialog opens. The edited copy is changed by the time picker's OK button or by the
     * remove-notification alert, and Update compares the two with Objects.equals, so two nulls
     * count as unchanged.
     */
    private LocalDateTime tpdLocalDateTime_unedited, tpdLocalDateTime_edited;
    /**
     * A null value means "no attached file". The edited copy can also be replaced from outside
     * through setAttachedFileUri_edited, for example after a file has been picked.
     */
    private Uri attachedFileUri_unedited, attachedFileUri_edited;
    /**
     * Dialog views kept as fields so the time picker's OK handler and the public getters can reach
     * them after editDaySubTaskDialogMethod has returned. They are null until the first edit
     * dialog is built.
     */
    private TextView tv_editDaySubTaskDate_show, tv_editDaySubTaskFile_show;
    private ImageButton ib_editDaySubTaskDate_cancel, ib_editDaySubTaskFile_cancel;
    /**
     * All reads and writes go through this instance. executeTransaction runs each block
     * synchronously on the calling thread and commits it before returning, so code after a
     * transaction sees the new values.
     */
    private final Realm realm;
    private final Activity activity;
    /**
     * The model last loaded by a bind or a click. Because the next bind overwrites it, code that
     * must keep a particular sub-task across a dialog receives the model as a parameter instead,
     * as editDeleteMenu and the edit dialog do.
     */
    private DaySubTaskModel daySubTaskModel;
    /**
     * These three views form the list-or-empty-state pair that showLayout switches between.
     */
    private final TextView tv_daySubTaskEmptyList;
    private final ImageView iv_daySubTaskEmptyList;
    private final RecyclerView rv_daySubTaskList;
    /**
     * The tapped edit/delete button. The undo and notification-time Snackbars are attached to it.
     */
    private View snackBarView;
    /**
     * The host callbacks: actionView opens a file URI, and selectFileAdapter starts a file pick
     * for the edit dialog.
     */
    private final TaskAdapterListener daySubTaskAdapterListener;
    /**
     * Used as the anchor view, so Snackbars appear above the ad banner rather than over it.
     */
    private final AdView adView;
    /**
     * Request code passed with the notification permission request. The host Activity sees this
     * value in its permission-result callback.
     */
    public static final int PERMISSION_REQUEST_CODE_MONTH_ADAPTER = 2;

    /**
     * Returns the language tag saved in private preferences. The file and the key are both named
     * LOCALE_SELECTED_LANGUAGE. If nothing is saved, it falls back to the device's current default
     * language.
     */
    private String getLocaleLanguage(Context context) {
        SharedPreferences languagePrefs = context.getSharedPreferences("LOCALE_SELECTED_LANGUAGE", Context.MODE_PRIVATE);
        // Locale.getDefault().getLanguage() gives only the language code, so the fallback carries
        // no region, and Locale.forLanguageTag later builds a language-only Locale from it.
        return languagePrefs.getString("LOCALE_SELECTED_LANGUAGE", Locale.getDefault().getLanguage());
    }

    /**
     * Only stores references; no Realm query, styling or listener setup happens until binding
     * starts.
     */
    public DaySubTaskAdapter(List<DaySubTaskModel> daySubTaskModelList, Activity activity, Realm realm, RecyclerView rv_daySubTaskList, TextView tv_daySubTaskEmptyList, ImageView iv_daySubTaskEmptyList, TaskAdapterListener daySubTaskAdapterListener, AdView adView) {
        this.daySubTaskModelList = daySubTaskModelList;
        this.activity = activity;
        this.realm = realm;
        this.rv_daySubTaskList = rv_daySubTaskList;
        this.tv_daySubTaskEmptyList = tv_daySubTaskEmptyList;
        this.iv_daySubTaskEmptyList = iv_daySubTaskEmptyList;
        this.daySubTaskAdapterListener = daySubTaskAdapterListener;
        this.adView = adView;
    }

    @Override
    public int getItemCount() {
        // Reads the live size, so after a Realm delete the count only matches the
        // notifyItemRemoved call if the list has already dropped the entry.
        return daySubTaskModelList.size();
    }

    @NonNull
    @Override
    public DaySubTaskAdapter.DaySubTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the layout's own layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_rvlayout_daysubtask, parent, false);
        return new DaySubTaskViewHolder(view);
    }

    /**
     * Runs for every row that becomes visible and again after each notifyItemChanged. Since
     * holders are recycled, each visual property set in one branch must also be set in the
     * opposite branch; otherwise a strike-through or a hidden label from a previous item would
     * carry over to this one.
     */
    @Override
    public void onBindViewHolder(@NonNull DaySubTaskAdapter.DaySubTaskViewHolder holder, int position) {

        // The holder's absolute position is used instead of the position argument. It is written
        // to the shared field, which every later bind or click overwrites.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        daySubTaskModel = daySubTaskModelList.get(absoluteAdapterPosition);
        int get_daySubTask_ID = daySubTaskModel.get_daySubTask_ID();
        // Attaches the sub-task's database ID to the row view, so the view itself identifies its
        // record independent of its position.
        holder.itemView.setTag(get_daySubTask_ID);

        // Settings come from the NewDataModel record with ID 0. If that record is missing,
        // selectedTheme keeps whatever value it already had, which is 0 before any successful
        // read.
        NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null)
            selectedTheme = newDataModel.get_newData_selectedTheme();

        String getLocaleLanguage = getLocaleLanguage(activity);
        // The Locale is rebuilt on every bind, so a language change takes effect on the next
        // rebind without recreating the adapter.
        defaultLocale = Locale.forLanguageTag(getLocaleLanguage);
        // Masking uiMode leaves only the night bits, so the result is UI_MODE_NIGHT_YES,
        // UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED. In the undefined case none of the styling
        // branches below run, and the row keeps the styles it last had.
        nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // In system night mode the stored theme is ignored and the night resource set is always
        // used.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            holder.ll_daySubTaskLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_daylist_fragment_addlist, null));
            holder.cb_daySubTaskLayoutCheck.setButtonTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_today_color, null)));
            holder.tv_daySubTaskLayoutNotificationTime.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
            holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_backbutton_color, null));
            holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
            holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
            setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.night_main_activity_today_color);
            holder.ib_daySubTaskLayoutEditDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_color, null)));
            holder.ib_daySubTaskLayoutEditDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_today_color, null)));
        }
        // In system day mode the stored theme selects the style. Only values 0, 1 and 2 have
        // branches, so any other number leaves the row unstyled by this block.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            if (selectedTheme == 0) {
                holder.ll_daySubTaskLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_monthtask_addbutton, null));
                holder.cb_daySubTaskLayoutCheck.setButtonTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.app_primary_variant_color, null)));
                holder.tv_daySubTaskLayoutNotificationTime.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_duedate, null));
                holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_file, null));
                holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_primary_variant_color, null));
                setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.app_primary_variant_color);
                holder.ib_daySubTaskLayoutEditDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.app_monthtask_activity_color, null)));
                holder.ib_daySubTaskLayoutEditDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.app_primary_variant_color, null)));
            }
            if (selectedTheme == 1) {
                holder.ll_daySubTaskLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_monthtask_addbutton, null));
                holder.cb_daySubTaskLayoutCheck.setButtonTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.cerulean_fab_color, null)));
                holder.tv_daySubTaskLayoutNotificationTime.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_duedate, null));
                holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_file, null));
                holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_color, null));
                setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.cerulean_fab_color);
                holder.ib_daySubTaskLayoutEditDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.cerulean_monthtask_activity_color, null)));
                holder.ib_daySubTaskLayoutEditDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.cerulean_fab_color, null)));
            }
            // In day mode, theme 2 applies the same resources as the system night branch above,
            // which gives a dark look while the system is in light mode.
            if (selectedTheme == 2) {
                holder.ll_daySubTaskLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_daylist_fragment_addlist, null));
                holder.cb_daySubTaskLayoutCheck.setButtonTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_today_color, null)));
                holder.tv_daySubTaskLayoutNotificationTime.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_backbutton_color, null));
                holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.night_main_activity_today_color);
                holder.ib_daySubTaskLayoutEditDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_color, null)));
                holder.ib_daySubTaskLayoutEditDelete.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.night_main_activity_today_color, null)));
            }
        }

        // This only sets the visual state. The checkbox reacts through an OnClickListener, not a
        // checked-change listener, so setting it here during binding does not trigger the Realm
        // write below.
        holder.cb_daySubTaskLayoutCheck.setChecked(daySubTaskModel.is_daySubTask_subTaskChecked());
        holder.tv_daySubTaskLayoutName.setText(daySubTaskModel.get_daySubTask_subTaskName());

        String daySubTask_dateTimePicked = daySubTaskModel.get_daySubTask_dateTimePicked();
        // A missing value and the null_string resource both mean "no reminder", and in that case
        // the time label is hidden.
        if (daySubTask_dateTimePicked != null && !daySubTask_dateTimePicked.equals(activity.getString(R.string.null_string))) {
            // The stored value is the ISO text that LocalDateTime.toString produced, such as a
            // date followed by T14:30, so parse reads it back without needing a custom pattern.
            LocalDateTime daySubTaskSelectedDateTime = LocalDateTime.parse(daySubTask_dateTimePicked);
            // Formats as month abbreviation, day, four-digit year, a literal comma, then 12-hour
            // time with a marker. A stored time of 14:30 is shown as 2:30 PM after the date part.
            DateTimeFormatter dateTimeFormatter2 = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
            holder.tv_daySubTaskLayoutNotificationTime.setText(daySubTaskSelectedDateTime.format(dateTimeFormatter2));
            holder.tv_daySubTaskLayoutNotificationTime.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared and the label collapsed to GONE, so a recycled row does not keep
            // another sub-task's time or its space.
            holder.tv_daySubTaskLayoutNotificationTime.setText("");
            holder.tv_daySubTaskLayoutNotificationTime.setVisibility(View.GONE);
        }

        String daySubTask_fileAdded = daySubTaskModel.get_daySubTask_fileAdded();
        if (daySubTask_fileAdded != null && !daySubTask_fileAdded.equals(activity.getString(R.string.null_string))) {
            ContentResolver contentResolver = activity.getContentResolver();
            // getType asks the content provider behind the URI for a MIME type. It returns null if
            // the provider does not know one.
            String mimeType = contentResolver.getType(Uri.parse(daySubTask_fileAdded));

            String fileExtension = getFileExtensionFromMimeType(mimeType);
            if (fileExtension != null) {
                String upperCase = fileExtension.toUpperCase();
                // Long subtypes are cut to five characters plus an ellipsis. For example,
                // "video/quicktime" gives QUICKTIME, which shows as QUICK..., while
                // "application/pdf" shows PDF and "text/plain" shows PLAIN unchanged, because five
                // characters are allowed.
                String result = (upperCase.length() > 5) ? upperCase.substring(0, 5) + "..." : upperCase;
                holder.tv_daySubTaskLayoutFileAdded.setText(result);
            } else {
                // This is reached when the provider reports no MIME type, or one with no slash.
                // The row still shows that a file is attached.
                holder.tv_daySubTaskLayoutFileAdded.setText("N/A");
            }
            holder.tv_daySubTaskLayoutFileAdded.setVisibility(View.VISIBLE);
        } else {
            holder.tv_daySubTaskLayoutFileAdded.setText("");
            holder.tv_daySubTaskLayoutFileAdded.setVisibility(View.GONE);
        }

        // The listener is attached on every bind, but it reads the model at click time, so it
        // opens whatever sub-task the row shows when tapped.
        holder.tv_daySubTaskLayoutFileAdded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                // NO_POSITION means the row is being removed or its position is pending an adapter
                // update. In that case indexing the list could hit the wrong item or fail, so the
                // tap is ignored.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                daySubTaskModel = daySubTaskModelList.get(absoluteAdapterPosition);
                // The label is only visible when a file string is stored, so a tap on it always
                // finds a value to parse.
                Uri fileUri = Uri.parse(daySubTaskModel.get_daySubTask_fileAdded());

                daySubTaskAdapterListener.actionView(fileUri);
            }
        });

        // The checkbox was set from the model a moment earlier, so this branch styles the row by
        // the stored checked state.
        if (holder.cb_daySubTaskLayoutCheck.isChecked()) {
            // Only the strike-through bit is added, and the other paint flags are kept. With flags
            // 1 the result is 17, and clearing it in the other branch with & ~16 gives 1 again.
            holder.tv_daySubTaskLayoutName.setPaintFlags(holder.tv_daySubTaskLayoutName.getPaintFlags() | STRIKE_THRU_TEXT_FLAG);
            // Checked rows in night mode grey out the name, the time and the file chip together,
            // and recolor the file chip's icon to match.
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.night_text_dark_color);
            }
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

                // Themes 0 and 1 share the strike text color and differ only in the file chip
                // background.
                if (selectedTheme == 0) {
                    holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_duedate, null));
                    holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.app_rvlayout_text_strike_color);
                }
                if (selectedTheme == 1) {
                    holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_duedate, null));
                    holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                    setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.app_rvlayout_text_strike_color);
                }
                if (selectedTheme == 2) {
                    holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                    holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                    holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                    holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                    setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.night_text_dark_color);
                }
            }

        } else if (!holder.cb_daySubTaskLayoutCheck.isChecked()) {
            // Unchecked rows must clear the flag explicitly, since a recycled holder may still
            // carry the strike-through from a checked item.
            holder.tv_daySubTaskLayoutName.setPaintFlags(holder.tv_daySubTaskLayoutName.getPaintFlags() & ~STRIKE_THRU_TEXT_FLAG);

            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_color, null));
                holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.night_main_activity_today_color);
            }
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

                if (selectedTheme == 0) {
                    holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                    holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                    holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_file, null));
                    holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_primary_variant_color, null));
                    setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.app_primary_variant_color);
                }
                if (selectedTheme == 1) {
                    holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                    holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                    holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_file, null));
                    holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_color, null));
                    setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.cerulean_fab_color);
                }
                if (selectedTheme == 2) {
                    holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_color, null));
                    holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                    holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                    holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                    setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.night_main_activity_today_color);
                }
            }

            // For unchecked rows only, this decides whether the reminder time is already past.
            // Checked rows keep their grey time label whatever the time is.
            if (daySubTask_dateTimePicked != null && !daySubTask_dateTimePicked.equals(activity.getString(R.string.null_string))) {
                try {
                    // A time before now is shown in the app_dialog_year_deleteButton_color
                    // resource. Any other time gets the theme's normal notification color again,
                    // and a parse failure is swallowed, which leaves the color set just above.
                    LocalDateTime daySubTaskLocalDateTime = LocalDateTime.parse(daySubTask_dateTimePicked);

                    if (daySubTaskLocalDateTime.isBefore(LocalDateTime.now())) {
                        holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_dialog_year_deleteButton_color, null));
                    } else {
                        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                            holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        }
                        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

                            if (selectedTheme == 0) {
                                holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                            }
                            if (selectedTheme == 1) {
                                holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                            }
                            if (selectedTheme == 2) {
                                holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // Handles a tap on the checkbox. It restyles the row immediately, saves the new state,
        // then asks for a rebind, which restyles the row again from the saved model.
        holder.cb_daySubTaskLayoutCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // A local final copy is used, so the transaction below writes to this row's model
                // rather than the shared field that other binds may overwrite.
                final DaySubTaskModel daySubTaskModel = daySubTaskModelList.get(absoluteAdapterPosition);

                // CompoundButton toggles its checked state before calling the click listener, so
                // isChecked here already gives the state the user just chose.
                if (holder.cb_daySubTaskLayoutCheck.isChecked()) {
                    // Kept in a field so that the anonymous transaction below can read it.
                    isCheck = true;

                    // This mirrors the checked styling in onBindViewHolder, so the row changes at
                    // once without waiting for the rebind.
                    holder.tv_daySubTaskLayoutName.setPaintFlags(holder.tv_daySubTaskLayoutName.getPaintFlags() | STRIKE_THRU_TEXT_FLAG);

                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                        holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                        holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.night_text_dark_color);
                    }
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

                        if (selectedTheme == 0) {
                            holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_duedate, null));
                            holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.app_rvlayout_text_strike_color);
                        }
                        if (selectedTheme == 1) {
                            holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_duedate, null));
                            holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_strike_color, null));
                            setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.app_rvlayout_text_strike_color);
                        }
                        if (selectedTheme == 2) {
                            holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_mainactivity_calendar_listcount, null));
                            holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.night_text_dark_color);
                        }
                    }

                } else {
                    // The unchecked path also restores the name color and the file chip's normal
                    // colors for the active theme.
                    isCheck = false;
                    holder.tv_daySubTaskLayoutName.setPaintFlags(holder.tv_daySubTaskLayoutName.getPaintFlags() & ~STRIKE_THRU_TEXT_FLAG);

                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                        holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_color, null));
                        holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                        holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                        holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                        setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.night_main_activity_today_color);
                    }
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

                        if (selectedTheme == 0) {
                            holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                            holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                            holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_monthtask_file, null));
                            holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.app_primary_variant_color, null));
                            setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.app_primary_variant_color);
                        }
                        if (selectedTheme == 1) {
                            holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                            holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                            holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_monthtask_file, null));
                            holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_color, null));
                            setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.cerulean_fab_color);
                        }
                        if (selectedTheme == 2) {
                            holder.tv_daySubTaskLayoutName.setTextColor(activity.getResources().getColor(R.color.night_text_color, null));
                            holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                            holder.tv_daySubTaskLayoutFileAdded.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_monthtask_file, null));
                            holder.tv_daySubTaskLayoutFileAdded.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                            setTextViewDrawableColor1(holder.tv_daySubTaskLayoutFileAdded, R.color.night_main_activity_today_color);
                        }
                    }

                    // This uses the time string captured when the row was bound, not a fresh read.
                    // Any edit to the time goes through Update, whose notifyItemChanged rebinds
                    // the row and refreshes this captured value.
                    if (daySubTask_dateTimePicked != null && !daySubTask_dateTimePicked.equals(activity.getString(R.string.null_string))) {
                        try {
                            LocalDateTime daySubTaskLocalDateTime = LocalDateTime.parse(daySubTask_dateTimePicked);

                            if (daySubTaskLocalDateTime.isBefore(LocalDateTime.now())) {
                                holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_dialog_year_deleteButton_color, null));
                            } else {
                                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                                    holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                                }
                                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

                                    if (selectedTheme == 0) {
                                        holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                                    }
                                    if (selectedTheme == 1) {
                                        holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                                    }
                                    if (selectedTheme == 2) {
                                        holder.tv_daySubTaskLayoutNotificationTime.setTextColor(activity.getResources().getColor(R.color.night_text_dark_color, null));
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }

                // Saves the checked state synchronously. The shared isCheck field has been set on
                // the line above just for this write.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        daySubTaskModel.set_daySubTask_subTaskChecked(isCheck);
                        realm.copyToRealmOrUpdate(daySubTaskModel);
                    }
                });
                // The rebind reapplies all styling from the saved model, including the overdue
                // color that the immediate restyle above may not match exactly.
                notifyItemChanged(absoluteAdapterPosition);
            }
        });
        // Opens the edit/delete popup for the sub-task currently at this row's position.
        holder.ib_daySubTaskLayoutEditDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The model is loaded from the list at tap time and then passed down as a
                // parameter, so the popup and its dialogs keep this exact record even if other
                // rows rebind meanwhile.
                daySubTaskModel = daySubTaskModelList.get(absoluteAdapterPosition);

                editDeleteMenu(v, absoluteAdapterPosition, daySubTaskModel);
            }
        });
    }

    /**
     * Builds and shows the popup menu. Edit loads both copies of each editable field, then builds
     * and shows the edit dialog. Delete snapshots the record, removes it with its alarm, notifies
     * the adapter and offers undo. The menu resource must have at least two items, because items 0
     * and 1 are restyled by index.
     */
    private void editDeleteMenu(View v, int adapterPosition, DaySubTaskModel daySubTaskModel) {

        // Saved so that the undo Snackbar and the notification-time Snackbar can attach to the
        // button that was tapped.
        snackBarView = v;

        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(R.menu.d_menu_daysubtask);

        // The item's text form is its title. It is wrapped in a span covering its full length, so
        // the whole title takes the popup_icon_color resource.
        String editTitle = Objects.requireNonNull(popupMenu.getMenu().getItem(0)).toString();
        SpannableString editSpannableString = new SpannableString(editTitle);
        editSpannableString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, editSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        popupMenu.getMenu().getItem(0).setTitle(editSpannableString);

        String deleteTitle = Objects.requireNonNull(popupMenu.getMenu().getItem(1)).toString();
        SpannableString deleteSpannableString = new SpannableString(deleteTitle);
        deleteSpannableString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, deleteSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        popupMenu.getMenu().getItem(1).setTitle(deleteSpannableString);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Both the unedited and the edited copy start from the stored values. Update later
                // writes only the fields whose edited copy differs from the unedited one.
                if (item.getItemId() == R.id.popup_daySubTask_edit) {
                    daySubTaskName_unedited = daySubTaskModel.get_daySubTask_subTaskName();
                    daySubTaskName_edited = daySubTaskName_unedited;

                    // Expects the stored time string to be non-null. The null_string resource maps
                    // to a null LocalDateTime, and anything else must be ISO text that parse
                    // accepts.
                    if (daySubTaskModel.get_daySubTask_dateTimePicked().equals(activity.getString(R.string.null_string))) {
                        tpdLocalDateTime_unedited = null;
                    } else {
                        tpdLocalDateTime_unedited = (LocalDateTime.parse(daySubTaskModel.get_daySubTask_dateTimePicked()));
                    }
                    tpdLocalDateTime_edited = tpdLocalDateTime_unedited;

                    // Same convention for the file: null_string means no file, and any other value
                    // is kept as a URI string.
                    if (daySubTaskModel.get_daySubTask_fileAdded().equals(activity.getString(R.string.null_string))) {
                        attachedFileUri_unedited = null;
                    } else {
                        attachedFileUri_unedited = Uri.parse(daySubTaskModel.get_daySubTask_fileAdded());
                    }
                    attachedFileUri_edited = attachedFileUri_unedited;

                    // The builder only sets up the dialog and stores it in editDaySubTaskDialog,
                    // which is why show() is called on the field right afterwards.
                    editDaySubTaskDialogMethod(v, adapterPosition, daySubTaskModel);
                    editDaySubTaskDialog.show();

                } else if (item.getItemId() == R.id.popup_daySubTask_delete) {

                    // The order matters. The values must be copied before the delete, because
                    // reading a deleted Realm object fails. Then the list must already lack the
                    // entry when notifyItemRemoved runs.
                    int get_daySubTask_ID = daySubTaskModel.get_daySubTask_ID();
                    temp_saveDaySubTaskModelMethod(get_daySubTask_ID);
                    temp_deleteDaySubTaskModelMethod(get_daySubTask_ID);
                    notifyItemRemoved(adapterPosition);
                    // The snapshot fields are passed as arguments. The undo listener therefore
                    // keeps its own copy, and a second delete before the first Snackbar closes
                    // cannot change what the first undo restores.
                    showUndoSnackBar(snackBarView, adapterPosition, tDaySubTaskID, tDaySubTask_dayTaskID, tDaySubTask_dayID, tDaySubTask_subTaskPosition, tDaySubTask_subTaskChecked, tDaySubTask_subTaskName, tDaySubTask_dateTimePicked, tDaySubTask_notificationID, tDaySubTask_fileAdded);
                }
                return true;
            }
        });

        // Force the popup menu to show its item icons
        try {
            // Uses reflection to reach the popup helper held by the AppCompat PopupMenu and call
            // its setForceShowIcon(true) method, so menu icons appear next to the titles.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popupMenu);
            Class<?> popupClass = Objects.requireNonNull(menuPopupHelper).getClass();
            Method setForceIcons = popupClass.getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException |
                 InvocationTargetException e) {
            // If the field or method cannot be found or called, the stack trace is printed and the
            // menu still opens, only without forced icons.
            e.printStackTrace();
        } finally {
            // Putting show() in finally makes sure the menu appears whether the reflection worked
            // or not.
            popupMenu.show();
        }
    }

    /**
     * Builds the edit dialog from the edited copies loaded by the Edit menu item. Changes stay in
     * the edited fields until Update is tapped. Update then calls updateDaySubTaskDB with this
     * method's model parameter, not the shared model field.
     */
    private void editDaySubTaskDialogMethod(View v, int adapterPosition, DaySubTaskModel daySubTaskModel) {

        snackBarView = v;

        // Looks up the parent day by the sub-task's day ID to learn the calendar date that the
        // time picker will combine with an hour and minute.
        DayModel dayModel = realm.where(DayModel.class).equalTo("_day_ID", daySubTaskModel.get_daySubTask_dayID()).findFirst();
        if (dayModel != null)
            dLocalDate = LocalDate.parse(dayModel.get_day_localDate());

        editDaySubTaskDialog = new Dialog(activity);
        editDaySubTaskDialog.setContentView(R.layout.d_dialog_editdaysubtask);

        // The dialog is sized to 94 percent of the screen width. For example, a 1080-pixel-wide
        // display gives 1015, because the product 1015.2 is truncated by the int cast.
        int width = (int) ((activity.getResources().getDisplayMetrics().widthPixels) * 0.94);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        Objects.requireNonNull(editDaySubTaskDialog.getWindow()).setLayout(width, height);
        editDaySubTaskDialog.setCancelable(true);

        EditText et_editDaySubTaskName = editDaySubTaskDialog.findViewById(R.id.et_editDaySubTaskName);
        et_editDaySubTaskName.setCursorVisible(true);
        // Focus and a visible cursor are requested, so the name field is ready for typing as soon
        // as the dialog opens.
        et_editDaySubTaskName.requestFocus();
        et_editDaySubTaskName.setSelection(et_editDaySubTaskName.getText().length());
        TextView tv_editDaySubTaskNameCount = editDaySubTaskDialog.findViewById(R.id.tv_editDaySubTaskNameCount);

        ImageButton ib_editDaySubTaskDate = editDaySubTaskDialog.findViewById(R.id.ib_editDaySubTaskDate);
        tv_editDaySubTaskDate_show = editDaySubTaskDialog.findViewById(R.id.tv_editDaySubTaskDate_show);
        ib_editDaySubTaskDate_cancel = editDaySubTaskDialog.findViewById(R.id.ib_editDaySubTaskDate_cancel);

        ImageButton ib_editDaySubTaskFile = editDaySubTaskDialog.findViewById(R.id.ib_editDaySubTaskFile);
        tv_editDaySubTaskFile_show = editDaySubTaskDialog.findViewById(R.id.tv_editDaySubTaskFile_show);
        ib_editDaySubTaskFile_cancel = editDaySubTaskDialog.findViewById(R.id.ib_editDaySubTaskFile_cancel);

        View divider_editDaySubTask = editDaySubTaskDialog.findViewById(R.id.divider_editDaySubTask);

        TextView tv_editDaySubTaskUpdate = editDaySubTaskDialog.findViewById(R.id.tv_editDaySubTaskUpdate);

        // The dialog is styled with the same night-mode and theme split as the rows, using the
        // values from the most recent bind.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            editDaySubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
            et_editDaySubTaskName.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
            et_editDaySubTaskName.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));

            ib_editDaySubTaskDate.setBackgroundTintList(activity.getResources().getColorStateList(R.color.night_add_dialog_color, null));
            ib_editDaySubTaskDate.setImageTintList(activity.getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
            tv_editDaySubTaskDate_show.setTextColor(activity.getResources().getColor(R.color.night_timepicker_dialog_color, null));
            ib_editDaySubTaskDate_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.night_timepicker_dialog_color));

            ib_editDaySubTaskFile.setBackgroundTintList(activity.getResources().getColorStateList(R.color.night_add_dialog_color, null));
            ib_editDaySubTaskFile.setImageTintList(activity.getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
            ib_editDaySubTaskFile_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.night_timepicker_dialog_color));

            divider_editDaySubTask.setBackgroundColor(activity.getResources().getColor(R.color.night_backbutton_dark_color, null));

            tv_editDaySubTaskUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
        }
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            if (selectedTheme == 0) {
                editDaySubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_adddaylist));
                et_editDaySubTaskName.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));
                et_editDaySubTaskName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));

                ib_editDaySubTaskDate.setBackgroundTintList(activity.getResources().getColorStateList(R.color.app_add_dialog_color, null));
                ib_editDaySubTaskDate.setImageTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                tv_editDaySubTaskDate_show.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_editDaySubTaskDate_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.app_menu_activity_text_color));

                ib_editDaySubTaskFile.setBackgroundTintList(activity.getResources().getColorStateList(R.color.app_add_dialog_color, null));
                ib_editDaySubTaskFile.setImageTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                ib_editDaySubTaskFile_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.app_menu_activity_text_color));

                divider_editDaySubTask.setBackgroundColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));

                tv_editDaySubTaskUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_dialog_savebutton, null));
            }
            if (selectedTheme == 1) {
                editDaySubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.cerulean_background_dialog_adddaylist));
                et_editDaySubTaskName.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));
                et_editDaySubTaskName.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));

                ib_editDaySubTaskDate.setBackgroundTintList(activity.getResources().getColorStateList(R.color.cerulean_add_dialog_color, null));
                ib_editDaySubTaskDate.setImageTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                tv_editDaySubTaskDate_show.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                ib_editDaySubTaskDate_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.app_menu_activity_text_color));

                ib_editDaySubTaskFile.setBackgroundTintList(activity.getResources().getColorStateList(R.color.cerulean_add_dialog_color, null));
                ib_editDaySubTaskFile.setImageTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_text_color, null));
                ib_editDaySubTaskFile_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.app_menu_activity_text_color));

                divider_editDaySubTask.setBackgroundColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));

                tv_editDaySubTaskUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_dialog_savebutton, null));
            }
            if (selectedTheme == 2) {
                editDaySubTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                et_editDaySubTaskName.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
                et_editDaySubTaskName.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));

                ib_editDaySubTaskDate.setBackgroundTintList(activity.getResources().getColorStateList(R.color.night_add_dialog_color, null));
                ib_editDaySubTaskDate.setImageTintList(activity.getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
                tv_editDaySubTaskDate_show.setTextColor(activity.getResources().getColor(R.color.night_timepicker_dialog_color, null));
                ib_editDaySubTaskDate_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.night_timepicker_dialog_color));

                ib_editDaySubTaskFile.setBackgroundTintList(activity.getResources().getColorStateList(R.color.night_add_dialog_color, null));
                ib_editDaySubTaskFile.setImageTintList(activity.getResources().getColorStateList(R.color.night_timepicker_dialog_color, null));
                ib_editDaySubTaskFile_cancel.setColorFilter(ContextCompat.getColor(activity, R.color.night_timepicker_dialog_color));

                divider_editDaySubTask.setBackgroundColor(activity.getResources().getColor(R.color.night_backbutton_dark_color, null));

                tv_editDaySubTaskUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
            }
        }

        // Shows the current length against 120. For example, a 15-character name shows 15/120.
        tv_editDaySubTaskNameCount.setText(et_editDaySubTaskName.getText().length() + "/120");
        // The watcher is attached before the stored name is loaded below, so loading the text also
        // runs afterTextChanged and the counter shows the loaded length.
        et_editDaySubTaskName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, including spaces that Update would later trim away.
                tv_editDaySubTaskNameCount.setText(s.toString().length() + "/120");
            }
        });
        // This loads the edited copy, which at this point equals the stored name. The cursor is
        // then moved to the end of the loaded text, since the earlier setSelection ran on the
        // empty field.
        et_editDaySubTaskName.setText(daySubTaskName_edited);
        et_editDaySubTaskName.setSelection(et_editDaySubTaskName.getText().length());

        // With no reminder, both the time label and its remove button are hidden. Otherwise the
        // same pattern as the rows is used, so the dialog matches the list.
        if (tpdLocalDateTime_edited == null) {
            tv_editDaySubTaskDate_show.setText("");
            tv_editDaySubTaskDate_show.setVisibility(View.GONE);
            ib_editDaySubTaskDate_cancel.setVisibility(View.GONE);
        } else {
            DateTimeFormatter dateTimeFormatter2 = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
            tv_editDaySubTaskDate_show.setText(tpdLocalDateTime_edited.format(dateTimeFormatter2));

            tv_editDaySubTaskDate_show.setVisibility(View.VISIBLE);
            ib_editDaySubTaskDate_cancel.setVisibility(View.VISIBLE);
        }

        // Opens the time picker only when reminders can be posted. On Android 13 and later,
        // POST_NOTIFICATIONS is a runtime permission and is checked first. On older versions the
        // picker opens directly.
        ib_editDaySubTaskDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                            == PackageManager.PERMISSION_GRANTED) {

                        // The picker builder already shows its dialog, so this extra show() call
                        // is made on a dialog that is already visible.
                        addEditDaySubTaskTimePickerMethod(dLocalDate);
                        addEditDaySubTaskTimePickerDialog.show();

                    } else {
                        // This is true when the user has refused the permission before. Instead of
                        // the system prompt, an explanation dialog is shown that can open the
                        // app's settings page.
                        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {

                            // The dialog is shown before its gravity is set, so it first lays out
                            // at full width minus margins and then moves to the bottom of the
                            // window.
                            Dialog allowNotificationDialog = new Dialog(activity);
                            allowNotificationDialog.setContentView(R.layout.f_dialog_allownotification);

                            int width = (int) ((activity.getResources().getDisplayMetrics().widthPixels) * 0.94);
                            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            Objects.requireNonNull(allowNotificationDialog.getWindow()).setLayout(width, height);
                            allowNotificationDialog.setCancelable(true);
                            allowNotificationDialog.show();
                            allowNotificationDialog.getWindow().setGravity(Gravity.BOTTOM);

                            TextView tv_allowNotificationMessage = (TextView) allowNotificationDialog.findViewById(R.id.tv_allowNotificationMessage);
                            Button btn_allowNotificationSettings = (Button) allowNotificationDialog.findViewById(R.id.btn_allowNotificationSettings);
                            Button btn_allowNotificationCancel = (Button) allowNotificationDialog.findViewById(R.id.btn_allowNotificationCancel);

                            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                                allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                                tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                                btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                                btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                            }
                            if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

                                if (selectedTheme == 0) {
                                    allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                                    tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                    btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                    btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                }
                                if (selectedTheme == 1) {
                                    allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                                    tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                    btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                    btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                                }
                                if (selectedTheme == 2) {
                                    allowNotificationDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                                    tv_allowNotificationMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                                    btn_allowNotificationSettings.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                                    btn_allowNotificationCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                                }
                            }

                            // The message is two string resources separated by a blank line.
                            tv_allowNotificationMessage.setText(activity.getString(R.string.you_disabled_app_notification) + "\n\n" + activity.getString(R.string.enable_notification_settings));
                            btn_allowNotificationSettings.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // ACTION_APPLICATION_DETAILS_SETTINGS with a package URI opens
                                    // this app's own info screen, where notifications can be
                                    // turned on.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package",
                                            activity.getPackageName(), null));
                                    activity.startActivity(intent);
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
                            // Used on the first request, or when the system no longer shows its
                            // prompt. The picker is not opened here; the user has to tap the time
                            // button again after granting.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE_MONTH_ADAPTER);
                        }
                    }
                } else {
                    addEditDaySubTaskTimePickerMethod(dLocalDate);
                    addEditDaySubTaskTimePickerDialog.show();
                }
            }
        });
        // Asks for confirmation before removing the reminder. Confirming only changes the dialog's
        // edited copy; Realm and the alarm are only touched when Update runs.
        ib_editDaySubTaskDate_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the same 94-percent bottom-aligned alert layout as the file removal alert
                // further down.
                Dialog alertDialog = new Dialog(activity);
                alertDialog.setContentView(R.layout.f_dialog_alert);

                int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
                int height = WindowManager.LayoutParams.WRAP_CONTENT;

                Objects.requireNonNull(alertDialog.getWindow()).setLayout(width, height);
                alertDialog.setCancelable(true);
                alertDialog.show();
                alertDialog.getWindow().setGravity(Gravity.BOTTOM);

                TextView tv_alertMessage = (TextView) alertDialog.findViewById(R.id.tv_alertMessage);
                Button btn_alertOk = (Button) alertDialog.findViewById(R.id.btn_alertOk);
                Button btn_alertCancel = (Button) alertDialog.findViewById(R.id.btn_alertCancel);

                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                    tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                    btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                    btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                }
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

                    if (selectedTheme == 0) {
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }
                    if (selectedTheme == 1) {
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }
                    if (selectedTheme == 2) {
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                    }
                }

                // The text and button colors are set above according to the theme, before the
                // message text is filled in.
                tv_alertMessage.setText(activity.getString(R.string.do_you_wish_to_remove_this_notification));
                btn_alertOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the dialog value so that Update stores null_string. The alarm is
                        // cancelled by Update, using the stored notification ID.
                        tpdLocalDateTime_edited = null;

                        // The label text is cleared and the remove button hidden. The label's
                        // visibility itself is left unchanged.
                        tv_editDaySubTaskDate_show.setText("");
                        ib_editDaySubTaskDate_cancel.setVisibility(View.GONE);
                        String notificationRemoved = activity.getString(R.string.notification_removed);
                        Toast.makeText(activity, notificationRemoved, Toast.LENGTH_SHORT).show();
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

        // The current edited file is shown as its upper-cased MIME subtype. Unlike the list rows,
        // it is not cut to five characters.
        if (attachedFileUri_edited == null) {
            tv_editDaySubTaskFile_show.setText("");
            tv_editDaySubTaskFile_show.setVisibility(View.GONE);
            ib_editDaySubTaskFile_cancel.setVisibility(View.GONE);
        } else {
            ContentResolver contentResolver = activity.getContentResolver();
            // Queries the content resolver directly, so the label shows what the provider reports
            // for the URI right now.
            String mimeType = contentResolver.getType(attachedFileUri_edited);

            String fileExtension = getFileExtensionFromMimeType(mimeType);
            if (fileExtension != null) {
                tv_editDaySubTaskFile_show.setText(fileExtension.toUpperCase());
            } else {
                tv_editDaySubTaskFile_show.setText("N/A");
            }
            tv_editDaySubTaskFile_show.setVisibility(View.VISIBLE);
            ib_editDaySubTaskFile_cancel.setVisibility(View.VISIBLE);
        }

        // The pick itself happens in the host. The result can come back through
        // setAttachedFileUri_edited and the public view getters.
        ib_editDaySubTaskFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daySubTaskAdapterListener.selectFileAdapter();
            }
        });
        tv_editDaySubTaskFile_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edited copy, so a newly picked file can be viewed before Update saves
                // it.
                daySubTaskAdapterListener.actionView(attachedFileUri_edited);
            }
        });
        // Asks for confirmation before detaching the file. Confirming clears only the edited copy;
        // the stored record keeps its file until Update.
        ib_editDaySubTaskFile_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog alertDialog = new Dialog(activity);
                alertDialog.setContentView(R.layout.f_dialog_alert);

                int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
                int height = WindowManager.LayoutParams.WRAP_CONTENT;

                Objects.requireNonNull(alertDialog.getWindow()).setLayout(width, height);
                alertDialog.setCancelable(true);
                alertDialog.show();
                alertDialog.getWindow().setGravity(Gravity.BOTTOM);

                TextView tv_alertMessage = (TextView) alertDialog.findViewById(R.id.tv_alertMessage);
                Button btn_alertOk = (Button) alertDialog.findViewById(R.id.btn_alertOk);
                Button btn_alertCancel = (Button) alertDialog.findViewById(R.id.btn_alertCancel);

                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                    tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                    btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                    btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_timepicker_dialog_color, null));
                }
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

                    if (selectedTheme == 0) {
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }
                    if (selectedTheme == 1) {
                        alertDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                        tv_alertMessage.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                        btn_alertCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                    }
                    if (selectedTheme == 2) {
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
                        // Setting the edited copy to null makes Update store the null_string
                        // resource, which differs from the stored URI and so gets written.
                        attachedFileUri_edited = null;
                        tv_editDaySubTaskFile_show.setText("");
                        tv_editDaySubTaskFile_show.setVisibility(View.GONE);
                        ib_editDaySubTaskFile_cancel.setVisibility(View.GONE);
                        String fileRemoved = activity.getString(R.string.file_removed);
                        Toast.makeText(activity, fileRemoved, Toast.LENGTH_SHORT).show();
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

        // Validates the name and saves. The dialog closes only after a successful save, so an
        // empty name leaves it open with an error on the field.
        tv_editDaySubTaskUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimming means a name made only of spaces counts as empty, and saved names never
                // keep leading or trailing spaces.
                String daySubTaskName = et_editDaySubTaskName.getText().toString().trim();

                // LocalDateTime.toString gives ISO text without seconds when they are zero, as
                // every picked time is. An hour 9 and minute 5 pick ends in T09:05, which parse
                // reads back later.
                String daySubTaskLocalDateTime = tpdLocalDateTime_edited == null ? activity.getString(R.string.null_string) : String.valueOf(tpdLocalDateTime_edited);

                // Both the reminder and the file are converted to the same string convention as
                // the stored record, with the null_string resource standing for "none".
                String daySubTaskAttachedFileUri = attachedFileUri_edited == null ? activity.getString(R.string.null_string) : String.valueOf(attachedFileUri_edited);

                if (TextUtils.isEmpty(daySubTaskName)) {
                    String emptyField = activity.getString(R.string.empty_field);
                    et_editDaySubTaskName.setError(emptyField);
                } else {
                    // Passes the dialog's own model parameter and the anchor view, so the save
                    // applies to the record that was opened even if the shared model field has
                    // changed since.
                    updateDaySubTaskDB(daySubTaskName, daySubTaskLocalDateTime, daySubTaskAttachedFileUri, daySubTaskModel, adapterPosition, snackBarView);
                    editDaySubTaskDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds and shows the time picker dialog for the given day. The picker supplies only an hour
     * and minute, and the date always comes from the day that owns the sub-task.
     */
    private void addEditDaySubTaskTimePickerMethod(LocalDate dLocalDate) {

        addEditDaySubTaskTimePickerDialog = new Dialog(activity);

        // The layout is chosen by mode and theme before setContentView, because the night and day
        // layouts are different resources. If none of the branches matches, no content view is
        // set.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            addEditDaySubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_night);
        }
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            if (selectedTheme == 0) {
                addEditDaySubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_day);
            }
            if (selectedTheme == 1) {
                addEditDaySubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_day);
            }
            if (selectedTheme == 2) {
                addEditDaySubTaskTimePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_timepicker_night);
            }
        }

        // The picker is narrower than the edit dialog, at 80 percent of the width; for example,
        // 1080 pixels gives 864.
        int width = (int) ((activity.getResources().getDisplayMetrics().widthPixels) * 0.8);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        Objects.requireNonNull(addEditDaySubTaskTimePickerDialog.getWindow()).setLayout(width, height);
        addEditDaySubTaskTimePickerDialog.setCancelable(true);
        // show() happens before the views are looked up and styled. The views exist as soon as the
        // content view is set, so they can still be styled while visible.
        addEditDaySubTaskTimePickerDialog.show();

        Button btn_addEditMonthTaskTimeOk = addEditDaySubTaskTimePickerDialog.findViewById(R.id.btn_addEditMonthTaskTimeOk);
        Button btn_addEditMonthTaskTimeCancel = addEditDaySubTaskTimePickerDialog.findViewById(R.id.btn_addEditMonthTaskTimeCancel);
        // The day layouts and night layouts must both contain these three IDs, because the lookups
        // do not depend on which layout was chosen.
        TimePicker timePicker_addEditDaySubTaskTimePick = addEditDaySubTaskTimePickerDialog.findViewById(R.id.timePicker_addEditMonthTaskTimePick);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            addEditDaySubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
            btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
            btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
        }
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            if (selectedTheme == 0) {
                addEditDaySubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
            }
            if (selectedTheme == 1) {
                addEditDaySubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
            }
            if (selectedTheme == 2) {
                addEditDaySubTaskTimePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                btn_addEditMonthTaskTimeCancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                btn_addEditMonthTaskTimeOk.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
            }
        }

        // Combines the day's date with the picked time, and accepts the result only if it is not
        // in the past.
        btn_addEditMonthTaskTimeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = dLocalDate.getYear();
                int month = dLocalDate.getMonthValue();
                int day = dLocalDate.getDayOfMonth();
                int hour = timePicker_addEditDaySubTaskTimePick.getHour();
                int minute = timePicker_addEditDaySubTaskTimePick.getMinute();

                // LocalDateTime.of sets seconds to zero. For example, if it is now 14:30:20,
                // picking 14:30 gives 14:30:00, which is before now and gets rejected, while 14:31
                // is accepted.
                LocalDateTime selectedDateTime = LocalDateTime.of(year, month, day, hour, minute);

                // A time earlier than now gets a toast and the picker stays open. Because the date
                // is fixed to the sub-task's day, every time is rejected for a day that has
                // already passed.
                if (selectedDateTime.isBefore(LocalDateTime.now())) {
                    String selectTimeInFuture = activity.getString(R.string.select_time_in_future);
                    Toast.makeText(v.getContext(), selectTimeInFuture, Toast.LENGTH_SHORT).show();
                } else {

                    // Only the dialog's edited copy changes here. The alarm is scheduled later, by
                    // Update.
                    tpdLocalDateTime_edited = LocalDateTime.of(year, month, day, hour, minute);
                    DateTimeFormatter dateTimeFormatter2 = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
                    tv_editDaySubTaskDate_show.setText(tpdLocalDateTime_edited.format(dateTimeFormatter2));
                    addEditDaySubTaskTimePickerDialog.dismiss();

                    // The formatted label is never empty at this point, so this always makes the
                    // label and its remove button visible again, including after a reminder was
                    // removed in the same dialog.
                    if (!tv_editDaySubTaskDate_show.getText().toString().equals("")) {
                        tv_editDaySubTaskDate_show.setVisibility(View.VISIBLE);
                        ib_editDaySubTaskDate_cancel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Cancelling leaves the edited time as it was before the picker opened.
        btn_addEditMonthTaskTimeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEditDaySubTaskTimePickerDialog.dismiss();
            }
        });
    }

    /**
     * Cancels the scheduled broadcast for a sub-task. A PendingIntent matches on its request code
     * and target component, not on its extras, so this intent finds the alarm set earlier even
     * though it carries only the ID extra.
     */
    private void deleteNotification(DaySubTaskModel daySubTaskModel) {

        Intent editDeleteIntent = new Intent(activity, AlertReceiver.class);
        editDeleteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        editDeleteIntent.putExtra("intent_daySubTaskNotificationID", daySubTaskModel.get_daySubTask_notificationID());
        // FLAG_UPDATE_CURRENT returns the existing token if there is one, and otherwise creates
        // one. Either way there is a token to cancel.
        PendingIntent editDeletePendingIntent = PendingIntent.getBroadcast(activity, daySubTaskModel.get_daySubTask_notificationID(), editDeleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager editAlarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (editAlarmManager != null) {
            // Removes the alarm from AlarmManager. The PendingIntent.cancel call below also
            // invalidates the token itself, so a later FLAG_NO_CREATE lookup with this ID finds
            // nothing.
            editAlarmManager.cancel(editDeletePendingIntent);
        }
        editDeletePendingIntent.cancel();
    }

    /**
     * Writes each changed field in its own transaction and keeps the alarm in step. It handles a
     * name change, a time change (set or cleared) and a file change independently. Finally it
     * rebinds the row and refreshes the empty-state views. It expects the unedited and edited
     * fields to still hold the values from the dialog that called it.
     */
    private void updateDaySubTaskDB(String sDaySubTaskName, String sLocalDateTime, String sAttachedFileUri, DaySubTaskModel daySubTaskModel, int adapterPosition, View v) {

        // This compares against the name as stored when the dialog opened. Saving an unchanged
        // name therefore skips the transaction and leaves any pending alarm untouched.
        if (!sDaySubTaskName.equals(daySubTaskName_unedited)) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // All three transaction blocks check the model for null first, so a missing
                    // model skips the writes without failing the transaction.
                    if (daySubTaskModel != null) {
                        daySubTaskModel.set_daySubTask_subTaskName(sDaySubTaskName);
                        realm.copyToRealmOrUpdate(daySubTaskModel);
                    }
                }
            });

            // When the time stays the same, the pending alarm's intent is updated in place so it
            // carries the new name.
            if (tpdLocalDateTime_unedited != null && Objects.equals(tpdLocalDateTime_edited, tpdLocalDateTime_unedited)) {
                Intent nameIntent = new Intent(activity, AlertReceiver.class);
                nameIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nameIntent.putExtra("intent_notificationDaySubTaskName", sDaySubTaskName);
                nameIntent.putExtra("intent_daySubTaskNotificationID", daySubTaskModel.get_daySubTask_notificationID());
                // FLAG_NO_CREATE means nothing is created when no alarm token exists for this ID,
                // so a rename alone never schedules a reminder. When a token does exist,
                // FLAG_UPDATE_CURRENT swaps in the new name extra.
                PendingIntent.getBroadcast(activity, daySubTaskModel.get_daySubTask_notificationID(), nameIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_NO_CREATE);
            }
        }

        // Objects.equals treats two nulls as equal. A reminder that was absent and is still absent
        // therefore causes no write, and no alarm work.
        if (!Objects.equals(tpdLocalDateTime_edited, tpdLocalDateTime_unedited)) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (daySubTaskModel != null) {
                        daySubTaskModel.set_daySubTask_dateTimePicked(sLocalDateTime);
                        realm.copyToRealmOrUpdate(daySubTaskModel);
                    }
                }
            });

            // A new time re-arms the alarm. Clearing the time writes null_string and cancels the
            // alarm here.
            if (!sLocalDateTime.equals(activity.getString(R.string.null_string))) {

                Intent editAlarmIntent = new Intent(activity, AlertReceiver.class);
                editAlarmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                editAlarmIntent.putExtra("intent_notificationDaySubTaskName", sDaySubTaskName);
                // Alarm extras, including the name, are set here when the time changes. A
                // name-only edit updates them above.
                editAlarmIntent.putExtra("intent_daySubTaskNotificationID", daySubTaskModel.get_daySubTask_notificationID());

                // FLAG_UPDATE_CURRENT makes an existing token for this ID take the new extras, so
                // the broadcast carries the current name.
                PendingIntent editPendingIntent = PendingIntent.getBroadcast(activity, daySubTaskModel.get_daySubTask_notificationID(), editAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                AlarmManager editAlarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                if (editAlarmManager != null) {
                    // Any previous alarm with the same ID is cancelled first, so the sub-task
                    // never has more than one scheduled reminder.
                    editAlarmManager.cancel(editPendingIntent);
                }

                LocalDateTime selectedDateTime = LocalDateTime.parse(sLocalDateTime);
                // The local date-time is read in the device's current time zone to get the epoch
                // milliseconds that RTC_WAKEUP expects.
                Instant instant = selectedDateTime.atZone(java.time.ZoneId.systemDefault()).toInstant();
                if (editAlarmManager != null) {
                    // RTC_WAKEUP uses wall-clock time and can wake the device to deliver the
                    // broadcast.
                    editAlarmManager.set(AlarmManager.RTC_WAKEUP, instant.toEpochMilli(), editPendingIntent);
                }

                DateTimeFormatter dateTimeFormatter3 = DateTimeFormatter.ofPattern("MMM d, yyyy',' h:mm a", defaultLocale);
                String formattedDateTime = selectedDateTime.format(dateTimeFormatter3);
                // Confirms the new reminder as the localized "notification time" label, a colon
                // and a line break, then the formatted time.
                String notificationTime = activity.getString(R.string.notification_time) + ":\n" + formattedDateTime;

                Snackbar snackbar1 = Snackbar.make(v, notificationTime, Snackbar.LENGTH_LONG);
                snackbar1.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
                snackbar1.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
                snackbar1.setAnchorView(adView);
                snackbar1.show();
            } else {
                // Reached when the edited time is null, meaning the user removed the reminder. The
                // stored value is now null_string, so the alarm is removed as well.
                deleteNotification(daySubTaskModel);
            }
        }

        // The unedited URI is converted to the same string form as the new value, so "no file"
        // compares as null_string on both sides.
        if (!sAttachedFileUri.equals(attachedFileUri_unedited == null ? activity.getString(R.string.null_string) : String.valueOf(attachedFileUri_unedited))) {

            // Read permission is made persistent only for a new, real URI; clearing the file skips
            // the call.
            if (!sAttachedFileUri.equals(activity.getString(R.string.null_string))) {
                if (Uri.parse(sAttachedFileUri) != null) {
                    // Keeps read access to the picked document across restarts. The
                    // ContentResolver throws SecurityException if the URI was not granted with
                    // persistable permission.
                    activity.getContentResolver().takePersistableUriPermission(Uri.parse(sAttachedFileUri), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            // The file string is written after the permission call. If that call throws
            // SecurityException, this write does not happen.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (daySubTaskModel != null) {
                        daySubTaskModel.set_daySubTask_fileAdded(sAttachedFileUri);
                        realm.copyToRealmOrUpdate(daySubTaskModel);
                    }
                }
            });
        }
        // The rebind shows the saved name, time and file chip, even when nothing changed.
        notifyItemChanged(adapterPosition);
        showLayout();
    }

    /**
     * Copies every column of the record into the snapshot fields, so undo can rebuild it after
     * deletion. If no record has this ID, the fields keep the values of the previous delete.
     */
    private void temp_saveDaySubTaskModelMethod(int dateSubTask_ID) {

        // The record is re-read from Realm by ID, so the snapshot reflects the saved state rather
        // than the in-memory list entry.
        DaySubTaskModel temp_daySubTaskModel = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_ID", dateSubTask_ID).findFirst();
        if (temp_daySubTaskModel != null) {
            tDaySubTaskID = temp_daySubTaskModel.get_daySubTask_ID();
            tDaySubTask_dayTaskID = temp_daySubTaskModel.get_daySubTask_dayTaskID();
            tDaySubTask_dayID = temp_daySubTaskModel.get_daySubTask_dayID();
            tDaySubTask_subTaskPosition = temp_daySubTaskModel.get_daySubTask_subTaskPosition();
            tDaySubTask_subTaskChecked = temp_daySubTaskModel.is_daySubTask_subTaskChecked();
            tDaySubTask_subTaskName = temp_daySubTaskModel.get_daySubTask_subTaskName();
            tDaySubTask_dateTimePicked = temp_daySubTaskModel.get_daySubTask_dateTimePicked();
            tDaySubTask_notificationID = temp_daySubTaskModel.get_daySubTask_notificationID();
            tDaySubTask_fileAdded = temp_daySubTaskModel.get_daySubTask_fileAdded();
        }
    }

    /**
     * Deletes the record by ID and cancels its alarm when a reminder is stored. Expects the stored
     * time string to be non-null.
     */
    private void temp_deleteDaySubTaskModelMethod(int daySubTask_ID) {

        DaySubTaskModel deleteDaySubTaskModel = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_ID", daySubTask_ID).findFirst();
        if (deleteDaySubTaskModel != null) {

            String get_daySubTask_dateTimePicked = deleteDaySubTaskModel.get_daySubTask_dateTimePicked();
            // The null_string resource marks a record with no reminder. For those the alarm step
            // is skipped, and both branches then delete the row the same way.
            if (!get_daySubTask_dateTimePicked.equals(activity.getString(R.string.null_string))) {

                // The alarm is cancelled before the delete, while the record can still supply its
                // notification ID.
                deleteNotification(deleteDaySubTaskModel);

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        deleteDaySubTaskModel.deleteFromRealm();
                    }
                });
            } else {

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        deleteDaySubTaskModel.deleteFromRealm();
                    }
                });
            }
        }
    }

    /**
     * Shows a short Snackbar with an undo action. Everything the undo needs arrives as parameters,
     * which the listener captures. It also refreshes the empty-state views at once, so deleting
     * the last sub-task shows the empty state right away.
     */
    private void showUndoSnackBar(View snackBarView, int adapterPosition, int tDaySubTaskID, int tDaySubTask_dayTaskID, int tDaySubTask_dayID, int tDaySubTask_subTaskPosition, boolean tDaySubTask_subTaskChecked, String tDaySubTask_subTaskName, String tDaySubTask_dateTimePicked, int tDaySubTask_notificationID, String tDaySubTask_fileAdded) {

        // LENGTH_SHORT limits undo to the few seconds the Snackbar stays visible. After that, the
        // deletion stays.
        Snackbar snackbar = Snackbar.make(snackBarView, activity.getString(R.string.subtask_deleted), Snackbar.LENGTH_SHORT);
        snackbar.setAction(activity.getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilds the record with its original ID, day links, position, checked state,
                // name, time, notification ID and file.
                DaySubTaskModel undoDaySubTaskModel = new DaySubTaskModel(tDaySubTaskID, tDaySubTask_dayTaskID, tDaySubTask_dayID, tDaySubTask_subTaskPosition, tDaySubTask_subTaskChecked, tDaySubTask_subTaskName, tDaySubTask_dateTimePicked, tDaySubTask_notificationID, tDaySubTask_fileAdded);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // copyToRealm inserts the rebuilt object as a new managed record in the
                        // same transaction style as the other writes.
                        realm.copyToRealm(undoDaySubTaskModel);
                    }
                });

                // The alarm is re-armed only when the restored record had a reminder. The stored
                // time is used as is and is not compared with the current time.
                if (!tDaySubTask_dateTimePicked.equals(activity.getString(R.string.null_string))) {

                    Intent undoAlarmIntent = new Intent(activity, AlertReceiver.class);
                    undoAlarmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    undoAlarmIntent.putExtra("intent_daySubTaskNotificationID", tDaySubTask_notificationID);
                    undoAlarmIntent.putExtra("intent_notificationDaySubTaskName", tDaySubTask_subTaskName);

                    // FLAG_IMMUTABLE alone does not replace extras on an existing token. Since the
                    // delete cancelled the token, a new one is normally created here, carrying the
                    // name and ID.
                    PendingIntent undoPendingIntent = PendingIntent.getBroadcast(activity, tDaySubTask_notificationID, undoAlarmIntent, PendingIntent.FLAG_IMMUTABLE);

                    AlarmManager undoAlarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    if (undoAlarmManager != null) {
                        // Any alarm still registered for this ID is cleared first, so restoring
                        // twice does not leave two schedules.
                        undoAlarmManager.cancel(undoPendingIntent);
                    }

                    LocalDateTime selectedDateTime = LocalDateTime.parse(tDaySubTask_dateTimePicked);
                    // The same conversion as in Update: local time in the device's time zone, then
                    // epoch milliseconds for RTC_WAKEUP.
                    Instant instant = selectedDateTime.atZone(java.time.ZoneId.systemDefault()).toInstant();
                    if (undoAlarmManager != null) {
                        undoAlarmManager.set(AlarmManager.RTC_WAKEUP, instant.toEpochMilli(), undoPendingIntent);
                    }
                }

                // The row comes back at the position it was deleted from. The list must already
                // contain the restored record at that index for the insert animation to match.
                notifyItemInserted(adapterPosition);
                showLayout();
            }
        });
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.snackbar_undo_text_color, null));
        snackbar.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
        snackbar.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
        // Anchoring to the ad view keeps the undo action visible above the banner.
        snackbar.setAnchorView(adView);
        snackbar.show();

        showLayout();
    }

    /**
     * The empty state is shown when the list has no items. INVISIBLE is used rather than GONE, so
     * the hidden views keep their layout space and the screen does not shift when switching.
     */
    private void showLayout() {
        if (daySubTaskModelList.isEmpty()) {

            rv_daySubTaskList.setVisibility(View.INVISIBLE);
            tv_daySubTaskEmptyList.setVisibility(View.VISIBLE);
            iv_daySubTaskEmptyList.setVisibility(View.VISIBLE);
        } else {

            rv_daySubTaskList.setVisibility(View.VISIBLE);
            tv_daySubTaskEmptyList.setVisibility(View.INVISIBLE);
            iv_daySubTaskEmptyList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tints every compound drawable of the TextView (left, top, right, bottom) with one color
     * resource. SRC_IN keeps each drawable's shape and transparency and replaces its color.
     */
    private void setTextViewDrawableColor1(TextView textView, @ColorRes int color) {

        for (Drawable drawable : textView.getCompoundDrawables()) {

            // Empty slots come back as null and are skipped, so a view with a single icon is
            // handled.
            if (drawable != null)

                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Same tinting, but over the relative drawables (start, top, end, bottom). This matters for
     * drawables set by start/end position, which getCompoundDrawables may not report under
     * right-to-left layouts.
     */
    private void setTextViewDrawableColor2(TextView textView, @ColorRes int color) {

        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {

            if (drawable != null)

                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Returns the edit dialog's file remove button. It is null before the first edit dialog is
     * built, and it is the button of the most recently built dialog.
     */
    public ImageButton getIb_editDaySubTaskFile_cancel() {
        return ib_editDaySubTaskFile_cancel;
    }

    /**
     * Returns the edit dialog's file label. It has the same lifetime as the remove button getter
     * above.
     */
    public TextView getTv_editDaySubTaskFile_show() {
        return tv_editDaySubTaskFile_show;
    }

    /**
     * Returns the part after the last slash of a MIME type: "image/png" gives png and
     * "application/pdf" gives pdf. It returns null for a null type or a type with no slash. The
     * result is a MIME subtype rather than a file name extension, so long vendor subtypes come
     * through whole.
     */
    @Nullable
    public static String getFileExtensionFromMimeType(@Nullable String mimeType) {
        // Checking for the slash first keeps substring safe. Without it, lastIndexOf would return
        // -1, the start index would become 0, and the whole string would come back.
        if (mimeType == null || mimeType.indexOf('/') == -1) {
            return null;
        }

        String extensionType = mimeType.substring(mimeType.lastIndexOf('/') + 1);

        return extensionType;
    }

    /**
     * Replaces the edited file for the open dialog. Update compares this value against the
     * unedited URI and saves it when they differ. The label and remove button are not refreshed by
     * this setter.
     */
    public void setAttachedFileUri_edited(Uri attachedFileUri_edited) {
        this.attachedFileUri_edited = attachedFileUri_edited;
    }

    /**
     * Caches the row's views once per inflated layout, so binding does not repeat the findViewById
     * lookups. Static, so holders keep no reference to the adapter.
     */
    public static class DaySubTaskViewHolder extends RecyclerView.ViewHolder {

        private final CheckBox cb_daySubTaskLayoutCheck;
        private final ImageButton ib_daySubTaskLayoutEditDelete;
        private final TextView tv_daySubTaskLayoutName, tv_daySubTaskLayoutNotificationTime, tv_daySubTaskLayoutFileAdded;
        private final LinearLayout ll_daySubTaskLayout;

        public DaySubTaskViewHolder(@NonNull View itemView) {
            super(itemView);

            // All six IDs must exist in the row layout, because binding uses each of these views
            // without null checks.
            ll_daySubTaskLayout = itemView.findViewById(R.id.ll_daySubTaskLayout);
            cb_daySubTaskLayoutCheck = itemView.findViewById(R.id.cb_daySubTaskLayoutCheck);
            tv_daySubTaskLayoutName = itemView.findViewById(R.id.tv_daySubTaskLayoutName);
            tv_daySubTaskLayoutNotificationTime = itemView.findViewById(R.id.tv_daySubTaskLayoutNotificationTime);
            ib_daySubTaskLayoutEditDelete = itemView.findViewById(R.id.ib_daySubTaskLayoutEditDelete);
            tv_daySubTaskLayoutFileAdded = itemView.findViewById(R.id.tv_daySubTaskLayoutFileAdded);
        }
    }
}
