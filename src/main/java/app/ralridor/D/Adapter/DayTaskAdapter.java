/*
 * Shows one day's tasks as RecyclerView rows and handles each row's actions: open its subtasks,
 * tick it done, edit, delete with undo, or copy it to a chosen date. onBindViewHolder styles a row
 * by night mode and the stored theme, counts the task's subtasks in Realm, and wires three click
 * listeners. The popup menu sends delete to a confirm dialog, a snapshot into fields, a cascade
 * delete and an undo Snackbar that rebuilds from that snapshot. The copy path goes from an
 * optional options dialog to a date picker, then to one of three create methods that write the new
 * day, task, subtasks and alarms. Theme values and night-mode flags set during binding are reused
 * by every dialog, so dialogs only style correctly once at least one row has been bound.
 */
package app.ralridor.D.Adapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.B.AlertReceiver;
import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Activity.DaySubTaskActivity;
import app.ralridor.D.Activity.EditDayTaskActivity;
import app.ralridor.D.Model.DayModel;
import app.ralridor.D.Model.DaySubTaskModel;
import app.ralridor.D.Model.DayTaskModel;
import app.ralridor.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Objects;

/**
 * Adapter whose rows come from the list given to the constructor; all reads and writes of tasks,
 * subtasks and days go through the single Realm passed in, and every listener, dialog and
 * transaction here runs on that Realm's thread. Many fields are shared between binding, click
 * handlers and dialogs rather than passed along, so the order in which those run matters when
 * changing this class.
 */
public class DayTaskAdapter extends RecyclerView.Adapter<DayTaskAdapter.DayTaskViewHolder> {

    /**
     * absoluteAdapterPosition and dayTaskModel are overwritten by every bind and every click, so
     * they only hold the row most recently touched; selectedTheme and nightModeFlags are set in
     * onBindViewHolder and read later by the dialogs. The t-prefixed arrays and values are the
     * snapshot that temp_saveDayTaskModelMethod fills and the undo action reads, and dstmListSize
     * is how many entries of those arrays are valid.
     */
    private int absoluteAdapterPosition, dayTaskID, checkedCount, listSize, selectedTheme, nightModeFlags, tDaySubTaskID[], tDaySubTask_dayTaskID[], tDaySubTask_dayID[], tDaySubTask_subTaskPosition[],
            dstmListSize, dstmCount, tDaySubTask_notificationID[], tDayTaskID, tDayTaskDayID, tDayTask_taskPosition, tDayTask_subTaskLastPosition;//DeleteDayTaskDialog Variables
    private boolean tDaySubTask_subTaskChecked[], tDayTask_taskChecked;
    private String tDaySubTask_subTaskName[], tDaySubTask_dateTimePicked[], tDaySubTask_fileAdded[], tDayTask_taskName;//DeleteDayTaskDialog Variables
    /**
     * Backing rows; its size is the item count, a row's index is its position, and the first
     * entry's day ID is taken as the day this list shows when deciding whether a copy adds a
     * visible row.
     */
    private final List<DayTaskModel> dayTaskModelList;
    private final Activity activity;
    /**
     * Every query and executeTransaction call here uses this instance; executeTransaction runs its
     * block synchronously on the calling thread before returning, which later code relies on when
     * it reads shared loop fields inside a transaction.
     */
    private final Realm realm;
    private DayTaskModel dayTaskModel;
    /**
     * Used as the anchor of every Snackbar so the message appears above the floating button
     * instead of under it.
     */
    private final FloatingActionButton fab;
    /**
     * Set by editDeleteMenu to the button that opened the popup, so the delete dialog can later
     * attach its undo Snackbar to a view still in the layout.
     */
    private View snackBarView;
    /**
     * Each dialog is rebuilt every time its flow starts; the fields let inner listeners dismiss
     * the instance that is currently showing.
     */
    private Dialog deleteDayTaskDialog, copyDayTaskOptionsDialog, copyDayTaskDatePickerDialog, copyDayTaskOptionsDatePickerDialog1, copyDayTaskOptionsDatePickerDialog2;
    private final RecyclerView recyclerView;
    /**
     * This text and image form the empty-list placeholder that showLayout swaps with the
     * RecyclerView.
     */
    private final TextView textView;
    private final ImageView imageView;
    /**
     * Loop counters kept as fields because the anonymous Realm.Transaction classes inside the copy
     * loops cannot capture a changing local variable; since the transaction runs synchronously,
     * the field still holds the current index while it executes.
     */
    private int daySubTaskModelList1Count, daySubTaskModelList2Count;
    /**
     * The date chosen in whichever copy date picker is open; each picker resets it to today when
     * it opens and its OK button reads it.
     */
    private LocalDate copyDayTaskLocalDate;
    /**
     * Either "copyAllSubTasks" or "copyIncompleteSubTasks"; set to the first when the options
     * dialog opens and changed by its radio group, then read by the dialog's button.
     */
    private String copyDayTaskOptionsString;

    /**
     * Stores references only; no Realm access happens until rows are bound.
     */
    public DayTaskAdapter(List<DayTaskModel> dayTaskModel, Activity activity, Realm realm, FloatingActionButton fab, RecyclerView recyclerView, TextView textView, ImageView imageView){
        this.dayTaskModelList = dayTaskModel;
        this.activity = activity;
        this.realm = realm;
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.imageView = imageView;
    }

    @Override
    public int getItemCount() {
        return dayTaskModelList.size();
    }

    @NonNull
    @Override
    public DayTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView itself adds the row view to the parent; the
        // parent is still passed so the layout's width and height parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_rvlayout_daytask, parent, false);
        return new DayTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DayTaskAdapter.DayTaskViewHolder holder, int position) {

        // Reads the holder's current position rather than the passed one and stores it in the
        // shared field; the same position then picks the model from the list.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();//Gets the position of each model inside the RecyclerView
        dayTaskModel = dayTaskModelList.get(absoluteAdapterPosition);//Gets the position of a single model inside the RecyclerView

        holder.cb_dayTaskLayoutChecked.setChecked(dayTaskModel.is_dayTask_taskChecked());

        int dayTaskID = dayTaskModel.get_dayTask_ID();

        // The tag carries the task's database ID, so code holding only the row view can find which
        // task it shows.
        holder.itemView.setTag(dayTaskID); //Sets the view tag

        // Only the settings row with ID 0 is read; if it is absent, selectedTheme keeps its last
        // value, which is 0 before any row has found it.
        NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        if (newDataModel != null){
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        // Masking uiMode leaves only the night bits, so the value equals exactly one of
        // UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED; in the undefined case
        // neither styling block below runs and the layout's own colors stay.
        nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
            // A checked task gets the card variant background and an unchecked one the plain
            // variant; the checkbox listener further down repeats this choice when the state
            // flips, so both places must change together.
            if (dayTaskModel.is_dayTask_taskChecked()){holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_cardview, null));} else {
                holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));}
            holder.ll_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.cb_dayTaskLayoutChecked.setButtonTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
            holder.tv_dayTaskLayoutTaskNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
            holder.tv_dayTaskLayout_subTaskDoneCount.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_project_text, null));
            holder.tv_dayTaskLayout_subTaskDoneCount.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
            setTextViewDrawableColor1(holder.tv_dayTaskLayout_subTaskDoneCount, R.color.night_rvlayout_text_dark_color);
            holder.ib_dayTaskLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
            holder.ib_dayTaskLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
            holder.view_dayTaskLayoutDivider.setBackgroundColor(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
            holder.tv_dayTaskLayoutTitle.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
        }
        // In light mode the stored theme picks the palette; only values 0, 1 and 2 are handled,
        // and theme 2 reuses the same night resources as dark mode, so a row looks alike whether
        // the system or the user chose dark.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO){///// LIGHT MODE
            if(selectedTheme == 0){
                if (dayTaskModel.is_dayTask_taskChecked()){holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_cardview, null));
                } else {holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));}
                holder.ll_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.cb_dayTaskLayoutChecked.setButtonTintList(AppCompatResources.getColorStateList(activity, R.color.app_primary_variant_color));
                holder.tv_dayTaskLayoutTaskNumber.setBackground(AppCompatResources.getDrawable(activity, R.drawable.app_background_rvlayout_year_text));
                holder.tv_dayTaskLayout_subTaskDoneCount.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_project_text, null));
                holder.tv_dayTaskLayout_subTaskDoneCount.setTextColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));
                setTextViewDrawableColor1(holder.tv_dayTaskLayout_subTaskDoneCount, R.color.app_menu_activity_text_color);
                holder.ib_dayTaskLayoutEditDelete.setBackgroundTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_background_color, null));
                holder.ib_dayTaskLayoutEditDelete.setImageTintList(activity.getResources().getColorStateList(R.color.app_primary_variant_color, null));
                holder.tv_dayTaskLayoutTitle.setTextColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));
            }
            if(selectedTheme == 1){
                if (dayTaskModel.is_dayTask_taskChecked()){holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_cardview, null));
                } else {holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));}
                holder.ll_dayTaskLayoutClick.setBackground(AppCompatResources.getDrawable(activity, R.drawable.cerulean_background_rvlayout));
                holder.cb_dayTaskLayoutChecked.setButtonTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_fab_color));
                holder.tv_dayTaskLayoutTaskNumber.setBackground(AppCompatResources.getDrawable(activity, R.drawable.cerulean_background_rvlayout_year_text));
                holder.tv_dayTaskLayout_subTaskDoneCount.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_project_text, null));
                holder.tv_dayTaskLayout_subTaskDoneCount.setTextColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));
                setTextViewDrawableColor1(holder.tv_dayTaskLayout_subTaskDoneCount, R.color.app_menu_activity_text_color);
                holder.ib_dayTaskLayoutEditDelete.setBackgroundTintList(activity.getResources().getColorStateList(R.color.cerulean_rvlayout_background_color, null));
                holder.ib_dayTaskLayoutEditDelete.setImageTintList(activity.getResources().getColorStateList(R.color.cerulean_fab_color, null));
                holder.tv_dayTaskLayoutTitle.setTextColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));
            }
            if(selectedTheme == 2){
                if (dayTaskModel.is_dayTask_taskChecked()){holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_cardview, null));
                } else {holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));}
                holder.ll_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.cb_dayTaskLayoutChecked.setButtonTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
                holder.tv_dayTaskLayoutTaskNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
                holder.tv_dayTaskLayout_subTaskDoneCount.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_project_text, null));
                holder.tv_dayTaskLayout_subTaskDoneCount.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                setTextViewDrawableColor1(holder.tv_dayTaskLayout_subTaskDoneCount, R.color.night_rvlayout_text_dark_color);
                holder.ib_dayTaskLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
                holder.ib_dayTaskLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
                holder.view_dayTaskLayoutDivider.setBackgroundColor(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
                holder.tv_dayTaskLayoutTitle.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
            }
        }

        // The stored task name is the row's main title, while the numbered label below depends
        // only on position.
        holder.tv_dayTaskLayoutTitle.setText(dayTaskModel.get_dayTask_taskName());

        // The label is the "task" string, a space and the one-based position, so the first row
        // ends in 1 and the fourth in 4; it changes whenever rows shift, which is why delete and
        // undo rebind the rows after the affected position.
        int dayTaskPosition = holder.getAbsoluteAdapterPosition() + 1;
        String dayTaskTitle = activity.getResources().getString(R.string.task) + " " + dayTaskPosition;

        holder.tv_dayTaskLayoutTaskNumber.setText(dayTaskTitle);

        // Both counters are fields, so they are reset here; otherwise the counts of the row bound
        // before would add to this one's.
        checkedCount = 0;
        listSize = 0;

        // Counts this task's subtasks and how many of them are ticked; the query runs on every
        // bind, so the shown count reflects Realm at bind time.
        RealmResults<DaySubTaskModel> daySubTaskModelRealmResults = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", dayTaskModel.get_dayTask_ID()).findAll();
        if (daySubTaskModelRealmResults != null) {
            for (DaySubTaskModel daySubTaskModel : daySubTaskModelRealmResults) {
                if (daySubTaskModel.is_daySubTask_subTaskChecked()){
                    checkedCount = checkedCount + 1;
                }
            }
            listSize = daySubTaskModelRealmResults.size();
        }

        // With no subtasks the row shows the "no subtask" text in the theme's normal color, and
        // the ratio checks below are skipped, which also keeps listSize from ever being a divisor
        // while zero.
        if (listSize == 0){
            String subTaskStatusString = activity.getResources().getString(R.string.no_subtask);
            holder.tv_dayTaskLayout_subTaskDoneCount.setText(subTaskStatusString);

            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                holder.tv_dayTaskLayout_subTaskDoneCount.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                setTextViewDrawableColor1(holder.tv_dayTaskLayout_subTaskDoneCount, R.color.night_rvlayout_text_dark_color);
            }
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {//LIGHT MODE
                if(selectedTheme == 0){
                    holder.tv_dayTaskLayout_subTaskDoneCount.setTextColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));
                    setTextViewDrawableColor1(holder.tv_dayTaskLayout_subTaskDoneCount, R.color.app_menu_activity_text_color);
                }
                if(selectedTheme == 1){
                    holder.tv_dayTaskLayout_subTaskDoneCount.setTextColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));
                    setTextViewDrawableColor1(holder.tv_dayTaskLayout_subTaskDoneCount, R.color.app_menu_activity_text_color);
                }
                if(selectedTheme == 2){
                    holder.tv_dayTaskLayout_subTaskDoneCount.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                    setTextViewDrawableColor1(holder.tv_dayTaskLayout_subTaskDoneCount, R.color.night_rvlayout_text_dark_color);
                }
            }
        }
        else {
            // Done count over total, such as 2/5 when two of five subtasks are ticked.
            String subTaskStatusString = checkedCount + "/" + listSize;
            holder.tv_dayTaskLayout_subTaskDoneCount.setText(subTaskStatusString);
            //If there are still SubTasks pending, the text and its drawable are shown in the warning color
            if (((checkedCount / listSize) != 1)) {
                holder.tv_dayTaskLayout_subTaskDoneCount.setTextColor(activity.getResources().getColor(R.color.cerulean_add_dialog_delete_button_color, null));
                setTextViewDrawableColor1(holder.tv_dayTaskLayout_subTaskDoneCount, R.color.cerulean_add_dialog_delete_button_color);
            }

            // The all-done case resets text and icon to the theme's normal color, which also
            // overwrites a warning color left on a recycled view.
            if ((checkedCount / listSize) == 1) {
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    holder.tv_dayTaskLayout_subTaskDoneCount.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                    setTextViewDrawableColor1(holder.tv_dayTaskLayout_subTaskDoneCount, R.color.night_rvlayout_text_dark_color);
                }
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {//LIGHT MODE
                    if(selectedTheme == 0){
                        holder.tv_dayTaskLayout_subTaskDoneCount.setTextColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));
                        setTextViewDrawableColor1(holder.tv_dayTaskLayout_subTaskDoneCount, R.color.app_menu_activity_text_color);
                    }
                    if(selectedTheme == 1){
                        holder.tv_dayTaskLayout_subTaskDoneCount.setTextColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));
                        setTextViewDrawableColor1(holder.tv_dayTaskLayout_subTaskDoneCount, R.color.app_menu_activity_text_color);
                    }
                    if(selectedTheme == 2){
                        holder.tv_dayTaskLayout_subTaskDoneCount.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                        setTextViewDrawableColor1(holder.tv_dayTaskLayout_subTaskDoneCount, R.color.night_rvlayout_text_dark_color);
                    }
                }
            }
        }

        // Opening a row launches the subtask screen for this task and finishes the current screen,
        // passing the day's stored date string when the day row exists, plus the day and task IDs.
        holder.ll_dayTaskLayoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read again at click time because the one seen during binding can
                // be stale after inserts or removals; NO_POSITION means the row is being removed
                // or has not been laid out, so the click is ignored.
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();//Gets the position of each model inside the RecyclerView
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                dayTaskModel = dayTaskModelList.get(absoluteAdapterPosition);//Gets the position of a single model inside the RecyclerView

                // The day row is looked up by the task's day ID only to get its stored date
                // string; if it is missing, that extra is simply left out of the intent.
                DayModel dayModel = realm.where(DayModel.class).equalTo("_day_ID", dayTaskModel.get_dayTask_dayID()).findFirst();


                Intent intent = new Intent(activity, DaySubTaskActivity.class);

                if (dayModel != null){intent.putExtra("intent_calendarDateString", dayModel.get_day_localDate());}
                intent.putExtra("intent_dayID", dayTaskModel.get_dayTask_dayID());
                intent.putExtra("intent_dayTaskID", dayTaskModel.get_dayTask_ID());

                activity.startActivity(intent);
                // Finishing here means the list screen is not kept on the back stack behind the
                // subtask screen.
                activity.finish();
            }

        });

        // Ticking the checkbox always flips the task's stored done flag; when subtasks are still
        // open a Snackbar reports how many, but it does not stop the change.
        holder.cb_dayTaskLayoutChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();//Gets the position of each model inside the RecyclerView
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                dayTaskModel = dayTaskModelList.get(absoluteAdapterPosition);//Gets the position of a single model inside the RecyclerView

                //Here if the user tries to put the Task as done and there are SubTasks pending, a SnackBar is shown to the user so he can revise what is pending
                RealmResults<DaySubTaskModel> daySubTaskModelRealmResults = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", dayTaskModel.get_dayTask_ID()).findAll();
                if (daySubTaskModelRealmResults != null) {
                    int checkedCount = 0;
                    for (DaySubTaskModel daySubTaskModel : daySubTaskModelRealmResults) {
                        if (daySubTaskModel.is_daySubTask_subTaskChecked()) {checkedCount = checkedCount + 1;}
                    }
                    // The size test comes first so the integer division below never divides by
                    // zero; as above, the quotient is 1 only when all subtasks are ticked.
                    if (daySubTaskModelRealmResults.size() != 0) {if ((checkedCount / daySubTaskModelRealmResults.size()) != 1) {
                        // Open subtasks are total minus ticked, so five subtasks with two ticked
                        // shows 3 in the message.
                        int subtask = daySubTaskModelRealmResults.size() - checkedCount;
                        Snackbar snackbar = Snackbar.make(view, activity.getString(R.string.pending_subtask) + ": " + subtask, Snackbar.LENGTH_SHORT);
                        snackbar.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
                        snackbar.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
                        snackbar.setAnchorView(fab);
                        snackbar.show();
                    }}
                }

                // The flag is inverted from its current stored value inside one transaction and
                // then written back with copyToRealmOrUpdate; dayTaskModel is the field set just
                // above from this click's position.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        dayTaskModel.set_dayTask_taskChecked(!dayTaskModel.is_dayTask_taskChecked());
                        realm.copyToRealmOrUpdate(dayTaskModel);
                    }
                });

                // The card background is updated right here instead of rebinding the row,
                // following the same checked and theme rules as onBindViewHolder; in undefined
                // night mode nothing changes.
                if (dayTaskModel.is_dayTask_taskChecked()) {
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                        holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_cardview, null));}
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {//LIGHT MODE
                        if(selectedTheme == 0){
                            holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_cardview, null));}
                        if(selectedTheme == 1){
                            holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_cardview, null));}
                        if(selectedTheme == 2){
                            holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_cardview, null));}
                    }
                }
                else{
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                        holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));}
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {//LIGHT MODE
                        if(selectedTheme == 0){
                            holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));}
                        if(selectedTheme == 1){
                            holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));}
                        if(selectedTheme == 2){
                            holder.cv_dayTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));}
                    }
                }
            }
        });

        // The overflow button resolves its task at click time, using the same stale-position guard
        // as the other listeners, before building the popup.
        holder.ib_dayTaskLayoutEditDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();//Gets the position of each model inside the RecyclerView
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                dayTaskModel = dayTaskModelList.get(absoluteAdapterPosition);//Gets the position of a single model inside the RecyclerView

                editDeleteMenu(view, absoluteAdapterPosition, dayTaskModel);
            }
        });
    }

    /**
     * Builds and shows the edit, delete and copy popup for one task; the position and model are
     * captured when the menu opens, and the view and task ID are also copied to fields for the
     * delete and copy flows.
     */
    private void editDeleteMenu(View view, int absoluteAdapterPosition, DayTaskModel dayTaskModel) {

        // Kept in fields because the delete dialog and undo Snackbar are created later from the
        // menu listener.
        snackBarView = view;
        dayTaskID = dayTaskModel.get_dayTask_ID();

        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.inflate(R.menu.d_menu_daytask);

        // Each title is rebuilt as a span covering its full length, which recolors the text; items
        // are taken by index 0, 1 and 2, so this depends on the order of entries in the menu
        // resource.
        SpannableString s_edit = new SpannableString(popup.getMenu().getItem(0).toString());
        s_edit.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0, s_edit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        popup.getMenu().getItem(0).setTitle(s_edit);

        SpannableString s_delete = new SpannableString(popup.getMenu().getItem(1).toString());
        s_delete.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0, s_delete.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        popup.getMenu().getItem(1).setTitle(s_delete);

        SpannableString s_copy = new SpannableString(popup.getMenu().getItem(2).toString());
        s_copy.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0, s_copy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        popup.getMenu().getItem(2).setTitle(s_copy);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // Edit opens the edit screen for this task with the day's date string when the day
                // row exists, then finishes this screen like the row click does.
                if (item.getItemId() == R.id.popup_daytask_edit) {

                    DayModel dayModel = realm.where(DayModel.class).equalTo("_day_ID", dayTaskModel.get_dayTask_dayID()).findFirst();

                    Intent intent = new Intent(activity, EditDayTaskActivity.class);

                    if (dayModel != null){intent.putExtra("intent_calendarDateString", dayModel.get_day_localDate());}
                    intent.putExtra("intent_dayTaskID", dayTaskModel.get_dayTask_ID());

                    activity.startActivity(intent);
                    activity.finish();
                }

                else if (item.getItemId() == R.id.popup_daytask_delete) {
                    // The dialog must be built by deleteDayTaskDialogMethod before show, since
                    // that method creates a new Dialog and assigns the field each time.
                    deleteDayTaskDialogMethod(snackBarView, absoluteAdapterPosition, dayTaskID);
                    deleteDayTaskDialog.show();
                }

                else if (item.getItemId() == R.id.popup_daytask_copy) {
                    // Starts the copy flow; whether an options dialog appears first depends on
                    // whether the task has subtasks.
                    copyDayTaskMethod(dayTaskID);
                }

                // Returning true marks the click as handled for every item, including ones
                // matching none of the branches.
                return true;
            }
        });

        //Forces the popup menu to show its icons
        try {
            // PopupMenu has no public switch for showing icons, so reflection reads its private
            // mPopup helper and calls setForceShowIcon(true) on it.
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object menuPopupHelper = mPopup.get(popup);
            Class<?> classPopupHelper = menuPopupHelper.getClass();
            Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            // If any reflective step fails, a short toast appears; finally still shows the popup,
            // so the menu works either way, just possibly without icons.
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
        } finally {
            popup.show();
        }

    }

    //Copy DayTask methods and DatePicker
    private void copyDayTaskMethod(int dayTaskID) {

        // Copy entry point: with no subtasks the date picker opens at once; otherwise a dialog
        // asks whether to copy all subtasks or only the unticked ones.
        RealmResults<DaySubTaskModel> daySubTaskModelList = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", dayTaskID).findAll();

        if (daySubTaskModelList.isEmpty()) {copyDayTaskToSelectedDate(dayTaskID);}//We call the DatePicker directly if no Day SubTasks
        else{//We show an options dialog to select which SubTasks we want copied
            copyDayTaskOptionsDialog = new Dialog(activity);//We create a new Dialog
            copyDayTaskOptionsDialog.setContentView(R.layout.d_dialog_copydaytaskoption);//We set the layout of the Dialog
            //We need to get the width of current screen:
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            int displayWidth = displayMetrics.widthPixels;//Width of the display
            // The dialog takes 90 percent of the screen width, truncated to whole pixels, so a
            // 1080-pixel-wide screen gives 972; its height wraps the content.
            int dialogWindowWidth = (int) (displayWidth * 0.9);//We get the size of the dialog we want. In this case the 90% of the screen's width
            Objects.requireNonNull(copyDayTaskOptionsDialog.getWindow()).setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);//We apply the new Layout to the Dialog
            copyDayTaskOptionsDialog.setCancelable(true);//The dialog can be closed when clicking outside it
            copyDayTaskOptionsDialog.show();//We show the Dialog

            // The views are looked up after show, once the dialog's content is in place.
            RadioGroup rg_copyOptions = copyDayTaskOptionsDialog.findViewById(R.id.rg_selectCopy);
            RadioButton rb_copyAllSubTasks = copyDayTaskOptionsDialog.findViewById(R.id.rb_copyAllSubTasks);
            RadioButton rb_copyUncompletedSubTasks = copyDayTaskOptionsDialog.findViewById(R.id.rb_copyUncompletedSubTasks);
            FloatingActionButton fab_copyDayTask = copyDayTaskOptionsDialog.findViewById(R.id.fab_selectCopy);

            rb_copyAllSubTasks.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.white, null)));
            rb_copyUncompletedSubTasks.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.white, null)));

            // Initialize
            copyDayTaskOptionsString = "copyAllSubTasks";
            // Checking the first button here happens before the change listener is set, so the
            // default is stored directly in the options string above rather than through the
            // listener.
            rb_copyAllSubTasks.setChecked(true);

            // Light themes 0 and 1 use a white dialog background while dark mode and theme 2 use
            // the night one; the radio buttons and button share the same look in every case.
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                copyDayTaskOptionsDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                rb_copyAllSubTasks.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
                rb_copyUncompletedSubTasks.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
                fab_copyDayTask.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_save_button_color, null)));
            }
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                if(selectedTheme == 0){
                    copyDayTaskOptionsDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_popup_menu_white));
                    rb_copyAllSubTasks.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_copyUncompletedSubTasks.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
                    fab_copyDayTask.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_save_button_color, null)));
                }
                if(selectedTheme == 1){
                    copyDayTaskOptionsDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_popup_menu_white));
                    rb_copyAllSubTasks.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_copyUncompletedSubTasks.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
                    fab_copyDayTask.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_save_button_color, null)));
                }
                if(selectedTheme == 2){
                    copyDayTaskOptionsDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                    rb_copyAllSubTasks.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
                    rb_copyUncompletedSubTasks.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
                    fab_copyDayTask.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_save_button_color, null)));
                }
            }

            // Here we detect when the RadioGroup is checked
            rg_copyOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(@NonNull RadioGroup r_group, int i_check) {

                    // The checked ID is compared with each radio button's ID; any other ID leaves
                    // the stored choice unchanged.
                    if(i_check == rb_copyAllSubTasks.getId()){
                        copyDayTaskOptionsString = "copyAllSubTasks";
                    }

                    if(i_check == rb_copyUncompletedSubTasks.getId()){
                        copyDayTaskOptionsString = "copyIncompleteSubTasks";
                    }
                }
            });

            fab_copyDayTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The two checks are separate ifs, but the string holds only one of the two
                    // values, so exactly one copy path runs and the options dialog then closes.
                    if (copyDayTaskOptionsString.equals("copyAllSubTasks")){
                        copyDayTaskToSelectedDate1(dayTaskID);
                        copyDayTaskOptionsDialog.dismiss();
                    }
                    if (copyDayTaskOptionsString.equals("copyIncompleteSubTasks")){
                        copyDayTaskToSelectedDate2(dayTaskID);
                        copyDayTaskOptionsDialog.dismiss();
                    }
                }
            });

        }
    }

    /**
     * Fetches the task by ID and opens the plain date picker with its name; if the task no longer
     * exists nothing happens.
     */
    private void copyDayTaskToSelectedDate(int dayTaskID) { //DayTask

        DayTaskModel dayTaskModel = realm.where(DayTaskModel.class).equalTo("_dayTask_ID", dayTaskID).findFirst();

        if (dayTaskModel != null){copyDayTaskDatePickerMethod(dayTaskModel.get_dayTask_taskName());}

    }

    /**
     * Date picker for copying a task without subtasks: today is preselected, past dates are
     * refused, and OK creates the copy.
     */
    private void copyDayTaskDatePickerMethod(String dayTask_taskName) {

        // Each opening starts the chosen date at today, so a date picked in an earlier, cancelled
        // picker does not carry over.
        copyDayTaskLocalDate = LocalDate.now();

        copyDayTaskDatePickerDialog = new Dialog(activity);

        // The layout is chosen by the same night-mode and theme rules as the rows, with theme 2
        // using the night layout even in light mode.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {copyDayTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_night);}
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {//LIGHT MODE
            if(selectedTheme == 0){copyDayTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_day);}
            if(selectedTheme == 1){copyDayTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_day);}
            if(selectedTheme == 2){copyDayTaskDatePickerDialog.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_night);}
        }

        //We need to get the width of current screen:
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;//Width of the display
        int dialogWindowWidth1 = (int) (displayWidth * 0.9);//We get the size of the dialog we want. In this case the 90% of the screen's width
        Objects.requireNonNull(copyDayTaskDatePickerDialog.getWindow()).setLayout(dialogWindowWidth1, ViewGroup.LayoutParams.WRAP_CONTENT);//We apply the new Layout to the Dialog
        copyDayTaskDatePickerDialog.setCancelable(true);//The dialog can be closed when clicking outside it
        copyDayTaskDatePickerDialog.show();//We show the Dialog

        CalendarView cw_addEditMonthTaskDateDatePicker = copyDayTaskDatePickerDialog.findViewById(R.id.cw_addEditMonthTaskDatePick);
        Button btn_cancel = copyDayTaskDatePickerDialog.findViewById(R.id.btn_addEditMonthTaskDateCancel);
        Button btn_choose = copyDayTaskDatePickerDialog.findViewById(R.id.btn_addEditMonthTaskDateOk);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            copyDayTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
            btn_cancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
            btn_choose.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));}
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {//LIGHT MODE
            if(selectedTheme == 0){
                copyDayTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_cancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_choose.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));}
            if(selectedTheme == 1){
                copyDayTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_cancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_choose.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));}
            if(selectedTheme == 2){//LIGHT MODE Changed to night
                copyDayTaskDatePickerDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                btn_cancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                btn_choose.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));}
        }

        // CalendarView takes epoch milliseconds, so today is converted through the start of the
        // day in the device's time zone.
        cw_addEditMonthTaskDateDatePicker.setDate(copyDayTaskLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());

        //On Selected date Listener
        cw_addEditMonthTaskDateDatePicker.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months run 0 to 11 while LocalDate expects 1 to 12, so a reported
                // month of 0 becomes January.
                copyDayTaskLocalDate = LocalDate.of(year, month + 1, dayOfMonth); // Month is zero-based, so add 1
            }
        });

        //Ok button conditions
        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isBefore is strict, so today is accepted and only earlier days show the "select
                // a future date" toast, leaving the dialog open.
                if (copyDayTaskLocalDate.isBefore(LocalDate.now())) {
                    String errorString = activity.getString(R.string.select_date_in_future);
                    Toast.makeText(activity, errorString, Toast.LENGTH_SHORT).show();
                }
                else {
                    // The copy is written before the dialog closes; cancel closes without writing
                    // anything.
                    createCopySubTaskNoTask(dayTask_taskName, copyDayTaskLocalDate);
                    copyDayTaskDatePickerDialog.dismiss();
                }
            }
        });

        //Cancel button conditions
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                copyDayTaskDatePickerDialog.dismiss();
            }
        });
    }

    /**
     * Creates a copy of a task on the given date: the day row is added if missing, then a new
     * unticked task with the same name is placed after that day's existing tasks.
     */
    private void createCopySubTaskNoTask(String taskName, LocalDate localDate) {

        // The day ID is the ISO date with its hyphens removed, parsed as an integer, so the year,
        // month and day digits read as one eight-digit number that grows with later dates.
        String date = String.valueOf(localDate);
        date = date.replace("-", "");
        date = date.trim();

        int dayID = Integer.parseInt(date);
        int dayTaskID;

        // A day row is created only when none has this ID, storing the ISO date string with a
        // third value of 0.
        DayModel day = realm.where(DayModel.class).equalTo("_day_ID", dayID).findFirst();
        if (day == null){
            DayModel dayModel = new DayModel(dayID, String.valueOf(localDate), 0);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(dayModel);
                }
            });
        }

        //We increase by 1 the highest value found
        Number nextID_day_task = realm.where(DayTaskModel.class).max("_dayTask_ID");
        // A new task ID is one above the largest existing ID in the whole table, or 0 when the
        // table is empty, so a largest ID of 7 gives 8.
        if (nextID_day_task == null) {dayTaskID = 0;}
        else {dayTaskID = nextID_day_task.intValue() + 1;}

        //We increase by 1 the highest value found
        Number nextID_day_task_position = realm.where(DayTaskModel.class).equalTo("_dayTask_dayID", dayID).max("_dayTask_taskPosition");
        int dayTaskPosition;
        // Position is counted only among tasks of the target day: the first task on an empty day
        // gets 0, and a day whose highest position is 2 gives 3.
        if (nextID_day_task_position == null) {dayTaskPosition = 0;}
        else {dayTaskPosition = nextID_day_task_position.intValue() + 1;}

        // The copy starts unticked, and its last subtask position is 0 since this path copies no
        // subtasks.
        DayTaskModel dayTaskModel = new DayTaskModel(dayTaskID, dayID, dayTaskPosition, false, taskName, 0);

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealm(dayTaskModel);
            }
        });

        // The copy is this list's new last row only when it went to the day the list shows.
        if (dayID == dayTaskModelList.get(0).get_dayTask_dayID()) {notifyItemInserted(getItemCount() - 1);}
        String successfulCreated = activity.getString(R.string.task_successfully_created);
        Toast.makeText(activity, successfulCreated, Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the task and all its subtasks, ordered by position, into parallel arrays and opens the
     * date picker for a full copy; the arrays hold plain values, so the copy no longer depends on
     * the originals.
     */
    private void copyDayTaskToSelectedDate1(int dayTaskID) { //DayTask

        DayTaskModel dayTaskModel = realm.where(DayTaskModel.class).equalTo("_dayTask_ID", dayTaskID).findFirst();

        if (dayTaskModel != null){

            // Sorting ascending makes array index follow the original order, and the new subtasks
            // are written in that same order.
            RealmResults<DaySubTaskModel> daySubTaskModelList = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", dayTaskID).sort("_daySubTask_subTaskPosition", Sort.ASCENDING).findAll();

            String daySubTask_subTaskName[] = new String[daySubTaskModelList.size()];//Array to store the names
            String daySubTask_dateTimePicked[] = new String[daySubTaskModelList.size()];//Array to store the dates and times
            String daySubTask_fileAdded[] = new String[daySubTaskModelList.size()];//Array to store the files

            int i = 0;

            //Copies the values of every Day SubTask into the arrays
            for (DaySubTaskModel model : daySubTaskModelList) {
                daySubTask_subTaskName[i] = model.get_daySubTask_subTaskName();//An array with all the names of Day SubTasks
                daySubTask_dateTimePicked[i] = model.get_daySubTask_dateTimePicked();//An array with all the date and times of Day SubTasks
                daySubTask_fileAdded[i] = model.get_daySubTask_fileAdded();//An array with all the files of Day SubTasks
                i++;
            }

            // The full list size is passed as the count, so every array slot filled above is used.
            copyDayTaskOptionsDatePickerMethod1(dayTaskModel.get_dayTask_taskName(), daySubTask_subTaskName, daySubTask_dateTimePicked, daySubTask_fileAdded, daySubTaskModelList.size());
        }
    }

    /**
     * Date picker for a copy with all subtasks; it differs from copyDayTaskDatePickerMethod only
     * in carrying the subtask arrays through to createCopySubTaskNoTask1.
     */
    private void copyDayTaskOptionsDatePickerMethod1(String dayTask_taskName, String[] daySubTask_subTaskName1, String[] daySubTask_dateTimePicked1, String[] daySubTask_fileAdded1, int daySubTaskModelList1Size) {

        copyDayTaskLocalDate = LocalDate.now();

        copyDayTaskOptionsDatePickerDialog1 = new Dialog(activity);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {copyDayTaskOptionsDatePickerDialog1.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_night);}
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {//LIGHT MODE
            if(selectedTheme == 0){copyDayTaskOptionsDatePickerDialog1.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_day);}
            if(selectedTheme == 1){copyDayTaskOptionsDatePickerDialog1.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_day);}
            if(selectedTheme == 2){copyDayTaskOptionsDatePickerDialog1.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_night);}
        }

        //We need to get the width of current screen:
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;//Width of the display
        int dialogWindowWidth1 = (int) (displayWidth * 0.9);//We get the size of the dialog we want. In this case the 90% of the screen's width
        Objects.requireNonNull(copyDayTaskOptionsDatePickerDialog1.getWindow()).setLayout(dialogWindowWidth1, ViewGroup.LayoutParams.WRAP_CONTENT);//We apply the new Layout to the Dialog
        copyDayTaskOptionsDatePickerDialog1.setCancelable(true);//The dialog can be closed when clicking outside it
        copyDayTaskOptionsDatePickerDialog1.show();//We show the Dialog

        CalendarView cw_addEditMonthTaskDateDatePicker = copyDayTaskOptionsDatePickerDialog1.findViewById(R.id.cw_addEditMonthTaskDatePick);
        Button btn_cancel = copyDayTaskOptionsDatePickerDialog1.findViewById(R.id.btn_addEditMonthTaskDateCancel);
        Button btn_choose = copyDayTaskOptionsDatePickerDialog1.findViewById(R.id.btn_addEditMonthTaskDateOk);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            copyDayTaskOptionsDatePickerDialog1.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
            btn_cancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
            btn_choose.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));}
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {//LIGHT MODE
            if(selectedTheme == 0){
                copyDayTaskOptionsDatePickerDialog1.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_cancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_choose.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));}
            if(selectedTheme == 1){
                copyDayTaskOptionsDatePickerDialog1.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_cancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_choose.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));}
            if(selectedTheme == 2){//LIGHT MODE Changed to night
                copyDayTaskOptionsDatePickerDialog1.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                btn_cancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                btn_choose.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));}
        }

        cw_addEditMonthTaskDateDatePicker.setDate(copyDayTaskLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());

        //On Selected date Listener
        cw_addEditMonthTaskDateDatePicker.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                copyDayTaskLocalDate = LocalDate.of(year, month + 1, dayOfMonth); // Month is zero-based, so add 1
            }
        });

        //Ok button conditions
        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (copyDayTaskLocalDate.isBefore(LocalDate.now())) {
                    String errorString = activity.getString(R.string.select_date_in_future);
                    Toast.makeText(activity, errorString, Toast.LENGTH_SHORT).show();
                }
                else {
                    // The arrays and count given to this method are passed on unchanged together
                    // with the chosen date.
                    createCopySubTaskNoTask1(dayTask_taskName, daySubTask_subTaskName1, daySubTask_dateTimePicked1, daySubTask_fileAdded1, copyDayTaskLocalDate, daySubTaskModelList1Size);
                    copyDayTaskOptionsDatePickerDialog1.dismiss();
                }
            }
        });

        //Cancel button conditions
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                copyDayTaskOptionsDatePickerDialog1.dismiss();
            }
        });
    }

    /**
     * Creates a copied task with subtasks on the given date: the day and task are made as in
     * createCopySubTaskNoTask, then each array entry becomes an unticked subtask under the new
     * task, and any subtask that had a date and time gets a new alarm.
     */
    private void createCopySubTaskNoTask1(String taskName, String[] daySubTask_subTaskName1, String[] daySubTask_dateTimePicked1, String[] daySubTask_fileAdded1, LocalDate localDate, int daySubTaskModelList1Size) {

        String date = String.valueOf(localDate);
        date = date.replace("-", "");
        date = date.trim();

        int dayID = Integer.parseInt(date);
        int newDayTaskID;//DayTask
        int newDaySubTaskID;//DaySubTask
        int newDayTaskPosition;//DayTask
        int newDaySubTaskPosition;//DaySubTask
        int newDaySubTaskNotificationID;//DaySubTask

        DayModel day = realm.where(DayModel.class).equalTo("_day_ID", dayID).findFirst();
        if (day == null){
            DayModel dayModel = new DayModel(dayID, String.valueOf(localDate), 0);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(dayModel);
                }
            });
        }

        //We increase by 1 the highest value found
        Number nextID_day_task = realm.where(DayTaskModel.class).max("_dayTask_ID");
        if (nextID_day_task == null) {newDayTaskID = 0;}
        else {newDayTaskID = nextID_day_task.intValue() + 1;}

        //We increase by 1 the highest value found
        Number nextID_day_task_position = realm.where(DayTaskModel.class).equalTo("_dayTask_dayID", dayID).max("_dayTask_taskPosition");
        if (nextID_day_task_position == null) {newDayTaskPosition = 0;}
        else {newDayTaskPosition = nextID_day_task_position.intValue() + 1;}

        DayTaskModel dayTaskModel = new DayTaskModel(newDayTaskID, dayID, newDayTaskPosition, false, taskName, 0);

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealm(dayTaskModel);
            }
        });

        //Add each DaySubTask, if there is any
        DaySubTaskModel[] daySubTaskModelList1b = new DaySubTaskModel[daySubTaskModelList1Size];//DaySubTask
        // The counter is the field daySubTaskModelList1Count so the transaction inside the loop
        // can read the current index.
        for (daySubTaskModelList1Count = 0; daySubTaskModelList1Count < daySubTaskModelList1Size; daySubTaskModelList1Count++) {

            Number nextID_daySubTask = realm.where(DaySubTaskModel.class).max("_daySubTask_ID");
            // Subtask IDs start at 1 on an empty table, unlike task IDs which start at 0;
            // otherwise they are one above the current largest.
            if (nextID_daySubTask == null) {newDaySubTaskID = 1;}
            else {newDaySubTaskID = nextID_daySubTask.intValue() + 1;}

            //We increase by 1 the highest value found
            Number nextID_day_sub_task_position = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", newDayTaskID).max("_daySubTask_subTaskPosition");
            // The position is recomputed after each insert, so the copies receive 0, 1, 2 and so
            // on within the new task in array order.
            if (nextID_day_sub_task_position == null) {newDaySubTaskPosition = 0;}
            else {newDaySubTaskPosition = nextID_day_sub_task_position.intValue() + 1;}

            //Notification ID
            newDaySubTaskNotificationID = (int) System.currentTimeMillis();

            //Date Time Picked
            String newDateTimePicked;
            // Stays null when the subtask has no time, and is only read inside the alarm branch,
            // which runs for timed subtasks only.
            LocalDateTime l_notificationDateTime = null;
            // The null_string resource marks "no date and time picked"; such subtasks keep that
            // marker and get no alarm.
            if (daySubTask_dateTimePicked1[daySubTaskModelList1Count].equals(activity.getString(R.string.null_string))) {
                newDateTimePicked = activity.getString(R.string.null_string);//If no Date and time picked we keep the null string
            }
            else {
                // Only the clock time is taken from the stored ISO date-time and joined to the new
                // date, so a subtask at 09:30 on the old day is at 09:30 on the chosen day.
                LocalTime l_localTime = LocalDateTime.parse(daySubTask_dateTimePicked1[daySubTaskModelList1Count]).toLocalTime();
                l_notificationDateTime = localDate.atTime(l_localTime);
                newDateTimePicked = String.valueOf(l_notificationDateTime);
            }

            // Each copy starts unticked, points at the new task and day, and gets the fresh
            // notification ID, while name and file come from the same array index.
            daySubTaskModelList1b[daySubTaskModelList1Count] = new DaySubTaskModel(newDaySubTaskID, newDayTaskID, dayID, newDaySubTaskPosition, false, daySubTask_subTaskName1[daySubTaskModelList1Count], newDateTimePicked, newDaySubTaskNotificationID, daySubTask_fileAdded1[daySubTaskModelList1Count]);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    // Runs synchronously, so the field counter still has this iteration's value
                    // when the array entry is read.
                    realm.copyToRealm(daySubTaskModelList1b[daySubTaskModelList1Count]);
                }
            });

            //We set the Alarms for this item
            if (!daySubTask_dateTimePicked1[daySubTaskModelList1Count].equals(activity.getString(R.string.null_string))) {

                //Here we start other process to create the Alarm
                Intent intent = new Intent(activity, AlertReceiver.class);

                // Add any necessary data to identify the alarm
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The receiver gets the notification ID and the subtask name as extras.
                intent.putExtra("intent_daySubTaskNotificationID", newDaySubTaskNotificationID);//DaySubTask
                intent.putExtra("intent_notificationDaySubTaskName", daySubTask_subTaskName1[daySubTaskModelList1Count]);//DaySubTask

                //Get Access to the AlarmManager and cancel any alarm if it exists
                PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, newDaySubTaskNotificationID, intent, PendingIntent.FLAG_IMMUTABLE);
                // The same request code and intent identify the PendingIntent, so cancelling it
                // first removes any alarm already registered under that ID before the new one is
                // set.
                AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                }

                //We set the Alarm
                Instant instant = l_notificationDateTime.atZone(ZoneId.systemDefault()).toInstant();//Converts the LocalDateTime to an instant in the system time zone

                if (alarmManager != null) {
                    // RTC_WAKEUP schedules against wall-clock time and wakes the device; the time
                    // is the new date-time converted in the device's time zone.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, instant.toEpochMilli(), pendingIntent);
                }
            }
        }

        // The copy is this list's new last row only when it went to the day the list shows.
        if (dayID == dayTaskModelList.get(0).get_dayTask_dayID()) {notifyItemInserted(getItemCount() - 1);}
        String successfulCreated = activity.getString(R.string.task_successfully_created);
        Toast.makeText(activity, successfulCreated, Toast.LENGTH_LONG).show();
    }

    /**
     * Like copyDayTaskToSelectedDate1 but keeps only unticked subtasks; the arrays are sized for
     * all subtasks, and only the first i slots are filled.
     */
    private void copyDayTaskToSelectedDate2(int dayTaskID) { //DayTask

        DayTaskModel dayTaskModel = realm.where(DayTaskModel.class).equalTo("_dayTask_ID", dayTaskID).findFirst();

        if (dayTaskModel != null){

            RealmResults<DaySubTaskModel> daySubTaskModelList = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", dayTaskID).sort("_daySubTask_subTaskPosition", Sort.ASCENDING).findAll();

            String[] daySubTasks_subTaskName = new String[daySubTaskModelList.size()];//Array to store the names
            String[] daySubTasks_dateTimePicked = new String[daySubTaskModelList.size()];//Array to store the dates and times
            String[] daySubTasks_fileAdded = new String[daySubTaskModelList.size()];//Array to store the files

            int i = 0;

            //Copies the values of every unchecked Day SubTask into the arrays
            for (DaySubTaskModel model : daySubTaskModelList) {
                // Ticked subtasks are skipped without advancing i, so kept entries pack into the
                // front of the arrays in position order.
                if (!model.is_daySubTask_subTaskChecked()){
                daySubTasks_subTaskName[i] = model.get_daySubTask_subTaskName();//An array with all the names of Day SubTasks
                daySubTasks_dateTimePicked[i] = model.get_daySubTask_dateTimePicked();//An array with all the date and times of Day SubTasks
                daySubTasks_fileAdded[i] = model.get_daySubTask_fileAdded();//An array with all the files of Day SubTasks
                i++;}
            }

            // Passing i instead of the array length makes the later loop stop at the last kept
            // entry and ignore the unused slots at the end.
            copyDayTaskOptionsDatePickerMethod2(dayTaskModel.get_dayTask_taskName(), daySubTasks_subTaskName, daySubTasks_dateTimePicked, daySubTasks_fileAdded, i);
        }
    }

    /**
     * Same date picker as copyDayTaskOptionsDatePickerMethod1, with its own dialog field, leading
     * to createCopySubTaskNoTask2 for the unticked-only copy.
     */
    private void copyDayTaskOptionsDatePickerMethod2(String dayTask_taskName, String[] dayTask_subTaskName2, String[] dayTask_dateTimePicked2, String[] dayTask_fileAdded2, int daySubTaskModelList2Size) {

        copyDayTaskLocalDate = LocalDate.now();

        copyDayTaskOptionsDatePickerDialog2 = new Dialog(activity);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {copyDayTaskOptionsDatePickerDialog2.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_night);}
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {//LIGHT MODE
            if(selectedTheme == 0){copyDayTaskOptionsDatePickerDialog2.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_day);}
            if(selectedTheme == 1){copyDayTaskOptionsDatePickerDialog2.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_day);}
            if(selectedTheme == 2){copyDayTaskOptionsDatePickerDialog2.setContentView(R.layout.f_dialog_addeditmonthtask_datepicker_night);}
        }

        //We need to get the width of current screen:
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;//Width of the display
        int dialogWindowWidth1 = (int) (displayWidth * 0.9);//We get the size of the dialog we want. In this case the 90% of the screen's width
        Objects.requireNonNull(copyDayTaskOptionsDatePickerDialog2.getWindow()).setLayout(dialogWindowWidth1, ViewGroup.LayoutParams.WRAP_CONTENT);//We apply the new Layout to the Dialog
        copyDayTaskOptionsDatePickerDialog2.setCancelable(true);//The dialog can be closed when clicking outside it
        copyDayTaskOptionsDatePickerDialog2.show();//We show the Dialog

        CalendarView cw_addEditMonthTaskDateDatePicker = copyDayTaskOptionsDatePickerDialog2.findViewById(R.id.cw_addEditMonthTaskDatePick);
        Button btn_cancel = copyDayTaskOptionsDatePickerDialog2.findViewById(R.id.btn_addEditMonthTaskDateCancel);
        Button btn_choose = copyDayTaskOptionsDatePickerDialog2.findViewById(R.id.btn_addEditMonthTaskDateOk);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            copyDayTaskOptionsDatePickerDialog2.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
            btn_cancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
            btn_choose.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));}
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {//LIGHT MODE
            if(selectedTheme == 0){
                copyDayTaskOptionsDatePickerDialog2.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_cancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_choose.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));}
            if(selectedTheme == 1){
                copyDayTaskOptionsDatePickerDialog2.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_daylist_notification_timepicker));
                btn_cancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));
                btn_choose.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_notification_timepicker_textView_color, null));}
            if(selectedTheme == 2){//LIGHT MODE Changed to night
                copyDayTaskOptionsDatePickerDialog2.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                btn_cancel.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));
                btn_choose.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.night_add_dialog_text_color, null));}
        }

        cw_addEditMonthTaskDateDatePicker.setDate(copyDayTaskLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());

        //On Selected date Listener
        cw_addEditMonthTaskDateDatePicker.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                copyDayTaskLocalDate = LocalDate.of(year, month + 1, dayOfMonth); // Month is zero-based, so add 1
            }
        });

        //Ok button conditions
        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (copyDayTaskLocalDate.isBefore(LocalDate.now())) {
                    String errorString = activity.getString(R.string.select_date_in_future);
                    Toast.makeText(activity, errorString, Toast.LENGTH_SHORT).show();
                }
                else {
                    // The count passed on is the number of unticked subtasks gathered, not the
                    // original subtask total.
                    createCopySubTaskNoTask2(dayTask_taskName, dayTask_subTaskName2, dayTask_dateTimePicked2, dayTask_fileAdded2, copyDayTaskLocalDate, daySubTaskModelList2Size);
                    copyDayTaskOptionsDatePickerDialog2.dismiss();
                }
            }
        });

        //Cancel button conditions
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                copyDayTaskOptionsDatePickerDialog2.dismiss();
            }
        });
    }

    /**
     * Same creation steps as createCopySubTaskNoTask1, run over the unticked subtasks only, using
     * its own field counter and array.
     */
    private void createCopySubTaskNoTask2(String taskName, String[] daySubTask_subTaskName2, String[] daySubTask_dateTimePicked2, String[] daySubTask_fileAdded2, LocalDate localDate, int daySubTaskModelList2Size) {

        String date = String.valueOf(localDate);

        date = date.replace("-", "");
        date = date.trim();

        int dayID = Integer.parseInt(date);
        int newDayTaskID;//DayTask
        int newDaySubTaskID;//DaySubTask
        int newDayTaskPosition;//DayTask
        int newDaySubTaskPosition;//DaySubTask
        int newDaySubTaskNotificationID;//DaySubTask

        DayModel day = realm.where(DayModel.class).equalTo("_day_ID", dayID).findFirst();
        if (day == null){
            DayModel dayModel = new DayModel(dayID, String.valueOf(localDate), 0);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(dayModel);
                }
            });
        }

        //We increase by 1 the highest value found
        Number nextID_day_task = realm.where(DayTaskModel.class).max("_dayTask_ID");
        if (nextID_day_task == null) {newDayTaskID = 0;}
        else {newDayTaskID = nextID_day_task.intValue() + 1;}

        //We increase by 1 the highest value found
        Number nextID_day_task_position = realm.where(DayTaskModel.class).equalTo("_dayTask_dayID", dayID).max("_dayTask_taskPosition");
        if (nextID_day_task_position == null) {newDayTaskPosition = 0;}
        else {newDayTaskPosition = nextID_day_task_position.intValue() + 1;}

        DayTaskModel dayTaskModel = new DayTaskModel(newDayTaskID, dayID, newDayTaskPosition, false, taskName, 0);

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealm(dayTaskModel);
            }
        });

        //Add each DaySubTask, if there is any
        DaySubTaskModel[] daySubTaskModelList2b = new DaySubTaskModel[daySubTaskModelList2Size];//DaySubTask
        // With a count of 0, meaning every subtask was ticked, the loop body never runs and only
        // the task is created.
        for (daySubTaskModelList2Count = 0; daySubTaskModelList2Count < daySubTaskModelList2Size; daySubTaskModelList2Count++) {

            Number nextID_daySubTask = realm.where(DaySubTaskModel.class).max("_daySubTask_ID");
            if (nextID_daySubTask == null) {newDaySubTaskID = 1;}
            else {newDaySubTaskID = nextID_daySubTask.intValue() + 1;}

            //We increase by 1 the highest value found
            Number nextID_day_sub_task_position = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", newDayTaskID).max("_daySubTask_subTaskPosition");
            if (nextID_day_sub_task_position == null) {newDaySubTaskPosition = 0;}
            else {newDaySubTaskPosition = nextID_day_sub_task_position.intValue() + 1;}

            //Notification ID
            newDaySubTaskNotificationID = (int) System.currentTimeMillis();

            //Date Time Picked
            String newDateTimePicked;
            LocalDateTime l_notificationDateTime = null;
            if (daySubTask_dateTimePicked2[daySubTaskModelList2Count].equals(activity.getString(R.string.null_string))) {
                newDateTimePicked = activity.getString(R.string.null_string);//If no Date and time picked we keep the null string
            }
            else {
                LocalTime l_localTime = LocalDateTime.parse(daySubTask_dateTimePicked2[daySubTaskModelList2Count]).toLocalTime();
                l_notificationDateTime = localDate.atTime(l_localTime);
                newDateTimePicked = String.valueOf(l_notificationDateTime);
            }

            daySubTaskModelList2b[daySubTaskModelList2Count] = new DaySubTaskModel(newDaySubTaskID, newDayTaskID, dayID, newDaySubTaskPosition, false, daySubTask_subTaskName2[daySubTaskModelList2Count], newDateTimePicked, newDaySubTaskNotificationID, daySubTask_fileAdded2[daySubTaskModelList2Count]);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(daySubTaskModelList2b[daySubTaskModelList2Count]);
                }
            });

            //We set the Alarms for this item
            if (!daySubTask_dateTimePicked2[daySubTaskModelList2Count].equals(activity.getString(R.string.null_string))) {

                //Here we start other process to create the Alarm
                Intent intent = new Intent(activity, AlertReceiver.class);

                // Add any necessary data to identify the alarm
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("intent_daySubTaskNotificationID", newDaySubTaskNotificationID);//DaySubTask
                intent.putExtra("intent_notificationDaySubTaskName", daySubTask_subTaskName2[daySubTaskModelList2Count]);//DaySubTask

                //Get Access to the AlarmManager and cancel any alarm if it exists
                PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, newDaySubTaskNotificationID, intent, PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                }

                //We set the Alarm
                Instant instant = l_notificationDateTime.atZone(ZoneId.systemDefault()).toInstant();//Converts the LocalDateTime to an instant in the system time zone

                if (alarmManager != null) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, instant.toEpochMilli(), pendingIntent);
                }
            }
        }

        // The copy is this list's new last row only when it went to the day the list shows.
        if (dayID == dayTaskModelList.get(0).get_dayTask_dayID()) {notifyItemInserted(getItemCount() - 1);}
        String successfulCreated = activity.getString(R.string.task_successfully_created);
        Toast.makeText(activity, successfulCreated, Toast.LENGTH_LONG).show();
    }
    //Copy DayTask methods and DatePicker

    private void deleteDayTaskDialogMethod(View view, int absoluteAdapterPosition, int dayTaskID) {

        // Builds a fresh confirm dialog each time; confirming snapshots the task and subtasks,
        // deletes them, updates the list and offers undo, while cancelling only closes the dialog.
        deleteDayTaskDialog = new Dialog(activity);
        deleteDayTaskDialog.setContentView(R.layout.d_dialog_daytask_delete);
        Objects.requireNonNull(deleteDayTaskDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_deleteyear));

        //We need to get the width of current screen:
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;//Width of the display
        int dialogWindowWidth = (int) (displayWidth * 0.9);//We get the size of the dialog we want. In this case the 90% of the screen's width
        // Same 90-percent width rule as the other dialogs.
        deleteDayTaskDialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);//We apply the new Layout to the Dialog
        deleteDayTaskDialog.setCancelable(true);

        TextView delete_warning = deleteDayTaskDialog.findViewById(R.id.tv_deleteDayTaskWarning);
        TextView button_cancel = deleteDayTaskDialog.findViewById(R.id.tv_cancelDayTaskDelete);
        TextView button_delete = deleteDayTaskDialog.findViewById(R.id.tv_deleteDayTask);

        delete_warning.setText(activity.getString(R.string.delete_daytask_message));

        button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //We temporary save the deleted Day Task Model to undo
                temp_saveDayTaskModelMethod(dayTaskID);

                //Here we delete the Day Task and all its Day SubTasks
                temp_deleteDayTaskModelMethod(dayTaskID);

                // Telling RecyclerView the position changed and then rebinding everything from it
                // onward keeps the numbered labels in order after the gap.
                notifyItemRemoved(absoluteAdapterPosition);
                notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());
                deleteDayTaskDialog.dismiss();

                //Here we show a snackbar to undo or not the deletion
                showUndoSnackBar(view, absoluteAdapterPosition, tDaySubTaskID, tDaySubTask_dayTaskID, tDaySubTask_dayID,
                        tDaySubTask_subTaskPosition, tDaySubTask_subTaskChecked, tDaySubTask_subTaskName,
                        tDaySubTask_dateTimePicked, tDaySubTask_notificationID, tDaySubTask_fileAdded,
                        tDayTaskID, tDayTaskDayID, tDayTask_taskPosition, tDayTask_taskChecked, tDayTask_taskName, tDayTask_subTaskLastPosition);
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteDayTaskDialog.dismiss();
            }
        });
    }

    /**
     * Copies every field of the task's subtasks and of the task itself into the t-prefixed fields,
     * so undo can rebuild them after deletion; each call replaces the previous snapshot.
     */
    private void temp_saveDayTaskModelMethod(int dayTaskID) {

        //We temporary save the deleted Day SubTask Model to undo
        //A. Save a Day SubTask Model as temp
        RealmResults<DaySubTaskModel> dayTaskAllSubTask = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", dayTaskID).findAll();
        if (dayTaskAllSubTask != null){

            // Records how many subtasks were saved; undo rebuilds exactly this many from the
            // arrays.
            dstmListSize = dayTaskAllSubTask.size();

            tDaySubTaskID = new int[dayTaskAllSubTask.size()];//DaySubTask
            tDaySubTask_dayTaskID = new int[dayTaskAllSubTask.size()];//DaySubTask
            tDaySubTask_dayID = new int[dayTaskAllSubTask.size()];//DaySubTask
            tDaySubTask_subTaskPosition = new int[dayTaskAllSubTask.size()];//DaySubTask
            tDaySubTask_subTaskChecked = new boolean[dayTaskAllSubTask.size()];//DaySubTask
            tDaySubTask_subTaskName = new String[dayTaskAllSubTask.size()];//DaySubTask
            tDaySubTask_dateTimePicked = new String[dayTaskAllSubTask.size()];//DaySubTask
            tDaySubTask_notificationID = new int[dayTaskAllSubTask.size()];//DaySubTask
            tDaySubTask_fileAdded = new String[dayTaskAllSubTask.size()];//DaySubTask

            int count = 0;
            for (DaySubTaskModel model : dayTaskAllSubTask) {

                tDaySubTaskID[count] = model.get_daySubTask_ID();
                tDaySubTask_dayTaskID[count] = model.get_daySubTask_dayTaskID();
                tDaySubTask_dayID[count] = model.get_daySubTask_dayID();
                tDaySubTask_subTaskPosition[count] = model.get_daySubTask_subTaskPosition();
                tDaySubTask_subTaskChecked[count] = model.is_daySubTask_subTaskChecked();
                tDaySubTask_subTaskName[count] = model.get_daySubTask_subTaskName();
                tDaySubTask_dateTimePicked[count] = model.get_daySubTask_dateTimePicked();
                tDaySubTask_notificationID[count] = model.get_daySubTask_notificationID();
                tDaySubTask_fileAdded[count] = model.get_daySubTask_fileAdded();
                count++;
            }
        }

        //B. Save a Day Task Model as temp
        DayTaskModel dayTaskModel = realm.where(DayTaskModel.class).equalTo("_dayTask_ID", dayTaskID).findFirst();
        // If the task row is missing, the task fields keep whatever an earlier snapshot left in
        // them.
        if (dayTaskModel != null){

            tDayTaskID = dayTaskModel.get_dayTask_ID();//DayTask
            tDayTaskDayID = dayTaskModel.get_dayTask_dayID();//DayTask
            tDayTask_taskPosition = dayTaskModel.get_dayTask_taskPosition();//DayTask
            tDayTask_taskChecked = dayTaskModel.is_dayTask_taskChecked();//DayTask
            tDayTask_taskName = dayTaskModel.get_dayTask_taskName();//DayTask
            tDayTask_subTaskLastPosition = dayTaskModel.get_dayTask_subTaskLastPosition();//DayTask
        }
    }

    /**
     * Deletes each subtask of the task, one transaction per subtask, then the task row in its own
     * transaction; each delete checks for null first.
     */
    private void temp_deleteDayTaskModelMethod(int dayTaskID) {

        // We need to get the Realm results as variables to be able to access and then delete them at the same time
        RealmResults<DaySubTaskModel> daySubTaskModelRealmResults = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", dayTaskID).findAll();
        for (DaySubTaskModel daySubTaskModelDelete : daySubTaskModelRealmResults) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (daySubTaskModelDelete != null){daySubTaskModelDelete.deleteFromRealm();}
                }
            });
        }

        // The task is looked up again by ID right before deletion instead of reusing a model held
        // elsewhere.
        DayTaskModel dayTaskModelDelete = realm.where(DayTaskModel.class).equalTo("_dayTask_ID", dayTaskID).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if(dayTaskModelDelete != null){dayTaskModelDelete.deleteFromRealm();}
            }
        });
    }

    /**
     * Shows the "task deleted" Snackbar with an undo action that writes back the snapshot passed
     * in: subtasks first, then the task, with their original IDs, positions, ticked states and
     * notification IDs.
     */
    private void showUndoSnackBar(View view, int absoluteAdapterPosition, int tDaySubTaskID[], int tDaySubTask_dayTaskID[], int tDaySubTask_dayID[], int tDaySubTask_subTaskPosition[],
                                  boolean tDaySubTask_subTaskChecked[], String tDaySubTask_subTaskName[], String tDaySubTask_dateTimePicked[], int tDaySubTask_notificationID[], String tDaySubTask_fileAdded[],
                                  int tDayTaskID, int tDayTaskDayID, int tDayTask_taskPosition, boolean tDayTask_taskChecked, String tDayTask_taskName, int tDayTask_subTaskLastPosition) {

        Snackbar snackbar = Snackbar.make(view, activity.getString(R.string.task_deleted), Snackbar.LENGTH_SHORT);
        snackbar.setAction(activity.getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The loop uses the field dstmCount so each transaction can read the current
                // index, as in the copy methods.
                DaySubTaskModel[] undoDaySubTaskModel = new DaySubTaskModel[dstmListSize];
                for (dstmCount = 0; dstmCount < dstmListSize; dstmCount++) {

                    undoDaySubTaskModel[dstmCount] = new DaySubTaskModel(tDaySubTaskID[dstmCount], tDaySubTask_dayTaskID[dstmCount], tDaySubTask_dayID[dstmCount], tDaySubTask_subTaskPosition[dstmCount],
                            tDaySubTask_subTaskChecked[dstmCount], tDaySubTask_subTaskName[dstmCount], tDaySubTask_dateTimePicked[dstmCount], tDaySubTask_notificationID[dstmCount], tDaySubTask_fileAdded[dstmCount]);

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(undoDaySubTaskModel[dstmCount]);
                        }
                    });
                }

                // The task is restored with the position it had, so the row returns to the same
                // place.
                DayTaskModel undoDayTaskModel = new DayTaskModel(tDayTaskID, tDayTaskDayID, tDayTask_taskPosition, tDayTask_taskChecked, tDayTask_taskName, tDayTask_subTaskLastPosition);

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(undoDayTaskModel);
                    }
                });

                // The row is announced at its old position and every row from there is rebound so
                // the labels shift back.
                notifyItemInserted(absoluteAdapterPosition);
                notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());
                // Called again after undo so the RecyclerView reappears if the deletion had left
                // the list empty.
                showLayout();
            }
        });

        snackbar.setActionTextColor(activity.getResources().getColor(R.color.snackbar_undo_text_color, null));
        snackbar.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
        snackbar.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
        snackbar.setAnchorView(fab);
        snackbar.show();

        // Runs right after the Snackbar appears, so deleting the last task shows the empty
        // placeholder at once.
        showLayout();

    }

    /**
     * An empty list hides the RecyclerView and shows the placeholder text and image; any other
     * size does the reverse, using INVISIBLE so the views keep their space.
     */
    private void showLayout() {
        if (dayTaskModelList.isEmpty()){
            recyclerView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }
        else{
            recyclerView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tints each compound drawable of the text view with the given color resource using SRC_IN,
     * which keeps each drawable's shape and replaces its colors; empty slots among the four sides
     * are skipped.
     */
    private void setTextViewDrawableColor1(TextView textView, int colorId) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), colorId), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Holds the row's views, found once when the holder is created, so binding can restyle and
     * relabel them without searching the layout again.
     */
    public static class DayTaskViewHolder extends RecyclerView.ViewHolder {

        private final CardView cv_dayTaskLayoutClick;
        private final LinearLayout ll_dayTaskLayoutClick;
        private final CheckBox cb_dayTaskLayoutChecked;
        private final TextView tv_dayTaskLayoutTaskNumber;
        private final TextView tv_dayTaskLayout_subTaskDoneCount;
        private final ImageButton ib_dayTaskLayoutEditDelete;
        private final View view_dayTaskLayoutDivider;
        private final TextView tv_dayTaskLayoutTitle;

        public DayTaskViewHolder(@NonNull View itemView) {
            super(itemView);

            cv_dayTaskLayoutClick = itemView.findViewById(R.id.cv_dayTaskLayoutClick);
            ll_dayTaskLayoutClick = itemView.findViewById(R.id.ll_dayTaskLayoutClick);
            cb_dayTaskLayoutChecked = itemView.findViewById(R.id.cb_dayTaskLayoutChecked);
            tv_dayTaskLayoutTaskNumber = itemView.findViewById(R.id.tv_dayTaskLayoutTaskNumber);
            tv_dayTaskLayout_subTaskDoneCount = itemView.findViewById(R.id.tv_dayTaskLayout_subTaskDoneCount);
            ib_dayTaskLayoutEditDelete = itemView.findViewById(R.id.ib_dayTaskLayoutEditDelete);
            view_dayTaskLayoutDivider = itemView.findViewById(R.id.view_dayTaskLayoutDivider);
            tv_dayTaskLayoutTitle = itemView.findViewById(R.id.tv_dayTaskLayoutTitle);
        }
    }
}
