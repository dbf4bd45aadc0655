/*
 * Turns a fired reminder alarm into a posted notification. The alarm intent carries a task name
 * and a notification ID under keys for one of three kinds: month task, project subtask or day
 * subtask. Each kind has its own section, which finds the stored record with the matching
 * notification ID, builds a tap intent that opens the matching screen with the extras it needs,
 * and posts under that ID. All sections share one builder, so text, style and tap intent come from
 * the last section that matched. The Realm obtained with the receiver is closed at each return.
 */
package app.ralridor.B;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.ralridor.A.App;
import app.ralridor.D.Activity.DaySubTaskActivity;
import app.ralridor.D.Model.DayModel;
import app.ralridor.D.Model.DaySubTaskModel;
import app.ralridor.F.Activity.MonthTaskActivity;
import app.ralridor.F.Model.MonthModel;
import app.ralridor.F.Model.MonthTaskModel;
import app.ralridor.G.Activity.ProjectSubTaskActivity;
import app.ralridor.G.Model.ProjectSubTaskModel;
import app.ralridor.R;

import io.realm.Realm;

public class AlertReceiver extends BroadcastReceiver {
    /**
     * Obtained when the receiver object is created, which needs the default configuration that App
     * sets at process start.
     */
    Realm realm = Realm.getDefaultInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Posting under App.CHANNEL_ID gives the notification that channel's importance, vibration
        // and lights.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, App.CHANNEL_ID);
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setContentTitle(App.CHANNEL_NAME);
        // Default priority, and defaults 0 for no default sound, vibration or lights; on
        // channel-based releases the channel's settings apply instead.
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setColor(context.getResources().getColor(R.color.app_ralridor_icon_blue_color, null));
        builder.setCategory(NotificationCompat.CATEGORY_REMINDER);
        builder.setDefaults(0);
        // Auto-cancel removes the notification once the user taps it and its content intent fires.
        builder.setAutoCancel(true);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        String monthTaskName = intent.getStringExtra("intent_notificationMonthTaskName");
        // A missing extra yields -1, which finds a record only if one stores that ID, so intents
        // of the other two kinds normally skip this section.
        final int monthTaskNotificationID = intent.getIntExtra("intent_monthTaskNotificationID", -1);
        MonthTaskModel findNotificationIDMonthTask = realm.where(MonthTaskModel.class).equalTo("_monthTask_notificationID", monthTaskNotificationID).findFirst();
        if (findNotificationIDMonthTask != null) {
            // The tap target needs the parent month's fields, so a task whose month record is gone
            // posts nothing.
            MonthModel thisMonth = realm.where(MonthModel.class).equalTo("_month_ID", findNotificationIDMonthTask.get_monthTask_monthID()).findFirst();
            if (thisMonth != null) {
                Intent viewMonthTask = new Intent(context, MonthTaskActivity.class);
                viewMonthTask.putExtra("intent_monthID", thisMonth.get_month_ID());
                viewMonthTask.putExtra("intent_monthYearID", thisMonth.get_month_yearID());
                viewMonthTask.putExtra("intent_yearOfMonth", thisMonth.get_month_yearMonth());
                viewMonthTask.putExtra("intent_monthNumber", thisMonth.get_month_number());
                viewMonthTask.putExtra("intent_firstDayOfMonth", thisMonth.get_month_firstDayOfMonth());
                // The notification ID doubles as the request code, so reminders with different IDs
                // get separate PendingIntents. FLAG_UPDATE_CURRENT swaps in these extras when one
                // with this code and an equal intent already exists.
                PendingIntent pendingViewMonthTask = PendingIntent.getActivities(context, monthTaskNotificationID, new Intent[]{viewMonthTask}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentText(monthTaskName);
                // BigTextStyle lets the full task name show when the notification is expanded,
                // where the single content line may cut it off.
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(monthTaskName));
                builder.setContentIntent(pendingViewMonthTask);
                builder.build();
                // Without POST_NOTIFICATIONS the method returns here, and no later section runs.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    realm.close();
                    return;
                }
                // Posting again with an ID that is already shown replaces that notification rather
                // than adding another.
                notificationManager.notify(monthTaskNotificationID, builder.build());
            }
        }
        String projectSubTaskName = intent.getStringExtra("intent_notificationProjectSubTaskName");
        final int projectSubTaskNotificationID = intent.getIntExtra("intent_projectSubTaskNotificationID", -1);
        // Project subtasks need no parent lookup: the project and task IDs come straight from the
        // record.
        ProjectSubTaskModel findNotificationIDProjectSubTask = realm.where(ProjectSubTaskModel.class).equalTo("_projectSubTask_notificationID", projectSubTaskNotificationID).findFirst();
        if (findNotificationIDProjectSubTask != null) {
            Intent viewProjectSubTask = new Intent(context, ProjectSubTaskActivity.class);
            viewProjectSubTask.putExtra("intent_projectID", findNotificationIDProjectSubTask.get_projectSubTask_projectID());
            viewProjectSubTask.putExtra("intent_projectTaskID", findNotificationIDProjectSubTask.get_projectSubTask_projectTaskID());
            PendingIntent pendingViewProjectSubTask = PendingIntent.getActivities(context, projectSubTaskNotificationID, new Intent[]{viewProjectSubTask}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentText(projectSubTaskName);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(projectSubTaskName));
            builder.setContentIntent(pendingViewProjectSubTask);
            builder.build();
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                realm.close();
                return;
            }
            notificationManager.notify(projectSubTaskNotificationID, builder.build());
        }
        // Same pattern for day subtasks; these keys match the ones BootReceiver puts on day
        // subtask alarms.
        String daySubTaskName = intent.getStringExtra("intent_notificationDaySubTaskName");
        final int daySubTaskNotificationID = intent.getIntExtra("intent_daySubTaskNotificationID", -1);
        DaySubTaskModel findNotificationIDDaySubTask = realm.where(DaySubTaskModel.class).equalTo("_daySubTask_notificationID", daySubTaskNotificationID).findFirst();
        if (findNotificationIDDaySubTask != null) {
            Intent viewDaySubTask = new Intent(context, DaySubTaskActivity.class);
            viewDaySubTask.putExtra("intent_dayTaskID", findNotificationIDDaySubTask.get_daySubTask_dayTaskID());
            // The date string is added only when the day record is found; otherwise the activity
            // gets no date extra.
            DayModel thisDay = realm.where(DayModel.class).equalTo("_day_ID", findNotificationIDDaySubTask.get_daySubTask_dayID()).findFirst();
            if (thisDay != null) {
                viewDaySubTask.putExtra("intent_calendarDateString", thisDay.get_day_localDate());
            }
            PendingIntent pendingViewDaySubTask = PendingIntent.getActivities(context, daySubTaskNotificationID, new Intent[]{viewDaySubTask}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentText(daySubTaskName);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(daySubTaskName));
            builder.setContentIntent(pendingViewDaySubTask);
            builder.build();
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                realm.close();
                return;
            }
            notificationManager.notify(daySubTaskNotificationID, builder.build());
        }
        // Reached after all three sections; each early return above closes the Realm itself.
        realm.close();
    }
}
