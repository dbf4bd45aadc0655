/*
 * After the device finishes booting, walks every stored month task, project subtask and day
 * subtask. For each one whose picked date-time is still in the future, it sets an alarm. Each
 * alarm is a broadcast to AlertReceiver carrying the item's name and notification ID under the
 * keys AlertReceiver reads, with the notification ID used as the PendingIntent request code. Other
 * broadcast actions are ignored, and the Realm obtained with the receiver is closed at the end
 * either way.
 */
package app.ralridor.B;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ralridor.D.Model.DaySubTaskModel;
import app.ralridor.F.Model.MonthTaskModel;
import app.ralridor.G.Model.ProjectSubTaskModel;
import app.ralridor.R;

import io.realm.Realm;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

public class BootReceiver extends BroadcastReceiver {
    /**
     * Needs the default configuration that App sets at process start, which runs before this
     * receiver is created.
     */
    Realm realm = Realm.getDefaultInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        // Null-safe check: a broadcast without an action goes straight to closing Realm.
        if (intentAction != null && intentAction.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Re-schedule pending reminders that were lost on reboot
            for (MonthTaskModel monthTaskModel : realm.where(MonthTaskModel.class).findAll()) {
                // The R.string.null_string placeholder marks a task with no reminder, and the &&
                // keeps parse from seeing it. Any other value must be an ISO local date-time of
                // the form yyyy-MM-ddTHH:mm, or parse throws DateTimeParseException. Times equal
                // to now or earlier are skipped.
                if (!monthTaskModel.get_monthTask_dateTimePicked().equals(context.getString(R.string.null_string)) && LocalDateTime.parse(monthTaskModel.get_monthTask_dateTimePicked()).isAfter(LocalDateTime.now())) {
                    String monthTaskName = monthTaskModel.get_monthTask_taskName();
                    // This ID serves as the request code here and as the lookup key in
                    // AlertReceiver, which finds the task by it.
                    int monthTask_notificationID = monthTaskModel.get_monthTask_notificationID();
                    String monthTaskDateTimePicked = monthTaskModel.get_monthTask_dateTimePicked();
                    Intent monthTaskAlertIntent = new Intent(context, AlertReceiver.class);
                    monthTaskAlertIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    monthTaskAlertIntent.putExtra("intent_notificationMonthTaskName", monthTaskName);
                    monthTaskAlertIntent.putExtra("intent_monthTaskNotificationID", monthTask_notificationID);
                    // Without FLAG_UPDATE_CURRENT, an existing PendingIntent with this request
                    // code and an equal intent is returned with its old extras; extras do not
                    // count toward equality.
                    PendingIntent pendingAlertIntent = PendingIntent.getBroadcast(context, monthTask_notificationID, monthTaskAlertIntent, PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        // Cancelling first removes any alarm already set with a matching
                        // PendingIntent, so the item ends up with one alarm.
                        alarmManager.cancel(pendingAlertIntent);
                    }
                    // The stored time has no zone, so it is read in the device's current zone:
                    // 09:00 local in a zone at UTC+2 becomes 07:00 UTC in epoch milliseconds.
                    Instant monthTaskInstant = LocalDateTime.parse(monthTaskDateTimePicked).atZone(ZoneId.systemDefault()).toInstant();
                    if (alarmManager != null) {
                        // RTC_WAKEUP wakes the device. From API 19 on, set() may
                        // be deferred by the system.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, monthTaskInstant.toEpochMilli(), pendingAlertIntent);
                    }
                }
            }
            // Project subtasks follow the same steps, under the project-subtask keys that
            // AlertReceiver reads.
            for (ProjectSubTaskModel projectSubTaskModel : realm.where(ProjectSubTaskModel.class).findAll()) {
                if (!projectSubTaskModel.get_projectSubTask_dateTimePicked().equals(context.getString(R.string.null_string)) && LocalDateTime.parse(projectSubTaskModel.get_projectSubTask_dateTimePicked()).isAfter(LocalDateTime.now())) {
                    String projectSubTaskName = projectSubTaskModel.get_projectSubTask_subtaskName();
                    int projectSubTask_notificationID = projectSubTaskModel.get_projectSubTask_notificationID();
                    String projectSubTaskDateTimePicked = projectSubTaskModel.get_projectSubTask_dateTimePicked();
                    Intent projectSubTaskAlertIntent = new Intent(context, AlertReceiver.class);
                    projectSubTaskAlertIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    projectSubTaskAlertIntent.putExtra("intent_notificationProjectSubTaskName", projectSubTaskName);
                    projectSubTaskAlertIntent.putExtra("intent_projectSubTaskNotificationID", projectSubTask_notificationID);
                    PendingIntent pendingAlertIntent = PendingIntent.getBroadcast(context, projectSubTask_notificationID, projectSubTaskAlertIntent, PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        alarmManager.cancel(pendingAlertIntent);
                    }
                    Instant projectSubTaskInstant = LocalDateTime.parse(projectSubTaskDateTimePicked).atZone(ZoneId.systemDefault()).toInstant();
                    if (alarmManager != null) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, projectSubTaskInstant.toEpochMilli(), pendingAlertIntent);
                    }
                }
            }
            // Day subtasks follow the same steps too.
            for (DaySubTaskModel daySubTaskModel : realm.where(DaySubTaskModel.class).findAll()) {
                if (!daySubTaskModel.get_daySubTask_dateTimePicked().equals(context.getString(R.string.null_string)) && LocalDateTime.parse(daySubTaskModel.get_daySubTask_dateTimePicked()).isAfter(LocalDateTime.now())) {
                    String daySubTaskName = daySubTaskModel.get_daySubTask_subTaskName();
                    int daySubTask_notificationID = daySubTaskModel.get_daySubTask_notificationID();
                    String daySubTaskDateTimePicked = daySubTaskModel.get_daySubTask_dateTimePicked();
                    Intent daySubTaskAlertIntent = new Intent(context, AlertReceiver.class);
                    daySubTaskAlertIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    daySubTaskAlertIntent.putExtra("intent_notificationDaySubTaskName", daySubTaskName);
                    daySubTaskAlertIntent.putExtra("intent_daySubTaskNotificationID", daySubTask_notificationID);
                    // Unlike the two loops above, this one passes FLAG_UPDATE_CURRENT, so an
                    // existing matching PendingIntent gets these extras.
                    PendingIntent pendingAlertIntent = PendingIntent.getBroadcast(context, daySubTask_notificationID, daySubTaskAlertIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        alarmManager.cancel(pendingAlertIntent);
                    }
                    Instant daySubTaskInstant = LocalDateTime.parse(daySubTaskDateTimePicked).atZone(ZoneId.systemDefault()).toInstant();
                    if (alarmManager != null) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, daySubTaskInstant.toEpochMilli(), pendingAlertIntent);
                    }
                }
            }
        }
        // Closed whatever the action, because the instance was obtained when the receiver was
        // created, not inside the branch.
        realm.close();
    }
}
