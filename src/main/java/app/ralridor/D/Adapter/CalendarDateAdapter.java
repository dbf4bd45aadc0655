/*
 * Renders one calendar grid cell per date in a list, themed by night mode and a stored theme
 * number, and handles taps on a cell. Each bind reads the theme from Realm, styles the cell, and
 * shows the day number. It then counts that day's tasks and subtasks to fill a completion
 * percentage and a count of upcoming reminders. Dates outside the month of the static
 * CalendarViewFragment.fLocalDate are dimmed and lose both badges. A tap first brings each main
 * task's checked flag in line with its subtasks in a Realm transaction, then opens DayTaskActivity
 * for that date and finishes the current activity.
 */
package app.ralridor.D.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Activity.DayTaskActivity;
import app.ralridor.D.Fragment.CalendarViewFragment;
import app.ralridor.D.Model.DayModel;
import app.ralridor.D.Model.DaySubTaskModel;
import app.ralridor.D.Model.DayTaskModel;
import app.ralridor.R;

import io.realm.Realm;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

/**
 * Every query and write goes through the single Realm instance passed in, on whatever thread binds
 * and handles clicks.
 */
public class CalendarDateAdapter extends RecyclerView.Adapter<CalendarDateAdapter.CalendarDateViewHolder>{
    /**
     * One cell per entry, in list order; position N in the adapter is localDateList.get(N).
     */
    private final List<LocalDate> localDateList;
    private final Activity activity;
    private final Realm realm;
    /**
     * Shared between binding and the click listener; the listener reassigns both fields from its
     * own holder before use, so a later bind of another cell does not change which date a tap
     * opens.
     */
    private int absoluteAdapterPosition;
    private LocalDate cvLocalDate;

    /**
     * Keeps its last value across binds, starting at 0, so if no settings row is found the
     * previous or default theme is used.
     */
    private int selectedTheme;

    public CalendarDateAdapter(List<LocalDate> localDateList, Activity activity, Realm realm){
        this.localDateList = localDateList;
        this.activity = activity;
        this.realm = realm;
    }

    @NonNull
    @Override
    public CalendarDateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_rvlayout_calendar_view, parent, false);

        // Sizes each cell to 16% of the RecyclerView's current height, so a 1000 px tall list
        // gives 160 px cells and six rows fill 96% of it. This depends on the parent having been
        // laid out already; a height of 0 yields 0 px cells.
        int desiredHeight = (int) (parent.getHeight() * 0.16); // 16% of the parent's height
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = desiredHeight;

        return new CalendarDateViewHolder(view);
    }

    /**
     * Each call fully restyles the holder, because recycled holders still carry the colours,
     * backgrounds and visibility of the date they last showed.
     */
    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull CalendarDateViewHolder holder, int position) {

        // The theme comes from the settings row whose id is 0. It is read again on every bind, so
        // a theme change shows once cells are rebound.
        NewDataModel newDataModelRealm = realm.where(NewDataModel.class)
                .equalTo("_newData_ID", 0).findFirst();

        if(newDataModelRealm != null){
            selectedTheme = newDataModelRealm.get_newData_selectedTheme();
        }

        // Night mode from the system configuration takes priority over the stored theme. Only the
        // light branch looks at selectedTheme, and a theme value other than 0, 1 or 2 leaves the
        // recycled styling unchanged.
        int mode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if(mode == Configuration.UI_MODE_NIGHT_YES){
            holder.ll_calendar.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_daylist_fragment_addlist,null));
            holder.tv_calendarDayOfMonth.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_circle_other,null));
            holder.tv_calendarDayTask_notificationOn.setTextColor(activity.getResources().getColor(R.color.night_main_activity_calendar_date_count_color,null));
            setTextViewDrawableColor(holder.tv_calendarDayTask_notificationOn,R.color.night_main_activity_calendar_date_count_color);
            holder.tv_calendarDayTask_taskPercentage.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_mainactivity_calendar_listcount,null));
            holder.tv_calendarDayTask_taskPercentage.setTextColor(activity.getResources().getColor(R.color.night_main_activity_calendar_date_count_color,null));
        }

        if(mode == Configuration.UI_MODE_NIGHT_NO){

            // Theme 0 uses the app drawables and colours, 1 uses the cerulean set, and 2 reuses
            // the night drawables even in light mode.
            if(selectedTheme == 0){
                holder.ll_calendar.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.app_background_daylist_fragment_addlist,null));
                holder.tv_calendarDayOfMonth.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.app_background_circle_other,null));
                holder.tv_calendarDayTask_notificationOn.setTextColor(activity.getResources().getColor(R.color.app_main_activity_calendar_task_count_color,null));
                setTextViewDrawableColor(holder.tv_calendarDayTask_notificationOn,R.color.app_main_activity_calendar_task_count_color);
                holder.tv_calendarDayTask_taskPercentage.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.app_background_mainactivity_calendar_listcount,null));
                holder.tv_calendarDayTask_taskPercentage.setTextColor(activity.getResources().getColor(R.color.app_main_activity_calendar_task_count_color,null));
            }

            if(selectedTheme == 1){
                holder.ll_calendar.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.cerulean_background_daylist_fragment_addlist,null));
                holder.tv_calendarDayOfMonth.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.cerulean_background_circle_other,null));
                holder.tv_calendarDayTask_notificationOn.setTextColor(activity.getResources().getColor(R.color.cerulean_main_activity_calendar_task_count_color,null));
                setTextViewDrawableColor(holder.tv_calendarDayTask_notificationOn,R.color.cerulean_main_activity_calendar_task_count_color);
                holder.tv_calendarDayTask_taskPercentage.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.cerulean_background_mainactivity_calendar_listcount,null));
                holder.tv_calendarDayTask_taskPercentage.setTextColor(activity.getResources().getColor(R.color.cerulean_main_activity_calendar_task_count_color,null));
            }

            if(selectedTheme == 2){
                holder.ll_calendar.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_daylist_fragment_addlist,null));
                holder.tv_calendarDayOfMonth.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_circle_other,null));
                holder.tv_calendarDayTask_notificationOn.setTextColor(activity.getResources().getColor(R.color.night_main_activity_calendar_date_count_color,null));
                setTextViewDrawableColor(holder.tv_calendarDayTask_notificationOn,R.color.night_main_activity_calendar_date_count_color);
                holder.tv_calendarDayTask_taskPercentage.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_mainactivity_calendar_listcount,null));
                holder.tv_calendarDayTask_taskPercentage.setTextColor(activity.getResources().getColor(R.color.night_main_activity_calendar_date_count_color,null));
            }

        }

        // Position is read from the holder, not the position argument, so the date matches the
        // holder's current place in the adapter.
        this.absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        this.cvLocalDate = localDateList.get(absoluteAdapterPosition);

        holder.tv_calendarDayOfMonth.setText(String.valueOf(cvLocalDate.getDayOfMonth()));


        //LISTENER
        holder.ll_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position again at tap time because the holder may have been rebound to
                // another date since the listener was set.
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                cvLocalDate = localDateList.get(absoluteAdapterPosition);

                String dateString = String.valueOf(cvLocalDate);
                Intent intent = new Intent(activity, DayTaskActivity.class);
                intent.putExtra("intent_calendarDateString",dateString);
                // The ISO yyyy-MM-dd string with dashes removed becomes an eight-digit yyyyMMdd
                // integer, the key used to look up that day's main tasks by _dayTask_dayID.
                int checkThisMonthInt = Integer.parseInt(dateString.replace("-","").trim());


                // Sync each main task's checked state with its subtasks before opening the day
                List<DayTaskModel> dayTaskModelList = realm.where(DayTaskModel.class)
                        .equalTo("_dayTask_dayID",checkThisMonthInt)
                        .findAll();

                if(dayTaskModelList != null){
                    for (DayTaskModel dtm : dayTaskModelList){
                        List<DaySubTaskModel> daySubTaskModelList = realm.where(DaySubTaskModel.class)
                                .equalTo("_daySubTask_dayTaskID",dtm.get_dayTask_ID())
                                .findAll();

                        if(daySubTaskModelList != null){
                            int subTaskCheckedCount = 0;
                            for(DaySubTaskModel sdt : daySubTaskModelList){
                                if(sdt.is_daySubTask_subTaskChecked()){
                                    subTaskCheckedCount++;
                                }
                            }
                            DayTaskModel dayTaskModelCheck = realm.where(DayTaskModel.class)
                                            .equalTo("_dayTask_ID",dtm.get_dayTask_ID())
                                            .findFirst();

                            // Tasks with no subtasks are skipped, so their checked flag stays as
                            // the user set it; this also keeps the division below from dividing by
                            // zero.
                            if(daySubTaskModelList.size() != 0){
                                // Integer division gives 1 only when every subtask is checked,
                                // since the checked count cannot exceed the size. With 3 of 3
                                // checked, 3/3 = 1 and the task is marked checked; with 2 of 3,
                                // 2/3 = 0 and it is unchecked.
                                if(((subTaskCheckedCount/ daySubTaskModelList.size())) == 1){
                                    if(dayTaskModelCheck != null){
                                        // Each task is written in its own transaction, so a
                                        // failure part way leaves earlier tasks already updated.
                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(@NonNull Realm realm) {
                                                dayTaskModelCheck.set_dayTask_taskChecked(true);
                                                realm.copyToRealmOrUpdate(dayTaskModelCheck);
                                            }
                                        });
                                    }
                                }else{
                                    if(dayTaskModelCheck != null){
                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(@NonNull Realm realm) {
                                                dayTaskModelCheck.set_dayTask_taskChecked(false);
                                                realm.copyToRealmOrUpdate(dayTaskModelCheck);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }

                // The intent was built before the sync loop, but it is only started after all
                // writes have run, so the day screen opens on the synced data. Finishing the
                // activity removes it from the back stack.
                activity.startActivity(intent);
                activity.finish();
            }
        });

        // Day-number colour and the today circle apply only to dates in the displayed month. The
        // today check compares with the device's current date at bind time.
        if(cvLocalDate.getMonth() == CalendarViewFragment.fLocalDate.getMonth()){
            if(mode == Configuration.UI_MODE_NIGHT_YES){
                holder.tv_calendarDayOfMonth.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.night_main_activity_calendar_date_color));

                if(cvLocalDate.equals(LocalDate.now())){
                    holder.tv_calendarDayOfMonth.setBackgroundResource(R.drawable.night_background_circle_today);
                    holder.tv_calendarDayOfMonth.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black));
                }
            }

            if(mode == Configuration.UI_MODE_NIGHT_NO){
                if(selectedTheme == 0){
                    holder.tv_calendarDayOfMonth.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black));

                    if(cvLocalDate.equals(LocalDate.now())){
                        holder.tv_calendarDayOfMonth.setBackgroundResource(R.drawable.app_background_circle_today);
                        holder.tv_calendarDayOfMonth.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    }
                }

                if(selectedTheme == 1){
                    holder.tv_calendarDayOfMonth.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black));

                    if(cvLocalDate.equals(LocalDate.now())){
                        holder.tv_calendarDayOfMonth.setBackgroundResource(R.drawable.app_background_circle_today);
                        holder.tv_calendarDayOfMonth.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    }
                }

                if(selectedTheme == 2){
                    holder.tv_calendarDayOfMonth.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.night_main_activity_calendar_date_color));

                    if(cvLocalDate.equals(LocalDate.now())){
                        holder.tv_calendarDayOfMonth.setBackgroundResource(R.drawable.night_background_circle_today);
                        holder.tv_calendarDayOfMonth.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black));
                    }
                }


            }
        }

        // The day row is matched by its ISO date string. Its numeric id, not the yyyyMMdd value
        // used in the click handler, selects the tasks counted here.
        DayModel dayModel = realm.where(DayModel.class)
                .equalTo("_day_localDate",String.valueOf(cvLocalDate))
                .findFirst();

        // Completion units: a main task without subtasks counts as one unit, while a task with
        // subtasks counts each subtask instead of itself. Task A (no subtasks, checked) plus task
        // B (three subtasks, one checked) gives 2 of 4.
        int checkedMainTaskCount = 0;
        int totalMainTaskCount = 0;

        int countNotificationOnSubTask = 0;
        // With no day row both badges are hidden, and the counts stay 0 so the checks below also
        // keep them hidden.
        if(dayModel == null){
            holder.tv_calendarDayTask_notificationOn.setVisibility(View.GONE);
            holder.tv_calendarDayTask_taskPercentage.setVisibility(View.GONE);
        }else{
            List<DayTaskModel> dayTaskModelList = realm.where(DayTaskModel.class)
                    .equalTo("_dayTask_dayID",dayModel.get_day_ID())
                    .findAll();
            if(dayTaskModelList != null){
                for(DayTaskModel dtm: dayTaskModelList){
                    List<DaySubTaskModel> daySubTaskModelList = realm.where(DaySubTaskModel.class)
                            .equalTo("_daySubTask_dayTaskID",dtm.get_dayTask_ID())
                            .findAll();
                    // Only tasks without subtasks use their own checked flag here; the others are
                    // measured through their subtasks alone.
                    if(daySubTaskModelList.size() == 0){
                        totalMainTaskCount++;
                        if(dtm.is_dayTask_taskChecked()){
                            checkedMainTaskCount++;
                        }
                       continue;
                    }
                    for(DaySubTaskModel sdt : daySubTaskModelList){
                        totalMainTaskCount++;
                        if(sdt.is_daySubTask_subTaskChecked()){
                            checkedMainTaskCount++;
                        }

                        // A subtask counts as a pending reminder when its stored time is not the
                        // app's null string and is now or later. The value must be in ISO
                        // LocalDateTime form or parse throws.
                        String dateTimePicked = sdt.get_daySubTask_dateTimePicked();

                        if(!dateTimePicked.equals(activity.getString(R.string.null_string))){
                            LocalDateTime localDateTimePicked = LocalDateTime.parse(dateTimePicked);
                            if(!localDateTimePicked.isBefore(LocalDateTime.now())){
                                countNotificationOnSubTask++;
                            }
                        }
                    }
                }
            }
        }

        // The badge text is reset to 0 even when hidden, so a recycled cell never keeps an older
        // count.
        if(countNotificationOnSubTask == 0){
            holder.tv_calendarDayTask_notificationOn.setVisibility(View.GONE);
            holder.tv_calendarDayTask_notificationOn.setText(String.valueOf(0));
        }else{
            holder.tv_calendarDayTask_notificationOn.setVisibility(View.VISIBLE);
            holder.tv_calendarDayTask_notificationOn.setText(String.valueOf(countNotificationOnSubTask));
        }

        if(totalMainTaskCount == 0){
            holder.tv_calendarDayTask_taskPercentage.setVisibility(View.GONE);
        }else{
            holder.tv_calendarDayTask_taskPercentage.setVisibility(View.VISIBLE);
            // The percentage is truncated, not rounded, by the int cast: 1 of 3 gives 33.33 and
            // shows as "33%", and 2 of 4 shows as "50%".
            String calendarTaskPercentage = ((int) calculatePercentage(checkedMainTaskCount,totalMainTaskCount))+"%";
            holder.tv_calendarDayTask_taskPercentage.setText(calendarTaskPercentage);
        }

        // Runs after the badges are set, so for dates outside the displayed month it overrides
        // whatever the counts showed and dims the day number instead.
        if(cvLocalDate.getMonth() != CalendarViewFragment.fLocalDate.getMonth()){

            holder.tv_calendarDayTask_notificationOn.setVisibility(View.GONE);
            holder.tv_calendarDayTask_taskPercentage.setVisibility(View.GONE);

            if(mode == Configuration.UI_MODE_NIGHT_YES){
                holder.tv_calendarDayOfMonth.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.night_main_activity_light_color));
            }

            if(mode == Configuration.UI_MODE_NIGHT_NO){
                if(selectedTheme == 0){
                    holder.tv_calendarDayOfMonth.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.app_main_activity_calendar_text_light_color));
                }

                if(selectedTheme == 1){
                    holder.tv_calendarDayOfMonth.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.app_main_activity_calendar_text_light_color));
                }

                if(selectedTheme == 2){
                    holder.tv_calendarDayOfMonth.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.night_main_activity_light_color));
                }

            }
        }

    }

    /**
     * One cell per date in the supplied list, including any leading or trailing days from other
     * months.
     */
    @Override
    public int getItemCount() {
        return localDateList.size();
    }

    /**
     * Looks up the four views once per inflated cell so binding does not search the layout again.
     */
    public static class CalendarDateViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_calendarDayOfMonth;
        private final LinearLayout ll_calendar;
        private final TextView tv_calendarDayTask_notificationOn;
        private final TextView tv_calendarDayTask_taskPercentage;

        public CalendarDateViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_calendarDayOfMonth = itemView.findViewById(R.id.tv_calendarDayOfMonth);
            ll_calendar = itemView.findViewById(R.id.ll_calendar);
            tv_calendarDayTask_notificationOn = itemView.findViewById(R.id.tv_calendarDayTask_notificationOn);
            tv_calendarDayTask_taskPercentage = itemView.findViewById(R.id.tv_calendarDayTask_taskPercentage);
        }
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through the view's context.
     * SRC_IN keeps each compound drawable's shape and alpha but replaces its colours, and absent
     * drawable slots are skipped.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Returns obtained as a percent of total, as a double: 2 of 4 gives 50.0. A total of 0 would
     * give NaN or Infinity, which the caller prevents by only calling it when the total is
     * nonzero.
     */
    public double calculatePercentage(double obtained, double total) {
        return obtained * 100 / total;
    }
}
